/*
 * Holds the state gathered while importing a project: the user name and loaded MCU from the .ioc,
 * whether loading succeeded, and the database configuration properties. It also keeps an ordered
 * log of analysis messages, which displayAnalysisLog prints through MxSystem output at the
 * matching severity.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.LinkedHashSet;
import java.util.Set;

public class ImportInfo {

	// MCU in CubeMX .ioc
	private String iocMcuUserName;
	/**
	 * Insertion order sets the display order. LogString keeps Object identity equality, so adding
	 * the same text twice keeps both entries.
	 */
	private Set<LogString> logAnalysis =new LinkedHashSet<LogString>();
	private Mcu iocMcu;
	private boolean iocMcuLoaded;
	private DbConfProperties confProperties;
	
	

	public String getIocMcuUserName() {
		return iocMcuUserName;
	}

	public void setIocMcuUserName(String iocMcuUserName) {
		this.iocMcuUserName = iocMcuUserName;
	}

	public Set<LogString> getLogAnalysis() {
		return logAnalysis;
	}

	public void setLogAnalysis(Set<LogString> logAnalysis) {
		this.logAnalysis = logAnalysis;
	}

	public Mcu getIocMcu() {
		return iocMcu;
	}

	public void setIocMcu(Mcu iocMcu) {
		this.iocMcu = iocMcu;
	}

	public boolean isIocMcuLoaded() {
		return iocMcuLoaded;
	}

	public void setIocMcuLoaded(boolean iocMcuLoaded) {
		this.iocMcuLoaded = iocMcuLoaded;
	}
	
	public DbConfProperties getConfProperties() {
		return confProperties;
	}

	public void setConfProperties(DbConfProperties confProperties) {
		this.confProperties = confProperties;
	}
	
	/**
	 * Each call wraps the text in a new LogString, so entries are never merged.
	 */
	public void addLogAnalysis(int type, String string) {
		this.logAnalysis.add(new LogString(type, string));
	}
	
	public void displayAnalysisLog() {
		for(LogString log : logAnalysis) {
			log.display();
		}
	}
	
	public void clearAnalysisLog() {
		logAnalysis.clear();
	}

	
	
	
	public class LogString {
		
		private int type;
		private String string;
		
		public LogString(int type, String string) {
			this.type = type;
			this.string = string;
		}
		
		public void display() {
			// Type 0 prints as an error and type 2 as a warning. Type 1 and any other value print
			// as a plain message.
			switch (type) {
			case 0:
				MxSystem.output().printError(string);
				break;
			case 2:
				MxSystem.output().printWarning(string);
				break;
			default:
				MxSystem.output().printMessage(string);
			}
		}
	}
}
