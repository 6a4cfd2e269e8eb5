/*
 * Binds a DOM node to simple type 30 of the IP_Configs binder. It has no members, so construction
 * only stores the node.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs.xs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;
import com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo;

import org.w3c.dom.Node;

public class IDREFS extends TypeBase {

	public static SimpleType getStaticInfo() {
		return new SimpleType(IP_Configs_TypeInfo.binder.getTypes()[30]);
	}

	public IDREFS(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
	}
}
