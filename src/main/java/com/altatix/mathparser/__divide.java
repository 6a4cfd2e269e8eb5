package com.altatix.mathparser;

class __divide extends TwoParamFunc
{
	/**
	 * Parameter 0 is the dividend and parameter 1 the divisor.
	 */
	public double run(IParameter[] parameters)
	{
		// Floating division: a zero divisor gives an infinity or NaN, not an error.
		return parameters[0].getValue() / parameters[1].getValue();
	}
}
