/*
 * Names the event codes used in the cross-selection module, covering cart control, favorites
 * filtering, undo and redo, saving and restoring the cart, prior MCU changes, selection and
 * criteria updates, and resets.
 */
package com.st.microxplorer.mcufinder.crossselector.core;

/**
 * Local event codes for events handling in the suite.
 * 
 *
 */
public enum CrossSelectorEvents {
	CART_CONTROL_INIT,
	FAVORITES_FILTER_CHANGE,
	SAVE_COMPARE_CART,
	RESTORE_COMPARE_CART,
	UNDO_COMPARE_CART_CHANGE,
	REDO_COMPARE_CART_CHANGE,
	CART_CONTROL_BUTTON_ENABLE,
	NO_PRIOR_MCU,
	NEW_PRIOR_MCU,
	SEARCH_INIT,
	SET_PRIOR_MCU,
	UPDATE_SELECTION,
	SELECTION_UPDATED,
	UPDATE_CRITERIA,
	RESET_CRITERIA_SWITCHES,
	OPEN_MCU_SELECTOR,
	CART_INIT,
	CART_UPDATED,
	RESET_UI,
	CRDB_RESET;
}
