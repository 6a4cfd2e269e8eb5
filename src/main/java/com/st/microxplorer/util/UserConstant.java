/*
 * Evaluates an expression after substituting the project defines of the MCU's project.
 * calculateExpression replaces each define name found in the text with its value in parentheses,
 * working in the order produced by sortMapByValue. It then stores the substituted text, evaluates
 * it with Expression and returns the result as a whole-number string. containsConstants checks
 * whether any define name occurs inside a text.
 */
package com.st.microxplorer.util;

import com.st.microxplorer.mcu.Mcu;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class UserConstant {

  private Map<String, String> constantList;

  private String calculatedValue = "";

  public UserConstant(Mcu mcu) {
    constantList = new HashMap<String, String>();
    // The empty map is replaced at once, so the instance keeps the project's own define map.
    constantList = mcu.getProject().getDefines();
  }

  public boolean containsConstants(String nameConstant) {
    boolean exist = false;

    Set<Map.Entry<String, String>> setConstant = constantList.entrySet();
    Iterator<Map.Entry<String, String>> i = setConstant.iterator();

    while (i.hasNext() && exist == false) {
      final Map.Entry me = i.next();
      if (nameConstant.contains((String) me.getKey())) {
        exist = true;
      }
    }
    return exist;
  }

  public String getCalculatedValue() {
    return calculatedValue;
  }

  public void setCalculatedValue(String calculatedValue) {
    this.calculatedValue = calculatedValue;
  }

  public String calculateExpression(String value) throws Exception {
    // first sorted by string length
    LinkedHashMap<String, String> mapSorted = sortMapByValue(constantList);
    // read hashmap
    Set<Map.Entry<String, String>> set = mapSorted.entrySet();
    // The replacement pass repeats once per define, so values that contain other define names also
    // get expanded. For example, with A=B+1 and B=2, "A" becomes "((2)+1)".
    for (int j = 0; j < set.size(); j++) {
      Iterator<Map.Entry<String, String>> i = set.iterator();
      while (i.hasNext()) {
        final Map.Entry me = i.next();
        if (value.contains((String) me.getKey())) {
          value = value.replaceAll((String) me.getKey(), "(" + (String) me.getValue() + ")");

        }

      }
    }

    setCalculatedValue(value);

    double k = 20;

    Expression m = new Expression();

    m.setExpression(calculatedValue);
    m.setVariable("calculatedValue", k);

    double ret = m.evaluate();
    // The result is truncated toward zero, so 7.9 gives "7" and -2.5 gives "-2".
    long l = new Double(ret).longValue();
    calculatedValue = String.valueOf(l);

    return calculatedValue;
  }

  /**
   * Maps each key to its length and sorts the keys with ValueComparator over those lengths in a
   * TreeMap. It then rebuilds a LinkedHashMap with the original values in that order.
   */
  public LinkedHashMap<String, String> sortMapByValue(Map<String, String> map) {
    // -- convert hash map to string, integer (length of String name, String name)

    HashMap<String, Integer> mapTpm = new HashMap<String, Integer>();

    // read hashmap
    Set<Map.Entry<String, String>> set = map.entrySet();
    Iterator<Map.Entry<String, String>> i = set.iterator();

    while (i.hasNext()) {
      final Map.Entry me = i.next();
      mapTpm.put((String) me.getKey(), new Integer(((String) me.getKey()).length()));
    }

    // -- sort hash map based on key length

    ValueComparator bvc = new ValueComparator(mapTpm);
    TreeMap<String, Integer> sorted_map = new TreeMap<String, Integer>(bvc);

    sorted_map.putAll(mapTpm);

    // ---- convert tmp map to original sorted map
    LinkedHashMap<String, String> mapResult = new LinkedHashMap<String, String>();

    Set<Map.Entry<String, Integer>> set1 = sorted_map.entrySet();
    Iterator<Map.Entry<String, Integer>> i1 = set1.iterator();
    while (i1.hasNext()) {
      Map.Entry me1 = i1.next();
      mapResult.put(((String) me1.getKey()), map.get(me1.getKey()));
    }
    return mapResult;
  }

}
