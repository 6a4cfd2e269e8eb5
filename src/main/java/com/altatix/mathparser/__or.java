/*
 * Truncates both parameters to int and returns their bitwise OR.
 */
package com.altatix.mathparser;

class __or extends TwoParamFunc
{
	public double run(IParameter[] parameters)
	{
		int op1 = (int)parameters[0].getValue();
		int op2 = (int)parameters[1].getValue();
		return op1 | op2;
	}
}
