package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * XML Specification of the "memory" element.
 *
 */
public class Memory implements PdscXmlConstants {

	private String m_sPName = "";

	private String m_sIndex = "";

	private String m_sName = "";

	private String m_sAccess = "";

	private String m_sAlias = "";

	private String m_sStartAddress = "";

	private String m_sSize = "";

	private boolean m_bDefault = false;

	private boolean m_bInit = false;

	private boolean m_bStartup = false;

	private boolean m_bCompliant = true;

	/**
	 * @param sStartAddres
	 *            - the start address of the memory
	 * @param sSize
	 *            - the size of the memory
	 */
	public Memory(String sStartAddres, String sSize) {
		// Delegates with an empty index, so addNode omits the "id" attribute for memories built
		// this way.
		this("", sStartAddres, sSize);
	}

	/**
	 * @param sIndex
	 *            - the index of the memory
	 * @param sStartAddres
	 *            - the start address of the memory
	 * @param sSize
	 *            - the size of the memory
	 */
	public Memory(String sIndex, String sStartAddres, String sSize) {
		// No null check is made; addNode calls isEmpty() on these fields, so a null argument makes
		// that call fail.
		this.m_sIndex = sIndex;
		this.m_sStartAddress = sStartAddres;
		this.m_sSize = sSize;
	}

	/**
	 * @param clMemory
	 *            - Memory object to copy
	 */
	public Memory(Memory clMemory) {
		// Copies every field, including the compliance flag, so a copy of a non-compliant parsed
		// memory stays non-compliant.
		this.m_sIndex = clMemory.m_sIndex;
		this.m_sStartAddress = clMemory.m_sStartAddress;
		this.m_sSize = clMemory.m_sSize;
		this.m_sPName = clMemory.m_sPName;
		this.m_sName = clMemory.m_sName;
		this.m_sAlias = clMemory.m_sAlias;
		this.m_sAccess = clMemory.m_sAccess;
		this.m_bDefault = clMemory.m_bDefault;
		this.m_bInit = clMemory.m_bInit;
		this.m_bStartup = clMemory.m_bStartup;
		this.m_bCompliant = clMemory.m_bCompliant;
	}

	/**
	 * @param clNode
	 *            - The XML node to parse.
	 */
	public Memory(Node clNode) {
		// name
		if (clNode.getNodeName().equals("memory")) {
			// attributes
			NamedNodeMap clNodeMap = clNode.getAttributes();
			// An attribute that is absent leaves the field at its empty default, which the check
			// below treats the same as an empty value.
			if (clNodeMap.getNamedItem("start") != null) {
				this.m_sStartAddress = clNodeMap.getNamedItem("start").getNodeValue();
			}
			if (clNodeMap.getNamedItem("size") != null) {
				this.m_sSize = clNodeMap.getNamedItem("size").getNodeValue();
			}
			// "start" and "size" are required. If either is absent or empty, the object is flagged
			// non-compliant and no other attribute is read, so every optional field keeps its
			// default.
			if (this.m_sStartAddress.isEmpty() || this.m_sSize.isEmpty()) {
				this.m_bCompliant = false;
			} else {
				// Optional attributes are copied verbatim; no format or range check is applied to
				// any of them.
				if (clNodeMap.getNamedItem("id") != null)
					this.m_sIndex = clNodeMap.getNamedItem("id").getNodeValue();
				if (clNodeMap.getNamedItem("Pname") != null)
					this.m_sPName = clNodeMap.getNamedItem("Pname").getNodeValue();
				if (clNodeMap.getNamedItem("name") != null)
					this.m_sName = clNodeMap.getNamedItem("name").getNodeValue();
				if (clNodeMap.getNamedItem("alias") != null)
					this.m_sAlias = clNodeMap.getNamedItem("alias").getNodeValue();
				if (clNodeMap.getNamedItem("access") != null)
					this.m_sAccess = clNodeMap.getNamedItem("access").getNodeValue();
				if (clNodeMap.getNamedItem("default") != null) {
					// Only the exact string "1" sets the flag. Values such as "true" or "0" leave
					// it false.
					if (clNodeMap.getNamedItem("default").getNodeValue().equals("1")) {
						this.m_bDefault = true;
					}
				}
				if (clNodeMap.getNamedItem("init") != null) {
					if (clNodeMap.getNamedItem("init").getNodeValue().equals("1")) {
						this.m_bInit = true;
					}
				}
				if (clNodeMap.getNamedItem("startup") != null) {
					if (clNodeMap.getNamedItem("startup").getNodeValue().equals("1")) {
						this.m_bStartup = true;
					}
				}
			}
		} else {
			// A node of any other name yields a non-compliant object with all fields at their
			// defaults.
			this.m_bCompliant = false;
		}
	}

	/**
	 * Return true if all the parsed attributes are valid and if the object is consistent (and
	 * therefore has been well created)
	 *
	 * @return A boolean value indicating if the object is well defined.
	 */
	public boolean isCompliant() {
		return this.m_bCompliant;
	}

	/**
	 * Create the node for the current object in the document "document".
	 *
	 * @param document
	 *            - The XML Document
	 * @return Node - The node generated
	 */
	public Node addNode(Document document) {
		Element clNodeElement = document.createElement("memory");

		// "start" and "size" are always written, even when empty, so a memory built with empty
		// values round-trips to an element that the parsing constructor rejects.
		clNodeElement.setAttribute("start", this.m_sStartAddress);
		clNodeElement.setAttribute("size", this.m_sSize);

		// Optional attributes are written only when non-empty, and flags only when true, matching
		// how the parser treats absent attributes.
		if (!this.m_sIndex.isEmpty())
			clNodeElement.setAttribute("id", this.m_sIndex);
		if (!this.m_sPName.isEmpty())
			clNodeElement.setAttribute("Pname", this.m_sPName);
		if (!this.m_sName.isEmpty())
			clNodeElement.setAttribute("name", this.m_sName);
		if (!this.m_sAlias.isEmpty())
			clNodeElement.setAttribute("alias", this.m_sAlias);
		if (!this.m_sAccess.isEmpty())
			clNodeElement.setAttribute("access", this.m_sAccess);
		if (this.m_bDefault)
			clNodeElement.setAttribute("default", "1");
		if (this.m_bInit)
			clNodeElement.setAttribute("init", "1");
		if (this.m_bStartup)
			clNodeElement.setAttribute("startup", "1");

		// The element is created but not attached; the caller must append it where it belongs.
		return clNodeElement;
	}

	/*
	 * Getters & Setters
	 */

	public String getIndex() {
		return m_sIndex;
	}

	public void setIndex(String sIndex) {
		this.m_sIndex = sIndex;
	}

	public String getStartAddress() {
		return m_sStartAddress;
	}

	public void setStartAddress(String sStartAddress) {
		this.m_sStartAddress = sStartAddress;
	}

	public String getSize() {
		return m_sSize;
	}

	public void setSize(String sSize) {
		this.m_sSize = sSize;
	}

	public String getPName() {
		return m_sPName;
	}

	public void setPName(String sPName) {
		this.m_sPName = sPName;
	}

	public String getName() {
		return m_sName;
	}

	public void setName(String sName) {
		this.m_sName = sName;
	}

	public String getAlias() {
		return m_sAlias;
	}

	public void setAlias(String sAlias) {
		this.m_sAlias = sAlias;
	}

	public String getAccess() {
		return m_sAccess;
	}

	public void setAccess(String sAccess) {
		this.m_sAccess = sAccess;
	}

	public boolean isDefault() {
		return m_bDefault;
	}

	public void setDefault(boolean bDefault) {
		this.m_bDefault = bDefault;
	}

	public boolean isInit() {
		return m_bInit;
	}

	public void setInit(boolean bInit) {
		this.m_bInit = bInit;
	}

	public boolean isStartup() {
		return m_bStartup;
	}

	public void setStartup(boolean bStartup) {
		this.m_bStartup = bStartup;
	}
}
