/*
 * Keeps one lazily created shared registry that pairs each extended filter with its middle panel,
 * in the order they were added. It also holds a shared map of selection values whose keys take the
 * form "filterName.subName". Every public method is static and goes through getInstance, so
 * callers never hold the instance. The key form matches ExtendedFilter.getKeyFromFilter, which
 * lets getFilterMap and resetFilterMap pick out one filter's entries by prefix.
 */
package com.st.microxplorer.mcufinder.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public final class McuExtendedFiltersManager 
{
	static final Logger log = Logger.getLogger(McuExtendedFiltersManager.class.getName());
	
	private static McuExtendedFiltersManager m_instance = null;
	/**
	 * A LinkedHashMap keeps the list methods in insertion order. Adding a filter again replaces
	 * its panel but leaves its position unchanged.
	 */
	private LinkedHashMap<ExtendedFilter, ExtendedMiddlePanel> m_map;
    /**
     * getFiltersMap returns this map itself, so callers that write to it change the shared
     * selection state.
     */
    private Map<String, Set<Object>> extendedFiltersMap;

	private McuExtendedFiltersManager()
	{
		m_map 				= new LinkedHashMap<ExtendedFilter, ExtendedMiddlePanel>();
        extendedFiltersMap  = new LinkedHashMap<String, Set<Object>>();
	}
	
	public static McuExtendedFiltersManager getInstance()
	{
		if ( m_instance==null )
		{
			m_instance= new McuExtendedFiltersManager();
		}
		return m_instance;
	}
	
	public static List<ExtendedFilter> getFilterList()
	{
		// A new list is returned each time, so changing it does not alter the registry.
		return new ArrayList<ExtendedFilter>(getInstance().m_map.keySet());
	}
	
	public static List<ExtendedMiddlePanel> getMiddlePanelList()
	{
		return new ArrayList<ExtendedMiddlePanel>(getInstance().m_map.values());
	}

	public static ExtendedMiddlePanel getMiddlePanelFromFilter(ExtendedFilter filter) {
		return getInstance().m_map.get(filter);
	}

	/**
	 * Reverse lookup by linear scan. Returns the earliest-added filter whose panel equals the
	 * argument, or null when none does.
	 */
	public static ExtendedFilter getFilterFromMiddlePanel(ExtendedMiddlePanel panel)
	{
		for (ExtendedFilter filter : getInstance().m_map.keySet())
		{
			ExtendedMiddlePanel tmpPanel = getInstance().m_map.get(filter);
			if (tmpPanel != null)
				if ( tmpPanel.equals(panel) ) return filter;
		}
		return null;
	}
	
	public static Map<String, Set<Object>> getFiltersMap() 
    {
		return getInstance().extendedFiltersMap;
	}

	/**
	 * The prefix includes the dot: for a filter named "Package", "Package.LQFP" is kept but
	 * "PackageType.X" is not.
	 */
	public static Map<String, Set<Object>> getFilterMap(ExtendedFilter filter) 
	{
	    Map<String, Set<Object>> allFiltersMap = getInstance().extendedFiltersMap;
		String filterName = filter.getName();
		
        Map<String, Set<Object>> filterMap = new LinkedHashMap<String, Set<Object>>();
        for (String key : allFiltersMap.keySet())
        {
            if (key.startsWith(filterName+"."))
            {
                filterMap.put(key, allFiltersMap.get(key));
            }
        }
        return filterMap;
    }

    public static void resetFilterMap(ExtendedFilter filter) 
    {
        Map<String, Set<Object>> allFiltersMap = getInstance().extendedFiltersMap;

        // Log
        log.info("Reset MCU extended filter: "+filter.getName());

        // The keys are gathered into a separate map first, so removing them does not modify the
        // map being iterated.
        Map<String, Set<Object>> filterMap = getFilterMap(filter);
        for (String key : filterMap.keySet())
        {
            allFiltersMap.remove(key);
        }
    }

	public static void add(ExtendedFilter filter, ExtendedMiddlePanel middlePanel)
	{
		log.info("Add MCU extended filter: "+filter.getName());
		getInstance().m_map.put(filter, middlePanel);
	}
    
    /**
     * Clears only the filter–panel pairs; selection values in extendedFiltersMap are kept.
     */
    public static void removeAll() {
		log.debug("Remove all MCU extended filters");
		getInstance().m_map.clear();
	}
    
}
