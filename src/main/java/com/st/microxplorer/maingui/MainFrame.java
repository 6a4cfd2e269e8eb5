/*
 * Builds and runs the application's main window. The constructor installs the custom look and feel
 * and creates the MainPanel. initialization() must then be called once: it sizes the frame, builds
 * the menu bar with its row of link icons, installs the panel as content, registers this frame as
 * its own resize, window-state and close listener, and shows it. UpdateCaption() rebuilds the
 * title from the file-manager plugin, the loaded MCU and board, and the panel's modified flag.
 * Clicks on the link labels reach mouseClicked, which opens the browser and reports the click to
 * an optional analytics plugin.
 */
package com.st.microxplorer.maingui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;
import com.st.microxplorer.util.MXGuiUtils;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * 
 * Main application frame
 * <p>
 *
 */
public class MainFrame extends JFrame implements IMainframe , PluginViewConstants ,  ComponentListener,WindowStateListener ,MouseListener{
  final  static Logger log = Logger.getLogger(MainFrame.class.getName());
  private static final long serialVersionUID = -7983957115537401690L;
  // Windows Size Parameters
  private int Windows_MinimumWidthCte  = STGuiConst.resizeInt( 1024);
  private int Windows_MinimumHeightCte = STGuiConst.resizeInt( 700);
  /**
   * Created in initialization() and null before then, so getMxpMenuBar() returns null if it is
   * called earlier.
   */
  private MenuBar clMainMenuBar;
  private final MainPanel mainPanel;
  /**
   * Title captured in initialization(); UpdateCaption() puts it at the start of every caption.
   */
  private  String strInitialCaption;
  
  private String strTitle;
  
  @SuppressWarnings("unused")
  private boolean centerDisplay=false;
  
  /**
   * Last frame size seen. componentResized compares against it so that events bringing no real
   * size change are skipped.
   */
  private Dimension currentDim;
  

  /**
   * Link labels built by CreateSocialNetworkLinks(). The component name of each one is the key
   * that mouseClicked compares.
   */
  JLabel LongevityCommitment;
  
  JLabel Facebook;
  JLabel YouTube;
  JLabel Twitter;
  JLabel Forum;
  JLabel STMicro;
  
  /*****************************************************************************************************
   *<p>
   *<b>
   * Constructor.
   * </b>
   * </p>
   * @param strTitle the window title.
   ****************************************************************************************************/
  public MainFrame(String strTitle) {
    super(strTitle);
    
    this.strTitle=strTitle;
    // waiting change of 'layout' for 'Looknfeel' -> when one of the layouts changes, it  will automatically update all the UIs to the new layout
    Toolkit.getDefaultToolkit().setDynamicLayout(true);
    
    String systemLAF = UIManager.getSystemLookAndFeelClassName();
    if (systemLAF.equals("com.sun.java.swing.plaf.gtk.GTKLookAndFeel"))
      systemLAF = UIManager.getCrossPlatformLookAndFeelClassName();
    
    systemLAF ="com.st.microxplorer.customgui.STLookAndFeel";
    // The custom look and feel is the one installed. If it cannot be loaded, the catch block
    // searches the installed looks for Nimbus.
    try {
      UIManager.setLookAndFeel(systemLAF);
      GuiUtils.setEnglishAsOptionPaneLanguage();
    } catch (Exception e) {
      // Each installed entry named Nimbus is applied in turn; a failure there is only printed.
      UIManager.LookAndFeelInfo[] installedLooks = UIManager.getInstalledLookAndFeels();
      for (UIManager.LookAndFeelInfo laf : installedLooks) {
        if (laf.getName().equals("Nimbus")) {
          try {
            UIManager.setLookAndFeel(laf.getClassName());
            GuiUtils.setEnglishAsOptionPaneLanguage();
          } catch (Exception e1) {
            e1.printStackTrace();
          }
        }
      }
    }
    
    // Antialiased text is turned on through system properties before the panel and its components
    // are built.
    System.setProperty("awt.useSystemAAFontSettings", "on");
    System.setProperty("swing.aatext", "true");
    
    // The panel is handed this frame; its own initialization() runs later, from this class's
    // initialization().
    mainPanel=new MainPanel(this);
    
}
 

 /***************************************************************************************************
   *<p>
   *<b>
   * Initialization Frame parameter*
   * </b>
   * </p>
   *      - Set Size
   *      - Modify some Icon 
   *      - Allows Resizing
   **************************************************************************************************/
  public void initialization(){

    IconsList.setAppletInterface(false);

    setIconImage(MXGuiUtils.getApplicationIcon());
    strInitialCaption= this.getTitle();
    //Set the minimum size
    if(Windows_MinimumWidthCte > 1500) Windows_MinimumWidthCte = 1720;
    this.setMinimumSize(new Dimension(Windows_MinimumWidthCte, Windows_MinimumHeightCte ) );
   {
      Dimension WindowsDim = Toolkit.getDefaultToolkit().getScreenSize();
      // Preferred size is three quarters of the screen on each axis, raised to the minimum where
      // smaller. A 1920x1080 screen gives 1440x810. A 1280x800 screen gives 960x600, which becomes
      // 1024x700 when the scale factor leaves the minimum at 1024x700.
      WindowsDim.setSize( WindowsDim.width-WindowsDim.width/4, WindowsDim.height-WindowsDim.height/4 );
      if(WindowsDim.width <Windows_MinimumWidthCte  ) WindowsDim.width =Windows_MinimumWidthCte ;
      if(WindowsDim.height<Windows_MinimumHeightCte ) WindowsDim.height=Windows_MinimumHeightCte;
    this.setPreferredSize( WindowsDim );
    currentDim   =WindowsDim;
    }
    //Create the Main Menu Bar
    clMainMenuBar = new MenuBar(this);
    
    // The glue pushes every item added after it to the right end of the menu bar.
    clMainMenuBar.add(Box.createHorizontalGlue());
    // The labels are created here, and the adds below need them to exist.
    CreateSocialNetworkLinks();
    clMainMenuBar.add(LongevityCommitment);
    clMainMenuBar.add(Facebook);
    clMainMenuBar.add(YouTube);
    clMainMenuBar.add(Twitter);
    clMainMenuBar.add(Forum);
    clMainMenuBar.add(STMicro);
    this.setJMenuBar( clMainMenuBar);

    //Create the Main Console
    mainPanel.initialization();

    this.setContentPane(mainPanel);
    // The title is built once the panel is installed, because UpdateCaption reads file and MCU
    // state from the panel.
    UpdateCaption();
    // The panel's preferred size is pinned to its current size before pack(), so pack sizes the
    // frame around it.
    mainPanel.setPreferredSize(mainPanel.getSize());
    pack();
    
    // finally recompute the tool bar height
    mainPanel.resizeToolBarHeight();
    
    // The frame listens to its own resize and maximize events; see componentResized and
    // windowStateChanged.
    this.addComponentListener(this);
    this.addWindowStateListener  (this);
    this.setExtendedState ( Frame.NORMAL );
    
    // An empty title leaves the frame hidden; any other title shows it at once.
    if(strTitle.isEmpty()) this.setVisible(false);
    else  this.setVisible     ( true  );
    
    this.setResizable   ( true  );
    this.setLocationRelativeTo(null);

    // Replaces the default close behaviour with the save-and-exit handler.
    prepareForExit();
  }
  
  /**
   * Builds six clickable icon labels, with sizes and padding passed through
   * STGuiConst.resizeIntMax so they follow the UI scale. The first label gets a right padding of
   * 20, which separates it from the others; those use 8 on each side. The setName values are the
   * keys mouseClicked compares, so renaming one here without changing it there leaves that icon
   * doing nothing.
   */
  private void CreateSocialNetworkLinks(){
    int INT5 = STGuiConst.resizeIntMax(5);
    int INT10 = STGuiConst.resizeIntMax(10);
    int INT20 = STGuiConst.resizeIntMax(20);
    int INT30 = STGuiConst.resizeIntMax(30);
    int INT32 = STGuiConst.resizeIntMax(32);
    int INT61 = STGuiConst.resizeIntMax(61);
    int INT8 = STGuiConst.resizeIntMax(8); 
    
    Border paddingBorder = BorderFactory.createEmptyBorder(INT10,INT8,INT10,INT8);
    Border firstPaddingBorder = BorderFactory.createEmptyBorder(INT10,INT5,INT10,INT20);
      
    LongevityCommitment = new JLabel(IconsList.LongevityCommitment.getIcon(INT30));
    LongevityCommitment.setBorder(firstPaddingBorder);
    LongevityCommitment.setName("LongevityCommitment");
    LongevityCommitment.addMouseListener(this);
    LongevityCommitment.setToolTipText("Go to Acme Product Longevity Commitment page"); 
    
    Facebook = new JLabel(IconsList.Facebook.getIcon(INT32));
    Facebook.setBorder(paddingBorder);
    Facebook.setName("Facebook");
    Facebook.addMouseListener(this);
    Facebook.setToolTipText("Go to Acme Facebook profile");
    
    YouTube = new JLabel(IconsList.YouTube.getIcon(INT32));
    YouTube.setBorder(paddingBorder);
    YouTube.setName("YouTube");
    YouTube.addMouseListener(this);
    YouTube.setToolTipText("Go to Acme YouTube channel");
    
    Twitter = new JLabel(IconsList.Twitter.getIcon(INT32));
    Twitter.setBorder(paddingBorder);
    Twitter.setName("Twitter");
    Twitter.addMouseListener(this);
    Twitter.setToolTipText("Go to Acme Twitter profile");
    
    Forum = new JLabel(IconsList.E2e.getIcon(INT32));
    Forum.setBorder(paddingBorder);
    Forum.setName("Forum");
    Forum.addMouseListener(this);
    Forum.setToolTipText("Go to Acme Community Forum");
    
    STMicro = new JLabel(IconsList.STMicro.getIcon(INT61,INT32));
    STMicro.setBorder(paddingBorder);
    STMicro.setName("STMicro");
    STMicro.addMouseListener(this);
    STMicro.setToolTipText("Go to Acme home page");
  }
  
  /**
   * Opens the URL in the default browser. Malformed URLs and I/O failures are swallowed, so a
   * click can end with no page and no message.
   */
  private static void openWebpage(String urlString) {
    try {
      Desktop.getDesktop().browse(new URL(urlString).toURI());
    } catch (IOException | URISyntaxException e) {
      //Do nothing.
    }
    
  }
 
  
 /***************************************************************************************************
 *<p>
 *<b>
 *  Update the Windows Caption*
 * </b>
 * </p>
 *     Display the names of the current loaded project
 **************************************************************************************************/
  @Override
  public void UpdateCaption()
  {
    // Three formats nest. The base holds the prefix, the file name and the modified marker. The
    // MCU form appends ": mcu", and the board form appends a further " board". Example: prefix
    // "App", file "demo.ioc", modified, MCU "X1", board "B2" gives "App demo.ioc*: X1 B2".
    final String FRMT_STRING = "%s %s%s";
    final String FRMT_NO_BOARD_STRING = FRMT_STRING + ": %s";
    final String FRMT_BOARD_STRING = FRMT_NO_BOARD_STRING + " %s";
    
    String strFrameTitle = "";
    String sFileName = "Untitled";
    String prjBoard = "";
    // With no panel, the prefix and "Untitled" are joined with no space between them.
    if(mainPanel == null ){
      strFrameTitle = strInitialCaption + sFileName;
    } else {
      if(mainPanel.getFileManagerPlugin() != null ){
        sFileName = (String) mainPanel.getFileManagerPlugin().getSpecificTask(FileManager_GetFileNameCte, null);
        prjBoard = sFileName.replaceFirst(".ioc", "");
        if (mainPanel.isConfigLoaded()) {
          // Check if the project file is in write-protected location
          String sFilePathName = (String) mainPanel.getFileManagerPlugin().getSpecificTask(FileManager_GetPathFileNameCte, null);
          File file = new File(sFilePathName);
          // " [Read Only]" is appended only when three things hold: the project file exists, it
          // cannot be written, and its full path contains the file name.
          if (file.exists() == true && file.canWrite() == false && sFilePathName.contains(sFileName)) {
            sFileName = sFileName + " [Read Only]";
          }
        }
      }
      // With neither a configuration nor an MCU loaded, only the file name and the modified mark
      // follow the prefix.
      if (!mainPanel.isConfigLoaded() && !mainPanel.isMcuLoaded()) {
        strFrameTitle = String.format(
          FRMT_STRING,
          strInitialCaption, sFileName, mainPanel.isModified() ? "*" : "");
      } else {
        String mcuName = MxSystem.getMxMcu().getName();
        String boardName = MxSystem.getMxBoard().getBoardName();
        
        // The board name is shown only when it is set, is not "custom", and the board reports
        // itself loaded. Otherwise only the MCU name follows the colon.
        if ( (boardName == null) || boardName.equals("custom") || (MxSystem.getMxBoard().isBoardLoaded() == false)) {
          strFrameTitle = String.format(
            FRMT_NO_BOARD_STRING,
            strInitialCaption, sFileName, mainPanel.isModified() ? "*" : "", mcuName);
        } else {
          strFrameTitle = String.format(
            FRMT_BOARD_STRING,
            strInitialCaption, sFileName, mainPanel.isModified() ? "*" : "", mcuName, boardName);
        }
      }
    }
    /*
     * must be called before setTitle() since mainPanel will use current caption
     */
    if ((getTitle().equals(strFrameTitle) == false)) {
      // The ribbon is refreshed only when the caption actually changes and an MCU name is current.
      if (mainPanel.getCurrentMCUName().equals("") == false) {
        mainPanel.getRibbon().UpdateRibbonBar(mainPanel.getCurrentPluginName(), mainPanel.getCurrentMCUName(), mainPanel.getCurrentIOCName(), "");
      }
    }
    setTitle(strFrameTitle);
  }
  
  @Override
  public MainPanel getMainPanel(){
  	return mainPanel;
  }

 /***************************************************************************************************
 *<p>
 *<b>
 *   Prepare for clean exit *
 * </b>
 * </p>
 **************************************************************************************************/
  @Override
  public void prepareForExit() {
    	      // 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so closing the window does not dispose
    	      // it by itself. The listener below saves the finder properties, then hands control
    	      // to the file-manager plugin's exit task. Each call adds another listener;
    	      // initialization() calls this once.
    	      this.setDefaultCloseOperation(0);
    	      this.addWindowListener(new java.awt.event.WindowAdapter() {    			
    	        // EVENT: Just before closing the Window
    	        public void windowClosing(java.awt.event.WindowEvent e) {
    	               ApiFinderProperties propertiesManager = ApiFinderProperties.getPropertiesManager();
    	               try {
    					propertiesManager.storeConfig("my config");
    	               } catch (IOException ex) {
                    // A failed save is logged as fatal, but the exit task still runs.
                    log.fatal("Exception caught", ex);
    	               }
    	               mainPanel.getFileManagerPlugin().getSpecificTask(FileManager_ExitCte, null);
    	        }
    	      });
    	      
  }


  /***************************************************************************************************
   *<p>
   *<b>
   * Management - Handle Resize()*
   * </b>
   * </p>
   *
   **************************************************************************************************/
	@Override
	/**
	 * Keep track of the new size
	 */
  public void componentResized(ComponentEvent componentEvent) {
      // Acts only when the frame size differs from the last recorded one. It then records the new
      // size, pins the frame's and the panel's preferred sizes to their current sizes, and lets
      // the panel re-place its content.
      if (!currentDim.equals(getSize())) {
        currentDim = getSize();
        this.setPreferredSize(getSize());
        mainPanel.setPreferredSize(mainPanel.getSize());
        getMainPanel().adjustPlacement();
        centerDisplay = false;
	    }
  }
	
	@Override
	public void componentMoved(ComponentEvent componentEvent) {
		// not used
	}

	@Override
	public void componentShown(ComponentEvent componentEvent) {
		// not used
	}

	@Override
	public void componentHidden(ComponentEvent componentEvent) {
		// not used
	}

	@Override
  public void windowStateChanged(WindowEvent e) {
		// Sets the flag only on a direct switch between normal and maximized, in either direction;
		// iconifying and other transitions leave it unchanged.
		if ((e.getNewState() == JFrame.NORMAL) && (e.getOldState() == JFrame.MAXIMIZED_BOTH)
				|| (e.getNewState() == JFrame.MAXIMIZED_BOTH) && (e.getOldState() == JFrame.NORMAL)) {
			centerDisplay = true;	
		}
	}


  /***************************************************************************************************
   *<p>
   *<b>
   * Pack the main Frame  *
   * </b>
   * </p>
   *
   **************************************************************************************************/
  @Override
  public void callpack(){
	  this.pack();
  }

@Override
public void centerDialog(JDialog dlg) {
	// Centres the given dialog over this frame.
	dlg.setLocationRelativeTo(this);
	
}

@Override
public Frame getRootFrame() {
	return this;
}


@Override
public MenuBar getMxpMenuBar() {
	return clMainMenuBar;
}


public void LoadConfiguration(String str) {
	// Forwards the string unchanged to the file-manager plugin's load task; getFileManagerPlugin()
	// must not return null here.
	mainPanel.getFileManagerPlugin().getSpecificTask(FileManager_LoadConfigurationCte, str);
}

@Override
public void mouseClicked(MouseEvent e) {
  // The cast relies on the source being a JLabel; this listener is added only to the six link
  // labels.
  JLabel lbl = (JLabel)e.getSource();
  if (lbl.getName().equals("Facebook")){
    // The wait cursor covers the synchronous browse call and is reset right after it;
    // mouseReleased also resets it.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    openWebpage("https://www.facebook.com/AcmeCorp");
    setCursor(Cursor.getDefaultCursor());
    // analytics
    PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
    if(analytics!= null) {
      analytics.getSpecificTask(0, "toFacebook");
    }
  } else if (lbl.getName().equals("LongevityCommitment")){
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    openWebpage("https://www.acme.example/support/resources/product-longevity.html");
    setCursor(Cursor.getDefaultCursor());
  } else if (lbl.getName().equals("YouTube")){
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    openWebpage("https://www.youtube.com/c/AcmeCorp");
    setCursor(Cursor.getDefaultCursor());
    // analytics
    PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
    if(analytics!= null) {
      analytics.getSpecificTask(0, "toYoutube");
    }
  } else if (lbl.getName().equals("Twitter")){
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    openWebpage("https://twitter.com/AcmeCorp");
    setCursor(Cursor.getDefaultCursor());
    // analytics
    PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
    if(analytics!= null) {
      analytics.getSpecificTask(0, "toTwitter");
    }
  } else if (lbl.getName().equals("Forum")){
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    openWebpage("https://community.acme.example/s");
    setCursor(Cursor.getDefaultCursor());
    // analytics
    PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
    if(analytics!= null) {
      analytics.getSpecificTask(0, "toSTCommunity");
    }
  } else if (lbl.getName().equals("STMicro")){
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    openWebpage("https://www.acme.example");
    setCursor(Cursor.getDefaultCursor());
  }
  
}

@Override
public void mousePressed(MouseEvent e) {
}

@Override
public void mouseReleased(MouseEvent e) {
  setCursor(Cursor.getDefaultCursor());
}

@Override
public void mouseEntered(MouseEvent e) {
  if (e.getSource() instanceof JLabel) {
    JLabel lbl = (JLabel)e.getSource();
    // A hovered label is re-enabled and given a hand cursor.
    lbl.setEnabled(true);
    lbl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }
}

@Override
public void mouseExited(MouseEvent e) {
  if (e.getSource() instanceof JLabel) {
    // Resets the frame's cursor, not the label's. The label keeps its hand cursor, which shows
    // only while the pointer is over it.
    setCursor(Cursor.getDefaultCursor());
  }
}

}
