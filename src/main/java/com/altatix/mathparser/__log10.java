/*
 * Computes the base-10 logarithm as ln of the parameter divided by ln 10.
 */
package com.altatix.mathparser;

class __log10 extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return Math.log(parameters[0].getValue())/Math.log(10);
	}
}
