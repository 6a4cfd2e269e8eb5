/*
 * Models a "control" element of a sequence: optional if, while, timeout and info attributes plus
 * nested controls and blocks. Controls and blocks go into separate lists, and m_clOrderList
 * records how they were interleaved. appendChildren uses that record to write them back in source
 * order, and Sequence shares the same helper. Nested controls are parsed by calling the Control
 * constructor recursively, and the copy constructor deep-copies both lists the same recursive way.
 */
package com.st.components.pdscmanager.xml.devices.sequences;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Control implements PdscXmlConstants
{	
	private String m_sIf = "";
	private String m_sWhile = "";
	private String m_sTimeOut = "";
	private String m_sInfo = "";
	
	private List<Control> m_clControlList = new ArrayList<Control>();
	private List<Block> m_clBlockList = new ArrayList<Block>();
	// Source order of the children, true for a control and false for a block.
	private List<Boolean> m_clOrderList = new ArrayList<Boolean>();

	private boolean m_bCompliant = true;
	
	/**
	 * The order flags are copied as well, so the copy writes its children in the same
	 * interleaving.
	 */
	public Control(Control clControl)
	{
		m_sWhile = clControl.m_sWhile;
		m_sIf = clControl.m_sIf;
		m_sTimeOut = clControl.m_sTimeOut;
		m_sInfo = clControl.m_sInfo;
		m_bCompliant = clControl.m_bCompliant;
		
		for (Control clControlLoop : clControl.m_clControlList)
		{
			m_clControlList.add(new Control(clControlLoop));
		}
		
		for (Block clBlock : clControl.m_clBlockList)
		{
			m_clBlockList.add(new Block(clBlock));
		}
		m_clOrderList.addAll(clControl.m_clOrderList);
	}
	
	public Control(Node clNode)
	{
		final String sNodeName = clNode.getNodeName();
		
		if (sNodeName.equals("control") == true)
		{
			final NamedNodeMap clNodeMap = clNode.getAttributes();
			
			if (clNodeMap.getNamedItem("if") != null)
			{
				m_sIf = clNodeMap.getNamedItem("if").getNodeValue();
			}
			if (clNodeMap.getNamedItem("while") != null)
			{
				m_sWhile = clNodeMap.getNamedItem("while").getNodeValue();
			}
			if (clNodeMap.getNamedItem("timeout") != null)
			{
				m_sTimeOut = clNodeMap.getNamedItem("timeout").getNodeValue();
			}
			if (clNodeMap.getNamedItem("info") != null)
			{
				m_sInfo = clNodeMap.getNamedItem("info").getNodeValue();
			}
			
			final NodeList clSubNodeList = clNode.getChildNodes();

			// Text and other unmatched children hit no case. A child that fails its own check is
			// dropped without adding an order flag, which keeps the flags in step with the two
			// lists.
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
	
	public boolean isCompliant()
	{
		return m_bCompliant;
	}

	/**
	 * Each optional attribute is written only when non-empty, and the children follow through
	 * appendChildren.
	 */
	public Node addNode(Document clDocument)
	{
		final Element clNodeElement = clDocument.createElement("control");
		
		if (m_sIf.isEmpty() == false)
		{
			clNodeElement.setAttribute("if", m_sIf);
		}
		if (m_sWhile.isEmpty() == false)
		{
			clNodeElement.setAttribute("while", m_sWhile);
		}
		if (m_sTimeOut.isEmpty() == false)
		{
			clNodeElement.setAttribute("timeout", m_sTimeOut);
		}
		if (m_sInfo.isEmpty() == false)
		{
			clNodeElement.setAttribute("info", m_sInfo);
		}
		
		appendChildren(clNodeElement, clDocument, m_clOrderList, m_clControlList, m_clBlockList);

		final Node clNode = clDocument.appendChild(clNodeElement);
		
		return clNode;
	}
	
	/**
	 * Appends the controls and blocks of a control or sequence in their source order (clOrderList:
	 * true for a control, false for a block); any added later through the lists follow it,
	 * controls before blocks.
	 */
	static void appendChildren(Element clParent, Document clDocument, List<Boolean> clOrderList,
			List<Control> clControlList, List<Block> clBlockList)
	{
		final Iterator<Control> clControlIt = clControlList.iterator();
		final Iterator<Block> clBlockIt = clBlockList.iterator();
		// Each flag takes the next item from the matching list. For example, order [false, true,
		// false] with controls [C1] and blocks [B1, B2] writes B1, C1, B2.
		for (Boolean bControl : clOrderList)
		{
			// A flag whose list is already used up writes nothing, so shortened lists do not
			// throw.
			if (bControl == true && clControlIt.hasNext() == true)
			{
				clParent.appendChild(clControlIt.next().addNode(clDocument));
			}
			else if (bControl == false && clBlockIt.hasNext() == true)
			{
				clParent.appendChild(clBlockIt.next().addNode(clDocument));
			}
		}
		
		while (clControlIt.hasNext() == true)
		{
			clParent.appendChild(clControlIt.next().addNode(clDocument));
		}
		
		while (clBlockIt.hasNext() == true)
		{
			clParent.appendChild(clBlockIt.next().addNode(clDocument));
		}
	}
	
	public String getIf()
	{
		return m_sIf;
	}

	public void setName(String sIf)
	{
		this.m_sIf = sIf;
	}

	public String getWhile()
	{
		return m_sWhile;
	}

	public void setWhile(String sWhile)
	{
		this.m_sWhile = sWhile;
	}

	/**
	 * Parses the stored string, and any failure gives 0. For example, "500" gives 500, while ""
	 * and "abc" both give 0.
	 */
	public int getTimeOut()
	{
		int iTimeOut;
		
		try
		{
			iTimeOut = new Integer (m_sTimeOut);
		}
		catch (Exception clException)
		{
			iTimeOut = 0;
		}
		
		return iTimeOut;
	}

	public void setTimeOut(int iTimeOut)
	{
		m_sTimeOut = String.valueOf(iTimeOut);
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
	 * Returns the live list. Items added through it get no order flag, so appendChildren writes
	 * them after the ordered children.
	 */
	public List<Control> getControlList()
	{
		return m_clControlList;
	}

	/**
	 * The order flags are kept as they are, so they are matched against the new list's items in
	 * that list's order.
	 */
	public void setControlList(List<Control> clControlList)
	{
		this.m_clControlList = clControlList;
	}

	public List<Block> getBlockList()
	{
		return m_clBlockList;
	}

	public void setBlockList(List<Block> clBlockList)
	{
		this.m_clBlockList = clBlockList;
	}
}
