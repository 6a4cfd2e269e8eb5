package com.st.microxplorer.mcufinder.db.crossselector;

import java.util.Arrays;

/**
 * Dotted version of the cross-reference database (e.g. "1.4" or "2.0.3"), compared number by number.
 */
public class CrdbVersion implements Comparable<CrdbVersion> {

	private final String text;
	private final int[] numbers;

	/**
	 * @param version dotted version string
	 * @throws CrdbException if the string is null or not made of dot-separated numbers
	 */
	public CrdbVersion(String version) throws CrdbException {
		// Surrounding spaces are allowed, so " 1.4 " is accepted and kept as "1.4".
		if (version == null || !version.trim().matches("\\d+(\\.\\d+)*")) {
			throw new CrdbException("Invalid CRDB version: " + version);
		}
		text = version.trim();
		numbers = Arrays.stream(text.split("\\.")).mapToInt(Integer::parseInt).toArray();
	}

	/**
	 * Missing trailing numbers count as 0, so "1.2" equals "1.2.0".
	 */
	@Override
	public int compareTo(CrdbVersion other) {
		for (int i = 0; i < Math.max(numbers.length, other.numbers.length); i++) {
			int a = i < numbers.length ? numbers[i] : 0;
			int b = i < other.numbers.length ? other.numbers[i] : 0;
			if (a != b) {
				return Integer.compare(a, b);
			}
		}
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof CrdbVersion) && compareTo((CrdbVersion) o) == 0;
	}

	@Override
	public int hashCode() {
		int last = numbers.length;
		// Trailing zeros are dropped so that "1.2" and "1.2.0", which are equal, also hash equal.
		while (last > 0 && numbers[last - 1] == 0) {
			last--;
		}
		return Arrays.hashCode(Arrays.copyOf(numbers, last));
	}

	@Override
	public String toString() {
		// The text as given, so two equal versions such as "1.2" and "1.2.0" can print
		// differently.
		return text;
	}
}
