/*
 * Enumerates timer widths as comparable parametric elements whose declaration order, 8-bit before
 * 16-bit before 32-bit, sets their ranking. createParametric builds an aggregated timer parametric
 * from per-width counts. The replacement and difference methods both rely on that ranking.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import org.apache.log4j.Logger;

public enum TimerElement implements ParametricElement<TimerElement> {
  
  TIM_8_BIT_ELEM("Timer 8-bit"), 
  TIM_16_BIT_ELEM("Timer 16-bit"), 
  TIM_32_BIT_ELEM("Timer 32-bit"); 
  
  
  private static final Logger LOG = Logger.getLogger(TimerElement.class.getName());

  private final String label;
  private final String UNIT = "ch";

  
  private TimerElement(String label) {
    this.label = label;
  }
  
  public static Parametric createParametric(int nbTimer_8bits, int nbTimer_16bits, int nbTimer_32bits) {
    final AggregatedParametric<TimerElement> parametric = new AggregatedParametric<TimerElement>(ParametricsConstants.TIM_PARAM.getName());
    // Elements are added from widest to narrowest.
    parametric.addElement(nbTimer_32bits, TIM_32_BIT_ELEM);
    parametric.addElement(nbTimer_16bits, TIM_16_BIT_ELEM);
    parametric.addElement(nbTimer_8bits, TIM_8_BIT_ELEM);
    return parametric.getValidatedParameter();
  }
  

  @Override
  public String toString() {
    return label;
  }


  @Override
  public int nbElemMayBeReplacedBy(TimerElement newElement, boolean partiallyCompare) {
    return mayBeReplacedBy(newElement, partiallyCompare) ? 1 : 0;
  }

  
  /**
   * Partial comparison accepts any non-null element; otherwise the replacement must be at least as
   * wide: TIM_16_BIT_ELEM accepts TIM_32_BIT_ELEM (compareTo gives -1) but not TIM_8_BIT_ELEM.
   */
  public boolean mayBeReplacedBy(TimerElement newElement, boolean partiallyCompare) {
    if (newElement != null) {
      if (partiallyCompare) { return true; }
      return compareTo(newElement) <= 0;
    }
    return false;
  }



  @Override
  public String toStringWithDifferences(TimerElement priorElement) {
    CssClasses cssClass = null;
    if (priorElement == null) {
      cssClass = CssClasses.CROSSMCU_CSS_UNCOMPARED;
    } else {
      int cmp = compareTo(priorElement);
      // A timer wider than the prior one is styled better, a narrower one worse.
      if (cmp > 0) {
        cssClass = CssClasses.CROSSMCU_CSS_BETTER;
      } else if (cmp ==0) {
        cssClass = CssClasses.CROSSMCU_CSS_MATCHED;
      } else {
        cssClass = CssClasses.CROSSMCU_CSS_WORSE;
      }
    }

    return cssClass.stylify(toString());
  }

  
}
