// Stand-in for the outside Cream constraint library (jp.ac.kobe_u.cs.cream), which no registry
// serves: only the members this project calls, written from its callers.
package jp.ac.kobe_u.cs.cream;

/**
 * The values a solver found for the variables of a network.
 */
public class Solution {
	private final Network network;
	private final int[] values;

	Solution(Network network, int[] values) {
		this.network = network;
		this.values = values;
	}

	public int getIntValue(IntVariable v) {
		if (v.network != network || v.index >= values.length) {
			throw new IllegalArgumentException("variable " + v + " is not in this solution");
		}
		return values[v.index];
	}
}
