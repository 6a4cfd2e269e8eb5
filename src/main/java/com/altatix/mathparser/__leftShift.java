/*
 * Truncates both parameters to int and shifts the first left by the second.
 */
package com.altatix.mathparser;

class __leftShift extends TwoParamFunc
{
	public double run(IParameter[] parameters)
	{
		int op1 = (int)parameters[0].getValue();
		int op2 = (int)parameters[1].getValue();
		return op1 << op2;
	}
}
