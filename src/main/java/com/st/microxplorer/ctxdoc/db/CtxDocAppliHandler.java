package com.st.microxplorer.ctxdoc.db;

/**
 * 	Singleton class to get Application specific information about the manage Documentation  
 *
 */
public class CtxDocAppliHandler  {

	private static CtxDocAppliHandler ctxdocHandler = null;
	
	private ICtxDocAppliInfo appliInfo;
	
	/**
	 * Private constructor to avoid Object creation 
	 */
	private CtxDocAppliHandler() {
	}
		
	/**
	 * Static method used to get the CtxDocAppliHandler instance
	 * @return the CtxDocAppliHandler instance
	 */
	public static CtxDocAppliHandler getHandler() {
		// The instance is created lazily on first call with no synchronization, so two threads
		// calling at once could each build one.
		if (ctxdocHandler == null) {
			ctxdocHandler = new CtxDocAppliHandler();		
		}
		return ctxdocHandler;
	}

	/**
	 *	Static method used to set ICtxDocAppliInfo in singleton  
	 * @param appInfo the application specific information
	 * @return the CtxDocAppliHandler instance
	 */
	public static CtxDocAppliHandler setHandler(ICtxDocAppliInfo appInfo) {
		// Setting the info replaces any earlier one for every caller, because all share this
		// single handler.
		CtxDocAppliHandler handler = getHandler();
		handler.setAppliInfo(appInfo);
		return handler;		
	}

	/**
	 * Returns null until setHandler has been called.
	 */
	public ICtxDocAppliInfo getAppliInfo() {
		return appliInfo;
	}

	/**
	 * Private method to set Application specific information 
	 * @param appliInfo the application specific information
	 */
	private void setAppliInfo(ICtxDocAppliInfo appliInfo) {
		this.appliInfo = appliInfo;
	}


}
