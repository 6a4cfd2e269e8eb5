// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.xml.meta;

import com.jalnolix.typeinfo.TypeInfo;

/**
 * Reflection holder returned by the generated getInfo()/getStaticInfo() methods.
 */
public class SimpleType
{
	private final TypeInfo type;

	public SimpleType(TypeInfo type)
	{
		this.type = type;
	}
}
