package generators;
import Util.Functions;

import convertor.Convertor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Generator for IAR Embedded Workbench project files. Each editing method only acts on files with
 * the ".ewp" extension and leaves any other file untouched. It parses the project as XML, edits
 * the matching "state" nodes, then writes the whole document back over the same path.
 */
public class IARGenerator extends Generator {

    @Override
    public void removeLDefines(Map<String, Vector<String>> lDefToRemoveByConfig, String projFile) throws IOException {
        // Entry and exit markers go to the debug info file. The exit marker is skipped if an
        // IOException escapes from the parse.
        Convertor.generateDebugInfoFile("IARGenerator::removeLDefines: In\r\n");
        String ext = Functions.getExtension(projFile);
        // Both conditions must hold. A null map or a non-.ewp file leaves the project unchanged.
        if (ext.equals(".ewp") & lDefToRemoveByConfig != null) {
            // The stream is opened before the try, so a missing file throws straight to the
            // caller. Once opened, the finally block always closes it.
            FileInputStream file = new FileInputStream(new File(projFile));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

            // Parse, XPath and transform errors are logged and swallowed, so the caller cannot
            // tell whether the file was rewritten. An IOException from parse still propagates
            // after the stream is closed.
            try {
                // Do not resolve external entities or DTDs
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Using factory get an instance of document builder
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // Parsing the document using DOM parser
                org.w3c.dom.Document xmlDocument = builder.parse(file);

                Set<String> keys = lDefToRemoveByConfig.keySet();
                for (String configName : keys) {
                    // The configuration name is pasted directly inside single quotes in the XPath
                    // expression.
                    String path2LDefines = "/project/configuration[name='" + configName
                            + "']/settings[name='ILINK']/data/option[name='IlinkDefines']/state";
                    // Each matched "state" node holds one linker define of this configuration.
                    NodeList lDefineNodes = (NodeList) xPath.compile(path2LDefines)
                            .evaluate(xmlDocument, XPathConstants.NODESET);
                    Node parentNode = null;
                    if (lDefineNodes != null && lDefineNodes.getLength() > 0) {
                        // Every removal goes through the parent of the first match, so all matched
                        // nodes are expected to share that one option element.
                        parentNode = lDefineNodes.item(0).getParentNode();
                        // Matches are collected first and removed afterwards, so the list is not
                        // changed while it is being indexed.
                        Vector<Node> nodesToRemove = new Vector<Node>();
                        for (int i = 0; i < lDefineNodes.getLength(); i++) {
                            Node lDefineNode = lDefineNodes.item(i);
                            String ldfine = lDefineNode.getTextContent();
                            // A node is removed only when its text exactly equals an entry,
                            // including case and whitespace. Entries that are not present are
                            // ignored.
                            if (lDefToRemoveByConfig.get(configName).contains(ldfine)) {
                                nodesToRemove.add(lDefineNode);
                            }
                        }
                        if (!nodesToRemove.isEmpty()) {
                            for (int i = 0; i < nodesToRemove.size(); i++) {
                                parentNode.removeChild(nodesToRemove.elementAt(i));
                            }
                        }
                    }
                    // This write sits inside the configuration loop. The file is rewritten once
                    // per map key, even when nothing was removed for that key.
                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                    transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projFile)));
                }
            } catch (SAXException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ParserConfigurationException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (XPathExpressionException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerConfigurationException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    file.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        Convertor.generateDebugInfoFile("IARGenerator::removeLDefines: Out\r\n");
    }

    /**
     * Intentionally empty for this generator.
     */
    @Override
    public void generateDataInitFile(String projectFile) throws IOException {
    }

    /**
     * Intentionally empty for this generator.
     */
    @Override
    public void setLinkOptions(Map<String, Map<String, String>> linkOptionsMap, String projectfile)
            throws IOException {

    }

    @Override
    public void setLinkAdditionalLibs(Map<String, Vector<String>> linkLibsByConfig, String projectfile)
            throws IOException {
        String ext = Functions.getExtension(projectfile);
        // Unlike removeLDefines, an empty map also returns without touching the file.
        if (ext.equals(".ewp") && linkLibsByConfig != null && !linkLibsByConfig.isEmpty()) {
            FileInputStream file = new FileInputStream(new File(projectfile));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

            try {
                // Do not resolve external entities or DTDs
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Using factory get an instance of document builder
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // Parsing the document using DOM parser
                org.w3c.dom.Document xmlDocument = builder.parse(file);

                Set<String> keys = linkLibsByConfig.keySet();
                for (String configName : keys) {
                    String path2LinkLibs = "/project/configuration[name='" + configName
                            + "']/settings[name='ILINK']/data/option[name='IlinkAdditionalLibs']/state";
                    NodeList linkLibNodes = (NodeList) xPath.compile(path2LinkLibs)
                            .evaluate(xmlDocument, XPathConstants.NODESET);
                    if (linkLibNodes != null) {
                        // A configuration with no IlinkAdditionalLibs state node is skipped,
                        // because there is no node to use as a template for new entries.
                        if (linkLibNodes.getLength() <= 0) {
                            continue;
                        }
                        // The first state node serves as the template. Each new library entry is a
                        // deep copy of it, so it keeps the same element name and attributes.
                        Node cloneNode = linkLibNodes.item(0);
                        Vector<String> existingLinkLibs = new Vector<String>();
                        for (int i = 0; i < linkLibNodes.getLength(); i++) {
                            Node linkLibNode = linkLibNodes.item(i);
                            String linkLib = linkLibNode.getTextContent();
                            // Empty state nodes are placeholders and are not counted as existing
                            // libraries.
                            if (!linkLib.equals("")) {
                                if (linkLib.contains("$PROJ_DIR$")) {
                                    // The "$PROJ_DIR$" prefix plus separator is stripped so stored
                                    // entries compare against the bare names in the map. For
                                    // example, "$PROJ_DIR$/lib/a.a" becomes "lib/a.a".
                                    linkLib = linkLib.replace("$PROJ_DIR$" + Functions.separator, "");
                                }
                                existingLinkLibs.add(linkLib);
                            }
                        }
                        // Add the libraries not yet present in this configuration
                        for (String newLinkLib : linkLibsByConfig.get(configName)) {
                            // The duplicate check only covers libraries already in the file. A
                            // name repeated in the input vector is appended twice.
                            if (!existingLinkLibs.contains(newLinkLib)) {
                                Node newNode = cloneNode.cloneNode(true);
                                // New entries are stored relative to the project directory,
                                // mirroring the prefix stripped above. Stripping uses
                                // Functions.separator, while adding uses getSeparator().
                                newLinkLib = "$PROJ_DIR$" + Functions.getSeparator() + newLinkLib;
                                newNode.setTextContent(newLinkLib);
                                xmlDocument.importNode(newNode, true);
                                cloneNode.getParentNode().appendChild(newNode);
                            }
                        }
                        // Remove the first node if it is empty
                        if (cloneNode.getTextContent().equals("")) {
                            cloneNode.getParentNode().removeChild(cloneNode);
                        }
                    }
                }
                // Write new document
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                // The document is written back even when no configuration changed.
                transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectfile)));
            } catch (SAXException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ParserConfigurationException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (XPathExpressionException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerConfigurationException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    file.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    @Override
    public void setTrustZone(String trustzone, String projectfile) throws IOException {
        String ext = Functions.getExtension(projectfile);
        // The trustzone value is written as given, with no null check.
        if (ext.equals(".ewp")) {
            FileInputStream file = new FileInputStream(new File(projectfile));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

            try {
                // Do not resolve external entities or DTDs
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Using factory get an instance of document builder
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // Parsing the document using DOM parser
                org.w3c.dom.Document xmlDocument = builder.parse(file);

                // No configuration filter is applied here, so every configuration receives the
                // same TrustZone value.
                String path2trustzone = "/project/configuration/settings[name='General']/data/option[name='TrustZone']/state";
                NodeList trustzoneNodes = (NodeList) xPath.compile(path2trustzone).evaluate(xmlDocument,
                        XPathConstants.NODESET);
                // Set the value in every configuration
                if (trustzoneNodes != null) {
                    // If no configuration has a TrustZone option, the loop does nothing but the
                    // file is still rewritten.
                    for (int i = 0; i < trustzoneNodes.getLength(); i++) {
                        Node trustzoneNode = trustzoneNodes.item(i);
                        trustzoneNode.setTextContent(trustzone);
                    }
                }
                // Write new document
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectfile)));
            } catch (SAXException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ParserConfigurationException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (XPathExpressionException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerConfigurationException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    file.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    @Override
    public void setSecure(String secure, String projectfile) throws IOException {
        String ext = Functions.getExtension(projectfile);
        // A null mode leaves the file untouched.
        if (ext.equals(".ewp") && secure != null) {
            FileInputStream file = new FileInputStream(new File(projectfile));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

            try {
                // Do not resolve external entities or DTDs
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Using factory get an instance of document builder
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // Parsing the document using DOM parser
                org.w3c.dom.Document xmlDocument = builder.parse(file);

                // This applies to every configuration, as with TrustZone.
                String path2secure = "/project/configuration/settings[name='General']/data/option[name='TrustZoneModes']/state";
                NodeList secureNodes = (NodeList) xPath.compile(path2secure).evaluate(xmlDocument,
                        XPathConstants.NODESET);
                // Set the mode in every configuration
                if (secureNodes != null) {
                    for (int i = 0; i < secureNodes.getLength(); i++) {
                        Node secureNode = secureNodes.item(i);
                        // The stored mode is the inverse of the input. An input of "1" writes "0",
                        // and any other input, including "0" or "2", writes "1".
                        if (secure.equals("1"))
                            secureNode.setTextContent("0");
                        else
                            secureNode.setTextContent("1");
                    }
                }
                // Write new document
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectfile)));
            } catch (SAXException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ParserConfigurationException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (XPathExpressionException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerConfigurationException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    file.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    @Override
    public void setTrustzoneLibName(Map<String, String> trustzoneLibNameByConfig, String projectFile)
            throws IOException {
        String ext = Functions.getExtension(projectFile);
        // A null or empty map leaves the file untouched.
        if (ext.equals(".ewp") && trustzoneLibNameByConfig != null && !trustzoneLibNameByConfig.isEmpty()) {
            FileInputStream file = new FileInputStream(new File(projectFile));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

            try {
                // Do not resolve external entities or DTDs
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Using factory get an instance of document builder
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // Parsing the document using DOM parser
                org.w3c.dom.Document xmlDocument = builder.parse(file);

                Set<String> keys = trustzoneLibNameByConfig.keySet();
                for (String configName : keys) {
                    // Only configurations named in the map are edited. Other configurations keep
                    // their current import library name.
                    String path2trustzoneLibName = "/project/configuration[name='" + configName
                            + "']/settings[name='ILINK']/data/option[name='IlinkTrustzoneImportLibraryOut']/state";
                    NodeList trustzoneLibNameNodes = (NodeList) xPath.compile(path2trustzoneLibName)
                            .evaluate(xmlDocument, XPathConstants.NODESET);
                    // item(0) on an empty list yields null, so a configuration without this option
                    // is skipped. If several state nodes match, only the first one is set.
                    Node trsutzoneLibNameNode = trustzoneLibNameNodes.item(0);
                    if (trsutzoneLibNameNode != null) {
                        // A null value in the map is passed straight to setTextContent.
                        trsutzoneLibNameNode.setTextContent(trustzoneLibNameByConfig.get(configName));
                    }
                }
                // Write new document
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectFile)));
            } catch (SAXException | ParserConfigurationException | XPathExpressionException
                    | TransformerException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    file.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Intentionally empty for this generator.
     */
    @Override
    public void removeSourceEntries(Vector<String> sourceEntriesToRemove, String file) throws IOException {
    }

}
