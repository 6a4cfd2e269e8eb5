/*
 * Copies everything printed to standard output and error into files. log() installs one
 * interceptor as both System.out and System.err. Each write goes first to the per-instance file,
 * flushed at once, then to the shared extra file when one is open, and then to the wrapped stream.
 */
package com.st.components.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class OutputInterceptor extends PrintStream 
{
    PrintStream log;
    private static PrintStream extraLog = null;
    
    public static void log() {
        PrintStream out = new OutputInterceptor(System.out, "log");
        System.setOut(out);
        System.setErr(out);
    }
    
    /**
     * Opens a new shared extra file at path and creates its directories; any failure is ignored
     * and leaves the previous extra log unchanged.
     */
    public static void extraLogOn(String path) {
        try {
            File f = new File(path);
            f.getParentFile().mkdirs();
            extraLog = new PrintStream(f);
        } catch (Exception e) {}
    }
    
    public static void extraLogOff() {
        try {
            if (extraLog != null) {
                extraLog.close();
                extraLog = null;
            }
        } catch (Exception e) {}
    }
    
    public OutputInterceptor(OutputStream out, String fileName) {
        super(out, true);
        try {
            // If this file can't be opened, log stays null and output reaches only the wrapped
            // stream.
            String logpath = System.getProperty("user.home") + File.separator + fileName;
            File f = new File(logpath);
            f.getParentFile().mkdirs();
            log = new PrintStream(f);
        } catch (Exception e) {}
    }
    
    @Override
    public void write(byte[] b) throws IOException {
        if (log != null) {
            log.write(b);
            log.flush();
        }
        if (extraLog != null) extraLog.write(b);
        super.write(b);
    }
    
    @Override
    public void write(byte[] b, int off, int len) {
        if (log != null) {
            log.write(b, off, len);
            log.flush();
        }
        if (extraLog != null) extraLog.write(b, off, len);
        super.write(b, off, len);
    }

    
}
