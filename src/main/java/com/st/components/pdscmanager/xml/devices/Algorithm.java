package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Device algorithm entry
 */
public class Algorithm implements PdscXmlConstants {

	/** Algorithm File Name */
	private String m_sFileName = "";
	/** Name override */
	private String m_sPName = "";
	/** Start Address */
	private String m_sStartAddress = "";
	/** Size */
	private String m_sSize = "";
	/** RAM Start Address */
	private String m_sRamStartAddress = "";
	/** RAM size */
	private String m_sRamSize = "";
	/** Algorithm style */
	private String m_sStyle = "";
	/** Algorithm parameter */
	private String m_sParameter = "";
	/** Algorithm Endian */
	private String m_sEndian = "";
	/** Default Algorithm Flag */
	private boolean m_bDefault = false;

	/** Compliant flag */
	private boolean m_bCompliant = true;

	/**
	 * Sets only the three fields that XML parsing requires; everything else keeps its empty
	 * default and the object counts as compliant without any check.
	 */
	public Algorithm(String sFileName, String sStartAddres, String sSize) {
		this.m_sFileName = sFileName;
		this.m_sStartAddress = sStartAddres;
		this.m_sSize = sSize;
	}

	/** Constructeur par recopie */
	public Algorithm(Algorithm clAlgorithm) {
		this.m_sFileName = clAlgorithm.m_sFileName;
		this.m_sPName = clAlgorithm.m_sPName;
		this.m_sStartAddress = clAlgorithm.m_sStartAddress;
		this.m_sSize = clAlgorithm.m_sSize;
		this.m_sStyle = clAlgorithm.m_sStyle;
		this.m_sParameter = clAlgorithm.m_sParameter;
		this.m_sEndian = clAlgorithm.m_sEndian;
		this.m_sRamStartAddress = clAlgorithm.m_sRamStartAddress;
		this.m_sRamSize = clAlgorithm.m_sRamSize;
		this.m_bDefault = clAlgorithm.m_bDefault;
		this.m_bCompliant = clAlgorithm.m_bCompliant;
	}

	/** Constructeur by XML Node */
	public Algorithm(Node clNode) {
		// Check if it is an algorithm node
		String sNodeName = clNode.getNodeName();

		if (sNodeName.equals("algorithm")) {
			// Get all attributes
			NamedNodeMap clNodeMap = clNode.getAttributes();

			// First, get the Name
			if (clNodeMap.getNamedItem("name") != null) {
				m_sFileName = clNodeMap.getNamedItem("name").getNodeValue();
			}

			// Second, get the Start address
			if (clNodeMap.getNamedItem("start") != null) {
				m_sStartAddress = clNodeMap.getNamedItem("start").getNodeValue();
			}

			// Third, get the Size
			if (clNodeMap.getNamedItem("size") != null) {
				m_sSize = clNodeMap.getNamedItem("size").getNodeValue();
			}

			// Name, start and size are all required; if any is missing or empty, none of the
			// optional attributes are read.
			if (m_sFileName.isEmpty() || m_sStartAddress.isEmpty() || m_sSize.isEmpty()) {
				m_bCompliant = false;
			} else {
				if (clNodeMap.getNamedItem("Pname") != null) {
					m_sPName = clNodeMap.getNamedItem("Pname").getNodeValue();
				}

				// Only the exact text 1 marks the default algorithm; any other value, including
				// true, leaves it unset.
				if (clNodeMap.getNamedItem("default") != null &&
					clNodeMap.getNamedItem("default").getNodeValue().equals("1")) {
					m_bDefault = true;
				}

				if (clNodeMap.getNamedItem("RAMStart") != null) {
					m_sRamStartAddress = clNodeMap.getNamedItem("RAMStart").getNodeValue();
				}

				if (clNodeMap.getNamedItem("RAMSize") != null) {
					m_sRamSize = clNodeMap.getNamedItem("RAMSize").getNodeValue();
				}
				
				if (clNodeMap.getNamedItem("style") != null) {
					m_sStyle = clNodeMap.getNamedItem("style").getNodeValue();
				}
				
				if (clNodeMap.getNamedItem("parameter") != null) {
					m_sParameter = clNodeMap.getNamedItem("parameter").getNodeValue();
				}
				
				if (clNodeMap.getNamedItem("endian") != null) {
					m_sEndian = clNodeMap.getNamedItem("endian").getNodeValue();
				}
			}
		} else {
			// Not compliant
			this.m_bCompliant = false;
		}
	}

	/**
	 * Return true if the Component is compliant according the constraint defines in the PDSC XSD
	 * @return true is Compliant
	 */
	public boolean isCompliant() {
		return m_bCompliant;
	}

	/**
	 * Core function called to create an XML node in the given document
	 * 
	 * @param document
	 *            where to add the new node
	 * @return new created XML Node
	 */
	public Node addNode(Document document) {
		// Create the algorithm node
		Element clANode = document.createElement("algorithm");

		// Add mandatory attributes
		clANode.setAttribute("name", m_sFileName);
		// The required attributes are always written, even when empty, unlike the optional ones
		// below.
		clANode.setAttribute("start", m_sStartAddress);
		clANode.setAttribute("size", m_sSize);

		// Add optional attributes if there are set
		if (!m_sPName.isEmpty()) {
			clANode.setAttribute("Pname", m_sPName);
		}
		// The default attribute is only written as 1 when set, never as 0.
		if (m_bDefault) {
			clANode.setAttribute("default", "1");
		}
		if (!m_sRamStartAddress.isEmpty()) {
			clANode.setAttribute("RAMStart", m_sRamStartAddress);
		}
		if (!m_sRamSize.isEmpty()) {
			clANode.setAttribute("RAMSize", m_sRamSize);
		}
		if (!m_sStyle.isEmpty()) {
			clANode.setAttribute("style", m_sStyle);
		}
		if (!m_sParameter.isEmpty()) {
			clANode.setAttribute("parameter", m_sParameter);
		}
		if (!m_sEndian.isEmpty()) {
			clANode.setAttribute("endian", m_sEndian);
		}

		return clANode;
	}

	/**
	 * @return File name
	 */
	public String getFileName() {
		return m_sFileName;
	}

	/**
	 * Set File name
	 * 
	 * @param sFileName
	 *            the File name to set
	 */
	public void setFileName(String sFileName) {
		m_sFileName = sFileName;
	}

	/**
	 * @return the Start addresses
	 */
	public String getStartAddress() {
		return m_sStartAddress;
	}

	/**
	 * @param sStartAddress
	 *            the Start address to set
	 */
	public void setStartAddress(String sStartAddress) {
		m_sStartAddress = sStartAddress;
	}

	/**
	 * @return the Size
	 */
	public String getSize() {
		return m_sSize;
	}

	/**
	 * @param sSize
	 *            the Size to set
	 */
	public void setSize(String sSize) {
		m_sSize = sSize;
	}

	/**
	 * @return the Algorithm Name
	 */
	public String getName() {
		// This returns the Pname override, not the file name held in the name attribute.
		return m_sPName;
	}

	/**
	 * @param sName
	 *            the algorithm Name to set
	 */
	public void setName(String sName) {
		m_sPName = sName;
	}

	/**
	 * @return true if default algorithm
	 */
	public boolean isDefault() {
		return m_bDefault;
	}

	/**
	 * @param bDefault
	 *            default algorithm flag to set
	 */
	public void setDefault(boolean bDefault) {
		m_bDefault = bDefault;
	}

	/**
	 * @return the RAM Start address
	 */
	public String getRamStartAddress() {
		return m_sRamStartAddress;
	}

	/**
	 * @param sStartAddress
	 *            the RAM Start address to set
	 */
	public void setRamStartAddress(String sStartAddress) {
		m_sRamStartAddress = sStartAddress;
	}

	/**
	 * @return the RAM Size
	 */
	public String getRamSize() {
		return m_sRamSize;
	}

	/**
	 * @param sSize
	 *            the RAM Size to set
	 */
	public void setRamSize(String sSize) {
		m_sRamSize = sSize;
	}

	/**
	 * @return the Algorithm style
	 */
	public String getStyle() {
		return m_sStyle;
	}

	/**
	 * @param sStyle
	 *            the algorithm Style to set
	 */
	public void setStyle(String sStyle) {
		m_sStyle = sStyle;
	}
	
	/**
	 * @return the Algorithm parameter
	 */
	public String getParameter() {
		return m_sParameter;
	}

	/**
	 * @param sParameter
	 *            the algorithm parameter to set
	 */
	public void setParameter(String sParameter) {
		m_sParameter = sParameter;
	}

	/**
	 * @return the algorithm endian
	 */
	public String getEndian() {
		return m_sEndian;
	}

	/**
	 * @param sEndian
	 *            the algorithm endian to set
	 */
	public void setEndian(String sEndian) {
		m_sEndian = sEndian;
	}

}
