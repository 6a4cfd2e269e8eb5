/*
 * Wraps one DOM element with a string Name attribute at member slot 54 and a repeated ContextIP
 * child element at member slot 55, described by type slot 6. The ContextIP accessor reaches the
 * children through the owner's element helpers and wraps each child node in a new ContextIPType,
 * so edits through those wrappers act directly on the shared tree.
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

public class ContextSplitType extends TypeBase {

	static public ComplexType getStaticInfo() {
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[6]);
	}

	public ContextSplitType(Node init) {
		super(init);

		instantiateMembers();
	}

	private void instantiateMembers() {
		this.Name = new MemberAttribute_Name(this,
			Mcu_TypeInfo.binder.getMembers()[54]);
		this.ContextIP = new MemberElement_ContextIP(this,
			Mcu_TypeInfo.binder.getMembers()[55]);
	}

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
			return owner.getAttribute(info) != null ? true : false;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Name Name;

	public static class MemberElement_ContextIP {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Walks sibling nodes from the owner's first ContextIP element onward, skipping any
		 * sibling that memberEqualsNode rejects.
		 */
		public static class MemberElement_ContextIP_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_ContextIP member;

			public MemberElement_ContextIP_Iterator(MemberElement_ContextIP member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Moves nextNode past non-matching siblings and stops on the next match, so repeated
			 * calls without next give the same answer.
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
			 * Expects hasNext to have just returned true: only hasNext skips non-matching
			 * siblings, and a null nextNode makes getNextSibling throw here.
			 */
			public Object next() {
				ContextIPType nx = new ContextIPType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}
			public void remove() {
			}
		}

		public MemberElement_ContextIP(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Each call wraps the node from getElementAt in a fresh ContextIPType, so two calls give
		 * distinct wrappers over the same node.
		 */
		public ContextIPType at(int index) {
			return new ContextIPType(owner.getElementAt(info, index));
		}

		public ContextIPType first() {
			return new ContextIPType(owner.getElementFirst(info));
		}

		public ContextIPType last() {
			return new ContextIPType(owner.getElementLast(info));
		}

		/**
		 * Adds a ContextIP element through the owner's createElement and returns a wrapper for the
		 * new node.
		 */
		public ContextIPType append() {
			return new ContextIPType(owner.createElement(info));
		}

		/**
		 * True when countElement reports at least one ContextIP child, so it costs a full count.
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
			return new MemberElement_ContextIP_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}

	}

	public MemberElement_ContextIP ContextIP;

}
