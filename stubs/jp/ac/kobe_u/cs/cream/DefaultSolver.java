// Stand-in for the outside Cream constraint library (jp.ac.kobe_u.cs.cream), which no registry
// serves: only the members this project calls, written from its callers.
package jp.ac.kobe_u.cs.cream;

public class DefaultSolver extends Solver {
	public DefaultSolver(Network network) {
		this(network, 0);
	}

	/**
	 * The option is kept as given; this stand-in searches the same way for every option.
	 */
	public DefaultSolver(Network network, int option) {
		super(network, option);
	}
}
