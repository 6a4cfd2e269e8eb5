/*
 * Returns the sine of its single parameter, taken in radians.
 */
package com.altatix.mathparser;

class __sin extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return Math.sin(parameters[0].getValue());
	}
}
