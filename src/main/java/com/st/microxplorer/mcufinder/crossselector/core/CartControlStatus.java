/*
 * Carries a snapshot of five compare cart flags to observers: whether the favorites filter can be
 * used and is set, whether a cart change can be undone or redone, and whether a compare cart is
 * set. All fields are final and set once in the constructor, so each change of state needs a new
 * instance.
 */
package com.st.microxplorer.mcufinder.crossselector.core;

/*
 * Immutable class to implement status notification of compare cart features.
 * Used as DataExchange object with Observers.
 */
public class CartControlStatus {
	
	private final boolean canFilterOnFavorites;
	private final boolean favoritesFilterSet;
	private final boolean canUndoCompareCartChange;
	private final boolean canRedoCompareCartChange;
	private final boolean compareCartSet;

	/**
	 * Argument order matches the getters, and swapping two booleans still compiles.
	 */
	public CartControlStatus(boolean canFilterOnFavorites, boolean favoritesFilterSet, boolean canUndoCompareCartChange, boolean canRedoCompareCartChange, boolean compareCartSet) {
		this.canFilterOnFavorites = canFilterOnFavorites;
		this.favoritesFilterSet = favoritesFilterSet;
		this.canUndoCompareCartChange = canUndoCompareCartChange;
		this.canRedoCompareCartChange = canRedoCompareCartChange;
		this.compareCartSet = compareCartSet;
	}

	public boolean isCanFilterOnFavorites() {
		return canFilterOnFavorites;
	}

	public boolean isFavoritesFilterSet() {
		return favoritesFilterSet;
	}

	public boolean isCanUndoCompareCartChange() {
		return canUndoCompareCartChange;
	}

	public boolean isCanRedoCompareCartChange() {
		return canRedoCompareCartChange;
	}

	public boolean isCompareCartSet() {
		return compareCartSet;
	}
}
