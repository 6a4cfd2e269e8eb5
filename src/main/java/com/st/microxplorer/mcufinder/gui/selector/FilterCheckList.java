/*
 * Shows filter values as a single-selection list of check boxes, together with a "Check/Uncheck
 * All" button that subclasses react to through the abstract click callbacks. Each row is a
 * CheckListItem carrying a label, a checked flag and a selectable flag, and a single reused
 * CheckListRenderer paints it. Items come first from getFilteredItems in the constructor and are
 * later rebuilt by updateItems or selectModelItems, which read selected values from the database
 * object returned by getDB. The list and the button share one enabled state, and every click
 * handler returns early when that state is off.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import com.st.components.util.NaturalOrderComparatorNZ;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.ApiDb;
import com.st.microxplorer.stobjects.STLevelThreeButton;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * List of check box items used as a filter, with a button to check or
 * uncheck all selectable items at once.
 */
public abstract class FilterCheckList extends JList {
	static final Logger log = Logger.getLogger(FilterCheckList.class.getName());
	private static final int CONTROL_BUTTON_HEIGHT = 5;
	/**
	 * Set once at construction; picks the comparator in sortItems and is passed to the model's
	 * sort in updateItems.
	 */
	private final boolean defaultSort;

	/**
	 * Built by createControls and used by the listeners and by setEnabled and isEnabled, so it
	 * must exist before any of them run.
	 */
	private JButton uncheckButton;

	public JButton getUncheckButton() {
		return uncheckButton;
	}


	/**
	 * do something when uncheck button is clicked
	 * @param name filter name
	 */
	protected abstract void uncheckButtonClicked(String name);
	/**
	 * do something when item is clicked
	 * @param index item index
	 * @param nameFilter filter name
	 */
	protected abstract void itemClicked(int index, String nameFilter);

	/**
	 * return the  filtered items associated to the list.
	 * @return filtered items associated to the list
	 */
	public abstract List<String> getFilteredItems();

	/**
	 * Constructor
	 * @param defaultSort if true the list is sorted with compareTo method else use {@link NaturalOrderComparatorNZ}
	 *
	 */
	public FilterCheckList(boolean defaultSort) {
		this.defaultSort = defaultSort;
		// The button must be created first, because createActionListeners attaches its listeners
		// to it.
		createControls();
		createActionListeners();
		final CheckListModel model = new CheckListModel();
		setModel(model);

		final List<String> list = getFilteredItems();
		// Sorting is done in place on the list that getFilteredItems returns, so that list must be
		// modifiable.
		sortItems(list);
		model.removeAllElements();
		for (String item: list)
			model.addElement(new CheckListItem(item));

		setCellRenderer(new CheckListRenderer());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setBorder(new EmptyBorder(0, STGuiConst.resizeInt(4), 0, 0));

	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Keeps the button in step with the list so that isEnabled, which needs both, follows this
		// call.
		uncheckButton.setEnabled(enabled);

	}

	@Override
	public boolean isEnabled() {
		// If the button alone is disabled, the whole list reports disabled and the click handlers
		// ignore input.
		return super.isEnabled() && uncheckButton.isEnabled();
	}

	/**
	 * sort filters into his list
	 * @param list
	 */
	protected void sortItems(List<String> list) {
		// Natural order compares digit runs by value, so for example "ADC10" sorts after "ADC2",
		// which plain compareTo would not do.
		if (defaultSort)
			Collections.sort(list);
		else
			Collections.sort(list,new NaturalOrderComparatorNZ());
	}

	/**
	 * Items that are not selectable are skipped, so a list with no selectable items counts as all
	 * checked.
	 */
	protected boolean isAllChecked(){
		final int clSize= getModel().getSize();
		for(int i = 0; i < clSize; i++)
		{
			CheckListItem item = (CheckListItem)getModel().getElementAt(i);
			if(item.isSelectable()){
				if(!item.isSelected()){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Vacuously true when there are no selectable items, in the same way as isAllChecked.
	 */
	protected boolean isAllUnChecked(){
		final int clSize= getModel().getSize();
		for(int i = 0; i < clSize; i++)
		{
			final CheckListItem item = (CheckListItem)getModel().getElementAt(i);
			if(item.isSelectable()){
				if(item.isSelected()){
					return false;
				}
			}
		}
		return true;
	}


	protected void checkAll(){
		final int clSize= getModel().getSize();
		for(int i = 0; i < clSize; i++)
		{
			final CheckListItem item = (CheckListItem)getModel().getElementAt(i);
			if(item.isSelectable()){
				item.setSelected(true);
			}
		}
	}

	protected void unCheckAll(){
		final int clSize= getModel().getSize();
		for(int i = 0; i < clSize; i++)
		{
			final CheckListItem item = (CheckListItem)getModel().getElementAt(i);
			if(item.isSelectable()){
				item.setSelected(false);
			}
		}
	}

	private void createControls() {
		uncheckButton = new STLevelThreeButton("Check/Uncheck All");
		uncheckButton.setToolTipText("Uncheck all checkboxes.");
		uncheckButton.setContentAreaFilled(false);
		uncheckButton.setBorderPainted(false);
		uncheckButton.setOpaque(false);
		uncheckButton.setRolloverEnabled(true);
		uncheckButton.setForeground(STGraphicChart.BlackFG.getColor());
		uncheckButton.setVisible(true);
	}

	private void createActionListeners() {
		// Recolours the button on every model change: grey when disabled, yellow on rollover,
		// black otherwise.
		uncheckButton.getModel().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if(!isEnabled()){
					uncheckButton.setForeground(STGraphicChart.LightGray.getColor());
					return;
				}

				final ButtonModel model = (ButtonModel) e.getSource();
				if (model.isRollover()) {
					uncheckButton.setForeground(STGraphicChart.Yellow.getColor());
				} else {
					uncheckButton.setForeground(STGraphicChart.BlackFG.getColor());
				}
			}
		});

		uncheckButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if(!FilterCheckList.this.isEnabled()){
					return;
				}
				// Toggle rule: if every selectable item is checked, uncheck them all, otherwise
				// check them all. Example: A checked and B unchecked gives checkAll, after which
				// both are checked, and the next click unchecks both. The model is updated before
				// the subclass is notified.
				if(isAllChecked()){
					unCheckAll();
				}else{
					checkAll();
				}
				uncheckButtonClicked(getName());
			}
		});

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {

				if(!isEnabled()){
					return;
				}
				// locationToIndex gives the index of the nearest cell, or -1 when the list is
				// empty, and that value is passed on unchanged to itemClicked.
				int index = locationToIndex(e.getPoint());
				String nameFilter = ((JList)e.getSource()).getName();
				itemClicked(index, nameFilter);
			}
		});
	}

	/**
	 * Toggles the item at the given index and returns the labels of all selected items
	 * @param index
	 * @return
	 */
	protected ArrayList<String> getSelectedFilters(int index){
		ArrayList<String> filters = new ArrayList<>();
		CheckListModel model = (CheckListModel) getModel();
		// The toggle changes the stored item itself; the collecting loop then sees the new state.
		// Example: A checked, B unchecked, index 1 returns [A, B].
		CheckListItem item = (CheckListItem)model.getElementAt( index );
		item.setSelected( !item.isSelected() ); //reverse selection

		//to store and get all check box selected
		for( int i = 0; i < model.getSize(); i++ ) {
			item=(CheckListItem) model.getElementAt( i );
			if(item.isSelected){
				filters.add(item.label);
			}
		}
		return filters;
	}

	protected ArrayList<String> getAllModelFilters(){
		ArrayList<String> filters = new ArrayList<>();
		CheckListModel model = (CheckListModel) getModel();
		for( int i = 0; i < model.getSize(); i++ ) {
			CheckListItem item=(CheckListItem) model.getElementAt( i );
			filters.add(item.label);
		}
		return filters;
	}

	//abstract method to return the database.
	abstract protected Object getDB();



	/**
	 * Renderer for check boxes.
	 */
	public class CheckListRenderer extends JCheckBox implements ListCellRenderer {

		@Override
		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected, boolean hasFocus) {

			setFont(list.getFont());

			// Rows that are not selectable always paint as disabled and unchecked, whatever their
			// stored flag is.
			if(!((CheckListItem)value).isSelectable()){
				setForeground(STGraphicChart.getDisableColor());
				setDisabledIcon(getDisabledIcon());
				setEnabled(false);
				setSelected(false);
			}
			else{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
				setEnabled(true);
				setSelected(((CheckListItem)value).isSelected());
			}
			setText(value.toString());

			return this;
		}

	}

	public class CheckListItem {
		private String label;
		private boolean isSelected = false;
		private boolean isSelectable = true;

		/**
		 * Constructor
		 *
		 * @param label
		 */
		public CheckListItem( String label ) {
			this.label = label;

		}

		/**
		 * Returns whether the item is selected.
		 */
		public boolean isSelected() {
			return isSelected;
		}

		/**
		 * Set if the value is selected.
		 *
		 * @param isSelected
		 */
		public void setSelected( boolean isSelected ) {
			this.isSelected=isSelected;
		}

		public boolean isSelectable() {
			return isSelectable;
		}

		/**
		 * Set if the value can be selected or not.
		 *
		 * @param b
		 */
		private void setSelectable(boolean b) {
			isSelectable = b;
		}

		public String getLabel() {
			return label;
		}

		@Override
		public String toString() {
			return label;
		}

	}

	protected void updateItems(List<String> selectableItems,List<String> selectedItems,boolean checkAll, boolean unCheckAll, List<String> notSelectableItems){
		final CheckListModel model = (CheckListModel) getModel();
		// Both flags are captured before the model is cleared, because afterwards they would
		// describe an empty list.
		boolean allCheckBoxesUnchecked = isAllUnChecked();
		boolean allCheckBoxesChecked = isAllChecked();
		model.removeAllElements();
		for(String selectableItemStr: selectableItems){
			CheckListItem item = new CheckListItem(selectableItemStr);
			item.setSelectable(true);
			// An item is checked only if it is in selectedItems and none of these holds: checkAll
			// false with unCheckAll true, or checkAll and unCheckAll false with every box
			// unchecked beforehand. checkAll wins if both flags are set. Items not in
			// selectedItems always end unchecked.
			if (selectedItems.contains(selectableItemStr)){
				if(checkAll){
					item.setSelected(true);
				}else{
					if(unCheckAll){
						item.setSelected(false);
					}else{
						if(allCheckBoxesUnchecked){
							item.setSelected(false);
						}else{
							if(allCheckBoxesChecked){
								item.setSelected(true);
							}else{
								item.setSelected(true);
							}
						}
					}
				}
			}else{
				item.setSelected(false);
			}
			model.addElement(item);
		}

		// Items that are not selectable are appended unchecked, and a null list is allowed; the
		// sort that follows mixes them in with the selectable ones.
		if(notSelectableItems != null){
			for(String notSelectableItemStr: notSelectableItems){
				CheckListItem item = new CheckListItem(notSelectableItemStr);
				item.setSelected(false);
				item.setSelectable(false);
				model.addElement(item);
			}
		}
		model.sort(defaultSort);
	}

	/**
	 * Returns the first item whose label is equal to the value, or null if none matches.
	 */
	public CheckListItem getItem(String value){
		CheckListItem item=null;
		CheckListModel model = (CheckListModel) getModel();
		for(int i=0;i<model.getSize();i++){
			item=(CheckListItem)model.get(i);
			if(item.label.equals(value)){
				return item;
			}
		}
		return null;
	}

	/**
	 * Builds "label=checked" pairs joined by commas, for example "A=true,B=false", covering every
	 * item whether or not it is selectable.
	 */
	public String getSelectedItems(){
		String str="";
		CheckListModel model = (CheckListModel) getModel();
		for(int i=0;i<model.getSize();i++){
			CheckListItem item=(CheckListItem)model.get(i);
			if(!str.isEmpty()){
				str+=",";
			}
			str+=item.label+"="+item.isSelected();
		}
		return str;
	}

	/**
	 * Same format as getSelectedItems, but only selectable items are included.
	 */
	public String getSelectableItems(){
		String str="";
		CheckListModel model = (CheckListModel) getModel();
		for(int i=0;i<model.getSize();i++){
			CheckListItem item=(CheckListItem)model.get(i);
			if(item.isSelectable()){
				if(!str.isEmpty()){
					str+=",";
				}
				str+=item.label+"="+item.isSelected();
			}
		}
		return str;
	}

	/**
	 * Fills the model with the given items, checking those selected in the database.
	 */
	@SuppressWarnings("unchecked")
	protected void selectModelItems(DefaultListModel model, List<String> selectableItems){
		// Fills the model passed in, which need not be this list's own model. Selection is looked
		// up under this list's name in the database map of selected values, and values are matched
		// through their toString text.
		model.removeAllElements();
		ApiDb db=(ApiDb) getDB();
		Map<String,Set<Object>> selectedValuesMap=db.getSelectedValues();
		Set<Object> selectedValues=selectedValuesMap.get(getName());
		for(String selectableItemStr: selectableItems){
			CheckListItem item = new CheckListItem(selectableItemStr);
			item.setSelected(false);
			//if the item is in selectedValues the item will be set to true
			if(selectedValues!=null) {
				for (Object selectedValue : selectedValues) {
					if (selectedValue.toString().equals(selectableItemStr)) {
						item.setSelected(true);
						break;
					}
				}
			}
			model.addElement(item);
		}
		// Goes through the overridden setEnabled, so the button is enabled as well.
		this.setEnabled(true);
	}

}
