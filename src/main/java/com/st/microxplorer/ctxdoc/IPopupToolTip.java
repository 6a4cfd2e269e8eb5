package com.st.microxplorer.ctxdoc;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Provider of the panel PanelToolTipUI shows instead of a plain tooltip.
 */
public interface IPopupToolTip {

	/**
	 * @param c the component under the mouse, may be null when only probed
	 * @return the panel to show
	 */
	JPanel getPopup(JComponent c);
}
