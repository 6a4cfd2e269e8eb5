/*
 * Defines numeric answer codes for a popup that asks yes, no or cancel about an action, plus one
 * method that shows such a popup from a flag and a message and returns an int. Each action has a
 * yes code that is a power of two, from 1 to 32; its no code adds OFFSET_FOR_NO and its cancel
 * code adds OFFSET_FOR_CANCEL.
 */
package com.st.microxplorer.util;

public interface IAlternatePopupMessage
{
	/**
	 * The offsets keep the three bands apart: yes codes run 1 to 32, no codes 1001 to 1032 and
	 * cancel codes 10001 to 10032, e.g. migrate gives 4, 1004 and 10004, so a code's answer and
	 * action can be recovered by range and subtraction.
	 */
	public final int OFFSET_FOR_NO     = 1000;
	public final int OFFSET_FOR_CANCEL = 10000;

	public final int ALTERNATE_POPUP_YES_SET_CONNECTION        = 1;
	public final int ALTERNATE_POPUP_NO_SET_CONNECTION         = ALTERNATE_POPUP_YES_SET_CONNECTION + OFFSET_FOR_NO;
	public final int ALTERNATE_POPUP_CANCEL_SET_CONNECTION     = ALTERNATE_POPUP_YES_SET_CONNECTION + OFFSET_FOR_CANCEL;

	public final int ALTERNATE_POPUP_YES_SET_CONNECTION_AND_DOWNLOAD    = 2;
	public final int ALTERNATE_POPUP_NO_CONNECTION_AND_DOWNLOAD         = ALTERNATE_POPUP_YES_SET_CONNECTION_AND_DOWNLOAD + OFFSET_FOR_NO;
	public final int ALTERNATE_POPUP_CANCEL_NO_CONNECTION_AND_DOWNLOAD  = ALTERNATE_POPUP_YES_SET_CONNECTION_AND_DOWNLOAD + OFFSET_FOR_CANCEL;

	public final int ALTERNATE_POPUP_YES_MIGRATE                      = 4;
	public final int ALTERNATE_POPUP_NO_MIGRATE                       = ALTERNATE_POPUP_YES_MIGRATE + OFFSET_FOR_NO;
	public final int ALTERNATE_POPUP_CANCEL_MIGRATE                   = ALTERNATE_POPUP_YES_MIGRATE + OFFSET_FOR_CANCEL;

	public final int ALTERNATE_POPUP_YES_DOWNLOAD                     = 8;
	public final int ALTERNATE_POPUP_NO_DOWNLOAD                      = ALTERNATE_POPUP_YES_DOWNLOAD + OFFSET_FOR_NO;
	public final int ALTERNATE_POPUP_CANCEL_DOWNLOAD                  = ALTERNATE_POPUP_YES_DOWNLOAD + OFFSET_FOR_CANCEL;

	public final int ALTERNATE_POPUP_YES_CONTINUE                     = 16;
	public final int ALTERNATE_POPUP_NO_CONTINUE                      = ALTERNATE_POPUP_YES_CONTINUE + OFFSET_FOR_NO;
	public final int ALTERNATE_POPUP_CANCEL_CONTINUE                  = ALTERNATE_POPUP_YES_CONTINUE + OFFSET_FOR_CANCEL;

	public final int ALTERNATE_POPUP_YES_DONT_ASK_AGAIN               = 32;
	public final int ALTERNATE_POPUP_NO_DONT_ASK_AGAIN                = ALTERNATE_POPUP_YES_DONT_ASK_AGAIN + OFFSET_FOR_NO;
	public final int ALTERNATE_POPUP_CANCEL_DONT_ASK_AGAIN            = ALTERNATE_POPUP_YES_DONT_ASK_AGAIN + OFFSET_FOR_CANCEL;

	public int doAlternatePopupMsg (int alternatePopupMsgFlag, String alternatePopupMsg);
}
