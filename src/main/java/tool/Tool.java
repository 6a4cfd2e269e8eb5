/*
 * Detects a project's toolchain from its file extension or, for Eclipse-style projects, from
 * keywords in its .cproject file. It then creates the matching parser, generator and builder and
 * picks the build configurations. initToolchain must run before buildInit, which hands the tool
 * name, configs, config, project path and cfgFile install settings to the builder and resets the
 * shared Result to "initial". Each constructor parses the ProjectNature.xml template into a static
 * document that the static isLanguageSupported and isCompilerSupported methods query with XPath.
 * The same Result object is passed to the parser and generator, so their reports land in it.
 */
package tool;

import Util.Functions;

import builders.Builder;
import builders.IarBuilder;
import builders.KeilBuilder;
import builders.STM32CubeIDEBuilder;
import builders.SW4STM32Builder;
import builders.TrueStudioBuilder;

import convertor.Convertor;

import generators.Generator;
import generators.IARGenerator;
import generators.KeilGenerator;
import generators.STM32CubeIDEGenerator;
import generators.SysWbgenerator;
import generators.TrueStudioGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import parsers.FromScratchParser;
import parsers.IARParser;
import parsers.KeilParser;
import parsers.Parser;
import parsers.STM32CubeIDEParser;
import parsers.SysWbParser;
import parsers.TrueStudioParser;

import result.Result;

public class Tool {
	
	private String toolName;
	private double toolVersion;
	private String projectFile="";
	private String cfgFile;
	private String jarLocation="";
	private Parser parser;
	private Generator generator;
	private Builder builder;
	/**
	 * Stays empty unless the four-argument initToolchain sets it, and buildInit passes it to the
	 * builder as the selected configuration.
	 */
	private String config = "";
	private Vector<String>configs;
	private Result result;
	private String openocdLocation;
	private String openocdScriptsLocation;
	private String gdbLocation;
	/**
	 * Because this is static, each new Tool reparses the template and replaces the document seen
	 * by all instances and by the static query methods. Those methods need at least one Tool to
	 * have been constructed.
	 */
	private static  org.w3c.dom.Document projectNatureDocument;
    protected static XPath xPath = XPathFactory.newInstance().newXPath();
	

	
  public Tool() throws Exception {
	  result = new Result();
	  setProjectNatureDocument();
  }
  
  public Tool(Result res) throws Exception {
	  result = res;
	  setProjectNatureDocument();
  }
	
  /**
   * Runs the whole setup in the required order: template, then toolchain detection and components,
   * then builder configuration.
   */
  public Tool(String projectFile, String cfgFile, String jarLocation) throws IOException, Exception {
	 result = new Result();
	 setProjectNatureDocument();
	 initToolchain(projectFile, cfgFile, jarLocation);
	 buildInit();
  }
  
  public Tool(String projectFile, String cfgFile, String config, String jarLocation) throws IOException, Exception {
		 result = new Result();
		 setProjectNatureDocument();
		 initToolchain(projectFile, cfgFile, config, jarLocation);
		 buildInit();
	  }


  /**
   * Keeps a builder that was already set for the same toolchain; the overload below always replaces it.
   */
  public void initToolchain(String projectFile, String cfgFile, String jarLocation) throws IOException, Exception{
	  	// These fields must be set before getToolFromProject reads projectFile and before
	  	// setParser uses projectFile and jarLocation.
	  	this.projectFile = projectFile;
		this.cfgFile = cfgFile;
		this.jarLocation = jarLocation;
		// toolName must be known before setParser, setGenerator and setBuilder, which all switch
		// on it.
		toolName = getToolFromProject();
		setParser();
		setGenerator();
		if(builder == null || !toolName.equals(builder.getToolchainName())) {
			setBuilder();
		}
		// TrueSTUDIO and SW4STM32 take their configurations from the workspace groups. Other
		// toolchains use the first value of the parser's config map, so an empty map makes
		// iterator().next() throw NoSuchElementException, and the map's iteration order decides
		// which entry is first.
		if(toolName.equals("TrueSTUDIO") || toolName.equals("SW4STM32"))
			setTSConfigs(projectFile);
		else
			setConfigs(parser.getConfigs().entrySet().iterator().next().getValue());
  }
  
  public void initToolchain(String projectFile, String cfgFile, String config, String jarLocation) throws IOException, Exception{
	  	this.projectFile = projectFile;
		this.cfgFile = cfgFile;
		this.jarLocation = jarLocation;
		this.config = config;
		toolName = getToolFromProject();
		setParser();
		setGenerator();
		setBuilder();
		if(toolName.equals("TrueSTUDIO") || toolName.equals("SW4STM32"))
			setTSConfigs(projectFile);
		else
			setConfigs(parser.getConfigs().entrySet().iterator().next().getValue());
  }
	
  /**
   * Any extension containing ".uvproj" gives MDK-ARM, which covers ".uvprojx" too, while ".ewp"
   * gives EWARM and ".rprj" gives RIDE. ".cproject", ".project" and paths that are not files, such
   * as project folders, go to searchForType. Any other file extension gives an empty name, which
   * setParser turns into a FromScratchParser.
   */
  private String getToolFromProject() throws IOException, Exception {
	  
    if (Functions.isFile(projectFile)){
    	String ext = Functions.getExtension(projectFile);
        if (ext.contains(".uvproj")){
            return "MDK-ARM";
        }else if(ext.equals(".ewp")){
            return "EWARM";
         }else if(ext.equals(".rprj")){
            return "RIDE";
         }else if(ext.equals(".cproject")||ext.equals(".project")){
            return  searchForType(projectFile);
        }
    
	
       }
    else {
			return  searchForType(projectFile);
    }
	return "";
  }

  /**
   * Reads the .cproject line by line, locating it inside the folder when given a directory, and
   * stops at the first empty line or the first keyword hit. Keywords are case-sensitive and tested
   * in the order stm32cube, truestudio, ac6, tasking, so a line holding both "stm32cube" and "ac6"
   * yields STM32CubeIDE. Returns null when no keyword is found or no .cproject is located.
   */
  private String searchForType(String projectfile) throws Exception {

        Convertor.generateDebugInfoFile("searchForType: In\r\n");

		String ligne;
		String type=null;
		String cprojectFile = projectfile;
        
    	if (new File(projectfile).isDirectory())           
            cprojectFile = Functions.getCprojectFile(projectfile);
        
        if(cprojectFile != null){
            BufferedReader in = new BufferedReader(new FileReader(cprojectFile));
            while(in.ready()){
                        ligne = in.readLine();
                        if(ligne.isEmpty()) {
                                break;
                        }

                        if(ligne.contains("stm32cube")) {
                                type = "STM32CubeIDE";
                                break;
                        }
                        if(ligne.contains("truestudio")) {
                                type = "TrueSTUDIO";
                                break;
                        }

                        if(ligne.contains("ac6")) {
                                type = "SW4STM32";
                                break;
                        }

                        if(ligne.contains("tasking")) {
                                type = "TASKING";
                                break;
                        }
            }
            in.close();
        }  
        Convertor.generateDebugInfoFile("searchForType: Out\r\n");


		return type;
	}
	
  /**
   * Any name without a case, including RIDE, TASKING and the empty string, gets a
   * FromScratchParser.
   */
  private void setParser() throws ParserConfigurationException, SAXException, IOException{
    switch(toolName) {
           case "EWARM": 
           	   parser = new IARParser(projectFile, result);
               break;
           case "MDK-ARM": 
           	   parser = new KeilParser(projectFile, result);
               break;
           case "STM32CubeIDE":
               // The jar folder is set before setProjectSettings. Reflection failures there are
               // only logged, so the parser stays assigned even when its settings could not be
               // loaded.
               parser = new STM32CubeIDEParser(projectFile, result);
               ((STM32CubeIDEParser)parser).setJarFolder(this.jarLocation);
        try {
                ((STM32CubeIDEParser)parser).setProjectSettings();
            } catch (NoSuchMethodException ex) {
                Logger.getLogger(Tool.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(Tool.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(Tool.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(Tool.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(Tool.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InstantiationException ex) {
                Logger.getLogger(Tool.class.getName()).log(Level.SEVERE, null, ex);
            }
               break;
           case "TrueSTUDIO": 
           	   parser = new TrueStudioParser(projectFile, result);
               break;
           case "SW4STM32": 
           	   parser = new SysWbParser(projectFile, result);
               break;
           default: 
        	   parser = new FromScratchParser(projectFile, result);
               break;
       }
  	}
	
  
  
  /**
   * For names without a case the generator keeps its previous value, which is null on a fresh
   * Tool.
   */
  private void setGenerator() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException{
    switch(toolName) {
        case "EWARM": 
      	   generator = new IARGenerator(result);
          break;
        case "MDK-ARM": 
      	   generator = new KeilGenerator(result);
          break;
        case "STM32CubeIDE": 
      	   generator = new STM32CubeIDEGenerator(result);
          break;
        case "TrueSTUDIO": 
      	   generator = new TrueStudioGenerator(result);
          break;
        case "SW4STM32": 
       	   generator = new SysWbgenerator(result);
           break;
        default:  
          break;
    	   }
  	}
  
  /**
   * As in setGenerator, names without a case leave the builder unchanged.
   */
  private void setBuilder(){
	    switch(toolName) {
	        case "EWARM": 
	      	   builder = new IarBuilder();
	          break;
	        case "MDK-ARM": 
	      	   builder = new KeilBuilder();
	          break;
	        case "STM32CubeIDE": 
        	   builder = new STM32CubeIDEBuilder();
	          break;
	        case "TrueSTUDIO": 
	      	   builder = new TrueStudioBuilder();
	          break;
	          case "SW4STM32": 
		      	   builder = new SW4STM32Builder();
		          break;
	        default:  
	          break;
	    	   }
	  }
  
  /**
   * Must follow initToolchain, since it uses the builder and the fields set there. The
   * STM32CubeIDE builder also gets the jar folder. A missing install file from cfgFile is only
   * printed and setup continues. Input and output both point at the project path.
   */
  public void buildInit() throws IOException{
	  
      builder.setProjectConfigs(configs);
      builder.setConfig(config);
      builder.setToolchainName(toolName);
      builder.setInput(projectFile);
      if(toolName.equals("STM32CubeIDE")) {
    	  ((STM32CubeIDEBuilder) builder).setJarFolder(jarLocation);
      }
      
      try {
			builder.setInstallPath(cfgFile);
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}
      
      builder.setInput(projectFile);
      builder.setOutput(projectFile);      
      setResult();
	  }
  
  public String getName(){
	  return this.toolName;
  }
  
  public Builder getBuilder() {
	  return builder;
  }
  
  public Parser getParser() {
	  return parser;
  }
   
   public Generator getGenerator() {
	  return generator;
  }
  
   public String getProjectFile() {
	   return projectFile;  
   }
   
   public Vector<String> getConfigs(){
	   return configs;
   }
   
   public void setConfigs(Vector<String> configs){
	   this.configs =  configs;
   }
   
   public String getCfgfile(){
	   return cfgFile;
   }
   
   /**
    * Resets only the status, so errors, warnings and the build and debug values in the shared
    * Result are kept.
    */
   public void setResult(){
		result.setStatus("initial");
   }
   
   public Result getResult(){
	    return result;
   }
   
   public double getVersion() {
	   return toolVersion;
   }
   
   public void setVersion(double value){
	   toolVersion =value;
   }
   
   public String getJarLocation() {
       return jarLocation;
   }
   
   public void setVersion(String jarLocation){
	   this.jarLocation =  jarLocation;
   }
   
   
   /**
    * Given a project file, it climbs two levels with Functions.getParent before listing the
    * groups. The config names are the group file names, and afterwards each group's .cproject is
    * rewritten with backslashes replaced by forward slashes.
    */
   private void setTSConfigs(String project) throws IOException{
    	Vector<String> groups;
    	if (Functions.isFile(project))
    		project = Functions.getParent(Functions.getParent(project));
    	groups = Functions.getTTSGroups(project);
    	Vector<String> groups1 = new Vector<String>();
     	for(int i=0; i<groups.size(); i++)
    	{
    		  groups1.add(Functions.getFileName(groups.elementAt(i)));
    	}
		this.setConfigs(groups1);
		
		for(int i=0; i<groups.size(); i++)
    	{
    		String cproject_file=Functions.getCprojectFile(groups.elementAt(i));
    		Functions.changeFileStructure(cproject_file,'\\', '/');
    	}
    }
   
   public void setOpenOcdLocation(String path) {
	   this.openocdLocation = path;
   }
   
   public String getOpenOcdLocation() {
	   return this.openocdLocation;
   }
   
   public void setOpenOcdScriptsLocation(String path) {
	   this.openocdScriptsLocation=path;
   }
   
   public void setGdbLocation(String path) {
	   this.gdbLocation = path;
   }
   
   public String getOpenOcdScriptsLocation() {
	   return this.openocdScriptsLocation;
   }
   
   public String getGdbLocation() {
	   return this.gdbLocation;
   }

   
   	/**
   	 * toolName is matched with contains, so a partial name matches, and only the first matching
   	 * Language node is checked. The method returns true only when that node exists and no version
   	 * is given. For example, language "C" with version "C11" gives false even when "C" is listed.
   	 */
   	public static boolean isLanguageSupported(String toolName, String languageName, String languageVersion) throws XPathExpressionException {
   		String path2Language = "/ProjectNatureFile/Toolchains/Toolchain[contains(@name,'" + toolName + "')]/SupportedLanguages/Language[Name='" + languageName + "']";
		org.w3c.dom.Node languageNode = ((NodeList)xPath.compile(path2Language).evaluate(projectNatureDocument, XPathConstants.NODESET)).item(0);
		if (languageNode != null) {
			if (languageVersion == null || languageVersion.equals("")) {
				return true;
			}
		}
		return false;
   	}
   	
   	/**
   	 * Follows the same rule as isLanguageSupported: a listed compiler counts as supported only
   	 * when compilerVersion is null or empty.
   	 */
   	public static boolean isCompilerSupported(String toolName, String compilerName, String compilerVersion) throws XPathExpressionException {
   		String path2Compiler = "/ProjectNatureFile/Toolchains/Toolchain[contains(@name,'" + toolName + "')]/SupportedCompilers/Compiler[Name='" + compilerName + "']";
		org.w3c.dom.Node compilerNode = ((NodeList)xPath.compile(path2Compiler).evaluate(projectNatureDocument, XPathConstants.NODESET)).item(0);
		if (compilerNode != null) {
			if (compilerVersion == null || compilerVersion.equals("")) {
				return true;
			}
		}
		
		return false;
   	}
   	
   	
   	/**
   	 * Loads the template from the classpath on every call, and normalize merges adjacent text
   	 * nodes and drops empty ones before any XPath query runs.
   	 */
   	private void setProjectNatureDocument() throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	    DocumentBuilder builder = builderFactory.newDocumentBuilder();
	    URL projectNatureFile = getClass().getResource("/templates/ProjectNature.xml");
		projectNatureDocument = builder.parse(projectNatureFile.openStream());
		projectNatureDocument.getDocumentElement().normalize();
	}

}
