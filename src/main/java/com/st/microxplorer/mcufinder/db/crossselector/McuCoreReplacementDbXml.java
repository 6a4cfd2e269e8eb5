/*
 * Reads the core replacement rules from an XML resource bundled on the classpath. The constructor
 * first validates that resource against its XSD, then parses it into a DOM and reads the version
 * element with XPath. The rules themselves are read only when extractReplacementRules is first
 * called, and that map is then cached. The inherited getReplacementRules adds transitive
 * replacements to the sets of this same cached map, so later calls see the extended sets.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Class describing a MCU core specification replacement database implemented as a XML file.
 * The XML file is validated with the corresponding XSD.
 * 
 *
 */
public final class McuCoreReplacementDbXml extends McuCoreReplacementDb {
	private static final Logger LOG = Logger.getLogger(McuCoreReplacementDbXml.class.getName());
	
	/** Relative path location of the embedded xml file */
	private static final String MCU_CORE_REPLACEMENT_XML = "com/st/microxplorer/mcufinder/db/crossselector/mcu_core_replacement.xml";
	private static final String MCU_CORE_REPLACEMENT_XSD = "com/st/microxplorer/mcufinder/db/crossselector/mcu_core_replacement.xsd";

	/**
	 * Text of the first version element under the root, set by the constructor.
	 */
	private String version = null;

	/** XML Document factory */
	private DocumentBuilderFactory factory = null;
	/** XML document associated to the XML file */
	private Document xmlDoc = null;
	/** Root node of the document */
	private Element root = null;
	/** XPath parser to retrieve information from XML database */
	private XPath xPath = null;
	/**
	 * Cache of the rules built by extractReplacementRules; null until its first call.
	 */
	private Map<String, Set<String>> replacementRules = null;

	/**
	 * constructor
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws XPathExpressionException
	 */
	public McuCoreReplacementDbXml()
			throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
		super();

		factory = DocumentBuilderFactory.newInstance();

		ClassLoader cl = getClass().getClassLoader();
		Source schemaFile = new StreamSource(cl.getResourceAsStream(MCU_CORE_REPLACEMENT_XSD));
		SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

		try {
			// The resource is opened here for validation and opened again below for parsing,
			// because validation consumes this stream.
			InputStream xmlStream = cl.getResourceAsStream(MCU_CORE_REPLACEMENT_XML);
			Source xmlFileSource = new StreamSource(xmlStream);

			// Retrieve the schema
			Schema schema = schemaFactory.newSchema(schemaFile);

			// XML file verification.
			Validator validator = schema.newValidator();
			// An invalid document or schema makes the SAXException below rethrown with a message
			// naming both resources, so no object is built from a file failing the XSD.
			validator.validate(xmlFileSource);
		} catch (SAXException ex) {
			String errorMsg = "Can't validate XML: " + MCU_CORE_REPLACEMENT_XML + "\r\nversus XSD: "
					+ MCU_CORE_REPLACEMENT_XSD;
			LOG.error(errorMsg, ex);
			throw new SAXException(errorMsg, ex);
		} catch (IOException ex) {
			String errorMsg = "IO exception while trying to validate XML: " + MCU_CORE_REPLACEMENT_XML + "\r\nversus XSD: "
					+ MCU_CORE_REPLACEMENT_XSD;
			LOG.error(errorMsg, ex);
			throw new IOException(errorMsg, ex);
		}

		try {
			DocumentBuilder builder = factory.newDocumentBuilder();

			InputStream xmlStream = cl.getResourceAsStream(MCU_CORE_REPLACEMENT_XML);
			xmlDoc = builder.parse(xmlStream);
			root = xmlDoc.getDocumentElement();

			XPathFactory xpf = XPathFactory.newInstance();
			xPath = xpf.newXPath();
			// Takes the first version element if several are present.
			String expression = "/mcu_core_replacement/version[1]";
			Node versionNode = (Node) xPath.evaluate(expression, root, XPathConstants.NODE);
			version = versionNode.getTextContent();
			//Nothing else: replacement rules will be loaded on first extractReplacementRules() call
		} catch (ParserConfigurationException | SAXException | IOException | XPathExpressionException e) {
			LOG.error(String.format("Error while parsing file: " + MCU_CORE_REPLACEMENT_XML, e));
			// Rethrow
			throw (e);
		}
	}

	/**
	 * Accessor of the version attribute
	 * 
	 * @return {@link String} version of the database
	 */
	public String getVersion() {
		return version;
	}

	@Override
	public Map<String, Set<String>> extractReplacementRules() {
		if (replacementRules != null) {
			return replacementRules;
		}
		// The map is assigned before any node is read, so if XPath fails below, later calls return
		// this map as it then stands rather than parsing again.
		replacementRules = new HashMap<String, Set<String>>();
		try {
			String expression = "/mcu_core_replacement/replacements/oldCoreType";
			XPathExpression expr = xPath.compile(expression);
			NodeList oldCoreTypeNodes = (NodeList) expr.evaluate(xmlDoc, XPathConstants.NODESET);
			int nbOldCoreTypes = oldCoreTypeNodes.getLength();
			// Relative path compiled once and evaluated against each oldCoreType element, so it
			// selects only that element's newCoreType children.
			expr = xPath.compile("newCoreType");
			for (int i = 0; i < nbOldCoreTypes; i++) {
				Element oldCoreTypeNode = (Element) oldCoreTypeNodes.item(i);
				String oldCoreTypeName = oldCoreTypeNode.getAttribute("name");

				Set<String> newCoreTypeNames = new HashSet<String>();
				NodeList newCoreTypeNodes = (NodeList) expr.evaluate(oldCoreTypeNode, XPathConstants.NODESET);
				int nbNewCoreTypes = newCoreTypeNodes.getLength();
				for (int j = 0; j < nbNewCoreTypes; j++) {
					Element parametricNd = (Element) newCoreTypeNodes.item(j);
					String newCoreTypeName = parametricNd.getAttribute("name");
					// Repeated new names collapse into one entry of the set.
					newCoreTypeNames.add(newCoreTypeName);
				}
				// An old name that appears twice keeps only the set of its last occurrence, since
				// put replaces the earlier entry; for example two oldCoreType elements named A,
				// with children B and C, leave A mapped to {C}.
				replacementRules.put(oldCoreTypeName, newCoreTypeNames);
			}
			return replacementRules;
		} catch (XPathExpressionException e) {
			LOG.error(String.format("Error while parsing file: " + MCU_CORE_REPLACEMENT_XML, e));
			return null;
		}
	}

}
