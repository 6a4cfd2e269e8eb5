/*
 * Parses .eww workspace and .ewp project XML files, plus the .icf linker files they name, and
 * answers each Parser query as nested maps keyed by project name and then by configuration name.
 * The constructor calls getProjects first, which fills projectPathMap; most per-project methods
 * then iterate that map and parse each .ewp again. They read the file either through the inherited
 * builder with XPath, or through a fresh Xerces DOMParser walked sibling by sibling. Values
 * computed in the constructor stay in inherited fields such as configs, cpuCoreMap and secureMap,
 * and later getters like getLinkerFiles and the build-command getters read them. The icf path map
 * is loaded once on first use and shared by the heap, stack and memory-region getters.
 */
package parsers;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.Group;
import project.IFile;
import project.IGroup;

import result.Result;

import devices.Families;

/**
 * parser IAR
 */
public class IARParser extends Parser {

    /**
     * Project name, then configuration name, to the IlinkIcfFile path exactly as written in the
     * .ewp. It stays null until setConfigIcfMap runs. getLinkerFromProjectFile, getHeapSize and
     * getStackSize load it on first use and reuse it after that, so edits to a project file made
     * after the first load are not seen.
     */
    private Map<String, Map<String, String>> configIcfMap = null;
    /**
     * Project name (the file name without .ewp) to the .ewp path, filled by getProjects. Most
     * per-project methods iterate this map; the build-command and link-option getters iterate
     * configs instead, whose keys came from it. A second project with the same name replaces the
     * first. Being a HashMap, it does not keep insertion order, so project order in results is not
     * fixed.
     */
    private Map<String, String> projectPathMap = new HashMap<>();

    /**
     * Fills the cached fields in a fixed order. getProjects must run first because it populates
     * projectPathMap, which getConfigs, getDeviceName, getCpuCoreMap and getSecure all iterate.
     * getBootModeMap returns null, so bootModeMap stays null and getLinkerFiles checks for that
     * before using it.
     */
    public IARParser(String inFile, Result res) throws IOException {
        super(inFile, res);
        projects = this.getProjects();
        configs = this.getConfigs();
        this.configDeviceMap = this.getDeviceName();
        this.cpuCoreMap = this.getCpuCoreMap();
        this.bootModeMap = this.getBootModeMap();
        secureMap = this.getSecure();
    }

    /**
     * Runs the same sequence as the constructor that also takes a Result; the order of the calls
     * matters here for the same reason.
     */
    public IARParser(String inFile) throws IOException {
        super(inFile);
        projects = this.getProjects();
        configs = this.getConfigs();
        this.configDeviceMap = this.getDeviceName();
        this.cpuCoreMap = this.getCpuCoreMap();
        this.bootModeMap = this.getBootModeMap();
        secureMap = this.getSecure();
    }

    /**
     * Creates a Xerces DOMParser with external general entities, external parameter entities and
     * external DTD loading switched off, so parsing a project file does not pull in other files
     * named by its DOCTYPE or entities. If setting a feature fails, the error is logged and the
     * parser is returned with the features applied so far. Each method that walks nodes creates
     * its own parser and reuses it across projects.
     */
    private static DOMParser newDOMParser() {
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return parser;
    }

    /**
     * Counts the /workspace/project/path entries in the inherited xmlDocument: zero or one entry
     * gives Single-project, two or more give Multi-project. An XPath failure is printed and also
     * yields Single-project.
     */
    @Override
    public String getWorkspaceType() {
        try {
            String path2ProjectName = "/workspace/project/path";
            NodeList nodeList = (NodeList) xPath.compile(path2ProjectName).evaluate(xmlDocument, XPathConstants.NODESET);
            if (nodeList.getLength() <= 1) {
                return "Single-project";
            }
            return "Multi-project";
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return "Single-project";
    }

    /**
     * Applies getParent twice to the input file and also stores the result in the inherited
     * workspacePath field. For /ws/proj/App.ewp this gives /ws.
     */
    @Override
    public String getWorkspacePath() throws IOException {
        workspacePath = Functions.getParent(Functions.getParent(inputFile));
        return workspacePath;
    }

    /**
     * Returns the TrustZone option state of the first project, in projectPathMap's iteration
     * order, whose General settings carry one; it parses .ewp files one by one until a match.
     * Projects without the option are skipped. If none has it, or XPath or SAX parsing fails, the
     * result is "0". getSecure uses this single value as a workspace-wide flag.
     */
    @Override
    public String getTrustZone() throws IOException {
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);
                String path2trustzone = "/project/configuration/settings[name='General']/data/option[name='TrustZone']/state";
                NodeList nodeList = (NodeList) xPath.compile(path2trustzone).evaluate(projDoc, XPathConstants.NODESET);
                // Only the first matching state is read, even when the project has several
                // configurations, each with its own TrustZone value.
                Node trustzoneNode = nodeList.item(0);
                if (trustzoneNode != null) {
                    return trustzoneNode.getTextContent();
                }
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "0";
    }

    /**
     * Returns the map getCmsisPath builds, so the HAL driver path per configuration is the same
     * CMSIS root directory.
     */
    @Override
    public HashMap<String, HashMap<String, String>> getHALDriverPath() throws IOException {
        return this.getCmsisPath();
    }

    /**
     * Derives a CMSIS root directory per project and configuration from the C include paths. The
     * first include that contains CMSIS and whose last directory is Include decides.
     * Configurations without such an include get no entry, and a project with none gets an empty
     * inner map. getStartupFiles and getLinkerFiles join their file names to this root.
     */
    @Override
    public HashMap<String, HashMap<String, String>> getCmsisPath() throws IOException {
        HashMap<String, HashMap<String, String>> cmsisPathMap = new HashMap<>();
        String cmsisinc = "";
        // getCIncludes parses every project file again, so this call costs one parse per project.
        Map<String, Map<String, Vector<String>>> includesMap = getCIncludes();
        if (!includesMap.isEmpty()) {
            for (String projectName : includesMap.keySet()) {
                HashMap<String, String> cmsisPathByConfig = new HashMap<>();
                for (String configName : includesMap.get(projectName).keySet()) {
                    Vector<String> includes = includesMap.get(projectName).get(configName);
                    for (int i = 0; i < includes.size(); i++) {
                        String strg = includes.elementAt(i);
                        if (strg.contains("CMSIS")) {
                            String vvv = Functions.getFileName(strg);
                            if (vvv.equals("Include")) {
                                // Worked example: Drivers/CMSIS/Device/ST/Family/Include climbs
                                // four levels to Drivers/CMSIS, while Drivers/CMSIS/Include climbs
                                // one level, also to Drivers/CMSIS. Both include layouts therefore
                                // end at the same root.
                                if (strg.contains("Device" + Functions.separator + "ST")) {
                                    cmsisinc = Functions.getParent(strg);
                                    cmsisinc = Functions.getParent(cmsisinc);
                                    cmsisinc = Functions.getParent(cmsisinc);
                                    cmsisinc = Functions.getParent(cmsisinc);
                                } else {
                                    cmsisinc = Functions.getParent(strg);
                                }
                                // A relative include is resolved against the directory of the
                                // input file; an absolute one is kept.
                                cmsisinc = Functions.isAbsolute(cmsisinc) ? cmsisinc : Functions.getParent(inputFile) + Functions.separator + cmsisinc;
                                cmsisPathByConfig.put(configName, cmsisinc);
                                // Stops at the first qualifying include, so include order in the
                                // .ewp decides which one wins when several qualify.
                                break;
                            }
                        }
                    }
                }
                cmsisPathMap.put(projectName, cmsisPathByConfig);
            }
        }
        return cmsisPathMap;
    }

    /**
     * For an .eww input, each /workspace/project/path yields one project: the file name without
     * .ewp is the name, and the .ewp is expected in the workspace file's own directory. Example:
     * App.ewp listed in a workspace under /ws yields App mapped to /ws/App.ewp. Any other input is
     * treated as a single .ewp. Besides returning the names, it fills projectPathMap, which the
     * constructor relies on before its other calls.
     */
    @Override
    public Vector<String> getProjects() throws IOException {
        Vector<String> projects_ = new Vector<>();
        if (Functions.getExtension(inputFile).equals(".eww")) {
            try {
                String path2ProjectName = "/workspace/project/path";
                NodeList nodeList = (NodeList) xPath.compile(path2ProjectName).evaluate(xmlDocument, XPathConstants.NODESET);
                for (int i = 0; i < nodeList.getLength(); i++) {
                    String projectPath = nodeList.item(i).getTextContent();
                    // Only the file name of the workspace path is kept, so any directory part
                    // written in the workspace is dropped.
                    projectPath = Functions.getFileName(projectPath);
                    // String.replace removes every occurrence of .ewp in the name, not only the
                    // trailing one.
                    String projectName = projectPath.replace(".ewp", "");
                    projectPath = Functions.getParent(inputFile) + Functions.separator + projectPath;
                    projects_.add(projectName);
                    projectPathMap.put(projectName, projectPath);
                }
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
        } else {
            String projectName = Functions.getFileName(inputFile).replace(".ewp", "");
            projects_.add(projectName);
            projectPathMap.put(projectName, inputFile);
        }
        return projects_;
    }

    /**
     * Returns the inherited language map. getGroups and getFiles fill it, so one of them must run
     * before a project can show up as Cpp.
     */
    @Override
    public Map<String, Map<String, String>> getLanguage() {
        return this.language;
    }

    /**
     * Returns the inherited compiler map; this class never writes to it.
     */
    @Override
    public Map<String, Map<String, String>> getCompiler() {
        return this.compiler;
    }

    /**
     * Maps each project that has a TrustZoneModes state to a secure flag. The TrustZone value
     * comes from getTrustZone once, for all projects. When it is "1", state "0" becomes "1", "1"
     * becomes "0" and other text passes through; when it is anything else the flag is "0".
     * Projects without the option get no entry. Errors are logged and the map built so far is
     * returned.
     */
    @Override
    public Map<String, String> getSecure() {
        Map<String, String> secureMap = new HashMap<>();
        try {
            String trustZone = this.getTrustZone();
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);
                String path2secure = "/project/configuration/settings[name='General']/data/option[name='TrustZoneModes']/state";
                NodeList nodeList = (NodeList) xPath.compile(path2secure).evaluate(projDoc, XPathConstants.NODESET);
                Node secureNode = nodeList.item(0);
                if (secureNode != null) {
                    String secureVal = "0";
                    // Example: TrustZone 1 with TrustZoneModes 0 gives secure "1"; getLinkerFiles
                    // then sets the Families secure flag and getTrustZoneLibName reads the import
                    // library name for that project.
                    if (trustZone.equals("1")) {
                        secureVal = secureNode.getTextContent();
                        if (secureVal.equals("0")) {
                            secureVal = "1";
                        } else if (secureVal.equals("1")) {
                            secureVal = "0";
                        }
                    }
                    secureMap.put(projectName, secureVal);
                }
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return secureMap;
    }

    /**
     * Builds each project's group tree from nested /project/group elements, one nesting depth per
     * outer pass, so a parent group is always inserted before its children. Each group gets its
     * files, with normalized paths, type codes and excluded configurations, and its own excluded
     * configurations. Then each library from getLinkAdditionalLibs becomes a one-file group. It
     * also records per project, in the inherited language map, whether a .cpp file appears.
     */
    @Override
    public Map<String, Vector<IGroup>> getGroups() {
        Map<String, Vector<IGroup>> groupsMap = new HashMap<>();
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();
                // Starts as C and switches to Cpp when a group file has a .cpp extension; the map
                // is stored for the project after each group is processed.
                Map<String, String> languageByProject = new HashMap<>();
                languageByProject.put("LanguageName", "C");
                String projPath = projectPathMap.get(projectName);
                Vector<IGroup> groups = new Vector<>();
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);
                String path2group = "/project/group";
                NodeList groupNodes = (NodeList) xPath.compile(path2group).evaluate(projDoc, XPathConstants.NODESET);
                // Each pass selects all groups at the current depth; the XPath gains one /group
                // per pass until a depth has no groups.
                while (groupNodes.getLength() > 0) {
                    for (int i = 0; i < groupNodes.getLength(); i++) {
                        Node groupNode = groupNodes.item(i);
                        Group groupObj = new Group();
                        Node groupNameNode = ((Element) groupNode).getElementsByTagName("name").item(0);
                        String groupName = groupNameNode.getTextContent();
                        // Only backslashes in the group's own name are converted; ancestor names
                        // prepended below keep their original text.
                        groupName = Functions.changeFileStructure(groupName, '\\', Functions.separator.charAt(0));
                        String path2SubGroup = path2group + "[name='" + groupName + "']";
                        groupObj.setName(groupName);
                        String groupID = groupName;
                        // Ancestors are visited nearest first. For group C in B in A, the ID
                        // becomes A/B/C, and path2SubGroup goes from
                        // /project/group/group/group[name='C'] to
                        // /project/group/group[name='B']/group[name='C'] and then to
                        // /project/group[name='A']/group[name='B']/group[name='C']. Applying the
                        // nearest parent first is what makes each replacement pin the last unnamed
                        // group step.
                        Node groupParent = groupNode.getParentNode();
                        while (groupParent != null) {
                            if (groupParent.getNodeName().equals("group")) {
                                String parentName = ((Element) groupParent).getElementsByTagName("name").item(0).getTextContent();
                                groupID = parentName + "/" + groupID;
                                path2SubGroup = path2SubGroup.replaceAll("group\\/group\\[", "group[name='" + parentName + "']/group[");
                            }
                            groupParent = groupParent.getParentNode();
                        }
                        groupObj.setGroupID(groupID);
                        //Search files in each group
                        String path2groupfile = path2SubGroup + "/file";
                        NodeList groupFileNodes = (NodeList) xPath.compile(path2groupfile).evaluate(projDoc, XPathConstants.NODESET);
                        if (groupFileNodes.getLength() > 0) {
                            groupObj.setFiles(new Vector<>());
                            for (int j = 0; j < groupFileNodes.getLength(); j++) {
                                Node groupFileNode = groupFileNodes.item(j);
                                project.File fileObj = new project.File();
                                Node groupFileNameNode = ((Element) groupFileNode).getElementsByTagName("name").item(0);
                                if (groupFileNameNode != null) {
                                    String groupFilePath = groupFileNameNode.getTextContent();
                                    //skip portasm.s and startup files
                                    if (!Functions.getFileName(groupFilePath).equals("portasm.s")
                                            & !Functions.getFileName(groupFilePath).contains("startup_")) {
                                        // Example with / as the separator:
                                        // $PROJ_DIR$\..\Src\main.c becomes ../Src/main.c. Both
                                        // slash kinds turn into the separator, a doubled //
                                        // collapses to one, and a leading $PROJ_DIR$ plus
                                        // separator is dropped.
                                        String groupFilePath_transform = Functions.changeFileStructure(groupFilePath, '\\', Functions.separator.charAt(0));
                                        groupFilePath_transform = Functions.changeFileStructure(groupFilePath_transform, '/', Functions.separator.charAt(0));
                                        groupFilePath_transform = groupFilePath_transform.replaceAll("\\/\\/", "\\/");
                                        groupFilePath_transform = groupFilePath_transform.replace("$PROJ_DIR$" + Functions.separator, "");
                                        String extension = Functions.getExtension(groupFilePath_transform);
                                        if (extension.equals(".cpp")) {
                                            languageByProject.put("LanguageName", "Cpp");
                                        }
                                        // The type codes are fixed strings: .c and .cpp get 1,
                                        // .lib and .a get 4, .txt gets 5, and any other extension
                                        // leaves the type unset.
                                        switch (extension) {
                                        case ".cpp":
                                        case ".c":
                                            fileObj.setType("1");
                                            break;
                                        case ".lib":
                                        case ".a":
                                            fileObj.setType("4");
                                            break;
                                        case ".txt":
                                            fileObj.setType("5");
                                            break;
                                        default:
                                            break;
                                        }
                                        fileObj.setPath(groupFilePath_transform);
                                        // The name is taken from the path as written in the
                                        // project file, before normalization.
                                        fileObj.setName(Functions.getFileName(groupFilePath));
                                        //Get excluded configurations for files
                                        String path2excludedCfg_f = path2groupfile + "[name='" + groupFilePath + "']/excluded/configuration";
                                        NodeList excludedCfgNodes_f = (NodeList) xPath.compile(path2excludedCfg_f).evaluate(projDoc, XPathConstants.NODESET);
                                        if (excludedCfgNodes_f.getLength() > 0) {
                                            fileObj.setExcludedConfigs(new Vector<>());
                                            for (int k = 0; k < excludedCfgNodes_f.getLength(); k++) {
                                                fileObj.getExcludedConfigs().add(excludedCfgNodes_f.item(k).getTextContent());
                                            }
                                        }
                                        // A file with the same name and path as one already in
                                        // this group is not added again. The same name under
                                        // another path counts as a distinct file.
                                        if (!fileExist(fileObj, groupObj)) {
                                            groupObj.getFiles().add(fileObj);
                                        }
                                    }
                                }
                            }
                        }
                        // Because this happens only inside the group loop, a project without any
                        // group gets no language entry.
                        language.put(projectName, languageByProject);
                        //Get excluded configurations for groups
                        String path2excludedCfg_g = path2SubGroup + "/excluded/configuration";
                        NodeList excludedCfgNodes_g = (NodeList) xPath.compile(path2excludedCfg_g).evaluate(projDoc, XPathConstants.NODESET);
                        if (excludedCfgNodes_g.getLength() > 0) {
                            groupObj.setExcludedConfigs(new Vector<>());
                            for (int k = 0; k < excludedCfgNodes_g.getLength(); k++) {
                                groupObj.getExcludedConfigs().add(excludedCfgNodes_g.item(k).getTextContent());
                            }
                        }
                        //Insert group in groups vector
                        insertGroup(groupObj, groups);
                    }
                    // Deepens the selector for the next pass; the loop ends when the deeper XPath
                    // matches nothing.
                    path2group = path2group + "/group";
                    groupNodes = (NodeList) xPath.compile(path2group).evaluate(projDoc, XPathConstants.NODESET);
                }

                //add group for additional libraries
                Map<String, Vector<String>> libs = getLinkAdditionalLibs().get(projectName);
                if (!libs.isEmpty()) {
                    for (String conf : libs.keySet()) {
                        Vector<String> tt = libs.get(conf);
                        tt.size();
                        if (!libs.get(conf).isEmpty()) {
                            for (String libPath : libs.get(conf)) {
                                Group libGrpObj = new Group();
                                // Example: ../Lib/libx.a gives group ID Lib, because every ../ is
                                // removed from the parent path. The name comes from
                                // getFirstParent, and insertGroup nests the group under an
                                // existing group whose ID matches.
                                String gId = Functions.getParent(libPath).replaceAll("\\.\\./", "");
                                String gName = Functions.getFirstParent(libPath);
                                libGrpObj.setName(gName);
                                libGrpObj.setGroupID(gId);
                                project.File fileObj = new project.File();
                                fileObj.setName(Functions.getFileName(libPath));
                                String groupFilePath_transform = Functions.changeFileStructure(libPath, '\\', Functions.separator.charAt(0));
                                groupFilePath_transform = Functions.changeFileStructure(groupFilePath_transform, '/', Functions.separator.charAt(0));
                                fileObj.setPath(groupFilePath_transform);
                                libGrpObj.setFiles(new Vector<>());
                                libGrpObj.getFiles().add(fileObj);
                                insertGroup(libGrpObj, groups);
                            }
                        }
                    }
                }

                groupsMap.put(projectName, groups);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }

        return groupsMap;
    }

    /**
     * Reports whether groupObj already holds a file whose name and path both equal those of
     * fileObj. It reads the group's file vector, so callers create that vector before the first
     * call.
     */
    private boolean fileExist(project.File fileObj, Group groupObj) {
        boolean flag = false;
        for (IFile fg : groupObj.getFiles()) {
            if (!fileObj.getName().equals(fg.getName())
                    || !fileObj.getPath().equals(fg.getPath())) {
                continue;
            }
            flag = true;
            break;
        }
        return flag;
    }

    /**
     * Places groupObj in the tree rooted at groups. It becomes a child of the first group whose ID
     * plus / plus its name equals its own ID. Otherwise it recurses into the subgroups of an
     * ancestor that already has some, and failing both it is appended at this level. Example: with
     * A holding B, inserting A/B/C fails the direct test on A, descends into A's subgroups and
     * lands under B. The while loop always ends after one pass, since each path sets insert.
     */
    private void insertGroup(IGroup groupObj, Vector<IGroup> groups) {
        if (groups.isEmpty()) {
            groups.add(groupObj);
        } else {
            boolean insert = false;
            while (!insert) {
                for (IGroup grp : groups) {
                    // Groups are tested in insertion order, and the first match wins.
                    String test = grp.getGroupID() + "/" + groupObj.getName();
                    if (test.equals(groupObj.getGroupID())) {
                        if (grp.getSubGroups() == null) {
                            grp.setSubGroups(new Vector<IGroup>());
                        }
                        grp.getSubGroups().add(groupObj);
                        insert = true;
                        break;
                    }
                    // The name is used as a regular expression here, so regex metacharacters in a
                    // group name change what gets stripped. An ancestor ID whose group already
                    // has subgroups sends the search one level down, into that group only.
                    if (groupObj.getGroupID().replaceAll(groupObj.getName() + "$", "").startsWith(grp.getGroupID() + "/")) {
                        if (grp.getSubGroups() != null) {
                            insertGroup(groupObj, grp.getSubGroups());
                            insert = true;
                            break;
                        }
                    }
                }
                if (!insert) {
                    groups.add(groupObj);
                    insert = true;
                }
            }
        }
    }

    /**
     * Returns an empty inner map for each name in projects; this parser reports no source entries.
     */
    @Override
    public Map<String, Map<String, Map<String, Vector<String>>>> getSourceEntries() {
        Map<String, Map<String, Map<String, Vector<String>>>> srcEntries = new HashMap<>();
        for (String proj : projects) {
            Map<String, Map<String, Vector<String>>> srcEntriesByProject = new HashMap<>();
            srcEntries.put(proj, srcEntriesByProject);
        }
        return srcEntries;
    }

    /**
     * Returns null, so callers must handle the absence of a files-to-remove map.
     */
    @Override
    public Map<String, Vector<String>> getFilesToRemove() {
        return null;
    }

    /**
     * Returns null, like getFilesToRemove.
     */
    @Override
    public Map<String, Vector<String>> getSourceEntriesToRemove() throws IOException {
        return null;
    }

    /**
     * Lists, per project, the text of each /project/configuration/name in document order, skipping
     * empty names. The absolute path selects only configurations directly under the project root,
     * so file-level configuration elements inside groups are not picked up. Parse errors are
     * logged and the projects read so far are returned.
     */
    @Override
    public Map<String, Vector<String>> getConfigs() throws IOException {
        Map<String, Vector<String>> configsMap = new HashMap<>();
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();

                String projPath = projectPathMap.get(projectName);

                Vector<String> configs = new Vector<>();
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);

                String path2config = "/project/configuration/name";

                NodeList configNodes = (NodeList) xPath.compile(path2config).evaluate(projDoc, XPathConstants.NODESET);
                // A project file without configurations still gets an empty vector, so later loops
                // over configs see the project.
                if (configNodes != null && configNodes.getLength() > 0) {
                    for (int i = 0; i < configNodes.getLength(); i++) {

                        Node configNode = configNodes.item(i);
                        String configName = ((Element) configNode).getTextContent();
                        if (!configName.equals("")) {
                            configs.add(configName);
                        }
                    }
                }
                configsMap.put(projectName, configs);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return configsMap;
    }

    /**
     * Maps each configuration to the device name from its General OGChipSelectEditMenu option. The
     * walk relies on the .ewp layout, where element children alternate with whitespace text nodes:
     * a name element is getFirstChild().getNextSibling(), and element siblings lie two steps
     * apart. A configuration without that option maps to null. The constructor stores this map in
     * configDeviceMap.
     */
    @Override
    public Map<String, Map<String, String>> getDeviceName() {
        Map<String, Map<String, String>> deviceTypeMap = new HashMap<>();
        DOMParser parser = newDOMParser();
        InputStream inputStream;

        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {

                String projectName = (String) imt.next();

                String projPath = projectPathMap.get(projectName);
                Map<String, String> deviceTypeByConfig = new HashMap<>();
                inputStream = new FileInputStream(projPath);
                // The Reader decodes the file as UTF-8; when an InputSource carries a character
                // stream, the parser reads those characters rather than decoding bytes itself.
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                // The same parser is reused for each project; each parse replaces the previous
                // document, which is fully read before the next project starts.
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Element root = document.getDocumentElement();
                AllNodes allelements = new AllNodes();
                // With SHOW_ELEMENT only element nodes are returned, and the test below keeps just
                // configuration elements whose parent is project. AllNodes is the filter passed to
                // the iterator.
                NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current;
                while ((current = iterator.nextNode()) != null) {
                    String lst = null;

                    String config = current.getNodeName();
                    Node parent = current.getParentNode();
                    String parentName = parent.getNodeName();
                    if (config.equals("configuration") && parentName.equals("project")) {
                        Node node;
                        node = current.getFirstChild();
                        // Starts at the configuration's first element, its name, and walks
                        // siblings until the trailing whitespace node.
                        node = node.getNextSibling();
                        while (node.getNextSibling() != null) {
                            String n = node.getNodeName();
                            if (n.equals("settings")) {
                                Node node1 = node.getFirstChild();
                                String settingName = node1.getNextSibling().getTextContent();
                                if (settingName.equals("General")) {
                                    while (node1.getNextSibling() != null) {
                                        String ex = node1.getNextSibling().getNodeName();
                                        if (ex.equals("data")) {
                                            Node node2 = node1.getNextSibling().getFirstChild();
                                            while (node2.getNextSibling() != null) {
                                                String device = node2.getNextSibling().getNodeName();
                                                if (device.equals("option")) {
                                                    Node node3 = node2.getNextSibling().getFirstChild();
                                                    String optionName = node3.getNextSibling().getTextContent();
                                                    if (optionName.equals("OGChipSelectEditMenu")) {
                                                        // The two steps move from the whitespace before
                                                        // name, across name, to the whitespace after it, so
                                                        // the next sibling is the first state. Example: a
                                                        // state of DEV_CM7, a tab and a description gives
                                                        // DEV_CM7 from the first tab field, then DEV once
                                                        // the core suffix is removed.
                                                        node3 = node3.getNextSibling();
                                                        node3 = node3.getNextSibling();
                                                        String dev = node3.getNextSibling().getTextContent();
                                                        String[] parts = dev.split("\t");
                                                        if (parts.length > 0) {
                                                            lst = parts[0];
                                                        } else {
                                                            lst = dev;
                                                        }
                                                        // Removing the core suffixes gives both cores of a
                                                        // dual-core device the same device name;
                                                        // getCpuCoreMap records the core separately.
                                                        lst = lst.replace("_CM4", "");
                                                        lst = lst.replace("_M4", "");
                                                        lst = lst.replace("_CM7", "");
                                                        break;
                                                    }
                                                }
                                                node2 = node2.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                    break;
                                }
                            }
                            node = node.getNextSibling();
                        }
                        // The configuration's name is its first element child, read the same way
                        // as other names.
                        Node configNode = current.getFirstChild();
                        String conf = configNode.getNextSibling().getTextContent();
                        deviceTypeByConfig.put(conf, lst);
                    }
                }
                deviceTypeMap.put(projectName, deviceTypeByConfig);
            }

        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return deviceTypeMap;
    }

    /**
     * Reads the same OGChipSelectEditMenu option as getDeviceName but keeps only the core. A first
     * tab field ending in _CM4 or _M4 gives CM4, one ending in _CM7 gives CM7, and anything else
     * adds no entry. getLinkerFiles treats a missing entry as no core and looks up by device
     * alone.
     */
    @Override
    public Map<String, Map<String, String>> getCpuCoreMap() throws IOException {
        Map<String, Map<String, String>> cpuCoreMap = new HashMap<>();
        DOMParser parser = newDOMParser();

        InputStream inputStream;
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {

                String projectName = (String) imt.next();

                String projPath = projectPathMap.get(projectName);

                Map<String, String> cpuCoreByConfig = new HashMap<>();
                inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Element root = document.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current;
                while ((current = iterator.nextNode()) != null) {
                    String lst = null;

                    String config = current.getNodeName();
                    Node parent = current.getParentNode();
                    String parentName = parent.getNodeName();
                    if (config.equals("configuration") && parentName.equals("project")) {
                        // Filled from the name element met before the settings during the sibling
                        // walk, so this relies on name preceding settings in each configuration.
                        String configName = "";
                        Node node;
                        node = current.getFirstChild();
                        node = node.getNextSibling();
                        while (node.getNextSibling() != null) {
                            String n = node.getNodeName();
                            if (n.equals("settings")) {
                                Node node1 = node.getFirstChild();
                                String settingName = node1.getNextSibling().getTextContent();
                                if (settingName.equals("General")) {
                                    while (node1.getNextSibling() != null) {
                                        String ex = node1.getNextSibling().getNodeName();
                                        if (ex.equals("data")) {
                                            Node node2 = node1.getNextSibling().getFirstChild();
                                            while (node2.getNextSibling() != null) {
                                                String device = node2.getNextSibling().getNodeName();
                                                if (device.equals("option")) {
                                                    Node node3 = node2.getNextSibling().getFirstChild();
                                                    String optionName = node3.getNextSibling().getTextContent();
                                                    if (optionName.equals("OGChipSelectEditMenu")) {
                                                        node3 = node3.getNextSibling();
                                                        node3 = node3.getNextSibling();
                                                        String dev = node3.getNextSibling().getTextContent();
                                                        String[] parts = dev.split("\t");
                                                        if (parts.length > 0) {
                                                            lst = parts[0];
                                                        } else {
                                                            lst = dev;
                                                        }
                                                        String cpuCoreUser = "";
                                                        // Example: DEV_M4 and DEV_CM4 both give CM4, DEV_CM7
                                                        // gives CM7, and a plain DEV adds nothing.
                                                        if (lst.endsWith("_CM4") || lst.endsWith("_M4")) {
                                                            cpuCoreUser = "CM4";
                                                        } else if (lst.endsWith("_CM7")) {
                                                            cpuCoreUser = "CM7";
                                                        }
                                                        if (!cpuCoreUser.equals("")) {
                                                            cpuCoreByConfig.put(configName, cpuCoreUser);
                                                        }
                                                        break;
                                                    }
                                                }
                                                node2 = node2.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                    break;
                                }
                            } else if (n.equals("name")) {
                                configName = node.getTextContent();
                            }
                            node = node.getNextSibling();
                        }
                    }
                }
                cpuCoreMap.put(projectName, cpuCoreByConfig);
            }

        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return cpuCoreMap;
    }

    /**
     * Returns an empty inner map for each name in projects; no clock values are read from the
     * project files.
     */
    @Override
    public Map<String, Map<String, String>> getCpuClock() {
        Map<String, Map<String, String>> cpuClock = new HashMap<>();
        for (String proj : projects) {
            Map<String, String> cpuClockByProject = new HashMap<>();
            cpuClock.put(proj, cpuClockByProject);
        }
        return cpuClock;
    }

    /**
     * Always returns null. getLinkerFiles tests for null before using the map, so linker lookups
     * for these projects never take the boot-mode path.
     */
    @Override
    public Map<String, Map<String, String>> getBootModeMap() throws IOException {
        return null;
    }

    /**
     * Maps each configuration to its ExePath option state. If a configuration holds several
     * ExePath states, the last one read wins. Empty configuration names are skipped.
     */
    @Override
    public Map<String, Map<String, String>> getExePathMap() throws IOException {
        Map<String, Map<String, String>> exePathMap = new HashMap<>();
        try {
            String path2exePath = "/project/configuration/settings/data/option[name='ExePath']/state";
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);
                Map<String, String> exePathByConfig = new HashMap<>();
                NodeList nodeList = (NodeList) xPath.compile(path2exePath).evaluate(projDoc, XPathConstants.NODESET);
                if (nodeList != null && nodeList.getLength() > 0) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node exePathNode = nodeList.item(i);
                        String outDir = ((Element) exePathNode).getTextContent();
                        // The XPath fixes the depth, so four getParentNode calls lead from state
                        // through option, data and settings to configuration. getElementsByTagName
                        // searches descendants in document order, and the configuration's own name
                        // element comes first.
                        String configName = ((Element) exePathNode.getParentNode().getParentNode().getParentNode().getParentNode()).getElementsByTagName("name").item(0).getTextContent();
                        if (!configName.equals("")) {
                            exePathByConfig.put(configName, outDir);
                        }
                    }
                }
                exePathMap.put(projectName, exePathByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return exePathMap;
    }

    /**
     * Reads each configuration's icf file from getLinkerFromProjectFile and returns the memory
     * regions it defines, in the order they appear in the file. Each region maps to a vector of
     * access, start address and size in KiB. A region whose start or end symbol was not found maps
     * to an empty vector, and a configuration whose icf cannot be found gets an empty map.
     */
    @Override
    public Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> getMemoryRegions() throws IOException {
        Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> memRegMap = new HashMap<>();
        Map<String, Map<String, String>> linkerFromProject = this.getLinkerFromProjectFile();
        if (linkerFromProject != null && !linkerFromProject.isEmpty()) {
            for (String projectName : linkerFromProject.keySet()) {
                LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegByConfig = new LinkedHashMap<>();
                for (String configName : linkerFromProject.get(projectName).keySet()) {

                    LinkedHashMap<String, Vector<String>> mem = new LinkedHashMap<>();
                    String icfPath = linkerFromProject.get(projectName).get(configName);
                    // Backslashes become the local separator before $PROJ_DIR$ is replaced.
                    icfPath = Functions.changeFileStructure(icfPath, '\\', Functions.separator.charAt(0));

                    BufferedReader reader = null;

                    // $PROJ_DIR$ is replaced with the input file's directory, and the icf is read
                    // from the path that passed the isFile check, in a subfolder too.
                    if (icfPath.contains("$PROJ_DIR$")) {
                        String linkerfullpath = Functions.getParent(inputFile);
                        linkerfullpath = Functions.changeFileStructure(linkerfullpath, '\\', Functions.separator.charAt(0));
                        icfPath = icfPath.replace("$PROJ_DIR$", linkerfullpath);
                    }
                    // When the icf is missing or is a directory, the configuration still gets its
                    // empty map.
                    if (!icfPath.equals("") & new File(icfPath).isFile()) {
                        reader = new BufferedReader(new FileReader(new File(icfPath)));
                        if (reader != null) {
                            LinkedHashMap<String, String> symbols = new LinkedHashMap<>();
                            LinkedHashMap<String, Map<String, String>> regions = new LinkedHashMap<>();
                            String line;
                            while ((line = reader.readLine()) != null) {
                                // Removes the first semicolon and everything after it, so the
                                // terminator does not end up in the last word. Example: a symbol
                                // line ending in = 0x08000000; keeps 0x08000000.
                                line = line.replaceFirst(";.*$", "");
                                // Only values written as 0x literals after = qualify, so symbols
                                // defined by expressions are ignored. Indented lines fail the
                                // startsWith test, which also keeps the whitespace split aligned
                                // with the fixed word positions.
                                if (line.startsWith("define symbol __ICFEDIT_region_") && line.matches(".+=\\s+0x.*")) {
                                    String[] symbol_words = line.split("\\s+");
                                    // symbol_words[2] -> symbol name
                                    // symbol_words[4] -> symbol value
                                    symbols.put(symbol_words[2], symbol_words[4]);
                                } else if (line.startsWith("define region")) {
                                    // Example: define region ROM_region = mem:[from
                                    // __ICFEDIT_region_ROM_start__ to __ICFEDIT_region_ROM_end__]
                                    // gives ROM_region at word 2, the start symbol at 5 and the
                                    // end symbol at 7 once its ] is trimmed. The region is stored
                                    // as ROM, with both addresses looked up among symbols read
                                    // earlier; a symbol defined later in the file yields null.
                                    String[] region_words = line.split("\\s+");
                                    String regionName = region_words[2];
                                    regionName = regionName.replace("_region", "");
                                    String regionStartAddress = symbols.get(region_words[5]);
                                    String regionEndAddress = symbols.get(region_words[7].replace("]", ""));
                                    Map<String, String> regionData = new HashMap<>();
                                    regionData.put("StartAddress", regionStartAddress);
                                    regionData.put("EndAddress", regionEndAddress);
                                    regions.put(regionName, regionData);
                                } else if (line.startsWith("place in")) {
                                    // Example: place in RAM_region { readwrite } gives access xrw
                                    // for RAM. readonly is checked first, so it wins when both
                                    // words appear, and a region not defined above is ignored.
                                    String[] access_words = line.split("\\s+");
                                    String regionName = access_words[2];
                                    regionName = regionName.replace("_region", "");
                                    String regionAccess = "";
                                    if (line.contains("readonly")) {
                                        regionAccess = "rx";
                                    } else if (line.contains("readwrite")) {
                                        regionAccess = "xrw";
                                    }
                                    if (regions.containsKey(regionName)) {
                                        Map<String, String> regionData = regions.get(regionName);
                                        regionData.put("Access", regionAccess);
                                        regions.put(regionName, regionData);
                                    }
                                }
                            }
                            for (String memName : regions.keySet()) {
                                Map<String, String> memInfo = regions.get(memName);
                                String memStart = memInfo.get("StartAddress");
                                String memEnd = memInfo.get("EndAddress");
                                // Example: start 0x20000000 and end 0x2001FFFF give (0x20000
                                // bytes) / 1024 = 128, stored as the string 128. Integer division
                                // drops any partial KiB.
                                long start_mem = 0, end_mem = 0;
                                Vector<String> memoryData = new Vector<>();
                                if (memStart != null && !memStart.isEmpty() && memEnd != null && !memEnd.isEmpty()) {
                                    start_mem = Long.parseLong(memStart.replace("0x", ""), 16);
                                    end_mem = Long.parseLong(memEnd.replace("0x", ""), 16);
                                    long int_size_ram = (end_mem - start_mem + 1) / 1024;
                                    String memSize = Long.toString(int_size_ram);
                                    String access = "";
                                    // Without a place in line, the access falls back on the region
                                    // name: a name containing RAM gives xrw, one containing ROM
                                    // gives rx, and any other name gives an empty string.
                                    if (memInfo.containsKey("Access")) {
                                        access = memInfo.get("Access");
                                    } else if (memName.contains("RAM")) {
                                        access = "xrw";
                                    } else if (memName.contains("ROM")) {
                                        access = "rx";
                                    }
                                    // The vector order is fixed, access, start address and size,
                                    // and consumers read it by position.
                                    memoryData.add(access);
                                    memoryData.add(memStart);
                                    memoryData.add(memSize);
                                }

                                mem.put(memName, memoryData);
                            }

                        }
                    }

                    memRegByConfig.put(configName, mem);
                }
                memRegMap.put(projectName, memRegByConfig);
            }
        }
        return memRegMap;
    }

    /**
     * Returns null when no device names were read. Otherwise each configuration that has a CMSIS
     * path gets the startup file names Families returns for its device and the destination
     * toolchain, each prefixed with that path and normalized to the local separator. An empty
     * CMSIS map yields an empty result map. A device without a startup file in the database is
     * reported both on standard output and as a warning in result.
     */
    @Override
    public Map<String, HashMap<String, Vector<String>>> getStartupFiles(String destToolchain) throws IOException {
        Map<String, HashMap<String, Vector<String>>> startupFilesMap = null;
        // getDeviceName parses the project files again here, rather than reusing the
        // configDeviceMap filled in the constructor.
        Map<String, Map<String, String>> mcuMap = this.getDeviceName();
        if (mcuMap != null && !mcuMap.isEmpty()) {
            startupFilesMap = new HashMap<>();
            Map<String, HashMap<String, String>> cmsisPathMap = getCmsisPath();
            if (!cmsisPathMap.isEmpty()) {
                for (String projectName : mcuMap.keySet()) {
                    HashMap<String, Vector<String>> startupFilesByConfig = new HashMap<>();
                    for (String configName : mcuMap.get(projectName).keySet()) {
                        String deviceName = mcuMap.get(projectName).get(configName);
                        // Each startup file is joined to the CMSIS path of the same configuration.
                        // A configuration without a CMSIS path gets no startup files.
                        String startupParentPath = cmsisPathMap.get(projectName).get(configName);
                        if (startupParentPath == null) {
                            continue;
                        }
                        try {
                            // devicedb is the inherited device database handle passed to Families.
                            // An XPath error from the lookup is logged and that configuration gets
                            // no entry.
                            Vector<String> startupFiles = Families.getStartupFile(deviceName, destToolchain, devicedb);
                            if (startupFiles != null) {
                                Vector<String> startupFiles_fullPath = new Vector<>();
                                for (String strp : startupFiles) {
                                    strp = startupParentPath + Functions.getSeparator() + strp;
                                    strp = Functions.changeFileStructure(strp, '/', Functions.getSeparator().charAt(0));
                                    strp = Functions.changeFileStructure(strp, '\\', Functions.getSeparator().charAt(0));
                                    startupFiles_fullPath.add(strp);
                                }
                                startupFilesByConfig.put(configName, startupFiles_fullPath);
                            } else {
                                System.out.println("No startup file defined in database for device " + deviceName);
                                this.result.AddWarning("No startup file defined in database for device " + deviceName);
                            }
                        } catch (XPathExpressionException ex) {
                            Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    startupFilesMap.put(projectName, startupFilesByConfig);
                }
            }
        }
        return startupFilesMap;
    }

    /**
     * Like getStartupFiles, but asks Families for linker files and picks the lookup by what is
     * known: device, core and boot mode; device and core; or device alone. Configurations without
     * a CMSIS path get no entry. A device without a linker file adds no entry and no warning.
     * Returns null when no device names were read.
     */
    @Override
    public Map<String, HashMap<String, Vector<String>>> getLinkerFiles(String destToolchain) throws IOException {
        Map<String, HashMap<String, Vector<String>>> linkerFilesMap = null;
        // The database comes from getDeviceDataBase here, where getStartupFiles passes the
        // devicedb field.
        String db = getDeviceDataBase();
        Map<String, Map<String, String>> mcuMap = this.getDeviceName();
        if (mcuMap != null && !mcuMap.isEmpty()) {
            linkerFilesMap = new HashMap<>();
            Map<String, HashMap<String, String>> cmsisPathMap = getCmsisPath();
            for (String projectName : mcuMap.keySet()) {
                HashMap<String, Vector<String>> linkerFilesbyConfig = new HashMap<>();
                for (String configName : mcuMap.get(projectName).keySet()) {
                    // The secure flag is set on Families right before each lookup, so the flag
                    // must be set before the call it affects. A project missing from secureMap
                    // leaves the flag as the previous configuration set it.
                    if (secureMap.containsKey(projectName)) {
                        if (secureMap.get(projectName).equals("1")) {
                            Families.setSecureProject(true);
                        } else {
                            Families.setSecureProject(false);
                        }
                    }
                    String deviceName = mcuMap.get(projectName).get(configName);
                    // cpuCoreMap was filled in the constructor. A configuration without a
                    // recognized core gives null here, which selects the device-only lookup.
                    String cpuCore = cpuCoreMap.get(projectName).get(configName);
                    String bootMode = null;
                    if (bootModeMap != null && bootModeMap.containsKey(projectName) && bootModeMap.get(projectName).containsKey(configName)) {
                        bootMode = bootModeMap.get(projectName).get(configName);
                    }
                    String linkerParentPath = cmsisPathMap.get(projectName).get(configName);
                    if (linkerParentPath == null) {
                        continue;
                    }
                    try {
                        Vector<String> linkerFiles = null;
                        if (cpuCore != null) {
                            if (bootMode != null && !bootMode.equals("")) {
                                linkerFiles = Families.getLinkerFile(deviceName, cpuCore, bootMode, destToolchain, db);
                            } else {
                                linkerFiles = Families.getLinkerFile(deviceName, cpuCore, destToolchain, db);
                            }
                        } else {
                            linkerFiles = Families.getLinkerFile(deviceName, destToolchain, db);
                        }
                        if (linkerFiles != null) {
                            Vector<String> linkerFiles_fullPath = new Vector<>();
                            for (String linker : linkerFiles) {
                                // The name is joined with the first character of getSeparator, and
                                // then both slash kinds are normalized, so names from Families may
                                // use either separator.
                                linker = linkerParentPath + (Functions.getSeparator().charAt(0)) + linker;
                                linker = Functions.changeFileStructure(linker, '/', Functions.getSeparator().charAt(0));
                                linker = Functions.changeFileStructure(linker, '\\', Functions.getSeparator().charAt(0));
                                linkerFiles_fullPath.add(linker);
                            }
                            linkerFilesbyConfig.put(configName, linkerFiles_fullPath);
                        }
                    } catch (XPathExpressionException ex) {
                        Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                linkerFilesMap.put(projectName, linkerFilesbyConfig);
            }
        }
        return linkerFilesMap;
    }

    /**
     * Maps each configuration to its IlinkIcfOverride state, from whichever settings element of
     * that configuration holds it. A state without a configuration ancestor, or with an empty
     * configuration name, is dropped.
     */
    @Override
    public Map<String, Map<String, String>> getMemoryAccessInterface() {
        Map<String, Map<String, String>> memAccessInterfaceMap = new HashMap<>();
        try {
            String path2LinkIcf = "/project/configuration/settings/data/option[name='IlinkIcfOverride']/state";
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);
                Map<String, String> memAccessInterfaceByConfig = new HashMap<>();
                NodeList nodeList = (NodeList) xPath.compile(path2LinkIcf).evaluate(projDoc, XPathConstants.NODESET);
                if (nodeList != null && nodeList.getLength() > 0) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node linkIcfNode = nodeList.item(i);
                        String linkIcf = ((Element) linkIcfNode).getTextContent();
                        String configName = "";
                        boolean foundConfigNode = false;
                        Node parentNode = linkIcfNode.getParentNode();
                        // Walks up to the nearest configuration element. Because the XPath starts
                        // at /project/configuration, that is the top-level configuration, and its
                        // first name descendant is its own name.
                        while (!foundConfigNode & parentNode != null) {
                            if (parentNode.getNodeName().equals("configuration")) {
                                foundConfigNode = true;
                                configName = ((Element) parentNode).getElementsByTagName("name").item(0).getTextContent();
                            } else {
                                parentNode = parentNode.getParentNode();
                            }
                        }
                        if (!configName.equals("")) {
                            memAccessInterfaceByConfig.put(configName, linkIcf);
                        }
                    }
                }
                memAccessInterfaceMap.put(projectName, memAccessInterfaceByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return memAccessInterfaceMap;
    }

    /**
     * Collects, per configuration, each non-empty state of the ILINK IlinkAdditionalLibs option.
     * Each configuration gets an entry, empty when the option is absent. getGroups turns these
     * paths into one-file library groups.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getLinkAdditionalLibs() {
        Map<String, Map<String, Vector<String>>> linkLibsMap = new HashMap<>();
        DOMParser parser = newDOMParser();

        InputStream inputStream;
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                Map<String, Vector<String>> linkLibsByConfig = new HashMap<>();

                inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current;
                while ((current = iterator.nextNode()) != null) {
                    Vector<String> lst = new Vector<>();

                    String config = current.getNodeName();
                    Node node;
                    Node parent = current.getParentNode();
                    String parent_name = parent.getNodeName();
                    if (config.equals("configuration") && parent_name.equals("project")) {
                        node = current.getFirstChild();
                        node = node.getNextSibling();
                        // The test looks one sibling ahead, so it matches on the passes where node
                        // is the whitespace before a settings element.
                        while (node.getNextSibling() != null) {
                            String tagName = node.getNextSibling().getNodeName();
                            if (tagName.equals("settings")) {
                                Node node1 = node.getNextSibling().getFirstChild();
                                String settingName = node1.getNextSibling().getTextContent();
                                if (settingName.equals("ILINK")) {
                                    while (node1.getNextSibling() != null) {
                                        String ex = node1.getNextSibling().getNodeName();
                                        if (ex.equals("data")) {
                                            Node node2 = node1.getNextSibling().getFirstChild();
                                            while (node2.getNextSibling() != null) {
                                                String device = node2.getNextSibling().getNodeName();
                                                if (device.equals("option")) {
                                                    Node node3 = node2.getNextSibling().getFirstChild();
                                                    String optionName = node3.getNextSibling().getTextContent();
                                                    if (optionName.equals("IlinkAdditionalLibs")) {

                                                        // Steps two siblings per pass from the whitespace
                                                        // before name. Each pass lands on a whitespace node
                                                        // and reads the state after it, so each state is
                                                        // visited once, in order. Example: name, then states
                                                        // a.a and b.a, gives both libraries.
                                                        while (node3.getNextSibling() != null) {
                                                            node3 = node3.getNextSibling();
                                                            node3 = node3.getNextSibling();
                                                            if (node3.getNextSibling() != null) {
                                                                String lib = node3.getNextSibling().getTextContent();
                                                                if (!lib.equals("")) {
                                                                    String lib_transform = Functions.changeFileStructure(lib, '\\', Functions.separator.charAt(0));
                                                                    lib_transform = Functions.changeFileStructure(lib_transform, '/', Functions.separator.charAt(0));
                                                                    // Example with / as the separator:
                                                                    // $PROJ_DIR$\..\Lib\libx.a becomes ../Lib/libx.a.
                                                                    lib_transform = lib_transform.replace("$PROJ_DIR$" + Functions.separator, "");
                                                                    lst.add(lib_transform);
                                                                }
                                                            }
                                                        }

                                                        break;
                                                    }
                                                }
                                                node2 = node2.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                    break;
                                }
                            }
                            node = node.getNextSibling();
                        }
                        Node configNode = current.getFirstChild();
                        String conf = configNode.getNextSibling().getTextContent();
                        linkLibsByConfig.put(conf, lst);
                    }
                }
                linkLibsMap.put(projectName, linkLibsByConfig);
            }

        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return linkLibsMap;
    }

    /**
     * Reads the ILINK IlinkTrustzoneImportLibraryOut state per configuration, but only for
     * projects whose secureMap entry is "1"; other projects get an empty inner map. The owning
     * configuration is found with the same nearest-ancestor walk as in getMemoryAccessInterface.
     */
    @Override
    public Map<String, Map<String, String>> getTrustZoneLibName() throws IOException {
        Map<String, Map<String, String>> tzLibNameMap = new HashMap<>();
        try {
            String path2trustzoneLibName = "/project/configuration/settings[name='ILINK']/data/option[name='IlinkTrustzoneImportLibraryOut']/state";
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);
                Map<String, String> tzLibNameByConfig = new HashMap<>();
                // secureMap was filled by getSecure in the constructor, so this follows the
                // TrustZone settings read at construction time.
                if (this.secureMap.get(projectName) != null && this.secureMap.get(projectName).equals("1")) {
                    NodeList nodeList = (NodeList) xPath.compile(path2trustzoneLibName).evaluate(projDoc, XPathConstants.NODESET);
                    if (nodeList != null && nodeList.getLength() > 0) {
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Node tzLibNameNode = nodeList.item(i);
                            String tzLibName = ((Element) tzLibNameNode).getTextContent();
                            String configName = "";
                            boolean foundConfigNode = false;
                            Node parentNode = tzLibNameNode.getParentNode();
                            while (!foundConfigNode & parentNode != null) {
                                if (parentNode.getNodeName().equals("configuration")) {
                                    foundConfigNode = true;
                                    configName = ((Element) parentNode).getElementsByTagName("name").item(0).getTextContent();
                                } else {
                                    parentNode = parentNode.getParentNode();
                                }
                            }
                            if (!configName.equals("")) {
                                tzLibNameByConfig.put(configName, tzLibName);
                            }
                        }
                    }
                }
                tzLibNameMap.put(projectName, tzLibNameByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return tzLibNameMap;
    }

    /**
     * Returns null; no board is read from IAR project files.
     */
    @Override
    public Map<String, Map<String, String>> getDeviceBoard() throws IOException {
        return null;
    }

    /**
     * Loads configIcfMap on first use, then asks getHeapFromLinkerFile for each configuration's
     * heap size. The values are the text from the icf, not parsed numbers. Returns null when no
     * icf paths were loaded. A SAX error during loading is logged, and the map keeps what was
     * filled before it.
     */
    @Override
    public Map<String, Map<String, String>> getHeapSize() throws IOException, FileNotFoundException {
        Map<String, Map<String, String>> heapSizeMap = null;
        if (this.configIcfMap == null) {
            try {
                this.setConfigIcfMap();
            } catch (SAXException ex) {
                Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (this.configIcfMap != null && !this.configIcfMap.isEmpty()) {
            heapSizeMap = new HashMap<>();
            for (String projectName : configIcfMap.keySet()) {
                Map<String, String> heapSizeByConfig = new HashMap<>();
                for (String configName : configIcfMap.get(projectName).keySet()) {
                    String icfPath = configIcfMap.get(projectName).get(configName);
                    String heapValue = this.getHeapFromLinkerFile(icfPath);
                    heapSizeByConfig.put(configName, heapValue);
                }
                heapSizeMap.put(projectName, heapSizeByConfig);
            }
        }
        return heapSizeMap;
    }

    /**
     * Returns the value of the first __ICFEDIT_size_heap__ symbol definition in the icf, with
     * semicolons removed and spaces trimmed. An icf under $TOOLKIT_DIR$ is not read: a warning is
     * added and a fixed default is returned instead. $PROJ_DIR$ is replaced with the input file's
     * directory. Example: define symbol __ICFEDIT_size_heap__ = 0x200; gives 0x200.
     */
    private String getHeapFromLinkerFile(String linkerFile) throws FileNotFoundException, IOException {
        String heap = null;
        String line;
        BufferedReader reader = null;
        if (linkerFile.contains("$TOOLKIT_DIR$")) {
            // Checking the warning list first keeps the message from being added once per
            // configuration; the stack reader uses the same text, so one warning covers both.
            if (!this.result.getWarnings().contains("The EWARM toolkit icf file is used")) {
                this.result.AddWarning("The EWARM toolkit icf file is used");
            }
            return "0x800";
        } else if (linkerFile.contains("$PROJ_DIR$")) {
            String linkerfullpath = Functions.getParent(inputFile);
            linkerFile = linkerFile.replace("$PROJ_DIR$", linkerfullpath);
        }
        // As with memory regions, the file is read from the path that passed the isFile check.
        // If no matching line is found, the result is null.
        if (!linkerFile.equals("") & new File(linkerFile).isFile()) {
            reader = new BufferedReader(new FileReader(new File(linkerFile)));
            if (reader != null) {
                while ((line = reader.readLine()) != null) {
                    if (line.contains("__ICFEDIT_size_heap__")
                            && line.contains("define")
                            && line.contains("symbol")
                            && line.contains("=")) {
                        line = line.replace(";", "");
                        // The value is the text between the first and second = sign.
                        String[] words = line.split("=");
                        heap = words[1];
                        heap = heap.trim();
                        break;
                    }
                }
            }
        }
        return heap;
    }

    /**
     * Same flow as getHeapSize, reading each configuration's stack size through
     * getStackFromLinkerFile instead.
     */
    @Override
    public Map<String, Map<String, String>> getStackSize() throws IOException, FileNotFoundException {
        Map<String, Map<String, String>> stackSizeMap = null;
        if (this.configIcfMap == null) {
            try {
                this.setConfigIcfMap();
            } catch (SAXException ex) {
                Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (this.configIcfMap != null && !this.configIcfMap.isEmpty()) {
            stackSizeMap = new HashMap<>();
            for (String projectName : configIcfMap.keySet()) {
                Map<String, String> stackSizeByConfig = new HashMap<>();
                for (String configName : configIcfMap.get(projectName).keySet()) {
                    String icfPath = configIcfMap.get(projectName).get(configName);
                    String stackValue = this.getStackFromLinkerFile(icfPath);
                    stackSizeByConfig.put(configName, stackValue);
                }
                stackSizeMap.put(projectName, stackSizeByConfig);
            }
        }
        return stackSizeMap;
    }

    /**
     * Mirrors getHeapFromLinkerFile for the __ICFEDIT_size_cstack__ symbol, including the toolkit
     * default and the shared warning. Example: define symbol __ICFEDIT_size_cstack__ = 0x400;
     * gives 0x400. A path that is empty or not a file yields null.
     */
    private String getStackFromLinkerFile(String linkerFile) throws FileNotFoundException, IOException {
        String stack = null;
        String line;
        BufferedReader reader = null;
        if (linkerFile.contains("$TOOLKIT_DIR$")) {
            if (!this.result.getWarnings().contains("The EWARM toolkit icf file is used")) {
                this.result.AddWarning("The EWARM toolkit icf file is used");
            }
            return "0x800";
        } else if (linkerFile.contains("$PROJ_DIR$")) {
            String linkerfullpath = Functions.getParent(inputFile);
            linkerFile = linkerFile.replace("$PROJ_DIR$", linkerfullpath);
        }
        if (!linkerFile.equals("") & new File(linkerFile).isFile()) {
            reader = new BufferedReader(new FileReader(new File(linkerFile)));
            if (reader != null) {
                while ((line = reader.readLine()) != null) {
                    if (line.contains("__ICFEDIT_size_cstack__")
                            && line.contains("define")
                            && line.contains("symbol")
                            && line.contains("=")) {
                        line = line.replace(";", "");
                        String[] words = line.split("=");
                        stack = words[1];
                        stack = stack.trim();
                        break;
                    }
                }
            }
        }
        return stack;
    }

    /**
     * Returns an empty inner map for each name in projects; no debug probe is read.
     */
    @Override
    public Map<String, Map<String, String>> getDebugProbe() {
        Map<String, Map<String, String>> debugOption = new HashMap<>();
        for (String proj : projects) {
            Map<String, String> debugOptionByProject = new HashMap<>();
            debugOption.put(proj, debugOptionByProject);
        }
        return debugOption;
    }

    /**
     * Derives one optimization number per configuration from the ICCARM CCOptLevel and
     * CCOptStrategy options.
     */
    @Override
    public Map<String, Map<String, String>> getOptimization() {
        Map<String, Map<String, String>> optimizationMap = new HashMap<>();
        // opt1 and opt2 are reset for each configuration, so one without these options does not
        // take the values of the previous one.
        String opt1 = null;
        String opt2 = null;
        DOMParser parser = newDOMParser();
        InputStream inputStream;
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {

                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);

                Map<String, String> optimizationByConfig = new HashMap<>();
                inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Element root = document.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current;

                while ((current = iterator.nextNode()) != null) {
                    String config = current.getNodeName();
                    Node node;
                    Node parent = current.getParentNode();
                    String parent_name = parent.getNodeName();
                    if (config.equals("configuration") && parent_name.equals("project")) {
                        opt1 = null;
                        opt2 = null;

                        node = current.getFirstChild();
                        node = node.getNextSibling();
                        while (node.getNextSibling() != null) {
                            String tagName = node.getNextSibling().getNodeName();
                            if (tagName.equals("settings")) {
                                Node node1 = node.getNextSibling().getFirstChild();
                                String settingName = node1.getNextSibling().getTextContent();
                                if (settingName.equals("ICCARM")) {
                                    while (node1.getNextSibling() != null) {
                                        String ex = node1.getNextSibling().getNodeName();
                                        if (ex.equals("data")) {
                                            Node node2 = node1.getNextSibling().getFirstChild();
                                            while (node2.getNextSibling() != null) {
                                                String device = node2.getNextSibling().getNodeName();
                                                if (device.equals("option")) {
                                                    Node node3 = node2.getNextSibling().getFirstChild();
                                                    String optionName = node3.getNextSibling().getTextContent();
                                                    // Both options are read in one pass over the ICCARM
                                                    // data, in whatever order they appear.
                                                    switch (optionName) {
                                                    case "CCOptLevel":
                                                        // Steps two siblings per pass and reads the element
                                                        // after each whitespace node when it is a state, so
                                                        // opt1 ends with the last state of CCOptLevel; opt2
                                                        // is read the same way below.
                                                        while (node3.getNextSibling() != null) {
                                                            node3 = node3.getNextSibling();
                                                            node3 = node3.getNextSibling();
                                                            if (node3.getNextSibling() != null) {
                                                                String state = node3.getNextSibling().getNodeName();
                                                                if (state.equals("state")) {
                                                                    opt1 = node3.getNextSibling().getTextContent();
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    case "CCOptStrategy":
                                                        while (node3.getNextSibling() != null) {
                                                            node3 = node3.getNextSibling();
                                                            node3 = node3.getNextSibling();
                                                            if (node3.getNextSibling() != null) {
                                                                String state = node3.getNextSibling().getNodeName();
                                                                if (state.equals("state")) {
                                                                    opt2 = node3.getNextSibling().getTextContent();
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                node2 = node2.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                    break;
                                }
                            }
                            node = node.getNextSibling();
                        }

                        Node configNode = current.getFirstChild();
                        String conf = configNode.getNextSibling().getTextContent();
                        // Level "3" is combined with the strategy value. For example, level 3 with
                        // strategy 1 gives 4, level 3 without a strategy (balanced) stays 3, and
                        // other levels are kept as they are. A configuration without a level gets
                        // no entry. A non-numeric level throws NumberFormatException, which is not
                        // caught here.
                        if (opt1 == null) {
                            continue;
                        }
                        int opt = Integer.parseInt(opt1);
                        if (opt1.equals("3") && opt2 != null) {
                            opt = Integer.parseInt(opt1) + Integer.parseInt(opt2);
                        }
                        optimizationByConfig.put(conf, Integer.toString(opt));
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
     * Collects, per configuration, each state of the AARM ADefines option. A value containing $
     * anywhere loses its first two characters; a value without $ is kept whole. Each configuration
     * gets an entry, empty when the option is absent.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getADefines() {
        Map<String, Map<String, Vector<String>>> aDefinesMap = new HashMap<>();
        DOMParser parser = newDOMParser();

        InputStream inputStream;
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {

                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);

                Map<String, Vector<String>> aDefinesByConfig = new HashMap<>();
                inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current;
                while ((current = iterator.nextNode()) != null) {
                    Vector<String> lst = new Vector<>();

                    String config = current.getNodeName();
                    Node node;
                    Node parent = current.getParentNode();
                    String parent_name = parent.getNodeName();
                    if (config.equals("configuration") && parent_name.equals("project")) {
                        node = current.getFirstChild();
                        node = node.getNextSibling();
                        while (node.getNextSibling() != null) {
                            String tagName = node.getNextSibling().getNodeName();
                            if (tagName.equals("settings")) {
                                Node node1 = node.getNextSibling().getFirstChild();
                                String settingName = node1.getNextSibling().getTextContent();
                                if (settingName.equals("AARM")) {
                                    while (node1.getNextSibling() != null) {
                                        String ex = node1.getNextSibling().getNodeName();
                                        if (ex.equals("data")) {
                                            Node node2 = node1.getNextSibling().getFirstChild();
                                            while (node2.getNextSibling() != null) {
                                                String device = node2.getNextSibling().getNodeName();
                                                if (device.equals("option")) {
                                                    Node node3 = node2.getNextSibling().getFirstChild();
                                                    String optionName = node3.getNextSibling().getTextContent();
                                                    if (optionName.equals("ADefines")) {
                                                        while (node3.getNextSibling() != null) {
                                                            node3 = node3.getNextSibling();
                                                            node3 = node3.getNextSibling();
                                                            if (node3.getNextSibling() != null) {
                                                                String inc = node3.getNextSibling().getTextContent();
                                                                String tail = inc;
                                                                if (tail.lastIndexOf("$") == -1) {
                                                                    lst.add(inc);
                                                                } else {
                                                                    tail = tail.substring(2);
                                                                    lst.add(tail);
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                                node2 = node2.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                    break;
                                }
                            }
                            node = node.getNextSibling();
                        }
                        Node configNode = current.getFirstChild();
                        String conf = configNode.getNextSibling().getTextContent();
                        aDefinesByConfig.put(conf, lst);
                    }
                }
                aDefinesMap.put(projectName, aDefinesByConfig);
            }

        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return aDefinesMap;
    }

    /**
     * Collects each state of the ICCARM CCDefines option per configuration, unchanged. This loop
     * visits each sibling from the option's first child and keeps those named state, so it does
     * not depend on whitespace between them.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getCDefines() {
        Map<String, Map<String, Vector<String>>> cDefinesMap = new HashMap<>();
        DOMParser parser = newDOMParser();

        InputStream inputStream;
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);

                Map<String, Vector<String>> cDefinesByConfig = new HashMap<>();
                inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current;
                while ((current = iterator.nextNode()) != null) {
                    Vector<String> lst = new Vector<>();

                    String config = current.getNodeName();
                    Node node;
                    Node parent = current.getParentNode();
                    String parent_name = parent.getNodeName();
                    if (config.equals("configuration") && parent_name.equals("project")) {

                        node = current.getFirstChild();
                        node = node.getNextSibling();
                        while (node.getNextSibling() != null) {
                            String tagName = node.getNextSibling().getNodeName();
                            if (tagName.equals("settings")) {
                                Node node1 = node.getNextSibling().getFirstChild();
                                String settingName = node1.getNextSibling().getTextContent();
                                if (settingName.equals("ICCARM")) {
                                    while (node1.getNextSibling() != null) {
                                        String ex = node1.getNextSibling().getNodeName();
                                        if (ex.equals("data")) {
                                            Node node2 = node1.getNextSibling().getFirstChild();
                                            while (node2.getNextSibling() != null) {
                                                String device = node2.getNextSibling().getNodeName();
                                                if (device.equals("option")) {
                                                    Node node3 = node2.getNextSibling().getFirstChild();
                                                    String optionName = node3.getNextSibling().getTextContent();
                                                    if (optionName.equals("CCDefines")) {
                                                        while (node3 != null) {
                                                            String node_name = node3.getNodeName();
                                                            if (node_name.equals("state")) {
                                                                String inc = node3.getTextContent();
                                                                lst.add(inc);
                                                            }
                                                            node3 = node3.getNextSibling();
                                                        }
                                                        break;
                                                    }

                                                }
                                                node2 = node2.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                    break;
                                }
                            }
                            node = node.getNextSibling();
                        }
                        Node configNode = current.getFirstChild();
                        String conf = configNode.getNextSibling().getTextContent();
                        cDefinesByConfig.put(conf, lst);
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
     * Collects the AARM AUserIncludes states per configuration. A path containing $ keeps only
     * what follows the last $ and the character after it, and backslashes then become the local
     * separator. Example: $PROJ_DIR$\..\Inc becomes ../Inc with / as the separator. A path without
     * $ is only converted.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getAIncludes() {
        Map<String, Map<String, Vector<String>>> aIncludesMap = new HashMap<>();
        DOMParser parser = newDOMParser();

        InputStream inputStream;
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);

                Map<String, Vector<String>> aIncludesByConfig = new HashMap<>();
                inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current;
                while ((current = iterator.nextNode()) != null) {
                    Vector<String> lst = new Vector<>();

                    String config = current.getNodeName();
                    Node node;
                    Node parent = current.getParentNode();
                    String parent_name = parent.getNodeName();
                    if (config.equals("configuration") && parent_name.equals("project")) {

                        node = current.getFirstChild();
                        node = node.getNextSibling();
                        while (node.getNextSibling() != null) {
                            String tagName = node.getNextSibling().getNodeName();
                            if (tagName.equals("settings")) {
                                Node node1 = node.getNextSibling().getFirstChild();
                                String settingName = node1.getNextSibling().getTextContent();
                                if (settingName.equals("AARM")) {
                                    while (node1.getNextSibling() != null) {
                                        String ex = node1.getNextSibling().getNodeName();
                                        if (ex.equals("data")) {
                                            Node node2 = node1.getNextSibling().getFirstChild();
                                            while (node2.getNextSibling() != null) {
                                                String device = node2.getNextSibling().getNodeName();
                                                if (device.equals("option")) {
                                                    Node node3 = node2.getNextSibling().getFirstChild();
                                                    String optionName = node3.getNextSibling().getTextContent();
                                                    if (optionName.equals("AUserIncludes")) {
                                                        while (node3.getNextSibling() != null) {
                                                            node3 = node3.getNextSibling();
                                                            node3 = node3.getNextSibling();
                                                            if (node3.getNextSibling() != null) {
                                                                String inc = node3.getNextSibling().getTextContent();
                                                                String tail = null;
                                                                if (inc.contains("$")) {
                                                                    tail = inc.substring(inc.lastIndexOf("$"));
                                                                }
                                                                if (tail == null) {
                                                                    inc = Functions.changeFileStructure(inc, '\\', Functions.getSeparator().charAt(0));
                                                                    lst.add(inc);
                                                                } else {
                                                                    tail = tail.substring(2);
                                                                    tail = Functions.changeFileStructure(tail, '\\', Functions.getSeparator().charAt(0));
                                                                    lst.add(tail);
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                                node2 = node2.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                    break;
                                }
                            }
                            node = node.getNextSibling();
                        }
                        Node configNode = current.getFirstChild();
                        String conf = configNode.getNextSibling().getTextContent();
                        aIncludesByConfig.put(conf, lst);
                    }
                }
                aIncludesMap.put(projectName, aIncludesByConfig);
            }

        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return aIncludesMap;
    }

    /**
     * Applies the getAIncludes rules to the ICCARM CCIncludePath2 states, visiting each state
     * sibling instead of stepping by two. Its result feeds getCmsisPath, and through it
     * getHALDriverPath, getStartupFiles and getLinkerFiles.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getCIncludes() {
        Map<String, Map<String, Vector<String>>> cIncludesMap = new HashMap<>();
        DOMParser parser = newDOMParser();

        InputStream inputStream;
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {

                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);

                Map<String, Vector<String>> cIncludesByConfig = new HashMap<>();
                inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getLastChild();
                AllNodes allelements = new AllNodes();
                NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current;
                while ((current = iterator.nextNode()) != null) {
                    Vector<String> lst = new Vector<>();

                    String config = current.getNodeName();
                    Node node;
                    Node parent = current.getParentNode();
                    String parent_name = parent.getNodeName();
                    if (config.equals("configuration") && parent_name.equals("project")) {
                        node = current.getFirstChild();
                        node = node.getNextSibling();
                        while (node.getNextSibling() != null) {
                            String tagName = node.getNextSibling().getNodeName();
                            if (tagName.equals("settings")) {
                                Node node1 = node.getNextSibling().getFirstChild();
                                String settingName = node1.getNextSibling().getTextContent();
                                if (settingName.equals("ICCARM")) {
                                    while (node1.getNextSibling() != null) {
                                        String ex = node1.getNextSibling().getNodeName();
                                        if (ex.equals("data")) {
                                            Node node2 = node1.getNextSibling().getFirstChild();
                                            while (node2.getNextSibling() != null) {
                                                String device = node2.getNextSibling().getNodeName();
                                                if (device.equals("option")) {
                                                    Node node3 = node2.getNextSibling().getFirstChild();
                                                    String optionName = node3.getNextSibling().getTextContent();
                                                    if (optionName.equals("CCIncludePath2")) {
                                                        while (node3 != null) {
                                                            String node_name = node3.getNodeName();
                                                            if (node_name.equals("state")) {
                                                                String inc = node3.getTextContent();
                                                                String tail = null;
                                                                // A bare $PROJ_DIR$ is skipped: its last $ is its
                                                                // final character, so the tail rule would call
                                                                // substring(2) on a one-character string and throw.
                                                                if (!inc.equals("$PROJ_DIR$")) {
                                                                    if (inc.contains("$")) {
                                                                        tail = inc.substring(inc.lastIndexOf("$"));
                                                                    }
                                                                    if (tail == null) {
                                                                        inc = Functions.changeFileStructure(inc, '\\', Functions.getSeparator().charAt(0));
                                                                        lst.add(inc);
                                                                    } else {
                                                                        tail = tail.substring(2);
                                                                        tail = Functions.changeFileStructure(tail, '\\', Functions.getSeparator().charAt(0));
                                                                        lst.add(tail);
                                                                    }
                                                                }
                                                            }
                                                            node3 = node3.getNextSibling();
                                                        }
                                                        break;
                                                    }
                                                }
                                                node2 = node2.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                    break;
                                }
                            }
                            node = node.getNextSibling();
                        }
                        Node configNode = current.getFirstChild();
                        String conf = configNode.getNextSibling().getTextContent();
                        cIncludesByConfig.put(conf, lst);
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
     * Collects the ILINK IlinkDefines states per configuration, unchanged, stepping two siblings
     * at a time as getLinkAdditionalLibs does. Each configuration gets an entry, empty when the
     * option is absent.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getLDefines() {
        Map<String, Map<String, Vector<String>>> lDefinesMap = new HashMap<>();
        DOMParser parser = newDOMParser();

        InputStream inputStream;
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {

                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);

                Map<String, Vector<String>> lDefinesByConfig = new HashMap<>();
                inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current;
                while ((current = iterator.nextNode()) != null) {
                    Vector<String> lst = new Vector<>();

                    String config = current.getNodeName();
                    Node node;
                    Node parent = current.getParentNode();
                    String parent_name = parent.getNodeName();
                    if (config.equals("configuration") && parent_name.equals("project")) {
                        node = current.getFirstChild();
                        node = node.getNextSibling();
                        while (node.getNextSibling() != null) {
                            String tagName = node.getNextSibling().getNodeName();
                            if (tagName.equals("settings")) {
                                Node node1 = node.getNextSibling().getFirstChild();
                                String settingName = node1.getNextSibling().getTextContent();
                                if (settingName.equals("ILINK")) {
                                    while (node1.getNextSibling() != null) {
                                        String ex = node1.getNextSibling().getNodeName();
                                        if (ex.equals("data")) {
                                            Node node2 = node1.getNextSibling().getFirstChild();
                                            while (node2.getNextSibling() != null) {

                                                String device = node2.getNextSibling().getNodeName();
                                                if (device.equals("option")) {
                                                    Node node3 = node2.getNextSibling().getFirstChild();
                                                    String optionName = node3.getNextSibling().getTextContent();
                                                    if (optionName.equals("IlinkDefines")) {
                                                        while (node3.getNextSibling() != null) {
                                                            node3 = node3.getNextSibling();
                                                            node3 = node3.getNextSibling();
                                                            if (node3.getNextSibling() != null) {
                                                                String inc = node3.getNextSibling().getTextContent();
                                                                lst.add(inc);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                                node2 = node2.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                    break;
                                }
                            }
                            node = node.getNextSibling();
                        }
                        Node configNode = current.getFirstChild();
                        String conf = configNode.getNextSibling().getTextContent();
                        lDefinesByConfig.put(conf, lst);
                    }
                }
                lDefinesMap.put(projectName, lDefinesByConfig);
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return lDefinesMap;
    }

    /**
     * Returns an empty inner map for each name in projects; no assembler defines are marked for
     * removal.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getADefinesToRemove() {
        Map<String, Map<String, Vector<String>>> aDef2Rm = new HashMap<>();
        for (String proj : projects) {
            Map<String, Vector<String>> aDef2RmByProject = new HashMap<>();
            aDef2Rm.put(proj, aDef2RmByProject);
        }
        return aDef2Rm;
    }

    /**
     * Returns an empty inner map for each name in projects; no C defines are marked for removal.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getCDefinesToRemove() {
        Map<String, Map<String, Vector<String>>> cDef2Rm = new HashMap<>();
        for (String proj : projects) {
            Map<String, Vector<String>> cDef2RmByProject = new HashMap<>();
            cDef2Rm.put(proj, cDef2RmByProject);
        }
        return cDef2Rm;
    }

    /**
     * Returns null, unlike the defines variants, which return empty maps.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getAIncludesToRemove() {
        return null;
    }

    /**
     * Returns null, like getAIncludesToRemove.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getCIncludesToRemove() {
        return null;
    }

    /**
     * Returns an empty inner map for each name in projects; no linker defines are marked for
     * removal.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getLDefinesToRemove() throws IOException {
        Map<String, Map<String, Vector<String>>> lDef2Rm = new HashMap<>();
        for (String proj : projects) {
            Map<String, Vector<String>> lDef2RmByProject = new HashMap<>();
            lDef2Rm.put(proj, lDef2RmByProject);
        }
        return lDef2Rm;
    }

    /**
     * Iterates the configs map filled in the constructor and, for each configuration, reads the
     * BUILDACTION prebuild text through an XPath that embeds the configuration name in single
     * quotes. A name containing a single quote makes the expression invalid; the exception ends
     * the whole scan and the map built so far is returned. Empty commands are skipped, and the
     * last non-empty one per configuration is kept.
     */
    @Override
    public Map<String, Map<String, String>> getPreBuildCommands() throws IOException {
        Map<String, Map<String, String>> preBuildCmdMap = new HashMap<>();
        try {
            Iterator imt = configs.keySet().iterator();
            while (imt.hasNext()) {

                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);
                Map<String, String> preBuildCmdByConfig = new HashMap<>();

                // Each project file is parsed once, and all its configurations are queried against
                // that document.
                for (String configName : configs.get(projectName)) {
                    String path2postBuildCmd = "/project/configuration[name='" + configName + "']/settings[name='BUILDACTION']/data/prebuild";
                    NodeList nodeList = (NodeList) xPath.compile(path2postBuildCmd).evaluate(projDoc, XPathConstants.NODESET);
                    if (nodeList != null && nodeList.getLength() > 0) {
                        for (int i = 0; i < nodeList.getLength(); i++) {

                            Node preBuildCmdNode = nodeList.item(i);
                            String preBuildCmd = ((Element) preBuildCmdNode).getTextContent();

                            if (!preBuildCmd.equals("")) {
                                preBuildCmd = Functions.changeFileStructure(preBuildCmd, '\\', Functions.separator.charAt(0));
                                preBuildCmd = Functions.changeFileStructure(preBuildCmd, '/', Functions.separator.charAt(0));
                                // The quoted form is replaced first, so "$PROJ_DIR$"/tool becomes
                                // the input file's directory followed by /tool, with the quotes
                                // gone. The second replace handles unquoted uses. Slashes were
                                // normalized before this, so the inserted directory keeps its own
                                // separators.
                                preBuildCmd = preBuildCmd.replace("\"$PROJ_DIR$\"", Functions.getParent(inputFile));
                                preBuildCmd = preBuildCmd.replace("$PROJ_DIR$", Functions.getParent(inputFile));
                                preBuildCmdByConfig.put(configName, preBuildCmd);
                            }
                        }
                    }
                }
                preBuildCmdMap.put(projectName, preBuildCmdByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return preBuildCmdMap;
    }

    /**
     * Same as getPreBuildCommands, for the BUILDACTION postbuild element.
     */
    @Override
    public Map<String, Map<String, String>> getPostBuildCommands() throws IOException {
        Map<String, Map<String, String>> postBuildCmdMap = new HashMap<>();
        try {
            Iterator imt = configs.keySet().iterator();
            while (imt.hasNext()) {

                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);
                Map<String, String> postBuildCmdByConfig = new HashMap<>();

                for (String configName : configs.get(projectName)) {
                    String path2postBuildCmd = "/project/configuration[name='" + configName + "']/settings[name='BUILDACTION']/data/postbuild";

                    NodeList nodeList = (NodeList) xPath.compile(path2postBuildCmd).evaluate(projDoc, XPathConstants.NODESET);
                    if (nodeList != null && nodeList.getLength() > 0) {
                        for (int i = 0; i < nodeList.getLength(); i++) {

                            Node postBuildCmdNode = nodeList.item(i);
                            String postBuildCmd = ((Element) postBuildCmdNode).getTextContent();

                            if (!postBuildCmd.equals("")) {
                                postBuildCmd = Functions.changeFileStructure(postBuildCmd, '\\', Functions.separator.charAt(0));
                                postBuildCmd = Functions.changeFileStructure(postBuildCmd, '/', Functions.separator.charAt(0));
                                postBuildCmd = postBuildCmd.replace("\"$PROJ_DIR$\"", Functions.getParent(inputFile));
                                postBuildCmd = postBuildCmd.replace("$PROJ_DIR$", Functions.getParent(inputFile));
                                postBuildCmdByConfig.put(configName, postBuildCmd);
                            }
                        }
                    }
                }
                postBuildCmdMap.put(projectName, postBuildCmdByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return postBuildCmdMap;
    }

    /**
     * Returns the shared configIcfMap, loading it on first use. The field itself is returned, so a
     * caller that changes it also changes what the heap, stack and memory-region getters see.
     */
    @Override
    public Map<String, Map<String, String>> getLinkerFromProjectFile() throws IOException, FileNotFoundException {
        if (this.configIcfMap == null) {
            try {
                this.setConfigIcfMap();
            } catch (SAXException ex) {
                Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return configIcfMap;
    }

    /**
     * Fills configIcfMap with each configuration's IlinkIcfFile state, finding the owner through
     * the nearest configuration ancestor. An empty path is still stored, and adds a warning, at
     * most once per configuration name, that memory regions cannot be read. The map is created
     * only when a project is processed, so with no projects it stays null and each getter tries
     * again.
     */
    private void setConfigIcfMap() throws FileNotFoundException, SAXException, IOException {
        try {
            String path2heap = "/project/configuration/settings/data/option[name='IlinkIcfFile']/state";

            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                Map<String, String> icfByConfig = new HashMap<>();
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);

                NodeList nodeList = (NodeList) xPath.compile(path2heap).evaluate(projDoc, XPathConstants.NODESET);

                if (nodeList != null && nodeList.getLength() > 0) {
                    // With no IlinkIcfFile option at all, the project still maps to an empty inner
                    // map, so the heap and stack results list the project with no configurations.
                    icfByConfig = new HashMap<>();
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node icfNode = nodeList.item(i);
                        String icfPath = ((Element) icfNode).getTextContent();
                        String configName = "";
                        boolean foundConfigNode = false;
                        Node parentNode = icfNode.getParentNode();
                        while (!foundConfigNode & parentNode != null) {
                            if (parentNode.getNodeName().equals("configuration")) {
                                foundConfigNode = true;
                                configName = ((Element) parentNode).getElementsByTagName("name").item(0).getTextContent();
                            } else {
                                parentNode = parentNode.getParentNode();
                            }
                        }
                        if (!configName.equals("")) {
                            if (icfPath.equals("") && !this.result.getWarnings().contains("No linker file is defined for configuration " + configName + ". Can not get the memory regions")) {
                                this.result.AddWarning("No linker file is defined for configuration " + configName + ". Can not get the memory regions");
                            }
                            icfByConfig.put(configName, icfPath);
                        }
                    }
                }
                // Creating the map here keeps null meaning "not loaded yet" until at least one
                // project has been read.
                if (configIcfMap == null) {
                    configIcfMap = new HashMap<>();
                }
                configIcfMap.put(projectName, icfByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each configuration in configs, reads the first state of five ILINK options (raw binary
     * file, symbol, segment, align and extra options) and keeps the non-empty ones under the
     * option's name. Configurations with none of them get no entry; each project gets an inner
     * map, possibly empty.
     */
    @Override
    public Map<String, Map<String, Map<String, String>>> getLinkOptions() throws IOException {
        Map<String, Map<String, Map<String, String>>> linkOptionsMap = new HashMap<>();
        try {
            Iterator imt = configs.keySet().iterator();
            //Get all configurations for each project
            while (imt.hasNext()) {
                Map<String, Map<String, String>> linkOptionsByConfig = new HashMap<>();
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);
                for (String configName : configs.get(projectName)) {
                    Map<String, String> linkOptions = new HashMap<>();
                    //Get binary file path
                    String path2IlinkRawBinaryFile = "/project/configuration[name='" + configName + "']/settings[name='ILINK']/data/option[name='IlinkRawBinaryFile']/state";
                    NodeList nodeList1 = (NodeList) xPath.compile(path2IlinkRawBinaryFile).evaluate(projDoc, XPathConstants.NODESET);
                    if (nodeList1 != null && nodeList1.getLength() > 0) {
                        Node linkRawBinaryFileNode = nodeList1.item(0);
                        String linkRawBinaryFile = ((Element) linkRawBinaryFileNode).getTextContent();
                        linkRawBinaryFile = Functions.changeFileStructure(linkRawBinaryFile, '\\', Functions.separator.charAt(0));
                        // Example with / as the separator: $PROJ_DIR$\out\app.bin becomes
                        // out/app.bin, and the $PROJ_DIR$./ form is trimmed the same way.
                        linkRawBinaryFile = linkRawBinaryFile.replace("$PROJ_DIR$/", "");
                        linkRawBinaryFile = linkRawBinaryFile.replace("$PROJ_DIR$./", "");
                        if (!linkRawBinaryFile.equals("")) {
                            linkOptions.put("IlinkRawBinaryFile", linkRawBinaryFile);
                        }
                    }
                    //Get SYMBOL
                    String path2IlinkRawBinarySymbol = "/project/configuration[name='" + configName + "']/settings[name='ILINK']/data/option[name='IlinkRawBinarySymbol']/state";
                    NodeList nodeList2 = (NodeList) xPath.compile(path2IlinkRawBinarySymbol).evaluate(projDoc, XPathConstants.NODESET);
                    if (nodeList2 != null && nodeList2.getLength() > 0) {
                        Node linkRawBinarySymbolNode = nodeList2.item(0);
                        String linkRawBinarySymbol = ((Element) linkRawBinarySymbolNode).getTextContent();
                        if (!linkRawBinarySymbol.equals("")) {
                            linkOptions.put("IlinkRawBinarySymbol", linkRawBinarySymbol);
                        }
                    }
                    //Get SEGMENT
                    String path2IlinkRawBinarySegment = "/project/configuration[name='" + configName + "']/settings[name='ILINK']/data/option[name='IlinkRawBinarySegment']/state";
                    NodeList nodeList3 = (NodeList) xPath.compile(path2IlinkRawBinarySegment).evaluate(projDoc, XPathConstants.NODESET);
                    if (nodeList3 != null && nodeList3.getLength() > 0) {
                        Node linkRawBinarySegmentNode = nodeList3.item(0);
                        String linkRawBinarySegment = ((Element) linkRawBinarySegmentNode).getTextContent();
                        if (!linkRawBinarySegment.equals("")) {
                            linkOptions.put("IlinkRawBinarySegment", linkRawBinarySegment);
                        }
                    }
                    //Get ALIGN
                    String path2IlinkRawBinaryAlign = "/project/configuration[name='" + configName + "']/settings[name='ILINK']/data/option[name='IlinkRawBinaryAlign']/state";
                    NodeList nodeList4 = (NodeList) xPath.compile(path2IlinkRawBinaryAlign).evaluate(projDoc, XPathConstants.NODESET);
                    if (nodeList4 != null && nodeList4.getLength() > 0) {
                        Node linkRawBinaryAlignNode = nodeList4.item(0);
                        String linkRawBinaryAlign = ((Element) linkRawBinaryAlignNode).getTextContent();
                        if (!linkRawBinaryAlign.equals("")) {
                            linkOptions.put("IlinkRawBinaryAlign", linkRawBinaryAlign);
                        }
                    }
                    //Get EXTRA Options
                    String path2IlinkExtraOptions = "/project/configuration[name='" + configName + "']/settings[name='ILINK']/data/option[name='IlinkExtraOptions']/state";
                    NodeList nodeList5 = (NodeList) xPath.compile(path2IlinkExtraOptions).evaluate(projDoc, XPathConstants.NODESET);
                    if (nodeList5 != null && nodeList5.getLength() > 0) {
                        Node linkExtraOptionsNode = nodeList5.item(0);
                        String linkExtraOptions = ((Element) linkExtraOptionsNode).getTextContent();
                        // Each $PROJ_DIR$ is removed from the extra options text, and any
                        // separator after it stays in place.
                        linkExtraOptions = linkExtraOptions.replace("$PROJ_DIR$", "");
                        if (!linkExtraOptions.equals("")) {
                            linkOptions.put("IlinkExtraOptions", linkExtraOptions);
                        }
                    }
                    if (!linkOptions.isEmpty()) {
                        linkOptionsByConfig.put(configName, linkOptions);
                    }
                }
                linkOptionsMap.put(projectName, linkOptionsByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return linkOptionsMap;
    }

    /**
     * Maps each configuration to Executable when its General GOutputBinary state is 0, and to
     * Library for any other value; a configuration without that option maps to null.
     */
    @Override
    public Map<String, Map<String, String>> getOutPutType() {
        Map<String, Map<String, String>> outputTypeMap = new HashMap<>();
        DOMParser parser = newDOMParser();
        InputStream inputStream;
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                Map<String, String> outputTypeByConfig = new HashMap<>();
                inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current;
                while ((current = iterator.nextNode()) != null) {
                    String lst = null;
                    String config = current.getNodeName();
                    Node node;
                    Node parent = current.getParentNode();
                    String parent_name = parent.getNodeName();
                    if (config.equals("configuration") && parent_name.equals("project")) {
                        node = current.getFirstChild();
                        node = node.getNextSibling();
                        while (node.getNextSibling() != null) {
                            String tagName = node.getNodeName();
                            if (tagName.equals("settings")) {
                                Node node1 = node.getFirstChild();
                                String settingName = node1.getNextSibling().getTextContent();
                                if (settingName.equals("General")) {
                                    while (node1.getNextSibling() != null) {
                                        String ex = node1.getNextSibling().getNodeName();
                                        if (ex.equals("data")) {
                                            Node node2 = node1.getNextSibling().getFirstChild();
                                            while (node2.getNextSibling() != null) {
                                                String device = node2.getNextSibling().getNodeName();
                                                if (device.equals("option")) {
                                                    Node node3 = node2.getNextSibling().getFirstChild();
                                                    String optionName = node3.getNextSibling().getTextContent();
                                                    if (optionName.equals("GOutputBinary")) {
                                                        node3 = node3.getNextSibling();
                                                        node3 = node3.getNextSibling();
                                                        String dev = node3.getNextSibling().getTextContent();
                                                        // Only the exact text 0 counts as Executable, so an
                                                        // empty state also gives Library.
                                                        if (dev.equals("0")) {
                                                            lst = "Executable";
                                                        } else {
                                                            lst = "Library";
                                                        }
                                                        break;
                                                    }
                                                }
                                                node2 = node2.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                    break;
                                }
                            }
                            node = node.getNextSibling();
                        }
                        Node configNode = current.getFirstChild();
                        String conf = configNode.getNextSibling().getTextContent();
                        outputTypeByConfig.put(conf, lst);
                    }
                }
                outputTypeMap.put(projectName, outputTypeByConfig);
            }

        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        return outputTypeMap;
    }

    /**
     * Maps each configuration to its IlinkOutputFile state, finding the owner four parents up as
     * getExePathMap does. The last state read per configuration wins.
     */
    @Override
    public Map<String, Map<String, String>> getOutputName() throws FileNotFoundException, IOException {
        Map<String, Map<String, String>> outputNameMap = new HashMap<>();
        try {
            String path2outDir = "/project/configuration/settings/data/option[name='IlinkOutputFile']/state";
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);
                Map<String, String> outputNameByConfig = new HashMap<>();
                NodeList nodeList = (NodeList) xPath.compile(path2outDir).evaluate(projDoc, XPathConstants.NODESET);
                if (nodeList != null && nodeList.getLength() > 0) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node exePathNode = nodeList.item(i);
                        String outName = ((Element) exePathNode).getTextContent();
                        String configName = ((Element) exePathNode.getParentNode().getParentNode().getParentNode().getParentNode()).getElementsByTagName("name").item(0).getTextContent();
                        if (!configName.equals("")) {
                            outputNameByConfig.put(configName, outName);
                        }
                    }
                }
                outputNameMap.put(projectName, outputNameByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return outputNameMap;
    }

    /**
     * For each ExePath state, builds a map holding Exe, plus Obj and List from the ObjPath and
     * ListPath options that follow ExePath among the options of the same data element. Empty
     * values are left out, and options placed before ExePath are not seen.
     */
    @Override
    public Map<String, Map<String, Map<String, String>>> getOutputDirectory() throws FileNotFoundException, IOException {
        Map<String, Map<String, Map<String, String>>> outputDirMap = new HashMap<>();
        try {
            String path2outDir = "/project/configuration/settings/data/option[name='ExePath']/state";

            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {

                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                FileInputStream projFile = new FileInputStream(new File(projPath));
                Document projDoc = builder.parse(projFile);
                Map<String, Map<String, String>> outputDirByConfig = new HashMap<>();
                NodeList nodeList = (NodeList) xPath.compile(path2outDir).evaluate(projDoc, XPathConstants.NODESET);
                if (nodeList != null && nodeList.getLength() > 0) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node exePathNode = nodeList.item(i);
                        String outDir = ((Element) exePathNode).getTextContent();
                        Map<String, String> out = new HashMap<>();
                        out.put("Exe", outDir);
                        // Scanning starts at the sibling after ExePath's option and moves forward
                        // through the same data element.
                        Node node1 = exePathNode.getParentNode().getNextSibling();
                        boolean obj = false;
                        boolean list = false;
                        while (node1 != null) {
                            String opt = node1.getNodeName();
                            if (opt.equals("option")) {
                                // Within an option, name is the second child and its first state
                                // the fourth, given whitespace text between the elements.
                                Node n = node1.getFirstChild().getNextSibling();
                                String name = n.getTextContent();
                                Node n1 = n.getNextSibling().getNextSibling();
                                String state = n1.getNodeName();
                                if (name.equals("ObjPath") && state.equals("state")) {
                                    obj = true;
                                    if (!n1.getTextContent().equals("")) {
                                        out.put("Obj", n1.getTextContent());
                                    }
                                } else if (name.equals("ListPath") && state.equals("state")) {
                                    list = true;
                                    if (!n1.getTextContent().equals("")) {
                                        out.put("List", n1.getTextContent());
                                    }
                                }
                            }
                            // Stops as soon as both options were met, even when one had an empty
                            // value.
                            if (obj && list) {
                                break;
                            }
                            node1 = node1.getNextSibling();
                        }
                        String configName = ((Element) exePathNode.getParentNode().getParentNode().getParentNode().getParentNode()).getElementsByTagName("name").item(0).getTextContent();
                        if (!configName.equals("")) {
                            outputDirByConfig.put(configName, out);
                        }
                    }
                }
                outputDirMap.put(projectName, outputDirByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (SAXException ex) {
            Logger.getLogger(IARParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return outputDirMap;
    }

    /**
     * Reads the OBJCOPY OOCOutputFormat and OOCOutputFile options per configuration. Once both
     * have been met, the vector holds the format and then the file; otherwise it stays empty. The
     * format is Hex or Bin only when the first state is 3 and the second state is 1 or 3
     * respectively; in any other case it is the string 0.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getOutputConvertor() throws IOException {
        Map<String, Map<String, Vector<String>>> ouputConvertorMap = new HashMap<>();
        DOMParser parser = newDOMParser();

        InputStream inputStream;
        try {
            Iterator imt = projectPathMap.keySet().iterator();
            while (imt.hasNext()) {
                String projectName = (String) imt.next();
                String projPath = projectPathMap.get(projectName);
                Map<String, Vector<String>> ouputConvertorByConfig = new HashMap<>();

                inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current;

                while ((current = iterator.nextNode()) != null) {
                    String config = current.getNodeName();
                    Node node;
                    Node parent = current.getParentNode();
                    String parent_name = parent.getNodeName();
                    if (config.equals("configuration") && parent_name.equals("project")) {
                        Vector<String> outputConvertor = new Vector<>();
                        boolean foundOutformat = false;
                        boolean foundOutfile = false;
                        String format = "0";
                        String outFile = "";
                        node = current.getFirstChild();
                        node = node.getNextSibling();
                        while (node.getNextSibling() != null) {
                            String tagName = node.getNodeName();
                            if (tagName.equals("settings")) {
                                Node node1 = node.getFirstChild();
                                String settingName = node1.getNextSibling().getTextContent();
                                if (settingName.equals("OBJCOPY")) {
                                    while (node1.getNextSibling() != null) {
                                        String ex = node1.getNextSibling().getNodeName();
                                        if (ex.equals("data")) {
                                            Node node2 = node1.getNextSibling().getFirstChild();
                                            while (node2.getNextSibling() != null) {
                                                String device = node2.getNextSibling().getNodeName();
                                                if (device.equals("option")) {
                                                    Node node3 = node2.getNextSibling().getFirstChild();
                                                    String optionName = node3.getNextSibling().getTextContent();
                                                    if (optionName.equals("OOCOutputFormat")) {
                                                        node3 = node3.getNextSibling();
                                                        node3 = node3.getNextSibling();
                                                        Node node4 = node3.getNextSibling();
                                                        // node4 is the first state. When it is 3, the code
                                                        // steps over the whitespace after it and reads the
                                                        // second state as node5.
                                                        if (node4.getTextContent().equals("3")) {
                                                            node4 = node4.getNextSibling();
                                                            Node node5 = node4.getNextSibling();
                                                            if (node5.getTextContent().equals("1")) {
                                                                format = "Hex";
                                                            } else if (node5.getTextContent().equals("3")) {
                                                                format = "Bin";
                                                            }
                                                        }
                                                        foundOutformat = true;
                                                    } else if (optionName.equals("OOCOutputFile")) {
                                                        node3 = node3.getNextSibling();
                                                        node3 = node3.getNextSibling();
                                                        Node node4 = node3.getNextSibling();
                                                        outFile = node4.getTextContent();
                                                        foundOutfile = true;
                                                    }
                                                    // Tested after each option, so the pair is added
                                                    // once, as soon as the later of the two options is
                                                    // read.
                                                    if (foundOutformat & foundOutfile) {
                                                        outputConvertor.add(format);
                                                        outputConvertor.add(outFile);
                                                        break;
                                                    }
                                                }
                                                node2 = node2.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                    break;
                                }
                            }
                            node = node.getNextSibling();
                        }
                        Node configNode = current.getFirstChild();
                        String conf = configNode.getNextSibling().getTextContent();
                        ouputConvertorByConfig.put(conf, outputConvertor);
                    }
                }
                ouputConvertorMap.put(projectName, ouputConvertorByConfig);
            }

        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return ouputConvertorMap;
    }

    /**
     * Parses the input file itself and returns the text of each path child of each project
     * element, in document order, with workspace variables left as written.
     */
    @Override
    public Vector<String> getWorkSpaceFiles() {
        Vector<String> vect = new Vector<>();
        DOMParser parser = newDOMParser();

        InputStream inputStream;
        try {
            inputStream = new FileInputStream(inputFile);

            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;

        while ((current = iterator.nextNode()) != null) {
            String config = current.getNodeName();
            Node node;
            if (config.equals("project")) {
                node = current.getFirstChild();
                node = node.getNextSibling();
                while (node != null) {
                    String tagName = node.getNodeName();
                    if (tagName.equals("path")) {
                        String settingName = node.getTextContent();
                        vect.add(settingName);
                    }
                    node = node.getNextSibling();
                }
            }
        }

        return vect;
    }

    /**
     * Builds a flat map for one project, keyed by group path, backslash, file path, underscore and
     * configuration name. Each value is a vector of vectors whose first vector says whether the
     * file is excluded. Entries built from a file's excluded list follow it with the ICCARM
     * defines and include paths found by getOtherProperties. Configurations with no key for a file
     * get the shared not-excluded vector. Seeing a .cpp file marks the first project as Cpp in
     * language.
     */
    @Override
    public Map<String, Vector<Vector<String>>> getFiles() throws IOException {
        Vector<String> lst2 = new Vector<>();
        Vector<String> vid = new Vector<>();
        Vector<String> lst3 = new Vector<>();
        Vector<String> vect4 = new Vector<>();
        Vector<String> vect5 = new Vector<>();
        // vect5, vect4 and vid are shared: def3 and def2 are the same Vector objects under every
        // key that stores them, so changing one entry's vector changes them all. def3's marker is
        // spelled Notexcluded, which differs in case from the NotExcluded written below.
        vect5.add("Notexcluded");
        vect4.add("excluded");
        vid.add("");
        Vector<Vector<String>> def, def2, def3;
        def = new Vector<>();
        def2 = new Vector<>();
        def3 = new Vector<>();
        def3.add(vect5);
        def2.add(vect4);
        Map<String, Vector<Vector<String>>> m1 = new HashMap<>();
        DOMParser parser = newDOMParser();
        InputStream inputStream;
        try {
            // Only the first entry of projectPathMap is read; in a workspace with several
            // projects, which one that is depends on HashMap order.
            Map.Entry<String, String> elt = projectPathMap.entrySet().iterator().next();
            String projFile = elt.getValue();
            inputStream = new FileInputStream(projFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            AllNodes allelements = new AllNodes();
            NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
            Node current;
            while ((current = iterator.nextNode()) != null) {
                Vector<String> lst = new Vector<>();
                String value = "";
                String tagName = current.getNodeName();
                String parent = "";
                if (tagName.equals("group")) {

                    Node node_parent = current.getParentNode();

                    Node grp_parent = node_parent;

                    Node node1 = current.getFirstChild();
                    // The group's name is its second child; spaces are removed from it before it
                    // joins a key.
                    String grp1 = node1.getNextSibling().getTextContent();

                    Node exclnode = null;
                    while (node1.getNextSibling() != null) {
                        String ex = node1.getNextSibling().getNodeName();
                        if (ex.equals("excluded")) {
                            exclnode = node1.getNextSibling();
                        } else if (ex.equals("file")) {
                            // Ancestor group names are prepended nearest first, joined with
                            // backslashes, with spaces removed. The walk consumes grp_parent, so
                            // later files of the same group reuse the parent string built for the
                            // first file. Example: a file in User inside App gives parent App.
                            while (grp_parent != null) {
                                String name1 = grp_parent.getNodeName();

                                if (name1.equals("group")) {

                                    String curr_par = grp_parent.getFirstChild().getNextSibling().getTextContent();

                                    if (!curr_par.equals("") && !parent.equals("")) {
                                        parent = curr_par + "\\" + parent;
                                    }
                                    if (!curr_par.equals("") && parent.equals("")) {
                                        parent = curr_par;
                                    }
                                    parent = parent.replaceAll(" ", "");
                                }
                                grp_parent = grp_parent.getParentNode();
                            }

                            String config;
                            String exclude;
                            String inc = "", inc2;
                            boolean b = false, b1;
                            Node node11 = node1.getNextSibling().getFirstChild();
                            node11 = node11.getNextSibling();
                            if (node11 != null) {
                                String s1 = node11.getTextContent();
                                String extension = Functions.getExtension(s1);
                                // This replaces the first project's language map with a new one
                                // holding only Cpp.
                                if (extension.equals(".cpp")) {
                                    Map<String, String> languageByProject = new HashMap<>();
                                    languageByProject.put("LanguageName", "Cpp");
                                    this.language.put(projects.elementAt(0), languageByProject);
                                }

                                // Files whose path matches the startup name test here get no keys
                                // at all.
                                if (!s1.contains("startup_stm32")) {
                                    s1 = Functions.changeFileStructure(s1, '\\', Functions.getSeparator().charAt(0));
                                    String tail = null;
                                    if (s1.contains("$")) {
                                        tail = s1.substring(s1.lastIndexOf("$"));
                                    }

                                    grp1 = grp1.replaceAll(" ", "");
                                    String group = grp1;
                                    if (!parent.equals("")) {
                                        group = parent + "\\" + grp1;
                                    }
                                    // Example: main.c in group User inside App gives
                                    // App\User\main.c, and for configuration Debug the key
                                    // App\User\main.c_Debug. A path containing $ keeps only what
                                    // follows the last $ and the character after it, as in
                                    // getCIncludes.
                                    if ((tail == null) && (!s1.equals(""))) {
                                        inc = group + "\\" + s1;
                                    } else if ((tail != null) && (!s1.equals(""))) {
                                        tail = tail.substring(1);
                                        tail = tail.substring(1);
                                        inc = group + "\\" + tail;
                                    }
                                    // Excluded configurations are gathered into lst from the
                                    // file's excluded element. When the group has an excluded
                                    // element, its list is read for each child of the file
                                    // instead, so names may repeat.
                                    while (node11 != null) {
                                        inc2 = node11.getNodeName();
                                        if (inc2.equals("excluded") || exclnode != null) {
                                            Node node3 = null;
                                            if (exclnode != null) {
                                                node3 = exclnode.getFirstChild();
                                            } else {
                                                node3 = node11.getFirstChild();
                                            }
                                            // Inside excluded, configuration elements alternate
                                            // with whitespace, so the loop takes every second node
                                            // starting at the first element.
                                            node3 = node3.getNextSibling();
                                            while (node3 != null) {
                                                exclude = node3.getTextContent();

                                                if (!exclude.equals("")) {
                                                    lst.add(exclude);
                                                }
                                                node3 = node3.getNextSibling();
                                                if (node3 != null) {
                                                    node3 = node3.getNextSibling();
                                                }
                                            }

                                        }
                                        node11 = node11.getNextSibling();
                                    }

                                    // Each excluded child, or each child when the group has an
                                    // excluded list, yields one entry keyed by inc, underscore and
                                    // the first configuration named in it. The marker is excluded
                                    // when that name is in lst and NotExcluded otherwise, and
                                    // getOtherProperties appends the defines and include paths
                                    // found among the child's children.
                                    Node node4 = node1.getNextSibling().getFirstChild();
                                    while (node4 != null) {
                                        String excl = node4.getNodeName();
                                        if (excl.equals("excluded") || (exclnode != null)) {
                                            Node node44 = null;
                                            if (exclnode != null) {
                                                node44 = exclnode.getFirstChild();
                                            } else {
                                                node44 = node4.getFirstChild();
                                            }
                                            node44 = node44.getNextSibling();
                                            config = node44.getTextContent();

                                            b1 = false;
                                            for (int i = 0; i < lst.size(); i++) {
                                                if (lst.elementAt(i).equals(config)) {
                                                    b1 = true;
                                                    break;
                                                }
                                            }
                                            // An empty configuration name leaves value as it was,
                                            // so the entry may go under the key set for an earlier
                                            // child.
                                            if (!config.equals("")) {
                                                value = inc + "_" + config;
                                            }
                                            Node node5 = node4.getFirstChild();
                                            if (b1) {
                                                lst3.add("excluded");
                                            } else {
                                                lst3.add("NotExcluded");
                                            }
                                            def.add(lst3);
                                            lst3 = new Vector<>();
                                            getOtherProperties(node5, lst2, def, vid);
                                            if (!value.equals("")) {
                                                m1.put(value, def);
                                            }
                                            def = new Vector<>();
                                        }
                                        node4 = node4.getNextSibling();
                                    }
                                    // Each excluded configuration still without a key gets def2,
                                    // the shared excluded vector; empty names, or an empty inc,
                                    // are skipped.
                                    for (int j = 0; j < lst.size(); j++) {
                                        boolean res = false;
                                        if (m1.containsKey(inc + "_" + lst.elementAt(j))) {
                                            res = true;
                                        }
                                        if (!res) {
                                            if (!lst.elementAt(j).equals("") && !inc.equals("")) {
                                                value = inc + "_" + lst.elementAt(j);
                                                m1.put(value, def2);
                                            }
                                        }
                                    }
                                    lst = new Vector<>();

                                    // Finally, each configuration of the first project with no key
                                    // for this file gets def3, the shared not-excluded vector.
                                    if (!b) {
                                        for (int i = 0; i < configs.get(projects.elementAt(0)).size(); i++) {
                                            boolean bo = false;
                                            for (Map.Entry<String, Vector<Vector<String>>> it2 : m1.entrySet()) {
                                                if (it2.getKey().equals(inc + "_" + configs.get(projects.elementAt(0)).elementAt(i))) {
                                                    bo = true;
                                                    break;
                                                }
                                            }
                                            if (!bo) {
                                                if (!inc.equals("")) {
                                                    m1.put(inc + "_" + configs.get(projects.elementAt(0)).elementAt(i), def3);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        node1 = node1.getNextSibling();
                    }
                }
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        return m1;
    }

    /**
     * lst2 is replaced for CCDefines and for CCIncludePath2. When defines are missing, the
     * shared empty vid fills the second slot, so the include paths always land in the third.
     */
    private void getOtherProperties(Node node5, Vector<String> lst2, Vector<Vector<String>> def, Vector<String> vid) throws DOMException {
        // Scans node5 and its following siblings for the ICCARM settings and appends to def in the
        // order the options appear. Both option loops step two siblings at a time from the
        // whitespace before name and read each state. Assigning lst2 only rebinds the local
        // parameter; the caller's vector is untouched, and the new lists are visible only through
        // def. Only the first ICCARM settings element is read.
        while (node5 != null) {
            String tagName = node5.getNodeName();
            if (tagName.equals("settings")) {
                Node node6 = node5.getFirstChild();
                node6 = node6.getNextSibling();
                String settingName = node6.getTextContent();
                if (settingName.equals("ICCARM")) {
                    while (node6.getNextSibling() != null) {
                        String ex1 = node6.getNextSibling().getNodeName();
                        if (ex1.equals("data")) {
                            Node node7 = node6.getNextSibling().getFirstChild();
                            while (node7.getNextSibling() != null) {
                                String device = node7.getNextSibling().getNodeName();
                                if (device.equals("option")) {
                                    Node node8 = node7.getNextSibling().getFirstChild();
                                    String optionName = node8.getNextSibling().getTextContent();
                                    switch (optionName) {
                                    case "CCDefines":
                                        lst2 = new Vector<>();
                                        while (node8.getNextSibling() != null) {
                                            node8 = node8.getNextSibling();
                                            node8 = node8.getNextSibling();
                                            if (node8.getNextSibling() != null) {
                                                String inc1 = node8.getNextSibling().getTextContent();

                                                lst2.add(inc1);
                                            }
                                        }
                                        def.add(lst2);

                                        break;
                                    case "CCIncludePath2":
                                        lst2 = new Vector<>();
                                        while (node8.getNextSibling() != null) {
                                            node8 = node8.getNextSibling();
                                            node8 = node8.getNextSibling();
                                            if (node8.getNextSibling() != null) {
                                                String inc1 = node8.getNextSibling().getTextContent();

                                                lst2.add(inc1);
                                            }
                                        }
                                        if (def.size() == 1) {
                                            def.add(vid);
                                        }
                                        def.add(lst2);

                                        break;
                                    default:
                                        break;
                                    }

                                }
                                node7 = node7.getNextSibling();
                            }
                        }
                        node6 = node6.getNextSibling();
                    }
                    break;
                }
            }
            node5 = node5.getNextSibling();
        }
    }

    /**
     * Parses the input file directly, not the projects in projectPathMap, and maps each top-level
     * configuration to a core name from the General GFPUCoreSlave option. Only the five codes in
     * the switch are mapped; a configuration without a mapped code maps to null.
     */
    public Map<String, String> getCPU() {
        Map<String, String> m1 = new HashMap<>();
        DOMParser parser = newDOMParser();

        InputStream inputStream;
        try {
            inputStream = new FileInputStream(inputFile);

            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;

        while ((current = iterator.nextNode()) != null) {
            String lst = null;
            String config = current.getNodeName();
            Node node;
            Node parent = current.getParentNode();
            String parent_name = parent.getNodeName();
            if (config.equals("configuration") && parent_name.equals("project")) {
                node = current.getFirstChild();
                node = node.getNextSibling();
                while (node.getNextSibling() != null) {
                    String tagName = node.getNodeName();
                    if (tagName.equals("settings")) {
                        Node node1 = node.getFirstChild();
                        String settingName = node1.getNextSibling().getTextContent();
                        if (settingName.equals("General")) {
                            while (node1.getNextSibling() != null) {
                                String ex = node1.getNextSibling().getNodeName();
                                if (ex.equals("data")) {
                                    Node node2 = node1.getNextSibling().getFirstChild();
                                    while (node2.getNextSibling() != null) {
                                        String device = node2.getNextSibling().getNodeName();
                                        if (device.equals("option")) {
                                            Node node3 = node2.getNextSibling().getFirstChild();
                                            String optionName = node3.getNextSibling().getTextContent();
                                            if (optionName.equals("GFPUCoreSlave")) {
                                                // Each sibling from the option's first child is
                                                // checked while it still has a next sibling. The
                                                // last state with a mapped code decides lst, and
                                                // unmapped codes leave the earlier value.
                                                while (node3.getNextSibling() != null) {
                                                    String state = node3.getNodeName();
                                                    if (state.equals("state")) {
                                                        String val = node3.getTextContent();
                                                        switch (val) {
                                                        case "34":
                                                            lst = "Cortex-M0";
                                                            break;
                                                        case "36":
                                                            lst = "Cortex-M1";
                                                            break;
                                                        case "38":
                                                            lst = "Cortex-M3";
                                                            break;
                                                        case "39":
                                                            lst = "Cortex-M4";
                                                            break;
                                                        case "40":
                                                            lst = "Cortex-M4F";
                                                            break;
                                                        default:
                                                            break;
                                                        }

                                                    }
                                                    node3 = node3.getNextSibling();
                                                }
                                            }

                                        }
                                        node2 = node2.getNextSibling();
                                    }
                                }
                                node1 = node1.getNextSibling();
                            }
                            break;
                        }
                    }
                    node = node.getNextSibling();
                }
                Node configNode = current.getFirstChild();
                String conf = configNode.getNextSibling().getTextContent();
                m1.put(conf, lst);
            }
        }
        return m1;
    }

    /**
     * Returns the parent of the first include that contains the sequence CMSIS, Device, ST joined
     * with the local separator and whose last directory is Include. Example:
     * x/CMSIS/Device/ST/Family/Include gives x/CMSIS/Device/ST/Family. An empty list or no match
     * gives an empty string.
     */
    public String getCmsisDriversPath(Vector<String> includes) throws IOException {
        if (!includes.isEmpty()) {
            for (int i = 0; i < includes.size(); i++) {
                String strg = includes.elementAt(i);
                if (strg.contains("CMSIS" + Functions.getSeparator() + "Device" + Functions.getSeparator() + "ST")) {
                    String vvv = Functions.getFileName(strg);
                    if (vvv.equals("Include")) {
                        String cmsisinc = Functions.getParent(strg);
                        return cmsisinc;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Reads the input file as a linker script, not the icf named in the project. For mem equal to
     * stack or heap, each matching symbol line is split on single spaces and its words are
     * appended to linelts. Example: define symbol __ICFEDIT_size_cstack__ = 0x400; gives 0x400;
     * with the semicolon kept. Any other mem value, or no match, gives an empty string.
     */
    @Override
    public String getHeapAndStack(String mem) throws IOException {
        String ret = "", line;
        Vector<String> linelts = new Vector<>();
        String[] words;
        int i;
        BufferedReader reader = null;
        if (!inputFile.equals("")) {
            reader = new BufferedReader(new FileReader(new File(inputFile)));
        }
        if (reader != null) {
            while ((line = reader.readLine()) != null) {
                if (mem.equals("stack")) {
                    if (line.contains("__ICFEDIT_size_cstack__")
                            && line.contains("define")
                            && line.contains("symbol")
                            && line.contains("=")) {
                        words = line.split(" ");
                        for (i = 0; i < words.length; i++) {
                            linelts.add(words[i]);
                        }
                    }
                }
                if (mem.equals("heap")) {
                    if (line.contains("__ICFEDIT_size_heap__")
                            && line.contains("define")
                            && line.contains("symbol")
                            && line.contains("=")) {
                        words = line.split(" ");
                        for (i = 0; i < words.length; i++) {
                            linelts.add(words[i]);
                        }
                    }
                }

                // ret is refreshed after every line from the last word collected so far, so it
                // ends as the last word of the last matching line.
                if (!linelts.isEmpty()) {
                    ret = linelts.lastElement();
                }
            }
        }
        return ret;
    }

    /**
     * Parses the input file and takes, in document order, the first configuration element at any
     * depth whose name matches config. From its C-SPY settings, it returns the state that follows
     * the FlashLoadersV3 option's name. A missing configuration or option gives an empty string.
     */
    @Override
    public String getFlashloader(String config) {
        String ret = "";
        DOMParser parser = newDOMParser();

        InputStream inputStream;
        try {
            inputStream = new FileInputStream(inputFile);

            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        while ((current = iterator.nextNode()) != null) {
            String conf = current.getNodeName();
            if (conf.equals("configuration")) {
                // The name is read as the element's second child, which assumes the configuration
                // starts with whitespace and then its name.
                String confname = current.getFirstChild().getNextSibling().getTextContent();
                if (confname.equals(config)) {
                    Node child = current.getFirstChild();
                    while (child != null) {
                        String tagName = child.getNodeName();
                        if (tagName.equals("settings")) {
                            String settingname = child.getFirstChild().getNextSibling().getTextContent();
                            if (settingname.equals("C-SPY")) {
                                Node node = child.getFirstChild();
                                while (node != null) {
                                    String data = node.getNodeName();
                                    if (data.equals("data")) {
                                        Node node1 = node.getFirstChild();
                                        while (node1 != null) {
                                            String opt = node1.getNodeName();
                                            if (opt.equals("option")) {
                                                Node n = node1.getFirstChild().getNextSibling();
                                                String name = n.getTextContent();
                                                // n1 is two siblings after name, which is the first
                                                // state when whitespace separates the elements.
                                                Node n1 = n.getNextSibling().getNextSibling();
                                                if (name.equals("FlashLoadersV3")) {
                                                    return n1.getTextContent();
                                                }
                                            }
                                            node1 = node1.getNextSibling();
                                        }
                                    }
                                    node = node.getNextSibling();
                                }
                            }
                        }
                        child = child.getNextSibling();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Runs the same search as getFlashloader, but returns the MemFile option's state from the
     * matching configuration's C-SPY settings, or an empty string.
     */
    @Override
    public String getDDFfile(String config) {
        String ret = "";
        DOMParser parser = newDOMParser();

        InputStream inputStream;
        try {
            inputStream = new FileInputStream(inputFile);

            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        NodeIterator iterator = document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;

        while ((current = iterator.nextNode()) != null) {
            String conf = current.getNodeName();

            if (conf.equals("configuration")) {
                String confname = current.getFirstChild().getNextSibling().getTextContent();
                if (confname.equals(config)) {
                    Node child = current.getFirstChild();
                    while (child != null) {
                        String tagName = child.getNodeName();
                        if (tagName.equals("settings")) {
                            String settingname = child.getFirstChild().getNextSibling().getTextContent();
                            if (settingname.equals("C-SPY")) {
                                Node node = child.getFirstChild();
                                while (node != null) {
                                    String data = node.getNodeName();
                                    if (data.equals("data")) {
                                        Node node1 = node.getFirstChild();
                                        while (node1 != null) {
                                            String opt = node1.getNodeName();
                                            if (opt.equals("option")) {
                                                Node n = node1.getFirstChild().getNextSibling();
                                                String name = n.getTextContent();
                                                Node n1 = n.getNextSibling().getNextSibling();
                                                if (name.equals("MemFile")) {
                                                    return n1.getTextContent();
                                                }
                                            }
                                            node1 = node1.getNextSibling();
                                        }
                                    }
                                    node = node.getNextSibling();
                                }
                            }
                        }
                        child = child.getNextSibling();
                    }
                }
            }
        }
        return ret;
    }
}
