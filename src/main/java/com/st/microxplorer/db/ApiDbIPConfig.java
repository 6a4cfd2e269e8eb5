/*
 * Loads an IP configuration XML document and turns it into code-generator objects: a list of
 * Config entries, HAL source and header lists, reference components and reference configuration
 * files. The constructor drives the work: initIPConfigList loads the document into configDocument
 * and builds the configurations, and only when that load succeeded are buildRefConfigFiles and
 * buildRefComponentList run, since both read configDocument. Each library method call is resolved
 * by initLibMethod, which looks up the method definition by name through getLibMethod, builds its
 * arguments through initArgumentList and getParamName, and recurses for calls nested in method
 * arguments. Conditions are built by initCondition, which recurses into nested and else branches.
 */
package com.st.microxplorer.db;

import com.jalnolix.SourceInstanceUnavailableException;
import com.st.microxplorer.jalnolix.db.IP_Configs.ArgumentType;
import com.st.microxplorer.jalnolix.db.IP_Configs.BspComponentType;
import com.st.microxplorer.jalnolix.db.IP_Configs.CallLibMethodType;
import com.st.microxplorer.jalnolix.db.IP_Configs.ComponentType;
import com.st.microxplorer.jalnolix.db.IP_Configs.ConfigFileType;
import com.st.microxplorer.jalnolix.db.IP_Configs.DefinesType;
import com.st.microxplorer.jalnolix.db.IP_Configs.ElseType;
import com.st.microxplorer.jalnolix.db.IP_Configs.FileType;
import com.st.microxplorer.jalnolix.db.IP_Configs.IFConditionType;
import com.st.microxplorer.jalnolix.db.IP_Configs.IPType;
import com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs2;
import com.st.microxplorer.jalnolix.db.IP_Configs.ImplementCallBackType;
import com.st.microxplorer.jalnolix.db.IP_Configs.LibMethodType;
import com.st.microxplorer.jalnolix.db.IP_Configs.MethodArgType;
import com.st.microxplorer.jalnolix.db.IP_Configs.RefComponentType;
import com.st.microxplorer.jalnolix.db.IP_Configs.RefConfigFileType;
import com.st.microxplorer.jalnolix.db.IP_Configs.RefConfigType;
import com.st.microxplorer.jalnolix.db.IP_Configs.SubComponentType;
import com.st.microxplorer.codegenerator.Argument;
import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.codegenerator.Config;
import com.st.microxplorer.codegenerator.Else;
import com.st.microxplorer.codegenerator.HardCode;
import com.st.microxplorer.codegenerator.IFCondition;
import com.st.microxplorer.codegenerator.LibMethod;
import com.st.microxplorer.codegenerator.MwFile;
import com.st.microxplorer.codegenerator.RefComponent;
import com.st.microxplorer.codegenerator.RefConfigFile;
import com.st.microxplorer.codegenerator.ReturnStatement;
import com.st.microxplorer.codegenerator.SubComponent;
import com.st.microxplorer.codegenerator.Variable;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.SAXParseException;

public class ApiDbIPConfig {



	 //Get an instance of the logger for this class
	 static final Logger log = Logger.getLogger(ApiDbIPConfig.class.getName());

	 /**
	  * Used as given to stamp every MwFile and to resolve the template path; for the IP lookup a
	  * name starting with "RCC-" is replaced by "RCC".
	  */
	 private String ipName;
	 /**
	  * Besides locating the document, its suffix decides in initLibMethod whether built methods
	  * are typed HAL (ends with "_Configs.xml") or LL.
	  */
	 private String xmlPath;
	 /**
	  * Copied from the Version attribute of the first IP element; stays null when that attribute
	  * is absent or the load failed.
	  */
	 private String fwVersion;
	 /**
	  * Set once by the constructor from initIPConfigList, so it is an empty list, not null, when
	  * the document could not be loaded.
	  */
	 private List<Config> configList;
	 /**
	  * Stays null unless the IP element carries an IncludeFile attribute; when set it is the
	  * fixed-size list returned by Arrays.asList.
	  */
	 private List<String> includeFiles = null;

	 /**
	  * Null until loadConfigDocument succeeds; buildRefConfigFiles, buildRefComponentList and
	  * getLibMethodList dereference it without a check, so they rely on a successful load.
	  */
	 protected IP_Configs2 	configDocument  = null;
	 /**
	  * Filled by initIPConfigList only when the document has no RefConfigFile element and the IP
	  * is neither Middleware nor ThirdPartySw; each entry is rootFolder followed by the file name.
	  */
	 private List<String> halSources = new ArrayList<String>();
	 private List<String> halHeaders = new ArrayList<String>();
	 /**
	  * Distinct from refComponentList, which is what buildRefComponentList fills; in this class
	  * this list changes only through setRefComponents.
	  */
	 private List<RefComponent> refComponents = new ArrayList<RefComponent>();
	 /**
	  * Prefix added to every HAL source and header name; the empty default leaves names as written
	  * in the document.
	  */
	 private String rootFolder = ""; 
	 /**
	  * Null when the document has no RefComponent element or was not loaded; otherwise holds one
	  * RefComponent per element, in document order.
	  */
	 private List<RefComponent>  refComponentList = null;

	 /**
	  * Rebuilt from scratch on every call to getLibMethodList().
	  */
	 private List <String> libMethodList;
		
	/**
	 * Null unless the document has RefConfigFile elements; then filled by buildRefConfigFiles.
	 */
	private List<RefConfigFile> refConfigFileList = null;
	
	/**
	  * @return the list of HAL sources
	  */
	 public List<String> getHalSources() {
		return halSources;
	 }
	
	 /**
	  * @param halSources the list of HAL sources
	  */
	 public void setHalSources(List<String> halSources) {
		this.halSources = halSources;
	 }
	 
	 /**
	  * @return the list of reference components built from the configuration file
	  */
	 public List<RefComponent> getRefComponentList() {
		return refComponentList;
	}
		
	/**
	  * @return the list with the Reference Middleware Components
	  */
	 public List<RefComponent> getRefComponents() {
		return refComponents;
	 }
	
	 public void setRefComponents(List<RefComponent> refComponents) {
		this.refComponents = refComponents;
	 }

     /**
	  * @return the headers
	  */
	 public List<String> getHalHeaders() {
		return halHeaders;
	 }

	 /**
	  * @return the rootFolder
	  */
	 public String getRootFolder() {
		return rootFolder;
	 }

	 /**
	  * @param halHeaders the headers to set
	  */
	 public void setHalHeaders(List<String> halHeaders) {
		this.halHeaders = halHeaders;
	 }

	 
	 /**
	  * Replaced only by a non-null constructor argument; initLibMethod uses it to choose the
	  * ReturnHAL default when a call gives none.
	  */
	 private String driver = "HAL"; 
	 
	 /**
	 * IPConfig class allows to retrieve information from the <ip>_config.xml file
	 * 
	 * @param _ipName: IP name
	 * @param _XMLPath: Xml file path
	 * @param _driver: driver to use, HAL when null
	 */
	public ApiDbIPConfig(String _ipName, String _XMLPath, String _driver) {
		 this.ipName = _ipName;
		 this.xmlPath = _XMLPath;
		 
		 // The existence check only sets an error status and logs; it does not stop construction.
		 File testFile = new File(_XMLPath);
		 if(!testFile.exists()){
			 CodeGenerator.setStatus("ERROR", "File "+_XMLPath+" doesn't exist.");
			 log.error("File "+_XMLPath+" doesn't exist!!!");
		 }
		 if(_driver != null) this.driver  = _driver;
		
	     // initIPConfigList must run first because it is what sets configDocument; the two build
	     // steps call configDocument.IP.first() and would fail on null, hence the early return.
	     this.configList = this.initIPConfigList();
	     if (this.configDocument == null) return;
	     this.buildRefConfigFiles();
	     this.buildRefComponentList();
	}
	  
	/**
	 * Initialization of IP configuration list
	 * 
	 * @return Allows to retrieve the configuration list
	 */
	public List<Config> initIPConfigList(){
		// On a load failure the error is reported, configDocument stays null and an empty
		// configuration list is returned.
		try {
			// On a load failure the error is reported, configDocument stays null and an empty
			// configuration list is returned.
			this.configDocument = loadConfigDocument(this.xmlPath);
		} catch (DbException e) {
			e.printStackTrace();
			CodeGenerator.setStatus("ERROR", e.getErrorMessage() +"\n"+"File "+this.xmlPath+" can't be loaded.");
			 log.error("File "+this.xmlPath+" can't be loaded!!!");
			 return new ArrayList<Config>();
		}
	    
	    // Only the first IP element of the document is read; any further IP elements are ignored
	    // here.
	    IPType config_db = configDocument.IP.first();

	    if(config_db.IncludeFile.exists()){
	    	// Both separators are accepted, e.g. "a.h;b.h,c.h" gives ["a.h", "b.h", "c.h"]; no
	    	// whitespace is trimmed.
	    	includeFiles = Arrays.asList(config_db.IncludeFile.getValue().split(";|,"));
	    }

	    if(config_db.Version.exists()) this.fwVersion = config_db.Version.getValue(); 
	    if(config_db.RootFolder.exists()) rootFolder = config_db.RootFolder.getValue(); 
	    //Sources and defines
		
		IP ip = MxSystem.getMxMcu().getIP((ipName.startsWith("RCC-"))?"RCC":ipName);
		// The MCU lookup may return null; then the IP counts as not middleware and file conditions
		// are not checked.
		boolean isMiddleWareIp= false;
		if(ip!= null && ( ip instanceof ThirdPartySw || ip instanceof Middleware)){
			isMiddleWareIp = true;
		}
		  // HAL file lists are gathered from RefComponent files only for plain IPs without
		  // reference configuration files; middleware and third-party IPs skip this step.
		  if (!config_db.RefConfigFile.exists() && !isMiddleWareIp){
			   Iterator i   =	config_db.RefComponent.iterator();
			   while (i.hasNext()) {
				   RefComponentType currentRefComponent =  (RefComponentType) i.next();
	
				   Iterator fi  = currentRefComponent.File.iterator();
				   while (fi.hasNext()) {
					   FileType currentFile = (FileType) fi.next();
					   // check file condition
					   if(ip != null && currentFile.Condition.exists() && !currentFile.Condition.getValue().isEmpty()){
					    if(ip ==null || ip.parser.checkCondition(currentFile.Condition.getValue())== false) continue; 
					   }
	
					   // Categories other than "source" and "header" are ignored; e.g. rootFolder
					   // "Drivers/" and name "x.c" give the source "Drivers/x.c".
					   if(currentFile.Category.getValue().equals("source")){
						   halSources.add(rootFolder + currentFile.Name.getValue());
					   }else if(currentFile.Category.getValue().equals("header")){
						   halHeaders.add(rootFolder + currentFile.Name.getValue());
					   }
				   }
			   }
		}
		    List<Config> result = new ArrayList<Config>();
			Config newConfig;
		 
			RefConfigType currentConfig;
			/* parse configuration */
	      Iterator i = config_db.RefConfig.iterator();
	      while (i.hasNext()) {
	    	  currentConfig =  (RefConfigType) i.next();
	    	  String configComments = "";
	    	  if(currentConfig.Comment.exists()){
		   			 configComments =currentConfig.Comment.getValue(); 
		   		 }
	    	  // The lib method calls and conditions are resolved now, against the same IP element,
	    	  // so the lookups happen at construction time.
	    	  newConfig = new Config(currentConfig.Name.getValue(), config_db.Name.getValue(), getLibMethodList(config_db,currentConfig),getConditions(config_db,currentConfig),configComments);
	    	  
	    	  // Each optional list is set only when its elements exist; otherwise the Config keeps
	    	  // whatever default its own constructor gives.
	    	  if (currentConfig.ConfigFile.exists()){
	    		  /* get the field ConfigFile  */
	    		  newConfig.setConfigFileList(initConfigFileList(currentConfig)); 
	    	  }
	    	  
	    	  if (currentConfig.Component.exists()){
	    		  /* get the field Component */
	    		  newConfig.setComponentList(initComponentList(currentConfig)); 
	    		  
	    	  }
	    	  
	    	  
	    		  if (currentConfig.BspComponent.exists()){
	    			  /* get the field BspComponent  */
	    			  newConfig.setBspComponentList(initBspComponentList(currentConfig)); 
	    		  }
	    	  
		    	  if (currentConfig.ImplementCallBack.exists()){
		    		  /* get the field	ImplementCallBack  */
		    		  newConfig.setMspCallBackList(initMspCallBackList(currentConfig)); 
		    	  }
		    	  
				  if (currentConfig.Defines.exists()){
				    /* get the field	Defines  */
				    newConfig.setDefineList(initDefineList(currentConfig)); 
			      }

	    	  result.add(newConfig);
	      }
	      
	      return result;
	}  
		 
  /**
   * get the libMethod list for the chosen configuration
   * @param config_db: IP Config XML document (include all configurations) 
   * @param refConfigType: current configuration
   * @return 
   */
  public List<LibMethod> getLibMethodList(IPType config_db, RefConfigType refConfigType){
	  List<LibMethod> result = new ArrayList<LibMethod>();
	  CallLibMethodType refMethodName;
	  LibMethod libMethod;
	  
	  /* parse CallLibMethod */
      Iterator iterator = refConfigType.CallLibMethod.iterator();
      while (iterator.hasNext()) {
    	  refMethodName =  (CallLibMethodType) iterator.next();
    	  libMethod = initLibMethod(refMethodName,config_db);
          result.add(libMethod);
      }
	  
	  return result;
  }
  
  /**
   * Retrieve the list of lib method
   * @param config_db
   * @param conditionType
   * @return
   */
  public List<LibMethod> getLibMethodList(IPType config_db, IFConditionType conditionType) {
	  List<LibMethod> result = new ArrayList<LibMethod>();
	  CallLibMethodType refMethodName;
	  LibMethod libMethod;
	  
	  /* parse CallLibMethod */
      Iterator iterator = conditionType.CallLibMethod.iterator();
      while (iterator.hasNext()) {
    	  refMethodName =  (CallLibMethodType) iterator.next();
          libMethod = initLibMethod(refMethodName,config_db);
          result.add(libMethod);
      }
	  
	  return result;
  }
  
  /**
   * Retrieve the list of lib method
   * @param config_db
   * @param elseType
   * @return
   */
  public List<LibMethod> getLibMethodList(IPType config_db, ElseType elseType) {
	  List<LibMethod> result = new ArrayList<LibMethod>();
	  CallLibMethodType refMethodName;
	  LibMethod libMethod;
	  
	  /* parse CallLibMethod */
      Iterator iterator = elseType.CallLibMethod.iterator();
      while (iterator.hasNext()) {
    	  refMethodName =  (CallLibMethodType) iterator.next();
          libMethod = initLibMethod(refMethodName,config_db);
          result.add(libMethod);
      }
	  
	  return result;
  }
  
	
/**
 * Starts from a default LibMethod and fills it from the call element and the matching definition;
 * any exception after construction is printed and the partly filled method is still returned.
 */
public LibMethod initLibMethod(CallLibMethodType refMethodName, IPType config_db){
	
	  LibMethod currentMethod = null;
	  // May be null when no definition has this name or none of the definitions with this name
	  // passes its condition.
	  LibMethodType refMethodType =  getLibMethod(refMethodName.Name.getValue(),config_db);
	  // The file name, not the driver field, decides the method family here: a document path
	  // ending in "_Configs.xml" gives HAL, any other gives LL.
	  if(xmlPath.endsWith("_Configs.xml")){
		  // methods from *_Configs.xml files are HAL methods
		  currentMethod = new LibMethod("HAL",refMethodName.Name.getValue(),"",false,"KO",null, null, null, "false", "true",true,LibMethod.OsCallType.NONE);
	  }else {
		  currentMethod = new LibMethod("LL",refMethodName.Name.getValue(),"",false,"KO",null, null, null, "false", "false",true,LibMethod.OsCallType.NONE);
	  }
	  
	  try {
	  		// Type must be read before the test further down: methods typed HardCode or Template
	  		// keep only type, hard code, IP init flag and phase, with no arguments, comment or
	  		// return handling.
	  		if(refMethodName.Type.exists()){
	  			String text = refMethodName.Type.getValue();
	  			currentMethod.setType(text);
	  		}
	  
	  		if(refMethodName.HardCode.exists()){
	  			String text = refMethodName.HardCode.first().Text.getValue();
	  			currentMethod.setHardCode(new HardCode(text));
	  		}
	  		
	  		if(refMethodName.IPInitMethod.exists()){
	  			String text = refMethodName.IPInitMethod.getValue();
	  			// Only the exact string "true" sets the flag; "TRUE" or "1" give false.
	  			currentMethod.setIpInitMethod((text.equals("true"))?true:false);
	  		}
	  		
	  		if(refMethodName.Phase.exists()){
	  			currentMethod.setOsCall(refMethodName.Phase.getValue());
	  		}
	  		
	  		if(!currentMethod.getType().equalsIgnoreCase("HardCode") && !currentMethod.getType().equalsIgnoreCase("Template")){
				
			    // A null result, when the definition is missing or has no arguments, leaves the
			    // method's arguments at their constructor default.
			    List<Argument> arguments = initArgumentList(refMethodType,refMethodName,config_db);
				 if(arguments != null) {
					 currentMethod.setArguments(arguments);
				 }
				 String comment = "";
				 if(refMethodType != null && refMethodType.Comment.exists()){
		   			 comment = refMethodType.Comment.getValue(); 
		   		 }else{
		   			if(refMethodType == null) {
		    			    log.error("ERROR: LobMethod: "+refMethodName.Name.getValue()+" Not found");
		    		}
		   		 }
				 
				 boolean optimizable;
				 // Falls back to false on any exception while reading the attribute, for example
				 // when no definition was found.
				 try{
					 optimizable = refMethodType.Optimizable.getValue(); 
					 }catch(java.lang.Exception e){
						 optimizable = false;
					 } ;
				 
				currentMethod.setComment(comment);
				currentMethod.setOptimizale(optimizable);
	    		
		   		/* check if method is callback */
		   		if(refMethodType.isCallBackMethod.exists()) {
		   			boolean isCallBackMethod =refMethodType.isCallBackMethod.getValue(); 
		   			if(isCallBackMethod){
		   				currentMethod.setCallBackMethod("true");
		   			}
		   		}
			    	
		   		// An explicit ReturnHAL on the call wins; otherwise the value follows the driver
		   		// field, "true" for HAL and "false" for any other driver.
		   		if(refMethodName.ReturnHAL.exists()){
		   			currentMethod.setReturnHAL(refMethodName.ReturnHAL.getValue());
		   		}else if(driver.equals("HAL")){
		   			currentMethod.setReturnHAL("true");
		   		}else{
		   			currentMethod.setReturnHAL("false");
		   		}
		    	
		   		// Only the first ReturnStatement element is used; its statement and text are
		   		// stored together.
		   		if(refMethodName.ReturnStatement.exists()){
		   			String statement = refMethodName.ReturnStatement.first().Statement.getValue();
		   			String text = refMethodName.ReturnStatement.first().Text.getValue();
		   			currentMethod.setReturnStatements(new ReturnStatement(statement,text));
		   		}
		    	
		   		// Each CallLibMethod nested in a MethodArg becomes a sub lib method, built
		   		// recursively against the same IP element, so nesting depth follows the document.
		   		if (refMethodName.MethodArg.exists()) {
		   			Iterator it= refMethodName.MethodArg.iterator();
		   			MethodArgType tmpArg;
		   			CallLibMethodType subMethod;
		   			Iterator subMIt;
		   			while(it.hasNext()) {
		   				tmpArg = (MethodArgType) it.next();
		   				 if(tmpArg.CallLibMethod.exists()){
		   					 subMIt = tmpArg.CallLibMethod.iterator();
		   					 while(subMIt.hasNext()){
		   						 subMethod = (CallLibMethodType) subMIt.next();
		   						currentMethod.addSubLibMethod(initLibMethod(subMethod, config_db));
		   					 }
		   				 }
		   			 }
		   		}
	  		}
	  		
	  } catch (Exception e) {
		e.printStackTrace();
	  }
	  
	  return currentMethod;
}

// same as initLibMethod, used as argument only
public LibMethod initLibMethodAsArgument(CallLibMethodType refMethodName, IPType config_db){
	  LibMethod currentMethod = null;
	  if(CodeGenerator.getDriverToBeUsed(this.ipName).equals("HAL")){
		  currentMethod = new LibMethod("HAL",refMethodName.Name.getValue(),"",false,"KO",null, null, null, "false", "true",true,LibMethod.OsCallType.NONE);
	  }else {
		  currentMethod = new LibMethod("LL",refMethodName.Name.getValue(),"",false,"KO",null, null, null, "false", "false",true,LibMethod.OsCallType.NONE);
	  }
	  
	  	if(refMethodName.Type.exists()){
			String text = refMethodName.Type.getValue();
			currentMethod.setType(text);
		}
		
		if(refMethodName.HardCode.exists()){
			String text = refMethodName.HardCode.first().Text.getValue();
			currentMethod.setHardCode(new HardCode(text));
		}
		
	  return currentMethod;
}


/**
 * get Condition list for the current configuration
 * @param config_db: IP Config XML document
 * @param config: current configuration
 * @return
 */
public List <IFCondition> getConditions(IPType config_db,RefConfigType config){
	List <IFCondition> conditions = new ArrayList <IFCondition>();
	IFCondition condition = null;

	
	  Iterator iterator = config.IFCondition.iterator();
	  while (iterator.hasNext()) {
		  IFConditionType iFCondition =  (IFConditionType) iterator.next();
		  condition = initCondition(config_db,iFCondition);
	      conditions.add(condition);
	  }
	
	return conditions;
}

public List <IFCondition> getConditions(IPType config_db,ElseType elseType){
	List <IFCondition> conditions = new ArrayList <IFCondition>();
	IFCondition condition = null;

	
	  Iterator iterator = elseType.IFCondition.iterator();
	  while (iterator.hasNext()) {
		  IFConditionType iFCondition =  (IFConditionType) iterator.next();
		  condition = initCondition(config_db,iFCondition);
	      conditions.add(condition);
	  }
	
	return conditions;
}

public List <IFCondition> getConditions(IPType config_db,IFConditionType ifConditonType){
	List <IFCondition> conditions = new ArrayList <IFCondition>();
	IFCondition condition = null;

	
	  Iterator iterator = ifConditonType.IFCondition.iterator();
	  while (iterator.hasNext()) {
		  IFConditionType iFCondition =  (IFConditionType) iterator.next();
		  condition = initCondition(config_db,iFCondition);
	      conditions.add(condition);
	  }
	
	return conditions;
}

/**
 * Builds a condition tree: the IFCondition object exists only when Expression is present, and
 * diagnostic, else branch, method calls and nested conditions are then attached to it.
 */
public IFCondition initCondition(IPType config_db,IFConditionType iFCondition){
	  String expression = "";
	  String diagnostic = "";
	  Else else2;
	  IFCondition condition=null;
	  if(iFCondition.Expression.exists()){
		expression = iFCondition.Expression.getValue(); 
		  condition = new IFCondition(expression);
	  }
	  
	  // The diagnostic is attached only when an expression created the condition.
	  if(iFCondition.Diagnostic.exists() && condition !=null){
		diagnostic = iFCondition.Diagnostic.getValue();
		condition.setDiagnostic(diagnostic);
	  }
	  
	  // Only the first Else element is used; its own conditions and method calls are built through
	  // the same recursive methods.
	  if(iFCondition.Else2.exists()){
		  else2 = new Else(getConditions(config_db,iFCondition.Else2.first()),getLibMethodList(config_db,iFCondition.Else2.first()));
		  condition.setElse(else2);
	  }
	  
	  if(iFCondition.CallLibMethod.exists()){
		  condition.setLibMethods((ArrayList) getLibMethodList(config_db,iFCondition));
	  }
	  
	  // Nested conditions are built by recursing into initCondition, and are attached only when at
	  // least one was built.
	  if(iFCondition.IFCondition.exists()){
		 List<IFCondition> conditionList = new ArrayList<IFCondition>();
		 IFConditionType ifCond;
		  Iterator condIT =  iFCondition.IFCondition.iterator();
		  while(condIT.hasNext()){
			    ifCond = (IFConditionType) condIT.next();
			    conditionList.add(initCondition(config_db,ifCond));
		  }
		  
		  if(!conditionList.isEmpty()) condition.setConditions(conditionList);
	  }
	  
	return condition;
}


/**
 * Initialize the Configuration file List
 * @param config: current configuration
 * @return
 */
public List<String> initConfigFileList(RefConfigType config){
	List<String> result = new ArrayList<String>();
	ConfigFileType configFile;
	
	Iterator iterator = config.ConfigFile.iterator();
	while (iterator.hasNext()) {
		configFile =  (ConfigFileType) iterator.next(); 
		String currentConfigFile = configFile.Name.getValue();
		result.add(currentConfigFile);
	}

	return result;
}


/**
 * Init the define list for the current IP configuration
 * @param config
 * @return
 */
public List<Variable> initDefineList(RefConfigType config){
	List<Variable> result = new ArrayList<Variable>();
	DefinesType define;
	Variable currentDefine = null;
	
	Iterator iterator = config.Defines.iterator();
	while (iterator.hasNext()) {
		define =  (DefinesType) iterator.next(); 
		String type = "Cdefine";
		if(define.Type.exists()){
			type = define.Type.getValue();
		}
		String value = "";
		if(define.Value2.exists()){
			value = define.Value2.getValue();
		}
		currentDefine = new Variable(define.Name.getValue(), value , type);
		// The condition is stored as a string for later evaluation; it is not checked here.
		if(define.Condition.exists()){
			String cond = define.Condition.getValue(); 
			currentDefine.setCondition(cond);
		}
		
		result.add(currentDefine);
	}

	return result;
}

/**
 * Collects Component names in document order; duplicates are kept.
 */
public List<String> initComponentList(RefConfigType config){
	List<String> result = new ArrayList<String>();
	
	Iterator iterator = config.Component.iterator();
	while (iterator.hasNext()) {
		ComponentType  component =  (ComponentType) iterator.next(); 
		String currentConfigFile = component.Name.getValue();
		result.add(currentConfigFile);
	}

	return result;
}

/**
 * Collects BspComponent names in document order; duplicates are kept.
 */
public List<String> initBspComponentList(RefConfigType config){
	List<String> result = new ArrayList<String>();
	
	Iterator iterator = config.BspComponent.iterator();
	while (iterator.hasNext()) {
		BspComponentType bspComponent =  (BspComponentType) iterator.next(); 
		String currentConfigFile = bspComponent.Name.getValue();
		result.add(currentConfigFile);
	}

	return result;
}


/**
 * Collects ImplementCallBack names in document order, the list later stored through
 * setMspCallBackList.
 */
public List<String> initMspCallBackList(RefConfigType config){
	List<String> result = new ArrayList<String>();
	
	Iterator iterator = config.ImplementCallBack.iterator();
	while (iterator.hasNext()) {
		ImplementCallBackType mspCallBack =  (ImplementCallBackType) iterator.next(); 
		String currentConfigFile = mspCallBack.Name.getValue();
		result.add(currentConfigFile);
	}

	return result;
}


/**
 * Get a Lib Method by its name
 * @param config_db: IP Configuration DB
 * @param callLibMethodName: method name
 * @return
 */
public LibMethodType getLibMethod(String callLibMethodName, IPType config_db) {
		
		LibMethodType result = null;
		LibMethodType currentMethod;

			// Conditions here are checked with the MCU-wide parser, not the per-IP parser used for
			// file conditions in initIPConfigList.
			LogicalParser parser = MxSystem.getMxMcu().getParser();
			
			Iterator<LibMethodType> iterator = config_db.LibMethod.iterator();
			while (iterator.hasNext()) {
					currentMethod =  iterator.next(); 
					if(currentMethod.Name.getValue().equals(callLibMethodName)){
							
						if(currentMethod.Condition.exists())
						{
							// Only the Expression of the first Condition element is evaluated.
							if(parser.checkCondition(currentMethod.Condition.first().Expression.getValue()))
							{
								result = currentMethod;
								break;
							}
						}
						else // If the condition doesn't exist the method can be used
						{
							result = currentMethod;
							break;
						}
					}
			}

		
		return result;
	}

	/**
	 * Retrieve sub argument types
	 * @param argument: a lib method argument
	 * @return
	 */
	public List<ArgumentType> getSubArgumentsTypes(ArgumentType argument){
		List<ArgumentType> result = null;
		if(argument.Argument.exists()){
			result = new ArrayList<ArgumentType>();
			ArgumentType tmp;
			Iterator iterator = argument.Argument.iterator();
			while (iterator.hasNext()) {
				tmp =  (ArgumentType) iterator.next(); 
				result.add(tmp);
			}
		}
		
		return result;
	}
		
	/**
	 * Retrieve the list of all argument associated to a Library method
	 * @param method
	 * @return
	 */
	public List<ArgumentType> getAllLibMethodArguments(LibMethodType method){
		List<ArgumentType> result = null;
		ArgumentType tmp;
		List<ArgumentType> subArgs;
		
		if(method.Argument.exists()){
			result = new ArrayList<ArgumentType>();
			Iterator iterator = method.Argument.iterator();
			while (iterator.hasNext()) {
				tmp =  (ArgumentType) iterator.next(); 
				result.add(tmp);
				
				//Retrieve all sub arguments 
				subArgs = getSubArgumentsTypes(tmp);
				if(subArgs != null){
					result.addAll(subArgs);
				}
			}
		}
		
		return result;
	}

	

	/**
	 * Retrieve the parameter name for implementation functions 
	 * @param currentArgument: argument
	 * @param callMethod: CallLibMethod
	 * @param strMatch: name of the parent argument, or null
	 * @param config_db: DB
	 */
	void getParamName(Argument currentArgument, CallLibMethodType callMethod,String strMatch,IPType config_db){
		String matchName= currentArgument.getName();
		// The path is built from the name before any renaming below, so children are matched
		// against the original parent name.
		if(strMatch != null) matchName = strMatch+"."+currentArgument.getName();
		
		//If no child arg, check if a parameter name is defined
		if(currentArgument.getArgument() == null){
			 if(callMethod.MethodArg.exists()){
		    	  	Iterator<MethodArgType>  it = callMethod.MethodArg.iterator();
		    	  	 MethodArgType tmpMethodArg;
		    	  	while(it.hasNext()){
		    	  		tmpMethodArg = it.next();
		    	  		if(tmpMethodArg.Name.getValue().equals(currentArgument.getName())
		    	  				||tmpMethodArg.Name.getValue().equals(currentArgument.getParameterName())
		    	  				||tmpMethodArg.Name.getValue().equals(matchName)){
		    	  				if(tmpMethodArg.FValue.exists()) {
		    	  					currentArgument.setForcedValue(tmpMethodArg.FValue.getValue());
		    	  				}
		    	  				if(tmpMethodArg.ParameterName.exists()) {
						 			currentArgument.setParameterName(tmpMethodArg.ParameterName.getValue());
						 		}else if(tmpMethodArg.CallLibMethod.exists()){
						 			CallLibMethodType method = tmpMethodArg.CallLibMethod.first();
						 			currentArgument.setParameterName(method.Name.getValue());
						 			currentArgument.setArgumentReference("LibMethod");
						 			currentArgument.setRefMethod(initLibMethod(method, config_db));
						 		}
		    	  		}
		    	  	}
		        }
		}else{
			  
				// For an argument with children, a match renames the argument itself to the
				// ParameterName, then every child is processed with the parent path as prefix.
				if(callMethod.MethodArg.exists()){
			    	  	Iterator<MethodArgType>  it = callMethod.MethodArg.iterator();
			    	  	MethodArgType tmpMethodArg;
			    	  	while(it.hasNext()){
			    	  		tmpMethodArg = it.next();
			    	  		if(tmpMethodArg.Name.getValue().equals(currentArgument.getName())
			    	  		 ||tmpMethodArg.Name.getValue().equals(currentArgument.getParameterName())
			    	  		 ||tmpMethodArg.Name.getValue().equals(matchName)){
			    	  			currentArgument.setName(tmpMethodArg.ParameterName.getValue());
			    	  			if(tmpMethodArg.FValue.exists()) {
		    	  					currentArgument.setForcedValue(tmpMethodArg.FValue.getValue());
		    	  				}
			    	  		}
			    	  	}
			        }
				
				for(Argument argIt: currentArgument.getArgument()){
			 		getParamName(argIt,callMethod,matchName,config_db);
			 	}
		}
	}
	
	
	
	 /**
	  * Initialize the Argument list of the method
	  * @param method: LibMethod
	  * @param callMethod: corresponding CallLibMethod
	  * @param config_db: DB
	  * @return
	  */
	 public List<Argument> initArgumentList(LibMethodType method,CallLibMethodType callMethod,IPType config_db){
		
		    List<Argument> result = null;
		    Argument currentArgument = null;
			ArgumentType refArgument;
			try{
			/* parse Argument */
			  if(method != null && method.Argument.exists() ){
				  Iterator<ArgumentType> iterator = method.Argument.iterator();
				  while (iterator.hasNext()) {
					  refArgument =  iterator.next();
					  refArgument.Name.getValue();
					  
					  currentArgument = new Argument(refArgument);
					  
					  // Overrides are looked up only when the call carries MethodArg elements;
					  // otherwise the arguments keep what the definition gives them.
					  if(callMethod.MethodArg.exists()){
			    	  		getParamName(currentArgument,callMethod,null,config_db);
			    	  }
							
					  if(result == null) result = new ArrayList<Argument>();
					  result.add(currentArgument);
				  }
			  }

			  if(method== null) System.out.append("ERROR InitLibMethod : missing LibMethod ");
			  
			}catch(NullPointerException e){
			System.out.append("Emty LibMethod : " + method.Name.getValue());
			}
		  return result;
	 }

	

 
	 private IP_Configs2 loadConfigDocument(String configFileName)
	 	throws DbException 
		{
		  	
		  	try{
		  		IP_Configs2 doc_IpConfig = IP_Configs2.loadFromFile(configFileName);
		  		return doc_IpConfig;
		   	}
		  	catch (Exception e){
		   		if(e instanceof SourceInstanceUnavailableException){
		   			String lineNumber = "";
		   			String columnNumber = "";
	        	   	String cause = "";
		   			if(e.getCause()!=null){
		   				if(e.getCause() instanceof SAXParseException){
		   					SAXParseException p = (SAXParseException)e.getCause();
		   					lineNumber = "line " + p.getLineNumber() + ": ";
		   					columnNumber = "column " + p.getColumnNumber() + ": ";
	        	 		}
	        	     	cause = e.getCause().getMessage();
	        		 }
	        	 	throw new DbException(e, "Internal exception in loadDocument: " + lineNumber + columnNumber + cause);
		   		}
		   		else if(!(e instanceof DbException)){
		   			throw new DbException(e, "Internal exception in loadDocument.");
		   		}
	           	// A DbException raised by the loader is rethrown unchanged.
	           	throw (DbException)e;
		  	}
		}
	 

	public String getIpName() {
		return ipName;
	}
	public void setIpName(String ipName) {
		this.ipName = ipName;
	}

	public String getFwVersion() {
		return fwVersion;
	}
	public String getXmlPath() {
		return xmlPath;
	}
	public void setXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}
	 public List<Config> getConfigList() {
		return configList;
	}
	 
	 
	 /**
	  * Linear search by exact, case-sensitive name; returns the first match or null when no
	  * configuration has that name.
	  */
	 public Config getConfig(String config){
		 
		 Config result = null;
		 Iterator<Config>  it = this.configList.iterator();
		 Config tmp;
		 while(it.hasNext()){
			 tmp = it.next();
			 if( tmp.getName().equals(config)){
				 result = tmp;
				 break;
			 }
		 }
		 return result;
	 }
	 
	 
	 
	public void setConfigList(List<Config> configList) {
		this.configList = configList;
	}
	 public List<String> getIncludeFiles() {
		return includeFiles;
	}
	 public void setIncludeFiles(List<String> includeFiles) {
		this.includeFiles = includeFiles;
	}
	 
	 /**
	  * Fill the refComponentList list : Parse the list of RefComponent to: 
	  *   - detect if we have subcomponent
	  *   - and extract all attributes
	  */
	 private void buildRefComponentList() {
		 
		 RefComponentType currentRefComponentType;
		 String cClass;
		 String cGroup;
		 String cVersion;
		 RefComponent newRefComponent;
		 IPType config_db = configDocument.IP.first();
		      if (config_db.RefComponent.exists()){
				   refComponentList = new ArrayList<RefComponent>();
				   
				   Iterator iterator = config_db.RefComponent.iterator();
				   while (iterator.hasNext()) {
					   currentRefComponentType =  (RefComponentType) iterator.next();
					   
					     cClass = currentRefComponentType.Cclass.getValue(); 
					     cGroup = currentRefComponentType.Cgroup.getValue();
					     cVersion = currentRefComponentType.Cversion.getValue();
					      
					     newRefComponent = new RefComponent(cClass,cGroup,cVersion);

						 if(currentRefComponentType.maxInstances.exists()){
							 // maxInstances must be a decimal integer; any other text makes
							 // Integer.parseInt throw, which is not caught here and so leaves the
							 // constructor.
							 int maxInstances = Integer.parseInt(currentRefComponentType.maxInstances.getValue());
							 newRefComponent.setMaxInstances(maxInstances);
						 } 
						 
						 if(currentRefComponentType.Description.exists()){
							 String description = currentRefComponentType.Description.getValue();
							 newRefComponent.setDescription(description);	 
						 } 
						 
						 if(currentRefComponentType.Vendor.exists()){
							 String vendor = currentRefComponentType.Vendor.getValue();
							 newRefComponent.setVendor(vendor);	 
						 } 
						 
						 if(currentRefComponentType.Url.exists()){
							 String url = currentRefComponentType.Url.getValue();
							 newRefComponent.setUrl(url);	 
						 } 
						 
						 if(currentRefComponentType.Licence.exists()){
							 String licence = currentRefComponentType.Licence.getValue();
							 newRefComponent.setUrl(licence);	 
						 } 
					      
					      /**
					       * Parse the list of File nodes
					       */
					     Iterator fileIterator;
					     FileType currentFileType;
					     MwFile file;
					      // Each File becomes an MwFile stamped with this IP's name, so later
					      // steps can tell which IP the file came from.
					      if (currentRefComponentType.File.exists()){
					      	List<MwFile> mwFileList = new ArrayList<MwFile>(); 
							  //parse middleware files
							  fileIterator = currentRefComponentType.File.iterator();
							  while (fileIterator.hasNext()){
								  currentFileType =  (FileType) fileIterator.next();
								  file = new MwFile(currentFileType);
								  file.setIpName(ipName);
								  mwFileList.add(file);
							}
							newRefComponent.setFiles(mwFileList);
					      }
					      
					      
					      Iterator subComponentIterator;
					      SubComponentType currentSubComponentType;
					      String cSub;
					      String cVariant;
					      String cVersion1;
					      String description;
					      String moduleName;
					      SubComponent currentSubComponent;
					      
					      // Each sub-component gets its own file list, empty when it has no File
					      // elements; optional variant, version, description and module name are
					      // set only when present.
					      if (currentRefComponentType.SubComponent.exists()){
					    	List<SubComponent> subComponentsList = new ArrayList<SubComponent>(); 
					    	subComponentIterator = currentRefComponentType.SubComponent.iterator();
					    	while (subComponentIterator.hasNext()) {
					    		currentSubComponentType =  (SubComponentType) subComponentIterator.next();
					    		cSub = currentSubComponentType.Csub.getValue(); 
					    
					    		List<MwFile> mwFileList = new ArrayList<MwFile>();
								  //parse middleware files
								  fileIterator = currentSubComponentType.File.iterator();
								  while (fileIterator.hasNext()){
									  currentFileType =  (FileType) fileIterator.next();
									  file = new MwFile(currentFileType);
									  file.setIpName(ipName);
									  mwFileList.add(file);
								  }
								  
					    	  currentSubComponent =   new SubComponent(cSub, mwFileList);
					    		if(currentSubComponentType.Cvariant.exists())
					    		{
					    			cVariant = currentSubComponentType.Cvariant.getValue();
					    			currentSubComponent.setcVariant(cVariant);
					    		}
					    		
					    		if(currentSubComponentType.Cversion.exists())
					    		{
					    			cVersion1 = currentSubComponentType.Cversion.getValue();
					    			currentSubComponent.setcVersion(cVersion1);
					    		}
					    		
					    		if(currentSubComponentType.Description.exists()){
					    			description = currentSubComponentType.Description.getValue();
					    			 currentSubComponent.setDescription(description);	 
								 }
					    		
					    		if(currentSubComponentType.ModuleName.exists()){
					    			moduleName = currentSubComponentType.ModuleName.getValue();
					    			 currentSubComponent.setModuleName(moduleName);	 
								 }
						 subComponentsList.add(currentSubComponent);
					    	}
					    	newRefComponent.setSubComponents(subComponentsList);
					      }
					
					     refComponentList.add(newRefComponent);
				   }
		      }
	 }
	 
	
	 
	  /**
	   * Builds one RefConfigFile per RefConfigFile element: its first File, its arguments, its
	   * name and its template path, plus optional destination folder and description.
	   */
	  private void buildRefConfigFiles() {
		   IPType config_db = configDocument.IP.first();
	       if (config_db.RefConfigFile.exists()){
	    	   // The template directory is resolved once per IP and prefixed to each Template
	    	   // value, e.g. directory "tpl/" and "a_conf.ftl" give "tpl/a_conf.ftl".
	    	   String templateDirectory = MxSystem.getMxMcu().getTemplatePath(ipName);
	    	   refConfigFileList = new ArrayList<RefConfigFile>();
	 		   
	 		   RefConfigFileType currentConfigFileType;

	 		   Iterator iterator = config_db.RefConfigFile.iterator();  		   
	 		   while (iterator.hasNext()) {
	 			   	currentConfigFileType =  (RefConfigFileType) iterator.next();
		      
	 			   	/**
	 			   	 * File node management
	 			   	 */
	 			   	FileType currentFileType;
					  MwFile file;
					 
					 // Only the first File child is used; an element with no File would make at(0)
					 // fail.
					 currentFileType =  currentConfigFileType.File.at(0);
					 file = new MwFile(currentFileType);
					 file.setIpName(ipName);
				      
				     /**
				      * Argument node management
				      */
				    ArgumentType arg;
				    List<Argument> argumentsList = new ArrayList<Argument>();
					  // Arguments are taken straight from the definition; unlike lib method
					  // arguments no MethodArg overrides are applied.
					  Iterator argumentIterator = currentConfigFileType.Argument.iterator();
				      while(argumentIterator.hasNext()){
					 	arg = (ArgumentType) argumentIterator.next();
					 	Argument currentArgument = new Argument(arg);
				 	    argumentsList.add(currentArgument);
	 			      }
				      String name = currentConfigFileType.Name.getValue();
				      // Without a Template element the template path stays "" rather than just the
				      // directory.
				      String template = "";
				      if(currentConfigFileType.Template.exists()){
				    	  template = templateDirectory+currentConfigFileType.Template.getValue();
				      }
				      RefConfigFile newRefConfigFile= new RefConfigFile(name, template, file, argumentsList);
					
				      /* Manage the destination folder attribute */
				      if(currentConfigFileType.destinationFolder.exists() && (currentConfigFileType.destinationFolder.getEnumerationValue() != 5)) {
				    	  newRefConfigFile.setDestinationFolder(currentConfigFileType.destinationFolder.getValue());
				      }
				      
				      /* Description of the configuration file */
				      String description = "empty";
				      // The description is stored only when the element exists; otherwise the
				      // RefConfigFile keeps its own default.
				      if(currentConfigFileType.Description.exists()){
				    	  description = currentConfigFileType.Description.getValue();
				    	  newRefConfigFile.setDescription(description);
				      }
				      
				     
				      
				      refConfigFileList.add(newRefConfigFile);
	 		   }
	       }
	  }

	
	public List<RefConfigFile> getRefConfigFileList() {
		return refConfigFileList;
	}

	public void setRefConfigFileList(List<RefConfigFile> refConfigFileList) {
		this.refConfigFileList = refConfigFileList;
	}
	
	/**
	 * Lists the name of every LibMethod definition, with duplicates for definitions guarded by
	 * different conditions; needs a loaded configDocument.
	 */
	public List<String> getLibMethodList() {
		libMethodList = new ArrayList<String>();
		IPType config_db = configDocument.IP.first();
		  Iterator<LibMethodType> iterator = config_db.LibMethod.iterator();
		  LibMethodType tmp;
		  while (iterator.hasNext()) {
			  tmp = iterator.next();
			  libMethodList.add (tmp.Name.getValue());
		  }
		
		return libMethodList;
	}
}
