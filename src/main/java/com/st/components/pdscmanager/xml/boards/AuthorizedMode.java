/*
 * Holds the mode attribute of one authorizedMode element, parsed from a DOM node and written back
 * with addNode. The node is compliant whenever its name is authorizedMode, even if mode is
 * missing; in that case the mode stays empty and addNode omits the attribute.
 */
package com.st.components.pdscmanager.xml.boards;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AuthorizedMode implements PdscXmlConstants {

	private String m_sMode = "";
	private boolean m_bCompliant = true;

	public AuthorizedMode(String sMode) {
		m_sMode = sMode;
	}

	/**
	 * Copies both the mode and the compliance flag, so a non-compliant source yields a
	 * non-compliant copy.
	 */
	public AuthorizedMode(AuthorizedMode clAuthorizedMode) {
		this.m_sMode = clAuthorizedMode.m_sMode;

		this.m_bCompliant = clAuthorizedMode.m_bCompliant;
	}

	public AuthorizedMode(Node clNode) {
		if (clNode.getNodeName().equals("authorizedMode")) {
			NamedNodeMap clNodeMap = clNode.getAttributes();
			if (clNodeMap.getNamedItem("mode") != null) {
				m_sMode = clNodeMap.getNamedItem("mode").getNodeValue();
			}
		}
		else {
			m_bCompliant = false;
		}

	}

	public boolean isCompliant() {
		return m_bCompliant;
	}


	/**
	 * Returns an unattached element, so the caller must append it.
	 */
	public Node addNode(Document document) {
		Element elementNode = document.createElement("authorizedMode");
		if (!m_sMode.isEmpty()) {
			elementNode.setAttribute("mode", m_sMode);
		}
        return elementNode;
    }

    public String getMode() {
		return m_sMode;
	}

	public void setSmallPath(String sMode) {
		m_sMode = sMode;
	}

}
