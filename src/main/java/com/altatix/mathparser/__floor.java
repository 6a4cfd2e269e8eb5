/*
 * Rounds its single parameter down to the nearest whole number.
 */
package com.altatix.mathparser;

class __floor extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return Math.floor(parameters[0].getValue());
	}
}
