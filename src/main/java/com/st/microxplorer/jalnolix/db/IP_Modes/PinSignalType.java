/*
 * Wraps a DOM node as a typed view of a pin signal entry, with one string attribute read and
 * written in place and two repeatable child elements exposed as SpecificParameterType and
 * RemapBlockType views. The constructor stores the node through TypeBase and then binds each
 * accessor to this object and to a MemberInfo from IP_Modes_TypeInfo.binder, so every later call
 * works on the live node. Both element accessors follow one pattern: positional lookup, count,
 * append, removal, and an iterator that walks siblings and skips nodes belonging to other members.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;

import java.util.Iterator;

import org.w3c.dom.Node;

public class PinSignalType extends TypeBase {
	
	/**
	 * Builds a new descriptor on each call from entry 14 of the binder's type table.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[14]);
	}
		
	/**
	 * The node must be stored by super before instantiateMembers runs, since every accessor
	 * reaches the node through this object.
	 */
	public PinSignalType(Node init) {
		super(init);
		instantiateMembers();
	}
	
	/**
	 * Member slots 95, 96 and 97 must match the binder table order for the name attribute and the
	 * two element members.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[95]);
		SpecificParameter = new MemberElement_SpecificParameter(this, IP_Modes_TypeInfo.binder.getMembers()[96]);
		RemapBlock = new MemberElement_RemapBlock(this, IP_Modes_TypeInfo.binder.getMembers()[97]);
	}

	public static class MemberAttribute_Name 
	{
		private TypeBase owner;
		private MemberInfo info;
		
		public MemberAttribute_Name(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}
		
		/**
		 * Reads the attribute from the owner's node and converts it with castToString, using the
		 * MemberInfo for both lookup and conversion.
		 */
		public String getValue() { return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);}
		public void setValue(String value) { XmlTreeOperations.setValue(owner.getNode(), info, value); }
		/**
		 * Checks for presence with a null test on getAttribute, so an absent attribute can be told
		 * apart from a present one.
		 */
		public boolean exists() { return null != owner.getAttribute(this.info); }
		public void remove() { owner.removeAttribute(this.info); }
		public com.jalnolix.xml.meta.Attribute getInfo() { return new com.jalnolix.xml.meta.Attribute(info); }
	}
	public MemberAttribute_Name Name;

	/**
	 * Accessor for repeatable SpecificParameter children; its protected owner and info are shared
	 * with the nested iterator.
	 */
	public static class MemberElement_SpecificParameter 
	{
		protected TypeBase owner;
		protected MemberInfo info;
		public static class MemberElement_SpecificParameter_Iterator implements Iterator
		{
			private Node nextNode;
			private MemberElement_SpecificParameter member;
			
			/**
			 * The starting node is fixed once, at construction, from the owner's first element for
			 * this member.
			 */
			public MemberElement_SpecificParameter_Iterator(MemberElement_SpecificParameter member)
			{
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}
			
			/**
			 * Moves past siblings that memberEqualsNode rejects and returns true only when
			 * positioned on a matching node.
			 */
			public boolean hasNext()
			{
				while (nextNode != null)
				{
					//ignore elements not matching our member
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
						
					nextNode = nextNode.getNextSibling();
				}
				
				return false;
			}
				
			/**
			 * Wraps the current node without testing it and steps one sibling forward; call
			 * hasNext first, or a non-matching sibling can be wrapped.
			 */
			public Object next()
			{
				com.st.microxplorer.jalnolix.db.IP_Modes.SpecificParameterType nx = new com.st.microxplorer.jalnolix.db.IP_Modes.SpecificParameterType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}
			
			public void remove()
			{
			}
		}
		
		public MemberElement_SpecificParameter(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}
		
		/**
		 * at, first and last wrap the owner's result in a new SpecificParameterType on each call,
		 * so two calls return distinct views of the same node.
		 */
		public com.st.microxplorer.jalnolix.db.IP_Modes.SpecificParameterType at(int index) { return new com.st.microxplorer.jalnolix.db.IP_Modes.SpecificParameterType(owner.getElementAt(info, index)); }
		public com.st.microxplorer.jalnolix.db.IP_Modes.SpecificParameterType first() { return new com.st.microxplorer.jalnolix.db.IP_Modes.SpecificParameterType(owner.getElementFirst(info)); }
		public com.st.microxplorer.jalnolix.db.IP_Modes.SpecificParameterType last() { return new com.st.microxplorer.jalnolix.db.IP_Modes.SpecificParameterType(owner.getElementLast(info)); }
		public com.st.microxplorer.jalnolix.db.IP_Modes.SpecificParameterType append() { return new com.st.microxplorer.jalnolix.db.IP_Modes.SpecificParameterType(owner.createElement(info)); }
		/**
		 * Derived from count, so it is true once at least one matching child exists.
		 */
		public boolean exists() { return 0 < count(); }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
		public Iterator iterator() { return new MemberElement_SpecificParameter_Iterator(this); }
		public com.jalnolix.xml.meta.Element getInfo() { return new com.jalnolix.xml.meta.Element(info); }
	}
	public MemberElement_SpecificParameter SpecificParameter;

	/**
	 * Same element pattern as SpecificParameter, bound to slot 97 and producing RemapBlockType
	 * views.
	 */
	public static class MemberElement_RemapBlock 
	{
		protected TypeBase owner;
		protected MemberInfo info;
		public static class MemberElement_RemapBlock_Iterator implements Iterator
		{
			private Node nextNode;
			private MemberElement_RemapBlock member;
			
			public MemberElement_RemapBlock_Iterator(MemberElement_RemapBlock member)
			{
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}
			
			/**
			 * Same skip-then-stop loop, matching RemapBlock children only.
			 */
			public boolean hasNext()
			{
				while (nextNode != null)
				{
					//ignore elements not matching our member
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
						
					nextNode = nextNode.getNextSibling();
				}
				
				return false;
			}
				
			/**
			 * Requires a preceding hasNext, because the node is wrapped before any match test.
			 */
			public Object next()
			{
				com.st.microxplorer.jalnolix.db.IP_Modes.RemapBlockType nx = new com.st.microxplorer.jalnolix.db.IP_Modes.RemapBlockType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}
			
			public void remove()
			{
			}
		}
		
		public MemberElement_RemapBlock(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}
		
		public com.st.microxplorer.jalnolix.db.IP_Modes.RemapBlockType at(int index) { return new com.st.microxplorer.jalnolix.db.IP_Modes.RemapBlockType(owner.getElementAt(info, index)); }
		public com.st.microxplorer.jalnolix.db.IP_Modes.RemapBlockType first() { return new com.st.microxplorer.jalnolix.db.IP_Modes.RemapBlockType(owner.getElementFirst(info)); }
		public com.st.microxplorer.jalnolix.db.IP_Modes.RemapBlockType last() { return new com.st.microxplorer.jalnolix.db.IP_Modes.RemapBlockType(owner.getElementLast(info)); }
		/**
		 * Creates the child through the owner and returns a RemapBlockType view of the new node.
		 */
		public com.st.microxplorer.jalnolix.db.IP_Modes.RemapBlockType append() { return new com.st.microxplorer.jalnolix.db.IP_Modes.RemapBlockType(owner.createElement(info)); }
		public boolean exists() { return 0 < count(); }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
		public Iterator iterator() { return new MemberElement_RemapBlock_Iterator(this); }
		public com.jalnolix.xml.meta.Element getInfo() { return new com.jalnolix.xml.meta.Element(info); }
	}
	public MemberElement_RemapBlock RemapBlock;

}
