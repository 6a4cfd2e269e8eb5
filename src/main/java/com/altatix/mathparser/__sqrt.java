/*
 * Returns the square root of its single parameter via Math.sqrt.
 */
package com.altatix.mathparser;

class __sqrt extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return Math.sqrt(parameters[0].getValue());
	}
}
