package com.st.components.pdscmanager.xml.boards;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one ipInstance element: name, number, default mode, and the pinout and authorized mode
 * children read from or written to a PDSC document.
 */
public class IpInstance implements PdscXmlConstants
	{
		private String							m_sName				= "";
		private String							m_sNumber			= "";
		private String							m_sDefaultMode		= "";
		private List< Pinout >					pinoutList			= new ArrayList<>();
		private List< AuthorizedMode >			authorizedModeList	= new ArrayList<>();

		/**
		 * True for instances built in code; the XML constructor clears it and sets it again only
		 * when a name attribute is present.
		 */
		private boolean							m_bCompliant		= true;

	/**
	 * Creates a new instance.
	 * <p>
	 *
	 * @param sName
	 *            		Name for the new instance.
	 * @param sNumber
	 *            		Number for the new instance.
	 */
		public IpInstance(String sName, String sNumber)
		{
			m_sName		= sName;
			m_sNumber	= sNumber;
		}

	/**
	 * Copy constructor.
	 * <p>
	 *
	 * @param clIpInstance
	 *            		Instance of the IpInstance class.
	 */
		public IpInstance(IpInstance clIpInstance)
		{
			m_sName			= clIpInstance.m_sName;
			m_sNumber		= clIpInstance.m_sNumber;
			m_sDefaultMode	= clIpInstance.m_sDefaultMode;
			m_bCompliant	= clIpInstance.m_bCompliant;

			// Deep copy: each pinout and authorized mode is cloned, so editing the copy's lists or
			// entries leaves the source untouched.
			for (Pinout clPinout : clIpInstance.pinoutList)
			{
				pinoutList.add(new Pinout(clPinout));
			}

			for (AuthorizedMode clAuthorizedMode : clIpInstance.authorizedModeList)
			{
				authorizedModeList.add(new AuthorizedMode(clAuthorizedMode));
			}
        }

	/**
	 * Creates a new instance by parsing an XML node.
	 * <p>
	 *
	 * @param clNode
	 *            		Node containing ipInstance information.
	 */
		public IpInstance(Node clNode)
		{
			// An ipInstance is compliant only if it carries a name attribute; a wrong tag name or
			// a missing name leaves it false.
			m_bCompliant = false;

			if(clNode.getNodeName().equals("ipInstance"))
			{
				/*** Read attributes ***/

				NamedNodeMap clNodeMap = clNode.getAttributes();

				if (clNodeMap.getNamedItem("name") != null)
				{
					m_sName			= clNodeMap.getNamedItem("name").getNodeValue();
					// A name that is present but empty still counts as compliant here, yet addNode
					// then writes no attributes or children for it.
					m_bCompliant	= true;
				}

				if (clNodeMap.getNamedItem("number") != null)
				{
					m_sNumber = clNodeMap.getNamedItem("number").getNodeValue();
				}

				if (clNodeMap.getNamedItem("defaultMode") != null)
				{
					m_sDefaultMode = clNodeMap.getNamedItem("defaultMode").getNodeValue();
				}

				/*** Read nodes ***/

				NodeList clSubNodeList = clNode.getChildNodes();

				// Children with other names, including whitespace text nodes, fall through to the
				// default branch and are ignored.
				for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
				{
					Node clSubNode = clSubNodeList.item(iCount);

					switch (clSubNode.getNodeName())
					{
					case "pinout":
						Pinout clPinout = new Pinout(clSubNode);

						// Non-compliant pinouts and authorized modes are dropped silently, so the
						// lists hold only entries that passed their own checks.
						if (clPinout.isCompliant())
						{
							pinoutList.add(clPinout);
						}
						break;

					case "authorizedMode":
						AuthorizedMode clAuthorizedMode = new AuthorizedMode(clSubNode);

						if (clAuthorizedMode.isCompliant())
						{
							authorizedModeList.add(clAuthorizedMode);
						}
						break;

					default:
						break;
					}
				}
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
	 * Create ipInstance node in XML schema.
	 * <p>
	 * @param	document   	Document instance.
	 * @param   typePdsc    Pdsc file type selection.
	 * @return  Node of ipInstance tag.
	 */
		public Node addNode(Document document, int typePdsc)
		{
			Element	elementNode;

			elementNode =  document.createElement("ipInstance");

			// With an empty name the element is written bare, without number, default mode or
			// children.
			if (!m_sName.isEmpty())
			{
				elementNode.setAttribute("name", m_sName);

				if (!m_sNumber.isEmpty())
				{
					elementNode.setAttribute("number", m_sNumber);
				}

				// Default mode and child elements are written only when typePdsc is 1; for any
				// other type just name and number appear.
				if (typePdsc == 1)
				{
					if (!m_sDefaultMode.isEmpty())
					{
						elementNode.setAttribute("defaultMode", m_sDefaultMode);
					}

					for (Pinout pinout : pinoutList)
					{
						Node	subNode = pinout.addNode(document);
						elementNode.appendChild(subNode);
					}

					for (AuthorizedMode authorizedMode : authorizedModeList)
					{
						Node	subNode = authorizedMode.addNode(document);
						elementNode.appendChild(subNode);
					}
				}

			}

			return elementNode;
		}

	/**
	 * Create and returns an output name with IP instance name and number.
	 * <p>
	 *
	 * @return  IP instance description (String object).
	 */
		@Override
		public String toString() {
			String sDisplayName;

			// Name and number are joined with no separator, for example "USART" and "2" give
			// "USART2".
			sDisplayName = "" + m_sName + m_sNumber;

			return sDisplayName;
		}

	/**
	 * Gets the instance name.
	 * <p>
	 *
	 * @return  Name (String object).
	 */
		public String getName()
		{
			return m_sName;
		}

	/**
	 * Sets the instance name.
	 * <p>
	 *
	 * @param   sName  		New name (String object).
	 */
		public void setName(String sName)
		{
			m_sName = sName;
		}

	/**
	 * Gets the instance number.
	 * <p>
	 *
	 * @return  Number (String object).
	 */
		public String getNumber()
		{
			return m_sNumber;
		}

	/**
	 * Gets the instance number (integer value).
	 * <p>
	 *
	 * @return  Integer value (numerical part).
	 */
		public int getNumberValue()
		{
			// Returns 0 when the number is empty or not a plain decimal integer, so 0 cannot tell
			// "0" apart from a bad value.
			return valueInt(m_sNumber);
		}

	/**
	 * Sets the instance number.
	 * <p>
	 *
	 * @param   sNumber  	New number (String object).
	 */
		public void setNumber(String sNumber)
		{
			m_sNumber = sNumber;
		}

	/**
	 * Sets the instance number.
	 * <p>
	 *
	 * @param   iNumberValue  	New number (Integer value).
	 */
		public void setNValue(int iNumberValue)
		{
			m_sNumber = String.valueOf(iNumberValue);
		}

	/**
	 * Gets the default mode attribute.
	 * <p>
	 *
	 * @return  Mode value (String object).
	 */
		public String getDefaultMode()
		{
			return m_sDefaultMode;
		}

	/**
	 * Sets the default mode attribute.
	 * <p>
	 *
	 * @param   sDefaultMode  	New mode value (String object).
	 */
		public void setDefaultMode(String sDefaultMode)
		{
			m_sDefaultMode = sDefaultMode;
		}

	/**
	 * Returns the instance pinout list.
	 * <p>
	 *
	 * @return  Pinout list.
	 */
		public List< Pinout > getPinoutList()
		{
			// Returns the live list, so changes made by the caller act on this instance directly.
			return pinoutList;
		}

	/**
	 * Add a new pinout.
	 * <p>
	 *
	 * @param   	clPinout  	New Pinout instance.
	 */
		public void addPinout(Pinout clPinout)
		{
			pinoutList.add(clPinout);
		}

	/**
	 * Remove a pinout.
	 * <p>
	 *
	 * @param   	iIndex  	Pinout index.
	 */
		public void removePinout(int iIndex)
		{
			// An out-of-range index is ignored instead of raising an exception.
			if ((iIndex < 0) || (iIndex >= pinoutList.size()))
			{
				return;
			}

			pinoutList.remove(iIndex);
		}

	/**
	 * Sets the pinout list.
	 * <p>
	 *
	 * @param   clPinoutList  	New pinout list.
	 */
		public void setPinoutList(List< Pinout > clPinoutList)
		{
			// Keeps the caller's list by reference; later changes to that list show up here.
			pinoutList = clPinoutList;
		}

	/**
	 * Returns the authorized mode list.
	 * <p>
	 *
	 * @return  Authorized mode list.
	 */
		public List< AuthorizedMode > getAuthorizedModeList()
		{
			return authorizedModeList;
		}

	/**
	 * Sets the authorized mode list.
	 * <p>
	 *
	 * @param   clAuthorizedModeList  	New authorized mode list.
	 */
		public void setAuthorizedModeList(List< AuthorizedMode > clAuthorizedModeList)
		{
			// Keeps the caller's list by reference, as setPinoutList does.
			authorizedModeList = clAuthorizedModeList;
		}

	/**
	 * String to integer value.
	 * <p>
	 *
	 * @param   sValue  String value to convert.
	 * @return  integer value.
	 */
		private int valueInt(String sValue)
		{
			int		iResult	= 0;

			try
			{
				// Parsing failures of any kind, including a null number, are swallowed and leave
				// the result at 0.
				iResult	= Integer.parseInt(sValue, 10);
			}
			catch (Exception e)
			{
			}

			return iResult;
		}

}
