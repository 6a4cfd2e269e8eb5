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

import optimizations.Optimizations;

import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import result.Result;

import selneRen.Families;

/**
 *
 * Class that contains function to create, or to update if exist, project files
 *
 * */
public class IARGenerator extends Generator {

    /**
     *
     * Constructor  with argument
     */
    public IARGenerator(Result res) {
        super(res);
    }

    /**
     *
     * Constructor without argument
     */
    public IARGenerator() {
    }



    /**
     * Update microcontroller architecture for each configuration 
     *
     * @param deviceByConfig
     * @param filePath 
     */
    @Override
    public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Vector<String> configs, String filePath) throws IOException {
        // Rewrites the project file in place. For each configuration listed in deviceByConfig,
        // this sets the General chip option and the ILINK output file name.
        Convertor.generateDebugInfoFile("IARGenerator::setDeviceType: In\r\n");
        OutputStream out = null;

        InputStream inputStream = new FileInputStream(filePath);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            DOMParser parser = new DOMParser();
            try {
                // Do not resolve external entities of the project file
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }

            DocumentImpl doc = (DocumentImpl) parser.getDocument();
            Node elt = doc.getDocumentElement();
            AllNodes allelements = new AllNodes();

            for (Map.Entry<String, String> it : deviceByConfig.entrySet()) {
                // A node iterator is consumed as it advances, so a fresh one is created for each
                // configuration entry, and each pass starts again from the document element.
                NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(elt, org.w3c.dom.traversal.NodeFilter.SHOW_ELEMENT, allelements, true);

                Node current = iter.nextNode();
                while (current != null) {
                    Node parent = current.getParentNode();

                    String parentName = parent.getNodeName();
                    String config = current.getNodeName();

                    // Only <configuration> elements directly under <project> are matched, so
                    // nested elements with the same name are ignored.
                    if (config.equals("configuration") && parentName.equals("project")) {
                        Node nameNode = current.getFirstChild();
                        // Each element is preceded by a whitespace text node, so the first child
                        // is that text and its next sibling is the <name> element holding the
                        // configuration name.
                        String conf = nameNode.getNextSibling().getTextContent();
                        if (conf.equals(it.getKey())) {
                            Node settingsNode = current.getFirstChild().getNextSibling();
                            // Stops when no sibling follows, which is the trailing whitespace
                            // after the last element, so every element child of the configuration
                            // is visited before the loop ends.
                            while (settingsNode.getNextSibling() != null) {
                                String nodeName = settingsNode.getNodeName();
                                if (nodeName.equals("settings")) {
                                    Node settingNode = settingsNode.getFirstChild();
                                    String settingName = settingNode.getNextSibling().getTextContent();

                                    switch (settingName) {
                                        case "General":

                                            while (settingNode.getNextSibling() != null) {
                                                String nextName = settingNode.getNextSibling().getNodeName();

                                                if (nextName.equals("data")) {

                                                    Node dataNode = settingNode.getNextSibling().getFirstChild();

                                                    while (dataNode.getNextSibling() != null) {
                                                        String childName = dataNode.getNextSibling().getNodeName();

                                                        if (childName.equals("option")) {
                                                            Node optionNode = dataNode.getNextSibling().getFirstChild();

                                                            String optionName = optionNode.getNextSibling().getTextContent();

                                                            // An option's children run text, <name>, text,
                                                            // <state>. Stepping forward twice from the first
                                                            // text node lands on the text after <name>, so the
                                                            // next sibling is the <state> value node.
                                                            if (optionName.equals("OGChipSelectEditMenu")) {
                                                                optionNode = optionNode.getNextSibling();
                                                                optionNode = optionNode.getNextSibling();

                                                                Node valueNode = optionNode.getNextSibling();

                                                                String familyName;
                                                                String old_deviceName = valueNode.getTextContent();
                                                                // A non-empty value taken from settings is used as
                                                                // the family name directly. Clearing old_deviceName
                                                                // makes the test below always overwrite the stored
                                                                // chip.
                                                                if (fromsettings && !it.getValue().equals("")) {
                                                                    familyName = it.getValue();
                                                                    old_deviceName = "";
                                                                } 
                                                                else {
                                                                    familyName = Families.getIARFamily(it.getValue(), devicedb);

                                                                    // The core suffix is added only for configurations
                                                                    // listed in cpuCoreByConfig. Other configurations
                                                                    // keep the bare family name.
                                                                    if (cpuCoreByConfig != null && cpuCoreByConfig.containsKey(conf)) {
                                                                        String cpuCore = cpuCoreByConfig.get(conf);
                                                                        // Removing 'C' from the core name (M4C->M4, M7C->M7)
                                                                        if (familyName.startsWith("STM32MP1")) {
                                                                            cpuCore = cpuCore.replace("C", "");
                                                                        }
                                                                        familyName += "_" + cpuCore;
                                                                    }
                                                                }

                                                                // The chip value is the family, a tab, then "ST "
                                                                // and the family again. For example, family
                                                                // "STM32MP15" with core "M4C" becomes
                                                                // "STM32MP15_M4\tST STM32MP15_M4".
                                                                String deviceName = familyName + '\t' + "ST " + familyName;

                                                                // An existing chip selection is kept unless it is
                                                                // empty or contains "None", so a project-defined
                                                                // device is not replaced on update.
                                                                if (old_deviceName.equals("") || old_deviceName.contains("None")) {
                                                                    valueNode.setTextContent(deviceName);
                                                                }

                                                                // This is a static field shared across
                                                                // configurations, so the last matched configuration
                                                                // decides its value. An empty family falls back to
                                                                // "default".
                                                                Families.mcu = familyName;

                                                                if (familyName == null || familyName.isEmpty()) {
                                                                    Families.mcu = "default";
                                                                }
                                                                // Leaves only the data loop once the chip option is
                                                                // handled; the surrounding settings loop keeps
                                                                // walking to the end of the General block.
                                                                break;
                                                            }
                                                        }

                                                        dataNode = dataNode.getNextSibling();
                                                    }
                                                }

                                                settingNode = settingNode.getNextSibling();
                                            }

                                            break;
                                            
                                        case "ILINK":
                                            
                                            while (settingNode.getNextSibling() != null) {
                                                String nextName = settingNode.getNextSibling().getNodeName();

                                                if (nextName.equals("data")) {

                                                    Node dataNode = settingNode.getNextSibling().getFirstChild();

                                                    while (dataNode.getNextSibling() != null) {
                                                        String childName = dataNode.getNextSibling().getNodeName();

                                                        if (childName.equals("option")) {
                                                            Node optionNode = dataNode.getNextSibling().getFirstChild();

                                                            String optionName = optionNode.getNextSibling().getTextContent();

                                                            if (optionName.equals("IlinkOutputFile")) {
                                                                optionNode = optionNode.getNextSibling();
                                                                optionNode = optionNode.getNextSibling();

                                                                Node valueNode = optionNode.getNextSibling();

                                                                // The linker output file is always named after the
                                                                // configuration, so configuration "Debug" writes
                                                                // "Debug.out", whatever value was there before.
                                                                String output = it.getKey() + ".out";
                                                                valueNode.setTextContent(output);
                                                                // Ends the data scan once the output file option is
                                                                // found; the remaining settings blocks are still
                                                                // walked.
                                                                break;
                                                            }
                                                        }

                                                        dataNode = dataNode.getNextSibling();
                                                    }
                                                }

                                                settingNode = settingNode.getNextSibling();
                                            }

                                            break;
                                    }
                                }

                                settingsNode = settingsNode.getNextSibling();
                            }
                        }
                    }

                    current = iter.nextNode();
                }
            }

            // Write Dom into XML file
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(filePath);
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
        Convertor.generateDebugInfoFile("IARGenerator::setDeviceType: Out\r\n");
    }


    /**
     * Update include paths for each configuration  
     *
     * @param includesByConfig
     * @param filePath 
     */
    @Override
    public void setCIncludes(Map<String, Vector<String>> includesByConfig, String filePath) throws IOException {
        // Only .ewp project files are edited. Any other extension leaves the file untouched and
        // only writes the debug trace.
        Convertor.generateDebugInfoFile("IARGenerator::setCIncludes: In\r\n");
        String ext = Functions.getExtension(filePath);

       if (ext.equals(".ewp")) {
            FileInputStream file = new FileInputStream(new File(filePath));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
            try {
                // Do not resolve external entities of the project file
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setExpandEntityReferences(false);
                builder = builderFactory.newDocumentBuilder();
                org.w3c.dom.Document xmlDocument = builder.parse(file);
                
                for (Map.Entry<String, Vector<String>> it : includesByConfig.entrySet()) {
                    String config = it.getKey();

                    // The configuration name is placed directly inside the XPath literal, so it
                    // selects the CCIncludePath2 option of the ICCARM settings for that
                    // configuration.
                    String path2CIncludesOption = "/project/configuration[name='" + config + "']/settings[name='ICCARM']/data/option[name='CCIncludePath2']";
                    Node cIncludeOption = ((NodeList) xPath.compile(path2CIncludesOption).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);

                    String path2CIncludes = path2CIncludesOption + "/state";
                    NodeList cIncludeNodes = (NodeList) xPath.compile(path2CIncludes).evaluate(xmlDocument, XPathConstants.NODESET);

                    Vector<String> existingCInlcudes = new Vector<String>();
                    Vector<Node> emptyNodes = new Vector<Node>();
                    for (int i = 0; i < cIncludeNodes.getLength(); i++) {
                        String cInc = cIncludeNodes.item(i).getTextContent();
                        // Empty <state> entries are collected and removed after the loop, so the
                        // node list is not changed while it is being read.
                        if (cInc.equals("")){
                            emptyNodes.add(cIncludeNodes.item(i));
                        }
                        else{
                            // Existing paths are converted to the local separator, and their
                            // "$PROJ_DIR$" prefix plus separator is removed, so they compare as
                            // paths relative to the project directory.
                            cInc = Functions.changeFileStructure(cInc, '\\', Functions.getSeparator().charAt(0));
                            if(cInc.contains("$PROJ_DIR$")){
                                cInc = cInc.replace("$PROJ_DIR$" + Functions.separator, "");
                            }
                            existingCInlcudes.add(cInc);
                        }
                    }
                    for (int j = 0; j < emptyNodes.size(); j++){
                        cIncludeOption.removeChild(emptyNodes.elementAt(j));
                    }

                    // Add C includes paths without duplicates
                    for (int i = 0; i < it.getValue().size(); i++) {
                        String inc2Add = it.getValue().elementAt(i);
                        inc2Add = Functions.changeFileStructure(inc2Add, '\\', Functions.getSeparator().charAt(0));
                        boolean incExist = false;
                        for (String inc : existingCInlcudes) {
                            // compareFiles resolves both paths against the project file's parent
                            // directory, so the same include written in different ways counts as
                            // already present.
                            incExist = compareFiles(inc, inc2Add, Functions.getParent(filePath));
                            if (incExist) {
                                break;
                            }
                        }

                        if (!incExist) {
                            // Relative includes are stored with a "$PROJ_DIR$" prefix so that the
                            // IDE resolves them from the project directory. Absolute paths are
                            // stored unchanged.
                            if (!new File(inc2Add).isAbsolute()) {
                                inc2Add = "$PROJ_DIR$"  + Functions.getSeparator() + it.getValue().elementAt(i);
                            }

                            // New include paths are appended after the existing entries, so the
                            // existing order in the file is kept.
                            Node aNode = xmlDocument.createElement("state");
                            aNode.setTextContent(inc2Add);
                            cIncludeOption.appendChild(aNode);
                        }
                    }

                }

                // The transformer serialises the edited DOM back to the same .ewp path.
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(filePath)));
                
                file.close();
            } catch (ParserConfigurationException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SAXException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (XPathExpressionException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerConfigurationException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("IARGenerator::setCIncludes: Out\r\n");
    }
    

    /**
     * Update optimization parameters for each configuration 
     *
     * @param optimizationByConfig
     * @param filePath 
     */
    @Override
    public void setOptimization(Map<String, String> optimizationByConfig, String filePath) throws IOException {
        // Rewrites the ICCARM optimization options in place for each configuration in
        // optimizationByConfig.
        Convertor.generateDebugInfoFile("IARGenerator::setOptimization: In\r\n");
        OutputStream out = null;

        InputStream inputStream = new FileInputStream(filePath);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            DOMParser parser = new DOMParser();
            try {
                // Do not resolve external entities of the project file
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }

            DocumentImpl doc = (DocumentImpl) parser.getDocument();
            Node elt = doc.getDocumentElement();
            Vector<String> lst = null;

            for (Map.Entry<String, String> it : optimizationByConfig.entrySet()) {
                if (!it.getValue().equals("")) {
                    // Element 0 of the list is written to CCOptLevel and element 1 to
                    // CCOptStrategy.
                    lst = Optimizations.setIAROptimization(it.getValue());
                }

                // A null list means no optimization was mapped yet, and the document is left
                // untouched for this entry.
                if (lst != null) {

                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(elt, org.w3c.dom.traversal.NodeFilter.SHOW_ELEMENT, allelements, true);

                    Node current = iter.nextNode();
                    while (current != null) {
                        Node parent = current.getParentNode();

                        String parentName = parent.getNodeName();
                        String config = current.getNodeName();

                        if (config.equals("configuration") && parentName.equals("project")) {
                            Node nameNode = current.getFirstChild();
                            String conf = nameNode.getNextSibling().getTextContent();
                            if (conf.equals(it.getKey())) {
                                Node settingsNode = current.getFirstChild().getNextSibling();
                                while (settingsNode.getNextSibling() != null) {
                                    String nodeName = settingsNode.getNodeName();
                                    if (nodeName.equals("settings")) {
                                        Node settingNode = settingsNode.getFirstChild();
                                        String settingName = settingNode.getNextSibling().getTextContent();

                                        if (settingName.equals("ICCARM")) {
                                            while (settingNode.getNextSibling() != null) {
                                                String nextName = settingNode.getNextSibling().getNodeName();

                                                if (nextName.equals("data")) {

                                                    Node dataNode = settingNode.getNextSibling().getFirstChild();

                                                    while (dataNode.getNextSibling() != null) {
                                                        String childName = dataNode.getNextSibling().getNodeName();

                                                        if (childName.equals("option")) {
                                                            Node optionNode = dataNode.getNextSibling().getFirstChild();

                                                            String optionName = optionNode.getNextSibling().getTextContent();
                                                            String val;

                                                            switch (optionName) {
                                                                case "CCOptLevel":
                                                                    // Every <state> child of the option receives the
                                                                    // level value, not only the first one.
                                                                    while (optionNode != null) {
                                                                        val = optionNode.getNodeName();
                                                                        if (val.equals("state")) {
                                                                            optionNode.setTextContent(lst.elementAt(0));
                                                                        }
                                                                        optionNode = optionNode.getNextSibling();
                                                                    }
                                                                    break;

                                                                case "CCOptStrategy":
                                                                    while (optionNode != null) {
                                                                        val = optionNode.getNodeName();
                                                                        if (val.equals("state")) {
                                                                            String val2;
                                                                            // At level "0" the strategy is set to "0" as well.
                                                                            // At any other level it takes the strategy value
                                                                            // from element 1.
                                                                            if (lst.elementAt(0).equals("0")) {
                                                                                val2 = lst.elementAt(0);
                                                                            } else {
                                                                                val2 = lst.elementAt(1);
                                                                            }
                                                                            optionNode.setTextContent(val2);
                                                                        }
                                                                        optionNode = optionNode.getNextSibling();
                                                                    }
                                                                    break;
                                                            }
                                                        }

                                                        dataNode = dataNode.getNextSibling();
                                                    }
                                                }

                                                settingNode = settingNode.getNextSibling();
                                            }

                                            // Once the ICCARM block has been processed, the
                                            // remaining settings blocks of this configuration are
                                            // skipped.
                                            break;
                                        }
                                    }

                                    settingsNode = settingsNode.getNextSibling();
                                }
                            }
                        }

                        current = iter.nextNode();
                    }
                }
            }

            // The document is written back in the same way as in setDeviceType, through a JDOM
            // conversion over the original file path.
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(filePath);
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
        Convertor.generateDebugInfoFile("IARGenerator::setOptimization: Out\r\n");
    }
}
