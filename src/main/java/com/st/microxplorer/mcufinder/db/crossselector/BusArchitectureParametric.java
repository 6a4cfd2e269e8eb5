package com.st.microxplorer.mcufinder.db.crossselector;

import org.apache.log4j.Logger;

/**
 * Parametric describing the bus architecture
 *
 */
public class BusArchitectureParametric extends Parametric {
    private static final Logger LOG = Logger.getLogger(BusArchitectureParametric.class.getName());
	
    /**
     * Size of the bus
     */
    private final int busSize;

    
    /**
     * Unit of the parametric
     */
    private final String unit;

    
    /**
     * BusArchitectureParametric constructor
     * @param busSize Size of the bus
     * @param unit Unit of the parametric
     */
    private BusArchitectureParametric(int busSize, String unit) {
        super.setName(ParametricsConstants.BUS_ARCH_PARAM.getName());
        this.busSize = busSize;
        this.unit = unit;
    }
    

    /**
     * Create bus architecture parametric if description is valid
     * @param busSize Size of the bus
     * @param unit Unit of the parametric
     * @return Parametric of bus architecture. Null if bus size is non-positive
     */
    public static BusArchitectureParametric createParametric(int busSize, String unit) {
        BusArchitectureParametric parametric = null;
        
        // A zero or negative bus size gives null, so callers must check the result.
        if (busSize > 0) {
            parametric = new BusArchitectureParametric(busSize, unit);
        }
        
        return parametric;
    }
    

    /**
     * Get size of the bus
     * @return Size of the bus
     */
    public int getBusSize() {
        return busSize;
    }
    
    
    /**
     * Get unit of the bus size
     * @return Unit of the bus size
     */
    protected String getUnit() {
        return this.unit;
    }

    
    /**
     * Compute matching ratio with a given parametric
     * @param comparedParametric Compared parametric
     * @return Matching ratio
     * @throws IllegalArgumentException If class of comparedParametric does not match actual class
     */
	@Override
	public float computeMatchingRatio(Parametric comparedParametric) {
        if (comparedParametric == null) {
            return 0.0f;
        } else {         
            if (comparedParametric.getClass().isInstance(this)) {
                int comparedBusSize = ((BusArchitectureParametric) comparedParametric).getBusSize();
                
                if (comparedBusSize == this.busSize) {
                    // In this case, the bus size is equal to the one requested
                    return 1.0f;
                } else if (comparedBusSize > this.busSize) {
                    // In this case, the bus is wider than requested. Matching is partial
                    return 0.5f;
                } else {
                    return 0.0f;
                }
            } else {
            	IllegalArgumentException e = new IllegalArgumentException("Unable to compute the parametric matching ratio: parametric types do not match");
			    LOG.error(e);
	            throw e; 
            }
        }
    }

    
    
    /**
     * Get description of parametric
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
            int priorBusSize = ((BusArchitectureParametric) priorParametric).getBusSize();
            
            // Any difference, including a wider bus, is styled as worse here, unlike the 0.5 score
            // given in computeMatchingRatio.
            if (priorBusSize == this.busSize) {
                cssClass = CssClasses.CROSSMCU_CSS_MATCHED;
                
            } else {
                cssClass = CssClasses.CROSSMCU_CSS_WORSE;
            }
        } else {
        	IllegalArgumentException e = new IllegalArgumentException("Unable to compute the string with differences: parametric types do not match");
		    LOG.error(e);
            throw e; 
        }
        
        // Only the number carries the difference style, and the unit is always shown as matched.
        return String.format("<html>%s %s</html>", cssClass.stylify(String.format("%d", this.getBusSize())), CssClasses.CROSSMCU_CSS_MATCHED.stylify(this.getUnit()));
    }

	
    /**
     * Get description of the parametric
     * @return Parametric description
     */
	@Override
	public String toString() {
		return String.format("%d %s", this.getBusSize(), this.getUnit());
	}

}
