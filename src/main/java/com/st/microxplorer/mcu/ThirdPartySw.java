/*
 * Models a software component supplied by a pack as a Middleware whose modes the user checks or
 * unchecks, and keeps for each instance its parameter values, checked states, RTE lines,
 * peripherals and code-generation conditions, alongside static registries that all instances
 * share. At generation time getSpecificCodeInput calls addFilesToCodeGenerator, which walks the
 * active modes and their enabled parameters, matches them against reference components and fills
 * the static file and template maps. It then merges RTE data, template inputs and application
 * inputs into the returned list. saveConfigV3 and loadConfigV3 store and restore the parameter map
 * and checked flags through Properties keys that start with the instance name. The two migrate
 * overloads copy mode and parameter state from another instance or from such Properties.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.codegenerator.CodeInput;
import com.st.microxplorer.codegenerator.Config;
import com.st.microxplorer.codegenerator.IFCondition;
import com.st.microxplorer.codegenerator.LibMethod;
import com.st.microxplorer.codegenerator.MwFile;
import com.st.microxplorer.codegenerator.RefComponent;
import com.st.microxplorer.codegenerator.RefConfigFile;
import com.st.microxplorer.codegenerator.SWIPConfigManager;
import com.st.microxplorer.codegenerator.SubComponent;
import com.st.microxplorer.codegenerator.Variable;
import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.ApiManager;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ThirdPartySw extends Middleware implements Serializable {

	private static final long				serialVersionUID					= 1L;
	private String							vendor								= "";
	private String							packVersion							= "";
	private String							mwName								= "";
	private String							description							= "";
	private String							license								= "";
	private boolean							populated							= false;
	private String							diagnostic							= "";
	private String							thirdPartyRepoPath					= "";
	private boolean							compatible							= true;
	private List<String>					peripherals							= new ArrayList<String>();
	private List<String>					supportedCores						= new ArrayList<String>();
	private SwPackDescription				cmpDescription;

	/**
	 * Static registry keyed by instance name, then by a vendor/bundle/class/group key, then by
	 * file category, then by a "class:group[:sub[:variant]]" key, ending in file lists.
	 * addThirdPartyRefComponent fills it, and addFilesToCodeGenerator empties one instance's entry
	 * before refilling it.
	 */
	private static Map<String, Map<String, Map<String, Map<String, List<String>>>>>	thirdPartyComponentList	= new HashMap<String, Map<String, Map<String, Map<String, List<String>>>>>();
	/**
	 * Static map from instance name to file category to template files; computeTemplateCodeInput
	 * turns only the "header" and "source" lists into code inputs.
	 */
	private static Map<String, Map<String, List<String>>>									thirdPartyTemplateList	= new HashMap<String, Map<String, List<String>>>();
	private static CodeInput														rteCodeInput			= null;
	private List<String>															semaphores				= new ArrayList<String>();
	private List<String>															conditions				= new ArrayList<String>();

	/**
	 * Parameter name to value string, saved as "name:value;" pairs. setChecked re-applies matching
	 * entries, and updateMode records here the first value seen for each hidden parameter.
	 */
	private Map<String, String>													parameterValueMap		= new HashMap<String, String>();
	/**
	 * Mode name to the strings "true" or "false" rather than booleans, which is why readers
	 * compare with contentEquals or contains.
	 */
	private Map<String, String>													checkedMap				= new HashMap<String, String>();
	/**
	 * Static map from instance name to that instance's rteMap, filled by the constructor.
	 */
	private static Map<String, Map<String, List<String>>>							rteComponentMap			= new HashMap<String, Map<String, List<String>>>();
	private HashMap<String, List<String>>										rteMap					= new HashMap<String, List<String>>();
	/**
	 * Static map from instance name to its bundle names; it is emptied only by clearRessources, so
	 * entries outlive a single load.
	 */
	private static LinkedHashMap<String, List<String>>								packNameByVendor		= new LinkedHashMap<String, List<String>>();

	private List<String>					packMigrationList	= new ArrayList<>();
	private boolean							isMigrable			= false;
	/**
	 * Messages that migrate appends to the target instance; resultMigrationResult empties it.
	 */
	private final List<String>				migrationResult		= new ArrayList<>();
    /**
     * Copy of the Properties most recently passed to loadConfigV3.
     */
    private final Properties				savedProperties			= new Properties();
    private boolean							hasAnApplicativeComponent=false;
	private ApiManager						apiManager=null;

	
	/**
	 * Builds the name and instance id as "vendor.name.version", so ("V", "Pack", "1.2.0") gives
	 * "V.Pack.1.2.0", which parseThirdPartyName splits back into its three parts. rteMap is
	 * registered in the static rteComponentMap under that name.
	 */
	public ThirdPartySw(String vendor, String name, String version) {
		super(vendor+"."+name+"."+version, vendor+"."+name+"."+version, version);
		this.vendor		= vendor;
		this.packName	= name;
		this.packVersion	= version;
		this.isSpecificCodeInput = false;
		this.mcu			= MxSystem.getMxMcu();
		this.rteComponentMap.put(this.name, rteMap);
		this.apiManager=ApiManager.getInstance();
	}
	
	public void setMigrationState(MigrationState newState) {
		migrationState = newState;
	}

	public MigrationState getMigrationState() {
		return migrationState;
	}

	public List<String> getMigrationResult() {
		return migrationResult;
	}

	public void addMigrationResult(String result) {
		migrationResult.add(result);
	}

	public void addAllMigrationResult(List<String> results) {
		migrationResult.addAll(results);
	}

	public void resultMigrationResult() {
		migrationResult.clear();
	}

	public void setIsMigrable(boolean isMigrable) {
		this.isMigrable = isMigrable;
	}

	public List<String> getSupportedCores() {
		return supportedCores;
	}

	public boolean hasAnApplicativeComponent() {
		return hasAnApplicativeComponent;
	}

	public void setHasAnApplicativeComponent() {
		this.hasAnApplicativeComponent = true;
	}
		
	public List<String> getPackMigrationList() {
		return packMigrationList;
	}

	public boolean isMigrable() {
		return isMigrable;
	}

	/**
	 * Copies this instance's active modes onto otherSw: for each mode, otherSw must have a mode
	 * with the same internal name and, if that is a father mode, a same-named submode. Matching
	 * modes are made visible and activated without firing events and marked checked, then each
	 * parameter of this ref mode is both recorded as otherSw's original value and applied without
	 * firing. A failure adds a message to otherSw and makes the result false, but the loop goes
	 * on, so every problem is reported in one pass.
	 */
	public boolean migrate(ThirdPartySw otherSw) {
		boolean result = true;
		List<Mode> modeSet = this.getModesSet();
		for(Mode mode : modeSet) {
			String modeName = mode.getInternalName();
			Mode currentMode = otherSw.getMode(modeName);
			if(currentMode != null) {
				if( currentMode.isFatherMode()) {
						Mode mode1 = currentMode.getSubMode(modeName);
						if(mode1 != null) {
							mode1.setModeVisible(true);
							currentMode.setModeVisible(true);
							mode1.setModeNoFire();
							currentMode.setModeNoFire();
						} else {
							otherSw.addMigrationResult("Invalid Mode : " + modeName);
							result = false;
						}
				} else {
					currentMode.setModeVisible(true);
					currentMode.setModeNoFire();
				}
				otherSw.setChecked(modeName, true);
			
				RefMode refMode = this.getRefMode(modeName);
				RefMode currentRefMode = otherSw.getRefMode(modeName);
				if(currentRefMode != null) {
					List<String> paramNames = refMode.getAllParameters();
					for(String paramName : paramNames) {
						String value = getParameterValue(this.getRefParameter(paramName));
						// A value is copied only when otherSw defines the parameter and this
						// instance has a non-null value for it; anything else counts as a
						// migration error.
						if(otherSw.getRefParameter(paramName) != null && value != null) {
							otherSw.initOriginalParameterValueMap(paramName, value);
							otherSw.setParameterValueNoFire(paramName, value);
						} else {
							otherSw.addMigrationResult("Invalid RefParameter : " + paramName + " with value : " + value);
							result = false;

						}
					}					
				} else {
					otherSw.addMigrationResult("Invalid RefMode : " + modeName);
					result = false;
				}
			} else {
				otherSw.addMigrationResult("Invalid Mode : " + modeName);
				result = false;
			}
		}
		
		// BSP Dependecy 
		if(result) {
			// The BSP dependency is carried over only after every mode and parameter migrated, so
			// a partial migration never reaches this step.
			if(otherSw.setBspDependency(this.getBspConfig()) == false) {
				otherSw.addMigrationResult("Invalid BSP Dependency : ");
				result = false;
			}
		}
		return result;
	}

	/**
	 * Loads stored parameters and checked flags through loadConfigV3, then activates without
	 * firing every mode that has a checkedMap entry, whether that entry is "true" or "false".
	 */
	public boolean migrate(Properties confProperties) {
		boolean result = false;
		// Load Parameter
		this.loadConfigV3(confProperties, this.getMcu());
		
		// Load Check modes
		Set<String> keys = checkedMap.keySet();
		for(String key : keys) {
			Mode mode =this.getMode(key);
			if(mode != null) {
				String userName = mode.getName();
				if(mode.isFatherMode()) {
					// For a father mode the submode is looked up by the mode's display name,
					// whereas migrate(ThirdPartySw) uses the internal name.
					Mode mode1 = mode.getSubMode(userName);
					if(mode1 != null) {
						mode1.setModeVisible(true);
						mode1.setModeNoFire();
						mode.setModeVisible(true);
						mode.setModeNoFire();
					}
				}else {
					mode.setModeVisible(true);
					mode.setModeNoFire();
				}
			}
		}
		
		return result;
	}
	
	public void setPackMigrationList(List<String> packMigrationList) {
		this.packMigrationList=packMigrationList;
	}

	public void setSupportedCores(List<String> supportedCores) {
		this.supportedCores = supportedCores;
	}

	/**
	 * An empty supportedCores list accepts every core. Otherwise the given core name must contain
	 * one of the entries as a substring, so "Core1A" matches the entry "Core1".
	 */
	public boolean isSupportedCore(String core) {
		boolean result = false;
		if(this.supportedCores.isEmpty()) {
			return true;
		}
		for(String myCore : this.supportedCores) {
			if(core.contains(myCore)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * The list of supported cores drives two behaviours. When the MCU family string contains the
	 * family tested below, contexts are only checked: the result is false, with an error logged,
	 * if no context in any split runs on a supported core. For other families every context whose
	 * core matches no supported core is removed from its split, and the result stays true. With an
	 * empty list nothing is checked or removed.
	 */
	public boolean  updateContext() {
		boolean result = true;
		
		ContextAllowed contextAllowed = getContextAllowed();
		if(MxSystem.getMxMcu().getFamily().contains("STM32MP1") && !supportedCores.isEmpty()) {
			boolean verifiedCore = false;
			contextAllowed.getActiveSplit();
			List<ContextAllowed.ContextSplit> contextSplits = contextAllowed.getSplits();
			for(ContextAllowed.ContextSplit contextSplit : contextSplits) {
				for(Context context : contextSplit.getContexts()) {
					for(String core : supportedCores) {
						if(context.mCore.contains(core)) {
							verifiedCore = true;
							break;
						}
					}
				}
			}
			if(!verifiedCore) {
				result = false;
				log.error("Core not found : ");
			}
		} else {
			if(!supportedCores.isEmpty()) {
				boolean verifiedCode = false;
				contextAllowed.getActiveSplit();
				List<ContextAllowed.ContextSplit> contextSplits = contextAllowed.getSplits();
				for(ContextAllowed.ContextSplit contextSplit : contextSplits) {
					// Unsupported contexts of the split are gathered first and removed once the
					// scan of that split ends.
					List<Context> contextNotSupported = new ArrayList<Context>();
					for(Context context : contextSplit.getContexts()) {
						verifiedCode = false;
						for(String core : supportedCores) {
							if(context.mCore.contains(core)) {
								verifiedCode = true;
								break;
							}
						}
						if(verifiedCode == false) {
							contextNotSupported.add(context);
						}
					}
					if(!contextNotSupported.isEmpty()) {
						for(Context context : contextNotSupported) {
							contextSplit.removeContext(context);
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Empties only packNameByVendor; the other static maps keep their contents.
	 */
	public static void clearRessources() {
		packNameByVendor.clear();
	}

	@Override
	public String getMwName() {
		return mwName;
	}
	
	/**
	 * A non-empty module name registered under this instance name in moduleNames takes precedence
	 * over mwName, which addVendorClass derives.
	 */
	@Override
	public String getModuleName() {
		if(moduleNames.get(getName())!= null && !moduleNames.get(getName()).isEmpty()) {
			return moduleNames.get(getName());
		} else {
			return this.getMwName();
		}
	}
	/**
	 * Merges bundle names into the static packNameByVendor under this instance name, skipping
	 * duplicates. On the first call the passed list object itself is stored, so later merges for
	 * this name add to that same list.
	 */
	public void addMwName(List<String> bundle) {
		String key = this.name;
		if(packNameByVendor.containsKey(key)) {
			List<String> mwNames = packNameByVendor.get(key);
			for(String s : bundle) {
				if(!mwNames.contains(s)) {
					mwNames.add(s);
				}
			}
		} else {
			packNameByVendor.put(key, bundle);
		}
	}

	/**
	 * Unregistered instances use packName. Otherwise the bundle name is used, prefixed with
	 * packName and "_" when another registered pack lists the same bundle: with packName "Pack"
	 * and bundle "Net" also listed by another pack the result is "Pack_Net", otherwise it is
	 * "Net". The comparison runs once per entry of this pack's own bundle list, so an empty own
	 * list never finds a clash.
	 */
	public String getOutputFolderName(String bundleToSearch) {
		String mwName = "";
		boolean bundleFound = false;
		
		if(!packNameByVendor.containsKey(this.name)) {
			mwName = this.packName;
		} else {
			 List<String> allBundle = packNameByVendor.get(this.name);
			Set<String> keys = packNameByVendor.keySet();
			List<String> packs = new ArrayList<String>();
			packs.addAll(keys);
			if(packs.contains(this.name)) {
				packs.remove(this.name);
			}
			
			for(String key : packs) {
				List<String> bundles = packNameByVendor.get(key);
				for(String s : allBundle) {
					if(bundles.contains(bundleToSearch)) {
						bundleFound = true;
						break;
					}
				}
			}
			if(bundleFound == true) {
				mwName = this.packName + "_" +  bundleToSearch;
			} else {
				mwName = bundleToSearch;			
			}
		}
		return mwName;
	}
	
	/**
	 * Takes the text before the first "Cc" as mwName, e.g. "NetCcDriverJjCore" gives "Net". It
	 * does so only while mwName is still empty and only when that text does not contain
	 * "Application". A key ending in "Cc" splits into a single part and is ignored.
	 */
	public void addVendorClass(String key, String vendor) {
		
		if(key.contains("Cc")) {
			String[] s = key.split("Cc");
			if(s.length > 1) {
				String tmp = s[0];
				if( !tmp.contains("Application")  && this.mwName.isEmpty()) {
					this.mwName = tmp;
				}
			}
		}	
	}
	
	/**
	 * True when there are several ref config files, or a single one whose template is null or is
	 * not the RTE_Components.ftl template; no config files means false.
	 */
	public boolean hasTemplate(){
		boolean hasTemplate = false;
		if(!listOfRefConfigFiles.isEmpty()) {
			if(listOfRefConfigFiles.size() == 1) {
				if(listOfRefConfigFiles.get(0).getTemplate() == null || !listOfRefConfigFiles.get(0).getTemplate().contains("RTE_Components.ftl")) {
					hasTemplate = true;
				}
			} else {
				hasTemplate = true;
			}
		}
		return hasTemplate;
	}
	
	public boolean hasComponentChecked() {
		boolean bRes = false;
		Set<String> keys = checkedMap.keySet();
		for(String key : keys) {
			if(checkedMap.get(key).contentEquals("true")) {
				bRes = true;
				break;
			}
		}
		return bRes;
	}
	
	/**
	 * Scans every ref config's conditions in order and returns the lib methods of the first
	 * condition that evaluates true and has a non-empty list. True conditions with empty lists are
	 * passed over, and when none qualifies the result is empty.
	 */
	public List<LibMethod> getLibMethod(){
		List<LibMethod> libMethods = new ArrayList<LibMethod>();
		for(Config config : listOfRefConfigs) {
			if(config.getConditions() != null 
					&& !config.getConditions().isEmpty()) {
				List<IFCondition> ifConditionList = config.getConditions();
				for(IFCondition ifCondition : ifConditionList) {
					String expression = ifCondition.getExpression();
					if(parser.checkCondition(expression, this, null)) {
						if(!ifCondition.getLibMethods().isEmpty()) {
							libMethods.addAll(ifCondition.getLibMethods());
							return libMethods;
						}
					}
				}
			}
		}
		return libMethods;
	}
	
	public boolean hasBspDependency() {
		if(listOfRefBspComponents != null) {
			return !listOfRefBspComponents.isEmpty();
		}
		return false;
	}
	    
	/**
	 * A mode with no checkedMap entry reads as unchecked with no side effect. Otherwise each query
	 * also pushes the checked state to the API manager through testAndSetApi.
	 */
	public boolean isChecked(String modeName) {
		boolean checked = false;
		if(checkedMap.containsKey(modeName)) {
			checked = checkedMap.get(modeName).contentEquals("true");
			testAndSetApi(modeName,checked);

		}
		return checked;
	}
	
	/**
	 * A mode name "XJjY" is rewritten to "YCcX" so it matches stored parameter keys. When
	 * checking, every stored value whose key contains that form is re-applied without firing
	 * events, and a failed set is logged rather than stopping the loop. The applicative flag and
	 * API usage are refreshed last, because both read the checkedMap entry written at the start.
	 */
	public void setChecked(String modeName, boolean checked) {
		String checked1 = "false";
		if(checked) {
			checked1 = "true";
		}
		checkedMap.put(modeName, checked1);
		String[] tmp = modeName.split("Jj");
		String newModeName = "";
		if(tmp.length>1) {
			newModeName = tmp[1] + "Cc" + tmp[0];
		} else {
			newModeName = modeName;
		}
		if(checked && !parameterValueMap.isEmpty()) {
			Set<String> keys = parameterValueMap.keySet();
			for(String s : keys) {
				if(s.contains(newModeName)) {
					boolean result = this.setParameterValueNoFire(s, parameterValueMap.get(s));
					if(result == false) {
						log.error("Canot set RefParameter : " + s);
					}
				}
			}
		}
		testAndSetHasAnApplicativeComponent(modeName, checked);
		testAndSetApi(modeName,checked);
	}
	
	public boolean  isGenerated() {
		 List<Mode> modes = getModesSet();
		 return !modes.isEmpty();
	}
	
	public void setIncompatible() {
		compatible = false;
	}

	public void setCompatible() {
		compatible = true;
	}

	public boolean isCompatible() {
		return compatible;
	}
	
	/**
	 * Keeps insertion order and ignores duplicates.
	 */
	public void addSemaphore(String sem) {
		if(!semaphores.contains(sem)) {
			semaphores.add(sem);
		} 
	}
	
	public void addSemaphore(List<String> semaphores) {
		for(String semaphore : semaphores) {
			addSemaphore(semaphore);
		}
	}
	
	/**
	 * Registers each collected name with a SemaphoreTrue in the MCU's parser; resetSemaphore
	 * removes the same names by name.
	 */
	public void setSemaphore() {
		LogicalParser parser = mcu.getParser();
		for(String sem : semaphores) {
			String semaphoreName = sem;
			SemaphoreTrue semaphoreTrue = new SemaphoreTrue(semaphoreName);
			parser.addSemaphore(semaphoreName,semaphoreTrue);
		}
	}
	
	public void resetSemaphore() {
		LogicalParser parser = mcu.getParser();
		for(String sem : semaphores) {
			parser.removeSemaphore(sem);
		}
	}
	
	public List<String> getSemaphores(){
		return semaphores;
	}

	/**
	 * An instance with no active modes always reports ready, whatever readyForCodeGeneration
	 * holds.
	 */
	@Override
	public boolean isReadyForCodeGeneration () {
		if (getModesSet().isEmpty()) return true;
		return readyForCodeGeneration;
	}

	public void addConditions(String condition) {
		if(!conditions.contains(condition)) {
			conditions.add(condition);
		}
	}

	public void addConditions(List<String> conditions) {
		for(String condition : conditions) {
			addConditions(condition);
		}
	}

	/**
	 * The condition is deduplicated, but the diagnostic is always appended with ";": starting from
	 * "", adding "a" then "b" gives "a;b".
	 */
	public void addConditions(String condition, String diagnostic) {
		if(!conditions.contains(condition)) {
			conditions.add(condition);
		}
		if(this.diagnostic.isEmpty()) {
			this.diagnostic = diagnostic;
		} else {
			this.diagnostic = this.diagnostic +";" + diagnostic;
		}
	}

	public void setDiagnostic(String diagnostic) {
		this.diagnostic = diagnostic;
	}
	
	public String getDiagnostic() {
		return diagnostic;
	}

	/**
	 * Every stored condition must evaluate true in the MCU's parser; evaluation stops at the first
	 * false, and an empty list counts as satisfied.
	 */
	public boolean checkCondition() {
		boolean result = true;
		LogicalParser parser = mcu.getParser();
		if(!conditions.isEmpty()) {
			for(String condition : conditions) {
				result = parser.checkCondition(condition,this,null);
				if(result == false) {
					break;
				}
			}
		} else {
			return true;
		}
		return result;
	}
	
	public void clear() {
		parameterValueMap.clear();
	}
	
	/**
	 * Only the first value recorded for a name is kept; the return value tells whether this call
	 * stored it.
	 */
	public boolean initOriginalParameterValueMap(String paramName, String value) {
		boolean result = false;
		if(!parameterValueMap.containsKey(paramName)) {
			parameterValueMap.put(paramName, value);
			result = true;
		}
		return result;
	}

	/**
	 * For each parameter of the mode's ref mode, a hidden parameter's current value is remembered
	 * once in parameterValueMap. Enabling restores that remembered value; disabling writes
	 * "disable" for list types and "false" otherwise. Visible parameters are rewritten with their
	 * current value. For example, a hidden boolean holding "true" is stored as "true" and set to
	 * "false" on disable, then set back to "true" on enable. The result is true only if at least
	 * one hidden parameter had a non-null value.
	 */
	public boolean updateMode(Mode mode,boolean state,boolean fire) {
		boolean bRes = false;
		boolean found = false;
		String 	modeName = mode.getInternalName();
		RefMode refMode = this.getRefMode(modeName);
		List<String> paramNames = refMode.getAllParameters();
		for(String paramName :paramNames) {
			RefParameter refParam = this.getRefParameter(paramName);
			if(refParam==null) continue;
			String type = refParam.getType();
			String value = getParameterValue(refParam);	
			if(refParam.isVisible() == false) {
				if(!parameterValueMap.containsKey(paramName)) {
					parameterValueMap.put(paramName, value);
				}
				// A null current value is still recorded under its name, so later calls treat it
				// as seen and keep skipping it.
				if(value == null) continue;
				found = true;
				if(state) {
					value = parameterValueMap.get(paramName);
				} else {
					if(type.contains("list")) {
						value = "disable";
					} else {
						value = "false";
					}
				}
				if(fire) {
					this.setParameterValue(paramName, value);
				} else {
					this.setParameterValueNoFire(paramName, value);
				}
			} else {
				if(fire) {
					this.setParameterValue(paramName, value);
				} else {
					this.setParameterValueNoFire(paramName, value);					
				}
			}
		}
		if(found) {
			bRes = true;
		}
		return bRes;
	}
	
	@Override
	public void removeParameterValues() {
		List<Mode> mwModes  = this.getModesSet();
		
		for(Mode mode : mwModes) {
			String modeName = mode.getInternalName();
			RefMode refMode = this.getRefMode(modeName);
			List<String> paramNames = refMode.getAllParameters();
			for(String paramName : paramNames) {
				RefParameter refParam = this.getRefParameter(paramName);
				if (refParam.isVisible() == true) {
					if (currentParameterValues.containsKey(refParam.getName())) {
						currentParameterValues.remove(refParam.getName());
					}
				}
			}
		}
	}

	/**
	 * @return list of condition for code generation
	 */
	public List<String> getConditions() {
		return this.conditions;
	}

	/**
	 * Clear the peripheral list.
	 */
	public void clearPeripherals() {
		peripherals.clear();
	}

	/**
	 * @return list of peripherals on which this SW IP depends
	 */
	public List<String> getPeripherals() {
		return peripherals;
	}

	/**
	 * Set peripheral list on which this IP depends
	 *
	 * @param peripherals
	 *            is the list of peripherals on which this IP depends.
	 */	
	public void setPeripherals(List<String> peripherals) {
		// Merges rather than replaces: existing entries stay, and each incoming name is normalized
		// first, so ["usart", "UART", "eth"] adds only "UART" and "ETH".
		String ipNameNormalized = "";
		for(String periph : peripherals) {
			ipNameNormalized = normalizeIpNames(periph);
			if(!this.peripherals.contains(ipNameNormalized)) {
				this.peripherals.add(ipNameNormalized);
			}
		}
	}

	public void addPeripheral(String peripheral) {
		String ipNameNormalized = "";
		ipNameNormalized = normalizeIpNames(peripheral);
		if(!peripherals.contains(ipNameNormalized)) {
			this.peripherals.add(ipNameNormalized);
		}
	}

	/**
	 * Names are normalized before removal, so passing "usart" removes the stored "UART".
	 */
	public void removePeripherals(List<String> peripherals) {
		String ipNameNormalized = "";
		for(String periph : peripherals) {
			ipNameNormalized = normalizeIpNames(periph);
			if(this.peripherals.contains(ipNameNormalized)) {
				this.peripherals.remove(ipNameNormalized);
			}
		}
	}

	@Override
	protected void onModeChange(String mode) {
		// Sends instanceName as the old value and the mode as the new value of the
		// service-or-middleware change event.
		mcuChangeSupport.firePropertyChange("EventMcuChangeServiceOrMiddleware",instanceName,mode);
	}
/*************************  ThirdParty implements *************************/

	@Override
	public void setDbPath(String dbPath) {
		// Keeps its own copy so getDbPath returns this path rather than the inherited one.
		thirdPartyRepoPath = dbPath;
		super.setDbPath(dbPath);
	}
	
	@Override
	public String getDbPath() {
		return thirdPartyRepoPath;
	}
	
	public boolean isPopulated() {
		return populated;
	}
	
	public void setPopulated(boolean populated) {
		this.populated = populated;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getLicense() {
		return license;
	}
	
	public void setLicense(String license) {
		this.license   = license;
	}

	/**
	 * Replaces the shared "RTEdatas" list with an empty one, which clears RTE lines for every
	 * instance; the shared code input object itself is kept.
	 */
	public static void clearRteCodeInput() {
		List<String> rteValue = new ArrayList<String>();
		if(rteCodeInput != null) {
			rteCodeInput.addData("RTEdatas", rteValue);
		}
	}
	
	/**
	 * A non-empty list replaces the mode's entry and is stored as the same list object that was
	 * passed in.
	 */
	public void setRteComponents(String modeName,List<String> rteComponents) {
		if(!rteComponents.isEmpty()) {
			rteMap.put(modeName,rteComponents);
		} else if(rteComponentMap.containsKey(modeName)) {
			rteMap.remove(modeName);
		}
	}

	public void clearRteComponents() {
		rteMap.clear();
	}

	/**
	 * Empties the mode's list but keeps its key, so the mode still counts as present for
	 * addRteComponents.
	 */
	public void clearRteComponents(String modeName) {
		if(rteMap.containsKey(modeName)) {
			rteMap.get(modeName).clear();
		}
	}

	/**
	 * True only when some mode is both checked and has at least one RTE line.
	 */
	public boolean hasValidCodeInput() {
		boolean bRes = false;
		Set<String> keys = checkedMap.keySet();
		for(String key : keys) {
			if(checkedMap.get(key).contains("true") && rteMap.get(key) != null && !rteMap.get(key).isEmpty()) {
				bRes = true;
				break;
			}
		}
		return bRes;
	}

	/**
	 * A new mode receives the list through setRteComponents. For an existing mode missing lines
	 * are appended, and the result turns false if any line was already present, though the other
	 * lines are still added.
	 */
	public boolean addRteComponents(String modeName,List<String> rteComponents) {
		boolean bRes = true;
		if(!rteMap.containsKey(modeName)) {
			this.setRteComponents(modeName,rteComponents);
		} else {
			List<String> currentRteComponent = rteMap.get(modeName);
			for(String s : rteComponents) {
				if(!currentRteComponent.contains(s)) {
					currentRteComponent.add(s);
				} else {
					bRes = false;
				}
			}
		}
		return bRes;
	}

	/**
	 * Removes the lines from the mode's list and also from the shared "RTEdatas" list, so the
	 * removal shows in generated RTE output without rebuilding it.
	 */
	public void removeRteComponents(String modeName,List<String> rteComponents) {
		
		if(rteMap.containsKey(modeName)) {
			List<String> currentRteComponent = rteMap.get(modeName);
			for(String s : rteComponents) {
				if(currentRteComponent.contains(s)) {
					currentRteComponent.remove(s);
				} 
			}
			this.setRteComponents(modeName, currentRteComponent);
		}
		 
		// the RTE code input only exists once code has been generated
		if(rteCodeInput != null) {
			List<String> values = (List<String>) rteCodeInput.getComponents().get("RTEdatas");
			for(String value : rteComponents) {
				if(values.contains(value)) {
					values.remove(value);
				}
			}
			rteCodeInput.addData("RTEdatas", values);
		}
	}
	
	/**
	 * Returns a copy, so callers can change it without touching rteMap.
	 */
	public List<String> getRteComponents(String modeName) {
		List<String> rteCmp = new ArrayList<String>();
		if(rteMap.containsKey(modeName)) {
			rteCmp.addAll(rteMap.get(modeName));
		}
		return rteCmp;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Empty values are left out of the map instead of being stored as "".
	 */
	static private void putInMap(String key, String value, Map<String,String> map ) {
		if(!value.isEmpty()) {
			map.put(key, value);
		}
	}

	/**
	 * Walks all modes, not only active ones, and maps each mode that has a description to its
	 * non-empty vendor, class, bundle and group. Modes without a description are omitted, and
	 * cmpDescription must already be set.
	 */
	public Map<String,HashMap<String,String>> getCmpDescription() {
		Map<String,HashMap<String,String>> map = new HashMap<String,HashMap<String,String>>();
		List<Mode> modes = this.getModes();
		for( Mode mode : modes) {
			String modeName = mode.getName();
			SwPackModeDescription modeDescription = cmpDescription.getModeDescription(modeName);
			if(modeDescription != null) {
				HashMap<String,String> modeMap = new HashMap<String,String>();
				putInMap("vendor", modeDescription.getVendor(), modeMap);
				putInMap("class", modeDescription.getPdscClass(), modeMap);
				putInMap("bundle", modeDescription.getBundle(), modeMap);
				putInMap("group", modeDescription.getGroup(), modeMap);
				map.put(modeName, modeMap);
			}
		}
		return map;
	}
	
	public SwPackDescription getSwPackDescription() {
		return cmpDescription;
	}
	
	public void setCmpDescription(SwPackDescription cmpDescription) {
		this.cmpDescription = cmpDescription;
	}

	public String getVendor() {
		return vendor;
	}
	
	public String getPackName() {
		return packName;
	}
	
	public String getPackVersion() {
		return packVersion;
	}

	public String getPackVendor() {
		return vendor;
	}
	@Override
	public String getUserName() {
		// Rebuilds the same "vendor.pack.version" string the constructor uses as the id.
		return vendor+"."+packName+"."+packVersion;
	}
	
	/**
	 * Clears current, unchecked and forced parameter values and the ref parameter cache. A change
	 * event is fired only when the fire flag is set.
	 */
	public void clean() {
		currentParameterValues.clear();
		ipParametersWithoutCheck.clear();
		forcedValue.clear();
		clearRefParameterCache();
		if(fire==true) {
			mcuChangeSupport.firePropertyChange("EventMcuSetIPParameter",instanceName,"Never Mind");
		}
	}

	@Override
	public void saveConfigV3(Properties confSettings) {
		String key="";
		String modeName = "";
		
		if(currentParameterValues.size()>0) {
			super.saveConfigV3(confSettings);
		}
		//value for all parameter , check and parameter
		if(!parameterValueMap.isEmpty()) {
			String swParameter = "";
			Set<String> keys = parameterValueMap.keySet();
			for(String paramKey : keys) {
				if(parameterValueMap.get(paramKey) != null ) { // keep parameter with empty value for conditional dependance
					swParameter = swParameter + paramKey + ":" + parameterValueMap.get(paramKey)+";";
				}
			}
			confSettings.setProperty(name+"_"+"SwParameter",swParameter);
		}
		
		List<Mode> modes = this.getModes();
		for(Mode mode : modes) {
			modeName = mode.getName();
			key = name+"."+modeName;
			if(checkedMap.containsKey(modeName)) {
				confSettings.setProperty(key+"_"+"Checked", checkedMap.get(modeName));
			}
		}
	}
	
	@Override
	public void loadConfigV3(Properties confSettings, Mcu loadedMcu) {
		String s = "";
		super.loadConfigV3(confSettings, mcu);
 
		List<Mode> modes = getModes();
		clearRteCodeInput();

		String swParameter = confSettings.getProperty(name+"_"+"SwParameter","");
		String[] parametersValue = swParameter.split(";");
		for(int i = 0; i < parametersValue.length; i++) {
			String parameterValue = parametersValue[i];
			if(parameterValue.contains(":")) {
				// The -1 limit keeps a trailing empty value, so "b:" yields ["b", ""] and stores
				// "" instead of failing on a missing second element.
				String[] map = parameterValue.split(":", -1);
				parameterValueMap.put(map[0],map[1]);
			}
		} 
		
		if(parameterValueMap.isEmpty() == false) {
			Set<String> keys = parameterValueMap.keySet();
			for(String s1 : keys) {
				this.setParameterValueNoFire(s1, parameterValueMap.get(s1));
			}
		}
		for(Mode mode : modes) {
			String  modeName 	= mode.getName();
			String key = name+"."+modeName;		
			s = confSettings.getProperty(key+"_"+"Checked", "");
			if(s!= null && !s.isEmpty() ) {
				checkedMap.put(modeName, s);
			}
			mode.setModeVisible(true);
			if(mode.getParentMode()!=null) mode.getParentMode().setModeVisible(true);
		}

		s = confSettings.getProperty(name+"_"+"NumberOfMw", "");
		if(s!= null && !s.isEmpty() ) {
			// "NumberOfMw" must parse as an int, otherwise NumberFormatException escapes; a
			// missing "MwName<i>" is stored as "".
			int nbOfMwName = Integer.parseInt(s);
			List<String> mwNames = new ArrayList<String>();
			for(int i =0; i < nbOfMwName; i++) {
				String mwName = confSettings.getProperty(name+"_"+"MwName"+Integer.toString(i), "");
				mwNames.add(mwName);
			}
			packNameByVendor.put(name,mwNames);			
		}
		s = confSettings.getProperty(name+"_"+"ModuleName", "");
		if(s!= null && !s.isEmpty() ) {
			moduleNames.put(name, s);
		}
		// The snapshot replaces the previous one, and getPropertiesSavedInIOC hands out this same
		// object.
		savedProperties.clear();
		savedProperties.putAll(confSettings);
	}
	
	public Properties getPropertiesSavedInIOC() {
		return savedProperties;
	}

	/**
	 * Splits the given dotted id and compares its three parts with the vendor, name and version
	 * fields; a malformed id parses to empty parts.
	 */
	public boolean isEqual(String packName) {
		boolean bRet = false;
		List<String> vendorNameVersion = parseThirdPartyName(packName);
		if(vendorNameVersion.size() != 3) return false;
		if(vendorNameVersion.get(0).contentEquals(vendor)) {
			if(vendorNameVersion.get(1).contentEquals(name)) {
				if(vendorNameVersion.get(2).contentEquals(version)) {
					bRet = true;
				}
			}
		}
		return bRet;
	}
	
	public String getPackageName() {
		return this.name;
	}

	@Override
	public void clearCodeInput() {
		super.clearCodeInput();
	}
	
    @Override
    public List<CodeInput> getSpecificCodeInput (String ipName, Context context            ) {
    	List<CodeInput> result = new ArrayList<CodeInput>();
		CodeInput initForC = null;
		CodeInput initForH = null;
		addFilesToCodeGenerator();
		if(this.hasCodeInput()) {
			result = super.getSpecificCodeInput(ipName,context);
			String app = "app_";
			for(CodeInput codeInput : result) {
				String tpl = codeInput.getTemplate();
				if(tpl.contains(app) &&  tpl.contains("_c.ftl") && initForC == null) {
					initForC = codeInput;
				} else if (tpl.contains(app) &&  tpl.contains("_h.ftl") && initForH == null) {
					initForH = codeInput;
				}
				if(initForC != null && initForH != null) {
					break;
				}
			}
		}
		
		if(initForC != null) {
			if(this.hasValidRteCodeInput()) {
				CodeInput currentRteCodeInput = computeRteCodeInput(context);
				if(currentRteCodeInput != null) {
					if(currentRteCodeInput.getComponents()!= null) {
						for(CodeInput codeInput : result) {
							codeInput.addComponents(currentRteCodeInput.getComponents());
						}
					}
				}
			}
			// Removing and re-adding at the current size moves the C init input to the last
			// position of the list.
			result.remove(initForC);
			int size = result.size();
			result.add(size,initForC);
		}
		
		// The template map is keyed by getName() in addFilesToCodeGenerator, so templates are
		// found only when ipName equals that name.
		if(thirdPartyTemplateList.get(ipName) != null) {
			List<CodeInput> codeInputForTemplate = computeTemplateCodeInput(thirdPartyTemplateList.get(ipName),context);
			result.addAll(codeInputForTemplate);
		}
		if(this.hasAnApplicativeComponent() == false) {
			result.remove(initForH);
			result.remove(initForC);
		}

		return result;
	}
    
    /**
     * Requires at least one ref config file and a checked mode that has RTE lines.
     */
    public boolean hasValidRteCodeInput() {
		boolean bRes = false;
		if(!listOfRefConfigFiles.isEmpty() && this.hasValidCodeInput()) { 
			bRes = true;
		}
		return bRes;
	}

	/**
	 * Unlike computeRteCodeInput, this does not require a checked mode with RTE lines. It can
	 * return the input created for another instance, or null if none exists yet.
	 */
	public CodeInput getRteCodeInput(Context context) {
		if(!listOfRefConfigFiles.isEmpty()) { 
			SWIPConfigManager swIpConfigManager = new SWIPConfigManager(context);
			createCodeInputForRteComponent();
			if(rteCodeInput != null) {
				swIpConfigManager.updateOutputDir(rteCodeInput,"RTE_DRIVER",this.getModuleName(),context);			
			}
		}
		return rteCodeInput;
	}
    
	/**
	 * For each in-use instance of this class that has modes, the file map is rebuilt and copied
	 * into the result under its name when non-empty. Empty entries are removed from the static
	 * registry. The result shares its inner maps with the registry.
	 */
	public static Map<String, Map<String, Map<String, Map<String, List<String>>>>> getListOfAllThirdPartyComponent() {
		
		Map<String, Map<String, Map<String, Map<String, List<String>>>>> listOfThirdPartyComponent = new HashMap<String, Map<String, Map<String, Map<String, List<String>>>>>();
		Mcu mcu = MxSystem.getMxMcu();
		List<IP> usedIpList = mcu.getInUseIPs();
		for(IP ip : usedIpList) {
			if(ip instanceof ThirdPartySw) {
				if(!ip.getAllModesSet().isEmpty()) {
					ThirdPartySw sw = (ThirdPartySw) ip;
					sw.addFilesToCodeGenerator();
					String name = ((ThirdPartySw)ip).getName();
					if(thirdPartyComponentList.containsKey(name)) {
						if(!thirdPartyComponentList.get(name).isEmpty()) {
							listOfThirdPartyComponent.put(name,thirdPartyComponentList.get(name));
						} else {
							thirdPartyComponentList.remove(name);
						}
					}
				}
			}
		}
		return listOfThirdPartyComponent;
	}
	
	/**
	 * Always returns three elements. "V.Pack.1.2.0" gives ["V", "Pack", "1.2.0"] because parts
	 * after the second are rejoined with dots, while fewer than three parts logs an error and
	 * gives three empty strings.
	 */
	public static List<String> parseThirdPartyName(String thirdPartyName) {
		List<String> vendorNameVersion = new ArrayList<>();
		String vendor = "";
		String name = "";
		String version = "";
		String[] dirs = thirdPartyName.split("\\.");
		if (dirs.length == 3) {
			vendor = dirs[0];
			name = dirs[1];
			version = dirs[2];
		} else if (dirs.length > 3) {
			vendor = dirs[0];
			name = dirs[1];
			for (int i = 2; i < dirs.length; i++) {
				version = version + dirs[i];
				if(i < dirs.length-1) {
					version = version + "."; 
				}
			}
		} else {
			LOGGER.error("Error mal formed third party filename : " + thirdPartyName);
		}
		
		vendorNameVersion.add(0,vendor);
		vendorNameVersion.add(1,name);
		vendorNameVersion.add(2,version);
		return vendorNameVersion;
	}

	/**
	 * Reverses normalizePdscString, e.g. "MyOoLibGg2" becomes "My Lib.2". Any literal occurrence
	 * of a token pair is converted too, so "Ooze" becomes " ze".
	 */
	public static String unnormalizePdscString(String input) {
		return input.
				replaceAll("Oo", " ").
				replaceAll("Bb", "/").
				replaceAll("Aa", "-").
				replace("Dd", "(").
				replace("Ee", ")").
				replace("Ff", "#").
				replace("Gg", ".").
				replace("Hh", "+").
				replace("Ii", "_");
	}
	/**
	 * Turns characters into two-letter tokens, e.g. "Net/IP v2.0" becomes "NetBbIPOov2Gg0". The
	 * regex metacharacters "(", ")", "." and "+" go through replace, which matches literally,
	 * while replaceAll is used only for characters that are literal in a regex.
	 */
	public static String normalizePdscString(String input) {
		return input.
				replaceAll(" ", "Oo").
				replaceAll("-", "Aa").
				replaceAll("/", "Bb").
				replace("(", "Dd").
				replace(")", "Ee").	
				replace("#", "Ff").	
				replace(".", "Gg").
				replace("+", "Hh").
				replace("_", "Ii");
	}
	/**
	 * Only two combinations count: bundle and group both "Application", or class "Device" with
	 * group "Application".
	 */
	public static boolean isAnApplicationComponent(String bundle, String cClass, String cGroup) {
		if(bundle.contentEquals("Application") && cGroup.contentEquals("Application")) {
			return true;
		} 
		if(cClass.contentEquals("Device")  && cGroup.contentEquals("Application")) {
			return true;
		}
		return  false;
	}
	
	/**
	 * A non-empty cSub always gives "". Otherwise the first ref component whose class equals
	 * "bundleCcclass" (or just the class when bundle is empty) and whose group matches is taken,
	 * e.g. bundle "Net" and class "Driver" look for "NetCcDriver". Its first subcomponent whose
	 * variant contains the given variant and has a module name supplies the result.
	 */
	public String searchModuleName(String bundle, String cClass, String cGroup, String cSub, String variant) {
		
		String moduleName = "";
		RefComponent currentRefComponent = null;
		if(!cSub.isEmpty()) {
			return moduleName;
		}
		List<RefComponent> refComponents = this.getListOfRefComponents();
		for(RefComponent refComp : refComponents) {
			String currentClass = refComp.getcClass();
			String currentGroup = refComp.getCgroup();
			String bundleClass = "";
			if(!bundle.isEmpty()) {
				bundleClass = bundle +"Cc" + cClass;
			} else {
				bundleClass = cClass;
			}
			if(currentClass.contentEquals(bundleClass) && currentGroup.contentEquals(cGroup)) {
				currentRefComponent = refComp;
				break;
			}
		}
		if(currentRefComponent != null) {
			List<SubComponent> subComponents = currentRefComponent.getSubComponents();
			for(SubComponent subComponent : subComponents) {
				String currentVariant = subComponent.getcVariant();
				if(currentVariant.contains(variant)) {
					if(subComponent.getModuleName() != null) {
						moduleName = subComponent.getModuleName(); 
						break;
					}
				}
			}
		}
		return moduleName; 
	}

	
	/**
	 * Refuses only when an entry for this name exists and is an empty string; in every other case
	 * the name is overwritten and true is returned.
	 */
	public boolean setModuleName(String moduleName) {
		boolean result = false;
		if (moduleNames.get(this.getName())!= null && moduleNames.get(this.getName()).isEmpty()) {
			return result;
		}
		moduleNames.put(this.getName(), moduleName);
		result = true;
		return result;
	}
	/**
	 * Rebuilds this instance's entries in the static file and template maps from scratch, then
	 * registers generated defines. For each active mode with both a ref mode and a config, every
	 * parameter whose value is not false or disabled becomes a component key, is checked against
	 * the config's component list, and is split into bundle, class, group, sub and variant. Files
	 * of the matching ref components and subcomponents are then filed by category, with
	 * conditional files kept only when their conditions hold. The result is true only when a
	 * top-level component file was accepted; subcomponent files do not set it.
	 */
	private boolean addFilesToCodeGenerator() {
		boolean bRes = false;
		boolean bRefComponentExist = false;
		String fileName = "";
		String cClass = "";
		String cGroup = "";
		String cSub = "";
		String cVariant = "";
		String condition = "";
		String category = "";
		String bundle = "";
		boolean fileAccepted = true;
		List<Variable> defineList = new ArrayList<>();
		
		String name = getName();

		if(thirdPartyComponentList.containsKey(name)) {
			thirdPartyComponentList.get(name).clear();
		}
		if(thirdPartyTemplateList.containsKey(name)) {
			thirdPartyTemplateList.get(name).clear();
		}
		
		List<Mode> mwModes  = this.getModesSet();
		for(Mode mode : mwModes) {
			String modeName 	= mode.getInternalName();
			// cmpDescription must already be set; a mode with no description gives an empty vendor
			// for its components.
			SwPackModeDescription currentCmpDescription = cmpDescription.getModeDescription(modeName);
			String vendorForThisComponent = "";
			RefMode refMode = this.getRefMode(modeName);
			Config config = this.getRefConfig(modeName);
			if(refMode == null || config == null) continue;
			defineList.addAll(config.getDefineList());
		
			List<String> paramNames = refMode.getAllParameters();
			for(String paramName :paramNames) {
				RefParameter refParam = this.getRefParameter(paramName);
				String value = this.getParameterValue(refParam);		
				if(value == null) continue;
				// Values "false", "disable" and "DISABLE" mean the component is off, so none of
				// its files are registered.
				if(!value.contentEquals("false") && !value.contentEquals("disable") && !value.contentEquals("DISABLE")) {
					if(value.contentEquals("true") ) { 
						// A boolean selection appends the value alone: parameter
						// "NetCcDriverJjCore" with "true" becomes "NetCcDriverJjCoreJjtrue". Any
						// other value is appended as value:value, so "Fast" gives
						// "NetCcDriverJjCoreJjFast:Fast", from which getParameterVariant later
						// extracts "Fast:Fast".
						paramName = paramName+"Jj"+value;
					} else {
						paramName = paramName+"Jj"+value+":"+value;
					}
					
					List<RefComponent> refComponents = this.getListOfRefComponents();
					
					if(refComponents != null && this.isRefComponentExist(config, paramName)) {
						String paramClass="";
						String paramGroup ="";
						String paramSub = "";
						String paramVariant = "";
						String key = "";
						// For "NetCcDriverJjCoreJjFast:Fast" the bundle is "Net", and the part
						// after "Cc" splits on "Jj" into three pieces, giving class "Driver",
						// group "Core" and an empty sub. A name such as
						// "NetCcDriverJjCoreJjSubJjtrue" has four pieces and adds sub "Sub".
						bundle = getParameterBundle(paramName);
						bundle = unnormalizePdscString(bundle);
						paramClass = getParameterClass(paramName);
						paramGroup = getParameterGroup(paramName);
						paramSub = getParameterSubGroup(paramName);
						paramVariant = getParameterVariant(paramName);
						String myGroup = unnormalizePdscString(paramGroup);
						String mySub = unnormalizePdscString(paramSub);
						String myVariant = unnormalizePdscString(paramVariant);
						vendorForThisComponent = currentCmpDescription != null ? currentCmpDescription.getComponentVendor(myGroup,mySub,myVariant) : "";
						if(bundle.isEmpty()) {
							key = this.packName + "Cc"+ paramClass + "Jj" + paramGroup;
						} else {
							key = bundle + "Cc"+ paramClass;
						}
						List<RefComponent> refComponentListe = new ArrayList<RefComponent>();
						for(RefComponent refComp : refComponents) {
							String currentClass = refComp.getcClass();
							// Reference classes may carry a "bundleCc" prefix, so only the part
							// after "Cc" is compared with the parameter's class.
							if(currentClass.contains("Cc")) {
								String[] s = currentClass.split("Cc");
								currentClass = s[1]; 
							}
							cGroup = refComp.getCgroup(); 
							if(paramClass.contentEquals(currentClass) && paramGroup.contentEquals(cGroup)) {
								refComponentListe.add(refComp);
								cClass = currentClass;
							}
						}
						if(refComponentListe.isEmpty()) continue;
						for(RefComponent cmp : refComponentListe) {
							cGroup = cmp.getCgroup();
							List<MwFile> mwFiles = cmp.getFiles();
							if(!mwFiles.isEmpty()) {
								for(MwFile mxfile : mwFiles) {
									fileAccepted  = true;
									fileName = mxfile.getFullName();
									condition = mxfile.getCondition(); 
									if(!condition.isEmpty()) {
										fileAccepted = conditionIsResolved(condition);
									}
									category = mxfile.getCategory();
									String attr = mxfile.getAttr();
									String path = mxfile.getPath();
									// An accepted non-template header with a path is registered as
									// an "include" entry under that path instead of its file name.
									if(category.contentEquals("header") && !attr.contentEquals("template") && fileAccepted) {
										if(!path.isEmpty()) {
											category = "include";
											fileName = path;
										}
									}
									if(attr.contentEquals("template")){
										addThirdPartyTemplateComponent(name, fileName, category);
									} else {
										if(fileAccepted) {
											bRes = true;
											addThirdPartyRefComponent(name, fileName, vendorForThisComponent, bundle, category, cClass, cGroup, "", "");	
										}
									}
								}
							}
						
							List<SubComponent> subComponents = cmp.getSubComponents();
							if(!subComponents.isEmpty()) {						
								for(SubComponent subComp : subComponents) {
									cVariant = subComp.getcVariant();
									cSub = subComp.getcSub();
									if(paramSub.contentEquals(cSub)) {
										// An empty parameter variant accepts every subcomponent
										// with a matching sub; otherwise the variant must equal
										// the subcomponent's exactly, e.g. "Fast:Fast".
										if(!paramVariant.isEmpty() && !paramVariant.contentEquals(cVariant)) continue;
										List<MwFile> subMwFiles = subComp.getFiles();
										if(subMwFiles != null ) {
											for(MwFile mxfile : subMwFiles ) {
												fileAccepted = true;
												fileName = mxfile.getFullName();
												condition = mxfile.getCondition(); 
												if(!condition.isEmpty()) {
													fileAccepted = conditionIsResolved(condition);
												}
												category = mxfile.getCategory();
												String attr = mxfile.getAttr();
												String path = mxfile.getPath();
												if(category.contentEquals("header") && !attr.contentEquals("template") && fileAccepted) {
													if(!path.isEmpty()) {
														category = "include";
														fileName = path;
													}
												}
												if(attr.contains("template")){
													addThirdPartyTemplateComponent(name, fileName, category);
												}
												else {
													// Keeps only the text before ":" and maps "true" to
													// "", so "Fast:Fast" is filed as "Fast" and a
													// boolean selection adds no variant to the file key.
													String[] variant = cVariant.split("\\:");
													if(variant.length > 1) {
														cVariant = variant[0];
													}
													if(cVariant.contentEquals(("true"))) {
														cVariant = "";
													}
													if(fileAccepted) {
														addThirdPartyRefComponent(name, fileName, vendorForThisComponent, bundle,category, cClass, cGroup, cSub, cVariant);	
													}
												}
											}
										}
									}
								}
							}
						}
					} else {
						LOGGER.error("Invalid RefComponent liste");
					}
				}
			}
		}
		// Copies each collected define whose condition holds in the MCU's parser. A value starting
		// with "$" is replaced by the named parameter's current value, e.g. "$SIZE" takes the
		// value of SIZE when that parameter exists. A copy is added only when the generator's list
		// does not already contain it according to List.contains.
		if(!defineList.isEmpty()) {
			 List<Variable> vars = CodeGenerator.getListOfGeneratedDefines();
			for(Variable def : defineList) {
				Variable defToGenerate = new Variable(def.getName(),def.getValue(),def.getType());
				defToGenerate.setCondition(def.getCondition());
				if(MxSystem.getMxMcu().getParser().checkCondition(def.getCondition(), this, null)) {
					String defValue = defToGenerate.getValue(); 
					if(defValue != null && defValue.startsWith("$")) {
						RefParameter refparam = this.getRefParameter(defValue.replace("$", ""));
						if(refparam != null) {
							String val = this.getParameterValue(refparam);
							defToGenerate.setValue(val);
						}
					}
					if(!vars.contains(defToGenerate)) {	
						CodeGenerator.addGeneratedDefine(defToGenerate);
					}
				}
			}
		}		
		return bRes;
	}
	
	/**
	 * Scans the stored parameter keys for one naming an application component. The bundle is taken
	 * from before "Cc", and class and group from the "Jj" split. The first hit sets the flag to
	 * this mode's checked state, so any stored key decides and modeName only supplies that state.
	 * With no hit the flag keeps its earlier value. checkedMap always holds modeName here because
	 * setChecked writes it first.
	 */
	private void testAndSetHasAnApplicativeComponent(String modeName, boolean checked) {
		
		String bundle = "";
		String cClass = "";
		String cGroup = "";
		boolean anApplicationFound = false;
		Set<String> paramKeys = parameterValueMap.keySet();
		for(String s : paramKeys) {
			if(s.contains("Cc")) {
				String[] tmp = s.split("Cc");
				bundle = tmp[0];
				String other = tmp[1];
				tmp = other.split("Jj");
				if(tmp.length > 1) {
					cClass = tmp[0];
					cGroup = tmp[1];
				}
			} else if(s.contains("Jj")) {
				String[] tmp = s.split("Jj");
				if(tmp.length > 1) {
					cClass = tmp[0];
					cGroup = tmp[1];
				}
			}
			if(isAnApplicationComponent(bundle, cClass, cGroup)) {
				anApplicationFound = true;
				break;
			}
		}
		
		if(anApplicationFound) {
			if(checkedMap.get(modeName).contentEquals("true")) {
				hasAnApplicativeComponent = true;
			} else {
				hasAnApplicativeComponent = false;
			}
		}
	}
	
	/**
	 * Each stored key containing the mode name or its "YCcX" form is reduced to the class and
	 * group around the first "Jj" after any "Cc" prefix, then unnormalized. For example
	 * "NetCcDriverJjCore" gives class "Driver" and group "Core", which are marked used or unused
	 * in the API manager. Matching keys must contain "Jj" after the prefix.
	 */
	private void testAndSetApi(String modeName, boolean checked) {
		String bundle = "";
		String cClass = "";
		String cGroup = "";
		String[] tmp = modeName.split("Jj");
		String newModeName = "";
		if(tmp.length>1) {
			newModeName = tmp[1] + "Cc" + tmp[0];
		} else {
			newModeName = modeName;
		}
		if(!parameterValueMap.isEmpty()) {
			Set<String> keys = parameterValueMap.keySet();
			for(String s : keys) {
				if(s.contains(modeName) || s.contains(newModeName)) {
					String param = "";
					if(s.contains("Cc")) {
						tmp = s.split("Cc");
						param = tmp[1];
					} else {
						param = s;
					}
					tmp = param.split("Jj");
					cClass = tmp[0];
					cGroup = tmp[1];
					cClass = unnormalizePdscString(cClass);
					cGroup = unnormalizePdscString(cGroup);
					if(checked) {
						this.apiManager.setApiIsUsed(cClass, cGroup);
					}
					else {
						this.apiManager.setApiNotUsed(cClass,cGroup);

					}
				}
			}
		}
	}

	/**
	 * Files are grouped under instance name then category, and a file already listed for that
	 * category is not added twice.
	 */
	private void addThirdPartyTemplateComponent(String name,String fileName, String category) {
		Map<String, List<String>> componentByCategory = new HashMap<String, List<String>>(); 
		List<String> files = new ArrayList<String>();
		if(!thirdPartyTemplateList.containsKey(name)) {
			files.add(fileName);
			componentByCategory.put(category, files);
			thirdPartyTemplateList.put(name, componentByCategory);
		} else {
			componentByCategory = thirdPartyTemplateList.get(name);
			if(componentByCategory.containsKey(category)) {
				files = componentByCategory.get(category);
				if(!files.contains(fileName)) {
					files.add(fileName);
				}
				thirdPartyTemplateList.put(name, componentByCategory);
			} else {
				files.add(fileName);
				componentByCategory.put(category, files);
				thirdPartyTemplateList.put(name, componentByCategory);
			}
		}
	}

	/**
	 * Builds the outer key from vendor, unnormalized bundle, class and group, and the file key
	 * from class, group and the optional sub and variant. For vendor "V", bundle "Net", class
	 * "Driver", group "Core" this gives "VCcNetJjDriverJjCore" and "Driver:Core", or
	 * "Driver:Core:Sub:Fast" with sub "Sub" and variant "Fast". Missing levels are created on
	 * demand, and a file is listed once per key.
	 */
	private void addThirdPartyRefComponent(String name,String fileName, String vendor, String bundle,String category,String cClass,String cGroup,String cSub, String cVariant) {	
		
		String  keyFiles = "";
		String keyCmp = "";
		Map<String, Map<String, Map<String, List<String>>>> componentByVendorBundle = null;
		Map<String, Map<String, List<String>>> 				componentByCategory = null; 
		Map<String, List<String>> 							componentByGroup = null;
		List<String> 										files = null;
		String refCmpBundle = unnormalizePdscString(bundle);
		String refCmpVendor = vendor;
		
		keyFiles = cClass + ":" + cGroup;
		if(!cSub.isEmpty()) {
			keyFiles += ":"  + cSub;
		}
		if(!cVariant.isEmpty()) {
			keyFiles += ":"  + cVariant;
		}
		if(!bundle.isEmpty()) {
			keyCmp = refCmpVendor + "Cc" + refCmpBundle + "Jj" + cClass +"Jj"+cGroup;
		} else {
			keyCmp = refCmpVendor + "Jj" + cClass +"Jj"+cGroup;
		}
		if(!thirdPartyComponentList.containsKey(name)) {
			componentByVendorBundle = new HashMap<String, Map<String, Map<String, List<String>>>>(); 
			componentByCategory = new HashMap<String, Map<String, List<String>>>(); 
			componentByGroup = new HashMap<String, List<String>>();
			files = new ArrayList<String>();
			files.add(fileName);
			
			componentByGroup.put(keyFiles, files);
			componentByCategory.put(category, componentByGroup);
			componentByVendorBundle.put(keyCmp, componentByCategory);
			thirdPartyComponentList.put(name, componentByVendorBundle);
		} else {
			componentByVendorBundle = thirdPartyComponentList.get(name);
			componentByCategory = componentByVendorBundle.get(keyCmp);
			if(componentByCategory == null) {
				componentByCategory = new HashMap<String, Map<String, List<String>>>(); 
				componentByVendorBundle.put(keyCmp, componentByCategory);
			}
			if(componentByCategory.containsKey(category)) {
				componentByGroup = componentByCategory.get(category);
				if(componentByGroup.containsKey(keyFiles)) {
					files = componentByGroup.get(keyFiles);
					if(!files.contains(fileName)) {
						files.add(fileName);
					}
					componentByGroup.put(keyFiles, files);
				} else {
					files = new ArrayList<String>();
					files.add(fileName);
					componentByGroup.put(keyFiles, files);
					componentByCategory.put(category, componentByGroup);
				}
			} else {
				componentByGroup = new HashMap<String, List<String>>();
				files = new ArrayList<String>();
				files.add(fileName);
				componentByGroup.put(keyFiles, files);
				componentByCategory.put(category, componentByGroup);
			}
		}
	}
	
	/**
	 * When the guard fails the shared input is returned unchanged, which may be null or an input
	 * built earlier.
	 */
	private CodeInput computeRteCodeInput(Context context) {
		if(!listOfRefConfigFiles.isEmpty() && this.hasValidCodeInput()) { // We have files to generate 
			SWIPConfigManager swIpConfigManager = new SWIPConfigManager(context);
			createCodeInputForRteComponent();
			swIpConfigManager.updateOutputDir(rteCodeInput,"RTE_DRIVER",this.getModuleName(),context);
		}
		return rteCodeInput;
	}

	/**
	 * Only the "header" and "source" categories produce inputs; other categories are ignored. Each
	 * file becomes a code input with no data, templated from rootFolder plus the file. With the
	 * basic folder structure its output is the part after the last "/", so "Templates/app.c"
	 * outputs "app.c"; otherwise the whole relative path is used.
	 */
	private List<CodeInput> computeTemplateCodeInput( Map<String, List<String>> templates,Context context) {
		List<CodeInput> templatesCodeInput = new ArrayList<CodeInput>();

		Set<String> categories = templates.keySet();
		
		for (String category : categories) {
			switch(category) {
				case "header":
				case "source":{
					List<String> files = templates.get(category);
					if(files != null && !files.isEmpty()) {
							for(String file : files) {
								Map<String, List> inputs = new HashMap<String, List>();
								List<Variable> vars = new ArrayList<Variable>();
								String template = rootFolder+file;
								String outputFile = "";
								if (CodeGenerator.isBasicFolderStructure()) {
									int index = file.lastIndexOf('/');
									String filename = file.substring(index+1);
									outputFile = filename;
								} else {
									outputFile = file;
								}
								CodeInput codeInput = new CodeInput(inputs, template, outputFile, vars);
								codeInput.setVariables(vars);
								SWIPConfigManager swIpConfigManager = new SWIPConfigManager(context);
								swIpConfigManager.updateOutputDir(codeInput,"TEMPLATE_DRIVER",this.getModuleName(),context);
								templatesCodeInput.add(codeInput);
							}
					}
					break;
				}
				default :{
				}
			}
		}
		return templatesCodeInput;
	}
	
	/**
	 * Code input exists when the instance has its own templates or a BSP dependency.
	 */
	private boolean hasCodeInput() {
		boolean hasCodeInput = false;
		if(this.hasTemplate() || this.hasBspDependency()) {
			hasCodeInput = true;
		}
		return hasCodeInput;
	}
	
	private void createCodeInputForRteComponent() {
		RefConfigFile refConfigFile = null;
		String template = "";
		String templateForHeader;
		int i = 0;
		Map<String, List> inputs = new HashMap<String, List>();
		List<Variable> vars = new ArrayList<Variable>();

		for( i = 0; i < listOfRefConfigFiles.size(); i++) {
			refConfigFile = listOfRefConfigFiles.get(i);
			String refConfigFileName = refConfigFile.getName();
			if(refConfigFileName.contentEquals("RTE_Component")) {
				log.info("RTE Config file name : "+refConfigFileName);
				break;
			}
		}
		if(refConfigFile!=null) {
			String dbPath = ApiDbMcu.getDataBasePath();
			templateForHeader = dbPath+templates;
			if(refConfigFile.getFileCategory().equalsIgnoreCase("header") || refConfigFile.getFileCategory().equalsIgnoreCase("source")) {
				template = refConfigFile.getTemplate();
				if(template == null || template.isEmpty()) {
					templateForHeader = templateForHeader+configFtl;
				} else {
					templateForHeader = templateForHeader+refConfigFile.getTemplate();
				}
				String fileName = refConfigFile.getFileName();
				String outputFile = fileName;
				log.info("RTE template : "+template);
				
				Set<String> keys = checkedMap.keySet();
				List<String> rteCmp = new ArrayList<String>();
				List<String> previousValue = new ArrayList<String>();
				String packSource = "/* "+this.getPackageName()+" */";
				previousValue.add(0,packSource);
				keys = rteMap.keySet();
				for(String key : keys) {
					if(rteMap.get(key) != null && !rteMap.get(key).isEmpty()) {
						previousValue.addAll(rteMap.get(key));
					}
				}
				keys = rteMap.keySet();
				for(String key : keys) {
					if(checkedMap.get(key) != null && checkedMap.get(key).contains("true")) {
						if(rteMap.get(key) != null && !rteMap.get(key).isEmpty())  {
							rteCmp.addAll(rteMap.get(key));
						}
					}
				}
				// When no checked mode has RTE lines the shared list is left untouched.
				if(!rteCmp.isEmpty()) {
					if(rteCodeInput == null) {
						if(!rteCmp.contains(packSource)) {
							rteCmp.add(0,packSource);
						}
						inputs.put("RTEdatas",rteCmp );
						rteCodeInput = new CodeInput(inputs, templateForHeader, outputFile, vars);
					} else {
						List<String> values = (List<String>) rteCodeInput.getComponents().get("RTEdatas");
						for(String value : previousValue) {
							if(values.contains(value)) {
								values.remove(value);
							}
						}
						if(!values.contains(packSource)) {
							values.add(packSource);
						}
						for(String value : rteCmp) {
							if(!values.contains(value)) {
								values.add(value);
							}
						}
						rteCodeInput.addData("RTEdatas", values);
					}
				}
			}
		} else {
			log.warn("RTE Config file not found");
		}
	}
	/**
	 * ":" in the parameter name and ":" or " " in each component name become "Jj", and only the
	 * text before "$" of a component name is used. A match in either direction counts:
	 * "NetCcDriverJjCoreJjFast:Fast" becomes "NetCcDriverJjCoreJjFastJjFast", which contains
	 * "NetCcDriverJjCore" from the component "NetCcDriver:Core$x".
	 */
	private boolean isRefComponentExist(Config config, String paramName) {
		boolean bRes = false;
		List<String> componentList = config.getComponentList();
		String currentParamName = paramName.replaceAll(":", "Jj");

		for(String componentName : componentList) {
			componentName = componentName.replace(":", "Jj").replaceAll(" ", "Jj");
			String[] refComponentElems = componentName.split("\\$");
			if(currentParamName.contains(refComponentElems[0]) || refComponentElems[0].contains(currentParamName)) {
				bRes = true;
				break;
			}
		}
		return bRes;
	}
	
	/**
	 * The first ";" field is not evaluated; every later field must hold, so "f;A;B" needs A and B.
	 * A string with no ";" or a null parser counts as resolved.
	 */
	private boolean conditionIsResolved(String condition) {
		boolean b  = true;
		String[] currentConditions = condition.split(";");
		if(currentConditions.length >= 2) {
	    	for(int i = 1; i < currentConditions.length; i++){
	    		String value = currentConditions[i]; 
	    		if(parser !=null) {
	    			b = parser.checkCondition(value,this,null);
	    			if(b == false) {
	    				break;
	    			}
	    		}
	    	}
		}
		return b;
	}

	/**
	 * Returns the text before the first "Cc", or "" when there is none.
	 */
	private String getParameterBundle(String parameterName) {
		String bundle ="";
		if(parameterName.contains("Cc")) {
			String[] s = parameterName.split("Cc");
			bundle =  s[0];
		}
		return bundle;
	}

	/**
	 * The class is the first "Jj" piece of the part after "Cc" when there are two to five pieces;
	 * a single piece or more than five gives "".
	 */
	private String getParameterClass(String parameterName) {
		String cClass ="";
		String componentName = "";
		if(parameterName.contains("Cc")) {
			String[] s = parameterName.split("Cc");
			componentName =  s[1];
		} else {
			componentName = parameterName;
		}
		final String[] s = componentName.split("Jj");
		switch (s.length) {
			case 1:
			{
				break;
			}
			case 2: 
			case 3: {
				cClass =  s[0];
				break;
			}
			case 4: {
				cClass =  s[0]; 
				break;
			}
			case 5: {
				cClass =  s[0];
				break;
			}
		}
		return cClass;
	}

	/**
	 * The group is the second "Jj" piece of the part after "Cc" when there are two to five pieces,
	 * otherwise "".
	 */
	private String getParameterGroup(String parameterName) {
		String cGroup ="";
		String componentName = "";
		if(parameterName.contains("Cc")) {
			final String[] s = parameterName.split("Cc");
			componentName = s[1];
		} else {
			componentName = parameterName;
		}
		final String[] s = componentName.split("Jj");
		switch (s.length) {
			case 1:
			{
				break;
			}
			case 2:
			case 3: {
				cGroup = s[1];
				break;
			}
			case 4: {
				cGroup = s[1];
				break;
			}
			case 5: {
				cGroup = s[1];
				break;
			}
		}
		return cGroup;
	}
	
	/**
	 * Only names with four or five "Jj" pieces carry a sub, the third piece;
	 * "DriverJjCoreJjSubJjtrue" gives "Sub".
	 */
	private String getParameterSubGroup(String parameterName) {
		String cSubGroup ="";
		String componentName = "";
		if(parameterName.contains("Cc")) {
			String[] s = parameterName.split("Cc");
			componentName = s[1];
		} else {
			componentName = parameterName;
		}
		final String[] s = componentName.split("Jj");
		switch (s.length) {
			case 1:
			{
				break;
			}
			case 2:
			case 3: {
				break;
			}
			case 4: {
				cSubGroup = s[2];
				break;
			}
			case 5: {
				cSubGroup = s[2];
				break;
			}
		}
		return cSubGroup;
	}
	
	/**
	 * Repeats the text after the first ":" on both sides of a ":", so "XJjFast:Fast" gives
	 * "Fast:Fast", matching the form the subcomponent variants are compared with.
	 */
	private String getParameterVariant(String parameterName) {
		String cVariant ="";
		if(parameterName.contains(":")) {
			String[] s = parameterName.split(":");
			cVariant =  s[1]+":"+s[1];
		}
		return cVariant;
	}
	
	/**
	 * Returns the third "Jj" piece of the whole name, prefix included, so "AJjBJjC" gives "C" and
	 * fewer than three pieces give "".
	 */
	private String getParameterVersion(String parameterName) {
		String capiVersion ="";
		if(parameterName.contains("Jj")) {
			String[] s = parameterName.split("Jj");
			if(s.length>2) {
				capiVersion =  s[2];								
			}
		}
		return capiVersion;
	}

	/**
	 * Matching ignores case: "Usart" becomes "UART" and "Ethernet PHY" becomes "ETH", while any
	 * other name is returned as given, in its original case.
	 */
	private String normalizeIpNames (String ipName){
		String ipNameNormalized = ipName;
		ipName = ipName.toLowerCase();
		switch(ipName) {
			case "usart":
			case "uart" : {
				ipNameNormalized = "UART";
				break;
			}
			case "ethernet mac":
			case "ethernet phy":
			case "ethernet":
			case "eth" : {
				ipNameNormalized = "ETH";
				break;
			}
		}
		return ipNameNormalized;
	}
}
