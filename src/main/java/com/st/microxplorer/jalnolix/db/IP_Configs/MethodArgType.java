/*
 * Typed view over one DOM node with three string attributes and one repeated child element. Each
 * accessor field is built in the constructor from a fixed IP_Configs_TypeInfo.binder member entry
 * and reaches the node through the owner at call time. The child element accessor returns
 * CallLibMethodType wrappers over child nodes, either by position, by append or through an
 * iterator that walks sibling links.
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

public class MethodArgType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[4]);
	}

	public MethodArgType(Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Positions 32 to 35 select the binder member entries in field order; changing one rebinds
	 * that accessor to another member.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[32]);
		ParameterName = new MemberAttribute_ParameterName(this, IP_Configs_TypeInfo.binder.getMembers()[33]);
		FValue = new MemberAttribute_FValue(this, IP_Configs_TypeInfo.binder.getMembers()[34]);
		CallLibMethod = new MemberElement_CallLibMethod(this, IP_Configs_TypeInfo.binder.getMembers()[35]);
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

	public static class MemberAttribute_ParameterName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ParameterName(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_ParameterName ParameterName;

	public static class MemberAttribute_FValue {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_FValue(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Read as a string like Name and ParameterName, by finding the attribute under the owner's
		 * node and passing it to castToString.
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

	public MemberAttribute_FValue FValue;

	/**
	 * Repeated child accessor; its fields are protected so its nested iterator can read
	 * member.owner and member.info directly.
	 */
	public static class MemberElement_CallLibMethod {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_CallLibMethod_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_CallLibMethod member;

			public MemberElement_CallLibMethod_Iterator(MemberElement_CallLibMethod member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Skips siblings that do not match the member info and stops on a match without
			 * consuming it, so next must only be called after this returned true.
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

		public CallLibMethodType at(int index) {
			return new CallLibMethodType(owner.getElementAt(info, index));
		}

		public CallLibMethodType first() {
			return new CallLibMethodType(owner.getElementFirst(info));
		}

		public CallLibMethodType last() {
			return new CallLibMethodType(owner.getElementLast(info));
		}

		/**
		 * Each call creates one more CallLibMethod child through createElement and returns a
		 * wrapper on the new node.
		 */
		public CallLibMethodType append() {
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
}
