/*
 * Gives typed access to one DOM node holding five attributes and five kinds of repeated child
 * element. Each public field is an accessor object created in the constructor and bound to this
 * node plus one MemberInfo entry from IP_Modes_TypeInfo.binder. Accessors keep no data of their
 * own, so reads and writes go straight to the node, and several wrappers over the same node see
 * each other's changes. Attribute accessors convert between the raw attribute and a String or, for
 * RemoveDisable, a boolean through XmlTreeOperations. Element accessors wrap child nodes in
 * ModeLogicOperatorType, SignalLogicalOpType, an xs.anyType, ConditionType or
 * ContextConditionType, and they build a fresh wrapper on every call.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class ModeType extends TypeBase {

	public static ComplexType getStaticInfo() {
		// Builds a new ComplexType around entry 17 of the binder's type table on every call, so
		// callers should not rely on object identity between calls.
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[17]);
	}

	public ModeType(Node init) {
		super(init);
		// Runs last in the constructor, so every public member field is set before the instance is
		// handed out; the accessors reach the node through getNode() only when they are used.
		instantiateMembers();
	}

	private void instantiateMembers() {
		// Member indexes 104 to 113 are consecutive in the binder table, one per field in
		// declaration order, and each must stay aligned with its binder entry.
		UserName = new MemberAttribute_UserName(this, IP_Modes_TypeInfo.binder.getMembers()[104]);
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[105]);
		RemoveDisable = new MemberAttribute_RemoveDisable(this, IP_Modes_TypeInfo.binder.getMembers()[106]);
		RemoveCondition = new MemberAttribute_RemoveCondition(this, IP_Modes_TypeInfo.binder.getMembers()[107]);
		ShrinkName = new MemberAttribute_ShrinkName(this, IP_Modes_TypeInfo.binder.getMembers()[108]);
		ModeLogicOperator = new MemberElement_ModeLogicOperator(this, IP_Modes_TypeInfo.binder.getMembers()[109]);
		SignalLogicalOp = new MemberElement_SignalLogicalOp(this, IP_Modes_TypeInfo.binder.getMembers()[110]);
		Semaphore = new MemberElement_Semaphore(this, IP_Modes_TypeInfo.binder.getMembers()[111]);
		Condition = new MemberElement_Condition(this, IP_Modes_TypeInfo.binder.getMembers()[112]);
		ContextCondition = new MemberElement_ContextCondition(this, IP_Modes_TypeInfo.binder.getMembers()[113]);
	}

	/**
	 * Accessor for a string attribute; it holds only the owner and its MemberInfo, so it stays
	 * usable while the node's attribute is added, changed or removed.
	 */
	public static class MemberAttribute_UserName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_UserName(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Looks the attribute up on the owner's current node on each call and converts it with
		 * castToString, using the member's type info.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * Checks presence through the owner rather than through the converted value, so callers
		 * can tell an absent attribute apart before calling getValue.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			// Describes the attribute's metadata rather than its value; a new Attribute is built
			// on each call.
			return new Attribute(info);
		}
	}

	public MemberAttribute_UserName UserName;

	/**
	 * Same pattern as UserName but bound to entry 105, so it reads and writes a different
	 * attribute of the same node.
	 */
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

	public static class MemberAttribute_RemoveDisable {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_RemoveDisable(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Converted with castToBool instead of castToString, which makes this the only
		 * boolean-typed attribute accessor in this class.
		 */
		public boolean getValue() {
			return XmlTreeOperations.castToBool(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Uses the boolean overload of XmlTreeOperations.setValue, so the text stored in the node
		 * is produced by that library and not by this class.
		 */
		public void setValue(boolean newValue) {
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

	public MemberAttribute_RemoveDisable RemoveDisable;

	public static class MemberAttribute_RemoveCondition {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_RemoveCondition(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Returns the condition as a plain string; nothing in this class parses or checks it.
		 */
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

	public MemberAttribute_RemoveCondition RemoveCondition;

	public static class MemberAttribute_ShrinkName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ShrinkName(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_ShrinkName ShrinkName;

	/**
	 * Accessor for the repeated ModeLogicOperator children; each lookup wraps the node it finds in
	 * a new ModeLogicOperatorType, whose own Mode member leads back to ModeType.
	 */
	public static class MemberElement_ModeLogicOperator {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_ModeLogicOperator_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_ModeLogicOperator member;

			public MemberElement_ModeLogicOperator_Iterator(MemberElement_ModeLogicOperator member) {
				this.member = member;
				// Starts at the first child for this member; the hasNext loop treats a null start
				// as an empty sequence.
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Example: with children ModeLogicOperator A, a node that memberEqualsNode rejects,
			 * then ModeLogicOperator B, the first hasNext stops at A. After next returns A the
			 * cursor sits on the rejected node, and the next hasNext moves past it to B.
			 */
			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			public Object next() {
				// Wraps the current node without checking it again, so next only gives a matching
				// child right after hasNext has returned true.
				ModeLogicOperatorType nx = new ModeLogicOperatorType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_ModeLogicOperator(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ModeLogicOperatorType at(int index) {
			// Returns a new wrapper around whatever node getElementAt finds for this member and
			// index; range handling is left to the owner.
			return new ModeLogicOperatorType(owner.getElementAt(info, index));
		}

		public ModeLogicOperatorType first() {
			return new ModeLogicOperatorType(owner.getElementFirst(info));
		}

		public ModeLogicOperatorType last() {
			return new ModeLogicOperatorType(owner.getElementLast(info));
		}

		public ModeLogicOperatorType append() {
			// Creates a new child through the owner and returns it already wrapped, ready for its
			// own members to be set.
			return new ModeLogicOperatorType(owner.createElement(info));
		}

		public boolean exists() {
			// True only when countElement reports at least one child: a count of 0 gives false and
			// a count of 3 gives true.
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

		/**
		 * Each call gives an independent cursor starting from the first matching child, so two
		 * iterators can walk the list separately.
		 */
		public Iterator iterator() {
			return new MemberElement_ModeLogicOperator_Iterator(this);
		}

		public Element getInfo() {
			// Returns a new Element descriptor over this member's info on every call.
			return new Element(info);
		}
	}

	public MemberElement_ModeLogicOperator ModeLogicOperator;

	/**
	 * Accessor for SignalLogicalOp children, wrapped as SignalLogicalOpType; it follows the same
	 * first/at/last/append/iterator contract as the other element members.
	 */
	public static class MemberElement_SignalLogicalOp {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_SignalLogicalOp_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_SignalLogicalOp member;

			public MemberElement_SignalLogicalOp_Iterator(MemberElement_SignalLogicalOp member) {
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

			public Object next() {
				SignalLogicalOpType nx = new SignalLogicalOpType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_SignalLogicalOp(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public SignalLogicalOpType at(int index) {
			return new SignalLogicalOpType(owner.getElementAt(info, index));
		}

		public SignalLogicalOpType first() {
			return new SignalLogicalOpType(owner.getElementFirst(info));
		}

		public SignalLogicalOpType last() {
			return new SignalLogicalOpType(owner.getElementLast(info));
		}

		public SignalLogicalOpType append() {
			return new SignalLogicalOpType(owner.createElement(info));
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
			return new MemberElement_SignalLogicalOp_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_SignalLogicalOp SignalLogicalOp;

	/**
	 * Semaphore children are wrapped in the package's xs.anyType, so unlike the other four element
	 * kinds their content gets no typed members here.
	 */
	public static class MemberElement_Semaphore {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Semaphore_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Semaphore member;

			public MemberElement_Semaphore_Iterator(MemberElement_Semaphore member) {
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

			public Object next() {
				com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType nx = new com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Semaphore(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType at(int index) {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType first() {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType last() {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType(owner.getElementLast(info));
		}

		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType append() {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType(owner.createElement(info));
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
			// The raw Iterator yields xs.anyType objects typed as Object, so callers must cast
			// each item to that type.
			return new MemberElement_Semaphore_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Semaphore Semaphore;

	/**
	 * Accessor for Condition children, each wrapped as ConditionType.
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

			public Object next() {
				// The iterator and the at/first/last/append methods build the same ConditionType
				// for a given node, so either way of reaching a child gives equivalent wrappers.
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

	/**
	 * Accessor for ContextCondition children, each wrapped as ContextConditionType; count, exists
	 * and removal all go through the owner with this member's info.
	 */
	public static class MemberElement_ContextCondition {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_ContextCondition_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_ContextCondition member;

			public MemberElement_ContextCondition_Iterator(MemberElement_ContextCondition member) {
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

			public Object next() {
				ContextConditionType nx = new ContextConditionType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_ContextCondition(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ContextConditionType at(int index) {
			return new ContextConditionType(owner.getElementAt(info, index));
		}

		public ContextConditionType first() {
			return new ContextConditionType(owner.getElementFirst(info));
		}

		public ContextConditionType last() {
			return new ContextConditionType(owner.getElementLast(info));
		}

		public ContextConditionType append() {
			return new ContextConditionType(owner.createElement(info));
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
			return new MemberElement_ContextCondition_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_ContextCondition ContextCondition;
}
