/*
 * Holds the MCUs that matched the parametric search but were not sent to comparison, together with
 * the current compare list and the cart size limit. The object only stores these values. cleanUp
 * empties both lists in place.
 */
package com.st.microxplorer.mcufinder.crossselector.core;

import com.st.microxplorer.mcufinder.db.crossselector.CrossMcu;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * List of MCUs which match parametric search results but not passed to comparison function.
 *
 */
public class CandidateMcus {
	private static final Logger LOG = Logger.getLogger(CandidateMcus.class.getName());

	/* Attributes */
	private List<CrossMcu> candidates = null;
	private List<CrossMcu> compareList = null;
	private int maxCartSize = 0;

	/** ctor. */
	public CandidateMcus(List<CrossMcu> candidates, List<CrossMcu> compareList, boolean cloneListsBeforeSet, int maxCartSize) {
		// With copying, the object owns its lists and cleanUp leaves the caller's lists alone.
		// Without it, the lists are shared and cleanUp empties the caller's lists too. Copying
		// needs both arguments to be non-null.
		if (cloneListsBeforeSet) {
			this.candidates = new ArrayList<CrossMcu>();
			this.candidates.addAll(candidates);
			this.compareList = new ArrayList<CrossMcu>();
			this.compareList.addAll(compareList);
		} else {
			this.candidates = candidates;
			this.compareList = compareList;
		}
		this.maxCartSize = maxCartSize;
		if (LOG.isTraceEnabled()) {
			LOG.trace("Candidates MCU list instanciated.");
		}
	}

	public List<CrossMcu> getCandidates() {
		return candidates;
	}

	public List<CrossMcu> getCompareList() {
		return compareList;
	}

	public int getMaxCartSize() {
		return maxCartSize;
	}

	public void cleanUp() {
		if (candidates != null) {
			candidates.clear();
		}
		if (compareList != null) {
			compareList.clear();
		}
	}
}
