package com.st.components.pdscmanager.xml.generators;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of the {@code <exe>} tag.
 */
public class Exe implements PdscXmlConstants {
	/**
	 * List of commands
	 */
	private List<Command> commandList;
	/**
	 * List of arguments
	 */
	private List<Argument> argumentList;

	/**
	 * Whether the content is compliant with the PDSC schema definition.
	 */
	private boolean compliant;

	public Exe() {
		commandList = new ArrayList<>();
		argumentList = new ArrayList<>();
		compliant = true;
	}

	/**
	 * Arguments and commands are copied one by one, so the new Exe shares no entries with the
	 * source.
	 */
	public Exe(final Exe C_clExe) {
		commandList = new ArrayList<>();
		argumentList = new ArrayList<>();
		compliant = true;
		compliant = C_clExe.compliant;

		for (Argument argument : C_clExe.getArgumentList()) {
			argumentList.add(new Argument(argument));
		}

		for (Command command : C_clExe.getCommandList()) {
			commandList.add(new Command(command));
		}

	}

    public Exe(final Node C_clNode)
    {
        commandList = new ArrayList<>();
        argumentList = new ArrayList<>();
        compliant = true;

        final String sNodeName = C_clNode.getNodeName();
        // Only a node named "exe" is read; other names mark it not compliant with empty lists.
        if (sNodeName.equals("exe")) {
            final NodeList clSubNodeList = C_clNode.getChildNodes();
            final int iCount = clSubNodeList.getLength();
            for (int iIndex = 0; iIndex < iCount; ++iIndex) {
                final Node clSubNode = clSubNodeList.item(iIndex);
                // Non-compliant arguments or commands are skipped, so an exe whose children all
                // fail is still compliant with empty lists.
                switch (clSubNode.getNodeName()) {
                    case "argument": {
                        final Argument clArgument = new Argument(clSubNode);
                        if (clArgument.isCompliant()) {
                            argumentList.add(clArgument);
                            break;
                        }
                        break;
                    }
                    case "command": {
                        final Command clCommand = new Command(clSubNode);
                        if (clCommand.isCompliant()) {
                            commandList.add(clCommand);
                            break;
                        }
                        break;
                    }
                }
            }
        } else {
            compliant = false;
        }
    }

	public boolean isCompliant() {
		return compliant;
	}

	/**
	 * Create the {@code <exe>} node.
	 * 
	 * @param document the root document used to create XML nodes.
	 * @return the created node.
	 */
	public Node addNode(final Document document) {
        final Element elementNode = document.createElement("exe");

        for (final Argument clArgument : argumentList) {
            // Each child element is first appended to the document and then moved here.
            elementNode.appendChild(clArgument.addNode(document));
        }

        for (final Command clCommand : commandList) {
            elementNode.appendChild(clCommand.addNode(document));
        }

        return elementNode;
	}

	/**
	 * The exe tag has no attributes.
	 * 
	 * @param C_sAttributeName the attribute name
	 * @return always an empty string
	 */
    public String getAttribute(final String C_sAttributeName)
    {
        return "";
    }

	/**
	 * @return the list of arguments associated with the exe section.
	 */
	public List<Argument> getArgumentList() {
		return argumentList;
	}

    public List<Command> getCommandList()
    {
        return this.commandList;
    }
}
