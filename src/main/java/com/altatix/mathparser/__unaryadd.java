package com.altatix.mathparser;

class __unaryadd extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		// Returns the argument unchanged.
		double x__ = parameters[0].getValue();
		return x__;
	}
}
