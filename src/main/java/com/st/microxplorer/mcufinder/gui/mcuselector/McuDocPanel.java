/*
 * Makes the generic DocPanel show MCU documents: it passes the given docs map to the parent and
 * supplies the document list from DbMcusDocs.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.db.DbMcusDocs;
import com.st.microxplorer.mcufinder.gui.selector.DocPanel;

import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class McuDocPanel extends DocPanel {

	static final Logger log = Logger.getLogger(McuDocPanel.class.getName());

	public McuDocPanel(TreeMap<String, String> docsMap) throws BadLocationException {
		super(docsMap);
	}

	@Override
	protected ArrayList<TechDoc> getDocsList() {
		return DbMcusDocs.getMcusDocsList();
	}
}
