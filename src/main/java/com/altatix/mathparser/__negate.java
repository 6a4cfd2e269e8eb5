/*
 * Returns its single parameter with the sign flipped.
 */
package com.altatix.mathparser;

class __negate extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return -parameters[0].getValue();
	}
}
