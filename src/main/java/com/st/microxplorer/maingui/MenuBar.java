/*
 * Builds the main window's menu bar and keeps parts of it in step with application state. The
 * constructor adds a logo label, a Window menu (output-tab toggle, font-size choice saved in user
 * preferences) and a Help menu (help, about, docs, refresh data), then registers with MxSystem.
 * propertyChange enables or disables the Docs & Resources item as projects load and close. Plugins
 * get the Window and Help menus and can insert their own menus or buttons after the logo.
 * installPatch unpacks a zip archive under the user's home folder and announces the result through
 * an MxSystem property change.
 */
package com.st.microxplorer.maingui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.DbMcusXml;
import com.st.microxplorer.mcufinder.db.DbUtils;
import com.st.microxplorer.mcufinder.db.McuFeatures;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.RefreshDataDialog;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.plugin.IPluginMenuBar;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.stobjects.STFileView;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

/**
 * Menu bar
 */
public class MenuBar
    extends JMenuBar
    implements IPluginMenuBar, PropertyChangeListener, MxSystemChangeEvents {
  /**
   * Shared logger, also used by the anonymous listeners below to report debug choices and caught
   * exceptions.
   */
  static final Logger log = Logger.getLogger(MenuBar.class.getName());

  private static final long serialVersionUID = 1L;
  /**
   * Menu titles and tooltips shared by setStandardMenu; the Help title is used both for the menu
   * and for its first item.
   */
  private static final String Menu_OutputCte  = "Outputs";
  private static final String Menu_HelpCte  = "Help";
  private static final String Menu_AboutCte  = "About";
  private static final String ToolTips_HelpCte = "Display the Help";
  private static final String ToolTips_AboutCte = "About STM32CubeMX";
  private static final String Menu_RefreshDataCte = "Refresh Data";
  private static final String Menu_DocsAndRessourcesCte = "Docs & Resources";
  private static final String ToolTips_RefreshDataCte = "Refresh Data";
  private static final String ToolTips_DocsAndRessourcesCte = "Technical Documentation";

  /**
   * Kept so listeners can fetch the main panel when they run rather than at construction time.
   */
  private IMainframe          m_clMainFrame;



  /**
   * Both menus are recreated by every setStandardMenu call, so getStandardMenu hands out the
   * current instances; references taken before a reset point to menus no longer shown.
   */
  private JMenu m_clWindowsMenu;
  private JMenu m_clHelpMenu;


  private JMenuItem           m_clAboutMenuItem;
  private JMenuItem           m_clHelpMenuItem;
  private JMenuItem           m_clRefreshDataMenuItem;
  /**
   * Its enabled state is driven only by propertyChange after it starts disabled.
   */
  private JMenuItem           m_DocsAndResourcesItem;

  /**
   * Kept as a field so the Window menu listener can refresh its check state each time the menu
   * opens.
   */
  private OutputTabMenuItem    m_clOutputsWindowMenuItem;

  /**
   * Constructor.
   * 
   * @param clMainFrame
   *        Instance of the mainframe.
   */
  public MenuBar(IMainframe clMainFrame) {
    // The listener fields used by setStandardMenu are instance initializers, so they are already
    // set when the constructor body runs even though they are declared further down.
    super();

    m_clMainFrame = clMainFrame;

    setStandardMenu();
    createListeners();
  }

  private void createListeners() {
    MxSystem.getMxSystem().addPropertyChangeListener(this);
  }
  
  @Override
  public void reset() {
    // removeAll also drops the logo label and every plugin menu or button; setStandardMenu then
    // builds fresh menus and reassigns the fields, and revalidate plus repaint are needed for
    // Swing to lay out the changed children.
    removeAll();
    setStandardMenu();
    revalidate();
    repaint();
  }

  @Override
  public JMenu getStandardMenu(standardMenu clStandardMenu) {
    // Any value other than the two handled cases falls through to null, so callers must check the
    // result.
    switch (clStandardMenu) {
      case WINDOWS_MENU :
        return m_clWindowsMenu;
      case HELP_MENU :
        return m_clHelpMenu;
    }
    return null;
  }

  @Override
  public void addCustomMenu(JMenu newmenu) {
    this.add(newmenu);
  }

  @Override
  public void addCustomMenu(JMenu clNewMenu, int iPosition) {
    // Index 0 holds the logo label, so positions are shifted by one. With [logo, Window, Help],
    // position 0 inserts at index 1 before Window; position 3 is not below the count of 3 and
    // appends at the end.
    if (iPosition < getComponentCount()) {
      add(clNewMenu, iPosition + 1);
    } else {
      add(clNewMenu);
    }
  }
  
  @Override
  public void addCustomButton(JButton b_newButton,int iPosition) {
	    // Same offset rule as addCustomMenu: a button at position 1 with [logo, Window, Help]
	    // lands at index 2, between Window and Help.
	    if (iPosition < getComponentCount()) {
	    	add(b_newButton, iPosition + 1);
	    } else {
	      add(b_newButton);
	    }
  }

  private void setStandardMenu() {
       
      
    // The label is always the first child, which is what the +1 offsets in the add methods rely
    // on.
    add(new JLabel(IconsList.CubeNew.getIcon( STGuiConst.resizeIntMax(250), STGuiConst.resizeIntMax(48))));
    
    
    // *****************************************************
    // WINDOWS MENU
    m_clWindowsMenu = new JMenu("Window");
    m_clWindowsMenu.setCursor(new Cursor(Cursor.HAND_CURSOR));
    
    // Both top-level menus share this preferred size constant.
    m_clWindowsMenu.setPreferredSize(STGuiConst.DIMENSION_MENUBAR);
    this.add(m_clWindowsMenu);

    m_clOutputsWindowMenuItem = new OutputTabMenuItem(Menu_OutputCte);
    m_clWindowsMenu.add(m_clOutputsWindowMenuItem);
    

    // *****************************************************
    // Font size
    m_clWindowsMenu.addSeparator();

    JRadioButtonMenuItem smallfont = new JRadioButtonMenuItem("Smaller (low-res. display)");
    JRadioButtonMenuItem mediumfont = new JRadioButtonMenuItem("Medium");
    JRadioButtonMenuItem bigfont = new JRadioButtonMenuItem("Larger (high-res. display)");
    
    // These names are the exact strings stored in preferences, matched by the restore switch below
    // and read back by fontStateChanged.
    smallfont.setName("SMALL");
    mediumfont.setName("MEDIUM");
    bigfont.setName("BIG");
    
    // on place les radio-boutons dans un groupe
    ButtonGroup groupFont = new ButtonGroup();
    groupFont.add(smallfont);
    groupFont.add(mediumfont);
    groupFont.add(bigfont);

    JMenu fontSubmenu = new JMenu("Font size");
    fontSubmenu.setFont(STFonts.getFONT_SUBMENU());
    fontSubmenu.add(smallfont);
    fontSubmenu.add(mediumfont);
    fontSubmenu.add(bigfont);
    
    m_clWindowsMenu.add(fontSubmenu);
    
    // "mémorisation" de la derniere valeur
    String FontSize = Preferences.userRoot().node("stm_microxplorer").get("MX_FONT_SIZE", "MEDIUM");
    
    // A stored value outside the three names leaves no radio button selected.
    switch (FontSize) {
      
      case "SMALL":
        smallfont.setSelected(true);
        break;
        
      case "MEDIUM": 
        mediumfont.setSelected(true);
        break;
        
      case "BIG": 
        bigfont.setSelected(true);
        break;
        
      default:
        break;
    }
 
    // Listeners are attached only after the saved choice is restored, so the restore does not
    // rewrite the preference or pop up the restart message.
    smallfont.addItemListener(fontStateChanged);
    mediumfont.addItemListener(fontStateChanged);
    bigfont.addItemListener(fontStateChanged);
    
    // *****************************************************
    // DISPLAY MODE (the theme submenu is built but not added to the menu)
    JRadioButtonMenuItem normalTheme = new JRadioButtonMenuItem("Default Theme");
    JRadioButtonMenuItem darkTheme = new JRadioButtonMenuItem("Dark Theme");
    
    normalTheme.setName("NORMAL");
    darkTheme.setName("DARK");

    // on place les radio-boutons dans un groupe
    ButtonGroup groupDisp = new ButtonGroup();
    groupDisp.add(normalTheme);
    groupDisp.add(darkTheme);

    JMenu themeSubmenu = new JMenu("Theme(Beta)");
    themeSubmenu.setFont(STFonts.getFONT_SUBMENU());
    themeSubmenu.add(normalTheme);
    themeSubmenu.add(darkTheme);
    
    // "mémorisation" de la derniere valeur
    String displayMode = Preferences.userRoot().node("stm_microxplorer").get("MX_DISPLAY_MODE", "NORMAL");
    
    switch (displayMode) {
      
      case "NORMAL":
        normalTheme.setSelected(true);
        break;
        
      case "DARK": 
        darkTheme.setSelected(true);
        break;
        
      default: 
        break;
    }
    
    // As for font size, the listener is attached after restoring the saved mode so startup does
    // not trigger it.
    normalTheme.addItemListener(displayStateChanged);
    darkTheme.addItemListener(displayStateChanged);
 
    
    // *****************************************************
    
    m_clHelpMenu = new JMenu(Menu_HelpCte);
    m_clHelpMenu.setCursor(new Cursor(Cursor.HAND_CURSOR));
    m_clHelpMenu.setPreferredSize(STGuiConst.DIMENSION_MENUBAR);
    this.add(m_clHelpMenu);

    m_clHelpMenuItem = new JMenuItem(Menu_HelpCte);
    // F1 with no modifier opens help; the other Help items use Alt with a letter.
    m_clHelpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    m_clHelpMenuItem.setToolTipText(ToolTips_HelpCte);
    m_clHelpMenuItem.addActionListener(helpListener);
    m_clHelpMenu.add(m_clHelpMenuItem);

    m_clAboutMenuItem = new JMenuItem(Menu_AboutCte);
    m_clAboutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                                            KeyEvent.ALT_DOWN_MASK));
    m_clAboutMenuItem.setToolTipText(ToolTips_AboutCte);
    m_clAboutMenuItem.addActionListener(aboutListener);
    m_clHelpMenu.add(m_clAboutMenuItem);
    
    m_DocsAndResourcesItem = new JMenuItem(Menu_DocsAndRessourcesCte);
    m_DocsAndResourcesItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
                                                                 KeyEvent.ALT_DOWN_MASK));
    m_DocsAndResourcesItem.setToolTipText(ToolTips_DocsAndRessourcesCte);
    // disable at start
    m_DocsAndResourcesItem.setEnabled(false);
    m_DocsAndResourcesItem.addActionListener(docsAndRessourcesListener);
    m_clHelpMenu.add(m_DocsAndResourcesItem);
    
    m_clRefreshDataMenuItem = new JMenuItem(Menu_RefreshDataCte);
    m_clRefreshDataMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
                                                                  KeyEvent.ALT_DOWN_MASK));
    m_clRefreshDataMenuItem.setToolTipText(ToolTips_RefreshDataCte);
    m_clRefreshDataMenuItem.addActionListener(refreshDataListener);
    
    m_clHelpMenu.add(m_clRefreshDataMenuItem);
    
    // Added once the output item exists, since the listener dereferences it whenever the Window
    // menu opens.
    m_clWindowsMenu.addMenuListener(clWindowsListener );
    
  }

 
  /**
   * Deletes depth first so each directory is emptied before its own delete; a null or non-existent
   * path does nothing.
   */
  private void deleteDirectory(File path) {
    if (path == null) {
      return;
    }
    
    if(path.exists()) {
      for(File f: path.listFiles()) {
        if(f.isDirectory())
        {
          deleteDirectory(f);
          f.delete();
        }
        else {
          f.delete();
        }
      }
      path.delete();
    }
  }
  
  /**
   * Returns null on success and an error text otherwise, which is how installPatchListener tells
   * the two apart.
   */
  public String installPatch(String zipfile) {
    ZipInputStream zipInputStream = null;
    boolean notaZip = true;
    BufferedOutputStream out = null;
    byte[] bBuffer = new byte[2048];
    // Every entry name is appended to this root, so an archive is expected to hold paths that
    // start with the running version string.
    String root = System.getProperty("user.home")+"/.stm32cubemx/patch/";
    String mxVersion = MxSystem.getMxSystem().getMxCubeVersion();
    File patchPath = null;
    try {
      zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfile)));
      // The first entry is checked for the version prefix before anything is deleted; a failure on
      // a later entry returns after earlier entries are already written and the old patch removed.
      for(ZipEntry zipEntry = zipInputStream.getNextEntry(); zipEntry!= null; zipEntry = zipInputStream.getNextEntry()) {
        notaZip = false;
        if(!zipEntry.getName().startsWith(mxVersion)) {
          return "Patch doesn't apply to this version of STM32CubeMX";
        }
        //delete old patch
        if(patchPath == null) {
          // Keeps the version folder plus the next path segment. With version V and an entry
          // "V/pack-1.2/x/y.xml", patchPath is root + "V/pack-1.2/", its name is "pack-1.2" and
          // its parent is root + "V".
          patchPath = new File(root+zipEntry.getName().replaceFirst("("+mxVersion+"/[^/]*/).*","$1"));
          File parent = patchPath.getParentFile();
          if(parent.isDirectory()) {
            String filter = patchPath.getName();
            // Cuts at the last hyphen, so "pack-1.2" gives "pack" and every folder under the
            // version directory whose name contains "pack" is removed. A name with no hyphen makes
            // substring throw, which the catch turns into the returned message.
            filter = filter.substring(0, filter.lastIndexOf("-"));
            for(File patch: parent.listFiles()) {
              if(patch.getName().contains(filter)) {
                deleteDirectory(patch);
              }
            }
          }
        }
        // Built from the raw entry name; the canonical-path check below compares it with the root
        // folder before anything is written.
        File outFile = new File(root+zipEntry.getName());
        // reject entries that would be written outside the patch folder
        if(!outFile.getCanonicalPath().startsWith(new File(root).getCanonicalPath() + File.separator)) {
          return "Invalid entry in patch file " + zipEntry.getName();
        }
        // Directory entries end with "/"; once created, isDirectory is true and the copy step
        // below is skipped.
        if(!outFile.exists() && zipEntry.getName().endsWith("/")) {
          outFile.mkdirs();
        }
        // on creé repertoire ouvrant si necessaire.
        File p = outFile.getParentFile();
        // Zip archives may list files without their folder entries, so the parent is created on
        // demand.
        if(!p.exists()) {
          p.mkdirs();
        }     
        boolean bWriteOk = true;
        if(!outFile.isDirectory()) {
          // A read-only existing file is made writable first; if that fails the install stops with
          // a message.
          if (outFile.exists() && !outFile.canWrite()) {
            bWriteOk = outFile.setWritable(true);
          }
          if(!bWriteOk) {
            return "can't write output file "+ outFile.getAbsolutePath();
          }
          out = new BufferedOutputStream(new FileOutputStream(outFile), bBuffer.length);
          int size;
          // ZipInputStream.read returns -1 at the end of the current entry, not of the whole
          // archive, so this loop copies exactly one file.
          while ((size = zipInputStream.read(bBuffer, 0, bBuffer.length)) != -1) {
            out.write(bBuffer, 0, size);
          }
          out.close();
        }
      }
    }
    catch ( Exception e ) {
      // Any I/O or parsing failure becomes the returned error text; the finally block still closes
      // both streams.
      return e.getMessage();
    } 
    finally {
      try {
        if(zipInputStream != null) {
          zipInputStream.close();
        }
        if(out != null) {
          out.close();
        }
      }
      catch(Exception e) {
        // ignore this exception, the real one has alreay be catch in the first block
      }
    }
    // Still true only when the archive yielded no entry at all.
    if(notaZip) {
      return "Input file isn't a STM32CubeMX patch file";
    }
    
    // Fired only after every entry is copied, with the patch folder as the new value.
    MxSystem.MxFirePropertyChange("EventGuiPatchInstalled",null,patchPath);
    return null;
  }

   /**
   * MenuBar listeners ***************************************************
   */

  private ActionListener helpListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent clActionEvent) {
      m_clMainFrame.getMainPanel().callHelp("");
    }
  };

  private ActionListener aboutListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent clActionEvent) {
      new About(m_clMainFrame);
    }
  };

  private ActionListener refreshDataListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent clActionEvent) {
      RefreshDataDialog refreshDialog =  null;
      try {
                    
        // The cast throws if the parent is not a JFrame; that exception and any from the dialog
        // calls are only logged.
        JFrame parentFrame = (JFrame)  GuiUtils.getParentDialog(m_clMainFrame.getMainPanel());
               
        refreshDialog = RefreshDataDialog.getUpdateDialogManager(parentFrame, false);
        refreshDialog.setLocationRelativeTo(getParent());
        refreshDialog.pack();
        
        refreshDialog.setVisible(true);
        refreshDialog.setEnabled(true);
        
        // Modal only in IDE mode; otherwise the dialog stays non-modal beside the main window.
        if (MainPanel.isIdeMode()) {
          refreshDialog.setModal(true);
        }
        refreshDialog.setAlwaysOnTop(false);        
        refreshDialog.getComponents();
             
      } catch (Exception ex) {
        log.fatal("Exception caught", ex);
      }      
    }
  };

  private ItemListener fontStateChanged = new ItemListener() {
    @Override
    public void itemStateChanged(ItemEvent e) {
      // A ButtonGroup change fires DESELECTED for the old button and SELECTED for the new one;
      // filtering keeps one write and one message per choice.
      if (e.getStateChange() == ItemEvent.SELECTED) {
        String FontSize = ((JRadioButtonMenuItem) e.getSource()).getName();        
          
          switch (FontSize) {
              
            case "SMALL":
              log.debug("SMALL");
              Preferences.userRoot().node("stm_microxplorer").put("MX_FONT_SIZE", "SMALL");
              break;
              
            case "MEDIUM": 
              log.debug("MEDIUM");
              Preferences.userRoot().node("stm_microxplorer").put("MX_FONT_SIZE", "MEDIUM");
              break;
              
            case "BIG": 
              log.debug("BIG");
              Preferences.userRoot().node("stm_microxplorer").put("MX_FONT_SIZE", "BIG");
              break;
              
            default:
              break;
          }
          
          // The new size is only stored here, so the message is shown even when the name matched
          // no case.
          JOptionPane.showMessageDialog(null, "You must restart CubeMX to apply these changes.");
          
      }
    }
  };
  
  private ItemListener displayStateChanged = new ItemListener() {
    @Override
    public void itemStateChanged(ItemEvent e) {
      // Same SELECTED filter as fontStateChanged, so a theme switch writes the preference once.
      if (e.getStateChange() == ItemEvent.SELECTED) {
        String displayMode = ((JRadioButtonMenuItem) e.getSource()).getName();        
          
          switch (displayMode) {
              
            case "NORMAL":
              log.debug("NORMAL");
              Preferences.userRoot().node("stm_microxplorer").put("MX_DISPLAY_MODE", "NORMAL");
              break;
              
            case "DARK": 
              log.debug("DARK");
              Preferences.userRoot().node("stm_microxplorer").put("MX_DISPLAY_MODE", "DARK");
              break;
              
            default:
              break;
          }
          
          // Like the font size, the stored mode takes effect only after a restart.
          JOptionPane.showMessageDialog(null, "You must restart CubeMX to apply these changes.");
          
      }
    }
  };
  
  private ActionListener docsAndRessourcesListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent clActionEvent) {
      // Resolves the MCU the same way propertyChange does when deciding to enable this item.
      MainPanel mainPanel = m_clMainFrame.getMainPanel(); 
      McuSelectorResult mcuSelection = mainPanel.getMcuSelectorResult();
      McuInfo mcuInfo = mcuSelection.getInfoForSelectedMcu();
      // As when the item is enabled: a project loaded without the selector gives its part number
      // from the current MCU name.
      if (mcuInfo == null) {
        mcuInfo = new McuInfo();
        mcuInfo.setRPN(DbUtils.getRpnOfRefName(MxSystem.getMxMcu().getName()));
      }
      try {       
        McuDocFrame docsFrame = McuDocFrames.getFrameManager(GuiUtils.getParentFrame(mainPanel),
            mainPanel, mcuInfo);
        
        McuDocFrames.getFrameList();
        //bring the frame to front
        McuDocFrame.setMcuDocFrameToFront(docsFrame);
        docsFrame.pack();
        docsFrame.setVisible(true);
        // The analytics plugin is optional; when present it is told that the Docs & Resources
        // window was opened.
        PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
        if(analytics != null) {
          analytics.getSpecificTask(0,"openDocsAndResources");
        }
      } catch (Exception ex) {
        log.fatal("Exception caught", ex);
      }      
    }
  };

  private ActionListener installPatchListener = new ActionListener() {

    @Override
    public void actionPerformed(ActionEvent e) {
      // Limited to a single existing .zip file; installPatch still checks the contents itself.
      JFileChooser fc = new JFileChooser();
      //Set folder icon
      fc.setFileView(new STFileView());
      //Set extension file for "Zip file" file type
      fc.setFileFilter( new FileNameExtensionFilter("Zip file", "zip"));
      fc.setAcceptAllFileFilterUsed(false);
      fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fc.setMultiSelectionEnabled(false);

      if (fc.showOpenDialog(m_clMainFrame.getMainPanel()) == JFileChooser.APPROVE_OPTION){
        String ret = installPatch(fc.getSelectedFile().getAbsolutePath());
        // A non-null result is an error message from installPatch and is shown as-is.
        if(ret != null) {
          JOptionPane.showMessageDialog(  m_clMainFrame.getMainPanel(), ret,"Error",JOptionPane.ERROR_MESSAGE);
        }
        else {
          JOptionPane.showMessageDialog(m_clMainFrame.getMainPanel(), String.format("Patch %s installed",fc.getSelectedFile().getName()), UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.INFORMATION_MESSAGE);
          //we need to reread the xml db
          DbMcusXml.resetDbManager();
        }
      }
    }

  };

  private MenuListener clWindowsListener = new MenuListener() {

    @Override
    public void menuCanceled(MenuEvent e) {
    }

    @Override
    public void menuDeselected(MenuEvent e) {
    }

    @Override
    public void menuSelected(MenuEvent e) {
      // Runs each time the Window menu opens, so the check mark and tooltip follow output-tab
      // changes made elsewhere.
      m_clOutputsWindowMenuItem.updateCheckState();
    }

  };

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Only events whose source is MxSystem are handled; others are ignored.
    if (evt.getSource() instanceof MxSystem) {
      if ((evt.getPropertyName().equals("EventMxSystemImportProject")) ||
            (evt.getPropertyName().equals("EventMxSystemChangeProject")) ||
      (evt.getPropertyName().equals("EventGuiEndLoadConfig")) ) {
        MainPanel mainPanel = m_clMainFrame.getMainPanel();
        McuSelectorResult mcuSelection = mainPanel.getMcuSelectorResult();
        McuInfo mcuInfo = mcuSelection.getInfoForSelectedMcu();
        if (mcuInfo == null) {
          String rpn = DbUtils.getRpnOfRefName(MxSystem.getMxMcu().getName());
          mcuInfo = new McuInfo();
          mcuInfo.setRPN(rpn);
        }
        // The item is enabled only when the part number resolves to a feature record, so MCUs
        // without database data keep it disabled.
        McuFeatures mcuFeatures = DbUtils.getRPNFeature(mcuInfo.getRPN());
          
        if (mcuFeatures == null) {
          m_DocsAndResourcesItem.setEnabled(false);
        } else {
          m_DocsAndResourcesItem.setEnabled(true);
        }
        
      } else if ((evt.getPropertyName().equals("EventMxSystemCloseProject")) ||
          (evt.getPropertyName().equals("EventMxSystemLoadProjectFail"))) {
        // disable DocsAndResources item
        m_DocsAndResourcesItem.setEnabled(false);            
      } 
    }  
  }

  /**
   * Output Tab menu item
   */
  class OutputTabMenuItem extends JCheckBoxMenuItem {
    /**
     * A check box item whose check mark reflects whether the main panel's output tab is shown.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param menuTitle
     *        Title of the menu item.
     */
    private OutputTabMenuItem(String menuTitle) {
      super(menuTitle);

      addActionListener(clOutputTabListener);
    }

    private void updateCheckState() {
      MainPanel clMainPanel = m_clMainFrame.getMainPanel();
      // The main panel may not exist yet when the menu first opens, so the item is left unchanged
      // then.
      if (clMainPanel != null) {
        if (clMainPanel.isOutputTabVisible()) {
          setToolTipText("Hide the output window");
        } else {
          setToolTipText("Show the output window");
        }

        // check state
        setState(clMainPanel.isOutputTabVisible());
      }
    }

    private ActionListener clOutputTabListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        MainPanel clMainPanel = m_clMainFrame.getMainPanel();

        // Toggles from the panel's actual visibility rather than the check box's own state, so the
        // two cannot drift apart.
        if (clMainPanel.isOutputTabVisible()) {
          clMainPanel.setOutputTabVisible(false);
        } else {
          clMainPanel.setOutputTabVisible(true);
        }

        
      }
    };

  }
}
