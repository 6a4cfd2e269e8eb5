/*
 * Models a named "sequence" element with optional Pname, disable and info attributes and a mix of
 * control and block children. It parses children the same way Control does: compliant ones go into
 * two lists, with an order list that records their interleaving. addNode passes all three lists to
 * Control.appendChildren, so the output keeps the source order. The copy constructor deep-copies
 * the children through the Control and Block copy constructors.
 */
package com.st.components.pdscmanager.xml.devices.sequences;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Sequence implements PdscXmlConstants
{
	private String m_sName = "";
	private String m_sPName = "";
	private String m_sDisable = "";
	private String m_sInfo = "";
	
	private List<Control> m_clControlList = new ArrayList<Control>();
	private List<Block> m_clBlockList = new ArrayList<Block>();
	// Source order of the children, true for a control and false for a block.
	private List<Boolean> m_clOrderList = new ArrayList<Boolean>();
	
	/**
	 * Cleared when the node is not "sequence" or has no non-empty name.
	 */
	private boolean m_bCompliant = true;
	
	public Sequence(String sName)
	{
		m_sName = sName;
	}

	public Sequence(Sequence clSequence)
	{
		m_sPName = clSequence.m_sPName;
		m_sName = clSequence.m_sName;
		m_sDisable = clSequence.m_sDisable;
		m_sInfo = clSequence.m_sInfo;
		m_bCompliant = clSequence.m_bCompliant;
		
		for (Control clControl : clSequence.m_clControlList)
		{
			m_clControlList.add(new Control(clControl));
		}
		
		for (Block clBlock : clSequence.m_clBlockList)
		{
			m_clBlockList.add(new Block(clBlock));
		}
		// Copying the order flags makes the copy write its children in the same interleaving as
		// the original.
		m_clOrderList.addAll(clSequence.m_clOrderList);
	}
	
	public Sequence(Node clNode)
	{
		final String sNodeName = clNode.getNodeName();
		
		if (sNodeName.equals("sequence") == true)
		{
			final NamedNodeMap clNodeMap = clNode.getAttributes();
			
			if (clNodeMap.getNamedItem("name") != null)
			{
				m_sName = clNodeMap.getNamedItem("name").getNodeValue();
			}
			
			// name is the only required attribute. Without it, neither the optional attributes nor
			// the children are read.
			if (m_sName.isEmpty() == false)
			{
				if (clNodeMap.getNamedItem("Pname") != null)
				{
					m_sPName = clNodeMap.getNamedItem("Pname").getNodeValue();
				}
				if (clNodeMap.getNamedItem("disable") != null)
				{
					m_sDisable = clNodeMap.getNamedItem("disable").getNodeValue();
				}
				if (clNodeMap.getNamedItem("info") != null)
				{
					m_sInfo = clNodeMap.getNamedItem("info").getNodeValue();
				}
				
				final NodeList clSubNodeList = clNode.getChildNodes();

				// Same rules as Control's loop: unmatched children are ignored, and non-compliant
				// ones are dropped without an order flag.
				for (int iCount = 0; iCount < clSubNodeList.getLength(); ++iCount)
				{
					final Node clSubNode = clSubNodeList.item(iCount);

					switch (clSubNode.getNodeName())
					{
						case "control":
						final Control clControl = new Control(clSubNode);
						if (clControl.isCompliant() == true)
						{
							m_clControlList.add(clControl);
							m_clOrderList.add(true);
						}
						break;
						
						case "block":
						final Block clBlock = new Block(clSubNode);
						if (clBlock.isCompliant() == true)
						{
							m_clBlockList.add(clBlock);
							m_clOrderList.add(false);
						}
						break;
					}
				}
			}
			else
			{
				m_bCompliant = false;
			}
		}
		else
		{
			m_bCompliant = false;
		}
	}
	
	public boolean isCompliant()
	{
		return m_bCompliant;
	}

	/**
	 * name is written even if empty, and the optional attributes only when non-empty. The element
	 * is returned without being attached to the document.
	 */
	public Node addNode(Document document)
	{
		final Element elementNode = document.createElement("sequence");
		
		elementNode.setAttribute("name", m_sName);
		if (m_sPName.isEmpty() == false)
		{
			elementNode.setAttribute("Pname", m_sPName);
		}
		if (m_sDisable.isEmpty() == false)
		{
			elementNode.setAttribute("disable", m_sDisable);
		}
		if (m_sInfo.isEmpty() == false)
		{
			elementNode.setAttribute("info", m_sInfo);
		}
		
		Control.appendChildren(elementNode, document, m_clOrderList, m_clControlList, m_clBlockList);
		
		return elementNode;
	}
	
	public String getName()
	{
		return m_sName;
	}

	public void setName(String sName)
	{
		this.m_sName = sName;
	}

	public String getPName()
	{
		return m_sPName;
	}

	public void setPName(String sPName)
	{
		this.m_sPName = sPName;
	}

	/**
	 * Only "1" means disabled. setDisable stores "1" or "0", so after it is called addNode always
	 * writes a disable attribute.
	 */
	public boolean isDisable()
	{
		boolean bRet = false;
		
		if (m_sDisable.equals("1") == true)
		{
			bRet = true;
		}
		
		return bRet;
	}

	public void setDisable(boolean bDisable)
	{
		if (bDisable == true)
		{
			m_sDisable = "1";
		}
		else
		{
			m_sDisable = "0";
		}
	}

	public String getInfo()
	{
		return m_sInfo;
	}

	public void setInfo(String sInfo)
	{
		this.m_sInfo = sInfo;
	}

	/**
	 * Returns the live list. Controls added through it have no order flag and are written after
	 * the ordered children.
	 */
	public List<Control> getControlList()
	{
		return m_clControlList;
	}

	public void setControlList(List<Control> clList)
	{
		this.m_clControlList = clList;
	}

	public List<Block> getBlockList()
	{
		return m_clBlockList;
	}

	/**
	 * Replacing the list keeps the existing order flags, which then pick this list's blocks in its
	 * order.
	 */
	public void setBlockList(List<Block> clBlockList)
	{
		this.m_clBlockList = clBlockList;
	}
}
