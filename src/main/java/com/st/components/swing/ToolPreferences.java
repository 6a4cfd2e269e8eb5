/*
 * Keeps the tool's user preferences in one java.util.prefs user node, reached through a single
 * shared accessor. Every string write is flushed to the backing store at once. Table column widths
 * are saved as one string of "modelIndex:width" pairs under the key plus ".widths". They are
 * restored by matching model indexes, so a width follows its column even after the columns are
 * reordered.
 */
package com.st.components.swing;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Access to the user preferences of the tool (window sizes, table columns, filters...), kept in
 * the java.util.prefs user node of the application.
 */
public class ToolPreferences {
	static final Logger log = Logger.getLogger(ToolPreferences.class.getName());

	private static final String PREFERENCES_NODE = "stm_microxplorer";

	private static ToolPreferences accessor = null;

	private final Preferences prefs;

	private ToolPreferences() {
		prefs = Preferences.userRoot().node(PREFERENCES_NODE);
	}

	/**
	 * Created on first use; synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized ToolPreferences getPreferencesAccessor() {
		if (accessor == null) {
			accessor = new ToolPreferences();
		}
		return accessor;
	}

	public String readString(String key, String defaultValue) {
		return prefs.get(key, defaultValue);
	}

	public void writeString(String key, String value) {
		prefs.put(key, value);
		try {
			// If flushing fails, the error is only logged and not thrown to the caller.
			prefs.flush();
		} catch (BackingStoreException e) {
			log.warn("Cannot store preference " + key + ": " + e.getMessage());
		}
	}

	/**
	 * Stores the width of each displayed column as "modelIndex:width" pairs separated by commas.
	 */
	public void saveTableColumnsWidth(String key, JTable table) {
		StringBuilder widths = new StringBuilder();
		TableColumnModel columns = table.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++) {
			TableColumn column = columns.getColumn(i);
			if (widths.length() > 0) {
				widths.append(',');
			}
			widths.append(column.getModelIndex()).append(':').append(column.getWidth());
		}
		writeString(key + ".widths", widths.toString());
	}

	/**
	 * Gives back to the displayed columns the widths stored by saveTableColumnsWidth.
	 */
	public void restoreTableColumnsWidth(String key, JTable table) {
		// A null default means nothing was saved under this key.
		String widths = readString(key + ".widths", null);
		if (widths == null || widths.isEmpty()) {
			return;
		}
		TableColumnModel columns = table.getColumnModel();
		for (String entry : widths.split(",")) {
			String[] pair = entry.split(":");
			try {
				int modelIndex = Integer.parseInt(pair[0]);
				int width = Integer.parseInt(pair[1]);
				for (int i = 0; i < columns.getColumnCount(); i++) {
					// Entries are matched by model index, not by view position: "2:80" gives 80 to
					// whichever displayed column shows model column 2. An index with no displayed
					// column is skipped.
					if (columns.getColumn(i).getModelIndex() == modelIndex) {
						columns.getColumn(i).setPreferredWidth(width);
					}
				}
			} catch (RuntimeException e) {
				log.warn("Ignore bad column width preference " + entry);
			}
		}
	}
}
