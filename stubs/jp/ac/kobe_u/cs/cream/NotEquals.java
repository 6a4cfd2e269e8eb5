// Stand-in for the outside Cream constraint library (jp.ac.kobe_u.cs.cream), which no registry
// serves: only the members this project calls, written from its callers.
package jp.ac.kobe_u.cs.cream;

import java.util.BitSet;

/**
 * All the given variables take different values.
 */
public class NotEquals extends Constraint {
	private final int[] vars;

	public NotEquals(Network network, IntVariable[] variables) {
		super(network);
		vars = new int[variables.length];
		for (int i = 0; i < variables.length; i++) {
			vars[i] = variables[i].index;
		}
	}

	@Override
	boolean propagate(int var, int value, BitSet[] domains, int[] offsets, boolean[] assigned) {
		boolean involved = false;
		for (int v : vars) {
			involved |= (v == var);
		}
		if (!involved) {
			return true;
		}
		for (int v : vars) {
			if (v != var && !assigned[v]) {
				int bit = value - offsets[v];
				if (bit >= 0) {
					domains[v].clear(bit);
				}
				if (domains[v].isEmpty()) {
					return false;
				}
			}
		}
		return true;
	}
}
