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
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.xpath.XPathExpressionException;

import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import selneRen.Families;

/**
 * Class represents generator, uses specific project template and user project to generate specific project
 *
 */
public class IARGenerator extends Generator {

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
        Convertor.generateDebugInfoFile("IARGenerator::removeCDefines: In\r\n");

        if (cDefinesToRemove != null && !cDefinesToRemove.isEmpty()) {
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
                // The value 1 is NodeFilter.SHOW_ELEMENT, so the iterator yields only element
                // nodes; the sibling walks below still meet the text nodes between elements.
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
                        // Only a configuration that is a direct child of project counts. Its name
                        // is read from the second child, which assumes whitespace text comes first
                        // and the name element follows it.
                        Node confNode = current.getFirstChild();
                        String conf = confNode.getNextSibling().getTextContent();

                        // A configuration with no entry in the map is left untouched, so defines
                        // are only removed from configurations named by the caller.
                        if (cDefinesToRemove.containsKey(conf)) {
                            Vector<String> cDefineToRemove_conf = cDefinesToRemove.get(conf);
                            Vector<String> cdefinestoremove_transformed = new Vector<>();
                            // The wanted defines are normalised the same way as the state values
                            // below: spaces and newlines are stripped, so "A = 1" matches "A=1".
                            // Backslashes are then converted to the platform separator so
                            // path-valued defines compare equal.
                            for (String c_define_to_remove : cDefineToRemove_conf) {
                                c_define_to_remove = c_define_to_remove.replaceAll(" ", "");
                                c_define_to_remove = c_define_to_remove.replaceAll("\n", "");
                                c_define_to_remove = Functions.changeFileStructure(c_define_to_remove, '\\', Functions.separator.charAt(0));
                                cdefinestoremove_transformed.add(c_define_to_remove);
                            }

                            Node node = current.getFirstChild();
                            node = node.getNextSibling();
                            // The walk looks one sibling ahead, so node trails the element being
                            // examined. The last child is never node itself, only node's next
                            // sibling.
                            while (node.getNextSibling() != null) {
                                String childName = node.getNextSibling().getNodeName();

                                if (childName.equals("settings")) {
                                    Node node1 = node.getNextSibling().getFirstChild();
                                    String toolName = node1.getNextSibling().getTextContent();

                                    // Only the ICCARM settings block holds the CCDefines option
                                    // handled here. Other tool blocks are skipped.
                                    if (toolName.equals("ICCARM")) {
                                        while (node1.getNextSibling() != null) {
                                            String dataName = node1.getNextSibling().getNodeName();

                                            if (dataName.equals("data")) {
                                                Node node2 = node1.getNextSibling().getFirstChild();
                                                // node2 is advanced here and again at the end of the
                                                // pass, so each pass moves two siblings. This relies
                                                // on option elements alternating with whitespace
                                                // text nodes.
                                                while (node2.getNextSibling() != null) {
                                                    node2 = node2.getNextSibling();
                                                    String device = node2.getNodeName();

                                                    if (device.equals("option")) {
                                                        // An option's name is taken from its second child,
                                                        // on the same whitespace-first layout as the
                                                        // configuration name.
                                                        Node node3 = node2.getFirstChild();
                                                        if (node3 != null) {
                                                            node3 = node3.getNextSibling();
                                                        }
                                                        String optionName = node3.getTextContent();

                                                        // Matching state nodes are collected first and
                                                        // removed afterwards. Removing them inside the walk
                                                        // would cut the getNextSibling chain that node3
                                                        // follows.
                                                        Vector<Node> nodestoremove = new Vector<>();
                                                        if (optionName.equals("CCDefines")) {
                                                            // All state children of CCDefines are compared, so
                                                            // every duplicate occurrence of a listed define is
                                                            // removed, not only the first.
                                                            while (node3 != null) {
                                                                String node_name = node3.getNodeName();
                                                                if (node_name.equals("state")) {
                                                                    String cdefine = node3.getTextContent();
                                                                    cdefine = cdefine.replaceAll(" ", "");
                                                                    cdefine = cdefine.replaceAll("\n", "");
                                                                    if (cdefinestoremove_transformed.contains(cdefine)) {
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
                                                            // Only the first CCDefines option in a data block is
                                                            // processed; the walk of that block ends here.
                                                            break;
                                                        }
                                                    }
                                                    node2 = node2.getNextSibling();
                                                }
                                            }
                                            node1 = node1.getNextSibling();
                                        }
                                        // After the ICCARM settings are handled, the
                                        // configuration's remaining settings blocks are not
                                        // visited.
                                        break;

                                    }
                                }
                                node = node.getNextSibling();
                            }
                        }
                    }
                }

                XMLOutputter outputter = new XMLOutputter();
                // The file is reopened for writing only after the whole document has been parsed
                // into memory, so reading and truncating never overlap. The file is rewritten even
                // when nothing was removed.
                out = new FileOutputStream(filePath);
                DOMBuilder builder = new DOMBuilder();
                // The Xerces DOM is converted to a JDOM document so that JDOM's XMLOutputter can
                // serialise it with its default format.
                org.jdom.Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {

                // The stream is closed only if it was opened; if an earlier step failed, out is
                // still null.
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

                        // As for C defines, configurations absent from the map are left as they
                        // are.
                        if (aDefinesToRemove.containsKey(conf)) {
                            Vector<String> aDefineToRemove_conf = aDefinesToRemove.get(conf);
                            Vector<String> adefinestoremove_transformed = new Vector<>();
                            // ASM defines only get spaces and newlines stripped, with no path
                            // separator conversion, unlike the C defines.
                            for (String a_define_to_remove : aDefineToRemove_conf) {
                                a_define_to_remove = a_define_to_remove.replaceAll(" ", "");
                                a_define_to_remove = a_define_to_remove.replaceAll("\n", "");
                                adefinestoremove_transformed.add(a_define_to_remove);
                            }

                            Node node = current.getFirstChild();
                            node = node.getNextSibling();
                            // Same one-ahead walk as in removeCDefines: node trails the sibling
                            // being inspected.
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
                                                // Two siblings per pass, relying on elements
                                                // alternating with whitespace text.
                                                while (node2.getNextSibling() != null) {
                                                    node2 = node2.getNextSibling();
                                                    String device = node2.getNodeName();

                                                    if (device.equals("option")) {
                                                        Node node3 = node2.getFirstChild();
                                                        if (node3 != null) {
                                                            node3 = node3.getNextSibling();
                                                        }
                                                        String optionName = node3.getTextContent();

                                                        // Nodes are gathered before removal so the sibling
                                                        // walk over node3 stays intact.
                                                        Vector<Node> nodestoremove = new Vector<>();
                                                        // ADefines is looked up inside the ICCARM settings
                                                        // block, the same block that holds CCDefines.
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
                                                            // Only the first ADefines option of a data block is
                                                            // processed.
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
                // The output stream is opened on the same path only after parsing has completed.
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
        // A group stays if it directly holds a file with a non-empty name, or a named subgroup
        // that directly holds such a file. Files nested deeper than one subgroup are not seen.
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
                            break;
                        }
                    }
                    file_node1 = file_node1.getNextSibling();
                }

            }

            // A subgroup counts only when its name is non-empty and a file with a non-empty name
            // follows the name element among its children.
            if (file.equals("group")) {
                Node grp_node1 = file_node.getFirstChild();
                while (grp_node1 != null) {
                    String grpp = grp_node1.getNodeName();
                    if (grpp.equals("name")) {
                        String fgrpname = grp_node1.getTextContent();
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

        // Removing a group can leave its parent empty, so the check recurses upward. It stops at
        // the first ancestor that is not a group element or that still holds files.
        if (!fileexists && !groupexists) {
            Node parentnode = group.getParentNode();
            if (parentnode != null) {
                String parentgrp = parentnode.getNodeName();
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
        Convertor.generateDebugInfoFile("IARGenerator::setFPU: In\r\n");

        // In update mode the FPU settings of an existing project are kept and the file is not
        // rewritten.
        if (!this.isUpdate()) {
            OutputStream out = null;

            // These defaults apply when a device's family is unknown: Cortex-M4 and no FPU. They
            // are not reset between configurations, so a configuration with an unknown family
            // inherits the previous configuration's core and FPU option.
            String cpucore = "ARM Cortex-M4";//M4 as default cpu
            String FPU = "FPU";
            // Each value is "version state", split at the space below; for example "3 5" sets
            // version 3 and state 5. Toolchain versions 7.0 and 8.0 use the FPU2 option with their
            // own pairs and add a DP entry.
            Map<String, String> FPUMap = new HashMap<>();
            FPUMap.put("None", "0 0");
            FPUMap.put("SP", "3 5");
            // The version is compared with exact double equality, so only 7.0 and 8.0 take this
            // branch; any other value, such as 7.5, keeps the FPU table.
            if (toolchainVersion == 7.0 || toolchainVersion == 8.0) {
                FPU = "FPU2";
                FPUMap.clear();
                FPUMap.put("None", "0 5");
                FPUMap.put("SP", "0 6");
                FPUMap.put("DP", "0 7");
            }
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

                    String family = Families.getIARFamily(it.getValue(), devicedb);
                    if (family != null) {
                        cpucore = Families.getCPUFamiy(family, devicedb);

                        // A user-chosen core overrides the family's core only for CM7, CM4 and
                        // CM0+. Any other value keeps the family core.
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

                    // On Cortex-M7 with the older FPU option, SP maps to "4 9". The entry stays in
                    // the map for every later configuration, including ones on other cores.
                    if (cpucore.equals("Cortex-M7") && toolchainVersion != 7.0 && toolchainVersion != 8.0) {
                        FPUMap.put("SP", "4 9");
                    }

                    // Configurations whose FPU option is "none" are not written at all, so their
                    // existing FPU setting stays in the file.
                    if (!fpu_option.equals("none")) {
                        switch (fpu_option) {
                            // DP falls back to the SP pair when the toolchain has no DP entry.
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
                        // A fresh iterator is made for each configuration because the previous one
                        // has already reached the end of the document.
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
                                // Only the configuration whose name matches the current map key is
                                // changed.
                                if (conf.equals(it.getKey())) {
                                    Node node = current.getFirstChild();
                                    node = node.getNextSibling();
                                    // Unlike the define walks, this loop inspects node itself, and
                                    // it stops before the last child.
                                    while (node.getNextSibling() != null) {
                                        String childName = node.getNodeName();

                                        if (childName.equals("settings")) {
                                            Node node1 = node.getFirstChild();
                                            String groupName = node1.getNextSibling().getTextContent();

                                            // The FPU option is looked up only in the General
                                            // settings block.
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

                                                                // FPU_name is always a "version state" pair here, so
                                                                // both split indexes exist.
                                                                if (optionName.equals(FPU)) {
                                                                    boolean state = false;
                                                                    boolean version = false;
                                                                    String FPU_version = FPU_name.split(" ")[0];
                                                                    String FPU_state = FPU_name.split(" ")[1];
                                                                    Node core = node3;
                                                                    // Both the version and the state siblings are
                                                                    // overwritten. The walk stops once both have been
                                                                    // seen, or at the last child if one is missing.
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
                                                // After General is handled, the configuration's
                                                // other settings blocks are not searched.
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
                // The document is written back once, after all configurations have been processed.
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

}
