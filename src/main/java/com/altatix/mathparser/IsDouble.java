package com.altatix.mathparser;

public class IsDouble
{
	/**
	 * True when the string is a decimal number Double.parseDouble accepts; false for null.
	 */
	public static boolean check(String s)
	{
		try
		{
			// parseDouble also accepts "NaN", "Infinity", a trailing d or f, and surrounding
			// spaces.
			Double.parseDouble(s);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
