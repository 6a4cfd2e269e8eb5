package com.st.microxplorer.db;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;


/**
 * Compatibility tables of rules reader
 */
public class RulesReader {

    /** 
     * Logger for this class
     */
	static final Logger log = Logger.getLogger(RulesReader.class.getName());
	
  /**
   * The global structure to receive all rules, contained in the compatibility table
   */
  private ApplicableRules allRules = new  ApplicableRules();
  
  /**
   * RulesReader constructor
   *
   * @param  filename   The Compatibility-Table-Xml-Br based file name
   */
  public RulesReader(String filename) {
	  // Any failure while reading or parsing is only printed, so allRules keeps whatever rules
	  // were added before the failure and the reader is still built.
	  try {
	  File file = new File(filename);
	  if (file.exists()) {
		  SAXBuilder jdomBuilder = new SAXBuilder();
		  // do not resolve external entities
		  jdomBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  // External general and parameter entities are turned off so parsing reads only this file
		  // and never fetches other resources named in it.
		  jdomBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  Document jdomDocument = jdomBuilder.build(new FileInputStream(filename));
		  Element root = jdomDocument.getRootElement();
		  for (Element rule : (List<Element>)root.getChildren("rule", root.getNamespace())) {
			  Rule currentRule = new Rule();
			  // Each rule is expected to have a description child; its child elements become the
			  // rule's attributes.
			  Element localKeywords = rule.getChild("description", root.getNamespace());
			  currentRule.setRuleName(rule.getAttributeValue("name"));
			  for (Element keyword : (List<Element>)localKeywords.getChildren()) {
				  // The element name is the attribute key and its text is the value.
				  currentRule.setAttribute(keyword.getName(), keyword.getText()); 
			  }
			  allRules.addToRules(currentRule);
		  }
	  // This count covers only rules read from a file that exists; a missing file leaves the list
	  // empty.
	  log.info("Compatibility file has been processed (" + allRules.listOfRules.size() + " Rules)");
	  }
	  else
	  	log.warn("Compatibility file:" + filename + " not found");
	  }
	  catch(Exception e){
		  e.printStackTrace();
	  }
  }
  
  
  /**
   * Get the list of rules read as ApplicableRules, which are compatible with the version of IOC and MicroXplorer
   * 
   * @param    iocVersion    Mw Ip IocVersion
   * @param    MxUsedDBVersion    Version of MicroXplorer which used DB version
   * @return    Rules related to iocVersion and MxUsedDBVersion
   */
  public ApplicableRules getFromCompatibilityfile(String iocVersion, String MxUsedDBVersion) {
	  // The result is a new container, so allRules is not changed; it holds the same Rule objects,
	  // not copies.
	  ApplicableRules applicableRules = new ApplicableRules();
	  int sizeOfList = allRules.listOfRules.size();
	  for (int i=0; i < sizeOfList; i++) {
		  Rule currentRule = allRules.listOfRules.get(i);
		  Boolean b = currentRule.ruleIsApplicable(iocVersion, MxUsedDBVersion);
		  if (b)
			  applicableRules.addToRules(currentRule);
	  }
	  return applicableRules;
  }
  
  
  /**
   * Get Rules
   *
   * @return   Rules
   */
  public ApplicableRules getRules() {
      // This returns the live container held by the reader, not a copy.
      return allRules;
  }
  
}
