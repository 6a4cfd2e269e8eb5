/*
 * Reads two user preferences once, when the class loads, and turns them into shared constants: a
 * size factor from the font-size setting and a dark-mode flag. resizeInt, resizeIntMin and
 * resizeIntMax apply that factor. The dimensions, border thicknesses and square icons here are
 * built through resizeInt, and STLookAndFeel calls these helpers too. Later preference changes are
 * not seen by a JVM that has already loaded the class.
 */
package com.st.microxplorer.customgui;

import com.st.microxplorer.stobjects.EmptySquareIcon;

import java.awt.Dimension;
import java.util.prefs.Preferences;

public class STGuiConst {

    public enum CheckIconType {
        CHECKBOX, CHECKBOX_SELECTED, CHECKBOX_UNSELECTED, 
        CHECKBOX_PARTIALLY_SELECTED, CHECKBOX_DISABLE_SELECTED, 
        CHECKBOX_DISABLE_UNSELECTED, CHECKBOX_OVER_SELECTED, 
        CHECKBOX_OVER_UNSELECTED, CHECKBOX_PRESSED, RADIOBUTTON, 
        RADIOBUTTON_SELECTED, RADIOBUTTON_UNSELECTED, 
        RADIOBUTTON_DISABLE_SELECTED, RADIOBUTTON_DISABLE_UNSELECTED, 
        RADIOBUTTON_OVER_SELECTED, RADIOBUTTON_OVER_UNSELECTED, 
        RADIOBUTTON_PRESSED
    }
    
    /**
     * Must stay above every static field that calls resizeInt. Static initializers run top to
     * bottom, so an earlier field would read SIZE_COEFF as 0.0 and get size 0.
     */
    public static final double SIZE_COEFF = getSizeCoeff();
    
    public static final Dimension DIMENSION_MENUBAR = new Dimension(
            resizeInt(160),
            resizeInt(30)
    );
    
    public static final Dimension DIMENSION_ICONMENUBAR = new Dimension(
            resizeInt(25),
            resizeInt(20)
    );
    
    public static final Dimension DIMENSION_CONTEXTMENUBAR = new Dimension(
            resizeInt(260),
            resizeInt(20)
    );
    
    public static final Integer WHITEBORDER_THICKNESS = resizeInt(10);
    public static final Integer TOP_BLUEBORDER_THICKNESS = resizeInt(6);
    
    public static final EmptySquareIcon EMPTYSQUAREICON15 = new EmptySquareIcon(STGuiConst.resizeInt(15));
    public static final EmptySquareIcon EMPTYSQUAREICON16_AVAILABLE = new EmptySquareIcon(STGuiConst.resizeInt(16),"available");
    public static final EmptySquareIcon EMPTYSQUAREICON16_EMPTY = new EmptySquareIcon(STGuiConst.resizeInt(16),"empty");
    public static final EmptySquareIcon EMPTYSQUAREICON16 = new EmptySquareIcon(STGuiConst.resizeInt(16));
    
	public static final boolean DARKTHEME = getDarkDisplayMode();
	
	public static float getSizeCoeff(){
		String prefName = "MX_FONT_SIZE";

		// Get current prefs
		Preferences prefs = Preferences.userRoot().node("stm_microxplorer"); 

		// Get value of font size preference
		String FontSize = prefs.get(prefName, "MEDIUM");
		
		// Any other string, including a lowercase "small", falls back to the MEDIUM factor.
		switch(FontSize){
		case "SMALL": 
			return 0.75f;
		case "MEDIUM": 
			return 1f;
		case "BIG":
			return 1.5f;
		default: 
			return 1f;
		}
	}
	
	public static boolean getDarkDisplayMode(){
		String prefName = "MX_DISPLAY_MODE";

		// Get current prefs
		Preferences prefs = Preferences.userRoot().node("stm_microxplorer"); 
		
		// Get value of display mode preference
		String dispMode = prefs.get(prefName, "NORMAL");
		
		switch(dispMode){
		case "NORMAL": 
			return false;
		case "DARK": 
			return true;
		default: 
			return false;
		}
	}
    
    /**
     * Scales and truncates toward zero: with SMALL, resizeInt(30) is (int)22.5 = 22; with BIG,
     * resizeInt(25) is 37.
     */
    public static int resizeInt(double previous_size){
        return (int) (SIZE_COEFF*previous_size);
    }
    
    /**
     * Only grows: with BIG, 16 becomes 24; with SMALL, 16 stays 16.
     */
    public static int resizeIntMin(double previous_size){
        if(SIZE_COEFF > 1){
            return (int) (SIZE_COEFF*previous_size);
        }else{
            return (int) (previous_size);
        }
    }

    /**
     * Only shrinks: with SMALL, 16 becomes 12; with BIG, 16 stays 16.
     */
    public static int resizeIntMax(double previous_size){
        if (SIZE_COEFF < 1){
            return (int) (SIZE_COEFF*previous_size);
        }else{
            return (int) (previous_size);
        }
    }

}
