package com.st.microxplorer.ctxdoc.db;

import com.st.microxplorer.customgui.STGraphicChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Reader for middleware context documentation; it lists links without the Common-file links or the
 * tutorial video check of its parent.
 */
public class CtxDocDbReaderMiddleware extends CtxDocDbReaderDefault
{
	private static final Logger LOG = Logger.getLogger(CtxDocDbReaderMiddleware.class.getName());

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
            // Unlike the parent, no link type is skipped.
            resultLinkList.append("- <a style=\"color: "+ STGraphicChart.BlueTypo.getHexaColor() +"\" href=\"").append(link.get("type")).append("#").append(link.get("reference")).append("#").append(link.get("index")).append("\">");
            resultLinkList.append(" ").append(link.get("display")).append(" </a><br/>");
        }
        return resultLinkList.toString();
    }

    /**
     * Private, so it hides the parent's version and never adds links from the Common file.
     */
    private List<HashMap<String,String>> getLinksList(NodeList links){
        List<HashMap<String,String>> linksList = new ArrayList<>();
        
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

}
