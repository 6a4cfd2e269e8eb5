// Stand-in for the outside Cream constraint library (jp.ac.kobe_u.cs.cream), which no registry
// serves: only the members this project calls, written from its callers.
package jp.ac.kobe_u.cs.cream;

import java.util.BitSet;

/**
 * A finite set of integers, initially every value from min to max (empty when min > max).
 */
public class IntDomain {
	final int min;
	final BitSet values = new BitSet();

	public IntDomain(int min, int max) {
		this.min = min;
		if (min <= max) {
			values.set(0, max - min + 1);
		}
	}

	/**
	 * Removes the value from this domain (the domain itself changes).
	 */
	public void remove(int value) {
		if (value >= min) {
			values.clear(value - min);
		}
	}
}
