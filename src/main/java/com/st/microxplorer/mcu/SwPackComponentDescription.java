/*
 * Read-only view of a software pack component: its identity and version fields, its documentation,
 * a diagnostic text with a severity, and the peripherals it lists.
 */
package com.st.microxplorer.mcu;

import java.util.List;

public interface  SwPackComponentDescription {

	public String getVendor() ;

	public String getGroup() ;
	
	public String getSubgroup() ;

	public String getVariant();

	public String getVersion() ;

	public String getDescription() ;

	public String getDocumentation();
	
	public List<String> getComponentsDoc();

	public String getDiagnostic() ;

	public SwPackDiagnosticSeverity getSeverity();

	public String getRefParamName();

	public List<String> getPeripherals() ;

	public String getPdscClass();

	public String getApiVersion();
}
