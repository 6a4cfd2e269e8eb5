/*
 * Returns the larger of its two parameters; on a tie the second is returned.
 */
package com.altatix.mathparser;

class __max extends TwoParamFunc
{
	public double run(IParameter[] parameters)
	{
		double x__ = parameters[0].getValue();
		double y__ = parameters[1].getValue();
		if (x__ > y__)
		{
			return x__;
		}
		return y__;
	}
}
