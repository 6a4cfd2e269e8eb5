/*
 * Checked exception listed in the remote MCU lookup's throws clause but not raised in that
 * method's own body. Its constructors forward a message, a cause or both.
 */
package com.st.microxplorer.mcufinder.crossselector.core;

public class WebServiceServerUnreachableException extends Exception {

	public WebServiceServerUnreachableException() {
		super();
	}

	public WebServiceServerUnreachableException(String msg) {
		super(msg);
	}

	public WebServiceServerUnreachableException(String message, Throwable cause) {
		super(message, cause);
	}

	public WebServiceServerUnreachableException(Throwable cause) {
		super(cause);
	}
}
