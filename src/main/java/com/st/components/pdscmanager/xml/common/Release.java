package com.st.components.pdscmanager.xml.common;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The release element is used to show the release history of the Pack.
 *
 */

public class Release implements PdscXmlConstants {
	
	//----------------------------------------------------------------------
	// Declaration Section
	//----------------------------------------------------------------------
	
	/** Release Version.
	 * The attribute version describes the release version of a release. */
	private String m_sVersion;
	
	/** Release date.
	 * The attribute date describes the release date of a release. */
	private String m_sDate;
	
	/** Prerelease description.
	 * The attribute tag indicates an early release of a Software Pack. */
	private String m_sTag;
	
	/** URL of the release.
	 * The attribute url specifies the URL of a web page describing the release. */
	private String m_sUrl;
	
	/** Deprecated element.
	 * The optional attribute deprecated marks a release that is obsolete. */
	private String m_sDeprecated;
	
	/** Replacement element.
	 * The optional attribute replacement specifies the replacing package or release. */
	private String m_sReplacement;

	/** Contents of a release */
	private String m_sDescription;
	
	//Management of XML parser errors
	private boolean m_bCompliant;

	//----------------------------------------------------------------------
	// Method Section
	//----------------------------------------------------------------------


	/** Constructor of the release element from parameters given
	 * @param sVersion	String - version
	 */
	public Release(String sVersion) {
		// Every optional field starts as an empty string, never null, because isDeprecated,
		// isreplaced and addNode call isEmpty() on them directly. The version is stored as given,
		// so a null version is only caught when addNode writes it.
		m_sDate = "";
		m_sTag = "";
		m_sUrl = "";
		m_sDeprecated = "";
		m_sReplacement = "";
		m_sDescription = "";
		m_bCompliant = true;
		m_sVersion = sVersion;

	}

    /**
     * Copy constructor
     * @param clRelease Release object to be copied
     */
    public Release(Release clRelease) {
        // Every field is a String or boolean, so copying the references gives an independent copy;
        // setters replace the reference and never change a shared value.
        m_sVersion = clRelease.m_sVersion;
        m_sDate = clRelease.m_sDate;
        m_sTag = clRelease.m_sTag;
        m_sUrl = clRelease.m_sUrl;
        m_sDeprecated = clRelease.m_sDeprecated;
        m_sReplacement = clRelease.m_sReplacement;
        m_sDescription = clRelease.m_sDescription;
        m_bCompliant = clRelease.m_bCompliant;
    }

	/**
	 * Constructor of the object from the XML node
	 * @param clNode Node information for the object
	 */
	public Release(Node clNode) {	

		// Defaults are set before the name check, so a node that is not a release still yields a
		// usable object with empty fields, flagged only through isCompliant.
		m_sVersion = "";
		m_sDate = "";
		m_sTag = "";
		m_sUrl = "";
		m_sDeprecated = "";
		m_sReplacement = "";
		m_sDescription = "";
		m_bCompliant = true;
		
		// The check is case sensitive and only matches the exact element name "release"; any other
		// node leaves every field empty and clears m_bCompliant.
		if(clNode.getNodeName().equals("release")) {
			
			//get release content
			if (!clNode.getTextContent().isEmpty()) {
				// getTextContent joins the text of all descendants, so whitespace between child
				// elements also ends up in the description.
				m_sDescription = clNode.getTextContent();
			}
			
			//get all attributes
	    	NamedNodeMap clNodeMap = clNode.getAttributes();
	    	
	    	// A missing attribute keeps the empty default, which addNode later reads as "not set"
	    	// and leaves out, so a read then write keeps absent attributes absent.
	    	if(clNodeMap.getNamedItem("version") != null)
	    	{
	    		m_sVersion = clNodeMap.getNamedItem("version").getNodeValue();
	    	}
			
	    	if(clNodeMap.getNamedItem("date") != null)
	    	{
	    		m_sDate = clNodeMap.getNamedItem("date").getNodeValue();
	    	}
	    	
	    	if(clNodeMap.getNamedItem("tag") != null)
	    	{
	    		m_sTag = clNodeMap.getNamedItem("tag").getNodeValue();
	    	}
			
	    	if(clNodeMap.getNamedItem("url") != null)
	    	{
	    		m_sUrl = clNodeMap.getNamedItem("url").getNodeValue();
	    	}
			
	    	if(clNodeMap.getNamedItem("deprecated") != null)
	    	{
	    		m_sDeprecated = clNodeMap.getNamedItem("deprecated").getNodeValue();
	    	}
				
	    	if(clNodeMap.getNamedItem("replacement") != null)
	    	{
	    		m_sReplacement = clNodeMap.getNamedItem("replacement").getNodeValue();
	    	}

	    	
		} else {
			
			// Only the element name decides compliance here; a release without a version attribute
			// still counts as compliant and is written back with version="".
			m_bCompliant = false;
			
		}
		
	}
	
	/**
	 * @return true if the node used to build the object was a release element
	 */
	public boolean isCompliant() {
		return(m_bCompliant);
	
	}

	/**
	 * Function to know if the version is deprecated
	 * @return boolean True if the version is deprecated
	 */
	public boolean isDeprecated() {
		// Any non-empty value counts as deprecated; the attribute's text is not parsed, so even
		// "false" returns true.
		return(!m_sDeprecated.isEmpty());		
	}

	
	/**
	 * Function to know if the release has a replacement
	 * @return boolean True if a replacement is set
	 */
	public boolean isreplaced() {
		return(!m_sReplacement.isEmpty());		
	}

	/**
	 * Function to add an XML node to the PDSC file
	 * @param document  the xml object
	 */
    public Node addNode(Document document) {
        //Element node
        Element clNode = document.createElement("release");
        
        // Text content is set before the attributes; an empty description leaves the element with
        // no text child at all.
        if(!m_sDescription.isEmpty()) {
    		clNode.setTextContent(m_sDescription);
    	}
        
        // The version is always written, even when empty, while every other attribute is written
        // only when non-empty.
        clNode.setAttribute("version", m_sVersion);
		
        if(!m_sDate.isEmpty()) {
        	clNode.setAttribute("date", m_sDate);
    	}
        
		if(!m_sTag.isEmpty()) {
			clNode.setAttribute("tag", m_sTag);
		}
		
		if(!m_sUrl.isEmpty()) {
			clNode.setAttribute("url", m_sUrl);
		}
		
		if(!m_sDeprecated.isEmpty()) {
			clNode.setAttribute("deprecated", m_sDeprecated);
		}
		
		if(!m_sReplacement.isEmpty()) {
			clNode.setAttribute("replacement", m_sReplacement);
		}
		
        return(clNode);
		
    }


	/**
	 * @return the m_sVersion
	 */
	public String getVersion() {
		return m_sVersion;
	}


	/**
	 * @param m_sVersion the m_sVersion to set
	 */
	public void setVersion(String m_sVersion) {
		this.m_sVersion = m_sVersion;
	}


	/**
	 * @return the m_sDate
	 */
	public String getDate() {
		return m_sDate;
	}


	/**
	 * @param m_sDate the m_sDate to set
	 */
	public void setDate(String m_sDate) {
		this.m_sDate = m_sDate;
	}


	/**
	 * @return the m_sTag
	 */
	public String getTag() {
		return m_sTag;
	}


	/**
	 * @param m_sTag the m_sTag to set
	 */
	public void setTag(String m_sTag) {
		this.m_sTag = m_sTag;
	}


	/**
	 * @return the m_sUrl
	 */
	public String getUrl() {
		return m_sUrl;
	}


	/**
	 * @param m_sUrl the m_sUrl to set
	 */
	public void setUrl(String m_sUrl) {
		this.m_sUrl = m_sUrl;
	}


	/**
	 * @return the m_sDeprecated
	 */
	public String getDeprecated() {
		return m_sDeprecated;
	}


	/**
	 * @param m_sDeprecated the m_sDeprecated to set
	 */
	public void setDeprecated(String m_sDeprecated) {
		this.m_sDeprecated = m_sDeprecated;
	}


	/**
	 * @return the m_sReplacement
	 */
	public String getReplacement() {
		return m_sReplacement;
	}


	/**
	 * @param m_sReplacement the m_sReplacement to set
	 */
	public void setReplacement(String m_sReplacement) {
		this.m_sReplacement = m_sReplacement;
	}


	/**
	 * @return the m_sDescription
	 */
	public String getDescription() {
		return m_sDescription;
	}

	/**
	 * @param m_sDescription the m_sDescription to set
	 */
	public void setDescription(String m_sDescription) {
		this.m_sDescription = m_sDescription;
	}

	
}
