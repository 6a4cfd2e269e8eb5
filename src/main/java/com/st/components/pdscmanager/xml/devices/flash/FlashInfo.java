/*
 * Models a "flashinfo" element. It has three required attributes (name, start, pagesize), five
 * optional ones, and an ordered list of Gap and Block children that describe the memory layout.
 * The Node constructor reads the attributes and children and keeps only compliant children.
 * addNode writes the attributes, then each child in list order through MemBlock.addNode. The copy
 * constructor clones each MemBlock, so the copy's list holds its own entries.
 */
package com.st.components.pdscmanager.xml.devices.flash;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlashInfo implements PdscXmlConstants
{
	private String name = "";
	private String start = "";
	private String pagesize = "";
	private String blankval = "";
	private String filler = "";
	private String ptime = "";
	private String etime = "";
	private String pname = "";
	
	/**
	 * Gap and Block entries in the order they appeared in the XML; addNode writes them in this
	 * order.
	 */
	List<MemBlock> memBlockList = new ArrayList<MemBlock>();

	/**
	 * Cleared by the Node constructor when the node is not "flashinfo" or a required attribute is
	 * empty.
	 */
	private boolean compliant = true;

	public FlashInfo(String name, String start, String pagesize)
	{
		this.name = name;
		this.start = start;
		this.pagesize = pagesize;
	}

	/**
	 * Copies the scalar fields and the compliance flag, then deep-copies the list through each
	 * entry's clone, which calls the Gap or Block copy constructor.
	 */
	public FlashInfo(FlashInfo flashInfo)
	{
		this.name = flashInfo.name;
		this.start = flashInfo.start;
		this.pagesize = flashInfo.pagesize;
		this.blankval = flashInfo.blankval;
		this.filler = flashInfo.filler;
		this.ptime = flashInfo.ptime;
		this.etime = flashInfo.etime;
		this.pname = flashInfo.pname;
		this.compliant = flashInfo.compliant;
		
		for (MemBlock memBlock : flashInfo.memBlockList)
		{
			memBlockList.add(memBlock.clone());
		}
	}
	
	public FlashInfo(Node node)
	{
		final String name = node.getNodeName();
		
		if (name.equals("flashinfo") == true)
		{
			final NamedNodeMap nodeMap = node.getAttributes();
			
			if (nodeMap.getNamedItem("name") != null)
			{
				this.name = nodeMap.getNamedItem("name").getNodeValue();
			}
			if (nodeMap.getNamedItem("start") != null)
			{
				this.start = nodeMap.getNamedItem("start").getNodeValue();
			}
			if (nodeMap.getNamedItem("pagesize") != null)
			{
				this.pagesize = nodeMap.getNamedItem("pagesize").getNodeValue();
			}
			
			// A missing required attribute keeps its "" initializer, so this one test catches both
			// absent and empty values. For example, a flashinfo with name and start but no
			// pagesize is non-compliant.
			if (this.name.isEmpty() | this.start.isEmpty() | this.pagesize.isEmpty())
			{
				this.compliant = false;
			}
			
			// Optional attributes and children are read only when the required ones are present;
			// otherwise the object keeps just the required values that were found.
			if (this.compliant == true)
			{
				if (nodeMap.getNamedItem("blankval") != null)
				{
					this.blankval = nodeMap.getNamedItem("blankval").getNodeValue();
				}
				if (nodeMap.getNamedItem("filler") != null)
				{
					this.filler = nodeMap.getNamedItem("filler").getNodeValue();
				}
				if (nodeMap.getNamedItem("ptime") != null)
				{
					this.ptime = nodeMap.getNamedItem("ptime").getNodeValue();
				}
				if (nodeMap.getNamedItem("etime") != null)
				{
					this.etime = nodeMap.getNamedItem("etime").getNodeValue();
				}
				// The optional attribute is read, written and looked up as "Pname", with a capital
				// P, in all three places.
				if (nodeMap.getNamedItem("Pname") != null)
				{
					this.pname = nodeMap.getNamedItem("Pname").getNodeValue();
				}

				// Children other than gap and block, such as whitespace text nodes, match no case
				// and are ignored.
				final NodeList nodeList = node.getChildNodes();
				final int nodes = nodeList.getLength();
				
				for (int counter = 0; counter < nodes; ++counter)
				{
					final Node subNode = nodeList.item(counter);

					switch (subNode.getNodeName())
					{
						case "gap":
						final Gap gap = new Gap(subNode);
						// A non-compliant child is left out without notice, so the list can hold
						// fewer entries than the XML had.
						if (gap.isCompliant() == true)
						{
							this.memBlockList.add(gap);
						}
						break;

						case "block":
						final Block block = new Block(subNode);
						if (block.isCompliant() == true)
						{
							this.memBlockList.add(block);
						}
						break;
					}
				}
			}
		}
		else
		{
			this.compliant = false;
		}
	}
	
	public boolean isCompliant()
	{
		return compliant;
	}

	/**
	 * name, start and pagesize are written even if empty, and optional attributes only when
	 * non-empty. The element is returned for the caller to attach.
	 */
	public Node addNode(Document document)
	{
		final Element element = document.createElement("flashinfo");
		
		element.setAttribute("name", name);
		element.setAttribute("start", start);
		element.setAttribute("pagesize", pagesize);
		if (blankval.isEmpty() == false)
		{
			element.setAttribute("blankval", blankval);
		}
		if (filler.isEmpty() == false)
		{
			element.setAttribute("filler", filler);
		}
		if (ptime.isEmpty() == false)
		{
			element.setAttribute("ptime", ptime);
		}
		if (etime.isEmpty() == false)
		{
			element.setAttribute("etime", etime);
		}
		if (pname.isEmpty() == false)
		{
			element.setAttribute("Pname", pname);
		}

		// Each entry writes itself through its own addNode override (Gap or Block), in list order.
		for (MemBlock memBlock : memBlockList)
		{
			element.appendChild(memBlock.addNode(document));
		}
		
		return element;
	}
	
    /**
     * Keys are case-sensitive: "Pname" matches, but "pname" and any other unknown name return the
     * empty string.
     */
    public String getAttribute(String attribute)
	{
		String value = "";
		
		switch (attribute)
		{
			case "name":
			value = this.name;
			break;

			case "start":
			value = this.start;
			break;

			case "pagesize":
			value = this.pagesize;
			break;

			case "blankval":
			value = this.blankval;
			break;

			case "filler":
			value = this.filler;
			break;

			case "ptime":
			value = this.ptime;
			break;

			case "etime":
			value = this.etime;
			break;

			case "Pname":
			value = this.pname;
			break;
		}
	
		return value;
	}

	public String getName()
	{
		return name;
	}

	public void seName(String name)
	{
		this.name = name;
	}

	public String getStart()
	{
		return start;
	}

	public void setStart(String start)
	{
		this.start = start;
	}

	public String getPagesize()
	{
		return pagesize;
	}

	public void setPagesize(String pagesize)
	{
		this.pagesize = pagesize;
	}

	public String getBlankval()
	{
		return blankval;
	}

	public void setBlankval(String blankval)
	{
		this.blankval = blankval;
	}

	public String getFiller()
	{
		return filler;
	}

	public void setFiller(String filler)
	{
		this.filler = filler;
	}

	public String getPtime()
	{
		return ptime;
	}

	public void setPtime(String ptime)
	{
		this.ptime = ptime;
	}

	public String getEtime()
	{
		return etime;
	}

	public void setEtime(String etime)
	{
		this.etime = etime;
	}

	public String getPname()
	{
		return pname;
	}

	public void setPname(String pname)
	{
		this.pname = pname;
	}

}
