package com.jalnolix.xml;

import com.jalnolix.CoreTypes;

class XmlIntegerFormatter extends XmlFormatter
{
	public String format(double value)
	{
		// This converts the value to long and then to string.
		return CoreTypes.castToString((long)value);
	}
};
