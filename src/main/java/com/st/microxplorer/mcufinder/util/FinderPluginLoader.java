/*
 * Scans the packs repository named by the "Updater" plugin for jars under each
 * <vendor>/<pack>/<version>/CubeMX/plugins/ip folder, and keeps the highest-version jar for each
 * base name. From each kept jar it reads a Plugin.properties entry that may name an ExtendedFilter
 * class and an ExtendedMiddlePanel class. The jar is copied to the temp folder and loaded through
 * its own URLClassLoader. Classes not yet registered are instantiated and handed to
 * McuExtendedFiltersManager. loadPlugins creates a single shared loader on its first call and
 * rescans on every call, and a failure in one jar is logged and skipped.
 */
package com.st.microxplorer.mcufinder.util;

import com.st.microxplorer.mcufinder.db.ExtendedFilter;
import com.st.microxplorer.mcufinder.db.ExtendedMiddlePanel;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.log4j.Logger;

public class FinderPluginLoader
{
	final static Logger log = Logger.getLogger(FinderPluginLoader.class.getName()); 
	
	private static FinderPluginLoader loader=null;
	
	
	
	/**
	 * Pairs a jar with its version score. name removes the first ".jar", so "foo.1.2.3.jar" gives
	 * "foo.1.2.3".
	 */
	private class jarCandidate
	{
		private int version;
		private File file;
		private String name; // jar file name without extension
		
		public jarCandidate( int version, File file )
		{
			this.version = version;
			this.file = file;
			this.name = file.getName().replaceFirst("\\.jar", "");
		}
	}
	
	
	
	public static void loadPlugins()
	{
		if ( loader==null )
		{
			loader = new FinderPluginLoader();
		}
		
		loader.loadFilters();
	}
	
	/**
	 * Walks exactly three directory levels below root, skipping anything that is not a directory,
	 * and collects only names ending in ".jar".
	 */
	private ArrayList<File> getJar( File root )
	{
		ArrayList<File> ret = new ArrayList<File>();
		if ( root==null||!root.isDirectory())
			return ret;
		for (File vendor : root.listFiles())
		{
			if ( vendor==null ||!vendor.isDirectory())
				continue;
			for (File pack : vendor.listFiles())
			{
				if ( pack==null||!pack.isDirectory())
					continue;
				
				for (File version : pack.listFiles())
				{
					if ( version==null|| !version.isDirectory())
						continue;
					File mx = new File(version.getAbsoluteFile()+"/CubeMX/plugins/ip");
					if ( mx.exists())
					{
						for (File f : mx.listFiles())
						{
							if (f!=null )
							{
							  if (f.getName().endsWith(".jar"))
								ret.add(f);
							}
						}
					}
				}
			}
		}
		return ret;
	}
	
	
	private void loadFilters()
	{
		log.info("Searching for filters in installed packs");
		
		// search in repository
		PluginView updater =PluginManage.getPlugin("Updater");
		// Task 3 gives the repository root, and the packs are read from its Packs subfolder.
		String repository=updater.getSpecificTask(3, null).toString();
		
		
		ArrayList<File> candidates = getJar( new File(repository+"/Packs"));
		
		// sort by name, descending
		Collections.sort(candidates, new Comparator<File>()
				{

					@Override
					public int compare(File a1, File a2) {
						
						// Files are ordered by descending name, and an equal version never
						// replaces an earlier one, so a tie goes to the greater file name. For
						// example, foo.1.2.0.jar (100200) is seen first, then foo.1.10.0.jar
						// (101000) replaces it.
						return a2.getName().compareTo(a1.getName());
					}
			
				});
		HashMap<String,jarCandidate> realcandidates= new HashMap<String,FinderPluginLoader.jarCandidate>();
		for (File candidate:candidates)
		{
			log.info("Found "+candidate.toString());
			String name = getName(candidate);
			int version =getVersion(candidate);
			jarCandidate jar = realcandidates.get(name);
			if ( jar!=null )
			{
				if ( version<=jar.version)
					// prev is better
					continue;
				
			}
			realcandidates.put(name, new jarCandidate(version,candidate));
		}
		for (jarCandidate jarcandidate:realcandidates.values())
		{
			try
			{
				
				log.info("Loading "+jarcandidate.name);
		// search plugin properties file for ExtendedFilter or ExtendedMiddlePanel
		String searchName="com/st/microxplorer/plugins/ip/"+getName(jarcandidate.file)+"/Plugin.properties";
		JarFile jarfile= new JarFile(jarcandidate.file);
		// The entry path uses the base name before the first dot, not jarCandidate.name.
		ZipEntry propertyEntry=jarfile.getEntry(searchName);
		if ( propertyEntry==null )
			// no properties file
			continue;
		
		
		Properties properties = new Properties();
		properties.load(jarfile.getInputStream(propertyEntry)) ;
		

		String extendedFilterClass = properties.getProperty("ExtendedFilter"); 
		String extendedMiddlePanelClass = properties.getProperty("ExtendedMiddlePanel"); 

		if ( log.isDebugEnabled() )
		{
			log.debug("class ExtendedFilter="+extendedFilterClass);
			log.debug("class ExtendedMiddlePanel="+extendedMiddlePanelClass);
		}
		if ( extendedFilterClass == null && extendedMiddlePanelClass==null)
			// do nothing
			continue;
		
		ExtendedFilter extendedFilter = null;
		ExtendedMiddlePanel extendedMiddlePanel = null;
		
		
		// copy the jar to the temp folder
		File tempfile= File.createTempFile(jarcandidate.name, ".jar");
		// The temporary file only locates the temp folder. The copy is named after the original
		// jar, and any earlier copy is deleted so that a fresh copy is made. If that delete fails,
		// the existing file is reused.
		tempfile.delete();
		tempfile= new File(tempfile.getParent()+File.separator+jarcandidate.file.getName());
		tempfile.delete();
		if (! tempfile.exists())
		{
		Files.copy( jarcandidate.file.toPath(), tempfile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		
		URL[] urls = { new URL("file:" + tempfile.getAbsolutePath()) };
		// This class's loader is the parent, so the plugin classes resolve ExtendedFilter and
		// ExtendedMiddlePanel to the same types as the host.
		URLClassLoader child= new URLClassLoader( urls, this.getClass().getClassLoader());
		tempfile.deleteOnExit();
		
		
		// instantiate class
		if ( extendedFilterClass!=null )
		{
			boolean found=false;
			for (ExtendedFilter filter: McuExtendedFiltersManager.getFilterList())
			{
				// Class.toString() gives "class a.b.C", so either a fully qualified name or a
				// simple-name suffix counts as already registered.
				if ( filter.getClass().toString().endsWith(extendedFilterClass))
				{
					found=true;
					break;
				}
			}
			if (!found )
			{
				// forName runs static initialisers, and newInstance needs a public no-argument
				// constructor.
				Class classToLoad = Class.forName (extendedFilterClass, true, child);
				if ( classToLoad!=null )
					extendedFilter = (ExtendedFilter) classToLoad.newInstance();
			}
		}
		if ( extendedMiddlePanelClass!=null )
		{
			boolean found=false;
			for (ExtendedMiddlePanel middlePanel: McuExtendedFiltersManager.getMiddlePanelList())
			{
				if ( middlePanel.getClass().toString().endsWith(extendedMiddlePanelClass))
				{
					found=true;
					break;
				}
			}
			if (!found )
			{
				Class classToLoad = Class.forName (extendedMiddlePanelClass, true, child);
				if ( classToLoad!=null )
					extendedMiddlePanel = (ExtendedMiddlePanel) classToLoad.newInstance();
			}
		}
		
		// register class
		if ( extendedFilter==null )
		{
			// A middle panel is registered only together with a newly created filter, never on its
			// own.
			log.info("Skip already existing ExtendedFilter class "+extendedFilterClass);
		} else
		{
			McuExtendedFiltersManager.add(extendedFilter,extendedMiddlePanel);
		}
		
		
		
			} catch ( Exception e )
			{
				log.error("Failed to load plugin "+jarcandidate.name, e);
			}
		}
		
	}
	
	
	/**
	 * Weights for the three version parts after the name: major ×100000, minor ×100, patch ×1.
	 */
	private final int[] multiplier = { 100_000, 100, 1 };

	/**
	 * Returns the text before the first dot, so "foo.1.2.3.jar" gives "foo".
	 */
	private String getName( File file )
	{
		String name=file.getName();
		return name.substring(0,name.indexOf("."));
	}
	/**
	 * Parts 1 to 3 are weighted, and a part that is not a number adds 0. For example, "foo.2.jar"
	 * scores 200000. Ordering holds only while the minor part stays below 1000 and the patch part
	 * below 100.
	 */
	private int getVersion( File file )
	{
		int ret = 0;
		String[] versions = file.getName().split("\\.");
		for ( int i = 1; i < versions.length && i < 4; i++ )
		{
			try {
			ret += Integer.parseInt(versions[i]) * multiplier[i - 1];
		} catch ( Exception e ){}
		}
		return ret;
	}
	
	
}
