/*
 * Builds the MCU/MPU filter column and wires it to the DbMcus singleton. createGUI first creates
 * the buttons and the check list and slider controls. It then lays them out in task panes and
 * attaches the family, save, load and favorites actions. Controls collected in
 * m_filterControlsList are registered on the database as property change listeners and are enabled
 * or disabled together. Each filter change goes to the database as startFiltering, then setFilters
 * or resetFilters, then stopFiltering, all with the same key. Command-line commands mirror the
 * GUI: reset, part number search, and set, unset, get and list for each check list. isFiltered
 * reports whether any part number, check list, slider or extended filter is active.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.ExtendedFilter;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.selector.FilterCheckList;
import com.st.microxplorer.mcufinder.gui.selector.FilterPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * Filters of the MCU/MPU selector: part number search, core / series / line / package check lists,
 * memory, frequency, I/O and price sliders, peripherals and the extended filters of the plug-ins.
 */
public class McuFilterPanel extends FilterPanel implements PropertyChangeListener {

	final static Logger log = Logger.getLogger(McuFilterPanel.class.getName());

	/**
	 * Created in createSearchPNPanel. Its combo editor text is read by isPNSearchFiltered and
	 * written by the "selector search" command.
	 */
	private McuSearchPNPanel m_searchPNPanel;

	/**
	 * The four check lists are created in createControls, and each one is named after a DbMcus
	 * filter key. setFilterCheckList uses that name as the database key.
	 */
	private McuFilterCheckList m_coreCheckList;
	private McuFilterCheckList m_seriesCheckList;
	private McuFilterCheckList m_lineCheckList;
	private McuFilterCheckList m_packageCheckList;
	// Filled by createControls, which the super constructor calls before field initializers run
	private List<McuFilterSlider> m_sliders;
	/**
	 * Parallel to m_sliders: label i belongs to slider i, and createOtherChoicePanel relies on
	 * that pairing.
	 */
	private List<JLabel> m_sliderLabels;

	// Other choice TaskPanes
	private JXTaskPane m_otherTaskPane;

	public DbMcus getDB() {
		return DbMcus.getDbManager();
	}

	@Override
	public McuResultTable getResultTable() {
		return (McuResultTable) m_resultTable;
	}

	@Override
	public McuMultiScanPanel getMultiScanPanel() {
		return (McuMultiScanPanel) m_multiScanPanel;
	}

	@Override
	public McuPeriphSelectorTable getPeriphSelectorTable() {
		return (McuPeriphSelectorTable) m_periphTable;
	}

	public McuSearchPNPanel getSearchPNPanel() {
		return m_searchPNPanel;
	}

	McuFilterPanel(Frame mainFrame, McuResultTable mcuTable, McuMultiScanPanel mcuMultiScanPanel) {
		super(mainFrame, mcuTable, mcuMultiScanPanel);
		setName("McuFilters");
	}

	@Override
	protected void init() {
	}

	@Override
	public void resetFilters() {
		// Re-enables the filter controls, which the favorites view disables. It then resets the
		// scan panel's selection and recounts favorites for the current family. Every extended
		// filter is reset before the database reset.
		setFilterControlsEnabled(true);

		m_multiScanPanel.resetM_currentSelectionIndex();

		// Update MCUs Favorites
		final ArrayList<McuInfo> filteredFavoritesMcus = getDB().getFavoritesMcus(DbMcus.getFilteredBigFamily());
		updateShowFavoritesButton(filteredFavoritesMcus.size());

		for (ExtendedFilter filter : McuExtendedFiltersManager.getFilterList()) {
			filter.reset();
		}

		// The same three calls in the same order are repeated in the "selector reset" command.
		final String Reset = "Reset";
		// The same key goes to all three calls, just as setFilterCheckList passes the check list
		// name to all three.
		getDB().startFiltering(Reset);
		getDB().resetFilters(Reset, DbMcus.getFilteredBigFamily());
		getDB().stopFiltering(Reset);
	}

	@Override
	protected void createGUI() {

		// The controls must exist before createSubPanels places them into the task panes.
		createButtons();

		createControls();

		createSubPanels(getResultTable(), getMultiScanPanel());

		// default state is STM32
		m_stm32Button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				log.info("Show STM32 products");
				// A family switch changes the static filtered family first, so resetFilters then
				// clears every filter and counts favorites for the new family.
				DbMcus.setFilteredBigFamily("STM32");
				resetFilters();
			}
		});

		m_stm8Button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				log.info("Show STM8 products");
				DbMcus.setFilteredBigFamily("STM8");
				resetFilters();
			}
		});

		m_saveSearchButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				log.debug("Save Search");

				// Takes a snapshot of the current database state: range filters, slider thumb
				// values, selected and selectable peripherals, and checked values. It adds the
				// extended filter map and hands all of it to the searches manager with the save
				// button.
				Map<String, Integer[]> rangeFiltersMap = getDB().getRangeFiltersMap();
				Map<String, int[]> sliderThumbsMap = getDB().getSlidersThumbValues();
				List<PeriphInfo> selectedPeriphs = getDB().getFilteredPeriphs();
				List<PeriphInfo> selectablePeriphs = getDB().getSelectablePeripherals();
				Map<String, Set<Object>> valuesCheckSets = getDB().getSelectedValues();

				McuSearchesSaveLoad searchesManager = McuSearchesSaveLoad.getSearchesManager();
				searchesManager.storeSaveSearch(m_saveSearchButton, valuesCheckSets, rangeFiltersMap, sliderThumbsMap,
						selectedPeriphs, selectablePeriphs, McuExtendedFiltersManager.getFiltersMap());
			}
		});

		m_loadSearchButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				log.debug("Load Searches");

				McuSearchesSaveLoad searchesManager = McuSearchesSaveLoad.getSearchesManager();
				// Opens the searches popup on the load button, with the manager's own load and
				// delete listeners.
				searchesManager.openPopupMenu(m_loadSearchButton, searchesManager.getLoadListener(),
						searchesManager.getDeleteListener());
			}
		});

		m_showFavoritesButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				log.debug("Show user favorites MCUs");

				// The filter controls stay disabled until resetFilters enables them again.
				getDB().selectFavorites();

				setFilterControlsEnabled(false);
			}
		});
	}

	@Override
	protected void createBigFamilyButtons() {
		// The ButtonGroup keeps at most one family button selected at a time; each button joins
		// m_filterControlsList, whose elements must be PropertyChangeListeners.
		m_stm32Button = new McuFilterToggleButton("STM32", true);
		m_stm32Button.setIcon(IconsList.STM32.getIcon(STGuiConst.resizeIntMax(35.0)));
		m_stm32Button.setToolTipText("Show STM32 products");
		m_filterControlsList.add(m_stm32Button);

		m_stm8Button = new McuFilterToggleButton("STM8", false);
		m_stm8Button.setIcon(IconsList.STM8.getIcon(STGuiConst.resizeIntMax(43.0), STGuiConst.resizeIntMax(33.0)));
		m_stm8Button.setToolTipText("Show STM8 products");
		m_filterControlsList.add(m_stm8Button);

		ButtonGroup group = new ButtonGroup();
		group.add(m_stm32Button);
		group.add(m_stm8Button);
	}

	@Override
	public void updateFavorites() {
		// Recounts favorites for the current family. It then fires "FavoritesUpdated" with null
		// old and new values, which still fires because the values are not both non-null and
		// equal.
		final ArrayList<McuInfo> filteredFavoritesMcus = getDB().getFavoritesMcus(DbMcus.getFilteredBigFamily());
		updateShowFavoritesButton(filteredFavoritesMcus.size());
		log.info("Update " + filteredFavoritesMcus.size() + " favorites MCUs");
		firePropertyChange("FavoritesUpdated", null, null);
	}

	private void createSubPanels(McuResultTable mcuTable, McuMultiScanPanel mcuMultiScanPanel) {
		// The buttons panel comes first. Then the task panes are appended to m_filtersPaneList in
		// this order: part number search, core, series, line, package, sliders, peripheral,
		// extended filters. The container adds them in list order.
		this.add(createButtonsPanel());

		createSearchPNPanel(mcuTable, mcuMultiScanPanel);
		createQuickChoiceTaskPanes();
		createOtherChoicePanel();
		createPeripheralPanel();
		createExtendedFilterPanels();

		JXTaskPaneContainer taskPaneContainer = new JXTaskPaneContainer();
		for (JXTaskPane taskPane : m_filtersPaneList) {
			taskPaneContainer.add(taskPane);
		}
		this.add(taskPaneContainer);
	}

	private void createQuickChoiceTaskPanes() {
		String[] titles = { "Core", "Series", "Line", "Package" };
		// Parallel to titles: title i goes with check list i. The fields must already be set by
		// createControls, or null would be placed in the panel.
		McuFilterCheckList[] checkLists = { m_coreCheckList, m_seriesCheckList, m_lineCheckList, m_packageCheckList };

		for (int i = 0; i < titles.length; i++) {
			JXTaskPane taskPane = new JXTaskPane();
			taskPane.setTitle(titles[i]);
			taskPane.setCollapsed(true);
			JPanel panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			m_filtersPaneList.add(taskPane);

			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.anchor = GridBagConstraints.WEST;
			c.weightx = 1;
			c.insets = new Insets(0, 1, 0, 0);
			// Row 0 holds only the uncheck button, anchored west.
			panel.add(checkLists[i].getUncheckButton(), c);
			// The check list spans three columns in row 1, below the uncheck button.
			c.gridy = 1;
			c.gridwidth = 3;
			c.insets = new Insets(0, STGuiConst.resizeInt(10.0), 0, 0);
			panel.add(checkLists[i], c);
			taskPane.add(panel);
		}
	}

	private void createOtherChoicePanel() {

		m_otherTaskPane = new JXTaskPane();
		m_otherTaskPane.setTitle("Memory Size, Frequency, I/O and Price");
		m_filtersPaneList.add(m_otherTaskPane);

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.LINE_START;
		c.weightx = 0.5;
		c.gridwidth = 1;
		c.gridx = 0;
		for (int i = 0; i < m_sliders.size(); i++) {
			// Labels and sliders alternate rows: label i on row 2i and slider i on row 2i+1. For i
			// = 2 that is rows 4 and 5. Only the first label has no top gap.
			c.gridy = 2 * i;
			c.insets = new Insets((i == 0) ? 0 : STGuiConst.resizeInt(8.0), STGuiConst.resizeInt(5.0), 0, 0);
			panel.add(m_sliderLabels.get(i), c);
			c.gridy = 2 * i + 1;
			c.insets = new Insets(0, 0, 0, 0);
			panel.add(m_sliders.get(i), c);
		}
		m_otherTaskPane.add(panel);
	}

	// Forces the "Other" pane content and the peripheral table to follow the
	// new filter panel width.
	@Override
	public void setWidth(int w) {
		// The new height is the pane's preferred height minus a scaled 25 pixels, at width w.
		// Setting the preferred, minimum and maximum size to the same value fixes the size.
		Dimension newDimension = new Dimension(w, m_otherTaskPane.getPreferredSize().height - STGuiConst.resizeInt(25.0));
		// Component 0 is the panel added in createOtherChoicePanel.
		m_otherTaskPane.getComponent(0).setPreferredSize(newDimension);
		m_otherTaskPane.getComponent(0).setMinimumSize(newDimension);
		m_otherTaskPane.getComponent(0).setMaximumSize(newDimension);

		// The peripheral table keeps its preferred height; only its width follows w.
		newDimension = new Dimension(w, m_periphTable.getPreferredSize().height);
		m_periphTable.setPreferredSize(newDimension);
		m_periphTable.setMinimumSize(newDimension);
		m_periphTable.setMaximumSize(newDimension);
	}

	private void createPeripheralPanel() {

		JXTaskPane periphTaskPane = new JXTaskPane();
		periphTaskPane.setTitle("Peripheral");
		m_filtersPaneList.add(periphTaskPane);

		m_periphTable = new McuPeriphSelectorTable(this, m_mainFrame);
		// The peripheral table allows only single selection.
		m_periphTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fillPeripheralsTable();

		m_periphPanel = new JPanel();
		m_periphPanel.add(m_periphTable);

		periphTaskPane.add(m_periphPanel, BorderLayout.NORTH);

		// add listener (to reset control if data are modified)
		getDB().addPropertyChangeListener(m_periphTable);
	}

	/**
	 * One task pane per extended filter loaded from the plug-ins.
	 */
	private void createExtendedFilterPanels() {
		for (ExtendedFilter filter : McuExtendedFiltersManager.getFilterList()) {
			// Only available filters get a pane. resetFilters and isExtendedFiltered still walk
			// the whole filter list, including filters without a pane.
			if (filter.isAvailable()) {
				JXTaskPane taskPane = new JXTaskPane();
				taskPane.setTitle(filter.getName());
				taskPane.setCollapsed(true);
				taskPane.add(filter.getPanel());
				m_filtersPaneList.add(taskPane);
			}
		}
	}

	private void createSearchPNPanel(McuResultTable mcuTable, McuMultiScanPanel mcuMultiScanPanel) {

		JXTaskPane searchPNTaskPane = new JXTaskPane();
		searchPNTaskPane.setTitle("Part Number Search");
		m_filtersPaneList.add(searchPNTaskPane);

		m_searchPNPanel = new McuSearchPNPanel(mcuTable, mcuMultiScanPanel);
		// The part number combo is a filter control: it gets a database listener and is enabled
		// or disabled with the other filters.
		m_filterControlsList.add(m_searchPNPanel.getAutoCompleteCB());

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0;
		c.gridwidth = 1;

		JLabel lblSearchIcon = new JLabel();
		c.gridx = 0;
		c.gridy = 0;
		// The negative left insets pull the search icon and the panel to the left inside the task
		// pane.
		c.insets = new Insets(STGuiConst.resizeInt(10.0), -STGuiConst.resizeInt(30.0), 0, 0);
		lblSearchIcon.setIcon(IconsList.Search.getIcon(STGuiConst.resizeIntMax(20.0)));
		panel.add(lblSearchIcon, c);
		c.gridx = 1;
		c.gridy = 0;
		c.insets = new Insets(STGuiConst.resizeInt(10.0), -STGuiConst.resizeInt(5.0), 0, 0);
		panel.add(m_searchPNPanel, c);
		searchPNTaskPane.add(panel);
	}

	@Override
	public List<PeriphInfo> getListOfAvailablePeripherals() {
		return m_periphTable.getListOfAvailablePeripherals();
	}

	@Override
	protected void createListeners() {
		// Registers every control on the database; removeListeners walks the same list to detach
		// them.
		for (JComponent filterComponent : m_filterControlsList) {
			// Every control in m_filterControlsList must implement PropertyChangeListener.
			getDB().addPropertyChangeListener((PropertyChangeListener) filterComponent);
		}
	}

	@Override
	protected void removeListeners() {
		for (JComponent filterComponent : m_filterControlsList) {
			// Detaches the same controls that createListeners attached, as long as the list has
			// not changed in between.
			getDB().removePropertyChangeListener((PropertyChangeListener) filterComponent);
		}
	}

	@Override
	public void cleanUp() {
		// The base cleanup runs first, then the favorites from getFavoritesList(null) are saved.
		super.cleanUp();

		// Save user favorites
		getDB().saveFavorites(getDB().getFavoritesList(null));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// The two checks are independent. "FavoritesUpdated" from any source recounts favorites,
		// while "resetDbManager" counts only when it comes from DbMcus. It then goes through
		// updateFavorites, which also fires "FavoritesUpdated".
		if (evt.getPropertyName().equals("FavoritesUpdated")) {
			final ArrayList<McuInfo> filteredFavoritesMcus = getDB().getFavoritesMcus(DbMcus.getFilteredBigFamily());
			updateShowFavoritesButton(filteredFavoritesMcus.size());
		}

		if (evt.getSource() instanceof DbMcus) {
			if (evt.getPropertyName().equals("resetDbManager")) {
				updateFavorites();
			}
		}
	}

	@Override
	protected void setCommandLines() {

		// Runs only the database reset. Unlike resetFilters, it does not re-enable the controls,
		// reset the extended filters or recount favorites.
		CommandLineManager.addCommand("selector reset", "selector reset", 0, new CommandLineListener() {

			@Override
			public boolean onCommandEntered(String[] args) {
				final String Reset = "Reset";
				getDB().startFiltering(Reset);
				getDB().resetFilters(Reset, DbMcus.getFilteredBigFamily());
				getDB().stopFiltering(Reset);
				return true;
			}
		});

		CommandLineManager.addCommand("selector search", "selector search <PartNumber>", 1, new CommandLineListener() {

			@Override
			public boolean onCommandEntered(String[] args) {
				// Setting the editor item feeds the part number to the combo as if typed.
				m_searchPNPanel.getAutoCompleteCB().getEditor().setItem(args[0]);
				return true;
			}
		});

		// Parallel to checkLists: each name gets four commands bound to its own list. For example,
		// "selector set core M4" calls setFilterCheckList(m_coreCheckList, true, "M4").
		String[] names = { "core", "series", "line", "package" };
		final McuFilterCheckList[] checkLists = { m_coreCheckList, m_seriesCheckList, m_lineCheckList, m_packageCheckList };
		for (int i = 0; i < names.length; i++) {
			// The final local is captured by the anonymous listeners, so each command keeps the
			// check list of its own iteration.
			final McuFilterCheckList cl = checkLists[i];
			CommandLineManager.addCommand("selector set " + names[i], "selector set " + names[i] + " <value[,value...]>", 1,
					new CommandLineListener() {
						@Override
						public boolean onCommandEntered(String[] args) {
							return setFilterCheckList(cl, true, args[0]);
						}
					});
			CommandLineManager.addCommand("selector unset " + names[i], "selector unset " + names[i] + " <value[,value...]>", 1,
					new CommandLineListener() {
						@Override
						public boolean onCommandEntered(String[] args) {
							return setFilterCheckList(cl, false, args[0]);
						}
					});
			CommandLineManager.addCommand("selector get " + names[i], "selector get " + names[i], 0,
					new CommandLineListener() {
						@Override
						public boolean onCommandEntered(String[] args) {
							// "get" prints the selected items; "list" prints the selectable ones.
							System.out.println("Filter values for " + cl.getName() + " : " + cl.getSelectedItems());
							return true;
						}
					});
			CommandLineManager.addCommand("selector list " + names[i], "selector list " + names[i], 0,
					new CommandLineListener() {
						@Override
						public boolean onCommandEntered(String[] args) {
							System.out.println("Available filter values for " + cl.getName() + " : " + cl.getSelectableItems());
							return true;
						}
					});
		}
	}

	private void createControls() {

		// Each check list draws its items from the same MCU lists: filtered items come from the
		// currently filtered MCUs, selectable or not selectable items from the MCU list passed in.
		m_coreCheckList = new McuFilterCheckList(true) {
			@Override
			public List<String> getFilteredItems() {
				// Core items come from the MCUs the database has filtered so far.
				return getDB().getFilteredCore(getDB().getFilteredMcus());
			}

			@Override
			public List<String> getSelectableItems(ArrayList<McuInfo> mcus) {
				return getDB().getFilteredCore(mcus);
			}

			@Override
			public List<String> getNotSelectableItems(ArrayList<McuInfo> mcus) {
				return getDB().getFilteredCore(mcus);
			}
		};
		// The name is the DbMcus filter key. setFilterCheckList passes it to the database, and the
		// get and list commands print it.
		m_coreCheckList.setName(DbMcus.FILTER_CORE);

		m_seriesCheckList = new McuFilterCheckList(true) {
			@Override
			public List<String> getFilteredItems() {
				return getDB().getFilteredSeries(getDB().getFilteredMcus());
			}

			@Override
			public List<String> getSelectableItems(ArrayList<McuInfo> mcus) {
				return getDB().getFilteredSeries(mcus);
			}

			@Override
			public List<String> getNotSelectableItems(ArrayList<McuInfo> mcus) {
				return getDB().getFilteredSeries(mcus);
			}
		};
		m_seriesCheckList.setName(DbMcus.FILTER_SERIES);

		m_lineCheckList = new McuFilterCheckList(true) {
			@Override
			public List<String> getFilteredItems() {
				return getDB().getFilteredLine(getDB().getFilteredMcus());
			}

			@Override
			public List<String> getSelectableItems(ArrayList<McuInfo> mcus) {
				return getDB().getFilteredLine(mcus);
			}

			@Override
			public List<String> getNotSelectableItems(ArrayList<McuInfo> mcus) {
				return getDB().getFilteredLine(mcus);
			}
		};
		m_lineCheckList.setName(DbMcus.FILTER_LINE);

		m_packageCheckList = new McuFilterCheckList(false) {
			@Override
			public List<String> getFilteredItems() {
				return getDB().getFilteredPackage(getDB().getFilteredMcus());
			}

			@Override
			public List<String> getSelectableItems(ArrayList<McuInfo> mcus) {
				return getDB().getFilteredPackage(mcus);
			}

			@Override
			public List<String> getNotSelectableItems(ArrayList<McuInfo> mcus) {
				return getDB().getFilteredPackage(mcus);
			}
		};
		m_packageCheckList.setName(DbMcus.FILTER_PACKAGE);

		// Joining the control list gives each check list a database listener and puts it under the
		// shared enable/disable.
		m_filterControlsList.add(m_coreCheckList);
		m_filterControlsList.add(m_seriesCheckList);
		m_filterControlsList.add(m_lineCheckList);
		m_filterControlsList.add(m_packageCheckList);

		// Reset Filter button
		m_resetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The reset button does the same full reset as a family switch, without changing
				// the family.
				resetFilters();
			}
		});

		m_sliders = new ArrayList<>();
		m_sliderLabels = new ArrayList<>();
		// The label names hold a %s placeholder that the slider fills in. The price is kept in
		// thousandths, hence 3 decimals.
		addSlider(new McuDoubleFilterSlider(3, getDB().getMinPrice(), getDB().getMaxPrice(), getDB().getMinPrice()), "Unit Price (for 10kU) %s ($)", "Price");
		// Each slider starts at its database minimum. The order of these calls is the order of the
		// rows in the slider pane. Price comes first and uses the literal key "Price", while the
		// others use DbMcus keys.
		addSlider(new McuFilterSlider(getDB().getMinE2PromSize(), getDB().getMaxE2PromSize(), getDB().getMinE2PromSize()), "EEPROM %s (Bytes)", DbMcus.FILTER_EEPROM);
		addSlider(new McuFilterSlider(getDB().getMinFlashSize(), getDB().getMaxFlashSize(), getDB().getMinFlashSize()), "Flash %s (kBytes)", DbMcus.FILTER_FLASH);
		addSlider(new McuFilterSlider(getDB().getMinRamSize(), getDB().getMaxRamSize(), getDB().getMinRamSize()), "RAM %s (kBytes)", DbMcus.FILTER_RAM);
		addSlider(new McuFilterSlider(getDB().getMinFreq(), getDB().getMaxFreq(), getDB().getMinFreq()), "Freq. %s (MHz)", DbMcus.FILTER_FREQ);
		addSlider(new McuFilterSlider(getDB().getMinIOCount(), getDB().getMaxIOCount(), getDB().getMinIOCount()), "I/Os %s", DbMcus.FILTER_IO);
	}

	private void addSlider(McuFilterSlider slider, String labelName, String filterName) {
		JLabel label = new JLabel();
		// The format template is stored as the label's name, not its text, and handed to the
		// slider with the filter key.
		label.setName(labelName);
		slider.setLabel(label, filterName);
		m_sliders.add(slider);
		m_sliderLabels.add(label);
		// The slider joins the filter controls, so it gets a database listener.
		m_filterControlsList.add(slider);
	}

	private boolean setFilterCheckList(McuFilterCheckList cl, boolean check, String arg) {

		// The literal argument "all" checks or unchecks every item; otherwise one value or a
		// comma separated list of values.
		DefaultListModel model = (DefaultListModel) cl.getModel();
		if (!arg.equals("all")) {
			// Values are split on commas without trimming. "M4, M7" looks up "M4" and then " M7",
			// with its leading space.
			for (String value : arg.split(",")) {
				FilterCheckList.CheckListItem item = cl.getItem(value);

				// An unknown value is reported and skipped; the other values are still applied.
				if (item == null)
					System.out.println("Filter value not found for " + cl.getName() + " : " + value);
				else
					item.setSelected(check);
			}
		} else {
			// Sets every item in the list model, whatever its current state.
			for (int i = 0; i < model.getSize(); i++) {
				((FilterCheckList.CheckListItem) model.get(i)).setSelected(check);
			}
		}

		// The filter values are rebuilt from every selected item of the list
		ArrayList<String> filterValues = new ArrayList<String>();
		// Items checked earlier stay in the filter. If A is already checked, "set B" sends [A, B].
		for (int i = 0; i < model.getSize(); i++) {
			FilterCheckList.CheckListItem item = (FilterCheckList.CheckListItem) model.get(i);
			if (item.isSelected())
				filterValues.add(item.getLabel());
		}

		String key = cl.getName();
		getDB().startFiltering(key);
		getDB().setFilters(key, filterValues, "");
		getDB().stopFiltering(key);

		// Always reports success, even when some values were not found.
		return true;
	}

	@Override
	public boolean isFiltered() {
		// Checks are made in this order and stop at the first active one.
		return isPNSearchFiltered() || isQuickChoiceFiltered() || isOtherChoiceFiltered() || isExtendedFiltered();
	}

	private boolean isPNSearchFiltered() {
		Object userText = m_searchPNPanel.getAutoCompleteCB().getEditor().getItem();
		// A null or empty editor item counts as not filtered; text made only of spaces counts as
		// filtered.
		return userText != null && !userText.toString().isEmpty();
	}

	private boolean isQuickChoiceFiltered() {
		// Uses each list's getSelectedValue, not the checked items that setFilterCheckList reads.
		return m_coreCheckList.getSelectedValue() != null || m_seriesCheckList.getSelectedValue() != null
				|| m_lineCheckList.getSelectedValue() != null || m_packageCheckList.getSelectedValue() != null;
	}

	private boolean isOtherChoiceFiltered() {
		// True as soon as any one slider reports that it is filtered.
		for (McuFilterSlider slider : m_sliders) {
			if (slider.isFiltered()) {
				return true;
			}
		}
		return false;
	}

	private boolean isExtendedFiltered() {
		// Checks every extended filter in the list, including those that are not available and
		// have no pane.
		for (ExtendedFilter filter : McuExtendedFiltersManager.getFilterList()) {
			if (filter.isEnabled()) {
				return true;
			}
		}
		return false;
	}
}
