package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for the importance switch of the cross selector side box in mcls mode.
 *
 */
public class ImportanceIconCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

	/** The switch status being edited. */
	private SwitchesStatus.Status switchStatus;
	/** The button which is being displayed for this cell. */
	private final JButton switchButton = new JButton();

	/** Sets up the button, listening to its clicks. */
	public ImportanceIconCellEditor() {
		switchButton.addActionListener(this);
		switchButton.setBorderPainted(false);
	}

	/**
	 * Method linked with the UI button graphic, called when the button is pressed.
	 * <br>
	 * It stops the cell editing event, and calls the {@link SwitchesStatus.Status#setNextImportance()} method of the associated {@link SwitchesStatus.Status} object.
	 * <br>
	 * Clicking on a not active graphic has no effect.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// If getTableCellEditorComponent has not run, switchStatus is null and this throws.
		if (switchStatus.isActive())
			// cycle through points
			switchStatus.setNextImportance();

		// stop editing
		fireEditingStopped();
	}

	/**
	 * Returns the same Status object, changed in place, rather than a new value.
	 */
	@Override
	public Object getCellEditorValue() {
		return switchStatus;
	}

	/** Stores the edited status and returns the button as editor component. */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The value must be a SwitchesStatus.Status, or a ClassCastException is thrown.
		switchStatus = (SwitchesStatus.Status) value;
		return switchButton;
	}

}
