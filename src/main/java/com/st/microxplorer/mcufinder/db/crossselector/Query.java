/*
 * Collects one search's criteria with their importances and scores a compared MCU as a percentage
 * of the total weight. Criteria are activated one by one, each adding its weight.
 * computeMatchingRatio then gives 0 to an MCU failing any mandatory criterion and sums the
 * weighted ratios for the rest.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus.Importance;

public class Query {

  private static final Logger LOG = Logger.getLogger(Query.class.getName());

  private Set<Criteria> allCriteria = null;
  private final Map<Criteria, Importance> importances;
  private int totalWeight = 0;

  private Set<Criteria> mandatoryCriteria = null;

  public Query() {
    allCriteria = new HashSet<Criteria>();
    importances = new HashMap<Criteria, Importance>();
    totalWeight = 0;
    mandatoryCriteria = new HashSet<Criteria>();
  }

  public int getTotalWeight() { return totalWeight; }

  public void activateCriteria(Criteria criteria, Importance importance) {
    // A repeated criterion is only logged, so its weight counts once and its first importance
    // stays.
    if (allCriteria.contains(criteria)) {
      LOG.warn("trying to add an already active criteria " + criteria.getName());
    }
    else {
      allCriteria.add(criteria);
      if (importance == Importance.MANDATORY) { mandatoryCriteria.add(criteria); }
      importances.put(criteria, importance);
      totalWeight += criteria.getWeight(importance);
    }
  }

  public float computeMatchingRatio(final CrossMcu comparedMcu) {
    float numerator = 0.0f;
    for (final Criteria criteria: mandatoryCriteria) {
      if (!criteria.isTotallySatisfied(comparedMcu)) {
        return 0.0f;
      }
    }
    // E.g. weights 2 and 6 give totalWeight 8; ratios 2 and 3 sum to 5, scoring 62.5.
    for (final Criteria criteria: allCriteria) {
      numerator += criteria.computeMatchingRatio(comparedMcu, importances.get(criteria));
    }

    return (100.0f*numerator / (totalWeight));
  }
}
