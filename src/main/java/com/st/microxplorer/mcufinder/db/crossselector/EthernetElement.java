package com.st.microxplorer.mcufinder.db.crossselector;

import org.apache.log4j.Logger;

/**
 * Ethernet internal parametric
 * 
 *
 */
public class EthernetElement implements ParametricElement<EthernetElement> {
	private static final Logger LOG = Logger.getLogger(EthernetElement.class.getName());

	private final int speed;

	/**
	 * create the element
	 * 
	 * @param speed the Ethernet speed in Mbps
	 */
	private EthernetElement(int speed) {
		this.speed = speed;
	}

	/**
	 * Create the element parametric with 2 elements
	 * @param ethernetSpeed1 the 1st ethernet parametric element, may not exists if 0 
	 * @param ethernetSpeed2 the 2nd ethernet parametric element, may not exists if 0
	 * @return the validated parametric
	 */
	public static Parametric createParametric(int ethernetSpeed1, int ethernetSpeed2) {
		AggregatedParametric<EthernetElement> parametric = new AggregatedParametric<>(ParametricsConstants.ETHERNET_PARAM.getName());
		// Each non-zero speed is added as one element; a speed of 0 gives a null element, so only
		// 0, 1 or 2 Ethernet entries end up in the parametric.
		parametric.addElement(1, createElement(ethernetSpeed1));
		parametric.addElement(1, createElement(ethernetSpeed2));
		
		return parametric.getValidatedParameter();
	}

	/**
	 * Create an Ethernet parametric element if speed is greater than 0
	 * 
	 * @param speed  the Ethernet speed in Mbps
	 * 
	 * @return the element if it exists, or null
	 */
	private static EthernetElement createElement(int speed) {
		EthernetElement ethernetElement = null;
		if (speed > 0) {
			ethernetElement = new EthernetElement(speed);
		}
		return ethernetElement;
	}

	/** Unit of speed */
	private static final String SPEED_UNIT = "Mbps";

	/**
	 * stringify the parametric
	 * 
	 * @return the element with give unit
	 */
	@Override
	public String toString() {
		return speed + " " + SPEED_UNIT;
	}

	@Override
	public int nbElemMayBeReplacedBy(EthernetElement newElement, boolean partiallyCompare) {
		return (this.mayBeReplacedBy(newElement, partiallyCompare) ? 1 : 0);
	}

	/**
	 * test whether this element is abble to be replaced by the new element
	 * 
	 * @param newElement the new element
	 * @param partiallyCompare whether the partial compare is enabled (speed is then ignored)
	 * 
	 * @return true, if replacement is OK
	 */
	public boolean mayBeReplacedBy(EthernetElement newElement, boolean partiallyCompare) {
		if (newElement != null)
			return partiallyCompare || this.speed <= newElement.speed;
		else
			return false;
	}

	@Override
	public int compareTo(EthernetElement other) {
		// Plain subtraction; speeds are positive Mbps values, so the difference stays far from int
		// overflow.
		return speed - other.speed;
	}

	@Override
	public String toStringWithDifferences(EthernetElement priorElement) {
		// Unlike the I2S/SAI variant, a null prior element is not handled here and would throw a
		// NullPointerException.
		int cmp = speed - priorElement.speed;
		CssClasses cssClass;
		if (cmp > 0) {
			cssClass = CssClasses.CROSSMCU_CSS_BETTER;
		} else if (cmp == 0) {
			cssClass = CssClasses.CROSSMCU_CSS_MATCHED;
		} else {
			cssClass = CssClasses.CROSSMCU_CSS_WORSE;
		}

		// Only the number carries the better/matched/worse style; the unit is rendered in the
		// basic style.
		return String.format("%s %s", cssClass.stylify(String.format("%d", speed)),
				CssClasses.toHtmlBasic(SPEED_UNIT));
	}

}
