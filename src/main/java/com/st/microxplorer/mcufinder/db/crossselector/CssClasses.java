/*
 * Holds inline style attributes for colouring comparison values in HTML, plus helpers that wrap
 * text in a styled span, optionally inside html tags. forceUncomparedStyle removes every existing
 * style attribute from a fragment and rewraps it with the CROSSMCU_CSS_UNCOMPARED style, keeping
 * an outer html pair only when the whole string had one.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* Inline CSS styles used to color the MCU comparison results.
*/
public enum CssClasses {

	/**
	 * Each statement begins with a space so it can be inserted right after "<span".
	 */
	CROSSMCU_CSS_MATCHED (String.format(" style=\"color:%s;font-weight: normal;\"", "#58585a")),
	CROSSMCU_CSS_BETTER (String.format(" style=\"color:%s;font-weight: bold;\"", "#00cc44")),
	CROSSMCU_CSS_WORSE (String.format(" style=\"color:%s;font-weight: bold;\"", "#d4007a")),
	CROSSMCU_CSS_DIFFERENT (String.format(" style=\"color:%s;font-weight: bold;\"", "#5c0915")),
	CROSSMCU_CSS_UNCOMPARED (String.format(" style=\"color:%s;\"", "#90989e"));

	private String classStatement;
	
	
	CssClasses(String classStatement) {
		this.classStatement = classStatement;
	}
	

	public String getClassStatement() {
		return classStatement;
	}


	/**
	 * Changes the style for the whole program, since each constant is one shared instance.
	 */
	public void setClassStatement(String classStatement) {
		this.classStatement = classStatement;
	}


	public String stylify(String s) {
		return String.format("<span%s>%s</span>", getClassStatement(), s);
	}
	
	
	public String stylifyWithHtmlTags(String s) {
		return String.format("<html>%s</html>", stylify(s));
	}

	
	public static String toHtmlBasic(String s) {
		return CROSSMCU_CSS_MATCHED.stylify(s);
	}
	

	public static String forceUncomparedStyle(String src) {
		Matcher matchHtmlTags = HTML_TAGS_PATTERN.matcher(src);
		String styleFormat = "<span%s>%s</span>";
		
		if (matchHtmlTags.find()) {
			// Keeps only the content between the outer html tags. Because .+ does not cross line
			// breaks, multi-line input keeps its tags and gets no outer html pair.
			src = matchHtmlTags.replaceFirst("$2");
			styleFormat = "<html><span%s>%s</span></html>";
		}

		Matcher matcherStyleDef = STYLE_DEFINITION_PATTERN.matcher(src);
		// For example, <html><span style="a">3</span></html> becomes <html><span
		// STYLE><span>3</span></span></html>, where STYLE is the uncompared statement.
		return String.format(styleFormat, CssClasses.CROSSMCU_CSS_UNCOMPARED.getClassStatement(), matcherStyleDef.replaceAll(""));
	}
	

	private static final String STYLE_DEFINITION_RE = "( style=\\\"[^\\\"]+\\\")";
	private static final Pattern STYLE_DEFINITION_PATTERN = Pattern.compile(STYLE_DEFINITION_RE, Pattern.MULTILINE);

	private static final String HTML_TAGS_RE = "^(<html>)(.+)(</html>)$";
	private static final Pattern HTML_TAGS_PATTERN = Pattern.compile(HTML_TAGS_RE, Pattern.CASE_INSENSITIVE); // Look: CASE_INSENSITIVE
}
