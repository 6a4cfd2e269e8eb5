package com.st.microxplorer.codegenerator;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.log4j.Logger;

/**
 * Facility class to generate all code files (code and header) needed for project
 * build from given parameters.
 */
public class CodeGenerator {

	/**
	 * All state in this class is static, so it is shared by every generation run in the process.
	 */
	final static Logger log = Logger.getLogger(CodeGenerator.class.getName());
	private static ProjectSettings projectSettings = new ProjectSettings();
	
	// Map of components to be inserted in the GPDSC file (gpdsc corresponding
	// to the middleware *mxml file). The map holds the middleware-like list of
	// files (including MW platform files).
	private static Map<String, RefComponent> listOfComponentForGPDSC = new ConcurrentHashMap<>();
	
	// Name of compiler
	private static String compilerName = "IAR";
	/**
	 * Compared by prefix against "Other" when choosing toolchain-specific subcomponents.
	 */
	private static String targetToolChain= "IAR";
	
	// Specific code input cache for an instance (used when generating both the hal_conf.h file and the 
	// specific code files used also when generating hal_msp file)
	public static Map<String, List<CodeInput>> specifCodeInputCache = new HashMap<>();
	
	
	/**
	 * 
	 * @param usedMiddlewareList
	 *            list of enabled middleware
	 * @param context
	 * 
	 */
	private static void getAllRefComponents(List<IP> usedMiddlewareList, Context context) {
		
		boolean usbMwHost = false;
		boolean usbMwDevice = false;

		// An empty name is used when there is no context. Later calls still dereference the
		// context for its core name.
		String contextName = "";
		if (context != null) {
			contextName = context.getName();
		}

		// Each initialization name is stored at most once.
		List<String> mwFunctionName = new ArrayList<>();
		for (IP instIt : usedMiddlewareList) {
			
			// Store instance name
			String instanceName = instIt.getInstanceName();
			instIt.getInstanceName();

			// Store MW void name
			String ipVoidName = "MX_" + instanceName;

			IPConfigModel ipConfigModel = null;
			Middleware middleware = (Middleware) instIt;

			SWIPConfigManager swIpConfigManager = new SWIPConfigManager(context);
			ipConfigModel = swIpConfigManager.getIpInstanceConfigModel();

			if (ipConfigModel != null) {
				for (int i = 0; i < ipConfigModel.getConfigModelList().size(); i++) {
					// The name is built from the middleware name, not the instance name, which
					// replaces the value set just above.
					ipVoidName = "MX_" + middleware.getName();
					ipVoidName = ipVoidName + "_Init";

					if (!mwFunctionName.contains(ipVoidName)) {
						mwFunctionName.add(ipVoidName);
					}
					if (ipVoidName.contains("USB_HOST") && usbMwHost == false) {
						usbMwHost = true;
					}
					if (ipVoidName.contains("USB_Device") && usbMwDevice == false) {
						usbMwDevice = true;
					}
				}
			}

			// Add BSP component files to compile taking into 
			// account the category tag.
			List<MwFile> bspComponentFiles = middleware.getBspComponentFiles();
			// BSP component files are compiled as listed, with no root folder or condition check.
			for (MwFile mwFile : bspComponentFiles) {
				String refComponentName = mwFile.getFullName();
				String category = mwFile.getCategory();

				addFileToCompile(refComponentName, category);

			}
			// Get MW RootFolder
			String rootFolder = middleware.getRootFolder();
			
			List<String> middlewareModes = new ArrayList<>();
			// Get list of used modes
			List<Mode> mwModes = middleware.getModesSet();
			if (mwModes != null) {
				for (Mode mode : mwModes) {
					// For each used mode get configurations
					// Get list of all configs
					List<Config> refConfigList = middleware.getListOfRefConfigs();
					// Get list of config names related to the mode
					List<String> refConfigNameList = middleware.getRefModeConfigs(mode.getInternalName());

					for (Config config : refConfigList) {
						// If the config is in the list of configs for the mode (refConfigNameList)
						if (refConfigNameList.contains(config.getName())) {

							// Get list of components related to the configuration
							List<String> componentList = config.getComponentList();
							if (componentList != null) {
								for (String refcomponent : componentList) {
									// Only three-part (cclass:cgroup:csub) and four-part
									// (cclass:cgroup:csub:cvariant) references add a mode. Any
									// other number of parts is ignored.
									String[] refComponentElems = refcomponent.split(":");
									// Store Subcomponent for later use
									// Usage: Starting GPDSC FILE generation
									// we must know which Subcomponent is used
									// in order to exclude unused files
									if (refComponentElems.length == 3) {
										// format is cclass:cgroup:csub
										// Remember only csub
										middlewareModes.add(refComponentElems[2]);
									} else if (refComponentElems.length == 4) {
										// Format is cclass:cgroup:csub:cvariant
										// Remember only csub:cvariant
										if (refComponentElems[3].startsWith("$") == false) {
											middlewareModes
													.add(refComponentElems[2].concat(":").concat(refComponentElems[3]));
										} else {
											// A variant written as "$NAME" is resolved from the
											// middleware parameter NAME. Every "$" is stripped
											// before the lookup.
											String paramName = refComponentElems[3].replace("$", "");
											RefParameter refParameter = middleware.getRefParameter(paramName);
											String variant = "";
											if (refParameter != null) {
												variant = middleware.getParameterValue(refParameter);
											}
											// If the parameter value is null, only the csub is
											// kept as the mode key.
											if (variant != null) {
												middlewareModes
														.add(refComponentElems[2].concat(":").concat(variant));
											} else {
												middlewareModes.add(refComponentElems[2]);
											}
										}
									}

								}
							}

							// Add Generated Define
							List<Variable> defineList = config.getDefineList();
							for (Variable def : defineList) {
								// The define is copied so that substituting a parameter value does
								// not change the define held by the config.
								Variable defToGenerate = new Variable(def.getName(), def.getValue(), def.getType());
								defToGenerate.setCondition(def.getCondition());
								// check the condition of definition if it is validate or not
								if (conditionIsResolved(def.getCondition(), context.getCoreName())) {
									// If the value starts with $ then it means it is
									// composed of a parameter
									String defValue = defToGenerate.getValue();
									// A value such as "$PARAM" is replaced by the parameter's
									// value. If no parameter has that name, the literal "$PARAM"
									// is kept.
									if (defValue != null && defValue.startsWith("$")) {
										RefParameter refparam = middleware
												.getRefParameter(defValue.replace("$", ""));
										if (refparam != null) {
											String val = middleware.getParameterValue(refparam);
											defToGenerate.setValue(val);
										}
									}
									addGeneratedDefine(defToGenerate);
									// Each define is recorded twice: in the global list and under
									// the context name.
									addGeneratedDefineMap(defToGenerate, context.getName());
								}
							}
						}
					}
				}
			}
			
			middleware.setConfigFileRead();
			// Get refComponents related to given MW
			List<RefComponent> refComponents = middleware.getListOfRefComponents();
			if (refComponents != null) {

				// For each ref component
				for (RefComponent refComp : refComponents) {

					boolean generated = false;
					List<MwFile> mwFiles = refComp.getFiles();
					// Collects the files that go into the GPDSC copy of this component. The
					// original component's file list is not modified.
					List<MwFile> mwFileForGPDSC = new ArrayList<>();
					boolean toadd = true;
					String componentRootFolder = rootFolder;
					// Check which root folder to add HAL or common
					if (refComp.getcClass().equals("HAL")) {
						componentRootFolder = "";
						toadd = false;
					}
					// If class is generated then put right path
					if (refComp.getcClass().equals("Generated")) {
						componentRootFolder = projectSettings.getWorkSpaceByCore(context) + "/";
						generated = true;
					}

					// For each file under a component get the fullName
					if (mwFiles != null) {
						for (MwFile mxfile : mwFiles) {

							String refComponentName = mxfile.getFullName();
							String category = mxfile.getCategory();
							String condition = mxfile.getCondition(); // Check
																		// Condition
																		// value
							if (condition != null && condition.equalsIgnoreCase("standalone")
									&& !getListOfUsedIP(contextName).contains("FREERTOS") || condition != null
									&& condition.equalsIgnoreCase("FreeRTOS")
									&& getListOfUsedIP(contextName).contains("FREERTOS") || condition == null
									|| condition.isEmpty() || condition.equals("empty")
									|| condition.equalsIgnoreCase("all")) {
								// standalone && No FreeRTOS IP, FreeRTOS && FreeRTOS IP is used,
								// or No Condition
								if (generated) {
									addGeneratedFile(componentRootFolder + refComponentName, category);
								} else {

									String path;
									try {
										// Normalizing folds "." and ".." segments, so
										// "A/B/../C/x.c" becomes "A/C/x.c". A path that is not
										// valid URI syntax, such as one with spaces or
										// backslashes, is used as concatenated.
										path = new URI(componentRootFolder + refComponentName).normalize().getPath();
									} catch (URISyntaxException e) {
										path = componentRootFolder + refComponentName;
									}

									addFileToCompile(path, category);
								}

								// Files with category "nodelete" are still compiled but are left
								// out of the GPDSC component.
								if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {
									// The clone is renamed with its root folder so the original
									// middleware file keeps its relative name.
									MwFile mxfilecp = (MwFile) mxfile.clone();
									mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

									// One file entry may expand into several GPDSC entries.
									List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
									mwFileForGPDSC.addAll(expandedFile);

								}

							} else if (conditionIsResolved(condition, context.getCoreName())) {
								// Condition is validate
								if (generated) {
									addGeneratedFile(componentRootFolder + refComponentName, category);
								} else {
									addFileToCompile(componentRootFolder + refComponentName, category);
								}
							}
							// "nodelete" files are also recorded separately, whichever condition
							// branch applied.
							if (category.equals("nodelete")) {
								addNodeleteFiles(refComponentName);
							}
						}
					}

					// For each sub component get file list
					List<SubComponent> subComponents = refComp.getSubComponents();

					if (subComponents != null) {

						for (SubComponent subComp : subComponents) {

							// Decide to compile or not files related to the optional sub components

							String variant = subComp.getcVariant();
							String cSub = subComp.getcSub();
							
							if (variant != null && !variant.isEmpty()) {
								if (subComp.getcSub() != null && !subComp.getcSub().isEmpty()) {
									cSub = subComp.getcSub().concat(":").concat(variant);
								}
							}

							// A subcomponent is kept when its "csub" or "csub:cvariant" key was
							// collected from the active modes (for example "Core" with variant
							// "Std" gives "Core:Std"). A subcomponent whose csub equals the
							// compiler name is always kept.
							if (middlewareModes.contains(cSub) || cSub.equals(compilerName)) {
								List<MwFile> subMwFiles = subComp.getFiles();
								if (subMwFiles != null) {
									for (MwFile mxfile : subMwFiles) {

										String refComponentName = mxfile.getFullName();
										String category = mxfile.getCategory();
										String condition = mxfile.getCondition();

										if (condition != null && condition.equalsIgnoreCase("standalone")
												&& !getListOfUsedIP(context.getCoreName()).contains("FREERTOS")) {
											// standalone and No IP with
											// FreeRTOS
											// is used
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}
											if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {

												MwFile mxfilecp = (MwFile) mxfile.clone();
												mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

												if (cSub.equals(compilerName)) {
													// The toolchain condition is derived from the
													// subcomponent name, with Keil mapped to ARM. For
													// example, "Keil" gives "ARM Toolchain" and "GCC"
													// gives "GCC Toolchain".
													mxfilecp.setCondition(cSub.replace("Keil", "ARM") + " Toolchain");
												}

												List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
												mwFileForGPDSC.addAll(expandedFile);

											}

										} else if (condition != null && condition.equalsIgnoreCase("FreeRTOS")
												&& getListOfUsedIP(context.getCoreName()).contains("FREERTOS")) {
											// FreeRTOS used in IP
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}
											if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {
												MwFile mxfilecp = (MwFile) mxfile.clone();
												if (cSub.equals(compilerName)) {
													mxfilecp.setCondition(cSub.replace("Keil", "ARM") + " Toolchain");
												}
												mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

												List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
												mwFileForGPDSC.addAll(expandedFile);
											}

										} else if (condition == null || condition.isEmpty() || condition.equals("empty")
												|| condition.equalsIgnoreCase("all")) {
											// No Condition
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}

											MwFile mxfilecp = (MwFile) mxfile.clone();
											mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

											if (cSub.equals(compilerName)) {
												mxfilecp.setCondition(cSub.replace("Keil", "ARM") + " Toolchain");
											}

											List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
											mwFileForGPDSC.addAll(expandedFile);

										} else if (conditionIsResolved(condition, context.getCoreName())) {
											// Condition is validate
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}
										}
									}
								}
							} else if (targetToolChain.startsWith("Other")
									&& (cSub.equals("GCC") || cSub.equals("IAR") || cSub.equals("Keil"))) {
								// With a toolchain name starting with "Other", the GCC, IAR and
								// Keil subcomponents are all kept. Each file is tagged with its
								// own toolchain so the GPDSC can tell them apart.
								List<MwFile> subMwFiles = subComp.getFiles();
								if (subMwFiles != null) {
									for (MwFile mxfile : subMwFiles) {

										String refComponentName = mxfile.getFullName();
										String category = mxfile.getCategory();
										String condition = mxfile.getCondition();

										if (condition != null && condition.equalsIgnoreCase("standalone")
												&& !getListOfUsedIP(context.getCoreName()).contains("FREERTOS")) {
											// standalone and No IP with
											// FreeRTOS
											// is used
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}
											if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {

												MwFile mxfilecp = (MwFile) mxfile.clone();
												mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

												// Set the toolchain corresponding to cSub
												mxfilecp.setCondition(cSub.replace("Keil", "ARM") + " Toolchain");
												List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
												mwFileForGPDSC.addAll(expandedFile);

											}

										} else if (condition != null && condition.equalsIgnoreCase("FreeRTOS")
												&& getListOfUsedIP(context.getCoreName()).contains("FREERTOS")) {
											// FreeRTOS used in IP
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}
											if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {
												MwFile mxfilecp = (MwFile) mxfile.clone();
												mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

												// Set the toolchain corresponding to cSub
												mxfilecp.setCondition(cSub.replace("Keil", "ARM") + " Toolchain");
												List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
												mwFileForGPDSC.addAll(expandedFile);
											}

										} else if (condition == null || condition.isEmpty() || condition.equals("empty")
												|| condition.equalsIgnoreCase("all")) {
											// No Condition
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}

											MwFile mxfilecp = (MwFile) mxfile.clone();
											mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

											// Set the toolchain corresponding to cSub
											mxfilecp.setCondition(cSub.replace("Keil", "ARM") + " Toolchain");
											List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
											mwFileForGPDSC.addAll(expandedFile);
										}
									}
								}
							}
						}
					}
					
					// Create new reference component excluding the files
					// corresponding to
					// compilers different from the one defined towards the
					// middleware
					// and
					// then save it into the list of components for GPDSC.
					RefComponent newComp = new RefComponent(refComp.getcClass(), refComp.getCgroup(),
							refComp.getcVersion());
					newComp.setFiles(mwFileForGPDSC);
					// Components are keyed by cgroup only, so a later component with the same
					// cgroup replaces an earlier one, even one from another middleware.
					listOfComponentForGPDSC.put(newComp.getCgroup(), newComp);
				}
			}
		}
	}
	

	/**
	 * Remove IP that generate Specific file code with header from the list
	 *            of IPs used with a middleware
	 * @param ipList
	 * 				The list of IP
	 * @return
	 * 			The list of IP without IP that call specific code input with header file.
	 */
	private static List<String> removeThirdPartyIp(List<String> ipList) {

		// Keeps the input order. Names that the MCU does not resolve to a ThirdPartySw are kept.
		List<String> strings = new ArrayList<>();

		Mcu mcu = MxSystem.getMxMcu();
		for (String ipName : ipList) {
			IP ip = mcu.getIP(ipName);
			// Only third-party software that produces its own specific code input is dropped.
			if (ip instanceof ThirdPartySw &&
			    ((ThirdPartySw) ip).isSpecificCodeInput()) {
				continue;
			}
			strings.add(ipName);
		}
		return strings;
	}
	
	/**
	 * Generates HAL configuration file (hal_conf.h).
	 * 
	 * @param ipList IP list
	 * @param context The project context
	 * @throws Exception 
	 */
	private static void generateHALConfCode(List<String> ipList, Context context) throws Exception {
		
		// Uses the same IP list as the MSP generation so that both files describe the same
		// peripherals.
		List<CodeInput> codeInputData = IPConfigManager.getHalConfigFileInputs(ipList, context);
		generateOutputCode(codeInputData, context);
		if (log.isDebugEnabled()) {
			log.debug("generateHALConfCode() - Generate hal_conf.h code done.");
		}
	}

	
	/**
	 * Generates MSP (peripheral HAL MSP) file.
	 * 
	 * @param ipList IP list
	 * @param context The project context
	 * @throws Exception 
	 */
	private static void generateMSPCode(List<String> ipList, Context context) throws Exception {
		
		// Generate SAI specific code
		if (ipList.contains("SAI")) {
			// Peripheral-specific files are generated before the MSP file itself.
			generatePeriphConfigCode("SAI", context);
		}
		// Generate FMC (for FMC and ExtMem) specific code
		if (ipList.contains("FMC")) {
			generatePeriphConfigCode("FMC", context);
		}
		//  Generate FSMC (for FSMC) specific code
		if (ipList.contains("FSMC")) {
			generatePeriphConfigCode("FSMC", context);
		}
		// Generate periph dma specific code
		if (ipList.contains("BDMA")) {
			List<CodeInput> dmaCodeInput = null;
			// A null result is cached too, so it is not recomputed. A null entry means no BDMA
			// file is produced.
			if (!specifCodeInputCache.containsKey("BDMA")) {
				dmaCodeInput = getSpecificCodeInput("BDMA", context);
				specifCodeInputCache.put("BDMA", dmaCodeInput);
			} else {
				dmaCodeInput = specifCodeInputCache.get("BDMA");
			}
			if (dmaCodeInput != null) {
				generateSpecificCodeFile("BDMA", dmaCodeInput, context);
			}
		}
		if (ipList.contains("BDMA1")) {
			List<CodeInput> dmaCodeInput = null;
			if (!specifCodeInputCache.containsKey("BDMA1")) {
				dmaCodeInput = getSpecificCodeInput("BDMA1", context);
				specifCodeInputCache.put("BDMA1", dmaCodeInput);
			} else {
				dmaCodeInput = specifCodeInputCache.get("BDMA1");
			}
			if (dmaCodeInput != null) {
				generateSpecificCodeFile("BDMA1", dmaCodeInput, context);
			}
		}
		
		if (ipList.contains("BDMA2")) {
			List<CodeInput> dmaCodeInput = null;
			if (!specifCodeInputCache.containsKey("BDMA2")) {
				dmaCodeInput = getSpecificCodeInput("BDMA2", context);
				specifCodeInputCache.put("BDMA2", dmaCodeInput);
			} else {
				dmaCodeInput = specifCodeInputCache.get("BDMA2");
			}
			if (dmaCodeInput != null) {
				generateSpecificCodeFile("BDMA2", dmaCodeInput, context);
			}
		}
		
		if (ipList.contains("DMA")) {
			// Unlike the other DMA blocks, this one tests for an empty list, so the cached value
			// must be non-null.
			List<CodeInput> dmaCodeInput = new ArrayList<>();
			if (!specifCodeInputCache.containsKey("DMA")) {
				dmaCodeInput = getSpecificCodeInput("DMA", context);
				specifCodeInputCache.put("DMA", dmaCodeInput);
			} else {
				dmaCodeInput = specifCodeInputCache.get("DMA");
			}
			if (!dmaCodeInput.isEmpty()) {
				generateSpecificCodeFile("DMA", dmaCodeInput, context);
			}
		}
		
		if (ipList.contains("MDMA")) {
			List<CodeInput> dmaCodeInput = null;
			if (!specifCodeInputCache.containsKey("MDMA")) {
				dmaCodeInput = getSpecificCodeInput("MDMA", context);
				specifCodeInputCache.put("MDMA", dmaCodeInput);
			} else {
				dmaCodeInput = specifCodeInputCache.get("MDMA");
			}
			if (dmaCodeInput != null) {
				generateSpecificCodeFile("MDMA", dmaCodeInput, context);
			}
		}
		
		// The MSP file is generated last, after all specific code files.
		List<CodeInput> codeInputData = IPConfigManager.getMspFileInputs(ipList, context);
		generateOutputCode(codeInputData, context);
		if (log.isDebugEnabled()) {
			log.debug("generateHALConfCode() - Generate msp.c code done.");
		}
	}
	
	
	/**
	 * Generate temporary files for IP used directly with MW (no specific code
	 * input)
	 * 
	 * @param ipList
	 *            IP list
	 * @param context
	 *            Context
	 */
	private static void generateTempFilesForIpUsedWithMW(List<String> ipList, Context context) throws Exception {
		
		for (String targetPeriph : ipList) {
			List<CodeInput> ipSpecificCodeInput = new ArrayList<>();
			// Reuses specific inputs already computed, for example during hal_conf.h generation.
			if (!specifCodeInputCache.containsKey(targetPeriph)) {
				ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, context);
				specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
			} else {
				ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
			}
			// Add periph config file if specific code must be generated from middleware
			if (ipSpecificCodeInput.isEmpty()) {
				generateTempFiles(targetPeriph, context, "");
			} else {
				generateSpecificCodeFile(targetPeriph, ipSpecificCodeInput, context);
				generateTempFiles(targetPeriph, context, "");
			}
		}	
	}


	/**
	 * Generate temporary files for IP used by BSP IO driver (no specific code
	 * input)
	 * 
	 * @param ipList
	 *            IP list
	 * @param context
	 *            Context
	 */
	private static void generateTempFilesForIpUsedByBspBusIODriver(List<String> ipList, Context context) throws Exception {

		for (String targetPeriph : ipList) {
			List<CodeInput> ipSpecificCodeInput = new ArrayList<>();
			if (!specifCodeInputCache.containsKey(targetPeriph)) {
				ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, context);
				specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
			} else {
				ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
			}
			// Add periph config file if specific code must be generated from BSP
			if (ipSpecificCodeInput.isEmpty()) {
				generateTempFiles(targetPeriph, context, "IOBusDriver");
			}
		}	
	}


	/**
	 * Generate temporary files for IP used by BSP Common driver (no specific code
	 * input)
	 * 
	 * @param ipList
	 *            IP list
	 * @param context
	 *            Context
	 */
	private static void generateTempFilesForIpUsedByBspCommonDriver(List<String> ipList, Context context) throws Exception {
			
		for (String targetPeriph : ipList) {
			List<CodeInput> ipSpecificCodeInput = new ArrayList<>();
			if (!specifCodeInputCache.containsKey(targetPeriph)) {
				ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, context);
				specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
			} else {
				ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
			}
			// Add periph config file if specific code must be generated from BSP
			if (ipSpecificCodeInput.isEmpty()) {
				generateTempFiles(targetPeriph, context, "CommonDriver");
			}
		}
	}
}
