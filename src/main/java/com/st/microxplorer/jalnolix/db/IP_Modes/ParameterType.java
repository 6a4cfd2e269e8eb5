/*
 * Wraps a DOM node as a typed view of one parameter entry, with six string attributes and two
 * repeatable child elements reached through small accessor objects. The constructor passes the
 * node to TypeBase and then builds every accessor. Each accessor holds this object as owner plus a
 * MemberInfo taken from a fixed slot of IP_Modes_TypeInfo.binder. Reads and writes go straight to
 * the shared node, so nothing is cached here. Attribute accessors get, set, test and remove
 * values, while element accessors index, count, append, remove and iterate children, wrapping each
 * one on demand as a PossibleValueType or ConditionType view.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;

import java.util.Iterator;

import org.w3c.dom.Node;

public class ParameterType extends TypeBase {
	
	/**
	 * Builds a new ComplexType descriptor on each call from entry 20 of the binder's type table,
	 * so callers never share one instance.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[20]);
	}
		
	/**
	 * super(init) must run before instantiateMembers, because each accessor later reaches the node
	 * through owner.getNode(), which relies on the node stored by TypeBase.
	 */
	public ParameterType(Node init) {
		super(init);
		instantiateMembers();
	}
	
	/**
	 * Each accessor is bound to its own slot of the binder's member table, 119 through 126 in
	 * order. If that table is reordered these indices must move with it, or an accessor will read
	 * or write the wrong attribute or element.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[119]);
		RefParameter = new MemberAttribute_RefParameter(this, IP_Modes_TypeInfo.binder.getMembers()[120]);
		Group = new MemberAttribute_Group(this, IP_Modes_TypeInfo.binder.getMembers()[121]);
		TabName = new MemberAttribute_TabName(this, IP_Modes_TypeInfo.binder.getMembers()[122]);
		Comment = new MemberAttribute_Comment(this, IP_Modes_TypeInfo.binder.getMembers()[123]);
		Added = new MemberAttribute_Added(this, IP_Modes_TypeInfo.binder.getMembers()[124]);
		PossibleValue = new MemberElement_PossibleValue(this, IP_Modes_TypeInfo.binder.getMembers()[125]);
		Condition = new MemberElement_Condition(this, IP_Modes_TypeInfo.binder.getMembers()[126]);
	}

	/**
	 * Holds no value of its own, so every call reflects the current state of the owner's node,
	 * including changes made through other views of the same node.
	 */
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
		 * Looks the attribute up on the owner's node by its MemberInfo, then converts it with
		 * castToString, which also receives the info so the conversion can follow the member's
		 * declared type.
		 */
		public String getValue() { return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);}
		public void setValue(String value) { XmlTreeOperations.setValue(owner.getNode(), info, value); }
		/**
		 * Kept separate from getValue so callers can tell a missing attribute apart from a present
		 * one; presence means getAttribute returned non-null.
		 */
		public boolean exists() { return null != owner.getAttribute(this.info); }
		public void remove() { owner.removeAttribute(this.info); }
		/**
		 * Returns a new metadata wrapper around the MemberInfo on every call; it describes the
		 * attribute and carries none of its value.
		 */
		public com.jalnolix.xml.meta.Attribute getInfo() { return new com.jalnolix.xml.meta.Attribute(info); }
	}
	public MemberAttribute_Name Name;

	/**
	 * Same get, set, test and remove pattern as the Name accessor, bound to member slot 120.
	 */
	public static class MemberAttribute_RefParameter 
	{
		private TypeBase owner;
		private MemberInfo info;
		
		public MemberAttribute_RefParameter(TypeBase owner, MemberInfo info)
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
	public MemberAttribute_RefParameter RefParameter;

	/**
	 * Same attribute pattern, bound to slot 121.
	 */
	public static class MemberAttribute_Group 
	{
		private TypeBase owner;
		private MemberInfo info;
		
		public MemberAttribute_Group(TypeBase owner, MemberInfo info)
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
	public MemberAttribute_Group Group;

	public static class MemberAttribute_TabName 
	{
		private TypeBase owner;
		private MemberInfo info;
		
		public MemberAttribute_TabName(TypeBase owner, MemberInfo info)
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
	public MemberAttribute_TabName TabName;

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
	 * Same attribute pattern, bound to slot 124, the last attribute slot before the two element
	 * members.
	 */
	public static class MemberAttribute_Added 
	{
		private TypeBase owner;
		private MemberInfo info;
		
		public MemberAttribute_Added(TypeBase owner, MemberInfo info)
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
	public MemberAttribute_Added Added;

	/**
	 * Accessor for a repeatable child element. owner and info are protected so the nested iterator
	 * can read them, and every method resolves against the owner node at call time.
	 */
	public static class MemberElement_PossibleValue 
	{
		protected TypeBase owner;
		protected MemberInfo info;
		/**
		 * Walks the owner's children starting from the node returned by getElementFirst, following
		 * sibling links and skipping any sibling that memberEqualsNode does not match to this
		 * member.
		 */
		public static class MemberElement_PossibleValue_Iterator implements Iterator
		{
			private Node nextNode;
			private MemberElement_PossibleValue member;
			
			public MemberElement_PossibleValue_Iterator(MemberElement_PossibleValue member)
			{
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}
			
			/**
			 * Advances nextNode past non-matching siblings and stops on the first match, so it
			 * both tests and positions the iterator; calling it twice in a row does not skip a
			 * node.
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
			 * Wraps nextNode as it is and steps to the next sibling without checking for a match,
			 * so hasNext must be called before each next. Example: for a walk over PossibleValue,
			 * Condition, PossibleValue, hasNext stops on the first node and next returns it and
			 * moves to Condition. The following hasNext then skips Condition and stops on the
			 * third node.
			 */
			public Object next()
			{
				com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType nx = new com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}
			
			public void remove()
			{
			}
		}
		
		public MemberElement_PossibleValue(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}
		
		/**
		 * at, first and last each wrap whatever node the owner returns for that position in a new
		 * PossibleValueType; no bounds or null check is made here.
		 */
		public com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType at(int index) { return new com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType(owner.getElementAt(info, index)); }
		public com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType first() { return new com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType(owner.getElementFirst(info)); }
		public com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType last() { return new com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType(owner.getElementLast(info)); }
		/**
		 * Asks the owner to create an element for this member and returns a view of the new node
		 * for the caller to fill in.
		 */
		public com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType append() { return new com.st.microxplorer.jalnolix.db.IP_Modes.PossibleValueType(owner.createElement(info)); }
		/**
		 * True once count is at least one; repeatable elements use a count here, where attribute
		 * accessors use a null test.
		 */
		public boolean exists() { return 0 < count(); }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
		public Iterator iterator() { return new MemberElement_PossibleValue_Iterator(this); }
		public com.jalnolix.xml.meta.Element getInfo() { return new com.jalnolix.xml.meta.Element(info); }
	}
	public MemberElement_PossibleValue PossibleValue;

	/**
	 * Mirrors the PossibleValue accessor for member slot 126, but wraps each child as a
	 * ConditionType.
	 */
	public static class MemberElement_Condition 
	{
		protected TypeBase owner;
		protected MemberInfo info;
		public static class MemberElement_Condition_Iterator implements Iterator
		{
			private Node nextNode;
			private MemberElement_Condition member;
			
			public MemberElement_Condition_Iterator(MemberElement_Condition member)
			{
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}
			
			/**
			 * Skips siblings that do not match the Condition member and stops on the first one
			 * that does.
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
			 * Like the PossibleValue iterator, this does not re-check the match, so it depends on
			 * a preceding hasNext to have positioned nextNode.
			 */
			public Object next()
			{
				com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType nx = new com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}
			
			public void remove()
			{
			}
		}
		
		public MemberElement_Condition(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}
		
		/**
		 * Positional lookups wrap the owner's result in a new ConditionType without checking it.
		 */
		public com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType at(int index) { return new com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType(owner.getElementAt(info, index)); }
		public com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType first() { return new com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType(owner.getElementFirst(info)); }
		public com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType last() { return new com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType(owner.getElementLast(info)); }
		public com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType append() { return new com.st.microxplorer.jalnolix.db.IP_Modes.ConditionType(owner.createElement(info)); }
		public boolean exists() { return 0 < count(); }
		public int count() { return owner.countElement(info); }
		public void remove() { owner.removeElement(info); }
		public void removeAt(int index) { owner.removeElementAt(info, index); }
		public Iterator iterator() { return new MemberElement_Condition_Iterator(this); }
		public com.jalnolix.xml.meta.Element getInfo() { return new com.jalnolix.xml.meta.Element(info); }
	}
	public MemberElement_Condition Condition;

}
