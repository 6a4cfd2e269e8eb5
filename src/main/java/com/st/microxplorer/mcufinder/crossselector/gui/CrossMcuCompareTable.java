/*
 * Shows several MCUs side by side in a Swing table and lets the user tune the selection criteria.
 * A click in the switch column toggles a criterion, and a click in the importance column picks an
 * importance level from where the click falls on the icon; either change sends UPDATE_CRITERIA
 * with the model's switch statuses to the owning compare UI. The table is also its own context-doc
 * source: the hovered cell gives a doc key, the MCU name and family, whether the value is present,
 * and that MCU's main documents.
 */
package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.ctxdoc.CtxDoc;
import com.st.microxplorer.ctxdoc.ICtxDocContext;
import com.st.microxplorer.ctxdoc.PanelToolTipUI;
import com.st.microxplorer.ctxdoc.ToolTipSelection;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.crossselector.core.CrossSelectorEvents;
import com.st.microxplorer.mcufinder.db.DbUtils;
import com.st.microxplorer.mcufinder.db.McuFeatures;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcu;
import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus;
import com.st.microxplorer.mcufinder.gui.selector.DetailPanel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Handle the comparison between several MCU in a table
 */
@SuppressWarnings("serial")
public class CrossMcuCompareTable extends JTable implements ICtxDocContext {
	private final static Logger LOG = Logger.getLogger(CrossMcuCompareTable.class.getName());
	/**
	 * A cell whose String value contains this marker counts as having no value in doesMcuHasIp.
	 */
	private final static String NO_VALUE_PATTERN=">no<";
	private final static String NAME="Compare Table";
	/**
	 * Receives the criteria events that clicks in the switch and importance columns produce.
	 */
	private CrossMcuCompareUi compareUi = null;
	

	public CrossMcuCompareTable(CrossMcuCompareUi compareUi) {		
		this.compareUi = compareUi;
	}
	
	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * The constructor installs no listener, so this must be called once after construction for
	 * clicks and tooltips to work.
	 */
	public void configureAppearanceAndListeners() {
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row          = rowAtPoint( e.getPoint() );
				int col = columnAtPoint( e.getPoint() );
				
				if ((row < 0) || (row > CrossMcuCompareTable.this.getRowCount()) ||
					(col < 0) || (col > CrossMcuCompareTable.this.getColumnCount())) {
					LOG.debug("click is out of table");
					return;
				}
				
				// The column tests use the view index from columnAtPoint against the model's
				// switch and importance indexes.
				if (CompareTableModel.getSwitchColumnIndex() == col)
				{
					SwitchesStatus.Status status = ((SwitchesStatus.Status)getValueAt(row, col));
					if(status.isActivatable()) {
						status.switchActivation();
						// Writes the changed status back through JTable.setValueAt, which passes
						// it to the model, before the whole switch status is sent.
						setValueAt( status, row, col );
						CompareTableModel model = (CompareTableModel) getModel();
						CrossMcuCompareTable.this.compareUi.sendEvent(CrossSelectorEvents.UPDATE_CRITERIA, model.getSwitchesStatus());
					}
				}
				else if(CompareTableModel.getImportanceColumnIndex() == col)
				{ 
					SwitchesStatus.Status status = ((SwitchesStatus.Status)getValueAt(row, col));
					// Only an active criterion reacts to clicks in this column; inactive ones
					// ignore them.
					if (status.isActive())
					{
						// Adding up the widths of the columns to the left gives this column's left
						// edge, so pos becomes the click's x offset inside the cell.
						int pcw=0;
						for ( int i=0; i<col; i++ ) {
							pcw += getColumnModel().getColumn(i).getWidth();
						}
						
						int pos = e.getPoint().x - pcw;
						int width = getColumnModel().getColumn(col).getWidth();
						
						SwitchesStatus.Importance oldImportance = status.getImportance();
	
						// Uses the hover icon width for the current importance; for any other
						// value the width stays 0, every zone below is empty, and nothing changes.
						int iconWidth = 0;
						switch(status.getImportance()) {
						case WEIGHT1:  iconWidth =IconsList.ThreeState1Hover.getIcon().getIconWidth(); break;
						case WEIGHT5:  iconWidth =IconsList.ThreeState2Hover.getIcon().getIconWidth(); break;
						case MANDATORY:  iconWidth =IconsList.ThreeState3Hover.getIcon().getIconWidth(); break;
						default:
							break;
						}
						
						// the icon is split in three equal parts, one per importance level
						int importanceOrdinal = oldImportance.ordinal();
						// The icon is treated as centred in the cell. With width 100 and iconWidth
						// 60, clicks between 20 and 40 give 0, between 40 and 60 give 1, and
						// between 60 and 80 give 2. Clicks exactly on a boundary or outside the
						// icon keep the old ordinal.
						if ( (pos > (width/2 - (iconWidth/2))) &&(pos < (width/2 - (iconWidth/6))) ) {
							importanceOrdinal = 0;
						} else if( (pos > (width/2 - (iconWidth/6))) && (pos < (width/2 +(iconWidth/6))) ){
							importanceOrdinal = 1;
						} else if( (pos > (width/2 + (iconWidth/6))) && (pos < (width/2 + (iconWidth/2))) ){
							importanceOrdinal = 2;
						}
						
						// The event is sent only when the level actually changes, so clicking the
						// current level does nothing.
						if ( oldImportance.ordinal() != importanceOrdinal ) {
							status.setImportance(importanceOrdinal);
							setValueAt( status, row, col );
							CompareTableModel model = (CompareTableModel) getModel();
							CrossMcuCompareTable.this.compareUi.sendEvent(CrossSelectorEvents.UPDATE_CRITERIA, model.getSwitchesStatus());
						}
					}
				} 
			}
		});
		setAlignmentX(Component.LEFT_ALIGNMENT);
		setShowGrid(false);
		// Only column selection is enabled, so a click selects an MCU column, not a row.
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(false);
		// Any non-null text registers the table with Swing's tooltip manager; the real tooltip
		// comes from the CtxDoc set up next.
		setToolTipText("Compare Table tooltip");
		// Passes this table as the context, so the ICtxDocContext methods below answer for the
		// hovered cell.
		PanelToolTipUI.setToolTip(this, new CtxDoc(this));
	}
	
	@Override
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
  	
		// The selection check works on the model index, so it still holds when columns are
		// reordered.
		int colIndex = convertColumnIndexToModel(columnIndex);
    	if (!CompareTableModel.isSelectableColumn(colIndex)) {
    		// Returning early keeps the current selection when a non-selectable column is clicked.
    		return;
    	}
    	
    	super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }

	@Override
	public String getCtxTitle(JComponent c) {
		String ctxKey = "";
		if (c instanceof JTable) {
			TableModel model = ((JTable) c).getModel();
			if (model instanceof CompareTableModel) {
				ToolTipSelection selectedCell = PanelToolTipUI.getToolTipSelection(c);
				// The tooltip selection stores the model row in X and the model column in Y; the
				// other ctx methods read it the same way.
				int modelRow = selectedCell.getX();
				int modelColumn = selectedCell.getY();
				ctxKey = getCtxKey((CompareTableModel) model, modelRow, modelColumn);
				if (LOG.isTraceEnabled())
					LOG.trace("getCtxTitle()"+ctxKey);
			}
		}
		return ctxKey;
	}


	@Override
	public String getCtxShortDesc(JComponent c) {
		return null;
	}


	@Override
	public String getCtxExtDesc(JComponent c) {
		return null;
	}

	/**
	 * Get the MCU of the column under the tooltip
	 * @param c the component
	 * @return the CrossMcu depending on the column
	 */
	private CrossMcu getCtxMcu(JComponent c) {
		// Only the column matters here; it must support context help or the result stays null.
		CrossMcu mcu = null;
		if (c instanceof JTable) {
			TableModel model = ((JTable) c).getModel();
			if (model instanceof CompareTableModel) {
				CompareTableModel ctModel = (CompareTableModel) model;
				ToolTipSelection selectedCell = PanelToolTipUI.getToolTipSelection(c);
				int modelColumn = selectedCell.getY();
				if (ctModel.doesColumnSupportCtxHelp(modelColumn)) {
					mcu = ctModel.getCrossMcuAt(modelColumn);
				}
			}
		}
		return mcu;
	}
	
	@Override
	public String getCtxMcuName(JComponent c) {
		CrossMcu mcu = getCtxMcu(c);
		if( mcu == null) {
			if (LOG.isTraceEnabled())
				LOG.trace("getCtxMcuName()=>not found!");
			return "";
		}
		if (LOG.isTraceEnabled())
			LOG.trace("getCtxMcuName()"+mcu.getRefname());
		return mcu.getRefname();
	}

	@Override
	public String getCtxMcuFamily(JComponent c) {
		CrossMcu mcu = getCtxMcu(c);
		if( mcu == null) {
			if (LOG.isTraceEnabled())
				LOG.trace("getCtxMcuName()=>not found!");
			return "";
		}
		String family = mcu.getFamily();
		// A missing family becomes an empty string, the same as when no MCU is found.
		family = (family == null) ? "" : family; 
		if (LOG.isTraceEnabled())
			LOG.trace("getCtxMcuName() "+ family);
		return family;
	}
	
	@Override 
	public Boolean doesMcuHasIp(JComponent c, String ip ) {
		boolean has = false;
		if (c instanceof JTable) {
			TableModel model = ((JTable) c).getModel();
			if (model instanceof CompareTableModel) {
				ToolTipSelection selectedCell = PanelToolTipUI.getToolTipSelection(c);
				int modelRow = selectedCell.getX();
				int modelColumn = selectedCell.getY();
				Object value = ((CompareTableModel) model).getValueAt(modelRow, modelColumn);
				// The ip argument is only logged. The answer depends only on whether the hovered
				// cell is a String without the no-value marker; null and non-String values give
				// false.
				if ( (value != null) && (value instanceof String )) {
					has = !((String)value).contains(NO_VALUE_PATTERN);
				}
				if (LOG.isTraceEnabled())
					LOG.trace("doesMcuHasIp()"+ip+" => "+has);
			}
		}
		return has;
	}

	@Override
	public String getCtxDiagnostic(JComponent c) {
		return "";
	}
	
	@Override
	public SortedMap<String, TechDoc> getCtxDoc(JComponent c) {
		// The result is an empty map when there is no MCU or no feature record for its RPN.
		TreeMap<String, TechDoc> localdocsMap = new TreeMap<String, TechDoc>();
		CrossMcu mcu = getCtxMcu(c);
		if( mcu != null) {
			McuFeatures mcuFeatures = DbUtils.getRPNFeature(mcu.getRpn());
			if (mcuFeatures != null) {
				List<TechDoc> docs = mcuFeatures.getMcuDocs();
				TreeMap<String, String> docsMap = DetailPanel.getDocsMap(docs);
				for (Map.Entry<String, String> element : docsMap.entrySet()) { 
					for (TechDoc doc : docs) {
						String key = doc.getType();
						// Only datasheets, reference manuals and programming manuals are kept.
						// Because they are keyed by type, a later document of the same type
						// replaces an earlier one, and the TreeMap returns them in alphabetical
						// order.
						switch (key) { 
							case "Datasheet":
							case "Reference manual":
							case "Programming manual":
								localdocsMap.put(key, doc);
								break;
						}
					}
				}
			}
		}
		return localdocsMap;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		String tip = null;

		try {
			CompareTableModel model = (CompareTableModel) getModel();
			int modelRow    = convertRowIndexToModel( rowAtPoint( e.getPoint() ) );
			int modelColumn = convertColumnIndexToModel(columnAtPoint(e.getPoint()));
			if ( model.doesColumnSupportCtxHelp( modelColumn ) && model.doesRowSupportCtxHelp( modelRow )) {
				tip = "Activate the Tooltip";
			}
		} catch (RuntimeException e1) {
			return tip;
		}
		return tip;
	}
	
	/**
	 * convert the attribute name into appropriate the context key
	 * @param model
	 * @param modelRow
	 * @param modelColumn
	 * @return the key
	 */
	private String getCtxKey(CompareTableModel model, int modelRow, int modelColumn) {
		String attrName = model.getParametricAttributeLabelAt(modelRow);
		String ctxKey = attrName;
		
		// A label of the form "text (inner)" is reduced to the part in parentheses. For example,
		// "Label (ADC 24-bit)" gives "ADC 24-bit", which the switch below turns into "SDADC".
		// Labels without a trailing parenthesised part are used whole.
		Pattern p = Pattern.compile("^([^\\(]+)\\(([^\\)]+)\\)$"); //NON-NLS
		Matcher m = p.matcher(attrName);
		if (m.find()) {
			ctxKey = m.group(2);
		}
		// Trailing spaces are removed so the exact-match cases below still match.
		ctxKey = ctxKey.replaceFirst("\\s+$", ""); //NON-NLS
		
		// convert to the precise doc ctx if necessary
		switch (ctxKey) {
			case "ADC 24-bit":
				ctxKey = "SDADC";
				break;
			case "DES/TDES":
				ctxKey = "DES-TDES";
			  break;
			case "FreeRTOS":
				ctxKey = "FREERTOS";
			  break;
			case "HDMI":
				ctxKey = "HDMI_CEC";
			  break;
			case "lwIP":
				ctxKey = "LWIP";
			  break;
			case "Segment":
				ctxKey = "Segment LCD";
			  break;
			case "TFT LTDC":
				ctxKey = "TFT LCD";
			  break;
			case "Timer":
				ctxKey = "Timer 8-bit"; // Default 
				Object timerAttrValue = model.getValueAt(modelRow, modelColumn);
				// Checks for "32-bit" first, so a value that mentions both widths maps to the
				// 32-bit key; a value with neither keeps the 8-bit default.
				if (timerAttrValue instanceof String) {
					String value = (String) timerAttrValue;
					if (value.contains("32-bit")) {
						ctxKey = "Timer 32-bit";
					} else if (value.contains("16-bit")) {
						ctxKey = "Timer 16-bit";
					}
				}
				break;
			case "Type-C Power Delivery":
				ctxKey = "UCPD";
			  break;
			case "USB Power Delivery":
				ctxKey = "USBPD";
			  break;
			case "USB":
				ctxKey = "USB Device"; // Default is Device
				Object attrValue = model.getValueAt(modelRow, modelColumn);
				if (attrValue instanceof String) {
					String value = (String) attrValue;
					// A value with "OTG" maps to OTG_HS if it also contains "HS", otherwise to
					// OTG_FS; without "OTG" the key stays "USB Device".
					if (value.contains("OTG")) {
						if (value.contains("HS")) {
							ctxKey = "USB OTG_HS";
						} else {
							ctxKey = "USB OTG_FS";
						}
					} // OTG
				} // USB
				break;
	    }
		return ctxKey;
	}
}
