/*
 * Finds plugin JAR files under the plugin directories, loads the class each one names in its
 * properties entry, and sorts the resulting views into the lists the host reads. PluginDiscovery
 * is the entry point: the private search clears and refills PluginsList, then PluginsViewList and
 * PluginsMenuList are cleared and rebuilt from it. All state is static, so each discovery replaces
 * the lists, while pluginClasses keeps loaded classes across calls. addDebugPluginView must be
 * called before PluginDiscovery for its view to be included.
 */
package com.st.microxplorer.plugin;

import com.st.components.util.ApplicationProperties;

import java.awt.Component;
import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.log4j.Logger;

public class PluginManage {
	final static Logger log = Logger.getLogger(PluginManage.class.getName());	

	/**
	 * Keys read from Plugin.properties inside each JAR: the class to instantiate, a category
	 * matched against the exclusion list, and a tab index used for sorting.
	 */
	private static final String Property_Class_Cte = "class";
	private static final String Property_Category_Cte = "category";
	private static final String Property_TabIndex_Cte = "tabindex";

	/** List of active plugin in MicroXplorer */
	static List<PluginView> PluginsList = new ArrayList<PluginView>();
	
	/** List of loadable plugin in MicroXplorer (or in interface)*/
	static List<PluginView> PluginsViewList = new ArrayList<PluginView>();
	
	/** Specific case There is no view (UI = null) */
	static List<PluginView> PluginsMenuList = new ArrayList<PluginView>();

	/**
	 * Extra view appended to PluginsList at the end of every search while it is non-null; nothing
	 * here resets it.
	 */
	static PluginView clPluginsViewDebug = null;
	
	/**
	 * Class cache keyed by class name, kept across discoveries, so a class is loaded only on its
	 * first sighting and later JARs naming the same class get new instances of the cached one.
	 */
	static Map<String, Class> pluginClasses = new HashMap<String, Class>();
	
	public static void PluginDiscovery(Object clParent, final boolean bDebugOn, final String sRootpath, final String sPluginNoLoad) {
		
		/* Check features to load */
		PluginSearch(clParent, bDebugOn, sRootpath,sPluginNoLoad);
		
		/* Reset lists */
		PluginsViewList.clear();
		// Both derived lists are reset after the search, so they hold only the plugins found this
		// time.
		PluginsMenuList.clear();
		
		/* Build List */
		if(!PluginsList.isEmpty()) {
			// First pass: a non-master plugin goes to the view list when getUI is non-null,
			// otherwise to the menu list; a master plugin goes to both for now.
			for (PluginView clPlugin: PluginsList) {
				if(clPlugin != null) {
					if (clParent instanceof IPluginMainPanel) {
						clPlugin.setParent((IPluginMainPanel)clParent);
					}
					if (clParent instanceof IPluginApplicationInformation) {
						clPlugin.setApplicationInformation((IPluginApplicationInformation) clParent);
					}
					if(clPlugin.isMaster() == false) {
						if (clPlugin.getUI() != null) {
							PluginsViewList.add(clPlugin);
						} 
						else {
							PluginsMenuList.add(clPlugin);
						}
					}
					else {
						PluginsViewList.add(clPlugin);
						PluginsMenuList.add(clPlugin);
					}
				} 
			}

			// Second pass keeps each master in exactly one list, the view list when getUI is
			// non-null, else the menu list; getUI is asked again here, so this second answer
			// decides.
			for (PluginView clPlugin : PluginsList) {
				if(clPlugin != null) {
					Component uiComp = null;
					if(clPlugin.isMaster() == true){
						uiComp = clPlugin.getUI();
						if (uiComp != null) {
							PluginsMenuList.remove(clPlugin);
						} 
						else {
							PluginsViewList.remove(clPlugin);
						}	
					}
				}
			}
		}
	}	
	
	/**
	 * Stores the view the next search appends to PluginsList; a later call replaces it.
	 */
	public static void addDebugPluginView(PluginView clPluginView) {
		clPluginsViewDebug = clPluginView;
		if (log.isDebugEnabled() ) {
			log.debug("Debug PluginJar : " + clPluginView.getName());
		}
	}

	
	/**
	 * Returns the static list itself, so callers see whatever the next discovery puts in it.
	 */
	public static List<PluginView> getPlugins() {
		return PluginsViewList;
	}	
	
	public static List<PluginView> getPluginsMenu() {
		return PluginsMenuList;
	}

	/**
	 * Searches the menu list first, then the view list, stopping at the first exact name match;
	 * returns null when neither holds the name.
	 */
	public static PluginView getPlugin(String sPluginName ) {
		PluginView clPlugin = null;
		boolean bFound = false;
		
		for(int iIndex=0; (iIndex < PluginsMenuList.size() && bFound == false); iIndex = iIndex + 1 ) {
			bFound = PluginsMenuList.get(iIndex).getName().equals(sPluginName);
			if(bFound == true) {
				clPlugin = PluginsMenuList.get(iIndex);
			}
		}
		for(int iIndex=0; (iIndex < PluginsViewList.size() && bFound == false); iIndex = iIndex + 1 ) {
			bFound = PluginsViewList.get(iIndex).getName().equals(sPluginName);
			if(bFound == true) {
				clPlugin = PluginsViewList.get(iIndex);
			}
		}
		
		return clPlugin;
	}	
	
	/**
	 * Clears PluginsList, walks the plugin directories in sorted order and loads each JAR at most
	 * once, tracked by absolute path in loaded, then sorts the result by tab index.
	 */
	private static void PluginSearch(Object clParent, final boolean bDebugOn, final String sRootpath, final String sPluginNoLoad) {
		int iPreviousTabIndex  = 0;
		int iLoop = 0;
        
        log.info("Search for loadable plugins [exclusion list="+sPluginNoLoad + "]");
		
		PluginsList.clear();
		HashSet<String> loaded = new HashSet<String>();
		
		// A null result skips all file loading, leaving at most the debug view in the list.
		List<String> rootPluginDirList  = ApplicationProperties.getDirectories(sRootpath,"/plugins");
		
		if (rootPluginDirList != null) {
			Collections.sort(rootPluginDirList);
			for (String dir : rootPluginDirList) {
				File clPluginsDir = new File(dir);
				// In release mode, or for a directory whose path contains "patch", every .jar
				// directly inside is tried in name order; otherwise each entry's target folder is
				// scanned for names ending in executable.jar and only the alphabetically first is
				// loaded.
				if (!bDebugOn || dir.contains("patch")) {
					/* Read all JAR but not on DIR, only in release mode */
					File[] clChildrenFiles = clPluginsDir.listFiles(new FilenameFilter() {
						public boolean accept(File dir, String name) {
							return name.endsWith(".jar");
						}
					});
					if (clChildrenFiles != null && clChildrenFiles.length > 0) {
						Arrays.sort(clChildrenFiles);
						for (int iCount = 0; iCount < clChildrenFiles.length; iCount++) {
							/* load each JAR only once */
							if (loaded.contains(clChildrenFiles[iCount].getAbsolutePath()) == false) {
								loaded.add(clChildrenFiles[iCount].getAbsolutePath());
								loadPluginJar(clParent, bDebugOn, clChildrenFiles[iCount],sPluginNoLoad);
							}
						}
					}
				}
				else {
					/* Check all directories where we can find ExampleMavenApp-x.y-executable.jar */
					/* look for the array of sub directories */
					File[] clChildrenDirs = clPluginsDir.listFiles(new FilenameFilter() {
						public boolean accept(File dir, String name) {
							return dir.isDirectory();
						}
					});
					if (clChildrenDirs != null && clChildrenDirs.length > 0) {
						Arrays.sort(clChildrenDirs);
						/* for each sub directory */
						for (int iCount = 0; iCount < clChildrenDirs.length; iCount++) {
							/* look within target subdirectory for the XXX-executable.jar */
							File clTargetDir = new File(clChildrenDirs[iCount] + "/target");
							/* Read debug JAR in main directory */
							File[] clTargetDirFiles = clTargetDir.listFiles(new FilenameFilter() {
								public boolean accept(File clTargetDir, String sName) {
									return sName.endsWith("executable.jar");
								}
							});
							if ((clTargetDirFiles != null) && (clTargetDirFiles.length != 0)) {
								Arrays.sort(clTargetDirFiles);
								/* check only the first JAR (alphabetically) */
								if (loaded.contains(clTargetDirFiles[0].getAbsolutePath()) == false) {
									loaded.add(clTargetDirFiles[0].getAbsolutePath());
									loadPluginJar(clParent, bDebugOn, clTargetDirFiles[0], sPluginNoLoad);
								}
							}
						}
					}
				}
			}
		}
		
		/* In debug mode Add PluginView in JAR class, only in development mode */
		if (clPluginsViewDebug != null) {
			log.debug("Add plugin view debug");
			PluginsList.add(clPluginsViewDebug);
		}

		// Orders by ascending tab index; a missing tabindex property gives -1, so such plugins
		// come before index 0. Collections.sort is stable, so equal indexes keep load order, which
		// follows the sorted directories and file names.
		Collections.sort(PluginsList,
				new Comparator<PluginView>() {		
					@Override
					public int compare(PluginView clPlugin1, PluginView clPlugin2) {
						int iTabIndex1 = clPlugin1.getTabIndex();
						int iTabIndex2 = clPlugin2.getTabIndex();
						if(iTabIndex1 == iTabIndex2) {
							return 0;
						}
						if(iTabIndex1 < iTabIndex2) {
							return -1;
						}
						
						return 1;
					}
				});

		/* End of file discovery */
		log.info("PluginManage : Loaded plugins [" + PluginsList.size() +"]");
		
		
	}

	/**
	 * Derives the plugin name from the file name, reads
	 * com/st/microxplorer/plugins/<name>/Plugin.properties from the JAR, and instantiates the
	 * named class unless it is excluded. Example: in release mode foo-1.2.jar gives foo-1.2; in
	 * debug mode foo-1.2-executable.jar gives foo. A JAR without that entry or without a class
	 * property is skipped silently.
	 */
	private static void loadPluginJar(Object clParent, final boolean bDebugOn, File clPluginFile, final String sPluginNoLoad ) {
		URL[] urls;
		URLClassLoader child;
		Class classToLoad;
		PluginView clPluginView = null;
		ZipEntry clPropertieFile = null;
		
		try {
			/* Load just Plugin jar from pluginJar-x-x-yy.jar or pluginJar-x-x-yy-executable.jar */
			String sPluginName = clPluginFile.getName();
			if (bDebugOn) {
				sPluginName = sPluginName.substring(0, sPluginName.indexOf("-") );
			} else {
				sPluginName = sPluginName.substring(0, sPluginName.lastIndexOf(".") );
			}
			log.info("Check plugin "+sPluginName);
			JarFile jarfile = new JarFile(clPluginFile);

			String sSearchName = "com/st/microxplorer/plugins/" + sPluginName + "/Plugin.properties";
			clPropertieFile = jarfile.getEntry(sSearchName);
			if (clPropertieFile != null) {

				Properties clProperties = new Properties();
				clProperties.load(jarfile.getInputStream(clPropertieFile));
				String sPluginClass = clProperties.getProperty(Property_Class_Cte);
				if (sPluginClass != null && !sPluginClass.isEmpty()) {
					String sPluginCategory = clProperties.getProperty(Property_Category_Cte);
					if (sPluginCategory == null) {
						sPluginCategory = "base";
					}
					// plugins whose category or name appears in the exclusion list are ignored

					if (!sPluginNoLoad.contains(sPluginCategory) && !sPluginNoLoad.contains(sPluginName)) {
						String sPluginTabIndex = clProperties.getProperty(Property_TabIndex_Cte);
						int iPluginTabIndex;
						if (sPluginTabIndex != null) {
							// A non-numeric tabindex throws NumberFormatException, which the catch
							// below logs, and the plugin is not loaded.
							iPluginTabIndex = (new Integer(sPluginTabIndex)).intValue();
						} else {
							iPluginTabIndex = -1;
						}

						if (log.isDebugEnabled()) {
							log.debug("Loading plugin " + sPluginName+" ...");
						}

						// Check in stored class already loaded
						classToLoad = pluginClasses.get(sPluginClass);

						// On a cache miss a new class loader over this one JAR is made, with the
						// parent object's loader as its parent so plugin code can resolve host
						// classes; forName with true also runs static initializers.
						if (classToLoad == null) {
							urls = new URL[1];
							urls[0] = new URL("file:" + clPluginFile.getAbsolutePath());
							child = new URLClassLoader(urls, clParent.getClass().getClassLoader());

							classToLoad = Class.forName(sPluginClass, true, child);
						}
						// A fresh instance is created even for a cached class, through its
						// no-argument constructor.
						Object clObject = classToLoad.newInstance();

						// Objects that are not PluginView are dropped without a log line, and
						// their class is not cached.
						if ((clObject != null) && (clObject instanceof PluginView)) {
							clPluginView = (PluginView) clObject;
							clPluginView.setTabIndex(iPluginTabIndex);
							pluginClasses.put(sPluginClass, classToLoad);
							PluginsList.add(clPluginView);
							log.info("Loaded plugin "+sPluginName+" (" +
									Property_Category_Cte+":"+sPluginCategory+","+
									Property_TabIndex_Cte+":"+iPluginTabIndex+")");
						}
						jarfile.close();
					}
					else {
						log.info("Ignore plugin "+sPluginName+" (" +
								Property_Category_Cte+":"+sPluginCategory+")");
					}
				}
			}
		} catch (java.lang.InstantiationException ex) {
			// Each failure is logged and swallowed, so one bad JAR does not stop the search over
			// the rest.
			log.fatal("Exception caught", ex);
		} catch (java.lang.IllegalAccessException  ex) {
			log.fatal("Exception caught", ex);
		} catch (MalformedURLException ex) {
			log.fatal("Exception caught", ex);
		} catch (ClassNotFoundException ex) {
			log.fatal("Exception caught", ex);
		} catch (Exception ex) {
			log.fatal("Exception caught", ex);
		}
	}
	
	}
