/*
 * Holds a mutable list of Rule objects in insertion order, added singly or in bulk and removed in
 * bulk.
 */
package com.st.microxplorer.db;

import java.util.ArrayList;
import java.util.List;

public class ApplicableRules 
{
	List<Rule> listOfRules = new ArrayList<Rule>();
	
	public 	void addToRules(Rule currentRule)
	{
		listOfRules.add(currentRule);
	}
	public 	void addToRules(List<Rule> rules)
	{
		listOfRules.addAll(rules);
	}
	public 	void removeToRules (List<Rule> rules)
	{
		// removeAll drops every element equal to any of the given rules, duplicates included.
		listOfRules.removeAll(rules);
	}

	public List<Rule> getlistofRules() {
		// Returns the live list, so callers' changes affect this object.
		return listOfRules;
	}
	
	

}
