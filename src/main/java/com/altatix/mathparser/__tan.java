/*
 * Returns the tangent of its single parameter, taken in radians.
 */
package com.altatix.mathparser;

class __tan extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return Math.tan(parameters[0].getValue());
	}
}
