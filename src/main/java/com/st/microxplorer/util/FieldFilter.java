/*
 * Normalizes nullable strings: toString maps null to empty, and clean maps null, empty or any-case
 * "null" to null.
 */
package com.st.microxplorer.util;

public class FieldFilter
{

	private static final String Null_Value = "null";

	public static String toString(String val)
	{
		if (val != null)
			return val;
		return "";
	}

	public static String clean(String field)
	{
		if (field == null || field.toLowerCase().equals(Null_Value) || field.length() == 0)
			return null;
		return field;
	}
}
