package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * XML Specification of the "processor" element.
 *
 */
public class Processor implements PdscXmlConstants {

	private String m_sPName = "";

	private String m_sPunits = "";

	private String m_sDCore = "";

	private String m_sDFpu = "";

	private String m_sDMpu = "";

	private String m_sDTz = "";

	private String m_sDsp = "";

	private String m_sDmve = "";

	private String m_sDEndian = "";

	private String m_sDClock = "";

	private String m_sDCoreVersion = "";

	private boolean m_bCompliant = true;

	/**
	 * @param sDCore
	 *            - The Core type of the current device.
	 * @param sDCoreVersion
	 *            - The Core version of the current device.
	 * @param sDendian
	 *            - The endianness of the current device.
	 * @param sDClock
	 *            - The clock of the current device.
	 * @param sDsp
	 *            - The DSP version of the current device.
	 * @param sDFpu
	 *            - The FPU version of the current device.
	 * @param sDMpu
	 *            - The MPU version of the current device.
	 */
	public Processor(String sDCore,
			String sDCoreVersion,
			String sDendian,
			String sDClock,
			String sDsp,
			String sDFpu,
			String sDMpu) {
		// Fields not taken here (name, units, Dtz, Dmve) stay empty, so addNode leaves their
		// attributes out.
		this.m_sDCore = sDCore;
		this.m_sDCoreVersion = sDCoreVersion;
		this.m_sDEndian = sDendian;
		this.m_sDClock = sDClock;
		this.m_sDsp = sDsp;
		this.m_sDFpu = sDFpu;
		this.m_sDMpu = sDMpu;
	}

	/**
	 * @param clProcessor
	 *            - Processor object to copy
	 */
	public Processor(Processor clProcessor) {
		// Copies every field, including the compliance flag.
		this.m_sPName = clProcessor.m_sPName;
		this.m_sPunits = clProcessor.m_sPunits;
		this.m_sDCore = clProcessor.m_sDCore;
		this.m_sDFpu = clProcessor.m_sDFpu;
		this.m_sDMpu = clProcessor.m_sDMpu;
		this.m_sDTz = clProcessor.m_sDTz;
		this.m_sDsp = clProcessor.m_sDsp;
		this.m_sDmve = clProcessor.m_sDmve;
		this.m_sDEndian = clProcessor.m_sDEndian;
		this.m_sDClock = clProcessor.m_sDClock;
		this.m_sDCoreVersion = clProcessor.m_sDCoreVersion;
		this.m_bCompliant = clProcessor.m_bCompliant;
	}

	/**
	 *
	 * @param clNode
	 *            - The XML node to parse.
	 * @param bFamily
	 *            - If the current node is a family node or a device node.
	 */
	public Processor(Node clNode, boolean bFamily) {
		// name
		if (clNode.getNodeName().equals("processor")) {
			// attributes
			NamedNodeMap clNodeMap = clNode.getAttributes();
			// Absent attributes leave the corresponding field empty. These are the attributes
			// considered by the completeness check that follows.
			if (clNodeMap.getNamedItem("DcoreVersion") != null) {
				this.m_sDCoreVersion = clNodeMap.getNamedItem("DcoreVersion").getNodeValue();
			}
			if (clNodeMap.getNamedItem("Dcore") != null) {
				this.m_sDCore = clNodeMap.getNamedItem("Dcore").getNodeValue();
			}
			if (clNodeMap.getNamedItem("Dfpu") != null) {
				this.m_sDFpu = clNodeMap.getNamedItem("Dfpu").getNodeValue();
			}
			if (clNodeMap.getNamedItem("Dmpu") != null) {
				this.m_sDMpu = clNodeMap.getNamedItem("Dmpu").getNodeValue();
			}
			if (clNodeMap.getNamedItem("Dclock") != null) {
				this.m_sDClock = clNodeMap.getNamedItem("Dclock").getNodeValue();
			}
			if (clNodeMap.getNamedItem("Ddsp") != null) {
				this.m_sDsp = clNodeMap.getNamedItem("Ddsp").getNodeValue();
			}
			if (clNodeMap.getNamedItem("Dendian") != null) {
				this.m_sDEndian = clNodeMap.getNamedItem("Dendian").getNodeValue();
			}

			boolean bCompliant = !(this.m_sDCoreVersion.isEmpty() ||
					this.m_sDCore.isEmpty() ||
					this.m_sDFpu.isEmpty() ||
					this.m_sDMpu.isEmpty() ||
					this.m_sDClock.isEmpty() ||
					this.m_sDsp.isEmpty() ||
					this.m_sDsp.isEmpty());
			if (bFamily && !bCompliant) {
				this.m_bCompliant = false;
			} else {
				// These attributes are read only on this branch, and are never considered by the
				// completeness check.
				if (clNodeMap.getNamedItem("Pname") != null)
					this.m_sPName = clNodeMap.getNamedItem("Pname").getNodeValue();
				if (clNodeMap.getNamedItem("Punits") != null)
					this.m_sPunits = clNodeMap.getNamedItem("Punits").getNodeValue();
				if (clNodeMap.getNamedItem("Dtz") != null)
					this.m_sDTz = clNodeMap.getNamedItem("Dtz").getNodeValue();
				if (clNodeMap.getNamedItem("Dmve") != null)
					this.m_sDmve = clNodeMap.getNamedItem("Dmve").getNodeValue();
			}
		} else {
			// A node not named "processor" yields a non-compliant object with every field empty.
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
	 * Add the current node to the document "clDocument".
	 *
	 * @param clDocument
	 *            - The XML Document
	 * @return Node - The node generated
	 */
	public Node addNode(Document clDocument) {
		Element clNodeElement = clDocument.createElement("processor");

		// Each attribute is written only when non-empty, so a processor with all fields empty
		// produces a bare "processor" element.
		if (!this.m_sDCoreVersion.isEmpty()) clNodeElement.setAttribute("DcoreVersion", this.m_sDCoreVersion);
		if (!this.m_sDClock.isEmpty()) clNodeElement.setAttribute("Dclock", this.m_sDClock);
		if (!this.m_sDEndian.isEmpty()) clNodeElement.setAttribute("Dendian", this.m_sDEndian);
		if (!this.m_sDMpu.isEmpty()) clNodeElement.setAttribute("Dmpu", this.m_sDMpu);
		if (!this.m_sDsp.isEmpty()) clNodeElement.setAttribute("Ddsp", this.m_sDsp);
		if (!this.m_sDFpu.isEmpty()) clNodeElement.setAttribute("Dfpu", this.m_sDFpu);
		if (!this.m_sDCore.isEmpty()) clNodeElement.setAttribute("Dcore", this.m_sDCore);

		if (!this.m_sPName.isEmpty()) clNodeElement.setAttribute("Pname", this.m_sPName);
		if (!this.m_sPunits.isEmpty()) clNodeElement.setAttribute("Punits", this.m_sPunits);
		if (!this.m_sDTz.isEmpty()) clNodeElement.setAttribute("Dtz", this.m_sDTz);
		if (!this.m_sDmve.isEmpty()) clNodeElement.setAttribute("Dmve", this.m_sDmve);

		// Unlike the Memory and Variant builders, this appends the element to the document itself
		// and returns the node that appendChild returns.
		Node clNode = clDocument.appendChild(clNodeElement);

		return clNode;
	}

	/*
	 * Getters & Setters
	 */

	public String getCoreVersion() {
		return m_sDCoreVersion;
	}

	public void setCoreVersion(String sCoreVersion) {
		this.m_sDCoreVersion = sCoreVersion;
	}

	public String getClock() {
		return m_sDClock;
	}

	public void setClock(String sClock) {
		this.m_sDClock = sClock;
	}

	public String getEndian() {
		return m_sDEndian;
	}

	public void setEndian(String sEndian) {
		this.m_sDEndian = sEndian;
	}

	public String getMve() {
		return m_sDmve;
	}

	public void setMve(String sMve) {
		this.m_sDmve = sMve;
	}

	public String getDsp() {
		return m_sDsp;
	}

	public void setDsp(String sDsp) {
		this.m_sDsp = sDsp;
	}

	public String getDtz() {
		return m_sDTz;
	}

	public void setDTz(String sDtz) {
		this.m_sDTz = sDtz;
	}

	public String getMpu() {
		return m_sDMpu;
	}

	public void setMpu(String sMpu) {
		this.m_sDMpu = sMpu;
	}

	public String getFpu() {
		return m_sDFpu;
	}

	public void setFpu(String sFpu) {
		this.m_sDFpu = sFpu;
	}

	public String getCore() {
		return m_sDCore;
	}

	public void setCore(String sCore) {
		this.m_sDCore = sCore;
	}

	public String getPunits() {
		return m_sPunits;
	}

	public void setPunits(String sPunits) {
		this.m_sPunits = sPunits;
	}

	public String getName() {
		return m_sPName;
	}

	public void setName(String sName) {
		this.m_sPName = sName;
	}
}
