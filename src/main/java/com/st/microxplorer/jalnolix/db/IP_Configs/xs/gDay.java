/*
 * Wraps a DOM node as the simple schema type at entry 49 of the shared binder's type table;
 * instantiateMembers is empty, so it has no accessors.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs.xs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;
import com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo;

import org.w3c.dom.Node;

public class gDay extends TypeBase {

	public static SimpleType getStaticInfo() {
		return new SimpleType(IP_Configs_TypeInfo.binder.getTypes()[49]);
	}

	public gDay(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
	}
}
