package generators;

import Util.AllNodes;
import Util.Functions;
import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;
import convertor.Convertor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import result.Result;
import devices.Families;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.traversal.NodeFilter;
import java.io.File;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import optimizations.Optimizations;
import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;
import java.net.URL;
import java.io.FileWriter;
import java.util.LinkedHashMap;
import parsers.TrueStudioParser;
import java.util.Arrays;
import project.IFile;
import project.IGroup;
import java.io.BufferedReader;
import java.io.FileReader;
import org.apache.commons.io.FileUtils;


/**
 * Generator supplies the shared state used throughout: settings, projectName, devicedb, xPath,
 * result, nbinctoremove and the fromsettings, withSourceEntries and update flags. This class adds
 * only cpuCore and configName, and keeps them across calls on the same instance.
 */
@SuppressWarnings("unused")
public class TrueStudioGenerator extends Generator {
    /**
     * Core suffix for the configuration being written; an empty string means no core. setConfigs
     * fills it from the settings core map. Other methods then append "_" plus the suffix to
     * configuration names, artifact names and looked-up names, so with core CM4 the name Debug
     * becomes Debug_CM4. setProjectName strips it off again.
     */
    private String cpuCore = "";
    /**
     * First configuration name passed to setConfigs for a .cproject. removeCincludes,
     * removeCDefines, setOutPutType, setPostBuildCommands, setOutputConvertor, setLinkerPath and
     * setGroups all use it as the key into their per-configuration maps. It stays empty until
     * setConfigs has run on a .cproject, and lookups with an empty key then find nothing.
     */
    private String configName = "";

    /**
     * Hands the Result to the parent constructor. convertLibFileName and setMemoryRegions later
     * add warnings to that result through the inherited result field.
     */
    public TrueStudioGenerator(Result res) {
        super(res);
    }

    /**
     * Creates a generator without handing a Result to the parent constructor.
     */
    public TrueStudioGenerator() {
    }
    
    
    /**
     * Renames each locationURI element to location unless its text is exactly virtual:/virtual,
     * then writes the document back over projectFile. Virtual folder links keep their locationURI
     * child. Every other link ends up with a location child, which is the form that fileInGroup
     * and removeFiles look for.
     */
    public void replaceLocationUriNodes(String projectFile) {
        OutputStream out = null;

        try {
            // Each call creates a fresh parser and reads the file from disk, so edits made by
            // earlier methods are seen here only because those methods already wrote their results
            // back.
            DOMParser parser = new DOMParser();

            InputStream projFileStream = new FileInputStream(projectFile);
            // The bytes are decoded as UTF-8 through an explicit reader, and the InputSource is
            // also told UTF-8, so the parser does not rely on the platform default charset.
            Reader projFileStreamReader = new InputStreamReader(projFileStream, "UTF-8");
            InputSource is = new InputSource(projFileStreamReader);
            is.setEncoding("UTF-8");
            
            try {
                // External general entities, external parameter entities and external DTD loading
                // are switched off before parsing, so the result depends only on the project
                // file's own text.
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            // When parse threw, the exception has only been printed, and getDocument is read
            // regardless.
            DocumentImpl doc = (DocumentImpl) parser.getDocument();

            // Collects every locationURI element at any depth in document order, not only the ones
            // under linkedResources.
            NodeList nodes = doc.getElementsByTagName("locationURI");
            
            // Every locationURI except the virtual folder marker becomes a plain location
            for (int i = 0; i < nodes.getLength(); i++) {
                Node nodeToRename = nodes.item(i);
                // The comparison is exact, so leading or trailing whitespace in the text would
                // make a virtual folder count as a real location and get renamed.
                if (!nodeToRename.getTextContent().equals("virtual:/virtual")) {
                    // Passing null as the namespace gives the renamed element no namespace. Its
                    // text content and position among its siblings are kept.
                    doc.renameNode(nodeToRename, null, "location");
                }
            }

            // Write it out.
            XMLOutputter outputter = new XMLOutputter();
            // Opening the output stream truncates projectFile. The whole edited tree is already in
            // memory, so its content is written back from there.
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            // The Xerces DOM is converted to a JDOM document because XMLOutputter serializes JDOM
            // documents, not W3C DOM trees.
            Document jdomDocument = builder.build(doc);
            // The default XMLOutputter keeps the whitespace text nodes read from the file, so the
            // original indentation survives the round trip.
            outputter.output(jdomDocument, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes one device name into the value of every option named Microcontroller under
     * configuration/folderInfo/toolChain/tool, across all configurations, and records that device
     * in Families.mcu. When fromsettings is set, it afterwards applies additional templates from
     * userDataPath and writes the prefs file. cpuCoreByConfig and configs are not read.
     */
    @Override
    public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig,
            Vector<String> configs, String projectFile) throws IOException {
        // Entry and exit markers go to the debug info file. The exit marker is also written after
        // an exception caught inside the method.
        Convertor.generateDebugInfoFile("TruseStudioGenerator::setDeviceType: In\r\n");
        OutputStream out = null;

        try {
            DOMParser parser = new DOMParser();

            InputStream projFileStream = new FileInputStream(projectFile);
            Reader projFileStreamReader = new InputStreamReader(projFileStream, "UTF-8");
            InputSource is = new InputSource(projFileStreamReader);
            is.setEncoding("UTF-8");
            
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl doc = (DocumentImpl) parser.getDocument();
            Node root = doc.getDocumentElement();

            // Only the device of the first configuration is applied
            Iterator<String> it = deviceByConfig.keySet().iterator();
            String nodename;

            // Only one key is consumed. it.next() throws NoSuchElementException when
            // deviceByConfig is empty, and which key counts as first follows the iteration order
            // of the Map implementation the caller passes.
            String config = it.next();
            String device = "";
            // A device given in settings is used as is. Otherwise, or when that value is empty,
            // the raw value goes through the Families lookup with devicedb. For example,
            // fromsettings true with an empty value still calls the lookup with the empty string.
            if (fromsettings && !deviceByConfig.get(config).equals("")) {
                device = deviceByConfig.get(config);
            } else {
                device = Families.getTrueSTUDIOFamily(deviceByConfig.get(config), devicedb);
            }
            AllNodes allelements = new AllNodes();
            // Node.ELEMENT_NODE equals 1, which is the same bit as NodeFilter.SHOW_ELEMENT, so the
            // iterator yields only elements, starting with the root itself. AllNodes is the
            // filter, and true asks for entity references to be expanded.
            NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(root, Node.ELEMENT_NODE, allelements, true);

            Node nextNode = iter.nextNode();
            while (nextNode != null) {
                nodename = nextNode.getNodeName();
                // Only configuration elements start the nested descent. The loops below move by
                // siblings and never go back up, so each configuration is handled on its own.
                if (nodename.equals("configuration")) {
                    Node node = nextNode.getFirstChild();
                    if (node != null) {
                        // The loop tests getNextSibling, so it stops before the last child of
                        // configuration. In an indented file that last child is the closing
                        // whitespace text node, so every element child is still visited.
                        while (node.getNextSibling() != null) {
                            nodename = node.getNodeName();
                            if (nodename.equals("folderInfo")) {
                                Node folderChild = node.getFirstChild();
                                // The same last-child rule applies at the folderInfo level. The
                                // loop body moves to the next sibling only after a non-toolChain
                                // child has been checked.
                                while (folderChild.getNextSibling() != null) {
                                    nodename = folderChild.getNodeName();
                                    if (nodename.equals("toolChain")) {
                                        Node toolNode = folderChild.getFirstChild();
                                        while (toolNode.getNextSibling() != null) {
                                            nodename = toolNode.getNodeName();
                                            if (nodename.equals("tool")) {
                                                Node optionNode = toolNode.getFirstChild();
                                                // Unlike the outer loops, this one tests the node
                                                // itself, so every option child of the tool is
                                                // visited, including the last.
                                                while (optionNode != null) {
                                                    Element currentElement = null;
                                                    // Text and comment children are skipped by leaving
                                                    // currentElement null. Only element options are
                                                    // checked for the Microcontroller name.
                                                    if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                        currentElement = (Element) optionNode;
                                                    }
                                                    String attrName = "name";
                                                    if (currentElement != null) {
                                                        // Every matching option in every tool of every
                                                        // configuration gets the same device; nothing here
                                                        // depends on the configuration.
                                                        if (currentElement.getAttribute(attrName).equals("Microcontroller")) {
                                                            currentElement.setAttribute("value", device);
                                                            Families.mcu = device;
                                                            // Families.mcu falls back to the literal default
                                                            // when the device is null or empty, while the option
                                                            // value itself still receives the device as it is.
                                                            if ((device == null) || (device.isEmpty())) {
                                                                Families.mcu = "default";
                                                            }
                                                        }
                                                    }
                                                    optionNode = optionNode.getNextSibling();
                                                }
                                            }
                                            toolNode = toolNode.getNextSibling();
                                        }
                                        // This break leaves the folderInfo child loop after the
                                        // first toolChain, so a later toolChain sibling is not
                                        // visited.
                                        break;
                                    }
                                    folderChild = folderChild.getNextSibling();
                                }
                                // Likewise, only the first folderInfo of each configuration is
                                // edited; the break returns to the document iterator.
                                break;
                            }
                            node = node.getNextSibling();
                        }
                    }
                }

                nextNode = iter.nextNode();
            } // while tree

            XMLOutputter outputter = new XMLOutputter();
            // The file is truncated only after all edits are done in memory, so a failure during
            // the walk leaves the original file as it was.
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDocument = builder.build(doc);
            outputter.output(jdomDocument, out);
            // Templates and the prefs file are generated only in the fromsettings flow, and only
            // after the project file has been written back.
            if (this.fromsettings) {
                this.setTsAdditionalTemplates(userDataPath);
                this.generateTSPrefsFile("", projectFile);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // The exit marker is reached only when nothing escapes uncaught. The declared IOException
        // can still come from the FileInputStream, which is opened inside the try and therefore
        // logged.
        Convertor.generateDebugInfoFile("TruseStudioGenerator::setDeviceType: Out\r\n");
    }

    /**
     * Does nothing unless projectFile ends in .cproject. Otherwise it takes the first
     * configuration name and finds the settings project whose configuration list contains it. When
     * the core map gives that configuration a core, it suffixes every configuration's name with
     * "_" plus the core and resets every artifactName to ${ProjName}_ plus the core. configName
     * and projectName are updated even when no core is found and the file is left alone.
     */
    @Override
    public void setConfigs(Vector<String> configs, String projectFile) throws IOException {
        String ext = Functions.getExtension(projectFile);
        if (ext.equals(".cproject")) {
            // elementAt(0) throws ArrayIndexOutOfBoundsException on an empty vector. Only the
            // first configuration decides the project and the core.
            configName = configs.elementAt(0);
            // Settings map each project name to a vector of configuration names. The first project
            // in map order that lists configName wins, and projectName keeps its previous value
            // when none does.
            for (Object projKey : settings.getConfigs().keySet()) {
                String projName = (String) projKey;
                if (((Vector) settings.getConfigs().get(projName)).contains(configName)) {
                    projectName = projName;
                    break;
                }
            }
            if (settings.getCpuCoreMap() != null) {
                // Only a configuration with its own entry in the project's core map triggers the
                // rewrite. Otherwise cpuCore keeps whatever value it already had.
                if (((Map) settings.getCpuCoreMap().get(projectName)).containsKey(configName)) {
                    cpuCore = (String) ((Map) settings.getCpuCoreMap().get(projectName)).get(configName);
                    OutputStream out = null;

                    // This stream is opened outside the inner try, so a missing file propagates to
                    // the caller as FileNotFoundException instead of being logged.
                    InputStream projFileStream = new FileInputStream(projectFile);
                    Reader projFileStreamReader = new InputStreamReader(projFileStream, "UTF-8");
                    InputSource is = new InputSource(projFileStreamReader);
                    is.setEncoding("UTF-8");

                    try {
                        DOMParser parser = new DOMParser();
                        try {
                            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                            parser.parse(is);
                        } catch (SAXException | IOException e) {
                            e.printStackTrace();
                        }
                        DocumentImpl doc = (DocumentImpl) parser.getDocument();
                        Node root = doc.getDocumentElement();

                        AllNodes allelements = new AllNodes();
                        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, Node.ELEMENT_NODE, allelements, true);

                        Node nextNode = iterator.nextNode();
                        String nodename;
                        while (nextNode != null) {
                            Element currentElement;
                            nodename = nextNode.getNodeName();
                            // Every configuration element in the file is suffixed, not only the
                            // one named by configName.
                            if (nodename.equals("configuration")) {
                                currentElement = null;
                                if (nextNode.getNodeType() == Node.ELEMENT_NODE) {
                                    currentElement = (Element) nextNode;
                                }
                                if (currentElement != null) {
                                    if (currentElement.hasAttribute("artifactName")) {
                                        // The artifact name is replaced, not extended. Any
                                        // previous value becomes ${ProjName}_ plus the core, for
                                        // example ${ProjName}_CM4. setCIncludes later looks for
                                        // exactly this string.
                                        currentElement.setAttribute("artifactName", "${ProjName}" + "_" + cpuCore);
                                    }
                                    if (currentElement.hasAttribute("name")) {
                                        // The core is appended to the current name. Running this
                                        // method twice on the same file therefore gives names such
                                        // as Debug_CM4_CM4.
                                        currentElement.setAttribute("name", currentElement.getAttribute("name") + "_" + cpuCore);
                                    }
                                }
                            }

                            nextNode = iterator.nextNode();
                        } // while tree

                        XMLOutputter outputter = new XMLOutputter();
                        // The document is written back only in the branch where a core was found.
                        // Other .cproject files are parsed neither here nor written.
                        out = new FileOutputStream(projectFile);
                        DOMBuilder builder = new DOMBuilder();
                        Document jdomDocument = builder.build(doc);
                        outputter.output(jdomDocument, out);

                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException ex) {
                            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when any element child of node has a value attribute equal to inc, and true
     * otherwise. An empty inc never matches, because empty values are passed over. The comparison
     * is exact, so a quoted path and its unquoted form count as different; includeExist, by
     * contrast, strips quotes before comparing.
     */
    boolean IncNotFound(String inc, Node node) {
        boolean ret = true;
        Node optionsNode = node.getFirstChild();
        while (optionsNode != null) {
            Element optionElt = null;
            if (optionsNode.getNodeType() == Node.ELEMENT_NODE) {
                optionElt = (Element) optionsNode;
            }
            if (optionElt != null) {
                String currinc = optionElt.getAttribute("value");
                // Elements without a value attribute return the empty string from getAttribute and
                // therefore never match.
                if (!currinc.equals("") && currinc.equals(inc)) {
                    ret = false;
                    break;
                }
            }
            optionsNode = optionsNode.getNextSibling();
        }
        return ret;
    }
	
	/**
	 * For a .cproject, fills the includePath option of the C and C++ Compiler tools with each map
	 * entry's paths, but only in configurations whose artifactName is ${ProjName} or
	 * ${ProjName}_core. The option is first padded with empty listOptionValue slots. Empty slots
	 * are then filled with rewritten paths, plus a derived CMSIS Include path when a CMSIS folder
	 * is referenced without it. Finally, every slot still empty is removed. The parameter named
	 * extension holds the project file path.
	 */
	@Override
	public void setCIncludes(Map<String, Vector<String>> includes, String extension) throws IOException {
		String outputFileType = Functions.getExtension(extension);
		if (outputFileType.equals(".cproject")){
			FileInputStream fileins = null;
			OutputStream out = null;
			// The file is opened before the try, so a missing file reaches the caller as
			// FileNotFoundException instead of being logged.
			fileins = new FileInputStream(extension);
			XMLOutputter outputter = null;
			Reader inputReader = new InputStreamReader(fileins, "UTF-8");
			InputSource ss = new InputSource(inputReader);
			ss.setEncoding("UTF-8");
			try {
				try {
					DOMParser p = new  DOMParser();
					try { p.parse (ss); } catch (SAXException | IOException e) { e.printStackTrace(); }
					DocumentImpl d = (DocumentImpl) p.getDocument();
					Node root = (Node) d.getDocumentElement();
					// Each map entry starts a fresh pass over the whole document. With several
					// entries, the same includePath option is padded and filled once per entry,
					// with the slots of the earlier pass already in place.
					for (Map.Entry<String, Vector<String>> ii : includes.entrySet()) {
						AllNodes filter = new AllNodes ();
						// A new iterator is created for each entry so that every pass starts again
						// at the root.
						NodeIteratorImpl it = (NodeIteratorImpl) d.createNodeIterator (root, NodeFilter.SHOW_ELEMENT, filter, true);
						// 1 is the number for elements (ignore text nodes)
						Node node = it.nextNode();
						while (node != null) {
							// check the element
							String theName = node.getNodeName ();
							if (theName.equals("configuration")) {
								String cname = "${ProjName}";
								// cname reproduces the artifact name that setConfigs writes. With
								// core CM4, only configurations whose artifactName is exactly
								// ${ProjName}_CM4 are edited, and one still named ${ProjName} is
								// skipped.
								if (!cpuCore.equals(""))cname = "${ProjName}" + "_" + cpuCore;
								// The single & evaluates both operands. getAttributes is non-null
								// for the elements this iterator returns, so the second test only
								// checks that artifactName exists.
								if (node.getAttributes () != null & node.getAttributes ().getNamedItem("artifactName") != null) {
									if (node.getAttributes ().getNamedItem("artifactName").getTextContent().equals(cname)) {
										if (node.getFirstChild() !=null) {
											// Reassigning node moves a local cursor into the
											// configuration's children. The document iterator
											// keeps its own position, so node = it.nextNode()
											// continues from there and not from this cursor.
											node = node.getFirstChild();
											// As in the other walkers, the last child is never
											// examined. In indented files that child is
											// whitespace.
											while (node.getNextSibling () != null) {
												String theName2 = node.getNodeName ();
												// check the element
												if (theName2.equals("folderInfo")) {
													Node folderinfo = node.getFirstChild();
													while (folderinfo.getNextSibling () != null) {
														String theName3 = folderinfo.getNodeName ();
														// check the element
														if (theName3.equals("toolChain")) {
															Node toolChain = folderinfo.getFirstChild();
															while (toolChain.getNextSibling () != null) {
																Element GCCCompilerNode = null;
																// Get Element
																if (toolChain.getNodeType() == Node.ELEMENT_NODE) 
																	GCCCompilerNode = (Element) toolChain;

																String ver2 = "name";
																if (GCCCompilerNode != null) {
																	String name = GCCCompilerNode.getAttribute(ver2);
																	// Both compilers receive the same list, each in its
																	// own includePath option.
																	if (name.equals("C Compiler") || name.equals("C++ Compiler")) {
																		int index =0;
																		Node options = toolChain.getFirstChild();
																		if (options !=null) {
																			while (options.getNextSibling () != null) {
																				Element optionNode = null;
																				// Get Element
																				if (options.getNodeType() == Node.ELEMENT_NODE) 
																					optionNode = (Element) options;
																				String valueType = "valueType";
																				if (optionNode != null) {
																					String valueTypeStr = optionNode.getAttribute(valueType);
																					if (valueTypeStr.equals("includePath")) {
																						// nbinc counts only children named listOptionValue,
																						// so whitespace text nodes between them do not
																						// inflate the count.
																						NodeList nl = options.getChildNodes();
																						int linc = nl.getLength();
																						int nbinc =0;
																						for (int m = 0 ; m < linc; m++) {
																							Node n = nl.item(m);
																							String topt = n.getNodeName();
																							if (topt.equals( "listOptionValue")) nbinc++;
																						}
																						int k =ii.getValue().size();
																						String cmsisinc="NO";
																						boolean cmsisinfound=false;
																						// nbinctoremove is a reserve read from the parent
																						// state. Padding happens only when the existing
																						// entries fall short of the path count plus that
																						// reserve. For example, 2 existing entries, k = 3
																						// and a reserve of 1 give 3 + 1 - 2 = 2, and the
																						// inclusive loop runs for i = 0, 1 and 2.
																						if (nbinc < k + nbinctoremove) {
																							for(int i = 0 ;i <= k + nbinctoremove - nbinc ; i++) {
																								// A slot is appended for each non-empty path among
																								// the first k indices and for every index past the
																								// list. Because the bound is inclusive, this yields
																								// one slot more than the difference when all paths
																								// are non-empty.
																								if ((i < k && !(ii.getValue().elementAt(i).equals(""))) || i>=k) {
																									Element aNode = d.createElement("listOptionValue");
																									aNode.setAttribute("builtIn", "false");
																									aNode.setAttribute("value", "");
																									options.appendChild(aNode);
																								}
																								if (i<k) { 
																									String strg = ii.getValue().elementAt(i);
																									// cmsisinfound records that some path already names
																									// the CMSIS Include folder. In that case no extra
																									// Include path is written at index k.
																									if (strg.contains(Functions.getSeparator() + "CMSIS" +  Functions.getSeparator() + "Include"))cmsisinfound=true;
																									if (strg.contains(Functions.getSeparator() + "CMSIS" + Functions.getSeparator()) && cmsisinc.equals("NO")) {
																										int ooo = strg.indexOf(Functions.getSeparator() + "CMSIS"+  Functions.getSeparator());
																										// ooo + 6 keeps the path up to the end of separator
																										// plus CMSIS, which is six characters with a
																										// one-character separator. For example,
																										// Drivers/CMSIS/Device gives Drivers/CMSIS/Include.
																										// Only the first CMSIS path seen is used.
																										cmsisinc = strg.substring(0,ooo+6) + Functions.getSeparator() + "Include";
																									}
																								}
																							}
																						}
																						// One more empty slot is always appended. It is the
																						// slot meant for the derived CMSIS Include path; if
																						// it stays empty, it is removed by the clean-up
																						// below.
																						Element aNode = d.createElement("listOptionValue");
																						aNode.setAttribute("builtIn", "false");
																						aNode.setAttribute("value", "");
																						options.appendChild(aNode);
																						Node optvalue =  options.getFirstChild();
																						// index goes up once per visited child node, text
																						// nodes included, and the walk stops as soon as
																						// index exceeds k.
																						while (optvalue.getNextSibling () != null) {
																							if (index>k) break;
																							Node onext = optvalue.getNextSibling();
																							Element anElt = null;
																							// onext steps over one whitespace text node to reach
																							// the following element. anElt stays null when that
																							// node is not an element.
																							if (onext.getNodeType() == Node.TEXT_NODE) 
																								onext = onext.getNextSibling();
																							if (onext.getNodeType() == Node.ELEMENT_NODE) 
																								anElt = (Element) onext;
																							// At index k the path list is exhausted, so the
																							// derived CMSIS Include path is written instead.
																							// This is skipped when a path already points at
																							// Include or when no CMSIS path was seen, in which
																							// case cmsisinc is still NO.
																							if (index == k) {
																								if (cmsisinfound==false) {
																									// Containing .. implies containing ., so any
																									// relative path with a dot qualifies. When there are
																									// no source entries, two parent steps are added;
																									// with / as separator, ../Drivers/CMSIS/Include
																									// becomes ../../../Drivers/CMSIS/Include.
																									if ((cmsisinc.contains(".") || cmsisinc.contains("..")) && !cmsisinc.equals("NO")) {
																										if (this.withSourceEntries==false) cmsisinc = ".." + Functions.getSeparator() + ".." + Functions.getSeparator() + cmsisinc;
																									}
																									String val = cmsisinc;
																									String value= "value";
																									if (anElt != null && !cmsisinc.equals("NO")) {
																										String deff = anElt.getAttribute(value);
																										// The derived path only overwrites a slot that is
																										// empty or that already holds the same path, so an
																										// existing different path is kept.
																										if (deff.equals("") || deff.equals(cmsisinc)) {
																											// A path containing spaces is wrapped in double
																											// quotes before it is stored.
																											if (val.contains(" ")) val = "\"" + val + "\"";
																											anElt.setAttribute(value, val);  }

																									}
																								}
																							}
																							else {
																								String s = ii.getValue().elementAt(index);
																								// One toolchain folder name in the path is swapped
																								// for another, as given by the two literals, before
																								// any other rewriting.
																								s=s.replace("EWARM", "SW4STM32");
																								String s1 = s;
																								// The two parent steps are added only when the paths
																								// do not come from settings, the path contains ..,
																								// and the project has no source entries. The first
																								// dot test adds nothing beyond the .. test.
																								if (fromsettings==false && (s.contains(".") && s.contains("..")))
																									if (this.withSourceEntries==false) s1 = ".." + Functions.getSeparator() + ".." +  Functions.getSeparator() +s;
																								// The port folder pattern is separator, PORTABLE,
																								// separator, a three-letter folder name, separator.
																								// It is matched against the upper-cased path, so
																								// case differences still match.
																								String IAR = Functions.getSeparator() + "PORTABLE" + Functions.getSeparator() + "IAR" + Functions.getSeparator();
																								int nbb = s1.toUpperCase().indexOf(IAR);
																								if (nbb != -1) {
																									// In that pattern the separator sits at offset 0,
																									// PORTABLE at 1 to 8, the second separator at 9 and
																									// the folder name at 10 to 12. substring(nbb + 10,
																									// nbb + 13) therefore takes the folder name as
																									// spelled in the original path. replace then changes
																									// every occurrence of those three characters in the
																									// whole path.
																									String str1 = s1.substring(nbb+10, nbb+13);
																									s1 = s1.replace(str1,"GCC");
																								}
																								String value= "value";
																								if (!s1.equals("") && anElt != null) {
																									// if the include path already in -IC path, skip
																									boolean skip = includeExist(s1,options);
																									if (skip==false) {
																										Node optvaluenext =  options.getFirstChild();
																										// The first element whose value attribute exists and
																										// is empty receives the path. Elements without a
																										// value attribute are passed over.
																										while (optvaluenext != null) {
																											Element nextElt = null;
																											if (optvaluenext.getNodeType() == Node.TEXT_NODE)
																												optvaluenext = optvaluenext.getNextSibling();
																											// Get Element
																											if (optvaluenext.getNodeType() == Node.ELEMENT_NODE) 
																												nextElt = (Element) optvaluenext;
																											// check if it include node
																											if (nextElt !=null && nextElt.hasAttribute("value") &&nextElt.getAttribute("value").equals("")) {
																												// s1 is quoted only at the moment it is stored,
																												// after the existence test, which was made on the
																												// unquoted form.
																												if (s1.contains(" ")) s1 = "\"" + s1 + "\"";
																												nextElt.setAttribute(value, s1);
																												// Only one slot is filled per path; the break
																												// returns to the outer sibling walk.
																												break;
																											}
																											optvaluenext = optvaluenext.getNextSibling();
																										}
																									}
																								}
																							}
																							// index and optvalue advance together, so one list
																							// position is consumed per visited child node.
																							index++;
																							optvalue = optvalue.getNextSibling();
																						}
																						// Slots left empty are collected first and removed
																						// afterwards, because removing them during the walk
																						// over the live NodeList would shift its indices.
																						Vector<Node> children = new Vector<>();
																						// getElementsByTagName searches at any depth, but
																						// listOptionValue elements sit directly under the
																						// option, so removeChild on optionNode matches their
																						// parent.
																						NodeList namesList = optionNode.getElementsByTagName("listOptionValue");
																						for (int i = 0; i < namesList.getLength(); i++) {
																							Node node2 = namesList.item(i);
																							if (node2.getNodeType() == Node.ELEMENT_NODE) {
																								NamedNodeMap map = node2.getAttributes ();
																								Node attrb = map.getNamedItem("value");
																								if (attrb != null && attrb.getTextContent().equals("")) {
																									children.add(node2);    
																								}
																							}
																						}
																						if (!children.isEmpty()) {
																							for (int i = 0; i < children.size(); i++) {
																								optionNode.removeChild(children.elementAt(i));
																							}
																						}
																						// Only the first includePath option of each compiler
																						// tool is processed; the break moves on to the next
																						// tool.
																						break;
																					}
																				}
																				options = options.getNextSibling();
																			}						
																		}
																	}
																}
																toolChain = toolChain.getNextSibling();
															}
														}
														folderinfo = folderinfo.getNextSibling();
													}
												}
												node = node.getNextSibling();
											}
										}
									}
								}
							}
							node = it.nextNode();
						}
					}
					outputter =new XMLOutputter();
					// creating output stream for writting to file
					out=new FileOutputStream (extension);

					DOMBuilder build = new DOMBuilder();
					Document document = build.build(d);
					outputter.output (document,out);
				} catch (FileNotFoundException ex) {
					Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
				} catch (IOException ex) {
					Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			} finally {
				try {
					if (out != null) out.close();
				} catch (IOException ex) {
					Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}
	
	/**
	 * Returns true when an element child of p has a non-empty value equal to inc once double
	 * quotes are stripped from both, so "a b" and a b match. Like the other walkers, it stops
	 * before the last child of p.
	 */
	boolean includeExist (String inc, Node p) {
		boolean found = false;
		Node options = p.getFirstChild();
		String value= "value";
		while (options.getNextSibling () != null) {
			Element nextElt = null;
			// Get Element
			if (options.getNodeType() == Node.ELEMENT_NODE) 
				nextElt = (Element) options;
			// check if it include node
			if (nextElt != null) {
				String curinc = nextElt.getAttribute(value);
				// replaceAll treats its first argument as a regex; a lone quote has no special
				// meaning, so every quote character is removed.
				curinc=curinc.replaceAll("\"", "");
				inc=inc.replaceAll("\"", "");
				if (!curinc.equals("") && curinc.equals(inc)) {
					found = true;
					break;
				}
			}
			options = options.getNextSibling();
		}
		return found ;
	}
	
	
	/**
	 * For a .cproject, writes each map entry's symbols into the definedSymbols option of the C and
	 * C++ Compiler tools in every configuration. It appends one empty listOptionValue per symbol,
	 * fills empty slots with symbols not yet placed, then removes the slots still empty. Unlike
	 * setCIncludes, it applies no artifactName filter, no path rewriting and no quoting.
	 */
	@Override
	public void setCDefines(Map<String, Vector<String>> defines, String extension) throws IOException {
		String outputFileType = Functions.getExtension(extension);
		if (outputFileType.equals(".cproject")){
			FileInputStream fileins = null;
			OutputStream out = null;
			fileins = new FileInputStream(extension);
			XMLOutputter outputter = null;
			Reader inputReader = new InputStreamReader(fileins, "UTF-8");
			InputSource ss = new InputSource(inputReader);
			ss.setEncoding("UTF-8");
			try {
				try {
					DOMParser p = new  DOMParser();
					try { p.parse (ss); } catch (SAXException | IOException e) { e.printStackTrace(); }
					DocumentImpl d = (DocumentImpl) p.getDocument();
					Node root = (Node) d.getDocumentElement();
					// Every map entry triggers a full pass over all configurations, whatever key
					// the entry has.
					for (Map.Entry<String, Vector<String>> ii : defines.entrySet()) {
						AllNodes filter = new AllNodes ();
						NodeIteratorImpl it = (NodeIteratorImpl) d.createNodeIterator (root, NodeFilter.SHOW_ELEMENT, filter, true);
						// 1 is the number for elements (ignore text nodes)
						Node node = it.nextNode();
						while (node != null) {
							int index = 0;
							// check the element
							String theName = node.getNodeName ();
							if (theName.equals("configuration")) {
								if (node.getFirstChild() !=null) {
									node = node.getFirstChild();
									while (node.getNextSibling () != null) {
										String theName2 = node.getNodeName ();
										// check the element
										if (theName2.equals("folderInfo")) {
											Node folderinfo = node.getFirstChild();
											while (folderinfo.getNextSibling () != null) {
												String theName3 = folderinfo.getNodeName ();
												// check the element
												if (theName3.equals("toolChain")) {
													Node toolChain = folderinfo.getFirstChild();
													while (toolChain.getNextSibling () != null) {
														Element GCCCompilerNode = null;
														// Get Element
														if (toolChain.getNodeType() == Node.ELEMENT_NODE) 
															GCCCompilerNode = (Element) toolChain;

														String ver2 = "name";
														if (GCCCompilerNode != null) {
															String name = GCCCompilerNode.getAttribute(ver2);
															// Both compilers are handled identically, each
															// through its own definedSymbols option.
															if (name.equals("C++ Compiler") || name.equals("C Compiler")) {
																Node options = toolChain.getFirstChild();
																if (options !=null) {
																	while (options.getNextSibling () != null) {

																		Element optionNode = null;
																		// Get Element
																		if (options.getNodeType() == Node.ELEMENT_NODE) 
																			optionNode = (Element) options;
																		String valueType = "valueType";
																		if (optionNode != null) {
																			String valueTypeStr = optionNode.getAttribute(valueType);
																			if (valueTypeStr.equals("definedSymbols")) {
																				// One empty slot per symbol is appended even when
																				// some of the symbols already exist in the option.
																				// The clean-up below removes the slots that receive
																				// nothing.
																				for (int i =0; i< ii.getValue().size();i++) {
																					Element aNode = d.createElement("listOptionValue");
																					aNode.setAttribute("builtIn", "false");
																					aNode.setAttribute("value", "");
																					options.appendChild(aNode);
																				}
																				Node optvalue =  options.getFirstChild();
																				// definesdone spans the whole option, so each symbol
																				// is placed into an empty slot at most once per
																				// pass.
																				Vector<String> definesdone= new Vector<>();
																				while (optvalue!=null ) {
																					index=0;
																					Element anElt = null;
																					// Get Element
																					if (optvalue.getNodeType() == Node.ELEMENT_NODE) 
																						anElt = (Element) optvalue;
																					if (anElt != null) {
																						// Each element is checked against every symbol in
																						// turn. A slot takes a symbol when it is empty and
																						// the symbol is not yet placed, or when it already
																						// holds that symbol. Because the attribute is
																						// re-read on every check, an empty slot takes the
																						// first unplaced symbol and from then on matches
																						// only that symbol.
																						while(index < ii.getValue().size()) {
																							String s1 = ii.getValue().elementAt(index);
																							String value= "value";
																							String deff = anElt.getAttribute(value);
																							// Example: symbols [A, B] and an existing slot
																							// holding B. The B slot re-marks B as placed, the
																							// first new slot takes A, and the second new slot
																							// matches nothing, stays empty and is removed,
																							// leaving B then A.
																							if ((deff.equals("") && !definesdone.contains(s1)) || deff.equals(s1)) {
																								// An empty symbol is never written and never marked
																								// as placed.
																								if (!s1.equals("")) {
																									definesdone.add(s1);
																									anElt.setAttribute(value, s1);
																								}
																							}
																							index++;
																						}
																					}
																					optvalue = optvalue.getNextSibling();
																				}

																				// Empty slots are gathered during the NodeList walk
																				// and removed afterwards, so the live list is not
																				// modified while it is being indexed.
																				Vector<Node> children = new Vector<>();
																				NodeList namesList = optionNode.getElementsByTagName("listOptionValue");
																				for (int i = 0; i < namesList.getLength(); i++) {
																					Node node2 = namesList.item(i);
																					if (node2.getNodeType() == Node.ELEMENT_NODE) {
																						NamedNodeMap map = node2.getAttributes ();
																						Node attrb = map.getNamedItem("value");
																						if (attrb != null && attrb.getTextContent().equals("")) {
																							children.add(node2);    
																						}
																					}
																				}
																				if (!children.isEmpty()) {
																					for (int i = 0; i < children.size(); i++) {
																						optionNode.removeChild(children.elementAt(i));
																					}
																				}
																				// Only the first definedSymbols option per tool is
																				// handled before moving to the next tool.
																				break;
																			}

																		}
																		options = options.getNextSibling();
																	}						
																}					
															}
														}
														toolChain = toolChain.getNextSibling();
													}
												}
												folderinfo = folderinfo.getNextSibling();
											}
										}
										node = node.getNextSibling();
									}
								}						
							}
							node = it.nextNode();		
						}
					}
					outputter =new XMLOutputter();
					// creating output stream for writting to file
					out=new FileOutputStream (extension);

					DOMBuilder build = new DOMBuilder();
					Document document = build.build(d);
					outputter.output (document,out);
				} catch (FileNotFoundException ex) {
					Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
				} catch (IOException ex) {
					Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			} finally {
				try {
					if (out != null) out.close();
				} catch (IOException ex) {
					Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}

	/**
	 * Applies the same pad, fill and clean scheme as setCIncludes to the includePath option of the
	 * tool named Assembler, in every configuration, with no artifactName filter. Compared with
	 * setCIncludes, it skips the folder-name swap and the quoting of paths with spaces, and uses
	 * the exact IncNotFound test instead of includeExist. Nothing happens when avalues is null.
	 */
	@Override
	public void setAIncludes(final Map<String, Vector<String>> avalues, final String AFile) {
		if (avalues != null) {
			OutputStream fop = null;
			try {
				DOMParser parser = new DOMParser();
				// do not resolve external entities or DTDs of the project file
				try {
					// These features are set in their own try, so a parser that rejects one of
					// them still goes on to parse.
					parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
					parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				} catch (SAXException e) {
					e.printStackTrace();
				}

				InputStream fis = new FileInputStream(AFile);
				Reader r = new InputStreamReader(fis, "UTF-8");

				InputSource is = new InputSource(r);
				is.setEncoding("UTF-8");

				try {
					parser.parse(is);
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// got the document
				DocumentImpl doc = (DocumentImpl) parser.getDocument();
				Node rootNode = doc.getDocumentElement();

				// Each entry makes a separate pass over the whole document, as in the C variant.
				for (Map.Entry<String, Vector<String>> entry : avalues.entrySet()) {
					AllNodes aNodeFilter = new AllNodes();
					NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(rootNode, NodeFilter.SHOW_ELEMENT,
							aNodeFilter, true);

					Node elem = iter.nextNode();
					while (elem != null) {
						// valueindex is reset for every element the iterator returns. Only its
						// value inside the matched includePath option matters.
						int valueindex = 0;
						String elemName = elem.getNodeName();
						if (elemName.equals("configuration")) {
							Node child = elem.getFirstChild();
							if (child != null) {
								while (child.getNextSibling() != null) {
									String childName = child.getNodeName();
									if (childName.equals("folderInfo")) {
										Node grandChild = child.getFirstChild();
										while (grandChild.getNextSibling() != null) {
											String grandChildName = grandChild.getNodeName();
											if (grandChildName.equals("toolChain")) {
												// iterate into the tree
												Node greatGrandChild = grandChild.getFirstChild();

												while (greatGrandChild.getNextSibling() != null) {
													Element elemGreatGrandChild = null;
													if (greatGrandChild.getNodeType() == Node.ELEMENT_NODE) {
														elemGreatGrandChild = (Element) greatGrandChild;
													}
													String valuestring = "name";
													if (elemGreatGrandChild != null) {
														String greatGrandChildName = elemGreatGrandChild
																.getAttribute(valuestring);
														// Only tools named Assembler are edited. Compiler
														// and linker tools in the same toolChain are passed
														// over.
														if (greatGrandChildName.equals("Assembler")) {
															// iterate into the tree
															Node greatGreatGrandChild = greatGrandChild
																	.getFirstChild();
															if (greatGreatGrandChild != null) {

																while (greatGreatGrandChild
																		.getNextSibling() != null) {
																	Element elemGreatGreatGrandChild = null;
																	if (greatGreatGrandChild
																			.getNodeType() == Node.ELEMENT_NODE) {
																		elemGreatGreatGrandChild = (Element) greatGreatGrandChild;
																	}
																	String Strvalue = "valueType";
																	if (elemGreatGreatGrandChild != null) {
																		String value = elemGreatGreatGrandChild
																				.getAttribute(Strvalue);
																		if (value.equals("includePath")) {
																			NodeList nList = greatGreatGrandChild
																					.getChildNodes();

																			int currentSize = nList.getLength();

																			// alreadyInc counts listOptionValue children only,
																			// ignoring whitespace text nodes.
																			int alreadyInc = 0;
																			for (int i = 0; i < currentSize; i++) {
																				Node aNode = nList.item(i);
																				String aNodeName = aNode.getNodeName();
																				if (aNodeName.equals("listOptionValue")) {
																					alreadyInc++;
																				}
																			}
																			int vectorSize = entry.getValue().size();
																			String irpath = "NO";
																			boolean irpathfound = false;
																			// The padding follows setCIncludes. With alreadyInc
																			// existing entries, vectorSize paths and the reserve
																			// nbinctoremove, the inclusive loop appends up to
																			// vectorSize + nbinctoremove - alreadyInc + 1 empty
																			// slots. An empty path at an index below vectorSize
																			// adds no slot.
																			if (alreadyInc < vectorSize + nbinctoremove) {
																				// we need to add n includes where n is the difference
																				for (int i = 0; i <= vectorSize + nbinctoremove
																						- alreadyInc; i++) {
																					if ((i < vectorSize
																							&& !entry
																									.getValue().elementAt(i)
																									.equals(""))
																							|| i >= vectorSize) {
																						Element at = doc.createElement(
																								"listOptionValue");
																						at.setAttribute("builtIn", "false"); //$NON-NLS-1$
																						at.setAttribute("value", ""); // //$NON-NLS-1$
																						greatGreatGrandChild
																								.appendChild(at);
																					}
																					if (i < vectorSize) {
																						String optionTemp = entry.getValue()
																								.elementAt(i);
																						if (optionTemp.contains(
																								Functions.getSeparator()
																										+ "CMSIS"
																										+ Functions
																												.getSeparator()
																										+ "Include")) {
																							irpathfound = true;
																						}

																						if (optionTemp.contains(
																								Functions.getSeparator()
																										+ "CMSIS"
																										+ Functions.getSeparator())
																								&& irpath.equals("NO")) {
																							// remember the CMSIS include path
																							int index = optionTemp.indexOf(
																									Functions.getSeparator()
																											+ "CMSIS"
																											+ Functions.getSeparator());
																							// index + 6 keeps the path through separator plus
																							// CMSIS, so Lib/CMSIS/Core becomes Lib/CMSIS/Include
																							// with / as separator.
																							irpath = optionTemp.substring(0,
																									index + 6)
																									+ Functions.getSeparator()
																									+ "Include";
																						}
																					}
																				}
																			}
																			// One extra empty slot is always appended, as in the
																			// C variant, to hold the derived Include path.
																			Element at = doc.createElement("listOptionValue");
																			at.setAttribute("builtIn", "false");
																			at.setAttribute("value", "");
																			greatGreatGrandChild
																				.appendChild(at);
																			Node greatGreatGreatGrandChild = greatGreatGrandChild
																					.getFirstChild();
																			while (greatGreatGreatGrandChild
																					.getNextSibling() != null && valueindex <= entry.getValue().size()) {
																				Node next = greatGreatGreatGrandChild.getNextSibling();

																				Element elemGreatGreatGreatGrandChild = null;
																				if (next.getNodeType() == Node.TEXT_NODE) {
																					next = next.getNextSibling();
																				}
																				if (next.getNodeType() == Node.ELEMENT_NODE) {
																					elemGreatGreatGreatGrandChild = (Element) next;
																				}
																				if (valueindex == entry.getValue().size()) {
																					if (!irpathfound) {
																						// A dot anywhere in the derived path triggers the
																						// two parent steps when there are no source entries.
																						// Unlike the list paths below, this prefix does not
																						// depend on fromsettings.
																						if ((irpath.indexOf(".") != -1 || irpath.indexOf("..") != -1)
																								&& !irpath.equals("NO") && !withSourceEntries) {
																							irpath = ".." + Functions.getSeparator() + ".."
																									+ Functions.getSeparator() + irpath;
																						}
																						String newValue = irpath;

																						String Strvalue2 = "value";
																						if (elemGreatGreatGreatGrandChild != null && !irpath.equals("NO")) //$NON-NLS-1$
																						{
																							String v2 = elemGreatGreatGreatGrandChild
																									.getAttribute(Strvalue2);
																							if (v2.equals("") || v2.equals(irpath)) {
																								elemGreatGreatGreatGrandChild
																									.setAttribute(Strvalue2, newValue);
																							}
																						}
																					}
																				} else {
																					String irpath2 = entry.getValue().elementAt(valueindex);
																					// A list path gets the ../../ prefix only when
																					// fromsettings is false, it contains .., and
																					// withSourceEntries is false. Both else branches
																					// leave the path as given.
																					if (!fromsettings && irpath2.indexOf(".") != -1 && irpath2.indexOf("..") != -1) //$NON-NLS-1$
																					{
																						if (!withSourceEntries) {
																							irpath2 = ".." + Functions.getSeparator() + ".." + Functions.getSeparator() + entry.getValue().elementAt(valueindex);
																						} else {
																							irpath2 = entry.getValue().elementAt(valueindex);
																						}
																					} else {
																						irpath2 = entry.getValue().elementAt(valueindex);
																					}

																					String iar = Functions.getSeparator() + "PORTABLE" + Functions.getSeparator() + "IAR" + Functions.getSeparator();//$NON-NLS-1$
																					int index = irpath2.toUpperCase().indexOf(iar);
																					if (index != -1) //if we find IAR in specified path we change it to GCC
																					{
																						// The offsets match the port folder pattern in
																						// setCIncludes: the three characters at offsets 10
																						// to 12 after the match are the folder name, and
																						// every occurrence of them in the path becomes GCC.
																						String replace = irpath2.substring(index + 10, index + 13);
																						irpath2 = irpath2.replace(replace, "GCC");
																					}

																					String newValue = irpath2;
																					String Strvalue2 = "value";
																					// An empty path is never written, though it still
																					// consumes a list index.
																					if (elemGreatGreatGreatGrandChild != null && !newValue.equals("")) { //$NON-NLS-1$

																						if (IncNotFound(newValue, greatGreatGrandChild)) // we only add it if it's not already in the list
																						{
																							Node greatGreatGreatGreatGrandChild = greatGreatGrandChild
																									.getFirstChild();
																							// The first element with an empty value attribute
																							// receives the path, in the same way as the fill in
																							// setCIncludes.
																							while (greatGreatGreatGreatGrandChild != null) {
																								Element elemGreatGreatGreatGreatGrandChild = null;
																								if (greatGreatGreatGreatGrandChild.getNodeType() == Node.TEXT_NODE) {
																									greatGreatGreatGreatGrandChild = greatGreatGreatGreatGrandChild.getNextSibling();
																								}

																								if (greatGreatGreatGreatGrandChild.getNodeType() == Node.ELEMENT_NODE) {
																									elemGreatGreatGreatGreatGrandChild = (Element) greatGreatGreatGreatGrandChild;
																								}
																								if (elemGreatGreatGreatGreatGrandChild != null) {
																									if (elemGreatGreatGreatGreatGrandChild.hasAttribute("value")) {
																										String inc = elemGreatGreatGreatGreatGrandChild.getAttribute("value");
																										if (inc.equals("")) {
																											elemGreatGreatGreatGreatGrandChild
																													.setAttribute(Strvalue2, newValue);
																											break;
																										}
																									}
																								}

																								greatGreatGreatGreatGrandChild = greatGreatGreatGreatGrandChild.getNextSibling();
																							}
																						}
																					}

																					// valueindex advances even when nothing was written,
																					// so each visited child consumes one position in the
																					// list.
																					valueindex++;
																				}
																				greatGreatGreatGrandChild = greatGreatGreatGrandChild.getNextSibling();
																			}

																			// clean up
																			Vector<Node> toRemove = new Vector<Node>();
																			// get all the empty listOptionValues
																			NodeList listOption = elemGreatGreatGrandChild
																					.getElementsByTagName("listOptionValue");
																			// Entries still empty after the fill are collected
																			// and removed in a second step, so the live NodeList
																			// is not changed while indexed.
																			for (int i = 0; i < listOption.getLength(); i++) {
																				Node STC = listOption.item(i);

																				if (STC.getNodeType() == Node.ELEMENT_NODE) {
																					NamedNodeMap attrs = STC.getAttributes();
																					Node elemAttr = attrs.getNamedItem("value");
																					if (elemAttr != null && elemAttr.getTextContent().equals("")) {
																						toRemove.add(STC);
																					}
																				}
																			}
																			if (!toRemove.isEmpty()) {
																				for (int i = 0; i < toRemove.size(); i++) {
																					elemGreatGreatGrandChild
																							.removeChild(toRemove.elementAt(i));
																				}
																			}
																			// Only the first includePath option of the Assembler
																			// tool is processed.
																			break;
																		}
																	}
																	greatGreatGrandChild = greatGreatGrandChild.getNextSibling();
																}
															}
														}
													}
													greatGrandChild = greatGrandChild.getNextSibling();
												}

											}
											grandChild = grandChild.getNextSibling();
										}
									}

									child = child.getNextSibling();
								}

							}
						}
						elem = iter.nextNode();
					}
				}

				// write the content into .cproject file
				org.jdom.output.XMLOutputter xmlOutput = new org.jdom.output.XMLOutputter();

				fop = new FileOutputStream(AFile);
				DOMBuilder builder;
				builder = new DOMBuilder();
				org.jdom.Document document = builder.build(doc);
				xmlOutput.output(document, fop);
			} catch (FileNotFoundException ex) {
				Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IOException ex) {
				Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
			} finally {
				try {
					if (fop != null) {
						fop.close();
					}
				} catch (IOException ex) {
					Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}

	/**
	 * Writes each map entry's symbols in order into the definedSymbols option of every Assembler
	 * tool in every configuration. Existing values are overwritten by position rather than
	 * matched. The option is first padded until half its child-node count reaches the number of
	 * symbols. No empty entries are removed afterwards, and nothing happens when avalues is null.
	 */
	@Override
	public void setADefines(final Map<String, Vector<String>> avalues, final String AFile) {
		if (avalues != null) {
			OutputStream fop = null;
			try {
				DOMParser parser = new DOMParser();
				// do not resolve external entities or DTDs of the project file
				try {
					parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
					parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				} catch (SAXException e) {
					e.printStackTrace();
				}

				InputStream fis = new FileInputStream(AFile);
				Reader r = new InputStreamReader(fis, "UTF-8");

				InputSource is = new InputSource(r);
				is.setEncoding("UTF-8");

				try {
					parser.parse(is);
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// got the document
				DocumentImpl doc = (DocumentImpl) parser.getDocument();
				Node rootNode = doc.getDocumentElement();

				for (Map.Entry<String, Vector<String>> entry : avalues.entrySet()) {
					AllNodes aNodeFilter = new AllNodes();
					NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(rootNode, NodeFilter.SHOW_ELEMENT,
							aNodeFilter, true);
					Node elem = iter.nextNode();
					while (elem != null) {
						int valueindex = 0;
						String elemName = elem.getNodeName();
						if (elemName.equals("configuration")) {
							Node child = elem.getFirstChild();
							if (child != null) {
								while (child.getNextSibling() != null) {
									String childName = child.getNodeName();
									if (childName.equals("folderInfo")) {
										Node grandChild = child.getFirstChild();
										while (grandChild.getNextSibling() != null) {
											String grandChildName = grandChild.getNodeName();
											if (grandChildName.equals("toolChain")) {
												// iterate into the tree
												Node greatGrandChild = grandChild.getFirstChild();
												while (greatGrandChild.getNextSibling() != null) {
													Element elemGreatGrandChild = null;
													if (greatGrandChild.getNodeType() == Node.ELEMENT_NODE) {
														elemGreatGrandChild = (Element) greatGrandChild;
													}
													String valuestring = "name";
													if (elemGreatGrandChild != null) {
														String greatGrandChildName = elemGreatGrandChild
																.getAttribute(valuestring);
														if (greatGrandChildName.equals("Assembler")) {
															// iterate into the tree
															Node greatGreatGrandChild = greatGrandChild
																	.getFirstChild();
															if (greatGreatGrandChild != null) {
																while (greatGreatGrandChild
																		.getNextSibling() != null) {
																	Element elemGreatGreatGrandChild = null;
																	if (greatGreatGrandChild
																			.getNodeType() == Node.ELEMENT_NODE) {
																		elemGreatGreatGrandChild = (Element) greatGreatGrandChild;
																	}
																	String Strvalue = "valueType";
																	if (elemGreatGreatGrandChild != null) {
																		String value = elemGreatGreatGrandChild
																				.getAttribute(Strvalue);
																		if (value.equals("definedSymbols")) {
																			NodeList nList = greatGreatGrandChild
																					.getChildNodes();
																			int currentSize = nList.getLength();
																			// we assume that the list of option is
																			// currentsize/2
																			if (currentSize / 2 < entry.getValue()
																					.size()) {
																				// we need to add n includes until
																				// n=size
																				for (int i = 0; i < entry
																						.getValue().size()
																						- currentSize / 2; i++) {
																					Element at = doc.createElement(
																							"listOptionValue");
																					at.setAttribute("builtIn", "false");
																					at.setAttribute("value", "");
																					greatGreatGrandChild
																							.appendChild(at);
																				}
																			}
																			Node greatGreatGreatGrandChild = greatGreatGrandChild
																					.getFirstChild();
																			// Symbols are assigned to element children in
																			// document order, the first symbol to the first
																			// element. Existing symbols are overwritten, and
																			// elements beyond the symbol count keep their old
																			// values.
																			while (greatGreatGreatGrandChild != null
																					&& valueindex < entry.getValue()
																							.size()) {
																				String newvalue = entry.getValue()
																						.elementAt(valueindex);
																				Element elemGreatGreatGreatGrandChild = null;
																				if (greatGreatGreatGrandChild
																						.getNodeType() == Node.ELEMENT_NODE) {
																					elemGreatGreatGreatGrandChild = (Element) greatGreatGreatGrandChild;
																				}

																				String Strvalue2 = "value";
																				// Only element children take a value; text nodes are
																				// stepped over without consuming a symbol.
																				if (elemGreatGreatGreatGrandChild != null) {
																					elemGreatGreatGreatGrandChild
																							.setAttribute(Strvalue2,
																									newvalue);
																					// valueindex advances only after an element has been
																					// written, which keeps symbols and elements paired.
																					valueindex++;
																				}

																				greatGreatGreatGrandChild = greatGreatGreatGrandChild
																						.getNextSibling();
																			}
																			// Only the first definedSymbols option of the
																			// Assembler tool is written.
																			break;
																		}

																	}
																	greatGreatGrandChild = greatGreatGrandChild.getNextSibling();
																}
															}

														}
													}
													greatGrandChild = greatGrandChild.getNextSibling();
												}

											}
											grandChild = grandChild.getNextSibling();
										}
									}

									child = child.getNextSibling();
								}

							}
						}
						elem = iter.nextNode();
					}
				}
				// write the content into .cproject file
				org.jdom.output.XMLOutputter xmlOutput = new org.jdom.output.XMLOutputter();

				fop = new FileOutputStream(AFile);
				DOMBuilder builder;
				builder = new DOMBuilder();
				org.jdom.Document document = builder.build(doc);
				xmlOutput.output(document, fop);
			} catch (FileNotFoundException ex) {
				Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IOException ex) {
				Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
			} finally {
				try {
					if (fop != null) {
						fop.close();
					}
				} catch (IOException ex) {
					Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}

	/**
	 * For a .cproject with a non-null avalues, adds an entry under every sourceEntries element for
	 * each key of avalues not already present as an entry name. Each new entry is a deep copy of
	 * the first entry of the first sourceEntries, with name set to the key and kind set to
	 * sourcePath, inserted as the first child. The file is written back even when nothing changed
	 * or when the extension is not .cproject.
	 */
	public void setSourceEntries(final Map<String, Vector<String>> avalues, final String AFile) throws IOException {
		OutputStream fop = null;
		// The stream is opened before the try, so a missing file propagates to the caller as
		// FileNotFoundException.
		InputStream fis = new FileInputStream(AFile);
		Reader r = new InputStreamReader(fis, "UTF-8");
		InputSource is = new InputSource(r);
		is.setEncoding("UTF-8");
		try {
			Node nodeClone = null;

			String extension = Functions.getExtension(AFile);

			DOMParser parser = new DOMParser();
			// do not resolve external entities or DTDs of the project file
			try {
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}

			try {
				parser.parse(is);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// got the document
			DocumentImpl doc = (DocumentImpl) parser.getDocument();
			// find sourceentries node in .cproject file
			Element rootNode = doc.getDocumentElement();

			// The single & evaluates both tests. A null avalues therefore skips all edits, but the
			// file is still rewritten below.
			if (extension.equals(".cproject") & avalues != null) {
				AllNodes aNodeFilter = new AllNodes();
				NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(rootNode, NodeFilter.SHOW_ELEMENT,
						aNodeFilter, true);

				Node elem = iter.nextNode();
				while (elem != null) {
					String elemName = elem.getNodeName();
					if (elemName.equals("sourceEntries")) {
						// The template is taken from the first sourceEntries before any removal.
						// That way a lone entry with an empty name, removed below, can still serve
						// as the template for the new entries.
						nodeClone = ((Element) elem).getElementsByTagName("entry").item(0);
						// A deep clone is kept, so later edits to the document do not change the
						// template.
						nodeClone = nodeClone.cloneNode(true);
						break;
					}
					elem = iter.nextNode();
				}

				AllNodes aNodeFilter2 = new AllNodes();
				NodeIteratorImpl iter2 = (NodeIteratorImpl) doc.createNodeIterator(rootNode, NodeFilter.SHOW_ELEMENT,
						aNodeFilter2, true);
				Node elem2 = iter2.nextNode();
				while (elem2 != null) {
					String elemName = elem2.getNodeName();
					if (elemName.equals("sourceEntries")) {
						NodeList aList = ((Element) elem2).getElementsByTagName("entry");
						// Only a single entry with an empty name is dropped. With two or more
						// entries, nothing is removed here.
						if (aList.getLength() == 1) {
							Node item = aList.item(0);
							if (((Element) item).getAttribute("name").equals("")) {
								((Element) elem2).removeChild(item);
							}
						}

						// Only the keys of avalues are used, as entry names; the values are not
						// read.
						for (String srcpath : avalues.keySet()) {
							// sourceEntryExist compares names exactly, so a key that differs only
							// in separators or case is added again.
							if (!sourceEntryExist(elem2, srcpath)) {
								// Each key gets its own copy of the template, so new entries share
								// no nodes.
								Node cloneEntry = nodeClone.cloneNode(true);
								if (cloneEntry != null) {
									String clName = cloneEntry.getNodeName();
									if (clName.equals("entry")) {
										Element elemcloneEntry = null;
										if (cloneEntry.getNodeType() == Node.ELEMENT_NODE) {
											elemcloneEntry = (Element) cloneEntry;
										}

										// name and kind are set only when the template has a name
										// attribute; otherwise the copy is inserted as it was
										// cloned.
										if (elemcloneEntry.hasAttribute("name")) {
											elemcloneEntry.setAttribute("name", srcpath);
											elemcloneEntry.setAttribute("kind", "sourcePath");
										}
									}
								}
								((Element) elem2).insertBefore(cloneEntry, ((Element) elem2).getFirstChild());
							}
						}
					}
					elem2 = iter2.nextNode();
				}
			}

			// write the content into .cproject file
			org.jdom.output.XMLOutputter xmlOutput = new org.jdom.output.XMLOutputter();

			fop = new FileOutputStream(AFile);
			DOMBuilder builder;
			builder = new DOMBuilder();
			org.jdom.Document document = builder.build(doc);

			xmlOutput.output(document, fop);
			String filename = (Functions.getParent(AFile) + "/.cproject");//$NON-NLS-1$

		} catch (FileNotFoundException ex) {
			Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally {
			try {
				if (fop != null) {
					fop.close();
				}
			} catch (IOException ex) {
				Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}


    /**
     * Returns true when any entry element below sourceEntries, at any depth, has a name attribute
     * equal to entry. The comparison is exact and case-sensitive.
     */
    private boolean sourceEntryExist(Node sourceEntries, String entry) {
        NodeList entryNodes = ((Element) sourceEntries).getElementsByTagName("entry");
        if (entryNodes != null) {
            for (int i = 0; i < entryNodes.getLength(); i++) {
                Node entryNode = entryNodes.item(i);
                Element element = (Element) entryNode;
                if (element.hasAttribute("name")) {
                    if (element.getAttribute("name").equals(entry)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns true when linkedResources holds a link whose name text equals filename and whose
     * location text equals filelocation. The location comes from the location child when
     * fileORgroup is file and from locationURI when it is group. With any other value, location
     * stays empty and matches only an empty filelocation.
     */
    private boolean fileExists(Node linkedresources, String filename, String filelocation, String fileORgroup) {

        String name;
        String location;
        NodeList linkNodes = ((Element) linkedresources).getElementsByTagName("link");
        Node linkNode;
        Node childNode;
        if (linkNodes != null) {
            for (int i = 0; i < linkNodes.getLength(); i++) {
                linkNode = linkNodes.item(i);
                // name and location are reset for each link, so values from an earlier link never
                // carry over.
                name = "";
                location = "";
                for (int j = 0; j < linkNode.getChildNodes().getLength(); j++) {
                    childNode = linkNode.getChildNodes().item(j);
                    if (childNode.getNodeName().equals("name")) {
                        name = childNode.getTextContent();
                    }

                    if (fileORgroup.equals("file")) {
                        if (childNode.getNodeName().equals("location")) {
                            location = childNode.getTextContent();
                        }
                    } else if (fileORgroup.equals("group")) {
                        if (childNode.getNodeName().equals("locationURI")) {
                            location = childNode.getTextContent();
                        }
                    }

                }
                // The single & evaluates both comparisons; both must hold, and only the last name
                // and location child of each link count.
                if (name.equals(filename) & location.equals(filelocation)) {
                    return true;
                }
            }
        }


        return false;
    }

    /**
     * Returns the first entry of groups that contains a slash and whose last path segment equals
     * grpname, or grpname itself when none does. For example, grpname Src with groups [App,
     * App/Src] returns App/Src. Entries without a slash are never returned.
     */
    private String getGrpTree(String grpname, Vector<String> groups) {
        String retval = grpname;
        String buf;
        String tail = "";
        for (int i = 0; i < groups.size(); i++) {
            if (groups.elementAt(i).contains("/")) {
                buf = groups.elementAt(i);
                if (buf.lastIndexOf("/") != -1) {
                    // substring from lastIndexOf keeps the slash, and substring(1) then drops it,
                    // so App/Src yields Src.
                    tail = buf.substring(buf.lastIndexOf("/"));
                }
                tail = tail.substring(1);
                if (tail.equals(grpname)) {
                    retval = groups.elementAt(i);
                    break;
                }
            }
        }

        return retval;
    }

    /**
     * Builds an unattached link element whose children are an empty name, a type with text 2, and
     * an empty element named locNodeName, in that order. The caller fills in the texts and inserts
     * the link.
     */
    private Node createLinkNode(DocumentImpl doc, String locNodeName) {
        Element link = doc.createElement("link");
        Element name = doc.createElement("name");
        Element type = doc.createElement("type");
        type.setTextContent("2");
        Element loc = doc.createElement(locNodeName);


        link.appendChild(name);
        link.appendChild(type);
        link.appendChild(loc);

        Node linkNode = (Node) link;

        return linkNode;
    }


    /**
     * Sets the Optimization Level option of every C Compiler tool in every configuration to a
     * prefixed id built from the option value. Each non-empty map value triggers a full pass that
     * writes all configurations, so the value visited last in map order ends up everywhere. Empty
     * values are skipped, and the file is always rewritten.
     */
    @Override
    public void setOptimization(Map<String, String> optionsByConfig, String filePath) {
        OutputStream out = null;
        try {
            DOMParser parser = new DOMParser();

            InputStream inputStream = new FileInputStream(filePath);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");

            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            try {
                // Unlike the methods that only disable external entities, this parser rejects any
                // DOCTYPE declaration. A project file containing one fails to parse, and only the
                // stack trace is printed.
                parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }


            // Parse document and state its structure
            DocumentImpl doc = (DocumentImpl) parser.getDocument();

            Element elt = doc.getDocumentElement();

            Map.Entry<String, String> optionEntry;
            String opt;
            Iterator<Map.Entry<String, String>> it = optionsByConfig.entrySet().iterator();

            while (it.hasNext()) {
                optionEntry = it.next();
                // An empty optimization value leaves the existing option as it is, instead of
                // writing a prefix with nothing appended.
                if (!optionEntry.getValue().equals("")) {
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);

                    Node current = iter.nextNode();
                    while (current != null) {
                        String s1 = current.getNodeName();
                        if (s1.equals("configuration")) {
                            Node node1 = current.getFirstChild();
                            if (node1 != null) {
                                while (node1.getNextSibling() != null) {
                                    String s2 = node1.getNodeName();
                                    if (s2.equals("folderInfo")) {
                                        Node node3 = node1.getFirstChild();
                                        while (node3.getNextSibling() != null) {
                                            String s3 = node3.getNodeName();
                                            if (s3.equals("toolChain")) {
                                                Node node4 = node3.getFirstChild();
                                                while (node4.getNextSibling() != null) {


                                                    Element currentElement = null;
                                                    // Node type 1 is Node.ELEMENT_NODE.
                                                    if (node4.getNodeType() == 1) {
                                                        currentElement = (Element) node4;
                                                    }

                                                    String attrName = "name";
                                                    if (currentElement != null) {
                                                        String attrValue = currentElement.getAttribute(attrName);
                                                        // Only the C Compiler tool is updated; the C++
                                                        // compiler and assembler keep their optimization
                                                        // settings.
                                                        if (attrValue.equals("C Compiler")) {
                                                            Node node5 = node4.getFirstChild();
                                                            if (node5 != null) {
                                                                while (node5.getNextSibling() != null) {
                                                                    Element currentElement1 = null;
                                                                    if (node5.getNodeType() == 1) {
                                                                        currentElement1 = (Element) node5;
                                                                    }

                                                                    String attrName1 = "name";
                                                                    if (currentElement1 != null) {
                                                                        String optionName = currentElement1.getAttribute(attrName1);
                                                                        if (optionName.equals("Optimization Level")) {
                                                                            // Optimizations converts the configuration's value
                                                                            // into a suffix, which is appended to the fixed
                                                                            // option id prefix.
                                                                            opt = "com.atollic.truestudio.gcc.optimization.level." + Optimizations.setTrueSTUDIOOptimization(optionEntry.getValue());
                                                                            String value = opt;
                                                                            String valueAttr = "value";
                                                                            currentElement1.setAttribute(valueAttr, value);
                                                                        }
                                                                    }
                                                                    node5 = node5.getNextSibling();
                                                                }
                                                            }
                                                        }
                                                    }
                                                    node4 = node4.getNextSibling();

                                                }
                                            }
                                            node3 = node3.getNextSibling();
                                        }
                                    }
                                    node1 = node1.getNextSibling();
                                }
                            }
                        }
                        current = iter.nextNode();
                    }
                }
            }


            //Save modifications
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(filePath);
            DOMBuilder builder = new DOMBuilder();
            org.jdom.Document jdomDoc = builder.build(doc);
            outputter.output(jdomDoc, out);


        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void setWorkSpaceFile(String s, String path) {
    }

    /**
     * For a .project, looks up the startup file that settings record for projectName and the
     * project's name. It then inserts, at the top of linkedResources, a virtual folder link and a
     * file link to the startup file with a PARENT-n-PROJECT_LOC location. The returned value is
     * always false. Other extensions are parsed and written back unchanged.
     */
    @Override
    public boolean setStartupFile(String projectFile) {
        boolean result = false;
        try {

            String configName;
            String startupFile;

            String ext = Functions.getExtension(projectFile);

            DOMParser parser = new DOMParser();

            InputStream inputStream = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");

            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            try {
                parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }


            // Parse document and state its structure
            DocumentImpl doc = (DocumentImpl) parser.getDocument();
            Element elt = doc.getDocumentElement();
            Node current;

            // NodeIterator the whole document
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
            current = iter.nextNode();


            if (ext.equals(".project")) {

                // get configuration name and its startup file
                configName = "";
                startupFile = "";
                while (current != null) {

                    String s1 = current.getNodeName();
                    if (s1.equals("projectDescription")) {
                        // The lookup key is the text of the first name element under the root,
                        // which is the project's own name, plus _core when a core is set.
                        configName = ((Element) current).getElementsByTagName("name").item(0).getTextContent();

                        if (!cpuCore.equals("")) {
                            configName += "_" + cpuCore;
                        }

                        // The startup map is keyed by project and then by configuration. Only the
                        // first file listed for the configuration is used.
                        if (!settings.getStartupFiles().isEmpty()) {
                            if (settings.getStartupFiles().get(projectName).containsKey(configName)) {
                                if (settings.getStartupFiles().get(projectName).get(configName) != null) {
                                    startupFile = settings.getStartupFiles().get(projectName).get(configName).elementAt(0);
                                }
                            }
                        }

                        // Returning here skips the write, so the file stays untouched when no
                        // startup file is configured.
                        if (startupFile.equals("")) {
                            return false;
                        }

                    } else if (s1.equals("linkedResources")) {

                        // create TrueSTUDIO group link
                        Node newGrpLink = doc.createElement("link");
                        Node grpLinkNameNode = doc.createElement("name");
                        // The folder link gets a fixed virtual path as its name. Its locationURI
                        // of virtual:/virtual marks it as a virtual folder, which
                        // replaceLocationUriNodes leaves as it is.
                        grpLinkNameNode.setTextContent("Application/TrueSTUDIO");
                        newGrpLink.appendChild(grpLinkNameNode);
                        Node grpLinkTypeNode = doc.createElement("type");
                        grpLinkTypeNode.setTextContent(Functions.getFileName("2"));
                        newGrpLink.appendChild(grpLinkTypeNode);
                        Node grpLinkPathNode = doc.createElement("locationURI");
                        grpLinkPathNode.setTextContent("virtual:/virtual");
                        newGrpLink.appendChild(grpLinkPathNode);

                        // Inserting before the first child puts this folder link first. The file
                        // link inserted next goes before it, so the final order is file link,
                        // folder link, then the existing links.
                        current.insertBefore(newGrpLink, current.getFirstChild());



                        // link startup file
                        Node newLink = doc.createElement("link");
                        Node linkNameNode = doc.createElement("name");
                        // The link name puts the startup file's bare name inside the virtual
                        // folder created above.
                        linkNameNode.setTextContent("Application/TrueSTUDIO/" + Functions.getFileName(startupFile));
                        newLink.appendChild(linkNameNode);
                        Node linkTypeNode = doc.createElement("type");
                        linkTypeNode.setTextContent(Functions.getFileName("1"));
                        newLink.appendChild(linkTypeNode);
                        Node linkPathNode = doc.createElement("location");

                        // loc starts at 1 and grows by one for each ../ removed, after backslashes
                        // have become slashes. For example, ../../Src/startup.s gives loc 3 and
                        // PARENT-3-PROJECT_LOC/Src/startup.s.
                        int loc = 1;
                        if (startupFile.contains("..")) {
                            startupFile = startupFile.replace('\\', '/');
                            while (startupFile.contains("..")) {
                                loc++;
                                startupFile = startupFile.replaceFirst("\\.\\./", "");
                            }
                        } else {
                            // A path without .. keeps only its file name, so Src/startup.s becomes
                            // PARENT-1-PROJECT_LOC/startup.s.
                            startupFile = Functions.getFileName(startupFile);
                        }

                        startupFile = "PARENT-" + Integer.toString(loc) + "-PROJECT_LOC/" + startupFile;

                        linkPathNode.setTextContent(startupFile);
                        newLink.appendChild(linkPathNode);

                        current.insertBefore(newLink, current.getFirstChild());


                        // Only the first linkedResources element is changed, and the break ends
                        // the scan. The root projectDescription comes first in document order, so
                        // startupFile is already known when linkedResources is reached.
                        break;
                    }
                    current = iter.nextNode();
                }
            }


            try {
                // A JAXP Transformer writes the DOM directly here, with indentation on and an
                // indent amount of two spaces, instead of the JDOM outputter used elsewhere.
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT , "yes");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount","2");

                transformer.transform(
                        new DOMSource(doc),
                        new StreamResult(new File((projectFile))));
                inputStream.close();


            } catch (TransformerConfigurationException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * For a .cproject, writes a core name into the two listOptionValue entries of the Core option
     * in the Debug and Release configurations, each suffixed with _core when cpuCore is set. The
     * name comes from the Families CPU lookup for the first configuration's device, unless the
     * user's core choice overrides it. The first entry gets the full name, the second the same
     * string with its fixed prefix removed by replace.
     */
    @Override
    public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String cprojectFile) throws FileNotFoundException, IOException {

        // read xml file
        File fXmlFile = new File(cprojectFile);
        // The stream is opened before the try, so a missing file propagates as
        // FileNotFoundException, as the signature declares.
        FileInputStream file = new FileInputStream(fXmlFile);


        DocumentBuilderFactory builderFactory
                = DocumentBuilderFactory.newInstance();
        Vector<String> confs = new Vector<String>();
        // Only Debug and Release are updated; configurations with other names in the file keep
        // their Core option.
        confs.add("Debug");
        confs.add("Release");
        DocumentBuilder builder;
        org.w3c.dom.Document xmlDocument;
        try {

            // DOCTYPE declarations are refused by the builder; a file containing one fails parse
            // with a SAXException, which is logged, and nothing is written.
            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            builder = builderFactory.newDocumentBuilder();
            xmlDocument = builder.parse(file);

            String ext = Functions.getExtension(cprojectFile);

            // update cproject
            if (ext.contains(".cproject")) {
                // take the CPU of the first configuration's device, unless the user chose a core
                Iterator<String> it = deviceByConfig.keySet().iterator();
                String configName = it.next();
                String cpu = Families.getCPUFamiy(deviceByConfig.get(configName), devicedb);

                if (cpuCoreByConfig != null) {
                    if (cpuCoreByConfig.containsKey(configName)) {
                        String cpuCoreUser = cpuCoreByConfig.get(configName);
                        if (cpuCoreUser != null) {
                            // The user's core wins over the lookup: exactly CM7, any value
                            // containing M4, or exactly M0+ each map to a fixed name, and any
                            // other value keeps the looked-up name.
                            if (cpuCoreUser.equals("CM7")) {
                                cpu = "Cortex-M7";
                            } else if (cpuCoreUser.contains("M4")) {
                                cpu = "Cortex-M4";
                            } else if (cpuCoreUser.equals("M0+")) {
                                cpu = "Cortex-M0+";
                            }
                        }
                    }
                }

                for (String conf : confs) {
                    if (!cpuCore.equals("")) {
                        conf += "_" + cpuCore;
                    }
                    // The XPath selects by exact configuration name, so it has to match the names
                    // as setConfigs suffixed them, for example Debug_CM4.
                    String path2core = String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@name='%s']/folderInfo/toolChain/option[@name='Core']/listOptionValue", conf);
                    NodeList coreNodes = (NodeList)xPath.compile(path2core).evaluate(xmlDocument, XPathConstants.NODESET);
                    // Only a Core option with exactly two values is written; any other count
                    // leaves it unchanged.
                    if (coreNodes.getLength() == 2 ){
                        ((Element)coreNodes.item(0)).setAttribute("value",cpu);
                        ((Element)coreNodes.item(1)).setAttribute("value",cpu.replace("Cortex-", ""));
                    }
                }
            }

            // The default identity transformer is used without indentation settings, so the output
            // keeps the whitespace read from the file.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(
                    new DOMSource(xmlDocument),
                    new StreamResult(new File((cprojectFile))));

            file.close();
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerConfigurationException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Derives a configuration name from the buildPath attribute of builder elements. It removes
     * the ${workspace_loc:/ prefix and a trailing }/Debug or }/Release, then appends _core when
     * cpuCore is set. Every builder is visited and the last one with a buildPath wins; the result
     * is empty when there is none.
     */
    private String getConf(String cprojectFile) throws IOException {
        DOMParser parser;
        String config = "";
        String buildPath;
        parser = new DOMParser();

        InputStream inputStream = new FileInputStream(cprojectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");

        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        // Parse document and state its structure
        DocumentImpl doc = (DocumentImpl) parser.getDocument();
        Element elt = doc.getDocumentElement();
        Node current;

        // NodeIterator the whole document
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
        current = iter.nextNode();
        while (current != null) {

            String name = current.getNodeName();
            if (name.equals("builder")) {
                Element currentElement = null;
                if (current.getNodeType() == 1) {
                    currentElement = (Element) current;
                }
                String id = "buildPath";

                if (currentElement.hasAttribute(id)) {
                    buildPath = currentElement.getAttribute(id);
                    // The patterns are regexes, hence the escaped $, { and }. For example,
                    // ${workspace_loc:/Blinky}/Debug becomes Blinky}/Debug and then Blinky.
                    config = buildPath.replaceAll("\\$\\{workspace_loc:/", "");
                    config = config.replaceAll("\\}/Debug", "");
                    config = config.replaceAll("\\}/Release", "");
                    if (!cpuCore.equals("")) {
                        // The suffix is added to a freshly derived string for each builder, so it
                        // appears only once even when several builders are visited.
                        config += "_" + cpuCore;
                    }
                }
            }
            current = iter.nextNode();
        }
        return config;
    }

    /**
     * Edits the launch file named config.elf.launch in the parent folder of file. For an SWD
     * probe, it appends -d to a server parameter that ends in 1 and sets swd_mode to true. For
     * JTAG, it turns "1 -d" into "1" and sets swd_mode to false. Other probe values change
     * nothing. deviceByConfig, cpuCoreByConfig and version are not read.
     */
    @Override
    public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Map<String, String> debugProbes, String file, double version, String config) throws IOException {
        String val;
        String path = Functions.getParent(file);
        // The launch file name is built from config, not from the project name. For example, a
        // file in /w/proj with config Blinky gives /w/proj/Blinky.elf.launch.
        String launchfile = path + "/" + config + ".elf.launch";
        OutputStream out = null;

        Node current;

        boolean key1found, key2found;
        char debugIndice;
        Node elt;
        AllNodes allelements;
        NodeIteratorImpl iter;
        Element currentElement;
        String key, debugprobe = "";

        if (debugProbes != null) {
            if (debugProbes.get(config) != null) {
                // The probe name is upper-cased, so swd and SWD behave the same; a missing entry
                // leaves it empty, which matches neither case.
                debugprobe = debugProbes.get(config).toUpperCase();
            }
        }

        try {
            DOMParser parser = new DOMParser();

            InputStream inputStream = new FileInputStream(launchfile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");

            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            try {
                parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }


            // Parse document and state its structure
            DocumentImpl doc = (DocumentImpl) parser.getDocument();
            elt = doc.getDocumentElement();

            // NodeIterator the whole document
            allelements = new AllNodes();
            iter = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
            key1found = false;
            key2found = false;
            current = iter.nextNode();
            String s1;

            while (current != null) {
                s1 = current.getNodeName();
                currentElement = null;
                if (s1.equals("stringAttribute") || s1.equals("booleanAttribute")) {
                    if (current.getNodeType() == 1) {
                        currentElement = (Element) current;
                    }

                    if (currentElement != null) {
                        // The switch on a String compares with equals. Keys other than the two
                        // handled leave the element unchanged.
                        switch (key = currentElement.getAttribute("key")) {
                            case "com.atollic.hardwaredebug.launch.serverParam":
                                switch (debugprobe) {
                                    case "JTAG":
                                        val = currentElement.getAttribute("value");
                                        // replace acts on every "1 -d" in the value, for example
                                        // -port 1 -d becomes -port 1.
                                        val = val.replace("1 -d", "1");
                                        currentElement.setAttribute("value", val);
                                        break;
                                    case "SWD":
                                        val = currentElement.getAttribute("value");
                                        debugIndice = val.charAt(val.length() - 1);
                                        if (debugIndice == '1') {
                                            // A value ending in 1 gets " -d" after that digit, so
                                            // -port 1 becomes -port 1 -d. A value already ending
                                            // in -d is left alone, because its last character is
                                            // d.
                                            val = val.substring(0, val.length() - 1).concat("1 -d");
                                            currentElement.setAttribute("value", val);
                                        }
                                        break;
                                }
                                // The key counts as found whatever the probe value, so with an
                                // unknown probe the scan can still stop early.
                                key1found = true;
                                break;
                            case "com.atollic.hardwaredebug.launch.swd_mode":
                                switch (debugprobe) {
                                    case "JTAG":
                                        currentElement.setAttribute("value", "false");
                                        break;
                                    case "SWD":
                                        currentElement.setAttribute("value", "true");
                                        break;
                                    default:
                                        break;
                                }
                                key2found = true;
                                break;
                        }
                        // Once both keys have been seen, the scan stops. The file is written back
                        // either way.
                        if (key1found && key2found) {
                            break;
                        }
                    }

                }
                current = iter.nextNode();
            }

            //Save modifications
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(launchfile);
            DOMBuilder builder = new DOMBuilder();
            org.jdom.Document jdomDoc = builder.build(doc);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

	@Override
	public void setCpuClock(Map<String, String> designByConfig, Map<String, String> KitDevByConfig, String cpuClock) {
	}
	
	/**
	 * Writes the configuration name, without any _core suffix, as the project name. In a .project,
	 * it sets the text of the first name element when its parent is projectDescription. In a
	 * .cproject, it sets the workspacePath of resource elements and puts the name in place of
	 * $(PROJECT_NAME) inside builder buildPath attributes. Other extensions are parsed and written
	 * back unchanged.
	 */
	@Override
	public void setProjectName(String configName, String filePath) throws IOException {
		String ext = Functions.getExtension(filePath);
		boolean buildPathset = false;
		boolean workspaceset = false;
		OutputStream out = null;
		// The stream is opened outside the try, so a missing file reaches the caller as
		// FileNotFoundException.
		InputStream inputStream = new FileInputStream(filePath);
		Reader reader = new InputStreamReader(inputStream, "UTF-8");
		InputSource is = new InputSource(reader);
		is.setEncoding("UTF-8");
		try {
			DOMParser parser = new DOMParser();
			try {
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				parser.parse(is);
			} catch (SAXException | IOException e) {
				e.printStackTrace();
			}
			final DocumentImpl doc = (DocumentImpl)parser.getDocument();
			Node root = doc.getDocumentElement();
			final AllNodes allelements = new AllNodes();
			NodeIteratorImpl iter = (NodeIteratorImpl)doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
			String baseName = configName;
			if (!cpuCore.equals("")) {
				// replace removes every occurrence of _core, so Blinky_CM4 with core CM4 becomes
				// Blinky.
				baseName = baseName.replace("_"+cpuCore, "");
			}
			switch (ext) {
				case ".project":
					for	(Node nd = iter.nextNode(); (nd != null); nd = iter.nextNode()) {
						String val = baseName;
						final String nodeName = nd.getNodeName();
						if (nodeName.equals("name")) {
							final Node parent_node = nd.getParentNode();
							final String parentName = parent_node.getNodeName();
							if (parentName.equals("projectDescription")) {
								nd.setTextContent(val);
							}
							// The loop stops at the first name element in document order whether
							// or not its parent is projectDescription, so only that first one is
							// ever considered.
							break;
						}
					}

					break;
				case ".cproject":
					for	(Node nd = iter.nextNode(); (nd != null); nd = iter.nextNode()) {
						String val = baseName;
						final String nodeName = nd.getNodeName();
						Element element = null;
						if (nd.getNodeType() == Node.ELEMENT_NODE) {
							element = (Element)nd;
						}
						if (nodeName.equals("resource")) {
							String id = "workspacePath";
							// Each resource element visited before the stop condition receives the
							// name.
							element.setAttribute(id, val);
							workspaceset = true;
						}
						if (nodeName.equals("builder")) {
							String id = "buildPath";
							// Only the $(PROJECT_NAME) placeholder is replaced. A buildPath that
							// was already resolved keeps its value, yet still counts as set.
							String bpath = element.getAttribute(id).replace("$(PROJECT_NAME)", val);
							element.setAttribute(id, bpath);
							buildPathset = true;
						}
						// The scan stops once at least one resource and one builder have been
						// handled. Later ones in document order keep their values.
						if (buildPathset & workspaceset) {
							break;
						}
					}

					break;
			}
			XMLOutputter outputter = new XMLOutputter();
			out = new FileOutputStream(filePath);
			DOMBuilder builder = new DOMBuilder();
			org.jdom.Document JDDoc = builder.build(doc);
			outputter.output(JDDoc, out);
		} catch (FileNotFoundException ex) {
			Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * Scans linkedResources for virtual folder links, those whose locationURI text is
	 * virtual:/virtual. When no file link has that folder name as its parent, the link's name and
	 * locationURI children are removed. The emptied link element itself stays in place, and the
	 * file is written back afterwards.
	 */
	@Override
	public void cleanGroupTargets(String filePath) {
		OutputStream out = null;
		try {
			DOMParser parser = new DOMParser();
			InputStream inputStream = new FileInputStream(filePath);
			Reader reader = new InputStreamReader(inputStream, "UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			try {
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				parser.parse(is);
			} catch (SAXException | IOException e) {
				e.printStackTrace();
			}
			final DocumentImpl doc = (DocumentImpl)parser.getDocument();
			Element root = doc.getDocumentElement();
			AllNodes allelements = new AllNodes();
			// Node.ELEMENT_NODE is 1, the same bit as NodeFilter.SHOW_ELEMENT, so this iterator
			// also yields only elements.
			NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root, Node.ELEMENT_NODE, allelements, true);
			for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
				String name = current.getNodeName();
				if (name.equals("linkedResources")) {
					String dir = "";
					for (Node linknode = current.getFirstChild(); linknode != null; linknode = linknode.getNextSibling()) {
						String linkname = linknode.getNodeName();
						if (linkname.equals("link")) {
							for (Node namenode = linknode.getFirstChild(); namenode !=null; namenode = namenode.getNextSibling()) {
								String name2 = namenode.getNodeName();
								if (name2.equals("name")) {
									// Only siblings after the name element are searched for
									// locationURI, so a locationURI placed before name is not
									// considered.
									for (Node locnode = namenode.getNextSibling(); locnode != null; locnode = locnode.getNextSibling()) {
										String locuri = locnode.getNodeName();
										if (locuri.equals("locationURI")) {
											String dirloc = locnode.getTextContent();
											if (dirloc.equals("virtual:/virtual")) {
												dir = namenode.getTextContent();
												// fileInGroup scans the whole document again for
												// each virtual folder, comparing the folder name
												// with each file link's parent path.
												if (!fileInGroup(doc, dir)) {
													// Removing detaches both nodes, so their
													// next-sibling links become null, and both inner
													// loops end here for this link.
													linknode.removeChild(namenode);
													linknode.removeChild(locnode);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			final XMLOutputter outputter = new XMLOutputter();
			out = new FileOutputStream(filePath);
			DOMBuilder builder = new DOMBuilder();
			org.jdom.Document JDDoc = builder.build(doc);
			outputter.output(JDDoc, out);
		} catch (FileNotFoundException ex) {
			Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * Returns true when some link in linkedResources has a location child whose text is not
	 * virtual:/virtual and whose name text has group as its parent per Functions.getParent. Only
	 * location children count, so links that still use locationURI are never files of a group. For
	 * example, a link named Application/User/main.c belongs to group Application/User.
	 */
	public boolean fileInGroup(DocumentImpl doc, String group) throws IOException {
		boolean res = false;
		Element elt = doc.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(elt, Node.ELEMENT_NODE, allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			String name = current.getNodeName();
			if (name.equals("linkedResources")) {
				// The link loop stops before the last child of linkedResources, as in the other
				// walkers.
				for (Node linknode = current.getFirstChild(); linknode.getNextSibling() != null; linknode = linknode.getNextSibling()) {
					String linkname = linknode.getNodeName();
					if (linkname.equals("link")) {
						for (Node namenode = linknode.getFirstChild(); namenode !=null; namenode = namenode.getNextSibling()) {
							String name2 = namenode.getNodeName();
							if (name2.equals("name")) {
								for (Node locnode = namenode.getNextSibling(); locnode != null; locnode = locnode.getNextSibling()) {
									String locuri = locnode.getNodeName();
									if (locuri.equals("location")) {
										String dirloc = locnode.getTextContent();
										// virtual folders are not files of a group
										if (!dirloc.equals("virtual:/virtual")) {
											String filepath = namenode.getTextContent();
											String currgroup = Functions.getParent(filepath);
											if (currgroup.equals(group)) {
												res = true;
												// break leaves only the sibling loop. The outer
												// loops keep scanning, which changes nothing because
												// res stays true.
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}

		}

		return res;
	}

	@Override
	public void setOutputName(Map<String, String> confOutNameMap, String filePath) {
	}

	@Override
	public void setOutputDirectory(Map<String, Map<String, String>> confOutDirName, String filePath) {
	}

	/**
	 * Points the "Linker script" option of both the C and the C++ linker tools at the first linker
	 * file of the configuration being written.
	 */
	@SuppressWarnings("oracle.jdeveloper.java.poor-nio-support")
	@Override
	public void setLinkerPath(String filePath) {
		// The entry of the configuration being written (set by setConfigs) is used, and only its
		// first linker file.
		Vector<String> linkersByConfig = settings.getLinkerFiles().get(projectName).get(configName);
		// The check runs on the vector looked up for projectName and configName, and an empty
		// vector leaves the file untouched.
		if (!linkersByConfig.isEmpty()) {
			OutputStream out = null;
			try {
				// Only the file name is kept and prefixed with a parent step, so
				// Projects/App/flash.ld becomes ../flash.ld with / as separator.
				String linkerfile = ".." + Functions.getSeparator() + Functions.getFileName(linkersByConfig.elementAt(0));
				DOMParser parser = new DOMParser();
				InputStream inputStream = new FileInputStream(filePath);
				Reader reader = new InputStreamReader(inputStream, "UTF-8");
				InputSource is = new InputSource(reader);
				is.setEncoding("UTF-8");
				try {
					parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
					parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					parser.parse(is);
				} catch (SAXException | IOException e) {
					e.printStackTrace();
				}
				DocumentImpl doc = (DocumentImpl)parser.getDocument();
				Element root = doc.getDocumentElement();
				AllNodes allelements = new AllNodes();
				NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root, Node.ELEMENT_NODE, allelements, true);
				for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
					String nodeName = current.getNodeName();
					String id;
					// Every configuration in the file receives the script chosen for configName,
					// not only that configuration.
					if (nodeName.equals("configuration")) {
						// Each loop also stops before the last child, and the null test guards an
						// element that has no children.
						for (Node node1 = current.getFirstChild(); node1 != null && node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
							String s2 = node1.getNodeName();
							if (s2.equals("folderInfo")) {
								for (Node node3 = node1.getFirstChild(); node3 != null && node3.getNextSibling() != null; node3 = node3.getNextSibling()) {
									String s3 = node3.getNodeName();
									if (s3.equals("toolChain")) {
										for (Node node4 = node3.getFirstChild(); node4 != null && node4.getNextSibling() != null; node4 = node4.getNextSibling()) {
											Element currentElement = null;
											if (node4.getNodeType() == Node.ELEMENT_NODE) {
												currentElement = (Element)node4;
											}
											id = "name";
											if (currentElement != null) {
												String s8 = currentElement.getAttribute(id);
												// The C++ and C linker tools get the same script
												// path. Within each tool, only the first Linker
												// script option is set, then break moves to the next
												// tool.
												if (s8.equals("C++ Linker")) {
													for (Node node5 = node4.getFirstChild(); node5 != null && node5.getNextSibling() != null; node5 = node5.getNextSibling()) {
														Element currentElement1 = null;
														if (node5.getNodeType() == Node.ELEMENT_NODE) {
															currentElement1 = (Element)node5;
														}
														id = "name";
														if (currentElement1 != null) {
															String attrValue = currentElement1.getAttribute(id);
															if (attrValue.equals("Linker script")) {
																currentElement1.setAttribute("value", linkerfile);
																break;
															}
														}
													}
												}
												else if (s8.equals("C Linker")) {
													for (Node node5 = node4.getFirstChild(); node5 != null && node5.getNextSibling() != null; node5 = node5.getNextSibling()) {
														Element currentElement1 = null;
														if (node5.getNodeType() == Node.ELEMENT_NODE) {
															currentElement1 = (Element)node5;
														}
														id = "name";
														if (currentElement1 != null) {
															String attrValue = currentElement1.getAttribute(id);
															if (attrValue.equals("Linker script")) {
																currentElement1.setAttribute("value", linkerfile);
																break;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				XMLOutputter outputter = new XMLOutputter();
				out = new FileOutputStream(filePath);
				DOMBuilder builder = new DOMBuilder();
				org.jdom.Document JDDoc = builder.build(doc);
				outputter.output(JDDoc, out);
			} catch (FileNotFoundException ex) {
				Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IOException ex) {
				Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException ex) {
					Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}

	@SuppressWarnings("oracle.jdeveloper.java.poor-nio-support")
	@Override
	public boolean setRTOSFiles(Map<String, String> deviceByConfig, String filePath) {
		OutputStream out = null;
		try {
			String ext = Functions.getExtension(filePath);
			DOMParser parser = new DOMParser();
			InputStream inputStream = new FileInputStream(filePath);
			Reader reader = new InputStreamReader(inputStream, "UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			try {
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				parser.parse(is);
			} catch (SAXException | IOException e) {
				e.printStackTrace();
			}
			DocumentImpl doc = (DocumentImpl)parser.getDocument();
			Element root = doc.getDocumentElement();
			AllNodes allelements = new AllNodes();
			NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root, Node.ELEMENT_NODE, allelements, true);
			if (ext.equals(".project")) {
				for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
					String linknode = current.getNodeName();
					if (linknode.equals("link")) {
						for (Node linkset = current.getFirstChild(); linkset != null; linkset = linkset.getNextSibling()) {
							String name2 = linkset.getNodeName();
							if (name2.equals("location")) {
								String filename = linkset.getTextContent();
								if (Functions.toUpper(Functions.getFileName(filename)).equals("PORT.C")) {
									String f;
									// getPortdir returns the folder names as a single string,
									// which Functions.stringToVector splits into a list.
									Vector<String> pdir = Functions.stringToVector(getPortdir());
									boolean foundTCdir = false;
									String parentDir = Functions.getParent(filename);
									String parentDirName = "";
									// The walk moves up through parent folders until a listed name
									// is found or getParent returns null. The single & makes both
									// tests run on every step.
									while (!foundTCdir & (parentDir != null)) {
										parentDirName = Functions.getFileName(parentDir);
										if (pdir.contains(parentDirName)) {
											foundTCdir = true;
										} else {
											parentDir = Functions.getParent(parentDir);
										}
									}
									if (foundTCdir) {
										// replace changes every occurrence of the folder name in
										// the path. For example, with listed folder Tool,
										// Mw/portable/Tool/CM4/port.c becomes
										// Mw/portable/GCC/CM4/port.c.
										f = filename.replace(parentDirName, "GCC");
									} else {
										f = filename;
									}
									linkset.setTextContent(f);
								}
							}
						}
					}
				}
			}
			XMLOutputter outputter = new XMLOutputter();
			out = new FileOutputStream(filePath);
			DOMBuilder builder = new DOMBuilder();
			org.jdom.Document JDDoc = builder.build(doc);
			outputter.output(JDDoc, out);
		} catch (FileNotFoundException ex) {
			Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		return false;
	}

	/**
	 * Rewrites the linker script when the file exists. A line assigning _Min_Heap_Size or
	 * _Min_Stack_Size is replaced by an assignment of the first value from getHeap or getStack;
	 * all other lines are copied. The output goes to linkerfile_tmp, which then replaces the
	 * original through delete and rename.
	 */
	@Override
	public void updateHeapAndStack(String linkerfile) throws IOException {
		if (new File(linkerfile).exists()) {
			String tmpLinker = linkerfile + "_tmp";
			OutputStreamWriter fw = null;
			Scanner sc = null;
			String line = null;
			try {
				File ltfile = new File(linkerfile);
				// The Scanner reads the script as UTF-8, and the writer below uses UTF-8 as well,
				// so non-ASCII comments keep their encoding.
				sc = new Scanner(ltfile, "UTF-8"); 
				fw = new OutputStreamWriter(new FileOutputStream(tmpLinker), StandardCharsets.UTF_8);
				BufferedWriter out = new BufferedWriter(fw);
				while (sc.hasNextLine()) {
					try {
						line = sc.nextLine();
						// matches needs the whole line to match, hence the leading and trailing
						// .*. The \\s* allows spaces between the symbol and the equals sign.
						if (line.matches(".*_Min_Heap_Size\\s*=.*")) {
							if ((getHeap() != null) && !getHeap().isEmpty()) {
								// Only the value of the entry that the map iterates first is used,
								// whatever configuration its key names.
								String heaps = getHeap().entrySet().iterator().next().getValue();
								if (heaps != null) {
									// The replacement line keeps no indentation or trailing text
									// from the original, only the new value and a fixed comment.
									line = "_Min_Heap_Size = "+heaps+";      /* required amount of heap  */";
								}
							}
						} else if (line.matches(".*_Min_Stack_Size\\s*=.*")) {
							if ((getStack() != null) && !getStack().isEmpty()) {
								String stacks = getStack().entrySet().iterator().next().getValue();
								if (stacks != null) {
									line = "_Min_Stack_Size = "+stacks+"; /* required amount of stack */";
								}
							}
						}
						// Every line, replaced or kept, is written with a CRLF ending whatever the
						// original line endings were.
						out.write(line + "\r\n");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				sc.close();
				out.close();
				File oldFile = new File(linkerfile);
				oldFile.delete();
				File newFile = new File(tmpLinker);
				// The rename runs after the delete, so the temporary file takes the original name
				// once the old file is gone.
				newFile.renameTo(oldFile);
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			}
		}
	}

    /**
     * Adds library names and search paths to the libs and libPaths options of the first C or C++
     * Linker tool in Debug and Release. In update mode, it also removes library names listed for
     * removal in settings. Names are stored with a leading colon, and names to remove are built
     * the same way so both sides compare equal. A group from the keys of libsfiles is added only
     * when its first property for the getConf configuration is Notexcluded.
     */
    private void includeLib(Map<String, Vector<Vector<String>>> libsfiles, Vector<String> configs, String cprojfile) throws IOException, TransformerConfigurationException, TransformerException {
        XPath xPath =  XPathFactory.newInstance().newXPath();
        Vector<String> confs = new Vector<String>();
        confs.add("Debug");
        confs.add("Release");
        // getConf parses the project file separately to derive the configuration suffix used in
        // libsfiles keys.
        String config = this.getConf(cprojfile);
        
        Vector<String> libNamesToRemove = new Vector<String>();
        Vector<String> libPathsToRemove = new Vector<String>();
        
        if(update){
                for(String libToRemove : settings.getFilesToRemove().get(projectName)){
                        if(libToRemove.endsWith(".a") || libToRemove.endsWith(".lib")) {
                                // Removal entries get the platform separator, the colon-prefixed
                                // name and the same ../../ rule as added paths, so they compare
                                // equal to what the file holds.
                                libToRemove = Functions.changeFileStructure(libToRemove, '\\', Functions.separator.charAt(0));
                                String name = ":" + Functions.getFileName(libToRemove);
                                String path = Functions.getParent(libToRemove);
                                if (!fromsettings & !withSourceEntries & (path.contains("..") || path.contains("."+Functions.separator))){
                                    path = ".."+ Functions.getSeparator() + ".."+ Functions.getSeparator() + path;
                                }
                                libNamesToRemove.add(name);
                                libPathsToRemove.add(path);
                        }
                }
        }
        
        
        try {
               FileInputStream file = new FileInputStream(new File(cprojfile));
               DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
               // project files need no external entities or DTDs
               builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
               builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
               builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
               DocumentBuilder builder = builderFactory.newDocumentBuilder();
               org.w3c.dom.Document xmlDocument = builder.parse(file);
               for(String conf : confs){
                       // The or in the predicate accepts either linker tool, but item(0) below
                       // keeps only the first match in document order.
                       String path2LibNames =  String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@name='%s']/folderInfo/toolChain/tool[@name='C Linker' or @name='C++ Linker']/option[@valueType='libs']", conf);
                       String path2LibPaths =  String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@name='%s']/folderInfo/toolChain/tool[@name='C Linker' or @name='C++ Linker']/option[@valueType='libPaths']", conf);
                       Node libsNode = ((NodeList) xPath.compile(path2LibNames).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                       Node libPathNode = ((NodeList) xPath.compile(path2LibPaths).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                       NodeList libNamesNodes = ((Element)libsNode).getElementsByTagName("listOptionValue");
                       NodeList libPathsNodes = ((Element)libPathNode).getElementsByTagName("listOptionValue");
                       Vector<String> existingLibNames = new Vector<String>();
                       Vector<String> existingLibPaths = new Vector<String>();
                       Vector<Node> libNameNodesToRemove = new Vector<Node>();
                       Vector<Node> libPathNodesToRemove = new Vector<Node>();
                       if(libNamesNodes!=null){
                               for(int i = 0; i<libNamesNodes.getLength(); i++ ){
                                       Node libNode = libNamesNodes.item(i);
                                       // Each existing name is recorded for the duplicate test,
                                       // and nodes whose names are scheduled for removal are
                                       // marked.
                                       String libName = libNode.getAttributes().getNamedItem("value").getTextContent();
                                       existingLibNames.add(libName);
                                       if(libNamesToRemove.contains(libName)){
                                               libNameNodesToRemove.add(libNode);
                                       }
                               }
                       }
                       if(libPathsNodes!=null){
                               for(int i = 0; i<libPathsNodes.getLength(); i++ ){
                                       Node libNode = libPathsNodes.item(i);
                                       String libPath = libNode.getAttributes().getNamedItem("value").getTextContent();
                                       existingLibPaths.add(libPath);
                               }
                       }                        
                       Vector<String> libs = new Vector<String>();
                       for(Map.Entry<String, Vector<Vector<String>>> entry : libsfiles.entrySet()) {
                               // Functions.isGroup keeps libs free of repeated group names, since
                               // several libsfiles keys can share a group.
                               if(!Functions.isGroup(libs,Functions.getGroupName(entry.getKey(),configs))) {
                                       libs.add(Functions.getGroupName(entry.getKey(), configs));
                               }
                       }   
                       for(String libToAdd : libs) {
                               // The lookup key joins the group name and the getConf configuration
                               // with an underscore.
                               String property = libsfiles.get(libToAdd+ "_" +config).elementAt(0).elementAt(0);
                               if(property.equals("Notexcluded")) {
                                    // grplib is the text after the last backslash and grp1 the
                                    // text after the last platform separator. The name is taken
                                    // from grp1, the search path from the parent of grplib.
                                    int idxlib = libToAdd.lastIndexOf("\\");
                                    String grplib=null;
                                    if(idxlib != -1) {
                                        grplib = libToAdd.substring(idxlib);
                                    }
                                    grplib=grplib.substring(1);
                                    int idx = libToAdd.lastIndexOf(Functions.getSeparator());
                                    String grp1=null;
                                    if(idx != -1) {
                                        grp1 = libToAdd.substring(idx);
                                    }
                                    grp1=grp1.substring(1);
                                    String libName = Functions.getFileName(grp1);                    
                                    String libPath = Functions.getParent(grplib);
                                    libPath = Functions.changeFileStructure(libPath, '\\', Functions.separator.charAt(0));
                                    // convertLibFileName may swap a toolchain-specific suffix for
                                    // GCC.a and add a warning when no such library is found.
                                    libName = convertLibFileName(libName, libPath, cprojfile);
                                    libName = ":" + libName;
                                    // The single & evaluates both tests. A name is added only when
                                    // it is neither present already nor scheduled for removal.
                                    if (!existingLibNames.contains(libName) & !libNamesToRemove.contains(libName)) {                                    
                                        Element aNode = xmlDocument.createElement("listOptionValue");
                                        aNode.setAttribute("builtIn", "false");
                                        aNode.setAttribute("value", libName);
                                        libsNode.appendChild(aNode);    
                                        existingLibNames.add(libName);
                                    }

                                    // The ../../ rule matches the include methods: not from
                                    // settings, no source entries, and a path containing .. or .
                                    // followed by the separator.
                                    if (!fromsettings & !withSourceEntries & (libPath.contains("..") || libPath.contains("."+Functions.separator))){
                                    libPath = ".."+ Functions.getSeparator() + ".."+ Functions.getSeparator() + libPath;
                                    }

                                    // Paths are compared after the rewrite, so a path already
                                    // present in rewritten form is not added twice.
                                    if (!existingLibPaths.contains(libPath)) {                                        
                                        Element aNode = xmlDocument.createElement("listOptionValue");
                                        aNode.setAttribute("builtIn", "false");
                                        aNode.setAttribute("value", libPath);
                                        libPathNode.appendChild(aNode);
                                        existingLibPaths.add(libPath);
                                    }
                               }
                       }
                       // Marked name nodes are removed only after all additions, so the NodeList
                       // walk above is not affected.
                       for(int i=0;i<libNameNodesToRemove.size();i++){
                               libsNode.removeChild(libNameNodesToRemove.elementAt(i));
                       }
               }                
               Transformer transformer = TransformerFactory.newInstance().newTransformer();
               transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(cprojfile)));    
               file.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (XPathExpressionException ex) {
                Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
            }                
    }
    
    /**
     * Converts a library name that ends in one of two toolchain-specific suffixes, compared
     * case-insensitively, to the same base followed by GCC.a. It then checks the folder formed
     * from the project file's folder, a parent step and libPath. If that folder exists but holds
     * neither base + GCC.a nor base + gcc.a, a warning naming the original library is added once
     * to result. Other names are returned unchanged.
     */
    private String convertLibFileName(String libName, String libPath, String projectPath) {
        if (libName.toUpperCase().endsWith("IAR.A")){
           String iarlib = libName;
           // length - 5 strips the five-character suffix tested above, so a 12-character name
           // keeps its first 7 characters and gains GCC.a.
           libName = libName.substring(0, libName.length()-5)+"GCC.a";
           // getParentFile of the project path is the folder holding the project file; the parent
           // step and libPath are appended to it.
           String fulllibpath = new File(projectPath).getParentFile().getPath() + Functions.getSeparator() +".."+ Functions.getSeparator() + libPath + Functions.getSeparator();
           boolean libFound = false;
           if (new File(fulllibpath).exists()){
                File[] fList = new File(fulllibpath).listFiles();
                for (File candidate : fList) {
                    if (candidate.isFile()){
                        // An exact match with the upper-case GCC.a name keeps libName as it is.
                        if (candidate.getName().equals(libName)){
                            libFound = true;
                            break;
                        }
                        else if (candidate.getName().equals(libName.substring(0, libName.length()-5)+"gcc.a")) {
                            libFound = true;
                            libName = libName.substring(0, libName.length()-5)+"gcc.a";
                            break;
                        }
                    }
                } 
                // A missing folder yields no warning; only an existing folder without either
                // candidate does.
                if (!libFound){
                        String warn = "The equivalent of "+libPath+Functions.getSeparator()+iarlib+" library does not exist for SW4STM32";
                        // The warnings list is checked first so the same message is not added
                        // twice across configurations or calls.
                        if(!result.getWarnings().contains(warn)) {
                                result.AddWarning(warn);        
                        }
                }
           }
        }
        else if (libName.toUpperCase().endsWith("KEIL.LIB")) {
            String keillib = libName;
           // length - 8 strips the eight-character suffix tested in this branch.
           libName = libName.substring(0, libName.length()-8)+"GCC.a";
           String fulllibpath = new File(projectPath).getParentFile().getPath() + Functions.getSeparator() +".."+ Functions.getSeparator() + libPath + Functions.getSeparator();
           boolean libFound = false;
           if (new File(fulllibpath).exists()){
                File[] fList = new File(fulllibpath).listFiles();
                for (File candidate : fList) {
                    if (candidate.isFile()){
                        if (candidate.getName().equals(libName)){
                            libFound = true;
                            break;
                        }
                        else if (candidate.getName().equals(libName.substring(0, libName.length()-5)+"gcc.a")) {
                            libFound = true;
                            libName = libName.substring(0, libName.length()-5)+"gcc.a";
                            break;
                        }
                    }
                } 
                if (!libFound){
                        String warn = "The equivalent of "+libPath+Functions.getSeparator()+keillib+" library does not exist for SW4STM32";
                        if(!result.getWarnings().contains(warn)) {
                                result.AddWarning(warn);        
                        }
                }
           }
        }
        return libName;
    }

    /**
     * Fills the libs and libPaths options of every C Linker tool. It pads libs with one empty slot
     * for each group whose first property for the getConf configuration is Notexcluded, writes
     * :name values into the option's child nodes in order, then pads libPaths and fills it with
     * the distinct parent folders of those groups. inlibs collects the accepted groups and is
     * shared by both passes and by every configuration in the file.
     */
    private void includeLib_(Map<String, Vector<Vector<String>>> libsfiles, Vector<String> configs, String cprojfile) {
        OutputStream out = null;
        try {
            Vector<String> libs = new Vector<String>();
            Vector<String> inlibs = new Vector<String>();
            for(Map.Entry<String, Vector<Vector<String>>> entry : libsfiles.entrySet()) {
            if(!Functions.isGroup(libs,Functions.getGroupName(entry.getKey(),configs))) {
                libs.add(Functions.getGroupName(entry.getKey(),configs));
            }
            }
            InputStream inputStream = new FileInputStream(cprojfile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");
            DOMParser parser = new DOMParser();
            try {
                // project files need no external entities or DTDs
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                parser.parse(inputSource); 
            }
            catch (SAXException ex) {
                ex.printStackTrace();
            }                
            catch (IOException ex) {
                ex.printStackTrace();
            }   
            DocumentImpl doc = (DocumentImpl) parser.getDocument();
            // conf is derived from the builder buildPath and becomes part of the libsfiles key for
            // each group.
            String conf = getConf(cprojfile);
            Element rootElement = doc.getDocumentElement();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(rootElement,
                NodeFilter.SHOW_ELEMENT, allelements, true);
            
            Node current= iterator.nextNode();                    
            while (current != null) {
                    int k=0;
                    String nodeName = current.getNodeName();
                    if(nodeName.equals("configuration")){
                        Node node1 = current.getFirstChild();
                        while(node1.getNextSibling()!=null){
                            String childName = node1.getNodeName();
                            if(childName.equals("folderInfo")){
                                Node node3 = node1.getFirstChild();
                                while(node3.getNextSibling()!=null){
                                    String s3 = node3.getNodeName();
                                    if(s3.equals("toolChain")){
                                        Node node4 = node3.getFirstChild();
                                        while(node4.getNextSibling()!=null){
                                            Element currentElement = null;
                                            if(node4.getNodeType() == Node.ELEMENT_NODE)
                                            {
                                                currentElement = (Element)node4;
                                            }
                                            String nameAttr = "name";
                                            if(currentElement!=null){
                                                String nameValue = currentElement.getAttribute(nameAttr);
                                                if(nameValue.equals("C Linker")){
                                                    Node node5 = node4.getFirstChild();
                                                    while(node5!=null){
                                                        Element currentElement1 = null;
                                                        if(node5.getNodeType() == Node.ELEMENT_NODE)
                                                        {
                                                            currentElement1 = (Element)node5;
                                                        }
                                                        String valueTypeAttr = "valueType";
                                                        if(currentElement1!=null){
                                                            String valueType = currentElement1.getAttribute(valueTypeAttr);
                                                            if(valueType.equals("libs")){
                                                                NodeList childNodes = node5.getChildNodes();
                                                                int nodeCount = childNodes.getLength();
                                                                int nbinc=0;
                                                                for(int ix=0;ix<nodeCount;ix++)
                                                                {
                                                                    Node currentNode = childNodes.item(ix);
                                                                    String listopt = currentNode.getNodeName();
                                                                    if(listopt.equals("listOptionValue"))
                                                                    {
                                                                       nbinc++; 
                                                                    } 
                                                                }
                                                                // add empty entries for the missing libraries, filled in below
                                                                int size=libs.size();
                                                                // Only indices 0 to size - nbinc - 1 of libs are
                                                                // checked. Of those, only Notexcluded groups get a
                                                                // slot and are recorded in inlibs.
                                                                if(nbinc<size) {

                                                                for(int i=0;i<size-nbinc;i++) {  
                                                                   String pp = libs.elementAt(i)+"_"+conf;
                                                                   if(libsfiles.get(pp).elementAt(0).elementAt(0).equals("Notexcluded")) {
                                                                      inlibs.add(libs.elementAt(i));
                                                                      Element aNode = doc.createElement("listOptionValue");
                                                                      aNode.setAttribute("builtIn", "false");
                                                                      aNode.setAttribute("value", "");
                                                                      node5.appendChild(aNode);
                                                                   }} 
                                                                }
                                                                    Node node6 = node5.getFirstChild();               
                                                                    while(node6!=null){
                                                                        Element currentElt = null;
                                                                        if(node6.getNodeType() == Node.ELEMENT_NODE)
                                                                        {
                                                                            currentElt = (Element)node6;
                                                                        }
                                                                        // k counts every child node visited, text nodes
                                                                        // included, and is used to index inlibs.
                                                                        int index = inlibs.elementAt(k).lastIndexOf("/");
                                                                        String grp1=null;
                                                                        if(index != -1) {
                                                                            grp1 = inlibs.elementAt(k).substring(index);
                                                                        }
                                                                        grp1=grp1.substring(1);
                                                                        String entryText = ":"+ Functions.getFileName(grp1);
                                                                        // libprefix, split by Functions.stringToVector,
                                                                        // lists suffixes that start at an underscore. When
                                                                        // the text from the last underscore onwards is one
                                                                        // of them, it becomes _GCC.a, so :foo_X.a turns into
                                                                        // :foo_GCC.a when _X.a is listed.
                                                                        Vector<String> libext = Functions.stringToVector(libprefix);  
                                                                        String buf = entryText;
                                                                        String tail=null;
                                                                        if(buf.contains("_")){
                                                                            tail = buf.substring(buf.lastIndexOf("_"));
                                                                        }
                                                                        String libpr = tail;
                                                                                 if(libext.contains(libpr)){
                                                                                   int pos = entryText.indexOf(libpr);
                                                                                   if(pos != -1)
                                                                                   {
                                                                                      entryText = entryText.replace(libpr,"_GCC.a");
                                                                                   }
                                                                                 }
                                                                        String val = entryText;
                                                                        String valueAttrName = "value";
                                                                        // An element child gets the computed name; text
                                                                        // children consume an index without receiving a
                                                                        // value.
                                                                        if(currentElt!=null && !entryText.equals("")){
                                                                            currentElt.setAttribute(valueAttrName, val);
                                                                        }
                                                                        k++;
                                                                        node6 = node6.getNextSibling();
                                                                    }
                                                            }
                                                            if(valueType.equals("libPaths")) {
                                                                String prefix;
                                                                if(!inlibs.isEmpty()){
                                                                    // k restarts at 0 only when inlibs has entries, so
                                                                    // the libPaths pass starts indexing from its first
                                                                    // path.
                                                                    k=0;
                                                                }
                                                                NodeList childNodes = node5.getChildNodes();
                                                                int nodeCount = childNodes.getLength();
                                                                int nbinc=0;
                                                                for(int ix=0;ix<nodeCount;ix++)
                                                                {
                                                                    Node currentNode = childNodes.item(ix);
                                                                    String listopt = currentNode.getNodeName();
                                                                    if(listopt.equals("listOptionValue"))
                                                                    {
                                                                       nbinc++; 
                                                                    } 
                                                                }  
                                                                Vector<String> libpaths = new Vector<String>();
                                                                 for(int i=0;i<inlibs.size();i++) { 	
                                                                      // Here the path is cut after the first backslash,
                                                                      // unlike the libs pass, which cuts after the last
                                                                      // slash.
                                                                      int idx = inlibs.elementAt(i).indexOf("\\");
                                                                      String grp1=null;
                                                                      if(idx != -1) {
                                                                          grp1 = inlibs.elementAt(i).substring(idx);
                                                                      }
                                                                      grp1=grp1.substring(1);

                                                                      String path = Functions.getParent(grp1);
                                                                      // Each parent folder is listed once, however many
                                                                      // libraries share it.
                                                                      if(!libpaths.contains(path)) {
                                                                         libpaths.add(path);
                                                                      }
                                                                }
                                                                int size=libpaths.size();
                                                                if(nbinc<size) {
                                                                for(int i=0;i<size - nbinc;i++) {  
                                                                   Element aNode = doc.createElement("listOptionValue");
                                                                   aNode.setAttribute("builtIn", "false");
                                                                   aNode.setAttribute("value", "");
                                                                   node5.appendChild(aNode);
                                                                  }
                                                                }
                                                            
                                                            Node node6 = node5.getFirstChild();               
                                                            while(node6!=null){
                                                                Element currentElt = null;
                                                                if(node6.getNodeType() == Node.ELEMENT_NODE)
                                                                {
                                                                    currentElt = (Element)node6;
                                                                }
                                                                String strgrp;
                                                                strgrp=libpaths.elementAt(k);
                                                                if(!fromsettings) {
                                                                    // The ../../ prefix follows the include methods: not
                                                                    // from settings, a path containing .., and no source
                                                                    // entries.
                                                                    if(strgrp.contains(".") && strgrp.contains("..")) {
                                                                        if(!withSourceEntries) {
                                                                        prefix= ".."+Functions.getSeparator()+".."+Functions.getSeparator();
                                                                        String pp = strgrp;
                                                                        strgrp = prefix+pp;
                                                                        }
                                                                    }
                                                                }
                                                                String val = strgrp;
                                                                String valueAttrName = "value";	
                                                                if(currentElt!=null && !strgrp.equals("")){
                                                                    currentElt.setAttribute(valueAttrName, val);
                                                                }
                                                                k++;
                                                                node6 = node6.getNextSibling();
                                                            }
                                                            }
                                                        }
                                                        node5=node5.getNextSibling();
                                                    }
                                                }
                                            }
                                            node4 = node4.getNextSibling();
                                        }
                                    }
                                    node3 = node3.getNextSibling();
                                }
                            }
                            node1 = node1.getNextSibling();
                        }    
                    }
                    current= iterator.nextNode();
            }
            
            XMLOutputter outputter = new XMLOutputter();            
            out = new FileOutputStream(cprojfile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    // remove the given files from the project's linked resources,
    // then clean up the group targets of the project file
    @Override
    public void removeFiles(Vector<String> filestoremove, String path) {
        // An empty list leaves the file untouched and skips the group clean-up as well.
        if (!filestoremove.isEmpty()) {
            OutputStream out = null;
            try {
                DOMParser parser = new DOMParser();
                InputStream inputStream = new FileInputStream(path);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                try {
                    // This parser keeps the Xerces default features and sets nothing before parse.
                    parser.parse(is);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                DocumentImpl doc = (DocumentImpl) parser.getDocument();
                Node root = doc.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current = iterator.nextNode();
                while (current != null) {
                    String name = current.getNodeName();
                    if (name.equals("linkedResources")) {
                        Vector<Node> linknodes = new Vector<>();
                        Node linknode = current.getFirstChild();
                        while (linknode != null) {
                            String linkname = linknode.getNodeName();
                            if (linkname.equals("link")) {
                                Node namenode = linknode.getFirstChild();
                                while (namenode != null) {
                                    String name2 = namenode.getNodeName();
                                    if (name2.equals("name")) {
                                        Node locnode = namenode.getNextSibling();
                                        while (locnode != null) {
                                            String locuri = locnode.getNodeName();
                                            // Only location children are checked, so links still
                                            // using locationURI are never removed here.
                                            if (locuri.equals("location")) {
                                                String dirloc = locnode.getTextContent();
                                                if (!dirloc.equals("virtual:/virtual")) {
                                                    // The location text goes through
                                                    // Functions.getTSFileLoc, then loses spaces and
                                                    // newlines and gets the platform separator before
                                                    // the exact comparison.
                                                    String fi = Functions.getTSFileLoc(dirloc);
                                                    // remove all spaces and \n
                                                    fi = fi.replaceAll(" ", "");
                                                    fi = fi.replaceAll("\n", "");
                                                    String file2 = Functions.changeFileStructure(fi, '\\', Functions.getSeparator().charAt(0));
                                                    // The comparison is exact and case-sensitive.
                                                    // Entries in filestoremove are not normalised here,
                                                    // so they have to be passed without spaces and with
                                                    // the platform separator.
                                                    if (filestoremove.contains(file2)) {
                                                        // Matching links are collected first and removed
                                                        // after the walk, so the sibling iteration is not
                                                        // broken by a detached node.
                                                        linknodes.add(linknode);
                                                    }
                                                }
                                            }
                                            locnode = locnode.getNextSibling();
                                        }
                                    }
                                    namenode = namenode.getNextSibling();
                                }
                            }
                            linknode = linknode.getNextSibling();
                        }
                        if (!linknodes.isEmpty()) {
                            for (int i = 0; i < linknodes.size(); i++) {
                                // Each link is removed through its own parent, which is the
                                // linkedResources element being scanned.
                                linknodes.elementAt(i).getParentNode().removeChild(linknodes.elementAt(i));
                            }
                        }
                    }
                    current = iterator.nextNode();
                }
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(path);
                DOMBuilder builder = new DOMBuilder();
                Document jdomDoc = builder.build(doc);
                outputter.output(jdomDoc, out);

                // After the file links are gone, cleanGroupTargets rereads the file and strips the
                // virtual folder links whose group no longer holds any file.
                cleanGroupTargets(path);

            } catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Clears, rather than deletes, each include path of the C and C++ Compiler tools whose
     * normalised value matches a path listed for configName. Cleared entries remain as
     * listOptionValue elements with an empty value, in every configuration of the file. A null or
     * empty map leaves the file untouched.
     */
    @Override
    public void removeCincludes(Map<String, Vector<String>> cIncToRemove, String path) throws IOException {
        Vector<String> cIncToRemove_conf = new Vector<>();
        if (cIncToRemove != null) {
            if (!cIncToRemove.isEmpty()) {
                // Paths listed for other configurations are ignored. When configName has no entry
                // the list stays empty, and the file is still written back unchanged.
                if (cIncToRemove.containsKey(configName)) {
                    cIncToRemove_conf = cIncToRemove.get(configName);
                }
                // strip spaces and newlines from the include paths to remove
                Vector<String> cinctoremove_transformed = new Vector<>();
                for (String c_inc_to_remove : cIncToRemove_conf) {
                    // Spaces and newlines are removed from both sides, so a path wrapped across
                    // lines in the settings still matches the stored value.
                    c_inc_to_remove = c_inc_to_remove.replaceAll(" ", "");
                    c_inc_to_remove = c_inc_to_remove.replaceAll("\n", "");
                    cinctoremove_transformed.add(c_inc_to_remove);
                }
                OutputStream out = null;
                try {
                    DOMParser parser = new DOMParser();
                    InputStream inputStream = new FileInputStream(path);
                    Reader reader = new InputStreamReader(inputStream, "UTF-8");
                    InputSource is = new InputSource(reader);
                    is.setEncoding("UTF-8");
                    try {
                        parser.parse(is);
                    } catch (SAXException | IOException e) {
                        e.printStackTrace();
                    }
                    DocumentImpl doc = (DocumentImpl) parser.getDocument();
                    Node root = doc.getDocumentElement();
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iterator.nextNode();
                    while (current != null) {
                        String nodeName = current.getNodeName();
                        if (nodeName.equals("configuration")) {
                            for (Node node1 = current.getFirstChild();
                                    node1 != null && node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String s2 = node1.getNodeName();
                                if (s2.equals("folderInfo")) {
                                    for (Node node3 = node1.getFirstChild();
                                            node3 != null && node3.getNextSibling() != null; node3 = node3.getNextSibling()) {
                                        String s3 = node3.getNodeName();
                                        if (s3.equals("toolChain")) {
                                            for (Node node4 = node3.getFirstChild();
                                                    node4 != null && node4.getNextSibling() != null; node4 = node4.getNextSibling()) {
                                                Element currentElement = null;
                                                if (node4.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentElement = (Element) node4;
                                                }
                                                String attrName = "name";
                                                if(currentElement != null){
                                                    String nameAttr = currentElement.getAttribute(attrName);
                                                    if(nameAttr.equals("C++ Compiler") || nameAttr.equals("C Compiler")){
                                                        for (Node node5 = node4.getFirstChild();
                                                                node5 != null; node5 = node5.getNextSibling()) {
                                                            Element currentElement1 = null;
                                                            if (node5.getNodeType() == Node.ELEMENT_NODE) {
                                                                currentElement1 = (Element) node5;
                                                            }
                                                            String attrValueType = "valueType";
                                                            if(currentElement1 != null){
                                                                String valueType = currentElement1.getAttribute(attrValueType);
                                                                if(valueType.equals("includePath")){
                                                                    for (Node node6 = node5.getFirstChild();
                                                                            node6 != null; node6 = node6.getNextSibling()) {
                                                                        Element currentElt = null;
                                                                        if (node6.getNodeType() == Node.ELEMENT_NODE) {
                                                                            currentElt = (Element) node6;
                                                                        }
                                                                        String val = "value";
                                                                        if(currentElt != null){
                                                                            String inc = currentElt.getAttribute(val);
                                                                            inc = inc.replaceAll(" ", "");
                                                                            inc = inc.replaceAll("\n", "");
                                                                            // Backslashes become the platform separator, so a
                                                                            // value stored with Windows separators compares
                                                                            // equal to the transformed list.
                                                                            inc = Functions.changeFileStructure(inc, '\\', Functions.getSeparator().charAt(0));
                                                                            if (!fromsettings && inc.contains(".." + Functions.getSeparator() + ".."
                                                                                    + Functions.getSeparator())) {
                                                                                // When the value contains two parent steps, they are
                                                                                // cut off before comparing: substring(6) drops
                                                                                // ../../ with a one-character separator, so
                                                                                // ../../Inc becomes Inc. The test uses contains, so
                                                                                // the first six characters are dropped even when the
                                                                                // steps occur later in the path.
                                                                                inc = inc.substring(6, inc.length());
                                                                            }
                                                                            if (cinctoremove_transformed.contains(inc)) {
                                                                                // The value is cleared rather than the element
                                                                                // removed, so positions in the option list stay the
                                                                                // same.
                                                                                currentElt.setAttribute(val, "");
                                                                            }
                                                                        }
                                                                    }
                                                                    // Only the first includePath option per compiler
                                                                    // tool is examined.
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        current = iterator.nextNode();
                    }
                    XMLOutputter outputter = new XMLOutputter();
                    out = new FileOutputStream(path);
                    DOMBuilder builder = new DOMBuilder();
                    Document jdomDoc = builder.build(doc);
                    outputter.output(jdomDoc, out);
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }


    /**
     * Deletes from the definedSymbols option of the C and C++ Compiler tools, in every
     * configuration, each entry whose value matches a symbol listed for configName once spaces and
     * newlines are stripped from both. Matching nodes are collected during the walk and removed
     * afterwards. A null or empty map leaves the file untouched.
     */
    @Override
    public void removeCDefines(Map<String, Vector<String>> cDefinesToRemove, String path) throws IOException {
        Vector<String> cDefinesToRemove_conf = new Vector<>();
        if (cDefinesToRemove != null) {
            if (!cDefinesToRemove.isEmpty()) {
                // Symbols listed for other configurations are ignored; a missing entry for
                // configName gives an empty list and an unchanged rewrite.
                if (cDefinesToRemove.containsKey(configName)) {
                    cDefinesToRemove_conf = cDefinesToRemove.get(configName);
                }
                // strip spaces and newlines from the defines to remove
                Vector<String> cdefinestoremove_transformed = new Vector<>();
                for (String c_define_to_remove : cDefinesToRemove_conf) {
                    c_define_to_remove = c_define_to_remove.replaceAll(" ", "");
                    c_define_to_remove = c_define_to_remove.replaceAll("\n", "");
                    cdefinestoremove_transformed.add(c_define_to_remove);
                }
                OutputStream out = null;
                try {
                    DOMParser parser = new DOMParser();
                    InputStream inputStream = new FileInputStream(path);
                    Reader reader = new InputStreamReader(inputStream, "UTF-8");
                    InputSource is = new InputSource(reader);
                    is.setEncoding("UTF-8");
                    try {
                        parser.parse(is);
                    } catch (SAXException | IOException e) {
                        e.printStackTrace();
                    }
                    DocumentImpl doc = (DocumentImpl) parser.getDocument();
                    Node root = doc.getDocumentElement();
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iterator.nextNode();
                    while (current != null) {
                        String nodeName = current.getNodeName();
                        if (nodeName.equals("configuration")) {
                            for (Node node1 = current.getFirstChild();
                                    node1 != null && node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String s2 = node1.getNodeName();
                                if (s2.equals("folderInfo")) {
                                    for (Node node3 = node1.getFirstChild();
                                            node3 != null && node3.getNextSibling() != null; node3 = node3.getNextSibling()) {
                                        String s3 = node3.getNodeName();
                                        if (s3.equals("toolChain")) {
                                            for (Node node4 = node3.getFirstChild();
                                                    node4 != null && node4.getNextSibling() != null; node4 = node4.getNextSibling()) {
                                                Element currentElement = null;
                                                if (node4.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentElement = (Element) node4;
                                                }
                                                String attrName = "name";
                                                if(currentElement != null){
                                                    String nameAttr = currentElement.getAttribute(attrName);
                                                    if(nameAttr.equals("C++ Compiler") || nameAttr.equals("C Compiler")){
                                                        for (Node node5 = node4.getFirstChild();
                                                                node5 != null; node5 = node5.getNextSibling()) {
                                                            Element currentElement1 = null;
                                                            if (node5.getNodeType() == Node.ELEMENT_NODE) {
                                                                currentElement1 = (Element) node5;
                                                            }
                                                            String attrValueType = "valueType";
                                                            if(currentElement1 != null){
                                                                String valueType = currentElement1.getAttribute(attrValueType);
                                                                if(valueType.equals("definedSymbols")){
                                                                    Node node6 = node5.getFirstChild();
                                                                    Vector<Node> nodestoremove = new Vector<>();
                                                                    while(node6 != null){
                                                                        Element currentElt = null;
                                                                        if (node6.getNodeType() == Node.ELEMENT_NODE) {
                                                                            currentElt = (Element) node6;
                                                                        }
                                                                        String val = "value";
                                                                        if(currentElt != null){
                                                                            String cdefine = currentElt.getAttribute(val);
                                                                            cdefine = cdefine.replaceAll(" ", "");
                                                                            cdefine = cdefine.replaceAll("\n", "");
                                                                            // Because spaces are stripped from both sides, VAL =
                                                                            // 1 and VAL=1 compare equal.
                                                                            if (cdefinestoremove_transformed.contains(cdefine)) {
                                                                                nodestoremove.add(node6);
                                                                            }
                                                                        }
                                                                        node6 = node6.getNextSibling();
                                                                    }
                                                                    if (!nodestoremove.isEmpty()) {
                                                                        for (int i = 0; i < nodestoremove.size(); i++) {
                                                                            // Nodes are removed after the sibling walk, so
                                                                            // getNextSibling is never read from a node that has
                                                                            // already been detached.
                                                                            node5.removeChild(nodestoremove.elementAt(i));
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        current = iterator.nextNode();
                    }
                    XMLOutputter outputter = new XMLOutputter();
                    out = new FileOutputStream(path);
                    DOMBuilder builder = new DOMBuilder();
                    Document jdomDoc = builder.build(doc);
                    outputter.output(jdomDoc, out);
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }

    @Override
    public void removeADefines(Map<String, Vector<String>> cinctoremove, String s) {
    }

    @Override
    public void removeAincludes(Map<String, Vector<String>> cincToRemove, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setTchainTemplate(URL file) {
    }

    /**
     * Does nothing in update mode. Otherwise, for each configuration's device, it derives an FPU
     * variant and a float ABI, possibly overridden by the user's core choice, and writes them as
     * prefixed ids. They go into the FPU and Floating point options of the Assembler, compiler and
     * linker tools of every configuration. Each map entry rewrites all configurations, so the
     * entry processed last sets the final values.
     */
    @Override
    public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String filePath, double version) {
        if (isUpdate()) {
            return;
        }

        OutputStream os = null;
        InputStream xmlInput = null;
        Reader xmlReader = null;
        String fpu_option = "";
        String cpucore = "";
        String fpu_opt = "";
        try {
            DOMParser domParser = new DOMParser();
            xmlInput = new FileInputStream(filePath);
            xmlReader = new InputStreamReader(xmlInput, "UTF-8");
            InputSource is = new InputSource(xmlReader);
            is.setEncoding("UTF-8");
            try {
                domParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                domParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                domParser.parse(is);
            } catch (SAXException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            DocumentImpl doc = (DocumentImpl) domParser.getDocument();
            Node root = doc.getDocumentElement();

            for (Map.Entry<String, String> deviceByConfigEntry : deviceByConfig.entrySet()) {
                String trueStudioFamily = Families.getTrueSTUDIOFamily(deviceByConfigEntry.getValue(), devicedb);
                // When the family lookup returns null, the variant and ABI of the previous entry
                // are written again, or empty ids on the first entry.
                if (trueStudioFamily != null) {
                        cpucore = Families.getCPUFamiy(deviceByConfigEntry.getValue(), devicedb);
                        fpu_option = Families.getFPU(deviceByConfigEntry.getValue(), devicedb);

                        // A core chosen by the user for this configuration overrides the family core
                        if (cpuCoreByConfig != null && cpuCoreByConfig.containsKey(deviceByConfigEntry.getKey())) {
                            String cpuCore = cpuCoreByConfig.get(deviceByConfigEntry.getKey());
                            // A user core containing M4 forces the single-precision variant and an
                            // exact M0+ forces none. Any other user core keeps the device's
                            // values.
                            if (cpuCore.contains("M4")) {
                                cpucore = "Cortex-M4";
                                fpu_option = "SP";
                            } else if (cpuCore.equals("M0+")) {
                                cpucore = "Cortex-M0+";
                                fpu_option = "none";
                            }
                        }

                        // The switch below maps the FPU value, from the family or from the user's
                        // core, to the option name that is written into the project file.
                        switch (fpu_option) {
                            // DP maps to fpv5-d16 with the hard ABI.
                            case "DP":
                                fpu_option = "fpv5-d16";
                                fpu_opt = "hard";
                                break;

                            case "SP":
                                fpu_option = "fpv4-sp-d16";
                                // SP maps to fpv4-sp-d16, or to fpv5-sp-d16 for the two cores
                                // named here, always with the hard ABI. For example, a device
                                // reporting SP with one of those cores writes
                                // ...fpucore.fpv5-sp-d16 and ...fpu.hard.
                                if (cpucore.equals("Cortex-M7") || cpucore.equals("Cortex-M33")) {
                                    fpu_option = "fpv5-sp-d16";
                                }
                                fpu_opt = "hard";
                                break;

                            default:
                                // Any other value, including none and the empty string, gives the
                                // None variant and the soft ABI.
                                fpu_option = "None";
                                fpu_opt = "soft";
                                break;
                        }
                    }
                // The variant and ABI are appended to fixed option id prefixes; soft, for example,
                // gives ...target.fpu.soft.
                String fpucore = "com.atollic.truestudio.common_options.target.fpucore." + fpu_option;
                String fpu = "com.atollic.truestudio.common_options.target.fpu." + fpu_opt;

                AllNodes filter = new AllNodes();
                NodeIteratorImpl nodeIterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, filter, true);
                for (Node pom = nodeIterator.nextNode(); pom != null; pom = nodeIterator.nextNode()) {
                    String t = pom.getNodeName();
                    if (t.equals("configuration")) {
                        Node c = null;
                        c = pom.getFirstChild();
                        if (c != null) {
                            while (c.getNextSibling() != null) {
                                t = c.getNodeName();
                                if (t.equals("folderInfo")) {
                                    Node tmp = c.getFirstChild();
                                    while (tmp.getNextSibling() != null) {
                                        t = tmp.getNodeName();
                                        if (t.equals("toolChain")) {
                                            Node tool = tmp.getFirstChild();
                                            while (tool.getNextSibling() != null) {
                                                Element elem1 = null;
                                                if (tool.getNodeType() == Node.ELEMENT_NODE) {
                                                    elem1 = (Element) tool;
                                                }
                                                String nm = "name";
                                                if (elem1 != null) {
                                                    String toolName = elem1.getAttribute(nm);
                                                    // All five tools receive the same two values, so the
                                                    // assembler, compilers and linkers agree on the ABI.
                                                    if (toolName.equals("Assembler") || toolName.equals("C++ Compiler") || toolName.equals("C Compiler") || toolName.equals("C Linker") || toolName.equals("C++ Linker")) {
                                                        Node tsgc = tool.getFirstChild();
                                                        // tsgc visits the option children of the tool except
                                                        // the last one, and options are chosen by their name
                                                        // attribute.
                                                        while (tsgc.getNextSibling() != null) {
                                                            if (tsgc.getNodeType() == Node.ELEMENT_NODE) {
                                                                elem1 = (Element) tsgc;
                                                                String str = elem1.getAttribute("name");
                                                                switch (str) {
                                                                    case "Floating point":
                                                                        elem1.setAttribute("value", fpu);
                                                                        break;
                                                                    case "FPU":
                                                                        elem1.setAttribute("value", fpucore);
                                                                        break;
                                                                }
                                                            }
                                                            tsgc = tsgc.getNextSibling();
                                                        }
                                                    }
                                                }
                                                tool = tool.getNextSibling();
                                            }
                                        }
                                        tmp = tmp.getNextSibling();
                                    }
                                }
                                c = c.getNextSibling();

                            }
                        }
                    }
                }
            }

            XMLOutputter xmlOutputter = new XMLOutputter();
            os = new FileOutputStream(filePath);
            DOMBuilder domBuilder = new DOMBuilder();
            org.jdom.Document jdomXmlDoc = domBuilder.build(doc);
            xmlOutputter.output(jdomXmlDoc, os);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * Does nothing in update mode. Otherwise replaces $(PROJECT_NAME) inside the id attribute of
     * every project element with the first string of vect, then writes the file back.
     */
    public void setProjectUID(Vector<String> vect, String cprojectfile) throws IOException {
        if (isUpdate()) {
            return;
        }

        OutputStream os = null;
        // The stream is opened before the update check would matter for parsing and outside the
        // try, so a missing file propagates as FileNotFoundException.
        InputStream xmlInput = new FileInputStream(cprojectfile);
        Reader xmlReader = new InputStreamReader(xmlInput, "UTF-8");
        InputSource is = new InputSource(xmlReader);
        is.setEncoding("UTF-8");
        try {
            DOMParser domParser = new DOMParser();
            try {
                domParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                domParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                domParser.parse(is);
            } catch (SAXException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            DocumentImpl doc = (DocumentImpl) domParser.getDocument();
            Node root = doc.getDocumentElement();
            AllNodes filter = new AllNodes();
            NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, filter, true);
            for (Node n = iter.nextNode(); n != null; n = iter.nextNode()) {
                // elementAt(0) is read for every element visited, so an empty vect fails on the
                // first one.
                String value = vect.elementAt(0); // config name
                String t = n.getNodeName();
                // The cast holds because the iterator shows only elements.
                Element elem = (Element) n;
                if (t.equals("project")) {
                    String test = "$(PROJECT_NAME)";
                    String att = elem.getAttribute("id");
                    // Only the placeholder text inside the id is replaced; the rest of the id is
                    // kept.
                    att = att.replace(test, value);
                    elem.setAttribute("id", att);
                }
            }
            XMLOutputter xmlOutputter = new XMLOutputter();
            os = new FileOutputStream(cprojectfile);
            DOMBuilder domBuilder = new DOMBuilder();
            org.jdom.Document jdomXmlDoc = domBuilder.build(doc);
            xmlOutputter.output(jdomXmlDoc, os);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void setUseCmsis(String file, Map<String, String> cmsismapvals) {
        //Dummy method
    }

    /**
     * Acts only when the extension contains the project-file suffix tested here. In the first
     * Group whose GroupName equals the fixed application group literal, it sets the FilePath of
     * the first File whose FileName contains startup_ to the bare FileName text, dropping any
     * folder part. Files with other extensions are left untouched.
     */
    @Override
    public void updateStartupPath(String projFile)
     throws IOException, ParserConfigurationException, SAXException {
        Convertor.generateDebugInfoFile("TrueStudioGenerator::updateStartupPath: In\r\n");
        String ext = Util.Functions.getExtension(projFile);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        if (ext.contains(".uvproj"))
        {
            org.w3c.dom.Document doc = db.parse(new FileInputStream(new File(projFile)));
            // normalize merges adjacent text nodes, so each getTextContent comparison sees one
            // string.
            doc.getDocumentElement().normalize();
            NodeList totalGroupNodes = doc.getElementsByTagName("Group");
            for(int i = 0; i < totalGroupNodes.getLength(); i++) {
                Node grpNode = totalGroupNodes.item(i);
                Node grpName = ((Element) grpNode).getElementsByTagName("GroupName").item(0);
                if(grpName != null && grpName.getTextContent().equals("Application/MDK-ARM")) {
                    Node allFiles = ((Element)grpNode).getElementsByTagName("Files").item(0);
                    if( allFiles != null ) {
                        NodeList allFilesList = ((Element)allFiles).getElementsByTagName("File");
                        for(int j = 0; j < allFilesList.getLength(); j++) {
                            Node fl = allFilesList.item(j);
                            Node fname = ((Element)fl).getElementsByTagName("FileName").item(0);
                            // Only the first file whose name contains startup_ is changed; the
                            // break ends the file loop.
                            if(fname.getTextContent().contains("startup_")) {
                                Node fpath = ((Element)fl).getElementsByTagName("FilePath").item(0);
                                fpath.setTextContent(fname.getTextContent());                                
                                break;
                            }
                        }
                    }
                    // This break stops after the first group with the matching name, whether or
                    // not a startup file was found in it.
                    break;
                }                
            }
            XMLOutputter xmlOutputter = new XMLOutputter();
            OutputStream os = new FileOutputStream(projFile);
            DOMBuilder domBuilder = new DOMBuilder();
            org.jdom.Document jdomXmlDoc = domBuilder.build(doc);
            xmlOutputter.output(jdomXmlDoc, os);
            os.close();
        }
        Convertor.generateDebugInfoFile("TrueStudioGenerator::updateStartupPath: Out\r\n");
    }

    /**
     * For each configuration with both a linker script in the project file and an entry in
     * memRegions, rewrites that script's MEMORY lines. RAM and RAM1 take the first region, CCMRAM
     * the second, FLASH and FLASH1 the third and FLASH2 the fourth, each as an ORIGIN and a length
     * in K. Regions are read by position in the LinkedHashMap, so callers have to insert them in
     * that order, each vector holding the origin and then the hex length.
     */
    @Override
    public void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegions, String projFile) throws IOException {
        // The debug log is opened at the start and closed at the end of this method, bracketing
        // its entry and exit markers.
        Convertor.openDebugLogFile();
        Convertor.generateDebugInfoFile("TrueStudioGenerator::setMemoryRegions: In\r\n");
        TrueStudioParser tsParser = new TrueStudioParser(projFile, result);
        // The parser reads linker script paths from the project file, keyed by project and then by
        // configuration; only projectName's map is used.
        Map<String, String> linkFilePathMap = (Map) tsParser.getLinkerFromProjectFile().get(projectName);
        if(linkFilePathMap != null && !linkFilePathMap.isEmpty()) {
            for(String configName : linkFilePathMap.keySet()) {
                if(memRegions.containsKey(configName)) {
                    LinkedHashMap<String, Vector<String>> mem = memRegions.get(configName);

                    // RAM1
                    String RAMorigin = "";
                    String RAMPlengthStr = "";
                    int RAMlength = 0;
                    String RAMlengthStr = "";
                    if(!mem.get(mem.keySet().toArray()[0]).isEmpty()) {
                        RAMorigin = mem.get(mem.keySet().toArray()[0]).elementAt(0);
                        RAMPlengthStr = mem.get(mem.keySet().toArray()[0]).elementAt(1);
                        RAMPlengthStr = RAMPlengthStr.replace("0x", "");
                        // The length is parsed as hex after removing 0x, increased by one and
                        // divided by 1024 with integer division, so a stored value v stands for v
                        // + 1 bytes. For example, 0x1FFFF gives 131071 + 1 = 131072, divided by
                        // 1024 = 128, written as 128K.
                        RAMlength = (Integer.parseInt(RAMPlengthStr.trim(),16)+1)/1024;
                        RAMlengthStr = RAMlength + "K";
                    }
                    else {
                        // An empty first region adds a warning when a result is present and leaves
                        // origin and length empty in the rewritten RAM lines.
                        if(result != null)
                            result.AddWarning("No RAM memory defined in reference project");
                    }

                    // RAM2
                    String RAMorigin2 = "";
                    String RAMlength2Str = "";
                    int RAMlength2 = 0;
                    String RAMlength2StrM = "";
                    // The second and fourth regions may be empty without a warning. Their lines
                    // are then written with an empty origin and length.
                    if(!mem.get(mem.keySet().toArray()[1]).isEmpty()) {
                        RAMorigin2 = mem.get(mem.keySet().toArray()[1]).elementAt(0);
                        RAMlength2Str = mem.get(mem.keySet().toArray()[1]).elementAt(1);
                        RAMlength2Str = RAMlength2Str.replace("0x", "");
                        RAMlength2 = (Integer.parseInt(RAMlength2Str.trim(),16)+1);
                        RAMlength2 = RAMlength2/1024;
                        RAMlength2StrM = RAMlength2 + "K";
                    }

                    // FLASH1
                    String FLASHorigin = "";
                    String FLASHlengthStr = "";
                    int FLASHlength = 0;
                    String FLASHlengthStrM = "";
                    if(!mem.get(mem.keySet().toArray()[2]).isEmpty()) {
                        FLASHorigin = mem.get(mem.keySet().toArray()[2]).elementAt(0);
                        FLASHlengthStr = mem.get(mem.keySet().toArray()[2]).elementAt(1);
                        FLASHlengthStr = FLASHlengthStr.replace("0x", "");
                        FLASHlength = (Integer.parseInt(FLASHlengthStr.trim(),16)+1);
                        FLASHlength = FLASHlength/1024;
                        FLASHlengthStrM = FLASHlength + "K";
                    }
                    else {
                        if(result != null)
                            result.AddWarning("No FLASH memory defined in reference project");
                    }

                    // FLASH2
                    String FL2origin = "";
                    String FL2lengthStr = "";
                    int FL2length = 0;
                    String FL2lengthStrM = "";
                    if(!mem.get(mem.keySet().toArray()[3]).isEmpty()) {
                        FL2origin = mem.get(mem.keySet().toArray()[3]).elementAt(0);
                        FL2lengthStr = mem.get(mem.keySet().toArray()[3]).elementAt(1);
                        FL2lengthStr = FL2lengthStr.replace("0x", "");
                        FL2length = (Integer.parseInt(FL2lengthStr.trim(),16)+1);
                        FL2length = FL2length/1024;
                        FL2lengthStrM = FL2length + "K";
                    }

                    // get linker path in new project
                    String ltPath = linkFilePathMap.get(configName);

                    // Change path delimiter from windows to the platform separator
                    ltPath = Util.Functions.changeFileStructure(ltPath,'\\',Functions.separator.charAt(0));
                    // After backslashes become the platform separator, every ../ is removed, so
                    // ../flash.ld is looked up next to the project file.
                    ltPath = ltPath.replace("../","");

                    String target = Util.Functions.getParent(projFile);

                    target = target + Util.Functions.separator + ltPath;

                    File tmpFile = new File(target);
                    // A configuration whose script is not an existing file is skipped without a
                    // warning.
                    if( tmpFile.isFile()==false ) {
                        continue;
                    }
                    File oldFile = new File(target);
                    target = target + "_tmp";
                    FileWriter fw = null;
                    Scanner sc = null;
                    String line = null;
                    try {
                        File ltfile = new File(tmpFile.getAbsolutePath());
                        sc = new Scanner(ltfile);
                    } catch (FileNotFoundException e2) {
                        e2.printStackTrace();
                    }
                    try {
                        fw = new FileWriter(target);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    BufferedWriter out = new BufferedWriter(fw);
                    while (sc.hasNextLine()) {
                        try {
                            line = sc.nextLine();
                            // Scanner.nextLine strips line endings, so CRLF is appended to every
                            // line read, whatever the original endings were.
                            line = line + "\r\n";
                            String memAccess = "";
                            // For a line with exactly one colon, the text before it is reduced to
                            // what lies between the last ( and the next ), which is the access
                            // flags. For example, RAM (xrw) : ORIGIN... gives xrw.
                            if( line.split(":").length == 2 ) {
                                memAccess = line.split(":")[0];
                                memAccess = memAccess.replaceAll(".*\\(", "");
                                memAccess = memAccess.replaceAll("\\).*", "");
                            }
                            // A match needs the region name at the start of the line followed by a
                            // space and (, so indented lines or other spacing are copied
                            // unchanged.
                            if (line.startsWith("RAM (") && line.contains("ORIGIN =")
                                    && line.contains("LENGTH =")) {
                                // The rebuilt line uses fixed spacing; any comment after the
                                // length on the original line is dropped.
                                line = "RAM (" + memAccess + ")      : ORIGIN = " + RAMorigin + ", LENGTH = " + RAMlengthStr + "\r\n";
                            }
                            else if (line.startsWith("RAM1 (") && line.contains("ORIGIN =")
                                    && line.contains("LENGTH =")) {
                                line = "RAM1 (" + memAccess + ")      : ORIGIN = " + RAMorigin + ", LENGTH = " + RAMlengthStr + "\r\n";
                            }
                            else if (line.startsWith("CCMRAM (") && line.contains("ORIGIN =")
                                    && line.contains("LENGTH =")) {
                                // CCMRAM takes the second region, using its own origin and length
                                // variables.
                                line = "CCMRAM (" + memAccess + ")      : ORIGIN = " + RAMorigin2 + ", LENGTH = " + RAMlength2StrM + "\r\n";
                            }
                            else if(line.startsWith("FLASH (") && line.contains("ORIGIN =")
                                    && line.contains("LENGTH =")) {
                                line = "FLASH (" + memAccess + ")      : ORIGIN = " + FLASHorigin + ", LENGTH = " + FLASHlengthStrM + "\r\n";
                            }
                            else if(line.startsWith("FLASH1 (") && line.contains("ORIGIN =")
                                    && line.contains("LENGTH =")) {
                                line = "FLASH1 (" + memAccess + ")      : ORIGIN = " + FLASHorigin + ", LENGTH = " + FLASHlengthStrM + "\r\n";
                            }
                            else if(line.startsWith("FLASH2 (") && line.contains("ORIGIN =")
                                    && line.contains("LENGTH =")) {
                                line = "FLASH2 (" + memAccess + ")      : ORIGIN = " + FL2origin + ", LENGTH = " + FL2lengthStrM + "\r\n";
                            }
                            out.write(line);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    sc.close();
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The original script is deleted before the temporary file is renamed onto its
                    // path.
                    oldFile.delete();
                    File newFile = new File(target);
                    newFile.renameTo(oldFile);
                }
            }
        }

        Convertor.generateDebugInfoFile("TrueStudioGenerator::setMemoryRegions: Out\r\n");
        Convertor.closeDebugLogFile();

    }

    @Override
    public void setInifile(String s) throws IOException {
        //Dummy
    }

    /**
     * Acts only on a .cproject whose configName maps to Library in outputType. Every configuration
     * with a buildArtefactType attribute becomes a static library build: the artefact type is set
     * to the CDT static library id, the extension to a, and both post-build attributes are
     * cleared.
     */
    @Override
    public void setOutPutType(Map<String, String> outputType, String projectFile) throws IOException {

        String ext = Functions.getExtension(projectFile);
        if(!ext.equals(".cproject")){
            return;
        }

        //Specifies the output type of the project.
        //Any child class can overwrite any method from its parent class.
        // Check if .cproject file and user want to set library
        if( (outputType.containsKey(this.configName))  && (outputType.get(this.configName).equals("Library")) ){
            OutputStream out = null;
            // The stream is opened outside the try, so a missing file propagates as
            // FileNotFoundException.
            InputStream inputStream= new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            try {
                // Create an instance of DOMParser class and use it to parse the XML.
                DOMParser parser = new DOMParser();

                try {
                    // Do not resolve external entities or DTDs
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    parser.parse(inputSource);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                // get the DOM tree of the XML
                DocumentImpl doc = (DocumentImpl)parser.getDocument();
                // get the root element of the DOM tree.
                // it is used as the root node for the creation of NodeIterator
                Node root = doc.getDocumentElement();
                // Create an AllNodes filter object
                AllNodes allNodes = new AllNodes();
                // Create a NodeIterator using the DocumentImpl class createNodeIterator() method.
                // It is used to traverse through each node in the DOM tree.
                NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root,Node.ELEMENT_NODE, allNodes, true);
                // Now, iterate through every element node in the DOM tree and update the configuration elements.
                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String nodeName = current.getNodeName();

                    if (nodeName.equals("configuration")) {
                        Element currentElement = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement = (Element) current;
                        }

                        // Every configuration in the file is converted, not only configName, and a
                        // configuration without buildArtefactType keeps its settings.
                        if ((currentElement != null) && currentElement.hasAttribute("buildArtefactType")) {
                            currentElement.setAttribute("buildArtefactType", "org.eclipse.cdt.build.core.buildArtefactType.staticLib");
                            currentElement.setAttribute("artifactExtension", "a");
                            // Clearing both post-build attributes drops any step written earlier,
                            // such as one from setPostBuildCommands or setOutputConvertor.
                            currentElement.setAttribute("postannouncebuildStep", "");
                            currentElement.setAttribute("postbuildStep", "");
                        }

                    }
                }
                //There is a class called XMLOutputter which is used for converting Java Objects to XML.
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                org.jdom.input.DOMBuilder builder = new org.jdom.input.DOMBuilder();
                org.jdom.Document jdomDoc = builder.build(doc);
                outputter.output(jdomDoc, out);

            } catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    //output stream
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

    }

    /**
     * For a .project whose LanguageName is Cpp, inserts a C++ nature element at the start of the
     * first natures element when that element is a child of projectDescription. Other languages
     * leave the file untouched. There is no check for an existing nature, so running it twice
     * inserts the nature twice.
     */
    @Override
    public void setLanguage(Map<String, String> language, String projectFile) throws IOException {

        String ext = Functions.getExtension(projectFile);
        if(!ext.equals(".project")){
            return;
        }

        //Specifies the programming language of the project.
        //Any child class can overwrite any method from its parent class.
        boolean cppNature = language.get("LanguageName").equals("Cpp") ;
        if(cppNature){

            OutputStream out = null;
            InputStream inputStream= new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream,"UTF-8");
            InputSource inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            try {
                // Create an instance of DOMParser class and use it to parse the XML.
                DOMParser parser = new DOMParser();

                try {
                    // Do not resolve external entities or DTDs
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    parser.parse(inputSource);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                // get the DOM tree of the XML
                DocumentImpl doc = (DocumentImpl)parser.getDocument();
                // get the root element of the DOM tree.
                // it is used as the root node for the creation of NodeIterator
                Node root = doc.getDocumentElement();
                // Create an AllNodes filter object
                AllNodes allNodes = new AllNodes();
                // Create a NodeIterator using the DocumentImpl class createNodeIterator() method.
                // It is used to traverse through each node in the DOM tree.
                NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root,Node.ELEMENT_NODE, allNodes, true);
                // Now, iterate through the element nodes until the first "natures" element is found.
                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String nodeName = current.getNodeName();

                    if (nodeName.equals("natures")) {
                        Node parentNode = current.getParentNode();
                        String parentName = parentNode.getNodeName();

                        if (parentName.equals("projectDescription") && cppNature) {
                            Element ccNatureNode = doc.createElement("nature");
                            ccNatureNode.setTextContent("org.eclipse.cdt.core.ccnature");
                            // Inserting before the first child puts the C++ nature ahead of the
                            // natures already listed.
                            current.insertBefore(ccNatureNode, current.getFirstChild());
                        }
                        // The break ends the scan at the first natures element even when its
                        // parent is not projectDescription.
                        break;
                    }
                }

                //There is a class called XMLOutputter which is used for converting Java Objects to XML.
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                org.jdom.input.DOMBuilder builder = new org.jdom.input.DOMBuilder();
                org.jdom.Document jdomDoc = builder.build(doc);
                outputter.output(jdomDoc, out);

            } catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    //output stream
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

    }

    @Override
    public void setCompiler(Map<String, String> compiler, String projectFile) throws IOException {

        return;
    }

    /**
     * For a .cproject, appends the groups and files excluded for configName to the excluding
     * attribute of every source entry, joined by |, then updates the linker library lists through
     * setLibs. For a .project, it adds a link for each non-empty group and each non-library file,
     * using a copy of the first existing link as template, then removes that template link unless
     * in update mode. The document is written back by a Transformer, and the input stream is
     * closed in finally.
     */
    @Override
    public void setGroups(Vector<IGroup> groups, Vector<String> configs, String projectPath) throws IOException {

        //This method is used to write (set) groups, subgroups and files.
        //Any child class can overwrite any method from its parent class.
        FileInputStream file = new FileInputStream(new File(projectPath));
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Do not resolve external entities or DTDs
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            //Get the DOM Builder
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            //Load the input XML document, parse it and return an instance of the Document class.
            org.w3c.dom.Document xmlDocument = builder.parse(file);

            String ext = Functions.getExtension(projectPath);
            if (ext.contains(".cproject")) {

                String path2excluding = "/cproject/storageModule/cconfiguration/storageModule/configuration/sourceEntries/entry";
                // Both lists come from recursive walks over the whole group tree for configName.
                Vector<String> excludedGroups = getExcludedGroups(groups, configName);
                Vector<String> excludedFiles = getExcludedFiles(groups, configName);

                NodeList excludingNodes = (NodeList) xPath.compile(path2excluding).evaluate(xmlDocument, XPathConstants.NODESET);

                for (int i = 0; i < excludingNodes.getLength(); i++) {
                    Node excludingNode = excludingNodes.item(i);
                    // Only entries that already have an excluding attribute are updated; entries
                    // without one are left alone.
                    if (((Element) excludingNode).hasAttribute("excluding")) {

                        String excludingVal = ((Element) excludingNode).getAttribute("excluding");
                        // The | is escaped because split takes a regex. An empty attribute splits
                        // into one empty string, which only matches an empty name.
                        String[] existingExcluded = excludingVal.split("\\|");
                        Vector<String> existingExcludedList = new Vector<>(Arrays.asList(existingExcluded));

                        if (!excludedGroups.isEmpty()) {
                            for (String excludedGrp : excludedGroups) {
                                // A name is appended only when the original attribute lacks it. A
                                // name occurring twice in the new lists is still appended twice,
                                // because the existing list is not updated.
                                if (!existingExcludedList.contains(excludedGrp)) {
                                    // For example, excluding a|b plus group c gives a|b|c, and an
                                    // empty attribute plus c gives c.
                                    if (excludingVal.equals("")) {
                                        excludingVal = excludedGrp;
                                    } else {
                                        excludingVal = excludingVal + "|" + excludedGrp;
                                    }
                                }
                            }
                        }

                        if (!excludedFiles.isEmpty()) {
                            for (String excludedFile : excludedFiles) {
                                if (!existingExcludedList.contains(excludedFile)) {
                                    if (excludingVal.equals("")) {
                                        excludingVal = excludedFile;
                                    } else {
                                        excludingVal = excludingVal + "|" + excludedFile;
                                    }
                                }
                            }
                        }

                        ((Element) excludingNode).setAttribute("excluding", excludingVal);

                    }
                }
                // Add libraries
                Vector<String> libs = getLibs(groups, configName);
                // Libraries are written only to the .cproject, through setLibs. setFiles_ gives
                // them no link in the .project.
                setLibs(libs, xmlDocument, projectPath);
            } else {

                // Get the first Link tag
                String path2link = "/projectDescription/linkedResources/link";
                Node firstLinkNode = ((NodeList) xPath.compile(path2link)
                        .evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                Node linkNodeClone;
                // if there is link tag to be copied
                if (firstLinkNode != null) {
                    // Have a clone of that tag and change the locationURI with location
                    linkNodeClone = firstLinkNode.cloneNode(true);
                    // The template's locationURI is renamed to location, the form file links use;
                    // setFiles_ renames it back on each group copy.
                    Node locNode = ((Element) linkNodeClone).getElementsByTagName("locationURI").item(0);
                    if (locNode != null) {
                        xmlDocument.renameNode(locNode, null, "location");
                    }
                } else {
                    // When linkedResources has no link, a fresh template with a location child is
                    // built instead.
                    linkNodeClone = createLinkNode(xmlDocument, "location");
                }

                setFiles_(groups, xmlDocument, linkNodeClone);
                // Outside update mode, the template link copied from the file is removed after all
                // new links are appended. In update mode it stays, since it is then one of the
                // project's real links.
                if (!this.update && firstLinkNode != null) {
                    // Remove the template link node
                    firstLinkNode.getParentNode().removeChild(firstLinkNode);
                }

            }

            //Write the DOM document back to the file.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(new DOMSource(xmlDocument), new StreamResult(new File(projectPath)));

        } catch (ParserConfigurationException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerConfigurationException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerException ex) {
            Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                file.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Recursively appends one link per non-empty group and one per non-library file to the first
     * linkedResources element, cloning linkNodeClone for each. A group link gets the group ID as
     * name, its location child renamed to locationURI, and virtual:/virtual. A file link gets
     * groupID plus separator plus file name as name, and a PARENT-n-PROJECT_LOC location for
     * relative paths. In update mode, links whose name already exists are skipped.
     */
    private void setFiles_(Vector<IGroup> groups, org.w3c.dom.Document xmlDocument,
            Node linkNodeClone) throws XPathExpressionException, IOException {

        for (IGroup group : groups) {

            // Groups holding nothing but libraries, or nothing at all, get no folder link, and
            // their sub-groups are not visited.
            if (this.isEmptyGroup(group)) {
                continue;
            }

            String groupID = group.getGroupID();

            // add group
            {
                boolean groupExist = false;
                if (update) {
                    // The XPath matches a link whose name child text equals the group ID exactly.
                    String path2groupName = "/projectDescription/linkedResources/link[name='" + groupID + "']";

                    Node groupNode = ((NodeList) xPath.compile(path2groupName)
                            .evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
                    if (groupNode != null) {
                        groupExist = true;
                    }
                }

                if (!groupExist) {
                    Node newFileNode = linkNodeClone.cloneNode(true);
                    Node locNode = ((Element) newFileNode).getElementsByTagName("location").item(0);
                    // Each clone carries location, so it is renamed on the copy before the texts
                    // are set. The template itself keeps location for the file links.
                    xmlDocument.renameNode(locNode, null, "locationURI");

                    ((Element) newFileNode).getElementsByTagName("name").item(0).setTextContent(groupID);
                    ((Element) newFileNode).getElementsByTagName("type").item(0).setTextContent("2"); // 2 for folders
                    ((Element) newFileNode).getElementsByTagName("locationURI").item(0).setTextContent("virtual:/virtual");

                    // Links are appended to the end of the first linkedResources element, so
                    // groups come before their own files, in tree order.
                    xmlDocument.getElementsByTagName("linkedResources").item(0).appendChild(newFileNode);
                }
            }
            // add group files
            if (group.getFiles() != null) {
                for (IFile grpFile : group.getFiles()) {
                    // Add file if not "*.lib" or "*.a"
                    String fileExt = Functions.getExtension(grpFile.getPath());
                    // Libraries are handled by setLibs in the .cproject and get no link here. The
                    // single & evaluates both tests.
                    if (!fileExt.equals(".a") & !fileExt.equals(".lib")) {

                        boolean fileExist = false;
                        // The link name uses Functions.separator, so it follows the platform
                        // separator.
                        String fileID = groupID + Functions.separator + grpFile.getName();

                        if (update) {
                            String path2fileName = "/projectDescription/linkedResources/link[name='" + fileID + "']";
                            Node fileNode = ((NodeList) xPath.compile(path2fileName)
                                    .evaluate(xmlDocument, XPathConstants.NODESET)).item(0);

                            if (fileNode != null) {
                                fileExist = true;
                            }
                            
                        }

                        if (!fileExist) {
                            String filePath = grpFile.getPath();
                            // Backslashes and then slashes become the platform separator before
                            // the relative path is measured.
                            filePath = Functions.changeFileStructure(filePath, '\\', Functions.separator.charAt(0));
                            filePath = Functions.changeFileStructure(filePath, '/', Functions.separator.charAt(0));

                            // if the file path not absolute, get the parent path
                            if (!new File(filePath).isAbsolute()) {
                                int loc = 1;
                                // Each leading ../ is stripped and adds one level, starting from
                                // 1. For example, ../../Src/main.c gives
                                // PARENT-3-PROJECT_LOC/Src/main.c with / as separator.
                                while (filePath.startsWith(".." + Functions.separator)) {
                                    filePath = filePath.replaceFirst(".." + Functions.separator, "");
                                    loc++;
                                }
                                // The PARENT prefix always uses a slash, whatever the platform
                                // separator.
                                filePath = "PARENT-" + Integer.toString(loc) + "-PROJECT_LOC/" + filePath;
                            }

                            Node newFileNode = linkNodeClone.cloneNode(true);
                            ((Element) newFileNode).getElementsByTagName("name").item(0).setTextContent(fileID);

                            String extension = Functions.getExtension(filePath);
                            String type = "1";
                            // Extensions outside the case labels keep the default type. Libraries
                            // never reach this switch, because of the filter above.
                            switch (extension) {
                                case ".c":
                                case ".cpp":
                                case ".txt":
                                    type = "1";
                                    break;

                                case ".a":
                                case ".lib":
                                    type = "4";
                                    break;

                            }

                            ((Element) newFileNode).getElementsByTagName("type").item(0).setTextContent(type);
                            ((Element) newFileNode).getElementsByTagName("location").item(0).setTextContent(filePath);

                            xmlDocument.getElementsByTagName("linkedResources").item(0).appendChild(newFileNode);
                        }

                    }

                }
            }

            // add sub-groups
            if (group.getSubGroups() != null) {
                // Sub-groups share the same template. Their file links are named from their own
                // group IDs, which getExcludedFiles builds in the same form.
                this.setFiles_(group.getSubGroups(), xmlDocument, linkNodeClone);
            }

        }
    }

    /**
     * Returns false as soon as the group has a file that is not .a or .lib. Otherwise the group
     * counts as empty when it has no sub-group list or when every sub-group is empty. A group
     * holding only libraries and no sub-groups is therefore empty, and setFiles_ writes no folder
     * link for it.
     */
    private boolean isEmptyGroup(IGroup group) throws IOException {

        if (group.getFiles() != null) {
            for (IFile grpFile : group.getFiles()) {

                // A file other than a library makes the group non-empty
                if (!Functions.getExtension(grpFile.getPath()).equals(".a") & !Functions.getExtension(grpFile.getPath()).equals(".lib")) {
                    return false;
                }
            }

        }

        if (group.getSubGroups() != null) {
            boolean allSubGrpEmpty = true;
            for (IGroup subGroup : group.getSubGroups()) {
                // Every sub-group is checked even after one is found non-empty. The result is the
                // same, only more work is done.
                boolean subGrpEmpty = this.isEmptyGroup(subGroup);
                if (!subGrpEmpty) {
                    allSubGrpEmpty = false;
                }
            }
            if (allSubGrpEmpty) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private void setLibs (Vector<String> libs, org.w3c.dom.Document xmlDocument, String projectPath) throws IOException, XPathExpressionException
    {
    // Add or remove library files in the project file
    // Update library path in case a path was added to the search paths

        Vector<String> confs   = new Vector<String>();
        // Handles Debug and Release, each suffixed with _core when a core is set, for both the C
        // and the C++ linker tool.
        confs.add("Debug");
        confs.add("Release");

        Vector<String> linkers = new Vector<String>();
        linkers.add("C Linker");
        linkers.add("C++ Linker");

        Vector<String> libNamesToRemove = new Vector<String>();
        Vector<String> libPathsToRemove = new Vector<String>();

        if (update == true)
        {
            // The raw cast lets the settings value be iterated as strings. In update mode, each
            // listed .a or .lib becomes a colon-prefixed name and a path that may be prefixed with
            // ../../.
            for (String libToRemove : (Vector<String>) (Vector) settings.getFilesToRemove().get(projectName))
            {
            //Only considers libraries
                if ((libToRemove.endsWith(".a") == false) && (libToRemove.endsWith(".lib") == false))
                    continue;

                libToRemove = Functions.changeFileStructure(libToRemove, '\\', Functions.separator.charAt(0));

                String name = ":" + Functions.getFileName(libToRemove); //libs name start with ":"
                String path = Functions.getParent(libToRemove);

                // The single operators evaluate every test. The prefix applies when neither
                // fromsettings nor withSourceEntries is set and the path contains .. or a dot
                // followed by the separator.
                if ((!fromsettings & !withSourceEntries)  & (path.contains("..") | path.contains("." + Functions.separator)))
                    path = ".." + Functions.getSeparator() + ".." + Functions.getSeparator() + path;

                libNamesToRemove.add(name);
                libPathsToRemove.add(path);
            }
        }

        for(String conf : confs)
        {
            if (!cpuCore.equals(""))
                conf += "_" + cpuCore;

            for (String linker : linkers)
            {
                String path2LibNames = String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@name='%s']/folderInfo/toolChain/tool[@name='%s']/option[@valueType='libs']", conf, linker);
                String path2LibPaths = String.format("/cproject/storageModule/cconfiguration/storageModule/configuration[@name='%s']/folderInfo/toolChain/tool[@name='%s']/option[@valueType='libPaths']", conf, linker);

                // Each XPath selects by exact configuration and tool name, and item(0) keeps only
                // the first match.
                Node libsNode     = ((NodeList) (xPath.compile(path2LibNames).evaluate(xmlDocument, XPathConstants.NODESET))).item(0);
                Node libPathNode  = ((NodeList) (xPath.compile(path2LibPaths).evaluate(xmlDocument, XPathConstants.NODESET))).item(0);

            // Only handle the libraries when both nodes exist
                if ((libsNode != null) & (libPathNode != null))
                {
                // Fill both lists with existing libraries and paths
                    NodeList     libNamesNodes   = ((Element)libsNode).getElementsByTagName("listOptionValue");
                    Vector<String>  existingLibNames = new Vector<String>();
                    Vector<Node>    libNameNodesToRemove = new Vector<Node>();

                    if (libNamesNodes != null)
                    {
                        for (int i = 0; i < libNamesNodes.getLength(); i++)
                        {
                            Node libNode = libNamesNodes.item(i);
                            String libName  = libNode.getAttributes().getNamedItem("value").getTextContent();
                            // Existing names are recorded so that the additions below do not
                            // repeat them.
                            existingLibNames.add(libName);

                            if (libNamesToRemove.contains(libName))
                                libNameNodesToRemove.add(libNode);
                        }
                    }

                    NodeList     libPathNodes   = ((Element)libPathNode).getElementsByTagName("listOptionValue");
                    Vector<String>  existingLibPaths = new Vector<String>();
                    Vector<Node>    libPathNodesToRemove = new Vector<Node>();

                    if (libPathNodes != null)
                    {
                        for (int i = 0; i < libPathNodes.getLength(); i++)
                        {
                            Node libNode = libPathNodes.item(i);
                            String libPath  = libNode.getAttributes().getNamedItem("value").getTextContent();
                            existingLibPaths.add(libPath);
                        }
                    }

                // Add all library files from the project files
                    for (String lib : libs)
                    {
                        // Each library path is split into folder and file name, and only the file
                        // name is converted and colon-prefixed.
                        String libPath  = Functions.getParent(lib);
                        String libName  = Functions.getFileName(lib);

                        // convertLibFileName may swap a toolchain-specific suffix for GCC.a and
                        // add a warning when no such library is found next to the project.
                        libName = convertLibFileName(libName, libPath, projectPath);
                        libName = ":" + libName;

                        // A library that is listed in libs but also scheduled for removal is not
                        // added.
                        if ((existingLibNames.contains(libName) == false) & (libNamesToRemove.contains(libName) == false))
                        {
                            Element aNode = xmlDocument.createElement("listOptionValue");
                            aNode.setAttribute("builtIn", "false");
                            aNode.setAttribute("value", libName);
                            libsNode.appendChild(aNode);

                            existingLibNames.add(libName);
                        }

                        // The ../../ rule runs after the name has been built, so only the search
                        // path gets the prefix.
                        if ((!fromsettings & !withSourceEntries)  & (libPath.contains("..") | libPath.contains("." + Functions.separator)))
                            libPath = ".." + Functions.getSeparator() + ".." + Functions.getSeparator() + libPath;

                    // A new dependent path has been created, add the path to the list of lib paths
                        if (existingLibPaths.contains(libPath) == false)
                        {
                            Element aNode = xmlDocument.createElement("listOptionValue");
                            aNode.setAttribute("builtIn", "false");
                            aNode.setAttribute("value", libPath);
                            libPathNode.appendChild(aNode);

                            existingLibPaths.add(libPath);
                        }
                    }

                // Remove marked libraries
                    for (int i=0; i<libNameNodesToRemove.size(); i++) 
                        libsNode.removeChild(libNameNodesToRemove.elementAt(i)); 
                }

            }
        }
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private Vector<String> getExcludedGroups (Vector<IGroup> groups, String configName)
    {
    // get group(s) that are excluded for config "configName"
        Vector<String> excludedGroups = new Vector<String>();

        // The recursion collects group IDs at every depth. A sub-group of an excluded group is
        // listed only when it is excluded for configName itself.
        for (IGroup group : groups)
        {
        // if the group is excluded for the config 
            if ((group.getExcludedConfigs() != null) && (group.getExcludedConfigs().contains(configName)))
                excludedGroups.add(group.getGroupID());

            if (group.getSubGroups() != null)
                excludedGroups.addAll (getExcludedGroups(group.getSubGroups(), configName));
        }

        return excludedGroups;
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private Vector<String> getExcludedFiles (Vector<IGroup> groups, String configName)
    {
    // get file(s) that are excluded for config "configName"
        Vector<String> excludedFiles = new Vector<String>();

        // Each excluded file is named groupID plus platform separator plus file name, the same
        // form setFiles_ uses for link names.
        for (IGroup group : groups)
        {
        // if the file is excluded for the config 
            if (group.getFiles() != null)
            {
                for (IFile grpFile : group.getFiles())
                    if ((grpFile.getExcludedConfigs() != null) && (grpFile.getExcludedConfigs().contains(configName)))
                        excludedFiles.add (group.getGroupID() + Functions.separator + grpFile.getName());
            }

            if (group.getSubGroups() != null)
                excludedFiles.addAll (getExcludedFiles(group.getSubGroups(), configName));
        }

        return excludedFiles;
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private Vector<String> getLibs (Vector<IGroup> groups, String configName) throws IOException
    {
    // Get all libraries from project files for configuration "configName".
    // It also contains the additional link libraries of the configuration.

        Vector<String> libs = new Vector<String>();

        // Library files are gathered depth-first, a group's own files before its sub-groups. The
        // configuration's additional link libraries from settings are appended last, and no
        // duplicate check is made.
        for (IGroup group : groups)
        {
        // only group files that are libraries are taken
            if (group.getFiles() != null)
            {
                for (IFile grpFile : group.getFiles())
                {
                    if ((Functions.getExtension(grpFile.getPath()).equals(".a") == false) && (Functions.getExtension(grpFile.getPath()).equals(".lib") == false))
                        continue;

                // Only keep files not excluded for the config
                    if  (grpFile.getExcludedConfigs() != null)
                    {
                        // A file with an exclusion list is kept only when configName is not in it;
                        // a file without a list is always kept.
                        if  (grpFile.getExcludedConfigs().contains(configName) == false)
                            libs.add (grpFile.getPath());
                    }
                    else
                        libs.add (grpFile.getPath());
                }
            }

            if (group.getSubGroups() != null)
                libs.addAll (getLibs(group.getSubGroups(), configName));
        }

    // Add additional link libraries
        Map<String, Vector<String>> linkLibs = (Map) settings.getLinkAdditionalLibs().get(projectName);

        // The raw cast reads the settings entry for projectName as a map from configuration to
        // library paths; a missing or empty entry adds nothing.
        if (linkLibs != null && !linkLibs.isEmpty())
        {
            if ((linkLibs.get(configName) != null) && (!linkLibs.get(configName).isEmpty()))
                libs.addAll(linkLibs.get(configName));
        }

        return libs;
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private Node createLinkNode(org.w3c.dom.Document doc, String locNodeName)
    {
        // Builds the same shape as the DocumentImpl overload, for a plain W3C Document: a link
        // with an empty name, a type with text 2 and an empty locNodeName child, returned
        // unattached.
        Element link    = doc.createElement("link");
        Element name    = doc.createElement("name");
        Element type    = doc.createElement("type");
        type.setTextContent("2");

        Element loc     = doc.createElement(locNodeName);

        link.appendChild(name);
        link.appendChild(type);
        link.appendChild(loc);

        return link;
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setPreBuildCommands(Map<String, String> preBuildCmdMap, String projectFile) throws IOException {
    }
// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setPostBuildCommands(Map<String, String> postBuildCmdMap, String projectFile) throws IOException {
        // For a .cproject with a command for configName, converts the command and appends it with
        // && to the postbuildStep of every configuration that has that attribute, or sets it when
        // the step is empty. An empty converted command leaves the file untouched.
        String ext = Functions.getExtension(projectFile);

        // Eclipse project file is .cproject
        if (ext.equals(".cproject") && (postBuildCmdMap != null) && (postBuildCmdMap.containsKey(configName)))
        {
            String postBuildCmd = postBuildCmdMap.get(configName);
            // The conversion may copy and rewrite a batch file on disk before the project file
            // itself is opened.
            postBuildCmd = convertPostBuildCommand(postBuildCmd, projectFile);

            if (postBuildCmd.equals("") == false) {
                OutputStream out = null;
                // The stream is opened outside the try, so a missing file propagates as
                // FileNotFoundException.
                InputStream inputStream = new FileInputStream(projectFile);

                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");

                try
                {
                    DOMParser parser = new DOMParser();

                    try {
                        parser.parse(is);
                    } catch (SAXException | IOException e1) {
                        e1.printStackTrace();
                    }

                    DocumentImpl doc = (DocumentImpl)parser.getDocument();
                    Node root = doc.getDocumentElement();

                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

                    for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode())
                    {
                        String nodeName = current.getNodeName();
                        if (nodeName.equals("configuration"))
                        {
                            Element currentElement = null;

                            if (current.getNodeType() == Node.ELEMENT_NODE)
                                currentElement = (Element)current;

                            if (currentElement != null) {
                                if (currentElement.hasAttribute("postbuildStep")) {
                                    String postBuildCommand = currentElement.getAttribute("postbuildStep");
                                    if (postBuildCommand.equals("")) {
                                        postBuildCommand = postBuildCmd;
                                    } else {
                                        // For example, an existing step a.bat and a new step b.bat
                                        // give a.bat && b.bat. Running the method twice appends
                                        // the command twice.
                                        postBuildCommand += " && " + postBuildCmd;
                                    }
                                    currentElement.setAttribute("postbuildStep", postBuildCommand);
                                }
                            }
                        }
                    }

                    /* save the updated document:-
                     *  this also takes care of the escape characters 
                     *  as the output is written to a file stream which adds the escape character  */
                    XMLOutputter outputter = new XMLOutputter();
                    out = new FileOutputStream(projectFile);
                    DOMBuilder builder = new DOMBuilder();

                    org.jdom.Document jdomDoc = builder.build(doc);
                    outputter.output(jdomDoc, out);
                }
                catch (FileNotFoundException ex) 
                {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (IOException ex) 
                {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
                finally
                {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private String convertPostBuildCommand (String buildCmd, String projectFile) throws IOException {
        // Handles two cases. A command naming a .bat file gets a converted copy of that batch file
        // and a relative call to it. Any other command is rebuilt token by token, with escaped
        // quotes around executables and the build artifact.
        String tsPostBuildCmd = "";

        if (buildCmd.contains(".bat")) {
            //Create a new batch file for the SW4STM32 folder
            String batchFile      = buildCmd.split(" ")[0]; //X.bat
            String tsBatchFile    = batchFile;
            // The copy goes to the same path with the toolchain folder names replaced by one
            // target folder name, so its folder name differs from the original's.
            tsBatchFile = tsBatchFile.replace("EWARM", "SW4STM32");
            tsBatchFile = tsBatchFile.replace("MDK-ARM", "SW4STM32");
            tsBatchFile = tsBatchFile.replace("TrueSTUDIO", "SW4STM32");

            //Copy the batch as is
            FileUtils.copyFile(new File(batchFile), new File(tsBatchFile));

            //Update it
            String tmpFile        = tsBatchFile + "_temp";
            BufferedReader reader = null;
            try {
                // The copy is read back and rewritten into a _temp file, which then replaces it.
                reader = new BufferedReader(new FileReader(new File(tsBatchFile)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(new File(tmpFile)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    //Convert to ELF
                    if (line.contains("trans")) {
                        // Every occurrence of trans in the line gets -a GNU added after it.
                        line = line.replace("trans", "trans -a GNU");
                    }

                    //Point toolchain folders and output extension to TrueSTUDIO
                    line = line.replace("EWARM", "TrueSTUDIO");
                    // .out becomes .elf, and the three folder names are each replaced by the same
                    // target name in turn, so all of them end up identical.
                    line = line.replace(".out", ".elf");
                    line = line.replace("MDK-ARM", "TrueSTUDIO");
                    line = line.replace("SW4STM32", "TrueSTUDIO");

                    // Lines are written with CRLF endings, as batch files expect, whatever the
                    // source used.
                    writer.write(line + "\r\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                reader.close();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            File oldFile = new File(tsBatchFile);
            oldFile.delete();
            File newFile = new File(tmpFile);
            newFile.renameTo(oldFile);

            // Take the project CWD as reference = parent(projectFile/../)
            String swBatchFile_relative = "../" + new File(Functions.getParent(Functions.getParent(projectFile))).toURI().relativize(new File(tsBatchFile).toURI()).getPath();
            String[] cmdParts = buildCmd.split(" ");
            // A command with no second token has an empty argument, and the call then names only
            // the batch file.
            String arg = (cmdParts.length > 1) ? cmdParts[1] : "";
            arg = arg.replace("EWARM", "SW4STM32");
            arg = arg.replace("MDK-ARM", "SW4STM32");
            arg = arg.replace("TrueSTUDIO", "SW4STM32");
            String arg_relative = new File(Functions.getParent(Functions.getParent(projectFile))).toURI().relativize(new File(arg).toURI()).getPath();
            // An argument equal to that base folder relativizes to an empty path, which is
            // replaced by ../.
            if (arg_relative.equals(""))
                arg_relative = "../";

            tsPostBuildCmd = arg.equals("") ? swBatchFile_relative : swBatchFile_relative + " " + arg_relative;
        }
        else {
            String elts[] = buildCmd.split(" ");

            for (String elt : elts) {
                // A token containing .out becomes an escaped, quoted reference to the build
                // artifact in the working folder, and a token ending in .exe is wrapped in escaped
                // quotes. For example, tool.exe x.out gives \"tool.exe\"
                // \"${CWD}\\${BuildArtifactFileName}\".
                if (elt.contains(".out"))
                    elt = "\\\"${CWD}\\\\${BuildArtifactFileName}\\\"";
                //transform the command to ts compatible style : escape for the ${CWD}/prog_name.exe part 
                else if (elt.endsWith(".exe"))
                    elt = "\\\"" + elt + "\\\"";

                // Each token is prefixed with a space, so the result always begins with one.
                tsPostBuildCmd += " " + elt;
            }

            // A command that runs an .exe is written by echo into call_prg.bat in the working
            // folder, and that file is run from there.
            if (tsPostBuildCmd.contains(".exe")) {
                //create the call_prg.bat with this kind of command and call it
                tsPostBuildCmd = "echo \"" + tsPostBuildCmd + "\" > call_prg.bat && \"${CWD}\\call_prg.bat\"";
            }
        }

        return tsPostBuildCmd;
    }

    /**
     * For a .cproject where the first converter entry for configName is Hex or Bin, replaces the
     * postbuildStep of every configuration that has one with an objcopy call producing a .hex or
     * .bin from the .elf artifact. Any existing step is overwritten, including one set by
     * setPostBuildCommands, so the order of the two calls decides which survives.
     */
    @Override
    public void setOutputConvertor(Map<String, Vector<String>> outputConvertorByConfig, String projectFile) throws IOException
    {
        String ext = Functions.getExtension(projectFile);

        // Eclipse project file is .cproject
        if (ext.equals(".cproject") && outputConvertorByConfig.containsKey(configName) &&
            (outputConvertorByConfig.get(configName).elementAt(0).equals("Hex") || outputConvertorByConfig.get(configName).elementAt(0).equals("Bin"))) {
            String objCopyCmdName = "arm-atollic-eabi-objcopy";
            // The tool name gets .exe when os.name starts with Windows, so the generated step
            // matches the machine running the conversion.
            String osName = System.getProperty("os.name");

            if(osName.startsWith("Windows")) {
                objCopyCmdName = "arm-atollic-eabi-objcopy.exe";
            }

            OutputStream out = null;
            // The stream is opened outside the try, so a missing file propagates as
            // FileNotFoundException.
            InputStream inputStream = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            try
            {
                DOMParser parser = new DOMParser();
            // parse the stream
                try {
                    parser.parse(is);
                } catch (SAXException | IOException e1) {
                    e1.printStackTrace();
                }

                DocumentImpl doc = (DocumentImpl)parser.getDocument();
                Node root = doc.getDocumentElement();

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")) {
                        Element currentElement = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement = (Element)current;
                        }
                        if (currentElement != null) {
                            if (currentElement.hasAttribute("postbuildStep")) {
                                // The first converter entry decides the format for all
                                // configurations that have a post-build step: Hex gives ihex
                                // output, and anything else reaching here, which is Bin, gives
                                // binary.
                                if (outputConvertorByConfig.get(configName).elementAt(0).equals("Hex")) {
                                    currentElement.setAttribute("postbuildStep", objCopyCmdName + " -O ihex \"${BuildArtifactFileBaseName}.elf\" \"${BuildArtifactFileBaseName}.hex\"");
                                }
                                else {
                                    currentElement.setAttribute("postbuildStep", objCopyCmdName + " -O binary \"${BuildArtifactFileBaseName}.elf\" \"${BuildArtifactFileBaseName}.bin\"");
                                }
                            }
                        }
                    }
                }

                /* save the updated document:-
                 *  this also takes care of the escape characters 
                 *  as the output is written to a file stream which adds the escape character  */
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                DOMBuilder builder = new DOMBuilder();

                org.jdom.Document jdomDoc = builder.build(doc);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setLDefines (Map<String, Vector<String>> m, String s) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void removeLDefines (Map<String, Vector<String>> lDefToRemove, String file) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void generateDataInitFile (String projectFile) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setLinkOptions (Map<String, Map<String, String>> linkOptionsMap, String projectfile) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setLinkAdditionalLibs (Map<String, Vector<String>> m, String s) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setTrustZone (String trustzone, String file) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setSecure (String secure, String file) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setTrustzoneLibName (Map<String, String> trustzoneLibNameByConfig, String s) throws IOException
    {
    }

// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void removeSourceEntries (Vector<String> sourceEntriesToRemove, String file) throws IOException
    {
    }
}
