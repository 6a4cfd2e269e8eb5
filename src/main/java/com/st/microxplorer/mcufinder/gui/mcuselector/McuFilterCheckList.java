/*
 * Abstract base for check-list filters over MCUs; subclasses decide which item strings the MCUs
 * produce. User clicks push filters to DbMcus inside startFiltering and stopFiltering calls keyed
 * by the list name, and DbMcus events received in propertyChange rebuild the items. An event's old
 * value names the check list that started the change, or "Reset" or "Favorites", and its new value
 * may be "Force_All" or "Force_None".
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.selector.CheckListModel;
import com.st.microxplorer.mcufinder.gui.selector.FilterCheckList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;

public abstract class McuFilterCheckList extends FilterCheckList implements PropertyChangeListener {
	/**
	 * Class logger
	 */
	static final Logger log = Logger.getLogger(McuFilterCheckList.class.getName());
	

	/**
	 * Selectable items come from the MCUs returned by getSelectableMcus, and the not-selectable
	 * ones from the MCUs that getNotSelectableMcus derives from them.
	 */
	abstract public List<String> getSelectableItems(ArrayList<McuInfo> mcus);
	abstract public List<String> getNotSelectableItems(ArrayList<McuInfo> mcus);

	public McuFilterCheckList(boolean defaultSort) {
		super(defaultSort);
	}

	public DbMcus getDB() {
		return DbMcus.getDbManager();
	}

	@Override
	protected void uncheckButtonClicked(String name) {
		if(! isEnabled()) {
			return;
		}
		
		// filters stays empty unless all items are checked and name equals this list's name; for
		// example, all unchecked sends an empty list with "Force_None", and a mixed state sends an
		// empty list with an empty action.
		ArrayList<String> filters = new ArrayList<String>();
		getDB().startFiltering(name);

		String checkUncheckAction = "";

		if(isAllChecked()){
			checkUncheckAction = "Force_All";
			if (getName().equals(name))
			{
				filters = getAllModelFilters();
			}
		} else if(isAllUnChecked()){
			checkUncheckAction = "Force_None";
		}

		getDB().setFilters(name, filters, checkUncheckAction);
		getDB().stopFiltering(name);
	}
	
	@Override
	protected void itemClicked(int index, String name){
		CheckListModel model = (CheckListModel) getModel();
		CheckListItem item = (CheckListItem) model.getElementAt(index);
		// Greyed-out items ignore clicks, so nothing is sent to the DB for them.
		if(! item.isSelectable())
		{
			return;
		}
		getDB().startFiltering(name);
		getDB().setFilters(name, getSelectedFilters(index), ""); // action on list by user interaction here
		getDB().stopFiltering(name);	
	}

	public void propertyChange(PropertyChangeEvent evt) {

		// The old value is cast to String before the source is checked, so every event reaching
		// this listener must carry a String old value.
		String selectedCheckList = (String) evt.getOldValue();

		if (evt.getSource() instanceof DbMcus) {
			if (evt.getPropertyName().equals("changeRangeFilter"))
			{
				return;
			}

			boolean uncheckAllBtClic = false;
			boolean checkAllBtClic = false;

			// The force flags apply only when this list started the change, so a check-all in
			// another list does not force this one.
			if (selectedCheckList.equals(getName())) {
				uncheckAllBtClic = evt.getNewValue().equals("Force_None");
				checkAllBtClic   = evt.getNewValue().equals("Force_All");
			}
			boolean resetBtClic = selectedCheckList.equals("Reset");
			
			ArrayList<McuInfo> selectableMcus = getDB().getSelectableMcus(getName());
			List<String> selectableItems = getSelectableItems(selectableMcus);
			sortItems(selectableItems);
			
			ArrayList<McuInfo> notSelectableMcus = getDB().getNotSelectableMcus(selectableMcus);
			List<String> notSelectableItems = getNotSelectableItems(notSelectableMcus);
			sortItems(notSelectableItems);
			// For "Favorites", every selectable item is moved to the not-selectable list, leaving
			// none selectable.
			if (selectedCheckList.equals("Favorites"))
			{
				notSelectableItems = new ArrayList<String>();
				Iterator<String> it = selectableItems.iterator();
				while ( it.hasNext() ) {			
					notSelectableItems.add(it.next());
				  }
				selectableItems.clear();
			}
			if(log.isDebugEnabled()){
				log.debug("filter " + getName() + ": selectable items="+ selectableItems);
			}
		
			List<String> selectedItems = getFilteredItems();
			sortItems(selectedItems);
			if(log.isDebugEnabled()){
				log.debug("filter " + getName() + ": selected items="+ selectedItems);
			}

			DefaultListModel model = (DefaultListModel) getModel();
		
			//set selectable/un-selectable (forced) items
			
			if(evt.getPropertyName().equals("LoadNewSearch"))
			{
			selectModelItems(model, selectableItems);
			}
			
			// Reset rebuilds the model from the filtered items, all unchecked, and returns before
			// updateItems; for "BigFamily" each item is checked and the other of STM32/STM8 is
			// added unchecked before it, so ["STM32"] gives STM8 unchecked, then STM32 checked.
			if(resetBtClic){ // reset model
				model.removeAllElements();
				for (String selectedItemStr : selectedItems) {
					CheckListItem item = new CheckListItem(selectedItemStr);
					item.setSelected(false);
					if (getName().equals("BigFamily"))
					{
						item.setSelected(true);
						if (item.toString().equals("STM32"))
						{
							CheckListItem itemSTM8 = new CheckListItem("STM8");
							itemSTM8.setSelected(false);
							model.addElement(itemSTM8);
						}
						else
						{
							CheckListItem itemSTM32 = new CheckListItem("STM32");
							itemSTM32.setSelected(false);
							model.addElement(itemSTM32);
						}	
					}
					model.addElement(item);

				}
				return;
			}
			
			// Outside a reset, updateItems merges the selectable, selected and not-selectable
			// lists along with the force flags.
			updateItems(selectableItems,  selectedItems,  checkAllBtClic,  uncheckAllBtClic, notSelectableItems);
		}
	}

}
