/*
 * Builds the board-selector filter sidebar and drives filtering through the shared DbBoards
 * manager that getDB returns. The sidebar holds STM32/STM8 family toggles, a part-number search,
 * vendor, type and MCU-series check lists, price and oscillator-frequency sliders, and a
 * peripheral table, each inside a JXTaskPane. createGUI builds the controls and then lays them out
 * in panes. Controls collected in m_filterControlsList are registered as property-change listeners
 * on the database, so database changes flow back into them. Console commands prefixed
 * "boardselector" set, unset, query and list the check-list filters by calling the same database
 * filtering steps as the GUI.
 */
package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.db.DbBoards;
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
 * Board-specific filter panel that also reacts to "FavoritesUpdated" events and to
 * "resetDbManager" events raised by DbBoards.
 */
public class BoardFilterPanel extends FilterPanel implements PropertyChangeListener {

	final static Logger log = Logger.getLogger(BoardFilterPanel.class.getName());

	/**
	 * Its auto-complete combo is also a filter control, and the combo's editor text decides
	 * isPNSearchFiltered.
	 */
	private BoardSearchPNPanel m_searchPNPanel;

	/**
	 * setFilterCheckList maps each check list to its database filter key ("Vendor", "Type",
	 * "McuSeries") by comparing object identity, so these fields must keep the instances built in
	 * createControls.
	 */
	private BoardFilterCheckList m_vendorCheckList;
	private BoardFilterCheckList m_typeCheckList;
	private BoardFilterCheckList m_mcuseriesCheckList;
	private BoardDoubleFilterSlider m_priceSlider;
	private BoardFilterSlider m_oscfreqSlider;
	/**
	 * Shown above the price and oscillator sliders; each is handed to its slider through setLabel
	 * in createControls.
	 */
	private JLabel m_priceLabel;
	private JLabel m_oscfreqLabel;

	// Simple TaskPanes
	private JXTaskPane m_searchPNTaskPane;

	// Quick choice TaskPanes
	private JXTaskPane m_vendorTaskPane;
	private JXTaskPane m_typeTaskPane;
	private JXTaskPane m_mcuseriesTaskPane;

	// Other choice TaskPanes
	private JXTaskPane m_otherTaskPane;

	private JXTaskPane m_periphTaskPane;

	/**
	 * Each call returns the shared DbBoards manager, so every control and console command in this
	 * panel acts on the same filtering state.
	 */
	public DbBoards getDB() {
		return DbBoards.getDbManager();
	}

	/**
	 * Narrows the inherited result table to the board type; the cast throws ClassCastException if
	 * the inherited field holds another kind.
	 */
	@Override
	public BoardResultTable getResultTable() {
		return (BoardResultTable) m_resultTable;
	}

	@Override
	public BoardMultiScanPanel getMultiScanPanel() {
		return (BoardMultiScanPanel) m_multiScanPanel;
	}

	/**
	 * The cast holds once createPeripheralPanel has assigned a BoardPeriphSelectorTable; before
	 * that the field's value is not set here.
	 */
	@Override
	public BoardPeriphSelectorTable getPeriphSelectorTable() {
		return (BoardPeriphSelectorTable) m_periphTable;
	}

	public BoardSearchPNPanel getSearchPNPanel() {
		return m_searchPNPanel;
	}

	/**
	 * Package-private, so only code in this package creates the panel; the component name is fixed
	 * to "BoardFilters".
	 */
	BoardFilterPanel(Frame mainFrame, BoardResultTable boardTable, BoardMultiScanPanel boardMultiScanPanel) {
		super(mainFrame, boardTable, boardMultiScanPanel);
		setName("BoardFilters");
	}

	@Override
	protected void init() {
	}

	/**
	 * Full reset used by the family toggles and the Reset button. It re-enables the controls that
	 * the favorites button disables, resets the multi-scan selection index, and refreshes the
	 * favorites count for the current big family. It then clears every filter for that family.
	 */
	@Override
	public void resetFilters() {
		setFilterControlsEnabled(true);

		m_multiScanPanel.resetM_currentSelectionIndex();

		// Update Boards Favorites
		final ArrayList<BoardInfo> filteredFavoritesBoards = getDB().getFavoritesBoards(DbBoards.getFilteredBigFamily());
		updateShowFavoritesButton(filteredFavoritesBoards.size());

		final String Reset = "Reset";
		// The same key opens and closes the filtering bracket around resetFilters, the same
		// pattern setFilterCheckList uses with its own key.
		getDB().startFiltering(Reset);
		getDB().resetFilters(Reset, DbBoards.getFilteredBigFamily());
		getDB().stopFiltering(Reset);

	}

	/**
	 * The order matters. createControls attaches a listener to m_resetButton and builds the
	 * sliders that updateSliders resizes. createSubPanels then lays out the check lists, labels
	 * and sliders, which would still be null if it ran earlier.
	 */
	@Override
	protected void createGUI() {

		createButtons();

		createControls();

		updateSliders();

		createSubPanels(getResultTable(), getMultiScanPanel());

		// default state is STM32
		m_stm32Button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				log.info("Show STM32 products");

				// Changing the big family alone changes no filter; resetFilters then recounts
				// favorites and resets filters for the new family.
				DbBoards.setFilteredBigFamily("STM32");

				// Reset filters using new BigFamily
				resetFilters();
			}
		});

		m_stm8Button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				log.info("Show STM8 products");

				DbBoards.setFilteredBigFamily("STM8");

				// Reset filters using new BigFamily
				resetFilters();
			}
		});

		m_saveSearchButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				log.debug("Save Search");

				// create save object to be saved
				Map<String, Integer[]> rangeFiltersMap = getDB().getRangeFiltersMap();
				Map<String, int[]> sliderThumbsMap = getDB().getSlidersThumbValues();
				List<PeriphInfo> selectedPeriphs = getDB().getFilteredPeriphs();
				List<PeriphInfo> selectablePeriphs = getDB().getSelectablePeripherals();
				Map<String, Set<Object>> valuesCheckSets = getDB().getSelectedValues();

				BoardSearchesSaveLoad searchesManager = BoardSearchesSaveLoad.getSearchesManager();
				searchesManager.storeSaveSearch(m_saveSearchButton, valuesCheckSets, rangeFiltersMap, sliderThumbsMap,
						selectedPeriphs,selectablePeriphs,null);
			}
		});

		m_loadSearchButton.addActionListener(new ActionListener() { // selection
																	// of saved
																	// searches

			@Override
			public void actionPerformed(ActionEvent e) {

				log.debug("Load Searches");

				// The popup's load and delete actions both come from the same searches manager, so
				// loading or deleting a saved search is handled there and not in this panel.
				BoardSearchesSaveLoad searchesManager = BoardSearchesSaveLoad.getSearchesManager();
				searchesManager.openPopupMenu(m_loadSearchButton, searchesManager.getLoadListener(),
						searchesManager.getDeleteListener());
			}
		});

		m_showFavoritesButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				log.debug("Show user favorites Boards");

				// Controls stay disabled after showing favorites until resetFilters re-enables
				// them, through the Reset button or a family toggle.
				getDB().selectFavorites();

				// Disable filter controls
				setFilterControlsEnabled(false);
			}
		});
	}

	@Override
	protected void createBigFamilyButtons() {
		m_stm32Button = new BoardFilterToggleButton("STM32", true); // default
																	// is
																	// STM32
		m_stm32Button.setIcon(IconsList.STM32.getIcon(STGuiConst.resizeIntMax(35.0)));
		m_stm32Button.setToolTipText("Show STM32 products");
		// Every entry of m_filterControlsList is cast to PropertyChangeListener by createListeners
		// and removeListeners, so anything added to the list must implement it.
		m_filterControlsList.add(m_stm32Button);

		m_stm8Button = new BoardFilterToggleButton("STM8", false);
		m_stm8Button.setIcon(IconsList.STM8.getIcon(STGuiConst.resizeIntMax(43.0), STGuiConst.resizeIntMax(33.0)));
		m_stm8Button.setToolTipText("Show STM8 products");
		m_filterControlsList.add(m_stm8Button);

		// group the radio buttons
		ButtonGroup group = new ButtonGroup();
		// The ButtonGroup lets at most one family toggle be selected, so choosing STM8 deselects
		// STM32 and the other way round.
		group.add(m_stm32Button);
		group.add(m_stm8Button);
	}

	/**
	 * Recounts favorites for the current big family, then fires "FavoritesUpdated" with null old
	 * and new values. PropertyChangeSupport does not suppress an event when both values are null,
	 * so listeners always receive it.
	 */
	@Override
	public void updateFavorites() {
		final ArrayList<BoardInfo> filteredFavoritesBoards = getDB().getFavoritesBoards(DbBoards.getFilteredBigFamily());
		updateShowFavoritesButton(filteredFavoritesBoards.size());
		log.info("Update " + filteredFavoritesBoards.size()+" favorites Boards");
		firePropertyChange("FavoritesUpdated", null, null);
	}

	/**
	 * The button panel goes in first. The four builders each append their pane to
	 * m_filtersPaneList, and the container adds the panes in list order: part-number search,
	 * vendor, type, MCU series, other, peripheral.
	 */
	private void createSubPanels(BoardResultTable boardTable, BoardMultiScanPanel boardMultiScanPanel) {
		this.add(createButtonsPanel());

		createSearchPNPanel(boardTable, boardMultiScanPanel);
		createQuickChoiceTaskPanes();
		createOtherChoicePanel();
		createPeripheralPanel();

		JXTaskPaneContainer taskPaneContainer = new JXTaskPaneContainer();
		for (JXTaskPane taskPane : m_filtersPaneList) {
			taskPaneContainer.add(taskPane);
		}
		this.add(taskPaneContainer);

	}

	/**
	 * Builds three collapsed panes with the same GridBag layout. Row 0 holds the list's uncheck
	 * button and row 1 holds the check list, spanning three columns with a scaled left indent. One
	 * constraints object serves all three panels because GridBagLayout copies the constraints on
	 * each add.
	 */
	private void createQuickChoiceTaskPanes() {
		GridBagConstraints c = new GridBagConstraints();

		m_vendorTaskPane = new JXTaskPane();
		m_vendorTaskPane.setTitle("Vendor");
		m_vendorTaskPane.setCollapsed(true);
		JPanel vendorPanel = new JPanel();
		// Layout
		vendorPanel.setLayout(new GridBagLayout());
		m_filtersPaneList.add(m_vendorTaskPane);

		m_typeTaskPane = new JXTaskPane();
		m_typeTaskPane.setTitle("Type");
		m_typeTaskPane.setCollapsed(true);
		JPanel typePanel = new JPanel();
		// Layout
		typePanel.setLayout(new GridBagLayout());
		m_filtersPaneList.add(m_typeTaskPane);

		m_mcuseriesTaskPane = new JXTaskPane();
		m_mcuseriesTaskPane.setTitle("MCU/MPU Series");
		m_mcuseriesTaskPane.setCollapsed(true);
		JPanel mcuseriesPanel = new JPanel();
		// Layout
		mcuseriesPanel.setLayout(new GridBagLayout());
		m_filtersPaneList.add(m_mcuseriesTaskPane);

		// Add controls to panels
		// Uncheck Buttons
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.WEST;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1;
		c.insets = new Insets(0, 1, 0, 0);
		vendorPanel.add(m_vendorCheckList.getUncheckButton(), c);
		typePanel.add(m_typeCheckList.getUncheckButton(), c);
		mcuseriesPanel.add(m_mcuseriesCheckList.getUncheckButton(), c);
		// Filters CheckBoxes
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.fill = GridBagConstraints.WEST;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0, STGuiConst.resizeInt(10.0), 0, 0);
		vendorPanel.add(m_vendorCheckList, c);
		m_vendorTaskPane.add(vendorPanel);
		typePanel.add(m_typeCheckList, c);
		m_typeTaskPane.add(typePanel);
		mcuseriesPanel.add(m_mcuseriesCheckList, c);
		m_mcuseriesTaskPane.add(mcuseriesPanel);

	}

	/**
	 * Stacks four rows: price label, price slider, oscillator label, oscillator slider. The labels
	 * get a scaled left indent of 5, and the second label also gets a scaled top gap of 8 to
	 * separate the groups. setCollapsed is not called, so this pane keeps the JXTaskPane default.
	 */
	private void createOtherChoicePanel() {

		m_otherTaskPane = new JXTaskPane();
		m_otherTaskPane.setTitle("Other");
		m_filtersPaneList.add(m_otherTaskPane);

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.LINE_START;
		c.weightx = 0.5;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, STGuiConst.resizeInt(5.0), 0, 0);
		panel.add(m_priceLabel, c);
		c.gridy = 1;
		c.insets = new Insets(0, 0, 0, 0);
		panel.add(m_priceSlider, c);
		c.gridy = 2;
		c.insets = new Insets(STGuiConst.resizeInt(8.0), STGuiConst.resizeInt(5.0), 0, 0);
		panel.add(m_oscfreqLabel, c);
		c.gridy = 3;
		c.insets = new Insets(0, 0, 0, 0);
		panel.add(m_oscfreqSlider, c);
		m_otherTaskPane.add(panel);

	}

	// Forces the "Other" pane content and the peripheral table to follow the
	// new filter panel width.
	@Override
	public void setWidth(int w) {
		// Update the JXTaskPane components widths
		Dimension newDimension = new Dimension(w, m_otherTaskPane.getPreferredSize().height - STGuiConst.resizeInt(25.0));
		// Setting the preferred, minimum and maximum sizes to one value pins the component. The
		// height is the pane's preferred height minus a scaled 25; for example, a preferred height
		// of 200 at scale 1 gives 175, while the width follows w.
		m_otherTaskPane.getComponent(0).setPreferredSize(newDimension);
		m_otherTaskPane.getComponent(0).setMinimumSize(newDimension);
		m_otherTaskPane.getComponent(0).setMaximumSize(newDimension);

		// Update the Peripherals width
		newDimension = new Dimension(w, m_periphTable.getPreferredSize().height);
		m_periphTable.setPreferredSize(newDimension);
		m_periphTable.setMinimumSize(newDimension);
		m_periphTable.setMaximumSize(newDimension);
	}

	/**
	 * The table allows a single selection and is filled before it is wrapped in a JPanel in the
	 * pane's north region. Registering it on the database lets it refresh itself when the data
	 * changes.
	 */
	private void createPeripheralPanel() {

		m_periphTaskPane = new JXTaskPane();
		m_periphTaskPane.setTitle("Peripheral");
		m_filtersPaneList.add(m_periphTaskPane);

		m_periphTable = new BoardPeriphSelectorTable(this, m_mainFrame);
		m_periphTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fillPeripheralsTable();
		
		m_periphPanel = new JPanel();
		m_periphPanel.add(m_periphTable);
		
		m_periphTaskPane.add(m_periphPanel, BorderLayout.NORTH);

		// add listener (to reset control if data are modified)
		getDB().addPropertyChangeListener(m_periphTable);

	}

	/**
	 * Puts the search icon in column 0 and the search panel in column 1. The negative left insets
	 * (scaled -30 and -5) pull both leftward inside the pane. The combo is added to
	 * m_filterControlsList so it is registered with the database like the other controls.
	 */
	private void createSearchPNPanel(BoardResultTable boardTable, BoardMultiScanPanel boardMultiScanPanel) {

		m_searchPNTaskPane = new JXTaskPane();
		m_searchPNTaskPane.setTitle("Part Number Search");
		m_filtersPaneList.add(m_searchPNTaskPane);

		m_searchPNPanel = new BoardSearchPNPanel(boardTable, boardMultiScanPanel);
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
		c.insets = new Insets(STGuiConst.resizeInt(10.0), -STGuiConst.resizeInt(30.0), 0, 0);
		lblSearchIcon.setIcon(IconsList.Search.getIcon(STGuiConst.resizeIntMax(20.0)));
		panel.add(lblSearchIcon, c);
		c.gridx = 1;
		c.gridy = 0;
		c.insets = new Insets(STGuiConst.resizeInt(10.0), -STGuiConst.resizeInt(5.0), 0, 0);
		panel.add(m_searchPNPanel, c);
		m_searchPNTaskPane.add(panel);

	}

	/**
	 * Delegates to the peripheral table, so this only works after createPeripheralPanel has run.
	 */
	@Override
	public List<PeriphInfo> getListOfAvailablePeripherals() {
		return m_periphTable.getListOfAvailablePeripherals();
	}

	/**
	 * Registers each filter control on the database; a control that does not implement
	 * PropertyChangeListener fails here with ClassCastException.
	 */
	@Override
	protected void createListeners() {

		// Add listeners
		for (JComponent filterComponent : m_filterControlsList) {
			getDB().addPropertyChangeListener((PropertyChangeListener) filterComponent);
		}

	}

	/**
	 * Walks the same list as createListeners, so removal matches registration as long as the list
	 * has not changed in between.
	 */
	@Override
	protected void removeListeners() {

		// Remove listeners
		for (JComponent filterComponent : m_filterControlsList) {
			getDB().removePropertyChangeListener((PropertyChangeListener) filterComponent);
		}

	}

	/**
	 * After the inherited cleanup, the current favorites list from the database is written back
	 * through saveFavorites.
	 */
	@Override
	public void cleanUp() {
		super.cleanUp();

		// Save user favorites
		getDB().saveFavorites(getDB().getFavoritesList(null));
	}

	/**
	 * The two checks are independent. "FavoritesUpdated" from any source recounts the favorites
	 * button, while "resetDbManager" counts only when DbBoards is the source. updateFavorites then
	 * fires "FavoritesUpdated" itself.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getPropertyName().equals("FavoritesUpdated")) {
			final ArrayList<BoardInfo> filteredFavoritesBoards = getDB().getFavoritesBoards(DbBoards.getFilteredBigFamily());
			updateShowFavoritesButton(filteredFavoritesBoards.size());
		}

		if (evt.getSource() instanceof DbBoards) {

			if (evt.getPropertyName().equals("resetDbManager")) {
				updateFavorites();
			}

		}
	}

	/**
	 * Registers console commands. Those declared with 1 read args[0], and those declared with 0
	 * ignore args. Every handler returns true.
	 */
	@Override
	protected void setCommandLines() {

		CommandLineManager.addCommand("boardselector reset", "boardselector reset", 0, new CommandLineListener() {

			@Override
			public boolean onCommandEntered(String[] args) {
				// Clears filters within the same "Reset" bracket as resetFilters. It does not
				// re-enable the controls, reset the multi-scan index or recount favorites.
				final String Reset = "Reset";
				getDB().startFiltering(Reset);
				getDB().resetFilters(Reset, DbBoards.getFilteredBigFamily());
				getDB().stopFiltering(Reset);
				return true;
			}
		});

		CommandLineManager.addCommand("boardselector search", "boardselector search <PartNumber>", 1,
				new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {
						BoardAutoCompleteCombo searchPNcombo = m_searchPNPanel.getAutoCompleteCB();
						// Only the combo editor's text is set; from then on isPNSearchFiltered
						// sees non-empty text and reports a filter.
						searchPNcombo.getEditor().setItem(args[0]);
						return true;
					}
				});

		// set/unset quick selection filters
		CommandLineManager.addCommand("boardselector set vendor", "boardselector set vendor <vendorName[,vendorName...]>",
				1, new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {

						// The argument is "all" or comma-separated names; "set vendor A,B" checks
						// items A and B, and then every checked vendor becomes the filter.
						return setFilterCheckList(m_vendorCheckList, true, args[0]);
					}
				});

		CommandLineManager.addCommand("boardselector set type", "boardselector set type <typeName[,typeName...]>", 1,
				new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {
						return setFilterCheckList(m_typeCheckList, true, args[0]);
					}
				});

		CommandLineManager.addCommand("boardselector set mcuseries",
				"boardselector set mcuseries <mcuseriesName[,mcuseriesName...]>", 1, new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {
						return setFilterCheckList(m_mcuseriesCheckList, true, args[0]);
					}
				});

		CommandLineManager.addCommand("boardselector unset vendor",
				"boardselector unset vendor <vendorName[,vendorName...]>", 1, new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {
						// Same path as "set", but with false, so the named items are unchecked
						// before the remaining checked ones are applied.
						return setFilterCheckList(m_vendorCheckList, false, args[0]);
					}
				});

		CommandLineManager.addCommand("boardselector unset type", "boardselector unset type <typeName[,typeName...]>", 1,
				new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {
						return setFilterCheckList(m_typeCheckList, false, args[0]);
					}
				});

		CommandLineManager.addCommand("boardselector unset mcuseries",
				"boardselector unset mcuseries <mcuseriesName[,mcuseriesName...]>", 1, new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {
						return setFilterCheckList(m_mcuseriesCheckList, false, args[0]);
					}
				});

		CommandLineManager.addCommand("boardselector get vendor", "boardselector get vendor", 0,
				new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {
						// Prints the list's selected items to standard output and changes no
						// filter.
						return getFilterCheckList(m_vendorCheckList);
					}
				});

		CommandLineManager.addCommand("boardselector get type", "boardselector get type", 0,
				new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {
						return getFilterCheckList(m_typeCheckList);
					}
				});

		CommandLineManager.addCommand("boardselector get mcuseries", "boardselector get mcuseries", 0,
				new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {
						return getFilterCheckList(m_mcuseriesCheckList);
					}
				});

		CommandLineManager.addCommand("boardselector list vendors", "boardselector list vendors", 0,
				new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {
						// Prints the items the list reports as selectable, not the ones currently
						// checked.
						return listFilterCheckList(m_vendorCheckList);
					}
				});

		CommandLineManager.addCommand("boardselector list types", "boardselector list types", 0,
				new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {
						return listFilterCheckList(m_typeCheckList);
					}
				});

		CommandLineManager.addCommand("boardselector list mcuseries", "boardselector list mcuseries", 0,
				new CommandLineListener() {

					@Override
					public boolean onCommandEntered(String[] args) {
						return listFilterCheckList(m_mcuseriesCheckList);
					}
				});

	}

	/**
	 * The three anonymous check lists differ only in which database extraction they call (vendor,
	 * type or MCU series), applied to the filtered, selectable or non-selectable boards. Their
	 * names match the keys used in setFilterCheckList. Both sliders start at their database
	 * minimum.
	 */
	private void createControls() {

		m_vendorCheckList = new BoardFilterCheckList(true) {

			@Override
			public List<String> getFilteredItems() {
				return getDB().getFilteredVendor(getDB().getFilteredBoards());
			}

			@Override
			public List<String> getSelectableItems(ArrayList<BoardInfo> selectableBoards) {
				return getDB().getFilteredVendor(selectableBoards);
			}

			@Override
			public List<String> getNotSelectableItems(ArrayList<BoardInfo> notSelectableBoards) {
				return getDB().getFilteredVendor(notSelectableBoards);
			}
		};
		m_vendorCheckList.setName("Vendor");
		m_filterControlsList.add(m_vendorCheckList);

		m_typeCheckList = new BoardFilterCheckList(true) {

			@Override
			public List<String> getFilteredItems() {
				return getDB().getFilteredType(getDB().getFilteredBoards());
			}

			@Override
			public List<String> getSelectableItems(ArrayList<BoardInfo> selectableBoards) {
				return getDB().getFilteredType(selectableBoards);
			}

			@Override
			public List<String> getNotSelectableItems(ArrayList<BoardInfo> notSelectableBoards) {
				return getDB().getFilteredType(notSelectableBoards);
			}
		};
		m_typeCheckList.setName("Type");
		m_filterControlsList.add(m_typeCheckList);

		m_mcuseriesCheckList = new BoardFilterCheckList(true) {

			@Override
			public List<String> getFilteredItems() {
				return getDB().getFilteredMcuSeries(getDB().getFilteredBoards());
			}

			@Override
			public List<String> getSelectableItems(ArrayList<BoardInfo> selectableBoards) {
				return getDB().getFilteredMcuSeries(selectableBoards);
			}

			@Override
			public List<String> getNotSelectableItems(ArrayList<BoardInfo> notSelectableBoards) {
				return getDB().getFilteredMcuSeries(notSelectableBoards);
			}
		};
		m_mcuseriesCheckList.setName("McuSeries");
		m_filterControlsList.add(m_mcuseriesCheckList);

		// Reset Filter button
		m_resetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				resetFilters();
			}
		});

		// Price Slider
		m_priceLabel = new JLabel();
		// The label names carry %s placeholders, and the matching sliders receive the labels
		// through setLabel.
		m_priceLabel.setName("Price %s");
		// Oscillator frequency Slider
		m_oscfreqLabel = new JLabel();
		m_oscfreqLabel.setName("Oscillator Freq. %s (MHz)");

		m_priceSlider = new BoardDoubleFilterSlider(2, getDB().getMinPrice(), getDB().getMaxPrice(),
				getDB().getMinPrice());
		m_priceSlider.setLabel(m_priceLabel, "Price");
		m_filterControlsList.add(m_priceSlider);

		m_oscfreqSlider = new BoardFilterSlider(getDB().getMinOscFreq(), getDB().getMaxOscFreq(), getDB().getMinOscFreq());
		m_oscfreqSlider.setLabel(m_oscfreqLabel, "OscFreq");
		m_filterControlsList.add(m_oscfreqSlider);

	}

	/**
	 * Compares identity against the three check-list fields; any other list yields "unknown". The
	 * result only appears in console messages.
	 */
	private String getCheckListName(BoardFilterCheckList cl) {
		String name = "unknown";

		if (cl == m_vendorCheckList)
			name = "vendor";
		else
			if (cl == m_typeCheckList)
				name = "type";
			else
				if (cl == m_mcuseriesCheckList)
					name = "mcuseries";

		return name;
	}

	/**
	 * "all" (exact, case-sensitive) sets every item in the model. Otherwise the argument is split
	 * on commas, and each name not found is reported on standard output and skipped without
	 * stopping. Afterwards all checked labels, including ones checked earlier, are sent as the
	 * filter for the list's key. For example, "A,C" with only A present checks A, reports C, and
	 * filters on A plus any earlier choices.
	 */
	private boolean setFilterCheckList(BoardFilterCheckList cl, boolean check, String arg) {

		if (!arg.equals("all")) {
			final String VALUE_SEPARATOR = ",";
			String[] values;

			if (!arg.contains(VALUE_SEPARATOR)) {
				values = new String[1];
				values[0] = arg;
			} else
				values = arg.split(VALUE_SEPARATOR);

			for (String value : values) {
				// An empty name, such as the middle one in "A,,B", is looked up like any other and
				// is reported when no item matches.
				FilterCheckList.CheckListItem item = cl.getItem(value);

				if (item == null)
					System.out.println("Filter value not found for " + getCheckListName(cl) + " : " + value);
				else
					item.setSelected(check);
			}
		} else {
			// check all the available items
			DefaultListModel model = (DefaultListModel) cl.getModel();

			for (int i = 0; i < model.getSize(); i++) {
				FilterCheckList.CheckListItem item = (FilterCheckList.CheckListItem) model.get(i);

				item.setSelected(check);
			}
		}

		// Apply the checked items as the filter values of the matching key
		String Key = "";
		if (cl == m_vendorCheckList) {
			Key = "Vendor";
		} else
			if (cl == m_typeCheckList) {
				Key = "Type";
			} else
				if (cl == m_mcuseriesCheckList) {
					Key = "McuSeries";
				}

		// Built from the model's checked state after the changes above, so the filter reflects the
		// list's full selection and not only the names given in this command.
		ArrayList<String> FilterValues = new ArrayList<String>();

		DefaultListModel model = (DefaultListModel) cl.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			FilterCheckList.CheckListItem item = (FilterCheckList.CheckListItem) model.get(i);
			if (item.isSelected())
				FilterValues.add(item.getLabel());
		}

		// The filtering bracket uses the same key to open and close, as in resetFilters.
		getDB().startFiltering(Key);
		getDB().setFilters(Key, FilterValues, "");
		getDB().stopFiltering(Key);

		// Returns true even when no name matched, so the command never reports failure.
		return true;
	}

	private boolean getFilterCheckList(BoardFilterCheckList cl) {

		System.out.println("Filter values for " + getCheckListName(cl) + " : " + cl.getSelectedItems());

		return true;
	}

	private boolean listFilterCheckList(BoardFilterCheckList cl) {

		System.out.println("Available filter values for " + getCheckListName(cl) + " : " + cl.getSelectableItems());

		return true;
	}

	/**
	 * Queries the database's parameter ranges with a newly constructed BoardInfo. A null map
	 * leaves the sliders at their construction ranges. When the map is present it must hold
	 * "Price" and "OscFreq" entries of at least two elements, min then max, or the indexing
	 * throws.
	 */
	private void updateSliders() {

		BoardInfo requestedSet = new BoardInfo();
		Map<String, int[]> sliderRanges = getDB().getParametersRange(requestedSet);

		if (sliderRanges != null) {

			m_priceSlider.changeMinMax(sliderRanges.get("Price")[0], sliderRanges.get("Price")[1]);

			m_oscfreqSlider.changeMinMax(sliderRanges.get("OscFreq")[0], sliderRanges.get("OscFreq")[1]);
		}
	}

	public int getOscFreqSelection() {
		return m_oscfreqSlider.getValue();
	}

	/**
	 * Short-circuits in order: part-number text, then the check lists, then the sliders.
	 */
	@Override
	public boolean isFiltered() {

		return isPNSearchFiltered() || isQuickChoiceFiltered() || isOtherChoiceFiltered();
	}

	private boolean isPNSearchFiltered() {

		// The editor item must be a String for this cast. Any non-empty text counts as a filter,
		// even whitespace only.
		String userText = (String) m_searchPNPanel.getAutoCompleteCB().getEditor().getItem();

		if (!userText.isEmpty())
			return true;
		else
			return false;
	}

	private boolean isQuickChoiceFiltered() {

		// Reports a filter when any of the three lists returns a non-null selected value.
		if ((m_vendorCheckList.getSelectedValue() == null) && (m_typeCheckList.getSelectedValue() == null)
				&& (m_mcuseriesCheckList.getSelectedValue() == null))
			return false;
		else
			return true;

	}

	private boolean isOtherChoiceFiltered() {

		// Each slider decides on its own whether it filters.
		return (m_priceSlider.isFiltered() || m_oscfreqSlider.isFiltered());
	}

}
