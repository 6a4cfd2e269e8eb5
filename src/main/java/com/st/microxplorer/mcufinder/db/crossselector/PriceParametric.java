/*
 * Models a unit price parametric for cross-MCU comparison and keeps a shared static table of the
 * lowest known price per package pin count. Instance methods score a compared price against this
 * one and test whether it is not higher. They also render the price with HTML styling that marks
 * it better, equal or worse than a prior price. buildPriceEstimationTable must run over the MCU
 * list before minPrice or estimatedPrice read the table; cleanUp empties it.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.apache.log4j.Logger;

import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus.Importance;

public class PriceParametric extends Parametric {

  private static final Logger     LOG                = Logger.getLogger(PriceParametric.class.getName());
  private static final int        DEFAULT_WEIGHT = 2;
  /**
   * WEIGHT5 and MANDATORY weigh 6 against 2 for WEIGHT1; these constants, not
   * Importance.getWeight, set the price weights.
   */
  private static final int        IMPORTANCE_WEIGHT  = 3 * DEFAULT_WEIGHT;


  private float value;
  private String unit;
  private int precision = 2;
  /**
   * A compared price must be this many times lower than this price to earn full weight;
   * estimatedPrice scales the table minimum by the same factor.
   */
  private static final float PRICE_REDUCTION_SOUGHT = 2.0f;
  /**
   * Static and shared by all instances; null until the first build.
   */
  private static TreeMap<Integer, Float> priceCriteriaVsPinCount = null;



  public PriceParametric(String name, Float value, String unit, int precision) {
    super.setName(name);
    setValue(value);
    this.unit = unit;
    this.precision = precision;
  }



  public float getValue() { return value; }



  protected String getUnit() { return unit; }

  protected int getPrecision() { return precision; }



  /**
   * Negative prices are logged and rejected; zero is accepted but makes isRelevant false.
   */
  private void setValue(float value) throws IllegalArgumentException {
    if (value < 0.0) {
      final IllegalArgumentException e = new IllegalArgumentException("Only positive float values are allowed");
      LOG.error(e);
      throw e;
    }
    this.value = value;
  }



  @Override
  public float computeMatchingRatio(Parametric comparedParametric) {
    return computeMatchingRatio(comparedParametric, Importance.WEIGHT1);
  }



  @Override
  public float computeMatchingRatio(Parametric comparedParametric, Importance importance) throws IllegalArgumentException {

    if (comparedParametric == null) {
      return 0.0f;
    }

    if (comparedParametric.getClass().isInstance(this)) {
      // Check the match
      final PriceParametric comparedPriceParametric = (PriceParametric)comparedParametric;
      // Full weight once the compared price is at most half of this one: this 4.0 and compared 1.5
      // give 3.0 <= 4.0, so 2 under WEIGHT1.
      if (PRICE_REDUCTION_SOUGHT * comparedPriceParametric.getValue() <= getValue() ) {
        return getWeight(importance);
      }
      if (0.0f == comparedPriceParametric.getValue()) {
        return 0.0f;
      }
      // Partial credit grows linearly with this price: this 1.0 and compared 1.0 under WEIGHT1
      // give 2 * 1.0 / 2.0 = 1.0 out of 2.
      return (getWeight(importance)) * getValue() / (PRICE_REDUCTION_SOUGHT * comparedPriceParametric.getValue());
    }
    else {
      final IllegalArgumentException e = new IllegalArgumentException("Unable to compute the parametric matching "
          + "ratio: parametric types do not match" );
      LOG.error(e);
      throw e;
    }
  }



  @Override
  public boolean isTotallySatisfied(Parametric comparedParametric) {
    if (comparedParametric == null) {
      return false;
    }

    if (comparedParametric.getClass().isInstance(this)) {
      // Check the match
      final PriceParametric comparedPriceParametric = (PriceParametric)comparedParametric;
      // Equal prices count as satisfied.
      return comparedPriceParametric.getValue() <= getValue();
    }
    else {
      final IllegalArgumentException e = new IllegalArgumentException("Parametric types do not match" );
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
      if (!priorParametric.getClass().isInstance(this)) {
        final IllegalArgumentException e = new IllegalArgumentException("Unable to compute the string with differences: parametric types do not match");
        LOG.error(e);
        throw e;
      }
      final PriceParametric priorPriceParametric = (PriceParametric) priorParametric;
      // A positive difference means this price is above the prior one and is styled worse; a lower
      // price is styled better.
      final float cmp = getValue() - priorPriceParametric.getValue();
      if (cmp > 0) {
        cssClass = CssClasses.CROSSMCU_CSS_WORSE;
      } else if (cmp == 0) {
        cssClass = CssClasses.CROSSMCU_CSS_MATCHED;
      } else {
        cssClass = CssClasses.CROSSMCU_CSS_BETTER;
      }
    }

    // Only the number carries the comparison style; the unit always uses the matched style.
    return String.format("<html>%s %s</html>", cssClass.stylify(getValueAsString()), CssClasses.CROSSMCU_CSS_MATCHED.stylify(getUnit()));
  }



  @Override
  public String toString() {
    return String.format("%s %s", getValueAsString(), getUnit());
  }



  /**
   * A zero price is treated as missing data.
   */
  @Override
  public boolean isRelevant() { return (value > 0.0f); }



  @Override
  public int getWeight() {
    return getWeight(Importance.WEIGHT1);
  }



  @Override
  public int getWeight(Importance importance) {
    int weight = 0;
    switch(importance) {
      case WEIGHT1:
        weight = DEFAULT_WEIGHT;
        break;
      case WEIGHT5:
      case MANDATORY:
        weight = IMPORTANCE_WEIGHT;
        break;
    }
    return weight;
  }

  private String getValueAsString() {
    // Prints at least precision fraction digits, at most three by DecimalFormat default, with
    // thousands grouping: 1234.5 with precision 2 gives 1,234.50.
    final DecimalFormat f = new DecimalFormat();
    f.setMinimumFractionDigits(precision);
    f.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US)); // push in '.' format instead of ',' with US

    return f.format(value);
  }
  
  public static void buildPriceEstimationTable(List<CrossMcu> allStMcus) {
    if (priceCriteriaVsPinCount != null) {
      priceCriteriaVsPinCount.clear();
    } else {
      priceCriteriaVsPinCount = new TreeMap<Integer, Float>();
    }
    PriceParametric priceParametric;
    IcPackage pkgParametric;

    final String priceName = ParametricsConstants.PRICE_PARAM.getName();
    final String pkgName = ParametricsConstants.PACKAGE_PARAM.getName();
    
    for (CrossMcu mcu : allStMcus) {
      priceParametric = (PriceParametric) mcu.getParametric(priceName);
      pkgParametric = (IcPackage) mcu.getParametric(pkgName);

      // MCUs lacking a price or a package, or with zero for either, are skipped; for each pin
      // count only the lowest price is kept.
      final float price = (priceParametric == null) ? 0.0f : priceParametric.getValue();
      final int pinCount =(pkgParametric == null) ? 0 : pkgParametric.getPinCount().intValue();
      if ((price > 0.0f) && (pinCount > 0)) {
        final Float priceRecorded = priceCriteriaVsPinCount.get(pinCount);
        if ((priceRecorded == null) || (priceRecorded > price)) {
          priceCriteriaVsPinCount.put(pinCount, Float.valueOf(price));
        }
      }
    }

    // Upward consistency filtering
    if (priceCriteriaVsPinCount.isEmpty()) {
      return;
    }
    // Walks from the highest pin count down, carrying the running minimum, so no pin count keeps a
    // price above a larger one: {32:1.5, 48:2.0, 64:1.8} becomes {32:1.5, 48:1.8, 64:1.8}.
    float price = priceCriteriaVsPinCount.lastEntry().getValue().floatValue();
    for (Entry<Integer, Float> e : priceCriteriaVsPinCount.descendingMap().entrySet()) {
      if (e.getValue() > price) 
        e.setValue(price);
      else
        price = e.getValue();
    }
  }
  
  /**
   * Uses the smallest pin count at or above pinCount, falling back to the largest; with the table
   * above, 40 and 100 both give 1.8. The table must be built and non-empty, or a null map or null
   * lastEntry raises NullPointerException.
   */
  public static float minPrice(int pinCount) {
    Entry<Integer, Float> e = priceCriteriaVsPinCount.ceilingEntry(pinCount);
    if (e == null) {
      e = priceCriteriaVsPinCount.lastEntry();
    }
    return e.getValue().floatValue();
  }
  
  /**
   * E.g. pin count 40 gives 2.0 * 1.8 = 3.6.
   */
  public static float estimatedPrice(int pinCount) {
    return PRICE_REDUCTION_SOUGHT * minPrice(pinCount);
  }

  /**
   * Keeps the map but empties it, so minPrice finds no entry until the next build.
   */
  public static void cleanUp() { 
    if (priceCriteriaVsPinCount != null) {
      priceCriteriaVsPinCount.clear();
    }
  }
}
