/*
 * Scales Math.random() by the parameter, giving a value between zero and it.
 */
package com.altatix.mathparser;

class __random extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return   Math.random() * parameters[0].getValue();
	}
}
