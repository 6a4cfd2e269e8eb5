package com.st.microxplorer.mcufinder.db.crossselector;

import org.apache.log4j.Logger;

/**
 * Class for any parametrics composed by a simple integer counter
 *
 */
public class IntParametric extends Parametric {
	private static final Logger LOG = Logger.getLogger(IntParametric.class.getName());

	/** The counter of this  parametric instance */
	private Integer count = 0;
	/** The unit used by this specific parametric */
	private String unit = null;
	
	/**
	 * creates an integer counter parametric
	 * 
	 * @param name,  name of the parametric
	 * @param cnt,   int counter of the parametric (e.g # pins)
	 * @param unit,  the unit (international standard)
	 */
	public IntParametric(String name, Integer cnt, String unit) {
		super.setName(name);
		setCount(cnt);
		this.unit = unit;
	}

	public Integer getCount() {
		return count;
	}

	protected String getUnit() {
		return unit;
	}

	/**
	 * set the counter
	 * 
	 * @param cnt
	 * @throws IllegalArgumentException
	 */
	private void setCount(Integer cnt) throws IllegalArgumentException {
		// Unboxing a null count throws a NullPointerException before this check.
		if (cnt < 0) {
			IllegalArgumentException e = new IllegalArgumentException("Negative count of instance is not allowed");
			LOG.error(e);
			throw e;
		}
		count = cnt;
	}

	@Override
	/**
	 * @throws IllegalArgumentException
	 */
	public float computeMatchingRatio(Parametric comparedParametric) {
		if (comparedParametric == null) {
			return 0.0f;
		}
		if (comparedParametric.getClass().isInstance(this)) {
			IntParametric comparedIntParametric = (IntParametric) comparedParametric;
			// Having at least as many instances as required is a full match of 1.0, never more.
			if (comparedIntParametric.getCount().compareTo(getCount()) >= 0) {
				return 1.0f;
			} else {
				// Only reached when the compared count is lower, which cannot happen for a
				// required count of 0 since counts are never negative.
				if (getCount() == 0) {
					IllegalArgumentException e = new IllegalArgumentException(
							"Can't compute matching ratio on 0 instance");
					LOG.error(e);
					throw e;
				}
				// Example: required 4, compared 3, ratio is 3/4 = 0.75.
				return ((float) comparedIntParametric.getCount().intValue()) / getCount().intValue();
			}
		} else {
			IllegalArgumentException e = new IllegalArgumentException(
					"Unable to compute the parametric matching ratio: parametric types do not match");
			LOG.error(e);
			throw e;
		}
	}

	@Override
	public String toStringWithDifferences(Parametric priorParametric) {
		CssClasses cssClass = null;
		if (priorParametric == null) {
			cssClass = CssClasses.CROSSMCU_CSS_UNCOMPARED;
		} else {
			if (priorParametric.getClass().isInstance(this)) {
				IntParametric priorIntParametric = (IntParametric) priorParametric;
				int cmp = getCount().compareTo(priorIntParametric.getCount());
				if (cmp > 0) {
					cssClass = CssClasses.CROSSMCU_CSS_BETTER;
				} else if (cmp == 0) {
					cssClass = CssClasses.CROSSMCU_CSS_MATCHED;
				} else {
					cssClass = CssClasses.CROSSMCU_CSS_WORSE;
				}
			} else {
				IllegalArgumentException e = new IllegalArgumentException(
						"Unable to compute the string with differences: parametric types do not match");
				LOG.error(e);
				throw e;
			}
		}

		return String.format("<html>%s %s</html>", cssClass.stylify(String.format("%d", getCount())),
				CssClasses.CROSSMCU_CSS_MATCHED.stylify(getUnit()));
	}

	@Override
	/**
	 * String representation of the parametric
	 */
	public String toString() {
		return String.format("%d %s", getCount(), getUnit());
	}

	@Override
	public boolean isRelevant() {
		return count > 0;
	}
}
