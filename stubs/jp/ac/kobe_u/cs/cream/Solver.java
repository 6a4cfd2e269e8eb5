// Stand-in for the outside Cream constraint library (jp.ac.kobe_u.cs.cream), which no registry
// serves: only the members this project calls, written from its callers.
package jp.ac.kobe_u.cs.cream;

import java.util.BitSet;

/**
 * Depth-first search over the network: the variables are given values in the order they were
 * created, smallest value first, and after each choice the constraints remove the values they
 * forbid from the domains of the variables still open (forward checking); an empty domain makes
 * the search go back. The search runs inside waitNext, which stops at the next solution, when no
 * solution is left, or when its time is up (a later waitNext then goes on from there).
 */
public abstract class Solver {
	protected final Network network;
	protected final int option;

	private int count;
	private int[] offsets;
	private BitSet[][] levels;	// levels[d]: the domains before the variable d gets a value
	private int[] cursor;		// next value (as a bit) to try for each variable
	private int[] values;
	private int depth = -1;
	private boolean started = false;
	private boolean stopped = false;
	private boolean found = false;
	private Solution solution = null;

	protected Solver(Network network, int option) {
		this.network = network;
		this.option = option;
	}

	/**
	 * Unlike Cream, whose start launches a search thread, start here only sets up state and no
	 * search runs until waitNext is called.
	 */
	public void start() {
		count = network.variables.size();
		offsets = new int[count];
		levels = new BitSet[count + 1][];
		levels[0] = new BitSet[count];
		cursor = new int[count + 1];
		values = new int[count];
		for (int i = 0; i < count; i++) {
			IntDomain d = network.variables.get(i).domain;
			offsets[i] = d.min;
			levels[0][i] = (BitSet) d.values.clone();
		}
		depth = 0;
		started = true;
		stopped = false;
		found = false;
		solution = null;
	}

	/**
	 * Lets the next waitNext look for the solution after the current one.
	 */
	public void resume() {
		found = false;
	}

	public void stop() {
		stopped = true;
	}

	public void clearBest() {
		solution = null;
	}

	public Solution getSolution() {
		return solution;
	}

	/**
	 * Waits, without time limit, until a solution is found (true) or none is left (false).
	 */
	public boolean waitNext() {
		return waitNext(0);
	}

	/**
	 * Waits at most timeout milliseconds (0: no limit) for a solution: true when one is found,
	 * false when none is left, when the time is up or when the solver is stopped. getSolution()
	 * then gives that solution, or null after false.
	 */
	public boolean waitNext(long timeout) {
		if (found) {
			return !stopped;
		}
		solution = null;
		if (!started || stopped) {
			return false;
		}
		long deadline = (timeout > 0) ? System.currentTimeMillis() + timeout : Long.MAX_VALUE;
		boolean[] assigned = new boolean[count];
		while (depth >= 0) {
			if (System.currentTimeMillis() > deadline || stopped) {
				return false;
			}
			if (count == 0) {
				// An empty network has one solution, the empty one.
				depth = -1;
				return record();
			}
			BitSet[] domains = levels[depth];
			int bit = domains[depth].nextSetBit(cursor[depth]);
			if (bit < 0) {
				depth--;
				continue;
			}
			cursor[depth] = bit + 1;
			BitSet[] next = new BitSet[count];
			for (int i = 0; i < count; i++) {
				next[i] = (i <= depth) ? domains[i] : (BitSet) domains[i].clone();
				assigned[i] = (i <= depth);
			}
			int value = bit + offsets[depth];
			boolean consistent = true;
			for (Constraint c : network.constraints) {
				if (!c.propagate(depth, value, next, offsets, assigned)) {
					consistent = false;
					break;
				}
			}
			if (!consistent) {
				continue;
			}
			values[depth] = value;
			if (depth == count - 1) {
				// The search goes on from this variable's next value after resume().
				return record();
			}
			depth++;
			levels[depth] = next;
			cursor[depth] = 0;
		}
		return false;
	}

	private boolean record() {
		solution = new Solution(network, values.clone());
		found = true;
		return true;
	}
}
