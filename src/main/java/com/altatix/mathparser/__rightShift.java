package com.altatix.mathparser;

class __rightShift extends TwoParamFunc
{
	public double run(IParameter[] parameters)
	{
		// Arithmetic shift after truncating to int, so the sign is kept.
		int op1 = (int)parameters[0].getValue();
		int op2 = (int)parameters[1].getValue();
		return op1 >> op2;
	}
}
