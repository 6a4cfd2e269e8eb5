/*
 * Wraps a DOM node holding a repeated child element, Family, bound to families binder member 3.
 * The accessor counts, indexes, appends, removes and iterates those children through the TypeBase
 * helpers. Each child it returns is a new FamilyType over the found node, so edits go into the
 * shared tree.
 */
package com.st.microxplorer.jalnolix.db.families;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class FamiliesType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(families_TypeInfo.binder.getTypes()[2]);
	}

	public FamiliesType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		Family = new MemberElement_Family(this, families_TypeInfo.binder.getMembers()[3]);
	}

	public static class MemberElement_Family {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Starts at the owner's first Family element and lets hasNext skip siblings that are not
		 * Family elements. next only advances one raw sibling, so every next must follow a hasNext
		 * that returned true, or it may wrap a non-matching node.
		 */
		public static class MemberElement_Family_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Family member;

			public MemberElement_Family_Iterator(MemberElement_Family member) {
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
				FamilyType nx = new FamilyType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Family(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public FamilyType at(int index) {
			// Each call builds a new wrapper; two calls with the same index give distinct objects
			// over the same node.
			return new FamilyType(owner.getElementAt(info, index));
		}

		public FamilyType first() {
			return new FamilyType(owner.getElementFirst(info));
		}

		public FamilyType last() {
			return new FamilyType(owner.getElementLast(info));
		}

		public FamilyType append() {
			// Adds a new Family child to the owner's node and returns it wrapped, ready for its
			// Name and SubFamily to be filled.
			return new FamilyType(owner.createElement(info));
		}

		public boolean exists() {
			// Counts matching children, so an empty member list gives false.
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
			return new MemberElement_Family_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Family Family;
}
