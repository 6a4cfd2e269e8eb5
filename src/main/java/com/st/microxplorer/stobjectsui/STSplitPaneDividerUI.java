package com.st.microxplorer.stobjectsui;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Divider of the split panes of the look and feel; STSplitPaneUI gives it its one-touch buttons.
 */
public class STSplitPaneDividerUI extends BasicSplitPaneDivider {

	private static final long serialVersionUID = 1L;

	public STSplitPaneDividerUI(BasicSplitPaneUI ui) {
		// Only passes on the owning delegate; all behaviour comes from BasicSplitPaneDivider.
		super(ui);
	}
}
