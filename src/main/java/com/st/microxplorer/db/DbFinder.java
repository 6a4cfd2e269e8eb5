package com.st.microxplorer.db;

import com.st.components.util.ApplicationProperties;
import com.st.components.util.FilesUtils;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This class is used to map a user given MCU name to the effective xml
 * filename in the database, applying rewrite rules where needed.
 */
public class DbFinder {

	// Logging (log4j)
	static final Logger log = Logger.getLogger(DbFinder.class.getName());

    
    /**
     * This method retrieves the information for the TrustZone feature
     * @return TrustZone feature status
     */
    public static boolean isTrustZoneAvailable(Mcu mcu, String strMcu){       
        boolean ret = false;
        
        try{
            String mcuxml = getMcuXML(strMcu, mcu.getName(), mcu);
            if(mcuxml == null || mcuxml.isEmpty())
                return false;
            
            
            // getMcuXML returns the name without its extension, so ".xml" is added back before the
            // path lookup.
            mcuxml += ".xml";
            String mcuPath = getFilePathLinkedToMcu(ApiDbMcu.getDataBasePath(), mcuxml, 
                                        (ApiDbMcu.getMcuPath() + mcuxml));

            SAXBuilder jdomBuilder = new SAXBuilder();
            // External entities are disabled, so parsing reads only the MCU file itself.
            jdomBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            jdomBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            FileInputStream in = new FileInputStream(mcuPath);
            Document jdomDocument = jdomBuilder.build(in);
            Element root = jdomDocument.getRootElement();
            
            // get Trust-Zone to know if flash option bytes are locked or not 
            List<Element> tzAttributList;
            tzAttributList = root.
                                getChildren("TrustZone",root.getNamespace());
            
            
            if(tzAttributList.isEmpty()){
                ApiDbMcu.log.debug("No TrustZone detected in " + mcuPath);
                ret = false;
            }
            else{
                // Only the text of the first child node of the first TrustZone element is checked,
                // and the comparison ignores case. Any other value leaves the result false.
                if(tzAttributList.get(0).getContent(0).getValue().
                        equalsIgnoreCase("available"))
                    ret = true;
            }
            in.close(); 
        }
        catch (FileNotFoundException ex) {
            // Every failure is logged and the method returns false, so a missing or unreadable
            // file reads as "no TrustZone".
            java.util.logging.Logger.getLogger(Mcu.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JDOMException ex) {
            java.util.logging.Logger.getLogger(Mcu.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(Mcu.class.getName()).log(Level.SEVERE, null, ex);
        }
       
        
        return ret;
    }

    
	// List of all MCUs referenced in the db.
	private HashMap<String, String> mcuList = new HashMap<String, String>();

	// Logical path for the database
	private String dbPath;
	
	// Rewrite list
	private HashMap<String, String> rewriteList = new HashMap<String, String>();
	
	private static HashMap<String, ArrayList<String>> firmware4patch = new HashMap<String, ArrayList<String>>();
	
	// Shared instance
	private static DbFinder dbfinder = null;
	
	/*
	 * MCUs declared obsolete. A name may list alternatives in parentheses,
	 * separated by '-'.
	 */
	private static String [] obsoleteMcus = new String[]{
        "STM32F101C(4-6)Ux", 
        "STM32F372C(8-B-C)Tx", 
        "STM32F372V(8-B-C)Tx", 
        "STM32F372R(8-B-C)Tx", 
        "STM32F372VCHx", "STM32F383VCHx", 
        "STM32L151QCHx", "STM32L151ZCTx", "STM32L152QCHx", "STM32L152RCYx",
        "STM32L152UCYx", "STM32L152ZCTx", 
        "STM32F383C(8-B-C)Tx", 
        "STM32F383R(8-B-C)Tx", 
        "STM32F383V(8-B-C)Tx",
        "STM32F050F(4-6)Px",
        "STM32L151VCHx",
        "STM32F383R(8-B-C)Yx",
        "STM32F050C(4-6)Tx",
        "STM32F050G(4-6)Ux",
        "STM32F050K(4-6)Ux",
        "STM32F051K(4-6-8)Ux",
        "STM32F031K(4-6)Ux",
        "STM32L063R8Hx",
        "STM32F301C6Yx",
        "STM32F302C6Yx",
        "STM32F101C4Tx",
        "STM32F101C8Ux",
        "STM32F103RCYx",
        "STM32F105V8Hx",
        "STM32F105VCHx",
        "STM32F107VBHx",
        "STM32F427ZGYx",
        "STM32F427ZIYx",
        "STM32F437ZGYx",
        "STM32F437ZIYx",
        "STM32F429ZEYx",
        "STM32F429ZGYx",
        "STM32F439ZGYx",
        "STM32F058R8Hx",
        "STM32F042C4Ux",
        "STM32F042K4Tx",
        "STM32F378VCHx",
        "STM32F411CCUx",
        "STM32F048C6Tx",
        "STM32F334R4Tx",
        "STM32L471JEYx",
        "STM32L471JGYx",
        "STM32L475JEYx",
        "STM32L475JGYx",
        "STM32L475QEIx",
        "STM32L475QGIx",
        "STM32L475ZETx",
        "STM32L475ZGTx"
	}; 
	
	/*
	 * Constructor for DbFinder class.
	 * @param path of the device list files
	 */
	private DbFinder(String path) {
		dbPath = path;
		
		rewriteList.put("STM32F105RxT.*", "STM32F105R8Tx");
		rewriteList.put("STM32F105VxH.*", "STM32F105V8Hx");
		rewriteList.put("STM32F105VxT.*", "STM32F105V8Tx");
		rewriteList.put("STM32F205RxT.*", "STM32F205RBTx");
		rewriteList.put("STM32F205RxY.*", "STM32F205REYx");
		rewriteList.put("STM32F205ZxT.*", "STM32F205ZCTx");
		rewriteList.put("STM32F205VxT.*", "STM32F205VBTx");
		rewriteList.put("STM32F107RxT.*", "STM32F107RBTx");
		rewriteList.put("STM32F107VxH.*", "STM32F107VBHx");
		rewriteList.put("STM32F107VxT.*", "STM32F107VBTx");
		rewriteList.put("STM32F207IxH.*", "STM32F207ICHx");
		rewriteList.put("STM32F207IxT.*", "STM32F207ICTx");
		rewriteList.put("STM32F207ZxT.*", "STM32F207ZCTx");
		rewriteList.put("STM32F207VxT.*", "STM32F207VCTx");
		rewriteList.put("STM32F215RxT.*", "STM32F215RETx");
		rewriteList.put("STM32F215VxT.*", "STM32F215VETx");
		rewriteList.put("STM32F215ZxT.*", "STM32F215ZETx");
		rewriteList.put("STM32F217IxH.*", "STM32F217IEHx");
		rewriteList.put("STM32F217IxT.*", "STM32F217IETx");
		rewriteList.put("STM32F217VxT.*", "STM32F217VETx");
		rewriteList.put("STM32F217ZxT.*", "STM32F217ZETx");
		
		rewriteList.put("STM32F405RGT.*", "STM32F405RGTx");
		rewriteList.put("STM32F405VGT.*", "STM32F405VGTx");
		rewriteList.put("STM32F405ZGT.*", "STM32F405ZGTx");

		rewriteList.put("STM32F415RGT.*", "STM32F415RGTx");
		rewriteList.put("STM32F415VGT.*", "STM32F415VGTx");
		rewriteList.put("STM32F415ZGT.*", "STM32F415ZGTx");		
		
		rewriteList.put("STM32F030C6T.*", "STM32F030C6Tx");
		rewriteList.put("STM32F030C8T.*", "STM32F030C8Tx");
		rewriteList.put("STM32F030F4P.*", "STM32F030F4Px");
		rewriteList.put("STM32F030K6T.*", "STM32F030K6Tx");
		rewriteList.put("STM32F030R8T.*", "STM32F030R8Tx");
		
                //STM32F313* replaced with STM32F358*
		rewriteList.put("STM32F313CCT.*", "STM32F358CCTx");
		rewriteList.put("STM32F313RCT.*", "STM32F358RCTx");
		rewriteList.put("STM32F313VCT.*", "STM32F358VCTx");
                
                rewriteList.put("STM32F107VxHx.*", "STM32F107VCHx");
		rewriteList.put("STM32F105VxHx.*", "STM32F105VBHx");

		// Inspect the XML directory
		for (String dir : ApplicationProperties.getDirectories(ApiDbMcu.getDataBasePath(), dbPath)) {
			
			File f = new File(dir);
			String [] cur = f.list();
                        for(String fileName: cur){
				// Each file name becomes a regex key: "(" and ")" turn into "[" and "]", "-" is
				// dropped and ".xml" is removed, so "STM32F372C(8-B-C)Tx.xml" becomes the key
				// "STM32F372C[8BC]Tx". The key matches one of 8, B or C in that position, and the
				// map value keeps the original file name.
				if (fileName.matches("STM.*xml")) {
					mcuList.put(fileName
					    .replaceAll("\\(", "[")
					    .replaceAll("\\)", "]")
					    .replaceAll("-", "")
					    .replaceAll(".xml", ""), fileName);
				}
			
			}
		}
	}


    /**
     * This method is called to map a user given MCU name to the effective xml
     * filename (without extension), applying the rewrite rules first.
     * @param mcuName name of MCU
     * @param mcu MCU
     * @return corresponding filename in the database
     */
    private String find(String mcuName, Mcu mcu) {
    	// Apply the rewrite rules
    	for (String str : rewriteList.keySet()) {
    		// rewriteList is a HashMap, so its keys are visited in no fixed order. When a name
    		// matches several keys, such as "STM32F107VxH.*" and "STM32F107VxHx.*", the order of
    		// the put calls does not decide which rewrite is applied. Only the first match found
    		// is used.
    		if (mcuName.matches(str)) {
    			mcuName = rewriteList.get(str);
    			break;
    		}
    	}
    	
    	// STM32L4 names ending in Hx are looked up as Ix
    	if (mcuName.matches("STM32L4(.*)Hx")) {
    		// This also renames the passed Mcu, so mcu must not be null for STM32L4 names ending
    		// in Hx. For example, "STM32L4xxHx" is looked up, and stored, as "STM32L4xxIx".
    		mcuName = mcuName.replaceFirst("STM32L4(.*)Hx", "STM32L4$1Ix");
                //Update Mcu too
                mcu.setName(mcuName);
    	}
    	
        // Does the xml database contain the MCU?
        for (String str : mcuList.keySet()) {
            // The keys are the bracket patterns built in the constructor, so one file can serve
            // every variant listed in its name. The first key that matches wins.
            if (mcuName.matches(str)) {
        	return mcuList.get(str).replace(".xml", "");
            }
        }

        return null;
    }
    
    
    /**
     * Return true if the current MCU is declared obsolete
     * @param mcuname name of MCU
     * @return true if obsolete, false otherwise
     */
    public static boolean isObsolete(String mcuname) {

        for (int i=0; i<obsoleteMcus.length; i++) {
            // An exact match covers entries written without alternatives.
            if (mcuname.compareTo(obsoleteMcus[i]) == 0)
        	return true;
            
            String refName = obsoleteMcus[i];
            int fstidx = refName.indexOf('(');
            int lstidx = refName.indexOf(')');
            if((fstidx != -1) && (lstidx != -1))
            {
                String dummy = refName.substring(fstidx+1, lstidx);
                StringTokenizer st = new StringTokenizer(dummy, "-");
                while(st.hasMoreTokens()) 
                {
                    String tok = st.nextToken();
                    // The same expansion as in getMcuXML: "STM32F101C(4-6)Ux" is checked as
                    // "STM32F101C4Ux" and "STM32F101C6Ux". Only the first "(" and ")" pair is
                    // used.
                    String computedName = refName.replaceAll("\\((.).*\\)", tok);
                    if(computedName.equals(mcuname))
                        return true;
                }
            }
        }
    	return false;
    }
    /**
     * This method is called to map a user given MCU name to the effective xml
     * filename (without extension).
     * @param refName ID string
     * @return name of MCU XML file
     */
    public static String getMcuXML(String refName, String mcuName, Mcu mcu) {
        
        String path = ApiDbMcu.getDataBasePath()+ "/" + ApiDbMcu.getMcuPath();
        // A file named exactly after refName is returned before the shared DbFinder is built, so
        // no directory scan is needed in that case.
        if((new File(path + refName + ".xml")).exists())
            return refName;

    	// The shared instance is created lazily on first use and scans the MCU directories only
    	// once. After that, files added later are not seen.
    	if (dbfinder == null) {
    		dbfinder = new DbFinder(ApiDbMcu.getMcuPath());
    	}
    	if(mcuName == null || mcuName.equals(refName))
    	{
    		int fstidx = refName.indexOf('(');
    		int lstidx = refName.indexOf(')');
    		if((fstidx == -1) || (lstidx == -1))
    		{
    			// When the name has no complete "(...)" pair, the pattern cannot match and the
    			// name is passed on unchanged.
    			mcuName = refName.replaceAll("\\((.).*\\)", "$1");
    			return dbfinder.find(mcuName,mcu);
    		}
                String dummy = refName.substring(fstidx+1, lstidx);
                StringTokenizer st = new StringTokenizer(dummy, "-");
                while(st.hasMoreTokens()) 
                {
                    String tok = st.nextToken();
                    // The whole parenthesised group is replaced by one token. For example,
                    // "STM32F372C(8-B-C)Tx" is tried as "STM32F372C8Tx", then "STM32F372CBTx",
                    // then "STM32F372CCTx", and the first one found in the database is returned.
                    mcuName = refName.replaceAll("\\((.).*\\)", tok);
                    String xmlfile = dbfinder.find(mcuName,mcu);
                    if(xmlfile!=null)
                        return xmlfile;
                }
    	}
    	// After the loop, mcuName holds the last expanded variant, so a failed expansion ends with
    	// one more lookup of that variant.
    	return dbfinder.find(mcuName,mcu);
    }
    
    /**
     * This method is called to map a user given MCU name to the effective
     * xml filename (without extension).
     *
     * @param mcu Mcu
     * @return name of MCU XML file
     */
    public static String getMcuXML(String refName, Mcu mcu) {
        return getMcuXML(refName, null, mcu);
    }

    
    
    
    
        /**
     * Check the specified MCU using XML db;
     * @param mcuName MCU XML file name
     * @return true when the MCU is patched
     * false primary database is used
     */
    public static boolean isPatchedMcu(String mcuName){
    
        if ((mcuName == null) || mcuName.isEmpty()) {
            return false;
        }
           
        // specify database file path
        String dbPath = ApiDbMcu.getDataBasePath();
        String mcuXML = getFilePathLinkedToMcu(dbPath, mcuName, 
                                        (ApiDbMcu.getMcuPath() + mcuName  + ".xml"));
                  
        // When the file is fetched from the primary database, the returned
        // path contains the database root path
        if(!mcuXML.contains(dbPath))
            return true;

        return false;
    
    
    }
    
    
    /**
     * This method retrieves the file within the content database
     * @param filename name of file to get
     * @return path of database file
     */
    public static String getFilePathLinkedToMcu(String filename) {
        return getFilePathLinkedToMcu(ApiDbMcu.getDataBasePath(), MxSystem.getMxMcu().getInternalName(), filename);
    }
    
    /**
     * This method is used to set the preferred repository (patched 
     * repository or primary database) according to the used MCU.
     * @param base base path of file to get
     * @param mcuName name of MCU
     * @param filename name of file to get
     * @return path of database file
     */
    public static String getFilePathLinkedToMcu(String base, String mcuName,
            String filename){

		// The database filename
		String relativeFileName = filename;

		// The greedy ".*" removes everything up to the last "/db/" or "\db\". For example,
		// "C:\x\db\mcu\a.xml" becomes "mcu\a.xml", so the same relative name can be tried in every
		// repository.
		if (relativeFileName.matches(".*[/\\\\]db[/\\\\].*")) {
			relativeFileName = relativeFileName.replaceFirst(".*[/\\\\]db[/\\\\]", "");
		}

		// Find the directory holding the MCU file
		String realDir = base;
		String mcuFileName = mcuName  + (mcuName.endsWith(".xml") ? "" : ".xml");
		// The first repository whose "mcu" folder holds this MCU's file becomes the preferred root
		// for every file linked to that MCU.
		for (String dir : ApplicationProperties.getDirectories(base, null)) {
                    if (new File(FilesUtils.normalizePath(dir+"/mcu/"+mcuFileName)).exists()) {
                            realDir = dir;
                            break;
			}
		}

		// First try the directory found above before the base path
		File f = new File(realDir+ "/" + relativeFileName);
		if(f.exists())
                    return f.getAbsolutePath();

                // This is the fallback when the preferred repository lacks the file. The base path
                // is returned even if the file does not exist there either.
                return FilesUtils.normalizePath(base+ "/" +relativeFileName);
    }
    
    /**
     * Contructed array with firmware(s) supported by the current die
     * @return list of firmware
     */
    public static ArrayList<String> getPatchedMcuFirmware() {
	 // null signals that there is no patched firmware for this die.
	 ArrayList<String> ret = null;
	 String die =  MxSystem.getMxMcu().getDie();
	 if(die != null && die.startsWith("DIE")) {
		 ArrayList<String> patchFirmware = firmware4patch.get(die);
		 if(patchFirmware == null)
		 {
			 updateFirmware4Path(die);
		 }
		 patchFirmware = firmware4patch.get(die);
		 if(patchFirmware != null && !patchFirmware.isEmpty())
		 {
			 ret = new ArrayList<String>();
			 for (String firm : patchFirmware) {
				 ret.add(firm.replace("FW.", "STM32Cube FW_").replaceFirst("\\.", " V"));
			 }
		 }
	 }
	 // The result is null, not an empty list, when the die name does not start with "DIE" or has
	 // no patched firmware.
	 return ret;
 }

 /**
  * Check the specified Firmware against the patched firmware lists
  * @param firmware Firmware name
  * @return true when the firmware is listed for a patched die
  */
 public static boolean mcuPatchFirmware(String firmware) {
	 firmware = firmware.replace("STM32Cube FW_", "FW.").replaceFirst(" V", ".");
	 // Only dies already loaded by updateFirmware4Path are searched, so the result depends on
	 // earlier calls to getPatchedMcuFirmware.
	 for (String die : firmware4patch.keySet()) {
		 ArrayList<String> firmwares = firmware4patch.get(die);
		 for (String firm : firmwares) {
			 if(firm.equals(firmware))
			 {
				 return true;
			 }
		 }
	 }
	 return false;
 }

    private static void updateFirmware4Path(String die) {
		 String patch =  getFilePathLinkedToMcu("plugins/updater/patch.xml");
		 if(patch != null)
		 {
				try {
					SAXBuilder jdomBuilder = new SAXBuilder();
					jdomBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					jdomBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					FileInputStream in = null;
					in = new FileInputStream(patch);

					Document jdomDocument;
					jdomDocument = jdomBuilder.build(in);

					Element root = jdomDocument.getRootElement();
					List<Element> dieElements = root.getChildren("DIE",root.getNamespace()); 

					for(Element dieElement:dieElements){
						ArrayList<String> firmwares = new ArrayList<String>();
						// A DIE element without a Name attribute throws here, and the whole load
						// falls into the catch below.
						String dieName = dieElement.getAttribute("Name",root.getNamespace()).getValue();
						List<Element> firmwaresElement = dieElement.getChildren("Firmware",root.getNamespace());
						for(Element firmware:firmwaresElement){
							firmwares.add(firmware.getValue());
						}
						// Every DIE entry in the file is cached, not only the requested die, so
						// later requests for other dies skip the parse.
						firmware4patch.put(dieName, firmwares);
					}

				} catch (Exception e) {			
					// On any read or parse failure, an empty list is cached for the requested die
					// so the file is not read again for it.
					firmware4patch.put(die, new ArrayList<String>());
				}
		 }
		 else
		 {
			 firmware4patch.put(die, new ArrayList<String>());
		 }
    }
}
