/*
 * Returns the cotangent as one divided by the tangent of its parameter.
 */
package com.altatix.mathparser;

class __cotan extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		return 1.0/(Math.tan(parameters[0].getValue()));
	}
}
