/*
 * Returns the arctangent, in radians, of its single parameter.
 */
package com.altatix.mathparser;

class __arctan extends OneParamFunc
{
	public double run(IParameter []parameters)
	{
		return Math.atan(parameters[0].getValue());
	}
}
