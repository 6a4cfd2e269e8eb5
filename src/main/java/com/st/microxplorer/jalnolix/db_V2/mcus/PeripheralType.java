/*
 * Wraps one DOM node as a typed view of a peripheral, with three string attribute accessors and
 * one repeating Mode element accessor, bound to members 10 through 13 of the shared
 * mcus_TypeInfo.binder table. McuType's Peripheral accessor and iterator build instances of this
 * class from its child nodes, and the Mode accessor here returns ModeType wrappers in turn. Every
 * accessor keeps this wrapper as owner and resolves its attribute or children on getNode() at call
 * time, so edits made through one wrapper land directly in the node.
 */
package com.st.microxplorer.jalnolix.db_V2.mcus;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

public class PeripheralType extends TypeBase {

	/**
	 * String accessor bound to binder member 10; values pass through castToString on read and
	 * XmlTreeOperations.setValue on write.
	 */
	public MemberAttribute_Name Name;

	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public java.lang.String getValue() {
			return (java.lang.String) XmlTreeOperations.castToString(XmlTreeOperations
					.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(java.lang.String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists() {
			return (owner.getAttribute(info) != null);
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	/**
	 * String accessor bound to binder member 11, following the same lookup and conversion path as
	 * Name.
	 */
	public MemberAttribute_Type Type;

	public static class MemberAttribute_Type {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Type(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public java.lang.String getValue() {
			return (java.lang.String) XmlTreeOperations.castToString(XmlTreeOperations
					.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(java.lang.String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists() {
			return (owner.getAttribute(info) != null);
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	/**
	 * String accessor bound to binder member 12, following the same lookup and conversion path as
	 * Name.
	 */
	public MemberAttribute_ModeLogicalOperator ModeLogicalOperator;

	public static class MemberAttribute_ModeLogicalOperator {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ModeLogicalOperator(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public java.lang.String getValue() {
			return (java.lang.String) XmlTreeOperations.castToString(XmlTreeOperations
					.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(java.lang.String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists() {
			return (owner.getAttribute(info) != null);
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	/**
	 * Repeating child-element accessor bound to binder member 13; children come back as ModeType
	 * wrappers.
	 */
	public MemberElement_Mode Mode;

	public static class MemberElement_Mode {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Mode_Iterator implements java.util.Iterator {
			private org.w3c.dom.Node nextNode;
			private MemberElement_Mode member;

			public MemberElement_Mode_Iterator(MemberElement_Mode member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Moves nextNode past every sibling that memberEqualsNode rejects, so after a true
			 * result the cursor sits on a Mode child; it returns false once siblings run out.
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
			 * Wraps the current node and advances one sibling without filtering; it relies on
			 * hasNext having run first.
			 */
			public Object next() {
				ModeType item = new ModeType(nextNode);
				nextNode = nextNode.getNextSibling();
				return item;
			}

			public void remove() {
			}
		}

		public MemberElement_Mode(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Index resolution is left to the owner's getElementAt, and the returned node is wrapped
		 * without a check.
		 */
		public ModeType at(int index) {
			return new ModeType(owner.getElementAt(info, index));
		}

		public ModeType first() {
			return new ModeType(owner.getElementFirst(info));
		}

		public ModeType last() {
			return new ModeType(owner.getElementLast(info));
		}

		/**
		 * Creates a new Mode child through the owner and returns it wrapped, ready to be filled
		 * in.
		 */
		public ModeType append() {
			return new ModeType(owner.createElement(info));
		}

		public boolean exists() {
			return (this.count() > 0);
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

		public java.util.Iterator iterator() {
			return new MemberElement_Mode_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	/**
	 * Reads slot 2 of the binder's type table.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(mcus_TypeInfo.binder.getTypes()[2]);
	}

	public PeripheralType(org.w3c.dom.Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Member slots 10 to 13 must stay aligned with the binder's table, because each accessor uses
	 * only this metadata to find its attribute or children.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, mcus_TypeInfo.binder.getMembers()[10]);
		Type = new MemberAttribute_Type(this, mcus_TypeInfo.binder.getMembers()[11]);
		ModeLogicalOperator = new MemberAttribute_ModeLogicalOperator(this, mcus_TypeInfo.binder
				.getMembers()[12]);
		Mode = new MemberElement_Mode(this, mcus_TypeInfo.binder.getMembers()[13]);
	}

}
