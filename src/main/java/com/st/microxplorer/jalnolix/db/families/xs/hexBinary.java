/*
 * Wraps a DOM node through TypeBase; getStaticInfo builds a new SimpleType from entry 37 of the
 * shared binder type table on every call.
 */
package com.st.microxplorer.jalnolix.db.families.xs;

public class hexBinary extends com.jalnolix.xml.TypeBase {
	public hexBinary(org.w3c.dom.Node node) {
		super(node);
		instantiateMembers();
	}

	private void instantiateMembers() {
		
	}

	public static com.jalnolix.xml.meta.SimpleType getStaticInfo() {
		return new com.jalnolix.xml.meta.SimpleType(com.st.microxplorer.jalnolix.db.families.families_TypeInfo.binder.getTypes()[37]);
	}

}
