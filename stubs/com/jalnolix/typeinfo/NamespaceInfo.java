// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.typeinfo;

/**
 * One namespace of a binding, owning the half-open type range [typeBegin, typeEnd).
 */
public class NamespaceInfo
{
	private final InfoBinderInterface binder;
	private final String uri;
	private final String prefix;
	private final int typeBegin;
	private final int typeEnd;

	public NamespaceInfo(InfoBinderInterface binder, String uri, String prefix, int typeBegin, int typeEnd)
	{
		this.binder = binder;
		this.uri = uri;
		this.prefix = prefix;
		this.typeBegin = typeBegin;
		this.typeEnd = typeEnd;
	}
}
