/*
 * Defines the base checked exception for this package. Its message constructor logs, at error
 * level, the source file, line and method from the exception's top recorded stack frame, followed
 * by the message. The exception object keeps no message of its own, since both constructors call
 * the no-argument Exception constructor.
 */
package com.st.microxplorer.dtexceptions;

import org.apache.log4j.Logger;

public class DTException extends Exception {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(DTException.class.getName());

	public DTException() {
		super();
	}

	public DTException(String pMsg) {
		super();
		log.error(buildLog(pMsg));
	}

	/**
	 * Builds text of the form "File.java : 57 : methodName() - message" from frame 0 of this
	 * exception's stack trace, which is filled in when the object is created.
	 */
	protected String buildLog(String pMsg) {
		StackTraceElement stackElmt = this.getStackTrace()[0];
		final StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(stackElmt.getFileName());
		messageBuilder.append(" : ");
		messageBuilder.append(stackElmt.getLineNumber());
		messageBuilder.append(" : ");
		messageBuilder.append(stackElmt.getMethodName());
		messageBuilder.append("()");
		messageBuilder.append(" - ");
		messageBuilder.append(pMsg);
		return messageBuilder.toString();
	}
	
}
