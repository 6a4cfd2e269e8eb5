// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.xml.meta;

import com.jalnolix.typeinfo.TypeInfo;

/**
 * Reflection holder returned by the generated getInfo()/getStaticInfo() methods.
 */
public class ComplexType
{
	private final TypeInfo type;

	public ComplexType(TypeInfo type)
	{
		this.type = type;
	}
}
