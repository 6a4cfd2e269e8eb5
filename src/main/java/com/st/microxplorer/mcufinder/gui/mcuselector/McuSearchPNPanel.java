/*
 * Horizontal panel holding a single auto-complete combo for searching MCU part numbers within the
 * current big family.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.util.CaseUnsensitiveSearchable;
import com.st.microxplorer.mcufinder.db.DbMcus;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class McuSearchPNPanel extends JPanel {
	static final Logger log = Logger.getLogger(McuSearchPNPanel.class.getName());
	private final McuAutoCompleteCombo autoCompleteCB;
	
	public McuAutoCompleteCombo getAutoCompleteCB() {
		return autoCompleteCB;
	}

	private List<String> matchMcus = new ArrayList<String>();

	public McuSearchPNPanel(McuResultTable mcuTable, McuMultiScanPanel mcuMultiScanPanel) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		CaseUnsensitiveSearchable searchable = new CaseUnsensitiveSearchable(new ArrayList<>());
		// Candidates are built once here from the big family selected at construction; the combo
		// is initialised only when that list is non-empty.
		matchMcus = DbMcus.buildMatchingMcus(DbMcus.getFilteredBigFamily());
		searchable.addItemList(matchMcus);
		autoCompleteCB = new McuAutoCompleteCombo(searchable,mcuTable, mcuMultiScanPanel);
		autoCompleteCB.setName("PN_search");
		autoCompleteCB.showPopupOnUpdate(false);
		if (!matchMcus.isEmpty()) {
			autoCompleteCB.init();
		}
		add(autoCompleteCB);
	}


	/**
	 * Update the component to match the current matching Mcus.
	 */
	public void updateComboBox(List<String> matchMcus) {
		// The argument is only tested for emptiness and is neither stored nor passed on; the combo
		// re-initialises from its own state.
		if (!matchMcus.isEmpty()) {
			autoCompleteCB.init();
		}
	}


}
