/*
 * Collects mode descriptions that can be added, looked up by mode name, listed or all removed,
 * alongside a repository string.
 */
package com.st.microxplorer.mcu;

import java.util.Collection;

public interface  SwPackDescription {
	
	public SwPackModeDescription getModeDescription(String modeName);
	
	public SwPackModeDescription addModeDescription(String internalModeName, String modeName, Object swPackMode);
	
	public Collection<SwPackModeDescription> getModeDescriptions();
	
	public void removeAllModes();
	
	public String getRepository();
}
