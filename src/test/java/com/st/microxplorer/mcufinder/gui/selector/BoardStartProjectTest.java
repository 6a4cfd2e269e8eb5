package com.st.microxplorer.mcufinder.gui.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardResultTable;
import com.st.microxplorer.mxsystem.MxSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The board selector as the start page opens it in the program (shipped database and plugins):
 * Start Project on a board opens a project on the board's MCU with the board's configuration.
 * Needs a display (Xvfb).
 */
public class BoardStartProjectTest {

	/**
	 * Only showing components can match, so hidden ones with the same text are ignored.
	 */
	private static Component find(Component c, Predicate<Component> match) {
		if (c.isShowing() && match.test(c)) {
			return c;
		}
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			Component found = find(child, match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Searches every window up to 600 times at 100 ms, about a minute. It throws AssertionError,
	 * so a missing component fails the test.
	 */
	private static Component waitFor(Predicate<Component> match) throws Exception {
		for (int i = 0; i < 600; i++) {
			for (Window window : Window.getWindows()) {
				Component found = find(window, match);
				if (found != null) {
					return found;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("not shown");
	}

	private static AbstractButton button(String text) throws Exception {
		// The button text must match exactly.
		return (AbstractButton) waitFor(c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
	}

	@Test
	public void startProjectOpensTheBoardConfigurationOnItsMcu() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("mxhome").toString());
		System.setProperty("DEBUGDIR", new File("").getAbsolutePath());
		// No arguments opens the window on its start page.
		STM32CubeMX.main(new String[0]);
		AbstractButton boardSelector = button("ACCESS TO BOARD SELECTOR");
		// Queued, not waited for. The test keeps polling for the selector's table while the click
		// is handled.
		SwingUtilities.invokeLater(boardSelector::doClick);

		BoardResultTable boards = (BoardResultTable) waitFor(c -> c instanceof BoardResultTable);
		// Narrows the table to the one board, so row 0 is that board.
		SelectorTestSupport.run("boardselector search NUCLEO-F401RE");
		// a click on the row
		SwingUtilities.invokeAndWait(() -> boards.selectListIndex(0));
		AbstractButton startProject = button("Start Project");
		assertTrue(startProject.isEnabled());
		SwingUtilities.invokeAndWait(startProject::doClick);
		// the start page button's handler loads the board configuration once the selector closes
		SwingUtilities.invokeAndWait(() -> {
		});

		// The empty invokeAndWait above has drained the events queued before it, so the board
		// configuration is loaded by now.
		assertEquals("STM32F401RETx", MxSystem.getMxMcu().getName());
		assertEquals("GPIO_Output", MxSystem.getMxMcu().getPin("PA5").getMappedSignal());
		assertEquals("USART2_TX", MxSystem.getMxMcu().getPin("PA2").getMappedSignal());
	}
}
