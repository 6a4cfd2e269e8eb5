/*
 * Wraps a DOM node as a typed view of one possible-value entry. It extends stringType, so the
 * element's own text is handled by that base class while this class adds five string attributes on
 * the same node. The constructor passes the node up and then binds each attribute accessor to a
 * slot of IP_Modes_TypeInfo.binder, and setXsiType tags the node with an XML Schema instance type
 * of string.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;
import com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType;

import org.w3c.dom.Node;

public class PossibleValueType extends stringType {
	
	/**
	 * Builds a new descriptor on each call from entry 21 of the binder's type table.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[21]);
	}
		
	/**
	 * super(init) runs the stringType setup with the node before the attribute accessors are built
	 * on top of it.
	 */
	public PossibleValueType(Node init) {
		super(init);
		instantiateMembers();
	}
	
	/**
	 * Slots 128 through 132 bind the five attributes in order; they must match the binder table,
	 * or values will be read from the wrong attribute.
	 */
	private void instantiateMembers() {
		Condition = new MemberAttribute_Condition(this, IP_Modes_TypeInfo.binder.getMembers()[128]);
		Diagnostic = new MemberAttribute_Diagnostic(this, IP_Modes_TypeInfo.binder.getMembers()[129]);
		Action = new MemberAttribute_Action(this, IP_Modes_TypeInfo.binder.getMembers()[130]);
		Semaphore = new MemberAttribute_Semaphore(this, IP_Modes_TypeInfo.binder.getMembers()[131]);
		Comment = new MemberAttribute_Comment(this, IP_Modes_TypeInfo.binder.getMembers()[132]);
	}

	/**
	 * Accessor for the Condition attribute, bound to slot 128; despite the shared name it is a
	 * different member from ParameterType's Condition element.
	 */
	public static class MemberAttribute_Condition 
	{
		private TypeBase owner;
		private MemberInfo info;
		
		public MemberAttribute_Condition(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}
		
		/**
		 * Converts the attribute found on the owner's node with castToString, passing the
		 * MemberInfo so the conversion follows the member's type.
		 */
		public String getValue() { return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);}
		public void setValue(String value) { XmlTreeOperations.setValue(owner.getNode(), info, value); }
		/**
		 * A null test on getAttribute separates an absent attribute from a present one.
		 */
		public boolean exists() { return null != owner.getAttribute(this.info); }
		public void remove() { owner.removeAttribute(this.info); }
		public com.jalnolix.xml.meta.Attribute getInfo() { return new com.jalnolix.xml.meta.Attribute(info); }
	}
	public MemberAttribute_Condition Condition;

	public static class MemberAttribute_Diagnostic 
	{
		private TypeBase owner;
		private MemberInfo info;
		
		public MemberAttribute_Diagnostic(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}
		
		public String getValue() { return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);}
		public void setValue(String value) { XmlTreeOperations.setValue(owner.getNode(), info, value); }
		public boolean exists() { return null != owner.getAttribute(this.info); }
		public void remove() { owner.removeAttribute(this.info); }
		public com.jalnolix.xml.meta.Attribute getInfo() { return new com.jalnolix.xml.meta.Attribute(info); }
	}
	public MemberAttribute_Diagnostic Diagnostic;

	/**
	 * Same attribute pattern, bound to slot 130.
	 */
	public static class MemberAttribute_Action 
	{
		private TypeBase owner;
		private MemberInfo info;
		
		public MemberAttribute_Action(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}
		
		public String getValue() { return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);}
		public void setValue(String value) { XmlTreeOperations.setValue(owner.getNode(), info, value); }
		public boolean exists() { return null != owner.getAttribute(this.info); }
		public void remove() { owner.removeAttribute(this.info); }
		public com.jalnolix.xml.meta.Attribute getInfo() { return new com.jalnolix.xml.meta.Attribute(info); }
	}
	public MemberAttribute_Action Action;

	public static class MemberAttribute_Semaphore 
	{
		private TypeBase owner;
		private MemberInfo info;
		
		public MemberAttribute_Semaphore(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}
		
		public String getValue() { return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);}
		public void setValue(String value) { XmlTreeOperations.setValue(owner.getNode(), info, value); }
		public boolean exists() { return null != owner.getAttribute(this.info); }
		public void remove() { owner.removeAttribute(this.info); }
		public com.jalnolix.xml.meta.Attribute getInfo() { return new com.jalnolix.xml.meta.Attribute(info); }
	}
	public MemberAttribute_Semaphore Semaphore;

	/**
	 * Same code as ParameterType's Comment accessor but bound to slot 132, so the two read
	 * separate members.
	 */
	public static class MemberAttribute_Comment 
	{
		private TypeBase owner;
		private MemberInfo info;
		
		public MemberAttribute_Comment(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}
		
		public String getValue() { return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);}
		public void setValue(String value) { XmlTreeOperations.setValue(owner.getNode(), info, value); }
		public boolean exists() { return null != owner.getAttribute(this.info); }
		public void remove() { owner.removeAttribute(this.info); }
		public com.jalnolix.xml.meta.Attribute getInfo() { return new com.jalnolix.xml.meta.Attribute(info); }
	}
	public MemberAttribute_Comment Comment;

	/**
	 * Sets the xsi:type attribute in the XML Schema instance namespace to string, qualified by the
	 * XML Schema namespace, so schema-aware readers can treat the element's text as a string.
	 */
	public void setXsiType() {
		XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "http://www.w3.org/2001/XMLSchema", "string");
	}
}
