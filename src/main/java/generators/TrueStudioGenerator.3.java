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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jdom.input.DOMBuilder;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Handler for TrueStudio project files.
 */
public class TrueStudioGenerator extends Generator {

	/**
	 * Rewrites AFile in place. For every entry of avalues, the whole tree is walked along
	 * configuration > folderInfo > toolChain > the element whose name attribute is "Assembler" >
	 * the option whose valueType is "includePath". That option's listOptionValue children are
	 * padded with empty placeholders, filled from the entry's vector, and then any placeholder
	 * still empty is removed. The map keys are never read; only the vectors are used.
	 */
	@Override
	public void setAIncludes(final Map<String, Vector<String>> avalues, final String AFile) {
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

				// The tree is walked again for each map entry, so each entry's vector is applied
				// on top of the document produced by the previous entries.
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
																		if (value.equals("includePath")) {
																			NodeList nList = greatGreatGrandChild
																					.getChildNodes();

																			int currentSize = nList.getLength();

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
																			// The padding loop uses <=, so it runs vectorSize +
																			// nbinctoremove - alreadyInc + 1 times. Blank
																			// strings inside the vector get no placeholder.
																			// Example: vectorSize 3, nbinctoremove 0, alreadyInc
																			// 1 gives i = 0..3, which is up to four appends.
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
																					// During padding, the loop also records whether an
																					// explicit CMSIS/Include path is already present. If
																					// it is not, it keeps the first path that contains a
																					// CMSIS folder, so that folder's Include directory
																					// can be added later.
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
																							// index + 6 equals the one-character separator plus
																							// the five letters of "CMSIS", so the cut lands just
																							// after the folder name. Example: "a/CMSIS/x" has
																							// index 1, which keeps "a/CMSIS" and turns it into
																							// "a/CMSIS/Include". This relies on the separator
																							// being a single character.
																							irpath = optionTemp.substring(0,
																									index + 6)
																									+ Functions.getSeparator()
																									+ "Include";
																						}
																					}
																				}
																			}
																			// One more empty placeholder is always appended, so
																			// there is a free slot for the derived CMSIS Include
																			// path even when no padding happened.
																			Element at = doc.createElement("listOptionValue");
																			at.setAttribute("builtIn", "false");
																			at.setAttribute("value", "");
																			greatGreatGrandChild
																				.appendChild(at);
																			Node greatGreatGreatGrandChild = greatGreatGrandChild
																					.getFirstChild();
																			// The bound is <= rather than <, which gives one
																			// extra pass with valueindex == size. That pass is
																			// the only one that writes the derived CMSIS path.
																			while (greatGreatGreatGrandChild
																					.getNextSibling() != null && valueindex <= entry.getValue().size()) {
																				Node next = greatGreatGreatGrandChild.getNextSibling();

																				Element elemGreatGreatGreatGrandChild = null;
																				// Only one whitespace text node is skipped, so the
																				// next element is reached when elements and single
																				// text nodes alternate.
																				if (next.getNodeType() == Node.TEXT_NODE) {
																					next = next.getNextSibling();
																				}
																				if (next.getNodeType() == Node.ELEMENT_NODE) {
																					elemGreatGreatGreatGrandChild = (Element) next;
																				}
																				if (valueindex == entry.getValue().size()) {
																					if (!irpathfound) {
																						// A derived relative path gets "../../" in front
																						// unless withSourceEntries is set. The value "NO"
																						// means no CMSIS folder was seen and nothing is
																						// written.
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
																							// The derived path only fills an empty slot or one
																							// that already holds the same path. Any other
																							// existing value is never overwritten.
																							if (v2.equals("") || v2.equals(irpath)) {
																								elemGreatGreatGreatGrandChild
																									.setAttribute(Strvalue2, newValue);
																							}
																						}
																					}
																				} else {
																					String irpath2 = entry.getValue().elementAt(valueindex);
																					// ".." contains ".", so the prefix decision depends
																					// on ".." appearing in the path. The prefix is
																					// applied only when the values do not come from
																					// settings and withSourceEntries is off.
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
																						// With a one-character separator, separator +
																						// "PORTABLE" + separator is 10 characters long, so
																						// characters 10..13 after the match are the IAR
																						// segment in its original case. Example:
																						// "src/portable/IAR/ARM" matches at 3, giving
																						// characters 13..16, "IAR". String.replace swaps
																						// every occurrence of those three characters in the
																						// whole path, not only that segment.
																						String replace = irpath2.substring(index + 10, index + 13);
																						irpath2 = irpath2.replace(replace, "GCC");
																					}

																					String newValue = irpath2;
																					String Strvalue2 = "value";
																					if (elemGreatGreatGreatGrandChild != null && !newValue.equals("")) { //$NON-NLS-1$

																						// A value already in the list is skipped. Otherwise
																						// it goes into the first listOptionValue whose value
																						// is empty, and the break keeps it from filling more
																						// than one slot.
																						if (IncNotFound(newValue, greatGreatGrandChild)) // we only add it if it's not already in the list
																						{
																							Node greatGreatGreatGreatGrandChild = greatGreatGrandChild
																									.getFirstChild();
																							while (greatGreatGreatGreatGrandChild != null) {
																								Element elemGreatGreatGreatGreatGrandChild = null;
																								// This skips a single text node. A text node that is
																								// the last child would leave null here.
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

																					valueindex++;
																				}
																				greatGreatGreatGrandChild = greatGreatGreatGrandChild.getNextSibling();
																			}

																			// clean up
																			Vector<Node> toRemove = new Vector<Node>();
																			// get all the empty listOptionValues
																			NodeList listOption = elemGreatGreatGrandChild
																					.getElementsByTagName("listOptionValue");
																			// The nodes are collected first and removed
																			// afterwards, because getElementsByTagName returns a
																			// live list. Removing inside this loop would shift
																			// the indices and skip nodes.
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
																			// tool is processed. The remaining siblings are not
																			// visited.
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

				// The output stream is opened only after all edits are done. Opening it truncates
				// AFile, so the file is not emptied before the whole document has been rebuilt.
				fop = new FileOutputStream(AFile);
				DOMBuilder builder;
				builder = new DOMBuilder();
				// The DOM document is converted into a JDOM document, and JDOM's XMLOutputter
				// writes the file.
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
	 * Same walk as setAIncludes, but it targets the Assembler option whose valueType is
	 * "definedSymbols". Values are written into its listOptionValue children in order, and the map
	 * keys are not read.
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
																			// Values overwrite the element children in document
																			// order, and only element children advance
																			// valueindex. Existing entries beyond the vector's
																			// length keep their old values and are not removed.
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
																				if (elemGreatGreatGreatGrandChild != null) {
																					elemGreatGreatGreatGrandChild
																							.setAttribute(Strvalue2,
																									newvalue);
																					valueindex++;
																				}

																				greatGreatGreatGrandChild = greatGreatGreatGrandChild
																						.getNextSibling();
																			}
																			// Only the first definedSymbols option of the
																			// Assembler tool is updated.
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
	 * Adds a sourcePath entry under each sourceEntries element for every key of avalues that is
	 * not already listed. The file is always rewritten, even when the extension is not ".cproject"
	 * or avalues is null; in that case the content is unchanged. The input is opened before the
	 * try, so a missing file propagates to the caller as IOException instead of being logged.
	 */
	public void setSourceEntries(final Map<String, Vector<String>> avalues, final String AFile) throws IOException {
		OutputStream fop = null;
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

			// & is not short-circuit, but both operands are side-effect-free, so the result
			// matches &&.
			if (extension.equals(".cproject") & avalues != null) {
				AllNodes aNodeFilter = new AllNodes();
				NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(rootNode, NodeFilter.SHOW_ELEMENT,
						aNodeFilter, true);

				Node elem = iter.nextNode();
				while (elem != null) {
					String elemName = elem.getNodeName();
					if (elemName.equals("sourceEntries")) {
						// The first entry of the first sourceEntries element is deep-cloned as the
						// template for new entries. This happens before any removal, so a lone
						// empty-named entry can still serve as the template.
						nodeClone = ((Element) elem).getElementsByTagName("entry").item(0);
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
						// A single entry with an empty name is removed so that it does not remain
						// beside the real paths.
						if (aList.getLength() == 1) {
							Node item = aList.item(0);
							if (((Element) item).getAttribute("name").equals("")) {
								((Element) elem2).removeChild(item);
							}
						}

						for (String srcpath : avalues.keySet()) {
							if (!sourceEntryExist(elem2, srcpath)) {
								// Each key gets its own fresh clone, because a DOM node can be
								// inserted in only one place.
								Node cloneEntry = nodeClone.cloneNode(true);
								if (cloneEntry != null) {
									String clName = cloneEntry.getNodeName();
									if (clName.equals("entry")) {
										Element elemcloneEntry = null;
										if (cloneEntry.getNodeType() == Node.ELEMENT_NODE) {
											elemcloneEntry = (Element) cloneEntry;
										}

										// Only the name and kind attributes are overwritten. All
										// other attributes are copied from the template unchanged.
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

			// As in the other methods, AFile is truncated only after the document has been fully
			// edited.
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
}
