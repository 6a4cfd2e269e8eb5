/*
 * Holds one build configuration's settings: name, device, core, board, debug probe, optimization,
 * and C and assembler defines and includes.
 */
package project;

import java.util.Vector;

public class Configuration {
    private String name;
    private String device;
    private String cpuCore;
    private String board;
    /**
     * Starts as JTAG rather than null.
     */
    private String debugprobe = "JTAG";
    private String optimization;
    private String icfLoc;
    private String usedFreeRTOS;
    private Vector<String> cDefines;
    private Vector<String> cIncludes;
    private Vector<String> aDefines;
    private Vector<String> aIncludes;
}
