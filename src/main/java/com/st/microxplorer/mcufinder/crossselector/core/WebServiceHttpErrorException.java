/*
 * Checked exception listed in the remote MCU lookup's throws clause. Its constructors pass a
 * message, a cause or both to Exception.
 */
package com.st.microxplorer.mcufinder.crossselector.core;

public class WebServiceHttpErrorException extends Exception {

	public WebServiceHttpErrorException() {
		super();
	}

	public WebServiceHttpErrorException(String msg) {
		super(msg);
	}

	public WebServiceHttpErrorException(String message, Throwable cause) {
		super(message, cause);
	}

	public WebServiceHttpErrorException(Throwable cause) {
		super(cause);
	}
}
