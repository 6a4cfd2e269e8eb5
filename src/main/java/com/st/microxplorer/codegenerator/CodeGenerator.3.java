package com.st.microxplorer.codegenerator;

import com.st.components.util.FilesUtils;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class CodeGenerator {
    static final Logger log = Logger.getLogger(CodeGenerator.class.getName());
    private static ProjectSettings projectSettings = new ProjectSettings();
    private static List<String> pppUsedModules = new ArrayList<>();
    private static boolean halCompliantMode = false;
    private static boolean cleanEnv = true;

    private static String mspForSingleUSB = "true";
    private static List<String> ipListRequireMsp = new ArrayList<>();
    public static Map<String, List<CodeInput>> specifCodeInputCache = new HashMap<>();
    private static boolean bUseGetHandle = false;
    private static LinkedHashMap<String, String> thirdPartiesFunctionList = new LinkedHashMap<>();
    private static String FUNCTION_NAME_CTE = "fctName";
    private static String FUNCTION_PROCESS_NAME_CTE = "fctProcessName";
    private static String INIT_CTE = "Init";
    private static String PROCESS_CTE = "Process";

    private static List<String> listOfIpsUsedByBspBusIODriver = new ArrayList<>();
    private static List<String> listOfIpsUsedByBspFunctionIODriver = new ArrayList<>();
    private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<>();

    public static void generateCodeFiles(String workSpace, String _dbPath, String coreSpecifFolder, Context context) throws Exception {
        List<String> ipList = new ArrayList<>();
        // This stays null unless HAL is supported, and it is read only inside that branch.
        List<String> listOfIpsUsedByMW = null;
        String contextName = "";
        if (context != null) {
            contextName = context.getName();
        }
        List<String> includesFiles = new ArrayList<>();

        // These lists are static and recomputed on each call. The filtering loop and the temp-file
        // steps below read them.
        listOfIpsUsedByBspBusIODriver = computeListOfIpsUsedByBspBusIODriver(context);
        listOfIpsUsedByBspFunctionIODriver = computeListOfIpsUsedByBspFunctionIODriver(context);
        listOfIpsUsedByBspCommonDriver = computeListOfIpsUsedByBspCommonDriver(context);

        String fs_mode = "";
        String hs_mode = "";
        String hs_halMode = "";
        String fs_halMode = "";
        Map<String, List> rteInputs = new HashMap<>();
        Mcu mcu = MxSystem.getMxMcu();
        rteInputs = getAllRteCodeInput(mcu, context);
        // A static library project skips every peripheral step and generates only the main file,
        // always in HALCompliant style with no IPs.
        if (!isStaticLibrary()) {
            // Free pins are set to analog only while the pinout code is generated, then freed
            // again afterwards, so the pin model keeps them unassigned.
            List<Pin> freePins = IPConfigManager.getFreePins();
            if (isFreePinsAsAnalog() && freePins != null) {
                for (Pin freePin : freePins) {
                    freePin.setSignalNoFire("GPIO_Analog");
                }
            } //Set all free pins signal as analog
            generateLicenceText(coreSpecifFolder);
            if (useResMgrUtility()) {
                generateTempFilesForResMgrUtility(context);
            }
            generatePinoutConfigCode(context);
            if (isFreePinsAsAnalog() && freePins != null) {
                for (Pin freePin : freePins) {
                    freePin.makeFree();
                }
            } //Free the pins again

            if (mcu.isHALSupported()) {
                listOfIpsUsedByMW = getListOfIpsUsedByMW(context);
                // Temp files are generated only when the getHandle feature is not used.
                if (!listOfIpsUsedByMW.isEmpty() && !bUseGetHandle) {
                    generateTempFilesForIpUsedWithMW(listOfIpsUsedByMW, context);
                }
                if (!listOfIpsUsedByBspBusIODriver.isEmpty()) {
                    generateTempFilesForIpUsedByBspBusIODriver(listOfIpsUsedByBspBusIODriver, context);
                }
                if(!listOfIpsUsedByBspCommonDriver.isEmpty()){
                    generateTempFilesForIpUsedByBspCommonDriver(listOfIpsUsedByBspCommonDriver, context);
                }
                // getListOfUsedIP is called again for ipList, which is then filtered. The list
                // passed here is left unfiltered.
                generateTempLibCallLibMethod(getListOfUsedIP(contextName), context);
                ipList = getListOfUsedIP(contextName);
                List<String> tmpList = new ArrayList<>();
                tmpList.addAll(ipList);
                List<String> completeUsedIpList = getCompleteUsedIP(context);
                // The loop runs over the copy tmpList because ipList is changed inside it;
                // removing from the list being iterated would throw
                // ConcurrentModificationException. Entries added to ipList here are not visited
                // again by this loop.
                for (String ip : tmpList) {
                  if (ip.startsWith("SYS") || ip.equals("PWR") || ip.equals("VREFBUF")){
                    ipList.remove(ip);
                  }
                  /* IPs used by middleware or BSP drivers are dropped from the list.*/
                  if ((listOfIpsUsedByMW.contains(ip) ||
                      listOfIpsUsedByBspBusIODriver.contains(ip) ||
                      listOfIpsUsedByBspCommonDriver.contains(ip)) && !bUseGetHandle) {
                    ipList.remove(ip);
                  }
                  if(!bUseGetHandle){
                      // && binds tighter than ||, so the first half reads as USB_OTG while both
                      // USB_OTG_FS and USB_OTG_HS are used by middleware. In that case the shared
                      // entry is dropped with no replacement.
                      if (ip.equals("USB_OTG")
                          && listOfIpsUsedByMW.contains("USB_OTG_FS")
                          && listOfIpsUsedByMW.contains("USB_OTG_HS")
                          || ip.equals("USB") && listOfIpsUsedByMW.equals("USB")) {
                        ipList.remove(ip);
                      } else if (ip.equals("USB_OTG") && listOfIpsUsedByMW.contains("USB_OTG_HS")) {
                        ipList.remove(ip);
                        if(completeUsedIpList.contains("USB_OTG_FS"))
                          ipList.add("USB_OTG_FS");
                      } else if (ip.equals("USB_OTG") && listOfIpsUsedByMW.contains("USB_OTG_FS")) {
                        ipList.remove(ip);
                        if(completeUsedIpList.contains("USB_OTG_HS"))
                          ipList.add("USB_OTG_HS");
                      }
                  }
                  if (ip.equals("ETZPC")) {
                    ipList.remove(ip);
                  }
                }

                if (log.isDebugEnabled())
                    log.debug("Generate code for used IP-------------------------");
                if (ipList != null) {
                    // NVIC is skipped here because it is generated separately after all
                    // peripherals and BSP drivers, using the instance name from getNvicInstance.
                    for (Iterator<String> ipIt = ipList.iterator(); ipIt.hasNext(); ) {
                        String targetPeriph = ipIt.next();
                        String nvicinst = "NVIC";
                        if (!targetPeriph.equals(nvicinst)) {
                            List<CodeInput> ipSpecificCodeInput = new ArrayList<CodeInput>();
                            // The cache is static and public, so it lives across calls and is
                            // keyed by peripheral name only. The function-name substitution below
                            // runs only when an entry is first cached. Empty results are never
                            // stored, so they are looked up again on every call.
                            if (!specifCodeInputCache.containsKey(targetPeriph)) {
                                System.out.println("Command line");
                                ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, context);
                                if (!ipSpecificCodeInput.isEmpty()) {
                                    String fctName = "";
                                    if (thirdPartiesFunctionList.containsKey(targetPeriph))
                                        fctName = thirdPartiesFunctionList.get(targetPeriph);
                                    if (!fctName.isEmpty()) {
                                        for (CodeInput codeInput : ipSpecificCodeInput) {
                                            codeInput.updateVariable(FUNCTION_NAME_CTE, new Variable(FUNCTION_NAME_CTE, fctName));
                                            // replaceAll takes a regex and replaces every
                                            // occurrence. For example, "MX_X_Init" becomes
                                            // "MX_X_Process".
                                            String process = fctName.replaceAll(INIT_CTE, PROCESS_CTE);
                                            codeInput.updateVariable(FUNCTION_PROCESS_NAME_CTE, new Variable(FUNCTION_PROCESS_NAME_CTE, process));
                                        }
                                    }
                                    specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
                                }
                            } else {
                                ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
                            }
                            // Without specific code input, generic configuration is generated only
                            // when the first instance is not third-party software. An IP with no
                            // instances produces nothing.
                            if (ipSpecificCodeInput.isEmpty()) {
                                List<IP> instances = getIPInstances(targetPeriph);
                                if (!instances.isEmpty()) {
                                    if ((instances.get(0) != null) &&
                                            (!(instances.get(0) instanceof ThirdPartySw))) {
                                        generatePeriphConfigCode(targetPeriph, context);
                                    }
                                }
                            } else {
                                // GFXMMU is the one peripheral that gets both the generic
                                // configuration and its specific code files.
                                if ("GFXMMU".equals(targetPeriph)) {
                                    generatePeriphConfigCode(targetPeriph, context);
                                }
                                for (CodeInput codeInput : ipSpecificCodeInput) {
                                    if (codeInput.isIncludedFile()) {
                                        String fileToBeInclude = codeInput.getOriginalOutputFile();
                                        String[] regEx = null;
                                        // Only the file name is kept. For example, "Inc/x.h" gives
                                        // "x.h". '/' is checked first, so a path mixing both
                                        // separators is split on '/' only.
                                        if (fileToBeInclude.contains("/")) {
                                            regEx = fileToBeInclude.split("/");
                                        } else if (fileToBeInclude.contains("\\")) {
                                            regEx = fileToBeInclude.split("\\\\");
                                        }
                                        if (regEx != null) {
                                            fileToBeInclude = regEx[regEx.length - 1];
                                        }
                                        if (!includesFiles.contains(fileToBeInclude)) {
                                            includesFiles.add(fileToBeInclude);
                                        }
                                    }
                                }
                                /*compute part of RTE tag for third party*/
                                if (!rteInputs.isEmpty() && mcu.getIP(targetPeriph) instanceof ThirdPartySw) {
                                    for (CodeInput codeInput : ipSpecificCodeInput) {
                                        codeInput.addComponents(rteInputs);
                                    }
                                }
                                generateSpecificCodeFile(targetPeriph, ipSpecificCodeInput, context);
                            }
                        }
                    }
                    List<CodeInput> bspIoDriver = new ArrayList<CodeInput>();
                    List<CodeInput> bspCommonDriver = new ArrayList<CodeInput>();
                    for (Iterator<String> ipIt = ipList.iterator(); ipIt.hasNext(); ) {
                        String targetPeriph = ipIt.next();
                        IP ip = mcu.getIP(targetPeriph);
                        if ((ip instanceof Middleware) || ip instanceof ThirdPartySw) {
                            Middleware sw = (Middleware) ip;
                            bspIoDriver.addAll(sw.getCodeInputForBspIoDriver());
                            bspCommonDriver.addAll(sw.getCodeInputForBspCommonDriver());
                            if (sw.isExtiDriverUsed()) {
                                addPppUsedModules("EXTI");
                            }
                        }
                    }
                    String boardName = MxSystem.getMxBoard().getBoardName();
                    String boardFolderName = "";
                    String linuxMode = projectSettings.getWorkSpace();
                    if (bspIoDriver != null && !bspIoDriver.isEmpty()) {
                        if (MxSystem.getMxBoard().isCustomOrNucleoBoard()) {
                            boardFolderName = "Core/";
                        } else {
                            boardFolderName = "Drivers/BSP/" + boardName;
                        }
                        // The merged list gets its output directories set before it is generated.
                        // Included files are collected by their full original output path, unlike
                        // the name-only entries above.
                        List<CodeInput> merged = new ArrayList<CodeInput>();
                        SWIPConfigManager swIpConfigManager = new SWIPConfigManager(context);
                        merged.addAll(swIpConfigManager.mergeCodeInputList(bspIoDriver));
                        for (CodeInput codeInput : merged) {
                        	swIpConfigManager.updateOutputDir(codeInput, "BSP_BUS_DRIVER", boardName, context); 
                        }
	                    /** collect the files to be included */
                        for (CodeInput codeInput : merged) {
                            if (codeInput.isIncludedFile() && !includesFiles.contains(codeInput.getOriginalOutputFile())) {
                                includesFiles.add(codeInput.getOriginalOutputFile());
                            }
                        }
                        generateSpecificCode(merged, context);
                    }
                    if (bspCommonDriver != null && !bspCommonDriver.isEmpty()) {
                        if (MxSystem.getMxBoard().isCustom()) {
                            boardFolderName = "Core/";
                        } else {
                            boardFolderName = "Drivers/BSP/" + boardName;
                        }
                        List<CodeInput> merged = new ArrayList<CodeInput>();
                        SWIPConfigManager swIpConfigManager = new SWIPConfigManager(context);
                        merged.addAll(swIpConfigManager.mergeCodeInputList(bspCommonDriver));
                        for (CodeInput codeInput : merged) {
                        	swIpConfigManager.updateOutputDir(codeInput, "BSP_COMMON_DRIVER", boardName, context);
                        }
                        /** collect the files to be included */
                        for (CodeInput codeInput : merged) {
                            if (codeInput.isIncludedFile() && !includesFiles.contains(codeInput.getOriginalOutputFile())) {
                                includesFiles.add(codeInput.getOriginalOutputFile());
                            }
                        }
                        generateSpecificCode(merged, context);
                    }


                    IP nvic = getNvicService(context);
                    String nvicinst = getNvicInstance(context);
                    if ((nvic != null) && (nvic.isUsed())) {
                        generatePeriphConfigCode(nvicinst, context);
                    }

                    // RTE code for third-party software is generated last, once per IP, and only
                    // when that IP reports a valid RTE code input.
                    for (Iterator<String> ipIt = ipList.iterator(); ipIt.hasNext(); ) {
                        String targetPeriph = ipIt.next();
                        List<CodeInput> codeInputList = new ArrayList<CodeInput>();
                        IP ip = mcu.getIP(targetPeriph);
                        if (ip instanceof ThirdPartySw) {
                            ThirdPartySw sw = (ThirdPartySw) ip;
                            if (sw.hasValidRteCodeInput()) {
                                CodeInput rteCodeInput = sw.getRteCodeInput(context);
                                if (rteCodeInput != null) {
                                    log.info("Add RTE Code Input ");
                                    codeInputList.add(rteCodeInput);
                                }
                            }
                        }
                        if (!codeInputList.isEmpty()) {
                            generateSpecificCode(codeInputList, context);
                        }

                    }
                }

                // In HAL-compliant mode, MSP code is generated only for non-third-party IPs. When
                // USB FS and HS are both in use, they are dropped from the MSP list in three
                // cases: their HAL modes match, either mode is unknown, or both ports are used by
                // middleware. Only the first mode name of each IP is considered. Nothing in this
                // class sets mspForSingleUSB back to "true".
                if (halCompliantMode) {
                    ipListRequireMsp = new ArrayList<String>();
                    ipListRequireMsp = removeThirdPartyIp(ipList);
                    if ((ipList.contains("USB_OTG_FS") && listOfIpsUsedByMW.contains("USB_OTG_HS"))
                            || (ipList.contains("USB_OTG_HS") && listOfIpsUsedByMW.contains("USB_OTG_FS"))
                            || (listOfIpsUsedByMW.contains("USB_OTG_HS") && listOfIpsUsedByMW.contains("USB_OTG_FS"))) {
                        IP ip = mcu.getIP("USB_OTG_FS");
                        if (ip != null) {
                            fs_mode = (String) ip.getAllModesNameSet().get(0);
                            fs_halMode = ip.getHalMode(fs_mode);
                        }
                        ip = mcu.getIP("USB_OTG_HS");
                        if (ip != null) {
                            hs_mode = (String) ip.getAllModesNameSet().get(0);
                            hs_halMode = ip.getHalMode(hs_mode);
                        }
                        if(hs_halMode.equals(fs_halMode)||hs_halMode.equals("")||fs_halMode.equals("")
                        		||(listOfIpsUsedByMW.contains("USB_OTG_HS") && listOfIpsUsedByMW.contains("USB_OTG_FS")))
                        {
                        	ipListRequireMsp.remove("USB_OTG_FS");
                        	ipListRequireMsp.remove("USB_OTG_HS");
                        	mspForSingleUSB = "false";
                        }
                    }
                    generateMSPCode(ipListRequireMsp, context);
                } else {
                    ipListRequireMsp = new ArrayList<String>();
                    generateMSPCode(ipListRequireMsp, context);
                }
                // An ERROR status from any earlier step skips the HAL configuration and, below,
                // main generation and cleanup. That leaves temporary files in place.
                if (!getStatus().equals("ERROR")) {
                    if (ipList.isEmpty()) {
                    }
                    if (isHALUsed()) {
                        generateHALConfCode(pppUsedModules, context);
                    }
                }
            }
            if (!getStatus().equals("ERROR")) {
                if (ipList.isEmpty()) {
                }
                // The warning is set only when no pins, no IPs and no RCC service are configured.
                if ((IPConfigManager.getUsedPins(contextName).isEmpty()) && (ipList.isEmpty())
                        && (mcu.getRCCService() == null)) {
                    setStatus("WARNING", "No Configuration is done! Only template project is generated.");
                }
                if (!halCompliantMode) {
                    generateMainCode(ipList, "Standard", context, includesFiles);
                } else {
                    generateMainCode(ipList, "HALCompliant", context, includesFiles);
                }

                if (mcu.getTrustZoneEnable()) {
                    generateNSCLib(ipList, context, includesFiles);
                }
                cleanDirectory();
            }
        } else {
            ipList = new ArrayList<String>();
            generateMainForStaticLib(ipList, "HALCompliant", context);
            cleanDirectory();
        }
    }


    /**
     * Cleanup runs only while cleanEnv is set. The workspace must exist as a directory, because
     * listFiles returns null otherwise and the loop would throw.
     */
    public static void cleanDirectory() throws IOException {
        File[] dirContents;
        String f_separator = File.separator;
        // Slashes are converted to the platform separator and a separator is appended. cleanDir
        // relies on this so its prefixes match getAbsolutePath strings.
        String userFolder = projectSettings.getWorkSpace().replace("/", f_separator) + f_separator;
        Mcu mcu = MxSystem.getMxMcu();
        if (cleanEnv) {
            File srcDir = new File(projectSettings.getWorkSpace());
            dirContents = srcDir.listFiles();
            for (File f : dirContents) {
                if (f.isFile()) {
                    if (f.getName().endsWith(".tmp") || f.getName().endsWith("_tmp.c"))
                        FilesUtils.delete(f);
                } else if (f.isDirectory()) {
                    cleanDir(f);
                }
            }

            File tmpDir = new File(userFolder + projectSettings.getTmpFolder());
            if (tmpDir.isDirectory() && tmpDir.exists()) {
                // The shared temporary folder is removed only when it is already empty. The
                // per-core and TrustZone temporary folders below are removed together with their
                // contents.
                if (tmpDir.listFiles().length == 0) {
                    deleteDir(tmpDir);
                }
            }

            List<Context> contextList = mcu.getContexts();
            for (Context context : contextList) {
                // For example, "ARM Cortex-M4" gives "CM4". The doubled separator in the path is
                // collapsed by java.io.File.
                String dirByCore = "C" + context.getCoreName().replace("ARM Cortex-", "");
                tmpDir = new File(userFolder + f_separator + dirByCore + f_separator + projectSettings.getTmpFolder());
                if (tmpDir.isDirectory() && tmpDir.exists()) {
                    deleteDir(tmpDir);
                }
            }

            // With TrustZone enabled, temporary folders also sit under Secure, NonSecure and
            // Secure_nsclib.
            if (mcu.getTrustZoneEnable()) {
                List<String> dirList = new ArrayList<>();
                dirList.add("Secure");
                dirList.add("NonSecure");
                dirList.add("Secure_nsclib");
                for (String dirByCore : dirList) {
                    tmpDir = new File(userFolder + f_separator + dirByCore + f_separator + projectSettings.getTmpFolder());
                    if (tmpDir.isDirectory() && tmpDir.exists()) {
                        deleteDir(tmpDir);
                    }
                }
            }

        }
    }

    /**
     * All keys of the first component map that has "RTEdatas" are copied. Later third parties
     * contribute only new "RTEdatas" values, and duplicates are skipped.
     */
    private static Map<String, List> getAllRteCodeInput(Mcu mcu, Context context) {
        Map<String, List> rteInputs = new HashMap<>();
        List<ThirdPartySw> listOfThirdParty = mcu.getThirdParties();
        List<String> cores = mcu.getCores();
        // The core value is not used, so every core repeats the same lookup with the same context.
        // The contains check keeps those repeats from adding duplicates.
        for (String core : cores) {
            for (ThirdPartySw sw : listOfThirdParty) {
                CodeInput codeInput = sw.getRteCodeInput(context);
                if (codeInput != null) {
                    Map<String, List> inputs = codeInput.getComponents();
                    if (inputs != null && inputs.get("RTEdatas") != null) {
                        if (rteInputs.get("RTEdatas") == null) {
                            rteInputs.putAll(inputs);
                        } else {
                            List<String> currentValues = rteInputs.get("RTEdatas");
                            List<String> newValues = inputs.get("RTEdatas");
                            for (String s : newValues) {
                                if (!currentValues.contains(s)) {
                                    currentValues.add(s);
                                }
                            }
                        }
                    }
                }
            }
        }
        return rteInputs;
    }

    private static void cleanDir(File dir) throws IOException {
        File[] srcDir;

        if (cleanEnv) {
            String f_separator = File.separator;
            String userFolder = projectSettings.getWorkSpace().replace("/", f_separator) + f_separator;

            // Files are deleted only under directories whose absolute path starts with one of
            // these prefixes. This is a plain string match, so a sibling such as "Src2" also
            // matches. Directories outside these prefixes are left untouched.
            if (dir.getAbsolutePath().startsWith(userFolder + "Src")
                    || dir.getAbsolutePath().startsWith(userFolder + "Middlewares")
                    || dir.getAbsolutePath().startsWith(userFolder + projectSettings.getTmpFolder())
                    || dir.getAbsolutePath().startsWith(userFolder + "Core")
                    || dir.getAbsolutePath().startsWith(userFolder + f_separator + "Src")) {

                srcDir = dir.listFiles();
                for (File f : srcDir) {
                    if (f.isFile()) {
                        if (f.getName().endsWith(".tmp") || f.getName().endsWith("_tmp.c")) {
                            FilesUtils.delete(f);
                        }
                    } else {
                        // Every subdirectory is passed down, and each one applies the same prefix
                        // test before any file is deleted.
                        cleanDir(f); // recurse call on sub directory.
                    }
                }
            }
            if (dir.listFiles().length == 0) {
            }
        }
    }


    /**
     * Contents are removed depth first because File.delete only removes empty directories. A
     * failed delete is not reported.
     */
    private static void deleteDir(File dir) throws IOException {
        if (cleanEnv) {
            String f_separator = File.separator;
            File[] srcDir = dir.listFiles();
            for (File f : srcDir) {
                if (f.isFile()) {
                    FilesUtils.delete(f);
                } else {
                    deleteDir(f);
                }
            }
            dir.delete();
        }
    }
}
