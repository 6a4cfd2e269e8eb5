/*
 * Implements the "Cryptography" extended filter, which keeps MCUs that have at least one
 * cryptographic peripheral and can narrow them to one chosen peripheral name. getPanel builds a
 * combo box whose choice is written to the shared DbMcus as a one-element set, or an empty set for
 * "any". updateControls refills the combo from the database's selectable peripherals and restores
 * the stored choice, using m_updateControlsInProgress so that the repopulation does not feed back
 * into the database. isMatching and isAvailable read the same per-filter map from
 * McuExtendedFiltersManager, and propertyChange reacts to DbMcus events, including a "Reset" event
 * that clears the filter.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.ExtendedFilter;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Extended filter selecting MCUs by their cryptographic peripherals
 */
public class McuCryptoFilter extends ExtendedFilter implements PropertyChangeListener {

	static final Logger log = Logger.getLogger(McuCryptoFilter.class.getName());

	private JComboBox m_IpComboBox;

	public static final String FILTER_IP = "IP";

	/**
	 * Sentinel placed first in the combo box; choosing it stores an empty set, which isMatching
	 * treats as no constraint on the peripheral name.
	 */
	public static final String ANY_VALUE = "any";

	/**
	 * Filter names whose database keys reset() clears; only the IP filter exists here.
	 */
	String[] filtersArray = new String[] { FILTER_IP };

	public McuCryptoFilter() {
		super(true);
	}

	public DbMcus getDB() {
		return DbMcus.getDbManager();
	}

	@Override
	public String getName() {
		return "Cryptography";
	}

	@Override
	public JPanel getPanel() {

		JPanel panel = createPanel();

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.LINE_START;
		c.weightx = 0.5;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, 5, 0, 0);

		JLabel ipLabel = new JLabel("IP");
		c.gridx = 0;
		c.gridy = 0;
		m_controlsPanel.add(ipLabel, c);

		m_IpComboBox = new JComboBox<String>();
		m_IpComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// updateControls clears and refills the combo, which fires action events; without
				// this guard each refill would post a filter change back to the database.
				if (m_updateControlsInProgress)
					return;

				Set<Object> filterValues = new LinkedHashSet<Object>();

				Object selection = m_IpComboBox.getSelectedItem();
				// The stored set holds at most one name, so isMatching only ever reads its first
				// element.
				if (!selection.equals(ANY_VALUE))
					filterValues.add(selection);
				String key = getKeyFromFilter(FILTER_IP);

				// The update is bracketed by startFiltering and stopFiltering on the same key, in
				// the same order reset() uses.
				getDB().startFiltering(key);
				getDB().setExtendedFilter(key, filterValues);
				getDB().stopFiltering(key);
			}
		});

		c.gridx = 1;
		c.gridy = 0;
		m_controlsPanel.add(m_IpComboBox, c);

		updateControls();
		return panel;
	}

	@Override
	public boolean isAvailable() {

		List<McuInfo> listAvailableMcus = new ArrayList<McuInfo>();

		// Get all MCUs matching current selection
		List<McuInfo> listMcus = getDB().getFilteredMcus();

		// Get current status of this filter
		Map<String, Set<Object>> filterMap = McuExtendedFiltersManager.getFilterMap(this);

		// Build what is available considering this filter
		for (McuInfo mcu : listMcus) {
			// isMatching rejects MCUs without crypto peripherals even when "any" is selected, so
			// this returns true only if some currently filtered MCU has at least one.
			if (isMatching(mcu, filterMap))
				listAvailableMcus.add(mcu);
		}
		return (!listAvailableMcus.isEmpty()); // true if the filter is not empty
	}

	/**
	 * Get list of crypto peripherals name from a list of peripherals
	 */
	static public List<String> getCryptoIpListFromPeriphsList(List<PeriphInfo> periphsList) {

		List<String> cryptoIpList = new ArrayList<String>();

		for (PeriphInfo periph : periphsList) {

			// String.matches needs the whole name to match an alternative: "RNG" and "TRNG" match
			// through ".*RNG" and "DES3" through "DES.*", but "SHA1" and "AES2" do not. contains()
			// drops duplicate names before sorting.
			if (periph.getName().matches("AES|CRYP|DES.*|HASH|HMAC|MD5|.*RNG|SHA") && !cryptoIpList.contains(periph.getName())) {
				cryptoIpList.add(periph.getName());
			}
		}
		Collections.sort(cryptoIpList);
		return cryptoIpList;
	}

	@Override
	public void updateControls() {

		if (m_updateControlsInProgress)
			return;
		m_updateControlsInProgress = true;

		super.updateControls();

		Map<String, Set<Object>> filterMap = McuExtendedFiltersManager.getFilterMap(this);

		List<String> cryptoIpList = getCryptoIpListFromPeriphsList(getDB().getSelectablePeripherals());

		// The list is rebuilt from scratch with "any" first, followed by the alphabetically sorted
		// names, so the first position always means no constraint.
		m_IpComboBox.removeAllItems();
		m_IpComboBox.addItem(ANY_VALUE);
		for (String cryptoIp : cryptoIpList)
			m_IpComboBox.addItem(cryptoIp);

		// Update crypto IP filter
		Set<Object> filterValues = filterMap.get(getKeyFromFilter(FILTER_IP));
		// Only the first stored value is restored as the selection; with no stored value the combo
		// stays on whichever item it selected while being filled.
		if (filterValues != null && !filterValues.isEmpty()) {
			Iterator it = filterValues.iterator();
			m_IpComboBox.setSelectedItem(it.next());
		}

		// The flag is cleared last so that the whole rebuild, including setSelectedItem, runs
		// under the guard.
		m_updateControlsInProgress = false;
	}

	@Override
	public boolean isMatching(Object item, Map<String, Set<Object>> filterMap) {

		if (!(item instanceof McuInfo)) {
			log.error("unexpected object type: " + item.toString());
			return false;
		}
		McuInfo mcu = (McuInfo) item;

		// get crypto IPs present in the MCU
		List<String> cryptoIpList = getCryptoIpListFromPeriphsList(mcu.getPeriphsInfo());

		// If there aren't any, then that's a no brainer
		if (cryptoIpList.isEmpty())
			return false;

		// Check all filter conditions in the filter map
		for (String key : filterMap.keySet()) {
			Set<Object> filterValues = filterMap.get(key);
			String requestedIp = null;

			switch (getFilterFromKey(key)) {

			case FILTER_IP:
				// A missing or empty set for this key means "any" and does not reject the MCU.
				if (filterValues == null || filterValues.isEmpty())
					continue;
				Iterator it = filterValues.iterator();
				requestedIp = (String) it.next();
				// Example: an MCU with AES and RNG passes when "AES" is requested and fails when
				// "HASH" is requested.
				if (!cryptoIpList.contains(requestedIp))
					return false;
				break;
			// Keys for other filters are ignored, so only the IP key can reject an MCU here.
			default:
				// noop
			}
		}

		return true; // MCU matches filter
	}

	@Override
	public void reset() {
		// The manager's map is cleared first, then an empty set is posted to the database for each
		// key, so both views agree on "no constraint".
		McuExtendedFiltersManager.resetFilterMap(this);

		Set<Object> filterValues = new LinkedHashSet<Object>();

		// Reset all filters (if any) used by this extended filter
		for (String filter : filtersArray) {
			String key = getKeyFromFilter(filter);
			getDB().startFiltering(key);
			getDB().setExtendedFilter(key, filterValues);
			getDB().stopFiltering(key);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getSource() instanceof DbMcus) {
			if (log.isDebugEnabled()) {
				log.debug("event from DbMcus: " + evt.getPropertyName() + ", old=" + evt.getOldValue() + ", new="
						+ evt.getNewValue());
			}
			// A "Reset" old value disables the filter and clears its values before the controls
			// are rebuilt; every other DbMcus event only rebuilds the controls.
			if (evt.getOldValue().equals("Reset")) {
				setEnabled(false);
				reset();
			}
			updateControls();
		}
	}

}
