package com.st.microxplorer.mcufinder.db.crossselector;

import org.apache.log4j.Logger;

public class IcPackage extends Parametric {
	private static final Logger LOG = Logger.getLogger(IcPackage.class.getName());

	/** String type of the package (e.g "LQFP") */
	private String type = null;
	/** Number of pins in the package */
	private Integer pinCount = 0;
	
	/**
	 * this contains the relative ratio importance to consider in matching ratio of
	 * a package type or a package pin count.
	 */
	private static final float TYPE_WEIGHT = 0.5f;
	private static final float PIN_COUNT_WEIGHT = 1.5f;
	
	/**
	 * Pin counts are compared on their square roots; a root difference of 6 or more gives no
	 * pin-count credit.
	 */
	private static final float MAX_PIN_COUNT_DELTA = 6f;

	/** Width of the package */
	private float width;
	/** Height of the package */
	private float height;
	/** Depth of the package */
	private float depth;

	/**
	 * creates a package parametric with no dimension
	 * 
	 * @param type,     String type of the package (e.g "LQFP")
	 * @param pinCount, Number of pins in the package
	 */
	public IcPackage(String type, Integer pinCount) {
		this(type, pinCount, UNKNOWN_FLOAT_VALUE, UNKNOWN_FLOAT_VALUE, UNKNOWN_FLOAT_VALUE);
	}

	/**
	 * creates a package parametric
	 * 
	 * @param type,     String type of the package (e.g "LQFP")
	 * @param pinCount, Number of pins in the package
	 * @param width,    width of the package
	 * @param height,   height of the package
	 * @param depth,    depth of the package
	 */
	public IcPackage(String type, Integer pinCount, float width, float height, float depth) {
		this.type = type;
		this.pinCount = pinCount;
		this.width = width;
		this.height = height;
		this.depth = depth;
	}

	public Integer getPinCount() {
		return pinCount;
	}

	public String getType() {
		return type;
	}

	public float getWidth() {
		return width;
	}
	
	public float getHeight() {
		return height;
	}
	
	public float getDepth() {
		return depth;
	}

	@Override
	/**
	 * String representation of the parametric
	 */
	public String toString() {
		return String.format("%s%d", type, pinCount);
	}

	@Override
	public String getName() {
		return ParametricsConstants.PACKAGE_PARAM.getName();
	}
	
	@Override
	public float computeMatchingRatio(Parametric comparedParametric) {
		if (comparedParametric == null) {
			return 0.0f;
		}
		if (comparedParametric.getClass().isInstance(this)) {
			// Reaching this cast requires the compared object's class to accept this instance, so
			// a subclass on the other side is rejected.
			return computeMatchingRatio((IcPackage) comparedParametric);
		} else {
			IllegalArgumentException e = new IllegalArgumentException("Unable to compute the parametric matching ratio: parametric types do not match");
			LOG.error(e);
			throw e;
		}
	}
	
	private float computeMatchingRatio(IcPackage comparedIcPackageParametric) {
		float matchingRatioType = getType().equals(comparedIcPackageParametric.getType()) ? TYPE_WEIGHT : 0.0f;
		if (comparedIcPackageParametric.isRelevant()) {
			// Example: 64 and 100 pins give sqrt values 8 and 10, delta 2, so pin credit is 1.5 *
			// (1 - 2/6) = 1.0; with the same type the ratio is 1.5.
			float delta = (float) Math.abs(Math.sqrt(getPinCount()) - Math.sqrt(comparedIcPackageParametric.getPinCount()));
			
			if (delta >= MAX_PIN_COUNT_DELTA) {
				return matchingRatioType;
			}
			return matchingRatioType + (PIN_COUNT_WEIGHT * (1.0f - delta / MAX_PIN_COUNT_DELTA));
		}
		
		// A compared package with no pins only scores on type, at most 0.5.
		return matchingRatioType;
	}

	@Override
	public int getWeight() {
		// 0.5 + 1.5 rounds to 2, the best ratio computeMatchingRatio can return, so an identical
		// package is totally satisfied.
		return Math.round(TYPE_WEIGHT + PIN_COUNT_WEIGHT);
	}

	@Override
	public String toStringWithDifferences(Parametric priorParametric) {
		CssClasses cssType = null;
		CssClasses cssPinCnt = null;
		if (priorParametric == null) {
			cssType = CssClasses.CROSSMCU_CSS_UNCOMPARED;
			cssPinCnt = CssClasses.CROSSMCU_CSS_UNCOMPARED;
		} else {
			if (priorParametric.getClass().isInstance(this)) {
				IcPackage priorPackage = (IcPackage) priorParametric;
				// A differing pin count is always shown as worse, even when higher, because pins
				// are not ranked here.
				if (getType().equals(priorPackage.getType())) {
					cssType = CssClasses.CROSSMCU_CSS_MATCHED;
					int cmp = getPinCount().compareTo(priorPackage.getPinCount());
					if (cmp == 0) {
						cssPinCnt = CssClasses.CROSSMCU_CSS_MATCHED;
					} else {
						cssPinCnt = CssClasses.CROSSMCU_CSS_WORSE;
					}
				} else {
					cssType = CssClasses.CROSSMCU_CSS_WORSE;
					cssPinCnt = CssClasses.CROSSMCU_CSS_WORSE;
				}
			} else {
				IllegalArgumentException e = new IllegalArgumentException(
						"Unable to compute the string with differences: parametric types do not match");
				LOG.error(e);
				throw e;
			}
		}
		
		return String.format("<html>%s%s</html>",
				cssType.stylify(getType()),
				cssPinCnt.stylify(String.format("%d", getPinCount())));
	}

	@Override
	public boolean isRelevant() {
		return getPinCount() > 0;
	}
}
