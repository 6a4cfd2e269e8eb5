package com.st.components.pdscmanager.xml.generators;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Implementation of the {@code <command>} tag.
 */
public class Command implements PdscXmlConstants {
	/**
	 * Command string
	 */
	private String cmdValue;
	/**
	 * Host attribute string
	 */
	private String host;

	/**
	 * Whether the content is compliant with the PDSC schema definition.
	 */
	private boolean compliant;

	/**
	 * Stored as given, so a null command makes addNode throw on isEmpty.
	 */
	public Command(final String command) {
		host = "";
		cmdValue = "";
		compliant = true;
		cmdValue = command;
	}

	public Command(final Command clCommand) {
		host = "";
		cmdValue = "";
		compliant = true;
		host = clCommand.host;
		cmdValue = clCommand.cmdValue;
		compliant = clCommand.compliant;
	}

    /**
     * A node not named "command" leaves the fields empty and compliant true.
     */
    public Command(final Node clNode)
    {
        host = "";
        cmdValue = "";
        compliant = true;

        final String sNodeName = clNode.getNodeName();
        if (sNodeName.equals("command")) {
            // Get command value
            if (!clNode.getTextContent().isEmpty()) {
                this.cmdValue = clNode.getTextContent();
            }

            // Check if command is not empty, otherwise xml not compliant
            if (!this.cmdValue.isEmpty()) {
                final NamedNodeMap clNodeMap = clNode.getAttributes();
                if (clNodeMap.getNamedItem("host") != null) {
                    this.host = clNodeMap.getNamedItem("host").getNodeValue();
                }

            } else {
                compliant = false;
            }
        }
    }

	public boolean isCompliant() {
		return compliant;
	}

	/**
	 * Create the {@code <command>} node.
	 * 
	 * @param document the root document used to create XML nodes.
	 * @return the created node.
	 */
	public Node addNode(final Document document) {
	    final Element elementNode = document.createElement("command");
	    if(!cmdValue.isEmpty())
        {
            elementNode.setTextContent(cmdValue);
        }
	    
        if (!host.isEmpty()) {
            elementNode.setAttribute("host", host);
        }
		
        // Appends directly to the document, so this succeeds only while the document has no root
        // element yet.
        return document.appendChild(elementNode);
	}

	/**
	 * @return the command string
	 */
	public String getCommand() {
		return cmdValue;
	}

	/**
	 * Set the command string.
	 * 
	 * @param cmd the command to set
	 */
	public void setCommand(final String cmd) {
		this.cmdValue = cmd;
	}

	/**
	 * @return the host attribute.
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Set the host attribute.
	 * 
	 * @param hostString the host to set
	 */
	public void setHost(final String hostString) {
		host = hostString;
	}
}
