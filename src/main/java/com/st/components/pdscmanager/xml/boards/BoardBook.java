/*
 * Holds the attributes of one "book" element (category, name, title and an optional public value)
 * as strings and converts between them and a DOM node. An instance comes from explicit values, a
 * copy of another instance, or a parsed node; addNode then builds a fresh "book" element from the
 * current fields. Absent attributes stay empty, and empty fields are left out on output, so the
 * setters decide which attributes appear.
 */
package com.st.components.pdscmanager.xml.boards;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class BoardBook implements PdscXmlConstants {

    /**
     * Each field starts as an empty string, which addNode reads as "not set" and skips, so a
     * parsed book with no "public" attribute is written without one.
     */
    private String m_sCategory = "";
    private String m_sName = "";
    private String m_sTitle = "";
    private String m_sPublic = "";

    /**
     * Only the Node constructor clears this; books built from values or copied from a compliant
     * book stay compliant whatever their contents.
     */
    private boolean m_bCompliant = true;    // By default, the book is compliant

    /**
     * The public value stays empty here, so no "public" attribute is written until setPublic is
     * called.
     */
    public BoardBook(String sCategory, String sTitle, String sName) {
        this.m_sCategory = sCategory;
        this.m_sTitle = sTitle;
        this.m_sName = sName;
    }


    /**
     * Copies field by field, compliance flag included; since Strings are immutable, later setter
     * calls on either object do not affect the other.
     */
    public BoardBook(BoardBook clBoardBook) {
        m_sCategory = clBoardBook.m_sCategory;
        m_sName = clBoardBook.m_sName;
        m_sTitle = clBoardBook.m_sTitle;
        m_sPublic = clBoardBook.m_sPublic;

        m_bCompliant = clBoardBook.m_bCompliant;
    }


    /**
     * A node with any other name leaves all four fields empty and only marks the book
     * non-compliant; on a "book" node a missing attribute, even one commented as required, leaves
     * that field empty without affecting compliance.
     */
    public BoardBook(Node clNode) {

        // Check is tag "book":
        if (clNode.getNodeName().equals("book")) {

            // List of the parameters
            NamedNodeMap clNodeMap = clNode.getAttributes();

            // category: required parameters
            if (clNodeMap.getNamedItem("category") != null) {
                m_sCategory = clNodeMap.getNamedItem("category").getNodeValue();
            }

            // name: required parameters
            if (clNodeMap.getNamedItem("name") != null) {
                m_sName = clNodeMap.getNamedItem("name").getNodeValue();
            }

            // title: required parameters
            if (clNodeMap.getNamedItem("title") != null) {
                m_sTitle = clNodeMap.getNamedItem("title").getNodeValue();
            }

            // public: optional parameters
            if (clNodeMap.getNamedItem("public") != null) {
                m_sPublic = clNodeMap.getNamedItem("public").getNodeValue();
            }

        } else {
            m_bCompliant = false;
        }

    }


    public boolean isCompliant() {
        return m_bCompliant;
    }


    /**
     * The element is created in the given document but not attached; the caller must append it.
     * Example: category "Eval", empty name, title "Kit" gives an element with only category and
     * title attributes.
     */
    public Node addNode(Document document) {

        // Create the book element
        Element elementNode = document.createElement("book");

        // Add parameters
        // Category ==> required parameters
        if (!m_sCategory.isEmpty()) {
            elementNode.setAttribute("category", m_sCategory);
        }

        // Name ==> required parameters
        if (!m_sName.isEmpty()) {
            elementNode.setAttribute("name", m_sName);
        }

        // title ==> required parameters
        if (!m_sTitle.isEmpty()) {
            elementNode.setAttribute("title", m_sTitle);
        }

        // Public ==> optional parameters
        if (!m_sPublic.isEmpty()) {
            elementNode.setAttribute("public", m_sPublic);
        }

        // Return the value
        return elementNode;
    }


    public String getCategory() {
        return m_sCategory;
    }


    /**
     * No check is made; setting an empty string removes the category from addNode's output.
     */
    public void setCategory(String sCategory) {
        this.m_sCategory = sCategory;
    }


    public String getName() {
        return m_sName;
    }


    public void setName(String sName) {
        this.m_sName = sName;
    }


    public String getTitle() {
        return m_sTitle;
    }


    public void setTitle(String sTitle) {
        this.m_sTitle = sTitle;
    }


    public String getPublic() {
        return m_sPublic;
    }


    public void setPublic(String sPublic) {
        this.m_sPublic = sPublic;
    }

}
