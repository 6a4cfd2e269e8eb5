/*
 * Typed view of one DOM node carrying three string attributes, Name, IOMode and Direction, and no
 * child elements. Each accessor keeps a reference to this object and to its attribute's
 * MemberInfo, and reads or writes the node on every call, so its values always follow the current
 * document.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

@SuppressWarnings("all")
public class SignalType extends TypeBase {

	/**
	 * static type info
	 */
	public static ComplexType getStaticInfo()
	{
		// Wraps entry 19 of the binder's type table in a new ComplexType on each call.
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[19]);
	}
	/**
	 * The base constructor must store the node before instantiateMembers creates accessors that
	 * reach it through this.
	 */
	public SignalType(org.w3c.dom.Node init) { super(init); instantiateMembers();  }

	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_Name ( TypeBase owner, MemberInfo info)
		{ this.owner = owner; this.info = info; }
		/**
		 * Finds the attribute on the owner's current node each time and turns it into a string
		 * with castToString.
		 */
		public String getValue() {
			org.w3c.dom.Attr attr = XmlTreeOperations.findAttribute(owner.getNode(), info); 
			return XmlTreeOperations.castToString(attr, info);  
		}
		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);  
		}
		/**
		 * Checks presence through the owner instead of reading the value, which tells a missing
		 * attribute apart from whatever getValue returns.
		 */
		public boolean exists() { return owner.getAttribute(info) != null; } 
		public void remove() { owner.removeAttribute(info); }
		public Attribute getInfo() {
			return new Attribute(info);
		}	
	}
	public MemberAttribute_Name Name;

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


	/**
	 * member instantiation 
	 */	
	private void instantiateMembers()
	{
		 // Entries 116 to 118 follow the declaration order of the three accessors; each index
		 // selects the attribute that accessor reads and writes.
		 Name = new MemberAttribute_Name( this, IP_Modes_TypeInfo.binder.getMembers()[116]);
		 IOMode = new MemberAttribute_IOMode( this, IP_Modes_TypeInfo.binder.getMembers()[117]);
		 Direction = new MemberAttribute_Direction( this, IP_Modes_TypeInfo.binder.getMembers()[118]);
	}
}
