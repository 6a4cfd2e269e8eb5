/*
 * Declares getter and setter pairs over one settings record: three plain strings, a project list,
 * and many string-keyed maps nested two to four levels deep, whose leaves are strings,
 * Vector<String> lists or IGroup vectors. Each getter and setter exchanges a whole collection. A
 * caller can therefore change a value by editing the returned map in place or by passing a
 * replacement, and the interface does not require either. Every implementation must supply all
 * pairs, because no default methods are declared.
 */
package Util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import project.IGroup;

public interface ISetting {

	/**
	 * The three scalar settings are plain strings, and nothing in the interface limits their
	 * values. Each implementation decides what null or an empty string means.
	 */
	String getWorkspaceType();
	void setWorkspaceType(String workspaceType);
	
	String getWorkspacePath();
	void setWorkspacePath(String workspacePath);
	
	String getTrustZone();
	void setTrustZone(String trustZone);
	
	/**
	 * Cmsis and HAL driver paths are typed as concrete HashMap at both levels. A caller must build
	 * HashMap instances, not just any Map, to pass to these setters.
	 */
	HashMap<String, HashMap<String, String>> getCmsisPath();
	void setCmsisPath(HashMap<String, HashMap<String, String>> cmsisPath);
	
	HashMap<String, HashMap<String, String>> getHALDriverPath();
	void setHALDriverPath(HashMap<String, HashMap<String, String>> halDriverPath);
	
	Vector<String> getProjects();
	void setProjects(Vector<String> projects);
	
	Map<String, Map<String, String>> getLanguage();
	void setLanguage(Map<String, Map<String, String>> language);
	
	Map<String, Map<String, String>> getCompiler();
	void setCompiler(Map<String, Map<String, String>> compiler);
	
	Map<String, String> getProjectNature();
	void setProjectNature(Map<String, String> projectNature);
	
	Map<String, String> getSecure();
	void setSecure(Map<String, String> secure);
	
	/**
	 * The getter and setter names differ here (getGroupes, setGroups), as they do for the CPU core
	 * and board pairs below. A search by one name finds only half of each pair.
	 */
	Map<String, Vector<IGroup>> getGroupes();
	void setGroups(Map<String, Vector<IGroup>> groups);
	
	/**
	 * Source entries nest three string-keyed levels before the Vector<String> leaf, one more than
	 * the defines and includes maps. Its removal companion below is a flat map of vectors instead,
	 * so the two shapes cannot be handled by the same code.
	 */
	Map<String, Map<String, Map<String, Vector<String>>>> getSourceEntries();
	void setSourceEntries(Map<String, Map<String, Map<String, Vector<String>>>> sourceEntries);
	
	Map<String, Vector<String>> getFilesToRemove();
	void setFilesToRemove(Map<String, Vector<String>> filesToRemove);
	
	Map<String, Vector<String>> getSourceEntriesToRemove();
	void setSourceEntriesToRemove(Map<String, Vector<String>> sourceEntriesToRemove);
	
	Map<String, Vector<String>> getConfigs();
	void setConfigs(Map<String, Vector<String>> configs);
	
	Map<String, Map<String, String>> getDevice();
	void setDevice(Map<String, Map<String, String>> device);
	
	Map<String, Map<String, String>> getCpuCoreMap();
	void setCpuCoreByDevice(Map<String, Map<String, String>> cpuCoreMap);
	
	Map<String, Map<String, String>> getCpuClock();
	void setCpuClock(Map<String, Map<String, String>> cpuClock);
	
	Map<String, Map<String, String>> getExePath();
	void setExePath(Map<String, Map<String, String>> exePath);
	
	/**
	 * Memory regions use LinkedHashMap at the inner two levels, which iterates in insertion order.
	 * The outer Map type gives no such guarantee, and the startup and linker files below use
	 * HashMap, whose iteration order is unspecified.
	 */
	Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> getMemoryRegions();
	void setMemoryRegions(Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> memoryRegions);
	
	Map<String, HashMap<String, Vector<String>>> getStartupFiles();
	void setStartupFiles(Map<String, HashMap<String, Vector<String>>> startupFiles);
	
    Map<String, HashMap<String, Vector<String>>> getLinkerFiles();
    void setLinkerFiles(Map<String, HashMap<String, Vector<String>>> linkerFiles);
	
	Map<String, Map<String, String>> getMemoryAccessInterface();
	void setMemoryAccessInterface(Map<String, Map<String, String>> memoryAccessInterface);
	
	Map<String, Map<String, Vector<String>>> getLinkAdditionalLibs();
	void setLinkAdditionalLibs(Map<String, Map<String, Vector<String>>> linkAdditionalLibs);
	
	Map<String, Map<String, String>> getTrustZoneLibName();
	void setTrustZoneLibName(Map<String, Map<String, String>> trustZoneLibName);
	
	Map<String, Map<String, String>> getBoard();
	void setDeviceBoard(Map<String, Map<String, String>> board);
	
	Map<String, Map<String, String>> getHeapSize();
	void setHeapSize(Map<String, Map<String, String>> heapSize);
	
	Map<String, Map<String, String>> getStackSize();
	void setStackSize(Map<String, Map<String, String>> stackSize);
	
	Map<String, Map<String, String>> getDebugProbe();
	void setDebugProbe(Map<String, Map<String, String>> debugProbe);
	
	Map<String, Map<String, String>> getOptimization();
	void setOptimization(Map<String, Map<String, String>> optimization);
	
	/**
	 * The A, C and L defines and the A and C includes all share one shape. Each has a ToRemove
	 * partner of identical type further down, so code written for one list also accepts its
	 * partner.
	 */
	Map<String, Map<String, Vector<String>>> getADefines();
	void setADefines(Map<String, Map<String, Vector<String>>> aDefines);
	
	Map<String, Map<String, Vector<String>>> getCDefines();
	void setCDefines(Map<String, Map<String, Vector<String>>> cDefines);
	
	Map<String, Map<String, Vector<String>>> getAIncludes();
	void setAIncludes(Map<String, Map<String, Vector<String>>> aIncludes);
	
	Map<String, Map<String, Vector<String>>> getCIncludes();
	void setCIncludes(Map<String, Map<String, Vector<String>>> cIncludes);
	
	Map<String, Map<String, Vector<String>>> getLDefines();
	void setLDefines(Map<String, Map<String, Vector<String>>> lDefines);
	
	Map<String, Map<String, Vector<String>>> getADefinesToRemove();
	void setADefinesToRemove(Map<String, Map<String, Vector<String>>> aDefinesToRemove);
	
	Map<String, Map<String, Vector<String>>> getAIncludesToRemove();
	void setAIncludesToRemove(Map<String, Map<String, Vector<String>>> aIncludesToRemove );
	
	Map<String, Map<String, Vector<String>>> getCDefinesToRemove();
	void setCDefinesToRemove(Map<String, Map<String, Vector<String>>> cDefinesToRemove);
	
	Map<String, Map<String, Vector<String>>> getCIncludesToRemove();
	void setCIncludesToRemove(Map<String, Map<String, Vector<String>>> cIncludesToRemove);
	
	Map<String, Map<String, Vector<String>>> getLDefinesToRemove();
	void setLDefinesToRemove(Map<String, Map<String, Vector<String>>> lDefinesToRemove);
	
	Map<String, Map<String, String>> getPreBuildCmdMap();
	void setPreBuildCmdMap(Map<String, Map<String, String>> preBuildCmdMap);
	
	Map<String, Map<String, String>> getPostBuildCmdMap();
	void setPostBuildCmdMap( Map<String, Map<String, String>> postBuildCmdMap);
	
	/**
	 * Link options and output directory go one level deeper than their neighbours, ending in a
	 * String-to-String map instead of a single string.
	 */
	Map<String, Map<String, Map<String, String>>> getLinkOptionsMap();
	void setLinkOptionsMap(Map<String, Map<String, Map<String, String>>> linkOptionsMap);
	
	Map<String, Map<String, String>> getCustomLinkerMap();
	void setCustomLinkerMap(Map<String, Map<String, String>> customLinkerMap);
	
	Map<String, Map<String, String>> getOutputType();
	void setOutputType(Map<String, Map<String, String>> outputType);
	
	Map<String, Map<String, String>> getOutputName();
	void setOutputName(Map<String, Map<String, String>> outputName);
	
	Map<String, Map<String, Map<String, String>>> getOutputDirectory();
	void setOutputDirectory(Map<String, Map<String, Map<String, String>>> outputDirectory);
	
	/**
	 * Output convertor is the only output setting whose leaf is a Vector<String>, so it can hold
	 * several values under one key.
	 */
	Map<String, Map<String, Vector<String>>> getOutputConvertor();
	void setOutputConvertor(Map<String, Map<String, Vector<String>>> outputConvertor);
}
