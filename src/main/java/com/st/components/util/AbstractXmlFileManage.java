package com.st.components.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**************************************************************/
/** \brief Abstract class to manage XML file
 * 
 * List of methods : \n
 * - createXml \n
 *   Create a new xml file and open it for creation in memory \n 
 * - openXml \n
 *   Open an existing xml file in memory \n
 * - closeXml \n
 *   Close an xml file in memory and save information in the file \n
 * - getDocument \n 
 *   Get Document object \n
 * - setRoot \n
 *   Set the root of the document \n
 * - getRoot \n
 *   Get Root Object from Document object 
 * 
 *****************************************************************/
public abstract class AbstractXmlFileManage
{
  static final Logger log = Logger.getLogger(AbstractXmlFileManage.class.getName());
  //@{ \name Private constants
  /**\brief protocol file name to load xml file if absolute name is used */
  private final static String FILE_PROTOCOL = "file:";
  //@}
  
  //@{ \name Protected attributes
  /**\brief xml Document */
  protected Document document = null;
  /**\brief xml Root */
  protected Element root = null;
  //@}
  
  //@{ \name Private attributes
  /**\brief xml file name */
  private String xmlFileName;
  
  /**\brief Specify if the Xml file can be written. Default value = false*/
  protected boolean writeFile = false;
  //@}

  //----------------------------------------------------------------------------
  //@{ \name Public Methods
  
  
  /**************************************************************/
  /** \brief Create an xml File \ingroup XML
   *  
   *  Creates an empty in-memory Document; the file is written by closeXml
   *  
   *  \param xmlName: XML file to create
   *  \param xmlVersion : not used
   *
   *  \return   true if the file is created, false if not
   *****************************************************************/
  public boolean createXml(String xmlName, String xmlVersion)
  {
    boolean retStatus = false;
    
    if (xmlName != null)
    {
      // Stores the name in URL form, because closeXml later passes it to StreamResult as a system
      // id and not as a plain file path.
      xmlFileName = changeToUrl(xmlName);
      try
      {
        //  Get DocumentBuilder 
        DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
        // This factory is left with its default features, unlike openXml, because nothing is
        // parsed here and the builder only makes an empty Document.
        DocumentBuilder constructeur = fabrique.newDocumentBuilder();
        document = constructeur.newDocument();
        
        // Marks the document as writable; setRoot, saveRoot and closeXml do nothing to the
        // document while this flag is false.
        writeFile = true;
        retStatus = true;
      }  // end of try
      catch (Exception excep)
      {
        // Failure is logged and reported through the false return, and the document keeps whatever
        // value it had before.
        log.error(excep.getMessage());
      }
    } // end of if (xmlName != null)
    
    return(retStatus);
  } // end of createXml

  
  /**************************************************************/
  /** Open the XML File and read its content
   *  
   *  @param fileName: xml file name to parse
   * 
   * @return    true if the file is opened (and filled in Document Object)
   *****************************************************************/
  public boolean openXml(String fileName)
  {
    boolean retStatus = false;
    
    if (fileName != null)
    {
      // The URL form is kept for the parse call and for a later save, while the existence check
      // below uses the raw name given by the caller.
      this.xmlFileName = changeToUrl(fileName);
      // Checks the caller's name as a filesystem path because File does not understand the file:
      // prefix that changeToUrl adds.
      File xmlFile = new File(fileName);
      if (xmlFile.exists())
      {      
        try
        {
          //  Get DocumentBuilder 
          DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
          // Do not resolve external entities
          fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
          // Parameter entities are switched off along with general entities so that the DTD cannot
          // pull external content in either.
          fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          // This is a Xerces-specific feature; a parser implementation that does not support it
          // throws here, the open fails and false is returned.
          fabrique.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          DocumentBuilder constructeur = fabrique.newDocumentBuilder();
          
          //  Get XML document Object
          document = constructeur.parse(xmlFileName);
          
          // writeFile is not set here, so a document opened this way stays read-only and closeXml
          // does not rewrite the file unless a subclass sets the flag.
          retStatus = true;
        }  //try
        catch (Exception ex)
        {
          log.error(ex.getMessage());
        }
      } // end of if (xmlFile.exists())
    } // end of if (fileName != null)
    
    return(retStatus);
  } // end of openXml

  
  /**************************************************************/
  /** Set the name and the comment of the root Element
   * 
   * @param rootName
   * @param rootComment
   *****************************************************************/
  public void setRoot(String rootName, String rootComment)
  {
    // Only acts on a document created by createXml, or one where a subclass has set writeFile.
    if ((document != null) && (writeFile))
    {
         // The element is created but not yet attached; saveRoot attaches it. This means
         // subclasses can fill it in before it joins the document.
         root = document.createElement(rootName);
      // A null comment is not equal to the empty string, so it still reaches createComment.
      if (!"".equals(rootComment))
         root.appendChild(document.createComment(rootComment));
        } // end of if ((document != null) && (writeFile))
  } // end of setRoot
    
  /**************************************************************/
  /** Save the root in the Document
   * 
   *****************************************************************/
  public void saveRoot()
  {
    // A DOM Document accepts a single element child, so calling this a second time with a
    // different root fails in appendChild.
    if ((document != null) && (writeFile) && (root != null))
    {
      document.appendChild(root);
    }
  } // end of saveRoot
  
    
  /**************************************************************/
  /** Getters
   ****************************************************************/
  /**************************************************************/
  public Document getDocument()
  {
    return (document);
  } 
  //--------------------------------------------------------------
  public Element getRoot()
  {
    return(root);
  }
    
    
  /**************************************************************/
  /** Close the XML
   *  
   * @return true if the Xml is closed and saved, false if not
   * (may be corrupted)
   *****************************************************************/
  public boolean closeXml()
  { 
    // Starts as true so that a read-only document counts as closed successfully without writing
    // anything.
    boolean retStatus = true;
    
    // Store Info to xmlFile
    if (document != null)
    { 
      if (writeFile)
      {
        Source source = new DOMSource(document);
        // xmlFileName is already a file: URL, which StreamResult takes as a system id.
        Result result = new StreamResult(xmlFileName);
        
        try
        {
          Transformer transformer;

          TransformerFactory factory = TransformerFactory.newInstance();
          transformer = factory.newTransformer();
          transformer.setOutputProperty(OutputKeys.METHOD, "xml");
          // The encoding is written into the XML declaration, so characters outside ISO-8859-1 are
          // output as character references.
          transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
          transformer.setOutputProperty(OutputKeys.INDENT, "yes");
          // This is an Apache/Xalan output property; transformers that do not know it ignore it
          // and use their own indentation.
          transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

          transformer.transform(source, result);
        } // end of try
        catch (Exception ex)
        {
          log.error(ex.getMessage());
          retStatus = false;
        } // end of catch
      } // end of if (writeFile)
    } // end of if (document != null)
    else
    {
      // Returns false when no document was ever created or opened, so callers can tell this case
      // apart from a read-only close.
      retStatus = false;
    }
    return(retStatus);
  } // end of closeXml
   
    
  //@}
  //----------------------------------------------------------------------------
  //@{ \name Private/Protected Methods
  
  /**************************************************************/
  /** Change the XML file name in a File URL name 
   *  
   *  Replace backslashes by slashes and spaces by %20, and add file: protocol if not present
   * 
   * @param xmlName
   * @return
   *****************************************************************/
  private String changeToUrl(String xmlName)
  {
    String xmlUrlName = "";
    
    // Turns Windows separators into URL separators first, so that the leading slash check below
    // also sees paths like C:\dir.
    xmlUrlName = xmlName.replace("\\", "/");
    // Only spaces are escaped. Other reserved characters, such as # or %, are passed on unchanged.
    xmlUrlName = xmlUrlName.replace(" ", "%20");
    
    // Example: "C:\my dir\a.xml" becomes "file:/C:/my%20dir/a.xml", and "/tmp/a.xml" becomes
    // "file:/tmp/a.xml".
    if (!xmlUrlName.startsWith(FILE_PROTOCOL))
    {
       if (!new File(xmlName).isAbsolute() && !xmlUrlName.startsWith("/"))
          xmlUrlName = new File(xmlName).getAbsolutePath().replace("\\", "/").replace(" ", "%20");
       if (!xmlUrlName.startsWith("/"))
          xmlUrlName = FILE_PROTOCOL + "/" + xmlUrlName;
       else
          xmlUrlName = FILE_PROTOCOL + xmlUrlName;
    }
      
    return(xmlUrlName);
  } // end of changeToUrl
    
  //@}
}
