/*
 * Represents a "gap" entry in a flash layout and carries only a size. It is read from a "gap"
 * node, copied or cloned, and written back by addNode as a "gap" element with a size attribute.
 * FlashInfo keeps it in its MemBlock list beside Block.
 */
package com.st.components.pdscmanager.xml.devices.flash;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Gap extends MemBlock implements PdscXmlConstants
{
    private boolean compliant = true;
    public Gap(String size)
	{
		super(size);
	}

	public Gap(Gap gap)
	{
		super(gap);
	}

	@Override
	public Gap clone()
	{
		Gap clone = new Gap(this);

		return clone;
	}

	/**
	 * Non-compliant when the node is not "gap" or its size is absent or empty; FlashInfo then
	 * leaves it out.
	 */
	public Gap(Node node)
	{
		final String name = node.getNodeName();
		
		if (name.equals("gap") == true)
		{
			final NamedNodeMap nodeMap = node.getAttributes();
			
			if (nodeMap.getNamedItem("size") != null)
			{
				setSize(nodeMap.getNamedItem("size").getNodeValue());
			}
			
			if (getSize().isEmpty())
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
	public boolean isCompliant()
	{
		return compliant;
	}

	@Override
	public Node addNode(Document document)
	{
		final Element element = document.createElement("gap");
		
		element.setAttribute("size", getSize());

		final Node node = document.appendChild(element);
		
		return node;
	}
	
	public String getAttribute(String attribute)
	{
		String value = "";
		
		switch (attribute)
		{
			case "size":
			value = getSize();
			break;
		}
	
		return value;
	}

}
