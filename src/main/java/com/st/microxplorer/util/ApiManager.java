package com.st.microxplorer.util;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.microxplorer.mcu.ThirdPartySw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages the CMSIS APIs load from installed packs
 *
 */
public class ApiManager {

	
	/**
	 * Per-pack record of one registered API; 'used' can only become true while 'selected' is true,
	 * since setUsed ignores calls on an unselected element.
	 */
	private class ApiElement {
		private Api api;
		private String packName;
		private boolean selected;
		private boolean used;
		
		/**
		 * Creates an element that stores the details of an API component instance
		 * @param  Api  api The API object instance
		 * @return void
		 */
		public ApiElement(Api api) {
			selected = false;
			used = false;
			this.api = api;
		}
		
		/**
		 * Gets the API object
		 * @return {@code Api} the API object
		 */
		public Api getApi() {
			return api;
		}
		
		/**
		 * Gets the vendor of the pack containing the API component
		 * @return {@code String}, the pack vendor
		 */
		public String getPackVendor() {
			// Always returns an empty string; the pack vendor is not stored on the element.
			String vendor = "";
			
			return vendor;
		}
		
		/**
		 * Gets the pack version
		 * @return {@code String}, the pack version
		 */
		public String getPackVersion() {
			// Always returns an empty string; the pack version is not stored on the element.
			String version = "";
			
			return version;
		}
		
		/**
		 * Gives information if the API component is selected
		 * @return {@code boolean}, Whether the API is selected
		 */
		public boolean isSelected() {
			return selected;
		}
		
		/**
		 * Gives information if the API component is used (at least one bundle needs it)
		 * @return {@code boolean}, Whether the API is in use
		 */
		public boolean isUsed() {
			return used;
		}
		
		/**
		 * Sets the 'selected' flag of the API
		 * @param  selected {@code boolean},  Whether the API needs to be selected
		 * @return void
		 */
		public void setSelected(final boolean selected) {
			this.selected = selected;
		}
		
		/**
		 * Sets the 'used' flag of the API
		 * @param  isUsed {@code boolean},  Whether the API needs to be used
		 * @return void
		 */
		public void setUsed(final boolean isUsed) {
			//if the API is not selected it cannot be used in any case
			if(selected) {
				// Reached only when selected, so clearing 'selected' afterwards leaves 'used' as
				// it was.
				used = isUsed;
			}
		}
		
		/**
		 * Sets the name of the pack containing this API component
		 * @param  packName {@code String},  the name of the pack
		 * @return void
		 */
		public void setPackName(final String packName) {
			this.packName = packName;
		}
		
		/**
		 * Whether the API has a C header file
		 * @return {@code boolean}, Whether the API has a header file 
		 */
		public boolean hasAnHeaderFile() {
			List<LibraryFile> files = api.getFilesList();
			for (LibraryFile file : files) {
				// Category match is exact and case sensitive, so a category such as "Header" does
				// not count as a header.
				if(file.getCategory().contentEquals("header")) {
					return true;
				}
			}
			return false;
		}
		
		/** 
		 * Checks if the API matches given parameters (class, group and version)
		 * @param cClass {@code String}, API class
		 * @param group  {@code String}, API group
		 * @param capiVersion  {@code String}, API version
		 * @return {@code int}, 0 if matching, a positive value if matching with an older version, -1 if not the same API
		 */
		public int searchApi(final String cClass, final String group, final String capiVersion) {
			// Stays -1 when class or group differ, so a negative result means either another API
			// or an older installed version.
			int n = -1;
			
			//not the same component in any case
			if(api.getCClass().contentEquals(cClass) && api.getGroup().contentEquals(group)) {
				VersionDescriptor versionDescriptor = new VersionDescriptor(api.getCApiVersion());
				VersionDescriptor capiVersionDescriptor = new VersionDescriptor(capiVersion);
				
				// The installed version is compared against the requested one, so a positive n
				// means the installed API is newer than the one asked for.
				n = versionDescriptor.compareTo(capiVersionDescriptor);
				//if same version or upper
				if(n >= 0) {
					//API included only if it includes a C header file
					if(hasAnHeaderFile()) {
						//either the same or newer
						return n;
					} 
				}
			}
			
			// A non-negative n is returned even without a header file, so the header check above
			// does not change the result.
			return n;
		}
		
		/**
		 * Checks if both instances of the API share the API class, group and version properties
		 * @param o {@code ApiElement},
		 * @return {@code boolean} true if the API instances have the same class, group and version
		 */
		public boolean isSameApi(final ApiElement o) {
			// Class, group and version must all match exactly; a different version is a different
			// API here.
			final String cClass, group, capiVersion;
			
			cClass = o.getApi().getCClass();
			group = o.getApi().getGroup();
			capiVersion = o.getApi().getCApiVersion();
			
			//not the same component in any case
			if(getApi().getCClass().contentEquals(cClass) 
					&& getApi().getGroup().contentEquals(group)
					&& getApi().getCApiVersion().contentEquals(capiVersion)) {
				return true;
			}
			return false;
		}
		
	}
	
	/**
	 * The APIs are supposed to be used across all the class instances
	 */
	private static ApiManager apiManager = null;
	
	/**
	 * The list of APIs loaded from the installed packs, the string key is the pack name
	 */
	private Map< String, List< ApiElement> > apis;
	
	/**
	 * The list of APIs return by the IOC export file of the MCU
	 */
	private List<Api> apiFromIoc = new ArrayList<Api>();
	
	/**
	 * Creates a new instance of the API Manager
	 */
	private ApiManager() {
		// Keyed by pack name; a pack key exists only once at least one API with a header file has
		// been registered for it.
		apis = new HashMap< String, List< ApiElement> >();
	}
	
	/**
	 * Returns the unique and only instance of the API Manager
	 */
	public static ApiManager getInstance() {
		// Lazy creation is not synchronized, so two threads calling this first could each build
		// their own instance.
		if(apiManager == null) {
			apiManager = new ApiManager();
		}
		return apiManager;
	}
		
	/**
	 * Sets an API as used
	 * @param  cClass {@code String}, The API class to be set as used
	 * @param  cGroup {@code String}, The API group to be set as used
	 * @return void
	 */
	public void setApiIsUsed(final String cClass, final String cGroup) {
		// Matches on class and group only; with several selected versions, the first one met in
		// map iteration order is marked.
		ApiElement api = getSelectedApi(cClass, cGroup);
		
		//only selected API can be used
		if(api != null) {
			api.setUsed(true);
		}
	}
	
	/**
	 * Sets an API as not used
	 * @param  cClass {@code String}, The API class to be set as used
	 * @param  cGroup {@code String}, The API group to be set as used
	 * @return void
	 */
	public void setApiNotUsed(final String cClass, final String cGroup) {
		ApiElement api = getSelectedApi(cClass, cGroup);
		
		//only selected API can be used
		if(api != null) {
			api.setUsed(false);
		}
	}
	
	/**
	 * Adds a detected API component to the APIs detected when parsing installed packs list
	 * @param  api {@code Api}, The API to add to the APIs manager
	 * @param  packName {@code String}, The pack name where the API is declared
	 * @return {@code boolean} True if the API is added, otherwise false
	 */
	public boolean registerApi(final Api api, final String packName) {
		boolean apiAdded = false;
		
		//check that API does not exist first
		if(!isApiExist(api, packName)) {
			ApiElement apiElement = new ApiElement(api);
			
			//API included only if it includes a C header file
			if(apiElement.hasAnHeaderFile()) {
				apiElement.setPackName(packName);
				
				//is the pack already known?
				if(apis.containsKey(packName)) {
					//add the API to the current pack
					apis.get(packName).add(apiElement);
				} else {
					//add the API to a new pack list
					List<ApiElement> packApi = new ArrayList<ApiElement>();
					packApi.add(apiElement);
					apis.put(packName, packApi);
				}
				apiAdded = true;
			}
		}
		
		return apiAdded;
	}
	
	/**
	 * Removes a detected API component to the APIs detected when parsing installed packs list
	 * @param  api {@code Api}, The API to remove fromAPIs manager
	 * @param  UnloadedPackName {@code String}, The pack name where the API is declared
	 * @return {@code boolean} True if the API is removed, otherwise false
	 */
	public boolean removeApi(final Api api, final String UnloadedPackName) {
		boolean result = false;
		
		
		// Always returns false and removes nothing.
		return result;
	}
	
	/**
	 * Removes all previously loaded APIs
	 * @return void
	 */
	public void clear() {
		// Clears pack APIs only; entries added by setApiFromIoc are kept.
		apis.clear();
	}
	
	/**
	 * Sets an API from the Ioc parsing
	 * @param cClass {@code String}, The API class needed by one MCU component
	 * @param cGroup {@code String}, The API group needed by one MCU component
	 * @param capiVersion {@code String}, The API version needed by one MCU component
	 * @return void
	 */
	public void setApiFromIoc(final String cClass, final String cGroup, final String capiVersion) {
		Api api = new Api(cClass, cGroup);
		api.setCApiVersion(capiVersion);
		// Entries are appended with no duplicate check, and clear() never empties this list.
		apiFromIoc .add(api);
	}

	/**
	 * Checks if a given API exists in the Installed Packs list.
	 * It means : a pack with same class, same group and same version exists in the Installed Packs list
	 * @param commandName {@code String}, the API class to be searched into installed packs
	 * @param instanceName {@code String}, the API group to be searched into installed packs
	 * @param apiVersion {@code String}, the API version to be searched into installed packs
	 * @return boolean true if found, otherwise false
	 */
	public boolean apiExists(String commandName, String instanceName,
			String apiVersion) {
		
		boolean result = false;
		String cClass, group, capiVersion;
		
		// Inputs arrive in normalized form and are converted back to the pack form before
		// comparing with stored APIs.
		cClass = ThirdPartySw.unnormalizePdscString(commandName);
		group = ThirdPartySw.unnormalizePdscString(instanceName);
		capiVersion = apiVersion;
		
		Set<String> keys = apis.keySet();
		
		//because of multiple Core instances, it is possible to have more than one
		//additional API with the same Class name + same Group name but different versions...
		
		//search across active packs
		for(String key : keys) {
			List< ApiElement> apiElements = apis.get(key);
			
			int n = -1;
			
			//search all APIs
			for (ApiElement apiElement : apiElements) {
				//return value is version data:
				//0 when the same versions
				//>0 positive if apiElement has a higher version than the one searched
				//<0 negative if apiElelent has a lower version than the one searched (API should not be used by component )
				n = apiElement.searchApi(cClass, group, capiVersion);
				// Any non-negative result counts as found, so a match with a different version
				// also returns true.
				if(n >= 0) {
					result = true;
					break;
				}
			}
			
			// The first pack with a match ends the search; pack order follows the HashMap and is
			// unspecified.
			if(result) return result;
		}
		
		return result;
	}

	/**
	 * Sets an API as 'selected'
	 * @param cClass {@code String}, The API class to be selected
	 * @param cGroup {@code String}, The API group to be selected
	 * @param capiVersion {@code String}, The API version to be selected
	 * @return void
	 */
	public void selectApi(final String cClass, final String cGroup, final String capiVersion) {
		final String commandName, instanceName;
		
		commandName = ThirdPartySw.unnormalizePdscString(cClass);
		instanceName = ThirdPartySw.unnormalizePdscString(cGroup);
		// getApiElement may return a different version than asked for; that one is the element
		// marked selected.
		ApiElement apiElement = getApiElement(commandName, instanceName, capiVersion);
		if(apiElement != null) {
			apiElement.setSelected(true);
		}
	}

	/**
	 * Gets the list of selected APIs for the project
	 * @return {@code Map<String, List<Api>>}, The map with Api packs containing details of APIs for each pack
	 */
	public Map<String, List<Api>> getListOfApiSelected() {
		// Packs with no selected API get no key, so an empty map means nothing is selected.
		Map<String, List<Api>> listOfApi = new HashMap<String, List<Api>>();
		Set<String> keys = apis.keySet();
		for(String key : keys) {
			List< ApiElement> apiElements = apis.get(key);
			for (ApiElement apiElement : apiElements) {
				if(apiElement.isSelected()) {
					if(listOfApi.get(key) != null) {
						listOfApi.get(key).add(apiElement.getApi());
					} else {
						List<Api> apiSelected = new ArrayList<Api>();
						apiSelected.add(apiElement.getApi());
						listOfApi.put(key, apiSelected);
					}
				}
			}
		}
		return listOfApi;
	}

	/**
	 * Gets the list of used APIs for the project
	 * @return {@code Map<String, List<Api>>}, The map with Api packs containing details of used APIs
	 */
	public Map<String, List<Api>> getListOfApiUsed() {
		Map<String, List<Api>> listOfApi = new HashMap<String, List<Api>>();
		Set<String> keys = apis.keySet();
		for(String key : keys) {
			List< ApiElement> apiElements = apis.get(key);
			for (ApiElement apiElement : apiElements) {
				// isSelected is checked too, because 'used' is not reset when an API is later
				// unselected.
				if(apiElement.isSelected() && apiElement.isUsed()) {
					if(listOfApi.get(key) != null) {
						listOfApi.get(key).add(apiElement.getApi());
					} else {
						List<Api> apiSelected = new ArrayList<Api>();
						apiSelected.add(apiElement.getApi());
						listOfApi.put(key, apiSelected);
					}
				}
			}
		}
		return listOfApi;
	}

	/**
	 * Gets the list of {@code ApiElement} for any selected APIs
	 * @return {@code Map<String, List<ApiElement>>}, the list of {@code ApiElement} for each API
	 */
	private Map<String, List<ApiElement>> getListOfApiElementSelected() {
		Map<String, List<ApiElement>> listOfApi = new HashMap<String, List<ApiElement>>();
		Set<String> keys = apis.keySet();
		for(String key : keys) {
			List< ApiElement> apiElements = apis.get(key);
			for (ApiElement apiElement : apiElements) {
				if(apiElement.isSelected()) {
					if(listOfApi.get(key) != null) {
						listOfApi.get(key).add(apiElement);
					} else {
						List<ApiElement> apiSelected = new ArrayList<ApiElement>();
						apiSelected.add(apiElement);
						listOfApi.put(key, apiSelected);
					}
				}
			}
		}
		return listOfApi;
	}

	/**
	 * Gets the selected API instance matching the given Class and Group
	 * @return {@code ApiElement}, the matching selected API, or {@code null} if none
	 */
	private ApiElement getSelectedApi(final String cClass, final String cGroup) {
		// Builds a filtered copy of every pack on each call, so cost grows with the total number
		// of APIs.
		Map<String, List<ApiElement>> apiSelected = getListOfApiElementSelected();
		boolean apiFound = false;
		ApiElement api = null;
		
		Set<String> keys = apiSelected.keySet();
		for(String key : keys) {
			List<ApiElement> apis = apiSelected.get(key);
			for (ApiElement currentApi : apis) {
				if(currentApi.getApi().getCClass().contentEquals(cClass)
						&& currentApi.getApi().getGroup().contentEquals(cGroup)){
					apiFound = true;
					api = currentApi;
					break;
				}
			}
			if(apiFound) return api;
		}

		return api;
	}

	/** 
	 * Checks if the API is in the internal list
	 * @param  api The API to search in the list
	 * @return {@code boolean},  Whether the API exist in internal list
	 */
	private boolean isApiExist(final Api api, final String packName) {
		// Temporary element used only for comparison; it is never stored.
		ApiElement currentApiElement = new ApiElement(api);
		//is the pack already known?
		if(apis.containsKey(packName)) {
			List<ApiElement> apiElements = apis.get(packName);
			for (ApiElement apiElement : apiElements) {
				if(currentApiElement.isSameApi(apiElement)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gets the API instance matching the given Class, Group and version, or a higher version of it
	 * @return {@code ApiElement}, the matching API, or {@code null} if none
	 */
	private ApiElement getApiElement(final String cClass, final String cGroup, final String capiVersion) {
		ApiElement sameApiElement = null;
		boolean apiFound = false;
		
		Set<String> keys = apis.keySet();
		for(String key : keys) {
			List< ApiElement> apiElements = apis.get(key);
			
			int n = -1;
			
			for (ApiElement apiElement : apiElements) {
				n = apiElement.searchApi(cClass, cGroup, capiVersion);
				//the same API was found: we break here
				//if not and there is a higher version we keep it 
				if( n == 0) {
					sameApiElement = apiElement;
					apiFound = true;
					break;
				}
				//if it is a higher version of API we keep the component
				//if later we find exactly the same API, we will take it
				else if(n > 0) sameApiElement = apiElement;
			}
			
			// An exact match returns at once; otherwise the scan goes on and a positive match from
			// a later pack may overwrite the stored one.
			if(apiFound) return sameApiElement;
		}
		
		return sameApiElement;
	}
	
}
