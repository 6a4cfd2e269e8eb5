/*
 * Returns its single parameter's value unchanged.
 */
package com.altatix.mathparser;

class __unaryadd extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return parameters[0].getValue();
	}
}
