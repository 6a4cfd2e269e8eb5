package com.st.microxplorer.mcufinder.db.crossselector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Parametric retrieving aggregated elements. There is no "trade" between elements. 
 *
 */
public class AggregatedParametric<T extends ParametricElement> extends Parametric {
    private static final Logger LOG = Logger.getLogger(AggregatedParametric.class.getName());
    
    
	/**
	 * List of elements of the parametric
	 */
	private final List<Element> elements;
	

	/**
	 * Create a aggregated parametric without checking that is it valid (i.e. has at least one configured element).
	 * Use the getValidatedParameter method to obtain the validated parametric.
	 * @param name Name of the parametric
	 */
	protected AggregatedParametric(String name) {
		super.setName(name);
		this.elements = new ArrayList<Element>();
	}
	
	
	/**
	 * Validate the parametric which is actually created only of at least one element is configured.
	 * @return Validated parametric, null if not relevant
	 */
	protected AggregatedParametric getValidatedParameter() {
    	// With no element added, the parametric is treated as absent rather than as empty.
    	if (elements.size() > 0) {
    		// Sort elements in descending order of their importance, the most relevant being the highest value
    		Collections.sort(elements, Collections.reverseOrder());
    		
    		return this;
    	} else {
    		return null;
    	}
	}
	
	
	/**
	 * Add element to the aggregate parameter (IO, ADC block, etc.)
	 * @param nbUnit Number of units
	 * @param newUnit New Unit
	 */
	protected void addElement(int nbUnit, T newUnit) {
		if (newUnit != null && nbUnit > 0) {
			for (Element element : elements) {
				// Elements with an equal unit are merged by adding their counts, so each unit
				// appears at most once in the list.
				if (newUnit.compareTo(element.unit) == 0) {
					element.nbUnit += nbUnit;
					
					return;
				}
			}
			
			// The list is unsorted until getValidatedParameter runs, so callers must validate it
			// before comparing.
			elements.add(new Element(nbUnit, newUnit));
		}
	}
	
	
	/**
	 * Get parametric description
	 * @return Parametric description
	 */
	@Override
    public String toString() {
		// Returns null when there are no elements; validated instances always have at least one.
		String s = null;
		
		for (Element element : elements) {
			if (s == null) {
				s = element.toString();
			} else {
				s += ", " + element.toString();
			}
		}
		
		return s;
	}
	
	
	/**
	 * Reset the replacement counter of all elements (i.e. set each replacemeent counter to maximum)
	 */
	private void resetReplacementCounter() {
		for (Element element : elements) {
			element.resetReplacementCounter();
		}
	}
	
	
    /**
     * Get weight of the parametric (used to determine the most important one).
     * The weight is the number of elements: the more elements, the higher the rank.
     * @return Weight of the parametric
     */
	@Override
    public int getWeight() {
		// For example, a 24-bit and a 12-bit ADC give a weight of 2, whatever their channel
		// counts.
		return elements.size();
	}

	
	/**
	 * Compute matching ratio with a given parametric. This is access using the generic class which is casted as an aggregated parametric.
	 * @param comparedParametric Compared parametric
	 * @return Matching ratio
	 * @throws IllegalArgumentException If class of comparedParametric does not match actual class
	 */
	@Override
    public float computeMatchingRatio(Parametric comparedParametric) {
		if (comparedParametric == null) {
			return 0.0f;
		} else if (comparedParametric.getClass().isInstance(this)) {
			AggregatedParametric<T> comparedAggregatedParametric = (AggregatedParametric) comparedParametric;

			float score = 0.0f;
			int totalUnit = 0;
			for (Element priorElement : elements) {
				// totalUnit is the divisor below, so a validated parametric always has a total
				// above zero.
				totalUnit += priorElement.getNbUnit();
			}

			// Both counters must be reset before matching, because replaceBySlice consumes them
			// and earlier calls leave them partly used.
			resetReplacementCounter();
			comparedAggregatedParametric.resetReplacementCounter();

			// We first try to perfectly match the highest priority element
			for (Element priorElement : elements) {				
				for (Element comparedElement : comparedAggregatedParametric.elements) {
					score +=  comparedElement.replaceBySlice(priorElement, false);
                }
            }

			// This pass only sees capacity left over by the exact pass, and each partial match
			// counts half.
			for (Element priorElement : elements) {				
				for (Element comparedElement : comparedAggregatedParametric.elements) {
					// Then we use partial matching which is less relevant
					score +=  0.5f * comparedElement.replaceBySlice(priorElement, true);
                }
            }

			// For example, 3 units with 2 exact and 1 partial match score 2.5, and with weight 2
			// the ratio is 2*2.5/3 ≈ 1.67, so the result is not capped at 1.
			return getWeight() * score / totalUnit;		
		} else {
        	IllegalArgumentException e = new IllegalArgumentException("Unable to compute the parametric matching ratio: parametric types do not match");
		    LOG.error(e);
            throw e; 			
		}
	}


	/**
	 * Get description of parametric highligting differences with a prior parametric
	 * @param priorParametric Prior compared parametric
	 * @return String with HTML tags highlighting parametric differences
     * @throws IllegalArgumentException If class of priorParametric does not match actual class
	 */
	@Override
    public String toStringWithDifferences(Parametric priorParametric) throws IllegalArgumentException {
		if (priorParametric == null) {
			String parametricString = null;
			
			for (Element element : elements) {
				if (parametricString == null) {
		        	parametricString = CssClasses.CROSSMCU_CSS_UNCOMPARED.stylify(element.toString());
				} else {
		        	parametricString += "<br/>" + CssClasses.CROSSMCU_CSS_UNCOMPARED.stylify(element.toString());
				}
			}
			
			return "<html>" + parametricString + "</html>";
		} else if (priorParametric.getClass().isInstance(this)) {
			AggregatedParametric<T> priorAggregatedParametric = (AggregatedParametric) priorParametric;
			
			// The counters are reset here because the slices are built from the current counter
			// values.
			priorAggregatedParametric.resetReplacementCounter();
			resetReplacementCounter();
			
			List<AggregatedParametric<T>.Element<T>.ReplacementSlice<T>> replacementSlices = new ArrayList<AggregatedParametric<T>.Element<T>.ReplacementSlice<T>>();
			// The compared elements are tried from the lowest priority upward, so lower units are
			// used before higher ones.
			List<Element> reversedList = new ArrayList<Element>(elements);
			Collections.reverse(reversedList);
			
			// Perfect matching is done for the highest priority element
			for (Element priorElement : priorAggregatedParametric.elements) {
				for (Element comparedElement : reversedList) {
					comparedElement.replaceBySlice(priorElement, false, replacementSlices);
				}
			}

			// Then we use partial matching which is less relevant
			for (Element priorElement : priorAggregatedParametric.elements) {
				for (Element comparedElement : reversedList) {
					comparedElement.replaceBySlice(priorElement, true, replacementSlices);
				}
			}
						
			String parametricString = null;
			
			for (Element priorElement : priorAggregatedParametric.elements) {
				if (parametricString == null) {
					parametricString = priorElement.toStringWithDifferences(replacementSlices);
				} else {
					parametricString += "<br/>" + priorElement.toStringWithDifferences(replacementSlices);
				}
			}

			for (Element comparedElement : elements) {
				// Units of this parametric left unmatched are shown as extras in the "better"
				// style.
				String remaining = comparedElement.displayRemaining();
				
				if (remaining != null) {
					// parametricString is not null here, because the prior parametric has at least
					// one element.
					parametricString += "<br/>" + remaining;
				}
			}
			
			return "<html>" + parametricString + "</html>";
		} else { 
        	IllegalArgumentException e = new IllegalArgumentException("Unable to compute the string with differences: parametric types do not match");
		    LOG.error(e);
            throw e;
        }
	}
	
	
	/**
	 * Private wrapper for individual aggregated elements
	 *
	 * @param <T>
	 */
	private class Element<T extends ParametricElement> implements Comparable<Element> {	
		/**
		 * Number of this elements that has to be considered
		 */
		private int nbUnit;
		
		/**
		 * Internal counter of number of element that can be replaced.
		 * It is update dynamically and use to compute the quality score.
		 */
		private int replacementCounter;
		
	
		/**
		 * The unit (ADC block, IO, etc.)
		 */
		private final T unit;
		
	
		private Element(int nbUnit, T unit) {
			this.nbUnit = nbUnit;
			this.unit = unit;
		}
		
		
		private int getNbUnit() {
			return this.nbUnit;
		}
		
	
		/**
		 * Get Element description
		 * @return Element description
		 */
		@Override
	    public String toString() {
			String s = unit.toString();
			
			if (getNbUnit() > 1) {
				s = getNbUnit() + "x" + s;
 			}
			
			return s;
		}
		
		
		/**
		 * Reset replacement counter to its default value
		 */
		private void resetReplacementCounter() {
			// The counter starts at the full unit count, and matching reduces it.
			this.replacementCounter = this.nbUnit;
		}
		
		
		/**
		 * Get current value of replacement counter
		 * @return Current value of replacement counter
		 */
		private int getReplacementCounter() {
			return this.replacementCounter;
		}
		

		/**
		 * Decrease replacement counter for this element by a given amount.
		 * @param decrease Requested decrease of the replacement counter
		 */
		private void decreaseReplacementCounter(int decrease) {
			this.replacementCounter -= decrease;	
		}
		
		
		/**
		 * Clear replacement counter, meaning that it is set to zero: no more element can be replaced
		 */
		private void clearReplacementCounter() {
			this.replacementCounter = 0;	
		}
		
		
		/**
		 * Replace a slice of an element which is prioritary compared to this element
		 * @param prioritaryElement Element which shall be matched with the lowest priority slice (in respect to this element)
		 * @param partiallyCompare If true, the comparison is partial
		 * @return Number of elements replaced on the prioritary element. This number enables to compute quality score
		 */
		private float replaceBySlice(Element prioritaryElement, boolean partiallyCompare) {
			return replaceBySlice(prioritaryElement, partiallyCompare, null);
		}
		
		
		/**
		 * Replace a slice of an element which is prioritary compared to this element
		 * @param prioritaryElement Element which shall be matched with the lowest priority slice (in respect to this element)
		 * @return Number of elements replaced on the prioritary element. This number enables to compute quality score
		 */
		private float replaceBySlice(Element prioritaryElement, boolean partiallyCompare, List<ReplacementSlice<T>> replacementSlices) {
			int replaced = 0;
			
			if (getReplacementCounter() > 0 && prioritaryElement.getReplacementCounter() > 0) {
				// nbSubBlocks is how many units of this element each prior unit consumes when it
				// is replaced, and 0 means no match.
				int nbSubBlocks = prioritaryElement.unit.nbElemMayBeReplacedBy(unit, partiallyCompare);
				
				if (nbSubBlocks > 0) {
					// This number of "sub blocks" means that both elements can be partially matched.
					// Consequently, we take the lowest priority element and we compute the smallest "slice" of
					// this element which can be matched with a higher priority element.
					
					// Number of elements of prioritary block that can be replaced with this slice
					replaced = Math.min(getReplacementCounter() * nbSubBlocks, prioritaryElement.getReplacementCounter());
				
					// Number of elements of non-prioritary block that can replace each prioritary element
					int replacing = (replaced + nbSubBlocks - 1) / nbSubBlocks;
					
					// We decrease the number of element that this non-prioritary block can replace and we do the same with
					// the prioritary element which can be replaced
                    decreaseReplacementCounter(replacing);
					prioritaryElement.decreaseReplacementCounter(replaced);
					
					if (replacementSlices != null) {
						replacementSlices.add(new ReplacementSlice(replacing, prioritaryElement));
					}
				}
			}
			
			return replaced;
        }
            
				
		@Override
		public int compareTo(Element other) {
			return this.unit.compareTo(other.unit);
		}
		
		
		/**
		 * Slice of a given parametric
		 * @param priorElement Prior element actually sliced
		 *
		 * @param <T>
		 */
		private class ReplacementSlice<T extends ParametricElement> {
			/**
			 * Number of this elements that has to be considered
			 */
			private int nbElement;
			
			/**
			 * Prior element actually sliced
			 */
			private final Element<T> priorElement;
			
			private ReplacementSlice(int nbUnit, Element<T> priorElement) {
				this.nbElement = nbUnit;
				this.priorElement = priorElement;
			}
			
			/**
			 * Compute whether or not the replacement slice may replace a given element
			 * @param element Eventual replaced element
			 * @return True if this replacement slice may be relevant to the given element
			 */
			private boolean replace(Element<T> element) {			
				// The match is by reference, so a slice only belongs to the exact prior Element
				// object that it was made from.
				return this.priorElement == element;
			}
			
			
			/**
			 * Add remaining elements not matched
	         * @return True if this replacement slice is relevant
	         */
			private boolean addRemainder() {
				// getReplacementCounter here reads the counter of the enclosing Element, not of
				// the slice.
				if (getReplacementCounter() > 0) {
					nbElement += getReplacementCounter();
					clearReplacementCounter();
					
					return true;
				} else {
					return false;
				}
			}
			

			private String toStringWithDifferences(CssClasses cssNumber) {
				// number is skipped if it is one and the element does not exhibit differences
				String factor = "";
				
				// For example, a matched single unit shows as "ADC 12-bit", while 2 units or a
				// difference show as "2xADC 12-bit".
				if (nbElement > 1 || cssNumber != CssClasses.CROSSMCU_CSS_MATCHED) {
					factor = cssNumber.stylify(String.format("%dx", nbElement));
				}
					
				return factor + unit.toStringWithDifferences(priorElement.unit);
			}
			
		}
	
		
		private String toStringWithDifferences(List<ReplacementSlice<T>> replacementSlices) {
			// Get relevant replacement slices
			List<ReplacementSlice<T>> replacingSlices = new ArrayList<ReplacementSlice<T>>();
			
			for (ReplacementSlice replacementSlice : replacementSlices) {
				if (replacementSlice.replace(this)) {
					replacingSlices.add(replacementSlice);
				}
			}

			String elementString = null;
			
			// Display each relevant slice
			switch (replacingSlices.size()) {
				case 0:
					// This element has not been replaced
					return CssClasses.CROSSMCU_CSS_WORSE.stylify("no " + unit.toString());
				  
				  
				case 1:				
					// This element has been replaced by one slice, we may have a cleaner display
					for (ReplacementSlice replacementSlice : replacingSlices) {											
						CssClasses cssClass;
						
						// A counter above zero means part of the prior units was not covered.
						if (getReplacementCounter() > 0) {
							cssClass = CssClasses.CROSSMCU_CSS_WORSE;
						} else {
							// Called on the slice, this moves the leftover units of the replacing
							// element into the slice and clears them, so displayRemaining will not
							// show them again.
							if (replacementSlice.addRemainder()) {
								// The element has more units of this element
								cssClass = CssClasses.CROSSMCU_CSS_BETTER;
							} else {								
								// The element is matching exactly.
								cssClass = CssClasses.CROSSMCU_CSS_MATCHED;
							}
						}

						elementString = replacementSlice.toStringWithDifferences(cssClass);
					}
					
					break;
					
					
				default:
					// More than one slice has replaced this element. Worse style is applied if elements of the element has not been replaced
					CssClasses cssClass;
					
					if (getReplacementCounter() > 0) {
						cssClass = CssClasses.CROSSMCU_CSS_WORSE;
					} else {
						cssClass = CssClasses.CROSSMCU_CSS_MATCHED;
					}
					
					for (ReplacementSlice replacementSlice : replacingSlices) {
						if (elementString == null) {
							elementString = replacementSlice.toStringWithDifferences(cssClass);
						} else {
							elementString += CssClasses.toHtmlBasic(" + ") + replacementSlice.toStringWithDifferences(cssClass); 
						}
					}
					
					break;
	        }
			 
			return elementString;
		}
	
		
		private String displayRemaining() {
			if (getReplacementCounter() > 0) {
				String s = unit.toString();
				
				if (getReplacementCounter() > 1) {
					s = getReplacementCounter() + "x" + s;
		 		}
				
				return CssClasses.CROSSMCU_CSS_BETTER.stylify(s);
			} else {
				return null;
			}
		}
	}
	
}
