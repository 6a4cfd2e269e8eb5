package com.st.microxplorer.mcufinder.db.crossselector;

import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus.Importance;

import org.apache.log4j.Logger;

/**
 * Abstract class for parametrics
 *
 */
public abstract class Parametric implements Criteria {

	/** value used when a float value is not set */
	public static final float UNKNOWN_FLOAT_VALUE = -1e6f;
	/** value used when an int value is not set */
	public static final float UNKNOWN_INT_VALUE = -100000f;

	private static final Logger LOG = Logger.getLogger(Parametric.class.getName());
	
	/** Name of the parametric */
	private String name;
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public float computeMatchingRatio(CrossMcu comparedMcu, Importance importance) {
		// The compared MCU's parametric is looked up by this parametric's name; if it is absent,
		// subclasses here score a null as 0.
		Parametric comparedParametric = comparedMcu.getParametric(getName());
		return computeMatchingRatio(comparedParametric, importance);
	}

	@Override
	public int getWeight() {
		return 1;
	}

	@Override
	public int getWeight(Importance importance) {
		return importance.getWeight() * getWeight();
	}
	
	/**
	 * compute matching ratio between this parametric and the reference
	 * @param comparedParametric the reference parametric
	 * @return the matching ratio
	 */
	public abstract float computeMatchingRatio(Parametric comparedParametric) throws IllegalArgumentException;
	

	/**
	 * compute matching ratio multiplied by the relative importance
	 * @param comparedParametric the reference parametric
	 * @param importance the importance to take into account
	 * @return matching ratio multiplied by importance weight
	 */
	public float computeMatchingRatio(Parametric comparedParametric, Importance importance)  throws IllegalArgumentException{
		// Example: importance weight 3 and ratio 0.75 give 2.25.
		return importance.getWeight() * computeMatchingRatio(comparedParametric);
	}
	
	/**
	 * test whether the requirement will be fully satisfied
	 * @param comparedParametric the reference parametric
	 * @return true, if requirement is fully rewarded
	 */
	public boolean isTotallySatisfied(Parametric comparedParametric) {
		// Exact float equality with the weight; IntParametric reaches it only at exactly 1.0,
		// IcPackage only at 2.0.
		return computeMatchingRatio(comparedParametric) == getWeight();
	}
	
	/**
	 * test whether the requirement will be fully satisfied for a specific MCU
	 * @param comparedMcu the MCU to compare
	 * @return true, if requirement is fully rewarded
	 */
	@Override
	public boolean isTotallySatisfied(CrossMcu comparedMcu) {
		Parametric comparedParametric = comparedMcu.getParametric(getName());
		return isTotallySatisfied(comparedParametric);
	}

	public abstract String toStringWithDifferences(Parametric priorParametric) throws IllegalArgumentException;

	/**
	 * set the name of the parametric
	 * @param name the new name
	 */
	protected void setName(String name) {
		if (LOG.isTraceEnabled()) {
			LOG.trace("Set parametric name: " + name);
		}
		this.name = name;
	}
	
	/**
	 * Subclasses treat a zero count or zero pins as not relevant; by default every parametric
	 * counts.
	 */
	public boolean isRelevant() {
		return true;
	}
}
