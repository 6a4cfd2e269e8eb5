/*
 * Returns a random whole number between zero and the parameter's integer part, e.g. 5.7 gives 0 to
 * 4 and -5.7 gives -4 to 0.
 */
package com.altatix.mathparser;

class __rnd extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		double x__ = parameters[0].getValue();
		double result;
		if (x__ >= 0.0)
			result = Math.floor(Math.random() * Math.floor(x__));
		else
			result = Math.ceil(Math.random() * Math.ceil(x__));
		return result;
	}
}
