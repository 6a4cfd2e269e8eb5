/*
 * Holds a fixed number as a parse-tree leaf: it reports itself linear with coefficient A of 0 and
 * B equal to the value, so enclosing function nodes fold it into their constant term.
 */
package com.altatix.mathparser;

/**
 * Represents a constant value.
 */
class BasicNode extends Node
{
	public BasicNode(double Val)
	{
		Value = Val;
		bIsLinear = true;
		linearCoefA = 0.0;
		linearCoefB = Value;
	}
	
	public double getValue()
	{
		return Value;
	}
	
	public boolean IsUsed(Object Addr)
	{
		return false;
	}
	
	public boolean IsUsed(String Name)
	{
		return false;
	}
	
	public void Optimize()
	{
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
		return null;
	}

	
	public double Value;

}
