/*
 * Abstract Swing panel that lays out a selector screen: a filter column on the west and, in the
 * center, a vertical split with a detail area on top and a result table below. The detail area is
 * the detail panel plus a tabbed container of extended middle panels. Subclasses put their filter,
 * detail and result components into the protected fields, then call createGUI and createListeners.
 * The listeners let these components and this panel notify each other; the panel tracks the
 * selected row and runs OkAction when an item is chosen. The constructor also records a proxy
 * status that performAutoRefresh later uses to decide whether to download data.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import com.st.components.swing.DynamicCellTableModel;
import com.st.components.swing.GuiUtils;
import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.DbMcusAds;
import com.st.microxplorer.mcufinder.db.McuAd;
import com.st.microxplorer.mcufinder.db.ExtendedFilter;
import com.st.microxplorer.mcufinder.db.ExtendedMiddlePanel;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.mcufinder.gui.WebUtils;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardMultiScanPanel;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardMxRunAction;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardMxStartProjectAction;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuMxRunAction;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuMxStartProjectAction;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.stobjects.STClickableArea;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Receives property changes from its own child components in propertyChange. Subclasses supply the
 * Excel export listener, the list of matching items and the preference handling.
 */
public abstract class MultiScanPanel extends JPanel implements PropertyChangeListener {

  /**
   * class logger
   */
  static final Logger log = Logger.getLogger(MultiScanPanel.class
      .getName());

  protected Frame m_mainFrame = null;
  protected Image m_dlgIcon = null;
  protected FilterPanel m_filterPanel = null;
  protected STScrollPane m_filterScrollPane = null;
  protected static final int FILTERPANEL_WIDTH = STGuiConst.resizeInt(250D);
  protected DetailPanel m_detailPanel = null;
  protected JPanel m_detailAndMiddlePanel = null;
  protected JTabbedPane m_middlePanelsContainer = null;
  protected STScrollPane m_resultScrollPane = null;
  protected JPanel m_resultPanel = null;
  protected JSplitPane m_detailAndResultSplitPane = null;
  /**
   * Preferred size of the detail/result split pane, which createGUI passes to createDetailGUI.
   */
  protected final Dimension m_splitPanelDimension = new Dimension(STGuiConst.resizeInt(1024D), STGuiConst.resizeInt(568D));
  protected JToggleButton m_closeSelectorButton = null;
  protected JButton m_exportToExcelButton = null;
  protected JTextField m_nbItemText = null;
  protected JPanel m_resultTitlePanel = null;

  /**
   * Property fired by this panel when the similar-items toggle is clicked; its new value is the
   * toggle's selected state as a Boolean.
   */
  public static final String CLOSE_SELECTOR_BUTTON_CLICKED = "CloseSelectorButtonStatus";
  protected ResultTable m_resultTable = null;
  
  /**
   * View row of the last selection in m_resultTable, or -1 when nothing is selected.
   * getSelectedItem and getSelectedName convert it to a model row, because the table can be
   * sorted.
   */
  protected int m_currentSelectionIndex = -1;
  public void resetM_currentSelectionIndex() { m_currentSelectionIndex = -1; }
  
  /**
   * Refresh mode cached from the updater plugin: 0 skips the proxy check in the constructor, 1
   * refreshes the data files and the image, 2 also refreshes the docs (see performAutoRefresh).
   */
  protected int m_autoRefreshType = 0;
  protected static final String KEY_SPLIT_LOCATION = ".splitloc";

  public FilterPanel getFilterPanel() {
    return m_filterPanel;
  }

  public DetailPanel getDetailPanel() {
    return m_detailPanel;
  }
  
  public JPanel getDetailAndMiddlePanel() {
    return m_detailAndMiddlePanel;
  }
  
  public STScrollPane getResultScrollPane() {
    return m_resultScrollPane;
  }

  public ResultTable getResultTable() {
    return m_resultTable;
  }

  public JTextField getNbItemText() {
    return m_nbItemText;
  }
  
  public JToggleButton getCloseSelectorButton() {
    return m_closeSelectorButton;
  }

  /**
   * mainFrame must not be null: its icon is read here and reused as the icon of the error dialog
   * in OkAction.
   */
  public MultiScanPanel(Frame mainFrame) {
    m_mainFrame = mainFrame;
    m_dlgIcon = m_mainFrame.getIconImage();
    setLayout(new BorderLayout());
    setBackground(STGraphicChart.WhiteBG.getColor());

    // determine if an autoRefresh is required:
    m_autoRefreshType = getRefreshTypePreferences();
    log.debug("Creating MultiScanPanel"+" autoRefreshType="+m_autoRefreshType);
    // Kept at 2 when no refresh is configured, which is not the value 1 that performAutoRefresh
    // needs, so no download is then attempted.
    int proxyStatus = 2;
    System.getProperty("os.name").toLowerCase();
    if (m_autoRefreshType!=0) {
      log.debug("Check proxy status ongoing.");
      proxyStatus = WebUtils.checkProxyStatus(this,false);
    }
    else {
      log.debug("No check proxy status since No dataRefresh ");
    }
    // Set in both branches, so the stored status always matches this panel's refresh setting.
    WebUtils.setProxyStatus(proxyStatus);

    // command lines:
    setCommandLines();

  } // MultiScanPanel()
  
  /**
   * Registers a console command that takes one argument, "selector click <index>", or
   * "boardselector click <index>" for board panels. The index is a view row of the result table.
   * Example: with 5 rows, "selector click 5" prints "must be 0..4" and returns false. A
   * non-numeric argument makes Integer.parseInt throw NumberFormatException.
   */
  private void setCommandLines() {
    String baseCommand = "selector";
    if (this instanceof BoardMultiScanPanel) baseCommand =  "board"+baseCommand;

    CommandLineManager.addCommand(baseCommand+" click",baseCommand+" click <index>",1,
        new CommandLineListener() {
          @Override
          public boolean onCommandEntered(String[] args) {
            if (!getListItemsMatch().isEmpty()) {
              int index = Integer.parseInt(args[0]);
              int size = m_resultTable.getRowCount();
              if(index<0 || index>=size) {
                System.out.println("Click index is out of bound: must be 0.."+(size-1));
                return false;
              }
              // Selecting the row fires the table's selection listeners the same way a mouse click
              // does. The stored index is then read back from the table.
              m_resultTable.setRowSelectionInterval(index,index); // => fire ListSelectionEvent!
              m_currentSelectionIndex = m_resultTable.getSelectedRow();

              return true;
            }
            else {
              System.out.println("No item to click on !");
              return false;
            }
          }});
  }
  
  /**
   * Stacks the filter controls vertically inside a scroll pane with no horizontal scrollbar.
   * Simple scroll mode makes the viewport repaint its whole view on each scroll.
   */
  protected void createFilterGUI(FilterPanel filterPanel) {
    m_filterPanel = filterPanel;
    m_filterPanel.setLayout(new BoxLayout(m_filterPanel, BoxLayout.Y_AXIS));

    m_filterScrollPane = new STScrollPane(m_filterPanel);
    m_filterScrollPane.setName("filterScrollPane");
    m_filterScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    m_filterScrollPane.setBorder(getInternalPanelBorder());
    m_filterScrollPane.setBackground(STGraphicChart.WhiteBG.getColor());
    m_filterScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
    add(m_filterScrollPane, BorderLayout.WEST);

  }
  
  /**
   * Builds m_resultPanel but does not add it to this panel; createDetailGUI places it in the split
   * pane, so this method must run first. The title row holds the read-only title text, the
   * optional similar-items toggle and the Export button.
   */
  protected void createResultGUI(ResultTable resultTable, String strTitle, boolean bCreateBtn) {
    
    m_resultTable = resultTable;
    
    // Single selection means getSelectedRow names the one item that OkAction acts on.
    m_resultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    m_resultTable.sortOrderAndPrecedenceForColumns();


    m_resultScrollPane = new STScrollPane(m_resultTable);
    m_resultScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    m_resultTitlePanel = new JPanel();
    m_resultTitlePanel.setLayout(new BorderLayout());
    JPanel subPanel = new JPanel();
    subPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
    m_nbItemText = new JTextField(strTitle, STGuiConst.resizeInt(23D));
    m_nbItemText.setEditable(false);
    m_nbItemText.setOpaque(false);
    m_nbItemText.setBorder(BorderFactory.createEmptyBorder());
    subPanel.add(m_nbItemText);

    // add a button that will enable to display an extended result:
    if(bCreateBtn ) {
      // The toggle starts disabled, and updateCloseSelectorButtonDisplay gives a disabled toggle
      // no tooltip. resetCloseSelectorButton sets its first text and icon.
      m_closeSelectorButton = new JToggleButton();
      m_closeSelectorButton.setName("SimilarItems");
      m_closeSelectorButton.setEnabled(false);
      
      resetCloseSelectorButton();
      subPanel.add(m_closeSelectorButton);
      // Add listener on the button
      createCloseSelectorButtonListener();
    }
    
    m_resultTitlePanel.add(subPanel, java.awt.BorderLayout.WEST);
    
    JPanel subPanel2 = new JPanel();
    m_exportToExcelButton = createExportToExcelButton();
    subPanel2.add(m_exportToExcelButton);
    m_resultTitlePanel.add(subPanel2, java.awt.BorderLayout.EAST);
    // Runs after m_exportToExcelButton is assigned, so the subclass's listener can attach to the
    // button.
    createExportToExcelButtonListener();
    
    // now we can create the panel
    m_resultPanel = new JPanel();
    m_resultPanel.setLayout(new BorderLayout());
    m_resultPanel.setBorder(getInternalPanelBorder());
    m_resultPanel.add(m_resultTitlePanel, BorderLayout.NORTH);
    m_resultPanel.add(m_resultScrollPane, BorderLayout.CENTER);

  }

  private JButton createExportToExcelButton() {
    STClickableArea button = new STClickableArea("Export");
    button.setIcon(IconsList.ExcelWhite.getIcon(STGuiConst.resizeInt(16D)));
    button.setName("Export");
    button.setToolTipText("Export to Excel");
    return button;
  }
  
  
  /**
   * On each click, the label is refreshed first and then CLOSE_SELECTOR_BUTTON_CLICKED is fired.
   * The old value is null, so the event is delivered even when the new state equals the previous
   * one.
   */
  private void createCloseSelectorButtonListener() {
    m_closeSelectorButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateCloseSelectorButtonDisplay();
        log.info("toggle MCU Close Selector to " + m_closeSelectorButton.isSelected());
        firePropertyChange(CLOSE_SELECTOR_BUTTON_CLICKED, null, m_closeSelectorButton.isSelected());
      }
    });
  }
  
  /**
   * The null check is needed because the toggle exists only when createResultGUI was called with
   * bCreateBtn true.
   */
  public void resetCloseSelectorButton() {
    if (m_closeSelectorButton != null) {
      m_closeSelectorButton.setSelected(false);
      updateCloseSelectorButtonDisplay();      
    }
  }

  /**
   * Has no null check of its own, so callers must make sure the toggle has been created.
   */
  public void updateCloseSelectorButtonDisplay() {
    if(m_closeSelectorButton.isSelected()) {
      m_closeSelectorButton.setText("Hide similar items");
      m_closeSelectorButton.setIcon(IconsList.Collapse.getIcon(STGuiConst.resizeIntMax(15D)));
      m_closeSelectorButton.setToolTipText("Display only exact matching results");
    } else {
      m_closeSelectorButton.setText("Display similar items");
      m_closeSelectorButton.setIcon(IconsList.Expand.getIcon(STGuiConst.resizeIntMax(15D)));
      m_closeSelectorButton.setToolTipText("Display more results including those not fully matching criteria");
    }
    // Comes last so that a disabled toggle has no tooltip, whichever branch ran above.
    if (!m_closeSelectorButton.isEnabled()) {
      m_closeSelectorButton.setToolTipText(null);
    }
  }

  protected abstract void createExportToExcelButtonListener();

  /**
   * Reuses a tab container that a subclass may already have filled. Every existing tab is disabled
   * and the container hidden, so that only tabs later turned on through setMiddlePanelVisible
   * appear.
   */
  protected void createDetailGUI(DetailPanel detailPanel, Dimension splitPanelDimension) {
    m_detailPanel = detailPanel;

    if (m_middlePanelsContainer==null) {
      m_middlePanelsContainer = new JTabbedPane();
    }
    for (int i=0;i<m_middlePanelsContainer.getTabCount();i++) {
      m_middlePanelsContainer.setEnabledAt(i, false);
    }
    m_middlePanelsContainer.setVisible(false);    
    
    m_detailAndMiddlePanel = new JPanel();
    m_detailAndMiddlePanel.setLayout(new BorderLayout());
    m_detailAndMiddlePanel.add(m_detailPanel, BorderLayout.CENTER);
    m_detailAndMiddlePanel.add(m_middlePanelsContainer, BorderLayout.SOUTH);
    m_detailAndMiddlePanel.setBorder(BorderFactory.createEmptyBorder(STGuiConst.resizeInt(10D), STGuiConst.resizeInt(6D), STGuiConst.resizeInt(5D), STGuiConst.resizeInt(6D)));
    
    
    m_detailAndResultSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
        (m_detailAndMiddlePanel!=null)?m_detailAndMiddlePanel:((JPanel)m_detailPanel), 
            m_resultPanel);
    m_detailAndResultSplitPane.setContinuousLayout(false);
    // A weight of 0.5 shares extra height equally between the detail area and the results.
    m_detailAndResultSplitPane.setResizeWeight(0.5D);
    m_detailAndResultSplitPane.setPreferredSize(splitPanelDimension);
    // set the split location graphically now:
    setSplitLocation(0.6D);
    add(m_detailAndResultSplitPane, BorderLayout.CENTER);

  }
  
  private Border getInternalPanelBorder() {
    return BorderFactory.createEmptyBorder(STGuiConst.resizeInt(10D), STGuiConst.resizeInt(10D), 
      STGuiConst.resizeInt(5D), STGuiConst.resizeInt(10D));
  }

  /**
   * Finds the tab whose scroll-pane viewport holds candidateFilterPanel, comparing by identity,
   * and enables or disables that tab. If the panel is null the method returns; if no tab holds it,
   * an error is logged and it returns. Example: tabs A and B are enabled and A is selected;
   * disabling A leaves one enabled tab, so B becomes selected. Disabling B as well leaves none, so
   * the container is hidden.
   */
  public void setMiddlePanelVisible(ExtendedMiddlePanel candidateFilterPanel, boolean status) {
    if (candidateFilterPanel==null) {
      return;
    }
    int filterTabIndex=-1;
    for (int i=0;i<m_middlePanelsContainer.getTabCount();i++) {
      Component comp = m_middlePanelsContainer.getComponentAt(i);
      if (comp instanceof STScrollPane) {
        STScrollPane scrollPane = (STScrollPane) comp;
        JViewport viewPort = scrollPane.getViewport();
        viewPort.getView();
        Component[] components = viewPort.getComponents();      
        for (Component comp2: components) {
          if (comp2 instanceof JPanel) {
            JPanel panel2 = (JPanel) comp2;
            if (panel2==candidateFilterPanel) {
              filterTabIndex=i;
              break;
            }
          }
        }
      }
    }
    if (filterTabIndex<0) {
      log.error("invalid ExtendedMiddlePanel: "+candidateFilterPanel.getName());
      return;
    }
    m_middlePanelsContainer.setEnabledAt(filterTabIndex,status);
    // Counted after the change above, so the count already includes the new state of this tab.
    int nbTabsEnabled = 0;
    // count the number of tab enable:
    for (int i=0;i<m_middlePanelsContainer.getTabCount();i++) {
      if (m_middlePanelsContainer.isEnabledAt(i)) nbTabsEnabled++;
    }
    if(status) {
      m_middlePanelsContainer.setSelectedIndex(filterTabIndex);
      m_middlePanelsContainer.setVisible(true);
      m_detailAndMiddlePanel.revalidate();
      m_detailAndMiddlePanel.repaint();
    }
    else if(nbTabsEnabled==0) {
      // hide the extended tab container:
      m_middlePanelsContainer.setVisible(false);
      m_detailAndMiddlePanel.revalidate();
      m_detailAndMiddlePanel.repaint();
    }
    else {
      // status=false: need to enable another existing tab:
      if (filterTabIndex==m_middlePanelsContainer.getSelectedIndex()) {
        // find another tab to enable:
        for (int i=0;i<m_middlePanelsContainer.getTabCount();i++) {
          if (m_middlePanelsContainer.isEnabledAt(i)) {
            m_middlePanelsContainer.setSelectedIndex(i);
            break;
          }
        }
      }
    }
  }
  
  

  /**
   * The divider moves later on the event thread, so this call returns before the location changes.
   * splitLocation is a proportion of the split pane's size, and m_detailAndResultSplitPane must
   * exist by the time the task runs.
   */
  public void setSplitLocation(final double splitLocation) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        m_detailAndResultSplitPane.setDividerLocation(splitLocation);
      }
    });
  }
  
  /**
   * The order matters: the result panel must exist before createDetailGUI puts it into the split
   * pane, and m_resultTable must be set before its initial title is read.
   */
  protected void createGUI(boolean bCreateCloseSelectorButton) {
    createFilterGUI(m_filterPanel);
    createResultGUI(m_resultTable,m_resultTable.initialTableTitle(), bCreateCloseSelectorButton);
    createDetailGUI(m_detailPanel,m_splitPanelDimension);
    
    
  }
  
  /**
   * The filter panel listens to the table and the detail panel, and the detail panel listens to
   * the table. The table listens to the filter, the detail panel and this panel, so
   * CLOSE_SELECTOR_BUTTON_CLICKED reaches it. Only the first action named "STM32CubeMX" or "Start
   * Project" is registered; removeListeners has to mirror this exactly.
   */
  protected void createListeners() {
    m_resultTable.addPropertyChangeListener(m_filterPanel);
    m_detailPanel.addPropertyChangeListener(m_filterPanel);
    m_resultTable.addPropertyChangeListener(m_detailPanel);
    m_filterPanel.addPropertyChangeListener(m_resultTable);
    m_detailPanel.addPropertyChangeListener(m_resultTable);
    
    addPropertyChangeListener(m_resultTable);

    
    m_resultTable.addPropertyChangeListener(this);
    m_filterPanel.addPropertyChangeListener(this);
    m_detailPanel.addPropertyChangeListener(this);
    m_detailPanel.getButtonsPanel().addPropertyChangeListener(this);
    for(FinderAction action: m_detailPanel.getActions()) {
      if (action.getValue(Action.NAME).equals("STM32CubeMX") || 
          action.getValue(Action.NAME).equals("Start Project")) {
        action.addPropertyChangeListener(this);
        break;
      }
    }
  }
  
  /**
   * Undoes exactly the registrations made by createListeners, on the same components.
   */
  protected void removeListeners() {
    m_resultTable.removePropertyChangeListener(m_filterPanel);
    m_detailPanel.removePropertyChangeListener(m_filterPanel);
    m_resultTable.removePropertyChangeListener(m_detailPanel);
    m_filterPanel.removePropertyChangeListener(m_resultTable);
    m_detailPanel.removePropertyChangeListener(m_resultTable);

    removePropertyChangeListener(m_resultTable);

    m_resultTable.removePropertyChangeListener(this);
    m_filterPanel.removePropertyChangeListener(this);
    m_detailPanel.removePropertyChangeListener(this);
    m_detailPanel.getButtonsPanel().removePropertyChangeListener(this);
    for(FinderAction action: m_detailPanel.getActions()) {
      if (action.getValue(Action.NAME).equals("STM32CubeMX") || 
          action.getValue(Action.NAME).equals("Start Project")) {
        action.removePropertyChangeListener(this);
        break;
      }
    }
  }
  
  /**
   * Listeners are removed first, so events fired while the components are cleaned up no longer
   * pass between them or to this panel.
   */
  public void cleanUp() {
    
    removeListeners();

    savePreferences();

    m_filterPanel.cleanUp();
    m_detailPanel.cleanUp();
    m_resultTable.cleanUp();
  }
  
  /**
   * Items that currently match the filters. An empty list makes the click command and OkAction
   * refuse to select anything.
   */
  protected abstract List getListItemsMatch();
  
  /**
   * Filtered when at least one peripheral is required or the filter panel reports an active
   * filter.
   */
  public boolean isFiltered() {
    return !getListOfRequiredPeripherals().isEmpty()
            || m_filterPanel.isFiltered();
  }
  
  public List<PeriphInfo> getListOfRequiredPeripherals() {
    return m_filterPanel.getListOfRequiredPeripherals();
  }

  /**
   * Returns the model row of the stored selection, or -1 when nothing is selected.
   */
  public int getSelectedItem() {
    if (m_currentSelectionIndex != -1) {
      int index = m_resultTable.convertRowIndexToModel(m_currentSelectionIndex);
      log.debug("selected item index=" + index);
      return index;
    }
    return -1;
  }
  
  /**
   * Prefers the "Reference" column over "Part No", whatever their order. Example: with columns
   * ["Part No", "Reference"], refNameIdx is 1 and rpnIdx is 0, so the name is read from column 1.
   * Returns null when nothing is selected or when neither column exists.
   */
  public String getSelectedName() {    
    if (m_currentSelectionIndex == -1) {
      return null;
    }
    
    // get all available columns:
    DynamicCellTableModel tableModel = m_resultTable.getTableModel();
    
    int refNameIdx = -1;
    int rpnIdx = -1;
    int nameIdx = -1;
    // search for "Reference" and "Part No" columns in currently displayed table
    for (int i=0;i<tableModel.getColumnCount();i++) {
      switch (tableModel.getColumnName(i)){
      case "Reference": refNameIdx = i;break;
      case "Part No"  : rpnIdx = i;break;
      default: break;
      }
    }
    
    // search for the selected name is in following order "Reference" then "Part No" if exists:
    if (refNameIdx!=-1) {
      nameIdx = refNameIdx;
    } else if (rpnIdx!=-1) {
      nameIdx = rpnIdx;
    } else {
      return null;
    }
    
    String name = (String) tableModel.getValueAt(
            m_resultTable.convertRowIndexToModel(m_currentSelectionIndex), nameIdx);
    log.debug("selected item name=" + name);

    return name;
  }

  /**
   * Returns false after showing an error dialog when there is no match or no selected row.
   * Otherwise it stores the selected row before any cleanUp, then triggers every action named
   * "STM32CubeMX" or "Start Project" with a null event; unlike createListeners, this loop does not
   * stop at the first match.
   */
  public boolean OkAction() {
    boolean okButtonStatus = true;

    if (getListItemsMatch().isEmpty() 
        || m_resultTable.getSelectedRow() == -1) {
      GuiUtils.showOptionDialog(m_mainFrame, "Select an item from the list",
          "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, m_dlgIcon);
      okButtonStatus=false;
    } else {
      // Save the selected line before cleaning up the table.
      m_currentSelectionIndex = m_resultTable.getSelectedRow();

      // In mode 0 the panel is not cleaned up, so its listeners stay registered and preferences
      // are not saved here.
      if (McuFinderGlobals.getMode() != 0) {
        cleanUp();
      }

      for (FinderAction action : m_detailPanel.getActions()) {
        if (action.getValue(Action.NAME).equals("STM32CubeMX") 
          || action.getValue(Action.NAME).equals("Start Project")) {
          action.actionPerformed(null);
        }
      }
    }
    return okButtonStatus;
  }

  /**
   * Dispatches on the event source and property name. A double click in the table or a Start
   * Project/CubeMX action sends "ResultItemSelected", which runs OkAction. A plain selection
   * change only updates the stored row.
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {

    if (evt.getSource() instanceof ResultTable ||
        evt.getSource() instanceof McuMxStartProjectAction ||
        evt.getSource() instanceof McuMxRunAction ||
        evt.getSource() instanceof BoardMxStartProjectAction ||
        evt.getSource() instanceof BoardMxRunAction) {
      if (evt.getPropertyName().equals("ResultItemSelected")) {
        if (log.isDebugEnabled())
          log.debug("event from ResultTable (double click) or StartProject button: "
              + evt.getPropertyName() + " value="
              + evt.getNewValue() + " h=" + evt.hashCode());
        OkAction();
      } else if (evt.getPropertyName().equals(
          "ResultSelectionChanged")) {
        if (log.isDebugEnabled())
          log.debug("An item has been selected from ResultTable (selection click): "
              + evt.getPropertyName()
              + " value="
              + evt.getNewValue() + " h=" + evt.hashCode());
        if (getListItemsMatch().isEmpty() 
            || m_resultTable.getSelectedRow() == -1) {
          // Resetting to -1 makes getSelectedItem return -1 and getSelectedName return null until
          // a new row is selected.
          resetM_currentSelectionIndex();
        } else {
          // Save the selected line. (used if OKButton is pressed)
          m_currentSelectionIndex = m_resultTable.getSelectedRow();
        }
      }
    }
    if (evt.getSource() instanceof ExtendedFilter) {
      if (evt.getPropertyName().equals(ExtendedFilter.EXTENDEDFILTER_CHANGESTATUS)) {
        if (log.isDebugEnabled()) log.debug("event from ExtendedFilter: "+evt.getPropertyName()+" old="+evt.getOldValue()+" new="+evt.getNewValue());
        // ExtendedFilter events carry the filter in the old value and the enabled state, as a
        // Boolean, in the new value. If no middle panel is found, setMiddlePanelVisible receives
        // null and does nothing.
        ExtendedFilter filter = (ExtendedFilter) evt.getOldValue();        
        ExtendedMiddlePanel panel = McuExtendedFiltersManager.getMiddlePanelFromFilter(filter);
        boolean status = (Boolean) evt.getNewValue();
        setMiddlePanelVisible(panel, status);
      }
    }
  }

  //=== preferences ===//

  public abstract  void setDefaultPreferences();

  public abstract void savePreferences();

  public abstract void restorePreferences();
  
  /**
   * Also caches the result in m_autoRefreshType. The Integer returned by the updater plugin is
   * unboxed, so a null result would throw NullPointerException.
   */
  protected int getRefreshTypePreferences() {
    // get base preference:
    PluginView updaterPlugin = PluginManage.getPlugin("Updater");
    m_autoRefreshType = (Integer)updaterPlugin.getSpecificTask(16, null);
    return m_autoRefreshType;
  }

  /**
   * Runs only when the proxy status is 1 and at least one of the two database managers still
   * reports refresh status 0. Example: with mode 1, task 19 returning true and both downloads
   * returning 1, both managers are set to 1 and the date is stored through task 20. Because &&
   * short-circuits, the image is fetched only after the database files succeed, and in mode 2 the
   * docs only after both.
   */
  protected void performAutoRefresh() {
    if (WebUtils.getProxyStatus()!=1) return;
    if ((DbMcus.getDbManager().getAutoRefreshStatus()!=0) &&
        (DbBoards.getDbManager().getAutoRefreshStatus()!=0) ) return;
    PluginView updaterPlugin = PluginManage.getPlugin("Updater");
    boolean isDataRefreshRequired = (Boolean) updaterPlugin.getSpecificTask(19,null);
    McuAd adsDb = DbMcusAds.getMcuAd();
    String imageSrcUrl = adsDb.getImageUrl();
    switch(m_autoRefreshType) {
      case 1: // refresh data files
        if (isDataRefreshRequired) {
          if((WebUtils.downloadDbFiles(getParent())==1)&&
              (WebUtils.downloadImage(imageSrcUrl,getParent())==1)) {
            log.info("Refresh data is succesful");
            // Status 1 marks a data refresh and 3 a data-and-docs refresh. Once both managers are
            // non-zero, later calls return at the guard above.
            DbMcus.getDbManager().setAutoRefreshStatus(1);
            DbBoards.getDbManager().setAutoRefreshStatus(1);
            updaterPlugin.getSpecificTask(20,new Date()); //update date            
          }
          else {
            log.error("Unable to refresh data");
          }
        }
        break;
      case 2: // refresh data files and docs
        if (isDataRefreshRequired) {
          if((WebUtils.downloadDbFiles(getParent())==1)&&
              (WebUtils.downloadImage(imageSrcUrl,getParent())==1)&&
              (WebUtils.downloadDocs(getParent())==1)) {
            log.info("Refresh data & docs is succesful");
            DbMcus.getDbManager().setAutoRefreshStatus(3);
            DbBoards.getDbManager().setAutoRefreshStatus(3);
            updaterPlugin.getSpecificTask(20,new Date());  //update date        
          }
          else {
            log.error("Unable to refresh data & docs");
          }
        }
        break;
      default:
        break;
    }
  }
}
