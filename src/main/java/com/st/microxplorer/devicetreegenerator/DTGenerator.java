/*
 * Builds device-tree source outputs for the current chip and board from config files, the chip
 * model and the code-generation data model. generate loads device configs and creates Device
 * objects from the chip's IP list, indexing them by name, by context and by enabled state. It then
 * collects pin-control nodes into systemPinCtrlNodesList and loads the binding configs. It takes
 * an ordered list of output descriptions from getDtTopology and, for each one, copies an earlier
 * output, writes a DDR include file, or binds devices per firmware context and renders a template
 * through CodeEngine. generate sets the instance fields (data model, board, family, feature list),
 * and the private helpers and the bind objects that receive this instance read them, so they
 * depend on generate having set them first.
 */
package com.st.microxplorer.devicetreegenerator;

import com.st.microxplorer.codegenerator.CodeEngine;
import com.st.microxplorer.codegenerator.FTLUtilDecNberToHexaString;
import com.st.microxplorer.codegenerator.McuDataModel;
import com.st.microxplorer.codegenerator.Variable;
import com.st.microxplorer.dtdatamodels.DTElmtTypeEnumDM;
import com.st.microxplorer.mcu.ContextKeyEnum;
import com.st.microxplorer.mcu.DdrService;
import com.st.microxplorer.mcu.Device;
import com.st.microxplorer.mcu.DeviceConfig;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * One instance is handed to DTGenConfig.getHWsToBind and to each DTBindInfoDM during binding, so
 * those objects can read the feature list and the pin-control nodes gathered by the same generate
 * call.
 */
public class DTGenerator {

    /* ------------------------------------------------------------------------
     * private data
     */
    private static final Logger log = Logger.getLogger(DTGenerator.class.getName());

    /**
     * Feature list from the loaded device configs; null until generate has loaded them.
     * processPinCtrlBank calls isSupported on it for extra nodes, so pin-control processing must
     * come after that load.
     */
    private DTDbFeaturesListDM dbFeaturesList = null;

    /**
     * Set at the start of generate and read by createOutputFileName for the SoC part number, so
     * output file names can only be built after generate has stored it.
     */
    private McuDataModel mcuDataModel = null;
    /**
     * boardName stays null and isCustomBoard stays true unless the system board reports a
     * non-empty name; with those defaults copyBoardDts copies nothing and returns null.
     */
    private String boardName = null;
    private boolean isCustomBoard = true;
    /**
     * Chip family string, used only as a folder level in the board template path built by
     * copyBoardDts.
     */
    private String socFamilly = null;

    /**
     * Pin-control info elements for both banks. generate clears it before refilling, so a second
     * run on the same instance does not keep the first run's entries; the getter hands out this
     * same list object.
     */
    private List<DTInfoElmtDM> systemPinCtrlNodesList = new ArrayList<DTInfoElmtDM>();

    /**
     * Status kinds returned to the caller as a two-element array of level and message. All three
     * carry the level string "WARNING" and differ only in message text. FATAL is returned at once
     * when a config load fails; ERROR stops further work on one output; WARNING lets that output
     * still be generated.
     */
    private enum statusEnum {
        WARNING("WARNING","\nWarning: internal error - DTS generation partial"),
        ERROR("WARNING","\nError: internal error - DTS generation aborted"),
        FATAL("WARNING","\nFatal: internal error - Device-Tree generation aborted");
        private final String mxLevel;
        private final String mxMsg;
        private statusEnum(String pMxLevel, String pMxMsg) {
            mxLevel = pMxLevel; mxMsg = pMxMsg;
        }
        public String mxLevel() {return mxLevel;}
        public String mxMsg() {return mxMsg;}
    }

    /* ------------------------------------------------------------------------
     * constructors
     */
    public DTGenerator() {
        log.trace("new DTGenerator");
    }

    /* ------------------------------------------------------------------------
     * getters / setters
     */
    DTDbFeaturesListDM getDbFeaturesList() {
        return this.dbFeaturesList;
    }
    public List<DTInfoElmtDM> getSystemPinCtrlNodesList() {
        return this.systemPinCtrlNodesList;
    }

    /* ------------------------------------------------------------------------
     * methods
     */

    /*
     * Generate DTS files (Linux + FW)
     * Return null if status OK
     */
    public String[] generate(McuDataModel pMcuDataModel,
                             String dtGenDir,
                             String dtTemplatesDir,
                             String codeGendbPath) throws Exception {

        // Chip model from the global system state: its IP list seeds device matching and its
        // contexts are checked while parsing binding specs.
        Mcu mcu = MxSystem.getMxMcu();
        this.mcuDataModel = pMcuDataModel;

        // Hold the status of the whole run. After each output, a non-null output status overwrites
        // them, so the caller sees the level and message of the last output that reported a
        // problem.
        statusEnum statusLevel = null;
        String statusMsg = null;

        // One loader serves both load phases. It keeps device configs, matcher strings, DTGen
        // configs and bindings, which the rest of generate reads from it.
        ApiDbDTConfigs configsLoader = new ApiDbDTConfigs(mcu);

        /*
         * Initializations
         */
        log.info("\n\n>>> DTGen : IN\n");

        // Board data is taken only for a non-empty name. For a custom board, isCustomBoard is true
        // and no board template is copied later.
        if ((MxSystem.getMxBoard().getBoardName() != null) && !MxSystem.getMxBoard().getBoardName().isEmpty()) {
            this.boardName = MxSystem.getMxBoard().getBoardName();
            this.isCustomBoard = MxSystem.getMxBoard().isCustom();
        }
        this.socFamilly = mcu.getFamily();

        // Device-tree part number that names the DDR include files (see ddrConfigCommonFileName).
        String socDtRPN = this.mcuDataModel.getSocDtRPN();

        /*
         * Devices building process
         */
        log.trace("\n\nDevice configs loading in progress ...");
        // A non-null message means loading failed. generate returns the FATAL pair immediately,
        // before any device is created or any output is processed.
        statusMsg = configsLoader.loadConfigs(codeGendbPath+"mcu/config/DTConfig/DTConfigs.xml");
        if (statusMsg != null) {
            String []status = {statusEnum.FATAL.mxLevel(), statusEnum.FATAL.mxMsg()};
            return(status);
        }
        // Must be assigned before processPinCtrl, which reads it to decide whether extra
        // pin-control nodes are kept.
        this.dbFeaturesList = configsLoader.getDbFeaturesList();

        log.trace("\n\nCreating devices ...");

        // Initializations
        Map<String, Device> devicesMap = new HashMap<>();
        List<Device> devicesList = new ArrayList<>();
        // Each device files itself here through insertInCtxtsMap. The binding step looks lists up
        // by context name and can remove devices from them; that removal changes the stored list,
        // so later lookups of the same context in this run see it reduced.
        Map<String, List<Device>> devicesPerCtxtsMap = new HashMap<>(); // : map by contexts of devices
        List<Device> enabledDevicesList = new ArrayList<>();
        Map<String, Device> enabledDevicesMap = new HashMap<>();
        Map<String, List<Device>> enabledDevicesPerRuntimeCtxtMap = new HashMap<>();
        List<String> dtBootloadersEnabledDevicesNamesList = new ArrayList<>();

        // Starts with every IP of the chip and is passed to each createDevice call together with
        // foundDMsList. After each config, IPs that no unprocessed matcher still mentions are
        // removed from both collections, which shrinks what later configs search through.
        List<IP> notFoundDMsList  = new ArrayList<>();  // : matchers-listOfIps is used to detect unmanaged IP by DTGen
        notFoundDMsList.addAll(mcu.getListOfIP());
        // Matcher strings of the device configs not yet processed. Each config removes its own
        // string before the scan below, so the scan only looks ahead.
        List<String> notUsedMatcherMxDMsList = configsLoader.getDeviceMatcherMxDMsList();
        HashSet<IP> foundDMsList  = new HashSet<>(); // : automatons ioDeviceList is used to reduce device seek search space

        // Configs are processed in loader order. The order matters because the first device
        // created under a given name is kept, and the shared IP lists shrink as configs are
        // consumed.
        for (DeviceConfig deviceConfig : configsLoader.getDeviceConfigsList()) {
            Collection<Device> newDevicesList = deviceConfig.createDevice(notFoundDMsList, foundDMsList).values();

            String matcherMxDM = deviceConfig.getMatcherMxDM();
            // List.remove drops only the first equal string. If two configs share a matcher, the
            // copy left behind keeps that matcher's IPs alive until the second config has run.
            notUsedMatcherMxDMsList.remove(matcherMxDM);
            List<IP> toremoveDMsList = new ArrayList<>();
            boolean isStillUsed = false;
            // A found IP survives only while some remaining matcher string contains its instance
            // name as a substring. Example: with remaining matchers ["I2C1|I2C2"], IP I2C2 is
            // kept, while SPI1 goes to toremoveDMsList.
            for (IP foundDM : foundDMsList) {
                isStillUsed = false;
                for (String matcherDM : notUsedMatcherMxDMsList) {
                    if (matcherDM.contains(foundDM.getInstanceName())) {
                        isStillUsed = true;
                        break;
                    }
                }
                if (!isStillUsed) {
                    toremoveDMsList.add(foundDM);
                    log.trace("no more used DM="+foundDM.getInstanceName());
                }
            }
            // Removal is done after the scan, because removing from the HashSet while iterating
            // over it would throw ConcurrentModificationException.
            notFoundDMsList.removeAll(toremoveDMsList);
            foundDMsList.removeAll(toremoveDMsList);

            // Null entries from createDevice are skipped. The first device with a given name wins;
            // later ones with that name are logged and dropped, so devicesMap, devicesList and
            // every context map hold each name once.
            for (Device newDevice : newDevicesList) {
                if (newDevice != null) {
                    String newDeviceName = newDevice.getName();
                    if (!devicesMap.containsKey(newDeviceName)) {
                        devicesList.add(newDevice);
                        devicesMap.put(newDeviceName, newDevice);
                        newDevice.insertInCtxtsMap(devicesPerCtxtsMap, null);
                        if (newDevice.isEnable()) {
                            enabledDevicesList.add(newDevice);
                            enabledDevicesMap.put(newDeviceName, newDevice);
                            // Enabled devices are indexed a second time, keyed through the runtime
                            // group key, which is what the template reads as enabled devices per
                            // runtime context.
                            newDevice.insertInCtxtsMap(enabledDevicesPerRuntimeCtxtMap, ContextKeyEnum.GroupShortNameRT);
                        }
                        // Bootable devices are recorded by name only, for the bootloader list in
                        // the template data model.
                        if (newDevice.isBootable()) {
                            dtBootloadersEnabledDevicesNamesList.add(newDevice.getName());
                        }
                    }
                    else {
                        log.error("Duplicated device: skipping device - deviceName="+newDeviceName+" - rename device to keep it");
                        newDevice = null;
                    }
                }
            }
        }
        // Trace-only dump; the guard avoids building the long strings when trace is off.
        if (log.isTraceEnabled()) {
            log.trace("\n\nCreated devices Sum-up:");
            for (Device device : devicesList) {
                    log.trace("Device="+device.getName()+" - type="+device.getTypeName()+"  - ctxtAssignments="+device.getCtxtAssignmentsList().toString()+" - rtCtxtAssignmentNber="+device.getRtCtxtAssignmentNber()+" - isEnable="+device.isEnable()+" - isBootable="+device.isBootable()+" - isNonSecure="+device.getIsNonSecure()+" - isSecure="+device.getIsSecure());
            }
            log.trace("\n\nEnabled devices Sum-up:");
            for (Device device : enabledDevicesList) {
                    log.trace("Device="+device.getName()+" - type="+device.getTypeName()+"  - ctxtAssignments="+device.getCtxtAssignmentsList().toString()+" - isEnable="+device.isEnable()+" - isBootable="+device.isBootable()+" - isNonSecure="+device.getIsNonSecure()+" - isSecure="+device.getIsSecure());
            }
        }
        log.trace("Done");

        // Cleared before refilling so repeated generate calls on one instance do not accumulate
        // pin-control elements.
        this.systemPinCtrlNodesList.clear();
        this.processPinCtrl();

        // Runtime context name mapped to enabled devices bound across all outputs of the run. It
        // accumulates over the loop, so each output's data model sees what earlier outputs bound.
        Map<String, List<Device>> dtBindedEnabledDevicesPerRuntimeCtxtMap = new HashMap<>();

        /*
         * DTS binding process
         */
        log.trace("\n\nDTGen configs loading in progress ...");
        // Second load from the same config file, this time of the DTGen configs and bindings. On
        // failure the run returns FATAL, although devices and pin-control nodes are already built.
        statusMsg = configsLoader.loadDTGenConfigs(codeGendbPath+"mcu/config/DTConfig/DTConfigs.xml");
        if (statusMsg != null) {
            String []status = {statusEnum.FATAL.mxLevel(), statusEnum.FATAL.mxMsg()};
            return(status);
        }

        /*
         * Get DTS list
         */
        List<List<Map<String, String>>> dtsDefList = new ArrayList<>();
        // Filled in processing order. Copy outputs name an earlier output in their template field,
        // so an entry must come after the one it copies.
        this.getDtTopology(dtsDefList,devicesMap);

        // Base name of every DDR include. Example: part number "ABC1" gives "abc1-mx"; with empty
        // suffix and extension "dtsi" the file becomes "abc1-mx.dtsi".
        String ddrConfigCommonFileName = socDtRPN.toLowerCase()+"-mx";
        // Set by a ddrConfigGen output or by a copy of one, and read into later bind outputs' data
        // models. The kernel output is processed before any DDR output, so its data model receives
        // null here.
        String ddrConfigFileName = null;

        /*
         * Generate all DTS files of the list (codegendataModel structure is used)
         */
        for (List<Map<String, String>> dtsDef : dtsDefList) {
            statusEnum dtsStatusLevel = null;
            String dtsStatusMsg = null;

            // Element 0 is always the output description; any later elements are firmware binding
            // specs used only by "bind" outputs.
            Map<String, String> dtsDesc = dtsDef.get(0);
            String dtsName = dtsDesc.get("dtsName");
            String dtsGenType = dtsDesc.get("dtsGenType");
            String template = dtsDesc.get("template");
            String folderName = dtsDesc.get("folderName");
            String fileNameSuffix = dtsDesc.get("fileNameSuffix");
            String fileNameExt = dtsDesc.get("fileNameExt");
            String destFolder = null;

            /*
             *  Create the output dir if needed
             */
            if (dtsName.isEmpty() || dtsGenType.isEmpty()) {
                log.error("wrong dts description - dtsName="+dtsName+" - dtsGenType="+dtsGenType);
                dtsStatusLevel = statusEnum.ERROR;
                dtsStatusMsg = statusEnum.ERROR.mxMsg() + " - dtsName=" + dtsName;
            }
            else {
                // Plain concatenation with no separator, so dtGenDir must end with one; e.g.
                // "out/" plus "u-boot" gives "out/u-boot".
                destFolder = dtGenDir+folderName;
                try {
                    File destIoFolder = new File(destFolder);
                    if (!destIoFolder.exists()) {
                        if (destIoFolder.mkdirs())
                            log.info("DTGen: out directory created: destFolder=" + destFolder);
                        else {
                            log.error("out directory not created - mkdir failed - destFolder="+destFolder);
                            dtsStatusLevel = statusEnum.ERROR;
                            dtsStatusMsg = statusEnum.ERROR.mxMsg() + " - dtsName=" + dtsName;
                        }
                    }
                }
                catch (Exception e) {
                    log.error("out directory not created - exception - destFolder="+destFolder);
                    dtsStatusLevel = statusEnum.ERROR;
                    dtsStatusMsg = statusEnum.ERROR.mxMsg() + " - dtsName=" + dtsName;
                }
            }

            // Skips all work for this output when the folder step failed; a WARNING does not stop
            // processing.
            if (dtsStatusLevel != statusEnum.ERROR) {
                /*
                 * Copy a previously generated DTS (optionally backing up the existing one)
                 */
                if ("copy".equals(dtsGenType) || "copyWithBackUp".equals(dtsGenType)) {
                    String oriFolder = "";
                    String oriFileName = "";
                    // Finds the output whose dtsName equals this entry's template and rebuilds
                    // that output's file name the same way it was generated. Example:
                    // u-boot_kernel has template "kernel", so with SoC part "ABC1" and project
                    // "Demo" it copies kernel/abc1-demo-mx.dts into u-boot/abc1-demo-mx.dts.
                    for (List<Map<String, String>> dtsDefOri : dtsDefList) {
                        Map<String, String> dtsDescOri = dtsDefOri.get(0);
                        if (!template.equals(dtsDescOri.get("dtsName")))
                            continue;
                        oriFolder = dtGenDir+dtsDescOri.get("folderName");
                        // A DDR source is named from the part-number base, not the project.
                        // Recording it here gives later bind outputs the copied file name.
                        if ("ddrConfigGen".equals(dtsDescOri.get("dtsGenType"))) {
                            oriFileName = ddrConfigCommonFileName + dtsDescOri.get("fileNameSuffix") + "." + dtsDescOri.get("fileNameExt");
                            ddrConfigFileName = oriFileName;
                        }
                        else {
                            oriFileName = this.createOutputFileName(this.mcuDataModel.getProjectName(), dtsDescOri.get("fileNameSuffix"), dtsDescOri.get("fileNameExt"));
                        }
                        break;
                    }
                    // If no earlier output matches the template, both parts stay empty, the reader
                    // below fails, and the catch marks this output ERROR.
                    String oriFile = oriFolder+"/"+oriFileName;
                    String destFile = destFolder+"/"+oriFileName;

                    try {
                        File destIoFile = new File(destFile);
                        // An older .bak is deleted first so the rename can succeed. A failed
                        // rename marks ERROR, but the copy below still runs and overwrites the
                        // target.
                        if ("copyWithBackUp".equals(dtsGenType) && destIoFile.exists()) {
                            File destIoFileRenamed = new File(destFile+".bak");
                            if (destIoFileRenamed.exists())
                                destIoFileRenamed.delete();
                            if (destIoFile.renameTo(destIoFileRenamed))
                                log.info("DTGen: DTS backup succeed: destFile=" +destFile+".bak");
                            else {
                                log.error("DTS backup failed - File System error :"+destFile+".bak");
                                dtsStatusLevel = statusEnum.ERROR;
                                dtsStatusMsg = statusEnum.ERROR.mxMsg() + " - dtsName=" + dtsName;
                            }
                        }
                        // Line-by-line copy with the default charset. newLine writes the platform
                        // line separator after every line, including the last one.
                        BufferedReader fbin= new BufferedReader(new FileReader (oriFile));
                        BufferedWriter fbout = new BufferedWriter(new FileWriter(destFile));
                        String line;
                        while ((line = fbin.readLine()) != null) {
                            fbout.write(line);
                            fbout.newLine( );
                        }
                        fbin.close();
                        fbout.close();
                        log.info("DTGen: DTS copy done: oriFile="+oriFile+" - destFile="+destFile);
                    }
                    catch (Exception e) {
                        log.error("DTGen: DTS copy failed - File System error: oriFile="+oriFile+" - destFile="+destFile);
                        dtsStatusLevel = statusEnum.ERROR;
                        dtsStatusMsg = statusEnum.ERROR.mxMsg() + " - dtsName=" + dtsName;
                    }
                }
                /*
                 * Generate the ddr config for includes in DTS
                 */
                else if ("ddrConfigGen".equals(dtsGenType)) {
                    // The DDR include is written by DdrService. A non-zero return means failure;
                    // its error text is only logged.
                    DdrService ddrSrvc = new DdrService();
                    ddrConfigFileName = ddrConfigCommonFileName + dtsDesc.get("fileNameSuffix") + "." + fileNameExt;
                    // Failure is recorded at ERROR level but with a "DDR not configured - partial"
                    // message, and later outputs still run.
                    if (ddrSrvc.writeDdrIncludeFileToDt(destFolder+"/", ddrConfigFileName) != 0) {
                        log.warn("DTS generation failed - DDR config file not generated: status=" + ddrSrvc.getDdrServiceError() + " - outputFolder/ddrConfigFileName=" + destFolder + "/" + ddrConfigFileName);
                        dtsStatusLevel = statusEnum.ERROR;
                        dtsStatusMsg = "\nWarning: DDR not configured - DTS generation partial" + " - dtsName=" + dtsName;
                    }
                    else {
                        log.info("DDR config file generated: outputFolder/ddrConfigFileName=" + destFolder + "/" + ddrConfigFileName);
                    }
                }
                /*
                 * Generate all "bind" dts
                 */
                else if ("bind".equals(dtsGenType)) {
                    /*
                     * Beginning of processing common to all fw bindings of the dts
                     */
                    List<String> dtsDevicesWithPinCtrlList = new ArrayList<>();
                    // Per-output collections: firmware names, bound elements, and devices with pin
                    // control. LinkedHashMap keeps contexts and runtime contexts in binding order
                    // when the template iterates them.
                    List<String> dtsFwsList = new ArrayList<>();
                    List<DTBindedDtsElmtDM> dtsBindedElmtsList = new ArrayList<>();
                    Map<String, List<DTBindedDtsElmtDM>> dtsBindedElmtsPerCtxtMap = new LinkedHashMap<>();
                    Map<String, List<Device>> dtsBindedEnabledDevicesPerRuntimeCtxtMap = new LinkedHashMap<>();

                    /*
                     * For each fw binding of the dts
                     */
                    if (dtsDef.size() > 1) {
                        // Each spec binds one firmware to a context. Specs are handled in list
                        // order, and a failed spec leaves ERROR set for this output, which skips
                        // binding for the specs after it.
                        for (Map<String, String> bindingSpec : dtsDef.subList(1, dtsDef.size())) {
                            String fwName = bindingSpec.get("fwName");
                            // A spec without a firmware name marks the whole output ERROR, so no
                            // file is generated for it.
                            if ((fwName != null) && !fwName.isEmpty()) {
                                /*
                                 * Beginning of processing specific to a fw binding of the dts
                                 */
                                dtsFwsList.add(fwName);

                                String contextName = bindingSpec.get("contextName");
                                List<Device> ctxtDevicesList = null;
                                String targetedCtxt = null;
                                String notallowedCtxt = null;
                                String runtimeContextName = "";
                                // The context string is either one name or "A&!B", meaning devices
                                // of A minus those of runtime context B. An empty string leaves
                                // the device list and both targeted contexts null, and
                                // runtimeContextName stays empty.
                                if ( !contextName.isEmpty() ) {
                                    String[] ctxtsListStr = contextName.split("&!");
                                    if (ctxtsListStr.length == 1) {
                                        ctxtDevicesList = devicesPerCtxtsMap.get(contextName);
                                        // With a single name, it also counts as the runtime
                                        // context when the chip has that context and the context's
                                        // group short name is the runtime group key.
                                        if ((MxSystem.getMxMcu().getContext(contextName) != null)
                                                && MxSystem.getMxMcu().getContext(contextName).getGroupShortName().equals(ContextKeyEnum.GroupShortNameRT.key()))
                                            runtimeContextName = contextName;
                                        targetedCtxt = contextName;
                                    }
                                    else if (ctxtsListStr.length == 2) {
                                        // Example: "BootLoader&!A7S" targets BootLoader, excludes
                                        // A7S, and treats A7S as the runtime context. The elements
                                        // bound later are filed under "BootLoader".
                                        contextName = ctxtsListStr[0];
                                        runtimeContextName = ctxtsListStr[1];
                                        // The excluded part must be a runtime context; otherwise
                                        // the output is marked ERROR.
                                        if (MxSystem.getMxMcu().getContext(runtimeContextName).getGroupShortName().equals(ContextKeyEnum.GroupShortNameRT.key())) {
                                            targetedCtxt = contextName;
                                            notallowedCtxt = runtimeContextName;
                                            ctxtDevicesList = devicesPerCtxtsMap.get(contextName);
                                            if (ctxtDevicesList != null) {
                                                // The exclusion removes B's devices from the list
                                                // stored in the map for A, so the change stays for
                                                // any later lookup of A in this run.
                                                List<Device> ctxtToRemoveDevicesList = devicesPerCtxtsMap.get(ctxtsListStr[1]);
                                                if (ctxtToRemoveDevicesList != null)
                                                    ctxtDevicesList.removeAll(ctxtToRemoveDevicesList);
                                            }
                                        }
                                        else {
                                            log.error("Secondary context should be a runtime context - contextName="+contextName+" - runtimeContextName="+runtimeContextName);
                                            dtsStatusLevel = statusEnum.ERROR;
                                            dtsStatusMsg = statusEnum.ERROR.mxMsg();
                                        }
                                    }
                                    else if (ctxtsListStr.length > 2) {
                                        // More than one "&!" separator is rejected as a format
                                        // error.
                                        log.error("wrong context name format - contextName="+contextName);
                                        dtsStatusLevel = statusEnum.ERROR;
                                        dtsStatusMsg = statusEnum.ERROR.mxMsg();
                                    }
                                }
                                log.info("\n\nFW bind process - DTS="+dtsName+" - FW="+fwName+" - Context="+contextName+" - runtimeContext="+runtimeContextName+"\n---");

                                /*
                                 * Process binding
                                 */
                                if (dtsStatusLevel != statusEnum.ERROR) {
                                    /*
                                     * Get all HW elmts to bind
                                     */
                                    List<Device> devicesToAnalyzeList = new ArrayList<>();
                                    // to avoid to clear runtimeCtxtDevices binding organization
                                    devicesToAnalyzeList.addAll(devicesList);

                                    // Every DTGen config sees the devices not yet claimed for this
                                    // firmware. Devices one config reports as eligible are taken
                                    // out of the pool before the next config runs, so config order
                                    // decides which config gets a device.
                                    for (DTGenConfig dtGenCfg : configsLoader.getDtGenConfigsList()) {
                                        log.trace("New DTGenConfig: searching for HW ...");
                                        List<Device> eligibleDevicesList = new ArrayList<>();
                                        List<DTBindInfoDM> bindInfosList = dtGenCfg.getHWsToBind(this, fwName, targetedCtxt, notallowedCtxt, devicesToAnalyzeList, eligibleDevicesList);
                                        if (eligibleDevicesList.isEmpty() == false) {
                                            devicesToAnalyzeList.removeAll(eligibleDevicesList);
                                        }
                                        for (DTBindInfoDM bindInfo : bindInfosList) {
                                            // Gives the bind info access back to this generator,
                                            // for the feature list and the pin-control nodes.
                                            bindInfo.setDTGenerator(this);
                                            // Get getBindControls property from dts configuration and store it in bindInfo
                                            String str = bindingSpec.get("bindControls");
                                            // bindControls values are split on single whitespace
                                            // characters; e.g. "noPinctrlInElmt noStatusInElmt"
                                            // becomes two entries. Specs without the key leave the
                                            // bind info's list unchanged.
                                            if (str != null)
                                                bindInfo.setBindControlsList(Arrays.asList(str.split("\\s")));

                                            String bindedHwName = bindInfo.getBindedHwName();

                                            // A missing binding config is only logged and does not
                                            // change the output status.
                                            DTBindingConfig bindingCfg = bindInfo.getBindingConfig();
                                            if (bindingCfg != null) {
                                                String bindingFileName = bindingCfg.getName();
                                                log.trace("\nBinding loading in progress for bindedHwName="+bindedHwName+" - bindingFileName="+bindingFileName+" ...");
                                                // The binding file is loaded from the DTConfig
                                                // folder by name for each bind info. A null result
                                                // makes the output a WARNING, and generation still
                                                // goes ahead.
                                                DTBindingElmt dtBinding = configsLoader.getBinding(codeGendbPath+"mcu/config/DTConfig/", bindingFileName);
                                                log.trace("Done");
                                                /*
                                                 * DTGenConfig: binding process
                                                 */
                                                if (dtBinding != null) {
                                                    Device device = bindInfo.getDevice();
                                                    log.trace("\nBind in progress - bindedHwName="+bindedHwName+" ...");
                                                    List<DTBindedDtsElmtDM> elmtsList = dtBinding.bind(device, bindInfo);
                                                    log.trace("Done\n");

                                                    dtsBindedElmtsList.addAll(elmtsList);
                                                    // Organize binded elmts per context
                                                    List<DTBindedDtsElmtDM> elmtsListPerCtxt = dtsBindedElmtsPerCtxtMap.get(contextName);
                                                    if (elmtsListPerCtxt != null) {
                                                        elmtsListPerCtxt.addAll(elmtsList);
                                                    }
                                                    else
                                                        elmtsListPerCtxt = elmtsList;
                                                    dtsBindedElmtsPerCtxtMap.put(contextName, elmtsListPerCtxt);

                                                    // Organize binded devices per runtimeName
                                                    if (device != null && device.isEnable()) {
                                                        if (!runtimeContextName.isEmpty()) {
                                                            List<Device> bindedEnabledDevicesPerRuntimeCtxtDtLevel = dtBindedEnabledDevicesPerRuntimeCtxtMap.get(runtimeContextName);
                                                            if (bindedEnabledDevicesPerRuntimeCtxtDtLevel == null)
                                                                bindedEnabledDevicesPerRuntimeCtxtDtLevel = new ArrayList<>();
                                                            bindedEnabledDevicesPerRuntimeCtxtDtLevel.add(device);
                                                            dtBindedEnabledDevicesPerRuntimeCtxtMap.put(runtimeContextName, bindedEnabledDevicesPerRuntimeCtxtDtLevel);

                                                            List<Device> bindedEnabledDevicesPerRuntimeCtxtDtsLevel = dtsBindedEnabledDevicesPerRuntimeCtxtMap.get(runtimeContextName);
                                                            if (bindedEnabledDevicesPerRuntimeCtxtDtsLevel == null)
                                                                bindedEnabledDevicesPerRuntimeCtxtDtsLevel = new ArrayList<>();
                                                            bindedEnabledDevicesPerRuntimeCtxtDtsLevel.add(device);
                                                            dtsBindedEnabledDevicesPerRuntimeCtxtMap.put(runtimeContextName, bindedEnabledDevicesPerRuntimeCtxtDtsLevel);
                                                        }
                                                        // Organize binded devices with Pinctrl
                                                        if (bindInfo.getIsDeviceWithPinCtrl()) {
                                                            dtsDevicesWithPinCtrlList.add(device.getName());
                                                        }
                                                    }
                                                }
                                                else {
                                                    log.error("Can not bind elmt - Binding not found - bindedHwName="+bindedHwName);
                                                    dtsStatusLevel = statusEnum.WARNING;
                                                    dtsStatusMsg = statusEnum.WARNING.mxMsg();
                                                }
                                            }
                                            else {
                                                log.error("Missing binding config - bindedHwName="+bindedHwName);
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                log.error("Missing FW name - dtsName="+dtsName);
                                dtsStatusLevel = statusEnum.ERROR;
                                dtsStatusMsg = statusEnum.ERROR.mxMsg();
                            }
                        }

                        // Trace-only dump of the bound elements grouped by context.
                        if (log.isTraceEnabled()) {
                            log.trace("\n\nBinded elmts for this DTS\n----------");
                            for (Map.Entry<String, List<DTBindedDtsElmtDM>> dtsElmtEntry : dtsBindedElmtsPerCtxtMap.entrySet()) {
                                log.trace("\n\n     for context="+dtsElmtEntry.getKey()+" :");
                                for (DTBindedDtsElmtDM dtsElmt : dtsElmtEntry.getValue()) {
                                    log.trace("---- DTBindedDtsElmtDM - bindedHwName="+dtsElmt.getBindedHwName()+" - name = "+dtsElmt.getName()+" -- type="+dtsElmt.getTypeName());
                                    dtsElmt.trace(1);
                                }
                            }
                            log.trace("Done");
                        }
                    }
                    else {
                        // A bind output with no specs cannot be generated and is marked ERROR.
                        log.error("missing bind specifications - dtsName="+dtsName);
                        dtsStatusLevel = statusEnum.ERROR;
                        dtsStatusMsg = statusEnum.ERROR.mxMsg();
                    }


                    /*
                     * dts generation
                     */
                    if (dtsStatusLevel != statusEnum.ERROR) {

                        // copy the board dts to the output file if available
                        String outputFile = dtGenDir+folderName+"/"+this.createOutputFileName(this.mcuDataModel.getProjectName(), fileNameSuffix, fileNameExt);
                        // The board template copy fills the output path before rendering. Its
                        // failure downgrades this output to WARNING and does not stop the
                        // rendering below.
                        String status = this.copyBoardDts(dtTemplatesDir, fileNameSuffix, fileNameExt, folderName, outputFile, dtsName);
                        if (status != null) {
                            dtsStatusLevel = statusEnum.WARNING;
                            dtsStatusMsg = statusEnum.WARNING.mxMsg();
                        }

                        // Build dataModels for MX FreeMaker Engine
                        Map<String, Object> dataModels = new HashMap<>();
                        // Template variables; the path delimiter is fixed to "/" whatever the host
                        // system uses.
                        List<Variable> vars = new ArrayList<>();
                        dataModels.put("configs", Arrays.asList(this.mcuDataModel));
                        vars.add(new Variable("mx_osPathDelimiter","/"));

                        // Mixes run-wide data (features, enabled devices, bootloader list, runtime
                        // bindings so far) with data of this output only (name, template, firmware
                        // list, bound elements).
                        DTDataModelsDM dtDM = new DTDataModelsDM();
                        dtDM.setDt_featuresList(this.dbFeaturesList);
                        dtDM.setDt_enabledDevicesList(enabledDevicesList);
                        dtDM.setDt_enabledDevicesMap(enabledDevicesMap);
                        dtDM.setDt_enabledDevicesPerRuntimeCtxtMap(enabledDevicesPerRuntimeCtxtMap);
                        dtDM.setDt_bindedEnabledDevicesPerRuntimeCtxtMap(dtBindedEnabledDevicesPerRuntimeCtxtMap);
                        dtDM.setDt_bootloadersEnabledDevicesNamesList(dtBootloadersEnabledDevicesNamesList);
                        dtDM.setDts_template(template);
                        dtDM.setDts_name(dtsName);
                        dtDM.setDts_fileNameSuffix(dtsDesc.get("fileNameSuffix"));
                        // May be null if no DDR output has run yet, as with kernel, or if the DDR
                        // output failed before assigning it.
                        dtDM.setDts_ddrConfigFileName(ddrConfigFileName);
                        dtDM.setDts_fwsList(dtsFwsList);
                        dtDM.setDts_devicesWithPinCtrlList(dtsDevicesWithPinCtrlList);
                        dtDM.setDts_bindedElmtsList(dtsBindedElmtsList);
                        dtDM.setDts_bindedElmtsPerCtxtMap(dtsBindedElmtsPerCtxtMap);
                        dtDM.setDts_bindedEnabledDevicesPerRuntimeCtxtMap(dtsBindedEnabledDevicesPerRuntimeCtxtMap);

                        dataModels.put("mxDtDM", dtDM);
                        // used to convert numbers into DTS <0x00xx> format
                        dataModels.put(FTLUtilDecNberToHexaString.class.getSimpleName(), new FTLUtilDecNberToHexaString());

                        // Every bind output renders through this one top-level template; the
                        // per-output template name reaches it only through dts_template in the
                        // data model.
                        String Template_path = dtTemplatesDir+"/" +"tpl_dts-v1_Generator_v1-0_dts.ftl";

                        /*
                         * Generate dts
                         */
                        CodeEngine codeEngine = new CodeEngine(dataModels, Template_path, outputFile, vars);
                        codeEngine.genCode();
                    }
                }
                else {
                    /*
                     * wrong gen type
                     */
                    dtsStatusLevel = statusEnum.ERROR;
                    dtsStatusMsg = statusEnum.ERROR.mxMsg() + " - dtsName=" + dtsName;
                }
            }

            // Only a non-null status overwrites the run status, so a later successful output does
            // not clear an earlier problem.
            if (dtsStatusLevel != null) {
                statusLevel = dtsStatusLevel;
                statusMsg = dtsStatusMsg;
            }

        } // end of parse of the dts list of this soc
        log.info("\n\n>>> DTGen : OUT\n");

        // null means no output reported anything; otherwise the pair holds the level and message
        // of the last output that reported.
        if (statusLevel != null) {
            String []status = {statusLevel.mxLevel(), statusMsg};
            return(status);
        }
        else
            return(null);
    }

    /*
     * Update here list of organized DTS to be generated
     * - be careful of inter dts dependencies
     */
    @SuppressWarnings("serial")
    void getDtTopology (List<List<Map<String, String>>> pDtsDefList, Map<String, Device> devicesMap) {

        // kernel
        Mcu mcu = MxSystem.getMxMcu();

        // Appends outputs in processing order: kernel, uboot_ddr if a "ddr" device exists, u-boot,
        // u-boot_kernel, tf-a_ddr if "ddr" and a BootLoader context exist, then tf-a. Each list
        // starts with its descriptor map, followed by binding specs; the maps use double-brace
        // initialisation, which creates anonymous HashMap subclasses.
        List<Map<String, String>> dts_kernel = new ArrayList<Map<String, String>>() ;
        // descriptor map is the first entry of the list
        Map<String, String> dtsDesc_kernel = new HashMap<String, String>() {{
            put("dtsName","kernel");
            put("dtsGenType","bind");
            put("template","tpl_dts-v1_kernel_v1-0_dts.ftl");
            put("folderName","kernel");
            put("fileNameSuffix","");
            put("fileNameExt","dts");
        }};
        dts_kernel.add(dtsDesc_kernel); // insert dts descriptor in list

        // A7 context - fw attached to context A7NS
        Map<String, String> bindSpec_kernel = new HashMap<String, String>() {{
            // The kernel output binds two firmwares: one on the non-secure A7 context and one on
            // the M4 context, each filed under its own context key.
            put("contextName",ContextKeyEnum.NameA7NS.key());
            put("fwName",ContextKeyEnum.GenTypeLINUX.key());
        }};
        dts_kernel.add(bindSpec_kernel); // insert bind specification in list

        //  M4 context - fw attached to context M4
        Map<String, String> bindSpec_copro = new HashMap<String, String>() {{
            put("contextName",ContextKeyEnum.NameM4.key());
            put("fwName",ContextKeyEnum.GenTypeCUBE.key());
        }};
        dts_kernel.add(bindSpec_copro); // insert bind specification in list
        pDtsDefList.add(dts_kernel); // insert dts in list

        // uboot_ddr.dtsi
        if (devicesMap.containsKey("ddr")) {
            // Added only when device creation produced a device named "ddr". Its empty template
            // means the file comes from DdrService rather than from a binding.
            List<Map<String, String>> dts_uboot_ddr = new ArrayList<Map<String, String>>() ;
            // descriptor map is the first entry of the list
            Map<String, String> dtsDesc_uboot_ddr = new HashMap<String, String>() {{
                put("dtsName","uboot_ddr");
                put("dtsGenType","ddrConfigGen");
                put("template","");
                put("folderName","u-boot");
                put("fileNameSuffix","");
                put("fileNameExt","dtsi");
            }};
            dts_uboot_ddr.add(dtsDesc_uboot_ddr); // insert dts descriptor in list
            pDtsDefList.add(dts_uboot_ddr); // insert dts in list
        }
        // u-boot.dtsi
        List<Map<String, String>> dts_uboot_boot = new ArrayList<Map<String, String>>() ;
        // descriptor map is the first entry of the list
        Map<String, String> dtsDesc_uboot_boot = new HashMap<String, String>() {{
            // The u-boot output must follow uboot_ddr, so that ddrConfigFileName is set when its
            // data model is built.
            put("dtsName","u-boot");
            put("dtsGenType","bind");
            put("template","tpl_dts-v1_u-boot_v1-0_dts.ftl");
            put("folderName","u-boot");
            put("fileNameSuffix","-u-boot");
            put("fileNameExt","dtsi");
        }};
        dts_uboot_boot.add(dtsDesc_uboot_boot); // insert dts descriptor in list

        // fw attached
        Map<String, String> bindSpec_uboot = new HashMap<String, String>() {{
            put("contextName",ContextKeyEnum.NameBootLoader.key());
            put("fwName",ContextKeyEnum.GenTypeUBOOT.key());
            // Passed through generate into each bind info as a two-entry list.
            put("bindControls","noPinctrlInElmt noStatusInElmt");
        }};
        dts_uboot_boot.add(bindSpec_uboot); // insert bind specification in list
        pDtsDefList.add(dts_uboot_boot); // insert dts in list

        // u-boot copy of the kernel dts
        List<Map<String, String>> dts_uboot_kernel = new ArrayList<Map<String, String>>() ;
        // descriptor map is the first entry of the list
        Map<String, String> dtsDesc_uboot_kernel = new HashMap<String, String>() {{
                // Copies the kernel output into the u-boot folder. Its empty suffix and extension
                // are never used, because copy names the file after the source entry.
                put("dtsName","u-boot_kernel");
                put("dtsGenType","copyWithBackUp");
                put("template","kernel");
                put("folderName","u-boot");
                put("fileNameSuffix","");
                put("fileNameExt","");
        }};
        dts_uboot_kernel.add(dtsDesc_uboot_kernel); // insert dts descriptor in list
        pDtsDefList.add(dts_uboot_kernel); // insert dts in list

        // tfa_ddr.dtsi
        if (mcu.getContext("BootLoader") != null) {
            // The TF-A DDR copy needs both a BootLoader context and a "ddr" device, and it reuses
            // the uboot_ddr file name through its template field.
            if (devicesMap.containsKey("ddr")) {
                List<Map<String, String>> dts_tfa_ddr = new ArrayList<Map<String, String>>() ;
                // descriptor map is the first entry of the list
                Map<String, String> dtsDesc_tfa_ddr = new HashMap<String, String>() {{
                    put("dtsName","tf-a_ddr");
                    put("dtsGenType","copy");
                    put("template","uboot_ddr");
                    put("folderName","tf-a");
                    put("fileNameSuffix","");
                    put("fileNameExt","");
                }};
                dts_tfa_ddr.add(dtsDesc_tfa_ddr); // insert dts descriptor in list
                pDtsDefList.add(dts_tfa_ddr); // insert dts in list
            }
        }

        // tf-a
        List<Map<String, String>> dts_tfa = new ArrayList<Map<String, String>>() ;
        // descriptor map is the first entry of the list
        Map<String, String> dtsDesc_tfa = new HashMap<String, String>() {{
            put("dtsName","tf-a");
            put("dtsGenType","bind");
            put("template","tpl_dts-v1_tf-a_v1-0_dts.ftl");
            put("folderName","tf-a");
            put("fileNameSuffix","");
            put("fileNameExt","dts");
        }};
        dts_tfa.add(dtsDesc_tfa); // insert dts descriptor in list

        // Without a BootLoader context, tf-a has only the secure A7 binding.
        if (mcu.getContext("BootLoader") != null) {
            // BootLoader context - excluding devices of context A7S
            Map<String, String> bindSpec_tfabl2 = new HashMap<String, String>() {{
                // Builds the "A&!B" form that generate splits on "&!": bootloader devices minus
                // those of the secure A7 context.
                put("contextName",ContextKeyEnum.NameBootLoader.key()+"&!"+ContextKeyEnum.NameA7S.key());
                put("fwName",ContextKeyEnum.GenTypeTFA.key());
            }};
            dts_tfa.add(bindSpec_tfabl2); // insert bind specification in list
        }

        // A7 context - fw attached to context A7S
        Map<String, String> bindSpec_spmin = new HashMap<String, String>() {{
            put("contextName",ContextKeyEnum.NameA7S.key());
            put("fwName",ContextKeyEnum.GenTypeSP_MIN.key());
        }};
        dts_tfa.add(bindSpec_spmin); // insert bind specification in list
        pDtsDefList.add(dts_tfa); // insert dts in list
    }

    /*
     * Private methods
     */
    private String createOutputFileName(String pProjectName, String pFileNameSuffix, String pFileNameExt) {
        // Example: SoC part "ABC1", project "Demo", suffix "-u-boot", extension "dtsi" give
        // "abc1-demo-mx-u-boot.dtsi". An empty extension still leaves the trailing dot.
        return (this.mcuDataModel.getSocRPN().toLowerCase()+"-"+pProjectName.toLowerCase()+"-mx"+pFileNameSuffix+"."+pFileNameExt);
    }

    /**
     * Pre-fills pDestFile from a board template for a known, non-custom board, optionally
     * inserting a patch file. Returns null when done or skipped, the ERROR message for an empty
     * board name or a patch failure, and the WARNING message for a file-system failure.
     */
    @SuppressWarnings("resource")
    private String copyBoardDts(String pDtTemplatesDir, String pFileNameSuffix, String pFileNameExt, String pDtsFolderName, String pDestFile, String pDtsName) {

        // Custom boards and runs with no board name skip the copy and return null.
        if ((this.boardName != null) && (!this.isCustomBoard)) {
            if (!this.boardName.isEmpty()) {
                // The template file is named like the output but with the board name in place of
                // the project name.
                String oriFileName = this.createOutputFileName(this.boardName, pFileNameSuffix, pFileNameExt);
                // Example: templates dir "tpl", family "F", board "Disco", folder "kernel" give
                // tpl/dtsBoards/F/DISCO/kernel/<name>. The patch file sits in the family folder
                // with the board name in lower case.
                String oriFile = pDtTemplatesDir+"/"+"dtsBoards"+"/"+this.socFamilly+"/"+this.boardName.toUpperCase()+"/"+pDtsFolderName+"/"+oriFileName;
                String patchFile = pDtTemplatesDir+"/"+"dtsBoards"+"/"+this.socFamilly+"/"+this.boardName.toLowerCase()+"_"+pDtsName+"_mx.patch";

                log.trace("\n\nProcessing Board ...: oriFile="+oriFile+" - destFile="+pDestFile+" - patchFile="+patchFile);
                try {
                    Path dstPath = Paths.get(pDestFile);
                    // An existing output file is left as is, so a file from an earlier run is
                    // neither overwritten nor patched.
                    if (Files.notExists(dstPath) ) {
                        Path oriPath = Paths.get(oriFile);
                        Path patchPath = Paths.get(patchFile);
                        // With a patch present, the template is first copied to a ".tmp" file,
                        // which is then read back and written to the destination with the patch
                        // inserted.
                        if (Files.exists(patchPath)) {
                            // Copy the original file into a temporary file
                            String tmpDestFile = pDestFile + ".tmp";
                            Path tmpDstPath = Paths.get(tmpDestFile);
                            // Files.copy fails if a ".tmp" file is left over from an earlier run,
                            // which ends in the outer catch and a WARNING.
                            Files.copy(oriPath, tmpDstPath);

                            /* Open temporary file and new file
                            *   Process original file content line by line and add the patch file content after the line with USER CODE BEGIN addons
                            */
                           BufferedReader reader = Files.newBufferedReader(tmpDstPath, StandardCharsets.ISO_8859_1);
                           // ISO-8859-1 maps each byte to one char, so every byte round-trips,
                           // whatever encoding the files use.
                           BufferedWriter writer = Files.newBufferedWriter(dstPath, StandardCharsets.ISO_8859_1);
                           String line = null;
                           try {
                               while ((line = reader.readLine()) != null) {
                                   writer.write(line, 0, line.length());
                                   writer.newLine();
                                   // The patch is inserted after every line containing "USER CODE
                                   // BEGIN addons", with any runs of whitespace between the words;
                                   // the marker line itself is kept.
                                   if (line.matches(".*USER\\s+CODE\\s+BEGIN\\s+addons.*")) {
                                       BufferedReader patchReader  = Files.newBufferedReader(patchPath, StandardCharsets.ISO_8859_1);
                                       try {
                                           // The buffer is sized from the file's byte count, which
                                           // equals its char count under ISO-8859-1; a newline is
                                           // added after the patch text.
                                           int fsize = (int)Files.size(patchPath);
                                           char[] cbuf = new char[fsize];
                                           log.trace("DTS MX patchs applied: patchFile="+patchFile+" - patch size="+fsize);
                                           patchReader.read(cbuf);
                                           writer.write(cbuf);
                                           writer.newLine();
                                           patchReader.close();
                                       }
                                       catch (Exception e) {
                                           log.error("MX patch application failed: patchFile="+patchFile+" - patch size=");
                                           patchReader.close();
                                           return(statusEnum.ERROR.mxMsg());
                                       }
                                   }
                               }
                               reader.close();
                               writer.close();
                               // The temporary file is deleted after a successful merge and also
                               // on failure below.
                               Files.delete(tmpDstPath);
                           }
                           catch (Exception e) {
                               log.error("temporary file building failed: tmpDestFile="+tmpDestFile);
                               reader.close();
                               writer.close();
                               Files.delete(tmpDstPath);
                               return(statusEnum.ERROR.mxMsg());
                           }
                       }
                       else
                           Files.copy(oriPath, dstPath);
                       log.trace("Done");
                   }
                }
                catch (Exception e) {
                    // File-system failures here only downgrade the output to WARNING, since the
                    // template still renders afterwards.
                    log.error("boardsDts copy failed - File System error: oriFile="+oriFile+" - destFile="+pDestFile);
                    return(statusEnum.WARNING.mxMsg());
                }
            }
            else {
                // Reached when the board name is non-null but empty, which generate never stores,
                // so the copy is refused as ERROR.
                log.error("undefined board name");
                return(statusEnum.ERROR.mxMsg());
            }
        }
        return(null);
    } // end of copyBoardDts

    private void processPinCtrl () {
        log.trace("\n\nProcessing PinCtrl ...");

        McuDataModel mcuDm = this.mcuDataModel;

        // Non-Z and Z banks are processed in that order, so elements of the OTHER bank come first
        // in systemPinCtrlNodesList.
        this.processPinCtrlBank(mcuDm.getIpPinCtrlNodesNoZ(), mcuDm.getIpInstanceListNoZ(),
                                mcuDm.getIpInstanceListExtraNodeNoZ(),DTInfoElmtDM.DTInfoPinCtrlBankNameEnum.OTHER);
        this.processPinCtrlBank(mcuDm.getIpPinCtrlNodesZ(), mcuDm.getIpInstanceListZ(),
                                mcuDm.getIpInstanceListExtraNodeZ(),DTInfoElmtDM.DTInfoPinCtrlBankNameEnum.Z);
        log.trace("Done");
    }

    /**
     * Turns the data model's per-device pin-control node names into info elements tagged with
     * pBankName and appends them to systemPinCtrlNodesList. Plain nodes become DEFAULT elements;
     * extra nodes become EXTRA elements, or are dropped when extra nodes are not supported or
     * their name is malformed.
     */
    private void processPinCtrlBank (TreeMap<String, ArrayList<String>> pIpPinCtrlNodesMap, ArrayList<String> pIpPinCtrlNodesList,
                                     ArrayList<String> pIpPinCtrlExtraNodesList, DTInfoElmtDM.DTInfoPinCtrlBankNameEnum pBankName) {
        // list of ip extra pinCtrl elmts from (SystemdataModel)
        List<String> ipPinCtrlExtraNodesList = new ArrayList<String>(pIpPinCtrlExtraNodesList);
        // organize systemDataModel pinCtrl pinCtrlEXTRA nodes
        if (!pIpPinCtrlNodesList.isEmpty()) {
            // A name present in both the plain list and the extra list is treated as plain.
            // Example: extra ["a/x", "b"] and plain ["b"] leave only "a/x" counted as extra.
            ipPinCtrlExtraNodesList.removeAll(pIpPinCtrlNodesList);
        }
        // get systemDataModel pinCtrl pinCtrlEXTRA nodes per ip
        if (!pIpPinCtrlNodesMap.isEmpty()) {
            for (Map.Entry<String, ArrayList<String>> pinCtrlInfosListEntry : pIpPinCtrlNodesMap.entrySet()) {
                String deviceName = pinCtrlInfosListEntry.getKey();
                for (String mxPinCtrlNodeName : pinCtrlInfosListEntry.getValue()) {
                    // build and fill pinCtrl info elmt
                    DTInfoElmtDM lElmt = new DTInfoElmtDM(DTElmtTypeEnumDM.PINCTRL);
                    lElmt.setTargetedDeviceName(deviceName);
                    // The stored name is lower-cased, but the extra-list lookup below uses the
                    // original spelling, so the case must match the data model.
                    String pinCtrlNodeName = mxPinCtrlNodeName.toLowerCase();
                    lElmt.setPinCtrlNodeName(pinCtrlNodeName);
                    lElmt.setBankName(pBankName);

                    // take in account the status of the ip related to the ip to complete the pinCtrl info elmt infos
                    if (!ipPinCtrlExtraNodesList.contains(mxPinCtrlNodeName)) {
                        // suppose that there is no extra node for the ip. In this case DTGen is awaiting a "default" node
                        lElmt.setPinctrlElmtType(DTInfoElmtDM.DTInfoPinCtrlElmtTypeEnum.DEFAULT);
                        // Default elements carry an empty config name.
                        lElmt.setPinCtrlConfigName("");
                    }
                    else { // pinCtrlNode is indicated as ExtraNode
                        // Either of the two extra-node features is enough to keep extra elements.
                        if (this.dbFeaturesList.isSupported(DTDbFeaturesListDM.DTDbFeatureEnumDM.EXTRANODE) || this.dbFeaturesList.isSupported(DTDbFeaturesListDM.DTDbFeatureEnumDM.EXTRANODE2)) {

                            // ExtraNode are supported : suppose there is at least one extra node for the ip.
                            lElmt.setPinctrlElmtType(DTInfoElmtDM.DTInfoPinCtrlElmtTypeEnum.EXTRA);

                            String pinCtrlConfigName = null;
                            // Split on "/": e.g. "x/y" gives config name "y", a name without a
                            // slash is kept with an empty config name, and two or more slashes
                            // drop the element.
                            String []strTab = pinCtrlNodeName.split("/");
                            if (strTab.length == 1) {
                                log.warn("suspicious format for extra node name - pinCtrlNodeName="+pinCtrlNodeName);
                                lElmt.setPinCtrlConfigName("");
                            }
                            else if (strTab.length == 2) {
                                pinCtrlConfigName = strTab[1];
                                lElmt.setPinCtrlConfigName(strTab[1]);
                                log.trace("config name found  for extra node - pinCtrlNodeName="+pinCtrlNodeName+ " - pinCtrlConfigName="+pinCtrlConfigName);
                            }
                            else { // remove element - DTS will be broken
                                log.error("wrong format for extra node name - pinCtrlNodeName="+pinCtrlNodeName +" - skipping pinctrl");
                                lElmt = null;
                            }
                        }
                        else { // extra nodes not supported: skip element
                            // Without extra-node support, the element is dropped and never added.
                            lElmt = null;
                        }
                    }

                    if (lElmt != null) {
                        this.systemPinCtrlNodesList.add(lElmt);
                        log.trace("pinCtrl elmt: targetedDeviceName="+deviceName+" - new found pinCtrlNodeName="+pinCtrlNodeName.toLowerCase());
                    }
                }
            }
        }
    }

    /**
     * Tests pInString against pMatcher as a whole-string match. If it matches, each replacement
     * string is applied with group references; for example matcher "I2C(\\d)", input "I2C3" and
     * replacements ["i2c$1"] give ["i2c3"].
     */
    public static List<String> wrapper (String pMatcher, String pInString, List<String> pMatchToList) {
        List<String> replacedList = null;
        Pattern pattern = Pattern.compile(pMatcher);
        Matcher matcher = pattern.matcher(pInString);
        // Returns null when there is no match, and an empty list when there is a match but
        // pMatchToList is empty, so callers must tell the two apart.
        if (matcher.matches()) {
            replacedList = new ArrayList<>() ;
            log.trace("wrapper - matcher=" +pMatcher + " - inStr=" + pInString);
            for (String matchToStr : pMatchToList) {
                String str = matcher.replaceAll(matchToStr);
                replacedList.add(str);
                log.trace("wrapper - replaced str=" + str);
            }
        }
        return(replacedList);
    }

}
