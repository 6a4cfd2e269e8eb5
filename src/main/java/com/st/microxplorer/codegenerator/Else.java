/*
 * Holds an else branch: nested IFCondition objects and the LibMethod objects to run. Both lists
 * are stored exactly as passed in, with no copying. getCopyOfLibMethods builds a fresh list by
 * calling newLibMethod on each entry.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

public class Else {
	private List<IFCondition> conditions;
	private List<LibMethod> libMethods;

	public Else(List<IFCondition> conditons, List<LibMethod> libMethods) {
		super();
		this.conditions = conditons;
		this.libMethods = libMethods;
	}

	public List<IFCondition> getConditions() {
		return conditions;
	}

	public void setConditons(List<IFCondition> conditons) {
		this.conditions = conditons;
	}

	public List<LibMethod> getLibMethods() {
		return libMethods;
	}

	public ArrayList<LibMethod> getCopyOfLibMethods()
	{
		ArrayList<LibMethod> result = null;
		// Returns null, not an empty list, when there are no methods, so callers must check for
		// null.
		if((libMethods!=null) && (!libMethods.isEmpty()))
		{
			result = new ArrayList<>();
			for (LibMethod method : libMethods) {
				result.add(method.newLibMethod());
			}

		}
		return result;
	}

	public void setLibMethods(List<LibMethod> libMethods) {
		this.libMethods = libMethods;
	}
}
