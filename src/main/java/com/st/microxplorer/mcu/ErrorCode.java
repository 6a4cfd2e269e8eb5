/*
 * Integer status codes shared as interface constants: 0 means no error; 1 to 9 name system,
 * project load/save, config-format, database and missing-file failures.
 */
package com.st.microxplorer.mcu;

public interface ErrorCode {
	
	public static final int NO_ERROR = 0;
	public static final int SYSTEM_ERROR = 1;
	public static final int PROJECT_FILE_NOT_FOUND = 2;
	public static final int PROJECT_FILE_MORE_RECENT = 3;
	public static final int IO_EXCEPTION_ON_PROJET_LOAD = 4;
	public static final int BAD_CONFIG_FILE_FORMAT = 5;
	public static final int MX_DB_EXCEPTION = 6;
	public static final int MCU_FILE_NOT_FOUND = 7;
	public static final int IO_EXCEPTION_ON_PROJECT_SAVE = 8;
	public static final int SW_PACK_IP_FILE_NOT_FOUND = 9;
}
