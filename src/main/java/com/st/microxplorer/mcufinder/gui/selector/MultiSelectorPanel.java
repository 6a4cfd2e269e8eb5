/*
 * Holds the three selector tabs (MCU, board, cross) in one tabbed panel and routes the property
 * events of their tables, detail panels, run actions and databases. A link click stores the
 * clicked name in linkedName, switches tab and starts a part-number search. When DbMcus or
 * DbBoards later reports setPNSearchFilter, the stored name is looked up among the current matches
 * and its row is selected. A selection event hides the enclosing MultiSelectorDialog. The cross
 * selector is initialised lazily when its tab is first shown, unless the finder mode is 0. cleanUp
 * must be called to detach the listeners registered on the shared databases and actions.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.crossselector.core.CrossSelectorPresenter;
import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.mcufinder.gui.TitlePanel;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardMultiScanPanel;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardMxRunAction;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardMxStartProjectAction;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardResultTable;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuMultiScanPanel;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuMxRunAction;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuMxStartProjectAction;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuResultTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class MultiSelectorPanel extends JPanel  implements PropertyChangeListener
{
	final static Logger log = Logger.getLogger(MultiSelectorPanel.class.getName());
	
	private final Frame						m_clMainFrame;
	/** Main container, either frame or dialog. */
	private final Window					m_clContainer;
	private JTabbedPane						m_clTabPanel;
	private McuMultiScanPanel				m_clMcuMultiScan;
	private BoardMultiScanPanel				m_clBoardMultiScan;
	private CrossSelectorPresenter		    m_clCrossSelector;
	
	/**
	 * These indexes must match the order in which defineWindowsFields adds the tabs.
	 */
	public static final int TabIndex_McuScanSelectorCte = 0;
	public static final int TabIndex_BoardScanSelectorCte = 1;
	public static final int TabIndex_CrossSelectorCte = 2;
	
	public static final String TabName_McuSelectorCte = "MCU/MPU Selector";
	public static final String TabName_BoardSelectorCte = "Board Selector";
	public static final String TabName_CrossSelectorCte = "Cross Selector";

	/**
	 * The name from the last MCU or board link click. It is kept after the click so the later
	 * setPNSearchFilter event can find and select the matching row.
	 */
	private String linkedName = "";

	/**
	 * The components must exist before createListeners, which attaches this panel to their tables,
	 * detail panels and actions.
	 */
	public MultiSelectorPanel(Frame mainFrame, Window container)
	{
		m_clMainFrame= mainFrame;
		m_clContainer = container;
		defineWindowsFields();
		createListeners();
	}
	
	/**
	 * Cleans up the subpanels, hides the panel and detaches every listener. The cross selector
	 * reference is dropped last, so it is null after this call.
	 */
	public void cleanUp()
	{
		m_clMcuMultiScan.cleanUp();
		m_clBoardMultiScan.cleanUp();

		if (m_clCrossSelector != null)
			m_clCrossSelector.cleanUp();
		super.setVisible(false);
	    removeListeners();
		m_clCrossSelector = null;
		}

	public McuMultiScanPanel getMcuMultiScanPanel()
	{
		return m_clMcuMultiScan;
	}

	public BoardMultiScanPanel getBoardMultiScanPanel()
	{
		return m_clBoardMultiScan;
	}
	
	public CrossSelectorPresenter getCrossSelector()
	{
		return m_clCrossSelector;
	}
	
	public JTabbedPane getTabbedPane()
	{
		return m_clTabPanel;
	}

	private void defineWindowsFields()
	{
		setLayout(new BorderLayout());
		// The border leaves no top margin and a scaled 10-pixel margin on the other three sides.
		setBorder(BorderFactory.createEmptyBorder(0, STGuiConst.resizeInt(10), STGuiConst.resizeInt(10), STGuiConst.resizeInt(10)));
		
		final JPanel  panelBorder = new JPanel(new BorderLayout());
		
		m_clTabPanel= new JTabbedPane();
		panelBorder.add(m_clTabPanel, BorderLayout.CENTER);
		m_clMcuMultiScan= new McuMultiScanPanel(m_clMainFrame);
		m_clTabPanel.addTab(TabName_McuSelectorCte, m_clMcuMultiScan);

		m_clBoardMultiScan= new BoardMultiScanPanel(m_clMainFrame);
		m_clTabPanel.addTab(TabName_BoardSelectorCte, m_clBoardMultiScan);
		
		final JPanel  panelCrossSelector = new JPanel(new BorderLayout());
		// In mode 0 the cross selector is initialised immediately. In any other mode, such as the
		// dialog's mode 1, this waits until its tab is selected.
		m_clCrossSelector = CrossSelectorPresenter.getInstance(panelCrossSelector, this, m_clMainFrame);	
		if (McuFinderGlobals.getMode() == 0)
			m_clCrossSelector.ensureInitIsDone();
		m_clTabPanel.addTab(TabName_CrossSelectorCte, panelCrossSelector);
 
		add(panelBorder, BorderLayout.CENTER);
		// The title panel above the tabs exists only in mode 0.
		if (McuFinderGlobals.getMode() == 0) {
			final TitlePanel titlePanel = new TitlePanel(m_clMcuMultiScan, m_clBoardMultiScan);
			add(titlePanel, BorderLayout.NORTH);
		}
		
		// Applies the subpanels' stored preferences as soon as they are built.
		restorePreferences();
	}
	
	private void createListeners()
	{
    	m_clMcuMultiScan.getResultTable().addPropertyChangeListener(this);
    	m_clMcuMultiScan.getDetailPanel().addPropertyChangeListener(this);
    	DbMcus.addPropertyChangeListener(this);
    	List<FinderAction> actions = m_clMcuMultiScan.getDetailPanel().getActions();
    	// Only the first detail-panel action whose name is "STM32CubeMX" or "Start Project" is
    	// subscribed; the loop stops there.
    	for (FinderAction finderAction : actions) {
    		if (finderAction.getValue("Name").equals("STM32CubeMX") || finderAction.getValue("Name").equals("Start Project")) {
        		finderAction.addPropertyChangeListener(this);
    			break;
    		}
    	}
		
    	m_clBoardMultiScan.getResultTable().addPropertyChangeListener(this);
    	m_clBoardMultiScan.getDetailPanel().addPropertyChangeListener(this);
    	DbBoards.addPropertyChangeListener(this);
    	List<FinderAction> iactions = m_clBoardMultiScan.getDetailPanel().getActions();
    	for (FinderAction finderAction : iactions) {
    		if (finderAction.getValue("Name").equals("STM32CubeMX") || finderAction.getValue("Name").equals("Start Project")) {
        		finderAction.addPropertyChangeListener(this);
    			break;
    		}
    	}

    	// Handles lazy initialisation when the user switches to the cross-selector tab.
    	m_clTabPanel.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (m_clTabPanel.getSelectedIndex() == TabIndex_CrossSelectorCte) {
					m_clCrossSelector.ensureInitIsDone();
				}
			}
		});
    }
	
    
    /**
     * Mirrors createListeners, including unsubscribing only the first matching action. It then
     * removes every change listener on the tabbed pane, not only the one added here.
     */
    private void removeListeners()
    {
    	m_clMcuMultiScan.getResultTable().removePropertyChangeListener(this);
    	m_clMcuMultiScan.getDetailPanel().removePropertyChangeListener(this);
    	DbMcus.getDbManager().removePropertyChangeListener(this);
    	List<FinderAction> actions = m_clMcuMultiScan.getDetailPanel().getActions();
    	for (FinderAction finderAction : actions) {
    		if (finderAction.getValue("Name").equals("STM32CubeMX") || finderAction.getValue("Name").equals("Start Project")) {
        		finderAction.removePropertyChangeListener(this);
    			break;
    		}
    	}
		
    	m_clBoardMultiScan.getResultTable().removePropertyChangeListener(this);
    	m_clBoardMultiScan.getDetailPanel().removePropertyChangeListener(this);
    	DbBoards.getDbManager().removePropertyChangeListener(this);
    	List<FinderAction> iactions = m_clBoardMultiScan.getDetailPanel().getActions();
    	for (FinderAction finderAction : iactions) {
    		if (finderAction.getValue("Name").equals("STM32CubeMX") || finderAction.getValue("Name").equals("Start Project")) {
        		finderAction.removePropertyChangeListener(this);
    			break;
    		}
    	}
    	for (ChangeListener cl : m_clTabPanel.getChangeListeners()) {
    		m_clTabPanel.removeChangeListener(cl);
    	}
    }
    
	public int getSelectedTabIndex()
	{
		return m_clTabPanel.getSelectedIndex();
	}
	
	public void setSelectedTabIndex(int index)
	{
		// Initialises the cross selector before selecting its tab, so its content is ready when
		// the tab appears.
		if (index == TabIndex_CrossSelectorCte)
			m_clCrossSelector.ensureInitIsDone();
		m_clTabPanel.setSelectedIndex(index);
	}

    public void savePreferences()
    {
        m_clMcuMultiScan.savePreferences();
        m_clBoardMultiScan.savePreferences();

    }
    
    public void restorePreferences()
    {
        m_clMcuMultiScan.restorePreferences();
        m_clBoardMultiScan.restorePreferences();
    }
    
	/*
	*  Listen on changes from MX run actions, result tables, detail panels,
	*  the cross selector and the databases
	*/

	@Override
	public void propertyChange(PropertyChangeEvent evt) 
	{		
		if(evt.getSource() instanceof McuMxRunAction || evt.getSource() instanceof BoardMxRunAction)
		{
	    	if (log.isDebugEnabled()) {
				log.debug("event " + evt.getPropertyName() 
							+ " old=" + evt.getOldValue() 
							+ ", new=" + evt.getNewValue());
	    	}
			// The run actions report their state in the old value: "RunMX" shows a wait cursor and
			// "MXStarted" restores the default one. The root pane is null while this panel is not
			// inside a window, and the cursor is then left unchanged.
			if (evt.getOldValue().equals("RunMX")) {
				Component root = SwingUtilities.getRootPane(this);
				if (root != null)
					root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			if (evt.getOldValue().equals("MXStarted")) {
				Component root = SwingUtilities.getRootPane(this);
				if (root != null)
					root.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		if(evt.getSource() instanceof ResultTable || evt.getSource() instanceof DetailPanel 
					|| evt.getSource() instanceof CrossSelectorPresenter || evt.getSource() instanceof McuMxStartProjectAction 
					|| evt.getSource() instanceof BoardMxStartProjectAction)
		{
			if(evt.getPropertyName().equals("ResultItemSelected"))
			{
		    	if (log.isDebugEnabled()) {
					log.debug("event " + evt.getPropertyName() 
								+ " old=" + evt.getOldValue() 
								+ ", new=" + evt.getNewValue());
		    	}
				// Hiding the dialog goes through MultiSelectorDialog.setVisible(false), which
				// saves preferences, cleans up and releases the caller's modal show with
				// isCancelled() still false.
				if ((m_clContainer instanceof MultiSelectorDialog)) {
					((MultiSelectorDialog) m_clContainer).setVisible(false);
				}
			}
			
			if(evt.getPropertyName().equals("McuLinkClicked"))
			{
		    	if (log.isDebugEnabled()) {
					log.debug("event " + evt.getPropertyName() 
								+ " old=" + evt.getOldValue() 
								+ ", new=" + evt.getNewValue());
		    	}
		    	linkedName = (String)evt.getNewValue();
		    	// The search key is at most the first 11 characters of the linked name; for
		    	// example, a 13-character name is cut to 11 characters.
		    	String rpn = (linkedName.length() >= 11)?linkedName.substring(0,11):linkedName;
		    	String currentSelectedFamily = DbMcus.getFilteredBigFamily();
		    	// When the key does not begin with the currently filtered family, the filter
		    	// toggles between "STM32" and "STM8". Any family other than "STM32" becomes
		    	// "STM32".
		    	if (!rpn.startsWith(currentSelectedFamily)) {
		    		if (currentSelectedFamily.equals("STM32"))
		    			DbMcus.setFilteredBigFamily("STM8");
		    		else
		    			DbMcus.setFilteredBigFamily("STM32");
		    	}
		    	// replace STM8 partnumber by series
		    	if (rpn.startsWith("STM8")) {
		    		// An STM8 key is shortened further to its first 10 characters.
		    		rpn = rpn.substring(0,10);
		    	}
	    		// The filters are reset and the MCU tab is shown before the search is applied.
	    		m_clMcuMultiScan.getFilterPanel().resetFilters();
		    	setSelectedTabIndex(0);
		    	m_clMcuMultiScan.setPartNumberSearch(rpn);
			}
			if(evt.getPropertyName().equals("BoardLinkClicked"))
			{
		    	if (log.isDebugEnabled()) {
					log.debug("event " + evt.getPropertyName() 
								+ " old=" + evt.getOldValue() 
								+ ", new=" + evt.getNewValue());
		    	}
	    		m_clBoardMultiScan.getFilterPanel().resetFilters();
		    	setSelectedTabIndex(1);
		    	// linkedName must be set before the search, because the DbBoards setPNSearchFilter
		    	// handler below matches against it.
		    	linkedName = (String)evt.getNewValue();
		    	String rpn = linkedName;
		    	m_clBoardMultiScan.setPartNumberSearch(rpn);
			}
		}
		if (evt.getSource() instanceof DbMcus) {
			if (evt.getPropertyName().equals("setPNSearchFilter")) {
				List<McuInfo> mcusList = m_clMcuMultiScan.getListMcusMatch();
				// index counts positions in the match list and is used as the table's model row.
				// convertRowIndexToView maps it to the displayed row, which can differ after
				// sorting.
				int index = -1;
				for (McuInfo mcu : mcusList) {
					index++;
					// An MCU matches by either its reference name or its RPN. Only the first match
					// is selected, and with no match the selection is left unchanged.
					if (mcu.getRefName().equals(linkedName) || mcu.getRPN().equals(linkedName)) {
						McuResultTable mcuTable = m_clMcuMultiScan.getResultTable();
						mcuTable.selectListIndex(mcuTable.convertRowIndexToView(index));
						break;
					}
				}
			}
		}
		if (evt.getSource() instanceof DbBoards) {
			if (evt.getPropertyName().equals("setPNSearchFilter")) {
				List<BoardInfo> boardsList = m_clBoardMultiScan.getListBoardsMatch();
				int index = -1;
				for (BoardInfo board : boardsList) {
					index++;
					// Boards match only by RPN, and only the first matching board is selected.
					if (board.getRPN().equals(linkedName)) {
						BoardResultTable boardTable = m_clBoardMultiScan.getResultTable();				
						boardTable.selectListIndex(boardTable.convertRowIndexToView(index));
						break;
					}
				}
			}
		}
	} 	
}
