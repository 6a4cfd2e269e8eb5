/*
 * Saves and restores named filter searches in a properties file under the user's application data
 * directory. storeSaveSearch asks for a name and, after a confirmed overwrite, removes that name's
 * older entries. It then serializes the checklist, range, peripheral and extended selections
 * through fillProperties, writeFilter and createEntry into keys shaped
 * SaveSearch.<name>.Selected.<kind>.<filter>, and rewrites the whole file with storeProperties.
 * openPopupMenu reads the file, collects the search names from the keys and builds a two-column
 * popup of load and delete items wired to the listeners made in the constructor. Deleting rewrites
 * the file, while applying a loaded search is left to subclasses through loadMenuAction.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.components.util.SortedProperties;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.ApiDb;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.PeriphInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 * This class defines the behavior of the save search and load search dialog box
 */
public abstract class SearchesSaveLoad {
  /**
   * Static so that the static helpers below can log too.
   */
  protected static Logger log = Logger.getLogger(SearchesSaveLoad.class.getName());
  
  
  
  protected  ApiFinderProperties finderPropertiesMgr = null;

  
  /**
   * Listeners name shall be prefixed by m_. Get are implemented but no set.
   */
  protected ActionListener m_loadListener;
  protected ActionListener m_deleteListener;

  
  public static String fileSeparator = System.getProperty("file.separator");
  
  
  
  protected final static String NO_FILTER = "";
  protected final static String FILTER_CHECKLIST = "Checklist";
  protected final static String FILTER_PERIPH = "Periph";
  protected final static String FILTER_RANGE = "Range";

  
  /**
   * Group 1 is the search name, group 2 the filter kind, group 3 the filter key; for
   * "SaveSearch.S1.Selected.Checklist.Core" they are "S1", "Checklist", "Core". Group 2 is greedy,
   * so a filter key with dots such as "Core.Freq" gives group 2 "Checklist.Core" and group 3
   * "Freq".
   */
  protected final static Pattern patternSelect = Pattern.compile("SaveSearch\\.(.*)\\.Selected\\.(.*)\\.(.*)");
  /**
   * Lets getSearchNames also collect names from keys whose selection part is "Notselected".
   */
  protected final static Pattern patternNotSelect = Pattern.compile("SaveSearch\\.(.*)\\.Notselected\\.(.*)\\.(.*)");
  /**
   * Takes the text inside brackets, as written by Set.toString: "[A, B]" gives "A, B".
   */
  protected final static Pattern patternWithBrakets = Pattern.compile("\\[+([^\\[\\]]+)\\]+");
  /**
   * Drops leading spaces only: " B" gives "B", while trailing spaces stay.
   */
  protected final static Pattern patternWithBlanks = Pattern.compile(" *(.*)");
  /**
   * Splits a "min to max" value as written by fillProperties: "1.5 to 4.0" gives "1.5" and "4.0".
   */
  protected final static Pattern patternRange = Pattern.compile("([0-9\\\\.]+) to ([0-9\\\\.]+)");
  protected final static Pattern patternPeriph = Pattern.compile("([0-9]+)");
  
  
  /**
   * Static but reassigned by every constructor call, so the static addPropertyChangeListener
   * registers on the most recently built instance's support and needs at least one instance to
   * exist first.
   */
  private static PropertyChangeSupport internalBoundSupport;
  
  /**
   * Last name typed in storeSaveSearch; null after the user cancels the input dialog.
   */
  private String m_searchName = "";
  
  private static final int headerRowIdx = 3;
  private static final int leftMarginColIdx = 0;
  
  /**
   * Key parts joined with KEY_SEPARATOR, e.g. SaveSearch.S1.Selected.Range.Flash.
   */
  private static final String KEY_SAVESEARCH = "SaveSearch";
  private static final String KEY_SELECTED_FILTER = "Selected";
  private static final String KEY_CHECKLIST = "Checklist";
  private static final String KEY_RANGE = "Range";
  private static final String KEY_PERIPH = "Periph";
  private static final String KEY_EXTENDED = "Extended";

  private static final String KEY_SEPARATOR = ".";

  
  /**
   * Rebuilt by fillPopupMenu on each open; deleteMenuItemAction edits whichever popup was built
   * last.
   */
  private JPopupMenu loadPopupMenu = null;

  // Get the file name of the file with the stored properties
  protected abstract String getPropertiesFileName();
  
  
  /**
   * SearchesSaveLoad constructor.
   */
  public SearchesSaveLoad() {
    finderPropertiesMgr = ApiFinderProperties.getPropertiesManager();

    // Made through overridable factory methods, so subclass overrides run here before the
    // subclass's own fields are initialized.
    m_loadListener = createLoadListener();
    m_deleteListener = createDeleteListener();
    
    internalBoundSupport = new PropertyChangeSupport(this);
    loadPopupMenu = new JPopupMenu();
  }

  public ActionListener getLoadListener() {
    return m_loadListener;
  }

  public ActionListener getDeleteListener() {
    return m_deleteListener;
  }
  

  /**
   * The passed file is replaced by the properties file path. Returns null when createNewFile
   * reports failure or when opening fails; an IOException from createNewFile is only logged before
   * opening is still tried.
   */
  public FileWriter createFileWriter(File file) {
    FileWriter fileWriter = null;
    String filePath;

    String userPath = McuFinderGlobals.getApplicationDataUserDir();
    File path = new File(userPath);

    if(!path.exists()) {
      path.mkdirs();
    }

    filePath = userPath + "/" + getPropertiesFileName();
    file = new File(filePath);

    if (!file.exists()) {
      try {
        if (!file.createNewFile()) {
          return null;
        }
      } catch (IOException ex) {
        log.error("Cannot create file " + ex.getMessage());
      }
    }

    try {
      // Opens in append mode, so storeProperties empties the file first to avoid stacking copies.
      fileWriter = new FileWriter(file, true);
    } catch (IOException ex) {
      log.error("Cannot open file " + ex.getMessage());
    }

    return fileWriter;
  }
  
  
  /**
   * An empty file is created when none exists, so the first load yields empty properties rather
   * than null; returns null if the file cannot be created or opened.
   */
  public FileReader createFileReader() {
    FileReader fileReader = null;
    String filePath;
    
    String userPath = McuFinderGlobals.getApplicationDataUserDir();
    File path = new File(userPath);
    
    if(!path.exists()) {
      path.mkdirs();
    }
    
    filePath = userPath + "/" + getPropertiesFileName();
    File file = new File(filePath);
    
    if(!file.exists()){
      try {
        if(!file.createNewFile()) {
          return null;
        }
      }catch (IOException ex) {
        log.error("Cannot create file "+ ex.getMessage());
      }
    }
    
    try {
      fileReader = new FileReader(file);
    }     
    catch (IOException ex) {
      log.error("Cannot open file "+ ex.getMessage());
    }

    return fileReader;
  }
  
  
  /**
   * Asks the user for a search name and stores the current selection under it.
   */
  public void storeSaveSearch(JComponent parent, 
                              Map<String, Set<Object>> selectedValues,
                              Map<String, Integer []> rangeFiltersMap, 
                              Map<String, int []> allSlidersThumbs, 
                              List<PeriphInfo> filteredPeriphs,
                              List<PeriphInfo> selectablePeriphs,
                              Map<String, Set<Object>> extendedSelectedValues) {
    // May be null when the file cannot be opened; getSearchNames then returns null and any name is
    // accepted at once.
    SortedProperties properties = loadProperties();

    TreeSet<String> searchNames = getSearchNames(properties);
    
    // Ask for the save search name
    // If it exists, ask the user whether to overwrite it
    boolean setSearchName = false;
    // Yes (0) deletes the old entries and writes the file at once; No (1) asks for a name again;
    // Cancel (2) aborts. Closing the dialog returns -1, which matches no branch, so the name is
    // asked for again.
    do {
      m_searchName = JOptionPane.showInputDialog(parent, "Enter the name of your search:");

      // Check user want to cancel save search
      if (m_searchName == null) {
        return;
      }
      
      // Check if we have to ask for entering a new save search name
      if ((searchNames == null) || (!searchNames.contains(m_searchName))) {
        break;
      } 
      
      Object[] options = { "Yes", "No", "Cancel" };
      
      int ret = JOptionPane.showOptionDialog(parent, "<html>"
                                   + m_searchName + " already exists!<br>"
                                   + "Do you want to overwrite it?" + "</html>", "Overwrite "
                                   + m_searchName + "?", JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.WARNING_MESSAGE, null, options, options[1]);
      if (ret == 0) {
        // Delete existing entry with same name
        properties = deleteSubKeyEntries(m_searchName, properties);
        storeProperties(properties);
        setSearchName = true;
      } else if (ret == 1) {
        // Do nothing and re-issue the JOptionPane 
      } else if (ret == 2) {
        // Abort save search!
        return;
      }
      
    } while (!setSearchName);
    
    
    ApiFinderProperties.getPropertiesManager();
    
    // Try to serialize the selected items
    try {
      // If serialization throws, the exception is logged and the entries added before it are still
      // written by storeProperties.
      properties = fillProperties(properties, 
                                  m_searchName, 
                                  selectedValues, 
                                  rangeFiltersMap, 
                                  allSlidersThumbs, 
                                  filteredPeriphs,
                                  selectablePeriphs,
                                  extendedSelectedValues);
      
      log.info("Save user search: " +  m_searchName);
      
    } catch (Exception ex) {
      log.fatal("Exception caught", ex);
    }

    storeProperties(properties);
  }
  
  /**
   * Writes the given properties as the full file content: a PrintWriter first truncates the file,
   * then the append-mode writer from createFileWriter receives the store output.
   */
  private void storeProperties(SortedProperties properties) {
    FileWriter fileWriter = null;
    File file;
    String filePath;

    String userPath = McuFinderGlobals.getApplicationDataUserDir();
    File path = new File(userPath);

    if (!path.exists()) {
      path.mkdirs();
    }

    filePath = userPath + "/" + getPropertiesFileName();

    try {
      file = new File(filePath);

      PrintWriter writer = new PrintWriter(file);
      writer.print("");
      writer.close();

      fileWriter = createFileWriter(file);
      if (fileWriter != null) {
        properties.store(fileWriter, null);
        closeFileWriter(fileWriter);
      }
    } catch (IOException io) {
      closeFileWriter(fileWriter);
      log.fatal("Exception caught", io);
    }
  }

  protected void closeFileWriter(FileWriter fileWriter) {
    if(fileWriter != null) {
      try {
        fileWriter.close();
      }  catch (IOException ex) {
        log.fatal("Exception caught", ex);
      }
    }
  }

  /**
   *  Serializes the save search items
   *
   * @param rowIdx serilized table row number
   * @param key serilized table topLabel
   * @param rightColIdx serilized table query columnn
   * @param value
   * @param isUserSelected
   * @param size
   * @param prefix
   * @param searchName
   * @param properties
   */
  protected void writeFilter(int rowIdx, String key, int rightColIdx, Object value, boolean isUserSelected, int size, String prefix, String searchName, SortedProperties properties) {

    // Add some prefix to generate the key string
    key = KEY_SAVESEARCH + KEY_SEPARATOR + searchName + KEY_SEPARATOR
        + prefix + KEY_SEPARATOR + key;

    // With searchName "S1", prefix "Selected.Checklist" and key "Core" the stored key is
    // "SaveSearch.S1.Selected.Checklist.Core".
    createEntry(key, value, properties);
  }
  
  
  /**
   * Converts String, Date, Boolean, Double, Integer and List values to text; any other type, or a
   * result that is empty, leaves the properties unchanged.
   */
  private void createEntry(String key, Object value, SortedProperties properties) {
    String entryStr = "";
    
    if(value instanceof String) 
    {
      entryStr = (String)value;
    }
    
    else if(value instanceof Date) 
    {
      entryStr = ((Date)value).toString();
    }
    
    else if(value instanceof Boolean) 
    {
      entryStr = Boolean.toString(((Boolean)value).booleanValue());
    }
    
    else if(value instanceof Double) 
    {
      entryStr = Double.toString(((Double)value).doubleValue());
    }
    
    else if(value instanceof Integer) 
    {
      entryStr = Integer.toString(((Integer) value).intValue());
    }
    
    // List items are joined with ", "
    else if(value instanceof List) 
    {
      // List elements must be Strings; another element type throws ClassCastException, which is
      // not caught here. ["A", "B"] becomes "A, B".
      List list = (List)value;

      Iterator it = list.iterator();
      while(it.hasNext()) {

        String str = (String)it.next();
        if(!entryStr.isEmpty()){
          entryStr += ", ";
        }
        entryStr += str;
      }
    }

    if(!entryStr.equals("")) {
      try {
        properties.setProperty(key, entryStr);
      } catch (Exception ex) {
        log.fatal("Exception caught", ex);
      }
    }
  }
  

  /**
   * Delete the entries of the given search name
   * 
   * @param subKey : Name of the search to delete.
   * @param properties : Current properties.
   * @return  the properties without the entries of the search,
   *          or the given properties if subKey is empty
   */
  @SuppressWarnings("unchecked")
  private SortedProperties deleteSubKeyEntries(String subKey, SortedProperties properties) {
    
    // A null or empty name returns the same object unchanged, without clearing it.
    if((subKey == null) || subKey.equals(""))
      return properties;
    
    SortedProperties newProperties = new SortedProperties();
    
    for(Iterator itE = properties.entrySet().iterator(); itE.hasNext();){
      Map.Entry<Object, Object> e = (Map.Entry<Object, Object>)itE.next();
      String propertyKey = (e.getKey().toString());

      // Only keys matching patternSelect are dropped; keys of the same search with "Notselected"
      // are copied over.
      String searchName = getMatchingString(propertyKey, patternSelect, null, 1);
      if (searchName.equals(subKey)) {
        continue;
      }

      try {
        String propertyValue = e.getValue().toString();
        // Copying through createEntry drops any entry whose value is empty.
        createEntry(propertyKey, propertyValue, newProperties);
      } catch (Exception ex) {
        log.fatal("Exception caught", ex);
      }
    }

    // The caller's object is emptied, so callers must continue with the returned object.
    properties.clear();
    return newProperties;
  }


  /**
   * Defines the behavior of the load popup menu
   * 
   * @param parent
   */
  public void openPopupMenu(Component parent, 
                            ActionListener loadListener,
                            ActionListener deleteListener) {
    // If the file cannot be opened, no popup is shown; with no saved searches an empty popup is
    // shown at the parent's top-left corner.
    SortedProperties properties = loadProperties();

    TreeSet<String> searchNames = getSearchNames(properties);
    
    JPopupMenu popupMenu = fillPopupMenu(loadListener, deleteListener, searchNames);
    if (popupMenu != null) {
      popupMenu.show(parent, 0, 0);
    }
  }

  
  /**
   * The reader is closed after loading; the result is null if no reader could be created.
   */
  protected SortedProperties loadProperties() {
    FileReader fileReader = createFileReader();
    SortedProperties properties = loadProperties(fileReader);
    closeFileReader(fileReader);
    return properties;
  }

  
  private JPopupMenu fillPopupMenu(ActionListener loadListener, ActionListener deleteListener, TreeSet<String> searchNames) {
    if(searchNames == null) {
      return null;
    }

    // Each saved search gets one row: the load item in column 0 and a trash-icon delete item in
    // column 1. Both are named after the search and carry that name as their action command, which
    // the listeners use to identify it.
    loadPopupMenu = new JPopupMenu();
    loadPopupMenu.setLayout(new GridBagLayout());
    
    int nbRows = 0 ;
    
    for(String searchName : searchNames) {
      
      // Preferred size is taken from a fresh plain JMenuItem with the same text and icon.
      JMenuItem item = new JMenuItem(searchName) {
        @Override
        public Dimension getPreferredSize() {
          return new JMenuItem(getText(), getIcon()).getPreferredSize();
        }
      };

      item.setName(searchName);
      item.setActionCommand(item.getName());
      item.addActionListener(loadListener);

      GridBagConstraints c1 = new GridBagConstraints();
      c1.fill = GridBagConstraints.HORIZONTAL;
      c1.gridwidth = 1;
      c1.ipadx = 10;
      c1.gridx = 0;
      c1.gridy = nbRows;
      loadPopupMenu.add(item, c1);
      
      JMenuItem itemDelete = new JMenuItem(IconsList.garbageGrey.getIcon(STGuiConst.resizeIntMax(12.0))) {
        @Override
        public Dimension getPreferredSize() {
          return new JMenuItem(getText(), getIcon()).getPreferredSize();
        }
      };

      itemDelete.setName(searchName);
      itemDelete.setActionCommand(itemDelete.getName());
      itemDelete.setToolTipText("Delete " + itemDelete.getName() + " ?" );
      itemDelete.addActionListener(deleteListener);

      GridBagConstraints c2 = new GridBagConstraints();
      c2.fill = GridBagConstraints.HORIZONTAL;
      c2.gridwidth = 1;
      c2.gridx = 1;
      loadPopupMenu.add(itemDelete, c2);
      nbRows++;
    }
    
    return loadPopupMenu;
  }

  
  
  /**
   * Both factories only forward to the overridable action methods, so subclasses can replace
   * either the listener or the action.
   */
  protected ActionListener createLoadListener() {
    ActionListener loadListener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        loadMenuAction(event);
      }
    };
    
    return loadListener;
  }
  
  
  protected ActionListener createDeleteListener() {
    ActionListener deleteListener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        deleteMenuItemAction(event);
      }
    };
    
    return deleteListener;
  }

  
  public abstract ApiDb getDB();
  
  
  /**
   * Receives events whose action command is the search name set in fillPopupMenu.
   */
  protected abstract void loadMenuAction(ActionEvent event);
  
  
  /**
   * On a load failure the reader is closed here and again by the caller; the properties read so
   * far are still returned.
   */
  protected static SortedProperties loadProperties(FileReader fileReader) {
    SortedProperties properties = null;

    if(fileReader != null) {
      properties = new SortedProperties();

      try {
        properties.load(fileReader);
      } catch (Exception ex) {
        closeFileReader(fileReader);
        log.fatal("Exception caught", ex);
      }
    }

    return properties;
  }
  
  
  /**
   * Defines the behaviour of the popup menu item
   * 
   * @param event
   */
  protected void deleteMenuItemAction(ActionEvent event) {
    
    // OK_OPTION and YES_OPTION share the value 0, so pressing OK passes the check below.
    int n = JOptionPane.showConfirmDialog(null, "Delete the item '" 
                                                + event.getActionCommand() 
                                                + "' ?", 
                                                "Confirm",
                                                JOptionPane.OK_CANCEL_OPTION);

    if(n != JOptionPane.YES_OPTION) {
      return;
    }
    
    SortedProperties properties = loadProperties();
    
    // Load and delete items share the search name and each load item is added before its delete
    // item, so the first match here is the load item; the loop stops there. If nothing matches,
    // the file is still rewritten unchanged.
    Component[] items = loadPopupMenu.getComponents();
  
    for(Component comp : items) {
      JMenuItem item = null;
      try {
        // A component that is not a JMenuItem, or has no name, throws here; the exception is
        // logged and the scan goes on.
        item = (JMenuItem)comp;
        if(item.getName().equals(event.getActionCommand())) {
          loadPopupMenu.remove(item);
          properties = deleteSubKeyEntries(item.getName(), properties);
          log.info("Delete user search: " +  item.getName());
          break;
        }
        
      } catch (Exception e) {
        log.error("Exception caught", e);
      }
    }
    
    loadPopupMenu.pack();
    loadPopupMenu.repaint();

    storeProperties(properties);
  }
  
  
  protected static void closeFileReader(FileReader fileReader) {
    try {
      if(fileReader != null){
        fileReader.close();
      }
    }catch (IOException ex) {
      log.error("Failed to close FileReader", ex);
    }
  }


  /**
   * Parses the property list to find all the search names
   * 
   * @param properties as read in the search properties file
   * @return a list of the all searches name
   */
  protected static TreeSet<String> getSearchNames(SortedProperties properties) {

    // Returns null for null properties. Keys matching neither pattern give "" and are skipped. The
    // TreeSet sorts the names and removes duplicates: several keys for "B" and "A" give [A, B]. On
    // an exception, the names collected so far are returned.
    TreeSet<String> searchNames = null;
    String searchName = null;
    
    if(properties != null)
    {
      try 
      {
        Enumeration<?> e = properties.propertyNames();
        
        // Collect all different searchName
        searchNames = new TreeSet<String>();
        
        while (e.hasMoreElements()) 
        {
          String key = (String)e.nextElement();
          
          searchName = getMatchingString(key, patternSelect, patternNotSelect, 1);
          
          if(!(searchName.length() > 0)) 
          {
            continue;
          }
          
          searchNames.add(searchName);
        }
      }
      
      catch (Exception ex) 
      {
        log.fatal("Exception caught", ex);
      }
    }
    
    return searchNames;
  }
  
  
  /**
   * Returns the requested group from the first pattern, else from the second, else "". find()
   * allows a match anywhere in the string; groupeNumber must exist in the pattern used.
   */
  protected static String getMatchingString(String initialString, Pattern pattern1, Pattern pattern2, int groupeNumber) {
  
    /* Extract the requested information */
    Matcher matcher = pattern1.matcher(initialString);
    String matchingStr = "";
    
    if (matcher.find()) {

      matchingStr = matcher.group(groupeNumber);
      
    } else if (pattern2 != null) {
      
      matcher = pattern2.matcher(initialString);
      if (matcher.find()) {
        matchingStr = matcher.group(groupeNumber);
      }      
    }
    
    return matchingStr;
  }
  
  
  /**
   * Returns null for a null or missing file, logging a warning in the latter case.
   */
  private static FileInputStream openInputStream(File file) {
    
    FileInputStream inStream = null;

    if (file != null) {
      try {
        inStream = new FileInputStream(file);
      } catch (FileNotFoundException ex) {
        log.warn(file.getName() + " doesn't exist");
      }
    }

    return inStream;
  }
  
  
  /**
   * "[Cortex-M4, Cortex-M7]" yields the bracket text, then the tokens "Cortex-M4" and "
   * Cortex-M7", then the set {Cortex-M4, Cortex-M7} in that order. Input without brackets gives an
   * empty set, and a value containing a comma is split in two.
   */
  protected Set<Object> stringToSet(String value) {
    String namesStr = getMatchingString(value, patternWithBrakets, null, 1);
    Set<Object> set = new LinkedHashSet<Object>();

    StringTokenizer namesTk = new StringTokenizer(namesStr, ",");

    while(namesTk.hasMoreElements()) {
      String name = (String)namesTk.nextElement();
      String stripedName = getMatchingString(name, patternWithBlanks, null, 1);
      set.add(stripedName);
    }
    
    return set;
  }  

  
  public static void addPropertyChangeListener(PropertyChangeListener l) {
    // A listener equal to one already registered is not added twice, so it gets each event once.
    for (PropertyChangeListener cur : internalBoundSupport.getPropertyChangeListeners()) {
      if(cur.equals(l)){
        return;
      }
    }
    internalBoundSupport.addPropertyChangeListener(l);
  }
  
  
  protected SortedProperties fillProperties(SortedProperties properties, 
                                          String searchName,
                                          Map<String, Set<Object>> selectedValues, 
                                          Map<String, Integer []> rangeFiltersMap,
                                          Map<String, int []> allSlidersThumbs,
                                          List<PeriphInfo> filteredPeriphs,
                                          List<PeriphInfo> selectablePeriphs,
                                          Map<String, Set<Object>> extendedSelectedValues) {
    
    int rightColIdx = headerRowIdx;
    int rowIdx = headerRowIdx +1;
    String propertiesPrefix = null;
    
    
    // Serialize the checklist filters selection
    propertiesPrefix = KEY_SELECTED_FILTER + KEY_SEPARATOR + KEY_CHECKLIST;
    // Each checklist set is written through Set.toString, e.g.
    // "SaveSearch.S1.Selected.Checklist.Core=[A, B]", the form stringToSet reads back.
    Set<String> selectedKeys = selectedValues.keySet();
    Iterator<String> it = selectedKeys.iterator();
    while (it.hasNext()) {
      String key = it.next();
      writeFilter(rowIdx, key, rightColIdx, selectedValues.get(key).toString(), true, selectedValues.size(), propertiesPrefix, searchName, properties);
      rowIdx ++;
    }

    // Serialize the range filters selection
    propertiesPrefix = KEY_SELECTED_FILTER + KEY_SEPARATOR + KEY_RANGE;
    Set<String> set = allSlidersThumbs.keySet();
    Iterator<String> it1 = set.iterator();
    while (it1.hasNext()) {
      String key = it1.next();
      // Only sliders that also have an entry in rangeFiltersMap are saved, using the thumb
      // positions.
      if (rangeFiltersMap.containsKey(key)) {
        // Price thumbs are held in thousandths: [1500, 4000] is written as "1.5 to 4.0"; other
        // sliders are written as integers, e.g. "16 to 512".
        if (key.equals("Price")) {
          double min = (double) allSlidersThumbs.get(key)[0] / 1000.0d;
          double max = (double) allSlidersThumbs.get(key)[1] / 1000.0d;
          
          writeFilter(rowIdx, key, rightColIdx, min + " to " + max, true, allSlidersThumbs.size(), propertiesPrefix, searchName, properties);
        } else {
          int min = allSlidersThumbs.get(key)[0];
          int max = allSlidersThumbs.get(key)[1];

          writeFilter(rowIdx, key, rightColIdx, min + " to " + max, true, allSlidersThumbs.size(), propertiesPrefix, searchName, properties);
        }
        
        rowIdx ++;
      }
    }

    // Serialize the periph filters selection
    propertiesPrefix = KEY_SELECTED_FILTER + KEY_SEPARATOR + KEY_PERIPH;
    // A selectable peripheral is saved only when filteredPeriphs has one of the same name; the
    // first such match supplies the requested count, e.g. 2 stored as "2".
    for (Iterator<PeriphInfo> it2 = selectablePeriphs.iterator(); it2.hasNext();) {
      PeriphInfo selectablePeriph = it2.next();
      
      boolean userSelected = false;
      int requestedOccur = 0;
      for (Iterator<PeriphInfo> it3 = filteredPeriphs.iterator(); it3.hasNext();) {
        PeriphInfo filteredPeriph = it3.next();

        if (filteredPeriph.getName().equals(selectablePeriph.getName())) {
          requestedOccur = filteredPeriph.getRequestedOccur();
          userSelected = true;
          break;
        }
      }
      
      if (userSelected) {
        writeFilter(rowIdx, selectablePeriph.getName(), rightColIdx, requestedOccur, userSelected, selectablePeriphs.size(), propertiesPrefix, searchName, properties);
        
        rowIdx ++;
      }
    }
    
    // Serialize the extended filters selection
    if (extendedSelectedValues != null) {
      propertiesPrefix = KEY_SELECTED_FILTER + KEY_SEPARATOR + KEY_EXTENDED;

      Set<String> extendedSelectedKeys = extendedSelectedValues.keySet();
      Iterator<String> it2 = extendedSelectedKeys.iterator();
      while (it2.hasNext()) {
        String key = it2.next();
        writeFilter(rowIdx, key, rightColIdx, extendedSelectedValues.get(key).toString(), true, extendedSelectedValues.size(), propertiesPrefix, searchName, properties);

        rowIdx ++;
      }
    }
    
    return properties;
  }
}
