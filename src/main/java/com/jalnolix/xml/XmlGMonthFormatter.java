/*
 * Builds an XML gMonth string: two dashes and the month formatted to two digits, with the timezone
 * offset appended when hasTimezone is non-zero.
 */
package com.jalnolix.xml;

import com.jalnolix.CoreTypes;
import com.jalnolix.types.DateTime;

class XmlGMonthFormatter extends XmlFormatter
{
	public String format(DateTime value)
	{
		String result = "--";

		int month = value.getMonth();

		result += CoreTypes.formatNumber(month, 2);

		if (value.hasTimezone() != 0)
			result += CoreTypes.formatTimezone(value.getTimezoneOffset());

		return result;
	}
};
