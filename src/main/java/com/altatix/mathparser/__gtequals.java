/*
 * Returns 1.0 if the first parameter is at least the second, else 0.0.
 */
package com.altatix.mathparser;

class __gtequals extends TwoParamFunc
{
	public double run(IParameter[] parameters)
	{
		return (parameters[0].getValue() >= parameters[1].getValue()) ? 1.0 : 0.0;
	}
}
