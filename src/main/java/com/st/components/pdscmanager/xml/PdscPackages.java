/*
 * Holds the in-memory model of a pack description XML document: the package root attributes, the
 * pack identity text, and lists of releases, keywords, taxonomy, boards, devices, conditions,
 * components, bundles, APIs, generators and examples. readFile opens the file through
 * XmlFileManage, clears the previous content and walks the children of each package element,
 * handing each known child to a private reader; the list readers keep only objects whose
 * isCompliant returns true. A bit mask given to readFile decides which of the gated sections are
 * parsed. createFile goes the other way: it builds a new document whose root gets only the
 * non-empty attributes and whose children are appended in a fixed order from the current state.
 * Release helpers split versions into ".0" base releases and their patches, and the schema helpers
 * either validate a file against an XSD or compare the declared schema version with a maximum.
 */
package com.st.components.pdscmanager.xml;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.boards.Board;
import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.common.Release;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.devices.Device;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.components.pdscmanager.xml.generators.Generator;
import com.st.components.pdscmanager.xml.requirements.Requirements;
import com.vdurmont.semver4j.Semver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements the constants interface so that node and attribute names such as NODE_PACKAGE can be
 * used unqualified in the switch statements and element builders below.
 */
public class PdscPackages implements PdscXmlConstants
{

	//--- private CONSTANTS -----------------------------------------------------------------------
	private static final String SCHEMA_VERSION_PATTERN = "[0-9]+\\.[0-9]+((\\.[0-9]+)|())";

	//--- private ATTRIBUTES ----------------------------------------------------------------------
	private String m_sSchemaVersion;
	/**
	 * These four values map to attributes of the package root element; an empty string means the
	 * attribute was absent, and createFile then leaves it out.
	 */
	private String m_sDcore;
	private String m_sDvendor;
	private String m_sDname;
	private String m_sTcompiler;
	private String m_sPackVendor;
	private String m_sPackName;
	private String m_sPackDescription;
	private String m_sPackUrl;
	/**
	 * Taken from the generator attribute of the components element while reading, and written back
	 * on that element by addComponentsNode only when non-empty.
	 */
	private String m_sComponentsGenerator;

	/**
	 * License text, written as its own element by addOptionalPackNodes only when non-empty.
	 */
	private String m_sLicense;
	private String supportContact;

	// Bit mask of the pdsc sections to read
	private int m_iTypePdscRead;

	// 0..n
	private List<String> keywordList;
	/**
	 * Releases in file order; getLatestRelease treats index 0 as the newest, so the order supplied
	 * by the file or by setReleaseList matters.
	 */
	private List<Release> m_clReleasesList;
	private List<Description> taxonomyDescriptionList;
	private List<Board> boardsList;
	private List<Device> devicesList;
	private List<Condition> conditionsList;
	/**
	 * Bundles are kept apart from plain components; getComponentList(true) merges their components
	 * into one list.
	 */
	private List<Bundle> bundlesList;
	private List<Component> componentsList;
	private List<Api> apisList;
	private List<Generator> generatorsList;
	private List<Example> examplesList;
	
	/**
	 * Replaced by each checkPdscSchema call, so getPdscCheckerResult reports only the most recent
	 * check.
	 */
	private PdscShemaChecker pdscShemaChecker = null;

	//0..1
	private Requirements requirements;
	/**
	 * These optional single sections stay null when their element was absent; a null one produces
	 * no node in createFile and makes the matching getters return empty values.
	 */
	private Repository repository;
	private Dominate dominate;
	//--- CONSTRUCTOR -----------------------------------------------------------------------------
	public PdscPackages()
	{
		// Strings start empty rather than null so the isEmpty tests in createFile and
		// isSchemaVersionSupported need no null guard.
		m_sSchemaVersion = "";
		m_sDcore = "";
		m_sDvendor = "";
		m_sDname = "";
		m_sTcompiler = "";
		m_sPackVendor = "";
		m_sPackName = "";
		m_sPackDescription = "";
		m_sPackUrl = "";
		m_sComponentsGenerator = "";
		m_sLicense = "";
		supportContact = "";
		
		// 0xFFFF sets every bit the section readers test (0x4 through 0x200), so by default all
		// gated sections are read.
		m_iTypePdscRead = 0xFFFF;

		keywordList = new ArrayList<>();
		m_clReleasesList = new ArrayList<>();
		taxonomyDescriptionList = new ArrayList<>();
		boardsList = new ArrayList<>();
		devicesList = new ArrayList<>();
		conditionsList = new ArrayList<>();
		bundlesList = new ArrayList<>();
		componentsList = new ArrayList<>();
		apisList = new ArrayList<>();
		generatorsList = new ArrayList<>();
		examplesList = new ArrayList<>();

		requirements = null;
		repository = null;
		dominate = null;
	}

	//--- PUBLIC METHODS --------------------------------------------------------------------------
	public boolean readFile(String sFilePathName, int iTypeRead)
	{
		// The string fields are reset before the path is checked, so a null or empty path still
		// clears them and returns false, while the lists are cleared only once the path is
		// accepted.
		boolean bReturn = false;

		m_sLicense = "";

		// To avoid transmit old version to new pdsc.
		m_sSchemaVersion = "";

		m_sPackVendor = "";
		m_sPackName = "";
		m_sPackDescription = "";
		m_sPackUrl = "";

		m_sDcore = "";
		m_sDvendor = "";
		m_sDname = "";
		m_sTcompiler = "";
		
		supportContact = "";
		
		if (sFilePathName != null && !sFilePathName.isEmpty())
		{
			// The readers append to the lists, so without this clearing a second readFile would
			// merge the new file's sections into the old ones.
			clearParameters();

			m_iTypePdscRead = iTypeRead;
			// A mask of 0 is taken to mean read every section, not none.
			if (m_iTypePdscRead == 0)
			{
				m_iTypePdscRead = 0xFFFF;
			}

			// Create and open XML file
			XmlFileManage clXmlFileManage = new XmlFileManage();
			// readFileInformations always returns true, so the result reports whether openXml
			// succeeded; the file is closed only after parsing has finished.
			if (clXmlFileManage.openXml(sFilePathName))
			{
				bReturn = readFileInformations(clXmlFileManage.getDocument());
				clXmlFileManage.closeXml();
			}
		}
		return bReturn;
	}
	
	public boolean createFile(String sFilePathName, int iTypeCreate)
	{
		// Writes the current state to a new file; returns false for a null or empty path or when
		// the file cannot be created, otherwise the result of closeXml.
		boolean bRet = false;
		Element clRootElement;

		if (sFilePathName != null && !sFilePathName.isEmpty())
		{
			// Create and open XML file
			XmlFileManage clXmlFileManage = new XmlFileManage();
			bRet = clXmlFileManage.createXml(sFilePathName, "1.0");
			if (bRet)
			{
				// Create root node <package schemaVersion="1.*.*"></package>
				clXmlFileManage.setRoot(NODE_PACKAGE, "");
				// The root always declares schema version 1.2, whatever version was read into
				// m_sSchemaVersion.
				clXmlFileManage.setSchemaRootAttributes("1.2");
				clRootElement = clXmlFileManage.getRoot();
				// Each root attribute is written only when its value is non-empty, so a pack with
				// no device or compiler data gets a root without these attributes.
				if(!m_sDcore.isEmpty())
				{
					clRootElement.setAttribute(ATTRIBUTE_DCORE, m_sDcore);
				}
				if(!m_sDvendor.isEmpty())
				{
					clRootElement.setAttribute(ATTRIBUTE_DVENDOR, m_sDvendor);
				}
				if(!m_sDname.isEmpty())
				{
					clRootElement.setAttribute(ATTRIBUTE_DNAME, m_sDname);
				}
				if(!m_sTcompiler.isEmpty())
				{
					clRootElement.setAttribute(ATTRIBUTE_TCOMIPLER, m_sTcompiler);
				}

				// Create sub nodes of package node.
				addRequiredPackNodes(clXmlFileManage);
				// Children are appended in call order, so the position of each section in the
				// output follows the order of these calls, with the required vendor, name,
				// description and url elements first.
				addOptionalPackNodes(clXmlFileManage);
				addReleasesNode(clXmlFileManage);
				addKeywordsNode(clXmlFileManage);
				addTaxonomyNode(clXmlFileManage);
				addRepositoryNode(clXmlFileManage);
				addDominateNode(clXmlFileManage);
				addRequirementsNode(clXmlFileManage);
				addApisNode(clXmlFileManage);
				addGeneratorsNode(clXmlFileManage);
				addDevicesNode(clXmlFileManage);
				// iTypeCreate is passed only to the boards; every other section is written in
				// full.
				addBoardsNode(clXmlFileManage, iTypeCreate);
				addConditionsNode(clXmlFileManage);
				// Bundles are written only inside the components element, which is written when
				// there are plain components or bundles.
				addComponentsNode(clXmlFileManage);
				addExamplesNode(clXmlFileManage);

				// The root must be saved before closeXml; the method's result then comes from
				// closeXml alone.
				clXmlFileManage.saveRoot();
				bRet = clXmlFileManage.closeXml();
			}
		}
		return bRet;
	}
	
	public boolean checkPdscSchema(String pdscFilename){
		// Validates against PackXsdList.MX_SUPPORTED by default, whereas
		// isSchemaVersionSupported() defaults to PackXsdList.LATEST.
		return checkPdscSchema(pdscFilename,PackXsdList.MX_SUPPORTED);
	}
	
	public boolean checkPdscSchema(String pdscFilename, PackXsdList packXsdVersion){
		boolean result = true;

		// A fresh checker is built on each call and kept in the field, replacing the previous one.
		pdscShemaChecker = new PdscShemaChecker(packXsdVersion);
		result = pdscShemaChecker.checkPdscShema(pdscFilename);
		return result;
	}
	
	public PdscSchemaCheckerResult getPdscCheckerResult(){
		// Before any check has run, a default checker is created so the result is always built
		// from a non-null checker.
		if(pdscShemaChecker==null)
			pdscShemaChecker = new PdscShemaChecker();
		
		return new PdscSchemaCheckerResult(pdscShemaChecker);
	}
	
	public boolean isSchemaVersionSupported()
    {
		return isSchemaVersionSupported(PackXsdList.LATEST);
    }
    
    public boolean isSchemaVersionSupported(PackXsdList maxXsdVersion)
    {
	    boolean checkResult = false;
	    
	    // An empty schema version, as left by the constructor or by readFile before parsing, is
	    // never supported and returns false.
	    String schemaVersion = m_sSchemaVersion;
	    
	    if (!schemaVersion.isEmpty()){
	    
	        try{
	            Pattern pattern = Pattern.compile(SCHEMA_VERSION_PATTERN);
	            Matcher matcher = pattern.matcher(schemaVersion);
	            
	            if (matcher.find()){
	        
	                String parsedVersion;
	                // Semver expects three parts, so a two-part match has ".0" appended: "1.4"
	                // becomes "1.4.0", while "1.7.28" is used as it is.
	                if (matcher.group(1) == null || matcher.group(1).isEmpty())
	                {
	                    parsedVersion = matcher.group(0) + ".0";
	                } 
	                else
	                {
	                    parsedVersion = matcher.group(0);
	                }
	                
	                Semver pdscSchemaVersion = new Semver(parsedVersion);
	                Semver maxVersion = new Semver(maxXsdVersion.getSchemaVersion());
	                
	                // Equal or lower versions pass: against a maximum of 1.7.28, a declared 1.7.28
	                // or 1.4 is supported and 1.8 is not.
	                if (!pdscSchemaVersion.isGreaterThan(maxVersion))
	                {
	                    checkResult = true;
	                }
	            }
	        
	        }
	        catch (Exception ex){
	            // Any exception from parsing either version counts as unsupported instead of
	            // propagating to the caller.
	            checkResult = false;
	        }
	    }
	    
	    return checkResult;
    }
    
    public String getSchemaVersion()
    {
        return m_sSchemaVersion;
    }
    
    public String getPackVendor()
	{
		return m_sPackVendor;
	}

	public String getPackLicense()
	{
		return m_sLicense;
	}

	public void setPackLicense(String license)
	{
		this.m_sLicense = license;
	}
	
	public String getSupportContact()
	{
		return supportContact;
	}

	public void setSupportContact(String supportContact)
	{
		this.supportContact = supportContact;
	}

	public void setPackVendor(String sPackVendor)
	{
		m_sPackVendor = sPackVendor;
	}

	public String getPackName()
	{
		return m_sPackName;
	}

	public void setPackName(String sPackName)
	{
		m_sPackName = sPackName;
	}

	public String getPackDescription()
	{
		return m_sPackDescription;
	}

	public void setPackDescription(String sPackDescription)
	{
		m_sPackDescription = sPackDescription;
	}

	public String getPackUrl()
	{
		return m_sPackUrl;
	}

	public void setPackUrl(String sPackUrl)
	{
		this.m_sPackUrl = sPackUrl;
		// A trailing slash is added to non-empty values, so "a/b" becomes "a/b/";
		// readFileInformations also routes the url element through here, so read URLs get the same
		// treatment.
		if (!this.m_sPackUrl.isEmpty() && !this.m_sPackUrl.endsWith("/"))
		{
			this.m_sPackUrl += "/";
		}
	}

	public List<Release> getReleaseList()
	{
		return m_clReleasesList;
	}

	public Release getLatestRelease()
	{
		// Returns null when there are no releases; getLatestReleaseVersion returns an empty string
		// in that case instead.
		if (!m_clReleasesList.isEmpty())
		{
			return m_clReleasesList.get(0);
		}
		return null;
	}

	public String getLatestReleaseVersion()
	{
		if (!m_clReleasesList.isEmpty())
		{
			return m_clReleasesList.get(0).getVersion();
		}
		return "";
	}

	public String getAttribute(String sAttributeName)
	{
		String sValue = "";
		// Names other than these five give an empty string, as do attributes that were absent from
		// the file.
		switch (sAttributeName)
		{
			case ATTRIBUTE_SCHEMA_VERSION:
				sValue = m_sSchemaVersion;
				break;
			case ATTRIBUTE_DCORE:
				sValue = m_sDcore;
				break;
			case ATTRIBUTE_DVENDOR:
				sValue = m_sDvendor;
				break;
			case ATTRIBUTE_DNAME:
				sValue = m_sDname;
				break;
			case ATTRIBUTE_TCOMIPLER:
				sValue = m_sTcompiler;
				break;
		}
		return sValue;
	}

	public String getPackDname()
	{
		return m_sDname;
	}

	public void setPackDname(String sDname)
	{
		this.m_sDname = sDname;
	}

	public String getPackDcore()
	{
		return m_sDcore;
	}

	public void setPackDcore(String sDcore)
	{
		this.m_sDcore = sDcore;
	}

	public String getPackDvendor()
	{
		return m_sDvendor;
	}

	public void setPackDvendor(String sDvendor)
	{
		this.m_sDvendor = sDvendor;
	}

	public String getPackTcompiler()
	{
		return m_sTcompiler;
	}

	public void setPackTcompiler(String sTcompiler)
	{
		this.m_sTcompiler = sTcompiler;
	}
	
	public boolean isDominating() {
		// True only when a dominate element was read or left over from a previous read; readFile
		// resets it through clearParameters.
		return dominate != null;	
	}
	
	public String getDominateInfo() {
		String info = "";
		if(dominate != null) {
			info = dominate.getInfo();
		}
		return info;	
	}
	
	public boolean isRepositoryDefined() {
		return repository != null;	
	}
	
	public String getRepositoryType() {
		String repoType = "";
		if(repository != null) {
			repoType = repository.getType();
		}
		return repoType;
	}
	
	public String getRepositoryUri() {
		String repoUri = "";
		if(repository != null) {
			repoUri = repository.getRepositoryUri();
		}
		return repoUri;
	}
	
	public List<com.st.components.pdscmanager.xml.requirements.Package> getRequiredPackagesList() {
		List<com.st.components.pdscmanager.xml.requirements.Package> requiredPacksList;
		
		// Without requirements a new empty list is returned, so adding to it changes nothing
		// stored in this object.
		if(requirements != null) {
			requiredPacksList = requirements.getPackagesList();
		}else {
			requiredPacksList = new ArrayList<>();
		}
		return requiredPacksList;
	}

	public List<Release> getReleaseBaseList()
	{
		// Collects releases whose version ends in ".0". Versions starting "0." are kept only while
		// nothing has been collected yet. With releases [1.3.1, 1.3.0, 1.2.0, 0.9.0, 0.8.0] the
		// result is [1.3.0, 1.2.0]; with [0.9.0, 0.8.0] it is [0.9.0].
		List<Release> clReleaseList = new ArrayList<>();

		if (!m_clReleasesList.isEmpty())
		{
			String sVersion;

			// Add release base, version finishing by .0 (ex : 1.2.0)
			for (Release clRelease : m_clReleasesList)
			{
				sVersion = clRelease.getVersion();
				if (sVersion.endsWith(".0"))
				{
					// A "0." base is added only when the result list is still empty; any later
					// base, including other "0." ones, is then skipped.
					boolean bStartWith0 = sVersion.startsWith("0.");
					// If 0.*.*, just keep the last release base
					if (!bStartWith0 || (bStartWith0 && clReleaseList.isEmpty()))
					{
						clReleaseList.add(clRelease);
					}
				}
			}

			// If we have only 1 version and it is a patch version, create the
			// base one to be able to be updated with the latest version
			if (clReleaseList.isEmpty() && m_clReleasesList.size() == 1)
			{
				// For a single patch release such as 1.2.3, a new Release "1.2.0" is synthesised
				// by replacing the last dotted part with 0, so callers can still find a base for
				// it.
				sVersion = m_clReleasesList.get(0).getVersion();
				sVersion = sVersion.substring(0, sVersion.lastIndexOf(".")) + ".0";
				clReleaseList.add(new Release(sVersion));
			}
		}
		return clReleaseList;
	}

	public List<Release> getReleasePatchList(Release clReleaseBase)
	{
		List<Release> clPatchList = new ArrayList<>();
		// Returns the non-".0" releases sharing the base's first two parts; a base not ending in
		// ".0", or an empty release list, gives an empty list.
		String sBaseVersion = clReleaseBase.getVersion();

		if (!m_clReleasesList.isEmpty() && sBaseVersion.endsWith(".0"))
		{
			// For base 1.2.0 the prefix becomes "1.2"; a patch 1.2.3 yields "1.2" and matches,
			// while 1.20.1 yields "1.20" and does not.
			sBaseVersion = sBaseVersion.substring(0, sBaseVersion.lastIndexOf("."));

			for (Release clRelease : m_clReleasesList)
			{
				String sPatchVersion = clRelease.getVersion();
				if (!sPatchVersion.endsWith(".0"))
				{
					sPatchVersion = sPatchVersion.substring(0, sPatchVersion.lastIndexOf("."));
					if (sBaseVersion.equals(sPatchVersion))
					{
						clPatchList.add(clRelease);
					}
				}
			}
		}
		return clPatchList;
	}

	public void setReleaseList(List<Release> clReleaseList)
	{
		// Keeps the caller's list itself, so later changes made by the caller show through here;
		// the addTo methods instead copy elements into the current list.
		this.m_clReleasesList = clReleaseList;
	}

	public void addToReleaseList(List<Release> clReleaseList)
	{
		this.m_clReleasesList.addAll(clReleaseList);
	}

	public List<String> getKeywordList()
	{
		return keywordList;
	}
	
	public String searchKeywordFamily()
	{
		StringBuilder families = new StringBuilder();
		for(String keyword : keywordList)
		{
			// Only keywords of exactly seven characters with this five-character prefix count, and
			// each contributes its last two characters plus ';', so two matching keywords produce
			// a result of the form "AB;CD;".
			if(keyword.length()==7 && keyword.startsWith("STM32"))
			{
				families.append(keyword.substring(5));
				families.append(";");
			}
		}
		return families.toString();
	}

	public void setKeywordList(List<String> sKeywordList)
	{
		this.keywordList = sKeywordList;
	}

	public void addToKeywordList(List<String> sKeywordList)
	{
		this.keywordList.addAll(sKeywordList);
	}
	
	public boolean addKeyword(String keyword) 
	{
		boolean added = false;
		// Null keywords and duplicates are refused and return false; keywords read from a file by
		// getKeywords are not deduplicated.
		if(keyword != null && keywordList != null)
		{
			if(!keywordList.contains(keyword))
			{
				added = keywordList.add(keyword);
			}
		}
		return added;
	}
	
	public boolean isKewordDefined(String keyword) 
	{
		boolean defined = false;

		if(keyword != null && keywordList != null)
		{
			defined = keywordList.contains(keyword);
		}
		return defined;
	}

	public List<Description> getTaxonomyDescriptionList()
	{
		return taxonomyDescriptionList;
	}

	public void setTaxonomyDescriptionList(List<Description> clDescriptionList)
	{
		this.taxonomyDescriptionList = clDescriptionList;
	}

	public void addToTaxonomyDescriptionList(List<Description> clDescriptionList)
	{
		this.taxonomyDescriptionList.addAll(clDescriptionList);
	}

	public List<Board> getBoardList()
	{
		return boardsList;
	}

	public void setBoardList(List<Board> clBoardList)
	{
		this.boardsList = clBoardList;
	}

	public void addToBoardList(List<Board> clBoardList)
	{
		this.boardsList.addAll(clBoardList);
	}

	public List<Device> getDeviceList()
	{
		return devicesList;
	}

	public void setDeviceList(List<Device> clDeviceList)
	{
		this.devicesList = clDeviceList;
	}

	public void addToDeviceList(List<Device> clDeviceList)
	{
		this.devicesList.addAll(clDeviceList);
	}

	public List<Condition> getConditionList()
	{
		return conditionsList;
	}

	public void setConditionList(List<Condition> clConditionList)
	{
		this.conditionsList = clConditionList;
	}

	public void addToConditionList(List<Condition> clConditionList)
	{
		this.conditionsList.addAll(clConditionList);
	}

	public List<Bundle> getBundleList()
	{
		return bundlesList;
	}

	public void setBundleList(List<Bundle> clBundleList)
	{
		this.bundlesList = clBundleList;
	}

	public void addToBundleList(List<Bundle> clBundleList)
	{
		this.bundlesList.addAll(clBundleList);
	}

	public List<Component> getComponentList(boolean bIncludeBundles)
	{		
		// Without bundles, or when bundles are excluded, the stored list itself is returned and
		// changes to it affect this object; otherwise a new list holds plain components followed
		// by the components of each bundle in order.
		if (!bIncludeBundles || bundlesList.isEmpty())
		{
			return componentsList;
		}
		else
		{
			List<Component> clComponentList = new ArrayList<>();
			clComponentList.addAll(componentsList);
			for (Bundle clBundle : bundlesList)
			{
				clComponentList.addAll(clBundle.getComponentList());
			}
			return clComponentList;
		}
	}

	public void setComponentList(List<Component> clComponentList)
	{
		this.componentsList = clComponentList;
	}

	public void addToComponentList(List<Component> clComponentList)
	{
		this.componentsList.addAll(clComponentList);
	}

	public List<Api> getApiList()
	{
		return apisList;
	}

	public void setApiList(List<Api> clApiList)
	{
		this.apisList = clApiList;
	}

	public void addToApiList(List<Api> clApiList)
	{
		this.apisList.addAll(clApiList);
	}

	public List<Generator> getGeneratorList()
	{
		return generatorsList;
	}

	public void setGeneratorList(List<Generator> clGeneratorList)
	{
		this.generatorsList = clGeneratorList;
	}

	public void addToGeneratorList(List<Generator> clGeneratorList)
	{
		this.generatorsList.addAll(clGeneratorList);
	}

	//--- PRIVATE METHODS -------------------------------------------------------------------------
	
	private void clearParameters()
	{
		// Only the lists and the three optional sections are reset here; readFile resets the
		// string fields itself.
		keywordList.clear();
		m_clReleasesList.clear();
		boardsList.clear();
		devicesList.clear();
		conditionsList.clear();
		bundlesList.clear();
		componentsList.clear();
		apisList.clear();
		generatorsList.clear();
		examplesList.clear();
		taxonomyDescriptionList.clear();

		requirements = null;
		repository = null;
		dominate = null;
	}

	
	private void addOptionalPackNodes(XmlFileManage xmlFileManage)
	{
		Document document = xmlFileManage.getDocument();
		Element rootElement = xmlFileManage.getRoot();
		Node node;
		// License and support contact are written only when non-empty, unlike the required
		// elements, which are always present.
		if (!m_sLicense.isEmpty())
		{
			node = document.createElement(NODE_LICENSE);
			node.setTextContent(m_sLicense);
			rootElement.appendChild(node);
		}
		
		if(!getSupportContact().isEmpty())
		{
			node = document.createElement(NODE_SUPPORT_CONTACT);
			node.setTextContent(getSupportContact());
			rootElement.appendChild(node);
		}
	}

	private void addRequiredPackNodes(XmlFileManage xmlFileManage)
	{
		Document document = xmlFileManage.getDocument();
		Element rootElement = xmlFileManage.getRoot();
		Node node;

		// Vendor, name, description and url are always written, in this order, even when their
		// text is empty.
		node = document.createElement(NODE_VENDOR);
		node.setTextContent(m_sPackVendor);
		rootElement.appendChild(node);

		node = document.createElement(NODE_NAME);
		node.setTextContent(m_sPackName);
		rootElement.appendChild(node);

		node = document.createElement(NODE_DESCRIPTION);
		node.setTextContent(m_sPackDescription);
		rootElement.appendChild(node);

		node = document.createElement(NODE_URL);
		node.setTextContent(m_sPackUrl);
		rootElement.appendChild(node);
	}

	private void addReleasesNode(XmlFileManage xmlFileManage)
	{
		Document document = xmlFileManage.getDocument();
		// Unlike the other list sections, the releases element is written even when there are no
		// releases.
		Element elementNode = document.createElement(NODE_RELEASES);
		for (Release release : m_clReleasesList)
		{
			elementNode.appendChild(release.addNode(document));
		}
		xmlFileManage.getRoot().appendChild(elementNode);
	}

	private void addKeywordsNode(XmlFileManage xmlFileManage)
	{
		// An empty keyword list produces no keywords element at all.
		if (!keywordList.isEmpty())
		{
			Document document = xmlFileManage.getDocument();
			Element elementNode = document.createElement(NODE_KEYWORDS);
			Node subNode;

			for (String sKeyword : keywordList)
			{
				subNode = document.createElement(NODE_KEYWORD);
				subNode.setTextContent(sKeyword);
				elementNode.appendChild(subNode);
			}
			xmlFileManage.getRoot().appendChild(elementNode);
		}
	}

	private void addTaxonomyNode(XmlFileManage xmlFileManage)
	{
		if (!taxonomyDescriptionList.isEmpty())
		{
			Document document = xmlFileManage.getDocument();
			Element elementNode = document.createElement(NODE_TAXONOMY);
			for (Description description : taxonomyDescriptionList)
			{
				elementNode.appendChild(description.addNode(document));
			}
			xmlFileManage.getRoot().appendChild(elementNode);
		}
	}

	private void addBoardsNode(XmlFileManage xmlFileManage, int typePdsc)
	{
		if (!boardsList.isEmpty())
		{
			Document document = xmlFileManage.getDocument();
			Node node = document.createElement(NODE_BOARDS);
			for (Board board : boardsList)
			{
				// Each board writes itself using the create type passed through from createFile.
				node.appendChild(board.addNode(document, typePdsc));
			}
			xmlFileManage.getRoot().appendChild(node);
		}
	}

	private void addDevicesNode(XmlFileManage xmlFileManage)
	{
		if (!devicesList.isEmpty())
		{
			Document document = xmlFileManage.getDocument();
			Node node = document.createElement(NODE_DEVICES);
			for (Device device : devicesList)
			{
				node.appendChild(device.addNode(document));
			}
			xmlFileManage.getRoot().appendChild(node);
		}
	}

	private void addConditionsNode(XmlFileManage xmlFileManage)
	{
		if (!conditionsList.isEmpty())
		{
			Document document = xmlFileManage.getDocument();
			Node node = document.createElement(NODE_CONDITIONS);
			for (Condition condition : conditionsList)
			{
				node.appendChild(condition.addNode(document));
			}
			xmlFileManage.getRoot().appendChild(node);
		}
	}

	
	private void addRequirementsNode(XmlFileManage xmlFileManage)
	{
		if (requirements != null)
		{
			Node node = requirements.addNode(xmlFileManage.getDocument());
			xmlFileManage.getRoot().appendChild(node);
		}
	}
	
	private void addDominateNode(XmlFileManage xmlFileManage)
	{
		if (dominate != null)
		{
			Node node = dominate.addNode(xmlFileManage.getDocument());
			xmlFileManage.getRoot().appendChild(node);
		}
	}
	
	private void addRepositoryNode(XmlFileManage xmlFileManage)
	{
		if (repository != null)
		{
			Node node = repository.addNode(xmlFileManage.getDocument());
			xmlFileManage.getRoot().appendChild(node);
		}
	}

	private void addComponentsNode(XmlFileManage xmlFileManage)
	{
		// The components element is written when either plain components or bundles exist, with
		// plain components first and bundles after them.
		if (!componentsList.isEmpty() || !bundlesList.isEmpty())
		{
			Document document = xmlFileManage.getDocument();
			Element elementNode = document.createElement(NODE_COMPONENTS);
			if (!m_sComponentsGenerator.isEmpty())
			{
				elementNode.setAttribute(ATTRIBUTE_GENERATOR, m_sComponentsGenerator);
			}
			for (Component component : componentsList)
			{
				// The vendor used here is the one current at write time, so setPackVendor must be
				// called before createFile for components and bundles to receive it.
				elementNode.appendChild(component.addNode(document, false, m_sPackVendor));
			}
			for (Bundle bundle : bundlesList)
			{
				elementNode.appendChild(bundle.addNode(document, m_sPackVendor));
			}
			xmlFileManage.getRoot().appendChild(elementNode);
		}
	}

	private void addExamplesNode(XmlFileManage xmlFileManage)
	{
		if (!examplesList.isEmpty())
		{
			Document document = xmlFileManage.getDocument();
			Element elementNode = document.createElement(NODE_EXAMPLES);
			for (Example example : examplesList)
			{
				elementNode.appendChild(example.addNode(document));
			}
			xmlFileManage.getRoot().appendChild(elementNode);
		}
	}
	
	private void addApisNode(XmlFileManage xmlFileManage)
	{
		if (!apisList.isEmpty())
		{
			Document document = xmlFileManage.getDocument();
			Element nodeElement = document.createElement(NODE_APIS);
			for (Api api : apisList)
			{
				nodeElement.appendChild(api.addNode(document));
			}
			xmlFileManage.getRoot().appendChild(nodeElement);
		}
	}

	private void addGeneratorsNode(XmlFileManage xmlFileManage)
	{
		if (!generatorsList.isEmpty())
		{
			Document document = xmlFileManage.getDocument();
			Element nodeElement = document.createElement(NODE_GENERATORS);
			for (Generator generator : generatorsList)
			{
				nodeElement.appendChild(generator.addNode(document));
			}
			xmlFileManage.getRoot().appendChild(nodeElement);
		}
	}

	private boolean readFileInformations(Document clDocument)
	{
		boolean bJobFinish = false;
		int iIndex = 0;

		// Get all sub node
		NodeList clRootNodeList = clDocument.getElementsByTagName(NODE_PACKAGE);
		while (iIndex < clRootNodeList.getLength() && !bJobFinish)
		{
			// Get node information
			Node clNode = clRootNodeList.item(iIndex++);
			NamedNodeMap clNodeMap = clNode.getAttributes();
			// An attribute overwrites its field only when present, so absent ones keep the empty
			// value set by readFile.
			if (clNodeMap.getNamedItem(ATTRIBUTE_SCHEMA_VERSION) != null)
			{
				this.m_sSchemaVersion = clNodeMap.getNamedItem(ATTRIBUTE_SCHEMA_VERSION).getNodeValue();
			}

			if (clNodeMap.getNamedItem(ATTRIBUTE_DCORE) != null)
			{
				this.m_sDcore = clNodeMap.getNamedItem(ATTRIBUTE_DCORE).getNodeValue();
			}

			if (clNodeMap.getNamedItem(ATTRIBUTE_DVENDOR) != null)
			{
				this.m_sDvendor = clNodeMap.getNamedItem(ATTRIBUTE_DVENDOR).getNodeValue();
			}

			if (clNodeMap.getNamedItem(ATTRIBUTE_DNAME) != null)
			{
				this.m_sDname = clNodeMap.getNamedItem(ATTRIBUTE_DNAME).getNodeValue();
			}

			if (clNodeMap.getNamedItem(ATTRIBUTE_TCOMIPLER) != null)
			{
				this.m_sTcompiler = clNodeMap.getNamedItem(ATTRIBUTE_TCOMIPLER).getNodeValue();
			}

			// Get sub nodes information
			NodeList clNodeList = clNode.getChildNodes();
			int iCount = 0;
			while (iCount < clNodeList.getLength() && !bJobFinish)
			{
				Node clSubNode = clNodeList.item(iCount++);
				// Text, whitespace and comment children have names such as "#text" and match no
				// case, so they are skipped.
				switch (clSubNode.getNodeName())
				{
					case NODE_VENDOR :
						// Components and bundles take m_sPackVendor when they are constructed, so
						// they see the vendor only if the vendor element comes before the
						// components element.
						m_sPackVendor = clSubNode.getTextContent();
						break;
					case NODE_NAME :
						m_sPackName = clSubNode.getTextContent();
						break;
					case NODE_DESCRIPTION :
						m_sPackDescription = clSubNode.getTextContent();
						break;
					case NODE_LICENSE :
						m_sLicense = clSubNode.getTextContent();
						break;
					case NODE_SUPPORT_CONTACT :
						setSupportContact(clSubNode.getTextContent());
						break;
					case NODE_URL :
						setPackUrl(clSubNode.getTextContent());
						break;

					// Packs datas
					case NODE_RELEASES :
						// Releases, requirements, repository, dominate, keywords and taxonomy are
						// read regardless of m_iTypePdscRead; only the sections below test bits of
						// the mask.
						getReleases(clSubNode);
						break;
					case NODE_REQUIREMENTS :
						getRequirements(clSubNode);
						break;
					case NODE_REPOSITORY :
						getRepository(clSubNode);
						break;
					case NODE_DOMINATE :
						getDominate(clSubNode);
						break;
					case NODE_KEYWORDS:
						getKeywords(clSubNode);
						break;
					case NODE_TAXONOMY:
						getTaxonomy(clSubNode);
						break;

					// Family pk data
					case NODE_BOARDS :
						getBoards(clSubNode);
						break;
					case NODE_KITS :
						getKits(clSubNode);
						break;
					case NODE_DEVICES :
						getDevices(clSubNode);
						break;
					case NODE_CONDITIONS :
						getConditions(clSubNode);
						break;
					case NODE_COMPONENTS :
						getComponents(clSubNode);
						break;
					case NODE_APIS :
						getApis(clSubNode);
						break;
					case NODE_GENERATORS :
						getGenerators(clSubNode);
						break;
					case NODE_EXAMPLES :
						getExamples(clSubNode);
						break;
				}
			}
		}
		// Reaching this point always yields true, whether or not any package element was found.
		return true;
	}

	private void getReleases(Node clNode)
	{
		Node clSubNode;
		NodeList clSubNodeList = clNode.getChildNodes();
		for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
		{
			clSubNode = clSubNodeList.item(iCount);
			// Only release children are considered, and a release is kept only when its
			// isCompliant returns true.
			if (clSubNode.getNodeName().equals(NODE_RELEASE))
			{
				Release clRelease = new Release(clSubNode);
				if (clRelease.isCompliant())
				{
					m_clReleasesList.add(clRelease);
				}
			}
		} 
	} 
	
	private void getRequirements(Node requirementsNode)
	{
		// A repeated requirements element replaces the earlier object instead of merging with it;
		// dominate and repository behave the same way.
		requirements = new Requirements(requirementsNode);
	}
	
	private void getDominate(Node dominateNode) {
		dominate =  new Dominate(dominateNode);
	}
	
	private void getRepository(Node repositoryNode)
	{
		repository =  new Repository(repositoryNode);
	}
	
	private void getKeywords(Node clNode)
	{
		Node clSubNode;
		NodeList clSubNodeList = clNode.getChildNodes();
		for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
		{
			clSubNode = clSubNodeList.item(iCount);
			if (clSubNode.getNodeName().equals(NODE_KEYWORD))
			{
				// Keywords are appended as read, duplicates included, unlike addKeyword.
				keywordList.add(clSubNode.getTextContent());
			}
		}
	}
	
	private void getTaxonomy(Node clNode)
	{
		Node clSubNode;
		NodeList clSubNodeList = clNode.getChildNodes();
		for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
		{
			clSubNode = clSubNodeList.item(iCount);
			if (clSubNode.getNodeName().equals(NODE_DESCRIPTION))
			{
				Description clTaxonomy = new Description(clSubNode);
				if (clTaxonomy.isCompliant())
				{
					taxonomyDescriptionList.add(clTaxonomy);
				}
			}
		}
	}

	private void getBoards(Node clNode)
	{
		// Bit 0x4 of the read mask enables boards; when it is clear, the whole boards element is
		// ignored.
		if ((m_iTypePdscRead & 0x4) == 0x4)
		{
			Node clSubNode;
			NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
			{
				clSubNode = clSubNodeList.item(iCount);
				if (clSubNode.getNodeName().equals(NODE_BOARD))
				{
					Board clBoard = new Board(clSubNode);
					if (clBoard.isCompliant())
					{
						boardsList.add(clBoard);
					}
				}
			}
		}
	}

	private void getKits(Node clNode)
	{
		// Kits are stored as Board objects in the same boardsList but gated by their own bit
		// 0x200, so a mask with 0x4 and without 0x200 reads boards but not kits.
		if ((m_iTypePdscRead & 0x200) == 0x200)
		{
			Node clSubNode;
			NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
			{
				clSubNode = clSubNodeList.item(iCount);
				if (clSubNode.getNodeName().equals(NODE_KIT))
				{
					Board clBoard = new Board(clSubNode);
					if (clBoard.isCompliant())
					{
						boardsList.add(clBoard);
					}
				}
			}
		}
	}

	private void getDevices(Node clNode)
	{
		// Bit 0x8 enables devices; each family child becomes one Device entry.
		if ((m_iTypePdscRead & 0x8) == 0x8)
		{
			Node clSubNode;
			NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
			{
				clSubNode = clSubNodeList.item(iCount);
				if (clSubNode.getNodeName().equals(NODE_FAMILY))
				{
					Device clFamily = new Device(clSubNode);
					if (clFamily.isCompliant())
					{
						devicesList.add(clFamily);
					}
				}
			}
		}
	}

	private void getConditions(Node clNode)
	{
		// Bit 0x10 enables conditions.
		if ((m_iTypePdscRead & 0x10) == 0x10)
		{
			Node clSubNode;
			NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
			{
				clSubNode = clSubNodeList.item(iCount);
				if (clSubNode.getNodeName().equals(NODE_CONDITION))
				{
					Condition clCondition = new Condition(clSubNode);
					if (clCondition.isCompliant())
					{
						conditionsList.add(clCondition);
					}
				}
			}
		}
	}

	private void getComponents(Node clNode)
	{
		// Bit 0x20 enables components and bundles, including the generator attribute of the
		// components element.
		if ((m_iTypePdscRead & 0x20) == 0x20)
		{
			// Get generator
			NamedNodeMap clNodeMap = clNode.getAttributes();
			if (clNodeMap.getNamedItem(ATTRIBUTE_GENERATOR) != null)
			{
				m_sComponentsGenerator = clNodeMap.getNamedItem(ATTRIBUTE_GENERATOR).getNodeValue();
			}

			// Read all componant
			Node clSubNode;
			NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
			{
				clSubNode = clSubNodeList.item(iCount);
				// Bundle and component children go to separate lists; any other child is ignored.
				switch (clSubNode.getNodeName())
				{
					case NODE_BUNDLE :
						Bundle clBundle = new Bundle(clSubNode, m_sPackVendor);
						if (clBundle.isCompliant())
						{
							bundlesList.add(clBundle);
						}
						break;
					case NODE_COMPONENT :
						Component clComponent = new Component(clSubNode, m_sPackVendor);
						if (clComponent.isCompliant())
						{
							componentsList.add(clComponent);
						}
						break;
				}
			}
		}
	}

	private void getExamples(Node clNode)
	{
		// Bit 0x100 enables examples.
		if ((m_iTypePdscRead & 0x100) == 0x100)
		{
			Node clSubNode;
			NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
			{
				clSubNode = clSubNodeList.item(iCount);
				if (clSubNode.getNodeName().equals(NODE_EXAMPLE))
				{
					Example clExample = new Example(clSubNode);
					if (clExample.isCompliant())
					{
						examplesList.add(clExample);
					}
				}
			}
		}
	}
	
	private void getApis(Node clNode)
	{
		// Bit 0x40 enables APIs.
		if ((m_iTypePdscRead & 0x40) == 0x40)
		{
			Node clSubNode;
			NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
			{
				clSubNode = clSubNodeList.item(iCount);
				if (clSubNode.getNodeName().equals(NODE_API))
				{
					Api clApi = new Api(clSubNode);
					if (clApi.isCompliant())
					{
						apisList.add(clApi);
					}
				}
			}
		}
	}

	private void getGenerators(Node clNode)
	{
		// Bit 0x80 enables generators.
		if ((m_iTypePdscRead & 0x80) == 0x80)
		{
			Node clSubNode;
			NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
			{
				clSubNode = clSubNodeList.item(iCount);
				if (clSubNode.getNodeName().equals(NODE_GENERATOR))
				{
					Generator clGenerator = new Generator(clSubNode);
					if (clGenerator.isCompliant())
					{
						generatorsList.add(clGenerator);
					}
				}
			}
		}
	}
}
