/*
 * Holds one DOM document and its file name, either created empty for writing or parsed from an
 * existing file. Writing needs this order of calls: createXml, setRoot, optionally
 * setSchemaRootAttributes, filling the root through getRoot and getDocument, saveRoot to attach
 * the root, then closeXml to serialize. Both createXml and openXml turn the given name into a
 * file: URL with changeToUrl. That URL is the parse source in openXml and the output target in
 * closeXml.
 */
package com.st.components.pdscmanager.xml;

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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Manage a xml file, allows read and write actions
 *
 */
public class XmlFileManage {

    private static final String FILE_PROTOCOL = "file:";

    private Document domDocument = null;

    private Element rootElement = null;

    private String xmlFileName;

    /**
     * Only createXml sets this flag. setRoot, setSchemaRootAttributes, saveRoot and the write in
     * closeXml all act only while it is true, so a document opened by openXml on a new instance is
     * never written back.
     */
    private boolean writeFile = false;

    //========================================== Functions for file modification =================================================//

    /**
     * Create empty xml document
     * 
     * @param xmlFileName
     * @param xmlVersion
     * @return true if the document is created, false otherwise
     */
    public boolean createXml( String xmlFileName, String xmlVersion ) {
        boolean bRet = false;
        if( xmlFileName != null ) {

            // The URL form is stored here and later used by closeXml as the output target.
            this.xmlFileName = changeToUrl( xmlFileName );
            try {
                // Open document
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setIgnoringComments( false );
                factory.setIgnoringElementContentWhitespace( false );
                DocumentBuilder docBuilder = factory.newDocumentBuilder();
                domDocument = docBuilder.newDocument();

                writeFile = true;
                bRet = true;
            } catch( Exception clExcept ) {
                // A failure is only printed and reported through the false return; domDocument
                // keeps whatever it held before.
                System.out.println( clExcept.getMessage() );
            }
        }
        return bRet;
    }

    /**
     * Open existing xml file
     * 
     * @param xmlFileName
     * @return true if the document is opened, false otherwise
     */
    public boolean openXml( String xmlFileName ) {
        boolean bRet = false;
        if( xmlFileName != null ) {

            this.xmlFileName = changeToUrl( xmlFileName );
            // The existence check uses the name as given, with any %20 turned back into a space.
            // Parsing below uses the URL form built by changeToUrl.
            File xmlFile = new File( xmlFileName.replace( "%20", " " ) );
            if( xmlFile.exists() ) {
                try {
                    // Open document
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setIgnoringComments( false );
                    factory.setIgnoringElementContentWhitespace( false );
                    // do not resolve external entities
                    factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                    factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                    DocumentBuilder docBuilder = factory.newDocumentBuilder();

                    // In this path the root element comes from the parsed file, whereas on the
                    // write path setRoot creates it.
                    domDocument = docBuilder.parse( this.xmlFileName );
                    // get root and start to browse
                    rootElement = domDocument.getDocumentElement();
                    bRet = true;
                } catch( Exception clExcept ) {
                    System.out.println( clExcept.getMessage() );
                }
            } else {
                System.out.println( "OpenXML " + xmlFileName + " doesn't " );
            }
        }
        return bRet;
    }

    /**
     * Set the root of document
     * 
     * @param rootName
     * @param rootComment
     */
    public void setRoot( String rootName, String rootComment ) {
        // Creates the root but does not attach it to the document; saveRoot does that. A non-empty
        // comment becomes the root's first child, so it is written inside the root element.
        if( (domDocument != null) && writeFile ) {
            rootElement = domDocument.createElement( rootName );
            if( !rootComment.isEmpty() ) {
                rootElement.appendChild( domDocument.createComment( rootComment ) );
            }
        }
    }

    public void setSchemaRootAttributes( String schemaVersion ) {
        // Adds schemaVersion plus an XML Schema instance attribute that points at PACK.xsd; an
        // empty version adds neither. The root must already exist, so setRoot has to be called
        // first.
        if( (domDocument != null) && writeFile && (rootElement != null) && !schemaVersion.isEmpty() ) {
            rootElement.setAttribute( "schemaVersion", schemaVersion );
            rootElement.setAttributeNS( "http://www.w3.org/2001/XMLSchema-instance",
                    "xs:noNamespaceSchemaLocation",
                    "PACK.xsd" );
        }
    }
    /**
     * Save the current root, so attach the root element to the document
     */
    public void saveRoot() {
        if( (domDocument != null) && writeFile && (rootElement != null) ) {
            domDocument.appendChild( rootElement );
        }
    }

    public Document getDocument() {
        return domDocument;
    }

    public Element getRoot() {
        return rootElement;
    }

    /**
     * Close file
     * 
     * @return true if file is save, false otherwise
     */
    public boolean closeXml() {
        // Returns true without writing for a document that was only opened. Returns false when no
        // document exists or serialization throws.
        boolean bRet = true;
        if( domDocument != null ) {
            if( writeFile ) {
                // to write
                Source clSource = new DOMSource( domDocument );
                // The stored file: URL string serves as the output system id, so the document is
                // written to that path.
                Result clResult = new StreamResult( xmlFileName );
                try {
                    TransformerFactory clFactory = TransformerFactory.newInstance();
                    Transformer clTransformer = clFactory.newTransformer();

                    clTransformer.setOutputProperty( OutputKeys.METHOD,
                            "xml" );
                    // The output is declared and encoded as ISO-8859-1, and the processor-specific
                    // indent-amount property sets the indentation to four spaces.
                    clTransformer.setOutputProperty( OutputKeys.ENCODING,
                            "ISO-8859-1" );
                    clTransformer.setOutputProperty( OutputKeys.INDENT,
                            "yes" );
                    clTransformer.setOutputProperty( "{http://xml.apache.org/xslt}indent-amount",
                            "4" );
                    clTransformer.transform( clSource,
                            clResult );
                } catch( Exception clExcept ) {
                    bRet = false;
                }
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    //------------------------------------------------------------------------------------------//
    //                                  Misc function                                         //
    //------------------------------------------------------------------------------------------//
    /**
     * The file name must be an URL so change if it is needed
     * 
     * @param sXmlFileName
     * @return String
     */
    private String changeToUrl( String sXmlFileName ) {
        String sXmlUrlName = "";

        // Worked example: C:\dir\my file.xml becomes C:/dir/my%20file.xml. That does not start
        // with a slash, so it gains file:/ and gives file:/C:/dir/my%20file.xml. A name /tmp/a.xml
        // gives file:/tmp/a.xml, and a name already starting with file: gets only the slash and
        // space changes.
        sXmlUrlName = sXmlFileName.replace( "\\",
                "/" );
        sXmlUrlName = sXmlUrlName.replace( " ",
                "%20" );
        if( !sXmlUrlName.startsWith( FILE_PROTOCOL ) ) {
            if( !sXmlUrlName.startsWith( "/" ) ) {
                sXmlUrlName = FILE_PROTOCOL + "/" + sXmlUrlName;
            } else {
                sXmlUrlName = FILE_PROTOCOL + sXmlUrlName;
            }
        }
        return sXmlUrlName;
    }
}
