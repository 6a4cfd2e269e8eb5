/*
 * Binds a DOM node to simple type 46 of the IP_Configs binder. It declares no members, so the
 * constructor only hands the node to TypeBase.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs.xs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;
import com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo;

import org.w3c.dom.Node;

public class double2 extends TypeBase {

	public static SimpleType getStaticInfo() {
		return new SimpleType(IP_Configs_TypeInfo.binder.getTypes()[46]);
	}

	public double2(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
	}
}
