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
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*
 *This class extends the Generator class and is used to generate the files which will be used to open 
 *the project using IAR Embedded Workbench For ARM IDE.
 */
public class IARGenerator extends Generator{
      
    
/*This method checks for all configuration in IAR project file and 
     *for the configuration specific to the Application Project, it sets the properties of 
     *the respective subgroup.
     * 
     */
    private void setSubGroupProperties(DocumentImpl doc1, Node clone1, Node node_config, Map <String,Vector<Vector<String>>> m, Vector<String> configs, String grp) throws IOException{
        // Each map key with an underscore names a group and a configuration, and only keys whose
        // group part equals grp are applied here. Element 0 of the value holds the "excluded" flag
        // in its first entry, and element 1 holds the include paths written to CCIncludePath2.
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
                    // Every "excluded" child of the subgroup gets this configuration. Its first
                    // element child is the configuration slot.
                    while(child!=null){
                        childName = child.getNodeName();
                        if(childName.equals("excluded")){
                            // getFirstChild().getNextSibling() skips the whitespace text node in
                            // front of the first element. This assumes the project file is
                            // indented so that element children alternate with text nodes. A file
                            // without that whitespace would have its elements read at the wrong
                            // positions.
                            Node clonedValue = child.getFirstChild().getNextSibling().cloneNode(true);
                            String config = Functions.getConfig(entry.getKey(), configs);
                            clonedValue.setTextContent(config);
                            childName = child.getFirstChild().getNextSibling().getNodeName();
                            // The first configuration is written into the existing placeholder
                            // element, and any later configuration is added as a copy. This keeps
                            // a single placeholder from being left with its template value.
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
                // Settings are only built when the value holds more than the exclusion row. The
                // template configuration node_config is deep-copied so that the shared template is
                // never modified.
                if(entry.getValue().size()>1){
                    String childName1;
                    Node configNode = node_config.cloneNode(true);
                    String s = Functions.getConfig(entry.getKey(), configs);
                    childName1 = configNode.getNodeName();
                    if(childName1.equals("configuration")){
                        String ch = s;
                        // The second child node is taken to be the configuration's name element,
                        // following the same whitespace-alternation assumption.
                        configNode.getFirstChild().getNextSibling().setTextContent(ch);
                        child = configNode.getFirstChild();
                        while(child!=null){
                            childName1 = child.getNodeName();
                            if(childName1.equals("settings")){
                                Node item;
                                item = child.getFirstChild();
                                // The tool name is read from the element right after the leading
                                // whitespace, normally the settings' name. Only the ICCARM
                                // compiler settings are rewritten.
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
                                                        // Because text and element nodes alternate, length/2
                                                        // approximates the number of element children. For
                                                        // example, whitespace, name, ws, state, ws, state,
                                                        // ws gives length 7, half 3, and half-1 = 2 existing
                                                        // states. Three values then need 3-3+1 = 1 more
                                                        // state.
                                                        int half = length/2;
                                                        if(half-1<entry.getValue().elementAt(1).size()){
                                                            for(int i=0;i<(entry.getValue().elementAt(1).size()-half+1);i++){
                                                                Node stateNode = doc1.createElement("state");
                                                                // The new states are appended without whitespace
                                                                // between them. The fill loop below therefore
                                                                // reaches them as direct siblings.
                                                                data.getNextSibling().appendChild(stateNode);
                                                            }
                                                        }
                                                        // k counts how many values have been written. Only
                                                        // "state" elements receive a value, and the option's
                                                        // name element is skipped.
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
                                                        // Only the first CCIncludePath2 option in a data
                                                        // block is filled.
                                                        break;
                                                    }
                                                }
                                                data = data.getNextSibling();
                                            }
                                        }
                                        item = item.getNextSibling();
                                    }
                                    // Only the first ICCARM settings block of the configuration is
                                    // processed.
                                    break;
                                }
                            }
                            child = child.getNextSibling();
                        }
                    }
                    // The filled configuration is added to the subgroup even when the template's
                    // root is not a "configuration" element.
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
        // The entry key must hold an underscore so that it carries a configuration name. Element 0
        // of the value carries the "excluded" flag, element 1 the defines (CCDefines), and element
        // 2 the include paths (CCIncludePath2).
        Convertor.generateDebugInfoFile("IARGenerator::setGroupProperties: In\r\n");
        Node child;
        boolean conf = false;
        int k=0;
        String childName;
        if(Functions.hasUnderScore(entry.getKey())){
                    child = clone.getFirstChild();
                    while(child!=null){
                        childName = child.getNodeName();
                        // The exclusion flag is read once per child, but it only matters for
                        // "excluded" children.
                        String ex_config = entry.getValue().elementAt(0).elementAt(0);
                        if(childName.equals("excluded") && ex_config.equals("excluded")){
                            Node clonedValue = child.getFirstChild().getNextSibling().cloneNode(true);
                            String config = Functions.getConfig(entry.getKey(), configs);
                            clonedValue.setTextContent(config);
                            childName = child.getFirstChild().getNextSibling().getNodeName();
                            // The placeholder is reused for the first configuration and copies are
                            // appended after it, as in setSubGroupProperties.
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
                                                    // The next sibling can be null at the end of the
                                                    // data children, so device falls back to an empty
                                                    // name instead of dereferencing null.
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
                                                                // Same sizing as for the subgroup. With whitespace
                                                                // alternation, half-1 is the number of existing
                                                                // state elements. Enough empty states are appended
                                                                // to hold every value in element 2.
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
                                                                // k is reset so that the CCDefines case, or a later
                                                                // option, starts filling from its first value.
                                                                k = 0;
                                                                break;
                                                            }
                                                            case "CCDefines": {
                                                                NodeList list = data.getNextSibling().getChildNodes();
                                                                int length = list.getLength();
                                                                int half = length/2;
                                                                // Defines come from element 1 of the value and are
                                                                // sized by the same half-length rule as the include
                                                                // paths.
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
                                        // After the first ICCARM settings block, the remaining
                                        // settings of this configuration are left untouched.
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
        // Rewrites the project file s in place so that it has one project-level configuration per
        // name in m. The names are assigned in order.
        Convertor.generateDebugInfoFile("IARGenerator::setConfigs: In\r\n");
        OutputStream out = null;
        InputStream  inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream,"UTF-8");
        InputSource  is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try{
        
        XMLOutputter outputter = new XMLOutputter();
        // it1 supplies the names for the renaming pass. A separate iterator, it, drives the copy
        // pass so that both start at the first name.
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
        // The first "configuration" element found in document order becomes the template for new
        // configurations.
        current = iterator1.nextNode();
        while(current!=null){
            s1 = current.getNodeName();
            if(s1.equals("configuration")){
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
            // The existing configuration already covers one name, so m.size()-1 copies are
            // appended. For example, with m = [A, B, C], two copies are added. A single name adds
            // nothing.
            if(s1.equals("project") && m.size()>1){                
                for(int i=0;i<m.size()-1;i++){
                    boolean confexists = false;
                    // In update mode a copy is skipped when the name already exists in file s. The
                    // check reads s from disk, so it sees the file as it was before this method
                    // writes it.
                    if(it.hasNext() && update==true)
                    {
                        String confname = it.next();
                        confexists = confExists(confname,s);
                    }
                    if(confexists==false){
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
            // Only configurations that are direct children of project are renamed. Configurations
            // nested in groups keep their names.
            if(N.equals("configuration") && parent_name.equals("project")){
                dom3 = current.getFirstChild();
                // The second child is expected to be the name element, which follows the leading
                // whitespace text node.
                dom4 = dom3.getNextSibling();
                s4 = dom4.getNodeName();
                // The renaming stops once the names in m run out, and any remaining configurations
                // keep their names.
                if(it1.hasNext()){
                    String val = it1.next();
                    boolean confexists = false;
                    if(update==true)
                        confexists = confExists(val,s); 
                    // In update mode a configuration is not renamed to a name that already exists
                    // in the file.
                    if(dom4!=null && s4.equals("name")&& confexists==false){                        
                        dom4.setTextContent(val);
                    }
                }
                else
                    break;
            }
            current = iterator.nextNode();
        }
        
        // The output stream is opened only after the whole document has been edited. The file is
        // then rewritten through JDOM.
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
     * Reports whether file s holds any configuration, at any depth, whose name element text equals
     * m. The file is parsed again on each call.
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
        // The last child of the document is used as the iteration root, which normally is the root
        // element.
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
                // Configurations without at least two child nodes are skipped instead of failing
                // on a null sibling.
                if(dom3!=null && dom3.getNextSibling()!=null)
                    dom4 = dom3.getNextSibling();
                if(dom4!=null){
                    s4 = dom4.getNodeName();
                    if(s4.equals("name")){
                        String conf = dom4.getTextContent();
                        // The name comparison is exact and case-sensitive.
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
        // The workspace file s2 is only edited when not in update mode. In update mode it is left
        // as it is.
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
            // Only the first project element is handled, and the loop breaks after it.
            if(s1.equals("project")){
                dom3 = current.getFirstChild();
                while(dom3!=null){
                    s3 = dom3.getNodeName();
                    if(s3.equals("path")){
                        String content = dom3.getTextContent();
                        // If the project already has a path, a copy of the project is inserted
                        // before it and this project gets the new path. The workspace then lists
                        // both the old and the new project.
                        if(!content.equals("")){
                            clone = current.cloneNode(true);
                            Node dom4 = current.getFirstChild();
                            while(dom4!=null){
                                s4 = dom4.getNodeName();
                                // The path is stored relative to the workspace directory through
                                // the $WS_DIR$ macro, with a backslash separator.
                                s5 = "$WS_DIR$\\"+ s;
                                if(s4.equals("path"))
                                    dom4.setTextContent(s5);
                                dom4 = dom4.getNextSibling();
                            }
                            Node parent = current.getParentNode();
                            parent.insertBefore(clone, current);
                            // The path is set once the project has been duplicated, so the loop
                            // stops before it can duplicate again.
                            break;
                        }
                        String s6 = "$WS_DIR$\\" + s;
                        // An empty path is filled in place without adding another project entry.
                        dom3.setTextContent(s6);
                    }
                    dom3 = dom3.getNextSibling();
                    
                }
                break;
            }
            current = iterator1.nextNode();
        }
        
        XMLOutputter outputter = new XMLOutputter();
        // The workspace file is opened for writing only after parsing and editing are done, and
        // then overwritten.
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

}
