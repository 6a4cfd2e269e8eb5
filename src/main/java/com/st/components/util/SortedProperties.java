package com.st.components.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Properties written by store() in the alphabetical order of their keys, so that a saved file
 * stays stable and readable. Iterating over keys() or entrySet() gives the same order; the sets
 * returned are copies.
 */
public class SortedProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys are sorted by their string form; two keys with the same string keep only the last one
	 * met.
	 */
	private synchronized TreeMap<String, Map.Entry<Object, Object>> sortedEntries() {
		TreeMap<String, Map.Entry<Object, Object>> sorted = new TreeMap<String, Map.Entry<Object, Object>>();
		for (Map.Entry<Object, Object> entry : super.entrySet()) {
			sorted.put(entry.getKey().toString(), entry);
		}
		return sorted;
	}

	@Override
	public synchronized Enumeration<Object> keys() {
		LinkedHashSet<Object> keys = new LinkedHashSet<Object>();
		for (Map.Entry<Object, Object> entry : sortedEntries().values()) {
			keys.add(entry.getKey());
		}
		return Collections.enumeration(keys);
	}

	@Override
	public Set<Object> keySet() {
		LinkedHashSet<Object> keys = new LinkedHashSet<Object>();
		for (Map.Entry<Object, Object> entry : sortedEntries().values()) {
			keys.add(entry.getKey());
		}
		return keys;
	}

	@Override
	public Set<Map.Entry<Object, Object>> entrySet() {
		// A copy: removing from it does not remove the property.
		return new LinkedHashSet<Map.Entry<Object, Object>>(sortedEntries().values());
	}
}
