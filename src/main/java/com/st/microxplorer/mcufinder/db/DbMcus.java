package com.st.microxplorer.mcufinder.db;

import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.components.util.NaturalOrderComparator;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * class to manage and get informations about the MCUs from a database
 */
public class DbMcus extends ApiDb
{
   static final Logger log = Logger.getLogger(DbMcus.class.getName());

   // Singleton member
   private static DbMcus dbManager = null;

   /**
    * "" means no path set yet.
    */
   private static String pluginImagesPath = "";

   // All MCUs parsed from the database
   protected ArrayList<McuInfo> allMcus = new ArrayList<McuInfo>();
   // All MCUs parsed from the database with MCU name as key
   protected TreeMap<String, McuInfo> mapAllMcus = new TreeMap<String, McuInfo>();
   
   // Selected MCUs from filters
   protected ArrayList<McuInfo> filteredMcus = new ArrayList<McuInfo>();
	// MCUs list displayed, it could contains user favorites MCUs
   protected ArrayList<McuInfo> displayedMcus = new ArrayList<McuInfo>();
	
	// All MCUs features parsed from the database, with all their associated documents and images
   protected ArrayList<McuFeatures> mcusFeaturesList = new ArrayList<McuFeatures>();
   protected TreeMap<String, McuFeatures> mapFeatures = null;

   // Map representing all the filters values with their filtering operand
   protected List<PeriphInfo> filteredPeriphs = new ArrayList<PeriphInfo>();
   private Map<String, Set<Object>> selectedValues = new LinkedHashMap<String, Set<Object>>();
   /**
    * Each value is [min, max, minLimit, maxLimit].
    */
   private Map<String, Integer[]> rangeFiltersMap = new LinkedHashMap<String, Integer[]>();
   private Map<String, Integer> periphsFiltersMap = new LinkedHashMap<String, Integer>();
   /**
    * Filled by getSelectedCriteriaKeySet and read by compareMcuValueToRequest.
    */
   private final Set<String> selectedCriteriaKeySet = new HashSet<String>();
   protected String searchPNText = "";

   // DB MCUs parameter ranges computed
   public int maxFlashSize = 0;
   /**
    * -1 marks an unset minimum until computeMcuParameters runs.
    */
   public int minFlashSize = -1;
   public int maxRamSize = 0;
   public int minRamSize = -1;
   public int maxFreq = 0;
   public int minFreq = -1;
   public int maxIONb = 0;
   public int minIONb = -1;
   public int maxPrice = 0;
   public int minPrice = -1;
   public int maxEepromSize = 0;
   public int minEepromSize = -1;
   public boolean computedParams = false;

   // Filter propagation members 
   private static PropertyChangeSupport internalBoundSupport;
   /**
    * The big family of the current tab. It is static and shared by all instances.
    */
   private static String filteredBigFamily = "STM32";

   // Defined filter keys
   public static final String FILTER_SEARCH_PN = "SearchPN";
   public static final String FILTER_CORE = "Core";  
   public static final String FILTER_SERIES = "Series";
   public static final String FILTER_LINE = "Line";
   public static final String FILTER_PACKAGE = "Package";
   public static final String FILTER_FLASH = "Flash";
   public static final String FILTER_EEPROM ="Eeprom";
   public static final String FILTER_RAM = "Ram";
   public static final String FILTER_FREQ = "Freq";
   public static final String FILTER_IO = "IO";
   
   
	/**
	 * Creates a fresh internalBoundSupport, dropping listeners attached to a previous instance.
	 */
	protected DbMcus()
   {
      // This class is a singleton
      internalBoundSupport = new PropertyChangeSupport(this);
      if (log.isDebugEnabled()) log.debug("create instance " + this);
   }

   /**
    * Get the singleton of this class.
    * It contains the list of MCU in the temp data base.
    * It will parse the database to build the list.
    * @return
    */
	public static DbMcus getDbManager() {
		// Lazy singleton. The field is assigned before loading. The command listener reads the
		// field when it runs, so after resetDbManager it lists the new instance's MCUs.
		if (dbManager == null) {
			dbManager = new DbMcus();

			DbMcusXml dbManagerXml = new DbMcusXml("STM32");
			DbMcusJson dbManagerJson = new DbMcusJson();

			int nb_mcus = 0;
			int nb_mcus_mxSupported = 0;
			int nb_mcus_mxVisible = 0;

			// Mode 0 takes MCUs from the JSON file and uses the XML file only for the CubeMX
			// flags. Modes 1 and 2 take MCUs from XML and complete them from JSON. Any other mode
			// leaves every list empty.
			switch (McuFinderGlobals.getMode()) {
			case 0:
				// In this case we get all MCUs information in one file = JSON one
				// Get MCUs from the JSON file
				dbManager.allMcus = dbManagerJson.getAllMcus();
				nb_mcus = dbManager.allMcus.size();
				// Get MCUs information from the XML file
				for (McuInfo mcu : dbManager.allMcus) {
					McuInfo mcuXml = dbManagerXml.getMcuInfo(mcu.getRefName());
					// MCUs absent from the XML file keep their own CubeMX flags and are not
					// counted.
					if (mcuXml != null) {
						mcu.setMxSupported(mcuXml.isMxSupported());
						mcu.setMxVisible(mcuXml.isMxVisible());
						if (mcu.isMxSupported()) {
							nb_mcus_mxSupported++;
						}
						if (mcu.isMxVisible()) {
							nb_mcus_mxVisible++;
						}
					}
				}
				dbManager.mcusFeaturesList = dbManagerJson.getMcusFeaturesList();
				dbManager.filteredMcus = dbManagerJson.getFilteredMcus();
				break;
			case 1:
			case 2:
				// In this case we get all MCUs information in two files = XML and JSON
				dbManager.allMcus = dbManagerXml.getAllMcus();
				// Counted before hidden MCUs are dropped, so the log totals include MCUs not
				// visible in CubeMX.
				nb_mcus = dbManager.allMcus.size();
				for (McuInfo mcu : dbManager.allMcus) {
					if (mcu.isMxSupported()) {
						nb_mcus_mxSupported++;
					}
					if (mcu.isMxVisible()) {
						nb_mcus_mxVisible++;
					}
				}
				// Get some additional MCUs information from the JSON file
				dbManager.mcusFeaturesList = dbManagerJson.getMcusFeaturesList();
				TreeMap<String, McuInfo> mapAllMcusJson = dbManagerJson.getMapAllMcus();
				TreeMap<String, McuInfo> mapAllMcusXml = dbManagerXml.getMapAllMcus();
				dbManager.filteredMcus = dbManagerXml.getFilteredMcus();
				// Complete the MCUs data of both maps
				dbManagerXml.mcusCompletion(mapAllMcusXml, mapAllMcusJson);
				// Now we keep only the visible ones in allMcus
				dbManager.allMcus = getVisibleMcus(dbManager.allMcus);
				break;
			default :
				log.error("Unknown McuFinder mode: " + McuFinderGlobals.getMode());
				break;
			}
	
			log.info("Found " + nb_mcus + " MCUs (" + nb_mcus_mxSupported + " are supported by CubeMX, " + nb_mcus_mxVisible + " are visible in CubeMX)");
			
			// setting favorites MCUs loaded from user preference
			ArrayList<String> favoritesList = new ArrayList<String>();
			// Favorites are applied after allMcus is final. Names not found are only logged.
			dbManager.loadFavorites(favoritesList);
			int nbFavorites = dbManager.setFavoritesMcus(favoritesList);
			log.info("Set " + nbFavorites + " / " + favoritesList.size() + " favorites MCUs");

			// This command is added each time a new instance is built.
			CommandLineManager.addCommand("list unsupported mcus", "list unsupported mcus", 0, new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						for (McuInfo mcu : dbManager.allMcus) {
							if (!mcu.isMxSupported()) {
								log.info(mcu.getRefName() + " " + mcu.getPackName());
							}
						}
						return true;
					}
			});
		}

		return dbManager;

	}

	private static ArrayList<McuInfo> getVisibleMcus(ArrayList<McuInfo> allMcus) {
		ArrayList<McuInfo> allMcusVisible = new ArrayList<McuInfo>();
		
		for (McuInfo mcuInfo : allMcus) {
			if (mcuInfo.isMxVisible()) {
				allMcusVisible.add(mcuInfo);
			}
		}
		return allMcusVisible;
	}
   
   /**
    * reset the MCUs DB manager
    * @return
    */
   public static DbMcus resetDbManager()
   {
      if (log.isDebugEnabled()) log.debug("Reset MCUs DB manager !");

      // Favorites of all big families are saved before the instance is dropped, because the
      // rebuilt instance reloads them from preferences.
      getDbManager().saveFavorites(getDbManager().getFavoritesList(null));
      // After DB reset, we have to restore its property change listeners
      PropertyChangeListener[] listeners = getPropertyChangeListeners();

      dbManager = null;
      getDbManager();

      addPropertyChangeListeners(listeners);
      // Fired only after the listeners are attached to the new support object.
      internalBoundSupport.firePropertyChange("resetDbManager", "Mcus", null);
      
      return dbManager;
   }

   /**
    * It picks the top level directory of the image icons path
    * @param imagesPath: icons resources top level path
    */
   public static void setPluginImagesPath(String imagesPath)
   {
      // Warns only when replacing a non-empty path with a different one. The new value is stored
      // in every case.
      if ((pluginImagesPath != null) 
          && (!pluginImagesPath.equals("")) 
          && (!pluginImagesPath.equals(imagesPath)))
         log.warn("Overriding images path with different value: " + pluginImagesPath + " => " + imagesPath);
      else
         log.info("Set plugin images path to: " + imagesPath);

      pluginImagesPath = imagesPath;
   }

   /**
    * @return: plugin images path
    */
   public static String getPluginImagesPath()
   {
      return pluginImagesPath;
   }

   
   
   
   /////////////////////////
   // All MCUs Management //
   /////////////////////////

   /**
    * MCU infos getter
    * @return allMcus ArrayList
    */
   public ArrayList<McuInfo> getAllMcus() { return allMcus; }

   /**
    * MCU infos TreeMap getter
    * @return mapAllMcus TreeMap
    */
   public TreeMap<String, McuInfo> getMapAllMcus() { return mapAllMcus; }

   /**
    * Return a list of all available peripherals in all MCUs
    * @return
    */
   public ArrayList<PeriphInfo> getAllPeripherals()
   {
      ArrayList<PeriphInfo> periphsList = new ArrayList<PeriphInfo>();
      ArrayList<String> periphNamesList = new ArrayList<String>();
      
      // The first PeriphInfo seen for each name is kept, with names compared case-sensitively. Its
      // occurrence count comes from that one MCU, not the maximum over all MCUs.
      for (McuInfo mcu : this.getAllMcus())
      {
      	for (PeriphInfo periph : mcu.getPeriphsInfo())
      	{
      		if (!periphNamesList.contains(periph.getName()))
      		{
      			periphNamesList.add(periph.getName());
      			periphsList.add(periph);
      		}
      	}
      }
      Collections.sort(periphsList);
  
      return periphsList;
   }

   
   
   /////////////////////////////////
   // MCUs Filtering & Selection  //
   /////////////////////////////////

   /**
    * MCU infos FIltered getter
    * @return filteredMcus ArrayList containing all MCUs that match the active filters
    */
	public ArrayList<McuInfo> getFilteredMcus() { return filteredMcus; }
	
	/**
	 * getter on MCUs in CubeMX mode
	 * @return displayed MCUs supported by CubeMX 
	 */
	public ArrayList<McuInfo> getFilteredMcusMxSupported() { 
		ArrayList<McuInfo> mcusInMx = new ArrayList<McuInfo>();  
		// Built from displayedMcus, not filteredMcus.
		for (McuInfo mcu : displayedMcus) {
			if (mcu.isMxSupported()) {
				mcusInMx.add(mcu);
			}
		}
		return mcusInMx;
	}

	/**
	 * get list of MCUs which are currently displayed
	 * @return
	 */
	public ArrayList<McuInfo> getDisplayedMcus() { 
		return displayedMcus;
	}

	/**
    * Get the list of all features of all the MCUs
    * @return
    */
   public ArrayList<McuFeatures> getMcusFeaturesList() { return mcusFeaturesList; }

   /**
    * Request to load the favorites MCUs
    * @param favoritesList the ArrayList where to put the favorites. 
    */
   public void loadFavorites(ArrayList<String> favoritesList)
   {
      super.loadFavorites("MCUs", favoritesList);
   }

   /**
    * Save the list of favorites MCUs
    * @param favoritesList
    */
   public void saveFavorites(ArrayList<String> favoritesList)
   {
      super.saveFavorites("MCUs", favoritesList);
   }

	/**
	 * setting MCUs amongst all MCUs which are favorites
	 * @param favoritesList
	 * @return
	 */
	public int setFavoritesMcus(ArrayList<String> favoritesList) { 
		int nbFavorites = 0;
		// Each name marks only the first MCU with exactly that ref name. A name repeated in the
		// list is counted again.
		for (String name : favoritesList) {
			boolean found = false;
			for (McuInfo mcu : allMcus) {
				if (mcu.getRefName().equals(name)) {
					mcu.setFavorite(true);
					nbFavorites += 1;
					found = true;
					break;
				}
			}
			if (!found) {
				log.warn("User favorite MCU not found: " + name);
			}
		}
		return nbFavorites;
	}
	
	/**
	 * get MCUs amongst all MCUs which are favorites
	 * @return list
	 */
	public ArrayList<McuInfo> getFavoritesMcus(String bigFamily) { 
		ArrayList<McuInfo> favoritesList = new ArrayList<McuInfo>(); 
		if (allMcus == null) return favoritesList; // NpE Protection
		for (McuInfo mcu : allMcus) {
			// A null or empty big family returns favorites of all families. Otherwise the ref name
			// must start with it.
			if (mcu.isFavorite() && ((bigFamily == null) || (bigFamily.isEmpty()) || (mcu.getRefName().startsWith(bigFamily)))) {
				favoritesList.add(mcu);
			}
		}
		return favoritesList; 
	} 
	
   /**
    * Get the favorites MCU name list.
    * @return the list of favorites MCUs
    */
   public ArrayList<String> getFavoritesList(String bigFamily)
   {
      ArrayList<String> favoritesList = new ArrayList<String>();
   
      for (McuInfo mcu : getFavoritesMcus(bigFamily))
         favoritesList.add(mcu.getRefName());
      
      return favoritesList;
   }
   
   public void selectFavorites()
   {
      String key = "Reset";
      // Filters are reset first, then filteredMcus is replaced by the favorites, which bypass all
      // filters. The reset itself fires only if "Reset" is the key initiator.
      startFiltering(key);
      resetFilters(key, getFilteredBigFamily());
      stopFiltering(key);
      
      filteredMcus = getFavoritesMcus(getFilteredBigFamily());
      internalBoundSupport.firePropertyChange("changeFilter", "Favorites", null);
   }


   
   ///////////////////
   // Filters Panel //
   ///////////////////
   
   /**
    * @return: selected values Map getter
    */
   @Override
   public Map<String, Set<Object>> getSelectedValues() { return selectedValues; }

   /**
    * @return: periphs filters Map getter
    */
   public Map<String, Integer> getPeriphsFiltersMap() { return periphsFiltersMap; }

   /**
    * @return: range filters Map getter
    */
   public Map<String, Integer[]> getRangeFiltersMap() { return rangeFiltersMap; }

   /**
    * @return: max flash size computed
    */
   public int getMaxFlashSize()
   {
      // Ranges are computed on first use. With no MCUs loaded the flag stays false, minima stay -1
      // and maxima 0, and every getter retries.
      if (!computedParams) computeMcuParameters();
      return maxFlashSize;
   }

   /**
    * @return: min flash size computed
    */
   public int getMinFlashSize()
   {
      if (!computedParams) computeMcuParameters();
      return minFlashSize;      
   }

   /**
    * @return: max ram size computed
    */
   public int getMaxRamSize()
   {
      if (!computedParams) computeMcuParameters();
      return maxRamSize;
   }

   /**
    * @return: min ram size computed
    */
   public int getMinRamSize()
   {
      if (!computedParams) computeMcuParameters();
      return minRamSize;      
   }

   /**
    * @return: max frequency computed
    */
   public int getMaxFreq()
   {
      if (!computedParams) computeMcuParameters();
      return maxFreq;
   }

   /**
    * @return: min frequency computed
    */
   public int getMinFreq()
   {
      if (!computedParams) computeMcuParameters();
      return minFreq;      
   }
   
   /**
    * @return: max IO count computed
    */
   public int getMaxIOCount()
   {
      if (!computedParams) computeMcuParameters();
      return maxIONb;
   }

   /**
    * @return: min IO count computed
    */
   public int getMinIOCount()
   {
      if (!computedParams) computeMcuParameters();
      return minIONb;      
   }
   
   /**
    * @return: max price computed
    */
   public int getMaxPrice()
   {
      if (!computedParams) computeMcuParameters();
      return maxPrice;
   }

   /**
    * @return: min price computed
    */
   public int getMinPrice()
   {
      if (!computedParams) computeMcuParameters();
      return minPrice;      
   }
   
   /**
    * @return: max e2prom computed
    */
   public int getMaxE2PromSize()
   {
      if (!computedParams) computeMcuParameters();
      return maxEepromSize;
   }

   /**
    * @return: min e2prom computed
    */
   public int getMinE2PromSize()
   {
      if (!computedParams) computeMcuParameters();
      return minEepromSize;      
   }
   
   /**
    * Get all the range values of each database parameters
    */
   protected void computeMcuParameters()
   {
		if (allMcus.isEmpty()) return;

		// A minimum of -1 means unset, so the first MCU sets it. Maxima start at 0 and never go
		// negative. Fields accumulate without reset, and nothing here clears computedParams.
		for (McuInfo mcu : allMcus) {
			// **** PRICE
			int mcuPrice = mcu.getPrice();
			if (mcuPrice > maxPrice)
				maxPrice = mcuPrice;
			if ((minPrice == -1) || (minPrice > mcuPrice))
				minPrice = mcuPrice;
			// **** FLASH
			int mcuFlashSize = mcu.getFlashSize();
			if (mcuFlashSize > maxFlashSize)
				maxFlashSize = mcuFlashSize;
			if ((minFlashSize == -1) || (minFlashSize > mcuFlashSize))
				minFlashSize = mcuFlashSize;
			// **** RAM SIZE
			int mcuRamSize = mcu.getRamSize();
			if (mcuRamSize > maxRamSize)
				maxRamSize = mcuRamSize;
			if ((minRamSize == -1) || (minRamSize > mcuRamSize))
				minRamSize = mcuRamSize;
			// **** FREQ
			int mcuFreq = mcu.getFrequency();
			if (mcuFreq > maxFreq)
				maxFreq = mcuFreq;
			if ((minFreq == -1) || (minFreq > mcuFreq))
				minFreq = mcuFreq;
			// **** IO NB
			int mcuIONb = mcu.getIOCount();
			if (mcuIONb > maxIONb)
				maxIONb = mcuIONb;
			if ((minIONb == -1) || (minIONb > mcuIONb))
				minIONb = mcuIONb;
			// **** E2PROM SIZE
			int mcuEepromSize = mcu.getE2prom();
			if (mcuEepromSize > maxEepromSize)
				maxEepromSize = mcuEepromSize;
			if ((minEepromSize == -1) || (minEepromSize > mcuEepromSize))
				minEepromSize = mcuEepromSize;
		}

		computedParams = true;
	}
   
   /**
    * Get the selectable MCUs with the requested filters.
    * It is not case sensitive text search, when not using regular expression.
    * @param requestedSetMin: min requested values to filter
    * @param requestedSetMax: max requested values to filter
    * @param requPeriphs: the requested peripherals list
    * @return an ArrayList that contains the filtered MCUs
    */
	public ArrayList<McuInfo> getFilteredMcus(McuInfo requestedSetMin, McuInfo requestedSetMax, List<PeriphInfo> requPeriphs) {
		// requestedSetMin must not be null. requestedSetMax may be null to check minimums only.
		// Every MCU returned is stamped with matching ratio 100 on the shared McuInfo object.
		ArrayList<McuInfo> foundMcus = new ArrayList<McuInfo>();
		// Check for each MCU in the DB if it matches the user request filters
		for (McuInfo mcu : allMcus) {
			boolean match;
			try {
				match = isMatching(requestedSetMin, requestedSetMax, mcu);
			} catch (Exception ex) {
				ex.printStackTrace();
				log.error("Failed to match this text: " + requestedSetMin.getRPN().toLowerCase());
				break;
			}

			if (match) {
				boolean foundAllReqPeriphs = false;
				// check peripheral
				if ((requPeriphs == null) || (requPeriphs.isEmpty())) {
					foundAllReqPeriphs = true;
				} else {
					for (PeriphInfo requestedPeriph : requPeriphs) {
						if (!requestedPeriph.isRequested) {
							foundAllReqPeriphs = true;
							continue;
						}
						// check in the db if the number of requested periph is ok
						for (PeriphInfo periphInfo : mcu.getPeriphsInfo()) {
							if (requestedPeriph.getName().equalsIgnoreCase(periphInfo.getName())) {
								if (requestedPeriph.getRequestedOccur() <= periphInfo.getMaxOccur()) {
									foundAllReqPeriphs = true;
									break;
								}
							}
						}
						if (!foundAllReqPeriphs)
							break;
					}
					if (!foundAllReqPeriphs) {
						continue;
					}
				}

				// after all filters matching checks, add the MCU to the found MCUs
				// if it meets all filter conditions
				if (foundAllReqPeriphs) {
					foundMcus.add(mcu);
				}
			}
		}

		ArrayList<McuInfo> newFoundMcuList = new ArrayList<McuInfo>();
		for (McuInfo mcu : foundMcus) {
			// This is the final peripheral check: only MCUs passing containsRequestedPeriphs are
			// returned.
			if (mcu.containsRequestedPeriphs(requPeriphs)) {
				mcu.setMatchingRatio(100);
				newFoundMcuList.add(mcu);
			}
		}

		return newFoundMcuList;
	}

	private boolean isMatching(McuInfo requSetMin, McuInfo requSetMax, McuInfo mcu)
	{
		// Cheap string criteria come first, then ranges, then extended filters. The first failure
		// rejects the MCU.
		if (!equalsOrContains(requSetMin.getBigFamily(), mcu.getBigFamily()))
			return false;
		if (!equalsOrContains(requSetMin.getRefName(), mcu.getRefName()))
			return false;
		if (!requSetMin.getRPN().isEmpty()) {
			// throws on an invalid expression before matching
			Pattern.compile(requSetMin.getRPN());
			try {
				// String.matches needs the whole lower-cased RPN to match, so the search regexp
				// must cover the full part number. Lowering both sides makes the search
				// case-insensitive.
				if (!(mcu.getRPN().toLowerCase().matches(requSetMin.getRPN().toLowerCase())))
					return false;
			} catch (Exception ex) {
				ex.printStackTrace();
				log.error("Failed to match this text: " + requSetMin.getRPN().toLowerCase());
				throw ex;
			}
		}
		if (!equalsOrContains(requSetMin.getSubFamilyName(), mcu.getSubFamilyName()))
			return false;
		if (!equalsOrContains(requSetMin.getFamilyName(), mcu.getFamilyName()))
			return false;
		if (!equalsOrContains(requSetMin.getCore(), mcu.getCore()))
			return false;
		if (!equalsOrContains(requSetMin.getPackName(), mcu.getPackName()))
			return false;
		// The MCU name needs an exact case-insensitive match, without the multi-value form of
		// equalsOrContains.
		if (!requSetMin.getMcuName().isEmpty() && !requSetMin.getMcuName().equalsIgnoreCase(mcu.getMcuName()))
			return false;

		// A null maximum means only lower bounds apply. contains, getMcuInfo and
		// getNotSelectableMcus rely on this.
		if (requSetMax == null) {
			if (!checkMinRanges(mcu, requSetMin)) 
				return false;
		} else {
			if (!checkRanges(mcu, requSetMin, requSetMax))
				return false;
		}
		
		// Every enabled extended filter must accept the MCU, and disabled ones are skipped.
		for (ExtendedFilter filter : McuExtendedFiltersManager.getFilterList()) {
			Map<String, Set<Object>> filterMap = McuExtendedFiltersManager.getFilterMap(filter);
			if (filter.isEnabled() && !filter.isMatching(mcu, filterMap)) 
				return false;
		}
		
		return true;
	}

	private boolean checkRanges(McuInfo mcu, McuInfo requSetMin, McuInfo requSetMax) {
		// Bounds are inclusive. An MCU value of Integer.MIN_VALUE or Integer.MAX_VALUE skips the
		// check, so such an MCU passes any range for that parameter.
		if (mcu.getPrice() != Integer.MIN_VALUE && mcu.getPrice() != Integer.MAX_VALUE
				&& (mcu.getPrice() < requSetMin.getPrice() || mcu.getPrice() > requSetMax.getPrice())) {
			return false;
		}
		if (mcu.getFlashSize() != Integer.MIN_VALUE && mcu.getFlashSize() != Integer.MAX_VALUE
				&& (mcu.getFlashSize() < requSetMin.getFlashSize() || mcu.getFlashSize() > requSetMax.getFlashSize())) {
			return false;
		}
		if (mcu.getIOCount() != Integer.MIN_VALUE && mcu.getIOCount() != Integer.MAX_VALUE 
				&& (mcu.getIOCount() < requSetMin.getIOCount() || mcu.getIOCount() > requSetMax.getIOCount())) {
			return false;
		}
		if (mcu.getRamSize() != Integer.MIN_VALUE && mcu.getRamSize() != Integer.MAX_VALUE 
				&& (mcu.getRamSize() < requSetMin.getRamSize() || mcu.getRamSize() > requSetMax.getRamSize())) {
			return false;
		}
		if (mcu.getFrequency() != Integer.MIN_VALUE && mcu.getFrequency() != Integer.MAX_VALUE
				&& (mcu.getFrequency() < requSetMin.getFrequency() || mcu.getFrequency() > requSetMax.getFrequency())) {
			return false;
		}
		if (mcu.getE2prom() != Integer.MIN_VALUE && mcu.getE2prom() != Integer.MAX_VALUE
				&& (mcu.getE2prom() < requSetMin.getE2prom() || mcu.getE2prom() > requSetMax.getE2prom())) {
			return false;
		}
		return true;
	}
	
	private boolean checkMinRanges(McuInfo mcu, McuInfo requSetMin) {
		// Unlike checkRanges, Integer.MIN_VALUE and Integer.MAX_VALUE are compared here like any
		// other value.
		if (mcu.getPrice() < requSetMin.getPrice()) {
			return false;
		}
		if (mcu.getFlashSize() < requSetMin.getFlashSize()) {
			return false;
		}
		if (mcu.getIOCount() < requSetMin.getIOCount()) {
			return false;
		}
		if (mcu.getRamSize() < requSetMin.getRamSize()) {
			return false;
		}
		if (mcu.getFrequency() < requSetMin.getFrequency()) {
			return false;
		}
		if (mcu.getE2prom() < requSetMin.getE2prom()) {
			return false;
		}
		return true;
	}

	private boolean equalsOrContains(String reqVal, String val) {
		// An empty request accepts any value. A non-empty one accepts a case-insensitively equal
		// value or a value enclosed in double underscores inside the request. So "__A__B__"
		// accepts "A" or "B", that second form being case-sensitive. An empty MCU value never
		// matches a non-empty request.
		if (reqVal.isEmpty())
			return true;
		if (!val.isEmpty() && (reqVal.equalsIgnoreCase(val) || reqVal.contains("__" + val + "__")))
			return true;
		return false;
	}   

   /**
    * It resets all the filters
    * Note: @bigFamilyName is not reset as it corresponds to the tab selected, and tab name is not stored in MCU DB
    * Reset all filtering: loop through all default values and reset all filter values
    * By default, all existing filters checklists should be Cleared except the bigFamily one
    */
   public void resetFilters(String key, String bigFamilyName)
   {
   	setFilteredBigFamily(bigFamilyName);

   	// Only the current big family stays selected.
   	if (selectedValues != null) {
   		selectedValues.clear();
   		Set<Object> value = new HashSet<Object>();
   		value.add(bigFamilyName);
   		selectedValues.put("BigFamily", value); 
   	}
   	rangeFiltersMap.clear();
   	periphsFiltersMap.clear();
   	setSearchPNText("");
   	McuExtendedFiltersManager.getFiltersMap().clear();
   	   	
   	McuInfo requestedSetMin = buildMcusRequest("", false);
   	McuInfo requestedSetMax = buildMcusRequest("", true);
   	// The emptied map yields an empty peripheral request.
   	filteredPeriphs = buildPeriphsRequest(periphsFiltersMap);		
   	filteredMcus = getFilteredMcus(requestedSetMin, requestedSetMax, filteredPeriphs);
   	// Trigger the checkList update
   	if (key.equals(keyInitiator)) {
   		if (log.isDebugEnabled()) log.debug("firePropertyChange " + key);
   		internalBoundSupport.firePropertyChange("changeFilter", key, bigFamilyName);
   	}
   }

   /**
    * bigFamilyName getter - Single String
    * @return
    */
   public static String getFilteredBigFamily() { return filteredBigFamily; }

   /**
    * bigFamilyName setter - Single String
    * @param bigFamily: by default is STM32
    */
   public static void setFilteredBigFamily(String bigFamily) { filteredBigFamily = bigFamily; }   

   /**
    * Search a MCUs by their RPN
    * @param inputText: text to parse
    */
   public void setPNSearchFilter(String key, String inputText)
   {
      if (log.isDebugEnabled()) log.debug("--> key=" + key + ", value=" + inputText);
      // null is ignored, and an empty string clears the search.
      if (inputText == null)  return;
      
      setSearchPNText(inputText);

      McuInfo requestedSetMin = buildMcusRequest("", false);
      McuInfo requestedSetMax = buildMcusRequest("", true);
      filteredMcus = getFilteredMcus(requestedSetMin, requestedSetMax, filteredPeriphs);
      
      if (key.equals(keyInitiator))
      {
         if (log.isDebugEnabled()) log.debug("firePropertyChange " + key);
         internalBoundSupport.firePropertyChange("setPNSearchFilter", key, "Never Mind");
      }
      if (log.isDebugEnabled()) log.debug("<-- key=" + key + ", value=" + inputText);
   }

   /**
    * Setter for range filter sliders:
    * sets the range limits [2,3] of an existing range filter
    * @param key: filter name
    * @param minSliderLimit: min slider limit
    * @param maxSliderLimit: max slider limit
    */
   public void setRangeFilterLimit(String key, int minSliderLimit, int maxSliderLimit)
   {
      if (log.isDebugEnabled()) log.debug("--> key=" + key + ", limit=" + minSliderLimit + "-" + maxSliderLimit);
      // A key with no range yet is ignored.
      Integer[] oldRange = rangeFiltersMap.get(key);
      if (oldRange != null)
      {
      	// When min equals max, the limits are pinned to that single value whatever limits were
      	// passed.
      	if (oldRange[0].equals(oldRange[1]))
      	{
      		oldRange[2] = oldRange[0];
      		oldRange[3] = oldRange[1];
      	}
      	else
      	{
      		oldRange[2] = minSliderLimit;
      		oldRange[3] = maxSliderLimit;
      	}
         if (log.isDebugEnabled()) log.debug("<-- key=" + key + "range=[" + oldRange[0] + "," + 
                                             oldRange[1] + "," + oldRange[2] + "," + oldRange[3] + "]");
      }
   }
   /**
    * Setter for range filter sliders:
    * sets range values and limits
    * => Launch an update of the MCU list (to reflect sliders)
    * @param key: filter name
    * @param minValue: min slider value
    * @param maxValue: max slider value
    * @param minSliderLimit: min slider limit
    * @param maxSliderLimit: max slider limit
    * @param fingerRelease: set if the mouse was released
    */  
   @Override
   public void setRangeFilter(String key, int minValue, int maxValue, int minSliderLimit, int maxSliderLimit, boolean fingerRelease)
   {
      if (log.isDebugEnabled()) log.debug("--> key=" + key + ", value=" + minValue + "-" + maxValue + ", limit=" + minSliderLimit + "-" + maxSliderLimit);

      putRangeFilterMap(key, minValue, maxValue, minSliderLimit, maxSliderLimit, rangeFiltersMap);

      McuInfo requestedSetMin = buildMcusRequest("", false);
      McuInfo requestedSetMax = buildMcusRequest("", true);
      filteredMcus = getFilteredMcus(requestedSetMin, requestedSetMax, filteredPeriphs);

      if (key.equals(keyInitiator))
      {
         if (log.isDebugEnabled()) log.debug("firePropertyChange " + key);
         internalBoundSupport.firePropertyChange((fingerRelease ? "changeRangeFilterMouseReleased" : "changeRangeFilter"), key, "Never Mind");
      }
      if (log.isDebugEnabled()) log.debug("<-- key=" + key + ", value=" + minValue + "-" + maxValue);
   }

   /**
    * Setter for the peripheral occurrence
    * @param key: periph name
    * @param nbOccurs: number of requested occurrences
    */
   public void setPeriphsFilter(String key, int nbOccurs)
   {
      if (log.isDebugEnabled()) log.debug("--> key=" + key + ", nbOccurs=" + nbOccurs);
      // filter only if the value changed
      Integer oldValue = periphsFiltersMap.get(key);
      // Nothing is recomputed when the count is unchanged.
      if ((oldValue == null) || (!oldValue.equals(nbOccurs)))
      {
         periphsFiltersMap.put(key, nbOccurs);

         McuInfo requestedSetMin = buildMcusRequest("", false);
         McuInfo requestedSetMax = buildMcusRequest("", true);
			// Keys set to 0 stay in the map but leave the peripheral request.
			filteredPeriphs = buildPeriphsRequest(periphsFiltersMap);
			filteredMcus = getFilteredMcus(requestedSetMin, requestedSetMax, filteredPeriphs);

         if (key.equals(keyInitiator))
         {
            if (log.isDebugEnabled()) log.debug("firePropertyChange " + key);
            internalBoundSupport.firePropertyChange("changePeriphsFilter", "periph", key);
         }
      }
      if (log.isDebugEnabled()) log.debug("<-- key=" + key + ", nbOccurs=" + nbOccurs);
   }

   /**
    * Filtered Peripherals getter
    * @return
    */
   public List<PeriphInfo> getFilteredPeriphs()
   {
      return filteredPeriphs;
   }

   /**
    * Creates an McuInfo object to perform a request
    * @param excludedFilter
    * @return
    */
   public McuInfo buildMcusRequest(String excludedFilter, boolean getRangeMax)
   {
      // excludedFilter names one filter whose own selection is left out, so its checklist can
      // offer every value the other filters allow. "" excludes nothing.
      McuInfo requestedSet = new McuInfo(getFilteredBigFamily());

      // Search PN
      buildSearchPNRequest(requestedSet, excludedFilter);
      // Selected Checklist Values (Lists)
      buildChecklistsRequest(requestedSet, excludedFilter, selectedValues);
		// Selected Sliders Values (Ranges)
		if (getRangeMax)
			requestedSet.initSlidersRange(Integer.MAX_VALUE);
      // For the maximum request, initSlidersRange(Integer.MAX_VALUE) runs first so parameters
      // without a slider have no upper bound. Sliders then overwrite only their own fields.
      buildSlidersRequest(getRangeMax, requestedSet, excludedFilter, rangeFiltersMap);

      return requestedSet;
   }

   public void buildChecklistsRequest(McuInfo requestedSet, String excludedFilter, Map<String, Set<Object>> selectedValues)
   {
      for (String key : selectedValues.keySet())
      {
      	Set<Object> keyVals = selectedValues.get(key);
         // Values are cast to String, and keys other than the five handled are ignored.
         for (Object val : keyVals)
         {
            switch (key)
            {
            	case "BigFamily":
					if (!excludedFilter.equals("BigFamily"))
            		requestedSet.addBigFamily((String)val);
            	break;
               case FILTER_CORE:
                  if (!excludedFilter.equals(FILTER_CORE))
                     requestedSet.addCoreName((String)val);
                  break;
               case FILTER_SERIES:
                  if (!excludedFilter.equals(FILTER_SERIES))
                     requestedSet.addFamilyName((String)val);
                  break;
               case FILTER_LINE:
                  if (!excludedFilter.equals(FILTER_LINE))
                     requestedSet.addSubFamilyName((String)val);
                  break;
               case FILTER_PACKAGE:
                  if (!excludedFilter.equals(FILTER_PACKAGE))
                     requestedSet.addPackName((String)val);
                  break;
            }
         }
      }
   }
   
   private void buildSearchPNRequest(McuInfo requestedSet, String excludedFilter)
   {
      // Excluded only by "PN_search", not by FILTER_SEARCH_PN.
      if (!excludedFilter.equals("PN_search"))
      {
      	String searchText = getSearchPNText();
         
       requestedSet.setRPN(DbUtils.textToRegexp(searchText));
      }
   }

   public void buildSlidersRequest(Boolean getRangeMax, McuInfo requestedSet, String excludedFilter, Map<String, Integer[]> rangeFiltersMap)
   {
      for (String key : rangeFiltersMap.keySet()) {
			Integer rangeValue = getRangeValue(key, getRangeMax, rangeFiltersMap);

    	  // "Price" has no constant, so its spelling must match rangeFiltersMap and
    	  // buildRangeInfo.
    	  switch (key) {
            	case FILTER_FLASH:
               	if (!excludedFilter.equals(FILTER_FLASH))
                   	requestedSet.setFlashSize(rangeValue);
               	break;
               case "Price":
                  if (!excludedFilter.equals("Price"))
                     requestedSet.setPrice(rangeValue);
                  break;
               case FILTER_IO:
                  if (!excludedFilter.equals(FILTER_IO))
                     requestedSet.setIOCount(rangeValue);
                  break;
               case FILTER_RAM:
                  if (!excludedFilter.equals(FILTER_RAM))
                     requestedSet.setRamSize(rangeValue);
                  break;
               case FILTER_FREQ:
                  if (!excludedFilter.equals(FILTER_FREQ))
                     requestedSet.setFrequency(rangeValue);
                  break;
               case FILTER_EEPROM:
               	if (!excludedFilter.equals(FILTER_EEPROM))
               		requestedSet.setE2prom(rangeValue);
               	break;
            }
      }
   }	
	
	private Integer getRangeValue(String key, Boolean getRangeMax, Map<String, Integer[]> rangeFiltersMap) {
		// Index 1 is the max and index 0 the min. key must be in the map and getRangeMax non-null,
		// or this throws.
		Integer rangeValue;
		if (getRangeMax)
			rangeValue = rangeFiltersMap.get(key)[1];
		else
			rangeValue = rangeFiltersMap.get(key)[0];
		return rangeValue;	
	}
	
	public Map<String, int[]> getParametersRange(McuInfo requestedSet) {
		return null;
	}

   /** 
    * Build specific Peripherals objects out of Filters requests
    * @param periphsFiltersMap: requested occurrences by peripheral name
    * @return the list of requested peripherals
    */
   public List<PeriphInfo> buildPeriphsRequest(Map<String, Integer> periphsFiltersMap)
   {
      List<PeriphInfo> periphs = new ArrayList<PeriphInfo>();

      for (String key : periphsFiltersMap.keySet())
      {
         // Only positive counts become requested peripherals.
         if (periphsFiltersMap.get(key) > 0)
         {
            PeriphInfo periphInfo = new PeriphInfo(key, -1, periphsFiltersMap.get(key));
            periphs.add(periphInfo);
         }
      }

      return periphs;
   }

   /**
    * @param mcus: filtered mcus in which cores are searched
    * @return core names
    */
   public List<String> getFilteredCore(ArrayList<McuInfo> mcus)
   {
      List<String> cores = new ArrayList<String>();
      for (McuInfo mcu : mcus)
      {
         // List.contains keeps each name once; series, line and package use the same pattern.
         if (!cores.contains(mcu.getCore())) 
            cores.add(mcu.getCore());
      }
      Collections.sort(cores, new NaturalOrderComparator());
      return cores;
   }

   /**
    * @param mcus: filtered mcus in which series are searched
    * @return series names
    */
   public List<String> getFilteredSeries(ArrayList<McuInfo> mcus)
   {
      List<String> series = new ArrayList<String>();
      for (McuInfo mcu : mcus)
      {
         if (!series.contains(mcu.getFamilyName())) 
            series.add(mcu.getFamilyName());
      }
      Collections.sort(series, new NaturalOrderComparator());
      return series;
   }

   /**
    * @param mcus: filtered mcus in which line are searched
    * @return line names
    */
   public List<String> getFilteredLine(ArrayList<McuInfo> mcus)
   {
      List<String> lines = new ArrayList<String>();
      for (McuInfo mcu : mcus)
      {
         if (!lines.contains(mcu.getSubFamilyName())) 
            lines.add(mcu.getSubFamilyName());
      }
      Collections.sort(lines, new NaturalOrderComparator());
      return lines;
   }

   /**
    * @param mcus: filtered mcus in which packages are searched
    * @return package names
    */
   public List<String> getFilteredPackage(ArrayList<McuInfo> mcus)
   {
      List<String> packages = new ArrayList<String>();
      for (McuInfo mcu : mcus)
      {
         if (!packages.contains(mcu.getPackName())) 
            packages.add(mcu.getPackName());
      }
      Collections.sort(packages, new NaturalOrderComparator());
      return packages;
   }

   
   /**
    * Create lists of filtered Core, Series, Line and Package values to filter on
    * @return a map with key = corresponding filter name and value = filtered (selectable) values corresponding to filters already set 
    */
   public Map<String, List<Object>> getFilteredValues()
   {
      // LinkedHashMap keeps Core, Series, Line and Package in this order.
      Map<String, List<Object>> filteredCheckListMap = new LinkedHashMap<String, List<Object>>();

      putMapWithList(FILTER_CORE, getFilteredCore(getFilteredMcus()), filteredCheckListMap);
      putMapWithList(FILTER_SERIES, getFilteredSeries(getFilteredMcus()), filteredCheckListMap);
      putMapWithList(FILTER_LINE, getFilteredLine(getFilteredMcus()), filteredCheckListMap);
      putMapWithList(FILTER_PACKAGE, getFilteredPackage(getFilteredMcus()), filteredCheckListMap);

      return filteredCheckListMap;
   }

	/**
	 * It builds the list of all peripherals available in the filtered MCUs,
	 * each one with its highest number of occurrences.
	 * 
	 * @return
	 */
   public List<PeriphInfo> getSelectablePeripherals()
   {
      List<PeriphInfo> periphs = new ArrayList<PeriphInfo>();

      // Create all Peripherals with at least one occurrence available (keep highest value)
      Map<String, Integer> periphsMax = new HashMap<String, Integer>();
      for (McuInfo mcu : filteredMcus)
      {
         for (PeriphInfo periph : mcu.getPeriphsInfo())
         {
            if (periphsMax.get(periph.getName()) == null)
            {
               periphsMax.put(periph.getName(), periph.getMaxOccur());
					// A clone is listed so that setting its max below does not alter the
					// PeriphInfo held by the MCU.
					PeriphInfo copyPeriph = (PeriphInfo) periph.clone();
               periphs.add(copyPeriph);
            }
            else
               periphsMax.put(periph.getName(), Math.max(periphsMax.get(periph.getName()), periph.getMaxOccur()));
         }
      }

      // Set all Peripherals max value to the highest occurrence
      // Force to 0 the max value of unsupported ones (not in the map)
      for (PeriphInfo periph : periphs)
      {
         // Each max becomes the highest count among filtered MCUs. Example: filtered MCUs with 2
         // and 5 instances give 5.
         if (periphsMax.get(periph.getName()) != null) 
            periph.setMaxOccur(periphsMax.get(periph.getName()));
         else 
            periph.setMaxOccur(0);
      }
      Collections.sort(periphs);

      return periphs;
   }

   /**
    * Add property change listener
    * @param l
    */
   public static void addPropertyChangeListener(PropertyChangeListener l)
   {
      // Check if listener was already added, in this case, don't add it again!!!
   	for (PropertyChangeListener cur : internalBoundSupport.getPropertyChangeListeners()) {
			if (cur.equals(l))
				return;
		}
   	// PropertyChangeSupport accepts the same listener twice and would notify it twice. Requires an
   	// instance to exist, or internalBoundSupport is null.
   	internalBoundSupport.addPropertyChangeListener(l);
   }

   /**
    * Reset internal property change listeners
    */
   public static void resetPropertyChangeListeners()
   {
      // Iterates over the array copy returned by getPropertyChangeListeners, so removing inside
      // the loop does not disturb it.
      for (PropertyChangeListener cur : internalBoundSupport.getPropertyChangeListeners())
         internalBoundSupport.removePropertyChangeListener(cur);
   }

   /**
    * Get attached property change listeners
    * @return
    */
   public static PropertyChangeListener[] getPropertyChangeListeners()
   {
      // Returns null before any instance exists, which addPropertyChangeListeners accepts.
      if (internalBoundSupport != null)
         return internalBoundSupport.getPropertyChangeListeners();
      return null;
   }

   /**
    * Add propertyChangeListener
    * @param listeners
    */
   public static void addPropertyChangeListeners(PropertyChangeListener[] listeners)
   {
      if (listeners != null)
      {
         for (PropertyChangeListener l : listeners)
            addPropertyChangeListener(l);
      }
   }

   /**
    * Remove a property change listener
    * @param l
    */
   public void removePropertyChangeListener(PropertyChangeListener l)
   {
      internalBoundSupport.removePropertyChangeListener(l);
   }


   //////////////////////////
   // Sliders Manipulation //
   //////////////////////////
   
   /**
    * It returns the min and max parameters thumb values,
    * only for the CURRENTLY DISPLAYED filteredMcus
    * @return a map corresponding to the new min and max values
    */
   public Map<String, int[]> getSlidersThumbValues()
   {      
      int _maxPrice = 0;
   	int _maxFreq = 0;
   	int maxRam = 0;
   	int maxFlash = 0;
   	int maxIO = 0;
   	int maxE2prom = 0;

		// Minima start from the database-wide maxima read straight from the fields, not through
		// the getters. computeMcuParameters must already have run, or they start at 0.
		int _minPrice = maxPrice;
		int _minFreq = maxFreq;
		int minRam = maxRamSize;
		int minFlash = maxFlashSize;
		int minIO = maxIONb;
		int minE2prom = maxEepromSize;

      // An empty filtered list yields all-zero ranges.
      if (filteredMcus.isEmpty()) {
   		_maxPrice = 0;
      	maxRam = 0;
      	_maxFreq = 0; 
      	maxFlash = 0;
      	maxIO = 0;
      	maxE2prom = 0;
    
      	_minPrice = 0;
      	minRam = 0;
      	_minFreq = 0;
      	minFlash = 0; 
      	minIO = 0;
      	minE2prom = 0;
      }
		for (McuInfo mcuInfo : filteredMcus) {
			int value = mcuInfo.getPrice();
			if (value > _maxPrice)
				_maxPrice = value;
			if (_minPrice > value)
				_minPrice = value;
			value = mcuInfo.getFlashSize();
			if (value > maxFlash)
				maxFlash = value;
			if (minFlash > value)
				minFlash = value;
			value = mcuInfo.getRamSize();
			if (value > maxRam)
				maxRam = value;
			if (minRam > value)
				minRam = value;
			value = mcuInfo.getFrequency();
			if (value > _maxFreq)
				_maxFreq = value;
			if (_minFreq > value)
				_minFreq = value;
			value = mcuInfo.getIOCount();
			if (value > maxIO)
				maxIO = value;
			if (minIO > value)
				minIO = value;
			value = mcuInfo.getE2prom();
			if (value > maxE2prom)
				maxE2prom = value;
			if (minE2prom > value)
				minE2prom = value;
		}

      return buildRangeInfo(_minPrice, _maxPrice, minFlash, maxFlash, _minFreq, _maxFreq, minRam, maxRam, minIO, maxIO, minE2prom, maxE2prom);
   }

   private Map<String, int[]> buildRangeInfo(int minPrice, int maxPrice, int minFlash, int maxFlash, int minFreq, int maxFreq, int minRam, int maxRam, int minIO, int maxIO, int minE2prom, int maxE2prom)
	{
		// Keys must match the rangeFiltersMap keys.
		Map<String, int[]> rangeInfo = new LinkedHashMap<String, int[]>();

      // Set this PRICE value to bot and range [0,1]
      int[] range = new int[2];
      range[0] = minPrice;
      range[1] = maxPrice;
      rangeInfo.put("Price", range);
      
      // Set this IO value to bot and range [0,1]
      range = new int[2];
      range[0] = minIO;
      range[1] = maxIO;
      rangeInfo.put(FILTER_IO, range);
      
      // Set this E2Prom value to bot and range [0,1]
      range = new int[2];
      range[0] = minE2prom;
      range[1] = maxE2prom;
      rangeInfo.put(FILTER_EEPROM, range);

      // Set this FLASH value to bot and range [0,1]
      range = new int[2];
      range[0] = minFlash;
      range[1] = maxFlash;
      rangeInfo.put(FILTER_FLASH, range);
      
      // Set this RAM value to bot and range [0,1]
      range = new int[2];
      range[0] = minRam;
      range[1] = maxRam;
      rangeInfo.put(FILTER_RAM, range);

      // Set this FREQ value to bot and range [0,1]
      range = new int[2];
      range[0] = minFreq;
      range[1] = maxFreq;
      rangeInfo.put(FILTER_FREQ, range);

      return rangeInfo;
		}
		
	
	////////////////////
	// FILTERS FIELDS //
	////////////////////

	/**
    * Choosing filters set based on key (field name) and value
    * @param key: filter name
    * @param filters: filters ArrayList
    * @param checkUncheckAllBt: check/uncheck All Button on Checklists
    */
	public void setFilters(String key, ArrayList<String> filters, String checkUncheckAllBt)
	{
		// null leaves everything unchanged, and an empty list clears the key's selection.
		if (filters == null)
			return;
		
		if (selectedValues.get(key) != null)
			selectedValues.get(key).clear();
		
		for (int i = 0; i < filters.size(); i++) {
			String value = filters.get(i);
			if (log.isDebugEnabled()) log.debug("--> key=" + key + ", value=" + value);
			putMap(key, value, selectedValues);
		}
		// Compute filtering
		McuInfo requestedSetMin = buildMcusRequest("", false);
		McuInfo requestedSetMax = buildMcusRequest("", true);
		filteredMcus = getFilteredMcus(requestedSetMin, requestedSetMax, filteredPeriphs);
		// Trigger the next filters update only if need for the key sent by the Adapter
		if (key.equals(keyInitiator)) {
			if (log.isDebugEnabled())
				log.debug("firePropertyChange " + key);
			internalBoundSupport.firePropertyChange("changeFilter", key, checkUncheckAllBt);
		}
	}

   /**
    * @param filterName: filter name to get
    * @return a List with the selectable MCUs (Mcu could be filtered on other field than filterName)
    */
   public ArrayList<McuInfo> getSelectableMcus(String filterName)
   {
      // Same as current filtering except for filterName's own selection.
      McuInfo reqSetMin = buildMcusRequest(filterName, false);
      McuInfo reqSetMax = buildMcusRequest(filterName, true);
      ArrayList<McuInfo> selectableMcus = getFilteredMcus(reqSetMin, reqSetMax, filteredPeriphs);
      if (log.isDebugEnabled()) log.debug("filter " + filterName + " => " + selectableMcus.size() + " selectable items");
      return selectableMcus;
   }

   /**
    * @param mcuInfo RefName field (STM32F407A1T)
    * @return True if list contains McuInfo that match RefName
    */
   public boolean contains(String refName)
   {
      // Ask DB for the MCUs that match Ref Name
		McuInfo requestedMcu = new McuInfo();
		requestedMcu.setRefName(refName);
		// Goes through getFilteredMcus without a maximum but with the current peripheral request,
		// so the active peripheral filter affects the answer. Matches are stamped with ratio 100.
		ArrayList<McuInfo> listMcusMatch = getFilteredMcus(requestedMcu, null, filteredPeriphs);
		if ((listMcusMatch != null) && (listMcusMatch.size() >= 1))
			return true;
		return false;
	}

	/**
	 * Get the first McuInfo matching the given RefName
	 * @param refName
	 * @return
	 */
	public McuInfo getMcuInfo(String refName) {
		// Ask DB for the MCUs that match Ref Name
		McuInfo requestedMcu = new McuInfo();
		requestedMcu.setRefName(refName);
		// Returns the first match in allMcus order, under the same conditions as contains.
		ArrayList<McuInfo> listMcusMatch = getFilteredMcus(requestedMcu, null, filteredPeriphs);
		if ((listMcusMatch != null) && (listMcusMatch.size() >= 1))
			return listMcusMatch.get(0);
		return null;
	}

	////////////////////////////////////////////////////////////////////////////////////////
	// below are the function to implement the matching ratio in the non-exact search view

   /**
    * Get the matching score of a peripheral by computing the ratio between the MCU occurrences and the requested ones.
    * Case 1: DB value >= requested: 1
    * Case 2: DB value < requested: DBValue / reqValue
    * Case 3: peripheral absent or not requested: 0
    * @param mcuInfo: the MCU to score
    * @param key: periph name
    * @return the matching score for the requested value (float value between 0 and 1)
    */
	private float getPeriphMatchingScore(McuInfo mcuInfo, String key) {
		// Example: 4 instances requested and 3 present give 0.75. The name is matched
		// case-insensitively against the MCU, but the periphsFiltersMap lookup is case-sensitive.
		for (PeriphInfo periphInfo : mcuInfo.getPeriphsInfo()) {
			if (key.equalsIgnoreCase(periphInfo.getName()) && periphsFiltersMap.containsKey(key)) {
				// we found a request for this peripheral in the filter map
				// (and present in the current mcu so check if number is matching)
				int requested = periphsFiltersMap.get(key);
				int maxOccur = periphInfo.getMaxOccur();
				// is the periph present in the mcu?
				if (maxOccur > 0) {
					// yes, so check for number of requested occurrence
					if (maxOccur >= requested) {
						return 1;
					} else {
						return (float) maxOccur / (float) requested;
					}
				} else {
					// we didn't found the periph
					return 0;
				}
			}
		}
		return 0;
	}
	
	private float getSelectedValuesMatchingScore(String key, String value)
	{
		if (value == null)
			return 0;
		
		// key must be present in selectedValues, or keyVals is null and the loop throws. Callers
		// pass only checklist keys taken from selectedValues.
		Set<Object> keyVals = selectedValues.get(key);
		for (Object val : keyVals) {
			String stringVal = (String) val;
			if (value.equalsIgnoreCase(stringVal))
				return 1;
		}
		return 0;
	}

	/**
	 * Get the matching ratio for the requested value by computing the ratio
	 * obtained by the ratio between the DB value and the requested one.
	 * 
	 * @param key
	 *            : range filter name
	 * @param value
	 *            : MCU value
	 * @param getRangeMax
	 *            : compare to the max range value instead of the min one
	 * @return the matching score for the requested value (float value between 0
	 *         and 1)
	 */
	private float getRangeFilterMatchingScore(String key, Integer value, Boolean getRangeMax) {
		float matchingScore = 0;
		// Throws a NullPointerException if key has no range entry. Callers pass only keys
		// collected from rangeFiltersMap.
		Integer rangeValue = getRangeValue(key, getRangeMax, rangeFiltersMap);

		// Example: a Flash minimum of 512 and an MCU with 256 give 256 / 512 = 0.5. A Price
		// maximum of 500 and an MCU at 1000 give 500 / 1000 = 0.5.
		if (getRangeMax) {
			if (value > rangeValue)
				matchingScore += (float) rangeValue / (float) value;
			else
				matchingScore += 1;
		}
		else {
			if (value < rangeValue)
				matchingScore += (float) value / (float) rangeValue;
			else
				matchingScore += 1;
		}
		return matchingScore;
	}

	/**
	 * Compares one MCU value with the active request for key. It returns 0 when the value
	 * satisfies the request, a negative number when it falls short, and a positive one when it
	 * exceeds a range maximum. It reads selectedCriteriaKeySet as last filled by
	 * getSelectedCriteriaKeySet, so call that first. Keys outside that set always give 0.
	 * Peripheral counts are looked up before checklists, and checklists before ranges.
	 */
	public int compareMcuValueToRequest(Object value, String key) {
		int cmp = 0;

		if (selectedCriteriaKeySet.contains(key)) {

			if (periphsFiltersMap.containsKey(key)) {
				Integer requestedValue = periphsFiltersMap.get(key);
				cmp = ((Integer) value).compareTo(requestedValue);
				// Having more instances than requested still satisfies the request, so only a
				// shortfall is reported.
				if (cmp > 0)
					cmp = 0;
			} else if (selectedValues.containsKey(key)) {
				Set<Object> keyVals = selectedValues.get(key);
				cmp = -1;
				for (Object val : keyVals) {
					String stringVal = (String) val;
					if (((String) value).equalsIgnoreCase(stringVal)) {
						cmp = 0;
						break;
					}
				}
			} else if (rangeFiltersMap.containsKey(key)) {
				// The value is compared with the maximum first. Only a value below the maximum is
				// then compared with the minimum, and anything from the minimum up counts as
				// inside. Example with range 64..512: 1024 gives a positive result, 256 gives 0
				// and 32 gives a negative one.
				cmp = ((Integer) value).compareTo(getRangeValue(key, true, rangeFiltersMap));
				if (cmp < 0) {
					cmp = ((Integer) value).compareTo(getRangeValue(key, false, rangeFiltersMap));
					if (cmp > 0)
						cmp = 0;
				}
				// For Price the sign is flipped. A price above the maximum counts as falling
				// short, and one below the minimum counts as exceeding.
				if (key.equalsIgnoreCase("Price"))
					cmp = -cmp;
			}
		}
		return cmp;
	}

	/**
	 * Rebuilds and returns the shared selectedCriteriaKeySet in place, so a held reference changes
	 * on the next call. Range arrays are [min, max, minLimit, maxLimit]. Price counts as a
	 * criterion when its max is below its upper limit. Every other range counts when its min is
	 * above its lower limit. Sliders left at their ends therefore add nothing.
	 */
	public Set<String> getSelectedCriteriaKeySet() {
		selectedCriteriaKeySet.clear();

		for (String key : rangeFiltersMap.keySet()) {
			switch (key) {
				case "Price":
					Integer rangeValue = rangeFiltersMap.get(key)[1];
					Integer sliderLimit = rangeFiltersMap.get(key)[3];
					if (rangeValue.compareTo(sliderLimit) < 0) {
						selectedCriteriaKeySet.add(key);
					}
					break;
				default:
					rangeValue = rangeFiltersMap.get(key)[0];
					sliderLimit = rangeFiltersMap.get(key)[2];
					if (rangeValue.compareTo(sliderLimit) > 0) {
						selectedCriteriaKeySet.add(key);
					}
					break;
			}
		}
		// A peripheral counts only with at least one requested occurrence. Keys set back to 0 stay
		// in the map but are ignored here.
		for (String key : periphsFiltersMap.keySet()) {
			if (periphsFiltersMap.get(key) > 0) {
				selectedCriteriaKeySet.add(key);
			}
		}
		for (String key : selectedValues.keySet()) {
			// BigFamily is the selected tab, so it never takes part in the matching ratio.
			if (!key.equals("BigFamily") 
					&& !selectedValues.get(key).isEmpty()) {
				selectedCriteriaKeySet.add(key);
			}
		}

		return selectedCriteriaKeySet;
	}

	private boolean partNumberSearchMode() {
		return (!getSearchPNText().isEmpty());
	}


	/**
	 * Compute and return all selectable PN mismatching filters request.
	 * 
	 * @return a List of the mcus that mismatch at least one filter.
	 */
	public ArrayList<McuInfo> getMcusMismatchSortedByRatio() {
		ArrayList<McuInfo> listMcusMismatch = new ArrayList<McuInfo>();

		// Nothing is scored while a part-number search is active, and the returned list is then
		// empty.
		if (!partNumberSearchMode()) {
			Set<String> keySet = getSelectedCriteriaKeySet();
			for (McuInfo mcuInfo : allMcus) {
				// the mismatching mcu is the one that is not found by filter
				if (filteredMcus.contains(mcuInfo)) {
					continue;
				}
				float matchingScore = 0;
				
				// Skip MCUs of other big families
				if (!mcuInfo.getBigFamily().equalsIgnoreCase(getFilteredBigFamily()))
					continue;

				// Each active criterion adds a score between 0 and 1. Any key that is not a
				// checklist or range name is taken as a peripheral name.
				for (String key : keySet) {
					switch (key) {
					case FILTER_CORE:
						matchingScore += getSelectedValuesMatchingScore(FILTER_CORE, mcuInfo.getCore());
						break;

					case FILTER_SERIES:
						matchingScore += getSelectedValuesMatchingScore(FILTER_SERIES, mcuInfo.getFamilyName());
						break;

					case FILTER_LINE:
						matchingScore += getSelectedValuesMatchingScore(FILTER_LINE, mcuInfo.getSubFamilyName());
						break;

					case FILTER_PACKAGE:
						matchingScore += getSelectedValuesMatchingScore(FILTER_PACKAGE, mcuInfo.getPackName());
						break;

					case FILTER_FLASH:
						matchingScore += getRangeFilterMatchingScore(FILTER_FLASH, mcuInfo.getFlashSize(), false);
						break;

					// Price is scored against its maximum, and every other range against its
					// minimum.
					case "Price":
						matchingScore += getRangeFilterMatchingScore("Price", mcuInfo.getPrice(), true);
						break;

					case FILTER_IO:
						matchingScore += getRangeFilterMatchingScore(FILTER_IO, mcuInfo.getIOCount(), false);
						break;

					case FILTER_RAM:
						matchingScore += getRangeFilterMatchingScore(FILTER_RAM, mcuInfo.getRamSize(), false);
						break;

					case FILTER_FREQ:
						matchingScore += getRangeFilterMatchingScore(FILTER_FREQ, mcuInfo.getFrequency(), false);
						break;

					case FILTER_EEPROM:
						matchingScore += getRangeFilterMatchingScore(FILTER_EEPROM, mcuInfo.getE2prom(), false);
						break;

					default:
						matchingScore += getPeriphMatchingScore(mcuInfo, key);
					}

				}

				if (keySet.size() > 0) {
					// The ratio is the mean score as a rounded percentage. Example: three criteria
					// scoring 1, 1 and 0.5 give 2.5 / 3 = 0.833, so 83.
					int matchingRatio = Math.round((matchingScore / keySet.size()) * 100);
					if (matchingRatio < 0) {
						matchingRatio = 0;
						log.error("Error on matchingRatio calculation");
					}
					if (matchingRatio > 100) {
						matchingRatio = 0;
						log.error("Error on matchingRatio calculation");
					}
					// A mismatching MCU is capped at 99, so 100 stays reserved for exact matches.
					if (matchingRatio == 100) {
						matchingRatio = 99;
					}
					mcuInfo.setMatchingRatio(matchingRatio);
					// MCUs satisfying no criterion at all are dropped. With an empty key set
					// nothing is added and stored ratios are left as they were.
					if (matchingRatio > 0) {
						listMcusMismatch.add(mcuInfo);
					}
				}
			}

			Collections.sort(listMcusMismatch, new McuInfoMatchingRatioComparator());
		}
		return listMcusMismatch;
	}

   public void setFilteredMcus(ArrayList<McuInfo> filteredMcus)
   {
      this.filteredMcus = filteredMcus;
   }

   /**
    * @param newValue
    */
   public void fireFilteredMcusChangeFromOutside(Map<String, Integer> newValue)
   {
		internalBoundSupport.firePropertyChange("LoadNewSearch", "SavedSearches", newValue);
	}

   /**
    * @param selectedValues
    */
   public void setSelectedValues(Map<String, Set<Object>> selectedValues)
   {
      this.selectedValues = selectedValues;
   }

   /**
    * @param rangeFiltersMap
    */
   public void setRangeFiltersMap(Map<String, Integer[]> rangeFiltersMap)
   {
      this.rangeFiltersMap = rangeFiltersMap;
   }

   /**
    * @param periphsFiltersMap
    */
   public void setPeriphsFiltersMap(Map<String, Integer> periphsFiltersMap)
   {
      this.periphsFiltersMap = periphsFiltersMap;
   }

   /**
    * @param filteredPeriphs
    */
   public void setFilteredPeriphs(List<PeriphInfo> filteredPeriphs)
   {
      this.filteredPeriphs = filteredPeriphs;
   }

	/**
	 * check if the internal features DB contains the given doc Id
	 * @param docId
	 * @return
	 */
	boolean containsDocId(String docId) {
		// Reads the singleton's list rather than this instance's.
		ArrayList<McuFeatures> featuresList = getDbManager().getMcusFeaturesList();
		for (McuFeatures feature : featuresList) {
			List<String> docsIds = feature.getDocsId(); 
			if (docsIds.contains(docId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compare selectable list of Mcus with full list of Mcus returned from filtered list of parameters
	 * @param selectableMcus: currently selectable Mcus in the list
	 * @return the list of non selectable Mcus
	 */
	public ArrayList<McuInfo> getNotSelectableMcus(ArrayList<McuInfo> selectableMcus)
	{
		McuInfo requestedSet = new McuInfo(getFilteredBigFamily());
		// The base set is every MCU of the current big family meeting the request's minimums,
		// ignoring other filters and peripherals.
		ArrayList<McuInfo> notSelectableMcus = getFilteredMcus(requestedSet, null, null);
		
		for (int i=0; i<selectableMcus.size(); i++)
		{
			McuInfo selectableMcu = selectableMcus.get(i);
			// remove drops one equal element per selectable MCU.
			if (notSelectableMcus.contains(selectableMcu))
				notSelectableMcus.remove(selectableMcu);
		}
		return notSelectableMcus;
	}

	public class McuInfoMatchingRatioComparator implements Comparator<McuInfo> {

		@Override
		public int compare(McuInfo o1, McuInfo o2) {
			// Sorts descending by ratio. Ratios set in this class stay within 0..100, so the
			// subtraction cannot overflow.
			int iResult = o2.getMatchingRatio() - o1.getMatchingRatio();
			return iResult;
		}

	}

   /**
    * getMcuInfo from RPN
    * @param rpn
    * @return
    */
   public static McuInfo getMcuInfoFromRPN(String rpn)
   {
      // Returns the first case-insensitive exact match in allMcus.
      if ((rpn == null) || (rpn.isEmpty())) return null;

      ArrayList<McuInfo> mcuInfoList = getDbManager().getAllMcus(); 

      for (McuInfo mcu : mcuInfoList)
      {
         if (mcu.getRPN().equalsIgnoreCase(rpn))
            return mcu;
      }

      return null;
   }

	/**
	 * getMcuInfo from RefName
	 * 
	 * @param refName
	 * @return
	 */
	public static McuInfo getMcuInfoFromRefName(String refName)
	{
		if ((refName == null) || (refName.isEmpty()))
			return null;

		ArrayList<McuInfo> mcuInfoList = getDbManager().getAllMcus();

		for (McuInfo mcu : mcuInfoList)
		{
			if (mcu.getRefName().equalsIgnoreCase(refName))
				return mcu;
		}

		return null;
	}

	/**
	 * get MCU index from RefName
	 * 
	 * @param refName
	 * @return
	 */
	public static int getIndexFromRefName(String refName)
	{
		if ((refName == null) || (refName.isEmpty()))
			return -1;

		// The index is into allMcus, which in modes 1 and 2 holds only CubeMX-visible MCUs.
		ArrayList<McuInfo> mcuInfoList = getDbManager().getAllMcus();

		for (int idx=0; idx<mcuInfoList.size(); idx++)
		{
			if (mcuInfoList.get(idx).getRefName().equalsIgnoreCase(refName))
				return idx;
		}

		return -1;
	}
	
	/**
	 * get MCU index from RefName
	 * provide MCUs information via parameter
	 * 
	 * @param mcuInfoList
	 * @param refName
	 * @return
	 */
	public static int getIndexFromRefName(ArrayList<McuInfo> mcuInfoList, String refName)
	{
		if ((mcuInfoList == null) || mcuInfoList.isEmpty()) return -1; //NpE Protection 
		if ((refName == null) || (refName.isEmpty())) return -1;

		for (int idx=0; idx<mcuInfoList.size(); idx++)
		{
			if (mcuInfoList.get(idx).getRefName().equalsIgnoreCase(refName))
				return idx;
		}
		return -1;
	}
	
	/**
	 * Build a list of the MCU which match the searchWhat string
	 * @param searchWhat: regular expression to search
	 * @return the list of MCUs
	 */
	 public static List<String> buildMatchingMcus(String searchWhat)
	 {
		 List<String> matchingRpn = new ArrayList<String>();
	    
	    ArrayList<McuInfo> mcus = getDbManager().getAllMcus();
	    for (McuInfo mcu : mcus) {
			String rpn = mcu.getRPN();
	       // "*" or an empty string lists every RPN. searchWhat must not be null.
	       if (searchWhat.equals("*") || searchWhat.isEmpty() || match(rpn, searchWhat))
	          matchingRpn.add(rpn); 
	    }
	    
	    return matchingRpn;
	 }

	public String getSearchPNText() {
		return searchPNText;
	}

	public void setSearchPNText(String text) {
		this.searchPNText = text;
	}

	public void setExtendedFilter(String key, Set<Object> values) {
		if (values == null)
			return;

		for (Object value : values) {
			if (log.isDebugEnabled()) log.debug("--> key=" + key + ", value=" + value);
		}

		Map<String, Set<Object>> extendedFiltersMap = McuExtendedFiltersManager.getFiltersMap();
		// The stored set is cleared in place before replacement, so holders of the old set see it
		// empty.
		if (extendedFiltersMap.get(key) != null)
			extendedFiltersMap.get(key).clear();
		// An empty set removes the key.
		if (!values.isEmpty()) {
			extendedFiltersMap.put(key, values);
		} else {
			extendedFiltersMap.remove(key);
		}	

		// Compute filtering
		McuInfo requestedSetMin = buildMcusRequest("", false);
		McuInfo requestedSetMax = buildMcusRequest("", true);
		filteredMcus = getFilteredMcus(requestedSetMin, requestedSetMax, filteredPeriphs);
		// Trigger the next filters update only if the need for to regenerate
		// the tab part based on the extended filter content
		if (key.equals(keyInitiator)) {
			if (log.isDebugEnabled())
				log.debug("firePropertyChange " + key);
			internalBoundSupport.firePropertyChange(key + "Filter", key, "Never Mind");
		}


	}
}
