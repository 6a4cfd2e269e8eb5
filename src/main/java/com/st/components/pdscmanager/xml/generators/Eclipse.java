/*
 * Models an eclipse element naming a plugin, class and method, with a list of Argument children;
 * it is built from three strings, copied, or read from a DOM node, and written back by addNode.
 * Reading requires all three attributes to be non-empty; otherwise the object is non-compliant and
 * its children are never read. Each argument child is parsed by Argument's node constructor, and
 * only compliant ones are kept, in document order.
 */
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
 * Implementation of the {@code <eclipse>} tag.
 */
public class Eclipse implements PdscXmlConstants
{
    private String plugin;
    private String pluginClass;
    private String pluginMethod;
    /**
     * Returned as-is by getPluginArgumentList, so callers add or remove arguments through that
     * list; addNode writes them in list order.
     */
    private List<Argument> argumentList;
    private boolean compliant;

    /**
     * No check is made on the three strings, so the object counts as compliant whatever they hold.
     */
    public Eclipse(final String sPlugin, final String sPluginClass, final String sPluginMethod)
    {
        this.plugin = "";
        this.pluginClass = "";
        this.pluginMethod = "";
        this.argumentList = new ArrayList<>();
        this.compliant = true;
        this.plugin = sPlugin;
        this.pluginClass = sPluginClass;
        this.pluginMethod = sPluginMethod;
    }

    public Eclipse(final Eclipse clEclipse)
    {
        this.plugin = "";
        this.pluginClass = "";
        this.pluginMethod = "";
        this.argumentList = new ArrayList<>();
        this.compliant = true;
        this.plugin = clEclipse.plugin;
        this.pluginClass = clEclipse.pluginClass;
        this.pluginMethod = clEclipse.pluginMethod;
        this.compliant = clEclipse.compliant;
        // Each argument is rebuilt through Argument's copy constructor, so the two lists share no
        // Argument objects.
        for (final Argument clArgument : clEclipse.getPluginArgumentList()) {
            this.argumentList.add(new Argument(clArgument));
        }
    }

    public Eclipse(final Node clNode)
    {
        this.plugin = "";
        this.pluginClass = "";
        this.pluginMethod = "";
        this.argumentList = new ArrayList<>();
        this.compliant = true;
        final String sNodeName = clNode.getNodeName();
        if (sNodeName.equals("eclipse")) {
            final NamedNodeMap clNodeMap = clNode.getAttributes();
            if (clNodeMap.getNamedItem("plugin") != null) {
                this.plugin = clNodeMap.getNamedItem("plugin").getNodeValue();
            }
            if (clNodeMap.getNamedItem("class") != null) {
                this.pluginClass = clNodeMap.getNamedItem("class").getNodeValue();
            }
            if (clNodeMap.getNamedItem("method") != null) {
                this.pluginMethod = clNodeMap.getNamedItem("method").getNodeValue();
            }
            // An absent attribute leaves its field empty, so this one test catches both missing
            // and empty values; for example plugin and class set but no method gives a
            // non-compliant object with no arguments.
            if (this.plugin.isEmpty() || this.pluginClass.isEmpty() || this.pluginMethod.isEmpty()) {
                this.compliant = false;
            }
            if (this.compliant) {
                final NodeList clSubNodeList = clNode.getChildNodes();
                // The child list may also hold text and comment nodes, whose names match no case
                // and are skipped.
                for (int iCount = clSubNodeList.getLength(), iIndex = 0; iIndex < iCount; ++iIndex) {
                    final Node clSubNode = clSubNodeList.item(iIndex);
                    switch (clSubNode.getNodeName()) {
                        case "argument": {
                            final Argument clArgument = new Argument(clSubNode);
                            // A non-compliant argument, such as one with empty text, is dropped
                            // without affecting this object's own flag.
                            if (clArgument.isCompliant()) {
                                this.argumentList.add(clArgument);
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        }
        else {
            // A node with any other name marks the object non-compliant, and all fields stay
            // empty.
            this.compliant = false;
        }
    }

    public boolean isCompliant()
    {
        return this.compliant;
    }

    /**
     * Writes all three attributes even when empty, then one argument child per list entry; the
     * element is returned unattached, so the caller must append it.
     */
    public Node addNode(final Document document)
    {
        final Element elementNode = document.createElement("eclipse");
        elementNode.setAttribute("plugin", this.plugin);
        elementNode.setAttribute("class", this.pluginClass);
        elementNode.setAttribute("method", this.pluginMethod);
        for (final Argument clArgument : this.argumentList) {
            elementNode.appendChild(clArgument.addNode(document));
        }
        return elementNode;
    }

    /**
     * Maps the attribute names plugin, class and method to their fields; any other name, such as
     * host, returns an empty string.
     */
    public String getAttribute(final String sAttributeName)
    {
        String sValue = "";
        switch (sAttributeName) {
            case "plugin": {
                sValue = this.plugin;
                break;
            }
            case "class": {
                sValue = this.pluginClass;
                break;
            }
            case "method": {
                sValue = this.pluginMethod;
                break;
            }
        }
        return sValue;
    }

    public String getPluginClass()
    {
        return this.pluginClass;
    }

    public void setPluginClass(final String sPluginClass)
    {
        this.pluginClass = sPluginClass;
    }

    public String getPlugin()
    {
        return this.plugin;
    }

    public void setPlugin(final String sPlugin)
    {
        this.plugin = sPlugin;
    }

    public String getMethod()
    {
        return this.pluginMethod;
    }

    public void setMethod(final String sMethod)
    {
        this.pluginMethod = sMethod;
    }

    public List<Argument> getPluginArgumentList()
    {
        return this.argumentList;
    }
}
