/*
 * A peripheral selector table backed by the boards database singleton, which every method reaches
 * through getDB. It supplies the available peripherals sorted, and it applies a peripheral filter
 * to that database between start and stop calls made with the same key. It also registers three
 * console commands that pass their arguments to the list and set methods inherited from the parent
 * table.
 */
package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.selector.PeriphSelectorTable;

import java.awt.Frame;
import java.util.Collections;
import java.util.List;

public class BoardPeriphSelectorTable extends PeriphSelectorTable {

	public BoardPeriphSelectorTable(Object parent, Frame mainFrame) {
		super(parent, mainFrame);
	}

	public DbBoards getDB() {
		return DbBoards.getDbManager();
	}

	@Override
	public List<PeriphInfo> getListOfAvailablePeripherals() {
		// The list is sorted in place by the natural ordering of PeriphInfo. The returned object
		// is the same list the database handed back.
		List<PeriphInfo> periphList = getDB().getSelectablePeripherals();
		Collections.sort(periphList);
		return periphList;
	}

	@Override
	public void setPeriphsFilter(String key, int nbOccurs) {
		// Both calls use the same key, so the start and stop calls bracket the filter change for
		// that key.
		getDB().startFiltering(key);
		getDB().setPeriphsFilter(key, nbOccurs);
		getDB().stopFiltering(key);
	}

	@Override
	protected void setCommandLines() {
		// A zero here matches a command with no parameters after its fixed words.
		CommandLineManager.addCommand("boardselector list peripherals", "boardselector list peripherals", 0,
				new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] listAsString) {
						return listPeripherals();
					}
				});

		CommandLineManager.addCommand("boardselector list selected peripherals",
				"boardselector list selected peripherals", 0, new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] listAsString) {
						return listSelectedPeripherals();
					}
				});

		// The count of 2 matches the two parameters in the usage text, a peripheral name and an
		// instance count, which are passed on as the argument array.
		CommandLineManager.addCommand("boardselector set peripheral", "boardselector set peripheral <periphName> <nbinstance>",
				2, new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] listAsString) {
						return setPeripheral(listAsString);
					}
				});

	}

}
