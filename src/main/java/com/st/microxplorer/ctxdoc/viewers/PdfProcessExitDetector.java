/*
 * Thread that blocks until a given process exits, then calls each registered listener with that
 * process on this same thread. Listeners belong in place before start, because the list is a plain
 * ArrayList read on the detector thread. An interrupt ends the wait with no callback.
 */
package com.st.microxplorer.ctxdoc.viewers;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Subclass of Thread responsible of detect the end of process.
 */
public class PdfProcessExitDetector extends Thread
{
	private static final Logger LOG = Logger.getLogger( PdfProcessExitDetector.class.getName() );

    private Process process;
    private List<PdfProcessListener> listeners = new ArrayList<>();

    public PdfProcessExitDetector(Process process)
    {
        this.process = process;
    }

    public Process getProcess()
    {
        return this.process;
    }

    @Override
    public void run()
    {
        try
        {
        	process.waitFor();
        	LOG.debug("process waitFor "+process);
            for (PdfProcessListener listener : listeners)
                listener.processFinished(process);
        }
        catch (InterruptedException e) { }
    }

    public void addProcessListener(PdfProcessListener listener)
    {
        this.listeners.add(listener);
    }

    public void removeProcessListener(PdfProcessListener listener)
    {
        this.listeners.remove(listener);
    }        
}
