package com.st.components.util;

/***
 * Used to write traces in the log
 */
public class Traces {

    /***
     * Info trace display
     * @param trace the trace to display in log
     */
    public static void infoTrace(String trace) {

        // MXTRACES is read on every call. The exact value "ALL" enables every level. Otherwise
        // matching is a case-sensitive substring test, so "INFO,ERROR" enables both and "info"
        // enables nothing. Output goes to standard output, which OutputInterceptor.log captures
        // once installed.
        String traces = System.getenv("MXTRACES");

        if (traces != null && (traces.contentEquals("ALL") || traces.contains("INFO")))
        {
            System.out.println("[INFO] : " + trace);
        }
    }


    /***
     * Warning trace display
     * @param trace the trace to display in log
     */
    public static void warningTrace(String trace) {

        String traces = System.getenv("MXTRACES");

        if (traces != null && (traces.contentEquals("ALL") || traces.contains("WARNING")))
        {
            System.out.println("[WARNING] : " + trace);
        }
    }


    /***
     * Debug trace display
     * @param trace the trace to display in log
     */
    public static void debugTrace(String trace) {

        String traces = System.getenv("MXTRACES");

        if (traces != null && (traces.contentEquals("ALL") || traces.contains("DEBUG")))
        {
            System.out.println("[DEBUG] : " + trace);
        }
    }


    /***
     * Exception trace display
     * @param trace the trace to display in log
     */
    public static void exceptionTrace(String trace) {

        String traces = System.getenv("MXTRACES");

        // "EXCEPTION" and "ERROR" are matched separately, and neither enables the other.
        if (traces != null && (traces.contentEquals("ALL") || traces.contains("EXCEPTION")))
        {
            System.out.println("[EXCEPTION] : " + trace);
        }
    }


    /***
     * Error trace display
     * @param trace the trace to display in log
     */
    public static void errorTrace(String trace) {

        String traces = System.getenv("MXTRACES");

        if (traces != null && (traces.contentEquals("ALL") || traces.contains("ERROR")))
        {
            System.out.println("[ERROR] : " + trace);
        }
    }

}
