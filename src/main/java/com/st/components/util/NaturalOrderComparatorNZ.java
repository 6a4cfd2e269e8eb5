package com.st.components.util;

import java.util.Comparator;

/**
 * Natural order (see NaturalOrderComparator) for table cells and filter values that may be
 * missing: null, empty and "-" values are placed after all the others.
 */
@SuppressWarnings("rawtypes")
public class NaturalOrderComparatorNZ implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		boolean missing1 = isMissing(o1);
		boolean missing2 = isMissing(o2);
		if (missing1 || missing2) {
			// false sorts before true, so a missing value goes after a present one and two missing
			// values are equal.
			return Boolean.compare(missing1, missing2);
		}
		// Spaces around a value do not count.
		return NaturalOrderComparator.compareNatural(o1.toString().trim(), o2.toString().trim());
	}

	static boolean isMissing(Object o) {
		if (o == null) {
			return true;
		}
		String s = o.toString().trim();
		return s.isEmpty() || s.equals("-");
	}
}
