package com.st.microxplorer.ctxdoc;

/**
 * Kinds of information read from the contextual documentation database.
 */
public enum CtxInformationTypeEnum {
	/**
	 * Reordering these constants changes their ordinal() and the order of values().
	 */
	CTX_INFO_TITLE,
	CTX_INFO_ABSTRACT,
	CTX_INFO_EXTENDED_HELP,
	CTX_INFO_LINK
}
