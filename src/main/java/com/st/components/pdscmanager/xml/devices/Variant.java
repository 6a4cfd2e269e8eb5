package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML Specification of the "variant" element.
 *
 */
public class Variant implements PdscXmlConstants {

	private String m_sDVariant = "";

	private String m_sDescription = "";

	private boolean m_bCompliant = true;

	private List<DeviceBook> m_clBookList = new ArrayList<>();

	private List<DeviceFeature> featureList = new ArrayList<>();

	/**
	 * @param sDescription
	 *            - The description to use.
	 */
	public Variant(String sDescription) {
		// The variant name stays empty here, yet addNode still writes "Dvariant" with that empty
		// value.
		this.m_sDescription = sDescription;
	}

	/**
	 * @param clVariant
	 *            - The Variant object to copy
	 */
	public Variant(Variant clVariant) {
		// The book and feature lists are deep-copied element by element, so changes to the copy's
		// entries do not affect the source.
		this.m_sDVariant = clVariant.m_sDVariant;
		this.m_sDescription = clVariant.m_sDescription;
		this.m_bCompliant = clVariant.m_bCompliant;

		for (DeviceBook clBook : clVariant.m_clBookList) {
			this.m_clBookList.add(new DeviceBook(clBook));
		}

		for (DeviceFeature clFeature : clVariant.featureList) {
			this.featureList.add(new DeviceFeature(clFeature));
		}
	}

	/**
	 * @param clNode
	 *            - The 'variant' XML node to parse.
	 */
	public Variant(Node clNode) {
		// name
		String sNodeName = clNode.getNodeName();
		if (sNodeName.equals("variant")) {
			// attributes
			NamedNodeMap clNodeMap = clNode.getAttributes();
			if (clNodeMap.getNamedItem("Dvariant") != null) {
				this.m_sDVariant = clNodeMap.getNamedItem("Dvariant").getNodeValue();
			}

			// "Dvariant" is required. Without it, the object is flagged non-compliant and child
			// elements are not parsed, so the lists stay empty.
			if (this.m_sDVariant.isEmpty()) {
				this.m_bCompliant = false;
			} else {
				// parsing child elements
				NodeList clSubNodeList = clNode.getChildNodes();
				// Child nodes include text and comment nodes; their names match no case and they
				// are ignored.
				for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
					Node clSubNode = clSubNodeList.item(iCount);
					switch (clSubNode.getNodeName()) {
						case "description":
							// A later "description" child overwrites an earlier one, so the last
							// description wins.
							this.m_sDescription = clSubNode.getTextContent();
							break;
						case "book":
							DeviceBook clBook = new DeviceBook(clSubNode);
							// Non-compliant books and features are dropped silently; they do not
							// make the variant non-compliant.
							if (clBook.isCompliant())
								this.m_clBookList.add(clBook);
							break;
						case "feature":
							DeviceFeature clFeature = new DeviceFeature(clSubNode);
							if (clFeature.isCompliant())
								this.featureList.add(clFeature);
							break;
						default:
							// Unknown element
					}
				}
			}
		} else {
			// A node not named "variant" yields a non-compliant object with empty name and lists.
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
		Element clNodeElement = document.createElement("variant");

		// Output order is books, then the description, then features, regardless of the order in
		// the parsed source.
		clNodeElement.setAttribute("Dvariant", this.m_sDVariant);
		for (DeviceBook clBook : this.m_clBookList) {
			// Each child element is produced by the book or feature builder and attached here,
			// beneath this variant.
			clNodeElement.appendChild(clBook.addNode(document));
		}

		if (!this.m_sDescription.isEmpty()) {
			Node subNode = document.createElement("description");
			subNode.setTextContent(this.m_sDescription);
			clNodeElement.appendChild(subNode);
		}

		for (DeviceFeature feature : this.featureList) {
			clNodeElement.appendChild(feature.addNode(document));
		}

		return clNodeElement;
	}

	/**
	 * Returns the value of the given attribute, or an empty string if it is unknown.
	 */
	public String getAttribute(String sAttributeName) {
		String sValue = "";
		// Only "Dvariant" is recognised; any other name returns an empty string, which callers
		// cannot tell apart from an empty value.
		switch (sAttributeName) {
			case "Dvariant":
				sValue = this.m_sDVariant;
				break;
			default:
		}
		return sValue;
	}

	/*
	 * Getters & Setters
	 */

	public String getDVariant() {
		return m_sDVariant;
	}

	public void setDVariant(String sDVariant) {
		this.m_sDVariant = sDVariant;
	}

	public String getDescription() {
		return m_sDescription;
	}

	public void setDescription(String sDescription) {
		this.m_sDescription = sDescription;
	}

	public List<DeviceBook> getBookList() {
		// Returns the internal list itself, so changes made by the caller alter this variant.
		return m_clBookList;
	}

	public void setBookList(List<DeviceBook> clBookList) {
		// Stores the given list reference without copying it; a null list would make addNode and
		// the copy constructor fail when they iterate.
		this.m_clBookList = clBookList;
	}

	public List<DeviceFeature> getDeviceFeatureList() {
		return featureList;
	}

	public void setDeviceFeatureList(List<DeviceFeature> clFeatureList) {
		this.featureList = clFeatureList;
	}
}
