package parsers;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.File;
import project.Group;
import project.IFile;
import project.IGroup;

import result.Result;

import devices.Families;

public class FromScratchParser extends Parser {

    /**
     * Version string read from FileVersion. Version-dependent paths compare it in two ways: as an
     * exact string ("1.0", "2.0", "3.0", "4.0") in switches and equals checks, or with
     * Float.parseFloat against 3.0. A value such as "3.5" therefore takes the workspace path in
     * the parseFloat checks but the default branch of the string switches. The initializer applies
     * only until the constructor assigns the value read from the file.
     */
    private String scratchFileVersion="1.0";
    /**
     * Set to true by getSourceEntries once that method has built a non-empty map; no method here
     * sets it back to false.
     */
    private boolean  withSourceEntries=false;    
    /**
     * The assignments in the constructor body must keep this order, because each reader depends on
     * the fields set before it.
     */
    public FromScratchParser(String inFile, Result res) throws IOException {
        super(inFile, res);
        // Must run first: getProjects and nearly every getter choose between
        // /ScratchFile/Workspace/... and /Project/... paths by this value.
        this.scratchFileVersion=getScratchFileVersion();
        this.projects = getProjects();
        // getConfigs loops over this.projects, so the projects vector must be set before this
        // call.
        this.configs = getConfigs();
        // The device, core and boot-mode readers loop over this.configs.keySet(), so they rely on
        // the line above. Each of them adds an entry for every project, even a project with no
        // values.
        this.configDeviceMap = getDeviceName();
        this.cpuCoreMap = getCpuCoreMap();
        this.bootModeMap = getBootModeMap();
        // getSecure loops over this.projects. Its result decides the Families secure flag in
        // getStartupFiles and getLinkerFiles.
        this.secureMap = getSecure();
    }
       
    /**
     * Runs the same initialisation sequence as the two-argument constructor, but passes no Result
     * to the superclass.
     */
    public FromScratchParser(String inFile) throws IOException {
        super(inFile);
        this.scratchFileVersion=getScratchFileVersion();
        this.projects = getProjects();
        this.configs = getConfigs();
        this.configDeviceMap = getDeviceName();
        this.cpuCoreMap = getCpuCoreMap();
        this.bootModeMap = getBootModeMap();
        this.secureMap = getSecure();
    }

    /**
     * @return the scratchFileVersion
    */
    public String getScratchFileVersion() {
        // Tries /ScratchFile/FileVersion first and falls back to /Project/FileVersion. The "1.0"
        // default is returned only when compiling or evaluating an expression throws
        // XPathExpressionException.
        String fileVersion="1.0";
        try {
            String path2FileVersion="/ScratchFile/FileVersion";
            XPathExpression expr = xPath.compile(path2FileVersion);
            NodeList nodeList = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
            Node node=nodeList.item(0);
            if (node != null){
                fileVersion=node.getTextContent();
                return fileVersion;
            }
            else{
                // Files whose root element is Project keep FileVersion directly under that root.
                path2FileVersion="/Project/FileVersion";
                expr = xPath.compile(path2FileVersion);
                nodeList = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
                node=nodeList.item(0);
                fileVersion=node.getTextContent();
                return fileVersion;
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    return fileVersion;
    }

    @Override
    public String getWorkspaceType() {
        // Returned when the WorkspaceType element is missing or the XPath call fails. An element
        // that is present but empty yields the empty string, not this default.
        String wsType="Single-project";
        try {
            String path2WorkspaceType = "/ScratchFile/Workspace/WorkspaceType";
            XPathExpression expr = xPath.compile(path2WorkspaceType);
            NodeList nodeList = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
            Node node=nodeList.item(0);
            if (node == null)
                return wsType;
            wsType=node.getTextContent();
            return wsType;
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    return wsType;
    }

    @Override
    public String getWorkspacePath() throws IOException {
        try {
            // Version "2.0" reads /Project/ProjectPath, and "1.0" reads /Project/ProjectName,
            // which holds a path whose parent is taken below. Any other version string keeps the
            // workspace path.
            String path2ProjectPath="/ScratchFile/Workspace/WorkspacePath";
            if (scratchFileVersion.equals("2.0"))
                path2ProjectPath="/Project/ProjectPath";
            else if (scratchFileVersion.equals("1.0"))
                path2ProjectPath="/Project/ProjectName";                
            XPathExpression expr = xPath.compile(path2ProjectPath);
            // The string form of evaluate returns the text of the first matching node, or the
            // empty string when nothing matches. A missing element therefore gives "" here, not
            // null.
            String projectDirectory=expr.evaluate(xmlDocument);
            // The text goes through Functions.changeFileStructure with the backslash and the first
            // character of Functions.getSeparator(). The same call is applied to most paths read
            // from the file in this class.
            projectDirectory=Functions.changeFileStructure(projectDirectory, '\\', Functions.getSeparator().charAt(0));
            if (scratchFileVersion.equals("1.0")){
                // In 1.0 files ProjectName names the project's own location, so the workspace
                // directory is its parent as returned by Functions.getParent.
                projectDirectory=Functions.getParent(projectDirectory);
            }
            return projectDirectory;
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    // Reached only after an XPath failure, so callers get null in that case.
    return null;
    }

    @Override
    public String getTrustZone() {
        // Defaults to "0" when the TrustZone element is missing. There is no /Project fallback, so
        // a file whose root is /Project always gets "0".
        String trustZone="0";
        try {
            String path2TrustZone = "/ScratchFile/Workspace/TrustZone";
            XPathExpression expr = xPath.compile(path2TrustZone);
            NodeList nodeList = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
            Node node=nodeList.item(0);
            if (node == null)
                return trustZone;
            trustZone=node.getTextContent();
            return trustZone;
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    return trustZone;
    }

    @Override
    public HashMap<String, HashMap<String, String>> getHALDriverPath(){
        // The result is keyed project, then config, then HAL path. The one path read from the file
        // is copied to every config of every project in this.configs, so configs must already be
        // loaded.
        HashMap<String, HashMap<String, String>> halDriverPath = new HashMap<String, HashMap<String, String>>();
        try {
            String path2HalDriver = "/ScratchFile/Workspace/HAL_Driver";
            XPathExpression expr = xPath.compile(path2HalDriver);
            NodeList nodeList = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
            Node node=nodeList.item(0);
            // When the workspace element is missing, the method tries the HAL_Driver element under
            // a /Project root.
            if (node == null){
                path2HalDriver = "/Project/HAL_Driver";
                expr = xPath.compile(path2HalDriver);
                nodeList = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
                node=nodeList.item(0);                    
            }
            if (node != null) {
                String res = node.getTextContent();
                // An empty HAL_Driver element leaves the whole map empty, so a lookup by project
                // name returns null.
                if (!res.equals("")) {
                    if (scratchFileVersion.equals("1.0")) {
                        // In 1.0 files every occurrence of separator + "Drivers" + separator +
                        // "CMSIS" is removed. With separator "/", "C:/proj/Drivers/CMSIS" becomes
                        // "C:/proj". This is plain text replacement, not anchored to the end, so
                        // the sequence is removed wherever it appears.
                        res = res.replace(Functions.getSeparator()+ "Drivers" + Functions.getSeparator()+ "CMSIS", "");
                    }
                    for (String projectName: this.configs.keySet()){
                        HashMap<String, String> halByConfig = new HashMap<String, String>();
                        for (String config : this.configs.get(projectName)){
                            halByConfig.put(config, res);
                        }
                        halDriverPath.put(projectName, halByConfig);
                    }
                }
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return halDriverPath;
    }

    @Override
    public HashMap<String, HashMap<String, String>> getCmsisPath() {
        // Uses the same lookup, 1.0 trimming and copy to every project and config as
        // getHALDriverPath, but reads the CMSIS element. getStartupFiles and getLinkerFiles use
        // this value as the base path unless a HAL path exists for the config. getCIncludes passes
        // it to Families.
        HashMap<String, HashMap<String, String>> cmsisPathMap = new HashMap<String, HashMap<String, String>>();
        try {
            String path2CMSIS = "/ScratchFile/Workspace/CMSIS";
            XPathExpression expr = xPath.compile(path2CMSIS);
            NodeList nodeList = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
            Node node=nodeList.item(0);
            if (node == null){
                path2CMSIS = "/Project/CMSIS";
                expr = xPath.compile(path2CMSIS);
                nodeList = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
                node=nodeList.item(0);                    
            }
            if (node != null) {
                String res = node.getTextContent(); //Delete the /Drivers/CMSIS
                if (!res.equals("")) {
                    if (scratchFileVersion.equals("1.0")) {
                        res = res.replace(Functions.getSeparator()+ "Drivers" + Functions.getSeparator()+ "CMSIS", "");
                    }
                    for (String projectName: this.configs.keySet()){
                        HashMap<String, String> cmsisByConfig = new HashMap<String, String>();
                        for (String config : this.configs.get(projectName)){
                            cmsisByConfig.put(config, res);
                        }
                        cmsisPathMap.put(projectName, cmsisByConfig);
                    }
                }
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return cmsisPathMap;
    }

    public Vector<String> getDestinations() {
        // Returns the comma-separated toolchains from the workspace Toolchain element. When that
        // text is empty, it uses the /Project one instead.
        Vector<String> lst=new Vector<String>();
        try {
            String path2Toolchain = "/ScratchFile/Workspace/Toolchain";
            XPathExpression expr = xPath.compile(path2Toolchain);
            String res=expr.evaluate(xmlDocument);
            if (res == null || res.equals("")){
                path2Toolchain = "/Project/Toolchain";
                expr = xPath.compile(path2Toolchain);
                res=expr.evaluate(xmlDocument);                
            }
            // split always returns at least one element. When neither element exists the list is
            // [""], so elementAt(0) in callers yields the empty string. Entries are not trimmed:
            // "EWARM, MDK-ARM" gives " MDK-ARM" with a leading space.
            String[] parts = res.split(",");
            for (String tc :parts){
                // Any casing of TrueSTUDIO is rewritten to exactly "TrueSTUDIO", so "truestudio"
                // and "TRUESTUDIO" both become that. Other names are kept as written.
                if (tc.toUpperCase().equals("TRUESTUDIO"))
                    tc="TrueSTUDIO";
                lst.add(tc);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    return lst;    
    }
    /**
     * Parses the file at path s itself, without using xmlDocument, so it needs no parser instance.
     * It returns the comma-split text of the first Toolchain element found in document order, at
     * any depth.
     */
    public static Vector<String> getDestinations(String s) {
        Vector<String> lst = new Vector<String>();
        DOMParser parser = new DOMParser();
        try {
            // no external entities or DTDs are resolved
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            InputStream inputStream = new FileInputStream(s);
            Reader reader = new InputStreamReader(inputStream ,"UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        // Parse errors are only printed, so execution always continues to this read of the
        // parser's document.
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        // Visits element nodes only, with AllNodes as the filter and entity-reference expansion
        // switched on. The walk starts at the document element.
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements,
                true);
        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            String toolchain = current.getNodeName();
            //search for Toolchain node
            if (toolchain.equals("Toolchain")) {
                // set the Toolchain
                String tools = current.getTextContent();
                String[] parts = tools.split(",");
                // Unlike the instance method, this neither trims the names nor rewrites TrueSTUDIO
                // casing.
                lst.addAll(Arrays.asList(parts));
                // Stops at the first Toolchain element, so any later one is ignored.
                break;
            }
        }
        return lst;
    }

    /**
     * Returns Toolversion as a double. It returns 0.0 when the element is absent or empty, or when
     * the XPath call fails.
     */
    public double getToolVersion() {
        try {
            String path2Version ="/ScratchFile/Workspace/Toolversion";
            XPathExpression expr1 = xPath.compile(path2Version);
            String res=expr1.evaluate(xmlDocument);
            // expr1 is replaced by the /Project expression here, so the parse below re-evaluates
            // the same expression that produced res.
            if (res == null || res.equals("")){
                path2Version = "/Project/Toolversion";
                expr1 = xPath.compile(path2Version);
                res=expr1.evaluate(xmlDocument);             
            }
            if (res.equals("")){
                return 0.0;
            }
            // Evaluates the expression again instead of parsing res; the text is the same.
            // Double.parseDouble throws NumberFormatException for non-numeric text, and this
            // method does not catch that.
            return Double.parseDouble(expr1.evaluate(xmlDocument));
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return (0.0);

    }

    @Override
    public Vector<String> getProjects() throws IOException {
        // Lists project names in document order. Files below version 3.0 hold one
        // /Project/ProjectName, while workspace files can hold several Project elements.
        Vector<String> projects = new Vector<String>();
        try {
            String path2ProjectName = "/ScratchFile/Workspace/Project/ProjectName";
            // A non-numeric version makes Float.parseFloat throw NumberFormatException, which the
            // XPath catch below does not handle.
            if (Float.parseFloat(this.scratchFileVersion) < 3.0)
                path2ProjectName = "/Project/ProjectName";
            XPathExpression expr1 = xPath.compile(path2ProjectName);
            NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
             for (int i = 0; i < nodeList.getLength(); i++) {
                 String projectName = nodeList.item(i).getTextContent();
                 // In 1.0 files ProjectName is a path, so only the part Functions.getFileName
                 // returns after separator conversion is used. Every map in this class is keyed by
                 // the name chosen here.
                 if (scratchFileVersion.equals("1.0")){
                     projectName = Functions.changeFileStructure(projectName, '\\', Functions.getSeparator().charAt(0));
                     projectName=Functions.getFileName(projectName);
                 }
                 projects.add(projectName);
             }            
           
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return projects;
    }

    @Override
    public Map<String,Map<String,String>> getLanguage() {
        // Builds, per project, a map holding LanguageName and, where available, LanguageVersion.
        // LanguageName is "C" when no node matches.
        Map<String, Map<String, String>> languageMap = new HashMap<String, Map<String, String>>();
        try {
            for (String projectName : this.projects) {
                Map<String, String> languageByProject = new HashMap<String, String>();
                String path2LanguageName = ""; 
                String path2LanguageVersion=""; 
                // Switches on the exact version string. "4.0" reads Language/Name and
                // Language/Version. "3.0" takes the whole ProjectNature text as the name. Any
                // other value, such as "2.0", "1.0" or "5.0", reads /Project/ProjectNature.
                switch (this.scratchFileVersion) {
                    case "4.0":
                        // Project names are inserted into the XPath between single quotes, so a
                        // name containing a quote makes compile throw. The catch is outside the
                        // loop, so the returned map then holds only the projects handled before
                        // the failure. Every per-project query in this class is built the same
                        // way.
                        path2LanguageName = "/ScratchFile/Workspace/Project[ProjectName='"+ projectName + "']/ProjectNature/Language/Name";
                        path2LanguageVersion = "/ScratchFile/Workspace/Project[ProjectName='"+ projectName + "']/ProjectNature/Language/Version";
                        break;
                    case "3.0":
                        path2LanguageName = "/ScratchFile/Workspace/Project[ProjectName='"+ projectName + "']/ProjectNature";
                        break;
                    default:
                        path2LanguageName = "/Project/ProjectNature";
                        break;
                }
                XPathExpression expr1 = xPath.compile(path2LanguageName);
                NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                Node nameNode=nodeList.item(0);
                String languageName="C";
                if (nameNode !=null)
                    languageName=nameNode.getTextContent();
                languageByProject.put("LanguageName",languageName);
                // Only the "4.0" branch sets a version path. LanguageVersion is therefore missing
                // for every other version, and also when the Version node is absent.
                if (!path2LanguageVersion.equals("")){
                    expr1 = xPath.compile(path2LanguageVersion);
                    nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node node=nodeList.item(0);
                    if (node != null){
                        String languageVersion=node.getTextContent();
                        languageByProject.put("LanguageVersion",languageVersion);
                    }
                }
                languageMap.put(projectName, languageByProject);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return languageMap;
    }

    @Override
    public Map<String, Map<String, String>> getCompiler() {
        // Always returns an empty map; no compiler data is read from the file.
        Map<String, Map<String, String>> compilerMap= new HashMap<String, Map<String, String>>();
        return compilerMap;
    }
    @Override
    public Map<String,String> getSecure(){
        // Projects without a Secure element are left out of the map; getStartupFiles and
        // getLinkerFiles check that with containsKey. The path is the workspace form for every
        // version, so a file with a /Project root yields an empty map.
        Map<String, String> secureMap= new HashMap<String, String>();
        try {
            for (String projectName : this.projects) {
                String path2Secure = "/ScratchFile/Workspace/Project[ProjectName='"+ projectName + "']/Secure";
                XPathExpression expr1 = xPath.compile(path2Secure);
                NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                Node node=nodeList.item(0);
                if (node != null){
                    String secure=node.getTextContent();
                    secureMap.put(projectName,secure);
                }
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return secureMap;
    }

    @Override
    public Map<String, Vector<IGroup>> getGroups() {
        // Builds, per project, a tree of Group objects from nested group elements, with their
        // files, file types and excluded configurations. It then adds Application and
        // Drivers/CMSIS groups where missing, copies exclusions down to subgroups and sorts the
        // top level by name.
        Map<String, Vector<IGroup>> groupsMap = new HashMap<String, Vector<IGroup>>();
        // These flags are declared outside the project loop and never reset. A group found in one
        // project therefore also counts as found for every project handled after it.
        boolean found_app=false;
        boolean found_dr=false;
        boolean found_cmsis=false;
        try {
            for (String projectName : this.configs.keySet()) {
                Vector<IGroup> groupsByProject = new Vector<IGroup>();
                String path2group = "/ScratchFile/Workspace/Project[ProjectName='"+ projectName + "']/Groups/group";
                if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                    path2group="/Project/group";
                }
                XPathExpression expr1 = xPath.compile(path2group);
                NodeList groupNodes = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                // Walks the tree one depth at a time. Each pass handles every group element at the
                // current depth and then appends "/group" to the path, so /Project/group is
                // followed by /Project/group/group, and so on until a depth has no groups. Parents
                // are therefore always inserted before their children, which insertGroup needs to
                // find them.
                while (groupNodes.getLength()>0){
                    for (int i = 0; i<groupNodes.getLength(); i++){
                        Node groupNode=groupNodes.item(i);
                        Group groupObj = new Group();
                        // getElementsByTagName searches all descendants, so this takes the first
                        // name element in document order. It is the group's own name only if that
                        // element comes before any nested group or file.
                        Node groupNameNode=((Element)groupNode).getElementsByTagName("name").item(0);
                        String groupName=groupNameNode.getTextContent();
                        String ext = FilenameUtils.getExtension(groupName);
                        // Only names without an extension become groups. A group named like
                        // "startup.s" is skipped together with its files and exclusions.
                        if (ext.equals("")){
                            groupName = Functions.changeFileStructure(groupName, '\\', Functions.separator.charAt(0));
                            groupName = Functions.changeFileStructure(groupName, '/', Functions.separator.charAt(0));
                            groupObj.setName(groupName);
                        
                            // The group ID joins the names of all ancestor groups with "/" and
                            // ends with this group's name, so CMSIS inside Drivers gets
                            // "Drivers/CMSIS". Ancestor names are used as read, without separator
                            // conversion.
                            String groupID=groupName;
                            Node groupParent=groupNode.getParentNode();
                            while (groupParent!=null){
                                if (groupParent.getNodeName().equals("group")){
                                    String parentName=((Element)groupParent).getElementsByTagName("name").item(0).getTextContent();
                                    groupID=parentName+"/"+groupID;
                                }
                                groupParent=groupParent.getParentNode();
                            }
                            groupObj.setGroupID(groupID);
                            if (groupID.equals("Application"))
                                found_app=true;
                            if (groupID.equals("Drivers"))
                                found_dr=true;
                            if (groupID.equals("Drivers/CMSIS"))
                                found_cmsis=true;
                            // This XPath matches the files of every group at this depth that has
                            // the same name. The parent check below keeps only the files that are
                            // direct children of groupNode.
                            String path2groupfile = path2group + "[name='"+ groupName + "']/file";
                            expr1 = xPath.compile(path2groupfile);
                            NodeList groupFileNodes = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                            // A group without matching file elements keeps a null file list rather
                            // than an empty one.
                            if (groupFileNodes.getLength()>0){
                                groupObj.setFiles(new Vector<>());
                                for (int j=0; j<groupFileNodes.getLength();j++){
                                    Node groupFileNode=groupFileNodes.item(j);
                                    if (groupFileNode.getParentNode().equals(groupNode)){
                                        File fileObj = new File();
                                        // File elements without a name child are skipped. The name
                                        // text is converted for both backslash and forward slash,
                                        // but the extension check and the exclusion query below
                                        // use the raw text.
                                        Node groupFileNameNode=((Element)groupFileNode).getElementsByTagName("name").item(0);
                                        if (groupFileNameNode != null){
                                            String groupFilePath=groupFileNameNode.getTextContent();
                                            String groupFilePath_transform=Functions.changeFileStructure(groupFilePath, '\\', Functions.separator.charAt(0));
                                            groupFilePath_transform=Functions.changeFileStructure(groupFilePath_transform, '/', Functions.separator.charAt(0));
                                            String extension = Functions.getExtension(groupFilePath);
                                            // One .cpp file replaces the project's whole entry in
                                            // this.language with {LanguageName=Cpp}. Any
                                            // LanguageVersion stored there is dropped.
                                            if (extension.equals(".cpp")){
                                                Map<String,String> languageByProject = new HashMap<String, String>();
                                                languageByProject.put("LanguageName", "Cpp");
                                                this.language.put(projectName, languageByProject);
                                            }
                                            // Sets a type code by extension: "1" for .c and .cpp,
                                            // "4" for .lib and .a, "5" for .txt. Any other
                                            // extension, such as .h or .s, leaves the type unset.
                                            // The labels include the leading dot and the match is
                                            // case-sensitive on what Functions.getExtension
                                            // returns.
                                            switch(extension){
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
                                            fileObj.setName(Functions.getFileName(groupFilePath_transform));
                                            // The predicate uses the raw path text, as stored in
                                            // the XML, to collect the configurations this file is
                                            // excluded from.
                                            String path2excludedCfg_f = path2groupfile +"[name='"+groupFilePath+"']/excluded/configuration";
                                            expr1 = xPath.compile(path2excludedCfg_f);
                                            NodeList excludedCfgNodes_f = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                                            if (excludedCfgNodes_f.getLength()>0){
                                                // The excluded list stays null when there are no
                                                // exclusions, and forwardExcluded checks for that
                                                // null.
                                                fileObj.setExcludedConfigs(new Vector<String>());                                       
                                                for (int k=0; k<excludedCfgNodes_f.getLength();k++){
                                                    fileObj.getExcludedConfigs().add(excludedCfgNodes_f.item(k).getTextContent());
                                                }
                                            }
                                            groupObj.getFiles().add(fileObj);
                                        }                                    
                                    }
                                }
                            }
                            // Collects the configurations this group is excluded from; this
                            // matches by group name at the current depth, like the file query.
                            String path2excludedCfg_g = path2group + "[name='"+ groupName + "']/excluded/configuration";
                            expr1 = xPath.compile(path2excludedCfg_g);
                            NodeList excludedCfgNodes_g = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                            if (excludedCfgNodes_g.getLength()>0){
                                groupObj.setExcludedConfigs(new Vector<String>());                                       
                                for (int k=0; k<excludedCfgNodes_g.getLength();k++){
                                    groupObj.getExcludedConfigs().add(excludedCfgNodes_g.item(k).getTextContent());
                                }
                            }
                            // insertGroup either attaches the group under its parent in the tree
                            // or merges it into an existing group with the same ID.
                            insertGroup(groupObj,groupsByProject);
                        }
                    }
                    path2group += "/group";
                    expr1 = xPath.compile(path2group);
                    groupNodes = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);                    
                }
                // Fallback groups are added only when the project produced at least one group; a
                // project with no usable group keeps an empty list.
                if (!groupsByProject.isEmpty()){
                    // Adds an empty top-level Application group when no group had that ID.
                    if (!found_app){
                        IGroup grp_app=new Group();
                        grp_app.setName("Application");
                        grp_app.setGroupID("Application");
                        groupsByProject.add(grp_app);
                    }
                    // If Drivers exists but Drivers/CMSIS does not, every top-level group named
                    // Drivers gets a new CMSIS subgroup at index 0. Drivers groups nested deeper
                    // are not examined.
                    if (found_dr){
                        if (!found_cmsis){
                            for (IGroup grp:groupsByProject){
                                Group cmsisGrp = new Group();
                                cmsisGrp.setName("CMSIS");
                                cmsisGrp.setGroupID("Drivers/CMSIS");
                                if (grp.getName().equals("Drivers")){
                                    if (grp.getSubGroups() != null){
                                        grp.getSubGroups().insertElementAt(cmsisGrp, 0);
                                    } else {
                                        grp.setSubGroups(new Vector<IGroup>());
                                        grp.getSubGroups().add(cmsisGrp);          
                                    }   
                                }
                            }
                        }
                    }
                    else{
                        // With no Drivers group at all, a new Drivers group is appended, holding
                        // an empty Drivers/CMSIS subgroup.
                        Group grp_dr=new Group();
                        grp_dr.setName("Drivers");
                        grp_dr.setGroupID("Drivers");
                        Group cmsisGrp = new Group();
                        cmsisGrp.setName("CMSIS");
                        cmsisGrp.setGroupID("Drivers/CMSIS");
                        grp_dr.setSubGroups(new Vector<IGroup>());
                        grp_dr.getSubGroups().add(cmsisGrp);
                        groupsByProject.add(grp_dr);                    
                    }
                }
                // Pushes exclusions down before sorting. The two steps do not affect each other,
                // because sorting only reorders the top level.
                forwardExcluded(groupsByProject);
                groupsByProject=sortGroups(groupsByProject);
                groupsMap.put(projectName, groupsByProject);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            // An IOException is logged at SEVERE. Like an XPath failure, it ends the project loop
            // and the method returns the groups built so far.
            Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return groupsMap;
    }
    /**
     * Sorts in place by name with String.compareTo, which is case-sensitive and puts capitals
     * first: "drivers", "Application", "Middlewares" become "Application", "Middlewares",
     * "drivers". Only the top level is sorted; subgroups keep insertion order.
     */
    private Vector<IGroup> sortGroups(Vector<IGroup> groups) {
        if (groups.size()>0){
            Collections.sort(groups, new Comparator<IGroup>() {
             @Override
             public int compare(IGroup object1, IGroup object2) {
                 return object1.getName().compareTo(object2.getName());
             }
            });
        }
        return groups;
         
    }
    /**
     * Copies each group's excluded configurations into all its subgroups, depth first. A child
     * receives its parent's list before the recursion into it, so grandchildren get both lists.
     * For example, Drivers excluded [Debug] with CMSIS excluded [Release] leaves CMSIS with
     * [Release, Debug], and CMSIS's own subgroups then receive both entries. Entries are appended
     * without a duplicate check.
     */
    private void forwardExcluded(Vector<IGroup> groups){
        for (IGroup group:groups){
            if (group.getExcludedConfigs() != null){
                if (group.getSubGroups() != null){
                    for (IGroup subGrp:group.getSubGroups()){
                        if (subGrp.getExcludedConfigs() == null)
                            subGrp.setExcludedConfigs(new Vector<String>());
                        subGrp.getExcludedConfigs().addAll(group.getExcludedConfigs());
                    }
                    forwardExcluded(group.getSubGroups());
                }
            }
            else{
                if (group.getSubGroups() != null){
                    forwardExcluded(group.getSubGroups());
                }
            }
        }
    }    
    /**
     * Places groupObj in the tree by its ID. If a group with that ID already exists, only files
     * with new names and any subgroups are merged into it; its exclusions are not. Otherwise the
     * group goes under the group whose ID plus "/" plus its name equals its own ID. That parent is
     * searched for through groups whose ID appears in the parent part. If nothing matches, the
     * group is appended at the current level.
     */
    private void insertGroup(IGroup groupObj,Vector<IGroup> groups){
        IGroup foundGroup=groupExist(groupObj.getGroupID(),groups);
        if (foundGroup==null){
            if (groups.isEmpty()){
                groups.add(groupObj);
            } else{
                boolean insert=false;
                // The while loop runs a single pass, because insert is true after the for loop in
                // every case.
                while (!insert){
                    for (IGroup grp:groups){
                        // Example: inserting name "Src" with ID "Drivers/STM32/Src" into
                        // [Drivers], where Drivers has subgroup Drivers/STM32. "Drivers/Src" does
                        // not match. The ID without "Src" is "Drivers/STM32/", which contains
                        // "Drivers", so the call recurses into the subgroups of Drivers. There
                        // "Drivers/STM32/Src" matches, and the group is added under Drivers/STM32.
                        String test=grp.getGroupID()+"/"+groupObj.getName();
                        if (test.equals(groupObj.getGroupID())){
                            if (grp.getSubGroups() == null)
                            grp.setSubGroups(new Vector<IGroup>());
                            grp.getSubGroups().add(groupObj);
                            insert=true;
                            break;
                        }
                        else{
                            // The name is used as a regular expression anchored at the end, and
                            // contains is a substring test, so any group whose ID occurs inside
                            // the parent part qualifies. Recursion happens only when the candidate
                            // already has subgroups. The loop keeps going after a recursive
                            // insert.
                            if (groupObj.getGroupID().replaceAll(groupObj.getName()+"$", "").contains(grp.getGroupID())){
                                if (grp.getSubGroups() != null){
                                    insertGroup(groupObj,grp.getSubGroups());
                                    insert=true;
                                }
                            }
                        }    
                    }
                    // No parent was found in this list, so the group becomes a sibling at this
                    // level.
                    if (insert == false){
                        groups.add(groupObj);
                        insert=true;
                    }
                }
            }
        }
        else{
            // Merge path: each incoming file is added only if the found group has no file with the
            // same name.
            if (groupObj.getFiles() != null){
                for (IFile f:groupObj.getFiles()){
                    if (!fileExistInGroup(f.getName(), foundGroup))
                        foundGroup.getFiles().add(f);
                }
            }
            if (groupObj.getSubGroups() != null){
                // Subgroups are inserted starting from the same list, so each is placed by its own
                // ID.
                for (IGroup subG: groupObj.getSubGroups())
                    insertGroup(subG,groups);
            }
        }
    }
    
    /**
     * Matches on file name alone, so two files with the same name in different folders count as
     * the same file. It iterates getFiles(), so the group's file list must not be null.
     */
    private boolean fileExistInGroup(String fileName,IGroup groupObj){
        for (IFile f: groupObj.getFiles()){
            if (f.getName().equals(fileName))
                return true;
        }
        return false;
    }
    /**
     * Depth-first search for the first group whose ID equals groupID. Each group is checked before
     * its subgroups, and null is returned if no group in the tree matches.
     */
    private IGroup groupExist(String groupID,Vector<IGroup> groups){
        IGroup groupExist=null;
        for (IGroup grp : groups){
            if (grp.getGroupID().equals(groupID)){
                groupExist=grp;
                break;
            }
            if (grp.getSubGroups() != null)
                groupExist=groupExist(groupID, grp.getSubGroups());
            // A result from the recursion ends the search; otherwise the next sibling is checked.
            if (groupExist != null)
                break;                   
        }
        return groupExist;
    }
    @Override
    public Map<String,Map<String,Map<String,Vector<String>>>> getSourceEntries() {
        // Builds, per project and config, a map from source entry name to the files excluded for
        // that config. Entries excluded for the config are left out. The inner maps are
        // LinkedHashMaps, so entries keep document order. Example: entries Src (file a.c excluded
        // for Debug) and Drivers (excluded for Debug) give Debug → {Src=[a.c], startup=[]} and
        // Release → {Src=[], Drivers=[], startup=[]}.
        Map<String,Map<String,Map<String,Vector<String>>>> sourceEntriesMap=new HashMap<String,Map<String,Map<String,Vector<String>>>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,Map<String,Vector<String>>> sourceEntriesByConfig =new LinkedHashMap<String,Map<String,Vector<String>>>();
                for (String configName : this.configs.get(projectName)){
                    String path2sourceEntry="/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/sourceEntries/sourceEntry";
                    if(Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2sourceEntry="/Project/sourceEntries/sourceEntry";
                    }
                    XPathExpression expr1 = xPath.compile(path2sourceEntry);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    LinkedHashMap<String,Vector<String>> sourceEntry_excludes=new LinkedHashMap<String,Vector<String>>();
                    for (int i= 0; i < nodeList.getLength(); i++) {
                        Node sourceEntryNode = nodeList.item(i);
                        String sourceEntryName="";
                        // A name is read only from an element with at least one child; otherwise
                        // it stays empty and the entry is ignored.
                        if (sourceEntryNode.getNodeType() == Node.ELEMENT_NODE){
                            if (sourceEntryNode.getFirstChild() != null){
                                sourceEntryName = ((Element)sourceEntryNode).getElementsByTagName("name").item(0).getTextContent();
                            } 
                        }
                        if (!sourceEntryName.equals("")){
                            // Looks for an excluded element whose configuration child equals this
                            // config. Any match drops the whole entry for this config.
                            String path2excluded = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/sourceEntries/sourceEntry[name='"+sourceEntryName+"']/excluded[configuration='"+configName+"']";
                            if(Float.parseFloat(this.scratchFileVersion) < 3.0){
                                path2excluded = "/Project/sourceEntries/sourceEntry[name='"+sourceEntryName+"']/excluded[configuration='"+configName+"']";
                            }
                            expr1 = xPath.compile(path2excluded);
                            Node excludedEntryNode = ((NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET)).item(0);     
                            if (excludedEntryNode == null){
                                // An entry name seen earlier for this config is not handled again,
                                // so the first occurrence wins.
                                if (!sourceEntry_excludes.containsKey(sourceEntryName)){ //sourceEntry is not excluded
                                Vector<String> sourceEntry_excludedFiles=new Vector<String>();
                                    String path2excludedFiles = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/sourceEntries/sourceEntry[name='"+sourceEntryName+"']/file/excluded[configuration='"+configName+"']";
                                    if(Float.parseFloat(this.scratchFileVersion) < 3.0){
                                        path2excludedFiles = "/Project/sourceEntries/sourceEntry[name='"+sourceEntryName+"']/file/excluded[configuration='"+configName+"']";                                          
                                    }                               
                                    expr1=xPath.compile(path2excludedFiles);
                                    NodeList excludedFileNodes = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                                    for (int j=0;j<excludedFileNodes.getLength();j++){
                                        // The XPath selects the excluded elements of files, so the
                                        // file name comes from each match's parent. A file
                                        // excluded more than once for the same config is listed
                                        // once per match.
                                        Node excludedFileNode=excludedFileNodes.item(j).getParentNode(); //intermediate node <file>
                                        String excludedFileName="";
                                        if (excludedFileNode.getNodeType() == Node.ELEMENT_NODE){
                                           if (excludedFileNode.getFirstChild() != null){
                                               excludedFileName = ((Element)excludedFileNode).getElementsByTagName("name").item(0).getTextContent();
                                           } 
                                        }
                                        if (!excludedFileName.equals("")){
                                            excludedFileName = Functions.changeFileStructure(excludedFileName, '\\', Functions.getSeparator().charAt(0));                                            
                                            sourceEntry_excludedFiles.add(excludedFileName);
                                        }
                                    }
                                sourceEntryName = Functions.changeFileStructure(sourceEntryName, '\\', Functions.getSeparator().charAt(0));
                                sourceEntry_excludes.put(sourceEntryName,sourceEntry_excludedFiles);
                                }

                                
                            }
                        }                        
                    }
                    // Every config that kept at least one entry also gets a "startup" entry with
                    // no excluded files, placed last. If an entry named startup was already
                    // stored, its list becomes empty and it keeps its position.
                    if (!sourceEntry_excludes.isEmpty()){
                        String startupFolder="startup";
                        sourceEntry_excludes.put(startupFolder, new Vector<String>());
                        sourceEntriesByConfig.put(configName, sourceEntry_excludes);    
                    }                
                }
                // Projects in which every config lost all its entries are left out of the result.
                if (!sourceEntriesByConfig.isEmpty())
                    sourceEntriesMap.put(projectName, sourceEntriesByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        // The flag is set only when at least one project has entries.
        if (!sourceEntriesMap.isEmpty())
            withSourceEntries=true;
               
        return sourceEntriesMap;
    }
    @Override
    public Map<String, Vector<String>> getFilesToRemove() {
        // Every project gets a vector, which is empty when there are no filestoremove entries.
        // Below version 3.0, all projects read the same /Project list.
        Map<String,Vector<String>> filesToRemove = new HashMap<String,Vector<String>>();
        try {
            for (String projectName : this.projects) {
                Vector<String> files2Rm = new Vector<String>();
                String path2FilesToRemove="/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/filestoremove/file/name";
                if(Float.parseFloat(this.scratchFileVersion) < 3.0){
                    path2FilesToRemove="/Project/filestoremove/file/name";
                }
                XPathExpression expr1 = xPath.compile(path2FilesToRemove);
                NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                if (nodeList != null && nodeList.getLength()>0){
                    for (int i= 0; i < nodeList.getLength(); i++) {
                       String file2rm=nodeList.item(i).getTextContent();
                       // Removes every space and line feed, including spaces inside a name: "my
                       // file.c" becomes "myfile.c". Carriage returns and tabs are kept.
                       file2rm=file2rm.replaceAll(" ", "");
                       file2rm=file2rm.replaceAll("\n", "");
                       file2rm = Functions.changeFileStructure(file2rm, '\\', Functions.getSeparator().charAt(0));
                       files2Rm.add(file2rm);
                    }
                }
                filesToRemove.put(projectName, files2Rm);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    return filesToRemove;
    }

    @Override
    public Map<String, Vector<String>> getSourceEntriesToRemove() throws IOException {
        // Cleans entries the same way as getFilesToRemove, but always uses the workspace path, so
        // a file with a /Project root gives an empty vector for each project.
        Map<String, Vector<String>> sourceEntriesToRemove = new HashMap<String, Vector<String>>();
        try {
            for (String projectName : this.projects) {
                Vector<String> sources2Rm = new Vector<String>();
                    String path2SourceEntriesToRemove="/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/sourceEntriesToRemove/sourceEntry";
                    XPathExpression expr1 = xPath.compile(path2SourceEntriesToRemove);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    if (nodeList != null && nodeList.getLength()>0){
                        for (int i= 0; i < nodeList.getLength(); i++) {
                           String src2rm=nodeList.item(i).getTextContent();
                           src2rm=src2rm.replaceAll(" ", "");
                           src2rm=src2rm.replaceAll("\n", "");
                           src2rm = Functions.changeFileStructure(src2rm, '\\', Functions.getSeparator().charAt(0));
                           sources2Rm.add(src2rm);
                        }
                    }
                sourceEntriesToRemove.put(projectName,sources2Rm);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return sourceEntriesToRemove;
    }

    @Override
    public Map<String,Vector<String>> getConfigs() {
        // Maps each project to its config names in document order. Duplicates are kept, and a
        // project without configs gets an empty vector. Almost every other method here loops over
        // this map.
        Map<String,Vector<String>> configsMap = new HashMap<String,Vector<String>>();
        try {
            for (String projectName : this.projects) {
                Vector<String> configs=new Vector<String>();
                String path2configs = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config/name";
                if (Float.parseFloat(this.scratchFileVersion) < 3.0)
                    path2configs="/Project/configs/config/name";
                XPathExpression expr = xPath.compile(path2configs);
                NodeList nodeList = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
                for (int i = 0; i < nodeList.getLength(); i++) {
                    String configName = nodeList.item(i).getTextContent();
                    configs.add(configName);
                }
                configsMap.put(projectName, configs);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return configsMap;
    }
    

    @Override
    public Map<String,Map<String,String>> getDeviceName() {
        // Every project gets an inner map, but a config with a missing or empty device element has
        // no key in it. Later lookups such as configDeviceMap.get(project).get(config) return null
        // for such a config.
        Map<String,Map<String,String>> deviceMap = new HashMap<String,Map<String,String>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String, String> deviceByConfig = new HashMap<String, String>();
                for (String configName: configs.get(projectName)){
                    String path2device = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/device";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2device = "/Project/configs/config[name='"+configName+"']/device";
                    }
                    XPathExpression expr1 = xPath.compile(path2device);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node deviceNode=nodeList.item(0);
                    if (deviceNode != null){
                        String deviceValue=deviceNode.getTextContent();
                        if (!deviceValue.equals(""))
                            deviceByConfig.put(configName,deviceValue);
                    }
                }
                deviceMap.put(projectName, deviceByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return deviceMap;
    }
    @Override
    public Map<String,Map<String,String>> getCpuCoreMap() throws IOException{
        // Uses the same per-config scheme as the device map, for the cpucore element.
        Map<String,Map<String,String>> cpuCoreMap=new HashMap<String,Map<String,String>>();
         try {
            for (String projectName : this.configs.keySet()) {
                Map<String,String> cpuCoreByConfig = new HashMap<String, String>();
                for (String configName: configs.get(projectName)){
                    String path2cpuCore = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/cpucore";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2cpuCore = "/Project/configs/config[name='"+configName+"']/cpucore";
                    }
                    XPathExpression expr1 = xPath.compile(path2cpuCore);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node cpuCoreNode=nodeList.item(0);
                    if (cpuCoreNode != null){
                        String cpuCoreValue=cpuCoreNode.getTextContent();
                        // Shortens the core name: "ARM Cortex-M7" becomes "CM7" and "ARM
                        // Cortex-M33" becomes "CM33". Text without that prefix is kept as is.
                        // Since the check for empty text follows the replace, the bare prefix is
                        // still stored, as "C".
                        cpuCoreValue=cpuCoreValue.replace("ARM Cortex-","C");
                        if (!cpuCoreValue.equals(""))
                            cpuCoreByConfig.put(configName, cpuCoreValue);
                    }
                }
                cpuCoreMap.put(projectName, cpuCoreByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        // Also stores the result in this.cpuCoreMap, so a call refreshes the field that
        // getMemoryRegions, getStartupFiles and getLinkerFiles read.
        this.cpuCoreMap=cpuCoreMap;
        return cpuCoreMap;
    }  
        
    @Override
    public Map<String,Map<String,String>> getCpuClock(){
        // Reads the cpuclock element for each config with the same scheme as the device map and
        // keeps the raw text. Nothing is stored in a field.
        Map<String,Map<String,String>> cpuClockMap=new HashMap<String,Map<String,String>>();
         try {
            for (String projectName : this.configs.keySet()) {
                Map<String,String> cpuCoreByConfig = new HashMap<String, String>();
                for (String configName: configs.get(projectName)){
                    String path2cpuClock = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/cpuclock";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2cpuClock = "/Project/configs/config[name='"+configName+"']/cpuclock";
                    }
                    XPathExpression expr1 = xPath.compile(path2cpuClock);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node cpuClockNode=nodeList.item(0);
                    if (cpuClockNode != null){
                        String cpuClockValue=cpuClockNode.getTextContent();
                        if (!cpuClockValue.equals(""))
                            cpuCoreByConfig.put(configName, cpuClockValue);
                    }
                }
                cpuClockMap.put(projectName, cpuCoreByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return cpuClockMap;
    }
    
    @Override
    public Map<String,Map<String,String>> getBootModeMap() throws IOException{
        // Reads the bootmode element for each config. getLinkerFiles uses it to choose the
        // Families overload that takes a boot mode.
        Map<String,Map<String,String>> bootModeMap=new HashMap<String,Map<String,String>>();
         try {
            for (String projectName : this.configs.keySet()) {
                Map<String,String> bootModeByConfig = new HashMap<String, String>();
                for (String configName: configs.get(projectName)){
                    String path2bootMode = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/bootmode";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2bootMode = "/Project/configs/config[name='"+configName+"']/bootmode";
                    }
                    XPathExpression expr1 = xPath.compile(path2bootMode);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node bootModeNode=nodeList.item(0);
                    if (bootModeNode != null){
                        String bootModeValue=bootModeNode.getTextContent();
                        if (!bootModeValue.equals(""))
                            bootModeByConfig.put(configName, bootModeValue);
                    }
                }
                bootModeMap.put(projectName, bootModeByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        // Stores the map in this.bootModeMap as well, as getCpuCoreMap does for cores.
        this.bootModeMap=bootModeMap;
        return bootModeMap;
    }

    @Override
    public Map<String,Map<String,String>> getExePathMap() throws IOException{
        // Reads ExePath for each config, from the workspace path only. getOutputDirectory uses
        // these values before falling back to a name built from the config.
        Map<String,Map<String,String>> exePathMap=new HashMap<String,Map<String,String>>();
         try {
            for (String projectName : this.configs.keySet()) {
                Map<String,String> exePathByConfig = new HashMap<String, String>();
                for (String configName: configs.get(projectName)){
                    String path2exePath = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/ExePath";
                    XPathExpression expr1 = xPath.compile(path2exePath);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node exePathNode=nodeList.item(0);
                    if (exePathNode != null){
                        String exePathValue=exePathNode.getTextContent();
                        if (!exePathValue.equals(""))
                            exePathByConfig.put(configName, exePathValue);
                    }
                }
                exePathMap.put(projectName, exePathByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return exePathMap;
    }
    
    @Override
    public Map<String,LinkedHashMap<String,LinkedHashMap<String,Vector<String>>>> getMemoryRegions() throws IOException{
        // Builds project → config → region map from Families.getMemRegions. Every level is a
        // LinkedHashMap, so projects and configs keep the order of this.configs.
        Map<String,LinkedHashMap<String,LinkedHashMap<String,Vector<String>>>> memRegMap=new LinkedHashMap<String,LinkedHashMap<String,LinkedHashMap<String,Vector<String>>>>();
        String db = getDeviceDataBase();
        String mcu;
        // The first listed toolchain selects the region set; with no Toolchain element this is the
        // empty string.
        String toolchain=getDestinations().elementAt(0);
        for (String projectName: this.configs.keySet()){
            LinkedHashMap<String,LinkedHashMap<String,Vector<String>>> memRegByconfig  = new LinkedHashMap<String,LinkedHashMap<String,Vector<String>>>();
            for (String configName: this.configs.get(projectName)){
                // mcu is null for a config without a device. A null cpuCore selects the Families
                // overload that takes no core.
                mcu=this.configDeviceMap.get(projectName).get(configName);
                String cpuCore=this.cpuCoreMap.get(projectName).get(configName);
                try {
                    // Re-read for every config. A value of "2" for this config switches toolchain
                    // to "MemITCM".
                    Map<String,Map<String,String>> memAccessInterface = getMemoryAccessInterface();
                   if (!memAccessInterface.isEmpty()){
                       if (memAccessInterface.containsKey(projectName) && memAccessInterface.get(projectName).containsKey(configName)){
                           // toolchain is not reset afterwards, so once one config has icfloc "2",
                           // every later config and project is also queried with "MemITCM".
                           if(memAccessInterface.get(projectName).get(configName).equals("2"))
                                toolchain = "MemITCM";
                       }
                   }
                   LinkedHashMap<String,Vector<String>> memoryRegions=null;
                    if (cpuCore != null){
                        memoryRegions = Families.getMemRegions(mcu, cpuCore,toolchain, db);
                    }
                    else{
                        memoryRegions = Families.getMemRegions(mcu,toolchain, db);
                    }
                    // If Families throws XPathExpressionException, the failure is logged and this
                    // config is left out; the other configs are still processed.
                    memRegByconfig.put(configName, memoryRegions);
                } catch (XPathExpressionException ex) {
                    Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            memRegMap.put(projectName, memRegByconfig);
        }
        return memRegMap;
    }
    @Override
    public Map<String,HashMap<String,Vector<String>>> getStartupFiles(String destToolchain) throws IOException{
        // Returns null when configDeviceMap is null or empty. Since getDeviceName adds an inner
        // map for every project, empty here means the file had no projects. Otherwise each
        // config's startup files from Families are prefixed with a base path.
        Map<String,HashMap<String,Vector<String>>> startupFilesMap=null;
        String deviceName;
        String dest=destToolchain;
        if (this.configDeviceMap != null && this.configDeviceMap.isEmpty()== false){
            startupFilesMap = new HashMap<String,HashMap<String,Vector<String>>>();
            Map<String, HashMap<String, String>> halDriverPathMap = getHALDriverPath();
            Map<String, HashMap<String, String>> cmsisPathMap = getCmsisPath();
            for (String projectName: this.configs.keySet()){
                // Families.setSecureProject is a shared switch, set per project before that
                // project's configs are looked up. For a project without a Secure entry it keeps
                // whatever value the previous project or call left. "0" means not secure; any
                // other text means secure.
                if (this.secureMap.containsKey(projectName)){
                    if (this.secureMap.get(projectName).equals("0"))
                        Families.setSecureProject(false);
                    else
                        Families.setSecureProject(true);                    
                }
                HashMap<String,Vector<String>> startupFilesByConfig = new HashMap<String,Vector<String>>();
                for (String configName: this.configs.get(projectName)){
                    deviceName=this.configDeviceMap.get(projectName).get(configName);
                    String cpuCore=this.cpuCoreMap.get(projectName).get(configName);
                    // The base path is the CMSIS path. When a HAL_Driver path exists for the
                    // config, that path is used instead, followed by the separator and
                    // "Drivers/CMSIS". The forward slash in that literal is handed to the
                    // changeFileStructure calls below with the rest of the path.
                    String startupParentPath=cmsisPathMap.get(projectName).get(configName);
                    if (halDriverPathMap != null && halDriverPathMap.containsKey(projectName) && halDriverPathMap.get(projectName).containsKey(configName)){
                        startupParentPath = halDriverPathMap.get(projectName).get(configName);
                        startupParentPath=startupParentPath+Functions.getSeparator()+"Drivers/CMSIS";
                    }
                    try {
                        Vector<String> startupFiles = null;
                        if (cpuCore != null){
                            // This uses this.devicedb, while getLinkerFiles and getMemoryRegions
                            // use getDeviceDataBase().
                            startupFiles = Families.getStartupFile(deviceName, cpuCore,dest, this.devicedb);
                        }
                        else{
                            startupFiles = Families.getStartupFile(deviceName, dest, this.devicedb);
                        }
                        if (startupFiles != null && !startupFiles.isEmpty()){
                            Vector<String> startupFiles_fullPath = new Vector<String>();
                            for(String strp:startupFiles){
                               // Example with separator "/", HAL path "C:/proj" and file
                               // "Templates/startup.s": the base is "C:/proj/Drivers/CMSIS", and
                               // the string passed to the two conversions is
                               // "C:/proj/Drivers/CMSIS/Templates/startup.s".
                               strp=startupParentPath+Functions.getSeparator()+strp;
                               strp=Functions.changeFileStructure(strp, '/', Functions.getSeparator().charAt(0));
                               strp = Functions.changeFileStructure(strp, '\\', Functions.getSeparator().charAt(0));
                               startupFiles_fullPath.add(strp);
                            }
                            startupFilesByConfig.put(configName, startupFiles_fullPath);
                        }else{
                            // When Families returns null or an empty list, the config gets no
                            // entry. A line is printed and a warning added unless the result
                            // already holds the "Unable to return startup file" warning for this
                            // device, which is a different text from the one added here.
                            if (!this.result.getWarnings().contains("Unable to return startup file, the specified device "+deviceName+" is not supported")){
                                System.out.println("No startup file defined in database for device "+deviceName);
                                this.result.AddWarning("No startup file defined in database for device "+deviceName);
                            }
                        }
                    } catch (XPathExpressionException ex) {
                        Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                startupFilesMap.put(projectName, startupFilesByConfig);
            }
        }
        return startupFilesMap;
    }
    @Override
    public Map<String, HashMap<String, Vector<String>>> getLinkerFiles(String destToolchain) throws IOException {
        // Follows the same structure and null rule as getStartupFiles, but the database comes from
        // getDeviceDataBase(). The Families overload depends on what is known: core and non-empty
        // boot mode, core only, or device only.
        Map<String, HashMap<String, Vector<String>>> linkerFilesMap = null;
        String deviceName;
        String db = getDeviceDataBase();
        String dest = destToolchain;
        if (this.configDeviceMap != null && this.configDeviceMap.isEmpty() == false) {
            linkerFilesMap = new HashMap<String, HashMap<String, Vector<String>>>();
            Map<String, HashMap<String, String>> halDriverPathMap = getHALDriverPath();
            Map<String, HashMap<String, String>> cmsisPathMap = getCmsisPath();
            for (String projectName : this.configs.keySet()) {
                if (this.secureMap.containsKey(projectName)){
                    if (this.secureMap.get(projectName).equals("0"))
                        Families.setSecureProject(false);
                    else
                        Families.setSecureProject(true);                    
                }
                HashMap<String, Vector<String>> linkerFilesByConfig = new HashMap<String, Vector<String>>();
                for (String configName : this.configs.get(projectName)) {
                    deviceName = this.configDeviceMap.get(projectName).get(configName);
                    String cpuCore = this.cpuCoreMap.get(projectName).get(configName);
                    // Safe to chain because getBootModeMap adds an inner map for every project;
                    // the value is null when the config has no boot mode.
                    String bootMode= this.bootModeMap.get(projectName).get(configName);
                    String linkerParentPath=cmsisPathMap.get(projectName).get(configName);
                    if (halDriverPathMap != null && halDriverPathMap.containsKey(projectName) && halDriverPathMap.get(projectName).containsKey(configName)){
                        linkerParentPath = halDriverPathMap.get(projectName).get(configName);
                        linkerParentPath=linkerParentPath+Functions.getSeparator()+"Drivers/CMSIS";
                    }
                    try {
                        Vector<String> linkerFiles = null;
                        if (cpuCore != null) {
                            if (bootMode != null && !bootMode.equals(""))
                                linkerFiles = Families.getLinkerFile(deviceName, cpuCore,bootMode,dest, db);
                            else
                                linkerFiles = Families.getLinkerFile(deviceName, cpuCore, dest, db);
                        } else {
                            linkerFiles = Families.getLinkerFile(deviceName, dest, db);
                        }
                        // A null list from Families leaves the config out without a warning, while
                        // an empty list gives an empty vector.
                        if (linkerFiles != null){
                            Vector<String> linkerFiles_fullPath = new Vector<String>();                          
                            for(String linker:linkerFiles){
                                // Joins with the separator's first character, whereas
                                // getStartupFiles joins with the whole separator string.
                                linker=linkerParentPath+Functions.getSeparator().charAt(0)+linker;
                                linker=Functions.changeFileStructure(linker, '/', Functions.getSeparator().charAt(0));
                                linker=Functions.changeFileStructure(linker, '\\', Functions.getSeparator().charAt(0));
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
    public Map<String,Map<String,String>> getMemoryAccessInterface() {
        // Every config gets a value: the icfloc text, or "1" when the element is missing. From
        // version 3.0 the element sits under LinkSettings; older files keep it directly under
        // config. getMemoryRegions reacts to the value "2".
        Map<String, Map<String, String>> memAccessInterfaceMap = new HashMap<String, Map<String, String>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,String> memAccessInterfaceByConfig = new HashMap<String, String>();
                for (String configName:configs.get(projectName)){
                    String path2icfLoc = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/LinkSettings/icfloc";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2icfLoc = "/Project/configs/config[name='"+configName+"']/icfloc";
                    }
                    XPathExpression expr1 = xPath.compile(path2icfLoc);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node icfLocNode=nodeList.item(0);
                    String icfLocValue="1";
                    if (icfLocNode != null)
                        icfLocValue=icfLocNode.getTextContent();
                    memAccessInterfaceByConfig.put(configName, icfLocValue);
                }
                memAccessInterfaceMap.put(projectName, memAccessInterfaceByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return memAccessInterfaceMap;
    }

    @Override
    public Map<String, Map<String, Map<String, String>>> getLinkOptions() throws IOException {
        // Always returns null, so callers must handle a null map.
        return null;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getLinkAdditionalLibs() throws IOException {
        // For each config, collects the lib entries with backslashes converted and empty or
        // repeated names dropped. A config is added only when lib elements exist, so it can map to
        // an empty vector if every entry was empty. Configs without any lib element have no key.
        Map<String, Map<String,Vector<String>>> linkLibsMap=new HashMap<String, Map<String,Vector<String>>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,Vector<String>> linkLibsByConfig = new HashMap<String,Vector<String>>();
                for (String configName : this.configs.get(projectName)){
                    Vector<String> linkLibs = new Vector<String>();
                    String path2LinkLibs = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/LinkSettings/LinkAdditionalLibs/lib";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2LinkLibs = "/Project/configs/config[name='"+configName+"']/LinkAdditionalLibs/lib";
                    }
                    XPathExpression expr = xPath.compile(path2LinkLibs);
                    NodeList linkLibNodes = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
                    if (linkLibNodes != null && linkLibNodes.getLength()>0){
                        for (int j=0; j<linkLibNodes.getLength();j++){
                            Node linkLibNode=linkLibNodes.item(j);
                            String linkLib=linkLibNode.getTextContent();
                            linkLib=Functions.changeFileStructure(linkLib, '\\', Functions.getSeparator().charAt(0));
                            if (!linkLib.equals("") & !linkLibs.contains(linkLib))
                                linkLibs.add(linkLib);
                        }
                        linkLibsByConfig.put(configName,linkLibs);
                    }
                }
                linkLibsMap.put(projectName, linkLibsByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return linkLibsMap;
    }

    
    @Override
    public Map<String,Map<String,String>> getTrustZoneLibName() throws IOException{
        // Reads TrustZoneLibName under LinkSettings for each config. There is no /Project
        // fallback, so files below 3.0 give empty inner maps.
        Map<String,Map<String,String>> trustzoneLibNameMap=new HashMap<String,Map<String,String>>();
         try {
            for (String projectName : this.configs.keySet()) {
                Map<String,String> trustzoneLibNameByConfig = new HashMap<String, String>();
                for (String configName: configs.get(projectName)){
                    String path2trustzoneLibName = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/LinkSettings/TrustZoneLibName";
                    XPathExpression expr1 = xPath.compile(path2trustzoneLibName);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node trustzoneLibNameNode=nodeList.item(0);
                    if (trustzoneLibNameNode != null){
                        String trustzoneLibNameValue=trustzoneLibNameNode.getTextContent();
                        if (!trustzoneLibNameValue.equals(""))
                            trustzoneLibNameByConfig.put(configName, trustzoneLibNameValue);
                    }
                }
                trustzoneLibNameMap.put(projectName, trustzoneLibNameByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return trustzoneLibNameMap;
    }
    
    @Override
    public Map<String,Map<String,String>> getDeviceBoard(){
        // Reads the board element for each config with the usual version switch. Missing or empty
        // values leave the config out, but every project gets an inner map.
        Map<String,Map<String,String>> boardMap=new HashMap<String,Map<String,String>>();
         try {
            for (String projectName : this.configs.keySet()) {
                Map<String,String> boardByConfig = new HashMap<String, String>();
                for (String configName: configs.get(projectName)){
                    String path2board = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/board";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2board= "/Project/configs/config[name='"+configName+"']/board";
                    }
                    XPathExpression expr1 = xPath.compile(path2board);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node boardNode=nodeList.item(0);
                    if (boardNode != null){
                        String boardValue=boardNode.getTextContent();
                        if (!boardValue.equals(""))
                            boardByConfig.put(configName, boardValue);
                    }
                }
                boardMap.put(projectName, boardByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return boardMap;
    }  
    
    @Override
    public Map<String,Map<String,String>> getHeapSize(){
        // Reads the heapSize element for each config. Unlike the device and board maps, a project
        // with no heap value in any config is left out entirely.
        Map<String,Map<String,String>> heapSizeMap=new HashMap<String,Map<String,String>>();
         try {
            for (String projectName : this.configs.keySet()) {
                Map<String,String> heapByConfig = new HashMap<String, String>();
                for (String configName: configs.get(projectName)){
                    String path2heapSize = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/heapSize";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2heapSize= "/Project/configs/config[name='"+configName+"']/heapSize";
                    }
                    XPathExpression expr1 = xPath.compile(path2heapSize);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node heapSizeNode=nodeList.item(0);
                    if (heapSizeNode != null){
                        String heapSizeValue=heapSizeNode.getTextContent();
                        if (!heapSizeValue.equals(""))
                            heapByConfig.put(configName, heapSizeValue);
                    }
                }
                if (!heapByConfig.isEmpty())
                    heapSizeMap.put(projectName, heapByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return heapSizeMap;
    }
    
    @Override
    public Map<String,Map<String,String>> getStackSize(){
        // Works like getHeapSize for the stackSize element: configs without a value are skipped,
        // and projects left with none are omitted.
        Map<String,Map<String,String>> stackSizeMap=new HashMap<String,Map<String,String>>();
         try {
            for (String projectName : this.configs.keySet()) {
                Map<String,String> stackByConfig = new HashMap<String, String>();
                for (String configName: configs.get(projectName)){
                    String path2stackSize = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/stackSize";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2stackSize= "/Project/configs/config[name='"+configName+"']/stackSize";
                    }
                    XPathExpression expr1 = xPath.compile(path2stackSize);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node stackSizeNode=nodeList.item(0);
                    if (stackSizeNode != null){
                        String boardValue=stackSizeNode.getTextContent();
                        if (!boardValue.equals(""))
                            stackByConfig.put(configName, boardValue);
                    }
                }
                if (!stackByConfig.isEmpty())
                    stackSizeMap.put(projectName, stackByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return stackSizeMap;
    }
    
    @Override
    public Map<String,Map<String,String>> getDebugProbe(){
        // Reads the debugprobe element for each config with the usual version switch; every
        // project gets a possibly empty inner map.
        Map<String,Map<String,String>> debugProbeMap=new HashMap<String,Map<String,String>>();
         try {
            for (String projectName : this.configs.keySet()) {
                Map<String,String> debugProbeByConfig = new HashMap<String, String>();
                for (String configName: configs.get(projectName)){
                    String path2debugProbe = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/debugprobe";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2debugProbe = "/Project/configs/config[name='"+configName+"']/debugprobe";
                    }
                    XPathExpression expr1 = xPath.compile(path2debugProbe);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node debugProbeNode=nodeList.item(0);
                    if (debugProbeNode != null){
                        String debugProbeValue=debugProbeNode.getTextContent();
                        if (!debugProbeValue.equals(""))
                            debugProbeByConfig.put(configName, debugProbeValue);
                    }
                }
                debugProbeMap.put(projectName, debugProbeByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return debugProbeMap;
    }

    @Override 
    public Map<String,Map<String,String>> getOptimization(){
        // Every config gets a value. A missing element yields "6". An empty element also yields
        // "6" unless the update flag is set; in that case the empty string is stored.
        Map<String,Map<String,String>> optimizationMap=new HashMap<String,Map<String,String>>();
         try {
            for (String projectName : this.configs.keySet()) {
                Map<String,String> optimizationByConfig = new HashMap<String, String>();
                for (String configName: configs.get(projectName)){
                    String path2optimization = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/optimization";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2optimization = "/Project/configs/config[name='"+configName+"']/optimization";
                    }
                    XPathExpression expr1 = xPath.compile(path2optimization);
                    NodeList nodeList = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    Node optimizationNode=nodeList.item(0);
                    if (optimizationNode != null){
                        String optimizationValue=optimizationNode.getTextContent();
                        if (optimizationValue.equals("") && update==false){
                                optimizationValue="6"; //default optimization level
                        }
                        optimizationByConfig.put(configName, optimizationValue);
                    }
                    else{
                        optimizationByConfig.put(configName, "6"); //default optimization level
                    }
                } 
                optimizationMap.put(projectName, optimizationByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return optimizationMap;
    }    
    
    @Override
    public Map<String,Map<String,Vector<String>>> getADefines() {
        // For each config, keeps the non-empty Adefines/define texts in document order, with
        // duplicates kept. Every config gets a vector, which may be empty.
        Map<String,Map<String,Vector<String>>> aDefinesMap=new HashMap<String,Map<String,Vector<String>>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,Vector<String>> aDefinesByConfig = new HashMap<String,Vector<String>>();
                for (String configName : this.configs.get(projectName)){
                    String path2aDefines = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/Adefines/define";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2aDefines = "/Project/configs/config[name='"+configName+"']/Adefines/define";
                    }
                    XPathExpression expr = xPath.compile(path2aDefines);
                    NodeList aDefinesNodes = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
                    Vector<String> aDefines= new Vector<String>();
                    for (int j=0; aDefinesNodes!=null && j<aDefinesNodes.getLength();j++){
                        Node aDefineNode=aDefinesNodes.item(j);
                        String aDefineValue=aDefineNode.getTextContent();
                        if (!aDefineValue.equals(""))
                            aDefines.add(aDefineValue);
                    }
                    aDefinesByConfig.put(configName,aDefines);
                }
                aDefinesMap.put(projectName, aDefinesByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return aDefinesMap;

    }  
    
    @Override
    public Map<String,Map<String,Vector<String>>> getAIncludes() {
        // Works like getADefines for Aincludes/include. The paths are not separator-converted
        // here, unlike in getCIncludes.
        Map<String,Map<String,Vector<String>>> aIncludesMap=new HashMap<String,Map<String,Vector<String>>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,Vector<String>> aIncludesByConfig = new HashMap<String,Vector<String>>();
                for (String configName : this.configs.get(projectName)){
                    String path2aIncludes = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/Aincludes/include";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2aIncludes = "/Project/configs/config[name='"+configName+"']/Aincludes/include";
                    }
                    XPathExpression expr = xPath.compile(path2aIncludes);
                    NodeList aIncludesNodes = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
                    Vector<String> aIncludes= new Vector<String>();
                    for (int j=0; aIncludesNodes!=null && j<aIncludesNodes.getLength();j++){
                        Node aDefineNode=aIncludesNodes.item(j);
                        String aDefineValue=aDefineNode.getTextContent();
                        if (!aDefineValue.equals(""))
                            aIncludes.add(aDefineValue);
                    }
                    aIncludesByConfig.put(configName,aIncludes);
                }
                aIncludesMap.put(projectName, aIncludesByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return aIncludesMap;

    }    
    @Override
    public Map<String, Map<String, Vector<String>>> getCDefines(){
        // For each config, returns the file's Cdefines followed by the defaults
        // Families.getDefaultDefines gives for the config's device, adding each default only if
        // absent. Example: file defines [A, B] and defaults [B, C] give [A, B, C]. Empty file
        // values are skipped, but repeats among the file's own defines are kept.
        Map<String, Map<String, Vector<String>>> cDefinesMap = new HashMap<String, Map<String, Vector<String>>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,Vector<String>> cDefinesByConfig=new HashMap<String,Vector<String>>();
                for (String configName: configs.get(projectName)){
                    Vector<String> cdefines = new Vector<String>();
                    String path2Cdefines = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/Cdefines/define";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2Cdefines = "/Project/configs/config[name='"+configName+"']/Cdefines/define";
                    }
                    XPathExpression expr1 = xPath.compile(path2Cdefines);
                    NodeList cdefineNodes = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    for (int j=0; cdefineNodes!=null && j<cdefineNodes.getLength();j++){
                        Node cdefineNode=cdefineNodes.item(j);
                        String cdefine=cdefineNode.getTextContent();
                        if (!cdefine.equals(""))
                            cdefines.add(cdefine);
                    }
                    // device is null for a config without a device element and is passed to
                    // Families unchanged.
                    String device =this.configDeviceMap.get(projectName).get(configName);
                    Vector<String> defaultCDefines;
                    try {
                        defaultCDefines = Families.getDefaultDefines(device, this.devicedb);
                        for (String def:defaultCDefines){
                            if(!cdefines.contains(def))
                                cdefines.add(def);
                        }
                    } catch (IOException ex) {
                        // If the default lookup throws IOException, the config keeps only the
                        // defines read from the file.
                        Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    cDefinesByConfig.put(configName,cdefines);
                   
                }
                cDefinesMap.put(projectName, cDefinesByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return cDefinesMap;

    }
    @Override
    public Map<String,Map<String,Vector<String>>> getCIncludes(){
        // For each config, returns the file's include paths, converted and de-duplicated, followed
        // by the defaults from Families.getDefaultIncludes for the device, database and CMSIS
        // path. The defaults are appended without a duplicate check, so a path in both lists
        // appears twice.
        Map<String,Map<String,Vector<String>>> cIncludesMap =new HashMap<String,Map<String,Vector<String>>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,Vector<String>> cIncludesByConfig=new HashMap<String,Vector<String>>();
                for (String configName: configs.get(projectName)){
                    Vector<String> cincludes = new Vector<String>();
                    String path2Cincludes = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/Cincludes/include";
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0)
                        path2Cincludes = "/Project/configs/config[name='"+configName+"']/Cincludes/include";
                    XPathExpression expr1 = xPath.compile(path2Cincludes);
                    NodeList cincludeNodes = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    for (int j=0; cincludeNodes!=null && j<cincludeNodes.getLength();j++){
                        Node cincludeNode=cincludeNodes.item(j);
                        String cinclude=cincludeNode.getTextContent();
                        cinclude=Functions.changeFileStructure(cinclude, '\\', Functions.getSeparator().charAt(0));
                        if (!cinclude.equals("") & !cincludes.contains(cinclude))
                            cincludes.add(cinclude);
                    }
                    String device =this.configDeviceMap.get(projectName).get(configName);
                    // getCmsisPath re-reads the document for every config, and its value for this
                    // project and config is passed to Families.
                    Vector<String> defaultCIncludes = Families.getDefaultIncludes(device, this.devicedb, this.getCmsisPath().get(projectName).get(configName));
                    cincludes.addAll(defaultCIncludes);
                    cIncludesByConfig.put(configName,cincludes);
                   
                }
                cIncludesMap.put(projectName, cIncludesByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return cIncludesMap;        
    }
    @Override
    public Map<String,Map<String,Vector<String>>>getLDefines(){
        // For each config, keeps the non-empty Ldefines texts. Unlike the A and C define maps, a
        // config with none is omitted, and so is a project left with no config.
        Map<String,Map<String,Vector<String>>> lDefinesMap = new HashMap<String,Map<String,Vector<String>>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,Vector<String>> lDefinesByConfig = new HashMap<String,Vector<String>>();
                for (String configName: configs.get(projectName)){
                    String path2lDefines = "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/Ldefines/define";   
                    if (Float.parseFloat(this.scratchFileVersion) < 3.0){
                        path2lDefines = "/Project/configs/config[name='"+configName+"']/Ldefines/define";
                    }
                    XPathExpression expr = xPath.compile(path2lDefines);
                    NodeList lDefinesNodes = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
                    Vector<String> lDefines= new Vector<String>();
                    for (int j=0; lDefinesNodes!=null && j<lDefinesNodes.getLength();j++){
                        Node aDefineNode=lDefinesNodes.item(j);
                        String aDefineValue=aDefineNode.getTextContent();
                        if (!aDefineValue.equals(""))
                            lDefines.add(aDefineValue);
                    }
                    if (!lDefines.isEmpty())
                        lDefinesByConfig.put(configName,lDefines);
                }
                if (!lDefinesByConfig.isEmpty())
                    lDefinesMap.put(projectName, lDefinesByConfig);
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return lDefinesMap;        
    }
    
    @Override
    public Map<String,Map<String,Vector<String>>> getADefinesToRemove(){
        // The path depends on the exact version string. "2.0" reads a list per config under
        // /Project. "1.0" reads one /Project list that every config shares. Any other value reads
        // the per-project, per-config workspace element. Each entry goes through
        // changeFileStructure before non-empty values are kept, and every config gets a vector.
        Map<String,Map<String,Vector<String>>> aDefinesToRemoveMap= new HashMap<String,Map<String,Vector<String>>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,Vector<String>> aDefinesToRemoveByConfig=new HashMap<String,Vector<String>>();
                for (String configName: this.configs.get(projectName)){
                    Vector<String> aDefinesToRemove=new Vector<String>();
                    String path2ADefinesToRemove = "";
                    switch (scratchFileVersion) {
                        case "2.0":
                            path2ADefinesToRemove= "/Project/configs/config[name='"+configName+"']/definestoremove/Adefines/define";
                            break;
                        case "1.0":
                            path2ADefinesToRemove= "/Project/definestoremove/Adefines/define";
                            break;
                        default:
                            path2ADefinesToRemove= "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/definestoremove/Adefines/define";
                            break;
                    } 
                    XPathExpression expr1=xPath.compile(path2ADefinesToRemove);
                    NodeList aDefine2RmNodes = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    for (int j=0; aDefine2RmNodes!=null && j<aDefine2RmNodes.getLength();j++){
                        Node aDefineNode=aDefine2RmNodes.item(j);
                        String aDefine=aDefineNode.getTextContent();
                        aDefine=Functions.changeFileStructure(aDefine, '\\', Functions.getSeparator().charAt(0));
                        if (!aDefine.equals(""))
                            aDefinesToRemove.add(aDefine);
                    }
                    aDefinesToRemoveByConfig.put(configName, aDefinesToRemove);
                }            
                aDefinesToRemoveMap.put(projectName, aDefinesToRemoveByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    return aDefinesToRemoveMap;
    }    
    /**
     * Uses the same version switch, cleanup and shape as getADefinesToRemove, for
     * inctoremove/Aincludes/include.
     */
    @Override
    public Map<String,Map<String,Vector<String>>> getAIncludesToRemove() throws IOException{
        Map<String,Map<String,Vector<String>>> aIncludesToRemoveMap= new HashMap<String,Map<String,Vector<String>>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,Vector<String>> aIncludesToRemoveByConfig=new HashMap<String,Vector<String>>();
                for (String configName: this.configs.get(projectName)){
                    Vector<String> aIncludesToRemove=new Vector<String>();
                    String path2aIncludesToRemove="";
                    switch (scratchFileVersion) {
                        case "2.0":
                            path2aIncludesToRemove= "/Project/configs/config[name='"+configName+"']/inctoremove/Aincludes/include";
                            break;
                        case "1.0":
                            path2aIncludesToRemove= "/Project/inctoremove/Aincludes/include";
                            break;
                        default:
                            path2aIncludesToRemove= "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/inctoremove/Aincludes/include";
                            break;
                    }                     
                    XPathExpression expr1=xPath.compile(path2aIncludesToRemove);
                    NodeList aInclude2RmNodes = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    for (int j=0; aInclude2RmNodes!=null && j<aInclude2RmNodes.getLength();j++){
                        Node aIncludeNode=aInclude2RmNodes.item(j);
                        String aInclude=aIncludeNode.getTextContent();
                        aInclude=Functions.changeFileStructure(aInclude, '\\', Functions.getSeparator().charAt(0));
                        if (!aInclude.equals(""))
                            aIncludesToRemove.add(aInclude);
                    }
                    aIncludesToRemoveByConfig.put(configName, aIncludesToRemove);
                }            
                aIncludesToRemoveMap.put(projectName, aIncludesToRemoveByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return aIncludesToRemoveMap;
    }    
    /**
     * Uses the same version switch, cleanup and shape as getADefinesToRemove, for
     * definestoremove/Cdefines/define.
     */
    @Override
    public Map<String,Map<String,Vector<String>>> getCDefinesToRemove(){
        Map<String,Map<String,Vector<String>>> cDefinesToRemoveMap= new HashMap<String,Map<String,Vector<String>>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,Vector<String>> cDefinesToRemoveByConfig=new HashMap<String,Vector<String>>();
                for (String configName: this.configs.get(projectName)){
                    Vector<String> cDefinesToRemove=new Vector<String>();
                    String path2cDefinesToRemove="";
                    switch (scratchFileVersion) {
                        case "2.0":
                            path2cDefinesToRemove= "/Project/configs/config[name='"+configName+"']/definestoremove/Cdefines/define";
                            break;
                        case "1.0":
                            path2cDefinesToRemove= "/Project/definestoremove/Cdefines/define";
                            break;
                        default:
                            path2cDefinesToRemove= "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/definestoremove/Cdefines/define";
                            break;
                    }
                    XPathExpression expr1=xPath.compile(path2cDefinesToRemove);
                    NodeList cDefine2RmNodes = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    for (int j=0; cDefine2RmNodes!=null && j<cDefine2RmNodes.getLength();j++){
                        Node cDefineNode=cDefine2RmNodes.item(j);
                        String cDefine=cDefineNode.getTextContent();
                        cDefine=Functions.changeFileStructure(cDefine, '\\', Functions.getSeparator().charAt(0));
                        if (!cDefine.equals(""))
                            cDefinesToRemove.add(cDefine);
                    }
                    cDefinesToRemoveByConfig.put(configName, cDefinesToRemove);
                }            
                cDefinesToRemoveMap.put(projectName, cDefinesToRemoveByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    return cDefinesToRemoveMap;
    }    
    /**
     * Uses the same version switch, cleanup and shape as getADefinesToRemove, for
     * inctoremove/Cincludes/include.
     */
    @Override
    public Map<String,Map<String,Vector<String>>> getCIncludesToRemove(){
        Map<String,Map<String,Vector<String>>> cIncludesToRemoveMap= new HashMap<String,Map<String,Vector<String>>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,Vector<String>> cIncludesToRemoveByConfig=new HashMap<String,Vector<String>>();
                for (String configName: this.configs.get(projectName)){
                    Vector<String> cIncludesToRemove=new Vector<String>();
                    String path2cIncludesToRemove="";
                    switch (scratchFileVersion) {
                        case "2.0":
                            path2cIncludesToRemove= "/Project/configs/config[name='"+configName+"']/inctoremove/Cincludes/include";
                            break;
                        case "1.0":
                            path2cIncludesToRemove= "/Project/inctoremove/Cincludes/include";
                            break;
                        default:
                            path2cIncludesToRemove= "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/inctoremove/Cincludes/include";
                            break;
                    }
                    XPathExpression expr1=xPath.compile(path2cIncludesToRemove);
                    NodeList cInclude2RmNodes = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    for (int j=0; cInclude2RmNodes!=null && j<cInclude2RmNodes.getLength();j++){
                        Node cIncludeNode=cInclude2RmNodes.item(j);
                        String cInclude=cIncludeNode.getTextContent();
                        cInclude=Functions.changeFileStructure(cInclude, '\\', Functions.getSeparator().charAt(0));
                        if (!cInclude.equals(""))
                            cIncludesToRemove.add(cInclude);
                    }
                    cIncludesToRemoveByConfig.put(configName, cIncludesToRemove);
                }            
                cIncludesToRemoveMap.put(projectName, cIncludesToRemoveByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    return cIncludesToRemoveMap;
    }    
    
    /**
     * Uses the same version switch, cleanup and shape as getADefinesToRemove, for
     * definestoremove/Ldefines/define.
     */
    @Override
    public Map<String,Map<String,Vector<String>>> getLDefinesToRemove() throws IOException{
        Map<String,Map<String,Vector<String>>> lDefinesToRemoveMap= new HashMap<String,Map<String,Vector<String>>>();
        try {
            for (String projectName : this.configs.keySet()) {
                Map<String,Vector<String>> lDefinesToRemoveByConfig=new HashMap<String,Vector<String>>();
                for (String configName: this.configs.get(projectName)){
                    Vector<String> lDefinesToRemove=new Vector<String>();
                    String path2lDefinesToRemove="";
                    switch (scratchFileVersion) {
                        case "2.0":
                            path2lDefinesToRemove= "/Project/configs/config[name='"+configName+"']/definestoremove/Ldefines/define";
                            break;
                        case "1.0":
                            path2lDefinesToRemove= "/Project/definestoremove/Ldefines/define";
                            break;
                        default:
                            path2lDefinesToRemove= "/ScratchFile/Workspace/Project[ProjectName='"+projectName+"']/configs/config[name='"+configName+"']/definestoremove/Ldefines/define";
                            break;
                    } 
                    XPathExpression expr1=xPath.compile(path2lDefinesToRemove);
                    NodeList lDefine2RmNodes = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);
                    for (int j=0; lDefine2RmNodes!=null && j<lDefine2RmNodes.getLength();j++){
                        Node lDefineNode=lDefine2RmNodes.item(j);
                        String lDefine=lDefineNode.getTextContent();
                        lDefine=Functions.changeFileStructure(lDefine, '\\', Functions.getSeparator().charAt(0));
                        if (!lDefine.equals(""))
                            lDefinesToRemove.add(lDefine);
                    }
                    lDefinesToRemoveByConfig.put(configName, lDefinesToRemove);
                }            
                lDefinesToRemoveMap.put(projectName, lDefinesToRemoveByConfig);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    return lDefinesToRemoveMap;
    }

    @Override
    public Map<String, Map<String, String>> getPreBuildCommands() throws IOException {
        // Always returns null; no pre-build commands are read.
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getPostBuildCommands() throws IOException {
        // Always returns null; no post-build commands are read.
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getLinkerFromProjectFile() throws IOException {
        // Always returns null.
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getOutPutType() {
        // Always returns null; no output type is read.
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getOutputName(){
        // Each config's output name is the config name itself, so Debug maps to Debug.
        Map<String,Map<String,String>> outputNameMap = new HashMap<String,Map<String,String>>();
        for (String projectName : this.configs.keySet()) {
            Map<String,String> outputNameByConfig= new HashMap<String,String>();
            for (String configName : this.configs.get(projectName)){
                outputNameByConfig.put(configName, configName);
            }
            outputNameMap.put(projectName, outputNameByConfig);
        }
        return outputNameMap;
    }

    @Override
    public Map<String, Map<String, Map<String, String>>> getOutputDirectory() throws IOException  {
        // Builds, for each config, a map of output folders (Exe, Obj, List) chosen by the first
        // toolchain. Example with EWARM, config Debug, no ExePath and Functions.separator "/": Exe
        // "Debug/Exe", Obj "Debug/Obj", List "Debug/List". An ExePath from the file replaces only
        // the Exe value.
        Map<String, Map<String, Map<String, String>>> outDirMap=new HashMap<String, Map<String, Map<String, String>>>();
        Map<String,Map<String,String>> exePathMap=getExePathMap();
        String toolchain=getDestinations().elementAt(0);
        // Rewrites MDK-ARM as MDK_ARM so it matches the switch label below; other names are used
        // as listed.
        if (toolchain.equals("MDK-ARM"))
            toolchain=toolchain.replace('-', '_');
        for(String projectName:this.configs.keySet()){
            Map<String, Map<String, String>> outDirByConfig = new HashMap<String, Map<String, String>>();
            for (String configName : this.configs.get(projectName)){
                Map<String, String> outDir = new HashMap<String, String>();
                String exePath = "";
                if(exePathMap.containsKey(projectName) && exePathMap.get(projectName).containsKey(configName))
                    exePath=exePathMap.get(projectName).get(configName);
                switch(toolchain){
                    case "EWARM":
                        if (exePath.equals(""))
                                exePath=configName+Functions.separator+"Exe";
                            outDir.put("Exe", exePath);
                            outDir.put("Obj", configName+Functions.separator+"Obj");
                            outDir.put("List", configName+Functions.separator+"List");
                        break;
                    // For MDK_ARM, Exe defaults to the config name and List is "." plus separator
                    // plus config plus separator, for example "./Debug/" with separator "/".
                    case "MDK_ARM":
                        if (exePath.equals(""))
                            exePath=configName;
                        outDir.put("Exe", exePath);
                        outDir.put("List", "."+Functions.separator+configName+Functions.separator);
                        break;
                    // Any other toolchain, including the empty string, gets only an Exe entry,
                    // which defaults to the config name.
                    default:
                            if (exePath.equals(""))
                                exePath=configName;
                            outDir.put("Exe", exePath);
                            break;
                } 
                outDirByConfig.put(configName, outDir);
            }
            outDirMap.put(projectName, outDirByConfig);
        }
        return outDirMap;
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getOutputConvertor() throws IOException {
        // Each config gets the pair ["Hex", config + ".hex"], for example ["Hex", "Debug.hex"];
        // nothing is read from the file.
        Map<String, Map<String, Vector<String>>> ouputConvertorMap = new HashMap<String, Map<String, Vector<String>>>();
        for(String projectName:this.configs.keySet()){
            Map<String,Vector<String>> outputConvertorByConfig=new HashMap<String,Vector<String>>();
            for(String configName:this.configs.get(projectName)){
                Vector<String> outputConvertor=new Vector<String>();
                outputConvertor.add("Hex");
                outputConvertor.add(configName+".hex");
                outputConvertorByConfig.put(configName, outputConvertor);
            }
            ouputConvertorMap.put(projectName, outputConvertorByConfig);
        }
        return ouputConvertorMap;
    }
    
    @Override
    public Map<String,Vector<Vector<String>>> getFiles() throws IOException {
        // Re-parses the input file and handles every file element inside a group. For each
        // configuration block of such a file, it records a status row and any ICCARM include or
        // define option values, under the key groupPath + "\" + fileName + "_" + config.
        // Navigation is by position: an element's second child is taken as its first element
        // child, which assumes whitespace text nodes between elements.
        Vector<String> excludes = new Vector<String>();
        Vector<String> includes = new Vector<String>();
        Vector<String> statusEntry = new Vector<String>();
        Vector<String> excludedTag = new Vector<String>();
        Vector<String> notExcludedTag = new Vector<String>();
        boolean found = false;
        // There are two default entries. A config in a file's exclusion list that has no block of
        // its own maps to [["excluded"]]. A missing key for a configDeviceMap entry maps to
        // [["Notexcluded"]]. Each default is one shared vector for all keys that hold it.
        notExcludedTag.add("Notexcluded");
        excludedTag.add("excluded");
        Vector<Vector<String>> entries = new Vector<Vector<String>>();
        Vector<Vector<String>> excludedDefault = new Vector<Vector<String>>();
        Vector<Vector<String>> notExcludedDefault = new Vector<Vector<String>>();
        notExcludedDefault.add(notExcludedTag);
        excludedDefault.add(excludedTag);
        Map<String,Vector<Vector<String>>> fileMap = new HashMap<String,Vector<Vector<String>>>();
        DOMParser parser = new DOMParser();
        try {
            // no external entities or DTDs are resolved
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            InputStream inputStream = new FileInputStream(this.inputFile);
            Reader reader = new InputStreamReader(inputStream ,"UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // The walk starts at the document's last child, which is the root element only when
        // nothing, such as a comment, follows it.
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            String nodeName = current.getNodeName();
            if (nodeName.equals("group")) {
                String parent = null;
                Node node_parent = current.getParentNode();
                Node grp_parent = node_parent;
                Node node1 = current.getFirstChild();
                // The group name is the text of the group's second child, with every space
                // removed.
                String grp1 = node1.getNextSibling().getTextContent();
                grp1 = grp1.replaceAll(" ", "");
                // Scans the group's children for file elements; nested groups are visited
                // separately by the iterator.
                while (node1.getNextSibling() != null) {
                    String nextName = node1.getNextSibling().getNodeName();
                    if (nextName.equals("file")) {
                        // The ancestor chain is built only once. grp_parent reaches null on the
                        // first file, so later files of the same group reuse the parent string.
                        // Each ancestor group's second-child text is added in front, separated by
                        // a backslash: group Src inside group Application gives parent
                        // "Application".
                        while (grp_parent != null) {
                            String name1 = grp_parent.getNodeName();
                            if (name1.equals("group")) {
                                String curr_par = grp_parent.getFirstChild().getNextSibling().getTextContent();
                                if (curr_par != null && parent != null)
                                    parent = curr_par + "\\" + parent;
                                if (curr_par != null && parent == null)
                                    parent = curr_par;
                                parent = parent.replaceAll(" ", "");
                            }
                            grp_parent = grp_parent.getParentNode();
                        }
                        // The file name is the text of the file element's second child; the scan
                        // of later siblings for excluded elements starts from that child.
                        Node node11 = node1.getNextSibling().getFirstChild();
                        node11 = node11.getNextSibling();
                        String fileName = node11.getTextContent();
                        String extension = Functions.getExtension(fileName);
                        if (extension.equals(".cpp")) {
                        }
                        fileName = Functions.changeFileStructure(fileName, '\\', Functions.getSeparator().charAt(0));
                        String filePath;
                        String group = grp1;
                        if (parent != null) {
                            group = parent + "\\" + grp1;
                        }
                        // Path parts are joined with literal backslashes: group Src under
                        // Application with file main.c gives "Application\Src\main.c". The map
                        // keys add "_" and a config name, for example
                        // "Application\Src\main.c_Debug".
                        filePath = group + "\\" + fileName;
                        while (node11 != null) {
                            String childName = node11.getNodeName();
                            // Collects the excluded config names, starting at the second child and
                            // taking every second one after that to step over whitespace text.
                            if (childName.equals("excluded")) {
                                Node node3 = node11.getFirstChild();
                                node3 = node3.getNextSibling();
                                while (node3 != null) {
                                    String exclude = node3.getTextContent();
                                    if (exclude != null)
                                        excludes.add(exclude);
                                    node3 = node3.getNextSibling();
                                    node3 = node3.getNextSibling();
                                }
                            }
                            node11 = node11.getNextSibling();
                        }
                        Node node4 = node1.getNextSibling().getFirstChild();
                        while (node4 != null) {
                            String content = node4.getTextContent();
                            // Only children whose text content is exactly "configuration" count as
                            // a per-config block; that child's second child gives the config name.
                            if (content.equals("configuration")) {
                                Node node44 = node4.getFirstChild();
                                node44 = node44.getNextSibling();
                                String config = node44.getTextContent();
                                boolean configExcluded = false;
                                for (int i = 0; i < excludes.size(); i++) {
                                    if (excludes.elementAt(i).equals(config)) {
                                        configExcluded = true;
                                        break;
                                    }
                                }
                                String value = filePath + "_" + config;
                                Node node5 = node4.getFirstChild();
                                // The first row of each config's entry is its status: "excluded"
                                // when the config is in the file's exclusion list, "NotExcluded"
                                // otherwise.
                                if (configExcluded) {
                                    statusEntry.add("excluded");
                                } else {
                                    statusEntry.add("NotExcluded");
                                }
                                entries.add(statusEntry);
                                statusEntry = new Vector<String>();
                                while (node5 != null) {
                                    String settingName = node5.getNodeName();
                                    if (settingName.equals("settings")) {
                                        Node node6 = node5.getFirstChild();
                                        node6 = node6.getNextSibling();
                                        String toolName = node6.getTextContent();
                                        // Only settings whose tool name is ICCARM are read. The
                                        // break below leaves the settings scan after the first
                                        // ICCARM block.
                                        if (toolName.equals("ICCARM")) {
                                            while (node6.getNextSibling() != null) {
                                                String dataName = node6.getNextSibling().getNodeName();
                                                if (dataName.equals("data")) {
                                                    Node node7 = node6.getNextSibling().getFirstChild();
                                                    while (node7.getNextSibling() != null) {
                                                        String tagName = node7.getNextSibling().getNodeName();
                                                        if (tagName.equals("option")) {
                                                            Node node8 = node7.getNextSibling().getFirstChild();
                                                            String optionName = node8.getNextSibling().getTextContent();
                                                            // Each CCIncludePath2 or CCDefines option adds one
                                                            // row. The row holds the text of each element child
                                                            // after the option's name element.
                                                            if (optionName.equals("CCIncludePath2") || optionName.equals("CCDefines")) {
                                                                includes=new Vector<String>();
                                                                while (node8.getNextSibling() != null) {
                                                                    node8 = node8.getNextSibling();
                                                                    node8 = node8.getNextSibling();
                                                                    if (node8.getNextSibling() != null) {
                                                                        String includeValue = node8.getNextSibling().getTextContent();
                                                                        includes.add(includeValue);
                                                                    }
                                                                }
                                                                entries.add(includes);
                                                                configExcluded = true;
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
                                // Stores one key per file and config block, then replaces the
                                // entries vector for the next block.
                                fileMap.put(value, entries);
                                entries = new Vector<Vector<String>>();
                            }
                            node4 = node4.getNextSibling();
                        }
                        // Excluded configs that had no configuration block of their own get the
                        // shared excluded default.
                        for (int j = 0; j < excludes.size(); j++) {
                            found = false;
                            for (Map.Entry<String,Vector<Vector<String>>> it : fileMap.entrySet()) {
                                if (it.getKey().equals(filePath + "_" + excludes.elementAt(j))) {
                                    found = true;
                                }
                            }
                            if (!found) {
                                String value = filePath + "_" + excludes.elementAt(j);
                                fileMap.put(value, excludedDefault);
                            }
                        }
                        // The exclusion list is reset before the next file.
                        excludes = new Vector<String>();

                        // Loops over the keys of configDeviceMap, which getDeviceName fills with
                        // project names, so these defaults are stored under the path, "_" and a
                        // project name.
                        for (String configName:configDeviceMap.keySet()){
                            boolean keyFound=false;
                            for (Map.Entry<String,Vector<Vector<String>>> it2 : fileMap.entrySet()) {
                                if (it2.getKey().equals(filePath + "_" + configName)) {
                                    keyFound = true;
                                    break;
                                }  
                            }
                            if (keyFound==false){
                                fileMap.put(filePath + "_" + configName, notExcludedDefault);
                            }
                        }                        
                    }
                    node1 = node1.getNextSibling();
                }
            }
        }
        return fileMap;
    }
    @Override
    public Vector<String> getWorkSpaceFiles(){
        // Always returns null; no workspace files are listed.
        return null;
    }

    @Override
    public String getHeapAndStack(String config) {
        // Always returns null for any config.
        return null;
    }

    @Override
    public String getFlashloader(String config) {
        // Always returns null for any config.
        return null;        
    }

    @Override
    public String getDDFfile(String string2) {
        return null;        
    }
}
