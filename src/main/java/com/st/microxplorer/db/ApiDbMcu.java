/*
 * Reads a device description XML into an Mcu object and writes Mcu and IP objects back out as XML.
 * initMcu resolves the file name, then calls load_McuDb, which clears the Mcu and fills in its
 * attributes, contexts, pins and signals. Back in initMcu, variant pins are ranked and briefly
 * merged into the pinout, each IP's modes file is loaded with its allowed context splits and
 * specific parameters, and then the variant pins are removed and configuration semaphores are
 * built. The static path fields and trace flags are shared by every caller, and getDataBasePath
 * falls back to a DEBUGDIR setting when no working path was set. The two SaveXML overloads write
 * the same element layout that the loaders read, and initConfigParameters finds and reads an IP's
 * _Configs.xml file.
 */
package com.st.microxplorer.db;

import com.st.microxplorer.jalnolix.db.IP_Modes.AboutType;
import com.st.microxplorer.jalnolix.db.IP_Modes.IP_Modes2;
import com.st.microxplorer.jalnolix.db.IP_Modes.ModeLogicOperatorType;
import com.st.microxplorer.jalnolix.db.IP_Modes.ModeType;
import com.st.microxplorer.jalnolix.db.IP_Modes.ParameterType;
import com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType;
import com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType2;
import com.st.microxplorer.jalnolix.db.IP_Modes.RefModeType;
import com.st.microxplorer.jalnolix.db.IP_Modes.RefParameterType;
import com.st.microxplorer.jalnolix.db.IP_Modes.RefSignalType;
import com.st.microxplorer.jalnolix.db.IP_Modes.SignalLogicalOpType;
import com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType;
import com.st.microxplorer.jalnolix.db.Mcu.ConditionType;
import com.st.microxplorer.jalnolix.db.Mcu.ContextIPType;
import com.st.microxplorer.jalnolix.db.Mcu.ContextSplitType;
import com.st.microxplorer.jalnolix.db.Mcu.ContextType;
import com.st.microxplorer.jalnolix.db.Mcu.CurrentType;
import com.st.microxplorer.jalnolix.db.Mcu.IPType;
import com.st.microxplorer.jalnolix.db.Mcu.Mcu2;
import com.st.microxplorer.jalnolix.db.Mcu.McuType;
import com.st.microxplorer.jalnolix.db.Mcu.PinType;
import com.st.microxplorer.jalnolix.db.Mcu.SignalType;
import com.st.microxplorer.jalnolix.db.Mcu.SpecificParameterType;
import com.st.microxplorer.jalnolix.db.Mcu.TemperatureType;
import com.st.microxplorer.jalnolix.db.Mcu.VoltageType;
import com.st.microxplorer.jalnolix.db.Mcu.xs.intType;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.ContextAllowed;
import com.st.microxplorer.mcu.ErrorCode;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Peripheral;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RefMode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.RefParameterSemaphore;
import com.st.microxplorer.mcu.RefValue;
import com.st.microxplorer.mcu.Service;
import com.st.microxplorer.mcu.SharedSignal;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mcu.Variant;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Instances hold no loading state of their own. The path settings and trace flags are static, so a
 * change made through one caller affects every later load and save.
 */
public class ApiDbMcu implements ErrorCode {
	static final Logger log = Logger.getLogger(ApiDbMcu.class.getName());
	/**
	 * When true, loading and saving log extra detail, and both SaveXML methods write files with a
	 * "-test" suffix instead of the normal file name.
	 */
	static boolean debugDB = false;
	/**
	 * Only SaveXML(IP) reads this flag, to log each ref mode parameter and its possible values as
	 * they are written.
	 */
	static boolean debugMCU = false;
	private static String mcuPath = "/mcu/";
	/**
	 * Computed once at class initialization from the initial mcuPath value, so it does not follow
	 * later changes to mcuPath.
	 */
	private static String ipPath = ApiDbMcu.mcuPath + "/ip/";
	/**
	 * Empty means "not set"; getDataBasePath then derives a path from DEBUGDIR instead of
	 * returning this field.
	 */
	private static String databaseWorkingPath = "";
	private final String GPIO_SIGNAL_PREFIX = "GPIO_";

	
	public static void setTraceDB(boolean b) { debugDB = b; }
	
	public static void setTraceMcu(boolean b) { debugMCU = b; }

 	public static String getMcuPath() {
		return mcuPath;
	}
	
	public static String getIpPath() {
		return ipPath;
	}

	/**
	 * Once this is non-empty, getDataBasePath returns it as given with no DEBUGDIR lookup; passing
	 * "" restores the fallback.
	 */
	public static void setDataBasePath(String databaseWorkingPath) {
		ApiDbMcu.databaseWorkingPath = databaseWorkingPath;
	}

	/**
	 * Splits the core string on single spaces and appends "NS" to the second token, e.g. core
	 * "Core M4" gives "M4NS". Any third token is ignored. Must be called after setCore has run, as
	 * load_McuDb does before building a default context.
	 */
	public String getDefaultContextName(Mcu mcu)
	{
		String[] tmp;
		tmp = mcu.getCore().split(" ");
		assert(tmp.length == 2);
		return tmp[1]+"NS";
	}
	
	/**
	 * Merges addedmap into destmap key by key, returning true whenever addedmap has at least one
	 * key, even if nothing new was added. For example, dest {A:[m1]} and added {A:[m1,m2]} leave A
	 * as [m1,m2] and return true.
	 */
	public static boolean addToModesMap(Map<String, List<Mode>> destmap, Map<String, List<Mode>> addedmap) {
		boolean smtgModified = false;
		for (String key : addedmap.keySet()) {
			smtgModified = true;
			List<Mode> modes = destmap.get(key);
			List<Mode> addedmodes = addedmap.get(key);
			// A key missing from destmap gets addedmap's own list object, so later additions
			// through destmap also show up in addedmap's list for that key.
			if (modes == null) {
				destmap.put(key, addedmodes);
			} else {
				// Checks of modes are already there & adds only missing ones
				for (Mode mode : addedmodes) {
					// Duplicates are detected with List.contains, i.e. Mode.equals, so the order
					// of first appearance is kept and an equal mode is never added twice.
					if (!modes.contains(mode)) {
						modes.add(mode);
					}
				}
				destmap.put(key, modes);
			}
		}
		return smtgModified;
	}
	
	public static String getMapKeyForStandardImportedModes() {
		return "StandardModes";
	}
	
  	public void initMcu(Mcu mcu, String mcuXMLFile) throws Exception {
 		// Stays empty when the caller passes an explicit file name; this decides which message the
 		// FileNotFoundException below carries.
 		String mcuName = "";
		// With no file name given, DbFinder resolves one; if the resolved internal name differs,
		// it is written back to the Mcu so later lookups use the resolved name.
		if (mcuXMLFile.isEmpty()) {
			String internalName = DbFinder.getMcuXML(mcu.getInternalName(), mcu.getName(), mcu);
			if (internalName == null) {
				mcuName = mcu.getInternalName(); 
				mcuXMLFile = mcuName + ".xml";
			} else {
				mcuName = internalName;
				mcuXMLFile = mcuName + ".xml";
				if (internalName.compareTo(mcu.getInternalName()) != 0) {
					mcu.setInternalName(internalName);
				}
			}
		}
		if (debugDB) {
			log.info("----------------------------------------------------------------------------------");
			log.info("                    MCU : " + mcuXMLFile);
			log.info("----------------------------------------------------------------------------------");
		}
	    McuType mcu_db;
		mcu_db = load_McuDb (mcu, mcuXMLFile);
		if (mcu_db == null) {
			// The error code is set on the Mcu before throwing, so callers that catch the
			// exception can still read why loading failed.
			mcu.setErrorCode(7);
			if (mcuName.isEmpty()) {
				throw new FileNotFoundException(mcuXMLFile + " not found");
			} else {
				throw new FileNotFoundException(mcu.getName() + " MCU is unknown (or might be obsolete)");
			}
		}
		
		// Catch pin information
		int index = 0;
 		// Regular pins are numbered 0..n-1 in pinout order, and variant source pins continue the
 		// count, e.g. 3 pins and 2 variants give ranks 0,1,2 then 3,4.
 		for (Pin pin : mcu.pinOut) {
			pin.rank = index;
			index++;
		} 
  		for (Variant var : mcu.variant) {
  			Pin pin = var.getSource();
  			pin.rank = index;
			index++;
			// Any regular pin at the same package position as a variant gets that variant's name
			// prefixed with "!", and SaveXML later writes it as the pin's Variant attribute.
			for (Pin cur: mcu.pinOut) {
				if (cur.getPosition().equals(pin.getPosition())) {
					cur.setVariant("!" + pin.getVariant());
				}
			}
			// Variant pins are added to pinOut only while the IPs are loaded below; the loop after
			// the IP loop takes them out again.
			mcu.pinOut.add(var.getSource());
		}
		
		 
	    if (debugDB) {
	    	log.info("\nScan <McuType.IP> branch");
			log.info("----------------------------------------------------------------------------------");
		}
	    
	    // A single classification object is passed to every IP load, so what one IP records in it
	    // is visible to the IPs loaded after it.
	    McuAttributeClassification lMcuAttributeClassification = new McuAttributeClassification();
	    
	    // Progress 60 follows the 20 to 50 steps reported inside load_McuDb.
	    mcu.fireMiscellaneousBoundSupport("EventMcuMiscMcuLoadPrgs", 60, "Managing IPs Modes");
		McuType.MemberElement_IP.MemberElement_IP_Iterator iterator = (McuType.MemberElement_IP.MemberElement_IP_Iterator) mcu_db.IP.iterator ();
		while ( iterator.hasNext () ) {
			IPType ip_McuDb = (IPType) iterator.next ();
			ApiDbIP ipDbMgr = new ApiDbIP();
			// The modes file is looked up as "mcu/IP/<Name>-<Version>_Modes.xml", e.g. Name "GPIO"
			// and Version "v1" give "mcu/IP/GPIO-v1_Modes.xml".
			String ipFileName = DbFinder.getFilePathLinkedToMcu("mcu/IP/" + ip_McuDb.Name.getValue() + "-" + ip_McuDb.Version.getValue() + "_Modes.xml");
			// Graphics and GFX configuration by-pass
			if ((!ipFileName.contains("GFXSimulator")) && (!ipFileName.contains("GRAPHICS"))) {
				IP ip = ipDbMgr.load_IpModesDb(mcu, ip_McuDb, ipFileName, lMcuAttributeClassification);
				ip.setMcu(mcu);
				
				// build set of context selections allowed for this IP
				ContextAllowed lContextAllowed = ip.getContextAllowed();
				// Each ContextSplit element marks the IP's context set as explicitly defined and
				// becomes one named split.
				IPType.MemberElement_ContextSplit.MemberElement_ContextSplit_Iterator iteratorSplit = (IPType.MemberElement_ContextSplit.MemberElement_ContextSplit_Iterator) ip_McuDb.ContextSplit.iterator();
				while ( iteratorSplit.hasNext () ) {
					lContextAllowed.setExplicitContextDefinition(true);
					ContextSplitType lContextSplitType = (ContextSplitType) iteratorSplit.next();
					String splitName = lContextSplitType.Name.getValue();
					ContextAllowed.ContextSplit lContextSplit = lContextAllowed.createSplit(splitName);
					
					// Fill-in the contexts for this split
					ContextSplitType.MemberElement_ContextIP.MemberElement_ContextIP_Iterator iteratorContextIP = (ContextSplitType.MemberElement_ContextIP.MemberElement_ContextIP_Iterator) lContextSplitType.ContextIP.iterator();
					while ( iteratorContextIP.hasNext () ) {
						ContextIPType lContextIPType = (ContextIPType) iteratorContextIP.next();
						String contextName = lContextIPType.ContextName.getValue();
						Context lContext = mcu.getContext(contextName);
						// Only an assertion guards this lookup; with assertions disabled, an
						// unknown context name passes null into the split.
						assert(lContext != null);
						lContextSplit.addContext(lContext);						
						// Flag the default context for this split/IP pair if any
						if (lContextIPType.InitializerForced.exists())
						{
							lContextSplit.setInitForced(lContext);
							lContextSplit.setForcedContext(lContext);
							lContextSplit.setDefaultContext(lContext);
							lContext.addIP(ip, false);
						}
						else if (lContextIPType.ForcedSelection.exists())
						{
							lContextSplit.setForcedContext(lContext);
							lContext.addIP(ip, false);
						}
						else if (lContextIPType.DefaultSelection.exists())
						{
							lContextSplit.setDefaultContext(lContext);
							lContext.addIP(ip, false);
						}
						
						// ValidatedOnSelect and SynchronizedContexts are mutually exclusive here,
						// so if both exist only ValidatedOnSelect is read. Names are split on ","
						// without trimming, so "A, B" looks up " B". Unknown names are logged and
						// skipped.
						if (lContextIPType.ValidatedOnSelect.exists())
						{
							String[] contextsToValidate = lContextIPType.ValidatedOnSelect.getValue().split(",");
							for (String curContextName : contextsToValidate)
							{
								Context curContext = mcu.getContext(curContextName);
								if (curContext == null) 
								{
									log.error("Cannot retrieve context " + curContextName + " for validation on selection");
								}
								else
								{
									// A context to validate is also added to the split as allowed,
									// and is marked not valid for this IP until selection triggers
									// validation.
									lContextSplit.addContextToValidate(lContext, curContext);
									lContextSplit.addContext(curContext);
		      						curContext.setValid(ip, false);
								}
							}
						}
						else if (lContextIPType.SynchronizedContexts.exists())
						{
							String[] contextsToSynchronized = lContextIPType.SynchronizedContexts.getValue().split(",");
							for (String curContextName : contextsToSynchronized)
							{
								Context curContext = mcu.getContext(curContextName);
								if (curContext == null) 
								{
									log.error("Cannot retrieve context " + curContextName + " for Synchronize");
								}
								else
								{
									lContextSplit.addSynchronizedContext(lContext, curContext);
								}
							}
						
						}
					}
				}
				// With no ContextSplit elements, a "DefaultSplit" allows every MCU context. Only
				// when the MCU has exactly one context is that context made the default and given
				// the IP; with several, none is preselected.
				if (lContextAllowed.getSplits().isEmpty())
				{
					boolean bIpNeedDefault = mcu.getContexts().size() == 1;
					ContextAllowed.ContextSplit lContextSplit = lContextAllowed.createSplit("DefaultSplit");
					for (Context lContext : mcu.getContexts())
					{
						lContextSplit.addContext(lContext);
						if (bIpNeedDefault)
						{
							lContextSplit.setDefaultContext(lContext);
							lContext.addIP(ip, false);
							bIpNeedDefault = false;
						}
					}
				}
				if (lContextAllowed.hasSemaphore())
				{
					// When the allowed set has a semaphore, a condition on that semaphore's name
					// is added with the diagnostic "At least one context must be selected".
					ip.addContextCondition(ip.getContextAllowed().getSemaphoreContextSelected().getName(), "At least one context must be selected");
				}
				
				// Read the specific IP parameters
				IPType.MemberElement_SpecificParameter.MemberElement_SpecificParameter_Iterator iterator2 = (IPType.MemberElement_SpecificParameter.MemberElement_SpecificParameter_Iterator) ip_McuDb.SpecificParameter.iterator();
				while ( iterator2.hasNext () ) {
					SpecificParameterType ipspec_param_db;
					ipspec_param_db = (SpecificParameterType) iterator2.next();
					
					String paramName = ipspec_param_db.Name.getValue();
					String defaultValue = ipspec_param_db.DefaultValue.getValue();
					List<String> possibleValues = new ArrayList<String> ();
					SpecificParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator iterator3 = (SpecificParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator) ipspec_param_db.PossibleValue.iterator();
					while ( iterator3.hasNext () ) {
						stringType possibleValue_db = (stringType) iterator3.next();
						possibleValues.add(possibleValue_db.getValue());
					}
					ip.addSpecificParameter(paramName, defaultValue, possibleValues);
				}
				// PowerDomain and IPContextCoupling are optional. When absent, the IP keeps
				// whatever values it already had.
				if (ip_McuDb.PowerDomain.exists()) {
					ip.setPowerDomainName(ip_McuDb.PowerDomain.getValue());
				}
				if (ip_McuDb.IPContextCoupling.exists()) {
					ip.getContextAllowed().setCouplingGroupName(ip_McuDb.IPContextCoupling.getValue());
				}
			}
			else
			{
					log.info("Neither GFXSimulator nor GRAPHICS are no longer supported in this current CubeMX version [" + ipFileName + "]");
			}
		}
		// The variant source pins are marked as out of the pinout and removed again. Their ranks
		// and the "!" variant marks on the regular pins stay in place.
		for (Variant var : mcu.variant) {
			Pin pin = var.getSource();
			pin.setInPinout(false);
			mcu.pinOut.remove(pin);
		}
		// Runs last, after all IPs, contexts and pins are in place.
		mcu.createMcuConfigurationSemaphores();
   }
  
	/**
	 * Tries up to three locations in order and returns the first that exists, as an absolute path:
	 * the file as given, root + "/" + file when root is non-empty, then repository folder + "/" +
	 * the previous candidate. For example, file "a.xml" and root "mw" try "a.xml", "mw/a.xml",
	 * "<repo>/mw/a.xml". If none exists it logs an error and returns null.
	 */
	public static String getMWConfPath(String file, String root) {
		String pathName = file;
		String modePathName = null;
		File modeFile = new File(pathName);
		if (modeFile.exists()) {
			modePathName = modeFile.getAbsolutePath();
		} else {
			// Adds the middleware root path
			if ((root != null) && (!root.isEmpty())) {
				pathName = root + "/" + file;
			}
			modeFile = new File(pathName);
			if (modeFile.exists()) {
				modePathName = modeFile.getAbsolutePath();
			} else {
				// Adds the repository folder to get full path
				pathName = MxSystem.getMxSystem().getRepositoryFolder() + "/" + pathName;
				modeFile = new File(pathName);
				if (modeFile.exists()) {
					modePathName = modeFile.getAbsolutePath();
				} else {
					log.error("Can't load " + file + " root dir " + root);
				}
			}
		}
		return modePathName;
	}
	
	
	/**
	 * Chooses a config file path, falls back to getMWConfPath if that file is missing, and then
	 * copies the parsed lists onto the IP. Only a successful parse calls setConfigFileRead; every
	 * failure just logs an error.
	 */
	public static void initConfigParameters(IP ip) {
		String ipConfigfileName = ip.getConfigFile();
		String xmlConfigPath = "";
		// Without a config file name, one is derived from the HAL mode and the MCU family, e.g.
		// HAL mode "ADC" and family "F1" give "ADC-F1xx".
		if (ipConfigfileName == null || ipConfigfileName.isEmpty() ) {
			String mode = getHalMode(ip);
			ipConfigfileName = mode + "-" + MxSystem.getMxMcu().getFamily() + "xx";
		}
		if (ipConfigfileName != null && !ipConfigfileName.isEmpty()) {
			// Third-party IPs use their configured file path unchanged; other IPs look for
			// <name>_Configs.xml under the database path's mcu config folder.
			if (ip instanceof ThirdPartySw) {
				xmlConfigPath = ip.getConfigFile();
			} else {
				xmlConfigPath = getDataBasePath() + "/" + getMcuPath() + "config/" + ipConfigfileName+ "_Configs.xml";
			}
			
			File clFile = new File(xmlConfigPath);
			// if the file can't be found
			if (!clFile.exists()) {
				// The fallback search uses the IP's own config file name and middleware root, not
				// the derived name.
				String path = getMWConfPath(ip.getConfigFile(), ip.getRootMiddleware());
				if (path != null) {
					xmlConfigPath = path;
					clFile = new File(xmlConfigPath); 
				}
			}
			if (clFile.isFile()) {
				SwApiDbIPConfig xml_db = new SwApiDbIPConfig(ip.getName(), xmlConfigPath);
				log.info("Load IP Config File for " + ip.getName());
				// Middleware and third-party IPs also get config files, BSP components, root
				// folder, code templates, include files and firmware version from the parsed
				// document.
				if (ip instanceof Middleware || ip instanceof ThirdPartySw) {
					((Middleware)ip).setListOfRefConfigs(xml_db.getConfigList());
					((Middleware)ip).setListOfRefConfigFiles(xml_db.getConfigFileList());
					((Middleware)ip).setListOfRefBspcomponents(xml_db. getBspComponentList());
					((Middleware)ip).setRootFolder(xml_db.getRootFolder());
					((Middleware)ip).setCodeTemplate(xml_db.getCodeTemplateFiles());
					((Middleware)ip).setIncludeFiles(xml_db.getIncludeFiles());
					((Middleware)ip).setFwVersion(xml_db.getFwVersion());
				} 
				// Every IP type gets its component list, and is then flagged as having read its
				// config file.
				ip.setListOfRefComponents(xml_db.getComponentList());
				ip.setConfigFileRead();
			} else {
				log.error("Cannot parse " + ip.getName() + "_Config file : file do not exist");
			}
		} else {
			log.error("Cannot parse " + ip.getName() + "_Config file : file name is null or empty");
		}
	}
	
	/**
	 * Returns null when loadThirdPartyIp throws or returns null; the exception is discarded, so
	 * callers only see the null result.
	 */
	public IP addThirdParty(Mcu mcu, String ipMode) {
		ApiDbIP ipDbMgr = new ApiDbIP();
		IP ip = null;
		try {
			ip = ipDbMgr.loadThirdPartyIp(mcu, ipMode);
		}
		catch(Exception e) {
			// Any error preventing creation of the 3rdParty IP
			// (such as unknown 3rd party mode)
		}
		if (ip != null) {
			// build set of context selections allowed for this IP
			ContextAllowed lContextAllowed = ip.getContextAllowed();
			// Make Middleware compatible with Multicontext (only for CUBE contexts)
			for (Context lContext : mcu.getContexts()) {
				// Only contexts whose GenType is "CUBE", ignoring case, are added to a split named
				// thirdPartySplit.
				if(lContext.getGenType().equalsIgnoreCase("CUBE")) {
					ContextAllowed.ContextSplit lContextSplit = lContextAllowed.createSplit("thirdPartySplit");
					lContextSplit.addContext(lContext);
				}
			} 
			// With exactly one MCU context, that context becomes the default and is given the IP
			// even if it is not a CUBE context. With several, a condition on the semaphore's name
			// requires the user to select at least one.
			if (mcu.getContexts().size() == 1) {
				Context lContext = mcu.getContexts().get(0);
				ContextAllowed.ContextSplit lContextSplit = lContextAllowed.createSplit("thirdPartySplit");
				lContext.addIP(ip, false);
				lContextSplit.setDefaultContext(lContext);
				
			} else {
				ip.addContextCondition(ip.getContextAllowed().getSemaphoreContextSelected().getName(), "At least one context must be selected");
			}
		}
		return ip;
	}
	
	/**
	 * Returns null when the file cannot be resolved or read, which initMcu turns into a
	 * FileNotFoundException; parse errors are thrown as DbException. The Mcu is cleared before any
	 * value is set, so it can be reused for another device.
	 */
	private McuType load_McuDb (Mcu mcu, String mcuFileName) throws DbException {
		
		String indent = "   ";
		if (debugDB) log.info("\nloadMcuDocument : " + getDataBasePath() + "/" + getMcuPath() + mcuFileName);
		
		String mcuPath = DbFinder.getFilePathLinkedToMcu(getDataBasePath(), mcuFileName, getMcuPath() +mcuFileName);

		if (mcuPath == null || !new File(mcuPath).canRead()) {
			log.error(getDataBasePath() + "/" + getMcuPath() + mcuFileName + " doesn't exist");
			return null;
		}
		Mcu2 mcuDocument = loadMcuDocument(mcuPath);
		// Only the first Mcu element of the document is used.
		McuType mcu_db = mcuDocument.Mcu3.first();
		
		/*	Getting Mcu Attributes */
		mcu.clearData();
		mcu.fireMiscellaneousBoundSupport("EventMcuMiscMcuLoadPrgs", 20, "Getting Mcu Attributs");		
		try {
			mcu.setInternalName(mcu_db.RefName.getValue()) ;	
			mcu.setMcuFamily(mcu_db.Family.getValue());
			
			// Without a Line element, the sub-family is set to the family value.
			if (mcu_db.Line.exists()) {
				mcu.setMcuSubFamily(mcu_db.Line.getValue());
			} else {
				mcu.setMcuSubFamily(mcu_db.Family.getValue());
			}
			mcu.setMcuPackage(mcu_db.Package2.getValue());
			if (mcu_db.ClockTree.exists())
			{
				mcu.setclockTreeName(mcu_db.ClockTree.getValue());
			}
			else
			{
				mcu.setclockTreeName("");
			}
		} catch (Exception e) {
			// A DbException is rethrown as is; any other failure while reading these required
			// attributes is wrapped with a fixed message.
			if(e instanceof DbException)
				throw (DbException)e;
			throw new DbException ( e, "Internal error in loadModeV3 when getting mcu_db.RefName or Family or Package or IOType");
		}
				
		/* Getting other Mcu Attributes (multi/optional attributes) */
		Iterator it = mcu_db.Core.iterator();
		while ( it.hasNext() ) {
			mcu.setCore(((com.st.microxplorer.jalnolix.db.Mcu.xs.stringType)it.next()).getValue());			
		}
		
		// Frequency, E2prom, IONb, CCMRam, Die, Voltage, Current and Temperature take only their
		// first element. Ram and Flash loop over all of theirs.
		it = mcu_db.Frequency.iterator();
		if ( it.hasNext() )	//if exists
			mcu.setFrequency(((intType)it.next()).getValue());
		
		it = mcu_db.E2prom.iterator();
		if ( it.hasNext() )	//if exists
			mcu.setE2prom(((intType)it.next()).getValue());
		
		it = mcu_db.IONb.iterator();
		if ( it.hasNext() )	//if exists
			mcu.setIo(((intType)it.next()).getValue());
				
		it = mcu_db.Ram.iterator();
		while ( it.hasNext() )
			mcu.setRam(((intType)it.next()).getValue());	

		it = mcu_db.CCMRam.iterator();
		if ( it.hasNext() )	//if exists
		{
			mcu.setCcmRam(((intType)it.next()).getValue());	
		}

		// TrustZone starts false and becomes true only for the text "available" in any letter
		// case.
		mcu.setTrustZoneAvailable(false);
		it = mcu_db.TrustZone.iterator();
		if (it.hasNext()) //if exists
		{
			String availableStr = ((com.st.microxplorer.jalnolix.db.Mcu.xs.stringType)it.next()).getValue();
			mcu.setTrustZoneAvailable(availableStr.equalsIgnoreCase("available"));
		}
				
		it = mcu_db.Die.iterator();
		if ( it.hasNext() )	//if exists
			mcu.setDie(((com.st.microxplorer.jalnolix.db.Mcu.xs.stringType)it.next()).getValue());
		
		it = mcu_db.Flash.iterator();
		while ( it.hasNext() )
			mcu.addFlash(((intType)it.next()).getValue());	
		
		// /!\ Voltage can't be multi valued
	    it = mcu_db.Voltage.iterator();
		// Min and Max are each optional, so a file may set only one of the pair. SaveXML writes
		// back only the values above negative infinity.
		if ( it.hasNext() )	//if exists
		{
			VoltageType volt = (VoltageType) it.next();
            if ( volt.Min.exists() ) 
        		mcu.setVoltage_min(volt.Min.getValue());	
            if ( volt.Max.exists() ) 
            	mcu.setVoltage_max(volt.Max.getValue());	
		}			
		
		// /!\ Current can't be multi valued
		it = mcu_db.Current.iterator();		
        if ( it.hasNext() )	//if exists
        {
        	CurrentType current = (CurrentType) it.next();
            if ( current.Lowest.exists() ) 
        		mcu.setCurrent_lowest(current.Lowest.getValue());	
            if ( current.Run.exists() ) 
            	mcu.setCurrent_run(current.Run.getValue());	
        }					
		
		// /!\ Temperature can't be multi valued
        it = mcu_db.Temperature.iterator();
        if ( it.hasNext() )	//if exists
        {
        	TemperatureType temp = (TemperatureType)it.next();
            if ( temp.Min.exists() ) 
            	mcu.setTemp_min(temp.Min.getValue());	
            if ( temp.Max.exists() ) 
            	mcu.setTemp_max(temp.Max.getValue());	
        } 
        
        // A missing FwLibrary becomes "", which SaveXML treats as "do not write".
        if  (mcu_db.FwLibrary.exists())
        {
        	mcu.setFwLibrary(mcu_db.FwLibrary.getValue());
        }
        else
        {
        	mcu.setFwLibrary("");
        }

		if(mcu_db.HasPowerPad.exists() ) {
			mcu.setHasPowerPad(mcu_db.HasPowerPad.getValue()) ;
		}		
		
		// DBVersion is read as a required value; failures are wrapped in a DbException naming the
		// RefName.
		try {
			mcu.setDbVersion(mcu_db.DBVersion.getValue()) ;
		} catch (Exception e) {
			if(e instanceof DbException)
				throw (DbException)e;
			throw new DbException ( e, "Internal error in loadModeV3 when getting Dbversion of " + mcu_db.RefName.getValue());
		}
		if(mcu_db.IOType.exists() ) {
			mcu.setIoType(mcu_db.IOType.getValue()) ;
		}	else {
			mcu.setIoType("") ;
		}

		/**
		 * Getting Contexts
		 */
		mcu.fireMiscellaneousBoundSupport("EventMcuMiscMcuLoadPrgs", 30, "Loading Contexts");
		
		// New contexts are appended to the list returned by getContexts, in file order.
		List<Context> lMcuContexts = mcu.getContexts();
		McuType.MemberElement_Context.MemberElement_Context_Iterator iterator = (McuType.MemberElement_Context.MemberElement_Context_Iterator) mcu_db.Context.iterator();
		while ( iterator.hasNext () ) {
			ContextType lContextType = (ContextType) iterator.next ();
			Context lContext = new Context(mcu,lContextType.Name.getValue());
			lContext.setLongName(lContextType.LongName.getValue());
			lContext.setShortName(lContextType.ShortName.getValue());
			lContext.setCore(lContextType.Core.getValue());
			lContext.setGroupName(lContextType.GroupName.getValue());
			lContext.setGroupShortName(lContextType.GroupShortName.getValue());
			// Comment, Secure and SemaphoreSuffix are optional; the other context fields are read
			// unconditionally.
			if (lContextType.Comment.exists()) {
				lContext.setComment(lContextType.Comment.getValue());
			}
			if (lContextType.Secure.exists()) {
				lContext.setSecure(lContextType.Secure.getValue());
			}
			lContext.setGenType(lContextType.GenType.getValue());
			if (lContextType.SemaphoreSuffix.exists()) {
				lContext.setSemaphoreSuffix(lContextType.SemaphoreSuffix.getValue());
			}
			lMcuContexts.add(lContext);
		}
		
		// A file with no Context elements still yields one context, named from the core (e.g.
		// "M4NS"), with the MCU core and GenType "CUBE". initMcu relies on at least one context
		// existing.
		if (lMcuContexts.isEmpty()) { // no contexts: add default context
			Context lContext = new Context(mcu,getDefaultContextName(mcu));
			lContext.setCore(mcu.getCore());
			lContext.setGenType("CUBE");
			lMcuContexts.add(lContext);
		}
		
		/*
		 * Getting Pins */
	    if (debugDB) {
	    	log.info("\nScan <McuType.Pin> branch");
			log.info("----------------------------------------------------------------------------------");
		}
	    
	    mcu.fireMiscellaneousBoundSupport("EventMcuMiscMcuLoadPrgs", 40, "Loading Pins");
		McuType.MemberElement_Pin.MemberElement_Pin_Iterator iterator1 = (McuType.MemberElement_Pin.MemberElement_Pin_Iterator) mcu_db.Pin.iterator ();
		while ( iterator1.hasNext() ) {
			PinType pin_db = (PinType) iterator1.next ();
			// A pin without a Type is treated as "I/O".
			Pin pin = new Pin(pin_db.Name.getValue(), pin_db.Position.getValue());
			if (pin_db.Type.exists())
				pin.setType(pin_db.Type.getValue());
			else
				pin.setType("I/O");
			// Pins carrying a Variant go into mcu.variant instead of pinOut, and their variant
			// field holds the Variant's semaphore name.
			if (pin_db.Variant.exists()) {
				Variant var = new Variant(pin_db.Variant.getValue(), pin);
				pin.setVariant(var.getSemaphore());
  				mcu.variant.add(var);
			} else {
				mcu.pinOut.add(pin);
			}
			if (debugDB) {
				log.info ("pin.Name: " + pin_db.Name.getValue());
			}
			// Each pin condition keeps its expression and diagnostic in matching order; SaveXML
			// pairs them back by index.
			it = pin_db.Condition.iterator();
			while ( it.hasNext() ) {
				ConditionType cond = (ConditionType) it.next();
				pin.addCondition(cond.Expression.getValue(), cond.Diagnostic.getValue());
			}

			/* Getting Tag <Signal /> for each pin */
			PinType.MemberElement_Signal.MemberElement_Signal_Iterator iterator2 = (PinType.MemberElement_Signal.MemberElement_Signal_Iterator) pin_db.Signal.iterator();
			while ( iterator2.hasNext () ) {
				SignalType signal_db = (SignalType) iterator2.next();
				// An IOModes list creates one GPIO signal per comma token. A token starting with
				// "event", in any letter case, is used as the name; otherwise the name is signal +
				// "_" + token. The exact name "GPIO_EXTI" also gets the pin number, e.g. pin
				// "PA12" gives "GPIO_EXTI12".
				if (signal_db.IOModes.exists()) {
					// Create one signal per IO defined
					StringTokenizer ioModesToks = new StringTokenizer(signal_db.IOModes.getValue(), ",");
					while (ioModesToks.hasMoreTokens())
					{
						String tok = ioModesToks.nextToken();
						String str = tok.toLowerCase();						
						// Keeps the digits after "P" and one more character. If the pin name does
						// not match the pattern, replaceFirst returns the whole name unchanged.
						String ioNumber = pin.getName().replaceFirst("P.([0-9]+).*", "$1");
						String ioSigName;
						if (str.startsWith("event")) {
							ioSigName = tok;
						} else {
							ioSigName = signal_db.Name.getValue()+"_"+tok;
							if ("GPIO_EXTI".equals(ioSigName)) {
								ioSigName = ioSigName + ioNumber;
							}
						}
						// Signals are shared across pins by exact name, so a second pin with the
						// same signal reuses the object and is added as another alternate pin.
						Signal signal = getSignalFromList(mcu.listOfSignal,ioSigName);
						if (signal == null) {
							signal = new Signal("GPIO", ioSigName, tok);
							mcu.listOfSignal.add(signal);
							// A newly created GPIO_EXTI signal looks up the shared group
							// "GPXTI<n>". When the group does not exist yet, it is created, added
							// to the signal list and given this signal.
							if (ioSigName.startsWith("GPIO_EXTI")) {
								String shareableGroupName = "GPXTI" + ioNumber;
								SharedSignal sharedSignal = (SharedSignal) mcu.getSharedSignal(shareableGroupName);
								if (sharedSignal == null) {
									sharedSignal = new SharedSignal(shareableGroupName);
									mcu.listOfSignal.add(sharedSignal);
									sharedSignal.addShared(signal);
								}
							}
						}
						signal.addAlternatePin(pin);
						pin.listOfSignals.add(signal);
					}
				} else {
					// Without IOModes, the signal name from the file is used as is, with the same
					// name-based sharing across pins.
					Signal signal = getSignalFromList(mcu.listOfSignal,signal_db.Name.getValue());
					if (signal == null) {
						signal = new Signal(signal_db.Name.getValue());
						mcu.listOfSignal.add(signal);
					}
					signal.addAlternatePin(pin);
					pin.listOfSignals.add(signal);
					
					if (debugDB) {
						log.info ("signal_db.Name: " + signal_db.Name.getValue());
					}
				}
			}
		}
		mcu.fireMiscellaneousBoundSupport("EventMcuMiscMcuLoadPrgs", 50, "Loading Signals");
		// Runs after all pins are loaded, so each pin's signal count is final. Alternate pins are
		// sorted by ascending signal count, and the stable sort keeps file order for ties; e.g.
		// pin A with 5 signals and pin B with 2 end up as B, A.
		for (Signal signal: mcu.listOfSignal) {
			Collections.sort(signal.getAlternatePins(), new Comparator<Pin>() {
				public int compare(Pin p1, Pin p2) {
					return Integer.valueOf(p1.listOfSignals.size()).compareTo(Integer.valueOf(p2.listOfSignals.size()));
				}
			});
			if (debugDB) {
		    	log.info(" Sorted Alternate pins for " +signal.getName() + " signal");
		    	for (Pin pin : signal.getAlternatePins()) {
		    		log.info(indent + pin.getName() + " : " + pin.listOfSignals.size() + " signals");
		    	}
			}
		}
		return mcu_db;
	}
	
	/**
	 * Linear search by exact, case-sensitive name, returning the first match or null.
	 */
	private Signal getSignalFromList(List<Signal>listOfSignal, String sigName) {
		Signal signal = null;
		for (Signal sig : listOfSignal) {
			if (sig.getName().compareTo(sigName)==0) {
				signal = sig;
				break;
			}
		}
		return signal;
	}
	
	/**
	 * Wraps any parser failure other than DbException in a DbException that names the file.
	 */
	private Mcu2 loadMcuDocument(String mcuFileName) throws DbException {
		try {
			Mcu2 doc_Mcu = Mcu2.loadFromFile(mcuFileName);				
			return doc_Mcu;
		} catch (Exception e) {
			if(e instanceof DbException)
				throw (DbException)e;
			throw new DbException ( e, "Internal exception in loadMcuDocument. Filename: "+ mcuFileName);
		}
	}

	/**
	 * Writes <path>/<RefName>.xml, or <RefName>-test.xml when debugDB is on, with DBVersion fixed
	 * at "V3.0". ClockTree and FwLibrary are omitted when empty, matching how load_McuDb reads
	 * their absence as "".
	 */
	public static void SaveXML(String path, Mcu mcu) throws Exception {
		if (debugDB) log.info("SaveXML in : " + path + "/" + mcu.getInternalName() + "-test.xml");
		
		Mcu2 mcuDoc = Mcu2.createDocument();

		// Create the wrapper for the XML document
		McuType mcuDb = mcuDoc.Mcu3.append();
		
		mcuDb.RefName.setValue(mcu.getInternalName());
		mcuDb.Family.setValue(mcu.getRealFamily());
		mcuDb.Line.setValue(mcu.getMcuSubFamily());
		mcuDb.Package2.setValue(mcu.getPackage());
		mcuDb.HasPowerPad.setValue(mcu.hasAPowerPad());
		mcuDb.DBVersion.setValue("V3.0");
		
		if (!mcu.getclockTreeName().isEmpty())
		{
			mcuDb.ClockTree.setValue(mcu.getclockTreeName());
		}
		mcuDb.IOType.setValue(mcu.getIoType());
		if (!mcu.getFwLibrary().isEmpty())
		{
			mcuDb.FwLibrary.setValue(mcu.getFwLibrary());
		}
		
		
		// Cores are written in getCores order; load_McuDb passes them back to setCore in the same
		// order.
		for (String core : mcu.getCores()) {
			mcuDb.Core.append().setValue(core);
		}
		List<Context> lMcuContexts = mcu.getContexts(); 
		// Save Contexts if several ones
		if (lMcuContexts.size() > 1){ 
			for (Context lContext : lMcuContexts) {
				ContextType lContextType = mcuDb.Context.append();
				lContextType.Name.setValue(lContext.getName());
				lContextType.LongName.setValue(lContext.getLongName());
				lContextType.ShortName.setValue(lContext.getShortName());
				lContextType.Core.setValue(lContext.getCoreName());
				lContextType.Secure.setValue(lContext.isSecure());
				lContextType.GroupName.setValue(lContext.getGroupName());
				lContextType.GroupShortName.setValue(lContext.getGroupShortName());
				lContextType.GenType.setValue(lContext.getGenType());
				
				if (!lContext.getSemaphoreSuffix().isEmpty()) 
				{
					lContextType.SemaphoreSuffix.setValue(lContext.getSemaphoreSuffix());
				}
				
				if (!lContext.getComment().isEmpty())
				{
					lContextType.Comment.setValue(lContext.getComment());
				}
			}
		}
		
		// Integer.MIN_VALUE and Double.NEGATIVE_INFINITY act as "unset" markers: values equal to
		// them are omitted, and a value pair is written when either half is set.
		if (mcu.getFrequency() > Integer.MIN_VALUE)
			mcuDb.Frequency.append().setValue(mcu.getFrequency());
		
		if (mcu.getE2prom() > Integer.MIN_VALUE)
			mcuDb.E2prom.append().setValue(mcu.getE2prom());
		
		if (mcu.getCcmRam() > Integer.MIN_VALUE)
			mcuDb.CCMRam.append().setValue(mcu.getCcmRam());
		
		if (mcu.getTrustZoneAvailable())
			mcuDb.TrustZone.append().setValue("Available");
			
		for (int i  : mcu.getRams())
			mcuDb.Ram.append().setValue(i);
		
		if (mcu.getIo() > Integer.MIN_VALUE)
			mcuDb.IONb.append().setValue(mcu.getIo());
		
		// Die is written whenever it is non-null, including when it is empty.
		if (mcu.getDie() != null)
			mcuDb.Die.append().setValue(mcu.getDie());

		for (int i  : mcu.getFlashList())
			mcuDb.Flash.append().setValue(i);
		
		// /!\ Voltage can't be multi valued
		if (mcu.getVoltage_min() > Double.NEGATIVE_INFINITY
				|| mcu.getVoltage_max() > Double.NEGATIVE_INFINITY) {
			VoltageType volt = mcuDb.Voltage.append();
			if (mcu.getVoltage_min() > Double.NEGATIVE_INFINITY) 
				volt.Min.setValue(mcu.getVoltage_min());
			if (mcu.getVoltage_max() > Double.NEGATIVE_INFINITY)
				volt.Max.setValue(mcu.getVoltage_max());
		}

		// /!\ Current can't be multi valued
		if (mcu.getCurrent_lowest() > Double.NEGATIVE_INFINITY
				|| mcu.getCurrent_run() > Double.NEGATIVE_INFINITY) { 
			CurrentType current = mcuDb.Current.append();
			
			if (mcu.getCurrent_lowest() > Double.NEGATIVE_INFINITY)
				current.Lowest.setValue(mcu.getCurrent_lowest());
			if (mcu.getCurrent_run() > Double.NEGATIVE_INFINITY)
				current.Run.setValue(mcu.getCurrent_run());
		}

		// /!\ Temperature can't be multi valued
		if (mcu.getTemp_min() > Double.NEGATIVE_INFINITY
				|| mcu.getTemp_max() > Double.NEGATIVE_INFINITY) { 
			TemperatureType temp = mcuDb.Temperature.append(); 
	       	if (mcu.getTemp_min() > Double.NEGATIVE_INFINITY)
	        	temp.Min.setValue(mcu.getTemp_min());
	        if (mcu.getTemp_max() > Double.NEGATIVE_INFINITY)
	        	temp.Max.setValue(mcu.getTemp_max());
		}
		
		// Every IP in listOfIP is written with its instance name, name and version; the optional
		// fields are written only when non-empty.
		for (IP ip : mcu.listOfIP) {
			IPType ipDb = mcuDb.IP.append();
			ipDb.InstanceName.setValue(ip.getInstanceName());
			ipDb.Name.setValue(ip.getName());
			ipDb.Version.setValue(ip.getVersion());
			if (!ip.getConfigFile().isEmpty())
				ipDb.ConfigFile.setValue(ip.getConfigFile());
			if (!ip.getClockEnableMode().isEmpty())
				ipDb.ClockEnableMode.setValue(ip.getClockEnableMode());
			if (!ip.getPowerDomainName().isEmpty())
				ipDb.PowerDomain.setValue(ip.getPowerDomainName());
			if (!ip.getContextAllowed().getCouplingGroupName().isEmpty())
				ipDb.IPContextCoupling.setValue(ip.getContextAllowed().getCouplingGroupName());
			// save context information
			if (lMcuContexts.size() > 1) { // no need to save for a single context: all IPs will be assigned to it
				ContextAllowed lContextAllowed = ip.getContextAllowed();
				for (ContextAllowed.ContextSplit lContextSplit : lContextAllowed.getSplits()) {
					ContextSplitType contextSplitDb = ipDb.ContextSplit.append();
					contextSplitDb.Name.setValue(lContextSplit.getName());
					for (Context lMcuContext : lContextSplit.getContexts()) {
						ContextIPType contextIPDb = contextSplitDb.ContextIP.append();
						contextIPDb.ContextName.setValue(lMcuContext.getName());
						// A context that is both default and forced is saved only as
						// DefaultSelection. InitializerForced is written on its own, and on reload
						// it restores forced and default together.
						if (lContextSplit.isDefaultContext(lMcuContext)) {
							contextIPDb.DefaultSelection.setValue(true);
						} else if (lContextSplit.isForcedContext(lMcuContext)) {
							contextIPDb.ForcedSelection.setValue(true);
						}
						if (lContextSplit.isInitForced(lMcuContext)) {
							contextIPDb.InitializerForced.setValue(true);
						}
						// save other contexts selected by this IP on context selection
						if (!lContextSplit.getContextsValidatedOnSelect(lMcuContext).isEmpty())
						{
							// The names are joined with "," to match the split(",") in initMcu,
							// e.g. contexts A and B give "A,B".
							String contextsToValidate = "";
							String separator = "";
							for (Context curContext : lContextSplit.getContextsValidatedOnSelect(lMcuContext)) {
								contextsToValidate += separator + curContext.getName();
								separator = ",";
							}
							contextIPDb.ValidatedOnSelect.setValue(contextsToValidate);
						}
						// save other contexts synchronized by this IP at context selection
						if (!lContextSplit.getSynchronizedContexts(lMcuContext).isEmpty())
						{
							String contextsToSynchronized = "";
							String separator = "";
							for (Context curContext : lContextSplit.getSynchronizedContexts(lMcuContext)) {
								contextsToSynchronized += separator + curContext.getName();
								separator = ",";
							}
							contextIPDb.SynchronizedContexts.setValue(contextsToSynchronized);
						}
					}
				}
			}
		}
		
		// Only pins in pinOut are written. After initMcu the variant source pins are no longer in
		// it, but any "!" variant marks on the regular pins are saved.
		for (Pin pin : mcu.pinOut) {
			PinType pinDb = mcuDb.Pin.append();
			pinDb.Name.setValue(pin.getName());
			pinDb.Position.setValue(pin.getPosition());
			pinDb.Type.setValue(pin.getType());
			if (pin.getVariant() != null) {
				pinDb.Variant.setValue(pin.getVariant());
			}
			
			for (Signal sig : pin.listOfSignals) {
				SignalType signalDb = pinDb.Signal.append();
				signalDb.Name.setValue(sig.getName());
				// ioMode is written back as IOModes only when it is non-empty.
				if (!sig.ioMode.isEmpty())
					signalDb.IOModes.setValue(sig.ioMode);
			}
			// Conditions and diagnostics are paired by index, so the diagnostics list must have at
			// least as many entries as the conditions.
			int i = 0;
			for (String cond : pin.getConditions()) {
				ConditionType condDb = pinDb.Condition.append();
				condDb.Expression.setValue(cond);
				condDb.Diagnostic.setValue(pin.getDiagnostics().get(i));
				i++;
			}
		}
		
		// Save the document as path+"/"+RefName+".xml"
		if (debugDB) {
			mcuDoc.saveToFile( path+"/"+ mcuDb.RefName.getValue() + "-test.xml", true );
		} else {
			mcuDoc.saveToFile( path+"/"+ mcuDb.RefName.getValue() + ".xml", true );
		}
	}
	
	/**
	 * Writes <outputPath>/<name>-<version>_Modes.xml, or _Modes-test.xml when debugDB is on.
	 */
	public static void SaveXML(String outputPath, IP ip) throws Exception {
		String fileWithPathXML;
		if (debugDB) {
			fileWithPathXML  = outputPath + "/" + ip.getName() + "-"  + ip.getVersion() + "_Modes-test.xml";
			log.info("SaveXML in : " + fileWithPathXML);
		}
		else {
			fileWithPathXML  = outputPath + "/" + ip.getName() + "-"  + ip.getVersion() + "_Modes.xml";
		}
		IP_Modes2 ipDoc = IP_Modes2.createDocument();
		com.st.microxplorer.jalnolix.db.IP_Modes.IPType ipDb = ipDoc.IP.append();
		ipDb.Name.setValue(ip.getName());
		ipDb.Version.setValue(ip.getVersion());
		String str;
		str = ip.getShortDescription();
		if ( (str != null) && !str.isEmpty() ) {
			AboutType about = ipDb.About.append();
			// Removes <b> and </b> tags, e.g. "<b>Fast</b> mode" becomes "Fast mode". The long
			// description is written only when a short description exists.
			str = str.replaceAll("</*b>", "");
			about.setValue(str);
			str = ip.getLongDescription();
			if ( (str != null) && !str.isEmpty()) {
				about.Description.setValue(ip.getLongDescription());
			}
		}
		ipDb.DBVersion.setValue("V3.0");
		ipDb.IpGroup.setValue(ip.getIPGroup());
		// The IP type is chosen by class: Peripheral, then Service, and anything else is saved as
		// "middleware".
		if (ip instanceof Peripheral)
			ipDb.IPType2.setValue("peripheral");
		else if (ip instanceof Service)
			ipDb.IPType2.setValue("service");
		else
			ipDb.IPType2.setValue("middleware");
		
		// Save Parameters
		for (RefParameter param : ip.refParameters) {
			RefParameterType paramDb = ipDb.RefParameter.append();
			paramDb.Name.setValue(param.getName());
			// A null default is saved as the literal text "null".
			if (param.getDefaultValueString() != null) {
				paramDb.DefaultValue.setValue(param.getDefaultValueString());
			} else {
				paramDb.DefaultValue.setValue("null");
			}
			if ( (param.getDefaultMaxString() != null) && !param.getDefaultMaxString().isEmpty() ) {
				paramDb.Max.setValue(param.getDefaultMaxString());
			}
			// Min is written only when it is above negative infinity, the "unset" marker.
			if (param.getMin() > Double.NEGATIVE_INFINITY) {
				paramDb.Min.setValue(param.getMinString());
			}
			if (param.getDisplay() != null) {
				paramDb.Display.setValue(param.getDisplay());
			}
			if (param.getGroup() != null) {
				paramDb.Group.setValue(param.getGroup());
			}
			if (param.getTabName() != null) {
				paramDb.TabName.setValue(param.getTabName());
			}
			if (param.getMode() != null) {
				paramDb.Mode.setValue(param.getMode());
			}
			paramDb.Type.setValue(param.getType());
			paramDb.Comment.setValue(param.getComment());
			if (!param.isVisible()) {
				paramDb.Visible.setValue(false);
			}
			for(RefParameter.ParamValue possibleVal : param.getPossibleValues()) {
				String val = possibleVal.getValue();
				PossibleValueType2 possibValDb = paramDb.PossibleValue.append();
				possibValDb.Value2.setValue(val);
				possibValDb.Comment.setValue(possibleVal.getComment());
				if(possibleVal.getErrorCondition()!=null)
					possibValDb.Condition.setValue(possibleVal.getErrorCondition());
				if(possibleVal.getErrorDiagnostic()!=null)
					possibValDb.Diagnostic.setValue(possibleVal.getErrorDiagnostic());
				//For semaphore
				for(RefParameterSemaphore sem: param.getSemaphores()) {
					if(sem.getValueToMatch().equals(val)) {
						possibValDb.Semaphore.setValue(sem.getName());
					}
				}		
			}
			String condition = param.getCondition();
			if (condition != null && !condition.isEmpty()) {
				com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType condDb = paramDb.Condition.append();
				condDb.Expression.setValue(condition);
				condDb.Diagnostic.setValue(param.getDiagnostic());
			}
		}
		
		// Save Modes
		for (RefMode refMode : ip.refmodes) {
			RefModeType refModeDb = ipDb.RefMode.append();
			refModeDb.Name.setValue(refMode.getName());
			refModeDb.Comment.setValue(refMode.getComment());
			refModeDb.BaseMode.setValue(refMode.getBaseMode());
			if (refMode.isAbstract())
				refModeDb.Abstract2.setValue(true);
			if (refMode.getGroup() != null)
				refModeDb.Group.setValue(refMode.getGroup());
			if (refMode.getTabName() != null)
				refModeDb.TabName.setValue(refMode.getTabName());
			if (refMode.getCondition() != null)
				refModeDb.Condition.append().Expression.setValue(refMode.getCondition());
			List<String> configs = refMode.getConfigs();
			for (String confValue : configs)
			{
				stringType configDb = refModeDb.ConfigForMode.append();
				configDb.setValue(confValue);
			}
			// One Parameter element is written per parameter name, holding that mode's possible
			// values with their conditions.
			Map<String /*parameterName*/, List<RefValue> /*RefValue*/> possibValsMap = refMode.getParametersPossibleValues();
			for (String paramKey : possibValsMap.keySet())
			{
				List<RefValue> vals = possibValsMap.get(paramKey);
				ParameterType paramDb = refModeDb.Parameter.append();
				paramDb.Name.setValue(paramKey);
				if (debugMCU) log.info("RefMode.parameter : "+paramKey);
				
				for (RefValue val : vals) {
					if (debugMCU) log.info("   Possible.value[i] : " + val);
					PossibleValueType valDb = paramDb.PossibleValue.append();
					valDb.setValue(val.getValue());
					if (val.getCondition() != null) {
						valDb.Condition.setValue(val.getCondition());
					}
					if (val.getCondition() != null) {
						valDb.Condition.setValue(val.getCondition());			}
					if (val.getCondition() != null) {
						valDb.Condition.setValue(val.getCondition());			}
					
				}
			}
		}

		// The whole mode tree goes under one top-level ModeLogicOperator, written recursively.
		List<Mode> modes = ip.getModes();
		if (!modes.isEmpty()) {
			ModeLogicOperatorType modeLogicOpDb = ipDb.ModeLogicOperator.append();
			saveRecurseModesAndSignals(modeLogicOpDb, modes, ip.getInstanceName());
		}

		// Collect signals
		List<Signal> signals = new ArrayList<Signal>();
		for (Mode mode : modes) {
			for (Mode submode : mode.listOfSubmodes) {
				for (Signal signal : submode.getSignals()) {
					if (!signals.contains(signal)) {
						signals.add(signal);
					}
				}
			}
		}
		// Save signals
		for (Signal signal : signals) {
			RefSignalType refSignal = ipDb.RefSignal.append();
			refSignal.Name.setValue(signal.getName());
			refSignal.Virtual.setValue(signal.isVirtual());
		}
		
		// Save the document as path+ip.getName() + "-"  + ip.getVersion() + "_Modes.xml"
		ipDoc.saveToFile( fileWithPathXML, true );
	}
	
	/**
	 * Writes each mode and recurses into its submodes. Every mode sets the name of the enclosing
	 * operator, so the last mode in the list decides it: top-level modes give "Dummy", and
	 * submodes give their parent's operator.
	 */
	private static void saveRecurseModesAndSignals(ModeLogicOperatorType modeLogicOpDb, List<Mode> listOfModes, String ipInstanceName) {
		for (Mode mode : listOfModes) {
			ModeType modeDb = modeLogicOpDb.Mode.append();
			modeDb.Name.setValue(mode.getInternalName());
			// UserName is written only when it differs from the internal name.
			if (!mode.getUserName().equals(mode.getInternalName()))
				modeDb.UserName.setValue(mode.getUserName());
			if (mode.removeDisable())
				modeDb.RemoveDisable.setValue(true);
			if (mode.getParentMode() != null) {
				modeLogicOpDb.Name.setValue(mode.getParentMode().submodeLogicOperator);
			} else {
				modeLogicOpDb.Name.setValue("Dummy");
			}
			if (mode.isLeafMode()) {
				List<Signal> signals = mode.getSignals();
				if (!signals.isEmpty()){
					SignalLogicalOpType signalLogOpDb = modeDb.SignalLogicalOp.append();
					signalLogOpDb.Name.setValue("AND");
					for (Signal signal : signals) {
						com.st.microxplorer.jalnolix.db.IP_Modes.SignalType signalDb = signalLogOpDb.Signal.append();
						String signalName = signal.getName(); 
						String name;
						// For non-virtual signals the instance name and one separator character
						// are removed, e.g. instance "USART1" and signal "USART1_TX" give "TX".
						// Virtual signals, or an empty instance name, keep the full name.
						if (!ipInstanceName.isEmpty() && !signal.isVirtual())
							name = signalName.substring(ipInstanceName.length()+1);
						else
							name = signalName;
						signalDb.Name.setValue(name);
						if (!signal.ioMode.isEmpty()) {
							signalDb.IOMode.setValue(signal.ioMode);
						}
					}
				}
			}
			// One Condition element per expression key, each with the diagnostic looked up for
			// that expression.
			if (!mode.getConditions().isEmpty()) {
				for (String expression : mode.getConditions().keySet()) {
					com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType condDb = modeDb.Condition.append();
					condDb.Diagnostic.setValue(mode.getEnableDiagnostic(expression));
					condDb.Expression.setValue(expression);
				}
			}
			if (!mode.getSemaphore().isEmpty()) {
				ModeType.MemberElement_Semaphore semDb = modeDb.Semaphore;
				for (String sem : mode.getSemaphore()) {
					semDb.append().setValue(sem);
				}
			}
			// Submodes are written under their own ModeLogicOperator inside this mode's element.
			if (!mode.listOfSubmodes.isEmpty()) {
				ModeLogicOperatorType modeLogicOpChildDb = modeDb.ModeLogicOperator.append();
				saveRecurseModesAndSignals(modeLogicOpChildDb, mode.listOfSubmodes, ipInstanceName); // recursive call to save the submodes
			}
		}
	}
	
	/**
	 * Uses the DEBUGDIR environment variable, then the system property of the same name, with
	 * "/src/main/resources/db/" appended. If the result is not a directory, its parent is used
	 * instead. With neither setting, new File("") has no parent, and the exception this causes is
	 * caught and logged, so "" is returned.
	 */
	public static String getDataBasePath() {
		if (databaseWorkingPath.isEmpty()) {
			String path = System.getenv("DEBUGDIR");
			if (path == null) {
				path = System.getProperty("DEBUGDIR");
			}
			if (path == null) {
				path = "";
			} else {
				path += "/src/main/resources/db/";
			}
			try {
				File file = new File(path);
				if (file.isDirectory()) {
					path = file.getPath();
				} else {
					path = file.getParentFile().getPath();
				}
			} catch (Exception e) {
				log.error("Can't use Application install path:" + path);
			}
			return path;
		} else {
			return databaseWorkingPath;
		}
	}
	
	/*
	 * Compute the IP mode based on his identifier
	 */
	private static String getHalMode(IP ip) {
		// We collect the data to create the file IP name
		List<Mode> usedModes = ip.getModesSet();
		List<String> usedConfigs = new ArrayList<String>();
		Map<String, List<String>> usedConfigsVsModeId = new LinkedHashMap<String, List<String>>();
		String halMode = "";
		// We loop on each user selected modes to list the involved configs 
		// We also create a vocabulary between user mode and its config
		List<String> halModeList = new ArrayList<String> () ;
		// For each used mode, the last non-empty HAL mode found is kept; the block after the loop
		// then gives priority to the first used mode's HAL mode if it has one.
		for (Mode modeIt : usedModes) {
			// Retrieve de configId required by this selected mode
			List<String> requiredConfigList = ip.getRefModeConfigs(modeIt.getInternalName());
			usedConfigs.addAll(requiredConfigList);
			// In case of discrepancy we select the configs that are stored in the initial selected mode
			// From the MX selection
			// This exception is usually encountered for the family specific modes
			if( modeIt.getExactId() != null) {
				usedConfigsVsModeId.put(modeIt.getExactId(), ip.getRefModeConfigs(modeIt.getInternalName()));
			} 
			else {
				usedConfigsVsModeId.put(modeIt.getId(), ip.getRefModeConfigs(modeIt.getInternalName()));
			}

			if (!ip.getHalMode(modeIt.getInternalName()).isEmpty()) {
				halMode = ip.getHalMode(modeIt.getInternalName());
				halModeList.add(halMode);
			}
		}
		
		if (!usedModes.isEmpty()) {
			// We check is HAL is specified here (we only take the first used mode)
			Mode modeTmp = usedModes.get(0);
			if (!ip.getHalMode(modeTmp.getInternalName()).isEmpty()) {
				halMode = ip.getHalMode(modeTmp.getInternalName());
			}
		}
		// With no HAL mode at all, the IP name up to the first "_" is used, with trailing digits
		// removed, e.g. "TIM12_A" gives "TIM12" and then "TIM".
		if (halMode.equals("")) {
			halMode=ip.getName();
			String[] strtab = halMode.split("_");
			if (strtab.length != 0) {
				halMode  = strtab [0];
			}
			// Remove any trailing digit
			while(halMode.matches(".*\\d++")) {
				halMode = halMode.substring(0, halMode.length()-1);
			}
		} 
		return halMode;
	}
	
}
