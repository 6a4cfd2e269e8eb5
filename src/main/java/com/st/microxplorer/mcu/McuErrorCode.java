/*
 * Holds an integer error code that callers can set and read.
 */
package com.st.microxplorer.mcu;

public interface McuErrorCode extends ErrorCode {
	void setErrorCode(int errorCode);
	int getErrorCode();
}
