package com.st.microxplorer.mcufinder.gui.selector;

import static org.junit.Assert.assertTrue;

import com.st.microxplorer.ctxdoc.PanelToolTipUI;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuMultiScanPanel;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuPeriphSelectorTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/**
 * Hovering a peripheral row of the MCU selector shows its title and abstract from the contextual
 * help database; "tooltip log on" logs what is shown. Needs a display (Xvfb).
 */
public class ContextualHelpTest {

	/**
	 * The appender may log from any thread while the test thread polls, so both lock this list.
	 */
	private final List<String> logged = new ArrayList<>();

	/**
	 * Depth first: returns the first McuPeriphSelectorTable found, or null.
	 */
	private static JTable findTable(Container container) {
		for (Component child : container.getComponents()) {
			if (child instanceof McuPeriphSelectorTable) {
				return (JTable) child;
			}
			if (child instanceof Container && findTable((Container) child) != null) {
				return findTable((Container) child);
			}
		}
		return null;
	}

	/** Rests the mouse on the cell showing text and returns the tooltip content logged */
	private String hover(JTable table, String text) throws Exception {
		Point[] at = new Point[1];
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				// Column 1 holds the peripheral name. With no match, at[0] stays null and
				// mouseMove throws NullPointerException. If several rows match, the last one wins.
				if (text.equals(table.getValueAt(row, 1))) {
					Rectangle cell = table.getCellRect(row, 1, true);
					// Scrolled first, so the screen point computed next lies on the visible cell.
					table.scrollRectToVisible(cell);
					// 5 px in from the cell's left edge, at its vertical middle. A cell at y=40
					// with height 20 gives y=50.
					at[0] = new Point(cell.x + 5, cell.y + cell.height / 2);
					SwingUtilities.convertPointToScreen(at[0], table);
				}
			}
		});
		// Moves the real pointer. The tooltip log is then polled for up to 10 s (100 × 100 ms). On
		// timeout "" is returned, which fails the asserts.
		new Robot().mouseMove(at[0].x, at[0].y);
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			synchronized (logged) {
				for (String message : logged) {
					if (message.startsWith("tooltip content")) {
						return message;
					}
				}
			}
		}
		return "";
	}

	@Test
	public void hoveringAPeripheralShowsItsTitleAndAbstract() throws Exception {
		SelectorTestSupport.setUpDatabase();
		JFrame[] frame = new JFrame[1];
		McuMultiScanPanel[] selector = new McuMultiScanPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame("MCU selector");
			selector[0] = new McuMultiScanPanel(frame[0]);
			frame[0].setContentPane(selector[0]);
			frame[0].pack();
			frame[0].setVisible(true);
		});
		// Added after the window is shown and before the hover, so every tooltip message is
		// captured.
		Logger.getLogger(PanelToolTipUI.class).addAppender(new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				synchronized (logged) {
					logged.add(String.valueOf(event.getMessage()));
				}
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				// Messages are taken raw, so no layout is needed.
				return false;
			}
		});
		// Without this, no tooltip content is logged and hover times out.
		SelectorTestSupport.run("tooltip log on");
		String shown = hover(findTable(selector[0]), "USART");
		// Closed before the asserts, so a failing one does not leave the window open.
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		assertTrue(shown, shown.contains("Universal synchronous/asynchronous receiver transmitter"));
		assertTrue(shown, shown.contains("Serial interface for asynchronous (UART) or synchronous communication"));
	}
}
