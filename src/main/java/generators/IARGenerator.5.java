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
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.xpath.XPathExpressionException;

import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import selneRen.Families;

public class IARGenerator extends Generator {
	
	@Override
	public boolean setStartupFile(String projFile) throws IOException {
		Convertor.generateDebugInfoFile("IARGenerator::setStartupFile: In\r\n");
		boolean b = false;
		OutputStream out = null;
		DOMParser parser;
		InputStream inputStream;
		InputSource is;
		Node elt;	
		Node clone = null;
		
		try{				
			parser = newParser();
			inputStream = new FileInputStream(projFile);
			Reader reader = new InputStreamReader(inputStream,"UTF-8");
			is = new InputSource(reader);
			is.setEncoding("UTF-8");
		    // Parse errors are only printed. Execution continues with whatever document the parser
		    // holds, and the file is then rewritten from that document.
		    try {
				parser.parse(is);
			} catch (SAXException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		    DocumentImpl doc = (DocumentImpl) parser.getDocument();
			elt = doc.getDocumentElement();
			AllNodes allelements = new AllNodes();
			NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);	
		    for(Node current = iterator1.nextNode(); current != null; current = iterator1.nextNode()){			
		    	String name = current.getNodeName();
		    	if(name.equals("group")){
		    		// The first "group" element in document order is deep-copied as a template for
		    		// the new "EWARM" group. If the project has no group at all, clone stays null
		    		// and the startup steps below cannot proceed.
		    		clone =  current.cloneNode(true);		    	
		    		Node grpName = ((Element)clone).getElementsByTagName("name").item(0);
		    		grpName.setTextContent("EWARM");		    
		    		NodeList grpNodes = ((Element)clone).getElementsByTagName("group");	    		    	
		    		// Nested groups are stripped from the copy one at a time, because the list is
		    		// re-read after each removal. Direct file children of the template are kept,
		    		// so the first one can be reused as the startup file entry.
		    		while(grpNodes.getLength() > 0){
		    			clone.removeChild(grpNodes.item(0));
		    			grpNodes = ((Element)clone).getElementsByTagName("group");		    			
		    		}
		    		break;
		    	}
		    }		    
		    iterator1 = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);	
		    Vector<String> addedStartup = new Vector<String>();
		    boolean cloneFileNode = false;
		    for(Node current = iterator1.nextNode(); current != null; current = iterator1.nextNode()){
		    	String nodeName = current.getNodeName();
		    	if(nodeName.equals("configuration") && current.getParentNode().getNodeName().equals("project")) {
		    		String conf = ((Element)current).getElementsByTagName("name").item(0).getTextContent();
		    		if(settings.getStartupFiles().containsKey(projectName)){
		    			if(((HashMap<String, Vector<String>>)settings.getStartupFiles().get(projectName)).containsKey(conf)){
				    		String startup = ((Vector<String>)((HashMap<String, Vector<String>>)settings.getStartupFiles().get(projectName)).get(conf)).elementAt(0);
				    		// Configurations that share the same startup path produce a single
				    		// file entry rather than duplicates.
				    		if(!addedStartup.contains(startup)){
				    			addedStartup.add(startup);
				    			Node startupFileNode = ((Element)clone).getElementsByTagName("file").item(0);
				    			if(startupFileNode == null){
				    				startupFileNode = doc.createElement("file");					    			
				    				Node name = doc.createElement("name");
				    				startupFileNode.appendChild(name);
				    			}else{
				    				// The first startup file reuses the template's own file node.
				    				// Each later, different startup file gets a deep copy instead,
				    				// so that earlier entries are not overwritten.
				    				if(cloneFileNode){
				    					startupFileNode = startupFileNode.cloneNode(true);
				    				}
				    				Node excludedNode = ((Element)startupFileNode).getElementsByTagName("excluded").item(0);
				    				if(excludedNode != null){
				    					startupFileNode.removeChild(excludedNode);
				    				}
				    			}
				    			
				    			// An exclusion list is built only when the project has more than
				    			// one configuration. A configuration is excluded when its startup
				    			// file differs from this one. For example, with Debug using a.s
				    			// and Release using b.s, a.s is excluded in Release and b.s in
				    			// Debug.
				    			if(((HashMap<String, Vector<String>>)settings.getStartupFiles().get(projectName)).keySet().size() > 1){
				    				Node excludedNode = doc.createElement("excluded");
				    				for(String config : ((HashMap<String, Vector<String>>)settings.getStartupFiles().get(projectName)).keySet()){
				    					if(!config.equals(conf) && !((Vector<String>)((HashMap<String, Vector<String>>)settings.getStartupFiles().get(projectName)).get(config)).elementAt(0).equals(startup)){
				    						Node configuration = doc.createElement("configuration");
				    						configuration.setTextContent(config);
				    						excludedNode.appendChild(configuration);
				    					}
				    				}
				    				// An empty "excluded" element is never attached, so a startup
				    				// file shared by every configuration stays enabled everywhere.
				    				if(excludedNode.hasChildNodes()){
				    					startupFileNode.appendChild(excludedNode);
				    				}
				    			}
				    			clone.appendChild(startupFileNode);
				    			cloneFileNode = true;
				    			// Startup paths are rewritten relative to the project. A file in
				    			// the project's own folder keeps just its name. A relative path
				    			// without ".." is reduced to its file name. Any relative result is
				    			// prefixed with $PROJ_DIR$, so "../startup/x.s" becomes
				    			// "$PROJ_DIR$/../startup/x.s" with the platform separator.
				    			// Absolute paths are left as they are.
				    			if(Functions.getParent(projFile).equals(Functions.getParent(startup))){
				    				startup = Functions.getFileName(startup);
				    			}
			    				if(!Functions.isAbsolute(startup)){
			    					if(!startup.contains("..")){
			    						startup = Functions.getFileName(startup);
			    					}
			    					startup = "$PROJ_DIR$" + Functions.getSeparator() + startup;
			    				}
				    			((Element)startupFileNode).getElementsByTagName("name").item(0).setTextContent(startup);
				    			// Every group under the project element is searched, not only
				    			// those of this configuration. The template is placed just before
				    			// the first "User" or "Application/User" group.
				    			NodeList groupNodesByConfig = ((Element)current.getParentNode()).getElementsByTagName("group");
				    			Node groupNode = null;
				    			for(int i=0;i<groupNodesByConfig.getLength();i++){
				    				groupNode = groupNodesByConfig.item(i);
				    				String grpName = ((Element)groupNode).getElementsByTagName("name").item(0).getTextContent();
				    				if(grpName.equals("User") || grpName.equals("Application/User")){
				    					groupNode.getParentNode().insertBefore(clone, groupNode);
				    					b = true;
				    					break;
				    				}
				    			}				    			
				    			// Once b is true it stays true for the rest of the loop, so later
				    			// configurations skip this fallback. A new "User" group is
				    			// attached only when at least one group existed to be scanned.
				    			if(!b){
				    				Node newGroup = doc.createElement("group");
					    			Node newName = doc.createElement("name");
					    			newName.setTextContent("User");
					    			newGroup.appendChild(newName);
					    			newGroup.appendChild(clone);			    			
					    			if(groupNode != null){
					    				current.appendChild(newGroup);		    				
					    			}
				    			}
				    		}
			    		}
		    		}
		    	}
		    }		    
		    // The DOM is converted to JDOM and written back over the same project file. Any
		    // changes appear on disk only at this point.
		    XMLOutputter outputter = new XMLOutputter();
		    out = new FileOutputStream(projFile);
		    DOMBuilder builder = new DOMBuilder();
		    org.jdom.Document jdomDoc = builder.build(doc);		  
		    outputter.output(jdomDoc, out);
		}
		catch (FileNotFoundException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException ex) {
					Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		Convertor.generateDebugInfoFile("IARGenerator::setStartupFile: Out\r\n");
		// The return value is true only when the EWARM group was inserted before an existing User
		// group.
		return b;
	}

	@Override
	public void setCPU(Map<String, String> deviceByConfig,
			Map<String, String> cpuCoreByConfig, String projFile) throws IOException {
				
		Convertor.generateDebugInfoFile("IARGenerator::setCPU: In\r\n");
		// In update mode the CPU settings already in the project are kept, and the file is neither
		// read nor rewritten.
		if(isUpdate()){
			Convertor.generateDebugInfoFile("IARGenerator::setCPU: Out\r\n");
			return;
		}
		OutputStream out = null;
		DOMParser parser;
		Node elt1;
		InputStream inputStream;
		InputSource is;	
		String iarCpu = null;
		// The project file is opened before the try block, so a missing file throws to the caller
		// instead of being logged.
		inputStream = new FileInputStream(projFile);
		Reader reader = new InputStreamReader(inputStream,"UTF-8");
		is = new InputSource(reader);
		is.setEncoding("UTF-8");
		
		try{
			parser = newParser();
			try {
				parser.parse(is);
			} catch (SAXException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
			elt1 = doc1.getDocumentElement();
			
			for(Map.Entry<String, String> entry: deviceByConfig.entrySet()){
				
				// If the device has no IAR family, iarCpu keeps the value from the previous
				// configuration, or null for the first one.
				String family = Families.getIARFamily(entry.getValue(), devicedb);
				if(family != null){
					String cpuFamily = Families.getCPUFamiy(family, devicedb);
					// An explicit core for the configuration overrides the family's CPU. Only
					// "CM7" and "CM4" are mapped; any other value keeps the family CPU.
					if(cpuCoreByConfig != null && cpuCoreByConfig.containsKey(entry.getKey())){
						String cpuCore = cpuCoreByConfig.get(entry.getKey());
						if(cpuCore.equals("CM7")){
							cpuFamily = "Cortex-M7";
						}else if(cpuCore.equals("CM4")){
							cpuFamily = "Cortex-M4";
						}
					}
					iarCpu = Functions.getIARCPU(cpuFamily);
				}
				
				AllNodes allelements = new AllNodes();
				NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
				for(Node current = iterator.nextNode(); current != null; current = iterator.nextNode()){				
					Node parent = current.getParentNode();
					String parent_name = parent.getNodeName();			
		     		String config = current.getNodeName();
		     		if(config.equals("configuration") && parent_name.equals("project")){
		     			// This walk expects whitespace text between elements. The first child is
		     			// text, and its next sibling is taken as the "name" element. A file
		     			// without indentation would shift every getFirstChild/getNextSibling step
		     			// below.
		     			Node nameNode = current.getFirstChild();
		     			String conf = nameNode.getNextSibling().getTextContent();
		     			if(conf.equals(entry.getKey())){
		     				Node node = current.getFirstChild();
		     				node = node.getNextSibling();
		     				// The loop stops before the last child, which in an indented file is
		     				// the trailing whitespace text.
		     				while(node.getNextSibling() != null){
				     			String nodeName = node.getNodeName();
				     			if(nodeName.equals("settings")){
				     				Node node1 = node.getFirstChild();
				     				String groupName = node1.getNextSibling().getTextContent();
				     				if(groupName.equals("General")){
				     					while(node1.getNextSibling() != null){
				     						String ex = node1.getNextSibling().getNodeName();
				     						if(ex.equals("data")){
				     							Node node2 = node1.getNextSibling().getFirstChild(); 
					     						while(node2.getNextSibling() != null){
					     							String device = node2.getNextSibling().getNodeName();
					     							if(device.equals("option")){
					     								Node node3 = node2.getNextSibling().getFirstChild();	 
					     								String optionName = node3.getNextSibling().getTextContent();
					     								// Both core options receive the same CPU string.
					     								// Within each option, only its first "state" element
					     								// is changed.
					     								switch(optionName){
					     								case "GFPUCoreSlave":
					     									Node core = node3;
					     									String value = null;
					     									while(core.getNextSibling() != null){
					     										value = core.getNextSibling().getNodeName();
					     										if(value.equals("state")){
					     											Node cpu = core.getNextSibling();					     											 
					     											cpu.setTextContent(iarCpu);
					     											break;
					     										}
					     										core = core.getNextSibling();
					     									}
					     									break;
					     								case "GBECoreSlave":
					     									core = node3;
					     									value = null;
					     									while(core.getNextSibling() != null){
					     										value = core.getNextSibling().getNodeName();
					     										if(value.equals("state")){
					     											Node cpu = core.getNextSibling();					     											 
					     											cpu.setTextContent(iarCpu);
					     											break;
					     										}
					     										core = core.getNextSibling();
					     									}
					     									break;
					     								default:
					     									break;
					     								}	
					     							}
					     							node2 = node2.getNextSibling();
					     						}
				     						}
				     						node1 = node1.getNextSibling();
				     					}
				     					// Only the first "General" settings block in the
				     					// configuration is processed.
				     					break;
				     				}
				     			}
				     			node = node.getNextSibling();
		     				}
		     			}
		     		}
		     	}   	
			}
			
			XMLOutputter outputter = new XMLOutputter();
		    out = new FileOutputStream(projFile);
		    DOMBuilder builder = new DOMBuilder();
		    org.jdom.Document jdomDoc = builder.build(doc1);		  
		    outputter.output(jdomDoc, out);
		
		}
		catch (FileNotFoundException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (XPathExpressionException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException ex) {
					Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		Convertor.generateDebugInfoFile("IARGenerator::setCPU: Out\r\n");
	}

	/**
	 * Intentionally left empty for this generator; group targets are not changed.
	 */
	@Override
	public void cleanGroupTargets(String file) {
	}

	@Override
	public void setProjectName(String projName, String file) {
		// Only the stored name is updated; the file argument is not used. setStartupFile later
		// uses this name to look up startup files.
		projectName = projName;
	}

	@Override
	public void setOutputName(Map<String, String> confOutNameMap, String projFile) throws IOException {
		Convertor.generateDebugInfoFile("IARGenerator::setOutputName: In\r\n");
		OutputStream out = null;
		DOMParser parser;
		Node elt;
		InputStream inputStream;
		InputSource is;		
		inputStream = new FileInputStream(projFile);
		Reader reader = new InputStreamReader(inputStream,"UTF-8");
		is = new InputSource(reader);
		is.setEncoding("UTF-8");
		
		try{
			parser = newParser();
			try {
				parser.parse(is);
			} catch (SAXException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
			elt = doc1.getDocumentElement();
			AllNodes allelements = new AllNodes();
			Set<String> configs = confOutNameMap.keySet();
			for(String config: configs){
				// A fresh iterator is created for each requested configuration, so the whole
				// document is rescanned once per map entry.
				NodeIteratorImpl iter = (NodeIteratorImpl) doc1.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);
				for(Node current = iter.nextNode(); current != null; current = iter.nextNode()){
					Node parent = current.getParentNode();
					String parentName = parent.getNodeName();		
		     		String configNode = current.getNodeName();
		     		if(configNode.equals("configuration") && parentName.equals("project")){
		     			Node nameNode = current.getFirstChild();
		     			String conf = nameNode.getNextSibling().getTextContent();
		     			if(conf.equals(config)){
		     				Node node = current.getFirstChild();
		     				node = node.getNextSibling();
		     				while(node.getNextSibling() != null){
				     			String nodeName = node.getNodeName();
				     			if(nodeName.equals("settings")){
				     				Node node1 = node.getFirstChild();
				     				String toolName = node1.getNextSibling().getTextContent();
				     				switch(toolName){
				     				case "ILINK":
				     					while(node1.getNextSibling() != null){
				     						String ex = node1.getNextSibling().getNodeName();
				     						if(ex.equals("data")){
				     							Node node2 = node1.getNextSibling().getFirstChild(); 
					     						while(node2.getNextSibling() != null){
					     							String device = node2.getNextSibling().getNodeName();
					     							if(device.equals("option")){
					     								Node node3 = node2.getNextSibling().getFirstChild();	 
					     								String optionName = node3.getNextSibling().getTextContent();
					     								if(optionName.equals("IlinkOutputFile")){
					     									// The code steps from the whitespace before "name",
					     									// to "name", and then to the whitespace after it.
					     									// The next sibling is taken as the "state" element
					     									// that holds the output path.
					     									node3 = node3.getNextSibling();
					     									node3 = node3.getNextSibling();
					     									Node node4 = node3.getNextSibling();					     									 
					     									// The ".out" extension is appended, so a map value
					     									// "App" becomes "App.out".
					     									String output = confOutNameMap.get(config) + ".out";
					     									node4.setTextContent(output);
					     									break;
					     								}
					     							}
					     							node2 = node2.getNextSibling();
					     						}
				     						}
				     						node1 = node1.getNextSibling();
				     					}
				     					// Only the first "ILINK" settings block is processed;
				     					// other tools fall through unchanged.
				     					break;
				     				}
				     			}
				     			node = node.getNextSibling();
		     				}
		     			}
		     		}
				}
			}
			XMLOutputter outputter = new XMLOutputter();
		    out = new FileOutputStream(projFile);
		    DOMBuilder builder = new DOMBuilder();
		    org.jdom.Document jdomDoc = builder.build(doc1);		  
		    outputter.output(jdomDoc, out);
		}
		catch (FileNotFoundException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException ex) {
					Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		Convertor.generateDebugInfoFile("IARGenerator::setOutputName: Out\r\n");
	}

	/**
	 * Builds a Xerces parser that resolves no external general or parameter entities and does not
	 * load external DTDs. Parsing a project file therefore reads nothing beyond the given stream.
	 * A parser that rejects these features makes this method throw an IOException.
	 */
	private static DOMParser newParser() throws IOException {
		DOMParser parser = new DOMParser();
		try {
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException ex) {
			throw new IOException(ex);
		}
		return parser;
	}
}
