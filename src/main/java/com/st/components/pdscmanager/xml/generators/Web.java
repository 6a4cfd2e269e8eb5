package com.st.components.pdscmanager.xml.generators;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of the {@code <web>} tag: the url of a web generator and its arguments.
 */
public class Web implements PdscXmlConstants
{
    private String url;
    private List<Argument> argumentList;
    private boolean compliant;

    /**
     * A node not named "web", or without a url, is not compliant and its arguments are not read.
     */
    public Web(final Node clNode)
    {
        // Starting empty lets the isEmpty check below cover both a missing and an empty url.
        this.url = "";
        this.argumentList = new ArrayList<>();
        this.compliant = true;
        if (clNode.getNodeName().equals(Element_WebCte)) {
            final NamedNodeMap clNodeMap = clNode.getAttributes();
            if (clNodeMap.getNamedItem(Attribute_WebUrlCte) != null) {
                this.url = clNodeMap.getNamedItem(Attribute_WebUrlCte).getNodeValue();
            }
            if (this.url.isEmpty()) {
                this.compliant = false;
            }
            // Arguments are read only for a compliant web node; otherwise the argument list stays
            // empty.
            if (this.compliant) {
                final NodeList clSubNodeList = clNode.getChildNodes();
                for (int iIndex = 0; iIndex < clSubNodeList.getLength(); ++iIndex) {
                    final Node clSubNode = clSubNodeList.item(iIndex);
                    // Children are matched by node name, so text nodes are skipped. Arguments that
                    // are not compliant are dropped without any report.
                    if (clSubNode.getNodeName().equals(Element_ArgumentCte)) {
                        final Argument clArgument = new Argument(clSubNode);
                        if (clArgument.isCompliant()) {
                            this.argumentList.add(clArgument);
                        }
                    }
                }
            }
        }
        else {
            this.compliant = false;
        }
    }

    public boolean isCompliant()
    {
        return this.compliant;
    }

    /**
     * Create the {@code <web>} node; the url is written even when empty, since it is required.
     */
    public Node addNode(final Document document)
    {
        final Element elementNode = document.createElement(Element_WebCte);
        elementNode.setAttribute(Attribute_WebUrlCte, this.url);
        for (final Argument clArgument : this.argumentList) {
            elementNode.appendChild(clArgument.addNode(document));
        }
        return elementNode;
    }
}
