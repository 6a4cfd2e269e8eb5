/*
 * Wraps one DOM node as a typed view of a mode, with three attribute accessors and one repeating
 * SubMode element accessor, bound to members 14 through 17 of the shared mcus_TypeInfo.binder
 * table. PeripheralType hands out instances of this class from its Mode accessor, and this class
 * in turn hands out SubModeType wrappers for its children. Accessors keep this wrapper as owner
 * and resolve everything on getNode() at call time, so no attribute values are cached.
 */
package com.st.microxplorer.jalnolix.db_V2.mcus;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

public class ModeType extends TypeBase {

	/**
	 * String accessor bound to binder member 14; it reads through castToString and writes through
	 * XmlTreeOperations.setValue on the owner's node.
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
	 * Bound to binder member 15; it is the only boolean attribute in this type.
	 */
	public MemberAttribute_Mapped Mapped;

	public static class MemberAttribute_Mapped {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Mapped(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Converts through castToBool and returns a primitive, unlike the string accessors beside
		 * it.
		 */
		public boolean getValue() {
			return (boolean) XmlTreeOperations.castToBool(XmlTreeOperations.findAttribute(
					owner.getNode(), info), info);
		}

		public void setValue(boolean value) {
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
	 * String accessor bound to binder member 16, with the same lookup and conversion path as Name.
	 */
	public MemberAttribute_SubModeLogicalOperator SubModeLogicalOperator;

	public static class MemberAttribute_SubModeLogicalOperator {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_SubModeLogicalOperator(TypeBase owner, MemberInfo info) {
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
	 * Repeating child-element accessor bound to binder member 17; each matching child is returned
	 * as a SubModeType.
	 */
	public MemberElement_SubMode SubMode;

	public static class MemberElement_SubMode {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_SubMode_Iterator implements java.util.Iterator {
			private org.w3c.dom.Node nextNode;
			private MemberElement_SubMode member;

			public MemberElement_SubMode_Iterator(MemberElement_SubMode member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Skips siblings that memberEqualsNode rejects by moving nextNode itself, leaving the
			 * cursor on a match for next(); it returns false when no sibling remains.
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
			 * Wraps the current node and steps one sibling without filtering, so each call to next
			 * must follow a hasNext call that positioned the cursor.
			 */
			public Object next() {
				SubModeType item = new SubModeType(nextNode);
				nextNode = nextNode.getNextSibling();
				return item;
			}

			public void remove() {
			}
		}

		public MemberElement_SubMode(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public SubModeType at(int index) {
			return new SubModeType(owner.getElementAt(info, index));
		}

		public SubModeType first() {
			return new SubModeType(owner.getElementFirst(info));
		}

		public SubModeType last() {
			return new SubModeType(owner.getElementLast(info));
		}

		public SubModeType append() {
			return new SubModeType(owner.createElement(info));
		}

		/**
		 * True only when countElement reports at least one SubMode child.
		 */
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
			return new MemberElement_SubMode_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	/**
	 * Reads slot 3 of the binder's type table.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(mcus_TypeInfo.binder.getTypes()[3]);
	}

	public ModeType(org.w3c.dom.Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Member slots 14 to 17 must stay in this order to match the binder's table; a wrong index
	 * would bind an accessor to another member's metadata.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, mcus_TypeInfo.binder.getMembers()[14]);
		Mapped = new MemberAttribute_Mapped(this, mcus_TypeInfo.binder.getMembers()[15]);
		SubModeLogicalOperator = new MemberAttribute_SubModeLogicalOperator(this,
				mcus_TypeInfo.binder.getMembers()[16]);
		SubMode = new MemberElement_SubMode(this, mcus_TypeInfo.binder.getMembers()[17]);
	}

}
