// Stand-in for the outside Cream constraint library (jp.ac.kobe_u.cs.cream), which no registry
// serves: only the members this project calls, written from its callers.
package jp.ac.kobe_u.cs.cream;

import java.util.BitSet;

/**
 * A binary table constraint: v0 = a and v1 = b together only when rel[a][b] is true. Values
 * outside the table are not allowed.
 */
public class Relation extends Constraint {
	private final int v0;
	private final int v1;
	private final boolean[][] rel;

	public Relation(Network network, IntVariable v0, boolean[][] rel, IntVariable v1) {
		super(network);
		this.v0 = v0.index;
		this.v1 = v1.index;
		this.rel = rel;
	}

	private boolean allowed(int a, int b) {
		return a >= 0 && a < rel.length && b >= 0 && b < rel[a].length && rel[a][b];
	}

	@Override
	boolean propagate(int var, int value, BitSet[] domains, int[] offsets, boolean[] assigned) {
		int other;
		boolean first;
		if (var == v0 && !assigned[v1]) {
			other = v1;
			first = true;
		} else if (var == v1 && !assigned[v0]) {
			other = v0;
			first = false;
		} else {
			return true;
		}
		BitSet d = domains[other];
		for (int bit = d.nextSetBit(0); bit >= 0; bit = d.nextSetBit(bit + 1)) {
			int b = bit + offsets[other];
			if (!(first ? allowed(value, b) : allowed(b, value))) {
				d.clear(bit);
			}
		}
		return !d.isEmpty();
	}
}
