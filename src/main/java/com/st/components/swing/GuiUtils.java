package com.st.components.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;

/**
 * Static helpers shared by the windows of the tool: option dialogs carrying the application icon,
 * HTML text panes, parent window lookup and opening of downloaded files.
 */
public class GuiUtils {
	static final Logger log = Logger.getLogger(GuiUtils.class.getName());

	private GuiUtils() {
	}

	/**
	 * Same as JOptionPane.showOptionDialog with the standard buttons of optionType, the dialog
	 * window getting the given icon.
	 *
	 * @return the option chosen (JOptionPane.YES_OPTION...) or JOptionPane.CLOSED_OPTION
	 */
	public static int showOptionDialog(Component parent, Object message, String title, int optionType,
			int messageType, Image icon) {
		return showOptionDialogWithCustomOptions(parent, message, title, optionType, messageType, icon, null,
				null);
	}

	/**
	 * Same as JOptionPane.showOptionDialog, the dialog window getting the given icon.
	 *
	 * @return the index of the chosen option in options (or the standard option value when options
	 *         is null), JOptionPane.CLOSED_OPTION when the dialog is closed
	 */
	public static int showOptionDialogWithCustomOptions(Component parent, Object message, String title,
			int optionType, int messageType, Image icon, Object[] options, Object initialValue) {
		// No icon is passed to the pane; the window icon is set on the dialog below.
		JOptionPane pane = new JOptionPane(message, messageType, optionType, null, options, initialValue);
		pane.setInitialValue(initialValue);
		JDialog dialog = pane.createDialog(parent, title);
		if (icon != null) {
			dialog.setIconImage(icon);
		}
		// Gives the focus to the initial value's button before the modal dialog shows.
		pane.selectInitialValue();
		// Modal: returns only once the user picks an option or closes the dialog.
		dialog.setVisible(true);
		dialog.dispose();

		Object selected = pane.getValue();
		// The value is null when the window is closed without a choice.
		if (selected == null) {
			return JOptionPane.CLOSED_OPTION;
		}
		if (options == null) {
			// With standard buttons the value is the Integer option constant, e.g.
			// JOptionPane.YES_OPTION.
			return (selected instanceof Integer) ? ((Integer) selected).intValue() : JOptionPane.CLOSED_OPTION;
		}
		for (int i = 0; i < options.length; i++) {
			// With custom buttons the value is the option object itself, turned into its index.
			if (options[i].equals(selected)) {
				return i;
			}
		}
		return JOptionPane.CLOSED_OPTION;
	}

	/**
	 * Option pane buttons are labelled in English whatever the default locale is.
	 */
	public static void setEnglishAsOptionPaneLanguage() {
		// Changes global Swing defaults for the whole application; call it before option panes are
		// opened.
		JOptionPane.setDefaultLocale(Locale.ENGLISH);
		UIManager.put("OptionPane.yesButtonText", "Yes");
		UIManager.put("OptionPane.noButtonText", "No");
		UIManager.put("OptionPane.cancelButtonText", "Cancel");
		UIManager.put("OptionPane.okButtonText", "OK");
	}

	/**
	 * @return the top-level window to use as parent of a dialog opened from this component: its
	 *         frame, going up through the owners of the dialogs it lies in; null if there is no
	 *         component or it is in no window
	 */
	public static Window getParentDialog(Component component) {
		if (component == null) {
			return null;
		}
		Window window = (component instanceof Window) ? (Window) component
				: SwingUtilities.getWindowAncestor(component);
		// Climbs through owned dialogs, e.g. a dialog owned by a dialog owned by a frame gives the
		// frame; a dialog without owner is returned itself.
		while ((window instanceof Dialog) && (window.getOwner() != null)) {
			window = window.getOwner();
		}
		return window;
	}

	/**
	 * @return the frame holding this component, null if there is none
	 */
	public static JFrame getParentFrame(Component component) {
		Window window = getParentDialog(component);
		// Also null when the top window is a dialog without owner.
		return (window instanceof JFrame) ? (JFrame) window : null;
	}

	/**
	 * @return a read-only text pane displaying HTML, with the given background
	 */
	public static JTextPane createHtmlTextPane(Color background) {
		JTextPane textPane = new JTextPane();
		textPane.setContentType("text/html");
		textPane.setEditable(false);
		textPane.setBackground(background);
		return textPane;
	}

	/**
	 * @return a read-only text pane displaying the given HTML, with the given background
	 */
	public static JTextPane createHtmlTextPane(String html, Color background) {
		JTextPane textPane = createHtmlTextPane(background);
		textPane.setText(html);
		// Caret at the start so a long text shows from its top.
		textPane.setCaretPosition(0);
		return textPane;
	}

	/**
	 * Replaces the content of an HTML text pane by the given HTML.
	 */
	public static void insertTextIntoTextPane(JTextPane textPane, String html) throws BadLocationException {
		Document document = textPane.getDocument();
		// The document is emptied first; the kit then reads the HTML in at offset 0.
		document.remove(0, document.getLength());
		// The pane must use an HTMLEditorKit, as createHtmlTextPane sets up, or the cast fails.
		try {
			((HTMLEditorKit) textPane.getEditorKit()).read(new StringReader(html), document, 0);
		} catch (IOException e) {
			log.error("Cannot insert text: " + e.getMessage());
		}
		textPane.setCaretPosition(0);
	}

	/**
	 * Opens a downloaded file with the application of the system, or browses its URL when the
	 * file is not on disk.
	 */
	public static void editFile(String directory, String fileName, URI url) {
		File file = new File(directory, fileName);
		try {
			// A file on disk is preferred to the URL; with neither, nothing happens.
			if (file.exists()) {
				Desktop.getDesktop().open(file);
			} else if (url != null) {
				Desktop.getDesktop().browse(url);
			}
		} catch (IOException | UnsupportedOperationException e) {
			// A platform without Desktop support ends up here as well, and is only logged.
			log.error("Cannot open " + file.getPath() + ": " + e.getMessage());
		}
	}
}
