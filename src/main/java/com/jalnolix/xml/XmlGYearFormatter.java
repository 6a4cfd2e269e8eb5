/*
 * Builds an XML gYear string from the year formatted to four digits, with the timezone offset
 * appended when hasTimezone is non-zero.
 */
package com.jalnolix.xml;

import com.jalnolix.CoreTypes;
import com.jalnolix.types.DateTime;

class XmlGYearFormatter extends XmlFormatter
{
	public String format(DateTime value)
	{
		String result = "";

		int year = value.getYear();

		// A negative year becomes a leading minus plus its magnitude, so the digit formatting only
		// sees a positive number.
		if (year < 0)
		{
			result += '-';
			year = -year;
		}

		result += CoreTypes.formatNumber(year, 4);

		if (value.hasTimezone() != 0)
			result += CoreTypes.formatTimezone(value.getTimezoneOffset());

		return result;
	}
};
