/*
 * Returns 1.0 if the first parameter exceeds the second, else 0.0.
 */
package com.altatix.mathparser;

class __greater extends TwoParamFunc
{
	public double run(IParameter[] parameters)
	{
		return (parameters[0].getValue() > parameters[1].getValue()) ? 1.0 : 0.0;
	}
}
