// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.typeinfo;

/**
 * One member of a schema type. flags: 0 child element, 2 attribute; an empty local name stands
 * for the text content of the owner. maxOccurs -1 means unbounded.
 */
public class MemberInfo
{
	private final InfoBinderInterface binder;
	private final String namespaceURI;
	private final String localName;
	private final int containingType;
	private final int dataType;
	private final int flags;
	private final int minOccurs;
	private final int maxOccurs;

	public MemberInfo(InfoBinderInterface binder, String namespaceURI, String localName, int containingType,
			int dataType, int flags, int minOccurs, int maxOccurs)
	{
		this.binder = binder;
		this.namespaceURI = namespaceURI == null ? "" : namespaceURI;
		this.localName = localName == null ? "" : localName;
		this.containingType = containingType;
		this.dataType = dataType;
		this.flags = flags;
		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;
	}

	public InfoBinderInterface getBinder() { return binder; }
	public String getNamespaceURI() { return namespaceURI; }
	public String getLocalName() { return localName; }
	public int getDataType() { return dataType; }

	/** The data type's description, or null when the binder's tables are not built yet. */
	public TypeInfo getDataTypeInfo()
	{
		TypeInfo[] types = binder.getTypes();
		return types == null || dataType < 0 || dataType >= types.length ? null : types[dataType];
	}
}
