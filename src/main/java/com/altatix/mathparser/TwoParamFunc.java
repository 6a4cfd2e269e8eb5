package com.altatix.mathparser;

/**
 * Abstract base class for all two parameter functions.
 * Extending this class allows adding custom two parameter functions.
 */
public abstract class TwoParamFunc implements IFunction
{
	// returns the number of parameters
	public int getNumberOfParams()
	{
		// Fixed at two; run reads parameters[0] and parameters[1].
		return 2;
	}
	
	public abstract double run(IParameter[] parameters);
}
