package com.st.microxplorer.db;

/**
 * Raised when a database file cannot be read or holds content the loaders do not accept. The
 * message is what the callers show to the user, through getErrorMessage().
 */
public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Wraps the exception that made the database read fail.
	 */
	public DbException(Throwable cause, String message) {
		// The message is the user text. The cause stays reachable through getCause().
		super(message, cause);
	}

	public DbException(String message) {
		super(message);
	}

	/**
	 * Same text as getMessage(), so it is null when the exception was built with a null message.
	 */
	public String getErrorMessage() {
		return getMessage();
	}
}
