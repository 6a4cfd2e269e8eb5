package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import convertor.Convertor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Map;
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

import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Generator for IAR projects. Among others it writes debug and clock settings
 * into IAR project (.ewd) files by reading the XML, updating matching option
 * nodes for each configuration, and saving the result back to the file.
 */
public class IARGenerator extends Generator {

    /**
     * Rewrites the .ewd file in place for each configuration in devices: sets the ST-LINK
     * interface radio from debugOptions, and for the secure project of a TrustZone multi-project
     * workspace, points C-SPY at the other project's output image. Any other extension, or a null
     * devices or debugOptions, leaves the file untouched.
     */
    @Override
    public void setDebugOptions(Map<String, String> devices, Map<String, String> coreTypeNames,
            Map<String, String> debugOptions, String projectName, double toolVersion, String cpuClockEdit)
            throws IOException {
        Convertor.generateDebugInfoFile("IARGenerator::setDebugOptions: In\r\n");
        String extension = Functions.getExtension(projectName);
        // The extension comparison includes the dot, so "project.ewd" qualifies and "project.ewp"
        // does not.
        if (extension.equals(".ewd") && devices != null && debugOptions != null) {
            FileInputStream fis = new FileInputStream(new File(projectName));
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            try{
                // Turning off external general and parameter entities keeps the parser from
                // reading files or URLs named in the project XML.
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder dBuilder = docBuilderFactory.newDocumentBuilder();
                org.w3c.dom.Document doc = dBuilder.parse(fis);
                for (String config : devices.keySet()) {
                    // The configuration name is pasted into the XPath literal as it is, so a name
                    // containing a single quote breaks the expression and ends in the
                    // XPathExpressionException handler.
                    String path2debugOption = "/project/configuration[name='" + config + "']/settings[name='STLINK_ID']/data/option[name='CCSTLinkInterfaceRadio']/state";
                    // Only the first match is used; a configuration with no such option yields
                    // null and is skipped.
                    Node debugOptionNode = (Node) ((NodeList) xPath.compile(path2debugOption).evaluate(doc, XPathConstants.NODESET)).item(0);
                    if (debugOptionNode != null) {
                        String debugprobe = "";
                        // A configuration missing from debugOptions keeps an empty probe and falls
                        // to the default branch, so its existing state stays as it is.
                        if (debugOptions.containsKey(config)) {
                            debugprobe = debugOptions.get(config).toUpperCase();
                        }
                        // The value is upper-cased first, so "swd" and "Swd" both become state
                        // "1", and "jtag" becomes "0". Any other value leaves the node alone.
                        switch (debugprobe) {
                            case "JTAG":
                                debugOptionNode.setTextContent("0");
                                break;
                            case "SWD":
                                debugOptionNode.setTextContent("1");
                                break;
                            default:
                                break;
                        }
                    }
                    // Each getter's result is compared directly, so a null workspace type,
                    // TrustZone flag or secure entry for this project throws a
                    // NullPointerException here.
                    if(settings.getWorkspaceType().equals("Multi-project") &&
                            settings.getTrustZone().equals("1") && 
                            settings.getSecure().get(this.projectName).equals("1")){
                        String path2OCImagesPath = "/project/configuration[name='" + config + "']/settings[name='C-SPY']/data/option[name='OCImagesPath1']/state";
                        Node IARPath2OCImagesPathNode = (Node) ((NodeList) xPath.compile(path2OCImagesPath).evaluate(doc, XPathConstants.NODESET)).item(0);
                        String path2OCImagesUse = "/project/configuration[name='" + config + "']/settings[name='C-SPY']/data/option[name='OCImagesUse1']/state";
                        Node IARPath2OCImagesUseNode = (Node) ((NodeList) xPath.compile(path2OCImagesUse).evaluate(doc, XPathConstants.NODESET)).item(0);
                        // Both the image path and its enable flag must exist before either one is
                        // written, so the pair never ends up half set.
                        if((IARPath2OCImagesPathNode != null) && (IARPath2OCImagesUseNode != null)){
                            // The other (non-secure) project of the workspace provides the image
                            String nsProjectName = "";
                            // The first project in the list that is not this one is taken as the
                            // image provider. If no other project exists, nsProjectName stays
                            // empty.
                            for(Object proj : this.settings.getProjects()){
                                if(proj.equals(this.projectName)){
                                    continue;
                                } else {
                                    nsProjectName = (String) proj;
                                    break;
                                }
                            }
                            // Only the first entry of the other project's output directory and
                            // output name maps is used. For example, an Exe directory "Debug/Exe"
                            // and output name "App" give "$PROJ_DIR$" + sep + "Debug/Exe" + sep +
                            // "App.out". An empty map makes next() throw NoSuchElementException.
                            String ocImagePath = "$PROJ_DIR$"+ Functions.separator
                                + (String) ((Map) ((Map.Entry) ((Map) this.settings.getOutputDirectory().get(nsProjectName)).entrySet().iterator().next()).getValue()).get("Exe")
                                + Functions.separator
                                + (String) ((Map.Entry) ((Map) this.settings.getOutputName().get(nsProjectName)).entrySet().iterator().next()).getValue() + ".out";
                            IARPath2OCImagesPathNode.setTextContent(ocImagePath);
                            IARPath2OCImagesUseNode.setTextContent("1");
                        }
                    } 
                }
                // The document is written back to the same path it was read from while fis is
                // still open; fis is only closed in the finally block below.
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(doc), new StreamResult(new File(projectName)));
            } catch (SAXException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ParserConfigurationException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (XPathExpressionException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerConfigurationException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try{
                    fis.close();
                } catch(IOException ex){
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        Convertor.generateDebugInfoFile("IARGenerator::setDebugOptions: Out\r\n");
    }
    
    /**
     * Does the same ST-LINK interface update as setDebugOptions, but by walking the DOM by hand
     * through Xerces and writing the result with JDOM. It does not touch the TrustZone image
     * settings.
     */
    public void setDebugOptions_old(Map<String, String> devices, Map<String, String> coreTypeNames, 
            Map<String, String> debugOptions, String projectName, 
            double toolVersion, String cpuClockEdit) throws IOException {
        Convertor.generateDebugInfoFile("IARGenerator::setDebugOptions: In\r\n");
        String extension = Functions.getExtension(projectName);
        OutputStream out = null;
        // The stream is opened before the extension check, so a missing file throws
        // FileNotFoundException even for a non-.ewd path.
        InputStream inputStream = new FileInputStream(projectName);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        if (extension.equals(".ewd")) {
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    // A parse failure is only printed, after which getDocument() may give null and
                    // the next lines throw.
                    parser.parse(is);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
                Node elt = doc1.getDocumentElement();
                NodeIteratorImpl iter;
                AllNodes allelements = new AllNodes();
                // For each configuration, a fresh iterator scans every element from the root
                // again, so the cost grows with configurations times document size.
                for (Map.Entry<String, String> it : devices.entrySet()) {

                    iter = (NodeIteratorImpl) doc1.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iter.nextNode();
                    while (current != null) {
                        Node parent = current.getParentNode();
                        String parentName = parent.getNodeName();
                        String configuration = current.getNodeName();
                        // Only configuration elements that are direct children of project count;
                        // same-named elements elsewhere are ignored.
                        if (configuration.equals("configuration") && (parentName.equals("project") == true)) {
                            Node firstChild = current.getFirstChild();
                            // The walk assumes whitespace text nodes sit between elements: the
                            // first child is whitespace and its next sibling is the name element.
                            // A file without that indentation would read the wrong nodes.
                            String conf = firstChild.getNextSibling().getTextContent();
                            if (conf.equals(it.getKey())) {
                                Node node = current.getFirstChild().getNextSibling();
                                // The loop stops before the last child, which the layout assumes
                                // is trailing whitespace.
                                while (node.getNextSibling() != null) {
                                    String nodeName = node.getNodeName();
                                    if (nodeName.equals("settings")) {
                                        Node node1 = node.getFirstChild();
                                        String settingName = node1.getNextSibling().getTextContent();
                                        if (settingName.equals("STLINK_ID")) {
                                            while (node1.getNextSibling() != null) {
                                                String tagName = node1.getNextSibling().getNodeName();
                                                if (tagName.equals("data")) {
                                                    Node node2 = node1.getNextSibling().getFirstChild();
                                                    while (node2.getNextSibling() != null) {
                                                        String device = node2.getNextSibling().getNodeName();
                                                        if (device.equals("option")) {
                                                            Node node3 = node2.getNextSibling().getFirstChild();
                                                            String optionName = node3.getNextSibling().getTextContent();
                                                            if (optionName.equals("CCSTLinkInterfaceRadio") && debugOptions != null) {
                                                                String debugprobe = "";
                                                                // A null entry leaves the probe empty, so the
                                                                // default branch keeps the state unchanged.
                                                                if (debugOptions.get(conf) != null) {
                                                                    debugprobe = debugOptions.get(conf).toUpperCase();
                                                                }

                                                                // step past the option's name to its state element
                                                                node3 = node3.getNextSibling();
                                                                node3 = node3.getNextSibling();
                                                                // node4 is expected to be the state element:
                                                                // whitespace, name, whitespace, state. This relies
                                                                // on the same indented layout.
                                                                Node node4 = node3.getNextSibling();
                                                                switch (debugprobe) {
                                                                    case "JTAG":
                                                                        node4.setTextContent("0");
                                                                        break;
                                                                    case "SWD":
                                                                        node4.setTextContent("1");
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }

                                                                // Only the first CCSTLinkInterfaceRadio in a data
                                                                // block is updated. The break leaves just the
                                                                // innermost option loop.
                                                                break;

                                                            }

                                                        }
                                                        node2 = node2.getNextSibling();
                                                    }
                                                }
                                                node1 = node1.getNextSibling();
                                            }
                                        }
                                    }
                                    node = node.getNextSibling();
                                }
                            }
                        }
                        current = iter.nextNode();
                    }
                }
                XMLOutputter outputter = new XMLOutputter();
                // The output stream truncates the source file, which is safe only because parsing
                // has already finished reading it.
                out = new FileOutputStream(projectName);
                DOMBuilder builder = new DOMBuilder();
                // The DOM is copied into a JDOM document only so that XMLOutputter can serialise
                // it.
                Document jdomDoc = builder.build(doc1);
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
        Convertor.generateDebugInfoFile("IARGenerator::setDebugOptions: Out\r\n");
    }
    
    /**
     * Writes CCCpuClockEdit for each configuration in device, using the matching value from
     * cpuClockEdit. A null or empty map leaves the file untouched and opens nothing.
     */
    @Override
    public void setCpuClock(Map<String, String> device, Map<String, String> cpuClockEdit,
            String projectName) throws IOException {
        Convertor.generateDebugInfoFile("IARGenerator::setCpuClock: In\r\n");
        if(cpuClockEdit != null && !cpuClockEdit.isEmpty()){
            String extension = Functions.getExtension(projectName);
            OutputStream out = null;
            InputStream inputStream = new FileInputStream(projectName);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            if (extension.equals(".ewd")) {
                try {
                    DOMParser parser = new DOMParser();
                    try {
                        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        parser.parse(is);
                    } catch (SAXException | IOException e) {
                        e.printStackTrace();
                    }
                    DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
                    Node elt = doc1.getDocumentElement();
                    NodeIteratorImpl iter;
                    AllNodes allelements = new AllNodes();
                    // This uses the same whitespace-dependent walk as setDebugOptions_old,
                    // including its assumptions about element order and indentation.
                    for (Map.Entry<String, String> it : device.entrySet()) {
                        iter = (NodeIteratorImpl) doc1.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
                        Node current = iter.nextNode();
                        while (current != null) {
                            Node parent = current.getParentNode();
                            String parentName = parent.getNodeName();
                            String configuration = current.getNodeName();
                            if (configuration.equals("configuration") && (parentName.equals("project") == true)) {
                                Node firstChild = current.getFirstChild();
                                String conf = firstChild.getNextSibling().getTextContent();
                                if (conf.equals(it.getKey())) {
                                    Node node = current.getFirstChild().getNextSibling();
                                    while (node.getNextSibling() != null) {
                                        String nodeName = node.getNodeName();
                                        if (nodeName.equals("settings")) {
                                            Node node1 = node.getFirstChild();
                                            String settingName = node1.getNextSibling().getTextContent();
                                            // The CPU clock option is looked for only inside the
                                            // STLINK_ID settings block.
                                            if (settingName.equals("STLINK_ID")) {
                                                while (node1.getNextSibling() != null) {
                                                    String tagName = node1.getNextSibling().getNodeName();
                                                    if (tagName.equals("data")) {
                                                        Node node2 = node1.getNextSibling().getFirstChild();
                                                        while (node2.getNextSibling() != null) {
                                                            String device1 = node2.getNextSibling().getNodeName();
                                                            if (device1.equals("option")) {
                                                                Node node3 = node2.getNextSibling().getFirstChild();
                                                                String optionName = node3.getNextSibling().getTextContent();
                                                                if (optionName.equals("CCCpuClockEdit") && cpuClockEdit != null) {
                                                                    // Upper-casing has no effect on plain numbers; a
                                                                    // configuration with no entry gives null and is
                                                                    // skipped.
                                                                    String cpuclock = cpuClockEdit.get(conf) != null
                                                                            ? cpuClockEdit.get(conf).toUpperCase() : null;
                                                                    // step past the option's name to its state element
                                                                    node3 = node3.getNextSibling();
                                                                    node3 = node3.getNextSibling();
                                                                    Node node4 = node3.getNextSibling();
                                                                    // An empty or missing value keeps the existing
                                                                    // state. A value without a dot gets ".0" appended,
                                                                    // so "72" becomes "72.0" while "72.5" stays as it
                                                                    // is.
                                                                    if ((cpuclock != null) && !cpuclock.equals("")) {
                                                                        if (!cpuclock.contains(".")) {
                                                                            cpuclock += ".0";
                                                                        }
                                                                        node4.setTextContent(cpuclock);
                                                                    }
                                                                    // Stops at the first CCCpuClockEdit in this data
                                                                    // block.
                                                                    break;
                                                                } //cpuClockEdit if ends

                                                            }

                                                            node2 = node2.getNextSibling();
                                                        } //while loop ends

                                                    } // if tagname==data ends
                                                    node1 = node1.getNextSibling();
                                                }
                                            } // settingname==STLINK_ID ends

                                        } // nodename==settings ends
                                        node = node.getNextSibling();
                                    } //node!=null loop ends
                                } // conf&device key equal if ends
                            } // parent=project if ends
                            current = iter.nextNode();
                        } // node!=null while loop ends
                    } //for loop ends
                    XMLOutputter outputter = new XMLOutputter();
                    out = new FileOutputStream(projectName);
                    DOMBuilder builder = new DOMBuilder();
                    Document jdomDoc = builder.build(doc1);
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
            } //.ewd if ends
        }
        Convertor.generateDebugInfoFile("IARGenerator::setCpuClock: Out\r\n");
    }

    
}
