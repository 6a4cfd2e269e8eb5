package com.st.microxplorer.ctxdoc.db;

import com.st.microxplorer.ctxdoc.CtxInformationTypeEnum;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * interface implemented by CtxDocDbReader classes.
 * It defines a new local TechDoc database "Reader"
 *
 */
public interface ICtxDocDbReader {

    /**
     * This method is used to define the context that is used to read database
     *
     * @param dbReaderContext
     *                  the list of parameters needed for setting context
     */
    void setDbReaderContext(List<?> dbReaderContext);

    /**
     * This method returns the Xpath builded for a CtxInformationTypeEnum.
     *
     * @param ctxInformationType
     *                  the type of information used to build the XPath expression
     * @return the XPath expression
     */
    String buildExpression(CtxInformationTypeEnum ctxInformationType);

    /**
     * This method returns the Xpath builded for a CtxInformationTypeEnum for a default element in the XML.
     *
     * @param ctxInformationType
     *                  the type of information used to build the XPath expression
     * @return the XPath expression
     */
    String buildExpressionDefault(CtxInformationTypeEnum ctxInformationType);

    /**
     * This method is used to return a String which groups links in the xml context
     *
     * @param links
     *                  the link XPathExpression
     * @return the string that contains linked links
     */
    String getLinksString(NodeList links);

    /**
     * This method is used to check if a node match the corresponding filter.
     *
     * @param node
     *                  the node to be checked
     * @return true if the node matches the filter
     */
    boolean isFilterSucceed(Element node);

}
