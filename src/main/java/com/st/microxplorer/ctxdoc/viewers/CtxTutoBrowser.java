/*
 * Static bridge to one registered tutorial-browser implementation: setTutoBrowser installs it, and
 * isVideoKeyword and startVideoMenu forward a tag to it, returning false or doing nothing while
 * none is set.
 */
package com.st.microxplorer.ctxdoc.viewers;

public abstract class CtxTutoBrowser {
	
	private static CtxTutoBrowser tutoBrowser = null;
	
	public abstract boolean isVideoKeywordBridging(String tutoVideoTag);
	public abstract void startVideoMenuBridging(String tutoVideoTag);
	
	public static boolean isVideoKeyword(String tutoVideoTag) {
		boolean result = false;
		if (tutoBrowser != null) {
			result = tutoBrowser.isVideoKeywordBridging(tutoVideoTag);
		}
		return result;
	}
	
	public static void startVideoMenu(String tutoVideoTag) {	
		if (tutoBrowser != null) {
				tutoBrowser.startVideoMenuBridging(tutoVideoTag);			
		}
	}
	
	public static void setTutoBrowser(CtxTutoBrowser tutoBrowser) {	
		CtxTutoBrowser.tutoBrowser = tutoBrowser;
	}
}
