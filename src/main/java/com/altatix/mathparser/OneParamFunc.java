package com.altatix.mathparser;

/** 
 * Abstract base class for all one parameter functions. 
 * Extending this class allows adding custom one parameter functions. 
 */
public abstract class OneParamFunc implements IFunction
{
	// returns the number of parameters
	public int getNumberOfParams()
	{
		// Fixed at one; run reads only parameters[0].
		return 1;
	}
	
	public abstract double run(IParameter[] parameters);
}
