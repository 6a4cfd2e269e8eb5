package com.st.microxplorer.mcufinder.db.crossselector;

import java.util.List;

public class FlatMcu {

	/** MCU id */
	private String id;

	/** List of associated parametrics */
	private List<FlatParametric> parametrics;

	/** parametrics as result set = facility */
	private FlatResultSet flatRs = null;

	public FlatMcu() {
		
	}
	
	public FlatMcu(String id, List<FlatParametric> parametrics) {
		this.id = id;
		this.parametrics = parametrics;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<FlatParametric> getParametrics() {
		return parametrics;
	}

	/**
	 * Set the parametrics for this MCU.<br>
	 * It replaces the current parametrics and rebuilds the result set if it was already built
	 * @param parametrics the new list of parametrics
	 */
	public void setParametrics(List<FlatParametric> parametrics) {
		this.parametrics = parametrics;
		// The result set is rebuilt only if it was already built; otherwise it stays null and is
		// built on first use from the new list.
		if (this.flatRs != null)
			this.flatRs = new FlatResultSet(parametrics);
	}

	/**
	 * Get the parametrics as result set facility
	 * @return the parametrics as result set
	 */
	public FlatResultSet getParametricsAsResultSet() {
		// Lazily built once and cached, so later reads see the same instance until setParametrics
		// replaces the list.
		if (this.flatRs == null) {
			this.flatRs = new FlatResultSet(this.parametrics);
		}
		return this.flatRs;
	}

	
}
