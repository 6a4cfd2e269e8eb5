/*
 * Drops the fractional part, rounding toward zero: 2.7 gives 2, -2.7 gives -2.
 */
package com.altatix.mathparser;

class __trunc extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		double x__ = parameters[0].getValue();
		if (x__ >= 0.0)
			return Math.floor(x__);
		else
			return Math.ceil(x__);
	}
}
