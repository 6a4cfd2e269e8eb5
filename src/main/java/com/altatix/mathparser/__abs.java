/*
 * Returns the absolute value of its single parameter via Math.abs.
 */
package com.altatix.mathparser;

class __abs extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return Math.abs(parameters[0].getValue());
	}
}
