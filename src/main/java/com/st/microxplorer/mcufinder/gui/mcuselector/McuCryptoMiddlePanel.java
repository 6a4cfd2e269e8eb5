/*
 * Shows a four-line text summary for the Cryptography filter, stacked in a GridBagLayout.
 * refresh() fills the first three lines: whether the filter is available, how many MCUs the
 * database currently filters, and the crypto peripheral names found among the selectable
 * peripherals. The fourth line lists the crypto peripherals of the MCU chosen in a ResultTable and
 * changes only on that table's selection events. Both DbMcus events and ResultTable events arrive
 * through propertyChange, and each of them calls refresh().
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.ExtendedFilter;
import com.st.microxplorer.mcufinder.db.ExtendedMiddlePanel;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.selector.ResultTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * Holds the filter crypto middle panel
 */
@SuppressWarnings("serial")
public class McuCryptoMiddlePanel extends ExtendedMiddlePanel implements PropertyChangeListener {

	static final Logger log = Logger.getLogger(McuCryptoMiddlePanel.class.getName());

	/**
	 * Rows 0 to 3, in order: availability, MCU count, crypto peripheral list, selected MCU.
	 */
	private JLabel m_label1;
	private JLabel m_label2;
	private JLabel m_label3;
	private JLabel m_label4;

	public DbMcus getDB() {
		return DbMcus.getDbManager();
	}

	public McuCryptoMiddlePanel() {
		super();

		setName("Crypto Summary");

		setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.LINE_START;
		c.weightx = 0.5;
		c.gridwidth = 1;

		c.gridx = 0;
		c.gridy = 0;
		// Only the left inset is set, scaled by STGuiConst, and the same constraints object is
		// reused for every row.
		c.insets = new Insets(0, STGuiConst.resizeInt(5.0), 0, 0);
		m_label1 = new JLabel("");
		add(m_label1, c);

		c.gridx = 0;
		c.gridy = 1;
		m_label2 = new JLabel("");
		add(m_label2, c);

		c.gridx = 0;
		c.gridy = 2;
		m_label3 = new JLabel("");
		add(m_label3, c);

		c.gridx = 0;
		c.gridy = 3;
		m_label4 = new JLabel("");
		add(m_label4, c);

	}

	@Override
	public void refresh() {

		// The line is left unchanged when no filter is registered for this panel in
		// McuExtendedFiltersManager.
		ExtendedFilter filter = McuExtendedFiltersManager.getFilterFromMiddlePanel(this);
		if (filter != null) {
			boolean status = filter.isAvailable();
			m_label1.setText("Filter '" + filter.getName() + "' is " + (status ? "" : "not ")
					+ "available (global criteria is: IPs contains any of AES|CRYP|DES/TDES|HASH|HMAC|MD5|*RNG|SHA)");
		}

		// Get all MCUs
		ArrayList<McuInfo> listMcus = getDB().getFilteredMcus();

		m_label2.setText("Number of matching items = " + listMcus.size());

		// Get list of crypto IPs for all MCUs in DB
		List<String> listCryptoIPs = McuCryptoFilter.getCryptoIpListFromPeriphsList(getDB().getSelectablePeripherals());

		m_label3.setText("Number of matching IPs = " + listCryptoIPs.size() + " " + listCryptoIPs.toString());

	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getSource() instanceof DbMcus) {
			if (log.isDebugEnabled()) {
				log.debug("event from DbMcus: " + evt.getPropertyName() + ", old=" + evt.getOldValue() + ", new="
						+ evt.getNewValue());
			}
			refresh();
		}
		if (evt.getSource() instanceof ResultTable) {

			// Events from a ResultTable with any other property name are ignored.
			if (evt.getPropertyName().equals("ResultSelectionChanged")) {
				if (log.isDebugEnabled()) {
					log.debug("event from McuResultTable: " + evt.getPropertyName()
							+ " value=" + evt.getNewValue()
							+ " h=" + evt.hashCode());
				}
				/*
				 *  NB: Do not use resultTable.getSelectedItem() here, because it may not have been updated yet.
				 *  It is better to refresh and get new selection user object information from the event
				 */
				refresh();
				// The event's new value is expected to be an McuInfo, or null when the selection
				// was cleared.
				McuInfo selectedMcuInfo = (McuInfo) evt.getNewValue();
				if (selectedMcuInfo != null) {
					List<String> listCryptoIPs = McuCryptoFilter.getCryptoIpListFromPeriphsList(selectedMcuInfo.getPeriphsInfo());
					// Shows the sorted, duplicate-free crypto peripheral names of the selected
					// MCU, for example "crypto IPs=[AES, RNG]".
					m_label4.setText("Selected MCU: " + selectedMcuInfo.getRefName() + ", crypto IPs=" + listCryptoIPs.toString());
				}
				else {
					// The selection is void: do not refer to results table
					m_label4.setText("No selection");
				}
			}
		}
	}
}
