/*
 * Holds a DOM node through TypeBase; getStaticInfo returns a fresh SimpleType made from entry 46
 * of mcus_TypeInfo.binder.getTypes(), and instantiateMembers is empty.
 */
package com.st.microxplorer.jalnolix.db_V2.mcus.xs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;
import com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo;

import org.w3c.dom.Node;

public class nonNegativeInteger extends TypeBase {

	public static SimpleType getStaticInfo() {
		return new SimpleType(mcus_TypeInfo.binder.getTypes()[46]);
	}

	public nonNegativeInteger(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
	}
}
