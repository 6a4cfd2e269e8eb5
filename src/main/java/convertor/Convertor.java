/*
 * Converts an embedded project description into project files for one of several destination
 * toolchains, and can build the results through Tool builders. A conversion first picks a Parser
 * from the source file's extension. It then copies everything the parser found into a shared
 * Setting object, loads the template URLs for the destination and creates a matching Generator.
 * Last, it runs the per-toolchain routine, which copies templates to disk and has the generator
 * edit them. The instance keeps state between calls (settings, parser, generator, result, update
 * flag, folder choices), and resetConvertor clears it at the start of each non-update conversion.
 * The static debug log is shared by all instances and is written only between openDebugLogFile and
 * closeDebugLogFile, once enableDebug has been called.
 */
package convertor;

import Util.Functions;
import Util.Setting;

import generators.Generator;
import generators.IARGenerator;
import generators.KeilGenerator;
import generators.MakefileGenerator;
import generators.STM32CubeIDEGenerator;
import generators.SysWbgenerator;
import generators.TrueStudioGenerator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import parsers.FromScratchParser;
import parsers.IARParser;
import parsers.KeilParser;
import parsers.Parser;
import parsers.SysWbParser;
import parsers.TrueStudioParser;

import project.IGroup;

import result.IResult;
import result.Result;

import devices.DevicesDbFile;
import devices.Families;

import tool.Tool;

/**
 * Convertor.java <br/>
 *<p>
 * Convertor Class, handles the overall convertor processes :<br/>
 * - Set source settings <br/>
 * - Set destination settings <br/>
 * - Run Parser <br/>
 * - Generate files <br/>
 * - Generate destination Makefile <br/>
 *</p>
 */
public class Convertor {
    // MDK-ARM templates
    private URL uvmpw_;
    /**
     * Template URLs are filled by setTemplates for the current destination only: from the
     * templates folder under the user data path when the file exists there, from the jar resources
     * otherwise. The URLs of other destinations keep whatever an earlier conversion left in them.
     */
    private URL uvproj_;
    private URL uvopt_;
    // EWARM templates
    private URL eww_;
    private URL ewp_;
    private URL ewd_;
    private URL cproject_sw__; // Data for sw project or cproject file
    private URL project_sw__; // Data for sw project or cproject file
    // Data for ts project or cproject file
    private URL project_ts_;
    private URL cproject_ts_;
    /**
     * Read only by generateMakefile, after setTemplates has run for a MAKEFILE destination.
     */
    private URL makefile_;

    /**
     * Null until setCfgFile(String) accepts an existing file or setDataPath sets the default
     * stm32tck.cfg path under the user data folder; every Tool built by the build methods receives
     * it.
     */
    private String cfgFile = null;
    private Setting settings;
    private Result result;
    /**
     * fromgui makes the generation routines also write RTOS files and the output type, and gives a
     * MAKEFILE destination its own folder; exampleContext selects the example EWARM project
     * template and is forwarded to the generator. resetConvertor clears neither flag.
     */
    private boolean fromgui, exampleContext;
    /**
     * True while updateProject runs: convert then skips resetConvertor, creates and backs up no
     * folder, copies no template over existing files, and the generators remove the files,
     * includes and defines listed for removal.
     */
    private boolean update;
    /* Build data of the generated project */
    private Tool toolchain;
    /**
     * Created for each conversion by setGenerator; null after resetConvertor until then.
     */
    private Generator generator;
    /**
     * Replaced on every setParser call; for .cproject sources convert replaces it a second time
     * with the parser of the group file.
     */
    private Parser parser;
    /**
     * Location of the global boards database: a jar URL string from the constructor, then a file
     * path once setDeviceDataBase gets a folder or accepted family databases. Each parser and
     * generator receives it.
     */
    private String devicedb;
    /**
     * Normalised by setDestToolChain: upper-case except TrueSTUDIO. MDK-ARM keeps its hyphen here
     * and becomes the MDK_ARM constant only where code needs the enum.
     */
    private String destToolChain = "";
    // Version from project.properties
    private String apiverion;
    /**
     * Absolute form of the folder given to setDataPath; user templates, KeilDllOption.xml and the
     * devices folder are looked up under it.
     */
    private String userDataPath;
    /**
     * Output folder of the current conversion, computed in convert. An empty value means not yet
     * computed, which is how convert detects that a scratch file gave no workspace path.
     */
    private String projectPath = "";
    /**
     * Sub folder name appended to the output base. It defaults to the destination toolchain name
     * and is empty for source-entry projects or a MAKEFILE destination outside the GUI.
     */
    private String projectDirName = "";
    /* Log file creation variables*/
    private static String logFilePath = System.getProperty("user.home") + Functions.separator + "QuickSTEP";
    static String debugLogFile = logFilePath + Functions.getSeparator() + "projectgenerator.log";
    /**
     * Set only by enableDebug; while it is false the open, close and write helpers do nothing.
     */
    private static boolean debugEnable = false;
    private static BufferedWriter debugLogWriter;
    /**
     * Guards openDebugLogFile so nested calls reuse one writer. closeDebugLogFile clears it, after
     * which writes are dropped until the next open.
     */
    private static boolean openedLogFile = false;

    /**
     * specificFolderUsed belongs to one conversion: resetConvertor clears it, and it stops convert
     * from replacing projectDirName with the toolchain name. The _Arg pair holds the folder given
     * to generate(String,String) or updateProject(String,String). convert copies that pair back
     * into the working fields each time, because resetConvertor empties projectDirName.
     */
    private boolean specificFolderUsed = false;
    private boolean specificFolderUsed_Arg = false;
    private String projectDirName_Arg = "";

    /**
     * True when any parsed project has source entries. Such projects are written straight into
     * projectPath instead of into per-configuration folders, and their startup copies go to a
     * startup sub folder.
     */
    private boolean withSourceEntries;

    /**
     * Valid destinations once '-' is replaced by '_' and the name is upper-cased. For example,
     * MDK-ARM becomes MDK_ARM and Makefile becomes MAKEFILE; valueOf throws
     * IllegalArgumentException for any other name.
     */
    private enum ToolChains {
        EWARM, MDK_ARM, TRUESTUDIO, SW4STM32, MAKEFILE, STM32CUBEIDE
    };


    /**
     * Reads the API version, points the boards database at the copy inside the jar, and starts
     * with fresh Tool, Setting and Result objects with all flags false. Instance field
     * initialisers such as devicesdbNames and toolChainsList run before this body, even though
     * they are declared further down.
     */
    public Convertor() throws IOException, SAXException, ParserConfigurationException, URISyntaxException, Exception {
        setVersion();
        /* Sets the default path of devices db to the local jar value */
        URL defaultBoardUrl = getClass().getResource("/devices/stm32boards.db");
        // The jar must contain /devices/stm32boards.db: getResource returns null for a missing
        // resource, and toString would then fail.
        devicedb = defaultBoardUrl.toString();
        DevicesDbFile.setDevicesDb(devicedb);
        toolchain = new Tool();
        settings = new Setting();
        fromgui = false;
        exampleContext = false;
        update = false;
        result = new Result();
    }

    /**
     * Resets all reusable used parameters holding data between runs
     * @throws IOException 
     */
    private void resetConvertor() throws IOException {
        // The Tool object survives the reset, so only its conversion result is put back to
        // initial. The data path, cfg file, databases, GUI and example flags and the folder given
        // by argument are also kept. Families.reset is called because Families holds static
        // values, such as the trust zone flag, the board and the Result, that the previous
        // conversion set.
        this.toolchain.getResult().setConvResult("initial");
        this.settings = new Setting();
        this.parser = null;
        this.generator = null;
        this.projectPath = "";
        this.withSourceEntries = false;
        specificFolderUsed = false;
        projectDirName = "";
        Families.reset();
        this.result = new Result();
    }

    /**
     * Returns generator results
     * @return Result : generation correctness
     */
    public Result getResult() {
        // Each reset creates a new Result, so a caller that needs this one after the next convert
        // must keep its own reference.
        return this.result;
    }

    private String cubeIDEServicesJarFolder = "";

    /**
     * Sets the user data folder. When that folder has a devices sub folder containing files, all
     * of them are offered as custom databases.
     */
    public void setDataPath(String pathtodata) throws IOException {
        openDebugLogFile();
        generateDebugInfoFile("Convertor::setDataPath: In\r\n");

        final String relpath = pathtodata;
        final String abspath = new File(relpath).getAbsolutePath();
        if (abspath != null) {
            userDataPath = abspath;
            // Must follow the userDataPath assignment, because setCfgFile() builds the default
            // stm32tck.cfg path from it; a cfg file that was already set is kept.
            setCfgFile();
            File devicesDir = new File(userDataPath + Functions.getSeparator() + "devices");
            if (devicesDir.exists()) {
                File[] fList = devicesDir.listFiles();
                // Every entry of the devices folder is passed on, whatever its name.
                // setDeviceDataBase then drops entries that are not .db files or whose names are
                // not in devicesdbNames.
                if (fList.length > 0) {
                    String dbString = "";
                    for (File db : fList) {
                        dbString = dbString + ';' + db.getAbsolutePath();
                    }
                    // Each path was prefixed with ';', so dropping only the first separator leaves
                    // a clean list: a.db and b.db give ';/d/a.db;/d/b.db', which becomes
                    // '/d/a.db;/d/b.db'.
                    dbString = dbString.replaceFirst(";", "");
                    setDeviceDataBase(dbString);
                    // setDeviceDataBase closes the debug log on its way out, so the log is
                    // reopened for the remaining trace lines.
                    openDebugLogFile();
                }
            }
        }

        generateDebugInfoFile("Convertor::setDataPath: Out\r\n");
        closeDebugLogFile();
    }

    public String getDataPath() throws IOException {
        return userDataPath;
    }

    /**
     * Sets location of jar files to be used internally
     * @param jarLocation : Absolute path to jar location
     */
    public void setSTM32CubeIDEServicesJarLocation(final String jarLocation) {
        // The folder is later passed to the STM32CubeIDEGenerator in setGenerator and to every
        // Tool created by the build methods.
        cubeIDEServicesJarFolder = jarLocation;
    }

    /**
     * Takes either a folder that holds stm32boards.db or a ';'-separated list of family database
     * files. For a list, the accepted files and the jar's defaults for the other families are
     * gathered in a fresh temporary folder, whose stm32boards.db becomes the active database. When
     * no listed file is accepted, devicedb stays as it was.
     */
    public void setDeviceDataBase(final String path) throws IOException {

        openDebugLogFile();
        generateDebugInfoFile("setDeviceDataBase: In\r\n");

        // A folder is used as is: only the path of its stm32boards.db is recorded, and nothing is
        // checked or copied.
        if (new File(path).isDirectory()) {


            devicedb = path + Functions.getSeparator().charAt(0) + "stm32boards.db";
            DevicesDbFile.setDevicesDb(devicedb);
        } else {

            /* Create map allowing to get custom paths of each ST STM32 devices family db */
            /* Keys are the db names */
            Map<String, String> customDb = new HashMap<String, String>();

            String[] db_paths = path.split(";");

            for (String db : db_paths) {
                // Entries not ending in .db are skipped without a message. The others must be
                // existing files named like an entry of devicesdbNames: /x/STM32F4.db is kept
                // under the key STM32F4.db, while /x/my.db is reported and ignored.
                if (db.endsWith(".db")) {
                    if (new File(db).isFile()) {
                        String dbName = new File(db).getName();
                        if (devicesdbNames.contains(dbName)) {
                            // A later path with the same file name replaces an earlier one in the
                            // map.
                            customDb.put(dbName, db);
                        } else {
                            System.out.println(db + " doesn't match any of the "
                                    +"defined db names. To use the default "
                                    +"db for this stm32 family");
                        }
                    } else {
                        System.out.println(db + ": No such file. To use the "
                                +"default db for this stm32 family");
                    }
                }
            }

            if (!customDb.isEmpty()) {

                // The folder name is fixed, so every call rebuilds the same temporary folder from
                // scratch.
                String dbTmpDir = System.getProperty("java.io.tmpdir")
                        + Functions.getSeparator() + "projectgenerator_tmp_stm32boards";

                /* Delete the projectgenerator_tmp tmp dir if the later already exists */
                if (new File(dbTmpDir).isDirectory()) {
                    FileUtils.deleteDirectory(new File(dbTmpDir));
                }

                /* We create a temp dir to store the new db */
                File dbTmpDirFile = new File(dbTmpDir);

                // mkdir creates only the last level of the path. A failure is reported, but the
                // copies below still run.
                if (!dbTmpDirFile.mkdir()) {
                    System.out.println(dbTmpDir.toString() + ": Tmp dir NOT created");
                }

                // Adds the global boards database to the names copied from the jar, so the
                // temporary folder holds the global file beside the family files.
                devicesdbNames.add("stm32boards.db");

                /* Will copy the global db and the other default db that
                where not specified to the projectgenerator tmp dir */

                for (String default_db_name : devicesdbNames) {

                    // Families that have a custom file are not copied from the jar, so the custom
                    // copy made below is the only one in the folder.
                    if (!customDb.keySet().contains(default_db_name)) {
                        String default_db_path = "/devices/" + default_db_name;
                        String newdbPath = dbTmpDir + Functions.getSeparator() + default_db_name;
                        Functions.copyFileFromJar(default_db_path, new File(newdbPath));


                    }
                }

                for (String db : customDb.keySet()) {
                    String newdbPath = dbTmpDir.toString() + Functions.getSeparator() + db;
                    FileUtils.copyFile(new File(customDb.get(db)),
                            new File(newdbPath));

                }

                // Points the shared database setting at the temporary folder, where the family
                // databases sit beside stm32boards.db.
                devicedb = dbTmpDir + Functions.getSeparator() + "stm32boards.db";
                DevicesDbFile.setDevicesDb(devicedb);

            }
        }

        generateDebugInfoFile("setDeviceDataBase: Out\r\n");
        closeDebugLogFile();

    }

    public String getDeviceDataBase() {
        return devicedb;
    }
    /* Names of the STM32 family device databases */
    private Vector<String> devicesdbNames = new Vector<>(Arrays.asList(
            new String[]{"STM32F0.db", "STM32F1.db", "STM32F2.db",
        "STM32F3.db", "STM32F4.db", "STM32F7.db", "STM32G0.db", "STM32G4.db",
        "STM32H7.db", "STM32L0.db", "STM32L1.db", "STM32L4.db", "STM32L5.db",
        "STM32MP1.db", "STM32W.db", "STM32WB.db", "STM32WL.db"}));
    ;

    /**
     * Hands out the live name vector, not a copy. setDeviceDataBase appends stm32boards.db to the
     * same vector, and changes made by callers affect which custom databases are accepted.
     */
    public Vector<String> getDevicesDbNamesList() {
        return devicesdbNames;
    }

    /**
     * Reads the version key of /project.properties from the classpath. A missing resource or a
     * read failure gives UNKNOWN; a file without the key leaves apiverion null.
     */
    private void setVersion() {
        String path = "/project.properties";
        InputStream stream = getClass().getResourceAsStream(path);

        if (stream == null) {
            apiverion = "UNKNOWN";
        } else {
            Properties props = new Properties();
            try {
                props.load(stream);
                stream.close();
                apiverion = (String) props.get("version");
            } catch (IOException e) {
                apiverion = "UNKNOWN";
            }
        }
    }

    public String getVersion() {
        return apiverion;
    }

    /**
     * Upper-cases the destination but restores the mixed-case TrueSTUDIO spelling, which
     * toolChainsList, the folder names and the directory checks in convert use. For example,
     * 'sw4stm32' gives SW4STM32 and 'truestudio' gives TrueSTUDIO. No validation happens here;
     * convert does it.
     */
    public void setDestToolChain(String dest) {
        // perform correspondence if needed before performing test
        String dest_UC = dest.toUpperCase();
        if (dest_UC.equals("TRUESTUDIO")) {
            dest_UC = "TrueSTUDIO";
        }
        this.destToolChain = dest_UC;
    }

    public String getDestToolChain() {
        return this.destToolChain;
    }

    /**
     * Returns the live list that isTool checks and that setGenerator hands to each generator.
     */
    public Vector<String> getToolChainsList() {
        return this.toolChainsList;
    }

    /**
     * Returns toolchain instance for getting Build data of the generated project
     * @return Tool :toolchain instance
     */
    public Tool getTool() {
        return this.toolchain;
    }

    /**
     * Generate a set of projects for the supported tools based on a single Scratch
     *
     * @param source scratch file; a project is generated for each destination it lists
     */
    public void generate(String source) throws Exception {


        openDebugLogFile();
        generateDebugInfoFile("Convertor::generate(String): In\r\n");

        // Each listed destination is converted in turn. Because convert resets per-conversion
        // state outside update mode, getResult afterwards reports only the last destination.
        Vector<String> tools = FromScratchParser.getDestinations(source);
        for (int i = 0; i < tools.size(); i++) {
            convert(source, tools.elementAt(i));

            // convert ends with the writer still open, so this call usually does nothing; it
            // reopens the log only if something in between closed it.
            openDebugLogFile();
        }

        generateDebugInfoFile("Convertor::generate(String): Out\r\n");
        closeDebugLogFile();
    }

    /**
     * intended to allow save the project in a folder different from the chosen
     * destination tool
     *
     * @param source project file
     * @param projectDirName sub dir for the project
     * @throws Exception
     */
    public void generate(String source, String projectDirName) throws Exception {


        openDebugLogFile();
        generateDebugInfoFile("Convertor::generate(String,String): In\r\n");

        // The folder is also stored in the _Arg fields, because convert calls resetConvertor,
        // which empties projectDirName, and then copies projectDirName_Arg back.
        // specificFolderUsed_Arg is not cleared afterwards, so later conversions on this instance
        // keep using the same folder.
        this.projectDirName = projectDirName;
        this.specificFolderUsed_Arg = true;
        this.projectDirName_Arg = this.projectDirName;
        // The inner generate closes the log, so it is reopened before the closing trace line.
        this.generate(source);

        openDebugLogFile();
        generateDebugInfoFile("Convertor::generate(String,String): Out\r\n");
        closeDebugLogFile();
    }

    /**
     * Updates the projects of the given source, stored in the given sub dir
     *
     * @throws Exception
     */
    public void updateProject(String source, String projdir) throws Exception {
        // Same folder handling as generate(String,String), then the normal update pass.
        projectDirName = projdir;
        specificFolderUsed_Arg = true;
        projectDirName_Arg = projdir;
        this.updateProject(source);
    }

    public void updateProject(String source) throws Exception {

        openDebugLogFile();
        generateDebugInfoFile("updateProject: In\r\n");

        // This single reset replaces the reset that convert skips in update mode, so all
        // destinations of one update share one Setting and one Result.
        resetConvertor();

        // Update mode makes convert keep its state, makes setParser flag each new parser for
        // update, and makes the generators remove what the scratch file lists for removal.
        setUpdate(true);
        Vector<String> tools = FromScratchParser.getDestinations(source);
        for (int i = 0; i < tools.size(); i++) {
            convert(source, tools.elementAt(i));


            openDebugLogFile();

        }
        // Only the parser of the last destination still exists here, so only that one is switched
        // back. The flag must be cleared before another creation run on this instance.
        setUpdate(false);

        parser.setUpdate(false);

        generateDebugInfoFile("updateProject: Out\r\n");
        closeDebugLogFile();
    }

    /**
     *
     * @param source
     * @param dest
     * @throws Exception
     */
    public String convert(String source, String dest) throws Exception {

        // The order of steps matters: the parser is needed before the source-entry test and the
        // scratch workspace path, the templates before the generator that receives them, and the
        // settings before generation. The returned status is derived at the end from the errors
        // and warnings gathered in result.
        openDebugLogFile();
        generateDebugInfoFile("convert: In\r\n");

        // Backslashes in the source path become the platform separator, so the parent and
        // file-name helpers below split the path correctly.
        source = Functions.changeFileStructure(source, '\\', Functions.getSeparator().charAt(0));

        // reset environment unless in update context
        if (!isUpdate()) {
            resetConvertor();
        }

        // Outside update mode the Result is new at this point, so it is tagged with the source
        // before any error can be added to it.
        result.setRunningProject(source);

        // If project Dir Name seted by the generate func, then specificFolderUsed is true
        if (specificFolderUsed_Arg) {
            // Restores the folder given to generate(String,String) or
            // updateProject(String,String), since resetConvertor emptied projectDirName.
            specificFolderUsed = true;
            projectDirName = projectDirName_Arg;
        }

        setDestToolChain(dest);

        // A destination that is none of the toolchains is reported, and nothing is written.
        try {
            // RVMDK, which toolChainsList accepts as a folder name, is not a ToolChains constant,
            // so it also ends here with sError.
            ToolChains.valueOf(this.destToolChain.replace('-', '_').toUpperCase());
        } catch (IllegalArgumentException e) {
            result.AddError("Unknown toolchain : " + dest);
            result.setConvertStatus("sError");
            return result.getConvertStatus();
        }

        // The extension includes the dot, as the switch cases below show; it selects both the
        // parser and the generation branch.
        final String srcFileExtension = Functions.getExtension(source);

        // The first and second parent folders decide where the output goes when no workspace path
        // is given. For /w/proj/EWARM/Project.eww they are EWARM and proj.
        String parentDir1Path = Functions.getParent(source);

        String parentDir1Name = Functions.getFileName(parentDir1Path);
        String parentDir2Path = Functions.getParent(parentDir1Path);
        String parentDir2Name = Functions.getFileName(parentDir2Path);

        // The parser must exist before the source-entry test below and before the workspace path
        // of a scratch file is read.
        setParser(source);
        // a project with source entries is generated without a toolchain sub folder

        Map<String, Map<String, Map<String, Vector<String>>>> sourceEntries = this.parser.getSourceEntries();
        // If any project has a non-empty source-entry map, the whole conversion writes straight
        // into the base folder. This overrides a folder given by argument.
        if (sourceEntries != null && !sourceEntries.isEmpty()) {
            for (final String projName : sourceEntries.keySet()) {
                if (sourceEntries.get(projName) != null && !sourceEntries.get(projName).isEmpty()) {
                    withSourceEntries = true;
                    specificFolderUsed = true;
                    projectDirName = "";
                    break;
                }
            }
        }

        // Outside the GUI, a MAKEFILE destination keeps an empty folder name, so its Makefile
        // lands directly in the base folder. Every other destination gets a folder named after
        // destToolChain, for example MDK-ARM.
        if (specificFolderUsed == false && (this.fromgui || !this.destToolChain.toUpperCase().equals("MAKEFILE"))) {
            projectDirName = this.destToolChain;
        }

        // Only a scratch file can supply the output base. When its workspace path is null,
        // projectPath stays empty and the directory rules below apply.
        if (srcFileExtension.equals(".scratch")) {
            // use the workspace path given in the scratch file
            String destdir = this.parser.getWorkspacePath();
            if (destdir != null) {
                projectPath = destdir + Functions.getSeparator() + projectDirName;
            }
        }

        // Derives the output folder from where the source sits. For example, converting
        // /w/proj/EWARM/Project.eww to MDK-ARM: parentDir1Name EWARM is in toolChainsList, so the
        // result is /w/proj/MDK-ARM, a sibling of the source's toolchain folder.
        if (projectPath.equals("")) {


            // A source two levels below a TrueSTUDIO or SW4STM32 folder, such as
            // /w/proj/SW4STM32/app/.cproject, writes next to that folder:
            // /w/proj/<projectDirName>.
            if (parentDir2Name.equals("TrueSTUDIO") || parentDir2Name.equals("SW4STM32")) {
                projectPath = Functions.changeFileStructure(Functions.getParent(parentDir2Path), '\\',
                        Functions.getSeparator().charAt(0))
                        + Functions.getSeparator()
                        + projectDirName;
            } else {
                if (isTool(parentDir1Name)) {
                    projectPath = Functions.changeFileStructure(parentDir2Path, '\\',
                            Functions.getSeparator().charAt(0))
                            + Functions.getSeparator()
                            + projectDirName;
                } else {
                    // A source one level below a toolchain folder, such as
                    // /w/proj/EWARM/sub/x.eww, keeps its sub folder: /w/proj/<projectDirName>/sub.
                    if (isTool(parentDir2Name)) {
                        projectPath = Functions.changeFileStructure(Functions.getParent(parentDir2Path), '\\',
                                Functions.getSeparator().charAt(0))
                                + Functions.getSeparator()
                                + projectDirName
                                + Functions.getSeparator()
                                + parentDir1Name;
                    } else {
                        // A source outside any toolchain folder is updated in place; a creation
                        // run writes to a new sub folder beside the source.
                        if (isUpdate()) {
                            projectPath = Functions.getParent(source);
                        } else {
                            projectPath = Functions.getParent(source)
                                    + Functions.getSeparator() + projectDirName;
                        }
                    }
                }
            }
        }

        // Drops the one trailing separator that an empty projectDirName leaves behind: with '/' as
        // the separator, /w/proj/ becomes /w/proj.
        projectPath = projectPath.replaceAll(Functions.getSeparator() + "$", "");

        // Creation only: an update writes into the existing folder, and the STM32CUBEIDE branch
        // never receives projectPath.
        if (!isUpdate() && !destToolChain.toUpperCase().equals("STM32CUBEIDE")) {

            String outputPath_back = projectPath;
            Functions.createDirectory(projectPath);

            // The flag tells createBackupFile whether the raw dest argument equals the name of the
            // folder the source sits in.
            if (dest.equals(parentDir1Name)) {
                Functions.createBackupFile(outputPath_back, true);
            } else {
                Functions.createBackupFile(outputPath_back, false);
            }

        }

        // Set toolversion to template to use the correct template version
        Families.setToolVersion(this.getTool().getVersion());
        Families.setResult(result);

        // setTemplates must run before setGenerator, which passes ewp_ or uvproj_ to the new
        // generator as its template.
        setTemplates(destToolChain);
        setGenerator(destToolChain);

        String projectFile = "";
        // Other extensions, such as .ewp or .uvmpw, match no case: nothing is generated, and the
        // status reflects only the errors and warnings already recorded.
        switch (srcFileExtension) {
            case ".scratch":
                setSettings();
                generate(source, destToolChain, projectPath, source);
                break;
            case ".eww":
                setSettings();
                generate(source, destToolChain, projectPath, source);
                break;
            case ".uvproj":
            case ".uvprojx":
                setSettings();
                generate(source, destToolChain, projectPath, source);
                break;
            case ".cproject":
                // parse the .cproject of the first TrueSTUDIO group
                Vector<String> groups = Functions.getTTSGroups(parentDir2Path);
                // The group list must not be empty, because elementAt(0) throws otherwise.
                projectFile = Functions.getCprojectFile(groups.elementAt(0));
                projectFile = Functions.changeFileStructure(projectFile, '\\', Functions.getSeparator().charAt(0));
                // the parser that reads the kind of .cproject this is
                setParser(projectFile);
                setSettings();
                // The original source still drives the naming and branch choices downstream, while
                // projectFile is the group file that was parsed.
                generate(source, destToolChain, projectPath, projectFile);
                break;
        }

        // Errors outrank warnings: any error gives sError, even when warnings exist too.
        if (!result.getErrors().isEmpty()) {
            result.setConvertStatus("sError");
        } else {
            if (!result.getWarnings().isEmpty()) {
                result.setConvertStatus("sWarn");
            } else {
                result.setConvertStatus("sOk");
            }
        }

        generateDebugInfoFile("convert: Out\r\n");
        // The log is left open here; callers such as generate and updateProject close it.
        openDebugLogFile();

        return result.getConvertStatus();
    }

    /**
     * Sets source data in settings Instance
     *
     * @throws IOException
     */
    private void setSettings() throws IOException {

        // Copies every value the parser found into settings, which the generation routines and the
        // generator read from then on; this must run after the last setParser call in convert.
        generateDebugInfoFile("setSettings: In\r\n");

        settings.setWorkspaceType(parser.getWorkspaceType());
        settings.setWorkspacePath(parser.getWorkspacePath());
        settings.setTrustZone(parser.getTrustZone());
        // Trust zone is compared with the string "1". The static Families flag it sets is cleared
        // again by resetConvertor through Families.reset.
        if (settings.getTrustZone().equals("1")) {
            Families.setTrustZoneProject(true);
        }
        settings.setProjects(parser.getProjects());
        settings.setSecure(parser.getSecure());
        settings.setSourceEntries(parser.getSourceEntries());
        settings.setGroups(parser.getGroups());
        settings.setLanguage(parser.getLanguage());
        settings.setCompiler(parser.getCompiler());
        settings.setCmsisPath(parser.getCmsisPath());
        settings.setHALDriverPath(parser.getHALDriverPath());
        // Removal lists are taken only in update mode, so a creation run removes nothing even if
        // the source lists items.
        if (isUpdate()) {
            settings.setFilesToRemove(parser.getFilesToRemove());
            settings.setSourceEntriesToRemove(parser.getSourceEntriesToRemove());
        }
        settings.setConfigs(parser.getConfigs());
        settings.setDevice(parser.getDeviceName());
        settings.setCpuCoreByDevice(parser.getCpuCoreMap());
        settings.setCpuClock(parser.getCpuClock());
        settings.setBootModeByDevice(parser.getBootModeMap());
        settings.setExePath(parser.getExePathMap());
        settings.setMemoryRegions(parser.getMemoryRegions());
        // Startup and linker files are requested for the destination toolchain, so destToolChain
        // must already be set.
        settings.setStartupFiles(parser.getStartupFiles(this.destToolChain));
        settings.setLinkerFiles(parser.getLinkerFiles(this.destToolChain));
        settings.setLinkAdditionalLibs(parser.getLinkAdditionalLibs());
        settings.setTrustZoneLibName(parser.getTrustZoneLibName());
        settings.setMemoryAccessInterface(parser.getMemoryAccessInterface());
        settings.setTrustZoneLibName(parser.getTrustZoneLibName());
        settings.setDeviceBoard(parser.getDeviceBoard());
        settings.setHeapSize(parser.getHeapSize());
        settings.setStackSize(parser.getStackSize());
        settings.setDebugProbe(parser.getDebugProbe());
        settings.setOptimization(parser.getOptimization());
        //set defines to add
        settings.setADefines(parser.getADefines());
        settings.setCDefines(parser.getCDefines());
        settings.setAIncludes(parser.getAIncludes());
        settings.setCIncludes(parser.getCIncludes());
        settings.setLDefines(parser.getLDefines());
        // set defines to remove
        settings.setADefinesToRemove(parser.getADefinesToRemove());
        settings.setCDefinesToRemove(parser.getCDefinesToRemove());
        settings.setAIncludesToRemove(parser.getAIncludesToRemove());
        settings.setCIncludesToRemove(parser.getCIncludesToRemove());
        settings.setLDefinesToRemove(parser.getLDefinesToRemove());

        settings.setPreBuildCmdMap(parser.getPreBuildCommands());
        settings.setPostBuildCmdMap(parser.getPostBuildCommands());
        settings.setLinkOptionsMap(parser.getLinkOptions());
        settings.setOutputType(parser.getOutPutType());
        settings.setOutputName(parser.getOutputName());
        settings.setOutputDirectory(parser.getOutputDirectory());
        settings.setOutputConvertor(parser.getOutputConvertor());

        // Only the first entry of the board map feeds the static Families.mxboard. A null or empty
        // map leaves Families.mxboard untouched.
        if (settings.getBoard() != null && !settings.getBoard().isEmpty()) {
            Families.mxboard = settings.getBoard().entrySet().iterator().next().getValue();
        }


        generateDebugInfoFile("setSettings: Out\r\n");

    };

    /**
     *
     * @param sourceFile
     * @param destToolChain
     * @param projectPath
     * @param projectFile
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws XPathExpressionException
     * @throws Exception
     */
    private void generate(final String sourceFile, final String destToolChain, final String projectPath,
            String projectFile) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException, Exception {

        openDebugLogFile();
        generateDebugInfoFile("Convertor::generate: In\r\n");

        // Those test must be done after a first syntax transformation to avoid different cases
        String destToolChain_tmp = destToolChain;
        // MDK-ARM is changed to MDK_ARM because an enum constant cannot contain '-'. The other
        // names only need upper-casing: TrueSTUDIO becomes TRUESTUDIO.
        if (destToolChain_tmp.equals("MDK-ARM")) {
            destToolChain_tmp = destToolChain_tmp.replace('-', '_');
        }

        final ToolChains currentTC = ToolChains.valueOf(destToolChain_tmp.toUpperCase());

        // The update and example flags must reach the generator before any file is edited.
        if (isUpdate()) {
            this.generator.enableUpdate();
        }

        if (exampleContext) {
            this.generator.setExampleContext(exampleContext);
        }

        switch (currentTC) {
            case EWARM:
                generateEWARMFiles(sourceFile, projectPath, projectFile);
                break;
            case MDK_ARM:
                // generate file (uvproj, uvopt, uvmpw)
                generateKeilFiles(sourceFile, projectPath, projectFile);
                break;
            case TRUESTUDIO:
                // generate file (.cproj, .project)
                generateTrueStudioFiles(sourceFile, projectPath, projectFile);
                break;
            case SW4STM32:
                // generate file (.cproj, .project)
                generateSw4STM32Files(sourceFile, projectPath, projectFile);
                break;
            case MAKEFILE:
                // generate Makefile
                generateMakefile(sourceFile, projectPath, projectFile);
                break;
            case STM32CUBEIDE:
                // generate a STM32CubeIDE project
                generateSTM32CubeIDEProject();
                break;
        }

        generateDebugInfoFile("Convertor::generate: Out\r\n");
    }

    /**
     * Handle EWARM files generation
     *
     * @param source source
     * @param projectPath project path
     * @param projectFile source project file
     *
     * @return String path of the generated EWARM project file, null on copy error
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws XPathExpressionException
     * @throws TransformerConfigurationException
     * @throws TransformerException
     * @throws JDOMException
     */
    public String generateEWARMFiles(final String source, final String projectPath, String projectFile) throws IOException,
            ParserConfigurationException, SAXException, XPathExpressionException, TransformerConfigurationException,
            TransformerException, JDOMException {


        generateDebugInfoFile("generateEWARMFiles: In\r\n");

        // The status starts as initial and is set to sOk after each project. An early return on a
        // missing template leaves it at sError.
        toolchain.getResult().setConvResult("initial");

        // Cleared after the first workspace file is written for a Multi-project workspace, so the
        // shared Project.eww is written once. For other workspace types it is copied again for
        // every project.
        boolean generateWorkspaceFile = true;

        // A .cproject source holds one project per configuration. They all go into one Project.ewp,
        // which gets the template, all the configurations, the groups and the startup file with the
        // first of them.
        final Vector<String> configs = new Vector<>();
        // All configurations of all projects are gathered before the loop, because the single
        // Project.ewp written for the first project must declare them all at once. For example,
        // project A with [Debug] and project B with [Release] give [Debug, Release].
        for (final String projectName : settings.getProjects()) {
            configs.addAll(settings.getConfigs().get(projectName));
        }

        for (final String projectName : settings.getProjects()) {

            generator.setProjectName(projectName, projectPath);
            // Copy EW project
            String ch2;
            String ch = ch2 = null;
            final String extension = Functions.getExtension(source);
            // first is true for every project of a non-.cproject source. For a .cproject source it
            // is true only for the first project; the later projects are written into the files
            // the first one created.
            final boolean first = !extension.equals(".cproject") || projectName.equals(settings.getProjects().firstElement());
            String file = Functions.getFile(projectFile);
            // Scratch projects name their files after the project, such as Blinky.ewp and
            // Blinky.ewd. Other sources reuse the source file name, and .cproject sources use the
            // name Project.
            if (extension.equals(".scratch")) {
                file = projectName;
            }
            ch2 = extension.equals(".cproject") ? "Project.ewp" : file + ".ewp";
            // ch keeps the bare file name for the workspace entry, while ch2 becomes the full
            // path.
            ch = ch2;

            // Create *.ewp file if not update
            ch2 = projectPath + Functions.getSeparator() + ch2;
            projectFile = ch2;// save path of file as it may be loaded within the generator object later
            // The template is copied byte by byte over any existing file. In update mode the
            // existing .ewp is edited in place instead.
            if (!isUpdate() && first) {
                try {
                    final InputStream in = ewp_.openStream();
                    final FileOutputStream out = new FileOutputStream(new File(ch2));

                    int count;
                    while ((count = in.read()) != -1) {
                        out.write(count);
                    }

                    if (extension.equals(".cproject")) {
                        // Configurations are written right after the copy, while the file is
                        // fresh, so the per-project steps below find every configuration present.
                        generator.setConfigs(configs, ch2);
                    }

                    in.close();
                    out.close();
                } catch (final FileNotFoundException e) {
                    result.AddError("File not found : " + ch2);
                    System.err.println("FileStreamsReadnWrite: " + e);
                    toolchain.getResult().setConvResult("sError");
                    // A failed .ewp copy aborts the whole EWARM run and returns null. The .ewd and
                    // .eww copies below only log their failures and continue.
                    return null;
                } catch (final IOException e) {
                    System.err.println("FileStreamsReadnWrite: " + e);
                    toolchain.getResult().setConvResult("sError");
                    return null;
                }
            }
            // Language and compiler go into the .ewp path saved in projectFile.
            generator.setLanguage(settings.getLanguage().get(projectName), projectFile);
            generator.setCompiler(settings.getCompiler().get(projectName), projectFile);

            // The same per-project steps run on the .ewp here and on the .ewd further down.
            if (extension.equals(".cproject")) {
                generateProjectfromTSTK(ch2, projectName);
            } else {
                generateProject(ch2, projectName);
            }

            // Copy EW options
            ch2 = extension.equals(".cproject") ? "Project.ewd" : file + ".ewd";
            ch2 = projectPath + Functions.getSeparator() + ch2;
            if (!isUpdate() && first) {
                try {
                    final InputStream in = ewd_.openStream();
                    final FileOutputStream out = new FileOutputStream(new File(ch2));
                    int count;
                    while ((count = in.read()) != -1) {
                        out.write(count);
                    }

                    if (extension.equals(".cproject")) {
                        generator.setConfigs(configs, ch2);
                    }

                    in.close();
                    out.close();
                } catch (final FileNotFoundException e) {
                    result.AddError("File not found : " + ch2);
                    System.err.println("FileStreamsReadnWrite: " + e);
                } catch (final IOException e) {
                    System.err.println("FileStreamsReadnWrite: " + e);

                }
            }

            if (extension.equals(".cproject")) {
                generateProjectfromTSTK(ch2, projectName);
            } else {
                generateProject(ch2, projectName);
            }

            // Copy EW project composition
            ch2 = "Project.eww";
            ch2 = projectPath + Functions.getSeparator() + ch2;

            // Project.eww is shared by every project written to this folder.
            if (!isUpdate() && generateWorkspaceFile) {
                try {
                    final InputStream in = eww_.openStream();
                    final FileOutputStream out = new FileOutputStream(new File(ch2));

                    int count;
                    while ((count = in.read()) != -1) {
                        out.write(count);
                    }
                    in.close();
                    out.close();

                    if (settings.getWorkspaceType().equals("Multi-project")) {
                        generateWorkspaceFile = false;
                    }
                } catch (final FileNotFoundException e) {
                    result.AddError("File not found : " + ch2);
                    System.err.println("FileStreamsReadnWrite: " + e);
                } catch (final IOException e) {
                    System.err.println("FileStreamsReadnWrite: " + e);
                }
            }

            // Registers the bare project file name ch in the workspace file ch2.
            generator.setWorkSpaceFile(ch, ch2);

            // The copied startup and linker files, keyed by configuration, replace the entries the
            // parser listed, so the paths written later point at the local copies.
            final HashMap<String, Vector<String>> localStartupFiles = generator.copyStartupFile(projectPath, null, update);
            if (!localStartupFiles.isEmpty()) {
                settings.getStartupFiles().get(projectName).keySet().removeAll(localStartupFiles.keySet());
                settings.getStartupFiles().get(projectName).putAll(localStartupFiles);
            }

            final HashMap<String, Vector<String>> localLinkerFiles = generator.copyLinkerFile(projectPath, null, null, update);
            if (!localLinkerFiles.isEmpty()) {
                settings.getLinkerFiles().get(projectName).keySet().removeAll(localLinkerFiles.keySet());
                settings.getLinkerFiles().get(projectName).putAll(localLinkerFiles);
            }

            // Manage Heap and Stack size
            manageHeapAndStack(localLinkerFiles, projectName);

            // Startup files are referenced only when creating and only from the first project's
            // file. The linker path is set in both modes.
            if (!update && first && settings.getStartupFiles() != null) {
                generator.setStartupFile(projectFile);

            }

            if (settings.getLinkerFiles() != null) {
                generator.setLinkerPath(projectFile);
            }

            // Only the .ewp saved in projectFile is reformatted, not the .ewd or .eww.
            prettyFormat(projectFile);

            toolchain.getResult().setConvResult("sOk");
        }

        generateDebugInfoFile("generateEWARMFiles: Out\r\n");


        // Returns the .ewp path of the last project handled.
        return projectFile;
    }

    /** Re-parse a project file and output it with newlines
     * between tags and indentation.<p>
     * This method "pretty prints" the generated project file, such that EWARM
     * projects are human readable.</p>
     *
     * @param path full path of the EWARM project file
     *
     * @throws IOException an <code>IOException</code> exception, with an explicit
     * message string issued by called methods.
     *
     * @throws JDOMException a <code>JDOMException</code> exception, with an explicit
     * message string issued by called methods.
     */
    public static void prettyFormat(final String path) throws IOException, JDOMException {
        // The whole file is read into memory before the FileWriter truncates it, so the same path
        // can serve as both input and output.
        final SAXBuilder docBuilder = new SAXBuilder();
        // do not resolve external entities
        docBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final Document doc = docBuilder.build(new File(path));

        final XMLOutputter exporter = new XMLOutputter();
        // The pretty format indents and breaks lines; expanding empty elements writes <a></a>
        // instead of <a/>.
        final Format expanded = Format.getPrettyFormat().setExpandEmptyElements(true);
        exporter.setFormat(expanded);

        final FileWriter fw = new FileWriter(path);
        exporter.output(doc, fw);
        fw.close();
    }

    public void generateProject(final String file, final String projectName) throws IOException,
            ParserConfigurationException, SAXException, XPathExpressionException {
        // Applies every per-project setting to one generated file. In update mode, the files and C
        // includes listed for removal are taken out first, so the additions that follow are not
        // removed again. Defines, in contrast, are removed after they are added.
        openDebugLogFile();

        generateDebugInfoFile("generateProject: In\r\n");

        final double version = this.getTool().getVersion();

        if (isUpdate()) {
            // The count passed is the number of projects in the removal map, not the number of
            // includes of this project.
            generator.setNbinctoremove(settings.getCIncludesToRemove().size());

            generator.removeFiles(settings.getFilesToRemove().get(projectName), file);
            generator.removeCincludes(settings.getCIncludesToRemove().get(projectName), file);

        } else {
            generator.setNbinctoremove(0);
        }

        generator.setTrustZone(settings.getTrustZone(), file);
        generator.setSecure(settings.getSecure().get(projectName), file);
        generator.setConfigs(settings.getConfigs().get(projectName), file);
        generator.setDeviceType(settings.getDevice().get(projectName), settings.getCpuCoreMap().get(projectName),
                settings.getConfigs().get(projectName), file);

        generator.setCIncludes(settings.getCIncludes().get(projectName), file);
        generator.setCDefines(settings.getCDefines().get(projectName), file);
        generator.setAIncludes(settings.getAIncludes().get(projectName), file);
        generator.setADefines(settings.getADefines().get(projectName), file);

        generator.setLDefines(settings.getLDefines().get(projectName), file);
        generator.setLinkAdditionalLibs(settings.getLinkAdditionalLibs().get(projectName), file);
        generator.setTrustzoneLibName(settings.getTrustZoneLibName().get(projectName), file);
        // apply defines removal
        generator.removeCDefines(settings.getCDefinesToRemove().get(projectName), file);
        generator.removeADefines(settings.getADefinesToRemove().get(projectName), file);

        generator.removeLDefines(settings.getLDefinesToRemove().get(projectName), file);

        // Only the MDK_ARM generator receives CMSIS target info and the debugger DLL options.
        if (KeilGenerator.class.isInstance(generator)) {
            ((KeilGenerator) generator).setCMSISTargetInfo(settings.getConfigs().get(projectName), file);
            ((KeilGenerator) generator).setDllOption(settings.getDevice().get(projectName),
                    settings.getCpuCoreMap().get(projectName), settings.getConfigs().get(projectName), file);
        }

        generator.setCPU(settings.getDevice().get(projectName), settings.getCpuCoreMap().get(projectName), file);
        generator.setFPU(settings.getDevice().get(projectName), settings.getCpuCoreMap().get(projectName),
                file, this.getTool().getVersion());
        generator.setGroups(settings.getGroupes().get(projectName), settings.getConfigs().get(projectName), file);
        generator.setOptimization(settings.getOptimization().get(projectName), file);
        generator.setDebugOptions(settings.getDevice().get(projectName), settings.getCpuCoreMap().get(projectName),
                settings.getDebugProbe().get(projectName), file, version, null);
        generator.setCpuClock(settings.getDevice().get(projectName), settings.getCpuClock().get(projectName), file);

        // Output folder, name, converter and build commands are written only when creating, so an
        // update leaves them as they are in the existing file.
        if (!isUpdate()) {
            generator.setOutputDirectory(settings.getOutputDirectory().get(projectName), file);
            generator.setOutputName(settings.getOutputName().get(projectName), file);
            generator.setOutputConvertor(settings.getOutputConvertor().get(projectName), file);

            // Build commands and link options are optional: a missing map, or a map without this
            // project, skips the step.
            if (settings.getPreBuildCmdMap() != null && settings.getPreBuildCmdMap().containsKey(projectName)) {
                generator.setPreBuildCommands(settings.getPreBuildCmdMap().get(projectName), file);
            }
            if (settings.getPostBuildCmdMap() != null && settings.getPostBuildCmdMap().containsKey(projectName)) {
                generator.setPostBuildCommands(settings.getPostBuildCmdMap().get(projectName), file);
            }
            if (settings.getLinkOptionsMap() != null && settings.getLinkOptionsMap().containsKey(projectName)) {
                generator.setLinkOptions(settings.getLinkOptionsMap().get(projectName), file);
            }
        }

        // GUI runs also write RTOS files and the output type, and the MDK_ARM generator adds its
        // extra compiler controls.
        if (fromgui) {
            generator.setRTOSFiles(settings.getDevice().get(projectName), file);
            generator.setOutPutType(settings.getOutputType().get(projectName), file);

            if (KeilGenerator.class.isInstance(generator)) {
                ((KeilGenerator) generator).generateMiscControlOptions(settings.getConfigs().get(projectName), file);
            }
        }

        generateDebugInfoFile("generateProject: Out\r\n");
    }

    /**
     * Generates specific files for .cproject file
     *
     * @param file project file path
     * @param projectName project name
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public void generateProjectfromTSTK(final String file, final String projectName) throws IOException,
            ParserConfigurationException, SAXException {
        // Counterpart of generateProject for .cproject sources, where each project stands for one
        // configuration. It differs in three ways: it does not call setConfigs, it writes groups
        // only once for an EWARM destination, and it passes build commands and link options
        // straight through.
        generateDebugInfoFile("generateProjectfromTSTK: In\r\n");

        final double version = this.getTool().getVersion();

        if (isUpdate()) {

            generator.setNbinctoremove(settings.getCIncludesToRemove().size());
            generator.removeFiles(settings.getFilesToRemove().get(projectName), file);
            generator.removeCincludes(settings.getCIncludesToRemove().get(projectName), file);


        } else {
            generator.setNbinctoremove(0);
        }

        final Map<String, String> m1 = settings.getDevice().get(projectName);
        final String it = m1.keySet().iterator().next();

        generator.setTrustZone(settings.getTrustZone(), file);
        generator.setSecure(settings.getSecure().get(projectName), file);
        generator.setDeviceType(settings.getDevice().get(projectName), settings.getCpuCoreMap().get(projectName),
                settings.getConfigs().get(projectName), file);

        generator.setCIncludes(settings.getCIncludes().get(projectName), file);
        generator.setCDefines(settings.getCDefines().get(projectName), file);
        generator.setAIncludes(settings.getAIncludes().get(projectName), file);
        generator.setADefines(settings.getADefines().get(projectName), file);
        generator.setLDefines(settings.getLDefines().get(projectName), file);
        generator.setLinkAdditionalLibs(settings.getLinkAdditionalLibs().get(projectName), file);
        generator.setTrustzoneLibName(settings.getTrustZoneLibName().get(projectName), file);

        // apply defines removal
        generator.removeCDefines(settings.getCDefinesToRemove().get(projectName), file);
        generator.removeADefines(settings.getADefinesToRemove().get(projectName), file);
        generator.removeLDefines(settings.getLDefinesToRemove().get(projectName), file);

        if (KeilGenerator.class.isInstance(generator)) {
            ((KeilGenerator) generator).setCMSISTargetInfo(settings.getConfigs().get(projectName), file);
            ((KeilGenerator) generator).setDllOption(settings.getDevice().get(projectName),
                    settings.getCpuCoreMap().get(projectName), settings.getConfigs().get(projectName), file);
        }

        generator.setCPU(settings.getDevice().get(projectName), settings.getCpuCoreMap().get(projectName), file);
        generator.setFPU(settings.getDevice().get(projectName), settings.getCpuCoreMap().get(projectName),
                file, this.getTool().getVersion());
        // The projects share one EWARM project file, whose groups are written with the first of them.
        if (!IARGenerator.class.isInstance(generator) || projectName.equals(settings.getProjects().firstElement())) {
            generator.setGroups(settings.getGroupes().get(projectName), settings.getConfigs().get(projectName), file);
        }
        generator.setOptimization(settings.getOptimization().get(projectName), file);
        generator.setDebugOptions(settings.getDevice().get(projectName), settings.getCpuCoreMap().get(projectName),
                settings.getDebugProbe().get(projectName), file, version, null);
        generator.setCpuClock(settings.getDevice().get(projectName), settings.getCpuClock().get(projectName), file);

        if (!isUpdate()) {
            generator.setOutputDirectory(settings.getOutputDirectory().get(projectName), file);
            generator.setOutputName(settings.getOutputName().get(projectName), file);
            generator.setOutputConvertor(settings.getOutputConvertor().get(projectName), file);
            generator.setPreBuildCommands(settings.getPreBuildCmdMap().get(projectName), file);
            generator.setPostBuildCommands(settings.getPostBuildCmdMap().get(projectName), file);
            generator.setLinkOptions(settings.getLinkOptionsMap().get(projectName), file);
        }

        if (fromgui) {
            generator.setRTOSFiles(settings.getDevice().get(projectName), file);
        }

        generateDebugInfoFile("generateProjectfromTSTK: Out\r\n");
    }

    public String generateKeilFiles(final String source, String projectPath, String projectFile) throws IOException,
            ParserConfigurationException, SAXException, XPathExpressionException, JDOMException {
        generateDebugInfoFile("generateKeilFiles: In\r\n");
        // Copy project and options template to platform directory
        toolchain.getResult().setConvResult("initial");

        // Manage workspace
        boolean generateWorkspaceFile = false;
        // A .uvmpw workspace is written only for Multi-project sources; otherwise each project
        // stands alone.
        if (settings.getWorkspaceType().equals("Multi-project")) {
            generateWorkspaceFile = true;
        }

        for (final String projectName : settings.getProjects()) {
            generator.setProjectName(projectName, projectPath);

            String projFileName = Functions.getFileName(projectFile).replaceAll("\\..*", "");

            final String extension = Functions.getExtension(source);

            final double toolVersion = toolchain.getVersion();

            // Gives the generator the user data folder for its additional templates.
            generator.setKeilAdditionalTemplates(userDataPath);

            projFileName = projectName;
            // Copy MDK-ARM project
            final Map<String, URL> projectFileMap = new LinkedHashMap<>();

            // The LinkedHashMap keeps insertion order, so the project file is handled before the
            // options file. The comparison is exact: tool version 4.0 gives the older
            // .uvproj/.uvopt pair, and every other version gives .uvprojx/.uvoptx. Both pairs use
            // the uvproj_ and uvopt_ templates chosen by setTemplates.
            if (toolVersion == 4.0) {
                projectFileMap.put(".uvproj", uvproj_);
                projectFileMap.put(".uvopt", uvopt_);
            } else {
                projectFileMap.put(".uvprojx", uvproj_);
                projectFileMap.put(".uvoptx", uvopt_);
            }

            String project_file = "";
            for (String projFile : projectFileMap.keySet()) {
                final URL projTemplate = projectFileMap.get(projFile);

                // For example, project App with tool version 5.0 gives App.uvprojx and then
                // App.uvoptx.
                projFile = projFileName + projFile;

                // project_file remembers the bare project file name for the workspace entry. The
                // options file name does not contain uvproj, so only the first pass sets it.
                if (projFile.contains("uvproj")) {
                    project_file = projFile;
                }

                String projFullPath = projectPath + Functions.getSeparator() + projFile;

                // projectFile ends as the full project path, which setStartupFile, setLinkerPath
                // and the data init step use.
                if (Functions.getExtension(projFullPath).contains("uvproj")) {
                    projectFile = projFullPath;  // return uvproj file path for workspace processing
                }
                // In update mode the existing files are edited, so no template is copied.
                if (!isUpdate()) {

                    // A template URL that is null (resource missing) gives no stream, which is
                    // reported below.
                    final InputStream in = projTemplate == null ? null : projTemplate.openStream();

                    projFullPath = projectPath + Functions.getSeparator() + projFile;

                    if (in == null) {
                        if (in == null) {
                            result.AddError("Can't open project template file : " + projFile);
                        } else {
                            result.AddError("Can't open project file : " + projFullPath);
                        }
                        toolchain.getResult().setConvResult("sError");
                        return null;
                    }
                    final FileOutputStream out = new FileOutputStream(new File(projFullPath));

                    int count;
                    while ((count = in.read()) != -1) {
                        out.write(count);
                    }

                    in.close();
                    out.close();
                }

                // Generate project specific files
                if (extension.equals(".cproject")) {
                    // Both the project file and the options file go through the per-project steps.
                    // For .cproject sources the configurations are written first, because
                    // generateProjectfromTSTK does not write them.
                    generator.setConfigs(settings.getConfigs().get(projectName), projFullPath);
                    generateProjectfromTSTK(projFullPath, projectName);
                } else {
                    generateProject(projFullPath, projectName);
                }
            }

            // Generate workspace file
            String projFile = "Project.uvmpw";

            String projFullPath = projectPath + Functions.getSeparator() + projFile;

            if (!isUpdate() && generateWorkspaceFile) {
                try {

                    final InputStream in = uvmpw_.openStream();
                    final FileOutputStream out = new FileOutputStream(new File(projFullPath));

                    int count;
                    while ((count = in.read()) != -1) {
                        out.write(count);
                    }
                    in.close();
                    out.close();

                    if (settings.getWorkspaceType().equals("Multi-project")) {
                        generateWorkspaceFile = false;
                    }
                } catch (final FileNotFoundException e) {
                    result.AddError("File not found : " + projFullPath);
                    System.err.println("FileStreamsReadnWrite: " + e);
                } catch (final IOException e) {
                    System.err.println("FileStreamsReadnWrite: " + e);
                }
            }

            if (settings.getWorkspaceType().equals("Multi-project")) {
                generator.setWorkSpaceFile(project_file, projFullPath);
            }

            // The startup and linker copies replace the parser's entries for each configuration.
            // Here the heap and stack sizes are written into the copied startup files, whereas the
            // EWARM routine passes its linker files instead.
            final HashMap<String, Vector<String>> localStartupFiles = generator.copyStartupFile(projectPath, null, update);
            if (!localStartupFiles.isEmpty()) {
                settings.getStartupFiles().get(projectName).keySet().removeAll(localStartupFiles.keySet());
                settings.getStartupFiles().get(projectName).putAll(localStartupFiles);
            }

            final HashMap<String, Vector<String>> localLinkerFiles = generator.copyLinkerFile(projectPath, null, null, update);
            if (!localLinkerFiles.isEmpty()) {
                settings.getLinkerFiles().get(projectName).keySet().removeAll(localLinkerFiles.keySet());
                settings.getLinkerFiles().get(projectName).putAll(localLinkerFiles);
            }

            // Manage Heap and Stack size
            manageHeapAndStack(localStartupFiles, projectName);

            if (!update && settings.getStartupFiles() != null) {
                generator.setStartupFile(projectFile);

            }

            if (settings.getLinkerFiles() != null) {
                generator.setLinkerPath(projectFile);

            }

            // Only the first configuration name is checked, case-insensitively, for SECOREBIN; a
            // match adds a data initialisation file.
            if (settings.getConfigs().get(projectName).elementAt(0).toUpperCase().contains("SECOREBIN")) {
                generator.generateDataInitFile(projectFile);
            }

            toolchain.getResult().setConvResult("sOk");

        }
        generateDebugInfoFile("generateKeilFiles: Out\r\n");

        // Returns the project file path of the last project. null is returned earlier when a
        // template cannot be opened.
        return projectFile;
    }

    /**
     * Handle Heap and Stack sizes
     *
     * @param files startup files
     * @param projectName project name
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws XPathExpressionException
     */
    private void manageHeapAndStack(HashMap<String, Vector<String>> files, String projectName)
            throws IOException, ParserConfigurationException,
            SAXException, XPathExpressionException {

        // Hands the project's heap and stack maps to the generator, then asks it to update every
        // file listed under every configuration. A null size map skips only its own setter, and a
        // null or empty file map skips the updates.
        final Map<String, Map<String, String>> heapSizeMap = settings.getHeapSize();
        final Map<String, Map<String, String>> stackSizeMap = settings.getStackSize();

        // Update heap and stack size
        if (heapSizeMap != null) {
            generator.setHeap(heapSizeMap.get(projectName));
        }

        if (stackSizeMap != null) {
            generator.setStack(stackSizeMap.get(projectName));
        }

        if (files != null && !files.isEmpty()) {
            for (final String configName : files.keySet()) {
                for (final String file : files.get(configName)) {
                    generator.updateHeapAndStack(file);
                }
            }
        }

    }

    /**
     * Handle TrueStudio files generation
     *
     * @param source source
     * @param projectPath project path
     * @param projectFile source project file
     * @throws IOException
     * @throws XPathExpressionException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public void generateTrueStudioFiles(final String source, final String projectPath, final String projectFile) throws IOException,
            XPathExpressionException, ParserConfigurationException, SAXException {

        generateDebugInfoFile("generateTrueStudioFiles: In\r\n");

        toolchain.getResult().setConvResult("initial");

        // Only Single-project workspaces produce files. For other types the status still ends as
        // sOk with nothing written.
        if (settings.getWorkspaceType().equals("Single-project")) {
            String projectName = settings.getProjects().firstElement();
            // Manage workspace
            Functions.getFileName(Functions.getParent(projectFile));
            Functions.getFileName(Functions.getParent(Functions.getParent(projectFile)));
            // The list is copied, so appending project names below leaves the settings unchanged.
            final Vector<String> vect = new Vector<>(settings.getConfigs().get(projectName));
            // A .cproject source holds one project per configuration folder, named after its
            // configuration: the configurations of the other projects are written too.
            if (Functions.getExtension(source).equals(".cproject")) {
                vect.addAll(settings.getProjects().subList(1, settings.getProjects().size()));
            }

            for (int i = 0; i < vect.size(); i++) {
                final String config = vect.elementAt(i);
                // Each entry is either a configuration of the current project or, for .cproject
                // sources, the name of another project. For example, with projects [P, Q] and P
                // holding [Debug]: Debug stays with P, and Q is not among P's configurations, so
                // projectName becomes Q. The test uses the current projectName, so once switched
                // it is not switched back.
                projectName = settings.getConfigs().get(projectName).contains(config) ? projectName : config;

                String path2 = projectPath;

                // Without source entries each configuration gets its own folder, such as
                // projectPath/Debug; with source entries every configuration writes to
                // projectPath.
                if (!withSourceEntries) {
                    path2 += Functions.getSeparator() + config;
                }
                String ch = path2;
                final File f = new File(ch);
                f.mkdirs();

                // Create .cproject file
                String ch2 = ".cproject";

                final String path3 = path2 + Functions.getSeparator() + ch2;

                final URL cproject_template = cproject_ts_;

                // In update mode the .cproject must already exist, because it is edited rather
                // than recreated.
                final boolean byPassCopy = isUpdate();

                if (!byPassCopy) {
                    try {

                        final InputStream in = cproject_template.openStream();
                        final FileOutputStream out = new FileOutputStream(new File(path3));

                        int count;
                        while ((count = in.read()) != -1) {
                            out.write(count);
                        }
                        in.close();
                        out.close();
                    } catch (final FileNotFoundException e) {
                        result.AddError("File not found : " + path3);
                        System.err.println("FileStreamsReadnWrite: " + e);
                    } catch (final IOException e) {
                        System.err.println("FileStreamsReadnWrite: " + e);
                    }
                }
                // generateTSTKProject runs once on the .cproject and again on the .project.
                generateTSTKProject(path3, projectName, config);

                ch2 = ".project";
                // Unlike the .cproject, the .project is also written in update mode when it is
                // missing.
                final String path4 = path2 + Functions.getSeparator() + ch2;
                final URL project_template = project_ts_;

                // Create .project file
                if (!isUpdate() || !new File(path4).exists()) {
                    try {

                        final InputStream in = project_template.openStream();
                        final FileOutputStream out = new FileOutputStream(new File(path4));

                        int count;
                        while ((count = in.read()) != -1) {
                            out.write(count);
                        }
                        in.close();
                        out.close();
                    } catch (final FileNotFoundException e) {
                        result.AddError("File not found : " + path4);
                        System.err.println("FileStreamsReadnWrite: " + e);
                    } catch (final IOException e) {
                        System.err.println("FileStreamsReadnWrite: " + e);
                    }
                }

                generateTSTKProject(path4, projectName, config);
                // Heap and stack are handed to the generator before the startup and linker copies
                // are made.
                generator.setHeap(settings.getHeapSize().get(projectName));
                generator.setStack(settings.getStackSize().get(projectName));

                String projectPath_startup = projectPath;

                if (withSourceEntries) {
                    projectPath_startup = projectPath_startup + Functions.separator + "startup";
                }

                // With source entries the startup copies go to a startup sub folder of
                // projectPath.
                final HashMap<String, Vector<String>> localStartupFiles = generator.copyStartupFile(projectPath_startup, config, update);
                if (!localStartupFiles.isEmpty()) {
                    settings.getStartupFiles().get(projectName).keySet().removeAll(localStartupFiles.keySet());
                    settings.getStartupFiles().get(projectName).putAll(localStartupFiles);
                }

                // Linker copies are placed relative to the .cproject path.
                final HashMap<String, Vector<String>> localLinkerFiles = generator.copyLinkerFile(path3, config, "TrueSTUDIO", update);
                if (!localLinkerFiles.isEmpty()) {
                    settings.getLinkerFiles().get(projectName).keySet().removeAll(localLinkerFiles.keySet());
                    settings.getLinkerFiles().get(projectName).putAll(localLinkerFiles);
                }

                if (!update) {
                    if (settings.getStartupFiles() != null) {

                        // Startup references go into the .cproject for source-entry projects and
                        // into the .project otherwise.
                        if (withSourceEntries) {
                            generator.setStartupFile(path3);
                        } else {
                            generator.setStartupFile(path4);
                        }
                    }
                    if (settings.getLinkerFiles() != null) {
                        generator.setLinkerPath(path3);
                    }
                }
                // The syscalls file is generated in both modes, for every configuration, using the
                // .project path.
                generator.generateSyscallsFile(path4, config, "TrueSTUDIO");
            }
        }
        toolchain.getResult().setConvResult("sOk");
        generateDebugInfoFile("generateTrueStudioFiles: Out\r\n");
    }

    /**
     * Generates files for projects from TrueStudio sources
     *
     * @param file project file path
     * @param projectName project name
     * @param config configuration name
     * @throws IOException
     * @throws XPathExpressionException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public void generateTSTKProject(final String file, final String projectName, final String config)
            throws IOException, XPathExpressionException, ParserConfigurationException, SAXException {

        generateDebugInfoFile("generateTSTKProject: In\r\n");

        // Handles one configuration. The settings maps keyed by configuration are cut down to that
        // single key before reaching the generator, so each file receives only this
        // configuration's values.
        Vector<String> configs = new Vector<String>();
        configs.add(config);

        generator.setConfigs(configs, file);

        // Update mode first has a TrueStudioGenerator replace location URI nodes, then removes the
        // listed files and includes before anything is added.
        if (isUpdate()) {
            if (generator instanceof TrueStudioGenerator) {
                ((TrueStudioGenerator) generator).replaceLocationUriNodes(file);
            }

            generator.setNbinctoremove(settings.getCIncludesToRemove().size());
            generator.removeFiles(settings.getFilesToRemove().get(projectName), file);
            generator.removeCincludes(settings.getCIncludesToRemove().get(projectName), file);

        } else {
            generator.setNbinctoremove(0);
        }

        // Generate cproject specific files
        generator.setProjectName(config, file);
        generator.setLanguage(settings.getLanguage().get(projectName), file);
        generator.setCompiler(settings.getCompiler().get(projectName), file);

        final Map<String, String> deviceMap = settings.getDevice().get(projectName);

        final Map<String, Vector<String>> CIncludesMap = settings.getCIncludes().get(projectName);
        final Map<String, Vector<String>> CDefinesMap = settings.getCDefines().get(projectName);
        final Map<String, Map<String, Vector<String>>> sourceEntriesMap = settings.getSourceEntries().get(projectName);
        final Vector<IGroup> GroupsMap_ = settings.getGroupes().get(projectName);
        final Map<String, String> optimMap = settings.getOptimization().get(projectName);
        final Map<String, String> debugProbeMap = settings.getDebugProbe().get(projectName);

        // The iterators only test whether each map has any key. A non-empty map contributes this
        // configuration's entry, which is null when the key is missing.
        Iterator<String> it1 = CIncludesMap.keySet().iterator();
        Iterator<String> it2 = CDefinesMap.keySet().iterator();
        final Iterator<String> it5 = optimMap.keySet().iterator();
        Iterator<String> it6 = null;
        if (debugProbeMap != null) {
            it6 = debugProbeMap.keySet().iterator();
        }

        final Map<String, String> deviceMapCopy = new HashMap<>();
        final Map<String, Vector<String>> CIncludesMapCopy = new HashMap<>();
        final Map<String, Vector<String>> CDefinesMapCopy = new HashMap<>();
        final Map<String, String> optimMapCopy = new HashMap<>();
        final Map<String, String> debugprobeCopy = new HashMap<>();

        // Only the device entry whose key equals config is acted on, so a configuration missing
        // from the device map writes nothing.
        for (final Map.Entry<String, String> it : deviceMap.entrySet()) {
            if (it.getKey().equals(config)) {
                deviceMapCopy.put(config, it.getValue());
                if (it1.hasNext()) {
                    CIncludesMapCopy.put(config, CIncludesMap.get(config));
                }
                if (it2.hasNext()) {
                    CDefinesMapCopy.put(config, CDefinesMap.get(config));
                }
                if (it5.hasNext()) {
                    optimMapCopy.put(config, optimMap.get(config));
                }
                if (it6 != null && it6.hasNext()) {
                    debugprobeCopy.put(config, debugProbeMap.get(config));
                }
                // From here on the generator must be a TrueStudioGenerator, because setProjectUID
                // and setSourceEntries are called through a cast.
                generator.setDeviceType(deviceMapCopy, settings.getCpuCoreMap().get(projectName), configs, file);
                generator.setFPU(deviceMapCopy, settings.getCpuCoreMap().get(projectName), file, this.getTool().getVersion());

                ((TrueStudioGenerator) generator).setProjectUID(settings.getConfigs().get(projectName), file);
                generator.setCIncludes(CIncludesMapCopy, file);
                generator.setCDefines(CDefinesMapCopy, file);
                generator.setAIncludes(settings.getAIncludes().get(projectName), file);
                generator.setADefines(settings.getADefines().get(projectName), file);
                generator.setLDefines(settings.getLDefines().get(projectName), file);
                generator.setLinkAdditionalLibs(settings.getLinkAdditionalLibs().get(projectName), file);
                generator.setTrustzoneLibName(settings.getTrustZoneLibName().get(projectName), file);
                generator.setGroups(GroupsMap_, settings.getConfigs().get(projectName), file);
                generator.setOptimization(optimMap, file);

                if (sourceEntriesMap != null) {
                    ((TrueStudioGenerator) generator).setSourceEntries(sourceEntriesMap.get(config), file);
                }

                if (fromgui) {

                    generator.setRTOSFiles(settings.getDevice().get(projectName), file);
                    generator.setOutPutType(settings.getOutputType().get(projectName), file);
                }
                generator.setOutputConvertor(settings.getOutputConvertor().get(projectName), file);

                if (settings.getPreBuildCmdMap() != null && settings.getPreBuildCmdMap().containsKey(projectName)) {
                    generator.setPreBuildCommands(settings.getPreBuildCmdMap().get(projectName), file);
                }

                if (settings.getPostBuildCmdMap() != null && settings.getPostBuildCmdMap().containsKey(projectName)) {
                    generator.setPostBuildCommands(settings.getPostBuildCmdMap().get(projectName), file);
                }

                if (settings.getLinkOptionsMap() != null && settings.getLinkOptionsMap().containsKey(projectName)) {
                    generator.setLinkOptions(settings.getLinkOptionsMap().get(projectName), file);
                }

                // Additional templates are applied only until the first file has been created;
                // setFileCreated below turns this off for the following files.
                if (!generator.getFileCreated()) {
                    generator.setTsAdditionalTemplates(userDataPath);
                }

                // apply defines removal
                generator.removeCDefines(settings.getCDefinesToRemove().get(projectName), file);
                generator.removeADefines(settings.getADefinesToRemove().get(projectName), file);
                generator.removeLDefines(settings.getLDefinesToRemove().get(projectName), file);

                // The prefs and launch files are generated from this configuration's device name.
                generator.generateTSPrefsFile(it.getValue(), file);
                generator.generateTSLaunchFile(it.getValue(), file, config, isUpdate());

                // Tool version 0.0 and the configuration name are passed, unlike the project-wide
                // call in generateProject.
                generator.setDebugOptions(deviceMapCopy, settings.getCpuCoreMap().get(projectName), debugprobeCopy,
                        file, 0.0, config);

                generator.setFileCreated(true);
            };

        }

        generateDebugInfoFile("generateTSTKProject: Out\r\n");
    }

    /**
     * Handle SW4STM32 files generation
     *
     * @param source source
     * @param projectPath project path
     * @param projectFile source project file
     *
     * @throws IOException
     * @throws XPathExpressionException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public void generateSw4STM32Files(final String source, final String projectPath, final String projectFile) throws IOException,
            XPathExpressionException, ParserConfigurationException, SAXException {

        generateDebugInfoFile("generateSw4STM32Files: In\r\n");

        toolchain.getResult().setConvResult("initial");

        // Only Single-project workspaces are handled. Besides writing the per-configuration files,
        // this routine merges dual-core projects: when a project maps more than one configuration
        // to a CPU core, the first configuration's files absorb those of the others.
        if (settings.getWorkspaceType().equals("Single-project")) {
            final Map<String, Map<String, String>> cpuCoreMap = settings.getCpuCoreMap();
            String projectName = settings.getProjects().firstElement();
            // Manage workspace
            final Vector<String> vect = new Vector<>(settings.getConfigs().get(projectName));
            // A .cproject source holds one project per configuration folder, named after its
            // configuration: the configurations of the other projects are written too.
            if (Functions.getExtension(source).equals(".cproject")) {
                vect.addAll(settings.getProjects().subList(1, settings.getProjects().size()));
            }

            final HashMap<String, Vector<String>> dualCoreFiles = new HashMap<>();

            for (int i = 0; i < vect.size(); i++) {
                final String config = vect.elementAt(i);
                // Same project and configuration resolution as in generateTrueStudioFiles.
                projectName = settings.getConfigs().get(projectName).contains(config) ? projectName : config;

                // cpuCore stays null when the project has no core map.
                String cpuCore = null;
                if (cpuCoreMap.get(projectName) != null) {
                    cpuCore = cpuCoreMap.get(projectName).get(config);
                }

                String path2 = projectPath;

                if (!withSourceEntries) {
                    // In update mode, a project with at least one core entry is looked for in a
                    // folder named after the project, the name the dual-core merge below gives its
                    // result. Otherwise each configuration has its own folder.
                    if (cpuCoreMap.get(projectName).size() >= 1 && update) {
                        path2 += Functions.getSeparator() + projectName;
                    } else {
                        path2 += Functions.getSeparator() + config;
                    }
                }

                String ch = path2;
                final File f = new File(ch);
                f.mkdirs();

                // Create .cproject file
                String ch2 = ".cproject";
                String path3 = path2 + Functions.getSeparator() + ch2;
                final URL cproject_template = cproject_sw__;

                // In update mode the existing .cproject is edited, not recreated.
                final boolean byPassCopy = isUpdate();

                if (!byPassCopy) {
                    try {

                        final InputStream in = cproject_template.openStream();
                        final FileOutputStream out = new FileOutputStream(new File(path3));

                        int count;
                        while ((count = in.read()) != -1) {
                            out.write(count);
                        }
                        in.close();
                        out.close();
                    } catch (final FileNotFoundException e) {
                        result.AddError("File not found : " + path3);
                        System.err.println("FileStreamsReadnWrite: " + e);
                    } catch (final IOException e) {
                        System.err.println("FileStreamsReadnWrite: " + e);
                    }
                }

                // Generate cproject specific files
                generateSW4STM32Project(path3, projectName, config);

                ch2 = ".project";
                String path4 = path2 + Functions.getSeparator() + ch2;
                final URL project_template = project_sw__;

                // Create .project file
                if (!isUpdate() || !new File(path4).exists()) {
                    try {

                        final InputStream in = project_template.openStream();
                        final FileOutputStream out = new FileOutputStream(new File(path4));

                        int count;
                        while ((count = in.read()) != -1) {
                            out.write(count);
                        }
                        in.close();
                        out.close();
                    } catch (final FileNotFoundException e) {
                        result.AddError("File not found : " + path4);
                        System.err.println("FileStreamsReadnWrite: " + e);
                    } catch (final IOException e) {
                        System.err.println("FileStreamsReadnWrite: " + e);
                    }
                }

                // Generate .project specific files
                generateSW4STM32Project(path4, projectName, config);

                // Update heap and stack size
                generator.setHeap(settings.getHeapSize().get(projectName));
                generator.setStack(settings.getStackSize().get(projectName));

                String projectPath_startup = projectPath;

                if (withSourceEntries) {
                    projectPath_startup = projectPath_startup + Functions.separator + "startup";
                }

                final HashMap<String, Vector<String>> localStartupFiles = generator.copyStartupFile(projectPath_startup, config, update);
                if (!localStartupFiles.isEmpty()) {
                    settings.getStartupFiles().get(projectName).keySet().removeAll(localStartupFiles.keySet());
                    settings.getStartupFiles().get(projectName).putAll(localStartupFiles);
                }

                final HashMap<String, Vector<String>> localLinkerFiles = generator.copyLinkerFile(path3, config, "SW4STM32", update);
                if (!localLinkerFiles.isEmpty()) {
                    settings.getLinkerFiles().get(projectName).keySet().removeAll(localLinkerFiles.keySet());
                    settings.getLinkerFiles().get(projectName).putAll(localLinkerFiles);
                }

                // Point to the startup file to be considered for the syscalls generation
                // only if in creation context, as during update syscalls isn't added again)
                if ((!update || settings.getDevice().get(projectName).get(config).contains("MP1"))) {
                    // The condition also admits update mode when this configuration's device name
                    // contains MP1. In update mode the reference always goes into the .project.
                    if (settings.getStartupFiles() != null) {

                        if (withSourceEntries && !update) {
                            generator.setStartupFile(path3);
                        } else {
                            generator.setStartupFile(path4);
                        }
                    }
                }

                if (!update) {
                    if (settings.getLinkerFiles() != null) {
                        generator.setLinkerPath(path3);
                    }
                }
                generator.generateSyscallsFile(path4, config, "SW4STM32");
                if (settings.getConfigs().get(projectName).elementAt(0).toUpperCase().contains("SECOREBIN")) {
                    generator.generateDataInitFile(path4);
                }

                // Dual-core creation only: when the project's core map has more than one entry,
                // this configuration's files are set aside for the merge. With source entries all
                // configurations share one folder, so the files are renamed with the core as a
                // suffix before the next configuration overwrites them; for core X, .cproject
                // becomes .cproject_X.
                if (!update && cpuCoreMap.get(projectName).size() > 1) {
                    if (withSourceEntries && cpuCore != null) {
                        String path3_tmp = path3 + "_" + cpuCore;
                        new File(path3).renameTo(new File(path3_tmp));
                        path3 = path3_tmp;

                        String path4_tmp = path4 + "_" + cpuCore;
                        new File(path4).renameTo(new File(path4_tmp));
                        path4 = path4_tmp;

                    }

                    // Order matters for the merge: index 0 is the .cproject, index 1 the .project,
                    // and any linker files follow.
                    final Vector<String> files = new Vector<>();

                    files.add(path3);
                    files.add(path4);

                    if (localLinkerFiles.get(config) != null && !localLinkerFiles.get(config).isEmpty()) {
                        files.addAll(localLinkerFiles.get(config));
                    }

                    dualCoreFiles.put(config, files);
                }

            }

            if (!update && cpuCoreMap.get(projectName).size() > 1) {
                // The first configuration of the project receives the files of every other
                // configuration.
                Vector<String> cm7Files = dualCoreFiles.get(settings.getConfigs().get(projectName).elementAt(0));
                // merge for cortex M4 and cortex M7 cores
                for (int i = 1; i < settings.getConfigs().get(projectName).size(); i++) {
                    Vector<String> cm4Files = dualCoreFiles.get(settings.getConfigs().get(projectName).elementAt(i));

                    if (!withSourceEntries) {
                        // Linker scripts of the other core are copied into the first
                        // configuration's folder, which is kept after the merge.
                        for (final String cm4Linker : cm4Files) {
                            if (cm4Linker.endsWith(".ld")) {
                                final String cm4Linker_copy = Functions.getParent(cm7Files.elementAt(0)) + Functions.separator + Functions.getFileName(cm4Linker);

                                FileUtils.copyFile(new File(cm4Linker), new File(cm4Linker_copy));
                            }
                        }
                    }

                    if (!withSourceEntries) {
                        // The .project merge also rewrites both .cproject files with startup
                        // exclusions, so it must run before mergeCProjectFiles copies the other
                        // core's configurations into the first file.
                        mergeProjectFiles(cm7Files.elementAt(1), cm4Files.elementAt(1));
                    }
                    mergeCProjectFiles(cm7Files.elementAt(0), cm4Files.elementAt(0));

                    // Once merged, the other core's files (source entries) or its whole folder are
                    // removed.
                    if (withSourceEntries) {
                        new File(cm4Files.elementAt(0)).delete();
                        new File(cm4Files.elementAt(1)).delete();
                    } else {
                        final String cm4Folder = Functions.getParent(cm4Files.elementAt(0));
                        // remove temporary folder
                        FileUtils.deleteDirectory(new File(cm4Folder));
                    }

                }
                if (withSourceEntries) {
                    // Strips the core suffix added above, turning .cproject_X back into .cproject.
                    // The regex is anchored at the end, so other parts of the path are untouched.
                    final String cprjcm7 = cm7Files.elementAt(0).replaceAll("_" + cpuCoreMap.get(projectName).get(settings.getConfigs().get(projectName).elementAt(0)) + "$", "");
                    final String prjcm7 = cm7Files.elementAt(1).replaceAll("_" + cpuCoreMap.get(projectName).get(settings.getConfigs().get(projectName).elementAt(0)) + "$", "");
                    new File(cm7Files.elementAt(0)).renameTo(new File(cprjcm7));
                    new File(cm7Files.elementAt(1)).renameTo(new File(prjcm7));
                } else {
                    // rename the folder if merge done
                    final String cm7Folder = Functions.getParent(cm7Files.elementAt(0));
                    // Without source entries, the merged folder is renamed from the first
                    // configuration's name to the project name.
                    final String cm7NewFolder = Functions.getParent(cm7Folder) + Functions.separator + projectName;
                    if (!cm7Folder.equals(cm7NewFolder)) {

                        // When a folder with the project name already exists, the entries directly
                        // inside the merged folder are copied into it one by one with
                        // FileUtils.copyFile, and the merged folder is then deleted.
                        if (new File(cm7NewFolder).isDirectory()) {
                            // copy all files of the CM7 folder into the existing project folder
                            final String[] filesInDir = new File(cm7Folder).list();

                            for (final String fileInDir : filesInDir) {
                                FileUtils.copyFile(new File(cm7Folder + Functions.separator + fileInDir), new File(cm7NewFolder + Functions.separator + Functions.getFileName(fileInDir)));
                            }

                            FileUtils.deleteDirectory(new File(cm7Folder));

                        } else {
                            new File(cm7Folder).renameTo(new File(cm7NewFolder));
                        }

                    }
                }
            }
        }
        toolchain.getResult().setConvResult("sOk");
        generateDebugInfoFile("generateSw4STM32Files: Out\r\n");
    }

    /**
     * Merge .cproject file from dual core project
     *
     * @param cprojectCM7 cproject for cortex M7 core
     * @param cprojectCM4 cproject for cortex M4 core
     * @throws FileNotFoundException
     * @throws SAXException
     * @throws IOException
     */
    private void mergeCProjectFiles(final String cprojectCM7, final String cprojectCM4) throws FileNotFoundException,
            SAXException, IOException {

        // Appends deep copies of every cconfiguration in the second core's .cproject under the
        // settings storage module of the first, plus the first refreshScope configuration, and
        // writes the first file back. The second file is not changed.
        final FileInputStream fileCM7 = new FileInputStream(new File(cprojectCM7));
        final FileInputStream fileCM4 = new FileInputStream(new File(cprojectCM4));

        final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        final XPath xPath = XPathFactory.newInstance().newXPath();

        try {
            // do not resolve external entities
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            final DocumentBuilder builder = builderFactory.newDocumentBuilder();
            final org.w3c.dom.Document xmlDocumentCM7 = builder.parse(fileCM7);
            final org.w3c.dom.Document xmlDocumentCM4 = builder.parse(fileCM4);

            final String path2cconfParent = "/cproject/storageModule[@moduleId='org.eclipse.cdt.core.settings']";

            final Node cconfParentNode = ((NodeList) xPath.compile(path2cconfParent).evaluate(xmlDocumentCM7,
                    XPathConstants.NODESET)).item(0);

            final String path2cconf = "/cproject/storageModule[@moduleId='org.eclipse.cdt.core.settings']/cconfiguration";

            final NodeList cconfNodes = (NodeList) xPath.compile(path2cconf).evaluate(xmlDocumentCM4,
                    XPathConstants.NODESET);

            for (int i = 0; i < cconfNodes.getLength(); i++) {
                final Node cconfNode = cconfNodes.item(i);
                // cloneNode leaves the copy owned by the other document. adoptNode moves it into
                // the target document; without that step, appendChild would throw a DOMException
                // for a node from the wrong document.
                final Node clone = cconfNode.cloneNode(true);
                xmlDocumentCM7.adoptNode(clone);
                cconfParentNode.appendChild(clone);


            }

            final String path2refreshScope = "/cproject/storageModule[@moduleId='refreshScope']";

            final Node refreshScopeNode = ((NodeList) xPath.compile(path2refreshScope).evaluate(xmlDocumentCM7,
                    XPathConstants.NODESET)).item(0);

            final String path2refreshScopeConf = "/cproject/storageModule[@moduleId='refreshScope']/configuration";

            final Node refreshScopeConfNode = ((NodeList) xPath.compile(path2refreshScopeConf).evaluate(xmlDocumentCM4,
                    XPathConstants.NODESET)).item(0);

            final Node cloneRefresh = refreshScopeConfNode.cloneNode(true);

            xmlDocumentCM7.adoptNode(cloneRefresh);
            refreshScopeNode.appendChild(cloneRefresh);


            final Transformer transformer = TransformerFactory.newInstance().newTransformer();

            // A default Transformer writes the document without added indentation, overwriting the
            // first core's .cproject.
            transformer.transform(new DOMSource(xmlDocumentCM7), new StreamResult(new File(cprojectCM7)));
            fileCM7.close();
            fileCM4.close();

        } catch (ParserConfigurationException ex) {
            // Parse, XPath and transform errors are only logged, and the caller carries on.
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerConfigurationException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Merge .project file from dual core project
     *
     * @param projectCM7 .project for cortex M7 core
     * @param projectCM4 .project for cortex M4 core
     * @throws FileNotFoundException
     * @throws SAXException
     * @throws IOException
     */
    private void mergeProjectFiles(final String projectCM7, final String projectCM4) throws FileNotFoundException,
            SAXException, IOException {

        // Adds the second core's startup link to the first core's .project. When the two cores use
        // different startup files, it also excludes each core's startup file from the other core's
        // build by editing both .cproject files, which are found next to the .project files.
        final FileInputStream fileCM7 = new FileInputStream(new File(projectCM7));
        final FileInputStream fileCM4 = new FileInputStream(new File(projectCM4));

        final String cprojCM7 = Functions.getParent(projectCM7) + Functions.separator + ".cproject";
        final String cprojCM4 = Functions.getParent(projectCM4) + Functions.separator + ".cproject";

        final FileInputStream fileCM7_ = new FileInputStream(new File(cprojCM7));
        final FileInputStream fileCM4_ = new FileInputStream(new File(cprojCM4));

        final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        final XPath xPath = XPathFactory.newInstance().newXPath();

        try {
            // do not resolve external entities
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            final DocumentBuilder builder = builderFactory.newDocumentBuilder();
            final org.w3c.dom.Document xmlDocumentCM7 = builder.parse(fileCM7);
            final org.w3c.dom.Document xmlDocumentCM4 = builder.parse(fileCM4);
            final org.w3c.dom.Document xmlDocumentCM7_ = builder.parse(fileCM7_);
            final org.w3c.dom.Document xmlDocumentCM4_ = builder.parse(fileCM4_);



            // Only the first link whose name contains startup_stm32 is compared in each file.
            final String path2startup = "/projectDescription/linkedResources/link[contains(name,'startup_stm32')]";

            final Node cm4StartupNode = ((NodeList) xPath.compile(path2startup).evaluate(xmlDocumentCM4,
                    XPathConstants.NODESET)).item(0);
            final Node cm7StartupNode = ((NodeList) xPath.compile(path2startup).evaluate(xmlDocumentCM7,
                    XPathConstants.NODESET)).item(0);

            // check startup file names and resource paths
            final String s4Name = ((Element) cm4StartupNode).getElementsByTagName("name").item(0).getTextContent();
            final String s4Location = ((Element) cm4StartupNode).getElementsByTagName("location").item(0).getTextContent();

            final String s7Name = ((Element) cm7StartupNode).getElementsByTagName("name").item(0).getTextContent();
            final String s7Location = ((Element) cm7StartupNode).getElementsByTagName("location").item(0).getTextContent();

            // An identical name and location mean the cores share one startup file, and the three
            // files are only rewritten unchanged.
            if (!s4Name.equals(s7Name) || !s4Location.equals(s7Location)) {
                final Node clone = cm4StartupNode.cloneNode(true);

                xmlDocumentCM7.adoptNode(clone);
                // The copied link goes right before the first core's link, so the merged project
                // keeps both startup files.
                cm7StartupNode.getParentNode().insertBefore(clone, cm7StartupNode);

                // update .cproject
                final String pathCM4_conf = "${ProjName}_CM4";
                // Exclusions are added only to configurations whose artifactName is the literal
                // text ${ProjName}_CM4 or ${ProjName}_CM7; the placeholder is not expanded here.
                final String path2CM4Excluding = String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@artifactName='%s']/sourceEntries/entry", pathCM4_conf);

                final String pathCM7_conf = "${ProjName}_CM7";
                final String path2CM7Excluding = String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@artifactName='%s']/sourceEntries/entry", pathCM7_conf);

                NodeList excludingNodesCM4 = (NodeList) xPath.compile(path2CM4Excluding).evaluate(xmlDocumentCM4_,
                        XPathConstants.NODESET);

                for (int i = 0; i < excludingNodesCM4.getLength(); i++) {
                    final Node excludingNode = excludingNodesCM4.item(i);

                    // Only entries that already have an excluding attribute receive the other
                    // core's startup name, joined with '|': 'Drivers' becomes 'Drivers|' followed
                    // by that name.
                    if (((Element) excludingNode).hasAttribute("excluding")) {
                        String excludingVal = ((Element) excludingNode).getAttribute("excluding");
                        excludingVal = excludingVal + "|" + s7Name;
                        ((Element) excludingNode).setAttribute("excluding", excludingVal);
                    }
                }

                NodeList excludingNodesCM7 = (NodeList) xPath.compile(path2CM7Excluding).evaluate(xmlDocumentCM7_,
                        XPathConstants.NODESET);

                for (int i = 0; i < excludingNodesCM7.getLength(); i++) {
                    final Node excludingNode = excludingNodesCM7.item(i);

                    if (((Element) excludingNode).hasAttribute("excluding")) {
                        String excludingVal = ((Element) excludingNode).getAttribute("excluding");
                        excludingVal = excludingVal + "|" + s4Name;
                        ((Element) excludingNode).setAttribute("excluding", excludingVal);
                    }
                }

            }


            // All three documents are written back, even when no startup difference was found.
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();

            transformer.transform(new DOMSource(xmlDocumentCM7), new StreamResult(new File(projectCM7)));
            transformer.transform(new DOMSource(xmlDocumentCM7_), new StreamResult(new File(cprojCM7)));
            transformer.transform(new DOMSource(xmlDocumentCM4_), new StreamResult(new File(cprojCM4)));

            fileCM7.close();
            fileCM4.close();
            fileCM7_.close();
            fileCM4_.close();

        } catch (ParserConfigurationException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerConfigurationException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Generates files for SW4STM32 projects
     *
     * @param file project file path
     * @param projectName project name
     * @param config configuration name
     * @throws IOException
     * @throws XPathExpressionException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public void generateSW4STM32Project(final String file, final String projectName, final String config)
            throws IOException, XPathExpressionException, ParserConfigurationException, SAXException {

        generateDebugInfoFile("generateSW4STM32Project: In\r\n");
        // Handles one configuration of a SW4STM32 project, like generateTSTKProject but with a
        // SysWbgenerator. CDT ids, CPU, FPU and project ids are written only when creating, and
        // update mode also removes the source entries listed for removal.
        final Vector<String> configs = new Vector<>();
        configs.add(config);

        generator.setConfigs(configs, file);

        // Only freshly copied files get a new CDT id; updates keep the existing ids.
        if (!isUpdate()) {
            generator.setCdtUid(file);
        }

        if (isUpdate()) {
            if (generator instanceof SysWbgenerator) {
                ((SysWbgenerator) generator).replaceLocationUriNodes(file);
            }

            generator.setNbinctoremove(settings.getCIncludesToRemove().size());

            generator.removeFiles(settings.getFilesToRemove().get(projectName), file);
            if (withSourceEntries) {
                generator.removeSourceEntries(settings.getSourceEntriesToRemove().get(projectName), file);
            }
            generator.removeCincludes(settings.getCIncludesToRemove().get(projectName), file);

        } else {
            generator.setNbinctoremove(0);
        }

        // Generate cproject specific files
        generator.setProjectName(config, file);
        generator.setLanguage(settings.getLanguage().get(projectName), file);
        generator.setCompiler(settings.getCompiler().get(projectName), file);

        final Map<String, String> deviceMap = settings.getDevice().get(projectName);
        final Map<String, Vector<String>> CIncludesMap = settings.getCIncludes().get(projectName);
        final Map<String, Vector<String>> CDefinesMap = settings.getCDefines().get(projectName);
        final Map<String, Map<String, Vector<String>>> sourceEntriesMap = settings.getSourceEntries().get(projectName);

        final Vector<IGroup> GroupsMap_ = settings.getGroupes().get(projectName);
        final Map<String, String> optimMap = settings.getOptimization().get(projectName);
        Iterator<String> it1 = CIncludesMap.keySet().iterator();
        Iterator<String> it2 = CDefinesMap.keySet().iterator();
        final Iterator<String> it5 = optimMap.keySet().iterator();

        final Map<String, String> deviceMapCopy = new HashMap<>();
        final Map<String, String> cpuCoreMapCopy = new HashMap<>();
        final Map<String, Vector<String>> CIncludesMapCopy = new HashMap<>();

        final Map<String, Vector<String>> CDefinesMapCopy = new HashMap<>();
        final Map<String, String> optimMapCopy = new HashMap<>();

        for (final Map.Entry<String, String> it : deviceMap.entrySet()) {
            if (it.getKey().equals(config)) {
                // cpuCoreMapCopy holds only this configuration's core, for setCPU; setDeviceType
                // and setFPU still receive the project's whole core map.
                deviceMapCopy.put(config, it.getValue());
                ((Map) cpuCoreMapCopy).put(config, settings.getCpuCoreMap().get(projectName).get(config));

                if (it1.hasNext()) {
                    CIncludesMapCopy.put(config, CIncludesMap.get(config));
                }
                if (it2.hasNext()) {
                    CDefinesMapCopy.put(config, CDefinesMap.get(config));
                }

                if (it5.hasNext()) {
                    optimMapCopy.put(config, optimMap.get(config));
                }

                // Set for each matching configuration, before the device type is written.
                generator.setSwAdditionalTemplates(userDataPath);
                generator.setDeviceType(deviceMapCopy, settings.getCpuCoreMap().get(projectName), configs, file);

                if (!isUpdate()) {
                    generator.setCPU(deviceMapCopy, cpuCoreMapCopy, file);
                    generator.setFPU(deviceMapCopy, settings.getCpuCoreMap().get(projectName), file, this.getTool().getVersion());

                    ((SysWbgenerator) generator).setProjectUID(settings.getConfigs().get(projectName), file);

                }

                generator.setCIncludes(CIncludesMapCopy, file);
                generator.setCDefines(CDefinesMapCopy, file);
                generator.setAIncludes(settings.getAIncludes().get(projectName), file);
                generator.setADefines(settings.getADefines().get(projectName), file);
                generator.setLDefines(settings.getLDefines().get(projectName), file);
                generator.setLinkAdditionalLibs(settings.getLinkAdditionalLibs().get(projectName), file);
                generator.setTrustzoneLibName(settings.getTrustZoneLibName().get(projectName), file);
                generator.setGroups(GroupsMap_, settings.getConfigs().get(projectName), file);
                generator.setOptimization(optimMap, file);

                if (sourceEntriesMap != null) {
                    ((SysWbgenerator) generator).setSourceEntries(sourceEntriesMap.get(config), file);
                }

                if (fromgui) {
                    generator.setRTOSFiles(settings.getDevice().get(projectName), file);
                    generator.setOutPutType(settings.getOutputType().get(projectName), file);
                }
                generator.setOutputConvertor(settings.getOutputConvertor().get(projectName), file);

                if (settings.getPreBuildCmdMap() != null && settings.getPreBuildCmdMap().containsKey(projectName)) {
                    generator.setPreBuildCommands(settings.getPreBuildCmdMap().get(projectName), file);
                }

                if (settings.getPostBuildCmdMap() != null && settings.getPostBuildCmdMap().containsKey(projectName)) {
                    generator.setPostBuildCommands(settings.getPostBuildCmdMap().get(projectName), file);
                }

                if (settings.getLinkOptionsMap() != null && settings.getLinkOptionsMap().containsKey(projectName)) {
                    generator.setLinkOptions(settings.getLinkOptionsMap().get(projectName), file);
                }

                // apply defines removal
                generator.removeCDefines(settings.getCDefinesToRemove().get(projectName), file);
                generator.removeADefines(settings.getADefinesToRemove().get(projectName), file);
                generator.removeLDefines(settings.getLDefinesToRemove().get(projectName), file);

                // Debug options are written only when the static Families.board equals "custom".
                if (Families.board.equals("custom")) {
                    generator.setDebugOptions(settings.getDevice().get(projectName),
                            settings.getCpuCoreMap().get(projectName), settings.getDebugProbe().get(projectName), file, 0.0,
                            config);
                }
            }
        }

        generateDebugInfoFile("generateSW4STM32Project: Out\r\n");

    }

    /**
     * Handle Makefile generation
     *
     * @param source source
     * @param projectPath package path
     * @param projectFile Name of the file Issue: should not be absolute but
     * relative
     * @throws XPathExpressionException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    private void generateMakefile(final String source, final String projectPath, final String projectFile) throws IOException,
            XPathExpressionException, ParserConfigurationException, SAXException {

        generateDebugInfoFile("generateMakefile: In\r\n");

        toolchain.getResult().setConvResult("initial");

        // Only Single-project sources, and only their first project, are handled. The Makefile
        // path is the same for every configuration, so in creation mode each pass copies the
        // template over it again before editing.
        if (settings.getWorkspaceType().equals("Single-project")) {
            final String projectName = settings.getProjects().firstElement();
            generator.setProjectName(projectName, projectPath);

            // Manage workspace
            final Vector<String> vect = settings.getConfigs().get(projectName);

            // Uses the same additional-template hook as the SW4STM32 routines.
            generator.setSwAdditionalTemplates(userDataPath);

            for (int i = 0; i < vect.size(); i++) {
                final String config = vect.elementAt(i);

                final File f = new File(projectPath);
                f.mkdirs();

                // Create Makefile file
                final String path3 = projectPath + Functions.getSeparator() + "Makefile";

                Vector<String> configs = new Vector<String>();
                configs.add(config);

                generator.setConfigs(configs, path3);

                final URL makefile_template = makefile_;

                final boolean byPassCopy = isUpdate();

                if (!byPassCopy) {
                    try {

                        final InputStream in = makefile_template.openStream();
                        final FileOutputStream out = new FileOutputStream(new File(path3));

                        int count;
                        while ((count = in.read()) != -1) {
                            out.write(count);
                        }
                        in.close();
                        out.close();
                    } catch (final FileNotFoundException e) {
                        result.AddError("File not found : " + path3);
                        System.err.println("FileStreamsReadnWrite: " + e);
                    } catch (final IOException e) {
                        System.err.println("FileStreamsReadnWrite: " + e);
                    }
                }

                // The device type receives the whole device map and every configuration of the
                // project.
                generator.setDeviceType(settings.getDevice().get(projectName), settings.getCpuCoreMap().get(projectName),
                        settings.getConfigs().get(projectName), path3);

                generator.setHeap(settings.getHeapSize().get(projectName));
                generator.setStack(settings.getStackSize().get(projectName));

                String projectPath_startup = projectPath;

                if (withSourceEntries) {
                    projectPath_startup = projectPath_startup + Functions.separator + "startup";
                }

                final HashMap<String, Vector<String>> localStartupFiles = generator.copyStartupFile(projectPath_startup, config, update);
                if (!localStartupFiles.isEmpty()) {
                    settings.getStartupFiles().get(projectName).keySet().removeAll(localStartupFiles.keySet());
                    settings.getStartupFiles().get(projectName).putAll(localStartupFiles);
                }

                // Linker files are copied with the SW4STM32 tool label, next to the Makefile path.
                final HashMap<String, Vector<String>> localLinkerFiles = generator.copyLinkerFile(path3, config, "SW4STM32", update);
                if (!localLinkerFiles.isEmpty()) {
                    settings.getLinkerFiles().get(projectName).keySet().removeAll(localLinkerFiles.keySet());
                    settings.getLinkerFiles().get(projectName).putAll(localLinkerFiles);
                }

                if (settings.getStartupFiles() != null) {
                    generator.setStartupFile(path3);

                }
                if (settings.getLinkerFiles() != null) {
                    generator.setLinkerPath(path3);
                }

                // The per-configuration values and the final Makefile text are written last, once
                // the startup and linker paths are known.
                generateMakefileProject(path3, projectName, config);
            }
        }
        toolchain.getResult().setConvResult("sOk");
        generateDebugInfoFile("generateMakefile: Out\r\n");

    }

    /**
     * Generates files for Makefile file
     *
     * @param file Name of the prohect file
     * @param projectName Name of the project
     * @param config Name of the current configuration
     *
     * @throws XPathExpressionException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    private void generateMakefileProject(final String file, final String projectName, final String config)
            throws IOException, XPathExpressionException, ParserConfigurationException, SAXException {

        generateDebugInfoFile("generateMakefileProject: In\r\n");

        // Builds single-configuration copies of the include, define and removal maps and hands
        // them to the MakefileGenerator, which then writes the Makefile for this configuration.
        Vector<String> configs = new Vector<String>();
        configs.add(config);

        generator.setConfigs(configs, file);

        if (isUpdate()) {

            generator.setNbinctoremove(settings.getCIncludesToRemove().size());
            generator.removeFiles(settings.getFilesToRemove().get(projectName), file);
            generator.removeCincludes(settings.getCIncludesToRemove().get(projectName), file);

        } else {
            generator.setNbinctoremove(0);
        }


        generator.setProjectName(projectName, file);

        final Vector<IGroup> GroupsMap_ = settings.getGroupes().get(projectName);
        final Map<String, String> deviceMap = settings.getDevice().get(projectName);
        final Map<String, String> deviceMapCopy = new HashMap<>();
        final Map<String, String> optimMap = settings.getOptimization().get(projectName);
        final Map<String, String> optimMapCopy = new HashMap<>();
        final Map<String, Vector<String>> CIncludesMap = settings.getCIncludes().get(projectName);
        final Map<String, Vector<String>> CIncludesMapCopy = new HashMap<>();
        final Map<String, Vector<String>> CDefinesMap = settings.getCDefines().get(projectName);
        final Map<String, Vector<String>> CDefinesMapCopy = new HashMap<>();
        final Map<String, Vector<String>> aIncludesMap = settings.getAIncludes().get(projectName);
        final Map<String, Vector<String>> aIncludesMapCopy = new HashMap<>();
        final Map<String, Vector<String>> aDefinesMap = settings.getADefines().get(projectName);
        final Map<String, Vector<String>> aDefinesMapCopy = new HashMap<>();
        final Map<String, Vector<String>> lDefinesMap = settings.getLDefines().get(projectName);
        final Map<String, Vector<String>> lDefinesMapCopy = new HashMap<>();
        final Map<String, Vector<String>> cDefToRemove = settings.getCDefinesToRemove().get(projectName);
        // The removal copies stay null unless the project has a non-empty removal map, so the
        // generator receives null when there is nothing to remove.
        Map<String, Vector<String>> cDefToRemoveCopy = null;
        final Map<String, Vector<String>> aDefToRemove = settings.getADefinesToRemove().get(projectName);
        Map<String, Vector<String>> aDefToRemoveCopy = null;
        final Map<String, Vector<String>> lDefToRemove = settings.getLDefinesToRemove().get(projectName);
        Map<String, Vector<String>> lDefToRemoveCopy = null;

        for (final Map.Entry<String, String> it : deviceMap.entrySet()) {
            if (it.getKey().equals(config)) {

                deviceMapCopy.put(config, it.getValue());
                // The hasNext tests only check that each map is non-empty. The value copied is
                // this configuration's, or null when it is absent.
                if (optimMap.keySet().iterator().hasNext()) {
                    optimMapCopy.put(config, optimMap.get(config));
                }
                if (CIncludesMap.keySet().iterator().hasNext()) {
                    CIncludesMapCopy.put(config, CIncludesMap.get(config));
                }
                if (CDefinesMap.keySet().iterator().hasNext()) {
                    CDefinesMapCopy.put(config, CDefinesMap.get(config));
                }
                if (aIncludesMap.keySet().iterator().hasNext()) {
                    aIncludesMapCopy.put(config, aIncludesMap.get(config));
                }
                if (aDefinesMap.keySet().iterator().hasNext()) {
                    aDefinesMapCopy.put(config, aDefinesMap.get(config));
                }

                if (lDefinesMap != null && lDefinesMap.keySet().iterator().hasNext()) {
                    lDefinesMapCopy.put(config, lDefinesMap.get(config));
                }

                if (cDefToRemove != null && cDefToRemove.keySet().iterator().hasNext()) {
                    cDefToRemoveCopy = new HashMap<String, Vector<String>>();
                    cDefToRemoveCopy.put(config, cDefToRemove.get(config));

                }

                if (aDefToRemove != null && aDefToRemove.keySet().iterator().hasNext()) {
                    aDefToRemoveCopy = new HashMap<String, Vector<String>>();
                    aDefToRemoveCopy.put(config, aDefToRemove.get(config));

                }

                if (lDefToRemove != null && lDefToRemove.keySet().iterator().hasNext()) {
                    lDefToRemoveCopy = new HashMap<String, Vector<String>>();
                    lDefToRemoveCopy.put(config, lDefToRemove.get(config));

                }

                generator.setDeviceType(deviceMapCopy, settings.getCpuCoreMap().get(projectName), configs, file);

                generator.setCIncludes(CIncludesMapCopy, file);
                generator.setCDefines(CDefinesMapCopy, file);
                generator.setAIncludes(aIncludesMapCopy, file);
                generator.setADefines(aDefinesMapCopy, file);
                generator.setLDefines(lDefinesMapCopy, file);
                generator.setLinkAdditionalLibs(settings.getLinkAdditionalLibs().get(projectName), file);
                generator.setTrustzoneLibName(settings.getTrustZoneLibName().get(projectName), file);

                generator.setGroups(GroupsMap_, settings.getConfigs().get(projectName), file);
                // Optimisation, CPU and FPU receive the project's full maps rather than
                // single-configuration copies.
                generator.setOptimization(optimMap, file);

                generator.setCPU(settings.getDevice().get(projectName), settings.getCpuCoreMap().get(projectName), file);
                generator.setFPU(settings.getDevice().get(projectName), settings.getCpuCoreMap().get(projectName), file,
                        this.getTool().getVersion());

                // apply defines removal
                generator.removeCDefines(cDefToRemoveCopy, file);
                generator.removeADefines(aDefToRemoveCopy, file);
                // Defines are removed after they are added. The final call goes through a cast, so
                // the generator must be a MakefileGenerator; it receives the update flag.
                generator.removeLDefines(lDefToRemoveCopy, file);

                ((MakefileGenerator) generator).generateMakefile(file, isUpdate());
            }
        }

        generateDebugInfoFile("generateMakefileProject: Out\r\n");
    }

    private void generateSTM32CubeIDEProject() throws IOException, ClassNotFoundException,
            InstantiationException, IllegalAccessException, NoSuchMethodException,
            IllegalArgumentException, InvocationTargetException {

	    // The whole generation is delegated to a no-argument call on the generator. Its status,
	    // errors and warnings are copied into this conversion's Result, and convert later derives
	    // the convert status from those errors and warnings.
	    final IResult res = ((STM32CubeIDEGenerator)this.generator).generate();
	    System.out.println(String.format("\t--> Result is %s", res.getStatus()));
	    this.result.setStatus(res.getStatus());

	    if (!res.getErrors().isEmpty()){
	    	System.out.println(String.format("\t\t--> %s", res.getErrors()));
	    	this.result.getErrors().addAll(res.getErrors());
	    }

	    if (!res.getWarnings().isEmpty()){
	    	System.out.println(String.format("\t\t--> %s", res.getWarnings()));
	    	this.result.getWarnings().addAll(res.getWarnings());
	    }

    }

    public void setGenerator(String dest) throws IOException {
        generateDebugInfoFile("Convertor::setGenerator: In\r\n");
        // Creates the generator for the destination and gives it the current settings, toolchain
        // list, data path, database and flags. It must follow setTemplates, whose URLs the EWARM
        // and MDK_ARM generators receive.
        if (dest.equals("MDK-ARM")) {
            dest = dest.replace('-', '_');
        }
        final ToolChains currentTC = ToolChains.valueOf(dest.toUpperCase());

        switch (currentTC) {
            case EWARM:
                generator = new IARGenerator(result);
                generator.setTchainTemplate(ewp_);
                break;
            case MDK_ARM:
                // generate file (uvproj, uvopt, uvmpw)
                generator = new KeilGenerator(result);
                generator.setTchainTemplate(uvproj_);

                URL dllOptionDB = null;
                // A KeilDllOption.xml in the user templates folder overrides the copy in the jar.
                if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "KeilDllOption.xml").exists()) {
                    dllOptionDB = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "KeilDllOption.xml").toURI().toURL();
                } else {
                    dllOptionDB = getClass().getResource("/templates/KeilDllOption.xml");
                }

                ((KeilGenerator) generator).setDllOptionDB(dllOptionDB);
                break;
            case TRUESTUDIO:
                // generate file (.cproj, .project)
                generator = new TrueStudioGenerator(result);
                break;
            case SW4STM32:
                // generate file (.cproj, .project)
                generator = new SysWbgenerator(result);
                break;
            case MAKEFILE:
                // generate Makefile
                generator = new MakefileGenerator(result);
                break;
            // The only constant not listed above, STM32CUBEIDE, lands here. A reflection failure
            // is logged and generator keeps its value (null after resetConvertor), in which case
            // the settings block below is skipped.
            default:
                try {
                    generator = new STM32CubeIDEGenerator(result);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(Convertor.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(Convertor.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(Convertor.class.getName()).log(Level.SEVERE, null, ex);
                }
        }

        if (generator != null) {
            // The Setting object is passed before setSettings fills it; setSettings only calls
            // setters on this same object.
            generator.setSettings(settings);
            generator.setToolChainsList(this.getToolChainsList());
            generator.setUserDataPath(userDataPath);
            generator.setDeviceDataBase(devicedb);
            generator.setWithSourceEntries(withSourceEntries);

            if (generator instanceof STM32CubeIDEGenerator) {
	            ((STM32CubeIDEGenerator) generator).setJarFolder(this.cubeIDEServicesJarFolder);
            }

            generator.setToolVersion(this.toolchain.getVersion());
        }

        generateDebugInfoFile("Convertor::setGenerator: Out\r\n");
    }

    /**
     * Builds with specific profile
     *
     * @param projectFile file to build
     * @return build status
     */
    public String build(final String projectFile) throws IOException, Exception {

        // Builds one project with the cfg file and the jar folder. A Tool without a builder is
        // replaced by a new one for this file; one that has a builder is re-initialised for the
        // file and prepared again.
        openDebugLogFile();
        generateDebugInfoFile("Convertor::build(String): In\r\n");

        if (toolchain.getBuilder() == null) {
            toolchain = new Tool(projectFile, cfgFile, cubeIDEServicesJarFolder);
        } else {
            toolchain.initToolchain(projectFile, cfgFile, cubeIDEServicesJarFolder);
            toolchain.buildInit();
        }

        // This local result shadows the Result field; the value returned is the builder's status
        // string.
        final String result = toolchain.getBuilder().build();

        generateDebugInfoFile("Convertor::build(String): Out\r\n");

        return result;

    }

    /**
     * Builds workspace with specific profile
     * @param projectWS file to build
     * @return worst build status among the workspace projects
     */
    public String buildWorkspace(final String projectWS) throws IOException, Exception {

        openDebugLogFile();
        generateDebugInfoFile("Convertor::buildWorkSpace(String): In\r\n");

        // Builds every project listed in the workspace and keeps the worst status, in the order
        // sOk, sWarn, sError, notDone. For example, results sWarn, sOk, sError give sWarn after
        // the first build, no change after the second and sError after the third.
        String resultBuildWS = "sOk";

        // The workspace is parsed with the normal parser choice, such as IARParser for .eww, and
        // that parser replaces the one from the last conversion.
        setParser(projectWS);

        final Vector<String> vect = this.parser.getWorkSpaceFiles();

        final String parent = Functions.getParent(projectWS);

        for (int i = 0; i < vect.size(); i++) {

            // Each listed path is converted by getPathFromIAR and appended to the workspace
            // folder; backslashes then become the platform separator.
            String projectFile = parent + Functions.getPathFromIAR(vect.elementAt(i));
            projectFile = Functions.changeFileStructure(projectFile, '\\', Functions.getSeparator().charAt(0));
            // A new Tool for each project replaces the field, so getTool afterwards returns the
            // last project's Tool.
            this.toolchain = new Tool(projectFile, cfgFile, cubeIDEServicesJarFolder);
            final String result = toolchain.getBuilder().build();

            switch (resultBuildWS) {
                case "sOk":
                    resultBuildWS = result;
                    break;
                case "sWarn":
                    if (result.equals("sError") || result.equals("notDone")) {
                        resultBuildWS = result;
                    }
                    break;
                case "sError":
                    if (result.equals("notDone")) {
                        resultBuildWS = result;
                    }
                    break;
                // Once notDone or any unlisted value is reached, later results no longer change
                // it; from sOk, any value is taken as is.
                default:
                    break;
            }

        }

        generateDebugInfoFile("Convertor::buildWorkSpace(String): Out\r\n");

        return resultBuildWS;
    }

    /**
     * Builds with specific profile
     *
     * @param projectFile file to build
     * @param config specific config profile
     * @return build status
     */
    public String build(String projectFile, String config) throws IOException, Exception {

        openDebugLogFile();
        generateDebugInfoFile("Convertor::build(String,String): In\r\n");

        // Always creates a new Tool for the given configuration, replacing the one that
        // build(String) would reuse.
        this.toolchain = new Tool(projectFile, cfgFile, config, cubeIDEServicesJarFolder);
        final String buildResult = this.toolchain.getBuilder().build();

        generateDebugInfoFile("Convertor::build(String,String): Out\r\n");
        return buildResult;
    }

    /**
     * Returns if update mode is on
     *
     * @return boolean true if in update mode, false if in creation mode
     */
    public boolean isUpdate() {
        return update;
    }

    /**
     * Sets if update mode
     *
     * @param update boolean true if in update mode, false if in creation mode
     */
    public void setUpdate(final boolean update) {
        this.update = update;
    }

    /**
     * Returns the user data path
     *
     * @return the user data path
     */
    public String getExeParentPath() {

        return userDataPath;

    }

    /** Search for string related to an installation path<p>
     * The tab-separated fields of the lines of the configuration file containing
     * the tool name are collected; the third one is returned, as the builders read it.</p>
     *
     * @param fileconf configuration file to scan
     * @param tool tool name to search for
     * @return Path if anything found, else an empty string
     */
    public String getInstallPath(final String fileconf, final String tool) throws IOException {
        generateDebugInfoFile("getInstallPath: In\r\n");

        // The fields of every line that contains the tool name are appended to one list.
        final Vector<String> paths = new Vector<>();
        String ret = "";
        try {
            final FileReader in = new FileReader(new File(fileconf));
            final BufferedReader reader = new BufferedReader(in);

            String line;
            while ((line = reader.readLine()) != null) {

                // Index 2 is therefore the third field of the first matching line when that line
                // has at least three fields: tool\t1.0\t/opt/my$dir yields '/opt/my dir'. If the
                // first match has only two fields, the first field of the next matching line is
                // taken.
                if (line.contains(tool)) {
                    paths.addAll(Arrays.asList(line.split("\t")));
                }
                if (!paths.isEmpty() && paths.size() > 2) {
                    ret = paths.elementAt(2);
                    // Every '$' becomes a space.
                    ret = ret.replace('$', ' ');
                }
            }
            reader.close();
        } catch (final IOException e) {
            // A missing or unreadable file only prints a stack trace, and the method returns
            // whatever was found so far, which is empty if the file could not be opened.
            e.printStackTrace();
        }
        generateDebugInfoFile("getInstallPath: Out\r\n");

        return ret;
    }

    /**
     * Names that isTool accepts as toolchain folder names in convert. The Vector copies the array,
     * so later edits of the array do not change toolChainsList.
     */
    String[] supportedToolchains = {"EWARM", "MDK-ARM", "RVMDK", "TrueSTUDIO", "SW4STM32", "MAKEFILE"};
    private Vector<String> toolChainsList = new Vector<>(Arrays.asList(supportedToolchains));

    /**
     * Initializes the list of supported tool chains
     *
     * @throws IOException
     */
    public void setToolChainsList() throws IOException {
        generateDebugInfoFile("setToolChainsList: In\r\n");
        // Replaces the list with five names and leaves MAKEFILE out, so afterwards a MAKEFILE
        // folder no longer counts as a toolchain folder in convert.
        final String[] toolchains = {"EWARM", "MDK-ARM", "RVMDK", "TrueSTUDIO", "SW4STM32"};
        final Vector<String> tclist = new Vector<>();

        for (int i = 0; i < toolchains.length; i++) {
            tclist.add(toolchains[i]);
        }
        toolChainsList = tclist;
        generateDebugInfoFile("setToolChainsList: Out\r\n");
    }

    public String getCfgfile() {
        return cfgFile;
    }

    /**
     * Set Configuration file with full path, file name stm32tck.cfg in the
     * user data path unless specified via setCfgFile
     *
     * @throws IOException
     */
    private void setCfgFile() throws IOException {
        generateDebugInfoFile("setCfgFile: In\r\n");

        // A cfg file that is already set is kept, so one given through setCfgFile(String) before
        // setDataPath is not replaced.
        if (cfgFile == null) {
            cfgFile = userDataPath + Functions.getSeparator() + "stm32tck.cfg";
        }
        generateDebugInfoFile("setCfgFile: Out\r\n");
    }

    /**
     * To set also the cfg file from the command line
     *
     * @param cfgFile complete file name of the cfg file
     */
    public void setCfgFile(final String cfgFile) {
        // A path that is not an existing regular file is ignored, and the previous value is kept.
        if (new File(cfgFile).isFile()) {
            this.cfgFile = cfgFile;
        }
    }

    public Setting getSetting() {
        return this.settings;
    }

    public Parser getParser() {
        return this.parser;
    }

    public void setParser(final String source) throws Exception {

        generateDebugInfoFile("setParser: In\r\n");
        // Picks the parser from the extension: .cproject by its content, .eww and .ewp, .uvmpw and
        // any extension containing .uvproj, and everything else as a scratch file. A .cproject
        // with neither marker leaves parser as it was.
        final String srcExtension = Functions.getExtension(source);

        if (srcExtension.equals(".cproject")) {

            // searchForType reports only the first marker found in the file, so a file that
            // mentions both markers matches the one that comes first.
            if (searchForType("com.atollic.truestudio", source)) {
                parser = new TrueStudioParser(source,result);
            } else {
                if (searchForType("ac6", source)) {
                    parser = new SysWbParser(source,result);
                }
            }

        } else {
            if (srcExtension.equals(".eww") || srcExtension.equals(".ewp")) {
                parser = new IARParser(source,result);

            } else {
                if (srcExtension.equals(".uvmpw") || srcExtension.contains(".uvproj")) {
                    parser = new KeilParser(source,result);
                } else {
                    parser = new FromScratchParser(source,result);
                    // A scratch file sets the tool version, which later selects the template
                    // versions and the tool version given to Families.
                    toolchain.setVersion(((FromScratchParser) parser).getToolVersion());
                }
            }
        }

        // The new parser takes on update mode; in creation mode nothing is set, and the parser
        // keeps its own default.
        if (this.update) {
            parser.setUpdate(true);
        }

        // Every parser receives the current database, so setDeviceDataBase must be called before a
        // conversion for it to take effect.
        parser.setDeviceDataBase(devicedb);
        generateDebugInfoFile("setParser: Out\r\n");
    }

    /**
     * Sets source and destination toolchain templates
     *
     * @param toolchainName destination toolchain
     * @throws IOException
     */
    private void setTemplates(String toolchainName) throws IOException {

        generateDebugInfoFile("Convertor::setTemplates: In\r\n");
        if (toolchainName.equals("MDK-ARM")) {
            toolchainName = toolchainName.replace('-', '_');
        }
        toolchainName = toolchainName.toUpperCase();
        String tplVers = "1.0";
        // The initial 1.0 is overwritten at once; getTemplateVers returns 1.0 itself when no
        // version matches. For example, EWARM with tool version 8.0 gives 3.0, so ewp_3.0.xml and
        // ewd_3.0.xml are looked up.
        tplVers = getTemplateVers(toolchainName, this.getTool().getVersion());

        switch (toolchainName) {
            case "EWARM":
                // Each template is looked up first in the templates folder under the user data
                // path and then among the jar resources. eww always uses version 1.0.
                if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "eww_1.0.xml").exists()) {
                    eww_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "eww_1.0.xml").toURI().toURL();
                } else {
                    eww_ = getClass().getResource("/templates/eww_1.0.xml");
                }

                if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "ewp_" + tplVers + ".xml").exists()) {
                    ewp_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "ewp_" + tplVers + ".xml").toURI().toURL();
                } else {
                    ewp_ = getClass().getResource("/templates/ewp_" + tplVers + ".xml");
                    // The example variant replaces only the jar template; in example context a
                    // user template is still used as is.
                    if (exampleContext) {
                        ewp_ = getClass().getResource("/templates/ewp_" + tplVers + "_example.xml");
                    }
                }

                if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "ewd_" + tplVers + ".xml").exists()) {
                    ewd_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "ewd_" + tplVers + ".xml").toURI().toURL();
                } else {
                    ewd_ = getClass().getResource("/templates/ewd_" + tplVers + ".xml");
                }
                break;
            case "MDK_ARM":
                // The workspace template uvmpw always uses version 1.0; the project and options
                // templates follow tplVers.
                if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "uvmpw_1.0.xml").exists()) {
                    uvmpw_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "uvmpw_1.0.xml").toURI().toURL();
                } else {
                    uvmpw_ = getClass().getResource("/templates/uvmpw_1.0.xml");
                }

                if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "uvproj_" + tplVers + ".xml").exists()) {
                    uvproj_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "uvproj_" + tplVers + ".xml").toURI().toURL();
                } else {
                    uvproj_ = getClass().getResource("/templates/uvproj_" + tplVers + ".xml");
                }

                if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "uvopt_" + tplVers + ".xml").exists()) {
                    uvopt_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "uvopt_" + tplVers + ".xml").toURI().toURL();
                } else {
                    uvopt_ = getClass().getResource("/templates/uvopt_" + tplVers + ".xml");
                }
                break;
            case "TRUESTUDIO":
                if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "project-ts_" + tplVers + ".xml").exists()) {
                    project_ts_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "project-ts_" + tplVers + ".xml").toURI().toURL();
                } else {
                    project_ts_ = getClass().getResource("/templates/project-ts_" + tplVers + ".xml");
                }

                if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "cproject-ts_" + tplVers + ".xml").exists()) {
                    cproject_ts_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "cproject-ts_" + tplVers + ".xml").toURI().toURL();
                } else {
                    cproject_ts_ = getClass().getResource("/templates/cproject-ts_" + tplVers + ".xml");
                }
                break;
            case "SW4STM32":
                if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "project-sw_" + tplVers + ".xml").exists()) {
                    project_sw__ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "project-sw_" + tplVers + ".xml").toURI().toURL();
                } else {
                    project_sw__ = getClass().getResource("/templates/project-sw_" + tplVers + ".xml");
                }

                if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "cproject-sw_" + tplVers + ".xml").exists()) {
                    cproject_sw__ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "cproject-sw_" + tplVers + ".xml").toURI().toURL();
                } else {
                    cproject_sw__ = getClass().getResource("/templates/cproject-sw_" + tplVers + ".xml");
                }
                break;
            // The Makefile template has no version. STM32CUBEIDE has no case here, so no template
            // is set for it.
            case "MAKEFILE":

                if (new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "Makefile.tpl").exists()) {
                    this.makefile_ = new File(this.userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "Makefile.tpl").toURI().toURL();
                } else {
                    this.makefile_ = getClass().getResource("/templates/Makefile.tpl");
                }
                break;
        }
        generateDebugInfoFile("Convertor::setTemplates: Out\r\n");

    }

    /**
     * Search if a string exists in a file
     *
     * @param keyword string to search for
     * @param file file to scan
     * @return true if found else false
     *
     * @throws Exception from the BufferedReader
     */
    public boolean searchForType(final String keyword, final String file) throws Exception {
        generateDebugInfoFile("searchForType: In\r\n");
        String ligne;
        // Scans lines until the first one containing com.atollic.truestudio or ac6, tested in that
        // order on each line, and answers whether that marker equals keyword. Scanning also stops
        // at the first empty line or when ready() reports false, so a marker after an empty line
        // is not seen.
        boolean b = false;
        String keywordFound = null;

        final BufferedReader in = new BufferedReader(new FileReader(file));

        while (in.ready()) {

            ligne = in.readLine();

            if (ligne.isEmpty()) {
                break;
            }
            if (ligne.contains("com.atollic.truestudio")) {
                keywordFound = "com.atollic.truestudio";
                break;
            }
            if (ligne.contains("ac6")) {
                keywordFound = "ac6";
                break;
            }

        }
        in.close();

        // Any keyword other than the two markers gives false.
        if (keywordFound != null) {
            if (keywordFound.equals(keyword)) {
                b = true;
            }
        }
        generateDebugInfoFile("searchForType: Out\r\n");

        return b;
    }

    /** Check for a keyword, corresponding a tool name, to be
     * exist in a vector
     *
     * @param directory name to be tested
     * @return true indicating string exists in the vector, else false
     */
    private Boolean isTool(final String directory) throws IOException {
        // Cross check the directory with the tool list
        generateDebugInfoFile("isTool: In\r\n");

        // Exact, case-sensitive match against toolChainsList: TrueSTUDIO counts, TRUESTUDIO does
        // not.
        Boolean b = false;
        if (toolChainsList.contains(directory)) {
            b = true;
        }
        generateDebugInfoFile("isTool: Out\r\n");

        return b;
    }

    /**
     * Generates accurate template string according to tool and its version
     *
     * @param tool tool name (e.g. EWARM)
     * @param toolVersion tool version
     * @return accurate template string
     */
    private String getTemplateVers(final String tool, final double toolVersion) throws IOException {

        generateDebugInfoFile("getTemplateVers: In\r\n");

        // Maps exact tool versions to template versions, and anything else gives 1.0. MDK_ARM: 5.0
        // gives 2.0 and 5.27 gives 3.0. EWARM: 7.0 gives 2.0, 8.0 gives 3.0 and 8.32 gives 4.0.
        // The doubles are compared with ==, so 8.3 gives 1.0. The early returns skip the closing
        // trace line.
        String ret = "1.0";
        switch (tool) {
            case "MDK_ARM":
                if (toolVersion == 5.0) {
                    return "2.0";
                } else {
                    if (toolVersion == 5.27) {
                        return "3.0";
                    }
                }
                break;
            case "EWARM":
                if (toolVersion == 7.0) {
                    return "2.0";
                } else {
                    if (toolVersion == 8.0) {
                        return "3.0";
                    } else {
                        if (toolVersion == 8.32) {
                            return "4.0";
                        }
                    }
                }
                break;
            default:
                break;
        }
        generateDebugInfoFile("getTemplateVers: Out\r\n");

        return ret;
    }

    /**
     * Return the current generator being used for destination project creation
     *
     * @return the current generator being used for destination project creation
     */
    public Generator getGenerator() {

        return generator;
    }

    /**
     * Enable generation of an entire workspace when working from a GUI
     */
    public void enableFromGui() {

        fromgui = true;
    }

    public void enableExampleContext() {

        exampleContext = true;
    }

    /**
     * Enable debugging with the creation of a log file
     * @throws IOException
     */
    public void enableDebug() throws IOException {

        // Turns logging on for all instances and starts a fresh log. An existing file is deleted,
        // and the first openDebugLogFile recreates it in append mode. Otherwise the folder is
        // created if needed (one level only, through mkdir) and an empty file is made.
        debugEnable = true;
        final File logFile = new File(debugLogFile);
        if (logFile.exists()) {
            logFile.delete();
        } else {
            final File quickstepDir = new File(logFilePath);
            if (quickstepDir.exists()) {
                logFile.createNewFile();
            } else {
                quickstepDir.mkdir();
                logFile.createNewFile();
            }
        }

    }

    /** Open buffer writer for logging
     *
     * @throws IOException
     */
    public static void openDebugLogFile() throws IOException {

        // Opens at most one writer at a time, in append mode, so nested open calls share it.
        if (debugEnable && !openedLogFile) {
            final FileWriter fw = new FileWriter(debugLogFile, true);
            debugLogWriter = new BufferedWriter(fw);
            openedLogFile = true;
        }

    }

    /** Close buffer writer for logging
     *
     * @throws IOException
     */
    public static void closeDebugLogFile() throws IOException {

        // Closes whenever logging is on, even if the writer was already closed; closing a closed
        // BufferedWriter has no effect.
        if (debugEnable) {
            debugLogWriter.close();
            openedLogFile = false;
        }

    }

    /** Sets the directory of the debug log file, default path is "user.home"/QuickSTEP
     *
     * @param path path to save log file
     *
     */
    public void setLogFilePath(String path) {
        // Changes the static paths for every instance. To affect the file that gets opened, call
        // it before enableDebug and before any open.
        logFilePath = path;
        debugLogFile = logFilePath + Functions.getSeparator() + "projectgenerator.log";
    }

    /**
     * Write debug information into a log file
     *
     * @param location location of convertor (beginning and end of functions)
     * @throws IOException
     */
    public static void generateDebugInfoFile(String location) throws IOException {

        // Lines are written only while the writer is open; otherwise they are dropped.
        if (debugEnable && openedLogFile) {

            // Each line is flushed at once, so everything written so far is in the file even if
            // the run stops early.
            debugLogWriter.write(location + "\n");
            debugLogWriter.flush();

        }
    }

    /**
     * Return the linker files of the first configuration to use them in update mode
     *
     * @return Vector<String> String vector containing the linker files, null if none
     *
     */
    public Vector<String> getIcf() {
        if (settings != null) {
            // Uses the first project and the first entry of its linker map. That map is a HashMap,
            // so the first entry is the first in its iteration order, not necessarily the first
            // configuration parsed.
            final String projectName = settings.getProjects().firstElement();
            final HashMap<String, Vector<String>> linkersMap = settings.getLinkerFiles().get(projectName);

            if (linkersMap != null && !linkersMap.isEmpty()) {
                return linkersMap.entrySet().iterator().next().getValue();
            }
        }

        return null;
    }

    /**
     * Return the first startup file of the first configuration to use it in update mode
     *
     * @return String path of the startup file, null if none
     *
     * @throws IOException
     */
    public String getStartUp() throws IOException {
        if (settings != null) {
            final Map<String, HashMap<String, Vector<String>>> startupsMap = settings.getStartupFiles();
            // Returns the first file of the first entry in the first project's startup map; the
            // same iteration-order rule as in getIcf applies.
            final String projectName = settings.getProjects().firstElement();

            if (startupsMap != null && !startupsMap.isEmpty()) {
                return startupsMap.get(projectName).entrySet().iterator().next().getValue().elementAt(0);
            }
        }
        return null;
    }

    /**
     * Return the Language name for EWARM to use it in update mode
     *
     * @return String the Language name for EWARM, null if none
     *
     */
    public String getLanguageName() {
        if (settings != null) {
            // Looks up the fixed key LanguageName in the first project's language map; missing
            // settings, map or key give null.
            final String projectName = settings.getProjects().firstElement();
            final Map<String, String> language = settings.getLanguage().get(projectName);

            if (language != null && language.containsKey("LanguageName")) {
                return language.get("LanguageName");
            }
        }
        return null;
    }

    /**
     * Return the Language version for EWARM to use it in update mode
     *
     * @return String the Language version for EWARM, null if none
     *
     */
    public String getLanguageVersion() {
        if (settings != null) {
            // Same lookup as getLanguageName, with the key LanguageVersion.
            final String projectName = settings.getProjects().firstElement();
            final Map<String, String> language = settings.getLanguage().get(projectName);

            if (language != null && language.containsKey("LanguageVersion")) {
                return language.get("LanguageVersion");
            }
        }
        return null;
    }

    /**
     * Return the compiler name for EWARM to use it in update mode
     *
     * @return String the Compiler name for EWARM, null if none
     *
     */
    public String getCompilerName() {
        if (settings != null) {
            // Same lookup on the compiler map, with the key CompilerName.
            final String projectName = settings.getProjects().firstElement();
            final Map<String, String> compiler = settings.getCompiler().get(projectName);

            if (compiler != null && compiler.containsKey("CompilerName")) {
                return compiler.get("CompilerName");
            }
        }
        return null;
    }

    /**
     * Return the compiler version for EWARM to use it in update mode
     *
     * @return String the Compiler version for EWARM, null if none
     *
     */
    public String getCompilerVersion() {
        if (settings != null) {
            // Same lookup on the compiler map, with the key CompilerVersion.
            final String projectName = settings.getProjects().firstElement();
            final Map<String, String> compiler = settings.getCompiler().get(projectName);

            if (compiler != null && compiler.containsKey("CompilerVersion")) {
                return compiler.get("CompilerVersion");
            }
        }
        return null;
    }

    /**
     * Collects the current Microcontroller header files
     *
     * @return Vector of String The files corresponding to the
     * Microcontroller header file
     *
     * @throws IOException
     * @throws XPathExpressionException
     */
    public Vector<String> getHeader() throws IOException, XPathExpressionException {

        openDebugLogFile();
        generateDebugInfoFile("getHeader: In\r\n");

        // Uses the first entry of the first project's device map for both the device name and the
        // configuration. The two iterator() calls on the unchanged map return the same first
        // entry.
        Vector<String> ret = null;

        String dev = "";
        String configName = "";

        final String dest = getDestToolChain();

        final String projectName = settings.getProjects().firstElement();
        final Map<String, String> m1 = settings.getDevice().get(projectName);

        if (m1 != null) {
            if (!m1.isEmpty()) {
                final Set<Map.Entry<String, String>> it = m1.entrySet();
                dev = it.iterator().next().getValue();
                configName = it.iterator().next().getKey();
            }

            // The CMSIS path of that configuration has its '/' changed to the platform separator;
            // with an empty device map, the configuration name used is the empty string.
            final String cmsispath = Functions.changeFileStructure(settings.getCmsisPath().get(projectName).get(configName), '/',
                    Functions.getSeparator().charAt(0));

            // Families.getHeaderFile receives the destination as normalised by setDestToolChain. A
            // null answer leaves ret null.
            final Vector<String> strp = Families.getHeaderFile(dev, dest, devicedb, cmsispath);
            if (strp != null) {
                ret = strp;
            }
        }
        generateDebugInfoFile("getHeader: Out\r\n");
        // Closes the shared log writer, including one that a caller opened earlier.
        closeDebugLogFile();

        return ret;
    }

    /**
     * Returns the Microcontroller system file
     *
     * To use in system stm32{family}XX_it.c ex: system_stm32f1xx.c
     *
     * @return String The file path corresponding to the Microcontroller system
     * file
     *
     * @throws IOException
     * @throws XPathExpressionException
     */
    public String getSystemInit() throws IOException, XPathExpressionException {

        openDebugLogFile();
        generateDebugInfoFile("getSystemInit: In\r\n");

        // Returns an empty string rather than null when nothing is found; the device and
        // configuration are chosen the same way as in getHeader.
        String ret = "";

        String dev = "";
        String configName = "";
        final String dest = getDestToolChain();

        final String projectName = settings.getProjects().firstElement();
        final Map<String, String> m1 = settings.getDevice().get(projectName);

        if (m1 != null) {
            if (!m1.isEmpty()) {
                final Set<Map.Entry<String, String>> it = m1.entrySet();
                dev = it.iterator().next().getValue();
                configName = it.iterator().next().getKey();
            }

            final String cmsispath = Functions.changeFileStructure(settings.getCmsisPath().get(projectName).get(configName), '/',
                    Functions.getSeparator().charAt(0));

            final String strp = Families.getSystemInit(dev, dest, devicedb, cmsispath);
            if (strp != null) {
                ret = strp;
            }
        }

        generateDebugInfoFile("getSystemInit: Out\r\n");
        closeDebugLogFile();

        return ret;
    }
}

/* EOF */
