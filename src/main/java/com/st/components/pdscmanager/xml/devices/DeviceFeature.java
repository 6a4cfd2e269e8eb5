/*
 * Represents one feature entry of a device as a required type with optional name, n and m
 * attributes kept as strings. It is read from a feature node, copied, or built from a type, and
 * written back by addNode; n and m can also be read and set as numbers through conversions that
 * fall back to zero.
 */
package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DeviceFeature implements PdscXmlConstants
{
	private String m_sTypeFeature = "";
    private String m_sName = "";
    private String m_sNValue = "";
    private String m_sMValue = "";
    private boolean m_bCompliant = true;

    public DeviceFeature(String sTypeFeature)
    {
    	m_sTypeFeature = sTypeFeature;
    }
    
    public DeviceFeature(DeviceFeature clFeature)
    {
    	m_sTypeFeature = clFeature.m_sTypeFeature;
    	m_sName = clFeature.m_sName;
    	m_sNValue = clFeature.m_sNValue;
    	m_sMValue = clFeature.m_sMValue;
    	m_bCompliant = clFeature.m_bCompliant;
    }
    
    /**
     * Starts non-compliant and becomes compliant only when the node is named feature and carries a
     * type attribute; an empty type value still counts. The other attributes are read even when
     * type is missing, but Device drops such a feature.
     */
    public DeviceFeature(Node clNode)
    {
        m_bCompliant = false;

        if (clNode.getNodeName().equals("feature"))
        {
            NamedNodeMap clNodeMap = clNode.getAttributes();

            if (clNodeMap.getNamedItem("type") != null)
            {
                m_sTypeFeature = clNodeMap.getNamedItem("type").getNodeValue();
                m_bCompliant = true;
            }

            if (clNodeMap.getNamedItem("n") != null)
            {
                m_sNValue = clNodeMap.getNamedItem("n").getNodeValue();
            }

            if (clNodeMap.getNamedItem("m") != null)
            {
            	m_sMValue = clNodeMap.getNamedItem("m").getNodeValue();
            }
            
            if (clNodeMap.getNamedItem("name") != null)
            {
                m_sName = clNodeMap.getNamedItem("name").getNodeValue();
            }
        }
    }

    public boolean isCompliant()
    {
        return(m_bCompliant);
    }

    /**
     * With an empty type the element is written bare, and n, m and name are dropped even if set.
     */
    public Node addNode(Document document)
    {
        Element elementNode = document.createElement("feature");

        if (!m_sTypeFeature.isEmpty())
        {
            elementNode.setAttribute("type", m_sTypeFeature);
            if (!m_sNValue.isEmpty())
            {
                elementNode.setAttribute("n", m_sNValue);
            }
            if (!m_sMValue.isEmpty())
            {
            	elementNode.setAttribute("m", m_sMValue);
            }
            if (!m_sName.isEmpty())
            {
                elementNode.setAttribute("name", m_sName);
            }
        }

        return(elementNode);
    }
    
    /**
     * For type X and name Y this gives [X] : Y; with no name it gives just [X].
     */
    @Override 
    public String toString()
    {
    	String sDisplayName = "[" + m_sTypeFeature +"]";
    	if (!m_sName.isEmpty())
    	{
    		sDisplayName += " : " + m_sName;
    	}
    	
    	return sDisplayName;
    }
    
    public String getTypeFeature()
    {
    	return m_sTypeFeature;
    }
    
    public void setTypeFeature(String sTypeFeature)
    {
    	m_sTypeFeature = sTypeFeature;
    }

    public String getName()
    {
    	return m_sName;
    }
    
    public void setName(String sName)
    {
    	m_sName = sName;
    }
    
    public String getN()
    {
    	return(m_sNValue);
    }

    /**
     * Parses n as a base-10 integer: 12 gives 12, while 1.5, an empty string or null all give 0
     * because the exception is swallowed.
     */
    public int getNValue()
    {
    	return(valueInt(m_sNValue));
    }

    public void setN(String sN)
    {
    	m_sNValue = sN;
    }

    /**
     * setNValue(5) stores 5 as text, and setMValue(2f) stores 2.0, since both strings come from
     * String.valueOf.
     */
    public void setNValue(int iNValue)
    {
    	m_sNValue = String.valueOf(iNValue);
    }

    public String getM()
    {
    	return(m_sMValue);
    }

    /**
     * Parses m as a float: 1.5 gives 1.5, and text that does not parse, including an empty string,
     * gives 0.0.
     */
    public float getMValue()
    {
    	return(valueFloat(m_sMValue));
    }

    public void setM(String sM)
    {
    	m_sMValue = sM;
    }
    
    public void setMValue(float fMValue)
    {
    	m_sMValue = String.valueOf(fMValue);
    }
    
    private int valueInt(String sValue)
    {
        int iResult = 0;
        try
        {
            iResult = Integer.parseInt(sValue, 10);
        }
        catch (Exception e)
        {
        }
        return iResult;
    }

    private float valueFloat(String sValue)
    {
    	float fResult = 0.0f;
        try
        {
        	fResult = Float.parseFloat(sValue);
        }
        catch (Exception e)
        {
        }
        return fResult;
    }
}
