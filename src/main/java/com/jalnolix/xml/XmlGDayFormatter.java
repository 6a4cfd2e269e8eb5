/*
 * Builds an XML gDay string: three dashes followed by the day formatted to two digits, with the
 * timezone offset appended when hasTimezone is non-zero.
 */
package com.jalnolix.xml;

import com.jalnolix.CoreTypes;
import com.jalnolix.types.DateTime;

class XmlGDayFormatter extends XmlFormatter
{
	public String format(DateTime value)
	{
		String result = "---";

		int day = value.getDay();

		result += CoreTypes.formatNumber(day, 2);

		if (value.hasTimezone() != 0)
			result += CoreTypes.formatTimezone(value.getTimezoneOffset());

		return result;
	}
};
