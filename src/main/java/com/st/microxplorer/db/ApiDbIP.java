/*
 * Builds in-memory IP objects (peripherals, services, middleware, third-party packs, GPIO, DMA and
 * RCC services) from IP Modes XML documents read through the IP_Modes2 binding. The public loaders
 * open a document and pick a builder from the IP element's Name or IPType2. Each returned IP then
 * gets its database version, clock-enable mode and group, and in the MCU-bound paths it is
 * appended to the MCU's IP list. Each builder resolves signals, walks the recursive
 * ModeLogicOperator tree into Mode objects, then reads RefParameter before RefMode, because ref
 * modes look up and clone parameters declared earlier. Failures other than DbException are wrapped
 * in a DbException with a context message, and tracing is switched by static flags shared by every
 * instance.
 */
package com.st.microxplorer.db;

import com.st.microxplorer.jalnolix.db.IP_Modes.AboutType;
import com.st.microxplorer.jalnolix.db.IP_Modes.AdditionalItemType;
import com.st.microxplorer.jalnolix.db.IP_Modes.BspDependencyType;
import com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType;
import com.st.microxplorer.jalnolix.db.IP_Modes.ContextConditionType;
import com.st.microxplorer.jalnolix.db.IP_Modes.GPIO_PinType;
import com.st.microxplorer.jalnolix.db.IP_Modes.GPIO_PortType;
import com.st.microxplorer.jalnolix.db.IP_Modes.IPType;
import com.st.microxplorer.jalnolix.db.IP_Modes.IP_Modes2;
import com.st.microxplorer.jalnolix.db.IP_Modes.ModeLogicOperatorType;
import com.st.microxplorer.jalnolix.db.IP_Modes.ModeType;
import com.st.microxplorer.jalnolix.db.IP_Modes.ParameterType;
import com.st.microxplorer.jalnolix.db.IP_Modes.PinSignalType;
import com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType;
import com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType2;
import com.st.microxplorer.jalnolix.db.IP_Modes.RefModeType;
import com.st.microxplorer.jalnolix.db.IP_Modes.RefParameterType;
import com.st.microxplorer.jalnolix.db.IP_Modes.RefSignalType;
import com.st.microxplorer.jalnolix.db.IP_Modes.RemapBlockType;
import com.st.microxplorer.jalnolix.db.IP_Modes.SignalLogicalOpType;
import com.st.microxplorer.jalnolix.db.IP_Modes.SignalType;
import com.st.microxplorer.jalnolix.db.IP_Modes.SpecificParameterType;
import com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType;
import com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType;
import com.st.microxplorer.mcu.Block;
import com.st.microxplorer.mcu.BspDependency;
import com.st.microxplorer.mcu.DMAMuxService;
import com.st.microxplorer.mcu.DMARequestConfig;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.ErrorCode;
import com.st.microxplorer.mcu.GICService;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.MDMAService;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.Peripheral;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mcu.RefMode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.RefParameterSemaphore;
import com.st.microxplorer.mcu.RefValue;
import com.st.microxplorer.mcu.Service;
import com.st.microxplorer.mcu.SharedSignal;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mcu.TZService;
import com.st.microxplorer.mcu.ThirdPartySw;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Keeps no per-instance state; the logger and trace flags are static, so one instance can load any
 * number of files and changing a flag affects every instance.
 */
public class ApiDbIP implements ErrorCode {
	/**
	 * Group label given to every IP built by loadThirdPartyIp, replacing whatever IpGroup the file
	 * declares.
	 */
	protected final static String THIRDPARTY_CATEGORY_NAME = "Additional Software";
	static final Logger log = Logger.getLogger(ApiDbIP.class.getName());
	/**
	 * When true, the builders log each element they read and warn about signals the MCU does not
	 * know; set through setTraceDB.
	 */
	static boolean debugDB = false;
	static boolean debugMCU = false;

	/**
	 * Static setter, so turning tracing on or off affects loads done through any instance.
	 */
	public static void setTraceDB(boolean traceDB) {
		ApiDbIP.debugDB = traceDB;
	}

	public static void setTraceMcu(boolean traceMcu) {
		ApiDbIP.debugMCU = traceMcu;
	}

	/**
	 * Load Mode file information. General entry point used to load GPIO, DMA or
	 * generic IP information.
	 * 
	 * @param filename
	 * @return the loaded IP
	 * @throws Exception
	 */
	public IP loadModes(String filename) throws Exception {

		// Uses Jalnolix Xmlspy generated DB --------------------------------------------

		IP_Modes2 doc_IP_Modes = IP_Modes2.loadFromFile(filename);
		// Standalone load with no MCU: the GPIO and DMA builders receive a null MCU, so no pin or
		// MCU signal is resolved and signals are collected from the mode tree itself.
		IP ip = null;

		// get the ipDB element : it should be the first, normally IPDB_ModesDocument
		// cannot have more than one IPDB element
		IPType ip_IPModesDb = doc_IP_Modes.IP.first();

		// query the IPDB element if it is of a known type (ie GPIO, BDMA, DMA
		// or MDMA)
		try {
			// The name is matched case-sensitively here, unlike load_IpModesDb which upper-cases
			// it first, so "Gpio" or "BDMA1" fall to the generic builder in this path.
			switch (ip_IPModesDb.Name.getValue()) {

			case "GPIO":
				ip = getGpioService_from_IPModes(ip_IPModesDb);
				break;

			case "BDMA":
			case "DMA":
			case "MDMA":
				// Without an MCU entry the IP name doubles as the instance name, so signal names
				// are built as "<IP name>_<signal>".
				ip = getDmaService_from_IPModes(ip_IPModesDb, ip_IPModesDb.Name.getValue());
				break;

			default:
				// The generic builder chooses the class from IPType2 and throws a DbException for
				// a type it does not know; that exception is rethrown unchanged below.
				ip = get_ip_db(null, null, ip_IPModesDb);
				break;

			}
		} catch (Exception ex) {
			// DbExceptions from the builders pass through as they are; any other exception is
			// wrapped with the IP name so the caller can tell which file failed.
			if (!(ex instanceof DbException))
				throw new DbException(ex,
						"Internal error in loadModeV3 when getting IPType of " + ip_IPModesDb.Name.getValue());
			else
				throw (DbException) ex;
		}

		try {
			if (ip != null) {
				// DBVersion is always read; IpGroup only overrides the group when the element
				// exists, otherwise the builder's value stays.
				ip.setDbversion(ip_IPModesDb.DBVersion.getValue());
				if (ip_IPModesDb.IpGroup.exists())
					ip.setIPGroup(ip_IPModesDb.IpGroup.getValue());
			}
		} catch (Exception ex) {
			if (!(ex instanceof DbException))
				throw new DbException(ex, "Internal error in loadModeV3 when getting Dbversion of "
						+ ip_IPModesDb.Name.getValue());
			else
				throw (DbException) ex;
		}

		return ip;
	}

	/**
	 * Standalone GPIO overload: no MCU, empty indent and config file, and "GPIO" as instance name.
	 * With a null MCU no GPIO_Pin is looked up, so only RefSignal specific parameters, ref
	 * parameters and ref modes end up in the service.
	 */
	private IP getGpioService_from_IPModes(IPType ip_IPModesDb) throws DbException {

		return getGpioService_from_IPModes(null, "", ip_IPModesDb, "GPIO", "");
	}

	/**
	 * Read IP Modes file
	 * 
	 * @param mcu
	 * @param ip_McuDb
	 * @param ipFileName
	 * @param lMcuAttributeClassification
	 * @return the loaded IP
	 * @throws DbException
	 */
	public IP load_IpModesDb(Mcu mcu, com.st.microxplorer.jalnolix.db.Mcu.IPType ip_McuDb, String ipFileName,
			McuAttributeClassification lMcuAttributeClassification) throws DbException {
		IP ip;
		// Prefixed to the unknown-signal warnings written by the builders.
		String indent = "   ";

		if (ApiDbIP.debugDB)
			ApiDbIP.log.info("Load " + ipFileName);

		IP_Modes2 iPModesDocument;
		try {
			// Every failure path of this method sets error code 6 on the MCU before throwing, so a
			// caller that catches the exception can still read the code from the MCU.
			iPModesDocument = this.loadIP_Modes_Document(ipFileName);
		} catch (Exception ex) {
			mcu.setErrorCode(6);

			if (!(ex instanceof DbException)) {
				// The underlying cause, when there is one, is appended on its own line so the
				// message shows both the file and the binding's reason.
				String cause = "";
				if (ex.getCause() != null)
					cause = "\n" + ex.getCause().getMessage();
				throw new DbException(ex, "Internal exception in getIP_Modes_Document.\nCannot load " + ipFileName
						+ " IP Modes file." + cause);
			} else
				throw (DbException) ex;

		}

		// get the ipDB element : it should be the first element because the XSD
		// does not allow more than 1
		IPType ip_IPModesDb = iPModesDocument.IP.first();

		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
			ApiDbIP.log.info("                    IP : " + ip_IPModesDb.Name.getValue());
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}

		// query the IPDB element if it is of a known type (ie GPIO, BDMA, DMA,
		// MDMA or anything else(generic)
		try {
			// Upper-cased before matching, so "gpio" and "Gpio" both select the GPIO builder and
			// the BDMA1 and BDMA2 variants go to the DMA builder.
			switch (ip_IPModesDb.Name.getValue().toUpperCase()) {

			case "GPIO": {
				// The config file defaults to "" when the MCU entry has no ConfigFile.
				String configFile = "";
				if (ip_McuDb != null && ip_McuDb.ConfigFile.exists())
					configFile = ip_McuDb.ConfigFile.getValue();
				// The GPIO instance name is taken from the MCU file's IP entry, not from the modes
				// file.
				ip = this.getGpioService_from_IPModes(mcu, indent, ip_IPModesDb, ip_McuDb.InstanceName.getValue(),
						configFile);
			}
				break;

			case "DMA":
			case "MDMA":
			case "BDMA":
			case "BDMA1":
			case "BDMA2": {
				String configFile = "";
				if (ip_McuDb != null && ip_McuDb.ConfigFile.exists())
					configFile = ip_McuDb.ConfigFile.getValue();
				// The DMA builder also receives the MCU entry, from which it takes the instance
				// name used to expand $IpInstance and prefix signal names.
				ip = this.getDmaService_from_IPModes(mcu, indent, ip_McuDb, ip_IPModesDb,
						ip_McuDb.InstanceName.getValue(), configFile);
			}
				break;

			default:
				// Every other IP goes through the generic builder, which also reads the MCU
				// entry's clock-enable mode and config file.
				ip = get_ip_db(mcu, ip_McuDb, ip_IPModesDb);
				break;

			}
		} catch (Exception ex) {
			if (!(ex instanceof DbException)) {
				mcu.setErrorCode(6);
				throw new DbException(ex,
						"Internal error in loadModeV3 when getting ip_IPModesDb.Name, or ip_McuDb.InstanceName");
			} else {
				mcu.setErrorCode(6);
				throw (DbException) ex;
			}
		}

		// get the additional Data from ipDB element : DBVersion
		try {
			// The IP version from the modes file, recorded after the builder succeeded.
			ip.setDbversion(ip_IPModesDb.DBVersion.getValue());
		} catch (Exception ex) {
			if (!(ex instanceof DbException)) {
				mcu.setErrorCode(6);
				throw new DbException(ex,
						"Internal error in getMcuDocument when getting Dbversion of " + ip_IPModesDb.Name.getValue());
			} else {
				mcu.setErrorCode(6);
				throw (DbException) ex;
			}
		}

		String value = "";
		// The MCU entry's ClockEnableMode replaces any value set by a builder; when absent the
		// mode is reset to "".
		if (ip_McuDb != null && ip_McuDb.ClockEnableMode.exists()) {
			value = ip_McuDb.ClockEnableMode.getValue();
		}
		ip.setClockEnableMode(value);

		// A supplied classification takes precedence: the category label found for the IP name
		// becomes the group. Without one, the file's IpGroup is used, or "" when absent.
		if (lMcuAttributeClassification != null)
			// Set the IPGroup (category)
			ip.setIPGroup(lMcuAttributeClassification.classificationByName(ip.getName()).getCategory().getLabel());
		else {
			value = "";
			if (ip_IPModesDb.IpGroup.exists())
				value = ip_IPModesDb.IpGroup.getValue();
			ip.setIPGroup(value);
		}

		// add ip to the mcu ip list
		mcu.listOfIP.add(ip);

		// The same IP object has already been appended to mcu.listOfIP above.
		return ip;
	}

	/**
	 * Load a third party IP and add it to the MCU
	 * 
	 * @param mcu
	 * @param IP_Modes_FileName
	 * @throws DbException
	 * @throws Exception
	 */
	public IP loadThirdPartyIp(Mcu mcu, String IP_Modes_FileName) throws DbException, Exception {
		IP ip = null;

		// ----------------------------------------------------------------------------------------------------
		IP_Modes2 iPModesDocument = this.loadIP_Modes_Document(IP_Modes_FileName);

		// get the ipDB element : it should be the first element because the xsd
		// does not allow more than 1
		IPType ip_IPModesDb = iPModesDocument.IP.first();

		// query the IPDB element if it is of a known thirdparty
		try {
			// Only an IPType2 of "thirdparty", in any case, builds an IP here; peripheral,
			// middleware and service files are not handled by this loader.
			switch (ip_IPModesDb.IPType2.getValue().toLowerCase()) {

			case "thirdparty": {
				// No MCU entry is passed, so the instance name is the IP Name and RefSignal names
				// are prefixed with it.
				ip = this.get_ip_db(mcu, null, ip_IPModesDb);
			}
				break;
			// other types: peripheral, middleware, service are ignored
			default:
				break;

			}
		} catch (Exception ex) {
			if (!(ex instanceof DbException))
				throw new DbException(ex,
						"Internal error in loadModeV3 when getting ip_IPModesDb.Name, or ip_McuDb.InstanceName");
			else
				throw (DbException) ex;
		}

		// get the additional Data from ipDB element : DBVersion
		try {
			ip.setDbversion(ip_IPModesDb.DBVersion.getValue());
		} catch (Exception ex) {
			if (!(ex instanceof DbException))
				throw new DbException(ex, "Internal error in getMcuDocument when getting Dbversion of "
						+ ip_IPModesDb.Name.getValue());
			else
				throw (DbException) ex;
		}

		String value = "";
		// Third-party IPs never carry a clock-enable mode, so it is set to "".
		ip.setClockEnableMode(value);

		// Set the IPGroup (category)
		ip.setIPGroup(THIRDPARTY_CATEGORY_NAME);

		// add ip to the mcu ip list
		mcu.listOfIP.add(ip);

		// ----------------------------------------------------------------------------------------------------

		return ip;
	}

	/*
	 * load IP_Modes file: Used for Mcu and 3rdParty
	 */
	private IP_Modes2 loadIP_Modes_Document(String IP_Modes_FileName) throws DbException, Exception {
		// Thin wrapper over the binding's file loader, shared by the MCU-bound and third-party
		// loaders.
		IP_Modes2 doc_IP_Modes = IP_Modes2.loadFromFile(IP_Modes_FileName);
		return doc_IP_Modes;
	}

	/**
	 * Get IP from IP modes file
	 * 
	 * @param mcu
	 * @param ip_McuDb
	 * @param ip_IPModesDb
	 * @return the loaded IP
	 * @throws DbException
	 */
	private IP get_ip_db(Mcu mcu, com.st.microxplorer.jalnolix.db.Mcu.IPType ip_McuDb, IPType ip_IPModesDb)
			throws DbException {
		// Generic builder: creates the IP object from IPType2 and Name, resolves its signals,
		// turns each ModeLogicOperator into a root Mode, and with an MCU finally reads ref
		// parameters and ref modes. The instance name is the MCU entry's InstanceName when
		// present, otherwise the IP Name.
		String indent = "   ";
		String vendor = "";
		String name = "";
		String version = "";
		String vendor_name = "";
		String instanceName;
		List<Signal> mcuOrIpSignals = null;
		IP ip;

		// Example: an MCU entry with InstanceName "USART2" for an IP named "USART" gives instance
		// "USART2"; with no entry the instance is "USART".
		if (ip_McuDb != null && ip_McuDb.InstanceName.exists())
			instanceName = ip_McuDb.InstanceName.getValue();
		else
			instanceName = ip_IPModesDb.Name.getValue();

		// query the IPDB element if it is of a known type
		try {
			// IPType2 is lower-cased, so the four cases below match regardless of the file's
			// capitalisation.
			switch (ip_IPModesDb.IPType2.getValue().toLowerCase()) {
			case "peripheral":

				// RCC is matched ignoring case and gets the RCCService subclass; any other
				// peripheral is a plain Peripheral.
				if (ip_IPModesDb.Name.getValue().equalsIgnoreCase("RCC"))
					ip = new RCCService(ip_IPModesDb.Name.getValue(), instanceName, ip_IPModesDb.Version.getValue());
				else
					ip = new Peripheral(ip_IPModesDb.Name.getValue(), instanceName, ip_IPModesDb.Version.getValue());
				break;

			case "service":
				// Checks run in order and the first match wins: any name containing "NVIC" gives
				// an NVICService, "GIC" ignoring case a GICService, a "GTZC" prefix a TZService,
				// anything else a plain Service.
				if (ip_IPModesDb.Name.getValue().contains("NVIC")
						|| ip_IPModesDb.Name.getValue().contains("NVIC1")
						|| ip_IPModesDb.Name.getValue().contains("NVIC2"))
					ip = new NVICService(ip_IPModesDb.Name.getValue(), instanceName, ip_IPModesDb.Version.getValue());
				else if (ip_IPModesDb.Name.getValue().equalsIgnoreCase("GIC"))
					ip = new GICService(ip_IPModesDb.Name.getValue(), instanceName, ip_IPModesDb.Version.getValue());
				else if (ip_IPModesDb.Name.getValue().startsWith("GTZC"))
					ip = new TZService(ip_IPModesDb.Name.getValue(), instanceName, ip_IPModesDb.Version.getValue());
				else
					ip = new Service(ip_IPModesDb.Name.getValue(), instanceName, ip_IPModesDb.Version.getValue());
				break;

			case "middleware":
				ip = new Middleware(ip_IPModesDb.Name.getValue(), instanceName, ip_IPModesDb.Version.getValue());
				break;

			case "thirdparty": {
				vendor_name = ip_IPModesDb.Name.getValue();

				String s[];
				// The Name is split on dots. Example: "Vendor.Pack" gives vendor "Vendor" and name
				// "Pack"; "Vendor" alone gives both "Vendor"; "A.B.C" has three parts, so the name
				// falls back to the vendor "A".
				s = vendor_name.split("\\.");
				vendor = s[0];
				if (s.length == 2)
					name = s[1];
				else
					name = vendor;

				version = ip_IPModesDb.Version.getValue();

				ip = new ThirdPartySw(vendor, name, version);
			}
				break;

			default:
				// Unknown IPType2 values stop the load; the catch below rethrows this DbException
				// as it is.
				throw new DbException("Internal exception in getMcuDocument:" + ip_IPModesDb.IPType2.getValue());
			}

			// get the additional Data: ClockEnableMode, ConfigFile
			if (ip_McuDb != null) {
				if (ip_McuDb.ClockEnableMode.exists())
					ip.setClockEnableMode(ip_McuDb.ClockEnableMode.getValue());
				if (ip_McuDb.ConfigFile.exists())
					ip.setConfigFile(ip_McuDb.ConfigFile.getValue());
			}

			// load "About"
			if (ip_IPModesDb.About.exists()) {
				// The text of the first About element is the short description and its optional
				// Description child the long one.
				AboutType about = ip_IPModesDb.About.first();
				ip.setShortDescription(about.getValue());
				if (about.Description.exists()) {
					ip.setLongDescription(about.Description.getValue());
				}
			}

		} catch (Exception ex) {
			if (!(ex instanceof DbException)) {
				throw new DbException(ex,
						"Internal exception in get_peripheral_db. Cannot load one of the attributes: ip_IPModesDb.Name or ip_McuDb.InstanceName or ip_IPModesDb.Version  ");
			} else {
				throw (DbException) ex;
			}
		}

		// load ip signals
		if (mcu == null) {
			List<Signal> ipSignals = new ArrayList<>(); // list of signal
			Mode mode;
			for (IPType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator i = (IPType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator) ip_IPModesDb.ModeLogicOperator
					.iterator(); i.hasNext();) {
				ModeLogicOperatorType mode_LogicDb = (ModeLogicOperatorType) i.next();

				try {
					// create mode and attach the mode to IP
					mode = new Mode(ip, "root");
				} catch (Exception ex) {
					if (!(ex instanceof DbException)) {
						throw new DbException(ex,
								"Internal exception in get_peripheral_db. Cannot load ip_IPModesDb.Name");
					} else {
						throw (DbException) ex;
					}
				}

				if (mode_LogicDb.Name.exists()) {
					mode.setSubModeLogicOperator(mode_LogicDb.Name.getValue());
				}
				this.getIpSignals(mode_LogicDb, mode, ip_IPModesDb.Name.getValue(), ipSignals, 0, ip);
			}

			mcuOrIpSignals = ipSignals;
		} else {
			// <RefSignal>
			if (ApiDbIP.debugDB) {
				ApiDbIP.log.info("\n <IP.Signal> branch");
				ApiDbIP.log.info("----------------------------------------------------------------------------------");
			}
			// MCU path: each RefSignal is turned into a full signal name and looked up among the
			// MCU's signals; its IO attributes and sharing groups are applied to the signal found.
			for (IPType.MemberElement_RefSignal.MemberElement_RefSignal_Iterator iterator1 = (IPType.MemberElement_RefSignal.MemberElement_RefSignal_Iterator) ip_IPModesDb.RefSignal
					.iterator(); iterator1.hasNext();) {
				RefSignalType signal_db = (RefSignalType) iterator1.next();
				String signalName_db;
				try {

					// Name rules, e.g. in instance "SPI2": "CK" becomes "SPI2_CK", while
					// "$SingleInstance$IpInstance_OUT" loses the marker and becomes "SPI2_OUT".
					// Without $IpInstance a $SingleInstance name is used as it is, so several
					// instances resolve to one signal.
					if (signal_db.Name.getValue().contains("$SingleInstance")) {
						// --------------------------------------------------------------------------------------------------------------
						// To manage the case where a signal without instance is
						// present in several IP Instances.
						// --------------------------------------------------------------------------------------------------------------
						signalName_db = signal_db.Name.getValue().replace("$SingleInstance", "");
						if (signalName_db.contains("$IpInstance")) {
							signalName_db = signalName_db.replace("$IpInstance", ip_McuDb.InstanceName.getValue());
						}
					} else if (ip_McuDb != null)
						signalName_db = ip_McuDb.InstanceName.getValue() + "_" + signal_db.Name.getValue();
					else {
						signalName_db = ip_IPModesDb.Name.getValue() + "_";
						signalName_db = signalName_db + signal_db.Name.getValue();
					}
				} catch (Exception ex) {
					if (!(ex instanceof DbException)) {
						throw new DbException(ex,
								"Internal exception in get_peripheral_db. Cannot load ip_McuDb.InstanceName, or signal_db.Name");
					} else {
						throw (DbException) ex;
					}
				}

				Signal signal = mcu.getSignal(signalName_db);
				boolean exist = false;
				// A signal the MCU does not know is skipped, with a trace-mode warning, unless the
				// RefSignal is flagged Virtual.
				if (signal == null) {
					// unknown signal: create it only if it is virtual
					if (signal_db.Virtual.exists() && signal_db.Virtual.getValue()) {
						// A virtual signal gets a virtual pin named "VP_<signal>", reused if the
						// MCU already has it, and pin and signal are linked both ways.
						signal = new Signal(signalName_db);
						signal.setVirtual(true);

						String pinName = "VP_" + signalName_db;
						Pin virtualPin = mcu.getVirtualPin(pinName);
						if (virtualPin == null) {
							virtualPin = new Pin(pinName, "?");
							mcu.virtualPinout.add(virtualPin);
						}
						signal.addAlternatePin(virtualPin);
						virtualPin.listOfSignals.add(signal);
						exist = true;
						// add signal to mcu signals list
						mcu.listOfSignal.add(signal);
					}
					if (ApiDbIP.debugDB && !exist)
						ApiDbIP.log.warn(indent + "WARNING! " + ip_IPModesDb.Name.getValue() + " contains the signal "
								+ signalName_db + " that is unknow in current mcu.");

				} else {
					if (signal_db.IOMode.exists()) {
						signal.ioMode = signal_db.IOMode.getValue();
						// A non-virtual signal whose IOMode contains "Analog" marks the whole IP
						// as an analog peripheral.
						if ((!signal.isVirtual()) && (signal.ioMode.contains("Analog")))
							ip.setAnalogPeripheral();
					}

					if (signal_db.Direction.exists()) {
						signal.ioDirection = signal_db.Direction.getValue();
					}

					if (signal_db.ExclusiveGroupName.exists()) {
						String sharedSignalName_db = signal_db.ExclusiveGroupName.getValue();
						// $IpInstance in the group name is replaced first, then the last ':'
						// splits off the optional instance list.
						sharedSignalName_db = sharedSignalName_db.replaceAll("\\$IpInstance", ip.getInstanceName());
						// optional ":inst1,inst2" suffix restricts the sharing instances
						int startInstance = sharedSignalName_db.lastIndexOf(":");
						List<String> sharingInstances = new ArrayList<>();
						if (startInstance != -1) {
							// Example in instance ADC1: "$IpInstance_GRP:ADC1,ADC2" gives group
							// "ADC1_GRP" with instances [ADC1, ADC2]; a group without ':' applies
							// to every instance.
							String instances = sharedSignalName_db.substring(startInstance + 1);
							sharedSignalName_db = sharedSignalName_db.substring(0, startInstance);

							StringTokenizer st = new StringTokenizer(instances, ",");
							while (st.hasMoreTokens()) {
								sharingInstances.add(st.nextToken());
							}
						}
						// An empty instance list means no restriction; otherwise only listed
						// instances join the group.
						if ((sharingInstances.isEmpty() || sharingInstances.contains(ip.getInstanceName()))) {
							// The group object is created on first use, flagged exclusive, and
							// kept in the MCU signal list so later signals naming the same group
							// join it.
							SharedSignal sharedSignal = (SharedSignal) mcu.getSharedSignal(sharedSignalName_db);
							if (sharedSignal == null) {
								sharedSignal = new SharedSignal(sharedSignalName_db);
								sharedSignal.setExclusive();
								mcu.listOfSignal.add(sharedSignal);
							}
							sharedSignal.addShared(signal);
						}

					}

					if (signal_db.ShareableGroupName.exists()) {
						String sharedSignalName_db = signal_db.ShareableGroupName.getValue();
						sharedSignalName_db = sharedSignalName_db.replaceAll("\\$IpInstance", ip.getInstanceName());
						// groups are separated by ';', each with an optional ":inst1,inst2" suffix
						for (String token : sharedSignalName_db.split(";")) {
							int startInstance = token.lastIndexOf(":");
							List<String> sharingInstances = new ArrayList<>();

							if (startInstance != -1) {
								String instances = token.substring(startInstance + 1);
								token = token.substring(0, startInstance);

								StringTokenizer st = new StringTokenizer(instances, ",");
								while (st.hasMoreTokens()) {
									sharingInstances.add(st.nextToken());
								}
							}
							if (sharingInstances.isEmpty() || sharingInstances.contains(ip.getInstanceName())) {
								SharedSignal sharedSignal = (SharedSignal) mcu.getSharedSignal(token);
								if (sharedSignal == null) {
									sharedSignal = new SharedSignal(token);
									mcu.listOfSignal.add(sharedSignal);
								}
								sharedSignal.addShared(signal);
							}
						}
					}
				}
				if (ApiDbIP.debugDB) {
					ApiDbIP.log.info("Signal : " + signalName_db);
				}
			} // end of for

			// signal searching performed on the mcu signals
			mcuOrIpSignals = mcu.listOfSignal;
		}

		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("\n <IP.ModeLogicOperator> branch");
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}

		Mode mode;
		// go through the mode logic operators
		for (IPType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator i = (IPType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator) ip_IPModesDb.ModeLogicOperator
				.iterator(); i.hasNext();) {
			ModeLogicOperatorType mode_LogicDb = (ModeLogicOperatorType) i.next();

			try {
				// create mode
				mode = new Mode(ip, "root");
				// Reset to the IP Name and replaced by the MCU entry's InstanceName only when both
				// the MCU and the entry exist; this is the prefix used to resolve the mode
				// signals.
				instanceName = ip_IPModesDb.Name.getValue();
			} catch (Exception ex) {
				if (!(ex instanceof DbException)) {
					throw new DbException(ex, "Internal exception in get_peripheral_db. Cannot load ip_IPModesDb.Name");
				} else {
					throw (DbException) ex;
				}
			}

			try {
            if ((mcu != null)
                  && (ip_McuDb != null)) {
               instanceName = ip_McuDb.InstanceName.getValue();
            }
         }
         catch (Exception ex) {
            if (!(ex instanceof DbException)) {
               throw new DbException(ex, "Internal exception in get_peripheral_db. Cannot load ip_McuDb.InstanceName");
            }
            else {
               throw (DbException) ex;
            }
         }

			if (mode_LogicDb.Name.exists())
				mode.setSubModeLogicOperator(mode_LogicDb.Name.getValue());

			// load mode signals
			mode.listOfSubmodes.addAll(scanIPModeLogicalOp(mode_LogicDb, 0, mode, mcuOrIpSignals, instanceName, null, ip));

			// <Condition>
			if (ip_IPModesDb.Condition.exists()) {
				
            // Only the first Condition element is read; its expression and diagnostic are attached
            // to the IP.
            ConditionType condition = ip_IPModesDb.Condition.at(0);
            ip.addCondition(condition.Expression.getValue(), condition.Diagnostic.getValue());
			}
			
			// <Semaphore>
			if (ip_IPModesDb.Semaphore.exists()) {
				// Every Semaphore element is added, unlike the RCC builder which keeps only the
				// first.
				for (int k = 0; k < ip_IPModesDb.Semaphore.count(); k++)
					ip.setSemaphore(ip_IPModesDb.Semaphore.at(k).getValue());
			}

			// add this mode to the peripheral
			ip.listOfModes.add(mode);

			
			// Standalone loads stop after the first operator, so ref parameters and ref modes are
			// read only when an MCU is given.
			if (mcu == null)
				return ip;

		}

		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("\n <IP.RefParameter> branch");
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}
		// Parameters must be declared before ref modes, because getRefModes looks them up by name
		// and clones them.
		ref_parameters(ip_IPModesDb, ip, mcu);
		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("\n <IP.RefMode> branch");
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}
		getRefModes(indent, ip_IPModesDb, ip, mcu);

		return ip;

	}

	/**
	 * GPIO builder. For each GPIO_Pin the MCU knows, it stores the port name on the pin, adds the
	 * port and its parameters once, then adds pin-level parameters and per-signal parameters and
	 * remap blocks. Pins absent from the MCU, or every pin when mcu is null, are skipped. It then
	 * reads RefSignal parameters, ref parameters and ref modes.
	 */
	private IP getGpioService_from_IPModes(Mcu mcu, String indent, IPType ip_IPModesDb, String ip_instanceName,
			String configFile) throws DbException {

		// create gpio service and set config file
		GPIOService gpio;
		try {
			gpio = new GPIOService(ip_IPModesDb.Name.getValue(), ip_instanceName, ip_IPModesDb.Version.getValue());
			// The config file path comes from the MCU entry; "" when there is none.
			gpio.setConfigFile(configFile);
		} catch (Exception ex) {
			if (!(ex instanceof DbException)) {
				throw new DbException(ex,
						"Internal exception in getGpioService_from_IPModes. Cannot load ip_IPModesDb.Name, or ip_IPModesDb.Version.");
			} else {
				throw (DbException) ex;
			}
		}

		if (ip_IPModesDb.About.exists()) {
			AboutType about = ip_IPModesDb.About.first();
			gpio.setShortDescription(about.getValue());
			if (about.Description.exists()) {
				gpio.setLongDescription(about.Description.getValue());
			}
		}

		String pinNumber, pinMask;

		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("\n get <IP.GPIO_Pin> and  get <IP.GPIO_Port> branches");
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}
		for (IPType.MemberElement_GPIO_Pin.MemberElement_GPIO_Pin_Iterator iterator1 = (IPType.MemberElement_GPIO_Pin.MemberElement_GPIO_Pin_Iterator) ip_IPModesDb.GPIO_Pin
				.iterator(); iterator1.hasNext();) {
			GPIO_PinType pin_db = (GPIO_PinType) iterator1.next();

			pinNumber = "";
			pinMask = "";
			Pin pin = null;

			if (mcu != null) {
				pin = mcu.getPin(pin_db.Name.getValue());
			}

			// Only pins present in the MCU pinout are processed; the others are silently skipped.
			if (pin != null) {
				String portName = pin_db.PortName.getValue();
				// The port name is stored on the MCU pin before the port is registered, so the
				// pin's port is set even for ports already added by earlier pins.
				pin.setPortName(portName);

				// find port and add missing ports and specific parameters to gpio
				this.getGpio_Port(ip_IPModesDb, gpio, portName);
				this.getSpecificParamsFromGpioPin(gpio, pin_db);

				// find pin signals and add them, plus missing specific parameters to gpio
				for (GPIO_PinType.MemberElement_PinSignal.MemberElement_PinSignal_Iterator iterator2 = (GPIO_PinType.MemberElement_PinSignal.MemberElement_PinSignal_Iterator) pin_db.PinSignal
						.iterator(); iterator2.hasNext();) {
					PinSignalType pinsig_db = (PinSignalType) iterator2.next();

					Signal signal = null;
					// The signal stays null when the MCU does not know it; getPinSignalFromGpioPin
					// then creates a detached Signal for the remap blocks.
					if (mcu != null)
						signal = mcu.getSignal(pinsig_db.Name.getValue());
					this.getPinSignalFromGpioPin(gpio, pin_db.Name.getValue(), pin, pinsig_db, signal);
				}

				if (ApiDbIP.debugDB) {
					ApiDbIP.log
							.info("pin.Name:" + pin_db.Name.getValue() + " Pin_Port:" + portName + " Pin_Number:"
									+ pinNumber + " Pin_Mask:" + pinMask);
				}
			}
		}

		// RefSignal parameters are keyed by the RefSignal name as written, without an instance
		// prefix.
		this.getRefSignals(ip_IPModesDb, gpio);
		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("\n <IP.RefParameter> branch");
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}
		ref_parameters(ip_IPModesDb, gpio, mcu);
		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("\n <IP.RefMode> branch");
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}
		getRefModes(indent, ip_IPModesDb, gpio, mcu);
		return gpio;
	}

	/**
	 * Standalone DMA overload: no MCU, no MCU entry, empty indent and config file, and the given
	 * IP name as instance.
	 */
	private IP getDmaService_from_IPModes(IPType ip_IPModesDb, String ip_instanceName) throws DbException {

		return getDmaService_from_IPModes(null, "", null, ip_IPModesDb, ip_instanceName, "");
	}

	/**
	 * DMA builder. It chooses the service class from the version string and resolves RefSignals as
	 * the generic builder does, without the analog check. Modes are built with
	 * scanDMAModeLogicalOp, which creates request configurations at its deepest level, and the
	 * request mapping is set up last.
	 */
	private IP getDmaService_from_IPModes(Mcu mcu, String indent,
			com.st.microxplorer.jalnolix.db.Mcu.IPType ip_McuDb, IPType ip_IPModesDb, String ip_instanceName,
			String configFile) throws DbException {

		DMAService dma;
		String dmaVersion = "";
		try {
			dmaVersion = ip_IPModesDb.Version.getValue();
			// The version suffix decides the class. Example: "..._mdma1_v1_0" gives MDMAService; a
			// version ending in dma1_v1_2, dma1_v1_3, dma1_v2_0 or dma2_v1_3, or containing
			// "dmamux", gives DMAMuxService; any other is a plain DMAService.
			if (dmaVersion.endsWith("mdma1_v1_0")) {
				dma = new MDMAService(ip_IPModesDb.Name.getValue(), ip_instanceName, dmaVersion);
			} else if (dmaVersion.endsWith("dma2_v1_3") || dmaVersion.endsWith("dma1_v1_2")
					|| dmaVersion.endsWith("dma1_v1_3") || dmaVersion.contains("dmamux")
					|| dmaVersion.endsWith("dma1_v2_0")) {
				dma = new DMAMuxService(ip_IPModesDb.Name.getValue(), ip_instanceName, dmaVersion);
			} else {
				dma = new DMAService(ip_IPModesDb.Name.getValue(), ip_instanceName, dmaVersion);
			}
			dma.setConfigFile(configFile);
		} catch (Exception ex) {
			if (!(ex instanceof DbException)) {
				throw new DbException(ex,
						"Internal exception in getDmaService_from_IPModes. Cannot load ip_IPModesDb.Name, or ip_IPModesDb.Version.");
			} else {
				throw (DbException) ex;
			}
		}

		if (ip_IPModesDb.About.exists()) {
			AboutType about = ip_IPModesDb.About.first();
			dma.setShortDescription(about.getValue());
			if (about.Description.exists()) {
				dma.setLongDescription(about.Description.getValue());
			}
		}

		List<Signal> mcuOrIpSignals = null;

		// Standalone path: signals are created from the names in the mode trees, as in the generic
		// builder.
		if (mcu == null) {
			List<Signal> ipSignals = new ArrayList<>(); // list of
									// signal
			Mode mode;
			for (IPType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator i = (IPType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator) ip_IPModesDb.ModeLogicOperator
					.iterator(); i.hasNext();) {
				ModeLogicOperatorType mode_LogicDb = (ModeLogicOperatorType) i.next();

				try {
					// create mode
					mode = new Mode(dma, "root");
				} catch (Exception ex) {
					if (!(ex instanceof DbException)) {
						throw new DbException(ex,
								"Internal exception in get_peripheral_db. Cannot load ip_IPModesDb.Name");
					} else {
						throw (DbException) ex;
					}
				}

				if (mode_LogicDb.Name.exists()) {
					mode.setSubModeLogicOperator(mode_LogicDb.Name.getValue());
				}
				this.getIpSignals(mode_LogicDb, mode, ip_IPModesDb.Name.getValue(), ipSignals, 0, dma);
			}

			mcuOrIpSignals = ipSignals;
		} else {
			// <RefSignal>
			if (ApiDbIP.debugDB) {
				ApiDbIP.log.info("\n <IP.Signal> branch");
				ApiDbIP.log.info("----------------------------------------------------------------------------------");
			}
			for (IPType.MemberElement_RefSignal.MemberElement_RefSignal_Iterator iterator1 = (IPType.MemberElement_RefSignal.MemberElement_RefSignal_Iterator) ip_IPModesDb.RefSignal
					.iterator(); iterator1.hasNext();) {
				RefSignalType signal_db = (RefSignalType) iterator1.next();
				String signalName_db;

				try {
					// Same naming rules as the generic builder, with the DMA's MCU instance name
					// as prefix.
					if (signal_db.Name.getValue().contains("$SingleInstance")) {
						// ----------------------------------------------------------------------------------------------------------
						// To manage the case where a signal without instance is
						// present in several IP Instances.
						// ----------------------------------------------------------------------------------------------------------
						signalName_db = signal_db.Name.getValue().replace("$SingleInstance", "");
						if (signalName_db.contains("$IpInstance")) {
							signalName_db = signalName_db.replace("$IpInstance", ip_McuDb.InstanceName.getValue());
						}
					} else if (ip_McuDb != null)
						signalName_db = ip_McuDb.InstanceName.getValue() + "_" + signal_db.Name.getValue();
					else {
						signalName_db = ip_IPModesDb.Name.getValue() + "_";
						signalName_db = signalName_db + signal_db.Name.getValue();
					}
				} catch (Exception ex) {
					if (!(ex instanceof DbException)) {
						throw new DbException(ex,
								"Internal exception in get_peripheral_db. Cannot load ip_McuDb.InstanceName, or signal_db.Name");
					} else {
						throw (DbException) ex;
					}
				}
				Signal signal = mcu.getSignal(signalName_db);
				boolean exist = false;
				if (signal == null) {
					// unknown signal: create it only if it is virtual
					if (signal_db.Virtual.exists() && signal_db.Virtual.getValue()) {
						signal = new Signal(signalName_db);
						signal.setVirtual(true);

						String pinName = "VP_" + signalName_db;
						Pin virtualPin = mcu.getVirtualPin(pinName);
						if (virtualPin == null) {
							virtualPin = new Pin(pinName, "?");
							mcu.virtualPinout.add(virtualPin);
						}
						signal.addAlternatePin(virtualPin);
						virtualPin.listOfSignals.add(signal);
						exist = true;
						// add signal to mcu signals list
						mcu.listOfSignal.add(signal);
					}
					if (ApiDbIP.debugDB && !exist)
						ApiDbIP.log.warn(indent + "WARNING! " + ip_IPModesDb.Name.getValue() + " contains the signal "
								+ signalName_db + " that is unknow in current mcu.");
				} else {
					// Unlike the generic builder, an analog IOMode does not mark the DMA as an
					// analog peripheral.
					if (signal_db.IOMode.exists()) {
						signal.ioMode = signal_db.IOMode.getValue();
					}
					if (signal_db.Direction.exists()) {
						signal.ioDirection = signal_db.Direction.getValue();
					}

					
					if (signal_db.ExclusiveGroupName.exists()) {
						String sharedSignalName_db = signal_db.ExclusiveGroupName.getValue();
						// Same exclusive-group rules as the generic builder: $IpInstance expanded,
						// an optional ":inst1,inst2" restriction, and one exclusive shared signal
						// per group name.
						sharedSignalName_db = sharedSignalName_db.replaceAll("\\$IpInstance", dma.getInstanceName());
						// optional ":inst1,inst2" suffix restricts the sharing instances
						int startInstance = sharedSignalName_db.lastIndexOf(":");
						List<String> sharingInstances = new ArrayList<>();
						if (startInstance != -1) {
							String instances = sharedSignalName_db.substring(startInstance + 1);
							sharedSignalName_db = sharedSignalName_db.substring(0, startInstance);

							StringTokenizer st = new StringTokenizer(instances, ",");
							while (st.hasMoreTokens()) {
								sharingInstances.add(st.nextToken());
							}
						}
						if ((sharingInstances.isEmpty() || sharingInstances.contains(dma.getInstanceName()))) {
							SharedSignal sharedSignal = (SharedSignal) mcu.getSharedSignal(sharedSignalName_db);
							if (sharedSignal == null) {
								sharedSignal = new SharedSignal(sharedSignalName_db);
								sharedSignal.setExclusive();
								mcu.listOfSignal.add(sharedSignal);
							}
							sharedSignal.addShared(signal);
						}
					}


					if (signal_db.ShareableGroupName.exists()) {
						String sharedSignalName_db = signal_db.ShareableGroupName.getValue();
						// Same shareable-group rules: ';'-separated groups, each optionally
						// restricted to listed instances.
						sharedSignalName_db = sharedSignalName_db.replaceAll("\\$IpInstance", dma.getInstanceName());
						// groups are separated by ';', each with an optional ":inst1,inst2" suffix
						for (String token : sharedSignalName_db.split(";")) {
							int startInstance = token.lastIndexOf(":");
							List<String> sharingInstances = new ArrayList<>();
							if (startInstance != -1) {
								String instances = token.substring(startInstance + 1);
								token = token.substring(0, startInstance);

								StringTokenizer st = new StringTokenizer(instances, ",");
								while (st.hasMoreTokens()) {
									sharingInstances.add(st.nextToken());
								}
							}
							if ((sharingInstances.isEmpty() || sharingInstances.contains(dma.getInstanceName()))) {
								SharedSignal sharedSignal = (SharedSignal) mcu.getSharedSignal(token);
								if (sharedSignal == null) {
									sharedSignal = new SharedSignal(token);
									mcu.listOfSignal.add(sharedSignal);
								}
								sharedSignal.addShared(signal);
							}
						}

					}

				}
				if (ApiDbIP.debugDB) {
					ApiDbIP.log.info("Signal : " + signalName_db);
				}
			} // end of for
			// signal searching performed on the mcu signals
			mcuOrIpSignals = mcu.listOfSignal;
		}

		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("\n <IP.ModeLogicOperator> branch");
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}

		// go through the mode logic operators
		for (IPType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator i = (IPType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator) ip_IPModesDb.ModeLogicOperator
				.iterator(); i.hasNext();) {
			ModeLogicOperatorType mode_LogicDb = (ModeLogicOperatorType) i.next();

			String instanceName;
			Mode mode;
			try {
				// create mode
				instanceName = ip_IPModesDb.Name.getValue();
				mode = new Mode(dma, "root");
			} catch (Exception ex) {
				if (!(ex instanceof DbException)) {
					throw new DbException(ex, "Internal exception in get_peripheral_db. Cannot load ip_IPModesDb.Name");
				} else {
					throw (DbException) ex;
				}
			}

			// With an MCU the instance name comes from the MCU entry, so the entry must be
			// non-null whenever mcu is.
			try {
				if (mcu != null) {
					instanceName = ip_McuDb.InstanceName.getValue();
				}
			} catch (Exception ex) {
				if (!(ex instanceof DbException)) {
					throw new DbException(ex,
							"Internal exception in get_peripheral_db. Cannot load ip_McuDb.InstanceName");
				} else {
					throw (DbException) ex;
				}
			}

			if (mode_LogicDb.Name.exists()) {
				mode.setSubModeLogicOperator(mode_LogicDb.Name.getValue());
			}

			// load mode signals
			mode.listOfSubmodes.addAll(
					scanDMAModeLogicalOp(mode_LogicDb, 0, mode, mcuOrIpSignals, instanceName, null, dma));

			// add this mode to the peripheral
			dma.listOfModes.add(mode);

			// Standalone loads stop after the first operator, before ref parameters and ref modes.
			if (mcu == null)
				return dma;
		}

		// ip parameters
		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("\n <IP.RefParameter> branch");
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}
		ref_parameters(ip_IPModesDb, dma, mcu);
		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("\n <IP.RefMode> branch");
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}
		getRefModes(indent, ip_IPModesDb, dma, mcu);

		// Built last, once modes, parameters and ref modes are all loaded, using the MCU's data.
		dma.setDMARequestMapping(mcu);

		return dma;
	}

	/**
	 * Standalone RCC overload: no MCU, no MCU entry, empty indent and config file, and "RCC" as
	 * instance name.
	 */
	private IP getRCCService_from_IPModes(IPType ip_IPModesDb) throws DbException {

		return getRCCService_from_IPModes(null, "", null, ip_IPModesDb, "RCC", "");
	}

	/**
	 * RCC builder, shaped like the generic one. RefSignal names are always prefixed with the MCU
	 * instance name, unknown signals are never created as virtual, and no sharing groups are read.
	 * Every known signal is added to the MCU signal list before the mode trees are scanned.
	 */
	private IP getRCCService_from_IPModes(Mcu mcu, String indent,
			com.st.microxplorer.jalnolix.db.Mcu.IPType ip_McuDb, IPType ip_IPModesDb, String ip_instanceName,
			String configFile) throws DbException {

		// create RCC service and set config file
		RCCService rcc;
		try {
			rcc = new RCCService(ip_IPModesDb.Name.getValue(), ip_instanceName, ip_IPModesDb.Version.getValue());
			rcc.setConfigFile(configFile);
		} catch (Exception ex) {
			if (!(ex instanceof DbException)) {
				throw new DbException(ex,
						"Internal exception in getRCCService_from_IPModes. Cannot load ip_IPModesDb.Name, or ip_IPModesDb.Version.");
			} else {
				throw (DbException) ex;
			}
		}

		List<Signal> mcuOrIpSignals = null;

		// Standalone path: the mode trees are walked to create the IP's own signals, which the
		// loop below does not use.
		if (mcu == null) {
			List<Signal> ipSignals = new ArrayList<>(); // list of
									// signal
			Mode mode;
			for (IPType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator i = (IPType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator) ip_IPModesDb.ModeLogicOperator
					.iterator(); i.hasNext();) {
				ModeLogicOperatorType mode_LogicDb = (ModeLogicOperatorType) i.next();

				try {
					// create mode
					mode = new Mode(rcc, "root");
				} catch (Exception ex) {
					if (!(ex instanceof DbException)) {
						throw new DbException(ex,
								"Internal exception in get_peripheral_db. Cannot load ip_IPModesDb.Name");
					} else {
						throw (DbException) ex;
					}
				}

				if (mode_LogicDb.Name.exists()) {
					mode.setSubModeLogicOperator(mode_LogicDb.Name.getValue());
				}
				this.getIpSignals(mode_LogicDb, mode, ip_IPModesDb.Name.getValue(), ipSignals, 0, rcc);
			}

			mcuOrIpSignals = ipSignals;
		} else {
			// <RefSignal>
			if (ApiDbIP.debugDB) {
				ApiDbIP.log.info("\n <IP.Signal> branch for RCC");
				ApiDbIP.log
						.info("----------------------------------------------------------------------------------");
			}
			for (IPType.MemberElement_RefSignal.MemberElement_RefSignal_Iterator iterator1 = (IPType.MemberElement_RefSignal.MemberElement_RefSignal_Iterator) ip_IPModesDb.RefSignal
					.iterator(); iterator1.hasNext();) {
				RefSignalType signal_db = (RefSignalType) iterator1.next();
				String signalName_db;

				try {

					if (signal_db.Name.getValue().contains("$SingleInstance")) {
						// -------------------------------------------------------------------------------------------------------------------
						// To manage the case where a signal without instance is
						// present in several IP Instances.
						// -------------------------------------------------------------------------------------------------------------------
						signalName_db = signal_db.Name.getValue().replace("$SingleInstance", "");

						if (signalName_db.contains("$IpInstance")) {
							signalName_db = signalName_db.replace("$IpInstance", ip_McuDb.InstanceName.getValue());
						}

					} else
						signalName_db = ip_McuDb.InstanceName.getValue() + "_" + signal_db.Name.getValue();

				} catch (Exception ex) {
					if (!(ex instanceof DbException)) {
						throw new DbException(ex,
								"Internal exception in get_peripheral_db. Cannot load ip_McuDb.InstanceName, or signal_db.Name");
					} else {
						throw (DbException) ex;
					}
				}
				Signal signal = mcu.getSignal(signalName_db);
				boolean exist = false;
				if (signal == null) {
					// no virtual signal is created for RCC
					if (ApiDbIP.debugDB && !exist)
						ApiDbIP.log.warn(indent + "WARNING! " + ip_IPModesDb.Name.getValue() + " contains the signal "
								+ signalName_db + " that is unknow in current mcu.");
				} else {
					if (signal_db.IOMode.exists()) {
						signal.ioMode = signal_db.IOMode.getValue();
					}
					if (signal_db.Direction.exists()) {
						signal.ioDirection = signal_db.Direction.getValue();
					}

					// add signal to mcu signals list
					mcu.listOfSignal.add(signal);
				}
				if (ApiDbIP.debugDB) {
					ApiDbIP.log.info("Signal for RCC IP: " + signalName_db);
				}
			} // end of for
				// signal searching performed on the mcu signals
			mcuOrIpSignals = mcu.listOfSignal;
		}

		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("\n <IP.ModeLogicOperator> branch");
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}

		// go through the mode logic operators
		for (IPType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator i = (IPType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator) ip_IPModesDb.ModeLogicOperator
				.iterator(); i.hasNext();) {
			ModeLogicOperatorType mode_LogicDb = (ModeLogicOperatorType) i.next();

			String instanceName;
			Mode mode;
			try {
				// create mode
				instanceName = ip_IPModesDb.Name.getValue();
				mode = new Mode(rcc, "root");
			} catch (Exception ex) {
				if (!(ex instanceof DbException)) {
					throw new DbException(ex, "Internal exception in get_peripheral_db. Cannot load ip_IPModesDb.Name");
				} else {
					throw (DbException) ex;
				}
			}

			if (mcu != null) {
				try {
					instanceName = ip_McuDb.InstanceName.getValue();
				} catch (Exception ex) {
					if (!(ex instanceof DbException)) {
						throw new DbException(ex,
								"Internal exception in get_peripheral_db. Cannot load ip_McuDb.InstanceName");
					} else {
						throw (DbException) ex;
					}
				}
			}

			if (mode_LogicDb.Name.exists()) {
				mode.setSubModeLogicOperator(mode_LogicDb.Name.getValue());
			}

			// <Condition>
			if (ip_IPModesDb.Condition.exists()) {
				
            ConditionType condition = ip_IPModesDb.Condition.at(
                  0);
				// Only the first Condition element is read, as in the generic builder.
				rcc.addCondition(condition.Expression.getValue(), condition.Diagnostic.getValue());
			}

			// <Semaphore>
			if (ip_IPModesDb.Semaphore.exists()) {
				// add only the first
				rcc.setSemaphore(ip_IPModesDb.Semaphore.at(0).getValue());
			}

			// add this mode to the peripheral
			rcc.listOfModes.add(mode);

			// Standalone loads stop after the first operator, before ref parameters and ref modes.
			if (mcu == null)
				return rcc;
		}

		// ip parameters
		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("\n <IP.RefParameter> branch");
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}
		ref_parameters(ip_IPModesDb, rcc, mcu);
		if (ApiDbIP.debugDB) {
			ApiDbIP.log.info("\n <IP.RefMode> branch");
			ApiDbIP.log.info("----------------------------------------------------------------------------------");
		}
		getRefModes(indent, ip_IPModesDb, rcc, mcu);

		return rcc;
	}

	/**
	 * Registers a GPIO port the first time one of its pins is seen; a port already in the service
	 * is left untouched. The file's GPIO_Port list is searched by exact name, the first match is
	 * added with its clock-enable mode ("" if absent) and port-level specific parameters, and a
	 * port missing from the file raises a DbException.
	 */
	private void getGpio_Port(IPType ip_IPModesDb, GPIOService gpio, String portName) throws DbException {
		boolean portFound;

		portFound = false;
		// find port for this pin
		if (!gpio.containsPort(portName)) {
			for (IPType.MemberElement_GPIO_Port.MemberElement_GPIO_Port_Iterator iterator2 = (IPType.MemberElement_GPIO_Port.MemberElement_GPIO_Port_Iterator) ip_IPModesDb.GPIO_Port
					.iterator(); iterator2.hasNext();) {
				GPIO_PortType port_db = (GPIO_PortType) iterator2.next();

				// compareTo equals 0 only for identical strings, so the port name match is exact
				// and case-sensitive.
				if (port_db.Name.getValue().compareTo(portName) == 0) {
					String ClockEnableMode = "";
					if (port_db.ClockEnableMode.exists()) {
						ClockEnableMode = port_db.ClockEnableMode.getValue();
					}

					gpio.addPort(port_db.Name.getValue(), ClockEnableMode);

					if (ApiDbIP.debugDB) {
						ApiDbIP.log.info("port_db.Name:" + port_db.Name.getValue() + " PortClockEnable:"
								+ port_db.ClockEnableMode.getValue());
					}

					portFound = true;

					// add port specific parameters to gpio
					for (GPIO_PortType.MemberElement_SpecificParameter.MemberElement_SpecificParameter_Iterator iterator3 = (GPIO_PortType.MemberElement_SpecificParameter.MemberElement_SpecificParameter_Iterator) port_db.SpecificParameter
							.iterator(); iterator3.hasNext();) {
						SpecificParameterType port_specparam_db = (SpecificParameterType) iterator3.next();

						String paramName = port_specparam_db.Name.getValue();
						// A missing DefaultValue stays null rather than "", so the service can
						// tell "no default" from an empty default.
						String defaultValue = null;
						if (port_specparam_db.DefaultValue.exists())
							defaultValue = port_specparam_db.DefaultValue.getValue();

						List<String> possibleValues = new ArrayList<>();
						for (SpecificParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator iterator4 = (SpecificParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator) port_specparam_db.PossibleValue
								.iterator(); iterator4.hasNext();) {
							stringType possibleValue_db = (stringType) iterator4.next();
							possibleValues.add(possibleValue_db.getValue());
						}

						// The key combines the PORT key type, port name and parameter name, so the
						// same parameter on two ports is stored twice.
						String key = GPIOService.getSpecificParameterKey(GPIOService.KeyType.PORT,
								port_db.Name.getValue(), paramName);
						gpio.addSpecificParameter(key, defaultValue, possibleValues);
					}

					// Stops at the first matching port; any later GPIO_Port with the same name is
					// ignored.
					break;
				}
			}

			if (!portFound)
				throw new DbException("Internal exception in initMcuV3 : unknown port " + portName);
		}
	}

	/**
	 * Reads every RefMode: gathers its optional attributes and merged condition, registers it,
	 * then binds its Parameters, ConfigForMode names and BSP dependencies. Parameters may be
	 * cloned per mode when they name a RefParameter. Names not declared by ref_parameters are
	 * skipped and logged once each after all ref modes.
	 */
	private void getRefModes(String indent, IPType ip_IPModesDb, IP ip, Mcu mcu) throws DbException {
		RefMode cur;
		Set<String> unknownParameters = new HashSet<>();

		// add ref modes
		for (IPType.MemberElement_RefMode.MemberElement_RefMode_Iterator iterator1 = (IPType.MemberElement_RefMode.MemberElement_RefMode_Iterator) ip_IPModesDb.RefMode
				.iterator(); iterator1.hasNext();) {
			RefModeType refMode_db = (RefModeType) iterator1.next();
			String comment = null;
			if (refMode_db.Comment.exists()) {
				comment = refMode_db.Comment.getValue();
			}

			String baseMode = "";
			if (refMode_db.BaseMode.exists()) {
				baseMode = refMode_db.BaseMode.getValue();
			}

			boolean abstractmode = false;
			if (refMode_db.Abstract2.exists()) {
				abstractmode = refMode_db.Abstract2.getValue();
			}

			String halmode = "";
			if (refMode_db.HalMode.exists()) {
				halmode = refMode_db.HalMode.getValue();
			}

			String group = "";
			if (refMode_db.Group.exists()) {
				group = refMode_db.Group.getValue();
			}

			// Condition of RefMode + all ContextCondition. XXX: in principle
			// they could be separated for a little more generality
			String condition = null;

			// Only the first Condition is used; a blank expression counts as no condition.
			if (refMode_db.Condition.exists()) {
				ConditionType cond = refMode_db.Condition.at(0);
				condition = cond.Expression.getValue();

				// ignore condition="" (such tag also has diagnostic)
				if (condition.trim().isEmpty()) {
					condition = null;
				}
			}

			if (refMode_db.ContextCondition.exists()) {
            ContextConditionType lContextCondition = refMode_db.ContextCondition.at(
                  0);
				String expression = lContextCondition.Expression.getValue();
				if (condition != null && !condition.isEmpty()) {
					// Example: context "A" with condition "B" gives "(A) & (B)"; context "A" alone
					// gives "A".
					condition = "(" + expression + ") & (" + condition + ")";
				} else {
					condition = expression;
				}
			}

			cur = ip.addRefMode(refMode_db.Name.getValue(), comment, baseMode, abstractmode, halmode, group, condition);
			/*
			 * XXX Hack to create a "default" mode (name = RefMode) for the ADC, SDADC,
			 * CORTEX_M7 and CORTEX_M4 reference modes that use group but no base mode.
			 */
			if (!ip.getName().startsWith("SYS")) {
				// SYS-prefixed names are excluded first; the four names below are matched exactly.
				if (ip.getName().equals("ADC") || ip.getName().equals("SDADC") || ip.getName().equals("CORTEX_M7")
						|| ip.getName().equals("CORTEX_M4")) {
					if (refMode_db.Group.exists() && !refMode_db.BaseMode.exists()) {
						String modename = refMode_db.Name.getValue();

						ip.listOfNonPinoutModes.add(new Mode(ip, modename, null));
					}
				}
			}
			// END of hack
			if (refMode_db.TabName.exists()) {
				cur.setTabName(refMode_db.TabName.getValue());
			}

			if (ApiDbIP.debugDB) {
				ApiDbIP.log.info("IP.refMode_db:" + refMode_db.Name.getValue());
			}

			// A snapshot of declared parameter names; it is re-read after each cloning because
			// clones add names.
			List<String> refParameters = ip.getAllParameters();

			// Set the list of the refParameters that apply to this mode
			for (RefModeType.MemberElement_Parameter.MemberElement_Parameter_Iterator iterator2 = (RefModeType.MemberElement_Parameter.MemberElement_Parameter_Iterator) refMode_db.Parameter
					.iterator(); iterator2.hasNext();) {
				ParameterType parameter_db = (ParameterType) iterator2.next();

				String paramName = parameter_db.Name.getValue();
				if (ApiDbIP.debugDB) {
					ApiDbIP.log.info(indent + "restrictedParameter:" + parameter_db.Name.getValue());
				}
				String id = "";

				// Example: Parameter "Gain" with RefParameter "BaseGain". If "BaseGain" is
				// declared, each clone returned for "Gain" is tagged with this mode's name and
				// marked duplicated, and id becomes that name. Otherwise id stays "" and the name
				// check below decides.
				if (parameter_db.RefParameter.exists()) {
					String cmt = null;
					if (parameter_db.Comment.exists())
						cmt = parameter_db.Comment.getValue();

					// clone the original refParameter
					if (refParameters.contains(parameter_db.RefParameter.getValue())) {
						for (RefParameter ref : ip.cloneRefParameter(parameter_db.RefParameter.getValue(), paramName,
								cmt)) {
							ref.setId(cur.getName());
							ref.setDuplicated(true);
						}
						id = cur.getName();
					}
					refParameters = ip.getAllParameters();
				}

				// Undeclared names are collected in a set and skipped, so the rest of this
				// parameter entry is not read.
				if (!refParameters.contains(paramName)) {
					unknownParameters.add(paramName);
					continue;
				}

				// An empty id selects the shared parameter; the mode name selects the clone made
				// above for this mode.
				RefParameter curRefParameter = ip.getParameter(paramName, id);
				List<RefValue> values = new ArrayList<>();
				// add the possible values for the refParameter that are
				// applied in this mode
				for (ParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator iterator3 = (ParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator) parameter_db.PossibleValue
						.iterator(); iterator3.hasNext();) {
					PossibleValueType possibleValue_db = (PossibleValueType) iterator3.next();

					String cond = null;
					String diag = null;
					String cmt = null;
					if (possibleValue_db.Comment.exists())
						cmt = possibleValue_db.Comment.getValue();

					// add possible value
					RefValue val = new RefValue(possibleValue_db.getValue(), cmt);

					// add condition and diagnostic if they exist
					if (possibleValue_db.Condition.exists()) {
						cond = possibleValue_db.Condition.getValue();
						if (possibleValue_db.Diagnostic.exists()) {
							diag = possibleValue_db.Diagnostic.getValue();
						}
						// The action is encoded as the diagnostic's first character: "?" by
						// default, "!" for error, "#" for remove. Example: Condition "X", Action
						// "Error", Diagnostic "bad" gives "!bad"; with no Diagnostic it gives "!
						// ".
						String prefix = "?";

						if (possibleValue_db.Action.exists()) {
							switch (possibleValue_db.Action.getValue().toLowerCase()) {
							case "error":
								prefix = "!";
								break;
							case "remove":
								prefix = "#";
								break;
							default:
								break;
							}
						}

						// the diagnostic is prefixed by the action
						if (diag == null)
							diag = prefix + " ";
						else
							diag = prefix + diag;
					}
					// Called even when the value has no condition, in which case both arguments
					// are null.
					val.addCondition(cond, diag);
					values.add(val);

					if (ApiDbIP.debugDB) {
						ApiDbIP.log.info(indent + indent + "restrictedValue:" + possibleValue_db.getValue());
					}
               if (possibleValue_db.Semaphore.exists()) {
                  // Several semaphores may be listed, separated by commas; each name is trimmed,
                  // e.g. "S1, S2" gives S1 and S2, bound to this parameter and value.
                  String[] semnames = possibleValue_db.Semaphore.getValue().split(",");
                  for (String semname : semnames) {
                     val.addSemaphore(
                           new RefParameterSemaphore(mcu, ip, semname.trim(), curRefParameter, val.getValue()));
                  }
               }
				}

				// Only a non-empty list replaces the parameter's conditioned values, but the ref
				// mode binding below is made even with an empty list.
				if (!values.isEmpty())
					curRefParameter.setPossibleValuesConditions(values);

				// attach parameter to the ref_mode
				ip.addParameterPossibleValuesToRefMode(cur, paramName, values);

				// <Condition>
				if (parameter_db.Condition.exists() && parameter_db.Condition.first().Expression.exists()) {
					cur.addCondition(parameter_db.Name.getValue(),parameter_db.Condition.first().Expression.getValue());
				}
				String paramGroup = null;
				String paramTabName = null;

				if (parameter_db.Group.exists())
					paramGroup = parameter_db.Group.getValue();
				if (parameter_db.TabName.exists())
					paramTabName = parameter_db.TabName.getValue();

				// Group and tab are set together when either is present; the missing one is passed
				// as null.
				if ((paramGroup != null) || (paramTabName != null))
					cur.setParamGroupAndTab(paramName, paramGroup, paramTabName);
			}

			// add ConfigForMode
			List<String> configs = new ArrayList<>();
			// ConfigForMode names are kept in file order and attached in one call.
			for (RefModeType.MemberElement_ConfigForMode.MemberElement_ConfigForMode_Iterator iterConfig = (RefModeType.MemberElement_ConfigForMode.MemberElement_ConfigForMode_Iterator) refMode_db.ConfigForMode
					.iterator(); iterConfig.hasNext();) {
				String configName = ((stringType) iterConfig.next()).getValue();
				configs.add(configName);
			}
			ip.addConfigsToRefMode(cur, configs);

			// add bsp dependency
			for (RefModeType.MemberElement_BspDependency.MemberElement_BspDependency_Iterator iterator2 = (RefModeType.MemberElement_BspDependency.MemberElement_BspDependency_Iterator) refMode_db.BspDependency
					.iterator(); iterator2.hasNext();) {
				BspDependencyType bspdep_db = (BspDependencyType) iterator2.next();
				String name = bspdep_db.Name.getValue();
				// Comment, BspIpName and BspModeName are read without an existence check; the
				// other BSP attributes are optional.
				String bspComment = bspdep_db.Comment.getValue();
				String bspIpName = bspdep_db.BspIpName.getValue();
				String bspModeName = bspdep_db.BspModeName.getValue();
				BspDependency bsp = new BspDependency(name, bspComment, bspIpName, bspModeName);
				if (bspdep_db.Api.exists())
					bsp.setApi(bspdep_db.Api.getValue());
				if (bspdep_db.ApiVersion.exists())
					bsp.setApiVersion(bspdep_db.ApiVersion.getValue());
				if (bspdep_db.Component.exists())
					bsp.setComponent(bspdep_db.Component.getValue());
				// <Condition>
				if (bspdep_db.Condition.exists() && bspdep_db.Condition.first().Expression.exists()) {
					bsp.addCondition(name,bspdep_db.Condition.first().Expression.getValue());
				}
				if (bspdep_db.GroupName.exists())
					bsp.setGroupName(bspdep_db.GroupName.getValue());
				if (bspdep_db.Semaphore.exists())
					bsp.setSemaphore(bspdep_db.Semaphore.getValue());

				ip.addBspDependency(cur, bsp);
			}
		} // end for each ref mode

		// The set holds each unknown name once, so each gets a single log line however many ref
		// modes use it.
		if (!unknownParameters.isEmpty()) {
			for (String str : unknownParameters) {
				ApiDbIP.log.info("IP " + ip.getName() + " " + ip.getVersion() + " refparameter " + str
						+ " is referenced in RefMode but not declared as Refparameter");
			}

			new DbException("IP " + ip.getName() + " " + ip.getVersion()
					+ " refparameter referenced in RefMode but not declared as Refparameter ");
		}

	}

	/**
	 * Declares every RefParameter of the file on the IP with its type, default, range, visibility,
	 * group, array layout and conditions. Optional display attributes, possible values with
	 * encoded conditions and semaphores, and additional items are then attached. The MCU is only
	 * handed to the semaphore objects.
	 */
	private void ref_parameters(IPType ip_IPModesDb, IP ip, Mcu mcu) {

		for (IPType.MemberElement_RefParameter.MemberElement_RefParameter_Iterator iterator1 = (IPType.MemberElement_RefParameter.MemberElement_RefParameter_Iterator) ip_IPModesDb.RefParameter
				.iterator(); iterator1.hasNext();) {
			RefParameterType param_db = (RefParameterType) iterator1.next();
			String defaultValue = null;
			if (param_db.DefaultValue.exists()) {
				defaultValue = param_db.DefaultValue.getValue();
				// A literal "null" default in the file means no default.
				if (defaultValue.equals("null"))
					defaultValue = null;
			}
			// Parameters are visible unless the file says otherwise.
			Boolean visible = true;
			if (param_db.Visible.exists()) {
				visible = param_db.Visible.getValue();
			}
			String min = null;
			if (param_db.Min.exists()) {
				min = param_db.Min.getValue();
			}
			String max = null;
			if (param_db.Max.exists()) {
				max = param_db.Max.getValue();
			}
			String group = "";
			if (param_db.Group.exists()) {
				group = param_db.Group.getValue();
			}

			String type = param_db.Type.getValue();

			/*
			 * Params used only when type == Array
			 */
			// The number of element in array type
			int arraySize = 0;
			// The C type of each element of array type (default is int)
			String cType = "int";

			// separator of element of an array type
			String separator = ":";

			// Condition
			String condition = null;
			String diagnostic = null;
			String value_condition = null;
			String value_diagnostic = null;
			if (param_db.Condition.exists()) {
				// The expression is passed through IP.replaceInstance with the IP name and
				// instance name; Diagnostic is read alongside without an existence check.
				condition = IP.replaceInstance(param_db.Condition.first().Expression.getValue(), ip.getName(),
						ip.getInstanceName());
				diagnostic = param_db.Condition.first().Diagnostic.getValue();

			}

			if (param_db.ValueCondition.exists()) {
				value_condition = IP.replaceInstance(param_db.ValueCondition.first().Expression.getValue(),
						ip.getName(), ip.getInstanceName());
				value_diagnostic = param_db.ValueCondition.first().Diagnostic.getValue();
			}

			// Array settings are read only for the "array" type in any case; other types keep size
			// 0, element type "int" and separator ":".
			if (type.toLowerCase().contentEquals("array")) {
				if (param_db.ArraySize.exists()) {
					arraySize = param_db.ArraySize.getValue().intValue();
				}

				if (param_db.ArrayTypeElement.exists()) {
					cType = param_db.ArrayTypeElement.getValue();
				}

				if (param_db.Separator.exists()) {
					separator = param_db.Separator.getValue();
				}
			}

			// Merged as for ref modes, e.g. context "A" and condition "B" give "(A) & (B)"; the
			// context expression is not passed through replaceInstance.
			if (param_db.ContextCondition.exists()) {
            ContextConditionType lContextCondition = param_db.ContextCondition.at(
                  0);
				String expression = lContextCondition.Expression.getValue();
				if (condition != null && !condition.isEmpty()) {
					condition = "(" + expression + ") & (" + condition + ")";
				} else {
					condition = expression;
				}
			}

			// Comment is read without an existence check; the returned parameter receives the
			// optional attributes below.
			RefParameter param = ip.addParameter(param_db.Name.getValue(), param_db.Type.getValue(),
					defaultValue, param_db.Comment.getValue(),
					visible, min, max, group, arraySize, cType, separator, condition, diagnostic);

			if (value_condition != null) {
				param.addValueCondition(value_condition, value_diagnostic);
			}

			if (param_db.TabName.exists()) {
				param.setTabName(param_db.TabName.getValue());
			}
			if (param_db.Mode.exists()) {
				param.setMode(param_db.Mode.getValue());
			}
			if (param_db.Display.exists()) {
				param.setDisplay(param_db.Display.getValue());
			}
			if (param_db.IP.exists()) {
				param.setIpOwner(param_db.IP.getValue());
			}
			// Scan the tags relating to managed unit conversion
			if (param_db.Unit.exists()) {
				param.setUnit(param_db.Unit.getValue());
			}
			// set parameter description
			if (param_db.Description.exists()) {
				param.setDescription(param_db.Description.first().getValue());
			}

			// Scan the NoCheckOpt only if it explicitly exist "false"
			if (param_db.NoCheckOpt.exists()) {
				if (param_db.NoCheckOpt.getValue().equalsIgnoreCase("false"))
					param.setNoCheckOpt(false);
			}

			if (ApiDbIP.debugDB) {
				ApiDbIP.log.info("param.Name:" + param_db.Name.getValue());
			}

			// add the possible values
			for (RefParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator iterator2 = (RefParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator) param_db.PossibleValue
					.iterator(); iterator2.hasNext();) {
				PossibleValueType2 possibleValue_db = (PossibleValueType2) iterator2.next();

				String cond = null;
				String diag = null;

				if (possibleValue_db.Condition.exists()) {
					cond = possibleValue_db.Condition.getValue();
				}
				// Unlike ref-mode values, a diagnostic is read even without a condition; it is
				// only prefixed when a condition exists. Example: Diagnostic "x" alone stays "x",
				// with a Condition it becomes "?x".
				if (possibleValue_db.Diagnostic.exists()) {
					diag = possibleValue_db.Diagnostic.getValue();
				}

				if (cond != null) {
					String prefix = "?";

					if (possibleValue_db.Action.exists()) {
						switch (possibleValue_db.Action.getValue().toLowerCase()) {
						case "error":
							prefix = "!";
							break;
						case "remove":
							prefix = "#";
							break;
						default:
							break;
						}
					}

					// the diagnostic is prefixed by the action
					if (diag == null)
						diag = prefix + " ";
					else
						diag = prefix + diag;
				}

				param.addValueAndCondition(possibleValue_db.Value2.getValue(), possibleValue_db.Comment.getValue(),
						cond, diag);
		      if (possibleValue_db.Semaphore.exists()) {
		         // One semaphore per possible value here, not split on commas as ref-mode values
		         // are; it is bound to the value name.
		         param.addSemaphore(new RefParameterSemaphore(mcu, ip, possibleValue_db.Semaphore.getValue(), param, possibleValue_db.Value2.getValue()));
		      }
				if (ApiDbIP.debugDB) {
					ApiDbIP.log.info(
							"possibleValue:" + possibleValue_db.Value2.getValue()
									+ " comment:" + possibleValue_db
											.Comment.getValue());
				}
			}

			// add the additional items
			for (RefParameterType.MemberElement_AdditionalItem.MemberElement_AdditionalItem_Iterator iterator3 = (RefParameterType.MemberElement_AdditionalItem.MemberElement_AdditionalItem_Iterator) param_db.AdditionalItem
					.iterator(); iterator3.hasNext();) {
				AdditionalItemType additionalItem_db = (AdditionalItemType) iterator3.next();

				String name = null;
				String value = null;

				if (additionalItem_db.Name.exists()) {
					name = additionalItem_db.Name.getValue();
				}
				if (additionalItem_db.Value2.exists()) {
					value = additionalItem_db.Value2.getValue();
				}

				// Name and Value2 are read directly from the item.
				param.addAdditionalItem(additionalItem_db.Name.getValue(), additionalItem_db.Value2.getValue());

				if (ApiDbIP.debugDB) {
					ApiDbIP.log
							.info("additionalItem name:" + additionalItem_db.Name.getValue() + " value:"
									+ additionalItem_db.Value2.getValue());
				}
			}
		}
	}

	/**
	 * Adds the specific parameters declared under each RefSignal to the GPIO service, keyed by the
	 * SIGNAL key type, the RefSignal name as written and the parameter name.
	 */
	private void getRefSignals(IPType ip_IPModesDb, GPIOService gpio) {

		for (Iterator<RefSignalType> iterator1 = ip_IPModesDb.RefSignal
				.iterator(); iterator1.hasNext();) {
			RefSignalType signal_db = iterator1.next();
			String signalName = signal_db.Name.getValue();

			for (Iterator iterator2 = signal_db.SpecificParameter.iterator(); iterator2.hasNext();) {
				SpecificParameterType pinsig_specparam_db = (SpecificParameterType) iterator2.next();
				String paramName = pinsig_specparam_db.Name.getValue();
				// Null when the file gives no default, as for port and pin parameters.
				String defaultValue = null;
				if (pinsig_specparam_db.DefaultValue.exists())
					defaultValue = pinsig_specparam_db.DefaultValue.getValue();
				List<String> possibleValues = new ArrayList<>();

				for (Iterator iterator4 = pinsig_specparam_db.PossibleValue.iterator(); iterator4.hasNext();) {
					stringType possibleValue_db = (stringType) iterator4.next();
					possibleValues.add(possibleValue_db.getValue());
				}

				String key = GPIOService.getSpecificParameterKey(GPIOService.KeyType.SIGNAL, signalName, paramName);

				gpio.addSpecificParameter(key, defaultValue, possibleValues);
			}
		}

	}

	private void getPinSignalFromGpioPin(GPIOService gpio, String pin_db_Name, Pin currentPin, PinSignalType pinsig_db,
			Signal currentpinSignal) {

		if (pinsig_db.SpecificParameter.exists()) {
			for (PinSignalType.MemberElement_SpecificParameter.MemberElement_SpecificParameter_Iterator iterator3 = (PinSignalType.MemberElement_SpecificParameter.MemberElement_SpecificParameter_Iterator) pinsig_db.SpecificParameter
					.iterator(); iterator3.hasNext();) {
				SpecificParameterType pinsig_specparam_db = (SpecificParameterType) iterator3.next();
				String paramName = pinsig_specparam_db.Name.getValue();
				String defaultValue = null;
				if (pinsig_specparam_db.DefaultValue.exists())
					defaultValue = pinsig_specparam_db.DefaultValue.getValue();

				List<String> possibleValues = new ArrayList<>();

				for (SpecificParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator iterator4 = (SpecificParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator) pinsig_specparam_db.PossibleValue
						.iterator(); iterator4.hasNext();) {
					stringType possibleValue_db = (stringType) iterator4.next();
					possibleValues.add(possibleValue_db.getValue());
				}

				// The key is built from pin name, signal name and parameter name, so a parameter
				// is specific to one signal on one pin.
				String key = GPIOService.getSpecificParameterKey(pin_db_Name, pinsig_db.Name.getValue(), paramName);
				gpio.addSpecificParameter(key, defaultValue, possibleValues);
			}
		}

		if (pinsig_db.RemapBlock.exists()) {
			// for each remap block add the pin and the signal to the remap block
			for (PinSignalType.MemberElement_RemapBlock.MemberElement_RemapBlock_Iterator i = (PinSignalType.MemberElement_RemapBlock.MemberElement_RemapBlock_Iterator) pinsig_db.RemapBlock
					.iterator(); i.hasNext();) {
				RemapBlockType block_db = (RemapBlockType) i.next();

				// block name
				String remapBlockName = block_db.Name.getValue();
				// Get the remap block instance if it already exists from a
				// previous RemapBlock
				Block block = gpio.getBlock(remapBlockName);
				if (block == null) {
					// the created remap block is added to gpio peripheral
					block = new Block(remapBlockName);
					gpio.blocks.add(block);
				}

				// add remap block pin and signal
				if (currentPin == null)
					currentPin = new Pin(pin_db_Name, "");
				if (currentpinSignal == null)
					currentpinSignal = new Signal(pinsig_db.Name.getValue());
				block.add(currentPin);
				block.add(currentpinSignal);

				// add remap block default remap
				if (block_db.DefaultRemap.exists()) {
					block.setDefaultRemap(block_db.DefaultRemap.getValue());
				}
				block.add(currentPin);

				// add specific parameters from pinsignal/remapblock to gpio
				if (block_db.SpecificParameter.exists()) {
					for (RemapBlockType.MemberElement_SpecificParameter.MemberElement_SpecificParameter_Iterator i2 = (RemapBlockType.MemberElement_SpecificParameter.MemberElement_SpecificParameter_Iterator) block_db.SpecificParameter
							.iterator(); i2.hasNext();) {
						SpecificParameterType param_db = (SpecificParameterType) i2.next();
						String paramName = param_db.Name.getValue();
						String paramDefaultValue = null;
						if (param_db.DefaultValue.exists())
							paramDefaultValue = param_db.DefaultValue.getValue();

						List<String> possibleValues = new ArrayList<>();
						for (SpecificParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator i3 = (SpecificParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator) param_db.PossibleValue
								.iterator(); i3.hasNext();) {
							stringType possibleValue_db = (stringType) i3.next();
							possibleValues.add(possibleValue_db.getValue());
						}

						// The four-part key adds the remap block name, so a parameter can differ
						// per block for the same pin and signal.
						String key = GPIOService.getSpecificParameterKey(pin_db_Name, pinsig_db.Name.getValue(),
								remapBlockName, paramName);
						gpio.addSpecificParameter(key, paramDefaultValue, possibleValues);
					}
				}
			}
		} else {
			// the pinsignal should have either specificParameter or
			// remapblock
			if (ApiDbIP.debugDB)
				ApiDbIP.log.warn("Warning! In getGpioService_from_IPModes, pinSignal " + pinsig_db.Name.getValue()
						+ "has neither specificParameter nor RemapBlock");
		}

	}

	/**
	 * Adds each pin-level specific parameter of a GPIO_Pin to the service, keyed by the PIN key
	 * type, the pin name and the parameter name, with a null default when none is given.
	 */
	private void getSpecificParamsFromGpioPin(GPIOService gpio, GPIO_PinType pin_db) {

		for (GPIO_PinType.MemberElement_SpecificParameter.MemberElement_SpecificParameter_Iterator iterator2 = (GPIO_PinType.MemberElement_SpecificParameter.MemberElement_SpecificParameter_Iterator) pin_db.SpecificParameter
				.iterator(); iterator2.hasNext();) {
			SpecificParameterType pin_specparam_db = (SpecificParameterType) iterator2.next();

			String paramName = pin_specparam_db.Name.getValue();
			String defaultValue = null;
			if (pin_specparam_db.DefaultValue.exists())
				defaultValue = pin_specparam_db.DefaultValue.getValue();

			List<String> possibleValues = new ArrayList<>();
			for (SpecificParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator iterator3 = (SpecificParameterType.MemberElement_PossibleValue.MemberElement_PossibleValue_Iterator) pin_specparam_db.PossibleValue
					.iterator(); iterator3.hasNext();) {
				stringType possibleValue_db = (stringType) iterator3.next();
				possibleValues.add(possibleValue_db.getValue());
			}

			String key = GPIOService.getSpecificParameterKey(GPIOService.KeyType.PIN, pin_db.Name.getValue(),
						paramName);
			gpio.addSpecificParameter(key, defaultValue, possibleValues);

		}

	}

	/**
	 * Recursively turns a ModeLogicOperator into Modes. A mode is kept only if every signal
	 * resolves in mcuOrIpSignals, it has signals or submodes, and it passes the availability
	 * check. modeBranchSignals carries the signals gathered along the path from the root, and each
	 * leaf receives all of them. Accepted modes also get their conditions, semaphores and a
	 * variant condition.
	 */
	private List<Mode> scanIPModeLogicalOp(ModeLogicOperatorType logicOp_db, int recurseLevel, Mode parentMode,
			List<Signal> mcuOrIpSignals, String ipInstanceName, List<Signal> modeBranchSignals, IP ip)
			throws DbException {
		List<Signal> localSignals = new ArrayList<>();

		try {

			List<Mode> modes = new ArrayList<>();
			// The level only sets the trace indentation here; the DMA variant also uses it to pick
			// the mode class.
			recurseLevel++;

			// Under a LIST operator modes are cumulative: each accepted mode also gets the signals
			// of the accepted modes before it, placed first, and the first rejected mode ends the
			// list.
			boolean isLogOpModeList = false;
			if (logicOp_db.Name.exists())
				isLogOpModeList = logicOp_db.Name.getValue().compareToIgnoreCase("LIST") == 0;
			List<Signal> signalsOfLogOpModeList = new ArrayList<>();

			String indent = "";
			for (int i = 0; i < recurseLevel; i++) {
				indent = indent + "   ";
			}
			if (ApiDbIP.debugDB)
				ApiDbIP.log.info(indent + "logicOp.Name: " + logicOp_db.Name.getValue());
			if (modeBranchSignals == null)
				modeBranchSignals = new ArrayList<>();
			
			//copy signal to current list
			localSignals.addAll(modeBranchSignals);
			
			//for each Mode
			for (ModeLogicOperatorType.MemberElement_Mode.MemberElement_Mode_Iterator iterator = (ModeLogicOperatorType.MemberElement_Mode.MemberElement_Mode_Iterator) logicOp_db.Mode
					.iterator(); iterator.hasNext(); ) {
				//retrieve local list of signal to forget mode branching
				modeBranchSignals.clear();
				modeBranchSignals.addAll(localSignals);
				
				ModeType mode_db = (ModeType) iterator.next();

				// Signals of mode not found in mcu => skip the mode 
				Boolean signalNotFoundInMcu = false;

				// create mode
				Mode mode = new Mode(parentMode, mode_db.Name.getValue());

				if (mode_db.UserName.exists())
					mode.setUserName(mode_db.UserName.getValue());
				if (mode_db.ShrinkName.exists())
					mode.setShrunkName(mode_db.ShrinkName.getValue());
				if (mode_db.RemoveDisable.exists()) 
					mode.setRemoveDisable(mode_db.RemoveDisable.getValue());

				List<Signal> signalsForMode = new ArrayList<>();
				if (ApiDbIP.debugDB)
					ApiDbIP.log.info(indent + "mode.Name: " + mode_db.Name.getValue());

				// list signals
				String indentSigOp = indent + "   ";
				for (ModeType.MemberElement_SignalLogicalOp.MemberElement_SignalLogicalOp_Iterator iterator3 = (ModeType.MemberElement_SignalLogicalOp.MemberElement_SignalLogicalOp_Iterator) mode_db.SignalLogicalOp
						.iterator(); iterator3.hasNext();) {
					SignalLogicalOpType signalLogicOp_db = (SignalLogicalOpType) iterator3.next();

					if (ApiDbIP.debugDB)
						ApiDbIP.log.info(indentSigOp + "signalLogicOp.Name: " + signalLogicOp_db.Name.getValue());

					String indentSig = indentSigOp = indentSigOp + "   ";

					// for each signal attached to ip
					for (SignalLogicalOpType.MemberElement_Signal.MemberElement_Signal_Iterator iterator4 = (SignalLogicalOpType.MemberElement_Signal.MemberElement_Signal_Iterator) signalLogicOp_db.Signal
							.iterator(); iterator4.hasNext();) {
						SignalType signalOfMode_db = (SignalType) iterator4.next();

						if (ApiDbIP.debugDB)
							ApiDbIP.log.info(indentSig + "signalOfMode.Name: " + signalOfMode_db.Name.getValue());

						String signalName;
						// Same name rules as elsewhere: "$SingleInstance" is dropped and
						// "$IpInstance" replaced, otherwise the instance name and "_" are
						// prefixed.
						if (signalOfMode_db.Name.getValue().contains("$SingleInstance")) {
							// signal shared by several instances
							signalName = signalOfMode_db.Name.getValue().replace("$SingleInstance", "");
							if (signalName.contains("$IpInstance")) {
								signalName = signalName.replace("$IpInstance", ipInstanceName);
							}
						} else {
							signalName = ipInstanceName + "_" + signalOfMode_db.Name.getValue();
						}
						Signal signal = getSignalFromList(mcuOrIpSignals, signalName);
						if (signal != null) {// found signal
							signal.setIpName(ipInstanceName);

							// The per-mode IO mode and direction are parked on the shared Signal
							// object until a leaf attaches the mode, and cleared there.
							signal.tmpInitIOMode = "";
							signal.tmpInitIODirection = "";
							// Save the IO mode Attribute if found for this
							// mode for this signal
							if (signalOfMode_db.IOMode.exists()) {
								signal.tmpInitIOMode = signalOfMode_db.IOMode.getValue();
							}
							// Save the signal direction if
							// defined for this mode and signal
							if (signalOfMode_db.Direction.exists()) {
								signal.tmpInitIODirection = signalOfMode_db.Direction.getValue();
							}

							// the signals are added to the modes only
							// when the mode has been verified
							modeBranchSignals.add(signal);
							signalsForMode.add(signal);
						} else {
							// signal has not been found so exit the loop of
							// signals for this mode
							if (ApiDbIP.debugDB)
								ApiDbIP.log.warn(indentSig + "WARNING! " + ipInstanceName + " contains the signal "
										+ signalOfMode_db.Name.getValue() + " that is unknow in current mcu.");
							// One unresolved signal rejects the whole mode; both signal loops stop
							// here.
							signalNotFoundInMcu = true;
							break;
						}
					}
					if (signalNotFoundInMcu)
						break;
				}

				if (!signalNotFoundInMcu) {

					// Leaf mode: every signal on the branch, ancestors' and its own, is linked to
					// it in both directions.
					if (!mode_db.ModeLogicOperator.exists()) {
						// Last node, add signals to mode
						for (Signal nodeSig : modeBranchSignals) {
							nodeSig.addMode(mode, nodeSig.tmpInitIOMode, nodeSig.tmpInitIODirection);
							nodeSig.tmpInitIOMode = "";
							nodeSig.tmpInitIODirection = "";
							// add the signal to the mode
							mode.listOfSignals.add(nodeSig);
						}
					}

					for (ModeType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator i2 = (ModeType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator) mode_db.ModeLogicOperator
							.iterator(); i2.hasNext();) {
						ModeLogicOperatorType modeLogicOp2_db = (ModeLogicOperatorType) i2.next();
						if (modeLogicOp2_db.Name.exists())
							mode.setSubModeLogicOperator(modeLogicOp2_db.Name.getValue());

						mode.listOfSubmodes.addAll(scanIPModeLogicalOp(modeLogicOp2_db, recurseLevel, mode, mcuOrIpSignals,
								ipInstanceName, modeBranchSignals, ip));
					}

					// A mode with neither signals nor accepted submodes is dropped silently, e.g.
					// a parent whose children were all rejected.
					if (mode.listOfSubmodes.isEmpty() && mode.listOfSignals.isEmpty())
						continue;

					if (isLogOpModeList) {
						// Example under LIST with M1 using signal a and M2 using b: M1 keeps [a],
						// M2 becomes [a, b], and a is also linked to M2.
						List<Signal> orderedList = new ArrayList<>(signalsOfLogOpModeList);
						orderedList.addAll(mode.listOfSignals);
						mode.listOfSignals.clear();
						mode.listOfSignals.addAll(orderedList);
						for (Signal sig : signalsOfLogOpModeList) {
							sig.addMode(mode, sig.tmpInitIOMode, sig.tmpInitIODirection);
						}
						signalsOfLogOpModeList.addAll(signalsForMode);
					}

					boolean ignoreError = false;
					// Setting the system property RemoveWrongModes to exactly "Disabled" keeps
					// modes that fail checkAvailability.
					String keyValue = System.getProperty("RemoveWrongModes");
					if (keyValue != null) {
						ignoreError = keyValue.compareTo("Disabled") == 0;
					}

					// if the mode is not available don't add it
					if (!ignoreError && !mode.checkAvailability()) {
						Mode parent = mode.getParentMode();
						if (parent != null)
							parent.setShrunk();
						continue;
					}

					if (mode_db.ContextCondition.exists()) {
						// Add ContextCondition $IpInstanceContextSelected
						ContextConditionType lContextCondition = mode_db.ContextCondition.at(
								0);
						// Example: expression "E" and suffix "S" give "((E) | !$IpInstanceS)",
						// recorded both as a condition and as a context condition.
						String expression = "((" + lContextCondition.Expression.getValue() + ") | !$IpInstance"
								+ ip.getContextAllowed().getSemaphoreContextSelected().getSemaphoreSuffix() + ")";
						mode.addCondition(expression, lContextCondition.Diagnostic.getValue());
						mode.addContextCondition(expression);
					}

					if (mode_db.Condition.exists()) {
						
                  ConditionType condition = mode_db.Condition.at(
                        0);
						// Only the first Condition element is read.
						mode.addCondition(condition.Expression.getValue(), condition.Diagnostic.getValue());
					}

					// <RemoveCondition>
					if (mode_db.RemoveCondition.exists()) {
						mode.addRemoveCondition(mode_db.RemoveCondition.getValue());
					}

					// <Semaphore>
               for (Iterator iterator2 = mode_db.Semaphore.iterator(); iterator2.hasNext();) {
                  mode.addSemaphore(((anyType) iterator2.next()).getValue());
               }

					// Added before the variant condition is computed; the same object receives
					// that condition below.
					modes.add(mode);

					// If every alternate pin of a signal belongs to a variant, the mode
					// requires one of these variants: add it as a condition of the mode

					boolean needvariant;
					String condition = "";
					String diagnostic = "need";
					for (Signal sig : mode.listOfSignals) {
						needvariant = true;
						String sigDiag = "";
						String sigCond = "";
						for (Pin pin : sig.getAlternatePins()) {
							if (pin.getVariant() != null) {
								// A variant is skipped when its text already appears in the
								// string, so repeated variants are listed once.
								if (sigCond.contains(pin.getVariant()) == false) {
									if (sigCond.isEmpty())
										sigCond = pin.getVariant();
									else
										sigCond = sigCond + "|" + pin.getVariant();
								}
								sigDiag = sigDiag + " " + pin.getName();
							} else
								needvariant = false; // for example signals on
														// VP pins
						}
						if (needvariant) {
							if (condition.contains(sigCond) == false) {
								if (condition.isEmpty())
									condition = sigCond;
								else
									condition = condition + "|" + sigCond;
							}
							diagnostic = diagnostic + sigDiag;
						}
					}

					if (!condition.isEmpty()) {
						diagnostic = diagnostic + " (to swap pins go in SYS)";
						mode.addCondition(condition, diagnostic);
					}

				} else {
					// A rejected mode is simply not returned; its parent, when there is one, is
					// flagged as shrunk.
					Mode parent = mode.getParentMode();
					if (parent != null) {
						// Flag parent as shrunk mode.
						parent.setShrunk();

						// The mode has been eliminated, stop scanning the
						// modes of the list
						if (isLogOpModeList)
							return modes;
					}

				}

			}
			return modes;
		} catch (Exception ex) {
			if (!(ex instanceof DbException)) {
				throw new DbException(ex, "Internal error: when scanning <" + ipInstanceName + ">.<ConfigLogicalOp> ");
			} else {
				throw (DbException) ex;
			}
		}

	}

	/**
	 * DMA counterpart of scanIPModeLogicalOp, with the same signal resolution and branch-signal
	 * handling. Modes below the second level become DMARequestConfig objects. There is no LIST
	 * handling, availability check, empty-mode removal, RemoveCondition or variant condition. A
	 * mode is kept even when one of its signals is missing; its signal scan just stops there.
	 */
	private List<Mode> scanDMAModeLogicalOp(ModeLogicOperatorType logicOp_db, int recurseLevel, Mode parentMode,
			List<Signal> mcuOrIpSignals, String ipInstanceName, List<Signal> modeBranchSignals, DMAService dma)
			throws DbException {
		List<Signal> localSignals = new ArrayList<>();

		try {

			List<Mode> modes = new ArrayList<>();
			recurseLevel++;

			String indent = "";
			for (int i = 0; i < recurseLevel; i++) {
				indent = indent + "   ";
			}
			if (ApiDbIP.debugDB)
				ApiDbIP.log.info(indent + "logicOp.Name: " + logicOp_db.Name.getValue());
			if (modeBranchSignals == null)
				modeBranchSignals = new ArrayList<>();
			
			//copy signal to current list
			localSignals.addAll(modeBranchSignals);

			for (ModeLogicOperatorType.MemberElement_Mode.MemberElement_Mode_Iterator iterator = (ModeLogicOperatorType.MemberElement_Mode.MemberElement_Mode_Iterator) logicOp_db.Mode
					.iterator(); iterator.hasNext();) {
				//retrieve local list of signal to forget mode branching
				modeBranchSignals.clear();
				modeBranchSignals.addAll(localSignals);
				
				ModeType mode_db = (ModeType) iterator.next();

				// Signals of mode not found in mcu => stop scanning the signals
				Boolean signalNotFoundInMcu = false;

				// create mode
				Mode mode;

				// The first call sees level 1. Example: root-operator modes (level 1) and their
				// children (level 2) are plain Modes, grandchildren (level 3) are request
				// configurations tied to the DMA service.
				if (recurseLevel <= 2) {
					mode = new Mode(parentMode, mode_db.Name.getValue());
				} else {
					mode = new DMARequestConfig(parentMode, mode_db.Name.getValue(), dma);
				}

				// set names and flag attributes if needed
				if (mode_db.UserName.exists())
					mode.setUserName(mode_db.UserName.getValue());
				if (mode_db.ShrinkName.exists())
					mode.setShrunkName(mode_db.ShrinkName.getValue());
				if (mode_db.RemoveDisable.exists())
					mode.setRemoveDisable(mode_db.RemoveDisable.getValue());

				List<Signal> signalsForMode = new ArrayList<>();

				// list signals
				String indentSigOp = indent + "   ";
				for (ModeType.MemberElement_SignalLogicalOp.MemberElement_SignalLogicalOp_Iterator iterator3 = (ModeType.MemberElement_SignalLogicalOp.MemberElement_SignalLogicalOp_Iterator) mode_db.SignalLogicalOp
						.iterator(); iterator3.hasNext();) {
					SignalLogicalOpType signalLogicOp_db = (SignalLogicalOpType) iterator3.next();

					if (ApiDbIP.debugDB)
						ApiDbIP.log.info(indentSigOp + "signalLogicOp.Name: " + signalLogicOp_db.Name.getValue());

					String indentSig = indentSigOp = indentSigOp + "   ";

					// for each signal attached to ip
					for (SignalLogicalOpType.MemberElement_Signal.MemberElement_Signal_Iterator iterator4 = (SignalLogicalOpType.MemberElement_Signal.MemberElement_Signal_Iterator) signalLogicOp_db.Signal
							.iterator(); iterator4.hasNext();) {
						SignalType signalOfMode_db = (SignalType) iterator4.next();

						if (ApiDbIP.debugDB)
							ApiDbIP.log.info(indentSig + "signalOfMode.Name: " + signalOfMode_db.Name.getValue());

						String signalName;
						if (signalOfMode_db.Name.getValue().contains("$SingleInstance")) {
							// signal shared by several instances
							signalName = signalOfMode_db.Name.getValue().replace("$SingleInstance", "");
							if (signalName.contains("$IpInstance")) {
								signalName = signalName.replace("$IpInstance", ipInstanceName);
							}
						} else {
							signalName = ipInstanceName + "_" + signalOfMode_db.Name.getValue();
						}
						Signal signal = getSignalFromList(mcuOrIpSignals, signalName);
						if (signal != null) {// found signal
							signal.setIpName(ipInstanceName);

							signal.tmpInitIOMode = "";
							signal.tmpInitIODirection = "";
							// Save the IO mode Attribute if found for this
							// mode for this signal
							if (signalOfMode_db.IOMode.exists()) {
								signal.tmpInitIOMode = signalOfMode_db.IOMode.getValue();
							}
							// Save the signal direction if defined for this mode and signal
							if (signalOfMode_db.Direction.exists()) {
								signal.tmpInitIODirection = signalOfMode_db.Direction.getValue();
							}

							modeBranchSignals.add(signal);
							signalsForMode.add(signal);
						} else {
							// signal has not been found so exit the loop of
							// signals for this mode
							if (ApiDbIP.debugDB)
								ApiDbIP.log.warn(indentSig + "WARNING! " + ipInstanceName + " contains the signal "
										+ signalOfMode_db.Name.getValue() + " that is unknow in current mcu.");
							signalNotFoundInMcu = true;
							break;
						}
					}
					if (signalNotFoundInMcu)
						break;
				} 

				// Leaf modes get every branch signal found so far, including their own resolved
				// ones.
				if (!mode_db.ModeLogicOperator.exists()) {
					// Last node, add signals to mode
					for (Signal nodeSig : modeBranchSignals) {
						nodeSig.addMode(mode, nodeSig.tmpInitIOMode, nodeSig.tmpInitIODirection);
						nodeSig.tmpInitIOMode = "";
						nodeSig.tmpInitIODirection = "";
						// add the signal to the mode
						mode.listOfSignals.add(nodeSig);
					}
				}

				if (mode_db.ContextCondition.exists()) {
					// Add ContextCondition $IpInstanceContextSelected
					ContextConditionType lContextCondition = mode_db.ContextCondition.at(
							0);
					// Example: expression "E" and suffix "S" give "((E) | !$IpInstanceS)",
					// recorded as condition and context condition.
					String expression = "((" + lContextCondition.Expression.getValue() + ") | !$IpInstance"
							+ dma.getContextAllowed().getSemaphoreContextSelected().getSemaphoreSuffix() + ")";
					mode.addCondition(expression, lContextCondition.Diagnostic.getValue());
					mode.addContextCondition(expression);
				}

				if (mode_db.Condition.exists()) {
					
            ConditionType condition = mode_db.Condition.at(
                  0);				
            mode.addCondition(condition.Expression.getValue(), condition.Diagnostic.getValue());
				}

	            // <Semaphore>
               if (mode_db.Semaphore.exists()) {
                  for (Iterator iterator2 = mode_db.Semaphore.iterator(); iterator2.hasNext();) {
                     mode.addSemaphore(((anyType) iterator2.next()).getValue());
                  }
               }
				// Checked only when assertions are enabled; the DMA trees are expected to go no
				// deeper than three levels.
				assert recurseLevel <= 3 : "Bad recurseLevel in scanDMAModeLogicalOp";
				
				
				if (ApiDbIP.debugDB)
					ApiDbIP.log.info(indent + "mode.Name: " + mode_db.Name.getValue());

				
				  // parse sub modes
               for (ModeType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator i2 = (ModeType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator) mode_db.ModeLogicOperator.iterator(); i2.hasNext();) {
                  ModeLogicOperatorType modeLogicOp2_db = (ModeLogicOperatorType) i2.next();
                  if (modeLogicOp2_db.Name.exists())
                     mode.setSubModeLogicOperator(modeLogicOp2_db.Name.getValue());
                  mode.listOfSubmodes.addAll(scanDMAModeLogicalOp(modeLogicOp2_db, recurseLevel, mode,
                           mcuOrIpSignals, ipInstanceName, modeBranchSignals, dma));
               }
               

				// Every scanned mode is returned, in file order.
				modes.add(mode);
			}
			return modes;
		} catch (Exception ex) {
			if (!(ex instanceof DbException)) {
				throw new DbException(ex, "Internal error: when scanning <ip>.<ConfigLogicalOp> ");
			} else {
				throw (DbException) ex;
			}
		}

	}

	/**
	 * Linear search returning the first signal whose name matches exactly and case-sensitively;
	 * null for a null list or no match.
	 */
	private Signal getSignalFromList(List<Signal> listOfSignal, String sigName) {
		Signal signal = null;
		if (listOfSignal != null) {
			for (Signal sig : listOfSignal) {
				if (sig.getName().compareTo(sigName) == 0) {
					signal = sig;
					break;
				}
			}
		}
		return signal;
	}

	/**
	 * Standalone signal collection: walks the mode tree, creating a Signal for each name not yet
	 * in branchSignals and linking it to every mode that lists it with that mode's IO mode and
	 * direction. The list is never reset, so a signal is shared by all modes naming it, across
	 * branches. Every mode is attached to its parent without checks.
	 */
	private void getIpSignals(ModeLogicOperatorType logicOp_db, Mode parentMode, String ipName,
			List<Signal> branchSignals, int recurseLevel, IP ip) throws DbException {

		try {
			recurseLevel++;

			for (ModeLogicOperatorType.MemberElement_Mode.MemberElement_Mode_Iterator i1 = (ModeLogicOperatorType.MemberElement_Mode.MemberElement_Mode_Iterator) logicOp_db.Mode
					.iterator(); i1.hasNext();) {
				ModeType mode_db = (ModeType) i1.next();

				Mode mode = new Mode(parentMode, mode_db.Name.getValue());

				if (mode_db.UserName.exists())
					mode.setUserName(mode_db.UserName.getValue());
				if (mode_db.ShrinkName.exists())
					mode.setShrunkName(mode_db.ShrinkName.getValue());

				if (mode_db.RemoveDisable.exists()) {
					mode.setRemoveDisable(mode_db.RemoveDisable.getValue());
				}

				// body
				// -> get signal logic operator
				if (branchSignals == null)
					branchSignals = new ArrayList<>();
				for (ModeType.MemberElement_SignalLogicalOp.MemberElement_SignalLogicalOp_Iterator i2 = (ModeType.MemberElement_SignalLogicalOp.MemberElement_SignalLogicalOp_Iterator) mode_db.SignalLogicalOp
						.iterator(); i2.hasNext();) {
					SignalLogicalOpType signalLogicOp_db = (SignalLogicalOpType) i2.next();

					// -> get each signal
					for (SignalLogicalOpType.MemberElement_Signal.MemberElement_Signal_Iterator i3 = (SignalLogicalOpType.MemberElement_Signal.MemberElement_Signal_Iterator) signalLogicOp_db.Signal
							.iterator(); i3.hasNext();) {
						SignalType signal_db = (SignalType) i3.next();

						String signalName;
						// Same name rules as the scans, with the IP name as prefix because no
						// instance is known.
						if (signal_db.Name.getValue().contains("$SingleInstance")) {
							// signal shared by several instances
							signalName = signal_db.Name.getValue().replace("$SingleInstance", "");

							if (signalName.contains("$IpInstance")) {
								signalName = signalName.replace("$IpInstance", ipName);
							}
						} else
							signalName = ipName + "_" + signal_db.Name.getValue();

						Signal signal = getSignalFromList(branchSignals, signalName);
						if (signal == null) {
							// New signals take the IP name and an empty third argument, and are
							// collected so later modes reuse them.
							signal = new Signal(ipName, signalName, "");
							branchSignals.add(signal);
						} else {
							signal.setIpName(ipName);
						}

						String ioMode = "";
						if (signal_db.IOMode.exists())
							ioMode = signal_db.IOMode.getValue();
						String direction = "";
						if (signal_db.Direction.exists()) {
							direction = signal_db.Direction.getValue();
						}
						signal.addMode(mode,ioMode, direction);

					}
				}

				// Attached to the parent unconditionally, even with no signals.
				parentMode.listOfSubmodes.add(mode);

				ModeType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator i21 = (ModeType.MemberElement_ModeLogicOperator.MemberElement_ModeLogicOperator_Iterator) mode_db.ModeLogicOperator
						.iterator();
				while (i21.hasNext()) {
					ModeLogicOperatorType modeLogicOp2_db = (ModeLogicOperatorType) i21.next();

					// recurse into sub modes
					if (modeLogicOp2_db.Name.exists())
						mode.setSubModeLogicOperator(modeLogicOp2_db.Name.getValue());
					// The same branchSignals list is passed down, so signals found in submodes are
					// visible to later siblings and ancestors.
					this.getIpSignals(modeLogicOp2_db, mode, ipName, branchSignals, recurseLevel, ip);
				}
			}
		} catch (Exception ex) {
			if (!(ex instanceof DbException)) {
				throw new DbException(ex, "Internal error: when scanning <ip>.<ConfigLogicalOp> ");
			} else {
				throw (DbException) ex;
			}

		}

	}
}
