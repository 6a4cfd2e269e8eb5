package com.st.microxplorer.mcufinder.db.crossselector;

import org.apache.log4j.Logger;

/**
 * Description of ADC configuration
 *
 */
public enum AdcElement implements ParametricElement<AdcElement> {
        
    /**
     * 10 bits ADC configuration
     */
    ADC_10_BIT_ELEM("ADC 10-bit"),
    
    
    /**
     * 12 bits ADC configuration
     */
    ADC_12_BIT_ELEM("ADC 12-bit"),
    
    
    /**
     * 16 bits ADC configuration
     */
    ADC_16_BIT_ELEM("ADC 16-bit"),

    
    /**
     * 24 bits ADC configuration
     */
    ADC_24_BIT_ELEM("ADC 24-bit");
    
    
    private static final Logger LOG = Logger.getLogger(AdcElement.class.getName());
	
    
    private final String label;
    

    /**
     * Unit of an ADC element (channels)
     */
    private final String UNIT = "ch";

   
    /**
     * AdcElement constructor 
     * @param label Description of the ADC configuration
     */
    private AdcElement(String label) {
    	this.label = label;
    }

    
    /**
     * Create ADC parametric
     * @param nbADC_10bits Number of 10 bits ADC channels
     * @param nbADC_12bits Number of 12 bits ADC channels
     * @param nbADC_16bits Number of 16 bits ADC channels
     * @param nbADC_24bits Number of 24 bits ADC channels
     * @return ADC parametric, null if no ADC channel available
     */
    public static Parametric createParametric(int nbADC_10bits,
                                              int nbADC_12bits,
                                              int nbADC_16bits,
                                              int nbADC_24bits) { 
    	// The name comes from the shared constant so that comparisons keep pairing ADC parametrics
    	// of the same kind.
    	AggregatedParametric<AdcElement> parametric = new AggregatedParametric<AdcElement>(ParametricsConstants.ADC_PARAM.getName());

    	// Add ADC elements in decreasing order of quality
    	parametric.addElement(nbADC_24bits, ADC_24_BIT_ELEM);
    	// Equal elements are merged by addElement, so the order here only sets list order before
    	// validation sorts it.
    	parametric.addElement(nbADC_16bits, ADC_16_BIT_ELEM);
    	parametric.addElement(nbADC_12bits, ADC_12_BIT_ELEM);
    	parametric.addElement(nbADC_10bits, ADC_10_BIT_ELEM);
    	
    	// Returns null when every count is zero or negative, because addElement skips those
    	// counts.
    	return parametric.getValidatedParameter();
    } 
    
    
    /**
     * Get Adc element description
     * @return Adc element description
     */
    @Override
    public String toString() {        
        return this.label;
    }
    
    
    @Override
    public int nbElemMayBeReplacedBy(AdcElement newElement, boolean partiallyCompare) {
        // One prior ADC channel needs at most one new channel, so the sub-block count is either 1
        // or 0.
        return mayBeReplacedBy(newElement, partiallyCompare) ? 1 : 0;
    }


    /**
     * Relies on the enum declaration order: a later constant is a higher resolution, so 12-bit may
     * be replaced by 16-bit but not by 10-bit.
     */
    public boolean mayBeReplacedBy(AdcElement newElement, boolean partiallyCompare) {
		if (newElement != null) {
			if (partiallyCompare) {
				// In this case the ADC block has been matched with the top priority ADC block
				return true;
			} else {			
				// A non-partial match requires the new resolution to be the same or higher than
				// this one.
				return this.compareTo(newElement) <= 0;
			}
		}
		
		// A null candidate can never replace an element.
		return false;
	}   
    
	
    /**
     * Compute the  description of the enum including differences between this element and a prior one
     * @param priorElement Prior element to compare to. Null if you don't want to compare.
     * @return String describing configuration of ADC with differences highlighted (ie. color)
     */
    @Override
    public String toStringWithDifferences(AdcElement priorElement) {
    	CssClasses cssClass;
    	
        if (priorElement == null) {
        	cssClass = CssClasses.CROSSMCU_CSS_UNCOMPARED;
        } else {
        	// The comparison uses declaration order, so "better" here means a higher resolution
        	// than the prior element.
        	int cmp = this.compareTo(priorElement);
        	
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
