/*
 * Shows a peripheral mode as a check box with a label, keeps it in step with the mode model, and
 * writes the user's clicks back to it. The constructor builds the panel and stores the name of sub
 * mode 0 as the value to set. updateMode reads the current sub mode, the enabled state and the
 * availability, and from them sets the selection, tooltips and colors and returns a modeStatus. A
 * click runs doAction later on the event thread under a wait cursor, and cleanUp detaches the
 * listener.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.util.MXGuiUtils;
import com.st.microxplorer.util.RulesEngine;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class implements the CheckBox management for the Generic Peripheral GUI
 * 
 */
class CheckPeriphMode extends PeriphMode implements ActionListener {

	/**
	 * Selected exactly when the mode has a current sub mode after updateMode; doAction reads its
	 * selection to decide what to write.
	 */
	JCheckBox checkMode;
	JLabel label;
	JPanel panel;
	/**
	 * Passed to mode.setSubmode when the user checks the box.
	 */
	String enableValue;

	// Diagnostic labels for disable reason
	Set<String> diagnostic;

	public CheckPeriphMode(Mode mode, IPluginColorsManager colorsMngr) {
		super(mode, colorsMngr);

		this.setBackground(backGroundColor);
		panel = new JPanel();
		diagnostic = new HashSet<String>();

		// In both branches the check box itself gets no text; only the label shows a name, taken
		// from sub mode 0 for a shrunk mode.
		if (mode.isShrunk()) {
			checkMode = new JCheckBox();
			label = new JLabel(mode.getSubMode(0).getShrunkName());
		} else {
			checkMode = new JCheckBox();
			label = new JLabel(mode.getName());

		}

		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		panel.add(checkMode);
		panel.add(label);
		panel.setOpaque(true);
		panel.setBackground(backGroundColor);
		label.setBackground(backGroundColor);
		checkMode.setBackground(backGroundColor);
		// The first sub mode of Check is the "enable" one
		enableValue = mode.getSubMode(0).getName();
		add(panel);

		checkMode.addActionListener(this);
	}

	public boolean isChecked() {
		return checkMode.isSelected();
	}

	@Override
	public boolean isSet() {
		Mode smode;

		// True exactly when the mode has a current sub mode, whatever the check box shows.
		smode = mode.getCurrentSubmode();
		if (smode != null) {
			return true;
		} else
			return false;

	}

	@Override
	public String getToolTipText() {
		return checkMode.getToolTipText();
	}

	@Override
	public modeStatus updateMode() {
		boolean modeEnable;
		boolean available;
		String tooltipText;

		// Italic is removed first so that only the NOT_ENABLED branch below reapplies it.
		diagnostic.clear();
		setItalic(label, false);
		Mode smode;

		// setSelected fires no ActionEvent, so mirroring the model here does not call back into
		// doAction.
		smode = mode.getCurrentSubmode();
		if (smode == null) {
			checkMode.setSelected(false);
		} else {
			checkMode.setSelected(true);
		}

		// Enabled comes from sub mode 0, the enable one, while availability comes from the mode
		// itself.
		modeEnable = mode.getSubMode(0).isEnabled();
		available = mode.isAvailable();
		checkMode.setEnabled(modeEnable);
		label.setEnabled(modeEnable);

		// Diagnostic label
		String dg = "";
		// Entries are joined with an italic "or/and" break, so {A, B} gives "A<i>
		// or/and<br></i>B", in set iteration order; the field is replaced by the mode's own set.
		if (!modeEnable || !available) {

			diagnostic = mode.getDiagnostic();
			for (Iterator<String> itBlock = diagnostic.iterator(); itBlock.hasNext();) {
				String block = itBlock.next();
				dg += block;
				if (itBlock.hasNext()) {
					dg += "<i> or/and<br></i>";
				}
			}
		}

		// Enabled and available gives AVAILABLE or SET, enabled but unavailable gives
		// FULLY_DISABLED, and not enabled gives NOT_ENABLED.
		if (modeEnable) {
			if (available) {

				tooltipText = RulesEngine.getDiagnostic(mode);
				// An empty rules diagnostic clears all three tooltips; otherwise the text is
				// wrapped in html and the label takes the icon for RulesEngine.getResult().
				if (tooltipText.isEmpty()) {
					panel.setToolTipText(null);
					label.setToolTipText(null);
					checkMode.setToolTipText(null);
				} else {
					tooltipText = "<html>" + tooltipText + "</html>";
					panel.setToolTipText(tooltipText);
					label.setToolTipText(tooltipText);
					checkMode.setToolTipText(tooltipText);
					label.setIcon(MXGuiUtils.getIcon(RulesEngine.getResult()));

				}
				panel.setBackground(backGroundColor);

				if (mode.getCurrentSubmode() == null)
					return modeStatus.AVAILABLE;
				else {
					return modeStatus.SET;

				}
			} else {

				tooltipText = "<html><b>" + checkMode.getText() + "</b> conflict with:<br>" + dg + "</html>";
				panel.setToolTipText(tooltipText);
				label.setToolTipText(tooltipText);
				label.setForeground(STGraphicChart.BlackFG.getColor());
				checkMode.setToolTipText(tooltipText);
				// The box is disabled here even though sub mode 0 is enabled, so the conflicting
				// mode cannot be toggled.
				checkMode.setEnabled(false);
				panel.setBackground(colorsMgr.getColor("PeriphUnvailableColor"));
				return modeStatus.FULLY_DISABLED;
			}
		} else {
			tooltipText = "<html><b>" + label.getText() + "</b> Disabled:<br>" + dg + "</html>";
			panel.setBackground(backGroundColor);
			panel.setToolTipText(tooltipText);
			label.setToolTipText(tooltipText);
			setItalic(label, true);
			checkMode.setToolTipText(tooltipText);
			return modeStatus.NOT_ENABLED;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// When the inherited bActionEnabled flag is false, the click changes only the box and
		// never reaches the model.
		if (bActionEnabled) {
			final Component root = SwingUtilities.getRootPane(this);
			if (root != null)
				root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The work runs on a later event-queue turn, after this handler has returned, and the
			// cursor is restored when it finishes.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					doAction();
					if (root != null)
						root.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
	}

	@Override
	public Set<String> getDiagnostic() {
		return diagnostic;
	}

	private void doAction() {
		// Availability is checked when the deferred action runs, not at the click.
		if (mode.isAvailable()) {
			if (checkMode.isSelected()) {

				mode.setSubmode(enableValue);
			} else {
				disableMode();
			}
		} else {
			// Restore initial value
			checkMode.setSelected(!checkMode.isSelected());

		}
	}

	@Override
	public void cleanUp() {
		checkMode.removeActionListener(this);
		diagnostic.clear();
	}

	@Override
	public void changeWidth(int newWidth) {
	}

}
