/*
 * Shows each string of a sorted set as one row of a two-column popup: a text item wired to the
 * load listener and a trash-icon item wired to the delete listener. Both items in a row carry the
 * string as their name and action command. setItems rebuilds all rows, while setting a listener
 * later does not rewire items that already exist. deleteItemFromMenu asks for confirmation, then
 * removes both items of the row and the string from the set.
 */
package com.st.microxplorer.mcufinder.util;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.TreeSet;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class LoadOrDeletePopupMenu extends JPopupMenu{
	TreeSet<String> items;
	ActionListener loadListener;
	ActionListener deleteListener;
	public LoadOrDeletePopupMenu(TreeSet<String> items, ActionListener loadListener,
			ActionListener deleteListener) {
		super();
		this.items = items;
		this.loadListener=loadListener;
		this.deleteListener=deleteListener;
		fillPopupMenu();
	}
	
	public TreeSet<String> getItems() {
		return items;
	}
	public void setItems(TreeSet<String> items) {
		this.items = items;
		fillPopupMenu();
	}

	public ActionListener getLoadListener() {
		return loadListener;
	}
	/**
	 * Takes effect only for items built by a later setItems call.
	 */
	public void setLoadListener(ActionListener loadListener) {
		this.loadListener = loadListener;
	}
	public ActionListener getDeleteListener() {
		return deleteListener;
	}
	public void setDeleteListener(ActionListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	public boolean deleteItemFromMenu(String itemNameToDelete){
		// Returns false on cancel or when the dialog is closed.
		int n = JOptionPane.showConfirmDialog( this,"Delete the item '"+itemNameToDelete+"' ?", "Confirm", JOptionPane.OK_CANCEL_OPTION);

		if(n!=JOptionPane.OK_OPTION)
			return false;

		//On cherche dans la liste des fichiers le menuItem à supprimer
		boolean found=false;
		// The cast relies on fillPopupMenu adding only JMenuItems. getComponents returns an array,
		// so removing items while looping over it is allowed.
		for(Component comp:this.getComponents()){
			JMenuItem item=((JMenuItem)comp);
			// Both the load and delete items share the name, so both are removed.
			if(item.getName().equals(itemNameToDelete)){
				this.remove(item);
				// items is the set passed in by the caller, so the caller's set also loses the
				// string.
				items.remove(itemNameToDelete);
				found=true;
			}
		}       

		if(found){
			// Resizes the popup to fit the rows that remain.
			this.pack();
			this.repaint();
		}
		return found;
	}

	private void fillPopupMenu(){
		// A null set leaves the menu empty until setItems is called.
		if(this.items==null)return;

		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth=1;

		// Clearing first stops repeated setItems calls from stacking duplicate rows.
		this.removeAll();
		int nbRows=0;
		for(String item : items){
			JMenuItem itemLoad= new JMenuItem(item){
				@Override
				public Dimension getPreferredSize() {
					// The size is measured on a fresh plain JMenuItem with the same text and icon,
					// not on this item.
					return new JMenuItem(this.getText(),this.getIcon()).getPreferredSize();
				}
			};
			itemLoad.setName(item);
			itemLoad.setActionCommand(itemLoad.getName());
			itemLoad.addActionListener(loadListener);
			c.gridx = 0;
			// Each string gets its own row, with the load item in column 0 and the delete item in
			// column 1 of that row.
			c.gridy = nbRows;
			this.add(itemLoad,c);

			// An icon-only item whose icon is sized through resizeIntMax(12d).
			JMenuItem itemDelete= new JMenuItem(IconsList.garbageGrey.getIcon(STGuiConst.resizeIntMax(12d))){
				@Override
				public Dimension getPreferredSize() {
					return new JMenuItem(this.getText(),this.getIcon()).getPreferredSize();
				}
			};
			itemDelete.setName(item);
			itemDelete.setActionCommand(itemDelete.getName());
			itemDelete.setToolTipText("Delete "+itemDelete.getName()+"?");
			itemDelete.addActionListener(deleteListener);
			c.gridx = 1;
			this.add(itemDelete,c);
			nbRows++;
		}
	}


}
