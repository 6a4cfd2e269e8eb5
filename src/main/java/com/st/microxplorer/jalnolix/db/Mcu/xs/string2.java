/*
 * Wraps a DOM node as a simple type without members, whose metadata getStaticInfo takes from
 * binder type 52.
 */
package com.st.microxplorer.jalnolix.db.Mcu.xs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;
import com.st.microxplorer.jalnolix.db.Mcu.Mcu_TypeInfo;

import org.w3c.dom.Node;

public class string2 extends TypeBase {

	public static SimpleType getStaticInfo() {
		return new SimpleType(Mcu_TypeInfo.binder.getTypes()[52]);
	}

	public string2(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
	}
}
