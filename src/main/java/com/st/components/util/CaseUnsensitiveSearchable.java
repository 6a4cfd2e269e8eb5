package com.st.components.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CaseUnsensitiveSearchable extends StringSearchable {


	public CaseUnsensitiveSearchable(List terms) {
		super(terms);
		this.setIgnoreCase(true);
	}

	@Override
	public Collection get(Object value) {
		List founds = new ArrayList();
		if (value instanceof String ) {

			// This exact-match add runs before the ignore-case branch below, so an exact match can
			// be added twice.
			if (terms.contains((String) value)) {
				founds.add(value);
			}

			if (this.getIgnoreCase()) {
				// Also match terms whose lower case form contains the value
				for (String term : (List<String>) terms) {
					// Both the term and the value are lower-cased before matching.
					if (term.toLowerCase().contains(((String) value).toLowerCase())) {
						founds.add(value);
						break;
					}
				}
			} else {
				if (terms.contains((String) value)) {
					founds.add(value);
				}
			}
		}

		return founds;
	}


}
