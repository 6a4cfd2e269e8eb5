package com.altatix.mathparser;

/**
 * Gives the value of a name that is neither a variable nor a constant of the parser. It is asked
 * each time the expression is evaluated.
 */
public interface IVariableResolver
{
	/**
	 * Only used when a resolver was set before parsing. Otherwise unknown names fail.
	 */
	double getValue(IMathParser parser, String varName);
}
