/*
 * Describes the software pack content of one mode: vendor, pack name and version, bundle, class,
 * group, a diagnostic, and the component and API descriptions attached to it.
 */
package com.st.microxplorer.mcu;

import com.st.components.pdscmanager.xml.apis.Api;

import java.util.List;

public interface  SwPackModeDescription {
	public String getVendor();

	
	public  String getPackName() ;

	
	public String getPackVersion();

	
	public String getBundle();
	
	public String getPdscClass() ;

	
	public String getGroup() ;

	
	public String getDiagnostic();
	
	public  List<SwPackComponentDescription> getComponentDescriptions();

	public List<SwPackApiDescription> getApiDescriptions();
	
	public String getRepository() ;
	
	public String getModeName();
	
	public String getInternalModeName();
	
	
	public void setRepository(String repository);

	
	public boolean addComponentDescription(Object  compDescription);
	
	
	public void   addApiDescriptions(List<Api> openedAPIs) ;

	/**
	 * Gives a component's vendor for the pack name, group and subgroup passed in.
	 */
	public String getComponentVendor(String packName, String group, String subgroup);

}
