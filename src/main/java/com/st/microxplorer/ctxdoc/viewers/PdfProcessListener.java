/*
 * Callback receiving the process whose exit a PdfProcessExitDetector observed.
 */
package com.st.microxplorer.ctxdoc.viewers;

import java.util.EventListener;

public interface PdfProcessListener extends EventListener
{
    void processFinished(Process process);
}
