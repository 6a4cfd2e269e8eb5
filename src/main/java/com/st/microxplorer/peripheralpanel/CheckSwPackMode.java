package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.ctxdoc.ICtxDocContext;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.SwPackModeDescription;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.IPluginColorsManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Implements the check box for Third Parties S/W packs
 */
class CheckSwPackMode extends SwPackMode implements ActionListener, ICtxDocContext {

	private static final Logger LOGGER = Logger.getLogger(CheckSwPackMode.class.getName());
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every instance and keyed by check box; cleanUp removes only the calling instance's
	 * entry.
	 */
	private static final HashMap<JCheckBox, String> MAP = new HashMap<>();

	private final JCheckBox checkMode;
	/**
	 * Mode name
	 */
	private final String modeName;

	/**
	 * Constructor. Creates the checkbox and its label
	 * 
	 * @param mode where the computation of the mode name is done
	 */
	public CheckSwPackMode(Mode mode, IPluginColorsManager colorsMngr, ThirdPartySw ip,
			SwPackModeDescription description) {
		// tp, description, cClass, cBundle and labelName are inherited fields filled here.
		super(mode, colorsMngr);
		tp = ip;
		this.description = description;

		this.setBackground(backGroundColor);
		cClass = description.getPdscClass();
		cBundle = description.getBundle();
		modeName = mode.getName();
		// The display text and labelName go through unnormalize; the raw modeName is kept as the
		// map value and the pack key.
		String checkBoxName = unnormalize(modeName);
		checkMode = new JCheckBox(checkBoxName);
		checkMode.setOpaque(true);
		checkMode.setBackground(backGroundColor);
		checkMode.setEnabled(true);
		add(checkMode);

		checkMode.addActionListener(this);

		labelName = unnormalize(modeName);
		// The entry lets actionPerformed and updateMode find the pack key until cleanUp removes
		// it.
		MAP.put(checkMode, modeName);
		LOGGER.debug(modeName);
	}

	public String getModeName() {
		return modeName;
	}

	/**
	 * states whether the checkbox is checked
	 * 
	 * @return boolean state
	 */
	public boolean isChecked() {
		return checkMode.isSelected();
	}

	public JCheckBox getCheckMode() {
		return checkMode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The pack's checked state is updated on every click, even when bActionEnabled is false,
		// and before the deferred model change.
		if (MAP.containsKey(checkMode)) {
			String selectedModeName = MAP.get(checkMode);
			tp.setChecked(selectedModeName, checkMode.isSelected());
		}
		if (bActionEnabled) {
			final Component root = SwingUtilities.getRootPane(this);
			if (root != null) {
				root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					doAction();
					if (root != null) {
						root.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			});
		}
	}

	/**
	 * Checking sets sub mode 0 of the mode, and unchecking disables it.
	 */
	private void doAction() {
		if (checkMode.isSelected()) {

			mode.getSubMode(0).setMode();
		} else {
			mode.getSubMode(0).disable();
		}
	}

	@Override
	public void changeWidth(int newWidth) {
	}

	@Override
	public void cleanUp() {
		// Only this box's entry is removed; the action listener stays attached.
		MAP.remove(checkMode);

	}

	@Override
	public modeStatus updateMode() {
		// Status starts as SET, and each later check can only lower it to NOT_ENABLED or
		// FULLY_DISABLED.
		modeStatus status = modeStatus.SET;
		boolean set = true;
		boolean checkResult = true;
		// Null once this instance's cleanUp has removed its entry.
		String checkModeName = MAP.get(checkMode);
		Mode smode = mode.getCurrentSubmode();
		// With no current sub mode the box is cleared; with one, the box is checked only if the
		// pack reports the name checked, and otherwise its selection is left as it was.
		if (smode == null) {
			checkMode.setSelected(false);
			status = modeStatus.NOT_ENABLED;
			set = false;
		} else {
			if (tp.isChecked(checkModeName)) {
				checkMode.setSelected(true);
			} else {
				status = modeStatus.NOT_ENABLED;
				set = false;
			}
		}

		if (tp != null) {
			List<String> peripherals = tp.getPeripherals();

			// Any listed peripheral found on the MCU with no set modes makes the pack
			// FULLY_DISABLED; names the MCU does not know are skipped.
			for (String peripheral : peripherals) {

				IP currentIp = MxSystem.getMxMcu().getIpByName(peripheral);
				if (currentIp != null) {
					if (currentIp.getModesSet().isEmpty()) {
						status = modeStatus.FULLY_DISABLED;
					}
				}
			}

			// The semaphore is set exactly when this mode counted as set, and this happens before
			// checkCondition runs.
			if (set == false) {
				tp.resetSemaphore();
				semIsSet = false;
			} else {
				tp.setSemaphore();
				semIsSet = true;
			}

			checkResult = tp.checkCondition();

			if (checkResult == false) {
				status = modeStatus.FULLY_DISABLED;

				String diagnostic = tp.getDiagnostic();

				if (!diagnostic.isEmpty()) {
				}

			}
		}
		// Only the text color marks a fully disabled box; the box itself stays enabled.
		if (status == modeStatus.FULLY_DISABLED) {
			checkMode.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
		} else {
			// Non-disabled boxes use the default check box text color.
			checkMode.setForeground(UIManager.getColor("CheckBox.foreground"));
		}
		return status;
	}

	@Override
	public Set<String> getDiagnostic() {
		// Always an empty, immutable set.
		return Collections.emptySet();
	}

	@Override
	public boolean isSet() {
		// Delegates to the mode and ignores the pack's checked state that updateMode uses.
		return mode.isSet();
	}

	@Override
	public String getCtxTitle(JComponent c) {
		LOGGER.debug(labelName);
		return labelName;
	}

	@Override
	public String getCtxShortDesc(JComponent c) {
		return getFirstExtract();
	}

	@Override
	public String getCtxExtDesc(JComponent c) {
		return getSecondExtract();
	}

	@Override
	public String getCtxMcuName(JComponent c) {
		return MxSystem.getMxMcu().getName();
	}

	@Override
	public String getCtxMcuFamily(JComponent c) {
		return MxSystem.getMxMcu().getFamily();
	}

	@Override
	public Boolean doesMcuHasIp(JComponent c, String ip) {
		// Returns true for any ip.
		return true;
	}

	@Override
	public String getCtxDiagnostic(JComponent c) {
		return "";
	}

	@Override
	public SortedMap<String, TechDoc> getCtxDoc(JComponent c) {
		TechDoc doc;
		// Each extract becomes a TechDoc keyed by its "display" value, so the TreeMap sorts by
		// display name and a repeated name keeps the last entry; an empty list gives an empty map.
		TreeMap<String, TechDoc> localdocsMap = new TreeMap<>();
		List<Map<String, String>> linkList = getDocExtract();

		if (linkList.isEmpty()) {
			LOGGER.debug("No docs");
		} else {
			for (Map<String, String> map : linkList) {
				doc = new TechDoc();

				LOGGER.debug(map.get("display"));
				LOGGER.debug(map.get("index"));
				LOGGER.debug(map.get("reference"));
				LOGGER.debug(map.get("type"));

				doc.setType(map.get("type"));
				doc.setDisplayName(map.get("display"));
				doc.setURL(map.get("reference"));
				doc.setTitle(map.get("display"));

				localdocsMap.put(map.get("display"), doc);
			}
		}
		return localdocsMap;
	}
}
