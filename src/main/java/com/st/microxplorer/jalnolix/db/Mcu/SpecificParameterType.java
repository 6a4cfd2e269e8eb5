/*
 * Wraps one DOM node as a typed view with two string attributes and a repeated string child
 * element. Values are read and written straight on the node, never cached. Each accessor holds the
 * owning wrapper and a member descriptor taken by fixed index from the shared Mcu_TypeInfo binder
 * tables. Every get, set, count or remove call passes that descriptor to XmlTreeOperations or the
 * TypeBase helpers. Child elements come back as new stringType wrappers over the nodes that were
 * found, so edits through them change the same tree.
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

public class SpecificParameterType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[4]);
	}

	public SpecificParameterType(Node init) {
		super(init);
		// Accessors are built once per wrapper and hold no node of their own; each call reaches
		// the node through owner.getNode().
		instantiateMembers();
	}

	private void instantiateMembers() {
		// Indices 41 to 43 must line up with the binder's member table; a wrong index would bind
		// an accessor to another field's name and conversion rules.
		Name = new MemberAttribute_Name(this, Mcu_TypeInfo.binder.getMembers()[41]);
		DefaultValue = new MemberAttribute_DefaultValue(this, Mcu_TypeInfo.binder.getMembers()[42]);
		PossibleValue = new MemberElement_PossibleValue(this, Mcu_TypeInfo.binder.getMembers()[43]);
	}

	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			// Looks the attribute up on the current node on every call and converts it with the
			// member metadata; exists() is the separate presence test.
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

	public static class MemberAttribute_DefaultValue {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_DefaultValue(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_DefaultValue DefaultValue;

	public static class MemberElement_PossibleValue {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Walks the owner's child siblings starting from the first element for this member.
		 * hasNext skips siblings that do not match the member, and next only wraps the current
		 * node and steps one raw sibling on, so hasNext must run before each next. Example with
		 * children P, X, P where P matches: hasNext is true at P; next returns P and moves to X;
		 * hasNext skips X and stops on the second P; next returns it and moves to null; hasNext is
		 * then false.
		 */
		public static class MemberElement_PossibleValue_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_PossibleValue member;

			public MemberElement_PossibleValue_Iterator(MemberElement_PossibleValue member) {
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
				com.st.microxplorer.jalnolix.db.Mcu.xs.stringType nx = new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_PossibleValue(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * The index is passed unchanged to getElementAt, so what an out-of-range index gives is
		 * decided by that helper.
		 */
		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType at(int index) {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType first() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType last() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.getElementLast(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType append() {
			// Creates a new child for this member on the owner's node and wraps it, so values set
			// on the result go into the tree.
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.createElement(info));
		}

		public boolean exists() {
			// Defined through count(), so an empty member list gives false, not an exception.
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
			return new MemberElement_PossibleValue_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_PossibleValue PossibleValue;
}
