package com.st.microxplorer.importproject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Class to manage the state and diagnostics of an import option
 * 
 *
 */
public class ImportSettingOption {
	private String optionName;
	/**
	 * An option starts unchecked, available and not failed, with no diagnostics.
	 */
	private boolean checked=false;
	private boolean available=true;
	private boolean failed=false;
	/**
	 * Insertion-ordered set, so duplicate messages collapse and the first order is kept.
	 */
	private Set<String> diagnostic=new LinkedHashSet<>();
	
	public ImportSettingOption(String optionName) {
		this.optionName=optionName;
	}
	
    /**
     * Get option name
     * @return option name
     */
	public String getName() {
		return optionName;
	}
	
	/**
     * Get option checked field
     * @return checked
     */
	public boolean isChecked() {
		return checked;
	}

	/**
     * Get option failed field
     * @return failed
     */
	public boolean hasFailed() {
		return failed;
	}
	
    /**
     * set option failed result
     */
	public void setFailed(boolean result) {
		failed=result;
	}
	
    /**
     * set diagnostic
     * @param diags set of diagnostic
     */
	public void setDiagnostic(Set<String> diags) {
		// Replaces the existing messages instead of appending to them.
		diagnostic=new LinkedHashSet<>();
		addDiagnostic(diags);
	}
	
	/**
     * add diagnostics
     * @param diags set of diagnostic
     */
	public void addDiagnostic(Set<String> diags) {
		diagnostic.addAll(diags);
	}
	
	
    /**
     * add one diagnostic
     * @param diag diagnostic message
     */
	public void addDiagnostic(String  diag) {
		diagnostic.add(diag);
	}
	
    /**
     * get all diagnostics, one per line
     * @return diagnostic string
     */
	public String getDiagnosticString() {
		String diagString="";
		for(String diag:diagnostic) {
			// Every line, the last one included, ends in "\n"; with no diagnostics the result is
			// "".
			diagString+=diag+"\n";
		}
		return diagString;
	}
	
    /**
     * get diagnostic
     * @return set of diagnostic
     */
	public Set<String> getDiagnostic() {
		// Returns the live set, so changes made by the caller affect this option.
		return diagnostic;
	}
	
    /**
     * set checked field of importsetting option
     */
	public void setChecked(boolean enable) {
		checked=enable;
	}
	
	/**
     * Get importsetting option available filed
     * @return available
     */
	public boolean isAvailable() {
		return available;
	}
	
    /**
     * set available field of importsetting option
     */
	public void setAvailable(boolean enable) {
		available=enable;
	}
}
