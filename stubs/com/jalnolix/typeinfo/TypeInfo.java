// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.typeinfo;

import com.jalnolix.xml.XmlFormatter;
import com.jalnolix.xml.Xs;

/**
 * One schema type: its namespace, base type, member range [memberBegin, memberEnd), facets,
 * whitespace rule (0 none, 1 preserve, 2 replace, 3 collapse) and value formatter.
 */
public class TypeInfo
{
	private final InfoBinderInterface binder;
	private final int namespaceIndex;
	private final String localName;
	private final int baseType;
	private final int memberBegin;
	private final int memberEnd;
	private final FacetInfo[] facets;
	private final int whitespace;
	private final XmlFormatter formatter;

	public TypeInfo(InfoBinderInterface binder, int namespaceIndex, String localName, int baseType,
			int memberBegin, int memberEnd, FacetInfo[] facets, int whitespace)
	{
		this(binder, namespaceIndex, localName, baseType, memberBegin, memberEnd, facets, whitespace, Xs.AnySimpleTypeFormatter);
	}

	public TypeInfo(InfoBinderInterface binder, int namespaceIndex, String localName, int baseType,
			int memberBegin, int memberEnd, FacetInfo[] facets, int whitespace, XmlFormatter formatter)
	{
		this.binder = binder;
		this.namespaceIndex = namespaceIndex;
		this.localName = localName;
		this.baseType = baseType;
		this.memberBegin = memberBegin;
		this.memberEnd = memberEnd;
		this.facets = facets;
		this.whitespace = whitespace;
		this.formatter = formatter;
	}

	public int getBaseType() { return baseType; }
	/** May be null when the type has no facets. */
	public FacetInfo[] getFacets() { return facets; }
	public int getWhitespace() { return whitespace; }
	public XmlFormatter getFormatter() { return formatter; }
}
