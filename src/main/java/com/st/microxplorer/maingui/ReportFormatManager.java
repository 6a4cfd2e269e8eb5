/*
 * Holds Helvetica fonts for report text, built once when the class loads through FontFactory and
 * shared as constants. Chapter and section titles are light-blue bold italic at 18 and 14 points.
 * The lower title levels, group names, body text and table cells are black, from 12 points down to
 * 8.
 */
package com.st.microxplorer.maingui;

import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.st.microxplorer.customgui.STGraphicChart;

/**
 * Manage the format of text according to their role in the report.
 */
public class ReportFormatManager {
	public static final Font chapterTitleFont = FontFactory.getFont("Helvetica", 18, Font.BOLDITALIC, STGraphicChart.LightBlue.getColor());
	public static final Font sectionTitleFont = FontFactory.getFont("Helvetica", 14, Font.BOLDITALIC, STGraphicChart.LightBlue.getColor());
	public static final Font sectionL2TitleFont = FontFactory.getFont("Helvetica", 12, Font.BOLD, STGraphicChart.Black.getColor());
	public static final Font groupNameFont = FontFactory.getFont("Helvetica",10,Font.BOLD, STGraphicChart.Black.getColor());
	public static final Font modeListFont = FontFactory.getFont("Helvetica", 12, Font.BOLD, STGraphicChart.Black.getColor());
	public static final Font boldTextFont = FontFactory.getFont("Helvetica",10,Font.BOLD, STGraphicChart.Black.getColor());
	/**
	 * Underline at 8 points matches the size of the default body text.
	 */
	public static final Font underLineTextFont = FontFactory.getFont("Helvetica",8,Font.UNDERLINE, STGraphicChart.Black.getColor());
	public static final Font defaultTextFont = FontFactory.getFont("Helvetica",8,Font.NORMAL, STGraphicChart.Black.getColor());

	/**
	 * The style bits are combined with OR, so this font is both italic and underlined.
	 */
	public static final Font modeUnderLineFont = FontFactory.getFont("Helvetica",12,Font.ITALIC|Font.UNDERLINE, STGraphicChart.Black.getColor());

	/**
	 * Table cells use the same sizes as body text: 10 points bold for emphasis and 8 points
	 * regular.
	 */
	public static final Font boldCellFont = FontFactory.getFont("Helvetica",10,Font.BOLD, STGraphicChart.Black.getColor());
	public static final Font cellFont = FontFactory.getFont("Helvetica",8,Font.NORMAL, STGraphicChart.Black.getColor());
}
