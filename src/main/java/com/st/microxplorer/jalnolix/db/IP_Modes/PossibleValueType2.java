/*
 * Gives typed access to one DOM node that carries only string attributes and no child elements.
 * Each public field is an accessor bound to this node and to one of the consecutive binder member
 * entries 136 to 141. getValue and setValue go through XmlTreeOperations on every call, and exists
 * and remove go through the owner. Here Semaphore and Condition are plain attribute strings,
 * whereas ModeType models them as repeated child elements.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class PossibleValueType2 extends TypeBase {

	public static ComplexType getStaticInfo() {
		// Wraps entry 23 of the binder's type table in a fresh ComplexType on each call.
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[23]);
	}

	public PossibleValueType2(Node init) {
		super(init);
		// Runs last in the constructor, so all six accessor fields are set before the object is
		// used.
		instantiateMembers();
	}

	private void instantiateMembers() {
		// Entries 136 to 141 follow ParameterGroupType's 133 to 135 in the binder table, and each
		// accessor must keep its own index.
		Value2 = new MemberAttribute_Value2(this, IP_Modes_TypeInfo.binder.getMembers()[136]);
		Comment = new MemberAttribute_Comment(this, IP_Modes_TypeInfo.binder.getMembers()[137]);
		Semaphore = new MemberAttribute_Semaphore(this, IP_Modes_TypeInfo.binder.getMembers()[138]);
		Condition = new MemberAttribute_Condition(this, IP_Modes_TypeInfo.binder.getMembers()[139]);
		Diagnostic = new MemberAttribute_Diagnostic(this, IP_Modes_TypeInfo.binder.getMembers()[140]);
		Action = new MemberAttribute_Action(this, IP_Modes_TypeInfo.binder.getMembers()[141]);
	}

	public static class MemberAttribute_Value2 {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Value2(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Returns the attribute as text through castToString; this class applies no check of its
		 * own.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Writes through XmlTreeOperations.setValue on the owner's node, so the change is visible
		 * at once to any other wrapper over the same node.
		 */
		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * Presence test through the owner; use it before getValue when an absent attribute must be
		 * told apart from a present one.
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

	/**
	 * Holds the semaphore as a single string attribute, unlike ModeType, where Semaphore is a
	 * repeated anyType element.
	 */
	public static class MemberAttribute_Semaphore {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Semaphore(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Semaphore Semaphore;

	/**
	 * Condition is a plain string here, not the ConditionType children that ModeType exposes, and
	 * this class does not parse the text.
	 */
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

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Condition Condition;

	public static class MemberAttribute_Diagnostic {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Diagnostic(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Same lookup-and-convert path as the other string accessors, bound to entry 140.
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

	public MemberAttribute_Diagnostic Diagnostic;

	public static class MemberAttribute_Action {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Action(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Action is stored and returned as text only; nothing in this class runs or checks it.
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
			// Builds a new Attribute descriptor from the member info on each call; it describes
			// the attribute, not its current value.
			return new Attribute(info);
		}
	}

	public MemberAttribute_Action Action;
}
