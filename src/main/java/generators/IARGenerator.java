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
import devices.Families;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.Element;
import project.IFile;
import project.IGroup;
import java.util.Iterator;
import java.util.HashMap;
import java.util.Set;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URL;
import java.util.LinkedHashMap;
import parsers.IARParser;
import javax.xml.xpath.XPathExpression;
import tool.Tool;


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
        // For every configuration key in deviceByConfig, two options of the matching project
        // configuration are rewritten: the General option OGChipSelectEditMenu receives a device
        // string built from the device family, and the ILINK option IlinkOutputFile receives the
        // configuration name plus ".out". The family of each matched configuration is also stored
        // in the static Families.mcu, so after the call it holds the value of the last
        // configuration processed.
        Convertor.generateDebugInfoFile("IARGenerator::setDeviceType: In\r\n");
        OutputStream out = null;

        // The input stream is opened before the try block, so a missing project file reaches the
        // caller as FileNotFoundException, an IOException, instead of being logged, and nothing is
        // written.
        InputStream inputStream = new FileInputStream(filePath);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            // A Xerces DOMParser is used here because the code below casts its document to
            // DocumentImpl and its iterators to NodeIteratorImpl.
            DOMParser parser = new DOMParser();
            try {
                // Do not resolve external entities of the project file
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }

            // The cast to DocumentImpl gives access to createNodeIterator, which the traversal
            // below needs together with the AllNodes filter.
            DocumentImpl doc = (DocumentImpl) parser.getDocument();
            Node elt = doc.getDocumentElement();
            AllNodes allelements = new AllNodes();

            // The iterator is rebuilt for each map entry because a NodeIterator only moves
            // forward; each entry costs one pass over every element of the project, so n
            // configurations mean n full passes.
            for (Map.Entry<String, String> it : deviceByConfig.entrySet()) {
                NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(elt, org.w3c.dom.traversal.NodeFilter.SHOW_ELEMENT, allelements, true);

                Node current = iter.nextNode();
                while (current != null) {
                    Node parent = current.getParentNode();

                    String parentName = parent.getNodeName();
                    String config = current.getNodeName();

                    // Requiring the parent to be `project` skips the `configuration` elements
                    // inside the `excluded` blocks of files and groups, which only name a
                    // configuration and hold no settings.
                    if (config.equals("configuration") && parentName.equals("project")) {
                        // In indented XML the first child is the whitespace before <name>, so its
                        // next sibling is the name element and conf is the configuration's name;
                        // without that whitespace conf would be the text of the second child
                        // element instead.
                        Node nameNode = current.getFirstChild();
                        String conf = nameNode.getNextSibling().getTextContent();
                        if (conf.equals(it.getKey())) {
                            // settingsNode starts at the name element and advances one sibling per
                            // round; because the loop only checks getNextSibling, the last child,
                            // normally trailing whitespace, is never examined, while each
                            // `settings` element before it is.
                            Node settingsNode = current.getFirstChild().getNextSibling();
                            while (settingsNode.getNextSibling() != null) {
                                String nodeName = settingsNode.getNodeName();
                                if (nodeName.equals("settings")) {
                                    Node settingNode = settingsNode.getFirstChild();
                                    // settingName is the text of the settings block's own <name>,
                                    // for instance General or ILINK; only those two blocks are
                                    // edited, and any other tool block falls through the switch
                                    // untouched.
                                    String settingName = settingNode.getNextSibling().getTextContent();

                                    switch (settingName) {
                                        case "General":

                                            // settingNode trails one step behind: each round tests
                                            // its next sibling for a <data> element, so a General
                                            // block with several <data> children has each of them
                                            // searched.
                                            while (settingNode.getNextSibling() != null) {
                                                String nextName = settingNode.getNextSibling().getNodeName();

                                                if (nextName.equals("data")) {

                                                    // dataNode also trails one behind; the element
                                                    // tested is always dataNode.getNextSibling(), while
                                                    // dataNode itself may be a whitespace node.
                                                    Node dataNode = settingNode.getNextSibling().getFirstChild();

                                                    while (dataNode.getNextSibling() != null) {
                                                        String childName = dataNode.getNextSibling().getNodeName();

                                                        if (childName.equals("option")) {
                                                            Node optionNode = dataNode.getNextSibling().getFirstChild();

                                                            String optionName = optionNode.getNextSibling().getTextContent();

                                                            // Two sibling steps from the option's leading
                                                            // whitespace reach <name> and the whitespace after
                                                            // it; valueNode is then the first element following
                                                            // <name>, whose text holds the selected device.
                                                            if (optionName.equals("OGChipSelectEditMenu")) {
                                                                optionNode = optionNode.getNextSibling();
                                                                optionNode = optionNode.getNextSibling();

                                                                Node valueNode = optionNode.getNextSibling();

                                                                String familyName;
                                                                String old_deviceName = valueNode.getTextContent();
                                                                // When values come from settings and the supplied
                                                                // value is not empty, that value is taken as the
                                                                // family name and old_deviceName is cleared, which
                                                                // forces the write below even if a device was
                                                                // already chosen.
                                                                if (fromsettings && !it.getValue().equals("")) {
                                                                    familyName = it.getValue();
                                                                    old_deviceName = "";
                                                                } 
                                                                else {
                                                                    // Otherwise the map value is a device name resolved
                                                                    // to a family through the device database; a core
                                                                    // recorded for this configuration is appended after
                                                                    // an underscore, so family F with core CM7 becomes
                                                                    // F_CM7.
                                                                    familyName = Families.getIARFamily(it.getValue(), devicedb);

                                                                    if (cpuCoreByConfig != null && cpuCoreByConfig.containsKey(conf)) {
                                                                        String cpuCore = cpuCoreByConfig.get(conf);
                                                                        // Removing 'C' from the core name (M4C->M4, M7C->M7)
                                                                        if (familyName.startsWith("STM32MP1")) {
                                                                            cpuCore = cpuCore.replace("C", "");
                                                                        }
                                                                        familyName += "_" + cpuCore;
                                                                    }
                                                                }

                                                                // Worked value: for family F_CM7 the option text
                                                                // becomes F_CM7, a tab character, then a fixed
                                                                // literal prefix followed by F_CM7 again.
                                                                String deviceName = familyName + '\t' + "ST " + familyName;

                                                                // An existing choice is kept: only an empty value or
                                                                // one containing None is overwritten, so
                                                                // regenerating over an edited project leaves its
                                                                // device alone unless the settings branch above
                                                                // cleared old_deviceName.
                                                                if (old_deviceName.equals("") || old_deviceName.contains("None")) {
                                                                    valueNode.setTextContent(deviceName);
                                                                }

                                                                // Families.mcu is static and shared with every other
                                                                // user of Families; a null or empty family is stored
                                                                // as default instead.
                                                                Families.mcu = familyName;

                                                                if (familyName == null || familyName.isEmpty()) {
                                                                    Families.mcu = "default";
                                                                }
                                                                // The break only leaves the option loop of this
                                                                // <data> block; the outer loops keep scanning the
                                                                // rest of the configuration.
                                                                break;
                                                            }
                                                        }

                                                        dataNode = dataNode.getNextSibling();
                                                    }
                                                }

                                                settingNode = settingNode.getNextSibling();
                                            }

                                            break;
                                            
                                        // ILINK block: the linker output file is named after the
                                        // configuration, found by the same three-step walk to the
                                        // element after <name>.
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

                                                                // For configuration Debug the output becomes
                                                                // Debug.out; setOutputName writes the same option
                                                                // from its own name map, so whichever of the two
                                                                // runs later decides the final name.
                                                                String output = it.getKey() + ".out";
                                                                valueNode.setTextContent(output);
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
            // The output stream is opened only after all edits are done in memory, because
            // FileOutputStream truncates filePath as soon as it opens.
            out = new FileOutputStream(filePath);
            DOMBuilder builder = new DOMBuilder();
            // DOMBuilder copies the Xerces DOM into a JDOM document so that XMLOutputter can
            // serialize it; the rewritten file takes the layout XMLOutputter produces.
            Document jdomDoc = builder.build(doc);
            outputter.output(jdomDoc, out);

        } catch (FileNotFoundException ex) {
            // Write errors are logged at SEVERE and swallowed, so the method returns normally and
            // the caller cannot tell whether the file was written.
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
        // Merges include directories into the ICCARM option CCIncludePath2 of each named
        // configuration, skipping any path that resolves to the same directory as an existing
        // entry. Unlike the sibling-walking methods, this one locates the option with XPath on a
        // JAXP DOM and writes the result back with a Transformer.
        Convertor.generateDebugInfoFile("IARGenerator::setCIncludes: In\r\n");
        String ext = Functions.getExtension(filePath);

       // Only .ewp project files carry compiler include paths; for any other extension the file is
       // not opened and only the entry and exit lines are logged.
       if (ext.equals(".ewp")) {
            FileInputStream file = new FileInputStream(new File(filePath));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
            try {
                // Do not resolve external entities of the project file
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // Entity references are kept as reference nodes in the tree instead of being
                // replaced by their text.
                builderFactory.setExpandEntityReferences(false);
                builder = builderFactory.newDocumentBuilder();
                org.w3c.dom.Document xmlDocument = builder.parse(file);
                
                for (Map.Entry<String, Vector<String>> it : includesByConfig.entrySet()) {
                    String config = it.getKey();

                    // Worked query: for configuration Debug this selects
                    // /project/configuration[name='Debug']/settings[name='ICCARM']/data/option[name='CCIncludePath2'];
                    // the first match is the element that receives new <state> children, so the
                    // configuration must contain that option.
                    String path2CIncludesOption = "/project/configuration[name='" + config + "']/settings[name='ICCARM']/data/option[name='CCIncludePath2']";
                    Node cIncludeOption = ((NodeList) xPath.compile(path2CIncludesOption).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);

                    String path2CIncludes = path2CIncludesOption + "/state";
                    // The /state suffix selects every existing include entry of that option, in
                    // document order.
                    NodeList cIncludeNodes = (NodeList) xPath.compile(path2CIncludes).evaluate(xmlDocument, XPathConstants.NODESET);

                    Vector<String> existingCInlcudes = new Vector<String>();
                    Vector<Node> emptyNodes = new Vector<Node>();
                    for (int i = 0; i < cIncludeNodes.getLength(); i++) {
                        String cInc = cIncludeNodes.item(i).getTextContent();
                        // Empty <state> placeholders are set aside for removal; each non-empty
                        // entry is converted from backslashes to the platform separator and loses
                        // a leading $PROJ_DIR$ plus separator, so with '/' as separator
                        // $PROJ_DIR$/../Inc is compared as ../Inc.
                        if (cInc.equals("")){
                            emptyNodes.add(cIncludeNodes.item(i));
                        }
                        else{
                            cInc = Functions.changeFileStructure(cInc, '\\', Functions.getSeparator().charAt(0));
                            if(cInc.contains("$PROJ_DIR$")){
                                cInc = cInc.replace("$PROJ_DIR$" + Functions.separator, "");
                            }
                            existingCInlcudes.add(cInc);
                        }
                    }
                    // After this removal the option holds only real paths, plus those appended
                    // below, even if the template gave it a single blank entry.
                    for (int j = 0; j < emptyNodes.size(); j++){
                        cIncludeOption.removeChild(emptyNodes.elementAt(j));
                    }

                    // Add C includes paths without duplicates
                    for (int i = 0; i < it.getValue().size(); i++) {
                        // Each requested path is converted the same way and compared with
                        // compareFiles against every existing entry, both resolved from the
                        // project directory; with the project in /w/proj, an existing ../Inc and a
                        // requested /w/Inc both resolve to /w/Inc, so nothing is added.
                        String inc2Add = it.getValue().elementAt(i);
                        inc2Add = Functions.changeFileStructure(inc2Add, '\\', Functions.getSeparator().charAt(0));
                        boolean incExist = false;
                        for (String inc : existingCInlcudes) {
                            incExist = compareFiles(inc, inc2Add, Functions.getParent(filePath));
                            if (incExist) {
                                break;
                            }
                        }

                        if (!incExist) {
                            // A new relative path is stored as $PROJ_DIR$, the separator, then the
                            // value exactly as it came from the map, not the converted copy; an
                            // absolute path is stored in its converted form.
                            if (!new File(inc2Add).isAbsolute()) {
                                inc2Add = "$PROJ_DIR$"  + Functions.getSeparator() + it.getValue().elementAt(i);
                            }

                            // Appending places new entries after all existing ones, so the
                            // original order is kept and new paths follow in the order of the
                            // map's vector.
                            Node aNode = xmlDocument.createElement("state");
                            aNode.setTextContent(inc2Add);
                            cIncludeOption.appendChild(aNode);
                        }
                    }

                }

                // A Transformer with default settings serializes xmlDocument straight over
                // filePath; the input stream is closed only after this step succeeds.
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(filePath)));
                
                file.close();
            } catch (ParserConfigurationException ex) {
                // Parser, XPath and transform errors are logged and swallowed, so the caller
                // cannot tell that the merge did not take place.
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
        // Translates one optimization setting per configuration into the ICCARM options CCOptLevel
        // and CCOptStrategy. Optimizations.setIAROptimization turns the string into a list whose
        // element 0 is written as the level and element 1 as the strategy.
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
            // lst lives outside the loop, so an entry with an empty value reuses the list of the
            // last non-empty entry; before any non-empty entry has been seen it is null and the
            // entry is skipped.
            Vector<String> lst = null;

            for (Map.Entry<String, String> it : optimizationByConfig.entrySet()) {
                if (!it.getValue().equals("")) {
                    lst = Optimizations.setIAROptimization(it.getValue());
                }

                if (lst != null) {

                    AllNodes allelements = new AllNodes();
                    // One forward pass over all elements per configuration, filtered like the
                    // other methods to configuration elements directly under project.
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

                                        // Only the compiler block is edited; the break at its end
                                        // stops the scan of the remaining settings blocks of this
                                        // configuration.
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
                                                                    // Every <state> child of CCOptLevel gets the level,
                                                                    // not only the first; optionNode starts at the
                                                                    // option's leading whitespace and walks all its
                                                                    // children.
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
                                                                            // A level of 0 forces the strategy to 0 as well;
                                                                            // otherwise element 1 is used, so the list must hold
                                                                            // two entries whenever the level is not 0. Example:
                                                                            // [3, 2] writes 3 and 2, while [0, 1] writes 0 and
                                                                            // 0.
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

            // The tree is re-serialized even when no configuration matched, so every call rewrites
            // the file in XMLOutputter's layout.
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
    
    @Override
    public void setCDefines(Map<String,Vector<String>> values, String filePath) throws IOException {
        // Adds each define of a configuration's list to the ICCARM option CCDefines unless a
        // <state> with identical text already exists. It first appends one empty <state> per
        // missing define, then fills empty states with the missing defines in list order, so
        // existing entries keep their text and position.
        Convertor.generateDebugInfoFile("IARGenerator::setCDefines: In\r\n");
        org.w3c.dom.Node aNode;
        OutputStream out = null;
        Vector<String> definesdone;
        Vector<String> alldefines;
        //load project file
        InputStream inputStream = new FileInputStream(filePath);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try{
        DOMParser parser = new DOMParser();
        try {
           parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
           parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           // Besides external entities, this parser also skips loading an external DTD.
           parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
           parser.parse(is);
        } catch (SAXException ex) {ex.printStackTrace();} catch (IOException ex) {ex.printStackTrace();}
              
        DocumentImpl doc = (DocumentImpl)parser.getDocument();
        org.w3c.dom.Node root = doc.getDocumentElement();
        AllNodes allelements = new AllNodes();
        // The iterator is recreated per map entry, giving one full element pass per configuration.
        for (Map.Entry<String, Vector<String>> entry : values.entrySet()) {
        NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        for (org.w3c.dom.Node current = iter.nextNode(); current != null; current = iter.nextNode())
            {
                String conf,config,parentName,nodeName,current_define ;
                org.w3c.dom.Node parent = current.getParentNode();
                parentName = parent.getNodeName();
                config = current.getNodeName();
                if(config.equals("configuration"))
                {
                    if(parentName.equals("project"))
                    {
                        org.w3c.dom.Node node =  current.getFirstChild();
                        conf = node.getNextSibling().getTextContent();
                        if(conf.equals(entry.getKey()))
                        {
                            // node is moved onto the name element and from then on trails one
                            // behind: each round tests node.getNextSibling(), so the element
                            // examined is always that sibling.
                            node = node.getNextSibling();
                            for(;(node.getNextSibling()!=null);)
                            {
                                
                                nodeName = (node.getNextSibling().getNodeName());
                                if(nodeName.equals("settings"))
                                {
                                    org.w3c.dom.Node node1 = (node.getNextSibling().getFirstChild());
                                    String settingName = node1.getNextSibling().getTextContent();
                                    if(settingName.equals("ICCARM"))
                                    {
                                        for(;(node1.getNextSibling()!=null);)
                                        {
                                            String dataName = node1.getNextSibling().getNodeName();
                                            if(dataName.equals("data")){
                                                org.w3c.dom.Node node2 = node1.getNextSibling().getFirstChild();
                                                for(;(node2.getNextSibling()!=null);)
                                                {
                                                    String childName = node2.getNextSibling().getNodeName();
                                                    if(childName.equals("option"))
                                                    {
                                                        org.w3c.dom.Node node3 = node2.getNextSibling().getFirstChild();
                                                        String optionName = node3.getNextSibling().getTextContent();
                                                        if(optionName.equals("CCDefines"))
                                                        {   
                                                            // Both lists are fresh per CCDefines option:
                                                            // alldefines snapshots the texts already present,
                                                            // definesdone records defines placed or confirmed
                                                            // during the fill pass.
                                                            definesdone = new Vector<String>();
                                                            alldefines = new Vector<String>();
                                                            // add all defines to list
                                                            org.w3c.dom.Node defineNode = node3;
                                                            // node3 starts at the option's first child, so this
                                                            // pass reads every <state> text, empty ones
                                                            // included.
                                                            while(defineNode!= null)
                                                            {                                                                
                                                                String name = defineNode.getNodeName();
                                                                if(name.equals("state"))
                                                                {                                                                
                                                                    String currentDefine = defineNode.getTextContent();
                                                                    alldefines.add(currentDefine);
                                                                }
                                                                defineNode = defineNode.getNextSibling();
                                                            }
                                                            for (int i = 0; i < entry.getValue().size(); i++)
                                                            {
                                                                // Membership is exact string comparison, so " A" and
                                                                // "A" count as different defines. One empty <state>
                                                                // is appended per missing define: existing [A] with
                                                                // requested [A, B, C] adds two.
                                                                if (alldefines.contains(entry.getValue().elementAt(i)) == false)
                                                                {                                                                              
                                                                    // New states go onto the option element itself,
                                                                    // after all its existing children, so the fill pass
                                                                    // below reaches them last.
                                                                    aNode= doc.createElement("state");
                                                                    node2.getNextSibling().appendChild(aNode);
                                                                }
                                                            }                                                                             
                                                            // Fill pass over the same children, which now
                                                            // include the appended states. current_define is
                                                            // re-read for every define, so once an empty state
                                                            // has been filled it no longer matches the
                                                            // empty-state branch for the remaining defines.
                                                            while(node3!=null)
                                                            {
                                                                String name = node3.getNodeName();
                                                                if(name.equals("state"))
                                                                {
                                                                    for (int k = 0; k < entry.getValue().size(); k++)
                                                                    {
                                                                        String getdefine = entry.getValue().elementAt(k);
                                                                        current_define = node3.getTextContent();
                                                                        // An empty state takes a define that is neither
                                                                        // present originally nor already placed; a state
                                                                        // whose text equals a define marks it done. Trace
                                                                        // with states [A, "", ""] and defines [A, B, C]: A
                                                                        // is marked done, the first empty state becomes B,
                                                                        // the second becomes C.
                                                                        if (((current_define.equals("") == true) && (definesdone.contains(getdefine) == false) && (alldefines.contains(getdefine) == false))
                                                                        || (getdefine.equals(current_define) == true))
                                                                        {
                                                                            definesdone.add(getdefine);
                                                                            node3.setTextContent(getdefine);
                                                                        }
                                                                    }
                                                                }
                                                                node3 = node3.getNextSibling();
                                                            }
                                                            // Only the first CCDefines option of the <data>
                                                            // block is processed.
                                                            break;
                                                                    
                                                        }
                                                    }
                                                    node2 = node2.getNextSibling();
                                                }
                                             }
                                           node1 = node1.getNextSibling();
                                        }
                                        // Leaves the settings loop once the compiler block has
                                        // been handled.
                                        break;
                                    }
                                }
                                node = node.getNextSibling();
                            }
                        }
                    }
                }
            }
        }
        XMLOutputter outputter = new XMLOutputter();
        out = new FileOutputStream(filePath);
        DOMBuilder builder = new DOMBuilder(); 

        Document jdomDoc = builder.build(doc);
        outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }  finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        Convertor.generateDebugInfoFile("IARGenerator::setCDefines: Out\r\n");
    }

    @Override
    public void setAIncludes(Map<String,Vector<String>> values, String filePath) throws IOException {
        // Overwrites the assembler option AUserIncludes of each named configuration with the given
        // list, position by position. A null map leaves the file unopened; the number of <state>
        // entries grows when the list is longer, but surplus entries are never removed.
        Convertor.generateDebugInfoFile("IARGenerator::setAIncludes: In\r\n");
        org.w3c.dom.Node aNode;
        OutputStream out = null;
        if(values != null)
        {
        //load project file
        InputStream inputStream= new FileInputStream(filePath);
        Reader reader = new InputStreamReader(inputStream,"UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
                       
        try {
        DOMParser parser = new DOMParser();
        try {
           parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
           parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
           parser.parse(is);
        } catch (SAXException ex) {ex.printStackTrace();} catch (IOException ex) {ex.printStackTrace();}
        DocumentImpl doc = (DocumentImpl)parser.getDocument();
        org.w3c.dom.Node root = doc.getDocumentElement();
        AllNodes allelements = new AllNodes();
        for (Map.Entry<String, Vector<String>> entry : values.entrySet()) {
            NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

            for (org.w3c.dom.Node current = iter.nextNode(); current != null; current = iter.nextNode())
            {
                // k counts list entries already written and is reset for every element the
                // iterator visits, so each configuration starts from the first include.
                int k=0;
                String config,conf,nodeName,parentName;
                config = current.getNodeName();                    
                org.w3c.dom.Node parent = current.getParentNode();
                parentName = parent.getNodeName();
                if(config.equals("configuration"))
                {
                    if(parentName.equals("project"))
                        {
                            org.w3c.dom.Node node =  current.getFirstChild();
                            conf = node.getNextSibling().getTextContent();
                            if(conf.equals(entry.getKey()))
                            {
                                node = node.getNextSibling();
                                for(;(node.getNextSibling()!=null);)
                                {
                                    nodeName = node.getNextSibling().getNodeName();
                                    if(nodeName.equals("settings"))
                                    {
                                        org.w3c.dom.Node node1 = (node.getNextSibling().getFirstChild());
                                        String settingName = node1.getNextSibling().getTextContent();
                                        if(settingName.equals("AARM"))
                                        {
                                            for(;(node1.getNextSibling()!=null);)
                                            {
                                                String dataName = node1.getNextSibling().getNodeName();
                                                if(dataName.equals("data"))
                                                {
                                                    org.w3c.dom.Node node2 = node1.getNextSibling().getFirstChild();
                                                    for(;(node2.getNextSibling()!=null);)
                                                    {
                                                        String childName = node2.getNextSibling().getNodeName();
                                                        if(childName.equals("option"))
                                                        {
                                                            org.w3c.dom.Node node3 = node2.getNextSibling().getFirstChild();
                                                            String optionName = node3.getNextSibling().getTextContent();
                                                            if(optionName.equals("AUserIncludes"))
                                                            {
                                                                // Sizing from the child count of the indented option
                                                                // element: with n <state> entries it holds <name>, n
                                                                // states and n+2 whitespace nodes, 2n+3 children in
                                                                // all, so half is n+1 and index is n, the current
                                                                // number of states.
                                                                NodeList children = node2.getNextSibling().getChildNodes();
                                                                int childCount = children.getLength();
                                                                int half = childCount/2;
                                                                int index = half - 1;
                                                                if (index < entry.getValue().size())
                                                                {
                                                                    // With fewer states than includes, size-half+1, that
                                                                    // is size-n, new states are appended; e.g. 1 state
                                                                    // and 3 includes give 5 children, half 2, index 1,
                                                                    // and 2 added states for a total of 3.
                                                                    for (int i = 0; i < ((entry.getValue().size() - half) + 1); i++)
                                                                    {
                                                                        aNode= doc.createElement("state");
                                                                        node2.getNextSibling().appendChild(aNode);
                                                                    }
                                                                }
                                                                // States are filled in document order from the list;
                                                                // once k reaches the list size the loop stops, so
                                                                // states beyond the list keep their previous text,
                                                                // e.g. 4 states and 2 includes leave the last two
                                                                // unchanged.
                                                                while(node3!=null)
                                                                {
                                                                    if(k<entry.getValue().size())
                                                                    {
                                                                        String name = node3.getNodeName();
                                                                        if(name.equals("state"))
                                                                        {
                                                                            String define = entry.getValue().elementAt(k);
                                                                            node3.setTextContent(define);
                                                                            k++;
                                                                        }

                                                                        node3 = node3.getNextSibling();
                                                                    }
                                                                    else
                                                                        break;
                                                                }
                                                                // Only the first AUserIncludes option of the <data>
                                                                // block is handled.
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
                            }
                        }
                    }
            }
        }
        XMLOutputter outputter = new XMLOutputter();
        out = new FileOutputStream( filePath);
        DOMBuilder builder = new DOMBuilder(); 
        Document jdomDoc = builder.build(doc);
        outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        Convertor.generateDebugInfoFile("IARGenerator::setAIncludes: Out\r\n");
    }

    @Override
    public void setADefines(Map<String,Vector<String>> values, String filePath) throws IOException {
        // Applies the same overwrite-in-place scheme as setAIncludes to the assembler option
        // ADefines: states are rewritten position by position and grown when needed, never
        // removed, and a null map leaves the file unopened.
        Convertor.generateDebugInfoFile("IARGenerator::setADefines: In\r\n");
        org.w3c.dom.Node aNode;
        OutputStream out = null;
        if(values != null)
        {
        
        //load project file
        InputStream inputStream= new FileInputStream(filePath);
        Reader reader = new InputStreamReader(inputStream,"UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
        DOMParser parser = new DOMParser();
        try {
           parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
           parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
           parser.parse(is);
        } catch (SAXException ex) {ex.printStackTrace();} catch (IOException ex) {ex.printStackTrace();}
        DocumentImpl doc = (DocumentImpl)parser.getDocument();
        org.w3c.dom.Node root = doc.getDocumentElement();
        AllNodes allelements = new AllNodes();
        for (Map.Entry<String, Vector<String>> entry : values.entrySet()) {
            NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
            for (org.w3c.dom.Node current = iter.nextNode(); current != null; current = iter.nextNode())
            {
                int k=0;
                String config,conf,nodeName,parentName;
                config = current.getNodeName();                    
                org.w3c.dom.Node parent = current.getParentNode();
                parentName = parent.getNodeName();
                if(config.equals("configuration"))
                {
                    if(parentName.equals("project"))
                        {
                            org.w3c.dom.Node node =  current.getFirstChild();
                            conf = node.getNextSibling().getTextContent();
                            if(conf.equals(entry.getKey()))
                            {
                                node = node.getNextSibling();
                                for(;(node.getNextSibling()!=null);)
                                {
                                    nodeName = node.getNextSibling().getNodeName();
                                    if(nodeName.equals("settings"))
                                    {
                                        org.w3c.dom.Node node1 = (node.getNextSibling().getFirstChild());
                                        String settingName = node1.getNextSibling().getTextContent();
                                        if(settingName.equals("AARM"))
                                        {
                                            for(;(node1.getNextSibling()!=null);)
                                            {
                                                String dataName = node1.getNextSibling().getNodeName();
                                                if(dataName.equals("data"))
                                                {
                                                    org.w3c.dom.Node node2 = node1.getNextSibling().getFirstChild();
                                                    for(;(node2.getNextSibling()!=null);)
                                                    {
                                                        String childName = node2.getNextSibling().getNodeName();
                                                        if(childName.equals("option"))
                                                        {
                                                            org.w3c.dom.Node node3 = node2.getNextSibling().getFirstChild();
                                                            String optionName = node3.getNextSibling().getTextContent();
                                                            if(optionName.equals("ADefines"))
                                                            {
                                                                NodeList children = node2.getNextSibling().getChildNodes();
                                                                int childCount = children.getLength();
                                                                // Worked count: an option holding only <name> has 3
                                                                // children (whitespace, name, whitespace), so half
                                                                // is 1 and index 0; for 2 defines, 2-1+1 = 2 empty
                                                                // states are appended, giving exactly 2.
                                                                int half = childCount/2;
                                                                int index = half - 1;
                                                                if (index < entry.getValue().size())
                                                                {
                                                                    for (int i = 0; i < ((entry.getValue().size() - half) + 1); i++)
                                                                    {
                                                                        aNode= doc.createElement("state");
                                                                        node2.getNextSibling().appendChild(aNode);
                                                                    }
                                                                }

                                                                // k walks the defines; after the last define the
                                                                // loop breaks, leaving any further states with their
                                                                // earlier text.
                                                                while(node3!=null)
                                                                {
                                                                    if(k<entry.getValue().size())
                                                                    {
                                                                        String name = node3.getNodeName();
                                                                        if(name.equals("state"))
                                                                        {
                                                                            String define = entry.getValue().elementAt(k);
                                                                            node3.setTextContent(define);
                                                                            k++;
                                                                        }

                                                                        node3 = node3.getNextSibling();
                                                                    }
                                                                    else
                                                                        break;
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
                            }
                        }
                    }
            }
        }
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
                    if (out != null)
                        out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }       
        }
        }
        Convertor.generateDebugInfoFile("IARGenerator::setADefines: Out\r\n");
    }
    
    
    /**
     * Used by setCIncludes to spot duplicate include directories. Both paths go through
     * findAbsolutePath, which canonicalizes them, so with basePath /w/proj the entries ../Inc and
     * /w/Inc compare equal; an absolute path ignores basePath. An IOException from
     * canonicalization propagates out of setCIncludes, whose catch blocks do not cover it.
     */
    private boolean compareFiles(String filePath1,String filePath2,String basePath) throws IOException
    {
       
        // returns true if both paths resolve to the same absolute path
        filePath1 = Functions.changeFileStructure(filePath1, '\\', Functions.getSeparator().charAt(0));
        filePath2 = Functions.changeFileStructure(filePath2, '\\', Functions.getSeparator().charAt(0));
            String absolute_path1=null;
            String absolute_path2=null;
            absolute_path1 = findAbsolutePath(basePath, filePath1);
            absolute_path2 = findAbsolutePath(basePath, filePath2);
            if(absolute_path1.equals(absolute_path2))
            {

                return true;
            }
           
        return false;
    }
     /**
      * File names must be equal before anything else is compared, and identical strings match at
      * once. Example with basePath /w/proj: /w/proj/x.h and x.h match after resolving x.h, while
      * two relative spellings that differ as text, such as a/../x.h and x.h, do not.
      */
     private boolean compareFiles_(String filePath1,String filePath2,String basePath) throws IOException
    {
       
        // returns true if both paths name the same file; only a mix of one absolute
        // and one relative path is resolved against basePath
        filePath1 = Functions.changeFileStructure(filePath1, '\\', Functions.getSeparator().charAt(0));
        filePath2 = Functions.changeFileStructure(filePath2, '\\', Functions.getSeparator().charAt(0));
        if(Functions.getFileName(filePath1).equals(Functions.getFileName(filePath2)))
        {
            if(filePath1.equals(filePath2))
                return true;
            if(new File(filePath1).isAbsolute() && (new File(filePath2).isAbsolute()))
                return false;
            if((new File(filePath1).isAbsolute()== false) && (new File(filePath2).isAbsolute()==false))
                return false;
            else if(new File(filePath1).isAbsolute())
            {
                  String absolute_path2=null;
                  absolute_path2 = findAbsolutePath(basePath, filePath2);
                  if(absolute_path2.equals(filePath1))
                      return true;
            }
            else
            {
                  String absolute_path1=null;
                  absolute_path1 = findAbsolutePath(basePath, filePath1);
                  if(absolute_path1.equals(filePath2))
                      return true;
            }
            
        }
            
        return false;
    }
    /**
     * Applies one configuration-specific entry to a file element. The key identifies the
     * configuration, decoded with Functions.getConfig; the value is a vector of vectors where
     * [0][0] may be the marker excluded, [1] holds CCDefines values and [2] CCIncludePath2 values.
     * Exclusion goes into the file's existing <excluded> block; when the vector has more than one
     * element, a copy of nodeConfig is renamed, filled and appended to the file.
     */
    private void setFileProperties(DocumentImpl doc, Node fileNode, Node nodeConfig, Map.Entry<String, Vector<Vector<String> > > entry, Vector<String> configs) throws IOException
    {
        Convertor.generateDebugInfoFile("IARGenerator::setFileProperties: In\r\n");
        
        // stateIndex is shared by both option cases and reset to 0 after each, so defines and
        // includes are each written from their first value.
        int stateIndex = 0;
        // configSet lets only the first exclusion overwrite the template's <configuration>; later
        // ones are appended as renamed clones.
        boolean configSet = false;
        for (Node fileChild = fileNode.getFirstChild(); fileChild != null; fileChild = fileChild.getNextSibling())
        {
            String childName = fileChild.getNodeName();
            
            String exConfig = null;
            
            // The marker is read from [0][0]; an empty value vector or a null marker leaves
            // exclusion untouched.
            if (!entry.getValue().isEmpty() && (entry.getValue().elementAt(0).elementAt(0) != null))
            {
                exConfig = entry.getValue().elementAt(0).elementAt(0);
            }
            if (exConfig != null)
            {
                if (childName.equals("excluded"))
                {
                    if (exConfig.equals("excluded"))
                    {
                        // The first element inside <excluded>, after its leading whitespace, is
                        // cloned before any change, so appended copies start from the template
                        // entry rather than a renamed one.
                        Node excludedClone = fileChild.getFirstChild().getNextSibling().cloneNode(true);
                        
                        // Functions.getConfig derives the configuration name from the entry key
                        // with the help of the known configuration list.
                        String ss = Functions.getConfig(entry.getKey(), configs);
                        
                        String config = ss;
                        excludedClone.setTextContent(config);
                        
                        String confName = fileChild.getFirstChild().getNextSibling().getNodeName();
                        // First exclusion: if that first element is a <configuration>, its text
                        // becomes this configuration's name; otherwise, or on any later <excluded>
                        // child, the renamed clone is appended inside it.
                        if (confName.equals("configuration") && (!configSet))
                        {
                            fileChild.getFirstChild().getNextSibling().setTextContent(config);
                            configSet = true;
                        }
                        else
                        {
                            fileChild.appendChild(excludedClone);
                        }
                    }
                }
            }
        }
        if (entry.getValue().size() > 1)
        {
            // A deep clone of nodeConfig keeps the template element unchanged for later entries;
            // the clone's second child, its <name>, receives the decoded configuration name.
            Node configClone = nodeConfig.cloneNode(true);

            String s = Functions.getConfig(entry.getKey(), configs);
            
            String cloneName = configClone.getNodeName();
            if (cloneName.equals("configuration"))
            {
                String ch = s;
                configClone.getFirstChild().getNextSibling().setTextContent(ch);
                
                for (Node settingsChild = configClone.getFirstChild(); settingsChild != null; settingsChild = settingsChild.getNextSibling())
                {
                    String settingsName = settingsChild.getNodeName();
                    if (settingsName.equals("settings"))
                    {
                        Node settingNode = settingsChild.getFirstChild();
                        String toolchain = settingNode.getNextSibling().getTextContent();
                        // Only the compiler settings block of the clone is filled; the break at
                        // the end of this block ends the settings scan.
                        if (toolchain.equals("ICCARM"))
                        {
                            while (settingNode != null)
                            {
                                String nodeName = settingNode.getNodeName();
                                if (nodeName.equals("data"))
                                {
                                    for (Node dataChild = settingNode.getFirstChild(); dataChild != null; dataChild = dataChild.getNextSibling())
                                    {
                                        // dataChild may be whitespace; the element tested is
                                        // always its next sibling, and this check stops the code
                                        // from reading past the last child.
                                        if (dataChild.getNextSibling() != null)
                                        {
                                            String optionName = dataChild.getNextSibling().getNodeName();
                                            if (optionName.equals("option"))
                                            {
                                                Node optionNode = dataChild.getNextSibling().getFirstChild();

                                                String optionValue = optionNode.getNextSibling().getTextContent();
                                                switch (optionValue)
                                                {
                                                    case "CCDefines":
                                                    {
                                                        NodeList childNodes = dataChild.getNextSibling().getChildNodes();
                                                        int childCount = childNodes.getLength();

                                                        // Same sizing as in setAIncludes: half minus one is
                                                        // the current number of states, and size-half+1
                                                        // states are added when there are fewer states than
                                                        // values, e.g. 1 state and 4 defines give 5
                                                        // children, half 2, and 3 added states.
                                                        int halfOfChild = childCount / 2;

                                                        if (halfOfChild - 1 < entry.getValue().elementAt(1).size())
                                                        {
                                                            for (int i = 0; i < entry.getValue().elementAt(1).size() - halfOfChild + 1; i++)
                                                            {
                                                                Node stateNode = doc.createElement("state");
                                                                dataChild.getNextSibling().appendChild(stateNode);
                                                            }
                                                        }

                                                        // Fills states in order from [1] until the list is
                                                        // used up; states beyond the list keep the
                                                        // template's text.
                                                        while (optionNode != null && (stateIndex < entry.getValue().elementAt(1).size()))
                                                        {
                                                            String val = optionNode.getNodeName();
                                                            if (val.equals("state"))
                                                            {
                                                                String s1 = entry.getValue().elementAt(1).elementAt(stateIndex);

                                                                String val11 = s1;
                                                                optionNode.setTextContent(val11);
                                                                stateIndex++;
                                                            }
                                                            optionNode = optionNode.getNextSibling();
                                                        }
                                                        stateIndex = 0;
                                                        break;
                                                    }
                                                    case "CCIncludePath2":
                                                    {
                                                        NodeList childNodes = dataChild.getNextSibling().getChildNodes();
                                                        int childCount = childNodes.getLength();

                                                        int halfOfChild = childCount / 2;

                                                        // Include paths from [2] get the same sizing and
                                                        // fill as the defines above.
                                                        if (halfOfChild - 1 < entry.getValue().elementAt(2).size())
                                                        {
                                                            for (int i = 0; i < entry.getValue().elementAt(2).size() - halfOfChild + 1; i++)
                                                            {
                                                                Node stateNode = doc.createElement("state");
                                                                dataChild.getNextSibling().appendChild(stateNode);
                                                            }
                                                        }

                                                        while (optionNode != null && (stateIndex < entry.getValue().elementAt(2).size()))
                                                        {
                                                            String val = optionNode.getNodeName();
                                                            if (val.equals("state"))
                                                            {
                                                                String s1 = entry.getValue().elementAt(2).elementAt(stateIndex);

                                                                String val11 = s1;
                                                                optionNode.setTextContent(val11);
                                                                stateIndex++;
                                                            }
                                                            optionNode = optionNode.getNextSibling();
                                                        }
                                                        stateIndex = 0;
                                                        break;
                                                    }
                                                }                           
                                            }
                                        }
                                    }
                                }
                                settingNode = settingNode.getNextSibling();
                            }
                            break;
                        }
                    }
                }
                
            }
            // The filled clone becomes the file's last child, after any configurations it already
            // had.
            fileNode.appendChild(configClone);
        }
        Convertor.generateDebugInfoFile("IARGenerator::setFileProperties: Out\r\n");
    }
    
    @Override
    public void setGroups(Vector<IGroup> groups, Vector<String> configs, String projectPath) throws IOException
    {
        Convertor.generateDebugInfoFile("IARGenerator::setGroups: In\r\n");
        String ext = Functions.getExtension(projectPath);
        if (ext.equals(".ewd"))
        {
            /* Nothing to generate */
        }
        else
        {
            // ewp_ must already hold the template URL set through setTchainTemplate; the template
            // is read again from that URL on every call.
            InputStream is_tpl = ewp_.openStream();

            FileInputStream file = new FileInputStream(new File(projectPath));

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            try
            {
                /* Do not resolve external entities or DTDs */
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                builderFactory.setExpandEntityReferences(false);

                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // One builder parses both the template and the project, so both documents are read
                // with the same entity and DTD settings.
                org.w3c.dom.Document xmlDocument_tpl = builder.parse(is_tpl);
                
                String path2group = "/project/group";
                // The prototypes belong to the template document; generateGroupNode clones and
                // imports them into the project document before appending them there.
                Node groupNodeClone = ((NodeList) xPath.compile(path2group).evaluate(xmlDocument_tpl, XPathConstants.NODESET)).item(0);
                Node fileNodeClone = ((NodeList) xPath.compile(path2group + "/file").evaluate(xmlDocument_tpl, XPathConstants.NODESET)).item(0);
                
                org.w3c.dom.Document xmlDocument = builder.parse(file);
                // The project's first existing group is the anchor: new groups are appended to its
                // parent, after all that parent's current children. The project therefore needs at
                // least one <group>.
                Node groupNode = ((NodeList) xPath.compile(path2group).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                for (IGroup group : groups)
                {
                    Node newGroupNode = generateGroupNode(group, xmlDocument, groupNodeClone, fileNodeClone);
                    
                    // A null result means an empty group or, in update mode, a group that already
                    // existed and was edited in place.
                    if(newGroupNode != null)
                    {
                        groupNode.getParentNode().appendChild(newGroupNode);
                    }
                }
                
                // In generate mode the anchor group is removed once the new groups are attached;
                // other pre-existing groups are not touched, and in update mode every existing
                // group stays.
                if(!update)
                {
                    groupNode.getParentNode().removeChild(groupNode);
                }
                
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                // The result is serialized over projectPath; the template is only read.
                transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectPath)));
            }
            catch (ParserConfigurationException ex)
            {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (SAXException ex)
            {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (XPathExpressionException ex)
            {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (TransformerConfigurationException ex)
            {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (TransformerException ex)
            {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            finally
            {
                try
                {
                    // Only the project input stream is closed here.
                    file.close();
                }
                catch (IOException ex)
                {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
    /**
     * Returns a new <group> element for group with its files and subgroups, or null when nothing
     * needs appending. In update mode it first looks the group up in xmlDocument and edits that
     * element in place. The XPath comes from groupID: ID Drivers/HAL with name HAL drops the
     * trailing HAL, splits Drivers/ into [Drivers] because split discards the trailing empty
     * string, and yields project/group[name='Drivers']/group[name='HAL'].
     */
    private Node generateGroupNode(IGroup group, org.w3c.dom.Document xmlDocument, Node groupNodeClone, Node fileNodeClone) throws XPathExpressionException
    {
        // The non-short-circuit & evaluates both getters; a group counts as empty only when both
        // lists are null, so one with empty but non-null lists is still built.
        if((group.getSubGroups() == null) & (group.getFiles() == null))
        {
            /* Empty group: nothing to generate */
            return null;
        }
        String groupName = group.getName();
        String groupID = group.getGroupID();
        boolean groupExist = false;
        
        Node newGroupNode = groupNodeClone.cloneNode(true);
        // importNode copies the clone into xmlDocument; that copy is the node later appended.
        newGroupNode = xmlDocument.importNode(newGroupNode, true);
        
        /*add path to a group*/
        String path2group = "project";
        
        // A top-level group has an ID equal to its name and so gets no parent steps in its path.
        if(!groupID.equals(groupName))
        {
            for (String grName : groupID.replaceAll(groupName + "$", "").split("/"))
            {
                path2group += "/group[name='" + grName + "']";
            }
        }
        
        path2group += "/group[name='" + groupName + "']";

        // The path starts with project and is evaluated against the document node, so its first
        // step matches the root element.
        if(update)
        {
            newGroupNode = ((NodeList) xPath.compile(path2group).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
            
            if(newGroupNode == null)
            {
                newGroupNode = groupNodeClone.cloneNode(true);
                newGroupNode = xmlDocument.importNode(newGroupNode, true);
            }
            else
            {
                // The existing element is edited from here on, and groupExist makes the method
                // return null at the end.
                groupExist = true;
            }
        }
        
        ((Element) newGroupNode).getElementsByTagName("name").item(0).setTextContent(groupName);
        
        /*Get group's excluded configurations*/
        if(group.getExcludedConfigs() != null)
        {
            // getElementsByTagName searches all descendants, so the prototype <configuration> may
            // come from a nested file or subgroup when the group itself has none.
            Node configNode = ((Element) newGroupNode).getElementsByTagName("configuration").item(0);
            
            /*Create a configuration node if it does not exist*/
            if(update && configNode == null)
            {
                // In update mode an existing group may lack an exclusion block; an <excluded>
                // holding one empty <configuration> is created to serve as the prototype.
                Node excludedNode = ((Element) newGroupNode).getElementsByTagName("excluded").item(0);
                
                if(excludedNode == null)
                {
                    excludedNode = xmlDocument.createElement("excluded");
                    newGroupNode.appendChild(excludedNode);
                }
                
                configNode = xmlDocument.createElement("configuration");
                excludedNode.appendChild(configNode);
            }
            
            /*Add excludeConfig*/
            for(String excludedCfg: group.getExcludedConfigs())
            {                
                // In generate mode each excluded configuration becomes a renamed clone appended
                // beside the prototype; the prototype keeps its template text and, when that text
                // is empty, removeEmptyNodes drops it at the end.
                Node newConfigNode = configNode.cloneNode(true);

                if(update)
                {
                    // Update mode first looks for an <excluded> of this group already naming the
                    // configuration and adds a clone only when none exists, so repeated updates do
                    // not duplicate entries.
                    String path2config = path2group + "/excluded[configuration='" + excludedCfg +"']";
                    newConfigNode = ((NodeList) xPath.compile(path2config).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                    
                    if(newConfigNode == null)
                    {
                        newConfigNode = configNode.cloneNode(true);
                        newConfigNode.setTextContent(excludedCfg);
                        configNode.getParentNode().appendChild(newConfigNode);
                    }
                }
                else
                {
                    newConfigNode.setTextContent(excludedCfg);
                    configNode.getParentNode().appendChild(newConfigNode);
                }
            }
            
            /*Remove old excludeConfig*/
            if(update)
            {
                // Every configuration listed under the group's exclusions but missing from the
                // model's list is removed, so the file's exclusions end up equal to the model's.
                String path2config = path2group + "/excluded/configuration";
                NodeList exitingConfigNodes = (NodeList)xPath.compile(path2config).evaluate(xmlDocument, XPathConstants.NODESET);
                
                for (int i = 0; i < exitingConfigNodes.getLength(); i++)
                {
                    Node exitingConfigNode = exitingConfigNodes.item(i);
                    
                    if(!group.getExcludedConfigs().contains(exitingConfigNode.getTextContent()))
                    {
                        exitingConfigNode.getParentNode().removeChild(exitingConfigNode);
                    }
                }
            }
        }
        else if(update)
        {
            // No exclusions in the model: in update mode the group's <excluded> block is removed
            // entirely; the XPath selects a direct child of the group, which removeChild requires.
            String path2config = path2group + "/excluded";
            Node excludedNode = ((NodeList) xPath.compile(path2config).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
            if(excludedNode != null)
            {
                newGroupNode.removeChild(excludedNode);
            }
        }
        
        /*Generate node for file in group*/
        if(group.getFiles() != null)
        {
            for (IFile grpFile : group.getFiles())
            {
                // Each file starts from an imported copy of the prototype file element.
                Node newFileNode = fileNodeClone.cloneNode(true);
                newFileNode = xmlDocument.importNode(newFileNode, true);
                
                String filePath = grpFile.getPath();
                
                // Both separator characters are turned into Functions.separator, then a relative
                // path is anchored at $PROJ_DIR$, so ../Src/main.c becomes $PROJ_DIR$, separator,
                // ../Src/main.c.
                filePath = Functions.changeFileStructure(filePath, '\\', Functions.separator.charAt(0));
                filePath = Functions.changeFileStructure(filePath, '/', Functions.separator.charAt(0));

                if(!Functions.isAbsolute(filePath))
                {   
                    filePath = "$PROJ_DIR$" + Functions.getSeparator() + filePath;
                }
                
                
                // filePath2 is the same path written with backslashes, so the lookup matches an
                // existing entry stored with either separator.
                String filePath2 = Functions.changeFileStructure(filePath, Functions.separator.charAt(0), '\\');
                String path2file = path2group + "/file[name='" + filePath +"' or name='"+ filePath2 + "']";
                
                if(update)
                {
                    newFileNode = ((NodeList) xPath.compile(path2file).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                    
                    if(newFileNode == null)
                    {
                        newFileNode = fileNodeClone.cloneNode(true);
                        newFileNode = xmlDocument.importNode(newFileNode, true);
                    }
                    else
                    {
                        // An existing file keeps the exact spelling already stored in the project;
                        // the name write below puts the same text back.
                        filePath = ((Element) newFileNode).getElementsByTagName("name").item(0).getTextContent();
                    }
                }
                
                ((Element) newFileNode).getElementsByTagName("name").item(0).setTextContent(filePath);
                
                /*Get excluded configurations*/
                if(grpFile.getExcludedConfigs() != null)
                {
                    // File exclusions follow the same create, add and prune steps as the group's,
                    // keyed by the file's XPath instead of the group's.
                    Node configNode = ((Element) newFileNode).getElementsByTagName("configuration").item(0);
                    
                    /*Create a configuration node if it does not exist*/
                    if(update && configNode == null)
                    {
                        Node excludedNode = ((Element) newFileNode).getElementsByTagName("excluded").item(0);
                        if(excludedNode == null)
                        {
                            excludedNode = xmlDocument.createElement("excluded");
                            newFileNode.appendChild(excludedNode);
                        }
                        
                        configNode = xmlDocument.createElement("configuration");
                        excludedNode.appendChild(configNode);
                    }
                    
                    /*Add excludeConfig*/
                    for(String excludedCfg: grpFile.getExcludedConfigs())
                    {                
                        Node newConfigNode = configNode.cloneNode(true);

                        if(update)
                        {
                            String path2config = path2file + "/excluded[configuration='" + excludedCfg +"']";
                            newConfigNode = ((NodeList) xPath.compile(path2config).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                            
                            if(newConfigNode == null)
                            {
                                newConfigNode = configNode.cloneNode(true);
                                newConfigNode.setTextContent(excludedCfg);
                                configNode.getParentNode().appendChild(newConfigNode);
                            }
                        }
                        else
                        {
                            newConfigNode.setTextContent(excludedCfg);
                            configNode.getParentNode().appendChild(newConfigNode);
                        }
                    }
                    
                    /*Remove old excludeConfig*/
                    if(update)
                    {
                        // Prune: configuration entries not in the file's excluded list are
                        // removed.
                        String path2config = path2file + "/excluded/configuration";
                        NodeList exitingConfigNodes = (NodeList)xPath.compile(path2config).evaluate(xmlDocument, XPathConstants.NODESET);
                        
                        for (int i = 0; i < exitingConfigNodes.getLength(); i++)
                        {
                            Node exitingConfigNode = exitingConfigNodes.item(i);
                            
                            if(!grpFile.getExcludedConfigs().contains(exitingConfigNode.getTextContent()))
                            {
                                exitingConfigNode.getParentNode().removeChild(exitingConfigNode);
                            }
                        }
                    }
                }
                else if(update)
                {
                    String path2config = path2file + "/excluded";
                    Node excludedNode = ((NodeList) xPath.compile(path2config).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                    if(excludedNode != null)
                    {
                        newFileNode.removeChild(excludedNode);
                    }
                }
                // For an existing file element, appendChild moves it to the end of the group
                // instead of copying it, so updated files end up after the group's other children,
                // in model order.
                newGroupNode.appendChild(newFileNode);
            }
        }
        
        /*Generate node for sub group*/
        if(group.getSubGroups() != null)
        {
            for (IGroup subGrp : group.getSubGroups())
            {
                // Subgroups are built recursively with the same prototypes; a null result, from an
                // empty subgroup or one updated in place, appends nothing.
                Node subGrpNode = generateGroupNode(subGrp, xmlDocument, groupNodeClone, fileNodeClone);
                
                if((subGrpNode != null) & (newGroupNode != null))
                {
                    newGroupNode.appendChild(subGrpNode);
                }
            }
        }
        // Pruning runs over the whole new or updated group and removes whitespace text and every
        // element whose text is empty, such as unused prototype entries.
        removeEmptyNodes(newGroupNode);
        
        if(groupExist)
        {
            // An existing group was modified in place and is already in the tree, so null tells
            // the caller not to append it again.
            newGroupNode = null;
        }
        
        return newGroupNode;
    }
    
    /**
     * Recursively removes every child whose text content trims to empty: whitespace-only text
     * nodes and elements with no text anywhere below them, such as a blank <configuration> or an
     * <excluded> holding only blank entries. getChildNodes is a live list, so a removal shifts
     * later children down one index and i-- revisits the same position.
     */
    private void removeEmptyNodes(Node node)
    {
        NodeList nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++)
        {        
            Node childNode = nodeList.item(i);
            
            if(childNode.getTextContent().trim().equals(""))
            {
                childNode.getParentNode().removeChild(childNode);
                i--;
            }
            removeEmptyNodes(childNode);
        }
    }
    
    /**
     * Reports whether the project already contains a group at groupPath, a backslash-joined chain
     * of group names from the outermost down, such as Application\User for a group User inside
     * Application. The file is parsed again on every call, and the method returns at the first
     * match.
     */
    private boolean findEwarmGroup(String groupPath, String projectPath) throws IOException
    {
        Convertor.generateDebugInfoFile("IARGenerator::findEwarmGroup: In\r\n");
        DOMParser parser = new DOMParser(); // Create Parser to create Xerces-specific DOM Tree
        InputStream inputStream = new FileInputStream(projectPath);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource inputSource = new InputSource(reader);
        inputSource.setEncoding("UTF-8");
        try
        {
            /* Do not resolve external entities or DTDs */
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(inputSource); 
        }
        catch (SAXException | IOException e)
        {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // The iterator's root is the document's last top-level node, normally the root element.
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        // Iterate over all element nodes of the document
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator( 
                                    root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current = iterator.nextNode();
        while (current != null)
        {
            String grpnode = current.getNodeName();
            if (grpnode.equals("group"))
            {
                // The group's name is the text of its second child, the <name> element in indented
                // XML.
                String grpname = current.getFirstChild().getNextSibling().getTextContent();
                Node node_parent = current.getParentNode();
                Node grp_parent = node_parent;
                String parent = "";
                // Walks all ancestors and prepends the non-empty name of each enclosing group, so
                // the path grows from the innermost group outward.
                while (grp_parent != null)
                {
                    String name1 = grp_parent.getNodeName();
                    if (name1.equals("group"))
                    {
                        String curr_par = grp_parent.getFirstChild().getNextSibling().getTextContent();
                        if (!(curr_par.equals(""))&&!(parent.equals("")))
                                parent = curr_par+"\\"+parent;
                        if (!(curr_par.equals(""))&&(parent.equals("")))
                                parent = curr_par;
                    }
                    grp_parent = grp_parent.getParentNode();
                }
                if (!(parent.equals("")))
                    grpname = parent+"\\"+grpname;
                if (grpname.equals(groupPath))
                {
                    Convertor.generateDebugInfoFile("IARGenerator::findEwarmGroup: Out\r\n");
                    return true;
                }
            }
            current = iterator.nextNode();
        }
        Convertor.generateDebugInfoFile("IARGenerator::findEwarmGroup: Out\r\n");
        return false;
    }
      
    
/*This method checks for all configuration in IAR project file and 
     *for the configuration specific to the Application Project, it sets the properties of 
     *the respective subgroup.
     * 
     */
    private void setSubGroupProperties(DocumentImpl doc1, Node clone1, Node node_config, Map <String,Vector<Vector<String>>> m, Vector<String> configs, String grp) throws IOException{
        // Applies configuration-specific entries to the subgroup element clone1. Only keys that
        // pass Functions.hasUnderScore and whose group part, from Functions.getGroupName, equals
        // grp are used. For these the exclusion marker at [0][0] is written into <excluded> as in
        // setFileProperties, and when more vectors follow, a renamed copy of node_config gets its
        // CCIncludePath2 states from [1] and is appended to clone1.
        Convertor.generateDebugInfoFile("IARGenerator::setSubGroupProperties: In\r\n");
        Node child;
        int k=0;
        String childName;
        for (Map.Entry <String,Vector<Vector<String>>> entry: m.entrySet()){
            boolean conf = false;
            child = clone1.getFirstChild();
            if(Functions.hasUnderScore(entry.getKey())){
            if(Functions.getGroupName(entry.getKey(), configs).equals(grp)==true){
                if(entry.getValue().elementAt(0).elementAt(0).equals("excluded")){
                    while(child!=null){
                        childName = child.getNodeName();
                        if(childName.equals("excluded")){
                            Node clonedValue = child.getFirstChild().getNextSibling().cloneNode(true);
                            String config = Functions.getConfig(entry.getKey(), configs);
                            clonedValue.setTextContent(config);
                            childName = child.getFirstChild().getNextSibling().getNodeName();
                            // Only the first exclusion of an entry overwrites the template
                            // <configuration>; conf is reset for each map entry.
                            if(childName.equals("configuration") && conf==false){
                                    child.getFirstChild().getNextSibling().setTextContent(config);
                                    conf = true;
                            }
                            else
                                child.appendChild(clonedValue);
                        }
                        child = child.getNextSibling();
                    }
                }
                if(entry.getValue().size()>1){
                    String childName1;
                    Node configNode = node_config.cloneNode(true);
                    String s = Functions.getConfig(entry.getKey(), configs);
                    childName1 = configNode.getNodeName();
                    if(childName1.equals("configuration")){
                        String ch = s;
                        configNode.getFirstChild().getNextSibling().setTextContent(ch);
                        child = configNode.getFirstChild();
                        while(child!=null){
                            childName1 = child.getNodeName();
                            if(childName1.equals("settings")){
                                Node item;
                                item = child.getFirstChild();
                                String toolName = item.getNextSibling().getTextContent();
                                if(toolName.equals("ICCARM")){
                                    while(item!=null){
                                        childName1 = item.getNodeName();
                                        String childName2;
                                        if(childName1.equals("data")){
                                            Node data;
                                            data = item.getFirstChild();
                                            while(data!=null){
                                                childName2 = data.getNextSibling().getNodeName();
                                                if(childName2.equals("option")){
                                                    Node option;
                                                    option = data.getNextSibling().getFirstChild();
                                                    String optName = option.getNextSibling().getTextContent();
                                                    if(optName.equals("CCIncludePath2")){
                                                        NodeList list = data.getNextSibling().getChildNodes();
                                                        int length = list.getLength();
                                                        // Same state-count arithmetic as in setAIncludes:
                                                        // half minus one is the number of states already
                                                        // present.
                                                        int half = length/2;
                                                        if(half-1<entry.getValue().elementAt(1).size()){
                                                            for(int i=0;i<(entry.getValue().elementAt(1).size()-half+1);i++){
                                                                Node stateNode = doc1.createElement("state");
                                                                data.getNextSibling().appendChild(stateNode);
                                                            }
                                                        }
                                                        while(option!=null && k<entry.getValue().elementAt(1).size()){
                                                            String val = option.getNodeName();
                                                            if(val.equals("state")){
                                                                String s1 = entry.getValue().elementAt(1).elementAt(k);
                                                                String val11 = s1;
                                                                option.setTextContent(val11);
                                                                k++;
                                                            }
                                                            option = option.getNextSibling();
                                                        }
                                                        break;
                                                    }
                                                }
                                                data = data.getNextSibling();
                                            }
                                        }
                                        item = item.getNextSibling();
                                    }
                                    break;
                                }
                            }
                            child = child.getNextSibling();
                        }
                    }
                    clone1.appendChild(configNode);
                }
            }
            }
        }
        Convertor.generateDebugInfoFile("IARGenerator::setSubGroupProperties: Out\r\n");
    }
    
    /*This method checks for all configuration in IAR project file and 
     *for the configuration specific to the Application Project, it sets the properties of 
     *the respective group.
     * 
     */
    private void setGroupProperties(DocumentImpl doc1, Node clone, Node node_config, Map.Entry<String,Vector<Vector<String>>> entry, Vector<String> configs) throws IOException{
        // Group-level counterpart of setSubGroupProperties for a single entry: the marker at
        // [0][0] goes into <excluded>, then a renamed copy of node_config receives ICCARM
        // CCIncludePath2 states from [2] and CCDefines states from [1] and is appended to clone.
        // Keys without an underscore are ignored.
        Convertor.generateDebugInfoFile("IARGenerator::setGroupProperties: In\r\n");
        Node child;
        boolean conf = false;
        int k=0;
        String childName;
        if(Functions.hasUnderScore(entry.getKey())){
                    child = clone.getFirstChild();
                    while(child!=null){
                        childName = child.getNodeName();
                        String ex_config = entry.getValue().elementAt(0).elementAt(0);
                        if(childName.equals("excluded") && ex_config.equals("excluded")){
                            Node clonedValue = child.getFirstChild().getNextSibling().cloneNode(true);
                            String config = Functions.getConfig(entry.getKey(), configs);
                            clonedValue.setTextContent(config);
                            childName = child.getFirstChild().getNextSibling().getNodeName();
                            if(childName.equals("configuration") && conf==false){
                                child.getFirstChild().getNextSibling().setTextContent(config);
                                conf = true;
                            }
                            else
                                child.appendChild(clonedValue);
                        }
                        child = child.getNextSibling();
                    }
                    if(entry.getValue().size()>1){
                        String childName1;
                        Node configNode = node_config.cloneNode(true);
                        String s = Functions.getConfig(entry.getKey(), configs);
                        childName1 = configNode.getNodeName();
                        if(childName1.equals("configuration")){
                            String ch = s;
                            configNode.getFirstChild().getNextSibling().setTextContent(ch);
                            child = configNode.getFirstChild();
                            while(child!=null){
                                childName1 = child.getNodeName();
                                if(childName1.equals("settings")){
                                    Node item;
                                    item = child.getFirstChild();
                                    String toolName = item.getNextSibling().getTextContent();
                                    if(toolName.equals("ICCARM")){
                                        while(item!=null){
                                            childName1 = item.getNodeName();
                                            if(childName1.equals("data")){
                                                Node data;
                                                data = item.getFirstChild();
                                                while(data!=null){
                                                    // The null check lets the walk reach the last child
                                                    // of <data>; device then stays empty and no option
                                                    // is read.
                                                    Node nextnode = data.getNextSibling();
                                                    String device = "";
                                                    if(nextnode!=null)
                                                        device = nextnode.getNodeName();
                                                    if(device.equals("option") && data.getNextSibling()!=null){
                                                        Node option;
                                                        option = data.getNextSibling().getFirstChild();
                                                        String optName = option.getNextSibling().getTextContent();
                                                        switch(optName){
                                                            case "CCIncludePath2": {
                                                                NodeList list = data.getNextSibling().getChildNodes();
                                                                int length = list.getLength();
                                                                int half = length/2;
                                                                if(half-1<entry.getValue().elementAt(2).size()){
                                                                    for(int i=0;i<(entry.getValue().elementAt(2).size()-half+1);i++){
                                                                        Node stateNode = doc1.createElement("state");
                                                                        data.getNextSibling().appendChild(stateNode);
                                                                    }
                                                                }
                                                                while(option!=null && k<entry.getValue().elementAt(2).size()){
                                                                    String val = option.getNodeName();
                                                                    if(val.equals("state")){
                                                                        String s1 = entry.getValue().elementAt(2).elementAt(k);
                                                                        String val11 = s1;
                                                                        option.setTextContent(val11);
                                                                        k++;
                                                                    }
                                                                    option = option.getNextSibling();
                                                                }
                                                                // k is reset after each option so the defines start
                                                                // from their first value.
                                                                k = 0;
                                                                break;
                                                            }
                                                            case "CCDefines": {
                                                                NodeList list = data.getNextSibling().getChildNodes();
                                                                int length = list.getLength();
                                                                int half = length/2;
                                                                if(half-1<entry.getValue().elementAt(1).size()){
                                                                    for(int i=0;i<(entry.getValue().elementAt(1).size()-half+1);i++){
                                                                        Node stateNode = doc1.createElement("state");
                                                                        data.getNextSibling().appendChild(stateNode);
                                                                    }
                                                                }
                                                                while(option!=null && k<entry.getValue().elementAt(1).size()){
                                                                    String val = option.getNodeName();
                                                                    if(val.equals("state")){
                                                                        String s1 = entry.getValue().elementAt(1).elementAt(k);
                                                                        String val11 = s1;
                                                                        option.setTextContent(val11);
                                                                        k++;
                                                                    }
                                                                    option = option.getNextSibling();
                                                                }
                                                                k = 0;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    data = data.getNextSibling();
                                                }
                                            }
                                            item = item.getNextSibling();
                                        }
                                        break;
                                    }
                                }
                                child = child.getNextSibling();
                            }
                        }
                        clone.appendChild(configNode);
                    }
                }
        Convertor.generateDebugInfoFile("IARGenerator::setGroupProperties: Out\r\n");
    }
        
        @Override
    public void setConfigs(Vector <String> m, String s) throws IOException{
        // Makes the project hold one top-level configuration per name in m. The first
        // <configuration> in document order is cloned with all its settings, copies are appended
        // to <project> until there are m.size() configurations (fewer in update mode when names
        // already exist), and the project-level configurations are then renamed in document order
        // from m. Example: m = [Debug, Release] and one existing configuration X give X renamed
        // Debug and a clone named Release.
        Convertor.generateDebugInfoFile("IARGenerator::setConfigs: In\r\n");
        OutputStream out = null;
        InputStream  inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream,"UTF-8");
        InputSource  is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try{
        
        XMLOutputter outputter = new XMLOutputter();
        Iterator<String> it1 = m.iterator();
        String s1,s4;
        DOMParser parser = new DOMParser();
        try {
            // Keep external entities and DTDs from being loaded
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl doc1 = (DocumentImpl)parser.getDocument();
        Element elt1 = doc1.getDocumentElement();
        Node current,dom3,clone = null,dom4;
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator1 = (NodeIteratorImpl)doc1.createNodeIterator(elt1, 
                NodeFilter.SHOW_ELEMENT, allelements, true);
        current = iterator1.nextNode();
        while(current!=null){
            s1 = current.getNodeName();
            if(s1.equals("configuration")){
                // The prototype is the first configuration element met in document order; cloning
                // it before any append keeps all copies identical to it.
                clone = current.cloneNode(true);
                break;
            }
            current = iterator1.nextNode();
        }
        Iterator<String> it = m.iterator();
        NodeIteratorImpl iterator2 = (NodeIteratorImpl)doc1.createNodeIterator(elt1, 
                NodeFilter.SHOW_ELEMENT, allelements, true);
        current = iterator2.nextNode();
        while(current!=null){
            s1 = current.getNodeName();
            // Copies are only added for two or more names; with a single name the existing
            // configuration is just renamed.
            if(s1.equals("project") && m.size()>1){                
                for(int i=0;i<m.size()-1;i++){
                    boolean confexists = false;
                    // In update mode names are taken from m in order and checked against the file
                    // on disk through confExists, which parses s again and so does not see copies
                    // already appended in memory.
                    if(it.hasNext() && update==true)
                    {
                        String confname = it.next();
                        confexists = confExists(confname,s);
                    }
                    if(confexists==false){
                        // Each copy goes to the end of <project>, after any groups.
                        Node clon = clone.cloneNode(true);
                        current.appendChild(clon);
                    }
                }
                break;
            }
            current = iterator2.nextNode();
        }
        
        NodeIteratorImpl iterator = (NodeIteratorImpl)doc1.createNodeIterator(elt1, 
                NodeFilter.SHOW_ELEMENT, allelements, true);
        current = iterator.nextNode();
        String N;
        while(current!=null){
            Node parent1 = current.getParentNode();
            String parent_name = parent1.getNodeName();
            N = current.getNodeName();
            // Renaming pass: project-level configurations, the original first and the copies after
            // it, receive the names of m in order.
            if(N.equals("configuration") && parent_name.equals("project")){
                dom3 = current.getFirstChild();
                dom4 = dom3.getNextSibling();
                s4 = dom4.getNodeName();
                // When the names run out, the remaining configurations keep their current names
                // and the pass ends.
                if(it1.hasNext()){
                    String val = it1.next();
                    boolean confexists = false;
                    if(update==true)
                        confexists = confExists(val,s); 
                    // In update mode a name that already exists on disk is not written, but the
                    // iterator has still advanced, so the configuration at that position keeps its
                    // current name.
                    if(dom4!=null && s4.equals("name")&& confexists==false){                        
                        dom4.setTextContent(val);
                    }
                }
                else
                    break;
            }
            current = iterator.nextNode();
        }
        
        out = new FileOutputStream( s );
        DOMBuilder builder = new DOMBuilder();
        Document jdomDoc = builder.build(doc1);
        outputter.output(jdomDoc,out);
        }catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }catch (IOException ex) {
           Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            try {
                if(out!=null)
                    out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("IARGenerator::setConfigs: Out\r\n");
    }
    
    /**
     * Returns true if any configuration element in the file at s has a <name> second child whose
     * text equals m. Configuration entries inside <excluded> hold only text, so dom4 is null for
     * them and they never match. The file is parsed afresh on each call.
     */
    private boolean confExists(String m, String s) throws IOException{
        Convertor.generateDebugInfoFile("IARGenerator::confExists: In\r\n");
        boolean exists = false;
        DOMParser parser = new DOMParser();
        InputStream  inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream,"UTF-8");
        InputSource  is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            // Keep external entities and DTDs from being loaded
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl)parser.getDocument();
        Node root = document.getLastChild();
        Node current;
        String s1,s4;
        Node dom3,dom4;
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl)document.createNodeIterator(root, 
                NodeFilter.SHOW_ELEMENT, allelements, true);
        current = iterator.nextNode();
        while(current!=null){
            s1 = current.getNodeName();
            if(s1.equals("configuration")){
                dom3 = current.getFirstChild();
                dom4 = null;
                if(dom3!=null && dom3.getNextSibling()!=null)
                    dom4 = dom3.getNextSibling();
                if(dom4!=null){
                    s4 = dom4.getNodeName();
                    if(s4.equals("name")){
                        String conf = dom4.getTextContent();
                        if(conf.equals(m)){
                            exists = true;
                            Convertor.generateDebugInfoFile("IARGenerator::confExists: In\r\n");
                            return exists;
                        }
                    }
                }
            }
            current = iterator.nextNode();
        }
        Convertor.generateDebugInfoFile("IARGenerator::confExists: In\r\n");
        return exists;
        
    }
    
    /*This method sets the project path in the IAR workspace file.
     *
     */
    @Override
    public void setWorkSpaceFile(String s, String s2) throws IOException{
        // Points the workspace file s2 at project s, in generate mode only. Inside the first
        // <project> entry, a <path> that already holds text causes a copy of the whole entry to be
        // kept before it while the original's paths change to $WS_DIR$\ plus s; an empty path is
        // filled in directly. Example: a workspace listing $WS_DIR$\A.ewp, called with B.ewp, ends
        // up listing A then B.
        Convertor.generateDebugInfoFile("IARGenerator::setWorkSpaceFile: In\r\n");
        if(update==false){
        String s1,s3,s4,s5;
        OutputStream out = null;
        InputStream  inputStream = new FileInputStream(s2);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource  is = new InputSource(reader);
            is.setEncoding("UTF-8");
        try{        
        DOMParser parser = new DOMParser();
        try {
            // Keep external entities and DTDs from being loaded
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl doc1 = (DocumentImpl)parser.getDocument();
        Node elt1 = doc1.getDocumentElement(),clone;
        Node current,dom3;
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator1 = (NodeIteratorImpl)doc1.createNodeIterator(elt1, 
                NodeFilter.SHOW_ELEMENT, allelements, true);
        current = iterator1.nextNode();
        while(current!=null){
            s1 = current.getNodeName();
            if(s1.equals("project")){
                dom3 = current.getFirstChild();
                while(dom3!=null){
                    s3 = dom3.getNodeName();
                    if(s3.equals("path")){
                        String content = dom3.getTextContent();
                        if(!content.equals("")){
                            // The clone keeps the old path and is inserted before the edited
                            // original, so the earlier project stays listed first.
                            clone = current.cloneNode(true);
                            Node dom4 = current.getFirstChild();
                            while(dom4!=null){
                                s4 = dom4.getNodeName();
                                s5 = "$WS_DIR$\\"+ s;
                                if(s4.equals("path"))
                                    dom4.setTextContent(s5);
                                dom4 = dom4.getNextSibling();
                            }
                            Node parent = current.getParentNode();
                            parent.insertBefore(clone, current);
                            // Once an existing path has been handled, the path loop stops.
                            break;
                        }
                        String s6 = "$WS_DIR$\\" + s;
                        dom3.setTextContent(s6);
                    }
                    dom3 = dom3.getNextSibling();
                    
                }
                // Only the first <project> entry of the workspace is ever examined.
                break;
            }
            current = iterator1.nextNode();
        }
        
        XMLOutputter outputter = new XMLOutputter();
        out = new FileOutputStream( s2 );
        DOMBuilder builder = new DOMBuilder();
        Document jdomDoc = builder.build(doc1);   
        outputter.output(jdomDoc,out);
        }catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }catch (IOException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            try {
                if(out!=null)
                    out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        }
        Convertor.generateDebugInfoFile("IARGenerator::setWorkSpaceFile: Out\r\n");
    }
	
	@Override
	public boolean setStartupFile(String projFile) throws IOException {
		Convertor.generateDebugInfoFile("IARGenerator::setStartupFile: In\r\n");
		boolean b = false;
		OutputStream out = null;
		DOMParser parser;
		InputStream inputStream;
		InputSource is;
		Node elt;	
		Node clone = null;
		
		try{				
			// newParser wraps feature errors in IOException, which the catch below logs; the file
			// is then left unwritten and false is returned.
			parser = newParser();
			inputStream = new FileInputStream(projFile);
			Reader reader = new InputStreamReader(inputStream,"UTF-8");
			is = new InputSource(reader);
			is.setEncoding("UTF-8");
		    try {
				parser.parse(is);
			} catch (SAXException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		    DocumentImpl doc = (DocumentImpl) parser.getDocument();
			elt = doc.getDocumentElement();
			AllNodes allelements = new AllNodes();
			NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);	
		    for(Node current = iterator1.nextNode(); current != null; current = iterator1.nextNode()){			
		    	String name = current.getNodeName();
		    	// The first group in document order is deep-copied; its name is replaced and every
		    	// nested <group> removed, keeping its own files and settings. getElementsByTagName
		    	// lists descendants in document order, so item(0) is always a direct child of
		    	// clone and removeChild succeeds; the list is fetched again after each removal.
		    	if(name.equals("group")){
		    		clone =  current.cloneNode(true);		    	
		    		Node grpName = ((Element)clone).getElementsByTagName("name").item(0);
		    		grpName.setTextContent("EWARM");		    
		    		NodeList grpNodes = ((Element)clone).getElementsByTagName("group");	    		    	
		    		while(grpNodes.getLength() > 0){
		    			clone.removeChild(grpNodes.item(0));
		    			grpNodes = ((Element)clone).getElementsByTagName("group");		    			
		    		}
		    		break;
		    	}
		    }		    
		    iterator1 = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);	
		    Vector<String> addedStartup = new Vector<String>();
		    boolean cloneFileNode = false;
		    for(Node current = iterator1.nextNode(); current != null; current = iterator1.nextNode()){
		    	String nodeName = current.getNodeName();
		    	// Startup files are collected per project-level configuration; settings maps
		    	// projectName to a configuration map whose vectors hold the startup path as their
		    	// first element.
		    	if(nodeName.equals("configuration") && current.getParentNode().getNodeName().equals("project")) {
		    		// The configuration's name is its first <name> descendant, which precedes the
		    		// names of its settings in document order.
		    		String conf = ((Element)current).getElementsByTagName("name").item(0).getTextContent();
		    		if(settings.getStartupFiles().containsKey(projectName)){
		    			if(settings.getStartupFiles().get(projectName).containsKey(conf)){
				    		String startup = settings.getStartupFiles().get(projectName).get(conf).elementAt(0);
				    		if(!addedStartup.contains(startup)){
				    			addedStartup.add(startup);
				    			Node startupFileNode = ((Element)clone).getElementsByTagName("file").item(0);
				    			if(startupFileNode == null){
				    				startupFileNode = doc.createElement("file");					    			
				    				Node name = doc.createElement("name");
				    				startupFileNode.appendChild(name);
				    			}else{
				    				if(cloneFileNode){
				    					startupFileNode = startupFileNode.cloneNode(true);
				    				}
				    				Node excludedNode = ((Element)startupFileNode).getElementsByTagName("excluded").item(0);
				    				if(excludedNode != null){
				    					startupFileNode.removeChild(excludedNode);
				    				}
				    			}
				    			
				    			// With several configurations, an <excluded> lists each other
				    			// configuration whose startup file differs: Debug with a.s and
				    			// Release with b.s give a.s excluded in Release and b.s excluded
				    			// in Debug. The block is attached only if it names at least one
				    			// configuration.
				    			if(settings.getStartupFiles().get(projectName).keySet().size() > 1){
				    				Node excludedNode = doc.createElement("excluded");
				    				for(String config : settings.getStartupFiles().get(projectName).keySet()){
				    					if(!config.equals(conf) && !settings.getStartupFiles().get(projectName).get(config).elementAt(0).equals(startup)){
				    						Node configuration = doc.createElement("configuration");
				    						configuration.setTextContent(config);
				    						excludedNode.appendChild(configuration);
				    					}
				    				}
				    				if(excludedNode.hasChildNodes()){
				    					startupFileNode.appendChild(excludedNode);
				    				}
				    			}
				    			// appendChild makes the file the group's last child; for the
				    			// reused first file this moves it rather than duplicating it.
				    			clone.appendChild(startupFileNode);
				    			cloneFileNode = true;
				    			// Path form stored in <name>: a file in the project's own
				    			// directory becomes its bare name, a relative path without .. is
				    			// reduced to its file name, and any non-absolute result gets the
				    			// $PROJ_DIR$ prefix. With '/' as separator, project /w/p/x.ewp and
				    			// /w/p/startup.s give $PROJ_DIR$/startup.s, while ../Core/s.s
				    			// gives $PROJ_DIR$/../Core/s.s.
				    			if(Functions.getParent(projFile).equals(Functions.getParent(startup))){
				    				startup = Functions.getFileName(startup);
				    			}
			    				if(!Functions.isAbsolute(startup)){
			    					if(!startup.contains("..")){
			    						startup = Functions.getFileName(startup);
			    					}
			    					startup = "$PROJ_DIR$" + Functions.getSeparator() + startup;
			    				}
				    			((Element)startupFileNode).getElementsByTagName("name").item(0).setTextContent(startup);
				    			// Groups are searched among all descendants of <project>, nested
				    			// ones included; the new group goes before the first named User or
				    			// Application/User. The same clone is inserted for every startup
				    			// file, so a later pass moves it rather than adding a second
				    			// group.
				    			NodeList groupNodesByConfig = ((Element)current.getParentNode()).getElementsByTagName("group");
				    			Node groupNode = null;
				    			for(int i=0;i<groupNodesByConfig.getLength();i++){
				    				groupNode = groupNodesByConfig.item(i);
				    				String grpName = ((Element)groupNode).getElementsByTagName("name").item(0).getTextContent();
				    				if(grpName.equals("User") || grpName.equals("Application/User")){
				    					groupNode.getParentNode().insertBefore(clone, groupNode);
				    					b = true;
				    					break;
				    				}
				    			}				    			
				    			// Without a User group b stays false; the wrapper group built here
				    			// is attached only when the search loop visited at least one
				    			// group.
				    			if(!b){
				    				Node newGroup = doc.createElement("group");
					    			Node newName = doc.createElement("name");
					    			newName.setTextContent("User");
					    			newGroup.appendChild(newName);
					    			newGroup.appendChild(clone);			    			
					    			if(groupNode != null){
					    				current.appendChild(newGroup);		    				
					    			}
				    			}
				    		}
			    		}
		    		}
		    	}
		    }		    
		    XMLOutputter outputter = new XMLOutputter();
		    out = new FileOutputStream(projFile);
		    DOMBuilder builder = new DOMBuilder();
		    org.jdom.Document jdomDoc = builder.build(doc);		  
		    outputter.output(jdomDoc, out);
		}
		catch (FileNotFoundException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException ex) {
					Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		Convertor.generateDebugInfoFile("IARGenerator::setStartupFile: Out\r\n");
		// True means the startup group was placed before an existing User group during this call.
		return b;
	}

	@Override
	public void setCPU(Map<String, String> deviceByConfig,
			Map<String, String> cpuCoreByConfig, String projFile) throws IOException {
				
		// Sets the CPU-core options GFPUCoreSlave and GBECoreSlave in each named configuration's
		// General block. The value comes from device to family to CPU family through the device
		// database, overridden by a CM7 or CM4 core choice, then mapped with Functions.getIARCPU.
		// Only in generate mode; in update mode the file is not read.
		Convertor.generateDebugInfoFile("IARGenerator::setCPU: In\r\n");
		if(isUpdate()){
			Convertor.generateDebugInfoFile("IARGenerator::setCPU: Out\r\n");
			return;
		}
		OutputStream out = null;
		DOMParser parser;
		Node elt1;
		InputStream inputStream;
		InputSource is;	
		// iarCpu lives outside the loop, so a device with an unknown family keeps the value of the
		// previous configuration, or null for the first.
		String iarCpu = null;
		inputStream = new FileInputStream(projFile);
		Reader reader = new InputStreamReader(inputStream,"UTF-8");
		is = new InputSource(reader);
		is.setEncoding("UTF-8");
		
		try{
			parser = newParser();
			try {
				parser.parse(is);
			} catch (SAXException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
			elt1 = doc1.getDocumentElement();
			
			for(Map.Entry<String, String> entry: deviceByConfig.entrySet()){
				
				// A null family skips the CPU computation, but the walk below still runs and
				// writes the current iarCpu.
				String family = Families.getIARFamily(entry.getValue(), devicedb);
				if(family != null){
					String cpuFamily = Families.getCPUFamiy(family, devicedb);
					if(cpuCoreByConfig != null && cpuCoreByConfig.containsKey(entry.getKey())){
						String cpuCore = cpuCoreByConfig.get(entry.getKey());
						if(cpuCore.equals("CM7")){
							cpuFamily = "Cortex-M7";
						}else if(cpuCore.equals("CM4")){
							cpuFamily = "Cortex-M4";
						}
					}
					iarCpu = Functions.getIARCPU(cpuFamily);
				}
				
				AllNodes allelements = new AllNodes();
				NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
				for(Node current = iterator.nextNode(); current != null; current = iterator.nextNode()){				
					Node parent = current.getParentNode();
					String parent_name = parent.getNodeName();			
		     		String config = current.getNodeName();
		     		if(config.equals("configuration") && parent_name.equals("project")){
		     			Node nameNode = current.getFirstChild();
		     			String conf = nameNode.getNextSibling().getTextContent();
		     			if(conf.equals(entry.getKey())){
		     				Node node = current.getFirstChild();
		     				node = node.getNextSibling();
		     				while(node.getNextSibling() != null){
				     			String nodeName = node.getNodeName();
				     			if(nodeName.equals("settings")){
				     				Node node1 = node.getFirstChild();
				     				String groupName = node1.getNextSibling().getTextContent();
				     				if(groupName.equals("General")){
				     					while(node1.getNextSibling() != null){
				     						String ex = node1.getNextSibling().getNodeName();
				     						if(ex.equals("data")){
				     							Node node2 = node1.getNextSibling().getFirstChild(); 
					     						while(node2.getNextSibling() != null){
					     							String device = node2.getNextSibling().getNodeName();
					     							if(device.equals("option")){
					     								Node node3 = node2.getNextSibling().getFirstChild();	 
					     								String optionName = node3.getNextSibling().getTextContent();
					     								switch(optionName){
					     								case "GFPUCoreSlave":
					     									Node core = node3;
					     									String value = null;
					     									// Starting at the option's leading whitespace, the
					     									// first <state> sibling receives the CPU value;
					     									// later states are left alone.
					     									while(core.getNextSibling() != null){
					     										value = core.getNextSibling().getNodeName();
					     										if(value.equals("state")){
					     											Node cpu = core.getNextSibling();					     											 
					     											cpu.setTextContent(iarCpu);
					     											break;
					     										}
					     										core = core.getNextSibling();
					     									}
					     									break;
					     								case "GBECoreSlave":
					     									core = node3;
					     									value = null;
					     									while(core.getNextSibling() != null){
					     										value = core.getNextSibling().getNodeName();
					     										if(value.equals("state")){
					     											Node cpu = core.getNextSibling();					     											 
					     											cpu.setTextContent(iarCpu);
					     											break;
					     										}
					     										core = core.getNextSibling();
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
		     			}
		     		}
		     	}   	
			}
			
			XMLOutputter outputter = new XMLOutputter();
		    out = new FileOutputStream(projFile);
		    DOMBuilder builder = new DOMBuilder();
		    org.jdom.Document jdomDoc = builder.build(doc1);		  
		    outputter.output(jdomDoc, out);
		
		}
		catch (FileNotFoundException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (XPathExpressionException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException ex) {
					Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		Convertor.generateDebugInfoFile("IARGenerator::setCPU: Out\r\n");
	}

	@Override
	public void cleanGroupTargets(String file) {
	}

	@Override
	public void setProjectName(String projName, String file) {
		// Stores the name under which per-project maps in settings are looked up; setStartupFile,
		// setLinkerPath, setMemoryRegions and setDebugOptions read their data through it.
		projectName = projName;
	}

	@Override
	public void setOutputName(Map<String, String> confOutNameMap, String projFile) throws IOException {
		// Sets the ILINK option IlinkOutputFile of each configuration in confOutNameMap to the
		// mapped name plus .out, so Debug mapped to app gives app.out. The walk is the same as the
		// ILINK case of setDeviceType.
		Convertor.generateDebugInfoFile("IARGenerator::setOutputName: In\r\n");
		OutputStream out = null;
		DOMParser parser;
		Node elt;
		InputStream inputStream;
		InputSource is;		
		inputStream = new FileInputStream(projFile);
		Reader reader = new InputStreamReader(inputStream,"UTF-8");
		is = new InputSource(reader);
		is.setEncoding("UTF-8");
		
		try{
			// newParser throws IOException if a parser feature cannot be set; the catch below logs
			// it and the file is not rewritten.
			parser = newParser();
			try {
				parser.parse(is);
			} catch (SAXException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
			elt = doc1.getDocumentElement();
			AllNodes allelements = new AllNodes();
			Set<String> configs = confOutNameMap.keySet();
			for(String config: configs){
				NodeIteratorImpl iter = (NodeIteratorImpl) doc1.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
				for(Node current = iter.nextNode(); current != null; current = iter.nextNode()){
					Node parent = current.getParentNode();
					String parentName = parent.getNodeName();		
		     		String configNode = current.getNodeName();
		     		if(configNode.equals("configuration") && parentName.equals("project")){
		     			Node nameNode = current.getFirstChild();
		     			String conf = nameNode.getNextSibling().getTextContent();
		     			if(conf.equals(config)){
		     				Node node = current.getFirstChild();
		     				node = node.getNextSibling();
		     				while(node.getNextSibling() != null){
				     			String nodeName = node.getNodeName();
				     			if(nodeName.equals("settings")){
				     				Node node1 = node.getFirstChild();
				     				String toolName = node1.getNextSibling().getTextContent();
				     				// Only the ILINK block matters; every other settings name
				     				// falls out of the switch.
				     				switch(toolName){
				     				case "ILINK":
				     					while(node1.getNextSibling() != null){
				     						String ex = node1.getNextSibling().getNodeName();
				     						if(ex.equals("data")){
				     							Node node2 = node1.getNextSibling().getFirstChild(); 
					     						while(node2.getNextSibling() != null){
					     							String device = node2.getNextSibling().getNodeName();
					     							if(device.equals("option")){
					     								Node node3 = node2.getNextSibling().getFirstChild();	 
					     								String optionName = node3.getNextSibling().getTextContent();
					     								if(optionName.equals("IlinkOutputFile")){
					     									node3 = node3.getNextSibling();
					     									node3 = node3.getNextSibling();
					     									Node node4 = node3.getNextSibling();					     									 
					     									String output = confOutNameMap.get(config) + ".out";
					     									node4.setTextContent(output);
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
		     			}
		     		}
				}
			}
			XMLOutputter outputter = new XMLOutputter();
		    out = new FileOutputStream(projFile);
		    DOMBuilder builder = new DOMBuilder();
		    org.jdom.Document jdomDoc = builder.build(doc1);		  
		    outputter.output(jdomDoc, out);
		}
		catch (FileNotFoundException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException ex) {
					Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		Convertor.generateDebugInfoFile("IARGenerator::setOutputName: Out\r\n");
	}

	/**
	 * Shared parser factory for setStartupFile, setCPU and setOutputName: the three features keep
	 * external general and parameter entities and external DTDs from being loaded, and a rejected
	 * feature surfaces as IOException rather than SAXException.
	 */
	private static DOMParser newParser() throws IOException {
		DOMParser parser = new DOMParser();
		try {
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException ex) {
			throw new IOException(ex);
		}
		return parser;
	}

    @Override
    public boolean setRTOSFiles(Map<String, String> deviceByConfig, String filePath){
        // Reports success without reading or changing the project file.
        return true;
    }
 
    @Override
    public void removeCincludes(Map<String, Vector<String>> cIncToRemove, String filePath) throws IOException {
        // Removes include paths from ICCARM CCIncludePath2 per configuration by blanking the text
        // of matching <state> entries instead of deleting them; setCIncludes drops such empty
        // placeholders the next time it merges. Matching goes through removeFile, relative to the
        // project directory.
        Convertor.generateDebugInfoFile("IARGenerator::removeCincludes: In\r\n");
        String projectDir = new File(filePath).getParent();
        OutputStream out = null;  
        InputStream inputStream = new FileInputStream(filePath);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
                DOMParser parser = new DOMParser();
                // keep external entities and DTDs out of the project file
                try
                {
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                }
                catch (SAXException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    parser.parse(is);
                }
                catch (SAXException | IOException e)
                {
                    e.printStackTrace();
                }

                DocumentImpl doc =(DocumentImpl)parser.getDocument();
                Node root = (Node)doc.getDocumentElement();

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements,true);

                Node current  = iterator.nextNode();
                String config = "";
                Node parent = null;
                String parent_name = "";
                while(current!=null) 
                {  
                    config = current.getNodeName();
                    parent = current.getParentNode();
                    parent_name = parent.getNodeName();

                    if(config.equals("configuration") && parent_name.equals("project"))
                    {
                            Node confNode = current.getFirstChild();
                            String conf = confNode.getNextSibling().getTextContent();
                            if(cIncToRemove.containsKey(conf))
                            {
                                Vector<String> cIncToRemove_conf = cIncToRemove.get(conf);
                                Vector<String> cinctoremove_transformed = new Vector<String>();
                                for(String c_inc_to_remove: cIncToRemove_conf)
                                {
                                    // Spaces and newlines are stripped from both the requested
                                    // paths and the stored ones before comparing, so ../My Inc and
                                    // ../MyInc compare equal.
                                    c_inc_to_remove = c_inc_to_remove.replaceAll(" ", "");
                                    c_inc_to_remove = c_inc_to_remove.replaceAll("\n", "");
                                    cinctoremove_transformed.add(c_inc_to_remove);
                                }
                                Node node = current.getFirstChild();
                                node = node.getNextSibling();
                                while(node.getNextSibling()!=null)
                                {              
                                    String nodeName = node.getNextSibling().getNodeName();
                                    if(nodeName.equals("settings"))
                                    {
                                        Node node1 = node.getNextSibling().getFirstChild();
                                        String settingName = node1.getNextSibling().getTextContent();
                                        if(settingName.equals("ICCARM"))
                                        {  
                                            while(node1.getNextSibling()!=null)
                                            {
                                                String dataName = node1.getNextSibling().getNodeName();
                                                if(dataName.equals("data"))
                                                {
                                                    Node node2 = node1.getNextSibling().getFirstChild();
                                                    while(node2.getNextSibling()!=null)
                                                    {
                                                        // node2 steps onto the element here and onto the
                                                        // whitespace after it at the end of the round, two
                                                        // siblings per round.
                                                        node2 = node2.getNextSibling();
                                                        String device = node2.getNodeName(); 
                                                        if(device.equals("option"))
                                                        {
                                                            // node3 moves from the leading whitespace to <name>,
                                                            // whose text is the option name; the scan below
                                                            // starts there and checks every later sibling.
                                                            Node node3 = node2.getFirstChild();
                                                            if (node3 != null) 
                                                            {
                                                                node3 = node3.getNextSibling();
                                                            }
                                                            String optionValue = node3.getTextContent();   
                                                            if(optionValue.equals("CCIncludePath2"))
                                                            {
                                                                while(node3!=null)
                                                                {
                                                                    String node_name = node3.getNodeName();
                                                                    if(node_name.equals("state"))
                                                                    {
                                                                        String inc = node3.getTextContent();
                                                                        inc = inc.replaceAll(" ", "");
                                                                        inc = inc.replaceAll("\n", "");
                                                                        if(inc.contains("$PROJ_DIR$")) 
                                                                        {
                                                                            // substring(11) drops the 10-character $PROJ_DIR$
                                                                            // and the separator after it, so $PROJ_DIR$\..\Inc
                                                                            // becomes ..\Inc, which removeFile converts to
                                                                            // platform separators; this holds when the macro
                                                                            // starts the entry.
                                                                            inc = inc.substring(11, inc.length());
                                                                        }
                                                                        if(removeFile(cinctoremove_transformed,inc, projectDir))
                                                                        {
                                                                            // Only the text node is emptied, so the <state>
                                                                            // element stays and the option's entry count does
                                                                            // not change.
                                                                            node3.getFirstChild().setNodeValue("");
                                                                        }
                                                                    }
                                                                    node3 = node3.getNextSibling();
                                                                }
                                                                // Only the first CCIncludePath2 option of the block
                                                                // is processed.
                                                                break;
                                                            }
                                                        }
                                                        // skip the whitespace node that follows each element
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

                            }                         
                    }
                current  = iterator.nextNode(); 
               }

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
        Convertor.generateDebugInfoFile("IARGenerator::removeCincludes: Out\r\n");
    }

    
    @Override
    public void setOutputDirectory(Map<String,Map<String,String>> confOutDirMap, String filePath) throws IOException
    {
        // Writes each configuration's output, object and list directories into the General options
        // ExePath, ObjPath and ListPath. Each takes the map value under key Exe, Obj or List, or
        // else the configuration name, separator and Exe, Obj or List; Debug without an Obj key
        // gets Debug/Obj with '/' as separator. confOutDirMap.get(config) must be non-null for
        // every key.
        Convertor.generateDebugInfoFile("IARGenerator::setOutputDirectory: In\r\n");   
        OutputStream out = null;  
        try {
                DOMParser parser = new DOMParser();
                InputStream inputStream = new FileInputStream(filePath);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                // keep external entities and DTDs out of the project file
                try
                {
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                }
                catch (SAXException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    parser.parse(is);
                }
                catch (SAXException | IOException e)
                {
                    e.printStackTrace();
                }
                
                DocumentImpl doc =(DocumentImpl)parser.getDocument();
                Element root = doc.getDocumentElement();
           
            
                // One full element pass per configuration key.
                for(String config : confOutDirMap.keySet())
                {
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements,true);
                
                    Node current  = iterator.nextNode(); 
               
                    while(current!=null) 
                    {  
                        Node parent = current.getParentNode();
                        String parent_name = parent.getNodeName();
                        String configNode = current.getNodeName();
    
                        if(configNode.equals("configuration") && parent_name.equals("project"))
                        {
                            Node confNode = current.getFirstChild();
                            String conf = confNode.getNextSibling().getTextContent();
                            if(conf.equals(config))
                            {           
                                Node node = current.getFirstChild();
                                node = node.getNextSibling();
                                while(node.getNextSibling()!=null)
                                {
                                    String nodeName = node.getNextSibling().getNodeName();
                                    if(nodeName.equals("settings"))
                                    {
                                        Node node1 = node.getNextSibling().getFirstChild();
                                        // The second child must really be <name> before the
                                        // settings name is read from it.
                                        String secondName = node1.getNextSibling().getNodeName();
                                        if(secondName.equals("name"))
                                        {
                                            String setname = node1.getNextSibling().getTextContent();
                                            if(setname.equals("General"))
                                            {
                                                // nodedata starts at <name> and visits every later
                                                // sibling, so every <data> block of the General
                                                // settings is searched.
                                                Node nodedata = node1.getNextSibling();
                                                while(nodedata!=null)
                                                {
                                                    String data = nodedata.getNodeName();
                                                    if(data.equals("data"))
                                                    {
                                                        Node nodeopt = nodedata.getFirstChild();
                                                        while(nodeopt!=null)
                                                        {
                                                            String optname = nodeopt.getNodeName();
                                                            if(optname.equals("option"))
                                                            {
                                                                Node pathnode = nodeopt.getFirstChild();
                                                                while(pathnode!=null)
                                                                {
                                                                    // pathnode visits every child of the option, text
                                                                    // nodes included; only the <name> element's text can
                                                                    // equal one of the three option names, and then
                                                                    // every <state> sibling after it is overwritten.
                                                                    String optcontent = pathnode.getTextContent();
                                                                    if(optcontent.equals("ExePath") || optcontent.equals("ObjPath") || optcontent.equals("ListPath"))
                                                                    {
                                                                        Node pathstate = pathnode.getNextSibling();
                                                                        while(pathstate!=null)
                                                                        {
                                                                            String nodename = pathstate.getNodeName();
                                                                            if(nodename.equals("state"))
                                                                            {                                                                         
                                                                                String pth ="";
                                                                                switch(optcontent)
                                                                                {
                                                                                    case "ExePath":
                                                                                        if(confOutDirMap.get(config).containsKey("Exe"))
                                                                                        {
                                                                                            pth = confOutDirMap.get(config).get("Exe");
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            pth = conf+Functions.separator+"Exe";
                                                                                        }
                                                                                        break;
                                                                                    case "ObjPath":
                                                                                        if(confOutDirMap.get(config).containsKey("Obj"))
                                                                                        {
                                                                                            pth = confOutDirMap.get(config).get("Obj");
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            pth = conf+Functions.separator+"Obj";
                                                                                        }
                                                                                        break;
                                                                                    case "ListPath":
                                                                                        if(confOutDirMap.get(config).containsKey("List"))
                                                                                        {
                                                                                                pth = confOutDirMap.get(config).get("List");
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                                pth = conf+Functions.separator+"List";
                                                                                        }
                                                                                        break;
                                                                                }
                                                                                
                                                                                String val = pth;                                                                 
                                                                                pathstate.setTextContent(val);  
                                                                            }
                                                                            pathstate = pathstate.getNextSibling();
                                                                        }
                                                                                
                                                                    }
                                                                    pathnode = pathnode.getNextSibling();
                                                                }
                                                            }
                                                            nodeopt = nodeopt.getNextSibling();
                                                        } 
                                                    }
                                                    nodedata = nodedata.getNextSibling();
                                                }
                                                
                                            }
                                        }
                                    }
                                    node = node.getNextSibling();
                                }
           
                            }          
                        }
                        current  = iterator.nextNode(); 
                    } 
                }
               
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
        Convertor.generateDebugInfoFile("IARGenerator::setOutputDirectory: Out\r\n");
    }
    
    @Override
    public void updateHeapAndStack(String projectPath) throws IOException {
        // Rewrites the stack and heap size symbols in the linker configuration file passed as
        // projectPath. Only the first entry of getHeap() and of getStack() is used; any line
        // containing define, symbol and __ICFEDIT_size_cstack__ or __ICFEDIT_size_heap__ is
        // replaced whole, so stack 0x400 gives define symbol __ICFEDIT_size_cstack__ = 0x400;.
        // Nothing happens when getHeap() is null.
        Convertor.generateDebugInfoFile("IARGenerator::updateHeapAndStack: In\r\n");
        if(getHeap()!=null)
        {
            // entrySet().iterator().next() takes the first entry in map order; an empty map throws
            // NoSuchElementException.
            String heapSize = getHeap().entrySet().iterator().next().getValue();
            String stackSize = getStack().entrySet().iterator().next().getValue();
            String linkerFile1 = projectPath;
            // Output goes to a sibling file with a _temp suffix, which then replaces the original.
            String tempFile = linkerFile1+"_temp";
            BufferedReader reader = null;
            
            try{
                reader = new BufferedReader(new FileReader(new File(linkerFile1)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            BufferedWriter writer = null;
            try{
                writer = new BufferedWriter(new FileWriter(new File(tempFile)));
            } catch (IOException e) {
                e.printStackTrace();
            }
    
            String currentLine = null;

            try{
                while ((currentLine = reader.readLine()) != null) 
                {
                    if (stackSize != null) 
                    {
                        if (currentLine.contains("define") && currentLine.contains("symbol") && currentLine.contains("__ICFEDIT_size_cstack__"))
                            currentLine = "define symbol __ICFEDIT_size_cstack__ = "+ stackSize+";";
                    }
                    if (heapSize != null) 
                    {
                        if (currentLine.contains("define") && currentLine.contains("symbol") && currentLine.contains("__ICFEDIT_size_heap__"))
                            currentLine = "define symbol __ICFEDIT_size_heap__ = "+ heapSize+";";
                    }
                    // Every line is written back with CRLF endings, whatever the file used before.
                    writer.write(currentLine + "\r\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try{
                reader.close();
                writer.close();
            } catch (IOException e){
                e.printStackTrace();
            }

            File oldFile = new File(linkerFile1);
            // The original is deleted first so that the temp file can be renamed to its path.
            oldFile.delete();

            File newFile = new File(tempFile);
            newFile.renameTo(oldFile);
        }
        Convertor.generateDebugInfoFile("IARGenerator::updateHeapAndStack: Out\r\n");
    }

    @Override
    public void removeFiles(Vector<String> filesToRemove, String filePath) throws IOException {
        Convertor.generateDebugInfoFile("IARGenerator::removeFiles: In\r\n");
        String ext = Functions.getExtension(filePath);
        String project_Dir = new File(filePath).getParent();
        
        InputStream inputStream = new FileInputStream(filePath);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        if(!ext.equals(".ewd"))
        {
            OutputStream out = null;  
            try {
                
                    DOMParser parser = new DOMParser();
                    // keep external entities and DTDs out of the project file
                    try
                    {
                        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    }
                    catch (SAXException e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        parser.parse(is);
                    }
                    catch (SAXException | IOException e)
                    {
                        e.printStackTrace();
                    }

                    DocumentImpl doc =(DocumentImpl)parser.getDocument();
                    Node root = (Node)doc.getDocumentElement();
                   
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements,true);
                    
                    Node current  = iterator.nextNode();
                    
                    while(current!=null) 
                    {
                        // -1 marks an element that is not a group; for groups both counters start
                        // at 0.
                        int grpfiles = -1;
                        int delfiles = -1;
                        Node groupnode = null;
                        Vector<Node> filenodes = new Vector<Node>();
                        String nodeName = current.getNodeName();
                        if(nodeName.equals("group")) 
                        {
                            grpfiles = 0;
                            delfiles = 0;
                            groupnode = current;
                            Node file_node = current.getFirstChild();
                            while(file_node!=null)
                            {
                                String fileNodeName = file_node.getNodeName();
                                if(fileNodeName.equals("file"))
                                {
                                    Node nameNode = file_node.getFirstChild();
                                    while(nameNode!=null)
                                    {
                                        String nameNodeName = nameNode.getNodeName();
                                        if(nameNodeName.equals("name"))
                                        {
                                            String fileName = nameNode.getTextContent();
                                            // Spaces and newlines are stripped and $PROJ_DIR$ plus
                                            // one separator, 11 characters, cut from the front, so
                                            // $PROJ_DIR$\..\Src\a.c becomes ..\Src\a.c before its
                                            // separators are converted.
                                            fileName = fileName.replaceAll(" ","");
                                            fileName = fileName.replaceAll("\n","");
                                            if(fileName.contains("$PROJ_DIR$")) 
                                            {
                                                fileName = fileName.substring(11, fileName.length());
                                            }
                                            // Only non-empty names count toward the group's file
                                            // total.
                                            if(!fileName.equals("")) 
                                            {
                                                grpfiles++;
                                            }
                                            
                                            fileName = Functions.changeFileStructure(fileName, '\\', Functions.getSeparator().charAt(0));
                                            // removeFile matches exact strings, or resolves a
                                            // relative path against the project directory when the
                                            // other one is absolute.
                                            if(removeFile(filesToRemove,fileName, project_Dir))
                                            {
                                                delfiles++;
                                                filenodes.add(file_node);
                                            }
                                            // A file has one <name>; once it is handled, the rest
                                            // of the file's children are skipped.
                                            break;
                                        }
                                        //move on to the next node
                                        nameNode = nameNode.getNextSibling();
                                    
                                    }
                                }
                                file_node = file_node.getNextSibling();
                            }
                        }
                   
                        // Matching files are removed after the sibling walk, since a removed node
                        // has no next sibling and removing it during the walk would end the walk
                        // early.
                        if(!filenodes.isEmpty() && groupnode!=null)
                        {
                            for(int i = 0; i< filenodes.size();i++)
                            {
                                groupnode.removeChild(filenodes.elementAt(i));
                            }
                        }
                        // When all named files were removed, e.g. 3 of 3, deleteEmptyGroups
                        // removes the group unless a subgroup still holds a file, then checks
                        // parents that may have become empty.
                        if(grpfiles!=0 && grpfiles!=-1 && grpfiles==delfiles && groupnode!=null) //grpfiles == -1 means the current node is not a group
                        {
                            deleteEmptyGroups(groupnode);
                        }
                        current  = iterator.nextNode();
                    }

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
        }
        Convertor.generateDebugInfoFile("IARGenerator::removeFiles: Out\r\n");
    }
    
    /**
     * True if projectFile, converted to platform separators, appears verbatim in filesToRemove, or
     * if one side is absolute, the other relative, and resolving the relative one against projDir
     * gives the absolute one. With projDir /w/p, list entry /w/Src/a.c and project entry
     * ../Src/a.c both resolve to /w/Src/a.c. Two relative or two absolute spellings of one file
     * are not matched.
     */
    private boolean removeFile(Vector<String> filesToRemove,String projectFile, String projDir) throws IOException
    {  
       
       projectFile = Functions.changeFileStructure(projectFile, '\\', Functions.separator.charAt(0));

        
        if(filesToRemove.contains(projectFile)) // if file path exists in the vector of files-to-remove
        {
            return true;
        }
        else 
        {
            for(String fileToremove: filesToRemove)
            {
                String absolute_fileToRemove = "";
                String absolute_projectFile ="";
                if(new File(projectFile).isAbsolute())//if it is an absolute path
                {
                    if(!new File(fileToremove).isAbsolute()) //if it is not an absolute path
                    {
                        absolute_fileToRemove = findAbsolutePath(projDir,fileToremove);
                        if(absolute_fileToRemove.equals(projectFile))
                        {
                            return true;
                        }
                    }
                }
                else
                {
                    if(new File(fileToremove).isAbsolute())//if it is an absolute path
                    {
                        absolute_projectFile = findAbsolutePath(projDir,projectFile);
                        if(absolute_projectFile.equals(fileToremove))
                        {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
    
    /**
     * Resolves relativePath against base unless it is already absolute, then canonicalizes it,
     * removing . and .. and resolving symbolic links, which may throw IOException; the result goes
     * through Functions.changeFileStructure from backslash to the platform separator. Example:
     * base /w/p and ../Inc give /w/Inc.
     */
    private String findAbsolutePath(String base, String relativePath) throws IOException
    {
        String absolutePath = "";
        File b = new File(relativePath);
        if(!new File(relativePath).isAbsolute())
        {
            b = new File(base, relativePath);
        }
        absolutePath = b.getCanonicalPath();
        absolutePath = Functions.changeFileStructure(absolutePath, '\\', Functions.getSeparator().charAt(0));
        return absolutePath;
        
        
    }

    /**
     * remove C defines from the project
     *
     * @param cDefinesToRemove hierarchial structure map<configuration name,
     * vector<C define to remove>>
     * @param filePath ewp project path
     * @throws IOException
     *
     */
    @Override
    public void removeCDefines(Map<String, Vector<String>> cDefinesToRemove, String filePath) throws IOException {
        // Deletes the <state> entries of ICCARM CCDefines whose text, with spaces and newlines
        // stripped, equals a requested define of that configuration. A null or empty map leaves
        // the file unopened.
        Convertor.generateDebugInfoFile("IARGenerator::removeCDefines: In\r\n");

        if (cDefinesToRemove != null && !cDefinesToRemove.isEmpty()) {
            OutputStream out = null;

            // The stream is opened inside the non-empty check, so nothing is read when there is
            // nothing to remove.
            InputStream inputStream = new FileInputStream(filePath);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.parse(is);
                } catch (SAXException | IOException e) {//don't forget to handle these!
                    e.printStackTrace();
                }
                DocumentImpl doc1 = (DocumentImpl) parser.getDocument();

                Node elt1 = doc1.getDocumentElement();

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                        // show only element nodes
                        1,
                        // our NodeFilter implementation
                        allelements,
                        // expand entity references
                        true);

                // Iterate the nodes, starting at the root.
                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String config = current.getNodeName();
                    Node parent = current.getParentNode();
                    String parent_name = parent.getNodeName();
                    if (config.equals("configuration") && parent_name.equals("project")) {
                        Node confNode = current.getFirstChild();
                        String conf = confNode.getNextSibling().getTextContent();

                        if (cDefinesToRemove.containsKey(conf)) {
                            Vector<String> cDefineToRemove_conf = cDefinesToRemove.get(conf);
                            // The requested defines are normalized once per configuration, before
                            // the walk.
                            Vector<String> cdefinestoremove_transformed = new Vector<>();
                            for (String c_define_to_remove : cDefineToRemove_conf) {
                                c_define_to_remove = c_define_to_remove.replaceAll(" ", "");
                                c_define_to_remove = c_define_to_remove.replaceAll("\n", "");
                                c_define_to_remove = Functions.changeFileStructure(c_define_to_remove, '\\', Functions.separator.charAt(0));
                                cdefinestoremove_transformed.add(c_define_to_remove);
                            }

                            Node node = current.getFirstChild();
                            node = node.getNextSibling();
                            while (node.getNextSibling() != null) {
                                String childName = node.getNextSibling().getNodeName();

                                if (childName.equals("settings")) {
                                    Node node1 = node.getNextSibling().getFirstChild();
                                    String toolName = node1.getNextSibling().getTextContent();

                                    if (toolName.equals("ICCARM")) {
                                        while (node1.getNextSibling() != null) {
                                            String dataName = node1.getNextSibling().getNodeName();

                                            if (dataName.equals("data")) {
                                                Node node2 = node1.getNextSibling().getFirstChild();
                                                while (node2.getNextSibling() != null) {
                                                    // node2 moves onto the element here; the assignment
                                                    // at the bottom of the loop then skips the
                                                    // whitespace after it.
                                                    node2 = node2.getNextSibling();
                                                    String device = node2.getNodeName();

                                                    if (device.equals("option")) {
                                                        Node node3 = node2.getFirstChild();
                                                        if (node3 != null) {
                                                            node3 = node3.getNextSibling();
                                                        }
                                                        String optionName = node3.getTextContent();

                                                        // Matches are collected first and removed
                                                        // afterwards: removing node3 during the walk would
                                                        // leave it without a next sibling and end the walk
                                                        // early.
                                                        Vector<Node> nodestoremove = new Vector<>();
                                                        if (optionName.equals("CCDefines")) {
                                                            while (node3 != null) {
                                                                String node_name = node3.getNodeName();
                                                                if (node_name.equals("state")) {
                                                                    String cdefine = node3.getTextContent();
                                                                    cdefine = cdefine.replaceAll(" ", "");
                                                                    cdefine = cdefine.replaceAll("\n", "");
                                                                    // Comparison happens after stripping, so A = 1 in
                                                                    // the file matches a requested A=1.
                                                                    if (cdefinestoremove_transformed.contains(cdefine)) {
                                                                        nodestoremove.add(node3);

                                                                    }
                                                                }
                                                                node3 = node3.getNextSibling();
                                                            }
                                                            if (!nodestoremove.isEmpty()) {
                                                                for (int i = 0; i < nodestoremove.size(); i++) {
                                                                    // The whitespace text nodes around each removed
                                                                    // <state> stay in place.
                                                                    node2.removeChild(nodestoremove.elementAt(i));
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
                        }
                    }
                }

                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(filePath);
                DOMBuilder builder = new DOMBuilder();
                org.jdom.Document jdomDoc = builder.build(doc1);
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

        Convertor.generateDebugInfoFile("IARGenerator::removeCDefines: Out\r\n");
    }

    /**
     * remove ASM defines from the project
     *
     * @param aDefinesToRemove hierarchial structure map<configuration name,
     * vector<ASM define to remove>>
     * @param filePath ewp project path
     * @throws IOException
     */
    @Override
    public void removeADefines(Map<String, Vector<String>> aDefinesToRemove, String filePath) throws IOException {
        // Counterpart of removeCDefines for the option ADefines: states whose stripped text equals
        // a requested define are collected and then removed. The requested values are only
        // stripped of spaces and newlines, and a null or empty map leaves the file unopened.
        Convertor.generateDebugInfoFile("IARGenerator::removeADefines: In\r\n");

        if (aDefinesToRemove != null && !aDefinesToRemove.isEmpty()) {
            OutputStream out = null;

            InputStream inputStream = new FileInputStream(filePath);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.parse(is);
                } catch (SAXException | IOException e) {//don't forget to handle these!
                    e.printStackTrace();
                }
                DocumentImpl doc1 = (DocumentImpl) parser.getDocument();

                Node elt1 = doc1.getDocumentElement();

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                        // show only element nodes
                        1,
                        // our NodeFilter implementation
                        allelements,
                        // expand entity references
                        true);

                // Iterate the nodes, starting at the root.
                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String config = current.getNodeName();
                    Node parent = current.getParentNode();
                    String parent_name = parent.getNodeName();
                    if (config.equals("configuration") && parent_name.equals("project")) {
                        Node confNode = current.getFirstChild();
                        String conf = confNode.getNextSibling().getTextContent();

                        if (aDefinesToRemove.containsKey(conf)) {
                            Vector<String> aDefineToRemove_conf = aDefinesToRemove.get(conf);
                            Vector<String> adefinestoremove_transformed = new Vector<>();
                            for (String a_define_to_remove : aDefineToRemove_conf) {
                                a_define_to_remove = a_define_to_remove.replaceAll(" ", "");
                                a_define_to_remove = a_define_to_remove.replaceAll("\n", "");
                                adefinestoremove_transformed.add(a_define_to_remove);
                            }

                            Node node = current.getFirstChild();
                            node = node.getNextSibling();
                            while (node.getNextSibling() != null) {
                                String childName = node.getNextSibling().getNodeName();

                                if (childName.equals("settings")) {
                                    Node node1 = node.getNextSibling().getFirstChild();
                                    String toolName = node1.getNextSibling().getTextContent();

                                    if (toolName.equals("ICCARM")) {
                                        while (node1.getNextSibling() != null) {
                                            String dataName = node1.getNextSibling().getNodeName();

                                            if (dataName.equals("data")) {
                                                Node node2 = node1.getNextSibling().getFirstChild();
                                                while (node2.getNextSibling() != null) {
                                                    node2 = node2.getNextSibling();
                                                    String device = node2.getNodeName();

                                                    if (device.equals("option")) {
                                                        Node node3 = node2.getFirstChild();
                                                        if (node3 != null) {
                                                            node3 = node3.getNextSibling();
                                                        }
                                                        String optionName = node3.getTextContent();

                                                        Vector<Node> nodestoremove = new Vector<>();
                                                        if (optionName.equals("ADefines")) {
                                                            while (node3 != null) {
                                                                String node_name = node3.getNodeName();
                                                                if (node_name.equals("state")) {
                                                                    String adefine = node3.getTextContent();
                                                                    adefine = adefine.replaceAll(" ", "");
                                                                    adefine = adefine.replaceAll("\n", "");
                                                                    if (adefinestoremove_transformed.contains(adefine)) {
                                                                        nodestoremove.add(node3);

                                                                    }
                                                                }
                                                                node3 = node3.getNextSibling();
                                                            }
                                                            if (!nodestoremove.isEmpty()) {
                                                                for (int i = 0; i < nodestoremove.size(); i++) {
                                                                    node2.removeChild(nodestoremove.elementAt(i));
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
                        }
                    }
                }

                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(filePath);
                DOMBuilder builder = new DOMBuilder();

                org.jdom.Document jdomDoc = builder.build(doc1);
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

        Convertor.generateDebugInfoFile("IARGenerator::removeADefines: Out\r\n");

    }

    /**
     * initialize the template project path
     *
     * @param file ewp template path
     */
    @Override
    public void setTchainTemplate(URL file) {
        ewp_ = file;
    }

    /**
     * delete the group if it holds no named file, then its parent group if
     * that one became empty
     *
     * @param group the group node to check
     * @throws IOException
     */
    private void deleteEmptyGroups(Node group) throws IOException {
        Convertor.generateDebugInfoFile("IARGenerator::deleteEmptyGroups: In\r\n");

        // check if there is any file inside the group
        boolean fileexists = false;
        boolean groupexists = false;
        Node file_node = group.getFirstChild();
        while (file_node != null) {
            String file = file_node.getNodeName();
            if (file.equals("file")) {
                Node file_node1 = file_node.getFirstChild();
                while (file_node1 != null) {
                    String file1 = file_node1.getNodeName();
                    if (file1.equals("name")) {
                        String fname = file_node1.getTextContent();
                        if (!fname.equals("")) {
                            fileexists = true;
                            // This break only leaves the name loop; the scan of the group's
                            // children goes on.
                            break;
                        }
                    }
                    file_node1 = file_node1.getNextSibling();
                }

            }

            if (file.equals("group")) {
                Node grp_node1 = file_node.getFirstChild();
                while (grp_node1 != null) {
                    String grpp = grp_node1.getNodeName();
                    if (grpp.equals("name")) {
                        String fgrpname = grp_node1.getTextContent();
                        // A subgroup's files are searched among the siblings after its <name>.
                        Node filee_node = grp_node1.getNextSibling();
                        if (!fgrpname.equals("")) {
                            while (filee_node != null) {
                                String nodename = filee_node.getNodeName();
                                if (nodename.equals("file")) {
                                    Node name_node = filee_node.getFirstChild();
                                    while (name_node != null) {
                                        String name = name_node.getNodeName();
                                        if (name.equals("name")) {
                                            String fname = name_node.getTextContent();
                                            if (!fname.equals("")) {
                                                groupexists = true;
                                                break;
                                            }
                                        }
                                        name_node = name_node.getNextSibling();
                                    }
                                    if (groupexists) {
                                        break;
                                    }
                                }

                                filee_node = filee_node.getNextSibling();
                            }
                        }
                    }
                    if (groupexists) {
                        break;
                    }
                    grp_node1 = grp_node1.getNextSibling();
                }
            }
            if (groupexists) {
                break;
            }
            file_node = file_node.getNextSibling();
        }

        if (!fileexists && !groupexists) {
            Node parentnode = group.getParentNode();
            if (parentnode != null) {
                String parentgrp = parentnode.getNodeName();
                // Example: removing the last subgroup B of group A leaves A with only its <name>,
                // so the recursive call removes A next.
                parentnode.removeChild(group);
                if (parentgrp.equals("group")) {
                    deleteEmptyGroups(parentnode);
                }
            }
        }
        Convertor.generateDebugInfoFile("IARGenerator::deleteEmptyGroups: Out\r\n");
    }

    /**
     * set FPU according user's core
     *
     * @param deviceByConfig hierarchial structure map<configuration name, device>
     * @param cpuCoreByConfig hierarchial structure map<configuration name, core
     * as configuration>
     * @param filePath ewp project path
     * @param toolchainVersion the toolchain version
     * @throws IOException
     */
    @Override
    public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String filePath, double toolchainVersion) throws IOException {
        // Sets each configuration's floating-point option in the General block, in generate mode
        // only. The option is FPU, or FPU2 for toolchain versions exactly 7.0 or 8.0, and takes a
        // value pair from FPUMap whose first token goes to the option's <version> element and
        // second to its <state>. The pair is chosen from the device's FPU kind (none, SP or DP)
        // read from the device database.
        Convertor.generateDebugInfoFile("IARGenerator::setFPU: In\r\n");

        if (!this.isUpdate()) {
            OutputStream out = null;

            String cpucore = "ARM Cortex-M4";//M4 as default cpu
            String FPU = "FPU";
            Map<String, String> FPUMap = new HashMap<>();
            FPUMap.put("None", "0 0");
            FPUMap.put("SP", "3 5");
            // Versions are compared exactly, so 8.1 keeps the FPU option and the two-entry map.
            if (toolchainVersion == 7.0 || toolchainVersion == 8.0) {
                FPU = "FPU2";
                FPUMap.clear();
                FPUMap.put("None", "0 5");
                FPUMap.put("SP", "0 6");
                FPUMap.put("DP", "0 7");
            }
            // FPU_name, fpu_option and cpucore are shared across entries, so a device with an
            // unknown family reuses the previous configuration's values.
            String FPU_name = FPUMap.get("None");
            String fpu_option = "none";

            InputStream inputStream = new FileInputStream(filePath);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.parse(is);
                } catch (SAXException | IOException e) {//don't forget to handle these!
                    e.printStackTrace();
                }
                DocumentImpl doc1 = (DocumentImpl) parser.getDocument();

                Node elt1 = doc1.getDocumentElement();

                configLoop:
                for (Map.Entry<String, String> it : deviceByConfig.entrySet()) {

                    // The family resolves the CPU family and the FPU kind; a CM7, CM4 or CM0+ core
                    // choice for the configuration overrides the CPU family.
                    String family = Families.getIARFamily(it.getValue(), devicedb);
                    if (family != null) {
                        cpucore = Families.getCPUFamiy(family, devicedb);

                        if (cpuCoreByConfig != null) {
                            if (cpuCoreByConfig.containsKey(it.getKey())) {
                                String cpuCoreUser = cpuCoreByConfig.get(it.getKey());
                                switch (cpuCoreUser) {
                                    case "CM7":
                                        cpucore = "Cortex-M7";
                                        break;
                                    case "CM4":
                                        cpucore = "Cortex-M4";
                                        break;
                                    case "CM0+":
                                        cpucore = "Cortex-M0+";
                                        break;
                                }
                            }
                        }
                        fpu_option = Families.getFPU(family, devicedb);
                    }

                    // For the family set for CM7 on other versions, the SP pair is replaced, and
                    // the change stays in FPUMap for all later configurations.
                    if (cpucore.equals("Cortex-M7") && toolchainVersion != 7.0 && toolchainVersion != 8.0) {
                        FPUMap.put("SP", "4 9");
                    }

                    // An FPU kind of none skips the configuration, leaving its option as it was.
                    if (!fpu_option.equals("none")) {
                        switch (fpu_option) {
                            // DP has its own pair only in the three-entry map and otherwise falls
                            // back to the SP pair; e.g. version 8.0 with DP gives 0 7, so version
                            // 0 and state 7.
                            case "DP":
                                if (toolchainVersion == 7.0 || toolchainVersion == 8.0) {
                                    FPU_name = FPUMap.get("DP");
                                } else {
                                    FPU_name = FPUMap.get("SP");
                                }
                                break;
                            case "SP":
                                FPU_name = FPUMap.get("SP");
                                break;
                            default:
                            FPU_name = FPUMap.get("None");
                            break;
                        }

                        AllNodes allelements = new AllNodes();
                        NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                                // show only element nodes
                                1,
                                // our NodeFilter implementation
                                allelements,
                                // expand entity references
                                true);

                        // Iterate the nodes, starting at the root.
                        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                            Node parent = current.getParentNode();
                            String parent_name = parent.getNodeName();
                            String config = current.getNodeName();
                            if (config.equals("configuration") && parent_name.equals("project")) {
                                Node confNode = current.getFirstChild();
                                String conf = confNode.getNextSibling().getTextContent();
                                if (conf.equals(it.getKey())) {
                                    Node node = current.getFirstChild();
                                    node = node.getNextSibling();
                                    while (node.getNextSibling() != null) {
                                        String childName = node.getNodeName();

                                        if (childName.equals("settings")) {
                                            Node node1 = node.getFirstChild();
                                            String groupName = node1.getNextSibling().getTextContent();

                                            if (groupName.equals("General")) {
                                                while (node1.getNextSibling() != null) {
                                                    String dataName = node1.getNextSibling().getNodeName();

                                                    if (dataName.equals("data")) {
                                                        Node node2 = node1.getNextSibling().getFirstChild();
                                                        while (node2.getNextSibling() != null) {
                                                            String device = node2.getNextSibling().getNodeName();
                                                            if (device.equals("option")) {
                                                                Node node3 = node2.getNextSibling().getFirstChild();
                                                                String optionName = node3.getNextSibling().getTextContent();

                                                                if (optionName.equals(FPU)) {
                                                                    boolean state = false;
                                                                    boolean version = false;
                                                                    String FPU_version = FPU_name.split(" ")[0];
                                                                    String FPU_state = FPU_name.split(" ")[1];
                                                                    Node core = node3;
                                                                    // Walks the siblings after the option's leading
                                                                    // whitespace, writing <version> and <state> wherever
                                                                    // they appear, and stops once both have been
                                                                    // written.
                                                                    while (core.getNextSibling() != null) {
                                                                        String value = core.getNextSibling().getNodeName();
                                                                        if (value.equals("version")) {
                                                                            core.getNextSibling().setTextContent(FPU_version);
                                                                            version = true;
                                                                        } else if (value.equals("state")) {
                                                                            core.getNextSibling().setTextContent(FPU_state);
                                                                            state = true;
                                                                        }
                                                                        if (version & state) {
                                                                            break;
                                                                        }
                                                                        core = core.getNextSibling();
                                                                    }
                                                                    // this configuration is done, go on with the next one
                                                                    continue configLoop;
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
                                }
                            }
                        }
                    }
                }

                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(filePath);
                DOMBuilder builder = new DOMBuilder();

                org.jdom.Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (XPathExpressionException ex) {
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
        Convertor.generateDebugInfoFile("IARGenerator::setFPU: Out\r\n");

    }

    @Override
    public void setDebugOptions(Map<String, String> devices, Map<String, String> coreTypeNames,
            Map<String, String> debugOptions, String projectName, double toolVersion, String cpuClockEdit)
            throws IOException {
        // For a .ewd debugger file, sets each configuration's probe interface option
        // CCSTLinkInterfaceRadio from debugOptions, compared case-insensitively: JTAG writes 0,
        // SWD writes 1, anything else or no entry leaves it. In a multi-project workspace with the
        // trust-zone and secure settings both 1 for this project, it also points the debugger
        // options OCImagesPath1 and OCImagesUse1 at the other project's output image.
        Convertor.generateDebugInfoFile("IARGenerator::setDebugOptions: In\r\n");
        String extension = Functions.getExtension(projectName);
        if (extension.equals(".ewd") && devices != null && debugOptions != null) {
            FileInputStream fis = new FileInputStream(new File(projectName));
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            try{
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder dBuilder = docBuilderFactory.newDocumentBuilder();
                org.w3c.dom.Document doc = dBuilder.parse(fis);
                for (String config : devices.keySet()) {
                    // The XPath selects the <state> of the probe option; a configuration without
                    // it skips the probe step but still reaches the image step.
                    String path2debugOption = "/project/configuration[name='" + config + "']/settings[name='STLINK_ID']/data/option[name='CCSTLinkInterfaceRadio']/state";
                    Node debugOptionNode = ((NodeList) xPath.compile(path2debugOption).evaluate(doc, XPathConstants.NODESET)).item(0);
                    if (debugOptionNode != null) {
                        String debugprobe = "";
                        if (debugOptions.containsKey(config)) {
                            debugprobe = debugOptions.get(config).toUpperCase();
                        }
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
                    // settings.getSecure() must hold an entry for projectName whenever the first
                    // two conditions hold.
                    if(settings.getWorkspaceType().equals("Multi-project") &&
                            settings.getTrustZone().equals("1") && 
                            settings.getSecure().get(this.projectName).equals("1")){
                        String path2OCImagesPath = "/project/configuration[name='" + config + "']/settings[name='C-SPY']/data/option[name='OCImagesPath1']/state";
                        Node IARPath2OCImagesPathNode = ((NodeList) xPath.compile(path2OCImagesPath).evaluate(doc, XPathConstants.NODESET)).item(0);
                        String path2OCImagesUse = "/project/configuration[name='" + config + "']/settings[name='C-SPY']/data/option[name='OCImagesUse1']/state";
                        Node IARPath2OCImagesUseNode = ((NodeList) xPath.compile(path2OCImagesUse).evaluate(doc, XPathConstants.NODESET)).item(0);
                        if((IARPath2OCImagesPathNode != null) && (IARPath2OCImagesUseNode != null)){
                            // The other (non-secure) project of the workspace provides the image
                            String nsProjectName = "";
                            // The first project in settings other than this one provides the
                            // image; with projects [S, NS] and this project S, that is NS.
                            for(Object proj : this.settings.getProjects()){
                                if(proj.equals(this.projectName)){
                                    continue;
                                } else {
                                    nsProjectName = (String) proj;
                                    break;
                                }
                            }
                            // Image path: $PROJ_DIR$, separator, the Exe directory of the
                            // provider's first output-directory entry, separator, the provider's
                            // first output name plus .out; Exe Debug/Exe with name app gives
                            // $PROJ_DIR$/Debug/Exe/app.out with '/' as separator. First means
                            // first in each map's iteration order.
                            String ocImagePath = "$PROJ_DIR$"+ Functions.separator
                                + (String) ((Map) ((Map.Entry) ((Map) this.settings.getOutputDirectory().get(nsProjectName)).entrySet().iterator().next()).getValue()).get("Exe")
                                + Functions.separator
                                + (String) ((Map.Entry) ((Map) this.settings.getOutputName().get(nsProjectName)).entrySet().iterator().next()).getValue() + ".out";
                            IARPath2OCImagesPathNode.setTextContent(ocImagePath);
                            IARPath2OCImagesUseNode.setTextContent("1");
                        }
                    } 
                }
                // The Transformer rewrites the file even when no option was found.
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
    
    public void setDebugOptions_old(Map<String, String> devices, Map<String, String> coreTypeNames, 
            Map<String, String> debugOptions, String projectName, 
            double toolVersion, String cpuClockEdit) throws IOException {
        // Sibling-walking form of the probe setting alone: for each configuration in devices, the
        // STLINK_ID option CCSTLinkInterfaceRadio becomes 0 for JTAG and 1 for SWD, compared
        // case-insensitively. There is no workspace image step here.
        Convertor.generateDebugInfoFile("IARGenerator::setDebugOptions: In\r\n");
        String extension = Functions.getExtension(projectName);
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(projectName);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        // Files with another extension are opened but not parsed or changed.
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
                for (Map.Entry<String, String> it : devices.entrySet()) {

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
                                                                if (debugOptions.get(conf) != null) {
                                                                    debugprobe = debugOptions.get(conf).toUpperCase();
                                                                }

                                                                // step past the option's name to its state element
                                                                node3 = node3.getNextSibling();
                                                                node3 = node3.getNextSibling();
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
        }
        Convertor.generateDebugInfoFile("IARGenerator::setDebugOptions: Out\r\n");
    }
    
    @Override
    public void setCpuClock(Map<String, String> device, Map<String, String> cpuClockEdit,
            String projectName) throws IOException {
        // Writes each configuration's CPU clock text into the STLINK_ID option CCCpuClockEdit of a
        // .ewd file. The value is upper-cased and gets .0 appended when it has no decimal point,
        // so 72 becomes 72.0 while 72.5 is kept. A null or empty cpuClockEdit map leaves the file
        // unopened.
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
                    // Configurations come from the device map; only those with a non-empty clock
                    // entry are changed.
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
                                                                    String cpuclock = cpuClockEdit.get(conf) != null
                                                                            ? cpuClockEdit.get(conf).toUpperCase() : null;
                                                                    // step past the option's name to its state element
                                                                    node3 = node3.getNextSibling();
                                                                    node3 = node3.getNextSibling();
                                                                    Node node4 = node3.getNextSibling();
                                                                    // A missing or empty clock value leaves the option's
                                                                    // text unchanged.
                                                                    if ((cpuclock != null) && !cpuclock.equals("")) {
                                                                        if (!cpuclock.contains(".")) {
                                                                            cpuclock += ".0";
                                                                        }
                                                                        node4.setTextContent(cpuclock);
                                                                    }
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

    @Override
    public void setLinkerPath(String projFile) throws IOException {

        // Picks the linker configuration file per configuration from this project's
        // memory-access-interface setting: value 1 or 2 sets IlinkIcfOverride to 1 and
        // IlinkIcfFile to $PROJ_DIR$, separator and the file name of entry 1 or 2 in the
        // configuration's linker-file list. Interface 2 with files [a.icf, /x/b.icf] gives
        // $PROJ_DIR$/b.icf. Other values leave both options, and without a memory access interface
        // map nothing is read.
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
                // Configurations come from the linker-file map for projectName; the memory-access
                // map must hold an entry for each of them.
                for (String configName : settings.getLinkerFiles().get(projectName).keySet()) {
                    String memAccInterface = settings.getMemoryAccessInterface().get(projectName).get(configName);

                    // in update mode, configurations without a memory access interface are left unchanged
                    if (isUpdate() && !(isUpdate() & (!memAccInterface.equals("")))) {
                        continue;
                    }
                    NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iter.nextNode();
                    while (current != null) {
                        Node n;
                        Node parent = current.getParentNode();
                        String parentName = parent.getNodeName();
                        node = current.getNodeName();
                        if (node.equals("configuration") && parentName.equals("project")) {
                            n = (current.getFirstChild());
                            conf = n.getNextSibling().getTextContent();

                            if (conf.equals(configName)) {
                                n = (current.getFirstChild().getNextSibling());
                                while (n.getNextSibling() != null) {
                                    String nodeName = n.getNodeName();
                                    if (nodeName.equals("settings")) {
                                        Node n1 = (n.getFirstChild());
                                        String tool = n1.getNextSibling().getTextContent();
                                        if (tool.equals("ILINK")) {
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
                                                                    n3 = (n3.getNextSibling());
                                                                    n3 = (n3.getNextSibling());
                                                                    Node n4 = (n3.getNextSibling());
                                                                    // Only interface values 1 and 2 change the override
                                                                    // flag.
                                                                    if (memAccInterface.equals("1") || memAccInterface.equals("2")) {
                                                                        n4.setTextContent("1");
                                                                    }
                                                                    break;
                                                                case "IlinkIcfFile":
                                                                    n3 = (n3.getNextSibling());
                                                                    n3 = (n3.getNextSibling());
                                                                    n4 = (n3.getNextSibling());
                                                                    if (memAccInterface.equals("1") || memAccInterface.equals("2")) {
                                                                        Vector<String> icffiles = settings.getLinkerFiles().get(projectName).get(configName);
                                                                        int icfindex = Integer.parseInt(memAccInterface);
                                                                        // The list must hold at least icfindex entries;
                                                                        // otherwise IlinkIcfFile stays as it was while the
                                                                        // override is still set.
                                                                        if (icffiles.size() >= icfindex) {
                                                                            String linkfile = "$PROJ_DIR$" + Functions.getSeparator() + Functions.getFileName(icffiles.elementAt(icfindex - 1));
                                                                            n4.setTextContent(linkfile);
                                                                        }
                                                                    }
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
        // Sets the General option OGUseCmsis of each configuration in cmsismapvals: exactly No
        // writes 0, and any other value, including no, writes 1.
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
                                                            n3 = (n3.getNextSibling());
                                                            n3 = (n3.getNextSibling());
                                                            Node n4 = n3.getNextSibling();
                                                            String value = "1";
                                                            if (entry.getValue().equals("No"))
                                                                value = "0";
                                                            n4.setTextContent(value);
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
        // For a path whose extension contains .ewp, finds the first element Group whose GroupName
        // equals the string tested below and, within its Files, sets the FilePath of the first
        // File whose FileName contains startup_ to that FileName, so FilePath ../x/startup_a.s
        // becomes startup_a.s. The file is rewritten even if nothing matched; other extensions are
        // not read.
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
            // normalize merges adjacent text nodes, so each name element's text is a single node.
            document.getDocumentElement().normalize();		

            NodeList groupNodes = document.getElementsByTagName("Group");
            for (int i = 0; i < groupNodes.getLength(); i++) {
                Node groupNode = groupNodes.item(i);		
                Node groupNameNode = ((Element) groupNode).getElementsByTagName("GroupName").item(0);
                if (groupNameNode != null && groupNameNode.getTextContent().equals("Application/MDK-ARM")) {
                    Node filesNode = ((Element) groupNode).getElementsByTagName("Files").item(0);
                    if (filesNode != null) {
                        NodeList fileNodes = ((Element) filesNode).getElementsByTagName("File");
                        for (int j = 0; j < fileNodes.getLength(); j++) {
                            Node fileNode = fileNodes.item(j);
                            Node fileNameNode = ((Element) fileNode).getElementsByTagName("FileName").item(0);
                            if (fileNameNode.getTextContent().contains("startup_")) {
                                Node filePathNode = ((Element) fileNode).getElementsByTagName("FilePath").item(0);
                                filePathNode.setTextContent(fileNameNode.getTextContent());
                                break;
                            }
                        }
                    }
                    // The search ends at the first group with that name, whether or not a startup
                    // file was found in it.
                    break;
                }
            }

            XMLOutputter outputter = new XMLOutputter();
            OutputStream out = new FileOutputStream(projFile);
            DOMBuilder domBuilder = new DOMBuilder();
            Document jdomDoc = domBuilder.build(document);
            outputter.output(jdomDoc, out);
            out.close();
        }
        
        convertor.Convertor.generateDebugInfoFile("IARGenerator::updateStartupPath: Out\r\n");
    }

    //Update Linker file (*.icf) path
    public void updateLinkerPath(Map<String, String> linkerFilesMap, String projFile) throws IOException, ParserConfigurationException, SAXException {
        // For every project-level configuration, points the ILINK option IlinkIcfFile at
        // $PROJ_DIR$, separator and the file name from linkerFilesMap for that configuration, and
        // sets IlinkIcfOverride to 1; /w/cfg/app.icf gives $PROJ_DIR$/app.icf. Every configuration
        // name must be a key of the map.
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
                // getElementsByTagName returns configurations at any depth, so the parent test
                // keeps only project-level ones.
                if (parentConfigNode.getNodeName().equals("project")) {
                    Node configNameNode = ((Element) configNode).getElementsByTagName("name").item(0);
                    String configName = configNameNode.getTextContent();
                    linkerFileName = Functions.getFileName(linkerFilesMap.get(configName));
                    NodeList settingsNodes = ((Element) configNode).getElementsByTagName("settings");
                    for (int j = 0; j < settingsNodes.getLength(); j++) {
                        Node settingsNode = settingsNodes.item(j);
                        // The first <name> descendant of a settings block is its own name element,
                        // since it precedes all options in document order.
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
                                // Option scanning stops once both options have been written.
                                if(linkIcf & icfOverride)
                                    break;
                            }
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
        // Writes RAM and ROM start and end addresses into the linker configuration file of each
        // configuration that has both a linker file in the project and an entry in memRegions.
        // Each per-configuration map is read by position: its first key holds the RAM region and
        // its third the flash region, each a vector of start and size. This method opens and
        // closes the debug log itself.
        convertor.Convertor.openDebugLogFile();
        convertor.Convertor.generateDebugInfoFile("IARGenerator::setMemoryRegions: In\r\n");
        
        // IARParser reads projFile again; its linker map is looked up under projectName, so
        // setProjectName must have run first.
        IARParser parser = new IARParser(projFile, result);
        Map<String, String> linkerFromProject = parser.getLinkerFromProjectFile().get(projectName);

        if (linkerFromProject != null && !linkerFromProject.isEmpty()) {
            for (String configName : linkerFromProject.keySet()) {
                if (memRegions.containsKey(configName)) {
                    String tmpFile, projDir;
                    LinkedHashMap<String, Vector<String>> mem = memRegions.get(configName);
                    String icfPath = linkerFromProject.get(configName);

                    icfPath = Functions.changeFileStructure(icfPath, '\\', Functions.separator.charAt(0));
                    // The $PROJ_DIR$ macro is replaced by the project directory so the existence
                    // check below tests a real path.
                    if (icfPath.contains("$PROJ_DIR$")) {
						String linkerfullpath=Functions.getParent(projFile);
						linkerfullpath =Functions.changeFileStructure(linkerfullpath, '\\', Functions.separator.charAt(0));
                        icfPath = icfPath.replace("$PROJ_DIR$", linkerfullpath);
                    }

                    // For an existing file only its name is kept, and the edit goes to the file of
                    // that name in the project directory: $PROJ_DIR$/../cfg/a.icf leads to the
                    // project directory's a.icf.
                    if (!icfPath.equals("") & new File(icfPath).isFile()) {
                        projDir = Functions.getParent(projFile);
                        icfPath = Functions.getFileName(icfPath);
                        icfPath = projDir + Functions.getSeparator() + icfPath;

                        String ram1Start = null, ram1End = null, ram1Size = null;
                        Vector<String> ram1 = new Vector<>();
                        // mem must hold at least three keys; LinkedHashMap keeps insertion order,
                        // so indexes 0 and 2 are the first and third regions added.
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
                        // The flash region is the third key; its end is computed the same way as
                        // the RAM end.
                        rom1 = mem.get(mem.keySet().toArray()[2]);
                        if (!rom1.isEmpty()) {
                            rom1Start = rom1.elementAt(0);
                            rom1Size = rom1.elementAt(1);
                            
                        //get the flash end address
                            rom1End = Long.toHexString(Long.decode(rom1Start) + Long.decode(rom1Size) - 1L);
                            rom1End = "0x" + rom1End.toUpperCase();
                        } else if(result != null)
							result.AddWarning("No FALSH memory defined in reference project");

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
                            while ((line = reader.readLine()) != null) {
                                // Each line is tested against the four symbols in turn and at most
                                // one replacement applies; a symbol whose value is unknown keeps
                                // its line.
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

                        // The edited temp file replaces the original: delete first, then rename.
                        File oldFile = new File(icfPath);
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
	
    @Override
    public void setOutPutType(Map<String, String> outputtype, String projectfile) throws IOException 
    {
        // Sets the General option GOutputBinary of each configuration in outputtype: exactly
        // Executable writes 0, and any other value writes 1.
        Convertor.generateDebugInfoFile("IARGenerator::setOutPutType: In\r\n");
        
        OutputStream out = null;
        InputStream file_Obj = new FileInputStream(projectfile);
        
        Reader r = new InputStreamReader(file_Obj, "UTF-8");
        InputSource is = new InputSource(r);
        is.setEncoding("UTF-8");
        
        try 
        {
            DOMParser parser = new DOMParser();
            
            try 
            {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e)
            {
                e.printStackTrace();
            }
            
            DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
            
            org.w3c.dom.Node elt = doc1.getDocumentElement();
            org.w3c.dom.Node current;
            
            AllNodes allelements;

                        
            for (Map.Entry<String, String> it : outputtype.entrySet())
            {
                allelements = new AllNodes();
                NodeIteratorImpl iter = (NodeIteratorImpl) doc1.createNodeIterator(elt, 1,allelements, true);
                current = iter.nextNode();
                
                while (current != null) {
                    org.w3c.dom.Node parent = current.getParentNode();
                    String parentName = parent.getNodeName();
                        
                    String config = current.getNodeName();
                    if (config.equals("configuration") && parentName.equals("project")) 
                    {
                        Node nameNode = current.getFirstChild();
                        String conf = nameNode.getNextSibling().getTextContent();
                                
                        if (conf.equals(it.getKey())) 
                        {
                            String outtype = it.getValue();
                                
                            // The value is mapped once per configuration, before the walk.
                            if (outtype.equals("Executable")) {
                                outtype = "0";
                            } else {
                                    outtype = "1";
                            }
                                
                            Node node = current.getFirstChild().getNextSibling();
                                  
                            while (node.getNextSibling() != null) 
                            {
                                String nodeName = node.getNodeName();
                                if (nodeName.equals("settings")) 
                                {
                                    Node sectionNode = node.getFirstChild();
                                    String sectionName = sectionNode.getNextSibling().getTextContent();
                                    if (sectionName.equals("General")) 
                                    {
                                        while (sectionNode.getNextSibling() != null)
                                        {                
                                            String dataName = sectionNode.getNextSibling().getNodeName();
                                            if (dataName.equals("data")) 
                                            {
                                                Node node2 = sectionNode.getNextSibling().getFirstChild();
                                                while(node2.getNextSibling() != null) 
                                                {
                                                    String tagName = node2.getNextSibling().getNodeName();
                                                    if(tagName.equals("option")) 
                                                    {
                                                         Node node3 = node2.getNextSibling().getFirstChild();
                                                         String optionName = node3.getNextSibling().getTextContent();
                                                         if (optionName.equals("GOutputBinary")) 
                                                         {
                                                             // step past the option's name to the value node after it
                                                             Node node4;
                                                             node3 = node3.getNextSibling();
                                                             node3 = node3.getNextSibling();
                                                             node4 = node3.getNextSibling();
                                                             node4.setTextContent(outtype);
                                                             break;
                                                         }
                                                     }
                                                     node2 = node2.getNextSibling();
                                                }   
                                            }
                                            sectionNode = sectionNode.getNextSibling();
                                        }
                                        break;
                                    }
                                }
                                node = node.getNextSibling();
                            }
                        }
                    }
                    current = iter.nextNode();   
                }
            }
                
            org.jdom.output.XMLOutputter outputter = new org.jdom.output.XMLOutputter();
           
            out = new FileOutputStream(projectfile);
            org.jdom.input.DOMBuilder builder = new org.jdom.input.DOMBuilder();
            org.jdom.Document jdomDoc = builder.build(doc1);                    
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex)
        {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) 
        {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally 
        {
            try 
            {
                if (out != null)
                    out.close();
            } catch (IOException ex) 
            {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        Convertor.generateDebugInfoFile("IARGenerator::setOptimization: Out\r\n");        
    }

    @Override
    public void setLanguage(Map<String, String> language, String projectFile) throws IOException 
    {
        try 
        {
            // When the tool reports the language as supported under this toolchain's key and its
            // name is Cpp, sets the ICCARM option IccLang to 2 in every project-level
            // configuration. The map holds one LanguageName and LanguageVersion pair, not
            // per-configuration values; any other language leaves the file unread.
            Convertor.generateDebugInfoFile("IARGenerator::setLanguage: In\r\n");
            
            boolean languageSupported = Tool.isLanguageSupported("IAR", language.get("LanguageName"),
                                                                 language.get("LanguageVersion"));

            if (languageSupported && language.get("LanguageName").equals("Cpp")) 
            {
                OutputStream out = null;
                InputStream file_Obj = new FileInputStream(projectFile);
                
                Reader r = new InputStreamReader(file_Obj, "UTF-8");
                InputSource is = new InputSource(r);
                is.setEncoding("UTF-8");
                
                try 
                {
                    DOMParser parser = new DOMParser();
                    
                    try 
                    {
                        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        parser.parse(is);
                    } catch (SAXException | IOException e) 
                    {
                        e.printStackTrace();
                    }
                    
                    DocumentImpl doc1 = (DocumentImpl) parser.getDocument();

                    org.w3c.dom.Node elt = doc1.getDocumentElement();
                    org.w3c.dom.Node current;

                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iter = (NodeIteratorImpl) doc1.createNodeIterator(elt, 1,allelements, true);
                    current = iter.nextNode();
                            
                    while (current != null) 
                    {
                        org.w3c.dom.Node parent = current.getParentNode();
                        String parentName = parent.getNodeName();
                                
                        String config = current.getNodeName();
                        // Every project-level configuration is changed; there is no name check.
                        if (config.equals("configuration") && parentName.equals("project")) 
                        {
                            Node nameNode = current.getFirstChild();
                            Node node = current.getFirstChild().getNextSibling();
                                    
                            while (node.getNextSibling() != null) 
                            {
                                String nodeName = node.getNodeName();
                                
                                if (nodeName.equals("settings")) 
                                {
                                    Node sectionNode = node.getFirstChild();
                                    String sectionName = sectionNode.getNextSibling().getTextContent();
                                    
                                    if (sectionName.equals("ICCARM")) 
                                    {
                                        while (sectionNode.getNextSibling() != null) 
                                        {
                                            String dataName = sectionNode.getNextSibling().getNodeName();
                                            if (dataName.equals("data")) 
                                            {
                                                Node node2 = sectionNode.getNextSibling().getFirstChild();
                                                while (node2.getNextSibling()!= null) 
                                                {
                                                    String tagName = node2.getNextSibling().getNodeName();
                                                    if (tagName.equals("option")) 
                                                    {
                                                        Node node3;            
                                                        node3 = node2.getNextSibling().getFirstChild();
                                                        String optionName = node3.getNextSibling().getTextContent();
                                                        if (optionName.equals("IccLang")) 
                                                        {
                                                            Node node4;
                                                            node3 = node3.getNextSibling();
                                                            node3 = node3.getNextSibling();
                                                            node4 = node3.getNextSibling();
                                                            node4.setTextContent("2");
                                                            break;
                                                        }
                                                    }
                                                    node2 = node2.getNextSibling();
                                                }
                                            }
                                            sectionNode = sectionNode.getNextSibling();
                                        }
                                    }
                                }
                                node = node.getNextSibling();
                            }
                        }
                        current = iter.nextNode();
                    }
                            
                    org.jdom.output.XMLOutputter outputter = new org.jdom.output.XMLOutputter();

                    out = new FileOutputStream(projectFile);
                    org.jdom.input.DOMBuilder builder = new org.jdom.input.DOMBuilder();
                    org.jdom.Document jdomDoc = builder.build(doc1);
                    
                    outputter.output(jdomDoc, out);
                } catch (FileNotFoundException ex) 
                {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex)
                {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                } finally 
                {
                    try 
                    {
                        if (out != null)
                            out.close();
                    } catch (IOException ex) 
                    {
                        Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
            Convertor.generateDebugInfoFile("IARGenerator::setLanguage: Out\r\n");
        } catch (XPathExpressionException ex) 
        {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void setCompiler(Map<String, String> compiler, String projectFile) throws IOException
    {
    
    }

    @Override
    public void setOutputConvertor(Map<String, Vector<String>> outputConvertorByConfig, String projectFile) throws IOException {
        // Configures the OBJCOPY block of each configuration from a two-element vector whose
        // element 0 is the output kind and element 1 the output file name. It sets OOCOutputFormat
        // (first value 3, second 1 for Hex, 2 for Bin, 0 otherwise), OCOutputOverride to 1,
        // OOCOutputFile to the name and OOCObjCopyEnable to 1, stopping once all four are seen. A
        // null or empty map leaves the file unopened.
        Convertor.generateDebugInfoFile("IARGenerator::setOutputConvertor: In\r\n");
        
        if (outputConvertorByConfig != null && !outputConvertorByConfig.isEmpty()) 
        {
            OutputStream out = null;
            InputStream file_Obj = new FileInputStream(projectFile);
            
            Reader r = new InputStreamReader(file_Obj, "UTF-8");
            InputSource is = new InputSource(r);
            is.setEncoding("UTF-8");
            
            try 
            {
                DOMParser parser = new DOMParser();
                
                try 
                {
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.parse(is);
                } catch (SAXException | IOException e) 
                {
                    e.printStackTrace();
                }
                
                DocumentImpl doc1 = (DocumentImpl) parser.getDocument();

                org.w3c.dom.Node elt = doc1.getDocumentElement();
                org.w3c.dom.Node current;

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iter;

                for (String Config : outputConvertorByConfig.keySet()) 
                {
                    Vector<String> outputConvertor = outputConvertorByConfig.get(Config);
                    
                    iter = (NodeIteratorImpl) doc1.createNodeIterator(elt, 1,allelements, true);
                    current = iter.nextNode(); 
                    while (current != null) 
                    {
                        org.w3c.dom.Node parent = current.getParentNode();
                        String parentName = parent.getNodeName();
                        
                        String configNode = current.getNodeName();
                        if (configNode.equals("configuration") && parentName.equals("project")) 
                        {
                            Node nameNode = current.getFirstChild(); 
                            String conf = nameNode.getNextSibling().getTextContent();
                            if (conf.equals(Config)) 
                            {
                                Node node = current.getFirstChild().getNextSibling();
                                
                                while(node.getNextSibling() != null) 
                                {
                                    String nodeName = node.getNodeName();
                                    if (nodeName.equals("settings")) 
                                    {
                                        Node sectionNode = node.getFirstChild();
                                        String sectionName = sectionNode.getNextSibling().getTextContent();
                                        
                                        switch(sectionName)
                                        {
                                            case "OBJCOPY":
                                                while (sectionNode.getNextSibling() != null) {
                                                    
                                                    String dataName = sectionNode.getNextSibling().getNodeName();
                                                    if (dataName.equals("data")) 
                                                    {
                                                        Node node2 = sectionNode.getNextSibling().getFirstChild();
                                                        
                                                        boolean format = false;
                                                        boolean override = false;
                                                        boolean fileName = false;
                                                        boolean copyEnable = false;
                                                        
                                                        while(node2.getNextSibling() != null) 
                                                        {
                                                            String tagName = node2.getNextSibling().getNodeName();
                                                            if (tagName.equals("option")) 
                                                            {
                                                                Node node3;
                                                                node3 = node2.getNextSibling().getFirstChild();
                                                                String optionName = node3.getNextSibling().getTextContent();
                                                                if (optionName.equals("OOCOutputFormat")) 
                                                                {
                                                                    Node node4;
                                                                    node3 = node3.getNextSibling();
                                                                    node3 = node3.getNextSibling();
                                                                    node4 = node3.getNextSibling();
                                                                    // The first element after <name> always receives 3.
                                                                    node4.setTextContent("3");
                                                                    String outputType = outputConvertor.elementAt(0);
                                                              
                                                                    // the second value node holds the output format
                                                                    node4 = node4.getNextSibling();
                                                                    Node node5 = node4.getNextSibling();
 
                                                                    // Hex and Bin are compared case-sensitively, so a
                                                                    // kind such as hex writes 0.
                                                                    if (outputType.equals("Hex")) 
                                                                    {
                                                                        node5.setTextContent("1");   
                                                                    } 
                                                                    else if (outputType.equals("Bin")) 
                                                                    {
                                                                        node5.setTextContent("2"); 
                                                                    } 
                                                                    else 
                                                                    {
                                                                        node5.setTextContent("0"); 
                                                                    }
                                                                    
                                                                    format = true;
                                                                }
                                                                else if (optionName.equals("OCOutputOverride")) 
                                                                {
                                                                    Node node4;
                                                                    node3 = node3.getNextSibling();
                                                                    node3 = node3.getNextSibling();
                                                                    node4 = node3.getNextSibling();
                                                                    node4.setTextContent("1");
                                                                    override = true;
                                                                }
                                                                else if(optionName.equals("OOCOutputFile")) 
                                                                {
                                                                    Node node4;
                                                                    node3 = node3.getNextSibling();
                                                                    node3 = node3.getNextSibling();
                                                                    node4 = node3.getNextSibling();

                                                                    String outputName = outputConvertor.elementAt(1);
                                                                    node4.setTextContent(outputName);
                                                                    fileName = true;
                                                                } 
                                                                else if (optionName.equals("OOCObjCopyEnable")) 
                                                                {
                                                                    Node node4;

                                                                    node3 = node3.getNextSibling();
                                                                    node3 = node3.getNextSibling();
                                                                    node4 = node3.getNextSibling();
                                                                    node4.setTextContent("1");
                                                                    copyEnable = true;
                                                                }
                                                            }
                                                           
                                                            // Once all four options have been written, the rest
                                                            // of this <data> block is skipped.
                                                            if(format & override & fileName & copyEnable)
                                                                break;
                                                            
                                                            node2 = node2.getNextSibling();
                                                        }
                                                    }
                                                    sectionNode = sectionNode.getNextSibling();
                                                }
                                               break;
                                            default:
                                                break;
                                        }
                                    }
                                    node = node.getNextSibling();
                                }
                            }
                        }
                        current = iter.nextNode();
                    }
                }
                org.jdom.output.XMLOutputter outputter = new org.jdom.output.XMLOutputter();

                out = new FileOutputStream(projectFile);
                org.jdom.input.DOMBuilder builder = new org.jdom.input.DOMBuilder();
                org.jdom.Document jdomDoc = builder.build(doc1);                
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally 
            {
                try 
                {
                    if (out != null)
                        out.close();
                } catch (IOException ex) 
                {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        Convertor.generateDebugInfoFile("IARGenerator::setOutputConvertor: Out\r\n");
    }

    @Override
    public void setPreBuildCommands(Map<String, String> preBuildCmdMap, String projectfile) throws IOException 
    {
    
    }

    @Override
    public void setPostBuildCommands(Map<String, String> postBuildCmdMap, String projectfile) throws IOException 
    {
    
    }

    @Override
    public void setLDefines(Map<String, Vector<String>> lDefinesByConfig, String projectFile) throws IOException
    {
        // Adds linker defines to the ILINK option IlinkDefines of each configuration, using its
        // first <state> as the template for new entries. Only .ewp files are handled; a null map,
        // or a configuration without any IlinkDefines state, is skipped. Example: states [""] and
        // defines [A, B] end as [A, B], since both are appended and the blank first entry is
        // removed.
        String ext = Functions.getExtension(projectFile);
        if (!ext.equals(".ewp")) 
            return;
            
        if(lDefinesByConfig == null)
            return;
            
        FileInputStream file = new FileInputStream(new File(projectFile));

        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

        try
        {
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            DocumentBuilder builder = builderFactory.newDocumentBuilder();

            org.w3c.dom.Document xmlDocument = builder.parse(file);

            for(String configName : lDefinesByConfig.keySet())
            {
                String path2LDefines = "/project/configuration[name='" + configName + "']/settings[name='ILINK']/data/option[name='IlinkDefines']/state";

                XPathExpression lDefinesExpr = xPath.compile(path2LDefines);
                
                NodeList lDefineNodes = (NodeList) lDefinesExpr.evaluate(xmlDocument, XPathConstants.NODESET);

                Node cloneNode = null;
                if(lDefineNodes != null && lDefineNodes.getLength() > 0)
                {
                    cloneNode = lDefineNodes.item(0);

                    Vector<String> existingLDefines = new Vector<String>();
                    for(int i = 0; i < lDefineNodes.getLength(); i++)
                    {
                        Node lDefineNode = lDefineNodes.item(i);

                        String ldfine = lDefineNode.getTextContent();

                        // Existing defines are compared by exact text; blank states are not
                        // counted.
                        if(!ldfine.equals(""))
                            existingLDefines.add(ldfine);
                    }

                    for(String newLDefine : lDefinesByConfig.get(configName))
                    {
                        if(!existingLDefines.contains(newLDefine))
                        {
                            // A clone of a node of xmlDocument already belongs to that document,
                            // so it can be appended to the option directly.
                            Node newNode = cloneNode.cloneNode(true); 

                            newNode.setTextContent(newLDefine);
                            xmlDocument.importNode(newNode, true);
                            cloneNode.getParentNode().appendChild(newNode);
                        }
                    }

                    // drop the empty placeholder state once real defines exist
                    if(cloneNode.getTextContent().equals(""))
                        cloneNode.getParentNode().removeChild(cloneNode);
                }
            }

            TransformerFactory transformerfactory = TransformerFactory.newInstance();

            Transformer transformer = transformerfactory.newTransformer();                            

            transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectFile)));

        }
        catch (SAXException ex)
        {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (ParserConfigurationException ex)
        {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (XPathExpressionException ex)
        {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } 
        catch (TransformerConfigurationException ex)
        {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (TransformerException ex)
        {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally 
        {
            try
            {
                file.close();
            } catch (IOException ex) 
            {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void removeLDefines(Map<String, Vector<String>> lDefToRemoveByConfig, String projFile) throws IOException {
        // Removes IlinkDefines states whose text exactly equals a define to remove, per
        // configuration, for .ewp files with a non-null map.
        Convertor.generateDebugInfoFile("IARGenerator::removeLDefines: In\r\n");
        String ext = Functions.getExtension(projFile);
        if (ext.equals(".ewp") & lDefToRemoveByConfig != null) {
            FileInputStream file = new FileInputStream(new File(projFile));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

            try {
                // Do not resolve external entities or DTDs
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Using factory get an instance of document builder
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // Parsing the document using DOM parser
                org.w3c.dom.Document xmlDocument = builder.parse(file);

                Set<String> keys = lDefToRemoveByConfig.keySet();
                for (String configName : keys) {
                    String path2LDefines = "/project/configuration[name='" + configName
                            + "']/settings[name='ILINK']/data/option[name='IlinkDefines']/state";
                    NodeList lDefineNodes = (NodeList) xPath.compile(path2LDefines)
                            .evaluate(xmlDocument, XPathConstants.NODESET);
                    Node parentNode = null;
                    if (lDefineNodes != null && lDefineNodes.getLength() > 0) {
                        parentNode = lDefineNodes.item(0).getParentNode();
                        Vector<Node> nodesToRemove = new Vector<Node>();
                        for (int i = 0; i < lDefineNodes.getLength(); i++) {
                            Node lDefineNode = lDefineNodes.item(i);
                            String ldfine = lDefineNode.getTextContent();
                            if (lDefToRemoveByConfig.get(configName).contains(ldfine)) {
                                nodesToRemove.add(lDefineNode);
                            }
                        }
                        if (!nodesToRemove.isEmpty()) {
                            for (int i = 0; i < nodesToRemove.size(); i++) {
                                parentNode.removeChild(nodesToRemove.elementAt(i));
                            }
                        }
                    }
                    // The document is written after each configuration, so the file is rewritten
                    // once per key; with no keys it is not rewritten.
                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                    transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projFile)));
                }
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
                try {
                    file.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        Convertor.generateDebugInfoFile("IARGenerator::removeLDefines: Out\r\n");
    }

    @Override
    public void generateDataInitFile(String projectFile) throws IOException {
    }

    @Override
    public void setLinkOptions(Map<String, Map<String, String>> linkOptionsMap, String projectfile)
            throws IOException {

    }

    @Override
    public void setLinkAdditionalLibs(Map<String, Vector<String>> linkLibsByConfig, String projectfile)
            throws IOException {
        // Adds libraries to ILINK IlinkAdditionalLibs per configuration, using the first state as
        // template. Existing entries are compared with $PROJ_DIR$ and separator removed, and new
        // ones are written with that prefix: an existing $PROJ_DIR$/lib/a.a matches lib/a.a and is
        // skipped, while lib/b.a is stored as $PROJ_DIR$/lib/b.a.
        String ext = Functions.getExtension(projectfile);
        if (ext.equals(".ewp") && linkLibsByConfig != null && !linkLibsByConfig.isEmpty()) {
            FileInputStream file = new FileInputStream(new File(projectfile));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

            try {
                // Do not resolve external entities or DTDs
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Using factory get an instance of document builder
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // Parsing the document using DOM parser
                org.w3c.dom.Document xmlDocument = builder.parse(file);

                Set<String> keys = linkLibsByConfig.keySet();
                for (String configName : keys) {
                    String path2LinkLibs = "/project/configuration[name='" + configName
                            + "']/settings[name='ILINK']/data/option[name='IlinkAdditionalLibs']/state";
                    NodeList linkLibNodes = (NodeList) xPath.compile(path2LinkLibs)
                            .evaluate(xmlDocument, XPathConstants.NODESET);
                    if (linkLibNodes != null) {
                        // A configuration without any state for this option is skipped.
                        if (linkLibNodes.getLength() <= 0) {
                            continue;
                        }
                        Node cloneNode = linkLibNodes.item(0);
                        Vector<String> existingLinkLibs = new Vector<String>();
                        for (int i = 0; i < linkLibNodes.getLength(); i++) {
                            Node linkLibNode = linkLibNodes.item(i);
                            String linkLib = linkLibNode.getTextContent();
                            if (!linkLib.equals("")) {
                                if (linkLib.contains("$PROJ_DIR$")) {
                                    linkLib = linkLib.replace("$PROJ_DIR$" + Functions.separator, "");
                                }
                                existingLinkLibs.add(linkLib);
                            }
                        }
                        // Add the libraries not yet present in this configuration
                        for (String newLinkLib : linkLibsByConfig.get(configName)) {
                            if (!existingLinkLibs.contains(newLinkLib)) {
                                Node newNode = cloneNode.cloneNode(true);
                                newLinkLib = "$PROJ_DIR$" + Functions.getSeparator() + newLinkLib;
                                newNode.setTextContent(newLinkLib);
                                xmlDocument.importNode(newNode, true);
                                cloneNode.getParentNode().appendChild(newNode);
                            }
                        }
                        // Remove the first node if it is empty
                        if (cloneNode.getTextContent().equals("")) {
                            cloneNode.getParentNode().removeChild(cloneNode);
                        }
                    }
                }
                // Write new document
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectfile)));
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
                try {
                    file.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    @Override
    public void setTrustZone(String trustzone, String projectfile) throws IOException {
        // Writes the given value, unchanged, into the General option TrustZone of every
        // configuration; the XPath has no name predicate.
        String ext = Functions.getExtension(projectfile);
        if (ext.equals(".ewp")) {
            FileInputStream file = new FileInputStream(new File(projectfile));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

            try {
                // Do not resolve external entities or DTDs
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Using factory get an instance of document builder
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // Parsing the document using DOM parser
                org.w3c.dom.Document xmlDocument = builder.parse(file);

                String path2trustzone = "/project/configuration/settings[name='General']/data/option[name='TrustZone']/state";
                NodeList trustzoneNodes = (NodeList) xPath.compile(path2trustzone).evaluate(xmlDocument,
                        XPathConstants.NODESET);
                // Set the value in every configuration
                if (trustzoneNodes != null) {
                    for (int i = 0; i < trustzoneNodes.getLength(); i++) {
                        Node trustzoneNode = trustzoneNodes.item(i);
                        trustzoneNode.setTextContent(trustzone);
                    }
                }
                // Write new document
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectfile)));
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
                try {
                    file.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    @Override
    public void setSecure(String secure, String projectfile) throws IOException {
        // Sets the General option TrustZoneModes of every configuration: secure equal to 1 writes
        // 0, and any other non-null value writes 1. A null value leaves the file unopened.
        String ext = Functions.getExtension(projectfile);
        if (ext.equals(".ewp") && secure != null) {
            FileInputStream file = new FileInputStream(new File(projectfile));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

            try {
                // Do not resolve external entities or DTDs
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Using factory get an instance of document builder
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // Parsing the document using DOM parser
                org.w3c.dom.Document xmlDocument = builder.parse(file);

                String path2secure = "/project/configuration/settings[name='General']/data/option[name='TrustZoneModes']/state";
                NodeList secureNodes = (NodeList) xPath.compile(path2secure).evaluate(xmlDocument,
                        XPathConstants.NODESET);
                // Set the mode in every configuration
                if (secureNodes != null) {
                    for (int i = 0; i < secureNodes.getLength(); i++) {
                        Node secureNode = secureNodes.item(i);
                        if (secure.equals("1"))
                            secureNode.setTextContent("0");
                        else
                            secureNode.setTextContent("1");
                    }
                }
                // Write new document
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectfile)));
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
                try {
                    file.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    @Override
    public void setTrustzoneLibName(Map<String, String> trustzoneLibNameByConfig, String projectFile)
            throws IOException {
        // Sets ILINK IlinkTrustzoneImportLibraryOut to the mapped name for each configuration that
        // has the option; the others are skipped. TransformerConfigurationException is a
        // TransformerException, so the multi-catch covers it as well.
        String ext = Functions.getExtension(projectFile);
        if (ext.equals(".ewp") && trustzoneLibNameByConfig != null && !trustzoneLibNameByConfig.isEmpty()) {
            FileInputStream file = new FileInputStream(new File(projectFile));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

            try {
                // Do not resolve external entities or DTDs
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Using factory get an instance of document builder
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // Parsing the document using DOM parser
                org.w3c.dom.Document xmlDocument = builder.parse(file);

                Set<String> keys = trustzoneLibNameByConfig.keySet();
                for (String configName : keys) {
                    String path2trustzoneLibName = "/project/configuration[name='" + configName
                            + "']/settings[name='ILINK']/data/option[name='IlinkTrustzoneImportLibraryOut']/state";
                    NodeList trustzoneLibNameNodes = (NodeList) xPath.compile(path2trustzoneLibName)
                            .evaluate(xmlDocument, XPathConstants.NODESET);
                    Node trsutzoneLibNameNode = trustzoneLibNameNodes.item(0);
                    if (trsutzoneLibNameNode != null) {
                        trsutzoneLibNameNode.setTextContent(trustzoneLibNameByConfig.get(configName));
                    }
                }
                // Write new document
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectFile)));
            } catch (SAXException | ParserConfigurationException | XPathExpressionException
                    | TransformerException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    file.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    @Override
    public void removeSourceEntries(Vector<String> sourceEntriesToRemove, String file) throws IOException {
    }
}
