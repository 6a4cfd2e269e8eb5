/*
 * Holds the board catalogue as a lazily built singleton and answers the filter queries that a
 * board selection view makes against it. getDbManager loads the boards from a JSON source or a
 * pdsc source, chosen by McuFinderGlobals.getMode(). It then links each board to its technical
 * documents, to the MCUs it mounts, to a scaled mini image and to the user's saved favorites. Each
 * filter setter (checklist, part-number text, range slider, peripheral count) stores its input in
 * a shared map or field, rebuilds a min request and a max request with buildBoardsRequest, and
 * recomputes filteredBoards through getFilteredBoards. It notifies listeners through one static
 * PropertyChangeSupport when its key equals keyInitiator, and the getFiltered* and getSelectable*
 * helpers then read the filtered list back to refill checklists and sliders.
 */
package com.st.microxplorer.mcufinder.db;

import com.st.components.util.NaturalOrderComparator;
import com.st.microxplorer.db.TechDoc;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Singleton board database: the constructor is protected and every static lookup goes through
 * getDbManager, so all callers share the same board lists and filter state.
 */
public class DbBoards extends ApiDb
{

	/**
	 * Shared by all static and instance methods; the debug-level guards around string building
	 * keep the concatenation cost out when debug logging is off.
	 */
	final static Logger log = Logger.getLogger(DbBoards.class.getName());

	/**
	 * Lazily created by getDbManager and set back to null by resetDbManager to force a full
	 * rebuild.
	 */
	private static DbBoards dbManager = null;

	// First the manager has to be initialized with images path
	// (used by db manager internally)
	private static String pluginImagesPath = "";

	// =========================================================================
	// Data Board Members
	//

	protected ArrayList<BoardInfo> allBoards = new ArrayList<BoardInfo>();
	/**
	 * Result of the last filter evaluation; each filter setter replaces this reference rather than
	 * editing the list, and selectFavorites may overwrite it with favorites only.
	 */
	protected ArrayList<BoardInfo> filteredBoards = new ArrayList<BoardInfo>();
	/**
	 * Peripheral requirements built from periphsFiltersMap; reused unchanged by the checklist,
	 * text and slider setters, and rebuilt only by resetFilters and setPeriphsFilter.
	 */
	protected List<PeriphInfo> filteredPeriphs = new ArrayList<PeriphInfo>();

	/**
	 * Checklist selections keyed by filter name (FILTER_VENDOR, FILTER_TYPE, FILTER_MCUSERIES or
	 * "BigFamily"), each holding the chosen values; buildChecklistsRequest reads it to build the
	 * request.
	 */
	private Map<String, Set<Object>> selectedValues = new HashMap<String, Set<Object>>();

	// Min, Max Range Filters
	private Map<String, Integer[]> rangeFiltersMap = new HashMap<String, Integer[]>();
	// Occurrences of peripherals
	private Map<String, Integer> periphsFiltersMap = new HashMap<String, Integer>();


	/**
	 * Raw search text; buildSearchPNRequest turns it into a regular expression each time a request
	 * is built, so it is stored unconverted.
	 */
	protected String searchPNText = ""; // part number request: user text

	/**
	 * Catalogue-wide slider bounds filled by computeBoardParameters; the -1 minimums mean "not yet
	 * computed", while the maximums start at 0 and only grow.
	 */
	public int maxPrice = 0;
	public int minPrice = -1;
	public int maxOscFreq = 0;
	public int minOscFreq = -1;

	/**
	 * Set by computeBoardParameters so the min/max getters scan allBoards once; it stays false
	 * when allBoards is empty, so those getters then rescan on every call.
	 */
	public boolean computedParams = false;

	/**
	 * Handle propertyChange Listeners
	 */
	private static PropertyChangeSupport internalBoundSupport;

	/**
	 * Static, so the big-family choice is shared across instances and survives resetDbManager;
	 * resetFilters and selectFavorites read and set it.
	 */
	private static String filteredBigFamily = "STM32";

	// =========================================================================
	// Filter Checklists items names

	public static final String FILTER_VENDOR = "Vendor";
	/**
	 * These constants are the keys looked up in selectedValues and rangeFiltersMap by the request
	 * builders, so a filter widget must use the same strings.
	 */
	public static final String FILTER_TYPE = "Type";
	/**
	 * Matched against board.getMcuSeries() by isMatching and listed by getFilteredMcuSeries.
	 */
	public static final String FILTER_MCUSERIES = "McuSeries";
	/**
	 * Used both as a rangeFiltersMap key in buildSlidersRequest and as a result key in
	 * buildRangeInfo, so slider code reads and writes OscFreq under this one name.
	 */
	public static final String FILTER_OSCFREQ = "OscFreq";

	// the most used ones / first filter selection
	public static final String[] BOARD_TYPES = new String[] {"Nucleo", "Discovery kit", "Evaluation Board"};


	// =========================================================================
	/**
	 * DbBoards constructor (should be never called: singleton only accessible
	 * via getDbManager)
	 */
	protected DbBoards()
	{
		// The support object is static but recreated here, so building a new instance drops every
		// registered listener; resetDbManager collects and re-adds them around this.
		internalBoundSupport = new PropertyChangeSupport(this);
		// Guarded so the string concatenation is skipped when debug logging is off.
		if(log.isDebugEnabled())
		{
			log.debug("create instance " + this);
		}
	}

	// =========================================================================
	/**
	 * Build or get the existing manager for Boards database
	 * 
	 * @return
	 */
	public static DbBoards getDbManager()
	{
		// Lazy creation: the first call does the whole load below; later calls return the cached
		// instance, and no synchronization is used.
		if (dbManager == null)
		{
			// Assigned before the loading steps so that code reached from below which calls
			// getDbManager again gets this instance instead of starting a second build.
			dbManager = new DbBoards();

			// Both sources are built in every mode: mode 0 uses the pdsc side only to flag boards,
			// and modes 1 and 2 use the JSON side only to complete board data.
			DbBoardsPdsc dbManagerPdsc = new DbBoardsPdsc();
			DbBoardsJson dbManagerJson = new DbBoardsJson();

			// Counts the boards flagged as supported, for the log line after the switch.
			int nb_boards_mxSupported = 0;

			switch (McuFinderGlobals.getMode())
			{
				// Mode 0: the JSON list is the catalogue, and a board is flagged supported when
				// its CPN is known to the pdsc source.
				case 0 :

					// Replaces the empty list built at construction; the unknown-mode branch keeps
					// that empty list, so the steps below then do nothing per board.
					dbManager.allBoards = dbManagerJson.getAllBoards();

					for (BoardInfo board : dbManager.allBoards)
					{
						if (dbManagerPdsc.contains(board.getCPN()))
						{
							board.setMxSupported(true);
							nb_boards_mxSupported ++;
						}
					}

					// The initial filtered list comes from the same source as allBoards in each
					// mode.
					dbManager.filteredBoards = dbManagerJson.getFilteredBoards();

					break;

				// Modes 1 and 2: the pdsc list is the catalogue and already carries its own
				// supported flags, so those are just counted.
				case 1 :
				case 2 :

					// Supported flags are already set on these boards; only the counter is filled
					// from them.
					dbManager.allBoards = dbManagerPdsc.getAllBoards();

					for (BoardInfo board : dbManager.allBoards)
						if (board.isMxSupported())
							nb_boards_mxSupported ++;


					// Loaded only to give boardsCompletion a second source for the pdsc boards.
					ArrayList<BoardInfo> allBoardsJson = dbManagerJson.getAllBoards();

					dbManager.filteredBoards = dbManagerPdsc.getFilteredBoards();
					// Runs after filteredBoards is taken, handing the full pdsc list and the JSON
					// list to boardsCompletion.
					dbManagerPdsc.boardsCompletion(dbManager.allBoards, allBoardsJson);
					break;

				default :
					// An unknown mode leaves allBoards empty, so the linking steps below find
					// nothing to process.
					log.error("Unknown McuFinder mode: " + McuFinderGlobals.getMode());
					break;
			}

			// Logs the final catalogue size and how many boards were flagged supported.
			log.info("Found " + dbManager.allBoards.size() + " boards ("+ nb_boards_mxSupported +" are supported by CubeMX)");

			// Called for its side effect of building the documents database; the static list read
			// next depends on it.
			DbBoardsDocs.getDbManager(); // create Boards Docs database

			// Catalogue of all board documents, searched by id for each board below.
			ArrayList<TechDoc> boardsDocsList = DbBoardsDocs.getBoardsDocsList();

			// assigns(copies) boards documents to boards
			for (BoardInfo board : dbManager.allBoards)
			{
				// Ids naming this board's documents; each one is looked up in boardsDocsList.
				List<String> docsIdList = board.getFiles();

				// A board with no ids keeps whatever documents it already has and is only logged.
				if (docsIdList.isEmpty())
				{
					log.warn("board " + board.getCPN() + " has no document id list !");
				}
				else
				{
					List<TechDoc> docsList = board.getDocsList();
					// Removals are gathered here and applied after the loops, because removing
					// from docsList while the inner loop iterates it would throw
					// ConcurrentModificationException.
					List <TechDoc> docsToRemoveList = new ArrayList<TechDoc>();

					// Ids are matched exactly and case-sensitively; the first catalogue document
					// with the id wins, and the break below stops the search there.
					for (String id: docsIdList)
					{
						boolean foundId = false;

						for (TechDoc doc : boardsDocsList)
						{
							// getId() is called on each catalogue document, so a document with a
							// null id would throw here.
							if (doc.getId().equals(id))
							{
								foundId = true;
								// Appended before the scan below, so the scan also sees this
								// document; it is never marked itself unless its own id is empty.
								docsList.add(doc);

								//since document has been found, then
								// remove all existing data.
								for (TechDoc doc2 : docsList)
								{
									// Existing entries with an empty id but the same name as the
									// catalogue document are dropped: e.g. a placeholder named
									// "Schematic" without an id is replaced by the catalogue
									// "Schematic" with id "42".
									if (doc2.getId().isEmpty() && doc.getName().equals(doc2.getName()))
									{
										docsToRemoveList.add(doc2);
									}
								}

								break;
							}
						}

						// Unknown ids are only logged; the other documents are still attached.
						if (!foundId)
							log.warn("board " + board.getCPN() + " / document id not found: " + id);

					}

					// Applies the removals collected above; removeAll relies on TechDoc equality.
					docsList.removeAll(docsToRemoveList);

					// Warns when the list ends up empty after linking and placeholder removal.
					if (docsList.isEmpty())
						log.warn("board " + board.getCPN() + " has no document !");
				}
			}

			// assigns boards to devices
			for (McuInfo mcu : DbMcus.getDbManager().getAllMcus())
			{
				// A fresh list per MCU, so an MCU mounted on no board gets an empty list, not a
				// stale one.
				List<String> boardsList = new ArrayList<String>();

				for (BoardInfo board : dbManager.allBoards)
				{
					// A board counts for an MCU when its mounted device equals either the MCU's
					// reference name or its RPN, exactly and case-sensitively; the board's RPN is
					// what gets stored.
					if (board.getMountedDevice().equals(mcu.getRefName()) ||
							board.getMountedDevice().equals(mcu.getRPN()))
					{
						boardsList.add(board.getRPN());
					}
				}

				// Relies on DbMcus being available at this point, since getAllMcus is read through
				// its own singleton.
				mcu.setBoardsList(boardsList);
			}

			// build board image mini icons

			for (BoardInfo board : dbManager.allBoards)
			{
				// Only the last segment of the URL is used; the image is read from the local
				// plugin images folder, not downloaded.
				String imageURL = board.getImageURL();
    			// An empty URL leaves the board without a mini image and is logged as an error.
    			if (!imageURL.isEmpty())
    			{
    				// lastIndexOf returns -1 when there is no slash, so +1 gives 0 and the whole
    				// URL is used as the file name.
    				String imageFileName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
    				// The images path is joined to "boards/" with no separator added, so
    				// setPluginImagesPath must be called first, with a value ending in a
    				// separator.
    				String imageFilePath = getPluginImagesPath() + "boards/" + imageFileName;

    				File file = new File(imageFilePath);
    				// A missing file is logged and the board keeps no mini image; getDbManager
    				// does not fail.
    				if (file.exists())
    				{
    					// load board image and
    					// scale board image to mini images
    					ImageIcon imageIcon = new ImageIcon(imageFilePath);
    					// Fits the image inside a 60x80 box while keeping its aspect ratio: a
    					// 600x400 image gives min(60/600, 80/400) = min(0.1, 0.2) = 0.1, so it
    					// becomes 60x40.
    					double scale = Math.min((50.0 + 10.0) / imageIcon.getIconWidth(),
    											(70.0 + 10.0) / imageIcon.getIconHeight());
    					// The cast truncates toward zero, so a very thin image can scale to a
    					// width or height of 0.
    					int scaledWidth = (int) (imageIcon.getIconWidth() * scale);
    					int scaledHeight = (int) (imageIcon.getIconHeight() * scale);

    					Image boardMiniImage = imageIcon.getImage().getScaledInstance(scaledWidth, scaledHeight, Image.SCALE_SMOOTH);
    					// Wrapped again so the board stores an ImageIcon, not a raw Image.
    					imageIcon = new ImageIcon(boardMiniImage);

    					board.setMiniImage(imageIcon);
    				}
    				else
    					log.error("Image file not found for board " + board.getCPN() + ": " + imageFilePath);
    			}
    			else
				log.error("No image file URL for board " + board.getCPN());
			}

			// =================================
			// User favorite boards
			ArrayList<String> favoritesList = new ArrayList<String>();
			// Fills the list with the CPNs stored under the "Boards" key by ApiDb's loader.
			dbManager.loadFavorites(favoritesList);

			// Marks the matching boards as favorites; names with no matching board are only
			// logged.
			int nbFavorites = dbManager.setFavoritesBoards(favoritesList);

			// Logs how many saved favorites matched a board, out of how many were stored.
			log.info("Set " + nbFavorites + " / " + favoritesList.size() + " favorites Boards");
			// =================================

		}

		return dbManager;
	}

	// =========================================================================
	public static DbBoards resetDbManager()
	{
		// Guarded so the string building is skipped when debug logging is off.
		if(log.isDebugEnabled())
		{
			log.debug("Reset Boards DB manager !");
		}
		// save managed favorites if plugin is re-generated
		getDbManager().saveFavorites(getDbManager().getFavoritesList(null));

		// Captured now because building the new instance replaces the static PropertyChangeSupport
		// and would lose them.
		PropertyChangeListener[] listeners = getPropertyChangeListeners();

		// then replace-initialize DB
		dbManager = null;
		// Rebuilds everything, including re-reading the favorites just saved.
		getDbManager();

		// Re-registers the old listeners on the new support object; duplicates are skipped by
		// addPropertyChangeListener.
		addPropertyChangeListeners(listeners);

		// Call status notifier for GUI
		internalBoundSupport.firePropertyChange("resetDbManager",
				"Boards", null);

		// Returns the new instance, not the one that existed on entry.
		return dbManager;
	}

	// =========================================================================
	public static void setPluginImagesPath(String imagesPath)
	{
		// Any first value, or the same value again, is logged as info; replacing a different
		// non-empty path is logged as a warning but still applied.
		if (pluginImagesPath == null || pluginImagesPath.equals("") ||
			pluginImagesPath.equals(imagesPath))
		{
			log.info("Set plugin images path to: " + imagesPath);
		}
		else
		{
			log.warn("Overriding images path with different value: " + pluginImagesPath + " => " + imagesPath);
		}

		pluginImagesPath = imagesPath;
	}

	// =========================================================================
	public static String getPluginImagesPath()
	{
		// Read by getDbManager when it resolves board image files.
		return pluginImagesPath;
	}

	// =========================================================================
	public static String getImageUrl()
	{
		// Absolute URL of Board Images
		return "http://stmcufinder.com/uploads/board_image/";
	}

	// =========================================================================
	// Top-level filters
	// =========================================================================

	public ArrayList<BoardInfo> getAllBoards()
	{
		// The live list is returned, so callers that edit it change the database itself.
		return allBoards;
	}

	// =========================================================================
	public ArrayList<PeriphInfo> getAllPeripherals()
	{
		// De-duplicates by peripheral name: the first PeriphInfo seen for a name is kept as-is and
		// later boards' entries with that name are skipped, so its occurrence counts come from
		// that first board.
		ArrayList<PeriphInfo> periphsList = new ArrayList<>();
		ArrayList<String> periphNamesList = new ArrayList<>();

		for (BoardInfo board : getAllBoards())
		{
			for (PeriphInfo periph : board.getPeriphsInfo())
			{
				// ArrayList.contains makes this quadratic in the number of distinct names, which
				// is acceptable for a board catalogue.
				if (!periphNamesList.contains(periph.getName()))
				{
					periphNamesList.add(periph.getName());
					periphsList.add(periph);
				}
			}
		}

		// Relies on PeriphInfo being Comparable.
		Collections.sort(periphsList);

		return periphsList;
	}

	// =========================================================================
	public ArrayList<BoardInfo> getFilteredBoards()
	{
		// Returns the live list from the last filter evaluation.
		return filteredBoards;
	}

	// =========================================================================
	public ArrayList<BoardInfo> getFilteredBoardsMxSupported()
	{
		// Keeps only the currently filtered boards flagged as supported, in their filtered order.
		ArrayList<BoardInfo> boardsInMx = new ArrayList<BoardInfo>();

		for (BoardInfo board : filteredBoards)
			if (board.isMxSupported())
				boardsInMx.add(board);

		return boardsInMx;
	}

	public void loadFavorites(ArrayList<String> favoritesList)
	{
		// Favorites of boards are stored under the "Boards" key, kept apart from other databases'
		// favorites.
		super.loadFavorites("Boards", favoritesList);
	}

	public void saveFavorites(ArrayList<String> favoritesList)
	{
		super.saveFavorites("Boards", favoritesList);
	}

	// =========================================================================
	public int setFavoritesBoards(ArrayList<String> favoritesList)
	{
		// Counts one hit per name that matched a board; a name listed twice is counted twice.
		int nbFavorites = 0;

		for (String name : favoritesList)
		{
			boolean found = false;

			// Matching is by CPN, exact and case-sensitive; only the first matching board is
			// flagged.
			for (BoardInfo board : allBoards)
			{
				if (board.getCPN().equals(name))
				{
					board.setFavorite(true);
					nbFavorites ++;
					found = true;
					break;
				}
			}

			if (!found)
				log.warn("User favorite Board not found: " + name);
		}

		return nbFavorites;
	}

	// =========================================================================
	public ArrayList<BoardInfo> getFavoritesBoards(String bigFamily)
	{
		// Always returns a new list, never null.
		ArrayList<BoardInfo> favoritesList = new ArrayList<BoardInfo>();

		if (allBoards == null) return favoritesList;

		for (BoardInfo board : allBoards)
		{
			// A null or empty bigFamily keeps every favorite; otherwise the board's mounted device
			// must start with it, e.g. a family "X1" keeps a board mounting "X1ABC".
			if (board.isFavorite() &&
				(bigFamily == null || bigFamily.isEmpty() ||
				  board.getMountedDevice().startsWith(bigFamily)))
			{
				favoritesList.add(board);
			}
		}

		return favoritesList;
	}

	// =========================================================================
	public ArrayList<String> getFavoritesList(String bigFamily)
	{
		// Converts the favorite boards of the family into their CPNs, the form loadFavorites and
		// saveFavorites use.
		ArrayList<String> favoritesList = new ArrayList<String>();

		for (BoardInfo board : getFavoritesBoards(bigFamily))
		{
			favoritesList.add(board.getCPN());
		}

		return favoritesList;
	}

	// =========================================================================
	public void selectFavorites()
	{
		// The reset runs between startFiltering and stopFiltering with the same key, and
		// resetFilters fires its own event only when its key equals keyInitiator.
		String key = "Reset";
		startFiltering(key);
		// Clears every filter for the current big family first, so the favorite list shown below
		// is not combined with earlier selections.
		resetFilters("Reset", getFilteredBigFamily());
		stopFiltering(key);

		// Replaces the reset result directly, so only favorites are listed and no filter request
		// is evaluated for them.
		filteredBoards = getFavoritesBoards(getFilteredBigFamily());

		// Sent with a null new value so it is never suppressed as an unchanged property.
		internalBoundSupport.firePropertyChange("changeFilter",
				"Favorites", null);
	}


	// =========================================================================
	// =========================================================================

	@Override
	public Map<String,Set<Object>> getSelectedValues() {
		// The live map is returned; edits by callers change the next request that is built.
		return selectedValues;
	}
	
	// =========================================================================
	public Map<String,Integer> getPeriphsFiltersMap() {
		// Peripheral name to requested occurrence count, as set by setPeriphsFilter.
		return periphsFiltersMap;
	}
	
	// =========================================================================
	public Map<String,Integer[]> getRangeFiltersMap() {
		// Filter name to a two-element array, index 0 the user minimum and index 1 the user
		// maximum.
		return rangeFiltersMap;
	}

	// =========================================================================
	// Filter Sliders items names

	public int getMaxPrice()
	{
		// Bounds are computed lazily on first use of any of these four getters.
		if (!computedParams)
			computeBoardParameters();

		return maxPrice;
	}

	/**
	 * Returns -1 when allBoards is empty, since the scan never runs then.
	 */
	public int getMinPrice()
	{
		if (!computedParams)
			computeBoardParameters();

		return minPrice;
	}

	/**
	 * Returns 0 when allBoards is empty, the field's starting value.
	 */
	public int getMaxOscFreq()
	{
		if (!computedParams)
			computeBoardParameters();

		return maxOscFreq;
	}

	/**
	 * Returns -1 when allBoards is empty, as with the minimum price.
	 */
	public int getMinOscFreq()
	{
		if (!computedParams)
			computeBoardParameters();

		return minOscFreq;
	}

	// =========================================================================
	// get each parameter possible value (ie max/min of available boards).
	// used to customize slider min-max user range.
	//
	protected void computeBoardParameters()
	{
		// An empty catalogue leaves the bounds at 0 and -1 and computedParams false.
		if (allBoards.isEmpty())
			return;

		// One pass over every board, e.g. prices 20, 35 and 10 give minPrice 10 and maxPrice 35;
		// the same is done for oscillator frequency.
		for (BoardInfo board : allBoards)
		{
			int boardPrice = board.getPrice();
			if (boardPrice > maxPrice)
				maxPrice = boardPrice;
			// -1 marks "no minimum yet", so the first board always sets it.
			if (minPrice == -1 || minPrice > boardPrice)
				minPrice = boardPrice;

			int oscFreq = board.getOscFreq();
			if (oscFreq > maxOscFreq)
				maxOscFreq = oscFreq;
			if (minOscFreq == -1 || minOscFreq > oscFreq)
				minOscFreq = oscFreq;
		}

		// Set only after a full scan, so later catalogue changes are not reflected until a new
		// instance is built.
		computedParams = true;
	}

	 // =========================================================================
    // Main Query
    // - request set may have sub-requests (interval, list)
    // - allows multiple request to be evaluated
    //
    public ArrayList<BoardInfo> getFilteredBoards(BoardInfo requestedSetMin,
    		BoardInfo requestedSetMax, List<PeriphInfo> requPeriphs)
    {
        // First pass: boards passing the field and range tests plus the peripheral check below;
        // the second pass then narrows them further.
        ArrayList<BoardInfo> foundBoards = new ArrayList<BoardInfo>();

        for(BoardInfo board : allBoards)
        {	 // test if a family of parameters "set" is matching the requirements
        	// requestedSetMin also carries the text and checklist criteria; requestedSetMax only
        	// supplies the upper range bounds.
        	if (isMatching(requestedSetMin, requestedSetMax, board))
        	{
                // The flag is not reset between requested peripherals inside the loop below.
                boolean foundAllReqPeriphs = false;
	        		// test if there are requested peripherals
	        		if (requPeriphs!=null && !(requPeriphs.isEmpty()))
	        		{
	        			for (PeriphInfo requestedPeriph : requPeriphs)
	        			{
	        				// A peripheral whose isRequested flag is false sets the flag to true
	        				// without checking the board's peripherals.
	        				if (!requestedPeriph.isRequested)
	        				{
	        					foundAllReqPeriphs = true;
	        				}
	        				else
	    		        	{
	    			        	for (PeriphInfo periphInfo : board.getPeriphsInfo())
	    			        	{
	    			        		// Peripheral names are compared ignoring case, and the board
	    			        		// must offer at least the requested number of occurrences.
	    			        		if (requestedPeriph.getName().equalsIgnoreCase(periphInfo.getName()))
	    			        		{
	    			        			if (requestedPeriph.getRequestedOccur()<=periphInfo.getMaxOccur())
	    			        			{
	    			        				// save previous test result as the board 
	    			        				// may contains other peripherals
	    			        				foundAllReqPeriphs = true;
	    			        				break;
	    			        			}
	    			        		}
	    			        	}

	    			        	// board does not contain peripheral; eliminate them 
	    		        		if (!foundAllReqPeriphs) break;
	        				}
	        			}

		        		// board does not contain peripheral; eliminate them 
		        		if (!foundAllReqPeriphs) continue;
	        		}
	        		else
	    			{
	    				// With no peripheral requirement, any board passing isMatching is kept.
	    				foundAllReqPeriphs = true;
	    			}
	        		
	        		if (foundAllReqPeriphs)
		        	{
	    				foundBoards.add(board);
		        	}
        	}
        }

        // Second pass: a board from the first pass is kept only if containsRequestedPeriphs also
        // accepts it with the same peripheral list.
        ArrayList<BoardInfo> newFoundBoardList = new ArrayList<>();
        for (BoardInfo board : foundBoards)
        {
        	if (board.containsRequestedPeriphs(requPeriphs))
        	{
        		// this board correspond to a valid board:
        		// a board that (contains):
        		//   - at least one peripheral that has been request (list)
        		//   - all peripherals with uncheckedCardinality
        		newFoundBoardList.add(board);
        	}
        }

        // Always a new list, so callers may keep or edit it without affecting allBoards.
        return newFoundBoardList;
    }

	// =========================================================================
	// set a family of parameters "set" is matching the requirements
	private boolean isMatching(BoardInfo requSetMin, BoardInfo requSetMax, BoardInfo board)
	{
		// Each string criterion is taken from the min request; the max request is used only for
		// the range checks.
		if (!equalsOrContains(requSetMin.getBigFamily(), board.getBigFamily()))
        { // request: boards, param1: not match requirement 
            return false;
        }

		if (!equalsOrContains(requSetMin.getCPN(), board.getCPN()))
        { // request: boards, param2: not match requirement
            return false;
        }

        // An empty RPN in the request means no text filter; otherwise it is treated as a regular
        // expression.
        if (!requSetMin.getRPN().isEmpty())
        {
        	// Both sides are lowercased so the search ignores case; String.matches needs the whole
        	// RPN to match, not just a part of it.
        	String reqRegExpRPN = requSetMin.getRPN().toLowerCase();
        	String boardRPN = board.getRPN().toLowerCase();
            if (!boardRPN.matches(reqRegExpRPN))
            	return false;
        }

		// Each of these checklist criteria is skipped when the request value is empty.
		if (!equalsOrContains(requSetMin.getVendor(), board.getVendor()))
        { // request: boards, param6: not match requirement
            return false;
        }
        
		if (!equalsOrContains(requSetMin.getType(), board.getType()))
        { // request: boards, param6: not match requirement
            return false;
        }

		if (!equalsOrContains(requSetMin.getMcuSeries(), board.getMcuSeries()))
        { // request: boards, param7: not match requirement
            return false;
        }

		// Any matching in the range is accepted
		//
        if (requSetMax == null)
        { // matching minimum requirements => no upper limit
            if (!checkMinRanges(board, requSetMin))
            {
                return false;
            }
        }
        else
        { // matching arbitrary requirements => min-max
            if (!checkRanges(board, requSetMin, requSetMax))
            {
                return false;
            }
        }

        // Reached only when every criterion above passed.
        return true;
	}

	// =========================================================================
	// Min-max thresholds for ranges
    //
    private boolean checkRanges(BoardInfo board, BoardInfo requSetMin, BoardInfo requSetMax)
    {
        // A board whose price is at either int extreme passes the price test regardless of the
        // request; otherwise it must lie within the inclusive range, e.g. request 10..50 rejects a
        // board priced 60.
        if (board.getPrice() != Integer.MIN_VALUE && board.getPrice() != Integer.MAX_VALUE &&
           (board.getPrice() < requSetMin.getPrice() ||
        		   board.getPrice() > requSetMax.getPrice()))
        {
            return false;
        }

        // Same rule for oscillator frequency: inclusive bounds, with int extremes on the board
        // side always accepted.
        if (board.getOscFreq() != Integer.MIN_VALUE && board.getOscFreq() != Integer.MAX_VALUE &&
          (board.getOscFreq() < requSetMin.getOscFreq() ||
        		  board.getOscFreq() > requSetMax.getOscFreq()))
        {
            return false;
        }

        return true;
    }

	// =========================================================================
	// Minimum threshold for ranges => free upper limit
    //
    private boolean checkMinRanges(BoardInfo board, BoardInfo requSetMin)
    {
        // No int-extreme exemption here: a board at Integer.MIN_VALUE fails unless the requested
        // minimum is also MIN_VALUE.
        if (board.getPrice() < requSetMin.getPrice())
        {
            return false;
        }

        if (board.getOscFreq() < requSetMin.getOscFreq())
        {
            return false;
        }

        return true;
    }
    
	// =========================================================================
	// Compare solutions filters
	// or text search fields
	//
	private boolean equalsOrContains(String reqVal, String val)
	{
		// An empty request value means this criterion is not filtered.
		if (reqVal.isEmpty())
		{
			return true;
		}

		// A board with an empty value never matches a non-empty request value.
		if (!val.isEmpty())
		{
			// The equality test ignores case, but the token test does not: a request "__A__B__"
			// accepts board value "B" because it contains "__B__", yet it rejects "b".
			if (reqVal.equalsIgnoreCase(val) ||
				// check if subboard (+ matrix board)
				reqVal.contains("__" + val + "__"))
			{
				return true;
			}
		}

		return false;
	}

    // =========================================================================
    public void resetFilters(String key, String bigFamilyName)
    {
    	// Sets the static big family first, because buildBoardsRequest below reads it.
    	setFilteredBigFamily(bigFamilyName);

    	// After the reset the only checklist selection is the big family itself.
    	if (selectedValues != null)
    	{
			selectedValues.clear();

			Set<Object> value = new HashSet<Object>();
			value.add(bigFamilyName);
			selectedValues.put("BigFamily", value);
    	}

		// Clearing the slider and peripheral maps means no range or peripheral criterion is
		// applied, since buildSlidersRequest and buildPeriphsRequest only emit entries found in
		// them.
		rangeFiltersMap.clear();
		periphsFiltersMap.clear();
		setSearchPNText("");

		// An empty excludedFilter leaves no filter out of the request.
		BoardInfo requestedSetMin = buildBoardsRequest("", false);
		BoardInfo requestedSetMax = buildBoardsRequest("", true);

		// Built from the now empty map, so the peripheral list is empty.
		filteredPeriphs = buildPeriphsRequest(periphsFiltersMap);
		filteredBoards = getFilteredBoards(requestedSetMin, requestedSetMax, filteredPeriphs);

		// Only the widget whose key started the filtering triggers the event, which avoids one
		// notification per widget being reset.
		if (key.equals(keyInitiator))
		{
			if (log.isDebugEnabled())
			{
				log.debug("firePropertyChange " + key);
			}

			// The event is suppressed if key and bigFamilyName are equal non-null strings, since
			// PropertyChangeSupport drops unchanged values.
			internalBoundSupport.firePropertyChange("changeFilter", key,
    				bigFamilyName);
		}
    }

    // ===========================================================
	public static String getFilteredBigFamily()
	{
		// Static, so it reflects the last big family set by any caller.
		return filteredBigFamily;
	}

	public static void setFilteredBigFamily(String bigFamily)
	{
		// Changes only the stored family; filteredBoards is not re-evaluated until a filter method
		// runs.
		filteredBigFamily = bigFamily;
	}

	// =========================================================================
	// DB-Level: for Board Part Number Search widget.
	// When a text is submitted, a request is built and applied to the database
	// to evaluate and update new filtered lists.

	public void setPNSearchFilter(String key, String inputText)
	{
		// Guarded so the string building is skipped when debug logging is off.
		if(log.isDebugEnabled())
		{
			log.debug("--> key=" + key + ", value=" + inputText);
		}

		// A null text leaves the filter unchanged and sends no event; an empty text clears the
		// part-number filter.
		if (inputText == null)
		{
			return;
		}

		// Alter current request with new matching item name
		setSearchPNText(inputText);

		// Stack requested parameters
		BoardInfo requestedSetMin = buildBoardsRequest("", false);
		// The max request is built the same way, so text and checklist criteria apply to both
		// sides.
		BoardInfo requestedSetMax = buildBoardsRequest("", true);

		// Evaluate database with user request
		filteredBoards = getFilteredBoards(requestedSetMin, requestedSetMax, filteredPeriphs);

		// Only the widget that started the filtering notifies listeners.
		if (key.equals(keyInitiator))
		{
			if (log.isDebugEnabled())
			{
				log.debug("firePropertyChange " + key);
			}

			// "Never Mind" is a fixed new value; it differs from key, so the event is not
			// suppressed as unchanged.
			internalBoundSupport.firePropertyChange("setPNSearchFilter", key,
					"Never Mind");
		}

		// Exit trace that pairs with the entry trace above.
		if(log.isDebugEnabled())
		{
			log.debug("<-- key=" + key + ", value=" + inputText);
		}
	}

	// =========================================================================
	// GUI - dependent
	// update BigFamilyFilter and McuFilter if necessary
	//
	@Override
	public void setRangeFilter(String key, int minValue, int maxValue,
			int minSliderLimit, int maxSliderLimit, boolean fingerRelease)
	{
		// Guarded so the string building is skipped when debug logging is off.
		if(log.isDebugEnabled())
		{
			log.debug("--> key=" + key + ", value=" + minValue + "-" + maxValue +
					", limit=" + minSliderLimit + "-" + maxSliderLimit);
		}

		// Stores the user's slider range in rangeFiltersMap through ApiDb's helper, before the
		// requests below read it.
		putRangeFilterMap(key, minValue, maxValue, minSliderLimit, maxSliderLimit, rangeFiltersMap);

		// Stack requested parameters
		BoardInfo requestedSetMin = buildBoardsRequest("", false);
		// getRangeMax true makes buildSlidersRequest pick index 1 of each stored range.
		BoardInfo requestedSetMax = buildBoardsRequest("", true);

		// Evaluate database with user request
		filteredBoards = getFilteredBoards(requestedSetMin, requestedSetMax, filteredPeriphs);

		// Listeners are notified only for the initiating widget.
		if (key.equals(keyInitiator))
		{
			if (log.isDebugEnabled())
			{
				log.debug("firePropertyChange " + key);
			}

			// fingerRelease chooses between the event for a finished drag and the event sent while
			// the slider moves, so listeners can tell the two apart.
			internalBoundSupport.firePropertyChange(fingerRelease?
					"changeRangeFilterMouseReleased" :
						"changeRangeFilter",
					key, "Never Mind");
		}

		// Exit trace that pairs with the entry trace above.
		if(log.isDebugEnabled())
		{
			log.debug("<-- key=" + key + ", value=" + minValue  + "-" + maxValue);
		}
	}

	// =========================================================================
	// GUI - dependent
	// update BigFamilyFilter and McuFilter if necessary
	//
	public void setPeriphsFilter(String key, int nbOccurs)
	{
		// Guarded so the string building is skipped when debug logging is off.
		if(log.isDebugEnabled())
		{
			log.debug("--> key=" + key + ", nbOccurs=" + nbOccurs);
		}

		// Alter current request with new matching item name

		Integer oldValue = periphsFiltersMap.get(key);
		// An unchanged count does nothing, so repeated widget events with the same value cost no
		// re-evaluation and send no event.
		if (oldValue == null || !oldValue.equals(nbOccurs))
		{
			// A count of 0 stays in the map but buildPeriphsRequest skips it, which removes that
			// peripheral's requirement.
			periphsFiltersMap.put(key, nbOccurs);

			// Stack requested parameters
			BoardInfo requestedSetMin = buildBoardsRequest("", false);
			// Checklist, text and slider state are included again, so the new peripheral list is
			// combined with them.
			BoardInfo requestedSetMax = buildBoardsRequest("", true);

			// Rebuilt before evaluating, because getFilteredBoards reads the peripheral list
			// passed to it.
			filteredPeriphs = buildPeriphsRequest(periphsFiltersMap);

			// Evaluate database with user request
			filteredBoards = getFilteredBoards(requestedSetMin, requestedSetMax, filteredPeriphs);

			// Listeners are notified only for the initiating widget.
			if (key.equals(keyInitiator))
			{
				if(log.isDebugEnabled())
				{
					log.debug("firePropertyChange " + key);
				}

				// The peripheral name is the new value, so listeners learn which one changed.
				internalBoundSupport.firePropertyChange("changePeriphsFilter",
						"periph", key);
			}
	    }

		// Logged whether or not the count changed.
		if(log.isDebugEnabled())
		{
			log.debug("<-- key=" + key + ", nbOccurs=" + nbOccurs);
		}
	}

	// =========================================================================
	// Functions linking DataBase and Graphical User Interface (GUI)
	// => all accesible filters item and associated values here
	// =========================================================================

	// =========================================================================
	public List<PeriphInfo> getFilteredPeriphs()
	{
		// The live list; setFilteredPeriphs can replace it, while the builders here produce new
		// lists.
		return filteredPeriphs;
	}

	// =========================================================================
    public BoardInfo buildBoardsRequest(String excludedFilter, boolean getRangeMax)
    {
        // A fresh request object per call; only the fields set below are meant to constrain the
        // search.
        BoardInfo requestedSet = new BoardInfo();

        // define minimal initial header information
        requestedSet.setBigFamily(getFilteredBigFamily());

        // Add regexp submitted in text search filter
        buildSearchPNRequest(requestedSet, excludedFilter);

        // Add checklist requirements to build request
    	buildChecklistsRequest(requestedSet, excludedFilter, selectedValues);

		// main entry for request
    	if (getRangeMax)
    	{
				// Called before the slider values are applied, so entries in rangeFiltersMap
				// overwrite it on the max side.
				requestedSet.initSlidersRange(Integer.MAX_VALUE);
    	}

		// Add slider requirements to build request
   		buildSlidersRequest(getRangeMax, requestedSet, excludedFilter, rangeFiltersMap);

        // excludedFilter names one filter to leave out: "" keeps them all, while e.g.
        // FILTER_VENDOR gives the boards a vendor checklist could still reach.
        return requestedSet;
    }

	// =========================================================================
	// Add checklist requirements to build request
	//
    public void buildChecklistsRequest(BoardInfo requestedSet, String excludedFilter,
          Map<String, Set<Object>> selectedValues)
    {
		// update user request
		for (String key : selectedValues.keySet())
		{
    		// Every selected value of a key is added to the request, which lets several values of
    		// one filter be accepted together.
    		Set<Object> keyVals = selectedValues.get(key);
   			// An empty set for a key adds nothing, so that filter does not constrain the search.
   			for (Object val : keyVals)
    		{
   				// Keys without a case here are ignored; values are cast to String, so a non-String
   				// value throws ClassCastException.
   				switch (key)
    			{
	    			// Leaving out the excluded filter lets getSelectableBoards compute the values
	    			// that checklist can still offer.
	    			case FILTER_VENDOR :
	    				if (!excludedFilter.equals(DbBoards.FILTER_VENDOR))
	    					requestedSet.addVendor((String)val);
	    				break;
	
	    			case FILTER_TYPE :
	    				if (!excludedFilter.equals(DbBoards.FILTER_TYPE))
	    					requestedSet.addType((String)val);
	    				break;
	
	    			case FILTER_MCUSERIES :
	    				if (!excludedFilter.equals(DbBoards.FILTER_MCUSERIES))
	    					requestedSet.addMcuSeries((String)val);
	    				break;


	    			// Added on top of the big family set by buildBoardsRequest from the static
	    			// field.
	    			case "BigFamily":
						if (!excludedFilter.equals("BigFamily"))
							requestedSet.addBigFamily((String)val);
						break;
    			}
    		}
		}
    }

	// =========================================================================
	// Add regexp submitted in text search filter
	//
    private void buildSearchPNRequest(BoardInfo requestedSet, String excludedFilter)
    {
		// "PN_search" is the exclusion name for the text filter.
		if (!excludedFilter.equals("PN_search"))
		{
			// Converted through DbUtils.textToRegexp on each request, and isMatching later uses it
			// as a regular expression.
			String searchText = getSearchPNText();
			requestedSet.setRPN(DbUtils.textToRegexp(searchText));
		}
    }

	// =========================================================================
	//
    public void buildSlidersRequest(Boolean getRangeMax,
    	   BoardInfo requestedSet,
    	   String excludedFilter, Map<String, Integer[]> rangeFiltersMap)
    {
    	// Each stored range yields one bound, and only the keys handled in the switch below reach
    	// the request.
    	for (String key : rangeFiltersMap.keySet())
    	{
    		// get picked required range values (max or min)
    		Integer rangeValue = getRangeValue(key, getRangeMax, rangeFiltersMap);

    		// add slider bar->value range to request
    		switch (key)
    		{
    			// Unknown keys fall through the switch and are ignored.
    			case FILTER_OSCFREQ :
    				if (!excludedFilter.equals(FILTER_OSCFREQ))
    					requestedSet.setOscFreq(rangeValue);
    				break;

    			// "Price" is used as a literal key, matching buildRangeInfo.
    			case "Price" :
    				if (!excludedFilter.equals("Price"))
    					requestedSet.setPrice(rangeValue);
    				break;
    		}
    	}
    }

	// =========================================================================
	//
	private Integer getRangeValue(String key, Boolean getRangeMax,
			Map<String, Integer[]> rangeFiltersMap)
	{
		// Each stored array must hold at least two entries: index 0 the user minimum, index 1 the
		// user maximum.
		Integer rangeValue;
		// The Boolean is unboxed here, so a null argument throws NullPointerException.
		if (getRangeMax)
			rangeValue = rangeFiltersMap.get(key)[1]; // get slider user max range
		else
			rangeValue = rangeFiltersMap.get(key)[0]; // get slider user min range

		// A key missing from the map throws NullPointerException above, but callers only pass keys
		// taken from the map itself.
		return rangeValue;
	}

	// =========================================================================
	//
	public Map<String, int[]> getParametersRange(BoardInfo requestedSet)
	{
		// list of supported boards, for each filter value:
		// compute user range

	 	// stack all detected values, select > 2: min, max ranges

		// TODO...

		return null;
	}

	// =========================================================================
	//
	public List<PeriphInfo> buildPeriphsRequest(Map<String, Integer> periphsFiltersMap)
    {
		// Only counts above zero become requirements, so a count of 0 removes a peripheral from
		// the filter.
		List<PeriphInfo> periphs = new ArrayList<PeriphInfo>();
		for (String key : periphsFiltersMap.keySet())
		{
			// Unboxes the count; a null value would throw NullPointerException.
			if (periphsFiltersMap.get(key) > 0)
			{
				// The peripheral name is the map key and the requested count its value.
				PeriphInfo periphInfo = new PeriphInfo(key, -1, periphsFiltersMap.get(key));
				periphs.add(periphInfo);
			}
		}
    	// Map iteration order is that of the map passed in; for a HashMap it is unspecified.
    	return periphs;

    }

	// =========================================================================
	// Update Vendor List, with filter associated
	//
	public List<String> getFilteredVendor(ArrayList<BoardInfo> boards)
	{
		// Update Vendor Filter List
		// ------------------------------
		List<String> vendors = new ArrayList<String>();

		// Unique vendors among the given boards; an empty vendor string is kept as its own entry.
		for (BoardInfo board : boards)
		{
			if (!vendors.contains(board.getVendor()))
				vendors.add(board.getVendor());
		}

		// Sorted with NaturalOrderComparator before being shown in the checklist.
		Collections.sort(vendors, new NaturalOrderComparator());

		return vendors;
	}

	// =========================================================================
	// Update Board Type List, with filter associated
	//
	public List<String> getFilteredType(ArrayList<BoardInfo> boards)
	{
		// Update Product Type Filter List
		// ---------------------------------
		List <String> types = new ArrayList<String>();

		// Unique types, kept in first-seen order until sorted.
		for (BoardInfo board : boards)
		{
			if (!types.contains(board.getType())) // unique eval
							types.add(board.getType());
		}

		// Same ordering as the vendor list.
		Collections.sort(types, new NaturalOrderComparator());

		return types;
	}

	// =========================================================================
	// Update McuSeries List, with filter associated
	//
	public List<String> getFilteredMcuSeries(ArrayList<BoardInfo> boards)
	{
		// Update McuSeries Filter List
		// -----------------------------
		List <String> mcuseries = new ArrayList<String>();

		for (BoardInfo board : boards)
		{
			// Unlike vendor and type, empty series are left out, so boards without a series add no
			// blank entry.
			if (!board.getMcuSeries().isEmpty() &&
				!mcuseries.contains(board.getMcuSeries())) // unique eval
							mcuseries.add(board.getMcuSeries());
		}

		// Same ordering as the other checklists.
		Collections.sort(mcuseries, new NaturalOrderComparator());

		return mcuseries;
	}

	// =========================================================================
	// For each solution filter, collect all
	// remaining possible values (function of other
	// filters requests.
	//
	public Map<String, List<Object>> getFilteredValues()
	{
		// Update Familly Filter List
		// -------------------------------
		Map<String, List<Object>> filteredCheckListMap = new LinkedHashMap<String, List<Object>>();

		// LinkedHashMap keeps the checklists in insertion order: vendor, type, then MCU series.
		putMapWithList(FILTER_VENDOR, getFilteredVendor(this.getFilteredBoards()), filteredCheckListMap);
		putMapWithList(FILTER_TYPE, getFilteredType(this.getFilteredBoards()), filteredCheckListMap);
		putMapWithList(FILTER_MCUSERIES, getFilteredMcuSeries(this.getFilteredBoards()), filteredCheckListMap);

		return filteredCheckListMap;
	}
	
	// =========================================================================
	public List<PeriphInfo> getSelectablePeripherals()
	{
		// One copy per peripheral name over the filtered boards, with its maximum occurrence
		// raised to the largest seen.
		List<PeriphInfo> periphs = new ArrayList<PeriphInfo>();
		Map<String, Integer> periphsMax = new HashMap<String, Integer>();

		for (BoardInfo board : filteredBoards)
		{
			for (PeriphInfo periph : board.getPeriphsInfo())
			{
				// The first board showing a name supplies the copy; later boards only raise the
				// recorded maximum.
				if (periphsMax.get(periph.getName())==null)
				{
					periphsMax.put(periph.getName(), periph.getMaxOccur());
					// Cloned so that setting the maximum below does not change the PeriphInfo held
					// by a board.
					PeriphInfo copyPeriph = (PeriphInfo)periph.clone();
					periphs.add(copyPeriph);
				}
				else
				{
					// E.g. one board with 2 UARTs and another with 5 leave 5 recorded for "UART".
					periphsMax.put(periph.getName(), Math.max(periphsMax.get(periph.getName()), periph.getMaxOccur()));
				}
			}
		}

		for (PeriphInfo periph : periphs)
		{
			if (periphsMax.get(periph.getName())!=null)
			{
				// Applies the largest count found across the filtered boards, e.g. 5 for "UART".
				periph.setMaxOccur(periphsMax.get(periph.getName()));
			}
			else
			{
				periph.setMaxOccur(0);
			}
		}

		// Relies on PeriphInfo being Comparable, as in getAllPeripherals.
		Collections.sort(periphs);

		return periphs;
	}
	
	// =========================================================================
	// Handle Listeners propertyChange
	//
	public static void addPropertyChangeListener(PropertyChangeListener l)
	{
		// Uses equals to skip a listener already registered, so adding the same one twice keeps
		// one copy.
		for (PropertyChangeListener cur : internalBoundSupport.getPropertyChangeListeners())
		{
			if (cur.equals(l)) return;
		}
		// Static support: throws NullPointerException if no instance has been built yet.
		internalBoundSupport.addPropertyChangeListener(l);
	}
	public static void resetPropertyChangeListeners()
	{
		// getPropertyChangeListeners returns a copy of the array, so removing inside this loop is
		// allowed.
		for (PropertyChangeListener cur : internalBoundSupport.getPropertyChangeListeners())
		{
			internalBoundSupport.removePropertyChangeListener(cur);
		}
	}
	public static PropertyChangeListener[] getPropertyChangeListeners()
	{
		// Null before the first instance is built, which addPropertyChangeListeners accepts.
		if (internalBoundSupport != null)
			return internalBoundSupport.getPropertyChangeListeners();
		return null;
	}

	public static void addPropertyChangeListeners(PropertyChangeListener[] listeners)
	{
		// A null array, as returned before any instance exists, is ignored.
		if (listeners != null)
		{
			// Goes through the deduplicating add, so listeners already present are not doubled.
			for (PropertyChangeListener l : listeners)
				addPropertyChangeListener(l);
		}
	}

	// =========================================================================
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		// An instance method that acts on the static support shared by all instances.
		internalBoundSupport.removePropertyChangeListener(l);
	}

	// -----------------------------------------------------------------------------------------
	// Filters ranges and values
	// -----------------------------------------------------------------------------------------

	// =========================================================================
	public Map<String,int[]> getSlidersThumbValues()
    {
    	// Thumbs are placed on the range covered by the currently filtered boards, not on the
    	// whole catalogue.
    	int _maxPrice = 0, _maxOscFreq = 0;
    	// The minimums are seeded from the catalogue maxima maxPrice and maxOscFreq; those fields
    	// hold the maxima only after computeBoardParameters has run, and are 0 before.
    	int _minPrice = maxPrice, _minOscFreq = maxOscFreq;

    	// With no filtered board, both ranges become 0..0.
    	if (filteredBoards.isEmpty())
    	{
    		_minPrice = 0;
    		_minOscFreq = 0;
    	}

		// E.g. filtered prices 15 and 40 with maxPrice 90 give Price [15, 40].
		for (BoardInfo boardInfo : filteredBoards)
		{
			int value = boardInfo.getPrice();
			if (value > _maxPrice)
			{
				_maxPrice = value;
			}
			// Only lowers the seed, so a minimum can never be above the seeded catalogue maximum.
			if (_minPrice > value)
			{
				_minPrice = value;
			}

			value = boardInfo.getOscFreq();
			if (value > _maxOscFreq)
			{
				_maxOscFreq = value;
			}
			if (_minOscFreq > value)
			{
				_minOscFreq = value;
			}
		}

		// Packs the four values into the map shape that slider widgets read.
		return buildRangeInfo(_minPrice, _maxPrice, _minOscFreq, _maxOscFreq);
    }
    
	// =========================================================================
	private Map<String,int[]> buildRangeInfo(
			int minPrice, int maxPrice, int minOscFreq, int maxOscFreq)
	{
		// Keys are "Price" and FILTER_OSCFREQ, the same names buildSlidersRequest reads from
		// rangeFiltersMap.
		Map<String,int[]> rangeInfo = new HashMap<String,int[]>();

		// A new array per key, so the two entries never share storage.
		int[] range = new int[2];
		range[0] = minPrice;
		range[1] = maxPrice;
		rangeInfo.put("Price", range);

		// Reassigned to a new array rather than reused, because the price entry still refers to
		// the first one.
		range = new int[2];
		range[0] = minOscFreq;
		range[1] = maxOscFreq;
		rangeInfo.put(FILTER_OSCFREQ, range);

		return rangeInfo;
	}
    
	// =========================================================================
	// TODO: move to abstract class and templatize
	// =========================================================================
	public void setFilters(String key, ArrayList<String> filters, String checkUncheckAllBt)
	{
		// A null list changes nothing and sends no event; an empty list clears the key's
		// selection.
		if (filters==null)
		{
			return;
		}

		// The existing set is emptied in place, not replaced, before the new values are added.
		if (selectedValues.get(key)!=null){
			selectedValues.get(key).clear();
		}

		// Each value is added to the key's set through ApiDb's putMap.
		for (int i=0; i<filters.size(); i++){
			String value = filters.get(i);

			// Guarded so the string building is skipped when debug logging is off.
			if(log.isDebugEnabled())
			{
				log.debug("--> key=" + key + ", value=" + value);
			}

			putMap(key, value, selectedValues);
		}

		// Stack requested parameters
		BoardInfo requestedSetMin = buildBoardsRequest("", false);
 		// Peripheral requirements stay as they are: filteredPeriphs is reused.
 		BoardInfo requestedSetMax = buildBoardsRequest("", true);

 		// Solve user request
        filteredBoards = getFilteredBoards(requestedSetMin, requestedSetMax, filteredPeriphs);

        // Only the initiating widget notifies; checkUncheckAllBt is passed on as the event's new
        // value.
        boolean callback = key.equals(keyInitiator);
        if (callback)
        {
        	if (log.isDebugEnabled())
			{
        		log.debug("firePropertyChange " + key);
			}
        	// Suppressed if key and checkUncheckAllBt are equal non-null strings, since unchanged
        	// values do not fire.
        	internalBoundSupport.firePropertyChange("changeFilter", key, checkUncheckAllBt);
        }

	}



	// =========================================================================
	// TODO: move to abstract class and templatize
	// =========================================================================
	public ArrayList<BoardInfo> getSelectableBoards(String filterName){

		// Leaving out filterName shows which boards that filter could still offer given all the
		// other filters.
		BoardInfo reqSetMin = buildBoardsRequest(filterName, false);
		BoardInfo reqSetMax = buildBoardsRequest(filterName, true);

        // assign selectable items to each filter
		ArrayList<BoardInfo> selectableBoards = getFilteredBoards(reqSetMin, reqSetMax, filteredPeriphs);

		// Guarded so the string building is skipped when debug logging is off.
		if(log.isDebugEnabled())
		{
			log.debug("filter " + filterName + " => " + selectableBoards.size() + " selectable items");
		}

		return selectableBoards;
	}

	// =========================================================================
	public boolean contains(String cpn)
	{
		// Only the CPN is set on the request, and it is compared with equalsOrContains, ignoring
		// case.
		BoardInfo requestedBoard = new BoardInfo();
	    requestedBoard.setCPN(cpn);
	    // A null max request selects checkMinRanges, and the current peripheral filter still
	    // applies.
	    ArrayList<BoardInfo> listBoardsMatch = getFilteredBoards(requestedBoard, null, filteredPeriphs);

	    if (listBoardsMatch == null)
	    {
	      return false;
	    }
	    else if (listBoardsMatch.size() < 1)
	    {
	      return false;
	    }
	    else return true;
	}

	// =========================================================================
	public static BoardInfo getBoardInfoFromRPN(String rpn)
	{
	    // Null or empty input returns null without building the database.
	    if ((rpn == null) || (rpn.isEmpty())) return null;

	    // Goes through getDbManager, so the first call may trigger the full database load.
	    ArrayList<BoardInfo> boardInfoList = DbBoards.getDbManager().getAllBoards();

	    for(BoardInfo board : boardInfoList)
	    {
	        // Case-insensitive; the first board in catalogue order wins if several share the RPN.
	        if (board.getRPN().equalsIgnoreCase(rpn))
	        {
	        	return board;
	        }
	    }

	    return null;
	}

	// =========================================================================
	public static BoardInfo getBoardInfoFromCPN(String cpn)
	{
	    // Null or empty input returns null without building the database.
	    if ((cpn == null) || (cpn.isEmpty())) return null;

	    ArrayList<BoardInfo> boardInfoList = DbBoards.getDbManager().getAllBoards();

	    for (BoardInfo board : boardInfoList)
	    {
	        // Case-insensitive on CPN; the first match in catalogue order is returned.
	        if (board.getCPN().equalsIgnoreCase(cpn))
	        {
	        	return board;
	        }
	    }

	    return null;
	}

	// =========================================================================
	// Coloring MCU RPNs depending on possible
	// selection by board part numbers
	//
	public static List<String> buildMatchingBoards(String searchWhat)
	{
		// Collects the RPNs of boards matching the search text, in catalogue order.
		List<String> matchingRpn = new ArrayList<String>();

		ArrayList<BoardInfo> boards = DbBoards.getDbManager().getAllBoards();
		for (BoardInfo board : boards)
		{
			String rpn = board.getRPN();

			// "*" or an empty text returns every RPN; other text goes to ApiDb's match; a null
			// searchWhat would throw NullPointerException.
			if (searchWhat.equals("*") || searchWhat.isEmpty() ||
				match(rpn, searchWhat))
			{
				matchingRpn.add(rpn);
			}
		}

		return matchingRpn;
	}
	
	// =========================================================================
	public String getSearchPNText()
	{
		// Raw text; it becomes a regular expression only when a request is built.
		return searchPNText;
	}

	public void setSearchPNText(String text)
	{
		// Stores text only; filteredBoards is not re-evaluated until a filter method runs.
		searchPNText = text;
	}

	// =========================================================================
	public void setFilteredBoards(ArrayList<BoardInfo> filteredBoards)
	{
		// Replaces the live list without checking it against the current filters.
		this.filteredBoards = filteredBoards;
	}

	// =========================================================================
	public void fireFilteredBoardsChangeFromOutside(Map<String, Integer> newValue)
	{
		// Loads values into GUI sliders
		internalBoundSupport.firePropertyChange("LoadNewSearch", "SavedSearches", newValue);
	}

	// =========================================================================
	public void setSelectedValues(Map<String, Set<Object>> selectedValues)
	{
		// Stores the map reference as given; the next filter evaluation uses it, but
		// filteredBoards is not recomputed here.
		this.selectedValues = selectedValues;

	}

	// =========================================================================
	public void setRangeFiltersMap(Map<String, Integer[]> rangeFiltersMap)
	{
		// Entries must be two-element arrays, [min, max], as getRangeValue indexes them.
		this.rangeFiltersMap = rangeFiltersMap;
	}

	// =========================================================================
	public void setPeriphsFiltersMap(Map<String, Integer> periphsFiltersMap)
	{
		// buildPeriphsRequest reads this map only when resetFilters or setPeriphsFilter runs.
		this.periphsFiltersMap = periphsFiltersMap;
	}

	// =========================================================================
	public void setFilteredPeriphs(List<PeriphInfo> filteredPeriphs)
	{
		// Used by the next checklist, text or slider evaluation.
		this.filteredPeriphs = filteredPeriphs;
	}

	// =========================================================================
	// Return true if found document id
	//
	boolean containsDocId(String docId)
	{
		// Uses the singleton's catalogue rather than this, so the answer comes from the shared
		// instance.
		ArrayList<BoardInfo> boardsList = getDbManager().getAllBoards();

		for (BoardInfo board: boardsList)
		{
			List<String> docsIds = board.getFiles();
			// Exact, case-sensitive id match against each board's document id list.
			if (docsIds.contains(docId))
			{
				return true;
			}
		}

		return false;
	}

	// =========================================================================
	// Get list of all BigFamily Boards that aren't currently selectable
	//
	public ArrayList<BoardInfo> getNotSelectableBoards(ArrayList<BoardInfo> selectableBoards)
	{
		// A request with only the big family set, plus any header values BoardInfo starts with.
		BoardInfo requestedSet = new BoardInfo();
        // define minimal initial header information
        requestedSet.addBigFamily(getFilteredBigFamily());

        // A null max selects checkMinRanges and a null peripheral list skips the first-pass
        // peripheral check.
        ArrayList<BoardInfo> notSelectableBoards =
        		getFilteredBoards(requestedSet, null, null);

        for (int i=0; i < selectableBoards.size(); i++)
        {
        	BoardInfo selectableBoard = selectableBoards.get(i);
        	// Relies on BoardInfo equality; e.g. 12 family boards minus 9 selectable ones leave 3
        	// not selectable.
        	if (notSelectableBoards.contains(selectableBoard))
        	{
        		// Removes one occurrence of each selectable board.
        		notSelectableBoards.remove(selectableBoard);
        	}
        }

        // A new list from getFilteredBoards, so removing from it never touches allBoards.
        return notSelectableBoards;
	}
}
