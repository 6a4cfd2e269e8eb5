/*
 * Opens the About window around a main frame proxy whose every method returns null, closes it with
 * the event the close control sends, and checks that its animation thread is gone. The window is
 * created with invokeLater and then found by polling the open windows, because the test only sees
 * it once it is showing.
 */
package com.st.microxplorer.maingui;

import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Help > About, closed with the window close control. Needs a display (Xvfb).
 */
public class AboutTest {

	@Test
	public void closingTheWindowEndsTheAnimation() throws Exception {
		System.setProperty("DEBUGDIR", new File("").getAbsolutePath());
		IMainframe frame = (IMainframe) Proxy.newProxyInstance(IMainframe.class.getClassLoader(),
				new Class<?>[] { IMainframe.class }, (proxy, method, args) -> null);
		SwingUtilities.invokeLater(() -> new About(frame));
		About[] about = new About[1];
		// The loop polls up to 100 times at 100 ms, about ten seconds. Each time it scans the
		// windows on the event thread and keeps the first showing About.
		for (int i = 0; i < 100 && about[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows())
					.filter(w -> w instanceof About && w.isShowing()).forEach(w -> about[0] = (About) w));
		}
		// WINDOW_CLOSING is dispatched directly to the window, as a click on its close control
		// would send it.
		SwingUtilities.invokeAndWait(() -> about[0].dispatchEvent(new WindowEvent(about[0], WindowEvent.WINDOW_CLOSING)));
		// After a 1.5 s grace period, no live thread may have an AboutAnimation frame anywhere on
		// its stack.
		Thread.sleep(1500);
		assertFalse(Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
				.anyMatch(frameLine -> frameLine.getClassName().equals(About.AboutAnimation.class.getName()))));
	}
}
