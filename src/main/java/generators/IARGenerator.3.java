package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import convertor.Convertor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.IFile;
import project.IGroup;

/**
 * Generator for IAR project files: rewrites per-file settings, builds or
 * updates group, file and exclusion nodes, and looks up groups by their path.
 */
public class IARGenerator extends Generator
{
    /**
     * Rewrites one file node's per-configuration settings from entry. The entry key selects the
     * configuration through Functions.getConfig. Vector 0 carries an "excluded" marker in its
     * first slot, vector 1 the preprocessor defines and vector 2 the include paths. Node access
     * throughout steps over one sibling with getFirstChild().getNextSibling(), so the XML must
     * keep its indentation text nodes between elements.
     */
    private void setFileProperties(DocumentImpl doc, Node fileNode, Node nodeConfig, Map.Entry<String, Vector<Vector<String> > > entry, Vector<String> configs) throws IOException
    {
        Convertor.generateDebugInfoFile("IARGenerator::setFileProperties: In\r\n");
        
        // stateIndex counts values written into one option. It is reset to zero after each option
        // so the next option starts from its own first value.
        int stateIndex = 0;
        // Only the first existing configuration element under excluded is overwritten. Every later
        // match gets a clone appended instead.
        boolean configSet = false;
        for (Node fileChild = fileNode.getFirstChild(); fileChild != null; fileChild = fileChild.getNextSibling())
        {
            String childName = fileChild.getNodeName();
            
            String exConfig = null;
            
            // Vector 0 of the entry acts as a marker. Its first value decides whether this file is
            // excluded from the configuration.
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
                        // The cloned element is built before the decision below because it serves
                        // as the appended copy when the first slot is already taken.
                        Node excludedClone = fileChild.getFirstChild().getNextSibling().cloneNode(true);
                        
                        String ss = Functions.getConfig(entry.getKey(), configs);
                        
                        String config = ss;
                        excludedClone.setTextContent(config);
                        
                        String confName = fileChild.getFirstChild().getNextSibling().getNodeName();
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
        // Per-file settings are only written when the entry holds vectors beyond the exclusion
        // marker. Indexes 1 and 2 are read below, so a CCIncludePath2 option with only two vectors
        // would fail.
        if (entry.getValue().size() > 1)
        {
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
                        // Only the ICCARM compiler settings are rewritten. Other tool settings in
                        // the clone are copied unchanged.
                        if (toolchain.equals("ICCARM"))
                        {
                            while (settingNode != null)
                            {
                                String nodeName = settingNode.getNodeName();
                                if (nodeName.equals("data"))
                                {
                                    for (Node dataChild = settingNode.getFirstChild(); dataChild != null; dataChild = dataChild.getNextSibling())
                                    {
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

                                                        // Element and whitespace children alternate, so half
                                                        // the child count approximates the element count:
                                                        // the option's name plus its state entries. With a
                                                        // name and two states there are 7 children, giving
                                                        // 3, so halfOfChild - 1 is 2 existing states.
                                                        int halfOfChild = childCount / 2;

                                                        // Appends state elements when there are fewer than
                                                        // the values to write. With 3 states present
                                                        // (halfOfChild 4) and 5 defines, 5 - 4 + 1 = 2
                                                        // states are added.
                                                        if (halfOfChild - 1 < entry.getValue().elementAt(1).size())
                                                        {
                                                            for (int i = 0; i < entry.getValue().elementAt(1).size() - halfOfChild + 1; i++)
                                                            {
                                                                Node stateNode = doc.createElement("state");
                                                                dataChild.getNextSibling().appendChild(stateNode);
                                                            }
                                                        }

                                                        // Writes values in order into successive state
                                                        // elements and skips the name and text nodes. It
                                                        // stops when the values run out, so surplus states
                                                        // keep their old text.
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

                                                        // Same state growth rule as the defines option,
                                                        // driven by the include path list in vector 2.
                                                        if (halfOfChild - 1 < entry.getValue().elementAt(2).size())
                                                        {
                                                            for (int i = 0; i < entry.getValue().elementAt(2).size() - halfOfChild + 1; i++)
                                                            {
                                                                Node stateNode = doc.createElement("state");
                                                                dataChild.getNextSibling().appendChild(stateNode);
                                                            }
                                                        }

                                                        // Include paths are written in order into state
                                                        // elements, like the defines above.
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
                            // Stops after the first ICCARM settings block, so later settings
                            // blocks in the same configuration stay untouched.
                            break;
                        }
                    }
                }
                
            }
            // The clone is added as a new child, so any configuration element already on the file
            // node stays in place alongside it.
            fileNode.appendChild(configClone);
        }
        Convertor.generateDebugInfoFile("IARGenerator::setFileProperties: Out\r\n");
    }
    
    /**
     * Merges the given groups into an existing project file and writes the result back to
     * projectPath. Files with the .ewd extension are left untouched.
     */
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
            // The template supplies sample group and file nodes that every generated node is
            // cloned from.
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
                org.w3c.dom.Document xmlDocument_tpl = builder.parse(is_tpl);
                
                String path2group = "/project/group";
                Node groupNodeClone = ((NodeList) xPath.compile(path2group).evaluate(xmlDocument_tpl, XPathConstants.NODESET)).item(0);
                Node fileNodeClone = ((NodeList) xPath.compile(path2group + "/file").evaluate(xmlDocument_tpl, XPathConstants.NODESET)).item(0);
                
                org.w3c.dom.Document xmlDocument = builder.parse(file);
                // The first existing group serves as the anchor. New groups are appended to its
                // parent, the project element.
                Node groupNode = ((NodeList) xPath.compile(path2group).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                for (IGroup group : groups)
                {
                    Node newGroupNode = generateGroupNode(group, xmlDocument, groupNodeClone, fileNodeClone);
                    
                    if(newGroupNode != null)
                    {
                        // A null result means the group was empty or already exists in the
                        // document, where it was updated in place.
                        groupNode.getParentNode().appendChild(newGroupNode);
                    }
                }
                
                // In a fresh build the first group, which came from the template, is dropped. In
                // update mode it is a real group and stays.
                if(!update)
                {
                    groupNode.getParentNode().removeChild(groupNode);
                }
                
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                // The document is written back over the same file it was read from.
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
     * Builds a group node with its files, exclusions and subgroups, recursing into subgroups. It
     * returns null when the group has neither files nor subgroups. In update mode it also returns
     * null for a group that already exists, because that node was edited in place and is already
     * in the tree.
     */
    private Node generateGroupNode(IGroup group, org.w3c.dom.Document xmlDocument, Node groupNodeClone, Node fileNodeClone) throws XPathExpressionException
    {
        if((group.getSubGroups() == null) & (group.getFiles() == null))
        {
            /* Empty group: nothing to generate */
            return null;
        }
        String groupName = group.getName();
        String groupID = group.getGroupID();
        boolean groupExist = false;
        
        Node newGroupNode = groupNodeClone.cloneNode(true);
        newGroupNode = xmlDocument.importNode(newGroupNode, true);
        
        /*add path to a group*/
        String path2group = "project";
        
        // Builds the XPath from the parent names in groupID. For groupID "a/b/c" and name "c", the
        // trailing name is stripped to "a/b/", and splitting gives "a" and "b". The path becomes
        // project/group[name='a']/group[name='b']/group[name='c'].
        if(!groupID.equals(groupName))
        {
            for (String grName : groupID.replaceAll(groupName + "$", "").split("/"))
            {
                path2group += "/group[name='" + grName + "']";
            }
        }
        
        path2group += "/group[name='" + groupName + "']";

        // In update mode an existing group at this path is reused. Otherwise a fresh clone from
        // the template is used.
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
                groupExist = true;
            }
        }
        
        ((Element) newGroupNode).getElementsByTagName("name").item(0).setTextContent(groupName);
        
        /*Get group's excluded configurations*/
        if(group.getExcludedConfigs() != null)
        {
            // The first configuration element serves as the pattern that each excluded
            // configuration is cloned from.
            Node configNode = ((Element) newGroupNode).getElementsByTagName("configuration").item(0);
            
            /*Create a configuration node if it does not exist*/
            if(update && configNode == null)
            {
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
                Node newConfigNode = configNode.cloneNode(true);

                if(update)
                {
                    // An exclusion already present is left alone, so running an update twice does
                    // not duplicate it.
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
                // Drops exclusions that the group no longer lists, so the file ends up matching
                // the model.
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
                Node newFileNode = fileNodeClone.cloneNode(true);
                newFileNode = xmlDocument.importNode(newFileNode, true);
                
                String filePath = grpFile.getPath();
                
                // Both separator styles are normalised to the platform separator before the
                // relative check.
                filePath = Functions.changeFileStructure(filePath, '\\', Functions.separator.charAt(0));
                filePath = Functions.changeFileStructure(filePath, '/', Functions.separator.charAt(0));

                if(!Functions.isAbsolute(filePath))
                {   
                    // Relative paths are anchored to the project directory, giving for example
                    // $PROJ_DIR$/src/a.c.
                    filePath = "$PROJ_DIR$" + Functions.getSeparator() + filePath;
                }
                
                
                String filePath2 = Functions.changeFileStructure(filePath, Functions.separator.charAt(0), '\\');
                // The lookup matches either separator style, because existing entries may use
                // backslashes.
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
                        // A matched entry keeps its stored name, so its separator style is not
                        // rewritten.
                        filePath = ((Element) newFileNode).getElementsByTagName("name").item(0).getTextContent();
                    }
                }
                
                ((Element) newFileNode).getElementsByTagName("name").item(0).setTextContent(filePath);
                
                /*Get excluded configurations*/
                if(grpFile.getExcludedConfigs() != null)
                {
                    // Exclusions per file follow the same create, add and prune rules as the group
                    // exclusions above.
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
                    // A file with no exclusions in update mode loses its whole excluded element.
                    String path2config = path2file + "/excluded";
                    Node excludedNode = ((NodeList) xPath.compile(path2config).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                    if(excludedNode != null)
                    {
                        newFileNode.removeChild(excludedNode);
                    }
                }
                newGroupNode.appendChild(newFileNode);
            }
        }
        
        /*Generate node for sub group*/
        if(group.getSubGroups() != null)
        {
            for (IGroup subGrp : group.getSubGroups())
            {
                Node subGrpNode = generateGroupNode(subGrp, xmlDocument, groupNodeClone, fileNodeClone);
                
                if((subGrpNode != null) & (newGroupNode != null))
                {
                    newGroupNode.appendChild(subGrpNode);
                }
            }
        }
        // Strips whitespace-only text nodes and elements left without text, such as unused
        // template children, before the node is returned.
        removeEmptyNodes(newGroupNode);
        
        if(groupExist)
        {
            newGroupNode = null;
        }
        
        return newGroupNode;
    }
    
    /**
     * Recursively removes every descendant whose text content trims to empty.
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
                // The child list is live, so after a removal the next sibling moves into index i.
                // Stepping back avoids skipping it.
                i--;
            }
            removeEmptyNodes(childNode);
        }
    }
    
    /**
     * Reports whether projectPath contains a group whose backslash-joined ancestor path equals
     * groupPath. For example, group "c" inside "b" inside "a" yields "a\b\c". Parse errors are
     * only printed, and the search then runs on whatever document the parser holds.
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
        // The last child is taken as the root element so that leading prolog nodes, such as
        // comments, are skipped.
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
                // The group name is read from the element after the leading whitespace node,
                // expected to be its name element.
                String grpname = current.getFirstChild().getNextSibling().getTextContent();
                Node node_parent = current.getParentNode();
                Node grp_parent = node_parent;
                String parent = "";
                // Walks every ancestor and prepends each non-empty group name, so the path is
                // built outermost first.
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
}
