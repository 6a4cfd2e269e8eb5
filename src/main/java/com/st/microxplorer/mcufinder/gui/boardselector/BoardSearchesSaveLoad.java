/*
 * Restores a saved board search by name: it reads the saved properties, builds minimum and maximum
 * BoardInfo request sets plus checklist, range and peripheral filter maps, switches the filtered
 * big family if needed, queries DbBoards and publishes the results. A single instance is created
 * lazily and reused. loadMenuAction drives the flow. It calls createRequestedSet twice on the same
 * three maps, once for the lower and once for the upper slider bounds, and each call fills those
 * maps as a side effect while building its set.
 */
package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.components.util.SortedProperties;
import com.st.microxplorer.mcufinder.db.ApiDb;
import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.SearchesSaveLoad;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BoardSearchesSaveLoad extends SearchesSaveLoad {


    /**
     * Created on the first getSearchesManager call and returned on every later one.
     */
    private static BoardSearchesSaveLoad m_boardSearchesManager;
    private final static String m_propertiesFileName = "saveSearchesBoards.mfd";

    private BoardSearchesSaveLoad() {
    }

    public static BoardSearchesSaveLoad getSearchesManager() {
        if (m_boardSearchesManager == null) {
            try {
                m_boardSearchesManager = new BoardSearchesSaveLoad();
            } catch (Exception ex) {
                // If construction throws, the error is logged and null is returned, so the next
                // call tries again.
                log.fatal("Exception caught", ex);
                ex.printStackTrace();
            }
        }
        return m_boardSearchesManager;
    }

    @Override
    public DbBoards getDB() {
        return DbBoards.getDbManager();
    }

    @Override
    protected void loadMenuAction(ActionEvent event) {

        // Filled by both createRequestedSet calls below; the checklist and periph entries from the
        // second call overwrite the first with the same values.
        Map<String, Integer> periphsFiltersMap = new LinkedHashMap<>();
        Map<String, Set<Object>> selectedValuesMap = new LinkedHashMap<>();
        Map<String, Integer[]> rangeFiltersMap = new LinkedHashMap<>();

        // The action command carries the name of the saved search picked from the menu.
        String searchName = event.getActionCommand();
        log.info("Load user search: " + searchName);

        //                           Load RequestedSets                                //

        SortedProperties properties = loadProperties();

        // Lower-bound set: its sliders start at Integer.MIN_VALUE before the saved ranges are
        // applied.
        BoardInfo requestedSetMin = createRequestedSet(searchName, properties, false, periphsFiltersMap,
                selectedValuesMap, rangeFiltersMap);

        // Upper-bound set: its sliders start at Integer.MAX_VALUE.
        BoardInfo requestedSetMax = createRequestedSet(searchName, properties, true, periphsFiltersMap,
                selectedValuesMap, rangeFiltersMap);

        //                           Build request with RequestedSets                               //

        Set<Object> savedBigFamilySet = selectedValuesMap.get("BigFamily");
        // The first value of the saved BigFamily checklist is taken as the family name.
        String savedBigFamily=savedBigFamilySet.iterator().next().toString();

        String currentSelectedFamily=DbBoards.getFilteredBigFamily();
        // When the saved family differs from the current one, only mode 0 switches to it; in other
        // modes the current family stays and an error is logged. In both cases the filters are
        // reset for the family then in effect, between startFiltering and stopFiltering under the
        // key "Reset".
        if(!currentSelectedFamily.equals(savedBigFamily)) {
            if (McuFinderGlobals.getMode()==0)
            {
                DbBoards.setFilteredBigFamily(savedBigFamily);
            }
            else
            {
                 log.error("Try to load unsupported big family: " + savedBigFamily);
            }
            // reset search
            String key="Reset";
            getDB().startFiltering(key);
            getDB().resetFilters(key, DbBoards.getFilteredBigFamily());
            getDB().stopFiltering(key);
        }


        // The peripheral request is built first because getFilteredBoards needs it together with
        // the two bound sets.
        List<PeriphInfo> filteredPeriphs = getDB().buildPeriphsRequest(periphsFiltersMap);

        ArrayList<BoardInfo> filteredBoards= getDB().getFilteredBoards(requestedSetMin, requestedSetMax,
                filteredPeriphs);


        //                           Share the requests                              //

        getDB().setFilteredBoards(filteredBoards);
        // Results and filter maps are stored on the database before the change is fired, so
        // listeners read the restored state.
        getDB().setSelectedValues(selectedValuesMap);
        getDB().setRangeFiltersMap(rangeFiltersMap);
        getDB().setPeriphsFiltersMap(periphsFiltersMap);
        getDB().setFilteredPeriphs(filteredPeriphs);
        getDB().fireFilteredBoardsChangeFromOutside(periphsFiltersMap);
    }


    /**
     * Build a request from properties
     *
     * @param searchName The search to request
     * @param properties The properties file
     */
    protected BoardInfo createRequestedSet(String searchName, SortedProperties properties, Boolean getRangeMax,
                                           Map<String, Integer> periphsFiltersMap, Map<String, Set<Object>> selectedValuesMap,
                                           Map<String, Integer[]> rangeFiltersMap) {

        BoardInfo requestedSet = new BoardInfo();//Build the requestedSet being returned

        // Each slider starts at the extreme for the bound being built; saved ranges are applied
        // afterwards by buildSlidersRequest.
        if (getRangeMax)                                //Set sliders range of the requestedSet by its Max or its Min according to the filter
            requestedSet.initSlidersRange(Integer.MAX_VALUE);
        else
            requestedSet.initSlidersRange(Integer.MIN_VALUE);

        //Temp variables built from getMatchingString()
        String filterCategory = "";
        String filterName = "";
        String search = "";

        if (log.isDebugEnabled())
            log.debug("Entering getRequestedSet");

        // A null properties object yields a set with only its initial slider range, and the maps
        // are left untouched.
        if (properties == null) {
            log.error("properties is null!");
            return requestedSet;
        }

        for (Map.Entry<Object, Object> entry : properties.entrySet()) {  // iterate through properties file

            String propertyKey = entry.getKey().toString();
            String propertyValue = entry.getValue().toString();

            // Groups 1 to 3 of patternSelect give the search name, the category and the filter
            // name held in the key.
            search = getMatchingString(propertyKey, patternSelect, null, 1);
            filterCategory = getMatchingString(propertyKey, patternSelect, null, 2);
            filterName = getMatchingString(propertyKey, patternSelect, null, 3);

            // Keys whose filter-name group comes out empty are skipped.
            if (filterName.equals(""))                          // Element isn't a filter, next element
                continue;

            // Entries of other saved searches are ignored; the categories Checklist, Range and
            // Periph each feed their own map.
            if (search.equals(searchName) && filterCategory.equals("Checklist"))
            {

                selectedValuesMap.put(filterName, stringToSet(propertyValue));
            }
            else if (search.equals(searchName) && filterCategory.equals("Range"))
            {
                // Groups 1 and 2 of patternRange give the two bounds as text.
                String minStr = getMatchingString(propertyValue, patternRange, null, 1);
                String maxStr = getMatchingString(propertyValue, patternRange, null, 2);

                int min = 0;
                int max = 0;
                switch(filterName)
                {
                    case "Price":
                        // Price is stored as a decimal, then scaled by 1000 and truncated: "1.25"
                        // becomes 1250 and "0.0015" becomes 1. Other ranges are parsed as
                        // integers, and non-numeric text throws NumberFormatException.
                        min = (int) (Double.valueOf(minStr)*1000);
                        max = (int) (Double.valueOf(maxStr)*1000);
                        break;
                    default:
                        min = Integer.valueOf(minStr);
                        max = Integer.valueOf(maxStr);
                        break;
                }
                if (!ApiDb.putRangeFilterMap(filterName, min, max, 0, 0, rangeFiltersMap)) {}
            }

            else if (search.equals(searchName) && filterCategory.equals("Periph")) {
                String nbOccurStr = getMatchingString(propertyValue, patternPeriph, null, 1);
                // Group 1 of patternPeriph is the required peripheral count, parsed as an integer.
                periphsFiltersMap.put(filterName, Integer.valueOf(nbOccurStr));
            }
        }
        // Built from the accumulated maps, which still hold any entries put there by an earlier
        // call on the same maps.
        getDB().buildChecklistsRequest(requestedSet, "", selectedValuesMap);
        getDB().buildSlidersRequest(getRangeMax, requestedSet, "", rangeFiltersMap);

        return requestedSet;
    }

    @Override
    protected String getPropertiesFileName() {
        return m_propertiesFileName;
    }

}
