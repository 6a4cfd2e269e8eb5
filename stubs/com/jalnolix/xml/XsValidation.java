// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.xml;

/**
 * Facet checks referenced by the generated *_TypeInfo tables.
 */
public class XsValidation
{
	/**
	 * Tells whether a value satisfies one facet value.
	 */
	public interface FacetCheck
	{
		boolean check(String value, String facetValue);
	}

	/** A string matches an enumeration facet when it equals the facet value exactly. */
	public static final FacetCheck facetCheck_string_enumeration = (value, facetValue) -> value != null && value.equals(facetValue);
}
