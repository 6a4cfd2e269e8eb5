/*
 * Holds a peripheral handle's variable name and C type, together with flags for NVIC use and
 * external declaration and a context name.
 */
package com.st.microxplorer.codegenerator;

public class IpHandler {
	private String handler;
	private String handlerType;
	private boolean useNvic=false;
	/**
	 * Defaults to true; only setDeclareExtenalVariable changes it.
	 */
	private boolean declareExtenalVariable=true;
	private String contextName="";
	
	public IpHandler(String _handler,String _handlerType){
		handler=_handler;
		handlerType=_handlerType;
	}
	public IpHandler(){
		// Empty strings let equals compare the fields without meeting null.
		handler="";
		handlerType ="";
	}
	
	public boolean isUseNvic() {
		return useNvic;
	}
	
	public String getContextName() {
		return contextName;
	}
	public void setContextName(String contextName) {
		this.contextName = contextName;
	}
	
	public void setUseNvic(boolean _useNvic) {
		this.useNvic = _useNvic;
	}
	public boolean isDeclareExtenalVariable() {
		return declareExtenalVariable;
	}
	public void setDeclareExtenalVariable(boolean isDeclareExtenalVariable) {
		this.declareExtenalVariable = isDeclareExtenalVariable;
	}
	public String getHandler() {
		return handler;
	}
	public void setHandler(String _handler) {
		this.handler = _handler;
	}
	public String getHandlerType() {
		return handlerType;
	}
	public void setHandlerType(String _handlerType) {
		this.handlerType = _handlerType;
	}
	
	/**
	 * Equality uses only the handle name and type; the flags and context name are ignored.
	 */
	@Override
	public boolean equals(Object iph){
		if (!(iph instanceof IpHandler)){
			return false;
		}
		IpHandler iph2 = (IpHandler)iph;
		return (handler.equals(iph2.handler)&&handlerType.equals(iph2.handlerType));
	}
}
