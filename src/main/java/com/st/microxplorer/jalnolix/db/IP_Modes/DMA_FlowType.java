/*
 * Wraps an element node that has a Name attribute and a repeatable DMA_Request child element. The
 * constructor binds both accessors to this owner and to consecutive IP_Modes member entries. The
 * Name accessor delegates attribute work to the owner's node. The DMA_Request accessor reaches
 * children through the owner's element helpers and wraps each in a new DMA_RequestType; its
 * iterator walks sibling links from the first match.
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

public class DMA_FlowType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[3]);
	}

	public DMA_FlowType(Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Runs after super(init); each accessor keeps only this and its MemberInfo, so later reads
	 * always see the owner's current node.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[18]);
		DMA_Request = new MemberElement_DMA_Request(this, IP_Modes_TypeInfo.binder.getMembers()[19]);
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

	/**
	 * Holds owner and info as protected fields so the nested iterator can read them; every
	 * returned child is a new DMA_RequestType wrapper.
	 */
	public static class MemberElement_DMA_Request {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Iterates live over the owner's children; appends or removals during the walk change what
		 * the next sibling step reaches.
		 */
		public static class MemberElement_DMA_Request_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_DMA_Request member;

			public MemberElement_DMA_Request_Iterator(MemberElement_DMA_Request member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Steps past siblings until memberEqualsNode accepts one. Example: with children R1, a
			 * comment node and R2, it returns true at R1, and after next it skips the comment and
			 * returns true at R2.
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
			 * Does no matching itself, so call hasNext first; it then wraps the current node and
			 * moves one sibling forward.
			 */
			public Object next() {
				DMA_RequestType nx = new DMA_RequestType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_DMA_Request(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Wraps whichever node the owner returns for this index; getElementAt determines the range
		 * and the base.
		 */
		public DMA_RequestType at(int index) {
			return new DMA_RequestType(owner.getElementAt(info, index));
		}

		public DMA_RequestType first() {
			return new DMA_RequestType(owner.getElementFirst(info));
		}

		public DMA_RequestType last() {
			return new DMA_RequestType(owner.getElementLast(info));
		}

		/**
		 * Creates a new child element through the owner and returns its wrapper, so its attributes
		 * can be set right away.
		 */
		public DMA_RequestType append() {
			return new DMA_RequestType(owner.createElement(info));
		}

		/**
		 * True when count is above zero; for example 1 request gives true.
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

		/**
		 * Each call starts a fresh walk from the first DMA_Request element.
		 */
		public Iterator iterator() {
			return new MemberElement_DMA_Request_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_DMA_Request DMA_Request;
}
