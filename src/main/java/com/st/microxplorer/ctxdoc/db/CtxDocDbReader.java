/*
 * Reads contextual documentation out of one XML file whose path a subclass places in filePath, and
 * answers XPath queries against that file. getCtxInformation and getCtxInformationList parse the
 * file again on each call through getXmlDocument. They evaluate the subclass's buildExpression,
 * and if that yields an empty string or no nodes, they retry with buildExpressionDefault. A
 * subclass must set filePath before any query and must supply isFilterSucceed, which
 * getContentFromFilteredNodes uses to choose among candidate nodes. XPath and parser exceptions
 * are logged, not rethrown.
 */
package com.st.microxplorer.ctxdoc.db;

import com.st.microxplorer.ctxdoc.CtxInformationTypeEnum;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class CtxDocDbReader implements ICtxDocDbReader{
	private static final Logger LOG = Logger.getLogger(CtxDocDbReader.class.getName());

	/**
	 * Path of the XML file parsed on every query; an empty string means no document is read.
	 */
	protected String filePath;

	public String getCtxInformation(CtxInformationTypeEnum ctxInformationType) {
		// This initial value survives only when no document could be parsed or evaluation throws;
		// a query that matches nothing gives "" instead.
		String ctxInformation = "Dummy Title";
		// Get Xml Doc
		try{
		Document xml = getXmlDocument();
		if(xml!=null)
		{
			Element root = xml.getDocumentElement();
			XPathFactory xpf = XPathFactory.newInstance();
			XPath path = xpf.newXPath();
			// String evaluation returns the text of the first matching node in document order, or
			// "" when nothing matches, which is what triggers the fallback query below.
			ctxInformation = path.evaluate(this.buildExpression(ctxInformationType), root);
			if(ctxInformation.isEmpty())
			{
				ctxInformation = path.evaluate(this.buildExpressionDefault(ctxInformationType), root);
			}
		}
		}
		catch(XPathExpressionException ex)
		{
			LOG.error(ex);
		}
		return ctxInformation;
	}

	public NodeList getCtxInformationList(CtxInformationTypeEnum ctxInformationType) {
		NodeList nodes=null;
		try{
		Document xml = getXmlDocument();
		if(xml!=null)
		{
			XPathFactory xpf = XPathFactory.newInstance();
			XPath path = xpf.newXPath();
			// Stays null when no document is parsed or evaluation throws, so callers must check
			// for null.
			nodes = (NodeList)path.evaluate(this.buildExpression(ctxInformationType), xml, XPathConstants.NODESET);
			if(nodes.getLength()==0)
			{
				nodes = (NodeList)path.evaluate(this.buildExpressionDefault(ctxInformationType), xml, XPathConstants.NODESET);
			}
		}
		}
		catch(XPathExpressionException ex)
		{
			LOG.error(ex);
		}
		return nodes;
	}

	/**
	 * Nothing is cached: each call creates a new factory and builder and parses filePath again.
	 */
	public Document getXmlDocument()
	{
		Document xml = null;
		// Create Document build
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		try {
			// External general and parameter entities and external DTD loading are turned off, so
			// parsing does not read other files or network resources; if a feature is unsupported,
			// the exception is logged and the later setFeature calls in this block are skipped.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException ex) {
			LOG.error(ex);
		}
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder=null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException ex) {
			LOG.error(ex);
		}
		// Get Xml Doc if a path has been set
		if(builder!=null && !"".equals(filePath))
		{
			File fileXML = new File(filePath);
			// Get Xml Doc
			try
			{
				// A missing file or malformed XML is logged only at debug level and leaves the
				// result null.
				xml = builder.parse(fileXML);
			} catch (SAXException | IOException ex) {
				LOG.debug(ex);
			}
		}
		return xml;
	}

	public Map<String, String> getAttributes(String[] attributes, Element node) {
		HashMap<String,String> attrMap = new HashMap<>();
		XPathFactory xpf = XPathFactory.newInstance();
		XPath path = xpf.newXPath();
		String attrName;
		for (String currAttr : attributes) {
			try {
				attrName = path.evaluate("@"+currAttr, node);
				attrMap.put(currAttr,attrName);
			} catch (XPathExpressionException ex) {
				LOG.fatal("Can't get attribute "+currAttr+" in link node.");
				attrMap.put(currAttr,"");
			}
		}
		return attrMap;
	}
	
	public boolean isRegexFound(String mydata, String filterRegexp)
	{
		 // The pattern is compiled on every call, and find() accepts a match anywhere in the
		 // input: pattern "AB" is found in "XABY".
		 Pattern pattern = Pattern.compile(filterRegexp);
		 Matcher matcher = pattern.matcher(mydata);
		  return matcher.find();
	}
	
	/**
	 * Returns the text of the first node that passes isFilterSucceed, or else the text of the
	 * first node in the list.
	 */
	public String getContentFromFilteredNodes(NodeList nodes) {
		String content = "";
		for (int i=0; i<nodes.getLength(); i++) {
			Element node = (Element)nodes.item(i);

			if (this.isFilterSucceed(node)) {
				content = node.getTextContent();
				break;
			}
		}
		// if no node passes the filter or its content is empty, use the first node
		if (content.isEmpty()) {
			try {
				// With an empty list, item(0) is null and the call throws NullPointerException,
				// caught below, so content stays "".
				content = ((Element)nodes.item(0)).getTextContent();
			}
			catch (NullPointerException ex) {
				StringBuilder exceptioncontent = new StringBuilder();
				for (int i=0; i<nodes.getLength(); i++) {
					Element node = (Element)nodes.item(i);
					if(node!=null)
					{
						exceptioncontent.append(node.getTextContent());
					}
				}
				LOG.fatal("NullPointerException occurs because XML content is empty ? : "+ exceptioncontent);
			}
		}
		return content;
	}	

}
