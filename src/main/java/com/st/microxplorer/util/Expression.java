package com.st.microxplorer.util;

import com.altatix.mathparser.MathParserImpl;

class Expression extends MathParserImpl
{
	// Returns the numeric value of the formula (hex allowed with "0x"), or null if it is not a number
	protected static Double IsValiddouble(String formula)
	{
		Double dblRet;
		try
		{
			// Only a lowercase "0x" takes the hex path. Integer.decode overflows on values like
			// "0xFFFFFFFF", which then yield null.
			if (formula.startsWith("0x"))
			{
				dblRet = new Double (Integer.decode (formula));
			}
			else
				dblRet = Double.valueOf(formula);
		}
		catch (Exception e)
		{
			// A null formula also ends here and returns null.
			return null;
		}
		return dblRet;
	}
}
