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

import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Generator that updates IAR project files
 *
 */
public class IARGenerator extends Generator{
    
    /**
     * Adds each define in values to the CCDefines option of the ICCARM settings in every project
     * configuration whose name is a key of values, then writes the whole document back to
     * filePath. Existing defines are kept, and a define already present is not added twice.
     */
    @Override
    public void setCDefines(Map<String,Vector<String>> values, String filePath) throws IOException {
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

        // Parse errors are printed and not thrown, so processing goes on with whatever document
        // the parser holds.
        try{
        DOMParser parser = new DOMParser();
        try {
           // External entities and external DTDs are switched off, so parsing reads only this
           // file.
           parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
           parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
           parser.parse(is);
        } catch (SAXException ex) {ex.printStackTrace();} catch (IOException ex) {ex.printStackTrace();}
              
        DocumentImpl doc = (DocumentImpl)parser.getDocument();
        org.w3c.dom.Node root = doc.getDocumentElement();
        AllNodes allelements = new AllNodes();
        for (Map.Entry<String, Vector<String>> entry : values.entrySet()) {
        // A new iterator is built for each map entry because the previous one has already been run
        // to its end.
        NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        for (org.w3c.dom.Node current = iter.nextNode(); current != null; current = iter.nextNode())
            {
                String conf,config,parentName,nodeName,current_define ;
                // Only a configuration element whose parent is the project element counts as a
                // build configuration.
                org.w3c.dom.Node parent = current.getParentNode();
                parentName = parent.getNodeName();
                config = current.getNodeName();
                if(config.equals("configuration"))
                {
                    if(parentName.equals("project"))
                    {
                        // The first child is taken to be the whitespace text before the name
                        // element, so the first element is reached with getNextSibling. The same
                        // skip over one leading text node is used at every level below.
                        org.w3c.dom.Node node =  current.getFirstChild();
                        conf = node.getNextSibling().getTextContent();
                        if(conf.equals(entry.getKey()))
                        {
                            node = node.getNextSibling();
                            // Always looks one sibling ahead, so "node" trails the element being
                            // examined. The loop ends at the last child without visiting it.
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
                                                            // Both lists are new for each CCDefines option, so
                                                            // records from one configuration do not carry over
                                                            // to the next.
                                                            definesdone = new Vector<String>();
                                                            alldefines = new Vector<String>();
                                                            // add all defines to list
                                                            org.w3c.dom.Node defineNode = node3;
                                                            // Gathers the text of every existing state so that
                                                            // duplicates can be detected before anything is
                                                            // added.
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
                                                            // Adds one empty state for each requested define
                                                            // that is not yet present. These placeholders are
                                                            // filled in by the loop below. For example, with
                                                            // existing states A and B and values A, C, D, two
                                                            // empty states are appended.
                                                            for (int i = 0; i < entry.getValue().size(); i++)
                                                            {
                                                                if (alldefines.contains(entry.getValue().elementAt(i)) == false)
                                                                {                                                                              
                                                                    aNode= doc.createElement("state");
                                                                    node2.getNextSibling().appendChild(aNode);
                                                                }
                                                            }                                                                             
                                                            // Fills each empty state with the first missing
                                                            // define not already placed. A state that already
                                                            // holds a requested define is set to the same text.
                                                            // definesdone keeps one define from filling two
                                                            // placeholders.
                                                            while(node3!=null)
                                                            {
                                                                String name = node3.getNodeName();
                                                                if(name.equals("state"))
                                                                {
                                                                    for (int k = 0; k < entry.getValue().size(); k++)
                                                                    {
                                                                        String getdefine = entry.getValue().elementAt(k);
                                                                        current_define = node3.getTextContent();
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
                                                            // Only the first CCDefines option in this data block
                                                            // is handled.
                                                            break;
                                                                    
                                                        }
                                                    }
                                                    node2 = node2.getNextSibling();
                                                }
                                             }
                                           node1 = node1.getNextSibling();
                                        }
                                        // Once the ICCARM settings have been processed, the later
                                        // settings of this configuration are not scanned.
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
        // The DOM is converted to JDOM only so that XMLOutputter can serialise it. Opening the
        // FileOutputStream truncates filePath.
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

    /**
     * Replaces the AUserIncludes option of the AARM settings in each configuration named by a key
     * of values. State elements are filled in order with the entry's values, and more states are
     * added when too few exist. A null map leaves the file untouched.
     */
    @Override
    public void setAIncludes(Map<String,Vector<String>> values, String filePath) throws IOException {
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
                // k counts the values written so far and restarts at zero for every element the
                // iterator visits.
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
                                        // Assembler includes are stored under the AARM settings,
                                        // not ICCARM.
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
                                                                NodeList children = node2.getNextSibling().getChildNodes();
                                                                int childCount = children.getLength();
                                                                // Children are assumed to alternate between
                                                                // whitespace text and elements, so about half of
                                                                // them are elements (the name plus the states).
                                                                // Example: name and three states with indentation
                                                                // give 9 children, so half is 4 and index is 3. With
                                                                // 5 values, 5 - 4 + 1 = 2 states are appended.
                                                                int half = childCount/2;
                                                                int index = (int)half - 1;
                                                                if (index < entry.getValue().size())
                                                                {
                                                                    // The appended states are added with no whitespace
                                                                    // text between them. Later counts of this option
                                                                    // therefore no longer split evenly in half.
                                                                    for (int i = 0; i < ((entry.getValue().size() - half) + 1); i++)
                                                                    {
                                                                        aNode= doc.createElement("state");
                                                                        node2.getNextSibling().appendChild(aNode);
                                                                    }
                                                                }
                                                                // Writes the values into the states in order and
                                                                // stops once every value is placed. States left over
                                                                // after that keep their old text.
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
                                                                // Only the first AUserIncludes option in this data
                                                                // block is rewritten.
                                                                break;
                                                            }
                                                        }
                                                        node2 = node2.getNextSibling();
                                                    }
                                                }
                                                node1 = node1.getNextSibling();
                                            }
                                            // Stops scanning settings after the AARM block of this
                                            // configuration.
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
        // Writing back truncates the file. This happens only after the whole document has been
        // parsed and edited.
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

    /**
     * Does the same as setAIncludes, but for the ADefines option of the AARM settings. Values
     * overwrite existing states in order, and more states are appended when needed. A null map
     * leaves the file untouched.
     */
    @Override
    public void setADefines(Map<String,Vector<String>> values, String filePath) throws IOException {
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
                // k restarts for every element the iterator visits, so every matching
                // configuration is filled from the first value.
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
                                                                // Assumes whitespace text and elements alternate.
                                                                // For example, 9 children mean 4 elements: the name
                                                                // element and three states.
                                                                int half = childCount/2;
                                                                int index = (int)half - 1;
                                                                // States are appended only when the values could
                                                                // outnumber the existing states. The count appended,
                                                                // size - half + 1, errs toward one extra empty
                                                                // state.
                                                                if (index < entry.getValue().size())
                                                                {
                                                                    for (int i = 0; i < ((entry.getValue().size() - half) + 1); i++)
                                                                    {
                                                                        aNode= doc.createElement("state");
                                                                        node2.getNextSibling().appendChild(aNode);
                                                                    }
                                                                }

                                                                // Writing stops after the last value. Existing
                                                                // states beyond that keep their previous text.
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
                                                                // Only the first ADefines option in this data block
                                                                // is rewritten.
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
        // The output is serialised through JDOM and overwrites filePath.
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
     * Backslashes are converted to the platform separator first, so paths written in Windows style
     * compare equal to native ones.
     */
    private boolean compareFiles(String filePath1,String filePath2,String basePath) throws IOException
    {
       
        // returns true if both paths resolve to the same absolute path
        filePath1 = Functions.changeFileStructure(filePath1, '\\', Functions.getSeparator().charAt(0));
        filePath2 = Functions.changeFileStructure(filePath2, '\\', Functions.getSeparator().charAt(0));
            String absolute_path1=null;
            String absolute_path2=null;
            // Both paths are resolved against the same basePath. Two relative paths therefore
            // match only when they name the same target.
            absolute_path1 = findAbsolutePath(basePath, filePath1);
            absolute_path2 = findAbsolutePath(basePath, filePath2);
            if(absolute_path1.equals(absolute_path2))
            {

                return true;
            }
           
        return false;
    }
     /**
      * The file names must match before anything else is compared. Two absolute paths match only
      * when their text is identical. Two relative paths that differ in text never match.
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
            // Differing absolute paths are treated as different files without being resolved.
            if(new File(filePath1).isAbsolute() && (new File(filePath2).isAbsolute()))
                return false;
            if((new File(filePath1).isAbsolute()== false) && (new File(filePath2).isAbsolute()==false))
                return false;
            else if(new File(filePath1).isAbsolute())
            {
                  String absolute_path2=null;
                  // Only the relative path is resolved against basePath. The result is compared as
                  // text with the absolute path.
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
   
}
