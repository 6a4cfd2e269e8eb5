package com.st.microxplorer.mcufinder.db.crossselector;

/**
 * Error raised by the cross-reference database layer (SQL error, missing database, bad version).
 */
public class CrdbException extends Exception {

	/**
	 * Checked, so every caller must handle database failures explicitly.
	 */
	private static final long serialVersionUID = 2863410591707468022L;

	public CrdbException(String message) {
		super(message);
	}
}
