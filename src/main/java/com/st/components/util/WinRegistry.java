package com.st.components.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads values of the Windows registry with the "reg query" command of the system.
 */
public class WinRegistry {

	/**
	 * Raised when the key or the value does not exist or the registry cannot be read.
	 */
	public static class RegError extends Exception {
		private static final long serialVersionUID = 1L;

		public RegError(String message) {
			super(message);
		}
	}

	private WinRegistry() {
	}

	/**
	 * @param key full key name, e.g. "HKEY_CLASSES_ROOT\\Software\\Adobe\\Acrobat\\Exe"
	 * @param valueName name of the value, "" for the default value of the key
	 * @return the data of the value
	 */
	public static String readValue(String key, String valueName) throws RegError {
		// valueName must not be null. Each part is passed as a separate argument, without a shell.
		ProcessBuilder pb = valueName.isEmpty() ? new ProcessBuilder("reg", "query", key, "/ve")
				: new ProcessBuilder("reg", "query", key, "/v", valueName);
		// Error messages come on the same stream and are read out with the rest; they are skipped
		// unless they look like a value line.
		pb.redirectErrorStream(true);
		try {
			Process process = pb.start();
			String value = null;
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					// Value lines look like "    (Default)    REG_SZ    data"
					String[] fields = line.trim().split("\\s{2,}|\\t", 3);
					if (fields.length == 3 && fields[1].startsWith("REG_")) {
						// If several lines match, the last one wins.
						value = fields[2];
					}
				}
			}
			// A key whose default value is not set lists it as "(value not set)".
			if (process.waitFor() != 0 || value == null || (valueName.isEmpty() && "(value not set)".equals(value))) {
				throw new RegError(key + " " + valueName + " not found");
			}
			return value;
		} catch (IOException e) {
			throw new RegError(e.getMessage());
		} catch (InterruptedException e) {
			// The interrupt flag is set again so the caller can still see it.
			Thread.currentThread().interrupt();
			throw new RegError(e.getMessage());
		}
	}
}
