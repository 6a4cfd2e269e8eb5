/*
 * Typed view over one DOM node with four attributes and two repeated child elements, each reached
 * through an accessor field built in the constructor from a fixed IP_Configs_TypeInfo.binder
 * entry. Name and Comment are read as strings, while Optimizable and isCallBackMethod are read and
 * written as booleans. Argument and Condition hand out ArgumentType and ConditionType wrappers
 * over child nodes, reached by position, by append or by walking sibling links with an iterator.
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

public class LibMethodType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[12]);
	}

	public LibMethodType(Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Member positions 76 to 81 are consecutive in field order; each position alone decides which
	 * attribute or element its accessor touches.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[76]);
		Comment = new MemberAttribute_Comment(this, IP_Configs_TypeInfo.binder.getMembers()[77]);
		Optimizable = new MemberAttribute_Optimizable(this, IP_Configs_TypeInfo.binder.getMembers()[78]);
		isCallBackMethod = new MemberAttribute_isCallBackMethod(this, IP_Configs_TypeInfo.binder.getMembers()[79]);
		Argument = new MemberElement_Argument(this, IP_Configs_TypeInfo.binder.getMembers()[80]);
		Condition = new MemberElement_Condition(this, IP_Configs_TypeInfo.binder.getMembers()[81]);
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

	public static class MemberAttribute_Comment {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Comment(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Comment Comment;

	public static class MemberAttribute_Optimizable {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Optimizable(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Unlike the string attributes, this read goes through castToBool, so the attribute text
		 * is turned into a boolean using the same member info.
		 */
		public boolean getValue() {
			return XmlTreeOperations.castToBool(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Uses the boolean overload of XmlTreeOperations.setValue, keyed by the same member info
		 * that getValue reads.
		 */
		public void setValue(boolean newValue) {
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

	public MemberAttribute_Optimizable Optimizable;

	public static class MemberAttribute_isCallBackMethod {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_isCallBackMethod(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Same boolean read path as Optimizable, bound to the next member entry.
		 */
		public boolean getValue() {
			return XmlTreeOperations.castToBool(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(boolean newValue) {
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

	public MemberAttribute_isCallBackMethod isCallBackMethod;

	/**
	 * Repeated child element accessor; its fields are protected so the nested iterator can read
	 * member.owner and member.info.
	 */
	public static class MemberElement_Argument {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Argument_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Argument member;

			public MemberElement_Argument_Iterator(MemberElement_Argument member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Stops on the first sibling matching the member info and leaves it as the cursor; if
			 * getElementFirst gave null, the result is false at once.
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
			 * Must follow a hasNext that returned true, since it wraps the current node unchecked
			 * and then moves just one sibling on; the raw return type needs a cast to
			 * ArgumentType.
			 */
			public Object next() {
				ArgumentType nx = new ArgumentType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Argument(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ArgumentType at(int index) {
			return new ArgumentType(owner.getElementAt(info, index));
		}

		public ArgumentType first() {
			return new ArgumentType(owner.getElementFirst(info));
		}

		public ArgumentType last() {
			return new ArgumentType(owner.getElementLast(info));
		}

		/**
		 * Each call adds one new child element through createElement and returns a wrapper on it.
		 */
		public ArgumentType append() {
			return new ArgumentType(owner.createElement(info));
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
			return new MemberElement_Argument_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Argument Argument;

	/**
	 * Same pattern as MemberElement_Argument, returning ConditionType wrappers.
	 */
	public static class MemberElement_Condition {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Condition_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Condition member;

			public MemberElement_Condition_Iterator(MemberElement_Condition member) {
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
				ConditionType nx = new ConditionType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Condition(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ConditionType at(int index) {
			return new ConditionType(owner.getElementAt(info, index));
		}

		public ConditionType first() {
			return new ConditionType(owner.getElementFirst(info));
		}

		public ConditionType last() {
			return new ConditionType(owner.getElementLast(info));
		}

		public ConditionType append() {
			return new ConditionType(owner.createElement(info));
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
			return new MemberElement_Condition_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Condition Condition;
}
