/*
 * Wraps a DOM node for the simple schema type at type slot 59 of the IP_Modes binder, with no
 * attributes or child elements to bind.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes.xs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;
import com.st.microxplorer.jalnolix.db.IP_Modes.IP_Modes_TypeInfo;

import org.w3c.dom.Node;

public class long2 extends TypeBase {

	/**
	 * Builds a new SimpleType wrapper on each call.
	 */
	static public SimpleType getStaticInfo() {
		return new SimpleType(IP_Modes_TypeInfo.binder.getTypes()[59]);
	}

	public long2(Node init) {
		super(init);

		instantiateMembers();
	}

	private void instantiateMembers() {
	}
}
