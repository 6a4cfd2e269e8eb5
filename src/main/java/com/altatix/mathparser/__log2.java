/*
 * Computes the base-2 logarithm as ln of the parameter divided by ln 2.
 */
package com.altatix.mathparser;

class __log2 extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return Math.log(parameters[0].getValue())/Math.log(2);
	}
}
