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
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import optimizations.Optimizations;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import selneRen.Families;

// Generator for TrueSTUDIO projects: XML helpers and the routines that edit project,
// optimization, CPU core and debug launch settings.
public class TrueStudioGenerator extends Generator {

    private String cpuCore = "";
    private String configName = "";


    /**
     * Looks only at the "name" attribute of each "entry" element under sourceEntries, including
     * nested ones, since getElementsByTagName searches all descendants. Entries without a name
     * never match.
     */
    private boolean sourceEntryExist(Node sourceEntries, String entry) {
        NodeList entryNodes = ((Element) sourceEntries).getElementsByTagName("entry");
        if (entryNodes != null) {
            for (int i = 0; i < entryNodes.getLength(); i++) {
                Node entryNode = (Node) entryNodes.item(i);
                Element element = (Element) entryNode;
                if (element.hasAttribute("name")) {
                    if (element.getAttribute("name").equals(entry)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * True when some "link" element has both a "name" child equal to filename and a location child
     * equal to filelocation. fileORgroup picks which child counts as the location: "file" reads
     * "location" and "group" reads "locationURI". Any other value leaves location empty, so only
     * an empty filelocation can match.
     */
    private boolean fileExists(Node linkedresources, String filename, String filelocation, String fileORgroup) {

        String name;
        String location;
        NodeList linkNodes = ((Element) linkedresources).getElementsByTagName("link");
        Node linkNode;
        Node childNode;
        if (linkNodes != null) {
            for (int i = 0; i < linkNodes.getLength(); i++) {
                linkNode = (Node) linkNodes.item(i);
                name = "";
                location = "";
                for (int j = 0; j < linkNode.getChildNodes().getLength(); j++) {
                    childNode = linkNode.getChildNodes().item(j);
                    if (childNode.getNodeName().equals("name")) {
                        name = childNode.getTextContent();
                    }

                    if (fileORgroup.equals("file")) {
                        if (childNode.getNodeName().equals("location")) {
                            location = childNode.getTextContent();
                        }
                    } else if (fileORgroup.equals("group")) {
                        if (childNode.getNodeName().equals("locationURI")) {
                            location = childNode.getTextContent();
                        }
                    }

                }
                // Uses the non-short-circuit &, so both comparisons always run. Since both are
                // plain equals calls, the result is the same as with &&.
                if (name.equals(filename) & location.equals(filelocation)) {
                    return true;
                }
            }
        }


        return false;
    }

    /**
     * Returns the first entry in groups whose last path segment equals grpname. For example, with
     * "Drivers/HAL" in groups, grpname "HAL" gives "Drivers/HAL". If nothing matches, grpname
     * itself comes back, and entries without "/" are never considered.
     */
    private String getGrpTree(String grpname, Vector<String> groups) {
        String retval = grpname;
        String buf;
        String tail = "";
        for (int i = 0; i < groups.size(); i++) {
            if (groups.elementAt(i).contains("/")) {
                buf = groups.elementAt(i);
                if (buf.lastIndexOf("/") != -1) {
                    tail = buf.substring(buf.lastIndexOf("/"));
                }
                // Removes the leading "/" that substring(lastIndexOf) keeps. Every entry reaching
                // this point contains "/", so tail is never empty here.
                tail = tail.substring(1);
                if (tail.equals(grpname)) {
                    retval = groups.elementAt(i);
                    break;
                }
            }
        }

        return retval;
    }

    /**
     * Builds a <link> with empty name and location children and type "2". The caller fills in the
     * text and appends the result. locNodeName is the location tag, for example "location" or
     * "locationURI", as read back by fileExists.
     */
    private Node createLinkNode(DocumentImpl doc, String locNodeName) {
        Element link = doc.createElement("link");
        Element name = doc.createElement("name");
        Element type = doc.createElement("type");
        type.setTextContent("2");
        Element loc = doc.createElement(locNodeName);


        link.appendChild(name);
        link.appendChild(type);
        link.appendChild(loc);

        Node linkNode = (Node) link;

        return linkNode;
    }


    /**
     * For each config with a non-empty option value, sets the value of the "Optimization Level"
     * option under the "C Compiler" tool of every configuration/folderInfo/toolChain. The map key
     * is never used, so every configuration gets the value from the last non-empty entry in
     * iteration order. The file is rewritten even when nothing matched.
     */
    @Override
    public void setOptimization(Map<String, String> optionsByConfig, String filePath) {
        OutputStream out = null;
        try {
            DOMParser parser = new DOMParser();

            InputStream inputStream = new FileInputStream(filePath);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");

            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            try {
                // DOCTYPE declarations are rejected, so a document carrying one fails to parse.
                // The exception is printed and processing continues with whatever getDocument
                // returns.
                parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }


            // Parse document and state its structure
            DocumentImpl doc = (DocumentImpl) parser.getDocument();

            Element elt = doc.getDocumentElement();

            Map.Entry<String, String> optionEntry;
            String opt;
            Iterator<Map.Entry<String, String>> it = optionsByConfig.entrySet().iterator();

            while (it.hasNext()) {
                optionEntry = it.next();
                // An empty value means "leave unchanged", so that entry is skipped without walking
                // the document.
                if (!optionEntry.getValue().equals("")) {
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);

                    Node current = iter.nextNode();
                    while (current != null) {
                        String s1 = (String) current.getNodeName();
                        if (s1.equals("configuration")) {
                            Node node1 = current.getFirstChild();
                            if (node1 != null) {
                                // These sibling loops stop while the current node still has a next
                                // sibling, so the last child at each level is never examined. Any
                                // match relies on a text or whitespace node following it.
                                while (node1.getNextSibling() != null) {
                                    String s2 = (String) node1.getNodeName();
                                    if (s2.equals("folderInfo")) {
                                        Node node3 = node1.getFirstChild();
                                        // Unlike node1 and node5, there is no null check on the
                                        // first child here or at node4. An empty folderInfo or
                                        // toolChain element throws NullPointerException.
                                        while (node3.getNextSibling() != null) {
                                            String s3 = (String) node3.getNodeName();
                                            if (s3.equals("toolChain")) {
                                                Node node4 = node3.getFirstChild();
                                                while (node4.getNextSibling() != null) {


                                                    Element currentElement = null;
                                                    // Node type 1 is ELEMENT_NODE. Text and whitespace
                                                    // siblings are skipped because only elements carry a
                                                    // "name" attribute.
                                                    if (node4.getNodeType() == 1) {
                                                        currentElement = (Element) node4;
                                                    }

                                                    String attrName = "name";
                                                    if (currentElement != null) {
                                                        String attrValue = currentElement.getAttribute(attrName);
                                                        if (attrValue.equals("C Compiler")) {
                                                            Node node5 = node4.getFirstChild();
                                                            if (node5 != null) {
                                                                while (node5.getNextSibling() != null) {
                                                                    Element currentElement1 = null;
                                                                    if (node5.getNodeType() == 1) {
                                                                        currentElement1 = (Element) node5;
                                                                    }

                                                                    String attrName1 = "name";
                                                                    if (currentElement1 != null) {
                                                                        String optionName = currentElement1.getAttribute(attrName1);
                                                                        if (optionName.equals("Optimization Level")) {
                                                                            // The stored value is the fixed prefix followed by
                                                                            // whatever suffix
                                                                            // Optimizations.setTrueSTUDIOOptimization returns
                                                                            // for the user's option.
                                                                            opt = "com.atollic.truestudio.gcc.optimization.level." + Optimizations.setTrueSTUDIOOptimization(optionEntry.getValue());
                                                                            String value = opt;
                                                                            String valueAttr = "value";
                                                                            currentElement1.setAttribute(valueAttr, value);
                                                                        }
                                                                    }
                                                                    node5 = node5.getNextSibling();
                                                                }
                                                            }
                                                        }
                                                    }
                                                    node4 = node4.getNextSibling();

                                                }
                                            }
                                            node3 = node3.getNextSibling();
                                        }
                                    }
                                    node1 = node1.getNextSibling();
                                }
                            }
                        }
                        current = iter.nextNode();
                    }
                }
            }


            //Save modifications
            XMLOutputter outputter = new XMLOutputter();
            // The file is opened for writing only after the DOM edits are finished. Opening it
            // truncates the original, so a failure during output leaves the file partly written.
            out = new FileOutputStream(filePath);
            DOMBuilder builder = new DOMBuilder();
            org.jdom.Document jdomDoc = builder.build(doc);
            outputter.output(jdomDoc, out);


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
    public void setWorkSpaceFile(String s, String path) {
    }

    /**
     * Handles only ".project" files. It takes the project name from projectDescription, then adds
     * a virtual group link "Application/TrueSTUDIO" and a link to that config's startup file at
     * the top of linkedResources. The result always stays false, even on success, so callers
     * cannot tell the outcomes apart from the return value.
     */
    @Override
    public boolean setStartupFile(String projectFile) {
        boolean result = false;
        try {

            String configName;
            String startupFile;

            String ext = Functions.getExtension(projectFile);

            DOMParser parser = new DOMParser();

            InputStream inputStream = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");

            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            try {
                parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }


            // Parse document and state its structure
            DocumentImpl doc = (DocumentImpl) parser.getDocument();
            Element elt = doc.getDocumentElement();
            Node current;

            // NodeIterator the whole document
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
            current = iter.nextNode();


            if (ext.equals(".project")) {

                // get configuration name and its startup file
                configName = "";
                startupFile = "";
                while (current != null) {

                    String s1 = (String) current.getNodeName();
                    if (s1.equals("projectDescription")) {
                        // This relies on the project name being the first "name" descendant of
                        // projectDescription, and on projectDescription being visited before
                        // linkedResources in document order.
                        configName = ((Element) current).getElementsByTagName("name").item(0).getTextContent();

                        // A non-empty cpuCore adds a suffix such as "_CM4", so the lookup key
                        // matches per-core configuration names.
                        if (!cpuCore.equals("")) {
                            configName += "_" + cpuCore;
                        }

                        if (!settings.getStartupFiles().isEmpty()) {
                            // get(projectName) is dereferenced directly, so a non-empty startup
                            // map without an entry for this project throws NullPointerException.
                            // Only the first startup file of the configuration is used.
                            if (settings.getStartupFiles().get(projectName).containsKey(configName)) {
                                if (settings.getStartupFiles().get(projectName).get(configName) != null) {
                                    startupFile = settings.getStartupFiles().get(projectName).get(configName).elementAt(0);
                                }
                            }
                        }

                        // Without a startup file the method returns before writing, so the project
                        // file stays unchanged.
                        if (startupFile.equals("")) {
                            return false;
                        }

                    } else if (s1.equals("linkedResources")) {

                        // create TrueSTUDIO group link
                        Node newGrpLink = doc.createElement("link");
                        Node grpLinkNameNode = doc.createElement("name");
                        grpLinkNameNode.setTextContent("Application/TrueSTUDIO");
                        newGrpLink.appendChild(grpLinkNameNode);
                        Node grpLinkTypeNode = doc.createElement("type");
                        grpLinkTypeNode.setTextContent(Functions.getFileName("2"));
                        newGrpLink.appendChild(grpLinkTypeNode);
                        Node grpLinkPathNode = doc.createElement("locationURI");
                        grpLinkPathNode.setTextContent("virtual:/virtual");
                        newGrpLink.appendChild(grpLinkPathNode);

                        // Both links are inserted as first child, and the file link is inserted
                        // second. It therefore ends up before the group link in the output.
                        current.insertBefore(newGrpLink, current.getFirstChild());



                        // link startup file
                        Node newLink = doc.createElement("link");
                        Node linkNameNode = doc.createElement("name");
                        linkNameNode.setTextContent("Application/TrueSTUDIO/" + Functions.getFileName(startupFile));
                        newLink.appendChild(linkNameNode);
                        Node linkTypeNode = doc.createElement("type");
                        linkTypeNode.setTextContent(Functions.getFileName("1"));
                        newLink.appendChild(linkTypeNode);
                        Node linkPathNode = doc.createElement("location");

                        // Builds an Eclipse PARENT-n-PROJECT_LOC path. Each leading "../" adds one
                        // level above the project. For example, "../../Src/startup.s" gives loc 3
                        // and "PARENT-3-PROJECT_LOC/Src/startup.s". A path without ".." keeps only
                        // the file name at level 1.
                        int loc = 1;
                        if (startupFile.contains("..")) {
                            while (startupFile.contains("..")) {
                                loc++;
                                // replaceFirst removes the first "../" each time. A ".." not
                                // followed by "/" would never be removed, and the loop would then
                                // not end.
                                startupFile = startupFile.replaceFirst("\\.\\./", "");
                            }
                        } else {
                            startupFile = Functions.getFileName(startupFile);
                        }

                        startupFile = "PARENT-" + Integer.toString(loc) + "-PROJECT_LOC/" + startupFile;

                        linkPathNode.setTextContent(startupFile);
                        newLink.appendChild(linkPathNode);

                        current.insertBefore(newLink, current.getFirstChild());


                        // Stops after the first linkedResources element, so the links are added
                        // only once.
                        break;
                    }
                    current = iter.nextNode();
                }
            }


            try {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT , "yes");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount","2");

                transformer.transform(
                        new DOMSource(doc),
                        new StreamResult(new File((projectFile))));
                inputStream.close();


            } catch (TransformerConfigurationException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Writes the core into the two listOptionValue entries of the "Core" option for the Debug and
     * Release configurations. The first entry gets the full name, for example "Cortex-M4", and the
     * second gets it without the prefix, for example "M4". The CPU comes from the first key of
     * deviceByConfig and applies to both configurations.
     */
    @Override
    public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String cprojectFile) throws FileNotFoundException, IOException {

        // read xml file
        File fXmlFile = new File(cprojectFile);
        FileInputStream file = new FileInputStream(fXmlFile);


        DocumentBuilderFactory builderFactory
                = DocumentBuilderFactory.newInstance();
        Vector<String> confs = new Vector<String>();
        confs.add("Debug");
        confs.add("Release");
        DocumentBuilder builder;
        org.w3c.dom.Document xmlDocument;
        try {

            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            builder = builderFactory.newDocumentBuilder();
            xmlDocument = builder.parse(file);

            String ext = Functions.getExtension(cprojectFile);

            // update cproject
            if (ext.contains(".cproject")) {
                // take the CPU of the first configuration's device, unless the user chose a core
                Iterator<String> it = deviceByConfig.keySet().iterator();
                // it.next() throws NoSuchElementException when deviceByConfig is empty. With
                // several entries, which key comes first depends on the map's iteration order.
                String configName = it.next();
                String cpu = Families.getCPUFamiy(deviceByConfig.get(configName), devicedb);

                if (cpuCoreByConfig != null) {
                    if (cpuCoreByConfig.containsKey(configName)) {
                        String cpuCoreUser = cpuCoreByConfig.get(configName);
                        if (cpuCoreUser != null) {
                            // A user core choice overrides the device family. Only "CM7", anything
                            // containing "M4", and "M0+" are recognised. Other values keep the
                            // family CPU.
                            if (cpuCoreUser.equals("CM7")) {
                                cpu = "Cortex-M7";
                            } else if (cpuCoreUser.contains("M4")) {
                                cpu = "Cortex-M4";
                            } else if (cpuCoreUser.equals("M0+")) {
                                cpu = "Cortex-M0+";
                            }
                        }
                    }
                }

                for (String conf : confs) {
                    if (!cpuCore.equals("")) {
                        // This reassigns only the loop variable, to target per-core configurations
                        // such as "Debug_CM4". It leaves the confs list unchanged.
                        conf += "_" + cpuCore;
                    }
                    String path2core = String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@name='%s']/folderInfo/toolChain/option[@name='Core']/listOptionValue", conf);
                    NodeList coreNodes = (NodeList)xPath.compile(path2core).evaluate(xmlDocument, XPathConstants.NODESET);
                    // Both values are written only when exactly two nodes are found. Otherwise
                    // that configuration is left untouched.
                    if (coreNodes.getLength() == 2 ){
                        ((Element)coreNodes.item(0)).setAttribute("value",cpu);
                        ((Element)coreNodes.item(1)).setAttribute("value",cpu.replace("Cortex-", ""));
                    }
                }
            }

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(
                    new DOMSource(xmlDocument),
                    new StreamResult(new File((cprojectFile))));

            file.close();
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
        }

    }

    /**
     * Derives the configuration name from the last builder whose buildPath has the form
     * "${workspace_loc:/NAME}/Debug" or ".../Release". For example, "${workspace_loc:/Proj}/Debug"
     * gives "Proj", with "_" plus cpuCore appended when set. It returns "" when no builder has a
     * buildPath.
     */
    private String getConf(String cprojectFile) throws IOException {
        DOMParser parser;
        String config = "";
        String buildPath;
        parser = new DOMParser();

        InputStream inputStream = new FileInputStream(cprojectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");

        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        // Parse document and state its structure
        DocumentImpl doc = (DocumentImpl) parser.getDocument();
        Element elt = doc.getDocumentElement();
        Node current;

        // NodeIterator the whole document
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
        current = iter.nextNode();
        while (current != null) {

            String name = (String) current.getNodeName();
            if (name.equals("builder")) {
                Element currentElement = null;
                // The iterator shows only elements, so this check always passes and currentElement
                // is never null below.
                if (current.getNodeType() == 1) {
                    currentElement = (Element) current;
                }
                String id = "buildPath";

                if (currentElement.hasAttribute(id)) {
                    buildPath = currentElement.getAttribute(id);
                    config = buildPath.replaceAll("\\$\\{workspace_loc:/", "");
                    config = config.replaceAll("\\}/Debug", "");
                    config = config.replaceAll("\\}/Release", "");
                    if (!cpuCore.equals("")) {
                        config += "_" + cpuCore;
                    }
                }
            }
            current = iter.nextNode();
        }
        return config;
    }

    /**
     * Edits <config>.elf.launch next to file. For JTAG it removes the "-d" after the trailing "1"
     * in serverParam and sets swd_mode to false. For SWD it appends " -d" to a value ending in "1"
     * and sets swd_mode to true. Any other probe leaves the values unchanged, and the file is
     * still rewritten.
     */
    @Override
    public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Map<String, String> debugProbes, String file, double version, String config) throws IOException {
        String val;
        String path = Functions.getParent(file);
        String launchfile = path + "/" + config + ".elf.launch";
        OutputStream out = null;

        Node current;

        boolean key1found, key2found;
        char debugIndice;
        Node elt;
        AllNodes allelements;
        NodeIteratorImpl iter;
        Element currentElement;
        String key, debugprobe = "";

        if (debugProbes != null) {
            if (debugProbes.get(config) != null) {
                // Probe names are upper-cased, so "swd" and "jtag" match the cases below. A config
                // missing from debugProbes gives an empty probe, which matches no case.
                debugprobe = debugProbes.get(config).toUpperCase();
            }
        }

        try {
            DOMParser parser = new DOMParser();

            InputStream inputStream = new FileInputStream(launchfile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");

            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            try {
                parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }


            // Parse document and state its structure
            DocumentImpl doc = (DocumentImpl) parser.getDocument();
            elt = doc.getDocumentElement();

            // NodeIterator the whole document
            allelements = new AllNodes();
            iter = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
            key1found = false;
            key2found = false;
            current = iter.nextNode();
            String s1;

            while (current != null) {
                s1 = (String) current.getNodeName();
                currentElement = null;
                if (s1.equals("stringAttribute") || s1.equals("booleanAttribute")) {
                    if (current.getNodeType() == 1) {
                        currentElement = (Element) current;
                    }

                    if (currentElement != null) {
                        switch (key = currentElement.getAttribute("key")) {
                            case "com.atollic.hardwaredebug.launch.serverParam":
                                switch (debugprobe) {
                                    case "JTAG":
                                        val = currentElement.getAttribute("value");
                                        // replace acts on every "1 -d" in the value, not only the
                                        // trailing one.
                                        val = val.replace("1 -d", "1");
                                        currentElement.setAttribute("value", val);
                                        break;
                                    case "SWD":
                                        val = currentElement.getAttribute("value");
                                        // An empty serverParam value throws
                                        // StringIndexOutOfBoundsException here.
                                        debugIndice = val.charAt(val.length() - 1);
                                        if (debugIndice == '1') {
                                            // Replaces the trailing "1" with "1 -d", so a value
                                            // that already ends in "-d" is not changed a second
                                            // time.
                                            val = val.substring(0, val.length() - 1).concat("1 -d");
                                            currentElement.setAttribute("value", val);
                                        }
                                        break;
                                }
                                key1found = true;
                                break;
                            case "com.atollic.hardwaredebug.launch.swd_mode":
                                switch (debugprobe) {
                                    case "JTAG":
                                        currentElement.setAttribute("value", "false");
                                        break;
                                    case "SWD":
                                        currentElement.setAttribute("value", "true");
                                        break;
                                    default:
                                        break;
                                }
                                key2found = true;
                                break;
                        }
                        // This break only leaves the switch, not the loop. The loop still walks
                        // the rest of the document after both keys are found.
                        if (key1found && key2found) {
                            break;
                        }
                    }

                }
                current = iter.nextNode();
            }

            //Save modifications
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(launchfile);
            DOMBuilder builder = new DOMBuilder();
            org.jdom.Document jdomDoc = builder.build(doc);
            outputter.output(jdomDoc, out);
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
