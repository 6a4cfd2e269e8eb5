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
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import tool.Tool;

public class IARGenerator extends Generator 
{
	
    @Override
    public void setOutPutType(Map<String, String> outputtype, String projectfile) throws IOException 
    {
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
                                                                    node4.setTextContent("3");
                                                                    String outputType = outputConvertor.elementAt(0);
                                                              
                                                                    // the second value node holds the output format
                                                                    node4 = node4.getNextSibling();
                                                                    Node node5 = node4.getNextSibling();
 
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

                        if(!ldfine.equals(""))
                            existingLDefines.add(ldfine);
                    }

                    for(String newLDefine : lDefinesByConfig.get(configName))
                    {
                        if(!existingLDefines.contains(newLDefine))
                        {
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

}
