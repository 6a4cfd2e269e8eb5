/*
 * Gives typed read and write access to one XML element node that has a Name attribute and a
 * repeatable SpecificParameter child. The constructor stores the node through TypeBase and then
 * builds the two accessors. Each accessor pairs this object with a MemberInfo taken from a fixed
 * slot of the shared IP_Modes_TypeInfo binder. The accessors keep no values of their own, so every
 * call goes back to the owner's node. The element accessor hands out SpecificParameterType
 * wrappers by position, by append, or through an iterator that walks the node's siblings.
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

public class DMA_RequestType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[4]);
	}

	public DMA_RequestType(Node init) {
		super(init);
		// Runs after super(init), so the accessors bind to an object whose node is already stored;
		// until this call the Name and SpecificParameter fields are still null.
		instantiateMembers();
	}

	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[20]);
		SpecificParameter = new MemberElement_SpecificParameter(this, IP_Modes_TypeInfo.binder.getMembers()[21]);
	}

	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Finds the attribute on the owner's node at each call and converts it with castToString
		 * using the same member info, so nothing is cached between calls.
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

	public MemberAttribute_Name Name;

	public static class MemberElement_SpecificParameter {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_SpecificParameter_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_SpecificParameter member;

			public MemberElement_SpecificParameter_Iterator(MemberElement_SpecificParameter member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				// Moves the cursor past siblings that memberEqualsNode rejects and returns false
				// once getNextSibling yields null. For children SpecificParameter, a text node and
				// SpecificParameter, the text node is skipped if memberEqualsNode rejects it.
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			/**
			 * Wraps whichever node the cursor holds without checking it, so hasNext must run
			 * before each call; once hasNext has returned false the cursor is null and the
			 * getNextSibling call throws NullPointerException.
			 */
			public Object next() {
				SpecificParameterType nx = new SpecificParameterType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_SpecificParameter(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public SpecificParameterType at(int index) {
			return new SpecificParameterType(owner.getElementAt(info, index));
		}

		public SpecificParameterType first() {
			return new SpecificParameterType(owner.getElementFirst(info));
		}

		public SpecificParameterType last() {
			return new SpecificParameterType(owner.getElementLast(info));
		}

		public SpecificParameterType append() {
			return new SpecificParameterType(owner.createElement(info));
		}

		/**
		 * Derived from count(), so presence is reported only when countElement finds at least one
		 * child for this member.
		 */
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
			return new MemberElement_SpecificParameter_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_SpecificParameter SpecificParameter;
}
