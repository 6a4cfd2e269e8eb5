/*
 * Builds the "Updater Settings" tab, which edits the repository folder and the proxy choice of a
 * shared UpdaterSettings object. The constructor lays out the widgets and then calls load, so the
 * fields show the stored preferences from the start. load and store are the only ways values move
 * between the widgets and the preferences; the dialog's open and cancel actions reload, and its
 * commit action stores. The "Check Connection" button tests the proxy values on screen without
 * keeping them.
 */
package com.st.microxplorer.plugins.updater;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.st.microxplorer.userpreference.UserPreferencesMenuTab;

/**
 * "Updater Settings" tab of the User Preferences dialog, also shown alone by the proxy settings
 * task: repository folder and connection (proxy) settings.
 */
public class UpdaterSettingsPanel implements UserPreferencesMenuTab {

	/**
	 * The same UpdaterSettings instance the plugin uses, so stored values are seen by downloads
	 * and update checks at once.
	 */
	private final UpdaterSettings settings;
	private final JPanel panel = new JPanel(new GridBagLayout());
	private final JTextField repositoryField = new JTextField(40);
	private final JRadioButton noProxy = new JRadioButton("No Proxy");
	private final JRadioButton systemProxy = new JRadioButton("Use System Proxy Parameters");
	private final JRadioButton manualProxy = new JRadioButton("Manual Configuration of Proxy Server");
	private final JTextField hostField = new JTextField(25);
	private final JTextField portField = new JTextField(6);

	UpdaterSettingsPanel(UpdaterSettings settings) {
		this.settings = settings;
		// The group makes the three proxy choices exclusive; it does not force one to be selected.
		ButtonGroup group = new ButtonGroup();
		group.add(noProxy);
		group.add(systemProxy);
		group.add(manualProxy);

		JButton browse = new JButton("Browse");
		browse.addActionListener(e -> {
			// The chooser opens on the folder typed in the field, so an edited path is the
			// starting point.
			JFileChooser chooser = new JFileChooser(repositoryField.getText());
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) {
				repositoryField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		JButton check = new JButton("Check Connection");
		// checkConnection reads the proxy from the preferences, so the values on screen are
		// written first and the previous ones are put back afterwards. checkConnection returns
		// false instead of throwing, so the restore always runs. A manual port such as "abc" makes
		// Integer.parseInt fail inside open, which turns it into an IOException, and the dialog
		// shows "Connection failed".
		check.addActionListener(e -> {
			String previousType = settings.getProxyType();
			String previousHost = settings.getProxyHost();
			String previousPort = settings.getProxyPort();
			settings.setProxy(selectedProxyType(), hostField.getText().trim(), portField.getText().trim());
			boolean ok = settings.checkConnection();
			settings.setProxy(previousType, previousHost, previousPort);
			JOptionPane.showMessageDialog(panel, ok ? "Connection OK" : "Connection failed", "Connection check",
					ok ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
		});
		// Keeps the host and port fields editable only while the manual choice is selected.
		manualProxy.addChangeListener(e -> {
			hostField.setEnabled(manualProxy.isSelected());
			portField.setEnabled(manualProxy.isSelected());
		});

		// Row 0 holds the label, the stretching repository field and the Browse button, so three
		// columns in all.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 8, 4, 8);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		panel.add(new JLabel("Repository Folder"), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		panel.add(repositoryField, c);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		panel.add(browse, c);

		JPanel proxyPanel = new JPanel(new GridBagLayout());
		proxyPanel.setBorder(BorderFactory.createTitledBorder("Connection Parameters"));
		GridBagConstraints p = new GridBagConstraints();
		p.anchor = GridBagConstraints.WEST;
		p.insets = new Insets(2, 4, 2, 4);
		// The radio buttons span the four columns of row 3 (two labels and two fields).
		p.gridwidth = 4;
		p.gridy = 0;
		proxyPanel.add(noProxy, p);
		p.gridy = 1;
		proxyPanel.add(systemProxy, p);
		p.gridy = 2;
		proxyPanel.add(manualProxy, p);
		p.gridy = 3;
		p.gridwidth = 1;
		proxyPanel.add(new JLabel("Proxy Server"), p);
		proxyPanel.add(hostField, p);
		proxyPanel.add(new JLabel("Port"), p);
		proxyPanel.add(portField, p);
		p.gridy = 4;
		proxyPanel.add(check, p);

		// The proxy box spans the three columns of the first row.
		c.gridy = 1;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(proxyPanel, c);
		load();
	}

	/**
	 * Returns "none" also when no button is selected at all.
	 */
	private String selectedProxyType() {
		if (manualProxy.isSelected()) {
			return UpdaterSettings.PROXY_MANUAL;
		}
		return systemProxy.isSelected() ? UpdaterSettings.PROXY_SYSTEM : UpdaterSettings.PROXY_NONE;
	}

	/** Shows the stored settings */
	void load() {
		repositoryField.setText(settings.getRepository());
		String type = settings.getProxyType();
		// A stored type matching none of the three constants leaves every button unselected, and a
		// later store then writes "none".
		manualProxy.setSelected(type.equals(UpdaterSettings.PROXY_MANUAL));
		systemProxy.setSelected(type.equals(UpdaterSettings.PROXY_SYSTEM));
		noProxy.setSelected(type.equals(UpdaterSettings.PROXY_NONE));
		hostField.setText(settings.getProxyHost());
		portField.setText(settings.getProxyPort());
		// Set here as well, because setSelected(false) on an already unselected button fires no
		// change event.
		hostField.setEnabled(manualProxy.isSelected());
		portField.setEnabled(manualProxy.isSelected());
	}

	/**
	 * Stores the settings shown.
	 *
	 * @return false, with nothing stored, when the manual proxy port is not a number
	 */
	boolean store() {
		// Only the manual choice needs a port; surrounding spaces are trimmed first, so " 8080 "
		// passes and "80a" fails.
		if (manualProxy.isSelected() && !portField.getText().trim().matches("\\d+")) {
			JOptionPane.showMessageDialog(panel, "The proxy port must be a number", "Updater Settings",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		settings.setRepository(repositoryField.getText().trim());
		settings.setProxy(selectedProxyType(), hostField.getText().trim(), portField.getText().trim());
		return true;
	}

	@Override
	public JPanel getPanel() {
		return panel;
	}

	@Override
	public String getTitle() {
		return "Updater Settings";
	}

	@Override
	public int getTabIndex() {
		return 0;
	}

	@Override
	public ActionListener initializeGui() {
		// Opening the tab reloads the stored values, dropping any edit left from an earlier
		// cancelled session.
		return e -> load();
	}

	@Override
	public ActionListener commitChanges() {
		// When the port is rejected, store shows its own error and nothing is written.
		return e -> store();
	}

	@Override
	public ActionListener cancelChanges() {
		return e -> load();
	}
}
