/*
 * Holds one sequence "block". Its code is the element's text content, and atomic and info are
 * optional attributes. Control and Sequence build these from child nodes, copy them with the copy
 * constructor and write them back through addNode.
 */
package com.st.components.pdscmanager.xml.devices.sequences;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Block implements PdscXmlConstants
{	
	private String m_sCode = "";
	private String m_sAtomic = "";
	private String m_sInfo = "";
	
	private boolean m_bCompliant = true;
	
	public Block(String sCode)
	{
		m_sCode = sCode;
	}

	public Block(Block clBlock)
	{
		m_sCode = clBlock.m_sCode;
		m_sAtomic = clBlock.m_sAtomic;
		m_sInfo = clBlock.m_sInfo;
		m_bCompliant = clBlock.m_bCompliant;
	}

	/**
	 * Only the node name decides compliance; empty text content or missing attributes still give a
	 * compliant block.
	 */
	public Block(Node clNode)
	{
		final String sNodeName = clNode.getNodeName();
		
		if (sNodeName.equals("block") == true)
		{
			m_sCode = clNode.getTextContent();

			final NamedNodeMap clNodeMap = clNode.getAttributes();
			
			if (clNodeMap.getNamedItem("atomic") != null)
			{
				m_sAtomic = clNodeMap.getNamedItem("atomic").getNodeValue();
			}
			if (clNodeMap.getNamedItem("info") != null)
			{
				m_sInfo = clNodeMap.getNamedItem("info").getNodeValue();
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

	public Node addNode(Document clDocument)
	{
		final Element clNodeElement = clDocument.createElement("block");
		
		clNodeElement.setTextContent(m_sCode);
		// Unlike info, atomic is set on the element even when it holds the empty string.
		clNodeElement.setAttribute("atomic", m_sAtomic);
		if (m_sInfo.isEmpty() == false)
		{
			clNodeElement.setAttribute("info", m_sInfo);
		}
		
		final Node clNode = clDocument.appendChild(clNodeElement);
		
		return clNode;
	}
	
	public String getCode()
	{
		return m_sCode;
	}

	public void setCode(String sCode)
	{
		this.m_sCode = sCode;
	}

	/**
	 * Only the exact string "1" counts as atomic, so "0", "" and "true" all give false; setAtomic
	 * stores "1" or "0".
	 */
	public boolean isAtomic()
	{
		boolean bRet = false;
		
		if (m_sAtomic.equals("1") == true)
		{
			bRet = true;
		}
		
		return bRet;
	}

	public void setAtomic(boolean bAtomic)
	{
		if (bAtomic == true)
		{
			m_sAtomic = "1";
		}
		else
		{
			m_sAtomic = "0";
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
}
