// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.xml;

import java.math.BigDecimal;

/**
 * The formatters of the XML Schema built-in types, named by the generated *_TypeInfo tables.
 */
public class Xs
{
	public static final XmlFormatter AnySimpleTypeFormatter = new XmlFormatter();
	public static final XmlFormatter IntegerFormatter = new XmlIntegerFormatter();
	public static final XmlFormatter DoubleFormatter = new XmlFormatter();
	public static final XmlFormatter DecimalFormatter = new XmlFormatter() {
		@Override
		public String format(double value)
		{
			return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
		}
	};
	public static final XmlFormatter DurationFormatter = new XmlFormatter();
	public static final XmlFormatter DateTimeFormatter = new XmlFormatter();
	public static final XmlFormatter DateFormatter = new XmlDateFormatter();
	public static final XmlFormatter TimeFormatter = new XmlTimeFormatter();
	public static final XmlFormatter GYearFormatter = new XmlGYearFormatter();
	public static final XmlFormatter GYearMonthFormatter = new XmlGYearMonthFormatter();
	public static final XmlFormatter GMonthFormatter = new XmlGMonthFormatter();
	public static final XmlFormatter GMonthDayFormatter = new XmlGMonthDayFormatter();
	public static final XmlFormatter GDayFormatter = new XmlGDayFormatter();
	public static final XmlFormatter HexBinaryFormatter = new XmlHexBinaryFormatter();
}
