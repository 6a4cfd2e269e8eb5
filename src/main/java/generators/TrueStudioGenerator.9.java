package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.IFile;
import project.IGroup;

public class TrueStudioGenerator extends Generator{
    private String configName = "";

    @Override
    public void setOutPutType(Map<String, String> outputType, String projectFile) throws IOException {

        String ext = Functions.getExtension(projectFile);
        // Output type applies only to the .cproject file. Every other file passed in is left
        // untouched.
        if(!ext.equals(".cproject")){
            return;
        }

        //Specifies the output type of the project.
        //Any child class can overwrite any method from its parent class.
        // Check if .cproject file and user want to set library
        if( (outputType.containsKey(this.configName))  && (outputType.get(this.configName).equals("Library")) ){
            OutputStream out = null;
            InputStream inputStream= new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            try {
                // Create an instance of DOMParser class and use it to parse the XML.
                DOMParser parser = new DOMParser();

                try {
                    // Do not resolve external entities or DTDs
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    parser.parse(inputSource);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                // get the DOM tree of the XML
                DocumentImpl doc = (DocumentImpl)parser.getDocument();
                // get the root element of the DOM tree.
                // it is used as the root node for the creation of NodeIterator
                Node root = doc.getDocumentElement();
                // Create an AllNodes filter object
                AllNodes allNodes = new AllNodes();
                // Create a NodeIterator using the DocumentImpl class createNodeIterator() method.
                // It is used to traverse through each node in the DOM tree.
                NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root,Node.ELEMENT_NODE, allNodes, true);
                // Now, iterate through every element node in the DOM tree and update the configuration elements.
                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String nodeName = current.getNodeName();

                    if (nodeName.equals("configuration")) {
                        Element currentElement = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement = (Element) current;
                        }

                        if ((currentElement != null) && currentElement.hasAttribute("buildArtefactType")) {
                            // Every configuration element that has a buildArtefactType attribute
                            // becomes a static library with extension "a". Post-build steps are
                            // cleared, since they would otherwise run after the archive is built.
                            currentElement.setAttribute("buildArtefactType", "org.eclipse.cdt.build.core.buildArtefactType.staticLib");
                            currentElement.setAttribute("artifactExtension", "a");
                            currentElement.setAttribute("postannouncebuildStep", "");
                            currentElement.setAttribute("postbuildStep", "");
                        }

                    }
                }
                //There is a class called XMLOutputter which is used for converting Java Objects to XML.
                XMLOutputter outputter = new XMLOutputter();
                // The output stream is opened only after parsing has finished, because opening it
                // truncates the same file that was just read.
                out = new FileOutputStream(projectFile);
                org.jdom.input.DOMBuilder builder = new org.jdom.input.DOMBuilder();
                org.jdom.Document jdomDoc = builder.build(doc);
                outputter.output(jdomDoc, out);

            } catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    //output stream
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

    }

    @Override
    public void setLanguage(Map<String, String> language, String projectFile) throws IOException {

        String ext = Functions.getExtension(projectFile);
        // The language is written only into the .project file.
        if(!ext.equals(".project")){
            return;
        }

        //Specifies the programming language of the project.
        //Any child class can overwrite any method from its parent class.
        boolean cppNature = language.get("LanguageName").equals("Cpp") ;
        if(cppNature){

            OutputStream out = null;
            InputStream inputStream= new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            try {
                // Create an instance of DOMParser class and use it to parse the XML.
                DOMParser parser = new DOMParser();

                try {
                    // Do not resolve external entities or DTDs
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    parser.parse(inputSource);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                // get the DOM tree of the XML
                DocumentImpl doc = (DocumentImpl)parser.getDocument();
                // get the root element of the DOM tree.
                // it is used as the root node for the creation of NodeIterator
                Node root = doc.getDocumentElement();
                // Create an AllNodes filter object
                AllNodes allNodes = new AllNodes();
                // Create a NodeIterator using the DocumentImpl class createNodeIterator() method.
                // It is used to traverse through each node in the DOM tree.
                NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root,Node.ELEMENT_NODE, allNodes, true);
                // Now, iterate through the element nodes until the first "natures" element is found.
                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String nodeName = current.getNodeName();

                    // Only the first "natures" element is considered. The loop stops there even
                    // when its parent is not projectDescription.
                    if (nodeName.equals("natures")) {
                        Node parentNode = current.getParentNode();
                        String parentName = parentNode.getNodeName();

                        if (parentName.equals("projectDescription") && cppNature) {
                            Element ccNatureNode = doc.createElement("nature");
                            ccNatureNode.setTextContent("org.eclipse.cdt.core.ccnature");
                            // The C++ nature is inserted as the first child, ahead of any natures
                            // already listed. If the natures element is empty, insertBefore with
                            // null simply appends it.
                            current.insertBefore(ccNatureNode, current.getFirstChild());
                        }
                        break;
                    }
                }

                //There is a class called XMLOutputter which is used for converting Java Objects to XML.
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                org.jdom.input.DOMBuilder builder = new org.jdom.input.DOMBuilder();
                org.jdom.Document jdomDoc = builder.build(doc);
                outputter.output(jdomDoc, out);

            } catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    //output stream
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

    }

    @Override
    public void setCompiler(Map<String, String> compiler, String projectFile) throws IOException {

        // The compiler setting has no effect for this generator.
        return;
    }

    @Override
    public void setGroups(Vector<IGroup> groups, Vector<String> configs, String projectPath) throws IOException {

        //This method is used to write (set) groups, subgroups and files.
        //Any child class can overwrite any method from its parent class.
        FileInputStream file = new FileInputStream(new File(projectPath));
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Do not resolve external entities or DTDs
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            //Get the DOM Builder
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            //Load the input XML document, parse it and return an instance of the Document class.
            org.w3c.dom.Document xmlDocument = builder.parse(file);

            String ext = Functions.getExtension(projectPath);
            if (ext.contains(".cproject")) {

                String path2excluding = "/cproject/storageModule/cconfiguration/storageModule/configuration/sourceEntries/entry";
                // Exclusions and libraries are looked up for configName. That field is only ever
                // "" in this class, so the lookup uses the "" key.
                Vector<String> excludedGroups = getExcludedGroups(groups, configName);
                Vector<String> excludedFiles = getExcludedFiles(groups, configName);

                NodeList excludingNodes = (NodeList) xPath.compile(path2excluding).evaluate(xmlDocument, XPathConstants.NODESET);

                // Only source entries that already have an "excluding" attribute are changed.
                // Entries without the attribute are left alone.
                for (int i = 0; i < excludingNodes.getLength(); i++) {
                    Node excludingNode = excludingNodes.item(i);
                    if (((Element) excludingNode).hasAttribute("excluding")) {

                        String excludingVal = ((Element) excludingNode).getAttribute("excluding");
                        // The attribute holds paths separated by "|". For example "a|b" with the
                        // new group "c" becomes "a|b|c". An empty attribute splits to [""], and
                        // the first added name then replaces it without a leading "|".
                        String[] existingExcluded = excludingVal.split("\\|");
                        Vector<String> existingExcludedList = new Vector<>(Arrays.asList(existingExcluded));

                        if (!excludedGroups.isEmpty()) {
                            for (String excludedGrp : excludedGroups) {
                                // Duplicates are checked only against the names already in the
                                // file. A name listed twice in excludedGroups or excludedFiles
                                // would be appended twice.
                                if (!existingExcludedList.contains(excludedGrp)) {
                                    if (excludingVal.equals("")) {
                                        excludingVal = excludedGrp;
                                    } else {
                                        excludingVal = excludingVal + "|" + excludedGrp;
                                    }
                                }
                            }
                        }

                        if (!excludedFiles.isEmpty()) {
                            for (String excludedFile : excludedFiles) {
                                if (!existingExcludedList.contains(excludedFile)) {
                                    if (excludingVal.equals("")) {
                                        excludingVal = excludedFile;
                                    } else {
                                        excludingVal = excludingVal + "|" + excludedFile;
                                    }
                                }
                            }
                        }

                        ((Element) excludingNode).setAttribute("excluding", excludingVal);

                    }
                }
                // Add libraries
                Vector<String> libs = getLibs(groups, configName);
                setLibs(libs, xmlDocument, projectPath);
            } else {

                // Get the first Link tag
                String path2link = "/projectDescription/linkedResources/link";
                // The first existing link element is used as a template, so new entries copy its
                // structure.
                Node firstLinkNode = ((NodeList) xPath.compile(path2link)
                        .evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                Node linkNodeClone;
                // if there is link tag to be copied
                if (firstLinkNode != null) {
                    // Have a clone of that tag and change the locationURI with location
                    linkNodeClone = firstLinkNode.cloneNode(true);
                    Node locNode = ((Element) linkNodeClone).getElementsByTagName("locationURI").item(0);
                    if (locNode != null) {
                        xmlDocument.renameNode(locNode, null, "location");
                    }
                } else {
                    // With no link to copy, a fresh node is built that already uses a "location"
                    // child.
                    linkNodeClone = createLinkNode(xmlDocument, "location");
                }

                setFiles_(groups, xmlDocument, linkNodeClone);
                // The template link is removed only on a fresh generation. In update mode it is an
                // entry that is already there, so it stays. It is removed after setFiles_ because
                // every copy is taken from linkNodeClone, not from this node.
                if (!this.update && firstLinkNode != null) {
                    // Remove the template link node
                    firstLinkNode.getParentNode().removeChild(firstLinkNode);
                }

            }

            //Write the DOM document back to the file.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The output file is overwritten with the whole changed document. The input was fully
            // parsed before this point.
            transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectPath)));

        } catch (ParserConfigurationException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerConfigurationException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                file.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void setFiles_(Vector<IGroup> groups, org.w3c.dom.Document xmlDocument,
            Node linkNodeClone) throws XPathExpressionException, IOException {

        for (IGroup group : groups) {

            if (this.isEmptyGroup(group)) {
                continue;
            }

            String groupID = group.getGroupID();

            // add group
            {
                // In update mode an existing link whose name equals the group ID is kept as is, so
                // running again does not add a second folder entry.
                boolean groupExist = false;
                if (update) {
                    String path2groupName = "/projectDescription/linkedResources/link[name='" + groupID + "']";

                    Node groupNode = ((NodeList) xPath.compile(path2groupName)
                            .evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                    if (groupNode != null) {
                        groupExist = true;
                    }
                }

                if (!groupExist) {
                    // The template carries a "location" child, because setGroups renames
                    // "locationURI" to "location" or builds the node that way. A folder entry
                    // needs "locationURI" instead, so this copy renames it back.
                    Node newFileNode = linkNodeClone.cloneNode(true);
                    Node locNode = ((Element) newFileNode).getElementsByTagName("location").item(0);
                    xmlDocument.renameNode(locNode, null, "locationURI");

                    ((Element) newFileNode).getElementsByTagName("name").item(0).setTextContent(groupID);
                    ((Element) newFileNode).getElementsByTagName("type").item(0).setTextContent("2"); // 2 for folders
                    ((Element) newFileNode).getElementsByTagName("locationURI").item(0).setTextContent("virtual:/virtual");

                    // Entries are appended to the first linkedResources element. The document must
                    // already have one, otherwise item(0) is null.
                    xmlDocument.getElementsByTagName("linkedResources").item(0).appendChild(newFileNode);
                }
            }
            // add group files
            if (group.getFiles() != null) {
                for (IFile grpFile : group.getFiles()) {
                    // Add file if not "*.lib" or "*.a"
                    String fileExt = Functions.getExtension(grpFile.getPath());
                    // Libraries are not linked as files here. On the .cproject side they are
                    // handled by getLibs and setLibs.
                    if (!fileExt.equals(".a") & !fileExt.equals(".lib")) {

                        boolean fileExist = false;
                        // The link name nests the file under its group's folder entry, for example
                        // group "src" and file "main.c" give "src" + separator + "main.c".
                        String fileID = groupID + Functions.separator + grpFile.getName();

                        if (update) {
                            String path2fileName = "/projectDescription/linkedResources/link[name='" + fileID + "']";
                            Node fileNode = ((NodeList) xPath.compile(path2fileName)
                                    .evaluate(xmlDocument, XPathConstants.NODESET)).item(0);

                            if (fileNode != null) {
                                fileExist = true;
                            }
                            
                        }

                        if (!fileExist) {
                            String filePath = grpFile.getPath();
                            // Both separator styles are changed to Functions.separator, so the
                            // ".." prefix check below works whichever style the input path used.
                            filePath = Functions.changeFileStructure(filePath, '\\', Functions.separator.charAt(0));
                            filePath = Functions.changeFileStructure(filePath, '/', Functions.separator.charAt(0));

                            // if the file path not absolute, get the parent path
                            if (!new File(filePath).isAbsolute()) {
                                // loc starts at 1 and goes up once for each leading ".." segment.
                                // For example "../../drivers/x.c" becomes
                                // "PARENT-3-PROJECT_LOC/drivers/x.c", and "drivers/x.c" becomes
                                // "PARENT-1-PROJECT_LOC/drivers/x.c".
                                int loc = 1;
                                while (filePath.startsWith(".." + Functions.separator)) {
                                    // replaceFirst takes a regular expression, so each "." here
                                    // matches any character. It is only reached after startsWith
                                    // has confirmed the literal ".." prefix.
                                    filePath = filePath.replaceFirst(".." + Functions.separator, "");
                                    loc++;
                                }
                                filePath = "PARENT-" + Integer.toString(loc) + "-PROJECT_LOC/" + filePath;
                            }

                            Node newFileNode = linkNodeClone.cloneNode(true);
                            ((Element) newFileNode).getElementsByTagName("name").item(0).setTextContent(fileID);

                            String extension = Functions.getExtension(filePath);
                            // Extensions that are not listed keep type 1, the file link type.
                            String type = "1";
                            switch (extension) {
                                case ".c":
                                case ".cpp":
                                case ".txt":
                                    type = "1";
                                    break;

                                case ".a":
                                case ".lib":
                                    type = "4";
                                    break;

                            }

                            ((Element) newFileNode).getElementsByTagName("type").item(0).setTextContent(type);
                            ((Element) newFileNode).getElementsByTagName("location").item(0).setTextContent(filePath);

                            xmlDocument.getElementsByTagName("linkedResources").item(0).appendChild(newFileNode);
                        }

                    }

                }
            }

            // add sub-groups
            if (group.getSubGroups() != null) {
                // Sub-groups are written with the same template, and each one takes its own group
                // ID as given by getGroupID.
                this.setFiles_(group.getSubGroups(), xmlDocument, linkNodeClone);
            }

        }
    }

    private boolean isEmptyGroup(IGroup group) throws IOException {

        if (group.getFiles() != null) {
            for (IFile grpFile : group.getFiles()) {

                // A file other than a library makes the group non-empty
                if (!Functions.getExtension(grpFile.getPath()).equals(".a") & !Functions.getExtension(grpFile.getPath()).equals(".lib")) {
                    return false;
                }
            }

        }

        if (group.getSubGroups() != null) {
            // A group without files is empty only if every sub-group is empty, and each sub-group
            // is checked recursively.
            boolean allSubGrpEmpty = true;
            for (IGroup subGroup : group.getSubGroups()) {
                boolean subGrpEmpty = this.isEmptyGroup(subGroup);
                if (!subGrpEmpty) {
                    allSubGrpEmpty = false;
                }
            }
            if (allSubGrpEmpty) {
                return true;
            } else {
                return false;
            }
        } else {
            // With no sub-group list and no non-library file, the group counts as empty.
            return true;
        }
    }
}
