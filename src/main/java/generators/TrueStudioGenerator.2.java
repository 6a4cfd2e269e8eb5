package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Rewrites the include paths and preprocessor symbols of the C and C++ compiler tools in a
 * .cproject XML file, reading it as UTF-8 and writing the whole document back to the same path.
 */
public class TrueStudioGenerator extends Generator{
	// Core suffix appended to the artifact name; empty for single-core projects
	private String cpuCore = "";
	
	@Override
	public void setCIncludes(Map<String, Vector<String>> includes, String extension) throws IOException {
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
					for (Map.Entry<String, Vector<String>> ii : includes.entrySet()) {
						AllNodes filter = new AllNodes ();
						NodeIteratorImpl it = (NodeIteratorImpl) d.createNodeIterator (root, NodeFilter.SHOW_ELEMENT, filter, true);
						// 1 is the number for elements (ignore text nodes)
						Node node = it.nextNode();
						while (node != null) {
							// check the element
							String theName = node.getNodeName ();
							if (theName.equals("configuration")) {
								String cname = "${ProjName}";
								// The configuration to edit is chosen by artifact name. With a
								// core set, "${ProjName}_" and the core are expected; otherwise it
								// is "${ProjName}" alone.
								if (!cpuCore.equals(""))cname = "${ProjName}" + "_" + cpuCore;
								if (node.getAttributes () != null & node.getAttributes ().getNamedItem("artifactName") != null) {
									if (node.getAttributes ().getNamedItem("artifactName").getTextContent().equals(cname)) {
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
																						NodeList nl = options.getChildNodes();
																						int linc = nl.getLength();
																						int nbinc =0;
																						for (int m = 0 ; m < linc; m++) {
																							Node n = nl.item(m);
																							String topt = n.getNodeName();
																							if (topt.equals( "listOptionValue")) nbinc++;
																						}
																						int k =(int) ii.getValue().size();
																						String cmsisinc="NO";
																						boolean cmsisinfound=false;
																						// When the tool holds fewer listOptionValue children
																						// than the incoming paths plus nbinctoremove, empty
																						// placeholder entries are appended, one more than
																						// the gap, so every incoming path can later claim an
																						// empty slot.
																						if (nbinc < k + nbinctoremove) {
																							for(int i = 0 ;i <= k + nbinctoremove - nbinc ; i++) {
																								// Incoming empty paths get no placeholder; every
																								// pass past the last incoming path (i >= k) still
																								// adds one, so the extra slots cover the
																								// nbinctoremove margin.
																								if ((i < k && !(ii.getValue().elementAt(i).equals(""))) || i>=k) {
																									Element aNode = d.createElement("listOptionValue");
																									aNode.setAttribute("builtIn", "false");
																									aNode.setAttribute("value", "");
																									options.appendChild(aNode);
																								}
																								if (i<k) { 
																									String strg = ii.getValue().elementAt(i);
																									if (strg.contains(Functions.getSeparator() + "CMSIS" +  Functions.getSeparator() + "Include"))cmsisinfound=true;
																									// Only the first path containing a CMSIS directory
																									// sets cmsisinc; the text is cut six characters
																									// after the separator that starts the CMSIS segment,
																									// then "Include" is joined to it, so a path under
																									// /CMSIS/ yields its /CMSIS/Include folder.
																									if (strg.contains(Functions.getSeparator() + "CMSIS" + Functions.getSeparator()) && cmsisinc.equals("NO")) {
																										int ooo = strg.indexOf(Functions.getSeparator() + "CMSIS"+  Functions.getSeparator());
																										cmsisinc = strg.substring(0,ooo+6) + Functions.getSeparator() + "Include";
																									}
																								}
																							}
																						}
																						// One more empty entry is always appended so the
																						// slot at index k exists and can receive the derived
																						// CMSIS include path.
																						Element aNode = d.createElement("listOptionValue");
																						aNode.setAttribute("builtIn", "false");
																						aNode.setAttribute("value", "");
																						options.appendChild(aNode);
																						Node optvalue =  options.getFirstChild();
																						while (optvalue.getNextSibling () != null) {
																							// Walks one node per incoming path plus the CMSIS
																							// slot; indexes past k are never used, so the loop
																							// stops there.
																							if (index>k) break;
																							Node onext = optvalue.getNextSibling();
																							Element anElt = null;
																							// Whitespace text nodes sit between elements, so a
																							// single text node is skipped to reach the next
																							// element; two text nodes in a row leave anElt null.
																							if (onext.getNodeType() == Node.TEXT_NODE) 
																								onext = onext.getNextSibling();
																							if (onext.getNodeType() == Node.ELEMENT_NODE) 
																								anElt = (Element) onext;
																							if (index == k) {
																								if (cmsisinfound==false) {
																									// The CMSIS path is filled in only if no incoming
																									// path already named the CMSIS Include folder and a
																									// CMSIS folder was seen at all; "NO" marks that none
																									// was found.
																									if ((cmsisinc.contains(".") || cmsisinc.contains("..")) && !cmsisinc.equals("NO")) {
																										// Relative paths are pushed two directories up when
																										// the project has no source entries; paths without a
																										// dot are left unchanged.
																										if (this.withSourceEntries==false) cmsisinc = ".." + Functions.getSeparator() + ".." + Functions.getSeparator() + cmsisinc;
																									}
																									String val = cmsisinc;
																									String value= "value";
																									if (anElt != null && !cmsisinc.equals("NO")) {
																										String deff = anElt.getAttribute(value);
																										if (deff.equals("") || deff.equals(cmsisinc)) {
																											// Paths containing spaces are written in double
																											// quotes so the compiler option stays one argument.
																											if (val.contains(" ")) val = "\"" + val + "\"";
																											anElt.setAttribute(value, val);  }

																									}
																								}
																							}
																							else {
																								String s = ii.getValue().elementAt(index);
																								// Paths from the other toolchain's folder are mapped
																								// to the SW4STM32 folder.
																								s=s.replace("EWARM", "SW4STM32");
																								String s1 = s;
																								if (fromsettings==false && (s.contains(".") && s.contains("..")))
																									if (this.withSourceEntries==false) s1 = ".." + Functions.getSeparator() + ".." +  Functions.getSeparator() +s;
																								// A FreeRTOS-style portable/IAR/ segment is renamed
																								// to GCC. The match ignores case, and the three
																								// characters after the ten-character separator +
																								// PORTABLE + separator prefix are replaced, so with
																								// a one-character separator "/portable/IAR/x"
																								// becomes "/portable/GCC/x". The replace acts on
																								// every occurrence of those three characters in the
																								// path.
																								String IAR = Functions.getSeparator() + "PORTABLE" + Functions.getSeparator() + "IAR" + Functions.getSeparator();
																								int nbb = s1.toUpperCase().indexOf(IAR);
																								if (nbb != -1) {
																									String str1 = s1.substring(nbb+10, nbb+13);
																									s1 = s1.replace(str1,"GCC");
																								}
																								String value= "value";
																								if (!s1.equals("") && anElt != null) {
																									// if the include path already in -IC path, skip
																									boolean skip = includeExist(s1,options);
																									if (skip==false) {
																										Node optvaluenext =  options.getFirstChild();
																										// The first element whose value is still empty
																										// receives the path, so the order of incoming paths
																										// decides the order in the file.
																										while (optvaluenext != null) {
																											Element nextElt = null;
																											if (optvaluenext.getNodeType() == Node.TEXT_NODE)
																												optvaluenext = optvaluenext.getNextSibling();
																											// Get Element
																											if (optvaluenext.getNodeType() == Node.ELEMENT_NODE) 
																												nextElt = (Element) optvaluenext;
																											// check if it include node
																											if (nextElt !=null && nextElt.hasAttribute("value") &&nextElt.getAttribute("value").equals("")) {
																												if (s1.contains(" ")) s1 = "\"" + s1 + "\"";
																												nextElt.setAttribute(value, s1);
																												break;
																											}
																											optvaluenext = optvaluenext.getNextSibling();
																										}
																									}
																								}
																							}
																							index++;
																							optvalue = optvalue.getNextSibling();
																						}
																						// Placeholders left empty are collected first and
																						// removed after the scan, since removing nodes while
																						// iterating a live NodeList would shift it.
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
																						// Only the first includePath option of each matching
																						// compiler tool is edited.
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
					// The DOM is turned into a JDOM document and written back over the input file,
					// so a parse failure that only prints a stack trace can still lead to an
					// overwrite with what was parsed.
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
	 * Tells whether any element child of p already has a value equal to inc, with double quotes
	 * ignored on both sides. An empty value never matches. The last child is never examined
	 * because the loop stops when there is no next sibling.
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
					// Every configuration in the file is edited, unlike the include pass, which
					// only touches the configuration whose artifactName matches the project name
					// plus any core suffix.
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
									// The configuration walk reuses node, so after it ends the
									// document iterator resumes from its own position, not from
									// node.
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
																				// One empty placeholder is appended for each
																				// incoming symbol. Existing entries are kept and
																				// reused when they already hold the same symbol.
																				for (int i =0; i< ii.getValue().size();i++) {
																					Element aNode = d.createElement("listOptionValue");
																					aNode.setAttribute("builtIn", "false");
																					aNode.setAttribute("value", "");
																					options.appendChild(aNode);
																				}
																				Node optvalue =  options.getFirstChild();
																				Vector<String> definesdone= new Vector<>();
																				while (optvalue!=null ) {
																					index=0;
																					Element anElt = null;
																					// Get Element
																					if (optvalue.getNodeType() == Node.ELEMENT_NODE) 
																						anElt = (Element) optvalue;
																					if (anElt != null) {
																						while(index < ii.getValue().size()) {
																							String s1 = ii.getValue().elementAt(index);
																							String value= "value";
																							String deff = anElt.getAttribute(value);
																							// Each symbol is written either into an entry that
																							// already holds it or into an empty entry.
																							// definesdone stops a symbol from filling more than
																							// one empty slot. An entry can be overwritten again
																							// by a later symbol in the same pass, since the
																							// inner loop does not stop after a match.
																							if ((deff.equals("") && !definesdone.contains(s1)) || deff.equals(s1)) {
																								// Empty incoming symbols are never written, so their
																								// placeholders stay empty and are removed below.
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
																				// Only the first definedSymbols option of each
																				// matching compiler tool is edited.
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

}
