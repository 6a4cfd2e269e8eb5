/*
 * Gives a typed view over one DOM node with a string Name attribute, a boolean DefaultRemap
 * attribute and a repeated SpecificParameter child list. Each of these reads or writes the node on
 * every call. The constructor stores the node in the base class, then binds each accessor to a
 * fixed entry of the shared binder member table, so the accessors exist only once construction
 * finishes.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

@SuppressWarnings("all")
public class RemapBlockType extends TypeBase {

	/**
	 * static type info
	 */
	public static ComplexType getStaticInfo()
	{
		// Each call wraps entry 15 of the binder's type table in a new ComplexType.
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[15]);
	}
	/**
	 * super(init) comes before instantiateMembers so that the owner each accessor receives already
	 * holds the node it will query.
	 */
	public RemapBlockType(org.w3c.dom.Node init) { super(init); instantiateMembers();  }

	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_Name ( TypeBase owner, MemberInfo info)
		{ this.owner = owner; this.info = info; }
		public String getValue() {
			org.w3c.dom.Attr attr = XmlTreeOperations.findAttribute(owner.getNode(), info); 
			return XmlTreeOperations.castToString(attr, info);  
		}
		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);  
		}
		public boolean exists() { return owner.getAttribute(info) != null; } 
		public void remove() { owner.removeAttribute(info); }
		public Attribute getInfo() {
			return new Attribute(info);
		}	
	}
	public MemberAttribute_Name Name;

	public static class MemberAttribute_DefaultRemap {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_DefaultRemap ( TypeBase owner, MemberInfo info)
		{ this.owner = owner; this.info = info; }
		/**
		 * Converted through castToBool, with a boolean setValue to match; getValue always yields a
		 * boolean, so use exists() to learn whether the attribute is present at all.
		 */
		public boolean getValue() {
			org.w3c.dom.Attr attr = XmlTreeOperations.findAttribute(owner.getNode(), info); 
			return XmlTreeOperations.castToBool(attr, info);  
		}
		public void setValue(boolean value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);  
		}
		public boolean exists() { return owner.getAttribute(info) != null; } 
		public void remove() { owner.removeAttribute(info); }
		public Attribute getInfo() {
			return new Attribute(info);
		}	
	}
	public MemberAttribute_DefaultRemap DefaultRemap;

	public static class MemberElement_SpecificParameter {
		protected TypeBase owner;
		protected MemberInfo info;
	  public static class MemberElement_SpecificParameter_Iterator implements java.util.Iterator
		{
			private org.w3c.dom.Node nextNode;
			private MemberElement_SpecificParameter member;
			public MemberElement_SpecificParameter_Iterator(MemberElement_SpecificParameter member) 
			{ this.member = member; this.nextNode = member.owner.getElementFirst(member.info); }
			
			/**
			 * Advances only past siblings that do not match SpecificParameter and leaves the
			 * cursor on a match, so it may be called any number of times before next.
			 */
			public boolean hasNext() { 
				while (nextNode != null)
				{
					if (TypeBase.memberEqualsNode(member.info, nextNode)) break;
					nextNode = nextNode.getNextSibling();
				}			
				return nextNode != null; 
			}
			public Object next() 
			{ 
				// Steps to the raw next sibling, so it relies on a prior hasNext to have placed
				// the cursor on a matching node.
				SpecificParameterType nx = new SpecificParameterType (nextNode);
				nextNode = nextNode.getNextSibling();
				return nx; 
			}
			public void remove() { }
		}
		
		public MemberElement_SpecificParameter ( TypeBase owner, MemberInfo info)
		{ this.owner = owner; this.info = info; }
		public SpecificParameterType at(int index)  {  
			return new SpecificParameterType(owner.getElementAt(info, index)); 
		}
		public SpecificParameterType first() {   
			return new SpecificParameterType(owner.getElementFirst(info));  
		}
		public SpecificParameterType last() {   
			return new SpecificParameterType(owner.getElementLast(info));  
		}
		public SpecificParameterType append() {   
			return new SpecificParameterType(owner.createElement(info));  
		}		
		public boolean exists() { return count() > 0; }
	 	/**
	 	 * Counting, index lookup and removal all pass this member's info to the owner, which
	 	 * selects the children by that info.
	 	 */
	 	public int count() { return owner.countElement(info); }
	 	public void remove() { owner.removeElement(info); }
	 	public void removeAt(int index) { owner.removeElementAt(info, index); }
	 	public java.util.Iterator iterator() { return new MemberElement_SpecificParameter_Iterator(this); }		
		public Element getInfo() {
			return new Element(info);
		}
	}
	public MemberElement_SpecificParameter SpecificParameter;

	/**
	 * member instantiation 
	 */	
	private void instantiateMembers()
	{
		 // Entries 98 to 100 follow declaration order; a mismatched index would bind an accessor
		 // to a different member.
		 Name = new MemberAttribute_Name( this, IP_Modes_TypeInfo.binder.getMembers()[98]);
		 DefaultRemap = new MemberAttribute_DefaultRemap( this, IP_Modes_TypeInfo.binder.getMembers()[99]);
		 SpecificParameter = new MemberElement_SpecificParameter( this, IP_Modes_TypeInfo.binder.getMembers()[100]);
	}
}
