package com.st.microxplorer.mcufinder.gui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGuiConst;

import java.awt.Font;

import javax.swing.Icon;

/**
 * Constants for GUI part
 */
public class McuFinderGUIConstants {

    /////////////////////////////////////////////////////////////////
    //
    // ! * * * L I S T   P A R A M E T E R S * * *
    //
    /////////////////////////////////////////////////////////////////
    // Font used for list
    public static final Font largeBoldFont = STFonts.getFONT_SMALL_BOLD();
    /**
     * These fonts are read once, when the class loads, and are then shared by every list.
     */
    public static final Font normalFont = STFonts.getFONT_XSMALL_REGULAR();
    public static final Font normalBoldFont = STFonts.getFONT_XSMALL_BOLD();
    public static final Font italicFont = STFonts.getFONT_XSMALL_ITALIC();
    /**
     * The size in pixels for the normal favorite icons; unlike the filter icons, it is not passed
     * through STGuiConst.resizeInt.
     */
    public static final int FAVORITE_ICON_SIZE = 20;
    public static final int FAVORITE_ICON_SIZE_SMALL = 16;

    // Favorite icons
    public static final Icon ISFAVORITE_ICON = IconsList.FavoriteMarked.getIcon(FAVORITE_ICON_SIZE);
    public static final Icon ISNOTFAVORITE_ICON = IconsList.FavoriteUnmarked.getIcon(FAVORITE_ICON_SIZE);
    public static final Icon FAVORITECLICKED_ICON = IconsList.FavoriteClicked.getIcon(FAVORITE_ICON_SIZE);
    public static final Icon FAVORITEDISABLED_ICON = IconsList.FavoriteDisabled.getIcon(FAVORITE_ICON_SIZE);
    // Small favorite icons
    public static final Icon ISFAVORITE_ICON_SMALL = IconsList.FavoriteMarked.getIcon(FAVORITE_ICON_SIZE_SMALL);
    public static final Icon ISNOTFAVORITE_ICON_SMALL = IconsList.FavoriteUnmarked.getIcon(FAVORITE_ICON_SIZE_SMALL);

    // Icons for Filter panels
    public static final Icon ICON_SELECTED = IconsList.SelectedListItem.getIcon(STGuiConst.resizeInt(15.0)); // list check box
    public static final Icon ICON_ON = IconsList.LedOn.getIcon(STGuiConst.resizeInt(15.0)); // Switch on specific icon
    public static final Icon ICON_OFF = IconsList.LedOff.getIcon(STGuiConst.resizeInt(15.0)); // Switch off specific icon
  }
