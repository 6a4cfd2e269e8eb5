// Stand-in for the outside Cream constraint library (jp.ac.kobe_u.cs.cream), which no registry
// serves: only the members this project calls, written from its callers.
package jp.ac.kobe_u.cs.cream;

/**
 * An integer variable of a network; it may take the values of its domain as they are when the
 * solver starts.
 */
public class IntVariable {
	final Network network;
	final IntDomain domain;
	final String name;
	final int index;

	public IntVariable(Network network, IntDomain domain, String name) {
		this.network = network;
		this.domain = domain;
		this.name = name;
		this.index = network.add(this);
	}

	@Override
	public String toString() {
		return name;
	}
}
