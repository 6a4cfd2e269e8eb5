/*
 * Holds the folder names and generation options used when writing a project, and creates the
 * project folders on disk. The no-argument constructor fills default names and picks the temporary
 * folder from the database version reported by CodeGenerator. The Properties constructor sets
 * nothing beyond the field initializers. getWorkSpaceByCore and createApplicationRepositories both
 * read the MCU from MxSystem to choose a per-core or Secure/NonSecure subfolder of the workspace.
 * done reports whether folder creation succeeded.
 */
package com.st.microxplorer.codegenerator;

import com.st.components.util.FilesUtils;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ProjectSettings {
	
	static final Logger log = Logger.getLogger(ProjectSettings.class.getName()); //$NON-NLS-1$
	
	private String workSpace;
	private String root;
	private String userCodeDir;
	private String sourceCodeDir;
	private String headerCodeDir;
	private String targetIDE;
	private String templateDirectory;
	private boolean freePinsAsAnalog;
	private String tmpFolder;
	/**
	 * Starts true; createApplicationRepositories clears it when the write probe fails, and only
	 * the constructor and setDone set it back to true.
	 */
	private boolean done = true;
	private String dtTemplatesDir; //Device tree, folder that contains Device tree templates
	private String dtGenDir;
	private String projectName;
	private boolean isnocheck = false;
	private boolean isdecimal = false;
	
	public boolean isIsdecimal() {
		return isdecimal;
	}

	public void setIsdecimal(boolean isdecimal) {
		this.isdecimal = isdecimal;
	}

	public boolean isIsnocheck() {
		return isnocheck;
	}

	public void setIsnocheck(boolean isnocheck) {
		this.isnocheck = isnocheck;
	}

	/**
	 * Leaves every field at its initializer: the path strings stay null, done is true and the
	 * boolean flags are false.
	 */
	public ProjectSettings(Properties codeOptions){
	}
	
	public ProjectSettings() {
		root = File.listRoots().toString();
		workSpace = "Myproject";
		sourceCodeDir = "Src";
		//If DB version is older than DB.4.0.260 then use Src as the temp folder
		if(CodeGenerator.isDBversionOlderThan("DB.4.0.260")){ //$NON-NLS-1$
			tmpFolder = "Src";
		} else{
			tmpFolder = "MXTmpFiles";
		}
		headerCodeDir =  "Inc";
		targetIDE = "EWARM";
		templateDirectory = "templates";
		done = true;
		dtTemplatesDir = "templates/DeviceTree"; //$NON-NLS-1$
		dtGenDir = ""; //$NON-NLS-1$
		projectName = ""; //$NON-NLS-1$
		
	}

	public String getWorkSpace() {
		return workSpace;
	}
	
	/**
	 * Returns workSpace or a subfolder of it for the given context, and a null context gives
	 * workSpace. With one core and TrustZone on, the secure flag gives workSpace/Secure or
	 * workSpace/NonSecure, while one core without TrustZone gives workSpace. With several cores
	 * and TrustZone off, a core name such as ARM Cortex-M4 becomes CM4, and other names are used
	 * as they stand. Several cores with TrustZone on fall through to workSpace.
	 */
	public String getWorkSpaceByCore(Context context) {

		Mcu mcu = MxSystem.getMxMcu();
		String core;
		String coreSpecifFolder;
		
		if (context==null){
			return workSpace;
		}
		String prefix = ""; //$NON-NLS-1$

		if (mcu.getCores().size() ==1 && mcu.getTrustZoneEnable()){
		    if(context.isSecure())
		    	prefix += "Secure";
		    else prefix += "NonSecure"; //$NON-NLS-1$
		    return workSpace + "/" + prefix; //$NON-NLS-1$
		}
		else if (MxSystem.getMxMcu().getCores().size() ==1) {
		    return workSpace;
		}
		
		else if (MxSystem.getMxMcu().getCores().size() >1 && !mcu.getTrustZoneEnable()) {

			core = context.getCoreName();
			if(core.startsWith("ARM Cortex")){ //$NON-NLS-1$
				coreSpecifFolder = "C" + core.replace("ARM Cortex-", ""); //$NON-NLS-1$ //$NON-NLS-2$
			    return workSpace + "/" +coreSpecifFolder; //$NON-NLS-1$
			}else{
				return workSpace + "/" +core; //$NON-NLS-1$
			}
			
		}
		return workSpace;
	}
	
	public String getRoot() {
		return root;
	}
	public void setRoot(String root) {
		this.root = root;
	}
	public void setWorkSpace(String workSpace) {
		this.workSpace = workSpace;
	}
	public String getUserCodeDir() {
		return userCodeDir;
	}
	public void setUserCodeDir(String userCodeDir) {
		this.userCodeDir = userCodeDir;
	}

	public String getTargetIDE() {
		return targetIDE;
	}

	public void setTargetIDE(String targetIDE) {
		this.targetIDE = targetIDE;
	}

	public String getTemplateDirectory() {
		return templateDirectory;
	}

	public void setTemplateDirectory(String templateDirectory) {
		this.templateDirectory = templateDirectory;
	}
	
	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public String getSourceCodeDir() {
		return sourceCodeDir;
	}

	public void setSourceCodeDir(String sourceCodeDir) {
		this.sourceCodeDir = sourceCodeDir;
	}

	public String getHeaderCodeDir() {
		return headerCodeDir;
	}

	public void setHeaderCodeDir(String headerCodeDir) {
		this.headerCodeDir = headerCodeDir;
	}
	
	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	// checks if workspace and code folders exist and if not creates them
	public void createApplicationRepositories(){
	
		// mkdir creates only the last folder level, and its result is not checked.
		if(!(new File(this.workSpace).exists())){
			if (log.isDebugEnabled()){
				log.debug("Project Settings() - creating directory: " + this.workSpace); //$NON-NLS-1$
			}
			new File(this.workSpace).mkdir();		
		}
		
		String appWorkSpace = getWorkSpace();
		List<String> cores = MxSystem.getMxMcu().getCores();
		List<Context> contexts = MxSystem.getMxMcu().getContexts();
		
		// With more than one context, only contexts whose generation type is cube get folders.
		// Several cores give a folder per core, with ARM Cortex-M7 becoming CM7 as in
		// getWorkSpaceByCore; otherwise TrustZone gives Secure or NonSecure. appWorkSpace is not
		// reset between contexts, so when neither case applies it keeps the previous context's
		// value, or the plain workspace on the first.
		if((MxSystem.getMxMcu().getContexts().size() > 1)){
			for(Context context : contexts){
				
				if(context.getGenType().equalsIgnoreCase("cube")){ //$NON-NLS-1$
					
					if(cores.size() > 1)
						appWorkSpace = getWorkSpace() + "/" + context.getCoreName().replace("ARM Cortex-", "C"); //$NON-NLS-1$ //$NON-NLS-2$
					
					else if(MxSystem.getMxMcu().getTrustZoneEnable()){
						if(context.isSecure())
							appWorkSpace = getWorkSpace() + "/Secure"; //$NON-NLS-1$
						else appWorkSpace = getWorkSpace() + "/NonSecure"; //$NON-NLS-1$
					}

					if(!(new File(appWorkSpace +"/"+sourceCodeDir).exists())){
						if (log.isDebugEnabled()){
							log.debug("Project Settings() - creating directory: " + appWorkSpace +"/"+sourceCodeDir); //$NON-NLS-1$
						}
						// Creating and deleting test.txt in the workspace probes that it can be
						// written before the source folder is made. An IOException clears done and
						// returns, so later contexts and this header folder are not created.
						File file = new File((this.getWorkSpace()+"/test.txt")); //$NON-NLS-1$
						try {
							file.createNewFile();
							FilesUtils.delete(file);
							new File(appWorkSpace +"/"+sourceCodeDir).mkdirs(); //$NON-NLS-1$
						} 
						catch (IOException e) {
							this.setDone(false);
							return;
						}
					}

					if(!(new File(appWorkSpace +"/"+headerCodeDir).exists())){
						if (log.isDebugEnabled()){
							log.debug("Project Settings() - creating directory: "+this.getRoot()+  appWorkSpace +"/"+headerCodeDir); //$NON-NLS-1$
						}
						// The header folder has no write probe; mkdirs also creates any missing
						// parent folders.
						new File(appWorkSpace +"/"+headerCodeDir).mkdirs(); //$NON-NLS-1$
					}
				}
			}	
		}
		else{
			
				// With a single context the folders go straight under the workspace and are made
				// with mkdir, which depends on the workspace folder created above.
				if(!(new File(appWorkSpace +"/"+sourceCodeDir).exists())){
				if (log.isDebugEnabled()){
					log.debug("Project Settings() - creating directory: " + appWorkSpace +"/"+sourceCodeDir); //$NON-NLS-1$
				}
				File file = new File((this.getWorkSpace()+"/test.txt")); //$NON-NLS-1$
				try {
					file.createNewFile();
					FilesUtils.delete(file);
					new File(appWorkSpace +"/"+sourceCodeDir).mkdir(); //$NON-NLS-1$
				} 
				catch (IOException e) {
					this.setDone(false);
					return;
				}
			}

			if(!(new File(appWorkSpace +"/"+headerCodeDir).exists())){
				if (log.isDebugEnabled()){
					log.debug("Project Settings() - creating directory: "+this.getRoot()+  appWorkSpace +"/"+headerCodeDir);
				}
				new File(appWorkSpace +"/"+headerCodeDir).mkdir(); //$NON-NLS-1$
			}
		}
	}
    
	/**
	 * Logs the workspace, user code folder, target IDE and template folder at info level.
	 */
	public void printSettings(){
		log.info("Project Settings: "); //$NON-NLS-1$
		log.info("	- Project WorkSpace:  " + getWorkSpace()); //$NON-NLS-1$
		log.info("	- User Code repository:  " + getUserCodeDir()); //$NON-NLS-1$
		log.info("	- Target IDE name:  " + getTargetIDE()); //$NON-NLS-1$
		log.info("	- Template repository:  " + getTemplateDirectory()); //$NON-NLS-1$
	}


	public boolean isFreePinsAsAnalog() {
		return freePinsAsAnalog;
	}

	public void setFreePinsAsAnalog( boolean setFreePinsAsAnalog) {
		this.freePinsAsAnalog = setFreePinsAsAnalog;
	}

    public String getTmpFolder() {
		return tmpFolder;
	}

	public void setTmpFolder(String tmpFolder) {
		this.tmpFolder = tmpFolder;
	}
	
	/**
	 * Return the template directory for device tree.
	 * 
	 * @return the dtTemplatesDir
	 */
	public String getDtTemplatesDir() {
		return dtTemplatesDir;
	}

	/**
	 * Set the template directory for device tree.
	 * 
	 * @param pDdtTemplatesDir the DdtTemplatesDir to set
	 */
	public void setDtTemplatesDir(String pDdtTemplatesDir) {
		this.dtTemplatesDir = pDdtTemplatesDir;
	}
	
	/**
	 * Get the folder where is stored the generated code.
	 * 
	 * @return the DtGenDir
	 */
	public String getDtGenDir() {
		return dtGenDir;
	}

	/**
	 * Set the folder where is stored the generated code.
	 * 
	 * @param pDtGenDir the DtGenDir to set
	 */
	public void setDtGenDir(String pDtGenDir) {
		this.dtGenDir = pDtGenDir;
	}
	
}
