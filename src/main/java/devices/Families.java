/*
 * Answers device questions for a project generator by reading an XML device database whose root is
 * project, with family elements holding subFamily and device elements. Most lookups follow one
 * path: reparse the database named by db, derive a family or subfamily key from the device name
 * with getFamily or getSubFamily, find that element by XPath or a DOM walk, then take the first
 * device whose PN and variants lists match the name through foundDevice and read one of its
 * children. Toolchain names that upper-case to the two build-system literals are folded into one
 * shared toolchain key before they are used as element names. All state is static: setResult must
 * run before any lookup that can warn, the trustzone and secure flags reshape startup and linker
 * paths, and getSw4Stm32Family records a board that getDeviceBoard later returns. Missing entries
 * become de-duplicated warnings on the shared Result, while parse failures are swallowed or
 * printed.
 */
package devices;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.SAXException;

import result.Result;

public class Families {
	public static String mcu = "";
	/**
	 * Board name that getDeviceBoard returns when mxboard is unset; getSw4Stm32Family overwrites
	 * it from the matched device's board list, and reset restores the literal default.
	 */
	public static String board = "custom";
	/**
	 * Per-configuration board names; when non-null and non-empty this map replaces board in
	 * getDeviceBoard.
	 */
	public static Map<String, String> mxboard;
	
	/**
	 * Tool version read by getKeilFamily: only above 4.0 may the matched variant suffix be
	 * appended to the returned device name.
	 */
	public static double toolversion = 0.0;
	/**
	 * Warning sink. Lookups call getWarnings and AddWarning on it with no null check, so setResult
	 * must be called first. A message is added only if an equal string is not already listed.
	 */
	public static Result result;
	
  	/**
  	 * One XPath instance shared by every XPath lookup; each call compiles its query string again.
  	 */
  	public static XPath xPath =  XPathFactory.newInstance().newXPath();
  	/**
  	 * Last parsed database document. Each DocumentBuilder-based lookup reparses its db argument
  	 * and replaces this field, so it holds only the result of the most recent such call.
  	 */
  	public static Document xmlDocument;
  	
  	/**
  	 * When true, the core-aware getStartupFile renames the template folder in startup paths and
  	 * the linker lookups add a secure or non-secure suffix to linker paths.
  	 */
  	public static boolean trustzoneProject = false;
  	/**
  	 * Chooses between the _s and _ns linker suffixes; read only while trustzoneProject is true.
  	 */
  	public static boolean secureProject = false;
  	
  	public static void setToolVersion(double version) {
  		toolversion = version;
  	}
  	
  	public static void setTrustZoneProject(boolean tz) {
  		trustzoneProject = tz;
  	}
  	
  	public static void setSecureProject(boolean secure) {
  		secureProject = secure;
  	}
  	
  	public static void setResult(Result res) {
  		result = res;
  	}
  	
  	/**
  	 * Restores the fields set here to their initial values. Because result becomes null, setResult
  	 * is needed again before the next lookup that can warn; xPath and xmlDocument are not touched.
  	 */
  	public static void reset() {
  		mcu = "";
  		board = "custom";
  		mxboard = null;
  		toolversion = 0.0;
  		result = null;
  		trustzoneProject = false;
  	  	secureProject = false;
  	}
  	

  	/**
  	 * Returns the startup paths listed under the destToolchain element of the first device in the
  	 * name's subfamily that both matches the name and has that element. A matched device without
  	 * the element is skipped and the search goes on. Paths come back as stored, with no separator
  	 * conversion and no trustzone renaming. An unreadable or unparsable database gives an empty
  	 * vector and no warning.
  	 */
  	public static Vector<String> getStartupFile(String userDevice, String destToolchain, String db) throws IOException, XPathExpressionException {
		Vector<String> startup = new Vector<String>();
		if(userDevice == null || userDevice.isEmpty())
			return startup;
		// Case-insensitive test for the two build-system names; both use the database entries of
		// one toolchain key, so the name is rewritten before it becomes an element name.
		if(destToolchain.toUpperCase().equals("MAKEFILE") || destToolchain.toUpperCase().equals("STM32CUBEIDE"))
			destToolchain = "SW4STM32";
		
		DocumentBuilderFactory builderFactory;
		DocumentBuilder builder;
		Node device, subFamilyNode, toolchainNode, startupNode;
		Node pnNode;
		Node variantsNode;
		NodeList devicesNodes, startupNodes;
		String userDevice_subFamily;
		String startupPath;
		String path2subFamily;
		int foundPN;
	
		try {
			 builderFactory = DocumentBuilderFactory.newInstance();
			 builder = builderFactory.newDocumentBuilder();
			 xmlDocument = builder.parse(db);
		    
			userDevice_subFamily = getSubFamily(userDevice);
			
			// The subfamily name sits between single quotes in the XPath expression, so a name
			// containing a quote makes compile throw XPathExpressionException, which the method
			// declares rather than catches. Only the first matching subFamily is used.
			path2subFamily = "/project/family/subFamily[@name='" + userDevice_subFamily + "']";
			subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			if(subFamilyNode != null) {
				devicesNodes = ((Element) subFamilyNode).getElementsByTagName("device");
				for(int i = 0; i < devicesNodes.getLength(); i++) {
					device = devicesNodes.item(i);
					pnNode = ((Element) device).getElementsByTagName("PN").item(0);
					variantsNode = ((Element) device).getElementsByTagName("variants").item(0);
					
					// foundDevice returns 1000 when the name matches neither a PN entry nor any
					// PN-plus-variant combination; any other value means this device matches.
					foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice);
					if(foundPN != 1000)
					{
						// getElementsByTagName searches all descendants, so an element with the
						// toolchain's name nested anywhere under the device is accepted; the first
						// one in document order wins.
						toolchainNode = ((Element) device).getElementsByTagName(destToolchain).item(0);
						if(toolchainNode != null) {
							// Every startup element below the toolchain element is collected in
							// document order; with none, the empty vector is still returned here
							// and no warning is added.
							startupNodes = ((Element) toolchainNode).getElementsByTagName("startup");
							if(startupNodes != null) {
								for(int j = 0; j < startupNodes.getLength(); j++) {
									startupNode = startupNodes.item(j);
									startupPath = startupNode.getTextContent();
									startup.add(startupPath);
								}
								//to limit only for the selected mcu
								return startup;
							}
						}
					}		
				}
				// Reached when the subfamily exists but no device both matched and had the
				// toolchain element. This branch prints to standard error, while the
				// missing-subfamily branch below prints to standard output; both add the same
				// warning text once.
				if(!result.getWarnings().contains("Unable to return startup file, the specified device " + userDevice + " is not supported")) {
 	      			System.err.println("Unable to return startup file, the specified device " + userDevice + " is not supported");
 	      			result.AddWarning("Unable to return startup file, the specified device " + userDevice + " is not supported");
 	      		}
			}
			else {
				if(!result.getWarnings().contains("Unable to return startup file, the specified device " + userDevice + " is not supported")) {
 	      			System.out.println("Unable to return startup file, the specified device " + userDevice + " is not supported");
 	      			result.AddWarning("Unable to return startup file, the specified device " + userDevice + " is not supported");
 	      		}
			}
		}
		catch(SAXException | ParserConfigurationException | IOException e) {
			
		}
		
		return startup;
	}

  	/**
  	 * Core-aware startup lookup. Once a matching device with the toolchain element is found, a
  	 * startups container selects a per-core child named from cpuCore; without that container,
  	 * every startup element under the toolchain element is taken. Both branches rename the
  	 * template folder when trustzoneProject is set, and the method returns at that device even if
  	 * nothing was collected.
  	 */
  	public static Vector<String> getStartupFile(String userDevice, String cpuCore, String destToolchain, String db) throws IOException, XPathExpressionException {
		Vector<String> startupFiles = new Vector<String>();
		if(userDevice == null || userDevice.isEmpty())
			return startupFiles;
		if(destToolchain.toUpperCase().equals("MAKEFILE") || destToolchain.toUpperCase().equals("STM32CUBEIDE"))
			destToolchain = "SW4STM32";
		
		DocumentBuilderFactory builderFactory;
		DocumentBuilder builder;
		Node device, subFamilyNode, toolchainNode, startupNode, startupsNode, coreNode;
		Node pnNode;
		Node variantsNode;
		NodeList devicesNodes, startupNodes;
		String userDevice_subFamily;
		String startupPath;
		String path2subFamily;
		int foundPN;
	
		try {
			 builderFactory = DocumentBuilderFactory.newInstance();
			 builder = builderFactory.newDocumentBuilder();
			 xmlDocument = builder.parse(db);
		    
			userDevice_subFamily = getSubFamily(userDevice);
			
			path2subFamily = "/project/family/subFamily[@name='" + userDevice_subFamily + "']";
			subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			if(subFamilyNode != null) {
				devicesNodes = ((Element) subFamilyNode).getElementsByTagName("device");
				for(int i = 0; i < devicesNodes.getLength(); i++) {
					device = devicesNodes.item(i);
					pnNode = ((Element) device).getElementsByTagName("PN").item(0);
					variantsNode = ((Element) device).getElementsByTagName("variants").item(0);
					
					foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice);
					if(foundPN != 1000)
					{
						toolchainNode = ((Element) device).getElementsByTagName(destToolchain).item(0);
						if(toolchainNode != null) {
							startupsNode = ((Element) toolchainNode).getElementsByTagName("startups").item(0);
							if(startupsNode != null) {
								// A cpuCore containing M4 becomes CM4; otherwise one containing
								// M0+ becomes CM0P; any other value is used unchanged as the child
								// element name. Example: a core string xx-M0+ becomes CM0P.
								if(cpuCore.contains("M4"))
									cpuCore = "CM4";
								else if(cpuCore.contains("M0+")) {
									cpuCore = "CM0P";
								}
								
								coreNode = ((Element) startupsNode).getElementsByTagName(cpuCore).item(0);
								// With a startups container but no child for the core, nothing is
								// added and the empty vector is still returned below.
								if(coreNode != null) {
									startupNodes = ((Element) coreNode).getElementsByTagName("startup");
									for(int j = 0; j < startupNodes.getLength(); j++) {
										startupNode = startupNodes.item(j);
										startupPath = startupNode.getTextContent();
										if(trustzoneProject) {
											// String.replace changes every occurrence, so
											// a/Templates/startup.s becomes
											// a/Templates_TZ/startup.s.
											startupPath = startupPath.replace("Templates", "Templates_TZ");
										}
										startupFiles.add(startupPath);
									}
								}
							}
							else {
								// No startups container: every startup element below the toolchain
								// element is taken, including any nested inside other children of
								// it.
								startupNodes = ((Element) toolchainNode).getElementsByTagName("startup");
								if(startupNodes != null) {
									for(int j = 0; j < startupNodes.getLength(); j++) {
										startupNode = startupNodes.item(j);
										startupPath = startupNode.getTextContent();
										if(trustzoneProject) {
											startupPath = startupPath.replace("Templates", "Templates_TZ");
										}
										startupFiles.add(startupPath);
									}
								}
							}
							//to limit only for the selected mcu
 							return startupFiles;
						}
					} 			
				}
				// Same warning rules as the three-argument form: standard error here, standard
				// output when the subfamily is missing.
				if(!result.getWarnings().contains("Unable to return startup file, the specified device " + userDevice + " is not supported")) {
	      			System.err.println("Unable to return startup file, the specified device " + userDevice + " is not supported");
	      			result.AddWarning("Unable to return startup file, the specified device " + userDevice + " is not supported");
	      		}
			}
			else {
				if(!result.getWarnings().contains("Unable to return startup file, the specified device " + userDevice + " is not supported")) {
					System.out.println("Unable to return startup file, the specified device " + userDevice + " is not supported");	    
					result.AddWarning("Unable to return startup file, the specified device " + userDevice + " is not supported");
				}
			}
		}
		catch(SAXException | ParserConfigurationException | IOException e) {
			
		}
		
		return startupFiles;
	}

	/**
	 * Returns up to two header paths: the family header first, then the header of the first
	 * matching device, each prefixed with path and a separator when path is non-empty. The family
	 * header is added before the device search, so when no device matches the vector holds that
	 * single entry and no warning is added. userDevice must be non-null, since getSubFamily runs
	 * on it before the try block.
	 */
	public static Vector<String> getHeaderFile(String userDevice, String destToolchain, String db, String path) throws IOException, XPathExpressionException {
		if(destToolchain.toUpperCase().equals("MAKEFILE") || destToolchain.toUpperCase().equals("STM32CUBEIDE"))
			destToolchain = "SW4STM32";
		Vector<String> headerFiles = new Vector<String>();
		String cmsispath = "";
		
		// Example: path inc gives the prefix inc followed by the Functions.getSeparator string; a
		// null or empty path leaves names unprefixed.
		if((path != null) && (!path.equals("")))
			cmsispath = path + Functions.getSeparator();
		
		Node device, subFamilyNode, familyNode, headerNode;
		Node pnNode;
		Node variantsNode;
		Node FamilyHeaderNode;
		
		NodeList devicesNodes;
		
		String userDevice_subFamily;
		String header, deviceHeader, familyHeader;
		String path2subFamily;
		
		int foundPN;
		
		userDevice_subFamily = getSubFamily(userDevice);
		try {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			xmlDocument = builder.parse(db);
			
			path2subFamily = "/project/family/subFamily[@name='" + userDevice_subFamily + "']";
			subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			if(subFamilyNode != null) {
				// The family header comes from the subfamily's parent family element.
				// getElementsByTagName searches all descendants, so the first header under the
				// family in document order is taken; it is the family's own only if it comes
				// before any nested device header.
				familyNode = subFamilyNode.getParentNode();
				FamilyHeaderNode = ((Element) familyNode).getElementsByTagName("header").item(0);
				// Functions.changeFileStructure is called once with the forward slash and once
				// with the backslash, each time with the first character of
				// Functions.getSeparator, so paths written with either slash are passed through
				// the same conversion.
				familyHeader = Functions.changeFileStructure(FamilyHeaderNode.getTextContent(),'/', Functions.getSeparator().charAt(0));
                 familyHeader = Functions.changeFileStructure(familyHeader,'\\', Functions.getSeparator().charAt(0));
				headerFiles.add(cmsispath+familyHeader);
				
				devicesNodes = ((Element) subFamilyNode).getElementsByTagName("device");
				for(int i = 0; i < devicesNodes.getLength(); i++) {
					device = devicesNodes.item(i);
					pnNode = ((Element) device).getElementsByTagName("PN").item(0);
					variantsNode = ((Element) device).getElementsByTagName("variants").item(0);
					
					foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice);
					if(foundPN != 1000)
					{
						// The matched device must have a header element; its first one in document
						// order is converted like the family header and appended.
						headerNode = ((Element) device).getElementsByTagName("header").item(0);
						header = headerNode.getTextContent();
                        deviceHeader = Functions.changeFileStructure(header,'/', Functions.getSeparator().charAt(0));
                        deviceHeader = Functions.changeFileStructure(deviceHeader,'\\', Functions.getSeparator().charAt(0));
						headerFiles.add(cmsispath+deviceHeader);
						//to limit only for selected mcu
						return headerFiles;
					}
				}
			}
		 	else {
		 		// Only the missing-subfamily case adds a warning here, and nothing is printed.
		 		if(!result.getWarnings().contains("Unable to return header file, the specified device " + userDevice + " is not supported")) {
	      			result.AddWarning("Unable to return header file, the specified device " + userDevice + " is not supported");
	      		}
		 	}
		} catch(SAXException | ParserConfigurationException | IOException e) {
		}
		return headerFiles;
	}
	
	
	/**
	 * Returns linker script paths from the linkers container under the destToolchain element of
	 * the first matching device that has that element. Each path has its slashes converted and,
	 * when trustzoneProject is set, gets a secure or non-secure suffix before the extension. A
	 * matched device with the toolchain element but no linkers container gives an empty vector. No
	 * warning is added when the subfamily exists but no device matches.
	 */
	public static Vector<String> getLinkerFile(String userDevice, String destToolchain, String db) throws IOException, XPathExpressionException {
		if(destToolchain.toUpperCase().equals("MAKEFILE") || destToolchain.toUpperCase().equals("STM32CUBEIDE"))
			destToolchain = "SW4STM32";
		Vector<String> linkerFiles = new Vector<String>();
		
		if(userDevice == null || userDevice.isEmpty())
			return linkerFiles;
		
		DocumentBuilderFactory builderFactory;
		DocumentBuilder builder;
		Node device, subFamilyNode, toolchainNode, linkerNode, linkersNode;
		Node pnNode;
		Node variantsNode;
		NodeList devicesNodes, linkerNodes;
		String userDevice_subFamily;
		String linkerPath;
		String path2subFamily;
		int foundPN;
	
		try {
			 builderFactory = DocumentBuilderFactory.newInstance();
			 builder = builderFactory.newDocumentBuilder();
			 xmlDocument = builder.parse(db);
		    
			userDevice_subFamily = getSubFamily(userDevice);
			
			path2subFamily = "/project/family/subFamily[@name='" + userDevice_subFamily + "']";
			subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			if(subFamilyNode != null) {
				devicesNodes = ((Element) subFamilyNode).getElementsByTagName("device");
				for(int i = 0; i < devicesNodes.getLength(); i++) {
					device = devicesNodes.item(i);
					pnNode = ((Element) device).getElementsByTagName("PN").item(0);
					variantsNode = ((Element) device).getElementsByTagName("variants").item(0);
					
					foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice);
					if(foundPN != 1000)
					{
						toolchainNode = ((Element) device).getElementsByTagName(destToolchain).item(0);
						if(toolchainNode != null) {
							linkersNode = ((Element) toolchainNode).getElementsByTagName("linkers").item(0);
							if(linkersNode != null) {
								linkerNodes = ((Element) linkersNode).getElementsByTagName("linker");
								for(int j = 0; j < linkerNodes.getLength(); j++) {
									linkerNode = linkerNodes.item(j);
									linkerPath = linkerNode.getTextContent();
									linkerPath = Functions.changeFileStructure(linkerPath,'/', Functions.getSeparator().charAt(0));
									linkerPath = Functions.changeFileStructure(linkerPath,'\\', Functions.getSeparator().charAt(0));
									
									// The extension comes from Functions.getExtension, and
									// String.replace inserts the suffix before every occurrence of
									// that text in the path. Example, if the extension returned is
									// .ld: dir/flash.ld becomes dir/flash_s.ld for a secure
									// project and dir/flash_ns.ld otherwise.
									if(trustzoneProject) {
										String linkerFileExtension = Functions.getExtension(linkerPath);
										if(secureProject) {
											linkerPath = linkerPath.replace(linkerFileExtension, "_s" + linkerFileExtension);
										} else {
											linkerPath = linkerPath.replace(linkerFileExtension, "_ns" + linkerFileExtension);
										}
									}									
									linkerFiles.add(linkerPath);
								}
							}
							//to limit only for the selected mcu
							return linkerFiles;
						}
					}
				}	
			}
			else {
				if(!result.getWarnings().contains("Unable to return linker file, the specified device " + userDevice + " is not supported")) {
	      			result.AddWarning("Unable to return linker file, the specified device " + userDevice + " is not supported");
	      		}
			}
		}
		catch(SAXException | ParserConfigurationException | IOException e) {
			
		}
		return linkerFiles;
	}

	/**
	 * Core-aware variant of getLinkerFile. A cpuCore containing M4 maps to CM4 and one containing
	 * "M0+" maps to CM0P, as in getStartupFile. When linkers has no child for the core, every
	 * linker under linkers is used, and that includes the linkers of other cores.
	 */
	public static Vector<String> getLinkerFile(String userDevice, String cpuCore, String destToolchain, String db) throws IOException, XPathExpressionException {
		if(destToolchain.toUpperCase().equals("MAKEFILE") || destToolchain.toUpperCase().equals("STM32CUBEIDE"))
			destToolchain = "SW4STM32";
		Vector<String> linkerFiles = new Vector<String>();
		
		if(userDevice == null || userDevice.isEmpty())
			return linkerFiles;
		
		DocumentBuilderFactory builderFactory;
		DocumentBuilder builder;
		Node device, subFamilyNode, toolchainNode, linkerNode, linkersNode;
		Node pnNode;
		Node variantsNode;
		NodeList devicesNodes;
		String userDevice_subFamily;
		String linkerPath;
		String path2subFamily;
		int foundPN;
	
		try {
			 builderFactory = DocumentBuilderFactory.newInstance();
			 builder = builderFactory.newDocumentBuilder();
			 xmlDocument = builder.parse(db);
		    
			userDevice_subFamily = getSubFamily(userDevice);
			
			path2subFamily = "/project/family/subFamily[@name='" + userDevice_subFamily + "']";
			subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			if(subFamilyNode != null) {
				devicesNodes = ((Element) subFamilyNode).getElementsByTagName("device");
				for(int i = 0; i < devicesNodes.getLength(); i++) {
					device = devicesNodes.item(i);
					pnNode = ((Element) device).getElementsByTagName("PN").item(0);
					variantsNode = ((Element) device).getElementsByTagName("variants").item(0);
					
					foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice);
					if(foundPN != 1000)
					{
						// Device and toolchain-element matching are the same as in the
						// three-argument form; a missing linkers container returns an empty
						// vector.
						toolchainNode = ((Element) device).getElementsByTagName(destToolchain).item(0);
						if(toolchainNode != null) {
							linkersNode = ((Element) toolchainNode).getElementsByTagName("linkers").item(0);
							
							if(linkersNode != null) {
								if(cpuCore.contains("M4"))
									cpuCore = "CM4";
								else if(cpuCore.contains("M0+")) {
									cpuCore = "CM0P";
								} 							
								NodeList linkerNodes = null;
								// getElementsByTagName searches descendants, so a core-named
								// element nested deeper than a direct child of linkers is also
								// found.
								Node coreNode = ((Element) linkersNode).getElementsByTagName(cpuCore).item(0);
								if (coreNode != null) {
									linkerNodes = ((Element) coreNode).getElementsByTagName("linker");
								} else {
									// No per-core section: take the linkers directly
									linkerNodes = ((Element) linkersNode).getElementsByTagName("linker");
								}
								
								for(int j = 0; j < linkerNodes.getLength(); j++) {
									
									linkerNode = linkerNodes.item(j);
									linkerPath = linkerNode.getTextContent();

								    linkerPath = Functions.changeFileStructure(linkerPath, '/', Functions.getSeparator().charAt(0));
									linkerPath = Functions.changeFileStructure(linkerPath,'\\', Functions.getSeparator().charAt(0));

									if(trustzoneProject) {
										String linkerFileExtension = Functions.getExtension(linkerPath);
										if(secureProject) {
											linkerPath = linkerPath.replace(linkerFileExtension, "_s" + linkerFileExtension);
										} else {
											linkerPath = linkerPath.replace(linkerFileExtension, "_ns" + linkerFileExtension);
										}
									}
									
									linkerFiles.add(linkerPath);
								}
							}
							//to limit only for the selected mcu
							return linkerFiles;
						}
					}
				}
			}
			else {
				if(!result.getWarnings().contains("Unable to return linker file, the specified device " + userDevice + " is not supported")) {
	      			result.AddWarning("Unable to return linker file, the specified device " + userDevice + " is not supported");
	      		}
			}
		}
		catch(SAXException | ParserConfigurationException | IOException e) {
			
		}
		return linkerFiles;
	}

	/**
	 * Boot-aware linker lookup limited to the per-core child of linkers. Unlike the four-argument
	 * form there is no fallback, so a missing core element gives an empty vector. Paths are
	 * converted and suffixed as in the other linker lookups, and then the one whose bootmode
	 * attribute equals bootMode is moved to the front.
	 */
	public static Vector<String> getLinkerFile(String userDevice, String cpuCore, String bootMode, String destToolchain, String db) throws IOException, XPathExpressionException {
		if(destToolchain.toUpperCase().equals("MAKEFILE") || destToolchain.toUpperCase().equals("STM32CUBEIDE"))
			destToolchain = "SW4STM32";
		Vector<String> linkerFiles = new Vector<String>();
		
		if(userDevice == null || userDevice.isEmpty())
			return linkerFiles;
		
		DocumentBuilderFactory builderFactory;
		DocumentBuilder builder;
		Node device, subFamilyNode, toolchainNode, linkerNode, linkersNode;
		Node pnNode;
		Node variantsNode;
		NodeList devicesNodes, linkerNodes;
		String userDevice_subFamily;
		String linkerPath;
		String path2subFamily;
		int foundPN;
	
		try {
			 builderFactory = DocumentBuilderFactory.newInstance();
			 builder = builderFactory.newDocumentBuilder();
			 xmlDocument = builder.parse(db);
		    
			userDevice_subFamily = getSubFamily(userDevice);
			
			path2subFamily = "/project/family/subFamily[@name='" + userDevice_subFamily + "']";
			subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			if(subFamilyNode != null) {
				devicesNodes = ((Element) subFamilyNode).getElementsByTagName("device");
				for(int i = 0; i < devicesNodes.getLength(); i++) {
					device = devicesNodes.item(i);
					pnNode = ((Element) device).getElementsByTagName("PN").item(0);
					variantsNode = ((Element) device).getElementsByTagName("variants").item(0);
					
					foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice);
					if(foundPN != 1000)
					{
						toolchainNode = ((Element) device).getElementsByTagName(destToolchain).item(0);
						if(toolchainNode != null) {
							linkersNode = ((Element) toolchainNode).getElementsByTagName("linkers").item(0);
							
							if(linkersNode != null) {
								if(cpuCore.contains("M4"))
									cpuCore = "CM4";
								else if(cpuCore.contains("M0+")) {
									cpuCore = "CM0P";
								} 	
								
								Node coreNode = ((Element) linkersNode).getElementsByTagName(cpuCore).item(0);
								if(coreNode != null) {
									linkerNodes = ((Element) coreNode).getElementsByTagName("linker");
									String bootLinker = "";
									for(int j = 0; j < linkerNodes.getLength(); j++) {
										
										linkerNode = linkerNodes.item(j);
										linkerPath = linkerNode.getTextContent();
                                        linkerPath = Functions.changeFileStructure(linkerPath, '/', Functions.getSeparator().charAt(0));
										linkerPath = Functions.changeFileStructure(linkerPath,'\\', Functions.getSeparator().charAt(0));
										
										if(trustzoneProject) {
											String linkerFileExtension = Functions.getExtension(linkerPath);
											if(secureProject) {
												linkerPath = linkerPath.replace(linkerFileExtension, "_s" + linkerFileExtension);
											} else {
												linkerPath = linkerPath.replace(linkerFileExtension, "_ns" + linkerFileExtension);
											}
										}
										
										// A linker whose bootmode attribute equals bootMode is
										// held back instead of appended. If several match, each
										// one replaces the held value, so only the last appears in
										// the result. Linkers without the attribute, or with a
										// different value, keep document order.
										if(linkerNode.getAttributes().getNamedItem("bootmode") != null && 
												linkerNode.getAttributes().getNamedItem("bootmode").getTextContent().equals(bootMode)) {
											bootLinker = linkerPath;
										} else {
											linkerFiles.add(linkerPath);
										}
									}
									// Example: linker A with no bootmode, then B with bootmode
									// equal to bootMode: A is appended, B is held, and B is
									// inserted at index 0, giving [B, A].
									if(!bootLinker.equals("")) {
										linkerFiles.add(0, bootLinker);
									}
								}
							}
							//to limit only for the selected mcu
							return linkerFiles;
						}
					}
				}
			}
			else {
				if(!result.getWarnings().contains("Unable to return linker file, the specified device " + userDevice + " is not supported")) {
	      			result.AddWarning("Unable to return linker file, the specified device " + userDevice + " is not supported");
	      		}
			}
		}
		catch(SAXException | ParserConfigurationException | IOException e) {
			
		}
		return linkerFiles;
	}

	
	
	/**
	 * Delegates to the three-argument getLinkerFile, so the same linkers container, slash
	 * conversion and trustzone suffixing apply.
	 */
	public static Vector<String> getIcfFile(String userDevice, String destToolchain, String db) throws IOException, XPathExpressionException {
		return getLinkerFile(userDevice, destToolchain, db);
	}

	/**
	 * Sends a toolchain name to the lookup that reads its column of the comma-separated PN text;
	 * the five case labels, in order, lead to columns 1, 0, 2, 5 and 3. The switch is
	 * case-sensitive, so a name with other casing that is not one of the folded build-system names
	 * returns an empty string. The lookups themselves return null for an empty or unknown device.
	 */
	public static String getStandardDevice(String toolchainName, String deviceName, String db) throws IOException {
		if(toolchainName.toUpperCase().equals("MAKEFILE") || toolchainName.toUpperCase().equals("STM32CUBEIDE"))
			toolchainName = "SW4STM32";
		switch(toolchainName) {
			case "MDK-ARM":
				return getKeilFamily(deviceName, db);
			case "EWARM":
				return getIARFamily(deviceName, db);
			case "TrueSTUDIO":
				return getTrueSTUDIOFamily(deviceName, db);
			case "SW4STM32":
				return getSw4Stm32Family(deviceName, db);
			case "RIDE":
				return getRideFamily(deviceName, db);
			default:
				return "";
		}
	}

	/**
	 * Returns field 0 of the PN text of the first device in the name's family that matches the
	 * name, or null. Unlike the other column lookups, it compares the family attribute with
	 * Functions.toUpper of the derived family. The walk stops at the first family element whose
	 * name matches, even if none of its devices match, and each device there must have both PN and
	 * variants.
	 */
	public static String getIARFamily(String deviceName, String db) throws IOException {
		// The literal text null counts as a missing name; the warning is added once and null is
		// returned.
		if(deviceName == null || deviceName.equals("null") || deviceName.isEmpty()) {
			if(!result.getWarnings().contains("Empty device field")) {
				result.AddWarning("Empty device field");
			}
			return null;
		}
		String deviceIar = null, deviceFamily = getFamily(deviceName);
		
		DOMParser parser = new DOMParser();
		try {
			parser.parse(db);
		}
		catch(SAXException | IOException e) {
			// A parse failure is printed rather than rethrown, and the method goes on with the
			// document the parser holds.
			e.printStackTrace();
		}
		
		DocumentImpl document = (DocumentImpl)parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		// The iterator visits element nodes in document order from the root, filtered through
		// AllNodes; only elements named family are examined.
		NodeIteratorImpl iterator = (NodeIteratorImpl)document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		while(current != null) {
			String family = current.getNodeName();
			if(family.equals("family")) {
				String familyName = current.getAttributes().getNamedItem("name").getNodeValue();
				if(familyName.equals(Functions.toUpper(deviceFamily))) {
					NodeList deviceNodes = ((Element) current).getElementsByTagName("device");
					for(int i = 0; i < deviceNodes.getLength(); i++) {
						Node deviceNode = deviceNodes.item(i);
						Node pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);
						Node variantsNode = ((Element) deviceNode).getElementsByTagName("variants").item(0);
					    
						int foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), deviceName);
						if(foundPN != 1000)
						{                    
							// The PN text holds one comma-separated name per toolchain column, and
							// this lookup takes field 0 with no variant. Example: PN
							// A0,K1,T2,R3,X4,S5 gives A0.
							deviceIar = pnNode.getTextContent().split(",")[0];
                            break;
						}
					}
					// Leaves the whole walk after the first family with the right name, whether or
					// not a device matched.
					break;
				}
			}
			current = iterator.nextNode();	
		}
		// A null result after the walk, from either no family or no device, adds the
		// unsupported-device warning once.
		if(deviceIar == null && !result.getWarnings().contains("Device not supported: " + deviceName)) {
	      	result.AddWarning("Device not supported: " + deviceName);
		}
		return deviceIar;
	}

	/**
	 * Returns field 1 of the matching device's PN text, sometimes followed by a variant. Here the
	 * variants element is optional: when it is absent, foundDevice gets null, only exact PN
	 * entries can match, and no suffix is appended.
	 */
	public static String getKeilFamily(String deviceName, String db) throws IOException {
		if(deviceName == null || deviceName.equals("null") || deviceName.isEmpty()) {
			if(!result.getWarnings().contains("Empty device field")) {
				result.AddWarning("Empty device field");
			}
			return null;
		}
		String deviceKeil = null;
		String deviceFamily = getFamily(deviceName);
		
		DOMParser parser = new DOMParser();
		try {
			parser.parse(db);
		}
		catch(SAXException | IOException e) {
			e.printStackTrace();
		}
		
		DocumentImpl document = (DocumentImpl)parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl)document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		
		while(current != null) {
				String family = current.getNodeName();
				if(family.equals("family")) {
					String familyName = current.getAttributes().getNamedItem("name").getNodeValue();
					if(familyName.equals(deviceFamily)) {
						NodeList deviceNodes = ((Element) current).getElementsByTagName("device");
						for(int i = 0; i < deviceNodes.getLength(); i++) {
							Node deviceNode = deviceNodes.item(i);
							Node pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);
							
							String variantContent = null;
							NodeList  variantsNodes = ((Element) deviceNode).getElementsByTagName("variants");
							if(variantsNodes!=null &variantsNodes.getLength()>0)
							 variantContent = variantsNodes.item(0).getTextContent();
							int foundPN =  foundDevice(pnNode.getTextContent(), variantContent, deviceName);
							if(foundPN != 1000)
							{
								// The variant is appended only when toolversion exceeds 4.0, the
								// family is none of the three listed, and variants exist. foundPN
								// is the variant index, or 0 for an exact PN match, so an exact
								// match also gets the first variant. Example: PN
								// P0,P1,P2,P3,P4,P5, variants X,Y and name P1Y give foundPN 1 and
								// P1Y; name P1 gives foundPN 0 and, at toolversion 5.0, P1X.
								deviceKeil = pnNode.getTextContent().split(",")[1];
								if(toolversion > 4.0 && !deviceFamily.equals("STM32F1") && !deviceFamily.equals("STM32L1") && !deviceFamily.equals("STM32W") && variantContent!=null)
									deviceKeil += variantContent.split(",")[foundPN];
							    break;
							}
						}
					break;
					}
				}
				current = iterator.nextNode();
			}
		if(deviceKeil == null && !result.getWarnings().contains("Device not supported: " + deviceName)) {
			result.AddWarning("Device not supported: " + deviceName);
		}
		return deviceKeil;
	 }

	/**
	 * Same walk as getKeilFamily but with a required variants element; returns PN field 2 without
	 * any variant.
	 */
	public static String getTrueSTUDIOFamily(String deviceName, String db) {
		if(deviceName == null || deviceName.equals("null") || deviceName.isEmpty()) {
			if(!result.getWarnings().contains("Empty device field")) {
				result.AddWarning("Empty device field");
			}
			return null;
		}
		String deviceTs = null;
		String deviceFamily = getFamily(deviceName);
		DOMParser parser = new DOMParser();
		try {
			parser.parse(db);
		}
		catch(SAXException | IOException e) {
			e.printStackTrace();
		}
		
		DocumentImpl document = (DocumentImpl)parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl)document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
	    
		while(current != null) {
			String family = current.getNodeName();
			if(family.equals("family")) {
				String familyName = current.getAttributes().getNamedItem("name").getNodeValue();
				if(familyName.equals(deviceFamily)) {
					NodeList deviceNodes = ((Element) current).getElementsByTagName("device");
			        for(int i = 0; i < deviceNodes.getLength(); i++) {
			        	Node deviceNode = deviceNodes.item(i);
			        	Node pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);  				
			        	Node variantsNode = ((Element) deviceNode).getElementsByTagName("variants").item(0);
			        	
				        int foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), deviceName);
				        if(foundPN != 1000)
				        {
				        	deviceTs = pnNode.getTextContent().split(",")[2];
				        	break;
				        }
					}
			        break;
				}
			}
			current = iterator.nextNode();
		}
		if(deviceTs == null && !result.getWarnings().contains("Device not supported: " + deviceName)) {
			result.AddWarning("Device not supported: " + deviceName);
		}
		return deviceTs;
	}

	/**
	 * Same walk as getTrueSTUDIOFamily, returning PN field 3 without any variant.
	 */
	public static String getRideFamily(String deviceName, String db) {
		if(deviceName == null || deviceName.equals("null") || deviceName.isEmpty()) {
			if(!result.getWarnings().contains("Empty device field")) {
				result.AddWarning("Empty device field");
			}
			return null;
		}
		String deviceRide = null, deviceFamily = getFamily(deviceName);
		
		DOMParser parser = new DOMParser();
		try {
			parser.parse(db);
		}
		catch(SAXException | IOException e) {
			e.printStackTrace();
		}
		
		DocumentImpl document = (DocumentImpl)parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl)document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		
		while(current != null) {
			String family = current.getNodeName();
			if(family.equals("family")) {
				String familyName = current.getAttributes().getNamedItem("name").getNodeValue();
				if(familyName.equals(deviceFamily)) {
					NodeList deviceNodes = ((Element) current).getElementsByTagName("device");
					for(int i = 0; i < deviceNodes.getLength(); i++) {
						Node deviceNode = deviceNodes.item(i);
						Node pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);  				
						Node variantsNode = ((Element) deviceNode).getElementsByTagName("variants").item(0);
						    
						int foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), deviceName);
						if(foundPN != 1000)
						{                            
							deviceRide = pnNode.getTextContent().split(",")[3];
							break;
						}
					}
					break;
				}
			}
			current = iterator.nextNode();	
		}
		if(deviceRide == null && !result.getWarnings().contains("Device not supported: " + deviceName)) {
			result.AddWarning("Device not supported: " + deviceName);
		}
		return deviceRide;
	}

	/**
	 * Returns PN field 5 followed by the variant at the matched index, and may set the static
	 * board from the device's board list. variants is required here, and an exact PN match appends
	 * the first variant. Example: PN P0,P1,P2,P3,P4,P5, variants X,Y and name P5Y give P5Y.
	 */
	public static String getSw4Stm32Family(String deviceName, String db) throws IOException {
		if(deviceName == null || deviceName.equals("null") || deviceName.isEmpty()) {
			if(!result.getWarnings().contains("Empty device field")) {
				result.AddWarning("Empty device field");
			}
			return null;
		}
		String deviceSw = null, deviceFamily = getFamily(deviceName);
		
		DOMParser parser = new DOMParser();
		try {
			parser.parse(db);
		}
		catch(SAXException | IOException e) {
			e.printStackTrace();
		}
		
		DocumentImpl document = (DocumentImpl)parser.getDocument();
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl)document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		
		while(current != null) {
			 String family = current.getNodeName();
			 if(family.equals("family")) {
			    String family_Name = current.getAttributes().getNamedItem("name").getNodeValue();
			    if(family_Name.equals(deviceFamily)) {
			        NodeList deviceNodes = ((Element) current).getElementsByTagName("device");
			        for(int i = 0; i < deviceNodes.getLength(); i++) {
			        	Node deviceNode = deviceNodes.item(i);
			            Node pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);
			            Node variantsNode = ((Element) deviceNode).getElementsByTagName("variants").item(0);
			             
			            int foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), deviceName);
			        	if(foundPN != 1000)
			        	{
			        		deviceSw = pnNode.getTextContent().split(",")[5];
				            deviceSw += variantsNode.getTextContent().split(",")[foundPN];
				            Node boardNode = ((Element) deviceNode).getElementsByTagName("board").item(0);
				            if(boardNode != null) {
				            	String[] boards = boardNode.getTextContent().split(",");
				            	// The board list is indexed like the variants. Example: boards
				            	// B0,B1 with foundPN 1 set board to B1; with foundPN 2 the length
				            	// test fails and board keeps the value an earlier call or reset
				            	// left.
				            	if(boards.length >= foundPN + 1)
				            		board = boards[foundPN];
				            }
				            break;
				         }
				     }
				     break;
				 }
			}
			current = iterator.nextNode();	
		}
		
		if(deviceSw == null && !result.getWarnings().contains("Device not supported: " + deviceName)) {
			result.AddWarning("Device not supported: " + deviceName);
		}

		return deviceSw;
	}

	/**
	 * Reads the first CPUcore element under the family element and returns the text after its last
	 * space; for example Core M4 gives M4. The text must contain a space, because with none
	 * lastIndexOf gives -1 and substring throws. An unknown family adds a warning and returns
	 * null, and a parse failure also returns null.
	 */
	public static String getCPUFamiy(String userDevice, String db) throws XPathExpressionException {
		String cpu = null;
		String userFamily = getFamily(userDevice);
		DocumentBuilderFactory builderFactory;
		DocumentBuilder builder;
		Node familyNode, cpuNode;
		String path2Family;
		
		try {
			 builderFactory = DocumentBuilderFactory.newInstance();
			 builder = builderFactory.newDocumentBuilder();
			 xmlDocument = builder.parse(db);
			
			 path2Family = "/project/family[@name='" + userFamily + "']";
			 familyNode = ((NodeList) xPath.compile(path2Family).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			 if(familyNode != null) {
				cpuNode = ((Element) familyNode).getElementsByTagName("CPUcore").item(0);
			    cpu = cpuNode.getTextContent();
			    cpu = cpu.substring(cpu.lastIndexOf(' '));
			    cpu = cpu.substring(1);

			 } else {
				 if(!result.getWarnings().contains("Unable to return CPU value, the specified device " + userDevice + " is not supported")) {
 	      			result.AddWarning("Unable to return CPU value, the specified device " + userDevice + " is not supported");
 	      		}
				 return cpu;
			 }
			
		} catch (SAXException | ParserConfigurationException | IOException e) {
		}
		
		return cpu;
	}
	
	/**
	 * Returns the text of the first file element directly under the family element, prefixed with
	 * CMSIS_path and a separator when CMSIS_path is non-empty. Only backslashes pass through
	 * Functions.changeFileStructure here, whereas the header and linker lookups convert both slash
	 * characters. A parse failure returns an empty string.
	 */
	public static String getSystemInit(String userDevice, String destToolchain, String db, String CMSIS_path) throws XPathExpressionException {
		if(destToolchain.toUpperCase().equals("MAKEFILE") || destToolchain.toUpperCase().equals("STM32CUBEIDE"))
			destToolchain = "SW4STM32";
			
		String systemFile = "";
		String cmsis;
		
		if(CMSIS_path.equals(""))
			cmsis = "";
		else
			cmsis = CMSIS_path + Functions.getSeparator();
			
		String userFamily = getFamily(userDevice);
		DocumentBuilderFactory builderFactory;
		DocumentBuilder builder;
			
		Node systemFileNode;
			
		String path2SystemFile;
		
		try {
			builderFactory = DocumentBuilderFactory.newInstance();
			builder = builderFactory.newDocumentBuilder();
			xmlDocument = builder.parse(db);
		
			path2SystemFile = "/project/family[@name='" + userFamily + "']/file";
		
			systemFileNode = ((NodeList) xPath.compile(path2SystemFile).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			systemFile = systemFileNode.getTextContent();
			 
			systemFile = Functions.changeFileStructure(systemFile,'\\', Functions.getSeparator().charAt(0));
			systemFile = cmsis + systemFile;
			
		} catch (SAXException | ParserConfigurationException | IOException e) {
		}
		
		return systemFile; 
    }

	/**
	 * Builds a map from group names to exclusion settings: each non-empty default file name is
	 * combined with each configuration in conf. Every key maps to the same def vector, whose
	 * single inner vector holds NotExcluded, so a change made through one key shows under all
	 * keys.
	 */
	public static Map<String, Vector<Vector<String>>> getDefaultFiles(String userDevice, Vector<String> conf, String destToolchain, String db) throws XPathExpressionException {
		
		if(destToolchain.toUpperCase().equals("MAKEFILE") || destToolchain.toUpperCase().equals("STM32CUBEIDE"))
			destToolchain = "SW4STM32";
	
		Map<String, Vector<Vector<String>>> fileMap = new HashMap<String, Vector<Vector<String>>>();
    	Vector<String> exc = new Vector<String>();
    	Vector<Vector<String>> def = new Vector<Vector<String>>();
    	exc.add("NotExcluded");
    	def.add(exc);
    	
		Vector<String> defaultFiles = new Vector<String>();
		
		 for(int j = 0; j < conf.size(); j++) {
			 for(int f = 0; f < defaultFiles.size(); f++) {
				 if(!defaultFiles.elementAt(f).equals("")) {
					 // Example: file name core and configuration Debug give the key
					 // Drivers\CMSIS\core_Debug; empty file names are skipped.
					 String grp = "Drivers\\CMSIS\\" + defaultFiles.elementAt(f) + '_' + conf.elementAt(j);
     			 	fileMap.put(grp, def);
				 }
			}
		}
		
		return fileMap;
    }

	/**
	 * Returns the family define followed by the defines of the first matching device in the name's
	 * subfamily. The family define gates everything: with no define directly under the family
	 * element, the vector is empty and no warning is added. When the subfamily exists but no
	 * device matches, only the family define is returned; a matching device must have a define
	 * element.
	 */
	public static Vector<String> getDefaultDefines(String userDevice, String db) throws IOException, XPathExpressionException {
		Vector<String> defaultDefines = new Vector<String>();
		
		String userFamily = getFamily(userDevice);
			
		DocumentBuilderFactory builderFactory;
		DocumentBuilder builder;
		Node familyDefineNode, subFamilyNode, deviceNode, deviceDefineNode;
		Node pnNode;
		Node variantsNode;
		NodeList devicesNodes;        
		String path2familyDefine, path2subFamily;
		String familyDefine, deviceDefine, userDevice_subFamily;
		int foundPN;
		
		try {
			builderFactory = DocumentBuilderFactory.newInstance();
			builder = builderFactory.newDocumentBuilder();
			xmlDocument = builder.parse(db);
			
			path2familyDefine = "/project/family[@name='" + userFamily + "']/define";
			familyDefineNode = ((NodeList) xPath.compile(path2familyDefine).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			if(familyDefineNode != null) {
				familyDefine = familyDefineNode.getTextContent();
				defaultDefines.add(familyDefine);
			
				userDevice_subFamily = getSubFamily(userDevice);
				path2subFamily = "/project/family/subFamily[@name='" + userDevice_subFamily + "']";
				subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
				if(subFamilyNode != null) {
					devicesNodes = ((Element) subFamilyNode).getElementsByTagName("device");
					for(int i = 0; i < devicesNodes.getLength(); i++) {
						deviceNode = devicesNodes.item(i);
						pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);
						variantsNode = ((Element) deviceNode).getElementsByTagName("variants").item(0);
						foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice);
						if(foundPN != 1000)
						{
							deviceDefineNode = ((Element) deviceNode).getElementsByTagName("define").item(0);
							deviceDefine = deviceDefineNode.getTextContent();
							// A device may list several comma-separated defines
							String[] defines = deviceDefine.split(",");	
							// Example: family define F and device define D1,D2 give [F, D1, D2].
							for(String define:defines){
								defaultDefines.add(define);
							}
							return defaultDefines;
						}
					}
				}
				else {
					if(!result.getWarnings().contains("Unable to return default defines, the specified device " + userDevice + " is not supported")) {
	      				result.AddWarning("Unable to return default defines, the specified device " + userDevice + " is not supported");
	      			}
				}
			}
		} catch (SAXException | ParserConfigurationException | IOException e) {	
		}
		
		return defaultDefines;
	    }


	/**
	 * Returns include directories: the family include, then each comma-separated entry of the
	 * first matching device's include element, all prefixed with CMSIS_path and a separator.
	 * Unlike getDefaultDefines, the subfamily search runs even when the family has no include
	 * element, and a matched device without one still ends the search.
	 */
	public static Vector<String> getDefaultIncludes(String userDevice, String db, String CMSIS_path) throws XPathExpressionException {
		Vector<String> defaultIncludes = new Vector<String>();
		
		String userFamily = getFamily(userDevice);
			
		DocumentBuilderFactory builderFactory = null;
		DocumentBuilder builder;
		Node familyDefineNode, subFamilyNode, deviceNode, deviceDefineNode;
		Node pnNode;
		Node variantsNode;
		NodeList devicesNodes;        
		String path2familyDefine, path2subFamily;
		String familyDefine, deviceDefine, userDevice_subFamily;
		int foundPN;		
		
		try {
			builderFactory = DocumentBuilderFactory.newInstance();
			builder = builderFactory.newDocumentBuilder();
			xmlDocument = builder.parse(db);
			
			path2familyDefine = "/project/family[@name='" + userFamily + "']/include";
			familyDefineNode = ((NodeList) xPath.compile(path2familyDefine).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			if(familyDefineNode != null) {
				familyDefine = familyDefineNode.getTextContent();
	
				// The separator is added even when CMSIS_path is empty, so entries then begin with
				// the separator. Example: CMSIS_path cmsis and include Inc give cmsis, then the
				// separator, then Inc.
				familyDefine = CMSIS_path + Functions.getSeparator() + familyDefine;
				
				defaultIncludes.add(familyDefine);
			}
			
			userDevice_subFamily = getSubFamily(userDevice);
			path2subFamily = "/project/family/subFamily[@name='" + userDevice_subFamily + "']";
			subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			if(subFamilyNode != null) {
				devicesNodes = ((Element) subFamilyNode).getElementsByTagName("device");
				for(int i = 0; i < devicesNodes.getLength(); i++) {
					deviceNode = devicesNodes.item(i);
					pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);
					variantsNode = ((Element) deviceNode).getElementsByTagName("variants").item(0);
					foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice);
					if(foundPN != 1000)
					{

						deviceDefineNode = ((Element) deviceNode).getElementsByTagName("include").item(0);
						if(deviceDefineNode != null) {
							deviceDefine = deviceDefineNode.getTextContent();
							String[] defines = deviceDefine.split(",");	
							for(String define:defines){

								define = CMSIS_path + Functions.getSeparator() + define;
								
								defaultIncludes.add(define);
								
							}
						}
						return defaultIncludes;
					} 
				}
			}
			else {
				if(!result.getWarnings().contains("Unable to return default includes, the specified device " + userDevice + " is not supported")) {
	      			result.AddWarning("Unable to return default includes, the specified device " + userDevice + " is not supported");
	      		}
			}
		} catch (SAXException | ParserConfigurationException | IOException e) {	
		}
		
		return defaultIncludes;
	}
	

	
	/**
	 * Matches a user device name against one database device. Returns 0 when the name equals any
	 * PN entry; otherwise the index of the first variant that, appended to some PN entry, equals
	 * the name; and 1000 when nothing matches. PN entries are scanned in the outer loop and
	 * variants in the inner one, and the index comes from indexOf, so a repeated variant reports
	 * its first position. A null variant text turns off variant matching.
	 */
	public static int foundDevice(String pnDatabase, String variantDatabase, String userDevice) {
		String[] pnList_ = pnDatabase.split(",");
		Vector<String> pnList = new Vector<String>(Arrays.asList(pnList_));
		Vector<String> variantList = null;
		if(variantDatabase != null) {
			String[] variantList_ = variantDatabase.split(",");
			variantList = new  Vector<String>(Arrays.asList(variantList_));
		}
		// Example: PN A,B and variants -1,-2: name B gives 0, name A-2 gives 1, name C gives 1000.
		// An exact match reports 0 even though variant 0 exists, so callers that index variants by
		// this result append the first variant.
		if(pnList.contains(userDevice)){
			return 0;
		} else if(variantList != null) {
			for(String pn : pnList){
				for(String variant : variantList){
					if(userDevice.equals(pn.concat(variant))){
						return variantList.indexOf(variant);
					}
				}
			}
		}
		return 1000;
	}


	/**
	 * Returns the memory regions of the first matching device in the name's subfamily as an
	 * insertion-ordered map from region name to [access, start, size], read from attributes of
	 * elements under the device's first memories element. A destToolchain of MemITCM switches the
	 * element name to memoryITCM. A matched device must have a memories element, and each region
	 * element must carry all four attributes.
	 */
	public static LinkedHashMap<String, Vector<String>> getMemRegions(String userDevice, String destToolchain, String db
																	) throws IOException, XPathExpressionException {
		if(destToolchain.toUpperCase().equals("MAKEFILE") || destToolchain.toUpperCase().equals("STM32CUBEIDE"))
			destToolchain = "SW4STM32";
		LinkedHashMap<String, Vector<String>> memRegion = new LinkedHashMap<String, Vector<String>>();
		
		DocumentBuilderFactory builderFactory;
		DocumentBuilder builder;
		
		String userDevice_subFamily;
		String memName, memAccess, memStart, memSize;
		int foundPN;
		
		Node memoriesNode, memoryNode, pnNode, subFamilyNode;
		Node variantsNode;
		Node device;
		
		NodeList devicesNodes, memoryNodes;
		
		String path2subFamily;
		
		String tag = "memory";
		if(destToolchain.equals("MemITCM")) {
			tag = "memoryITCM";
		}
		
		try {
			 builderFactory = DocumentBuilderFactory.newInstance();
			 builder = builderFactory.newDocumentBuilder();
			 xmlDocument = builder.parse(db);
		
			 userDevice_subFamily = getSubFamily(userDevice);
			 
			 path2subFamily = "/project/family/subFamily[@name='" + userDevice_subFamily + "']";
			 subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			
			 if(subFamilyNode != null) {
				devicesNodes = ((Element) subFamilyNode).getElementsByTagName("device");
				for(int i = 0; i < devicesNodes.getLength(); i++) {
					device = devicesNodes.item(i);
					pnNode = ((Element) device).getElementsByTagName("PN").item(0);
					variantsNode = ((Element) device).getElementsByTagName("variants").item(0);
					
					foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice);
					if(foundPN != 1000)
					{
						memoriesNode = ((Element) device).getElementsByTagName("memories").item(0);
						
						memoryNodes = ((Element) memoriesNode).getElementsByTagName(tag);
						
						for(int j = 0; j < memoryNodes.getLength(); j++) {
							memoryNode = memoryNodes.item(j);
							memName = memoryNode.getAttributes().getNamedItem("name").getTextContent();
							
							memAccess = memoryNode.getAttributes().getNamedItem("access").getTextContent();
						
							memStart = memoryNode.getAttributes().getNamedItem("start").getTextContent();
							
							memSize = memoryNode.getAttributes().getNamedItem("size").getTextContent();
							
							Vector<String> memInfo = new Vector<String>();
							memInfo.add(memAccess);
							memInfo.add(memStart);
							memInfo.add(memSize);
							
							// A repeated region name replaces the earlier value but keeps its
							// first position, because LinkedHashMap keeps the first insertion
							// order. Example: regions RAM, FLASH, RAM give two keys, RAM first,
							// holding the second RAM's values.
							memRegion.put(memName, memInfo);
						}
						// Returns at the first matching device even when it has no region
						// elements; a subfamily with no matching device returns an empty map and
						// adds no warning.
						return memRegion;
					}
					
				}
			} 
			else {
				if(!result.getWarnings().contains("Unable to return memories regions, the specified device " + userDevice + " is not supported")) {
	      			result.AddWarning("Unable to return memories regions, the specified device " + userDevice + " is not supported");
	      		}
			}
		} catch(SAXException | ParserConfigurationException | IOException e)  {
			
		}
		return memRegion;
	}
	
	/**
	 * Core-aware form: after cpuCore is mapped as in the other core lookups, regions come from the
	 * core-named element inside memories.
	 */
	public static LinkedHashMap<String, Vector<String>> getMemRegions(String userDevice, String cpuCore, String destToolchain, String db
																	) throws IOException, XPathExpressionException {
		if(destToolchain.toUpperCase().equals("MAKEFILE") || destToolchain.toUpperCase().equals("STM32CUBEIDE"))
			destToolchain = "SW4STM32";
		LinkedHashMap<String, Vector<String>> memRegion = new LinkedHashMap<String, Vector<String>>();
		
		DocumentBuilderFactory builderFactory;
		DocumentBuilder builder;
		
		String userDevice_subFamily;
		String memName, memAccess, memStart, memSize;
		int foundPN;
		
		Node memoriesNode, memoryNode, pnNode, subFamilyNode;
		Node variantsNode;
		Node device;
		
		NodeList devicesNodes;
		
		String path2subFamily;
		
		String tag = "memory";
		if(destToolchain.equals("MemITCM")) {
			tag = "memoryITCM";
		}
		
		try {
			 builderFactory = DocumentBuilderFactory.newInstance();
			 builder = builderFactory.newDocumentBuilder();
			 xmlDocument = builder.parse(db);
		
			 userDevice_subFamily = getSubFamily(userDevice);
			 
			 path2subFamily = "/project/family/subFamily[@name='" + userDevice_subFamily + "']";
			 subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			
			 if(subFamilyNode != null) {
				devicesNodes = ((Element) subFamilyNode).getElementsByTagName("device");
				for(int i = 0; i < devicesNodes.getLength(); i++) {
					device = devicesNodes.item(i);
					pnNode = ((Element) device).getElementsByTagName("PN").item(0);
					variantsNode = ((Element) device).getElementsByTagName("variants").item(0);
					
					foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice);
					if(foundPN != 1000)
					{
						memoriesNode = ((Element) device).getElementsByTagName("memories").item(0);
						if(cpuCore.contains("M4"))
							cpuCore = "CM4";
						else if(cpuCore.contains("M0+")) {
							cpuCore = "CM0P";
						}
						Node coreNode = ((Element) memoriesNode).getElementsByTagName(cpuCore).item(0);
						NodeList memoryNodes = null;
						if (coreNode != null) {
							memoryNodes = ((Element) coreNode).getElementsByTagName(tag);
						} else {
							// No per-core section: take the memories directly
							memoryNodes = ((Element) memoriesNode).getElementsByTagName(tag);
						}
						// The fallback searches all descendants of memories, so region elements
						// inside other cores' sections are included too, and a name shared across
						// cores keeps the last values read.
						for(int j = 0; j < memoryNodes.getLength(); j++) {
							memoryNode = memoryNodes.item(j);
							memName = memoryNode.getAttributes().getNamedItem("name").getTextContent();
							
							memAccess = memoryNode.getAttributes().getNamedItem("access").getTextContent();
						
							memStart = memoryNode.getAttributes().getNamedItem("start").getTextContent();
							
							memSize = memoryNode.getAttributes().getNamedItem("size").getTextContent();
							
							Vector<String> memInfo = new Vector<String>();
							memInfo.add(memAccess);
							memInfo.add(memStart);
							memInfo.add(memSize);
							
							memRegion.put(memName, memInfo);
						}
						return memRegion;
					}
					
				}
			} 
			else {
				if(!result.getWarnings().contains("Unable to return memories regions, the specified device " + userDevice + " is not supported")) {
	      			result.AddWarning("Unable to return memories regions, the specified device " + userDevice + " is not supported");
	      		}
			}
		} catch(SAXException | ParserConfigurationException | IOException e)  {
			
		}
		return memRegion;
	}


	/**
	 * Returns the flash algorithm text of the first matching device in the whole family, whereas
	 * most lookups here search only the subfamily. The element read depends on toolchainVersion:
	 * flash below 5.0, flashv5 from 5.0, or flashITCM when destToolchain is itself flashITCM. An
	 * empty name returns an empty string, while an unknown family or an unmatched device returns
	 * null.
	 */
	public static String getFlashAlgo(String userDevice, String destToolchain, String db, double toolchainVersion) throws IOException, XPathExpressionException {
		if(userDevice == null || userDevice.isEmpty())
			return "";
		if(destToolchain.toUpperCase().equals("MAKEFILE") || destToolchain.toUpperCase().equals("STM32CUBEIDE"))
			destToolchain = "SW4STM32";
		String userFamily = getFamily(userDevice);
		DocumentBuilderFactory builderFactory;
		DocumentBuilder builder;
		String flashAlgo = null;

		Node deviceNode, familyNode, pnNode, variantsNode, toolchainNode, flashNode;
		NodeList deviceNodes;
		
		String path2Family;
		String tag = "flash";
		int foundPN;
		
		// Example: version 4.9 reads flash and 5.0 reads flashv5. With destToolchain flashITCM at
		// version 5.0, the device's first flashITCM element serves as the toolchain element and
		// its first flashITCM descendant is read.
		if(toolchainVersion >= 5.0) {
			tag="flashv5";
			if(destToolchain.equals("flashITCM")) {
				tag = "flashITCM";
			}
		}
		
		try {
			 builderFactory = DocumentBuilderFactory.newInstance();
			 builder = builderFactory.newDocumentBuilder();
			 xmlDocument = builder.parse(db);
		
			 path2Family = "/project/family[@name='" + userFamily + "']";
			 familyNode = ((NodeList) xPath.compile(path2Family).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			 if(familyNode != null) {
				deviceNodes = ((Element) familyNode).getElementsByTagName("device");
				for(int i = 0; i < deviceNodes.getLength(); i++) {
					deviceNode = deviceNodes.item(i);
					pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);
					variantsNode = ((Element) deviceNode).getElementsByTagName("variants").item(0);

					foundPN =  foundDevice(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice);
					if(foundPN != 1000)
					{                            
						toolchainNode = ((Element) deviceNode).getElementsByTagName(destToolchain).item(0);
						// A matched device without an element for destToolchain returns null.
						if(toolchainNode != null && ((Element)toolchainNode).getElementsByTagName(tag).getLength() > 0) {
							flashNode = ((Element) toolchainNode).getElementsByTagName(tag).item(0);
							flashAlgo = flashNode.getTextContent();
						}
						
						//to limit only for the selected mcu
						return flashAlgo;
					}
					
				}
			} 
			else {
				if(!result.getWarnings().contains("Unable to return flash algo, the specified device " + userDevice + " is not supported")) {
	      			result.AddWarning("Unable to return flash algo, the specified device " + userDevice + " is not supported");
	      		}
			}
		}  catch(SAXException | ParserConfigurationException | IOException e)  {
			
		}
		return flashAlgo;
	}

	
	/**
	 * Returns the fixed string 1.0 for any source and tool; neither argument is read.
	 */
	public static String getTplVerFromSrc(String source, String tool) {
	    return "1.0";
     }
	
	 /**
	  * Returns the fpu attribute of the name's subFamily element, or none when the attribute is
	  * absent, when the subfamily is unknown (which also adds a warning) or when parsing fails.
	  */
	 public static String getFPU(String userDevice, String db) throws XPathExpressionException {
		 String fpuType = "none", userDevice_subFamily;
			
		 DocumentBuilderFactory builderFactory;
		 DocumentBuilder builder;
		
		 Node subFamilyNode;
			
		 String path2subFamily;
		 
		 userDevice_subFamily = getSubFamily(userDevice);
			
		 try {
			 builderFactory = DocumentBuilderFactory.newInstance();
			 builder = builderFactory.newDocumentBuilder();
			 xmlDocument = builder.parse(db);
		    
			 path2subFamily = "/project/family/subFamily[@name='" + userDevice_subFamily + "']";
			 subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			 if(subFamilyNode == null) {
				if(!result.getWarnings().contains("Unable to return FPU value, the specified device " + userDevice + " is not supported")) {
					result.AddWarning("Unable to return FPU value, the specified device " + userDevice + " is not supported");
				}
				return fpuType;
			 }
			
			 if(subFamilyNode.getAttributes().getNamedItem("fpu") == null)
				 return fpuType;
			 else
				 fpuType = subFamilyNode.getAttributes().getNamedItem("fpu").getTextContent();
			 
		 } catch (SAXException | ParserConfigurationException | IOException e) {
		}
			
		return fpuType;
	 }
	   
	 /**
	  * Works like getFPU but reads the clock attribute and returns null instead of none in each
	  * missing case.
	  */
	 public static String getClock(String userDevice, String db) throws XPathExpressionException {
		 String clock = null, userDevice_subFamily;
			
		 DocumentBuilderFactory builderFactory;
		 DocumentBuilder builder;
		
		 Node subFamilyNode;
			
		 String path2subFamily;
		 
		 userDevice_subFamily = getSubFamily(userDevice);
		 
		 try {
			 builderFactory = DocumentBuilderFactory.newInstance();
			 builder = builderFactory.newDocumentBuilder();
			 xmlDocument = builder.parse(db);
		    
			 path2subFamily = "/project/family/subFamily[@name='" + userDevice_subFamily + "']";
			 subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			 if(subFamilyNode == null) {
			     // The check joins two literals into exactly the text added below, so the warning
			     // is still added only once.
			     if(!result.getWarnings().contains("Unable to return clock" + ", the specified device " + userDevice + " is not supported")) {
	      			result.AddWarning("Unable to return clock, the specified device " + userDevice + " is not supported");
	      		}
				return null;
			 }
			
			 if(subFamilyNode.getAttributes().getNamedItem("clock") == null)
				 return null;
			 else
				 clock = subFamilyNode.getAttributes().getNamedItem("clock").getTextContent();
			 
		} catch (SAXException | ParserConfigurationException | IOException e) {
		}
			
		return clock; 
	 }
	   
	/**
	 * Returns board when no per-configuration map is set; otherwise returns the map entry for
	 * config, which is null for an unknown config and ignores board entirely.
	 */
	public static String getDeviceBoard(String config)
	{ 
		if(mxboard == null || mxboard.isEmpty())
			return board;
		return mxboard.get(config);
	}


	/**
	 * Picks one toolchain's name from a PN text that must split into exactly six comma fields; any
	 * other count, or an unknown toolchain, returns null. The hyphenated toolchain name is
	 * rewritten to the underscore form that the case label uses.
	 */
	public static String getDeviceByToolName(String PN, String toolchain) {
		if(toolchain.toUpperCase().equals("MAKEFILE") || toolchain.toUpperCase().equals("STM32CUBEIDE"))
			toolchain = "SW4STM32";
		
		if(toolchain.equals("MDK-ARM"))
			toolchain = toolchain.replace('-', '_');
		
		String[] parts = PN.split(",");
		// String.split drops trailing empty fields, so a,b,c,d,e, gives five parts and returns
		// null, while a,b,c,d,e,f with the field-0 label returns a.
		if(parts.length == 6) {
			switch (toolchain) {
				case "EWARM":
					return parts[0];
				case "MDK_ARM":
					return parts[1];
				case "TrueSTUDIO":
					return parts[2];
				case "RIDE":
					return parts[3];
				case "TASKING":
					return parts[4];
				case "SW4STM32":
					return parts[5];
				default:
					return null;
			}
		} 
		return null;
	}
	

	
	
	/**
	 * Lists device names for one toolchain as family name to subfamily name to names, read from
	 * the PN and variants of each device under each subFamily, with getDeviceByToolName picking
	 * the PN column. Two case groups exist: one adds the bare name once, the other appends each
	 * variant in turn; with no variants element the split of an empty string gives one empty
	 * suffix, so the bare name is added. Other toolchains leave each subfamily with an empty list.
	 * Any exception is printed and the map built so far is returned.
	 */
	public static Map<String,Map<String,Vector<String>>> getAllMcuByToolchain(String toolchain, String db) {
		if(toolchain.toUpperCase().equals("MAKEFILE") || toolchain.toUpperCase().equals("STM32CUBEIDE"))
			toolchain = "SW4STM32";
		Map<String,Map<String,Vector<String>>> mcuList = new HashMap<String,Map<String,Vector<String>>>();
		String PN = null;
		String variants = null;
		Vector<String> var = null;
	    try{
	    	
	    	DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
	        xmlDocument = dBuilder.parse(db);
	        
	        NodeList nFamilyList = xmlDocument.getElementsByTagName("family");
		    for (int j = 0; j < nFamilyList.getLength(); j++) {
		    	Node familyNode = nFamilyList.item(j);
		    	String familyName =  familyNode.getAttributes().getNamedItem("name").getNodeValue();
		    	
		    	Map<String,Vector<String> > subFamilies = new HashMap<String,Vector<String>>();
				
		    	Element eFamilyElement = (Element) familyNode;
				NodeList nList = eFamilyElement.getElementsByTagName("subFamily");
				
				for (int i = 0; i < nList.getLength(); i++) {
				    Node subFamilyNode = nList.item(i);
				    String subFamilyName =  subFamilyNode.getAttributes().getNamedItem("name").getNodeValue();
				    
				    Vector<String> devices = new Vector<String>();
				    
					Element eSubFamilyElement = (Element) subFamilyNode;
		            NodeList nDevList = eSubFamilyElement.getElementsByTagName("device");
		            
		            for(int  l = 0; l < nDevList.getLength(); l++){

		                
		                Node deviceNode = nDevList.item(l);
		                if (deviceNode.getNodeType() == Node.ELEMENT_NODE) {
			                Element eElement = (Element) deviceNode;
			                // PN is declared outside the loops, so a device lacking it reuses the
			                // previous device's value. A device lacking variants is listed by its
			                // bare name.
			                if(eElement.getElementsByTagName("PN").getLength() != 0)
			                	PN = eElement.getElementsByTagName("PN").item(0).getTextContent();
			                variants = "";
			                if(eElement.getElementsByTagName("variants").getLength() != 0)
			                	variants = eElement.getElementsByTagName("variants").item(0).getTextContent();
			                var = new Vector<String> (Arrays.asList(variants.split(",")));
		                }
		                String device = getDeviceByToolName(PN, toolchain);
		                // The rename lasts for the rest of the walk; getDeviceByToolName accepts
		                // both spellings, so later devices resolve to the same column.
		                if(toolchain.equals("MDK-ARM")) {
		    				toolchain="MDK_ARM";
		    			}
		                switch(toolchain) {
		    				case"EWARM":
		    				case"TrueSTUDIO":
		    					devices.add(device);
		    					break;
		    				case "MDK_ARM":
		    				case "SW4STM32":
		    					for(String v: var)
		    	            	devices.add(device+v);
		    					break;
		                }
		            }
		            subFamilies.put(subFamilyName, devices);
		    	}
				// Family and subfamily maps are HashMaps, so iteration order does not follow the
				// database, and a repeated family or subfamily name replaces the earlier entry.
				mcuList.put(familyName, subFamilies);
		    }
	    }catch(Exception e){
	    	e.printStackTrace();  
	    }
		return mcuList;
	}

	/**
	 * Derives the family key from the start of a device name: 8 characters for names longer than 8
	 * that contain the marker literal in the first test, otherwise 7 characters for names longer
	 * than 7, with one seven-character prefix remapped to another family. Null, the text null,
	 * empty names and names of 7 or fewer characters give an empty string. Example: an
	 * 11-character name without the marker yields its first 7 characters, and an 8-character name
	 * with the marker fails the length test and also yields 7.
	 */
	public static String getFamily(String deviceName) {
		if(deviceName == null || deviceName.equals("null") || deviceName.isEmpty())
			return "";
		if(deviceName.contains("STM32MP") && deviceName.length() > 8)
			return deviceName.substring(0, 8);
		if(deviceName.length() > 7) {
			String f = deviceName.substring(0, 7);
			if(f.equals("STM32GB")) {
				return "STM32G4";
			}
			return f;
		}
		return "";
	}

	/**
	 * Derives the subfamily key: the first 10 characters for names longer than 9 that contain the
	 * same marker as getFamily, the first 9 for other names longer than 9, and the whole name
	 * otherwise. The name must be non-null, since contains is called on it directly. Example: a
	 * 12-character name without the marker gives its first 9, and a 10-character name with the
	 * marker comes back whole.
	 */
	public static String getSubFamily(String deviceName) {
		if(deviceName.contains("STM32MP") && deviceName.length() > 9)
			return deviceName.substring(0, 10);
		if(deviceName.length() > 9)
			return deviceName.substring(0, 9);
		return deviceName;
	}

	

}
