/*
 * Loads the MCU attribute classification from the classification/classification.xml classpath
 * resource and answers lookups on it. The constructor parses the document and reads its version.
 * It then builds the category map and, only after that, the attribute list, because each attribute
 * resolves its category through the map by its parent element's name. Lookups scan the attribute
 * list by exact name and fall back to a new item in the built-in Other category with the maximum
 * ranking. Attributes that carry a rule string get a suffix computed from an instance number by
 * classificationByModeIp.
 */
package com.st.microxplorer.db;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class McuAttributeClassification {

    private static final Logger LOG = Logger.getLogger(McuAttributeClassification.class.getName());

    private static final String SEP = File.separator;

    public static final String OTHER_CATEGORY = "Other";
    /**
     * This is the largest int, so Other and unlisted items sort after every ranked category.
     */
    public static final int UNKNOWN_RANKING_ORDER = Integer.MAX_VALUE;

    /**
     * Categories by name, filled from the category elements. Other is kept apart in otherCategory
     * and is only added when listing.
     */
    private final HashMap<String, McuCategoryItem> categoryMap = new HashMap<>();    
    /**
     * Attributes in document order; on lookup, the first one with a given name wins.
     */
    private final ArrayList<McuAttributeItem> attribute = new ArrayList<>();
    private Document document = null;
    private final McuCategoryItem otherCategory = new McuCategoryItem(OTHER_CATEGORY, OTHER_CATEGORY, UNKNOWN_RANKING_ORDER);   
    private String version; /*!< version of the classification database */
    
    /**
     * Parse and I/O failures propagate to the caller. If no document was set, the lists stay empty
     * and every lookup returns an Other item.
     */
    public McuAttributeClassification() throws ParserConfigurationException, SAXException, IOException {

        openDbForParsing();
        if (document == null) {
            LOG.error("Unable to open classification database.");
            return;
        }
        setVersion();
        
        if (LOG.isTraceEnabled()) {
            LOG.trace("Classification DB version: " + version );
        }
        
        setCategoryList();
        setAttributeList();

    }
   
    public List listCategories() {
         // A new list is built on each call, sorted by ascending ranking with Other appended last,
         // so rankings 3, 1, 2 come back as 1, 2, 3, Other.
         List<McuCategoryItem> category = new ArrayList<>(categoryMap.values()); 
         Collections.sort(category, new McuCategoryItemComparator());
         category.add(otherCategory);

         if (LOG.isTraceEnabled()) {
            LOG.trace("categories returned: " + category.toString());
        }       
         
         return category;
    }
 
    public McuAttributeItem classificationByModeIp(String modIpName, int ipInstance) {
        
        if (LOG.isTraceEnabled()){
            LOG.trace("classification asked for item: " + modIpName + " and instance: " + ipInstance);
        }
        boolean itemFound = false;
        // The default uses the requested name as both label and name, with an empty suffix and no
        // rule.
        McuAttributeItem mcuAttr = new McuAttributeItem(modIpName, modIpName, "", UNKNOWN_RANKING_ORDER, otherCategory, "");
        
        for (McuAttributeItem item : attribute) {
            if (item.getName().equals(modIpName)){
                itemFound =  true;
                mcuAttr = item;
                break;
            }
        }
        
        if (itemFound) {
            if (!mcuAttr.getAlgo().isEmpty()) {
               // The suffix is written into the stored item itself, so it keeps the value for the
               // last instance asked about until the next call.
               String suffix = applyAlgo(mcuAttr.getAlgo(), ipInstance);
               mcuAttr.setSuffix(suffix);
            }
        }
        
        return mcuAttr;
    }
    
    private String applyAlgo(String algo, int ipInstance) {

        String match1 = "if instance  5, then \"32 bit\" else \"16 bit\""; // note the double space
        String match2 = "if instance 2 || 5, then \"32 bit\" else \"16 bit\"";
        
        // Rules are matched as exact strings. With the first rule, instance 5 gives 32 bit and
        // instance 2 gives 16 bit; with the second rule, both 2 and 5 give 32 bit. Any other rule
        // logs an error and yields an empty suffix.
        if (match1.equals(algo)){
            if (ipInstance == 5) {
                return "32 bit";
            } else {
                return "16 bit";
            }
        } else if (match2.equals(algo) ) {
            if (ipInstance == 2 || ipInstance == 5) {
                return "32 bit";
            } else {
                return "16 bit";
            }
        } else {
            LOG.error("Algo not supported!");
            return "";
        }
    }
    
    /**
     * Uses the same exact-name scan as above but leaves the suffix untouched.
     */
    public McuAttributeItem classificationByName(String name) {
        
        if (LOG.isTraceEnabled()){
            LOG.trace("Classification asked for item: " + name);
        }
        
       
        for (McuAttributeItem item : attribute) {
            if (item.getName().equals(name)){
                return item;
            }
        }
        
        return new McuAttributeItem(name, name,"", UNKNOWN_RANKING_ORDER, otherCategory, "");
   }
    
    public String getVersion() {
        return version;
    }
       
    /**
     * This is an inner class, so each instance belongs to an enclosing classification object.
     */
    public class McuCategoryItem {
        private final String name;
        private final String label;
        private final int rankingOrder;

            
        protected McuCategoryItem(String name, String label, int rankingOrder) {
            this.name = name;
            this.label = label;
            this.rankingOrder = rankingOrder;
        }

        public String getName() {return name;}
        public String getLabel() {return label;}
        public int getRankingOrder() {return rankingOrder;}
    }
    
    /**
     * The constructor takes label before name. suffix is the only mutable field and is changed
     * only through classificationByModeIp.
     */
    public class McuAttributeItem {
        private final String label;
        private final String name;
        private String suffix;
        private final int rankingOrder;
        private final McuCategoryItem category;
        private final String algo;
        
        protected McuAttributeItem(String label, String name, String suffix, int rankingOrder, McuCategoryItem category, String algo) {
            this.label = label;
            this.name = name;
            this.rankingOrder = rankingOrder;
            this.suffix = suffix;
            this.category = category;
            this.algo = algo;
        }       

        public String getLabel() { return label; }
        public String getName() {return name;}
        public String getSuffix() {return suffix;}
        private void setSuffix(String suffix){this.suffix = suffix;} 
        public int getRankingOrder() { return rankingOrder; }
        public McuCategoryItem getCategory() {return category;}
        public String getAlgo(){return algo;}
    }    

    /**
     * Sorts by ascending ranking. Equal rankings compare as equal, so the stable sort keeps their
     * order from the map's values.
     */
    static class McuCategoryItemComparator implements Comparator<McuCategoryItem>{
            @Override
            public int compare(McuCategoryItem o1, McuCategoryItem o2) {
                int r1 = o1.getRankingOrder(); 
                int r2 = o2.getRankingOrder();
                
                if( r1 > r2) {
                    return 1 ;
                } else if ( r1 == r2) {
                    return 0;
                } else {
                    return -1;
                }
            }
    
    }
    
    private void openDbForParsing() throws ParserConfigurationException, SAXException, IOException {

        try {           
            // Loaded through the class loader, so the path is relative to the classpath root.
            InputStream stream = this.getClass().getClassLoader().getResourceAsStream("classification/classification.xml");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // No external entities or DTDs are resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            document = db.parse(stream);  
           
        } catch ( SAXException ex) {          
            // Both failure types are rethrown with a message, and the original exception is
            // attached as the cause.
            throw new SAXException("SAXException because of invalid XML", ex);
        } catch (IOException ex) {            
            throw new IOException("IOException on read-from-memory", ex);
        }      
    }
     
    private void setCategoryList() {
         NodeList nodeList;
         nodeList = document.getElementsByTagName("category");
         int size = nodeList.getLength();
         for (int x = 0; x < size; ++x) {
             // Each category element needs name, label and ranking attributes. A missing one
             // yields a null node and a NullPointerException, and a non-numeric ranking makes
             // parseInt throw.
             String name = nodeList.item(x).getAttributes().getNamedItem("name").getNodeValue(); 
             McuCategoryItem cat = new McuCategoryItem( name,
                                                        nodeList.item(x).getAttributes().getNamedItem("label").getNodeValue(),                                                                                   
                                                        Integer.parseInt(nodeList.item(x).getAttributes().getNamedItem("ranking").getNodeValue()) );
             categoryMap.put(name, cat);            
        }         
    }
    
    private void setAttributeList() {
         NodeList nodeList;
         nodeList = document.getElementsByTagName("attribute");
         int size = nodeList.getLength();
         for (int x = 0; x < size; ++x) {
             // The category comes from the enclosing element's name attribute. If no category of
             // that name was read, the item's category is null.
             String catName = nodeList.item(x).getParentNode().getAttributes().getNamedItem("name").getNodeValue();                    
             // Attributes need label, name, suffix, ranking and rule; rule becomes the algo string
             // that applyAlgo matches.
             McuAttributeItem attr = new McuAttributeItem (
                                                        nodeList.item(x).getAttributes().getNamedItem("label").getNodeValue(),
                                                        nodeList.item(x).getAttributes().getNamedItem("name").getNodeValue(),
                                                        nodeList.item(x).getAttributes().getNamedItem("suffix").getNodeValue(),
                                                        Integer.parseInt(nodeList.item(x).getAttributes().getNamedItem("ranking").getNodeValue()),
                                                        categoryMap.get(catName),
                                                        nodeList.item(x).getAttributes().getNamedItem("rule").getNodeValue() 
                                                        );
             attribute.add(attr);
        }         
    }
    
     private void setVersion() {
         
        NodeList nodeList;
        // Only the first version element is read; without one, version stays null.
        nodeList = document.getElementsByTagName("version");
        if (nodeList != null) {
            if (nodeList.getLength() > 0) {
                this.version = nodeList.item(0).getTextContent();
            }
        }        
    }    

}
