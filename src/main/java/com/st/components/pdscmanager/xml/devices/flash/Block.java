/*
 * Holds one flash "block" entry: a size, a repeat count and an optional arg, all kept as strings.
 * It is built from values, copied from another Block, or read from a DOM node, and addNode writes
 * it back as a "block" element. FlashInfo keeps these in its MemBlock list next to Gap entries.
 */
package com.st.components.pdscmanager.xml.devices.flash;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Block extends MemBlock implements PdscXmlConstants
{
	private String count = "";
	private String arg = "";
	
	public Block(String size, String count)
	{
		super(size);

		this.count = count;
	}

	public Block(Block block)
	{
		super(block);
		this.count = block.count;
		this.arg = block.arg;
	}

	@Override
	public Block clone()
	{
		Block clone = new Block(this);

		return clone;
	}

	/**
	 * Reads size, count and arg from the node's attributes. The block is marked non-compliant if
	 * the node is not named "block", or if size or count is absent or empty, and FlashInfo drops
	 * such blocks.
	 */
	public Block(Node node)
	{
		final String name = node.getNodeName();
		
		if (name.equals("block") == true)
		{
			final NamedNodeMap nodeMap = node.getAttributes();
			
			if (nodeMap.getNamedItem("size") != null)
			{
				setSize(nodeMap.getNamedItem("size").getNodeValue());
			}
			if (nodeMap.getNamedItem("count") != null)
			{
				count = nodeMap.getNamedItem("count").getNodeValue();
			}
			if (nodeMap.getNamedItem("arg") != null)
			{
				arg = nodeMap.getNamedItem("arg").getNodeValue();
			}
			
			if (getSize().isEmpty() | count.isEmpty())
			{
				this.compliant = false;
			}
		}
		else
		{
			this.compliant = false;
		}
	}

	@Override
	public Node addNode(Document document)
	{
		final Element element = document.createElement("block");
		
		element.setAttribute("size", getSize());
		element.setAttribute("count", count);
		// arg is optional, so an empty value writes no attribute, while size and count are written
		// even when empty.
		if (arg.isEmpty() == false)
		{
			element.setAttribute("arg", arg);
		}
		final Node node = document.appendChild(element);
		
		return node;
	}
	
	/**
	 * Any name other than size, count or arg returns the empty string.
	 */
	public String getAttribute(String attribute)
	{
		String value = "";
		
		switch (attribute)
		{
			case "size":
			value = getSize();
			break;

			case "count":
			value = count;
			break;

			case "arg":
			value = arg;
			break;
		}
	
		return value;
	}

    public String getCount()
	{
		return count;
	}

	public void setCount(String count)
	{
		this.count = count;
	}

	public String getArg()
	{
		return arg;
	}

	public void setArg(String arg)
	{
		this.arg = arg;
	}
}
