// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix;

/**
 * Thrown when an XML source cannot be read or parsed; the cause is the parser's or the I/O
 * exception (a SAXParseException for malformed XML).
 */
public class SourceInstanceUnavailableException extends Exception
{
	private static final long serialVersionUID = 1L;

	public SourceInstanceUnavailableException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
