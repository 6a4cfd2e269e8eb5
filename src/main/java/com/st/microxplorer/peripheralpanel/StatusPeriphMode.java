/*
 * Builds a read-only HTML summary of a peripheral's set modes and reports how available the
 * peripheral still is. updateMode resets the diagnostic set and the shared text buffer, lets
 * updateModes walk the mode tree and append to text, then writes text into the pane. getStatus
 * then classifies the leaf modes, and only FULLY_DISABLED or PARTLY_DISABLED adds a diagnostic
 * line.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.plugin.IPluginColorsManager;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;

/**
 * Mode panel used only for the STATUS of a peripheral:
 * shows the set modes of the peripheral as HTML text
 */
class StatusPeriphMode extends PeriphMode {

	JTextPane statusPane;
	private final static String newline = "\n";
	Set<String> diagnostic;
	
  	String text = "";

	/*********************************************************************************************************************/
  	/********* Constructor(s) ********************************************************************************************/
	/*********************************************************************************************************************/
	public StatusPeriphMode(IP periph, IPluginColorsManager colors) {
		super(periph, colors);
		setBackground(backGroundColor);
		statusPane = new JTextPane();
		statusPane.setEditable(false);
		statusPane.setContentType("text/html");
		// Makes the HTML pane use the component's font and colours instead of the HTML defaults.
		statusPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		add(statusPane);
		diagnostic = new HashSet<>();
	}



	/*********************************************************************************************************************/
	/********* public Method(s) ******************************************************************************************/
	/*********************************************************************************************************************/
	
	@Override
    public Dimension getPreferredSize() {
        return statusPane.getPreferredSize();
	}

	
	@Override
	public void changeWidth(int newWidth) {
		// Keeps the pane no smaller than the size its current HTML content needs.
		statusPane.setMinimumSize(statusPane.getPreferredSize());
	}

	@Override
	public void cleanUp() {
		diagnostic.clear();
	}

	@Override
	public modeStatus updateMode() {
		diagnostic.clear();
		statusPane.setBackground(backGroundColor);
		// updateModes only appends, so the buffer must be emptied here or each refresh would
		// repeat the previous text.
		text = "";
		updateModes(ip.getModes(),ip.getInstanceName(),0);
		statusPane.setText(text);
		// Resizes after the text is set because getPreferredSize comes from the pane, whose size
		// depends on its content.
		setSize(getPreferredSize());
		modeStatus status = getStatus(ip.getLeafModes());
		// AVAILABLE needs no diagnostic entry, so it has no case.
		switch (status) {
		case FULLY_DISABLED:
			diagnostic.add(ip.getShortDescription()+": No Longer available (see Pinout view)");
			break;
		case PARTLY_DISABLED:
			diagnostic.add(ip.getShortDescription()+": Partially available (see Pinout view)");
		break;
		}
		return status;
	}
	
	/**
	 * An editable leaf that is unavailable, or a non-editable one that is enabled but unavailable,
	 * clears fullyAvailable. Example: an editable available leaf plus an enabled, unavailable,
	 * non-editable leaf gives PARTLY_DISABLED. With no editable leaf, including an empty list, the
	 * result is FULLY_DISABLED.
	 */
	private modeStatus getStatus(List<Mode> modes) {
		boolean editable = false;
		boolean fullyAvailable = true;
		for (Mode lmode : modes) {
			if (lmode.isEditable()) {
				editable=true;
				if (lmode.isAvailable()==false) {
					fullyAvailable=false;
				}
			} else {
				if (lmode.isEnabled()&&(lmode.isAvailable()==false)) {
					fullyAvailable=false;
				}				
			}
		}
		if (editable==true) {
			if (fullyAvailable) {
				return modeStatus.AVAILABLE;
			} else {
				return modeStatus.PARTLY_DISABLED;
			}
				
		} else {
			return modeStatus.FULLY_DISABLED;
		}
	}
	/**
	 * Appends to text. Nodes recurse with indent increased by 4 and an empty caller; each indent
	 * step is one &nbsp;.
	 */
	private void updateModes(List<Mode> modes, String caller, int indent) {
		int cpt=0; // set modes counter at this recursion level
		int cptnode=0; // Node counter only at the recurse level

		boolean stillAvailable = false;
		for (Mode lmode : modes) {
			if (lmode.isForeFatherMode()==true) { // Node test

				if (lmode.isSet()) { // only when a mode is set, the submodes are registered to print it in the status panel
					// Adds a break only when an entry was already written at this level.
					if ((cptnode>0)||(cpt>0)) text += "<br>";

					text += 	"<u>"+lmode.getName()+"</u>";
					cptnode++;
					updateModes(lmode.listOfSubmodes,"",indent+4); // recursive call
				}
			} else if (lmode.isFatherMode()) {
				if (lmode.isSet()) {
					// Nested calls pass an empty caller, so their first entry starts on a new line
					// below the underlined node name.
					if ((cpt>0)||(caller.isEmpty())||((cpt==0)&&(cptnode>0))) text += "<br>";
					String spaces = "";
					int i;
					// Example: indent 4 gives four &nbsp; before the entry.
					for ( i = 0; i < indent; i++ ) spaces +="&nbsp;";
					String modestatus="";
					if (lmode.isBoolean()==true) {
						if (lmode.isShrunk()) {
							modestatus = "<b>"+lmode.getSubMode(0).getShrunkName()+"</b>: Set";
						} else {
							modestatus = "<b>"+lmode.getName()+"</b>: Set";							
						}
					} else {
						// A set, non-boolean mode is expected to have a current submode here.
						modestatus = "<b>"+lmode.getName()+"</b>:"+lmode.getCurrentSubmode().getName();						
					}
					text += spaces+modestatus;
					cpt++;
					stillAvailable = true;
				}  else  {
					if (stillAvailable==false) stillAvailable=lmode.isEditable();
				}
			}
		}
	}
	
	@Override
	public Set<String> getDiagnostic() {
		return diagnostic;
	}

	@Override
	public boolean isSet() {
		return ip.isUsed();
	}
}
