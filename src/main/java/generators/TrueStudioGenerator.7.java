package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Edits project files in place. Each remove method parses the file at the given path as UTF-8,
 * changes the DOM, and writes the whole document back over the same path.
 */
public class TrueStudioGenerator extends Generator {

    private String configName = "";

    // remove the given files from the project's linked resources,
    // then clean up the group targets of the project file
    @Override
    public void removeFiles(Vector<String> filestoremove, String path) {
        // An empty list returns at once, so the project file is not opened or rewritten.
        if (!filestoremove.isEmpty()) {
            OutputStream out = null;
            try {
                DOMParser parser = new DOMParser();
                InputStream inputStream = new FileInputStream(path);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                // The Reader already decodes UTF-8, and the InputSource is marked with the same
                // encoding so the parser does not guess another one.
                is.setEncoding("UTF-8");
                try {
                    parser.parse(is);
                } catch (SAXException | IOException e) {
                    // A parse failure is only printed and is not rethrown. The code below still
                    // runs on whatever document the parser holds.
                    e.printStackTrace();
                }
                DocumentImpl doc = (DocumentImpl) parser.getDocument();
                Node root = doc.getDocumentElement();
                AllNodes allelements = new AllNodes();
                // This walks every element under the root in document order. The loop below only
                // acts on linkedResources elements.
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current = iterator.nextNode();
                while (current != null) {
                    String name = current.getNodeName();
                    if (name.equals("linkedResources")) {
                        Vector<Node> linknodes = new Vector<>();
                        Node linknode = current.getFirstChild();
                        while (linknode != null) {
                            String linkname = linknode.getNodeName();
                            if (linkname.equals("link")) {
                                Node namenode = linknode.getFirstChild();
                                while (namenode != null) {
                                    String name2 = namenode.getNodeName();
                                    if (name2.equals("name")) {
                                        // The location is searched among the siblings that follow
                                        // the name element. A location placed before its name is
                                        // never compared.
                                        Node locnode = namenode.getNextSibling();
                                        while (locnode != null) {
                                            String locuri = locnode.getNodeName();
                                            if (locuri.equals("location")) {
                                                String dirloc = locnode.getTextContent();
                                                // Entries with this location are skipped, because
                                                // they have no file to compare against the list.
                                                if (!dirloc.equals("virtual:/virtual")) {
                                                    // Spaces and newlines are stripped after the path is
                                                    // extracted. This lets a location that was wrapped
                                                    // or indented in the file still match an entry in
                                                    // filestoremove.
                                                    String fi = Functions.getTSFileLoc(dirloc);
                                                    // remove all spaces and \n
                                                    fi = fi.replaceAll(" ", "");
                                                    fi = fi.replaceAll("\n", "");
                                                    // Backslashes are turned into the current separator,
                                                    // because filestoremove entries are compared in that
                                                    // form. For example, with '/' as the separator,
                                                    // src\main.c becomes src/main.c.
                                                    String file2 = Functions.changeFileStructure(fi, '\\', Functions.getSeparator().charAt(0));
                                                    // This is an exact string match. Any difference in
                                                    // case or in a leading directory means the link is
                                                    // kept.
                                                    if (filestoremove.contains(file2)) {
                                                        // Matches are only collected here. Removing a link
                                                        // now would detach linknode, and the getNextSibling
                                                        // call below would then no longer walk this list.
                                                        linknodes.add(linknode);
                                                    }
                                                }
                                            }
                                            locnode = locnode.getNextSibling();
                                        }
                                    }
                                    namenode = namenode.getNextSibling();
                                }
                            }
                            linknode = linknode.getNextSibling();
                        }
                        if (!linknodes.isEmpty()) {
                            for (int i = 0; i < linknodes.size(); i++) {
                                // Removal happens after the sibling walk has finished, so the
                                // traversal is not disturbed. Each link is removed through its own
                                // parent.
                                linknodes.elementAt(i).getParentNode().removeChild(linknodes.elementAt(i));
                            }
                        }
                    }
                    current = iterator.nextNode();
                }
                // The Xerces DOM is converted to a JDOM document so that XMLOutputter can
                // serialize it.
                XMLOutputter outputter = new XMLOutputter();
                // Opening the output truncates the project file. Everything after this point
                // writes from the in-memory document only.
                out = new FileOutputStream(path);
                DOMBuilder builder = new DOMBuilder();
                Document jdomDoc = builder.build(doc);
                outputter.output(jdomDoc, out);

                // This runs only after the linked resources have been written back, so that
                // cleanGroupTargets reads the updated file.
                cleanGroupTargets(path);

            } catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // out is only opened after a successful parse and walk. It stays null when the
                // input file is missing, so the null check is needed.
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

    @Override
    public void removeCincludes(Map<String, Vector<String>> cIncToRemove, String path) throws IOException {
        Vector<String> cIncToRemove_conf = new Vector<>();
        if (cIncToRemove != null) {
            if (!cIncToRemove.isEmpty()) {
                // Only the list stored under configName is used. When there is no such key, the
                // list stays empty and the file is still rewritten unchanged.
                if (cIncToRemove.containsKey(configName)) {
                    cIncToRemove_conf = cIncToRemove.get(configName);
                }
                // strip spaces and newlines from the include paths to remove
                Vector<String> cinctoremove_transformed = new Vector<>();
                // Each path to remove is normalized the same way the file values are normalized
                // below, so that both sides can be compared as plain strings.
                for (String c_inc_to_remove : cIncToRemove_conf) {
                    c_inc_to_remove = c_inc_to_remove.replaceAll(" ", "");
                    c_inc_to_remove = c_inc_to_remove.replaceAll("\n", "");
                    cinctoremove_transformed.add(c_inc_to_remove);
                }
                OutputStream out = null;
                try {
                    DOMParser parser = new DOMParser();
                    InputStream inputStream = new FileInputStream(path);
                    Reader reader = new InputStreamReader(inputStream, "UTF-8");
                    InputSource is = new InputSource(reader);
                    is.setEncoding("UTF-8");
                    try {
                        parser.parse(is);
                    } catch (SAXException | IOException e) {
                        e.printStackTrace();
                    }
                    DocumentImpl doc = (DocumentImpl) parser.getDocument();
                    Node root = doc.getDocumentElement();
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iterator.nextNode();
                    while (current != null) {
                        String nodeName = current.getNodeName();
                        if (nodeName.equals("configuration")) {
                            // The walk goes configuration, then folderInfo, then toolChain, then
                            // the tool. Only the direct children at each level are visited.
                            for (Node node1 = current.getFirstChild();
                                    node1 != null && node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String s2 = node1.getNodeName();
                                if (s2.equals("folderInfo")) {
                                    for (Node node3 = node1.getFirstChild();
                                            node3 != null && node3.getNextSibling() != null; node3 = node3.getNextSibling()) {
                                        String s3 = node3.getNodeName();
                                        if (s3.equals("toolChain")) {
                                            for (Node node4 = node3.getFirstChild();
                                                    node4 != null && node4.getNextSibling() != null; node4 = node4.getNextSibling()) {
                                                Element currentElement = null;
                                                if (node4.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentElement = (Element) node4;
                                                }
                                                String attrName = "name";
                                                if(currentElement != null){
                                                    String nameAttr = currentElement.getAttribute(attrName);
                                                    // Only tools named exactly "C++ Compiler" or "C
                                                    // Compiler" are searched. Other tools in the tool
                                                    // chain are left unchanged.
                                                    if(nameAttr.equals("C++ Compiler") || nameAttr.equals("C Compiler")){
                                                        for (Node node5 = node4.getFirstChild();
                                                                node5 != null; node5 = node5.getNextSibling()) {
                                                            Element currentElement1 = null;
                                                            if (node5.getNodeType() == Node.ELEMENT_NODE) {
                                                                currentElement1 = (Element) node5;
                                                            }
                                                            String attrValueType = "valueType";
                                                            if(currentElement1 != null){
                                                                String valueType = currentElement1.getAttribute(attrValueType);
                                                                // Within one tool, only the first option whose
                                                                // valueType is includePath is handled, because of
                                                                // the break below.
                                                                if(valueType.equals("includePath")){
                                                                    for (Node node6 = node5.getFirstChild();
                                                                            node6 != null; node6 = node6.getNextSibling()) {
                                                                        Element currentElt = null;
                                                                        if (node6.getNodeType() == Node.ELEMENT_NODE) {
                                                                            currentElt = (Element) node6;
                                                                        }
                                                                        String val = "value";
                                                                        if(currentElt != null){
                                                                            String inc = currentElt.getAttribute(val);
                                                                            inc = inc.replaceAll(" ", "");
                                                                            inc = inc.replaceAll("\n", "");
                                                                            // File values are first stripped of spaces and
                                                                            // newlines and then given the current separator.
                                                                            // This matches the form of cinctoremove_transformed.
                                                                            inc = Functions.changeFileStructure(inc, '\\', Functions.getSeparator().charAt(0));
                                                                            // When fromsettings is false, relative paths that
                                                                            // contain two parent steps are shortened before the
                                                                            // comparison.
                                                                            if (!fromsettings && inc.contains(".." + Functions.getSeparator() + ".."
                                                                                    + Functions.getSeparator())) {
                                                                                // This drops the first six characters, which is the
                                                                                // length of ../../ when the separator is one
                                                                                // character. For example, ../../inc/a becomes inc/a.
                                                                                // The cut is always taken from the start of the
                                                                                // string, even when the ../.. appears further in.
                                                                                inc = inc.substring(6, inc.length());
                                                                            }
                                                                            if (cinctoremove_transformed.contains(inc)) {
                                                                                // The value is emptied rather than the element
                                                                                // removed. This keeps the sibling walk in this loop
                                                                                // intact.
                                                                                currentElt.setAttribute(val, "");
                                                                            }
                                                                        }
                                                                    }
                                                                    // Leaving the loop here stops the search after the
                                                                    // first includePath option of this tool.
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        current = iterator.nextNode();
                    }
                    // The document is written back even when no entry matched. The same
                    // truncate-then-write rule applies as in removeFiles.
                    XMLOutputter outputter = new XMLOutputter();
                    out = new FileOutputStream(path);
                    DOMBuilder builder = new DOMBuilder();
                    Document jdomDoc = builder.build(doc);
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
    }


    @Override
    public void removeCDefines(Map<String, Vector<String>> cDefinesToRemove, String path) throws IOException {
        Vector<String> cDefinesToRemove_conf = new Vector<>();
        if (cDefinesToRemove != null) {
            if (!cDefinesToRemove.isEmpty()) {
                // As in removeCincludes, only the configName entry of the map is used.
                if (cDefinesToRemove.containsKey(configName)) {
                    cDefinesToRemove_conf = cDefinesToRemove.get(configName);
                }
                // strip spaces and newlines from the defines to remove
                Vector<String> cdefinestoremove_transformed = new Vector<>();
                // Defines get only space and newline stripping. No separator change is applied,
                // since they are not paths.
                for (String c_define_to_remove : cDefinesToRemove_conf) {
                    c_define_to_remove = c_define_to_remove.replaceAll(" ", "");
                    c_define_to_remove = c_define_to_remove.replaceAll("\n", "");
                    cdefinestoremove_transformed.add(c_define_to_remove);
                }
                OutputStream out = null;
                try {
                    DOMParser parser = new DOMParser();
                    InputStream inputStream = new FileInputStream(path);
                    Reader reader = new InputStreamReader(inputStream, "UTF-8");
                    InputSource is = new InputSource(reader);
                    is.setEncoding("UTF-8");
                    try {
                        parser.parse(is);
                    } catch (SAXException | IOException e) {
                        e.printStackTrace();
                    }
                    DocumentImpl doc = (DocumentImpl) parser.getDocument();
                    Node root = doc.getDocumentElement();
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iterator.nextNode();
                    while (current != null) {
                        String nodeName = current.getNodeName();
                        if (nodeName.equals("configuration")) {
                            for (Node node1 = current.getFirstChild();
                                    node1 != null && node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String s2 = node1.getNodeName();
                                if (s2.equals("folderInfo")) {
                                    for (Node node3 = node1.getFirstChild();
                                            node3 != null && node3.getNextSibling() != null; node3 = node3.getNextSibling()) {
                                        String s3 = node3.getNodeName();
                                        if (s3.equals("toolChain")) {
                                            for (Node node4 = node3.getFirstChild();
                                                    node4 != null && node4.getNextSibling() != null; node4 = node4.getNextSibling()) {
                                                Element currentElement = null;
                                                if (node4.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentElement = (Element) node4;
                                                }
                                                String attrName = "name";
                                                if(currentElement != null){
                                                    String nameAttr = currentElement.getAttribute(attrName);
                                                    if(nameAttr.equals("C++ Compiler") || nameAttr.equals("C Compiler")){
                                                        for (Node node5 = node4.getFirstChild();
                                                                node5 != null; node5 = node5.getNextSibling()) {
                                                            Element currentElement1 = null;
                                                            if (node5.getNodeType() == Node.ELEMENT_NODE) {
                                                                currentElement1 = (Element) node5;
                                                            }
                                                            String attrValueType = "valueType";
                                                            if(currentElement1 != null){
                                                                String valueType = currentElement1.getAttribute(attrValueType);
                                                                // Only the first option of this tool whose valueType
                                                                // is definedSymbols is processed.
                                                                if(valueType.equals("definedSymbols")){
                                                                    Node node6 = node5.getFirstChild();
                                                                    Vector<Node> nodestoremove = new Vector<>();
                                                                    while(node6 != null){
                                                                        Element currentElt = null;
                                                                        if (node6.getNodeType() == Node.ELEMENT_NODE) {
                                                                            currentElt = (Element) node6;
                                                                        }
                                                                        String val = "value";
                                                                        if(currentElt != null){
                                                                            String cdefine = currentElt.getAttribute(val);
                                                                            // Stripping spaces and newlines means that "A = 1"
                                                                            // and "A=1" are treated as the same define.
                                                                            cdefine = cdefine.replaceAll(" ", "");
                                                                            cdefine = cdefine.replaceAll("\n", "");
                                                                            if (cdefinestoremove_transformed.contains(cdefine)) {
                                                                                // Matching nodes are collected first and removed
                                                                                // after the walk. This keeps getNextSibling valid on
                                                                                // node6.
                                                                                nodestoremove.add(node6);
                                                                            }
                                                                        }
                                                                        node6 = node6.getNextSibling();
                                                                    }
                                                                    if (!nodestoremove.isEmpty()) {
                                                                        for (int i = 0; i < nodestoremove.size(); i++) {
                                                                            // These nodes were gathered from node5's own
                                                                            // children, so removing them directly from node5 is
                                                                            // correct.
                                                                            node5.removeChild(nodestoremove.elementAt(i));
                                                                        }
                                                                    }
                                                                    // Leaving the loop here ends the search after the
                                                                    // first definedSymbols option of this tool.
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        current = iterator.nextNode();
                    }
                    XMLOutputter outputter = new XMLOutputter();
                    out = new FileOutputStream(path);
                    DOMBuilder builder = new DOMBuilder();
                    Document jdomDoc = builder.build(doc);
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
    }

    @Override
    public void removeADefines(Map<String, Vector<String>> cinctoremove, String s) {
    }

    @Override
    public void removeAincludes(Map<String, Vector<String>> cincToRemove, String file) throws IOException {
        // Any call to this method throws, so callers must not route this generator through it.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setTchainTemplate(URL file) {
    }

}
