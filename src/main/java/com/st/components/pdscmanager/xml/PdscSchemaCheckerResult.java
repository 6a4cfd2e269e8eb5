/*
 * Gives a read-only view of a schema checker's outcome. Every getter forwards to the wrapped
 * checker, so values are read live and change when that checker runs another check. The
 * constructor is package-private, so only code in this package creates these objects.
 */
package com.st.components.pdscmanager.xml;

import java.util.List;

public class PdscSchemaCheckerResult {
	private final PdscShemaChecker pdscShemaChecker;
	
	PdscSchemaCheckerResult(PdscShemaChecker pdscShemaChecker) {
		this.pdscShemaChecker = pdscShemaChecker;
	}

	public int getTotalErrorCount() {
		return this.pdscShemaChecker.getTotalErrorCount();
	}
	
	public int getErrorCount() {
		return this.pdscShemaChecker.getErrorCount();
	}
	
	public int getfatalErrorCount() {
		return this.pdscShemaChecker.getFatalCount();
	}
	
	public int getWarningCount() {
		return this.pdscShemaChecker.getWarningCount();
	}
	
	public List<String> getMessageList() {
		return this.pdscShemaChecker.getMessageList();
	}
	
	public List<String> getErrorList() {
		return this.pdscShemaChecker.getErrorList();
	}
	
	public List<String> getFatalErrorList() {
		return this.pdscShemaChecker.getFatalErrorList();
	}
	
	public List<String> getWarningList() {
		return this.pdscShemaChecker.getWarningList();
	}
}
