package com.altatix.mathparser;

/**
 * A parameter handed to a function: its value is read when the function runs.
 */
public interface IParameter
{
	double getValue();
}
