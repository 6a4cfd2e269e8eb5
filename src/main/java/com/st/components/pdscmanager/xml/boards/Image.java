/*
 * Holds the small and large paths and public value of one "image" element and converts between
 * them and a DOM node. An instance is built from two paths, copied from another image, or read
 * from a parsed node; addNode then creates a new "image" element from the current fields. A field
 * left empty, whether because the attribute was absent or because a setter cleared it, is not
 * written, so the setters control which attributes the output element carries.
 */
package com.st.components.pdscmanager.xml.boards;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Image implements PdscXmlConstants {

    /**
     * Empty by default; addNode treats an empty value as "not set".
     */
    private String m_sSmall = "";
    private String m_sLarge = "";
    private String m_sPublic = "";

    private boolean m_bCompliant = true;    // By default, the image is compliant

    /**
     * The public value is left empty, so no "public" attribute is written unless setPublic is
     * called.
     */
    public Image(String sSmallPath, String sLargePath) {
        this.m_sSmall = sSmallPath;
        this.m_sLarge = sLargePath;
    }


    public Image(Image clImage) {
        m_sSmall = clImage.m_sSmall;
        m_sLarge = clImage.m_sLarge;
        m_sPublic = clImage.m_sPublic;

        m_bCompliant = clImage.m_bCompliant;
    }


    /**
     * Only the node name decides compliance: a non-"image" node leaves all fields empty and clears
     * the flag, while an "image" node with no attributes stays compliant with all fields empty.
     */
    public Image(Node clNode) {

        // Check is tag "image":
        if (clNode.getNodeName().equals("image")) {

            // List of the parameters
            NamedNodeMap clNodeMap = clNode.getAttributes();

            // Smallpath parameter
            if (clNodeMap.getNamedItem("small") != null) {
                m_sSmall = clNodeMap.getNamedItem("small").getNodeValue();
            }

            // Largepath parameter
            if (clNodeMap.getNamedItem("large") != null) {
                m_sLarge = clNodeMap.getNamedItem("large").getNodeValue();
            }

            // Public parameter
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
     * The new element is not attached to the document; the caller must append it. With small
     * "s.png", an empty large path and public "true", the element gets small and public attributes
     * only.
     */
    public Node addNode(Document document) {

        // Create the image element
        Element elementNode = document.createElement("image");

        // Add parameters
        // SmallPath ==> small parameter
        if (!m_sSmall.isEmpty()) {
            elementNode.setAttribute("small", m_sSmall);
        }

        // LargePath ==> optional parameters
        if (!m_sLarge.isEmpty()) {
            elementNode.setAttribute("large", m_sLarge);
        }

        // Public ==> optional parameters
        if (!m_sPublic.isEmpty()) {
            elementNode.setAttribute("public", m_sPublic);
        }

        // Return the value
        return elementNode;

    }


    public String getSmallPath() {
        return m_sSmall;
    }


    /**
     * An empty path given here removes the small attribute from the next addNode output.
     */
    public void setSmallPath(String sSmallPath) {
        this.m_sSmall = sSmallPath;
    }


    public String getLargePath() {
        return m_sLarge;
    }


    public void setLargePath(String sLargePath) {
        this.m_sLarge = sLargePath;
    }


    public String getPublic() {
        return m_sPublic;
    }


    public void setPublic(String sPublic) {
        this.m_sPublic = sPublic;
    }

}
