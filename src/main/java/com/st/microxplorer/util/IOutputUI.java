/*
 * Abstracts user output: modal dialogs chosen by message-type and option-type codes, plain, error
 * and warning printing with an indent, and optional messages by id with a flag that callers set
 * and read.
 */
package com.st.microxplorer.util;

public interface IOutputUI
{
	public final int BUTTON_OK = -1;
	public final int BUTTON_YES_NO = 0;
	public final int BUTTON_YES_NO_CANCEL = 1;
	public final int BUTTON_OK_CANCEL = 2;

	public final int INFO = 1;
	public final int QUESTION = 3;
	public final int WARNING = 2;
	public final int ERROR = 0;
	public final int NONE = -1;
	public final int DDR_HOST_TO_TARGET = 4;

	public final int HIT_CLOSE = -1;

	/**
	 * HIT_OK and HIT_YES share 0, and HIT_CLOSE shares -1 with BUTTON_OK and NONE, so a result
	 * must be read against the option type used.
	 */
	public final int HIT_OK = 0;
	public final int HIT_YES = 0;
	public final int HIT_CANCEL = 2;
	public final int HIT_NO = 1;

	public int showDialog (Object message, String title, int messageType, int optionType);
	public void printMessage (String s);
	public void printError (String s);
	public void printWarning (String message);
	public void setIndent (int indent);

	public void optionalMessage (int id, String message);
	public void setOptionalMessageFlag (boolean flag);
	public boolean getOptionalMessageFlag ();
}
