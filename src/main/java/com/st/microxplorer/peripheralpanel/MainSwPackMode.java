/*
 * Header row for a software pack in the peripheral panel: a bold, opaque label showing the given
 * name on the shared background colour. Its mode and contextual methods do nothing or return fixed
 * values: updateMode returns null, getDiagnostic returns an empty set, isSet returns false,
 * doesMcuHasIp returns true and the contextual getters return null, so callers must handle those
 * results.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.plugin.PluginViewConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Set;
import java.util.SortedMap;

import javax.swing.JComponent;
import javax.swing.JLabel;

class MainSwPackMode extends SwPackMode implements ActionListener, PluginViewConstants {

	private static final long serialVersionUID = 1L;
	private JLabel label;

	public MainSwPackMode(String name, IPluginColorsManager colorsMngr) {
		super(colorsMngr);

		// Sets the name field inherited from SwPackMode to the name shown on the label.
		labelName=name;

		label=new JLabel(name);
		label.setOpaque(true);
		label.setBackground(backGroundColor);
		setBackground(backGroundColor);

		// Bold version of the label's own font, keeping its family and size.
		Font font = new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize());

		label.setFont(font);

		add(label);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void changeWidth(int newWidth) {
	}

	@Override
	public void cleanUp() {

	}

	/**
	 * Returns null rather than a status, so a caller that switches on the result must check for
	 * null first.
	 */
	@Override
	public PeriphMode.modeStatus updateMode() {
		return null;
	}

	@Override
	public Set<String> getDiagnostic() {
		return Collections.emptySet();
	}

	@Override
	public boolean isSet() {
		return false;
	}


	// Contextual API

	@Override
	public String getCtxTitle(JComponent c) {
		return null;
	}

	@Override
	public String getCtxShortDesc(JComponent c) {
		return null;
	}

	@Override
	public String getCtxExtDesc(JComponent c) {
		return null;
	}

	@Override
	public String getCtxMcuName(JComponent c) {
		return null;
	}

	@Override
	public String getCtxMcuFamily(JComponent c) {
		return null;
	}

	/**
	 * Reports that the MCU has any IP asked about, whatever the component or name.
	 */
	@Override
	public Boolean doesMcuHasIp(JComponent c, String ip) {
		return true;
	}

	@Override
	public String getCtxDiagnostic(JComponent c) {
		return null;
	}

	@Override
	public SortedMap<String, TechDoc> getCtxDoc(JComponent c) {
		return null;
	}




}
