/*
 * Models a repository element, which has a required type attribute and an optional URI held as the
 * element's text. Objects come from a type string, a copy, or a DOM node, and addNode writes one
 * back into a document. compliant is false when the node had another name or lacked a non-empty
 * type.
 */
package com.st.components.pdscmanager.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Repository implements PdscXmlConstants {

	private String type;
	private String repoUri;
	private boolean compliant;

	public Repository(String newValue) {
		type = "";
		repoUri = "";
		compliant = true;

		type = newValue;
	}

	public Repository(Repository original) {
		type = "";
		repoUri = "";
		compliant = true;

		type = original.type;
		repoUri = original.repoUri;
		this.compliant = original.compliant;
	}

	public Repository(Node domNode) {
		type = "";
		repoUri = "";
		compliant = true;

		String sAttrName;

		sAttrName = domNode.getNodeName();
		if (sAttrName.equals("repository")) {
			NamedNodeMap clAttrList;
			Node clAttrNode;

			clAttrList = domNode.getAttributes();

			clAttrNode = clAttrList.getNamedItem("type");
			if (clAttrNode != null) {
				type = clAttrNode.getNodeValue();
			}
			// A missing type attribute also lands here, because type starts as an empty string.
			if (type.isEmpty()) {
				compliant = false;
			}

			// The URI is the node's whole text content, which includes the text of any child
			// elements.
			if( !domNode.getTextContent().isEmpty() ) {
				repoUri = domNode.getTextContent();
			}
		} else {
			compliant = false;
		}
	}

	public boolean isCompliant() {
		return this.compliant;
	}
	public Node addNode(Document domDoc) {
		// <repository type="repoType" >uri</repository>

		Element domElementNode;
		Node domNode = null;

		domElementNode = domDoc.createElement("repository");

		// The type attribute is written even when it is empty, unlike Dominate, which omits an
		// empty info.
		domElementNode.setAttribute("type", type);

		if( !repoUri.isEmpty() ) {
			domElementNode.setTextContent( repoUri );
		}
		// The new element is appended to the document itself rather than to a parent element, and
		// the node returned by appendChild is handed back.
		domNode = domDoc.appendChild(domElementNode);

		return domNode;
	}
	
	/**
	 * Only type can be read by name; any other name returns an empty string, so the URI must be
	 * read with getRepositoryUri.
	 */
	public String getAttribute( String newValue ) {
		String sRet = "";

		switch( newValue ) {
			case "type":
				sRet = type;
				break;

			default:
				break;
			}
		return sRet;
	}

	public String getType() {
		return type;
	}

	public void setType(String newValue) {
		this.type = newValue;
	}

	public String getRepositoryUri() {
		return repoUri;
	}

	public void setRepoUri(String newValue) {
		this.repoUri = newValue;
	}

}
