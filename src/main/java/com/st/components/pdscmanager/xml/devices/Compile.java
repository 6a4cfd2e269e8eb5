package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Compilation Device section entry
 */
public class Compile implements PdscXmlConstants {

	/** Header file to set */
	private String m_sHeader = "";

	/** Define override */
	private String m_sPDefine = "";

	/** Define override */
	private String m_sDefine = "";

	/** System file override */
	private String m_sPName = "";

	/** Compliant flag */
	private boolean m_bCompliant = true;

	/** Constructor with header file name */
	public Compile(String sHeader, String sDefine) {
		// The system file name and Pdefine are left empty and can be set through their setters.
		m_sHeader = sHeader;
		m_sDefine = sDefine;
	}

	/** Constructeur par recopie */
	public Compile(Compile clCompile) {
		this.m_sHeader = clCompile.m_sHeader;
		this.m_sDefine = clCompile.m_sDefine;
		this.m_sPDefine = clCompile.m_sPDefine;
		this.m_sPName = clCompile.m_sPName;
		this.m_bCompliant = clCompile.m_bCompliant;
	}

	/** Constructeur by XML Node */
	public Compile(Node clNode) {
		// Check if it is a compile node
		String sNodeName = clNode.getNodeName();

		// No attribute is required here, so any compile element counts as compliant even with no
		// attributes.
		if (sNodeName.equals("compile")) {
			// Get all attributes
			NamedNodeMap clNodeMap = clNode.getAttributes();

			// First, get the Header file
			if (clNodeMap.getNamedItem("header") != null) {
				m_sHeader = clNodeMap.getNamedItem("header").getNodeValue();
			}

			// Second, get the Define
			if (clNodeMap.getNamedItem("define") != null) {
				m_sDefine = clNodeMap.getNamedItem("define").getNodeValue();
			}

			// Third, get the PDefine
			if (clNodeMap.getNamedItem("Pdefine") != null) {
				m_sPDefine = clNodeMap.getNamedItem("Pdefine").getNodeValue();
			}

			// Fourth, get the System file name
			if (clNodeMap.getNamedItem("Pname") != null) {
				m_sPName = clNodeMap.getNamedItem("Pname").getNodeValue();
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
		// Create the compile node
		Element clCNode = document.createElement("compile");

		// Add optional attributes if there are set
		if (!m_sHeader.isEmpty()) {
			clCNode.setAttribute("header", m_sHeader);
		}
		if (!m_sDefine.isEmpty()) {
			clCNode.setAttribute("define", m_sDefine);
		}
		if (!m_sPDefine.isEmpty()) {
			clCNode.setAttribute("Pdefine", m_sPDefine);
		}
		if (!m_sPName.isEmpty()) {
			clCNode.setAttribute("Pname", m_sPName);
		}

		return clCNode;
	}

	/**
	 * @return the Header file name
	 */
	public String getHeaderFile() {
		return m_sHeader;
	}

	/**
	 * @param sHeaderFile
	 *            the Header file name to set
	 */
	public void setsHeaderFile(String sHeaderFile) {
		m_sHeader = sHeaderFile;
	}

	/**
	 * @return the Initialize Define
	 */
	public String getDefine() {
		return m_sDefine;
	}

	/**
	 * @param sDefineFile
	 *            the Initialize Define to set
	 */
	public void setDefine(String sDefineFile) {
		m_sDefine = sDefineFile;
	}

	/**
	 * @return the PreInitialize Define
	 */
	public String getPDefine() {
		return m_sPDefine;
	}

	/**
	 * @param sPDefineFile
	 *            the PreInitialize Define to set
	 */
	public void setPDefine(String sPDefineFile) {
		m_sPDefine = sPDefineFile;
	}

	/**
	 * @return the System file
	 */
	public String getName() {
		// This returns the Pname attribute value.
		return m_sPName;
	}

	/**
	 * @param sName
	 *            the System file name to set
	 */
	public void setName(String sName) {
		m_sPName = sName;
	}
}
