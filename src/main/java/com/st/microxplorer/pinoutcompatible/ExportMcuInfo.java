/*
 * Pairs an McuInfo with the .ioc file name to export it under; both fields are set once in the
 * constructor and read through getters.
 */
package com.st.microxplorer.pinoutcompatible;

import com.st.microxplorer.mcufinder.db.McuInfo;

public class ExportMcuInfo {
	McuInfo mcuInfo;
	String exportIocFileName;

	public ExportMcuInfo(McuInfo mcuInfo, String exportIocFileName) {
		super();
		this.mcuInfo = mcuInfo;
		this.exportIocFileName = exportIocFileName;
	}
	public McuInfo getMcuInfo() {
		return mcuInfo;
	}
	public String getExportIocFileName() {
		return exportIocFileName;
	}
	
	
}
