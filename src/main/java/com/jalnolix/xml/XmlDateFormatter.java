/*
 * Formats a DateTime as date-only text through toDateString(true).
 */
package com.jalnolix.xml;

import com.jalnolix.types.DateTime;

public class XmlDateFormatter extends XmlFormatter
{
    public String format(DateTime value)
    {
        return value.toDateString(true);
    }
}
