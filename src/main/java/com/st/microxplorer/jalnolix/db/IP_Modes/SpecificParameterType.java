/*
 * Typed view of one DOM node describing a parameter: Name and DefaultValue string attributes, plus
 * a repeated PossibleValue child list whose items are wrapped as stringType. All accessors go
 * through the owner's node on each call. After the base class stores the node, the constructor
 * binds them to entries of the shared binder member table.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;
import com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType;

@SuppressWarnings("all")
public class SpecificParameterType extends TypeBase {

	/**
	 * static type info
	 */
	public static ComplexType getStaticInfo()
	{
		// Each call builds a new ComplexType from entry 5 of the binder's type table.
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[5]);
	}
	public SpecificParameterType(org.w3c.dom.Node init) { super(init); instantiateMembers();  }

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

	public static class MemberAttribute_DefaultValue {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_DefaultValue ( TypeBase owner, MemberInfo info)
		{ this.owner = owner; this.info = info; }
		/**
		 * Reads DefaultValue as plain text on each call; nothing here checks it against the
		 * PossibleValue entries.
		 */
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
	public MemberAttribute_DefaultValue DefaultValue;

	/**
	 * Each lookup wraps the node the owner returns as a new stringType, and append adds a child to
	 * the document at once.
	 */
	public static class MemberElement_PossibleValue {
		protected TypeBase owner;
		protected MemberInfo info;
	  public static class MemberElement_PossibleValue_Iterator implements java.util.Iterator
		{
			private org.w3c.dom.Node nextNode;
			private MemberElement_PossibleValue member;
			public MemberElement_PossibleValue_Iterator(MemberElement_PossibleValue member) 
			{ this.member = member; this.nextNode = member.owner.getElementFirst(member.info); }
			
			/**
			 * Walks forward over siblings that are not PossibleValue nodes and stops on the first
			 * that is; calling it again leaves the cursor where it is.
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
				// Wraps the current node and moves to its raw next sibling, so hasNext must run
				// before every next to keep text nodes and other elements out of the results.
				stringType nx = new stringType (nextNode);
				nextNode = nextNode.getNextSibling();
				return nx; 
			}
			public void remove() { }
		}
		
		public MemberElement_PossibleValue ( TypeBase owner, MemberInfo info)
		{ this.owner = owner; this.info = info; }
		public stringType at(int index)  {  
			return new stringType(owner.getElementAt(info, index)); 
		}
		public stringType first() {   
			return new stringType(owner.getElementFirst(info));  
		}
		public stringType last() {   
			return new stringType(owner.getElementLast(info));  
		}
		public stringType append() {   
			return new stringType(owner.createElement(info));  
		}		
		/**
		 * Derived from count, so it is false for an empty list and true for one or more values.
		 */
		public boolean exists() { return count() > 0; }
	 	public int count() { return owner.countElement(info); }
	 	public void remove() { owner.removeElement(info); }
	 	public void removeAt(int index) { owner.removeElementAt(info, index); }
	 	public java.util.Iterator iterator() { return new MemberElement_PossibleValue_Iterator(this); }		
		public Element getInfo() {
			return new Element(info);
		}
	}
	public MemberElement_PossibleValue PossibleValue;

	/**
	 * member instantiation 
	 */	
	private void instantiateMembers()
	{
		 // Indices 22 to 24 must stay in the same order as the three fields; giving Name index 23
		 // would make it read and write the attribute DefaultValue uses.
		 Name = new MemberAttribute_Name( this, IP_Modes_TypeInfo.binder.getMembers()[22]);
		 DefaultValue = new MemberAttribute_DefaultValue( this, IP_Modes_TypeInfo.binder.getMembers()[23]);
		 PossibleValue = new MemberElement_PossibleValue( this, IP_Modes_TypeInfo.binder.getMembers()[24]);
	}
}
