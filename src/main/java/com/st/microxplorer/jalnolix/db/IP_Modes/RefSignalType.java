/*
 * Wraps one DOM node as a typed view with six attribute accessors and one repeated child-element
 * accessor. Each accessor reads or writes that node on every call, so nothing is cached and
 * changes made through any view of the same node show at once. The constructor hands the node to
 * the base class, then binds each accessor to its entry in the shared binder member table.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

@SuppressWarnings("all")
public class RefSignalType extends TypeBase {

	/**
	 * static type info
	 */
	public static ComplexType getStaticInfo()
	{
		// Builds a new ComplexType on each call from entry 12 of the binder's type table, so
		// callers can get schema data without an instance.
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[12]);
	}
	/**
	 * super(init) must run first because instantiateMembers passes this as owner, and the
	 * accessors later reach the node through owner.getNode().
	 */
	public RefSignalType(org.w3c.dom.Node init) { super(init); instantiateMembers();  }

	/**
	 * Holds only the owner and its MemberInfo, so it always acts on the owner's current node
	 * rather than a copy of the attribute.
	 */
	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_Name ( TypeBase owner, MemberInfo info)
		{ this.owner = owner; this.info = info; }
		/**
		 * Looks the attribute up again on each call and converts it with castToString; when
		 * absence matters, check exists() first, since this getter always hands back a converted
		 * value.
		 */
		public String getValue() {
			org.w3c.dom.Attr attr = XmlTreeOperations.findAttribute(owner.getNode(), info); 
			return XmlTreeOperations.castToString(attr, info);  
		}
		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);  
		}
		/**
		 * Tests presence through the owner's attribute lookup rather than by reading and
		 * converting the value.
		 */
		public boolean exists() { return owner.getAttribute(info) != null; } 
		public void remove() { owner.removeAttribute(info); }
		public Attribute getInfo() {
			return new Attribute(info);
		}	
	}
	public MemberAttribute_Name Name;

	/**
	 * IOMode, ShareableGroupName, ExclusiveGroupName and Direction follow the same string pattern
	 * as Name and differ only in the MemberInfo bound in instantiateMembers.
	 */
	public static class MemberAttribute_IOMode {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_IOMode ( TypeBase owner, MemberInfo info)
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
	public MemberAttribute_IOMode IOMode;

	public static class MemberAttribute_ShareableGroupName {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_ShareableGroupName ( TypeBase owner, MemberInfo info)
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
	public MemberAttribute_ShareableGroupName ShareableGroupName;

	public static class MemberAttribute_ExclusiveGroupName {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_ExclusiveGroupName ( TypeBase owner, MemberInfo info)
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
	public MemberAttribute_ExclusiveGroupName ExclusiveGroupName;

	public static class MemberAttribute_Direction {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_Direction ( TypeBase owner, MemberInfo info)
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
	public MemberAttribute_Direction Direction;

	public static class MemberAttribute_Virtual {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_Virtual ( TypeBase owner, MemberInfo info)
		{ this.owner = owner; this.info = info; }
		/**
		 * Converts through castToBool, and setValue takes a boolean, so this attribute is handled
		 * as a flag rather than as text.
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
	public MemberAttribute_Virtual Virtual;

	/**
	 * Every method passes this member's info to the owner and wraps each resulting node as a new
	 * SpecificParameterType view.
	 */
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
			 * Steps past siblings that do not match this member, such as text nodes or other
			 * elements, and stops on a match without consuming it, so repeated calls are harmless.
			 * Example: with children A1, text, B, A2, the cursor starts on A1; after next() it
			 * sits on the text node, hasNext skips the text and B to stop on A2, and after the
			 * following next() the cursor is null, so hasNext returns false.
			 */
			public boolean hasNext() { 
				while (nextNode != null)
				{
					if (TypeBase.memberEqualsNode(member.info, nextNode)) break;
					nextNode = nextNode.getNextSibling();
				}			
				return nextNode != null; 
			}
			/**
			 * Moves to the raw next sibling without matching, so hasNext must be called before
			 * each next to place the cursor on a matching node.
			 */
			public Object next() 
			{ 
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
		/**
		 * Creates the child element through the owner straight away, so the document changes
		 * before any value is set on the returned view.
		 */
		public SpecificParameterType append() {   
			return new SpecificParameterType(owner.createElement(info));  
		}		
		public boolean exists() { return count() > 0; }
	 	public int count() { return owner.countElement(info); }
	 	public void remove() { owner.removeElement(info); }
	 	public void removeAt(int index) { owner.removeElementAt(info, index); }
	 	/**
	 	 * Each call starts a fresh iterator at the owner's first element; the iterator is raw, so
	 	 * items come back as Object and need a cast to SpecificParameterType.
	 	 */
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
		 // Entries 84 to 90 are taken in declaration order; binding an accessor to the wrong index
		 // would make it read or write another member's attribute or element.
		 Name = new MemberAttribute_Name( this, IP_Modes_TypeInfo.binder.getMembers()[84]);
		 IOMode = new MemberAttribute_IOMode( this, IP_Modes_TypeInfo.binder.getMembers()[85]);
		 ShareableGroupName = new MemberAttribute_ShareableGroupName( this, IP_Modes_TypeInfo.binder.getMembers()[86]);
		 ExclusiveGroupName = new MemberAttribute_ExclusiveGroupName( this, IP_Modes_TypeInfo.binder.getMembers()[87]);
		 Direction = new MemberAttribute_Direction( this, IP_Modes_TypeInfo.binder.getMembers()[88]);
		 Virtual = new MemberAttribute_Virtual( this, IP_Modes_TypeInfo.binder.getMembers()[89]);
		 SpecificParameter = new MemberElement_SpecificParameter( this, IP_Modes_TypeInfo.binder.getMembers()[90]);
	}
}
