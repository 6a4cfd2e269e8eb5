/*
 * Read-only view of an API entry: class, group, files and id.
 */
package com.st.microxplorer.mcu;

import java.util.List;

public interface  SwPackApiDescription {
	
	public  String getPdscClass();
	
	public  String getGroup() ;

	
	public List<String> getFiles();

	public String getId();
}
