/*
 * Exercises ConstraintSolver, which is built from one array of candidate values per variable. In
 * every case shown, each findNext call returns an assignment whose values are all different, and
 * it returns null once no assignment is left; done is called at the end. Extra constraints can be
 * added through getNetwork and getIntVariables, and getSortableDomains maps each variable to its
 * position in the result.
 */
package com.st.microxplorer.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import jp.ac.kobe_u.cs.cream.Relation;

import org.junit.Test;

public class ConstraintSolverTest {

	@Test
	public void findsTheDistinctAssignmentThenNoOther() {
		ConstraintSolver solver = new ConstraintSolver(new int[][] { { 0, 1 }, { 0 }, { 2, 1 } });
		// Variable 1 can only take 0, which forces variable 0 to 1 and variable 2 to 2. This is
		// the only solution, so the next call returns null.
		assertArrayEquals(new int[] { 1, 0, 2 }, solver.findNext());
		assertNull(solver.findNext());
		solver.done();
	}

	@Test
	public void reportsNoneWhenValuesRunOut() {
		ConstraintSolver solver = new ConstraintSolver(new int[][] { { 0, 1 }, { 1, 0 }, { 0, 1 } });
		// Three variables share the two values 0 and 1, so no assignment can keep them all
		// different.
		assertNull(solver.findNext());
		solver.done();
	}

	@Test
	public void enumeratesEverySolutionInOrder() {
		ConstraintSolver solver = new ConstraintSolver(new int[][] { { 0, 1 }, { 0, 1 } });
		// Solutions come in order: [0,1] first, then [1,0].
		assertArrayEquals(new int[] { 0, 1 }, solver.findNext());
		assertArrayEquals(new int[] { 1, 0 }, solver.findNext());
		assertNull(solver.findNext());
		solver.done();
	}

	@Test
	public void relationAddedLikeThePinAllocationRestrictsPairs() {
		// As PinoutRecombination does: a table indexed by the shifted values (value + 1).
		ConstraintSolver solver = new ConstraintSolver(new int[][] { { 0, 1, 2 }, { 0, 1, 2 } });
		SortableDomain[] d = solver.getSortableDomains();
		// Shifted by one, match[3][1] allows only variable 0 = 2 with variable 1 = 0. The result
		// is read at d[i].index because each domain gives the position of its variable.
		boolean[][] match = new boolean[d[0].size][d[1].size];
		match[3][1] = true;
		new Relation(solver.getNetwork(), solver.getIntVariables()[0], match, solver.getIntVariables()[1]);
		int[] first = solver.findNext();
		assertArrayEquals(new int[] { 2, 0 }, new int[] { first[d[0].index], first[d[1].index] });
		assertNull(solver.findNext());
		solver.done();
	}

	@Test
	public void unsortedFirstValueAndRepeatedValuesKeepTheDomain() {
		// As PinoutRecombination does with keepFirstPlace: the preferred value stays first.
		ConstraintSolver solver = new ConstraintSolver(new int[][] { { 2, 0 }, { 2 } }, true);
		// With keepFirstPlace set, variable 1 can only take 2, so variable 0 takes 0.
		assertArrayEquals(new int[] { 0, 2 }, solver.findNext());
		solver.done();
		// The repeated 0 in the first domain is harmless: variable 1 takes 0, so variable 0 takes
		// 2.
		solver = new ConstraintSolver(new int[][] { { 0, 0, 2 }, { 0 } });
		assertArrayEquals(new int[] { 2, 0 }, solver.findNext());
		solver.done();
	}
}
