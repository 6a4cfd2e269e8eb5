/*
 * Holds the code-generation data for one peripheral instance or GPIO pin: its names, instance
 * index, the configurations to emit, the library calls they make, and the init/deinit service
 * maps. Constructors read the instance index and HAL instance name from the current MCU via
 * MxSystem, and on dual-core parts also the core that initializes the IP. Callers then fill
 * configs and methods and reshape them. sortConfigs puts init configs first, setMethods gathers
 * the called methods, and the factorize methods merge same-named calls so their argument values
 * are ORed together. Getters then expose the result to templates.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConfigModel {

	static final Logger log = Logger.getLogger(ConfigModel.class.getName());

	private String ipName;
	private String instanceName;
	/**
	 * Empty string means the instance has no numeric suffix; constructors set it to "" when the
	 * MCU reports instance number 0 or the IP is not found.
	 */
	private String instIndex = "";
	private String halMode = "";
	private List<Config> configs = new ArrayList<Config>();
	private List<LibMethod> methods = new ArrayList<LibMethod>();
	private List<String> includeFiles;
	private List<String> dmaHandel = new ArrayList<String>();

	private List<String> initCallBackInitMethodList = new ArrayList<String>();
	private List<String> deInitCallBackInitMethodList = new ArrayList<String>();
	private String realIpName;
	/**
	 * Flags are kept as "true"/"false" strings rather than booleans.
	 */
	private String isMWUsed = "false";
	private String isBSPUsed = "false";
	private String isBusDriverUSed = "false";
	private String halInstanceName = "";
	private String instancehandler = "";

	private boolean postInit = false;

	private Map<String, Object> initServices;
	private Map<String, Object> deInitServices;

	private String comments;
	private String dmaRequestName = "";

	private List<RefConfigFile> refConfigFiles = new ArrayList<RefConfigFile>();
	private String usedDriver = "HAL";

	private String core = "";
	private String secure = "false";

	/**
	 * Stays null unless the MCU is dual-core and an initializer core is found for this IP.
	 */
	private String ipInitializerCore = null;

	/**
	 * Builds a model for a named target. If the MCU has no IP under _targetCategory,
	 * halInstanceName stays "" and instIndex is "".
	 */
	public ConfigModel(String _targetName, String _targetCategory) {
		super();
		ipName = _targetName;

		realIpName = ipName;
		instanceName = _targetCategory;



		IP instance = MxSystem.getMxMcu().getIP(instanceName);

		if (instance != null) {
			String paramInstance = instance.getParameterDefaultValue("Instance");
			// A default ending in "$Index" is unresolved, so the instance name is used instead.
			// For example, an "Instance" default of "USART1" is taken as is, while a null value
			// falls back to instanceName.
			if ((paramInstance != null) && (!paramInstance.endsWith("$Index"))) {
				halInstanceName = paramInstance;
			}
			else {
				halInstanceName = instanceName;
			}


			instIndex = Integer.valueOf(instance.getInstanceNumber()).toString();
			// Instance number 0 is mapped to "" so templates emit no suffix, while 2 becomes "2".
			if (instIndex.equals("0")) {
				instIndex = "";

			}
		}
		else {
			instIndex = "";
		}
		setIpInitializerCore();
	}

	/**
	 * Same derivation as the two-argument constructor, also recording the DMA request name.
	 */
	public ConfigModel(String _targetName, String _targetCategory, String _dmaRequestName) {
		super();
		ipName = _targetName;

		realIpName = ipName;
		dmaRequestName = _dmaRequestName;
		instanceName = _targetCategory;

		IP instance = MxSystem.getMxMcu().getIP(instanceName);

		if (instance != null) {
			String paramInstance = instance.getParameterDefaultValue("Instance");
			if ((paramInstance != null) && (!paramInstance.endsWith("$Index"))) {
				halInstanceName = paramInstance;
			}
			else {
				halInstanceName = instanceName;
			}

			instIndex = Integer.valueOf(instance.getInstanceNumber()).toString();
			if (instIndex.equals("0")) {
				instIndex = "";

			}
		}
		else {
			instIndex = "";
		}
		setIpInitializerCore();
	}

	public String getDmaRequestName() {
		return dmaRequestName;
	}

	public String getHalInstanceName() {
		return halInstanceName;
	}

	public void setHalInstanceName(String halInstanceName) {
		this.halInstanceName = halInstanceName;
	}

	/**
	 * Pin models skip the MCU lookup and core resolution, so halInstanceName stays "", realIpName
	 * and ipInitializerCore stay null, and ipName is fixed to "GPIO".
	 */
	public ConfigModel(Pin _targetPin) {
		super();
		instanceName = _targetPin.getName();
		ipName = "GPIO";
	}

	public String getIpInitializerCore() {
		return ipInitializerCore;
	}

	public void setIpInitializerCore(String _ipInitializerCore) {
		ipInitializerCore = _ipInitializerCore;
	}

	/**
	 * Only acts on dual-core MCUs. It looks the IP up by instance name, then by IP name, and
	 * stores the initializer core only when one is found and non-empty. Otherwise the field keeps
	 * its earlier value.
	 */
	private void setIpInitializerCore() {
		if (CodeGenerator.isMCUDualCore()) {
			IP ip = MxSystem.getMxMcu().getIP(instanceName);
			if (ip == null) {
				ip = MxSystem.getMxMcu().getIP(ipName);
			}
			String initCore = CodeGenerator.getIPCoreInitializer(ip);
			if ((ip != null) && (!initCore.isEmpty())) {
				ipInitializerCore = initCore;

			}
		}
	}

	/**
	 * Derives the base IP name from the IP's own name. halInstanceName stays "" here.
	 */
	public ConfigModel(IP _targetIP, String _targetCategory) {

		super();
		instanceName = _targetIP.getInstanceName();
		ipName = _targetIP.getName();

		String[] strtab = ipName.split("_"); // for example ADC2_5 --> ADC

		if (strtab.length != 0) {
			ipName = strtab[0];
		}
		// Strips trailing digits one at a time, so "ADC2" from the split becomes "ADC".
		while (ipName.matches(".*\\d++")) {

			ipName = ipName.substring(0, ipName.length() - 1);
		}

		instanceName.replace(ipName, "");
		instIndex = "1";
		int lastIdx = instanceName.length() - 1;
		instIndex = instanceName.substring(lastIdx);

		// Unlike the other constructors, instance number 0 stays "0" here.
		instIndex = Integer.valueOf(_targetIP.getInstanceNumber()).toString();

		setIpInitializerCore();
	}

	/**
	 * Appends copies of the given configs. Existing entries are kept, so calling it twice
	 * duplicates configs.
	 */
	public void setConfig(List<Config> _configs) {

		Iterator<Config> it = _configs.iterator();
		while (it.hasNext()) {
			configs.add(new Config(it.next()));
		}
	}

	public String getInstanceName() {

		return instanceName;
	}

	/**
	 * DMA memory-to-memory and generator channels have instance names starting with these
	 * prefixes, and for them the IP name is returned instead.
	 */
	public String getSafeInstanceName() {

		if (!instanceName.startsWith("MEMTOMEM") && !instanceName.startsWith("DMA_GENERATOR"))
			return instanceName;
		return ipName;
	}

	public void setInstanceName(String instanceName) {

		this.instanceName = instanceName;
	}

	public String getIpName() {

		return ipName;
	}

	public void setIpName(String ipName) {

		this.ipName = ipName;
	}

	public String getComments() {

		return comments;
	}

	public String getInstIndex() {

		return instIndex;
	}

	public void setInstIndex(String instIndex) {

		this.instIndex = instIndex;
	}

	public void setComments(String comments) {

		this.comments = comments;
	}

	public List<String> getDmaHandel() {

		return dmaHandel;
	}

	public void setMethods(List<LibMethod> methods) {

		this.methods = methods;
	}

	public void setDmaHandel(List<String> dmaHandler) {

		dmaHandel = dmaHandler;
	}

	public String getRealIpName() {

		return realIpName;
	}

	public void setRealIpName(String realIpName) {

		this.realIpName = realIpName;
	}

	public List<Config> getConfigs() {

		return configs;
	}

	/**
	 * The loop does not stop at a match, so with duplicate names it returns a copy of the last
	 * one. Returns null when none match. Changes to the result do not touch the stored list.
	 */
	public Config getConfig(String name) {

		Config result = null;
		Iterator<Config> configIt = configs.iterator();
		while (configIt.hasNext()) {
			Config currConfig = configIt.next();
			if (currConfig.getName().equals(name)) {
				result = new Config(currConfig);
			}
		}
		return result;
	}

	/**
	 * Returns copies of every config with this name, in list order, or an empty list.
	 */
	public List<Config> getConfiglist(String name) {

		List<Config> result = new ArrayList<>();
		Iterator<Config> configIt = configs.iterator();
		while (configIt.hasNext()) {
			Config currConfig = configIt.next();
			if (currConfig.getName().equals(name)) {
				result.add(new Config(currConfig));
			}
		}
		return result;
	}

	public void addConfig(Config config) {

		configs.add(config);
	}

	/**
	 * Flattens the arguments of all configs in config order. The elements are added as returned by
	 * getArguments, without copying.
	 */
	public List<Argument> getConfigArguments() {

		List<Argument> result = new ArrayList<>();
		Iterator<Config> configIt = configs.iterator();
		while (configIt.hasNext()) {
			Config tmpConfig = configIt.next();
			Iterator<Argument> argumentIt = tmpConfig.getArguments().iterator();
			while (argumentIt.hasNext()) {
				Argument tmpArgument = argumentIt.next();
				result.add(tmpArgument);
			}
		}
		return result;
	}

	/**
	 * Discards any previous method list and rebuilds it from every call in every config. Each
	 * method's status is evaluated against the IP name for DMA, BDMA*, MDMA and GPIO models, and
	 * against the instance name otherwise. Methods whose status becomes "WARNING" are left out.
	 * setStatus runs on the objects held by the configs themselves.
	 */
	public void setMethods() {

		methods = new ArrayList<LibMethod>();
		Iterator<Config> configIt = getConfigs().iterator();
		while (configIt.hasNext()) {
			Config tmpConfig = configIt.next();
			Iterator<LibMethod> methodIt = tmpConfig.getALLCalledLibMethod().iterator();
			while (methodIt.hasNext()) {
				LibMethod tmpMethod = methodIt.next();
				if (getIpName().equals("DMA") || getIpName().startsWith("BDMA") || getIpName().equals("MDMA")
						|| (getIpName().equals("GPIO"))) {
					tmpMethod.setStatus(ipName);
				}
				else {
					tmpMethod.setStatus(instanceName);
				}
				if (!tmpMethod.getStatus().equals("WARNING")) {
					methods.add(tmpMethod);
				}
			}
		}

	}


	public boolean addLibMethod(LibMethod libMethod) {
		methods.add(libMethod);
		return true;
	}

	public List<LibMethod> getMethods() {

		return methods;
	}


	/**
	 * strMatch is a regular expression that must match the whole method name, so regex
	 * metacharacters in it are significant. Returns the first hit, or null when there is none or
	 * methods is null.
	 */
	public LibMethod getMethod(String strMatch) {
		if (methods != null) {
			for (LibMethod m : methods) {
				if (m.getName().matches(strMatch)) {
					return m;
				}
			}
		}
		return null;
	}


	public List<String> getIncludeFiles() {

		return includeFiles;
	}

	public void setIncludeFiles(List<String> includeFiles) {

		this.includeFiles = includeFiles;
	}

	public String getHalMode() {

		return halMode;
	}

	public void setHalMode(String halMode) {

		this.halMode = halMode;
	}

	public Map<String, Object> getInitServices() {

		return initServices;
	}

	/**
	 * A null map is replaced by an empty one, so later addInitService calls and template reads
	 * find a map.
	 */
	public void setInitServices(Map<String, Object> initServices) {

		if (initServices == null)
			initServices = new HashMap<>();

		this.initServices = initServices;
	}

	public List<String> getInitCallBackInitMethodList() {

		return initCallBackInitMethodList;
	}

	public void setInitCallBackInitMethodList(List<String> initCallBackInitMethodList) {

		this.initCallBackInitMethodList = initCallBackInitMethodList;
	}

	public List<String> getDeInitCallBackInitMethodList() {

		return deInitCallBackInitMethodList;
	}

	public void setDeInitCallBackInitMethodList(List<String> deInitCallBackInitMethodList) {

		this.deInitCallBackInitMethodList = deInitCallBackInitMethodList;
	}

	/**
	 * Creates the map on first use; until then getInitServices returns null.
	 */
	public void addInitService(String keyName, Object datas) {

		if (initServices == null)
			initServices = new HashMap<>();

		initServices.put(keyName, datas);

	}

	public void addDeInitService(String keyName, Object datas) {

		if (deInitServices == null)
			deInitServices = new HashMap<>();

		deInitServices.put(keyName, datas);

	}

	public Map<String, Object> getDeInitServices() {

		return deInitServices;
	}

	public void setDeInitServices(Map<String, Object> deInitServices) {

		this.deInitServices = deInitServices;
	}

	/**
	 * Sorted config Init ++ Others...
	 */

	public void sortConfigs() {
		List<Config> sortedConfigs = new ArrayList<Config>();

		List<Config> initConfig = getInitConfig();
		List<String> configList = new ArrayList<String>();

		if (!initConfig.isEmpty()) {
			sortedConfigs.addAll(initConfig);
		}

		for (Config conf : configs) {

			// Callback names are sorted into the init and deinit lists. These lists are not
			// cleared, so repeated calls accumulate, and contains checks keep the entries unique.
			List<String> callBackInitMethodList = conf.getMspCallBackList();

			if (callBackInitMethodList != null) {

				for (String callBackMethod : callBackInitMethodList) {

					// A name ending in "DeInit" is checked first, because it also ends with "Init"
					// and would otherwise land in the init list. Names ending in neither are
					// ignored.
					if (!deInitCallBackInitMethodList.contains(callBackMethod) && callBackMethod.endsWith("DeInit")) {
						deInitCallBackInitMethodList.add(callBackMethod);
						continue;
					}
					if (initCallBackInitMethodList.contains(callBackMethod))
						continue;
					if (callBackMethod.endsWith("Init") && !callBackMethod.endsWith("DeInit")) {
						initCallBackInitMethodList.add(callBackMethod);
						continue;
					}
				}
			}

			// The contains check on configList keeps each name once, since all configs of that
			// name are pulled in together later by getConfiglist.
			if (!conf.containsInitMethod() && !configList.contains(conf.getName())) {
				if ((conf.getName() != null) && !conf.getLibMethod().isEmpty()) {
					configList.add(conf.getName());
				}
			}
		}

		List<String> tmp = new ArrayList<String>();
		for (String confName : configList) {
			if (!tmp.contains(confName))
				tmp.add(confName);
		}

		configList.clear();

		configList.addAll(tmp);

		// TIM_ConfigBreakDeadTime configs are always placed last
		boolean timBreakDeadTime = false;
		for (String confName : configList) {
			if (!confName.equals("TIM_ConfigBreakDeadTime")) {
				sortedConfigs.addAll(getConfiglist(confName));
			}
			else
				timBreakDeadTime = true;
		}

		if (timBreakDeadTime)
			sortedConfigs.addAll(getConfiglist("TIM_ConfigBreakDeadTime"));

		// The field is replaced by a new list, so references to the old list do not see the new
		// order.
		configs = sortedConfigs;
	}

	private List<Config> getInitConfig() {

		List<Config> result = new ArrayList<>();
		if (configs != null) {
			for (Config config : configs) {
				if (config.containsInitMethod())
					result.add(config);
			}
		}
		return result;
	}

	/**
	 * Same merging as the list-taking overload below, applied to this model's own methods. The
	 * list object is cleared and refilled with newLibMethod copies, so holders of it see the
	 * merged result.
	 */
	public void factorizeLibMethod(String ipName) {

		List<LibMethod> result = new ArrayList<LibMethod>();
		List<String> methodList = new ArrayList<String>();
		for (Iterator<LibMethod> iterator = methods.iterator(); iterator.hasNext();) {
			String name = iterator.next().getName();
			if (!methodList.contains(name)) {
				methodList.add(name);
			}
		}
		for (Iterator<String> iterator = methodList.iterator(); iterator.hasNext();) {
			List<LibMethod> factorizedMethod = new ArrayList<>();
			List<LibMethod> listToFactorize = new ArrayList<>();
			Iterator<LibMethod> it;
			String sTmp = iterator.next();

			for (it = methods.iterator(); it.hasNext();) {
				LibMethod kTmp = it.next();
				if (kTmp.getName().equals(sTmp)) {
					listToFactorize.add(kTmp);
				}
			}
			List<LibMethod> intoResult = new ArrayList<LibMethod>();
			int k = 0;
			for (it = listToFactorize.iterator(); it.hasNext();) {
				List<LibMethod> toMerge = new ArrayList<>();
				LibMethod methodForTest = it.next();
				if (!intoResult.contains(methodForTest)) {
					List<LibMethod> asResult = new ArrayList<>();

					toMerge.add(methodForTest);

					if (k != (listToFactorize.size() - 1)) {
						for (Iterator<LibMethod> it1 = listToFactorize.subList(k + 1, listToFactorize.size())
								.iterator(); it1.hasNext();) {
							LibMethod methodTmp = it1.next();
							if (Util_2.canMergeLibMethod(methodForTest, methodTmp, ipName)) {
								toMerge.add(methodTmp);
								intoResult.add(methodTmp);
							}
							else {
								if (log.isDebugEnabled()) {
									log.debug("Can't merge Method " + methodForTest.getName());
								}
							}
						}
					}

					asResult = factorizeLibMethodList(toMerge, ipName);

					factorizedMethod.addAll(asResult);
				}

				k++;
			}

			for (Iterator<LibMethod> factMethodIt = factorizedMethod.iterator(); factMethodIt.hasNext();) {
				LibMethod methTmp = factMethodIt.next();
				result.add(methTmp);
			}
		}
		methods.clear();

		for (Iterator<LibMethod> iterator = result.iterator(); iterator.hasNext();) {
			LibMethod m = iterator.next();
			methods.add(m.newLibMethod());
		}
	}

	/**
	 * Groups methods by name in first-seen order. Within a group, each method not yet absorbed
	 * collects the later methods that Util_2.canMergeLibMethod accepts, and the batch is merged by
	 * factorizeLibMethodList. Example: for group [a, b, c] where a merges with c but not with b,
	 * the output is merge(a, c) and then b, and c is skipped as absorbed. The given list is
	 * cleared, refilled and returned.
	 */
	public List<LibMethod> factorizeLibMethod(List<LibMethod> methods, String ipName) {

		List<LibMethod> result = new ArrayList<LibMethod>();
		List<String> methodList = new ArrayList<String>();
		for (Iterator<LibMethod> iterator = methods.iterator(); iterator.hasNext();) {
			String name = iterator.next().getName();
			if (!methodList.contains(name)) {
				methodList.add(name);
			}
		}
		for (Iterator<String> iterator = methodList.iterator(); iterator.hasNext();) {
			List<LibMethod> factorizedMethod = new ArrayList<>();
			List<LibMethod> listToFactorize = new ArrayList<>();
			Iterator<LibMethod> it;
			String sTmp = iterator.next();

			for (it = methods.iterator(); it.hasNext();) {
				LibMethod kTmp = it.next();
				if (kTmp.getName().equals(sTmp)) {
					listToFactorize.add(kTmp);
				}
			}
			List<LibMethod> intoResult = new ArrayList<LibMethod>();
			int k = 0;
			for (it = listToFactorize.iterator(); it.hasNext();) {
				List<LibMethod> toMerge = new ArrayList<>();
				LibMethod methodForTest = it.next();
				// contains relies on LibMethod equality to recognise methods already merged into
				// an earlier batch.
				if (!intoResult.contains(methodForTest)) {
					List<LibMethod> asResult = new ArrayList<>();

					toMerge.add(methodForTest);

					// The last method in a group has nothing after it, so the sublist scan is
					// skipped.
					if (k != (listToFactorize.size() - 1)) {
						for (Iterator<LibMethod> it1 = listToFactorize.subList(k + 1, listToFactorize.size())
								.iterator(); it1.hasNext();) {
							LibMethod methodTmp = it1.next();
							if (Util_2.canMergeLibMethod(methodForTest, methodTmp, ipName)) {
								toMerge.add(methodTmp);
								intoResult.add(methodTmp);
							}
							else {
								if (log.isDebugEnabled()) {
									log.debug("Can't merge Method " + methodForTest.getName());
								}
							}
						}
					}

					asResult = factorizeLibMethodList(toMerge, ipName);

					factorizedMethod.addAll(asResult);
				}

				k++;
			}

			for (Iterator<LibMethod> factMethodIt = factorizedMethod.iterator(); factMethodIt.hasNext();) {
				LibMethod methTmp = factMethodIt.next();
				result.add(methTmp);
			}
		}

		methods.clear();

		for (Iterator<LibMethod> iterator = result.iterator(); iterator.hasNext();) {
			LibMethod m = iterator.next();
			methods.add(m.newLibMethod());
		}
		return methods;
	}

	/**
	 * methodList must be non-empty, because get(0) throws otherwise. Only an optimizable first
	 * method with at least one partner is merged. Otherwise a single newLibMethod copy of the
	 * first method is returned and the rest are dropped. For each argument of the first method,
	 * copies of the same-named argument from every method are merged into a copy of the first one.
	 */
	public List<LibMethod> factorizeLibMethodList(List<LibMethod> methodList, String ipName) {

		List<LibMethod> result = new ArrayList<>();
		LibMethod method1 = methodList.get(0);
		if (method1.isOptimizale() && (methodList.size() > 1)) {

			LibMethod mergedMethod = new LibMethod(method1.getType(), method1.getName(), method1.getComment(),
					method1.getReturnHAL(), method1.getHardCode());

			List<Argument> argumentsList = method1.getArguments();
			if (argumentsList != null) {

				Iterator<Argument> argsIt = argumentsList.iterator();
				Argument argRef = new Argument();
				while (argsIt.hasNext()) {

					Argument tmp = new Argument(argsIt.next());
					List<Argument> argumentToMerge = new ArrayList<>();

					for (Iterator<LibMethod> iterator = methodList.iterator(); iterator.hasNext();) {
						LibMethod tmpMethod = iterator.next();
						if (tmpMethod.getSelectedArgument(tmp.getName()) != null) {
							Argument argToAdd = new Argument(tmpMethod.getSelectedArgument(tmp.getName()));
							argumentToMerge.add(argToAdd);
						}
					}

					argRef = new Argument(argumentToMerge.get(0));

					mergeArgumentValue(argumentToMerge, argRef, ipName);
					mergedMethod.addArgument(argRef);

				}
			}
			mergedMethod.setStatus(ipName);
			result.add(mergedMethod);
			return result;
		}
		result.add(method1.newLibMethod());
		return result;
	}

	/**
	 * For non-struct arguments, distinct non-null values are joined with "|" in encounter order
	 * and stored into result, which becomes null if all are null. Struct arguments recurse on each
	 * sub-argument, and argStatus runs at every level.
	 */
	public static void mergeArgumentValue(List<Argument> argumentList, Argument result, String ipName) {

		List<String> valueList = new ArrayList<String>();
		String argValue = null;
		String mergeCond = result.getMergeCondition();
		String mergeOp = "|";
		if (!result.getGenericType().equals("struct")) {
			int i = 0;
			for (Iterator<Argument> iterator = argumentList.iterator(); iterator.hasNext();) {
				Argument tmp = iterator.next();
				String newValue = tmp.getValue();

				if (!valueList.contains(newValue) && (newValue != null)) {
					valueList.add(newValue);
					if (argValue != null) {

						if ("BitwiseOr".equalsIgnoreCase(mergeCond)) {
							mergeOp = "|";
						}

						// Wrap the merged value onto a new line after every few operands
						String tmpString = "";
						// i counts the operands appended on the current line. With values A, B, C,
						// D and E, the result is A|B|C|D, then the wrap marker, then |E, and i
						// resets to 0.
						if (i < 3) {
							tmpString = argValue.concat(mergeOp+newValue);
							i++;
						}
						else {
							tmpString = argValue.concat("#n#t#t#t#t#t#t#t#t#t#t"+mergeOp + newValue);
							i = 0;
						}
						argValue = tmpString;
					}
					else
						argValue = newValue;
				}
			}

			result.setValue(argValue);
		}
		else {
			List<Argument> subArgList = result.getArgument();
			for (Iterator<Argument> subIterator = subArgList.iterator(); subIterator.hasNext();) {
				Argument newTmp = subIterator.next();
				List<Argument> SelectedSubArgList = new ArrayList<>();
				for (Iterator<Argument> it = argumentList.iterator(); it.hasNext();) {
					Argument argtmp = it.next();
					// If a sub-argument lookup throws, the trace is printed and that argument
					// simply contributes nothing to this field.
					try {
						SelectedSubArgList.add(argtmp.getSubArgument(newTmp.getName()));
					}
					catch (Exception e) {

						e.printStackTrace();
					}
				}
				mergeArgumentValue(SelectedSubArgList, newTmp, ipName);
			}
		}
		result.argStatus(ipName);
	}

	/**
	 * Groups configs by non-null name and merges all their library calls under the instance name.
	 * If merging leaves exactly as many methods as the group's first config had, that config takes
	 * the merged methods and represents the whole group. Otherwise every config in the group is
	 * kept as it was.
	 */
	public void factorizeConfigs() {
		List<String> configList = new ArrayList<>();
		List<Config> result = new ArrayList<>();

		for (Config config : configs) {
			if ((config.getName() != null) && !configList.contains(config.getName()))
				configList.add(config.getName());
		}

		for (String configName : configList) {
			List<Config> configToMerge = new ArrayList<>();
			for (Config config : configs) {
				if ((config == null) || (config.getName() == null)) {
					continue;
				}
				if (config.getName().equals(configName)) {
					configToMerge.add(config);
				}
			}

			List<LibMethod> methodOfConfig = new ArrayList<>();
			// The group always has at least one member, because its name was taken from configs.
			Config refConfig = configToMerge.get(0);
			for (Config conf : configToMerge) {
				methodOfConfig.addAll(conf.getLibMethod());
			}

			List<LibMethod> mergedMethod = factorizeLibMethod(methodOfConfig, instanceName);

			if (mergedMethod.size() == refConfig.getLibMethod().size()) {
				refConfig.setLibMethod(mergedMethod);
				result.add(refConfig);
			}
			else
				result.addAll(configToMerge);
		}

		configs.clear();

		// Removes methods already used by an earlier config, judged by existIntoList. A config
		// whose methods all repeat is kept with an empty method list.
		List<LibMethod> allMethods = new ArrayList<>();
		for (Config config : result) {

			List<LibMethod> oldMethods = config.getLibMethod();
			List<LibMethod> newMethods = new ArrayList<>();

			for (LibMethod method : oldMethods) {

				if (!method.existIntoList(allMethods)) {
					allMethods.add(method);
					newMethods.add(method);
				}
			}

			config.setLibMethod(newMethods);
		}

		configs = result;

	}

	public String getIsMWUsed() {
		// When the MCU does not want parameters for this instance, "true" is returned whatever
		// value was stored.
		if (!MxSystem.getMxMcu().paramWanted(instanceName)) {
			return "true";
		}
		else {
			return isMWUsed;
		}

	}

	public void setIsMWUsed(String isMWUsed) {

		this.isMWUsed = isMWUsed;
	}

	public String getIsBSPUsed() {

		return isBSPUsed;
	}

	public void setIsBSPUsed(String isMWUsed) {

		isBSPUsed = isMWUsed;
	}

	public String getIsBusDriverUSed() {

		return isBusDriverUSed;
	}

	public void setIsBusDriverUSed(String isBusDriverUSed) {

		this.isBusDriverUSed = isBusDriverUSed;
	}

	/**
	 * @return the postInit
	 */
	public boolean isPostInit() {
		return postInit;
	}

	/**
	 * @param postInit
	 *            the postInit to set
	 */
	public void setPostInit(boolean postInit) {
		this.postInit = postInit;
	}

	public List<RefConfigFile> getRefConfigFiles() {
		return refConfigFiles;
	}

	/**
	 * For RESMGR_UTILITY (case-insensitive) every entry with this name is returned. For any other
	 * IP only the first entry is examined, so the result holds at most that one, or is empty.
	 */
	public List<RefConfigFile> getRefConfigFile(String configFileName) {
		List<RefConfigFile> result = new ArrayList<>();
		for (RefConfigFile configF : refConfigFiles) {
			if (configF.getName().equals(configFileName))
				result.add(configF);
			if (!"RESMGR_UTILITY".equalsIgnoreCase(ipName))
				break;
		}
		return result;
	}

	public void setRefConfigFiles(List<RefConfigFile> refConfigFiles) {
		this.refConfigFiles = refConfigFiles;
	}

	public void addRefConfigFiles(RefConfigFile refconfigFile) {
		this.refConfigFiles.add(refconfigFile);
	}

	/**
	 * Concatenates each config's template code in the current config order, so sortConfigs before
	 * this call changes the output order.
	 */
	public List<String> getTemplateCallLib() {
		List<String> result = new ArrayList<>();
		for (Config conf : configs) {
			result.addAll(conf.getListOfTmpCode());
		}

		return result;

	}

	public String getUsedDriver() {

		return usedDriver;
	}

	public void setUsedDriver(String usedDriver) {

		this.usedDriver = usedDriver;
	}

	public String getCore() {
		return core;
	}

	public void setCore(String core) {
		this.core = core;
	}

	public String getSecure() {
		return secure;
	}

	public void setSecure(String secure) {
		this.secure = secure;
	}

	public String getInstancehandler() {
		return instancehandler;
	}

	public void setInstancehandler(String instancehandler) {
		this.instancehandler = instancehandler;
	}
}
