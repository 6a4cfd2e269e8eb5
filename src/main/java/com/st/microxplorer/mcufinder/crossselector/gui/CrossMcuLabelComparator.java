package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.mcufinder.db.crossselector.CrossMcuLabel;

import java.util.Comparator;

/**
 * Comparator for CrossMcuLabel objects.
 * <br>
 * The sorting key is the refname field.
 * 
 *
 */
public class CrossMcuLabelComparator implements Comparator<CrossMcuLabel> {
	/**
	 * Sort by refname field.
	 */
	@Override
	public int compare(CrossMcuLabel cml1, CrossMcuLabel cml2) {
		// Case is ignored, so names differing only in letter case compare as equal. A null refname
		// on either side throws NullPointerException.
		return cml1.getRefname().compareToIgnoreCase(cml2.getRefname());
	}
}
