package com.st.microxplorer.mcufinder.gui;

import com.st.components.util.ApplicationProperties;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.db.crossselector.CrdbSqlScript;
import com.st.microxplorer.mcufinder.util.CrossPlatformAppliInfo;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Management of static parameters. Like Xml File, configuration settings.
 * 
 *
 */
public class ApiFinderProperties extends Properties{
	/**
	 * The logger from apache.org
	 */
	final static Logger log = Logger.getLogger( ApiFinderProperties.class.getName() );
	
	/**
	 * Lazily created singleton; it stays null if the config file cannot be opened, so callers of
	 * getPropertiesManager may receive null.
	 */
	private static ApiFinderProperties propertiesManager = null;
	
	/**
	 * Pathfile separator to make linux, Mac and Windows compatible
	 */
	public static final String fileSeparator = File.separator;

	private static final String configFileName = "mcuFinder.mfd";
	
	/**
	 * The path the configuration file is located. Used to identify the processor, the key and the PDF version.
	 */
	private static String configPath = null;

	
	/**
	 * The path the DB file are located.
	 */
	private static String dbPath = null;
	
	/**
	 * The path to the CubeMX Executable 
	 */
	private static String mxExe = null;
	
	/**
	 * The path to the CubeMX installation  
	 */
	private static String mxPath = null;
	
	/**
     * List of documents with their names and versions.
     */
	private static ArrayList<TechDoc> docsList;
	
	//temporary status of the "don't ask again" checkbox of the Download New Version dialog
	private static final int NOT_CHECKED = 0;
	/**
	 * Set only when the "Remember my decision" box was ticked; it then persists for this instance.
	 */
	private static final int DO_UPDATE = 1;
	private static final int DO_CANCEL = 2;
	
	//the "don't ask again" checkbox state in the Download New Version dialog
	private int always = NOT_CHECKED;
	
	public static ApiFinderProperties getPropertiesManager() {
		if(propertiesManager == null) {
			// Paths must be set before copying and opening, both of which build paths from
			// configPath.
			getMcuFinderInstallPaths();
			// The database is refreshed before the config is read, on the first call only.
			copyJsonFiles(fileSeparator);
			FileInputStream inStream = openConfigFile(fileSeparator);
			if (inStream != null) {
				try {
					propertiesManager = new ApiFinderProperties();
					// If load fails the half-built instance is still kept as the singleton.
					propertiesManager.load(inStream);	
				} catch (Exception ex) {
					log.fatal("Exception caught", ex);
		         	ex.printStackTrace();
				}
				try {
		                // The stream is closed after loading whether or not load threw.
		                inStream.close();
		            }
		         catch(IOException ex) {
		              log.fatal("Exception caught",ex);
		          }     
			}

		}
		return propertiesManager;
	}
	     
	
	private static FileInputStream openConfigFile(String sep) {
		FileInputStream inStream = null;
		try {
		    // Try reading configuration parameters
            inStream = new FileInputStream(configPath + sep + configFileName);
        } catch( FileNotFoundException ex ) {
            // OK, no configuration file
              log.warn(configPath+sep+configFileName+" doesn't exist");
            // create a config file
            File inFile = new File(configPath+sep+configFileName);
            // A missing config file is created empty so the reopen below yields an empty property
            // set.
            if(!inFile.exists()){
    			try {
    				inFile.createNewFile();
    			} catch (IOException ex1) {
    				log.error("already exists: "+ ex1.getMessage());
    			}
            }
            // ok now reopen it
            try {
                inStream = new FileInputStream(inFile);
            }catch(FileNotFoundException ex1) {
                log.fatal("Exception caught",ex1);
            }
		}
		return inStream;
	}


	private static void copyJsonFiles(final String sep) {
		
		//First let's copy the JSON database from installation path to temporary path
		File configDir = new File(configPath);
		if (!configDir.isDirectory()) {
			configDir.mkdirs();
		}		
		String srcDbPath = ApplicationProperties.getDataBaseInstallationPath();
		String sTargetPathPattern = ApplicationProperties.getApplicationPathPattern();
		// When the path lacks the package-style segment and matches the application pattern,
		// "/mcufinder/" is inserted right after the matched prefix.
		if(!srcDbPath.matches(".*com\\.st\\..*")){
			if(srcDbPath.matches(sTargetPathPattern+".*")){
				srcDbPath = srcDbPath.replaceFirst( "("+sTargetPathPattern+")(.*)", "$1/mcufinder/$2" );
			}
		}
		srcDbPath += sep + "plugins"+sep+"mcufinder" + sep + "mcu";
		File srcDbDir = new File(srcDbPath);
		if (srcDbDir.exists() && srcDbDir.isDirectory()) {
			try {
				// copy all MCU database files
				copyRootFilesOnly (srcDbDir, configDir, sep);
				// copy all CrossSelector database files
				String crossSelectorSrcDbPath = srcDbPath + sep + "cs";
				File crossSelectorSrcDbDir = new File(crossSelectorSrcDbPath);
				if (crossSelectorSrcDbDir.exists() && crossSelectorSrcDbDir.isDirectory()) {
					File crossSelectorTargetDir = new File(configDir.getAbsolutePath() + sep +"cs");
					if (!crossSelectorTargetDir.isDirectory()) {
						crossSelectorTargetDir.mkdirs();
					}
					// Only top-level files of each directory are copied; deeper subdirectories are
					// not walked.
					copyRootFilesOnly (crossSelectorSrcDbDir, crossSelectorTargetDir, sep);
				} else {
					log.error("Cannot find CrossSelector database files in " + srcDbPath);
				}
			} catch (Exception e) {
				log.fatal("Exception caught",e);
				e.printStackTrace();
			}
		}
		else {
			log.error("Cannot find JSON database files in " + srcDbPath);
		}	
	}


	private static void copyRootFilesOnly(File srcDbDir, File targetDir, final String sep) {
		// list() returns null if the directory cannot be read, which would throw in the loop.
		String[] srcFileNames = srcDbDir.list();
        for (String srcFileName: srcFileNames) {
            String srcPath = srcDbDir+sep+srcFileName;
            try{
            	File targetFile = new File(targetDir+sep+srcFileName);
            	File srcFile    = new File(srcPath);
            	if (!srcFile.isDirectory() && !targetFile.isDirectory()) {
            		// A file is copied only when missing or older than the source, so repeated
            		// starts skip unchanged files.
            		if (!targetFile.exists() || (targetFile.lastModified() < srcFile.lastModified())) {
	            		FileUtils.copyFileToDirectory(srcFile,targetDir); 
	            		// if a zip file has been copied, then unzip the file
	            		if (srcFileName.endsWith(".zip")) {
		            		// Zips are extracted into the same target directory on every copy,
		            		// overwriting earlier extracted files.
		            		unzipFile(targetFile.getAbsolutePath(),targetDir.getAbsolutePath(),sep);	            			
	            		}
	            		// a database shipped as an SQL script is turned into its database file
	            		if (srcFileName.endsWith(".sql")) {
	            			CrdbSqlScript.buildDatabase(targetFile);
	            		}
            		}
            	}
            } catch(IOException | SQLException ex) {
                log.error("Copy problem with src file : "+srcPath+" and target file : "+targetDir+sep+srcFileName+" ("+ex.getMessage()+")");
            }
        }
	}
	
	private static void unzipFile(String zipFile, String targetDir, final String sep) {
		byte[] buffer = new byte[1024];
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new FileInputStream(zipFile));
			String canonicalTargetDir = new File(targetDir).getCanonicalPath();
			ZipEntry zipEntry = zis.getNextEntry();
			while (zipEntry != null) {
				String  fileName = zipEntry.getName();
				File    newFile = new File(targetDir + sep + fileName);
				// Entries whose canonical path leaves the target directory, such as names
				// containing "../", are skipped.
				if (!newFile.getCanonicalPath().startsWith(canonicalTargetDir + File.separator)) {
					log.error("Skipping entry outside of target directory: " + fileName + " in file: " + zipFile);
					zipEntry = zis.getNextEntry();
					continue;
				}
				if (zipEntry.isDirectory()) {
					newFile.mkdirs();
					zipEntry = zis.getNextEntry();
					continue;
				}
				newFile.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(newFile);             
				int len;
				// read returns the bytes of the current entry only and 0 or -1 at its end.
				while ((len = zis.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
    	        }
    	        fos.close();
    	        zipEntry = zis.getNextEntry();
			}
			zis.closeEntry();
    	    zis.close();
		} catch (FileNotFoundException fe) {
			log.error("Unable to unzip file: "+zipFile);
		} catch (IOException ie) {
			log.error("IO issue while unzipping file: "+zipFile);
		}
		finally {
            try {
            	if (zis != null) {
            		zis.close();
            	}
            } catch (IOException ioe){
            	log.error("IO issue while closing file: "+zipFile);
            }
   		}
	}


	/**
	 * Get the path where the MCU Finder is installed. Both DB and config files path.
	 */
	private static void getMcuFinderInstallPaths() {
	    dbPath = CrossPlatformAppliInfo.getMcuFinderDbPath();
	    configPath = CrossPlatformAppliInfo.getMcuFinderConfigPath();
	}



/**
 * Get the path to the current version of CubeMX 
 * @return CubeMx installation executable file, or null if not found
 */
	public String getCubeMxInstallExe(Boolean force){
		String fileName = CrossPlatformAppliInfo.getCubeMxInstallExe(force);
		if (fileName == null) {
			return null;
		}
		File f = new File(fileName);
		if( f.exists() ) {
			return fileName;
		}		
		return null;
	}
	
/**
 * Get the path to the CubeMX installation  
 * @return CubeMx installation Path, or null if not found
 */
	public String getCubeMxInstallPath(Boolean force){
		String folderName = CrossPlatformAppliInfo.getCubeMxInstallPath(force);
		if (folderName == null) {
			return null;
		}
		File folder = new File(folderName);
		if (folder.exists() && folder.isDirectory()) {
			return folderName;
		}
		return null;
	}
	
	/**
	 * Get the path to the CubeMX family installation  
	 * @return CubeMx installation family Path, or null if not found
	 */
	public String getCubeMxFamiliesPath(Boolean force) {
		String folderName = CrossPlatformAppliInfo.getCubeMxFamiliesPath(force);
		if (folderName == null) {
			return null;
		}
		File folder = new File(folderName);
		if (folder.exists() && folder.isDirectory()) {
			return folderName;
		}
			return null;
	}
	
	/**
	 * Saving configuration parameters (doc path configuration...)
	 * @throws IOException
	 *         in case of write error
	 */
	public void storeConfig(String comments) throws IOException {
	        // Save parameters
   		FileOutputStream out = new FileOutputStream(configPath + fileSeparator + configFileName); 
   		// Store properties on file
	    propertiesManager.store(out, "Mcu Finder Configuration settings - do not modify");
	    out.close();
	}

	public void store(OutputStream out, String comments) throws IOException {
		super.store(out, comments);	
	}
	
	/**
   * Function to retrieve data from configuration parameters
   * @param inStream
   * 		Inputstream used to retrieve data
   * @throws IOException
   */
	public synchronized void load(InputStream inStream) throws IOException {
    
	        // Load initial parameters
	        try {
	            // Read errors are logged and not rethrown, so the document list below is still
	            // rebuilt from whatever keys got loaded.
	            super.load(inStream);
	        } catch(IOException ex) {
	        	log.fatal("Exception caught",ex);
	        	ex.printStackTrace();
	            log.error("IO exception on config file load"+configFileName);
	        }catch(Exception ex) {
	        	log.fatal("Exception caught",ex);
	        	ex.printStackTrace();
	        }
	        
	        // add user recorded docs later (re: CubeBrowserApp code)
            docsList = new ArrayList<TechDoc>();
            // Every key becomes a document entry, including ".old" backup keys added by
            // updateValueAfterPrompt.
            Enumeration e = propertyNames();
            while(e.hasMoreElements()) {
              String key = (String) e.nextElement();
              String versionNumber = this.getProperty(key);
              TechDoc doc = new TechDoc();
              doc.setDisplayName(key);
              doc.setVersionNumber(versionNumber);
              docsList.add(doc);
            }
    }
	
	/**
	* Method to update a parameter value. The given value is not updated if it is a lower number
	* than actual value
	* @param key
	* 		Key to request the parameter
	* @param newValue
	* 		New value to update. If lower than the actual value, no update is done
	* @param newTitle
	*        Document title
	* @param targetPathName
	*        Directory in which the document is stored in the computer		
	* @return true or false if there are new documents 
	*/
	public Boolean updateValueAfterPrompt (String key, String newValue, String newTitle, String targetPathName, Component parent) {
	    Boolean downloadNeeded = false;
		
		try {
		    // An unknown key is recorded at once and reported as needing a download, with no
		    // prompt.
		    if (this.get(key)==null) {
				this.setProperty(key, newValue);
				downloadNeeded = true;
		    } else {
				
		    	
				File dir = null;
				try{
					dir = new File(targetPathName); 
				}catch (Exception e2) {
					e2.printStackTrace();
				}
				if (dir != null && dir.exists() && dir.isDirectory() ) {
					File file = new File(targetPathName + fileSeparator + key + ".pdf");
					// When the local PDF is missing, the new version is taken without prompting;
					// the previous value is kept under key + ".old".
					if (!file.exists() || file.isDirectory()) {
						this.remove(key + ".old");
						this.setProperty(key+".old",this.getProperty(key));	
						this.remove(key);
				        this.setProperty(key, newValue);
				        downloadNeeded = true;
				        return downloadNeeded;
				    }
				}
				
				// Get the floor value of the version to compare
				Double dVersionJsonFloor  = Math.floor(Double.valueOf(newValue));
			    Double dVersionLocalFloor = Math.floor(Double.valueOf(this.getProperty(key)));
			    
				if (dVersionLocalFloor < dVersionJsonFloor) {				
					
					String sDialogBoxTitleCte = "New Document Version Available";
					String sWarningMessage = "Do you want to Download the New Version of the document?";
							
					String htmlMessage = "<html>" +
											  "<h3>" + sWarningMessage + "</h3>" +
										      "<ul style=\"list-style-type:none\">"+
											      "<li>Current Version:&nbsp <span style=\"text-align: justify\">"	+	get(key)		+		"</span></li>" +
											      "<li>New Version:&nbsp&nbsp&nbsp <span style=\"text-align: justify\">"	+	newValue		+		"</span></li>" +
											      "<li>Name:<span style=\"text-align: justify\">&nbsp&nbsp&nbsp&nbsp "	+	key	+	"</span></li>" +
											      "<li>Title:<span style=\"text-align: justify\">&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp "	+	newTitle	+	"</span></li>" +
										      "</ul> " +							      
								      "</html>";
					int status = JOptionPane.CANCEL_OPTION;
					// Once a remembered choice exists the dialog is skipped; status stays
					// CANCEL_OPTION so only DO_UPDATE leads to an update.
					if(always == NOT_CHECKED){
						JCheckBox checkbox = new JCheckBox("Remember my decision.");
						Object[] params = { htmlMessage, checkbox }; 
						 
						// Display the confirm message dialog box
						status = JOptionPane.showConfirmDialog ( parent, params, "Download New Version", JOptionPane.OK_CANCEL_OPTION ); 
					
						//depending on the "remember my decision" checkbox selection and status of result
						//of the OK_CANCEL_OPTION dialog, several cases are handled
						if (checkbox.isSelected()) {
							// With OK_CANCEL_OPTION the OK answer equals YES_OPTION.
							if(status == JOptionPane.YES_OPTION) {
								always = DO_UPDATE;
							} else if(status == JOptionPane.CANCEL_OPTION || status == JOptionPane.CLOSED_OPTION) {
								always = DO_CANCEL;
							}
						}						
					}
				
					if (always == DO_UPDATE || status == JOptionPane.YES_OPTION ) {
						this.remove(key + ".old");
						this.setProperty(key+".old",this.getProperty(key));	
						this.remove(key);
						this.setProperty(key, newValue);
						downloadNeeded = true;
					}
				}
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadNeeded ;
	}
	
	

	public static String getDbPath() {
		if (propertiesManager==null) {
			// Calling this triggers the first-time setup, which sets dbPath as a side effect.
			getPropertiesManager();
		}
		return dbPath;
	}


	public String getConfigPath() {
		if (propertiesManager==null) {
			getPropertiesManager();
		}
		return configPath;
	}


	public static String getMxExe() {
		return mxExe;
	}
	
	public static String getMxPath() {
		return mxPath;
	}

	public static void setMxExe(String cubeMxInstallExe) {
		mxExe = cubeMxInstallExe;
		
	}

	public static void setMxPath(String cubeMxInstallPath) {
		mxPath = cubeMxInstallPath;	
	}

	public static boolean isMxInstalled() {
		// Both the executable and the installation path must be set and non-empty.
		return ( (getMxExe()!= null) && !(getMxExe().equals("")) && (getMxPath()!= null) && !(getMxPath().equals("")) );
	}
	

}
