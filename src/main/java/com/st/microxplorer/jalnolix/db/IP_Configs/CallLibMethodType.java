/*
 * Wraps a DOM node of the IP configuration schema with typed accessors. The constructor builds one
 * accessor per attribute (Type, Name, IPInitMethod, ReturnHAL, Phase) and per child element
 * (MethodArg, HardCode, ReturnStatement). Each accessor pairs this object with a MemberInfo taken
 * at a fixed index from IP_Configs_TypeInfo.binder. Attribute accessors read and write through
 * XmlTreeOperations on the owner's node. Element accessors count, fetch, append and remove
 * children through TypeBase and wrap each child node in its own typed class. Every accessor goes
 * through owner.getNode() at call time, so a change made through one accessor is seen by the
 * others.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.FacetInfo;
import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class CallLibMethodType extends TypeBase {

	/**
	 * Builds a new ComplexType each call from the binder's type table at a fixed position.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[2]);
	}

	public CallLibMethodType(Node init) {
		super(init);
		// Runs after super(init) so the accessors can refer to this object; until then the public
		// member fields are null.
		instantiateMembers();
	}

	private void instantiateMembers() {
		// Each index must match this type's entry in the binder's member table. A shifted index
		// would make an accessor read a different attribute or element.
		Type = new MemberAttribute_Type(this, IP_Configs_TypeInfo.binder.getMembers()[24]);
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[25]);
		IPInitMethod = new MemberAttribute_IPInitMethod(this, IP_Configs_TypeInfo.binder.getMembers()[26]);
		ReturnHAL = new MemberAttribute_ReturnHAL(this, IP_Configs_TypeInfo.binder.getMembers()[27]);
		Phase = new MemberAttribute_Phase(this, IP_Configs_TypeInfo.binder.getMembers()[28]);
		MethodArg = new MemberElement_MethodArg(this, IP_Configs_TypeInfo.binder.getMembers()[29]);
		HardCode = new MemberElement_HardCode(this, IP_Configs_TypeInfo.binder.getMembers()[30]);
		ReturnStatement = new MemberElement_ReturnStatement(this, IP_Configs_TypeInfo.binder.getMembers()[31]);
	}

	/**
	 * Accessor for the Type attribute. The Name, IPInitMethod, ReturnHAL and Phase accessors below
	 * work the same way on their own attribute.
	 */
	public static class MemberAttribute_Type {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Type(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			// Looks the attribute up on the owner's node and converts it to a String as the member
			// info describes.
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		public boolean exists() {
			// exists and remove go through TypeBase's attribute helpers, while getValue and
			// setValue use XmlTreeOperations.
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			// Returns a new Attribute wrapper on each call.
			return new Attribute(info);
		}
	}

	public MemberAttribute_Type Type;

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

	public static class MemberAttribute_IPInitMethod {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_IPInitMethod(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_IPInitMethod IPInitMethod;

	public static class MemberAttribute_ReturnHAL {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ReturnHAL(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_ReturnHAL ReturnHAL;

	public static class MemberAttribute_Phase {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Phase(TypeBase owner, MemberInfo info) {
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

		/**
		 * Index of the value among the enumeration values of its type, or -1 when it matches none.
		 */
		public int getEnumerationValue() {
			String value = getValue();
			// The facets come from the attribute's data type, found in the binder's type table by
			// info.getDataType().
			FacetInfo[] facets = IP_Configs_TypeInfo.binder.getTypes()[info.getDataType()].getFacets();
			int index = 0;
			// Only enumeration facets are counted, so other facets do not shift the index. For
			// example, facets pattern, enumeration "A" and enumeration "B" with value "B" give 1.
			for (FacetInfo facet : facets) {
				if (!facet.getFacetName().equals("enumeration"))
					continue;
				// If getValue returns null, equals is false for every facet and the result is -1.
				if (facet.getValue().equals(value))
					return index;
				index++;
			}
			return -1;
		}
	}

	public MemberAttribute_Phase Phase;

	/**
	 * Accessor for the repeated MethodArg children. HardCode and ReturnStatement below follow the
	 * same pattern with their own wrapper types.
	 */
	public static class MemberElement_MethodArg {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_MethodArg_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_MethodArg member;

			public MemberElement_MethodArg_Iterator(MemberElement_MethodArg member) {
				this.member = member;
				// Starts from the first child TypeBase reports for this member.
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				// Skips siblings that do not belong to this member, such as text nodes or other
				// elements. Because next wraps nextNode without this check, hasNext must be called
				// before each next.
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			public Object next() {
				MethodArgType nx = new MethodArgType(nextNode);
				// Moves to the raw next sibling; the following hasNext skips it if it does not
				// match.
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			/**
			 * Does nothing, so removing through the iterator leaves the XML unchanged.
			 */
			public void remove() {
			}
		}

		public MemberElement_MethodArg(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public MethodArgType at(int index) {
			// Each call wraps the node TypeBase returns in a new MethodArgType.
			return new MethodArgType(owner.getElementAt(info, index));
		}

		public MethodArgType first() {
			return new MethodArgType(owner.getElementFirst(info));
		}

		public MethodArgType last() {
			return new MethodArgType(owner.getElementLast(info));
		}

		public MethodArgType append() {
			// Creates a new child element through the owner and wraps it.
			return new MethodArgType(owner.createElement(info));
		}

		public boolean exists() {
			// True when TypeBase counts at least one child for this member.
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
			// Each call gives a fresh iterator that starts again from the first child.
			return new MemberElement_MethodArg_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_MethodArg MethodArg;

	/**
	 * Accessor for the repeated HardCode children, working like MethodArg.
	 */
	public static class MemberElement_HardCode {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_HardCode_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_HardCode member;

			public MemberElement_HardCode_Iterator(MemberElement_HardCode member) {
				this.member = member;
				// Starts from the first child TypeBase reports for this member.
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				// Skips non-matching siblings; as with MethodArg, hasNext must precede each next.
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			public Object next() {
				HardCodeType nx = new HardCodeType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			/**
			 * Does nothing, so removal goes through remove or removeAt on the member.
			 */
			public void remove() {
			}
		}

		public MemberElement_HardCode(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public HardCodeType at(int index) {
			return new HardCodeType(owner.getElementAt(info, index));
		}

		public HardCodeType first() {
			return new HardCodeType(owner.getElementFirst(info));
		}

		public HardCodeType last() {
			return new HardCodeType(owner.getElementLast(info));
		}

		public HardCodeType append() {
			return new HardCodeType(owner.createElement(info));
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
			return new MemberElement_HardCode_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_HardCode HardCode;

	/**
	 * Accessor for the repeated ReturnStatement children, working like MethodArg.
	 */
	public static class MemberElement_ReturnStatement {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_ReturnStatement_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_ReturnStatement member;

			public MemberElement_ReturnStatement_Iterator(MemberElement_ReturnStatement member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				// Skips non-matching siblings; hasNext must precede each next.
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			public Object next() {
				// Each matching child becomes a new ReturnStatementType.
				ReturnStatementType nx = new ReturnStatementType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			/**
			 * Does nothing, so removal goes through remove or removeAt on the member.
			 */
			public void remove() {
			}
		}

		public MemberElement_ReturnStatement(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ReturnStatementType at(int index) {
			return new ReturnStatementType(owner.getElementAt(info, index));
		}

		public ReturnStatementType first() {
			return new ReturnStatementType(owner.getElementFirst(info));
		}

		public ReturnStatementType last() {
			return new ReturnStatementType(owner.getElementLast(info));
		}

		public ReturnStatementType append() {
			return new ReturnStatementType(owner.createElement(info));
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
			// Each call gives a fresh iterator that starts again from the first child.
			return new MemberElement_ReturnStatement_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_ReturnStatement ReturnStatement;
}
