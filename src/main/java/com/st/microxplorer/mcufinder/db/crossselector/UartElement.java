package com.st.microxplorer.mcufinder.db.crossselector;

import org.apache.log4j.Logger;

import com.st.microxplorer.mcufinder.db.crossselector.AggregatedParametric;
import com.st.microxplorer.mcufinder.db.crossselector.CssClasses;
import com.st.microxplorer.mcufinder.db.crossselector.Parametric;
import com.st.microxplorer.mcufinder.db.crossselector.ParametricElement;
import com.st.microxplorer.mcufinder.db.crossselector.ParametricsConstants;

/**
 * UART Element
 * UART, LIN UART and USART interfaces will be compared thanks to the {@link UartElement} comparator
 * 
 *
 */
public enum UartElement implements ParametricElement<UartElement> {
	/**
	 * Declaration order sets the enum's natural order used by compareTo: UART < LIN UART < USART,
	 * so a later constant counts as the richer interface.
	 */
	UART_ELEM("UART"),
	LIN_UART_ELEM("LIN UART"),
	USART_ELEM("USART");

	private static final Logger LOG = Logger.getLogger(UartElement.class.getName());
	private final String label;
	private final String UNIT = "ch";

	/**
	 * @param label : label displayed for interface
	 */
	private UartElement(final String label) {
		this.label = label;
	}

	/**
	 * @param nbUart : Number of UART
	 * @param nbLinUart : Number of LIN UART
	 * @param nbUsart : Number of USART
	 * @return corresponding UART parametric
	 */
	public static Parametric createParametric(final int nbUart, final int nbLinUart, final int nbUsart) {
		AggregatedParametric<UartElement> parametric = new AggregatedParametric<>(ParametricsConstants.UART_PARAM.getName());

		// Elements are added from richest to plainest; the resulting parametric is whatever
		// getValidatedParameter yields for these three counts.
		parametric.addElement(nbUsart, USART_ELEM);
		parametric.addElement(nbLinUart, LIN_UART_ELEM);
		parametric.addElement(nbUart, UART_ELEM);

		return parametric.getValidatedParameter();
	}

	@Override
	public String toString() {
		return this.label;
	}

	@Override
	public int nbElemMayBeReplacedBy(final UartElement newElement, final boolean partiallyCompare) {
		// Yields 1 when this channel can be covered by the candidate, otherwise 0.
		return this.mayBeReplacedBy(newElement, partiallyCompare) ? 1 : 0;
	}


	// Void can be replaced by anything
	// We take into account the partial match allowed if button checked
	public boolean mayBeReplacedBy(final UartElement newElement, final boolean partiallyCompare) {
		if (newElement == null) {
			return false;
		}
		// With partial comparison any non-null candidate is accepted, whatever its kind.
		if(partiallyCompare) {
			return true;
		}

		// Strict mode accepts only a candidate of the same or later constant, e.g. UART may be
		// replaced by USART but USART not by UART.
		return this.compareTo(newElement) <= 0;//TODO: check if correct
	}

	@Override
	public String toStringWithDifferences(UartElement priorElement) {
		CssClasses cssClass;
		if (priorElement == null) {
			cssClass = CssClasses.CROSSMCU_CSS_UNCOMPARED;
		} else {
			// A positive result means this element lies later in declaration order than the prior
			// one and is shown as better.
			int cmp = this.compareTo(priorElement);
			if (cmp > 0) {
				cssClass = CssClasses.CROSSMCU_CSS_BETTER;
			} else if (cmp == 0) {
				cssClass = CssClasses.CROSSMCU_CSS_MATCHED;
			} else {
				cssClass = CssClasses.CROSSMCU_CSS_WORSE;
			}
		}
		return cssClass.stylify(this.toString()); //TODO: units should be internationalizable, not hardcoded
	}
}
