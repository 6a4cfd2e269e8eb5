// Stand-in for the outside Cream constraint library (jp.ac.kobe_u.cs.cream), which no registry
// serves: only the members this project calls, written from its callers.
package jp.ac.kobe_u.cs.cream;

import java.util.ArrayList;
import java.util.List;

/**
 * A constraint network: the variables and the constraints between them. Variables and
 * constraints add themselves when they are created.
 */
public class Network {
	final List<IntVariable> variables = new ArrayList<IntVariable>();
	final List<Constraint> constraints = new ArrayList<Constraint>();

	public Network() {
	}

	int add(IntVariable v) {
		variables.add(v);
		return variables.size() - 1;
	}

	void add(Constraint c) {
		constraints.add(c);
	}
}
