/*
 * Holds an index, a size, a done flag, an integer domain and a value array, and orders instances
 * lexicographically by their value arrays.
 */
package com.st.microxplorer.util;

import jp.ac.kobe_u.cs.cream.IntDomain;

public class SortableDomain implements Comparable {
	public int index;
	public int size;
	public boolean done = false;
	public IntDomain d;
	public int[] vals;
	
	public SortableDomain(int idx)
		{ index = idx; }
		
	@Override
	public int compareTo(Object o) {
		SortableDomain t = (SortableDomain) o;
		// When one array is a prefix of the other, the shorter sorts first, so [1,2] comes before
		// [1,2,0]; both vals arrays must be set.
		int len = Math.min(vals.length, t.vals.length);
		int i;
		for (i = 0; i < len; i++) {
			if (vals[i] != t.vals[i]) break;
		}
		if (i == len) {
			if (vals.length == t.vals.length) return 0;
			return (vals.length < t.vals.length) ? -1 : 1;
		} else {
			return (vals[i] < t.vals[i]) ? -1 : 1;
		}
	}
};
