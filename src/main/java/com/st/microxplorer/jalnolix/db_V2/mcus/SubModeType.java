/*
 * Wraps one DOM node as a typed record with five attributes and a repeatable Function child list
 * exposed as FunctionType wrappers. Name and FunctionLogicalOperator are strings, Mapped and
 * Available are booleans, and RemapQuant is an arbitrary-size integer. Each member object pairs
 * the owning TypeBase with a MemberInfo entry taken by fixed index from mcus_TypeInfo.binder. It
 * forwards reads and writes to XmlTreeOperations or to the owner's element helpers, so nothing is
 * cached outside the node. The constructor passes the node to TypeBase and then builds the six
 * member objects. Iterators walk the live sibling chain, and every accessor creates a new wrapper
 * for the node it finds.
 */
package com.st.microxplorer.jalnolix.db_V2.mcus;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.math.BigInteger;
import java.util.Iterator;

import org.w3c.dom.Node;

public class SubModeType extends TypeBase
{
    /**
     * Attribute "Name" (string).
     */
    public static class MemberAttribute_Name
    {
    	public String getValue()
    	{
    		// Fetches the attribute from the owner's node and converts it with castToString on
    		// each call. exists() uses a different lookup, owner.getAttribute.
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
    		// Same read path as Name, but converted through castToBool and cast to a primitive
    		// boolean.
    		return (boolean)(XmlTreeOperations.castToBool(XmlTreeOperations.findAttribute(owner.getNode(), info), info));
    	}
    	
    	public void setValue(boolean value)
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
    
    	public MemberAttribute_Mapped(TypeBase owner, MemberInfo info)
    	{
    		this.owner = owner;
    		this.info = info;
    	}
    
    	private TypeBase owner;
    	private MemberInfo info;
    }
    /**
     * Attribute "Available" (boolean).
     */
    public static class MemberAttribute_Available
    {
    	public boolean getValue()
    	{
    		// Identical to Mapped except for the MemberInfo passed in, which comes from slot 20
    		// rather than slot 19.
    		return (boolean)(XmlTreeOperations.castToBool(XmlTreeOperations.findAttribute(owner.getNode(), info), info));
    	}
    	
    	public void setValue(boolean value)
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
    
    	public MemberAttribute_Available(TypeBase owner, MemberInfo info)
    	{
    		this.owner = owner;
    		this.info = info;
    	}
    
    	private TypeBase owner;
    	private MemberInfo info;
    }
    /**
     * Attribute "RemapQuant" (integer).
     */
    public static class MemberAttribute_RemapQuant
    {
    	public BigInteger getValue()
    	{
    		// The result is a BigInteger, which has no fixed range, so large values need no
    		// narrowing to int or long here.
    		return (BigInteger)(XmlTreeOperations.castToBigInteger(XmlTreeOperations.findAttribute(owner.getNode(), info), info));
    	}
    	
    	public void setValue(BigInteger value)
    	{
    		// Picks the BigInteger overload of XmlTreeOperations.setValue, so callers pass a
    		// BigInteger such as BigInteger.valueOf(3) rather than an int.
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
    
    	public MemberAttribute_RemapQuant(TypeBase owner, MemberInfo info)
    	{
    		this.owner = owner;
    		this.info = info;
    	}
    
    	private TypeBase owner;
    	private MemberInfo info;
    }
    /**
     * Attribute "FunctionLogicalOperator" (string).
     */
    public static class MemberAttribute_FunctionLogicalOperator
    {
    	public String getValue()
    	{
    		// The operator is handled as plain text; this class checks it against no set of
    		// allowed values.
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
    
    	public MemberAttribute_FunctionLogicalOperator(TypeBase owner, MemberInfo info)
    	{
    		this.owner = owner;
    		this.info = info;
    	}
    
    	private TypeBase owner;
    	private MemberInfo info;
    }
    
    /**
     * Child elements "Function" of type FunctionType.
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
        		// The cursor begins at the node owner.getElementFirst gives for this member and
        		// then follows live sibling links. Children added or removed during a walk can
        		// therefore change what it yields.
        		this.nextNode = member.owner.getElementFirst(member.info);
        	}
        
        	public boolean hasNext()
        	{
        		// Advances past siblings that memberEqualsNode rejects and leaves nextNode on the
        		// next match. Calling it twice with no next() in between stays on the same node.
        		// For example, with a single matching child, both calls return true, and only
        		// after next() does the cursor reach null and return false.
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
        		// Does no match check of its own, so it relies on a preceding true hasNext(). With
        		// a null cursor, nextNode.getNextSibling() throws NullPointerException.
        		Object nx = new FunctionType(nextNode);
        		nextNode = nextNode.getNextSibling();
        		return nx;
        	}
        
        	/**
        	 * The body is empty, so Iterator removal does nothing. Delete children with
        	 * removeAt(i) or remove() on the member.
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
         * Return element of type FunctionType at position i.
         * @param i The position of the element to be accessed.
         * @return FunctionType element
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public FunctionType at(int i)
        {
            // Any bounds handling for i is left to owner.getElementAt; this method only wraps the
            // node it returns.
            return (FunctionType)(new FunctionType(owner.getElementAt(info, i)));
        }

        /**
         * Return first child element of type FunctionType.
         * @return first FunctionType element in document order
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public FunctionType first()
        {
            // Each call makes a new FunctionType wrapper, so two calls give distinct objects over
            // the same node.
            return (FunctionType)(new FunctionType(owner.getElementFirst(info)));
        }

        /**
         * Return last child element of type FunctionType.
         * @return last FunctionType element in document order
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public FunctionType last()
        {
            return (FunctionType)(new FunctionType(owner.getElementLast(info)));
        }

        /**
         * Append a child element of type FunctionType in the document order.
         * @return appended element
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public FunctionType append()
        {
            return (FunctionType)(new FunctionType(owner.createElement(info)));
        }

        /**
         * Return if there exists a child element of type FunctionType.
         * @return true if there exists, otherwise false
         */
        public boolean exists()
        {
            // Derived from count(), so it is true exactly when countElement reports at least one
            // child.
            return count() > 0;
        }

        /**
         * Return total number of child elements of type FunctionType.
         * @return number of children
         */
        public int count()
        {
            return owner.countElement(info);
        }

        /**
         * Remove all the child elements of type FunctionType.
         */
        public void remove()
        {
            owner.removeElement(info);
        }

        /**
         * Remove the child element of type FunctionType at position i.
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
        // The fixed index 4 ties this class to its slot in the binder's type table.
        return new ComplexType(com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getTypes()[4]);
    }

    public SubModeType (Node init)
    {
    	// The node goes to TypeBase first. The six public member fields stay null until
    	// instantiateMembers returns.
    	super(init);
    	instantiateMembers();
    }

    private void instantiateMembers()
    {
        // Slots 18 to 23 of the binder's member table are taken in order, one per member. Each
        // wrapper keeps this object as its owner, so all of them act on this node.
        Name = new MemberAttribute_Name(this, mcus_TypeInfo.binder.getMembers()[18]);
        Mapped = new MemberAttribute_Mapped(this, mcus_TypeInfo.binder.getMembers()[19]);
        Available = new MemberAttribute_Available(this, mcus_TypeInfo.binder.getMembers()[20]);
        RemapQuant = new MemberAttribute_RemapQuant(this, mcus_TypeInfo.binder.getMembers()[21]);
        FunctionLogicalOperator = new MemberAttribute_FunctionLogicalOperator(this, mcus_TypeInfo.binder.getMembers()[22]);
        Function = new MemberElement_Function(this, mcus_TypeInfo.binder.getMembers()[23]);
    }

    public MemberAttribute_Name Name;
    public MemberAttribute_Mapped Mapped;
    public MemberAttribute_Available Available;
    public MemberAttribute_RemapQuant RemapQuant;
    public MemberAttribute_FunctionLogicalOperator FunctionLogicalOperator;
    public MemberElement_Function Function;

}
