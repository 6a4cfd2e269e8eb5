/*
 * Models one peripheral instance of the microcontroller: the reference parameters and reference
 * modes read from the database, the tree of modes the user can set, and the current parameter
 * values keyed by "name" or "name-id". Values come in through setParameterValue and loadConfigV3
 * and go out through getParameterValue and the saveConfigV3 writers into a Properties object.
 * Several lookup caches (getParameterMap, getRefParametersMap, refParameterFinder,
 * allRequiredRefParameter) are derived from refParameters, refmodes and the current values, and
 * clearRefParameterCache drops them whenever those inputs change. completeIPConfiguration binds
 * the LogicalParser, rewrites conditions and registers semaphores; after that, propertyChange
 * reacts to mode, pin and context events by recomputing the used state, DMA requests and interrupt
 * services.
 */
package com.st.microxplorer.mcu;

import com.altatix.mathparser.IsDouble;
import com.st.components.util.ValuesMap;
import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.codegenerator.CodeInput;
import com.st.microxplorer.codegenerator.RefComponent;
import com.st.microxplorer.db.ApiDbIP;
import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.mcu.RefParameter.ParamValue;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.util.IMXSemaphore;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.MXPropertyChangeSupport;
import com.st.microxplorer.util.UserConstant;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Listens for MCU change events through propertyChange; compareTo orders instances by their
 * displayed user name using compareIPNames; getValue, required by the semaphore interface, reports
 * 1.0 while the IP is used and 0 otherwise.
 */
public class IP implements PropertyChangeListener, MxSystemChangeEvents, IMXSemaphore, Comparable<Object> {
	static final Logger log = Logger.getLogger(IP.class.getName());
	/**
	 * Recomputed from the mode tree by setUsed, getModesSet, getModesSetV2 and getAllModesSet; it
	 * is true while at least one mode is set.
	 */
	private boolean isUsed = false;
	/**
	 * Index of refParameters by name, built lazily by getParameter when empty and emptied by
	 * clearRefParameterCache, so it must be rebuilt after refParameters changes.
	 */
	private HashMap<String, ArrayList<RefParameter>> refParameterFinder=new HashMap<String, ArrayList<RefParameter>>();
	// Checking the enablement of UIWarningEnabled
	public boolean isUiWarningEnabled() {
		return uiWarningEnabled;
	}

	/**
	 * Instance names this IP depends on; completeIPConfiguration replaces it with the parser's set
	 * and adds "GPIO" when any mode carries a non-virtual signal.
	 */
	private HashSet<String> ipDependencies=new HashSet<String>(); 
	private ContextAllowed mContextAllowed= new ContextAllowed(this);
	/**
	 * Starts true and only setAnalogPeripheral turns it false; completeIPConfiguration reads it
	 * only for a debug log line.
	 */
	private boolean mIsDigitalPeripheral=true;
	
	public void setAnalogPeripheral() {
		mIsDigitalPeripheral=false;
	}

	public boolean isDigitalPeripheral() {
		return mIsDigitalPeripheral;
	}

	
	public ContextAllowed getContextAllowed() {
		return mContextAllowed;
	}

	public void setContextAllowed(ContextAllowed pContextAllowed) {
		this.mContextAllowed = pContextAllowed;
	}

	/**
	 * True for the IP's own instance name as well as for every name recorded in ipDependencies.
	 */
	public boolean isDependantOnIp(String ipInstanceName) {
		return (ipInstanceName.equals(instanceName)) || ipDependencies.contains(ipInstanceName);
	}

	public void addIPDependency(String name) {
			ipDependencies.add(name);		
	}

	public HashSet<String> getIpDependencies() {
		return ipDependencies;
	}




	// Enabling/disabling "UIWarningEnabled"
	public void setUiWarningEnabled(boolean uiWarningEnabled) {
		this.uiWarningEnabled = uiWarningEnabled;
	}

	private boolean isADC;
	private boolean isDMA;
	private boolean isHRTIM;
	private boolean isLWIP;

	public boolean isLWIP(){return isLWIP;}
	public boolean isADC(){return isADC;}
	public boolean isDMA(){return isDMA;}
	
	/**
	 * Any argument that is not an IP, null included, makes this IP compare as greater by returning
	 * 1.
	 */
	public int compareTo(Object o) {
		if (o != null && o instanceof IP) {
			String n1 = getUserName();
			String n2 = ((IP) o).getUserName();
			return compareIPNames(n1, n2);
		}
		return 1;
	}

	/**
	 * Names that both end in digits compare first by their text prefix and then numerically, so
	 * "USART2" against "USART10" gives prefixes "USART" equal and numbers 2 and 10, hence -1,
	 * whereas a plain string compare would put "USART10" first. If either name lacks trailing
	 * digits the whole strings are compared.
	 */
	public static int compareIPNames(String n1, String n2) {
		// Check if name can follow Class number pattern and
		// then compare first part and integer
		String match = ".*[0-9][0-9]*$";
		if (n1.matches(match) && n2.matches(match)) {
			// Trailing digits are stripped after trimming, giving the text prefix; for "ADC12" the
			// prefix is "ADC".
			String str1 = n1.trim().replaceFirst("[0-9][0-9]*$", "");
			String str2 = n2.trim().replaceFirst("[0-9][0-9]*$", "");
			int res = str1.compareTo(str2);

			if (res == 0) {
				try {
					// Removing the prefix from the original name leaves the digits, for example
					// "ADC12" minus "ADC" gives "12"; any parse failure falls to the catch and
					// returns -1.
					int number1 = Integer.parseInt(n1.replace(str1, ""));
					int number2 = Integer.parseInt(n2.replace(str2, ""));
					return new Integer(number1).compareTo(number2);
				} catch (Exception str) {
					return -1;
				}
			}
			return res;
		} else {
			return n1.compareTo(n2);
		}
	}


	/**
	 * Default value and list of allowed values that override a RefParameter's own when
	 * getRefParameters or getOnlyRefParameters builds per-mode parameter copies; the constructor
	 * copies the list so later changes to the caller's list are not seen.
	 */
	public class SpecificParameter {
		String defaultValue = "";
		List<String> possibleValues;

		public SpecificParameter(String defVal, List<String> possibleVals) {
			defaultValue = defVal;
			possibleValues = new ArrayList<String>(possibleVals);
		}

		public String getDefaultValue() {
			return defaultValue;
		}

		public List<String> getPossibleValues() {
			return possibleValues;
		}
	}

	/**
	 * Keyed by parameter name; addSpecificParameter replaces any earlier entry with the same name.
	 */
	Map<String, SpecificParameter> specificParameters = new HashMap<String, SpecificParameter>();
	protected String dbVersion = null;

	public String getDbversion() {
		return dbVersion;
	}

	/* List of all reference modes for this Ip */
	public ArrayList<RefMode> refmodes = new ArrayList<RefMode>();
	/**
	 * Mode name to every RefMode of that name in insertion order; getRefMode returns the first one
	 * that is in use, so several RefModes may share a name.
	 */
	private HashMap<String, ArrayList<RefMode>> refmodesMap = new HashMap<>();
	/**
	 * add refmode in the map to optimize a search
	 * @param mode
	 */
	private void addRefModeInMap(RefMode mode) {
		ArrayList<RefMode> refmodelist = refmodesMap.get(mode.getName());
		if (refmodelist == null) {
			refmodelist = new ArrayList<RefMode>();
			refmodesMap.put(mode.getName(), refmodelist);
		}
		refmodelist.add(mode);
	}

	public void setDbversion(String version) {
		dbVersion = version;
	}
	
	/**
	 * return the MCu Linked to this IP
	 * @return
	 */
	public Mcu getMcu(){ 
		return mcu; 
	}
	
	/**
	 * set the MCu Linked to this IP
	 */
	public void setMcu(Mcu mcu) { 
		 this.mcu = mcu; 
	}
	
	/* List of all parameters required for a pin Modes for this Ip */
	public List<RefParameter> refParameters = new ArrayList<RefParameter>();

	protected String name = new String();
	protected String instanceName = new String();
	/**
	 * Null means the displayed name is the instance name; setUserName keeps it null whenever the
	 * given name equals instanceName, and saveConfigV3 writes a userName property only when it is
	 * non-null.
	 */
	private String userName = null;

	protected int instanceNumber = 1;
	protected String version = new String();
	protected String fwVersion = new String();
	protected String mPowerDomainName= "";

	protected MXPropertyChangeSupport mcuChangeSupport;
	private String clockEnableMode = "";
	private String configFile = "";
	private String ipGroup = "";

	public List<Mode> listOfModes = new ArrayList<Mode>();
	
	protected List<CodeInput> codeInputs = new ArrayList<CodeInput>();
	/**
	 * Holds only values the user or a loaded file set, or values forced by getRefParameters; a
	 * missing key means the parameter's default applies. The map's iteration order decides the
	 * order of the IPParameters list written by saveConfigV3.
	 */
	protected Map<String /* parameter name */, String /* Current value */> currentParameterValues = new LinkedHashMap<String, String>();
	/**
	 * Keys use the same "name" or "name-id" form as currentParameterValues.
	 */
	protected HashSet<String /* parameter name */> ipParametersWithoutCheck = new HashSet<String /* parameter name */>();
	public List<Mode> listOfNonPinoutModes = new ArrayList<Mode>();
	/**
	 * Ids handed out by generateNewModeId and read back by loadConfigV3, which sorts the list
	 * after each addition so its last element is the largest.
	 */
	private List<Integer> availableModesId = new ArrayList<Integer>();

	public LogicalParser parser = null;
	/**
	 * Until set, getFwVersion and getListOfRefComponents ask ApiDbMcu.initConfigParameters to read
	 * the configuration before answering.
	 */
	protected boolean bConfigFileRead = false;
	private boolean interruptSupported = true;
	private List<String> memoryList = null;
	private boolean uiWarningEnabled = true;
	private DMAService dma = null;
	private DMAServiceSet dmaSet = null;
	private MDMAService mdma = null;
	/**
	 * Expression to diagnostic, checked in insertion order by isEnable; addContextCondition puts
	 * its entry in front of the existing ones.
	 */
	private LinkedHashMap<String, String> enableCond = new LinkedHashMap<String, String>();
	private String enableDiag = "";
	private String semaphore = "";
	/**
	 * Cached result of getAllRequiredRefParameters; null marks it stale and clearRefParameterCache
	 * resets it to null.
	 */
	private List<RefParameter> allRequiredRefParameter = null;
	private HashMap<String, RefParameter> allRequiredRefParameterHash = new HashMap<String, RefParameter>();
	private List<RefComponent> listOfRefComponents = new ArrayList<RefComponent>();
	private NVICService nvic;
	private List<NVICService> nvics;
	private GICService gic;
	protected boolean readyForCodeGeneration;
	private String shortDescription = "";
	private String longDescription = null;
	private String rootMiddleware = null;
	private String templateDirectory = "";
	private String modeFile = null;
	private McuExternalApplication externalAppli = new McuExternalApplication();
	private JComponent ctxDocContext = null;
	/**
	 * While true, the no-argument clearRefParameterCache returns without dropping anything.
	 */
	private boolean mDisableFlushRefParameterCache = false;
	Mcu mcu;

	/**
	 * Type flags come from the IP type name, for example "BDMA2" sets isDMA through the prefix
	 * test and "SDADC" sets isADC; the short description starts as the type name in bold.
	 */
	public IP(String ipName, String instance, String vers) {
		name = ipName;
		this.isADC = name.equals("ADC") || name.equals("SDADC");
		this.isDMA = name.equals("DMA") || name.startsWith("BDMA") || name.equals("MDMA");	
		this.isHRTIM= name.equals("HRTIM"); 
		this.isLWIP=name.equals("LWIP");
		instanceName = instance;	
		version = vers;
		shortDescription = "<b>" + name + "</b>";
	}

	public List<Integer> getAvailableModesId() {
		return availableModesId;
	}

	public void setAvailableModesId(List<Integer> availableModesId) {
		this.availableModesId = availableModesId;
	}
	
	/**
	 * @return an unique integer identifier
	 */
	public Integer generateNewModeId() {
		// The new id is one more than the last list element, so ids [0, 3, 5] give 6 and an empty
		// list gives 0; this relies on the list being sorted ascending. The cache is cleared
		// because parameter keys depend on mode ids.
		int newId = 0;
		if(!availableModesId.isEmpty()) {
			newId = availableModesId.get(availableModesId.size()-1)+1;
		}
		availableModesId.add(newId);
		clearRefParameterCache();
		return newId;
	}
	
	public List<Mode> getListOfNonPinoutModes()  {
		return listOfNonPinoutModes;
	}
	
	/**
	 * @return return the list of enabled non pinout modes
	 */
	public List<Mode> getListOfEnabledNonPinoutModes()  {
		// Builds a new list holding only the non-pinout modes whose isEnabled is true, in their
		// stored order.
		List<Mode> result = new ArrayList<Mode>();
		for(Mode m : listOfNonPinoutModes) {
			if(m.isEnabled())
				result.add(m);
		}
		return result;
	}
	
	/**
	 * Clears the cache because getRefParameters reads specificParameters when it builds parameter
	 * copies.
	 */
	public void addSpecificParameter(String paramName, String paramDefaultValue, List<String> possibleValues) {
		SpecificParameter sparam = new SpecificParameter(paramDefaultValue, possibleValues);
		specificParameters.put(paramName, sparam);
		clearRefParameterCache();
	}

	public String getClockEnableMode() {
		return clockEnableMode;
	}

	public void setClockEnableMode(String clockEnableMode) {
		this.clockEnableMode = clockEnableMode;
	}
	
	public void setModeFile(String file) {
		modeFile = file;
	}

	public String getModeFile() {
		return modeFile;
	}

	public void setRootMiddleware(String directory) {
		if(directory != null) {
			// Converts backslashes to slashes and strips the repository folder plus one slash, so
			// with repository "/repo" the directory "/repo/Mw/X" is stored as "Mw/X"; a null
			// argument leaves the current value untouched.
			rootMiddleware = directory.replace("\\", "/").replace(MxSystem.getMxSystem().getRepositoryFolder().replace("\\", "/") + "/", "");
		}
	}
	
	/**
	 * get the repository folder when a root middleware is set
	 * 
	 * @return		absolute path of the middlewares, or null
	 */
	public String getAbsoluteRootMiddleware() {
		// Returns the repository folder whenever a root middleware is set, and null otherwise.
		String rootMw;
		rootMw = MxSystem.getMxSystem().getRepositoryFolder();
		if(rootMiddleware == null) 
			return null;		
		return rootMw;
	}
	
	public String getRootMiddleware() {		
			return rootMiddleware;
	}
	
	public void setTemplateDir(String templateDir) {
		if(templateDir != null) {
			templateDirectory = templateDir;
		}
	}
	
	public String getTemplateDir() {
		return templateDirectory;
	}
	
	public String getTemplatePath() {
		// Tries the template directory under the stored middleware root first, then the same
		// relative path under the repository folder; the returned path ends with "/", and an empty
		// string means no root, no template directory, or no existing folder.
		if(rootMiddleware != null && !templateDirectory.isEmpty()) {
			File path = Paths.get(rootMiddleware, templateDirectory).toFile();
			if(path.exists()) {
				return path.getAbsolutePath() + "/";
			} else {
				path = Paths.get(MxSystem.getMxSystem().getRepositoryFolder(), path.toString()).toFile();
				if(path.exists()) {
					return path.getAbsolutePath() + "/";
				}
			}
		}
		return "";
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	public void setIPGroup(String group) {
		// An empty group is replaced by "Other" and logged as an error so the IP still lands in a
		// category.
		if(group.isEmpty()) {
			ipGroup = "Other";
			log.error("Missing IpGroup/Category for IP"+this.getInstanceName());
		}else {
			ipGroup = group;	
		}
	}

	public String getIPGroup() {
		return ipGroup;
	}

	public String getName() {
		return name;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getUserName() {
		if (userName == null)
			return instanceName;
		return userName;
	}

	/*
	 * keep only user name if it different from default instance name
	 */
	public void setUserName(String name){
		// The previous display name is taken before the change so the EventMxSystemIpRenamed event
		// carries old and new display names; the event fires even when the name does not change.
		String oldname=getUserName();
		if (name != null && !name.equals(instanceName))
			this.userName = name;
		else
			this.userName = null;
		MxSystem.getMxSystem().firePropertyChange("EventMxSystemIpRenamed", oldname, getUserName());
	}
	/*
	 * keep user name even if name is instance
	 */
	public void forceUserName(String name) {
		// Unlike setUserName, stores the name even when it equals the instance name, so it is
		// later saved as userName.
		this.userName = name;
	}

	public String getVersion() {
		return version;
	}

	public String getFwVersion() {
		// Reads the configuration lazily on first use until setConfigFileRead marks it done.
		if (!bConfigFileRead)
			ApiDbMcu.initConfigParameters(this);
		return fwVersion;
	}

	public void setName(String str) {
		name = str;
	}

	public void setInstanceName(String str) {
		instanceName = str;
	}

	public void setVersion(String str) {
		version = str;
	}

	public void setFwVersion(String str) {
		fwVersion = str;
	}

	public DMAService getDMAService() {
		return dma;
	}

	public DMAService getDMAService(String ipName) {
		// Returns the first service in the MCU's DMA set whose ipList contains the given name, or
		// null when none does.
		List<DMAService> dmaList = this.getMcu().getDmaSet().getDMAServiceList();
		for (DMAService curdma : dmaList) {
			if (curdma.ipList.contains(ipName))
				return curdma;
		}
		return null;
	}
	
	public DMAService getV2DMAServiceIfPossible(IP ip) {
		// Picks one DMA service for the IP in this order: the only candidate, else the first with
		// user peripheral requests for the IP's instance, else the first with a FIFO, else null;
		// an empty candidate list ends with null.
		List<DMAService> dmaList = getDMAServices(ip);
		if(dmaList.size() == 1) {
			return dmaList.get(0);
		}
		for (DMAService curdma : dmaList) {
			if (!curdma.getUserPeripheralRequests(ip.getInstanceName()).isEmpty())
				return curdma;
		}
		for (DMAService curdma : dmaList) {
			if (curdma.hasFifo()) {
				return curdma;
			}
		}
		return null;
	}
	
	/**
	 * return list of dma available for this IP
	 * @param ip IP to check
	 * @return list of DMA matching ip
	 */
	protected List<DMAService> getDMAServices(IP ip) {
		// Filters the MCU's DMA services by the IP's instance name, keeping their order.
		List<DMAService> ipDmaList = new ArrayList<DMAService>();
		List<DMAService> dmaList = this.getMcu().getDmaSet().getDMAServiceList();
		for (DMAService curdma : dmaList) {
			if (curdma.ipList.contains(ip.getInstanceName()))
				ipDmaList.add(curdma);
		}
		return ipDmaList;
	}


	protected void setDMAService(DMAService dma) {
		// Registers this instance as an available IP on the service before storing it; null clears
		// the service without registering anything.
		if(dma != null) {
			dma.addAvailableIP(instanceName);
		}
		this.dma = dma;
	}

	public DMAServiceSet getDMAServiceSet() {
		return dmaSet;
	}
	
	public DMAServiceSet getDMAServiceSet(IP ip) {
		// Builds a new set holding only the MCU's services that list the IP's instance name; the
		// MCU's own set is not changed.
		DMAServiceSet lDmaSet = this.getMcu().getDmaSet();
		DMAServiceSet newDmaSet = new DMAServiceSet();
		for (DMAService curdma : lDmaSet.getDMAServiceList()) {
			if (curdma.ipList.contains(ip.getInstanceName())) 
				newDmaSet.getDMAServiceList().add(curdma);
		}
		return newDmaSet;
	}
	
	protected void prepareDmaCompleteConfiguration(DMAServiceSet dmaServiceSet) {
		// Registers this instance on every service whose possible-IP list contains it.
		for (DMAService curdma : dmaServiceSet.getDMAServiceList()) {
			if (curdma.possibleIpList.contains(instanceName)) 
				curdma.addAvailableIP(instanceName);

		}
	}

	protected void computeDMAService() {
		// With no service the IP has no DMA, with one it uses that one, and with several it asks
		// the filtered set for the service named "DMA".
		dmaSet = getDMAServiceSet(this);
		List<DMAService> dmaServices = dmaSet.getDMAServiceList();
		if (dmaServices.size() == 0)
			dma = null;
		else if (dmaServices.size() == 1)
			dma = dmaServices.get(0);
		else {
			dma = dmaSet.getDMAService("DMA");
		}
	}

	public MDMAService getMDMAService() {
		return mdma;
	}

	protected void setMDMAService(MDMAService m) {
		mdma = m;
	}

	public NVICService getNVICService() {
		return nvic;
	}

	public NVICService getNVICService(IP ip) {
		// Returns the first interrupt service in the list that shares the IP's initialization
		// context, and falls back to the single default service; the list must have been set
		// through setNVICServiceList before this is called.
		for (NVICService nvicInstance : nvics) {
			if (nvicInstance.sameInitializationContext(ip)) {
				return nvicInstance;
			}
		}
		return nvic;
	}

	public List<NVICService> getNVICServiceList() {
		return nvics;
	}

	public GICService getGICService() {
		return gic;
	}

	public void setNVICService(NVICService n) {
		nvic = n;
	}

	public void setNVICServiceList(List<NVICService> nl) {
		nvics = nl;
	}

	public void setGICService(GICService g) {
		gic = g;
	}

	public boolean isEnable() {
		// With no condition the IP is enabled; otherwise the parser returns the first failing
		// expression, whose diagnostic is kept in enableDiag before returning false. The parser
		// must already be bound by completeIPConfiguration when conditions exist.
		String expr = null;
		if (enableCond.isEmpty()) {
			return true;
		}
		expr = parser.checkCondition(enableCond.keySet(), this, null);
		if (expr != null) {
			enableDiag = enableCond.get(expr);
			return false;
		}
		return true;
	}

	public void addCondition(String expression, String diagnostic) {
		// Placeholders such as $IpInstance are expanded through replaceInstance before storing, so
		// the same database text works for every instance.
		expression = replaceInstance(expression, getName(), getInstanceName());
		diagnostic = replaceInstance(diagnostic, getName(), getInstanceName());
		enableCond.put(expression, diagnostic);
	}

	public void addContextCondition(String expression, String diagnostic) {
		expression = replaceInstance(expression, getName(), getInstanceName());
		diagnostic = replaceInstance(diagnostic, getName(), getInstanceName());
		// The new entry is placed first so isEnable checks it before the others; if the expression
		// was already present it moves to the front but keeps its earlier diagnostic, because
		// putAll overwrites the value.
		LinkedHashMap<String, String> enableCondTempo = new LinkedHashMap<String, String>();
		enableCondTempo.put(expression, diagnostic);
		enableCondTempo.putAll(enableCond);
		enableCond = enableCondTempo;
	}

	public void setSemaphore(String sem) {
		// The stored semaphore text is later expanded and registered with the parser in
		// completeIPConfiguration.
		clearRefParameterCache();
		semaphore = sem;
	}

	public static IP loadV3Modes(String configFileName) {
		try {
			// Any failure while parsing is logged and turned into a null result rather than an
			// exception.
			ApiDbIP IpDbMgr = new ApiDbIP();
			return IpDbMgr.loadModes(configFileName);

		} catch (Exception ex) {
			log.error("Can't parse file " + configFileName);
			ex.printStackTrace();
			return null;
		}
	}

	public boolean saveV3Modes(String configFileName) {
		try {
			// Any exception from the XML writer is reported only as a false result.
			ApiDbMcu.SaveXML(configFileName, this);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public RefParameter addParameter(String name, String type, String defaultValue, String comment, Boolean visible, String min, String max, String group) {
		clearRefParameterCache();
		// Delegates with arraySize 0, element type "int" and separator ":".
		return addParameter(name, type, defaultValue, comment, visible, min, max, group, 0, "int", ":");
	}

	public RefParameter addParameter(String name, String type, String defaultValue, String comment, Boolean visible, String min, String max, String group,
			int arraySize, String arrayTypeElement, String separator) {
		clearRefParameterCache();
		RefParameter param = new RefParameter(this, name, type, defaultValue, comment, visible, min, max, group, arraySize, arrayTypeElement, separator);
		refParameters.add(param);
		return param;
	}
	
	public RefParameter addParameter(String name, String type, String defaultValue, String comment, Boolean visible, String min, String max, String group,
			int arraySize, String arrayTypeElement, String separator, String condition, String diagnostic) {
		clearRefParameterCache();
		// The condition and diagnostic are attached only when a condition is given; the new
		// parameter is appended to refParameters either way.
		RefParameter param =  new RefParameter(this, name, type, defaultValue, comment, visible, min, max, group, arraySize, arrayTypeElement, separator);
		if(condition != null)
			param.setCondition(condition,diagnostic);
		refParameters.add(param);
		return param;
	}

	public ArrayList<RefParameter> getRefParameterList(String name, String id) {
		// Matches by name and id; a null id matches only parameters whose own id is null.
		ArrayList<RefParameter> ret = new ArrayList<RefParameter>();
		for (RefParameter ref : refParameters) {
			if (ref.getName().equals(name) && (id == null ? ref.getId() == null : id.equals(ref.getId()))) {
				ret.add(ref);
			}
		}
		return ret;
	}

	public List<RefParameter> cloneRefParameter(String refParam, String clonedParam, String comment) {
		return cloneRefParameter(refParam, clonedParam, comment, null, null, null);
	}

	public List<RefParameter> cloneRefParameter(String refParam, String clonedParam, String comment, String group, String id, String tabname) {
		// Each parameter matching the source name and id is cloned, renamed and appended, and only
		// non-null overrides are applied, so for two matching sources two clones are returned and
		// added.
		List<RefParameter> ret = new ArrayList<RefParameter>();
		clearRefParameterCache();
		for (RefParameter refp : getRefParameterList(refParam, id)) {
			RefParameter refpclone = refp.clone();
			refpclone.setName(clonedParam);
			if (comment != null)
				refpclone.setComment(comment);
			if (group != null)
				refpclone.setGroup(group);
			if (id != null)
				refpclone.setId(id);
			if (tabname != null)
				refpclone.setTabName(tabname);
			refParameters.add(refpclone);
			ret.add(refpclone);
		}
		return ret;
	}

	public void deleteRefParameter(RefParameter refParam) {
		refParameters.remove(refParam);
	}

	public void addParameterValue(String paramName, String value, String comment) {
		// An unknown parameter name is ignored; the cache is cleared in either case.
		RefParameter param = getParameter(paramName);
		clearRefParameterCache();
		if (param != null) {
			param.addValue(value, comment);
		}
	}

	public List<String> getAllParameters() {
		List<String> params = new ArrayList<String>();

		for (RefParameter param : refParameters) {
			params.add(param.getName());
		}
		return params;
	}

	public List<RefParameter> getAllRefParameters() {
		return refParameters;
	}

	public List<String> getParameterReferenceValues(String paramName) {
		// Looks the parameter up through getRefParameter, which prefers the copies built for the
		// currently set modes.
		RefParameter param = getRefParameter(paramName);
		return param.getReferenceValues();
	}

	public String getParameterDefaultValue(String paramName) {
		RefParameter param = getParameter(paramName);
		if (param != null) {
			return param.getDefaultValue();
		}
		return null;
	}

	public String getParameterInitialValue(String paramName) {
		RefParameter param = getParameter(paramName);
		if (param != null) {
			return param.getInitialValue();
		}
		return null;
	}

	public String getParameterDefaultValue(String paramName, String id) {
		RefParameter param = getParameter(paramName, id);
		if (param != null) {
			return param.getDefaultValue();
		}
		return null;
	}

	public Map<String, List<RefValue>> getParametersPossibleValuesFromRefMode(int index) {
		// The index refers to the position in refmodes, which holds modes in the order they were
		// added.
		return getAllRefModes().get(index).getParametersPossibleValues();
	}

	public void addParameterPossibleValuesToRefMode(String modeName, String paramName, List<RefValue> values) {
		// The name overloads resolve the mode through getRefMode, which only returns a mode in
		// use; for a missing mode the call changes nothing but still clears the cache.
		addParameterPossibleValuesToRefMode(getRefMode(modeName), paramName, values);
	}

	public void addParameterPossibleValuesToRefMode(RefMode refMode, String paramName, List<RefValue> values) {
		clearRefParameterCache();
		if (refMode != null)
			refMode.addParameterPossibleValue(paramName, values);
	}

	public void removeParameterPossibleValuesOfRefMode(String modeName, String paramName) {
		removeParameterPossibleValuesOfRefMode(getRefMode(modeName), paramName);
	}

	public void removeParameterPossibleValuesOfRefMode(RefMode refMode, String paramName) {
		clearRefParameterCache();
		if (refMode != null)
			refMode.removeParameterPossibleValues(paramName);
	}

	public void cleanParameterPossibleValuesOfRefMode(String modeName, String paramName) {
		cleanParameterPossibleValuesOfRefMode(getRefMode(modeName), paramName);
	}

	public void cleanParameterPossibleValuesOfRefMode(RefMode refMode, String paramName) {
		clearRefParameterCache();
		if (refMode != null)
			refMode.cleanParameterPossibleValues(paramName);
	}

	public void addParamGroupAndTabToRefMode(String modeName, String paramName, String group, String tabName) {
		addParamGroupAndTabToRefMode(getRefMode(modeName), paramName, group, tabName);
	}

	public void addParamGroupAndTabToRefMode(RefMode refMode, String paramName, String group, String tabName) {
		clearRefParameterCache();
		if (refMode != null)
			refMode.setParamGroupAndTab(paramName, group, tabName);
	}

	public void removeParamGroupAndTabOfRefMode(String modeName, String paramName) {
		removeParamGroupAndTabOfRefMode(getRefMode(modeName), paramName);
	}

	public void removeParamGroupAndTabOfRefMode(RefMode refMode, String paramName) {
		clearRefParameterCache();
		if (refMode != null)
			refMode.removeParamGroupAndTab(paramName);
	}

	public void addBspDependency(String modeName, String bspName, String bspComment, String bspIPname, String bspModeName) {
		addBspDependency(getRefMode(modeName), bspName, bspComment, bspIPname, bspModeName);
	}

	public void addBspDependency(RefMode refMode, BspDependency bsp) {
		clearRefParameterCache();
		if (refMode != null)
			refMode.addBspDependency(bsp);
	}

	/**
	 * Returns null when the mode is null; otherwise returns the dependency the RefMode created.
	 */
	public BspDependency addBspDependency(RefMode refMode, String bspName, String bspComment, String bspIPname, String bspModeName) {
		BspDependency bspDependency = null;
		clearRefParameterCache();
		if (refMode != null)
			bspDependency = refMode.addBspDependency(bspName, bspComment, bspIPname, bspModeName);
		return bspDependency;
	}

	public void addConfigsToRefMode(String modeName, List<String> configs) {
		addConfigsToRefMode(getRefMode(modeName), configs);
	}

	public void addConfigsToRefMode(RefMode refMode, List<String> configs) {
		clearRefParameterCache();
		if (refMode != null)
			refMode.addConfigs(configs);
	}

	public RefMode addRefMode(String name, String comment, String baseMode, boolean abstr, String halmode) {
		return addRefMode(name, comment, baseMode, abstr, halmode, null, null);
	}

	public RefMode addRefMode(String name, String comment, String baseMode, boolean abstr, String halmode, String group) {
		return addRefMode(name, comment, baseMode, abstr, halmode, group, null);
	}

	public RefMode addRefMode(String name, String comment, String baseMode, boolean abstr, String halmode, String group, String condition) {
		// Adds the mode both to the ordered refmodes list and to the name index used by
		// getRefMode.
		clearRefParameterCache();
		RefMode ret = new RefMode(name, comment, baseMode, abstr, halmode, group, condition);
		ret.setIp(this);
		refmodes.add(ret);
		addRefModeInMap(ret);
		return ret;
	}

	public List<String> getInUseRefModes() {
		// Lists names of every mode in refmodes whose isInUse is true, in list order.
		List<String> modes = new ArrayList<String>();
		for (RefMode mode : refmodes) {
			if (mode.isInUse())
				modes.add(mode.getName());
		}
		return modes;
	}

	public List<RefMode> getAllRefModes() {
		return refmodes;
	}

	public List<String> getAbstractRefModes() {
		// Only modes that are both abstract and in use are listed.
		List<String> modes = new ArrayList<String>();
		for (RefMode mode : refmodes) {
			if (mode.isAbstract() && mode.isInUse())
				modes.add(mode.getName());
		}
		return modes;
	}

	public Set<String> getOnlyRefModeParameters(String modeName) {
		// Returns only the parameters the named mode declares itself, without those inherited from
		// its base modes.
		Set<String> params = new LinkedHashSet<String>();
		RefMode refMode = getRefMode(modeName);
		if (refMode != null) {
			params.addAll(refMode.getParameters());
		}
		return params;
	}

	public List<RefParameter> getOnlyRefParameters(Mode mode) {
		// Unlike getRefParameters, only parameters declared on the mode itself are included and
		// nothing is cached. A specific parameter replaces the reference one; otherwise the
		// default is kept only when it is an "=" expression or one of the possible values, so
		// default "DISABLE" with possible values "ENABLE" and "OFF" becomes an empty default.
		String modeName = mode.getInternalName();
		List<RefParameter> refparams = new ArrayList<RefParameter>();
		RefMode refMode = getRefMode(modeName);
		if (refMode != null) {
			Set<String> allparams = getOnlyRefModeParameters(modeName);
			for (String param : allparams) {
				RefParameter rparam = null;
				rparam = getParameter(param, mode.getId());
				if (specificParameters.containsKey(param)) {
					SpecificParameter specificParam = specificParameters.get(param);
					rparam = new RefParameter(rparam, specificParam.defaultValue, specificParam.possibleValues);
					refparams.add(rparam);
				} else {
					List<String> possibleValues = getParameterPossibleValues(modeName, param, rparam.getId());
					// keep the default value only if it is an expression or one of the possible values
					if (!possibleValues.isEmpty()) {
						boolean found = false;
						for (String str : possibleValues) {
							if (rparam.defaultValue != null && (rparam.defaultValue.startsWith("=") || rparam.defaultValue.equals(str))) {
								found = true;
								break;
							}
						}
						RefParameter refparamCopy;
						if (found) {
							refparamCopy = new RefParameter(rparam, rparam.defaultValue, possibleValues);
						} else {
							refparamCopy = new RefParameter(rparam, "", possibleValues);
						}
						refparamCopy.setDependencies(rparam.getDependencies());
						rparam = refparamCopy;

					}
					refparams.add(rparam);
				}
			}
		}
		return refparams;
	}

	public List<String> getRefModeConfigs(String modeName) {
		// Configs of the base mode chain come first, collected recursively, then the mode's own
		// configs are appended.
		List<String> configs = new ArrayList<String>();
		RefMode refmode = getRefMode(modeName);
		if (refmode != null) {
			RefMode refbasemode = getRefMode(refmode.getBaseMode());
			if (refbasemode != null) {
				configs.addAll(getRefModeConfigs(refmode.getBaseMode()));
			}
			configs.addAll(refmode.getConfigs());
		}
		return configs;
	}

	public List<BspDependency> getRefModeBspDependencies(String modeName) {
		List<BspDependency> bspDependencies = new ArrayList<BspDependency>();
		RefMode refMode = getRefMode(modeName);
		if (refMode != null) {
			bspDependencies.addAll(refMode.getBspDependencies());
		}
		return bspDependencies;
	}

	public Set<String> getRefModeParameters(String modeName) {
		return getRefModeParameters(modeName, modeName);
	}

	public Set<String> getRefModeParameters(String modeName, String rootName) {
		// Walks the base-mode chain first so inherited parameters come before the mode's own; the
		// LinkedHashSet keeps that order and drops repeats, and rootName stays the original mode
		// name through the recursion.
		Set<String> params = new LinkedHashSet<String>();
		RefMode refMode = getRefMode(modeName);
		if (refMode != null) {
			if (!refMode.getBaseMode().isEmpty())
				params.addAll(getRefModeParameters(refMode.getBaseMode(), rootName));
			params.addAll(refMode.getParameters(rootName));
		}
		return params;
	}

	public boolean getRefModeParametersValue(String instanceName, String modeName) {
		boolean ok = false;

		// Prints the values of the instance found on the current MCU, which need not be this IP;
		// the result is true only when that instance exists.
		IP ip = MxSystem.getMxMcu().getIP(instanceName);
		if (ip != null) {
			Set<String> mode_param_key = new HashSet<>();
			List<String> mode_param_key_list = new ArrayList(); 	
			Set<String> common_param_key = new HashSet<>();
			List<String> common_param_key_list= new ArrayList();
			List<String> final_param_key_list= new ArrayList();
			
			mode_param_key.clear();
			mode_param_key_list.clear();	
			common_param_key.clear();
			common_param_key_list.clear();
			final_param_key_list.clear();
			
			// Keys containing "-" followed by the mode name are mode-specific; every other
			// non-empty key is common. The containment test is a substring match.
			for(RefParameter rp : ip.refParameters) {
				if(!rp.getKey().isEmpty()) {
					if(rp.getKey().contains("-"+modeName)) {
						mode_param_key.add(rp.getKey());				
					}
					else {
						common_param_key.add(rp.getKey());
					}
				}
			}				
			for (String k : common_param_key) { common_param_key_list.add(k); }
			Collections.sort(common_param_key_list);
			for (String k : mode_param_key) { mode_param_key_list.add(k); }
			Collections.sort(mode_param_key_list);
			// Whenever a mode-specific key exists, every common key with a hyphen is dropped and a
			// common key equal to the mode key's name part is dropped. Keys "Prescaler",
			// "Prescaler-Mode1" and "Period-Other" with mode "Mode1" leave only "Prescaler-Mode1".
			for(String mp:mode_param_key_list) {
				/* Process mp param-mode */
				String[] mp_split = mp.split("-");				
				for(String cp:common_param_key_list) {		
					/* Process cp param common */						
					if(cp.contains("-")) {
						/* Process pattern cp-mode */						
						common_param_key.remove(cp);							
					}
					else {
						/* Process pattern cp aka param common without mode*/	
						if(cp.equals(mp_split[0])) {
							common_param_key.remove(cp);
						}										
					}	
				}				
			}			
			common_param_key_list.clear();
			for (String k : common_param_key) { common_param_key_list.add(k); }
			for (String k : common_param_key_list) { final_param_key_list.add(k); }
			for (String k : mode_param_key_list) { final_param_key_list.add(k); }
			
			Collections.sort(final_param_key_list);
			// Hyphenated keys are read through the name and id split on "-"; plain keys go through
			// getRefParameter so the mode-aware copy is used.
			for(String k:final_param_key_list) {
				if(k.contains("-")) {
					String[] ksplit = k.split("-");
					System.out.println(ip.getInstanceName()+ " | "+ k + " = " + ip.getParameterValue(ksplit[0], ksplit[1]));
				} else {
					System.out.println(ip.getInstanceName()+" | "+k+" = "+ip.getParameterValue(ip.getRefParameter(k)));
				}
			}					
			ok = true;
		}
		return ok;
	}
	
	public boolean getRefModeParametersPattern(String instanceName, String modeName, String patternName) {
		boolean ok = false;

		IP ip = MxSystem.getMxMcu().getIP(instanceName);
		if (ip != null) {
			Set<String> mode_param_key = new HashSet<>();
			List<String> mode_param_key_list = new ArrayList(); 	
			Set<String> common_param_key = new HashSet<>();
			List<String> common_param_key_list= new ArrayList();
			List<String> final_param_key_list= new ArrayList();			
			mode_param_key.clear();
			mode_param_key_list.clear();	
			common_param_key.clear();
			common_param_key_list.clear();
			final_param_key_list.clear();		

			for(RefParameter rp : ip.refParameters) {
				// Same listing as getRefModeParametersValue, limited to keys containing the
				// pattern text.
				if(!rp.getKey().isEmpty() && rp.getKey().contains(patternName)) {
					if(rp.getKey().contains("-"+modeName)) {
						mode_param_key.add(rp.getKey());				
					}
					else {
						common_param_key.add(rp.getKey());
					}
				}
			}				
			for (String k : common_param_key) { common_param_key_list.add(k); }
			Collections.sort(common_param_key_list);
			for (String k : mode_param_key) { mode_param_key_list.add(k); }
			Collections.sort(mode_param_key_list);
			for(String mp:mode_param_key_list) {
				/* Process mp param-mode */
				String[] mp_split = mp.split("-");				
				for(String cp:common_param_key_list) {					
					/* Process cp param common */						
					if(cp.contains("-")) {
						/* Process pattern cp-mode */						
						common_param_key.remove(cp);							
					}
					else {
						/* Process pattern cp aka param common without mode*/	
						if(cp.equals(mp_split[0])) {
							common_param_key.remove(cp);
						}										
					}	
				}				
			}			
			common_param_key_list.clear();
			for (String k : common_param_key) { common_param_key_list.add(k); }
			for (String k : common_param_key_list) { final_param_key_list.add(k); }
			for (String k : mode_param_key_list) { final_param_key_list.add(k); }
			
			Collections.sort(final_param_key_list);
			for(String k:final_param_key_list) {
				if(k.contains("-")) {
					String[] ksplit = k.split("-");
					System.out.println(ip.getInstanceName()+ " | "+ k + " = " + ip.getParameterValue(ksplit[0], ksplit[1]));
				} else {
					System.out.println(ip.getInstanceName()+" | "+k+" = "+ip.getParameterValue(ip.getRefParameter(k)));
				}
			}					
			ok = true;
		}
		return ok;
	}
	
	public boolean getRefModeParametersPossibleValue(String instanceName, String paramName) {
		boolean ok = false;
		Set<String> possible_value_hs = new HashSet<>();
		List<String> possible_value_al = new ArrayList();
		IP ip = MxSystem.getMxMcu().getIP(instanceName);
		if (ip != null) {			
			possible_value_hs.clear();
			possible_value_al.clear();	
			// Gathers the possible values of every parameter whose key equals the name, removes
			// repeats through the set and prints them sorted; the result is true when at least one
			// such parameter was found.
			for(RefParameter rp : ip.refParameters) {
				if(!rp.getKey().isEmpty() && rp.getKey().equals(paramName)) {						
						List<RefParameter.ParamValue> pvlist = rp.possibleValues;						
						for(RefParameter.ParamValue pv : pvlist) {							
							possible_value_al.add(pv.getValue());							
						}
						ok = true;
				}
			}
			possible_value_hs.addAll(possible_value_al);			
			possible_value_al.clear();			
			possible_value_al.addAll(possible_value_hs);						
			Collections.sort(possible_value_al);			
			if(possible_value_al.size()>0) {
				System.out.println(paramName);
				for(String pv:possible_value_al) { System.out.println(" |- "+pv); }
			}
		}
		return ok;
	}

	public List<String> getParameterPossibleValues(String modeName, String paramName) {
		return getParameterPossibleValues(modeName, paramName, null);
	}

	public List<String> getParameterPossibleValues(String modeName, String paramName, String id) {
		// Uses the mode's own list, else the base mode chain, and at the root of the chain the
		// parameter's reference values; an unknown mode gives an empty list.
		List<String> possibleValues = new ArrayList<String>();
		RefMode refMode = getRefMode(modeName);
		if (refMode != null) {
			possibleValues = refMode.getParameterPossibleValues(paramName);
			if (possibleValues.isEmpty()) {
				if (!refMode.getBaseMode().isEmpty()) {
					possibleValues = getParameterPossibleValues(refMode.getBaseMode(), paramName, id);
				} else {
					RefParameter param = getParameter(paramName, id);
					if (param != null)
						possibleValues = param.getReferenceValues();
				}
			}
		}
		return possibleValues;
	}

	public String getParameterGroup(String modeName, String paramName) {
		// The first non-null group found along the mode and its base chain wins; null means none
		// of them sets one.
		RefMode refMode = getRefMode(modeName);
		String ret = null;
		if (refMode != null) {
			ret = refMode.getParamGroup(paramName);
			if ((ret == null) && !refMode.getBaseMode().isEmpty()) {
				return getParameterGroup(refMode.getBaseMode(), paramName);
			}
		}
		return ret;
	}

	public String getParameterTab(String modeName, String paramName) {
		RefMode refMode = getRefMode(modeName);
		String ret = null;
		if (refMode != null) {
			ret = refMode.getParamTab(paramName);
			if ((ret == null) && !refMode.getBaseMode().isEmpty()) {
				return getParameterTab(refMode.getBaseMode(), paramName);
			}
		}
		return ret;
	}

	public List<RefValue> getParameterRefValue(String modeName, String paramName, String id) {
		// Like getParameterPossibleValues but returns RefValue objects; at the root of the chain
		// each ParamValue of the parameter becomes a RefValue carrying its error condition and
		// diagnostic.
		List<RefValue> ret = new ArrayList<RefValue>();
		RefMode refMode = getRefMode(modeName);
		if (refMode != null) {
			ret = refMode.getParameterRefValues(paramName);
			if((ret == null) || ret.isEmpty()) {
				if (!refMode.getBaseMode().isEmpty()) {
					ret = getParameterRefValue(refMode.getBaseMode(), paramName, id);
				} else {
					ret = new ArrayList<RefValue>();
					RefParameter param = getParameter(paramName, id);
					if (param != null) {
						for(ParamValue val: param.possibleValues) {
							RefValue ref = new RefValue(val.value, val.comment);
							ref.addCondition(val.errorCondition, val.errorDiagnostic);
							ret.add(ref);
						}
					}
				}
			}
		}
		return ret;
	}

	public List<RefParameter> getRefParameters(String modeName) {
		return getRefParameters(modeName, null);
	}

	public List<RefParameter> getRefParameters(String modeName, String id) {
		// Results are cached under mode name, a hyphen and the id, so a null id gives a key ending
		// in "-null"; the cache is dropped by clearRefParameterCache.
		String key = modeName + "-" + id;
		ArrayList<RefParameter> refparams = getRefParametersMap.get(key);
		if (refparams != null)
			return refparams;
		refparams = new ArrayList<RefParameter>();
		RefMode refMode = getRefMode(modeName);
		if (refMode != null) {
			Set<String> allparams = getRefModeParameters(modeName);
			for (String param : allparams) {
				RefParameter rparam = getParameter(param, id);
				// A specific parameter yields a new overriding copy marked as coming from the ref
				// mode.
				if (specificParameters.containsKey(param)) {
					SpecificParameter specificParam = specificParameters.get(param);
					rparam = new RefParameter(rparam, specificParam.defaultValue, specificParam.possibleValues);
					rparam.isFromRefMode = true;
					refparams.add(rparam);
				} else {
					// When the mode chain restricts the values, a clone is built so the shared
					// RefParameter is not changed; its default is blanked unless it is an "="
					// expression or one of the allowed values.
					List<String> possibleValues = getParameterPossibleValues(modeName, param, id);
					// keep the default value only if it is an expression or one of the possible values
					if (!possibleValues.isEmpty()) {
						boolean found = false;
						for (String str : possibleValues) {
							if (rparam.defaultValue != null && (rparam.defaultValue.startsWith("=") || rparam.defaultValue.equals(str))) {
								found = true;
								break;
							}
						}
						RefParameter refparamCopy = rparam.clone();
						// The flag is set from isDifferentPossibleValueFromRefMode against the
						// mode's list; setParameterValue only stores a value equal to the default
						// when this flag is set.
						refparamCopy.isFromRefMode = refparamCopy.isDifferentPossibleValueFromRefMode(possibleValues);
						refparamCopy.setId(id);
						if (!found) {
							refparamCopy.setDefaultValue("");						
						}
						rparam = refparamCopy;
						// RefValues without a comment borrow the comment of the matching
						// ParamValue, and for DMA IPs also its error condition and diagnostic.
						List<RefValue> refvals = getParameterRefValue(modeName, param, id);
						for (RefValue refval : refvals) {
							if (refval.getComment() == null) {
								for (ParamValue val : rparam.getPossibleValues()) {
									if (val.getValue().equals(refval.getValue())) {
										refval.setComment(val.getComment());
										if(isDMA()) {
											refval.addCondition(val.getErrorCondition(), val.getErrorDiagnostic());
										}
									}
								}
							}
						}
						// The clone's possible values are replaced by the mode's RefValues, and
						// each semaphore on them is pointed at the clone so it follows the copy
						// now in use.
						rparam.resetPossibleValues();
						for (RefValue refval : refvals) {
							rparam.addValueAndCondition(refval.getValue(), refval.getComment(), refval.getCondition(), refval.getDiagnostic());
							for (RefParameterSemaphore sem : refval.getSemaphore()) {
								sem.setRefParameter(rparam);
							}
						}
						
						String str = getParameterGroup(modeName, param);
						if (str != null) {
							rparam.setGroup(str);
						}
						str = getParameterTab(modeName, param);
						if (str != null) {
							rparam.setTabName(str);
						}
					}  else {
						// Without a mode-specific list the parameter is cloned only when the mode
						// sets a group or tab or the name is duplicated across modes, so the id
						// and layout can be set without altering the shared instance.
						String paramGroup = getParameterGroup(modeName, param);
						String paramTabName = getParameterTab(modeName, param);
						if(paramGroup != null || paramTabName != null || isRefParamDuplicated(param, null)) { // still a RefParameter
							if(rparam != null) {
								rparam = rparam.clone();
								rparam.setId(id);
								if (paramGroup != null) {
									rparam.setGroup(paramGroup);
								}
								if (paramTabName != null) {
									rparam.setTabName(paramTabName);
								}
							}
						}
					}
					// A parameter that cannot be resolved for this id is logged and skipped
					// instead of being added as null.
					if(rparam == null) {
						log.warn(param+" not found: check if there is a RefParameter without a condition.");
						continue;
				    }
					
					/* If parameter overridden by an external application */
					if(externalAppli.isCalcultatedField(rparam.getName(), this)){
						/* Replace the default value by the one returned by the external application */
						rparam.setDefaultValue(externalAppli.getCalculatedFieldValue(rparam.getName(), this));
					}
					
					refparams.add(rparam);
					// Rebuilding getParameterMap after each addition lets getParameter calls made
					// later in this loop find the copies already built.
					updateCache(refparams, id);
					// force the value when only one value is possible
					if (rparam.getPossibleValues().size() == 1) {
						// setForcedValue saves any user value before overwriting it, so
						// resetForcedValue can restore it later.
						setForcedValue(rparam.getName(), id, rparam.getPossibleValues().get(0).getValue());
					}
				}
			}
		}
		updateCache(refparams, id);
        getRefParametersMap.put(key,refparams);
		return refparams;
	}

	
	/**
	 * Update the list of refparameters
	 * @param refparams
	 */
	protected void updateCache(List<RefParameter> refparams,String id) {
		// getParameterMap is cleared and rebuilt from the list, keyed "name-id" for parameters
		// that carry an id; parameters without one get the given id assigned and keyed with it.
		// The parser must be bound, since its cache is cleared without a null check.
		synchronized(refparams) {
			getParameterMap.clear();
			for (RefParameter elem : refparams) {
				if(elem != null) {
					String key = elem.getName();
					if (elem.getId() != null && !elem.getId().isEmpty()) {
						key = key + "-" + elem.getId();
					} else if (id != null && !id.isEmpty()) {
						key = key + "-" + id;
						elem.setId(id);
					}
					getParameterMap.put(key, elem);
				}
			}
		}
		parser.clearCache();
	}

	public String getComment(String refParamName, String valuename) {
		// A null value name gives an empty string, and a name with no matching possible value is
		// returned unchanged; the first parameter with the name and a matching value supplies the
		// comment.
		if (valuename == null)
			return "";
		for (RefParameter refparam : getAllRefParameters()) {
			if (refparam.getName().compareTo(refParamName) == 0) {
				for (ParamValue possiblevalue : refparam.getPossibleValues()) {
					String val = possiblevalue.getValue();
					if (val != null && val.compareTo(valuename) == 0)
						return possiblevalue.getComment();
				}
			}
		}
		return valuename;
	}

	public String getParameterType(String paramName) {
		// Reports "unknown" when no parameter of that name is found.
		RefParameter param = getRefParameter(paramName);
		if (param != null)
			return param.getType();
		return "unknown";
	}

	public String getParameterMinValue(String paramName) {
		RefParameter param = getRefParameter(paramName);
		if (param != null)
			return param.getMin() + "";
		return "";
	}

	public String getParameterMaxValue(String paramName) {
		RefParameter param = getRefParameter(paramName);
		if (param != null)
			return param.getMax() + "";
		return "";
	}

	public void clearData() {
		// Besides emptying the data, this stops listening to MCU change events and empties the DMA
		// set's list.
		refParameters.clear();
		refmodes.clear();
		for (Mode mode : listOfModes) {
			mode.clear();
		}
		listOfModes.clear();
		currentParameterValues.clear();
		codeInputs.clear();
		clearRefParameterCache();
		if (mcuChangeSupport != null)
			mcuChangeSupport.removePropertyChangeListener(this);
		if (dmaSet != null)
			dmaSet.dmaList.clear();
	}

	public void saveConfigV3Ext(Properties confSettings) {

		// GPIO keys use the type name while every other IP uses its instance name, matching
		// saveConfigV3 and loadConfigV3.
		String ipName = name;
		String listParameters = "";
		int cpt = 0;
		if (!name.equals("GPIO")) {
			ipName = instanceName;
		}
		// A middleware root adds Root, Mode, Config and Template properties under "ExtraMW.<ip>"
		// and appends the IP to the comma-joined ExtraMW list.
		if(rootMiddleware != null) {
			confSettings.setProperty("ExtraMW."+ipName+".Root", rootMiddleware);
			if(modeFile != null) {
				confSettings.setProperty("ExtraMW."+ipName+".Mode", modeFile);
			}
			if(configFile != null) {
				confSettings.setProperty("ExtraMW."+ipName+".Config", configFile);
			}
			if(!templateDirectory.isEmpty()){
				confSettings.setProperty("ExtraMW."+ipName+".Template", templateDirectory);
			}
			String extraMW = confSettings.getProperty("ExtraMW", "");
			if(!extraMW.isEmpty()) {
				extraMW =extraMW + ",";
			}
			extraMW = extraMW + ipName;
			confSettings.setProperty("ExtraMW", extraMW);
		}
		
		if (userName != null) {
			confSettings.setProperty(ipName + ".userName", userName);
		}
		// Each required parameter that has no current value gets its default written under
		// "<ip>.<param>.Ext" when that default is non-null.
		for (RefParameter refp : getAllRequiredRefParameters()) {
			if (!currentParameterValues.keySet().contains(refp.getName())) {
				String defaultValue = refp.getDefaultValue();
				if (defaultValue != null) {
					confSettings.setProperty(ipName + "." + refp.getName() +".Ext", defaultValue);
				}
				if (cpt > 0) {
					listParameters += ("," + refp.getName());
				} else {
					listParameters = refp.getName();
				}
			}
		}
		if (cpt > 0) {
			confSettings.setProperty(ipName + ".IPParameters.Ext.", listParameters);
		}
	}

	public void saveConfigV3(Properties confSettings) {
		
		// Forced values are reverted first, restoring any saved user values, so only the user's
		// values are written.
		resetForcedValue();
		clearRefParameterCache();
		
		String listParameters = "";
		RCCService rcc = mcu.getRCCService();

		String ipName = name;
		if (!name.equals("GPIO")) {
			ipName = instanceName;
		}

		if (userName != null) {
			confSettings.setProperty(ipName + ".userName", userName);
		}
		
		// Same ExtraMW properties as saveConfigV3Ext; with an existing list "A", saving IP "B"
		// gives "A,B".
		if(rootMiddleware != null) {
			confSettings.setProperty("ExtraMW."+ipName+".Root", rootMiddleware);
			if(modeFile != null) {
				confSettings.setProperty("ExtraMW."+ipName+".Mode", modeFile);
			}
			if(configFile != null) {
				confSettings.setProperty("ExtraMW."+ipName+".Config", configFile);
			}
			if(!templateDirectory.isEmpty()){
				confSettings.setProperty("ExtraMW."+ipName+".Template", templateDirectory);
			}
			String extraMW = confSettings.getProperty("ExtraMW", "");
			if(!extraMW.isEmpty()) {
				extraMW =extraMW + ",";
			}
			extraMW = extraMW + ipName;
			confSettings.setProperty("ExtraMW", extraMW);
		}

		int cpt = 0;
		List<String> parmDonotSave = new ArrayList<String>();
		// A copy is iterated because getRefParameter may force values into currentParameterValues
		// while the loop runs.
		Map<String,String> tmpCurrentParams = new HashMap<>();
		for(String param : currentParameterValues.keySet()) {
			tmpCurrentParams.put(param, currentParameterValues.get(param));
		}
	
		for (String param : tmpCurrentParams.keySet()) {
			// EA_ parameters whose default has the form "[...PATH]...", for example
			// "[LIB_PATH]src", are kept out of the value properties but still appear in the
			// IPParameters list.
			if(param.startsWith("EA_")) { // process only EA parameter				
				String tmp = param;
				RefParameter refparam = getRefParameter(tmp);
				/* Do not save parameters whose default value is a directory path */				
				if (refparam != null) {
					String defaultValue = refparam.getDefaultValue();
					if (defaultValue != null) {
						if ( defaultValue.matches("\\[(.*)PATH\\](.*)") ) {
							parmDonotSave.add(param);
						}
					}	
				}				
			}
		}
		// Every key goes into the comma-joined IPParameters list; RCC values are reformatted by
		// the RCC service before writing.
		for (String param : currentParameterValues.keySet()) {
			if (cpt > 0) {
				listParameters += ("," + param);		
			} else {
				listParameters = param;				
			}
			
			if (name.equals("RCC")) {
				String currentValue = currentParameterValues.get(param);
				String formattedCurrentValue = rcc.getFormatParameterValue(currentValue);
				confSettings.setProperty(ipName + "." + param, formattedCurrentValue);
			} else {			
				if(!parmDonotSave.contains(param)) {
					confSettings.setProperty(ipName + "." + param, currentParameterValues.get(param));				
				}
			}
			cpt++;
		}

		if (cpt > 0) {
			confSettings.setProperty(ipName + ".IPParameters", listParameters);
		}

		String listOfParametersWithNoCheck = "";
		int numberOfParametersWithNoCheck = 0;
		// Parameters exempted from checks are saved as a separate comma-joined list so
		// loadConfigV3 can restore the exemptions.
		for (String paramState : ipParametersWithoutCheck) {
			if (numberOfParametersWithNoCheck > 0) {
				listOfParametersWithNoCheck += ("," + paramState);
			} else {
				listOfParametersWithNoCheck = paramState;
			}
			numberOfParametersWithNoCheck++;
		}
		if (numberOfParametersWithNoCheck > 0) {
			confSettings.setProperty(ipName + ".IPParametersWithoutCheck", listOfParametersWithNoCheck);
		}
	}

	public void loadConfigV3(Properties confSettings, Mcu loadedMcu) {
		String ipName = name;
		clearRefParameterCache();
		if (!name.equals("GPIO")) {
			ipName = instanceName;
		}

		// get User name
		userName = confSettings.getProperty(ipName + ".userName");
		// Each token is "name" or "name-id"; splitting on "-" keeps the first two parts, so
		// "Prescaler-3#Mode" gives parameter "Prescaler" and id "3#Mode".
		String ipParameters = confSettings.getProperty(ipName + ".IPParameters", "");
		if (!ipParameters.isEmpty()) {
			// a parameter may carry an id after '-'
			StringTokenizer periphsListTok = new StringTokenizer(ipParameters, ",");
			while (periphsListTok.hasMoreTokens()) {
				String token = periphsListTok.nextToken();
				String param = token;
				String id = null;
				if (param.contains("-")) {
					String[] params = param.split("-");
					param = params[0];
					id = params[1];
				}
				String value = "";
				// For one RCC family and the PLLSAIP token, the stored text PLLP is renamed to
				// PLLSAIP in the loaded value.
				if (getName().equals("RCC") && token.equals("PLLSAIP") && loadedMcu.getFamily().equals("STM32F7")) {
						value = confSettings.getProperty(ipName + "." + token, "");
						value=value.replace("PLLP", "PLLSAIP");
				} else {
					value = confSettings.getProperty(ipName + "." + token, "");
				}
				// Empty values are skipped, and for RCC keys ending in "ClockTree" are skipped as
				// well.
				if (!value.isEmpty() && (!getName().equals("RCC") || (getName().equals("RCC") && !token.endsWith("ClockTree")))) {
					if (getName().equals("RCC")) {
						// A saved RCC value also fills each defined virtual counterpart: when
						// "PLLSourceVirtual" exists, a loaded "PLLSource" is copied into it
						// because removing "Virtual" gives the loaded name.
						String specialParam[] = { "RCC_RTC_Clock_SourceVirtual", "RTCClockSelectionVirtual", "PLLSourceVirtual", "PLLSourceVirtualString",
								"SYSCLKSourceVirtual" };
						for (int i = 0; i < specialParam.length; i++) {

							String realName = specialParam[i];
							if (getParameter(realName) != null) {
								if (param.equals(realName.replace("Virtual", "")) || param.equals(realName.replace("VirtualString", ""))) {
									setCurrentParameterValue(realName, id, value);
								}
							}
						}
						// For one RCC family a trailing "Virtual" (7 characters) is stripped to
						// fill the base parameter as well.
						if (loadedMcu.getFamily().equals("STM32WB") && param.endsWith("Virtual"))
							setCurrentParameterValue(param.substring(0, param.length() - 7), id, value);
						// "PLLSourceVirtualString" minus 13 characters fills "PLLSource", and
						// minus 6 fills "PLLSourceVirtual".
						if (param.endsWith("VirtualString")) {
							setCurrentParameterValue(param.substring(0, param.length() - 13), id, value);
							setCurrentParameterValue(param.substring(0, param.length() - 6), id, value);
						}
					}
					// An "=" expression is evaluated and rounded; when the text contains "0x" the
					// result is written in hex, so a result of 32 becomes "0x20", otherwise "32".
					// Any evaluation error leaves the raw expression as the value.
					if (value.startsWith("=")) {
						try {
							if(value.contains("0x")) {
								value = "0x" + Long.toHexString(Math.round(parser.evaluate(value.substring(1), this, null)));
							} else {
								value = Long.toString(Math.round(parser.evaluate(value.substring(1), this, null)));
							}
						} catch (Exception e) {
							
						}
					}
					setCurrentParameterValue(param, id, value);
					// The three PLL source parameters are kept in step whenever either virtual one
					// is loaded.
					if (param.equals("PLLSourceVirtual") || param.equals("PLLSourceVirtualString")) {
						setCurrentParameterValue("PLLSource", id, value);
						setCurrentParameterValue("PLLSourceVirtual", id, value);
						setCurrentParameterValue("PLLSourceVirtualString", id, value);
					}
				}
				
				 // An id of the form "<number>#<mode>" recreates the non-pinout mode once and
				 // records its number, sorting the list so generateNewModeId stays above it; a
				 // malformed id is ignored.
				 try {
						if(id != null && id.contains("#") ) {
							String[] modeElem = id.split("#");
							if(!isNonpinoutModeExist(modeElem[1], id)) {
								listOfNonPinoutModes.add(new Mode(this, modeElem[1], id));										
								availableModesId.add(Integer.parseInt(modeElem[0]));
								Collections.sort(availableModesId);
							}
						}
				 } catch (Exception e) {
					}	
			}
		}
		
		try {
			String ipParametersWithNoCheck = confSettings.getProperty(ipName + ".IPParametersWithoutCheck", "");
			if (!ipParametersWithNoCheck.isEmpty()) {
				StringTokenizer periphsListTok = new StringTokenizer(ipParametersWithNoCheck, ",");
				while (periphsListTok.hasMoreTokens()) {
					String token = periphsListTok.nextToken();
					String param = token;
					String id = null;
					if (param.contains("-")) {
						String[] params = param.split("-");
						param = params[0];
						id = params[1];
					}			
					setNoCheckForParameter(param, id);
				}
				// Any exempted parameter also switches the project into no-check mode.
				CodeGenerator.getProjectSettings().setIsnocheck(true);
			}
		} catch (Exception e) {
		}
		// Recomputes isUsed from the modes, since loading values does not change it.
		setUsed();
	}
	
    public void tryLoadIPConfigV3(Properties confSettings, String ipName) {
        // A lighter load using an explicit key prefix: no RCC renaming, no expression evaluation
        // and no setUsed call, but ClockTree keys are still skipped for RCC and non-pinout modes
        // are still recreated.
        String ipParameters = confSettings.getProperty(ipName + ".IPParameters", "");
        if (!ipParameters.isEmpty()) {
            // a parameter may carry an id after '-'
            StringTokenizer periphsListTok = new StringTokenizer(ipParameters, ",");
            while (periphsListTok.hasMoreTokens()) {
                String token = periphsListTok.nextToken();
                String param = token;
                String id = null;
                if (param.contains("-")) {
                    String[] params = param.split("-");
                    param = params[0];
                    id = params[1];
                }
                String value = "";
                value = confSettings.getProperty(ipName + "." + token, "");
                if (!value.isEmpty()
                        && (!getName().equals("RCC") || (getName().equals("RCC")
                                && !token.endsWith("ClockTree")))) {
                    setCurrentParameterValue(param, id, value);
                }

                try {
                    if (id != null && id.contains("#")) {
                        String[] modeElem = id.split("#");
                        if (!isNonpinoutModeExist(modeElem[1], id)) {
                            listOfNonPinoutModes.add(new Mode(this, modeElem[1], id));
                            availableModesId.add(Integer.parseInt(modeElem[0]));
                            Collections.sort(availableModesId);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

	public boolean isUsed() {
		return isUsed;
	}

	public void setUsed() {
		// Stops at the first set mode; only when none is set does isUsed become false.
		for (Mode mode : listOfModes) {
			if (mode.isSet()) {
				isUsed = true;
				return;
			}
		}
		isUsed = false;
	}

	public List<Mode> getModesSet() {
		List<Mode> setmodes = new ArrayList<Mode>();

		// Collecting the set modes also refreshes isUsed as a side effect.
		for (Mode mode : listOfModes) {
			setmodes.addAll(mode.getModesSet());
		}
		isUsed = !setmodes.isEmpty();
		return setmodes;
	}
	
	public List<Mode> getModesSetV2() {
		List<Mode> setmodes = new ArrayList<Mode>();

		for (Mode mode : listOfModes) {
			setmodes.addAll(mode.getModesSetV2());
		}
		isUsed = !setmodes.isEmpty();
		return setmodes;
	}

	public List<Mode> getAllModesSet() {

		List<Mode> setmodes = new ArrayList<Mode>();

		// Returns set pinout modes followed by all non-pinout modes. For an ADC with no pinout
		// mode set, all current values are cleared and non-pinout modes whose id contains "#" are
		// removed, and the result is empty.
		for (Mode mode : listOfModes) {
			setmodes.addAll(mode.getModesSet());
		}

		if (setmodes.isEmpty() && isADC()) {
			List<Mode> tmp = new ArrayList<Mode>();
			tmp.addAll(listOfNonPinoutModes);
			currentParameterValues.clear();
			for (Mode mode : tmp) {
				if (mode.getId().contains("#")) {
					listOfNonPinoutModes.remove(mode);
				}
			}
		} else {
			for (Mode mode : listOfNonPinoutModes) {
				setmodes.add(mode);
			}
		}

		isUsed = !setmodes.isEmpty();
		return setmodes;
	}

	public List<String> getAllModesNameSet() {
		List<Mode> setmodes = getAllModesSet();

		List<String> modes = new ArrayList<String>();
		for (Mode mode : setmodes) {
			modes.add(mode.getInternalName());
		}

		return modes;
	}

	public boolean checkEnable() {
		boolean ret = true;
		// Every mode's check runs even after one fails, so each mode updates its own state before
		// the combined result is returned.
		for (Mode mode : listOfModes) {
			if (!mode.checkEnable())
				ret = false;
		}
		return ret;
	}

	public void checkAvailability() {
		for (Mode mode : getLeafModes()) {
			mode.setAvailability(mode.checkAvailability());
		}
	}

	public void checkAfterMcuConfiguration() {
		// Only reports problems through optional messages: ids of modes not currently set, values
		// outside the allowed set, and keys with no known parameter; nothing is changed.
		if (!isUsed()) {
			return;
		}
		// check that every parameter is valid
		List<String> configParameters = new ArrayList<String>();

		Iterator<String> iterKey;
		// Keys are copied first because getRefParameter can force values into the map during the
		// checks.
		iterKey = currentParameterValues.keySet().iterator();
		while (iterKey.hasNext()) {
			configParameters.add(iterKey.next());
		}
		for (String param : configParameters) {
			String id = "";
			String key = param;
			if (param.contains("-")) {
				// A key "name-id" is split on "-", so "Prescaler-2" is checked as parameter
				// "Prescaler" with mode id "2".
				String[] paramSplitted = param.split("-");
				key = paramSplitted[0];
				id = paramSplitted[1];
			}
			RefParameter refParam = getRefParameter(key);
			if (refParam != null) {
				if (!id.isEmpty() && !mcu.isModeCurrentlySet(id)) {
					MxSystem.output().optionalMessage(
							0,
							"IP (" + getInstanceName() + ") : Parameter (" + key + ") has Id (" + id
									+ ") currently not set");
				}
				if (!refParam.isPossibleValue(getParameterValue(refParam, refParam.getId()))) {
					MxSystem.output().optionalMessage(
							0,
							"IP (" + getInstanceName() + ") : Parameter (" + key + ") has invalid value ("
									+ currentParameterValues.get(key) + ")");
				}
			} else {
				MxSystem.output().optionalMessage(0,
						"IP (" + getInstanceName() + ") : Invalid parameter (" + key + ")");
			}
		}
	}
	
	public void disableAll() {
		// Every mode is disabled and the cache cleared; isUsed is set false directly instead of
		// being recomputed.
		for (Mode mode : listOfModes) {
			mode.disableAll();
		}
		clearRefParameterCache();
		isUsed = false;
	}

	public List<Mode> getFatherModes() {
		List<Mode> parents = new ArrayList<Mode>();
		// A father mode is taken as is, otherwise the search descends into that mode's own father
		// modes.
		for (Mode mode : getModes()) {
			if (mode.isFatherMode())
				parents.add(mode);
			else
				parents.addAll(mode.getFatherModes());
		}
		return parents;
	}

	public List<Mode> getLeafModes() {
		List<Mode> leafModes = new ArrayList<Mode>();

		for (Mode mode : listOfModes)
			leafModes.addAll(mode.getLeafModes());

		return leafModes;
	}

	public void setCodeInputList(List<CodeInput> inputs) {
		codeInputs.clear();
		codeInputs.addAll(inputs);
	}

	public List<CodeInput> getCodeInputList() {
		return codeInputs;
	}

	public boolean isAllParamsConfigured() {
		// The cache is cleared so the required list is rebuilt from the current modes before every
		// parameter is tested.
		clearRefParameterCache();
		for (RefParameter refp : getAllRequiredRefParameters()) {
			if (!(isParameterConfigured(refp.getName(), refp.getId())))
				return false;
		}
		return true;
	}
	
	/**
	 * Returns true if the RefParameters associated with this IP has at
	 * least one RefParameter that is visible.
	 * @return True if there is at least a visible RefParameter associated to this IP. 
	 */
	private boolean hasVisibleParameters() {
		// Returns at the first visible reference parameter; an IP without reference parameters has
		// none.
		for(RefParameter lRefParameter : this.refParameters) {
			if(lRefParameter.isVisible()) {
				return true;
			}
		}
		
		// No RefParameter is visible.
		return false;
	}
	
	public boolean isVisible() {
		// Without modes, the IP is visible only if it has visible parameters
		if (getModes().isEmpty()) {						
			return hasVisibleParameters();			
		}
		return true;
	}

	/**
	 * Returns true if the IP has RefParameters to display.
	 * The IP is considered to have RefParameter to display if:
	 * - this IP is set and it has at least a visible RefParameter 
	 * - or this IP has no mode (i.e. getModes() returns an empty list) and has at least a visible RefParameter.
	 *   
	 * @return True if there is a parameter linked to this IP that can be set/viewed.
	 */
	public boolean hasParametersToShow() {
		return (isUsed() && hasVisibleParameters()) || (getModes().isEmpty() && hasVisibleParameters());
	}
	
	public boolean isParamavailable(String paramName, String id) {
		// exist in currentParameterValues
		if (id == null && currentParameterValues.containsKey(paramName))
			return true;
		if (id != null && currentParameterValues.containsKey(paramName + "-" + id))
			return true;
		// or is invisible parameter with default value (not set)
		RefParameter refp = getParameter(paramName, id);
		// A parameter with no stored value still counts when it is invisible or has a non-null
		// default.
		if (refp != null && (!refp.isVisible() || refp.getDefaultValue() != null))
			return true;
		return false;
	}

	public boolean isParamavailable(String paramName) {
		return isParamavailable(paramName, null);
	}

	public boolean isParameterConfigured(String param, String id) {
		return isParamavailable(param, id);

	}

	public boolean isParameterConfigured(String param) {
		return isParameterConfigured(param, null);
	}

	/**
	 * set the current parameter value
	 * 
	 * @param param
	 *            parameter name
	 * @param id
	 *            id of the parameter, may be null
	 * @param value
	 *            value set
	 * @return true if changed.
	 */
	protected boolean setCurrentParameterValue(String param, String id, String value) {
		// Dropping the key from forcedValue stops resetForcedValue from overwriting this explicit
		// value. Returns false when nothing changes, both null included; a null value removes the
		// key so the default applies again.
		String key = param;
		if (id != null && !id.isEmpty())
			key = key + "-" + id;

		forcedValue.remove(key);
		String cur = currentParameterValues.get(key);

		if ((cur != null && cur.equals(value)) || ((cur == null) && (value == null))) {
			return false;
		}
		if (value != null)
			currentParameterValues.put(key, value);
		else
			currentParameterValues.remove(key);
		clearRefParameterCache();

		return true;
	}

	// set if this parameter is forced value or not
	protected HashSet<String> forcedValue = new HashSet<>();
	// save user value replaced by a forced value
	private HashMap<String, String> savedUserValue = new HashMap<>();

	/**
	 * force the parameter value and save the previous user value
	 * 
	 * @param param   parameter name
	 * @param id      Id of the parameter
	 * @param value   value to set
	 */
	private void setForcedValue(String param, String id, String value) {
		// Does nothing when the value is already current; otherwise a previous user value is saved
		// in savedUserValue and the key is marked forced.
		String key = param;
		if (id != null && !id.isEmpty())
			key = key + "-" + id;
		String cur = currentParameterValues.get(key);
		if ((cur != null && cur.equals(value)) || ((cur == null) && (value == null))) {
			return;
		}
		if (cur != null)
			savedUserValue.put(key, cur);
		if (value != null)
			currentParameterValues.put(key, value);
		else
			currentParameterValues.remove(key);

		clearRefParameterCache();
		forcedValue.add(key);
	}

	/*
	 * reset the forced value to the initial state
	 * 
	 */
	protected void resetForcedValue() {
		// Each forced key gets its saved user value back, or is removed when the user had none;
		// the bookkeeping and the cache are cleared only when something was forced.
		for (String key : forcedValue) {
			if (savedUserValue.containsKey(key)) {
				currentParameterValues.put(key, savedUserValue.get(key));
			} else {
				currentParameterValues.remove(key);
			}
		}
		if (!forcedValue.isEmpty()) {
			forcedValue.clear();
			savedUserValue.clear();
			clearRefParameterCache();
		}

	}

	public boolean setParameterValue(String parameter, String value) {
		return setParameterValue(parameter, value, null);
	}

	/**
	 * When false, setParameterValue stores the value without sending change events;
	 * setParameterValueNoFire turns it off for a single call.
	 */
	protected boolean fire = true;

	public boolean setParameterValueNoFire(String parameter, String value) {
		fire = false;
		boolean ret = setParameterValue(parameter, value, null);
		fire = true;
		return ret;
	}

	public boolean setParameterValue(String parameter, String value, String id) {
		// A name with no reference parameter is stored raw and reported as a success.
		RefParameter refp = getParameter(parameter);
		if (refp != null) {
			return setParameterValue(refp, value, id);
		} else {
			setCurrentParameterValue(parameter, id, value);
		}
		return true;
	}

	public boolean setParameterValue(RefParameter refp, String value, String id) {
		boolean result = false;

		if (refp != null) {
			// Setting a value equal to the default removes the stored entry so the default
			// applies, unless the parameter came from a ref mode; for default "ENABLE", setting
			// "ENABLE" removes the key.
			if (!refp.isFromRefMode && (refp.getDefaultValue() != null) && (value != null) && value.equals(refp.getDefaultValue())) {
				result = setCurrentParameterValue(refp.getName(), id, null);
			} else {
				result = setCurrentParameterValue(refp.getName(), id, value);
			}
			// Events fire only when the value actually changed and a change support is attached;
			// third-party software reports the parameter and value, other IPs a generic event. A
			// known parameter always returns true.
			if (result && mcuChangeSupport != null) {
				clearRefParameterCache();
				if (fire) {
					if(this instanceof ThirdPartySw) {
						mcuChangeSupport.firePropertyChange("EventMcuSetThirdPartyParameter", instanceName, refp.getName()+";"+value);
					} else {
						mcuChangeSupport.firePropertyChange("EventMcuSetIPParameter", instanceName, "Never Mind");
					}
				}
			}
			result = true;
		}
		return result;
	}

	public boolean isNonpinoutModeExist(String name,String id) {
		boolean result = false;
		// The id is matched as a suffix of the mode's id, so id "Mode" matches a mode whose id is
		// "3#Mode".
		for (Mode m : listOfNonPinoutModes) 
			if (m.getInternalName().equals(name) && m.getId().endsWith(id)) return true;
		return result;
	}

	public String getParameterValue(RefParameter param) {
		return getParameterValue(param, null);
	}

	public String getParameterValue(RefParameter param, String id) {
		if (param == null) {
			return null;
		}
		String paramName = param.getName();
		// Resolution order: the "name-id" key, then the parameter's own id, then the bare name,
		// then for id-less parameters the last stored key whose part before "-" is the name.
		// Values {"Prescaler-2": "8"} with no id give "8".
		String key = paramName;
		if (id != null && !id.isEmpty()) {
			key = key + "-" + id;
		}
		if (!currentParameterValues.containsKey(key) && (param.getId() != null) && !key.equals(paramName + "-" + param.getId())) {
			// use id of the parameter.
			key = paramName + "-" + param.getId();
		}

		if (!currentParameterValues.containsKey(key)) {
			if (key.equals(paramName) && id != null) {
				key = null;
			} else {
				key = paramName;
				if (!currentParameterValues.containsKey(paramName)) {
					key = null;
					if (param.getId() == null) {
						Iterator<String> iterKey;
						iterKey = currentParameterValues.keySet().iterator();
						while (iterKey.hasNext()) {
							String key1 = iterKey.next();
							String[] keyElem = key1.split("-");
							if (keyElem[0].equals(paramName)) {
								key = key1;
							}
						}
					}
				}
			}
		}
		if (key != null) {
			return currentParameterValues.get(key);
		} else {
			// With no stored value, a default referring to unchecked parameters is evaluated as an
			// expression; otherwise the plain default is returned.
			String defaultValueString = param.getDefaultValueString();
			boolean paramState = param.valueContainsOnlyCheckedParameters(defaultValueString);
			if (paramState == false) {
				return param.getExpressionValue(defaultValueString);
			} else {
				return param.getDefaultValue();
			}
		}
	}

	public String getParameterDisplayValue(RefParameter param) {
		if (param == null) {
			return "";
		}
		return getParameterDisplayValue(param, param.getId());
	}

	public String getParameterDisplayValue(RefParameter param, String id) {
		// The display expression is evaluated with the raw value bound to "value"; no display
		// expression, or any error such as a non-numeric value, returns the raw value.
		String str = getParameterValue(param, id);
		try {
			if (param.getDisplay() == null) {
				return str;
			}
			parser.setVariable("value", Double.parseDouble(str));
			parser.setExpression(param.getDisplay());
			return param.getStringValue(parser.evaluate());
		} catch (Exception e) {
			return str;
		}
	}

	public boolean setParameterDisplayValue(String parameter, String value) {
		return setParameterDisplayValue(parameter, null, value);
	}

	public boolean setParameterDisplayValue(String parameter, String id, String value) {
		RefParameter param = getParameter(parameter, id);
		// The inverse result is rounded to two decimals, for example 2499.996 becomes "2500.00";
		// the root locale keeps "." as separator so parseDouble can read it back. Conversion
		// errors keep the entered text.
		DecimalFormat df = new DecimalFormat("########.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
		if (param != null && param.getDisplay() != null) {
			try {
				parser.setExpression(param.getDisplay());
				value = param.getStringValue(Double.parseDouble(df.format(parser.evaluateInverse(Double.parseDouble(value)))));
			} catch (Exception e) {
			}
		}
		return setParameterValue(parameter, value, id);
	}

	public boolean setParameterDisplayValueNoCheckOnDefault(String parameter, String id, String value) {
		RefParameter param = getParameter(parameter, id);
		if (param != null && param.getDisplay() != null) {
			try {
				parser.setExpression(param.getDisplay());
				// Same conversion without the two-decimal rounding, and the value is stored even
				// when it equals the default.
				value = param.getStringValue(parser.evaluateInverse(Double.parseDouble(value)));
			} catch (Exception e) {
			}
		}
		return setParameterValueNoCheckOnDefault(parameter, value, id);
	}

	public boolean setParameterValueNoCheckOnDefault(String parameter, String value, String id) {
		RefParameter refp = getParameter(parameter, id);
		if (refp != null) {
			return setParameterValueNoCheckOnDefault(refp, value, id);
		} else {
			setCurrentParameterValue(parameter, id, value);
		}
		return true;
	}

	public boolean setParameterValueNoCheckOnDefault(RefParameter refp, String value, String id) {
		// Returns true only when the value changed and a change support is attached; events are
		// sent regardless of the fire flag.
		boolean result = false;
		if (refp != null) {
			if (setCurrentParameterValue(refp.getName(), id, value)) {
				if (mcuChangeSupport != null) {
					clearRefParameterCache();
					if(this instanceof ThirdPartySw) {
						mcuChangeSupport.firePropertyChange("EventMcuSetThirdPartyParameter", instanceName, refp.getName()+";"+value);
					} else {
						mcuChangeSupport.firePropertyChange("EventMcuSetIPParameter", instanceName, "Never Mind");
					}
					result = true;
				}
			}
		}
		return result;
	}

	public String getParameterValueNoCheck(String paramName, String id) {
		// An id-specific value wins; otherwise any stored value for the name is used, with no
		// default.
		if (id != null && !id.isEmpty()) {
			String ret = currentParameterValues.get(paramName + "-" + id);
			if (ret == null) {
				ret = getAnyParamValue(paramName);
			}
			return ret;
		} else {
			return getAnyParamValue(paramName);
		}
	}

	private String getAnyParamValue(String paramName) {
		// Without an exact key, the last "name-*" key in iteration order supplies the value, and
		// null means none exists.
		if (!currentParameterValues.containsKey(paramName)) {
			String key = null;
			for (String key1 : currentParameterValues.keySet()) {
				String[] keyElem = key1.split("-");
				if (keyElem[0].equals(paramName)) {
					key = key1;
				}
			}
			if (key != null) {
				return currentParameterValues.get(key);
			} else {
				return null;
			}
		} else {
			return currentParameterValues.get(paramName);
		}
	}

	public int getParameterValueIndex(RefParameter parameter, String value) {
		// Positions are 1-based, and 0 means the value is not among the possible values.
		int pos = 1;
		for (ParamValue val : parameter.getPossibleValues()) {
			if (val.getValue().equals(value))
				return pos;
			pos++;
		}
		return 0;
	}

	public double getParameterValueForParser(String parameter, String id) {
		// A leading "#" forces a parameter lookup; without it a name known to ValuesMap is
		// returned directly as its constant.
		if (parameter.startsWith("#")) {
			parameter = parameter.substring(1);
		} else if (ValuesMap.contains(parameter)) {
			return ValuesMap.get(parameter);
		}
		String key = parameter;
		RefParameter param = getParameter(parameter, id);
		if (id != null) {
			key = key + "-" + id;
		}
		String ret = currentParameterValues.get(key);
		if (ret == null) {
			ret = currentParameterValues.get(parameter);
			// When no value is stored, or for invisible parameters of IPs outside the listed core
			// ones, the parameter's default is used instead of the stored value.
			if ((ret == null || (param != null && !param.isVisible() && !name.equals("RCC") && !name.equals("GPIO") && !name.equals("DMA") && !name.equals("NVIC")
					&& !name.equals("NVIC1") && !name.equals("NVIC2") && !name.startsWith("SYS") && !name.equals("ADC"))) && param != null) {
				ret = param.getDefaultValue();
			}
		}
		if (ret != null) {
			String type = param != null ? param.getType() : null;
			// hex, StringHex and integer parameters go through user-constant expansion and are
			// parsed as long, so "0x1F" yields 31; parse errors fall through to the double parse.
			if (param != null && (type.equals("hex") || type.equals("StringHex") || type.equals("integer"))) {
				try {
					UserConstant userConstant = new UserConstant(mcu);
					String calculatedValue = userConstant.calculateExpression(ret);
					if (calculatedValue != null) {
						ret = calculatedValue;
					}
					if (ret.startsWith("0x")) {
						return Long.parseLong(ret.substring(2), 16);
					}
					return Long.parseLong(ret, 10);

				} catch (Exception e) {
				}
			}
			if (IsDouble.check(ret)) {
				try {
					return Double.parseDouble(ret);
				} catch (Exception e) {

				}
			}
			// Text that is neither numeric nor parseable is looked up as an enumeration constant
			// in ValuesMap.
			return ValuesMap.get(ret);
		}
		// Negative infinity signals that no value and no default could be found.
		return Double.NEGATIVE_INFINITY;
	}

	public String getParameterValue(String parameter, String id) {
		String ret;
		// Without an id only the bare key is read; with an id the id key comes first, then the
		// bare key for parameters with their own id, otherwise the last "name-*" key. The default
		// applies when nothing is stored.
		if (id == null) {
			ret = currentParameterValues.get(parameter);
		} else {
			RefParameter param = getRefParameterWithoutDependencyCheck(parameter, id);
			ret = currentParameterValues.get(parameter + "-" + id);
			if (ret == null && param != null) {
				if (param.getId() != null) {
					ret = currentParameterValues.get(parameter);
				} else {
					for (String key : currentParameterValues.keySet()) {
						String[] keyElem = key.split("-");
						if (keyElem[0].equals(parameter)) {
							ret = currentParameterValues.get(key);
						}
					}
				}
			}
		}
		if (ret != null) {
			return ret;
		}
		RefParameter param = getParameter(parameter, id);
		if (param != null) {
			return param.getDefaultValue();
		} else {
			return null;
		}
	}

	public String getParameterCalculatedValue(String parameter, String id) {
		String ret;
		if (id == null) {
			ret = currentParameterValues.get(parameter);
		} else {
			RefParameter param = getRefParameterWithoutDependencyCheck(parameter, id);
			ret = currentParameterValues.get(parameter + "-" + id);
			if (ret == null && param != null) {
				if (param.getId() != null) {
					ret = currentParameterValues.get(parameter);
				} else {
					for (String key : currentParameterValues.keySet()) {
						String[] keyElem = key.split("-");
						if (keyElem[0].equals(parameter)) {
							ret = currentParameterValues.get(key);
						}
					}
				}
			}
		}
		// A stored value is expanded through user constants; an expansion yielding null or failing
		// returns the raw text.
		if (ret != null) {
			UserConstant userConstant = new UserConstant(mcu);
			try {
				String value = userConstant.calculateExpression(ret);
				if (value == null) {
					return ret;
				} else {
					return value;
				}
			} catch (Exception e) {
				log.error("cannot evaluate");
				return ret;
			}
		}
		RefParameter param = getParameter(parameter, id);
		if (param != null) {
			return param.getDefaultValue();
		} else {
			return null;
		}
	}

	/**
	 * check if Ip is OK rules when BSP is used
	 * 
	 * @return true if BSP is not used or the BSP is OK.
	 */
	public boolean isBspConfigured() {
		// Always reports the BSP rules as met.
		return true;
	}

	public void setNoCheckForParameter(String param, String id) {
		// Exemption keys follow the "name-id" form, so removeNoCheckForParameter and
		// isAParameterWithoutCheck must use the same id to match.
		String key = param;
		if (id != null && !id.isEmpty())
			key = key + "-" + id;
		ipParametersWithoutCheck.add(key);
	}

	public void removeNoCheckForParameter(String param, String id) {
		String key = param;
		if (id != null && !id.isEmpty())
			key = key + "-" + id;
		ipParametersWithoutCheck.remove(key);
	}

	public Boolean isAParameterWithoutCheck(String param, String id) {
		String key = param;
		if (id != null && !id.isEmpty())
			key = key + "-" + id;
		return ipParametersWithoutCheck.contains(key);
	}

	private boolean removeUnusedModes() {
		List<Mode> tobeRemoved = new ArrayList<Mode>();
		// For each unused mode that is set, its signals, or those of its current submode for a
		// father mode, release the mode and mark their pins as failed to load. The result reflects
		// the unused list of the last top-level mode processed, and completeIPConfiguration
		// repeats the call until it returns false.
		for (Mode mode : listOfModes) {
			tobeRemoved = mode.getUnusedModes();
			for (Mode remove : tobeRemoved) {
				if (remove.isSet()) {
					List<Signal> signals = remove.getSignals();
					if (remove.isFatherMode()) {
						for (Signal sig : remove.getCurrentSubmode().getSignals()) {
							sig.getMappedPin().setLoadConfigFailed(true);
							sig.releaseMode(remove.getCurrentSubmode());
						}
					} else {
						for (Signal sig : signals) {
							sig.getMappedPin().setLoadConfigFailed(true);
							sig.releaseMode(remove);
						}
					}
				}
				remove.clear();
				Mode parent = remove.getParentMode();
				parent.getSubmodes().remove(remove);

				// XOR and LIST parents are shrunk after losing a submode, and a parent left
				// without submodes is removed from its own parent.
				if (parent.getSubModeLogicOperator().compareTo("XOR") == 0 || (parent.getSubModeLogicOperator().compareTo("LIST") == 0)) {
					parent.setShrunk();
				}

				if ((parent.getParentMode() != null) && parent.getSubmodes().isEmpty()) {
					parent.getParentMode().getSubmodes().remove(parent);
				}
			}
		}
		return !tobeRemoved.isEmpty();
	}

	protected void cleanConfiguration() {
		// Rebuilding the required list first refreshes the ids held by each reference parameter
		// before they are tested below.
		getAllRequiredRefParameters();
		Object[] objKeys = currentParameterValues.keySet().toArray();
		for (Object objKey : objKeys) {
			String key = objKey.toString();

			String[] paramInfo = key.split("-");
			String paramName = paramInfo[0];
			String paramId = null;
			if (paramInfo.length > 1)
				paramId = paramInfo[1];

			RefParameter refparam = getParameter(paramName, paramId);
			// Entries whose parameter is unknown, carries its own id, has no id or a "#" id, or is
			// duplicated are left alone, unless the parameter is read-only outside RCC and the id
			// has no "#".
			if (refparam == null || refparam.getId() != null || paramId == null || paramId.contains("#") || isRefParamDuplicated(paramName, null)) {
				if(name.equals("RCC") || refparam == null || !refparam.isReadOnly() || paramId != null && paramId.contains("#")) 
						continue;
			}
			// Entries that get here move onto the bare parameter name when they differ from the
			// default, and the keyed entry is removed.
			if (refparam.getDefaultValue() != null && !refparam.getDefaultValue().equals(currentParameterValues.get(key))) {
				currentParameterValues.put(refparam.getName(), currentParameterValues.get(key));
			}
			currentParameterValues.remove(key);
		}
	}

	public void completeIPConfiguration(MXPropertyChangeSupport boundSupport, List<Block> blocks, LogicalParser parser) {

		// Must run before parameter queries: it binds the change support and parser that later
		// cache and event code use.
		mcuChangeSupport = boundSupport;
		if (parser != null) {
			parser.resetIpDependencies();
		}
		getContextAllowed().addSemaphore(parser);
		// Allocate parser
		this.parser = parser;
		// The semaphore is expanded for this instance and context; when the context renaming says
		// no IP owner, it is registered without one.
		if ((!semaphore.isEmpty()) && (parser != null)) {
			semaphore = getContextAllowed().replaceContextNaming(replaceInstance(semaphore, name, instanceName));
			parser.addSemaphoreWithOwner(semaphore, this, getContextAllowed().isNoIPOwnerAfterReplaceContextNaming()?null: this);
		}

		// Each mode receives the change support, the IP's enable conditions and the parser so its
		// own checks use the same state.
		for (Mode mode : listOfModes) {
			mode.setBoundSupport(boundSupport);
			if (!enableCond.isEmpty()) {
				mode.addIPCondition(enableCond);
			}
			mode.setConditionParser(parser);
			
		}
		// Repeats until a pass removes nothing, since removing modes can leave further modes
		// unused.
		while(removeUnusedModes()) {}

		// Names of all reference parameters, used below to keep values that name another parameter
		// out of ValuesMap.
		HashSet<String> refParamSet = new HashSet<>();
		for (RefParameter dep : refParameters) {
			refParamSet.add(dep.getName());
		}

		for (RefParameter param : refParameters) {
			param.completeConfiguration();
			HashSet<String> dependencies = new HashSet<>();

			// Conditions, "=" defaults, "=" min and max and value error conditions are rewritten
			// by the parser, which also records every parameter they mention in dependencies.
			if (param.condition != null && parser != null) {
				param.condition = parser.rewriteCondition(param.condition, refParameters, dependencies, instanceName);
			}
			if (parser != null) {
				if (param.defaultValue != null && param.defaultValue.startsWith("=")) {
					param.defaultValue = "=" + parser.rewriteCondition(param.defaultValue.substring(1), refParameters, dependencies, instanceName);
				}
				if (param.minString != null && param.minString.startsWith("=")) {
					param.minString = "=" + parser.rewriteCondition(param.minString.substring(1), refParameters, dependencies, instanceName);
				}
				if (param.maxString != null && param.maxString.startsWith("=")) {
					param.maxString = "=" + parser.rewriteCondition(param.maxString.substring(1), refParameters, dependencies, instanceName);
				}
				for (ParamValue val : param.getPossibleValues()) {
					if (val.errorCondition != null) {
						val.errorCondition = parser.rewriteCondition(val.errorCondition, refParameters, dependencies, instanceName);
					}
				}
			}

			if (parser != null) {
				// Each parameter semaphore is registered under its context-adjusted name.
				for (RefParameterSemaphore sem: param.getSemaphores()) {
					String semName = getContextAllowed().replaceContextNaming(sem.getName());
					parser.addSemaphoreWithOwner(semName, sem, getContextAllowed().isNoIPOwnerAfterReplaceContextNaming() ?null: this);
				}

			}
			// Every parameter named in this one's expressions, or in a "+" default, gets this one
			// added to its dependencies, so a change there can trigger re-evaluation here.
			for (RefParameter dep : refParameters) {
				// add reverse dependencies
				for (String dependency : dependencies) {
					if (dep.getName().equals(dependency)) {
						dep.getDependencies().add(param.getName());
					}
				}
				if ((param.defaultValue != null) && (param.defaultValue.startsWith("+") && param.defaultValue.contains(dep.getName()))) {
					dep.getDependencies().add(param.getName());
				}
			}
			// Enumeration values that are not parameter names are registered in ValuesMap so the
			// parser can resolve them as constants.
			for (ParamValue val : param.possibleValues) {
				// check if enumeration value from other ref Param
				if (!refParamSet.contains(val.value)) {
					ValuesMap.add(val.value);
				}
			}
		}
		if (parser != null) {
			// Mode conditions, per-parameter conditions and value conditions are rewritten the
			// same way; value semaphores are detached from any parameter and registered with the
			// parser.
			for (RefMode refmode : refmodes) {
				HashSet<String> dependencies = new HashSet<>();
				refmode.setParser(parser);
				if (refmode.getCondition() != null) {
					refmode.setCondition(parser.rewriteCondition(refmode.getCondition(), refParameters, dependencies, instanceName));
				}
				Map<String, String> paramConditions = refmode.getParametersConditions();
				for (String key : paramConditions.keySet()) {
					paramConditions.put(key, parser.rewriteCondition(paramConditions.get(key), refParameters, dependencies, instanceName));
				}
				Map<String, List<RefValue>> paramvals = refmode.getParametersPossibleValues();
				for(String key :paramvals.keySet()) {
					for(RefValue val : paramvals.get(key)) {
						if(val.getCondition() != null) {
							val.addCondition(parser.rewriteCondition(val.getCondition(), refParameters, dependencies, instanceName), val.getDiagnostic());
						}
						for(RefParameterSemaphore sem: val.getSemaphore()) {
							// detach the semaphore from any RefParameter
							sem.setRefParameter(null);
							String semName = getContextAllowed().replaceContextNaming(sem.getName());
							parser.addSemaphoreWithOwner(semName, sem, getContextAllowed().isNoIPOwnerAfterReplaceContextNaming() ?null: this);
						}
					}
				}
			}			
			// The parser's collected IP dependencies replace the set built so far.
			ipDependencies=parser.getIpDependencies();			
		}
		// Interrupt services build their own tables once configuration is complete.
		if (this instanceof NVICService) {
			((NVICService) this).build();
		}

		if (this instanceof GICService) {
			gic.build();
		}
		
		// Any mode with a non-virtual signal makes GPIO a dependency; the search stops at the
		// first one.
		boolean hasNonVirtualSignals = false;
		for (Mode mode : listOfModes) {
			if(hasNonVirtualSignal(mode)) {
				ipDependencies.add("GPIO");
				hasNonVirtualSignals = true;
				break;
			}    	
		}
		
		if(log.isDebugEnabled() && mIsDigitalPeripheral) {
			log.debug(getName()+" is digital peripheral");
		}
		
	}
	
	private boolean hasAnalogSignal(Mode mode) {
		// Leaf modes check their own non-virtual signals for an I/O mode containing "Analog";
		// other modes recurse into their submodes.
		if(mode.isLeafMode()) {
			for(Signal signal: mode.listOfSignals) {
				if(!signal.isVirtual() && signal.ioMode.contains("Analog")) {
					return true;
				}
			}
		}else {
			for(Mode submode: mode.listOfSubmodes) {
				if (hasAnalogSignal(submode))
					return true;
			}
		}
		return false;
	}
	
	private boolean hasNonVirtualSignal(Mode mode) {
		// Same recursion as hasAnalogSignal, matching any non-virtual signal.
		if(mode.isLeafMode()) {
			for(Signal signal: mode.listOfSignals) {
				if(!signal.isVirtual()) {
					return true;
				}
			}
		}else {
			for(Mode submode: mode.listOfSubmodes) {
				if (hasNonVirtualSignal(submode))
					return true;
			}
		}
		return false;
	}	

	public void setDefaultModes() {
		setDefaultModes(listOfModes);
	}

	private void setDefaultModes(List<Mode> modes) {
		for (Mode mode : modes) {
			// Each unset mode whose removeDisable call returns true gets its first submode set
			// without firing events; the recursion then visits every submode whether or not a
			// default was applied.
			if (!mode.isSet() && mode.removeDisable()) {
				Mode defaultMode = mode.getSubMode(0);
				if (defaultMode != null)
					defaultMode.setModeNoFire();
			}
			setDefaultModes(mode.getSubmodes());
		}
	}

	public List<RefParameter> getAllRequiredRefParameters() {
		List<RefParameter> refparameters = new ArrayList<RefParameter>();
		// Forced values are reverted first so the required list reflects user values only.
		resetForcedValue(); 
		// When the MCU does not yet want parameters for this instance, an empty list is returned
		// and stored as the cached result.
		if (!mcu.paramWanted(instanceName)) {
			// parameters not wanted yet for this IP, wait for an other call
			allRequiredRefParameter = refparameters;
			return refparameters;
		}
		// RCC always recomputes; other IPs return the cached list when it is present.
		if (!name.equals("RCC")) {
			if (allRequiredRefParameter != null) {
				return allRequiredRefParameter;
			}
		}

		allRequiredRefParameterHash = new HashMap<String, RefParameter>();

		// Parameters come from getRefParameters for every set mode, pinout and non-pinout.
		for (Mode mode : getAllModesSet()) {
			for (RefParameter param : getRefParameters(mode.getInternalName(), mode.getId())) {

				String group = null;
				String tabName = null;

				if (param == null) {
					continue;
				}
				
				// The id is kept as the mode id only when the name is duplicated across modes, so
				// keys stay "name" for single-use parameters.
				if (! isRefParamDuplicated(param.getName(), param)) {
					param.setId(null);
				} else {
					param.setId(mode.getId());
				}
			
				RefMode refMode = getRefMode(mode.getInternalName());
				if (refMode != null) {
					group = refMode.getGroup();
					tabName = refMode.getTabName();
				}
				
				// The non-abstract ref mode in the base chain that first declares the parameter
				// decides its group and tab; an abstract declaring mode gives null.
				refMode = getLeafRefMode(param.getName(), mode.getInternalName(), mode.getInternalName());

		
				// With no such mode and outside ADC, the parameter is cloned only to fill an empty
				// group or tab from the mode, and a name already in the list is not added again.
				if (refMode == null && !isADC) {
					RefParameter ref = param;
					boolean addit = true;
					

					if (((ref.getGroup() == null) || ref.getGroup().isEmpty()) && (group != null) && !group.isEmpty() || ((ref.getTabName() == null) || ref.getTabName().isEmpty())
							&& ((tabName != null) && !tabName.isEmpty())) {
						ref = param.clone();
						ref.setId(mode.getId());
						if (((ref.getGroup() == null) || ref.getGroup().isEmpty()) && (group != null) && !group.isEmpty()) {
							ref.setGroup(group);
						}
						if (((ref.getTabName() == null) || ref.getTabName().isEmpty()) && (tabName != null) && !tabName.isEmpty()) {
							ref.setTabName(tabName);
						}
					}

					for (RefParameter p : refparameters) {
						if (p.getName().equals(ref.getName())) {
							addit = false;
							break;
						}
					}
					if (addit) {
						allRequiredRefParameterHash.put(ref.getKey(),ref);
						refparameters.add(ref);
					}
				} else {
					// Otherwise a clone takes the declaring mode's group and tab, falling back to
					// the set mode's values, and is always added.
					RefParameter ref = param.clone();

					if (refMode != null) {
						String str = refMode.getGroup();
						if ((str == null) || str.isEmpty())
							str = group;
						if ((str != null) && !str.isEmpty())
							ref.setGroup(str);
						str = refMode.getTabName();
						if ((str == null) || str.isEmpty())
							str = tabName;
						if ((str != null) && !str.isEmpty())
							ref.setTabName(str);
					}
					allRequiredRefParameterHash.put(ref.getKey(), ref);
					refparameters.add(ref);
				}
			}
		}
		allRequiredRefParameter = refparameters;
		return refparameters;
	}

	public List<RefParameter> getAllRequiredRefParametersVariable() {
		if (allRequiredRefParameter == null) {
			getAllRequiredRefParameters();
		}
		return allRequiredRefParameter;
	}

	public RefParameter getRefParameter(String name) {
		// Copies built for currently set modes are searched first, then the plain lookup through
		// getParameter.
		for (Mode mode : getModesSet()) {
			if (mode.isSet()) {
				for (RefParameter param : getRefParameters(mode.getInternalName(), mode.getId())) {
					if (param.getName().equals(name))
						return param;
				}
			}
		}
		return getParameter(name);
	}

	protected void onModeChange(String modeName) {
		// Recomputes the used state, drops caches and prunes stale values before asking the DMA
		// set and interrupt services to refresh for this instance; an unused IP loses all its DMA
		// peripheral requests.
		setUsed();
		clearRefParameterCache();
		updateListOfCurrentParamValue();
		if(getDMAServiceSet() != null) {
			if (!isUsed()) {
				getDMAServiceSet().deleteAllPeripheralRequests(instanceName);				
			}else {
				getDMAServiceSet().updateUserPeripheralRequests(instanceName);
			}
		}

		NVICService nvicService = getNVICService(this);
		if (nvicService != null)
			nvicService.updateInterrupts(this);

		if (gic != null)
			gic.updateInterrupts(this);

	}

	protected void onPinChange(Object object) {
		// A shared signal triggers the refresh once for each friend signal that belongs to this
		// instance, so it can run more than once.
		if (object != null) {
			if (object instanceof SharedSignal) {
				SharedSignal signal = (SharedSignal) object;
				for (Signal friend : signal.getFriendSignals()) {
					if (instanceName.compareTo(friend.getIpName()) == 0)
						onPinChange();
				}
			} else if (object instanceof Signal) {
				Signal signal = (Signal) object;
				if (instanceName.compareTo(signal.getIpName()) == 0)
					onPinChange();
			}
		}
	}

	protected void onPinChange() {
		// Same refresh as onModeChange but the used state is recomputed after pruning the values.
		clearRefParameterCache();
		updateListOfCurrentParamValue();
		setUsed();			
		if(getDMAServiceSet() != null) {
			if (!isUsed()) {
				getDMAServiceSet().deleteAllPeripheralRequests(instanceName);				
			}else {
				getDMAServiceSet().updateUserPeripheralRequests(instanceName);
			}
		}
		NVICService nvicService = getNVICService(this);
		if (nvicService != null)
			nvicService.updateInterrupts(this);
		if (gic != null)
			gic.updateInterrupts(this);

	}

	protected void onResetAllIps() {
		// Clears every DMA request of the MCU, not only this instance's.
		clearRefParameterCache();
		updateListOfCurrentParamValue();
		setUsed();
		if (mcu.getDmaSet() != null)
			mcu.getDmaSet().deleteAllRequests();
		NVICService nvicService = getNVICService(this);
		if (nvicService != null)
			nvicService.updateInterrupts(this);
		if (gic != null)
			gic.updateInterrupts(this);
	}

	protected void onRestorePinout() {
		setUsed();
		NVICService nvicService = getNVICService(this);
		if (nvicService != null)
			nvicService.updateInterrupts(this);
		if (gic != null)
			gic.updateInterrupts(this);

	}

	/**
	 * Mode events refresh only the IP named by the mode's instance; context events carry the
	 * instance name as old value; pin events check both old and new objects.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String periphInstance = "";
		Object obj = evt.getOldValue();

		switch (evt.getPropertyName()) {
		case "EventMcuChangeModeFail":
		case "EventMcuChangeMode":
			if (obj != null) {
				if (obj instanceof Mode) {
					Mode modeToMap = (Mode) obj;
					periphInstance = modeToMap.getIPInstance();
				}
				if (instanceName.compareTo(periphInstance) == 0) {
					Mode mode = (Mode) obj;
					String oldValue = mode.getInternalName();
					onModeChange(oldValue);
				}
			}
			break;
		case "EventMcuContextChange":
			if (instanceName.compareTo((String) evt.getOldValue()) == 0)
				onModeChange("don't care");
			break;
		case "EventMcuChangePin":
			onPinChange(evt.getOldValue());
			onPinChange(evt.getNewValue());
			break;
		case "EventMcuDisableAllPeripherals":
			onResetAllIps();
			break;
		case "EventMcuRestorePinOut":
			onRestorePinout();
			break;
		default:
			break;
		}

	}
	
	public List<Mode> getModes(){
		// Returns the submodes of the first root mode, or a new empty list when there is none.
		if (listOfModes.isEmpty()) return new ArrayList<Mode> ();
		return listOfModes.get(0).getSubmodes();
	}

	private Mode getMode(String modeName, List<Mode> modes) {
		// Depth-first search returning the first mode whose internal name matches.
		if (modes != null) {
			for (Mode cur : modes) {
				if (cur.getInternalName().equals(modeName))
					return cur;
				Mode sub = getMode(modeName, cur.getSubmodes());
				if (sub != null)
					return sub;
			}
		}
		return null;
	}

	public Mode getMode(String modeName) {
		return getMode(modeName, listOfModes);
	}

	public Mode getLeafMode(String leafModeName) {
		List<Mode> listOfLeafModes = getLeafModes();
		return getMode(leafModeName, listOfLeafModes);
	}
	
	public boolean isGPIOSupported() {
		return true;
	}

	public boolean isPinControlled() {
		for (Mode mode : getLeafModes()) {
			if (mode.isPinControlled())
				return true;
		}
		return false;
	}

	public List<Mode> getAvailableModes() {
		List<Mode> availableModes = new ArrayList<Mode>();
		for (Mode mode : listOfModes) {
			availableModes.addAll(mode.getAvailableModes());
		}
		return availableModes;
	}

	public List<Mode> getAllModes() {
		List<Mode> allModes = new ArrayList<Mode>();
		for (Mode mode : listOfModes) {
			allModes.addAll(mode.getAllModes());
		}
		return allModes;
	}

	public String getHalMode(String modeName) {
		String halmode = "";
		RefMode refm = getRefMode(modeName);		
		if (refm != null) {			
			return refm.getHalMode();
		}
		return halmode;
	}

	protected RefMode getRefMode(String modeName) {		
		// An empty name gives null without a lookup; otherwise the first in-use mode of that name
		// is returned.
		if (!modeName.isEmpty()) {		
			ArrayList<RefMode> refmodeList = refmodesMap.get(modeName);
			if(refmodeList != null) {				
				for (RefMode refmode : refmodeList) {
					if (refmode.isInUse()) {
						return refmode;
					}
				}
			}
		}
		return null;
	}
	
	private boolean isBaseModeParameter(String refModeName,RefParameter param) {		
		// True when the parameter's id is the mode name, when the mode named by that id has this
		// mode as base, or recursively for the mode's own base; a parameter without id never
		// matches.
		if(param.getId() == null) {
			return false;
		}
		if(param.getId().equals(refModeName)) {
			return true;
		}
		RefMode lParamRefMode = getRefMode(param.getId());
		if(lParamRefMode != null && lParamRefMode.getBaseMode().equals(refModeName)) {
			return true;
		}
		RefMode lRefMode= getRefMode(refModeName);
		if(lRefMode == null)	{
			return false;
		}else {
			return isBaseModeParameter(lRefMode.getBaseMode(),param);
		}
		
	}
	
	public RefParameter getParameter(String paramName) {
		return getParameter(paramName, null);
	}

	public RefParameter getParameterByIPInstance(String paramName,String ipInstance) {		
		// Like getParameter, but a parameter with an owner list is returned only when the instance
		// appears among its comma-separated owners, compared case-insensitively; the found
		// parameter's id is set to the instance.
		String key = paramName;
		if (ipInstance != null && !ipInstance.isEmpty()) {
			key = key + "-" + ipInstance;
			if (getParameterMap.containsKey(key)) {
				RefParameter ret = getParameterMap.get(key);
				ret.setExist(this.allRequiredRefParameter);
				return ret;
			}
		}
		if (isHRTIM && ipInstance != null && !ipInstance.isEmpty()) {
			// search in allRequiredRefParameter and refParameters list.
			ArrayList<List<RefParameter>> currentRefParameters=new ArrayList<>();

			if(allRequiredRefParameter != null) {
				currentRefParameters.add(allRequiredRefParameter);
			}
			
			currentRefParameters.add(refParameters);
			for(List<RefParameter> curRefParameters:currentRefParameters) {
				for (RefParameter param : curRefParameters) {				
					if (param.getId() != null && param.getName().equals(paramName) && param.isInUse(ipInstance)) {					
						// if hrtim
						if (isBaseModeParameter(ipInstance, param)) {						
							//id null if it is not a duplicated Name
							//keep id on key only if this parameter is duplicated for several mode
							if(isRefParamDuplicated(paramName, param)) {
								param.setId(ipInstance);
								getParameterMap.put(key, param);
							}else {
								param.setId(null);
								getParameterMap.put(paramName, param);
							}
							param.setExist(this.allRequiredRefParameter);
							return param;
						}
					}
				}
			}
		}
		for (RefParameter param : refParameters) {			
			if (param.getName().equals(paramName) && param.isInUse(ipInstance)) {				
				if(param.getIpOwner() != null ) {				
					String[] ipList = param.getIpOwner().split(",");
					for (int i = 0; i < ipList.length; i++) {
						if (ipInstance.equalsIgnoreCase(ipList[i])) {
							param.setId(ipInstance);							
							getParameterMap.put(key, param);							
							param.setExist(this.allRequiredRefParameter);
							return param;
						}

					}	
				}else {					
					param.setId(ipInstance);							
					getParameterMap.put(key, param);							
					param.setExist(this.allRequiredRefParameter);
					return param;
				}			
			}			
		}
		return null;
	}

	/**
	 * Cache of resolved parameters keyed "name" or "name-id"; clearRefParameterCache replaces it
	 * with a new map.
	 */
	protected HashMap<String, RefParameter> getParameterMap = new HashMap<String, RefParameter>();
	private HashMap<String, ArrayList<RefParameter>> getRefParametersMap = new HashMap<String, ArrayList<RefParameter>>();

	public RefParameter getParameter(String paramName, String id) {
		// Order: cached id key, cached bare name, the HRTIM search, then the first in-use
		// candidate by name. A duplicated parameter keeps the id and is cached under "name-id";
		// otherwise its id is cleared and it is cached by name, so one entry answers every id.
		String key = paramName;
		if (id != null && !id.isEmpty()) {
			key = key + "-" + id;
			if (getParameterMap.containsKey(key)) {
				RefParameter ret = getParameterMap.get(key);
				ret.setExist(this.allRequiredRefParameter);
				return ret;
			}
		}
		if (getParameterMap.containsKey(paramName)) {
			RefParameter ret = getParameterMap.get(paramName);
			if(ret != null) {
				ret.setExist(this.allRequiredRefParameter);
			}
			return ret;
		}
		// For HRTIM, parameters carrying an id are searched in the required list and then in
		// refParameters, accepting only those belonging to the mode or one of its base modes.
		if (isHRTIM && id != null && !id.isEmpty()) {
			// search in allRequiredRefParameter and refParameters list.
			ArrayList<List<RefParameter>> currentRefParameters=new ArrayList<>();

			if(allRequiredRefParameter != null) {
				currentRefParameters.add(allRequiredRefParameter);
			}
			
			currentRefParameters.add(refParameters);
			for(List<RefParameter> curRefParameters:currentRefParameters) {
				for (RefParameter param : curRefParameters) {				
					if (param.getId() != null && param.getName().equals(paramName) && param.isInUse(id)) {					
						// if hrtim
						if (isBaseModeParameter(id, param)) {						
							//id null if it is not a duplicated Name
							//keep id on key only if this parameter is duplicated for several mode
							if(isRefParamDuplicated(paramName, param)) {
								param.setId(id);
								getParameterMap.put(key, param);
							}else {
								param.setId(null);
								getParameterMap.put(paramName, param);
							}
							param.setExist(this.allRequiredRefParameter);
							return param;
						}
					}
				}
			}
		}

		// The name index is rebuilt lazily whenever clearRefParameterCache has emptied it.
		if (refParameterFinder.isEmpty()) {
			for (RefParameter param : refParameters) {
				ArrayList<RefParameter> sameNameParameters = refParameterFinder.get(param.getName());
				if (sameNameParameters == null) {
					sameNameParameters = new ArrayList<RefParameter>();
					refParameterFinder.put(param.getName(), sameNameParameters);
				}
				sameNameParameters.add(param);
			}
		}

		ArrayList<RefParameter> candidates = refParameterFinder.get(paramName);
		if (candidates != null) {
			for (RefParameter param : candidates) {
				if (param.isInUse(id)) {
					// This sets the id on the shared RefParameter, so the choice made here is seen
					// by every later user of that object.
					if(isRefParamDuplicated(paramName,param)) {
						param.setId(id);
						getParameterMap.put(key, param);
					}else {
						param.setId(null);
						getParameterMap.put(paramName, param);
					}
					param.setExist(this.allRequiredRefParameter);
					return param;
				}
			}
		}
		return null;
	}

	/**
	 * return the RefParameter without checking the conditions that depend
	 * on other parameters
	 * 
	 * @param paramName
	 * @param id
	 * @return
	 */
	public RefParameter getRefParameterWithoutDependencyCheck(String paramName, String id) {
		// The required list is consulted through its hash and then by scan, matching name and
		// in-use state; only when no required list is cached does it fall back to getParameter.
		if (allRequiredRefParameter != null) {
			String key = paramName+((id==null)?"":("-"+id));
			RefParameter result = allRequiredRefParameterHash.get(key);
			if(result != null) {
				return result;
			}
			for (RefParameter refParam : allRequiredRefParameter) {
				if (refParam.getId() != null) {
					if (refParam.getName().equals(paramName) && refParam.isInUse(id)) {
						if (id == null) {
							return refParam;
						} else {
							if (refParam.getId().equals(id)) {
								return refParam;
							}
						}
					}
				} else {
					if (refParam.getName().equals(paramName)) {
						return refParam;
					}
				}
			}
		}
		return getParameter(paramName, id);
	}

	protected void updateListOfCurrentParamValue() {
		// Returns early on an empty map so the required list is not rebuilt for nothing.
		if (currentParameterValues.isEmpty())
			return;

		List<RefParameter> newRefParam = getAllRequiredRefParameters();
		List<String> parameters = new ArrayList<String>();

		// Keys no longer matching a required parameter's "name" or "name-id" are dropped, so
		// unsetting a mode discards its values; an update event fires only if something was
		// removed.
		for (RefParameter refparam : newRefParam) {
			if (refparam.getId() == null)
				parameters.add(refparam.getName());
			else
				parameters.add(refparam.getName() + "-" + refparam.getId());
		}
		int initialSize = currentParameterValues.size();

		Set<String> keys = currentParameterValues.keySet();
		Set<String> removedKeys = new HashSet<String>();
		for (String key : keys) {
			if (!parameters.contains(key)) {
				removedKeys.add(key);
			}
		}

		for (String key : removedKeys) {
			currentParameterValues.remove(key);
		}

		if ((initialSize != currentParameterValues.size()) && (mcuChangeSupport != null))
			mcuChangeSupport.firePropertyChange("EventMcuUpdateIPParameters", instanceName, "Never Mind");
	}

	@Override
	public double getValue() {
		if (isUsed())
			return 1.0;
		return 0;
	}

	public Map<String, String> cloneParameterValues() {
		HashMap<String, String> ret = new HashMap<String, String>();
		for (String key : currentParameterValues.keySet()) {
			ret.put(key, currentParameterValues.get(key));
		}
		return ret;
	}

	public void restoreParameterValues(Map<String, String> current) {
		// Replaces the map itself, so the caller's map becomes the live store; caches are not
		// cleared.
		currentParameterValues = current;
	}

	public void removeParameterValues() {
		currentParameterValues.clear();
		ipParametersWithoutCheck.clear();
		forcedValue.clear();
		clearRefParameterCache();
		// Events go out only when fire is true, and then a change support must be attached.
		if(fire) {
			mcuChangeSupport.firePropertyChange("EventMcuSetIPParameter", instanceName, "Never Mind");
		}
	}

	public void removeParameterValue(RefParameter refp) {
		// The key is built from the parameter's current id, so the parameter must carry the id the
		// value was stored with.
		if (refp != null) {
			String key = refp.getName();
			String id = refp.getId();
			if (id != null && !id.isEmpty())
				key = key + "-" + id;
			currentParameterValues.remove(key);
		}
	}

	public void removeParameterValues(String sFilter, String sException) {
		boolean bFound = true;

		// Removes keys ending with the filter unless they start with the exception; filter "-2"
		// with exception "Mode" removes "Prescaler-2" but keeps "ModeX-2". The iteration restarts
		// after each removal so the key set is never changed while iterated. An empty or null
		// filter clears everything.
		if ((sFilter != null) && !sFilter.isEmpty()) {
			// remove remaining params same id
			boolean bEmptyException = sException.isEmpty();
			while (bFound) {
				bFound = false;
				Iterator<String> sKeyIterator = currentParameterValues.keySet().iterator();
				while (sKeyIterator.hasNext() && !bFound) {
					String sKeyName = sKeyIterator.next();
					if (sKeyName.endsWith(sFilter) && (bEmptyException || !sKeyName.startsWith(sException))) {
						currentParameterValues.remove(sKeyName);
						bFound = true;
					}
				}
			}
		} else {
			currentParameterValues.clear();
		}
	}

	/**
	 * @param parameter
	 * @param modeName
	 * @param id
	 * @return the reference mode that will explicitly define the last parameter value
	 */
	private RefMode getLeafRefMode(String parameter, String modeName, String id) {
		// Walks from the named mode down its base chain; the first in-use mode declaring the
		// parameter decides, returning null if that mode is abstract, otherwise the mode.
		for (RefMode refMode : refmodes) {
			if (refMode.getName().equals(modeName) && refMode.isInUse()) {

				for (String refParam : refMode.getParameters(id)) {
					if (refParam.equals(parameter)) {
						if (refMode.isAbstract()) {
							return null;
						} else {
							return refMode;
						}
					}
				}
				modeName = refMode.getBaseMode();
				if (modeName == null) {
					return null;
				}
				return getLeafRefMode(parameter, modeName, id);
			}
		}
		return null;
	}

	public static String replaceInstance(String str, String ipName, String instanceName) {
		// The number is what remains after the last letter or underscore, so "USART2" gives "2"
		// and "GPIO" gives "", which becomes "1"; $IpInstance becomes the whole instance name.
		String ret = str.replace("$IpInstance", instanceName);// expand parameter semaphore
		String ipInstance = instanceName.replaceAll(".*[A-Za-z_]", "");
		if (ipInstance.isEmpty())
			ipInstance = "1";
		ret = ret.replace("$IpNumber", ipInstance);// expand parameter name
		ret = ret.replace("$Index", ipInstance);// expand parameter name
		return ret;
	}

	public int getInstanceNumber() {
		// The type name is removed and any leading letters are dropped, so type "ADC" with
		// instance "ADC3" gives 3, an instance equal to the type gives 0, and unparsable text
		// gives 1.
		String ipInstance = instanceName.replace(name, "");
		ipInstance = ipInstance.replaceAll("[A-Za-z_]+([0-9]*)", "$1");
		if (ipInstance.isEmpty())
			ipInstance = "0";
		try {
			return Integer.valueOf(ipInstance);
		} catch (Exception e) {
			return 1;
		}
	}
	
	/*
	 * Return true if RefParameter name is duplicated
	 *  it have ModeId else false
	 *  
	 */
	public boolean isRefParamDuplicated(String refParamName, RefParameter refParameter) {
		// HRTIM counts non-abstract ref modes declaring the name, or uses the parameter's own
		// flag. Other IPs count distinct declaring mode names, counting modes under the same XOR
		// parent once; ADC and the two core IPs count every declaring mode, and a mode not found
		// in the tree is otherwise not counted. A count above 1 means duplicated.
		ArrayList<Mode> parentlist = new ArrayList<Mode>();
		ArrayList<String> refModeList = new ArrayList<String>();
		int i=0;

		if (isHRTIM && refParameter != null) {
			if (refParameter.isDuplicated())
				return true;
		}

		for (RefMode refMode : this.getAllRefModes()) {
			if (isHRTIM && !refMode.isAbstract()) {
				if (refMode.getAllParameters().contains(refParamName)) {
					i++;
					if (i > 1) {
						return true;
					}
				}
			} else if (!refMode.isAbstract() && refMode.getAllParameters().contains(refParamName) && !refModeList.contains(refMode.getName())) {
				refModeList.add(refMode.getName());
				Mode mode = getMode(refMode.getName());	
		
				if (mode == null || isADC || name.equals("CORTEX_M7") || name.equals("CORTEX_M4")) {
					if (isADC || name.equals("CORTEX_M7") || name.equals("CORTEX_M4")) {
						i++;
						if (i > 1) {
							return true;
						}
					}
				} else {
					Mode parent = mode.getParentMode();	
					if (parent != null && parent.getSubModeLogicOperator().equals("XOR")) {					
						if (!parentlist.contains(parent)) {
							parentlist.add(parent);
						}
						else {
							continue;
						}
					}
					i++;
					if (i > 1) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public void setDisableFlushRefParameterCache(boolean disableFlush) {
		// Lets a caller batch many changes without repeatedly flushing the caches; it must be
		// turned back off for later changes to invalidate them.
		mDisableFlushRefParameterCache = disableFlush;
	}

	public void clearRefParameterCache()  {
		// Drops every derived cache and the parser's cache unless flushing is disabled; the maps
		// are replaced by new ones rather than cleared.
		if(mDisableFlushRefParameterCache) {
			return;
		}
		allRequiredRefParameter = null;
		if (!getParameterMap.isEmpty()) {
			getParameterMap = new HashMap<String, RefParameter>();
		}
		if (parser != null) {
			parser.clearCache();
		}
		if (!getRefParametersMap.isEmpty()) {
			getRefParametersMap = new HashMap<String, ArrayList<RefParameter>>();
		}
		refParameterFinder.clear();
	}
	
	private void clearStringMap(String id, Map<String, String> map) {
		// Keys are collected first and removed afterwards so the map is not changed while its key
		// set is iterated.
		List<String> keys = new ArrayList<>();
		for(String key:map.keySet()) {
			if(key.endsWith("-"+id))
				keys.add(key);		
		}		
		for(String key:keys) {
			map.remove(key);
		}
	}
		
	private void clearRefParameterMap(String id, Map<String, RefParameter> map) {
		List<String> keys = new ArrayList<>();
		for(String key:map.keySet()) {
			if(key.endsWith("-"+id))
				keys.add(key);		
		}		
		for(String key:keys) {
			map.remove(key);
		}
	}
	
	private void clearRefParameterListMap(String id,Map<String, ArrayList<RefParameter>> map) {
		List<String> keys = new ArrayList<>();
		for(String key:map.keySet()) {
			if(key.endsWith("-"+id))
				keys.add(key);		
		}		
		for(String key:keys) {
			map.remove(key);
		}	
	}
	
	/**
	 * Removes every cached entry and every current value whose key ends with "-" and the id; this
	 * runs even when flushing is disabled.
	 */
	public void clearRefParameterCache(String id)  {
		clearRefParameterMap(id,allRequiredRefParameterHash);      	
		clearRefParameterMap(id,getParameterMap);
		clearRefParameterListMap(id,getRefParametersMap);
		clearStringMap(id,currentParameterValues);
	}
	
	static void updateStringMap(String id1, String id2, Map<String, String> map) {
		// Renames keys ending with the old id, so "Prescaler-3#Mode" becomes "Prescaler-4#Mode"
		// for ids "3#Mode" and "4#Mode"; the old id is used as a regular expression anchored at
		// the end.
		List<String> keys = new ArrayList<>();
		for(String key:map.keySet()) {
			if(key.endsWith("-"+id1))
				keys.add(key);		
		}		
		for(String key:keys) {
			String value = map.get(key);
			map.remove(key);
			String newKey = key.replaceAll(id1+"$", id2);
			map.put(newKey,value);
		}
	}

	static void updateRefParameterMap(String id1, String id2, Map<String, RefParameter> map) {
		List<String> keys = new ArrayList<>();
		for(String key:map.keySet()) {
			if(key.endsWith("-"+id1))
				keys.add(key);		
		}		
		for(String key:keys) {
			RefParameter value = map.get(key);
			map.remove(key);
			String newKey = key.replaceAll(id1+"$", id2);
			map.put(newKey,value);
		}
	}

	static void updateRefParameterListMap(String id1, String id2, Map<String, ArrayList<RefParameter>> map) {
		List<String> keys = new ArrayList<>();
		for(String key:map.keySet()) {
			if(key.endsWith("-"+id1))
				keys.add(key);		
		}		
		for(String key:keys) {
			ArrayList<RefParameter> value = map.get(key);
			map.remove(key);
			String newKey = key.replaceAll(id1+"$", id2);
			map.put(newKey,value);
		}
	}
	
	public void updateRefParameterCache(String id1, String id2)  {
		// Applies the same id rename to all three caches and to the current values, so a mode can
		// change id without losing its values.
		updateRefParameterMap(id1,id2,allRequiredRefParameterHash);      	
		updateRefParameterMap(id1,id2,getParameterMap);
		updateRefParameterListMap(id1,id2,getRefParametersMap);
		updateStringMap(id1,id2,currentParameterValues);
	}
	
	public Map<String, String> getCurrentParameterValues() {
		// Returns the live map, so callers' changes bypass the cache clearing done by the setters.
		return currentParameterValues;
	}

	public boolean isReadyForCodeGeneration() {
		return readyForCodeGeneration;
	}

	public void setReadyForCodeGeneration(boolean readyForCodeGeneration) {
		this.readyForCodeGeneration = readyForCodeGeneration;
	}

	public String getErrorMessage() {
		return "";
	}

	public void setConfigFileRead() {
		bConfigFileRead = true;
	}

	public List<RefComponent> getListOfRefComponents() {
		// The configuration is read lazily on first access, like getFwVersion.
		if (!bConfigFileRead)
			ApiDbMcu.initConfigParameters(this);
		return listOfRefComponents;
	}

	public void setListOfRefComponents(List<RefComponent> listOfRefComponents) {
		this.listOfRefComponents = listOfRefComponents;
	}

	public boolean isInterruptSupported() {
		return interruptSupported;
	}

	public void setInterruptSupported(boolean interruptSupported) {
		this.interruptSupported = interruptSupported;
	}

	public List<String> getListOfMemoriesWithInterrupt() {
		// A new empty list is returned each time no memory list has been set.
		if (memoryList == null) {
			return new ArrayList<String>();
		}
		return memoryList;
	}

	public void setListOfMemoriesWithInterrupt(List<String> memoryList) {
		this.memoryList = memoryList;
	}

	public void setShortDescription(String desc) {
		// Every run of capitals or digits is bolded after trimming, so "USART2 global" becomes
		// "<b>USART2</b> global".
		this.shortDescription = desc.trim().replaceAll("([A-Z0-9]+)", "<b>$1</b>");
	}

	public String getShortDescription() {
		// With a user name set, occurrences of the type name are replaced by the instance name.
		if (userName != null)
			return shortDescription.replace(name, instanceName);
		return shortDescription;
	}

	public void setLongDescription(String desc) {
		// Null or empty text is ignored and the previous description is kept.
		if ((desc != null) && !desc.isEmpty())
			longDescription = desc;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public boolean isHalSupported() {
		// True when any set mode has configs in its ref mode chain; it calls getAllModesSet, which
		// for an ADC with no pinout mode set clears the current values.
		List<Mode> lAllModesSet = getAllModesSet();
		if (lAllModesSet.isEmpty()) {
			return false;
		}
		for (Mode mode : lAllModesSet) {
			if (!getRefModeConfigs(mode.getInternalName()).isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	
	public boolean hasParametersInContext() {
		// Checked per context, so an IP in no context returns false even when its name contains
		// "DDR"; otherwise a "CUBE" generation type, compared case-insensitively, suffices.
		for (Context context : this.mContextAllowed.getContextsContainingIP()) {
			if(instanceName.contains("DDR") || context.getGenType().equalsIgnoreCase("CUBE"))
				return true;
		}
		return false;
	}

	public boolean hasParametersToSet() {
		// Looks for a visible parameter declared by the base ref mode or by the mode itself, using
		// the mode name as id, or for a GPIO parameter with more than one possible value on a pin
		// mapped to one of the mode's signals.
		for (Mode mode : this.getAllModesSet()) {
			RefMode refmode = getRefMode(mode.getInternalName());
			if (refmode != null) {
				RefMode refbasemode = getRefMode(refmode.getBaseMode());
				if (refbasemode != null) {
					for (String ref : refbasemode.getParameters()) {
						RefParameter refparam = getParameter(ref, mode.getName());
						if (refparam != null && refparam.isVisible()) {
							return true;
						}
					}
				}
				for (String ref : refmode.getParameters(mode.getName())) {
					RefParameter refparam = getParameter(ref, mode.getName());
					if (refparam != null && refparam.isVisible()) {
						return true;
					}
				}
			}
			/*
			 * GPIO parameter with more than one possible value
			 */
			for (Signal sig : mode.getSignals()) {
				for(RefParameter param : sig.getMappedPin().getGPIOParameters()) {
					if(param.possibleValues != null && param.possibleValues.size() > 1) {
						return true;	
					}
				}
			} 
		}
		return false;
	}

	/**
	 * @return always false
	 */
	public boolean hasBspDependencyToSet() {
		return false;
	}
	
	public String getPowerDomainName() {
		return mPowerDomainName;
	}

	public void setPowerDomainName(String PowerDomainName) {
		this.mPowerDomainName = PowerDomainName;
	}

	public void setFire(boolean b) {
		this.fire = b;
	}

	public void setCtxDocContext(JComponent context) {
		this.ctxDocContext = context;		
	}
	
	public JComponent getCtxDocContext() {
		return ctxDocContext;
	}

	/**
	 * Check if an IP is forced in secure context and non secure context of the same core
	 * @return  true if the IP is forced in both contexts (secure and non-secure) of the same core
	 */
	public boolean isForcedSetInBothTZContexts() {
		// Only with TrustZone enabled and available: true when a secure and a non-secure context
		// on the same core both force this IP.
		if(mcu.getTrustZoneEnable() && mcu.getTrustZoneAvailable()) {
			List<Context> contextsContainIP = this.getContextAllowed().getContextsContainingIP();
			for(Context  c : contextsContainIP) {
				if(c.isSecure() && c.isForcedContext(this))
					for(Context searchCon : contextsContainIP) {
						if(!searchCon.isSecure() && searchCon.isForcedContext(this) && c.getCoreName().equals(searchCon.getCoreName()) ) {
							return true;
						}										
					}
			}
		}
		return false;
	}
}
