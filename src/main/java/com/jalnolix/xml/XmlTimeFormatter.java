package com.jalnolix.xml;

import com.jalnolix.types.DateTime;

public class XmlTimeFormatter extends XmlFormatter
{
    public String format(DateTime value)
    {
        // The pattern forces at least one fractional digit and allows up to seven.
        return value.toTimeString("0.0######"); // time includes fractional part of a second
    }
}
