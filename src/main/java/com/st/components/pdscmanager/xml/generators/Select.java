package com.st.components.pdscmanager.xml.generators;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Implementation of the {@code <select>} tag of a generator: the device (vendor, family, sub
 * family, name, variant, processor) the generator is selected for.
 */
public class Select implements PdscXmlConstants
{
    /**
     * Device attributes a select may carry, in the order they are written.
     */
    private static final String[] SELECT_ATTRIBUTES = {
        Attribute_DVendorCte, Attribute_DFamilyCte, Attribute_DSubFamilyCte, Attribute_DNameCte,
        Attribute_DVariantCte, Attribute_PNameCte
    };

    /**
     * Insertion order is kept, so attributes are written in SELECT_ATTRIBUTES order.
     */
    private Map<String, String> attributeMap;
    private boolean compliant;

    /**
     * A node not named "select" is not compliant; attributes other than the device ones are
     * ignored.
     */
    public Select(final Node clNode)
    {
        this.attributeMap = new LinkedHashMap<>();
        this.compliant = true;
        // Compliance depends only on the node name; a select with no device attributes is still
        // compliant.
        if (clNode.getNodeName().equals(Element_SelectCte)) {
            final NamedNodeMap clNodeMap = clNode.getAttributes();
            for (final String sAttribute : SELECT_ATTRIBUTES) {
                if (clNodeMap.getNamedItem(sAttribute) != null) {
                    // An attribute present with an empty value is kept and written back as empty.
                    this.attributeMap.put(sAttribute, clNodeMap.getNamedItem(sAttribute).getNodeValue());
                }
            }
        }
        else {
            // The attribute map stays empty, so addNode writes a bare select element.
            this.compliant = false;
        }
    }

    public boolean isCompliant()
    {
        return this.compliant;
    }

    /**
     * Create the {@code <select>} node with the attributes read.
     */
    public Node addNode(final Document document)
    {
        final Element elementNode = document.createElement(Element_SelectCte);
        for (final Map.Entry<String, String> entry : this.attributeMap.entrySet()) {
            elementNode.setAttribute(entry.getKey(), entry.getValue());
        }
        return elementNode;
    }
}
