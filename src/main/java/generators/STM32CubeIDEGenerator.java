/*
 * Produces an STM32CubeIDE project by delegating to a services class that is loaded at run time
 * from a jar. generate first loads the jar from jarFolder through LibraryLoader, which supplies
 * the services class, its instance, the toolchain name and the class name. It then looks up that
 * class's public generate(ISetting) method and rewrites the device names in the inherited settings
 * through Families.getSw4Stm32Family. Finally it invokes the method reflectively. jarFolder has to
 * be set before generate is called, and the settings, devicedb and result fields come from the
 * Generator base.
 */
package generators;

import Util.ISetting;
import Util.LibraryLoader;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import project.IGroup;

import result.IResult;
import result.Result;

import devices.Families;

/**
 * STM32CubeIDE generator
 */
public class STM32CubeIDEGenerator extends Generator {
    
    /**
     * Folder that contains the jar
     */
    private String jarFolder;
    
    /**
     * cubeIDE services class 
     */
    private Class<?> cubeIDEServicesClass = null;
    
    /**
     * cubeIDE services object
     */
    private Object cubeIDEServicesObject = null;
    
    /**
     * Toolchain name
     */
    private String toolchainName;
    
    /**
     * CubeIDE class Name
     */
    private String cubeIDEClassName;
    
    /**
     * 
     * @param res 
     * @throws java.io.IOException 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.lang.InstantiationException 
     * @throws java.lang.IllegalAccessException 
     */
    public STM32CubeIDEGenerator(Result res) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        super(res);
    }
    
    /**
     * Default constructor
     * @throws java.io.IOException 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.lang.InstantiationException 
     * @throws java.lang.IllegalAccessException 
     */
    public STM32CubeIDEGenerator() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        
    }
    
    /**
     * Returns the jar folder containing the jar file
     * @return the jar folder
     */
    public String getJarFolder() {
        // loadJar reads this value on every generate call, so a change made between calls applies
        // to the next one.
        return jarFolder;
    }
    
    /**
     * Sets the jar Folder 
     * @param jarFolder the jar folder
     */
    public void setJarFolder(String jarFolder){
        // Must be set before generate; besides the inherited result, it is the one input loadJar
        // takes from this class.
        this.jarFolder = jarFolder;
    }
    
    /**
     * Returns cubeIDE Services class
     * @return the cubeIDE Services Class
     */
    public Class<?> getCubeIDEServicesClass() {
        // Null until generate has run loadJar, unless it was set directly through the setter.
        return cubeIDEServicesClass;
    }
    
    /**
     * Sets the cubeIDE Services Class
     * @param cubeIDEServicesClass 
     */
    public void setCubeIDEServicesClass(Class<?> cubeIDEServicesClass) {
        // A value set here is overwritten by loadJar at the start of the next generate call, so it
        // cannot change which class generate invokes.
        this.cubeIDEServicesClass = cubeIDEServicesClass;
    }
    
    /**
     * Returns the cubeIDE Services Object
     * @return the cubeIDE Services Object
     */
    public Object getCubeIDEServicesObject() {
        // Holds the instance on which generate invokes the reflected method; it is refreshed
        // together with the class on each loadJar.
        return cubeIDEServicesObject;
    }
    
    /**
     * Sets the cubeIDE Services Object 
     * @param cubeIDEServicesObject the cubeIDE Services Object 
     */
    public void setCubeIDEServicesObject(Object cubeIDEServicesObject) {
        // Like the class setter, this is overwritten by loadJar before generate uses the object.
        this.cubeIDEServicesObject = cubeIDEServicesObject;
    }
    
    /**
     * Returns the toolchain name
     * @return the toolchain name
     */
    public String getToolchainName() {
        // Copied from LibraryLoader on each loadJar; generate itself does not read it.
        return toolchainName;
    }
    
    /**
     * Sets the toolchain Name
     * @param toolchainName the toolchain name
     */
    public void setToolchainName(String toolchainName) {
        // Replaced by the loader's value the next time generate runs loadJar.
        this.toolchainName = toolchainName;
    }
    
    /**
     * Returns cubeIDE class Name
     * @return the cubeIDE class Name
     */
    public String getCubeIDEClassName() {
        // The loaded services class name as reported by LibraryLoader, refreshed together with the
        // other three loaded values.
        return cubeIDEClassName;
    }
    
    /**
     * Sets cubeIDE class Name
     * @param cubeIDEClassName the cubeIDE class Name
     */
    public void setCubeIDEClassName(String cubeIDEClassName) {
        // Replaced by the loader's value the next time generate runs loadJar.
        this.cubeIDEClassName = cubeIDEClassName;
    }
    
    /**
     * Every call reloads the jar first, then converts the settings and invokes the loaded
     * generate(ISetting). When loading yields no class or no object, the inherited result is
     * returned without calling anything.
     */
    public IResult generate() throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, IOException, ClassNotFoundException, InstantiationException {
        loadJar();
        // Signature for the lookup: a single ISetting parameter, matching the settings object
        // passed to invoke below.
        Class paramString[] = new Class[1];
        paramString[0] = ISetting.class;
        IResult res = null;
        // Both are needed: the class to find the method on, and the object to call it on.
        if(cubeIDEServicesClass!=null && cubeIDEServicesObject!=null){
            // getMethod only finds public methods, including inherited ones. A missing
            // generate(ISetting) throws NoSuchMethodException before the settings are converted,
            // which leaves them untouched.
            Method myMethod = cubeIDEServicesClass.getMethod("generate", paramString);
            // setAccessible lets invoke succeed even when the declaring class itself is not
            // public.
            myMethod.setAccessible(true);
            // Runs before invoke so the loaded generator receives the converted device names. The
            // settings are changed in place, so a second generate call feeds already converted
            // names through the conversion again.
            convertProjectSettings();
            // invoke wraps any exception thrown by the loaded generate in
            // InvocationTargetException; a return value that is not an IResult fails the cast with
            // ClassCastException.
            res = (IResult)myMethod.invoke(cubeIDEServicesObject, settings);
        }else{
            // Falls back to the inherited result when loading produced no class or no object.
            res = result;
        }
        return res;
    }
    
    /**
     * Loads jar
     * @throws IOException 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.lang.InstantiationException 
     * @throws java.lang.IllegalAccessException 
     */
    private void loadJar() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        // A fresh loader is created on each call, so each generate uses the current jarFolder and
        // all four fields below are replaced each time.
        LibraryLoader loader = new LibraryLoader(jarFolder, result);
        loader.loadJar();
        // Assigned straight from the loader, so any value put in through the setters is lost here.
        cubeIDEServicesClass = loader.getLibClass();
        cubeIDEServicesObject = loader.getLibObject();
        toolchainName = loader.getToolchainName();
        cubeIDEClassName = loader.getLibClassName();
    }
    
    /***
     * Convert project settings to fit with STM32CubeIDE
     * @throws IOException 
     */
    private void convertProjectSettings() throws IOException {
        // settings.getDevice() maps each project name to a map from configuration name to device
        // name; every device name in every configuration is rewritten.
        for (String projName : settings.getDevice().keySet()) {
                // The raw casts assume the inner maps have String keys; a key of another type
                // makes this loop throw ClassCastException.
                for (String config : (Set<String>) ((Map) settings.getDevice().get(projName)).keySet()) {
                    String deviceName_cubeIDE=(String) ((Map) settings.getDevice().get(projName)).get(config);
                    // Looks the name up against the inherited devicedb. Writing it back under the
                    // same key only replaces a value and adds no key, so the keySet iteration is
                    // not disturbed.
                    deviceName_cubeIDE=Families.getSw4Stm32Family(deviceName_cubeIDE,devicedb);
                    ((Map) settings.getDevice().get(projName)).put(config,deviceName_cubeIDE);
                }
            }
    }
    
    @Override
    public void setInifile(String iniFile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setConfigs(Vector<String> configs, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCIncludes(Map<String, Vector<String>> cIncludes, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCDefines(Map<String, Vector<String>> cDefines, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAIncludes(Map<String, Vector<String>> aIncludes, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setADefines(Map<String, Vector<String>> aDefines, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLDefines(Map<String, Vector<String>> lDefines, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setGroups(Vector<IGroup> groups, Vector<String> configs, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setOptimization(Map<String, String> optimization, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setWorkSpaceFile(String workSpaceFile, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean setStartupFile(String projectFile) throws IOException, ParserConfigurationException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String file, double version) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Map<String, String> debugOptionsByConfig, String file, double version, String config) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCpuClock(Map<String, String> cpuClockByConfig, Map<String, String> cpuCoreByConfig, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Vector<String> configs, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setProjectName(String projName, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLanguage(Map<String, String> language, String projectFile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCompiler(Map<String, String> compiler, String projectFile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void cleanGroupTargets(String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setOutputDirectory(Map<String, Map<String, String>> confOutDirMap, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setOutputName(Map<String, String> confOutNameMap, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setOutPutType(Map<String, String> outputtype, String projectfile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setOutputConvertor(Map<String, Vector<String>> outputConvertor, String projectfile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPostBuildCommands(Map<String, String> postBuildCmdMap, String projectfile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPreBuildCommands(Map<String, String> preBuildCmdMap, String projectfile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLinkOptions(Map<String, Map<String, String>> linkOptionsMap, String projectfile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLinkAdditionalLibs(Map<String, Vector<String>> linkAdditionalLibs, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLinkerPath(String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeFiles(Vector<String> filesToRemove, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeCincludes(Map<String, Vector<String>> cIncToRemove, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeCDefines(Map<String, Vector<String>> cDefToRemove, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeAincludes(Map<String, Vector<String>> aIncToRemove, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeADefines(Map<String, Vector<String>> aDefToRemove, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeLDefines(Map<String, Vector<String>> lDefToRemove, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setTchainTemplate(URL file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setUseCmsis(String file, Map<String, String> cmsismap) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void updateStartupPath(String projFile) throws IOException, ParserConfigurationException, SAXException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void updateHeapAndStack(String heapStackFile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setMemoryRegions(LinkedHashMap<String,LinkedHashMap<String,Vector<String>>> memRegions, String projFile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void generateDataInitFile(String projectFile) throws IOException, ParserConfigurationException, SAXException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean setRTOSFiles(Map<String, String> deviceByConfig, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setTrustZone(String trustzone, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setSecure(String secure, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setTrustzoneLibName(Map<String, String> trustzoneLibNameByConfig, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeSourceEntries(Vector<String> sourceEntriesToRemove, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
   
    
    
}
