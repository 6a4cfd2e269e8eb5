// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.xml;

import com.jalnolix.types.DateTime;

import java.util.Base64;

/**
 * Turns typed values into their XML Schema lexical form. This base class serves anySimpleType,
 * double and dateTime; the Xml*Formatter subclasses override what differs for their type.
 */
public class XmlFormatter
{
	public String format(String value)
	{
		return value;
	}

	public String format(double value)
	{
		if (Double.isNaN(value))
			return "NaN";
		if (Double.isInfinite(value))
			return value > 0 ? "INF" : "-INF";
		return Double.toString(value);
	}

	public String format(DateTime value)
	{
		return value.toDateString(false) + "T" + value.toTimeString("0.0######");
	}

	public String format(byte[] value)
	{
		return Base64.getEncoder().encodeToString(value);
	}

	public byte[] parseBinary(String value)
	{
		return Base64.getMimeDecoder().decode(value.trim());
	}
}
