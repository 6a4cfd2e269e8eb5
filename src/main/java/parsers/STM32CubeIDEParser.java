/*
 * Loads an external services library from a configured jar folder, reflectively asks it for an
 * ISetting describing the project, and answers part of the Parser queries from that object.
 * Callers set the jar folder, then call setProjectSettings, and only then call the getters backed
 * by the settings: configs, device, memory regions, optimization, C defines, C includes and output
 * type. loadJar copies the loaded class and instance into fields that setProjectSettings then uses
 * to find and invoke getProjectSettings and getResult by name. The loader also supplies a
 * toolchain name and a class name, which are kept only for their accessors.
 */
package parsers;

import Util.Functions;
import Util.ISetting;
import Util.LibraryLoader;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import project.IGroup;

import result.IResult;
import result.Result;

/**
 * The services class is never referenced by type; only its method names and the ISetting and
 * IResult return interfaces tie this code to it.
 */
public class STM32CubeIDEParser extends Parser {

    /**
     * Folder handed to LibraryLoader by loadJar; set it through setJarFolder before calling
     * setProjectSettings, since nothing else in this class assigns it.
     */
    private String jarFolder;
    /**
     * Class and instance supplied by the loader; setProjectSettings looks up methods on the class
     * and invokes them on the instance, and skips both calls when either one is null.
     */
    private Class<?> cubeIDEServicesClass = null;
    private Object cubeIDEServicesObject = null;
    /**
     * Copied from the loader on each load and read here only through the accessors below.
     */
    private String toolchainName;
    private String cubeIDEClassName;
    /**
     * Stays null until setProjectSettings invokes getProjectSettings, so the getters that delegate
     * to it throw NullPointerException if called earlier.
     */
    private ISetting projectSettings = null;

    /**
     * Both constructors hand the input path to Parser; setProjectSettings later derives the
     * settings directory from the inherited inputFile.
     */
    public STM32CubeIDEParser(String inFile, Result res) throws IOException {
        super(inFile,res);
    }
    public STM32CubeIDEParser(String inFile) throws IOException {
        super(inFile);
    }
    /**
     * Every call reloads the library through loadJar first, so values stored earlier through the
     * setters are replaced by the loader's values. When the class or instance comes back null, the
     * method returns without error and projectSettings keeps its previous value. A failure inside
     * an invoked method arrives wrapped in InvocationTargetException, and a missing method raises
     * NoSuchMethodException.
     */
    public void setProjectSettings() throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, IOException, ClassNotFoundException, InstantiationException
    {
        loadJar();

        // Matches a getProjectSettings(String) signature; getMethod finds only public methods
        // whose parameter types match exactly.
        Class<?> paramClasses[] = new Class[1];
        paramClasses[0] = String.class;
        
        if (cubeIDEServicesClass != null && cubeIDEServicesObject != null)
        {   
            Method getProjectSettings = cubeIDEServicesClass.getMethod("getProjectSettings", paramClasses);
            // setAccessible(true) lets invoke proceed even when the declaring class is not public.
            getProjectSettings.setAccessible(true);

            // the settings are read for the directory two levels above the input file
            projectSettings = (ISetting) getProjectSettings.invoke(cubeIDEServicesObject,Functions.getParent(Functions.getParent(inputFile)));

            // getResult takes no arguments, so it is looked up by name alone.
            Method getResult = cubeIDEServicesClass.getMethod("getResult");
            getProjectSettings.setAccessible(true);

            // The return value is cast to IResult, so an object of any other type raises
            // ClassCastException here.
            IResult cubeIDEResult= (IResult) getResult.invoke(cubeIDEServicesObject);
        }
    
    }

    /**
     * Builds a fresh LibraryLoader on each call from jarFolder and the parser's result, loads the
     * jar, and then copies four values out of the loader.
     */
    private void loadJar() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
    {

        LibraryLoader loader = new LibraryLoader(jarFolder,result);
        loader.loadJar();

        cubeIDEServicesClass  = loader.getLibClass();
        cubeIDEServicesObject = loader.getLibObject();
        toolchainName         = loader.getToolchainName();
        cubeIDEClassName      = loader.getLibClassName();
    
    }   
    public String getJarFolder() {
        return jarFolder;
    }
    public void setJarFolder(String jarFolder) {
        this.jarFolder = jarFolder;
    }
    public Class<?> getCubeIDEServicesClass() {
        return cubeIDEServicesClass;
    }
    /**
     * A value set here lasts only until the next setProjectSettings, whose loadJar overwrites it.
     */
    public void setCubeIDEServicesClass(Class<?> cubeIDEServicesClass) {
        this.cubeIDEServicesClass = cubeIDEServicesClass;
    }
    public Object getCubeIDEServicesObject() {
        return cubeIDEServicesObject;
    }
    /**
     * Overwritten in the same way by the next setProjectSettings.
     */
    public void setCubeIDEServicesObject(Object cubeIDEServicesObject) {
        this.cubeIDEServicesObject = cubeIDEServicesObject;
    }
    public String getToolchainName() {
        return toolchainName;
    }
    public void setToolchainName(String toolchainName) {
        this.toolchainName = toolchainName;
    }
    public String getCubeIDEClassName() {
        return cubeIDEClassName;
    }
    public void setCubeIDEClassName(String cubeIDEClassName) {
        this.cubeIDEClassName = cubeIDEClassName;
    }
    @Override
    public String getWorkspaceType() throws IOException{
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getWorkspacePath() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getTrustZone() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HashMap<String, HashMap<String, String>> getHALDriverPath() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HashMap<String, HashMap<String, String>> getCmsisPath() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Vector<String> getProjects() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getLanguage() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getCompiler() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, String> getSecure() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Vector<IGroup>> getGroups() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Map<String, Vector<String>>>> getSourceEntries() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Vector<String>> getFilesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Vector<String>> getSourceEntriesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Delegates directly to the settings object, so it requires a prior successful
     * setProjectSettings.
     */
    @Override
    public Map<String, Vector<String>> getConfigs() throws IOException {
        return projectSettings.getConfigs();
    }

    /**
     * The Parser device query maps onto ISetting.getDevice.
     */
    @Override
    public Map<String, Map<String, String>> getDeviceName() throws IOException {
        return projectSettings.getDevice();
    }

    @Override
    public Map<String, Map<String, String>> getCpuCoreMap() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getCpuClock() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getBootModeMap() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getExePathMap() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Delegates to the settings object; the LinkedHashMap levels keep iteration in insertion
     * order.
     */
    @Override
    public Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> getMemoryRegions() throws IOException {
        return projectSettings.getMemoryRegions();
    }

    @Override
    public Map<String, HashMap<String, Vector<String>>> getStartupFiles(String destToolchain) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, HashMap<String, Vector<String>>> getLinkerFiles(String destToolchain) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getMemoryAccessInterface() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getLinkAdditionalLibs() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getTrustZoneLibName() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getDeviceBoard() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getHeapSize() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getStackSize() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getDebugProbe() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Read from the settings object, with the same precondition as getConfigs.
     */
    @Override
    public Map<String, Map<String, String>> getOptimization() throws IOException {
        return projectSettings.getOptimization();
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getADefines() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Only the C variants of defines and includes are read from the settings object.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getCDefines() throws IOException {
        return projectSettings.getCDefines();
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getAIncludes() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Delegates to the settings object, like getCDefines.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getCIncludes() throws IOException {
        return projectSettings.getCIncludes();
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getLDefines() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getADefinesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getCDefinesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getAIncludesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getCIncludesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getLDefinesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getPreBuildCommands() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getPostBuildCommands() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getLinkerFromProjectFile() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Map<String, String>>> getLinkOptions() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The Parser name getOutPutType maps onto ISetting.getOutputType.
     */
    @Override
    public Map<String, Map<String, String>> getOutPutType() throws IOException {
        return projectSettings.getOutputType();
    }

    @Override
    public Map<String, Map<String, String>> getOutputName() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Map<String, String>>> getOutputDirectory() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getOutputConvertor() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Vector<String> getWorkSpaceFiles() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getHeapAndStack(String key) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getFlashloader(String key) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getDDFfile(String key) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Vector<Vector<String>>> getFiles() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    

    
}
