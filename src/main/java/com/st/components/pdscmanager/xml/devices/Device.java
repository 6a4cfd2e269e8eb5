/*
 * Models a device, family or subFamily element of an XML device description and converts it both
 * ways between a DOM node and Java objects. The Node constructor reads the element's attributes
 * and walks its children, building each child object from its node and keeping it only when that
 * object reports itself compliant; nested device and subFamily children recurse into the same
 * constructor. addNode rebuilds an element from the held state in a fixed child order, and the
 * copy constructor copies each child through its type's own copy constructor. Three flags record
 * which element kind the object came from and decide which attributes and nested lists are read,
 * copied and written.
 */
package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.devices.debug.Debug;
import com.st.components.pdscmanager.xml.devices.debugport.DebugPort;
import com.st.components.pdscmanager.xml.devices.flash.FlashInfo;
import com.st.components.pdscmanager.xml.devices.sequences.Sequence;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Device implements PdscXmlConstants
{
	/**
	 * Holds the Dfamily, DsubFamily or Dname value depending on which kind flag is set, so one
	 * field serves all three kinds.
	 */
	private String m_sName = "";
	private String m_sDescription = "";
	private String m_sDeprecated = "";
	
	private List<Processor> processorList = new ArrayList<Processor>();
    /**
     * Stays null unless a compliant debugconfig child was parsed, set or copied; addNode skips it
     * when null.
     */
    private DebugConfig m_clDebugConfig = null;
    private List<Compile> compileList = new ArrayList<Compile>();
    private List<Memory> memoryList = new ArrayList<Memory>();
    private List<Algorithm> algorithmList = new ArrayList<Algorithm>();
    private List<FlashInfo> flashInfoList = new ArrayList<FlashInfo>();
    private List<DeviceBook> bookList = new ArrayList<DeviceBook>();
    private List<DeviceFeature> featureList = new ArrayList<DeviceFeature>();
    private List<DebugPort> debugPortList = new ArrayList<DebugPort>();
    private List<Debug> debugList = new ArrayList<Debug>();
    private List<Sequence> sequenceList = new ArrayList<Sequence>();
    
    /**
     * Nested device elements; the Node constructor collects device children under any kind, but
     * the copy constructor and addNode use this list only for a family or subFamily.
     */
    private List<Device> deviceList = new ArrayList<Device>();
    /**
     * Read from Dvendor on any of the three kinds, but copied and written back only for a family.
     */
    private String m_sVendor = "";

    /**
     * Nested subFamily children, copied and written only when this object is a family.
     */
    private List<Device> subFamilyList = new ArrayList<Device>();

    /**
     * Variant children, copied and written only when this object is a device.
     */
    private List<Variant> variantList = new ArrayList<Variant>();

    /**
     * Turns false only when the Node constructor meets an unexpected element name. At most one of
     * the three kind flags is true, and all stay false for objects made by the String constructor,
     * which addNode then writes as a device.
     */
    private boolean m_bCompliant = true;
    private boolean m_bDevice = false;
    private boolean m_bFamily = false;
	private boolean m_bSubFamily = false;
	
    /**
     * Leaves the name empty and all kind flags false, so addNode emits a device element with an
     * empty Dname attribute, plus the description when it is not empty.
     */
    public Device(String sDescription)
    {
    	m_sDescription = sDescription;
    }

	/**
	 * Copies scalar fields directly and each child by its type's copy constructor into new lists.
	 * The flags are assigned first because the nested lists are copied under the same kind rules
	 * addNode uses: a copy of a device gets no nested devices or subFamilies, and a copy of
	 * anything but a family keeps an empty vendor.
	 */
	public Device(Device clDevice)
	{
		m_sName = clDevice.m_sName;
		m_sDescription = clDevice.m_sDescription;
		m_sDeprecated = clDevice.m_sDeprecated;
		m_bCompliant = clDevice.m_bCompliant;
		m_bDevice = clDevice.m_bDevice;
		m_bFamily = clDevice.m_bFamily;
		m_bSubFamily = clDevice.m_bSubFamily;
		
		for (Processor clProcessor : clDevice.processorList)
		{
			processorList.add(new Processor(clProcessor));
		}
		
		for (Compile clCompile : clDevice.compileList)
		{
			compileList.add(new Compile(clCompile));
		}
		
        if (clDevice.m_clDebugConfig != null)
        {
        	m_clDebugConfig = new DebugConfig(clDevice.m_clDebugConfig);
        }
        
		for (DebugPort clDebugPort : clDevice.debugPortList)
		{
			debugPortList.add(new DebugPort(clDebugPort));
		}
		
		for (Debug clDebug : clDevice.debugList)
		{
			debugList.add(new Debug(clDebug));
		}
		
		for (Memory clMemory : clDevice.memoryList)
		{
			memoryList.add(new Memory(clMemory));
		}
		
		for (Algorithm clAlgorithm : clDevice.algorithmList)
		{
			algorithmList.add(new Algorithm(clAlgorithm));
		}
		
		for (FlashInfo clFlashInfo : clDevice.flashInfoList)
		{
			flashInfoList.add(new FlashInfo(clFlashInfo));
		}
		
		for (DeviceBook clBook : clDevice.bookList)
		{
			bookList.add(new DeviceBook(clBook));
		}
		
		for (DeviceFeature clFeature : clDevice.featureList)
		{
			featureList.add(new DeviceFeature(clFeature));
		}
		
		for (Sequence clSequence : clDevice.sequenceList)
		{
			sequenceList.add(new Sequence(clSequence));
		}
		
		if (m_bFamily || m_bSubFamily)
		{
			for (Device clFamilyDevice : clDevice.deviceList)
			{
				// Recursion goes through this same constructor, so a family's subFamilies and
				// their devices are copied to full depth.
				deviceList.add(new Device(clFamilyDevice));
			}
		}
		
		if (m_bFamily)
		{
			m_sVendor = clDevice.m_sVendor;
			
			for (Device clSubFamily : clDevice.subFamilyList)
			{
				subFamilyList.add(new Device(clSubFamily));
			}
		}
		
		if (m_bDevice)
		{
			for (Variant clVariant : clDevice.variantList)
			{
				variantList.add(new Variant(clVariant));
			}
		}
	}
    
    /**
     * Accepts only device, family or subFamily nodes; any other name marks the object
     * non-compliant and leaves every field at its default, which is why isCompliant must be
     * checked before the object is used or kept.
     */
    public Device(Node clNode)
    {
        String sNodeName = clNode.getNodeName();

        if (!sNodeName.equals("device") && !sNodeName.equals("family") && !sNodeName.equals("subFamily"))
        {
        	m_bCompliant = false;
        }
        else
        {
        	m_bDevice = sNodeName.equals("device");
            m_bFamily = sNodeName.equals("family");
            m_bSubFamily = sNodeName.equals("subFamily");

            NamedNodeMap clNodeMap = clNode.getAttributes();
            // Dvendor is read on all three kinds, but only the family kind writes it back in
            // addNode.
            if (clNodeMap.getNamedItem("Dvendor") != null)
            {
                m_sVendor = clNodeMap.getNamedItem("Dvendor").getNodeValue();
            }
            // Each kind takes its name from its own attribute; a node missing that attribute keeps
            // an empty name and is still compliant.
            if (m_bFamily && (clNodeMap.getNamedItem("Dfamily") != null))
            {
                m_sName = clNodeMap.getNamedItem("Dfamily").getNodeValue();
            }
            if (m_bSubFamily && (clNodeMap.getNamedItem("DsubFamily") != null))
            {
                m_sName = clNodeMap.getNamedItem("DsubFamily").getNodeValue();
            }
            if (m_bDevice && (clNodeMap.getNamedItem("Dname") != null))
            {
                m_sName = clNodeMap.getNamedItem("Dname").getNodeValue();
            }

            NodeList clSubNodeList = clNode.getChildNodes();
            // Children are handled in document order. Names not matched below, such as whitespace
            // text nodes reported as #text, are skipped. Repeated description or deprecated
            // children overwrite earlier ones, and a later compliant debugconfig replaces an
            // earlier one, so the last one wins.
            for (int iCount = 0 ; iCount < clSubNodeList.getLength() ; iCount++)
            {
                Node clSubNode = clSubNodeList.item(iCount);

                switch (clSubNode.getNodeName())
                {
                	case "description" :
                    {
                        m_sDescription = clSubNode.getTextContent();
                        break;
                    }
                    
                	case "deprecated" :
                    {
                        m_sDeprecated = clSubNode.getTextContent();
                        break;
                    }

                    case "processor" :
                    {
                        // The family flag is passed to the Processor constructor; a non-compliant
                        // processor is dropped silently, as are rejected children in every case
                        // below.
                        Processor clProcessor = new Processor(clSubNode, m_bFamily);
                        if (clProcessor.isCompliant())
                        {
                            processorList.add(clProcessor);
                        }
                        break;
                    }

                    case "compile" :
                    {
                        Compile clCompile = new Compile(clSubNode);
                        if (clCompile.isCompliant())
                        {
                        	compileList.add(clCompile);
                        }
                        break;
                    }

                    case "debugconfig" :
                    {
                        DebugConfig clDebugConfig = new DebugConfig(clSubNode);
                        if (clDebugConfig.isCompliant())
                        {
                        	m_clDebugConfig = clDebugConfig;
                        }
                        break;
                    }
                    
                    case "debugport" :
                    {
                    	DebugPort clDebugPort = new DebugPort(clSubNode);
                        if (clDebugPort.isCompliant())
                        {
                        	debugPortList.add(clDebugPort);
                        }
                        break;
                    }
                    
                    case "debug" :
                    {
                        Debug clDebug = new Debug(clSubNode);
                        if (clDebug.isCompliant())
                        {
                        	debugList.add(clDebug);
                        }
                        break;
                    }

                    case "memory" :
                    {
                        Memory clMemory = new Memory(clSubNode);
                        if (clMemory.isCompliant())
                        {
                        	memoryList.add(clMemory);
                        }
                        break;
                    }
                    
                    case "algorithm" :
                    {
                        Algorithm clAlgorithm = new Algorithm(clSubNode);
                        if (clAlgorithm.isCompliant())
                        {
                        	algorithmList.add(clAlgorithm);
                        }
                        break;
                    }

                    case "flashinfo" :
                    {
                        FlashInfo clFlashInfo = new FlashInfo(clSubNode);
                        if (clFlashInfo.isCompliant())
                        {
                        	flashInfoList.add(clFlashInfo);
                        }
                        break;
                    }
                    
            		case "book" :
            		{
            			DeviceBook clBook = new DeviceBook(clSubNode);
            			if (clBook.isCompliant())
            			{
            				bookList.add(clBook);
            			}
            			break;
            		}
                    
            		case "feature" :
            		{
            			DeviceFeature clFeature = new DeviceFeature(clSubNode);
            			if (clFeature.isCompliant())
            			{
            				featureList.add(clFeature);
            			}
            			break;
            		}
            		
            		case "sequences" :
            		{
            			// Sequences sit one level deeper under a sequences wrapper; several
            			// wrappers all append to the same list.
            			getAllSequences(clSubNode);
            			break;
            		}
            		
            		// A subFamily child is accepted under any kind here, but only a family copies
            		// or writes subFamilyList.
            		case "subFamily" :
                    {
                        Device clDevice = new Device(clSubNode);
                        if (clDevice.isCompliant())
                        {
                        	subFamilyList.add(clDevice);
                        }
                        break;
                    }
                    
                    // Nested devices recurse through this constructor, and only compliant ones are
                    // kept.
                    case "device" :
                    {
                        Device clDevice = new Device(clSubNode);
                        if (clDevice.isCompliant())
                        {
                        	deviceList.add(clDevice);
                        }
                        break;
                    }

                    case "variant" :
                    {
                    	Variant clVariant = new Variant(clSubNode);
                        if (clVariant.isCompliant())
                        {
                        	variantList.add(clVariant);
                        }
                        break;
                    }
                }
            }
        }
    }

    public boolean isCompliant()
    {
        return(m_bCompliant);
    }

    /**
     * Builds a new element owned by the given document without attaching it; the caller appends
     * the returned node. Children are emitted in a fixed order (processors, compile, debug ports,
     * debug, books, description, deprecated, debugconfig, memory, algorithms, flash info,
     * features, sequences, then nested devices, subFamilies and variants), whatever their source
     * order, so a read-then-write pass can reorder sibling elements of different types.
     */
    public Node addNode(Document document)
    {
    	
        Element elementNode;
        // The family branch is the only one that writes Dvendor, and the final else also covers
        // objects with no kind flag set.
        if (m_bFamily)
        {
            elementNode = document.createElement("family");
            elementNode.setAttribute("Dfamily", m_sName);
            elementNode.setAttribute("Dvendor", m_sVendor);
        }
        else if (m_bSubFamily)
        {
            elementNode = document.createElement("subFamily");
            elementNode.setAttribute("DsubFamily", m_sName);
        }
        else
        {
            elementNode = document.createElement("device");
            elementNode.setAttribute("Dname", m_sName);
        }

        for (Processor processor : processorList)
        {
            elementNode.appendChild(processor.addNode(document));
        }

        for (Compile compile : compileList)
        {
            elementNode.appendChild(compile.addNode(document));
        }

        for (DebugPort debugPort : debugPortList)
        {
            elementNode.appendChild(debugPort.addNode(document));
        }

        for (Debug debug : debugList)
        {
            elementNode.appendChild(debug.addNode(document));
        }

        for (DeviceBook book : bookList)
        {
            elementNode.appendChild(book.addNode(document));
        }

        // Empty description and deprecated text are left out rather than written as empty
        // elements.
        if (!m_sDescription.isEmpty())
        {
            Node subNode = document.createElement("description");
            subNode.setTextContent(m_sDescription);
            elementNode.appendChild(subNode);
        }
        
        if (!m_sDeprecated.isEmpty())
        {
            Node subNode = document.createElement("deprecated");
            subNode.setTextContent(m_sDeprecated);
            elementNode.appendChild(subNode);
        }
        
        if (m_clDebugConfig != null)
        {
            elementNode.appendChild(m_clDebugConfig.addNode(document));
        }

        for (Memory memory : memoryList)
        {
            elementNode.appendChild(memory.addNode(document));
        }

        for (Algorithm algorithm : algorithmList)
        {
            elementNode.appendChild(algorithm.addNode(document));
        }
        
        for (FlashInfo flashInfo : flashInfoList)
        {
            elementNode.appendChild(flashInfo.addNode(document));
        }
        
        for (DeviceFeature feature : featureList)
        {
            elementNode.appendChild(feature.addNode(document));
        }

        // No sequences wrapper is written when the list is empty.
        if (!sequenceList.isEmpty())
        {
            elementNode.appendChild(addAllSequencesNode(document));
        }

        // Nested lists are written under the same kind rules the copy constructor uses, so
        // children collected under another kind are held but not emitted.
        if (m_bFamily || m_bSubFamily)
        {
            for (Device device : deviceList)
            {
                elementNode.appendChild(device.addNode(document));
            }
        }

        if (m_bFamily)
        {
            for (Device subFamily : subFamilyList)
            {
            	elementNode.appendChild(subFamily.addNode(document));
            }
        }

        if (m_bDevice)
        {
            for (Variant variant : variantList)
            {
                elementNode.appendChild(variant.addNode(document));
            }
        }

        return(elementNode);
    }

    /**
     * Answers from stored state by attribute name. The name is returned only if the requested
     * attribute matches this object's kind, so asking a subFamily for Dfamily gives an empty
     * string, as does any unrecognised attribute name. Dvendor is returned regardless of kind.
     */
    public String getAttribute(String sAttributeName)
    {
    	String sValue = "";
    	
        switch (sAttributeName)
        {
        	case "Dfamily" :
        	{
        		if (m_bFamily)
        		{
        			sValue = m_sName;
        		}
        		break;
        	}
        	
        	case "DsubFamily" :
        	{
        		if (m_bSubFamily)
        		{
        			sValue = m_sName;
        		}
        		break;
        	}
        	
        	case "Dname" :
        	{
        		if (m_bDevice)
        		{
        			sValue = m_sName;
        		}
        		break;
        	}
        	
        	case "Dvendor" :
        	{
        		sValue = m_sVendor;
        		break;
        	}
        }
    	
    	return(sValue);
    }
    
    public String getVendor()
    {
        return(m_sVendor);
    }

    public void setVendor(String sVendor)
    {
        m_sVendor = sVendor;
    }
    
    /**
     * Returns the shared name field whatever the kind, so on a device this is its Dname and on a
     * subFamily its DsubFamily; setFamily likewise sets the name for any kind.
     */
    public String getFamily()
    {
        return(m_sName);
    }

    public void setFamily(String sFamily)
    {
        m_sName = sFamily;
    }

    public DebugConfig getDebugConfig()
    {
    	return(m_clDebugConfig);
    }

    public void setDebugConfig(DebugConfig clDebugConfig)
    {
    	m_clDebugConfig = clDebugConfig;
    }

    /**
     * This getter and the list getters below return the stored list itself, so changes made
     * through them show up in later addNode calls and copies; the matching setters store the given
     * list reference without copying it.
     */
    public List<DebugPort> getDebugPortList()
    {
        return debugPortList;
    }

    public void setDebugPortList(List<DebugPort> clDebugPortList)
    {
        debugPortList = clDebugPortList;
    }

    public List<Debug> getDebugList()
    {
        return debugList;
    }

    public void setDebugList(List<Debug> clDebugList)
    {
        debugList = clDebugList;
    }

    public String getDescription()
    {
        return(m_sDescription);
    }

    public void setDescription(String sDescription)
    {
        m_sDescription = sDescription;
    }

    /**
     * The deprecated text is kept and returned as read, with no parsing, and is empty when absent.
     */
    public String getDeprecatedDate()
    {
        return(m_sDeprecated);
    }

    public void setDeprecatedDate(String sDeprecated)
    {
    	m_sDeprecated = sDeprecated;
    }
    
 
    public List<Processor> getProcessorList()
    {
    	return processorList;
    }

    public void setProcessorList(List<Processor> clProcessorList)
    {
    	processorList = clProcessorList;
    }

    public List<Compile> getCompileList()
    {
    	return compileList;
    }

    public void setCompileList(List<Compile> clCompileList)
    {
    	compileList = clCompileList;
    }

    public List<Memory> getMemoryList()
    {
        return( memoryList);
    }

    public void setMemoryList(List<Memory> clMemoryList)
    {
    	memoryList = clMemoryList;
    }
    
    public List<DeviceBook> getBookList()
    {
        return bookList;
    }

    public void setBookList(List<DeviceBook> clBookList)
    {
    	bookList = clBookList;
    }

    public List<DeviceFeature> getDeviceFeatureList()
    {
        return( featureList);
    }

    public void setDeviceFeatureList(List<DeviceFeature> clFeatureList)
    {
    	featureList = clFeatureList;
    }

    public List<Sequence> getSequenceList()
    {
    	return sequenceList;
    }

    /**
     * An empty list here suppresses the sequences wrapper in addNode.
     */
    public void setSequenceList(List<Sequence> clSequenceList)
    {
    	sequenceList = clSequenceList;
    }
    
    public List<Variant> getVariantList()
    {
        return variantList;
    }
    
    public void setVariantList(List<Variant> clVariantList)
    {
    	variantList = clVariantList;
    }


    public List<Algorithm> getAlgorithmList()
    {
    	return algorithmList;
    }
    
    public void setAlgorithmList(List<Algorithm> clAlgorithmList)
    {
    	algorithmList = clAlgorithmList;
    }
    
    public List<FlashInfo> getFlashInfoList()
    {
    	return flashInfoList;
    }
    
    public void setFlashInfoList(List<FlashInfo> clFlashInfoList)
    {
    	flashInfoList = clFlashInfoList;
    }

    /**
     * Adds each compliant sequence child of a sequences node to sequenceList; other children,
     * including text nodes, are ignored, and the list is appended to rather than replaced.
     */
    private void getAllSequences(Node clNode)
    {
        NodeList clSubNodeList = clNode.getChildNodes();
        for (int iCount = 0 ; iCount < clSubNodeList.getLength() ; iCount++)
        {
            Node clSubNode = clSubNodeList.item(iCount);

            if (clSubNode.getNodeName().equals("sequence"))
            {
            	Sequence clSequence = new Sequence(clSubNode);
                if (clSequence.isCompliant())
                {
                	sequenceList.add(clSequence);
                }
            }
        }
    }

    /**
     * Wraps every held sequence in one sequences element; addNode calls it only when the list is
     * non-empty, so that path never produces an empty wrapper.
     */
    private Node addAllSequencesNode(Document document)
    {
    	Element elementNode = document.createElement("sequences");

        for (Sequence sequence : sequenceList)
        {
            elementNode.appendChild(sequence.addNode(document));
        }

        return(elementNode);
    }

}
