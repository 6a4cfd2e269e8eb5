// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.typeinfo;

import com.jalnolix.xml.XsValidation;

/**
 * One facet of a simple type (enumeration, pattern, whitespace, bounds...).
 */
public class FacetInfo
{
	private final XsValidation.FacetCheck check;
	private final String facetName;
	private final String value;
	private final int intValue;

	public FacetInfo(XsValidation.FacetCheck check, String facetName, String value, int intValue)
	{
		this.check = check;
		this.facetName = facetName;
		this.value = value;
		this.intValue = intValue;
	}

	public String getFacetName() { return facetName; }
	public String getValue() { return value; }
}
