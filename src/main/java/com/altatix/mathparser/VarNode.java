/*
 * Wraps a Variable as a leaf whose evaluation reads the variable's current value, with linear
 * coefficients fixed at construction.
 */
package com.altatix.mathparser;

/**
 * A node representing a Variable
 */

class VarNode extends Node
{
	
	/**
	 * @param Var is a pointer to a Variable object.
	 */
	public VarNode(Variable Var)
	{
		pVar = Var;
		bIsLinear = true;
		// A constant counts as a pure number (A = 0, B = value); an ordinary variable is x itself
		// (A = 1, B = 0).
		if (pVar.isConstant)
		{
			linearCoefA = 0.0;
			linearCoefB = pVar.value;
		}
		else
		{
			linearCoefA = 1.0;
			linearCoefB = 0.0;
		}
	}

	public double getValue()
	{
		return pVar.value;
	}

	public boolean IsUsed(Object Addr)
	{
		// Matches by equals against the wrapped Variable object, not by name.
		return (Addr.equals(pVar));
	}
	
	public void Optimize()
	{
		return;
	}
	
	public boolean IsLinear()
	{
		return bIsLinear;
	}
	
	public double GetLinearCoefA()
	{
		return linearCoefA;
	}
	
	public double GetLinearCoefB()
	{
		return linearCoefB;
	}
	
	public Object GetObject()
	{
		return pVar;
	}
	
	public Variable pVar;
}
