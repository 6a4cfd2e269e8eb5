package com.st.microxplorer.mcu;

import com.st.microxplorer.util.LogicalParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 
 * Purpose of this class is to maintain a list of dependency of things that will be needed
 * if the Ip is configured in this mode
 *
 */
public class RefMode {
	
	/**
	 * Fields default to empty strings; group, tabName and condition stay null until set, and
	 * condition is only stored when non-blank.
	 */
	private String name="";
	private String comment="";
	private  String baseMode="";
	private boolean _abstract;
	private String halmode = "";
	private String group = null;
	private String tabName = null;
	private List<BspDependency> listofBspDependency;
	/**
	 * Starts true so the first getParameters or getAllParameters call builds the params cache from
	 * parametersPossibleValues.
	 */
	private boolean durty = true;
	private List<String> params;
	private String condition = null;
	private LogicalParser parser = null;
	private IP ip;
	/**
	 * Linked map so parameter order follows insertion order, which is the order getParameters
	 * returns.
	 */
	private Map<String, List<RefValue> > parametersPossibleValues;
	private HashMap<String, String> parametersCondition = new HashMap<String, String>();
	private HashMap<String, String[]> parametersGroupAndTab = new HashMap<String, String[]>();
	/**
	 * Public and mutable; addConfigs appends without removing duplicates.
	 */
	public List<String> configs = new ArrayList<String>();
	
	public String getName() {
		return name;
	}
	
	public RefMode(String ioName, String comment, String basicMode, boolean abstr, String hal) {
		this(ioName, comment, basicMode, abstr, hal, null, null);
	}
	
	public RefMode(String ioName, String comment, String basicMode, boolean abstr, String hal, String grp) {
		this(ioName, comment, basicMode, abstr, hal, grp, null);
	}
	
	public RefMode(String ioName, String comment, String basicMode, boolean abstr, String hal, String grp, String cond) {
		//Create the class member variable
		listofBspDependency = new ArrayList<BspDependency>();
		
		//Initialize the local variable
		this.name = ioName;
		this.comment = comment;
		this._abstract = abstr;
		this.baseMode = basicMode;

		this.parametersPossibleValues= new LinkedHashMap<String, List<RefValue> >();
		this.halmode = hal;
		this.group = grp;
		// A null or whitespace-only condition leaves condition null, so isInUse treats the mode as
		// always in use.
		if ((cond != null) && (!cond.trim().isEmpty())) {
			this.condition = cond.trim();
		}
	}
	
	public String getComment() {
		return comment;
	}

	public  String getBaseMode() {
		return baseMode;
	}
	
	public String getGroup() {
		return group;
	}
	
	public void setGroup(String grp) {
		this.group = grp;
	}
	
	public void setParamGroupAndTab(String paramName, String group, String tab) {
		String[] vals = new String[] {group, tab};
		parametersGroupAndTab.put(paramName, vals);
	}
	
	public void removeParamGroupAndTab(String paramName) {
		parametersGroupAndTab.remove(paramName);
	}
	
	public String getParamGroup(String paramName) {
		String ret = null;
		String[] vals = parametersGroupAndTab.get(paramName);
		if (vals != null) {
			// Index 0 holds the group and index 1 the tab, as stored by setParamGroupAndTab.
			ret = vals[0];
		}
		return ret;
	}
	
	public String getParamTab(String paramName) {
		String ret = null;
		String[] vals = parametersGroupAndTab.get(paramName);
		if (vals != null) {
			ret = vals[1];
		}
		return ret;
	}	
	
	public String getTabName() {
		return tabName;
	}
	
	public void setTabName(String tab) {
		this.tabName = tab;
	}
	
	
	public boolean isAbstract() {
		return _abstract;
	}
	
	/**
	 *
	 * @param bspIPname Name of the BSP IP
	 * @param bspModeName Name of the BSP Mode in the BSP IP
	 * @return the created BspDependency instance
	 */
	BspDependency addBspDependency(String bspName, String bspComment, String bspIPname, String bspModeName) {
		// Always appends, even when an equal dependency is already in the list, unlike the
		// overload below.
		BspDependency bspDependency;
		bspDependency = new BspDependency(bspName, bspComment, bspIPname, bspModeName);
		listofBspDependency.add(bspDependency);
		return bspDependency;
	}

	void addBspDependency(BspDependency bsp) {
		// Null and already-listed dependencies are ignored.
		if((bsp!=null) && (!listofBspDependency.contains(bsp))) {
			listofBspDependency.add(bsp);
		}
	}

	public Map<String, List<RefValue>> getParametersPossibleValues() {
		// Returns the live map, so callers that change it bypass the durty flag and the params
		// cache.
		return parametersPossibleValues;
	}

	public Map<String, String> getParametersConditions() {
		return parametersCondition;
	}

	public List<BspDependency> getBspDependencies(){return listofBspDependency;}
	
	public List<String> getParameterPossibleValues(String paramName) {
		ArrayList<String> ret = new ArrayList<String>();
		// An unknown parameter yields an empty list, never null.
		if (parametersPossibleValues.containsKey(paramName)) {
			for (RefValue val: parametersPossibleValues.get(paramName)) {
				ret.add(val.getValue());
			}
		}
		return ret;

	}
	
	/**
	 * add a new parameter to the set, or add new value for a given parameter
	 * 
	 * @param paramName the parameter name
	 * @param values the list of possible values linked to the parameter
	 */
	public void addParameterPossibleValue(String paramName,  List<RefValue> values ) {
		// Replaces any existing list for the name and forces the params cache to be rebuilt on the
		// next read.
		durty = true;
		parametersPossibleValues.put(paramName, values );
	}

	public void cleanParameterPossibleValues(String paramName) {
		if (parametersPossibleValues.containsKey(paramName)) {
			// Empties the value list in place, so anyone holding that list sees it empty; the key
			// remains listed as a parameter.
			parametersPossibleValues.get(paramName).clear();
			// Rebuilds the cache directly instead of setting durty.
			params = new ArrayList<String>();
			String[] keys = parametersPossibleValues.keySet().toArray(new String[parametersPossibleValues.size()]);
			params.addAll(Arrays.asList(keys));
		}
	}
	
	public void removeParameterPossibleValues(String paramName) {
		if (parametersPossibleValues.containsKey(paramName)) {
			// Rebuilds params at once so a removed name never appears from a stale cache.
			parametersPossibleValues.remove(paramName);
			params = new ArrayList<String>();
			String[] keys = parametersPossibleValues.keySet().toArray(new String[parametersPossibleValues.size()]);
			params.addAll(Arrays.asList(keys));
		}
	}
	
	/**
	 * Adding the condition associated to a parameter which says if this particular
	 * parameter should be visible depending of the configuration
	 * 
	 * @param paramName the parameter name
	 * @param cond the condition to check to see if the parameter is in use
	 */
	public void addCondition(String paramName, String cond) {
		// Marks the cache stale although conditions do not change the key list.
		durty = true;
		parametersCondition.put(paramName, cond);
	}
	
	/**
	 * Returns the full list of parameter names. This take into account the
	 * condition. The returned list is the list of parameters to show
	 * 
	 * @return the parameter names that are possible in the configuration
	 */
	public List<String> getParameters() {
		return getParameters(this.name);
	}

	/**
	 * Returns the full list of parameter names in a given instance. This take into account the
	 * condition. The returned list is the list of parameters to show
	 *
	 * @param id instance name
	 * @return the parameter names that are possible in the configuration
	 */
	public List<String> getParameters(String id) {
		// Rebuild only when stale; the cache holds all keys, and filtering by condition happens on
		// every call.
		if (durty) {
			params = new ArrayList<String>();
			String[] keys = parametersPossibleValues.keySet().toArray(new String[parametersPossibleValues.size()]);
			params.addAll(Arrays.asList(keys));
			durty=false;
		}
		ArrayList<String> ret = new ArrayList<String>();
		for(String param: params) {
			// Without a parser, or without a condition for the parameter, the parameter is always
			// shown.
			if	 (parser != null &&
				  parametersCondition.containsKey(param) &&
				  !parser.checkCondition(parametersCondition.get(param), ip, id)) {
				continue;
			} else {
				ret.add(param);
			}
		}
		return ret;
	}

	/**
	 * Returns the full list of parameter names irrespective of the condition
	 * 
	 * @return the parameter names that are possible in the configuration
	 */
	
	public List<String> getAllParameters() {
		if (durty) {
			params = new ArrayList<String>();
			String[] keys = parametersPossibleValues.keySet().toArray(new String[parametersPossibleValues.size()]);
			params.addAll(Arrays.asList(keys));
			durty=false;
		}
		// Returns the cached list itself, not a copy.
		return params;
	}
	
	
	public List<String> getConfigs() {
		return configs;
	}
	
	public void addConfigs(List<String> confs) {
		configs.addAll(confs);
	}
	
	public String getHalMode() {
		return halmode;
	}
	
	public void setHalMode(String hal) {
		this.halmode = hal;
	}
	
	public boolean isInUse() {
		// With no condition or no parser the mode counts as in use.
		if (condition != null && parser != null) {
			return parser.checkCondition(condition, ip, null);
		}
		return true;
	}
	
	public void setParser(LogicalParser p) {
		this.parser = p;
	}

	public String getCondition() {
		return condition;
	}
	
	public void setCondition(String c) {
		condition = c;
	}
 
    /**
     * Returns null for an unknown parameter, unlike getParameterPossibleValues.
     */
    List<RefValue> getParameterRefValues(String paramName) {
    	List<RefValue> ret = null;
    	if (parametersPossibleValues.containsKey(paramName)) {
			ret = parametersPossibleValues.get(paramName);
		}
		return ret;
    }

	public void setIp(IP i) {
		this.ip = i;
	}
}
