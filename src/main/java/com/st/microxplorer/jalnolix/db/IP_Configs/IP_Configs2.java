/*
 * Wraps a DOM document typed by IP_Configs_TypeInfo.binder and gives typed access to ten kinds of
 * child element. The static loaders parse a file, a string or a byte array through
 * XmlTreeOperations and pass the resulting Document to the constructor. The constructor calls the
 * base class, then builds one accessor object per member, each from a fixed slot of the binder's
 * member table. Each accessor keeps only this instance as owner plus its MemberInfo, forwards
 * lookup, count, append and removal to the owner's TypeBase methods, and wraps the nodes it gets
 * back in the matching ...Type class. The save methods cast the wrapped node back to Document and
 * write it out, and the encoding name decides the byte-order and byte-order-mark flags.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class IP_Configs2 extends TypeBase
{
	
	
	
	
	/**
	 * Returns schema metadata for the type in slot 0 of the binder's type table; a new ComplexType
	 * is built on every call, so two results should not be compared by identity.
	 */
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[0]);
	}
	
	
	
	
	
	
	/**
	 * If loading throws, the exception propagates and no instance is created, so callers never
	 * receive a wrapper around a partial tree.
	 */
	public static IP_Configs2 loadFromFile(String filename)  throws java.lang.Exception
	{
		return new IP_Configs2(XmlTreeOperations.loadDocument(filename));
	}
	
	/**
	 * Same path as loadFromFile, except that the argument is the XML text itself rather than a
	 * file name.
	 */
	public static IP_Configs2 loadFromString(String xmlstring)
		throws java.lang.Exception
	{
		return new IP_Configs2(XmlTreeOperations.loadXml(xmlstring));
	}

	/**
	 * Same path again, for XML that is already held as encoded bytes.
	 */
	public static IP_Configs2 loadFromBinary(byte[] binary)
		throws java.lang.Exception
	{
		return new IP_Configs2(XmlTreeOperations.loadXmlBinary(binary));
	}
	

	/**
	 * Passes "UTF-8" with both flags false, which gives the same result as the three-argument form
	 * with "UTF-8", because neither name comparison there matches.
	 */
	public void saveToFile(String filename, boolean prettyPrint)
			throws java.lang.Exception {
		saveToFile(filename, prettyPrint, "UTF-8", false, false);
	}


	public void saveToFile(String filename, boolean prettyPrint, String encoding)
		throws java.lang.Exception
	{
		// The two flags come from the encoding name, ignoring case: "UTF-16BE" gives big-endian
		// true and BOM false, "utf-16" gives big-endian false and BOM true, and any other name,
		// such as "UTF-8" or "UTF-16LE", gives false for both. A null encoding throws
		// NullPointerException at the first comparison.
		saveToFile(filename, prettyPrint, encoding, encoding.compareToIgnoreCase("UTF-16BE")==0, encoding.compareToIgnoreCase("UTF-16")==0);
	}
	
	public void saveToFile(String filename, boolean prettyPrint, String encoding, boolean bBigEndian, boolean bBOM)
		throws java.lang.Exception
	{		
		// The wrapped node must be the Document itself; an instance built on an element node fails
		// this cast with ClassCastException before anything is written.
		Document doc = (Document)getNode();
		// prettyPrint is the second parameter of this method but goes last in this call.
		XmlTreeOperations.saveDocument(doc, filename, encoding, bBigEndian, bBOM, prettyPrint);
	}
	
	
	/**
	 * No encoding or byte-order choice is offered here, since the result is a Java string rather
	 * than bytes.
	 */
	public String saveToString(boolean prettyPrint)
		throws java.lang.Exception
	{		
		Document doc = (Document)getNode();
		return XmlTreeOperations.saveXml(doc, prettyPrint);
	}

	/**
	 * Same defaults as the two-argument saveToFile: UTF-8, no big-endian flag, no BOM.
	 */
	public byte[]  saveToBinary(boolean prettyPrint)
		throws java.lang.Exception
	{
		return saveToBinary(prettyPrint, "UTF-8", false, false);
	}


	public byte[]  saveToBinary(boolean prettyPrint, String encoding)
		throws java.lang.Exception
	{
		// Uses the same name test as the file variant, so "UTF-16" output gets a BOM and
		// "UTF-16BE" output gets big-endian order without one.
		return saveToBinary(prettyPrint, encoding, encoding.compareToIgnoreCase("UTF-16BE")==0, encoding.compareToIgnoreCase("UTF-16")==0);
	}

	public byte[]  saveToBinary(boolean prettyPrint, String encoding, boolean bBigEndian, boolean bBOM)
		throws java.lang.Exception
	{
		// The same Document requirement applies as in the file and string savers.
		Document doc = (Document)getNode();
		return XmlTreeOperations.saveXmlBinary(doc, encoding, bBigEndian, bBOM, prettyPrint);
	}


	public static IP_Configs2 createDocument()
		throws java.lang.Exception
	{
		// Starts a fresh tree to be built through the accessors; setSchemaLocation needs a
		// document element, so one must exist before that method is called.
		Document doc = XmlTreeOperations.createDocument();
		
		return new IP_Configs2(doc);
	}
	

	public void setSchemaLocation(String schemaLocation)
		throws java.lang.Exception
	{
		// Reads the protected node field directly; like the savers, this cast needs the wrapped
		// node to be a Document.
		Document doc = (Document)node;
		// Checked first so that a tree without a root fails with a plain Exception carrying a
		// message, rather than a NullPointerException on the lines below.
		if (doc.getDocumentElement() == null)
			throw new java.lang.Exception("SetSchemaLocation requires a root element.");
		String namespaceuri = doc.getDocumentElement().getNamespaceURI();
		
		// Null and empty namespaces are treated alike. With no namespace the attribute holds just
		// the location, for example "cfg.xsd"; with namespace "urn:a" the value becomes the pair
		// "urn:a cfg.xsd", joined by one space. DOM setAttributeNS replaces an attribute with the
		// same namespace and local name, so a second call overwrites the hint instead of adding
		// another.
		if (namespaceuri == null || namespaceuri.length() == 0)
			doc.getDocumentElement().setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "noNamespaceSchemaLocation", schemaLocation);
		else
			doc.getDocumentElement().setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", namespaceuri + " " + schemaLocation);
		
	}
	
	 

    /**
     * Accepts any DOM node, but the save and schema-location methods only work when that node is a
     * Document.
     */
    public IP_Configs2(org.w3c.dom.Node init) 
    { 
    	super(init);
        // Runs after super has stored the node, because every accessor keeps this object as its
        // owner and resolves its nodes through it.
        instantiateMembers();
    }


    private void instantiateMembers()
	{
				
    	 // Each accessor is bound to a fixed slot of the binder's member table, from 0 for
    	 // Argument up to 9 for RefConfigFile; if that table's order changes, these indexes must
    	 // follow it, or an accessor would carry another member's MemberInfo.
    	 Argument = new MemberElement_Argument(this, IP_Configs_TypeInfo.binder.getMembers()[0]);
    	 CallLibMethod = new MemberElement_CallLibMethod(this, IP_Configs_TypeInfo.binder.getMembers()[1]);
    	 File = new MemberElement_File(this, IP_Configs_TypeInfo.binder.getMembers()[2]);
    	 IFCondition = new MemberElement_IFCondition(this, IP_Configs_TypeInfo.binder.getMembers()[3]);
    	 IP = new MemberElement_IP(this, IP_Configs_TypeInfo.binder.getMembers()[4]);
    	 LibMethod = new MemberElement_LibMethod(this, IP_Configs_TypeInfo.binder.getMembers()[5]);
    	 RefBspComponent = new MemberElement_RefBspComponent(this, IP_Configs_TypeInfo.binder.getMembers()[6]);
    	 RefComponent = new MemberElement_RefComponent(this, IP_Configs_TypeInfo.binder.getMembers()[7]);
    	 RefConfig = new MemberElement_RefConfig(this, IP_Configs_TypeInfo.binder.getMembers()[8]);
    	 RefConfigFile = new MemberElement_RefConfigFile(this, IP_Configs_TypeInfo.binder.getMembers()[9]);
	}



				/**
				 * Typed view over one member's child elements. It keeps no nodes of its own, only
				 * the owner and the MemberInfo, so every call reads the tree as it is at that
				 * moment.
				 */
				public static class MemberElement_Argument 
		   { 
	
	

		    	/**
		    	 * The wrapper whose children are searched; the iterator reaches it through the
		    	 * member.
		    	 */
		    	protected TypeBase owner;
		
		    	/**
		    	 * Selects the children that belong to this member and is also the filter the
		    	 * iterator applies.
		    	 */
		    	protected MemberInfo info;
		
		    	
		    	/**
		    	 * Walks the owner's children from the first element of this member, following
		    	 * next-sibling links and skipping any sibling that memberEqualsNode rejects.
		    	 */
		    	public static class MemberElement_Argument_Iterator implements Iterator
		        { 
		    		private Node nextNode;
		    		private MemberElement_Argument member;
		            	    		
		    		public MemberElement_Argument_Iterator(MemberElement_Argument member)
		    		{
		    			this.member = member;
		    			// If this is null, hasNext returns false at once and the loop body never
		    			// runs.
		    			this.nextNode = this.member.owner.getElementFirst(this.member.info);
		    		}
		 
		            /**
		             * Moves the cursor as well as testing it: it stops on the first matching node,
		             * and because a match is not passed over, repeated calls in a row return the
		             * same answer.
		             */
		            public boolean hasNext() {
		                while (nextNode != null) {
		                	if (TypeBase.memberEqualsNode(this.member.info, nextNode))
		                		return true;
		                	nextNode = nextNode.getNextSibling();
		                }
		            	return false;
		            }
		
		            /**
		             * Relies on hasNext having placed nextNode on a match, so callers must call
		             * hasNext before each next. It steps only one sibling and leaves the filtering
		             * to the following hasNext call.
		             */
		            public Object next() {
		            	ArgumentType nx = new ArgumentType(nextNode);
		            	nextNode = nextNode.getNextSibling();
		                return nx;
		            }
		
		            public void remove() {
		                
		            }
		        }
		    	
		    
		
		    	/**
		    	 * Normally created only by instantiateMembers, with the owning IP_Configs2 and
		    	 * binder slot 0.
		    	 */
		    	public MemberElement_Argument(TypeBase owner, MemberInfo info) 
		    	{ 
		    		this.owner = owner;
		    		this.info = info;
		    	}
	
		
		
		
		
		    	/**
		    	 * Builds a new wrapper on each call, so two calls with the same index return
		    	 * distinct objects.
		    	 */
		    	public ArgumentType at(int index)
		    	{
		    		return new ArgumentType(owner.getElementAt(info, index));
		    	}
	
	
		    	public ArgumentType first()
		    	{
		    		return new ArgumentType(owner.getElementFirst(info));
		    	}
	
	
		    	public ArgumentType last()
		    	{
		    		return new ArgumentType(owner.getElementLast(info));
		    	}
	
	
		    	/**
		    	 * Returns a wrapper for the node the owner creates for this member, ready for its
		    	 * own fields to be filled in.
		    	 */
		    	public ArgumentType append()
		    	{
		    		return new ArgumentType(owner.createElement(info ));
		    	}
	
	
		
		
		    	public boolean exists()
		    	{
		    		// Defined through count, so the two can never disagree.
		    		return count() > 0;
		    	}
		    	
		    	public int count()
		    	{
		    		return owner.countElement(info);
		    	}
		
		
		    	public void remove()
		    	{
					// Takes no index, unlike removeAt below, which targets a single position.
					owner.removeElement(info);
		    	}
		
		
		    	public void removeAt(int index)
		    	{
					owner.removeElementAt(info, index);
		    	}
	
	
		
		    	
		    	/**
		    	 * Each call returns a new cursor starting from the current first element, so
		    	 * separate loops do not share position.
		    	 */
		    	public java.util.Iterator iterator()
		    	{
		    		return new MemberElement_Argument_Iterator(this);
		    	}
	
		
		    	/**
		    	 * Exposes the stored MemberInfo as schema metadata, building a new Element on each
		    	 * call.
		    	 */
		    	public com.jalnolix.xml.meta.Element getInfo()
		    	{
		    		return new com.jalnolix.xml.meta.Element(info);
		    	}
	
	
				}
							/**
							 * Same structure as the Argument accessor, but bound to binder slot 1
							 * and producing CallLibMethodType wrappers.
							 */
							public static class MemberElement_CallLibMethod 
		   { 
	
	

		    	protected TypeBase owner;
		
		    	protected MemberInfo info;
		
		    	
		    	public static class MemberElement_CallLibMethod_Iterator implements Iterator
		        { 
		    		private Node nextNode;
		    		private MemberElement_CallLibMethod member;
		            	    		
		    		public MemberElement_CallLibMethod_Iterator(MemberElement_CallLibMethod member)
		    		{
		    			this.member = member;
		    			this.nextNode = this.member.owner.getElementFirst(this.member.info);
		    		}
		 
		            public boolean hasNext() {
		                while (nextNode != null) {
		                	if (TypeBase.memberEqualsNode(this.member.info, nextNode))
		                		return true;
		                	nextNode = nextNode.getNextSibling();
		                }
		            	return false;
		            }
		
		            public Object next() {
		            	// The cursor moves only after the wrapper is built, so the returned object
		            	// keeps the node that was current.
		            	CallLibMethodType nx = new CallLibMethodType(nextNode);
		            	nextNode = nextNode.getNextSibling();
		                return nx;
		            }
		
		            public void remove() {
		                
		            }
		        }
		    	
		    
		
		    	public MemberElement_CallLibMethod(TypeBase owner, MemberInfo info) 
		    	{ 
		    		this.owner = owner;
		    		this.info = info;
		    	}
	
		
		
		
		
		    	public CallLibMethodType at(int index)
		    	{
		    		return new CallLibMethodType(owner.getElementAt(info, index));
		    	}
	
	
		    	public CallLibMethodType first()
		    	{
		    		return new CallLibMethodType(owner.getElementFirst(info));
		    	}
	
	
		    	public CallLibMethodType last()
		    	{
		    		return new CallLibMethodType(owner.getElementLast(info));
		    	}
	
	
		    	public CallLibMethodType append()
		    	{
		    		return new CallLibMethodType(owner.createElement(info ));
		    	}
	
	
		
		
		    	public boolean exists()
		    	{
		    		return count() > 0;
		    	}
		    	
		    	public int count()
		    	{
		    		return owner.countElement(info);
		    	}
		
		
		    	public void remove()
		    	{
					owner.removeElement(info);
		    	}
		
		
		    	public void removeAt(int index)
		    	{
					owner.removeElementAt(info, index);
		    	}
	
	
		
		    	
		    	public java.util.Iterator iterator()
		    	{
		    		return new MemberElement_CallLibMethod_Iterator(this);
		    	}
	
		
		    	public com.jalnolix.xml.meta.Element getInfo()
		    	{
		    		return new com.jalnolix.xml.meta.Element(info);
		    	}
	
	
				}
							/**
							 * Accessor for binder slot 2, producing FileType wrappers; it works
							 * exactly like the Argument accessor.
							 */
							public static class MemberElement_File 
		   { 
	
	

		    	protected TypeBase owner;
		
		    	protected MemberInfo info;
		
		    	
		    	public static class MemberElement_File_Iterator implements Iterator
		        { 
		    		private Node nextNode;
		    		private MemberElement_File member;
		            	    		
		    		public MemberElement_File_Iterator(MemberElement_File member)
		    		{
		    			this.member = member;
		    			// If this owner has no matching child, the cursor starts out null and
		    			// iteration ends at once.
		    			this.nextNode = this.member.owner.getElementFirst(this.member.info);
		    		}
		 
		            public boolean hasNext() {
		                while (nextNode != null) {
		                	if (TypeBase.memberEqualsNode(this.member.info, nextNode))
		                		return true;
		                	nextNode = nextNode.getNextSibling();
		                }
		            	return false;
		            }
		
		            public Object next() {
		            	FileType nx = new FileType(nextNode);
		            	nextNode = nextNode.getNextSibling();
		                return nx;
		            }
		
		            public void remove() {
		                
		            }
		        }
		    	
		    
		
		    	public MemberElement_File(TypeBase owner, MemberInfo info) 
		    	{ 
		    		this.owner = owner;
		    		this.info = info;
		    	}
	
		
		
		
		
		    	public FileType at(int index)
		    	{
		    		return new FileType(owner.getElementAt(info, index));
		    	}
	
	
		    	public FileType first()
		    	{
		    		return new FileType(owner.getElementFirst(info));
		    	}
	
	
		    	public FileType last()
		    	{
		    		return new FileType(owner.getElementLast(info));
		    	}
	
	
		    	public FileType append()
		    	{
		    		return new FileType(owner.createElement(info ));
		    	}
	
	
		
		
		    	public boolean exists()
		    	{
		    		return count() > 0;
		    	}
		    	
		    	public int count()
		    	{
		    		return owner.countElement(info);
		    	}
		
		
		    	public void remove()
		    	{
					owner.removeElement(info);
		    	}
		
		
		    	public void removeAt(int index)
		    	{
					owner.removeElementAt(info, index);
		    	}
	
	
		
		    	
		    	public java.util.Iterator iterator()
		    	{
		    		return new MemberElement_File_Iterator(this);
		    	}
	
		
		    	public com.jalnolix.xml.meta.Element getInfo()
		    	{
		    		return new com.jalnolix.xml.meta.Element(info);
		    	}
	
	
				}
							/**
							 * Accessor for binder slot 3, producing IFConditionType wrappers.
							 */
							public static class MemberElement_IFCondition 
		   { 
	
	

		    	protected TypeBase owner;
		
		    	protected MemberInfo info;
		
		    	
		    	public static class MemberElement_IFCondition_Iterator implements Iterator
		        { 
		    		private Node nextNode;
		    		private MemberElement_IFCondition member;
		            	    		
		    		public MemberElement_IFCondition_Iterator(MemberElement_IFCondition member)
		    		{
		    			this.member = member;
		    			this.nextNode = this.member.owner.getElementFirst(this.member.info);
		    		}
		 
		            public boolean hasNext() {
		                while (nextNode != null) {
		                	// Nodes of other members that sit between matches are skipped here, so
		                	// mixed sibling order is handled.
		                	if (TypeBase.memberEqualsNode(this.member.info, nextNode))
		                		return true;
		                	nextNode = nextNode.getNextSibling();
		                }
		            	return false;
		            }
		
		            public Object next() {
		            	IFConditionType nx = new IFConditionType(nextNode);
		            	nextNode = nextNode.getNextSibling();
		                return nx;
		            }
		
		            public void remove() {
		                
		            }
		        }
		    	
		    
		
		    	public MemberElement_IFCondition(TypeBase owner, MemberInfo info) 
		    	{ 
		    		this.owner = owner;
		    		this.info = info;
		    	}
	
		
		
		
		
		    	public IFConditionType at(int index)
		    	{
		    		return new IFConditionType(owner.getElementAt(info, index));
		    	}
	
	
		    	public IFConditionType first()
		    	{
		    		return new IFConditionType(owner.getElementFirst(info));
		    	}
	
	
		    	public IFConditionType last()
		    	{
		    		return new IFConditionType(owner.getElementLast(info));
		    	}
	
	
		    	public IFConditionType append()
		    	{
		    		return new IFConditionType(owner.createElement(info ));
		    	}
	
	
		
		
		    	public boolean exists()
		    	{
		    		return count() > 0;
		    	}
		    	
		    	public int count()
		    	{
		    		return owner.countElement(info);
		    	}
		
		
		    	public void remove()
		    	{
					owner.removeElement(info);
		    	}
		
		
		    	public void removeAt(int index)
		    	{
					owner.removeElementAt(info, index);
		    	}
	
	
		
		    	
		    	public java.util.Iterator iterator()
		    	{
		    		return new MemberElement_IFCondition_Iterator(this);
		    	}
	
		
		    	public com.jalnolix.xml.meta.Element getInfo()
		    	{
		    		return new com.jalnolix.xml.meta.Element(info);
		    	}
	
	
				}
							/**
							 * Accessor for binder slot 4, producing IPType wrappers.
							 */
							public static class MemberElement_IP 
		   { 
	
	

		    	protected TypeBase owner;
		
		    	protected MemberInfo info;
		
		    	
		    	public static class MemberElement_IP_Iterator implements Iterator
		        { 
		    		private Node nextNode;
		    		private MemberElement_IP member;
		            	    		
		    		public MemberElement_IP_Iterator(MemberElement_IP member)
		    		{
		    			this.member = member;
		    			this.nextNode = this.member.owner.getElementFirst(this.member.info);
		    		}
		 
		            public boolean hasNext() {
		                while (nextNode != null) {
		                	if (TypeBase.memberEqualsNode(this.member.info, nextNode))
		                		return true;
		                	nextNode = nextNode.getNextSibling();
		                }
		            	return false;
		            }
		
		            public Object next() {
		            	IPType nx = new IPType(nextNode);
		            	nextNode = nextNode.getNextSibling();
		                return nx;
		            }
		
		            public void remove() {
		                
		            }
		        }
		    	
		    
		
		    	public MemberElement_IP(TypeBase owner, MemberInfo info) 
		    	{ 
		    		this.owner = owner;
		    		this.info = info;
		    	}
	
		
		
		
		
		    	public IPType at(int index)
		    	{
		    		return new IPType(owner.getElementAt(info, index));
		    	}
	
	
		    	public IPType first()
		    	{
		    		return new IPType(owner.getElementFirst(info));
		    	}
	
	
		    	public IPType last()
		    	{
		    		return new IPType(owner.getElementLast(info));
		    	}
	
	
		    	public IPType append()
		    	{
		    		return new IPType(owner.createElement(info ));
		    	}
	
	
		
		
		    	public boolean exists()
		    	{
		    		// True once at least one matching child is counted.
		    		return count() > 0;
		    	}
		    	
		    	public int count()
		    	{
		    		return owner.countElement(info);
		    	}
		
		
		    	public void remove()
		    	{
					owner.removeElement(info);
		    	}
		
		
		    	public void removeAt(int index)
		    	{
					owner.removeElementAt(info, index);
		    	}
	
	
		
		    	
		    	public java.util.Iterator iterator()
		    	{
		    		return new MemberElement_IP_Iterator(this);
		    	}
	
		
		    	public com.jalnolix.xml.meta.Element getInfo()
		    	{
		    		return new com.jalnolix.xml.meta.Element(info);
		    	}
	
	
				}
							/**
							 * Accessor for binder slot 5, producing LibMethodType wrappers.
							 */
							public static class MemberElement_LibMethod 
		   { 
	
	

		    	protected TypeBase owner;
		
		    	protected MemberInfo info;
		
		    	
		    	public static class MemberElement_LibMethod_Iterator implements Iterator
		        { 
		    		private Node nextNode;
		    		private MemberElement_LibMethod member;
		            	    		
		    		public MemberElement_LibMethod_Iterator(MemberElement_LibMethod member)
		    		{
		    			this.member = member;
		    			this.nextNode = this.member.owner.getElementFirst(this.member.info);
		    		}
		 
		            public boolean hasNext() {
		                while (nextNode != null) {
		                	if (TypeBase.memberEqualsNode(this.member.info, nextNode))
		                		return true;
		                	nextNode = nextNode.getNextSibling();
		                }
		            	return false;
		            }
		
		            public Object next() {
		            	LibMethodType nx = new LibMethodType(nextNode);
		            	nextNode = nextNode.getNextSibling();
		                return nx;
		            }
		
		            public void remove() {
		                
		            }
		        }
		    	
		    
		
		    	public MemberElement_LibMethod(TypeBase owner, MemberInfo info) 
		    	{ 
		    		this.owner = owner;
		    		this.info = info;
		    	}
	
		
		
		
		
		    	public LibMethodType at(int index)
		    	{
		    		return new LibMethodType(owner.getElementAt(info, index));
		    	}
	
	
		    	public LibMethodType first()
		    	{
		    		return new LibMethodType(owner.getElementFirst(info));
		    	}
	
	
		    	public LibMethodType last()
		    	{
		    		return new LibMethodType(owner.getElementLast(info));
		    	}
	
	
		    	public LibMethodType append()
		    	{
		    		// The new element is wrapped as LibMethodType, the same class that at, first,
		    		// last and the iterator return.
		    		return new LibMethodType(owner.createElement(info ));
		    	}
	
	
		
		
		    	public boolean exists()
		    	{
		    		return count() > 0;
		    	}
		    	
		    	public int count()
		    	{
		    		return owner.countElement(info);
		    	}
		
		
		    	public void remove()
		    	{
					owner.removeElement(info);
		    	}
		
		
		    	public void removeAt(int index)
		    	{
					owner.removeElementAt(info, index);
		    	}
	
	
		
		    	
		    	public java.util.Iterator iterator()
		    	{
		    		return new MemberElement_LibMethod_Iterator(this);
		    	}
	
		
		    	public com.jalnolix.xml.meta.Element getInfo()
		    	{
		    		return new com.jalnolix.xml.meta.Element(info);
		    	}
	
	
				}
							/**
							 * Accessor for binder slot 6, producing RefBspComponentType wrappers.
							 */
							public static class MemberElement_RefBspComponent 
		   { 
	
	

		    	protected TypeBase owner;
		
		    	protected MemberInfo info;
		
		    	
		    	public static class MemberElement_RefBspComponent_Iterator implements Iterator
		        { 
		    		private Node nextNode;
		    		private MemberElement_RefBspComponent member;
		            	    		
		    		public MemberElement_RefBspComponent_Iterator(MemberElement_RefBspComponent member)
		    		{
		    			this.member = member;
		    			this.nextNode = this.member.owner.getElementFirst(this.member.info);
		    		}
		 
		            public boolean hasNext() {
		                while (nextNode != null) {
		                	if (TypeBase.memberEqualsNode(this.member.info, nextNode))
		                		return true;
		                	nextNode = nextNode.getNextSibling();
		                }
		            	return false;
		            }
		
		            public Object next() {
		            	RefBspComponentType nx = new RefBspComponentType(nextNode);
		            	nextNode = nextNode.getNextSibling();
		                return nx;
		            }
		
		            public void remove() {
		                
		            }
		        }
		    	
		    
		
		    	public MemberElement_RefBspComponent(TypeBase owner, MemberInfo info) 
		    	{ 
		    		this.owner = owner;
		    		this.info = info;
		    	}
	
		
		
		
		
		    	public RefBspComponentType at(int index)
		    	{
		    		return new RefBspComponentType(owner.getElementAt(info, index));
		    	}
	
	
		    	public RefBspComponentType first()
		    	{
		    		return new RefBspComponentType(owner.getElementFirst(info));
		    	}
	
	
		    	public RefBspComponentType last()
		    	{
		    		return new RefBspComponentType(owner.getElementLast(info));
		    	}
	
	
		    	public RefBspComponentType append()
		    	{
		    		return new RefBspComponentType(owner.createElement(info ));
		    	}
	
	
		
		
		    	public boolean exists()
		    	{
		    		return count() > 0;
		    	}
		    	
		    	public int count()
		    	{
		    		return owner.countElement(info);
		    	}
		
		
		    	public void remove()
		    	{
					owner.removeElement(info);
		    	}
		
		
		    	public void removeAt(int index)
		    	{
					// The index is handed to the owner together with this member's info, so it
					// counts positions within this member.
					owner.removeElementAt(info, index);
		    	}
	
	
		
		    	
		    	public java.util.Iterator iterator()
		    	{
		    		return new MemberElement_RefBspComponent_Iterator(this);
		    	}
	
		
		    	public com.jalnolix.xml.meta.Element getInfo()
		    	{
		    		return new com.jalnolix.xml.meta.Element(info);
		    	}
	
	
				}
							/**
							 * Accessor for binder slot 7, producing RefComponentType wrappers.
							 */
							public static class MemberElement_RefComponent 
		   { 
	
	

		    	protected TypeBase owner;
		
		    	protected MemberInfo info;
		
		    	
		    	public static class MemberElement_RefComponent_Iterator implements Iterator
		        { 
		    		private Node nextNode;
		    		private MemberElement_RefComponent member;
		            	    		
		    		public MemberElement_RefComponent_Iterator(MemberElement_RefComponent member)
		    		{
		    			this.member = member;
		    			this.nextNode = this.member.owner.getElementFirst(this.member.info);
		    		}
		 
		            public boolean hasNext() {
		                while (nextNode != null) {
		                	if (TypeBase.memberEqualsNode(this.member.info, nextNode))
		                		return true;
		                	nextNode = nextNode.getNextSibling();
		                }
		            	return false;
		            }
		
		            public Object next() {
		            	RefComponentType nx = new RefComponentType(nextNode);
		            	nextNode = nextNode.getNextSibling();
		                return nx;
		            }
		
		            public void remove() {
		                
		            }
		        }
		    	
		    
		
		    	public MemberElement_RefComponent(TypeBase owner, MemberInfo info) 
		    	{ 
		    		this.owner = owner;
		    		this.info = info;
		    	}
	
		
		
		
		
		    	public RefComponentType at(int index)
		    	{
		    		return new RefComponentType(owner.getElementAt(info, index));
		    	}
	
	
		    	public RefComponentType first()
		    	{
		    		return new RefComponentType(owner.getElementFirst(info));
		    	}
	
	
		    	public RefComponentType last()
		    	{
		    		// Every call looks the element up again, so the result follows appends and
		    		// removals made since the previous call.
		    		return new RefComponentType(owner.getElementLast(info));
		    	}
	
	
		    	public RefComponentType append()
		    	{
		    		return new RefComponentType(owner.createElement(info ));
		    	}
	
	
		
		
		    	public boolean exists()
		    	{
		    		return count() > 0;
		    	}
		    	
		    	public int count()
		    	{
		    		return owner.countElement(info);
		    	}
		
		
		    	public void remove()
		    	{
					owner.removeElement(info);
		    	}
		
		
		    	public void removeAt(int index)
		    	{
					owner.removeElementAt(info, index);
		    	}
	
	
		
		    	
		    	public java.util.Iterator iterator()
		    	{
		    		return new MemberElement_RefComponent_Iterator(this);
		    	}
	
		
		    	public com.jalnolix.xml.meta.Element getInfo()
		    	{
		    		return new com.jalnolix.xml.meta.Element(info);
		    	}
	
	
				}
							/**
							 * Accessor for binder slot 8, producing RefConfigType wrappers.
							 */
							public static class MemberElement_RefConfig 
		   { 
	
	

		    	protected TypeBase owner;
		
		    	protected MemberInfo info;
		
		    	
		    	public static class MemberElement_RefConfig_Iterator implements Iterator
		        { 
		    		private Node nextNode;
		    		private MemberElement_RefConfig member;
		            	    		
		    		public MemberElement_RefConfig_Iterator(MemberElement_RefConfig member)
		    		{
		    			this.member = member;
		    			this.nextNode = this.member.owner.getElementFirst(this.member.info);
		    		}
		 
		            public boolean hasNext() {
		                while (nextNode != null) {
		                	if (TypeBase.memberEqualsNode(this.member.info, nextNode))
		                		return true;
		                	nextNode = nextNode.getNextSibling();
		                }
		            	return false;
		            }
		
		            public Object next() {
		            	RefConfigType nx = new RefConfigType(nextNode);
		            	nextNode = nextNode.getNextSibling();
		                return nx;
		            }
		
		            public void remove() {
		                
		            }
		        }
		    	
		    
		
		    	public MemberElement_RefConfig(TypeBase owner, MemberInfo info) 
		    	{ 
		    		this.owner = owner;
		    		this.info = info;
		    	}
	
		
		
		
		
		    	public RefConfigType at(int index)
		    	{
		    		return new RefConfigType(owner.getElementAt(info, index));
		    	}
	
	
		    	public RefConfigType first()
		    	{
		    		return new RefConfigType(owner.getElementFirst(info));
		    	}
	
	
		    	public RefConfigType last()
		    	{
		    		return new RefConfigType(owner.getElementLast(info));
		    	}
	
	
		    	public RefConfigType append()
		    	{
		    		return new RefConfigType(owner.createElement(info ));
		    	}
	
	
		
		
		    	public boolean exists()
		    	{
		    		return count() > 0;
		    	}
		    	
		    	public int count()
		    	{
		    		return owner.countElement(info);
		    	}
		
		
		    	public void remove()
		    	{
					owner.removeElement(info);
		    	}
		
		
		    	public void removeAt(int index)
		    	{
					owner.removeElementAt(info, index);
		    	}
	
	
		
		    	
		    	public java.util.Iterator iterator()
		    	{
		    		// The cursor takes this accessor's owner and info at construction, so it walks
		    		// the same tree this accessor reads.
		    		return new MemberElement_RefConfig_Iterator(this);
		    	}
	
		
		    	public com.jalnolix.xml.meta.Element getInfo()
		    	{
		    		return new com.jalnolix.xml.meta.Element(info);
		    	}
	
	
				}
							/**
							 * Accessor for binder slot 9, the last one instantiateMembers fills,
							 * producing RefConfigFileType wrappers.
							 */
							public static class MemberElement_RefConfigFile 
		   { 
	
	

		    	protected TypeBase owner;
		
		    	protected MemberInfo info;
		
		    	
		    	public static class MemberElement_RefConfigFile_Iterator implements Iterator
		        { 
		    		private Node nextNode;
		    		private MemberElement_RefConfigFile member;
		            	    		
		    		public MemberElement_RefConfigFile_Iterator(MemberElement_RefConfigFile member)
		    		{
		    			this.member = member;
		    			this.nextNode = this.member.owner.getElementFirst(this.member.info);
		    		}
		 
		            public boolean hasNext() {
		                while (nextNode != null) {
		                	if (TypeBase.memberEqualsNode(this.member.info, nextNode))
		                		return true;
		                	nextNode = nextNode.getNextSibling();
		                }
		            	return false;
		            }
		
		            public Object next() {
		            	RefConfigFileType nx = new RefConfigFileType(nextNode);
		            	nextNode = nextNode.getNextSibling();
		                return nx;
		            }
		
		            public void remove() {
		                
		            }
		        }
		    	
		    
		
		    	public MemberElement_RefConfigFile(TypeBase owner, MemberInfo info) 
		    	{ 
		    		this.owner = owner;
		    		this.info = info;
		    	}
	
		
		
		
		
		    	public RefConfigFileType at(int index)
		    	{
		    		// Wraps the node getElementAt returns for this member and index.
		    		return new RefConfigFileType(owner.getElementAt(info, index));
		    	}
	
	
		    	public RefConfigFileType first()
		    	{
		    		return new RefConfigFileType(owner.getElementFirst(info));
		    	}
	
	
		    	public RefConfigFileType last()
		    	{
		    		return new RefConfigFileType(owner.getElementLast(info));
		    	}
	
	
		    	public RefConfigFileType append()
		    	{
		    		return new RefConfigFileType(owner.createElement(info ));
		    	}
	
	
		
		
		    	public boolean exists()
		    	{
		    		return count() > 0;
		    	}
		    	
		    	public int count()
		    	{
		    		return owner.countElement(info);
		    	}
		
		
		    	public void remove()
		    	{
					owner.removeElement(info);
		    	}
		
		
		    	public void removeAt(int index)
		    	{
					owner.removeElementAt(info, index);
		    	}
	
	
		
		    	
		    	public java.util.Iterator iterator()
		    	{
		    		return new MemberElement_RefConfigFile_Iterator(this);
		    	}
	
		
		    	public com.jalnolix.xml.meta.Element getInfo()
		    	{
		    		return new com.jalnolix.xml.meta.Element(info);
		    	}
	
	
				}
							
    
	   /**
	    * Set by instantiateMembers from binder slot 0; the accessor fields are public and not
	    * final, so any assignment changes what every later caller sees.
	    */
	   public MemberElement_Argument Argument; 
    
	   public MemberElement_CallLibMethod CallLibMethod; 
    
	   public MemberElement_File File; 
    
	   public MemberElement_IFCondition IFCondition; 
    
	   /**
	    * Set from binder slot 4, the middle of the ten members.
	    */
	   public MemberElement_IP IP; 
    
	   public MemberElement_LibMethod LibMethod; 
    
	   public MemberElement_RefBspComponent RefBspComponent; 
    
	   public MemberElement_RefComponent RefComponent; 
    
	   public MemberElement_RefConfig RefConfig; 
    
	   /**
	    * Set from binder slot 9, the last accessor built by instantiateMembers.
	    */
	   public MemberElement_RefConfigFile RefConfigFile; 
    
			// XSI type is derived by xsi:type attribute
	public void setXsiType()
	{
		// Passes the attribute's namespace and qualified name, then the namespace and local name
		// of the value, naming IP_Configs, for XmlTreeOperations to write onto the wrapped node.
		XmlTreeOperations.setAttribute(
			   getNode(),
			   "http://www.w3.org/2001/XMLSchema-instance", "xsi:type",
		  	"http://mcu-db.example/modules.php?name=mcu", "IP_Configs"
			   );
	}


}
