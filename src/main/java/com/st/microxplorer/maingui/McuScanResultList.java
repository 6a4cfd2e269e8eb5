/*
 * Swing table showing one row per MCU in the shared selector result, with a narrow icon column
 * marking the selected entry. It listens to McuSelectorResult: a list change rebuilds every row,
 * and a selection change or reset updates selectedModelIndex. Pin, mode and peripheral events from
 * an Mcu mark that selection as modified so its icon changes. Double-clicking resolves the row's
 * MCU info and, if supported, asks the file manager plugin to open that row. The popup menu offers
 * the same open action plus clearing the result. Row indexes sent out are model indexes, since the
 * table sorts rows.
 */
package com.st.microxplorer.maingui;

import com.st.components.swing.GuiUtils;
import com.st.components.swing.TableDynamicModel;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.plugin.PluginViewConstants;
import com.st.microxplorer.util.MXGuiUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 
 *
 * This class handles the detected and filtered list of MCUs which are available with Cube
 */
@SuppressWarnings("serial")
public class McuScanResultList extends JTable implements PropertyChangeListener, //
		MxSystemChangeEvents, PluginViewConstants {

	private MainPanel parentPanel;

	/**
	 * Order matches the positions set in addItem; column 0 is the icon column.
	 */
	private final String[] columnNames = { "", "Series", "Lines", "Mcu", "Package", "Required Peripherals" }; //$NON-NLS-1$ //$NON-NLS-2$

	private TableDynamicModel tableModel;
	
	private McuSelectorResult mcuSelection;
	
	/**
	 * Model index, so it names the same MCU after sorting; -1 means no selection.
	 */
	private int selectedModelIndex;
	/**
	 * True once the selected MCU's configuration changed after selection; picks the modified icon.
	 */
	private boolean selectionModified = false;

	McuScanResultList(MainPanel parent) {
		this.parentPanel = parent;
		// set default model
		this.tableModel = new TableDynamicModel(this.columnNames);
		this.setModel(this.tableModel);
		this.setAutoCreateRowSorter(true);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		this.setRowHeight(STGuiConst.resizeInt(20)); 
		
		// Fixed at 15 px to fit the 15 px icons drawn by IconRenderer.
		final TableColumn iconColumn = this.getColumnModel().getColumn(0);
		iconColumn.setCellRenderer(new IconRenderer());
		iconColumn.setMinWidth(15);
		iconColumn.setMaxWidth(15); 
		iconColumn.setPreferredWidth(15); 

		this.getColumnModel().getColumn(1).setMinWidth(50);
		this.getColumnModel().getColumn(2).setMinWidth(90);
		this.getColumnModel().getColumn(3).setMinWidth(90);
		this.getColumnModel().getColumn(4).setMinWidth(60); 
		
		this.mcuSelection=this.parentPanel.getMcuSelectorResult();
		this.resetSelection();
		
		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					McuInfo mcuInfoSelected = null;
					List<McuInfo> listMcusMatch = DbMcus.getDbManager().getFilteredMcusMxSupported();

					// With no filtered supported list from the database, the row's Mcu name is
					// matched against the scanned list instead.
					if((listMcusMatch == null) || (listMcusMatch.isEmpty() == true)){
						// convertColumnIndexToView(3) maps the model's Mcu column to the view
						// column that getValueAt expects, so a dragged column still yields the
						// name.
						mcuInfoSelected = getMcuInfoFromSelector(getSelectedRow(),convertColumnIndexToView(3), mcuInfoSelected);
					} else {
						// Otherwise the model row index serves directly as the position in the
						// database's filtered supported list.
						mcuInfoSelected = listMcusMatch.get(convertRowIndexToModel(getSelectedRow()));
					}

					// No match or an unsupported MCU shows an error titled with the reference
					// name, or an empty title when null, and nothing is opened.
					if ((mcuInfoSelected == null) || (mcuInfoSelected.isMxSupported() == false)) {
						GuiUtils.showOptionDialog(getParent(), //
								"STM32CubeMX cannot load this Mcu",  //$NON-NLS-1$
								(mcuInfoSelected == null) ? "" : mcuInfoSelected.getRefName(), //
								JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, //
								MXGuiUtils.getApplicationIcon());
						return;
					}
					createConfig(convertRowIndexToModel(getSelectedRow()));
				}
			}

		});

		final JMenuItem clearMenu = new JMenuItem("Clear list"); //$NON-NLS-1$
		clearMenu.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// clear fires McuListChange, which comes back through propertyChange and empties
				// the table.
				mcuSelection.clear();
			}
		});
		final JMenuItem selectMenu = new JMenuItem("Restart Project"); //$NON-NLS-1$
		selectMenu.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				createConfig(convertRowIndexToModel(getSelectedRow()));
			}
		});
		
		
		final JPopupMenu popup = new JPopupMenu();

		popup.add(selectMenu); 
		popup.add(clearMenu); 

		this.setComponentPopupMenu(popup);

		MxSystem.getMxSystem().addPropertyChangeListener(this);
		mcuSelection.addPropertyChangeListener(this);
	}

	/**
	 * Reads the Mcu name at the given view cell, finds the first scanned MCU with that reference
	 * name, and queries the database with a template carrying only that name, taking the first
	 * hit; with no scanned match the passed-in value is returned unchanged.
	 */
	private McuInfo getMcuInfoFromSelector(int rowIdx, int colIdx, McuInfo mcuInfoSelected) {
		String selectedRefName = (String) getValueAt(rowIdx, colIdx);

		final List<McuInfo> list = mcuSelection.getListOfMcuScanned();
		for(McuInfo mcuInfo : list){
			if(selectedRefName.equals(mcuInfo.getRefName()) == false){					
				continue;
			}
			final McuInfo mcu = new McuInfo();
			mcu.setRefName(mcuInfo.getRefName());

			ArrayList<McuInfo> mcus = DbMcus.getDbManager().getFilteredMcus(mcu, null, null );
			mcuInfoSelected = mcus.get(0);

			break;
		}
		return mcuInfoSelected;
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component comp = super.prepareRenderer(renderer, row, column);
		if (comp instanceof JComponent) {
			JComponent jcomp = (JComponent) comp;
			// A tooltip appears only when text is cut off, e.g. preferred width 120 in a 90 px
			// cell; otherwise it is cleared, because the renderer component is reused across
			// cells.
			if (comp.getPreferredSize().width > getCellRect(row, column, false).width) {
				jcomp.setToolTipText((String) getValueAt(row, column));
			} else {
				jcomp.setToolTipText(null);
			}
		}
		return comp;
	}

	public void resetSelection() {
		selectedModelIndex=-1;
		selectionModified=false;
	}

	public void setSelection(int iIndex) {
		selectedModelIndex=iIndex;
		selectionModified=false;
	}

	public void setSelectionModified() {
		selectionModified=true;
	}

	/**
	 * Replaces every row with the selector's current MCUs and clears the selection, since old
	 * indexes no longer refer to the same rows.
	 */
	public void updateMcuScanResult(){		
		removeAlItems();
		List<McuInfo> listOfMcuScanned=mcuSelection.getSelectionOfMcus();
		if(!listOfMcuScanned.isEmpty()){
			// One summary string is shared by every row: a peripheral with max occurrence 1 shows
			// its name, others show name:requested count, e.g. UART (max 1) and SPI (requested 2)
			// give "UART,SPI:2".
			String requestedPeriphList = "";
			List<PeriphInfo> listOfRequestedPeriph = mcuSelection.getRequestedPeriphs();
			
			for(PeriphInfo periph : listOfRequestedPeriph){
				String newPeriph;
				if(periph.getMaxOccur()==1){
					newPeriph = periph.getName();
				} else {
					newPeriph = periph.getName() + ":" + periph.getRequestedOccur();
				}
				if(!requestedPeriphList.isEmpty()){
					requestedPeriphList = requestedPeriphList + "," + newPeriph;
				} else {
					requestedPeriphList = newPeriph;
				}
			}
			if(requestedPeriphList.length()==0){
				requestedPeriphList = " None";
			}
			for(McuInfo mcu : listOfMcuScanned){
				addItem(mcu.getFamilyName(),
						mcu.getSubFamilyName(),
						mcu.getRefName(),
						mcu.getPackName(),
						requestedPeriphList);
			}
		}
		resetSelection();
	}

	public void propertyChange(PropertyChangeEvent evt) {

		// Configuration edits keep the selected index and only flag it as modified.
		if (evt.getSource() instanceof Mcu) {
			if ((evt.getPropertyName().equals("EventMcuDisableAllPeripherals"))
					|| (evt.getPropertyName().equals("EventMcuRestorePinOut"))
					|| (evt.getPropertyName().equals("EventMxSystemImportProject"))
					|| (evt.getPropertyName().equals("EventMcuChangeMode"))
					|| (evt.getPropertyName().equals("EventMcuChangePin"))) {
				setSelectionModified();
				this.repaint();					
			}
		}
		if (evt.getSource() instanceof McuSelectorResult) {
			if ((evt.getPropertyName().equals("SelectionReset"))){
				resetSelection();
				this.repaint();
			}
			if (evt.getPropertyName().equals("SelectedMcuChange")){
				// The selector's index is stored as a model index and converted to a view row when
				// painting.
				int idx = mcuSelection.getSelectedIndex();
				setSelection(idx);
				this.repaint();
			}	
			if (evt.getPropertyName().equals("McuListChange")) {
				updateMcuScanResult();
				this.repaint();
			}
		}
	}

	private void createConfig(final int iIndex){
		parentPanel.getFileManagerPlugin().getSpecificTask(FileManager_OpenAnMcuScanItemCte,iIndex);
	}

	private void addItem(String family, String subFamily, String mcu, String pack, String peripherals) {
		final ArrayList<Object> newRow = tableModel.createRow();
		// Column 0 holds an empty string; IconRenderer ignores the value and draws an icon.
		newRow.set(0, ""); 
		newRow.set(1, family);
		newRow.set(2, subFamily);
		newRow.set(3, mcu);
		newRow.set(4, pack);
		newRow.set(5, peripherals);

		this.tableModel.addRow(newRow);
	}

	private void removeAlItems() {
		this.tableModel.removeAll();
	}

	class IconRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			// Comparing the model column keeps the icon logic on the icon column even if columns
			// are reordered.
			if (table.convertColumnIndexToModel(column) == 0) {
				if (selectedModelIndex!=-1) {
					// The selected model index is converted to a view row, so the marker follows
					// its MCU: model row 2 sorted to view row 0 marks row 0.
					if (row == table.convertRowIndexToView(selectedModelIndex)) {
						if (selectionModified) {
							setIcon(IconsList.ModifiedListItem.getIcon(STGuiConst.resizeInt(15))); 
						} else {
							setIcon(IconsList.SelectedListItem.getIcon(STGuiConst.resizeInt(15))); 
						}
					} else {
						// Every other row gets the empty square, because the shared renderer would
						// otherwise keep the previous cell's icon.
						setIcon(STGuiConst.EMPTYSQUAREICON15);
					}
				} else {
					setIcon(STGuiConst.EMPTYSQUAREICON15);
				}
				this.setHorizontalAlignment(SwingConstants.CENTER);
			}
			return this;
		}
	}
}
