package com.st.microxplorer.mcufinder.db.crossselector;

import org.apache.log4j.Logger;

/**
 * I2S SAI internal parametric
 * 
 *
 */
public enum I2sSaiElement implements ParametricElement<I2sSaiElement> {
	/** I2S = [I2S ch] */
	I2S_ELEM("I2S"),
	/** SAI = [SAI ch] */
	SAI_ELEM("SAI");
	
	private static final Logger LOG = Logger.getLogger(I2sSaiElement.class.getName());
	
	/**
	 * Create a parametric for I2S and SAI 
	 * @param nbI2s the number of I2S peripheral
	 * @param nbSai the number of SAI peripheral
	 * @return the built parametric
	 */
	public static Parametric createParametric(int nbI2s, int nbSai) {
		AggregatedParametric<I2sSaiElement> parametric = new AggregatedParametric<>(ParametricsConstants.I2S_PARAM.getName());
		// The count is the number of instances, so no I2S means zero I2S elements are added.
		parametric.addElement(nbI2s, I2sSaiElement.I2S_ELEM);
		parametric.addElement(nbSai, I2sSaiElement.SAI_ELEM);
		return parametric.getValidatedParameter();
	}

	/** displayed label for this element */
	private final String label;

	/** Unit of element = channel */
	private final String UNIT = "ch";

	/**
	 * Private constructor
	 * 
	 * @param label the displayed label for this element
	 */
	private I2sSaiElement(String label) {
		this.label = label;
	}

	/**
	 * stringify the parametric
	 * 
	 * @return the element label
	 */
	@Override
	public String toString() {
		return label;
	}

	@Override
	public int nbElemMayBeReplacedBy(I2sSaiElement newElement, boolean partiallyCompare) {
		// One SAI can stand in for two I2S channels, so an I2S element counts 2 when replaced by
		// SAI; SAI is never replaced by I2S.
		if (newElement == this) {
			return 1;
		} else if (this == I2S_ELEM && newElement == SAI_ELEM) {
			return 2;
		} else {
			return 0;
		}
	}
	
	@Override
	public String toStringWithDifferences(I2sSaiElement priorElement) {

		CssClasses cssClass;
		if (priorElement == null) {
			cssClass = CssClasses.CROSSMCU_CSS_UNCOMPARED;
		} else { 
			// Uses the enum ordinal order, so SAI compares as better than I2S.
			int cmp = compareTo(priorElement);
			if (cmp > 0) {
				cssClass = CssClasses.CROSSMCU_CSS_BETTER;
			} else if (cmp == 0) {
				cssClass = CssClasses.CROSSMCU_CSS_MATCHED;
			} else {
				cssClass = CssClasses.CROSSMCU_CSS_WORSE;
			}
		}
		
		return cssClass.stylify(this.toString());
	}

}
