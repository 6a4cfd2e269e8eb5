package com.st.microxplorer.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Properties of a file shown in the recent projects list.
 */
public class FileProperty {

	private File file;

	public FileProperty(String path) {
		file = new File(path);
	}

	/**
	 * @return the last modification date of the file, or "" when the file does not exist
	 */
	public String getFormatedDate() {
		// A missing file gives "" instead of a formatted time of 0, which is what lastModified
		// returns for it.
		if (!file.exists()) {
			return "";
		}
		// Day, month, four-digit year and 24-hour time, in the default time zone.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(file.lastModified()));
	}
}
