// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.xml.meta;

import com.jalnolix.typeinfo.MemberInfo;

/**
 * Reflection holder returned by the generated getInfo()/getStaticInfo() methods.
 */
public class Attribute
{
	private final MemberInfo member;

	public Attribute(MemberInfo member)
	{
		this.member = member;
	}
}
