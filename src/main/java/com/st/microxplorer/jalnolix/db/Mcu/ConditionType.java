/*
 * Gives typed string access to two attributes of one DOM element, bound to member slots 29 and 30
 * of the Mcu binder and described by type slot 2. Each accessor keeps the owning wrapper and reads
 * or writes through its getNode, so every change lands in the shared DOM tree rather than in a
 * copy held by the accessor.
 */
package com.st.microxplorer.jalnolix.db.Mcu;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ConditionType extends TypeBase {

	static public ComplexType getStaticInfo() {
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[2]);
	}

	public ConditionType(Node init) {
		super(init);

		instantiateMembers();
	}

	/**
	 * Runs after super(init) so the accessors capture an owner that already holds its node; the
	 * accessor fields have no initializers, so Java keeps these assignments once construction
	 * ends.
	 */
	private void instantiateMembers() {
		this.Expression = new MemberAttribute_Expression(this,
			Mcu_TypeInfo.binder.getMembers()[29]);
		this.Diagnostic = new MemberAttribute_Diagnostic(this,
			Mcu_TypeInfo.binder.getMembers()[30]);
	}

	public static class MemberAttribute_Expression {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_Expression(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Looks the attribute up on the owner's node first, then hands the found node to
		 * castToString together with the member info.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * Judges presence only by whether the owner's getAttribute returns null, a different
		 * lookup from the findAttribute used by getValue.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null ? true : false;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * Wraps the member info in a new Attribute on each call, giving schema metadata rather
		 * than the attribute's value.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Expression Expression;

	/**
	 * Same accessor shape as Expression, bound to member slot 30 in instantiateMembers.
	 */
	public static class MemberAttribute_Diagnostic {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_Diagnostic(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Diagnostic Diagnostic;

}
