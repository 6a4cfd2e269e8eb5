/*
 * Wraps one DOM node as a typed view with seven attribute accessors and two repeating
 * child-element accessors, each built once in the constructor from a slot of the shared
 * mcus_TypeInfo.binder member table. Accessors hold a reference to this wrapper rather than a
 * value, so every read and write goes to the node returned by getNode() at call time and nothing
 * is cached. String attributes convert through castToString and the single boolean attribute
 * through castToBool. The element accessors return PeripheralType and PinType2 wrappers around
 * child nodes, and PeripheralType in turn exposes ModeType children. setXsiType stamps the node
 * with an xsi:type attribute naming this type.
 */
package com.st.microxplorer.jalnolix.db_V2.mcus;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

public class McuType extends TypeBase {

	/**
	 * Accessor bound to binder member 0; it stays null until instantiateMembers runs at the end of
	 * the constructor.
	 */
	public MemberAttribute_RefName RefName;

	/**
	 * Stores only the owning wrapper and the member metadata, so each method resolves the
	 * attribute on owner.getNode() afresh instead of keeping a copy of its value.
	 */
	public static class MemberAttribute_RefName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_RefName(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Finds the attribute on the owner's node using the member metadata, then passes the
		 * lookup result and the same metadata to castToString for conversion.
		 */
		public java.lang.String getValue() {
			return (java.lang.String) XmlTreeOperations.castToString(XmlTreeOperations
					.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(java.lang.String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		/**
		 * Presence goes through the owner's getAttribute, a separate path from the conversion in
		 * getValue, so callers can check for an absent attribute before converting.
		 */
		public boolean exists() {
			return (owner.getAttribute(info) != null);
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * Builds a new Attribute around the same MemberInfo on every call.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	/**
	 * Same accessor shape as RefName, bound to binder member 1.
	 */
	public MemberAttribute_FamilyName FamilyName;

	public static class MemberAttribute_FamilyName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_FamilyName(TypeBase owner, MemberInfo info) {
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
	 * Same accessor shape as RefName, bound to binder member 2.
	 */
	public MemberAttribute_PackageName PackageName;

	public static class MemberAttribute_PackageName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_PackageName(TypeBase owner, MemberInfo info) {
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
	 * Same accessor shape as RefName, bound to binder member 3.
	 */
	public MemberAttribute_IOs IOs;

	public static class MemberAttribute_IOs {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_IOs(TypeBase owner, MemberInfo info) {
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
	 * Same accessor shape as RefName, bound to binder member 4.
	 */
	public MemberAttribute_VersionNumber VersionNumber;

	public static class MemberAttribute_VersionNumber {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_VersionNumber(TypeBase owner, MemberInfo info) {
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
	 * Bound to binder member 5; it is the only attribute in this type typed as boolean.
	 */
	public MemberAttribute_MangustaType MangustaType;

	public static class MemberAttribute_MangustaType {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_MangustaType(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Converts through castToBool instead of castToString and returns a primitive, and
		 * setValue below takes a boolean to match.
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
	 * Same accessor shape as RefName, bound to binder member 6.
	 */
	public MemberAttribute_Reserved1 Reserved1;

	public static class MemberAttribute_Reserved1 {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Reserved1(TypeBase owner, MemberInfo info) {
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
	 * Repeating child-element accessor bound to binder member 7; each matching child is handed out
	 * as a PeripheralType.
	 */
	public MemberElement_Peripheral Peripheral;

	public static class MemberElement_Peripheral {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Walks forward through siblings, starting at the owner's first child for this member, and
		 * yields only nodes that memberEqualsNode accepts for the member.
		 */
		public static class MemberElement_Peripheral_Iterator implements java.util.Iterator {
			private org.w3c.dom.Node nextNode;
			private MemberElement_Peripheral member;

			public MemberElement_Peripheral_Iterator(MemberElement_Peripheral member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Advances nextNode past every sibling that memberEqualsNode rejects, so it both
			 * answers the question and positions the cursor. next() depends on a prior hasNext
			 * call to sit on a matching node. It returns false once the sibling chain runs out.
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
				// Wraps the current node and steps one sibling on without filtering; skipping
				// non-matching siblings is left to the following hasNext call.
				PeripheralType item = new PeripheralType(nextNode);
				nextNode = nextNode.getNextSibling();
				return item;
			}

			public void remove() {
			}
		}

		public MemberElement_Peripheral(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * The owner resolves the position through getElementAt; the result is wrapped without any
		 * check here.
		 */
		public PeripheralType at(int index) {
			return new PeripheralType(owner.getElementAt(info, index));
		}

		public PeripheralType first() {
			return new PeripheralType(owner.getElementFirst(info));
		}

		public PeripheralType last() {
			return new PeripheralType(owner.getElementLast(info));
		}

		/**
		 * Creates a new child for this member through the owner and returns it already wrapped, so
		 * the caller fills it in through the returned PeripheralType.
		 */
		public PeripheralType append() {
			return new PeripheralType(owner.createElement(info));
		}

		/**
		 * Defined as a non-zero count, so it relies on countElement rather than on a single
		 * lookup.
		 */
		public boolean exists() {
			return (this.count() > 0);
		}

		public int count() {
			return owner.countElement(info);
		}

		/**
		 * Hands the whole member to owner.removeElement, whereas removeAt below targets one index.
		 */
		public void remove() {
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		/**
		 * Each call returns a fresh iterator positioned at the first child, so separate iterations
		 * do not share a cursor.
		 */
		public java.util.Iterator iterator() {
			return new MemberElement_Peripheral_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	/**
	 * Repeating child-element accessor bound to binder member 8; children come back as PinType2
	 * wrappers.
	 */
	public MemberElement_Pin Pin;

	public static class MemberElement_Pin {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Pin_Iterator implements java.util.Iterator {
			private org.w3c.dom.Node nextNode;
			private MemberElement_Pin member;

			public MemberElement_Pin_Iterator(MemberElement_Pin member) {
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
			 * Same cursor rule as the Peripheral iterator: the node is wrapped as PinType2 and
			 * matching relies on hasNext having run first.
			 */
			public Object next() {
				PinType2 item = new PinType2(nextNode);
				nextNode = nextNode.getNextSibling();
				return item;
			}

			public void remove() {
			}
		}

		public MemberElement_Pin(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public PinType2 at(int index) {
			return new PinType2(owner.getElementAt(info, index));
		}

		public PinType2 first() {
			return new PinType2(owner.getElementFirst(info));
		}

		public PinType2 last() {
			return new PinType2(owner.getElementLast(info));
		}

		public PinType2 append() {
			return new PinType2(owner.createElement(info));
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
			return new MemberElement_Pin_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	/**
	 * Type metadata comes from slot 0 of the binder's type table; PeripheralType and ModeType read
	 * slots 2 and 3 of the same table.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(mcus_TypeInfo.binder.getTypes()[0]);
	}

	/**
	 * Member accessors are built after the base constructor has taken the node, so their later
	 * getNode() calls see it.
	 */
	public McuType(org.w3c.dom.Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Binds accessors to binder members 0 through 8 in declaration order. These positions must
	 * match the binder's member table, because a shifted index would attach an accessor to another
	 * member's metadata.
	 */
	private void instantiateMembers() {
		RefName = new MemberAttribute_RefName(this, mcus_TypeInfo.binder.getMembers()[0]);
		FamilyName = new MemberAttribute_FamilyName(this, mcus_TypeInfo.binder.getMembers()[1]);
		PackageName = new MemberAttribute_PackageName(this, mcus_TypeInfo.binder.getMembers()[2]);
		IOs = new MemberAttribute_IOs(this, mcus_TypeInfo.binder.getMembers()[3]);
		VersionNumber = new MemberAttribute_VersionNumber(this, mcus_TypeInfo.binder
				.getMembers()[4]);
		MangustaType = new MemberAttribute_MangustaType(this, mcus_TypeInfo.binder.getMembers()[5]);
		Reserved1 = new MemberAttribute_Reserved1(this, mcus_TypeInfo.binder.getMembers()[6]);
		Peripheral = new MemberElement_Peripheral(this, mcus_TypeInfo.binder.getMembers()[7]);
		Pin = new MemberElement_Pin(this, mcus_TypeInfo.binder.getMembers()[8]);
	}

	/**
	 * Writes xsi:type in the standard XML Schema instance namespace, passing this schema's
	 * namespace together with the type name McuType, so the node's type can be read from the
	 * document itself.
	 */
	public void setXsiType() {
		XmlTreeOperations.setAttribute(getNode(),
				"http://www.w3.org/2001/XMLSchema-instance", "xsi:type",
				"http://schemas.example/modules.php?name=mcu",
				"McuType");
	}
}
