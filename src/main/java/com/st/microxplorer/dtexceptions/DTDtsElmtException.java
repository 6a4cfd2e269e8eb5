/*
 * Defines an exception tied to one DTDtsElmtDM element. Its two-argument constructor logs the
 * message and the element's definition at error level. The exception itself carries no message,
 * because the implicit super() call reaches the no-argument DTException constructor.
 */
package com.st.microxplorer.dtexceptions;

import com.st.microxplorer.dtdatamodels.DTDtsElmtDM;

import org.apache.log4j.Logger;

public class DTDtsElmtException extends DTException {
    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(DTDtsElmtException.class.getName());

    public DTDtsElmtException() {
        super();
    }

    public DTDtsElmtException(String pMsg, DTDtsElmtDM pDtsElmt) {
        final StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(pMsg);
        messageBuilder.append(" - dtsElmt= ");
        // pDtsElmt must be non-null, or this line throws a NullPointerException before anything is
        // logged.
        messageBuilder.append(pDtsElmt.toStringDefinition());
        log.error(messageBuilder);
    }
}
