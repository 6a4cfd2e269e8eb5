package com.st.components.pdscmanager.xml.boards;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds one pinout element mapping a pin to a signal, with optional label, mode and condition.
 */
public class Pinout implements PdscXmlConstants
	{
		private String		m_sPin			= "";
		private String		m_sSignal		= "";
		private String		m_sLabel		= "";
		private String		m_sMode			= "";
		private String		m_sCondition	= "";
		/**
		 * Stays true for instances built in code; only the XML constructor can clear it.
		 */
		private boolean		m_bCompliant	= true;

	/**
	 * Creates a new instance.
	 * <p>
	 *
	 * @param  sPin      Pin name.
	 * @param  sSignal   Signal name.
	 * @param  sLabel    Label name.
	 * @param  sMode     Mode name.
	 */
		public Pinout(String sPin, String sSignal, String sLabel, String sMode)
		{
			// The condition is not taken here and stays empty until setCondition is called.
			m_sPin			= sPin;
			m_sSignal		= sSignal;
			m_sLabel		= sLabel;
			m_sMode			= sMode;
		}

	/**
	 * Copy constructor.
	 * <p>
	 *
	 * @param  clPinout   Pinout instance.
	 */
		public Pinout(Pinout clPinout)
		{
			m_sPin			= clPinout.m_sPin;
			m_sSignal		= clPinout.m_sSignal;
			m_sLabel		= clPinout.m_sLabel;
			m_sMode			= clPinout.m_sMode;
			m_sCondition    = clPinout.m_sCondition;
			m_bCompliant	= clPinout.m_bCompliant;
		}

	/**
	 * Creates a new instance by parsing an XML node.
	 * <p>
	 *
	 * @param  clNode           The Node object that represents Pinout node xml tag.
	 */
		public Pinout(Node clNode)
		{
			// A node with any other name gives an instance with all fields empty and marked
			// non-compliant.
			if (clNode.getNodeName().equals("pinout"))
			{
                /*** Read attributes ***/

				NamedNodeMap	clNodeMap	= clNode.getAttributes();

				if (clNodeMap.getNamedItem("pin") != null)
				{
					m_sPin = clNodeMap.getNamedItem("pin").getNodeValue();
				}

				if (clNodeMap.getNamedItem("signal") != null)
				{
					m_sSignal = clNodeMap.getNamedItem("signal").getNodeValue();
				}

				// Pin and signal are both required; the optional attributes are still read when
				// either is missing.
				if (m_sPin.isEmpty() || m_sSignal.isEmpty())
				{
					m_bCompliant = false;
				}

				if (clNodeMap.getNamedItem("label") != null)
				{
					m_sLabel = clNodeMap.getNamedItem("label").getNodeValue();
				}

				if (clNodeMap.getNamedItem("mode") != null)
				{
					m_sMode = clNodeMap.getNamedItem("mode").getNodeValue();
				}

				if (clNodeMap.getNamedItem("condition") != null)
				{
					m_sCondition = clNodeMap.getNamedItem("condition").getNodeValue();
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
	 * Create pinout node in XML schema.
	 * <p>
	 * @param	document   	Document instance.
	 * @return  Node of pinout tag.
	 */
		public Node addNode(Document document)
		{
			Element	elementNode;

			elementNode =  document.createElement("pinout");

			// Pin and signal are always written, even when empty, while the optional attributes
			// are written only when non-empty.
			elementNode.setAttribute("pin", m_sPin);
			elementNode.setAttribute("signal", m_sSignal);

			if (!m_sLabel.isEmpty())
			{
				elementNode.setAttribute("label", m_sLabel);
			}

			if (!m_sMode.isEmpty())
			{
				elementNode.setAttribute("mode", m_sMode);
			}

			if (!m_sCondition.isEmpty())
			{
				elementNode.setAttribute("condition", m_sCondition);
			}

			return elementNode;
		}

	/**
	 * Create and returns an output name with Pinout values.
	 * <p>
	 *
	 * @return  Pinout description (String object).
	 */
		@Override
		public String toString() {
			String sDisplayName;

			// For example pin "PA5", signal "LED" and label "green" give "[PA5] LED (green)".
			sDisplayName = "[" + m_sPin + "] " + m_sSignal;

			if (!m_sLabel.isEmpty())
			{
				sDisplayName += " (" + m_sLabel + ")";
			}

			return sDisplayName;
		}

	/**
	 * Gets the tag value pin.
	 * <p>
	 *
	 * @return  pin tag value  (String object).
	 */
		public String getPin()
		{
			return m_sPin;
		}

	/**
	 * Sets the tag value pin.
	 * <p>
	 *
	 * @param sPin  setterValue (String object).
	 */
		public void setPin(String sPin)
		{
			m_sPin = sPin;
		}

	/**
	 * Gets the tag value signal.
	 * <p>
	 *
	 * @return  signal tag value (String object).
	 */
		public String getSignal()
		{
			return m_sSignal;
		}

	/**
	 * Sets the tag value signal.
	 * <p>
	 *
	 * @param sSignal setterValue (String object).
	 */
		public void setSignal(String sSignal)
		{
			m_sSignal = sSignal;
		}

	/**
	 * Gets the tag value label.
	 * <p>
	 *
	 * @return  label tag value (String object).
	 */
		public String getLabel()
		{
			return m_sLabel;
		}

	/**
	 * Sets the tag value label.
	 * <p>
	 *
	 * @param sLabel  setterValue (String object).
	 */
		public void setLabel(String sLabel)
		{
			m_sLabel = sLabel;
		}

	/**
	 * Gets the tag value mode.
	 * <p>
	 *
	 * @return  mode tag value (String object).
	 */
		public String getMode()
		{
			return m_sMode;
		}

	/**
	 * Sets the tag value mode.
	 * <p>
	 *
	 * @param sMode  setterValue (String object).
	 */
		public void setMode(String sMode)
		{
			m_sMode = sMode;
		}

	/**
	 * Gets the tag value condition.
	 * <p>
	 *
	 * @return  condition tag value (String object).
	 */

		public String getCondition()
		{
			return m_sCondition;
		}

	/**
	 * Sets the tag value condition.
	 * <p>
	 *
	 * @param sCondition  setterValue (String object).
	 */
		public void setCondition(String sCondition)
		{
			m_sCondition = sCondition;
		}
}
