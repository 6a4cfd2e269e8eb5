package com.st.components.util;

import java.util.Comparator;

/**
 * Orders strings the way a reader expects: runs of digits are compared by their numeric value,
 * so "F2" comes before "F10". Other characters are compared one by one. Objects are compared
 * through their toString().
 */
public class NaturalOrderComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		// Both objects must be non-null.
		return compareNatural(o1.toString(), o2.toString());
	}

	/**
	 * Natural comparison of two strings. When two numbers have the same value, the one written
	 * with fewer leading zeros comes first; when everything else is equal the plain String order
	 * decides, so two different strings never compare as equal.
	 */
	public static int compareNatural(String s1, String s2) {
		int i1 = 0;
		int i2 = 0;
		int zerosDiff = 0;
		while (i1 < s1.length() && i2 < s2.length()) {
			char c1 = s1.charAt(i1);
			char c2 = s2.charAt(i2);
			if (Character.isDigit(c1) && Character.isDigit(c2)) {
				int start1 = i1;
				int start2 = i2;
				// Leading zeros are skipped so that "007" and "7" compare by the same digits.
				while (i1 < s1.length() && s1.charAt(i1) == '0') {
					i1++;
				}
				while (i2 < s2.length() && s2.charAt(i2) == '0') {
					i2++;
				}
				int digits1 = i1;
				int digits2 = i2;
				while (digits1 < s1.length() && Character.isDigit(s1.charAt(digits1))) {
					digits1++;
				}
				while (digits2 < s2.length() && Character.isDigit(s2.charAt(digits2))) {
					digits2++;
				}
				// A longer run of significant digits is a greater number
				int lengthDiff = (digits1 - i1) - (digits2 - i2);
				if (lengthDiff != 0) {
					return lengthDiff;
				}
				// At equal length, the text order of digit strings is their numeric order, with no
				// overflow on long runs.
				int cmp = s1.substring(i1, digits1).compareTo(s2.substring(i2, digits2));
				if (cmp != 0) {
					return cmp;
				}
				if (zerosDiff == 0) {
					// Only the first difference in zeros is kept; e.g. "a07" against "a7" gives 1,
					// so "a7" comes first.
					zerosDiff = (i1 - start1) - (i2 - start2);
				}
				i1 = digits1;
				i2 = digits2;
			} else {
				if (c1 != c2) {
					// Plain char difference: case-sensitive, uppercase letters before lowercase
					// ones.
					return c1 - c2;
				}
				i1++;
				i2++;
			}
		}
		// The string with less left over comes first, e.g. "F2" before "F2a".
		int remaining = (s1.length() - i1) - (s2.length() - i2);
		if (remaining != 0) {
			return remaining;
		}
		if (zerosDiff != 0) {
			return zerosDiff;
		}
		return s1.compareTo(s2);
	}
}
