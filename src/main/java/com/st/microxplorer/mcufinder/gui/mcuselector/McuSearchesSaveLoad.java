package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.util.SortedProperties;
import com.st.microxplorer.mcufinder.db.ApiDb;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.SearchesSaveLoad;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lazily created singleton that saves and reloads MCU searches in the file named below.
 */
public class McuSearchesSaveLoad extends SearchesSaveLoad {

	private static McuSearchesSaveLoad m_mcuSearchesManager = null;
	
	private static final String m_propertiesFileName = "saveSearchesMcus.mfd";
	
	
	private McuSearchesSaveLoad () 
	{

	}
	

	public static McuSearchesSaveLoad getSearchesManager() {
		
		// Not synchronized; calls from two threads could build two instances. A failed
		// construction returns null.
		if (m_mcuSearchesManager == null)
		{
			try {
				m_mcuSearchesManager = new McuSearchesSaveLoad();  
			} catch (Exception ex) {
				log.fatal("Exception caught", ex);
				ex.printStackTrace();
			}

		}
		return m_mcuSearchesManager;
	}
	
	@Override
	public DbMcus getDB() {
		return DbMcus.getDbManager();
	}

	
	@Override
	protected void loadMenuAction(ActionEvent event) {
				
		Map <String, Integer> periphsFiltersMap = new LinkedHashMap <String, Integer>(); 
		
		Map <String, Set <Object>> selectedValuesMap = new LinkedHashMap <String, Set <Object>>();
				
		Map <String, Integer[]> rangeFiltersMap = new LinkedHashMap <String, Integer[]>(); 
		
		String searchName = event.getActionCommand();
		
		log.info("Load user search: " + searchName);
				
		SortedProperties properties = loadProperties();
		
		// Both calls fill the same three maps; the second pass repeats the same entries, so only
		// the ranges differ between the two sets.
		McuInfo requestedSetMin = createRequestedSet(searchName, properties, false, 
												  periphsFiltersMap,
												  selectedValuesMap,
												  rangeFiltersMap);
		McuInfo requestedSetMax = createRequestedSet(searchName, properties, true, 
				  periphsFiltersMap,
				  selectedValuesMap,
				  rangeFiltersMap);
		
		// if the big family has changed restore all filters with new big family; else restore all filters
		Set<Object> savedBigFamilySet = selectedValuesMap.get("BigFamily");
		// Assumes every saved search holds a "BigFamily" checklist with at least one value,
		// otherwise this throws.
		String savedBigFamily = savedBigFamilySet.iterator().next().toString();
		String currentSelectedFamily = DbMcus.getFilteredBigFamily();
		
		if(!currentSelectedFamily.equals(savedBigFamily)) {
			
			// The family switches only in mode 0; in other modes filters are still reset with the
			// unchanged current family.
			if (McuFinderGlobals.getMode() == 0) {
				DbMcus.setFilteredBigFamily(savedBigFamily);
			} else {
				log.error("Try to load unsupported big family: " + savedBigFamily);
			}
			String key = "Reset";
			getDB().startFiltering(key);		
			getDB().resetFilters(key, DbMcus.getFilteredBigFamily());
			getDB().stopFiltering(key);				
		}
		
		// The database is updated with the lists and maps before the change event fires, so
		// listeners see the loaded state.
		List<PeriphInfo> filteredPeriphs = getDB().buildPeriphsRequest(periphsFiltersMap);
	
		// create ArrayList filteredMcus
		ArrayList<McuInfo> filteredMcus = getDB().getFilteredMcus(requestedSetMin,
																	requestedSetMax,
																	filteredPeriphs);
		
		// populate filtering criterias
		getDB().setFilteredMcus(filteredMcus);
		getDB().setSelectedValues(selectedValuesMap);
		getDB().setRangeFiltersMap(rangeFiltersMap);
		getDB().setPeriphsFiltersMap(periphsFiltersMap);
		getDB().setFilteredPeriphs(filteredPeriphs);
		
		// fire mcus change event to update results
		getDB().fireFilteredMcusChangeFromOutside(periphsFiltersMap);
	}


	/**
	 * Interprets the saved search properties. Only entries whose search name equals <code>searchName</code>
	 * are taken into account; each one fills the map matching its type of search item.
	 * 
	 * @param searchName
	 * @param properties
	 * @param getRangeMax : build the upper bounds of the ranges when true, the lower bounds otherwise
	 * @param periphsFiltersMap
	 * @param selectedValuesMap
	 * @param rangeFiltersMap
	 */
	protected McuInfo createRequestedSet(String searchName, SortedProperties properties, Boolean getRangeMax,
			Map <String, Integer> periphsFiltersMap, 
			Map <String, Set <Object>> selectedValuesMap,
			Map <String, Integer[]> rangeFiltersMap) {
		
		// create a requested set class to store the Mcu minimal set required 
		McuInfo requestedSet = new McuInfo(); 

		// Sliders start at MAX_VALUE for the upper-bound set and MIN_VALUE for the lower-bound set
		// before saved ranges overwrite them.
		if (getRangeMax)
			requestedSet.initSlidersRange(Integer.MAX_VALUE);
		else
			requestedSet.initSlidersRange(Integer.MIN_VALUE);

		String filterCategory = "";
		String filterName = "";
		String search = "";

		if (log.isDebugEnabled()){
			log.debug("Entering getRequestedSet");
		}

		if (properties == null) {
			log.error("properties is null!");
			return requestedSet;
		}

		/*
		 * Iterate through the loaded properties
		 */
		for (Map.Entry<Object, Object> entry : properties.entrySet()) {

			String propertyKey = entry.getKey().toString();
			String propertyValue = entry.getValue().toString();

			search = getMatchingString(propertyKey, patternSelect, null, 1);
			filterCategory = getMatchingString(propertyKey, patternSelect, null, 2);
			filterName = getMatchingString(propertyKey, patternSelect, null, 3);

			// Keys that do not match patternSelect give an empty filter name and are skipped.
			if(filterName.equals(""))
				continue;
			
			// handling checklists property
			if (search.equals(searchName) && filterCategory.equals("Checklist")) 
				
				selectedValuesMap.put(filterName, stringToSet(propertyValue));			
				
			// handling sliders property
			else if (search.equals(searchName) && filterCategory.equals("Range")) {
				
				String minStr = getMatchingString(propertyValue, patternRange, null, 1);
				String maxStr = getMatchingString(propertyValue, patternRange, null, 2);
				/*
				 * Price is saved as a float but filtered as an integer in 1/1000:
				 * a stored value of 1.294 becomes 1294
				 */
				int min = 0;
				int max = 0;
				switch (filterName) {
				case "Price":
					// The cast truncates: 1.2949 gives 1294.
					min = (int) (Double.valueOf(minStr) * 1000.0);
					max = (int) (Double.valueOf(maxStr) * 1000.0);
					break;
				default:
					// Non-numeric saved values throw NumberFormatException and abort the whole
					// load.
					min = Integer.valueOf(minStr);
					max = Integer.valueOf(maxStr);
					break;
				} 
					
					// The return value is ignored, so a rejected range is dropped silently.
					if (!ApiDb.putRangeFilterMap (filterName, min, max, 0, 0, rangeFiltersMap))
					{
					}
				}
			
			// handling peripherals property
			else if (search.equals(searchName) && filterCategory.equals("Periph")) {
				
				String nbOccurStr = getMatchingString(propertyValue, patternPeriph, null, 1);
				periphsFiltersMap.put(filterName, Integer.valueOf(nbOccurStr));
			}
		} // for			
		
		// The request is built only after every property has been read, since the maps are filled
		// in the loop.
		getDB().buildChecklistsRequest(requestedSet, "", selectedValuesMap);
		
		getDB().buildSlidersRequest(getRangeMax, requestedSet, "", rangeFiltersMap);
		
		return requestedSet;
	}
	
	@Override
	protected String getPropertiesFileName () 
	{
		return m_propertiesFileName;
	}

	

}
