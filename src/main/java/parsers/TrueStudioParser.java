/*
 * Reads the build settings of a workspace whose group folders each hold a .cproject file, and
 * answers the Parser queries as maps keyed by project name and then by configuration name. The
 * constructor runs getProjects first, which creates a SysWbParser for the shared Eclipse parts and
 * fills projectPathMap with one .cproject path per project. Many later getters then reparse every
 * file in that map with a DOM walk or an XPath query, so the order of calls matters. Configuration
 * names come from a builder element's buildPath attribute, with the workspace_loc prefix and the
 * Debug folder suffix removed. Many walks look only at configurations named Debug, and several
 * queries return null or the result of emptyByProject.
 */
package parsers;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.IGroup;

import result.Result;

import devices.Families;

/**
 * The maps it fills and the helpers it uses (configs, configDeviceMap, cpuCoreMap, bootModeMap,
 * language, compiler, builder, xPath, devicedb, result, fromsettings) are inherited, not declared
 * here.
 */
public class TrueStudioParser extends Parser {

    /**
     * The .cproject path of each group folder found two levels above the input file;
     * setAllInputFiles fills it as the last step of construction.
     */
    private Vector<String> allInputFiles = new Vector<>();
    /**
     * Maps each project name to the path of its .cproject file. The reparsing getters iterate its
     * keys, so a HashMap gives them no fixed project order, and a name produced twice keeps only
     * the later path.
     */
    private Map<String, String>  projectPathMap = new HashMap<>();
    /**
     * The parts TrueSTUDIO projects share with System Workbench ones (the Eclipse .project links,
     * the workspace layout) are read by the System Workbench parser.
     */
    private SysWbParser eclipseProject;
    
    /**
     * Each result is stored in an inherited field, so those fields reflect the files as they were
     * at construction time. cpuCoreMap comes from emptyByProject and bootModeMap is null, because
     * both getters here read nothing from the files.
     */
    public TrueStudioParser(String inFile, Result res) throws IOException {
        super(inFile, res);
        // getProjects fills projectPathMap, which the getters below read.
        projects = getProjects();
        configs = getConfigs();
        // getDeviceName catches its own read and parse errors and only prints them, so a broken
        // .cproject leaves configDeviceMap partly filled instead of ending the constructor.
        configDeviceMap = getDeviceName();
        cpuCoreMap = getCpuCoreMap();
        bootModeMap = getBootModeMap();
        // Runs last and only adds to allInputFiles; none of the getters called before it read that
        // field.
        setAllInputFiles();
    }

    /**
     * Runs the same sequence as the other constructor, only without a Result. getProjects still
     * hands the inherited result field to the SysWbParser it creates, holding whatever the
     * one-argument Parser constructor left there.
     */
    public TrueStudioParser(String inFile) throws IOException {
        super(inFile);
        projects = getProjects();
        configs = getConfigs();
        configDeviceMap = getDeviceName();
        cpuCoreMap = getCpuCoreMap();
        bootModeMap = getBootModeMap();
        setAllInputFiles();
    }

    /**
     * Goes two folders up from the input file and asks getTTSGroups for the group folders there.
     * For an input /ws/App/.cproject, the search folder is /ws, provided getParent drops one
     * trailing path component. Each group's .cproject path is passed with the backslash and the
     * platform separator to changeFileStructure before it is stored.
     */
    private void setAllInputFiles() throws IOException {
        String parentDir1Path = Functions.getParent(inputFile);
        String parentDir2Path = Functions.getParent(parentDir1Path);
        Vector<String> groupsPaths = Functions.getTTSGroups(parentDir2Path);
        for(String groupPath : groupsPaths){
            String projectFile = Functions.getCprojectFile(groupPath); 
            projectFile = Functions.changeFileStructure(projectFile, '\\', Functions.getSeparator().charAt(0));
            allInputFiles.add(projectFile);
        }
    }

    @Override
    public String getWorkspaceType() throws IOException {
        // eclipseProject is assigned in getProjects, which both constructors call first, so this
        // delegation only works after construction has reached that point.
        return eclipseProject.getWorkspaceType();
    }

    @Override
    public String getWorkspacePath() throws IOException {
        // getProjects itself calls this right after creating eclipseProject, to find the folder
        // whose groups become projects.
        return eclipseProject.getWorkspacePath();
    }

    @Override
    public String getTrustZone() throws IOException {
        // The trust zone answer is taken directly from the SysWbParser reading of the same input
        // file.
        return eclipseProject.getTrustZone();
    }

    @Override
    public HashMap<String, HashMap<String, String>> getHALDriverPath() throws IOException {
        // The HAL driver location is reported as the CMSIS root of each configuration, so this
        // carries every precondition of getCmsisPath, including a language map already filled by
        // getGroups.
        return getCmsisPath();
    }

    /**
     * The CMSIS root of each configuration, found from its include paths as for System Workbench
     * projects: the parent of Drivers/CMSIS/Include or of Drivers/CMSIS/Device/ST/<family>/Include.
     */
    @Override
    public HashMap<String, HashMap<String, String>> getCmsisPath() throws IOException {
        HashMap<String, HashMap<String, String>> cmsisPathMap = new HashMap<>();
        // getCIncludes reparses every .cproject and looks each project up in language, so
        // getGroups must have run first. Unless fromsettings is set, the paths it returns have a
        // leading ../../ already removed.
        Map<String, Map<String, Vector<String>>> includesMap = getCIncludes();
        for (String projectName : includesMap.keySet()) {
            HashMap<String, String> cmsisPathByConfig = new HashMap<>();
            for (String configName : includesMap.get(projectName).keySet()) {
                for (String include : includesMap.get(projectName).get(configName)) {
                    // Only the first include of each configuration that mentions CMSIS and whose
                    // last component getFileName reports as Include is used. The break that
                    // follows skips the rest of that configuration's includes.
                    if (include.contains("CMSIS") && Functions.getFileName(include).equals("Include")) {
                        String cmsis = Functions.getParent(include);
                        // Worked example with / as separator: for
                        // Drivers/CMSIS/Device/ST/F4/Include, cmsis starts as
                        // Drivers/CMSIS/Device/ST/F4, and three more getParent calls climb to
                        // Drivers/CMSIS. For Drivers/CMSIS/Include, the single getParent already
                        // gives Drivers/CMSIS. The Device test is built with Functions.separator,
                        // so it matches only paths written with the platform separator.
                        if (include.contains("Device" + Functions.separator + "ST")) {
                            cmsis = Functions.getParent(Functions.getParent(Functions.getParent(cmsis)));
                        }
                        // A relative root is joined to the workspace path, so Drivers/CMSIS under
                        // workspace /ws becomes /ws/Drivers/CMSIS. An absolute root is kept as it
                        // is.
                        cmsisPathByConfig.put(configName, Functions.isAbsolute(cmsis) ? cmsis : getWorkspacePath() + Functions.separator + cmsis);
                        break;
                    }
                }
            }
            // Every project from the include map is added even when none of its configurations
            // matched, so callers find an empty inner map rather than a missing project.
            cmsisPathMap.put(projectName, cmsisPathByConfig);
        }
        return cmsisPathMap;
    }

    @Override
    public Vector<String> getProjects() throws IOException {
        // one project per group folder, named like the System Workbench ones
        eclipseProject = new SysWbParser(inputFile, result);
        Vector<String> projects_ = new Vector<>();
        // getWorkspacePath delegates to the eclipseProject assigned just before, so these two
        // steps cannot change order.
        for (String groupPath : Functions.getTTSGroups(getWorkspacePath())) {
            String projectFile = Functions.changeFileStructure(Functions.getCprojectFile(groupPath), '\\', Functions.getSeparator().charAt(0));
            // The name SysWbParser.getConfig reports for this .cproject becomes the key under
            // which every later getter files its results for the project.
            String projName = eclipseProject.getConfig(projectFile);
            projects_.add(projName);
            // This path is the one every reparsing getter opens. If two groups yield the same
            // name, the list holds that name twice while the map keeps only the later path.
            projectPathMap.put(projName, projectFile);
        }
        return projects_;
    }

    @Override
    public Map<String, Map<String, String>> getLanguage() {
        // Returns whatever getGroups last stored; before getGroups has run, this is the value
        // Parser starts with.
        return language;
    }

    @Override
    public Map<String, Map<String, String>> getCompiler() {
        // No method in this class assigns compiler, so the field is returned as Parser holds it.
        return compiler;
    }

    @Override
    public Map<String, String> getSecure() {
        return eclipseProject.getSecure();
    }

    @Override
    public Map<String, Vector<IGroup>> getGroups() {
        // Must run before getCDefines, getCIncludes and everything built on them, because those
        // look up language by project name and language is set only here.
        Map<String, Vector<IGroup>> groups = eclipseProject.getGroups();
        // the language of each project is found with its files
        language = eclipseProject.getLanguage();
        return groups;
    }

    @Override
    public Map<String, Map<String, Map<String, Vector<String>>>> getSourceEntries() {
        return eclipseProject.getSourceEntries();
    }

    @Override
    public Map<String, Vector<String>> getFilesToRemove() {
        // Returns null instead of an empty map, so a caller must check before iterating.
        // getSourceEntriesToRemove does the same.
        return null;
    }

    @Override
    public Map<String, Vector<String>> getSourceEntriesToRemove() throws IOException {
        return null;
    }

    @Override
    public Map<String, Vector<String>> getConfigs() throws FileNotFoundException, IOException {
        Map<String, Vector<String>> configsMap = new HashMap<>();
        // Shared across the loop rounds, but read only inside the branch that has just reassigned
        // it, so no name carries over from one project to the next.
        String configName = "";
        String path2config = "/cproject/storageModule/cconfiguration/storageModule/configuration"
                + "/folderInfo/toolChain/builder";
        try {  
            for(String projectName : projectPathMap.keySet()){
                String projPath = projectPathMap.get(projectName);
                Vector<String> configsByProject = new Vector<>();
                // Parsed with the inherited DocumentBuilder and XPath. The expression finds every
                // builder under each cconfiguration, and only the first one names the project's
                // single configuration.
                FileInputStream fileIS = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(fileIS);
                NodeList configNodes = (NodeList) xPath.compile(path2config).evaluate(projDoc, XPathConstants.NODESET);
                if(configNodes != null && configNodes.getLength() > 0){

                    // Worked example: buildPath ${workspace_loc:/Blinky}/Debug loses its prefix to
                    // give Blinky}/Debug, then loses the }/Debug suffix, leaving Blinky. The form
                    // ${workspace_loc:/Blinky/Debug} also gives Blinky. Any other ending is left
                    // in the name as written.
                    Node configNode = configNodes.item(0);
                    configName = ((Element)configNode).getAttribute("buildPath");
                    configName = configName.replace("${workspace_loc:/", "");
                    if (configName.contains("}/Debug")) {
                        configName  = configName.replace("}/Debug", ""); 
                    } else if (configName.contains("/Debug}")) {
                        configName  = configName.replace("/Debug}", "");
                    }
                    // An empty derived name adds nothing, so such a project is missing from
                    // configsMap instead of being mapped to an empty list.
                    if(!configName.equals("")){
                        configsByProject.add(configName);
                        configsMap.put(projectName, configsByProject);
                    }
                        
                }
            }
        } catch (XPathExpressionException ex) {
            // A malformed expression or file ends the loop. The map returned then holds only the
            // projects read before the error.
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(TrueStudioParser.class.getName()).log(Level.SEVERE, null, ex);
        }

        return configsMap;
    }

    @Override
    public Map<String, Map<String, String>> getDeviceName() {
        Map<String, Map<String, String>> deviceNameMap = new HashMap<>();
        // One DOMParser serves every project. Each parse replaces the document it holds, which is
        // why getDocument is read right after parse.
        DOMParser parser = new DOMParser();
        Document document;
        try {
            // With this Xerces feature, parsing fails on any DOCTYPE declaration. The SAXException
            // lands in the catch at the end and stops the remaining projects.
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName);
                Map<String, String> deviceNameByConfig = new HashMap<>();
                // The file is decoded as UTF-8 by the Reader. Under SAX rules the encoding set on
                // the InputSource is ignored when a character stream is supplied.
                InputStream in = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                Node current;
                // The iterator visits elements under the root in document order. The nested loops
                // run only for configuration elements whose name attribute is Debug.
                NodeIteratorImpl iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iterator.nextNode();
                while (current != null) {
                    Node confnode = null;
                    String deviceName = null;
                    String nodeName = current.getNodeName();
                    // The search path goes from the configuration to its first folderInfo child,
                    // then to that element's first toolChain child, then to each tool in it, and
                    // finally to each option of that tool, until one named Microcontroller is
                    // found.
                    if (nodeName.equals("configuration") && ((Element) current).getAttribute("name").equals("Debug")) {
                        Node child = current.getFirstChild();
                        // Child lists mix elements with whitespace text. DOM gives text nodes the
                        // name #text, so the name tests simply pass over them.
                        while (child.getNextSibling() != null) {
                            String childName = child.getNodeName();
                            if (childName.equals("folderInfo")) {
                                Node folderChild = child.getFirstChild();
                                while (folderChild.getNextSibling() != null) {
                                    String folderChildName = folderChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) {
                                        Node toolChainChild = folderChild.getFirstChild();
                                        while (toolChainChild.getNextSibling() != null) {
                                            String toolChainChildName = toolChainChild.getNodeName();
                                            if (toolChainChildName.equals("tool")) {
                                                for (Node optionNode = toolChainChild.getFirstChild(); optionNode != null; optionNode = optionNode.getNextSibling()) {
                                                    int optionNodeType = optionNode.getNodeType();
                                                    Element currentElement = null;
                                                    // Only element options are examined. Text between
                                                    // them leaves currentElement null and is skipped.
                                                    if (optionNodeType == Node.ELEMENT_NODE) {
                                                        currentElement = (Element) optionNode;
                                                    }
                                                    String nameKey = "name";
                                                    if (currentElement != null) {
                                                        String nameValue = currentElement.getAttribute(nameKey);
                                                        if (nameValue.equals("Microcontroller")) {
                                                            // confnode records that this configuration had the
                                                            // option; only configurations marked this way get an
                                                            // entry.
                                                            confnode = current;
                                                            String valueKey = "value";
                                                            String value = currentElement.getAttribute(valueKey);
                                                            deviceName = value;
                                                            // The break leaves only this tool's options. The
                                                            // toolChain loop goes on, so a later tool with its
                                                            // own Microcontroller option replaces deviceName.
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            toolChainChild = toolChainChild.getNextSibling();
                                        }
                                        // Only the first toolChain of the folderInfo is searched.
                                        break;
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }
                                // Only the first folderInfo of the configuration is searched.
                                break;
                            }
                            child = child.getNextSibling();
                        }
                        // The key is derived from the first builder inside the configuration; for
                        // example, ${workspace_loc:/Blinky}/Debug gives Blinky. Several Debug
                        // configurations that derive the same name overwrite one another.
                        if (confnode != null) {
                            NodeList nList = ((Element) confnode).getElementsByTagName("builder");
                            Node builderNode = nList.item(0);
                            String conf = ((Element) builderNode).getAttribute("buildPath");
                            conf = conf.replace("${workspace_loc:/", "");
                            if (conf.contains("}/Debug")) {
                                conf = conf.replace("}/Debug", "");
                            } else if (conf.contains("/Debug}")) {
                                conf = conf.replace("/Debug}", "");
                            }
                            deviceNameByConfig.put(conf, deviceName);
                        }
                    }
                    current = iterator.nextNode();
                }
                // Every parsed project gets an inner map, which is empty when no Debug
                // configuration held the option.
                deviceNameMap.put(projectName, deviceNameByConfig);
            }

        } catch (SAXException | IOException e) {
            // Errors are only printed. Projects already handled stay in the returned map, and the
            // rest are not read.
            e.printStackTrace();
        }
        return deviceNameMap;
    }

    @Override
    public Map<String, Map<String, String>> getCpuCoreMap() throws IOException {
        // The result comes from emptyByProject; nothing is read from the project files for CPU
        // data.
        return emptyByProject();
    }

    @Override
    public Map<String, Map<String, String>> getCpuClock() {
        return emptyByProject();
    }

    @Override
    public Map<String, Map<String, String>> getBootModeMap() throws IOException {
        // Returns null, so the constructor leaves bootModeMap null.
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getExePathMap() throws IOException {
        return null;
    }

    @Override
    public Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> getMemoryRegions() throws IOException {
        Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> memRegMap = new HashMap<>();
        // Reuses the linker script value from getLinkerFromProjectFile. That map holds at most one
        // configuration per project and leaves out projects without a derived configuration name.
        Map<String, Map<String, String>> linkerFromProject = getLinkerFromProjectFile();
        if(linkerFromProject != null && !linkerFromProject.isEmpty()){
            // Iterates projectPathMap rather than the linker map, so each project listed there is
            // expected to have a linker entry.
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName);
                LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegByConfig = new LinkedHashMap<>();
                for (String configName : linkerFromProject.get(projectName).keySet()) {
                    LinkedHashMap<String, Vector<String>> memTmp = new LinkedHashMap<>();
                    String linkerFileName = linkerFromProject.get(projectName).get(configName);
                    // Worked example: value ../app.ld with a .cproject in /ws/App has its ../
                    // removed and resolves to /ws/App/app.ld. Every ../ is removed, not just the
                    // first, so deeper relative scripts are also looked up beneath the project
                    // folder.
                    linkerFileName = Functions.changeFileStructure(linkerFileName, '\\',
                        Functions.separator.charAt(0));
                    linkerFileName = linkerFileName.replace("../", "");
                    String linkerFilePath = Functions.getParent(projPath) + Functions.separator + linkerFileName;
                    File checkfile = new File(linkerFilePath);
                    // A missing script is not an error; the configuration still receives an empty
                    // region map.
                    if (checkfile.isFile()) {
                        Scanner sc = null;
                        String line = null;
                        try {
                            File ltfile = new File(linkerFilePath);
                            sc = new Scanner(ltfile);
                            while (sc.hasNextLine()) {
                                line = sc.nextLine();
                                // The MEMORY block is recognized only after a line containing one
                                // of these two headings, followed by lines that equal MEMORY and {
                                // exactly. Indentation or trailing spaces on those two lines make
                                // the block be passed over.
                                if (line.contains("Specify the memory areas")
                                        || line.contains("Memories definition")) {
                                    line = sc.nextLine();
                                    if (line.equals("MEMORY")) {
                                        line = sc.nextLine();
                                        if (line.equals("{")) {
                                            // Reads lines until one equals }. Every line that
                                            // mentions RAM or FLASH anywhere, comments included,
                                            // is parsed as a region.
                                            while (sc.hasNext() && !line.equals("}")) {
                                                line = sc.nextLine();
                                                if (line.contains("RAM") || line.contains("FLASH")) {
                                                    // Worked example for RAM (xrw) : ORIGIN =
                                                    // 0x20000000, LENGTH = 128K. The part before the
                                                    // colon, cut at the parenthesis and trimmed, gives
                                                    // RAM. The part after it splits on the comma into
                                                    // the start, taken from 0x onward as 0x20000000, and
                                                    // the length, which loses LENGTH = and K to give
                                                    // 128.
                                                    String memName = line.split(":")[0];
                                                    memName = memName.split("\\(")[0].trim();
                                                    String startSize = line.split(":")[1];
                                                    String start = startSize.split(",")[0];
                                                    start = start.substring(start.indexOf("0x"));
                                                    String size = startSize.split(",")[1];
                                                    size = size.replace("LENGTH = ", "");
                                                    // Only a decimal number with an optional K is
                                                    // accepted. A length such as 1M or 0x800 makes
                                                    // Long.valueOf throw NumberFormatException, which
                                                    // propagates out of this method, because the catch
                                                    // handles only FileNotFoundException.
                                                    Long memSize = Long.valueOf(size.replace("K", "").trim());
                                                    // The number is stored as its decimal string, 128 in
                                                    // the example, with no scaling applied.
                                                    String sizeHex = Long.toString(memSize);
                                                    Vector<String> memData = new Vector<>();
                                                    if (memName.contains("RAM")) { // suppose that RAM is writable
                                                                                   // and executable
                                                        memData.add("xrw");
                                                    } else {
                                                        memData.add("rx");
                                                    }
                                                    // Entries go in as access flags, start and size, so
                                                    // the example yields [xrw, 0x20000000, 128].
                                                    memData.add(start);
                                                    memData.add(sizeHex);
                                                    // memTmp is a LinkedHashMap, so regions keep their
                                                    // order in the script. A repeated region name
                                                    // replaces the earlier data but keeps its first
                                                    // position.
                                                    memTmp.put(memName, memData);
                                                }

                                            }
                                            // Only the first MEMORY block is read; scanning of the
                                            // file stops after its closing brace.
                                            break;
                                        }
                                    }
                                }
                            }
                            sc.close();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    memRegByConfig.put(configName, memTmp);
                }
                memRegMap.put(projectName, memRegByConfig);
            }
        }
        return memRegMap;
    }

    @Override
    public Map<String, HashMap<String, Vector<String>>> getStartupFiles(String destToolchain) throws IOException {
        // Stays null when getDeviceName finds nothing at all, which callers can tell apart from a
        // map with empty projects.
        Map<String, HashMap<String, Vector<String>>> startupFilesMap = null;
        // getDeviceName reparses every project. getCmsisPath goes through getCIncludes, so
        // getGroups must have filled language before this runs.
        Map<String, Map<String, String>> mcuMap = getDeviceName();
        if (mcuMap != null && !mcuMap.isEmpty()) {
            startupFilesMap = new HashMap<>();
            HashMap<String, HashMap<String, String>> cmsisPathMap = getCmsisPath();
            for (String projectName : mcuMap.keySet()) {
                HashMap<String, Vector<String>> startupFilesByConfig = new HashMap<>();
                for (String configName : mcuMap.get(projectName).keySet()) {
                    String deviceName = mcuMap.get(projectName).get(configName);
                    String startupParentPath = cmsisPathMap.get(projectName).get(configName);
                    // Configurations without a CMSIS root are skipped and get no startup entry.
                    if (startupParentPath == null) {
                        continue;
                    }
                    try {
                        // Families looks up the relative startup files of the device for the
                        // target toolchain in the inherited device database devicedb.
                        Vector<String> startupFiles = Families.getStartupFile(deviceName, destToolchain, devicedb);
                        if (startupFiles != null) {
                            Vector<String> startupFilesFullPath = new Vector<>();
                            for (String startupPath : startupFiles) {
                                // Worked example: root /ws/Drivers/CMSIS and entry
                                // Device/ST/F4/Source/startup.s join to
                                // /ws/Drivers/CMSIS/Device/ST/F4/Source/startup.s. Both slash
                                // kinds are then passed with the platform separator to
                                // changeFileStructure.
                                startupPath = startupParentPath + Functions.getSeparator() + startupPath;
                                startupPath = Functions.changeFileStructure(startupPath, '/',
                                        Functions.getSeparator().charAt(0));
                                startupPath = Functions.changeFileStructure(startupPath, '\\',
                                        Functions.getSeparator().charAt(0));
                                startupFilesFullPath.add(startupPath);
                            }
                            startupFilesByConfig.put(configName, startupFilesFullPath);
                        } else {
                            // A device without a startup entry is reported on standard output and
                            // as a warning in result, and its configuration gets no entry.
                            System.out.println("No startup file defined in database for device " + deviceName);
                            result.AddWarning("No startup file defined in database for device " + deviceName);
                        }
                    } catch (XPathExpressionException ex) {
                        Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // Projects whose configurations were all skipped still appear, each with an empty
                // map.
                startupFilesMap.put(projectName, startupFilesByConfig);
            }
        }
        return startupFilesMap;
    }

    @Override
    public Map<String, HashMap<String, Vector<String>>> getLinkerFiles(String destToolchain) throws IOException {
        Map<String, HashMap<String, Vector<String>>> linkerFilesMap = null;
        // The database comes from getDeviceDataBase here, while getStartupFiles reads the devicedb
        // field.
        String db = getDeviceDataBase();
        Map<String, Map<String, String>> mcuMap = getDeviceName();
        if (mcuMap != null && !mcuMap.isEmpty()) {
            linkerFilesMap = new HashMap<>();
            HashMap<String, HashMap<String, String>> cmsisPathMap = getCmsisPath();
            // Iterates projectPathMap but indexes mcuMap and cmsisPathMap by the same names. Both
            // maps get an entry for each project they parse, so the lookups line up when every
            // file parsed.
            for (String projectName :  projectPathMap.keySet()) {
                HashMap<String, Vector<String>> linkerFilesByConfig = new HashMap<>();
                for (String configName : mcuMap.get(projectName).keySet()) {
                    String deviceName = mcuMap.get(projectName).get(configName);
                    String linkerParentPath = cmsisPathMap.get(projectName).get(configName);
                    if (linkerParentPath == null) {
                        continue;
                    }
                    try {
                        Vector<String> linkerFiles = Families.getLinkerFile(deviceName, destToolchain, db);
                        // A null list leaves the configuration out with no warning, in contrast to
                        // a missing startup file.
                        if (linkerFiles != null) {
                            Vector<String> linkerFilesFullPath = new Vector<>();
                            for (String linker : linkerFiles) {
                                // The separator is appended as a char, which string concatenation
                                // turns into text, giving root, separator and relative linker
                                // path.
                                linker = linkerParentPath + Functions.getSeparator().charAt(0) + linker;
                                linker = Functions.changeFileStructure(linker, '/',
                                        Functions.getSeparator().charAt(0));
                                linker = Functions.changeFileStructure(linker, '\\',
                                        Functions.getSeparator().charAt(0));
                                linkerFilesFullPath.add(linker);
                            }
                            linkerFilesByConfig.put(configName, linkerFilesFullPath);
                        }
                    } catch (XPathExpressionException ex) {
                        Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                linkerFilesMap.put(projectName, linkerFilesByConfig);
            }
        }
        return linkerFilesMap;
    }

    @Override
    public Map<String, Map<String, String>> getMemoryAccessInterface() {
        Map<String, Map<String, String>> memAccessMap = new HashMap<>();
        try {
            // Reparses every project through getConfigs rather than reading the configs field.
            // Each derived configuration then gets the fixed string 1.
            Map<String, Vector<String>> configs = getConfigs();
            for (String projectName : configs.keySet()) {
                Map<String, String> memAccessByConfig = new HashMap<>();
                for (String configName : configs.get(projectName)) {
                    memAccessByConfig.put(configName, "1");
                }
                memAccessMap.put(projectName, memAccessByConfig);
            }
        } catch (IOException ex) {
            // If getConfigs throws, the exception is logged and the empty map built so far is
            // returned.
            Logger.getLogger(TrueStudioParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return memAccessMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getLinkAdditionalLibs() throws IOException {
        Map<String, Map<String, Vector<String>>> linkLibsMap = new HashMap<>();
        DOMParser parser = new DOMParser();
        Document document;
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Unlike most of the walks here, this one reads every configuration whatever its name.
            // Results are keyed by the configuration's name attribute, not by the
            // buildPath-derived name.
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName);
                Map<String, Vector<String>> linkLibsByConfig = new HashMap<>();
                InputStream in = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current = iterator.nextNode();
                while (current != null) {
                    // A new list is created for each visited element, so each configuration has
                    // its own list. A configuration without the option maps to an empty list.
                    Vector<String> items = new Vector<>();
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")) {
                        Node child = current.getFirstChild();
                        while (child.getNextSibling() != null) {
                            String childName = child.getNodeName();
                            if (childName.equals("folderInfo")) {
                                Node folderChild = child.getFirstChild();
                                while (folderChild.getNextSibling() != null) {
                                    String folderChildName = folderChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) {
                                        Node toolChainChild = folderChild.getFirstChild();
                                        while (toolChainChild.getNextSibling() != null) {
                                            String toolChainChildName = toolChainChild.getNodeName();
                                            if (toolChainChildName.equals("tool")) {
                                                Element curElt = (Element) toolChainChild;
                                                String nameKey = "name";
                                                String toolName = curElt.getAttribute(nameKey);
                                                // Only a tool whose name attribute is exactly Linker
                                                // is searched.
                                                if (toolName.equals("Linker")) {
                                                    Node optionNode = toolChainChild.getFirstChild();
                                                    if (optionNode != null) {
                                                        while (optionNode.getNextSibling() != null) {
                                                            // Text between the options is no element and is skipped.
                                                            Element currentElement = null;
                                                            if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                currentElement = (Element) optionNode;
                                                            }
                                                            String nameKey1 = "name";
                                                            if (currentElement != null) {
                                                                String nameValue = currentElement.getAttribute(nameKey1);

                                                                if (nameValue.equals("Library search path")) {
                                                                    // Each round steps one sibling forward to reach a
                                                                    // value element, reads it, and then steps once more
                                                                    // past the following text node. This relies on
                                                                    // whitespace text and value elements alternating.
                                                                    Node valueNode = optionNode.getFirstChild();
                                                                    if (valueNode != null) {
                                                                        while (valueNode.getNextSibling() != null) {
                                                                            valueNode = valueNode.getNextSibling();
                                                                            Element currentElt = (Element) valueNode;
                                                                            String valueKey = "value";
                                                                            String value = currentElt
                                                                                    .getAttribute(valueKey);
                                                                            String path = null;
                                                                            // Worked example: value a;b;c keeps what follows the
                                                                            // first semicolon, b;c, and is then cut at the last
                                                                            // semicolon to give b. Value x;y gives y. A value
                                                                            // with no semicolon is kept whole.
                                                                            if (value.contains(";")) {
                                                                                path = value
                                                                                        .substring(value.indexOf(";"));
                                                                            }
                                                                            if (path != null) {
                                                                                String slash = null;
                                                                                String buf = path.substring(1);
                                                                                if (buf.contains(";")) {
                                                                                    slash = buf.substring(buf.lastIndexOf(";"));
                                                                                }
                                                                                if (slash != null) {
                                                                                    buf = buf.substring(0,
                                                                                            buf.lastIndexOf(";"));
                                                                                }
                                                                                items.add(buf);

                                                                            } else {
                                                                                items.add(value);
                                                                            }
                                                                            if (valueNode != null) {
                                                                                valueNode = valueNode.getNextSibling();
                                                                            }
                                                                            if (valueNode == null)
                                                                                break;
                                                                        }
                                                                    }
                                                                    // Only the first Library search path option of the
                                                                    // tool is read.
                                                                    break;
                                                                }
                                                            }
                                                            optionNode = optionNode.getNextSibling();
                                                        }
                                                    }
                                                }
                                            }
                                            toolChainChild = toolChainChild.getNextSibling();
                                        }
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }
                            }
                            child = child.getNextSibling();
                        }
                        // The configuration's own name attribute, such as Debug, is the key. Two
                        // configurations with the same name leave only the later list.
                        Element element = (Element) current;
                        String nameKey = "name";
                        String conf = element.getAttribute(nameKey);

                        linkLibsByConfig.put(conf, items);
                    }
                    current = iterator.nextNode();
                }
                linkLibsMap.put(projectName, linkLibsByConfig);
            }
        } catch (SAXException | IOException e) {
            // An error stops all remaining projects; those already read stay in the result.
            e.printStackTrace();
        }
        return linkLibsMap;
    }

    @Override
    public Map<String, Map<String, String>> getTrustZoneLibName() throws IOException {
        return emptyByProject();
    }

    @Override
    public Map<String, Map<String, String>> getDeviceBoard() throws IOException {
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getHeapSize() {
        // the format holds no heap or stack: no entry, so the generators leave them as they are
        return new HashMap<>();
    }

    @Override
    public Map<String, Map<String, String>> getStackSize() {
        return new HashMap<>();
    }

    @Override
    public Map<String, Map<String, String>> getDebugProbe() {
        return emptyByProject();
    }

    /**
     * Maps the C Compiler's "Optimization Level" from the first Debug configuration to a numeric
     * code. The codes are 00→0, 01→1, 02→2, 03→3, 0s→4, 0g→6, and anything else→5; without the
     * option the value is empty.
     */
    @Override
    public Map<String, Map<String, String>> getOptimization() {
        Map<String, Map<String, String>> optimizationMap = new HashMap<>();
        DOMParser parser = new DOMParser();
        Document document;
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName);
                Map<String, String> optByConfig = new HashMap<>();
                // A project without the option has no level, whatever the previous project had.
                String optLevel = null;
                InputStream in = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                // Only the first configuration named Debug counts, because both branches at the
                // end of its handling break out of the element walk.
                Node current = iterator.nextNode();
                while (current != null) {
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration") && ((Element) current).getAttribute("name").equals("Debug")) {
                        Node child = current.getFirstChild();
                        while (child.getNextSibling() != null) {
                            String childName = child.getNodeName();
                            if (childName.equals("folderInfo")) {
                                Node folderChild = child.getFirstChild();
                                while (folderChild.getNextSibling() != null) {
                                    String folderChildName = folderChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) {
                                        Node toolChainChild = folderChild.getFirstChild();
                                        while (toolChainChild.getNextSibling() != null) {
                                            int nodeType = toolChainChild.getNodeType();
                                            Element currentElement = null;
                                            if (nodeType == Node.ELEMENT_NODE) {
                                                currentElement = (Element) toolChainChild;
                                            }
                                            String toolName;
                                            String nameKey = "name";
                                            if (currentElement != null) {
                                                toolName = currentElement.getAttribute(nameKey);
                                                // Only the tool named C Compiler is searched, even
                                                // for projects whose language is Cpp, unlike
                                                // getCDefines and getCIncludes.
                                                if (toolName.equals("C Compiler")) {
                                                    Node optionNode = toolChainChild.getFirstChild();
                                                    if (optionNode != null) {
                                                        while (optionNode.getNextSibling() != null) {
                                                            int optionNodeType = optionNode.getNodeType();
                                                            Element optionElement = null;
                                                            if (optionNodeType == Node.ELEMENT_NODE) {
                                                                optionElement = (Element) optionNode;
                                                            }
                                                            String valueKey = "value";
                                                            String nameKey1 = "name";
                                                            String value = null;
                                                            if (optionElement != null) {
                                                                String nameValue = optionElement.getAttribute(nameKey1);
                                                                if (nameValue.equals("Optimization Level")) {
                                                                    value = optionElement.getAttribute(valueKey);
                                                                    // Functions.getOpt turns the option's value into the
                                                                    // short code that the switch compares.
                                                                    optLevel = Functions.getOpt(value);
                                                                    break;
                                                                }
                                                            }
                                                            optionNode = optionNode.getNextSibling();
                                                        }
                                                    }
                                                }
                                            }
                                            toolChainChild = toolChainChild.getNextSibling();
                                        }
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }
                            }
                            child = child.getNextSibling();
                        }
                        // The node-type check guards the cast. SHOW_ELEMENT already limits the
                        // walk to elements.
                        Element element = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            element = (Element) current;
                        }
                        // The Debug configuration is expected to hold a builder. Its buildPath is
                        // reduced to the configuration name; for example,
                        // ${workspace_loc:/Blinky/Debug} gives Blinky.
                        Node builderNode = element.getElementsByTagName("builder").item(0);
                        String conf = ((Element) builderNode).getAttribute("buildPath");
                        conf = conf.replace("${workspace_loc:/", "");
                        if (conf.contains("}/Debug")) {
                            conf = conf.replace("}/Debug", "");
                        } else if (conf.contains("/Debug}")) {
                            conf = conf.replace("/Debug}", "");
                        }
                        int opt;
                        // No level in the configuration: an empty value, no optimization is set.
                        if (optLevel == null) {
                            optByConfig.put(conf, "");
                            break;
                        }
                        switch (optLevel) {
                            case "00":
                                opt = 0;
                                break;
                            case "01":
                                opt = 1;
                                break;
                            case "02":
                                opt = 2;
                                break;
                            case "03":
                                opt = 3;
                                break;
                            case "0s":
                                opt = 4;
                                break;
                            case "0g":
                                opt = 6;
                                break;
                            default:
                                opt = 5;
                                break;
                        }
                        // The code is stored as text under the derived name; for example, a Debug
                        // configuration of Blinky at level 02 maps Blinky to 2.
                        optByConfig.put(conf, Integer.toString(opt));
                        break;
                    }
                    current = iterator.nextNode();
                }
                // A project whose file has no Debug configuration gets an empty inner map.
                optimizationMap.put(projectName, optByConfig);
            }

        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return optimizationMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getADefines() {
        Map<String, Map<String, Vector<String>>> aDefinesMap = new HashMap<>();
        DOMParser parser = new DOMParser();
        Document document;
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName);
                Map<String, Vector<String>> aDefinesByconfig = new HashMap<>();
                InputStream in = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current = iterator.nextNode();
                while (current != null) {
                    Vector<String> items = new Vector<>();
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")) {
                        Element element = (Element) current;
                        // Only the first configuration named Debug is read. The break after it
                        // ends this project's walk whether or not a builder was found.
                        if (element.getAttribute("name").equals("Debug")) {

                            Node child = current.getFirstChild();
                            while (child.getNextSibling() != null) {
                                String childName = child.getNodeName();
                                if (childName.equals("folderInfo")) {
                                    Node folderChild = child.getFirstChild();
                                    while (folderChild.getNextSibling() != null) {
                                        String folderChildName = folderChild.getNodeName();
                                        if (folderChildName.equals("toolChain")) {
                                            Node toolChainChild = folderChild.getFirstChild();
                                            while (toolChainChild.getNextSibling() != null) {
                                                String toolChainChildName = toolChainChild.getNodeName();
                                                if (toolChainChildName.equals("tool")) {
                                                    Element curElt = (Element) toolChainChild;
                                                    String nameKey = "name";
                                                    String toolName = curElt.getAttribute(nameKey);
                                                    // Searches only the tool named Assembler, and within
                                                    // it only the first option whose valueType is
                                                    // definedSymbols.
                                                    if (toolName.equals("Assembler")) {
                                                        Node optionNode = toolChainChild.getFirstChild();
                                                        if (optionNode != null) {
                                                            while (optionNode.getNextSibling() != null) {
                                                                int optionNodeType = optionNode.getNodeType();
                                                                Element currentElement = null;
                                                                if (optionNodeType == Node.ELEMENT_NODE) {
                                                                    currentElement = (Element) optionNode;
                                                                }
                                                                String valueTypeKey = "valueType";
                                                                if (currentElement != null) {
                                                                    String valueTypeValue = currentElement
                                                                            .getAttribute(valueTypeKey);

                                                                    if (valueTypeValue.equals("definedSymbols")) {
                                                                        // Values are read two siblings at a time, as in
                                                                        // getLinkAdditionalLibs, which relies on text and
                                                                        // value elements alternating.
                                                                        Node valueNode = optionNode.getFirstChild();
                                                                        if (valueNode != null) {
                                                                            while (valueNode.getNextSibling() != null) {
                                                                                valueNode = valueNode.getNextSibling();
                                                                                Element currentElt = (Element) valueNode;
                                                                                String valueKey = "value";
                                                                                String value = currentElt
                                                                                        .getAttribute(valueKey);
                                                                                String path = null;
                                                                                // Uses the same split as library paths: a;b;c yields
                                                                                // b and x;y yields y. A symbol without a semicolon,
                                                                                // such as DEBUG=1, is kept whole.
                                                                                if (value.contains(";")) {
                                                                                    path = value.substring(value.indexOf(";"));
                                                                                }
                                                                                if (path != null) {
                                                                                    String slash = null;
                                                                                    String buf = path.substring(1);
                                                                                    if (buf.contains(";")) {
                                                                                        slash = buf.substring(buf.lastIndexOf(";"));
                                                                                    }
                                                                                    if (slash != null) {
                                                                                        buf = buf.substring(0,
                                                                                                buf.lastIndexOf(";"));
                                                                                    }
                                                                                    items.add(buf);
                                                                                } else {
                                                                                    items.add(value);
                                                                                }
                                                                                if (valueNode != null) {
                                                                                    valueNode = valueNode
                                                                                            .getNextSibling();
                                                                                }
                                                                                if (valueNode == null)
                                                                                    break;
                                                                            }
                                                                        }
                                                                        break;
                                                                    }
                                                                }
                                                                optionNode = optionNode.getNextSibling();
                                                            }
                                                        }
                                                    }
                                                }
                                                toolChainChild = toolChainChild.getNextSibling();
                                            }
                                        }
                                        folderChild = folderChild.getNextSibling();
                                    }
                                }
                                child = child.getNextSibling();
                            }
                        
                            // Without a builder the collected symbols are dropped, because there
                            // is no name to key them by.
                            if (element.getElementsByTagName("builder").getLength() > 0) {
                                Node builderNode = element.getElementsByTagName("builder").item(0);
                                String conf = ((Element) builderNode).getAttribute("buildPath");
                                conf = conf.replace("${workspace_loc:/", "");
                                if (conf.contains("}/Debug")) {
                                    conf = conf.replace("}/Debug", "");
                                } else if (conf.contains("/Debug}")) {
                                    conf = conf.replace("/Debug}", "");
                                }
                                aDefinesByconfig.put(conf, items);

                            }                            
                            break;
                        }

                    }
                    current = iterator.nextNode();
                }
                aDefinesMap.put(projectName, aDefinesByconfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return aDefinesMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getCDefines() {
        Map<String, Map<String, Vector<String>>> cDefinesMap = new HashMap<>();
        DOMParser parser = new DOMParser();
        Document document;
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName);
                Map<String, Vector<String>> cDefinesByConfig = new HashMap<>();
                InputStream in = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                Node current;
                NodeIteratorImpl iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iterator.nextNode();
                while (current != null) {
                    // items and confnode start over for each visited element, so each Debug
                    // configuration is judged on its own.
                    Vector<String> items = new Vector<>();
                    Node confnode = null;
                    String nodeName = current.getNodeName();
                    // Unlike getADefines, this does not stop at the first Debug configuration. A
                    // later one that derives the same name replaces the earlier entry.
                    if (nodeName.equals("configuration") && ((Element) current).getAttribute("name").equals("Debug")) {
                        Node child = current.getFirstChild();
                        while (child.getNextSibling() != null) {
                            String childName = child.getNodeName();
                            if (childName.equals("folderInfo")) {
                                Node folderChild = child.getFirstChild();
                                while (folderChild.getNextSibling() != null) {
                                    String folderChildName = folderChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) {
                                        Node toolChainChild = folderChild.getFirstChild();
                                        while (toolChainChild.getNextSibling() != null) {
                                            int nodeType = toolChainChild.getNodeType();
                                            Element currentElement = null;
                                            if (nodeType == Node.ELEMENT_NODE) {
                                                currentElement = (Element) toolChainChild;
                                            }
                                            String toolName;
                                            String nameKey = "name";
                                            if (currentElement != null) {
                                                toolName = currentElement.getAttribute(nameKey);
                                                String compiler = "C Compiler";
                                                // Needs an entry for the project in language, which
                                                // getGroups sets. When the language is Cpp, the C++
                                                // Compiler tool is read instead of the C Compiler.
                                                if (language.get(projectName).equals("Cpp"))
                                                    compiler = "C++ Compiler";
                                                if (toolName.equals(compiler)) {
                                                    Node optionNode = toolChainChild.getFirstChild();
                                                    if (optionNode != null) {
                                                        while (optionNode.getNextSibling() != null) {
                                                            int optionNodeType = optionNode.getNodeType();
                                                            Element optionElement = null;
                                                            if (optionNodeType == Node.ELEMENT_NODE) {
                                                                optionElement = (Element) optionNode;
                                                            }
                                                            String valueTypeKey = "valueType";
                                                            if (optionElement != null) {
                                                                String valueTypeValue = optionElement
                                                                        .getAttribute(valueTypeKey);
                                                                if (valueTypeValue.equals("definedSymbols")) {
                                                                    // Setting confnode here means a configuration is
                                                                    // stored only when the option exists, even if that
                                                                    // option lists no symbols.
                                                                    confnode = current;
                                                                    // Every child is visited and only elements are read.
                                                                    // Each value is kept as written, with no semicolon
                                                                    // splitting.
                                                                    Node valueNode = optionNode.getFirstChild();
                                                                    while (valueNode != null) {
                                                                        int valueNodeType = valueNode.getNodeType();
                                                                        Element currentElt = null;
                                                                        if (valueNodeType == Node.ELEMENT_NODE) {
                                                                            currentElt = (Element) valueNode;
                                                                        }
                                                                        String valueKey = "value";
                                                                        String value = null;
                                                                        if (currentElt != null) {
                                                                            value = currentElt.getAttribute(valueKey);
                                                                            items.add(value);
                                                                        }
                                                                        if (valueNode != null) {
                                                                            valueNode = valueNode.getNextSibling();
                                                                        }
                                                                        if (valueNode == null)
                                                                            break;
                                                                    }

                                                                    break;
                                                                }
                                                            }
                                                            optionNode = optionNode.getNextSibling();
                                                        }
                                                    }
                                                }

                                            }
                                            toolChainChild = toolChainChild.getNextSibling();
                                        }
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }
                            }
                            child = child.getNextSibling();
                        }
                        // The key is derived from the first builder inside the configuration, as
                        // in getDeviceName.
                        if (confnode != null) {
                            NodeList nList = ((Element) confnode).getElementsByTagName("builder");
                            Node builderNode = nList.item(0);
                            String conf = ((Element) builderNode).getAttribute("buildPath");
                            conf = conf.replace("${workspace_loc:/", "");
                            if (conf.contains("}/Debug")) {
                                conf = conf.replace("}/Debug", "");
                            } else if (conf.contains("/Debug}")) {
                                conf = conf.replace("/Debug}", "");
                            }
                            cDefinesByConfig.put(conf, items);
                        }

                    }
                    current = iterator.nextNode();
                }
                cDefinesMap.put(projectName, cDefinesByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return cDefinesMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getAIncludes() {
        Map<String, Map<String, Vector<String>>> aIncludesMap = new HashMap<>();
        DOMParser parser = new DOMParser();
        Document document;
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName);
                Map<String, Vector<String>> aIncludesByConfig = new HashMap<>();
                InputStream in = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                Node current;
                NodeIteratorImpl iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iterator.nextNode();
                while (current != null) {
                    Vector<String> items = new Vector<>();
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")) {
                        Element element = (Element) current;
                        if (element.getAttribute("name").equals("Debug")) {
                            Node child = current.getFirstChild();
                            while (child.getNextSibling() != null) {
                                String childName = child.getNodeName();
                                if (childName.equals("folderInfo")) {
                                    Node folderChild = child.getFirstChild();
                                    while (folderChild.getNextSibling() != null) {
                                        String folderChildName = folderChild.getNodeName();
                                        if (folderChildName.equals("toolChain")) {
                                            Node toolChainChild = folderChild.getFirstChild();
                                            while (toolChainChild.getNextSibling() != null) {
                                                String toolChainChildName = toolChainChild.getNodeName();
                                                if (toolChainChildName.equals("tool")) {
                                                    Element curElt = (Element) toolChainChild;
                                                    String nameKey = "name";
                                                    String toolName = curElt.getAttribute(nameKey);
                                                    // Assembler include paths come from the first option
                                                    // of valueType includePath in the tool named
                                                    // Assembler.
                                                    if (toolName.equals("Assembler")) {
                                                        Node optionNode = toolChainChild.getFirstChild();
                                                        if (optionNode != null) {
                                                            while (optionNode.getNextSibling() != null) {
                                                                int optionNodeType = optionNode.getNodeType();
                                                                Element currentElement = null;
                                                                if (optionNodeType == Node.ELEMENT_NODE) {
                                                                    currentElement = (Element) optionNode;
                                                                }
                                                                String valueTypeKey = "valueType";
                                                                if (currentElement != null) {
                                                                    String valueTypeValue = currentElement
                                                                            .getAttribute(valueTypeKey);

                                                                    if (valueTypeValue.equals("includePath")) {
                                                                        Node valueNode = optionNode.getFirstChild();
                                                                        if (valueNode != null) {
                                                                            while (valueNode.getNextSibling() != null) {
                                                                                valueNode = valueNode.getNextSibling();
                                                                                Element currentElt = (Element) valueNode;
                                                                                String valueKey = "value";
                                                                                String value = currentElt
                                                                                        .getAttribute(valueKey);
                                                                                String path = null;
                                                                                // Worked example: x;dir&y keeps dir&y after the
                                                                                // first semicolon and is then cut at the last
                                                                                // ampersand, giving dir. A value without a semicolon
                                                                                // is kept whole, ampersands included.
                                                                                if (value.contains(";")) {
                                                                                    path = value.substring(value.indexOf(";"));
                                                                                }
                                                                                if (path != null) {
                                                                                    String slash = null;
                                                                                    String buf = path.substring(1);
                                                                                    if (buf.contains("&")) {
                                                                                        slash = buf.substring(buf.lastIndexOf("&"));
                                                                                    }
                                                                                    if (slash != null) {
                                                                                        buf = buf.substring(0,
                                                                                                buf.lastIndexOf("&"));
                                                                                    }
                                                                                    items.add(buf);
                                                                                } else {
                                                                                    items.add(value);
                                                                                }
                                                                                if (valueNode != null) {
                                                                                    valueNode = valueNode
                                                                                            .getNextSibling();
                                                                                }
                                                                                if (valueNode == null)
                                                                                    break;
                                                                            }
                                                                        }
                                                                        break;
                                                                    }
                                                                }
                                                                optionNode = optionNode.getNextSibling();
                                                            }
                                                        }
                                                    }

                                                }
                                                toolChainChild = toolChainChild.getNextSibling();
                                            }

                                        }
                                        folderChild = folderChild.getNextSibling();
                                    }
                                }
                                child = child.getNextSibling();
                            }
                       
                            if (element.getElementsByTagName("builder").getLength() > 0) {
                                Node builderNode = element.getElementsByTagName("builder").item(0);
                                String conf = ((Element) builderNode).getAttribute("buildPath");
                                conf = conf.replace("${workspace_loc:/", "");
                                if (conf.contains("}/Debug")) {
                                    conf = conf.replace("}/Debug", "");
                                } else if (conf.contains("/Debug}")) {
                                    conf = conf.replace("/Debug}", "");
                                }
                                aIncludesByConfig.put(conf, items);

                            }
                            // Ends this project's walk after the first Debug configuration,
                            // whether or not it had a builder.
                            break;

                        }
                    }
                    current = iterator.nextNode();
                }
                aIncludesMap.put(projectName, aIncludesByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return aIncludesMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getCIncludes() {
        Map<String, Map<String, Vector<String>>> cIncludesMap = new HashMap<>();
        DOMParser parser = new DOMParser();
        Document document;
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName);
                Map<String, Vector<String>> cIncludesByConfig = new HashMap<>();
                InputStream in = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                Node current;
                NodeIteratorImpl iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iterator.nextNode();
                while (current != null) {
                    Vector<String> items = new Vector<>();
                    Node confnode = null;
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration") && ((Element) current).getAttribute("name").equals("Debug")) {
                        Node child = current.getFirstChild();
                        while (child.getNextSibling() != null) {
                            String childName = child.getNodeName();
                            if (childName.equals("folderInfo")) {
                                Node folderChild = child.getFirstChild();
                                while (folderChild.getNextSibling() != null) {
                                    String folderChildName = folderChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) {
                                        Node toolChainChild = folderChild.getFirstChild();
                                        while (toolChainChild.getNextSibling() != null) {
                                            int nodeType = toolChainChild.getNodeType();
                                            Element currentElement = null;
                                            if (nodeType == Node.ELEMENT_NODE) {
                                                currentElement = (Element) toolChainChild;
                                            }
                                            String toolName;
                                            String nameKey = "name";
                                            if (currentElement != null) {
                                                toolName = currentElement.getAttribute(nameKey);
                                                String compiler = "C Compiler";
                                                // Uses the same tool choice as getCDefines, so it
                                                // too depends on getGroups having filled language.
                                                if (language.get(projectName).equals("Cpp"))
                                                    compiler = "C++ Compiler";
                                                if (toolName.equals(compiler)) {
                                                    Node optionNode = toolChainChild.getFirstChild();
                                                    if (optionNode != null) {
                                                        while (optionNode.getNextSibling() != null) {
                                                            int optionNodeType = optionNode.getNodeType();
                                                            Element optionElement = null;
                                                            if (optionNodeType == Node.ELEMENT_NODE) {
                                                                optionElement = (Element) optionNode;
                                                            }
                                                            String valueTypeKey = "valueType";
                                                            if (optionElement != null) {
                                                                String valueTypeValue = optionElement
                                                                        .getAttribute(valueTypeKey);
                                                                if (valueTypeValue.equals("includePath")) {
                                                                    // As in getCDefines, the configuration is stored
                                                                    // only when an includePath option is found.
                                                                    confnode = current;
                                                                    Node valueNode = optionNode.getFirstChild();
                                                                    while (valueNode != null) {
                                                                        int valueNodeType = valueNode.getNodeType();
                                                                        Element currentElt = null;
                                                                        if (valueNodeType == Node.ELEMENT_NODE) {
                                                                            currentElt = (Element) valueNode;
                                                                        }
                                                                        String valueKey = "value";

                                                                        String value = null;
                                                                        if (currentElt != null) {
                                                                            value = currentElt.getAttribute(valueKey);
                                                                            // relative to the workspace folder, as System
                                                                            // Workbench include paths are read
                                                                            if (!fromsettings) {
                                                                                // Example with / as separator: ../../Inc becomes
                                                                                // Inc, while ../Inc and Inc are unchanged.
                                                                                // Pattern.quote keeps the dots literal. getCmsisPath
                                                                                // later joins such relative paths to the workspace
                                                                                // path.
                                                                                value = value.replaceFirst("^" + Pattern.quote(".." + Functions.getSeparator() + ".." + Functions.getSeparator()), "");
                                                                            }
                                                                            String path = null;
                                                                            // After stripping, the value goes through the same
                                                                            // semicolon and ampersand cuts as the assembler
                                                                            // includes.
                                                                            if (value.contains(";")) {
                                                                                path = value.substring(value.indexOf(";"));
                                                                            }
                                                                            if (path != null) {
                                                                                String slash = null;
                                                                                String buf = path.substring(1);
                                                                                if (buf.contains("&")) {
                                                                                    slash = buf.substring(buf.lastIndexOf("&"));
                                                                                }
                                                                                if (slash != null) {
                                                                                    buf = buf.substring(0,
                                                                                            buf.lastIndexOf("&"));
                                                                                }
                                                                                items.add(buf);
                                                                            } else {
                                                                                items.add(value);
                                                                            }
                                                                        }
                                                                        if (valueNode != null) {
                                                                            valueNode = valueNode.getNextSibling();
                                                                        }
                                                                        if (valueNode == null)
                                                                            break;
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                            optionNode = optionNode.getNextSibling();
                                                        }
                                                    }
                                                }
                                            }
                                            toolChainChild = toolChainChild.getNextSibling();
                                        }
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }
                            }
                            child = child.getNextSibling();
                        }

                        if (confnode != null) {
                            NodeList nList = ((Element) confnode).getElementsByTagName("builder");
                            Node builderNode = nList.item(0);
                            String conf = ((Element) builderNode).getAttribute("buildPath");
                            conf = conf.replace("${workspace_loc:/", "");
                            if (conf.contains("}/Debug")) {
                                conf = conf.replace("}/Debug", "");
                            } else if (conf.contains("/Debug}")) {
                                conf = conf.replace("/Debug}", "");
                            }
                            cIncludesByConfig.put(conf, items);
                        }

                    }
                    current = iterator.nextNode();
                }
                // Projects without a matching option get an empty map, which getCmsisPath turns
                // into an empty CMSIS map.
                cIncludesMap.put(projectName, cIncludesByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return cIncludesMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getLDefines() {
        return emptyByProject();
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getADefinesToRemove() {
        return emptyByProject();
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getCDefinesToRemove() {
        return emptyByProject();
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getAIncludesToRemove() {
        // Returns null rather than an emptyByProject result, unlike the defines queries around it.
        return null;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getCIncludesToRemove() {
        return null;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getLDefinesToRemove() throws IOException {
        return emptyByProject();
    }

    @Override
    public Map<String, Map<String, String>> getPreBuildCommands() throws IOException {
        return emptyByProject();
    }

    @Override
    public Map<String, Map<String, String>> getPostBuildCommands() throws IOException {
        return emptyByProject();
    }

    @Override
    public Map<String, Map<String, String>> getLinkerFromProjectFile() throws IOException{
        Map<String, Map<String, String>> linkerMap = new HashMap<>();
        try {
            // Uses the same builder lookup as getConfigs, so the configuration key here matches
            // the one getConfigs reports.
            String path2config = "/cproject/storageModule/cconfiguration/storageModule/configuration"
                    + "/folderInfo/toolChain/builder";
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName);
                // A project with no builder or script gets none, whatever the previous project had.
                String configName = "";
                String linkerPath = "";
                // Parsed with the inherited DocumentBuilder builder, not the Xerces DOMParser used
                // by the tree walks.
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);
                Map<String, String> linkerByConfig = null;
                NodeList configNodes = (NodeList) xPath.compile(path2config).evaluate(projDoc, XPathConstants.NODESET);
                if (configNodes != null && configNodes.getLength() > 0) {
                    Node configNode = configNodes.item(0);
                    configName = ((Element) configNode).getAttribute("buildPath");
                    configName = configName.replace("${workspace_loc:/", "");
                    if (configName.contains("}/Debug")) {
                        configName = configName.replace("}/Debug", "");
                    } else if (configName.contains("/Debug}")) {
                        configName = configName.replace("/Debug}", "");
                    }
                }

                String path2linker = "/cproject/storageModule/cconfiguration/storageModule/configuration"
                        + "/folderInfo/toolChain/tool/option[@name='Linker script']";
                // Each project reads the first "Linker script" option of its own file.
                NodeList nodeList = (NodeList) xPath.compile(path2linker).evaluate(projDoc, XPathConstants.NODESET);
                if (nodeList != null && nodeList.getLength() > 0) {
                    Node linkerNode = nodeList.item(0);
                    // The value is kept as written, including any ../ and backslashes;
                    // getMemoryRegions resolves it against the .cproject folder.
                    linkerPath = ((Element) linkerNode).getAttribute("value");
                }
                // A project without a derived configuration name is left out even if it names a
                // linker script. A configured project without a script maps to an empty string.
                if(!configName.equals("")){
                    linkerByConfig = new HashMap<>();
                    linkerByConfig.put(configName, linkerPath);
                    linkerMap.put(projectName, linkerByConfig);
                }
            }
        } catch (XPathExpressionException e) {
            // An error stops the loop; the projects read so far remain in the map.
            e.printStackTrace();
        } catch (SAXException ex) {
            Logger.getLogger(TrueStudioParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return linkerMap;
    }
    

    @Override
    public Map<String, Map<String, Map<String, String>>> getLinkOptions() throws IOException {
        return emptyByProject();
    }

    @Override
    public Map<String, Map<String, String>> getOutPutType() {
        // outputType and conf are declared outside the project loop. A file lacking a project or
        // configuration element therefore keeps the value from the file read before it.
        String outputType = null;
        String conf = null;
        Map<String, Map<String, String>> outputTypeMap = new HashMap<>();    
        DOMParser parser = new DOMParser();
        Document document;
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName);
                Map<String, String> outputTypeByConfig = new HashMap<>();
                InputStream in = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current = iterator.nextNode();
                while (current != null) {
                    String nodeName = current.getNodeName();
                    String nameKey = "name";
                    Element element = (Element) current;
                    // Each configuration element overwrites conf, so the last configuration in the
                    // file supplies the key, whatever its name.
                    switch (nodeName) {
                        case "configuration":
                            conf = element.getAttribute(nameKey);
                            break;
                        case "project":
                            String projectNameAttr = element.getAttribute(nameKey);
                            // Any project element whose name is not exactly Executable means
                            // Library. The last project element in the file decides.
                            if (projectNameAttr.equals("Executable"))
                                outputType = "Executable";
                            else
                                outputType = "Library";
                            break;
                    }
                    current = iterator.nextNode();
                }
                // One entry per project. For the first file, a missing configuration makes the key
                // null, which HashMap accepts.
                outputTypeByConfig.put(conf, outputType);
                outputTypeMap.put(projectName, outputTypeByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        return outputTypeMap;
    }

    @Override
    public Map<String, Map<String, String>> getOutputName() {
        Map<String, Map<String, String>> outNameMap = new HashMap<>();
        DOMParser parser = new DOMParser();
        Document document;
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName);
                Map<String, String> outNameByConfig = new HashMap<>();
                InputStream in = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current = iterator.nextNode();
                String nodeName;
                while (current != null) {
                    nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")) {
                        Element currentElement = (Element) current;
                        // Only the first Debug configuration that holds a builder is used; the
                        // break after storing leaves the walk.
                        if (currentElement.getAttribute("name").equals("Debug")
                                && currentElement.getElementsByTagName("builder").getLength() > 0) {
                            Node builderNode = currentElement.getElementsByTagName("builder").item(0);
                            String outputName = ((Element) builderNode).getAttribute("buildPath");
                            outputName = outputName.replace("${workspace_loc:/", "");
                            if (outputName.contains("}/Debug")) {
                                outputName = outputName.replace("}/Debug", "");
                            } else if (outputName.contains("/Debug}")) {
                                outputName = outputName.replace("/Debug}", "");
                            }
                            // The key is the fixed string ProjName, not the configuration name.
                            // The value is the derived name, for example Blinky for
                            // ${workspace_loc:/Blinky}/Debug.
                            outNameByConfig.put("ProjName", outputName);
                            break;
                        }
                    }
                    current = iterator.nextNode();
                }
                outNameMap.put(projectName, outNameByConfig);
            }

        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return outNameMap;
    }

    @Override
    public Map<String, Map<String, Map<String, String>>> getOutputDirectory() {
        Map<String, Map<String, Map<String, String>>> outDirMap = new HashMap<>();
        DOMParser parser = new DOMParser();
        Document document;
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : projectPathMap.keySet()) {
                 String projPath = projectPathMap.get(projectName); 
                 Map<String, Map<String, String>> outdirByConfig = new HashMap<>();
                 InputStream in = new FileInputStream(projPath);
                 Reader reader = new InputStreamReader(in, "UTF-8");
                 InputSource is = new InputSource(reader);
                 is.setEncoding("UTF-8");
                 parser.parse(is); 
                 document = (DocumentImpl) parser.getDocument();
                 Node root = document.getLastChild();
                 AllNodes allelements = new AllNodes();
                 NodeIteratorImpl iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root,
                         NodeFilter.SHOW_ELEMENT, allelements, true);
                 String buildPathKey;
                 Node current = iterator.nextNode();
                 String nodeName;
                 while (current != null) {
                     nodeName = current.getNodeName();
                     String nameKey = "name";
                     // Visits every Debug configuration. Within each one, only the first
                     // folderInfo is searched, and builders are looked for among the grandchildren
                     // of that folderInfo.
                     if (nodeName.equals("configuration") && ((Element) current).getAttribute(nameKey).equals("Debug")) {
                         Node child = current.getFirstChild();
                         while (child.getNextSibling() != null) {
                             String childName = child.getNodeName();
                             if (childName.equals("folderInfo")) {
                                 Node folderChild = child.getFirstChild();
                                 while (folderChild.getNextSibling() != null) {
                                     Node toolChainChild = folderChild.getFirstChild();
                                     while (toolChainChild != null) {
                                         if (toolChainChild.getNextSibling() != null) {
                                             String toolChainChildName = toolChainChild.getNodeName();
                                             if (toolChainChildName.equals("builder")) {
                                                 int toolChainChildNodeType = toolChainChild.getNodeType();
                                                 Element currentElement = null;
                                                 if (toolChainChildNodeType == Node.ELEMENT_NODE) {
                                                     currentElement = (Element) toolChainChild;
                                                 }

                                                 buildPathKey = "buildPath";
                                                 Map<String, String> out = new HashMap<>();
                                                 // The raw buildPath is stored, workspace_loc prefix
                                                 // and Debug suffix included, under Exe in a map
                                                 // keyed ProjName. A later builder replaces that map.
                                                 out.put("Exe", currentElement.getAttribute(buildPathKey));
                                                 outdirByConfig.put("ProjName", out);
                                             }
                                             toolChainChild = toolChainChild.getNextSibling();
                                         } else
                                             break;
                                     }
                                     folderChild = folderChild.getNextSibling();
                                 }
                                 break;
                             }
                             child = child.getNextSibling();
                         }

                     }
                     current = iterator.nextNode();
                 }
                 outDirMap.put(projectName, outdirByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return outDirMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getOutputConvertor() throws IOException {
        Map<String, Map<String, Vector<String>>> outputConvertorMap = new HashMap<>();
        DOMParser parser = new DOMParser();
        Document document;
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName); 
                Map<String, Vector<String>> outputConvertorByConfig = new HashMap<>();
                InputStream in = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                // This project's walk ends once a Debug configuration with a builder and a
                // configuration with a postbuildStep attribute have both been seen, in either
                // order.
                boolean foundConf = false;
                boolean foundOutputConvertor = false;
                String conf = "";
                Element currentElement;
                Node current = iterator.nextNode();
                String nodeName;
                Node builderNode;
                Vector<String> outputConvertor = new Vector<>();
                while (current != null) {
                    nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")){
                        if (((Element) current).getAttribute("name").equals("Debug")) {
                            currentElement = (Element) current;
                            if (currentElement.getAttribute("name").equals("Debug")
                                    && currentElement.getElementsByTagName("builder").getLength() > 0) {
                                builderNode = currentElement.getElementsByTagName("builder").item(0);
                                conf = getConfig(builderNode);
                                foundConf = true;
                            }
                        }
                        // Any configuration's postbuildStep counts, not just Debug. A later
                        // matching configuration adds more entries to the same list.
                        if (((Element) current).hasAttribute("postbuildStep")) {
                            foundOutputConvertor = true;
                            String postBuildStep = ((Element) current).getAttribute("postbuildStep");
                            // Worked example: with conf Blinky and a step containing -O ihex, the
                            // list becomes [Hex, Blinky.hex]. If this configuration comes before
                            // the Debug one, conf is still empty and the name is just .hex.
                            if(postBuildStep.contains("-O ihex")){
                                outputConvertor.add("Hex");
                                outputConvertor.add(conf + ".hex");
                            }
                            else if(postBuildStep.contains("-O binary")){
                                outputConvertor.add("Bin");
                                outputConvertor.add(conf + ".bin");
                            }
                        }
                            
                    }
                    // The list is stored under conf as it stands once both flags are set. It is
                    // empty if the step named neither output format.
                    if (foundConf & foundOutputConvertor) {
                        outputConvertorByConfig.put(conf, outputConvertor);
                        break;
                    }
                    current = iterator.nextNode();
                }
                outputConvertorMap.put(projectName, outputConvertorByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return outputConvertorMap;
    }

    /**
     * Reduces a builder's buildPath to the configuration name: ${workspace_loc:/Blinky}/Debug and
     * ${workspace_loc:/Blinky/Debug} both give Blinky. The other getters repeat these same steps
     * inline.
     */
    private String getConfig(Node builderNode){
        String conf = ((Element) builderNode).getAttribute("buildPath");
        conf = conf.replace("${workspace_loc:/", "");
        if (conf.contains("}/Debug")) {
            conf = conf.replace("}/Debug", "");
        } else if (conf.contains("/Debug}")) {
            conf = conf.replace("/Debug}", "");
        }
        return conf;
    }
    
    @Override
    public Vector<String> getWorkSpaceFiles() {
        return null;
    }

    /**
     * Rewrites the input file in place. Every element whose name attribute is Microcontroller gets
     * the fixed value in newValue, and the whole document is then serialized back to inputFile.
     */
    public void setDeviceType() {
        LSSerializer m_writer = null;
        DOMParser parser = new DOMParser();
        Document document;
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream in = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            // A file that could not be read is left as it is.
            e.printStackTrace();
            return;
        }
        document = (DocumentImpl) parser.getDocument();
        AllNodes allelements = new AllNodes();
        Node current;

        NodeIteratorImpl iterator = null;
        // The walk starts at the document element, so matching options anywhere in the file are
        // reached.
        Node elt1 = document.getDocumentElement();
        Document doc1 = document;
        try {
            // The serializer comes from the registry's core DOM implementation, cast to the
            // load-and-save interface. If any step fails, the exception is printed and m_writer
            // stays null.
            DOMImplementation domImple = DOMImplementationRegistry.newInstance().getDOMImplementation("core");
            m_writer = ((DOMImplementationLS) domImple).createLSSerializer();
            LSOutput output = ((DOMImplementationLS) domImple).createLSOutput();
            output.setEncoding("UTF-8");
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
            e.printStackTrace();
        }

        iterator = (NodeIteratorImpl) ((DocumentImpl) doc1).createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT,
                allelements, true);
        current = iterator.nextNode();
        while (current != null) {
            Element currentElt = (Element) current;
            String nameKey = "name";
            String nameValue = currentElt.getAttribute(nameKey);
            if (nameValue.equals("Microcontroller")) {
                Element microElement = (Element) current;
                String newValue = "stm32F4";
                String valueKey = "value";
                microElement.setAttribute(valueKey, newValue);
            }
            current = iterator.nextNode();
        }

        // writeToURI treats inputFile as the target URI and overwrites that file with the modified
        // document.
        m_writer.writeToURI(doc1, inputFile);
    }

    /**
     * Parses one .cproject with its own DocumentBuilder, which rejects DOCTYPE declarations, and
     * derives the first builder's configuration name as getConfigs does. On an XPath, setup or
     * parse error it logs the error and returns the empty string.
     */
    private String getConfig(String cprojectFile) throws FileNotFoundException, IOException {
        String configName = "";
        String path2config = "/cproject/storageModule/cconfiguration/storageModule/configuration"
                + "/folderInfo/toolChain/builder";
        try {
            // A missing file or a read error is not caught here and reaches the caller as the
            // declared exception.
            FileInputStream fileIS = new FileInputStream(new File(cprojectFile));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder;
            builder = builderFactory.newDocumentBuilder();
            Document cprojectDoc = builder.parse(fileIS);
            NodeList configNodes = (NodeList) xPath.compile(path2config).evaluate(cprojectDoc, XPathConstants.NODESET);
            if(configNodes != null && configNodes.getLength() > 0){
                Node configNode = configNodes.item(0);
                configName = ((Element)configNode).getAttribute("buildPath");
                configName = configName.replace("${workspace_loc:/", "");
                if (configName.contains("}/Debug")) {
                    configName  = configName.replace("}/Debug", ""); 
                } else if (configName.contains("/Debug}")) {
                    configName  = configName.replace("/Debug}", "");
                }
            }
        } catch (XPathExpressionException ex) {
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return configName;
    }
    
    /**
     * Builds a map from a key to a one-element list that holds a one-element list of excluded or
     * Notexcluded. The key joins a linked folder's parent, its converted location and the Debug
     * configuration name. Exclusions and the configuration come from the input .cproject; linked
     * resources come from the .project file beside it.
     */
    @Override
    public Map<String, Vector<Vector<String>>> getFiles() throws IOException {
        String projectfile = null;
        Vector<String> vect = new Vector<>();
        Vector<String> lst = new Vector<>();
        Vector<String> vect4 = new Vector<>();
        Vector<String> vect5 = new Vector<>();
        vect4.add("excluded");
        vect5.add("Notexcluded");
        Vector<Vector<String>> def = new Vector<>(); 
        Vector<Vector<String>> def2 = new Vector<>();
        Vector<Vector<String>> def3 = new Vector<>();
        def2.add(vect4);
        def3.add(vect5);
        Map<String, Vector<Vector<String>>> m1 = new HashMap<>();
        // getExtension must report .cproject for anything to be read. For any other input,
        // projectfile stays null and an empty map is returned.
        String ext = Functions.getExtension(inputFile);
        String exc = null;
        String config = null;
        DOMParser parser = new DOMParser();
        Document document;
        NodeIteratorImpl iterator;
        String excludingKey;
        String nameAttr;
        String name;
        Node current;
        Node namenode;
        Node locnode;
        String dir;
        String dirloc;
        String nodeName;
        String linkname;
        Node linknode;
        String excluded;
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream in = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root,
                NodeFilter.SHOW_ELEMENT, allelements, true);
        if (ext.equals(".cproject")) {
            projectfile = Functions.getParent(inputFile) + Functions.getSeparator() + ".project";
            current = iterator.nextNode();
            while (current != null) {
                name = current.getNodeName();
                switch (name) {
                    // Among entry elements, only the last one carrying an excluding attribute is
                    // kept in exc.
                    case "entry":
                        Element currentElement = null;
                        int nodeType = current.getNodeType();
                        if (nodeType == Node.ELEMENT_NODE) {
                            currentElement = (Element) current;
                        }
                        excludingKey = "excluding";
                        if (currentElement.hasAttribute(excludingKey)) {
                            exc = currentElement.getAttribute(excludingKey);
                        }
                        break;
                    // The configuration name comes from a Debug configuration with a builder,
                    // reduced as in getConfig. A later Debug configuration replaces it.
                    case "configuration":
                        currentElement = null;
                        nodeType = current.getNodeType();
                        if (nodeType == Node.ELEMENT_NODE) {
                            currentElement = (Element) current;
                        }
                        nameAttr = currentElement.getAttribute("name");
                        if (nameAttr.equals("Debug") && currentElement.getElementsByTagName("builder").getLength() > 0) {
                            Node builderNode = currentElement.getElementsByTagName("builder").item(0);
                            config = ((Element) builderNode).getAttribute("buildPath");
                            config = config.replace("${workspace_loc:/", "");
                            if (config.contains("}/Debug")) {
                                config  = config.replace("}/Debug", ""); 
                            } else if (config.contains("/Debug}")) {
                                config  = config.replace("/Debug}", "");
                            }
                        }
                        break;
                }
                current = iterator.nextNode();
            }
        } 
        String buf = exc;
        if (buf != null) {
            if (buf.contains("|")) {}
        }
        // exc is taken apart from its end. Each round adds the getFileName of getFileNameTS(exc)
        // to lst and moves exc to getParentTS(exc), stopping when that returns exc unchanged.
        while ((exc != null) && !(exc.isEmpty())) {
            String fileNameTs = Functions.getFileNameTS(exc);
            String parentTs = Functions.getParentTS(exc);
            lst.add(Functions.getFileName(fileNameTs));
            if (exc.equals(parentTs)) {
                // The empty string ends the loop through the isEmpty test.
                exc = new String();
            } else {
                exc = parentTs;
            }
        }
        // The .project file is parsed with the same parser, replacing the .cproject document it
        // held.
        if (projectfile != null) {
            String path = projectfile;
            String xmlFile = path;
            try {
                InputStream in = new FileInputStream(xmlFile);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            document = (DocumentImpl) parser.getDocument();
            Node root1 = document.getLastChild();
            AllNodes allelements1 = new AllNodes();
            iterator = (NodeIteratorImpl) ((DocumentImpl) document).createNodeIterator(root1,
                        NodeFilter.SHOW_ELEMENT, allelements1, true);
            current = iterator.nextNode();
            while (current != null) {
                excluded = "Notexcluded";
                nodeName = current.getNodeName();
                if (nodeName.equals("linkedResources")) {
                    linknode = current.getFirstChild();
                    // Each link is checked for a name child and then for a location among that
                    // name's following siblings. The first usable location ends the search for
                    // that link.
                    while (linknode != null) {
                        linkname = linknode.getNodeName();
                        if (linkname.equals("link")) {
                            namenode = linknode.getFirstChild();
                            while (namenode != null) {
                                String nameNodeName = namenode.getNodeName();
                                if (nameNodeName.equals("name")) {
                                    locnode = namenode.getNextSibling();
                                    while (locnode != null) {
                                        String locuri = locnode.getNodeName();
                                        if (locuri.equals("location")) {
                                            dirloc = locnode.getTextContent();
                                            // Virtual folders and empty locations produce no
                                            // entry.
                                            if (!dirloc.equals("virtual:/virtual") & !dirloc.equals("")) {
                                                dir = namenode.getTextContent();
                                                String folder = Functions.getFileName(dirloc);
                                                String ch = null;
                                                if (!dirloc.equals("")) {
                                                    // The key is the parent of the link name, the
                                                    // separator, the location after getTSFileLoc and
                                                    // changeFileStructure, then an underscore and the
                                                    // configuration name. With no Debug configuration
                                                    // found, the suffix is _null.
                                                    ch = Functions.getParent(dir) 
                                                            + Functions.getSeparator() 
                                                            + Functions
                                                                .changeFileStructure(
                                                                        Functions.getTSFileLoc(dirloc), '\\',
                                                                        Functions.getSeparator().charAt(0))
                                                            +  "_" + config;
                                                }
                                                // A link is excluded when the last component of its
                                                // location, as getFileName reports it, equals any
                                                // name collected in lst.
                                                for (int i = 0; i < lst.size(); i++) {
                                                    if (lst.elementAt(i).equals(folder)) {          
                                                        excluded = "excluded";
                                                    }
                                                } 
                                                vect.add(excluded);
                                                // vect and def are rebuilt after every link, so each
                                                // key gets its own one-element list.
                                                def.add(vect);
                                                // Skips a key that consists only of the
                                                // configuration suffix. A repeated key keeps the
                                                // later link's status.
                                                if ((ch != null) && !ch.equals("_" + config)) {
                                                    m1.put(ch, def);
                                                }
                                                break;
                                            }
                                        }
                                        locnode = locnode.getNextSibling();
                                    }
                                }
                                namenode = namenode.getNextSibling();
                            }
                        }
                        linknode = linknode.getNextSibling();
                        vect = new Vector<>();
                        def = new Vector<>();
                    }
                }
                current = iterator.nextNode();
            }
        }
        return m1;
    }

    @Override
    public String getHeapAndStack(String string) {
        // Returns null for any argument, so callers get no heap or stack text from this format.
        return null;
    }

    @Override
    public String getFlashloader(String config){
        return null;
    }
    
    @Override
    public String getDDFfile(String string2) {
        return null;
    }

}
