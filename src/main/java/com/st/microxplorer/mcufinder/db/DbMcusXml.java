package com.st.microxplorer.mcufinder.db;

import com.st.components.util.ApplicationProperties;
import com.st.microxplorer.jalnolix.db.families.CurrentType;
import com.st.microxplorer.jalnolix.db.families.FamiliesType;
import com.st.microxplorer.jalnolix.db.families.FamilyType;
import com.st.microxplorer.jalnolix.db.families.McuType;
import com.st.microxplorer.jalnolix.db.families.PeripheralType;
import com.st.microxplorer.jalnolix.db.families.SubFamilyType;
import com.st.microxplorer.jalnolix.db.families.TemperatureType;
import com.st.microxplorer.jalnolix.db.families.VoltageType;
import com.st.microxplorer.jalnolix.db.families.families2;
import com.st.microxplorer.jalnolix.db.families.xs.intType;
import com.st.microxplorer.jalnolix.db.families.xs.stringType;
import com.st.microxplorer.db.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * MCU database built from families.xml plus any families.xml files found under the patch
 * directory; every file read is kept and its MCUs are merged into one list.
 */
public class DbMcusXml extends DbMcus {
	final static Logger log = Logger.getLogger(DbMcusXml.class.getName());
	private final static DbFile dbFile = new DbFile("families.xml"); 

	// families documents read from XML files
	private ArrayList<families2> refFamiliesDocument = new ArrayList<families2>();
	
	// big family name assigned to each MCU
	private String bigFamily = "STM32";


	// Constructor
	public DbMcusXml(String bigFamily) {
		this.bigFamily = bigFamily;
		if (log.isDebugEnabled()) log.debug("create instance " + this);
		// The inherited collections are created here, before loading, so they exist even when the
		// database file is missing or fails to load.
		allMcus = new ArrayList<>();
		mapAllMcus = new TreeMap<String,McuInfo>();
		filteredMcus = new ArrayList<>();
		mcusFeaturesList = new ArrayList<>();
		
		// load jalnolix doc contained in the database file
		if (loadJalnolixDocFromFile()) {
			// fill from database file
			fillMcuInfosFromJalnolixDoc();
		}
		
	}

	public static DbFile getDbFile() {
		return dbFile;
	}

	/**
	 * Update the database "path" and "subPath"
	 */
	public static void setDbPaths(String path, String subPath) {
		getDbFile().setPath(path);
		getDbFile().setSubPath(subPath);
		log.info("Set database path to: " + getDbFile().getFullPath());
	}

	public String getDbUrl() {
		return "";
	}
	
	/**
	 * ALL following method is for XML files
	 */
	private void fillMcuInfosFromJalnolixDoc() {
		allMcus = getMcuListFromJalnolixDoc();
		// filteredMcus starts as the very same list as allMcus, not a copy, so adding to one shows
		// in both.
		filteredMcus = allMcus;
	}

	/**
	 * Recursively loads every families.xml file found under the given directory.
	 *
	 * @param path
	 *            The directory to scan.
	 */
	private void setJalnolixDoc(File path) throws DbException {
		{
			// listFiles returns null when the directory cannot be read, which would throw here.
			for(File f : path.listFiles()){
				if(f.isDirectory()){
					setJalnolixDoc(f);
				}
				else if(f.getName().equals("families.xml")){
					try {
						setJalnolixDoc(families2.loadFromFile(f.getAbsolutePath()));
					} catch (Exception e) {
						// The first families.xml that fails to parse stops the whole scan;
						// loadJalnolixDocFromFile then reports failure, although documents read
						// before it stay in the list.
						throw new DbException(e,"error with : " + f.getAbsolutePath());
					}
				}
			}
		}
	}
	
	protected boolean loadJalnolixDocFromFile() {
		File file = new File(getDbFile().getFile());
        if ( !file.exists() ){
            log.info("MCU database file not found: " + getDbFile().getFile());
            return false;
        }
        
        log.info("Load MCU database from " + getDbFile().getFile());
        try {
			// The main file is read before the patch files, so its MCUs come first in the list and
			// patch MCUs with the same RefName replace it in mapAllMcus.
			setJalnolixDoc(families2.loadFromFile(getDbFile().getFile()));
			File rootPatch = new File(ApplicationProperties.getPatchDir());
			if(rootPatch.isDirectory()){
				setJalnolixDoc(rootPatch);
			}
		} catch (Exception e) {
			if(!(e instanceof DbException)){
				log.fatal("Cannot open file : " + getDbFile().getFile(), e);
			}
			else{
				log.fatal("Exception caught", e);
			}
			return false;
		}
		
		// Only reached after a full load; any failure returns false, which skips
		// computeMcuParameters.
		computeMcuParameters();
		return true;
	}
	
	/**
	 * Add the families2 object to the documents list
	 *
	 * @param refFamiliesDocument
	 *            The document to store
	 */
	public void setJalnolixDoc(families2 refFamiliesDocument) {
		this.refFamiliesDocument.add(refFamiliesDocument);
	}

	/**
	 * Build the MCU list from the loaded families2 documents
	 */
	private ArrayList<McuInfo> getMcuListFromJalnolixDoc() {
		ArrayList<McuInfo> mcuList = new ArrayList<>();
		
		try {
			for (families2 doc : refFamiliesDocument){
				FamiliesType root = doc.Families3.first();
				// Walks family, then subfamily, then MCU; each McuInfo keeps the names of its
				// family and subfamily.
				for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator familyIterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator) root.Family.iterator(); familyIterator.hasNext(); ) {
					FamilyType family = (FamilyType) familyIterator.next();
					for (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator subFamilyIterator = (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator) family.SubFamily.iterator(); subFamilyIterator.hasNext(); ) {
						SubFamilyType subFamily = (SubFamilyType) subFamilyIterator.next();
						for (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator mcuIterator = (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator) subFamily.Mcu.iterator(); mcuIterator.hasNext(); ) {
							McuType mcu = (McuType) mcuIterator.next();
							final McuInfo cur = new McuInfo(family.Name.getValue(), subFamily.Name.getValue(),
									mcu.Name.getValue(), getPackageWithoutPrefix(mcu));

							// MCUs without a RefName are skipped entirely, since RefName is the
							// key in mapAllMcus.
							if (mcu.RefName.exists()) {	
								cur.setRefName(mcu.RefName.getValue());
								
								// The MCU is visible unless its Visible item is set to false
								boolean isMxVisible = (mcu.Visible.exists() == false) ? true : mcu.Visible.getValue();
								cur.setMxVisible(isMxVisible);
								// An MCU is marked supported exactly when it is visible; MCUs
								// added later from JSON are handled differently.
								cur.setMxSupported(isMxVisible);
								if (isMxVisible == false) {
									if (log.isDebugEnabled()) log.debug("MCU " + mcu.RefName.getValue() + " is not supported by CubeMX");
								}
								
								cur.setBigFamily(bigFamily);
								// MCU
								// Get RPN
								if (mcu.RPN.exists()) {
									cur.setRPN(mcu.RPN.getValue());
								} else {
									// With no RPN, the RefName is used instead, so the RPN is
									// never empty for MCUs read from XML.
									cur.setRPN(mcu.RefName.getValue());
									log.warn("MCU Name " + mcu.Name.getValue() + " has no RPN => copy from RefName " + mcu.RefName.getValue());
								}
								// Core
								if (mcu.Core.exists()) {
									// CoreName may have several entries joined with " + "
									String coreName = "";
									for (Iterator it = mcu.Core.iterator(); it.hasNext();) {
										String mcuCore = ((stringType) it.next()).getValue();
										if (coreName.length()>0) coreName += " + ";
										// Rename Arm to ARM
										mcuCore = mcuCore.replace("Arm", "ARM");
										coreName += mcuCore;
									}
									cur.setCore(coreName);
								}
								// Frequency
								if (mcu.Frequency.exists()) {
									// Only the first Frequency entry is used; any later ones are
									// ignored. E2prom, IONb, Ram, Voltage, Current and Temperature
									// work the same way.
									for (Iterator it = mcu.Frequency.iterator(); it.hasNext();) {
										cur.setFrequency(((intType) it.next()).getValue());
										break;
									}
								}
								// e2prom
								if (mcu.E2prom.exists()) {
									for (Iterator it = mcu.E2prom.iterator(); it.hasNext();) {
										cur.setE2prom(((intType) it.next()).getValue());
										break;
									}
								}
								// IONb
								if (mcu.IONb.exists()) {
									for (Iterator it = mcu.IONb.iterator(); it.hasNext();) {
										cur.setIOCount(((intType) it.next()).getValue());
										break;
									}
								}
								// ram
								if (mcu.Ram.exists()) {
									for (Iterator it = mcu.Ram.iterator(); it.hasNext();) {
										cur.setRamSize(((intType) it.next()).getValue());
										break;
									}
								}
								// flash size - sum of all Flash elements
								if (mcu.Flash.exists()) {
									// Flash sizes are added together, e.g. two Flash entries of
									// 512 and 512 give 1024.
									int size = 0;
									for (Iterator it = mcu.Flash.iterator(); it.hasNext();) {
										size += ((intType) it.next()).getValue();
									}
									cur.setFlashSize(size);
								}
								// Voltage
								if (mcu.Voltage.exists()) {
									for (Iterator it = mcu.Voltage.iterator(); it.hasNext();) {
										VoltageType volt = (VoltageType) it.next();
										if (volt.Min.exists()) cur.setVoltage_min(volt.Min.getValue());
										if (volt.Max.exists()) cur.setVoltage_max(volt.Max.getValue());		
										break;
									}
								}
								// Current
								if (mcu.Current.exists()) {
									for (Iterator it = mcu.Current.iterator(); it.hasNext();) {
										CurrentType current = (CurrentType) it.next();
										if (current.Lowest.exists()) cur.setCurrent_lowest(current.Lowest.getValue());
										if (current.Run.exists()) cur.setCurrent_run(current.Run.getValue());		
										break;
									}
								}
								// Temperature
								if (mcu.Temperature.exists()) {
									for (Iterator it = mcu.Temperature.iterator(); it.hasNext();) {
										TemperatureType temp = (TemperatureType) it.next();
										if (temp.Min.exists()) cur.setTemp_min(temp.Min.getValue());
										if (temp.Max.exists()) cur.setTemp_max(temp.Max.getValue());		
										break;
									}
								}
								
								// Peripheral
								// PERIPH: look for Periph in the PeriphList
								if (mcu.Peripheral.exists()) {
									List<PeriphInfo> periphList = cur.getPeriphsInfo();
									for (McuType.MemberElement_Peripheral.MemberElement_Peripheral_Iterator peripheralIterator = (McuType.MemberElement_Peripheral.MemberElement_Peripheral_Iterator) mcu.Peripheral.iterator(); peripheralIterator.hasNext(); ) {
										PeripheralType mcuPeriph = (PeripheralType) peripheralIterator.next();
										boolean foundPeriph = false;
										// If periph already in list => keep the max occur seen
										for (PeriphInfo currentPeriph : periphList) {
											// Peripheral types are matched case-insensitively; a
											// repeated type keeps the larger MaxOccurs instead of
											// adding a second entry.
											if (currentPeriph.getName().equalsIgnoreCase(mcuPeriph.Type.getValue())) {
												// Periph found
												foundPeriph = true;
												if (mcuPeriph.MaxOccurs.getValue() > currentPeriph.getMaxOccur()) {
													// max occur to update
													currentPeriph.setMaxOccur(mcuPeriph.MaxOccurs.getValue());
												}
												break;
											}
										}
										if (foundPeriph == false) {
											// periph not found => add it in the MCU periphList
											periphList.add(new PeriphInfo(mcuPeriph.Type.getValue(), mcuPeriph.MaxOccurs.getValue()));
										}
									}
								}
								
								// add in list
								mcuList.add(cur);
								mapAllMcus.put(cur.getRefName(), cur);

							} else {
								log.warn("MCU Name " + mcu.Name.getValue() + " has no RefName => ignore");
							}
						}
					}
				}
			}
		} catch (Exception e) {
			log.fatal("Cannot get Families List.");
		}
		
		return mcuList;
	}

	private String getPackageWithoutPrefix(McuType mcu) {
		String pack = mcu.PackageName.getValue();
		// Keeps only what follows the last "Pad.", e.g. "xPad.LQFP64" gives "LQFP64"; names
		// without it are left unchanged.
		int idx = pack.lastIndexOf("Pad.");
		if (idx != -1) {
			pack = pack.substring(idx + 4, pack.length());
		}
		return pack;
	}
	
	// For each MCU of "mapXml", check if found in "mapJson"
	//    if found => completes "mapXml" with "mapJson" items (marketing status, price, missing values)
	// For each STM32 MCU of "mapJson" not found in "mapXml" => add it in "mapXml"
	void mcusCompletion(TreeMap<String,McuInfo> mapAllMcusXml, TreeMap<String,McuInfo> mapAllMcusJson) {

		// Loop on each item of mapXml
		Iterator<String> itr = mapAllMcusXml.keySet().iterator();
		while (itr.hasNext()) {
			String keyXml = itr.next();
			McuInfo mcuXml = mapAllMcusXml.get(keyXml);
			McuInfo mcuJson = mapAllMcusJson.get(mcuXml.getRefName());
			if (mcuJson == null) {
				log.debug("MCU from XML not found in JSON: " + mcuXml.getRefName());
			} else {
				// completes mcuXml with mcuJson fields
				mcuXml.setMarketingStatus(mcuJson.getMarketingStatus());
				mcuXml.setPrice(mcuJson.getPrice());
				// Values from JSON fill only fields that are empty or zero, so a real zero read
				// from XML is replaced too; marketing status and price are always taken from JSON.
				if (mcuXml.getRPN().isEmpty()) mcuXml.setRPN(mcuJson.getRPN());
				if (mcuXml.getFrequency() == 0) mcuXml.setFrequency(mcuJson.getFrequency());
				if (mcuXml.getE2prom() == 0) mcuXml.setE2prom(mcuJson.getE2prom());
				if (mcuXml.getFlashSize() == 0) mcuXml.setFlashSize(mcuJson.getFlashSize());
				if (mcuXml.getCurrent_lowest() == 0.0) mcuXml.setCurrent_lowest(mcuJson.getCurrent_lowest());
				if (mcuXml.getCurrent_run() == 0.0) mcuXml.setCurrent_run(mcuJson.getCurrent_run());
				if (mcuXml.getVoltage_min() == 0.0) mcuXml.setVoltage_min(mcuJson.getVoltage_min());
				if (mcuXml.getVoltage_max() == 0.0) mcuXml.setVoltage_max(mcuJson.getVoltage_max());
				if (mcuXml.getTemp_min() == 0.0) mcuXml.setTemp_min(mcuJson.getTemp_min());
				if (mcuXml.getTemp_max() == 0.0) mcuXml.setTemp_max(mcuJson.getTemp_max());
			}
		}
		
		// Loop on each item of mapJson and check if found in mapXml
		Iterator<String> itrJson = mapAllMcusJson.keySet().iterator();
		while (itrJson.hasNext()) {
			String keyJson = itrJson.next();
			McuInfo mcuJson = mapAllMcusJson.get(keyJson);
			McuInfo mcuXml = mapAllMcusXml.get(keyJson);
			// Only MCUs of big family "STM32" are added from JSON; other big families missing from
			// the XML are dropped.
			if (mcuJson.getBigFamily().equals("STM32") && (mcuXml == null)) {
				if (log.isDebugEnabled()) log.debug("MCU from JSON not found in XML: " + mcuJson.getRefName());
				// add newly MCU found in Json in XML data
				mcuJson.setMcuName(mcuJson.getRefName());
				// MCUs known only from JSON are shown but flagged as not supported.
				mcuJson.setMxSupported(false);
				mcuJson.setMxVisible(true);
				// The JSON McuInfo object itself is added, not a copy, so later changes show up in
				// both maps. Adding to allMcus also adds to filteredMcus while they are the same
				// list.
				allMcus.add(mcuJson);
				mapAllMcusXml.put(mcuJson.getRefName(), mcuJson);
			}
		}
	}
}
