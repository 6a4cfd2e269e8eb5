/*
 * Wraps one DOM node as a typed pin record with four attributes and a repeatable Function child
 * list. Reads and writes go straight to the node, with no cached copies. Each nested member object
 * holds the owning TypeBase and a MemberInfo entry taken by fixed index from mcus_TypeInfo.binder,
 * and forwards its calls to XmlTreeOperations or to the owner's element helpers. The constructor
 * gives the node to TypeBase and then builds the five member objects. Function children come back
 * as FunctionType2 wrappers, and a new wrapper is made on every access.
 */
package com.st.microxplorer.jalnolix.db_V2.mcus;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class PinType2 extends TypeBase
{
    /**
     * Attribute "Name" (string).
     */
    public static class MemberAttribute_Name
    {
    	/**
    	 * Looks the attribute up on the owner's current node and converts it with castToString on
    	 * each call, so a value written through setValue or elsewhere in the tree is seen at once.
    	 */
    	public String getValue()
    	{
    		return (String)(XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info));
    	}
    	
    	public void setValue(String value)
    	{
    		XmlTreeOperations.setValue(owner.getNode(), info, value);
    	}
    
    	/**
    	 * Uses owner.getAttribute rather than the findAttribute lookup that getValue uses; it
    	 * returns true only when that call gives a non-null result.
    	 */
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
    
    	public MemberAttribute_Name(TypeBase owner, MemberInfo info)
    	{
    		this.owner = owner;
    		this.info = info;
    	}
    
    	private TypeBase owner;
    	private MemberInfo info;
    }
    /**
     * Attribute "Mapped" (boolean).
     */
    public static class MemberAttribute_Mapped
    {
    	public boolean getValue()
    	{
    		// Same read path as Name, but the value found on the owner's node goes through
    		// castToBool and is cast to a primitive boolean.
    		return (boolean)(XmlTreeOperations.castToBool(XmlTreeOperations.findAttribute(owner.getNode(), info), info));
    	}
    	
    	public void setValue(boolean value)
    	{
    		// Java overload resolution picks the boolean version of XmlTreeOperations.setValue,
    		// which writes into the owner's node.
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
    
    	public MemberAttribute_Mapped(TypeBase owner, MemberInfo info)
    	{
    		this.owner = owner;
    		this.info = info;
    	}
    
    	private TypeBase owner;
    	private MemberInfo info;
    }
    /**
     * Attribute "SpecialType" (string).
     */
    public static class MemberAttribute_SpecialType
    {
    	/**
    	 * Matches Name's read path. Only the MemberInfo supplied in instantiateMembers differs, so
    	 * that entry alone decides which attribute is read.
    	 */
    	public String getValue()
    	{
    		return (String)(XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info));
    	}
    	
    	public void setValue(String value)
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
    
    	public MemberAttribute_SpecialType(TypeBase owner, MemberInfo info)
    	{
    		this.owner = owner;
    		this.info = info;
    	}
    
    	private TypeBase owner;
    	private MemberInfo info;
    }
    /**
     * Attribute "Position" (string).
     */
    public static class MemberAttribute_Position
    {
    	public String getValue()
    	{
    		return (String)(XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info));
    	}
    	
    	public void setValue(String value)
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
    
    	public MemberAttribute_Position(TypeBase owner, MemberInfo info)
    	{
    		this.owner = owner;
    		this.info = info;
    	}
    
    	private TypeBase owner;
    	private MemberInfo info;
    }
    
    /**
     * Child elements "Function" of type FunctionType2.
     */
    public static class MemberElement_Function
    {
        protected TypeBase owner;
        protected MemberInfo info;

        public static class MemberElement_Function_Iterator implements Iterator
        {
        	private Node nextNode;
        	private MemberElement_Function member;
        
        	public MemberElement_Function_Iterator(MemberElement_Function member)
        	{
        		this.member = member;
        		// The cursor starts at the node that owner.getElementFirst returns for this
        		// member. From there it moves along the live sibling chain instead of a copied
        		// list.
        		this.nextNode = member.owner.getElementFirst(member.info);
        	}
        
        	public boolean hasNext()
        	{
        		// Steps past siblings that memberEqualsNode rejects and stops on the first match,
        		// leaving nextNode there. Example: take siblings A (match), B (rejected) and C
        		// (match). The first call is true on A. After next() the cursor is on B, so the
        		// next call steps on to C. After the second next() the cursor reaches null, and
        		// hasNext returns false.
        		while (nextNode != null)
        		{
        			if (TypeBase.memberEqualsNode(member.info, nextNode))
        				return true;
        			nextNode = nextNode.getNextSibling();
        		}
        		return false;
        	}
        
        	public Object next()
        	{
        		// Wraps nextNode without checking it, so hasNext() must return true first.
        		// Otherwise a rejected sibling could be wrapped, or a null cursor throws
        		// NullPointerException at getNextSibling.
        		Object nx = new FunctionType2(nextNode);
        		nextNode = nextNode.getNextSibling();
        		return nx;
        	}
        
        	/**
        	 * The body is empty, so calling it leaves the document unchanged. Children are deleted
        	 * through remove or removeAt on the member object.
        	 */
        	public void remove()
        	{
        	}
        }

        public MemberElement_Function(TypeBase owner, MemberInfo info)
        {
            this.owner = owner;
            this.info = info;
        }

        /**
         * Return element of type FunctionType2 at position i.
         * @param i The position of the element to be accessed.
         * @return FunctionType2 element
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public FunctionType2 at(int i)
        {
            // The index i is passed straight to owner.getElementAt; this method only wraps
            // whatever node comes back.
            return (FunctionType2)(new FunctionType2(owner.getElementAt(info, i)));
        }

        /**
         * Return first child element of type FunctionType2.
         * @return first FunctionType2 element in document order
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public FunctionType2 first()
        {
            return (FunctionType2)(new FunctionType2(owner.getElementFirst(info)));
        }

        /**
         * Return last child element of type FunctionType2.
         * @return last FunctionType2 element in document order
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public FunctionType2 last()
        {
            return (FunctionType2)(new FunctionType2(owner.getElementLast(info)));
        }

        /**
         * Append a child element of type FunctionType2 in the document order.
         * @return appended element
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public FunctionType2 append()
        {
            // owner.createElement supplies the new node, and the returned wrapper points at it, so
            // attributes set through it land in the document.
            return (FunctionType2)(new FunctionType2(owner.createElement(info)));
        }

        /**
         * Return if there exists a child element of type FunctionType2.
         * @return true if there exists, otherwise false
         */
        public boolean exists()
        {
            // Goes through count(), so it is true exactly when countElement reports one or more
            // children.
            return count() > 0;
        }

        /**
         * Return total number of child elements of type FunctionType2.
         * @return number of children
         */
        public int count()
        {
            return owner.countElement(info);
        }

        /**
         * Remove all the child elements of type FunctionType2.
         */
        public void remove()
        {
            owner.removeElement(info);
        }

        /**
         * Remove the child element of type FunctionType2 at position i.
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
        	return new MemberElement_Function_Iterator(this);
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
        // The index 9 is fixed here, so it has to match this type's slot in the binder's type
        // table. If that table were reordered, this would return another type's descriptor.
        return new ComplexType(com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getTypes()[9]);
    }

    public PinType2 (Node init)
    {
    	// TypeBase gets the node first. The member objects only keep this as their owner and read
    	// its node later, when their own methods run.
    	super(init);
    	instantiateMembers();
    }

    private void instantiateMembers()
    {
        // Slots 32 to 36 of the binder's member table are taken in order, one per member. Each
        // wrapper gets this object as its owner, so its calls act on this node.
        Name = new MemberAttribute_Name(this, mcus_TypeInfo.binder.getMembers()[32]);
        Mapped = new MemberAttribute_Mapped(this, mcus_TypeInfo.binder.getMembers()[33]);
        SpecialType = new MemberAttribute_SpecialType(this, mcus_TypeInfo.binder.getMembers()[34]);
        Position = new MemberAttribute_Position(this, mcus_TypeInfo.binder.getMembers()[35]);
        Function = new MemberElement_Function(this, mcus_TypeInfo.binder.getMembers()[36]);
    }

    public MemberAttribute_Name Name;
    public MemberAttribute_Mapped Mapped;
    public MemberAttribute_SpecialType SpecialType;
    public MemberAttribute_Position Position;
    public MemberElement_Function Function;

}
