/*
 * Member-less TypeBase wrapper around a DOM node; getStaticInfo returns a new SimpleType built
 * from binder type entry 32 on each call.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes.xs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;
import com.st.microxplorer.jalnolix.db.IP_Modes.IP_Modes_TypeInfo;

import org.w3c.dom.Node;

public class NCName extends TypeBase
{


	public static SimpleType getStaticInfo()
	{
		return new SimpleType(IP_Modes_TypeInfo.binder.getTypes()[32]);
	}


	public NCName(Node init)
	{
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers()
	{
	}



}
