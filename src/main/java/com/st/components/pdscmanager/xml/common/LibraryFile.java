package com.st.components.pdscmanager.xml.common;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds one file element: name and category are required, and attr, condition, select, src, path,
 * version and public are optional.
 */
public class LibraryFile implements PdscXmlConstants
	{
		private String		m_sName			= "";
		private String		m_sCategory		= "";
		private String      m_sFileAttr     = "";
		private String      m_sSelect       = "";
		private String		m_sVersion		= "";
		private String      m_sFileSrc      = "";
		private String      m_sFilePath     = "";
		private String		m_sPublic		= "";
		private String      m_sCondition    = "";
		/**
		 * Stays true for instances built in code; only the XML constructor can clear it.
		 */
		private boolean		m_bCompliant	= true;

	/**
	 * Creates a new instance.
	 * <p>
	 *
	 * @param  sFilePathName      file path and name.
	 * @param  sCategory          file category.
	 */
		public LibraryFile(String sFilePathName, String sCategory)
		{
			m_sName			= sFilePathName;
			m_sCategory		= sCategory;
		}

	/**
	 * Copy constructor.
	 * <p>
	 *
	 * @param  clComponentFile   Component file instance.
	 */
		public LibraryFile(LibraryFile clComponentFile)
		{
			m_sName			= clComponentFile.m_sName;
			m_sCategory		= clComponentFile.m_sCategory;
			m_sFileAttr     = clComponentFile.m_sFileAttr;
            m_sSelect   	= clComponentFile.m_sSelect;
			m_sVersion		= clComponentFile.m_sVersion;
			m_sPublic 		= clComponentFile.m_sPublic;
            m_sFileSrc      = clComponentFile.m_sFileSrc;
            m_sFilePath     = clComponentFile.m_sFilePath;
            m_sCondition	= clComponentFile.m_sCondition;
			m_bCompliant	= clComponentFile.m_bCompliant;
		}

	/**
	 * Creates a new instance by parsing an XML node.
	 * <p>
	 *
	 * @param  clNode           The Node object that represents file xml tag.
	 */
		public LibraryFile(Node clNode)
		{
			String	sNodeName = clNode.getNodeName();

			if (sNodeName.equals("file"))
			{
                /*** Read attributes ***/

				NamedNodeMap	clNodeMap	= clNode.getAttributes();

				/*** Check tag values ***/

				if (clNodeMap.getNamedItem("name") != null)
				{
					m_sName = clNodeMap.getNamedItem("name").getNodeValue();
				}

				if (clNodeMap.getNamedItem("category") != null)
				{
					m_sCategory = clNodeMap.getNamedItem("category").getNodeValue();
				}

				// Name and category are both required; if either is missing, the optional
				// attributes are not read at all.
				if (m_sName.isEmpty() || m_sCategory.isEmpty())
				{
					m_bCompliant = false;
				}

				if (m_bCompliant)
				{
					if (clNodeMap.getNamedItem("attr") != null)
					{
						m_sFileAttr = clNodeMap.getNamedItem("attr").getNodeValue();
					}

					if (clNodeMap.getNamedItem("condition") != null)
					{
						m_sCondition = clNodeMap.getNamedItem("condition").getNodeValue();
					}

					if (clNodeMap.getNamedItem("select") != null)
					{
						m_sSelect = clNodeMap.getNamedItem("select").getNodeValue();
					}

					if (clNodeMap.getNamedItem("src") != null)
					{
						m_sFileSrc = clNodeMap.getNamedItem("src").getNodeValue();
					}

					if (clNodeMap.getNamedItem("path") != null)
					{
						m_sFilePath = clNodeMap.getNamedItem("path").getNodeValue();
					}

					if (clNodeMap.getNamedItem("version") != null)
					{
						m_sVersion = clNodeMap.getNamedItem("version").getNodeValue();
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

	/**
	 * Compare a component file with this instance.
	 * <p>
	 *
	 * @param  clFile   Component file to compare with this instance.
	 *
	 * @return  True if matching.
	 */
		public boolean isMatching(LibraryFile clFile)
		{
			boolean retVal = false;

			// Works as a pattern: an empty field in this instance matches any value in clFile, and
			// only non-empty fields must be equal. So a template holding just category "source"
			// matches every file of that category, and the test is not symmetric.
			if  (	 (m_sName.isEmpty() || m_sName.equals(clFile.m_sName))
				  && (m_sCategory.isEmpty() || m_sCategory.equals(clFile.m_sCategory))
				  && (m_sFileAttr.isEmpty() || m_sFileAttr.equals(clFile.m_sFileAttr))
				  && (m_sVersion.isEmpty() || m_sVersion.equals(clFile.m_sVersion))
				  && (m_sSelect.isEmpty() || m_sSelect.equals(clFile.m_sSelect))
				  && (m_sFileSrc.isEmpty() || m_sFileSrc.equals(clFile.m_sFileSrc))
				  && (m_sFilePath.isEmpty() || m_sFilePath.equals(clFile.m_sFilePath))
	              && (m_sPublic.isEmpty() || m_sPublic.equals(clFile.m_sPublic))
	              && (m_sCondition.isEmpty() || m_sCondition.equals(clFile.m_sCondition))
				)
			{
				retVal = true;
			}

			return retVal;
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
	 * Create file node in XML schema.
	 * <p>
	 * @param     	document      Document instance.
	 * @return    	Node of file tag.
	 */
		public Node addNode(Document document)
		{
			Element	elementNode;

			elementNode =  document.createElement("file");

			// Name and category are always written, even when empty; the other attributes appear
			// only when non-empty.
			elementNode.setAttribute("name", m_sName);
			elementNode.setAttribute("category", m_sCategory);

			if (!m_sFileAttr.isEmpty())
			{
				elementNode.setAttribute("attr", m_sFileAttr);
			}

			if (!m_sCondition.isEmpty())
			{
				elementNode.setAttribute("condition", m_sCondition);
			}

			if (!m_sSelect.isEmpty())
			{
				elementNode.setAttribute("select", m_sSelect);
			}

			if (!m_sFileSrc.isEmpty())
			{
				elementNode.setAttribute("src", m_sFileSrc);
			}

			if (!m_sFilePath.isEmpty())
			{
				elementNode.setAttribute("path", m_sFilePath);
			}

			if (!m_sVersion.isEmpty())
			{
				elementNode.setAttribute("version", m_sVersion);
			}

			if (!m_sPublic.isEmpty())
			{
				elementNode.setAttribute("public", m_sPublic);
			}

			return elementNode;
		}

	/**
	 * Create a new node.
	 * <p>
	 *
	 * @param  clDocument     Document instance.
	 *
	 * @return Node instance.
	 */
		public Node createNode(Document clDocument)
		{
			// Builds the same element as addNode, with the same attributes in the same order.
			Element	clNodeElement = clDocument.createElement("file");

			clNodeElement.setAttribute("name", m_sName);
			clNodeElement.setAttribute("category", m_sCategory);

			if (!m_sFileAttr.isEmpty())
			{
				clNodeElement.setAttribute("attr", m_sFileAttr);
			}

			if (!m_sCondition.isEmpty())
			{
				clNodeElement.setAttribute("condition", m_sCondition);
			}

			if (!m_sSelect.isEmpty())
			{
				clNodeElement.setAttribute("select", m_sSelect);
			}

			if (!m_sFileSrc.isEmpty())
			{
				clNodeElement.setAttribute("src", m_sFileSrc);
			}

			if (!m_sFilePath.isEmpty())
			{
				clNodeElement.setAttribute("path", m_sFilePath);
			}

			if (!m_sVersion.isEmpty())
			{
				clNodeElement.setAttribute("version", m_sVersion);
			}

			if (!m_sPublic.isEmpty())
			{
				clNodeElement.setAttribute("public", m_sPublic);
			}

			return clNodeElement;
		}

	/**
	 * Returns the value of a specific attribute.
	 * <p>
	 *
	 * @return  Attribute value (String object).
	 */
		public String getAttribute(String sAttributeName)
		{
			String	sValue = "";

			// Only "condition" is recognised; any other attribute name returns an empty string.
			switch (sAttributeName)
			{
				case "condition":
					sValue = m_sCondition;
					break;
			}

			return sValue;
		}

	/**
	 * Gets the file path and name.
	 * <p>
	 *
	 * @return  File path and name (String object).
	 */
		public String getName()
		{
			return m_sName;
		}

	/**
	 * Sets the file path and name.
	 * <p>
	 *
	 * @param sFilePathName     new file path and name (String object).
	 */
		public void setName(String sFilePathName)
		{
			m_sName = sFilePathName;
		}

	/**
	 * Gets the file category.
	 * <p>
	 *
	 * @return  File category (String object).
	 */
		public String getCategory()
		{
			return m_sCategory;
		}

	/**
	 * Sets the file category.
	 * <p>
	 *
	 * @param sCategory  new file category (String object).
	 */
		public void setCClass(String sCategory)
		{
			// Despite the method name, this sets the category, the value that getCategory returns.
			m_sCategory = sCategory;
		}

	/**
	 * Gets the tag value version.
	 * <p>
	 *
	 * @return  version tag value (String object).
	 */
		public String getVersion()
		{
			return m_sVersion;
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
	 * @param sPublic  setterValue (String object).
	 */

		public void setPublic(String sPublic)
		{
			m_sPublic = sPublic;
		}

	/**
	 * Sets the tag value version.
	 * <p>
	 *
	 * @param sVersion  setterValue (String object).
	 */
		public void setVersion(String sVersion)
		{
			m_sVersion = sVersion;
		}

	/**
	 * Gets the tag value attr.
	 * <p>
	 *
	 * @return  attr tag value (String object).
	 */
		public String getFileAttr()
		{
			return m_sFileAttr;
		}

	/**
	 * Sets the tag value attr.
	 * <p>
	 *
	 * @param sFileAttr  setterValue (String object).
	 */
		public void setFileAttr(String sFileAttr)
		{
			m_sFileAttr = sFileAttr;
		}

	/**
	 * Gets the tag value condition.
	 * <p>
	 *
	 * @return  Condition tag value (String object).
	 */

		public String getCondition()
		{
			return m_sCondition;
		}

	/**
	 * Sets the tag value Condition.
	 * <p>
	 *
	 * @param sCondition  setterValue (String object).
	 */
		public void setCondition(String sCondition)
		{
			m_sCondition = sCondition;
		}



	/**
	 * Gets the tag value select.
	 * <p>
	 *
	 * @return  select tag value (String object).
	 */
		public String getSelect()
		{
			return m_sSelect;
		}

	/**
	 * Sets the tag value select.
	 * <p>
	 *
	 * @param sFileSelect  setterValue (String object).
	 */
		public void setSelect(String sFileSelect)
		{
			m_sSelect = sFileSelect;
		}

	/**
	 * Gets the tag value src.
	 * <p>
	 *
	 * @return  src tag value (String object).
	 */
		public String getFileSrc()
		{
			return m_sFileSrc;
		}

	/**
	 * Sets the tag value src.
	 * <p>
	 *
	 * @param sFileSrc  setterValue (String object).
	 */
		public void setFileSrc(String sFileSrc)
		{
			m_sFileSrc = sFileSrc;
		}

	/**
	 * Gets the tag value path.
	 * <p>
	 *
	 * @return  path tag value (String object).
	 */
		public String getFilePath()
		{
			return m_sFilePath;
		}

	/**
	 * Sets the tag value path.
	 * <p>
	 *
	 * @param sFilePath  setterValue (String object).
	 */
		public void setFilePath(String sFilePath)
		{
			m_sFilePath = sFilePath;
		}

}
