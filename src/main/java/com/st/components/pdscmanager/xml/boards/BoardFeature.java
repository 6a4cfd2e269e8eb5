package com.st.components.pdscmanager.xml.boards;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one board feature with its IP instances and pinouts; compliance depends on the "type"
 * attribute, not on the node name alone.
 */
public class BoardFeature implements PdscXmlConstants {

    // Optional parameters
    private String m_sTypeFeature = "";     // Feature type, looked up in the feature list
    private String m_sName = "";            // Optional: name of the feature
    private String m_sNValue = "";          // Optional: n value
    private String m_sMValue = "";          // Optional: m value
    private String m_sUValue = "";          // Optional: u value
    // Optional parameters use if feature is a PERIPHERAL
    private String m_sTypeUserName = "";    // Name of the type, use for the user
    private boolean m_bPeripheral;
    // List of IP instance
    private List<IpInstance> ipInstanceList = new ArrayList<>();
    private List<Pinout> pinoutList = new ArrayList<>();

    // by default the object is conform to PDSC specification
    private boolean m_bCompliant = true;


    public BoardFeature(String sTypeFeature) {
        this.m_sTypeFeature = sTypeFeature;
    }


    /**
     * Deep copy: each IP instance and pinout is copied through its own copy constructor, so
     * editing the copy's lists leaves the source untouched.
     */
    public BoardFeature(BoardFeature clFeature) {
        m_sTypeFeature = clFeature.m_sTypeFeature;
        m_sName = clFeature.m_sName;
        m_sNValue = clFeature.m_sNValue;
        m_sMValue = clFeature.m_sMValue;
        m_sUValue = clFeature.m_sUValue;
        m_sTypeUserName = clFeature.m_sTypeUserName;
        m_bPeripheral = clFeature.m_bPeripheral;

        m_bCompliant = clFeature.m_bCompliant;

        for (IpInstance clIpInstance : clFeature.ipInstanceList) {
            ipInstanceList.add(new IpInstance(clIpInstance));
        }

        for (Pinout clPinout : clFeature.pinoutList) {
            pinoutList.add(new Pinout(clPinout));
        }
    }


    /**
     * Starts non-compliant and becomes compliant only when the node is "feature" and has a "type"
     * attribute. Without "type" the other attributes and children are still read.
     */
    public BoardFeature(Node clNode) {

        m_bCompliant = false;

        // Check is tag "feature":
        if (clNode.getNodeName().equals("feature")) {

            // List of the parameters
            NamedNodeMap clNodeMap = clNode.getAttributes();

            // TypeFeature: required parameters
            if (clNodeMap.getNamedItem("type") != null) {
                m_sTypeFeature = clNodeMap.getNamedItem("type").getNodeValue();

                // Search the User type Name
                searchTypeInfo();

                // The type attribute is present: the feature is compliant
                m_bCompliant = true;
            }

            // N: optional parameters
            if (clNodeMap.getNamedItem("n") != null) {
                m_sNValue = clNodeMap.getNamedItem("n").getNodeValue();
            }

            // m: optional parameters
            if (clNodeMap.getNamedItem("m") != null) {
                m_sMValue = clNodeMap.getNamedItem("m").getNodeValue();
            }

            // u: optional parameters
            if (clNodeMap.getNamedItem("u") != null) {
                m_sUValue = clNodeMap.getNamedItem("u").getNodeValue();
            }

            // name: optional parameters
            if (clNodeMap.getNamedItem("name") != null) {
                m_sName = clNodeMap.getNamedItem("name").getNodeValue();
            }

            // Read the ipInstance and pinout child nodes
            NodeList clSubNodeList = clNode.getChildNodes();

            for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {

                // Search the node
                Node clSubNode = clSubNodeList.item(iCount);
                // Child nodes of other names, including text nodes, are skipped; children that are
                // not compliant are dropped.
                switch (clSubNode.getNodeName()) {
                    case "ipInstance":
                        IpInstance clIpInstance = new IpInstance(clSubNode);

                        // Add the IP instance in the list
                        if (clIpInstance.isCompliant()) {
                            ipInstanceList.add(clIpInstance);
                        }
                        break;

                    case "pinout":
                        Pinout clPinout = new Pinout(clSubNode);

                        // Add the pinout in the list
                        if (clPinout.isCompliant()) {
                            pinoutList.add(clPinout);
                        }

                        break;
                }
            }

        }
    }


    public boolean isCompliant() {
        return m_bCompliant;
    }


    /**
     * Nothing but the bare element is written when the type is empty. With typePdsc 0 the "u"
     * attribute is left out, and pinouts are written only when typePdsc is 1.
     */
    public Node addNode(Document document, int typePdsc) {

        // Create the feature element
        Element elementNode = document.createElement("feature");

        // Add parameters
        // TypeFeature ==> required parameters 
        if (!m_sTypeFeature.isEmpty()) {
            elementNode.setAttribute("type", m_sTypeFeature);

            // N parameters
            if (!m_sNValue.isEmpty()) {
                elementNode.setAttribute("n", m_sNValue);
            }
            
            // M parameters
            if (!m_sMValue.isEmpty()) {
                elementNode.setAttribute("m", m_sMValue);
            }

            // u parameters
            if (!(typePdsc == 0) && !m_sUValue.isEmpty()) {
                elementNode.setAttribute("u", m_sUValue);
            }

            // Name parameters
            if (!m_sName.isEmpty()) {
                elementNode.setAttribute("name", m_sName);
            }

            // Loop  on IpIntance List of the object
            for (IpInstance ipInstance : ipInstanceList) {
                Node subNode = ipInstance.addNode(document, typePdsc);
                elementNode.appendChild(subNode);
            }

            if (typePdsc == 1) {
                // Loop  on Pinout List of the object
                for (Pinout pinout : pinoutList) {
                    Node subNode = pinout.addNode(document);
                    elementNode.appendChild(subNode);
                }
            }
        }

        // Return the value
        return elementNode;
    }


    @Override
    public String toString() {

        // Create the name with the feature type
        String sDisplayName = "[" + m_sTypeFeature + "]";

        // If name is filled: add " : " and the name
        if (!m_sName.isEmpty()) {
            sDisplayName = sDisplayName + " : " + m_sName;
        }

        // Return the name of the feature
        return sDisplayName;
    }


    public String getFeatureType() {
        return m_sTypeFeature;
    }


    public String getFeatureName() {
        return m_sTypeUserName;
    }


    public boolean isPeripheralFeature() {
        return m_bPeripheral;
    }


    public void setFeatureType(String sTypeFeature) {
        this.m_sTypeFeature = sTypeFeature;

        // Search the Type of information
        searchTypeInfo();
    }


    public String getName() {
        return m_sName;
    }


    public void setName(String sName) {
        this.m_sName = sName;
    }


    public String getN() {
        return m_sNValue;
    }


    /**
     * Returns 0 when n is empty or not a base-10 integer.
     */
    public int getNValue() {
        return valueInt(m_sNValue);
    }


    public void setN(String sN) {
        this.m_sNValue = sN;
    }


    public void setNValue(int iNValue) {
        this.m_sNValue = String.valueOf(iNValue);
    }


    public String getM() {
        return m_sMValue;
    }


    public float getMValue() {
        return valueFloat(m_sMValue);
    }



    public void setM(String sM) {
        this.m_sMValue = sM;
    }



    public void setMValue(float fMValue) {
        this.m_sMValue = String.valueOf(fMValue);
    }


    /**
     * Returns the u value, or the n value when u is not set.
     */
    public String getU() {
        if (!m_sUValue.isEmpty()) {
            return m_sUValue;
        } else {
            return m_sNValue;
        }
    }


    /**
     * Falls back to n when u is empty, so a feature read without "u" reports n; for example n "3"
     * and no u give 3.
     */
    public int getUValue() {
        if (!m_sUValue.isEmpty()) {
            return valueInt(m_sUValue);
        } else {
            return valueInt(m_sNValue);
        }
    }


    public void setU(String sU) {
        this.m_sUValue = sU;
    }


    public void setUValue(int iUValue) {
        this.m_sUValue = String.valueOf(iUValue);
    }



    /**
     * Return the list of IP Instance
     * 
     * @return
     */
    public List<IpInstance> getIpInstanceList() {
        // Returns the live list, so changes by the caller alter this feature.
        return this.ipInstanceList;
    }


    public void addIpInstance(IpInstance clIpInstance) {
        this.ipInstanceList.add(clIpInstance);
    }


    public void removeIpInstance(int iIndex) {
        if ((iIndex >= 0) && (iIndex < this.ipInstanceList.size())) {
            this.ipInstanceList.remove(iIndex);
        }
    }


    public void setIpInstanceList(List<IpInstance> clIpInstanceList) {
        // Keeps the given list itself, not a copy; later changes to it show in this feature.
        ipInstanceList = clIpInstanceList;
    }


    public List<Pinout> getPinoutList() {
        return this.pinoutList;
    }


    public void addPinout(Pinout clPinout) {
        this.pinoutList.add(clPinout);
    }


    public void removePinout(int iIndex) {
        if ((iIndex >= 0) && (iIndex < this.pinoutList.size())) {
            this.pinoutList.remove(iIndex);
        }

    }


    public void setPinoutList(List<Pinout> clPinoutList) {
        pinoutList = clPinoutList;
    }


    /**
     * Looks up the feature type in the feature list to set the user name
     * and the peripheral flag.
     */
    private void searchTypeInfo() {

        boolean bFound = false;

        for (int iIndex = 0; (!bFound) && (iIndex < BoardFeaturesListCte.length); iIndex++) {

            // Search the constant list
            if (m_sTypeFeature.equals(BoardFeaturesListCte[iIndex][0])) {

                // Search the User name
                m_sTypeUserName = BoardFeaturesListCte[iIndex][1];

                // Search if the feature is a peripheral
                m_bPeripheral = !(BoardFeaturesListCte[iIndex][2].isEmpty());
            }
        }

    }


    /**
     * Function that return a value int from a string value
     * @param sValue
     * @return the integer value base on string
     */
    private int valueInt(String sValue) {
        // Any parse failure, including a null or empty string, yields 0 rather than an exception,
        // so 0 cannot be told apart from an invalid value.
        int iResult = 0;

        try {
            iResult = Integer.parseInt(sValue, 10);
        } catch (Exception e) {

        }

        return iResult;
    }


    /**
     * Function that return a float value from a string value
     * @param sValue
     * @return the float value base on string
     */
    private float valueFloat(String sValue) {
        // Any parse failure yields 0, as in valueInt.
        float fResult = 0;

        try {
            fResult = Float.parseFloat(sValue);
        } catch (Exception e) {

        }
        return fResult;
    }

}
