package com.st.microxplorer.mcufinder.db.crossselector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract class describing a MCU core specification replacement database.
 * One may define its own definition as a subclass of this class.
 * 
 * A replacement rule between two core types represents the fact that an MCU having been specified with the old core type may also be
 * MCU with the new core type. 
 *
 */
public abstract class McuCoreReplacementDb {
	/**
	 * extract the replacement rules from the associated data source.
	 * @return keys are old core type names and values are names of new types that can replace an old one
	 */
	public abstract Map<String, Set<String>> extractReplacementRules();

	/**
	 * getter for replacement rules. It extracts the rules and extends them with transitivity: a replaces b, and b
	 * replace c => a replace c
	 * 
	 * @return keys are old core type names and values are names of new types that can replace an old one
	 */
	public Map<String, Set<String>> getReplacementRules() {
		// The returned map is updated in place, so a subclass that caches it sees its cached sets
		// grow with transitive entries.
		Map<String, Set<String>> rules = extractReplacementRules();
		//Compute transitivity of the rules. as soon as a new member is added to any newCoreTypeNames, we check that this member becomes oldCoreType
		List<String> openForTransitivity = new ArrayList<>();
		for(Set<String> newCoreTypeNames: rules.values()) {
			openForTransitivity.addAll(newCoreTypeNames);
			// Worklist over one key's replacements; a name is queued only when first added, so
			// cycles in the rules end.
			while (!openForTransitivity.isEmpty()) {
				Set<String> better = rules.get(openForTransitivity.get(0));
				openForTransitivity.remove(0);
				if (better != null) {
					//recursively add transitive heritage of newCoreTypeNames
					for(String newCoreTypeName: better) {
						// Example: a->{b}, b->{c} gives a->{b,c}; a self loop may add the key to
						// its own set.
						if (!newCoreTypeNames.contains(newCoreTypeName)){
							//set contains only replacement once
							newCoreTypeNames.add(newCoreTypeName);
							openForTransitivity.add(newCoreTypeName);
						}
					}
				}
			}
		}
		
		return rules;
	}
	
}
