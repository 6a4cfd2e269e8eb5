package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.gui.selector.CheckListModel;
import com.st.microxplorer.mcufinder.gui.selector.FilterCheckList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;

/**
 * Specific CheckList Model for the Board tab.
 */
abstract public class BoardFilterCheckList extends FilterCheckList implements PropertyChangeListener {
	/** logger */
	static final Logger log = Logger.getLogger(BoardFilterCheckList.class.getName());

	/**	Abstract method to be implemented to get the selectable CheckList items */
	public abstract List<String> getSelectableItems(ArrayList<BoardInfo> selectableBoards);

	/**	Abstract method to be implemented to get the not selectable CheckList items */
	public abstract List<String> getNotSelectableItems(ArrayList<BoardInfo> selectableBoards);

	/**
	 * Constructor: create the UI Component and add the desired items
	 */
	public BoardFilterCheckList(boolean namesOnly) {
		super(namesOnly);
	}
	
	/**
	 * Get the data processor
	 */
	@Override
	public DbBoards getDB() {
		return DbBoards.getDbManager();
	}

	/**
	 * Default behavior when an "unselectAll" button is chosen: unselect
	 * + update the board list
	 */
	@Override
	protected void uncheckButtonClicked(String filterName) {
		
		// While disabled the button click changes no filter and starts no filtering pass.
		if (!isEnabled()) return ;
		
		ArrayList<String> filters = new ArrayList<>();
		// Every setFilters call is bracketed by startFiltering and stopFiltering with the same
		// name, so the processor knows which list triggered the pass.
		getDB().startFiltering(filterName);
		
		// An empty action means a plain selection change; "Force_All" and "Force_None" tell
		// listeners a check-all or uncheck-all button was used.
		String checkUncheckAction = "";
    	if (isAllChecked()) {
    		checkUncheckAction = "Force_All";
            // Only when the event names this list are all model filters sent; otherwise
            // "Force_All" goes out with an empty filter list.
            if (getName().equals(filterName))
            	filters = getAllModelFilters();
    	} else if (isAllUnChecked()) {
    		checkUncheckAction = "Force_None";
    	}
		
    	getDB().setFilters(filterName, filters, checkUncheckAction);
    	
		getDB().stopFiltering(filterName);
	}

	/**
	 * Default behavior when an item is (un)selected: set the appropriate filter
	 * + update the board list
	 * @param index
	 * @param filterName
	 */
	@Override
	protected void itemClicked(int index, String filterName) {
		
		CheckListModel model = (CheckListModel)getModel();
		CheckListItem item = (CheckListItem) model.getElementAt(index);
    	// Clicks on greyed, not selectable items are ignored and start no filtering pass.
    	if (!item.isSelectable()) return;
		
		String checkUncheckAction = "";
		
		getDB().startFiltering(filterName);
		getDB().setFilters(filterName, getSelectedFilters(index), checkUncheckAction);
		getDB().stopFiltering(filterName);
	}
    
	/**
	 * For the items in the dropdown list (CheckList Items of the ComboFilter), 
	 * the processor will report any possible selection/unselection based on the current selections
	 * (and/or selections in the 2 possible top level lists) 
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// The processor puts the name of the list or action that started the change in the old
		// value, and the forced action in the new value.
		String selectedCheckList = (String) evt.getOldValue();

		if (evt.getSource() instanceof DbBoards) {
			// Range slider changes do not alter check list contents, so they are skipped here.
			if (evt.getPropertyName().equals("changeRangeFilter")) {
				return;
			}
			
			boolean uncheckAllBtClic = false;
			boolean checkAllBtClic = false;
			// Force flags apply only to the list that fired them; other lists just refresh their
			// items.
			if (selectedCheckList.equals(getName())) {
				uncheckAllBtClic = evt.getNewValue().equals("Force_None");
				checkAllBtClic = evt.getNewValue().equals("Force_All");
			}
			boolean resetBtClic = selectedCheckList.equals("Reset");
			ArrayList<BoardInfo> selectableBoards = getDB().getSelectableBoards(getName());
			List<String> selectableItems = getSelectableItems(selectableBoards);
			sortItems(selectableItems);

			if (log.isDebugEnabled())
				log.debug("filter " + this.getName() + ": selectable items=" + selectableItems);

			
			// Not selectable items are derived from the boards left out of this list's selectable
			// set.
			ArrayList<BoardInfo> notSelectableBoards = getDB().getNotSelectableBoards(selectableBoards);
			List<String> notSelectableItems = getNotSelectableItems(notSelectableBoards);
			sortItems(notSelectableItems);
			
			

			// Special check for Favorites filter
			// If Favorite filter is selected: no need to have selectable items, but notselectable items are all items in the filter
			if (selectedCheckList.equals("Favorites")) {
				// A copy is made before the clear below; when the Favorites list fires, every item
				// moves to the not selectable group and the selectable group ends empty.
				notSelectableItems = new ArrayList<>();
				for (String selectableItem: selectableItems) 
					notSelectableItems.add(selectableItem);
				selectableItems.clear();
			}

			List<String> selectedItems = getFilteredItems();
			sortItems(selectedItems);
			
			if (log.isDebugEnabled())
				log.debug("filter " + this.getName() + ": selected items=" + selectedItems);

			DefaultListModel model = (DefaultListModel)getModel();
			
			// A new search first marks the selectable items as checked in the model, before the
			// reset check and the item update.
			if (evt.getPropertyName().equals("LoadNewSearch")) {
				selectModelItems(model, selectableItems);
			}
			
			// On reset the model is rebuilt with every filtered item unchecked, and the normal
			// update is skipped.
			if (resetBtClic) {
				model.removeAllElements();
				for (String selectedItemStr : selectedItems) {
					CheckListItem item = new CheckListItem(selectedItemStr);
					item.setSelected(false);
					model.addElement(item);
				}
				return;
			}
			
			updateItems(selectableItems, selectedItems, checkAllBtClic, uncheckAllBtClic, notSelectableItems);
		}
	}
}
