/*
 * Builds an XML gMonthDay string: two dashes, then the month and the day, each formatted to two
 * digits and joined by a dash, with the timezone offset appended when hasTimezone is non-zero.
 */
package com.jalnolix.xml;

import com.jalnolix.CoreTypes;
import com.jalnolix.types.DateTime;

class XmlGMonthDayFormatter extends XmlFormatter
{
	public String format(DateTime value)
	{
		String result = "--";

		int month = value.getMonth();
		int day = value.getDay();

		result += CoreTypes.formatNumber(month, 2);

		result += '-';

		result += CoreTypes.formatNumber(day, 2);

		if (value.hasTimezone() != 0)
			result += CoreTypes.formatTimezone(value.getTimezoneOffset());

		return result;
	}
};
