package parsers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *
 * A parser class for reading XML documents
 */
public class FromScratchParserLib 
{
	// The name of the file to be parsed
	private String fromscratchFile = "";
	// The output object
	private Project projectObject = new Project();
	
	/**
	 * Shared by the constructor and parseFromScratchFile; evaluates the "/Project/group" query
	 * against the document parsed by parseFromScratchFile.
	 */
	XPath xPath =  XPathFactory.newInstance().newXPath();	
	/**
	 * Set only by the constructor. It stays null if opening or parsing the file failed, since
	 * those errors are printed and swallowed.
	 */
	Document xmlDocument;
	
	/**
	 * Parses inFile into xmlDocument at construction time; parseFromScratchFile later parses the
	 * same path a second time into its own Document.
	 */
	public FromScratchParserLib(String inFile)
	{	
		fromscratchFile = inFile;
		
		FileInputStream file;
		try 
		{
			// Parse the file and leaves it open
			file = new FileInputStream(new File(fromscratchFile));
			// A new factory per parse; only the two external-entity features below are changed
			// from the defaults.
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			// convert document into xml doc
			xmlDocument = builder.parse(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parse an XML file (fromScratch formated) into a data structure.
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void parseFromScratchFile() throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = builderFactory.newDocumentBuilder();
		Document document = builder.parse( new FileInputStream( new File( fromscratchFile ) ) );
		
		document.getDocumentElement().normalize();

		// get root node
		document.getElementsByTagName("Project").item(0);
		
		// get project name
		Node projectNameNode = document.getElementsByTagName("ProjectName").item(0);	

		// item(0) returns null when no ProjectName element exists, so this dereference throws
		// NullPointerException; the tag is required.
		if ( projectNameNode.getNodeType() == Node.ELEMENT_NODE ) 
		{
	    	Element eElement = (Element)projectNameNode;
			projectObject.setProjectName(eElement.getTextContent());
	    }

		//getting info about CMSIS tag. 
		Node cmsisNode = document.getElementsByTagName("CMSIS").item(0);
		// Same rule as ProjectName: a missing CMSIS tag throws NullPointerException here.
		if ( cmsisNode.getNodeType() == Node.ELEMENT_NODE ) 
		{
	    	Element eElement = (Element)cmsisNode;
			projectObject.setCMSIS(eElement.getTextContent());
	    }

		//getting info about Toolchain tag. 
		Node toolchainNode = document.getElementsByTagName("Toolchain").item(0);
		// A missing Toolchain tag throws NullPointerException here.
		if ( toolchainNode.getNodeType() == Node.ELEMENT_NODE ) 
		{
	    	Element eElement = (Element)toolchainNode;
			projectObject.setToolchain(eElement.getTextContent());
	    }

		//getting info about version tool tag. 
		Node versionNode = document.getElementsByTagName("Toolversion").item(0);
		// The tag looked up is "Toolversion"; its text is stored through setVersion.
		if ( versionNode.getNodeType() == Node.ELEMENT_NODE ) 
		{
	    	Element eElement = (Element)versionNode;
			projectObject.setVersion(eElement.getTextContent());
	    }

		// Get the list of files to be removed
		Element filestoremoveElem = (Element) document.getElementsByTagName("filestoremove").item(0);
	    // getElementsByTagName searches all descendants, so a file element nested at any depth
	    // under filestoremove is collected. A missing filestoremove element throws
	    // NullPointerException here.
	    NodeList filestoremoveNodes = filestoremoveElem.getElementsByTagName("file");
		for(int i=0; i < filestoremoveNodes.getLength(); i++)
		{	// Get a file
			Node filetoremoveNode = filestoremoveNodes.item(i);

		    // A file element without a name child is skipped rather than stored as an empty
		    // string.
		    if(((Element) filetoremoveNode).getElementsByTagName("name").getLength() != 0)
		    {
		    	Node fileNameNode = ((Element) filetoremoveNode).getElementsByTagName("name").item(0);
		    	// Get the file name
				projectObject.getFilestoremove().add(((Element) fileNameNode).getTextContent());
		    }
		}
		
		// Get the list of includes to be removed
		Node inctoremoveNode = document.getElementsByTagName("inctoremove").item(0);
		// Always built and attached to the project, even when both include lists end up empty.
		IncToRemove incToRemove = new IncToRemove();
		
		// Both inctoremove and its Aincludes child must exist, or the cast or lookup throws
		// NullPointerException; the same holds for Cincludes below.
		Node inctoremove_AincludesNode = ((Element) inctoremoveNode).getElementsByTagName("Aincludes").item(0);
    	NodeList AincludesNodes = ((Element) inctoremove_AincludesNode).getElementsByTagName("include");
		for(int j=0; j < AincludesNodes.getLength(); j++)
		{
			// Get assembly file include
			Node Ainclude = AincludesNodes.item(j);
			incToRemove.getAincludes().add(((Element) Ainclude).getTextContent());
		}
		Node inctoremove_CincludesNode = ((Element) inctoremoveNode).getElementsByTagName("Cincludes").item(0);
    	NodeList CincludesNodes = ((Element) inctoremove_CincludesNode).getElementsByTagName("include");
		for(int k=0; k < CincludesNodes.getLength(); k++)
		{
			// Get C file include
			Node Cinclude = CincludesNodes.item(k);
			incToRemove.getCincludes().add(((Element) Cinclude).getTextContent());
		}
		// Add the include to remove list to the project
		projectObject.setInctoremove(incToRemove);
		
		// Get the list of configs
		Element configsElem = (Element) document.getElementsByTagName("configs").item(0);
	    // Each config is required to hold name, device, optimization, Adefines, Aincludes,
	    // Cdefines and Cincludes; a missing one throws NullPointerException. Only debugprobe is
	    // optional.
	    NodeList configNodes = configsElem.getElementsByTagName("config");
		for(int l=0; l < configNodes.getLength(); l++)
		{	
			// Create a new config
			Config config = new Config();

	    	Node configNode = configNodes.item(l);
			
	    	// getElementsByTagName is recursive, so item(0) is the first name in document order
	    	// anywhere inside this config, not only a direct child.
	    	Node nameNode = ((Element) configNode).getElementsByTagName("name").item(0);
			config.setName(((Element) nameNode).getTextContent());
	    	
			Node deviceNode = ((Element) configNode).getElementsByTagName("device").item(0);
			config.setDevice(((Element) deviceNode).getTextContent());
	    	
	    	// Without a debugprobe tag the config keeps its default empty string.
	    	if( ((Element) configNode).getElementsByTagName("debugprobe").getLength() != 0 )
			{
				Node debugprobeNode = ((Element) configNode).getElementsByTagName("debugprobe").item(0);
				config.setDebugprobe(((Element) debugprobeNode).getTextContent());
			}
			
			Node optimizationNode = ((Element) configNode).getElementsByTagName("optimization").item(0);
			config.setOptimization(((Element) optimizationNode).getTextContent());
			
			// The config's own lists are filled separately from the project-wide inctoremove
			// lists, even though both use Aincludes and Cincludes tag names.
			Node AdefinesNode = ((Element) configNode).getElementsByTagName("Adefines").item(0);
			NodeList AdefineNodes = ((Element) AdefinesNode).getElementsByTagName("define");
			for(int m=0; m < AdefineNodes.getLength(); m++)
			{
				// Get assembler defines
				Node Adefine = AdefineNodes.item(m);
				// Add assembler define to the list
				config.getAdefines().add(((Element) Adefine).getTextContent());
			}
			
			Node AincludesNode = ((Element) configNode).getElementsByTagName("Aincludes").item(0);
			NodeList AincludeNodes = ((Element) AincludesNode).getElementsByTagName("include");
			for(int n=0; n < AincludeNodes.getLength(); n++)
			{
				// Get assembler include
				Node Ainclude = AincludeNodes.item(n);
				// Add assembler include to the list
				config.getAincludes().add(((Element) Ainclude).getTextContent());
			}
			
			Node CdefinesNode = ((Element) configNode).getElementsByTagName("Cdefines").item(0);
			NodeList CdefineNodes = ((Element) CdefinesNode).getElementsByTagName("define");
			for(int m=0; m < CdefineNodes.getLength(); m++)
			{
				// Get C defines
				Node Cdefine = CdefineNodes.item(m);
				// Add C define to the list
				config.getCdefines().add(((Element) Cdefine).getTextContent());
			}
			
			Node CincludesNode = ((Element) configNode).getElementsByTagName("Cincludes").item(0);
			NodeList CincludeNodes = ((Element) CincludesNode).getElementsByTagName("include");
			for(int o=0; o < CincludeNodes.getLength(); o++)
			{
				// Get C include
				Node Cinclude = CincludeNodes.item(o);
				// Add C include to the list
				config.getCincludes().add(((Element) Cinclude).getTextContent());
			}
			// Add the config to the config list
			projectObject.getConfigs().add(config);
		}
		
		// Get the projects files
		try 
		{
			// Absolute path: only group elements directly under a root element named Project
			// match; nested groups are handled by the loop below.
			String path2group = "/Project/group";

			// Evaluated against the local document, so groups come from the same file as the
			// rest of the data.
			NodeList nodeList = (NodeList) xPath.compile(path2group).evaluate(document, XPathConstants.NODESET);
			int nb = nodeList.getLength();
			// Search groups
			for(int i = 0; i < nb; i++)
			{
				// Only direct children are walked here, unlike getElementsByTagName; whitespace
				// text nodes fall through to the default case.
				Node groupNode = (Element) nodeList.item(i);
				// Get group childs
				NodeList childsGroup = groupNode.getChildNodes();
				int nb_childs = childsGroup.getLength();
				
				// Get group name and files from the group childs
				Group group = new Group();
				String groupName = "";
				List <String> groupFiles = new ArrayList<String>();
				for(int j = 0; j < nb_childs; j++)
				{
					Node childNode = childsGroup.item(j);
					String childNodeName = childNode.getNodeName();
					switch (childNodeName)
					{
						case "name":
							// A later name child overwrites any earlier one.
							groupName = childNode.getTextContent();
							break;
						case "file":
							// Get file names
							groupFiles.add(childNode.getTextContent());
							break;
						// Only one level of nesting is read: each sub-group becomes a group of its
						// own named "parent/sub", for example "App" and "Core" give "App/Core".
						// Deeper groups are ignored.
						case "group":
							// Extract sub-group name and files from sub-group childs
							Group subGroup = new Group();
							NodeList subGroupNodes = childNode.getChildNodes();
							for( int k = 0; k < subGroupNodes.getLength(); k++)
							{
								Node subChildNode = subGroupNodes.item(k);
								String subChildNodeName = subChildNode.getNodeName();
								switch(subChildNodeName)
								{
									case "name":
										// Prefixed with the parent name read so far, so the parent
										// name must come before the sub-group.
										subGroup.setName(groupName+"/"+subChildNode.getTextContent());
										break;
									case "file":
										// From subgroup
										String fileName = subChildNode.getTextContent();
										// The pattern also matches the empty string, so each match
										// removes a run of zero or more newlines; the net effect
										// strips every newline, for example "a\nb\n" becomes "ab".
										// Top-level file names are stored unchanged.
										fileName = fileName.replaceAll("\n*", "");
										subGroup.getFiles().add(fileName);
										break;
									default:
										break;
									}
							}
							projectObject.getGroups().add(subGroup);
							break;
						default:
							break;
					}				
				}
				// Add the group to the current project
				group.setName(groupName);
				group.setFiles(groupFiles);
				projectObject.getGroups().add(group);				
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}	
	}
	
	public void setProjectObject(Project projectObject) {
		this.projectObject = projectObject;
	}

	public void setFromscratchFile(String fromscratchFile) {
		this.fromscratchFile = fromscratchFile;
	}

	public String getFromscratchFile() {
		return fromscratchFile;
	}

	public Project getProjectObject() {
		return projectObject;
	}

	/**
	 * Inner, non-static class, so instances need an enclosing FromScratchParserLib. Strings
	 * default to empty. inctoremove stays null until parseFromScratchFile sets it.
	 */
	public class Project
	{
		private String projectName = "";
		private String CMSIS = "";
		private String toolchain = "";
		private String version = "";
		private List<String> filestoremove = new ArrayList<String>();
		/**
		 * Null until parseFromScratchFile runs; callers reading it earlier must handle null.
		 */
		private IncToRemove inctoremove = null; 	
		private List<Config> configs = new ArrayList<Config>();
		private List<Group> groups = new ArrayList<Group>();
		public Project(){	
		}
		
		public void setProjectName(String projectName) {
			this.projectName = projectName;
		}
		public void setCMSIS(String CMSIS) {
			this.CMSIS = CMSIS;
		}
		public void setToolchain(String toolchain) {
			this.toolchain = toolchain;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		/**
		 * Stores the given list itself; later adds by the parser go into that list.
		 */
		public void setFilestoremove(
				List<String> filestoremove) {
			this.filestoremove = filestoremove;
		}
		public void setInctoremove(IncToRemove inctoremove) {
			this.inctoremove = inctoremove;
		}
		public void setConfigs(List<Config> configs) {
			this.configs = configs;
		}
		public void setGroups(List<Group> groups) {
			this.groups = groups;
		}
		public String getProjectName() {
			return projectName;
		}
		public String getCMSIS() {
			return CMSIS;
		}
		public String getToolchain() {
			return toolchain;
		}
		public String getVersion() {
			return version;
		}
		public List<String> getFilestoremove() {
			return filestoremove;
		}
		public IncToRemove getInctoremove() {
			return inctoremove;
		}
		public List<Config> getConfigs() {
			return configs;
		}
		public List<Group> getGroups() {
			return groups;
		}
	}

	/**
	 * Lists of assembler (A) and C include entries listed under inctoremove.
	 */
	public class IncToRemove
	{
		private List <String> Aincludes = new ArrayList<String>();
		private List <String> Cincludes = new ArrayList<String>();
		
		public IncToRemove()
		{	
		}

		public void setAincludes(List<String> aincludes) {
			Aincludes = aincludes;
		}

		public void setCincludes(List<String> cincludes) {
			Cincludes = cincludes;
		}

		public List<String> getAincludes() {
			return Aincludes;
		}

		public List<String> getCincludes() {
			return Cincludes;
		}	
	}

	/**
	 * One config entry. debugprobe stays empty when its tag is absent; the other fields are always
	 * set by the parser.
	 */
	public class Config
	{
		private String name = "";
		private String device = "";
		private String debugprobe = "";
		private String optimization = "";
		private List<String> Adefines = new ArrayList<String>();
		private List<String> Aincludes = new ArrayList<String>();
		private List<String> Cdefines = new ArrayList<String>();
		private List<String> Cincludes = new ArrayList<String>();
		
		public Config()
		{
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setDevice(String device) {
			this.device = device;
		}

		public void setOptimization(String optimization) {
			this.optimization = optimization;
		}

		public void setDebugprobe(String debugprobe) {
			this.debugprobe = debugprobe;
		}

		public void setAdefines(List<String> adefines) {
			Adefines = adefines;
		}

		public void setAincludes(List<String> aincludes) {
			Aincludes = aincludes;
		}

		public void setCdefines(List<String> cdefines) {
			Cdefines = cdefines;
		}

		public void setCincludes(List<String> cincludes) {
			Cincludes = cincludes;
		}

		public String getName() {
			return name;
		}

		public String getDevice() {
			return device;
		}

		public String getOptimization() {
			return optimization;
		}

		public String getDebugprobe() {
			return debugprobe;
		}

		public List<String> getAdefines() {
			return Adefines;
		}

		public List<String> getAincludes() {
			return Aincludes;
		}

		public List<String> getCdefines() {
			return Cdefines;
		}

		public List<String> getCincludes() {
			return Cincludes;
		}
	}

	/**
	 * Group name may be a "parent/sub" path. files is replaced wholesale by setFiles during
	 * parsing.
	 */
	public class Group
	{
		private String name = "";
		private List<String> files = null;
		public Group()
		{
			this.files = new ArrayList<String>();
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setFiles(List<String> files) {
			this.files = files;
		}
		public String getName() {
			return name;
		}
		public List<String> getFiles() {
			return files;
		}
	}
}
