/*
 * Holds one book reference of a device, with a name and title that are required when read from XML
 * and optional Pname and public values. It is built from a book node, from values or by copying,
 * and addNode turns it back into a book element.
 */
package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DeviceBook implements PdscXmlConstants
{
	private String m_sName = "";
    private String m_sTitle = "";
    private String m_sPName = "";
    private String m_sPublic = "";
    private boolean m_bCompliant = true;

    /**
     * Made without a node, the object stays compliant with whatever values are given; no emptiness
     * check runs here.
     */
    public DeviceBook(String sTitle, String sName)
    {
        m_sTitle = sTitle;
        m_sName = sName;
    }
    
    public DeviceBook(DeviceBook clDeviceBook)
    {
    	m_sPName = clDeviceBook.m_sPName;
    	m_sName = clDeviceBook.m_sName;
    	m_sTitle = clDeviceBook.m_sTitle;
    	m_sPublic = clDeviceBook.m_sPublic;
    	m_bCompliant = clDeviceBook.m_bCompliant;
    }
    
    /**
     * A node that is not a book, or lacks a non-empty name or title, is marked non-compliant.
     * Pname and public are only read once both required values are present, so a rejected book
     * keeps them empty.
     */
    public DeviceBook(Node clNode)
    {
        if (clNode.getNodeName().equals("book"))
        {
            NamedNodeMap clNodeMap = clNode.getAttributes();
            if (clNodeMap.getNamedItem("name") != null)
            {
                m_sName = clNodeMap.getNamedItem("name").getNodeValue();
            }
            if (clNodeMap.getNamedItem("title") != null)
            {
                m_sTitle = clNodeMap.getNamedItem("title").getNodeValue();
            }

            if (m_sName.isEmpty() || m_sTitle.isEmpty())
            {
                m_bCompliant = false;
            }
            else
            {
                if (clNodeMap.getNamedItem("Pname") != null)
                {
                    m_sPName = clNodeMap.getNamedItem("Pname").getNodeValue();
                }
                if (clNodeMap.getNamedItem("public") != null)
                {
                    m_sPublic = clNodeMap.getNamedItem("public").getNodeValue();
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
        return(m_bCompliant);
    }

    /**
     * name and title are always written, even when empty, as with a book built from empty values;
     * Pname and public appear only when non-empty.
     */
    public Node addNode(Document document)
    {
        Element elementNode = document.createElement("book");
        elementNode.setAttribute("name", m_sName);
        elementNode.setAttribute("title", m_sTitle);
        if (!m_sPName.isEmpty())
        {
            elementNode.setAttribute("Pname", m_sPName);
        }
        if (!m_sPublic.isEmpty())
        {
            elementNode.setAttribute("public", m_sPublic);
        }
        return(elementNode);
    }
    
    public String getName()
    {
    	return m_sName;
    }
    
    public void setName(String sName)
    {
    	m_sName = sName;
    }
    
    public String getTitle()
    {
    	return m_sTitle;
    }
    
    public void setTitle(String sTitle)
    {
    	m_sTitle = sTitle;
    }
    
    public String getPublic()
    {
    	return m_sPublic;
    }
    
    public void setPublic(String sPublic)
    {
    	m_sPublic = sPublic;
    }
    
    public String getPName()
    {
    	return m_sPName;
    }
    
    public void setPName(String sPName)
    {
    	m_sPName = sPName;
    }
}
