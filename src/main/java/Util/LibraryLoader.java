/*
 * Picks a jar from a configured folder, reads its PlugIn.properties for a display name and a class
 * name, then loads and instantiates that class through a new URLClassLoader. The constructor only
 * stores the folder and the shared Result, so getLibClass and getLibObject stay null until loadJar
 * succeeds. Folder problems go to stderr and Result's error list instead of being thrown.
 */
package Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import result.Result;

public class LibraryLoader{

	private String jarFolder;
	private Class<?> libClass = null;
	private Object libObject = null;
	/**
	 * Both names stay "unknown" unless the jar has a PlugIn.properties entry. If that entry lacks
	 * a key, getProperty returns null and the field becomes null.
	 */
	private String toolchainName = "unknown";
	private String libClassName = "unknown";
	
	private Result result;

	// Constructor
	public LibraryLoader(String jarDir, Result result) {
		jarFolder = jarDir;
		this.result = result;
	}

	// get Jar Folder
	public String getJarFolder() {
		return jarFolder;
	}

	// get Class
	public Class<?> getLibClass() {
		return libClass;
	}
	
	// get Object
	public Object getLibObject() {
		return libObject;
	}

	// get Name
	public String getToolchainName() {
		return toolchainName;
	}
	
	// get Lib class Name
	public String getLibClassName() {
		return libClassName;
	}

	// load Jar file
	public void loadJar()
			throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		

		String jarPath = getCubeIDEServicesJar();


		if (jarPath != null) {

			// read informations in the PlugIn.properties file
			JarFile jarFile = new JarFile(jarPath);
			// Without this entry, libClassName keeps "unknown" and loadClass below throws
			// ClassNotFoundException.
			JarEntry propertiesEntry = jarFile.getJarEntry("PlugIn.properties"); // open PlugIn.properties
			if (propertiesEntry != null) {
				InputStream is = jarFile.getInputStream(propertiesEntry);
				Properties properties = new Properties();
				properties.load(is);
				is.close();
				toolchainName = properties.getProperty("ListOfDisplayName");
				libClassName = properties.getProperty("Class");
			}

			// load jar file
			URL jarURL = new File(jarPath).toURI().toURL();
			URLClassLoader classLoader = URLClassLoader.newInstance(new URL[] { jarURL });
			libClass = classLoader.loadClass(libClassName);
			// Class.newInstance needs an accessible no-argument constructor; otherwise it throws
			// InstantiationException or IllegalAccessException.
			libObject = libClass.newInstance();

		}

	}

	// method to get the jar file in the Jar folder
	private String getCubeIDEServicesJar() {
		
		File jarFolderFile = new File(jarFolder);

		if (jarFolderFile.exists() && jarFolderFile.isDirectory()) {
		    
			// Only the first name ending in .jar is used, and File.list gives no fixed order. With
			// several jars present, the chosen one may differ between systems.
			String[] jarFiles = jarFolderFile.list();
			for (String file : jarFiles) {
				if (file.endsWith(".jar")) {
					file = jarFolderFile.getPath()+"/"+file;
					return file;
				}
			}
			
			// Toolchain's Jar file is missing 
			System.err.println("No CubeIDE Services Jar file found in : " +jarFolderFile.getPath());
			result.getErrors().add("No CubeIDE Services Jar file found in : " +jarFolderFile.getPath());
			return null;

		} else {
			// Invalid Toolchain jar file's folder
		    System.err.println(jarFolderFile.getPath() +": No such CubeIDE Services folder");
		    result.getErrors().add(jarFolderFile.getPath() +": No such CubeIDE Services folder");
		    return null;
		}
		
	}
	

}
