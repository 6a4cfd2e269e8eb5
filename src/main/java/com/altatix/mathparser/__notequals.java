/*
 * Returns 1.0 when the two parameters differ as doubles, else 0.0.
 */
package com.altatix.mathparser;

class __notequals extends TwoParamFunc
{
	public double run(IParameter[] parameters)
	{
		return (parameters[0].getValue() != parameters[1].getValue()) ? 1.0 : 0.0;
	}
}
