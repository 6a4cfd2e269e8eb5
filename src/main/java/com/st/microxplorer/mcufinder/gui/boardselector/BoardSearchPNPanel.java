/*
 * Builds a horizontal panel holding a single board part-number autocomplete combo. The combo's
 * searchable list is seeded once, at construction, with the matching board strings for the big
 * family currently filtered in DbBoards. The result table and multi-scan panel are handed straight
 * to the combo.
 */
package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.components.util.CaseUnsensitiveSearchable;
import com.st.microxplorer.mcufinder.db.DbBoards;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class BoardSearchPNPanel extends JPanel {

    static final Logger log = Logger.getLogger(BoardSearchPNPanel.class .getName());

    private final BoardAutoCompleteCombo autoCompleteCB;

    public BoardAutoCompleteCombo getAutoCompleteCB() {
        return autoCompleteCB;
    }

    private List<String> matchBoards = new ArrayList<String>();

    public BoardSearchPNPanel(
            BoardResultTable mResultTable,BoardMultiScanPanel mMultiScanPanel) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        CaseUnsensitiveSearchable searchable = new CaseUnsensitiveSearchable(new ArrayList<String>());
        // Replaces the empty initial list, and these same strings are the ones added to the
        // searchable.
        matchBoards = DbBoards.buildMatchingBoards(DbBoards.getFilteredBigFamily());
        searchable.addItemList(matchBoards);

        autoCompleteCB = new BoardAutoCompleteCombo(searchable,mResultTable,mMultiScanPanel);
        autoCompleteCB.setName("PN_search");
        autoCompleteCB.showPopupOnUpdate(false);

       // With no matching boards the combo is still added, but init is not run.
       if(!matchBoards.isEmpty() )autoCompleteCB.init();
        add(autoCompleteCB);
    }

    /**
     * Re-runs the combo's init only when the given list has entries; an empty list leaves the
     * combo unchanged.
     */
    public void updateComboBox(List<String> matchBoards) {
        if(!matchBoards.isEmpty() )autoCompleteCB.init();
    }

}
