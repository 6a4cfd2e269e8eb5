/*
 * Wraps a DOM node whose own content is the value, using member slot 158 for conversion and type
 * slot 73 for metadata, and can tag the element with an xsi:type attribute.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes.xs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;
import com.st.microxplorer.jalnolix.db.IP_Modes.IP_Modes_TypeInfo;

import org.w3c.dom.Node;

public class stringType extends TypeBase {

	static public ComplexType getStaticInfo() {
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[73]);
	}

	public stringType(Node init) {
		super(init);

		instantiateMembers();
	}

	private void instantiateMembers() {
	}


	/**
	 * Converts the wrapped node itself, not an attribute found on it, with castToString.
	 */
	public String getValue() {
		MemberInfo member = IP_Modes_TypeInfo.binder.getMembers()[158];
		return XmlTreeOperations.castToString(
			getNode(), member);
	}

	public void setValue(String newValue) {
		MemberInfo member = IP_Modes_TypeInfo.binder.getMembers()[158];
		XmlTreeOperations.setValue(
			getNode(), member, newValue);
	}

	/**
	 * Writes xsi:type in the XML Schema instance namespace, naming the type string from the XML
	 * Schema namespace.
	 */
	public void setXsiType() {
		XmlTreeOperations.setAttribute(
			getNode(),
			"http://www.w3.org/2001/XMLSchema-instance",
			"xsi:type",
			"http://www.w3.org/2001/XMLSchema",
			"string");
	}
}
