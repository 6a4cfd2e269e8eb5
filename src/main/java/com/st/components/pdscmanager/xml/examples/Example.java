/*
 * Reads an <example> DOM node into fields, and addNode writes those fields back as a new node. The
 * constructor copies the listed attributes, the description text, each board's attributes, the
 * attributes of each environment in the project, and each item of the attributes section. addNode
 * rebuilds the element from that stored state alone, so the node it writes holds only what was
 * read. The static helpers copy attributes and child elements in both directions.
 */
package com.st.components.pdscmanager.xml.examples;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of the {@code <example>} tag: a project shipped in the pack, with its
 * description, the boards it runs on, the environments it is given for and its attributes
 * (categories, components, keywords).
 */
public class Example implements PdscXmlConstants
{
	/**
	 * Only these attributes are kept, and the map is filled in this order, which is also the order
	 * they are written back.
	 */
	private static final String[] EXAMPLE_ATTRIBUTES = {
		Attribute_NameCte, Attribute_DocCte, Attribute_FolderCte, Attribute_ArchiveCte,
		Attribute_VersionCte, Attribute_PublicCte
	};

	private Map<String, String> exampleAttributes = new LinkedHashMap<>();
	private String description = "";
	private List<Map<String, String>> boardsList = new ArrayList<>();
	private List<Map<String, String>> environmentsList = new ArrayList<>();
	/** Children of the attributes section: element name and its attributes or text. */
	private List<String> attributeItemNames = new ArrayList<>();
	/**
	 * Runs in step with attributeItemNames: index i holds the attributes of item i, or its text
	 * under the key "" when it had no attributes.
	 */
	private List<Map<String, String>> attributeItemValues = new ArrayList<>();
	private boolean compliant = true;

	/**
	 * The name, doc and folder attributes are required; without one of them the example is not
	 * compliant.
	 */
	public Example(Node clNode)
	{
		// A node with another name leaves every field empty.
		if (clNode.getNodeName().equals(Element_ExampleCte))
		{
			NamedNodeMap clNodeMap = clNode.getAttributes();
			for (String sAttribute : EXAMPLE_ATTRIBUTES)
			{
				if (clNodeMap.getNamedItem(sAttribute) != null)
				{
					exampleAttributes.put(sAttribute, clNodeMap.getNamedItem(sAttribute).getNodeValue());
				}
			}
			// A missing attribute falls back to empty, so name="" fails just like a missing name.
			compliant = !exampleAttributes.getOrDefault(Attribute_NameCte, "").isEmpty()
					&& !exampleAttributes.getOrDefault(Attribute_DocCte, "").isEmpty()
					&& !exampleAttributes.getOrDefault(Attribute_FolderCte, "").isEmpty();

			// Child nodes include text and comment nodes; they reach the default case and are
			// skipped.
			NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
			{
				Node clSubNode = clSubNodeList.item(iCount);
				switch (clSubNode.getNodeName())
				{
					case Element_DescriptionCte:
						// A second description replaces the first.
						description = clSubNode.getTextContent();
						break;
					case Element_ExampleBoardCte:
						boardsList.add(getAttributes(clSubNode));
						break;
					case Element_ProjectCte:
						// Only environment children of the project are kept; any other child of it
						// is dropped on rewrite.
						for (Node clEnvNode : getElements(clSubNode))
						{
							if (clEnvNode.getNodeName().equals(Element_EnvironmentCte))
							{
								environmentsList.add(getAttributes(clEnvNode));
							}
						}
						break;
					case Element_AttributesCte:
						for (Node clItemNode : getElements(clSubNode))
						{
							Map<String, String> values = getAttributes(clItemNode);
							// category and keyword carry text, component carries attributes
							if (values.isEmpty())
							{
								// An item with attributes loses its text. An item with neither
								// attributes nor text is stored as empty text.
								values.put("", clItemNode.getTextContent());
							}
							attributeItemNames.add(clItemNode.getNodeName());
							attributeItemValues.add(values);
						}
						break;
					default:
						break;
				}
			}
		}
		else
		{
			// The object is still usable; addNode would then write an <example> holding only an
			// empty project element.
			compliant = false;
		}
	}

	public boolean isCompliant()
	{
		return compliant;
	}

	/**
	 * Create the {@code <example>} node; the project element is always written, the description
	 * and attributes only when read.
	 */
	public Node addNode(Document document)
	{
		// Children are written as description, boards, project, attributes, whatever order they
		// had when read.
		Element elementNode = document.createElement(Element_ExampleCte);
		setAttributes(elementNode, exampleAttributes);
		if (!description.isEmpty())
		{
			Element subNode = document.createElement(Element_DescriptionCte);
			subNode.setTextContent(description);
			elementNode.appendChild(subNode);
		}
		for (Map<String, String> board : boardsList)
		{
			Element subNode = document.createElement(Element_ExampleBoardCte);
			setAttributes(subNode, board);
			elementNode.appendChild(subNode);
		}
		Element projectNode = document.createElement(Element_ProjectCte);
		for (Map<String, String> environment : environmentsList)
		{
			Element subNode = document.createElement(Element_EnvironmentCte);
			setAttributes(subNode, environment);
			projectNode.appendChild(subNode);
		}
		elementNode.appendChild(projectNode);
		if (!attributeItemNames.isEmpty())
		{
			Element attributesNode = document.createElement(Element_AttributesCte);
			for (int i = 0; i < attributeItemNames.size(); i++)
			{
				Element subNode = document.createElement(attributeItemNames.get(i));
				Map<String, String> values = attributeItemValues.get(i);
				// The "" key picks text content over attributes, matching how the constructor
				// stored the item.
				if (values.containsKey(""))
				{
					subNode.setTextContent(values.get(""));
				}
				else
				{
					setAttributes(subNode, values);
				}
				attributesNode.appendChild(subNode);
			}
			elementNode.appendChild(attributesNode);
		}
		return elementNode;
	}

	/**
	 * Copies every attribute of the node into a new map that keeps the order the NamedNodeMap
	 * gives.
	 */
	private static Map<String, String> getAttributes(Node node)
	{
		Map<String, String> values = new LinkedHashMap<>();
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			values.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		return values;
	}

	/**
	 * Keeps only element children, so whitespace text and comments between items are not treated
	 * as items.
	 */
	private static List<Node> getElements(Node node)
	{
		List<Node> elements = new ArrayList<>();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				elements.add(children.item(i));
			}
		}
		return elements;
	}

	private static void setAttributes(Element element, Map<String, String> values)
	{
		for (Map.Entry<String, String> entry : values.entrySet())
		{
			element.setAttribute(entry.getKey(), entry.getValue());
		}
	}
}
