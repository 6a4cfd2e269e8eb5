// Stand-in for the outside Cream constraint library (jp.ac.kobe_u.cs.cream), which no registry
// serves: the common part of the constraints the solver propagates.
package jp.ac.kobe_u.cs.cream;

import java.util.BitSet;

abstract class Constraint {
	Constraint(Network network) {
		network.add(this);
	}

	/**
	 * The variable of index var has just been given value. Removes from the domains of the
	 * variables not yet given a value (assigned[i] false) every value that this constraint then
	 * forbids. Returns false when a domain becomes empty.
	 */
	abstract boolean propagate(int var, int value, BitSet[] domains, int[] offsets, boolean[] assigned);
}
