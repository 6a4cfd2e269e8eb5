/*
 * Rounds its single parameter up to the nearest whole number.
 */
package com.altatix.mathparser;

class __ceil extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return Math.ceil(parameters[0].getValue());
	}
}
