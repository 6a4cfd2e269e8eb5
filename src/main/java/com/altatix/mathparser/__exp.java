/*
 * Returns e raised to the power of its single parameter.
 */
package com.altatix.mathparser;

class __exp extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return Math.exp(parameters[0].getValue());
	}
}
