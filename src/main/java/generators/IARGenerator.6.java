package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import convertor.Convertor;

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

public class IARGenerator extends Generator {

    /**
     * Nothing is changed for this toolchain, so the result is always true and both arguments are
     * ignored.
     */
    @Override
    public boolean setRTOSFiles(Map<String, String> deviceByConfig, String filePath){
        boolean status = true;
        return status;
    }
 
    /**
     * Blanks every ICCARM CCIncludePath2 state entry, in each configuration named in cIncToRemove,
     * that matches one of that configuration's include paths. The project file is parsed and then
     * overwritten in place at filePath.
     */
    @Override
    public void removeCincludes(Map<String, Vector<String>> cIncToRemove, String filePath) throws IOException {
        Convertor.generateDebugInfoFile("IARGenerator::removeCincludes: In\r\n");
        // Relative include paths are resolved against the folder that holds the project file.
        String projectDir = new File(filePath).getParent();
        OutputStream out = null;  
        InputStream inputStream = new FileInputStream(filePath);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
                // Parse or setup errors are only printed, and the method goes on with whatever
                // document the parser holds.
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
                // The AllNodes filter together with SHOW_ELEMENT visits element nodes only, so
                // text and whitespace nodes never reach the loop below.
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

                    // Only configuration elements directly under project are handled. A
                    // configuration nested anywhere else is passed over.
                    if(config.equals("configuration") && parent_name.equals("project"))
                    {
                            // The file is expected to be indented, so the first child is a
                            // whitespace text node and the next sibling is the name element. This
                            // layout is assumed throughout the walk below.
                            Node confNode = current.getFirstChild();
                            String conf = confNode.getNextSibling().getTextContent();
                            if(cIncToRemove.containsKey(conf))
                            {
                                Vector<String> cIncToRemove_conf = cIncToRemove.get(conf);
                                Vector<String> cinctoremove_transformed = new Vector<String>();
                                for(String c_inc_to_remove: cIncToRemove_conf)
                                {
                                    // Requested paths lose spaces and newlines the same way the
                                    // file's state values do below, so both sides compare in one
                                    // form.
                                    c_inc_to_remove = c_inc_to_remove.replaceAll(" ", "");
                                    c_inc_to_remove = c_inc_to_remove.replaceAll("\n", "");
                                    cinctoremove_transformed.add(c_inc_to_remove);
                                }
                                Node node = current.getFirstChild();
                                node = node.getNextSibling();
                                // The loop looks one sibling ahead, so node trails the element
                                // being checked by one position.
                                while(node.getNextSibling()!=null)
                                {              
                                    String nodeName = node.getNextSibling().getNodeName();
                                    if(nodeName.equals("settings"))
                                    {
                                        Node node1 = node.getNextSibling().getFirstChild();
                                        String settingName = node1.getNextSibling().getTextContent();
                                        // Include paths are read only from the ICCARM settings
                                        // block. The compiler option is found by this setting
                                        // name.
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
                                                        // Moves from a whitespace node onto the element. The
                                                        // step at the bottom of the loop then skips the
                                                        // whitespace after it, so every element gets exactly
                                                        // one visit.
                                                        node2 = node2.getNextSibling();
                                                        String device = node2.getNodeName(); 
                                                        if(device.equals("option"))
                                                        {
                                                            Node node3 = node2.getFirstChild();
                                                            if (node3 != null) 
                                                            {
                                                                node3 = node3.getNextSibling();
                                                            }
                                                            String optionValue = node3.getTextContent();   
                                                            // Only the option whose name text is CCIncludePath2
                                                            // holds the user include list. Its state siblings
                                                            // are walked next.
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
                                                                            // Drops the 11-character prefix "$PROJ_DIR$" plus
                                                                            // one separator. For example "$PROJ_DIR$\inc\a"
                                                                            // becomes "inc\a", which is relative to the project
                                                                            // folder. This assumes the marker sits at the very
                                                                            // start of the value.
                                                                            inc = inc.substring(11, inc.length());
                                                                        }
                                                                        if(removeFile(cinctoremove_transformed,inc, projectDir))
                                                                        {
                                                                            // The state element stays in place and only its text
                                                                            // is cleared, so the entry is left empty in the file
                                                                            // rather than removed.
                                                                            node3.getFirstChild().setNodeValue("");
                                                                        }
                                                                    }
                                                                    node3 = node3.getNextSibling();
                                                                }
                                                                // Only the first CCIncludePath2 option in this data
                                                                // block is handled.
                                                                break;
                                                            }
                                                        }
                                                        // skip the whitespace node that follows each element
                                                        node2 = node2.getNextSibling();
                                                    }

                                                }
                                                node1 = node1.getNextSibling();
                                            }
                                            // After the ICCARM settings are handled, the rest of
                                            // this configuration's settings are skipped.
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
                // Opening the stream truncates the original file, so this happens only after the
                // whole tree has been edited in memory. The DOM is then handed to JDOM for
                // serialization.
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

    
    /**
     * For each configuration key, sets the General ExePath, ObjPath and ListPath states to the
     * mapped Exe, Obj or List folder. A missing key falls back to "<conf><sep>Exe",
     * "<conf><sep>Obj" or "<conf><sep>List", for example "Debug/Exe".
     */
    @Override
    public void setOutputDirectory(Map<String,Map<String,String>> confOutDirMap, String filePath) throws IOException
    {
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
           
            
                // A new iterator is built for each requested configuration, so the document is
                // walked once per map key.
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
                            // Configurations whose name is not a key in confOutDirMap are left
                            // unchanged.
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
                                        // The element after the leading whitespace must be name.
                                        // Settings blocks shaped any other way are skipped.
                                        String secondName = node1.getNextSibling().getNodeName();
                                        if(secondName.equals("name"))
                                        {
                                            String setname = node1.getNextSibling().getTextContent();
                                            if(setname.equals("General"))
                                            {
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
                                                                    String optcontent = pathnode.getTextContent();
                                                                    // Matches the option's name element by its text. The
                                                                    // state siblings after it get the new path.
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
                                                                                // Every state sibling of a matched option is
                                                                                // overwritten, not only the first one.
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
    
    /**
     * Rewrites the linker file at projectPath. The lines defining __ICFEDIT_size_cstack__ and
     * __ICFEDIT_size_heap__ get the first stack and heap values. The work is skipped entirely when
     * getHeap() is null.
     */
    @Override
    public void updateHeapAndStack(String projectPath) throws IOException {
        Convertor.generateDebugInfoFile("IARGenerator::updateHeapAndStack: In\r\n");
        if(getHeap()!=null)
        {
            // Only the first entry of each map is used, whatever its key. An empty map makes
            // next() throw NoSuchElementException.
            String heapSize = getHeap().entrySet().iterator().next().getValue();
            String stackSize = getStack().entrySet().iterator().next().getValue();
            String linkerFile1 = projectPath;
            // Output goes to a sibling temp file, which replaces the original after both streams
            // are closed.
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
                        // A line counts only if it has all three tokens, and it is replaced whole.
                        // For example a stack of 0x400 gives "define symbol
                        // __ICFEDIT_size_cstack__ = 0x400;".
                        if (currentLine.contains("define") && currentLine.contains("symbol") && currentLine.contains("__ICFEDIT_size_cstack__"))
                            currentLine = "define symbol __ICFEDIT_size_cstack__ = "+ stackSize+";";
                    }
                    if (heapSize != null) 
                    {
                        if (currentLine.contains("define") && currentLine.contains("symbol") && currentLine.contains("__ICFEDIT_size_heap__"))
                            currentLine = "define symbol __ICFEDIT_size_heap__ = "+ heapSize+";";
                    }
                    // Every line, changed or not, is written back with CRLF endings.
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
            // The original is deleted before the rename because renameTo does not replace an
            // existing target on every platform. Neither call's boolean result is checked.
            oldFile.delete();

            File newFile = new File(tempFile);
            newFile.renameTo(oldFile);
        }
        Convertor.generateDebugInfoFile("IARGenerator::updateHeapAndStack: Out\r\n");
    }

    /**
     * Removes file entries that match filesToRemove from every group. If every named file in a
     * group is removed, the group itself is removed through deleteEmptyGroups. Files with the .ewd
     * extension are left untouched.
     */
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
                        // -1 marks a node that is not a group. 0 marks a group that has not
                        // counted anything yet.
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
                            // Only direct file children of the group are counted. Nested groups
                            // are reached later by the iterator itself.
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
                                            fileName = fileName.replaceAll(" ","");
                                            fileName = fileName.replaceAll("\n","");
                                            if(fileName.contains("$PROJ_DIR$")) 
                                            {
                                                fileName = fileName.substring(11, fileName.length());
                                            }
                                            // Only non-empty names count toward the group total,
                                            // so a blank name never stops a group from counting as
                                            // emptied.
                                            if(!fileName.equals("")) 
                                            {
                                                grpfiles++;
                                            }
                                            
                                            // Backslashes are turned into the platform separator
                                            // before the comparison, so lists built with either
                                            // style match.
                                            fileName = Functions.changeFileStructure(fileName, '\\', Functions.getSeparator().charAt(0));
                                            if(removeFile(filesToRemove,fileName, project_Dir))
                                            {
                                                delfiles++;
                                                // Matches are gathered and removed after the sibling
                                                // scan, because removing a node during the scan
                                                // would break getNextSibling.
                                                filenodes.add(file_node);
                                            }
                                            // Only the first name child of a file element is
                                            // checked.
                                            break;
                                        }
                                        //move on to the next node
                                        nameNode = nameNode.getNextSibling();
                                    
                                    }
                                }
                                file_node = file_node.getNextSibling();
                            }
                        }
                   
                        if(!filenodes.isEmpty() && groupnode!=null)
                        {
                            for(int i = 0; i< filenodes.size();i++)
                            {
                                groupnode.removeChild(filenodes.elementAt(i));
                            }
                        }
                        // The group is removed only when it had at least one named file and all of
                        // them matched.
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
     * True when projectFile equals an entry exactly after separator normalisation. It is also true
     * when one side is absolute and the other is relative, and the relative side, resolved against
     * projDir, gives the same canonical path. Two relative paths, or two absolute paths, must
     * match exactly.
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
                // When both sides are absolute, or both are relative, only the exact check above
                // can match.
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
     * Resolves relativePath against base, unless it is already absolute, and returns the canonical
     * form with platform separators. For example base "/p" with "../x/a.c" gives "/x/a.c".
     * getCanonicalPath can throw IOException, and it may follow links.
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
}
