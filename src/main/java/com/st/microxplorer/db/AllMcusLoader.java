/*
 * Builds Mcu objects from XML files under a database directory. families.xml names the families;
 * each family's MCU files are parsed into pins, signals, contexts and IP instances, and each
 * referenced IP modes file is parsed once into a template. loadMcus() starts one thread per
 * family, and each thread calls loadMcus(series), which filters files by series and package and
 * calls getMcu for each one. getMcu builds the pinout first, then resolves IPs through the shared
 * ips cache and clones the template modes onto each instance with updateModeAndSignals. The cache
 * and the result list are synchronized collections that the worker threads share.
 */
package com.st.microxplorer.db;

import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.ContextAllowed;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Peripheral;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.Service;
import com.st.microxplorer.mcu.SharedSignal;
import com.st.microxplorer.mcu.Signal;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class AllMcusLoader {
    
    static final Logger log = Logger.getLogger(AllMcusLoader.class.getName());
    
    /**
     * Both paths end with a slash so file names can be appended directly; for example, dir "db"
     * gives "db/mcu/" and "db/mcu/IP/".
     */
    private String mcuPath;
    private String ipPath;
    
    /**
     * Pairs a template signal with one raw group token from an IP modes file. The token may still
     * hold "$IpInstance" and a ":instances" suffix, which are resolved per IP instance in
     * createSharedSignal(Mcu, ...).
     */
    private class SignalAndGroup {
        protected String group;
        protected Signal signal;
        
        protected SignalAndGroup(String grp, Signal sig) {
            group = grp;
            signal = sig;
        }
    }
    
    /**
     * Parsed template of one IP name and version: the IP and its template mode tree, its
     * RefSignals keyed by unqualified name, the group tokens split into shared and exclusive
     * lists, and semaphore texts keyed by "templateModeHashCode:index".
     */
    private class IpWithSignal {
        protected IP ip;
        protected HashMap<String,Signal> signals = new HashMap<String,Signal>();
        protected ArrayList<SignalAndGroup> sharedSignals=new ArrayList<SignalAndGroup>();
        protected ArrayList<SignalAndGroup> exclusiveSignals=new ArrayList<SignalAndGroup>();
        protected HashMap<String, String> semaphores = new HashMap<String, String>();
        
        protected IpWithSignal(String name, String version, String type) {
            // Any IPType other than "Peripheral" (case ignored) becomes a Service. The template
            // uses the IP name as its instance name too, because the real instance names come
            // later from each MCU file.
            if (type.equalsIgnoreCase("Peripheral")) {
                ip = new Peripheral (name, name, version);
            } else {
                ip = new Service (name, name, version);
            }
        }
        
        protected Signal getSignal(String name) {
            return signals.get(name);
        }
        
        protected void add(Signal signal) {
            signals.put(signal.getName(), signal);
        }
    }
    
    /**
     * Regex matched against the whole package string. The default ".*" accepts every package;
     * setPackage("QFP") gives ".*QFP.*", which accepts any package containing that text, with
     * regex characters in the argument still active.
     */
    private String pkg = ".*";
    
    /**
     * Shared by all family threads and keyed "name-version". A present key with a null value means
     * another thread is still parsing that IP file, and a removed key means the file failed to
     * load.
     */
    private Map<String, IpWithSignal> ips = Collections.synchronizedMap(new HashMap<String, IpWithSignal>());

    /**
     * Replaced on each loadMcus() call; the family threads add their results to it concurrently.
     */
    private List<Mcu> retmcus = null;

    public AllMcusLoader(String dir) {
        mcuPath = dir + "/mcu/";
        ipPath = dir + "/mcu/IP/";
    }
    
    public void setPackage(String p) {
        pkg = ".*"+p+".*";
    }
    
    /**
     * Scans the MCU directory for this series and returns the MCUs whose package matches pkg.
     * Files that fail to parse are left out, because getMcu returns null for them.
     */
    public ArrayList<Mcu> loadMcus(final String series) {
        ArrayList<Mcu> mcus = new ArrayList<Mcu>();
        for(String fileName : new File(mcuPath).list() ) {
            // The series is used as a regex prefix and must match the whole name; for example,
            // "AB" accepts "AB12.xml" but not "XAB12.xml".
            if (fileName.matches(series + ".*xml")) {
                Mcu cur = getMcu(fileName);
                if (cur != null && cur.getPackage().matches(pkg))
                    mcus.add(cur);
            }
        }
        return mcus;            
    }
    
    public List<Mcu> loadMcus() {
        // A synchronized list, because every family thread calls addAll on it at the same time.
        retmcus = Collections.synchronizedList(new ArrayList<Mcu>());
        FileInputStream in = null;
        try {
        	ArrayList<Thread> threads = new ArrayList<Thread>();
            SAXBuilder jdomBuilder = new SAXBuilder();
            in = new FileInputStream(mcuPath+"families.xml");
            Document jdomDocument = jdomBuilder.build(in);
            Element root = jdomDocument.getRootElement();
            // Each Family child of the root becomes one loading thread; Family elements without a
            // Name attribute are skipped.
            for (Element serie: (List<Element>)root.getChildren("Family",root.getNamespace())) {
                final String serieName = serie.getAttributeValue("Name");
                if (serieName != null) {                	
                	
                	// Each thread lists and parses its own files independently; only the ips cache
                	// and retmcus are shared.
                	Thread t = new Thread(new Runnable() {
						
						@Override
						public void run() {
							retmcus.addAll(loadMcus(serieName));							
						}
					});
                	t.start();
                	threads.add(t);

                }
            }
            // Polls every 500 ms until no thread is alive, so the list is complete before it is
            // returned. Any exception, such as an unreadable families.xml, ends the wait and
            // returns what has been collected so far.
            boolean loop = true;
            while (loop) {
            	loop = false;
            	for (Thread t : threads) {
            		if (t.isAlive()) {
            			loop = true;
            			Thread.sleep(500);
            			break;
            		}
            	}
            }
        } catch (Exception e) {
        }
        // The close sits after the catch so the stream is released after both success and failure.
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        return retmcus;
    }
    
    /**
     * Maps a missing attribute or child text to "", so the Mcu setters never receive null.
     */
    private String getString(String str) {
        if (str == null)
            return "";
        return str;
    }
    
    /**
     * Takes the second space-separated word of the core text and appends "NS"; for example, core
     * "A B" gives "BNS". With assertions off, a one-word core throws
     * ArrayIndexOutOfBoundsException, and getMcu turns that into a null result.
     */
    String getDefaultContextName(Mcu mcu)
    {
        // For ARM based MCU, there is always a notion of core, so the default context is
        // NS, for IP assigned to NS core
        String[] tmp = mcu.getCore().split(" ");
        assert(tmp.length==2);
        return tmp[1]+"NS";
    }
        
    /**
     * Fills the MCU's context list from its Context children, copying their LongName, ShortName
     * and Core attributes. It falls back to a single default context on the MCU core only when the
     * file declares no Context.
     */
    void createMcuContext(Mcu mcu, Element root)
    {
        List<Context> lMcuContexts = mcu.getContexts();
        // With several Core elements the last one wins, replacing the first-Core value that getMcu
        // set just before this call.
        for (Element core: (List<Element>)root.getChildren("Core",root.getNamespace())) {
            mcu.setCore(core.getText());                
        }
        for (Element context: (List<Element>)root.getChildren("Context",root.getNamespace())) {
            Context lContext = new Context(mcu, context.getText());
            lContext.setLongName(context.getAttributeValue("LongName"));
            lContext.setShortName(context.getAttributeValue("ShortName"));
            lContext.setCore(context.getAttributeValue("Core"));
            lMcuContexts.add(lContext);
        }
        if (lMcuContexts.isEmpty())
        {
            Context lContext = new Context(mcu, getDefaultContextName(mcu));
            lContext.setCore(mcu.getCore());
            lMcuContexts.add(lContext);
        }
    }

    /**
     * Places the IP in every MCU context through a split named "DefaultSplit". setDefaultContext
     * is called for each context in turn, so with several contexts the last call names the last
     * context.
     */
    void addIPToDefaultContext(Mcu mcu, IP ip)
    {
        ContextAllowed lContextAllowed = ip.getContextAllowed();
        ContextAllowed.ContextSplit lContextSplit = lContextAllowed.createSplit("DefaultSplit");
        
        for(Context lContext : mcu.getContexts())
        {
            lContextSplit.addContext(lContext);
            lContextSplit.setDefaultContext(lContext);
            lContext.addIP(ip, false);
        }    
    }
    
    /**
     * Parses one MCU file into an Mcu object. The pinout and its signals are built before the IPs,
     * because updateModeAndSignals resolves mode signals against the signals already registered on
     * the MCU. Any exception yields null.
     */
    public Mcu getMcu(String fileName) {
        FileInputStream in = null;
        Mcu mcu;
        try {
            mcu= new Mcu();
            SAXBuilder jdomBuilder = new SAXBuilder();
            in = new FileInputStream(mcuPath+fileName);
            Document jdomDocument = jdomBuilder.build(in);
            Element root = jdomDocument.getRootElement();
            mcu.setInternalName(getString(root.getAttributeValue("RefName")));
            // The pinout-compatible search names the MCUs it loads by getName
            mcu.setName(mcu.getInternalName());
            mcu.setMcuFamily(getString(root.getAttributeValue("Family")));
            mcu.setclockTreeName(getString(root.getAttributeValue("ClockTree")));
            mcu.setMcuSubFamily(getString(root.getAttributeValue("Line")));
            mcu.setMcuPackage(getString(root.getAttributeValue("Package")));
            mcu.setCore (getString(root.getChildText("Core", root.getNamespace())));
            createMcuContext(mcu, root);
            mcu.setDie(getString(root.getChildText("Die",root.getNamespace())));
            // A missing IONb becomes "", and parseInt("") throws, so such a file produces a null
            // MCU.
            mcu.setIo(Integer.parseInt(getString(root.getChildText("IONb", root.getNamespace()))));
            // With several Ram elements only the last value is kept; Flash sizes, in contrast, are
            // all kept in document order.
            for (Element ram: (List<Element>)root.getChildren("Ram",root.getNamespace())) {
                mcu.setRam(Integer.parseInt(ram.getText()));
            }
            ArrayList<Integer> flash = new ArrayList<Integer>();
            for (Element flashelem: (List<Element>)root.getChildren("Flash",root.getNamespace())) {
                flash.add(Integer.parseInt(flashelem.getText()));
            }
            mcu.setFlash(flash);
            for (Element curPin: (List<Element>)root.getChildren("Pin",root.getNamespace())) {
                Pin pin = new Pin (getString(curPin.getAttributeValue("Name")), getString(curPin.getAttributeValue("Position")));
                // Determine portName (PCxy -> PC)
                if (pin.getName().matches("P.([0-9]+).*"))
                    pin.setPortName(pin.getName().substring(0, 2));
                pin.setType(curPin.getAttributeValue("Type"));

                // A Signal with IOModes expands into generated GPIO signals and skips the generic
                // path below. Any other Signal is looked up by name so that pins sharing that name
                // share one Signal object, each pin becoming one of its alternate pins.
                for (Element curSignal: (List<Element>)curPin.getChildren("Signal",curPin.getNamespace())) {
                    Signal signal = null;
                    String signame = curSignal.getAttributeValue("Name");
                    String ioModes = curSignal.getAttributeValue("IOModes");
                    if (ioModes != null) {
                        // Takes the line number from the pin name; for example, "PC13" gives "13".
                        // A name that does not match the pattern is returned unchanged.
                        String ioNumber = pin.getName().replaceFirst("P.([0-9]+).*", "$1");
                        // Splits on commas with optional spaces around them; for example, "Input,
                        // EXTI" gives "Input" and "EXTI".
                        for (String str:ioModes.split(" *, *")) {
                            String ioSigName;
                            if (str.toLowerCase().startsWith("event")) {
                                // event-out keeps its own name, so all pins share one signal
                                ioSigName = str;
                            }else {                                 
                                // With signame "GPIO", "Input" gives "GPIO_Input", one signal
                                // shared by all pins, while "EXTI" on pin "PC13" gives
                                // "GPIO_EXTI13", one signal per line number.
                                ioSigName = signame + "_" + str;
                                if (ioSigName.equals("GPIO_EXTI")) {
                                    ioSigName += ioNumber;
                                }
                            }
                            // Reusing an existing signal lets every pin with the same generated
                            // name join one Signal as an alternate pin.
                            signal = mcu.getSignal(ioSigName);
                            if (signal == null) {
                                signal = new Signal("GPIO",ioSigName,str);
                                mcu.listOfSignal.add(signal);
                                // initialize a shared group for the exti signal, one group per line number
                                if (ioSigName.startsWith("GPIO_EXTI")) {
                                    String shareableGroupName = "GPXTI"+ioNumber;
                                    SharedSignal sharedSignal = (SharedSignal)mcu.getSharedSignal(shareableGroupName);
                                    if (sharedSignal==null) {
                                        sharedSignal = new SharedSignal(shareableGroupName);
                                        mcu.listOfSignal.add(sharedSignal);
                                        sharedSignal.addShared(signal);
                                    }
                                }
                            }
                            pin.listOfSignals.add(signal);
                            signal.addAlternatePin(pin);
                        }
                        // Skips the generic handling below, so the Signal's own Name is never
                        // registered for an IOModes entry.
                        continue;
                    }  else if (signal == null) {
                        signal = mcu.getSignal(signame);
                    }
                    if (signal == null) {
                        signal = new Signal(signame);
                        mcu.listOfSignal.add(signal);                            
                    }
                    pin.listOfSignals.add(signal);
                    signal.addAlternatePin(pin);
                }
                mcu.pinOut.add(pin);
                mcu.outerPinout.add(pin);
            }
            // Each IP element names a template (Name and Version) and an instance. The template is
            // parsed at most once per key across all threads, and a new IP object is built per
            // instance.
            for (Element curIp: (List<Element>)root.getChildren("IP",root.getNamespace())) {
                String name = getString(curIp.getAttributeValue("Name"));
                String version = getString(curIp.getAttributeValue("Version"));
                String instanceName = getString(curIp.getAttributeValue("InstanceName"));
                // For example, Name "N" and Version "V" give key "N-V", which also selects the
                // file "N-V_Modes.xml" in getIp.
                String key = name+"-"+version;
                if (!ips.containsKey(key)) {
                    // The null placeholder tells other threads the IP is being loaded so they wait
                    // below. On failure the key is removed, so waiting threads leave their loop
                    // and skip this IP.
                    ips.put(key, null);
                    IpWithSignal ip = getIp(name, version);
                    if (ip != null)
                        ips.put(key, ip);
                    else
                        ips.remove(key);
                }
                if (ips.containsKey(key)) {
                    IpWithSignal cur = null;
                    // wait while another thread is still loading this IP
                    while (cur==null && ips.containsKey(key)) {
                        cur = ips.get(key);
                        if (cur == null)
                            Thread.sleep(10);
                    }
                    if (cur != null && cur.ip != null) {
                        IP ip;
                        // A peripheral instance gets its own Peripheral named after the instance.
                        // Its template group tokens are then turned into SharedSignal groups on
                        // this MCU, shared tokens first and exclusive ones second.
                        if (cur.ip instanceof Peripheral) {
                            ip = new Peripheral(cur.ip.getName(), instanceName, cur.ip.getVersion());
                            createSharedSignal(mcu, ip, cur.sharedSignals, false);
                            createSharedSignal(mcu, ip, cur.exclusiveSignals, true);
                        } else {
                            // add an instance of GPIO service
                            if (instanceName.equals("GPIO")) {
                                ip = new GPIOService(cur.ip.getName(),instanceName,cur.ip.getVersion());
                            } else
                                ip = new Service(cur.ip.getName(), instanceName, cur.ip.getVersion());
                        }
                        // The MCU is set on the instance before its modes are cloned, and the
                        // instance is added to the MCU's IP list before updateModeAndSignals runs.
                        ip.setMcu(mcu);
                        // add IPs to the default context
                        addIPToDefaultContext(mcu, ip);
                        mcu.listOfIP.add(ip);
                        updateModeAndSignals(mcu, cur, ip, cur.ip.listOfModes);
                    }
                }
            }
            // Runs only after every pin and IP has been added, because it works on the completed
            // MCU.
            mcu.createMcuConfigurationSemaphores();
            mcu.completeMcuConfiguration();
        } catch (Exception e) {
            // Any failure, including a missing file or a bad number, is printed and yields null,
            // which loadMcus(series) skips.
            e.printStackTrace();
            mcu = null;
        }
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        return mcu;
    }
    
    /**
     * Clones a template mode list onto an instance, recursing into submodes. dst is the IP for the
     * top level or the parent Mode for submodes, and the cloned list replaces that owner's modes.
     * A mode whose non-virtual signals are not all on the MCU is dropped, together with its
     * submodes.
     */
    private void updateModeAndSignals(Mcu mcu, IpWithSignal ipws, Object dst, List<Mode> modes) {
        IP ip;
        Mode parentMode;
        if (dst instanceof IP) {
            ip = (IP)dst;
            parentMode = null;
        } else {
            ip = ((Mode)dst).getIPOwner();
            parentMode = (Mode)dst;
        }
        String instanceName = ip.getInstanceName();
        if (modes != null) {
            ArrayList<Mode> clonedModes = new ArrayList<Mode>();
            for (Mode mode:modes) {
                Mode curMode = new Mode(ip, mode.getInternalName());
                if (!mode.getInternalName().equals(mode.getName()))
                    curMode.setUserName(mode.getName());
                // Reads semaphores stored by getMode under the template mode's hashCode with
                // indices 0, 1, 2, stopping at the first missing index.
                int i=0;
                String key = mode.hashCode()+":"+i;
                while (ipws.semaphores.containsKey(key)) {
                    curMode.addSemaphore(ipws.semaphores.get(key));
                    i+=1;
                    key = mode.hashCode()+":"+i;
                }
                for (String expression:mode.getConditions().keySet()) {
                    curMode.addCondition(expression, mode.getConditions().get(expression));
                }
                for (Signal sig:mode.listOfSignals) {                        
                    String sigName;
                    // For example, "X$SingleInstance" gives "X", and
                    // "$IpInstance_Y$SingleInstance" on instance "U1" gives "U1_Y". Without the
                    // marker the name is prefixed, so "CK" on "U1" becomes "U1_CK".
                    if (sig.getName().contains("$SingleInstance")) {
                        sigName = sig.getName().replace("$SingleInstance", "");
                        if (sigName.contains("$IpInstance")) {
                            sigName = sigName.replace("$IpInstance", instanceName);
                        }
                    } else {
                        sigName = instanceName+"_"+sig.getName();
                    }
                    Signal signal = mcu.getSignal(sigName);
                    // create virtual pin/signal if needed
                    if (signal == null && sig.isVirtual()) {
                        signal = new Signal(instanceName, sigName, sig.ioMode);
                        signal.setVirtual(true);
                        String pinName = "VP_" + sigName;
                        Pin virtualPin = mcu.getVirtualPin(pinName);
                        if (virtualPin == null) {
                            virtualPin = new Pin(pinName, "?");
                            mcu.virtualPinout.add(virtualPin);
                        }
                        signal.addAlternatePin(virtualPin);
                        virtualPin.listOfSignals.add(signal);
                        mcu.listOfSignal.add(signal);
                    }
                    // A non-virtual signal missing from the MCU means the instance cannot offer
                    // this mode, so the clone is abandoned and neither it nor its submodes are
                    // kept.
                    if (signal == null) {
                        curMode = null;
                        break;
                    }
                    signal.setIpName(instanceName);
                    signal.ioMode = sig.ioMode;
                    String curiomode = getIOMode(sig, curMode);
                    String curdirection = getIODirection(sig,curMode);
                    // A per-mode IO mode and direction are recorded only when the IO mode differs
                    // from the signal's default IO mode.
                    if (!curiomode.equals(sig.ioMode)) {
                        signal.addMode(curMode, curiomode, curdirection);
                    }
                    curMode.listOfSignals.add(signal);                    
                }
                if (curMode != null) {
                	curMode.parentMode = parentMode;
                	curMode.periphVersion = mode.periphVersion;
                	// The block list is assigned by reference, so the clone and the template share
                	// the same list object.
                	curMode.listOfBlocks = mode.listOfBlocks;
                	curMode.subModeName = mode.subModeName;
                	curMode.submodeLogicOperator = mode.submodeLogicOperator;
                    curMode.setConditionParser(mcu.getParser());
                    clonedModes.add(curMode);
                	// Recursing with curMode as dst makes it the parent of the cloned submodes.
                	updateModeAndSignals(mcu, ipws, curMode, mode.listOfSubmodes);
                }
            }
            if (dst instanceof IP)
            	ip.listOfModes = clonedModes;
            else
                parentMode.listOfSubmodes = clonedModes;
            
        }
    }
    
    /**
     * IO and EXTI signals always use their default IO mode. Other signals use the first entry
     * whose mode name matches and whose IO mode is non-empty, and otherwise the default.
     */
    private String getIOMode(Signal sig, Mode mode) {
    	if (sig.isIOSignal() || sig.isEXTISignal()) {
    		return sig.ioMode;
    	}
    	if (mode != null) {
    		for (Signal.IOMode iomode : sig.listOfIOModes) {
    			if (iomode.mode.getName().equals(mode.getName())) {
    				if (!iomode.ioMode.isEmpty())
    					return iomode.ioMode;    				    				
    			}
    		}
    	}                    		
		return sig.ioMode;
    }

    /**
     * Same lookup as getIOMode, applied to the direction instead of the IO mode.
     */
    private String getIODirection(Signal sig, Mode mode) {
    	if (sig.isIOSignal() || sig.isEXTISignal()) {
    		return sig.ioDirection;
    	}
    	if (mode != null) {
    		for (Signal.IOMode iomode : sig.listOfIOModes) {
    			if (iomode.mode.getName().equals(mode.getName())) {
    				if (!iomode.ioDirection.isEmpty())
    					return iomode.ioDirection;
    			}
    		}
    	}                    		
		return sig.ioDirection;
    }

    /**
     * Parses "N-V_Modes.xml" from the IP directory into a template. A file without an IPType
     * attribute, or any exception while reading it, yields null.
     */
    private IpWithSignal getIp(String name, String version) {
    	FileInputStream in = null;
    	IpWithSignal ip = null;
        try {
            SAXBuilder jdomBuilder = new SAXBuilder();
            in = new FileInputStream(ipPath+name+"-"+version+"_Modes.xml");
            Document jdomDocument = jdomBuilder.build(in);
            Element root = jdomDocument.getRootElement();
            String type = root.getAttributeValue("IPType");
            if (type != null) {                
                ip = new IpWithSignal(name, version, type);
                // A RefSignal whose name was already seen is ignored, so the first declaration
                // fixes the signal's virtual flag, IO mode and groups.
                List<Element> refSignals = root.getChildren("RefSignal",root.getNamespace());
                if (refSignals!=null) {
                    for (Element refSignal: refSignals) {
                        String ioMode = refSignal.getAttributeValue("IOMode");
                        String sigName= refSignal.getAttributeValue("Name");
                        Signal signal = ip.getSignal(sigName);
                        if (signal == null) {
                            signal = new Signal(sigName);
                            ip.add(signal);
                            String virtual = refSignal.getAttributeValue("Virtual");
                            if (virtual != null && virtual.equalsIgnoreCase("true"))
                                signal.setVirtual(true);
                            if (ioMode != null)
                                signal.ioMode = ioMode;
                            createSharedSignal(ip, signal, refSignal.getAttributeValue("ExclusiveGroupName"), true);
                            createSharedSignal(ip, signal, refSignal.getAttributeValue("ShareableGroupName"), false);
                        }
                    }
                }
                // The whole document root is parsed as a mode named "root", which heads the
                // template mode tree.
                Mode mode = getMode(ip, root, "root", "root");
                if (mode != null)
                	ip.ip.listOfModes.add(mode);
            }
        } catch (Exception e) {
            ip = null;
        }
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        return ip;
    }
    
    /**
     * Stores one entry per ";"-separated token; for example, "G1;G2" adds two entries for the same
     * signal. A missing attribute adds nothing.
     */
    private void createSharedSignal(IpWithSignal ip, Signal signal, String sharedGroup, boolean exclusive) {
        if (sharedGroup != null) {
            for (String token : sharedGroup.split(";")) {
                // "$IpInstance" and the instance suffix are resolved per MCU instance.
                SignalAndGroup cur = new SignalAndGroup(token, signal);
                if (exclusive)
                    ip.exclusiveSignals.add(cur);
                else
                    ip.sharedSignals.add(cur);
            }
        }
    }    
    
    /**
     * Resolves group tokens for one instance and adds the signals to MCU-wide SharedSignal groups.
     * The text after the last ":" lists the instances the token applies to; for example,
     * "$IpInstance_G:U1,U2" gives group "U1_G" on instance "U1" and is skipped on "U3".
     */
    private void createSharedSignal(Mcu mcu, IP ip, ArrayList<SignalAndGroup> sharedsignals, boolean exclusive) {
        for (SignalAndGroup cur: sharedsignals) {
            String sharedGroup = cur.group;
            SharedSignal sharedSignal;
            sharedGroup = sharedGroup.replaceAll("\\$IpInstance", ip.getInstanceName());
            int startInstance = sharedGroup.lastIndexOf(":");
            List<String> sharingInstances = new ArrayList<String>();
            if (startInstance!=-1) {
                String instances = sharedGroup.substring(startInstance+1);
                sharedGroup = sharedGroup.substring(0, startInstance);
                StringTokenizer st = new StringTokenizer(instances,",");
                while (st.hasMoreTokens()) {
                    sharingInstances.add(st.nextToken());
                }
            }
            if (sharingInstances.isEmpty() || sharingInstances.contains(ip.getInstanceName())) {
                sharedSignal = (SharedSignal)mcu.getSharedSignal(sharedGroup);
                // A group is created only once per MCU, so the exclusive flag is set by whichever
                // call creates it first.
                if (sharedSignal==null) {
                    sharedSignal = new SharedSignal(sharedGroup);
                    if (exclusive)
                        sharedSignal.setExclusive();
                    mcu.listOfSignal.add(sharedSignal);
                }
                sharedSignal.addShared(cur.signal);
            }
        }
    }
    
    /**
     * Builds the template mode tree recursively from nested ModeLogicOperator/Mode elements. Each
     * mode records its per-mode signal IO modes on the shared template signals, and its semaphores
     * go into the IP's semaphores map for updateModeAndSignals to find.
     */
    private Mode getMode(IpWithSignal ip, Element root, String name, String userName) {
        Mode mode = new Mode(ip.ip, name);
        mode.setUserName(userName);
        for (Element signalLogicalOp: (List<Element>) root.getChildren("SignalLogicalOp", root.getNamespace()))
        {
            for (Element signal: (List<Element>) signalLogicalOp.getChildren("Signal",root.getNamespace())) {
                // Names not declared as RefSignal are ignored. A missing IOMode or Direction falls
                // back to the signal's defaults.
                Signal sig = ip.getSignal(signal.getAttributeValue("Name"));
                if (sig != null) {
                    mode.listOfSignals.add(sig);
                    String iomode = signal.getAttributeValue("IOMode");
                    String direction = signal.getAttributeValue("Direction");
                    if (iomode==null) {
                        iomode = sig.ioMode;
                    }
                    if (direction==null) {
                        direction = sig.ioDirection;
                    }
                    sig.addMode(mode, iomode, direction);
                }
            }
        }
        int i = 0;
        for (Element semaphore: (List<Element>) root.getChildren("Semaphore", root.getNamespace()))
        {
            String sem = semaphore.getText();
            // Keys are the mode's hashCode plus a counter starting at 0, the sequence
            // updateModeAndSignals walks.
            ip.semaphores.put(mode.hashCode()+":"+i, sem);
            i+=1;
        }
        for (Element condition: (List<Element>) root.getChildren("Condition", root.getNamespace()))
        {
            mode.addCondition(condition.getAttributeValue("Expression"), condition.getAttributeValue("Diagnostic"));
        }
        for (Element curModeLogicOperator: (List<Element>)root.getChildren("ModeLogicOperator",root.getNamespace()))
        {
        	// With several ModeLogicOperator elements the last name wins, while the submodes of
        	// all of them are collected.
        	mode.setSubModeLogicOperator(getString(curModeLogicOperator.getAttributeValue("Name")));
	    	for (Element curMode: (List<Element>)curModeLogicOperator.getChildren("Mode",curModeLogicOperator.getNamespace()))
	    	{
	    	    Mode submode = getMode(ip, curMode, getString(curMode.getAttributeValue("Name")), getString(curMode.getAttributeValue("UserName")));
	    	    if (submode != null)
	    	    	mode.listOfSubmodes.add(submode);
	    	}			
        }
        return mode;
    }
    
    /**
     * Times a full load of every family from a fixed directory and logs the MCU count.
     */
    public static void main(String[] args) {
        long start = System.currentTimeMillis();
        AllMcusLoader loader = new AllMcusLoader("C:\\Users\\user\\projects\\app\\src\\main\\resources\\db");
        List<Mcu> mcus = loader.loadMcus();
        log.info(mcus.size()+" mcus loaded in "+(System.currentTimeMillis()-start)+"ms");
    }
    
}
