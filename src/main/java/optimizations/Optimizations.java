package optimizations;

import java.util.Vector;

/**
 * Maps the generic optimization level of the project description ("0" to "6") to the value each
 * toolchain stores in its project file. The levels are the ones the parsers give back when they
 * read those files: 0 none, 1 low, 2 medium, 3 high, 4 size, 5 speed, 6 debug (the default).
 * A level that is not a number from 0 to 6 is treated as 6.
 */
public class Optimizations {

	/**
	 * Returns 0 to 6 for a number in that range after trimming, so " 4 " gives 4. Null, blank,
	 * non-numeric or out-of-range input gives 6; "7" gives 6.
	 */
	private static int level(String optimization) {
		try {
			int level = Integer.parseInt(optimization.trim());
			if (level >= 0 && level <= 6) {
				return level;
			}
		} catch (NumberFormatException | NullPointerException e) {
			// unknown levels fall back to the debug level
		}
		return 6;
	}

	/**
	 * EWARM: element 0 is CCOptLevel, element 1 CCOptStrategy (0 balanced, 1 size, 2 speed).
	 * IARParser reads level 3 plus the strategy back as 3, 4 or 5.
	 */
	public static Vector<String> setIAROptimization(String optimization) {
		// Rows are indexed by level and must stay in level order. Level 6 (debug) has no pair of
		// its own and writes the same pair as level 1.
		String[][] values = {{"0", "0"}, {"1", "0"}, {"2", "0"}, {"3", "0"}, {"3", "1"}, {"3", "2"}, {"1", "0"}};
		Vector<String> lst = new Vector<String>();
		lst.add(values[level(optimization)][0]);
		lst.add(values[level(optimization)][1]);
		return lst;
	}

	/**
	 * MDK-ARM: element 0 is Cads/Optim, element 1 Cads/oTime. KeilParser reads Optim 4 with oTime 1
	 * as 5 and any other Optim as its own number.
	 */
	public static Vector<String> setKeilOptimization(String optimization) {
		// Level 5 is the only row with oTime 1. As in the IAR table, level 6 writes the pair of
		// level 1.
		String[][] values = {{"0", "0"}, {"1", "0"}, {"2", "0"}, {"3", "0"}, {"4", "0"}, {"4", "1"}, {"1", "0"}};
		Vector<String> lst = new Vector<String>();
		lst.add(values[level(optimization)][0]);
		lst.add(values[level(optimization)][1]);
		return lst;
	}

	/**
	 * TrueSTUDIO: suffix of com.atollic.truestudio.gcc.optimization.level.
	 */
	public static String setTrueSTUDIOOptimization(String optimization) {
		// Indexed by level(), so all three tables must keep seven entries in level order. Level 6
		// here gives "0g".
		String[] values = {"00", "01", "02", "03", "0s", "0f", "0g"};
		return values[level(optimization)];
	}

	/**
	 * SW4STM32: suffix of the MCU GCC Compiler "Optimization Level" value. SysWbParser reads any
	 * suffix it does not know as 3.
	 */
	public static String setSW4STM32Optimization(String optimization) {
		String[] values = {"none", "optimize", "more", "o3", "size", "most", "debug"};
		return values[level(optimization)];
	}

	/**
	 * Makefile: the gcc option put in place of OPT_LEVEL.
	 */
	public static String setMakefileOptimization(String optimization) {
		String[] values = {"-O0", "-O1", "-O2", "-O3", "-Os", "-Ofast", "-Og"};
		return values[level(optimization)];
	}
}
