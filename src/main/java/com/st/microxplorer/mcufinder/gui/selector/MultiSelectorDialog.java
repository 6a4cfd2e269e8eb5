/*
 * Shows a MultiSelectorPanel inside a modal dialog and lets the caller read back what the user
 * chose. The constructor builds the panel, picks a tab from the title and then calls
 * setVisible(true). Because the dialog is modal, the constructor returns only after the dialog is
 * hidden, so callers query isCancelled and the selection getters afterwards. The overridden
 * setVisible restores the saved size before showing and saves it before hiding. Every way of
 * closing (the window close box, the command-line commands, the panel hiding the dialog after a
 * selection) ends in cleanUp.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import com.st.components.swing.ToolPreferences;
import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.PeriphInfo;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class MultiSelectorDialog extends JDialog 
{
	final static Logger log = Logger.getLogger(MultiSelectorDialog.class.getName());
	
	/**
	 * Used only when no stored size exists and the screen is strictly larger than this size in
	 * both directions.
	 */
	private static final Dimension DEFAULT_DIALOG_SIZE = new Dimension(STGuiConst.resizeInt(1400), STGuiConst.resizeInt(924));
	
	private MultiSelectorPanel	m_MultiSelectorPanel;
	/**
	 * Set to true by the window close box and by the two "close" commands; it stays false when the
	 * dialog ends through a selection or an "open" command.
	 */
	private boolean				m_bCancel= false;
	
	public MultiSelectorDialog(Frame mainFrame, String sTitle, Image iconImage)
	{
		super(mainFrame, sTitle, true);

		// Must run before init builds the panel, because MultiSelectorPanel reads this mode while
		// constructing itself: mode 0 would add a title panel and initialise the cross selector
		// eagerly.
		McuFinderGlobals.setMode(1);

		init(mainFrame, sTitle, iconImage);
	}
	
	private void init(Frame mainFrame, String sTitle, Image iconImage)
	{
		setIconImage(iconImage);
		m_MultiSelectorPanel = new MultiSelectorPanel(mainFrame, this);
		setContentPane(m_MultiSelectorPanel);
		// The title substrings are tested in order, so a title containing both "MCU" and "Board"
		// opens the MCU tab. A title matching none keeps the tabbed pane's default, the first
		// added tab (MCU).
		if (sTitle.contains("MCU"))
			setSelectedTabIndex(MultiSelectorPanel.TabIndex_McuScanSelectorCte);
		else if (sTitle.contains("Board"))
			setSelectedTabIndex(MultiSelectorPanel.TabIndex_BoardScanSelectorCte);
		else if (sTitle.contains("Cross"))
			setSelectedTabIndex(MultiSelectorPanel.TabIndex_CrossSelectorCte);
		setCommandLines();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(clWindowClose);
		
		// The minimum width is the MCU panel's minimum width plus a scaled 20 pixels; the minimum
		// height is taken from that panel unchanged.
		Dimension clMinDim= m_MultiSelectorPanel.getMcuMultiScanPanel().getMinimumSize();
		clMinDim.width += STGuiConst.resizeInt(20);
		setMinimumSize(clMinDim);
		
		pack();

		// Goes through the override below, which replaces the packed size with the stored or
		// default size and then blocks until the dialog is hidden.
		setVisible(true);
	}
	
	/**
	 * Registers four commands. The "close" variants mark the dialog as cancelled, while the "open"
	 * variants close it as if a choice was accepted. Both call cleanUp directly, so, unlike
	 * closing through setVisible(false), they do not save the size preferences.
	 */
	private void setCommandLines() {
		CommandLineManager.addCommand("selector close", "selector close", 0, new CommandLineListener() {
			
			@Override
			public boolean onCommandEntered(String[] args) {
				m_bCancel = true;
				cleanUp();
				return true;
			}
		});
		CommandLineManager.addCommand("selector open", "selector open", 0, new CommandLineListener() {
			
			@Override
			public boolean onCommandEntered(String[] args) {
				cleanUp();
				return true;
			}
		});
		CommandLineManager.addCommand("boardselector close", "boardselector close", 0, new CommandLineListener() {
			
			@Override
			public boolean onCommandEntered(String[] args) {
				m_bCancel = true;
				cleanUp();
				return true;
			}
		});
		CommandLineManager.addCommand("boardselector open", "boardselector open", 0, new CommandLineListener() {
			
			@Override
			public boolean onCommandEntered(String[] args) {
				cleanUp();
				return true;
			}
		});

	}

	public boolean isCancelled()
	{
		return m_bCancel;
	}

	public int getSelectedTabIndex()
	{
		return m_MultiSelectorPanel.getSelectedTabIndex();
	}
	
	public void setSelectedTabIndex(int index)
	{
		m_MultiSelectorPanel.setSelectedTabIndex(index);
	}
	
	public boolean isSelectedIocBoard()
	{
		return false;
	}

	public boolean isSelectedBoard()
	{
		return getSelectedTabIndex() == MultiSelectorPanel.TabIndex_BoardScanSelectorCte;
	}

	/**
	 * Only the board tab yields a name; the MCU tab, the cross tab or any other index gives null.
	 */
	public String getSelectedBoardName()
	{
		switch (getSelectedTabIndex()) {
		case MultiSelectorPanel.TabIndex_BoardScanSelectorCte:
			return m_MultiSelectorPanel.getBoardMultiScanPanel().getSelectedName();
		case MultiSelectorPanel.TabIndex_McuScanSelectorCte:
		default :
			return null;
		}
	}

	public BoardInfo getSelectedBoardInfo()
	{
		switch (getSelectedTabIndex()) {
		case MultiSelectorPanel.TabIndex_BoardScanSelectorCte:
			return m_MultiSelectorPanel.getBoardMultiScanPanel().getSelectedBoard();
		case MultiSelectorPanel.TabIndex_McuScanSelectorCte:
		default :
			return null;
		}
	}

	public boolean isMcuFiltered()
	{
		return m_MultiSelectorPanel.getMcuMultiScanPanel().isFiltered();
	}

	public List<PeriphInfo> getListOfMcuRequiredPeripherals()
	{
		return m_MultiSelectorPanel.getMcuMultiScanPanel().getListOfRequiredPeripherals();
	}
	
	/**
	 * The cross-selector tab has no selected reference here and falls to the default, which
	 * returns null.
	 */
	public String getSelectedRefName()
	{
		switch (getSelectedTabIndex())  {
		case MultiSelectorPanel.TabIndex_McuScanSelectorCte :
			return m_MultiSelectorPanel.getMcuMultiScanPanel().getSelectedName();
		case MultiSelectorPanel.TabIndex_BoardScanSelectorCte :
			return m_MultiSelectorPanel.getBoardMultiScanPanel().getSelectedName();
		default :
			return null;
		}
	}

	/**
	 * Hiding saves the preferences and then tears the dialog down through cleanUp. Showing
	 * restores the size before the modal show, because the size must be set before the dialog
	 * appears.
	 */
	@Override
	public void setVisible(boolean bVisible)
	{
		if (!bVisible) {
		    savePreferences();
			cleanUp();
		}
		else {
		    restorePreferences();
			super.setVisible(true);
		}
	}
	
	private void savePreferences()
	{
	    ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
	    String key = McuFinderGlobals.getPreferencesKey();

	    // Sizes are stored as decimal strings under the finder preferences key plus ".width" and
	    // ".height".
	    prefs.writeString(key + ".width", getSize().width + "");
	    prefs.writeString(key + ".height", getSize().height + "");
        m_MultiSelectorPanel.savePreferences();
	}
	
    private void restorePreferences() {
        ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
        String key = McuFinderGlobals.getPreferencesKey();

        String width = prefs.readString(key + ".width", null);
        String height = prefs.readString(key + ".height", null);

		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// The fallback size is the screen minus a scaled 40 pixels per side. For example, a
		// 1366x768 screen gives 1326x728 when resizeInt leaves values unchanged.
		Dimension adjustedDim = new Dimension((int) screenDim.getWidth() - STGuiConst.resizeInt(40),
				(int) screenDim.getHeight() - STGuiConst.resizeInt(40));
		if (log.isDebugEnabled()) {
			log.debug("Screen size is " + (int) screenDim.getWidth() + "x" + (int) screenDim.getHeight());
			log.debug("Adjusted size is " + (int) adjustedDim.getWidth() + "x" + (int) adjustedDim.getHeight());
		}

		// A stored size is used only when both width and height exist; if either is missing, the
		// default-or-fallback choice below applies.
		if (width != null && height != null) {
			if (log.isDebugEnabled())
				log.debug("Restore dialog size: width=" + width + ", height=" + height);
			try {
				setSize(new Dimension(Integer.parseInt(width), Integer.parseInt(height)));
			}
			catch (NumberFormatException e) {
				log.error("Cannot restore dialog size: width=" + width + ", height=" + height + " => adjust");
				setSize(adjustedDim);
			}
		}
		else {
			// The comparison is strict: a screen exactly as wide as the default size still gets
			// the fallback size.
			if (screenDim.getWidth() > DEFAULT_DIALOG_SIZE.getWidth()
					&& screenDim.getHeight() > DEFAULT_DIALOG_SIZE.getHeight()) {
				log.debug("Default dialog size fits screen size");
				setSize(DEFAULT_DIALOG_SIZE);
			}
			else {
				log.info("Default dialog size does not fit screen size => adjust");
				setSize(adjustedDim);
			}
		}

	    m_MultiSelectorPanel.restorePreferences();
    }
    
	/**
	 * Calls super.setVisible instead of the override. Going through the override would save the
	 * preferences again and re-enter cleanUp.
	 */
	private void cleanUp()
	{
		m_MultiSelectorPanel.cleanUp();
		super.setVisible(false);
		dispose();
	}

	private final WindowAdapter clWindowClose= new WindowAdapter()
	{
	    @Override
	    public void windowClosing(WindowEvent clEvent)
	    {
	    	// The cancel flag is set before hiding, so a caller released from the modal show
	    	// already sees isCancelled() as true.
	    	m_bCancel= true;
	        setVisible(false);
	    }
	};
}
