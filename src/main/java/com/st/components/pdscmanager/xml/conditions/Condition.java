package com.st.components.pdscmanager.xml.conditions;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Pack description condition entry
 */
public class Condition implements PdscXmlConstants {

	/** The condition ID */
	private String m_sId = "";
	/** The condition description */
	private String m_sDescription = "";
	/** List of 'accept' post-conditions */
	private List<Test> acceptList = new ArrayList<>();
	/** List of 'require' post-conditions */
	private List<Test> requireList = new ArrayList<>();
	/** List of 'deny' post-conditions */
	private List<Test> denyList = new ArrayList<>();

	/** Flag to know if at least one 'accept' post-condition has a condition */
	private boolean acceptHasCondition = false;
	/** Flag to know if at least one 'require' post-condition has a condition */
	private boolean requireHasCondition = false;
	/** Flag to know if at least one 'deny' post-condition has a condition */
	private boolean denyHasCondition = false;
	
	/** Temporary variable to remind the compilation operation */
	private String operator="";
	
	/** Compliant flag */
	private boolean m_bCompliant = true;

	/** Constructor with ID and description fields */
	public Condition(String sId, String sDescription) {
		// No check is made here; an empty ID is only caught later by isCompliant when all three
		// lists are also empty.
		m_sId = sId;
		m_sDescription = sDescription;
	}

	/** Copy constructor */
	public Condition(Condition clCondition) {
		this.m_sId = clCondition.m_sId;
		this.m_sDescription = clCondition.m_sDescription;
		// The compliant flag is copied as it stands and not recomputed from the copied lists.
		this.m_bCompliant = clCondition.m_bCompliant;
		this.acceptHasCondition = clCondition.acceptHasCondition;
		this.requireHasCondition = clCondition.requireHasCondition;
		this.denyHasCondition = clCondition.denyHasCondition;
		
		// Each test is copied through its own copy constructor, so setting the done flag on the
		// copy's tests leaves this condition untouched.
		for (Test clAccept : clCondition.acceptList) {
			acceptList.add(new Test(clAccept) );
		}
		
		for (Test clRequire : clCondition.requireList) {
			requireList.add(new Test(clRequire) );
		}
		
		for (Test clDeny : clCondition.denyList) {
			denyList.add(new Test(clDeny) );
		}
	}

	/** Constructor with an XML condition node */
	public Condition(Node clNode) {
		// Check if it is a condition node
		String sNodeName = clNode.getNodeName();

		if (sNodeName.equals("condition")) {
			// Get the ID attribute
			NamedNodeMap clNodeMap = clNode.getAttributes();

			// A missing id attribute leaves the ID empty, which makes the whole condition
			// non-compliant and skips its children.
			if (clNodeMap.getNamedItem("id") != null) {
				m_sId = clNodeMap.getNamedItem("id").getNodeValue();
			}

			// An empty ID is non-compliant
			this.m_bCompliant = !m_sId.isEmpty();
			
			if (this.m_bCompliant) {

				// Get the sub nodes in the condition node
				NodeList clSubNodeList = clNode.getChildNodes();
				Node clSubNode;

				// For each condition
				for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
					// Check if it is a sub node
					clSubNode = clSubNodeList.item(iCount);

					// Child nodes other than these element names, such as whitespace text and
					// comments, fall through the switch and are ignored.
					switch (clSubNode.getNodeName()) {
					case "description":
						// Get the description node content
						m_sDescription = clSubNode.getTextContent();
						break;

					case "accept":
						// Create the 'accept' test
						Test clAccept = new Test(clSubNode);
						// Add the node only if it is compliant
						if (clAccept.isCompliant()) {
							acceptList.add(clAccept);
							// Update the condition flag variable
							if (clAccept.hasCondition()) {
								acceptHasCondition = true;
							}
						}
						break;

					case "require":
						// Create the 'require' test
						Test clRequire = new Test(clSubNode);
						// Add the node only if it is compliant
						if (clRequire.isCompliant()) {
							requireList.add(clRequire);
							// Update the condition flag variable
							if (clRequire.hasCondition()) {
								requireHasCondition = true;
							}
						}
						break;

					case "deny":
						// Create the 'deny' test
						Test clDeny = new Test(clSubNode);
						// Add the node only if it is compliant
						if (clDeny.isCompliant()) {
							denyList.add(clDeny);
							// Update the condition flag variable
							if (clDeny.hasCondition()) {
								denyHasCondition = true;
							}
						}
						break;
					}
				}
			}
		} else {
			// Not compliant
			this.m_bCompliant = false;
		}
	}

	/**
	 * Return true if all internal tests are final. i.e. they does not contain other conditions
	 * @return true if final
	 */
	public boolean isFinal() {
		// The flags are only set while parsing, so tests added later through the list setters or
		// getters do not change this result.
		return ((acceptHasCondition || requireHasCondition || denyHasCondition)==false);
	}
	
	/**
	 * Return the next condition id to decode.
	 * The accept list is checked first, then the require list and finally the deny list.
	 * @return next Condition Id, or null if none is left
	 */
	public String getNextId() {
		// Each call marks the returned test as done, so repeated calls walk through every nested
		// condition reference once; the done flags must be cleared on the tests before a second
		// full pass.
		String c = null;
		
		//By default the internal operator member variable is cleared
		operator="";
		
		//Sub-condition management (Accept Optional, & Require, Deny)
		//Optional, the accept list is evaluated first
		for ( Test test : acceptList) {		
			// Final tests hold no condition reference and are skipped; the first pending one found
			// ends the search for this call.
			if( (test.isFinal()==false) && (!test.getDone()) ) {			
				test.setDone();
				c = test.getConditionId();
				//Operator change to OR <> Optional
				operator="|";
				break;
			}			
		}		
	
		//If no more condition, then check the require list
		if (c==null)
		for ( Test test : requireList) {
			if( (test.isFinal()==false) && (!test.getDone()) ) {
				test.setDone();
				c = test.getConditionId();
				//Operator change to & <> Require
				operator="&";				
				break;
			}
		}
		
		//If no more condition, then check the Deny list
		if (c==null)
		for ( Test test : denyList) {
			if( (test.isFinal()==false) && (!test.getDone())) {
				test.setDone();
				c = test.getConditionId();
				//Operator change to & <> Deny
				operator="&";				
				break;
			}
		}
		
		return c;
	}

	/**
	 * Return true if the Component is compliant according the constraint defines in the PDSC XSD
	 * @return true is Compliant
	 */
	public boolean isCompliant() {
		// There is at least one test of condition
		if (!m_sId.isEmpty() && acceptList.isEmpty() && requireList.isEmpty() && denyList.isEmpty()) {
			m_bCompliant = false;
		}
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
		// Create the condition node
		Element condNode = document.createElement("condition");

		// The id attribute is always written, even when empty.
		condNode.setAttribute("id", m_sId);

		if (!m_sDescription.isEmpty()) {
			// Create the description node
			Node clNode = document.createElement("description");
			clNode.setTextContent(m_sDescription);
			condNode.appendChild(clNode);
		}

		// Add the accepted list
		for (Test clAccept : acceptList) {
			condNode.appendChild(clAccept.addNode(document));
		}

		// Add the require list
		for (Test clRequire : requireList) {
			condNode.appendChild(clRequire.addNode(document));
		}

		// Add the deny list
		for (Test clDeny : denyList) {
			condNode.appendChild(clDeny.addNode(document));
		}

		return condNode;
	}

	/**
	 * @return the Condition ID
	 */
	public String getId() {
		return m_sId;
	}

	/**
	 * @param sId
	 *            the Condition ID to set
	 */
	public void setId(String sId) {
		m_sId = sId;
	}

	/**
	 * @return the Condition description
	 */
	public String getDescription() {
		return m_sDescription;
	}

	/**
	 * @param sDescription
	 *            the Condition description to set
	 */
	public void setDescription(String sDescription) {
		m_sDescription = sDescription;
	}

	/**
	 * @return the acceptList
	 */
	public List<Test> getAcceptList() {
		// The live list is returned, so changes made through it affect this condition directly.
		return acceptList;
	}

	/**
	 * @param clAcceptList
	 *            the acceptList to set
	 */
	public void setAcceptList(List<Test> clAcceptList) {
		// The list is stored without copying and the hasCondition flags are not updated.
		this.acceptList = clAcceptList;
	}

	/**
	 * @return the requireList
	 */
	public List<Test> getRequireList() {
		return requireList;
	}

	/**
	 * @param clRequireList
	 *            the requireList to set
	 */
	public void setRequireList(List<Test> clRequireList) {
		this.requireList = clRequireList;
	}

	/**
	 * @return the denyList list
	 */
	public List<Test> getDenyList() {
		return denyList;
	}

	/**
	 * @param clDenyList
	 *            the denyList to set
	 */
	public void setDenyList(List<Test> clDenyList) {
		this.denyList = clDenyList;
	}

}
