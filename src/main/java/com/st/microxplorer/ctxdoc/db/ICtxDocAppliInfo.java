package com.st.microxplorer.ctxdoc.db;

import com.st.microxplorer.db.TechDoc;

import java.awt.Image;

/**
 *	Interface used as a Listener to get application specific information related to documentation 
 *
 */
public interface ICtxDocAppliInfo {

	public String  getCtxDocDatabaseRootPath();
	
	public String  getFWRootPath();
	
	/**
	 * Gives the location at which the given technical document is opened.
	 */
	public String  getUrl(TechDoc techdoc);
	
	public Image  getApplicationIcon();

}
