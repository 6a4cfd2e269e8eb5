/*
 * Reduces a compare cart to serializable data: the prior MCU id, a private copy of the switch map,
 * the ids of the compared MCUs in their order and the favorites flag. Categories and MCU objects
 * are not kept, so only ids remain for rebuilding a cart. purgeSwitchesStatus trims switches whose
 * attribute names are not in a given attribute list.
 */
package com.st.microxplorer.mcufinder.crossselector.core;

import com.st.microxplorer.mcufinder.db.crossselector.CrossMcu;
import com.st.microxplorer.mcufinder.db.crossselector.ParametricsConstants;
import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Serializable light version of a compare cart: MCUs are kept by id only.
 *
 */
public class CompareCartLight implements Serializable {
	private static final long serialVersionUID = -9035978184729228190L;
	
	private static final Logger LOG = Logger.getLogger(CompareCartLight.class.getName());

	/* Attributes */
	private final int priorMcuId;
	private SwitchesStatus switchesStatus = null;
	private List<Integer> compareListIds = null;
	private boolean favoritesFilterOn = false;

		
	/** ctor. */
	public CompareCartLight(CompareCart cart) {
		super();
		// The source cart must have a prior MCU. Its id is final and cannot change afterwards.
		priorMcuId = cart.getPriorMcu().getId();
		switchesStatus = new SwitchesStatus();
		// Copying the entries means later switch changes in the live cart do not alter this saved
		// state.
		switchesStatus.putAll(cart.getSwitchesStatus());
		compareListIds = new ArrayList<Integer>();
		for(CrossMcu stMcu: cart.getCompareList()) {
			compareListIds.add(stMcu.getId());
		}
		favoritesFilterOn = cart.isFavoritesFilterOn();
		LOG.trace("CompareCartLight instantiated.");
	}

	public int getPriorMcuId() {
		return priorMcuId;
	}

	public SwitchesStatus getSwitchesStatus() {
		return switchesStatus;
	}
	
	protected void setSwitchesStatus(SwitchesStatus switchesStatus) {
		this.switchesStatus = switchesStatus;
	}

	public List<Integer> getCompareListIds() {
		return compareListIds;
	}

	public boolean isFavoritesFilterOn() {
		return favoritesFilterOn;
	}
	
	/**
	 * Remove switches whose attribute is not in the given parametric attributes.
	 */
	public void purgeSwitchesStatus(List<ParametricsConstants> parametricAttributes) {
		// Only attribute names are matched. An empty attribute list yields no valid names.
		List<String> validNames = new ArrayList<String>();
		for (ParametricsConstants pc: parametricAttributes) {
			validNames.add(pc.getName());
		}
		switchesStatus.purgeSwitchesStatus(validNames);
	}
}
