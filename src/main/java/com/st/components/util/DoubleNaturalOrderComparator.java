package com.st.components.util;

import java.util.Comparator;

/**
 * Orders cells holding decimal values (e.g. voltages "1.7", currents "0.5 mA") by their value.
 * A cell with no leading number is placed after the numeric ones, those cells being compared in
 * natural order among themselves.
 */
public class DoubleNaturalOrderComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		Double d1 = leadingNumber(o1);
		Double d2 = leadingNumber(o2);
		if (d1 != null && d2 != null) {
			int cmp = Double.compare(d1, d2);
			// Equal values written differently, e.g. "1.0" and "1", are still ordered by their
			// text.
			return (cmp != 0) ? cmp : NaturalOrderComparator.compareNatural(o1.toString(), o2.toString());
		}
		if (d1 != null || d2 != null) {
			// Numeric cells go before non-numeric ones.
			return (d1 != null) ? -1 : 1;
		}
		return new NaturalOrderComparatorNZ().compare(o1, o2);
	}

	/**
	 * @return the decimal number the text starts with, null if it starts with none
	 */
	static Double leadingNumber(Object o) {
		if (o == null) {
			return null;
		}
		String s = o.toString().trim();
		int end = 0;
		if (end < s.length() && (s.charAt(end) == '-' || s.charAt(end) == '+')) {
			end++;
		}
		// Only digits and dots are taken, so "0.5 mA" gives 0.5; "1.2.3", "" or a lone "-" fails
		// to parse and counts as no number.
		while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.')) {
			end++;
		}
		try {
			return Double.valueOf(s.substring(0, end));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
