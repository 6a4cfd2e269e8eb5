/*
 * Models a numeric range parametric with a unit and a display precision. computeMatchingRatio
 * gives 1 when this range lies inside the compared one and 0 otherwise. toStringWithDifferences
 * styles each bound against a prior range, treating a lower minimum or a higher maximum as better.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.log4j.Logger;

public class RangeParametric extends Parametric {

    private static final Logger LOG = Logger.getLogger(RangeParametric.class.getName());
    /**
     * Placeholders only; the sole constructor overwrites both bounds.
     */
    private float minBound = -1E06F;
    private float maxBound = -1E06F;
    private String unit = null;
    private int precision = 2;

    public RangeParametric(String name, float minBound, float maxBound, String unit, int precision) {
        setName(name); 
        this.minBound = minBound; 
        this.maxBound = maxBound;
        this.unit = unit;
        this.precision = precision;
    }



    protected float getMinBound() { return minBound; }



    protected float getMaxBound() { return maxBound; }



    protected String getUnit() { return unit; }
    
    protected int getPrecision() { return precision; }



    @Override
    public float computeMatchingRatio(Parametric comparedParametric) {

        if (comparedParametric == null) {
            return 0.0f;
        }

        if (comparedParametric.getClass().isInstance(this)) {
            final RangeParametric comparedRangeParametric = (RangeParametric)comparedParametric;
            // Containment with inclusive bounds and no partial credit: this -40..85 inside
            // compared -40..105 gives 1.0, while this -40..125 gives 0.0.
            if ((getMinBound() >= comparedRangeParametric.getMinBound()) &&
                (getMaxBound() <= comparedRangeParametric.getMaxBound())) {
                return 1.0f;
            }
            else {
                return 0.0f;
            }
        }
        else {
            final IllegalArgumentException e = new IllegalArgumentException("Unable to compute the parametric matching "
                + "ratio: parametric types do not match" );
            LOG.error(e);
            throw e;
        }
    }



    @Override
    public String toStringWithDifferences(Parametric priorParametric) {
        if (priorParametric == null) {
            // Without a prior range both bounds use the uncompared style, as min unit to max unit.
            return CssClasses.CROSSMCU_CSS_UNCOMPARED.stylifyWithHtmlTags(String.format("%s %s to %s %s",
                                      getBoundAsString(false), getUnit(), getBoundAsString(true), getUnit()));
        } else {
          if (priorParametric.getClass().isInstance(this)) {
            final RangeParametric priorRangeParametric = (RangeParametric)priorParametric;
            // Each bound is compared against the matching prior bound, then the two are joined by
            // a neutral " to ".
            return String.format("<html>%s%s%s</html>", toStringWithDifferences(Float.valueOf(priorRangeParametric.getMinBound()), false), 
                                                        CssClasses.toHtmlBasic(" to "),
                                                        toStringWithDifferences(Float.valueOf(priorRangeParametric.getMaxBound()), true));
          } else {
              final IllegalArgumentException e = new IllegalArgumentException("Unable to compute the string with differences: parametric types do not match");
              LOG.error(e);
              throw e;
          }
        }
    }



    private String toStringWithDifferences(Float priorBound, boolean compareWithMax) {
        CssClasses cssClass = null;
        int cmp;
        // The comparison order differs per bound so that cmp > 0 always means an improvement: for
        // the maximum, this max above the prior max; for the minimum, the prior min above this
        // min.
        if (compareWithMax) {
            final Float myMaxBound = Float.valueOf(getMaxBound());
            cmp = myMaxBound.compareTo(priorBound);
        } else {
          cmp = priorBound.compareTo(getMinBound());
        }
        // With prior -40..85 and this -40..125, the minimum shows as matched and the maximum as
        // better.
        if (cmp > 0) {
            cssClass = CssClasses.CROSSMCU_CSS_BETTER;
        } else if (cmp == 0) {
            cssClass = CssClasses.CROSSMCU_CSS_MATCHED;
        } else {
            cssClass = CssClasses.CROSSMCU_CSS_WORSE;
        }

        return String.format("%s %s", cssClass.stylify(getBoundAsString(compareWithMax)), 
                            CssClasses.CROSSMCU_CSS_MATCHED.stylify(getUnit()));
    }



    @Override
    public String toString() {
        return String.format("%s %s to %s %s", getBoundAsString(false), getUnit(), getBoundAsString(true), getUnit());
    }

    /**
     * Prints at least precision fraction digits: precision 1 shows -40 as -40.0.
     */
    private String getBoundAsString(boolean getMax) {
        final DecimalFormat f = new DecimalFormat();
        f.setMinimumFractionDigits(precision);
        f.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US)); // push in '.' format instead of ',' with US

        return f.format((getMax) ? maxBound: minBound);
    }
}
