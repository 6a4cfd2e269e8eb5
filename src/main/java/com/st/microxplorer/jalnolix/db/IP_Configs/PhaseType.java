/*
 * Wraps a DOM node as a simple schema type described by entry 3 of the shared binder's type table,
 * with no member accessors.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;

import org.w3c.dom.Node;

public class PhaseType extends TypeBase {

	public static SimpleType getStaticInfo() {
		return new SimpleType(IP_Configs_TypeInfo.binder.getTypes()[3]);
	}

	public PhaseType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
	}
}
