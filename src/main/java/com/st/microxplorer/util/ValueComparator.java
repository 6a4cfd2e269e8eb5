package com.st.microxplorer.util;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders keys by their mapped value, the largest first. Keys with equal values are ordered by
 * name, so distinct keys never compare equal and a sorted map keeps them all.
 */
public class ValueComparator implements Comparator<String> {

	private Map<String, Integer> base;

	public ValueComparator(Map<String, Integer> base) {
		this.base = base;
	}

	@Override
	public int compare(String a, String b) {
		// The arguments are swapped so larger values come first: with a=3 and b=5, b sorts before
		// a. Both keys must be present in base.
		int cmp = base.get(b).compareTo(base.get(a));
		return (cmp != 0) ? cmp : a.compareTo(b);
	}
}
