/*
 * Builds the start page: it asks the main panel's file-manager plugin for the recently opened
 * files, splits that ';'-separated string into a list and hands the list to a left column. It then
 * assembles the left column with the middle, right and tip panels into one welcome panel. That
 * panel sits in a layered pane inside TopPanel, with the Slider strip to its east, all held by a
 * JRootPane. The left column is registered with MxSystem for refresh events, so doCleanup must be
 * called when this page is discarded. initComponents builds a separate layout of three link-style
 * buttons whose handlers delegate to the same plugin.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.PluginViewConstants;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class NewUIStartupPanel extends JPanel implements PluginViewConstants {

	private MainPanel m_clMainPanel;

	JRootPane mainContainer;

	// LEFT
	New_gui_LeftPanel MyProjectPanel; 
	
	// MIDDLE
	New_gui_MiddlePanel CreateNewTaskPanel;

	// RIGHT
	New_gui_RightPanel MyUpdateBoardPanel;

	// TIP
	New_gui_TipPanel MyTipPanel;

	// ASSEMBLY
	New_gui_MainPanel MainPanelWelcomePage;

	JPanel TopPanelTemp;

	JLayeredPane MainLayeredPane;

	JPanel Slider;
	JPanel SliderRight1;
	JPanel TopPanel;
	/**
	 * Field initializers run before either constructor body, so the screen size is already known
	 * when InitStartupPanel receives it.
	 */
	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

	public NewUIStartupPanel(MainPanel clMainPanel) {

		m_clMainPanel = clMainPanel;

		InitStartupPanel(dim.width, dim.height);

	}

	/**
	 * Leaves m_clMainPanel null, so the recent-file lookup is skipped and every sub-panel receives
	 * a null main panel.
	 */
	public NewUIStartupPanel() {

		InitStartupPanel(dim.width, dim.height);

	}

	/**
	 * TX and TY are the screen width and height taken from dim.
	 */
	private void InitStartupPanel(int TX, int TY) {
		String[] clFilesList =null;
		// Raw list of path strings that becomes the left column's file list.
		ArrayList alFilesList = new  ArrayList();


		// Main container
		this.setLayout(new BorderLayout());

		// Slider 0
		Slider = new JPanel(new BorderLayout());
		Slider.setBackground(STGraphicChart.Fuchsia.getColor());

		// Top panel
		TopPanel = new JPanel(new BorderLayout());
		// For example, a 1920x1080 screen gives 1881x842 after the int casts truncate the
		// fractions.
		TopPanel.setSize((int) (TX * .98), (int) (TY * .78));

		// Task 17 returns the recently opened files, separated by ';'
		String sFilesList = null;
		// Both the main panel and its plugin must exist, because either can be missing here.
		if (m_clMainPanel != null && m_clMainPanel.getFileManagerPlugin() != null) {
			sFilesList = (String)m_clMainPanel.getFileManagerPlugin().getSpecificTask(FileManager_getMostRecentFiles, "");
		}

		// For example, "a.ioc;b.ioc" becomes ["a.ioc", "b.ioc"]. A null result becomes a single
		// empty string, which the left column treats as having no recent projects.
		if (sFilesList != null){
		clFilesList = sFilesList.split(";");

	        for (int i= 0; i < clFilesList.length ; i++){
	           alFilesList.add(clFilesList[i]);
	       }
		} else {
			alFilesList.add("");
		}
			// Left Panel
			MyProjectPanel = new New_gui_LeftPanel(m_clMainPanel, TX, alFilesList);

			// Register to Listen EventGuiListProjectRefresh propertie signal
			MxSystem.getMxSystem().addPropertyChangeListener(MyProjectPanel);

			// The width is scaled from 500 by STGuiConst, and the height follows the full screen
			// height.
			MyProjectPanel.setPreferredSize(new Dimension(STGuiConst.resizeInt(500), TY));

		// Middle panel
		CreateNewTaskPanel = new New_gui_MiddlePanel(m_clMainPanel);

		// Right Panel
	    MyUpdateBoardPanel = new New_gui_RightPanel(m_clMainPanel);

		// Tip
		MyTipPanel = new New_gui_TipPanel("<html><br>Tip Of The Day</html>","READ MORE");


		// All elemets in MainPanel
		MainPanelWelcomePage = new New_gui_MainPanel(MyProjectPanel,
				CreateNewTaskPanel, MyUpdateBoardPanel, MyTipPanel);
		
		// JLayeredPane 2
		TopPanelTemp = new JPanel(new BorderLayout());
		TopPanelTemp.setBackground(STGraphicChart.LightBlue.getColor());

		// The welcome panel fills TopPanelTemp through BorderLayout, so resizing TopPanelTemp is
		// enough to lay the whole page out again.
		TopPanelTemp.add(MainPanelWelcomePage, BorderLayout.CENTER);

		// JLayeredPane
		MainLayeredPane = new JLayeredPane();
		 // JLayeredPane has no layout manager by default, so this child gets no size of its own;
		 // the resize listener below supplies it.
		 MainLayeredPane.add(TopPanelTemp, JLayeredPane.DEFAULT_LAYER);

		TopPanel.add(MainLayeredPane, BorderLayout.CENTER);

		// JLayeredPane
		MainLayeredPane.addComponentListener(new ComponentListener() {

			@Override
			public void componentResized(ComponentEvent e) {
				// Matches the root pane's size rather than the layered pane's. mainContainer is
				// assigned later in this method, but resize events only arrive after the panel is
				// displayed.
				TopPanelTemp.setSize(mainContainer.getWidth(), mainContainer
						.getHeight());
				TopPanelTemp.validate();
				TopPanelTemp.repaint();
			}

			@Override
			public void componentMoved(ComponentEvent e) {

			}

			@Override
			public void componentShown(ComponentEvent e) {

			}

			@Override
			public void componentHidden(ComponentEvent e) {

			}
		});

		// Main conatiner
		mainContainer = new JRootPane();
		mainContainer.setLayout(new BorderLayout());
		// Slider is an empty fuchsia strip along the east edge, beside the main content.
		mainContainer.add(Slider, BorderLayout.EAST);
		mainContainer.add(TopPanel, BorderLayout.CENTER);

		// Add to this panel
		this.add(mainContainer, BorderLayout.CENTER);
		
	}

	public void setProjectsList(StartupPanel sup) {

	}

	
	/**
	 * Undoes the MxSystem registration made during construction. Without this call MxSystem keeps
	 * a reference to the left column and keeps rebuilding it on refresh events.
	 */
	public void doCleanup() {
	   MxSystem.getMxSystem().removePropertyChangeListener(MyProjectPanel);
	}
	
	// FRAME BUILDER ****************************************************************************

	private JPanel jPanel1;
	private JLabel jLabel1;
	private JPanel jPanel2;
	private JButton jButtonHelp;
	private JButton jButtonLoadConfiguration;
	private JButton jButtonNewConfiguration;



		// NOT USED
		private void initComponents() {

			// Replaces this panel's layout with a white page holding a centred image and a
			// left-hand column of three borderless buttons.
			jPanel1 = new JPanel();
			jLabel1 = new JLabel();

			jPanel2 = new JPanel();
			jButtonNewConfiguration = new JButton();
			jButtonHelp = new JButton();
			jButtonLoadConfiguration = new JButton();

			setBackground(STGraphicChart.WhiteBG.getColor());
			setLayout(new BorderLayout());

			jPanel1.setBackground(STGraphicChart.WhiteBG.getColor());
			jPanel1.setName("");
			jPanel1.setRequestFocusEnabled(false);
			jPanel1.setLayout(new BorderLayout());

			jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
			// Loads the image from the classpath, so the .jpg must be packaged under that resource
			// path.
			jLabel1
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/com/st/microxplorer/image/stm32_newline.jpg"))); // NOI18N
			jLabel1.setToolTipText("");
			jPanel1.add(jLabel1, BorderLayout.CENTER);

			jPanel2.setBackground(STGraphicChart.WhiteBG.getColor());

			jButtonNewConfiguration.setBackground(STGraphicChart.WhiteBG
					.getColor());
			jButtonNewConfiguration.setFont(STFonts.getFONT_XXLARGE_REGULAR());
			// This is the only button with a hard-coded blue foreground; the other two use the
			// chart's light blue.
			jButtonNewConfiguration.setForeground(new java.awt.Color(0, 51, 255));
			jButtonNewConfiguration.setText("New Project");
			jButtonNewConfiguration.setBorder(null);
			jButtonNewConfiguration.setBorderPainted(false);
			jButtonNewConfiguration.setContentAreaFilled(false);
			jButtonNewConfiguration
					.setCursor(new Cursor(Cursor.HAND_CURSOR));
			jButtonNewConfiguration
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButtonNewConfigurationActionPerformed(evt);
						}
					});

			jButtonHelp.setBackground(STGraphicChart.WhiteBG
					.getColor());
			jButtonHelp.setFont(STFonts.getFONT_XXLARGE_REGULAR());
			jButtonHelp.setForeground(STGraphicChart.LightBlue.getColor());
			jButtonHelp.setText("Help");
			jButtonHelp.setBorder(null);
			jButtonHelp.setBorderPainted(false);
			jButtonHelp.setContentAreaFilled(false);
			jButtonHelp.setCursor(new Cursor(Cursor.HAND_CURSOR));
			jButtonHelp.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButtonHelpActionPerformed(evt);
				}
			});

			jButtonLoadConfiguration.setBackground(STGraphicChart.WhiteBG.getColor());
			jButtonLoadConfiguration
					.setFont(STFonts.getFONT_XXLARGE_REGULAR());
			jButtonLoadConfiguration.setForeground(STGraphicChart.LightBlue.getColor());
			jButtonLoadConfiguration.setText("Load Project");
			jButtonLoadConfiguration.setBorder(null);
			jButtonLoadConfiguration.setBorderPainted(false);
			jButtonLoadConfiguration.setContentAreaFilled(false);
			jButtonLoadConfiguration.setCursor(new Cursor(
					Cursor.HAND_CURSOR));
			jButtonLoadConfiguration
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButtonLoadConfigurationActionPerformed(evt);
						}
					});

			// Stacks the three buttons left-aligned with 40-pixel gaps between them. A flexible
			// top gap of at least 351 pushes them down, a 202 gap sits below, and a 145 gap sits
			// to their right.
			GroupLayout jPanel2Layout = new GroupLayout(
					jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout
					.setHorizontalGroup(jPanel2Layout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									jPanel2Layout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	jButtonNewConfiguration)
															.addComponent(
																	jButtonLoadConfiguration)
															.addComponent(
																	jButtonHelp))
											.addGap(145, 145, 145)));
			jPanel2Layout
					.setVerticalGroup(jPanel2Layout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									GroupLayout.Alignment.TRAILING,
									jPanel2Layout
											.createSequentialGroup()
											.addContainerGap(351,
													Short.MAX_VALUE).addComponent(
													jButtonNewConfiguration)
											.addGap(40, 40, 40).addComponent(
													jButtonLoadConfiguration)
											.addGap(40, 40, 40).addComponent(
													jButtonHelp).addGap(202, 202,
													202)));

			jPanel1.add(jPanel2, BorderLayout.WEST);

			add(jPanel1, BorderLayout.CENTER);

		}

		/**
		 * Dereferences m_clMainPanel without a check, so all three handlers need the constructor
		 * that takes a MainPanel.
		 */
		private void jButtonLoadConfigurationActionPerformed(ActionEvent evt) {
			if (m_clMainPanel.getFileManagerPlugin() != null){
			 m_clMainPanel.getFileManagerPlugin().getSpecificTask(FileManager_ChoiceAndLoadConfigCte, null);
			}
		}

		private void jButtonHelpActionPerformed(ActionEvent evt) {
			m_clMainPanel.callHelp("");
		}

		private void jButtonNewConfigurationActionPerformed(ActionEvent evt) {
			if (m_clMainPanel.getFileManagerPlugin() != null){
			  m_clMainPanel.getFileManagerPlugin().getSpecificTask(FileManager_NewConfigurationCte, null);
			 }
		}



		}
