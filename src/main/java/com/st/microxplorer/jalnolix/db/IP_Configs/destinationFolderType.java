/*
 * Wraps a DOM node as simple type 23 of the binder and defines six integer codes, numbered 0
 * through 5, plus Invalid at -1. Nothing in this class maps the node's text to these codes.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;

import org.w3c.dom.Node;

public class destinationFolderType extends TypeBase {

	public static SimpleType getStaticInfo() {
		return new SimpleType(IP_Configs_TypeInfo.binder.getTypes()[23]);
	}

	public destinationFolderType(Node init) {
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
