// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix;

/**
 * xs:hexBinary conversion.
 */
public class HexBinary
{
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String encode(byte[] value)
	{
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length * 2);
		for (byte b : value)
			sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
		return sb.toString();
	}

	public static byte[] decode(String value)
	{
		if (value == null)
			return null;
		String s = value.trim();
		if (s.length() % 2 != 0)
			throw new IllegalArgumentException("Odd number of hex digits: " + value);
		byte[] result = new byte[s.length() / 2];
		for (int i = 0; i < result.length; i++) {
			int hi = Character.digit(s.charAt(2 * i), 16);
			int lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new IllegalArgumentException("Not a hex value: " + value);
			result[i] = (byte) ((hi << 4) | lo);
		}
		return result;
	}
}
