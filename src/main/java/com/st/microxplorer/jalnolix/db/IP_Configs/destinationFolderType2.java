/*
 * Holds the same codes as destinationFolderType, 0 through 5 with Invalid at -1, but is bound to
 * simple type 24 of the binder. The two sets of constants are separate and are not linked.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;

import org.w3c.dom.Node;

public class destinationFolderType2 extends TypeBase {

	public static SimpleType getStaticInfo() {
		return new SimpleType(IP_Configs_TypeInfo.binder.getTypes()[24]);
	}

	public destinationFolderType2(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
	}

	public static final int ECORE_INC_ = 0;

	public static final int ECORE_SRC_ = 1;

	public static final int EAPP_ = 2;

	public static final int ECOMMON_INC_ = 3;

	public static final int ECOMMON_SRC_ = 4;

	public static final int ENONE = 5;

	public static final int Invalid = -1;
}
