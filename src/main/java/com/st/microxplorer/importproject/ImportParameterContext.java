/*
 * Chooses the import strategy for one IP from the destination IP's name: ADC, DAC, RCC, DMA and
 * NVIC get dedicated classes and any other name gets ImportIpParameter. importParameter and
 * checkParameter both forward to the chosen strategy.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.IP;

import java.util.Properties;
import java.util.Set;

/**
 * Loader for importing IP parameters
 * 
 *
 */
public class ImportParameterContext {
	private ImportParamModel importParamModel;
	
	public ImportParameterContext(IP importIp,IP destIp,Properties confProperties) {
		// Keyed on the destination name, so the source IP's name plays no part in the choice.
		String type=destIp.getName();
		switch(type) {
		case "ADC":
			importParamModel=new ImportADCParameter(importIp,destIp,confProperties);
			break;
		case "DAC":
			importParamModel=new ImportDACParameter(importIp,destIp,confProperties);
			break;
		case "RCC":
			importParamModel=new ImportRCCParameter(importIp,destIp,confProperties);
			break;
		case "DMA":
			importParamModel=new ImportDMAParameter(importIp,destIp,confProperties);
			break;
		case "NVIC":
			importParamModel=new ImportNVICParameter(importIp,destIp,confProperties);
			break;
		default:
			importParamModel=new ImportIpParameter(importIp,destIp,confProperties);
		}
	}
	
	
	public void importParameter() {
		importParamModel.importParameter();
	}

	public Set<String> checkParameter() {
		return importParamModel.checkImportConfig();
	}
	
	
}
