/*
 * Wraps a DOM node through TypeBase; getStaticInfo builds a new SimpleType from entry 54 of the
 * shared binder type table on every call.
 */
package com.st.microxplorer.jalnolix.db.families.xs;

public class unsignedShort extends com.jalnolix.xml.TypeBase {
	public unsignedShort(org.w3c.dom.Node node) {
		super(node);
		instantiateMembers();
	}

	private void instantiateMembers() {
		
	}

	public static com.jalnolix.xml.meta.SimpleType getStaticInfo() {
		return new com.jalnolix.xml.meta.SimpleType(com.st.microxplorer.jalnolix.db.families.families_TypeInfo.binder.getTypes()[54]);
	}

}
