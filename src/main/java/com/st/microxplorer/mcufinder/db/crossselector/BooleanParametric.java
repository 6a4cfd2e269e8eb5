package com.st.microxplorer.mcufinder.db.crossselector;

import org.apache.log4j.Logger;

/**
 * If this parametric is compared to another one exhibiting the feature or not.
 *
 */
public class BooleanParametric extends Parametric {
    private static final Logger LOG = Logger.getLogger(BooleanParametric.class.getName());
    
    /**
     * Availability of the parametric
     */
    private boolean availability;

    
    /**
     * These strings are what toString shows for the availability.
     */
    public static final String TRUE_AS_STRING = "yes";
    
    
    public static final String FALSE_AS_STRING = "no";
    
    
    /**
     * BooleanParametric constructor
     * @param name Name of the parametric
     * @param availability Availability of the parametric
     */
    public BooleanParametric(String name, boolean availability) {
        super.setName(name);
        this.availability = availability;
    }
    

    /**
     * Get availability of the parametric
     * @return availability Availability of the parametric
     */
    protected boolean getAvailability() {
        return this.availability;
    }

    
    /**
     * Set availability of the parametric
     * @param availability Availability of the parametric
     */
    protected void setAvailability(boolean availability) {
        this.availability = availability;
    }
    

	/**
	 * Compute matching ratio with a given parametric
	 * @param comparedParametric Compared parametric
	 * @return Matching ratio (binary)
	 * @throws IllegalArgumentException If class of comparedParametric does not match actual class
	 */
	@Override
	public float computeMatchingRatio(Parametric comparedParametric) {
        if (comparedParametric == null) {
            return 0.0f;
        } else if (comparedParametric.getClass().isInstance(this)) {
            BooleanParametric comparedBooleanParametric = (BooleanParametric) comparedParametric;
            
            // If the compared part has the feature, it always matches fully.
            if (comparedBooleanParametric.getAvailability()) {
                // Matching is a subset of parametrics or perfect match
                return 1.0f;
            } else {
                // Matching is "reversed", meaning that none of the parametric match the selected one
                return this.getAvailability() ? 0.0f : 1.0f;
            }
        } else {
            IllegalArgumentException e = new IllegalArgumentException("Unable to compute the parametric matching ratio: parametric types do not match");
            LOG.error(e);
            throw e; 
        }
    }


	/**
	 * Get description of parametric highlighting differences with a prior parametric
	 * @param priorParametric Prior compared parametric
	 * @return String with HTML tags highlighting parametric differences
     * @throws IllegalArgumentException If class of priorParametric does not match actual class
	 */
	@Override
	public String toStringWithDifferences(Parametric priorParametric) {
		CssClasses cssClass = null;

		if (priorParametric == null) {		
	    	cssClass = CssClasses.CROSSMCU_CSS_UNCOMPARED;
		} else if (priorParametric.getClass().isInstance(this)) {
			boolean priorAvailability = ((BooleanParametric) priorParametric).getAvailability();

			// The "better" style is used when this has the feature and the prior part does not.
			if (this.availability && !priorAvailability) { 
		    	cssClass = CssClasses.CROSSMCU_CSS_BETTER;
			} else if (!this.availability && priorAvailability) {
		    	cssClass = CssClasses.CROSSMCU_CSS_WORSE;
			} else {
		    	cssClass = CssClasses.CROSSMCU_CSS_MATCHED;
			}
        } else {
        	IllegalArgumentException e = new IllegalArgumentException("Unable to compute the string with differences: parametric types do not match");
		    LOG.error(e);
            throw e; 
        }

		return cssClass.stylifyWithHtmlTags(this.toString());
	}
	
	
	/**
	 * Get description of parametric
	 * @return Parametric description
	 */
	@Override
    public String toString() {
		return String.format("%s", this.getAvailability() ? TRUE_AS_STRING : FALSE_AS_STRING);
	}
	

	@Override
	public boolean isRelevant() {
	    // A parametric without the feature is not relevant.
	    return getAvailability();
	}

}
