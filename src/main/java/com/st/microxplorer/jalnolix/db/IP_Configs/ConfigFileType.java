/*
 * Typed view over one DOM node carrying a single string attribute, Name, bound to binder member
 * 109. The constructor wires Name after TypeBase has received the node, and each accessor call
 * resolves the owner's node again.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ConfigFileType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[18]);
	}

	public ConfigFileType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[109]);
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

		/**
		 * Writes through XmlTreeOperations.setValue on the owner's current node; this accessor
		 * keeps no local copy to update.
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

	/**
	 * Although it matches the field name in ComponentType, this is a separate nested type, and the
	 * two accessor classes are not interchangeable.
	 */
	public MemberAttribute_Name Name;
}
