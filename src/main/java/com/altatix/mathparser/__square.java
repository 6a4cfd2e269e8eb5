/*
 * Returns its single parameter multiplied by itself, evaluating it only once.
 */
package com.altatix.mathparser;

class __square extends OneParamFunc
{
	public __square()
	{
	}
	public double run(IParameter[] parameters)
	{
		double d = parameters[0].getValue();
		return d*d;
	}
}
