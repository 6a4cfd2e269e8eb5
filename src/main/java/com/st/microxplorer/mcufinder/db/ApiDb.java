package com.st.microxplorer.mcufinder.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Base for the filter databases: owns the shared filtering lock, the auto-refresh status and the
 * per-user favorites files.
 */
public abstract class ApiDb
{
   static final Logger log = Logger.getLogger(ApiDb.class.getName());

   /**
    * Static, so one initiator holds filtering for every instance at once; null means nobody holds
    * it.
    */
   protected static String keyInitiator = null;

   public static final String FILTER_BIGFAMILY = "BigFamily";
   public static final String VALUE_STM8 = "STM8";
   public static final String VALUE_STM32 = "STM32";

   public final static String FILTER_RESET = "Reset";
   public final static String FILTER_PRICE = "Price";

   public final static String UNCHECK_ALL_BT_CLIC = "Force_None";
   public final static String CHECK_ALL_BT_CLIC = "Force_All";

   public final static String SET_PN_SEARCH_FILTER = "setPNSearchFilter";
   public final static String PN_SEARCH = "PN_search";

   public final static String CHANGE_FILTER = "changeFilter";
   public final static String CHANGE_PERIPHS_FILTER = "changePeriphsFilter";
   public final static String CHANGE_RANGE_FILTER_NO_FINGER_RELEASE = "changeRangeFilter";
   public final static String CHANGE_RANGE_FILTER_FINGER_RELEASE = "changeRangeFilterMouseReleased";

   public static final String LOAD_NEW_SEARCH = "LoadNewSearch";

   private int autoRefreshStatus;

   // auto refresh of all but nothing to do
   public static final int AUTOREFRESH_NONE = 0;
   // auto refresh expects DATA refresh
   public static final int AUTOREFRESH_DATA = 1;
   // auto refresh expects DOCS refresh
   public static final int AUTOREFRESH_DOCS = 2;

   /*****************************************************/
   protected ApiDb( ) 
   {
      // Status is one of AUTOREFRESH_NONE, AUTOREFRESH_DATA or AUTOREFRESH_DOCS; the setter does
      // not check the range.
      autoRefreshStatus = AUTOREFRESH_NONE;
   }
   public void startFiltering(String initiator)
   { 
      // First caller wins; a second startFiltering call leaves the current holder in place.
      if ( keyInitiator == null )
         keyInitiator = initiator; 
   }

   public void stopFiltering( String initiator )
   { 
      // Only the holder can release; an unknown initiator is ignored, and a null initiator throws.
      if ( initiator.equals(keyInitiator) )
         keyInitiator = null; 
   }

   /**
    * set a range Filter in the db
    * 
    * @param key
    * @param currRangeMin
    * @param currRangeMax
    * @param rangeMin
    * @param rangeMax
    * @param bupdate 
    */
   public abstract void  setRangeFilter(String key, int currRangeMin, int currRangeMax, int rangeMin, int rangeMax, boolean bupdate);

   /**
    * @param filterName
    */
   protected void  putMap( String filterName, Object value, Map<String, Set<Object>>  mapWithSet )
   {
      // Collects values per filter name as a set, so adding the same value twice keeps one copy.
      Set<Object> valuesList =  mapWithSet.get( filterName );

      if ( valuesList == null )
         valuesList = new HashSet<Object>();
      // Add new value 
      valuesList.add(value);
      // update (or add new) entry for current filter
      mapWithSet.put(filterName, valuesList);
   }
   
  /**
   * Same as putMap but keeps order and duplicates: adding "A" twice gives [A, A].
   */
  protected void putMapWithList(String filterName, Object value, Map<String, List<Object>>  mapWithList )
  {
     List<Object> valuesList =  mapWithList.get( filterName );
     if ( valuesList == null )
        valuesList = new ArrayList<Object>();
     // Add new value 
     valuesList.add(value);
     // update (or add new) entry for current filter
     mapWithList.put(filterName, valuesList);
  }

 /*************************************************/
  // Accessor on autoRefreshStatus
  public void setAutoRefreshStatus( int value ) { autoRefreshStatus = value; }
  public int   getAutoRefreshStatus(  ) { return autoRefreshStatus; }

  /*************************************************/
  public abstract Map<String, Set<Object>> getSelectedValues();

  
  /*****************************************************/
  // case-insensitive "contains" check
  public  static boolean  match(String source, String keyword)
  {
     // Both sides are lower-cased, so "STM32F4" matches "f4"; an empty keyword always matches, a
     // null argument throws.
     return source.toLowerCase().contains(keyword.toLowerCase());
  }
  
  /****************************************************/
  /**
  * Build the "user favorites" data file name for the given items ID
   * @param itemsId
  * @return
  */
  private String getFavoritesFileName( String itemsId )
  {
     // The id is lower-cased, so "Boards" and "boards" share "favorites.boards.txt".
     return "favorites." + itemsId.toLowerCase() + ".txt";
  }

   /**
    * @param itemsId
    * @param favoritesList
    ****************************************************/
   public void loadFavorites( String itemsId, ArrayList<String> favoritesList)
   {
      String               userPath;
      String               filePath;
      File                 path, file;
      BufferedReader       reader;

      userPath = McuFinderGlobals.getApplicationUserDir();
      path     = new File( userPath  );
      // Only the last directory level is created; a missing parent leaves mkdir failing quietly
      // and the read then finds no file.
      if ( path.exists() == false )
      {
         // create the user directory if missing
         path.mkdir();
      }     

      filePath = userPath + "/" + getFavoritesFileName( itemsId );
      // The caller's list is emptied first, so on a missing or unreadable file it ends empty or
      // partly filled.
      favoritesList.clear();

      file = new File(filePath);
      if ( file.exists() == false )
      {
         // nothing to read, file not present (means: not yet saved .. )
         log.info( "User favorites file not found: " + filePath );
      }
      else
      {
         // read: store all the favorites items in the restore list
         try
         {
            String line;

            reader = new BufferedReader(new FileReader(filePath));
            line = reader.readLine();
            while (line != null)
            {
               // One favorite per line, kept as read, including blank lines.
               favoritesList.add(line);
               line = reader.readLine();
            } 
            reader.close();
            log.info( "Load user favorites file " + filePath + ": " + favoritesList.size() + " item(s)" );
         } 
         catch(Exception ex)
         {
            log.error("Cannot open file: " + filePath );
            ex.printStackTrace();
         }
       }

      log.info("User favorites " + itemsId + "=" + favoritesList );

   }

   /**
    * @param itemsId
    * @param favoritesList
    ****************************************************/
   public void saveFavorites(final String itemsId, ArrayList<String> favoritesList )
   {
      String               userPath;
      String               filePath;
      File                 path;
      PrintWriter          output = null;
      
      userPath  = McuFinderGlobals.getApplicationUserDir();
      path      = new File( userPath  );
      if ( path.exists() == false )
      {
         // create the user directory if missing
         path.mkdir();
      }     

      filePath  = userPath + "/" + getFavoritesFileName( itemsId );

      try
      {
         // Creates or overwrites the file; each item goes on its own line, matching what
         // loadFavorites reads back.
         output   = new PrintWriter ( filePath );
         for( String itemId : favoritesList)
            output.println( itemId );

         output.close();
         log.info( "Save user favorites file " + filePath + ": " + favoritesList.size() + " item(s)" );
      }
      catch (Exception ex) 
      { 
         log.error("Cannot create file: " + filePath);
         ex.printStackTrace(); 
      }
      
      log.info("User favorites " + itemsId + "=" + favoritesList );
   }

   /**** Helper for filter on range (start , end)
    * Stores {currRangeMin, currRangeMax, minSliderLimit, maxSliderLimit} for the key
    * @param key
    * @param currRangeMin
    * @param currRangeMax
    * @param minSliderLimit
    * @param maxSliderLimit
    * @param filt_range
    * @return false if the current range is unchanged, true otherwise
    */
   public static boolean putRangeFilterMap(String key, int currRangeMin, int currRangeMax, int minSliderLimit, int maxSliderLimit, Map<String, Integer[]> filt_range ) 
   {
      Integer[] tmp = filt_range.get( key);
      // Only the current min and max are compared, so a change in slider limits alone is not
      // stored and returns false.
      if ( tmp != null && tmp[0].equals(currRangeMin) && tmp[1].equals(currRangeMax))
      {
         return false;
      }
      else
      {
         // A fresh array replaces any stored one, so arrays already handed out are not changed.
         tmp = new Integer[4];

         tmp[0] = currRangeMin;
         tmp[1] = currRangeMax;
         tmp[2] = minSliderLimit;
         tmp[3] = maxSliderLimit;
         filt_range.put(key, tmp);
         return true;
      }
   }



}
