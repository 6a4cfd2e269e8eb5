/*
 * Wraps a DOM node through TypeBase; getStaticInfo builds a new SimpleType from entry 46 of the
 * shared binder type table each time it is called.
 */
package com.st.microxplorer.jalnolix.db.families.xs;

public class positiveInteger extends com.jalnolix.xml.TypeBase {
	public positiveInteger(org.w3c.dom.Node node) {
		super(node);
		instantiateMembers();
	}

	private void instantiateMembers() {
		
	}

	public static com.jalnolix.xml.meta.SimpleType getStaticInfo() {
		return new com.jalnolix.xml.meta.SimpleType(com.st.microxplorer.jalnolix.db.families.families_TypeInfo.binder.getTypes()[46]);
	}

}
