/*
 * Starts the whole program with a script that loads an MCU, sets two modes and lists compatible
 * MCUs. It waits for the Compatible MCUs table to show rows, then double-clicks the first row on
 * the event thread. It checks that the current MCU in MxSystem is now the other part with both
 * modes kept. user.home and DEBUGDIR are set before main, so the run uses a fresh home folder and
 * the project folder.
 */
package com.st.microxplorer.maingui;

import static org.junit.Assert.assertEquals;

import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The program started with its window (-s script) on a modified, never saved project: a double
 * click in Window > Outputs > Compatible MCUs imports the configuration into that MCU.
 * Needs a display (Xvfb).
 */
public class CompatibleMcuListUITest {

	/**
	 * Depth-first search that returns the first CompatibleMcuListUI that already has rows; an
	 * empty table is skipped, so polling goes on until the list command's result has arrived.
	 */
	private static CompatibleMcuListUI find(Component c) {
		if (c instanceof CompatibleMcuListUI && ((CompatibleMcuListUI) c).getRowCount() > 0) {
			return (CompatibleMcuListUI) c;
		}
		for (Component child : (c instanceof Container) ? ((Container) c).getComponents() : new Component[0]) {
			CompatibleMcuListUI found = find(child);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void doubleClickImportsTheModifiedProject() throws Exception {
		Path home = Files.createTempDirectory("compatible-home");
		System.setProperty("user.home", home.toString());
		System.setProperty("DEBUGDIR", new File("").getAbsolutePath());
		Path script = Files.write(home.resolve("script.txt"), Arrays.asList("load STM32F401RETx",
				"set mode USART2 Asynchronous", "set mode TIM2 \"PWM Generation1 CH1\"", "list compatible mcus"));
		STM32CubeMX.main(new String[] { "-s", script.toString() });
		CompatibleMcuListUI[] list = new CompatibleMcuListUI[1];
		// Polls every 100 ms for up to 1200 tries, about two minutes, and searches on the event
		// thread where the Swing components live.
		for (int i = 0; i < 1200 && list[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Frame frame : Frame.getFrames()) {
					list[0] = (list[0] == null) ? find(frame) : list[0];
				}
			});
		}
		SwingUtilities.invokeAndWait(() -> {
			list[0].setRowSelectionInterval(0, 0);
			// A MOUSE_CLICKED event with click count 2 at (5,5) falls inside row 0, which is
			// selected just before.
			list[0].dispatchEvent(new MouseEvent(list[0], MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		});
		// The test expects row 0 to be STM32F401CCUx and the USART2 and TIM2 modes to carry over
		// into it.
		Mcu mcu = MxSystem.getMxMcu();
		assertEquals("STM32F401CCUx", mcu.getName());
		assertEquals("Asynchronous", mcu.getIP("USART2").getModesSet().get(0).getInternalName());
		assertEquals("PWM Generation1 CH1", mcu.getIP("TIM2").getModesSet().get(0).getInternalName());
	}
}
