/*
 * Presents one DOM node as a named set of signals: a Name attribute plus a repeated Signal child
 * list whose items are wrapped as SignalType views. Both accessors share the owner's node and look
 * it up on each call. instantiateMembers binds them to their schema entries right after the base
 * constructor stores the node.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

@SuppressWarnings("all")
public class SignalLogicalOpType extends TypeBase {

	/**
	 * static type info
	 */
	public static ComplexType getStaticInfo()
	{
		// Each call builds a new ComplexType from entry 18 of the binder's type table.
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[18]);
	}
	public SignalLogicalOpType(org.w3c.dom.Node init) { super(init); instantiateMembers();  }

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

	/**
	 * at, first, last and append each return a new SignalType around the node the owner yields, so
	 * two calls for the same index give separate views of one node.
	 */
	public static class MemberElement_Signal {
		protected TypeBase owner;
		protected MemberInfo info;
	  public static class MemberElement_Signal_Iterator implements java.util.Iterator
		{
			private org.w3c.dom.Node nextNode;
			private MemberElement_Signal member;
			public MemberElement_Signal_Iterator(MemberElement_Signal member) 
			{ this.member = member; this.nextNode = member.owner.getElementFirst(member.info); }
			
			/**
			 * Moves past non-matching siblings and stops on the next Signal node without consuming
			 * it; if no such sibling remains, the cursor ends at null and iteration stops.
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
				// The cursor moves to the raw next sibling, so hasNext has to run before each
				// next.
				SignalType nx = new SignalType (nextNode);
				nextNode = nextNode.getNextSibling();
				return nx; 
			}
			public void remove() { }
		}
		
		public MemberElement_Signal ( TypeBase owner, MemberInfo info)
		{ this.owner = owner; this.info = info; }
		public SignalType at(int index)  {  
			return new SignalType(owner.getElementAt(info, index)); 
		}
		public SignalType first() {   
			return new SignalType(owner.getElementFirst(info));  
		}
		public SignalType last() {   
			return new SignalType(owner.getElementLast(info));  
		}
		public SignalType append() {   
			return new SignalType(owner.createElement(info));  
		}		
		public boolean exists() { return count() > 0; }
	 	public int count() { return owner.countElement(info); }
	 	public void remove() { owner.removeElement(info); }
	 	public void removeAt(int index) { owner.removeElementAt(info, index); }
	 	public java.util.Iterator iterator() { return new MemberElement_Signal_Iterator(this); }		
		public Element getInfo() {
			return new Element(info);
		}
	}
	public MemberElement_Signal Signal;

	/**
	 * member instantiation 
	 */	
	private void instantiateMembers()
	{
		 // Binds Name and Signal to entries 114 and 115 of the shared member table, in declaration
		 // order.
		 Name = new MemberAttribute_Name( this, IP_Modes_TypeInfo.binder.getMembers()[114]);
		 Signal = new MemberElement_Signal( this, IP_Modes_TypeInfo.binder.getMembers()[115]);
	}
}
