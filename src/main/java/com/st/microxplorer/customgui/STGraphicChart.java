/*
 * Defines named colors for the GUI, each built once when the enum loads. Constants with three
 * values use the same color in both themes. Those with six values take the last three when
 * STGuiConst.DARKTHEME is true at that moment. The static getters map UI roles such as
 * backgrounds, fonts and buttons to fixed palette entries.
 */
package com.st.microxplorer.customgui;

import java.awt.Color;

/**
 * Color palette, with alternate values for the dark theme
 */
public enum STGraphicChart {
	DarkBlue(0, 32, 82),
	LightBlue(57, 169, 220),
	LightGreen(187, 204, 0),
	DarkGreen(0, 61, 20),
	Yellow(255, 211, 0),
	Brown(92, 9, 21),
	Purple(89, 13, 88),
	Fuchsia(212, 0, 122),
	BlackTypo(88, 88, 90, 237, 240, 242),
	BlueTypo(41, 59, 107, 57, 169, 220),
	LightBlueForGenericBoxes(217, 233, 246, 89, 110, 143),
	VeryLightGray(185, 196, 202),
	LightGray(144, 152, 158),
	DarkGray(79, 82, 81),
	/**
	 * In the dark theme, White and WhiteBG become dark gray (88, 88, 90) while WhiteFG becomes
	 * light gray (185, 196, 202), so the background and foreground whites differ.
	 */
	White(255, 255, 255, 88, 88, 90),
	WhiteBG(255, 255, 255, 88, 88, 90),
	WhiteFG(255, 255, 255, 185, 196, 202),
	DarkBlue45percent(0, 92, 230),
	DarkBlue85percent(179, 208, 255),
	DarkGray20percent(48, 54, 54),
	LightBlue70percent(123, 199, 233),
	VeryLightGray90percent(226, 230, 233),
	VeryLightGray95percent(240, 242, 244, 144, 152, 158),
	DarkGreen80percent(153, 255, 185),
	DarkGreen40percent(0, 204, 68),
	DarkGreen20percent(0, 102, 34),
	Fuschia85percent(255, 179, 223),
	Yellow90percent(255, 246, 204),

	/**
	 * The black set inverts in the dark theme: Black and BlackFG become pure white, and BlackBG
	 * becomes light gray (237, 240, 242).
	 */
	Black(0, 0, 0, 255, 255, 255),
	BlackFG(0, 0, 0, 255, 255, 255),
	BlackBG(0, 0, 0, 237, 240, 242);


	private final Color color;

	STGraphicChart(int r, int g, int b) {
		color = new Color(r, g, b);
	}

	// the dark values are used when the dark theme is active
	STGraphicChart(int r, int g, int b, int rDark, int gDark, int bDark) {
		// The flag is read only here, while the constant is being built. The chosen Color is then
		// kept for the life of the class, so a later change of the flag does not recolor it.
		if (STGuiConst.DARKTHEME) {
			color = new Color(rDark, gDark, bDark);
		} else {
			color = new Color(r, g, b);
		}
	}

	public Color getColor() {
		return color;
	}

	public static Color getGreyBackgroundColor() {
		return VeryLightGray95percent.getColor();
	}
	
	public static Color getDarkGreyBackgroundColor() {
		return LightGray.getColor();
	}

	public static Color getWhiteBackgroundColor() {
		return WhiteBG.getColor();
	}

	public static Color getBlueBackgroundColor() {
		return LightBlueForGenericBoxes.getColor();
	}

	public static Color getBorderColor() {
		return LightGray.getColor();
	}

	public static Color getBlackFontColor() {
		return BlackTypo.getColor();
	}

	public static Color getBlueFontColor() {
		return BlueTypo.getColor();
	}

	public static Color getWhiteFontColor() {
		return WhiteFG.getColor();
	}

	public static Color getBlueSelectedColor() {
		return LightBlue.getColor();
	}

	public static Color getBlueNotSelectedColor() {
		return DarkBlue.getColor();
	}

	public static Color getBasicButtonColor() {
		return LightBlue.getColor();
	}

	public static Color getBasicButtonRolloverColor() {
		return LightBlue70percent.getColor();
	}
	
	public static Color getBasicButtonSelectedColor() {
		return LightBlue70percent.getColor();
	}

	public static Color getBasicButtonDisableColor() {
		return VeryLightGray90percent.getColor();
	}

	public static Color getIconButtonHoverColor() {
		return VeryLightGray.getColor();
	}

	public static Color getBasicButtonFontColor() {
		return WhiteFG.getColor();
	}

	public static Color getBasicButtonRolloverFontColor() {
		return WhiteFG.getColor();
	}

	public static Color getBasicButtonSelectedFontColor() {
		return BlueTypo.getColor();
	}

	public static Color getBasicButtonDisableFontColor() {
		return LightGray.getColor();
	}

	public static Color getDisableColor() {
		return LightGray.getColor();
	}

	public static Color getDividerColor() {
		return VeryLightGray.getColor();
	}

	// Convert Color as hexadecimal
	public String getHexaColor() {
		Color color = getColor();
		// Each channel prints as two lowercase hex digits and alpha is left out; Yellow (255, 211,
		// 0) gives #ffd300.
		String hex = String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
		return hex;
	}
}
