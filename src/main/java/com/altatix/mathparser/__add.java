/*
 * Returns the double sum of the first two parameters' values.
 */
package com.altatix.mathparser;

class __add extends TwoParamFunc
{
	public double run(IParameter[] parameters)
	{
		return parameters[0].getValue() + parameters[1].getValue();
	}
}
