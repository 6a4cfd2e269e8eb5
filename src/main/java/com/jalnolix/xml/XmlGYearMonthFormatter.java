/*
 * Builds an XML gYearMonth string: the year formatted to four digits, a dash and the month
 * formatted to two digits, with the timezone offset appended when hasTimezone is non-zero.
 */
package com.jalnolix.xml;

import com.jalnolix.CoreTypes;
import com.jalnolix.types.DateTime;

class XmlGYearMonthFormatter extends XmlFormatter
{
	public String format(DateTime value)
	{
		String result = "";

		int year = value.getYear();
		int month = value.getMonth();

		// A negative year becomes a leading minus plus its magnitude, so the four-digit formatting
		// sees a positive number.
		if (year < 0)
		{
			result += '-';
			year = -year;
		}

		result += CoreTypes.formatNumber(year, 4);

		result += '-';

		result += CoreTypes.formatNumber(month, 2);

		if (value.hasTimezone() != 0)
			result += CoreTypes.formatTimezone(value.getTimezoneOffset());

		return result;
	}
};
