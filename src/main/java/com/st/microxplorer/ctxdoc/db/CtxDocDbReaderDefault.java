/*
 * Maps a documentation context (root path, context name, key, family, MCU name and document map)
 * to one XML file and builds XPath queries of the form
 * prefix[@ref='reference'][/peripheral]/element against it. setDbReaderContext must run first: it
 * sets filePath, xpathPrefix, usePeripheral and reference, which every query reads.
 * isFilterSucceed checks each node's optional filter attribute against mcuName and keyName.
 * getLinksString turns filtered link nodes into HTML anchors. For Pinout and Configuration it puts
 * links from the Common file ahead of them, and it drops dynamic links whose document is not in
 * mcuDocs.
 */
package com.st.microxplorer.ctxdoc.db;

import com.st.microxplorer.ctxdoc.CtxInformationTypeEnum;
import com.st.microxplorer.ctxdoc.viewers.CtxTutoBrowser;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.db.TechDoc;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CtxDocDbReaderDefault extends CtxDocDbReader{
    private static final Logger LOG = Logger.getLogger(CtxDocDbReaderDefault.class.getName());

    // Context names
    public static final String CORE_CTE = "Core";
    public static final String SERIES_CTE = "Series";
    public static final String PERIPHERALS_CTE = "Peripherals";
    public static final String PINOUT_CTE = "Pinout";
    public static final String CONFIGURATION_CTE = "Configuration";
    public static final String SYSTEM_CORE_CTE = "System Core";
    public static final String ANALOG_CTE = "Analog";
    public static final String TIMERS_CTE = "Timers";
    public static final String CONNECTIVITY_CTE = "Connectivity";
    public static final String MULTIMEDIA_CTE = "Multimedia";
    public static final String SECURITY_CTE = "Security";
    public static final String COMPUTING_CTE = "Computing";
    public static final String MIDDLEWARE_CTE = "Middleware";
    public static final String UTILITIES_CTE = "Utilities";
    public static final String COMMON_CTE = "Common";
    public static final String CROSS_SELECTOR_COMPARE_TABLE_CTE = "Compare Table";
    /**
     * For these contexts getCtxInformation returns keyName as the title without reading XML;
     * Utilities shares their file mapping but is not in this set, so its title is read from XML.
     */
    private final static Set<String> categories = new HashSet<>(
            Arrays.asList(PINOUT_CTE, CONFIGURATION_CTE, SYSTEM_CORE_CTE, ANALOG_CTE, 
                    TIMERS_CTE, CONNECTIVITY_CTE, MULTIMEDIA_CTE, SECURITY_CTE, COMPUTING_CTE, MIDDLEWARE_CTE));

    /**
     * Root paths of the four file kinds; the peripheral and pinout files both hold serie elements,
     * under different root elements.
     */
    private static final String XPATHPREFIX_CORE 		= "/ctx_core_help/core";
    private static final String XPATHPREFIX_SERIE 		= "/ctx_serie_help/serie";
    private static final String XPATHPREFIX_PERIPHERAL 	= "/ctx_periph_help/serie";
    private static final String XPATHPREFIX_PINOUT 		= "/ctx_pinout_help/serie";

    /**
     * contextName selects the case in setDbReaderContext and the link rules; keyName is the core,
     * series or IP name that names the file and feeds the IP filter.
     */
    protected String contextName;
    protected String keyName;
    // Root path of the context documentation database
    protected String ctxDbRootPath;

    // Prefix for the Xpath expression
    protected String xpathPrefix;
    // Reference used to build XPath expression
    protected String reference;    
    protected String mcuName;
    protected String familyName;
    /**
     * Keyed by document titles such as the values of TechDocToXmlLinkReferenceMap; a dynamic link
     * survives only if its mapped title is a key here.
     */
    protected SortedMap<String,TechDoc> mcuDocs;
    /**
     * When true, queries step into a peripheral child of the serie node before selecting the
     * information element.
     */
    protected boolean usePeripheral = false;
    
    // Strips the trailing instance number of an IP name
    protected final Pattern removeInstancePattern = Pattern.compile("(.*?)[0-9]*$");

    /** LINK tags **/
    public static final String LINK_DISPLAY_TAG = "display";
    public static final String LINK_TYPE_TAG = "type";
    public static final String LINK_REFERENCE_TAG = "reference";
    public static final String LINK_INDEX_TAG = "index";
    /**
     * Attributes copied from each link node into its map; getLinksString uses all four to build
     * the anchor.
     */
    private static final String[] LINK_ATTRIBUTES = {LINK_DISPLAY_TAG, LINK_TYPE_TAG, LINK_REFERENCE_TAG, LINK_INDEX_TAG};
    /**
     * Translates a link's reference attribute (for example "refMan") into the document title
     * ("Reference manual") that is looked up in mcuDocs.
     */
    private static final Map<String, String> TechDocToXmlLinkReferenceMap = new HashMap<String, String>();
    static {
        TechDocToXmlLinkReferenceMap.put("dataSheet", "Datasheet");
        TechDocToXmlLinkReferenceMap.put("dataBrief", "Data brief");
        TechDocToXmlLinkReferenceMap.put("refMan", "Reference manual");
        TechDocToXmlLinkReferenceMap.put("usrMan", "User manual");
        TechDocToXmlLinkReferenceMap.put("prgMan", "Programming manual");
        TechDocToXmlLinkReferenceMap.put("errSheet", "Errata sheet");
        TechDocToXmlLinkReferenceMap.put("appNote", "Application note");
    }

    @Override
    public String getCtxInformation(CtxInformationTypeEnum ctxInformationType){
        String ctxInformation = "";
        // Only the title is short-circuited; the abstract, help text and links of these categories
        // are still read from the XML.
        if (ctxInformationType.equals(CtxInformationTypeEnum.CTX_INFO_TITLE)
                && categories.contains(contextName)) {
        	// For these categories the title is the key name itself
        	ctxInformation = keyName;
		} else {
			ctxInformation = super.getCtxInformation(ctxInformationType);
		}

        return ctxInformation;
    }

    /**
     * Reads six positional entries in a fixed order: root path, context name, key, family, MCU
     * name, document map. A shorter list throws IndexOutOfBoundsException and a wrong type throws
     * ClassCastException. The root path is concatenated directly, so it must end with a separator.
     */
    @Override
    public void setDbReaderContext(List<?> dbReaderContext) {
        // Database Root Path
        ctxDbRootPath = (String)dbReaderContext.get(0);
        contextName = (String)dbReaderContext.get(1);
        keyName = (String)dbReaderContext.get(2);
        familyName = (String)dbReaderContext.get(3);
        mcuName = (String)dbReaderContext.get(4);
        mcuDocs = (SortedMap<String,TechDoc>)dbReaderContext.get(5);
        LOG.debug("contextName :"+contextName);
        LOG.debug("mcuName :"+mcuName);
        // Build the file filePathName
        switch(contextName)
        {
            case CORE_CTE:
                filePath = ctxDbRootPath +"core/" + "core.xml";
                // Set the xpathPrefix
                xpathPrefix = XPATHPREFIX_CORE;
                usePeripheral = false;
                // Core and Series look up the entry whose ref equals the key itself; every other
                // case uses the family name.
                reference = keyName;
                break;

            case SERIES_CTE:
                filePath = ctxDbRootPath + "serie/" +   "serie.xml";
                // Set the xpathPrefix
                xpathPrefix = XPATHPREFIX_SERIE;
                usePeripheral = false;
                reference = keyName;
                break;

            case PERIPHERALS_CTE:

                // Peripheral documentation has one file per key, named after keyName.
                filePath = ctxDbRootPath + "peripherals/"+
                        keyName + ".xml";
                // Set the xpathPrefix
                xpathPrefix = XPATHPREFIX_PERIPHERAL;
                usePeripheral = true;
                reference = familyName;
                break;

            case PINOUT_CTE:
            case CONFIGURATION_CTE:
            case SYSTEM_CORE_CTE:
            case ANALOG_CTE:
            case TIMERS_CTE:
            case CONNECTIVITY_CTE:
            case MULTIMEDIA_CTE:
            case SECURITY_CTE:
            case COMPUTING_CTE:
            case MIDDLEWARE_CTE:
            case UTILITIES_CTE:
            {
                // The lazy group followed by trailing digits strips only the trailing number:
                // "TIM16" gives "TIM" and "I2C1" gives "I2C". Because the digits may be empty, the
                // pattern always matches.
                String ipName = keyName;
                // remove instance number of IP
                Matcher matcher = removeInstancePattern.matcher(ipName);
                if (matcher.find())
                {
                	ipName = matcher.group(1);                    
                }
                filePath = ctxDbRootPath + "pinout/"+
                        ipName + ".xml";
                // Set the xpathPrefix
                xpathPrefix = XPATHPREFIX_PINOUT;
                usePeripheral = true;
                reference = familyName;                
                break;
            }
            
            // Shared file for every IP; getPinoutChmLink relies on this case to read the common
            // links.
            case COMMON_CTE:
                filePath = ctxDbRootPath + "pinout/"+
                        COMMON_CTE + ".xml";
                // Set the xpathPrefix
                xpathPrefix = XPATHPREFIX_PINOUT;
                usePeripheral = true;
                reference = familyName;                
                break;

            // Prefers peripherals/<key>.xml and falls back to pinout/<key>.xml with the pinout
            // prefix when the first path is not a regular file.
            case CROSS_SELECTOR_COMPARE_TABLE_CTE:
                // Query the xml in peripherals folder.
                filePath = ctxDbRootPath + "peripherals/"+ keyName + ".xml";
                // Set the xpathPrefix
                xpathPrefix = XPATHPREFIX_PERIPHERAL;
                File testingXmlFile = new File(filePath);
                // Query the xml in pinout folder if not exist in peripherals.
                if(testingXmlFile.isFile()==false) {
                    filePath = ctxDbRootPath + "pinout/"+ keyName + ".xml";
                    // Set the xpathPrefix
                    xpathPrefix = XPATHPREFIX_PINOUT;
                }
                usePeripheral = true;
                reference = familyName;                
                break;

            // With an empty filePath, getXmlDocument returns null, so string queries return the
            // base default and list queries return null.
            default:
                filePath = "";
                xpathPrefix = "";
                usePeripheral = false;
                reference = "";
                break;
        }

        LOG.debug("filePath :"+filePath);
        LOG.debug("xpathPrefix :"+xpathPrefix);
        LOG.debug("reference :"+reference);
    }

    @Override
    public String buildExpression(CtxInformationTypeEnum ctxInformationType)
    {
        return buildExpression(ctxInformationType, reference);
    }

    @Override
    public String buildExpressionDefault(CtxInformationTypeEnum ctxInformationType)
    {
        return buildExpression(ctxInformationType, "Default");
    }

    private String buildExpression(CtxInformationTypeEnum ctxInformationType, String reference)
    {
        // Build the Expression for the Root
        StringBuilder expression = new StringBuilder();
        expression.append(xpathPrefix+"[@ref='"+ reference + "']");
        if(usePeripheral)
        {
            expression.append("/peripheral");
        }
        switch (ctxInformationType)
        {
            case CTX_INFO_TITLE:
                // Only the first title is selected, so several title elements do not concatenate.
                expression.append("/title[1]");
                break;
            case CTX_INFO_ABSTRACT:
                expression.append("/extract");
                break;
            case CTX_INFO_EXTENDED_HELP:
                expression.append("/help_text");
                break;
            case CTX_INFO_LINK:
                expression.append("/link");
                break;

            default:
                break;
        }
        LOG.debug("expression "+expression);
        return expression.toString();
    }

    /**
     * This method is used to return a String which groups links in the xml context
     * It uses the CtxTooltip format
     * @param links the link XPathExpression
     * @return the string that contains linked links (HTML like links)
     */
    @Override
    public String getLinksString(NodeList links){
        List<HashMap<String,String>> linksList = getLinksList(links);
        StringBuilder resultLinkList = new StringBuilder();
        for (HashMap<String, String> link : linksList) {
            // skip tutorial browser links that are not video keywords
            if ("tutorialbrowser".equals(link.get("type")) && !CtxTutoBrowser.isVideoKeyword(link.get("reference"))) {
                continue;
            }
            resultLinkList.append("- <a style=\"color: "+ STGraphicChart.BlueTypo.getHexaColor() +"\" href=\"").append(link.get("type")).append("#").append(link.get("reference")).append("#").append(link.get("index")).append("\">");
            resultLinkList.append(" ").append(link.get("display")).append(" </a><br/>");
        }
        return resultLinkList.toString();
    }

    /**
     * For Pinout and Configuration, Common links come first, followed by this file's links. Only
     * the Core context sorts the combined list by display name; otherwise document order is kept.
     */
    private List<HashMap<String,String>> getLinksList(NodeList links){
        List<HashMap<String,String>> linksList = new ArrayList<>();
        
        if (contextName.equals(PINOUT_CTE) || contextName.equals(CONFIGURATION_CTE)) {
	        List<HashMap<String,String>> chmLinksList = getPinoutChmLink();	        
	        for (HashMap<String, String> link : chmLinksList) {
	        	linksList.add(link);
	        }
        }

        if (links != null) {
            List<HashMap<String,String>> linksLists = getAttributesFromFilteredLinks(links);
            for (HashMap<String, String> link : linksLists) {
            	linksList.add(link);
            }
        }
        
        // Order content
        if (contextName.equals(CORE_CTE))
            Collections.sort(linksList,ctxDocDbReaderComparator);
        
        return linksList;
    }

    /**
     * Builds a second reader with the same context but contextName Common, so it reads
     * pinout/Common.xml under the pinout prefix with the family as reference. The resulting nodes
     * are filtered with this reader's MCU and key names.
     */
    private List<HashMap<String,String>> getPinoutChmLink() {
        List<HashMap<String,String>> linksList = new ArrayList<>();

        NodeList links = null;
        if (this instanceof CtxDocDbReaderDefault) {
        	CtxDocDbReader ctxChmDbReader = new CtxDocDbReaderDefault();
	        List<Object> list = new ArrayList<>();
	        list.add(ctxDbRootPath);
	        list.add(COMMON_CTE);
	        list.add(keyName);
	        list.add(familyName);
	        list.add(mcuName);
	        list.add(mcuDocs);
	        ctxChmDbReader.setDbReaderContext(list);
        	links = ctxChmDbReader.getCtxInformationList(CtxInformationTypeEnum.CTX_INFO_LINK);
        }

        if (links != null) {
        	linksList= getAttributesFromFilteredLinks(links);
        }

        return linksList;
    }

    /**
     * A node that fails the filter produces an empty map and is dropped. A dynamic link is kept
     * only when mcuDocs contains the title its reference maps to. The type key is always present
     * because getAttributes fills every requested name.
     */
    protected List<HashMap<String,String>> getAttributesFromFilteredLinks(NodeList links){
        List<HashMap<String,String>> linksList = new ArrayList<HashMap<String,String>>();

        for (int i=0; i<links.getLength(); i++) {
            Element node = (Element)links.item(i);
            HashMap<String,String> attrMap = new HashMap<String,String>();
            if (this.isFilterSucceed(node)) {
                attrMap = (HashMap<String,String>) getAttributes(LINK_ATTRIBUTES, node);                
            }
            if (!attrMap.isEmpty()
            	// dynamic doc link must exist in mcuDocs
                && (!attrMap.get("type").equals("dynamic")
                	|| mcuDocs.containsKey(TechDocToXmlLinkReferenceMap.get(attrMap.get("reference"))) ) ) {                
                linksList.add(attrMap);
            }

        }
        return linksList;
    }

    @Override
    public boolean isFilterSucceed(Element node){
        boolean filtered = false;
        String filterPrefix = "";
        String filterRegexp = "";
        String filterRegexpMCU = Pattern.quote(mcuName);
        String filterRegexpIP = Pattern.quote(keyName);
        String regexp ="";
        try {
            XPathFactory xpf = XPathFactory.newInstance();
            XPath path = xpf.newXPath();
            regexp = path.evaluate("@filter", node);
        } catch (XPathExpressionException ex) {
            LOG.error("filter field does not exist in link node in xml file: "+ex);
        }
        if (!"".equals(regexp)) {
            // check filter prefix
            int indexString = regexp.indexOf(':');
            if (indexString != -1) {
                filterPrefix = regexp.substring(0, indexString);
                filterRegexp = regexp.substring(indexString + 1);
            } else {
                filterRegexp = regexp;
            }
            switch(filterPrefix) {
                case "MCU":
                case "":
                    filterRegexpMCU = filterRegexp;                    
                    break;
                case "IP":
                    filterRegexpIP = filterRegexp;
                    break;
                case "MCUIP":
                    // filterRegexp Must be mcuName#keyName
                    indexString = filterRegexp.indexOf('#');
                    if (indexString != -1) {
                        filterRegexpMCU = filterRegexp.substring(0, indexString);
                        filterRegexpIP = filterRegexp.substring(indexString + 1);
                        } else {
                            LOG.error("the filter for MCUIP is not well build, please improve " + filterRegexp);
                        }
                    break;                    
                default:
                    break;
            }            
        }

        // Both patterns must be found somewhere in their names (find, not a full match) for the
        // node to pass.
        if (this.isRegexFound(mcuName, filterRegexpMCU) && 
            this.isRegexFound(keyName, filterRegexpIP)) {
            filtered = true;
        }
        return filtered;
    }


    /**
     * Orders link maps by their display text; getAttributes gives every map a display value, ""
     * when the attribute is absent.
     */
    protected Comparator<Map<String, String>> ctxDocDbReaderComparator = new Comparator<Map<String, String>>() {
        /*
        Compare links by their display names
         */
        @Override
        public int compare(Map<String, String>  m1, Map<String, String> m2) {
            return m1.get(LINK_DISPLAY_TAG).compareTo(m2.get(LINK_DISPLAY_TAG));
        }
    };

}
