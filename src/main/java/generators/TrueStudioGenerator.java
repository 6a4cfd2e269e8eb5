package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import convertor.Convertor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import result.Result;

import selneRen.Families;

@SuppressWarnings("unused")
public class TrueStudioGenerator extends Generator {
    /**
     * Set by setConfigs from the settings core map for the first configuration. It stays empty
     * when no entry is found.
     */
    private String cpuCore = "";
    private String configName = "";

    public TrueStudioGenerator(Result res) {
        super(res);
    }

    public TrueStudioGenerator() {
    }
    
    
    public void replaceLocationUriNodes(String projectFile) {
        OutputStream out = null;

        try {
            DOMParser parser = new DOMParser();

            InputStream projFileStream = new FileInputStream(projectFile);
            Reader projFileStreamReader = new InputStreamReader(projFileStream, "UTF-8");
            InputSource is = new InputSource(projFileStreamReader);
            is.setEncoding("UTF-8");
            
            try {
                // External general and parameter entities and external DTDs are not loaded. The
                // project file is parsed from its own content only.
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // A parse failure is only printed. Execution continues with whatever getDocument
                // returns, and that document is still written back to the file.
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl doc = (DocumentImpl) parser.getDocument();

            NodeList nodes = doc.getElementsByTagName("locationURI");
            
            // Every locationURI except the virtual folder marker becomes a plain location
            for (int i = 0; i < nodes.getLength(); i++) {
                Node nodeToRename = nodes.item(i);
                // Only entries whose text is exactly "virtual:/virtual" keep the locationURI tag.
                // Any other value, including an empty one, is renamed.
                if (!nodeToRename.getTextContent().equals("virtual:/virtual")) {
                    // The element is renamed to "location" with no namespace. Its text content and
                    // attributes stay as they were.
                    doc.renameNode(nodeToRename, null, "location");
                }
            }

            // Write it out.
            XMLOutputter outputter = new XMLOutputter();
            // This truncates projectFile. It has to come after parsing, because the file being
            // written is the same one that was read.
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDocument = builder.build(doc);
            outputter.output(jdomDocument, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig,
            Vector<String> configs, String projectFile) throws IOException {
        // The debug trace marks entry here and exit after the finally block. The "Out" line is
        // still written when an IOException was caught and logged.
        Convertor.generateDebugInfoFile("TruseStudioGenerator::setDeviceType: In\r\n");
        OutputStream out = null;

        try {
            DOMParser parser = new DOMParser();

            InputStream projFileStream = new FileInputStream(projectFile);
            Reader projFileStreamReader = new InputStreamReader(projFileStream, "UTF-8");
            InputSource is = new InputSource(projFileStreamReader);
            is.setEncoding("UTF-8");
            
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl doc = (DocumentImpl) parser.getDocument();
            Node root = doc.getDocumentElement();

            // Only the device of the first configuration is applied
            Iterator<String> it = deviceByConfig.keySet().iterator();
            String nodename;

            // Only the first key of deviceByConfig is used, and the device it gives is written
            // into every configuration. Which key comes first depends on the map's iteration
            // order. An empty map makes next() throw NoSuchElementException, which none of the
            // catch blocks handle.
            String config = it.next();
            String device = "";
            // When values come from settings, a non-empty entry is used as the device name as is.
            // Otherwise the entry is mapped to a TrueSTUDIO family through devicedb.
            if (fromsettings && !deviceByConfig.get(config).equals("")) {
                device = deviceByConfig.get(config);
            } else {
                device = Families.getTrueSTUDIOFamily(deviceByConfig.get(config), devicedb);
            }
            AllNodes allelements = new AllNodes();
            // The iterator visits every element under the root in document order. Each
            // "configuration" element is then walked down by hand through folderInfo, toolChain
            // and tool.
            NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(root, Node.ELEMENT_NODE, allelements, true);

            Node nextNode = (Node) iter.nextNode();
            while (nextNode != null) {
                nodename = nextNode.getNodeName();
                if (nodename.equals("configuration")) {
                    Node node = nextNode.getFirstChild();
                    if (node != null) {
                        while (node.getNextSibling() != null) {
                            nodename = node.getNodeName();
                            if (nodename.equals("folderInfo")) {
                                Node folderChild = node.getFirstChild();
                                // The inner loops stop when the current child has no next sibling,
                                // so the last child at each level is never examined. In a
                                // .cproject this is normally a whitespace text node.
                                while (folderChild.getNextSibling() != null) {
                                    nodename = folderChild.getNodeName();
                                    if (nodename.equals("toolChain")) {
                                        Node toolNode = folderChild.getFirstChild();
                                        while (toolNode.getNextSibling() != null) {
                                            nodename = toolNode.getNodeName();
                                            if (nodename.equals("tool")) {
                                                Node optionNode = toolNode.getFirstChild();
                                                while (optionNode != null) {
                                                    Element currentElement = null;
                                                    if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                        currentElement = (Element) optionNode;
                                                    }
                                                    String attrName = "name";
                                                    if (currentElement != null) {
                                                        // Only options whose name attribute is exactly
                                                        // "Microcontroller" get the device value. All other
                                                        // option elements are left as they are.
                                                        if (currentElement.getAttribute(attrName).equals("Microcontroller")) {
                                                            currentElement.setAttribute("value", device);
                                                            Families.mcu = device;
                                                            // Families.mcu is never left null or empty. Later
                                                            // readers see "default" when no device name was
                                                            // resolved.
                                                            if ((device == null) || (device.isEmpty())) {
                                                                Families.mcu = "default";
                                                            }
                                                        }
                                                    }
                                                    optionNode = optionNode.getNextSibling();
                                                }
                                            }
                                            toolNode = toolNode.getNextSibling();
                                        }
                                        // Only the first toolChain under a folderInfo is visited.
                                        // Options in any later toolChain are left unchanged.
                                        break;
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }
                                // Only the first folderInfo of each configuration is handled.
                                // Later folderInfo elements keep their old Microcontroller value.
                                break;
                            }
                            node = node.getNextSibling();
                        }
                    }
                }

                nextNode = (Node) iter.nextNode();
            } // while tree

            XMLOutputter outputter = new XMLOutputter();
            // Opening this stream truncates the project file. It must stay after the document has
            // been fully parsed from the same path, or the input would be read back empty.
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDocument = builder.build(doc);
            outputter.output(jdomDocument, out);
            // Extra templates and the preferences file are produced only after the project file
            // has been rewritten. This happens only on the settings-driven path.
            if (this.fromsettings) {
                this.setTsAdditionalTemplates(userDataPath);
                this.generateTSPrefsFile("", projectFile);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("TruseStudioGenerator::setDeviceType: Out\r\n");
    }

    @Override
    public void setConfigs(Vector<String> configs, String projectFile) throws IOException {
        String ext = Functions.getExtension(projectFile);
        // Only .cproject files are touched. Any other extension leaves the file and the fields
        // unchanged.
        if (ext.equals(".cproject")) {
            // Only the first configuration name is used. An empty vector makes elementAt(0) throw
            // ArrayIndexOutOfBoundsException.
            configName = configs.elementAt(0);
            // projectName becomes the first project whose configuration list contains configName.
            // If no project matches, projectName keeps its previous value.
            for (Object projKey : settings.getConfigs().keySet()) {
                String projName = (String) projKey;
                if (((Vector) settings.getConfigs().get(projName)).contains(configName)) {
                    projectName = projName;
                    break;
                }
            }
            if (settings.getCpuCoreMap() != null) {
                // The core map must contain an entry for projectName. A missing project entry
                // gives null here and a NullPointerException on containsKey.
                if (((Map) settings.getCpuCoreMap().get(projectName)).containsKey(configName)) {
                    cpuCore = (String) ((Map) settings.getCpuCoreMap().get(projectName)).get(configName);
                    OutputStream out = null;

                    InputStream projFileStream = new FileInputStream(projectFile);
                    Reader projFileStreamReader = new InputStreamReader(projFileStream, "UTF-8");
                    InputSource is = new InputSource(projFileStreamReader);
                    is.setEncoding("UTF-8");

                    try {
                        DOMParser parser = new DOMParser();
                        try {
                            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                            parser.parse(is);
                        } catch (SAXException | IOException e) {
                            e.printStackTrace();
                        }
                        DocumentImpl doc = (DocumentImpl) parser.getDocument();
                        Node root = doc.getDocumentElement();

                        AllNodes allelements = new AllNodes();
                        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, Node.ELEMENT_NODE, allelements, true);

                        Node nextNode = (Node) iterator.nextNode();
                        String nodename;
                        while (nextNode != null) {
                            Element currentElement;
                            nodename = nextNode.getNodeName();
                            if (nodename.equals("configuration")) {
                                currentElement = null;
                                if (nextNode.getNodeType() == Node.ELEMENT_NODE) {
                                    currentElement = (Element) nextNode;
                                }
                                if (currentElement != null) {
                                    if (currentElement.hasAttribute("artifactName")) {
                                        // The artifact name is rebuilt from ${ProjName} rather
                                        // than appended to. For example, cpuCore "CM4" gives
                                        // "${ProjName}_CM4".
                                        currentElement.setAttribute("artifactName", "${ProjName}" + "_" + cpuCore);
                                    }
                                    if (currentElement.hasAttribute("name")) {
                                        // The core is appended to the existing name, so "Debug"
                                        // with cpuCore "CM4" becomes "Debug_CM4". Running this
                                        // again on the same file appends the suffix a second time,
                                        // giving "Debug_CM4_CM4".
                                        currentElement.setAttribute("name", currentElement.getAttribute("name") + "_" + cpuCore);
                                    }
                                }
                            }

                            nextNode = (Node) iterator.nextNode();
                        } // while tree

                        XMLOutputter outputter = new XMLOutputter();
                        // The output stream is opened only after the tree walk. Opening it earlier
                        // would empty the file while the document still depends on a completed
                        // parse.
                        out = new FileOutputStream(projectFile);
                        DOMBuilder builder = new DOMBuilder();
                        Document jdomDocument = builder.build(doc);
                        outputter.output(jdomDocument, out);

                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException ex) {
                            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false as soon as a direct element child of node has a "value" attribute equal to
     * inc, and true otherwise. Only immediate children are checked, not deeper descendants. An
     * empty inc always returns true, because children with an empty or missing value are never
     * counted as a match.
     */
    boolean IncNotFound(String inc, Node node) {
        boolean ret = true;
        Node optionsNode = node.getFirstChild();
        while (optionsNode != null) {
            Element optionElt = null;
            if (optionsNode.getNodeType() == Node.ELEMENT_NODE) {
                optionElt = (Element) optionsNode;
            }
            if (optionElt != null) {
                String currinc = optionElt.getAttribute("value");
                if (!currinc.equals("") && currinc.equals(inc)) {
                    ret = false;
                    break;
                }
            }
            optionsNode = optionsNode.getNextSibling();
        }
        return ret;
    }

}
