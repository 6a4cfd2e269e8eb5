/*
 * The tabbed output area: it holds the MCU selection results, the text output log, and optional
 * compatible-MCU, help and DDR interactive-log tabs. The constructor adds "MCUs Selection" at
 * index 0 and "Output" at index 1, and registers the output log as MxSystem's shared output. The
 * help and DDR panes are created up front but become tabs only when their display methods are
 * called. printMessage routes text by severity and brings the Output tab forward for errors and
 * warnings. propertyChange does the same when the output log reports ImportCompleted.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.stobjects.STScrollPane;
import com.st.microxplorer.util.IOutputUI;
import com.st.microxplorer.util.ImportTextPane;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class OutputsTabPane extends JTabbedPane implements PropertyChangeListener {

	static final Logger log = Logger.getLogger(OutputsTabPane.class.getName());

	private STScrollPane helpScrollPane;
	private boolean helpAsDialog;
	private STScrollPane mcuselectionScrollPane;
	private STScrollPane outputScrollPane;
	private STScrollPane pinoutCompatibleScrollPane;
	private STScrollPane ddrLogScrollPane;

	MainPanel mainPanel;

	ImportTextPane outputLogPane = null;
	ImportTextPane ddrLogPane = null;

	/**
	 * A DDR log line containing this prefix is printed through the optional-message path instead
	 * of as a plain message.
	 */
	static final String DDR_HOST_TO_TARGET_MSG = "Host     >"; 

	String htmlHeader = "";
	String htmlFooter = "";
	int FONT_SIZE = 13;

	OutputsTabPane(MainPanel parentPanel) {
		McuScanResultList scanResultList = new McuScanResultList(parentPanel);
		mcuselectionScrollPane = new STScrollPane(scanResultList);
		addTab("MCUs Selection", mcuselectionScrollPane);
		mainPanel = parentPanel;
		outputLogPane = new ImportTextPane(mainPanel.getFrame(), true);
		// From here on, output sent through MxSystem goes to this pane.
		MxSystem.setOutput(outputLogPane);
		outputLogPane.addPropertyChangeListener(this);

		outputScrollPane = new STScrollPane(outputLogPane);
		addTab("Output", outputScrollPane);

		ddrLogPane = new ImportTextPane(mainPanel.getFrame(), true);
		ddrLogPane.addPropertyChangeListener(this);
		ddrLogScrollPane = new STScrollPane(ddrLogPane);
		// Created empty; it becomes a tab only after displayHelpInModelessDialog(false).
		helpScrollPane = new STScrollPane();
	}

	/**
	 * Acts only if a compatible tab already exists, replacing it with an empty list appended as
	 * the last tab.
	 */
	public void resetCompatibleTab() {
		if (pinoutCompatibleScrollPane != null) {
			remove(pinoutCompatibleScrollPane);
			pinoutCompatibleScrollPane = new STScrollPane(new CompatibleMcuListUI());
			addTab("Compatible MCUs", pinoutCompatibleScrollPane);
		}
	}

	/**
	 * The new compatible list is always appended at the end, after the previous one is removed if
	 * it existed.
	 */
	public void updateCompatibleTab(CompatibleMcuListUI resultList) {
		if (pinoutCompatibleScrollPane != null)
			remove(pinoutCompatibleScrollPane);
		pinoutCompatibleScrollPane = new STScrollPane(resultList);
		addTab("Compatible MCUs", pinoutCompatibleScrollPane);
	}

	public boolean isHelpAsDialog() {
		return helpAsDialog;
	}

	/**
	 * true removes the help tab and false adds it, so the flag reports whether help is shown
	 * outside this pane.
	 */
	public void displayHelpInModelessDialog(boolean status) {
		helpAsDialog = status;
		if (helpAsDialog)
			remove(helpScrollPane);
		else
			addTab("Help", helpScrollPane);
	}

	public void showMcuSelection() {
		setSelectedComponent(mcuselectionScrollPane);
	}

	public void showPinoutCompatible() {
		setSelectedIndex(indexOfComponent(pinoutCompatibleScrollPane));
	}

	public void showHelpTag(String string) {
	}

	/**
	 * Keeps the four fixed scroll panes: help, MCU selection, output and DDR log. Every other
	 * scroll pane, such as the compatible-MCU list, and every non-scroll component is removed.
	 */
	public void reset() {
		// walk backwards so removing a tab does not skip the next one
		for (int i = getTabCount() - 1; i >= 0; i--) {
			Component comp = getComponent(i);
			if (comp instanceof STScrollPane) {
				STScrollPane scrollpane = (STScrollPane) comp;
				if ((scrollpane != helpScrollPane) && (scrollpane != mcuselectionScrollPane)
						&& (scrollpane != outputScrollPane) && (scrollpane != ddrLogScrollPane)) {
					remove(scrollpane);
				}
			} else
				remove(comp);
		}
	}

	public IOutputUI getOutputManager() {
		return outputLogPane;
	}

	public void printMessage(int indent, String msg, int typeofMsg) {
		// 0 = error, 1 = warning, 2 = plain message
		if (isVisible()) {
			// Errors and warnings switch to the Output tab only while the pane is visible; plain
			// messages never change the selection.
			if ((typeofMsg == 0) || (typeofMsg == 1)) {
				setSelectedIndex(indexOfComponent(outputScrollPane));
			}
		}
		// The indent is set even for a type outside 0 to 2, and such a type then prints nothing
		// because the switch has no default.
		outputLogPane.setIndent(indent);
		switch (typeofMsg) {
		case 2:
			outputLogPane.printMessage(msg);
			break;
		case 1:
			outputLogPane.printWarning(msg);
			break;
		case 0:
			outputLogPane.printError(msg);
			break;

		}
	}

	public void setOutTabVisible() {
		// Index 1 is the Output tab, as ordered in the constructor.
		setSelectedIndex(1);
		setVisible(true);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events from the DDR log pane arrive here too, but only the output log's ImportCompleted
		// has any effect.
		if (evt.getSource() == outputLogPane) {
			if (evt.getPropertyName().equals("ImportCompleted")) {
				mainPanel.showOutputTab(true);
				setSelectedIndex(indexOfComponent(outputScrollPane));
			}
		}

	}

	public STScrollPane getOutputScrollPane() {
		return outputScrollPane;
	}

	/**
	 * Replaces the reference used by printMessage, propertyChange and reset, but does not change
	 * which component the Output tab shows.
	 */
	public void setOutputScrollPane(STScrollPane outputScrollPane) {
		this.outputScrollPane = outputScrollPane;
	}

	public void displayDdrLogOutputPanel(boolean status) {
		if (status == false)
			remove(ddrLogScrollPane);
		else
			addTab("DDR Interactive logs", ddrLogScrollPane);
	}

	public void printDdrInteractiveLogMessage(String msg) {
		// Selects the DDR tab before printing, whatever kind of line follows.
		setSelectedIndex(indexOfComponent(ddrLogScrollPane));
		if (msg.contains(DDR_HOST_TO_TARGET_MSG)) {
			// The flag is turned on only around this one call at level 4 and then cleared, so
			// later lines print normally.
			ddrLogPane.setOptionalMessageFlag(true);
			ddrLogPane.optionalMessage(4, msg);
			ddrLogPane.setOptionalMessageFlag(false);
		} else {
			ddrLogPane.printMessage(msg);
		}

	}

}
