/*
 * Holds the build settings of a set of projects as plain fields, each reached through a getter and
 * a setter that satisfy ISetting. Most of the data is keyed first by project name and then by
 * configuration name, so a caller that knows both can index straight into a map for a value such
 * as a define list or a heap size. Nothing is parsed, checked or copied. Each setter stores the
 * reference it is given and each getter hands that same object back, so one component can fill a
 * map and another can read or change it in place. Nothing in this class sets the fields up, so
 * every getter returns null until its setter has run.
 */
package Util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import project.IGroup;

/**
 * There is no constructor here, so the default one leaves every field null. Because the fields are
 * protected, a subclass can also assign them directly without going through the setters.
 */
public class Setting implements ISetting{

    /**
     * The workspace type, the workspace path and the trustzone value are single strings with no
     * project or configuration key, so each holds one value for the whole setting.
     */
    protected String workspaceType;
    protected String workspacePath;
    protected String 		trustzone;
    /**
     * Declared as HashMap rather than Map, so setCmsisPath and setHALDriverPath accept only
     * HashMap instances, and iterating these maps gives their keys in no fixed order.
     */
    protected HashMap<String, HashMap<String, String>> cmsisPathMap;
    protected HashMap<String, HashMap<String, String>> halDriverPathMap;
    /**
     * A Vector keeps insertion order and allows duplicates, so a project name added twice is also
     * visited twice when the list is iterated.
     */
    protected Vector<String>       projects                 ;
    //Map<project,<config,language>>
    protected Map<String, Map<String, String>> language                 ;
    /**
     * Has the same two-level shape as language: the outer key is a project and the inner map goes
     * from configuration to a single string value.
     */
    protected Map<String, Map<String, String>> compiler                 ;
    //Map<project,nature> 
    protected Map<String, String> projectNature;
    //Map<project,nonsecure> 
    protected Map<String, String> secure;
    //Map<project,Vector<IGroup>> 
    protected Map<String, Vector<IGroup>> groupes;
    //Map<project,Map<group,Map<extensions type, Vector<linkedFiles>>>> 
    protected Map<String, Map<String, Map<String, Vector<String>>>> sourceEntriesMap;
    //Map<project, Vector<FilesNames>>
    protected Map<String, Vector<String>>    filesToRemove      ;
    //Map<project, Vector<location>>
    protected Map<String, Vector<String>>    sourceEntriesToRemove     ;
    // Map<project,Configs>
    protected Map<String, Vector<String>> configs;
    // Map<project,<config,KeyInformation>>
    protected Map<String, Map<String, String>>	deviceMap;
    /**
     * Written through setCpuCoreByDevice and read through getCpuCoreMap, so the setter name does
     * not match the field name.
     */
    protected Map<String, Map<String, String>>	cpuCoreMap;
    protected Map<String, Map<String, String>>	bootModeMap;
    /**
     * Clock values are held as strings, so any number arrives as unparsed text and the reader has
     * to convert it.
     */
    protected Map<String, Map<String, String>>	cpuClockMap;
    //Map<project,<config,ExePath>>
    protected Map<String, Map<String, String>>  exePathMap;
    //Map<project,<config,<memid,Vector>>>
    protected Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> 	memoryRegionsMap;	
    //Map<project,<config,Vector>>
    protected Map<String, HashMap<String, Vector<String>>> 	startupFilesMap;
    //Map<project,<config,Vector>>
    protected Map<String, HashMap<String, Vector<String>>>   linkerFilesMap;
    //Map<project,<config,MemAccess>>
    protected Map<String, Map<String, String>> memoryAccessInterfaceMap;
    //Map<project,<config,Vector<Libfiles>>>
    protected Map<String, Map<String, Vector<String>>> linkAdditionalLibsMap;
    //Map<project,<config,libname>>
    protected Map<String, Map<String, String>> trustZoneLibName;
    //Map<project,<config,boardname>>
    protected Map<String, Map<String, String>> boardMap;
    //Map<project,<config,HeapSize>>
    protected Map<String, Map<String, String>> heapSizeMap;
    //Map<project,<config,StackSize>>
    protected Map<String, Map<String, String>> stackSizeMap;
    //Map<project,<config,debugprobe>>
    protected Map<String, Map<String, String>> debugProbeMap;
    //Map<project,<config,optim>>
    protected Map<String, Map<String, String>> optimizationMap;
    //Map <project,<config,vector>>
    protected Map<String, Map<String, Vector<String>>> aDefinesMap;
    //Map <project,<config,vector>>
    protected  Map<String, Map<String, Vector<String>>> cDefinesMap;
    //Map <project,<config,vector>>
    protected Map<String, Map<String, Vector<String>>> aIncludesMap;
    //Map <project,<config,vector>>
    protected Map<String, Map<String, Vector<String>>> cIncludesMap;
    //Map <project,<config,vector>>
    protected Map<String, Map<String, Vector<String>>> lDefinesMap;
    //Map <project,<config,vector>>
    protected Map<String, Map<String, Vector<String>>> aDefinesToRemoveByconfig;
    //Map <project,<config,vector>>
    protected Map<String, Map<String, Vector<String>>> cDefinesToRemoveMap;
    //Map <project,<config,vector>>
    protected Map<String, Map<String, Vector<String>>> aIncludesToRemoveMap;
    //Map <project,<config,vector>>
    protected Map<String, Map<String, Vector<String>>> cIncludesToRemoveMap;
    //Map <project,<config,vector>>
    protected Map<String, Map<String, Vector<String>>> lDefinesToRemoveMap;
    //Map<project,<config,prebuild cmd>>
    protected Map<String, Map<String,String>> preBuildCmdMap;
    //Map<project,<config,postbuild cmd>>
    protected Map<String, Map<String,String>> postBuildCmdMap;
    //Map<Project, Map<config, Add additional options <Of link settings, <list of options>>>>
    protected Map<String, Map<String,Map<String,String>>> linkOptionsMap;
    //Map<Project, <config , Use custom linker>>
    protected Map<String, Map<String,String>> customLinkerMap;
    //Map <project,<config,output file type>>
    protected Map<String, Map<String, String>> outputTypeMap;
    //Map <project<config<outputname>>>
    protected Map<String, Map<String, String>> outputNameMap;
    //Map<project<config<Map<source,dest>>>>
    protected Map<String, Map<String, Map<String, String>>> outputDirectoryMap;
    // Map< Project< config< Convertor >>>
	protected Map<String, Map<String, Vector<String>>> outputConvertorMap ;
    
    /**
     * These workspace accessors add no default and no validation: null or an empty string is
     * stored and returned exactly as given.
     */
    @Override
	public String getWorkspaceType() {
		return this.workspaceType;
	}
	@Override
	public void setWorkspaceType(String workspaceType) {
		this.workspaceType = workspaceType;
	}
	@Override
	public String getWorkspacePath() {
		return this.workspacePath;
	}
	@Override
	public void setWorkspacePath(String workspacePath) {
		this.workspacePath = workspacePath;
	}
    @Override
    public String getTrustZone() {
        return this.trustzone;
    }
    @Override
    public void setTrustZone(String trustzone) {
        this.trustzone = trustzone;
    }
    /**
     * Returns the stored HashMap itself, not a copy, so entries a caller puts into it are visible
     * to every other holder of the same reference.
     */
    @Override
    public HashMap<String, HashMap<String, String>> getCmsisPath() {
    	return cmsisPathMap;
    }
	@Override
	public void setCmsisPath(HashMap<String, HashMap<String, String>> cmsisPath) {
		this.cmsisPathMap = cmsisPath;
	}
    @Override
    public HashMap<String, HashMap<String, String>> getHALDriverPath() {
    	return halDriverPathMap;
    }
	@Override
	public void setHALDriverPath(HashMap<String, HashMap<String, String>> halDriverPath) {
		this.halDriverPathMap = halDriverPath;
	}
    /**
     * Returns the live Vector. Adding a name to it changes the project list without any call to
     * setProjects.
     */
    @Override
    public Vector<String> getProjects() {
        return this.projects;
    }
    @Override
    public void setProjects(Vector<String> projects) {
        this.projects = projects;
    }
    @Override
    public Map<String, Map<String, String>> getLanguage() {
        return this.language;
    }
    @Override
    public void setLanguage(Map<String, Map<String, String>> language) {
        this.language = language;
    }
    @Override
    public Map<String, Map<String, String>> getCompiler() {
        return this.compiler;
    }
    @Override
    public void setCompiler(Map<String, Map<String, String>> compiler) {
        this.compiler= compiler;
    }
    @Override
    public Map<String, String> getProjectNature() {
        return this.projectNature;
    }
    @Override
    public void setProjectNature(Map<String, String> language) {
        this.projectNature = language;
    }
    @Override
    public Map<String, String> getSecure() {
        return this.secure;
    }
    @Override
    public void setSecure(Map<String, String> secure) {
        this.secure = secure;
    }
    /**
     * The getter is named getGroupes and the setter setGroups, but both read and write the same
     * groupes field.
     */
    @Override
    public Map<String, Vector<IGroup>> getGroupes() {
        return groupes;
    }
    @Override
    public void setGroups(Map<String, Vector<IGroup>> groups) {
        this.groupes = groups;
    }
    /**
     * A lookup takes three keys in order. If a key is missing at any level, get returns null, and
     * calling get again on that null throws NullPointerException, so callers must check each
     * level.
     */
    @Override
    public Map<String, Map<String, Map<String, Vector<String>>>> getSourceEntries() {
        return this.sourceEntriesMap;
    }
    @Override
    public void setSourceEntries(Map<String, Map<String, Map<String, Vector<String>>>> sourceEntries) {
        this.sourceEntriesMap = sourceEntries;
    }
    @Override
    public Map<String, Vector<String>> getFilesToRemove() {
        return filesToRemove;
    }
    @Override
    public void setFilesToRemove(Map<String, Vector<String>> filestoremove) {
    	this.filesToRemove=filestoremove;
    }
    @Override
    public Map<String, Vector<String>> getSourceEntriesToRemove() {
        return sourceEntriesToRemove;
    }
    @Override
    public void setSourceEntriesToRemove(Map<String, Vector<String>> srcEntriestoremove) {
    	this.sourceEntriesToRemove=srcEntriestoremove ;
    }
    /**
     * Gives one Vector of configuration names per project, in the order they were added. An absent
     * project yields null, not an empty Vector.
     */
    @Override
    public Map<String, Vector<String>> getConfigs() {
        return this.configs;
    }
    @Override
    public void setConfigs(Map<String, Vector<String>> configs) {
        this.configs = configs;
    }
    @Override
    public Map<String, Map<String, String>> getDevice() {
        return this.deviceMap;
    }
    @Override
    public void setDevice(Map<String, Map<String, String>> deviceType) {
        this.deviceMap = deviceType;
    }
    @Override
    public Map<String, Map<String, String>> getCpuCoreMap() {
        return cpuCoreMap;
    }
    /**
     * Assigns the caller's map reference, so any later change the caller makes to that map also
     * shows up here.
     */
    @Override
    public void setCpuCoreByDevice(Map<String, Map<String, String>> cpuCoreMap) {
        this.cpuCoreMap = cpuCoreMap;
    }
	public Map<String, Map<String, String>> getBootModeMap() {
		return bootModeMap;
	}
	public void setBootModeByDevice(Map<String, Map<String, String>> bootModeMap) {
		this.bootModeMap = bootModeMap;
	}
    @Override
    public Map<String, Map<String, String>> getCpuClock() {
        return this.cpuClockMap;
    }
    @Override
    public void setCpuClock(Map<String, Map<String, String>> cpuClock) {
        this.cpuClockMap = cpuClock;
    }
    @Override
    public Map<String, Map<String, String>> getExePath() {
        return this.exePathMap;
    }
    @Override
    public void setExePath(Map<String, Map<String, String>> exePath) {
        this.exePathMap = exePath;
    }
    /**
     * Both inner levels are LinkedHashMap, so iterating the configurations of a project, and the
     * memory ids within a configuration, follows the order in which they were inserted. A plain
     * HashMap would not keep that order.
     */
    @Override
    public Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> getMemoryRegions() {
        return this.memoryRegionsMap;
    }
    @Override
    public void setMemoryRegions(Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> memoryRegions) {
        this.memoryRegionsMap= memoryRegions;
    }
    /**
     * The inner map is typed HashMap, so the configurations under a project come back in no fixed
     * order when iterated.
     */
    @Override
    public Map<String, HashMap<String, Vector<String>>> getStartupFiles() {
        return this.startupFilesMap;
    }
    @Override
    public void setStartupFiles(Map<String, HashMap<String, Vector<String>>> startupFiles) {
        this.startupFilesMap = startupFiles;    }
    /**
     * Has the same nested shape as getStartupFiles: project, then configuration in a HashMap, then
     * a Vector of file entries.
     */
    @Override
    public Map<String, HashMap<String, Vector<String>>> getLinkerFiles() {
        return this.linkerFilesMap;
    }
    @Override
    public void setLinkerFiles(Map<String, HashMap<String, Vector<String>>> linkerFiles) {
        this.linkerFilesMap = linkerFiles;
    }
    @Override
    public Map<String, Map<String, String>> getMemoryAccessInterface() {
        return this.memoryAccessInterfaceMap;
    }
    @Override
    public void setMemoryAccessInterface(Map<String, Map<String, String>> memoryAccessInterface) {
        this.memoryAccessInterfaceMap = memoryAccessInterface;
    }
    /**
     * Each configuration maps to a Vector, so one configuration can list several library entries
     * in the order they were added.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getLinkAdditionalLibs() {
        return this.linkAdditionalLibsMap;
    }
    @Override
    public void setLinkAdditionalLibs(Map<String, Map<String, Vector<String>>> linkAdditionalLibs) {
        this.linkAdditionalLibsMap = linkAdditionalLibs;
    }
    @Override
    public Map<String, Map<String, String>> getTrustZoneLibName() {
        return this.trustZoneLibName;
    }
    @Override
    public void setTrustZoneLibName(Map<String, Map<String, String>> trustzoneLibName) {
        this.trustZoneLibName = trustzoneLibName;
    }
    /**
     * Read through getBoard but written through setDeviceBoard; both use boardMap.
     */
    @Override
    public Map<String, Map<String, String>> getBoard() {
        return this.boardMap;
    }
    @Override
    public void setDeviceBoard(Map<String, Map<String, String>> deviceBoard) {
        this.boardMap = deviceBoard;
    }
    /**
     * Heap sizes are stored as strings, so a value such as "0x200" or "512" comes back exactly as
     * it was put in, and the caller must parse it.
     */
    @Override
    public Map<String, Map<String, String>> getHeapSize() {
        return this.heapSizeMap;
    }
    @Override
    public void setHeapSize(Map<String, Map<String, String>> heapSize) {
        this.heapSizeMap= heapSize;
    }
    /**
     * Stored the same way as the heap size: text per project and configuration, with no conversion
     * or range check.
     */
    @Override
    public Map<String, Map<String, String>> getStackSize() {
        return this.stackSizeMap;
    }
    @Override
    public void setStackSize(Map<String, Map<String, String>> stackSize) {
        this.stackSizeMap = stackSize;
    }
    @Override
    public Map<String, Map<String, String>> getDebugProbe() {
        return this.debugProbeMap;
    }
    @Override
    public void setDebugProbe(Map<String, Map<String, String>> debugProbe) {
        this.debugProbeMap = debugProbe;
    }
    @Override
    public Map<String, Map<String, String>> getOptimization() {
        return this.optimizationMap;
    }
    @Override
    public void setOptimization(Map<String, Map<String, String>> optimization) {
        this.optimizationMap = optimization;
    }
     /**
      * For a project "P" with a configuration "Debug", getADefines().get("P").get("Debug") returns
      * that pair's Vector of defines. If "P" is absent, the first get returns null and the second
      * throws NullPointerException.
      */
     @Override
    public Map<String,Map<String,Vector<String>>> getADefines(){
        return this.aDefinesMap;
    }
    @Override
    public void setADefines(Map<String, Map<String, Vector<String>>> aDefines){
        this.aDefinesMap=aDefines;
    }
    @Override
    public Map<String,Map<String,Vector<String>>> getCDefines(){
        return this.cDefinesMap;
    }
    @Override
    public void setCDefines(Map<String, Map<String, Vector<String>>> cDefines){
        this.cDefinesMap=cDefines;
    }
    @Override
    public Map<String,Map<String,Vector<String>>> getAIncludes(){
        return this.aIncludesMap;
    }
    @Override
    public void setAIncludes(Map<String, Map<String, Vector<String>>> aIncludes){
        this.aIncludesMap=aIncludes;
    }
    @Override
    public Map<String,Map<String,Vector<String>>> getCIncludes(){
        return this.cIncludesMap;
    }
    @Override
    public void setCIncludes(Map<String, Map<String, Vector<String>>> cIncludes){
        this.cIncludesMap=cIncludes;
    }
    
    /**
     * The link-stage defines use the same project-then-configuration-then-Vector shape as the
     * assembler and C define maps.
     */
    @Override
    public Map<String,Map<String,Vector<String>>> getLDefines(){
        return this.lDefinesMap;
    }
    @Override
    public void setLDefines(Map<String, Map<String, Vector<String>>> lDefines){
        this.lDefinesMap=lDefines;
    }
    /**
     * The backing field is named aDefinesToRemoveByconfig. It has the same nested shape as
     * aDefinesMap, so the same project and configuration keys index both maps.
     */
    @Override
    public Map<String,Map<String,Vector<String>>> getADefinesToRemove(){
        return this.aDefinesToRemoveByconfig;
    }
    @Override
    public void setADefinesToRemove(Map<String,Map<String,Vector<String>>> vect){
        this.aDefinesToRemoveByconfig=vect;
    }
    /**
     * Built like getCDefines, so a removal list can be looked up with exactly the keys used for
     * the matching add list.
     */
    @Override
    public Map<String,Map<String,Vector<String>>> getCDefinesToRemove(){
        return this.cDefinesToRemoveMap;
    }
    @Override
    public void setCDefinesToRemove(Map<String,Map<String,Vector<String>>> vect){
        this.cDefinesToRemoveMap=vect;
    }
    @Override
    public Map<String,Map<String,Vector<String>>> getAIncludesToRemove(){
        return this.aIncludesToRemoveMap;
    }
    @Override
    public void setAIncludesToRemove(Map<String,Map<String,Vector<String>>> vect){
        this.aIncludesToRemoveMap=vect;
    }
    @Override
    public Map<String,Map<String,Vector<String>>> getCIncludesToRemove(){
        return this.cIncludesToRemoveMap;
    }
    @Override
    public void setCIncludesToRemove(Map<String,Map<String,Vector<String>>> vect){
        this.cIncludesToRemoveMap=vect;
    }
    /**
     * Completes the five removal maps, which mirror the assembler and C defines, the assembler and
     * C includes, and the link defines.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getLDefinesToRemove() {
        return this.lDefinesToRemoveMap;
    }
    @Override
    public void setLDefinesToRemove(Map<String, Map<String, Vector<String>>> vect) {
        this.lDefinesToRemoveMap = vect;
    }
	/**
	 * Holds a single command string per configuration; more than one command has to be packed into
	 * that one string by whoever fills the map.
	 */
	@Override
	public Map<String, Map<String, String>> getPreBuildCmdMap() {
		return preBuildCmdMap;
	}
	@Override
	public void setPreBuildCmdMap(Map<String, Map<String, String>> preBuildCmdMap) {
		this.preBuildCmdMap = preBuildCmdMap;
	}
	@Override
	public Map<String, Map<String, String>> getPostBuildCmdMap() {
		return postBuildCmdMap;
	}
	@Override
	public void setPostBuildCmdMap(Map<String, Map<String, String>> postBuildCmdMap) {
		this.postBuildCmdMap = postBuildCmdMap;
	}
	/**
	 * A lookup needs three keys, project, then configuration, then link setting, and yields one
	 * string of options for that setting.
	 */
	@Override
	public Map<String, Map<String, Map<String, String>>> getLinkOptionsMap() {
		return linkOptionsMap;
		}
	@Override
	public void setLinkOptionsMap(Map<String, Map<String, Map<String, String>>> linkOptionsMap) {
		this.linkOptionsMap = linkOptionsMap;
	}
	/**
	 * Holds one string per project and configuration. This class does not interpret that value.
	 */
	@Override
	public Map<String, Map<String, String>> getCustomLinkerMap() {
		return customLinkerMap;
	}
	@Override
	public void setCustomLinkerMap(Map<String, Map<String, String>> customLinkerMap) {
		this.customLinkerMap = customLinkerMap;
	}
	/**
	 * Here the setter comes before the getter. Both use outputTypeMap and, like the other
	 * accessors, share the reference.
	 */
	@Override
	public void setOutputType(Map<String, Map<String, String>> outPutType) {
		this.outputTypeMap = outPutType;
	}
	@Override
	public Map<String, Map<String, String>> getOutputType() {
		return outputTypeMap;
	}
	@Override
	public Map<String, Map<String, String>> getOutputName() {
		return this.outputNameMap;
	}
	@Override
	public void setOutputName(Map<String, Map<String, String>>  outputName) {
		this.outputNameMap = outputName;
	}
	/**
	 * The innermost map pairs each source with a destination, so one configuration can hold
	 * several of these pairs.
	 */
	@Override
	public Map<String, Map<String, Map<String, String>>> getOutputDirectory() {
		return this.outputDirectoryMap;
	}
	@Override
	public void setOutputDirectory(Map<String, Map<String, Map<String, String>>> outputDir) {
		this.outputDirectoryMap = outputDir;
	}
	/**
	 * Each configuration maps to a Vector, so one configuration can list more than one converter
	 * entry, kept in insertion order.
	 */
	@Override
	public Map<String, Map<String, Vector<String>>> getOutputConvertor() {
		return this.outputConvertorMap;
	}
	/**
	 * Last setter in the class. Like the others, it replaces the whole map reference rather than
	 * merging the new entries into the existing ones.
	 */
	@Override
	public void setOutputConvertor(Map<String, Map<String, Vector<String>>> outputConvertor) {
		this.outputConvertorMap = outputConvertor;
	}
}
