/*
 * Typed view over one DOM node with four string attributes: Type, Name, Value2 and Condition.
 * After TypeBase takes the node, instantiateMembers creates one accessor per attribute, each
 * pairing this owner with one of binder member entries 111 to 114. The four accessors work alike.
 * getValue finds and converts the attribute, setValue writes it, exists asks the owner whether it
 * is present, and remove deletes it, always on the owner's current node.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class DefinesType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[20]);
	}

	public DefinesType(Node init) {
		super(init);
		// Accessors are created here, once per instance; the public fields stay null until this
		// line runs.
		instantiateMembers();
	}

	private void instantiateMembers() {
		Type = new MemberAttribute_Type(this, IP_Configs_TypeInfo.binder.getMembers()[111]);
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[112]);
		Value2 = new MemberAttribute_Value2(this, IP_Configs_TypeInfo.binder.getMembers()[113]);
		// Condition here is a plain string attribute, unlike the IFCondition child elements held
		// by ElseType and IFConditionType.
		Condition = new MemberAttribute_Condition(this, IP_Configs_TypeInfo.binder.getMembers()[114]);
	}

	public static class MemberAttribute_Type {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Type(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * The accessor holds only owner and info, so the write goes straight to the node through
		 * XmlTreeOperations and nothing is cached here.
		 */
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

	public static class MemberAttribute_Value2 {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Value2(TypeBase owner, MemberInfo info) {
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

		/**
		 * exists and getValue are independent paths: exists checks TypeBase.getAttribute for null,
		 * while getValue goes through findAttribute and castToString.
		 */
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

	public MemberAttribute_Value2 Value2;

	public static class MemberAttribute_Condition {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Condition(TypeBase owner, MemberInfo info) {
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

		/**
		 * Deletes through the owner; the accessor stays bound to the same owner and member
		 * afterward.
		 */
		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Condition Condition;
}
