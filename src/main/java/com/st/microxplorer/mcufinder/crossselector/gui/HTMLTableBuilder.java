package com.st.microxplorer.mcufinder.crossselector.gui;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Minimal HTML table builder.
 * <br>
 * The HTML code obtained is not the most dynamic and optimal, and the only guarantee that you get is, that it fits the requirements of this code.
 * 
 *
 */
public class HTMLTableBuilder {
	
	private static final Logger LOG = Logger.getLogger(HTMLTableBuilder.class.getName());

	/** StringBuilder for HTML file (in-memory build). */
	private final StringBuilder table = new StringBuilder();
	/** List of opened tag (in order to manage indentation). */
	private final List<String> openedTag = new ArrayList<>();
	/** Total columns in a row (= table width). */
	private final int totalColumns;
	/** Unfinished columns number. */
	private int remainingColumns;
	/** Unfinished rows number. */
	private int remainingRows;
	/** Does the next row being created is the header one? */
	private boolean headerRow;
	/** Does the next row being created is odd (or even)? */
	private boolean oddRow;
	/** Flag to keep track of the current CSS tag opening. */
	private boolean cssTagOpened;

	/**
	 * Constructor for HTMLTableBuilder class.
	 * <br>
	 * The HTML header is built according to hardcoded settings below.
	 * 
	 * @param title {@code null} is allowed
	 */
	public HTMLTableBuilder(String title, boolean headerRow, int rows, int columns) {
		// initial settings
		this.headerRow = headerRow;
		// Counts body rows only. The header row, if any, is not counted here, so a 3-row table
		// with a header takes 4 rows of cells.
		this.remainingRows = rows;
		this.totalColumns = columns;
		// Zero means no row is open yet, so the first addTableCell call starts a row.
		this.remainingColumns = 0;

		openTag("html");
		openTag("head");
		openTag("style");
		// Must be false before the first openCssTag, or it would emit a stray closing brace.
		cssTagOpened = false;
		openCssTag("caption");
		addCssProperty("font-family: arial;");
		addCssProperty("font-weight: bold;");
		openCssTag("td,th");
		addCssProperty("font-family: arial;");
		addCssProperty("padding-bottom: 1px;");
		addCssProperty("padding-top: 6px;");
		addCssProperty("padding-left: 3px;");
		addCssProperty("padding-right: 9px;");
		openCssTag("tr:nth-child(odd)");
		addCssProperty("background-color: #fff;");
		openCssTag("tr:nth-child(even)");
		addCssProperty("background-color: #f1f1f1;");
		// This first closeTag also closes the last open CSS rule before ending style. The second
		// one ends head.
		closeTag();
		closeTag();
		openTag("table");
		if (title != null)
			addTaggedValue("caption", title);

		// Body rows start on odd, and the flag flips every body row. The header row never touches
		// it.
		oddRow = true;

	}

	/**
	 * Add a table cell, with the associated value in it.
	 * <br>
	 * New rows are automatically added (if needed).
	 * <br>
	 * Closing tags are managed, too (in particular, closing the <i>table</i> tag).
	 * 
	 * @param value new cell value
	 */
	public void addTableCell(String value) {
		if (remainingColumns == 0) { // need a new row
			remainingColumns = totalColumns;
			// Only logged: the extra row is still written, and the table and html tags may already
			// have been closed.
			if ( ! headerRow && remainingRows == 0)
				LOG.error("HTML table overflow");

			if (headerRow)
				openTag("tr", "background-color: #ccc;");
			else {
				// The inline colours are the reverse of the CSS nth-child rules. The inline style
				// takes precedence.
				openTag("tr", "background-color: " + (oddRow ? "#f1f1f1;" : "#fff;"));
				oddRow = ! oddRow;
			}
		}

		if (headerRow)
			addTaggedValue("th", value);
		else
			addTaggedValue("td", value);

		// Completing a row always drops this back to zero, so it never goes negative.
		remainingColumns --;

		if (remainingColumns == 0) { // row completed
			// close row
			closeTag();
			// The header row is consumed without decrementing remainingRows.
			if (headerRow)
				headerRow = false;
			else
				remainingRows --;

			// With rows set to zero and a header, the table closes right after the header row.
			// With no header, it never closes through this path.
			if (remainingRows == 0) { // completed
				// close table and html tags
				// (<table> and <html>)
				closeTag();
				// The tag stack is left empty, so any later cell would indent at zero and a
				// further closeTag would throw.
				closeTag();
			}
		}
	}

	/**
	 * Obtain the in-memory HTML page built.
	 * 
	 * @return a string containing all the generated html (no external file-saving needed)
	 */
	public String build() {
		// Only logs. The partial HTML is still returned, possibly with unclosed tags.
		if (headerRow || remainingRows != 0 || remainingColumns != 0)
			LOG.error("Unfinished HTML table");

		return table.toString();
	}

	private void addTabs() {
		// Indentation depth equals the number of tags still open.
		for (int i = 0; i < openedTag.size(); i++)
			table.append('\t');
	}

	/**
	 * Add a simple tag.
	 * <br>
	 * The class adds '{@code <}', '{@code >}' and newline automatically.
	 * 
	 * @param tag tag to add (without '<' and '>')
	 */
	private void openTag(String tag) {
		openTag(tag, null);
	}

	/**
	 * Add a tag including style.
	 * <br>
	 * The class adds '{@code <}', '{@code >}' and newline automatically.
	 * <br>
	 * The style passed is actually added only if not {@code null}.
	 * 
	 * @param tag tag to add (without '<', '>' and '/')
	 * @param style tag style (without beginning tab and ending newline)
	 */
	private void openTag(String tag, String style) {
		addTabs();
		openedTag.add(tag);
		table.append('<').append(tag);
		if (style != null)
			table.append(" style = ").append('"').append(style).append('"');
		table.append('>').append('\n');
	}

	/**
	 * <i>Close</i> the last opened tag.
	 * <br>
	 * The class adds '{@code <}', {@code /}, '{@code >}' and newline automatically.
	 */
	private void closeTag() {
		// Closing a tag while a CSS rule is open emits its closing brace first, which ends the
		// style block correctly.
		closeCssTag();

		int last = openedTag.size() - 1;
		String tag = openedTag.get(last);
		// On an empty stack, get(-1) throws IndexOutOfBoundsException.
		openedTag.remove(last);

		addTabs();
		table.append('<').append('/').append(tag).append('>').append('\n');
	}

	/**
	 * Add a simple tag, with a value between opening and closing tag.
	 * <br>
	 * The class adds '{@code <}', '{@code >}', {@code /} and newline automatically.
	 * 
	 * @param tag tag to add (without '<', '>' and '/')
	 * @param value actual value
	 */
	private void addTaggedValue(String tag, String value) {
		// Strips html and /html tags from the value so that HTML-formatted labels can be embedded.
		// A null value throws NullPointerException.
		value = value.replaceAll("</?html>", "");
		addTabs();
		table.append('<').append(tag).append('>').append(value).
		append('<').append('/').append(tag).append('>').append('\n');
	}

	/**
	 * Open a CSS rule, closing the previous one (if any).
	 * <br>
	 * The class adds '{@code  {}' and newline automatically.
	 * 
	 * @param s CSS selector, without '{' and newline.
	 */
	private void openCssTag(String s) {
		closeCssTag();

		addTabs();
		// Set after addTabs. Order does not matter for tabs but must precede any closeCssTag call.
		cssTagOpened = true;
		table.append(s).append(" {\n");
	}

	/**
	 * Close the opened CSS tag (if any).
	 */
	private void closeCssTag() {
		if (cssTagOpened) {
			addTabs();
			cssTagOpened = false;
			table.append("}\n");
		}
	}

	private void addCssProperty(String s) {
		addTabs();
		// The extra tab nests the property one level deeper than its selector.
		table.append('\t').append(s).append('\n');
	}

}
