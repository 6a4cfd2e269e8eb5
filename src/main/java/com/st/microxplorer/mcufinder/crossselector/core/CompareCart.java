/*
 * Holds the state of one comparison: the prior MCU it starts from, the criteria switches, the MCUs
 * to compare, the favorites filter flag and the prior MCU's parametric attributes grouped by
 * category. Setters are protected, so the cart is filled from inside this package. The copy
 * constructor gives a caller a cart with its own compare list and switch map but the same category
 * list.
 */
package com.st.microxplorer.mcufinder.crossselector.core;

import com.st.microxplorer.db.McuAttributeClassification;
import com.st.microxplorer.db.McuAttributeClassification.McuAttributeItem;
import com.st.microxplorer.db.McuAttributeClassification.McuCategoryItem;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcu;
import com.st.microxplorer.mcufinder.db.crossselector.ParametricsConstants;
import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Compare cart: prior MCU, criteria switches status, list of MCUs to compare
 * and parametric categories with their attributes sorted by ranking order.
 *
 */
public class CompareCart {
	private static final Logger LOG = Logger.getLogger(CompareCart.class.getName());

	/* Attributes */
	private CrossMcu priorMcu = null;
	private SwitchesStatus switchesStatus = null;
	private List<CrossMcu> compareList = null;
	private List<ParametricCategory> categories = null;
	private boolean favoritesFilterOn = false;

		
	/** ctor. */
	public CompareCart() {
		priorMcu = null;
		switchesStatus = new SwitchesStatus();
		compareList = new ArrayList<CrossMcu>();
		categories = null;
		if (LOG.isTraceEnabled()) {
			LOG.trace("Compare cart instantiated.");
		}
	}
	
	/** ctor by copy */
	public CompareCart(CompareCart src) {
		// The copy shares priorMcu and the categories list with the source, so cleanUp on either
		// one clears the categories seen by both.
		this();
		this.priorMcu = src.priorMcu;
		this.switchesStatus.putAll(src.switchesStatus); // Copied into own instance, not shared with source.
		this.compareList.addAll(src.compareList);
		this.categories = src.categories;
	}

	public CrossMcu getPriorMcu() {
		return priorMcu;
	}

	protected void setPriorMcu(CrossMcu priorMcu) {
		this.priorMcu = priorMcu;
	}

	public SwitchesStatus getSwitchesStatus() {
		return switchesStatus;
	}
	
	protected void setSwitchesStatus(SwitchesStatus switchesStatus) {
		this.switchesStatus = switchesStatus;
	}

	public List<CrossMcu> getCompareList() {
		return compareList;
	}

	/**
	 * Copies the entries into the cart's own list, so later changes to the caller's list do not
	 * reach the cart.
	 */
	protected void setCompareList(List<CrossMcu> compareList) {
		this.compareList.clear();
		this.compareList.addAll(compareList);
	}

	/**
	 * Requires a prior MCU to be set, and is true only when that MCU was not fetched from the
	 * remote service.
	 */
	public boolean isPriceShownForNonST() {
		return !priorMcu.isFetchedFromRemote();
	}

	public List<ParametricCategory> getCategories() {
		return categories;
	}

	/**
	 * Convert received list of attributes to list of category, attributes
	 * @param classification: database classification of MCU attributes.
	 * @param parametricAttributes: list of parametric attributes of prior MCU.
	 */
	protected void setCategories(McuAttributeClassification classification, List<ParametricsConstants> parametricAttributes) {
		// Builds the new list aside and assigns it only at the end. Every category from the
		// classification gets an entry, even when none of the attributes belong to it. Example:
		// attributes A (rank 3) and B (rank 1) in category Memory and C in Power give Memory [B,
		// A] and Power [C].
		List<ParametricCategory> newCategories = new ArrayList<ParametricCategory>();
		List<McuCategoryItem> categoryItems = classification.listCategories();
		for (McuCategoryItem categoryItem: categoryItems) {
			List<McuAttributeItem> attributeItems = new ArrayList<McuAttributeItem>();
			for (ParametricsConstants pc: parametricAttributes) {
				// Each attribute is looked up again for every category, so the work grows as
				// categories times attributes.
				McuAttributeItem item = classification.classificationByName(pc.getName());
				if (categoryItem.getName().equals(item.getCategory().getName())) {
					attributeItems.add(item);
				}
			}
			Collections.sort(attributeItems, new McuAttributeItemComparator());
			ParametricCategory category = new ParametricCategory(categoryItem, attributeItems);
			newCategories.add(category);
		}
		categories = newCategories;
	}
	
	public boolean isFavoritesFilterOn() {
		return favoritesFilterOn;
	}

	public void setFavoritesFilterOn(boolean isFavoritesFilterOn) {
		this.favoritesFilterOn = isFavoritesFilterOn;
	}

	public class McuAttributeItemComparator implements Comparator<McuAttributeItem> {

		@Override
		public int compare(McuAttributeItem o1, McuAttributeItem o2) {
			// Orders by ranking, lowest first. Comparing instead of subtracting keeps extreme
			// ranks from overflowing, and since Collections.sort is stable, equal ranks keep their
			// input order.
			int r1 = o1.getRankingOrder();
			int r2 = o2.getRankingOrder();
			if (r1 > r2) {
				return 1;
			} else if (r1 == r2) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Empties the cart in place, including the categories list shared with copies. Switches are
	 * cleared through their own cleanUp, and the prior MCU is dropped.
	 */
	public void cleanUp() {
		if (compareList != null) {
			compareList.clear();
		}
		if (categories != null) {
			categories.clear();
		}
		if (switchesStatus != null) {
			switchesStatus.cleanUp();
		}
		priorMcu = null;
	}
}
