package com.st.microxplorer.mcufinder.db.crossselector;

/**
 * Class Exception used when JSON cannot be parsed for webService
 *
 */
@SuppressWarnings("serial")
public class WebServiceInvalidJsonException extends Exception {
	/** Default empty constructor */
	public WebServiceInvalidJsonException() {
		// Checked exception, so callers parsing the web service JSON must handle or declare it.
		super();
	}

	/**
	 * @param msg : exception message
	 */
	public WebServiceInvalidJsonException(final String msg) {
		super(msg);
	}

	/**
	 * Invoke super constructor
	 * @param message : exception message
	 * @param cause : cause class
	 */
	public WebServiceInvalidJsonException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * Invoke super constructor
	 * @param cause : cause class
	 */
    public WebServiceInvalidJsonException(final Throwable cause) {
        super(cause);
    }
}
