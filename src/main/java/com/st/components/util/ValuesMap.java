/*
 * Keeps one table, shared by every caller, that maps strings to doubles. Numeric strings map to
 * their parsed value, other strings get increasing codes from 1001 upward, and get reports
 * negative infinity for unknown keys. mergeSettings separately combines two nested settings maps.
 */
package com.st.components.util;

import java.util.HashMap;

public class ValuesMap {

    private static HashMap<String, Double> values = new HashMap<String, Double>();
    private static double idx = 1000;

    public static void add(String val) {
        // Transform the value into double, also string values.
        if (!values.containsKey(val)) {
            try {
                double i = Double.parseDouble(val);
                values.put(val, i);
            } catch (Exception e) {
                // Because of the pre-increment, the first non-numeric string gets 1001 and the
                // next gets 1002. A string already present keeps its first value.
                values.put(val, ++idx);
            }
        }
    }

    public static boolean contains(String val) {
        return values.containsKey(val) ? true : false;
    }

    public static double get(String val) {
        if (values.containsKey(val)) {
            return values.get(val);
        }
        // Negative infinity marks an absent key; callers can check contains first.
        return Double.NEGATIVE_INFINITY;
    }

    public static HashMap<String, HashMap<String, String>> mergeSettings(
            HashMap<String, HashMap<String, String>> attrSettings,
            HashMap<String, HashMap<String, String>> transientSettings) {

        // Merge the second map into the first one; values present in both are joined with ';'
        if (transientSettings != null) {
            // The first map is changed in place. A key found only in the second map is given that
            // map's own inner map object.
            if (attrSettings == null) {
                attrSettings = new HashMap<String, HashMap<String, String>>();
            }
            for (String key : transientSettings.keySet()) {
                HashMap<String, String> submap2 = transientSettings.get(key);
                HashMap<String, String> submap1 = attrSettings.get(key);
                if (submap1 == null) {
                    attrSettings.put(key, submap2);
                } else {
                    for (String subkey : submap2.keySet()) {
                        String str2 = submap2.get(subkey);
                        String str1 = submap1.get(subkey);
                        // For example, an existing "a" and an incoming "b" give "a;b". An empty or
                        // missing existing value is replaced by the incoming one.
                        if ((str1 != null) && !str1.isEmpty()) {
                            submap1.put(subkey, str1 + ";" + str2);
                        } else {
                            submap1.put(subkey, str2);
                        }
                    }
                    attrSettings.put(key, submap1);
                }
            }
        }

        // An empty result becomes null, so two null or empty inputs both yield null.
        if (((attrSettings != null) && !attrSettings.isEmpty())) {
            return attrSettings;
        }
        return null;
    }

}
