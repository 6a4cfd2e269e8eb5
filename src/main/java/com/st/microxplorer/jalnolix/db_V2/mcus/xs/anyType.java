/*
 * Wraps a DOM node as a TypeBase whose static description is a new ComplexType built from entry 24
 * of the mcus_TypeInfo binder types. getValue and setValue read and write the node's value as a
 * string through member descriptor 45 using XmlTreeOperations, and setXsiType marks the node with
 * an xsi:type attribute naming anyType.
 */
package com.st.microxplorer.jalnolix.db_V2.mcus.xs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;
import com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo;

import org.w3c.dom.Node;

public class anyType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(mcus_TypeInfo.binder.getTypes()[24]);
	}

	public anyType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
	}

	public String getValue() {
		MemberInfo member = mcus_TypeInfo.binder.getMembers()[45];
		return XmlTreeOperations.castToString(getNode(), member);
	}

	public void setValue(String value) {
		MemberInfo member = mcus_TypeInfo.binder.getMembers()[45];
		XmlTreeOperations.setValue(getNode(), member, value);
	}

	public void setXsiType() {
		XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type",
				"http://www.w3.org/2001/XMLSchema", "anyType");
	}
}
