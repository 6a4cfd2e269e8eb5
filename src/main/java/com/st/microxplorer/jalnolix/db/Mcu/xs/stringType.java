/*
 * Wraps a DOM node whose own content is a string value, read and written through member descriptor
 * 77 of the Mcu binder rather than through an attribute.
 */
package com.st.microxplorer.jalnolix.db.Mcu.xs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;
import com.st.microxplorer.jalnolix.db.Mcu.Mcu_TypeInfo;

import org.w3c.dom.Node;

public class stringType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[59]);
	}

	public stringType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
	}

	public String getValue() {
		// Converts the wrapped node itself, not a child or an attribute, so a wrapper returned by
		// a PossibleValue accessor yields that element's content.
		MemberInfo member = Mcu_TypeInfo.binder.getMembers()[77];
		return XmlTreeOperations.castToString(getNode(), member);
	}

	public void setValue(String value) {
		MemberInfo member = Mcu_TypeInfo.binder.getMembers()[77];
		XmlTreeOperations.setValue(getNode(), member, value);
	}

	public void setXsiType() {
		// Sets xsi:type in the schema-instance namespace to string, qualified by the XML Schema
		// namespace.
		XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type",
				"http://www.w3.org/2001/XMLSchema", "string");
	}
}
