// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.xml;

import com.jalnolix.SourceInstanceUnavailableException;
import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.typeinfo.TypeInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigInteger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM operations behind the generated binding classes: namespace-aware load and save, attribute
 * lookup and typed conversion of attribute values and text content.
 */
public class XmlTreeOperations
{
	private static final int WS_REPLACE = 2;
	private static final int WS_COLLAPSE = 3;

	// ---------------------------------------------------------------- load / save

	public static Document loadDocument(String filename) throws Exception
	{
		return parse(new InputSource(new File(filename).toURI().toString()));
	}

	public static Document loadXml(String xml) throws Exception
	{
		return parse(new InputSource(new StringReader(xml)));
	}

	public static Document loadXmlBinary(byte[] xml) throws Exception
	{
		return parse(new InputSource(new ByteArrayInputStream(xml)));
	}

	/**
	 * A parse or I/O failure becomes SourceInstanceUnavailableException with the parser's
	 * exception (SAXParseException for malformed XML) as cause.
	 */
	private static Document parse(InputSource source) throws SourceInstanceUnavailableException, ParserConfigurationException
	{
		DocumentBuilder builder = newBuilder();
		// No default handler: errors are reported through the exception only, not on stderr.
		builder.setErrorHandler(null);
		try {
			return builder.parse(source);
		} catch (SAXException | IOException e) {
			String where = source.getSystemId() != null ? source.getSystemId() : "XML source";
			throw new SourceInstanceUnavailableException("Cannot load " + where + ": " + e.getMessage(), e);
		}
	}

	private static DocumentBuilder newBuilder() throws ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder();
	}

	public static Document createDocument() throws Exception
	{
		return newBuilder().newDocument();
	}

	public static void saveDocument(Document doc, String filename, String encoding, boolean bigEndian, boolean bom, boolean prettyPrint)
			throws Exception
	{
		try (OutputStream out = new FileOutputStream(filename)) {
			write(doc, out, encoding, bigEndian, bom, prettyPrint);
		}
	}

	public static byte[] saveXmlBinary(Document doc, String encoding, boolean bigEndian, boolean bom, boolean prettyPrint)
			throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(doc, out, encoding, bigEndian, bom, prettyPrint);
		return out.toByteArray();
	}

	public static String saveXml(Document doc, boolean prettyPrint) throws Exception
	{
		StringWriter writer = new StringWriter();
		newTransformer("UTF-8", prettyPrint).transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}

	private static void write(Document doc, OutputStream out, String encoding, boolean bigEndian, boolean bom, boolean prettyPrint)
			throws Exception
	{
		String charset = encoding;
		if (encoding.toUpperCase().startsWith("UTF-16"))
			charset = bigEndian || encoding.equalsIgnoreCase("UTF-16BE") ? "UTF-16BE" : "UTF-16LE";
		if (bom) {
			if (charset.equals("UTF-16BE"))
				out.write(new byte[] { (byte) 0xFE, (byte) 0xFF });
			else if (charset.equals("UTF-16LE"))
				out.write(new byte[] { (byte) 0xFF, (byte) 0xFE });
			else if (charset.equalsIgnoreCase("UTF-8"))
				out.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		}
		Writer writer = new OutputStreamWriter(out, charset);
		newTransformer(encoding, prettyPrint).transform(new DOMSource(doc), new StreamResult(writer));
		writer.flush();
	}

	private static Transformer newTransformer(String encoding, boolean prettyPrint) throws Exception
	{
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		if (prettyPrint) {
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		}
		return transformer;
	}

	// ---------------------------------------------------------------- attributes

	/**
	 * The attribute node of an attribute member (unqualified when the member has no namespace), or
	 * null when the node is not an element or has no such attribute.
	 */
	public static Attr findAttribute(Node node, MemberInfo member)
	{
		if (!(node instanceof Element))
			return null;
		String ns = member.getNamespaceURI();
		return ((Element) node).getAttributeNodeNS(ns.length() == 0 ? null : ns, member.getLocalName());
	}

	/**
	 * Writes an attribute whose value is a QName (used for xsi:type), declaring a prefix for
	 * valueNamespaceURI on the element when none is in scope.
	 */
	public static void setAttribute(Node node, String namespaceURI, String qualifiedName, String valueNamespaceURI, String valueLocalName)
	{
		Element element = (Element) (node.getNodeType() == Node.DOCUMENT_NODE ? ((Document) node).getDocumentElement() : node);
		String prefix = null;
		if (valueNamespaceURI != null && valueNamespaceURI.length() > 0
				&& (prefix = element.lookupPrefix(valueNamespaceURI)) == null && !element.isDefaultNamespace(valueNamespaceURI)) {
			prefix = "xs";
			for (int i = 1; element.lookupNamespaceURI(prefix) != null; i++)
				prefix = "xs" + i;
			element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, valueNamespaceURI);
		}
		element.setAttributeNS(namespaceURI, qualifiedName, prefix == null ? valueLocalName : prefix + ":" + valueLocalName);
	}

	// ---------------------------------------------------------------- reading values

	/**
	 * The value of an attribute node, or the text content of an element for a simple-content
	 * member, normalised by the whitespace rule of the member's data type. An absent value (null
	 * node) throws, as the callers of the bindings expect: they check exists() first or fall back
	 * to a default when the read throws.
	 */
	public static String castToString(Node node, MemberInfo member)
	{
		if (node == null)
			throw new IllegalStateException("No value for " + member.getLocalName());
		return text(node, member);
	}

	private static String text(Node node, MemberInfo member)
	{
		if (node == null)
			return null;
		String value = node.getNodeType() == Node.ATTRIBUTE_NODE ? node.getNodeValue() : node.getTextContent();
		int ws = whitespace(member);
		if (ws == WS_REPLACE || ws == WS_COLLAPSE)
			value = value.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
		if (ws == WS_COLLAPSE)
			value = value.trim().replaceAll(" +", " ");
		return value;
	}

	/** The whitespace rule of the member's data type, inherited from its base types when unset. */
	private static int whitespace(MemberInfo member)
	{
		TypeInfo[] types = member.getBinder().getTypes();
		int index = member.getDataType();
		for (int depth = 0; types != null && index >= 0 && index < types.length && depth < 16; depth++) {
			TypeInfo type = types[index];
			if (type.getWhitespace() != 0 || type.getBaseType() == index)
				return type.getWhitespace();
			index = type.getBaseType();
		}
		return 0;
	}

	private static String lexical(Node node, MemberInfo member)
	{
		String value = text(node, member);
		return value == null ? null : value.trim();
	}

	/** xs:boolean: "true" or "1"; an absent value gives false. */
	public static boolean castToBool(Node node, MemberInfo member)
	{
		String value = lexical(node, member);
		return "true".equals(value) || "1".equals(value);
	}

	/** An absent or empty value gives 0. */
	public static int castToInt(Node node, MemberInfo member)
	{
		String value = lexical(node, member);
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	/** xs:double, including INF, -INF and NaN; an absent or empty value gives 0.0. */
	public static double castToDouble(Node node, MemberInfo member)
	{
		String value = lexical(node, member);
		if (value == null || value.isEmpty())
			return 0.0;
		switch (value) {
		case "INF":
			return Double.POSITIVE_INFINITY;
		case "-INF":
			return Double.NEGATIVE_INFINITY;
		case "NaN":
			return Double.NaN;
		default:
			return Double.parseDouble(value);
		}
	}

	/** An absent or empty value gives null. */
	public static BigInteger castToBigInteger(Node node, MemberInfo member)
	{
		String value = lexical(node, member);
		if (value == null || value.isEmpty())
			return null;
		return new BigInteger(value.startsWith("+") ? value.substring(1) : value);
	}

	// ---------------------------------------------------------------- writing values

	public static void setValue(Node node, MemberInfo member, String value)
	{
		write(node, member, formatter(member).format(value));
	}

	public static void setValue(Node node, MemberInfo member, boolean value)
	{
		write(node, member, value ? "true" : "false");
	}

	public static void setValue(Node node, MemberInfo member, int value)
	{
		write(node, member, Integer.toString(value));
	}

	public static void setValue(Node node, MemberInfo member, double value)
	{
		write(node, member, formatter(member).format(value));
	}

	public static void setValue(Node node, MemberInfo member, BigInteger value)
	{
		write(node, member, value.toString());
	}

	private static XmlFormatter formatter(MemberInfo member)
	{
		TypeInfo type = member.getDataTypeInfo();
		return type == null || type.getFormatter() == null ? Xs.AnySimpleTypeFormatter : type.getFormatter();
	}

	/** A named member sets the attribute; the unnamed member replaces the node's text. */
	private static void write(Node node, MemberInfo member, String text)
	{
		if (member.getLocalName().length() == 0) {
			node.setTextContent(text);
			return;
		}
		String ns = member.getNamespaceURI();
		((Element) node).setAttributeNS(ns.length() == 0 ? null : ns, member.getLocalName(), text);
	}
}
