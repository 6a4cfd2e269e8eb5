package com.st.components.util;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.lang.management.MemoryUsage;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Static helpers for reading heap figures and garbage collector statistics through the JVM runtime
 * and management beans.
 */
public final class UtilMem {

    static final Logger log = Logger.getLogger(UtilMem.class.getName());

    private UtilMem() {
    }

    //Reuse a specialized static instance of the runtime object
    private static final Runtime s_runtime = Runtime.getRuntime();

    /**
     * Return the amount of memory, in bytes, that is available within the JRE
     * heap for allocation to new objects.
     *
     * @return long The free our JRE heap memory
     */
    public static long getFreeHeapMemory() {
        return s_runtime.freeMemory();
    }

    /**
     * Return the total amount of memory, in bytes, that has been allocated
     * within the JRE heap.
     *
     * @return long The current amount of allocated heap memory
     */
    public static long getTotalHeapMemory() {
        return s_runtime.totalMemory();
    }

    /**
     * Return the amount of used memory, in bytes, within the JRE heap.
     *
     * @return long The amount of used heap space in bytes
     */
    public static long getUsedHeapMemory() {
        // Both readings are taken separately, so a collection running between them can make the
        // result slightly off.
        return (s_runtime.totalMemory() - s_runtime.freeMemory());
    }

    /**
     * Logs the given text followed by the used and total heap memory.
     */
    public static void printUsedHeapMemory(String text) {
        log.info(text + " Used Memory: " + UtilMem.getUsedHeapMemory() + " Bytes (" + UtilMem.getTotalHeapMemory() + ")");
    }

    /**
     * Currently does nothing.
     */
    public static void runGC() {
    }

    /**
     * Runs the garbage collector repeatedly until used memory stops
     * decreasing, at most 500 times.
     */
    private static void _runGC() {
        // Starting usedMem2 at Long.MAX_VALUE makes the first pass always run; later passes
        // continue only while the used heap keeps shrinking.
        long usedMem1 = UtilMem.getUsedHeapMemory();
        long usedMem2 = Long.MAX_VALUE;

        int iterator = 0;

        // The loop stops at the first pass where used memory stays equal or grows, or after 500
        // passes.
        for (; ((usedMem1 < usedMem2) && (iterator < 500)); ++iterator)
        {
            s_runtime.runFinalization();  // Make sure that finalizers are run
            s_runtime.gc();         // Do the GC but the VM can ignore it
            Thread.currentThread();
            Thread.yield();         // Give GC a chance to run
            // Shifts the previous reading into usedMem2 so the next condition compares consecutive
            // readings.
            usedMem2 = usedMem1;
            usedMem1 = UtilMem.getUsedHeapMemory();
        }
    }

    /**
     * Returns a timestamp and the method found on the stack after the frames
     * of the given class.
     */
    public static String getCaller(String className) {
        // Skips frames until it leaves those of the given class, then takes the frame two
        // positions further on.
        StackTraceElement elem = null;
        int i = 1;
        // The first pass always runs because elem starts null; if no frame belongs to another
        // class, indexing runs past the end and throws ArrayIndexOutOfBoundsException.
        while (elem == null || elem.getClassName().equals(className)) {
            elem = Thread.currentThread().getStackTrace()[i];
            i++;
        }

        elem = Thread.currentThread().getStackTrace()[i + 1];
        if (elem != null) {
            return System.currentTimeMillis() + " " + elem.getClassName() + "." + elem.getMethodName();
        } else {
            return "Class not found";
        }
    }

    /**
     * Returns the usage of each heap memory pool in percent.
     */
    public static String MemoryStatus() {
        // Each heap pool adds one line starting with a newline, so the result is empty when no
        // heap pool is reported.
        StringBuffer sb = new StringBuffer();
        for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
            if (pool.getType().equals(MemoryType.HEAP)) {
                long max = pool.getUsage().getMax();
                sb.append("\n - ").append(pool.getName()).append(": u=").append(toString(pool.getUsage())).
                        append(" cu=").append(toString(pool.getCollectionUsage())).
                        append(" th=").append(pool.isCollectionUsageThresholdSupported() && max > 0
                                ? (pool.getCollectionUsageThreshold() * 100 / max) + "%" : "n/a");
            }
        }
        return sb.toString();
    }

    private static String toString(MemoryUsage memoryUsage) {
        // Integer percentage, for example 300 used of 1000 max gives "30%"; a missing usage or an
        // undefined or zero max gives "n/a".
        if (memoryUsage == null || memoryUsage.getMax() <= 0) {
            return pan("n/a", 4);
        }
        String string = (memoryUsage.getUsed() * 100 / memoryUsage.getMax()) + "%";
        return pan(string, 4);
    }

    private static String pan(String str, int i) {
        // Left-pads with spaces to the given width, so "5%" becomes "  5%"; longer strings are
        // returned unchanged.
        while (str.length() < i) {
            str = " " + str;
        }
        return str;
    }

    /**
     * Returns the accumulated collection time of all garbage collectors.
     */
    public static long getTimeSpentInGarbageCollector() {

        long elapsedTimeInGC = 0;

        // Get a list of MXBeans
        List<GarbageCollectorMXBean> list = ManagementFactory.getGarbageCollectorMXBeans();
        // A collector that reports -1 lowers the sum by one, so the total may be slightly below
        // the real time.
        for (GarbageCollectorMXBean bean : list) {
            // Collection time spent in each collector. If none, this is set to -1
            elapsedTimeInGC += bean.getCollectionTime();
        }
        return elapsedTimeInGC;
    }

}
