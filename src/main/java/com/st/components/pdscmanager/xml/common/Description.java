package com.st.components.pdscmanager.xml.common;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds one description element: its text content plus a Cclass attribute and optional group, doc,
 * generator and public attributes.
 */
public class Description implements PdscXmlConstants
	{
		private String		m_sDescription	= "";
		private String		m_sClass		= "";
		private String		m_sGroup		= "";
		private String		m_sDoc			= "";
		private String		m_sGeneratorId	= "";
		private String		m_sPublic		= "";
		/**
		 * Stays true for instances built in code; only the XML constructor can clear it.
		 */
		private boolean		m_bCompliant	= true;

	/**
	 * Creates a new instance.
	 * <p>
	 *
	 * @param  sCclass 			Class name for the description
	 * @param  sDescription     text description
	 */
		public Description(String sCclass, String sDescription)
		{
			m_sClass			= sCclass;
			m_sDescription      = sDescription;
		}

	/**
	 * Copy constructor.
	 * <p>
	 *
	 * @param  clDescription   Description instance.
	 */
		public Description(Description clDescription)
		{
			m_sDescription		= clDescription.m_sDescription;
			m_sClass			= clDescription.m_sClass;
			m_sGroup			= clDescription.m_sGroup;
			m_sDoc              = clDescription.m_sDoc;
			m_sGeneratorId		= clDescription.m_sGeneratorId;
			m_sPublic           = clDescription.m_sPublic;
			m_bCompliant        = clDescription.m_bCompliant;
		}

	/**
	 * Creates a new instance by parsing an XML node.
	 * <p>
	 *
	 * @param  clNode           The Node object that represents description xml tag.
	 */
	 	public Description(Node clNode)
		{
			if (clNode.getNodeName().equals("description"))
			{
				// Takes the whole text content of the element, so text in any nested elements is
				// joined in as well.
				m_sDescription      = clNode.getTextContent();

                /*** Read attributes ***/

				NamedNodeMap	clNodeMap	= clNode.getAttributes();

				/*** Check tag values ***/

				if (clNodeMap.getNamedItem("Cclass") != null)
				{
					m_sClass = clNodeMap.getNamedItem("Cclass").getNodeValue();
				}

				// Cclass is required; without it the other attributes are never read and the
				// description is non-compliant.
				if (!m_sClass.isEmpty())
				{
					if (clNodeMap.getNamedItem("Cgroup") != null)
					{
						m_sGroup = clNodeMap.getNamedItem("Cgroup").getNodeValue();
					}

					if (clNodeMap.getNamedItem("doc") != null) {
						m_sDoc = clNodeMap.getNamedItem("doc").getNodeValue();
					}

					if (clNodeMap.getNamedItem("generator") != null) {
						m_sGeneratorId = clNodeMap.getNamedItem("generator").getNodeValue();
					}

					if (clNodeMap.getNamedItem("public") != null) {
						m_sPublic = clNodeMap.getNamedItem("public").getNodeValue();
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

	/**
	 * Check if this node is compliant.
	 * <p>
	 *
	 * @return  True if this node is compliant.
	 */
		public boolean isCompliant()
		{
			return m_bCompliant;
		}

	/**
	 * Create node in XML schema.
	 * <p>
	 *
	 * @param	document   	Document instance.
	 *
	 * @return  Node of description tag.
	 */
		public Node addNode(Document document)
		{
			Element	elementNode;

			elementNode =  document.createElement("description");

			// Cclass is always written, even when empty, so the output always carries the
			// attribute that the parser requires.
			elementNode.setAttribute("Cclass", m_sClass);

			if (!m_sDescription.isEmpty())
			{
				// Empty text is not written, so the element is left with no content instead of an
				// empty text node.
				elementNode.setTextContent(m_sDescription);
			}

			if (!m_sGroup.isEmpty())
			{
				elementNode.setAttribute("Cgroup", m_sGroup);
			}

			if (!m_sDoc.isEmpty())
			{
				elementNode.setAttribute("doc", m_sDoc);
			}

			if (!m_sGeneratorId.isEmpty())
			{
				elementNode.setAttribute("generator", m_sGeneratorId);
			}

			if (!m_sPublic.isEmpty())
			{
				elementNode.setAttribute("public", m_sPublic);
			}

			return elementNode;
		}

	/**
	 * Gets the tag value Cclass.
	 * <p>
	 *
	 * @return  Cclass tag value (String object).
	 */
		public String getCclass()
		{
			return m_sClass;
		}

	/**
	 * Sets the tag value Cclass.
	 * <p>
	 *
	 * @param  sClass  setterValue (String object).
	 */
		public void setClass(String sClass)
		{
			m_sClass = sClass;
		}

	/**
	 * Gets the tag value Cgroup.
	 * <p>
	 *
	 * @return  Cgroup tag value (String object).
	 */
		public String getCgroup()
		{
			return m_sGroup;
		}

	/**
	 * Sets the tag value Cgroup.
	 * <p>
	 *
	 * @param  sCgroup  setterValue (String object).
	 */
		public void setCgroup(String sCgroup)
		{
			m_sGroup = sCgroup;
		}

	/**
	 * Gets the tag value public.
	 * <p>
	 *
	 * @return  public tag value (String object).
	 */
		public String getPublic()
		{
			return m_sPublic;
		}

	/**
	 * Sets the tag value public.
	 * <p>
	 *
	 * @param  sPublic  setterValue (String object).
	 */
		public void setPublic(String sPublic)
		{
			m_sPublic = sPublic;
		}

	/**
	 * Get description text data.
	 * <p>
	 *
	 * @return  text data (String object).
	 */
		public String getTextDescription()
		{
			return m_sDescription;
		}

	/**
	 * Sets description text data.
	 * <p>
	 *
	 * @param  sText  setterValue (String object).
	 */
		public void setTextDescription(String sText)
		{
			m_sDescription = sText;
		}

	/**
	 * Gets the tag value doc.
	 * <p>
	 *
	 * @return  doc tag value (String object).
	 */
		public String getDoc()
		{
			return m_sDoc;
		}

	/**
	 * Sets the tag value doc.
	 * <p>
	 *
	 * @param  sDoc  setterValue (String object).
	 */
		public void setDoc(String sDoc)
		{
			m_sDoc = sDoc;
		}

	/**
	 * Gets the tag value generator.
	 * <p>
	 *
	 * @return  Generator tag value (String object).
	 */
		public String getGenerator()
		{
			return m_sGeneratorId;
		}

	/**
	 * Sets the tag value generator.
	 * <p>
	 *
	 * @param  sGenerator  setterValue (String object).
	 */
		public void setGenerator(String sGenerator)
		{
			m_sGeneratorId = sGenerator;
		}
}
