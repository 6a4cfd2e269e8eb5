/*
 * Wraps a DOM node in a TypeBase subclass with no accessors. getStaticInfo returns a newly built
 * SimpleType over one fixed index of the IP_Configs binder's type table.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs.xs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;
import com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo;

import org.w3c.dom.Node;

public class positiveInteger extends TypeBase {

	public static SimpleType getStaticInfo() {
		return new SimpleType(IP_Configs_TypeInfo.binder.getTypes()[63]);
	}

	public positiveInteger(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
	}
}
