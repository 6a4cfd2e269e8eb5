/*
 * Wraps one family node: a string Name attribute plus a repeated SubFamily child element, bound to
 * families binder members 0 and 1. Name reads and writes the attribute on the live node. SubFamily
 * counts, indexes, appends, removes and iterates the children, wrapping each as a new
 * SubFamilyType over the found node. setXsiType marks the node with an unqualified type name, for
 * use when the element must declare its type.
 */
package com.st.microxplorer.jalnolix.db.families;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class FamilyType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(families_TypeInfo.binder.getTypes()[0]);
	}

	public FamilyType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		// Member 0 is the attribute and member 1 the child list; both indices must match the
		// families binder's member order.
		Name = new MemberAttribute_Name(this, families_TypeInfo.binder.getMembers()[0]);
		SubFamily = new MemberElement_SubFamily(this, families_TypeInfo.binder.getMembers()[1]);
	}

	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			// Reads the attribute from the node on each call and converts it through the
			// descriptor, so it always reflects the current tree.
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			// Writing through the descriptor lets XmlTreeOperations place the value on the node
			// named by the owner at call time.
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

	public static class MemberElement_SubFamily {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Begins at the first SubFamily element. hasNext moves past non-matching siblings until it
		 * finds a match or runs out, and next steps only one sibling past the node it wraps. Call
		 * hasNext before each next: for children S, T, S it yields both S nodes and skips T.
		 */
		public static class MemberElement_SubFamily_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_SubFamily member;

			public MemberElement_SubFamily_Iterator(MemberElement_SubFamily member) {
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
				SubFamilyType nx = new SubFamilyType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_SubFamily(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public SubFamilyType at(int index) {
			// The index goes straight to getElementAt; out-of-range handling is left to that
			// helper.
			return new SubFamilyType(owner.getElementAt(info, index));
		}

		public SubFamilyType first() {
			return new SubFamilyType(owner.getElementFirst(info));
		}

		public SubFamilyType last() {
			return new SubFamilyType(owner.getElementLast(info));
		}

		public SubFamilyType append() {
			// Creates the child in the owner's node first, then wraps it, so the new SubFamily
			// already belongs to the tree.
			return new SubFamilyType(owner.createElement(info));
		}

		public boolean exists() {
			// True only when count() finds at least one SubFamily child.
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
			return new MemberElement_SubFamily_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_SubFamily SubFamily;

	public void setXsiType() {
		// The empty namespace argument leaves FamilyType unqualified in the xsi:type value.
		XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type",
				"", "FamilyType");
	}
}
