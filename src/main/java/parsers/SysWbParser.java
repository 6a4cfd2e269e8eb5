/*
 * Reads a set of project description files (an XML ".cproject" plus a sibling ".project" for each
 * project) found under the folder two levels above the input file. It turns their settings into
 * the per-project, per-configuration maps that the Parser base class exposes. The constructor
 * first discovers the projects through Functions.getTTSGroups and records them in projectPathMap,
 * which nearly every getter then iterates, so getProjects must run before the other lookups. Most
 * getters re-read each project file on every call, either with XPath over the inherited builder or
 * with a Xerces DOMParser and element iterator that mostly looks only at configurations named
 * "Debug". Some results are chained: getCIncludes runs getGroups to fill the language map,
 * getCmsisPath is derived from the include paths, and startup and linker files are located from
 * the CMSIS path plus the device names.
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.Group;
import project.IFile;
import project.IGroup;

import result.Result;

import devices.Families;

/**
 * The methods rely on inherited state that is not declared here: inputFile, the DocumentBuilder
 * builder and XPath evaluator xPath, the language and compiler maps, the fromsettings flag,
 * devicedb and result. Configuration keys throughout are built from a builder's buildPath
 * attribute by one of the two getConfig methods, not from a configuration's name attribute.
 */
public class SysWbParser extends Parser {

    /**
     * Holds one .cproject path per group found by setAllInputFiles, in the order
     * Functions.getTTSGroups returns the groups, with backslashes already turned into the platform
     * separator.
     */
    private Vector<String> allInputFiles = new Vector<>();
    /**
     * Maps each project name to its .cproject path. Only getProjects fills it, and the per-project
     * getters iterate its keys, so their output follows HashMap order rather than discovery order.
     * Two groups that yield the same project name keep only the path seen last.
     */
    private Map<String, String> projectPathMap = new HashMap<>();

    /**
     * The order of these calls matters. The field initializers above run only after super(...)
     * returns, so projectPathMap exists before getProjects fills it. getConfigs, getDeviceName and
     * getCpuCoreMap all iterate that map and would see nothing if called earlier. getCpuCoreMap
     * calls getDeviceName again, so every project file is parsed several times during
     * construction, and bootModeMap ends up null because getBootModeMap returns null here.
     */
    public SysWbParser(String inFile, Result res) throws IOException {
        super(inFile, res);
        this.workspacePath = this.getWorkspacePath();
        this.projects = this.getProjects();
        this.configs = this.getConfigs();
        this.configDeviceMap = this.getDeviceName();
        this.cpuCoreMap = this.getCpuCoreMap();
        this.bootModeMap = this.getBootModeMap();
        this.setAllInputFiles();
    }

    /**
     * Same setup sequence as the two-argument constructor; only the superclass call differs, so
     * the same ordering rules apply.
     */
    public SysWbParser(String inFile) throws IOException {
        super(inFile);
        this.workspacePath = this.getWorkspacePath();
        this.projects = this.getProjects();
        this.configs = this.getConfigs();
        this.configDeviceMap = this.getDeviceName();
        this.cpuCoreMap = this.getCpuCoreMap();
        this.bootModeMap = this.getBootModeMap();
        this.setAllInputFiles();
    }

    /**
     * Rebuilds the group list from inputFile itself rather than from workspacePath, but the
     * starting folder is the same two-levels-up folder that getWorkspacePath returns.
     */
    private void setAllInputFiles() throws IOException
    {
        String parentDir1Path = Functions.getParent(inputFile); //up to sysworkbench.xml
        String parentDir2Path = Functions.getParent(parentDir1Path); //up to main system
        // Each group folder yields one .cproject path through Functions.getCprojectFile; the
        // vector keeps the order getTTSGroups returns.
        Vector<String> groupsPaths = Functions.getTTSGroups(parentDir2Path);
        for (String groupPath : groupsPaths) {
            String projectFile = Functions.getCprojectFile(groupPath);
            // Stored paths may contain backslashes; converting them to the running platform's
            // separator lets later File and parent lookups split the path correctly.
            projectFile = Functions.changeFileStructure(projectFile, '\\', Functions.getSeparator().charAt(0));
            this.allInputFiles.add(projectFile);
        }
    }

    @Override
    public String getWorkspaceType() throws IOException {
        // A constant answer: this parser treats every input as a single-project workspace,
        // whatever projectPathMap holds.
        return "Single-project";
    }

    @Override
    public String getWorkspacePath() throws IOException {
        return Functions.getParent(Functions.getParent(inputFile));
    }

    @Override
    public String getTrustZone() throws IOException {
        return "0";
    }

    @Override
    public HashMap<String, HashMap<String, String>> getHALDriverPath() throws IOException {
        return getCmsisPath();
    }

    @Override
    public HashMap<String, HashMap<String, String>> getCmsisPath() throws IOException {
        // Finds, per project and configuration, the CMSIS folder from the C include paths.
        // cmsisinc is only read after being assigned in the same iteration, so its empty start
        // value never reaches the map.
        HashMap<String, HashMap<String, String>> cmsisPathMap = new HashMap<>();
        String cmsisinc = "";

        // getCIncludes calls getGroups first, so this line re-parses every .cproject and .project
        // file and refreshes the language map.
        Map<String, Map<String, Vector<String>>> includesMap = this.getCIncludes();
        if (!includesMap.isEmpty()) {

            for (String projectName : includesMap.keySet()) {
                HashMap<String, String> cmsisPathByConfig = new HashMap<>();
                for (String configName : includesMap.get(projectName).keySet()) {

                    Vector<String> includes = includesMap.get(projectName).get(configName);
                    for (int i = 0; i < includes.size(); i++) {
                        String strg = includes.elementAt(i);
                        // Only an include that mentions CMSIS and whose last component is exactly
                        // "Include" qualifies; other CMSIS paths are skipped.
                        if (strg.contains("CMSIS")) {
                            String vvv = Functions.getFileName(strg);
                            if (vvv.equals("Include")) {
                                // A device include sits four levels below the CMSIS root. Example:
                                // Drivers/CMSIS/Device/ST/F4/Include goes up to
                                // Drivers/CMSIS/Device/ST/F4, then Drivers/CMSIS/Device/ST,
                                // Drivers/CMSIS/Device and finally Drivers/CMSIS.
                                if (strg.contains("Device" + Functions.separator + "ST")) {
                                    cmsisinc = Functions.getParent(strg);
                                    cmsisinc = Functions.getParent(cmsisinc);
                                    cmsisinc = Functions.getParent(cmsisinc);
                                    cmsisinc = Functions.getParent(cmsisinc);
                                } else {
                                    // A core include such as Drivers/CMSIS/Include is one level
                                    // below, so a single getParent also gives Drivers/CMSIS. Both
                                    // branches therefore reach the same CMSIS root.
                                    cmsisinc = Functions.getParent(strg);
                                }
                                // A relative include path gets the workspace folder in front
                                // (Root + sep + Drivers/CMSIS); an absolute one is kept.
                                cmsisinc = Functions.isAbsolute(cmsisinc) ? cmsisinc : this.workspacePath + Functions.separator + cmsisinc;
                                cmsisPathByConfig.put(configName, cmsisinc);
                                // Only the first qualifying include of each configuration is used;
                                // a configuration with none gets no key in cmsisPathByConfig.
                                break;
                            }
                        }
                    }
                }
                // The project is added even when no configuration matched, so callers may find an
                // empty inner map rather than a missing key.
                cmsisPathMap.put(projectName, cmsisPathByConfig);
            }
        }
        return cmsisPathMap;
    }

    @Override
    public Vector<String> getProjects() throws IOException {

        // Builds the project list from the group folders under workspacePath, recording each name
        // and path in projectPathMap as a side effect that the other getters depend on.
        Vector<String> projects_ = new Vector<>();
        Vector<String> groupsPaths = Functions.getTTSGroups(workspacePath);
        for (String groupPath : groupsPaths) {
            String projectFile = Functions.getCprojectFile(groupPath);
            projectFile = Functions.changeFileStructure(projectFile, '\\', Functions.getSeparator().charAt(0));
            // The project name is whatever getConfig(String) extracts from the first builder's
            // buildPath. It is "" when the file has no builder or fails to parse, and a repeated
            // name appears twice in the vector but only once in projectPathMap.
            String projName = this.getConfig(projectFile);
            projects_.add(projName);
            this.projectPathMap.put(projName, projectFile);
        }
        return projects_;
    }

    @Override
    public Map<String, Map<String, String>> getLanguage() {
        // Returns the inherited map as it stands. getGroups writes an entry per project (and
        // getFiles may overwrite one), so the content depends on which of those ran before.
        return language;
    }

    @Override
    public Map<String, Map<String, String>> getCompiler() {
        // Returns the inherited compiler map unchanged; nothing in this class writes to it.
        return compiler;
    }

    @Override
    public Map<String, String> getSecure() {
        // Every project known to projectPathMap is marked non-secure with "0".
        Map<String, String> secureMap_ = new HashMap<>();
        for (String projectName : this.projectPathMap.keySet()) {
            secureMap_.put(projectName, "0");
        }
        return secureMap_;
    }

    @Override
    public Map<String, Vector<IGroup>> getGroups() {
        // Builds, per project, a tree of groups and files from the ".project" linked resources,
        // marking groups and files excluded by the ".cproject" source entries. It also decides the
        // project language and writes it into the shared language map, which getCDefines and
        // getCIncludes read later to pick the compiler tool name.
        Map<String, Vector<IGroup>> groupsMap = new HashMap<>();
        for (String projectName : this.projectPathMap.keySet()) {

            Map<String, String> languageByProject = new HashMap<>();
            // Each project starts as C; a single linked file with a .cpp extension switches it to
            // Cpp.
            languageByProject.put("LanguageName", "C");

            Vector<IGroup> groupsByConfig = new Vector<>();
            String projectPath = this.projectPathMap.get(projectName);

            try {
                FileInputStream fileIS = new FileInputStream(new File(projectPath));
                // Parsed with the inherited builder. A failure here skips the whole group scan,
                // yet the project still receives the C language entry and an empty group list
                // below.
                Document projDoc = builder.parse(fileIS);
                // This name is what gets added to excluded lists; it is the same string used as
                // the project's configuration key.
                String configName = this.getConfig(projectPath);
                try {
                    String path2excluding = "/cproject/storageModule/cconfiguration/storageModule/configuration/sourceEntries/entry";
                    // Each sourceEntries entry may carry an excluding attribute listing paths
                    // excluded from the build.
                    NodeList excludingNodes = (NodeList) xPath.compile(path2excluding).evaluate(projDoc, XPathConstants.NODESET);
                    Vector<String> existingExcluded_ = null;
                    Node excludingNode;
                    // Each later non-empty excluding attribute replaces the list built from an
                    // earlier one, so only the last such entry's paths are used.
                    for (int i = 0; i < excludingNodes.getLength(); i++) {
                        excludingNode = excludingNodes.item(i);
                        if (((Element) excludingNode).hasAttribute("excluding")) {
                            String excludingVal = ((Element) excludingNode).getAttribute("excluding");
                            if (!excludingVal.equals("")) {
                                // The list uses "|" as separator, which must be escaped in the
                                // regex; "Src/a.c|Drivers" gives [Src/a.c, Drivers].
                                String[] existingExcluded = excludingVal.split("\\|");
                                existingExcluded_ = new Vector<>(Arrays.asList(existingExcluded));
                            }
                        }
                    }

                    // The ".project" file is expected next to the ".cproject" file; a missing one
                    // ends up in the inner IOException handler.
                    String projectFile = Functions.getParent(projectPath) + Functions.separator + ".project";
                    fileIS = new FileInputStream(new File(projectFile));
                    Document xmlDocument_project = builder.parse(fileIS);
                    String path2group = "/projectDescription/linkedResources/link";
                    // Each link element describes one linked file or folder, with a name child
                    // giving its path inside the project tree.
                    NodeList linkNodes = (NodeList) xPath.compile(path2group).evaluate(xmlDocument_project, XPathConstants.NODESET);
                    
                    if ((linkNodes != null) & (linkNodes.getLength() > 0)) {
                        String groupID;
                        Node linkNode;
                        for (int i = 0; i < linkNodes.getLength(); i++) {
                            linkNode = linkNodes.item(i);
                            // Functions.getParent and getFileName split the link name into folder
                            // and last component; for Drivers/HAL/x.c that gives the group
                            // Drivers/HAL and the file x.c.
                            String fileName = ((Element) linkNode).getElementsByTagName("name").item(0).getTextContent();

                            groupID = Functions.getParent(fileName);
                            fileName = Functions.getFileName(fileName);

                            // Links at the top of the project (empty folder) and links under
                            // either of the two named tool folders are not turned into groups.
                            if (!groupID.contains("SW4STM32") & !groupID.contains("TrueSTUDIO") & !groupID.equals("")) {

                                String fileType = ((Element) linkNode).getElementsByTagName("type").item(0).getTextContent();

                                String fileLocation = "";

                                // locationURI is preferred over location; when neither exists
                                // fileLocation stays "" and the link is skipped below.
                                if (((Element) linkNode).getElementsByTagName("locationURI").item(0) != null) {
                                    fileLocation = ((Element) linkNode).getElementsByTagName("locationURI").item(0).getTextContent();
                                } else if (((Element) linkNode).getElementsByTagName("location").item(0) != null) {
                                    fileLocation = ((Element) linkNode).getElementsByTagName("location").item(0).getTextContent();
                                }
                                fileLocation = Functions.changeFileStructure(fileLocation, '\\', Functions.separator.charAt(0));

                                // Links with no location and links using the literal
                                // virtual:/virtual location (folders with no real target) add
                                // nothing.
                                if (!fileLocation.equals("") & !fileLocation.equals("virtual:/virtual")) {
                                    String extension = Functions.getExtension(fileLocation);
                                    if (extension.equals(".cpp")) {
                                        
                                        languageByProject.put("LanguageName", "Cpp");
                                        
                                    }

                                    // A PARENT-n-PROJECT_LOC prefix is rewritten into n-1
                                    // "..<sep>" steps. Example: PARENT-3-PROJECT_LOC/Drivers/x.c
                                    // gives p = 3, the prefix is removed to leave Drivers/x.c, p
                                    // drops to 2, and the loop prepends two steps, giving
                                    // ../../Drivers/x.c. Only the single character after PARENT-
                                    // is read, so n must be one digit.
                                    if (fileLocation.contains("PARENT-") & fileLocation.contains("-PROJECT_LOC")) {
                                        int p = Integer.parseInt(fileLocation.substring(7, 8));
                                        fileLocation = fileLocation.replace("PARENT-" + Integer.toString(p) + "-PROJECT_LOC" + "/", "");
                                        p--;
                                        for (; p > 0; p--) {
                                            fileLocation = ".." + Functions.separator + fileLocation;
                                        }
                                    }

                                    // The folder path is walked one component at a time with a
                                    // growing ID; for Drivers/HAL the loop visits Drivers, then
                                    // Drivers/HAL, creating any group that is not yet in the tree.
                                    String groupID_Elts[] = groupID.split("/");
                                    String groupID_ = "";
                                    IGroup groupObj = null;
                                    for (String groupName : groupID_Elts) {
                                        if (groupID_.equals("")) {
                                            groupID_ = groupName;
                                        } else {
                                            groupID_ = groupID_ + "/" + groupName;
                                        }
                                        // groupExist searches the whole tree, so a folder shared
                                        // by several links is reused. Because parents are visited
                                        // first in this loop, insertGroup always finds the parent
                                        // of a new subgroup.
                                        groupObj = this.groupExist(groupID_, groupsByConfig);
                                        if (groupObj == null) {
                                            groupObj = new Group();
                                            groupObj.setName(groupName);
                                            groupObj.setGroupID(groupID_);
                                            this.insertGroup(groupObj, groupsByConfig);
                                        }
                                        // A group is excluded only when an excluding entry equals
                                        // its full cumulative ID; the configuration is added once
                                        // even if the same path is listed twice.
                                        if (existingExcluded_ != null) {
                                            for (String excluded : existingExcluded_) {
                                                if (excluded.equals(groupID_)) {
                                                    if (groupObj.getExcludedConfigs() == null) {
                                                        groupObj.setExcludedConfigs(new Vector<>());
                                                    }
                                                    if (!groupObj.getExcludedConfigs().contains(configName)) {
                                                        groupObj.getExcludedConfigs().add(configName);
                                                    }
                                                }
                                            }
                                        }
                                        // Files are attached only to the deepest group of their
                                        // own folder, not to its ancestors.
                                        if (groupID_.equals(groupID)) {
                                            Vector<IFile> files = groupObj.getFiles();
                                            if (files == null) {
                                                files = new Vector<>();
                                                groupObj.setFiles(files);
                                            }
                                            IFile fileObj = null;
                                            // Files are matched by name within a group; a second
                                            // link with the same name keeps the first link's path
                                            // and type.
                                            for (IFile file : files) {
                                                if (file.getName().equals(fileName)) {
                                                    fileObj = file;
                                                    break;
                                                }
                                            }
                                            if (fileObj == null) {
                                                fileObj = new project.File();
                                                fileObj.setName(fileName);
                                                fileObj.setPath(fileLocation);
                                                fileObj.setType(fileType);
                                                files.add(fileObj);
                                            }
                                            // File exclusion keys join the group ID and file name
                                            // with Functions.separator, while group IDs themselves
                                            // use "/"; for group Drivers/HAL and x.c the key is
                                            // Drivers/HAL + separator + x.c.
                                            String fileNameInSW44STM32 = groupID_ + Functions.separator + fileName;
                                            if (existingExcluded_ != null) {
                                                for (String excluded : existingExcluded_) {
                                                    if (excluded.equals(fileNameInSW44STM32)) {
                                                        if (fileObj.getExcludedConfigs() == null) {
                                                            fileObj.setExcludedConfigs(new Vector<>());
                                                        }
                                                        if (!fileObj.getExcludedConfigs().contains(configName)) {
                                                            fileObj.getExcludedConfigs().add(configName);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (XPathExpressionException e) {
                    // Errors reading the ".project" file or evaluating XPath are only reported;
                    // the groups built so far are still stored for the project.
                    e.printStackTrace();
                } catch (IOException ex) {
                    Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
                } catch (SAXException ex) {
                    Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
                }
            } catch (IOException ex) {
                // Errors reading or parsing the ".cproject" file are logged and the project falls
                // through with its default language and an empty group list.
                Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SAXException ex) {
                Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Written on every path, so after this method each project in projectPathMap has a
            // language entry, which later compiler-name lookups rely on.
            this.language.put(projectName, languageByProject);
            groupsMap.put(projectName, groupsByConfig);
        }

        return groupsMap;
    }

    /**
     * Used to get appropriate Application/[ Build configuration ] used in log
     * tool messages
     *
     * @param cprojectFile
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    public String getConfig(String cprojectFile) throws FileNotFoundException, IOException {
        // Parses the file with a new DocumentBuilderFactory that rejects DOCTYPE declarations, so
        // such a file raises SAXException, is logged, and yields "". A missing file is not caught
        // and propagates as FileNotFoundException. Only the first builder element matched by the
        // XPath is used.
        String configName = "";

        String path2config = "/cproject/storageModule/cconfiguration/storageModule/configuration/folderInfo/toolChain/builder";
        try {
            FileInputStream fileIS = new FileInputStream(new File(cprojectFile));

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document xmlDocument_ = builder.parse(fileIS);

            NodeList configNodes = (NodeList) xPath.compile(path2config).evaluate(xmlDocument_, XPathConstants.NODESET);

            if ((configNodes != null) && (configNodes.getLength() > 0)) {
                Node configNode = configNodes.item(0);
                configName = ((Element) configNode).getAttribute("buildPath");
                // The workspace variable prefix and the Debug suffix are stripped. Example:
                // ${workspace_loc:/MyApp}/Debug and ${workspace_loc:/MyApp/Debug} both become
                // MyApp; any other suffix is left in place.
                configName = configName.replace("${workspace_loc:/", "");
                if (configName.contains("}/Debug")) {
                    configName = configName.replace("}/Debug", "");
                } else if (configName.contains("/Debug}")) {
                    configName = configName.replace("/Debug}", "");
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
     * Depth-first search of the group tree for an exact ID match; returns the first hit or null
     * when no group anywhere has that ID.
     */
    private IGroup groupExist(String groupID, Vector<IGroup> groups) {
        IGroup groupExist = null;
        for (IGroup grp : groups) {
            if (grp.getGroupID().equals(groupID)) {
                groupExist = grp;
                break;
            } else {
                // A match found inside a subtree is carried out through groupExist and ends the
                // loop at the check below, so later siblings are not searched.
                if (grp.getSubGroups() != null) {
                    groupExist = this.groupExist(groupID, grp.getSubGroups());
                }
            }
            if (groupExist != null) {
                break;
            }
        }
        return groupExist;
    }

    /**
     * A group whose name equals its ID (one path component) goes at the top level. Any other group
     * is placed under the group whose ID is its own ID minus the last component. If that parent is
     * not in the tree, nothing is added.
     */
    private void insertGroup(IGroup groupObj, Vector<IGroup> groups) {
        String groupName = groupObj.getName();
        String groupID = groupObj.getGroupID();
        if (groupName.equals(groupID)) {
            groups.add(groupObj);
        } else if (groups != null) {
            // Example: the ID Drivers/HAL/Src has the parent ID Drivers/HAL.
            String parentGrpID = groupID.substring(0, groupID.lastIndexOf("/"));
            for (IGroup grp : groups) {
                if (grp.getGroupID().equals(parentGrpID)) {
                    if (grp.getSubGroups() == null) {
                        Vector<IGroup> subGrps = new Vector<>();
                        grp.setSubGroups(subGrps);
                    }
                    grp.getSubGroups().add(groupObj);
                    // The return ends only this recursion level; outer levels keep looping. Since
                    // getGroups creates each ID once, no other group matches the same parent ID
                    // and the group is not inserted twice.
                    return;
                } else {
                    // Recursion into a group without subgroups passes null, which the groups !=
                    // null test above stops.
                    insertGroup(groupObj, grp.getSubGroups());
                }
            }
        }

    }

    @Override
    public Map<String, Map<String, Map<String, Vector<String>>>> getSourceEntries() {
        // Source entries are not read; each project gets a null value. The keys come from
        // getDeviceName, so every project file is parsed again, and a project missing from that
        // map is missing here too.
        Map<String, Map<String, Map<String, Vector<String>>>> srcEntriesMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            srcEntriesMap.put(projectName, null);
        }
        return srcEntriesMap;
    }

    @Override
    public Map<String, Vector<String>> getFilesToRemove() {
        // No files to remove are reported; callers receive null rather than an empty map.
        return null;
    }

    @Override
    public Map<String, Vector<String>> getSourceEntriesToRemove() throws IOException {
        // No source entries to remove are reported; callers receive null.
        return null;
    }

    /**
     * Get name of all configuration in a project
     *
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    @Override
    public Map<String, Vector<String>> getConfigs() throws FileNotFoundException, IOException {
        // Each project gets at most one configuration: the name getConfig(String) reads from the
        // same file that gave the project its name, so it normally equals the project name. A ""
        // result leaves the project with an empty vector.
        Map<String, Vector<String>> configsMap = new HashMap<>();
        for (String projectName : this.projectPathMap.keySet()) {
            String configName;
            Vector<String> configsByProject = new Vector<>();
            String projPath = this.projectPathMap.get(projectName);
            configName = this.getConfig(projPath);
            if (!configName.equals("")) {
                configsByProject.add(configName);
            }
            configsMap.put(projectName, configsByProject);
        }
        return configsMap;
    }

    /**
     * Returns a map containing projects name as keys. Each key has a map that
     * associates configs with device (MCU) names
     *
     * @return
     */
    @Override
    public Map<String, Map<String, String>> getDeviceName() {

        // For each project, reads the value of the toolChain option named "Mcu" inside the Debug
        // configuration and keys it by the configuration name derived from that configuration's
        // first builder.
        Map<String, Map<String, String>> deviceNameMap = new HashMap<>();
        // One parser is reused for all projects; each parse replaces the previously parsed
        // document, so the document must be used before the next project is parsed.
        DOMParser parser = new DOMParser();

        try {
            // DOCTYPE declarations are rejected, so a project file containing one fails with
            // SAXException.
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : this.projectPathMap.keySet()) {
                String projPath = this.projectPathMap.get(projectName);
                Map<String, String> deviceNameByConfig = new HashMap<>();
                InputStream inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);

                DocumentImpl document = (DocumentImpl) parser.getDocument();
                // The last top-level node is taken as the root; this is the root element unless a
                // comment or processing instruction follows it.
                Node root = document.getLastChild();

                AllNodes allelements = new AllNodes();
                // SHOW_ELEMENT means only element nodes are presented, further filtered by
                // AllNodes, so each current node can be cast to Element.
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

                    Node confnode = null;

                    String lst = null;

                    String nodeName = current.getNodeName();

                    if (nodeName.equals("configuration")) {
                        // Only configuration elements whose name attribute is exactly Debug are
                        // examined; other build configurations contribute nothing.
                        if (((Element) current).getAttribute("name").equals("Debug")) {
                            // The breaks below limit the search to the first folderInfo child and,
                            // inside it, the first toolChain child.
                            for (Node folderNode = current.getFirstChild(); folderNode.getNextSibling() != null; folderNode = folderNode.getNextSibling()) {
                                String folderName = folderNode.getNodeName();
                                if (folderName.equals("folderInfo")) {
                                    for (Node toolChainNode = folderNode.getFirstChild(); toolChainNode.getNextSibling() != null; toolChainNode = toolChainNode.getNextSibling()) {
                                        String toolChainName = toolChainNode.getNodeName();

                                        if (toolChainName.equals("toolChain")) {

                                            for (Node optionNode = toolChainNode.getFirstChild(); optionNode != null; optionNode = optionNode.getNextSibling()) {
                                                Element currentElement = null;
                                                if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentElement = (Element) optionNode;
                                                }
                                                String id = "name";

                                                if (currentElement != null) {
                                                    String attrName = currentElement.getAttribute(id);
                                                    // The first option element named Mcu supplies the
                                                    // device name; confnode is only set here, so a
                                                    // configuration without it gets no entry.
                                                    if (attrName.equals("Mcu")) {

                                                        confnode = current;
                                                        String val = "value";
                                                        String value = currentElement.getAttribute(val);
                                                        lst = value;

                                                        break;
                                                    }
                                                }

                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            if (confnode != null) {
                                // The key comes from the configuration's first builder descendant,
                                // using the same stripping as getConfig(String).
                                Node builderNode = ((Element) confnode).getElementsByTagName("builder").item(0);
                                String conf = this.getConfig(builderNode);

                                deviceNameByConfig.put(conf, lst);

                            }
                        }
                    }
                }
                deviceNameMap.put(projectName, deviceNameByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        return deviceNameMap;
    }

    @Override
    public Map<String, Map<String, String>> getCpuCoreMap() throws IOException {
        Map<String, Map<String, String>> cpuCoreMap_ = null;
        Map<String, Map<String, String>> mcuMap = this.getDeviceName();
        if ((mcuMap != null) && !mcuMap.isEmpty()) {
            cpuCoreMap_ = new HashMap<>();
            for (String projectName : mcuMap.keySet()) {
                Map<String, String> cpuCoreByConfig = new HashMap<>();
                String projPath = this.projectPathMap.get(projectName);
                // A missing file is not caught here and propagates as IOException, ending the
                // whole method.
                FileInputStream projFile = new FileInputStream(new File(projPath));
                try {
                    Document projDoc = builder.parse(projFile);

                    for (String configName : mcuMap.get(projectName).keySet()) {
                        // The derived configuration name is placed in the XPath as a configuration
                        // name attribute; with configName MyApp the query selects
                        // configuration[@name='MyApp'] and takes its Core option's
                        // listOptionValue.
                        String path2core = String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@name='%s']/folderInfo/toolChain/option[@name='Core']/listOptionValue", configName);
                        Node coreNode = ((NodeList) xPath.compile(path2core).evaluate(projDoc,
                                XPathConstants.NODESET)).item(0);
                        // Only the first matching node is used, and an empty value leaves the
                        // configuration without a key.
                        if (coreNode != null && !coreNode.getTextContent().isEmpty()) {
                            cpuCoreByConfig.put(configName, coreNode.getTextContent());
                        }
                    }
                    // The project is added only when parsing and all XPath queries succeeded; a
                    // logged failure leaves the project out.
                    cpuCoreMap_.put(projectName, cpuCoreByConfig);
                } catch (SAXException ex) {
                    Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
                } catch (XPathExpressionException ex) {
                    Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return cpuCoreMap_;
    }

    @Override
    public Map<String, Map<String, String>> getCpuClock() {

        Map<String, Map<String, String>> cpuClock = new HashMap<>();
        // Iterates the projects vector instead of projectPathMap; repeated names collapse into one
        // key, each with a null clock map.
        for (String proj : projects) {
            cpuClock.put(proj, null);
        }
        return cpuClock;

    }

    @Override
    public Map<String, Map<String, String>> getBootModeMap() throws IOException {
        // Boot mode is not read; the constructor therefore stores null in bootModeMap.
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getExePathMap() throws IOException {
        // No executable path is reported; callers receive null.
        return null;
    }

    /**
     * Used to extract memory regions defined in the linker file (if found).
     * RAM regions get access "xrw", the others "rx".
     *
     * @return
     */
    @Override
    public Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> getMemoryRegions() throws IOException {
        // Builds, per project and configuration, the memory regions of the linker script named in
        // the project file. Each region maps its name to [access, origin, length], where the
        // length is the decimal number written before K in the script.
        Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> memRegMap = new HashMap<>();
        // getLinkerFromProjectFile holds at most one configuration per project, the one its
        // getConfig call derived.
        Map<String, Map<String, String>> linkerFromProject = this.getLinkerFromProjectFile();
        for (String projectName : this.projectPathMap.keySet()) {
            String projPath = this.projectPathMap.get(projectName);

            LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegByConfig = new LinkedHashMap<>();
            if ((linkerFromProject != null) && !linkerFromProject.isEmpty()) {

                for (String configName : linkerFromProject.get(projectName).keySet()) {
                    LinkedHashMap<String, Vector<String>> mem_tmp = new LinkedHashMap<>();
                    String linkerFileName = linkerFromProject.get(projectName).get(configName);
                    // Backslashes become the platform separator and every "../" is removed,
                    // wherever it occurs, before the path is resolved against the project folder.
                    // Example: ../link/app.ld becomes link/app.ld, then projectDir + separator +
                    // link/app.ld.
                    linkerFileName = Functions.changeFileStructure(linkerFileName, '\\', Functions.separator.charAt(0));
                    linkerFileName = linkerFileName.replace("../", "");
                    String linkerFilePath = Functions.getParent(projPath) + Functions.separator + linkerFileName;

                    // A script that does not exist leaves the configuration with an empty region
                    // map, which is still stored below.
                    if (new File(linkerFilePath).isFile()) {
                        Scanner sc = null;
                        String line = null;
                        try {
                            InputStream ltfile = new FileInputStream(linkerFilePath);

                            sc = new Scanner(ltfile, "UTF-8");
                            while (sc.hasNextLine()) {
                                line = sc.nextLine();
                                // The MEMORY block is recognised only after a line containing
                                // either marker text. The next line must be exactly MEMORY and the
                                // one after exactly "{", with no surrounding spaces, or the scan
                                // moves on.
                                if (line.contains("Specify the memory areas") | line.contains("Memories definition")) {
                                    line = sc.nextLine();
                                    if (line.equals("MEMORY")) {
                                        line = sc.nextLine();
                                        if (line.equals("{")) {
                                            // Lines are read until one equals "}" exactly; that
                                            // closing line contains neither RAM nor FLASH, so it
                                            // is not parsed as a region.
                                            while (sc.hasNext() & !line.equals("}")) {
                                                line = sc.nextLine();
                                                if (line.contains("RAM") | line.contains("FLASH")) {
                                                    // Example: RAM (xrw) : ORIGIN = 0x20000000, LENGTH =
                                                    // 128K gives the name RAM (text before "(" trimmed),
                                                    // the origin 0x20000000 (from "0x" on) and the
                                                    // length text " LENGTH = 128K".
                                                    String memName = line.split(":")[0];
                                                    memName = memName.split("\\(")[0].trim();
                                                    String startSize = line.split(":")[1];
                                                    String start = startSize.split(",")[0];
                                                    start = start.substring(start.indexOf("0x"));
                                                    String size = startSize.split(",")[1];
                                                    size = size.replace("LENGTH = ", "");
                                                    // Removing "LENGTH = " and "K" and trimming turns "
                                                    // LENGTH = 128K" into 128. A length written in hex
                                                    // or with another unit fails Long.valueOf with a
                                                    // NumberFormatException, which is not caught here.
                                                    Long mem_Size = Long.valueOf(size.replace("K", "").trim());

                                                    String sizeHex = Long.toString(mem_Size);

                                                    Vector<String> memData = new Vector<>();
                                                    // Names containing RAM get xrw access; FLASH
                                                    // regions, and any other name that reached here, get
                                                    // rx.
                                                    if (memName.contains("RAM")) {
                                                        memData.add("xrw");
                                                    } else {
                                                        memData.add("rx");
                                                    }

                                                    memData.add(start);
                                                    memData.add(sizeHex);

                                                    // The LinkedHashMap keeps regions in file order; a
                                                    // repeated region name replaces the earlier value
                                                    // but keeps its original position.
                                                    mem_tmp.put(memName, memData);
                                                }
                                            }
                                            // Only the first MEMORY block in the script is read.
                                            break;
                                        }
                                    }
                                }
                            }
                            // Closing the scanner also closes the underlying file stream.
                            sc.close();
                        } catch (FileNotFoundException e2) {
                            e2.printStackTrace();
                        }
                    }
                    memRegByConfig.put(configName, mem_tmp);
                }
            }
            memRegMap.put(projectName, memRegByConfig);
        }
        return memRegMap;
    }

    @Override
    public Map<String, HashMap<String, Vector<String>>> getStartupFiles(String destToolchain) throws IOException {

        // Returns null when no device names were found, otherwise a map that only holds projects
        // for which at least one configuration produced startup files.
        Map<String, HashMap<String, Vector<String>>> startupFilesMap = null;

        Map<String, Map<String, String>> mcuMap = this.getDeviceName();
        if ((mcuMap != null) && !mcuMap.isEmpty()) {
            startupFilesMap = new HashMap<>();
            // The CMSIS lookup runs getCIncludes and getGroups, so all project files are parsed
            // again before any startup file is resolved.
            Map<String, HashMap<String, String>> cmsisPathMap = this.getCmsisPath();

            for (String projectName : mcuMap.keySet()) {
                HashMap<String, Vector<String>> startupFilesByConfig = new HashMap<>();
                for (String configName : mcuMap.get(projectName).keySet()) {
                    String deviceName = mcuMap.get(projectName).get(configName);
                    // A configuration without a CMSIS path gets no startup files.
                    HashMap<String, String> cmsisByConfig = cmsisPathMap.get(projectName);
                    String startupParentPath = (cmsisByConfig == null) ? null : cmsisByConfig.get(configName);
                    if (startupParentPath == null) {
                        continue;
                    }

                    try {
                        // The device database held in devicedb decides the startup file names for
                        // this device and target toolchain.
                        Vector<String> startupFiles = Families.getStartupFile(deviceName, destToolchain, this.devicedb);

                        if (startupFiles != null) {
                            Vector<String> startupFiles_fullPath = new Vector<>();

                            for (String strp : startupFiles) {
                                // Each name is joined onto the configuration's CMSIS folder, then
                                // both slash kinds become the platform separator, so mixed inputs
                                // like a/b\c end with one separator type.
                                strp = startupParentPath + Functions.getSeparator() + strp;
                                strp = Functions.changeFileStructure(strp, '/', Functions.getSeparator().charAt(0));
                                strp = Functions.changeFileStructure(strp, '\\', Functions.getSeparator().charAt(0));
                                startupFiles_fullPath.add(strp);
                            }
                            startupFilesByConfig.put(configName, startupFiles_fullPath);
                            // The project key is added only here, so a project whose
                            // configurations all lacked startup files has no entry at all.
                            startupFilesMap.put(projectName, startupFilesByConfig);
                        } else {
                            // A missing database entry is reported both on standard output and as
                            // a warning in the shared result; the configuration simply gets no
                            // key.
                            System.out.println("No startup file defined in database for device " + deviceName);
                            this.result.AddWarning("No startup file defined in database for device " + deviceName);
                        }
                    } catch (XPathExpressionException ex) {
                        // XPath failures from the database lookup are logged under the
                        // FromScratchParser logger name and the configuration is skipped.
                        Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        return startupFilesMap;
    }

    @Override
    public Map<String, HashMap<String, Vector<String>>> getLinkerFiles(String destToolchain) throws IOException {
        // Resolves linker files from the device database like getStartupFiles, with three
        // differences: the database comes from getDeviceDataBase, a missing entry is silent, and
        // every project receives a key even when its inner map is empty.
        Map<String, HashMap<String, Vector<String>>> linkerFilesMap = null;

        String db = this.getDeviceDataBase();

        Map<String, Map<String, String>> mcuMap = this.getDeviceName();
        if ((mcuMap != null) && !mcuMap.isEmpty()) {
            linkerFilesMap = new HashMap<>();
            Map<String, HashMap<String, String>> cmsisPathMap = this.getCmsisPath();
            for (String projectName : mcuMap.keySet()) {
                HashMap<String, Vector<String>> linkerFilesByConfig = new HashMap<>();
                for (String configName : mcuMap.get(projectName).keySet()) {
                    
                    String deviceName = mcuMap.get(projectName).get(configName);
                    HashMap<String, String> cmsisByConfig = cmsisPathMap.get(projectName);
                    String linkerParentPath = (cmsisByConfig == null) ? null : cmsisByConfig.get(configName);
                    if (linkerParentPath == null) {
                        continue;
                    }

                    try {
                        Vector<String> linkerFiles = Families.getLinkerFile(deviceName, destToolchain, db);
                        if (linkerFiles != null) {
                            Vector<String> linkerFiles_fullPath = new Vector<>();

                            for (String linker : linkerFiles) {
                                // The separator is appended as a char, then both slash kinds are
                                // normalised, exactly as for startup files.
                                linker = linkerParentPath + Functions.getSeparator().charAt(0) + linker;
                                linker = Functions.changeFileStructure(linker, '/', Functions.getSeparator().charAt(0));
                                linker = Functions.changeFileStructure(linker, '\\', Functions.getSeparator().charAt(0));
                                linkerFiles_fullPath.add(linker);
                            }
                            linkerFilesByConfig.put(configName, linkerFiles_fullPath);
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
        // Every configuration from getConfigs gets memory access value "1"; an IOException while
        // reading configurations is logged and the map built so far is returned.
        Map<String, Map<String, String>> memAccessMap = new HashMap<>();

        try {
            Map<String, Vector<String>> configs = this.getConfigs();
            for (String projectName : configs.keySet()) {
                Map<String, String> memAccessByConfig = new HashMap<>();
                for (String configName : configs.get(projectName)) {
                    memAccessByConfig.put(configName, "1");
                }
                memAccessMap.put(projectName, memAccessByConfig);
            }
        } catch (IOException ex) {
            Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
        }

        return memAccessMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getLinkAdditionalLibs() throws IOException {
        // Additional link libraries are not read; each project from getDeviceName maps to null.
        Map<String, Map<String, Vector<String>>> linkLibsMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            linkLibsMap.put(projectName, null);
        }
        return linkLibsMap;
    }

    @Override
    public Map<String, Map<String, String>> getTrustZoneLibName() throws IOException {
        // TrustZone library names are not read; each project from getDeviceName maps to null.
        Map<String, Map<String, String>> tzLibNameMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            tzLibNameMap.put(projectName, null);
        }
        return tzLibNameMap;
    }

    /**
     * Used to get Device Board name defined in project
     *
     * @return
     */
    @Override
    public Map<String, Map<String, String>> getDeviceBoard() throws IOException {
        // Works like getDeviceName but reads the Board option instead of Mcu. Here the builder
        // lookup runs whether or not the option was found, an entry is added only when a board
        // value exists, and each project stops after its first Debug configuration.
        Map<String, Map<String, String>> deviceBoardMap = new HashMap<>();
        DOMParser parser = new DOMParser();

        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : this.projectPathMap.keySet()) {
                String projPath = this.projectPathMap.get(projectName);
                Map<String, String> deviceBoardByConfig = new HashMap<>();
                InputStream inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    
                    String lst = null;
                    
                    String nodeName = current.getNodeName();
                    
                    if (nodeName.equals("configuration")) {
                        
                        Element currentElement = (Element) current;
                        if (currentElement.getAttribute("name").equals("Debug")) {
                            for (Node folderNode = current.getFirstChild(); folderNode.getNextSibling() != null; folderNode = folderNode.getNextSibling()) {
                                String folderName = folderNode.getNodeName();
                                if (folderName.equals("folderInfo")) {
                                    for (Node toolChainNode = folderNode.getFirstChild(); toolChainNode.getNextSibling() != null; toolChainNode = toolChainNode.getNextSibling()) {
                                        String toolChainName = toolChainNode.getNodeName();
                                        
                                        if (toolChainName.equals("toolChain")) {
                                            
                                            for (Node optionNode = toolChainNode.getFirstChild(); optionNode != null; optionNode = optionNode.getNextSibling()) {
                                                Element currentElt = null;
                                                if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentElt = (Element) optionNode;
                                                }
                                                
                                                if (currentElt != null) {
                                                    String attrName = currentElt.getAttribute("name");
                                                    if (attrName.equals("Board")) {

                                                        String val = "value";
                                                        String value = currentElt.getAttribute(val);
                                                        lst = value;
                                                    
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            // Checking the builder count first keeps item(0) from returning null
                            // for a configuration without a builder.
                            if (currentElement.getElementsByTagName("builder").getLength() > 0) {
                                Node builderNode = currentElement.getElementsByTagName("builder").item(0);
                                String conf = this.getConfig(builderNode);
                                if (lst != null) {
                                    deviceBoardByConfig.put(conf, lst);
                                }
                            }
                            // Ends the element scan of this project, so a second Debug
                            // configuration is never read.
                            break;
                        }
                    }
                }
                deviceBoardMap.put(projectName, deviceBoardByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return deviceBoardMap;
    }

    /**
     * Used to get HeapSize defined in project
     *
     * @return
     */
    @Override
    public Map<String, Map<String, String>> getHeapSize()
    {

        // Heap size is not read; each project from getDeviceName maps to null.
        Map<String, Map<String, String>> heapSizeMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            heapSizeMap.put(projectName, null);
        }
        return heapSizeMap;

    }

    /**
     * Used to get StackSize defined in project
     *
     * @return
     */
    @Override
    public Map<String, Map<String, String>> getStackSize() {
        // Stack size is not read; each project from getDeviceName maps to null.
        Map<String, Map<String, String>> stackSizeMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            stackSizeMap.put(projectName, null);
        }
        return stackSizeMap;

    }

    @Override
    public Map<String, Map<String, String>> getDebugProbe() {
        // No debug probe is read; each project from getDeviceName maps to null.
        Map<String, Map<String, String>> debugProbMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            debugProbMap.put(projectName, null);
        }
        return debugProbMap;
    }

    /**
     * Used to get Optimization level defined in project
     *
     * @return
     */
    @Override
    public Map<String, Map<String, String>> getOptimization() {

        // Reads the Optimization Level option of the tool named MCU GCC Compiler in the first
        // Debug configuration and stores it as a numeric string. Unlike getCDefines and
        // getCIncludes, the tool name does not switch for C++ projects, so a Cpp project whose
        // level lives only under the G++ tool gets no entry.
        Map<String, Map<String, String>> optimizationMap = new HashMap<>();
        DOMParser parser = new DOMParser();

        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : projectPathMap.keySet()) {
                String projPath = this.projectPathMap.get(projectName);
                Map<String, String> optimizationByConfig = new HashMap<>();
                // A project without the option has no level, whatever the previous project had.
                String opt1 = null;
                InputStream inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

                    String nodeName = current.getNodeName();

                    if (nodeName.equals("configuration")) {
                        if (((Element) current).getAttribute("name").equals("Debug")) {
                            // There is no break after the folderInfo or toolChain match here, so
                            // every folderInfo and toolChain child is searched, and a later
                            // matching option overwrites opt1.
                            for (Node folderNode = current.getFirstChild(); folderNode.getNextSibling() != null; folderNode = folderNode.getNextSibling()) {
                                String folderName = folderNode.getNodeName();
                                if (folderName.equals("folderInfo")) {
                                    for (Node toolChainNode = folderNode.getFirstChild(); toolChainNode.getNextSibling() != null; toolChainNode = toolChainNode.getNextSibling()) {
                                        String toolChainName = toolChainNode.getNodeName();

                                        if (toolChainName.equals("toolChain")) {

                                            for (Node toolNode = toolChainNode.getFirstChild(); toolNode.getNextSibling() != null; toolNode = toolNode.getNextSibling()) {
                                                Element currentElement = null;
                                                if (toolNode.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentElement = (Element) toolNode;
                                                }
                                                String id = "name";
                                                if (currentElement != null) {
                                                    String optionName = currentElement.getAttribute(id);
                                                    if (optionName.equals("MCU GCC Compiler")) {

                                                        Node optionNode = toolNode.getFirstChild();
                                                        if (optionNode != null) {
                                                            for (; optionNode.getNextSibling() != null; optionNode = optionNode.getNextSibling()) {
                                                                Element currentElement1 = null;
                                                                if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                    currentElement1 = (Element) optionNode;
                                                                }
                                                                String id1 = "name";

                                                                if (currentElement1 != null) {
                                                                    String val = "value";
                                                                    String attrName = currentElement1.getAttribute(id1);

                                                                    if (attrName.equals("Optimization Level")) {
                                                                        String value = currentElement1.getAttribute(val);
                                                                        // The switch below reads whatever keyword
                                                                        // Functions.getOpt returns for the raw attribute
                                                                        // value.
                                                                        opt1 = Functions.getOpt(value);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            Element element = null;
                            // The element iterator only presents elements, so the cast always
                            // happens and element is not null here.
                            if (current.getNodeType() == Node.ELEMENT_NODE) {
                                element = (Element) current;
                            }
                            Node builderNode = element.getElementsByTagName("builder").item(0);

                            String conf = this.getConfig(builderNode);
                            int opt;
                            // A project without a level read so far gets no entry.
                            if (opt1 == null) {
                                break;
                            }
                            // Keywords map to numbers: none 0, optimize 1, more 2, size 4, most 5,
                            // debug 6, and any other keyword 3. For example, a returned keyword of
                            // size is stored as "4".
                            switch (opt1) {
                                case "none":
                                    opt = 0;
                                    break;
                                case "optimize":
                                    opt = 1;
                                    break;
                                case "more":
                                    opt = 2;
                                    break;
                                case "size":
                                    opt = 4;
                                    break;
                                case "most":
                                    opt = 5;
                                    break;
                                case "debug":
                                    opt = 6;
                                    break;
                                default:
                                    opt = 3;
                                    break;
                            }
                            optimizationByConfig.put(conf, Integer.toString(opt));
                            // Only the first Debug configuration of each project is recorded.
                            break;
                        }
                    }
                }
                optimizationMap.put(projectName, optimizationByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return optimizationMap;
    }

    /**
     * Used to get A-Defines defined in project
     *
     * @return
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getADefines() {

        // Keys mirror the configurations found by getDeviceName, so a configuration without an Mcu
        // option gets no assembler-define entry either.
        Map<String, Map<String, Vector<String>>> aDefinesMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            // no assembler defines are read: an empty list for each configuration
            Map<String, Vector<String>> byConfig = new HashMap<>();
            for (String configName : deviceMap.get(projectName).keySet()) {
                byConfig.put(configName, new Vector<String>());
            }
            aDefinesMap.put(projectName, byConfig);
        }
        return aDefinesMap;

    }

    /**
     * Used to get C-Defines defined in project
     *
     * @return
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getCDefines() {

        // Collects, per Debug configuration, every value of the compiler option whose valueType is
        // definedSymbols. The compiler tool name depends on the language map, which this method
        // reads but does not fill.
        Map<String, Map<String, Vector<String>>> cDefinesMap = new HashMap<>();
        DOMParser parser = new DOMParser();

        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : this.projectPathMap.keySet()) {
                String projPath = this.projectPathMap.get(projectName);
                Map<String, Vector<String>> cDefinesByConfig = new HashMap<>();
                InputStream inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);

                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    
                    Node confnode = null;
                    // A fresh list per visited element; values from several matching tools in the
                    // same configuration accumulate in it before it is stored.
                    Vector<String> lst = new Vector<>();
                    
                    String nodeName = current.getNodeName();
                    
                    if (nodeName.equals("configuration")) {
                        if (((Element) current).getAttribute("name").equals("Debug")) {
                            for (Node folderNode = current.getFirstChild(); folderNode.getNextSibling() != null; folderNode = folderNode.getNextSibling()) {
                                String folderName = folderNode.getNodeName();
                                if (folderName.equals("folderInfo")) {
                                    for (Node toolChainNode = folderNode.getFirstChild(); toolChainNode.getNextSibling() != null; toolChainNode = toolChainNode.getNextSibling()) {
                                        String toolChainName = toolChainNode.getNodeName();

                                        if (toolChainName.equals("toolChain")) {

                                            for (Node toolNode = toolChainNode.getFirstChild(); toolNode.getNextSibling() != null; toolNode = toolNode.getNextSibling()) {
                                                Element currentElement = null;
                                                if (toolNode.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentElement = (Element) toolNode;
                                                }
                                                String id = "name";

                                                if (currentElement != null) {
                                                    String optionName = currentElement.getAttribute(id);
                                                    String compiler = "MCU GCC Compiler";
                                                    // If language has no entry for this project, the
                                                    // chained get throws NullPointerException, which the
                                                    // handler below does not catch; getGroups (run by
                                                    // getCIncludes) is what puts one entry per project.
                                                    if ("Cpp".equals(this.language.get(projectName).get("LanguageName"))) {
                                                        compiler = "MCU G++ Compiler";
                                                    }
                                                    if (optionName.equals(compiler)) {

                                                        Node optionNode = toolNode.getFirstChild();
                                                        if (optionNode != null) {
                                                            for (; optionNode.getNextSibling() != null; optionNode = optionNode.getNextSibling()) {
                                                                Element currentElement1 = null;
                                                                if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                    currentElement1 = (Element) optionNode;
                                                                }
                                                                String id1 = "valueType";

                                                                if (currentElement1 != null) {
                                                                    String attrName = currentElement1.getAttribute(id1);

                                                                    // All element children of the option (its
                                                                    // listOptionValue entries) contribute their value
                                                                    // attribute; a child value="DEBUG" adds DEBUG to the
                                                                    // list.
                                                                    if (attrName.equals("definedSymbols")) {
                                                                        confnode = current;
                                                                        for (Node valueNode = optionNode.getFirstChild(); valueNode != null; valueNode = valueNode.getNextSibling()) {
                                                                            Element currentElt = null;
                                                                            if (valueNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                                currentElt = (Element) valueNode;
                                                                            }
                                                                            if (currentElt != null) {
                                                                                String val = "value";
                                                                                String value = currentElt.getAttribute(val);
                                                                                lst.add(value);
                                                                            }
                                                                        }
                                                                        // Only the first definedSymbols option of each
                                                                        // matching tool is read.
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // A configuration with no such option gets no key at all, not an empty
                            // list.
                            if (confnode != null) {
                                Node builderNode = ((Element) confnode).getElementsByTagName("builder").item(0);

                                String conf = this.getConfig(builderNode);

                                cDefinesByConfig.put(conf, lst);
                            }
                        }
                    }
                }
                cDefinesMap.put(projectName, cDefinesByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return cDefinesMap;
    }

    /**
     * Used to get A-Includes defined in project (links to aasm include
     * folders)
     *
     * @return
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getAIncludes() {
        // Keys mirror the configurations found by getDeviceName; each gets an empty include list.
        Map<String, Map<String, Vector<String>>> aIncludesMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            // no assembler includes are read: an empty list for each configuration
            Map<String, Vector<String>> byConfig = new HashMap<>();
            for (String configName : deviceMap.get(projectName).keySet()) {
                byConfig.put(configName, new Vector<String>());
            }
            aIncludesMap.put(projectName, byConfig);
        }
        return aIncludesMap;
    }

    /**
     * Used to get C-Includes defined in project (links to C include folders)
     *
     * @return
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getCIncludes() throws IOException {
        //-------------fills the language map used below---------------------------
        this.getGroups();
        //-------------get Includes ---------------------------
        Map<String, Map<String, Vector<String>>> cIncludesMap = new HashMap<>();
        // Collects, per Debug configuration, every value of the compiler option whose valueType is
        // includePath, trimming each value as described below. The getGroups call above is needed
        // because the compiler name check reads this.language, and it also means every call
        // re-parses all project files.
        DOMParser parser = new DOMParser();

        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : this.projectPathMap.keySet()) {
                String projPath = this.projectPathMap.get(projectName);
                Map<String, Vector<String>> cIncludesByConfig = new HashMap<>();
                InputStream inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();

                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    // lst and confnode are reset for every visited element, so only the includes
                    // of the current Debug configuration are stored under its key.
                    Vector<String> lst = new Vector<>();
                    Node confnode = null;
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")) {
                        if (((Element) current).getAttribute("name").equals("Debug")) {
                            for (Node folderNode = current.getFirstChild(); folderNode.getNextSibling() != null; folderNode = folderNode.getNextSibling()) {
                                
                                String folderName = folderNode.getNodeName();
                                
                                if (folderName.equals("folderInfo")) {
                                    for (Node toolChainNode = folderNode.getFirstChild(); toolChainNode.getNextSibling() != null; toolChainNode = toolChainNode.getNextSibling()) {
                                        String toolChainName = toolChainNode.getNodeName();

                                        if (toolChainName.equals("toolChain")) {

                                            for (Node toolNode = toolChainNode.getFirstChild(); toolNode.getNextSibling() != null; toolNode = toolNode.getNextSibling()) {
                                                Element currentElement = null;
                                                if (toolNode.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentElement = (Element) toolNode;
                                                }
                                                String id = "name";

                                                if (currentElement != null) {
                                                    String optionName = currentElement.getAttribute(id);
                                                    String compiler = "MCU GCC Compiler";
                                                    if ("Cpp".equals(this.language.get(projectName).get("LanguageName"))) {
                                                        compiler = "MCU G++ Compiler";
                                                    }
                                                    if (optionName.equals(compiler)) {

                                                        Node optionNode = toolNode.getFirstChild();
                                                        if (optionNode != null) {
                                                            for (; optionNode.getNextSibling() != null; optionNode = optionNode.getNextSibling()) {
                                                                Element currentElement1 = null;
                                                                if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                    currentElement1 = (Element) optionNode;
                                                                }
                                                                String id1 = "valueType";

                                                                if (currentElement1 != null) {
                                                                    String attrName = currentElement1.getAttribute(id1);

                                                                    if (attrName.equals("includePath")) {
                                                                        confnode = current;
                                                                        for (Node valueNode = optionNode.getFirstChild(); valueNode != null; valueNode = valueNode.getNextSibling()) {
                                                                            Element currentElt = null;
                                                                            if (valueNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                                currentElt = (Element) valueNode;
                                                                            }
                                                                            if (currentElt != null) {
                                                                                String val = "value";
                                                                                String value = currentElt.getAttribute(val);
                                                                                String path = null;
                                                                                // A value containing ";" keeps only the part after
                                                                                // the first ";", and a trailing "&..." part is cut
                                                                                // at the last "&". Example: a;Drivers/Inc&b gives
                                                                                // ;Drivers/Inc&b, then Drivers/Inc&b, then
                                                                                // Drivers/Inc.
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
                                                                                        buf = buf.substring(0, buf.lastIndexOf("&"));
                                                                                    }
                                                                                    // Unless the paths come from settings, a leading
                                                                                    // "..<sep>..<sep>" is removed once. This turns a
                                                                                    // path relative to the project into one relative to
                                                                                    // the workspace, which is what getCmsisPath expects.
                                                                                    // Example: ../../Drivers/CMSIS/Include becomes
                                                                                    // Drivers/CMSIS/Include when the separator is /.
                                                                                    if (!this.fromsettings) {
                                                                                        String levelstoremove = ".." + Functions.getSeparator() + ".." + Functions.getSeparator();
                                                                                        buf = buf.replaceFirst("^" + Pattern.quote(levelstoremove), "");
                                                                                    }
                                                                                    lst.add(buf);
                                                                                } else {
                                                                                    
                                                                                    // A plain value with no ";" is stored whole, after
                                                                                    // the same leading ".." removal as the other branch.
                                                                                    if (!this.fromsettings) {
                                                                                        String levelstoremove = ".." + Functions.getSeparator() + ".." + Functions.getSeparator();
                                                                                        value = value.replaceFirst("^" + Pattern.quote(levelstoremove), "");
                                                                                    }
                                                                                    lst.add(value);//add single path
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A configuration without an includePath option gets no key;
                            // getCmsisPath then finds no include for it.
                            if (confnode != null) {
                                Node builderNode = ((Element) confnode).getElementsByTagName("builder").item(0);
                                String conf = this.getConfig(builderNode);
                                cIncludesByConfig.put(conf, lst);
                            }
                        }
                    }
                }
                cIncludesMap.put(projectName, cIncludesByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return cIncludesMap;
    }

    /**
     * Used to get L-Defines defined in project
     *
     * @return
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getLDefines() {
        // Linker defines are not read; each project from getDeviceName maps to null.
        Map<String, Map<String, Vector<String>>> lDefinesMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            lDefinesMap.put(projectName, null);
        }
        return lDefinesMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getADefinesToRemove()
    {
        // Nothing is ever marked for removal from the assembler defines; each project maps to
        // null.
        Map<String, Map<String, Vector<String>>> aDefinesMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            aDefinesMap.put(projectName, null);
        }
        return aDefinesMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getCDefinesToRemove() {
        // No C defines are marked for removal; each project maps to null.
        Map<String, Map<String, Vector<String>>> cDefines2RmMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            cDefines2RmMap.put(projectName, null);
        }
        return cDefines2RmMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getAIncludesToRemove() {
        // No assembler include paths are marked for removal; each project maps to null.
        Map<String, Map<String, Vector<String>>> aIncludes2RmMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            aIncludes2RmMap.put(projectName, null);
        }
        return aIncludes2RmMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getCIncludesToRemove() {
        // No C include paths are marked for removal; each project maps to null.
        Map<String, Map<String, Vector<String>>> cIncludes2RmMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            cIncludes2RmMap.put(projectName, null);
        }
        return cIncludes2RmMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getLDefinesToRemove() throws IOException {
        // No linker defines are marked for removal; each project maps to null.
        Map<String, Map<String, Vector<String>>> lDefines2RmMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            lDefines2RmMap.put(projectName, null);
        }
        return lDefines2RmMap;
    }

    @Override
    public Map<String, Map<String, String>> getPreBuildCommands() throws IOException {
        // No pre-build command is read; each project from getDeviceName maps to null.
        Map<String, Map<String, String>> preBuildCmdMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            preBuildCmdMap.put(projectName, null);
        }
        return preBuildCmdMap;
    }

    @Override
    public Map<String, Map<String, String>> getPostBuildCommands() throws IOException {
        // No post-build command is read; each project from getDeviceName maps to null.
        Map<String, Map<String, String>> postBuildCmdMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            postBuildCmdMap.put(projectName, null);
        }
        return postBuildCmdMap;
    }

    @Override
    public Map<String, Map<String, String>> getLinkerFromProjectFile() throws IOException
    {
        // Maps each project's configuration to the value of its Linker Script (-T) option, the raw
        // path that getMemoryRegions later resolves against the project folder.
        Map<String, Map<String, String>> linkerMap = new HashMap<>();
        String projPath, linkerPath = "";

        for (String projectName : this.projectPathMap.keySet()) {
            projPath = this.projectPathMap.get(projectName);
            Map<String, String> linkerByConfig = null;
            try {
                FileInputStream fileIS = new FileInputStream(new File(projPath));
                // A missing project file is not caught here and propagates as IOException, ending
                // the whole method.
                Document projDoc = builder.parse(fileIS);
                String configName = this.getConfig(projPath);

                // The query is not limited to the Debug configuration; the first matching option
                // anywhere in the file is used.
                String path2linker = "/cproject/storageModule/cconfiguration/storageModule/configuration/folderInfo/toolChain/tool/option[@name='Linker Script (-T)']";

                NodeList nodeList = (NodeList) xPath.compile(path2linker).evaluate(projDoc, XPathConstants.NODESET);

                if ((nodeList != null) && (nodeList.getLength() > 0)) {
                    Node linkerNode = nodeList.item(0);
                    linkerPath = ((Element) linkerNode).getAttribute("value");
                }

                // A project whose derived configuration name is "" is left out of the map
                // entirely.
                if (!configName.equals("")) {
                    if (linkerByConfig == null) {
                        linkerByConfig = new HashMap<>();
                    }
                    linkerByConfig.put(configName, linkerPath);
                    linkerMap.put(projectName, linkerByConfig);
                }
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            } catch (SAXException ex) {
                Logger.getLogger(SysWbParser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return linkerMap;
    }

    @Override
    public Map<String, Map<String, Map<String, String>>> getLinkOptions() throws IOException {
        // Link options are not read; each project from getDeviceName maps to null.
        Map<String, Map<String, Map<String, String>>> linkOptionsMap = new HashMap<>();
        Map<String, Map<String, String>> deviceMap = this.getDeviceName();
        for (String projectName : deviceMap.keySet()) {
            linkOptionsMap.put(projectName, null);
        }
        return linkOptionsMap;
    }

    /**
     * Used to get output type (binary library or exe ---> Library / Executable)
     * 
     * @return
     */
    @Override
    public Map<String, Map<String, String>> getOutPutType() {
        // Marks each project's configuration as Executable unless some configuration declares a
        // library artefact. conf is declared outside the project loop and is only reassigned when
        // a Debug configuration with a builder is found.
        Map<String, Map<String, String>> outputTypeMap = new HashMap<>();
        
        String defaultOutType = "Executable";
        String conf = "";
        DOMParser parser = new DOMParser();

        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : this.projectPathMap.keySet()) {
                String projPath = this.projectPathMap.get(projectName);
                Map<String, String> outputTypeByConfig = new HashMap<>();
                InputStream inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);

                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    
                    String nodeName = current.getNodeName();
                    
                    if (nodeName.equals("configuration")) {
                        if (((Element) current).getAttribute("name").equals("Debug")) {
                            
                            Element currentElement = (Element) current;
                            // The first Debug configuration that has a builder gives the key, and
                            // the scan stops there.
                            if (currentElement.getAttribute("name").equals("Debug") && (currentElement.getElementsByTagName("builder").getLength() > 0)) {
                                
                                Node builderNode = currentElement.getElementsByTagName("builder").item(0);
                                conf = this.getConfig(builderNode);
                                
                                break;
                            }
                        }
                    }
                }
                // The default is stored before the library scan so a project with no artefact type
                // still gets an entry.
                outputTypeByConfig.put(conf, defaultOutType);

                // A second iterator is needed because the first one was left part-way; this pass
                // looks at every configuration, not only Debug ones.
                NodeIteratorImpl iterator2 = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

                for (Node current = iterator2.nextNode(); current != null; current = iterator2.nextNode()) {
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")) {
                        Element currentElement = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement = (Element) current;
                        }
                        if ((currentElement != null) && currentElement.hasAttribute("buildArtefactType")) {
                            String outputval = currentElement.getAttribute("buildArtefactType");
                            // The first library found marks the project as a library and ends
                            // the scan of this project.
                            if (outputval.toUpperCase().contains("STATICLIB") || outputval.contains("SHAREDLIB")) {
                                // The STATICLIB test upper-cases the value first, so any letter
                                // case matches; the SHAREDLIB test compares the value as written.
                                outputTypeByConfig.put(conf, "Library");
                                outputTypeMap.put(projectName, outputTypeByConfig);
                                break;
                            }
                        }
                    }
                }
                outputTypeMap.put(projectName, outputTypeByConfig);
            }
            // The normal path returns here; the return after the handler only runs after a read or
            // parse failure, with the projects processed so far.
            return outputTypeMap;
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return outputTypeMap;
    } // getOutPutType

    /**
     * Used to get output file name defined in project
     *
     * @return
     */
    @Override
    public Map<String, Map<String, String>> getOutputName() {
        
        // For each Debug configuration that has a builder, the output name equals the
        // configuration name, for example MyApp maps to MyApp.
        Map<String, Map<String, String>> outputNameMap = new HashMap<>();
        
        String conf = "";
        DOMParser parser = new DOMParser();

        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : this.projectPathMap.keySet()) {
                String projPath = this.projectPathMap.get(projectName);
                Map<String, String> outputNameByConfig = new HashMap<>();
                InputStream inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);

                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    
                    String nodeName = current.getNodeName();
                    
                    if (nodeName.equals("configuration")) {
                        if (((Element) current).getAttribute("name").equals("Debug")) {
                            Element currentElement = (Element) current;
                            if (currentElement.getAttribute("name").equals("Debug") && (currentElement.getElementsByTagName("builder").getLength() > 0)) {
                                Node builderNode = currentElement.getElementsByTagName("builder").item(0);
                                conf = this.getConfig(builderNode);
                                
                                outputNameByConfig.put(conf, conf);
                            }
                        }
                    }
                }
                outputNameMap.put(projectName, outputNameByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return outputNameMap;
    } // getOutputName

    /**
     * Used to get output directory defined in project
     *
     * @return
     */
    @Override
    public Map<String, Map<String, Map<String, String>>> getOutputDirectory() {

        // Reads the buildPath of each builder under the first folderInfo of the Debug
        // configuration and stores it under the key Exe, keyed by the configuration name.
        Map<String, Map<String, Map<String, String>>> outDirMap = new HashMap<>();

        DOMParser parser = new DOMParser();

        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : this.projectPathMap.keySet()) {
                String projPath = this.projectPathMap.get(projectName);
                Map<String, Map<String, String>> outDirByConfig = new HashMap<>();
                InputStream inputStream = new FileInputStream(projPath);
                
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);

                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")) {
                        if (((Element) current).getAttribute("name").equals("Debug")) {
                            
                            for (Node folderNode = current.getFirstChild(); folderNode.getNextSibling() != null; folderNode = folderNode.getNextSibling()) {
                                String folderName = folderNode.getNodeName();
                                if (folderName.equals("folderInfo")) {
                                    for (Node toolChainNode = folderNode.getFirstChild(); toolChainNode.getNextSibling() != null; toolChainNode = toolChainNode.getNextSibling()) {
                                        // Every child of folderInfo is searched one level down for
                                        // a builder element, so a builder inside any of them adds
                                        // an entry.
                                        Node toolNode = toolChainNode.getFirstChild();
                                        if (toolNode != null) {
                                            for (; toolNode.getNextSibling() != null; toolNode = toolNode.getNextSibling()) {
                                                String builderName = toolNode.getNodeName();
                                                if (builderName.equals("builder")) {
                                                    Element currentElement = null;
                                                    // The placeholder ProjName would only remain if the
                                                    // node were not an element, which does not happen
                                                    // for a node named builder.
                                                    String configName = "ProjName";
                                                    if (toolNode.getNodeType() == Node.ELEMENT_NODE) {
                                                        currentElement = (Element) toolNode;
                                                        configName = this.getConfig(toolNode);
                                                    }
                                                    String id = "buildPath";
                                                    Map<String, String> out = new HashMap<>();
                                                    String outDir = currentElement.getAttribute(id);
                                                    // Unlike getConfig, all closing braces are removed
                                                    // and the Debug part is kept:
                                                    // ${workspace_loc:/MyApp}/Debug becomes MyApp/Debug.
                                                    outDir = outDir.replace("${workspace_loc:/", "");
                                                    outDir = outDir.replace("}", "");
                                                    out.put("Exe", outDir);
                                                    outDirByConfig.put(configName, out);
                                                }
                                            }
                                        }
                                    }
                                    // Only the first folderInfo of the configuration is searched.
                                    break;
                                }
                            }
                        }
                    }
                }
                outDirMap.put(projectName, outDirByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return outDirMap;
    } // getOutputDirectory

    /**
     * Used to get output file convertor defined in project
     *
     * @return
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getOutputConvertor() throws IOException {
        // Reports, per project, the output conversion found in a configuration's postbuildStep as
        // [kind, file name]. Both the configuration name and the conversion must be found before
        // the scan stops and stores them.
        Map<String, Map<String, Vector<String>>> ouputConvertorMap = new HashMap<>();
        DOMParser parser = new DOMParser();

        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (String projectName : this.projectPathMap.keySet()) {
                String projPath = this.projectPathMap.get(projectName);
                Map<String, Vector<String>> ouputConvertorByConfig = new HashMap<>();
                InputStream inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);

                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                
                boolean foundConf = false;
                boolean foundOutputConvertor = false;
                String conf = "";
                Vector<String> outputConvertor = new Vector<>();
                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    
                    String nodeName = current.getNodeName();
                    
                    if (nodeName.equals("configuration")) {
                        
                        if (((Element) current).getAttribute("name").equals("Debug")) {
                            Element currentElement = (Element) current;
                            if (currentElement.getAttribute("name").equals("Debug") && (currentElement.getElementsByTagName("builder").getLength() > 0)) {
                                
                                Node builderNode = currentElement.getElementsByTagName("builder").item(0);
                                // conf is only set by a Debug configuration, so a postbuildStep
                                // read before it builds the file name from an empty or stale
                                // prefix.
                                conf = this.getConfig(builderNode);
                                foundConf = true;
                            }
                        }
                        if (((Element) current).hasAttribute("postbuildStep")) {
                            // Any postbuildStep sets the flag, even one with neither option, in
                            // which case an empty vector is eventually stored.
                            foundOutputConvertor = true;
                            String postBuildStep = ((Element) current).getAttribute("postbuildStep");
                            // Example: with conf MyApp, a step containing -O ihex adds Hex and
                            // MyApp.hex, while one containing -O binary adds Bin and MyApp.bin.
                            if (postBuildStep.contains("-O ihex")) {
                                outputConvertor.add("Hex");
                                outputConvertor.add(conf + ".hex");
                            } else if (postBuildStep.contains("-O binary")) {
                                outputConvertor.add("Bin");
                                outputConvertor.add(conf + ".bin");
                            }
                        }
                    }
                    // Both conditions must hold; a project where either never occurs ends with an
                    // empty inner map.
                    if (foundConf & foundOutputConvertor) {
                        ouputConvertorByConfig.put(conf, outputConvertor);
                        break;
                    }
                }
                ouputConvertorMap.put(projectName, ouputConvertorByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return ouputConvertorMap;
    } // getOutputConvertor

    /**
     * Same stripping as getConfig(String), applied to an already parsed builder element. Example:
     * ${workspace_loc:/MyApp}/Debug gives MyApp. The node must be an Element, or the cast throws.
     */
    private String getConfig(Node builderNode) {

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
        // No workspace file list is reported; callers receive null.
        return null;
    }

    @Override
    public Map<String, Vector<Vector<String>>> getFiles() throws IOException {
        String dirc = inputFile;
        String projectfile = null;
        // vect and def describe the current link; they are replaced after every link because def
        // is stored in m1 by reference.
        Vector<String> vect = new Vector<>(), lst = new Vector<>(), vect4 = new Vector<>(), vect5 = new Vector<>();
        vect4.add("excluded");
        vect5.add("Notexcluded");
        Vector<Vector<String>> def = new Vector<>(), def2 = new Vector<>(), def3 = new Vector<>();
        def2.add(vect4);
        def3.add(vect5);
        Map<String, Vector<Vector<String>>> m1 = new HashMap<>();
        
        // Only a .cproject input runs both passes; for any other extension projectfile and exc
        // stay null and an empty map is returned.
        String ext = Functions.getExtension(inputFile);
        
        String exc = null;
        
        String config = null;
        
        DOMParser parser = new DOMParser();

        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // A read or parse failure is printed and the method continues with whatever document
            // the parser then holds.
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);

        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        if (ext.equals(".cproject")) {
            projectfile = Functions.getParent(inputFile) + Functions.getSeparator() + ".project";
            for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                String name = current.getNodeName();
                switch (name) {
                    // The excluding attribute of the last entry that has one wins, replacing any
                    // earlier value.
                    case "entry":
                        
                        Element currentElement = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement = (Element) current;
                        }
                        
                        String id = "excluding";
                        if (currentElement.hasAttribute(id)) {
                            exc = currentElement.getAttribute(id);
                        }
                        break;
                    case "configuration":
                        Element currentElement1 = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement1 = (Element) current;
                        }

                        String attrName = currentElement1.getAttribute("name");

                        // The first builder of each Debug configuration sets config, which becomes
                        // the suffix of every key.
                        if (attrName.equals("Debug")) {
                            if (currentElement1.getElementsByTagName("builder").getLength() > 0) {
                                Node builderNode = currentElement1.getElementsByTagName("builder").item(0);
                                config = this.getConfig(builderNode);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        String buf = exc;
        if ((buf != null) && buf.contains("|")) {
        }

        // Walks the excluded path upward: each step records the file name of
        // Functions.getFileNameTS(exc), then replaces exc with Functions.getParentTS(exc), until
        // getParentTS returns its input unchanged.
        while ((exc != null) && !exc.isEmpty()) {//get all folders affected

            String excFileName = Functions.getFileNameTS(exc);
            String excParent = Functions.getParentTS(exc);
            lst.add(Functions.getFileName(excFileName));
            if (exc.equals(excParent)) {
                exc = new String();
            } else {
                exc = excParent;
            }
        }
        // The ".project" file is parsed with the same parser, which replaces the .cproject
        // document.
        if (projectfile != null) {
            String path = projectfile;
            String xmlFile = path;
            try {
                InputStream inputStream = new FileInputStream(xmlFile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);

            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document1 = (DocumentImpl) parser.getDocument();
            Node root1 = document1.getLastChild();

            AllNodes allelements1 = new AllNodes();
            NodeIteratorImpl iterator1 = (NodeIteratorImpl) document1.createNodeIterator(root1, NodeFilter.SHOW_ELEMENT, allelements1, true);
            Node current;
            for (current = iterator1.nextNode(); current != null; current = iterator1.nextNode()) { // check which folders affected and which is not
                
                String excluded = "Notexcluded";
                String name = current.getNodeName();
                
                if (name.equals("linkedResources")) {
                    
                    // Only the direct children of linkedResources are visited, and only those
                    // named link are examined.
                    Node linknode = current.getFirstChild();
                    while (linknode != null) {
                        
                        String linkname = linknode.getNodeName();
                        
                        if (linkname.equals("link")) {
                            
                            for (Node namenode = linknode.getFirstChild(); namenode != null; namenode = namenode.getNextSibling()) {
                                String name2 = namenode.getNodeName();
                                
                                if (name2.equals("name")) {
                                    
                                    // The location is searched among the siblings after the name
                                    // element; the first locationURI or location with a PARENT-
                                    // value is used.
                                    for (Node locnode = namenode.getNextSibling(); locnode != null; locnode = locnode.getNextSibling()) {
                                        
                                        String locuri = locnode.getNodeName();
                                        
                                        if (locuri.equals("locationURI") || locuri.equals("location")) {
                                            
                                            String dirloc = locnode.getTextContent();
                                            
                                            // Linked startup files are never added to the map.
                                            if (!dirloc.contains("startup_stm32")) {
                                            
                                                String extension = Functions.getExtension(dirloc);
                                                // A .cpp link replaces the language map of the first
                                                // entry in the projects vector with one whose
                                                // LanguageName is Cpp.
                                                if (extension.equals(".cpp")) {
                                                
                                                    Map<String, String> languageByProject = new HashMap<>();
                                                    languageByProject.put("LanguageName", "Cpp");

                                                    this.language.put(this.projects.elementAt(0), languageByProject);
                                                }
                                                
                                                // Only a location with the PARENT- prefix followed
                                                // by one digit n is read: the input path then goes
                                                // up n-1 times before the remainder is appended.
                                                if (dirloc.startsWith("PARENT-")) {
                                                    // The folder part of the link name becomes the first
                                                    // part of the key.
                                                    String dir = Functions.getParent(namenode.getTextContent());

                                                    int p = Integer.parseInt(dirloc.substring(7, 8));
                                                    p--;
                                                    // loc is everything after the first path component,
                                                    // rebuilt with a leading "/";
                                                    // PARENT-2-PROJECT_LOC/Drivers/HAL gives
                                                    // /Drivers/HAL.
                                                    String[] parts = dirloc.split("/");
                                                    String loc = "";
                                                    for (int j = 1; j < parts.length; j++) {
                                                        loc = loc + "/" + parts[j];
                                                    }
                                                    // dirc is reset from inputFile for every link,
                                                    // because the loop below moves it upward.
                                                    dirc = inputFile;

                                                    for (int i = 0; i < p; i++) {
                                                        dirc = Functions.getParent(dirc);

                                                    }

                                                    // The last component of the location is what gets
                                                    // compared with the excluded names.
                                                    String folder = Functions.getFileName(dirloc);

                                                    String ch = null;
                                                    if (!loc.equals("")) {
                                                        ch = dirc + Functions.changeFileStructure(loc, '\\', Functions.getSeparator().charAt(0));
                                                    }

                                                    // Path.relativize treats the input file as a folder.
                                                    // Example: input /w/App/.cproject, link name
                                                    // Drivers/HAL and location
                                                    // PARENT-2-PROJECT_LOC/Drivers/HAL give p = 1 and
                                                    // dirc /w/App, so ch is /w/App/Drivers/HAL and
                                                    // relativizing gives ../Drivers/HAL.
                                                    Path inputPath = Paths.get(new File(inputFile).toURI());
                                                    Path chPath = Paths.get(new File(ch).toURI());
                                                    ch = inputPath.relativize(chPath).toString();
                                                    ch = Functions.changeFileStructure(ch, '\\', Functions.getSeparator().charAt(0));
                                                    
                                                    // Continuing the example with config MyApp, the key
                                                    // becomes Drivers\../Drivers/HAL_MyApp; the joining
                                                    // backslash is literal, whatever the platform
                                                    // separator.
                                                    ch = dir + "\\" + ch + '_' + config;

                                                    // The folder counts as excluded when its last name
                                                    // matches any name collected from the excluding
                                                    // attribute.
                                                    for (int i = 0; i < lst.size(); i++) { // check which folders affected
                                                        
                                                        if (lst.elementAt(i).equals(folder)) {
                                                            excluded = "excluded";
                                                        }
                                                    }

                                                    vect.add(excluded); // store excluded or not with dir to map m1
                                                    def.add(vect);

                                                    if ((ch != null) && !ch.equals("_" + config)) {
                                                        m1.put(ch, def);
                                                    }
                                                    // After the first PARENT- location is used, the
                                                    // search for further locations under this name
                                                    // element stops.
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                } //if name is name
                            }
                        }
                        // New vectors are created after every link so the next link cannot alter
                        // the list already stored in m1.
                        linknode = linknode.getNextSibling();
                        vect = new Vector<>();
                        def = new Vector<>();
                    }
                }
            }
        }
        // Keys combine the link folder, the relative location and the configuration name, so the
        // same folder linked twice maps to a single entry.
        return m1;
    }

    @Override
    public String getHeapAndStack(String srcFolder) throws IOException {
        // No heap and stack source is reported for any source folder; callers receive null.
        return null;
    }

    @Override
    public String getFlashloader(String srcFolder) {
        return null;
    }

    @Override
    public String getDDFfile(String destPath) {
        return null;
    }

}
