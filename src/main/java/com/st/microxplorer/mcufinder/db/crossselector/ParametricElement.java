/*
 * Contract for one comparable item of a parametric: counting possible replacements and rendering
 * plain or difference-marked text.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

public interface ParametricElement<T> extends Comparable<T> {

  public abstract String toString();
  
  public int nbElemMayBeReplacedBy(T newElement, boolean partiallyCompare);
  
  @Override
  public int compareTo(T target);

  public String toStringWithDifferences(T priorElement);

}
