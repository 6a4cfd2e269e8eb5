// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.typeinfo;

/**
 * Gives access to the three flat tables of a generated schema binding.
 */
public interface InfoBinderInterface
{
	NamespaceInfo[] getNamespaces();

	TypeInfo[] getTypes();

	MemberInfo[] getMembers();
}
