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
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TrueStudioGenerator extends Generator {

    /**
     * Adds the non-excluded libraries from libsfiles to the linker "libs" and "libPaths" options
     * of the .cproject file, skipping duplicates, and drops names queued for removal. The file is
     * rewritten in place. Parse, XPath and I/O errors are only printed or logged.
     */
    private void includeLib(Map<String, Vector<Vector<String>>> libsfiles, Vector<String> configs, String cprojfile) throws IOException, TransformerConfigurationException, TransformerException {
        XPath xPath =  XPathFactory.newInstance().newXPath();
        Vector<String> confs = new Vector<String>();
        confs.add("Debug");
        confs.add("Release");
        String config = this.getConf(cprojfile);
        
        Vector<String> libNamesToRemove = new Vector<String>();
        Vector<String> libPathsToRemove = new Vector<String>();
        
        // In update mode, libraries listed for removal are turned into the same ":" + file name
        // and parent-path form used for additions, so the two can be matched with "contains".
        if(update){
                for(String libToRemove : settings.getFilesToRemove().get(projectName)){
                        if(libToRemove.endsWith(".a") || libToRemove.endsWith(".lib")) {
                                libToRemove = Functions.changeFileStructure(libToRemove, '\\', Functions.separator.charAt(0));
                                String name = ":" + Functions.getFileName(libToRemove);
                                String path = Functions.getParent(libToRemove);
                                if (!fromsettings & !withSourceEntries & (path.contains("..") || path.contains("."+Functions.separator))){
                                    path = ".."+ Functions.getSeparator() + ".."+ Functions.getSeparator() + path;
                                }
                                libNamesToRemove.add(name);
                                libPathsToRemove.add(path);
                        }
                }
        }
        
        
        try {
               FileInputStream file = new FileInputStream(new File(cprojfile));
               DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
               // project files need no external entities or DTDs
               builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
               builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
               builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
               DocumentBuilder builder = builderFactory.newDocumentBuilder();
               org.w3c.dom.Document xmlDocument = builder.parse(file);
               // The same library set is written into both the Debug and the Release
               // configuration. The "config" name from getConf only selects which libsfiles entry
               // decides inclusion.
               for(String conf : confs){
                       String path2LibNames =  String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@name='%s']/folderInfo/toolChain/tool[@name='C Linker' or @name='C++ Linker']/option[@valueType='libs']", conf);
                       String path2LibPaths =  String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@name='%s']/folderInfo/toolChain/tool[@name='C Linker' or @name='C++ Linker']/option[@valueType='libPaths']", conf);
                       // Only the first matching option is taken, from either the C Linker or the
                       // C++ Linker tool. If neither exists, item(0) is null and the Element cast
                       // at line 89 throws.
                       Node libsNode = ((NodeList) xPath.compile(path2LibNames).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                       Node libPathNode = ((NodeList) xPath.compile(path2LibPaths).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                       NodeList libNamesNodes = ((Element)libsNode).getElementsByTagName("listOptionValue");
                       NodeList libPathsNodes = ((Element)libPathNode).getElementsByTagName("listOptionValue");
                       Vector<String> existingLibNames = new Vector<String>();
                       Vector<String> existingLibPaths = new Vector<String>();
                       Vector<Node> libNameNodesToRemove = new Vector<Node>();
                       Vector<Node> libPathNodesToRemove = new Vector<Node>();
                       if(libNamesNodes!=null){
                               for(int i = 0; i<libNamesNodes.getLength(); i++ ){
                                       Node libNode = libNamesNodes.item(i);
                                       // Every listOptionValue must have a "value" attribute, or
                                       // getNamedItem returns null and this line throws.
                                       String libName = libNode.getAttributes().getNamedItem("value").getTextContent();
                                       existingLibNames.add(libName);
                                       if(libNamesToRemove.contains(libName)){
                                               libNameNodesToRemove.add(libNode);
                                       }
                               }
                       }
                       if(libPathsNodes!=null){
                               for(int i = 0; i<libPathsNodes.getLength(); i++ ){
                                       Node libNode = libPathsNodes.item(i);
                                       String libPath = libNode.getAttributes().getNamedItem("value").getTextContent();
                                       existingLibPaths.add(libPath);
                               }
                       }                        
                       Vector<String> libs = new Vector<String>();
                       for(Map.Entry<String, Vector<Vector<String>>> entry : libsfiles.entrySet()) {
                               if(!Functions.isGroup(libs,Functions.getGroupName(entry.getKey(),configs))) {
                                       libs.add(Functions.getGroupName(entry.getKey(), configs));
                               }
                       }   
                       for(String libToAdd : libs) {
                               // Looks up the entry for this group under the current project
                               // configuration (group name plus "_" plus config). A group with no
                               // entry for that configuration makes get return null and throws.
                               // The first element of the first row holds the exclusion state.
                               String property = libsfiles.get(libToAdd+ "_" +config).elementAt(0).elementAt(0);
                               if(property.equals("Notexcluded")) {
                                    int idxlib = libToAdd.lastIndexOf("\\");
                                    String grplib=null;
                                    if(idxlib != -1) {
                                        grplib = libToAdd.substring(idxlib);
                                    }
                                    // Only a backslash in libToAdd makes grplib non-null; with
                                    // none, this substring call throws a NullPointerException.
                                    grplib=grplib.substring(1);
                                    int idx = libToAdd.lastIndexOf(Functions.getSeparator());
                                    String grp1=null;
                                    if(idx != -1) {
                                        grp1 = libToAdd.substring(idx);
                                    }
                                    // Likewise, with no platform separator in libToAdd, grp1 stays
                                    // null and this line throws.
                                    grp1=grp1.substring(1);
                                    String libName = Functions.getFileName(grp1);                    
                                    String libPath = Functions.getParent(grplib);
                                    libPath = Functions.changeFileStructure(libPath, '\\', Functions.separator.charAt(0));
                                    libName = convertLibFileName(libName, libPath, cprojfile);
                                    libName = ":" + libName;
                                    // The "&" operator evaluates both sides without
                                    // short-circuiting; each is a plain boolean, so the result
                                    // matches "&&". Names marked for removal are never added
                                    // again, even when a library still lists them.
                                    if (!existingLibNames.contains(libName) & !libNamesToRemove.contains(libName)) {                                    
                                        Element aNode = xmlDocument.createElement("listOptionValue");
                                        aNode.setAttribute("builtIn", "false");
                                        aNode.setAttribute("value", libName);
                                        libsNode.appendChild(aNode);    
                                        existingLibNames.add(libName);
                                    }

                                    // Relative paths ("..", or "." followed by the separator) get
                                    // two extra levels up, but only when the project is built
                                    // neither from settings nor with source entries. The same rule
                                    // shapes the paths to remove at line 65, so the two stay
                                    // comparable.
                                    if (!fromsettings & !withSourceEntries & (libPath.contains("..") || libPath.contains("."+Functions.separator))){
                                    libPath = ".."+ Functions.getSeparator() + ".."+ Functions.getSeparator() + libPath;
                                    }

                                    if (!existingLibPaths.contains(libPath)) {                                        
                                        Element aNode = xmlDocument.createElement("listOptionValue");
                                        aNode.setAttribute("builtIn", "false");
                                        aNode.setAttribute("value", libPath);
                                        libPathNode.appendChild(aNode);
                                        existingLibPaths.add(libPath);
                                    }
                               }
                       }
                       // Removal runs after the additions so the index-based reads of
                       // libNamesNodes above are not affected by removal. Library paths are
                       // gathered for removal but never taken out of libPathNode.
                       for(int i=0;i<libNameNodesToRemove.size();i++){
                               libsNode.removeChild(libNameNodesToRemove.elementAt(i));
                       }
               }                
               Transformer transformer = TransformerFactory.newInstance().newTransformer();
               // The document is written back over the same .cproject file while the input stream
               // is still open. The stream is closed only on success.
               transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(cprojfile)));    
               file.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (XPathExpressionException ex) {
                Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
            }                
    }
    
    /**
     * Maps an IAR (".a") or Keil (".lib") library name to its GCC counterpart. For example,
     * "fooIAR.a" becomes "fooGCC.a", and "barKEIL.lib" becomes "barGCC.a". Names with any other
     * ending are returned unchanged.
     */
    private String convertLibFileName(String libName, String libPath, String projectPath) {
        if (libName.toUpperCase().endsWith("IAR.A")){
           String iarlib = libName;
           libName = libName.substring(0, libName.length()-5)+"GCC.a";
           // The library folder is resolved relative to the parent of the project file's folder.
           String fulllibpath = new File(projectPath).getParentFile().getPath() + Functions.getSeparator() +".."+ Functions.getSeparator() + libPath + Functions.getSeparator();
           boolean libFound = false;
           // A warning is added only when the folder exists and holds no match. A missing folder
           // leaves the converted name with no warning.
           if (new File(fulllibpath).exists()){
                File[] fList = new File(fulllibpath).listFiles();
                for (File candidate : fList) {
                    if (candidate.isFile()){
                        if (candidate.getName().equals(libName)){
                            libFound = true;
                            break;
                        }
                        else if (candidate.getName().equals(libName.substring(0, libName.length()-5)+"gcc.a")) {
                            libFound = true;
                            libName = libName.substring(0, libName.length()-5)+"gcc.a";
                            break;
                        }
                    }
                } 
                if (!libFound){
                        String warn = "The equivalent of "+libPath+Functions.getSeparator()+iarlib+" library does not exist for SW4STM32";
                        // Each missing-library warning is recorded only once per message.
                        if(!result.getWarnings().contains(warn)) {
                                result.AddWarning(warn);        
                        }
                }
           }
        }
        else if (libName.toUpperCase().endsWith("KEIL.LIB")) {
            String keillib = libName;
           libName = libName.substring(0, libName.length()-8)+"GCC.a";
           String fulllibpath = new File(projectPath).getParentFile().getPath() + Functions.getSeparator() +".."+ Functions.getSeparator() + libPath + Functions.getSeparator();
           boolean libFound = false;
           if (new File(fulllibpath).exists()){
                File[] fList = new File(fulllibpath).listFiles();
                for (File candidate : fList) {
                    if (candidate.isFile()){
                        if (candidate.getName().equals(libName)){
                            libFound = true;
                            break;
                        }
                        else if (candidate.getName().equals(libName.substring(0, libName.length()-5)+"gcc.a")) {
                            libFound = true;
                            libName = libName.substring(0, libName.length()-5)+"gcc.a";
                            break;
                        }
                    }
                } 
                if (!libFound){
                        String warn = "The equivalent of "+libPath+Functions.getSeparator()+keillib+" library does not exist for SW4STM32";
                        if(!result.getWarnings().contains(warn)) {
                                result.AddWarning(warn);        
                        }
                }
           }
        }
        return libName;
    }

    /**
     * Older variant that walks the DOM by hand. It appends empty listOptionValue entries and then
     * overwrites values by position. Only the "C Linker" tool is handled, and the file is written
     * back through JDOM.
     */
    private void includeLib_(Map<String, Vector<Vector<String>>> libsfiles, Vector<String> configs, String cprojfile) {
        OutputStream out = null;
        try {
            Vector<String> libs = new Vector<String>();
            Vector<String> inlibs = new Vector<String>();
            for(Map.Entry<String, Vector<Vector<String>>> entry : libsfiles.entrySet()) {
            if(!Functions.isGroup(libs,Functions.getGroupName(entry.getKey(),configs))) {
                libs.add(Functions.getGroupName(entry.getKey(),configs));
            }
            }
            InputStream inputStream = new FileInputStream(cprojfile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");
            DOMParser parser = new DOMParser();
            try {
                // project files need no external entities or DTDs
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                parser.parse(inputSource); 
            }
            catch (SAXException ex) {
                ex.printStackTrace();
            }                
            catch (IOException ex) {
                ex.printStackTrace();
            }   
            DocumentImpl doc = (DocumentImpl) parser.getDocument();
            String conf = getConf(cprojfile);
            Element rootElement = doc.getDocumentElement();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(rootElement,
                NodeFilter.SHOW_ELEMENT, allelements, true);
            
            Node current= iterator.nextNode();                    
            while (current != null) {
                    int k=0;
                    String nodeName = current.getNodeName();
                    if(nodeName.equals("configuration")){
                        Node node1 = current.getFirstChild();
                        // Loops stop before the last sibling, so a final child without a trailing
                        // text node is never visited. A configuration with no children throws
                        // here.
                        while(node1.getNextSibling()!=null){
                            String childName = node1.getNodeName();
                            if(childName.equals("folderInfo")){
                                Node node3 = node1.getFirstChild();
                                while(node3.getNextSibling()!=null){
                                    String s3 = node3.getNodeName();
                                    if(s3.equals("toolChain")){
                                        Node node4 = node3.getFirstChild();
                                        while(node4.getNextSibling()!=null){
                                            Element currentElement = null;
                                            if(node4.getNodeType() == Node.ELEMENT_NODE)
                                            {
                                                currentElement = (Element)node4;
                                            }
                                            String nameAttr = "name";
                                            if(currentElement!=null){
                                                String nameValue = currentElement.getAttribute(nameAttr);
                                                if(nameValue.equals("C Linker")){
                                                    Node node5 = node4.getFirstChild();
                                                    while(node5!=null){
                                                        Element currentElement1 = null;
                                                        if(node5.getNodeType() == Node.ELEMENT_NODE)
                                                        {
                                                            currentElement1 = (Element)node5;
                                                        }
                                                        String valueTypeAttr = "valueType";
                                                        if(currentElement1!=null){
                                                            String valueType = currentElement1.getAttribute(valueTypeAttr);
                                                            if(valueType.equals("libs")){
                                                                NodeList childNodes = node5.getChildNodes();
                                                                int nodeCount = childNodes.getLength();
                                                                int nbinc=0;
                                                                for(int ix=0;ix<nodeCount;ix++)
                                                                {
                                                                    Node currentNode = childNodes.item(ix);
                                                                    String listopt = currentNode.getNodeName();
                                                                    if(listopt.equals("listOptionValue"))
                                                                    {
                                                                       nbinc++; 
                                                                    } 
                                                                }
                                                                // add empty entries for the missing libraries, filled in below
                                                                int size=libs.size();
                                                                // Only the first (size - nbinc) groups are checked,
                                                                // so which libraries get added depends on how many
                                                                // entries already exist.
                                                                if(nbinc<size) {

                                                                for(int i=0;i<size-nbinc;i++) {  
                                                                   String pp = libs.elementAt(i)+"_"+conf;
                                                                   if(libsfiles.get(pp).elementAt(0).elementAt(0).equals("Notexcluded")) {
                                                                      inlibs.add(libs.elementAt(i));
                                                                      Element aNode = doc.createElement("listOptionValue");
                                                                      aNode.setAttribute("builtIn", "false");
                                                                      aNode.setAttribute("value", "");
                                                                      node5.appendChild(aNode);
                                                                   }} 
                                                                }
                                                                    Node node6 = node5.getFirstChild();               
                                                                    while(node6!=null){
                                                                        Element currentElt = null;
                                                                        if(node6.getNodeType() == Node.ELEMENT_NODE)
                                                                        {
                                                                            currentElt = (Element)node6;
                                                                        }
                                                                        // k indexes inlibs in step with every child node,
                                                                        // including whitespace text nodes. It can exceed
                                                                        // inlibs.size() and throw.
                                                                        int index = inlibs.elementAt(k).lastIndexOf("/");
                                                                        String grp1=null;
                                                                        if(index != -1) {
                                                                            grp1 = inlibs.elementAt(k).substring(index);
                                                                        }
                                                                        grp1=grp1.substring(1);
                                                                        String entryText = ":"+ Functions.getFileName(grp1);
                                                                        Vector<String> libext = Functions.stringToVector(libprefix);  
                                                                        String buf = entryText;
                                                                        String tail=null;
                                                                        if(buf.contains("_")){
                                                                            tail = buf.substring(buf.lastIndexOf("_"));
                                                                        }
                                                                        String libpr = tail;
                                                                                 // libprefix holds the known tool-specific suffixes.
                                                                                 // The last "_..." tail of the entry, when listed, is
                                                                                 // replaced by "_GCC.a".
                                                                                 if(libext.contains(libpr)){
                                                                                   int pos = entryText.indexOf(libpr);
                                                                                   if(pos != -1)
                                                                                   {
                                                                                      entryText = entryText.replace(libpr,"_GCC.a");
                                                                                   }
                                                                                 }
                                                                        String val = entryText;
                                                                        String valueAttrName = "value";
                                                                        if(currentElt!=null && !entryText.equals("")){
                                                                            currentElt.setAttribute(valueAttrName, val);
                                                                        }
                                                                        k++;
                                                                        node6 = node6.getNextSibling();
                                                                    }
                                                            }
                                                            if(valueType.equals("libPaths")) {
                                                                String prefix;
                                                                // k is reset only when libraries were added.
                                                                // Otherwise it keeps counting from the libs pass.
                                                                if(!inlibs.isEmpty()){
                                                                    k=0;
                                                                }
                                                                NodeList childNodes = node5.getChildNodes();
                                                                int nodeCount = childNodes.getLength();
                                                                int nbinc=0;
                                                                for(int ix=0;ix<nodeCount;ix++)
                                                                {
                                                                    Node currentNode = childNodes.item(ix);
                                                                    String listopt = currentNode.getNodeName();
                                                                    if(listopt.equals("listOptionValue"))
                                                                    {
                                                                       nbinc++; 
                                                                    } 
                                                                }  
                                                                Vector<String> libpaths = new Vector<String>();
                                                                 for(int i=0;i<inlibs.size();i++) { 	
                                                                      // The path is taken after the first backslash,
                                                                      // whereas the libs pass splits at the last "/". Both
                                                                      // throw if the separator is absent.
                                                                      int idx = inlibs.elementAt(i).indexOf("\\");
                                                                      String grp1=null;
                                                                      if(idx != -1) {
                                                                          grp1 = inlibs.elementAt(i).substring(idx);
                                                                      }
                                                                      grp1=grp1.substring(1);

                                                                      String path = Functions.getParent(grp1);
                                                                      if(!libpaths.contains(path)) {
                                                                         libpaths.add(path);
                                                                      }
                                                                }
                                                                int size=libpaths.size();
                                                                if(nbinc<size) {
                                                                for(int i=0;i<size - nbinc;i++) {  
                                                                   Element aNode = doc.createElement("listOptionValue");
                                                                   aNode.setAttribute("builtIn", "false");
                                                                   aNode.setAttribute("value", "");
                                                                   node5.appendChild(aNode);
                                                                  }
                                                                }
                                                            
                                                            Node node6 = node5.getFirstChild();               
                                                            while(node6!=null){
                                                                Element currentElt = null;
                                                                if(node6.getNodeType() == Node.ELEMENT_NODE)
                                                                {
                                                                    currentElt = (Element)node6;
                                                                }
                                                                String strgrp;
                                                                strgrp=libpaths.elementAt(k);
                                                                if(!fromsettings) {
                                                                    // The extra "../../" is applied only to paths that
                                                                    // contain "..", and only when neither fromsettings
                                                                    // nor withSourceEntries is set.
                                                                    if(strgrp.contains(".") && strgrp.contains("..")) {
                                                                        if(!withSourceEntries) {
                                                                        prefix= ".."+Functions.getSeparator()+".."+Functions.getSeparator();
                                                                        String pp = strgrp;
                                                                        strgrp = prefix+pp;
                                                                        }
                                                                    }
                                                                }
                                                                String val = strgrp;
                                                                String valueAttrName = "value";	
                                                                if(currentElt!=null && !strgrp.equals("")){
                                                                    currentElt.setAttribute(valueAttrName, val);
                                                                }
                                                                k++;
                                                                node6 = node6.getNextSibling();
                                                            }
                                                            }
                                                        }
                                                        node5=node5.getNextSibling();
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
                    current= iterator.nextNode();
            }
            
            XMLOutputter outputter = new XMLOutputter();            
            out = new FileOutputStream(cprojfile);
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
