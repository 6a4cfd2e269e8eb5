package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TrueStudioGenerator extends Generator {

	private String cpuCore = "";

	@Override
	public void setCpuClock(Map<String, String> designByConfig, Map<String, String> KitDevByConfig, String cpuClock) {
	}
	
	/**
	 * Renames the project in a .project or .cproject file to the configuration name, then rewrites
	 * the same file in place.
	 */
	@Override
	public void setProjectName(String configName, String filePath) throws IOException {
		String ext = Functions.getExtension(filePath);
		boolean buildPathset = false;
		boolean workspaceset = false;
		OutputStream out = null;
		InputStream inputStream = new FileInputStream(filePath);
		Reader reader = new InputStreamReader(inputStream, "UTF-8");
		InputSource is = new InputSource(reader);
		is.setEncoding("UTF-8");
		try {
			DOMParser parser = new DOMParser();
			try {
				// External entities and the external DTD are turned off so parsing reads only this
				// file and never fetches other content.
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
			// With a core suffix set, it is stripped from the configuration name, e.g. "Debug_M4"
			// with core "M4" gives "Debug".
			String baseName = configName;
			if (!cpuCore.equals("")) {
				baseName = baseName.replace("_"+cpuCore, "");
			}
			switch (ext) {
				case ".project":
					// Only the first "name" element is looked at, and it is renamed only when its
					// parent is projectDescription; the loop ends at that first match either way.
					for	(Node nd = iter.nextNode(); (nd != null); nd = iter.nextNode()) {
						String val = baseName;
						final String nodeName = nd.getNodeName();
						if (nodeName.equals("name")) {
							final Node parent_node = nd.getParentNode();
							final String parentName = parent_node.getNodeName();
							if (parentName.equals("projectDescription")) {
								nd.setTextContent(val);
							}
							break;
						}
					}

					break;
				case ".cproject":
					// The walk stops once both a resource and a builder have been updated, so only
					// the first of each is used.
					for	(Node nd = iter.nextNode(); (nd != null); nd = iter.nextNode()) {
						String val = baseName;
						final String nodeName = nd.getNodeName();
						Element element = null;
						if (nd.getNodeType() == Node.ELEMENT_NODE) {
							element = (Element)nd;
						}
						if (nodeName.equals("resource")) {
							String id = "workspacePath";
							element.setAttribute(id, val);
							workspaceset = true;
						}
						if (nodeName.equals("builder")) {
							String id = "buildPath";
							// Only the $(PROJECT_NAME) placeholder in buildPath is swapped, e.g.
							// "${workspace_loc:/$(PROJECT_NAME)}/Debug" keeps its surrounding
							// path.
							String bpath = element.getAttribute(id).replace("$(PROJECT_NAME)", val);
							element.setAttribute(id, bpath);
							buildPathset = true;
						}
						if (buildPathset & workspaceset) {
							break;
						}
					}

					break;
			}
			// The DOM is converted to JDOM and written over the input path, so the original
			// content is replaced.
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
	 * Drops the name and locationURI entries of virtual folder links that no file link points
	 * into, then rewrites the file.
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
									// The location is searched among the siblings after the name,
									// so a name must come before its locationURI.
									for (Node locnode = namenode.getNextSibling(); locnode != null; locnode = locnode.getNextSibling()) {
										String locuri = locnode.getNodeName();
										if (locuri.equals("locationURI")) {
											String dirloc = locnode.getTextContent();
											if (dirloc.equals("virtual:/virtual")) {
												dir = namenode.getTextContent();
												// The document is searched again for each virtual
												// folder, so the cost grows with links times links.
												if (!fileInGroup(doc, dir)) {
													// Removing these two children leaves the link
													// element itself in place, now empty of them.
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
	 * Returns true when some non-virtual link has a name whose parent path, as given by
	 * Functions.getParent, equals the group.
	 */
	public boolean fileInGroup(DocumentImpl doc, String group) throws IOException {
		boolean res = false;
		Element elt = doc.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl)doc.createNodeIterator(elt, Node.ELEMENT_NODE, allelements, true);
		for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
			String name = current.getNodeName();
			if (name.equals("linkedResources")) {
				// This loop stops before the last child of linkedResources, so a link in that last
				// position is not checked.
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
												// The break leaves only the innermost loop; the
												// outer loops keep scanning, but the result stays
												// true.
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
	 * Points the "Linker script" option of both the C and the C++ linker tools at the project's
	 * first linker file.
	 */
	@SuppressWarnings("oracle.jdeveloper.java.poor-nio-support")
	@Override
	public void setLinkerPath(String filePath) {
		// Only the first configuration entry for this project is used, and only its first linker
		// file.
		Vector<String> linkersByConfig = settings.getLinkerFiles().get(projectName).entrySet().iterator().next().getValue();
		if (!linkersByConfig.isEmpty()) {
			OutputStream out = null;
			try {
				// The script is referenced one level up by file name alone, e.g.
				// "/boards/x/flash.ld" becomes "../flash.ld" with a "/" separator.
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
					if (nodeName.equals("configuration")) {
						// These loops stop before the last child, and skip it; in pretty-printed
						// XML that last child is usually whitespace text.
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
																// Only the first "Linker script" option under each
																// tool is set.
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

	/**
	 * In a .project file, redirects each linked port.c to its GCC port folder; other file types
	 * are written back unchanged.
	 */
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
								// The file name match ignores case, so "Port.c" and "PORT.C" also
								// count.
								if (Functions.toUpper(Functions.getFileName(filename)).equals("PORT.C")) {
									String f;
									Vector<String> pdir = Functions.stringToVector(getPortdir());
									boolean foundTCdir = false;
									String parentDir = Functions.getParent(filename);
									String parentDirName = "";
									// Walks up the parents of port.c until a folder named in the
									// port directory list is found, or there are no more parents.
									while (!foundTCdir & (parentDir != null)) {
										parentDirName = Functions.getFileName(parentDir);
										if (pdir.contains(parentDirName)) {
											foundTCdir = true;
										} else {
											parentDir = Functions.getParent(parentDir);
										}
									}
									if (foundTCdir) {
										// Every place the found folder name occurs in the path is
										// replaced, e.g. "rtos/portable/IAR/ARM_CM4F/port.c" with
										// "IAR" listed gives ".../GCC/ARM_CM4F/port.c".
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
		// The result is always false, whatever happened above.
		return false;
	}

	/**
	 * Rewrites the _Min_Heap_Size and _Min_Stack_Size lines of a linker script; a missing file is
	 * skipped silently.
	 */
	@Override
	public void updateHeapAndStack(String linkerfile) throws IOException {
		if (new File(linkerfile).exists()) {
			// The new text goes to a side file first, so the script is replaced only after the
			// whole file has been read.
			String tmpLinker = linkerfile + "_tmp";
			OutputStreamWriter fw = null;
			Scanner sc = null;
			String line = null;
			try {
				File ltfile = new File(linkerfile);
				sc = new Scanner(ltfile, "UTF-8"); 
				fw = new OutputStreamWriter(new FileOutputStream(tmpLinker), StandardCharsets.UTF_8);
				BufferedWriter out = new BufferedWriter(fw);
				while (sc.hasNextLine()) {
					try {
						line = sc.nextLine();
						// The whole matching line is replaced, so any other text on that line is
						// lost.
						if (line.matches(".*_Min_Heap_Size\\s*=.*")) {
							if ((getHeap() != null) && !getHeap().isEmpty()) {
								// Only the first heap entry is used, whatever configuration it
								// belongs to.
								String heaps = getHeap().entrySet().iterator().next().getValue();
								if (heaps != null) {
									// Lines are written with CRLF endings whatever the original
									// line endings were.
									line = "_Min_Heap_Size = "+heaps+";      /* required amount of heap  */\r\n";
								}
							}
						} else if (line.matches(".*_Min_Stack_Size\\s*=.*")) {
							if ((getStack() != null) && !getStack().isEmpty()) {
								String stacks = getStack().entrySet().iterator().next().getValue();
								if (stacks != null) {
									line = "_Min_Stack_Size = "+stacks+"; /* required amount of stack */\r\n";
								}
							}
						} else {
							line = line + "\r\n";
						}
						out.write(line);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				sc.close();
				out.close();
				// The old script is deleted before the rename; the results of delete and renameTo
				// are not checked.
				File oldFile = new File(linkerfile);
				oldFile.delete();
				File newFile = new File(tmpLinker);
				newFile.renameTo(oldFile);
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			}
		}
	}
}
