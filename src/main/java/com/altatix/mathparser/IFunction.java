package com.altatix.mathparser;

/**
 * A function the parser can call. Implement it (or extend OneParamFunc/TwoParamFunc) and register
 * it with IMathParser.createFunc.
 */
public interface IFunction
{
	/**
	 * Returns the number of parameters the function takes, or a negative number when it takes
	 * any number of them.
	 */
	int getNumberOfParams();

	/**
	 * Called with exactly getNumberOfParams() parameters when that number is not negative.
	 */
	double run(IParameter[] parameters);
}
