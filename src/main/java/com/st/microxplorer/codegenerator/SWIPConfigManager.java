/*
 * Computes the code-generation inputs (CodeInput) for one middleware, one set per selected mode.
 * Each input gets an output path under the core's workspace. Inputs that target the same output
 * file are merged into one. getSpecificCodeInputList records the middleware's name, HAL modes and
 * instance index in fields, runs computeCodeInputList for each mode, and passes the combined list
 * to mergeCodeInputList; that method groups inputs by output file and folds each group through
 * mergeListOfCompatibleCodeInput and mergeMapModel. The merged list is kept in a static field
 * shared by every instance, and getIpInstanceConfigModel reads it afterwards. The output directory
 * fields are first set by the constructor, rewritten by computeCodeInputList on every mode, and
 * read later by updateOutputDir.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Software ip config manager that handles in particular the merging of code
 * input that has compatible output file.
 * <p/>
 * Each config manager is associated to one software component (it can be a
 * driver, a middleware or an util).
 *
 */
public final class SWIPConfigManager {

    /**
     * Shared logger for the debug traces of middleware, mode names and component lists, and for
     * the error raised when a SWIPdatas list is missing.
     */
    final static Logger LOGGER = Logger.getLogger(SWIPConfigManager.class.getName());

    /**
     * Code template of the last middleware passed to getSpecificCodeInputList; in this class it is
     * only read by toString.
     */
    private String cTemplate;
    /**
     * Directory prefixes that always end in '/'. computeCodeInputList rewrites the C and header
     * prefixes on every mode, while the tmp prefix keeps the value the constructor gave it.
     */
    private String outputCDir = "";
    private String outputHDir = "";
    private String outputTmpDir = "";
    /**
     * Static, so the last merged result of any instance is what every instance's
     * getIpInstanceConfigModel sees; it starts empty, so that method returns null before any
     * computation has run.
     */
    private static List<CodeInput> codeInputList = new ArrayList<CodeInput>();

    /**
     * Set by getSpecificCodeInputList and read by the later steps of the same run: ipName selects
     * the FREERTOS path handling, and instanceIndex is passed to every insertInstanceData call
     * when IP data are merged.
     */
    private String ipName = null;
    private String ipHalMode = null;
    /**
     * Set to true for a USB middleware and never reset to false when a later, non-USB middleware
     * is processed.
     */
    private boolean usbInstance = false;
    private String instanceIndex = null;

    public SWIPConfigManager(Context context) {
        this.cTemplate = "";
        // Each prefix is the core's workspace, a '/', the configured folder and a final '/'; with
        // a workspace "/ws" and a source folder "Src", outputCDir becomes "/ws/Src/".
        String commonPath = CodeGenerator.getProjectSettings()
                .getWorkSpaceByCore(context)
                + "/";
        ProjectSettings projectSettings = CodeGenerator.getProjectSettings();
        this.outputCDir = commonPath + projectSettings.getSourceCodeDir().concat("/");
        this.outputTmpDir = commonPath + projectSettings.getTmpFolder().concat("/");
        this.outputHDir = commonPath + projectSettings.getHeaderCodeDir().concat("/");
    }

    /**
     * This is the public entry point of this class.
     * <p/>
     *
     * @param middleWare: middleware for which we compute the code inputs
     * @param context : processor context to get the corresponding project folder
     */
    public List<CodeInput> getSpecificCodeInputList(Middleware middleWare, Context context) {

        LOGGER.debug("MW: "+middleWare.getName());
        cTemplate = middleWare.getCodeTemplate();
        ipName = middleWare.getName();
        ipHalMode = CodeGenerator.getUsedHalModes(middleWare);

        middleWare.clearCodeInput();
        // The name test ignores case. USB host or device gets an empty-string instance index and
        // every other middleware gets null; mergeMapModel hands this value to insertInstanceData
        // for each merged instance.
        if (ipName.equalsIgnoreCase("USB_HOST") || ipName.equalsIgnoreCase("USB_Device")) {
            usbInstance = true;
            instanceIndex = "";
        } else {
            instanceIndex = null;
        }

        List<String> modeNames = middleWare.getSelectedModeName();

        List<CodeInput> codeInputs = new ArrayList<CodeInput>();

        LOGGER.debug("Mode names :" + modeNames);
        // Code inputs of all selected modes are concatenated in mode order, and a null or empty
        // result for a mode adds nothing. Merging runs once, after all modes, so two modes writing
        // the same file end up in a single CodeInput.
        for (int i = 0; i < modeNames.size(); i++) {
            List<CodeInput> listTemp = null;
            listTemp = computeCodeInputList(middleWare, modeNames.get(i), context);
            if (listTemp != null) {
                if (!listTemp.isEmpty()) {
                    for (int j = 0; j < listTemp.size(); j++) {
                        codeInputs.add(listTemp.get(j));
                    }
                }
            }
        }
        // The merged list replaces the static field and is returned as the same object, so callers
        // and getIpInstanceConfigModel share it.
        codeInputList = mergeCodeInputList(codeInputs);

        return codeInputList;
    }

    /**
     * Scans the last merged list for the first CodeInput whose components hold an "IPdatas" key
     * and returns element 0 of that list, or null when no input has the key. An "IPdatas" entry
     * holding an empty list throws at the get(0) below.
     */
    public IPConfigModel getIpInstanceConfigModel() {

        IPConfigModel ipConfigModel = null;
        boolean found = false;
        int i = 0;

        // i is declared outside the loop so that after the break it still indexes the matching
        // input.
        for (i = 0; i < codeInputList.size(); i++) {
            if (codeInputList.get(i).getComponents().containsKey("IPdatas")) {
                found = true;
                break;
            }
        }

        if (found) {
            Map list = (Map) codeInputList.get(i).getComponents();
            List<Object> ipConfigModelList = (List) list.get("IPdatas");
            ipConfigModel = (IPConfigModel) ipConfigModelList.get(0);
        }

        return ipConfigModel;
    }

    /**
     * This method updates the output file in the code input data model, by
     * adding the computed folder path.
     *
     * @param codeInput   : codeInput object that contains the current ip, source,
     *                    output file name and related datas (include path and so on).
     */
    public CodeInput updateOutputDir(CodeInput codeInput, String api, String folder, Context context) {

        // Builds the full output path of codeInput from its original output file, the api kind and
        // the folder, writes it back with setOutputFile and returns the same object. Directories
        // are chosen in three stages: BSP rules for the two BSP api values, then
        // advanced-structure rules for RTE, EXTI and template drivers, otherwise the instance's
        // output dirs. The file name then picks which of the three directories is used.
        String dir = "";
        String outputFile = codeInput.getOriginalOutputFile();
        String curentHDir = "";
        String curentCDir = "";
        String curentTmpDir = "";
        String boardName = "";
        String filename = "";
        String commonPath = "";
        boolean bspConfFile = false;
        boolean bspCommonFile = false;
        boolean advancedFolder = CodeGenerator.isAdvancedFolderStructure();
        boolean useAsLibraryReference = false;
        int index;

        // When the current ipName is FREERTOS, or the basic structure is used, any folder part of
        // the name is dropped, so "Inc/a.h" becomes "a.h". ipName stays null until
        // getSpecificCodeInputList has run.
        if (((ipName != null) && (ipName.contentEquals("FREERTOS")))
                || (CodeGenerator.isBasicFolderStructure())) {
            // code files must be in the same folder as header
            if (outputFile.contains("/")) {
                index = outputFile.lastIndexOf("/");
                filename = outputFile.substring(index + 1);
                outputFile = filename;
            }
        }

        // Any name containing "_conf.h" counts as a BSP configuration file, which the BSP cases
        // below place in the project's Src/Inc folders instead of the board folder.
        if (outputFile.contains("_conf.h")) {
            bspConfFile = true;
        }
        if (CodeGenerator.isUseLibraryAsReference()) {
            useAsLibraryReference = true;
        }

        boardName = MxSystem.getMxBoard().getBspBoardFolderName();

        // Only the two BSP api values set directories here; any other api leaves all three empty
        // for the later stages.
        switch (api) {
            case "BSP_BUS_DRIVER":
                // For custom or Nucleo boards every BSP bus file, configuration or not, goes to
                // the core's own folders: Core/Src and Core/Inc with the advanced structure, Src
                // and Inc otherwise.
                if (MxSystem.getMxBoard().isCustomOrNucleoBoard()) {
                    commonPath = CodeGenerator.getProjectSettings().getWorkSpaceByCore(context) + '/';

                    if (advancedFolder) {
                        curentCDir = commonPath + "Core/Src" + '/';
                        curentHDir = commonPath + "Core/Inc" + '/';
                    } else {
                        curentCDir = commonPath + "Src" + '/';
                        curentHDir = commonPath + "Inc" + '/';
                    }
                } else {

                    // commonPath is not assigned on this branch, so these directories start
                    // directly with the folder names, e.g. "Drivers/BSP/" followed by the board
                    // folder.
                    if (bspConfFile) {
                        if (advancedFolder) {
                            curentCDir = commonPath + "Core/Src" + '/';
                            curentHDir = commonPath + "Core/Inc" + '/';
                        } else {
                            curentCDir = commonPath + "Src" + '/';
                            curentHDir = commonPath + "Inc" + '/';
                        }
                    } else {
                        curentCDir = commonPath + "Drivers/BSP/" + boardName + '/';
                        curentHDir = commonPath + "Drivers/BSP/" + boardName + '/';
                    }
                }
                // The tmp directory of BSP files is the base path itself, with no sub-folder.
                curentTmpDir = commonPath;
                break;

            case "BSP_COMMON_DRIVER":
                bspCommonFile = true;
                // Common BSP drivers use getWorkSpace rather than the per-core workspace used
                // elsewhere. bspCommonFile makes the non-advanced stage below keep these
                // directories unless the file is a configuration file.
                commonPath = CodeGenerator.getProjectSettings().getWorkSpace() + '/';

                if (bspConfFile) {
                    if (advancedFolder) {
                        curentCDir = commonPath + "Core/Src" + '/';
                        curentHDir = commonPath + "Core/Inc" + '/';
                    } else {
                        curentCDir = commonPath + "Src" + '/';
                        curentHDir = commonPath + "Inc" + '/';
                    }
                } else {
                    // When the library is used as reference, non-configuration common BSP files
                    // also go to the project's Src/Inc folders rather than to the board folder.
                    if (useAsLibraryReference) {
                        if (advancedFolder) {
                            curentCDir = commonPath + "Core/Src" + '/';
                            curentHDir = commonPath + "Core/Inc" + '/';
                        } else {
                            curentCDir = commonPath + "Src" + '/';
                            curentHDir = commonPath + "Inc" + '/';

                        }
                    } else {
                        curentCDir = commonPath + "Drivers/BSP/" + boardName + '/';
                        curentHDir = commonPath + "Drivers/BSP/" + boardName + '/';
                    }
                }
                curentTmpDir = commonPath;
                break;
            default:
                break;
        }

        // With the advanced structure commonPath is reset to the core workspace. Only RTE, EXTI
        // and template drivers are redirected here; other api values keep what the BSP stage
        // chose.
        if (CodeGenerator.isAdvancedFolderStructure()) {
            commonPath = CodeGenerator.getProjectSettings()
                    .getWorkSpaceByCore(context) + '/';

            switch (api) {
                case "RTE_DRIVER":
                    // RTE files always become "Core/Inc/" plus the last path segment, so
                    // "cfg/rte.h" becomes "Core/Inc/rte.h". A name without '/' gives lastIndexOf
                    // -1 and is kept whole.
                    index = outputFile.lastIndexOf('/');
                    outputFile = "Core/Inc/" + outputFile.substring(index + 1);
                    curentCDir = commonPath;
                    curentTmpDir = commonPath;
                    curentHDir = commonPath;
                    break;
                case "HAL_EXTI_DRIVER":
                    // EXTI files go to Core/Src or Core/Inc when folder contains "Core/";
                    // otherwise every kind of file goes straight into the given folder.
                    if (folder.contains("Core/")) {
                        curentCDir = commonPath + "Core/Src" + '/';
                        curentHDir = commonPath + "Core/Inc" + '/';
                        curentTmpDir = commonPath;
                    } else {
                        commonPath = commonPath + folder + '/';
                        curentCDir = commonPath;
                        curentTmpDir = commonPath;
                        curentHDir = commonPath;
                    }
                    break;
                case "TEMPLATE_DRIVER":
                    // Template files are placed below the given folder, and only the last segment
                    // of their name is kept.
                    commonPath = commonPath + folder + '/';

                    // Names containing "Board_PN" go under an "App/" sub-folder and every other
                    // template file under "Target/".
                    if (outputFile.contains("Board_PN")) {
                        index = outputFile.lastIndexOf('/');
                        filename = "App/";
                        filename = filename + outputFile.substring(index + 1);
                        outputFile = filename;
                    } else {
                        index = outputFile.lastIndexOf('/');
                        filename = "Target/";
                        filename = filename + outputFile.substring(index + 1);
                        outputFile = filename;
                    }

                    curentCDir = commonPath;
                    curentTmpDir = commonPath;
                    curentHDir = commonPath;
                    break;
                default:
                    break;
            }

        } else {
            // Without the advanced structure the instance's output dirs are used. The exception is
            // non-configuration common BSP files, which keep the board or Src/Inc directories
            // chosen above.
            if ((bspCommonFile == false) || bspConfFile) {
                curentHDir = outputHDir;
                curentCDir = outputCDir;
                curentTmpDir = outputTmpDir;
            }
        }

        // The checks use contains and run in this order, so a name with ".h" anywhere goes to the
        // header dir even if it also holds ".c" or ".tmp". A name with none of the three goes to
        // the C dir.
        if (outputFile.contains(".h")) {
            dir = curentHDir;
        } else if (outputFile.contains(".c")) {
            dir = curentCDir;
        } else if (outputFile.contains(".tmp")) {
            dir = curentTmpDir;
        } else {
            dir = curentCDir;
        }

        // Every directory built above ends in '/', so no separator is added: "/ws/Core/Inc/" plus
        // "a.h" gives "/ws/Core/Inc/a.h".
        dir = dir + outputFile;

        codeInput.setOutputFile(dir);
        return codeInput;
    }

    /**
     * This internal methods merges all the codeinput in the list that have the
     * same output file.
     *
     * @param theCodeInputs : the list of code inputs we want to merge, this
     *                      list has to contain mode specific code input (not already merged).
     */
    public List<CodeInput> mergeCodeInputList(List<CodeInput> theCodeInputs) {
        // Groups the inputs by equal getOutputFile, in the order of first occurrence, and returns
        // one CodeInput per group: a single input is returned unchanged, and a larger group is
        // merged by mergeListOfCompatibleCodeInput.
        List<CodeInput> codeInputs = new ArrayList<CodeInput>();
        CodeInput currentCodeInput = null;
        CodeInput newCodeInput = null;
        // Maps a group id, counted from 1 in creation order, to the indices in theCodeInputs that
        // share one output file.
        Map<Integer, List> listOfCompatibleCodeInput = new HashMap<Integer, List>();
        List<Integer> index = new ArrayList<Integer>();
        // Holds the indices already claimed by an earlier input's group, so that no index lands in
        // two groups.
        List<Integer> validIndex = new ArrayList<Integer>();
        Integer currentModeId = 1;
        boolean found = false;

        for (int i = 0; i < theCodeInputs.size(); i++) {
            currentCodeInput = theCodeInputs.get(i);
            String currentOutputFile = currentCodeInput.getOutputFile();
            index.add(i);
            // Only later positions are scanned. An input that is already claimed had all its equal
            // later inputs claimed by the same earlier scan, so found stays false for it and the
            // check below drops it. For outputs [A, B, A] the groups are 1->[0,2] and 2->[1], and
            // index 2 makes no group of its own.
            for (int j = i+1; j < theCodeInputs.size(); j++) {
                String outputFile = theCodeInputs.get(j).getOutputFile();
                if (outputFile.equals(currentOutputFile)) {
                    if (!validIndex.contains(j)) {
                        validIndex.add(j);
                        index.add(j);
                        found = true;
                    }
                }
            }
            // An unclaimed input always starts a group, even a group of one index.
            if (found || !validIndex.contains(i)) {
                listOfCompatibleCodeInput.put(currentModeId++, index);
            }
            index = new ArrayList<Integer>();
            found = false;
        }

        currentModeId = 1;
        // Ids run without gaps from 1 to the map size, so looking up currentModeId visits the
        // groups in the order they were made.
        for (int i = 0; i < listOfCompatibleCodeInput.size(); i++) {

            index = listOfCompatibleCodeInput.get(currentModeId);
            if (index == null)
                continue;
            List<CodeInput> codeInputsToBeMerge = new ArrayList<CodeInput>();
            for (int j = 0; j < index.size(); j++) {
                codeInputsToBeMerge.add(theCodeInputs.get(index.get(j)));
            }

            // A group of one is passed through as the same object; only groups of two or more
            // build a new CodeInput.
            if (codeInputsToBeMerge.size()>1) {
                newCodeInput = mergeListOfCompatibleCodeInput(codeInputsToBeMerge);
            } else {
                newCodeInput = codeInputsToBeMerge.get(0);
            }
            codeInputs.add(newCodeInput);
            currentModeId++;
        }

        return codeInputs;
    }

    /**
     * Computes the code inputs of one mode of the middleware.
     * <p/>
     *
     * @param middleWare : middleware for which we compute the code inputs
     * @param modeName   : the name of the mode whose code inputs will be computed
     * @param context   : processor context to get the corresponding project folder
     */
    private List<CodeInput> computeCodeInputList(Middleware middleWare,
            String modeName, Context context) {

        // For one mode, this sets the instance's C and header output dirs, makes the middleware
        // load its code inputs, and passes each input's component list to the middleware's IP or
        // SWIP config-model computation. It then writes a full output path into each input. It
        // returns a new list, but the CodeInput objects in it are the ones obtained from the
        // middleware and are changed in place.
        LOGGER.debug("MW: "+middleWare.getName()+" Mode: "+modeName);
        String commonPath = CodeGenerator.getProjectSettings().getWorkSpaceByCore(context)+"/";
        ProjectSettings projectSettings = CodeGenerator.getProjectSettings();
        List<CodeInput> listOfCodeInputs = new ArrayList<CodeInput>();
        String dir = "";
        boolean recomputeFolder = false;

        // These assignments overwrite the constructor's values, and updateOutputDir reads them
        // later. With the advanced structure (FREERTOS excepted), C and header files share the
        // module folder, e.g. the workspace, then the module name, then "/".
        if (CodeGenerator.isAdvancedFolderStructure()
                && !ipName.equals("FREERTOS")) {
            recomputeFolder = true;

            outputCDir = commonPath + middleWare.getModuleName().concat("/");
            outputHDir = commonPath + middleWare.getModuleName().concat("/");
        } else {
            outputCDir = commonPath + projectSettings.getSourceCodeDir().concat("/");
            outputHDir = commonPath + projectSettings.getHeaderCodeDir().concat("/");
        }

        // For FREERTOS the list is first marked uninitialized so that initializeCodeInputList
        // rebuilds it; other middlewares call initializeCodeInputList without that reset.
        if (middleWare.getName().contentEquals("FREERTOS")) {
            // force reload of codeInput
            middleWare.setCodeInputListInitialized(false);
            middleWare.initializeCodeInputList(context);
        } else {
            middleWare.initializeCodeInputList(context);
        }
        // Only the inputs of the given mode are taken from the middleware.
        listOfCodeInputs.addAll(middleWare.getListOfCodeInput(modeName));
        Iterator<CodeInput> dataIt = listOfCodeInputs.iterator();
        // Each input is handled by the first key found in this order: IPdatas, includes (when
        // non-null), SWIPdatas, then SWIncludes. middlewareVoids is only logged, and any other key
        // triggers no computation.
        while (dataIt.hasNext()) {
            CodeInput codeInput = dataIt.next();
            Map componentList = codeInput.getComponents();
            if (componentList.containsKey("IPdatas")) {
                List<Object> list = (List) componentList.get("IPdatas");
                middleWare.computeIpConfigModel(list);
            } else { // if ip
                if (componentList.containsKey("includes")) {
                    List<Object> list = (List) componentList.get("includes");
                    if (list != null) {
                        middleWare.computeIpConfigModel(list);
                    }
                } else { // if includes
                    if (componentList.containsKey("SWIPdatas")) {
                        List<Object> list = (List) componentList.get("SWIPdatas");
                        middleWare.computeSwIpConfigModel(list, modeName);
                    } else { // if SWIP
                        if (componentList.containsKey("SWIncludes")) {
                            List<Object> list = (List) componentList.get("SWIncludes");
                            middleWare.computeSwIpConfigModel(list, modeName);
                        } else {
                            if (componentList.containsKey("middlewareVoids")) {
                                List<Object> list = (List) componentList.get("middlewareVoids");
                                LOGGER.debug("LIST: "+list.toString());
                            }
                        }
                    }
                }
            }
            String outputFile = codeInput.getOriginalOutputFile();
            // Same basename rule as in updateOutputDir: for FREERTOS or the basic structure only
            // the name after the last '/' is kept.
            if ((middleWare.getName().contentEquals("FREERTOS"))
                || (CodeGenerator.isBasicFolderStructure())) {
                // code files must be in the same folder as header
                if (outputFile.contains("/")) {
                    int index = outputFile.lastIndexOf("/");
                    String filename = outputFile.substring(index + 1);
                    outputFile = filename;
                }
            }

            /* Update the output path when a destination folder is set */
            String tmpOutputCDir = outputCDir;
            String tmpOutputHDir = outputHDir;
            // A destination folder is used only when recomputeFolder is set, so not for FREERTOS
            // and not outside the advanced structure. Folders containing "Core/" are placed under
            // the workspace root and all others under the module folder, so destination "Target"
            // with module M gives the workspace, then "M/Target/".
            if (!codeInput.getDestinationFolder().isEmpty() && recomputeFolder) {
                int index = outputFile.lastIndexOf('/');
                String filename = outputFile.substring(index + 1);
                outputFile = filename;
                String destinationPath = codeInput.getDestinationFolder();
                // A trailing '/' is added so the file name can be appended directly.
                if (!destinationPath.endsWith("/")) destinationPath = destinationPath + "/";
                if (destinationPath.contains("Core/")) {
                    tmpOutputCDir = commonPath + destinationPath;
                    tmpOutputHDir = commonPath + destinationPath;
                } else {
                    tmpOutputCDir = commonPath + middleWare.getModuleName().concat("/") + destinationPath;
                    tmpOutputHDir = commonPath + middleWare.getModuleName().concat("/") + destinationPath;
                }
            }

            // Unlike updateOutputDir, these checks use endsWith. ".a" and ".lib" libraries go with
            // the C files, and ".tmp" files use outputTmpDir, which ignores the destination
            // folder.
            if (outputFile.endsWith(".h")) {
                dir = tmpOutputHDir;
            } else if (outputFile.endsWith(".c") || outputFile.endsWith(".a")
                    || outputFile.endsWith(".lib")) {
                dir = tmpOutputCDir;
            } else if (outputFile.endsWith(".tmp")) {
                dir = outputTmpDir;
            } else {
                dir = tmpOutputCDir;
            }

            // A name that already begins with the chosen directory is used as it is, so the
            // directory is not prefixed twice.
            if (outputFile.startsWith(dir)) {
                dir = outputFile;
            } else {
                dir = dir + outputFile;
            }
            codeInput.setOutputFile(dir);
        }
        return listOfCodeInputs;
    }

    /**
     * Internal function that merges several code input into one.
     * <p/>
     * The merge can be performed as all the code inputs share the same output
     * file name.
     * <p/>
     * We collect the component keys present in the code inputs, merge the
     * component maps one by one with these keys and then we return a new code
     * input. The new code input takes the template and output file name of the
     * first code input (they all are the same ones as this code input list is
     * expected to be a compatible one).
     *
     * @param codeInputs : a list of compatible (with the same output file name) code
     *                   input
     */
    private CodeInput mergeListOfCompatibleCodeInput(List<CodeInput> codeInputs) {
        // Returns null when the list is null or empty. Otherwise the result's template, output
        // file, condition and include files come from currentCodeInput, which is the first input
        // whenever any known component key was found.
        CodeInput codeInput = null;
        CodeInput currentCodeInput = null;
        String key = "";
        Map<String, List> inputs = new HashMap<String, List>();

        Map map1 = null, map2 = null;

        boolean isIncludeFile = false;

        if (codeInputs != null && !codeInputs.isEmpty()) {
            // we generate a string corresponding to the current map key, if the
            // mode contains unbalanced list of data (i.e. ip but no included)
            for (int i = 0; i < codeInputs.size(); i++) {

                currentCodeInput = codeInputs.get(i);
                if (currentCodeInput.isIncludedFile()) {
                    isIncludeFile = currentCodeInput.isIncludedFile();
                }
                map1 = currentCodeInput.getComponents();
                // IPdatas is put in front of the key and every other name is appended with ';', so
                // IPdatas is always merged first. An input with only includes followed by one with
                // IPdatas gives "IPdatas;includes;". The contains tests keep each name once.
                if (map1.containsKey("IPdatas") && !key.contains("IPdatas")) {
                    key = "IPdatas;" + key;
                }
                if (map1.containsKey("includes") && !key.contains("includes")) {
                    key = key + "includes";
                    key = key + ";";
                }
                if (map1.containsKey("SWIPdatas") && !key.contains("SWIPdatas")) {
                    key = key + "SWIPdatas";
                    key = key + ";";
                }
                if (map1.containsKey("SWIncludes") && !key.contains("SWIncludes")) {
                    key = key + "SWIncludes";
                    key = key + ";";
                }
                if (map1.containsKey("middlewareVoids") && !key.contains("middlewareVoids")) {
                    key = key + "middlewareVoids";
                    key = key + ";";
                }
                if (map1.containsKey("BspIpDatas") && !key.contains("BspIpDatas")) {
                    key = key + "BspIpDatas";
                    key = key + ";";
                }
                if (map1.containsKey("BspDriverDatas") && !key.contains("BspDriverDatas")) {
                    key = key + "BspDriverDatas";
                    key = key + ";";
                }
                if (map1.containsKey("RTEdatas") && !key.contains("RTEdatas")) {
                    key = key + "RTEdatas";
                    key = key + ";";
                }
                if (map1.containsKey("BspComponentDatas") && !key.contains("BspComponentDatas")) {
                    key = key + "BspComponentDatas";
                    key = key + ";";
                }
            }

            // We merge the code input one by one using the current key that is
            // understandable.
            if (!key.isEmpty()) {
                // The first input's component map is the start value, and each later map is folded
                // into the running result, so mergeMapModel's first map is always the accumulated
                // one.
                currentCodeInput = codeInputs.get(0);
                inputs = currentCodeInput.getComponents();
                for (int i = 1; i < codeInputs.size(); i++) {
                    map2 = codeInputs.get(i).getComponents();
                    inputs = mergeMapModel(key, inputs, map2);
                }
            }

            // Variables of the input at index 1 that are not already in vars (by equals) are
            // appended to vars; inputs after index 1 add no variables here.
            List<Variable> vars = currentCodeInput.getVariables();
            List<Variable> vars1 = new ArrayList<Variable>();
            if (codeInputs.size() > 1) {
                CodeInput c = codeInputs.get(1);
                if (c != null) {
                    vars1 = c.getVariables();
                }
            }

            if (!vars1.isEmpty()) {
                for (int i = 0; i < vars1.size(); i++) {
                    Variable v = vars1.get(i);
                    if (!vars.contains(v)) {
                        vars.add(v);
                    }
                }
            }
            // The included-file flag is first copied from currentCodeInput and then forced to true
            // below when any input had it set.
            codeInput = new CodeInput(inputs, currentCodeInput.getTemplate(),
                    currentCodeInput.getOutputFile(), vars);
            codeInput.setIncludedFile(currentCodeInput.isIncludedFile());
            codeInput.setCondition(currentCodeInput.getCondition());
            codeInput.setIncludeFiles(currentCodeInput.getIncludeFiles());
        }

        if (isIncludeFile) {
            codeInput.setIncludedFile(isIncludeFile);
        }

        return codeInput;
    }

    /**
     * Function that merges two maps.
     *
     * @param key  key to be managed correctly.
     * @param map1 First map to be merged.
     * @param map2 second map to be merged.
     * @return a map where we can only have (upon key values): IPdatas:
     * SWIPdatas: includes: SWIncludes: middlewareVoids: RTEdatas:
     * BspComponentDatas: BspIpDatas:
     */
    private Map<String, List> mergeMapModel(String key, Map map1, Map map2) {
        // Builds a new map holding only the names listed in key, so component keys of either map
        // that are not named there are dropped. split discards the trailing empty piece, so
        // "IPdatas;includes;" yields two names.
        Map<String, List> inputs = new HashMap<String, List>();
        List<Object> list1 = new ArrayList<Object>();
        List<Object> list2 = new ArrayList<Object>();
        String[] separator = key.split(";");

        for (int i = 0; i < separator.length; i++) {
            List<Object> newlist = new ArrayList<Object>();
            String currentKey = separator[i];
            switch (currentKey) {
                case "IPdatas":
                    // If map1 has no IPdatas list, the list of map2 is kept as it is. A list in
                    // map1 must not be empty.
                    List<Object> ipConfigModelList = (List) map1.get("IPdatas");
                    if (ipConfigModelList == null) {
                        if (map2.get("IPdatas") != null) {
                            inputs.put("IPdatas", (List) map2.get("IPdatas"));
                        }
                        break;
                    }
                    // Only element 0 of each IPdatas list is read. The merged model takes map1's
                    // IP name and receives map1's instances, then map2's, each through
                    // insertInstanceData with the current instanceIndex.
                    IPConfigModel ipConfigModel = (IPConfigModel) ipConfigModelList.get(0);
                    String ipName = ipConfigModel.getIpName();
                    IPConfigModel ipConfigModelMerged = new IPConfigModel(ipName);
                    List<ConfigModel> ipConfigModels = ipConfigModel.getConfigModelList();
                    Iterator<ConfigModel> ipConfigIt = ipConfigModels.iterator();
                    while (ipConfigIt.hasNext()) {
                        ConfigModel instanceData = ipConfigIt.next();
                        ipConfigModelMerged.insertInstanceData(instanceData.getInstanceName(),
                                instanceData.getHalMode(), instanceData, instanceIndex);
                    }

                    ipConfigModelList = (List) map2.get("IPdatas");
                    if (ipConfigModelList != null) {
                        ipConfigModel = (IPConfigModel) ipConfigModelList.get(0);
                        ipConfigModels = ipConfigModel.getConfigModelList();
                        ipConfigIt = ipConfigModels.iterator();
                        while (ipConfigIt.hasNext()) {
                            ConfigModel instanceData = ipConfigIt.next();
                            ipConfigModelMerged.insertInstanceData(instanceData.getInstanceName(),
                                    instanceData.getHalMode(), instanceData, instanceIndex);
                        }
                    }
                    newlist.add(ipConfigModelMerged);
                    inputs.put("IPdatas", newlist);
                    break;
                case "SWIPdatas":
                    List<Object> swipConfigModelList = (List) map1.get("SWIPdatas");
                    SWIPConfigModel swIpConfigModelMerged;
                    // map1's first model is copied into a new SWIPConfigModel and map2's first
                    // model is merged into it. When map1 has no list, an error is logged and a
                    // "dummy" model is stored, even if map2 has a list.
                    if (swipConfigModelList != null) {
                        LOGGER.debug("swipConfigModelList is ok!!!");
                        SWIPConfigModel swIpConfigModel = (SWIPConfigModel) swipConfigModelList.get(0);
                        swIpConfigModelMerged = new SWIPConfigModel(swIpConfigModel);
                        swipConfigModelList = (List) map2.get("SWIPdatas");
                        if (swipConfigModelList != null) {
                            swIpConfigModel = (SWIPConfigModel) swipConfigModelList.get(0);
                            swIpConfigModelMerged.merge(swIpConfigModel);
                        }
                    } else {
                        LOGGER.error("swipConfigModelList is null!!! Issue in Mode/Config files?");
                        swIpConfigModelMerged = new SWIPConfigModel("dummy", "dummy");
                    }
                    newlist.add(swIpConfigModelMerged);
                    inputs.put("SWIPdatas", newlist);
                    break;
                case "includes":
                    // The lists are concatenated, map1 first, into a new list, but only when
                    // map1's list is non-empty; otherwise the key is left out of the result even
                    // if map2 has entries. SWIncludes below follows the same rule.
                    list1 = (List) map1.get("includes");
                    list2 = (List) map2.get("includes");

                    if (list1 != null && !list1.isEmpty()) {
                        newlist.addAll(list1);
                        if (list2 != null && !list2.isEmpty()) {
                            newlist.addAll(list2);
                        }
                       inputs.put("includes", newlist);
                    }
                    break;

                case "SWIncludes":
                    list1 = (List) map1.get("SWIncludes");
                    list2 = (List) map2.get("SWIncludes");

                    if (list1 != null &&!list1.isEmpty()) {
                        newlist.addAll(list1);
                        if (list2 != null && !list2.isEmpty()) {
                            newlist.addAll(list2);
                        }
                        inputs.put("SWIncludes", newlist);
                    }


                    break;

                case "middlewareVoids":
                    // middlewareVoids and RTEdatas keep map1's list object unchanged, and map2's
                    // entries are not added.
                    List<String> middleWares = (List) map1.get("middlewareVoids");
                    if (middleWares != null) {
                        inputs.put("middlewareVoids", middleWares);
                    }
                    break;

                case "RTEdatas":
                    List<String> rtes = (List) map1.get("RTEdatas");
                    if (rtes != null) {
                        inputs.put("RTEdatas", rtes);
                    }
                    break;
                
                case "BspComponentDatas":
                    // BSP component data, and BSP IP data below, are concatenated from both maps
                    // in order, with either side allowed to be missing; the key is stored only
                    // when the result is non-empty.
                    List<SWIPConfigModel> bspComponentDataList1 = (List) map1.get("BspComponentDatas");
                    List<SWIPConfigModel> bspComponentDataList2 = (List) map2.get("BspComponentDatas");

                    if (bspComponentDataList1 != null) {
                        newlist.addAll(bspComponentDataList1);
                    }
                    if (bspComponentDataList2 != null) {
                        newlist.addAll(bspComponentDataList2);
                    }
                    if (!newlist.isEmpty()) {
                        inputs.put("BspComponentDatas", newlist);
                    }
                    break;
                
                case "BspIpDatas":
                    boolean found = false;
                    List<SWIPConfigModel> swipConfigModelList1 = (List) map1.get("BspIpDatas");
                    List<SWIPConfigModel> swipConfigModelList2 = (List) map2.get("BspIpDatas");
                    String bspName = "";

                    if (swipConfigModelList1 != null) {
                        newlist.addAll(swipConfigModelList1);
                    }
                    if (swipConfigModelList2 != null) {
                        newlist.addAll(swipConfigModelList2);
                    }
                    if (!newlist.isEmpty()) {
                        inputs.put("BspIpDatas", newlist);
                    }
                    break;
                default:
                    break;
            }

        }// for

        return inputs;
    }

    @Override
    public String toString() {
        return "SWIPConfigManager [cTemplate = " + cTemplate + ", outputCDir = "
                + outputCDir + ", outputHDir = " + outputHDir + ", outputtmpDir = "
                + outputTmpDir + ", ipName = " + ipName + ", usbInstance = "
                + usbInstance + ", instanceIndex = " + instanceIndex + "]";
    }

    /**
     * Set from CodeGenerator.getUsedHalModes by getSpecificCodeInputList; a value given to the
     * setter lasts only until that method runs again.
     */
    public String getIpHalMode() {
        return ipHalMode;
    }

    public void setIpHalMode(String ipHalMode) {
        this.ipHalMode = ipHalMode;
    }
}
