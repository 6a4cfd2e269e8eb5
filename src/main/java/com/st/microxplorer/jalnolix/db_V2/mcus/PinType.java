package com.st.microxplorer.jalnolix.db_V2.mcus;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * Typed view over one XML element node; every member object reads and writes that node directly,
 * so changes through any wrapper show in every other wrapper on the same node.
 */
public class PinType extends TypeBase
{
    /**
     * Attribute "Name" (string).
     */
    public static class MemberAttribute_Name
    {
    	/**
    	 * Reads the attribute fresh from the node on each call; nothing is cached, so a value set
    	 * elsewhere is seen at once.
    	 */
    	public String getValue()
    	{
    		return (String)(XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info));
    	}
    	
    	public void setValue(String value)
    	{
    		// Writes straight into the DOM node held by the owner; no copy is kept in this object.
    		XmlTreeOperations.setValue(owner.getNode(), info, value);
    	}
    
    	public boolean exists()
    	{
    		// Presence test only; an attribute that is present with an empty value still counts as
    		// existing.
    		return owner.getAttribute(info) != null;
    	}
    	
    	public void remove()
    	{
    		owner.removeAttribute(info);
    	}
    	
    	public Attribute getInfo()
    	{
    		return new Attribute(info);
    	}
    
    	public MemberAttribute_Name(TypeBase owner, MemberInfo info)
    	{
    		this.owner = owner;
    		this.info = info;
    	}
    
    	private TypeBase owner;
    	private MemberInfo info;
    }
    /**
     * Attribute "RemapNumber" (int).
     */
    public static class MemberAttribute_RemapNumber
    {
    	/**
    	 * The attribute text is converted to a Java int on every read, so text that does not parse
    	 * as an int fails here rather than when the document is loaded.
    	 */
    	public int getValue()
    	{
    		return (int)(XmlTreeOperations.castToInt(XmlTreeOperations.findAttribute(owner.getNode(), info), info));
    	}
    	
    	public void setValue(int value)
    	{
    		XmlTreeOperations.setValue(owner.getNode(), info, value);
    	}
    
    	public boolean exists()
    	{
    		return owner.getAttribute(info) != null;
    	}
    	
    	public void remove()
    	{
    		owner.removeAttribute(info);
    	}
    	
    	public Attribute getInfo()
    	{
    		return new Attribute(info);
    	}
    
    	public MemberAttribute_RemapNumber(TypeBase owner, MemberInfo info)
    	{
    		this.owner = owner;
    		this.info = info;
    	}
    
    	private TypeBase owner;
    	private MemberInfo info;
    }
    
    /**
     * Child elements "Bloc" of type BlocType.
     */
    public static class MemberElement_Bloc
    {
        protected TypeBase owner;
        protected MemberInfo info;

        /**
         * Walks the owner's children in document order, starting at the first matching child and
         * skipping siblings that do not match this member.
         */
        public static class MemberElement_Bloc_Iterator implements Iterator
        {
        	private Node nextNode;
        	private MemberElement_Bloc member;
        
        	public MemberElement_Bloc_Iterator(MemberElement_Bloc member)
        	{
        		this.member = member;
        		this.nextNode = member.owner.getElementFirst(member.info);
        	}
        
        	public boolean hasNext()
        	{
        		// Skips text nodes, comments and elements of other members until one matches, so
        		// hasNext may advance the cursor; calling it twice in a row is harmless.
        		while (nextNode != null)
        		{
        			if (TypeBase.memberEqualsNode(member.info, nextNode))
        				return true;
        			nextNode = nextNode.getNextSibling();
        		}
        		return false;
        	}
        
        	/**
        	 * Relies on hasNext having been called first: next does not skip non-matching siblings
        	 * itself, so without hasNext it can wrap a node that is not a Bloc, or throw on null.
        	 */
        	public Object next()
        	{
        		Object nx = new BlocType(nextNode);
        		// Advances by one sibling only; the following hasNext call does the skipping.
        		nextNode = nextNode.getNextSibling();
        		return nx;
        	}
        
        	/**
        	 * Left empty, so removing through the iterator does nothing; use removeAt or remove on
        	 * the member instead.
        	 */
        	public void remove()
        	{
        	}
        }

        public MemberElement_Bloc(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }

        /**
         * Return element of type BlocType at position i.
         * @param i The position of the element to be accessed.
         * @return BlocType element
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public BlocType at(int i)
        {
            // Position i counts only Bloc children, not all child nodes.
            return (BlocType)(new BlocType(owner.getElementAt(info, i)));
        }

        /**
         * Return first child element of type BlocType.
         * @return first BlocType element in document order
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public BlocType first()
        {
            return (BlocType)(new BlocType(owner.getElementFirst(info)));
        }

        /**
         * Return last child element of type BlocType.
         * @return last BlocType element in document order
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public BlocType last()
        {
            return (BlocType)(new BlocType(owner.getElementLast(info)));
        }

        /**
         * Append a child element of type BlocType in the document order.
         * @return appended element
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public BlocType append()
        {
            // Creates a new child node in the DOM and wraps it, so each call adds one element.
            return (BlocType)(new BlocType(owner.createElement(info)));
        }

        /**
         * Return if there exists a child element of type BlocType.
         * @return true if there exists, otherwise false
         */
        public boolean exists()
        {
            // Counts all matching children just to test for one, so the cost grows with the number
            // of children.
            return count() > 0;
        }

        /**
         * Return total number of child elements of type BlocType.
         * @return number of children
         */
        public int count()
        {
            return owner.countElement(info);
        }

        /**
         * Remove all the child elements of type BlocType.
         */
        public void remove()
        {
            owner.removeElement(info);
        }

        /**
         * Remove the child element of type BlocType at position i.
         * @param i position of element
         */
        public void removeAt(int i)
        {
            owner.removeElementAt(info, i);
        }

        /**
         * Return an iterator object. See {@link Iterator} class document for usage.
         * @return iterator
         */
        public Iterator iterator()
        {
        	return new MemberElement_Bloc_Iterator(this);
        }

        /**
         * Retrieve Element type information.
         * @return Element type information.
         */
        public Element getInfo()
        {
            return new Element(info);
        }
    }
    
    /**
     * Child elements "RemapCode" of type RemapCodeType.
     */
    public static class MemberElement_RemapCode
    {
        protected TypeBase owner;
        protected MemberInfo info;

        /**
         * Same walk as the Bloc iterator, but it wraps each matching child as a RemapCodeType.
         */
        public static class MemberElement_RemapCode_Iterator implements Iterator
        {
        	private Node nextNode;
        	private MemberElement_RemapCode member;
        
        	public MemberElement_RemapCode_Iterator(MemberElement_RemapCode member)
        	{
        		this.member = member;
        		this.nextNode = member.owner.getElementFirst(member.info);
        	}
        
        	public boolean hasNext()
        	{
        		while (nextNode != null)
        		{
        			if (TypeBase.memberEqualsNode(member.info, nextNode))
        				return true;
        			nextNode = nextNode.getNextSibling();
        		}
        		return false;
        	}
        
        	/**
        	 * Call hasNext first; next does not skip non-matching siblings on its own.
        	 */
        	public Object next()
        	{
        		Object nx = new RemapCodeType(nextNode);
        		nextNode = nextNode.getNextSibling();
        		return nx;
        	}
        
        	/**
        	 * Left empty; iterator removal has no effect on the document.
        	 */
        	public void remove()
        	{
        	}
        }

        public MemberElement_RemapCode(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }

        /**
         * Return element of type RemapCodeType at position i.
         * @param i The position of the element to be accessed.
         * @return RemapCodeType element
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public RemapCodeType at(int i)
        {
            return (RemapCodeType)(new RemapCodeType(owner.getElementAt(info, i)));
        }

        /**
         * Return first child element of type RemapCodeType.
         * @return first RemapCodeType element in document order
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public RemapCodeType first()
        {
            return (RemapCodeType)(new RemapCodeType(owner.getElementFirst(info)));
        }

        /**
         * Return last child element of type RemapCodeType.
         * @return last RemapCodeType element in document order
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public RemapCodeType last()
        {
            return (RemapCodeType)(new RemapCodeType(owner.getElementLast(info)));
        }

        /**
         * Append a child element of type RemapCodeType in the document order.
         * @return appended element
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public RemapCodeType append()
        {
            return (RemapCodeType)(new RemapCodeType(owner.createElement(info)));
        }

        /**
         * Return if there exists a child element of type RemapCodeType.
         * @return true if there exists, otherwise false
         */
        public boolean exists()
        {
            return count() > 0;
        }

        /**
         * Return total number of child elements of type RemapCodeType.
         * @return number of children
         */
        public int count()
        {
            return owner.countElement(info);
        }

        /**
         * Remove all the child elements of type RemapCodeType.
         */
        public void remove()
        {
            owner.removeElement(info);
        }

        /**
         * Remove the child element of type RemapCodeType at position i.
         * @param i position of element
         */
        public void removeAt(int i)
        {
            owner.removeElementAt(info, i);
        }

        /**
         * Return an iterator object. See {@link Iterator} class document for usage.
         * @return iterator
         */
        public Iterator iterator()
        {
        	return new MemberElement_RemapCode_Iterator(this);
        }

        /**
         * Retrieve Element type information.
         * @return Element type information.
         */
        public Element getInfo()
        {
            return new Element(info);
        }
    }

    public static ComplexType getStaticInfo()
    {
        // Index 6 into the binder's type table must stay in step with the table's layout; a wrong
        // index returns metadata for another type.
        return new ComplexType(com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getTypes()[6]);
    }

    public PinType (Node init)
    {
    	// The base class must hold the node before instantiateMembers runs, because every member
    	// wrapper reaches the DOM through this owner.
    	super(init);
    	instantiateMembers();
    }

    private void instantiateMembers()
    {
        // Member indexes 26 to 29 belong to this type in the binder's table; each wrapper uses its
        // index to find its own attribute or child.
        Name = new MemberAttribute_Name(this, mcus_TypeInfo.binder.getMembers()[26]);
        RemapNumber = new MemberAttribute_RemapNumber(this, mcus_TypeInfo.binder.getMembers()[27]);
        Bloc = new MemberElement_Bloc(this, mcus_TypeInfo.binder.getMembers()[28]);
        RemapCode = new MemberElement_RemapCode(this, mcus_TypeInfo.binder.getMembers()[29]);
    }

    public MemberAttribute_Name Name;
    public MemberAttribute_RemapNumber RemapNumber;
    public MemberElement_Bloc Bloc;
    public MemberElement_RemapCode RemapCode;

}
