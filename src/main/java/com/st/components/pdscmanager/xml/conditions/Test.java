package com.st.components.pdscmanager.xml.conditions;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Condition entry
 */
public class Test implements PdscXmlConstants {

	/** Type Test */
	private String m_sType = "";
	/** Attribute name list */
	private List<String> attributeList = new ArrayList<>();
	/** Attribute value list */
	private List<String> valueList = new ArrayList<>();

	/** Flag set once the post-condition has been evaluated */
	private boolean done=false;
	/** Compliant flag */
	private boolean m_bCompliant = true;

	/** Constructor with type and one attribute/value */
	public Test(String sType, String sAtttribute, String sValue) {
		m_sType = sType;
		attributeList.add(sAtttribute);
		valueList.add(sValue);
	}

	/**Constructeur par recopie */
	public Test(Test clTest) { 
		this.m_sType = clTest.m_sType;
		// Only the list contents are copied, so the two tests can be changed independently.
		this.attributeList.addAll( clTest.attributeList );
		this.valueList.addAll( clTest.valueList );
		// The done flag is carried over, so a copy taken mid-walk keeps its place.
		this.done = clTest.done;
		this.m_bCompliant = clTest.m_bCompliant;
	}
	
	/** Constructor with an XML accept, require or deny node */
	public Test(Node clNode) {
		// Check if it is an accept, require or deny node
		String sNodeName = clNode.getNodeName();

		// The node name becomes the type, so only these three element names yield a compliant
		// test.
		if (sNodeName.equals("accept") || sNodeName.equals("require") || sNodeName.equals("deny")) {
			// Get the node type
			m_sType = sNodeName;

			// Get all attributes
			NamedNodeMap clNodeMap = clNode.getAttributes();

			// For each attribute
			for (int iIndex = 0; iIndex < clNodeMap.getLength(); iIndex++) {
				Node clSubNode = clNodeMap.item(iIndex);

				attributeList.add(clSubNode.getNodeName());
				valueList.add(clSubNode.getNodeValue());
			}

			// A test without attributes is non-compliant
			if (attributeList.isEmpty()) {
				m_bCompliant = false;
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
	 * Get the internal 'done' flag to check if a post-condition is already evaluated or not.
	 * @return true if already evaluated
	 */
	public boolean getDone() {
		return done;
	}

	/**
	 * Set the internal 'done' flag to specify that the post-condition is already evaluated.
	 * <br>This methode call is like a lock
	 */
	public void setDone() {
		done = true;
	}

	/**
	 * Clear the Done flag
	 */
	public void clean() {
		done = false;
	}
	
	/**
	 * Return true if Post Contidion is final
	 * @return true is final
	 */
	public boolean isFinal() {
		// A test is final when no attribute is named condition; this is always the opposite of
		// hasCondition.
		return (attributeList.contains("condition")==false);
	}
	
	/**
	 * Core function called to create an XML node in the given document
	 * 
	 * @param document
	 *            where to add the new node
	 * @return new created XML Node
	 */
	public Node addNode(Document document) {
		// Create the main accept/require/deny node
		Element condNode = document.createElement(m_sType);

		// Add all attributes one by one
		for (int iIndex = 0; iIndex < attributeList.size(); iIndex++) {
			// Attributes are written back in list order; a duplicate name ends up with the value
			// of the last entry.
			condNode.setAttribute(attributeList.get(iIndex), valueList.get(iIndex));
		}

		return condNode;
	}

	/**
	 * @return condition type
	 */
	public String getType() {
		return m_sType;
	}

	/**
	 * Set the condition type
	 * 
	 * @param sType
	 *            the type to set
	 */
	public void setType(String sType) {
		m_sType = sType;
	}

	/**
	 * @return the list of attribute name
	 */
	public List<String> getAttributeList() {
		return attributeList;
	}

	/**
	 * Return true if the condition has a reference to an other condition, else return false
	 * @return true if condition includes
	 */
	public boolean hasCondition() {
		if (attributeList.contains("condition")) {
			return true;
		}
		return false;
	}

	/**
	 * Return the Id of the condition, else ""
	 * @return return "" if no condition
	 */
	public String getConditionId() {
		String conditionId="";
		
		if(hasCondition()) {
			// If several condition entries exist, only the first one's value is returned.
			conditionId =getValue("condition");
		}
		return conditionId;
	}

	/**
	 * Get an attribute name at a given index
	 * 
	 * @param iIndex
	 *            attribute index
	 * @return the attribute name, else ""
	 */
	public String getAttribute(int iIndex) {
		String sAttribute = "";

		if (iIndex >= 0 && iIndex < attributeList.size()) {
			sAttribute = attributeList.get(iIndex);
		}

		return sAttribute;
	}

	/**
	 * Get the value for the given attribute
	 * 
	 * @param sAttribute
	 *            attribute name
	 * @return the attribute value, else ""
	 */
	public String getValue(String sAttribute) {
		String sValue = "";

		// Only the first matching name is used, so duplicates added through addAttributeValue are
		// invisible to lookups.
		int iIndex = attributeList.indexOf(sAttribute);

		if (iIndex != -1) {
			sValue = valueList.get(iIndex);
		}

		return sValue;
	}

	/**
	 * Add a new attribute/value pair
	 * 
	 * @param sAttribute
	 *            attribute name
	 * @param sValue
	 *            attribute value
	 */
	public void addAttributeValue(String sAttribute, String sValue) {
		// No check for an existing name is made, so calling this twice with one name creates a
		// duplicate entry.
		attributeList.add(sAttribute);
		valueList.add(sValue);
	}

	/**
	 * Set an existing attribute with a new value
	 * 
	 * @param sAttribute
	 *            attribute to modify
	 * @param sValue
	 *            new value
	 * @return true if the attribute has been updated
	 */
	public boolean setAttributeValue(String sAttribute, String sValue) {
		boolean bRet = false;

		int iIndex = attributeList.indexOf(sAttribute);

		if (iIndex != -1) {
			valueList.set(iIndex, sValue);
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Remove an existing attribute/value
	 * 
	 * @param sAttribute
	 *            attribute name to remove
	 */
	public void removeAttribute(String sAttribute) {
		int iIndex = attributeList.indexOf(sAttribute);

		if (iIndex != -1) {
			// Both lists are trimmed at the same index to keep names and values paired; only the
			// first match is removed.
			attributeList.remove(iIndex);
			valueList.remove(iIndex);
		}
	}

}
