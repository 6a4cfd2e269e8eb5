package com.altatix.mathparser;

class __subtract extends TwoParamFunc
{
	public double run(IParameter[] parameters)
	{
		// Every parameter after the first is subtracted from it, as NParamNode assumes.
		double result = parameters[0].getValue();
		// For example, 10, 3 and 2 give 10 - 3 - 2 = 5.
		for (int i = 1; i < parameters.length; i++)
			result -= parameters[i].getValue();
		return result;
	}
}
