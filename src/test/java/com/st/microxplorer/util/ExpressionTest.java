/*
 * Evaluates text expressions with Expression: arithmetic by precedence, comparisons and logic that
 * give 1 or 0, named functions, and variables or a resolver read when the expression is evaluated.
 * Bad input raises ParserException. evaluateInverse solves for the variable from a displayed
 * result and rejects an expression that is not linear.
 */
package com.st.microxplorer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.altatix.mathparser.IMathParser;
import com.altatix.mathparser.IVariableResolver;
import com.altatix.mathparser.ParserException;

import org.junit.Test;

public class ExpressionTest {

	private static double eval(String expr) throws Exception {
		Expression e = new Expression();
		e.setExpression(expr);
		return e.getValue();
	}

	@Test
	public void arithmeticFollowsPrecedence() throws Exception {
		// 2 + 12 - 5 - 1 = 8.
		assertEquals(8.0, eval("2 + 3*4 - 10/2 - 1"), 0);
		assertEquals(20.0, eval("(2+3)*4"), 0);
		assertEquals(-1.0, eval("-3 + +2"), 0);
		// 0x20 is 32, and 1.5E-1 / 0.15 is 1 up to rounding, hence the tolerance.
		assertEquals(33.0, eval("0x20 + 1.5E-1/0.15"), 1e-12);
		// The shifts bind looser than +: (1 << 3) >> 1 = 8 >> 1 = 4.
		assertEquals(4.0, eval("1 << 2 + 1 >> 1"), 0);
	}

	@Test
	public void comparisonsAndLogicGiveOneOrZero() throws Exception {
		assertEquals(1.0, eval("1=1"), 0);
		assertEquals(0.0, eval("2 == 3"), 0);
		// <> and != both mean not equal, so this is 1 & 1.
		assertEquals(1.0, eval("2 <> 3 & 3 != 4"), 0);
		// & binds tighter than |: (1 & 1 & 0) | 1 gives 1.
		assertEquals(1.0, eval("2 < 3 & 3 >= 3 & 3 <= 2 | 4 > 3"), 0);
		assertEquals(1.0, eval("!0 & !(1 = 2)"), 0);
		// Arithmetic binds before =, so this is (2 = 3) | 0, which gives 0.
		assertEquals(0.0, eval("1 + 1 = 3 | 0"), 0);
	}

	@Test
	public void functionsAreCalledByName() throws Exception {
		// 7 + 4 + 1 = 12.
		assertEquals(12.0, eval("max(2, 7) + sqrt(16) + abs(-1)"), 0);
		assertEquals(6.0, eval("sum(1, 2, 3)"), 0);
	}

	@Test
	public void variablesAreReadAtEvaluation() throws Exception {
		// As UserConstant does: the variable is created after the expression is set.
		Expression e = new Expression();
		e.setExpression("calculatedValue * 2 + 1");
		e.setVariable("calculatedValue", 20);
		// 20 * 2 + 1 = 41; after the update, 3 * 2 + 1 = 7.
		assertEquals(41.0, e.evaluate(), 0);
		e.setVariable("calculatedValue", 3);
		assertEquals(7.0, e.evaluate(), 0);
		// A display expression turned back: raw value for display 41.
		assertEquals(20.0, e.evaluateInverse(41), 0);
	}

	@Test
	public void unknownNamesGoToTheResolver() throws Exception {
		Expression e = new Expression();
		e.setVariableResolver(new IVariableResolver() {
			public double getValue(IMathParser parser, String varName) {
				// Each unknown name resolves to its length: ABC gives 3 and TWELVE_CHARS gives 12,
				// for 15.
				return varName.length();
			}
		});
		e.setExpression("ABC + TWELVE_CHARS");
		assertEquals(15.0, e.getValue(), 0);
	}

	@Test
	public void malformedExpressionsThrow() {
		// Each string must raise ParserException. The AssertionError from fail is not an
		// Exception, so it passes through both catches and fails the test.
		String[] bad = { "1 +", "(1", "max(1)", "1 2", "foo(1)", "UNKNOWN + 1", "", "2 # 3" };
		for (String expr : bad) {
			try {
				eval(expr);
				fail("no error for \"" + expr + "\"");
			} catch (ParserException e) {
				// expected
			} catch (Exception e) {
				fail(expr + ": " + e);
			}
		}
	}

	@Test
	public void nonLinearDisplayCannotBeInverted() throws Exception {
		Expression e = new Expression();
		e.setVariable("value", 2);
		// value * value is not linear in value, so it cannot be inverted.
		e.setExpression("value * value");
		try {
			e.evaluateInverse(4);
			fail("inverted a non-linear expression");
		} catch (ParserException ex) {
			// expected
		}
	}

	@Test
	public void scaledDisplayIsInverted() throws Exception {
		Expression e = new Expression();
		e.setVariable("value", 2);
		e.setExpression("value / 2 * 3");
		// value / 2 * 3 = 6 gives value 4; later, -value * 2 + 1 = -5 gives value 3.
		assertEquals(4.0, e.evaluateInverse(6), 1e-12);
		e.setExpression("-value * 2 + 1");
		assertEquals(3.0, e.evaluateInverse(-5), 1e-12);
	}
}
