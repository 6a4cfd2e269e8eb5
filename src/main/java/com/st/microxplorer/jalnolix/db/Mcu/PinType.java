/*
 * Wraps one pin element of an XML DOM tree and gives typed access to its four attributes and its
 * two kinds of repeated child element. The constructor passes the node to TypeBase and then builds
 * one accessor object per member. Each accessor holds this pin as its owner and a MemberInfo taken
 * by fixed index from Mcu_TypeInfo.binder. Attribute accessors read and write through
 * XmlTreeOperations on owner.getNode(). Element accessors call TypeBase's element methods and wrap
 * the nodes they find in SignalType or ConditionType. No accessor keeps a copy of the data, so
 * each call works on the live node.
 */
package com.st.microxplorer.jalnolix.db.Mcu;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class PinType extends TypeBase {

	/**
	 * Builds the type metadata anew from the binder's type table on each call, so callers get a
	 * fresh ComplexType every time.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[8]);
	}

	public PinType(Node init) {
		super(init);
		// This must run after super(init) so that the accessors bind to an owner that already
		// holds its node; until it runs, every member field is null.
		instantiateMembers();
	}

	private void instantiateMembers() {
		Position = new MemberAttribute_Position(this, Mcu_TypeInfo.binder.getMembers()[62]);
		Name = new MemberAttribute_Name(this, Mcu_TypeInfo.binder.getMembers()[63]);
		Variant = new MemberAttribute_Variant(this, Mcu_TypeInfo.binder.getMembers()[64]);
		Type = new MemberAttribute_Type(this, Mcu_TypeInfo.binder.getMembers()[65]);
		Signal = new MemberElement_Signal(this, Mcu_TypeInfo.binder.getMembers()[66]);
		Condition = new MemberElement_Condition(this, Mcu_TypeInfo.binder.getMembers()[67]);
	}

	/**
	 * This accessor handles one attribute, and Name, Variant and Type repeat the same pattern with
	 * only the MemberInfo passed in changed.
	 */
	public static class MemberAttribute_Position {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Position(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Finds the attribute on the owner's current node and converts it with the member's
		 * metadata, so each call reads the value again.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * Presence is checked through TypeBase.getAttribute, not through getValue.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Position Position;

	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Name Name;

	public static class MemberAttribute_Variant {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Variant(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Variant Variant;

	public static class MemberAttribute_Type {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Type(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Type Type;

	public static class MemberElement_Signal {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Starts at the owner's first element for this member and follows sibling links, yielding
		 * only the nodes that match the member's info.
		 */
		public static class MemberElement_Signal_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Signal member;

			public MemberElement_Signal_Iterator(MemberElement_Signal member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Skips sibling nodes that don't match until it reaches a match or the end, and it
			 * stops on a matching node, so calling it twice in a row without next() changes
			 * nothing.
			 */
			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			/**
			 * This method does not skip non-matching nodes itself, so hasNext() must return true
			 * before each call; it wraps the current node and moves to the next sibling.
			 */
			public Object next() {
				SignalType nx = new SignalType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Signal(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Each call wraps the node in a new SignalType, so two calls with the same index give two
		 * separate wrappers over the same node.
		 */
		public SignalType at(int index) {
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

		/**
		 * True only when count() is at least one, so a count of 2 gives true and a count of 0
		 * gives false.
		 */
		public boolean exists() {
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info);
		}

		/**
		 * Calls removeElement with no index, while removeAt passes a single position to
		 * removeElementAt.
		 */
		public void remove() {
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		public Iterator iterator() {
			return new MemberElement_Signal_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Signal Signal;

	/**
	 * Built the same way as the Signal accessor, but it wraps child nodes in ConditionType.
	 */
	public static class MemberElement_Condition {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Condition_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Condition member;

			public MemberElement_Condition_Iterator(MemberElement_Condition member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			/**
			 * As with the Signal iterator, call this only after hasNext() has returned true.
			 */
			public Object next() {
				ConditionType nx = new ConditionType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Condition(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ConditionType at(int index) {
			return new ConditionType(owner.getElementAt(info, index));
		}

		public ConditionType first() {
			return new ConditionType(owner.getElementFirst(info));
		}

		public ConditionType last() {
			return new ConditionType(owner.getElementLast(info));
		}

		/**
		 * Asks the owner to create a new child element for this member and returns it wrapped as a
		 * ConditionType.
		 */
		public ConditionType append() {
			return new ConditionType(owner.createElement(info));
		}

		public boolean exists() {
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info);
		}

		public void remove() {
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		public Iterator iterator() {
			return new MemberElement_Condition_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Condition Condition;
}
