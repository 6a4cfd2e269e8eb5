/*
 * Holds one argument element, a text value with optional switch and host attributes, filled from a
 * DOM node or set directly and written back by addNode. The node constructor flags the object
 * non-compliant when the element text is empty, and Eclipse and Exe keep only compliant instances
 * when parsing. addNode omits any empty field, so a blank switch or host produces no attribute.
 */
package com.st.components.pdscmanager.xml.generators;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Implementation of the {@code <argument>} tag.
 */
public class Argument implements PdscXmlConstants
{
    private String argValue;
    private String cmdSwitch;
    private String host;
    /**
     * Cleared only by the node constructor, when an argument element has empty text; the copy
     * constructor carries it over and no setter changes it.
     */
    private boolean compliant;

    public Argument(final String argValue)
    {
        this.host = "";
        this.cmdSwitch = "";
        this.argValue = "";
        this.compliant = true;
        this.argValue = argValue;
    }

    /**
     * Copies each field including the compliance flag; Eclipse and Exe use this to give their
     * copies their own Argument objects.
     */
    public Argument(final Argument clArgument)
    {
        this.host = "";
        this.cmdSwitch = "";
        this.argValue = "";
        this.compliant = true;
        this.host = clArgument.host;
        this.cmdSwitch = clArgument.cmdSwitch;
        this.argValue = clArgument.argValue;
        this.compliant = clArgument.compliant;
    }

    public Argument(final Node clNode)
    {
        this.host = "";
        this.cmdSwitch = "";
        this.argValue = "";
        this.compliant = true;

        //Get node name
        final String sNodeName = clNode.getNodeName();
        // Any other node name leaves value, switch and host empty.
        if (sNodeName.equals("argument"))
        {
            // Get argument value
            if(!clNode.getTextContent().isEmpty())
            {
                this.argValue = clNode.getTextContent();
            }

            // Check if argument is not empty, otherwise xml not compliant
            if(!this.argValue.isEmpty())
            {

                // Attributes are read only after the text proved non-empty; for example text
                // out.hex with switch="-o" yields value out.hex, switch -o and host empty.
                final NamedNodeMap clNodeMap = clNode.getAttributes();
                if(clNodeMap.getNamedItem("switch")!=null)
                {
                    this.cmdSwitch = clNodeMap.getNamedItem("switch").getNodeValue();
                }
                if(clNodeMap.getNamedItem("host")!=null)
                {
                    this.host = clNodeMap.getNamedItem("host").getNodeValue();
                }

            }
            else
            {
                this.compliant = false;
            }

        }

    }

    public boolean isCompliant()
    {
        return this.compliant;
    }

    /**
     * Builds the element from the non-empty fields only, so an Argument read with no switch writes
     * none back; Eclipse.addNode and Exe.addNode append the returned node under their own element.
     */
    public Node addNode(final Document document)
    {
        Node childNode = null;

        // Create top node
        final Element elementNode = document.createElement("argument");

        // Add argument content and attributes if not empty
        if(!this.argValue.isEmpty()){
            elementNode.setTextContent(this.argValue);
        }

        if(!this.cmdSwitch.isEmpty()){
            elementNode.setAttribute("switch", this.cmdSwitch);
        }

        if(!this.host.isEmpty()){
            elementNode.setAttribute("host", this.host);
        }



        childNode = document.appendChild(elementNode);

        return childNode;
    }


    public String getArgument() {
        return this.argValue;
    }

    public void setArgument(final String argString) {
        this.argValue = argString;
    }

    public String getSwitch() {
        return this.cmdSwitch;
    }

    public void setSwitch(final String switchString) {
        this.cmdSwitch = switchString;
    }


    public String getHost() {
        return this.host;
    }

    public void setHost(final String hostString) {
        this.host = hostString;
    }

}
