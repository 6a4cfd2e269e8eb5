/*
 * Converts byte arrays to and from hexadecimal text, delegating both directions to HexBinary.
 */
package com.jalnolix.xml;

import com.jalnolix.HexBinary;

public class XmlHexBinaryFormatter extends XmlFormatter
{
	public String format(byte[] value)
	{
		return HexBinary.encode(value);
	}

	public byte[] parseBinary(String value)
	{
		return HexBinary.decode(value);
	}
};
