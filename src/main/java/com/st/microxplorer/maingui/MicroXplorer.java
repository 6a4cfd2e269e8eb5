package com.st.microxplorer.maingui;

import com.st.components.swing.GuiUtils;
import com.st.components.swing.ToolPreferences;
import com.st.components.util.ApplicationProperties;
import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.IPluginDBAccessor;
import com.st.microxplorer.stobjects.STSplash;
import com.st.microxplorer.util.MXGuiUtils;

import java.awt.Frame;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * MicroXplorer launcher
 */
public class MicroXplorer implements Runnable {

    final static Logger log = Logger.getLogger(MicroXplorer.class.getName());

    // For Debug purpose: Environment variable definition,
    // source directory path value, override installation path
    private static final String sApplicationDebugDirCte = "DEBUGDIR";
    // Name of the setting listing plugins not to load
    private static final String sPluginNoLoadCte = "PLUGIN_NOLOAD";

    // Code for Installation Path
    private static final String sDebugResourcesSubPathCte = "/src/main/resources";
    private static final String sHelpSubPathCte = "/help/";
    private static final String sDatabaseSubPathCte = "/db/";
    private static final String sOldDatabaseSubPathCte = "/olddb/";
    private static final String sThirdPartySubPathCte = "/.stm32cubemx/plugins/thirdparty";
    private static final String sThirdPartyPreferences = "/preferences/";

    // path To Application Code, to reach Installation Path
    public static final String sTargetPathPatternCte = ".*microxplorer";

    private static boolean bDebugOn = false;
    private static boolean bDebugDone = false;

    private static MainFrame IOConfig;
    private static Frame IOFrame;
    private static IMainframe IOIFrame;

    protected static String scriptFile = null;
    private static String iocFile = null;
    private static boolean prompt = false;
    protected static boolean quiet = false;
    private static boolean commandLine = false;

    // Application installation path
    private static String sApplicationPath = "";

    // Help installation path
    private static String sHelpPath = "";

    // DataBase Version Tags
    private static String sActualDatabaseVersion = "";

    // DataBase Version Tags
    private static String sDefaultDatabaseVersion = "";

    // Old DataBase installation path
    private static String sOldDatabasePath = "";

    // Third Party plugin DataBase installation path
    private static String sThirdPartyDataBasePath = "";

    // Third Party plugin preferences installation path
    private static String sThirdPartyPreferencePath = "";

    private static ToolPreferences preferenceAccessor = null;

    protected static String mainFrameTitle = "";

    /**
     * microxplorer main function except mainFrame creation and setup.
     * These two parts are done by MicroXplorer.run() method.
     * Arg processing, db setup ...
     *
     * @param args command line arguments
     */
    public static void main(final String[] args)
    {

        // Logging is set up first so that stdout and stderr are already redirected to log4j before
        // any check below writes output.
        setup_log4j();

        // An unsupported version stops the application, while a 32-bit JRE below only gets a
        // warning.
        if (!checkJavaVersion()) {
            String[] options = new String[]{"OK"};
            try {
                // The system look and feel is set before the dialog is built, so it matches the
                // platform. A failure is only logged, and the dialog still shows.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e) {
                log.error("Failed to set Look&Feel");
            }
            GuiUtils.showOptionDialogWithCustomOptions(null,
                    "Please install Java JRE 1.8.0_45 64-Bit or a more recent version",
                    "Error wrong java version",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE,
                    MXGuiUtils.getApplicationIcon(),
                    options, options[0]);
            // Exit code 0 is used even though the launch is refused.
            System.exit(0);
        }

        if (MicroXplorer.isJava32Architecture()) {
            String[] options = new String[]{"OK"};
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e) {
                log.error("Failed to set Look&Feel");
            }
            GuiUtils.showOptionDialogWithCustomOptions(null,
                    "Java JRE 32-Bit detected.\n" +
                            "Java JRE 64-Bit is strongly advised, without it some features might not be available.\n" +
                            "( Ex: Code generation for STM32CubeIDE toolchain. )\n" +
                            "Please install Java JRE 1.8.0_45 64-Bit or a more recent version",
                    "Warning wrong java architecture",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    MXGuiUtils.getApplicationIcon(),
                    options, options[0]);
        }

        if (log.isDebugEnabled())
        {
            log.debug("Dump environment variables");
            Map<String, String> envMap = System.getenv();
            for (String key : envMap.keySet() ) {
                log.debug(key + "=" + envMap.get(key));
            }
        }

        // The splash is skipped only for "-s" and "-expMode", so a "-q" script run still shows it.
        if (!Arrays.asList(args).contains("-s") && !Arrays.asList(args).contains("-expMode")) {
            STSplash mxsplash = new STSplash();
            mxsplash.splash(5);
        }

        ApplicationProperties.setApplicationClass(MicroXplorer.class);
        // Define target parent path of application code
        ApplicationProperties.setApplicationPathPattern(sTargetPathPatternCte);
        // Define default database paths
        MxSystem.setDataBasePath(getDataBaseInstallationPath(), true);

        // Update DB path for MCU finder
        String dbPath = ApiFinderProperties.getDbPath();
        MxSystem.setUpdatableDataBasePath(dbPath, true);

        // The default template folder is set before the arguments are parsed, so "-tpl_path" can
        // override it.
        CodeGenerator.setsExternalDefaultTemplateFolder(getDataBaseInstallationPath() + "extra_templates");

        // Use US locale as default
        Locale.setDefault(Locale.US);

        for(int i=0; i<args.length; i++) {
            switch (args[i]) {
                case "-tpl_path":
                    // An option that needs a value and comes last takes nothing, and the loop
                    // simply ends.
                    if(i+1<args.length) {
                        CodeGenerator.setsExternalDefaultTemplateFolder(args[i+1]);
                        CodeGenerator.setUseTemplateArguments(true);

                        File folder;
                        folder = new File(args[i+1]);
                        if (!folder.exists())
                            log.warn("Warning on template settings: the source path doesn't exists");

                        i++; // skip next argument
                    }
                    break;
                case "-dest_path":
                    if(i+1<args.length) {
                        CodeGenerator.setsExternalDefaultDestinationFolder(args[i + 1]);
                        CodeGenerator.setUseTemplateArguments(true);
                        i++; // skip next argument
                    }
                    break;
                case "-s":
                    if(i+1<args.length) {
                        scriptFile = args[i+1];
                        i++; // skip next argument
                    }
                    // "-s" switches to command-line mode even with no file after it, and
                    // scriptFile then stays null.
                    commandLine = true;
                    break;
                case "-q":
                    quiet = true;
                    if(i+1<args.length) {
                        scriptFile = args[i+1];
                        i++; // skip next argument
                    }
                    commandLine = true;
                    break;
                case "-i":
                    prompt = true;
                    commandLine = true;
                    break;
                case "-expMode":
                    MxSystem.setExampleMode(true);
                    break;
                default:
                    // Any argument not listed above is taken as the configuration file, and the
                    // last such argument wins.
                    iocFile = args[i];
                    break;
            }
        }
    }

    /**
     * This does the same setup as main() without parsing arguments.
     */
    public static void initmicro()
    {
        ApplicationProperties.setApplicationClass(MicroXplorer.class);
        // Define target parent path of application code
        ApplicationProperties.setApplicationPathPattern(sTargetPathPatternCte);
        // Define default database paths
        MxSystem.setDataBasePath(getDataBaseInstallationPath(), true);

        // Update DB path for MCU finder
        String dbPath = ApiFinderProperties.getDbPath();
        MxSystem.setUpdatableDataBasePath(dbPath, true);

        CodeGenerator.setsExternalDefaultTemplateFolder(getDataBaseInstallationPath() + "extra_templates");

        // Use US locale as default
        Locale.setDefault(Locale.US);
    }

    /**
     * This is like initmicro() but leaves the default locale unchanged.
     */
    public static void initDataBasePath()
    {
        ApplicationProperties.setApplicationClass(MicroXplorer.class);
        // Define target parent path of application code
        ApplicationProperties.setApplicationPathPattern(sTargetPathPatternCte);
        // Define default database paths
        MxSystem.setDataBasePath(getDataBaseInstallationPath(), true);

        // Update DB path for MCU finder
        String dbPath = ApiFinderProperties.getDbPath();
        MxSystem.setUpdatableDataBasePath(dbPath, true);

        CodeGenerator.setsExternalDefaultTemplateFolder(getDataBaseInstallationPath() + "extra_templates");
    }

    @Override
    public void run() {
        // A quiet script run gets a frame with an empty title.
        if(quiet && scriptFile != null)
            IOConfig = new MainFrame("");
        else
            IOConfig = new MainFrame(MicroXplorer.mainFrameTitle);
        // Both accessors point at the same frame until setMainFrame or setIMainFrame replaces one
        // of them.
        IOFrame = IOConfig;
        IOIFrame = IOConfig;
        IOConfig.initialization();
        // The configuration is loaded before any command line or script runs, so scripts act on
        // it.
        if(iocFile != null) {
            log.info("Current path =" + Paths.get("").toAbsolutePath());
            IOConfig.LoadConfiguration(iocFile);
        }
        // "-i" takes precedence over "-s" and "-q" when both are given.
        if(prompt)
            CommandLineManager.run(true);
        else if(commandLine)
            CommandLineManager.run(false);
        if(scriptFile != null) {
            // In quiet mode the script runs at once on the current thread. Otherwise it is queued
            // on the Swing event thread and runs after pending UI events.
            if(quiet)
                CommandLineManager.runCommand("script \""+scriptFile+"\"");
            else
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        CommandLineManager.runCommand("script \""+scriptFile+"\"");
                    }
                });
        }
    }

    public static void setup_log4j() {

        // if not configured from command line, try to load user config file
        if (System.getProperty("log4j.configuration") == null) {
            String config_file = System.getProperty("user.home") + "/.stm32cubemx/log4j.properties";
            if (new java.io.File(config_file).exists()) {
                System.out.println("Configure log4j with user file: " + config_file);
                // Setting the property marks log4j as configured, so the jar default below is
                // skipped.
                System.setProperty("log4j.configuration", "file:" + config_file);
                org.apache.log4j.PropertyConfigurator.configure(config_file);
            } else {
                System.out.println("log4j user configuration file not found: " + config_file);
            }
        } else {
            System.out.println("Configure log4j with defined file: " + System.getProperty("log4j.configuration"));
        }

        // if necessary, load configuration from default file inside jar
        if (System.getProperty("log4j.configuration") == null) {
            URL config_file = com.st.microxplorer.maingui.MicroXplorer.class.getClassLoader().getResource("log4j/log4j.stm32cubemx.properties");
            if (config_file != null) {
                System.out.println("Configure log4j with default settings from " + config_file);
                System.setProperty("log4j.configuration",config_file.toString());
                org.apache.log4j.PropertyConfigurator.configure(config_file);
            } else {
                System.out.println("log4j default configuration file not found");
            }
        }

        if (System.getProperty("log4j.configuration")==null) {
            System.out.println("log4j is not configured!");
        }

        // Streams are wrapped only after configuration, so the messages printed above go to the
        // console but not to the log.
        System.setOut(new RedirectStdOutToLogger(System.out));
        System.setErr(new RedirectStdErrToLogger(System.err));
        CommandLineManager.addCommand("log", "log <level>", 1, new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                // Matching is by substring, so "warn" alone does not match and returns false, and
                // "info" is tested first.
                if (args[0].toLowerCase().contains("info"))
                    Logger.getRootLogger().setLevel(Level.INFO);
                else if (args[0].toLowerCase().contains("debug"))
                    Logger.getRootLogger().setLevel(Level.DEBUG);
                else if (args[0].toLowerCase().contains("trace"))
                    Logger.getRootLogger().setLevel(Level.TRACE);
                else if (args[0].toLowerCase().contains("warning"))
                    Logger.getRootLogger().setLevel(Level.WARN);
                else
                    return false;
                return true;
            }
        });
    }

    private static class RedirectStdOutToLogger extends PrintStream {
        private String lineBuffer = "";
        public RedirectStdOutToLogger(OutputStream out) {
            // Autoflush is on, so each println reaches the wrapped console stream at once.
            super(out, true);
        }

        @Override
        public void print(String s) {
            super.print(s);
            // The "MX> " prompt is echoed to the console but kept out of the buffer, so it never
            // prefixes a logged line.
            if (!s.equals("MX> "))
                lineBuffer += s;
        }

        @Override
        public void println() {
            // This goes through println(String) so that pending print() text is flushed and logged
            // rather than left in the buffer.
            println("");
        }

        @Override
        public void println(String s) {
            // The text gathered by print() is prepended, so a line built from several print()
            // calls is logged once as a whole.
            s = lineBuffer + s;
            // For a subclass, PrintStream.println(String) goes through the overridden print(),
            // which appends s to lineBuffer again. The reset below clears that as well.
            super.println(s);
            if (log.isDebugEnabled())
                log.debug(s);
            lineBuffer = "";
        }
    }

    private static class RedirectStdErrToLogger extends PrintStream {
        private String lineBuffer = "";
        public RedirectStdErrToLogger(OutputStream out) {
            super(out, true);
        }

        @Override
        public void print(String s) {
            super.print(s);
            lineBuffer += s;
        }

        @Override
        public void println() {
            // This goes through println(String) so that pending print() text is flushed and
            // logged.
            println("");
        }

        @Override
        public void println(String s) {
            s = lineBuffer + s;
            super.println(s);
            // Every stderr line is logged at error level whatever the root level is, while stdout
            // lines are only logged when debug is enabled.
            log.error(s);
            lineBuffer = "";
        }
    }

    /**
     * @return true if the application runs in debug mode
     */
    public static boolean isDebugMode ()
    {
        return ApplicationProperties.isDebugMode();
    }

    /**
     * get pluginNoStart list
     * @return list of plugins not to load
     */
    public static String getPluginNoLoad ()
    {
        return ApplicationProperties.getPluginNoLoad();
    }

    /**
     * Determine Application installation path
     * @return Path of installation Folder
     */
    public static String getApplicationInstallationPath()
    {
        return ApplicationProperties.getApplicationInstallationPath();
    }

    /**
     * determine Help Path according to target path of running Application
     * i.e. developement of binary environment
     * @return Path of help folder
     */
    public static String getHelpInstallationPath()
    {
        // The path is computed on the first call and cached, so later changes to DEBUGDIR are
        // ignored. An empty string means not yet computed.
        if( sHelpPath.isEmpty() ) {
            // Check if there is a master path for debug
            String sPath = System.getenv(sApplicationDebugDirCte);
            // The DEBUGDIR environment variable takes precedence over the system property of the
            // same name.
            if (sPath==null)
                sPath = System.getProperty(sApplicationDebugDirCte);

            if (sPath!=null)
                sPath += MicroXplorer.sDebugResourcesSubPathCte;

            if (sPath == null)
                sPath = ApplicationProperties.getApplicationPath();

            // With DEBUGDIR=/work/mx this gives "/work/mx/src/main/resources/help/"; without it,
            // the application path followed by "/help/".
            sHelpPath =  sPath + MicroXplorer.sHelpSubPathCte;
        }
        return sHelpPath;
    }

    /**
     * Determine Database parent path according to target path of running Application
     * if Application installed in a Path or source depending directory
     * @return Path of installation Folder
     */
    public static String getDataBaseInstallationPath() {
        return ApplicationProperties.getDataBaseInstallationPath();
    }

    /**
     * Find the default database path
     *
     * @return Path of default installation folder
     */
    public static String getDefaultDataBaseInstallationPath()
    {

        return ApplicationProperties.getDefaultDataBaseInstallationPath();
    }

    /**
     * setDataBaseInstallationPath:
     * @param sPathName Path of installation Folder
     */

    public static void setDataBaseInstallationPath(String sPathName)
    {
        ApplicationProperties.setDataBaseIntallationPath(sPathName);
        log.info("Change Database Path : " + sPathName);
    }

    /**
     * set default DataBase Version MX Str tag
     */

    public static void setDefaultDataBaseVersion(String sVersion)
    {
        sDefaultDatabaseVersion = sVersion;
        log.info("Change Default Database Version : " + sDefaultDatabaseVersion);
    }

    /**
     * get default DataBase Version MX Str tag
     */

    public static String getDefaultDataBaseVersion()
    {
        return sDefaultDatabaseVersion;
    }

    /**
     * set DataBase Version MX Str tag
     */

    public static void setDataBaseVersion(String sVersion)
    {
        sActualDatabaseVersion = sVersion;
        log.info("Change Database Version : " + sActualDatabaseVersion);
    }

    /**
     * get DataBase Version MX Str tag
     */

    public static String getDataBaseVersion()
    {
        return sActualDatabaseVersion;
    }

    /**
     * Determine Old Database path according targetpath of running Application
     * if Application installed in a Path or source depending directory
     *
     * @return Path of installation Folder
     */
    public static String getOldDataBaseInstallationPath()
    {
        // This is cached like the help path and resolved the same way, ending in "/olddb/".
        if( sOldDatabasePath.isEmpty() )
        {
            // Check if there is a master path for debug
            String sPath = System.getenv(sApplicationDebugDirCte);
            if (sPath==null)
                sPath = System.getProperty(sApplicationDebugDirCte);

            if (sPath!=null)
                sPath += MicroXplorer.sDebugResourcesSubPathCte;

            if (sPath == null)
                sPath = ApplicationProperties.getApplicationPath();

            sOldDatabasePath = sPath + MicroXplorer.sOldDatabaseSubPathCte;
        }

        return sOldDatabasePath;
    }

    /**
     * getThirdPartyInstallationPath: specific path for thirdParty plugins
     *
     * @return path (finished by a /)
     */
    public static String getThirdPartyInstallationPath() {
        String sPath = System.getProperty("user.home").replace("\\", "/");
        sPath += MicroXplorer.sThirdPartySubPathCte;
        sPath += "/";
        return sPath;
    }

    /**
     * getThirdPartyDataBaseInstallationPath:
     * specific database path for thirdParty plugins
     *
     * @return path (finished by a /)
     */
    public static String getThirdPartyDataBaseInstallationPath()
    {
        // If a path was already set through setThirdPartyDataBaseInstallationPath, it is returned
        // here instead of the default.
        if( sThirdPartyDataBasePath.isEmpty() )
        {
            String sPath = System.getProperty("user.home").replace("\\", "/");
            sPath += MicroXplorer.sThirdPartySubPathCte;
            sPath += MicroXplorer.sDatabaseSubPathCte;
            sThirdPartyDataBasePath = sPath;
        }
        return sThirdPartyDataBasePath;
    }

    /**
     * getThirdPartyPreferencePath: specific path for thirdParty plugin preference
     *
     * @return path (finished by a /)
     */
    public static String getThirdPartyPreferencePath()
    {
        if( sThirdPartyPreferencePath.isEmpty() )
        {
            String sPath = System.getProperty("user.home").replace("\\", "/");
            sPath += MicroXplorer.sThirdPartySubPathCte;
            sPath += MicroXplorer.sThirdPartyPreferences;
            sThirdPartyPreferencePath = sPath;
        }
        return sThirdPartyPreferencePath;
    }

    /**
     * setThirdPartyDataBaseInstallationPath:
     * @param sPathName Path of installation Folder
     */

    public static void setThirdPartyDataBaseInstallationPath(String sPathName)
    {
        // sPathName must not be null. An empty name, or one that is not an existing directory,
        // leaves the current path unchanged. No trailing "/" is added.
        if( !sPathName.isEmpty() )
        {
            File clFile = new File(sPathName);
            // dir exists and is a directory
            if ( clFile.exists() && clFile.isDirectory() )
            {
                sThirdPartyDataBasePath = sPathName;
                System.out.println("Change Third Party Database Path : " + sThirdPartyDataBasePath);
            }
        }
    }

    /**
     * Access for plugins
     *
     */

    public static Frame getMainFrame()
    {
        return IOFrame;
    }

    /**
     * Set new parent frame for new extension panel
     * @param frame new parent frame
     */
    public static void setMainFrame ( Frame frame )
    {
        // This replaces only the Frame accessor. getIMainFrame still returns its own value.
        IOFrame = frame;
    }

    /**
     * Access for plugins
     *
     */

    public static IMainframe getIMainFrame()
    {
        return IOIFrame;
    }

    /**
     * Set new parent frame for new extension panel
     * @param frame new parent frame
     */
    public static void setIMainFrame ( IMainframe frame )
    {
        // This replaces only the IMainframe accessor. getMainFrame still returns its own value.
        IOIFrame = frame;
    }

    /**
     * returns true if the java architecture is 32 bits
     * @return true for a 32 bits java architecture
     */
    public static boolean isJava32Architecture()
    {
        boolean isArch32 = false;

        // Only "32" counts as 32-bit. A missing or unknown value is treated as not 32-bit, so no
        // warning is shown.
        String archValue = System.getProperty("sun.arch.data.model");
        if (archValue != null)
        {
            switch (archValue)
            {
                case "32":
                    log.debug("Detected Java 32 bits architecture");
                    isArch32 = true;
                    break;

                case "64":
                    log.debug("Detected Java 64 bits architecture");
                    break;

                default:
                    log.debug("unknown Java bits architecture");
                    break;
            }
        }
        else
        {
            log.debug("Cannot detect java architecture");
        }

        return isArch32;
    }

    /**
     * Verify that the user java version is at least 1.7.0_45
     * @return true if the version is 1.7.0_45 or more recent
     */
    public static boolean checkJavaVersion() {
        String javaVersion = System.getProperty("java.version");
        log.info("Detected Java Version = " + javaVersion);
        // The version is split on dots, underscores and dashes. "1.8.0_45" gives 1, 8, 0, 45 and
        // passes on the minor 8 > 7, "11.0.2" passes on the major 11 > 1, and "1.7.0_45" is
        // decided on its fourth part, 45 >= 45.
        String[] version = javaVersion.split("[._-]");
        try {
            int v = Integer.parseInt(version[0]);
            if (v < 1) return false;
            if (v > 1) return true;
            v = Integer.parseInt(version[1]);
            if (v < 7) return false;
            if (v != 7 || version.length <= 2)
                return true;
            // For a 1.7 version with exactly three parts, such as "1.7.0", index 3 is out of
            // range, so the catch below runs and false is returned.
            v = Integer.parseInt(version[3]);
            return (v >= 45);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static IPluginDBAccessor pluginDbAccessor = null;

    /**
     * return an object to allow a plugin to access the mxdatabase path and version
     * @return the plugin database accessor
     */
    static IPluginDBAccessor getPluginDBAccessor()
    {
        // The accessor is created once on first use and shared by all later callers.
        if( pluginDbAccessor == null) {
            pluginDbAccessor = new IPluginDBAccessor() {
                @Override
                public String getDataBaseInstallationPath() {
                    return MicroXplorer.getDataBaseInstallationPath();
                }
                @Override
                public String getOldDataBaseInstallationPath() {
                    return MicroXplorer.getOldDataBaseInstallationPath();
                }

                @Override
                public void setDataBaseInstallationPath(String dbPathName, boolean updateMcuDb) {

                    MicroXplorer.setDataBaseInstallationPath(dbPathName);

                    // The path is read back through the getter rather than passing dbPathName, so
                    // MxSystem gets the value as stored by ApplicationProperties.
                    if ( updateMcuDb == true)
                    {
                        // update sDatabasePath of MxSystem
                        MxSystem.setDataBasePath( MicroXplorer.getDataBaseInstallationPath(), false );
                    }
                }

                @Override
                public void setDataBaseVersion(String dbVersion, boolean updateMcuDb)
                {
                    MicroXplorer.setDataBaseVersion(dbVersion);
                    // The MCU database version is changed only on request, while the version held
                    // here is always updated.
                    if ( updateMcuDb == true)
                        MxSystem.getMxSystem().setMxDataBaseVersion(dbVersion);

                }

                @Override
                public void setDefaultDataBaseVersion(String dbVersion)
                {
                }

                @Override
                public String getApplicationInstallationPath() {
                    return MicroXplorer.getApplicationInstallationPath();
                }
            };
        }
        return pluginDbAccessor;
    }
}
