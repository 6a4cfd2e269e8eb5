/*
 * Holds a mutable numeric value and a flag marking it constant.
 */
package com.altatix.mathparser;

/**
 * Defines a variable.
 */
class Variable
{
	public Variable(double newVal)
	{
		value = newVal;
	}
	
	public double value;
	public boolean isConstant;
}
