/*
 * Returns 1.0 when the parameter is exactly 0.0, otherwise 0.0.
 */
package com.altatix.mathparser;

class __not extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return (parameters[0].getValue() == 0.0) ? 1.0 : 0.0;
	}
}
