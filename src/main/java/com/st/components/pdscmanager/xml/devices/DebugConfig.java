package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Device Debug configuration entry
 */
public class DebugConfig implements PdscXmlConstants {
	
	/**
	 * Values equal to these defaults are omitted on output, so the string defaults must match the
	 * ones applied when the attribute is missing.
	 */
	private static final String DefaultProtocolStringCte="swd";
	private static final String DefaultSwjStringCte="1";
	private static final String DefaultClockStringCte="10000000";
	/**
	 * Integer form of the clock string default, used when the stored clock text is not a valid
	 * integer.
	 */
	private static final int DefaultClockvalueCte=10000000;

	/** Default debug configuration */
	private String m_sDefault = DefaultProtocolStringCte;
	/** Switched SWJ flag */
	private String m_sSwj = DefaultSwjStringCte;
	/** Clock value */
	private String m_sClock = DefaultClockStringCte;
	/** SDF */
	private String m_sSdf = "";

	/** Compliant flag */
	private boolean m_bCompliant = true;

	/** Constructeur par recopie */
	public DebugConfig(DebugConfig clDebugConfig) {
		this.m_sDefault = clDebugConfig.m_sDefault;
		this.m_sClock = clDebugConfig.m_sClock;
		this.m_sSwj = clDebugConfig.m_sSwj;
		this.m_sSdf = clDebugConfig.m_sSdf;
		this.m_bCompliant = clDebugConfig.m_bCompliant;
	}

	/** Constructeur by XML Node */
	public DebugConfig(Node clNode) {
		// Check if it is a debugconfig node
		String sNodeName = clNode.getNodeName();

		if (sNodeName.equals("debugconfig")) {
			// Get all attributes
			NamedNodeMap clNodeMap = clNode.getAttributes();

			// First, get the default
			if (clNodeMap.getNamedItem("default") != null) {
				// Attributes that are absent keep the defaults, so a bare debugconfig element
				// reads as swd, swj 1 and clock 10000000.
				m_sDefault = clNodeMap.getNamedItem("default").getNodeValue();
			}

			// Second, get the clock
			if (clNodeMap.getNamedItem("clock") != null) {
				m_sClock = clNodeMap.getNamedItem("clock").getNodeValue();
			}

			// Third, get the sdf
			if (clNodeMap.getNamedItem("sdf") != null) {
				m_sSdf = clNodeMap.getNamedItem("sdf").getNodeValue();
			}
			
			// Fourth, get the swj
			if (clNodeMap.getNamedItem("swj") != null) {
				m_sSwj = clNodeMap.getNamedItem("swj").getNodeValue();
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
		// Create the debugconfig node
		Element clDCNode = document.createElement("debugconfig");

		// Add optional attributes if there are set
		if (!m_sDefault.isEmpty() && !m_sDefault.equals(DefaultProtocolStringCte)) {
			clDCNode.setAttribute("default", m_sDefault);
		}
		if (!m_sClock.isEmpty() && !m_sClock.equals(DefaultClockStringCte)) {
			clDCNode.setAttribute("clock", m_sClock);
		}
		if (!m_sSwj.isEmpty() && !m_sSwj.equals(DefaultSwjStringCte)) {
			clDCNode.setAttribute("swj", m_sSwj);
		}
		if (!m_sSdf.isEmpty()) {
			clDCNode.setAttribute("sdf", m_sSdf);
		}

		return clDCNode;
	}

	/**
	 * @return the Default
	 */
	public String getDefault() {
		return m_sDefault;
	}

	/**
	 * @param sDefault
	 *            the default debug protocol to set
	 */
	public void setDefault(String sDefault) {
		m_sDefault = sDefault;
	}

	/**
	 * @return the sdf
	 */
	public String getSdf() {
		return m_sSdf;
	}

	/**
	 * @param sSdf
	 *            the sdf to set
	 */
	public void setSdft(String sSdf) {
		m_sSdf = sSdf;
	}

	/**
	 * @return the Clock
	 */
	public int getClock() {
		int iClock;
		
		try {
			// A non-numeric clock string or one beyond int range falls back to 10000000 instead of
			// throwing.
			iClock = Integer.valueOf(m_sClock).intValue();
			
		} catch( Exception clException) {
			//String Conversion exception, so set 10MHz clock
			iClock = DefaultClockvalueCte;
		}
		
		return iClock;
	}

	/**
	 * @param iClock
	 *            value to set
	 */
	public void setClock(int iClock) {
		m_sClock = String.valueOf(iClock);
	}

	/**
	 * @return return true if SWJ is set, else false
	 */
	public boolean isSwj() {
		boolean bRet=false;
		
		// Only the exact text 1 counts as set; any other value read from XML reads as false.
		if( m_sSwj.equals("1") ) {
			bRet=true;
		}
		return bRet;
	}

	/**
	 * @param bSwj
	 *            true to set SWJ
	 */
	public void setSwj(boolean bSwj) {
		if( bSwj ) {
			m_sSwj = "1";
		} else {
			m_sSwj = "0";
		}
	}

}
