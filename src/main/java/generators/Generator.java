/*
 * Abstract base for generators that turn shared project settings into project files for a target
 * toolchain. Subclasses implement the abstract setters, each editing one aspect of a project file,
 * while this class writes files from templates: syscalls.c, a debug prefs file, launch files and
 * linker scripts, and copies linker and startup files into the project. The template URLs must be
 * resolved first by one of the set*AdditionalTemplates methods, and settings must be set, because
 * the template readers open those URLs and every settings lookup goes through projectName and then
 * a config name. Families.mcu, a static value, supplies the device name used in file names and
 * placeholders.
 */
package generators;

import Util.Functions;
import Util.Setting;

import convertor.Convertor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import project.IGroup;

import result.Result;

import devices.Families;

/**
 * Holds the state that the template writers share. The update flag, exampleContext and the update
 * parameters of the copy methods decide whether an existing output file is kept or overwritten.
 * projectName keys every settings lookup below, but no code in this class assigns it.
 */
public abstract class Generator {

	/**
	 * Root folder whose "templates" subfolder may hold user copies of templates; when a file is
	 * there, the set*AdditionalTemplates methods prefer it over the bundled classpath resource of
	 * the same name.
	 */
	protected String userDataPath;

	/**
	 * Template locations filled by setTsAdditionalTemplates (linkerTS_, launch_, prefs_,
	 * syscalls_) and by setSwAdditionalTemplates (linkerSW_, syscalls_, sw_data_init_, board_);
	 * syscalls_ holds whichever of the two ran last.
	 */
	protected URL linkerTS_ ;
	protected URL launch_ ;
	protected URL prefs_ ;		
	protected URL syscalls_ ;
	protected URL sw_data_init_;
	/**
	 * Filled only by setKeilAdditionalTemplates, from the user templates folder or the bundled
	 * data_init_keil.c resource.
	 */
	protected URL arm_data_init_;

	protected URL linkerSW_ ;
	protected URL board_ ;

	protected URL uvproj_;
	protected URL ewp_;

	protected double toolVersion;

	/** Map of stack size value (hexadecimal format) related to configs */
	private Map<String, String> stack;
	/** Map of heap size value (hexadecimal format) related to configs */
	private Map<String, String> heap;

	/**
	 * When true and no update is running, copyLinkerFile and copyStartupFile keep a local copy
	 * that already exists instead of overwriting it.
	 */
	private boolean exampleContext=false;

	/**
	 * Projects settings
	 */
	public Setting settings;
	
	/**
	 * Projects toolchain
	 */
	private Vector<String> toolChainsList ;
	
	

	/**
	 * Space-separated lists returned unchanged by getLibprefix, getStartupdir and getPortdir; this
	 * class never splits or reads them itself.
	 */
	protected String libprefix	= "_IAR.a _Keil.lib _GCC.a" ;
	protected String startupdir = "iar arm TrueSTUDIO gcc_ride7" ;
	protected String portdir = "IAR RVDS GCC";


	/**
	 * Set only through setFromSettings and never cleared; in generateTSPrefsFile it lets a device
	 * name containing "Cortex-M" get the vendor "ARM".
	 */
	boolean fromsettings=false;
	/** Do we update the project */
	boolean update;
	boolean fileCreated = false;

	protected int nbinctoremove;

	protected Map<String,Vector<String>> execRegion = null;

	/**
	 * Chooses how generateSyscallsFile places syscalls.c: true puts it in a source folder taken
	 * from the settings' source entries and leaves the .project file alone, false puts it one
	 * level above the project folder and adds a link entry to the .project file.
	 */
	protected boolean withSourceEntries=false;

	/**
	 * Receives the warnings that the copy and syscalls methods raise. Only the Result constructor
	 * sets it; the no-argument constructor leaves it null.
	 */
	protected Result result=null;

	/**
	 * The xpath object that provides ability to execute xpath expressions
	 */
	protected XPath xPath;

	/**
	 * First key into every per-project map read from settings: CPU cores, source entries, HAL
	 * driver paths, linker files, startup files, memory regions and configs.
	 */
	protected String projectName;

	/**
	 * Static, so one device database path is shared by every Generator instance; setDevicedb and
	 * setDeviceDataBase both write it, and the launch file writers pass it to
	 * Families.getTrueSTUDIOFamily.
	 */
	protected static String devicedb ;
	

	/**
	 * Each constructor builds the XPath object that generateSyscallsFile and select compile their
	 * expressions with.
	 */
	public Generator() {
		xPath = XPathFactory.newInstance().newXPath();		
	}

	public Generator(Result res) {
		result=res ;
		xPath = XPathFactory.newInstance().newXPath();
	}

	/**
	 * The toolchain-specific editing steps. 29 of these 32 setters take the path of the project
	 * file to edit as a parameter named file; setInifile, setStartupFile and setLinkerPath do not.
	 */
	public abstract void setInifile(String inifile) throws IOException;
	public abstract void setConfigs(Vector<String> configs,String file) throws IOException;
	public abstract void setCIncludes(Map<String, Vector<String>> Cincludes,String file) throws IOException;
	public abstract void setCDefines(Map<String, Vector<String>> Cdefines,String file) throws IOException;
	public abstract void setAIncludes(Map<String, Vector<String>> Aincludes,String file) throws IOException;
	public abstract void setADefines(Map<String, Vector<String>> Adefines,String file) throws IOException;
	public abstract void setLDefines(Map<String, Vector<String>> Ldefines,String file) throws IOException;	
	public abstract void setGroups(Vector<IGroup> groups, Vector<String> sources, String file) throws IOException;
	public abstract void setOptimization(Map<String, String> optimization,String file) throws IOException;
	public abstract void setWorkSpaceFile(String workSpaceFile, String file) throws IOException;
	public abstract boolean setStartupFile(String startupFile) throws IOException, ParserConfigurationException ;
	public abstract void setCPU(Map<String, String> cpu, Map<String, String> cpuValue, String file) throws IOException;	
	public abstract void setFPU(Map<String, String> fpu, Map<String, String> fpuUse, String file,double keilversion) throws IOException;
	public abstract void setDebugOptions(Map<String,String> debug,Map<String,String> connectionbfValue, Map<String,String> debugtoolbfValue,String file,double keilversion, String configName) throws IOException;
	public abstract void setCpuClock(Map<String, String> cpuClock, Map<String, String> cpuClockValue, String file) throws IOException;
	public abstract void setDeviceType(Map<String, String> deviceType,Map<String, String> deviceTypeValue,Vector<String> stmvectors, String file) throws IOException;
	public abstract void setProjectName(String projectName,String file) throws IOException;
	public abstract void setTrustZone(String trustZone,String file) throws IOException;
	public abstract void setSecure(String secure, String file) throws IOException;
	public abstract void setLanguage(Map<String, String> language,String file) throws IOException;
	public abstract void setCompiler(Map<String, String> compilerName, String file) throws IOException;
	public abstract void cleanGroupTargets(String file) throws IOException;
	public abstract void setOutputDirectory(Map<String, Map<String,String>> outputDirectory, String file) throws IOException;
	public abstract void setOutputName(Map<String, String> outputName, String file) throws IOException;
	public abstract void setOutPutType(Map<String, String> outputType, String file) throws IOException;
	public abstract void setOutputConvertor(Map<String, Vector<String>> outputConvertorOpt, String file) throws IOException;
	public abstract void setPostBuildCommands(Map<String, String> postbuildCom, String file) throws IOException;
	public abstract void setPreBuildCommands(Map<String, String> prebuildCom, String file) throws IOException;
	public abstract void setLinkOptions(Map<String, Map<String, String>> LinkOption,String file) throws IOException;
	public abstract void setLinkAdditionalLibs(Map<String, Vector<String>> LinkAdditionalLibs, String file) throws IOException;	
	public abstract void setTrustzoneLibName(Map<String, String> trustzoneLibName, String file) throws IOException;	
	public abstract void setLinkerPath(String linkerCADSPath) throws IOException;
	
	
    /**
     * Counterparts of the setters that take given entries out of the same project file.
     */
    public abstract void removeFiles(Vector<String> toexclude, String file) throws IOException;
	public abstract void removeSourceEntries(Vector<String> sourceEntries, String file) throws IOException;
	public abstract void removeCincludes(Map<String, Vector<String>> cincludes, String file) throws IOException;
	public abstract void removeCDefines(Map<String, Vector<String>> cdefines, String file) throws IOException;
	public abstract void removeAincludes(Map<String, Vector<String>> aincludes, String file) throws IOException;
	public abstract void removeADefines(Map<String, Vector<String>> adefines, String file) throws IOException;
	public abstract void removeLDefines(Map<String, Vector<String>> ldefines, String file) throws IOException;

	public abstract void setTchainTemplate(URL filename) throws IOException;
	
	public abstract void setUseCmsis(String filename, Map<String, String> useCmsis) throws IOException;
	
	public abstract void updateStartupPath(String file) throws IOException, ParserConfigurationException, SAXException;
	
	/**
	 * Called on an existing linker script by copyLinkerFile when it updates or copies for a single
	 * config, and by generateLinkerFile when it keeps an existing script.
	 */
	public abstract void updateHeapAndStack(String file) throws IOException;
	
	public abstract void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memoryRegions,String file) throws IOException;
	
	public abstract void generateDataInitFile(String projectPath) throws IOException, ParserConfigurationException, SAXException ;

	public double getToolVersion() {
		return toolVersion;
	}

	public void setToolVersion(double toolVers) {
		toolVersion = toolVers;
	}

	public boolean isExampleContext() {
		return exampleContext;
	}

	public void setExampleContext(boolean exampleContext) {
		this.exampleContext = exampleContext;
	}

	public void setWithSourceEntries(boolean withSE) {
		withSourceEntries=withSE;
	}

	public int getNbinctoremove() {
		return nbinctoremove;
	}

	public void setNbinctoremove(int nbinctoremove) {
		this.nbinctoremove = nbinctoremove;
	}

	public String getPortdir() {
		return portdir;
	}
	
	
	public boolean isUpdate() {
		return update;
	}

	public String getStartupdir() {
		return startupdir;
	}

	public String getLibprefix() {
		return libprefix;
	}

 

	public static String getDevicedb() {
		return devicedb;
	}

	/**
	 * An instance method that writes the static field, so the new path is seen by every other
	 * Generator as well.
	 */
	public void setDevicedb(String devicedb) {
		Generator.devicedb = devicedb;
	}

	public Vector<String> getToolChainsList() {
		return toolChainsList;
	}

	public void setToolChainsList(Vector<String> toolChainsList) {
		this.toolChainsList = toolChainsList;
	}

	public void setFromSettings() { fromsettings=true; };
 
	public Setting getSettings() {
		return settings;
	}

	public void setSettings(Setting settings) {
		this.settings = settings;
	}

	public abstract boolean setRTOSFiles(Map<String, String> rtos_files, String file) throws IOException;

	/**
	 * Copies file byte by byte into directory rep under its own file name, after deleting any copy
	 * already there. A missing source or a failed write is printed to stderr and not thrown,
	 * despite the throws clause.
	 */
	public void generateSyscallsFile_old(String file, String rep) throws IOException {

		String dest = rep ;

		String filename = Functions.getFileName(file);
		String localsyscall = dest + Functions.getSeparator() + filename;
		try {
			InputStream in = new FileInputStream(new File(file));
			File localsysc = new File(localsyscall);
			localsysc.delete();
			FileOutputStream out = new FileOutputStream(localsysc);
			int count;
			while ((count = in.read()) != -1) {
				out.write(count);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException e) {
			System.err.println("FileStreamsReadnWrite: " + e);
		} catch (IOException e) {
			System.err.println("FileStreamsReadnWrite: " + e);
		}
	}

	/**
	 * Writes syscalls.c from the syscalls_ template and, if needed, registers it in the project.
	 * Any other project file than a .project file leaves the method after its debug log lines
	 * without doing anything.
	 */
	public void generateSyscallsFile(String projectFile,String configName,String toolchain) throws IOException {
		Convertor.generateDebugInfoFile("Generator::generateSyscallsFile: In\r\n") ;

		String extension = Functions.getExtension(projectFile);

		if (extension.equals(".project")) {
			String cpuCore = null;
			
			// The CPU core is looked up by project and then config; it stays null when the
			// settings hold no core map.
			if (settings.getCpuCoreMap() != null) {
				cpuCore = settings.getCpuCoreMap().get(projectName).get(configName);
			}
			
			// Default place, one folder above the one that holds the .project file: for
			// "/w/App/SW4STM32/.project" this is "/w/App/syscalls.c". The
			// "PARENT-1-PROJECT_LOC/syscalls.c" links written below point to this same place.
			String syscallsFile = Functions.getParent(Functions.getParent(projectFile)) + Functions.getSeparator() + "syscalls.c";
			
			if (withSourceEntries) {
				String srcFolderName="";

				// Takes the first source entry matching, case-insensitively, "SRC" (or the core
				// name in upper case plus Functions.separator plus "SRC" when the core is
				// non-empty), "CORE", or "COMMON" (only when a core is set). With core "cm4" the
				// first case compares against "CM4" plus separator plus "SRC".
				for (String entry : settings.getSourceEntries().get(projectName).get(configName).keySet()) {
					String srcFolder = "SRC";
					
					if (cpuCore != null && !cpuCore.equals("")) {
						srcFolder = cpuCore.toUpperCase() + Functions.separator + srcFolder;
					}
					
					if (entry.toUpperCase().equals(srcFolder) || 
							entry.toUpperCase().equals("CORE") || 
							(cpuCore != null && entry.toUpperCase().equals("COMMON"))) {
						srcFolderName=entry;
						break;
					}
				}

				if (!srcFolderName.equals("")) {
					// A "Core" or "Common" entry only names the parent folder, so "Src" is added:
					// "Core" becomes "Core" plus separator plus "Src".
					if (srcFolderName.toUpperCase().equals("CORE") || srcFolderName.toUpperCase().equals("COMMON")) {
						srcFolderName += Functions.getSeparator()+"Src";
					}
					
					// Unlike the default, this path is relative to the folder holding the .project
					// file itself, not to its parent.
					String syscallsParentFolder = Functions.getParent(projectFile) + Functions.getSeparator()+srcFolderName;
					
					if (new File(syscallsParentFolder).exists()) {
						syscallsFile = syscallsParentFolder + Functions.getSeparator() + "syscalls.c";
					}
					else {
						syscallsFile = Functions.getParent(projectFile) + Functions.getSeparator() + "syscalls.c";
						result.AddWarning(syscallsParentFolder + ": No such source folder. Syscalls.c file will be generated under project root.") ;
						System.out.println("WARNING: " + syscallsParentFolder + ": No such source folder. Syscalls.c file will be generated under project root." );
					}
				}
				else {
					syscallsFile = Functions.getParent(projectFile) + Functions.getSeparator() + "syscalls.c";
					result.AddWarning("No source folder found. Syscalls.c file will be generated under project root.");
					System.out.println("WARNING : No source folder found. Syscalls.c file will be generated under project root." );
				}
			}

			// During an update an existing syscalls.c is kept unchanged; otherwise the template
			// always overwrites it.
			if (!update || (!new File(syscallsFile).exists())) {

				URL syscalls_template = syscalls_;
				FileWriter fw = null;
				Scanner sc = null;

				try {
					// The template is read as UTF-8 and each line is rewritten with a CRLF ending,
					// whatever endings the template has; FileWriter writes with the platform's
					// default charset.
					sc = new Scanner(syscalls_template.openStream(),"UTF-8");
					fw = new FileWriter(syscallsFile);
					BufferedWriter out = new BufferedWriter(fw);

					while (sc.hasNextLine()) {
						String line = sc.nextLine()+"\r\n";
						out.write(line);
					}
					sc.close();
					out.close();
					
					// With source entries the file already lies inside the project's folders, so
					// only without them is a link entry added to the .project file.
					if (!withSourceEntries) {
						FileInputStream fileIS = new FileInputStream(new File(projectFile));
						DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
						// External general and parameter entities are switched off before the
						// .project file is parsed.
						builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						DocumentBuilder builder = builderFactory.newDocumentBuilder();
						Document xmlDocument = builder.parse(fileIS);
						// The first link whose name contains "startup_" is the model; its deep
						// clone keeps every child and changes only name and location. A name
						// "Application/SW4STM32/startup_x.s" becomes
						// "Application/SW4STM32/syscalls.c", since the regex swaps everything from
						// "startup_" to the end.
						String path2startup ="/projectDescription/linkedResources/link[contains(name,'startup_')]";
						Node starupNode = ((NodeList) xPath.compile(path2startup).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
						
						if (starupNode != null) {
							Node syscallsNode=starupNode.cloneNode(true);
							String name = ((Element)syscallsNode).getElementsByTagName("name").item(0).getTextContent();
							name = name.replaceAll("startup_.*$","syscalls.c");
							((Element)syscallsNode).getElementsByTagName("name").item(0).setTextContent(name);
							
							// Only one of location or locationURI is rewritten, the first found,
							// so the clone keeps the form of link that the model used.
							if (((Element)syscallsNode).getElementsByTagName("location").item(0) != null) {
								((Element)syscallsNode).getElementsByTagName("location").item(0).setTextContent("PARENT-1-PROJECT_LOC/syscalls.c");
							}
							else if (((Element)syscallsNode).getElementsByTagName("locationURI").item(0) != null) {
								((Element)syscallsNode).getElementsByTagName("locationURI").item(0).setTextContent("PARENT-1-PROJECT_LOC/syscalls.c");
							}
							
							xmlDocument.importNode(syscallsNode, true);
							// The clone came from this document, so it can be inserted directly;
							// it goes just before its model, in the same linkedResources parent.
							starupNode.getParentNode().insertBefore(syscallsNode, starupNode);
						}
						else {
							// Without a startup link the first link of any kind is cloned. Its
							// name is replaced only for the two toolchain values checked below,
							// and type is forced to "1" whatever the model had.
							String path2link =	"/projectDescription/linkedResources/link";		
							Node linkNode = ((NodeList) xPath.compile(path2link).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
							
							if (linkNode != null) {
								Node syscallsNode=linkNode.cloneNode(true);
								
								if (toolchain.equals("SW4STM32")) {
									((Element)syscallsNode).getElementsByTagName("name").item(0).setTextContent("Application/SW4STM32/syscalls.c");									
								}
								else if (toolchain.equals("TrueSTUDIO")) {
									((Element)syscallsNode).getElementsByTagName("name").item(0).setTextContent("Application/TrueSTUDIO/syscalls.c");
								}

								((Element)syscallsNode).getElementsByTagName("type").item(0).setTextContent("1");
								
								if (((Element)syscallsNode).getElementsByTagName("location").item(0) != null) {
									((Element)syscallsNode).getElementsByTagName("location").item(0).setTextContent("PARENT-1-PROJECT_LOC/syscalls.c");
								}
								else if (((Element)syscallsNode).getElementsByTagName("locationURI").item(0) != null) {
									((Element)syscallsNode).getElementsByTagName("locationURI").item(0).setTextContent("PARENT-1-PROJECT_LOC/syscalls.c");
								}
								
								xmlDocument.importNode(syscallsNode, true);
								linkNode.getParentNode().insertBefore(syscallsNode, linkNode);
							}
						}
						
						// Serialises the whole changed DOM back over the .project file with a
						// default Transformer; nothing reaches the file if any step before it
						// threw.
						Transformer transformer = TransformerFactory.newInstance().newTransformer();
						transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectFile)));
						fileIS.close();
					}
				} catch (FileNotFoundException e2) {

					e2.printStackTrace();
				} catch (XPathExpressionException ex) {
					Logger.getLogger(Generator.class.getName()).log(Level.SEVERE, null, ex);
				} catch (TransformerConfigurationException ex) {
					Logger.getLogger(Generator.class.getName()).log(Level.SEVERE, null, ex);
				} catch (TransformerException ex) {
					Logger.getLogger(Generator.class.getName()).log(Level.SEVERE, null, ex);
				} catch (ParserConfigurationException ex) {
					Logger.getLogger(Generator.class.getName()).log(Level.SEVERE, null, ex);
				} catch (SAXException ex) {
					Logger.getLogger(Generator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		Convertor.generateDebugInfoFile("Generator::generateSyscallsFile: Out\r\n") ;
	}

	public Map<String, String> getHeap() {
		return heap;
	}

	public void setHeap(Map<String, String> heap) {
		this.heap = heap;
	}

	public Map<String, String> getStack() {
		return stack;
	}

	public void setStack(Map<String, String> stack) {
		this.stack = stack;
	}

	public String getUserDataPath() {
		return userDataPath;
	}

	public void setUserDataPath(String userDataPath) {
		this.userDataPath = userDataPath;
	}

	public void setDeviceDataBase(String devicedb)
	{
		Generator.devicedb=devicedb ;
	}


	/**
	 * Writes the debug hardware prefs file into a ".settings" folder beside file, created if
	 * missing, filling placeholders from the prefs_ template; the device argument plays no part,
	 * and the device name comes from Families.mcu.
	 */
	public void generateTSPrefsFile(String device,String file) throws IOException
	{
		Convertor.generateDebugInfoFile("Generator::generateTSPrefsFile: In\r\n") ;

		String path = Functions.getParent(file) + Functions.getSeparator()+".settings" ;

		String ch = path;

		File f = new File(ch);

		f.mkdir();

		// ajout du fichier par defaut
		String prefsfile = path + Functions.getSeparator() + "com.atollic.truestudio.debug.hardware_device.prefs" ;

		URL pref_template = prefs_ ;
		FileWriter fw=null;
		Scanner sc = null;
		try {
			// Scanner without a charset reads the template with the platform's default encoding.
			sc = new Scanner(pref_template.openStream());
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		try {
			fw = new FileWriter(prefsfile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		BufferedWriter out = new BufferedWriter(fw);
		while(sc.hasNextLine()){
			String line=sc.nextLine()+"\r\n";
			// A null Families.mcu leaves the %STM32device% placeholder in the output as it is.
			if (line.contains("%STM32device%"))
			{
				if (Families.mcu != null ) {
					line=line.replace("%STM32device%", Families.mcu);
				}
			}
			if (line.contains("%vendor%")) {

				// "ARM" only when setFromSettings was called and the device name contains
				// "Cortex-M"; every other case writes "STMicroelectronics".
				if (fromsettings && Families.mcu.contains("Cortex-M")) {

					line=line.replace("%vendor%", "ARM");
				}
				else {
					line=line.replace("%vendor%", "STMicroelectronics");
				}
			}
			try {
				out.write(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		sc.close();
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Convertor.generateDebugInfoFile("Generator::generateTSPrefsFile: Out\r\n") ;
	}

	//Creation of the launch file for Sw4Stm32_Converter
	public void generateSWLaunchFile(String device,String file,String config) throws IOException
	{
		// The launch file goes beside file and is named after the config: for file
		// "/w/App/SW/.cproject" and config "Debug" it is "/w/App/SW/Debug.elf.launch", and %path%
		// becomes "/w/App/SW". This method always overwrites it.
		String path = Functions.getParent(file) ;

		// ajout du fichier par defaut
		String launchfile = path + Functions.getSeparator() + config +".elf.launch" ;

		URL launch_template = launch_ ;
		FileWriter fw=null;
		Scanner sc = null;
		try {
			sc = new Scanner(launch_template.openStream());
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		try {
			fw = new FileWriter(launchfile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		BufferedWriter out = new BufferedWriter(fw);

		while(sc.hasNextLine()){
			// Launch lines end in LF alone, unlike the CRLF endings of the other templates written
			// here.
			String line=sc.nextLine()+"\n";
			if (line.contains("%STM32device%"))
			{
				// When the family lookup returns null, the placeholder is left in the output as it
				// is.
				if (Families.getTrueSTUDIOFamily( device,getDevicedb())!= null ) {
					line=line.replace("%STM32device%", Families.getTrueSTUDIOFamily(device,getDevicedb()));
				}
			}
			if (line.contains("%path%")) {

				line=line.replace("%path%", path);
			}

			if (line.contains("%config%")) {
				line=line.replace("%config%", config);
			}

			try {
				out.write(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		sc.close();
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//Creation of the launch file for TrueSTUDIO_Converter
	public void generateTSLaunchFile(String device, String file , String config, boolean update) throws IOException
	{
		// Same template filling as generateSWLaunchFile; the update parameter hides the field of
		// that name.
		String path = Functions.getParent(file) ;

		// ajout du fichier par defaut
		String launchfile = path + Functions.getSeparator() + config +".elf.launch" ;

		// In update mode an existing launch file is kept; it is written only when update is off or
		// the file is missing.
		if (!update || (!new File(launchfile).exists())) {
			URL launch_template = launch_ ;
			FileWriter fw=null;
			Scanner sc = null;
			try {
				sc = new Scanner(launch_template.openStream());
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			}
			try {
				fw = new FileWriter(launchfile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			BufferedWriter out = new BufferedWriter(fw);

			while(sc.hasNextLine()){
				String line=sc.nextLine()+"\n";
				if (line.contains("%STM32device%"))
				{
					if (Families.getTrueSTUDIOFamily( device,getDevicedb())!= null ) {
						line=line.replace("%STM32device%", Families.getTrueSTUDIOFamily(device,getDevicedb()));
					}
				}
				if (line.contains("%path%")) {

					line=line.replace("%path%", path);
				}

				if (line.contains("%config%")) {
					line=line.replace("%config%", config);
				}

				try {
					out.write(line);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			sc.close();
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Returns a map from config name to the local linker script paths. A null config processes all
	 * of the project's configs; a given config with linker files listed copies those, and one with
	 * none listed gets a single script generated from the template.
	 */
	public HashMap<String, Vector<String>> copyLinkerFile(String projectPath, String config,String toolchain, boolean update) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {

		HashMap<String, Vector<String>> localLinkers = new HashMap<String, Vector<String>> ();
		HashMap<String, String> halDriverPath = settings.getHALDriverPath().get(projectName);
		HashMap<String, Vector<String>> linkerFilesMap = settings.getLinkerFiles().get(projectName);
		Vector<String> configs = new Vector<String>();
		Vector<String>localLinkersMap = new Vector<String>();
		boolean lnkFromProjectFile = false;
		
		if (config != null) {
			// With no entry or no linker files listed for the config, one file is generated
			// from the template instead of being copied.
			if (linkerFilesMap.containsKey(config) && !linkerFilesMap.get(config).isEmpty()) {
				configs.add(config);
				// Marks the single-config copy, so heap and stack are patched into its scripts
				// even when no update is running.
				lnkFromProjectFile = true;
			}
			else {
				String linker =generateLinkerFile(projectPath, config, toolchain,update);  
				localLinkersMap.add(linker);
				localLinkers.put(config, localLinkersMap);
				return localLinkers;
			}
		}
		else {
			configs = settings.getConfigs().get(projectName);
		}

		// For the two toolchains checked here projectPath is the project file, so copies land in
		// its folder; otherwise projectPath itself is the destination folder.
		if (toolchain != null &&  (toolchain.equals("SW4STM32") || toolchain.equals("TrueSTUDIO"))) {
			projectPath = Functions.getParent(projectPath);
		}

		for (String configName : configs) {
			localLinkersMap = new Vector<String>();
			
			// A config is skipped without a warning when the project has no HAL driver paths, and
			// with a warning when its path is not an existing folder.
			if (halDriverPath != null && !halDriverPath.isEmpty()) {
				File dir = new File(halDriverPath.get(configName));
				
				if(dir.isDirectory()) {
					Vector<String> linkerFiles = linkerFilesMap.get(configName);
					
					if(linkerFiles != null && !linkerFiles.isEmpty()) {
						Convertor.openDebugLogFile();
						
						for (String linker : linkerFiles) {
							// Backslashes are turned into the first character of
							// Functions.separator, so Windows-style paths from settings resolve on
							// the current system.
							linker = Functions.changeFileStructure(linker, '\\', Functions.separator.charAt(0));
							
							if (new File(linker).isFile()) {
								String localLinker = Functions.getFileName(linker);
								localLinker = projectPath + Functions.getSeparator() + localLinker;
								File localLinkerFile=new File(localLinker);
								
								// Update keeps any existing local script and copies only a missing
								// one; a new project overwrites unless exampleContext is set and
								// the copy exists.
								if (update) {
									if (!localLinkerFile.exists()) {
										localLinkerFile.delete();
										myCopyFile(linker, localLinker);
									}
								}
								else {
									if (!exampleContext || !localLinkerFile.exists()) {
										localLinkerFile.delete();
										myCopyFile(linker, localLinker);		
									}
								}
								
								if (update || lnkFromProjectFile) {
									updateHeapAndStack(localLinker);
								}
								
								localLinkersMap.add(localLinker);								
								
							} else {
								System.out.println("No such linker file: " + linker);
								result.AddWarning("No such linker file: " + linker);
							}
						}
						
						// When none of the listed files existed, the config's entry in the shared
						// settings map is replaced by the empty vector and the config does not
						// appear in the returned map.
						if (localLinkersMap.isEmpty()) {
							((HashMap)settings.getLinkerFiles().get(projectName)).put(configName, localLinkersMap);
						}
						else {
							localLinkers.put(configName, localLinkersMap);
						}						
					}					
				}
				else {
					System.out.println(halDriverPath+": No such directory");
					result.AddWarning(halDriverPath+": No such directory");
				}
			}
		}
		
		return localLinkers;
	}
 
	/**
	 * Copies a text file line by line, reading in the platform's default charset and writing UTF-8
	 * with CRLF endings. A missing source is printed and swallowed, and in that case the
	 * destination is not created.
	 */
	private void myCopyFile(String srcFile,String destFile) throws FileNotFoundException, IOException
	{
		try {

			InputStream ltfile = new FileInputStream(srcFile);
			String line = null;
			Scanner sc = new Scanner(ltfile);

			OutputStreamWriter fw =  new OutputStreamWriter(new FileOutputStream(destFile), StandardCharsets.UTF_8);

			BufferedWriter out = new BufferedWriter(fw);

			while (sc.hasNextLine()) {
				try {
					line = sc.nextLine();
					line = line + "\r\n" ;
					out.write(line);
				} catch (IOException e1) {

					e1.printStackTrace();
				}
			}
			sc.close();
			out.close();
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Returns a map from config name to local startup file paths. Unlike copyLinkerFile, a given
	 * config with no startup files listed gets nothing generated and yields an empty map; files
	 * are copied byte for byte with FileUtils.
	 */
	public HashMap<String, Vector<String>> copyStartupFile(String projectPath, String config, boolean update) throws IOException {	
		
		HashMap<String, Vector<String>> localStartups = new HashMap<String, Vector<String>> ();
		HashMap<String, String> halDriverPath = settings.getHALDriverPath().get(projectName);
		HashMap<String, Vector<String>> startupFilesMap = settings.getStartupFiles().get(projectName);
		Vector<String> configs = new Vector<String>();
		
		if (config != null) {
		
			if (startupFilesMap.containsKey(config) && !startupFilesMap.get(config).isEmpty()) {
				configs.add(config);
			}
		}
		else {
			configs = settings.getConfigs().get(projectName);
		}
		
		if ( (startupFilesMap != null) && !startupFilesMap.isEmpty()) {
			
			for (String configName : configs) {				
							
				if ( (halDriverPath != null) && !halDriverPath.isEmpty()) {
					File dir = new File(halDriverPath.get(configName));
					
					if(dir.isDirectory()) {					
						Vector<String> startupFiles = startupFilesMap.get(configName);
						
						if(startupFiles != null && !startupFiles.isEmpty()) {
							Vector<String> localStartupsMap = new Vector<String>();
							Convertor.openDebugLogFile();
							
							for (String startup : startupFiles) {
								// Both separator kinds are turned into the current one, so paths
								// from settings made on either system resolve.
								startup = Functions.changeFileStructure(startup, '/',Functions.getSeparator().charAt(0));
								startup = Functions.changeFileStructure(startup, '\\', Functions.getSeparator().charAt(0));
								
								if (new File(startup).isFile()) {
									String localStartup = projectPath + Functions.getSeparator() + Functions.getFileName(startup);
									String localStartup_54 = null;
									
									// Applies only to names without "_cm" when a core is known.
									// With more than one config core in the project the copy gets
									// the core suffix, for example "startup_x.s" with core "cm7"
									// becomes "startup_x_cm7.s"; with one entry the plain name is
									// used and the suffixed name is only kept for cleanup.
									if (!localStartup.contains("_cm") && settings.getCpuCoreMap() != null) {
										
										if (!settings.getCpuCoreMap().get(projectName).isEmpty()) {
											String cpuCore = settings.getCpuCoreMap().get(projectName).get(configName);
											
											if (cpuCore != null) {
												if (settings.getCpuCoreMap().get(projectName).size() > 1 ) {
													localStartup =	localStartup.replace(".s", "_" + cpuCore + ".s");
												}
												else {
													localStartup_54 = localStartup.replace(".s", "_" + cpuCore + ".s");
												}
											}
										}
									}
									
									
									File localStartupFile = new File(localStartup);
									
									if (update) {
										
										// On update a copy with the core suffix left beside the
										// plain name is deleted, as the plain name is the one
										// kept.
										if (localStartup_54 != null && (new File(localStartup_54).exists())) {
											new File(localStartup_54).delete();											
										}
										
										if (!localStartupFile.exists()) {
											localStartupFile.delete();									
											FileUtils.copyFile(new File(startup), localStartupFile);
										}									
									}	
									else {
										// Same overwrite rule as copyLinkerFile: overwrite unless
										// exampleContext is set and the copy already exists.
										if (!exampleContext || !localStartupFile.exists()) {
											localStartupFile.delete();
											FileUtils.copyFile(new File(startup), localStartupFile);
										}
									}
									
									localStartupsMap.add(localStartup);								
									
								} else {
									System.out.println("No such startup file: " + startup);
									result.AddWarning("No such startup file: " + startup);
								}
							}
							
							if (localStartupsMap.isEmpty()) {
								((HashMap)settings.getLinkerFiles().get(projectName)).put(configName, localStartupsMap);
							}
							else {
								localStartups.put(configName, localStartupsMap);
							}						
						}					
					}
					else {
						System.out.println(halDriverPath+": No such directory");
						result.AddWarning(halDriverPath+": No such directory");
					}
				}	
			}
		}
		
		return localStartups;
	}


	/**
	 * Builds a linker script only for a .cproject, a .project or a Makefile, and only when
	 * Families.mcu is not "default"; otherwise it returns "". The returned path is that of the
	 * script, whether it was written or kept.
	 */
	public String generateLinkerFile(String file,String config, String toolchain, boolean update) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException
	{
		String ext=Functions.getExtension(file);
		String fileName=Functions.getFileName(file);

		String linkerfile = "" ;

		if (!Families.mcu.equals("default")&& (ext.equals(".cproject") || ext.equals(".project") || fileName.equals("Makefile"))) {
			String stackaddress = null;

			String path = Functions.getParent(file) ;

			LinkedHashMap<String, Vector<String>> memoryRegions = null;

			if (Families.mcu != null ) {
				// Each region vector holds access, start and size in KB, in that order, as the
				// %MemRegions% output below shows; names are renamed to linker names first.
				memoryRegions = settings.getMemoryRegions().get(projectName).get(config);
				memoryRegions = transformToLinkerMemNames(memoryRegions);
			}

			// The reference RAM is the first "xrw" region and the reference ROM the first "rx"
			// region, in insertion order; without any "rx" region the RAM name stands in for both.
			String refRAMName = getRAMByIndex(memoryRegions,0);
			String refROMName = getROMByIndex(memoryRegions,0);

			if (refROMName.equals("")) {
				refROMName = refRAMName;
			}
			
			String suffix = "";
			// "_FLASH" suffix when the device has an rx region, then the cpu core of the config if any
			if (hasFlashMemory(memoryRegions)) {
				suffix = "_FLASH";
			}
			
			if (settings.getCpuCoreMap().get(projectName) != null && settings.getCpuCoreMap().get(projectName).get(config) != null) {
				suffix += "_" + settings.getCpuCoreMap().get(projectName).get(config);
			}
			
			linkerfile = path + Functions.getSeparator() + Families.mcu + suffix + ".ld" ;
			
			// The script is rewritten when not updating, when it is missing, or when the config's
			// memory access interface is non-empty; otherwise the existing file only gets its heap
			// and stack values patched.
			if (!update || !new File(linkerfile).exists() || (update & !settings.getMemoryAccessInterface().get(projectName).get(config).equals("")))  {
			
				URL linkertemplate = null;

				// The SW linker template is replaced for STM32L4 and STM32MP device names by a
				// dedicated template, taken from the user templates folder if present and from the
				// bundled resources otherwise.
				if (toolchain.equals("SW4STM32")) {
					linkertemplate = linkerSW_ ;

					if (Families.mcu.contains("STM32L4")) {
						if (new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "SW4STM32L4Linker.txt").exists()) {
							linkertemplate = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "SW4STM32L4Linker.txt").toURI().toURL() ;
						} else {
							linkertemplate = this.getClass().getResource("/templates/SW4STM32L4Linker.txt") ;
						}
					} else if (Families.mcu.contains("STM32MP")) {
						if (new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "LinkerScript_WildCat.txt").exists()) {
							linkertemplate = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "LinkerScript_WildCat.txt").toURI().toURL() ;
						} else {
							linkertemplate = this.getClass().getResource("/templates/LinkerScript_WildCat.txt") ;
						}
					}
				} else if (toolchain.equals("TrueSTUDIO")) {
					linkertemplate = linkerTS_ ;
				}

				boolean ccmram=false;

				// Tested after renaming, so a region whose renamed name is exactly "CCMRAM"
				// enables the %IFDEFCCMRAM% block.
				if (memoryRegions.containsKey("CCMRAM")) ccmram=true;

				/* Compute the total size of RAM memory */
				String totalRAMsize = "0";
				// Sums the KB sizes of the "xrw" regions: RAM 128 and CCMRAM 64 give "192".
				// Integer.valueOf needs plain decimal sizes.
				int totalRAMSize_int = 0;

				if  (Families.mcu != null ) {
					for (String memName : memoryRegions.keySet()) {
						
						if (!memoryRegions.get(memName).isEmpty()) {
							String memAccess = memoryRegions.get(memName).elementAt(0);
							String memSize = memoryRegions.get(memName).elementAt(2);
							
							if (memAccess.equals("xrw")) {
								totalRAMSize_int += Integer.valueOf(memSize);
								
							}
						}
					}
					totalRAMsize = String.valueOf(totalRAMSize_int);
				}
				String refRAMsize = "0";
				String refRAMstart = "0";
				if (memoryRegions.containsKey(refRAMName)) {
					refRAMstart = memoryRegions.get(refRAMName).elementAt(1);
					refRAMsize = memoryRegions.get(refRAMName).elementAt(2);
				}
				
				// Start plus size in bytes: start "0x20000000" and size "128" give 131072 =
				// 0x20000, so stackaddress becomes "0x20020000". Long.decode accepts a hex or
				// decimal start; with no reference RAM the result is "0x0".
				Long refRAMSize_Long= Long.valueOf(refRAMsize) * 1024;
				//Stack address is the end of the reference RAM region
				stackaddress = Long.toHexString(Long.decode(refRAMstart) + refRAMSize_Long) ;
				stackaddress = "0x" + stackaddress.toUpperCase();

				/* Compute the total size of ROM memory */
				String totalROMsize = "0";
				// ROM total counts every region whose renamed name contains "FLASH", whatever its
				// access string; a single FLASH region of 512 gives "512".
				int totalROMSize_int = 0;
				if  (Families.mcu != null) {

					for (String memName : memoryRegions.keySet()) {
						if (!memoryRegions.get(memName).isEmpty()) {
							String memSize = memoryRegions.get(memName).elementAt(2);
							if(memName.contains("FLASH")){
								totalROMSize_int += Integer.valueOf(memSize);
								
							}
						}
					}
					totalROMsize = String.valueOf(totalROMSize_int);
				}

				/* Set the name of RAM and FLASH to keep the linker file well build */

				OutputStreamWriter fw=null;
				Scanner sc = null;
				String line = null;

				try {
					sc = new Scanner(linkertemplate.openStream(),"UTF-8");
				} catch (FileNotFoundException e2) {
					e2.printStackTrace();
				}
				try {
					fw =  new OutputStreamWriter(new FileOutputStream(linkerfile), StandardCharsets.UTF_8) ;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				BufferedWriter out = new BufferedWriter(fw);

				// Branches are tried in order and the first match wins, so a line holding two
				// kinds of placeholder gets only the first kind replaced; the ROM and RAM totals
				// are filled only when both appear on one line.
				while (sc.hasNextLine()) {
					try {
						line = sc.nextLine() + "\r\n";

						if (line.contains("%STM32device%")) {
							if (Families.mcu != null ) {
								line = line.replace("%STM32device%", Families.mcu);
							}
							out.write(line);
						} 
						else if (line.contains("%total_ROM_size%")&& line.contains("%total_RAM_size%")) {
							line = line.replace("%total_ROM_size%", totalROMsize);
							line = line.replace("%total_RAM_size%", totalRAMsize);
							out.write(line);
						} 
						else if (line.contains("%stack%")&& stackaddress != null) {
							line = line.replace("%stack%", stackaddress);
							out.write(line);
						} 
						else if (line.contains("%_min_heap_size%")) {
							// A null heap map writes "0"; a map without this config writes
							// "0x200". The stack branch below follows the same rule.
							String heaps = "0";
							if(heap != null && !heap.equals("")){
								heaps= heap.get(config);
							}
							if(heaps == null){
								heaps = "0x200";
							}
							line = line.replace("%_min_heap_size%",heaps);
							out.write(line);
						}
						else if (line.contains("%_min_stack_size%")) {
							String stacks = "0";
							if(stack != null && !stack.equals("")){
								stacks = stack.get(config);
							}
							if(stacks == null){
								stacks = "0x200"; 
							}
							line = line.replace("%_min_stack_size%",stacks);
							out.write(line);
						}
						else if ((line.contains("%MemRegions%")) ) {

							// The %MemRegions% line itself is dropped and replaced by one line per
							// non-empty region, for example "RAM (xrw)      : ORIGIN = 0x20000000,
							// LENGTH = 128K".
							for (String memName : memoryRegions.keySet()) {
								
								if (!memoryRegions.get(memName).isEmpty()) {		
									String memAccess = memoryRegions.get(memName).elementAt(0);
									String memStart = memoryRegions.get(memName).elementAt(1);
									String memSize = memoryRegions.get(memName).elementAt(2);
									String memLine =
											memName + " (" + memAccess + ")      : ORIGIN = "
													+ memStart + ", LENGTH = " + memSize + "K\r\n";
		
									out.write(memLine);
								}
							}
						}
						else if (line.contains("%IFDEFCCMRAM%")) {
							// Consumes template lines up to the %ENDIFDEFCCMRAM% marker and writes
							// them only when a CCMRAM region exists; both marker lines are left
							// out of the output.
							while(sc.hasNextLine()){
								String s1=sc.nextLine()+"\r\n";
								if(s1.contains("%ENDIFDEFCCMRAM%")) break ;
								if (ccmram) out.write(s1);
							}
						}
						else {
							if (line.contains("%RAM_name%")|| line.contains("%FLASH_name%")) {
								line = line.replace("%RAM_name%", refRAMName);
								line = line.replace("%FLASH_name%", refROMName);
								out.write(line);
							}else{
								out.write( line ) ;
							}
						}
					} catch (IOException e1) {

						e1.printStackTrace();
					}
				}
				sc.close();
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else {
				// Keeps the existing script and only refreshes its heap and stack values.
				updateHeapAndStack(linkerfile);
			}
		}
		return linkerfile;
	}


	/**
	 * Returns the name of the index-th "xrw" region in insertion order, skipping empty vectors, or
	 * "" when there are not that many; callers here only ask for index 0.
	 */
	private String getRAMByIndex(LinkedHashMap<String, Vector<String>> memoryRegions, int index) {

		int i=0;

		for (String memName : memoryRegions.keySet()) {

			if (!memoryRegions.get(memName).isEmpty()) {
				
				String memAccess = memoryRegions.get(memName).elementAt(0);
				
				if(memAccess.equals("xrw")){
					if(i==index)
						return memName;
					else
						i++;
				}
			}
		}
		return "";
	}

	/**
	 * Same walk as getRAMByIndex, but over "rx" regions.
	 */
	private String getROMByIndex(LinkedHashMap<String, Vector<String>> memoryRegions, int index) {

		int i=0;

		for (String memName : memoryRegions.keySet()) {
			
			if (!memoryRegions.get(memName).isEmpty()) {
				String memAccess = memoryRegions.get(memName).elementAt(0);

				if(memAccess.equals("rx")){
					if(i==index)
						return memName;
					else
						i++;
				}
			}
		}
		return "";
	}

	
	/**
	 * True once any non-empty region has access "rx"; this alone decides the "_FLASH" part of the
	 * linker script name.
	 */
	private boolean hasFlashMemory(LinkedHashMap<String, Vector<String>> memoryRegions) {
		for (String memName : memoryRegions.keySet()) {
			if (!memoryRegions.get(memName).isEmpty()) {
				String memAccess = memoryRegions.get(memName).elementAt(0);

				if(memAccess.equals("rx")){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Keeps the insertion order of the source map. If two names map to one linker name, the later
	 * region's values replace the earlier ones but stay in the first one's position.
	 */
	private LinkedHashMap<String,Vector<String>> transformToLinkerMemNames(LinkedHashMap<String, Vector<String>> memoryRegions) {

		LinkedHashMap<String, Vector<String>> newMemRegions = new LinkedHashMap<String, Vector<String>>();

		for (String memName : memoryRegions.keySet()) {
			String newMemName = getLinkerMemoryName(memName);
			newMemRegions.put(newMemName, memoryRegions.get(memName));
		}
		
		return newMemRegions;
	}

	/**
	 * The first rule that applies wins: "IRAM1" gives "RAM1", "IROM1" gives "FLASH1", "ROM" gives
	 * "FLASH". IROM is checked before ROM so that "IROM1" does not turn into "IFLASH1".
	 */
	private String getLinkerMemoryName(String memName) {
		
		if(memName.contains("IRAM")){
			return memName.replaceAll("IRAM", "RAM");
		}
		else if(memName.contains("IROM")){
			return memName.replaceAll("IROM", "FLASH");
		}
		else if(memName.contains("ROM")){
			return memName.replaceAll("ROM", "FLASH");
		}
		return memName;
	}
	
	
	/**
	 * Resolves each template from userDataPath/templates when that file exists, else from the
	 * classpath "/templates" folder, where getResource returns null for a missing resource. Call
	 * it before the TS prefs, launch, linker or syscalls writers.
	 */
	public void setTsAdditionalTemplates(String userDataPath) throws MalformedURLException {
		
		this.userDataPath = userDataPath;

		//Initialize the linker file 
		if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "TSLinker.txt").exists()) {
			linkerTS_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "TSLinker.txt").toURI().toURL();	
		}
		else {
			linkerTS_ = this.getClass().getResource("/templates/TSLinker.txt");	
		}

		//Initialize the prefs file 
		if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "prefs.txt").exists()) {
			prefs_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "prefs.txt").toURI().toURL();	
		}
		else {
			prefs_ = this.getClass().getResource("/templates/prefs.txt");	
		}

		//Initialize the launch file 
		if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "launch.txt").exists()) {
			launch_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "launch.txt").toURI().toURL();	
		}
		else {
			launch_ = this.getClass().getResource("/templates/launch.txt");	
		}
		
		if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "syscalls.c").exists()) {
			syscalls_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "syscalls_TS.c").toURI().toURL();	
		}
		else {
			syscalls_ = this.getClass().getResource("/templates/syscalls_TS.c");	
		}
	}
	
	
	/**
	 * Counterpart for the SW templates; it replaces any syscalls_ set by setTsAdditionalTemplates,
	 * so the later call decides which syscalls template is used.
	 */
	public void setSwAdditionalTemplates(String userDataPath) throws MalformedURLException {
		
		this.userDataPath = userDataPath;

		//Initialize the linker file 
		if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "SW4STM32Linker.txt").exists()) {
			linkerSW_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "SW4STM32Linker.txt").toURI().toURL();	
		}
		else {
			linkerSW_ = this.getClass().getResource("/templates/SW4STM32Linker.txt");	
		}
		
		if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "custom.xml").exists()) {
			board_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "custom.xml").toURI().toURL();	
		}
		else {
			board_ = this.getClass().getResource("/templates/custom.xml");	
		}
		
		if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "syscalls.c").exists()) {
			syscalls_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "syscalls_SW4STM32.c").toURI().toURL();	
		}
		else {
			syscalls_ = this.getClass().getResource("/templates/syscalls_SW4STM32.c");	
		}
		

		if(new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "data_init_SW4STM32.c").exists()){
			sw_data_init_ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "data_init_SW4STM32.c").toURI().toURL() ; 

		} else {
			sw_data_init_ = this.getClass().getResource("/templates/data_init_SW4STM32.c") ;
		}
	}	
	
	
	
	/**
	 * Resolves only the data-init template, preferring a user copy in the templates folder.
	 */
	public void setKeilAdditionalTemplates(String userDataPath) throws MalformedURLException {
		
		this.userDataPath = userDataPath;
		
		if (new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "data_init_keil.c").exists()) {
			arm_data_init_ = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "data_init_keil.c").toURI().toURL() ;
		} else {
			arm_data_init_ = this.getClass().getResource("/templates/data_init_keil.c") ;
		}
	}
	
	
	/**
	 * One-way switch read by generateSyscallsFile; the launch, linker and startup methods take
	 * their own update argument instead of this field.
	 */
	public void enableUpdate() {
		update=true;
	}
	
	
	public boolean getFileCreated() {
		return fileCreated;
	}
	
	
	public void setFileCreated(boolean b) {
		fileCreated=b;
	}

	public void setExecutionRegion(Map<String,Vector<String>> memstart) {
		execRegion=memstart;
	}

	public void setCdtUid(String cprojectfile) {
		// no-op by default
	}

	/** The elements that path selects below context (a document or an element). */
	protected Vector<Element> select(Object context, String path) throws IOException {
		Vector<Element> elements = new Vector<Element>();
		try {
			// The expression is compiled on each call. A bad expression is logged and yields an
			// empty vector instead of an exception, and a path that selects non-element nodes such
			// as text or attributes fails the cast with ClassCastException.
			NodeList list = (NodeList) xPath.compile(path).evaluate(context, XPathConstants.NODESET);
			for (int i = 0; i < list.getLength(); i++) {
				elements.add((Element) list.item(i));
			}
		} catch (XPathExpressionException ex) {
			Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
		}
		return elements;
	}
}
