/*
 * Holds the adapter and optional connector of one "debugInterface" element and converts between
 * them and a DOM node. Values come from the two-string constructor, a copy of another instance, or
 * a parsed node, and addNode builds a new element from the current fields. An empty field means
 * "absent" in both directions: a missing attribute leaves the field empty, and an empty field is
 * not written.
 */
package com.st.components.pdscmanager.xml.boards;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DebugInterface implements PdscXmlConstants {

    /**
     * Both default to empty so addNode's isEmpty checks cover attributes missing from a parsed
     * node.
     */
    private String m_sAdapter = "";      // debug adapter
    private String m_sConnector = "";    // optional: connector used to connect the debug adapter

    private boolean m_bCompliant = true;    // By default, the debug interface is compliant

    /**
     * Stores the values as given; an empty connector is simply omitted when written.
     */
    public DebugInterface(String sAdapter, String sConnector) {
        this.m_sAdapter = sAdapter;
        this.m_sConnector = sConnector;
    }


    public DebugInterface(DebugInterface clDebugInterface) {
        m_sAdapter = clDebugInterface.m_sAdapter;
        this.m_sConnector = clDebugInterface.m_sConnector;

        m_bCompliant = clDebugInterface.m_bCompliant;
    }


    /**
     * A node of another name leaves both fields empty and clears compliance; a missing adapter
     * attribute on a "debugInterface" node does not.
     */
    public DebugInterface(Node clNode) {

        // Check is tag "debugInterface":
        if (clNode.getNodeName().equals("debugInterface")) {

            // List of the parameters
            NamedNodeMap clNodeMap = clNode.getAttributes();

            // adapter parameter
            if (clNodeMap.getNamedItem("adapter") != null) {
                m_sAdapter = clNodeMap.getNamedItem("adapter").getNodeValue();
            }

            // connector parameter
            if (clNodeMap.getNamedItem("connector") != null) {
                m_sConnector = clNodeMap.getNamedItem("connector").getNodeValue();
            }
        } else {
            m_bCompliant = false;
        }

    }


    public boolean isCompliant() {
        return m_bCompliant;
    }


    /**
     * Returns an unattached element; the caller appends it to its parent. With adapter "ST-Link"
     * and an empty connector, only the adapter attribute is set.
     */
    public Node addNode(Document document) {

        // Create the debugInterface element
        Element elementNode = document.createElement("debugInterface");

        // Add parameters
        // m_sAdapter ==> adapter parameter
        if (!m_sAdapter.isEmpty()) {
            elementNode.setAttribute("adapter", m_sAdapter);
        }

        // m_sConnector ==> optional parameters
        if (!m_sConnector.isEmpty()) {
            elementNode.setAttribute("connector", m_sConnector);
        }

        // Return the value
        return elementNode;
    }


    /**
     * Getter for the adapter; setSmallPath below is its matching setter.
     */
    public String getAdapater() {
        return m_sAdapter;
    }


    /**
     * Sets the adapter.
     */
    public void setSmallPath(String sAdapter) {
        // Replaces the adapter; passing an empty string drops the adapter attribute from addNode's
        // output.
        this.m_sAdapter = sAdapter;
    }


    public String getConnector() {
        return m_sConnector;
    }


    public void setConnector(String sConnector) {
        this.m_sConnector = sConnector;
    }

}
