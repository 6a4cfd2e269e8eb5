/*
 * Models a dominate element that carries one optional info text. An object can be built from a
 * string, from another Dominate, or from a DOM node, and addNode turns it back into a DOM element.
 * The compliant flag records whether the source node was really named dominate.
 */
package com.st.components.pdscmanager.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Dominate implements PdscXmlConstants{

	private String info;
	private boolean compliant;

	public Dominate(String newValue) {
		info = "";
		compliant = true;

		info = newValue;
	}

	public Dominate(Dominate original) {
		info = "";
		this.compliant = true;

		info = original.info;
		compliant = original.compliant;
	}

	/**
	 * A node with any other name keeps info empty and marks the object non-compliant. The info
	 * attribute is optional, so when it is missing info stays an empty string.
	 */
	public Dominate(Node domNode) {
		info = "";
		compliant = true;

		String sAttrName;

		sAttrName = domNode.getNodeName();
		if( sAttrName.equals( "dominate" ) ) {
			NamedNodeMap clAttrList;
			Node clAttrNode;

			clAttrList = domNode.getAttributes();

			clAttrNode = clAttrList.getNamedItem("info");
			if( clAttrNode != null ) {
				info = clAttrNode.getNodeValue();
			}
		} else {
			compliant = false;
		}
		
	}

	public boolean isCompliant() {
		return this.compliant;
	}

	public Node addNode( Document domDoc) {

		Element domElementNode;

		// The element is only created, not attached, so the caller must append the returned node
		// where it belongs.
		domElementNode = domDoc.createElement("dominate");

		// An empty info writes no attribute, and reading that element back gives the same empty
		// info.
		if (!info.isEmpty()) {
			domElementNode.setAttribute("info", info);
		}

		return domElementNode;
	}
	
	public String getAttribute( String sName ) {
		String sRet = "";
		
		switch( sName ) {
			case "info":
				sRet = info;
				break;
	
			default:
				break;
			}
		
		return sRet;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String newValue) {
		this.info = newValue;
	}
}
