/*
 * Gives typed access to one DOM node with a string Name attribute and two kinds of repeated
 * children. Parameter children are wrapped as ParameterType, and ParameterGroup children are
 * wrapped as this same type, so groups can nest as deep as the document holds. The accessors
 * created in the constructor are bound to the owner node and to binder member entries 133 to 135,
 * and they read and modify the node directly each time they are used.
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

public class ParameterGroupType extends TypeBase {

	public static ComplexType getStaticInfo() {
		// Looks up entry 22 of the binder's type table and wraps it in a new ComplexType on each
		// call.
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[22]);
	}

	public ParameterGroupType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[133]);
		Parameter = new MemberElement_Parameter(this, IP_Modes_TypeInfo.binder.getMembers()[134]);
		ParameterGroup = new MemberElement_ParameterGroup(this, IP_Modes_TypeInfo.binder.getMembers()[135]);
	}

	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Reads the Name attribute from the current node each time; this accessor caches nothing.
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

	/**
	 * Accessor for Parameter children; a new ParameterType is made for every node returned.
	 */
	public static class MemberElement_Parameter {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Parameter_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Parameter member;

			public MemberElement_Parameter_Iterator(MemberElement_Parameter member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				// Example: with children Parameter P1, ParameterGroup G, Parameter P2, if
				// memberEqualsNode rejects G for this member the loop passes over it, and
				// iteration yields P1 then P2.
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			public Object next() {
				ParameterType nx = new ParameterType(nextNode);
				// Moves on before returning and leaves the skipping of non-matching siblings to
				// the next hasNext call.
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Parameter(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ParameterType at(int index) {
			return new ParameterType(owner.getElementAt(info, index));
		}

		public ParameterType first() {
			return new ParameterType(owner.getElementFirst(info));
		}

		public ParameterType last() {
			return new ParameterType(owner.getElementLast(info));
		}

		public ParameterType append() {
			return new ParameterType(owner.createElement(info));
		}

		public boolean exists() {
			// Counts through the owner, so a group with no Parameter children reports false.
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
			return new MemberElement_Parameter_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Parameter Parameter;

	/**
	 * Recursive member: each ParameterGroupType it returns has its own Parameter and
	 * ParameterGroup accessors, so walking a tree of groups needs recursion or an explicit stack.
	 */
	public static class MemberElement_ParameterGroup {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_ParameterGroup_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_ParameterGroup member;

			public MemberElement_ParameterGroup_Iterator(MemberElement_ParameterGroup member) {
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
				// Wrapping a child runs the full constructor, so each nested group gets its three
				// accessors built when it is reached, not before.
				ParameterGroupType nx = new ParameterGroupType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_ParameterGroup(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ParameterGroupType at(int index) {
			return new ParameterGroupType(owner.getElementAt(info, index));
		}

		public ParameterGroupType first() {
			return new ParameterGroupType(owner.getElementFirst(info));
		}

		public ParameterGroupType last() {
			return new ParameterGroupType(owner.getElementLast(info));
		}

		public ParameterGroupType append() {
			// Appends a nested group under this node and returns it wrapped, so it can be filled
			// through its own Name and Parameter members.
			return new ParameterGroupType(owner.createElement(info));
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
			return new MemberElement_ParameterGroup_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_ParameterGroup ParameterGroup;
}
