/*
 * Validates a pack description file against one of the XSD schemas listed in PackXsdList, using a
 * validating, namespace-aware DOM parser. checkPdscShema clears the inner handler, checks that the
 * file exists, then parses with the handler attached. The handler counts every warning, error and
 * fatal error and keeps a capped list of formatted messages per level. All count and list getters
 * read that one shared handler, so they describe the most recent check and are reset by the next
 * one. The no-argument constructor selects MX_SUPPORTED.
 */
package com.st.components.pdscmanager.xml;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class PdscShemaChecker {

	// JAXP properties used to validate against an XML Schema
	private static final String JAXP_SCHEMA_SOURCE =
		"http://java.sun.com/xml/jaxp/properties/schemaSource";
	private static final String JAXP_SCHEMA_LANGUAGE =
		"http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	private static final String W3C_XML_SCHEMA ="http://www.w3.org/2001/XMLSchema";

	private InputStream resourceUrl = null;
	/**
	 * Fixed at construction, it picks both the XSD resource that is loaded and the version that
	 * getSchemaVersion reports.
	 */
	private PackXsdList xsdSchemaVersion;
  private PdscCheckErrorHandler pdscCheckErrorHandler = new PdscCheckErrorHandler();
  
  public PdscShemaChecker() {
    this( PackXsdList.MX_SUPPORTED );
  }
  public PdscShemaChecker( PackXsdList xsdVer ) {
	  xsdSchemaVersion = xsdVer;
  }
  
	public String getSchemaVersion() {
		return xsdSchemaVersion.getSchemaVersion();
		}
	/**
	 * Returns true only when the file exists, parses, and produced no warning, error or fatal
	 * message; any of these makes it false, and the reason is recorded in the handler.
	 */
	public boolean checkPdscShema(String pdscFilename) {
		boolean result=true;
		
		File  currentPdscFile=null;

		// Resets the counters and lists first, so the getters reflect only this call.
		pdscCheckErrorHandler.clearErrors();
		
    try {
    	// check if file exists
    	currentPdscFile = new File(pdscFilename);
    	// A missing path or a directory fails the check with a fatal message and skips parsing
    	// entirely.
    	if( currentPdscFile == null || currentPdscFile.exists() == false || currentPdscFile.isFile() == false ) {
    		result = false;
        pdscCheckErrorHandler.addFatal("Pdsc file not found");
    	}
    } catch(Exception ex) {
    	result = false;
      pdscCheckErrorHandler.addFatal("Unexpected error during pdsc check: "+ex.getMessage());
    }
			
    if( result ) {
    	// Create a DocumentBuilderFactory that is namespace aware 
    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    	// Schema source and language take effect only because validation and namespace awareness
    	// are also switched on. The stream is opened for every parse, since a parse consumes it.
    	resourceUrl = getClass().getResourceAsStream(xsdSchemaVersion.getFilename());
    	dbf.setAttribute(JAXP_SCHEMA_SOURCE, resourceUrl);
    	dbf.setNamespaceAware(true);
    	// Turn on validation 
    	dbf.setValidating(true);
    	// Set the schema language if necessary 
    	dbf.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);

      try {
      	// do not resolve external entities
      	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		// parse file
      	DocumentBuilder db = dbf.newDocumentBuilder();
        // The handler's error and warning methods return without throwing, so parsing goes on past
        // validation problems and each one is counted.
        db.setErrorHandler(pdscCheckErrorHandler);
      	db.parse(currentPdscFile);	
      } catch( Exception ex ) {
      	// A builder that cannot be created or a parse that throws is recorded as an extra fatal
      	// message and fails the check.
      	result = false;
        pdscCheckErrorHandler.addFatal("Unexpected error during pdsc check: "+ex.getMessage());
      }
      if( result ) {
        // Warnings also fail the check, so a file with one warning and no errors returns false.
        result &= ( pdscCheckErrorHandler.warningCounter == 0 );
        result &= ( pdscCheckErrorHandler.errorCounter == 0 );
        result &= ( pdscCheckErrorHandler.fatalCounter == 0 );
      }	
    }
		return result;
	}
  
  /**
   * Builds a new list on each call, with fatal messages first, then errors, then warnings.
   */
  public List<String> getMessageList() {
    List<String> totalErrorList;
    totalErrorList = new ArrayList<String>();
    totalErrorList.addAll(pdscCheckErrorHandler.fatalErrorList);
    totalErrorList.addAll(pdscCheckErrorHandler.errorList);
    totalErrorList.addAll(pdscCheckErrorHandler.warningList);
    return totalErrorList;
  }
  
  /**
   * Returns the handler's own list rather than a copy, so its contents are cleared by the next
   * checkPdscShema call.
   */
  public List<String> getFatalErrorList() {
    return pdscCheckErrorHandler.fatalErrorList;
  }
  
  public List<String> getErrorList() {
    return pdscCheckErrorHandler.errorList;
  }
  
  public List<String> getWarningList() {
    return pdscCheckErrorHandler.warningList;
  }
  
	public	int getWarningCount() {
		return pdscCheckErrorHandler.warningCounter;
	}
  
	public	int getErrorCount() {
		return pdscCheckErrorHandler.errorCounter;
	}
  
	public	int getFatalCount() {
		return pdscCheckErrorHandler.fatalCounter;
	}
  
	/**
	 * Sums problems at every level, including those past the stored-message cap and those added
	 * through addFatal.
	 */
	public	int getTotalErrorCount() {
		return pdscCheckErrorHandler.totalErrors;
	}
	// Error handler to report errors and warnings
	private class PdscCheckErrorHandler implements ErrorHandler {
		// maximum number of messages kept per level
		private static final int MAX_ERRORS  = 10;
		private static final String LINE_NUM_HEADER = "Line= ";
		private static final String MESSAGE_HEADER = " : ";

		private static final String PDSC_ERROR_LEVEL_ERR = "Ërror: ";
		private static final String PDSC_ERROR_LEVEL_FAT = "Fatal: ";
		private static final String PDSC_ERROR_LEVEL_WAR = "Warning: ";
    
    private List <String> warningList = new ArrayList<String>();
    private List <String> errorList = new ArrayList<String>();
    private List <String> fatalErrorList = new ArrayList<String>();

    /**
     * The counters keep growing past MAX_ERRORS; only the stored messages are capped.
     */
    private int warningCounter =0;
    private int errorCounter =0;
    private int fatalCounter =0;
    private int totalErrors = 0;
    
		PdscCheckErrorHandler() {
		}
    
    public void clearErrors() {
      fatalErrorList.clear();
      errorList.clear();
      warningList.clear();
      warningCounter =0;
      errorCounter =0;
      fatalCounter =0;
      totalErrors = 0;
    }
		
    private String getParseExceptionInfo(SAXParseException spe, String errorLevel ) {
      StringBuilder sb = new StringBuilder();
      sb.append( errorLevel );
      sb.append( LINE_NUM_HEADER );
      sb.append( spe.getLineNumber() );
      sb.append( MESSAGE_HEADER );
      sb.append( spe.getMessage() );
      return sb.toString();
    }
    
		// The following methods are standard SAX ErrorHandler methods.
		// See SAX documentation for more info.
		@Override
		public void warning(SAXParseException spe) throws SAXException 	{
      totalErrors++;
      warningCounter++;
      // The counter is raised before this test, so with MAX_ERRORS at 10 the first nine warnings
      // are stored and later ones are only counted. error and fatalError follow the same rule.
      if( warningCounter < MAX_ERRORS ) {
        String s = getParseExceptionInfo(spe, PDSC_ERROR_LEVEL_WAR );
        warningList.add(s);
      }
		}

		@Override
		public void error(SAXParseException spe) throws SAXException {
      totalErrors++;
      errorCounter++;
		  if( errorCounter < MAX_ERRORS ) {
        String s = getParseExceptionInfo(spe, PDSC_ERROR_LEVEL_ERR );
        errorList.add(s);
      }
		}
	
    @Override
    public void fatalError(SAXParseException spe) throws SAXException {
      totalErrors++;
      fatalCounter++;
		  if( fatalCounter < MAX_ERRORS ) {
        String s = getParseExceptionInfo(spe, PDSC_ERROR_LEVEL_FAT );
        fatalErrorList.add(s);
      }
		}
	
    /**
     * Unlike the parser callbacks, this stores the message exactly as given, with no level prefix,
     * no line number and no cap.
     */
    public void addFatal(String fatalErrorMessage) {
      totalErrors++;
      fatalCounter++;
      fatalErrorList.add(fatalErrorMessage);      
    }   
	}
  
  
}
