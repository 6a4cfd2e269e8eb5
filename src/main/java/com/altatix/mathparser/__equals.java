/*
 * Returns 1.0 when both parameters are equal doubles, else 0.0.
 */
package com.altatix.mathparser;

class __equals extends TwoParamFunc
{
	public double run(IParameter[] parameters)
	{
		return (parameters[0].getValue() == parameters[1].getValue()) ? 1.0 : 0.0;
	}
}
