package parsers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import project.IGroup;

import result.Result;

/**
 * Wrapper XML parser.
 */
public abstract class Parser
{
	/**
	 * Remaining fields are filled by subclasses; the constructors here only set the XPath object,
	 * the input file, the result and the parsed document.
	 */
	protected String workspacePath;
	protected String workspaceType;
	protected Vector<String> projects;
	// project -> config -> language
	protected Map<String, Map<String, String>> language = new HashMap<String, Map<String, String>>();
	// project -> config -> parameters
	protected Map<String, Map<String, String>> compiler = new HashMap<String, Map<String, String>>();
	protected Map<String, String> secureMap = new HashMap<String, String>();
	/**
	 * Left null here, unlike the maps initialised above; subclasses must assign it before use.
	 */
	protected Map<String, Vector<String>> configs;
	protected Map<String, Map<String, String>> configDeviceMap;
	protected Map<String, Map<String, String>> cpuCoreMap = new HashMap<String, Map<String, String>>();
	protected Map<String, Map<String, String>> bootModeMap = new HashMap<String, Map<String, String>>();
	protected boolean update = false;
	// File to be parsed
	protected String inputFile = "";
	// set when building from settings
	protected boolean fromsettings = false;
	protected Result result = null;
	// devices database
	protected static String devicedb = null;

	// Parser parameters
	protected XPath xPath;
	protected DocumentBuilderFactory builderFactory;
	protected DocumentBuilder builder;
	protected Document xmlDocument;
	
	/**
	 * Constructor parsing the given file
	 * @param inFile
	 */
	Parser (String inFile)
	{
		// Created before the file check, so xPath is usable even when no document was parsed.
		xPath =  XPathFactory.newInstance().newXPath();
		FileInputStream file = null;

		try 
		{
			// A path that is missing or is a directory leaves inputFile empty and xmlDocument null
			// with no error printed.
			if (new File(inFile).isFile())
			{		
				// Parse the file and leaves it open
				inputFile = inFile;
				file = new FileInputStream(new File(inputFile));
				builderFactory = DocumentBuilderFactory.newInstance();
				// Do not resolve external entities
				builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder = builderFactory.newDocumentBuilder();
				// Parse failures are printed and swallowed, so a subclass must expect xmlDocument
				// to be null.
				xmlDocument = builder.parse(file);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Constructor parsing the given file and keeping the result
	 * @param inFile
	 * @param res
	 */
	Parser (String inFile, Result res)
	{
		xPath =  XPathFactory.newInstance().newXPath();
		FileInputStream file = null;
		try 
		{
			if (new File(inFile).isFile())
			{
				// Parse the file and leaves it open
				inputFile = inFile;
				file = new FileInputStream(new File(inputFile));
				// result is kept only when the file exists; otherwise it stays null even if res
				// was given.
				result = res;
				builderFactory = DocumentBuilderFactory.newInstance();
				// Do not resolve external entities
				builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder = builderFactory.newDocumentBuilder();
				xmlDocument = builder.parse(file);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Set the update flag
	 * @param update
	 */
	public void setUpdate(boolean update)
	{
		this.update = update;
	}
	
	/**
	 * Set the name of the file to open and parse
	 * @param source
	 */
	public void setInputFile(String source)
	{
		this.inputFile = source;
	}
	
	/**
	 * Assert fromsettings parser type
	 */	
	public void setFromSettings()
	{
		// One-way: no method here clears the flag again.
		this.fromsettings = true;
	}
	
	/**
	 * Get the device parameters database
	 */
	public static String getDeviceDataBase()
	{
		return Parser.devicedb;
	}
	
	/**
	 * Set the device parameters database
	 * @param devicedb
	 */
	public void setDeviceDataBase(String devicedb)
	{
		// Writes the shared static field, so the setting outlives this instance.
		Parser.devicedb = devicedb;
	}

	/**
	 * Retrieves the project type from a configuration file
	 * @return
	 * @throws IOException
	 */
	public abstract String getWorkspaceType() throws IOException;
	/**
	 * Retrieves the workspace path of the configuration file
	 * @return
	 * @throws IOException
	 */
	public abstract String getWorkspacePath() throws IOException;
	/**
	 * Retrieves the trustzone mode of the configuration file
	 * @return
	 * @throws IOException
	 */
	public abstract String getTrustZone() throws IOException;
	/**
	 * Retrieves the HAL driver relative path of the c-struct configuration file
	 * @return
	 * @throws IOException
	 */
	public abstract HashMap<String, HashMap<String, String>> getHALDriverPath() throws IOException;
	/**
	 * Retrieves the CMSIS relative path of the c-struct configuration file
	 * @return
	 * @throws IOException
	 */
	public abstract HashMap<String, HashMap<String, String>> getCmsisPath() throws IOException;
	/**
	 * Retrieves the project name(s) of the configuration file
	 * @return
	 * @throws IOException
	 */
	public abstract Vector<String> getProjects() throws IOException;
	/**
	 * Retrieves the current configuration language setting for each project
	 * @return
	 */
	public abstract Map<String, Map<String, String>> getLanguage();
	/**
	 * Retrieves the current configuration compiler parameters for each project
	 * @return
	 */
	public abstract Map<String, Map<String, String>> getCompiler();
	/**
	 * Retrieves the current tz enable for each project
	 * @return
	 */
	public abstract Map<String, String> getSecure();
	/**
	 * Per-project source groups, keyed by project name.
	 */
	public abstract Map<String, Vector<IGroup>> getGroups();
	public abstract Map<String, Map<String, Map<String, Vector<String>>>> getSourceEntries() throws IOException;

	public abstract Map<String, Vector<String>> getFilesToRemove() throws IOException;
	
	public abstract Map<String, Vector<String>> getSourceEntriesToRemove() throws IOException;
	
	public abstract Map<String, Vector<String>> getConfigs() throws IOException;
	public abstract Map<String, Map<String, String>> getDeviceName() throws IOException;
	public abstract Map<String, Map<String, String>> getCpuCoreMap() throws IOException;
	public abstract Map<String, Map<String, String>> getCpuClock() throws IOException;
	public abstract Map<String, Map<String, String>> getBootModeMap() throws IOException;
	public abstract Map<String, Map<String, String>> getExePathMap() throws IOException;
	public abstract Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> getMemoryRegions() throws IOException;
	/**
	 * deviceName chooses which device's startup files are returned for each project.
	 */
	public abstract Map<String, HashMap<String, Vector<String>>> getStartupFiles(String deviceName) throws IOException;
	public abstract Map<String, HashMap<String, Vector<String>>> getLinkerFiles(String deviceName) throws IOException;
	public abstract Map<String, Map<String, String>> getMemoryAccessInterface();
	public abstract Map<String, Map<String, Vector<String>>> getLinkAdditionalLibs() throws IOException;
	public abstract Map<String, Map<String, String>> getTrustZoneLibName() throws IOException;
	public abstract Map<String, Map<String, String>> getDeviceBoard() throws IOException;
		
	// parsing wrappers
	public abstract Map<String, Map<String, String>> getHeapSize() throws IOException;
	public abstract Map<String, Map<String, String>> getStackSize() throws IOException;
	public abstract Map<String, Map<String, String>> getDebugProbe() throws IOException;	
	public abstract Map<String, Map<String, String>> getOptimization() throws IOException;
	public abstract Map<String, Map<String, Vector<String>>> getADefines() throws IOException;
	public abstract Map<String, Map<String, Vector<String>>> getCDefines() throws IOException;
	public abstract Map<String, Map<String, Vector<String>>> getAIncludes() throws IOException;
	public abstract Map<String, Map<String, Vector<String>>> getCIncludes() throws IOException;
	public abstract Map<String, Map<String, Vector<String>>> getLDefines() throws IOException;

	public abstract Map<String, Map<String, Vector<String>>> getADefinesToRemove() throws IOException;
	public abstract Map<String, Map<String, Vector<String>>> getCDefinesToRemove() throws IOException;
	public abstract Map<String, Map<String, Vector<String>>> getAIncludesToRemove() throws IOException;
	public abstract Map<String, Map<String, Vector<String>>> getCIncludesToRemove() throws IOException;
	public abstract Map<String, Map<String, Vector<String>>> getLDefinesToRemove() throws IOException;

	public abstract Map<String, Map<String, String>> getPreBuildCommands() throws IOException;
	public abstract Map<String, Map<String, String>> getPostBuildCommands() throws IOException;
	public abstract Map<String, Map<String, String>> getLinkerFromProjectFile() throws IOException;
	
	public abstract Map<String, Map<String, Map<String, String>>> getLinkOptions() throws IOException;
	public abstract Map<String, Map<String, String>> getOutPutType() throws IOException;
	public abstract Map<String, Map<String, String>> getOutputName() throws IOException;
	public abstract Map<String, Map<String, Map<String, String>>> getOutputDirectory() throws IOException;
	public abstract Map<String, Map<String, Vector<String>>> getOutputConvertor() throws IOException;

	public abstract Vector<String> getWorkSpaceFiles() throws IOException;

	public abstract String getHeapAndStack( String projectName ) throws IOException;
	public abstract String getFlashloader( String projectName ) throws IOException;
	public abstract String getDDFfile( String projectName ) throws IOException;

	public abstract Map<String, Vector<Vector<String>>> getFiles() throws IOException;

	/** An empty entry for each project, for what a project file does not hold. */
	protected <T> Map<String, Map<String, T>> emptyByProject() {
		Map<String, Map<String, T>> byProject = new HashMap<String, Map<String, T>>();
		for (String projectName : projects) {
			byProject.put(projectName, new HashMap<String, T>());
		}
		return byProject;
	}
}
