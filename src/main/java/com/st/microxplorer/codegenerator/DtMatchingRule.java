/*
 * Plain holder for a matching rule: a type, a from string and a to string, plus up to two
 * condition strings. The shorter constructors fill the missing conditions with empty strings
 * rather than leaving them null.
 */
package com.st.microxplorer.codegenerator;

class DtMatchingRule {

	public String from;
	public String to;
	public String type;
	public String condition1;
	public String condition2;

	public DtMatchingRule( final String type, final String from, final String to ) {
		this.type = type;
		this.from = from;
		this.to = to;
		condition1 = "";
		condition2 = "";
	}

	public DtMatchingRule( final String type, final String from, final String to, final String condition1 ) {
		this.type = type;
		this.from = from;
		this.to = to;
		this.condition1 = condition1;
		condition2 = "";
	}

	public DtMatchingRule( final String type, final String from, final String to, final String condition1, final String condition2 ) {
		this.type = type;
		this.from = from;
		this.to = to;
		this.condition1 = condition1;
		this.condition2 = condition2;
	}
}
