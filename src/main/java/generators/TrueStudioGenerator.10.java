package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.io.FileUtils;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.IFile;
import project.IGroup;

public class TrueStudioGenerator extends Generator
{
// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private String cpuCore = "";
    private String configName = "";

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private void setLibs (Vector<String> libs, org.w3c.dom.Document xmlDocument, String projectPath) throws IOException, XPathExpressionException
    {
    // Add or remove library files in the project file
    // Update library path in case a path was added to the search paths

        Vector<String> confs   = new Vector<String>();
        confs.add("Debug");
        confs.add("Release");

        Vector<String> linkers = new Vector<String>();
        linkers.add("C Linker");
        linkers.add("C++ Linker");

        Vector<String> libNamesToRemove = new Vector<String>();
        Vector<String> libPathsToRemove = new Vector<String>();

        if (update == true)
        {
            // Only names ending in ".a" or ".lib" are handled; other files queued for removal are
            // skipped.
            for (String libToRemove : (Vector<String>) (Vector) settings.getFilesToRemove().get(projectName))
            {
            //Only considers libraries
                if ((libToRemove.endsWith(".a") == false) && (libToRemove.endsWith(".lib") == false))
                    continue;

                libToRemove = Functions.changeFileStructure(libToRemove, '\\', Functions.separator.charAt(0));

                String name = ":" + Functions.getFileName(libToRemove); //libs name start with ":"
                String path = Functions.getParent(libToRemove);

                // Paths relative to the source layout get two extra parent levels so that they
                // resolve from the generated project's own folder; the same rule is applied to
                // added paths below, so a removal entry matches the stored form.
                if ((!fromsettings & !withSourceEntries)  & (path.contains("..") | path.contains("." + Functions.separator)))
                    path = ".." + Functions.getSeparator() + ".." + Functions.getSeparator() + path;

                libNamesToRemove.add(name);
                libPathsToRemove.add(path);
            }
        }

        for(String conf : confs)
        {
            // Configurations of a multi-core project are named with the core suffix, for example
            // "Debug_M4".
            if (!cpuCore.equals(""))
                conf += "_" + cpuCore;

            for (String linker : linkers)
            {
                String path2LibNames = String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@name='%s']/folderInfo/toolChain/tool[@name='%s']/option[@valueType='libs']", conf, linker);
                String path2LibPaths = String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@name='%s']/folderInfo/toolChain/tool[@name='%s']/option[@valueType='libPaths']", conf, linker);

                // item(0) yields null when the XPath finds nothing; both nodes are checked before
                // use.
                Node libsNode     = ((NodeList) (xPath.compile(path2LibNames).evaluate(xmlDocument, XPathConstants.NODESET))).item(0);
                Node libPathNode  = ((NodeList) (xPath.compile(path2LibPaths).evaluate(xmlDocument, XPathConstants.NODESET))).item(0);

            // Only handle the libraries when both nodes exist
                if ((libsNode != null) & (libPathNode != null))
                {
                // Fill both lists with existing libraries and paths
                    NodeList     libNamesNodes   = ((Element)libsNode).getElementsByTagName("listOptionValue");
                    Vector<String>  existingLibNames = new Vector<String>();
                    Vector<Node>    libNameNodesToRemove = new Vector<Node>();

                    if (libNamesNodes != null)
                    {
                        for (int i = 0; i < libNamesNodes.getLength(); i++)
                        {
                            Node libNode = libNamesNodes.item(i);
                            // Every listOptionValue is expected to carry a "value" attribute; a
                            // missing one raises a NullPointerException.
                            String libName  = libNode.getAttributes().getNamedItem("value").getTextContent();
                            existingLibNames.add(libName);

                            // Matching is on the ":"-prefixed name, so names in libNamesToRemove
                            // must carry the same prefix.
                            if (libNamesToRemove.contains(libName))
                                libNameNodesToRemove.add(libNode);
                        }
                    }

                    NodeList     libPathNodes   = ((Element)libPathNode).getElementsByTagName("listOptionValue");
                    Vector<String>  existingLibPaths = new Vector<String>();
                    Vector<Node>    libPathNodesToRemove = new Vector<Node>();

                    if (libPathNodes != null)
                    {
                        for (int i = 0; i < libPathNodes.getLength(); i++)
                        {
                            Node libNode = libPathNodes.item(i);
                            String libPath  = libNode.getAttributes().getNamedItem("value").getTextContent();
                            existingLibPaths.add(libPath);
                        }
                    }

                // Add all library files from the project files
                    for (String lib : libs)
                    {
                        String libPath  = Functions.getParent(lib);
                        String libName  = Functions.getFileName(lib);

                        // The converted file name gets a ":" prefix, the form in which library
                        // names are stored in the option.
                        libName = convertLibFileName(libName, libPath, projectPath);
                        libName = ":" + libName;

                        // A library is added only once per option node, and never if it is also
                        // queued for removal, so an update that both adds and removes a name
                        // leaves it out.
                        if ((existingLibNames.contains(libName) == false) & (libNamesToRemove.contains(libName) == false))
                        {
                            Element aNode = xmlDocument.createElement("listOptionValue");
                            aNode.setAttribute("builtIn", "false");
                            aNode.setAttribute("value", libName);
                            libsNode.appendChild(aNode);

                            existingLibNames.add(libName);
                        }

                        // Same prefix rule as for removals, for example "../lib/x.a" becomes
                        // "../../../lib" when neither fromsettings nor withSourceEntries is set;
                        // paths without ".." or "./" are kept unchanged.
                        if ((!fromsettings & !withSourceEntries)  & (libPath.contains("..") | libPath.contains("." + Functions.separator)))
                            libPath = ".." + Functions.getSeparator() + ".." + Functions.getSeparator() + libPath;

                    // A new dependent path has been created, add the path to the list of lib paths
                        if (existingLibPaths.contains(libPath) == false)
                        {
                            Element aNode = xmlDocument.createElement("listOptionValue");
                            aNode.setAttribute("builtIn", "false");
                            aNode.setAttribute("value", libPath);
                            libPathNode.appendChild(aNode);

                            existingLibPaths.add(libPath);
                        }
                    }

                // Remove marked libraries
                    for (int i=0; i<libNameNodesToRemove.size(); i++) 
                        libsNode.removeChild(libNameNodesToRemove.elementAt(i)); 
                }

            }
        }
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private Vector<String> getExcludedGroups (Vector<IGroup> groups, String configName)
    {
    // get group(s) that are excluded for config "configName"
        Vector<String> excludedGroups = new Vector<String>();

        for (IGroup group : groups)
        {
        // if the group is excluded for the config 
            if ((group.getExcludedConfigs() != null) && (group.getExcludedConfigs().contains(configName)))
                excludedGroups.add(group.getGroupID());

            if (group.getSubGroups() != null)
                excludedGroups.addAll (getExcludedGroups(group.getSubGroups(), configName));
        }

        return excludedGroups;
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private Vector<String> getExcludedFiles (Vector<IGroup> groups, String configName)
    {
    // get file(s) that are excluded for config "configName"
        Vector<String> excludedFiles = new Vector<String>();

        for (IGroup group : groups)
        {
        // if the file is excluded for the config 
            if (group.getFiles() != null)
            {
                for (IFile grpFile : group.getFiles())
                    if ((grpFile.getExcludedConfigs() != null) && (grpFile.getExcludedConfigs().contains(configName)))
                        excludedFiles.add (group.getGroupID() + Functions.separator + grpFile.getName());
            }

            if (group.getSubGroups() != null)
                excludedFiles.addAll (getExcludedFiles(group.getSubGroups(), configName));
        }

        return excludedFiles;
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private Vector<String> getLibs (Vector<IGroup> groups, String configName) throws IOException
    {
    // Get all libraries from project files for configuration "configName".
    // It also contains the additional link libraries of the configuration.

        Vector<String> libs = new Vector<String>();

        for (IGroup group : groups)
        {
        // only group files that are libraries are taken
            if (group.getFiles() != null)
            {
                for (IFile grpFile : group.getFiles())
                {
                    // Files whose path has another extension are never treated as libraries.
                    if ((Functions.getExtension(grpFile.getPath()).equals(".a") == false) && (Functions.getExtension(grpFile.getPath()).equals(".lib") == false))
                        continue;

                // Only keep files not excluded for the config
                    if  (grpFile.getExcludedConfigs() != null)
                    {
                        if  (grpFile.getExcludedConfigs().contains(configName) == false)
                            libs.add (grpFile.getPath());
                    }
                    else
                        libs.add (grpFile.getPath());
                }
            }

            if (group.getSubGroups() != null)
                libs.addAll (getLibs(group.getSubGroups(), configName));
        }

    // Add additional link libraries
        Map<String, Vector<String>> linkLibs = (Map) settings.getLinkAdditionalLibs().get(projectName);

        if (linkLibs != null && !linkLibs.isEmpty())
        {
            if ((linkLibs.get(configName) != null) && (!linkLibs.get(configName).isEmpty()))
                libs.addAll(linkLibs.get(configName));
        }

        return libs;
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private Node createLinkNode(org.w3c.dom.Document doc, String locNodeName)
    {
        Element link    = doc.createElement("link");
        Element name    = doc.createElement("name");
        Element type    = doc.createElement("type");
        type.setTextContent("2");

        Element loc     = doc.createElement(locNodeName);

        link.appendChild(name);
        link.appendChild(type);
        link.appendChild(loc);

        Node linkNode = link;
        return linkNode;
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setPreBuildCommands(Map<String, String> preBuildCmdMap, String projectFile) throws IOException {
    }
// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setPostBuildCommands(Map<String, String> postBuildCmdMap, String projectFile) throws IOException {
        String ext = Functions.getExtension(projectFile);

        // Eclipse project file is .cproject
        if (ext.equals(".cproject") && (postBuildCmdMap != null) && (postBuildCmdMap.containsKey(configName)))
        {
            String postBuildCmd = postBuildCmdMap.get(configName);
            postBuildCmd = convertPostBuildCommand(postBuildCmd, projectFile);

            // An empty converted command leaves the project file unchanged.
            if (postBuildCmd.equals("") == false) {
                OutputStream out = null;
                InputStream inputStream = new FileInputStream(projectFile);

                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");

                try
                {
                    DOMParser parser = new DOMParser();

                    try {
                        // A parse failure is only printed; the following code then works on
                        // whatever document the parser holds.
                        parser.parse(is);
                    } catch (SAXException | IOException e1) {
                        e1.printStackTrace();
                    }

                    DocumentImpl doc = (DocumentImpl)parser.getDocument();
                    Node root = doc.getDocumentElement();

                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

                    for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode())
                    {
                        String nodeName = current.getNodeName();
                        if (nodeName.equals("configuration"))
                        {
                            Element currentElement = null;

                            if (current.getNodeType() == Node.ELEMENT_NODE)
                                currentElement = (Element)current;

                            if (currentElement != null) {
                                if (currentElement.hasAttribute("postbuildStep")) {
                                    String postBuildCommand = currentElement.getAttribute("postbuildStep");
                                    postBuildCommand += " && " + postBuildCmd;
                                    currentElement.setAttribute("postbuildStep", postBuildCommand);
                                }
                            }
                        }
                    }

                    /* save the updated document:-
                     *  this also takes care of the escape characters 
                     *  as the output is written to a file stream which adds the escape character  */
                    XMLOutputter outputter = new XMLOutputter();
                    // The project file is overwritten only after all edits are made in memory.
                    out = new FileOutputStream(projectFile);
                    DOMBuilder builder = new DOMBuilder();

                    org.jdom.Document jdomDoc = builder.build(doc);
                    outputter.output(jdomDoc, out);
                }
                catch (FileNotFoundException ex) 
                {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (IOException ex) 
                {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
                finally
                {
                    try {
                        // out is still null if an exception occurs before the output stream is
                        // opened.
                        out.close();
                    } catch (IOException ex) {
                        Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private String convertPostBuildCommand (String buildCmd, String projectFile) throws IOException {
        String tsPostBuildCmd = "";

        if (buildCmd.contains(".bat")) {
            //Create a new batch file for the SW4STM32 folder
            String batchFile      = buildCmd.split(" ")[0]; //X.bat
            String tsBatchFile    = batchFile;
            // The copy is placed in the SW4STM32 folder by replacing the toolchain folder name in
            // its path.
            tsBatchFile = tsBatchFile.replace("EWARM", "SW4STM32");
            tsBatchFile = tsBatchFile.replace("MDK-ARM", "SW4STM32");
            tsBatchFile = tsBatchFile.replace("TrueSTUDIO", "SW4STM32");

            //Copy the batch as is
            FileUtils.copyFile(new File(batchFile), new File(tsBatchFile));

            //Update it
            String tmpFile        = tsBatchFile + "_temp";
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(new File(tsBatchFile)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(new File(tmpFile)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    //Convert to ELF
                    if (line.contains("trans")) {
                        // Every "trans" in a line gets " -a GNU" appended.
                        line = line.replace("trans", "trans -a GNU");
                    }

                    //Point toolchain folders and output extension to TrueSTUDIO
                    line = line.replace("EWARM", "TrueSTUDIO");
                    line = line.replace(".out", ".elf");
                    line = line.replace("MDK-ARM", "TrueSTUDIO");
                    line = line.replace("SW4STM32", "TrueSTUDIO");

                    // Lines are rewritten with CRLF endings whatever the source file used.
                    writer.write(line + "\r\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                reader.close();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            File oldFile = new File(tsBatchFile);
            oldFile.delete();
            File newFile = new File(tmpFile);
            newFile.renameTo(oldFile);

            // Take the project CWD as reference = parent(projectFile/../)
            String swBatchFile_relative = "../" + new File(Functions.getParent(Functions.getParent(projectFile))).toURI().relativize(new File(tsBatchFile).toURI()).getPath();
            String arg = buildCmd.split(" ")[1];
            arg = arg.replace("EWARM", "SW4STM32");
            arg = arg.replace("MDK-ARM", "SW4STM32");
            arg = arg.replace("TrueSTUDIO", "SW4STM32");
            String arg_relative = new File(Functions.getParent(Functions.getParent(projectFile))).toURI().relativize(new File(arg).toURI()).getPath();
            // An argument equal to that reference folder relativizes to an empty string and is
            // replaced by "../".
            if (arg_relative.equals(""))
                arg_relative = "../";

            tsPostBuildCmd = swBatchFile_relative + " " + arg_relative;
        }
        else {
            String elts[] = buildCmd.split(" ");

            for (String elt : elts) {
                if (elt.contains(".out"))
                    elt = "\\\"${CWD}\\\\${BuildArtifactFileName}\\\"";
                //transform the command to ts compatible style : escape for the ${CWD}/prog_name.exe part 
                else if (elt.endsWith(".exe"))
                    elt = "\\\"" + elt + "\\\"";

                // Each token is prefixed with a space, so the result starts with a space.
                tsPostBuildCmd += " " + elt;
            }

            // A command that runs an .exe is written into call_prg.bat and run from ${CWD}, so its
            // escaped quotes are kept.
            if (tsPostBuildCmd.contains(".exe")) {
                //create the call_prg.bat with this kind of command and call it
                tsPostBuildCmd = "echo \"" + tsPostBuildCmd + "\" > call_prg.bat && \"${CWD}\\call_prg.bat\"";
            }
        }

        return tsPostBuildCmd;
    }

    /**
     * Replaces the postbuildStep of every configuration that has one with an objcopy call
     * producing a .hex or .bin from the .elf; any earlier post-build step is overwritten, not
     * appended to.
     */
    @Override
    public void setOutputConvertor(Map<String, Vector<String>> outputConvertorByConfig, String projectFile) throws IOException
    {
        String ext = Functions.getExtension(projectFile);

        // Eclipse project file is .cproject
        if (ext.equals(".cproject") && outputConvertorByConfig.containsKey(configName) &&
            (outputConvertorByConfig.get(configName).elementAt(0).equals("Hex") || outputConvertorByConfig.get(configName).elementAt(0).equals("Bin"))) {
            String objCopyCmdName = "arm-atollic-eabi-objcopy";
            String osName = System.getProperty("os.name");

            // The tool name gets ".exe" only when running on Windows.
            if(osName.startsWith("Windows")) {
                objCopyCmdName = "arm-atollic-eabi-objcopy.exe";
            }

            OutputStream out = null;
            InputStream inputStream = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            try
            {
                DOMParser parser = new DOMParser();
            // parse the stream
                try {
                    parser.parse(is);
                } catch (SAXException | IOException e1) {
                    e1.printStackTrace();
                }

                DocumentImpl doc = (DocumentImpl)parser.getDocument();
                Node root = doc.getDocumentElement();

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")) {
                        Element currentElement = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement = (Element)current;
                        }
                        if (currentElement != null) {
                            if (currentElement.hasAttribute("postbuildStep")) {
                                if (outputConvertorByConfig.get(configName).elementAt(0).equals("Hex")) {
                                    currentElement.setAttribute("postbuildStep", objCopyCmdName + " -O ihex \"${BuildArtifactFileBaseName}.elf\" \"${BuildArtifactFileBaseName}.hex\"");
                                }
                                else {
                                    currentElement.setAttribute("postbuildStep", objCopyCmdName + " -O binary \"${BuildArtifactFileBaseName}.elf\" \"${BuildArtifactFileBaseName}.bin\"");
                                }
                            }
                        }
                    }
                }

                /* save the updated document:-
                 *  this also takes care of the escape characters 
                 *  as the output is written to a file stream which adds the escape character  */
                XMLOutputter outputter = new XMLOutputter();
                // The project file is overwritten only after all edits are made in memory.
                out = new FileOutputStream(projectFile);
                DOMBuilder builder = new DOMBuilder();

                org.jdom.Document jdomDoc = builder.build(doc);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            finally {
                try {
                    // out is still null if an exception occurs before the output stream is opened.
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setLDefines (Map<String, Vector<String>> m, String s) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void removeLDefines (Map<String, Vector<String>> lDefToRemove, String file) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void generateDataInitFile (String projectFile) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setLinkOptions (Map<String, Map<String, String>> linkOptionsMap, String projectfile) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setLinkAdditionalLibs (Map<String, Vector<String>> m, String s) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setTrustZone (String trustzone, String file) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setSecure (String secure, String file) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setTrustzoneLibName (Map<String, String> trustzoneLibNameByConfig, String s) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void removeSourceEntries (Vector<String> sourceEntriesToRemove, String file) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
}
