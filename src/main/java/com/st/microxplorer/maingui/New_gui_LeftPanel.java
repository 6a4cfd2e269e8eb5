/*
 * Builds the left column of the start page, which lists recent projects in three stacked
 * sub-panels: a header, one line per existing file, and an "Other Projects" entry.
 * updateOpenedProjectsList clears the sub-panels and rebuilds them from a list of path strings.
 * When the first entry is an empty string, it shows only an open-existing-projects line.
 * propertyChange listens for MxSystem's "EventGuiListProjectRefresh", fetches the list again from
 * the file-manager plugin and repeats the rebuild.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.util.FileProperty;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class New_gui_LeftPanel extends JPanel implements PropertyChangeListener, MxSystemChangeEvents{

	static final boolean RIGHT_TO_LEFT = false;

	final private MainPanel m_mainPanel;

	/**
	 * A fresh c is made on every rebuild, while c_top, c_middle and c_bottom are reused, so their
	 * weightx and insets carry over between rebuilds.
	 */
	private GridBagConstraints c;
	final private GridBagConstraints c_top;
	final private GridBagConstraints c_middle;
	final private GridBagConstraints c_bottom;

	final private JPanel ProjectLine_topPanel1;
	final private JPanel ProjectLine_middlePanel;
	final private JPanel ProjectLine_bottomPanel;

	/**
	 * Raw list of path strings. It is the caller's list itself, not a copy.
	 */
	private ArrayList m_filesList;
	private FileProperty fileProperty;
	private long fileDateCurr;
	private long fileDateNext;
	
	// <editor-fold defaultstate="collapsed" desc="Constants">
	final private Insets inset_0_20_0_20 = new Insets(0, STGuiConst.resizeInt(20),
			0, STGuiConst.resizeInt(20));
	final private Insets inset_0_15_0_10 = new Insets(0, STGuiConst.resizeInt(15),
			0, STGuiConst.resizeInt(10));
	final private Insets inset_0_10_0_10 = new Insets(0, STGuiConst.resizeInt(10),
			0, STGuiConst.resizeInt(10));
	final private Insets inset_0_0_0_10 = new Insets(0, 0, 0, STGuiConst.resizeInt(10));
	final private Insets inset_0_20_10_20 = new Insets(0, STGuiConst.resizeInt(20),
			STGuiConst.resizeInt(10), STGuiConst.resizeInt(20));
	final private Insets inset_10_15_10_10 = new Insets(STGuiConst.resizeInt(10),
			STGuiConst.resizeInt(15), STGuiConst.resizeInt(10), STGuiConst.resizeInt(10));
	final private Insets inset_0_25_10_10 = new Insets(0, STGuiConst.resizeInt(25),
			STGuiConst.resizeInt(10), STGuiConst.resizeInt(10));
	// </editor-fold>

	int dim_X;

	public New_gui_LeftPanel(MainPanel mainPanel, int dimX, ArrayList FilesList) {


		m_mainPanel = mainPanel;

		dim_X = dimX;

		this.setLayout(new GridBagLayout());
		this.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());

		// Files list
		m_filesList = FilesList;

		// panel LINE 0 **********************************************************
		ProjectLine_topPanel1 = new JPanel(new GridBagLayout());
		c_top = new GridBagConstraints();
		c_top.fill = GridBagConstraints.HORIZONTAL;
		ProjectLine_topPanel1.setBackground(STGraphicChart.LightBlueForGenericBoxes
				.getColor());

		// panel LINE 1 **********************************************************
		ProjectLine_middlePanel = new JPanel(new GridBagLayout());
		c_middle = new GridBagConstraints();
		c_middle.fill = GridBagConstraints.HORIZONTAL;
		ProjectLine_middlePanel
				.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());

		// panel LINE 2 **********************************************************
		ProjectLine_bottomPanel = new JPanel(new GridBagLayout());
		c_bottom = new GridBagConstraints();
		c_bottom.fill = GridBagConstraints.HORIZONTAL;
		ProjectLine_bottomPanel.setBackground(STGraphicChart.LightBlueForGenericBoxes
				.getColor());
		
		// Drops any earlier registration of this instance; the owner adds the listener after
		// construction.
		MxSystem.getMxSystem().removePropertyChangeListener(this);
		updateOpenedProjectsList(m_mainPanel, dimX, FilesList);

	}
	public void updateOpenedProjectsList(MainPanel mainPanel, int dimX, ArrayList FilesList) {
		
		// FilesList must hold at least one element, because get(0) below fails on an empty list.
		// The display cap is 5 scaled through STGuiConst.resizeIntMax.
		int lengthFileList = FilesList.size();
		
		//init variable boucle verification if file exist
		int line = 0;
		
		// <editor-fold defaultstate="collapsed" desc="Constants">
		// Max Projects Displayed (Default value = 5)
		int MAX_PROJECTS_DISPLAYED = STGuiConst.resizeIntMax(5);
		// </editor-fold>
		
		m_filesList = new ArrayList();
		m_filesList = FilesList;

		// Emptying the three sub-panels first keeps a rebuild from appending lines to the old
		// ones.
		ProjectLine_middlePanel.removeAll();
		ProjectLine_topPanel1.removeAll();
		ProjectLine_bottomPanel.removeAll();

		// PANEL
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;

		// LINE 0
		New_gui_ProjectLinePanel Line0 = new New_gui_ProjectLinePanel(m_mainPanel, dimX,true,
				"<html><br>Existing Projects<br><br><br></html>", null, false, FilesList);
		c_top.weightx = 1.0;
		c_top.insets = inset_0_0_0_10;
		c_top.gridx = 0;
		c_top.gridy = 0;
		ProjectLine_topPanel1.add(Line0, c_top);
		
		// An empty first entry stands for no recent projects. Only the open-existing line is
		// added, to the middle panel, and the bottom panel stays empty.
		if (m_filesList.get(0).equals("")) {//manage if local path is ampety (i.e. empety projects list {file_00.xml, file_01.xml,...)
						// LINE 6
						New_gui_ProjectLinePanel Line6 = new New_gui_ProjectLinePanel(
								m_mainPanel, 
								dimX,false, 
								"<html>Open Existing Projects</html>",
								"ChoiceAndLoadConfig.png", true, FilesList);
						c_top.insets = inset_0_10_0_10;
						c_top.gridx = 0;
						// line is still 0 here, so this puts the entry in row 1.
						c_top.gridy = line + 1;
						ProjectLine_middlePanel.add(Line6, c_top);
		}else {
			
			//*********************
				// LINE 1
				New_gui_ProjectLinePanel Line1 = new New_gui_ProjectLinePanel(m_mainPanel, dimX, false,
						"<html>Recent Opened Projects<br><br></html>", null, false, FilesList);
				c_top.insets = inset_0_15_0_10;
				c_top.gridx = 0;
				c_top.gridy = 1;
				ProjectLine_topPanel1.add(Line1, c_top);
			//*********************
				
			for (; line < lengthFileList && line < MAX_PROJECTS_DISPLAYED; line++) {
				// Files that no longer exist are skipped but still count toward the cap. Each
				// shown file keeps its list index as gridy; for example, with three paths where
				// the second is gone, rows 0 and 2 are filled and GridBagLayout gives the empty
				// row no height.
				File clFile = new File((String)m_filesList.get(line));
				if (clFile.exists()){
					New_gui_ProjectLinePanel Line2 = new New_gui_ProjectLinePanel(
						m_mainPanel, dimX,false,(String)m_filesList.get(line),
						"LoadConfig.png", true, FilesList);
				c_middle.weightx = 1.0;
				c_middle.insets = inset_0_25_10_10;
				c_middle.gridx = 0;
				c_middle.gridy = line;
				ProjectLine_middlePanel.add(Line2, c_middle);
				}
			}
		
			// Line 6
				New_gui_ProjectLinePanel Line6 = new New_gui_ProjectLinePanel(
						m_mainPanel, dimX,false, "<html>Other Projects</html>",
						"ChoiceAndLoadConfig.png", true, FilesList);
				c_bottom.weightx = 1.0;
				c_bottom.insets = inset_10_15_10_10;

				c_bottom.gridx = 0;
				c_bottom.gridy = 0;
				ProjectLine_bottomPanel.add(Line6, c_bottom);
		}
								
		// ADD
		c.weightx = 1.0;
		// Adding the same sub-panels again on a rebuild moves them rather than duplicating them,
		// because Container.add first removes a child from its current parent.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = inset_0_20_0_20;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridx = 0;
		c.gridy = 0;
		this.add(ProjectLine_topPanel1, c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = inset_0_20_0_20;
		c.gridx = 0;
		c.gridy = 1;
		this.add(ProjectLine_middlePanel, c);

		// The bottom row takes all spare vertical space. With PAGE_START anchoring, this keeps the
		// list pushed to the top of the column.
		c.weighty = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.PAGE_START;
		c.insets = inset_0_20_10_20;
		c.gridx = 0;
		c.gridy = 2;
		this.add(ProjectLine_bottomPanel, c);

	}

	/**
	 * Needed after children are removed or added outside normal layout, so Swing lays out and
	 * repaints the column again.
	 */
	void update() {

		this.revalidate();
		this.repaint();

	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		// Ignores events from other sources and other property names.
		if((evt.getSource() instanceof MxSystem) && 
		    (evt.getPropertyName().equals("EventGuiListProjectRefresh"))){

		       String sFilesList = "";
			
		       ArrayList alFilesList = new  ArrayList();

			      // Task 17 returns the recently opened files, separated by ';'
			      sFilesList = (String)m_mainPanel.getFileManagerPlugin().getSpecificTask(17, "");
			      // Unlike the startup panel, this path does not check the main panel or its
			      // plugin for null.
			      String[] clFilesList = null;
				
				      // Builds the list with the same null-to-empty-string rule as the startup
				      // panel, so the rebuild sees the same input shape.
				      if (sFilesList!= null){
				      clFilesList = sFilesList.split(";");
						
				        for (int i= 0; i < clFilesList.length ; i++){
				           alFilesList.add(clFilesList[i]);
				       }
					} else {
						alFilesList.add("");
					}
					// Clears this panel and revalidates before the rebuild, then revalidates again
					// so the new lines are laid out and painted.
					this.removeAll();
					update();
					updateOpenedProjectsList(m_mainPanel, dim_X, alFilesList);
					update();
		}
	}
	
} //END
