/*
 * Builds the main window's bottom tab pane on the event thread, around a main panel whose MCU
 * selection is a fixed, freshly built result. The test moves the help into a modeless dialog and
 * switches it back twice. Afterwards there must be one Help tab at index 2 with a component, and
 * the count of three must survive reset.
 */
package com.st.microxplorer.maingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The bottom tab pane of the main window. Needs a display (Xvfb).
 */
public class OutputsTabPaneTest {

	@Test
	public void helpSwitchedBackToTheTabShowsOneHelpTab() throws Exception {
		IMainframe frame = (IMainframe) Proxy.newProxyInstance(IMainframe.class.getClassLoader(),
				new Class<?>[] { IMainframe.class }, (proxy, method, args) -> null);
		McuSelectorResult selection = new McuSelectorResult();
		SwingUtilities.invokeAndWait(() -> {
			OutputsTabPane tabs = new OutputsTabPane(new MainPanel(frame) {
				@Override
				public McuSelectorResult getMcuSelectorResult() {
					return selection;
				}
			});
			tabs.displayHelpInModelessDialog(true);
			// Switching back a second time must not add a tab: a duplicate Help tab would raise
			// the count to 4.
			tabs.displayHelpInModelessDialog(false);
			tabs.displayHelpInModelessDialog(false);
			assertEquals(3, tabs.getTabCount());
			assertEquals("Help", tabs.getTitleAt(2));
			assertNotNull(tabs.getComponentAt(2));
			tabs.reset();
			assertEquals(3, tabs.getTabCount());
		});
	}
}
