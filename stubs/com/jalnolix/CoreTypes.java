// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix;

/**
 * Lexical helpers used by the value formatters.
 */
public class CoreTypes
{
	public static String castToString(long value)
	{
		return Long.toString(value);
	}

	/**
	 * Decimal text of value, zero-padded to at least minDigits digits (sign kept in front).
	 */
	public static String formatNumber(int value, int minDigits)
	{
		String digits = Long.toString(Math.abs((long) value));
		StringBuilder sb = new StringBuilder();
		if (value < 0)
			sb.append('-');
		for (int i = digits.length(); i < minDigits; i++)
			sb.append('0');
		return sb.append(digits).toString();
	}

	/**
	 * "Z" for offset 0, else "+hh:mm" or "-hh:mm" for an offset given in minutes.
	 */
	public static String formatTimezone(int offsetMinutes)
	{
		if (offsetMinutes == 0)
			return "Z";
		int abs = Math.abs(offsetMinutes);
		return (offsetMinutes < 0 ? "-" : "+") + formatNumber(abs / 60, 2) + ":" + formatNumber(abs % 60, 2);
	}
}
