/*
 * Models a service as an IP whose parameters are always in context and which, on each mode change,
 * also fires an "EventMcuChangeServiceOrMiddleware" event carrying its instance name.
 */
package com.st.microxplorer.mcu;

public class Service extends IP {

	public Service(String serviceName, String instance, String version) {
		super(serviceName, instance, version);
	}
	
	@Override
	protected void onModeChange(String id) {
		super.onModeChange(id);
		mcuChangeSupport.firePropertyChange("EventMcuChangeServiceOrMiddleware", instanceName, "Never Mind");
	}

	/**
	 * A service always has its parameters in context.
	 */
	@Override
	public boolean hasParametersInContext()
	{
		return true;
	}
}
