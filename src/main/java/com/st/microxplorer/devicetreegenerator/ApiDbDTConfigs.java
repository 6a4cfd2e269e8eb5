/*
 * Reads XML configuration files with a DOM parser and XPath, and turns them into device configs,
 * device-tree generation configs and binding trees for one MCU. loadConfigs and loadDTGenConfigs
 * each pick the first Configs element whose MatcherSocPN regex matches the whole MCU name, and
 * read only that element's children. getBinding loads binding files on demand and turns each one
 * into DTBindingElmt trees through the recursive inspectXmlBindingElmt. All readers rely on
 * extractAttributsFromPathData, which takes an XPath plus a "Name@[a,b]" attribute list. Results
 * build up in instance fields across calls and are never cleared, so repeated loads append.
 */
package com.st.microxplorer.devicetreegenerator;

import com.st.microxplorer.dtdatamodels.DTElmtTypeEnumDM;
import com.st.microxplorer.dtdatamodels.DTNodeDef;
import com.st.microxplorer.mcu.DeviceConfig;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.util.IXParser;
import com.st.microxplorer.util.XParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the state of one configuration load for one MCU; every list and map grows with each load
 * call, and the getters expose the live collections.
 */
public class ApiDbDTConfigs {
    
    /**
     * Traces record each parsed element and attribute, and errors record every failed lookup;
     * several failures only log and let processing go on.
     */
    private static final Logger log = Logger.getLogger(ApiDbDTConfigs.class.getName());
 
    /**
     * Its name is the text that every MatcherSocPN regex is matched against.
     */
    private Mcu mcu=null;
    /**
     * Built once from the MCU and handed to every DTBindingElmt this class creates.
     */
    private IXParser parser=null;
    
    // Regular Expression for the XML Attribute parsing: @[..]
    private final static String Attribute_RegEx="@\\[.*\\].*";
    /**
     * Splitting on either bracket turns "Feature@[Name]" into "Feature@" and "Name", so index 1
     * holds the comma-separated attribute list.
     */
    private final static String Att_Delimiter="[\\[\\]]";
    private final static String Att_Separator=",";

    // xPath expressions to the Notebook Tree DevicesConfigs
    private final static String XPath_Feature = "/DTConfigs/DbFeaturesList/Feature";
    /**
     * A selection is an XPath followed by an "@[...]" attribute list; only
     * extractAttributsFromPathData reads this suffix, and it is not valid XPath.
     */
    private final static String Selection_Feature = XPath_Feature+"@[Name]";
    private final static String XPath_Configs = "/DTConfigs/Configs";
    private final static String Selection_Configs = XPath_Configs+"@[MatcherSocPN]";
    private final static String localXPath_Device = "/Device";
    /**
     * Each listed attribute becomes a key in the maps read by loadConfigs, so these names must
     * match the get(...) calls there.
     */
    private final static String localSelection_Device = localXPath_Device+"@[MatcherMxDM,Condition,MatchToName,SetterMatcherCtxt,FilterMatcherCtxt,Type]";
    // xPath expressions to the Notebook Tree DTGenCfg
    private final static String localXPath_DefaultDTGenConfig = "/DefaultDTGenConfig";
    private final static String localXPath_DTGenCfg = "/DTGenCfg";
    private final static String localSelection_DTGenCfg = localXPath_DTGenCfg+"@[MatcherDevice,MatchToName]";
    private final static String localXPath_Binding = "/Binding";
    private final static String localSelection_Binding = localXPath_Binding+"@[MatcherFw,Condition,Name]";
    private final static String localXPath_NodeDef = "/NodeDef";
    private final static String localSelection_NodeDef = localXPath_NodeDef+"@[MatcherNode,MatchToLabel,MatchToNodeName,MatchToUnitAddress]";
    private final static String localXPath_Bind = "/Bind";
    private final static String localSelection_Bind = localXPath_Bind+"@[MatcherFw]";


    /**
     * Package-visible and null until the first loadConfigs call; after that call it is never
     * rebuilt, even if later calls read other files.
     */
    DTDbFeaturesListDM dbFeaturesList=null;
    /**
     * One entry per Device element of each matched SoC, appended in document order on every
     * loadConfigs call.
     */
    private List<DeviceConfig> deviceConfigsList=new ArrayList<>();
    /**
     * Holds only the non-empty MatcherMxDM values; duplicates are kept in the order they were
     * read.
     */
    private List<String> deviceMatcherMxDMsList=new ArrayList<>();
    /**
     * One entry per specific DTGenCfg element; the default config is reached only through these
     * entries.
     */
    private List<DTGenConfig> dtGenConfigsList=new ArrayList<>();

    /**
     * Keyed by trimmed Segment name, shared by all binding files loaded so far; the first
     * definition of a name wins, so an Include may resolve to a segment from an earlier file.
     */
    private Map<String,Element> xmlSegmentsMap = new HashMap<>();
    /**
     * Cache of every binding tree loaded by getBinding, searched by binding path before any file
     * is read again.
     */
    private List<DTBindingElmt> dtBindingsList=new ArrayList<>();

    /**
     * loadConfigs returns this for every failure, while loadDTGenConfigs builds a specific message
     * instead.
     */
    private final static String ERROR_MSG = "\n!!! DTS generation failed - internal error";
    
        
    /**
     * Only the MCU is stored here; nothing is read until a load method runs.
     */
    public ApiDbDTConfigs(Mcu pMcu) {
        this.mcu = pMcu;
        this.parser = new XParser(this.mcu);
    }
    
    /**
     * Returns the same parser instance that is passed to the binding elements.
     */
    public IXParser getParser() {
        return this.parser;
    }

    /** 
     * Load Configs which is inside the Device taken from the Notebook
     * 
     *  Structure of the XML stuff in the Notebook DB
     *  
        <DTConfigs>
          <Configs MatcherSocPN="_">
            <Device MatcherMxDM="" MatchToName="-" Condition="*" SetterMatcherCtxt="STM32CubeFw" FilterMatcherCtxt=""/>
          </Configs>
        </DTConfigs>
        
        // [NOTE] MatcherSocPN: Matcher on the PartNumber ".."  or ".*" 

     * @param pPathAndFile path of the XML configs file
     * @return null is returned if all is OK, else the returned String is the error description 
     */
    public String loadConfigs(String pPathAndFile) {

        Document document = null;

        // pPathAndFile is used as it is, with no directory added, unlike the path built in
        // loadDTBindings.
        File file = new File(pPathAndFile);

        log.trace("loading Devices Configs: "+file.getName());

        try {
            
            // Turning off external general and parameter entities and external DTD loading means
            // parsing reads only the given file and fetches no outside resources.
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // A missing file is not an error at this point: an empty document makes every XPath
            // query return nothing, so the method ends at the "not found" check below.
            if (file.exists()) {
                document = docBuilder.parse(file);
                document.getDocumentElement().normalize();
            }
            else {
                document = docBuilder.newDocument();
            }
        } 
        catch (Exception e) {
            
            // Any parser setup or parse exception is reported only by the generic message; no
            // field has been changed yet.
            e.printStackTrace();

            log.error("Problem during XML Devices Configs opening - file="+file.getName());

            return ERROR_MSG;
        }

        /*
         * Load Feature Declared Once time
         */
        if(dbFeaturesList == null) {
            // The feature list is created before reading, so even an empty or missing first file
            // fixes it as empty for the life of this object.
            dbFeaturesList = new DTDbFeaturesListDM();
            List<Map<String,String>> xmlFeaturesList=extractAttributsFromPathData(document, XPath_Feature, Selection_Feature);
            for(int featureIdx=0;featureIdx<xmlFeaturesList.size();featureIdx++) {
                String featureName=xmlFeaturesList.get(featureIdx).get("Name").trim();
                log.trace("new DB feature declared - name="+featureName);
                dbFeaturesList.add(featureName);                
            }            
        }
        // An empty feature list is only traced; the device configs are still loaded.
        if(dbFeaturesList.isEmpty()) {
            log.trace("No DB feature declared");
        }

        // Each map holds the MatcherSocPN value of one Configs element, in document order.
        List<Map<String,String>> configsSocPnsList=extractAttributsFromPathData(document, XPath_Configs, Selection_Configs);
        
        String xmlSocName=null;
        // String.matches needs the regex to cover the whole name: "ABC.*" matches "ABC123", but
        // "ABC" does not.
        String mcuName=this.mcu.getName();

        // Find the first MatchedSoC     
        for(int socIdx=0;socIdx<configsSocPnsList.size();socIdx++) {
            
            // A Configs element without the attribute gives an empty string, which matches only an
            // empty MCU name.
            xmlSocName=configsSocPnsList.get(socIdx).get("MatcherSocPN");
            
            if(mcuName.matches(xmlSocName)==false) {
                continue;
            }            
                            
            log.trace("SOC found for Devices Configs - mcuName="+mcuName+" - xmlSocName matcher="+xmlSocName);
            
            // Get the Devices Configs of the matched SoC
            String xPath_Configs=XPath_Configs+"[@MatcherSocPN='"+xmlSocName+"']";
            // The matcher text is quoted literally into the XPath predicate, so Device elements
            // come from every Configs whose attribute text is exactly equal, not from regex
            // matches.
            String xPath_Device=xPath_Configs+localXPath_Device;
            String selection_Device=xPath_Device+localSelection_Device;
            List<Map<String,String>> xmlDeviceConfigsList=extractAttributsFromPathData(document, xPath_Device, selection_Device);                
            for(int deviceIdx=0;deviceIdx<xmlDeviceConfigsList.size();deviceIdx++) {
                
                // Every Device element gets its own config object, even when all of its attributes
                // are empty.
                DeviceConfig deviceConfig = new DeviceConfig();   
                
                String matcherMxDM=xmlDeviceConfigsList.get(deviceIdx).get("MatcherMxDM");
                deviceConfig.setMatcherMxDM(matcherMxDM);
                // An absent attribute reads back as an empty string, so the emptiness test is what
                // keeps unset matchers out of the list.
                if(matcherMxDM!=null && !matcherMxDM.isEmpty()) {
                    this.deviceMatcherMxDMsList.add(matcherMxDM);
                }                
                
                deviceConfig.setCondition(xmlDeviceConfigsList.get(deviceIdx).get("Condition"));                
                deviceConfig.setMatchToName(xmlDeviceConfigsList.get(deviceIdx).get("MatchToName"));                
                deviceConfig.setSetterMatcherCtxt(xmlDeviceConfigsList.get(deviceIdx).get("SetterMatcherCtxt"));                
                deviceConfig.setFilterMatcherCtxt(xmlDeviceConfigsList.get(deviceIdx).get("FilterMatcherCtxt"));              
                deviceConfig.setTypeName(xmlDeviceConfigsList.get(deviceIdx).get("Type"));                
                
                log.trace("DeviceConfig config found - MatcherMxDM="+deviceConfig.getMatcherMxDM().toString()+" - MatchToName="+deviceConfig.getMatchToName());                
                
                // Appended, not replaced, so calling loadConfigs twice doubles the entries.
                this.deviceConfigsList.add(deviceConfig);
            }
            
            // Only the first matching Configs element is used; later matching ones are ignored.
            break;
        }
        
        // This is null when no Configs element exists at all, for example when the file is
        // absent and an empty document was created; otherwise the last value may not match.
        if(xmlSocName==null || !mcuName.matches(xmlSocName)) {
            
            log.error("Devices Configs not found for mcuName="+mcuName);
            
            return ERROR_MSG;
        }

        // A null result means success; callers check for null rather than for an empty string.
        return null;
    }

    /**
     * Loads the DTGenCfg definitions for the matching SoC: a default config plus one config per
     * DTGenCfg element, each with the default added. It returns null on success or an error
     * description, and reads the file with the same restricted parser settings as loadConfigs.
     */
    public String loadDTGenConfigs(String pPathAndFile) {

        String statusMsg=null;

        Document document = null;

        File file = new File(pPathAndFile);

        log.trace("loading DTGenCfg: file="+file.getName());
   
        // Load XML Document
        try {
            
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            if (file.exists()) {
                document = docBuilder.parse(file);
                document.getDocumentElement().normalize();
            }
            else {
                document = docBuilder.newDocument();
            }
        } 
        catch (Exception e) {
            
            e.printStackTrace();
            
            statusMsg="Problem during XML DTGenCfg opening - file="+file.getName();
            log.error(statusMsg);
            
            return statusMsg;
        }
   
        List<Map<String,String>> configsSocPnsList=extractAttributsFromPathData(document, XPath_Configs, Selection_Configs);

        String xmlSocName=null;
        String mcuName=this.mcu.getName();

        // Find the first MatchedSoC 
        for(int socIdx=0;socIdx<configsSocPnsList.size();socIdx++) {
            
            // The regex match below works as in loadConfigs, so the first Configs whose pattern
            // covers the whole MCU name is taken.
            xmlSocName=configsSocPnsList.get(socIdx).get("MatcherSocPN");
            
            if(mcuName.matches(xmlSocName)==false) {
                continue;
            }            
            
            log.trace("SOC found for DTGenCfg - mcuName="+mcuName+" - xmlSocName matcher="+xmlSocName);
            
            // Get the Default DTGenCfg ("*SoC/DefaultDTGenConfig")
            String xPath_Configs=XPath_Configs+"[@MatcherSocPN='"+xmlSocName+"']";
            // Filled once for each matched SoC and then given to every specific config built in
            // the loop below.
            DTGenConfig defaultDtGenConfig = new DTGenConfig();
            String xPath_DefaultDtGenConfig=xPath_Configs+localXPath_DefaultDTGenConfig;
            
            log.trace("DefaultDtGenConfig");
            
            // Parse the Bindings & Binds
            loadDtGenConfig (document, xPath_DefaultDtGenConfig, defaultDtGenConfig);
            
            // Get the specific DTGenCfgs (*SoC/DTGenCfg)
            String xPath_DTGenCfg=xPath_Configs+localXPath_DTGenCfg;
            // Only MatcherDevice and MatchToName are read here; bindings and binds come from the
            // per-element call to loadDtGenConfig.
            String selection_DTGenCfg=xPath_DTGenCfg+localSelection_DTGenCfg;

            List<Map<String,String>> xmlDTGenCfg=extractAttributsFromPathData(document, xPath_DTGenCfg, selection_DTGenCfg);                
            for(int dtGenCfgIdx=0;dtGenCfgIdx<xmlDTGenCfg.size();dtGenCfgIdx++) {
                
                DTGenConfig dtGenCfg = new DTGenConfig();                        

                // The list index matches the document order of the DTGenCfg elements, so the XPath
                // position idx+1 (XPath counts from 1) reaches the same element, for example idx 0
                // gives "DTGenCfg[1]".
                dtGenCfg.setMatcherDevice(xmlDTGenCfg.get(dtGenCfgIdx).get("MatcherDevice"));
                dtGenCfg.setMatchToName(xmlDTGenCfg.get(dtGenCfgIdx).get("MatchToName"));
                
                log.trace("DTGenConfig config found - MatcherDevice="+dtGenCfg.getMatcherDevice()+" - MatchToName="+dtGenCfg.getMatchToName());       
                 
                // Load specific DTGenCfg bindings, binds, ..
                loadDtGenConfig(document, xPath_DTGenCfg+"["+String.valueOf(dtGenCfgIdx+1)+"]", dtGenCfg);
                                
                // Add the Default DTGenCfg above Specific DTGenCfg
                dtGenCfg.addConfig(defaultDtGenConfig);
                
                // Appended across calls, like the device configs list.
                this.dtGenConfigsList.add(dtGenCfg);
            }
            
            break;
        }
        
        // As in loadConfigs, this is null when no Configs element exists, or else may not match.
        if(xmlSocName==null || !mcuName.matches(xmlSocName)) {
            
            // A missing or empty file ends here with this message, because no Configs element was
            // found.
            statusMsg="DTGenCfg not found for mcuName="+mcuName;
            log.error(statusMsg);
            
            return statusMsg;
        }
        
        return statusMsg;
    }

    /**
     * Loads the Bindings (with their NodeDefs) and the Binds found under the given XPath element
     * into the given DTGenConfig.
     */
    private void loadDtGenConfig(Document pDocument, String pXPathElmt, DTGenConfig pDtGenConfig) {
        
        // Get Binding & NodeDef        
        String xPath_Binding=pXPathElmt+localXPath_Binding;
        // Binding elements are read in document order, so bindingIdx+1 below is their 1-based
        // XPath position.
        String selection_Binding=xPath_Binding+localSelection_Binding;
        List<Map<String,String>> xmlBindingsList=extractAttributsFromPathData(pDocument, xPath_Binding, selection_Binding);
        // Each Binding becomes a DTBindingConfig whose NodeDefs are collected before it is added
        // to the target config.
        for(int bindingIdx=0;bindingIdx<xmlBindingsList.size();bindingIdx++) {            
            
            DTBindingConfig binding = new DTBindingConfig();
            
            binding.setMatcherFw(xmlBindingsList.get(bindingIdx).get("MatcherFw"));                
            binding.setCondition(xmlBindingsList.get(bindingIdx).get("Condition"));            
            binding.setName(xmlBindingsList.get(bindingIdx).get("Name"));

            log.trace("DTBindingConfig config found - Name="+binding.getName()
                                                 +" - Condition="+binding.getCondition()
                                                 +" - MatcherFw="+binding.getMatcherFw());       
            
            // Example: for the second Binding this builds ".../Binding[2]/NodeDef", which limits
            // the NodeDef lookup to that one Binding.
            String xPath_NodeDef=xPath_Binding+"["+String.valueOf(bindingIdx+1)+"]"+localXPath_NodeDef;
            String selection_NodeDef=xPath_NodeDef+localSelection_NodeDef;
            List<Map<String,String>> xmlNodeDefsList=extractAttributsFromPathData(pDocument, xPath_NodeDef, selection_NodeDef);
            for(int nodeDefIdx=0;nodeDefIdx<xmlNodeDefsList.size();nodeDefIdx++) {
                
                DTNodeDef nodeDef = new DTNodeDef();
                
                nodeDef.setMatcherNode(xmlNodeDefsList.get(nodeDefIdx).get("MatcherNode"));
                nodeDef.setMatchToLabel(xmlNodeDefsList.get(nodeDefIdx).get("MatchToLabel"));                
                nodeDef.setMatchToNodeName(xmlNodeDefsList.get(nodeDefIdx).get("MatchToNodeName"));                
                nodeDef.setMatchToUnitAddress(xmlNodeDefsList.get(nodeDefIdx).get("MatchToUnitAddress"));                
                
                log.trace("DTNodeDef config found - matcherNode="+nodeDef.getMatcherNode());       
                
                binding.addNodeDef(nodeDef);                        
            }
            
            // Added only after all its NodeDefs are attached, so the config never holds a partly
            // filled binding.
            pDtGenConfig.addBindingCfg(binding);                        
        }
        
        // Get Bind
        String xPath_Bind=pXPathElmt+localXPath_Bind;
        // Bind elements are read apart from the Bindings, as direct children of the same element,
        // and keep only their MatcherFw.
        String selection_Bind=xPath_Bind+localSelection_Bind;
        List<Map<String,String>> xmlBindsList=extractAttributsFromPathData(pDocument, xPath_Bind, selection_Bind);
        for(int bindIdx=0;bindIdx<xmlBindsList.size();bindIdx++) {
            
            DTBindConfig bindCfg = new DTBindConfig();
            
            bindCfg.setMatcherFw(xmlBindsList.get(bindIdx).get("MatcherFw"));
            
            log.trace("DTBindConfig config found - MatcherFw="+bindCfg.getMatcherFw());
            
            pDtGenConfig.addBindCfg(bindCfg);
        }
    }
    
    /**
     * Before loadConfigs has run, this returns a new empty list each time; that list is not
     * stored, so changes made to it are lost.
     */
    public DTDbFeaturesListDM getDbFeaturesList() {
        if(dbFeaturesList == null) {
            log.error("no feature loaded");
            return new DTDbFeaturesListDM();
        }
        else {
            return dbFeaturesList;
        }        
    }    
    
    /**
     * Returns the field itself, so a caller that changes the list changes this object's state.
     */
    public List<DeviceConfig> getDeviceConfigsList() {
        return deviceConfigsList;
    }
    
    /**
     * Same live-list behaviour as the other getters.
     */
    public List<String> getDeviceMatcherMxDMsList() {
        return deviceMatcherMxDMsList;
    }
    
    /**
     * Each entry already holds the default config added during loading.
     */
    public List<DTGenConfig> getDtGenConfigsList() {
        return dtGenConfigsList;
    }
    
    /**
     * Returns the binding tree for the given binding name, loading its XML file if needed.
     * 
     * @param pFilePath directory of the binding XML files
     * @param pBindingName binding name, the part up to the first "/" being the file name
     * @return the binding tree, or null if not found
     */
    public DTBindingElmt getBinding(String pFilePath, String pBindingName) {
       
        // pBindingName is also the key compared with each tree's binding path, set in
        // loadDTBindings.
        log.trace("loading binding - pBindingName="+pBindingName);
                
        // Find the binding tree
        String[] strTab=pBindingName.split("/");
        // Example: "adc/adc1" reads file "adc"; a name with no "/" uses the whole name as the file
        // name.
        String bindingFile=strTab[0]; // get the first part up to "/"
        
        // 1st steps: Load the Bindings fist time
        if(this.dtBindingsList.isEmpty()) {
            //load and store result in Bindings loaded
            List<DTBindingElmt> bindingsList=loadDTBindings(pFilePath, bindingFile);
            // The first call fills the cache with the file named in that request before any
            // search.
            this.dtBindingsList.addAll(bindingsList);
        }
        
        // 2nd steps: Search Bindings Tree from Parameter
        DTBindingElmt dtBinding = getDtBindingInList(pBindingName, this.dtBindingsList);
        // A miss reloads the file named by this request; bindings whose names are already cached
        // are skipped while that file is inspected.
        if(dtBinding==null) {
            // 3rd steps: Load new Binding Tree
            log.trace("load new binding: BindingName="+pBindingName);
            List<DTBindingElmt> bindingsList=loadDTBindings(pFilePath, bindingFile);
            this.dtBindingsList.addAll(bindingsList);
            // The retry searches only the freshly loaded trees, not the whole cache.
            dtBinding=getDtBindingInList(pBindingName, bindingsList);
        }
        else {
            log.trace("Binding already loaded: BindingName="+pBindingName);
        }
        
        // Null is returned to the caller; the only sign of the failure is this log entry.
        if(dtBinding==null) {
            // Binding not found in any loaded file
            log.error("Binding not found: BindingName="+pBindingName);
        }

        return dtBinding;
    }
    
    /**
     * Returns the first tree whose binding path is exactly equal to the name, or null; the
     * comparison is case-sensitive.
     */
    private DTBindingElmt getDtBindingInList(String pBindingName, List<DTBindingElmt> pBindingsList) {
        DTBindingElmt dtBinding = null;        
        
        for(DTBindingElmt dtBinding_iteration : pBindingsList) {
            // Every tree in the list has a binding path, because loadDTBindings sets one on each
            // tree it returns.
            if(dtBinding_iteration.getBindingPath().equals(pBindingName)) {
                dtBinding=dtBinding_iteration;
                break;
            }
        }
        
        return dtBinding;
    }

    /**
     * Loads the binding trees declared in the given binding XML file.
     * 
     * @param pFilePath directory of the binding XML files
     * @param pBindingFile name of the binding file, without the ".xml" extension
     * @return the binding trees found in the file
     */
    private List<DTBindingElmt> loadDTBindings(String pFilePath, String pBindingFile) {

        // Filled by the recursive inspection; it holds only the top-level Binding elements, each
        // the root of one tree.
        List<DTBindingElmt> foundDtBindingsList=new ArrayList<>();        
                
        // The directory and file name are joined with no separator, so pFilePath must end with
        // one, for example "bindings/" + "adc" gives "bindings/adc.xml".
        File file = new File(pFilePath+pBindingFile+".xml");
        
        log.trace("loading XML binding - file="+file.getName());

        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // A missing file only logs and leaves the result empty, which the size check below
            // reports.
            if (file.exists()) {
                Document document=null;
                document = docBuilder.parse(file);
                document.getDocumentElement().normalize();
                Element root = document.getDocumentElement();            

	            // Keep the Segments links                     
                NodeList xmlSegmentsLists = root.getElementsByTagName("Segment");
                // All Segment elements at any depth are indexed before inspection, so an Include
                // can use a segment defined further down the file.
                for(int i = 0; i<xmlSegmentsLists.getLength(); i++) {
                    
                    Element segXmlElmt = (Element) xmlSegmentsLists.item(i);

                    // The name is trimmed, and Include lookups trim their Segment attribute the
                    // same way, so stray spaces do not stop a match.
                    String segName=segXmlElmt.getAttribute("Name").trim();

                    // A name seen earlier, in this file or in a file loaded before, keeps its
                    // first element; the new one is only logged.
                    if(!this.xmlSegmentsMap.containsKey(segName)) {
                        this.xmlSegmentsMap.put(segName,segXmlElmt);
                        log.trace("XML Segment found : Name="+segName);
                    }
                    else {
                        log.error("XML Segment name duplicated : Name="+segName);
                    }
                }

                // Inspection starts at the document root with no parent tree element and depth 0.
                inspectXmlBindingElmt(pBindingFile, foundDtBindingsList, root, null, 0);                 
            } 
            else {
                log.error("Problem during XML loading - file="+file.getName());
            }
        } 
        catch(Exception e) {
            // Any parse or inspection failure is swallowed; trees built before the failure are
            // still named and returned.
            log.error("Problem during XML loading - error caught - file="+file.getName());
        }
        
        // An empty result is logged here, and getBinding then reports the missing name.
        if(foundDtBindingsList.size()==0) {            
            log.error("binding not found - pBindingFile="+pBindingFile);
        }
        else if(foundDtBindingsList.size()==1) {
            // With one binding the path is the bare file name: a file "adc" holding only "adc1" is
            // found as "adc".
            foundDtBindingsList.get(0).setBindingPath(pBindingFile);
        }
        else {   
            for(DTBindingElmt elmt : foundDtBindingsList) {
                // With several bindings each path gets the binding name: bindings "adc1" and
                // "adc2" in file "adc" become "adc/adc1" and "adc/adc2".
                elmt.setBindingPath(pBindingFile+"/"+elmt.getName());
            }
        }            

        return foundDtBindingsList;
    }

    /**
     * Recursively converts an XML binding element and its sub elements into the binding tree.
     * 
     * @param pBindingFile name of the binding file
     * @param pOutDtBindingsList receives the new Binding elements found
     * @param pCurrentXmlElmt XML element to inspect
     * @param pParentDtElmt parent tree element, null at the root
     * @param pLevel depth of the XML element
     */
    private void inspectXmlBindingElmt(String pBindingFile, List<DTBindingElmt> pOutDtBindingsList, Element pCurrentXmlElmt, DTBindingElmt pParentDtElmt, final int pLevel) {        
    
        // The indent string is built only when tracing is on; level 2 gives "------> (2) Node".
        String str=null;
        if(log.isTraceEnabled()) {
            str=new String("--"); 
            for(int j=0;j<pLevel;j++) {
                str+="--"; 
            }
            log.trace(str+"> ("+pLevel+") "+pCurrentXmlElmt.getNodeName());
        }
        
        // Holds the trimmed attribute names and values of this element; the cases below read from
        // it, so an attribute that is not present reads as null.
        Map<String,String> xmlAttributes = new HashMap<>();	             
        
        if(pCurrentXmlElmt.getAttributes()!=null 
        && pCurrentXmlElmt.getAttributes().getLength() > 0)
        {
            NamedNodeMap attr = pCurrentXmlElmt.getAttributes();
            for(int j = 0; j<attr.getLength(); j++) {
                
                if(log.isTraceEnabled()) {
                    str="    "; 
                    for(int k=0;k<pLevel;k++) {
                        str+="  "; 
                    }
                    
                    log.trace(str+"*attr : name="+attr.item(j).getNodeName().trim()+" - value="+ attr.item(j).getNodeValue().trim());
                }
                                
                xmlAttributes.put(attr.item(j).getNodeName().trim(), attr.item(j).getNodeValue().trim());
            }
        }
        
        // Stays null for element kinds that create no tree element; the children are then attached
        // to the parent, see the else branch below.
        DTBindingElmt newDtElmt=null;
      
        // Inspect Element
        switch(pCurrentXmlElmt.getNodeName()) {
        
            // The list wrapper creates nothing, so its Binding children are inspected with the
            // root's null parent.
            case "BindingsList" : {
                break;
            }

            // The element name is compared case-sensitively; any name without a case goes to
            // default and is skipped with its subtree.
            case "Binding" : {

                // Check if Binding exists already in the Binding Model
                String bindingName=pCurrentXmlElmt.getAttribute("Name").trim();
                // The duplicate check looks only at bindings cached from earlier loads, not at
                // those found so far in this file.
                boolean existingBinding=false;

                for(DTBindingElmt binding : dtBindingsList) {                        
                    if(binding.getName().equals(bindingName)) {
                        existingBinding=true;
                        break;
                    }
                }

                if(!existingBinding) {
                    
                    log.trace("New Binding found : Name="+bindingName);
                    
                    // A Binding is a tree root: it goes into the output list, and with a null
                    // parent it is not added under anything.
                    newDtElmt = new DTBindingElmt(DTElmtTypeEnumDM.BINDING, this.parser);
                    newDtElmt.setName(xmlAttributes.get("Name"));
                    pOutDtBindingsList.add(newDtElmt);                            
                }
                else {
                    // A skipped duplicate creates no element, so its children are attached to the
                    // Binding's own parent instead.
                    log.error("Binding name duplicated : Name="+bindingName);
                }
                
                break;
            }
            
            case "Node" : {
                // {IsNodeOverloading:true,NodeUnitAddress:'1',NodeLabel:'vref',Name:'vref',Path:''}
                // { IsNodeOverloading:false,NodeUnitAddress:'1',NodeLabel:'refm_buf',Name:'i2s_r@40005000\/*@','Path':".."}                

                newDtElmt = new DTBindingElmt(DTElmtTypeEnumDM.NODE, this.parser);
                // Overloading is the default, and it stays on when the Node has no Name attribute.
                newDtElmt.setIsNodeOverloading(true);

                // Check if the name & the path has been given
                String name = xmlAttributes.get("Name");
                // Without a Name, the path, label, name and unit address are all left unset.
                if(name!=null) {
                    String path = xmlAttributes.get("Path");
                    // Example: Name "vref" with Path "" keeps overloading on; Path ".." or no Path
                    // attribute turns it off.
                    if(path!=null && path.isEmpty()) {
                        newDtElmt.setIsNodeOverloading(true);
                    }
                    else {
                        newDtElmt.setIsNodeOverloading(false);
                    }
                    newDtElmt.setPath(path);                    
                    // Label and UnitAddress are copied even when absent, so the element may
                    // receive nulls.
                    newDtElmt.setNodeLabel(xmlAttributes.get("Label"));
                    newDtElmt.setName(name);   
                    newDtElmt.setNodeUnitAddress(xmlAttributes.get("UnitAddress"));            
                }

                // Check if User Sections are allowed or not
                String areUserSectionsAllowed = xmlAttributes.get("UserSection");
                
                // Only the exact value "off" turns user sections off; any other value leaves the
                // element's default.
                if(areUserSectionsAllowed!=null && areUserSectionsAllowed.equals("off")) {
                    newDtElmt.setAreUserSectionsAllowed(false);
                }
                
                break;
            }
            
            case "NodeDef" : {
                // {NodeLabel:'vref',Name:'VREFBUF',NodeUnitAddress:'1'}
                
                // Disable the overloading of the parent !
                pParentDtElmt.setIsNodeOverloading(false);
                
                // The parent is changed on the line above with no null check, so a NodeDef must
                // sit below an element that created a tree node.
                newDtElmt = new DTBindingElmt(DTElmtTypeEnumDM.NODEDEF, this.parser);
                                
                newDtElmt.setNodeLabel(xmlAttributes.get("Label"));
                newDtElmt.setName(xmlAttributes.get("Name"));         
                newDtElmt.setNodeUnitAddress(xmlAttributes.get("UnitAddress"));
                break;
            }
            
            case "PinCtrl" : {
                //  {NodeNameMatcher:'spi2',Condition:'spi2_mosi_af5_pc3',Name:'spi2_mosi_af5_pc3'}
                                
                newDtElmt = new DTBindingElmt(DTElmtTypeEnumDM.PINCTRL, this.parser);            
                // The element name is taken from NodeNameMatcher, not from a Name attribute.
                newDtElmt.setName(xmlAttributes.get("NodeNameMatcher"));
                break;
            }
            
            case "Property" : {
                // { Name : 'st,adc-data-aligned',Condition:'',DefaultValue:'0'}
                
                newDtElmt = new DTBindingElmt(DTElmtTypeEnumDM.PROPERTY, this.parser);
                // No attribute is copied here apart from Condition, which the common step below
                // adds.
                break;
            }
            
            case "PropertyDef" : {
                // {Name:'BEACON_FREQ',Condition:'#Oncell',IsNodeOverloading:true}
                             
                pParentDtElmt.setName(xmlAttributes.get("Name"));
                // PropertyDef creates no element: it renames the enclosing element, and its
                // children are attached to that element; a parent must exist.
                break;
            }
            
            case "ValueItem" : {
                // { Format:'32'}
                
                newDtElmt = new DTBindingElmt(DTElmtTypeEnumDM.PROP_VALUEITEM, this.parser);
                // Format is stored as text, for example "32".
                newDtElmt.setValueFormat(xmlAttributes.get("Format"));                
                break;
            }
            
            case "ArrayItem" : {
                
                // { MinItems:'1',MaxItems:'MX_HOTPLUG_EN/x'}
                
                newDtElmt = new DTBindingElmt(DTElmtTypeEnumDM.PROP_ARRAYITEM, this.parser);            
                // Its attributes are not copied here; only a Condition is kept, by the common step
                // below.
                break;
            }
            
            case "PossibleValue" : {            
                // {Type:'string-array',Value:'sm_inst_sm_switch'}                
                newDtElmt = new DTBindingElmt(DTElmtTypeEnumDM.PROP_POSSIBLEVALUE, this.parser);
                // Type and Value are copied as read; an absent attribute gives null.
                newDtElmt.setValueType(xmlAttributes.get("Type"));
                newDtElmt.setValue(xmlAttributes.get("Value"));
                
                break;
            }
            
            case "Include" : {
                // The DOM attribute read gives an empty string when Segment is absent, which then
                // finds no segment and is logged as a name error.
                String segName=pCurrentXmlElmt.getAttribute("Segment").trim();
                
                // A name known to the segment map is checked before the ".ftl" test, so a local
                // segment wins even if its name contains ".ftl".
                if(this.xmlSegmentsMap.containsKey(segName)) {

                    // Swapping pCurrentXmlElmt for the stored Segment makes the child walk below
                    // read the segment's children instead of the Include's, attaching them to the
                    // current parent.
                    log.trace("Include - local Segment found - name="+segName);

                    // Continue the inspection with the content of the local Segment
                    pCurrentXmlElmt = this.xmlSegmentsMap.get(segName);
                }
                else if(segName.contains(".ftl")) {
                    
                    // An FTL include becomes a tree element, and the Include's own children are
                    // still inspected beneath it.
                    log.trace("Include - FTL Segment found - name="+segName);

                    newDtElmt =new DTBindingElmt(DTElmtTypeEnumDM.INCLUDE, this.parser);
                    newDtElmt.setPath(xmlAttributes.get("Path")); // The Path of the FTL
                    newDtElmt.setName(xmlAttributes.get("Segment")); // The Name of the FTL
                }
                else 
                {
                    // An unresolved name creates nothing, but the Include's children are still
                    // walked under the parent.
                    log.error("Include - Segment name error - name="+segName);
                }
                break;
            }

            case "Segment" : {
                
                log.trace("XML segment : abort inspection");
                // A Segment met in the normal walk has its children skipped; its content is
                // expanded only where an Include points at it.
                pCurrentXmlElmt=null;
                break;
            }
                
            case "Bind" : {
                
                // A Bind element keeps no attributes here apart from a Condition.
                newDtElmt = new DTBindingElmt(DTElmtTypeEnumDM.BIND, this.parser);            
                break;
            }
                
            default : {
                // The unknown element and its whole subtree are skipped; inspection goes on with
                // its siblings.
                log.error("Unkown XML Node name : "+pCurrentXmlElmt.getNodeName());
                pCurrentXmlElmt=null;
            }
        }
        
        // Add Current Element to the parent Tree Element
        if(newDtElmt!=null) {
            
            // Root Bindings have no parent; every other new element is attached to its parent in
            // document order.
            if(pParentDtElmt!=null) {
                
                pParentDtElmt.add(newDtElmt);
            }
            
            // The Condition is applied to any kind of new element, but only when the attribute is
            // present, so an unset condition is never overwritten with null.
            if(xmlAttributes.containsKey("Condition")) {
                newDtElmt.setCondition(xmlAttributes.get("Condition"));
            }
        }
        else {
           // Elements that create nothing pass their parent down, so their children hang from the
           // nearest created ancestor.
           newDtElmt = pParentDtElmt; 
        }
        
        // Parse the Element's SubNodes
        if(pCurrentXmlElmt!=null) {

            // For a resolved Include this lists the Segment's children, because pCurrentXmlElmt
            // was replaced above.
            NodeList subnodesList = pCurrentXmlElmt.getChildNodes();

            // Text and comment nodes, such as whitespace between tags, are skipped; only elements
            // are inspected, one level deeper.
            for (int i = 0; i < subnodesList.getLength(); i++) {

                Node subnode = subnodesList.item(i);

                // Only element nodes are inspected
                if(subnode.getNodeType()==Node.ELEMENT_NODE) {

                    // Recursion has no depth limit; each nested element or included segment adds
                    // one stack frame.
                    inspectXmlBindingElmt(pBindingFile, pOutDtBindingsList, (Element)subnode, newDtElmt, pLevel+1);
                }
            }
        }
    }
    
    /**
     * Returns one map per element matched by path, in document order, each keyed by the attribute
     * names after "@[" in selection. An empty list is returned when nothing matches or the XPath
     * is invalid.
     */
    public List<Map<String,String>> extractAttributsFromPathData(Document document, String path, String selection) {
        // A new XPath object is made on every call, so calls share no evaluation state.
        List<Map<String,String>> matchedElmts = new ArrayList<>();
        try {                           
            // locate all the elements
            XPath xPath = XPathFactory.newInstance().newXPath();
            // The path is plain XPath; the "@[...]" suffix appears only in selection.
            NodeList elementList = (NodeList) xPath.compile(path).evaluate(document, XPathConstants.NODESET);                
            for (int i = 0; i<elementList.getLength(); i++) {                    
                Element element = (Element) elementList.item(i);                    
                // This is a plain substring test on the whole selection, so any element whose name
                // occurs in it goes on to the regex step.
                if (selection.contains(element.getNodeName())) {                        
                    // The regex begins at the element name, so for "Device" it finds
                    // "Device@[MatcherMxDM,...,Type]" even when "Configs" also occurs earlier in
                    // the string.
                    Matcher matcher = Pattern.compile(element.getNodeName()+Attribute_RegEx).matcher(selection);                        
                    if (matcher.find()) {
                        // Example: "Configs@[MatcherSocPN]" splits on the brackets into "Configs@"
                        // and "MatcherSocPN", and index 1 then splits on commas into the attribute
                        // names.
                        String[] tab=matcher.group(0).split(Att_Delimiter)[1].split(Att_Separator);                        
                        Map<String,String> elmtattributs=new HashMap<>();                        
                        int idx=0;
                        for(String att : Arrays.asList(tab)) {                        
                            // The DOM getAttribute returns an empty string for an absent
                            // attribute, so missing attributes are stored as "" rather than null.
                            String attributeValue =element.getAttribute(att)!=null?element.getAttribute(att).trim():null;
                            // tab[idx] is the same name as att, so each map key is the attribute
                            // name exactly as listed, including any spaces.
                            elmtattributs.put(tab[idx], attributeValue);
                            idx++;
                        }
                        matchedElmts.add(elmtattributs);
                    }
                }
            }
        } catch (XPathExpressionException e) {
            
            // An invalid expression only logs; the elements collected so far are still returned.
            e.printStackTrace();
            
            log.error("Problem during XML XPath selection");
        }            
    
        // Callers loop over the result directly, so they see an empty list rather than null when
        // nothing matched.
        return matchedElmts;
    }

}
