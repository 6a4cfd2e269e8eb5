/*
 * Returns the natural logarithm of its single parameter via Math.log.
 */
package com.altatix.mathparser;

class __ln extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return Math.log(parameters[0].getValue());
	}
}
