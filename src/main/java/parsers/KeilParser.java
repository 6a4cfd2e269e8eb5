/*
 * Builds the project model that the Parser base class exposes from an embedded-toolchain XML
 * project file, or from a workspace file that lists several such project files. The constructor
 * first resolves the project names and their file paths into projectPathMap, then derives the
 * per-project configuration lists, device names and core suffixes. Nearly every query reparses
 * each project file, visits each TargetName element and reads settings from the sibling
 * TargetOption subtree of that target. Results are nested maps keyed by project name and then by
 * target (configuration) name. Start-up and linker lookups chain through the C include paths:
 * getCIncludes feeds getCmsisPath, whose per-configuration roots prefix the file names returned by
 * Families.
 */
package parsers;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.File;
import project.Group;
import project.IFile;
import project.IGroup;

import result.Result;

import devices.Families;

public class KeilParser extends Parser
{
	/**
	 * Project name to project-file path, filled only by getProjects and read by almost every other
	 * query. A second project with the same name overwrites the first, so only one file per name
	 * is ever parsed.
	 */
	private Map<String, String> projectPathMap = new HashMap<>();
	
	/**
	 * The order of assignment matters: getProjects fills projectPathMap, which getConfigs,
	 * getDeviceName and getCpuCoreMap iterate, so projects must be resolved first. A missing
	 * project file makes getConfigs throw, and that exception leaves the constructor. bootModeMap
	 * is set to null because getBootModeMap returns null.
	 */
	public KeilParser(String inFile, Result res) throws IOException {
		super(inFile, res);
		projects = getProjects();
		configs = getConfigs();
		configDeviceMap = getDeviceName();
		cpuCoreMap = getCpuCoreMap();
		bootModeMap = getBootModeMap();
	}
        /**
         * Runs the same initialisation sequence as the constructor that takes a Result, for
         * callers that have none.
         */
        public KeilParser(String inFile) throws IOException {
            super(inFile);
            projects = getProjects();
            configs=getConfigs();
            configDeviceMap=getDeviceName();
            cpuCoreMap=getCpuCoreMap();
            bootModeMap=getBootModeMap();
        }
	/**
	 * The test is a plain substring check on the whole input path, so a directory name containing
	 * uvproj also selects the single-project answer.
	 */
	@Override
	public String getWorkspaceType() throws IOException {
		// a project file is a single project, a .uvmpw workspace lists several (see getProjects)
		return inputFile.contains("uvproj") ? "Single-project" : "Multi-project";
	}

    /**
     * Besides returning the folder, this stores it in workspacePath, which getCmsisPath prepends
     * to relative roots; calling it first makes those roots land under the right folder.
     */
    @Override
    public String getWorkspacePath() throws IOException {
        // the folder of the project or workspace file, which its relative paths start from
        workspacePath = Functions.getParent(inputFile);
        return workspacePath;
    }
    
    /**
     * No secure or non-secure split is read from the project file; the answer is the constant "0".
     */
    @Override
	public String getTrustZone() throws IOException {
		return "0";
	}

	/**
	 * HAL drivers are taken to sit beside CMSIS, so this returns the same per-project,
	 * per-configuration roots, rebuilt by reparsing on every call.
	 */
	@Override
	public HashMap<String, HashMap<String, String>> getHALDriverPath() throws IOException {
		return getCmsisPath();
	}

	/**
	 * For each configuration, the first C include path that contains "CMSIS" and whose last
	 * component is Include decides that configuration's root; later matches are ignored because of
	 * the break below. With an empty include map the result is empty, and a project with no
	 * matching configuration still gets an empty inner map.
	 */
	@Override
	public HashMap<String, HashMap<String, String>> getCmsisPath() throws IOException {
		HashMap<String, HashMap<String, String>> cmsisPathMap = new HashMap<>();
		HashMap<String, String> cmsisPathByConfig;
		String cmsisinc = "";
		Map<String, Map<String, Vector<String>>> includesMap = getCIncludes();
		if(!includesMap.isEmpty())
		{
			for (String projectName : includesMap.keySet())
			{
				cmsisPathByConfig = new HashMap<>();
				for (String configName : includesMap.get(projectName).keySet())
				{
					Vector<String> includes = includesMap.get(projectName).get(configName);
					for(int i = 0; i < includes.size(); i++)
					{
						String includePath = includes.elementAt(i);
						if(includePath.contains("CMSIS"))
						{
							String fileName = Functions.getFileName(includePath);
							if(fileName.equals("Include"))
							{
								// Paths come from getCIncludes with backslashes already turned
								// into the platform separator, which is why the Device/ST test is
								// built with Functions.separator.
								if(includePath.contains("Device" + Functions.separator + "ST"))
								{
									// Four getParent steps climb from a device-specific Include
									// folder back to the CMSIS folder: if getParent drops one
									// trailing component, Drivers/CMSIS/Device/ST/X/Include gives
									// X, then ST, then Device, then Drivers/CMSIS. A generic
									// Drivers/CMSIS/Include needs only the single step below.
									cmsisinc = Functions.getParent(includePath);
									cmsisinc = Functions.getParent(cmsisinc);
									cmsisinc = Functions.getParent(cmsisinc);
									cmsisinc = Functions.getParent(cmsisinc);	
								}
								else
									cmsisinc = Functions.getParent(includePath);
								// A relative CMSIS root is prefixed with workspacePath; an absolute
								// one is kept. Configurations with no matching include get no entry
								// at all, which callers that look up by configuration must handle.
								cmsisinc = Functions.isAbsolute(cmsisinc) ? cmsisinc : workspacePath + Functions.separator + cmsisinc;
								cmsisPathByConfig.put(configName, cmsisinc);
								// Leaves only the include loop for this configuration; the scan
								// goes on with the next configuration.
								break;
							}
						}
					}
				}
				cmsisPathMap.put(projectName, cmsisPathByConfig);
			}
		}
		return cmsisPathMap;
	}

	/**
	 * Fills both the returned list and projectPathMap, so it must run before any method that walks
	 * projectPathMap. The project name is the file name with its extension text removed; for
	 * example a.uvprojx becomes a.
	 */
	@Override
	public Vector<String> getProjects() throws IOException {
		Vector<String> projectList = new Vector<>();
		
		if(inputFile.contains("uvproj")) {
			String projName = Functions.getFileName(inputFile);
			projName = projName.replace(Functions.getExtension(projName), "");
			projectList.add(projName);
			projectPathMap.put(projName, inputFile);
		}
		else {
			try {
				String path2ProjectName = "/ProjectWorkspace/project/PathAndName";
				NodeList nodeList = (NodeList) xPath.compile(path2ProjectName).
						evaluate(xmlDocument, XPathConstants.NODESET);
				for (int i = 0; i < nodeList.getLength(); i++) {
					String nodeValue = nodeList.item(i).getTextContent();
					// Backslash separators in the stored path are rewritten to the platform
					// separator before the name is taken, so getFileName splits correctly on any
					// platform.
					nodeValue = Functions.changeFileStructure(nodeValue, '\\', Functions.getSeparator().charAt(0));
					String fileName = Functions.getFileName(nodeValue);
					String projectName = fileName.replace(Functions.getExtension(fileName), "");
					// Each PathAndName entry is resolved against the workspace file's directory,
					// keeping any subdirectory given in the entry.
					nodeValue = Functions.getParent(inputFile) + Functions.separator + nodeValue;
					projectList.add(projectName);
					projectPathMap.put(projectName, nodeValue);
				}
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
		}
		return projectList;
	}

	/**
	 * The language map is filled as a side effect of getGroups and getFiles, so it only reflects
	 * the files once one of those has run.
	 */
	@Override
	public Map<String, Map<String, String>> getLanguage() {
		return language;
	}

	@Override
	public Map<String, Map<String, String>> getCompiler() {
		return compiler;
	}

	/**
	 * Every project is marked "0" in the inherited secureMap, which is then returned itself, not a
	 * copy.
	 */
	@Override
	public Map<String, String> getSecure() {
		for (String projectName : projects) {
			secureMap.put(projectName, "0");
		}
		return secureMap;
	}

	/**
	 * For each project, parses its file, then for each configuration selects that target's Group
	 * elements by TargetName. Each group name is split on "/" into a chain of nested groups that
	 * are found or created in one shared tree per project, so the tree gathers groups from all
	 * configurations and records per-configuration exclusions on groups and files. Language
	 * defaults to C and becomes Cpp once any newly added file ends in .cpp. Any XPath, parse or
	 * I/O failure ends the whole scan and the map built so far is returned.
	 */
	@Override
	public Map<String, Vector<IGroup>> getGroups() {
		Map<String, Vector<IGroup>> groupsMap = new HashMap<>();
		
		try {
			for (String projectName : configs.keySet()) {
				Document projDoc = builder.parse(new FileInputStream(new java.io.File(projectPathMap.get(projectName))));
				Vector<IGroup> groups = new Vector<>();
				Map<String, String> languageByProject = new HashMap<>();
				languageByProject.put("LanguageName", "C");
				language.put(projectName, languageByProject);
				for (String configName : configs.get(projectName)) {
					String path2group = "/Project/Targets/Target[TargetName='" + configName + "']/Groups/Group";
					NodeList groupNodes = (NodeList) xPath.compile(path2group).evaluate(projDoc, XPathConstants.NODESET);
					for (int i = 0; i < groupNodes.getLength(); i++) {
						Node groupNode = groupNodes.item(i);
						String groupID = ((Element) groupNode).getElementsByTagName("GroupName").item(0).getTextContent();
						Node includeInBuildNode_grp;
						// A group without an IncludeInBuild element counts as included, since the
						// default "1" is only replaced when the node exists.
						String includeInBuild_grp = "1";
						String path2IncludeInBuild_grp = path2group + "[GroupName='" + groupID + "']/GroupOption/CommonProperty/IncludeInBuild";
						includeInBuildNode_grp = ((NodeList) xPath.compile(path2IncludeInBuild_grp).
								evaluate(projDoc, XPathConstants.NODESET)).item(0);
						if(includeInBuildNode_grp != null)
							includeInBuild_grp = includeInBuildNode_grp.getTextContent();
						// Example: group App/Core yields segment App with ID App, then Core with
						// ID App/Core; each prefix is looked up first and created only when
						// missing, so the parent always exists before insertGroup needs it.
						String[] groupID_Elts = groupID.split("/");
						String groupID_ = "";
						for (String groupName : groupID_Elts) {
							// Skipped segments are left out of the ID, so a name like X/::CMSIS
							// never builds an ID equal to the full group name and its files are
							// not attached.
							if(!groupName.equals("::CMSIS") & !groupName.contains("MDK-ARM")) {
								if(groupID_.equals(""))
									groupID_ = groupName;
								else
									groupID_ = groupID_ + "/" + groupName;
								IGroup groupObj = groupExist(groupID_, groups);
								if(groupObj == null) {
									groupObj = new Group ();
									groupObj.setName(groupName);
									groupObj.setGroupID(groupID_);
									insertGroup(groupObj, groups);
								}
								// The exclusion is recorded on every group created or found along
								// the path, ancestors included, not only on the last one.
								if(!includeInBuild_grp.equals("1")) {
									if(groupObj.getExcludedConfigs() == null) {
										Vector<String> excluded = new Vector<>();
										groupObj.setExcludedConfigs(excluded);
									}
									groupObj.getExcludedConfigs().add(configName);
								}
								// Files are attached only at the last segment, where the built ID
								// equals the full group name.
								if(groupID_.equals(groupID)) {
									Vector<IFile> files = groupObj.getFiles();
									if(files == null)
										files = new Vector<>();
									String path2files = path2group + "[GroupName='" + groupID + "']/Files/File";
									NodeList fileNodes = (NodeList) xPath.compile(path2files).
											evaluate(projDoc, XPathConstants.NODESET);
									if(fileNodes != null) {
										for(int j = 0 ; j < fileNodes.getLength(); j++) {
											Node fileNode = fileNodes.item(j);
											String fileName = ((Element) fileNode).getElementsByTagName("FileName").item(0).getTextContent();
											Node includeInBuildNode_file;
											String includeInBuild_file = "1";
											String path2IncludeInBuild_file = path2files + "[FileName='" + fileName + "']/FileOption/CommonProperty/IncludeInBuild";
											includeInBuildNode_file = ((NodeList) xPath.compile(path2IncludeInBuild_file).
													evaluate(projDoc, XPathConstants.NODESET)).item(0);
											if(includeInBuildNode_file != null)
												includeInBuild_file = includeInBuildNode_file.getTextContent();
											IFile fileObj = null;
											// Files are matched by name within the group, so when
											// a later configuration lists the same file, the path
											// and type from the first configuration are kept and
											// only its exclusion is added.
											for(IFile file : files)
												if(file.getName().equals(fileName)) {
													fileObj = file;
													break;
												}
											if(fileObj == null) {
												fileObj = new File();
												fileObj.setName(fileName);
												fileObj.setPath(((Element) fileNode).getElementsByTagName("FilePath").item(0).getTextContent());
												fileObj.setType(((Element) fileNode).getElementsByTagName("FileType").item(0).getTextContent());
												if (fileName.endsWith(".cpp")) {
													languageByProject.put("LanguageName", "Cpp");
												}
												files.add(fileObj);
											}
											if(!includeInBuild_file.equals("1")) {
												if(fileObj.getExcludedConfigs()== null) {
													Vector<String> excluded = new Vector<>();
													fileObj.setExcludedConfigs(excluded);
												}
												fileObj.getExcludedConfigs().add(configName);
											}
										}
									}
									// setFiles is skipped when nothing was found, leaving a group
									// that had no files with its previous value.
									if(!files.isEmpty())
										groupObj.setFiles(files);
								}
							}
						}
					}
				}
				groupsMap.put(projectName, groups);
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (SAXException | IOException e) {
			e.printStackTrace();
		}
		return groupsMap;
	}
	
	/**
	 * Depth-first search over the groups and all nested subgroups by group ID; returns the first
	 * match or null when no group at any depth has that ID.
	 */
	private IGroup groupExist(String groupID, Vector<IGroup> groups) {
		IGroup groupExist = null;
		for(IGroup grp : groups) {
			if(grp.getGroupID().equals(groupID)) {
				groupExist = grp;
				break;
			}
			else{
				if(grp.getSubGroups() != null)
					groupExist = groupExist(groupID, grp.getSubGroups());
				if(groupExist != null)
					break;
			}
		}
		return groupExist;
	}
	
	/**
	 * A group whose name equals its ID has no "/" and is added at the top level. Otherwise the
	 * parent ID is everything before the last "/", for example App/Core/Src has parent App/Core,
	 * and the tree is searched level by level until that parent is found; the subgroup vector is
	 * created the first time a child is attached.
	 */
	private void insertGroup(IGroup groupObj, Vector<IGroup> groups) {
		String groupName = groupObj.getName();
		String groupID = groupObj.getGroupID();
		if(groupName.equals(groupID))
			groups.add(groupObj);
		else {
			if(groups != null) {
				String parentGrpID = groupID.substring(0, groupID.lastIndexOf("/"));
				for(IGroup grp : groups) {
					if(grp.getGroupID().equals(parentGrpID)) {
						if(grp.getSubGroups() == null) {
							Vector<IGroup> subGrps = new Vector<>();
							grp.setSubGroups(subGrps);
						}
						grp.getSubGroups().add(groupObj);
						// Returning here stops the sibling loop, so the group is attached under
						// exactly one parent.
						return;
					}
					else
						insertGroup(groupObj, grp.getSubGroups());
				}
			}
		}
	}

	@Override
	public Map<String, Map<String, Map<String, Vector<String>>>> getSourceEntries() {
		return emptyByProject();
	}

	/**
	 * Returns null rather than an empty map; there is nothing to remove for this format.
	 */
	@Override
	public Map<String, Vector<String>> getFilesToRemove() {
		return null;
	}

	@Override
	public Map<String, Vector<String>> getSourceEntriesToRemove() throws IOException {
		return null;
	}

	/**
	 * Target names are collected in document order from /Project/Targets/Target/TargetName, so the
	 * configuration order matches the file. FileNotFoundException and parse I/O errors propagate
	 * to the caller, while XPath and SAX errors are reported and yield the map built so far.
	 */
	@Override
	public Map<String, Vector<String>> getConfigs() throws FileNotFoundException, IOException {
		Map<String, Vector<String>> configsMap = new HashMap<>();
		try {
			String path2group = "/Project/Targets/Target/TargetName";
			for (String projectName : projectPathMap.keySet()) {
				String projPath = projectPathMap.get(projectName);
				FileInputStream projFile = new FileInputStream(new java.io.File(projPath));
				Document projDoc = builder.parse(projFile);
				Vector<String> configsByProject = new Vector<>();
				NodeList configNodes = (NodeList) xPath.compile(path2group).
						evaluate(projDoc, XPathConstants.NODESET);
				for (int i = 0; i < configNodes.getLength(); i++) {
					Node configNode = configNodes.item(i);
					String configName = configNode.getTextContent();
					configsByProject.add(configName);
				}
				configsMap.put(projectName, configsByProject);
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (SAXException ex) {
			Logger.getLogger(KeilParser.class.getName()).log(Level.SEVERE, null, ex);
		}
		return configsMap;
	}
    /**
     * Uses a Xerces DOMParser with DOCTYPE declarations disallowed, reused for every project; each
     * parse replaces the previous document. The iterator visits every element, and for each
     * TargetName the following siblings are searched for TargetOption, then TargetCommonOption,
     * then Device. A target whose Device is not found is still recorded, with a null value.
     */
    @Override
    public Map<String, Map<String, String>> getDeviceName() {
        Map<String, Map<String, String>> deviceNameMap = new HashMap<>();
        Map<String, String> deviceNameByConfig;
        DOMParser  parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream;
            for (String projectName : projectPathMap.keySet()) {
	        String projPath = projectPathMap.get(projectName);
		deviceNameByConfig = new HashMap<>();
		inputStream = new FileInputStream(projPath);
		Reader reader = new InputStreamReader(inputStream,"UTF-8");
		InputSource is = new InputSource(reader);
		is.setEncoding("UTF-8");
		parser.parse(is);
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getLastChild();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		while(current != null) {
                    String device = null;
                    String tagName = current.getNodeName();
                    if(tagName.equals("TargetName")) {
                        Node sibling = current.getNextSibling();
                        // The walk tests the name of the next sibling rather than the current
                        // node, which steps over the whitespace text nodes that sit between
                        // elements.
                        while(sibling.getNextSibling() != null) {
                            String siblingName = sibling.getNodeName();
                            if(siblingName.equals("TargetOption")) {
                                Node child = sibling.getFirstChild();
                                while(child.getNextSibling() != null) {
                                    String childName = child.getNextSibling().getNodeName();
                                    if(childName.equals("TargetCommonOption")) {
                                        Node node1 = child.getNextSibling();
                                        node1 = node1.getFirstChild();
                                        while(node1.getNextSibling() != null) {
                                            String nodeName = node1.getNextSibling().getNodeName();
                                            if(nodeName.equals("Device")) {
                                                String value = node1.getNextSibling().getTextContent();
                                                device = value;
                                                // The core suffix is removed so the name matches the
                                                // device database; for example XYZ_CM7 becomes XYZ.
                                                // getCpuCoreMap keeps the suffix information
                                                // separately.
                                                device = device.replace("_CM4", "");
                                                device = device.replace("_CM7", "");
                                                break;
                                            }
                                            node1 = node1.getNextSibling();
                                        }
                                        break;
                                    }
                                    child = child.getNextSibling();
                                }
                            }
                            sibling = sibling.getNextSibling();
                        }
                        // The target name is the text of the TargetName element itself, so the map
                        // key is the same name getConfigs returns.
                        String conf = current.getTextContent();
                        deviceNameByConfig.put(conf, device);
                    }
                    current = iterator.nextNode();
                }
                deviceNameMap.put(projectName, deviceNameByConfig);
            }
	} catch (SAXException | IOException e) {
            e.printStackTrace();
	}
        return deviceNameMap;
    }

    /**
     * Reads the same Device element as getDeviceName but keeps only its core suffix: a name ending
     * in _CM4 maps to CM4 and one ending in _CM7 maps to CM7.
     */
    @Override
    public Map<String, Map<String, String>> getCpuCoreMap() throws IOException {
        Map<String, Map<String, String>> cpuMap = new HashMap<>();
	Map<String, String> cpuByConfig;
	DOMParser  parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream;
            for (String projectName : projectPathMap.keySet()) {
                String projPath = projectPathMap.get(projectName);
                cpuByConfig = new HashMap<>();
                inputStream = new FileInputStream(projPath);
                Reader reader = new InputStreamReader(inputStream,"UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
                DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getLastChild();
		AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		while(current != null) {
                    String device = null;
                    String cpuCoreUser = "";
                    String tagName = current.getNodeName();
                    if(tagName.equals("TargetName")) {
			Node sibling = current.getNextSibling();
			while(sibling.getNextSibling() != null) {
                            String siblingName = sibling.getNodeName();
                            if(siblingName.equals("TargetOption")) {
                                Node child = sibling.getFirstChild();
                                while(child.getNextSibling() != null) {
                                    String childName = child.getNextSibling().getNodeName();
                                    if(childName.equals("TargetCommonOption")) {
                                        Node node1 = child.getNextSibling();
                                        node1 = node1.getFirstChild();
                                        while(node1.getNextSibling() != null) {
                                            String nodeName = node1.getNextSibling().getNodeName();
                                            if(nodeName.equals("Device")) {
                                                String value = node1.getNextSibling().getTextContent();
                                                device = value;
                                                if (device.endsWith("_CM4")) {
                                                    cpuCoreUser = "CM4";
                                                    break;
                                                } else
                                                    if (device.endsWith("_CM7"))
                                                        cpuCoreUser = "CM7";
                                                break;
                                            }
                                            node1 = node1.getNextSibling();
                                        }
                                        break;
                                    }
                                    child = child.getNextSibling();
                                }
                            }
                            sibling = sibling.getNextSibling();
                        }
                        String conf = current.getTextContent();
                        // Only targets with a recognised suffix get an entry, so single-core
                        // devices leave the inner map empty.
                        if (!cpuCoreUser.equals(""))
                            cpuByConfig.put(conf, cpuCoreUser);
                    }
                    current = iterator.nextNode();
		}
        	cpuMap.put(projectName, cpuByConfig);
            } } catch (SAXException | IOException e) {
		e.printStackTrace();
            }
	return cpuMap;
    }

    @Override
    public Map<String, Map<String, String>> getCpuClock() {
        return emptyByProject();
    }

	/**
	 * Returns null, which the constructor stores as bootModeMap.
	 */
	@Override
	public Map<String, Map<String, String>> getBootModeMap() throws IOException {
		return null;
	}

	@Override
	public Map<String, Map<String, String>> getExePathMap() throws IOException {
		return null;
	}

	/**
	 * Turns each target's Cpu text into named memory regions. The text is split on spaces and
	 * every token containing RAM or ROM is parsed; each region maps to three strings: access
	 * ("xrw" when the name contains RAM, otherwise "rx"), start address as written, and size in
	 * KiB as a decimal string. LinkedHashMap keeps regions and configurations in the order they
	 * were read.
	 */
	@Override
	public Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> getMemoryRegions() throws IOException {
		Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> memRegMap = new HashMap<>();
		Map<String, Map<String, String>> cpuMap = getCPU();
		LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegByConfig;
		for(String projectName : cpuMap.keySet()) {
			memRegByConfig = new LinkedHashMap<>();
			for(String conf : cpuMap.get(projectName).keySet()) {
				String cpu = cpuMap.get(projectName).get(conf);
				String[] cpuElts = cpu.split(" ");
				LinkedHashMap<String, Vector<String>> mem_tmp = new LinkedHashMap<>();
				for(String elt : cpuElts) {
					if(elt.contains("RAM") || elt.contains("ROM")) {
						String memName = elt.substring(0, elt.indexOf("("));
						elt = elt.replaceAll(memName + "\\(", "");
						String startAdr = "";
						String endAdr = "";
						String size = "";
						String sizeHex = "";
						// Range form: IRAM(0x20000000-0x2001FFFF) gives start 0x20000000 and size
						// (0x2001FFFF - 0x20000000 + 1) / 1024 = 131072 / 1024 = 128.
						if(elt.contains("-")) {
							startAdr = elt.substring(0, elt.indexOf("-"));
							elt = elt.replaceAll(startAdr + "-", "");
							endAdr = elt.substring(0, elt.indexOf(")"));
							long start = Long.parseLong(startAdr.replace("0x","") , 16);
							long end = Long.parseLong(endAdr.replace("0x","") , 16);
							long int_size = (end - start + 1) / 1024;
							size = Long.toString(int_size);
						}
						else{
							// Start-and-size form: IROM(0x08000000,0x80000) gives start 0x08000000
							// and size (0x80000 + 1) / 1024 = 524289 / 1024 = 512 with integer
							// division. A token in neither form keeps an empty start and size.
							if(elt.contains(",")) {
								startAdr = elt.substring(0, elt.indexOf(","));
								elt = elt.replaceAll(startAdr + ",", "");
								sizeHex = elt.substring(0, elt.indexOf(")")).replace("0x","");
								size = Long.toString((Long.parseLong(sizeHex.trim(),16)+1)/1024);
							}
						}
						Vector<String> memData = new Vector<>();
						// Access is chosen from the region name alone, so any name containing RAM
						// is treated as writable and every other matched name as read and execute.
						if(memName.contains("RAM"))
							memData.add("xrw");
						else
							memData.add("rx");
						memData.add(startAdr);
						memData.add(size);
						mem_tmp.put(memName, memData);
					}
				}
				memRegByConfig.put(conf, mem_tmp);
			}
			memRegMap.put(projectName, memRegByConfig);
		}
		return memRegMap;
	}

	/**
	 * Same element walk as getDeviceName, but stops at the Cpu element of TargetCommonOption and
	 * stores its raw text per target, null when absent; getMemoryRegions is its only caller here.
	 */
	private Map<String, Map<String, String>> getCPU() {
		Map<String, Map<String, String>> cpuMap = new HashMap<>();
		Map<String, String> cpuByConfig;
		DOMParser  parser = new DOMParser();
		try {
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream inputStream;
			for (String projectName : projectPathMap.keySet()) {
				String projPath = projectPathMap.get(projectName);
				cpuByConfig = new HashMap<>();
				inputStream = new FileInputStream(projPath);
				Reader reader = new InputStreamReader(inputStream,"UTF-8");
				InputSource is = new InputSource(reader);
				is.setEncoding("UTF-8");
				parser.parse(is);
				DocumentImpl document = (DocumentImpl) parser.getDocument();
				Node root = document.getLastChild();
				AllNodes allelements = new AllNodes();
				NodeIteratorImpl iterator = (NodeIteratorImpl) 
						document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
				Node current = iterator.nextNode();
				while(current != null) {
					String cpu = null;
					String tagName = current.getNodeName();
					if(tagName.equals("TargetName")) {
						Node sibling = current.getNextSibling();
						while(sibling.getNextSibling() != null) {
							String siblingName = sibling.getNodeName();
							if(siblingName.equals("TargetOption")) {
								Node child = sibling.getFirstChild();
								while(child.getNextSibling() != null) {
									String childName = child.getNextSibling().getNodeName();
									if(childName.equals("TargetCommonOption")) {
										Node node1 = child.getNextSibling();
										node1 = node1.getFirstChild();
										while(node1.getNextSibling() != null) {
											String nodeName = node1.getNextSibling().getNodeName();
											if(nodeName.equals("Cpu")) {
												String value = node1.getNextSibling().getTextContent();
												cpu = value;
												break;
											}
											node1 = node1.getNextSibling();
										}
										break;
									}
									child = child.getNextSibling();
								}
							}
							sibling = sibling.getNextSibling();
						}
						String conf = current.getTextContent();
						cpuByConfig.put(conf, cpu);
					}
					current = iterator.nextNode();
				}
				cpuMap.put(projectName, cpuByConfig);
			} } catch (SAXException | IOException e) {
				e.printStackTrace();
			}
		return cpuMap;
	}
        /**
         * Returns null when no device names were found. Otherwise each configuration with a CMSIS
         * root asks Families for the device's start-up files for the destination toolchain and
         * prefixes each with that root. A device with no start-up file in the database produces a
         * console line and a warning in the Result instead of an entry.
         */
        @Override
	public Map<String, HashMap<String, Vector<String>>> getStartupFiles(String destToolchain) throws IOException {
		Map<String, HashMap<String, Vector<String>>> startupFilesMap = null;
		Map<String, Map<String, String>> mcuMap = getDeviceName();
        if((mcuMap != null) && !mcuMap.isEmpty()) {
        	startupFilesMap = new HashMap<>();
        	HashMap<String, Vector<String>> startupFilesByConfig;
			Map<String, HashMap<String, String>> cmsisPathMap = getCmsisPath();
			for (String projectName : mcuMap.keySet()) {
				startupFilesByConfig = new HashMap<>();
				for (String configName : mcuMap.get(projectName).keySet()) {
					String deviceName = mcuMap.get(projectName).get(configName);
					// Start-up files are placed under the configuration's CMSIS root. A
					// configuration without a CMSIS include gets no start-up entry.
					String startupParentPath = cmsisPathMap.get(projectName).get(configName);
					if(startupParentPath == null)
						continue;
					try {
							Vector<String> startupFiles = Families.getStartupFile(deviceName, destToolchain, devicedb);
							if(startupFiles != null) {
								Vector<String> startupFiles_fullPath = new Vector<>();
								for(String strp  : startupFiles) {
									strp = startupParentPath  + Functions.getSeparator() +  strp;								
									// Both separator styles are rewritten to the platform
									// separator, because the root and the database entries may use
									// either.
									strp = Functions.changeFileStructure(strp, '/', Functions.getSeparator().charAt(0));
									strp = Functions.changeFileStructure(strp, '\\', Functions.getSeparator().charAt(0));
									startupFiles_fullPath.add(strp);
								}
								startupFilesByConfig.put(configName, startupFiles_fullPath);
							}	
							else {
								System.out.println("No startup file defined in database for device " +deviceName );
								result.AddWarning("No startup file defined in database for device " +deviceName);
							}
					} catch (XPathExpressionException ex) {
						// A failed database lookup is logged and only this configuration is
						// skipped.
						Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
				startupFilesMap.put(projectName, startupFilesByConfig);
			}
		}
        return startupFilesMap;       
	}
		
		
		
		
	    /**
	     * Mirrors getStartupFiles, but reads the database path from getDeviceDataBase and adds no
	     * warning when a device has no linker file; such a configuration simply gets no entry.
	     */
	    @Override
		public Map<String, HashMap<String, Vector<String>>> getLinkerFiles(String destToolchain) throws IOException {
			Map<String, HashMap<String, Vector<String>>> linkerFilesMap = null;
			String db = getDeviceDataBase();

			Map<String, Map<String, String>> mcuMap = getDeviceName();
	        if((mcuMap != null) && !mcuMap.isEmpty()) {
				linkerFilesMap = new HashMap<>();
				HashMap<String, Vector<String>> linkerFilesByConfig;
				Map<String, HashMap<String, String>> cmsisPathMap = getCmsisPath();
				for (String projectName : mcuMap.keySet()) {
					linkerFilesByConfig = new HashMap<>();
					for(String configName : mcuMap.get(projectName).keySet()) {
						String deviceName = mcuMap.get(projectName).get(configName);
						// Configurations without a CMSIS root are skipped, so the linker files
						// always sit under the same root the start-up files use.
						String linkerParentPath = cmsisPathMap.get(projectName).get(configName);
						if(linkerParentPath == null)
							continue;
						try {
								Vector<String> linkerFiles = Families.getLinkerFile(deviceName, destToolchain, db);
								if(linkerFiles != null) {
									Vector<String> linkerFiles_fullPath = new Vector<>();
									for(String linker  : linkerFiles) {
										linker = linkerParentPath  + Functions.getSeparator().charAt(0) +  linker;								
										linker = Functions.changeFileStructure(linker, '/', Functions.getSeparator().charAt(0));
										linker = Functions.changeFileStructure(linker, '\\', Functions.getSeparator().charAt(0));
										linkerFiles_fullPath.add(linker);
									}
									linkerFilesByConfig.put(configName, linkerFiles_fullPath);
								}									
						} catch (XPathExpressionException ex) {
							Logger.getLogger(FromScratchParser.class.getName()).log(Level.SEVERE, null, ex);
						}
					}
					linkerFilesMap.put(projectName, linkerFilesByConfig);
				}
			}
	        return linkerFilesMap;      
		}

	/**
	 * Every known configuration gets the fixed value "1"; nothing is read from the project file.
	 */
	@Override
	public Map<String, Map<String, String>> getMemoryAccessInterface() {
		Map<String, Map<String, String>> memAccessMap = new HashMap<>();
		for(String projectName : configs.keySet()) {
			Map<String, String> memAccessByConfig = new HashMap<>();
			for(String configName : configs.get(projectName)) {
				memAccessByConfig.put(configName, "1");
			}
			memAccessMap.put(projectName, memAccessByConfig);
		}
	return memAccessMap;
	}

	@Override
	public Map<String, Map<String, Vector<String>>> getLinkAdditionalLibs() throws IOException {
		return emptyByProject();
	}

	@Override
	public Map<String, Map<String, String>> getTrustZoneLibName() throws IOException {
		return emptyByProject();
	}

	@Override
	public Map<String, Map<String, String>> getDeviceBoard() throws IOException {
		return null;
	}

	@Override
	public Map<String, Map<String, String>> getHeapSize() {
		// the format holds no heap or stack: no entry, so the generators leave them as they are
		return new HashMap<>();
	}

	@Override
	public Map<String, Map<String, String>> getStackSize() {
		return new HashMap<>();
	}

	@Override
	public Map<String, Map<String, String>> getDebugProbe() {
		return emptyByProject();
	}

	/**
	 * Reads Optim and oTime from TargetArmAds/Cads for each target and merges them into one level:
	 * Optim 4 with oTime 1 gives 5, any other Optim is used as its own number. For example Optim 3
	 * with oTime 0 gives "3".
	 */
	@Override
	public Map<String, Map<String, String>> getOptimization() {
		Map<String, Map<String, String>> optimizationMap = new HashMap<>();
		Map<String, String> optByConfig;
		// These two values are declared once for the whole method and never reset, so a target
		// without these elements reuses the values read for the previous target.
		String opt1 = null;
		String opt2 = null;
		DOMParser  parser = new DOMParser();
		try {
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream inputStream;
			for (String projectName : projectPathMap.keySet()) {
				String projPath = projectPathMap.get(projectName);
				optByConfig = new HashMap<>();
				inputStream = new FileInputStream(projPath);
				Reader reader = new InputStreamReader(inputStream,"UTF-8");
				InputSource is = new InputSource(reader);
				is.setEncoding("UTF-8");
				parser.parse(is);
				DocumentImpl document = (DocumentImpl) parser.getDocument();
				Node root = document.getLastChild();
				AllNodes allelements = new AllNodes();
				NodeIteratorImpl iterator = (NodeIteratorImpl) 
						document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
				Node current = iterator.nextNode();
				while(current != null) {
					String tagName = current.getNodeName();
					if(tagName.equals("TargetName")) {
						Node sibling = current.getNextSibling();
						while(sibling.getNextSibling() != null) {
							String siblingName = sibling.getNodeName();
							if(siblingName.equals("TargetOption")) {
								Node child = sibling.getFirstChild();
								while(child.getNextSibling() != null) {
									// Unlike the TargetCommonOption walks, this one checks the
									// current node's own name, visiting each child in turn.
									String childName = child.getNodeName();
									if(childName.equals("TargetArmAds")) {
										Node node1 = child.getFirstChild();
										while(node1.getNextSibling() != null) {
											String nodeName = node1.getNodeName();
											if(nodeName.equals("Cads")) {
												Node node2 = node1.getFirstChild();
												if(node2 != null) {
													while(node2.getNextSibling() != null) {
														String optionName = node2.getNodeName();
														switch (optionName) {
														case "Optim":
															opt1 = node2.getTextContent();
															break;
														case "oTime":
															opt2 = node2.getTextContent();
															break;
														}
														node2 = node2.getNextSibling();
													}
												}
											}
											node1 = node1.getNextSibling();
										}
									}
									child = child.getNextSibling();
								}
							}
							sibling = sibling.getNextSibling();
						}
						String conf = current.getTextContent();
						int opt;
						if(opt1.equals("4") && opt2.equals("1"))
							opt = 5;
						else
							if(!opt1.equals("0"))
								opt = Integer.parseInt(opt1);
							else opt = 0;
						optByConfig.put(conf, Integer.toString(opt));
					}
					current = iterator.nextNode();
				}
				optimizationMap.put(projectName, optByConfig);
			} } catch (SAXException | IOException e) {
				e.printStackTrace();
			}
		return optimizationMap;
	}

	/**
	 * Collects assembler defines from TargetArmAds/Aads/VariousControls/Define for each target,
	 * split on ";". A fresh vector is made for every element visited, but only TargetName elements
	 * store theirs, so each target gets its own list.
	 */
	@Override
	public Map<String, Map<String, Vector<String>>> getADefines() {
		Map<String, Map<String, Vector<String>>> aDefinesMap = new HashMap<>();
		Map<String, Vector<String>> aDefinesByConfig;
		DOMParser  parser = new DOMParser();
		try {
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream inputStream;
			for (String projectName : projectPathMap.keySet()) {
				String projPath = projectPathMap.get(projectName);
				aDefinesByConfig = new HashMap<>();
				inputStream = new FileInputStream(projPath);
				Reader reader = new InputStreamReader(inputStream,"UTF-8");
				InputSource is = new InputSource(reader);
				is.setEncoding("UTF-8");
				parser.parse(is);
				DocumentImpl document = (DocumentImpl) parser.getDocument();
				Node root = document.getLastChild();
				AllNodes allelements = new AllNodes();
				NodeIteratorImpl iterator = (NodeIteratorImpl) 
						document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
				Node current = iterator.nextNode();
				while(current != null) {
					Vector<String> defines = new Vector<>();
					String tagName = current.getNodeName();
					if(tagName.equals("TargetName")) {
						Node sibling = current.getNextSibling();
						while(sibling.getNextSibling() != null) {
							String siblingName = sibling.getNodeName();
							if(siblingName.equals("TargetOption")) {
								
								Node child = sibling.getFirstChild();
								while(child.getNextSibling() != null) {
									String childName = child.getNodeName();
									if(childName.equals("TargetArmAds")) {
										Node node1 = child.getFirstChild();
										while(node1.getNextSibling() != null) {
											String nodeName = node1.getNodeName();
											if(nodeName.equals("Aads")) {
												Node node2 = node1.getFirstChild();
												if(node2 != null) {
													while(node2.getNextSibling() != null) {
														String optionName = node2.getNodeName();
														if(optionName.equals("VariousControls")) {
															Node node3_ = node2.getFirstChild();
															// steps two siblings per pass, reading every second child
															while(node3_.getNextSibling() != null) {
																node3_ = node3_.getNextSibling();
							
																String s5 = node3_.getNodeName();
																if(s5.equals("Define")) {
																	String value = node3_.getTextContent();
																	
																	// An empty Define element still yields one empty
																	// string, because splitting "" returns a single
																	// empty item.
																	String[] incs = value.split(";");
																	
																	for(int i = 0; i< incs.length; i++) {
																		defines.add(incs[i]);
																	}
																}
																node3_ = node3_.getNextSibling();
															}
														}
														node2 = node2.getNextSibling();
													}
												}
											}
											node1 = node1.getNextSibling();
										}
									}
									child = child.getNextSibling();
								}
							}
							sibling = sibling.getNextSibling();
						}
						String conf = current.getTextContent();
						aDefinesByConfig.put(conf, defines);
					}
					current = iterator.nextNode();
				}
				aDefinesMap.put(projectName, aDefinesByConfig);
			} } catch (SAXException | IOException e) {
				e.printStackTrace();
			}
		return aDefinesMap;
	}

	/**
	 * Collects C defines from TargetArmAds/Cads/VariousControls/Define for each target; each
	 * target's list is stored even when nothing is found.
	 */
	@Override
	public Map<String, Map<String, Vector<String>>> getCDefines() {
		Map<String, Map<String, Vector<String>>> cDefinesMap = new HashMap<>();
		Map<String, Vector<String>> cDefinesByConfig;
		DOMParser  parser = new DOMParser();
		try {
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream inputStream;
			for (String projectName : projectPathMap.keySet()) {
				String projPath = projectPathMap.get(projectName);
				cDefinesByConfig = new HashMap<>();
				inputStream = new FileInputStream(projPath);
				Reader reader = new InputStreamReader(inputStream,"UTF-8");
				InputSource is = new InputSource(reader);
				is.setEncoding("UTF-8");
				parser.parse(is);
				DocumentImpl document = (DocumentImpl) parser.getDocument();
				Node root = document.getLastChild();
				AllNodes allelements = new AllNodes();
				NodeIteratorImpl iterator = (NodeIteratorImpl) 
						document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
				Node current = iterator.nextNode();
				while(current != null) {
					Vector<String> defines = new Vector<>();
					String tagName = current.getNodeName();
					if(tagName.equals("TargetName")) {
						Node sibling = current.getNextSibling();
						while(sibling.getNextSibling() != null) {
							String siblingName = sibling.getNodeName();
							if(siblingName.equals("TargetOption")) {
								
								Node child = sibling.getFirstChild();
								while(child.getNextSibling() != null) {
									String childName = child.getNodeName();
									if(childName.equals("TargetArmAds")) {
										Node node1 = child.getFirstChild();
										while(node1.getNextSibling() != null) {
											String nodeName = node1.getNodeName();
											if(nodeName.equals("Cads")) {
												Node node2 = node1.getFirstChild();
												if(node2 != null) {
													while(node2.getNextSibling() != null) {
														String optionName = node2.getNodeName();
														if(optionName.equals("VariousControls")) {
															Node node3_ = node2.getFirstChild();
															// steps two siblings per pass, reading every second child
															while(node3_.getNextSibling() != null) {
																node3_ = node3_.getNextSibling();
							
																String s5 = node3_.getNodeName();
																if(s5.equals("Define")) {
																	String value = node3_.getTextContent();
																	
																	// The separator is chosen per value: "A,B" gives A
																	// and B, but once any ";" is present only ";"
																	// splits, so "A;B,C" gives A and "B,C".
																	String[] incs = value.split(",");
																	if(value.contains(";"))
																		incs = value.split(";");

																	defines.addAll(Arrays.asList(incs));
																}
																node3_ = node3_.getNextSibling();
															}
														}
														node2 = node2.getNextSibling();
													}
												}
											}
											node1 = node1.getNextSibling();
										}
									}
									child = child.getNextSibling();
								}
							}
							sibling = sibling.getNextSibling();
						}
						String conf = current.getTextContent();
						cDefinesByConfig.put(conf, defines);
					}
					current = iterator.nextNode();
				}
				cDefinesMap.put(projectName, cDefinesByConfig);
			} } catch (SAXException | IOException e) {
				e.printStackTrace();
			}
		return cDefinesMap;
	}

	/**
	 * Collects assembler include paths from Aads/VariousControls/IncludePath, split on ";" and
	 * kept exactly as written, with no separator conversion, unlike getCIncludes.
	 */
	@Override
	public Map<String, Map<String, Vector<String>>> getAIncludes() {
		Map<String, Map<String, Vector<String>>> aIncludesMap = new HashMap<>();
		Map<String, Vector<String>> aIncludesByConfig;
		DOMParser  parser = new DOMParser();
		try {
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream inputStream;
			for (String projectName : projectPathMap.keySet()) {
				String projPath = projectPathMap.get(projectName);
				aIncludesByConfig = new HashMap<>();
				inputStream = new FileInputStream(projPath);
				Reader reader = new InputStreamReader(inputStream,"UTF-8");
				InputSource is = new InputSource(reader);
				is.setEncoding("UTF-8");
				parser.parse(is);
				DocumentImpl document = (DocumentImpl) parser.getDocument();
				Node root = document.getLastChild();
				AllNodes allelements = new AllNodes();
				NodeIteratorImpl iterator = (NodeIteratorImpl) 
						document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
				Node current = iterator.nextNode();
				while(current != null) {
					Vector<String> includes = new Vector<>();
					String tagName = current.getNodeName();
					if(tagName.equals("TargetName")) {
						Node sibling = current.getNextSibling();
						while(sibling.getNextSibling() != null) {
							String siblingName = sibling.getNodeName();
							if(siblingName.equals("TargetOption")) {
								
								Node child = sibling.getFirstChild();
								while(child.getNextSibling() != null) {
									String childName = child.getNodeName();
									if(childName.equals("TargetArmAds")) {
										Node node1 = child.getFirstChild();
										while(node1.getNextSibling() != null) {
											String nodeName = node1.getNodeName();
											if(nodeName.equals("Aads")) {
												Node node2 = node1.getFirstChild();

												if(node2 != null) {
													while(node2.getNextSibling() != null) {
														String optionName = node2.getNodeName();
														if(optionName.equals("VariousControls")) {
															Node node3_ = node2.getFirstChild();
															// steps two siblings per pass, reading every second child
															while(node3_.getNextSibling() != null) {
																node3_ = node3_.getNextSibling();
							
																String s5 = node3_.getNodeName();
																if(s5.equals("IncludePath")) {
																	String value = node3_.getTextContent();
																	
																	String[] incs = value.split(";");
																	
																	for(int i = 0; i< incs.length; i++) {
																		includes.add(incs[i]);
																	}
																}
																node3_ = node3_.getNextSibling();
															}
														}
														
														node2 = node2.getNextSibling();
													}
												}
											}
											node1 = node1.getNextSibling();
										}
									}
									child = child.getNextSibling();
								}
							}
							sibling = sibling.getNextSibling();
						}
						String conf = current.getTextContent();
						aIncludesByConfig.put(conf, includes);
					}
					current = iterator.nextNode();
				}
				aIncludesMap.put(projectName, aIncludesByConfig);
			} } catch (SAXException | IOException e) {
				e.printStackTrace();
			}
		return aIncludesMap;
	}
        /**
         * Collects C include paths from Cads/VariousControls/IncludePath, split on ";", with
         * backslashes rewritten to the platform separator. getCmsisPath relies on that conversion
         * when it looks for the Device/ST segment.
         */
        @Override
        public Map<String, Map<String, Vector<String>>> getCIncludes() {
            Map<String, Map<String, Vector<String>>> cIncludesMap = new HashMap<>();
            Map<String, Vector<String>> cIncludesByConfig;
            DOMParser  parser = new DOMParser();
            try {
                parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                InputStream inputStream;
                for (String projectName : projectPathMap.keySet()) {
                    String projPath = projectPathMap.get(projectName);
                    cIncludesByConfig = new HashMap<>();
                    inputStream = new FileInputStream(projPath);
                    Reader reader = new InputStreamReader(inputStream,"UTF-8");
                    InputSource is = new InputSource(reader);
                    is.setEncoding("UTF-8");
                    parser.parse(is);
                    DocumentImpl document = (DocumentImpl) parser.getDocument();
                    Node root = document.getLastChild();
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) 
                                    document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iterator.nextNode();
                    while(current != null) {
                        Vector<String> includes = new Vector<>();
                        String tagName = current.getNodeName();
                        if(tagName.equals("TargetName")) {
                            Node sibling = current.getNextSibling();
                            while(sibling.getNextSibling() != null) {
                                String siblingName = sibling.getNodeName();
                                if(siblingName.equals("TargetOption")) {

                                    Node child = sibling.getFirstChild();
                                    while(child.getNextSibling() != null) {
                                        String childName = child.getNodeName();
                                        if(childName.equals("TargetArmAds")) {
                                            Node node1 = child.getFirstChild();
                                            while(node1.getNextSibling() != null) {
                                                String nodeName = node1.getNodeName();
                                                if(nodeName.equals("Cads")) {
                                                    Node node2 = node1.getFirstChild();
                                                    if(node2 != null) {
                                                        while(node2.getNextSibling() != null) {
                                                            String optionName = node2.getNodeName();
                                                            if(optionName.equals("VariousControls")) {
                                                                Node node3_ = node2.getFirstChild();
                                                                // steps two siblings per pass, reading every second child
                                                                while(node3_.getNextSibling() != null) {
                                                                    node3_ = node3_.getNextSibling();

                                                                    String s5 = node3_.getNodeName();
                                                                    if(s5.equals("IncludePath")) {
                                                                        String value = node3_.getTextContent();
                                                                        String val = value;
                                                                        String[] incs = val.split(";");
                                                                        for(int i = 0; i< incs.length; i++) {
                                                                            String include = incs[i];
                                                                            include = Functions.changeFileStructure(include, '\\', Functions.getSeparator().charAt(0));
                                                                            includes.add(include);
                                                                        }
                                                                    }
                                                                    node3_ = node3_.getNextSibling();
                                                                }
                                                            }
                                                            node2 = node2.getNextSibling();
                                                        }
                                                    }
                                                }
                                                node1 = node1.getNextSibling();
                                            }
                                        }
                                        child = child.getNextSibling();
                                    }
                                }
                                sibling = sibling.getNextSibling();
                            }
                            String conf = current.getTextContent();
                            cIncludesByConfig.put(conf, includes);
                        }
                        current = iterator.nextNode();
                    }
                    cIncludesMap.put(projectName, cIncludesByConfig);
                } 
            } catch (SAXException | IOException e) {
		e.printStackTrace();
            }
            return cIncludesMap;
	}

	@Override
	public Map<String, Map<String, Vector<String>>> getLDefines() {
		return emptyByProject();
	}

	@Override
	public Map<String, Map<String, Vector<String>>> getADefinesToRemove() {
		return emptyByProject();
	}

	@Override
	public Map<String, Map<String, Vector<String>>> getCDefinesToRemove() {
		return emptyByProject();
	}

	/**
	 * Returns null, not an empty map, for both include-removal queries.
	 */
	@Override
	public Map<String, Map<String, Vector<String>>> getAIncludesToRemove() {
		return null;
	}

	@Override
	public Map<String, Map<String, Vector<String>>> getCIncludesToRemove() {
		return null;
	}

	@Override
	public Map<String, Map<String, Vector<String>>> getLDefinesToRemove() throws IOException {
		return emptyByProject();
	}

	@Override
	public Map<String, Map<String, String>> getPreBuildCommands() throws IOException {
		return null;
	}

	@Override
	public Map<String, Map<String, String>> getPostBuildCommands() throws IOException {
		return null;
	}

	@Override
	public Map<String, Map<String, String>> getLinkerFromProjectFile() throws IOException {
		return null;
	}
        @Override
	public Map<String, Map<String, Map<String, String>>> getLinkOptions() throws IOException {
	return null;
	}

	/**
	 * Maps each target to Executable when CreateExecutable is "1" and to Library for any other
	 * value; a target without that element gets a null value.
	 */
	@Override
	public Map<String, Map<String, String>> getOutPutType() {
		Map<String, Map<String, String>> outputTypeMap = new HashMap<>();
		Map<String, String> outputTypeByConfig;
		DOMParser  parser = new DOMParser();
		try {
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream inputStream;
			for (String projectName : projectPathMap.keySet()) {
				String projPath = projectPathMap.get(projectName);
				outputTypeByConfig = new HashMap<>();
				inputStream = new FileInputStream(projPath);
				Reader reader = new InputStreamReader(inputStream,"UTF-8");
				InputSource is = new InputSource(reader);
				is.setEncoding("UTF-8");
				parser.parse(is);
				DocumentImpl document = (DocumentImpl) parser.getDocument();
				Node root = document.getLastChild();
				AllNodes allelements = new AllNodes();
				NodeIteratorImpl iterator = (NodeIteratorImpl) 
						document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
				Node current = iterator.nextNode();
				while(current != null) {
					String outputType = null;
					String tagName = current.getNodeName();
					if(tagName.equals("TargetName")) {
						Node sibling = current.getNextSibling();
						while(sibling.getNextSibling() != null) {
							String siblingName = sibling.getNodeName();
							if(siblingName.equals("TargetOption")) {
								Node child = sibling.getFirstChild();
								while(child.getNextSibling() != null) {
									String childName = child.getNextSibling().getNodeName();
									if(childName.equals("TargetCommonOption")) {
										Node node1 = child.getNextSibling();
										node1 = node1.getFirstChild();
										while(node1.getNextSibling() != null) {
											String nodeName = node1.getNextSibling().getNodeName();
											if(nodeName.equals("CreateExecutable")) {
												String value = node1.getNextSibling().getTextContent();
												if(value.equals("1"))
													outputType = "Executable";
												else outputType = "Library";
												break;
											}
											node1 = node1.getNextSibling();
										}
										break;
									}
									child = child.getNextSibling();
								}
							}
							sibling = sibling.getNextSibling();
						}
						String conf = current.getTextContent();
						outputTypeByConfig.put(conf, outputType);
					}
					current = iterator.nextNode();
				}
				outputTypeMap.put(projectName, outputTypeByConfig);
			} } catch (SAXException | IOException e) {
				e.printStackTrace();
			}
		return outputTypeMap;
	}

	/**
	 * The text of every visited element is read into conf, but it is only used while the element
	 * is a TargetName.
	 */
	@Override
	public Map<String, Map<String, String>> getOutputName() {
		Map<String, Map<String, String>> outputNameMap = new HashMap<>();
		Map<String, String> outputNameByConfig;
		DOMParser  parser = new DOMParser();
		try {
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream inputStream;
			for (String projectName : projectPathMap.keySet()) {
				String projPath = projectPathMap.get(projectName);
				outputNameByConfig = new HashMap<>();
				inputStream = new FileInputStream(projPath);
				Reader reader = new InputStreamReader(inputStream,"UTF-8");
				InputSource is = new InputSource(reader);
				is.setEncoding("UTF-8");
				parser.parse(is);
				DocumentImpl document = (DocumentImpl) parser.getDocument();
				Node root = document.getLastChild();
				AllNodes allelements = new AllNodes();
				NodeIteratorImpl iterator = (NodeIteratorImpl) 
						document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
				Node current = iterator.nextNode();
				while(current != null) {
					String tagName = current.getNodeName();
					String conf = current.getTextContent();
					if(tagName.equals("TargetName")) {
						Node sibling = current.getNextSibling();
						while(sibling.getNextSibling() != null) {
							String siblingName = sibling.getNodeName();
							if(siblingName.equals("TargetOption")) {
								Node child = sibling.getFirstChild();
								while(child.getNextSibling() != null) {
									String childName = child.getNextSibling().getNodeName();
									if(childName.equals("TargetCommonOption")) {
										Node node1 = child.getNextSibling();
										node1 = node1.getFirstChild();
										while(node1.getNextSibling() != null) {
											String nodeName = node1.getNextSibling().getNodeName();
											// There is no break after a match, so if several
											// OutputName elements follow, the last one wins.
											if(nodeName.equals("OutputName")) {
												outputNameByConfig.put(conf, node1.getNextSibling().getTextContent());
											}
											node1 = node1.getNextSibling();
										}
										break;
									}
									child = child.getNextSibling();
								}
							}
							sibling = sibling.getNextSibling();
						}
					}
					current = iterator.nextNode();
				}
				outputNameMap.put(projectName, outputNameByConfig);
			}
		}
		catch(SAXException | IOException e)   {
			e.printStackTrace();
		}
		return outputNameMap;
	}

	/**
	 * For each target stores a small map with Exe for the output directory and List for the
	 * listing path. Empty values are left out, but the map is stored even when both are missing.
	 */
	@Override
	public Map<String, Map<String, Map<String, String>>> getOutputDirectory() {
		Map<String, Map<String, Map<String, String>>> outputDirMap = new HashMap<>();
		Map<String, Map<String, String>> outputDirByConfig;
		DOMParser  parser = new DOMParser();
		try {
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream inputStream;
			for (String projectName : projectPathMap.keySet()) {
				String projPath = projectPathMap.get(projectName);
				outputDirByConfig = new HashMap<>();
				inputStream = new FileInputStream(projPath);
				Reader reader = new InputStreamReader(inputStream,"UTF-8");
				InputSource is = new InputSource(reader);
				is.setEncoding("UTF-8");
				parser.parse(is);
				DocumentImpl document = (DocumentImpl) parser.getDocument();
				Node root = document.getLastChild();
				AllNodes allelements = new AllNodes();
				NodeIteratorImpl iterator = (NodeIteratorImpl) 
						document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
				Node current = iterator.nextNode();
				while(current != null) {
					String tagName = current.getNodeName();
					String conf = current.getTextContent();
					if(tagName.equals("TargetName")) {
						Node sibling = current.getNextSibling();
						while(sibling.getNextSibling() != null) {
							String siblingName = sibling.getNodeName();
							if(siblingName.equals("TargetOption")) {
								Node child = sibling.getFirstChild();
								while(child.getNextSibling() != null) {
									String childName = child.getNextSibling().getNodeName();
									if(childName.equals("TargetCommonOption")) {
										Map<String, String> out = new HashMap<>();
										Node node1 = child.getNextSibling();
										node1 = node1.getFirstChild();
										while(node1.getNextSibling() != null) {
											String nodeName = node1.getNextSibling().getNodeName();
											if(nodeName.equals("OutputDirectory")) {
												if(!node1.getNextSibling().getTextContent().equals("")) {
													String exe = node1.getNextSibling().getTextContent();
													// The pattern ".$" removes the final character of
													// the directory text, for example .\Objects\ becomes
													// .\Objects.
													out.put("Exe", exe.replaceFirst(".$", ""));
												}
											}
											else if(nodeName.equals("ListingPath")) {
												if(!node1.getNextSibling().getTextContent().equals("")) {
													out.put("List", node1.getNextSibling().getTextContent());
												}
											}
											node1 = node1.getNextSibling();
										}
										outputDirByConfig.put(conf, out);
										break;
									}
									child = child.getNextSibling();
								}
							}
							sibling = sibling.getNextSibling();
						}
					}
					current = iterator.nextNode();
				}
				outputDirMap.put(projectName, outputDirByConfig);
			}
		}
		catch(SAXException | IOException e)   {
			e.printStackTrace();
		}
		return outputDirMap;
	}

	/**
	 * Chooses at most one converted output per target: Hex when CreateHexFile is "1", otherwise
	 * Bin when the AfterMake block enables its first user program and that program's text equals
	 * one exact conversion command. The first match ends the scan; targets with neither get no
	 * entry.
	 */
	@Override
	public Map<String, Map<String, Vector<String>>> getOutputConvertor() throws IOException {
		Map<String, Map<String, Vector<String>>> outputConvertorMap = new HashMap<>();
		Map<String, Vector<String>> outputConvertorByConfig;
		DOMParser  parser = new DOMParser();
		try {
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream inputStream;
			for (String projectName : projectPathMap.keySet()) {
				String projPath = projectPathMap.get(projectName);
				outputConvertorByConfig = new HashMap<>();
				inputStream = new FileInputStream(projPath);
				Reader reader = new InputStreamReader(inputStream,"UTF-8");
				InputSource is = new InputSource(reader);
				is.setEncoding("UTF-8");
				parser.parse(is);
				DocumentImpl document = (DocumentImpl) parser.getDocument();
				Node root = document.getLastChild();
				AllNodes allelements = new AllNodes();
				NodeIteratorImpl iterator = (NodeIteratorImpl) 
						document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
				Node current = iterator.nextNode();
				while(current != null) {
					String tagName = current.getNodeName();
					String conf = current.getTextContent();
					if(tagName.equals("TargetName")) {
						Node sibling = current.getNextSibling();
						while(sibling.getNextSibling() != null) {
							String siblingName = sibling.getNodeName();
							if(siblingName.equals("TargetOption")) {
								Node child = sibling.getFirstChild();
								while(child.getNextSibling() != null) {
									String childName = child.getNextSibling().getNodeName();
									if(childName.equals("TargetCommonOption")) {
										Node node1 = child.getNextSibling();
										node1 = node1.getFirstChild();
										Vector<String> outConvertor = new Vector<>();
										while(node1.getNextSibling() != null) {
											String nodeName = node1.getNextSibling().getNodeName();
											if(nodeName.equals("CreateHexFile")) {
												if(node1.getNextSibling().getTextContent().equals("1")) {
													outConvertor.add("Hex");
													// The output file name is the target name plus the
													// extension, for example a target named Debug gives
													// Debug.hex.
													outConvertor.add(conf + ".hex");
													outputConvertorByConfig.put(conf, outConvertor);
													break;
												}
											}
											else if(nodeName.equals("AfterMake")) {
												Node node_runUserProg = ((Element) node1.getNextSibling()).getElementsByTagName("RunUserProg1").item(0);
												if(node_runUserProg != null) {
													if(node_runUserProg.getTextContent().equals("1")) {
														Node node_userProg = ((Element) node1.getNextSibling()).getElementsByTagName("UserProg1Name").item(0);
														if(node_userProg != null) {
															// Only this exact command text is recognised; any
															// change in spacing or options leaves the target
															// without a Bin entry.
															if(node_userProg.getTextContent().equals("fromelf #L --bin --output=$L@L.bin")) {
																outConvertor.add("Bin");
																outConvertor.add(conf + ".bin");
																outputConvertorByConfig.put(conf, outConvertor);
																break;
															}
														}
													}
												}
											}
											node1 = node1.getNextSibling();
										}
										break;
									}
									child = child.getNextSibling();
								}
							}
							sibling = sibling.getNextSibling();
						}
					}
					current = iterator.nextNode();
				}
				outputConvertorMap.put(projectName, outputConvertorByConfig);
			}
		}
		catch(SAXException | IOException e)   {
			e.printStackTrace();
		}
		return outputConvertorMap;
	}

	/**
	 * Reads the input file itself as a workspace and returns the first PathAndName text under each
	 * project element, in document order. The paths are returned as written, without the separator
	 * change or folder prefix that getProjects applies.
	 */
	@Override
	public Vector<String> getWorkSpaceFiles() {
		Vector<String>  workspaceFiles = new Vector<>();
		DOMParser  parser = new DOMParser();
		try {
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream inputStream = new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream,"UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			parser.parse(is);
		}
		catch(SAXException | IOException e)   {
			e.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) 
				document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		while(current != null) {
			String name = current.getNodeName();
			if(name.equals("project")) {
				Node node = current.getFirstChild();
				// The first child is stepped over before the search starts.
				node = node.getNextSibling();
				while(node != null) {
					String siblingName = node.getNodeName();
					if(siblingName.equals("PathAndName")) {
						String pathAndName = node.getTextContent();
						workspaceFiles.add(pathAndName);
						break;
					}
					node = node.getNextSibling();
				}
			}
			current = iterator.nextNode();
		}
		return workspaceFiles;
	}

	/**
	 * Parses the input file itself, not the entries in projectPathMap, and builds one entry per
	 * File element keyed by group path, file path and the most recent TargetName seen in document
	 * order. Each entry is a list of vectors: the inclusion flag, then defines, then include
	 * paths. When a file has no options at all its entry holds only the Notexcluded vector.
	 */
	@Override
	public Map<String, Vector<Vector<String>>> getFiles() throws IOException {
		Vector<String> fileConfig = new Vector<>();
		Vector<String>  defines = new Vector<>();
		Vector<String>  fileIncludes = new Vector<>();
		Vector<String>  excluded;
		Vector<String>  emptyEntry = new Vector<>();
		// One shared placeholder is reused for every file that has include paths but no defines,
		// so all such entries hold the same instance.
		emptyEntry.add("");
		Map< String,Vector<Vector<String>>> filesMap = new HashMap<>();
		Vector<Vector<String>> filesInfo = new Vector<>();
		excluded = new Vector<String>();
		excluded.add("Notexcluded");
		// config is not reset between files, so a CommonProperty without IncludeInBuild reuses the
		// previous file's flag.
		String config = null;
		String targetName = null;
		DOMParser  parser = new DOMParser();
		try {
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream inputStream = new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream,"UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			parser.parse(is);
		}
		catch(SAXException | IOException e)   {
			e.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getLastChild();

		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) 
				document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		while(current != null) {
			String tagName = current.getNodeName();
			if(tagName.equals("TargetName"))
				targetName = current.getTextContent();
			else if(tagName.equals("File")) {
                            
                            String filePath = "";
                            Node node1 = current.getFirstChild();                            
                            for (Node node2 = current.getFirstChild(); node2 != null; node2 = node2.getNextSibling()) {
                                String fieldName = node2.getNodeName();
                                if(fieldName.equals("FilePath")) {
                                    filePath = node2.getTextContent();
                                    break;
                                }
                            }
                            String extension = Functions.getExtension(filePath);
                            if(extension.equals(".cpp")) {
                                Map<String, String> languageByProject = new HashMap<>();
                                languageByProject.put("LanguageName", "Cpp");
                                // A .cpp file switches the language of the first project in the
                                // list, the only project when the input is a single project file.
                                this.language.put(this.projects.elementAt(0), languageByProject);
                            }
                            
                            // The grandparent of a File is its Files element's parent; when that
                            // is a Group, its first element after the leading text node is read as
                            // the group name.
                            Node parent = current.getParentNode().getParentNode();
                            String groupName;
                            String parentName = parent.getNodeName();
                            if(parentName.equals("Group")) {
                                String groupPath = parent.getFirstChild().getNextSibling().getTextContent();
                                // Spaces are removed and "/" becomes "\": a group named My
                                // Group/Sub with file src\a.c gives the key MyGroup\Sub\ followed
                                // by the converted path, then an underscore and the target name.
                                groupPath = groupPath.replace(" ", "");
                                groupPath = Functions.changeFileStructure(groupPath, '/', '\\');
                                groupName = groupPath + "\\" + Functions.changeFileStructure(filePath, '\\', Functions.getSeparator().charAt(0)); 
                            }
                            else
                                groupName = Functions.changeFileStructure(filePath, '\\', Functions.getSeparator().charAt(0));
                            
                            while(node1 != null) {
                                String optionChildName = node1.getNodeName();
                                if(optionChildName.equals("FileOption")) {
                                    for (Node node11 = node1.getFirstChild(); node11 != null; node11 = node11.getNextSibling()) {
                                        String optionName = node11.getNodeName();
                                        switch (optionName) {
                                            case "CommonProperty":
					        for (Node node21 = node11.getFirstChild(); node21 != null; node21 = node21.getNextSibling()) {
						    String propName = node21.getNodeName();
                                                    if(propName.equals("IncludeInBuild")) {
							String includeValue = node21.getTextContent();
							// Both "1" and "2" count as included; any other value marks the file
							// excluded.
							if(! includeValue.equals("1") && ! includeValue.equals("2") ) {
								config = "excluded" ;
							}
                                                	else
								config = "Notexcluded";
                                                    }
				                }
				                fileConfig.add(config);
				                filesInfo.add(fileConfig);
                                                break;
                                            case "FileArmAds":
                                                Node node3 = node11.getFirstChild();
                                                while(node3 != null) {
						    String armName = node3.getNodeName();
						    if(armName.equals("Cads")) {
                                                        for (Node node4 = node3.getFirstChild(); node4 != null; node4 = node4.getNextSibling()) {
							    String controlName = node4.getNodeName();
							    if(controlName.equals("VariousControls")) {
                                                                for (Node node5 = node4.getFirstChild(); node5 != null; node5 = node5.getNextSibling()) {
								    String controlChildName = node5.getNodeName();
								    switch (controlChildName) {
									case "Define":
						                            String define = node5.getTextContent();
                                                                            String[] items = define.split(",");
                                                                            
                                                                            for(int i = 0; i< items.length; i++) {
                                                                                defines.add(items[i]);
                                                                            }
                                                                            filesInfo.add(defines);
                                                                            break;
									case "IncludePath":
									    String path = node5.getTextContent();
									    String[] includes = path.split(";");
						
									    for(int i = 0; i< includes.length; i++) {
										fileIncludes.add(includes[i]);
								    	    }
									    // When only the inclusion flag precedes the include paths,
									    // the placeholder fills the defines slot so the includes
									    // stay at the third position.
									    if(filesInfo.size() == 1)
									        filesInfo.add(emptyEntry);
								            filesInfo.add(fileIncludes);
                                                                            break;
									}
                                                                }
                                                            }
                                                        }
                                                    }
                                                    node3 = node3.getNextSibling();
                                                }
                                            default:
                                                break;
                                        }
                                    }
                                }
                    node1 = node1.getNextSibling();
                }
                if(!filesInfo.isEmpty() )
                    filesMap.put(groupName+"_"+targetName, filesInfo);
                else {
                    filesInfo.add(excluded);
                    filesMap.put(groupName+"_"+targetName, filesInfo);
                }
                // The per-file vectors are replaced, not cleared, because the previous ones are
                // now held inside filesMap.
                defines = new Vector<>();
                fileIncludes = new Vector<>();
                filesInfo = new Vector<>();
                fileConfig = new Vector<>();
            }
            current = iterator.nextNode();
        }        
	return filesMap;
	}

	/**
	 * Returns null; none of the heap-and-stack, flash loader or device description queries are
	 * read from this format.
	 */
	@Override
	public String getHeapAndStack(String string) {
		return null;
	}
    
@Override
    public String getFlashloader(String config) {
            return null;
    }

    @Override
     public String getDDFfile(String string2) {
           return null;
    }
}
