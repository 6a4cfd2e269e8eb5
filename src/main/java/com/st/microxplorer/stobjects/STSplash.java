package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.IconsList;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Splash screen shown in the middle of the screen while the application starts.
 */
public class STSplash {
	static final Logger log = Logger.getLogger(STSplash.class.getName());

	private JWindow window;

	public STSplash() {
	}

	/**
	 * Shows the splash image and closes it after the given time. The call does not wait: the
	 * start-up goes on while the splash is displayed.
	 *
	 * @param seconds display time
	 */
	public void splash(final int seconds) {
		final BufferedImage image = IconsList.Splash.getImage();
		// Without an image no window opens, and start-up carries on.
		if (image == null) {
			log.warn("No splash image");
			return;
		}
		// The window is built on the event dispatch thread, as Swing requires. This method returns
		// before the window appears.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				window = new JWindow();
				window.getContentPane().add(new JLabel(new ImageIcon(image)));
				window.pack();
				// A null reference centres the window on the screen.
				window.setLocationRelativeTo(null);
				window.setVisible(true);
				// The delay is in milliseconds, so 3 seconds give 3000. The timer fires once, on
				// the event dispatch thread, and disposes the window.
				Timer timer = new Timer(seconds * 1000, e -> window.dispose());
				timer.setRepeats(false);
				timer.start();
			}
		});
	}
}
