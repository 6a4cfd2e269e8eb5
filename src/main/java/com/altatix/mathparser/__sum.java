/*
 * Returns the double total of every parameter's value.
 */
package com.altatix.mathparser;

class __sum implements IFunction
{
	// Takes any number of parameters.
	public int getNumberOfParams()
	{
		return -1;
	}

	public double run(IParameter[] parameters)
	{
		// With no parameters the loop does not run, so the result stays 0.0.
		double result = 0.0;
		for (int i = 0; i < parameters.length; i++)
			result += parameters[i].getValue();
		return result;
	}
}
