package com.st.microxplorer.db;

import com.st.microxplorer.jalnolix.db.IP_Configs.ArgumentType;
import com.st.microxplorer.jalnolix.db.IP_Configs.FileType;
import com.st.microxplorer.jalnolix.db.IP_Configs.IPType;
import com.st.microxplorer.jalnolix.db.IP_Configs.RefBspComponentType;
import com.st.microxplorer.jalnolix.db.IP_Configs.RefComponentType;
import com.st.microxplorer.jalnolix.db.IP_Configs.RefConfigFileType;
import com.st.microxplorer.jalnolix.db.IP_Configs.SubComponentType;
import com.st.microxplorer.codegenerator.Argument;
import com.st.microxplorer.codegenerator.MwFile;
import com.st.microxplorer.codegenerator.RefBspComponent;
import com.st.microxplorer.codegenerator.RefComponent;
import com.st.microxplorer.codegenerator.RefConfigFile;
import com.st.microxplorer.codegenerator.SubComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * For Software IP
 */
public final class SwApiDbIPConfig extends ApiDbIPConfig {

	/** 
	 * Logger for this class
	 */
	static final Logger LOGGER = Logger.getLogger(SwApiDbIPConfig.class.getName());

	/** 
	 * Configuration File List
	 */
	private List<RefConfigFile> refConfigFileList = null;
	
	/** 
	 * Protocol Component List
	 */
	private List<RefComponent> refComponentList = null;
	
	/** 
	 * Bsp Component List
	 */
	private List<RefBspComponent> refBspComponentList = null;
	
	/** 
	 * IP root folder
	 */
	private String rootFolder = "";
	
	/** 
	 * <CodeTemplate> field in DB
	 */
	private String codeTemplateFiles = null;

	
	/**
	 * SwApiDbIPConfig constructor
	 *
	 * @param ipName    IP Name
	 * @param dbPath    DB Path
	 */
	public SwApiDbIPConfig(String ipName, String dbPath) {
		// If the parent leaves configDocument null, nothing below runs: the three lists stay null,
		// rootFolder stays "" and codeTemplateFiles stays null.
		super(ipName, dbPath, null);
		
		if (configDocument != null) {
			
			// get the relative IP root folder in MicroXplorer//Components
			getRootFolderInXML();
			
			// get <CodeTemplate> field in DB
			getCodeTemplateFilesInXML();
			
			//Create Configuration File List
			buildRefConfigFiles();
			
			//Create Protocol Component List
			buildRefComponentList();
			
			//Create Bsp Component List
			buildRefBspComponentList();
		}	
	}	

	/**
	 * Get <CodeTemplate> field in DB
	 *
	 */
	private void getCodeTemplateFilesInXML() {		
		// Only the first IP element of the document is read.
		IPType configDB = configDocument.IP.first();

		if (configDB.CodeTemplate.exists()) {
			codeTemplateFiles = configDB.CodeTemplate.getValue();
		}
	}

	/**
	 * Get the relative IP root folder in MicroXplorer//Components
	 */
	private void getRootFolderInXML() {
		IPType configDB = configDocument.IP.first();

		// If there is no RootFolder element, rootFolder keeps its default of "", not null.
		if (configDB.RootFolder.exists()) {
			rootFolder = configDB.RootFolder.getValue();
		}
	}
	
	/**
	 * Get the relative IP root folder in MicroXplorer//Components
	 * 
	 * @return    IP root folder
	 */
	@Override
	public String getRootFolder() {
		// This returns "" when the DB has no RootFolder.
		return rootFolder;
	}
	
	/**
	 * Get the <CodeTemplate> fields in DB
	 * 
	 * @return    <CodeTemplate> fields in DB
	 */
	public String getCodeTemplateFiles() {
		// This returns null when the DB has no CodeTemplate element.
		return codeTemplateFiles;
	}
	
	/**
	 * Get Configuration File List
	 *
	 * @return   Configuration File List
	 */
	public List<RefConfigFile> getConfigFileList() {
		// This returns null, not an empty list, when the DB declares no RefConfigFile.
		return refConfigFileList;
	}

	/**
	 * Set Configuration File List
	 *
	 * @param  configFileList    Configuration File List
	 */
	public void setConfigFileList(List<RefConfigFile> configFileList) {
		this.refConfigFileList = configFileList;
	}

	/**
	 * Get Protocol Component List
	 *
	 * @return   Protocol Component List 
	 */
	public List<RefComponent> getComponentList() {
		// This returns null when the DB declares no RefComponent.
		return refComponentList;
	}

	/**
	 * Set Component List
	 *
	 * @param  componentList    Component List
	 */
	public void setComponentList(List<RefComponent> componentList) {
		this.refComponentList = componentList;
	}	

	/**
	 * Get Bsp Component List
	 *
	 * @return   Bsp Component List 
	 */
	public List<RefBspComponent> getBspComponentList() {
		// This returns null when the DB declares no RefBspComponent.
		return refBspComponentList;
	}

	/**
	 * Set Bsp Component List
	 *
	 * @param  bspComponentList    Bsp Component List
	 */
	public void setBspComponentList(List<RefBspComponent> bspComponentList) {
		this.refBspComponentList = bspComponentList;
	}	
	
	/**
	 * Create Configuration File List
	 *
	 */
	private void buildRefConfigFiles() {
		IPType configDB = configDocument.IP.first();

		if (configDB.RefConfigFile.exists()) {
			// The list is created only when at least one RefConfigFile exists, so callers must
			// handle null.
			refConfigFileList = new ArrayList<RefConfigFile>();

			IPType.MemberElement_RefConfigFile.MemberElement_RefConfigFile_Iterator iter = (IPType.MemberElement_RefConfigFile.MemberElement_RefConfigFile_Iterator) configDB.RefConfigFile.iterator();
			while (iter.hasNext()) {
				RefConfigFileType currentConfigFileType = (RefConfigFileType)iter.next();

				//get the fields of Config files from MicroXplorer.xml
				FileType currentFileType = currentConfigFileType.File.at(0);	
				// Only the first File of each config file entry is used; any later File elements
				// are ignored.
				MwFile file = new MwFile(currentFileType);
				//set IpName (.\MicroXplorer\Components\IpName\... ) 
				file.setIpName(super.getIpName());

				// The argument list may be empty when the entry has no Argument elements.
				List<Argument> argumentsList = new ArrayList<Argument>(); 
				RefConfigFileType.MemberElement_Argument.MemberElement_Argument_Iterator iter2 = (RefConfigFileType.MemberElement_Argument.MemberElement_Argument_Iterator) currentConfigFileType.Argument.iterator();
				while (iter2.hasNext()) {
					ArgumentType at = (ArgumentType)iter2.next();
					//put argument into Arguments list 
					Argument currentArgument = new Argument(at);
					argumentsList.add(currentArgument);
				}	

				//get config file name
				String name = currentConfigFileType.Name.getValue();
				// Template is optional; when absent, "" is passed instead of null.
				String template = "";
				//get <Template> if included
				if (currentConfigFileType.Template.exists()) {	
					template = currentConfigFileType.Template.getValue();
				}

				//create RefConfigFile (config file) 
				RefConfigFile newRefConfigFile = new RefConfigFile(name, template, file, argumentsList);

				//set Destination Folder
				if (currentConfigFileType.destinationFolder.exists() && currentConfigFileType.destinationFolder.getEnumerationValue() != 5) {
					newRefConfigFile.setDestinationFolder(currentConfigFileType.destinationFolder.getValue());
				}

				//set Description
				String description = "empty";
				if (currentConfigFileType.Description.exists()) {
					description = currentConfigFileType.Description.getValue();
					newRefConfigFile.setDescription(description);
				}

				// Entries are added in document order.
				refConfigFileList.add(newRefConfigFile);
			}
		}
	}

	/**
	 * Create Protocol Component List
	 */
	private void buildRefComponentList() {
		IPType configDB = configDocument.IP.first();

		if (configDB.RefComponent.exists()) {
			refComponentList = new ArrayList<RefComponent>();
			IPType.MemberElement_RefComponent.MemberElement_RefComponent_Iterator iter = (IPType.MemberElement_RefComponent.MemberElement_RefComponent_Iterator) configDB.RefComponent.iterator();	

			while (iter.hasNext()) {
				RefComponentType currentRefComponentType = (RefComponentType)iter.next();

				//get the fields of Component from MicroXplorer.xml
				//get Cclass field
				String cClass = currentRefComponentType.Cclass.getValue();
				//get Cgroup field
				String cGroup = currentRefComponentType.Cgroup.getValue();	 
				//get Cversion field
				String cVersion = currentRefComponentType.Cversion.getValue();
				//create RefComponent
				RefComponent newRefComponent = new RefComponent(cClass, cGroup, cVersion);

				//get maxInstances field if included
				if (currentRefComponentType.maxInstances.exists()) {
					// A maxInstances value that is not an integer throws NumberFormatException,
					// which is not caught here and leaves the constructor.
					int maxInstances = Integer.parseInt(currentRefComponentType.maxInstances.getValue());
					newRefComponent.setMaxInstances(maxInstances);
				}

				//Description, optional
				if (currentRefComponentType.Description.exists()) {
					String description = currentRefComponentType.Description.getValue();
					newRefComponent.setDescription(description);
				}

				//Vendor, optional
				if (currentRefComponentType.Vendor.exists()) {
					String vendor = currentRefComponentType.Vendor.getValue();
					newRefComponent.setVendor(vendor);
				}

				//URL, optional
				if (currentRefComponentType.Url.exists()) {
					String url = currentRefComponentType.Url.getValue();
					newRefComponent.setUrl(url);
				}

				//Licence, optional
				if (currentRefComponentType.Licence.exists()) {
					String licence = currentRefComponentType.Licence.getValue();
					//Licence maybe is wrong, shouldn't set Licence to Component 
					newRefComponent.setUrl(licence);
				}

				// for Files
				if (currentRefComponentType.File.exists()) {
					// Component files are set only when at least one File element exists.
					List<MwFile> mwFileList = new ArrayList<MwFile>();
					Iterator iter1 = currentRefComponentType.File.iterator();
					while (iter1.hasNext()) {
						FileType currentFileType = (FileType)iter1.next();
						MwFile file = new MwFile(currentFileType);
						//set IpName (.\MicroXplorer\Components\IpName\... ) 
						file.setIpName(super.getIpName());
						//put the file into MwFileList
						mwFileList.add(file);
					}
					//set the files to component
					newRefComponent.setFiles(mwFileList);
				}

				// for subcomponent
				if (currentRefComponentType.SubComponent.exists()) {
					List<SubComponent> subComponentsList = new ArrayList<SubComponent>();
                                                                 
					Iterator iter1 = currentRefComponentType.SubComponent.iterator();
					while (iter1.hasNext()) {

						SubComponentType currentSubComponentType = (SubComponentType)iter1.next();
						//get Csub field
						String cSub = currentSubComponentType.Csub.getValue();
						List<MwFile> mwFileList = new ArrayList<MwFile>();

						// A subcomponent with no File elements gets an empty file list.
						Iterator iter2 = currentSubComponentType.File.iterator();
						while (iter2.hasNext()) {
							FileType currentFileType = (FileType)iter2.next();
							MwFile file = new MwFile(currentFileType);
							file.setIpName(super.getIpName());
							mwFileList.add(file);
						}
						//create subComponent
						SubComponent currentSubComponent = new SubComponent(cSub, mwFileList);

						//get Cvariant field if included
						if (currentSubComponentType.Cvariant.exists()) {
							String cVariant = currentSubComponentType.Cvariant.getValue();
							currentSubComponent.setcVariant(cVariant);
						}

						//get Cversion field if included
						if (currentSubComponentType.Cversion.exists()) {
							String subVersion = currentSubComponentType.Cversion.getValue();
							currentSubComponent.setcVersion(subVersion);
						}

						//Description, optional
						if (currentSubComponentType.Description.exists()) {
							String description = currentSubComponentType.Description.getValue();
							currentSubComponent.setDescription(description);
						}

						//ModuleName, optional
						if (currentSubComponentType.ModuleName.exists()) {
							String moduleName = currentSubComponentType.ModuleName.getValue();
							currentSubComponent.setModuleName(moduleName);
						}

						// Subcomponents keep their document order.
						subComponentsList.add(currentSubComponent);
					}

					newRefComponent.setSubComponents(subComponentsList);
				}

				refComponentList.add(newRefComponent);
			}
		}
	}	

	/**
	 * Create Bsp Component List
	 */
	private void buildRefBspComponentList() {
		// As for the other lists, only the first IP element is read.
		IPType configDB = configDocument.IP.first();

		if (configDB.RefBspComponent.exists()) {
			refBspComponentList = new ArrayList<RefBspComponent>();		

			IPType.MemberElement_RefBspComponent.MemberElement_RefBspComponent_Iterator iter = (IPType.MemberElement_RefBspComponent.MemberElement_RefBspComponent_Iterator) configDB.RefBspComponent.iterator();
			while (iter.hasNext()) {
				RefBspComponentType currentRefBspComponentType = (RefBspComponentType)iter.next();

				//get the fields of Component from MicroXplorer.xml
				//get Component Name
				String name = currentRefBspComponentType.Name.getValue();

				//get BSP_IP_NAME field
				String bspIpName = currentRefBspComponentType.BspIpName.getValue();

				//get BSP Mode name
				String bspModeName = currentRefBspComponentType.BspModeName.getValue();

				//for Files, get file field
				//set IP name
				List<MwFile> mwFileList = new ArrayList<MwFile>();

				// BSP files are always set, so the list may be empty.
				Iterator iter1 = currentRefBspComponentType.File.iterator();
				while (iter1.hasNext()) {
					FileType currentFileType = (FileType)iter1.next();
					MwFile file = new MwFile(currentFileType);
					//set IpName (.\MicroXplorer\Components\IpName\... ) 
					file.setIpName(super.getIpName());
					//store files in MwFileList
					mwFileList.add(file);
				}

				//create BspComponent
				RefBspComponent newRefBspComponent = new RefBspComponent(name, bspIpName, bspModeName, mwFileList);

				//Description
				if (currentRefBspComponentType.Description.exists()) {
					String description = currentRefBspComponentType.Description.getValue();
					newRefBspComponent.setDescription(description);
				}

				refBspComponentList.add(newRefBspComponent);	
			}
		}
	}
}
