package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.crossselector.core.CandidateMcus;
import com.st.microxplorer.mcufinder.crossselector.core.CrossSelectorEvents;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcu;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Show the list of CrossMcu candidates
 */
public class CandidateMcusUi extends PresenterInterlocutor {
	private static final Logger LOG = Logger.getLogger(CandidateMcusUi.class.getName());
	private static final long serialVersionUID = 2013932592311897089L;
	private static final String TABLE_TITLE_SUFFIX = "Matching ST candidates";
	private JTable candidateJTable = null;
	private JPanel tableContainer = null;
	private CandidateSelectionHandler selectionListener = null;

	/**
	 * The UI is built in the constructor, so the panel exists before any event reaches it.
	 */
	public CandidateMcusUi(PropertyChangeListener presenter) {
		super(presenter);
		placeUiElements();
	}

	/**
	 * Manages CandidateMcus events
	 */
	@Override
	protected void receiveEvent(CrossSelectorEvents eventType, Object value) {
		// A value of the wrong type for the event is logged and dropped; the panel state stays
		// unchanged.
		try {
			switch (eventType) {
			case SELECTION_UPDATED:
				resetModel((CandidateMcus) value);
				break;
			case RESET_UI:
				resetUI();
				break;
			default:
				LOG.error(String.format("Unexpected event received: %s", eventType.toString()));
				break;
			}
		} catch (ClassCastException e) {
			LOG.error(String.format("Bad class for event value received: class=%s, property name=%s",
					value.getClass().getName(), eventType.toString()));
		}
	}

	/**
	 * Initialize the UI panel.
	 */
	private void placeUiElements() {
		setLayout(new BorderLayout(STGuiConst.resizeInt(10), STGuiConst.resizeInt(10)));
		// Setup the CrossMcu list table
		candidateJTable = new JTable();
		STScrollPane tablePane = new STScrollPane(candidateJTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tablePane.setBorder(BorderFactory.createEmptyBorder());

		candidateJTable.setIntercellSpacing(new Dimension(0, 0));
		candidateJTable.setFillsViewportHeight(true);
		candidateJTable.getTableHeader().setReorderingAllowed(false);
		candidateJTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// Create the table container once and for all
		// The model is updated but is set up only once!
		tableContainer = new JPanel();
		tableContainer.setLayout(new BoxLayout(tableContainer, BoxLayout.PAGE_AXIS));
		tableContainer.add(tablePane);
		// The table stays hidden until the first candidate list arrives.
		tableContainer.setVisible(false);
		// Put everything on the UI
		add(tableContainer, BorderLayout.CENTER);

		// Handle mouse clicks (for selections) and shift presses (for selection extension)
		// NB: Warning, we must instantiate the listener because this class must be garbage collected!
		// (We do not want to keep listeners on multiple objects that may be in the garbage collection queue)
		if (selectionListener == null) {
			// The listener is a field so that cleanUp can detach this same instance from the
			// selection model.
			selectionListener = new CandidateSelectionHandler();
		}
		candidateJTable.getSelectionModel().addListSelectionListener(selectionListener);

		// Starts with the hidden table and the plain title.
		resetUI();
		// In any case show this component
		setVisible(true);
	}

	/**
	 * Event: new candidates
	 * 
	 * @param candidates
	 */
	private void resetModel(CandidateMcus candidates) {
		// Get the MCU list in the cart
		List<CrossMcu> mcuList = candidates.getCandidates();

		// Set the TableModel
		candidateJTable.setModel(new CandidatesTableModel(candidates));

		// Restore the selection of the current cart
		candidateJTable.clearSelection();
		// Compare-list MCUs missing from the candidate list are skipped; the rest are selected by
		// their candidate index. Each added interval can fire a selection event, which the handler
		// forwards only outside presenter event processing.
		for (CrossMcu mcu : candidates.getCompareList()) {
			int mcuIndex = mcuList.indexOf(mcu);
			if (mcuIndex != -1) {
				candidateJTable.getSelectionModel().addSelectionInterval(mcuIndex, mcuIndex);
			}
		}
		// Set the table cell renderer
		candidateJTable.setDefaultRenderer(Object.class, new CandidatesMcusTableCellRenderer());

		// Set the new title with the number of candidates
		setBorder(BorderFactory.createTitledBorder(TABLE_TITLE_SUFFIX + " (" + mcuList.size() + ")"));

		// Update column width (part number column, then match column)
		// Warning: logic or graphic margins are not taken into account in the model (!)
		int candidateJTableWidth = this.getWidth();
		// Column 0 gets four fifths of the panel width, column 1 one fifth: a 500 px panel gives
		// 400 and 100. Borders and margins are not subtracted, and a panel not yet laid out gives
		// 0 for both.
		int width = (candidateJTableWidth * 4) / 5;
		candidateJTable.getColumnModel().getColumn(0).setPreferredWidth(width);
		width = (candidateJTableWidth * 1) / 5;
		candidateJTable.getColumnModel().getColumn(1).setPreferredWidth(width);
		// Removes vertical lines drawn in the table
		candidateJTable.setShowGrid(false);

		// Display the table with the new list
		tableContainer.setVisible(true);
	}

	/**
	 * Event: reset
	 */
	private void resetUI() {
		// Hide the table
		tableContainer.setVisible(false);
		// Set back the default title
		setBorder(BorderFactory.createTitledBorder(TABLE_TITLE_SUFFIX));
	}
	
	/**
	 * Listens to selection changes in the candidate table
	 */
	class CandidateSelectionHandler implements ListSelectionListener {

		/**
		 * Catches table row selection and shift state change: Add or remove a
		 * candidate from the selected ones
		 */
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Process the selection only if the user does not adjust it (then
			// it is the final selection) 
			if (e.getValueIsAdjusting() == false) {
				// Get the table model
				CandidatesTableModel model = (CandidatesTableModel) candidateJTable.getModel();
				// Put selected MCUs into an array list
				List<CrossMcu> selectedMcus = new ArrayList<CrossMcu>();
				// View rows are converted to model rows so the selection follows the model order
				// if the table is sorted.
				int[] selection = candidateJTable.getSelectedRows();
				for (int i = 0; i < selection.length; i++) {
					int modelRowIndex = candidateJTable.convertRowIndexToModel(selection[i]);
					selectedMcus.add(model.getCrossMcuAt(modelRowIndex));
				}
				if(LOG.isTraceEnabled()) {
					LOG.trace(String.format("ListSelectionEvent: selection.length=%d", selection.length));
				}

				// Only process selections initiated by user: notify the model
				if (!isPresenterEventProcessing()) {
					// Selections set by resetModel while the presenter is processing an event are
					// not sent back, which avoids an event loop.
					sendEvent(CrossSelectorEvents.UPDATE_SELECTION, selectedMcus);
				}
			}

		}
	}

	/**
	 * Cleanup before JVM GC
	 */
	@Override
	public void cleanUp() {
		// The selection listener is removed so the table no longer refers back to this panel.
		super.cleanUp();
		// Remove listeners
		if (candidateJTable != null) {
			candidateJTable.getSelectionModel().removeListSelectionListener(selectionListener);
			selectionListener = null;
			TableModel model = candidateJTable.getModel();
			// Before the first SELECTION_UPDATED the table holds its default model, which has no
			// candidates to clean up.
			if (model instanceof CandidatesTableModel) {
				((CandidatesTableModel)model).getCandidates().cleanUp();
			}
		}
	}

}
