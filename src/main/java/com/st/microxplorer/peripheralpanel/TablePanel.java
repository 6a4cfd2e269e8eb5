/*
 * Stacks a label above a table inside a scroll pane with no scrollbars, sized to fit all rows.
 * When the table's column margins change, a listener rebuilds the label for IPContextTable tables,
 * padding each group name with spaces to roughly the width of that group's columns.
 * updateTableWidth spreads the gap between the panel and table widths evenly across the columns.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.Dimension;
import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TablePanel extends JPanel {

	private JLabel label;
	private JTable table;

	public TablePanel(String label, JTable table) {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		this.label = new JLabel(label);
		add(this.label);
		
		this.table = table;

		STScrollPane scrollPane = new STScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setViewportView(this.table);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		
		add(scrollPane);

		setOpaque(true);
		setBackground(STGraphicChart.WhiteBG.getColor());
		// Width comes from the table's minimum width and height from getTotalHeight. Both are
		// computed once here, using the row count at construction time.
		setPreferredSize(new Dimension(table.getMinimumSize().width, getTotalHeight()));
	
		table.getColumnModel().addColumnModelListener(new ColumnModelListener());
	}
	
	public void cleanUp() {
		removeAll();
	}
	
	/**
	 * Assumes every row is as tall as row 0. The extra 5 pixels add slack beyond the label, the
	 * rows and the header.
	 */
	public int getTotalHeight() {
		return label.getPreferredSize().height
				+ (table.getRowHeight(0) * table.getRowCount()) 
				+ table.getTableHeader().getPreferredSize().height + 5;
	}
	
	public JTable getTable() {
		return table;
	}
	
	/**
	 * Requires at least one column. The gap is split by integer division and the remainder
	 * dropped: a gap of 10 over 3 columns adds 3 to each, 9 in all. A negative gap shrinks the
	 * columns.
	 */
	public void updateTableWidth() {
		
		TableColumnModel tcm = table.getColumnModel();

		int delta = getPreferredSize().width - table.getPreferredSize().width;

		table.setPreferredSize(new Dimension(getPreferredSize().width, table.getPreferredSize().height));
		
		int nbCols = table.getColumnModel().getColumnCount();
		int changeWidth = delta/nbCols;
		for(int i = 0; i < nbCols; i++) {
			TableColumn tc = tcm.getColumn(i);
			int curWidth = tc.getPreferredWidth();
			tc.setPreferredWidth(curWidth + changeWidth);
		}
	} 

	
	public class ColumnModelListener implements TableColumnModelListener {

		@Override
		public void columnAdded(TableColumnModelEvent e) {
		}

		@Override
		public void columnRemoved(TableColumnModelEvent e) {
		}

		@Override
		public void columnMoved(TableColumnModelEvent e) {
		}

		/**
		 * Only margin changes rebuild the label; the other column events are ignored.
		 */
		@Override
		public void columnMarginChanged(ChangeEvent e) {
			updateLabelWidth();
			
		}

		@Override
		public void columnSelectionChanged(ListSelectionEvent e) {
		}
	}
	
	/**
	 * Does nothing unless the table is an IPContextTable.
	 */
	public void updateLabelWidth() {
	
		if(!(table instanceof IPContextTable)) {
			return;
		}
		LinkedHashMap<String, Integer> groupsMap = ((IPContextTable) table).getGroupsWidths();		
		
		Font font = label.getFont();
		
		String labelText = "";
		
		int blankWidth = label.getFontMetrics(font).stringWidth(" ");
		
		for (Map.Entry<String, Integer> entry : groupsMap.entrySet()) {
				String groupName = entry.getKey() + ":";
			int totalContextsWidth = entry.getValue();
			
			int groupNameWidth = this.getFontMetrics(font).stringWidth(groupName);
			
			int nbOfBlanks = 0;
			
			//if the context width is larger than the group name, then add blank spaces to the label
			if(totalContextsWidth > groupNameWidth) {
				// Example: group columns 100 px wide, name "G:" 40 px wide and a 4 px blank give
				// 15 blanks. A name wider than its columns gets no padding.
				nbOfBlanks = ((totalContextsWidth - groupNameWidth)/blankWidth);
			}
			
			labelText = labelText + groupName;
			for (int i = 0; i < nbOfBlanks; i++) {
				labelText = labelText + " ";
			}
		}
		// Trimming drops the padding after the last group, so the label ends at its last name.
		labelText = labelText.trim(); 		

		label.setText(labelText);
		int width = label.getFontMetrics(font).stringWidth(labelText);
		int height = label.getFontMetrics(font).getHeight();
		
		label.setSize(width, height);
			
	}
	
	
}
