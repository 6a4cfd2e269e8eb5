package com.st.components.pdscmanager.xml.components;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Models a bundle element: a named group of components that share class, version and vendor, each
 * component being built from those shared values.
 */
public class Bundle implements PdscXmlConstants{

	//----------------------------------------------------------------------
	// Declaration Section
	//----------------------------------------------------------------------
	
	/** The Cbundle attribute specifies the name of the bundle. */
	private String m_sName;
	
	/** The Cclass attribute specifies the name of the component class. */
	private String m_sClass;
	
	/** The Cversion attribute specifies the version of the component. */
	private String m_sVersion;
	
	/** The Cvendor attribute specifies the owner of the bundle. */
	private String m_sVendor;
	
	/** The optional generator attribute of the bundle. */
	private String m_sGenerator;
	
	/** The isDefaultVariant attribute indicates whether this Bundle is a default variant. */
	private String m_sIsDefaultVariant;
	
	/** The description element specifies a short description of the bundle. */
	private String m_sDescription;
	
	/** The doc element of the bundle. */
	private String m_sDocumentation;

    /** Used to manage the error if the XML file is not compliant to the schema */
    private boolean m_bCompliant;
	
	/** Components contains the component list */
	private List<Component> componentList;
	
	/**
	 * Constructor of the bundle from parameters given
	 */
	public Bundle(String sName, String sCClass, String sCVersion) {
		
		// Vendor defaults to empty rather than a pack vendor, so addNode leaves out Cvendor for
		// bundles built this way unless setCVendor is called.
		m_sName = sName;
		m_sClass = sCClass;
		m_sVersion = sCVersion;
		m_sVendor = "";
		m_sGenerator = "";
		m_sIsDefaultVariant = "";
		m_sDescription = "";
		m_sDocumentation = "";
		m_bCompliant = true;
		componentList = new ArrayList<>();
		
	}

    /**
     * Copy constructor
     * @param clBundle Bundle object to be copied
     */
    public Bundle(Bundle clBundle) {
        m_sName = clBundle.m_sName;
        m_sClass = clBundle.m_sClass;
        m_sVersion = clBundle.m_sVersion;
        m_sVendor = clBundle.m_sVendor;
        m_sGenerator = clBundle.m_sGenerator;
        m_sIsDefaultVariant = clBundle.m_sIsDefaultVariant;
        m_sDescription = clBundle.m_sDescription;
        m_sDocumentation = clBundle.m_sDocumentation;
        m_bCompliant = clBundle.m_bCompliant;
        // Components are deep copied so editing the copy's list or its components leaves the
        // source bundle unchanged.
        componentList = new ArrayList<>();
        for (Component clComponent: clBundle.componentList) {
            componentList.add(new Component(clComponent));
        }
    }

    /** Constructor of the bundle from the XML node
     * - make attributes management
     * - analyze subnodes
     * - add the compliant components found in the node
     * @param clNode Node information for the object
     * @param sPackVendor vendor of the pack, used when the bundle has none
     */
    public Bundle(Node clNode, String sPackVendor) {

        m_sName = "";
        m_sClass = "";
        m_sVersion = "";
        m_sVendor = "";
        m_sGenerator = "";
        m_sIsDefaultVariant = "";
        m_sDescription = "";
        m_sDocumentation = "";
        m_bCompliant = true;
        componentList = new ArrayList<>();

        String sNodeName = clNode.getNodeName();

        if (sNodeName.equals("bundle")) {
            //get all attributes
            NamedNodeMap clNodeMap = clNode.getAttributes();

            if (clNodeMap.getNamedItem("Cbundle") != null) {
                m_sName = clNodeMap.getNamedItem("Cbundle").getNodeValue();
            }

            if (clNodeMap.getNamedItem("Cclass") != null) {
                m_sClass = clNodeMap.getNamedItem("Cclass").getNodeValue();
            }

            if (clNodeMap.getNamedItem("Cversion") != null) {
                m_sVersion = clNodeMap.getNamedItem("Cversion").getNodeValue();
            }

            // Cbundle, Cclass and Cversion are all required; if any is missing or empty, nothing
            // else is read and the component list stays empty.
            if (m_sName.isEmpty() || m_sClass.isEmpty() || m_sVersion.isEmpty()) {
                m_bCompliant = false;
            }

            if (m_bCompliant) {
                //cvendor is optional so either use the one from the bundle or the one from the pack object
                if (clNodeMap.getNamedItem("Cvendor") != null) {
                    m_sVendor = clNodeMap.getNamedItem("Cvendor").getNodeValue();
                } else {
                    // Falling back to the pack vendor means components inherit it; addNode leaves
                    // Cvendor out again when it equals that pack vendor, so a read then write does
                    // not add it.
                    m_sVendor = sPackVendor;
                }

                if (clNodeMap.getNamedItem("isDefaultVariant") != null) {
                    m_sIsDefaultVariant = clNodeMap.getNamedItem("isDefaultVariant").getNodeValue();
                }

                if (clNodeMap.getNamedItem("generator") != null) {
                    m_sGenerator = clNodeMap.getNamedItem("generator").getNodeValue();
                }

                //get all sub nodes
                NodeList clSubNodeList = clNode.getChildNodes();

                // Children are handled in document order, so a component only gets the description
                // and doc found before it; ones that come later are not passed to it.
                for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
                    Node clSubNode = clSubNodeList.item(iCount);
                    // Text, comment and unknown child nodes match no case and are skipped.
                    switch (clSubNode.getNodeName()) {
                        case "description":
                            m_sDescription = clSubNode.getTextContent();
                            break;

                        case "doc":
                            m_sDocumentation = clSubNode.getTextContent();
                            break;

                        case "component":
                            // Components take the bundle's class, version, vendor and name, so
                            // they must be built after those are set above.
                            Component clComponent = new Component(clSubNode, m_sClass, m_sVersion, m_sVendor, m_sName);
                            clComponent.setBundleDescritpion(m_sDescription);
                            clComponent.setBundleDoc(m_sDocumentation);
                            // Components that are not compliant are dropped without notice; the
                            // bundle itself stays compliant.
                            if (clComponent.isCompliant()) {
                                componentList.add(clComponent);
                            }
                            break;
                    }
                }
            }
        } else {
            m_bCompliant = false;
        }
    }
	
	/**
	 * @return Used to manage the error if the XML file is not compliant to the schema
	 */
	public boolean isCompliant() {
		return(m_bCompliant);
	}

	/**
	 * Function to add an XML node to the PDSC file
	 * @param document	Document - the PDSC Document <br>
	 * @param sPackVendor	String : vendor defined at pack level <br>
	 * @return Node - element of type Node
	 */

    public Node addNode(Document document, String sPackVendor) {
        //Element node
        Element clNode = document.createElement("bundle");

        // The three required attributes are always written, even if empty, which can happen
        // through the setters.
        clNode.setAttribute("Cbundle", m_sName);
        clNode.setAttribute("Cclass", m_sClass);
        clNode.setAttribute("Cversion", m_sVersion);
        //If vendor is different from the one defined at pack level add it
        if ((!m_sVendor.isEmpty()) && (!(m_sVendor.equals(sPackVendor)))) {
            clNode.setAttribute("Cvendor", m_sVendor);
        }

        if (!m_sGenerator.isEmpty()) {
            clNode.setAttribute("generator", m_sGenerator);
        }

        if (!m_sIsDefaultVariant.isEmpty()) {
            clNode.setAttribute("isDefaultVariant", m_sIsDefaultVariant);
        }

        if (!m_sDescription.isEmpty()) {
            Node clSubNode = document.createElement("description");
            clSubNode.setTextContent(m_sDescription);
            clNode.appendChild(clSubNode);
        }

        if (!m_sDocumentation.isEmpty()) {
            Node clSubNode = document.createElement("doc");
            clSubNode.setTextContent(m_sDocumentation);
            clNode.appendChild(clSubNode);
        }

        for (Component component : componentList) {
            // Components are written after description and doc so those child elements come first
            // in the output.
            clNode.appendChild(component.addNode(document, true, sPackVendor));
        }

        return (clNode);
    }

	/** Function to get the attributes from the bundle
	 * @param sAttributeName String name of the attribute
	 * @return String value of the attribute
	 */
	public String getAttribute(String sAttributeName) {
		
		// Names are matched exactly and are case sensitive; any other name, such as "generator" or
		// "cbundle", returns an empty string rather than null.
		String sValue = "";
		//Care the attributes are case sensitive
		switch(sAttributeName) {
			case "Cbundle":
				sValue = m_sName; 
				break;
			case "Cclass": 
				sValue = m_sClass; 
				break;
			case "Cversion": 
				sValue = m_sVersion; 
				break;
			case "Cvendor": 
				sValue = m_sVendor; 
				break;
		}
		
		return(sValue);
	}

	/**
	 * @return the m_sGenerator
	 */
	public String getGeneratorFile() {
		return m_sGenerator;
	}

	/**
	 * @param m_sGenerator the m_sGenerator to set
	 */
	public void setGeneratorFile(String m_sGenerator) {
		this.m_sGenerator = m_sGenerator;
	}

	/**
	 * @return the m_sIsDefaultVariant
	 */
	public String getDefaultVariant() {
		return m_sIsDefaultVariant;
	}

	/**
	 * @param m_sIsDefaultVariant the m_sIsDefaultVariant to set
	 */
	public void setDefaultVariant(String m_sIsDefaultVariant) {
		this.m_sIsDefaultVariant = m_sIsDefaultVariant;
	}

	/**
	 * @return the m_sName
	 */
	public String getName() {
		return m_sName;
	}

	/**
	 * @param m_sName the m_sName to set
	 */
	public void setName(String m_sName) {
		this.m_sName = m_sName;
	}

	/**
	 * @return the m_sClass
	 */
	public String getCClass() {
		return m_sClass;
	}

	/**
	 * @param m_sClass the m_sClass to set
	 */
	public void setCClass(String m_sClass) {
		this.m_sClass = m_sClass;
	}

	/**
	 * @return the m_sVersion
	 */
	public String getCVersion() {
		return m_sVersion;
	}

	/**
	 * @param m_sVersion the m_sVersion to set
	 */
	public void setCVersion(String m_sVersion) {
		this.m_sVersion = m_sVersion;
	}

	/**
	 * @return the m_sVendor
	 */
	public String getCVendor() {
		return m_sVendor;
	}

	/**
	 * @param m_sVendor the m_sVendor to set
	 */
	public void setCVendor(String m_sVendor) {
		this.m_sVendor = m_sVendor;
	}

	/**
	 * @return the m_sDescription
	 */
	public String getDescription() {
		return m_sDescription;
	}

	/**
	 * @param m_sDescription the m_sDescription to set
	 */
	public void setDescription(String m_sDescription) {
		this.m_sDescription = m_sDescription;
	}

	/**
	 * @return the m_sDocumentation
	 */
	public String getDocumentation() {
		return m_sDocumentation;
	}

	/**
	 * @param m_sDocumentation the m_sDocumentation to set
	 */
	public void setDocumentation(String m_sDocumentation) {
		this.m_sDocumentation = m_sDocumentation;
	}

	/**
	 * @return the componentList
	 */
	public List<Component> getComponentList() {
		// The live list is returned, not a copy, so changes the caller makes also change what
		// addNode writes.
		return componentList;
	}

	/**
	 * @param componentList the componentList to set
	 */
	public void setComponentList(List<Component> componentList) {
		// The list is stored as given; passing null makes addNode and the copy constructor fail
		// when they loop over it.
		this.componentList = componentList;
	}



	
}
