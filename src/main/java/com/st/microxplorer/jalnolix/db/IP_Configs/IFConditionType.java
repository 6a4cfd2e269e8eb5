/*
 * Typed view over a DOM node for a condition with two string attributes, Expression and
 * Diagnostic, and three repeating child element members: CallLibMethod, IFCondition and Else2.
 * IFCondition children wrap as IFConditionType again, and Else2 children wrap as ElseType, which
 * in turn holds IFCondition children. A tree of nested conditions can therefore be walked or built
 * by chaining first, at, append or iterator calls. The accessors use binder entries 48 to 52.
 * Element accessors delegate count, lookup, creation and removal to TypeBase and wrap each
 * returned node in a new typed object.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class IFConditionType extends TypeBase {

	public static ComplexType getStaticInfo() {
		// Type entry 8 of the binder, wrapped in a fresh ComplexType on every call.
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[8]);
	}

	public IFConditionType(Node init) {
		super(init);
		// Builds all five accessors; before this line the public member fields are null.
		instantiateMembers();
	}

	private void instantiateMembers() {
		// These attribute entries, 48 and 49, are distinct from ConditionType's 115 and 116, so
		// the two Expression accessors are not interchangeable.
		Expression = new MemberAttribute_Expression(this, IP_Configs_TypeInfo.binder.getMembers()[48]);
		Diagnostic = new MemberAttribute_Diagnostic(this, IP_Configs_TypeInfo.binder.getMembers()[49]);
		CallLibMethod = new MemberElement_CallLibMethod(this, IP_Configs_TypeInfo.binder.getMembers()[50]);
		IFCondition = new MemberElement_IFCondition(this, IP_Configs_TypeInfo.binder.getMembers()[51]);
		Else2 = new MemberElement_Else2(this, IP_Configs_TypeInfo.binder.getMembers()[52]);
	}

	public static class MemberAttribute_Expression {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Expression(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			// findAttribute looks the attribute up on the owner's node, and castToString turns
			// that result into the returned string.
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

	public MemberAttribute_Expression Expression;

	public static class MemberAttribute_Diagnostic {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Diagnostic(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Diagnostic Diagnostic;

	public static class MemberElement_CallLibMethod {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_CallLibMethod_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_CallLibMethod member;

			public MemberElement_CallLibMethod_Iterator(MemberElement_CallLibMethod member) {
				this.member = member;
				// Iteration starts at the owner's first element for member 50.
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
			 * Wraps the current node and advances one sibling without filtering; the next hasNext
			 * call does the skipping.
			 */
			public Object next() {
				CallLibMethodType nx = new CallLibMethodType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_CallLibMethod(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * The index goes to getElementAt unchanged, so the range it accepts is decided there.
		 */
		public CallLibMethodType at(int index) {
			return new CallLibMethodType(owner.getElementAt(info, index));
		}

		public CallLibMethodType first() {
			return new CallLibMethodType(owner.getElementFirst(info));
		}

		public CallLibMethodType last() {
			return new CallLibMethodType(owner.getElementLast(info));
		}

		public CallLibMethodType append() {
			// Creates a new CallLibMethod child under the owner's node and returns it wrapped.
			return new CallLibMethodType(owner.createElement(info));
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
			return new MemberElement_CallLibMethod_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_CallLibMethod CallLibMethod;

	public static class MemberElement_IFCondition {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_IFCondition_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_IFCondition member;

			public MemberElement_IFCondition_Iterator(MemberElement_IFCondition member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Example: with sibling children A, B and C, where memberEqualsNode matches A and C
			 * but not B, hasNext stops on A. next returns A and moves to B, then hasNext steps
			 * past B and stops on C. After next returns C, nextNode becomes C's next sibling, and
			 * hasNext returns false if no matching sibling follows.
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
				// Recursion point: each nested IFCondition child becomes another IFConditionType,
				// which builds its own five accessors in its constructor.
				IFConditionType nx = new IFConditionType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_IFCondition(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public IFConditionType at(int index) {
			return new IFConditionType(owner.getElementAt(info, index));
		}

		public IFConditionType first() {
			return new IFConditionType(owner.getElementFirst(info));
		}

		public IFConditionType last() {
			return new IFConditionType(owner.getElementLast(info));
		}

		/**
		 * Appends a nested condition; the returned wrapper can be filled through its Expression,
		 * Diagnostic and child accessors.
		 */
		public IFConditionType append() {
			return new IFConditionType(owner.createElement(info));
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

		/**
		 * Removes by position among this member's elements, via TypeBase.removeElementAt.
		 */
		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		/**
		 * Returns a raw Iterator, so each element comes back as Object and must be cast to
		 * IFConditionType.
		 */
		public Iterator iterator() {
			return new MemberElement_IFCondition_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_IFCondition IFCondition;

	public static class MemberElement_Else2 {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Else2_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Else2 member;

			public MemberElement_Else2_Iterator(MemberElement_Else2 member) {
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
				// Else2 elements are wrapped as ElseType, whose own IFCondition accessor leads
				// back to IFConditionType.
				ElseType nx = new ElseType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Else2(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ElseType at(int index) {
			return new ElseType(owner.getElementAt(info, index));
		}

		public ElseType first() {
			return new ElseType(owner.getElementFirst(info));
		}

		public ElseType last() {
			return new ElseType(owner.getElementLast(info));
		}

		public ElseType append() {
			return new ElseType(owner.createElement(info));
		}

		public boolean exists() {
			// true exactly when countElement reports more than zero Else2 elements.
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
			return new MemberElement_Else2_Iterator(this);
		}

		public Element getInfo() {
			// Returns member metadata as a new Element, not any child node.
			return new Element(info);
		}
	}

	public MemberElement_Else2 Else2;
}
