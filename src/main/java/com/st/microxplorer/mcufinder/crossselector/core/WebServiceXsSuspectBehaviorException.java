/*
 * Thrown by the remote lookup when the service status is not ok and its lowercased message is
 * anything other than the not-found text.
 */
package com.st.microxplorer.mcufinder.crossselector.core;

public class WebServiceXsSuspectBehaviorException extends Exception {

	public WebServiceXsSuspectBehaviorException() {
		super();
	}

	public WebServiceXsSuspectBehaviorException(String msg) {
		super(msg);
	}

	public WebServiceXsSuspectBehaviorException(String message, Throwable cause) {
		super(message, cause);
	}

	public WebServiceXsSuspectBehaviorException(Throwable cause) {
		super(cause);
	}
}
