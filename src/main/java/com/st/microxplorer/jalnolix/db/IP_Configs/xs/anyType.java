/*
 * Wraps a DOM node as complex type 38 of the binder and reads and writes the node's own content
 * rather than child members. getValue and setValue both apply member position 123 to the node
 * itself, so the two must keep using the same index.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs.xs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;
import com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo;

import org.w3c.dom.Node;

public class anyType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[38]);
	}

	public anyType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
	}

	public String getValue() {
		MemberInfo member = IP_Configs_TypeInfo.binder.getMembers()[123];
		return XmlTreeOperations.castToString(getNode(), member);
	}

	public void setValue(String value) {
		MemberInfo member = IP_Configs_TypeInfo.binder.getMembers()[123];
		XmlTreeOperations.setValue(getNode(), member, value);
	}

	/**
	 * Marks the node with an xsi:type attribute naming the XML Schema anyType. The attribute lives
	 * in the schema-instance namespace, and its value is qualified by the schema namespace.
	 */
	public void setXsiType() {
		XmlTreeOperations.setAttribute(getNode(),
				"http://www.w3.org/2001/XMLSchema-instance", "xsi:type",
				"http://www.w3.org/2001/XMLSchema", "anyType");
	}

}
