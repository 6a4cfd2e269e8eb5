/*
 * Drives Swing components on screen with a Robot and reads the outcome from log4j messages or
 * component state. The first test hovers a peripheral row in the MCU selector and waits for
 * PanelToolTipUI's "tooltip content" log line, which the "tooltip log on" command enables. The
 * second test paints the tooltips of two labels and checks that the filled one's help panel is
 * showing. The last two tests override display on the documentation viewers to capture the path
 * they would open.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.ctxdoc.PanelToolTipUI;
import com.st.microxplorer.ctxdoc.viewers.CtxDocViewerChm;
import com.st.microxplorer.ctxdoc.viewers.CtxDocViewerHtml;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuMultiScanPanel;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuPeriphSelectorTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolTip;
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
	 * The appender adds to this list on whichever thread logs, while hover scans it on the test
	 * thread, so both sides synchronize on the list.
	 */
	private final List<String> logged = new ArrayList<>();

	/**
	 * Searches nested containers depth first and returns the first peripheral table found, or null
	 * when there is none.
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
		// The one-element array hands the point computed on the event thread back to the test
		// thread.
		Point[] at = new Point[1];
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				// Column 1 holds the peripheral name; when several rows match, the last one wins.
				if (text.equals(table.getValueAt(row, 1))) {
					Rectangle cell = table.getCellRect(row, 1, true);
					table.scrollRectToVisible(cell);
					// The point lies 5 pixels inside the left edge, halfway down: a cell at y 40
					// with height 20 gives y 50. It is then converted to screen coordinates for
					// the Robot.
					at[0] = new Point(cell.x + 5, cell.y + cell.height / 2);
					SwingUtilities.convertPointToScreen(at[0], table);
				}
			}
		});
		new Robot().mouseMove(at[0].x, at[0].y);
		// The loop makes up to 100 polls of 100 ms, about ten seconds. It returns the first logged
		// message starting with "tooltip content", or an empty string when none came.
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
		// The appender only records message text. It is attached to PanelToolTipUI's logger before
		// logging is turned on.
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
				return false;
			}
		});
		SelectorTestSupport.run("tooltip log on");
		String shown = hover(findTable(selector[0]), "USART");
		// The frame is disposed before the assertions, so a failing check still closes the window.
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		assertTrue(shown, shown.contains("Universal synchronous/asynchronous receiver transmitter"));
		assertTrue(shown, shown.contains("Serial interface for asynchronous (UART) or synchronous communication"));
	}

	/**
	 * A panel tooltip painted while still empty does not block the next one, which stays up while
	 * the mouse rests on its own component.
	 */
	@Test
	public void aPanelTooltipFollowsItsOwnComponent() throws Exception {
		JLabel empty = new JLabel("empty");
		JLabel filled = new JLabel("filled");
		JPanel help = new JPanel();
		// The help panel nests a panel holding a label, so the filled tooltip has real content,
		// unlike the empty panel given to the other label.
		help.add(new JPanel());
		((JPanel) help.getComponent(0)).add(new JLabel("filled help"));
		JFrame frame = new JFrame("tooltips");
		Point[] at = new Point[1];
		SwingUtilities.invokeAndWait(() -> {
			PanelToolTipUI.setToolTip(empty, new JPanel());
			PanelToolTipUI.setToolTip(filled, help);
			frame.getContentPane().add(empty, BorderLayout.NORTH);
			frame.getContentPane().add(filled, BorderLayout.SOUTH);
			frame.pack();
			frame.setVisible(true);
			at[0] = filled.getLocationOnScreen();
		});
		new Robot().mouseMove(at[0].x + 5, at[0].y + filled.getHeight() / 2);
		// Painting into a 1x1 image runs each tooltip UI's paint without a visible surface.
		Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
		// The empty tooltip is painted first and then the filled one, with 1.5 s after each, so
		// the first could block the second.
		for (JLabel label : new JLabel[] { empty, filled }) {
			SwingUtilities.invokeAndWait(() -> {
				JToolTip tip = label.createToolTip();
				tip.getUI().paint(g, tip);
			});
			Thread.sleep(1500);
		}
		boolean[] shown = new boolean[1];
		// isShowing is read on the event thread and passed out through the array before the frame
		// is disposed.
		SwingUtilities.invokeAndWait(() -> shown[0] = help.isShowing());
		SwingUtilities.invokeAndWait(() -> frame.dispose());
		assertEquals("filled help", filled.getToolTipText());
		assertTrue(shown[0]);
	}

	/** A chapter of a local html file is opened as the file's URI with the chapter as anchor */
	@Test
	public void aLocalHtmlChapterIsOpenedAsAnAnchorOfTheFile() {
		String[] opened = new String[1];
		// The anonymous subclass replaces display to record the path instead of opening it.
		new CtxDocViewerHtml() {
			@Override
			public void display(String path) {
				opened[0] = path;
			}
		}.displayAtChapter("doc.html", "intro");
		// The expected value is the file URI of doc.html, resolved against the working directory,
		// followed by "#intro".
		assertEquals(new File("doc.html").toURI() + "#intro", opened[0]);
	}

	/** A chapter of a CHM is asked for as its group__ page, as on every system */
	@Test
	public void aChmChapterIsAskedForAsItsGroupPage() {
		String[] opened = new String[1];
		new CtxDocViewerChm() {
			@Override
			public void display(String path) {
				opened[0] = path;
			}
		}.displayAtChapter("f.chm", "GPIO");
		// Only the ending is checked: a colon, a slash and the group__ page named after the
		// chapter.
		assertTrue(opened[0], opened[0].endsWith(":/group__GPIO.html"));
	}
}
