/*
 * Thrown by the remote lookup when the local data version is newer than the remote one, or when
 * the service reports no such MCU.
 */
package com.st.microxplorer.mcufinder.crossselector.core;

public class WebServiceXsIssueException extends Exception {

	public WebServiceXsIssueException() {
		super();
	}

	public WebServiceXsIssueException(String msg) {
		super(msg);
	}

	public WebServiceXsIssueException(String message, Throwable cause) {
		super(message, cause);
	}

	public WebServiceXsIssueException(Throwable cause) {
		super(cause);
	}
}
