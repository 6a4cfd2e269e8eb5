/*
 * Returns the cosine of its single parameter, taken in radians.
 */
package com.altatix.mathparser;

class __cos extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return Math.cos(parameters[0].getValue());
	}
}
