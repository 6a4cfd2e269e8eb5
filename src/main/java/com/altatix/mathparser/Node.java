package com.altatix.mathparser;

/**
 * Abstract base class for nodes
 */
abstract class Node implements IParameter
{
	
	/**
	 * Gets the value represented by this node. If functions are executed,
	 * variables are resolved.
	 */
	public abstract double getValue();
			
	/**
	 * Determines if a function or variable is used in the parse tree.
	 */
	public abstract boolean IsUsed(Object Addr);
	
	/**
	 * Optimizes the parse tree.
	 */
	public abstract void Optimize();
	
	
	/**
	 * Determines whether or not this node is linear. 
	 * A linear node is a node that was considered a function or variable, that follows this mathematical equation : f(var_name) = (var_name * a + b).
	 * In other words, a linear node is a node that was considered a variable/function and is multiplied with a number and has another number added to it. 
	 * Use GetLinearCoefA/GetLinearCoefB to retrieve the coefficients.
	 */
	public abstract boolean IsLinear();
	
	/**
	 * Gets the first coefficient of a linear function. 
	 * A linear function is a node that is a variable/function that is multiplied with a number and has another number added to it.
	 * Eg: (x*a + b) a being the linear coeff A.
	 */
	public abstract double GetLinearCoefA();
	/**
	 * Gets the second coefficient of a linear function. 
	 * A linear function is a node that is a variable/function that is multiplied with a number and has another number added to it.
	 * Eg: (x*a + b). b being the linear coeff B.
	 */
	public abstract double GetLinearCoefB();
	
	/**
	 * Gets the object that represents the expression/variable declaration part of this node.
	 */
	public abstract Object GetObject();
	
	
	/** Determines if a node is linear, mainly for optimization reasons */ 
	protected boolean bIsLinear; // default is false. a node is linear if it uses f(x)=x*a+b
	
	/** Contains the first term of a linear function that is composed of two coefficients (see bIsLinear). */
	protected double linearCoefA;

	/** Contains the second term of a linear function that is composed of two coefficients (see bIsLinear). */
	protected double linearCoefB;
}
