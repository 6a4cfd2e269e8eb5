package com.st.components.pdscmanager.xml.boards;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds a mounted or compatible device of a board, read from and written to the same element
 * names.
 */
public class BoardDevice implements PdscXmlConstants {

    // Optional parameters
    private String m_sDeviceIndex = "";     // This attribute can be used to distinguish between multiple devices with the same Dname
    private String m_sVendor = "";          // Optional: device vendor acronym
    private String m_sFamily = "";          // Optional: main device family acronym
    private String m_sSubFamily = "";       // Optional: sub-family acronym
    private String m_sDeviceName = "";      // Optional: denotes the complete device name (no wildcard support)
    private String m_sVariant = "";         // Optional: denotes a special device variant

    private boolean m_bCompliant = true;    // By default, the device is compliant

    public BoardDevice(String m_sDVendor) {
        this.m_sVendor = m_sDVendor;
    }


    public BoardDevice(BoardDevice clBoardDevice) {
        m_sDeviceIndex = clBoardDevice.m_sDeviceIndex;
        m_sVendor = clBoardDevice.m_sVendor;
        m_sFamily = clBoardDevice.m_sFamily;
        m_sSubFamily = clBoardDevice.m_sSubFamily;
        m_sDeviceName = clBoardDevice.m_sDeviceName;
        m_sVariant = clBoardDevice.m_sVariant;

        m_bCompliant = clBoardDevice.m_bCompliant;
    }


    /**
     * Accepts "mountedDevice" and "compatibleDevice"; any other node name leaves all fields empty
     * and marks the device non-compliant.
     */
    public BoardDevice(Node clNode) {

        String sNodeName = clNode.getNodeName();

        // Check is tag "mountedDevice" or "compatibleDevice":
        if (sNodeName.equals("mountedDevice")
                || sNodeName.equals("compatibleDevice")) {

            // List of the parameters
            NamedNodeMap clNodeMap = clNode.getAttributes();

            // Vendor: optional parameters
            if (clNodeMap.getNamedItem("Dvendor") != null) {
                m_sVendor = clNodeMap.getNamedItem("Dvendor").getNodeValue();
            }

            // m_sVendor starts as "" and getNodeValue of an attribute gives a string, so this test
            // is false for nodes read here; the device stays compliant even without "Dvendor".
            if ((m_sVendor == null) && sNodeName.equals("mountedDevice")) {
                m_bCompliant = false;
            }

            // Other attribute
            if (m_bCompliant) {

                // DeviceIndex: optional parameters
                if (clNodeMap.getNamedItem("deviceIndex") != null) {
                    m_sDeviceIndex = clNodeMap.getNamedItem("deviceIndex").getNodeValue();
                }

                // Dfamily: optional parameters
                if (clNodeMap.getNamedItem("Dfamily") != null) {
                    m_sFamily = clNodeMap.getNamedItem("Dfamily").getNodeValue();
                }

                // DsubFamily: optional parameters
                if (clNodeMap.getNamedItem("DsubFamily") != null) {
                    m_sSubFamily = clNodeMap.getNamedItem("DsubFamily").getNodeValue();
                }

                // Dname: optional parameters
                if (clNodeMap.getNamedItem("Dname") != null) {
                    m_sDeviceName = clNodeMap.getNamedItem("Dname").getNodeValue();
                }

                // Dvariant: optional parameters
                if (clNodeMap.getNamedItem("Dvariant") != null) {
                    m_sVariant = clNodeMap.getNamedItem("Dvariant").getNodeValue();
                }
            }
        } else {
            m_bCompliant = false;
        }

    }


    public boolean isCompliant() {
        return m_bCompliant;
    }


    /**
     * The caller picks the element name, so one object can be written as either kind of device. A
     * non-compliant device yields an element with no attributes.
     */
    public Node addNode(Document document, String elementName) {

        // Create the child Node
        Element elementNode = document.createElement(elementName);

        if (m_bCompliant) {

            // Add parameters
            elementNode.setAttribute("Dvendor", m_sVendor);

            // DeviceIndex ==> optional parameters
            if (!m_sDeviceIndex.isEmpty()) {
                elementNode.setAttribute("deviceIndex", m_sDeviceIndex);
            }

            // Dfamily ==> optional parameters
            if (!m_sFamily.isEmpty()) {
                elementNode.setAttribute("Dfamily", m_sFamily);
            }

            // DSubfamily ==> optional parameters
            if (!m_sSubFamily.isEmpty()) {
                elementNode.setAttribute("DsubFamily", m_sSubFamily);
            }

            // DName ==> optional parameters
            if (!m_sDeviceName.isEmpty()) {
                elementNode.setAttribute("Dname", m_sDeviceName);
            }

            // Dvariant ==> optional parameters
            if (!m_sVariant.isEmpty()) {
                elementNode.setAttribute("Dvariant", m_sVariant);
            }
        }

        // Return the value
        return elementNode;
    }


    public String getDeviceIndex() {
        return m_sDeviceIndex;
    }


    public void setDeviceIndex(String sDeviceIndex) {
        this.m_sDeviceIndex = sDeviceIndex;
    }


    public String getDvendor() {
        return m_sVendor;
    }


    public void setDvendor(String sDvendor) {
        this.m_sVendor = sDvendor;
    }


    /**
     * Returns the family; when unset and the device name starts with "STM32",
     * the family is derived from the first 7 characters of the device name.
     */
    public String getDfamily() {

        if (m_sFamily.isEmpty() && m_sDeviceName.startsWith("STM32")) {
            m_sFamily = m_sDeviceName.substring(0, 7);
        }

        return m_sFamily;
    }


    public void setDfamily(String sDfamily) {
        this.m_sFamily = sDfamily;
    }


    public String getDsubFamily() {
        return m_sSubFamily;
    }


    public void setDsubFamily(String sDsubFamily) {
        this.m_sSubFamily = sDsubFamily;
    }


    public String getDname() {
        return m_sDeviceName;
    }


    public void setDname(String sDname) {
        this.m_sDeviceName = sDname;
    }


    public String getDvariant() {
        return m_sVariant;
    }


    public void setDvariant(String sDvariant) {
        this.m_sVariant = sDvariant;
    }

}
