/*
 * Wraps a DOM node through TypeBase; getStaticInfo builds a new SimpleType from entry 47 of the
 * shared binder type table on every call.
 */
package com.st.microxplorer.jalnolix.db.families.xs;

public class short2 extends com.jalnolix.xml.TypeBase {
	public short2(org.w3c.dom.Node node) {
		super(node);
		instantiateMembers();
	}

	private void instantiateMembers() {
		
	}

	public static com.jalnolix.xml.meta.SimpleType getStaticInfo() {
		return new com.jalnolix.xml.meta.SimpleType(com.st.microxplorer.jalnolix.db.families.families_TypeInfo.binder.getTypes()[47]);
	}

}
