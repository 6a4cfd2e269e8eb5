package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.ApiDbIPConfig;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class IPConfigManager {

    static final Logger log = Logger.getLogger(IPConfigManager.class.getName());


    private static List<ConfigModel> ipInstancesConfigModelList = null;
    private static List<Pin> notUsedPin = null;
    public static Map<String, List<ConfigModel>> ipConfigModelCache = new HashMap<String, List<ConfigModel>>();

	private static List<String> variables_Name = new ArrayList<>();
	
    static List<NvicVector> getNVICConfigModelList(String configType, NVICService nvic, Context context) throws DbException {
        List<ConfigModel> returnValue = new ArrayList<>();

        List<IP> ips = MxSystem.getMxMcu().getInUseIPs();
        List<IP> ipsWithNvic = new ArrayList<>();

        for(IP ip : ips){
            List<String> enabledVectorNameForInstance = nvic.getEnabledIrqHandlerVectorStrings(ip.getInstanceName());

            if (enabledVectorNameForInstance == null || enabledVectorNameForInstance.isEmpty()) {
                // Vectors may be registered under the instance name or the IP name. The instance
                // name is tried first and the IP name is the fallback.
                enabledVectorNameForInstance = nvic.getEnabledIrqHandlerVectorStrings(ip.getName());

                //L5 RTC peculiarity
                if(ip.getInstanceName().equals("RTC") && MxSystem.getMxMcu().getFamily().equals("STM32L5")){
                    // On STM32L5 the RTC instance also takes the TAMP vectors into its own list.
                    List<String> enabledVectorNameForInstanceforTAMP = nvic.getEnabledIrqHandlerVectorStrings("TAMP");
                    if (enabledVectorNameForInstanceforTAMP != null && !enabledVectorNameForInstanceforTAMP.isEmpty()) {
                        enabledVectorNameForInstance.addAll(enabledVectorNameForInstanceforTAMP);

                    }
                }

            }

            if (!enabledVectorNameForInstance.isEmpty()) {
                ipsWithNvic.add(ip);
                if (CodeGenerator.getIpHandler(ip.getInstanceName()) != null) {

                    List<NvicVector> ipNvicVectors = nvic.getVector(ip.getInstanceName());

                    //L5 RTC peculiarity
                    if(ip.getInstanceName().equals("RTC") && MxSystem.getMxMcu().getFamily().equals("STM32L5")){
                        // The TAMP vectors are appended for the same STM32L5 RTC case, so its
                        // handlers get bound to them too.
                        List<NvicVector> nvicIRQListforTAMP = nvic.getVector("TAMP");
                        if (nvicIRQListforTAMP != null && !nvicIRQListforTAMP.isEmpty()) {
                            ipNvicVectors.addAll(nvicIRQListforTAMP);

                        }
                    }

                    if (ipNvicVectors != null) {
                        for (NvicVector vect : ipNvicVectors) {
                            if (vect.getEnable() && vect.isIrqHandlerGenerated()) {

                                String ipName = ip.getName();
                                List<IpHandler> ipHList = CodeGenerator.getIpHandler(ip.getInstanceName());

                                if (ipHList != null) {
                                    for (IpHandler ipH : ipHList) {
                                        boolean nvicSupported = false;
                                        if (ipName.equals("FMC") || ipName.equals("FSMC")) {
                                            List<String> memoryList = ip.getListOfMemoriesWithInterrupt();
                                            //look in memory list to find if handler is avaiable in the IP config file and nvic vector
                                            for(String mem : memoryList){

                                                // For FMC and FSMC, a handler counts only if its
                                                // name ends with the lower-cased memory name, so a
                                                // memory "NOR" accepts a handler ending in "nor".
                                                // Handlers with no matching memory keep their NVIC
                                                // state untouched.
                                                if(ipH.getHandler().matches(".*"+mem.toLowerCase())){
                                                    nvicSupported = true;
                                                    break;
                                                }
                                            }
                                            if(nvicSupported){
                                                ipH.setUseNvic(true);
                                                ipH.setContextName(context.getName());
                                                vect.setIpHandle(ipH.getHandler());
                                            }
                                        } else {
                                            ipH.setUseNvic(true);
                                            ipH.setContextName(context.getName());
                                            vect.setIpHandle(ipH.getHandler());
                                        }
                                    }
                                }

                            }
                        }

                    }
                }
            }
        }
        // The loop above works only through side effects on the handlers and vectors. The returned
        // list comes from the NVIC service, not from anything built here.
        List<NvicVector> nvicVectors = nvic.getGeneratedVectors();

        return nvicVectors;
    }

    /**
     * configType is not used; the model depends only on the context.
     */
    static McuDataModel getMcuConfigModel(String configType, Context context) {
        McuDataModel result = new McuDataModel(context);

        return result;
    }

    /**
     * ipConfigModelCache is not reset here; clearipConfigModelCache does that separately.
     */
    public static void clearData(){
        ipInstancesConfigModelList = null;
        notUsedPin = null;
    }


    public static HALvsLL getMappingDefines(IP targetIP) {

        String ipName = targetIP.getName();

        // Results are cached per instance name. When no file is found, null is returned without
        // caching, so the file checks run again on every call.
        if (CodeGenerator.getDefineMappingCache().get(targetIP.getInstanceName()) != null) {
            return (HALvsLL) CodeGenerator.getDefineMappingCache().get(targetIP.getInstanceName());
        }

        // All TIM instances (TIM1, TIM15, ...) share one family mapping file, for example
        // "TIM-STM32L5xx_DefMapping.xml".
        if (ipName.startsWith("TIM")) {
            ipName = "TIM";
        }

        String filePath = "";

        String defaultConfigFile = targetIP.getConfigFile();
        // A file named after the IP's own config file takes priority. Without one, the
        // IP-and-family file is used.
        if (defaultConfigFile != null && !defaultConfigFile.isEmpty()) {
            File specificFile = new File(CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + defaultConfigFile + "_DefMapping.xml");
            if (specificFile.exists()) {
                filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + defaultConfigFile + "_DefMapping.xml";
            } else {
                filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + ipName + "-" + MxSystem.getMxMcu().getFamily() + "xx_DefMapping.xml";
            }
        } else {
            filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + ipName + "-" + MxSystem.getMxMcu().getFamily() + "xx_DefMapping.xml";
        }

        if (new File(filePath).exists()) {
            HALvsLL result = ApiDbHALvsLL.loadHALvsLL(filePath);
            CodeGenerator.getDefineMappingCache().put(targetIP.getInstanceName(), result);
            return result;
        }

        return null;
    }

    private static ConfigModel initLLConfig(String target, String type, String dbPath) throws DbException {
        ConfigModel configurationDataDB = new ConfigModel(target, type);

        ApiDbIPConfig xml_db = null;

        boolean configIsAvailable = CodeGenerator.llConfigCache.isAvailableConfig(target);

        if (!configIsAvailable) {
            // The LL database sits beside the HAL one, with "_Configs" in the path replaced by
            // "_LLConfigs".
            String ip_xmlPath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + dbPath.replace("_Configs", "_LLConfigs");
            xml_db = null;
            try {

                ip_xmlPath = DbFinder.getFilePathLinkedToMcu(ip_xmlPath);

                File xmlFile = new File(ip_xmlPath);

                if (xmlFile.exists()) {
                    xml_db = new ApiDbIPConfig(target, ip_xmlPath, "LL");

                    configurationDataDB.setConfig(xml_db.getConfigList());
                    configurationDataDB.setIncludeFiles(xml_db.getIncludeFiles());

                    CodeGenerator.llConfigCache.addIpList(target);
                    CodeGenerator.llConfigCache.addIpIncludes(target, xml_db.getIncludeFiles());
                    CodeGenerator.llConfigCache.addDbConfigList(xml_db);
                } else {
                    log.warn("WARNING: Missing Config File for " + target + " ip!!");
                    // A missing file returns null. An exception instead falls through and returns
                    // a model with no config, and the generic data below is then skipped.
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                log.info("Problem in initConfig. ");
            }
        } else {
            // On a cache hit only the config list is set; include files stay in the cache rather
            // than on this model.
            xml_db = CodeGenerator.llConfigCache.getDbConfigList(target);

            configurationDataDB.setConfig(xml_db.getConfigList());
        }

        //Add the generic data

        if (xml_db != null) {
            for (String fileName : xml_db.getHalSources()) {
                CodeGenerator.addFileToCompile(fileName, "source");
            }

            for (String fileName : xml_db.getHalHeaders()) {
                CodeGenerator.addFileToCompile(fileName, "header");
            }

            List<RefComponent> refComponnents = xml_db.getRefComponentList();
            if (refComponnents != null) {
                CodeGenerator.addRefComponentDB(target, refComponnents);
            }

            CodeGenerator.addFileToCompile(xml_db.getRootFolder(), "RootFolder");

            //If there are RefConfig Files, add them to the list of files to be parsed
            if (xml_db.getRefConfigFileList() != null) {
                for (RefConfigFile fileName : xml_db.getRefConfigFileList()) {
                    configurationDataDB.addRefConfigFiles(fileName);
                }
            }
        }

        return configurationDataDB;
    }

    public static List<String> getClkEnaleFucnt(String ipName, String name, String type, String halMode, String driver) {
        List<String> results = new ArrayList<>();
        Mcu mcu = MxSystem.getMxMcu();

        IP rcc = mcu.getIP("RCC");

        GPIOService gpio = mcu.getGpioService();

        HALvsLL mappignDefines = getMappingDefines(rcc);

        String result = "";

        if (type.equals("IP")) {
            IP instance = mcu.getIP(name);
            String instanceName = name;

            if (instance != null) {
                String instIndex = Integer.valueOf(instance.getInstanceNumber()).toString();


                RefParameter paramInstance = instance.getRefParameter("Instance");
                if (paramInstance != null) {

                    instanceName = instance.getParameterValue(paramInstance, null);

                    // Instance number 0 drops "$Index" and everything after it. Any other number
                    // replaces it, so "USART$Index" with instance 2 gives "USART2".
                    if (!instIndex.equals("0"))
                        instanceName = instanceName.replaceAll("\\$Index.*", instIndex).replace("$Index", instIndex);
                    else
                        instanceName = instanceName.replaceAll("\\$Index.*", "");
                }
            }

            // DMA2D also starts with "DMA", so it is let back into the per-instance path. The
            // other DMA controllers take their clock macro from the DMA service keyed by ipName.
            if ((!name.startsWith("DMA") && !name.startsWith("BDMA") && !name.startsWith("MDMA") || name.startsWith("DMA2D")) && instance != null) {
                result=instance.getClockEnableMode();
            } else {
                instance = mcu.getIP(ipName);
                result = mcu.getDmaService(ipName).getDMAControllerClockEnableMode(name);
            }

            if (result != null) {
                // An empty clock mode falls back to a built macro, for example
                // "__HAL_RCC_USART2_CLK_ENABLE", or "__USART2_CLK_ENABLE" on older databases. SYS
                // keeps its empty value, which splits into a single empty macro.
                if (result.isEmpty() && !name.startsWith("SYS")) {
                    if (CodeGenerator.isDBversionOlderThan("DB.4.0.140")) {
                        result = "__" + instanceName + "_CLK_ENABLE";
                    } else {
                        result = "__HAL_RCC_" + instanceName + "_CLK_ENABLE";
                    }
                }
                // The clock mode may list several macros separated by ';'. Each one is kept in
                // order.
                String clockMacro[] = result.split(";");

                if (driver == null || driver.isEmpty()) {
                    driver = CodeGenerator.getDriverToBeUsed(instance.getInstanceName());
                }


                for (int k = 0; k < clockMacro.length; k++) {
                    String macro = clockMacro[k].trim();

                    // Under LL each HAL macro is swapped for its RCC mapping when one exists.
                    // Otherwise the HAL name is kept.
                    if (driver.equals("LL") && mappignDefines != null) {
                        HALvsLLItem item = mappignDefines.getLLDefine(name, name, macro, rcc, null);

                        if (item != null) {
                            macro = item.getNewValue();
                        }
                    }

                    results.add(macro);
                }
            }
        } else {
            Pin pin = MxSystem.getMxMcu().getPin(name);

            result = gpio.getPortClockEnableMode(pin.getPortName(), pin);

            if (result != null) {
                String clockMacro[] = result.split(";");

                if (driver == null || driver.isEmpty()) {
                    driver = CodeGenerator.getDriverToBeUsed("GPIO");
                }


                for (int k = 0; k < clockMacro.length; k++) {
                    String macro = clockMacro[k];

                    if (driver.equals("LL") && mappignDefines != null) {
                        HALvsLLItem item = mappignDefines.getLLDefine(pin.getPortName(), pin.getPortName(), macro, rcc, null);

                        if (item != null) {
                            macro = item.getNewValue();
                        }
                    }

                    results.add(macro);
                }
            }
        }

        return results;
    }

    private static List getRefConfigFileInputs(List<ConfigModel> configModels, Map<String, List> inputs, Context context) {
        List<CodeInput> result = new ArrayList<>();

        for (ConfigModel config : configModels) {
            List<RefConfigFile> refConfigFiles = config.getRefConfigFiles();

            for (RefConfigFile configFile : refConfigFiles) {
                //Prepare RefConfig File Input
                String templateName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/" + configFile.getTemplate());
                String specificPath = "";

                if (!configFile.getDestinationFolder().isEmpty()) {
                    // The destination folder is relative to the core workspace. Each core
                    // workspace needs "../" when a core name is set.
                    specificPath = (context.getCoreName().isEmpty() ? "" : "../") + configFile.getDestinationFolder();
                } else {
                    // Any category other than "source" or "temporary" goes to the header
                    // directory.
                    if (configFile.getFileCategory().equalsIgnoreCase("source")) {
                        specificPath = CodeGenerator.getProjectSettings().getSourceCodeDir();
                    } else if (configFile.getFileCategory().equalsIgnoreCase("temporary")) {
                        specificPath = CodeGenerator.getProjectSettings().getTmpFolder();
                    } else {
                        specificPath = CodeGenerator.getProjectSettings().getHeaderCodeDir();
                    }
                }
                // For example, workspace "W", folder "Src" and file "x.c" give "W/Src/x.c".
                String outputFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(context) + "/" + specificPath + "/" + configFile.getFileName();

                List<Variable> arguments = new ArrayList<>();

                if (configFile.getArguments() != null) {
                    for (Argument arg : configFile.getArguments()) {
                        Variable newVar = new Variable(arg.getName(), arg.getValue());
                        arguments.add(newVar);
                    }
                }
                templateName = DbFinder.getFilePathLinkedToMcu(templateName);
                CodeInput input = new CodeInput(inputs, templateName, outputFile, arguments);
                input.setType("ConfigInput");
                input.setDestinationFolder(configFile.getDestinationFolder());

                result.add(input);
            }
        }
        return result;
    }

    public static void clearipConfigModelCache() {
        ipConfigModelCache.clear();
    }

	/**
	 * The live list is returned, so callers' changes affect what addVariables_Name appends to.
	 */
	public static List<String> getVariables_Name() {
		return variables_Name;
	}

	/**
	 * This replaces the list held; later additions go to the list passed in.
	 */
	public static void setVariables_Name(List<String> _variables_Name) {
		variables_Name = _variables_Name;
	}
	
	public static void addVariables_Name(String _variables_Name) {
		variables_Name.add(_variables_Name);
	}

}
