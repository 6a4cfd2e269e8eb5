/*
 * Typed view over a DOM node exposing one string attribute, Text, bound to binder member 36. As in
 * the other attribute-only wrappers here, the accessor holds only the owner and member info and
 * resolves the node on every call.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class HardCodeType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[5]);
	}

	public HardCodeType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		Text = new MemberAttribute_Text(this, IP_Configs_TypeInfo.binder.getMembers()[36]);
	}

	public static class MemberAttribute_Text {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Text(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Stores newValue through XmlTreeOperations.setValue on the owner's current node.
		 */
		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * true exactly when owner.getAttribute returns a non-null result for this member.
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

	public MemberAttribute_Text Text;
}
