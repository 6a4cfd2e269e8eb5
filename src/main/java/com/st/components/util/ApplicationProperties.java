/*
 * Resolves and caches the application's installation and database directories, preferring a
 * DEBUGDIR environment variable, then a DEBUGDIR system property, and otherwise the code-source
 * location of the class registered with setApplicationClass. setApplicationClass, and
 * setApplicationPathPattern for development builds, must be called before getApplicationPath runs.
 * Debug mode and the plugin exclusion list are read from the same environment-then-property
 * lookup. getDirectories builds an ordered search list in which subdirectories of the patch
 * directory come before the base directory. Fixed external URLs are also exposed through getters.
 */
package com.st.components.util;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 * Allow to get some internal application properties
 * 
 *  - getApplicationPath \n
 *    File path of the current Application directory \n
 */
public class ApplicationProperties {
	static final Logger log = Logger.getLogger(ApplicationProperties.class.getName());

	/**
	 * Platform separator used to build the debug resources and database subpaths.
	 */
	private static String sep = System.getProperty("file.separator");

	/**
	 * Cache for getApplicationInstallationPath; empty means not yet resolved.
	 */
	private static String sApplicationPath = "";

	//@{ \name Valid debug property to activate debug mode
	//@}

	private static final String sApplicationDebugDirCte = "DEBUGDIR";
	
	/**
	 * Class whose code source location anchors getApplicationPath.
	 */
	private static Class<?> currentClass;

	/**
	 * \brief Initialization to activate some debug
	 */
	private static boolean bDebugOn = false;
	/**
	 * Set after the first DEBUGDIR lookup, so later changes to the variable or property are not
	 * seen by isDebugMode.
	 */
	private static boolean bDebugDone = false;

	//@{ \name Valid debug property to deactivate plugins
	//@}

	private final static String sPluginNoLoadCte = "PLUGIN_NOLOAD";

	/**
	 * Empty means no override is set, so getDataBaseInstallationPath falls back to the default
	 * path.
	 */
	private static String sActualDatabasePath = "";
	private static String sDefaultDatabasePath = "";
	/**
	 * On Unix this is "/src/main/resources".
	 */
	private static final String sDebugResourcesSubPathCte = sep + "src" + sep + "main" + sep + "resources";
	private static final String sDatabaseSubPathCte = sep + "db" + sep;
	/**
	 * Root whose subdirectories getDirectories searches before the base; empty by default.
	 */
	private static String patchDir = "";

	private final static String sFacebookUrl = " https://social-one.example/vendor";
	private final static String sTwitterUrl = "https://social-two.example/vendor_news";
	private final static String sYouTubeUrl = "https://videos.example/playlist?list=vendor-playlist";
	private final static String sE2eUrl = "http://forum.vendor.example";

	public static String getFacebookUrl() {
		return sFacebookUrl;
	}

	public static String getTwitterUrl() {
		return sTwitterUrl;
	}

	public static String getYoutubeUrl() {
		return sYouTubeUrl;
	}

	public static String getE2eUrl() {
		return sE2eUrl;
	}

	/**
	 * Get the list of local directories to look for
	 * 
	 * @param base
	 * @param directory
	 * @return
	 */
	public static ArrayList<String> getDirectories(final String base, final String directory) {
		// With a null directory, each patch subdirectory is added without an existence check;
		// otherwise only existing ones are added. Example: base "/app/db", directory "mcu" and
		// patch subdirectories p1 and p2 give [p?/db/mcu newest first, /app/db/mcu].
		ArrayList<String> ret = new ArrayList<String>();
		ArrayList<File> retDir = new ArrayList<File>();
		File patchDirFile = new File(ApplicationProperties.getPatchDir());

		// A base ending in db means the db folder inside each patch subdirectory is used instead.
		boolean addDb = base.endsWith("db/") || base.endsWith("db");

		if (patchDirFile.isDirectory()) {
			for (File f : patchDirFile.listFiles()) {
				if (f.isDirectory()) {
					if (directory == null) {
						if (addDb) {
							retDir.add(new File(f.getAbsolutePath() + "/db"));
						} else {
							retDir.add(f);
						}
					} else {
						File dir;
						if (addDb) {
							dir = new File(f.getAbsolutePath() + "/db/" + directory);
						} else {
							// The directory is appended with no separator, so in this branch it
							// must begin with one.
							dir = new File(f.getAbsolutePath() + directory);
						}
						if (dir.isDirectory()) {
							retDir.add(dir);
						}
					}
				}
			}
		}
		if (!retDir.isEmpty()) {
			// Most recently modified directories first
			Collections.sort(retDir, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					if (((File) o1).lastModified() > ((File) o2).lastModified())
						return -1;
					if (((File) o1).lastModified() < ((File) o2).lastModified())
						return 1;
					return 0;
				}
			});
		}
		for (File f : retDir) {
			ret.add(FilesUtils.normalizePath(f.getAbsolutePath()));
		}
		// The base entry is always the last one, after every patch entry.
		if (directory != null) {
			ret.add(FilesUtils.normalizePath(base + "/" + directory));
		} else {
			ret.add(FilesUtils.normalizePath(base));
		}
		return ret;
	}

	public static void setPatchDir(String dir) {
		patchDir = dir;
	}

	public static String getPatchDir() {
		return patchDir;
	}

	/**
	 * Resolved on the first call and cached; an empty cache triggers the lookup again.
	 */
	public static String getApplicationInstallationPath() {
		if (sApplicationPath.isEmpty()) {
			String sPath = System.getenv(sApplicationDebugDirCte);
			if (sPath == null) {
				sPath = System.getProperty(sApplicationDebugDirCte);
			}
			if (sPath == null) {
				sPath = getApplicationPath();
			}
			sApplicationPath = sPath;
		}

		return (sApplicationPath);
	}
	
	private static String sTargetPathPatternCte;
	public static String getApplicationPath()
	{
	    // Get the file referenced by this URL
	    File file = null;
	    String sPath = "";
	    // This location is either a classes directory or the jar file holding currentClass.
	    URL url = currentClass.getProtectionDomain().getCodeSource().getLocation();
	    URI uri = null;
	    try
	    {
	      // If toURI fails, the raw URL path is used instead.
	      try {
	        uri = url.toURI();
	        file = new File(uri);
	      } catch (Exception e) {
	        file = new File(url.getPath());
	      }

	      // For a classes directory the directory itself is used; for a jar, its parent.
	      if (file.isDirectory() == true) {
	        sPath = file.getPath();
	      } else {
	        sPath = file.getParentFile().getPath();
	      }
	    }
	    catch (IllegalArgumentException ex)
	    {
	      /*
	       * The location could not be used (network path,...). In that case
	       * take the running directory
	       */
	      log.info(uri.getPath() + " URI could not be loaded (Network path,...) ?: " + ex.getMessage());
	      // Falls back to the working directory when the location cannot be turned into a file.
	      sPath = System.getProperty("user.dir").replace("\\", sep);
    } finally {
      // A path under a build target folder is cut back to the configured prefix, stored as the
      // DEBUGDIR property, and the resources subpath is appended. Example: prefix "/work/proj" and
      // "/work/proj/core/target/classes" give "/work/proj/src/main/resources".
      String sTargetEndPathPattern = ".[a-zA-Z_]*.target.*";
      if (sPath.matches(sTargetPathPatternCte + sTargetEndPathPattern)) {
        sPath = sPath.replaceFirst("(" + sTargetPathPatternCte + ")" + sTargetEndPathPattern, "$1");
        System.setProperty(sApplicationDebugDirCte, sPath);
        sPath += sDebugResourcesSubPathCte;
      }
      log.info("Using Application install path: " + sPath);
    }
    // The returned path always ends with a separator.
    return sPath + sep;
  }
	
  public static void setApplicationClass(Class<?> clazz) {
    currentClass = clazz;
  }	

	/**
	 * Indicate if the current Application is running in DEBUG mode
	 * 
	 * @return
	 */
	public static boolean isDebugMode() {
		// Debug mode is on when DEBUGDIR is present, whatever its value.
		if (bDebugDone == false) {
			String sPath = System.getenv(sApplicationDebugDirCte);
			if (sPath == null) {
				sPath = System.getProperty(sApplicationDebugDirCte);
			}
			if (sPath != null) {
				bDebugOn = true;
			}
			bDebugDone = true;
		}

		return (bDebugOn);
	}

	/**
	 * Return the environment variable or system property for plugin not to be loaded
	 * 
	 * @return
	 */
	public static String getPluginNoLoad() {
		// Read on every call and not cached; returns an empty string when neither source is set.
		String sPath = System.getenv(sPluginNoLoadCte);
		if (sPath == null) {
			sPath = System.getProperty(sPluginNoLoadCte);
		}

		if (sPath == null) {
			sPath = "";
		}

		return (sPath);
	}

	/**
	 * Get the actual Application Data Base Path
	 * 
	 * @return
	 */
	public static String getDataBaseInstallationPath() {
		if (sActualDatabasePath.isEmpty()) {
			sActualDatabasePath = getDefaultDataBaseInstallationPath();
		}

		return (sActualDatabasePath);
	}

	/**
	 * Set a specific Application Data Base Path
	 * 
	 * @param path
	 */
	public static void setDataBaseIntallationPath(String path) {
		// A path that does not exist or is not a directory is replaced by an empty string, which
		// makes the next get fall back to the default.
		if (!path.isEmpty()) {
			File clFile = new File(path);
			if ((!clFile.exists()) || (!clFile.isDirectory())) {
				path = "";
			}
		}
		sActualDatabasePath = path;
	}

	/**
	 * Get the default Application Data Base Path
	 * 
	 * @return
	 */
	public static String getDefaultDataBaseInstallationPath() {
		if (sDefaultDatabasePath.isEmpty()) {
			String sPath = System.getenv(sApplicationDebugDirCte);
			if (sPath == null) {
				sPath = System.getProperty(sApplicationDebugDirCte);
			}

			// Example: DEBUGDIR "/work/proj" gives "/work/proj/src/main/resources/db/".
			if (sPath != null) {
				sPath += sDebugResourcesSubPathCte;
			}
			if (sPath == null) {
				sPath = getApplicationPath();
			}

			sDefaultDatabasePath = sPath + sDatabaseSubPathCte;
		}
		return (sDefaultDatabasePath);
	}
	
	public static String getApplicationPathPattern() {
	  return sTargetPathPatternCte;
	}
	
	/**
	 * A regex prefix matched by getApplicationPath; because it is a regex, special characters in
	 * it are not taken literally.
	 */
	public static void setApplicationPathPattern(String pattern) {
	  sTargetPathPatternCte = pattern;
	}
}
