/*
 * Wraps a DOM node as simple type 25 from the binder. It declares no members, so
 * instantiateMembers does nothing and the class only carries type metadata.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;

import org.w3c.dom.Node;

public class destinationFolderType3 extends TypeBase {

	public static SimpleType getStaticInfo() {
		return new SimpleType(IP_Configs_TypeInfo.binder.getTypes()[25]);
	}

	public destinationFolderType3(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
	}
}
