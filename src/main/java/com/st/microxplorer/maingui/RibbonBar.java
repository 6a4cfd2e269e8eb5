/*
 * Two ribbon panels share one CardLayout, so only one is visible at a time: the dashboard ribbon,
 * rebuilt and shown by setStandardRibbon, and the path ribbon, rebuilt and shown by
 * UpdateRibbonBar. The MCU and project labels from the last update are kept in fields, so the
 * dashboard goes on showing the MCU crumb of the open project until reset clears them. Each
 * rebuild empties its panel before adding crumbs.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugin.IPluginRibbonBar;
import com.st.microxplorer.stobjects.STBreadCrumbButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Ribbon shown above the views: a breadcrumb "Home > MCU > project > current view". On the start
 * page (dashboard ribbon) it shows Home, followed by the MCU of the open project if any. Clicking
 * Home goes back to the start page, clicking the MCU or the project goes back to the project views.
 */
public class RibbonBar extends JPanel implements IPluginRibbonBar {

	private static final long serialVersionUID = 1L;

	private static final String HOME_LABEL = "Home";

	private final IMainframe mainFrame;
	private final CardLayout cards = new CardLayout();
	private final JPanel content = new JPanel(cards);
	/**
	 * createRibbon is static, so these field initializers can call it; both panels exist before
	 * the constructor adds them as cards.
	 */
	private final JPanel dashboardRibbon = createRibbon();
	private final JPanel defaultPathRibbon = createRibbon();

	private String mcuLabel = "";
	private String projectLabel = "";

	public RibbonBar(IMainframe frame) {
		mainFrame = frame;
		setLayout(new BorderLayout());
		content.add(dashboardRibbon, standardRibbon.DASHBOARD_RIBBON.name());
		content.add(defaultPathRibbon, standardRibbon.DEFAULTPATH_RIBBON.name());
		add(content, BorderLayout.CENTER);
		setStandardRibbon();
	}

	private static JPanel createRibbon() {
		JPanel ribbon = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		ribbon.setBackground(STGraphicChart.DarkBlue.getColor());
		ribbon.setBorder(BorderFactory.createEmptyBorder(STGuiConst.resizeInt(4), STGuiConst.resizeInt(10),
				STGuiConst.resizeInt(4), 0));
		return ribbon;
	}

	private STBreadCrumbButton addCrumb(JPanel ribbon, String label, ActionListener action) {
		STBreadCrumbButton button = new STBreadCrumbButton();
		button.setText(label);
		button.setName(label);
		// A crumb without an action is shown disabled, which is how the current location, the
		// configuration and the Home crumb on the dashboard stay unclickable.
		button.setEnabled(action != null);
		if (action != null) {
			button.addActionListener(action);
		}
		ribbon.add(button);
		return button;
	}

	private final ActionListener goHome = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			mainFrame.getMainPanel().goBackDashboard();
		}
	};

	private final ActionListener goProject = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			mainFrame.getMainPanel().goBackProject();
		}
	};

	/**
	 * Shows the dashboard ribbon (start page).
	 */
	public void setStandardRibbon() {
		// Emptied first because every call adds all its crumbs again; without the removeAll they
		// would pile up on each refresh.
		dashboardRibbon.removeAll();
		addCrumb(dashboardRibbon, HOME_LABEL, null);
		if (!mcuLabel.isEmpty()) {
			addCrumb(dashboardRibbon, mcuLabel, goProject);
		}
		// The card keys are the enum constant names, the same ones used when the constructor added
		// the cards.
		cards.show(content, standardRibbon.DASHBOARD_RIBBON.name());
		revalidate();
		repaint();
	}

	@Override
	public void reset() {
		mcuLabel = "";
		projectLabel = "";
		defaultPathRibbon.removeAll();
		setStandardRibbon();
	}

	@Override
	public JPanel getStandardRibbon(standardRibbon argStandRibbon) {
		switch (argStandRibbon) {
		case DASHBOARD_RIBBON:
			return dashboardRibbon;
		case DEFAULTPATH_RIBBON:
			return defaultPathRibbon;
		}
		return null;
	}

	/**
	 * Shows the path "Home > MCU > project > location". Without an MCU there is no project: the
	 * dashboard ribbon stays.
	 */
	@Override
	public void UpdateRibbonBar(String newCurrentRibbonLocation, String newMcuButtonLbl, String newProjectButtonLbl,
			String newConfigurationButtonLbl) {
		// Null labels become empty so the isEmpty tests here and in setStandardRibbon work; an
		// empty MCU label leads back to the dashboard. Example: location Pinout, MCU M, project
		// null, configuration empty gives Home, M, Pinout, where only Home and M are clickable.
		mcuLabel = (newMcuButtonLbl == null) ? "" : newMcuButtonLbl;
		projectLabel = (newProjectButtonLbl == null) ? "" : newProjectButtonLbl;
		if (mcuLabel.isEmpty()) {
			setStandardRibbon();
			return;
		}
		defaultPathRibbon.removeAll();
		addCrumb(defaultPathRibbon, HOME_LABEL, goHome);
		addCrumb(defaultPathRibbon, mcuLabel, goProject);
		if (!projectLabel.isEmpty()) {
			addCrumb(defaultPathRibbon, projectLabel, goProject);
		}
		if (newConfigurationButtonLbl != null && !newConfigurationButtonLbl.isEmpty()) {
			addCrumb(defaultPathRibbon, newConfigurationButtonLbl, null);
		}
		if (newCurrentRibbonLocation != null && !newCurrentRibbonLocation.isEmpty()) {
			addCrumb(defaultPathRibbon, newCurrentRibbonLocation, null);
		}
		cards.show(content, standardRibbon.DEFAULTPATH_RIBBON.name());
		revalidate();
		repaint();
	}
}
