package com.st.microxplorer.mcufinder.crossselector.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * allow to have a switch button cell in a JTable.
 * <p>
 * Warning: the timing is very important
 * so if not done properly, the right action does not happen.
 */
public class SwitchIconCellEditor extends AbstractCellEditor
        implements TableCellEditor, ActionListener {
    
	private static final long serialVersionUID = -687584199960084318L;

	/** current value of the switch, toggled when the button is pressed */
    private boolean switchStatus;
    private final JButton switchButton;
    
    public SwitchIconCellEditor() {
    	super();
    	switchButton = new JButton();
        switchButton.addActionListener(this);
        switchButton.setBorderPainted(false);
    }
    
    /**
     * process event from the cell icon.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // no matter which value the current switchStatus has, let's revert it
        switchStatus = !switchStatus;
        // Stopping editing right away makes the table read getCellEditorValue and store the
        // toggled value; without it the change is not committed.
        fireEditingStopped();
    }
    
    /**
     * @return the value of the cell after the user click in it.
     */
    @Override
    public Object getCellEditorValue() {
        return switchStatus;
    }
    
    /**
     * @param table reference to the JTable
     * @param value value hold by the row
     * @param isSelected row selected ?
     * @param row row index
     * @param column col index
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // The cell value must be a non-null Boolean, otherwise this cast or its unboxing throws.
        switchStatus = (Boolean)value;
        return switchButton;
    }
}
