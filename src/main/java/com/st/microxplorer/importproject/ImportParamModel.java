package com.st.microxplorer.importproject;

import java.util.Set;

/**
 * Interface class for importing parameter
 *
 *
 */
public interface ImportParamModel {
	/**
	 * Copies parameters from the source IP to the destination IP.
	 */
	void importParameter();
	/**
	 * Returns the diagnostics for the imported configuration.
	 */
	Set<String> checkImportConfig();
}
