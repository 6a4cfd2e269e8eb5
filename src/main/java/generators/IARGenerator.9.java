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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import parsers.IARParser;

/**
 * Edits the embedded workbench project file (.ewp) and its linker configuration (.icf) files for
 * each build configuration of the current project.
 */
public class IARGenerator extends Generator {

    @Override
    public void setLinkerPath(String projFile) throws IOException {

        convertor.Convertor.generateDebugInfoFile("IARGenerator::setLinkerPath: In\r\n");
        if (settings.getMemoryAccessInterface() != null) {
            OutputStream out = null;
            InputStream inputStream = new FileInputStream(projFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                DOMParser parser = new DOMParser();

                try {
                    // do not resolve external entities or DTDs of the project file
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    parser.parse(is);
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                DocumentImpl doc = (DocumentImpl) parser.getDocument();
                Node elt = (Node) doc.getDocumentElement();
                AllNodes allelements = new AllNodes();

                String node, conf;
                // Configurations come from the linker file map of this project, so a configuration
                // that has no linker files is never touched.
                for (String configName : settings.getLinkerFiles().get(projectName).keySet()) {
                    String memAccInterface = settings.getMemoryAccessInterface().get(projectName).get(configName);

                    // in update mode, configurations without a memory access interface are left unchanged
                    if (isUpdate() && !(isUpdate() & (!memAccInterface.equals("")))) {
                        continue;
                    }
                    // A fresh iterator is made for each configuration because the whole document
                    // is walked again for each one.
                    NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iter.nextNode();
                    while (current != null) {
                        Node n;
                        Node parent = current.getParentNode();
                        String parentName = parent.getNodeName();
                        node = current.getNodeName();
                        if (node.equals("configuration") && parentName.equals("project")) {
                            // The first child is the whitespace text before the name element, so
                            // its next sibling holds the configuration name. This sibling stepping
                            // assumes an indented layout in which text nodes and elements
                            // alternate.
                            n = (current.getFirstChild());
                            conf = n.getNextSibling().getTextContent();

                            if (conf.equals(configName)) {
                                // Starts at the name element and walks the siblings of the
                                // configuration looking for settings blocks. The last sibling is
                                // never examined, which is the trailing whitespace in the indented
                                // layout.
                                n = (current.getFirstChild().getNextSibling());
                                while (n.getNextSibling() != null) {
                                    String nodeName = n.getNodeName();
                                    if (nodeName.equals("settings")) {
                                        Node n1 = (n.getFirstChild());
                                        String tool = n1.getNextSibling().getTextContent();
                                        if (tool.equals("ILINK")) {
                                            // Inspects each following sibling before advancing, so
                                            // the node checked is always the one after n1.
                                            while (n1.getNextSibling() != null) {
                                                String childName = n1.getNextSibling().getNodeName();
                                                if (childName.equals("data")) {
                                                    Node n2 = (n1.getNextSibling().getFirstChild());
                                                    while (n2.getNextSibling() != null) {
                                                        String device = n2.getNextSibling().getNodeName();
                                                        if (device.equals("option")) {
                                                            Node n3 = (n2.getNextSibling().getFirstChild());
                                                            String optionName = n3.getNextSibling().getTextContent();
                                                            switch (optionName) {
                                                                case "IlinkIcfOverride":
                                                                    // From the whitespace before the option name, two
                                                                    // steps reach the whitespace after it, and one more
                                                                    // reaches the state element. For example, in
                                                                    // "<option><name>X</name><state>0</state></option>"
                                                                    // with indentation, n4 is the state element.
                                                                    n3 = (n3.getNextSibling());
                                                                    n3 = (n3.getNextSibling());
                                                                    Node n4 = (n3.getNextSibling());
                                                                    // Only interface values "1" and "2" turn the
                                                                    // override on. Any other value leaves the stored
                                                                    // state as it is.
                                                                    if (memAccInterface.equals("1") || memAccInterface.equals("2")) {
                                                                        n4.setTextContent("1");
                                                                    }
                                                                    break;
                                                                case "IlinkIcfFile":
                                                                    n3 = (n3.getNextSibling());
                                                                    n3 = (n3.getNextSibling());
                                                                    n4 = (n3.getNextSibling());
                                                                    if (memAccInterface.equals("1") || memAccInterface.equals("2")) {
                                                                        // The interface value doubles as a 1-based index
                                                                        // into the configuration's linker files. For
                                                                        // example, "2" selects elementAt(1), and the size
                                                                        // check skips it when fewer than two files are
                                                                        // listed.
                                                                        Vector<String> icffiles = settings.getLinkerFiles().get(projectName).get(configName);
                                                                        int icfindex = Integer.parseInt(memAccInterface);
                                                                        if (icffiles.size() >= icfindex) {
                                                                            // Only the file name is kept and is placed under
                                                                            // $PROJ_DIR$, so the .icf file is expected to sit
                                                                            // next to the project file.
                                                                            String linkfile = "$PROJ_DIR$" + Functions.getSeparator() + Functions.getFileName(icffiles.elementAt(icfindex - 1));
                                                                            n4.setTextContent(linkfile);
                                                                        }
                                                                    }
                                                                // The IlinkIcfFile case runs on into default, which
                                                                // only breaks.
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        n2 = (n2.getNextSibling());
                                                    }
                                                }

                                                n1 = (n1.getNextSibling());
                                            }
                                        }

                                    }
                                    n = (n.getNextSibling());
                                }
                            }

                        }

                        current = iter.nextNode();
                    }
                }

                // The file is opened for writing only after all edits, and the DOM is converted to
                // JDOM for output with the default XMLOutputter format.
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projFile);
                DOMBuilder builder = new DOMBuilder();
                Document jdomDoc = builder.build(doc);
                outputter.output(jdomDoc, out);

            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        convertor.Convertor.generateDebugInfoFile("IARGenerator::setLinkerPath: Out\r\n");
    }

    @Override
    public void setUseCmsis(String projfile, Map<String, String> cmsismapvals) throws IOException {
        convertor.Convertor.generateDebugInfoFile("IARGenerator::setUseCmsis: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(projfile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();

            try {
                // do not resolve external entities or DTDs of the project file
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                parser.parse(is);
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            DocumentImpl doc = (DocumentImpl) parser.getDocument();
            Node elt = (Node) doc.getDocumentElement();
            AllNodes allelements = new AllNodes();

            String node, conf;
            // The document is walked once per map entry, and only configurations whose name equals
            // the entry key are changed.
            for (Map.Entry<String, String> entry : cmsismapvals.entrySet()) {
                NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current = iter.nextNode();
                while (current != null) {
                    Node n;
                    Node parent = current.getParentNode();
                    String parentName = parent.getNodeName();
                    node = current.getNodeName();
                    if (node.equals("configuration") && parentName.equals("project")) {
                        n = (current.getFirstChild());
                        // This follows the same whitespace and element sibling layout as
                        // setLinkerPath, with the name element as the second child.
                        conf = n.getNextSibling().getTextContent();

                        if (conf.equals(entry.getKey())) {
                            n = (current.getFirstChild().getNextSibling());
                            while (n.getNextSibling() != null) {
                                String nodeName = n.getNodeName();
                                if (nodeName.equals("settings")) {
                                    Node n1 = (n.getFirstChild());
                                    String tool = n1.getNextSibling().getTextContent();
                                    if (tool.equals("General")) {
                                        while (n1.getNextSibling() != null) {
                                            String childName = n1.getNextSibling().getNodeName();
                                            if (childName.equals("data")) {
                                                Node n2 = (n1.getNextSibling().getFirstChild());
                                                while (n2.getNextSibling() != null) {
                                                    String device = n2.getNextSibling().getNodeName();
                                                    if (device.equals("option")) {
                                                        Node n3 = (n2.getNextSibling().getFirstChild());
                                                        String optionName = n3.getNextSibling().getTextContent();
                                                        if (optionName.equals("OGUseCmsis")) {
                                                            // Two sibling steps pass the name element and its
                                                            // following whitespace; n4 is then the state
                                                            // element.
                                                            n3 = (n3.getNextSibling());
                                                            n3 = (n3.getNextSibling());
                                                            Node n4 = n3.getNextSibling();
                                                            String value = "1";
                                                            if (entry.getValue().equals("No"))
                                                                value = "0";
                                                            n4.setTextContent(value);
                                                            // This only leaves the scan of the current data
                                                            // block. Later settings blocks of the same
                                                            // configuration are still visited.
                                                            break;
                                                        }
                                                    }
                                                    n2 = (n2.getNextSibling());
                                                }
                                            }
                                            n1 = (n1.getNextSibling());
                                        }
                                    }
                                }
                                n = (n.getNextSibling());
                            }
                        }
                    }
                    current = iter.nextNode();
                }
            }

            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projfile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc);
            outputter.output(jdomDoc, out);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        convertor.Convertor.generateDebugInfoFile("IARGenerator::setUseCmsis: Out\r\n");
    }

    @Override
    public void removeAincludes(Map<String, Vector<String>> cincToRemove, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    //Update Startup File path
    @Override
    public void updateStartupPath(String projFile) throws IOException, ParserConfigurationException, SAXException {
        convertor.Convertor.generateDebugInfoFile("IARGenerator::updateStartupPath: In\r\n");		

        String extension = Functions.getExtension(projFile);

        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities or DTDs of the project file
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();

        if (extension.contains(".ewp")) {
            org.w3c.dom.Document document = builder.parse(new FileInputStream(new File(projFile)));
            // normalize merges adjacent text nodes, so getTextContent comparisons see whole
            // values.
            document.getDocumentElement().normalize();		

            NodeList groupNodes = document.getElementsByTagName("Group");
            for (int i = 0; i < groupNodes.getLength(); i++) {
                Node groupNode = groupNodes.item(i);		
                // getElementsByTagName searches all descendants, so item(0) is the first GroupName
                // in document order, which for a group is its own name.
                Node groupNameNode = ((Element) groupNode).getElementsByTagName("GroupName").item(0);
                if (groupNameNode != null && groupNameNode.getTextContent().equals("Application/MDK-ARM")) {
                    Node filesNode = ((Element) groupNode).getElementsByTagName("Files").item(0);
                    if (filesNode != null) {
                        NodeList fileNodes = ((Element) filesNode).getElementsByTagName("File");
                        for (int j = 0; j < fileNodes.getLength(); j++) {
                            Node fileNode = fileNodes.item(j);
                            Node fileNameNode = ((Element) fileNode).getElementsByTagName("FileName").item(0);
                            // Only the first file whose name contains startup_ is changed.
                            if (fileNameNode.getTextContent().contains("startup_")) {
                                Node filePathNode = ((Element) fileNode).getElementsByTagName("FilePath").item(0);
                                filePathNode.setTextContent(fileNameNode.getTextContent());
                                break;
                            }
                        }
                    }
                    // Only the first group with this name is handled, whether or not a startup
                    // file was found in it.
                    break;
                }
            }

            XMLOutputter outputter = new XMLOutputter();
            OutputStream out = new FileOutputStream(projFile);
            DOMBuilder domBuilder = new DOMBuilder();
            Document jdomDoc = domBuilder.build(document);
            outputter.output(jdomDoc, out);
            // The stream is closed here only on success; an exception during output skips the
            // close.
            out.close();
        }
        
        convertor.Convertor.generateDebugInfoFile("IARGenerator::updateStartupPath: Out\r\n");
    }

    //Update Linker file (*.icf) path
    public void updateLinkerPath(Map<String, String> linkerFilesMap, String projFile) throws IOException, ParserConfigurationException, SAXException {
        convertor.Convertor.generateDebugInfoFile("IARGenerator::updateLinkerPath: In\r\n");


        String extension = Functions.getExtension(projFile);

        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities or DTDs of the project file
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();

        if (extension.contains(".ewp")) {
            String linkerFileName;

            org.w3c.dom.Document document = builder.parse(new FileInputStream(new File(projFile)));
            document.getDocumentElement().normalize();
            NodeList configNodes = document.getElementsByTagName("configuration");
            for (int i = 0; i < configNodes.getLength(); i++) {
                boolean linkIcf = false;
                boolean icfOverride = false;
                Node configNode = configNodes.item(i);		
                Node parentConfigNode = configNode.getParentNode();
                // Nested configuration elements are skipped; only direct children of project are
                // build configurations.
                if (parentConfigNode.getNodeName().equals("project")) {
                    // The first name descendant in document order is the configuration's own name
                    // element, since it precedes its settings.
                    Node configNameNode = ((Element) configNode).getElementsByTagName("name").item(0);
                    String configName = configNameNode.getTextContent();
                    // Only the file name of the mapped path is used, so the .icf file is assumed
                    // to be in the project directory.
                    linkerFileName = Functions.getFileName(linkerFilesMap.get(configName));
                    NodeList settingsNodes = ((Element) configNode).getElementsByTagName("settings");
                    for (int j = 0; j < settingsNodes.getLength(); j++) {
                        Node settingsNode = settingsNodes.item(j);
                        // As above, the first name under settings is the tool name.
                        Node settingsNameNode = ((Element) settingsNode).getElementsByTagName("name").item(0);
                        if (settingsNameNode.getTextContent().equals("ILINK")) {
                            NodeList optionNodes = ((Element) settingsNode).getElementsByTagName("option");                            
                            for (int k = 0; k < optionNodes.getLength(); k++) {
                                Node optionNode = optionNodes.item(k);                                
                                Node nameNode = ((Element) optionNode).getElementsByTagName("name").item(0);
                                if (nameNode.getTextContent().equals("IlinkIcfFile")) {
                                    Node stateNode = ((Element) optionNode).getElementsByTagName("state").item(0);                                    
                                    stateNode.setTextContent("$PROJ_DIR$" + Functions.separator + linkerFileName);
                                    linkIcf = true;
                                } else if (nameNode.getTextContent().equals("IlinkIcfOverride")) {
                                    Node stateNode = ((Element) optionNode).getElementsByTagName("state").item(0);
                                    stateNode.setTextContent("1");
                                    icfOverride = true;
                                }
                                // Stops scanning options once both linker options have been
                                // written.
                                if(linkIcf & icfOverride)
                                    break;
                            }
                            // Only the first ILINK settings block of a configuration is edited.
                            break;
                        }
                    }
                }                        
            }            
            XMLOutputter outputter = new XMLOutputter();
            OutputStream out = new FileOutputStream(projFile);
            DOMBuilder domBuilder = new DOMBuilder();
            Document jdomDoc = domBuilder.build(document);
            outputter.output(jdomDoc, out);
            out.close();
        }
        
        convertor.Convertor.generateDebugInfoFile("IARGenerator::updateLinkerPath: Out\r\n");
    }

    //Write the RAM and ROM regions into the linker (*.icf) file
    @Override
    public void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegions, String projFile) throws IOException {
        convertor.Convertor.openDebugLogFile();
        convertor.Convertor.generateDebugInfoFile("IARGenerator::setMemoryRegions: In\r\n");
        
        IARParser parser = new IARParser(projFile, result);
        // Linker paths as recorded in the project file, keyed by configuration name.
        Map<String, String> linkerFromProject = parser.getLinkerFromProjectFile().get(projectName);

        if (linkerFromProject != null && !linkerFromProject.isEmpty()) {
            for (String configName : linkerFromProject.keySet()) {
                if (memRegions.containsKey(configName)) {
                    String tmpFile, projDir;
                    LinkedHashMap<String, Vector<String>> mem = memRegions.get(configName);
                    String icfPath = linkerFromProject.get(configName);

                    // Backslashes from the project file are turned into the platform separator
                    // before the path is resolved.
                    icfPath = Functions.changeFileStructure(icfPath, '\\', Functions.separator.charAt(0));
                    // $PROJ_DIR$ is expanded to the project file's directory only to test whether
                    // the file exists.
                    if (icfPath.contains("$PROJ_DIR$")) {
						String linkerfullpath=Functions.getParent(projFile);
						linkerfullpath =Functions.changeFileStructure(linkerfullpath, '\\', Functions.separator.charAt(0));
                        icfPath = icfPath.replace("$PROJ_DIR$", linkerfullpath);
                    }

                    if (!icfPath.equals("") & new File(icfPath).isFile()) {
                        projDir = Functions.getParent(projFile);
                        // The file that is edited is the one with the same name in the project
                        // directory, not necessarily the resolved path.
                        icfPath = Functions.getFileName(icfPath);
                        icfPath = projDir + Functions.getSeparator() + icfPath;

                        String ram1Start = null, ram1End = null, ram1Size = null;
                        Vector<String> ram1 = new Vector<>();
                        // Region order follows the insertion order of the LinkedHashMap: the first
                        // key is taken as RAM and the third as ROM. At least three keys are
                        // assumed.
                        ram1 = mem.get(mem.keySet().toArray()[0]);
                        if (!ram1.isEmpty()) {
                            ram1Start = ram1.elementAt(0);
                            ram1Size = ram1.elementAt(1);
                            
                        //get the ram end address
                            ram1End = Long.toHexString(Long.decode(ram1Start) + Long.decode(ram1Size) - 1L);
                            ram1End = "0x" + ram1End.toUpperCase();
						}else if(result != null)
							result.AddWarning("No RAM memory defined in reference project");

                        String rom1Start = null, rom1End = null, rom1Size = null;
                        Vector<String> rom1 = new Vector<>();
                        // The third entry in insertion order is used as flash.
                        rom1 = mem.get(mem.keySet().toArray()[2]);
                        if (!rom1.isEmpty()) {
                            rom1Start = rom1.elementAt(0);
                            rom1Size = rom1.elementAt(1);
                            
                        //get the flash end address
                            rom1End = Long.toHexString(Long.decode(rom1Start) + Long.decode(rom1Size) - 1L);
                            rom1End = "0x" + rom1End.toUpperCase();
                        } else if(result != null)
							result.AddWarning("No FALSH memory defined in reference project");

                        // The edited text goes to a sibling _temp file, which then replaces the
                        // original.
                        tmpFile = icfPath + "_temp";
                        BufferedReader reader = null;
                        try {
                            reader = new BufferedReader(new FileReader(new File(icfPath)));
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
                            // Every line is copied, with CRLF endings. A matching symbol line is
                            // replaced as a whole, and only when its value is known; otherwise the
                            // original line is kept.
                            while ((line = reader.readLine()) != null) {
                                // All three words must appear on the line, so comment lines that
                                // mention only the symbol name are left as they are.
                                if (line.contains("define") && line.contains("symbol") && line.contains("__ICFEDIT_region_RAM_start__")) {
                                    if (ram1Start != null)
                                        line = "define symbol __ICFEDIT_region_RAM_start__ = " + ram1Start + ";";
								} else if (line.contains("define") && line.contains("symbol") && line.contains("__ICFEDIT_region_RAM_end__")) {
                                    if (ram1End != null)
                                        line = "define symbol __ICFEDIT_region_RAM_end__ = " + ram1End + ";";
								} else if (line.contains("define") && line.contains("symbol") && line.contains("__ICFEDIT_region_ROM_start__")) {
                                    if (rom1Start != null)
                                        line = "define symbol __ICFEDIT_region_ROM_start__ = " + rom1Start + ";";
								} else if (line.contains("define") && line.contains("symbol") && line.contains("__ICFEDIT_region_ROM_end__")) {
                                    if (rom1End != null)
                                        line = "define symbol __ICFEDIT_region_ROM_end__ = " + rom1End + ";";
                                }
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

                        File oldFile = new File(icfPath);
                        // The original is deleted first, because renameTo may not replace an
                        // existing file on every platform.
                        oldFile.delete();
                        File newFile = new File(tmpFile);
                        newFile.renameTo(oldFile);
                    }
                }
            }
        }
        convertor.Convertor.generateDebugInfoFile("IARGenerator::setMemoryRegions: Out\r\n");
        convertor.Convertor.closeDebugLogFile();
    }

    @Override
    public void setInifile(String iniFile) throws IOException {
    }
}
