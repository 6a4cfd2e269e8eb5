// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.types;

import com.jalnolix.CoreTypes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Date/time value of the XML Schema date and time types, with an optional timezone offset.
 */
public class DateTime
{
	private final int year;
	private final int month;
	private final int day;
	private final int hour;
	private final int minute;
	private final double second;
	private final boolean hasTimezone;
	private final int timezoneOffset;

	public DateTime(int year, int month, int day, int hour, int minute, double second, boolean hasTimezone, int timezoneOffset)
	{
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.hasTimezone = hasTimezone;
		this.timezoneOffset = timezoneOffset;
	}

	public int getYear() { return year; }
	public int getMonth() { return month; }
	public int getDay() { return day; }

	/** Non-zero when the value carries a timezone. */
	public int hasTimezone() { return hasTimezone ? 1 : 0; }

	/** Timezone offset in minutes. */
	public int getTimezoneOffset() { return timezoneOffset; }

	/** "yyyy-mm-dd", followed by the timezone when addTimezone is set and the value has one. */
	public String toDateString(boolean addTimezone)
	{
		String result = (year < 0 ? "-" : "") + CoreTypes.formatNumber(Math.abs(year), 4) + "-"
				+ CoreTypes.formatNumber(month, 2) + "-" + CoreTypes.formatNumber(day, 2);
		if (addTimezone && hasTimezone)
			result += CoreTypes.formatTimezone(timezoneOffset);
		return result;
	}

	/** "hh:mm:ss" with the seconds written through secondsPattern, then the timezone if any. */
	public String toTimeString(String secondsPattern)
	{
		DecimalFormat df = new DecimalFormat(secondsPattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
		String sec = df.format(second);
		if (second < 10)
			sec = "0" + sec;
		String result = CoreTypes.formatNumber(hour, 2) + ":" + CoreTypes.formatNumber(minute, 2) + ":" + sec;
		if (hasTimezone)
			result += CoreTypes.formatTimezone(timezoneOffset);
		return result;
	}
}
