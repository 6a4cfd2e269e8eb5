/*
 * Reads the package view file for one package and MCU and maps each Mapping element's Position to
 * its LGAmapping value. A missing file or a syntax error is logged and returns an empty map.
 */
package com.st.microxplorer.db;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class CustomPackageData {
      
  final static Logger log= Logger.getLogger(CustomPackageData.class.getName());

  /**
   * Static, so every instance shares it and each call overwrites it.
   */
  static Document document;

  
  public HashMap<String, String> getLGAMappingData(String packageName,String mcuName)
  {
    HashMap<String, String> customMappingTable = new HashMap<String, String>();
    // Creating a document SAX 
    SAXBuilder sxb = new SAXBuilder();
    try
    { 
      // For example, package "P" and MCU "M" give "packageViews/P_M.xml", which DbFinder turns
      // into a full path.
      String FilePath=DbFinder.getFilePathLinkedToMcu("packageViews/"+packageName+"_"+mcuName+".xml");
      document = sxb.build(FilePath);
       
      Element racine = document.getRootElement();
    
        List listMapping = racine.getChildren("Mapping", racine.getNamespace());
      
        for (Object element : listMapping) {
            // A repeated Position keeps the LGAmapping of its last Mapping element.
            customMappingTable.put(((Element) element).getAttribute("Position").getValue(), ((Element) element).getAttribute("LGAmapping").getValue());
          }
      
      
    }
    catch(IOException e)
    { 
      log.error("packageView file : "+packageName+"_"+mcuName+".xml not found");
      e.printStackTrace(); 
    }
    catch (JDOMException e)
    { 
      log.error("PackageView file : "+packageName+"_"+mcuName+".xml contains a syntax error");
      e.printStackTrace(); 
    }

    return customMappingTable;
  }
}
