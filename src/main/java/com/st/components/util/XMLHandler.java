/*
 * Loads or creates an XML document from a file path, reads delimited values out of it, writes
 * values back as element paths, and saves the result. open must run first, because it sets the
 * file and document fields that every other method reads, and save writes back to that same file.
 * Extraction and creation share one selection syntax: a node name followed by "@[a,b]" names
 * attributes, a following "=" names the node's own text, and values are joined with "-".
 */
package com.st.components.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLHandler {

    // -----------------------------------------------------------------------------------------
    // Attributes.
    private String path;
    // -----------------------------------------------------------------------------------------
    // File.
    private File file;
    // -----------------------------------------------------------------------------------------
    // Document.
    private Document document;
    // -----------------------------------------------------------------------------------------
    private static final String Attribute_RegEx = "@\\[.*\\].*";
    private static final String Node_Value_RegEx = ".*=";
    private static final String Attribut_Selection_RegEx = ".*@\\[.*\\].*";
    // -----------------------------------------------------------------------------------------
    private static final String Selection_NodeName_Delimiter = "[@=]";
    private static final String Att_Delimiter = "[\\[\\]]";
    private static final String Att_Separator = ",";
    private static final String Data_Separator = "-";
    private static final String Path_Separator = "/";
    // -----------------------------------------------------------------------------------------
    // Constructor.

    public XMLHandler(String path) {
        // The path is only stored here; the file is resolved and read in open.
        this.path = path;
    }
    // -----------------------------------------------------------------------------------------

    // -----------------------------------------------------------------------------------------
    public Document open() {

        // The file is kept so that save writes to the same path.
        file = new File(path);

        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or external DTDs
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

            // A missing file yields an empty document with no root, which createDataPath can then
            // fill in.
            if (file.exists()) {
                document = docBuilder.parse(file);
                document.getDocumentElement().normalize();
            } else {
                document = docBuilder.newDocument();
            }
        } catch (Exception e) {
            // On failure only a trace is printed, and the previous document is returned, which is
            // null on the first call.
            e.printStackTrace();
            System.out.println("Problem during XML File Opening/Creating");
        }

        return document;
    }
    // -----------------------------------------------------------------------------------------

    // -----------------------------------------------------------------------------------------
    public void save() {

        try {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // Overwrites the file chosen in open with the indented document.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(file);
            transformer.transform(source, result);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Problem during XML File Saving");
        }
    }
    // -----------------------------------------------------------------------------------------

    // -----------------------------------------------------------------------------------------
    public List<String> extractDistinctPathData(String path, String selection) {

        // The insertion-ordered set collapses duplicate values while keeping the order in which
        // they were first seen.
        Set<String> list = new LinkedHashSet<String>();

        try {
            // The path parameter here is an XPath expression evaluated on the loaded document, not
            // the file path field.
            XPath xPath = XPathFactory.newInstance().newXPath();
            // Selection of the matching Node
            NodeList elementList = (NodeList) xPath.compile(path).evaluate(document, XPathConstants.NODESET);
            // Transform each Node to Extract Values information
            for (int i = 0; i < elementList.getLength(); i++) {

                // Each selected node is cast to Element, so an expression that selects attributes
                // or text throws ClassCastException, which is not caught below.
                Element element = (Element) elementList.item(i);
                String data = "";

                // Climbs from the element through its ancestors while the selection contains the
                // current name as a plain substring, so "Item" also matches "ItemList". For
                // example, selection "Group@[id]/Item@[k]" applied to //Item in <Group
                // id="g1"><Item k="x"/></Group> gives "x" and then "g1-x".
                while (selection.contains(element.getNodeName())) {

                    Matcher matcher = Pattern.compile(element.getNodeName() + Attribute_RegEx).matcher(selection);
                    String valSelection = "";

                    if (matcher.find()) {
                        // The greedy match runs from the node name to the end of the selection.
                        // Splitting on the brackets makes index 1 the first bracket content, "id"
                        // for Group above, which is then split on commas.
                        String[] tab = matcher.group(0).split(Att_Delimiter)[1].split(Att_Separator);

                        for (String att : Arrays.asList(tab)) {
                            // getAttribute returns an empty string for an absent attribute, so a
                            // missing or empty attribute becomes null and is appended as the text
                            // "null".
                            String attributeValue = ((element.getAttribute(att) != null) && (element.getAttribute(att).length() > 0))
                                    ? element.getAttribute(att) : null;
                            valSelection = (valSelection.equals("")) ? "" : valSelection + Data_Separator;
                            valSelection += attributeValue;
                        }
                    }

                    // The name followed by "=" anywhere later in the selection counts, so an "="
                    // after a deeper node also pulls in this ancestor's text. The text is placed
                    // directly before the attribute values, with no separator.
                    matcher = Pattern.compile(element.getNodeName() + Node_Value_RegEx).matcher(selection);
                    if (matcher.find()) {
                        valSelection = ownText(element) + valSelection;
                    }

                    // Each ancestor's values go in front of the collected data. An ancestor with
                    // nothing to add still puts a "-" in front, unless it is the document element,
                    // where the climb stops.
                    if (!valSelection.equals("") || element.getParentNode() instanceof Element) {
                        data = valSelection + ((data.equals("")) ? "" : Data_Separator + data);
                    }
                    if (element.getParentNode() instanceof Element) {
                        element = (Element) element.getParentNode();
                    } else {
                        break;
                    }
                }

                // Adds one joined string per selected element. An element whose name is absent
                // from the selection adds an empty string.
                list.add(data);
            }
        } catch (XPathExpressionException e) {
            // Only an invalid expression is caught here, and the values collected so far are still
            // returned.
            e.printStackTrace();
            System.out.println("Problem during XML XPath selection");
        }
        return new ArrayList<String>(list);
    }

    // -----------------------------------------------------------------------------------------
    public void createDataPath(String pathSelection, String data) {

        // Transform data into values array.
        String[] dataList = data.split(Data_Separator);
        // data index.
        int dataIndex = 0;
        // Data values are consumed in order, with text before attributes within each segment. For
        // example, ("Group@[id]/Item=@[k]", "g1-v-x") builds Group with id=g1 holding an Item with
        // text v and k=x. Values cannot contain "-", and too few values throw
        // ArrayIndexOutOfBoundsException.
        Element parentNode = null;
        // Split path into node array.
        String[] nodesSelection = pathSelection.split(Path_Separator);
        // Create new node and append it to its parent node.
        for (int i = 0; i < nodesSelection.length; i++) {

            String nodeSelection = nodesSelection[i];

            // Empty segments, such as the one before a leading "/", are skipped.
            if (!nodeSelection.equals("") && (nodeSelection != null)) {

                // The tag name is the text before the first "@" or "=".
                String TagName = nodeSelection.split(Selection_NodeName_Delimiter)[0];
                // Create new Element.
                Element node = document.createElement(TagName);

                // Is there a nodeValue defined?
                Matcher matcher = Pattern.compile(Node_Value_RegEx).matcher(nodeSelection);
                if (matcher.find()) {
                    node.appendChild(document.createTextNode(dataList[dataIndex]));
                    dataIndex++;
                }

                // Is there attributes?
                matcher = Pattern.compile(Attribut_Selection_RegEx).matcher(nodeSelection);
                if (matcher.find()) {
                    // This uses the same bracket split as extraction, and each attribute name
                    // takes the next data value.
                    String[] tab = matcher.group(0).split(Att_Delimiter)[1].split(Att_Separator);
                    for (int j = 0; j < tab.length; j++) {
                        Attr att = document.createAttribute(tab[j]);
                        att.setValue(dataList[dataIndex]);
                        node.setAttributeNode(att);
                        dataIndex++;
                    }
                }

                // The lookup covers the whole document, not only the current parent, so an equal
                // element anywhere is reused and later segments attach under it.
                NodeList nodeList = document.getElementsByTagName(TagName);
                boolean nodeExist = false;

                // Iterate node with the same TagName to find if the node exist.
                for (int k = 0; k < nodeList.getLength(); k++) {
                    // When a match is found, the freshly built node is dropped unattached.
                    if (isNodeEqual(nodeList.item(k), node)) {
                        node = (Element) nodeList.item(k);
                        nodeExist = true;
                        break;
                    }
                }
                // If no parentNode (root of document or sub node).
                if ((parentNode == null) && (nodeExist == false)) {
                    // A Document holds only one element child, so appending a second root here
                    // makes the DOM throw a DOMException.
                    document.appendChild(node);
                }
                // If parentNode exist and node doesn't exist.
                if ((parentNode != null) && (nodeExist == false)) {
                    parentNode.appendChild(node);
                }

                // The found or new node becomes the parent of the next segment.
                parentNode = node;
            }
        }
    }

    // -----------------------------------------------------------------------------------------
    private boolean isNodeEqual(final Object node1, final Object node2) {

        // Tag names and child elements are not compared here; createDataPath passes only elements
        // that share a tag name.
        if (!(node1 instanceof Node && node2 instanceof Node)) {
            return false;
        }
        if (node1 == node2) {
            return true;
        }
        Node firstNode = (Node) node1;
        Node secondNode = (Node) node2;
        if (firstNode.getNodeType() != secondNode.getNodeType()) {
            return false;
        }

        // Only each node's own text is compared, without surrounding whitespace.
        if (!ownText(firstNode).equals(ownText(secondNode))) {
            return false;
        }

        NamedNodeMap attFirstNode = firstNode.getAttributes();
        NamedNodeMap attSecondNode = secondNode.getAttributes();
        // An equal attribute count, plus every attribute of the first node found with the same
        // value in the second, means the two sets match.
        if (attFirstNode.getLength() != attSecondNode.getLength()) {
            return false;
        }
        for (int i = 0; i < attFirstNode.getLength(); i++) {
            Attr item1 = (Attr) attFirstNode.item(i);
            Attr item2 = (Attr) attSecondNode.getNamedItem(item1.getName());
            if (item2 == null) {
                return false;
            }
            if (!item2.getValue().equals(item1.getValue())) {
                return false;
            }
        }

        return true;
    }

    // -----------------------------------------------------------------------------------------
    private static String ownText(Node node) {
        // Joins only the direct text and CDATA children, ignoring text inside child elements, then
        // trims the result. For example <a> x <b>y</b></a> gives "x".
        StringBuilder text = new StringBuilder();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            }
        }
        return text.toString().trim();
    }

}
