/*
 * Gives typed access to an element node: its own text value through getValue and setValue, plus
 * one attribute through the Description accessor. Both paths resolve their MemberInfo from the
 * IP_Modes binder's member table and hand the owner's node to XmlTreeOperations. Because the
 * accessor stores only the owner, it always works on the node the owner reports at call time.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class AboutType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[8]);
	}

	public AboutType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		// Runs after the base constructor has stored the node; the accessor keeps only this and
		// the MemberInfo, so nothing reads the node yet.
		Description = new MemberAttribute_Description(this, IP_Modes_TypeInfo.binder.getMembers()[45]);
	}

	/**
	 * Looks up its MemberInfo again on each call and converts the element node itself, not an
	 * attribute, to a string.
	 */
	public String getValue() {
		MemberInfo member = IP_Modes_TypeInfo.binder.getMembers()[44];
		return XmlTreeOperations.castToString(getNode(), member);
	}

	public void setValue(String value) {
		MemberInfo member = IP_Modes_TypeInfo.binder.getMembers()[44];
		XmlTreeOperations.setValue(getNode(), member, value);
	}

	/**
	 * Each call reads or writes through owner.getNode(), so the accessor stays bound to its owner
	 * rather than to one attribute node.
	 */
	public static class MemberAttribute_Description {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Description(TypeBase owner, MemberInfo info) {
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

	/**
	 * Public and reassignable; it is set once per instance by instantiateMembers.
	 */
	public MemberAttribute_Description Description;
}
