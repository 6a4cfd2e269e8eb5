/*
 * Defines a fixed set of fonts, all in the logical Dialog family, in bold, plain and italic at
 * seven sizes from 21 down to 9 points, plus three menu aliases. The constants hold the unscaled
 * base fonts. Each getter runs its constant through autoFont, which returns a new Font resized by
 * the shared STGuiConst.SIZE_COEFF factor.
 */
package com.st.microxplorer.customgui;

import java.awt.Font;

/**
 * Fonts to be used in the GUI
 *
 */
public class STFonts {
	/**
	 * Sizes fall in steps of 2 points: 21, 19, 17, 15, 13, 11 and 9. The same ladder repeats for
	 * the plain and italic sets below.
	 */
	public final static Font FONT_XXLARGE_BOLD = new Font("Dialog", Font.BOLD, 21);
	public final static Font FONT_XLARGE_BOLD = new Font("Dialog", Font.BOLD, 19);
	public final static Font FONT_LARGE_BOLD = new Font("Dialog", Font.BOLD, 17);
	public final static Font FONT_MEDIUM_BOLD = new Font("Dialog", Font.BOLD, 15);
	public final static Font FONT_SMALL_BOLD = new Font("Dialog", Font.BOLD, 13);
	public final static Font FONT_XSMALL_BOLD = new Font("Dialog", Font.BOLD, 11);
	public final static Font FONT_XXSMALL_BOLD = new Font("Dialog", Font.BOLD, 9);

	public final static Font FONT_XXLARGE_REGULAR = new Font("Dialog", Font.PLAIN, 21);
	public final static Font FONT_XLARGE_REGULAR = new Font("Dialog", Font.PLAIN, 19);
	public final static Font FONT_LARGE_REGULAR = new Font("Dialog", Font.PLAIN, 17);
	public final static Font FONT_MEDIUM_REGULAR = new Font("Dialog", Font.PLAIN, 15);
	public final static Font FONT_SMALL_REGULAR = new Font("Dialog", Font.PLAIN, 13);
	public final static Font FONT_XSMALL_REGULAR = new Font("Dialog", Font.PLAIN, 11);
	public final static Font FONT_XXSMALL_REGULAR = new Font("Dialog", Font.PLAIN, 9);

	public final static Font FONT_XXLARGE_ITALIC = new Font("Dialog", Font.ITALIC, 21);
	public final static Font FONT_XLARGE_ITALIC = new Font("Dialog", Font.ITALIC, 19);
	public final static Font FONT_LARGE_ITALIC = new Font("Dialog", Font.ITALIC, 17);
	public final static Font FONT_MEDIUM_ITALIC = new Font("Dialog", Font.ITALIC, 15);
	public final static Font FONT_SMALL_ITALIC = new Font("Dialog", Font.ITALIC, 13);
	public final static Font FONT_XSMALL_ITALIC = new Font("Dialog", Font.ITALIC, 11);
	public final static Font FONT_XXSMALL_ITALIC = new Font("Dialog", Font.ITALIC, 9);

	// for menu
	public final static Font FONT_SUBMENU = FONT_MEDIUM_REGULAR;
	/**
	 * The menu constants are the same Font objects as the plain ones they name. FONT_TOPMENU and
	 * FONT_LARGE_REGULAR are therefore one object and scale identically.
	 */
	public final static Font FONT_TOPMENU = FONT_LARGE_REGULAR;
	public final static Font FONT_ACCELERATORMENU = FONT_XSMALL_REGULAR;

	/**
	 * Each getter builds a fresh scaled Font on every call instead of returning the stored
	 * constant.
	 */
	public static Font getFONT_XXLARGE_BOLD() {
		return autoFont(FONT_XXLARGE_BOLD);
	}

	public static Font getFONT_XLARGE_BOLD() {
		return autoFont(FONT_XLARGE_BOLD);
	}

	public static Font getFONT_LARGE_BOLD() {
		return autoFont(FONT_LARGE_BOLD);
	}

	public static Font getFONT_MEDIUM_BOLD() {
		return autoFont(FONT_MEDIUM_BOLD);
	}

	public static Font getFONT_SMALL_BOLD() {
		return autoFont(FONT_SMALL_BOLD);
	}

	public static Font getFONT_XSMALL_BOLD() {
		return autoFont(FONT_XSMALL_BOLD);
	}

	public static Font getFONT_XXSMALL_BOLD() {
		return autoFont(FONT_XXSMALL_BOLD);
	}

	public static Font getFONT_XXLARGE_REGULAR() {
		return autoFont(FONT_XXLARGE_REGULAR);
	}

	public static Font getFONT_XLARGE_REGULAR() {
		return autoFont(FONT_XLARGE_REGULAR);
	}

	public static Font getFONT_LARGE_REGULAR() {
		return autoFont(FONT_LARGE_REGULAR);
	}

	public static Font getFONT_MEDIUM_REGULAR() {
		return autoFont(FONT_MEDIUM_REGULAR);
	}

	public static Font getFONT_SMALL_REGULAR() {
		return autoFont(FONT_SMALL_REGULAR);
	}

	public static Font getFONT_XSMALL_REGULAR() {
		return autoFont(FONT_XSMALL_REGULAR);
	}

	public static Font getFONT_XXSMALL_REGULAR() {
		return autoFont(FONT_XXSMALL_REGULAR);
	}

	public static Font getFONT_XXLARGE_ITALIC() {
		return autoFont(FONT_XXLARGE_ITALIC);
	}

	public static Font getFONT_XLARGE_ITALIC() {
		return autoFont(FONT_XLARGE_ITALIC);
	}

	public static Font getFONT_LARGE_ITALIC() {
		return autoFont(FONT_LARGE_ITALIC);
	}

	public static Font getFONT_MEDIUM_ITALIC() {
		return autoFont(FONT_MEDIUM_ITALIC);
	}

	public static Font getFONT_SMALL_ITALIC() {
		return autoFont(FONT_SMALL_ITALIC);
	}

	public static Font getFONT_XSMALL_ITALIC() {
		return autoFont(FONT_XSMALL_ITALIC);
	}

	public static Font getFONT_XXSMALL_ITALIC() {
		return autoFont(FONT_XXSMALL_ITALIC);
	}

	public static Font getFONT_SUBMENU() {
		return autoFont(FONT_SUBMENU);
	}

	public static Font getFONT_TOPMENU() {
		return autoFont(FONT_TOPMENU);
	}

	public static Font getFONT_ACCELERATORMENU() {
		return autoFont(FONT_ACCELERATORMENU);
	}

	/**
	 * The int point size times SIZE_COEFF is a double, so Math.round yields a long. That long is
	 * boxed into Long, then unboxed and widened to float, which selects deriveFont(float): only
	 * the size changes and the style is kept. With a coefficient of 1.25, the 13-point small font
	 * becomes round(16.25) = 16 points.
	 */
	public static Font autoFont(Font myFont) {
		Long mySize = Math.round(myFont.getSize() * STGuiConst.SIZE_COEFF);
		return myFont.deriveFont(mySize);

	}

}
