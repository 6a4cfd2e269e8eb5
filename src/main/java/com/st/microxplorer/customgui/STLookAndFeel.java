/*
 * Builds the application's Swing look and feel from Metal's defaults table. It overwrites entries
 * with its own UI delegate class names, fonts from STFonts, colors from STGraphicChart, icons from
 * IconsList, and borders. UIManager reads this table when the look and feel is installed, so each
 * key put here changes every component that reads it. Some sizes go through STGuiConst, so the
 * font-size preference also reaches split panes and file-chooser icons. Values are captured when
 * getDefaults runs; later changes in what the getters return do not reach a table already
 * installed.
 */
package com.st.microxplorer.customgui;

import com.st.microxplorer.stobjects.STCheckIcon;
import com.st.microxplorer.stobjects.STLineBorder;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class STLookAndFeel extends MetalLookAndFeel {

	/**
	 * Uses resizeIntMin, so the file-chooser icons grow to 24 with BIG but stay at 16 with SMALL.
	 * As an instance initializer it runs before getDefaults can be called, which also loads
	 * STGuiConst and reads the size preference first.
	 */
	private final int INT16=STGuiConst.resizeIntMin(16);

	@Override
	public UIDefaults getDefaults() {
		// Takes Metal's table first, so any key not put below keeps its Metal value, and each put
		// replaces or adds one key. Keys ending in UI map a component's UI class ID to a delegate
		// class name. That name is loaded by reflection when a component asks for its UI, so a
		// renamed or moved delegate class fails at that point rather than at compile time.
		UIDefaults uiDefaults = super.getDefaults();

		// Unselected tabs and the tab background share one blue, and the selected tab and focus
		// share another, with white text. Every highlight, shadow and content-area key gets the
		// same grey, so Metal's edge colors match the grey tab area.
		uiDefaults.put("TabbedPaneUI","com.st.microxplorer.stobjectsui.STTabbedPaneUI");
		uiDefaults.put("TabbedPane.font", STFonts.getFONT_SMALL_REGULAR());
		uiDefaults.put("TabbedPane.unselectedBackground", STGraphicChart.getBlueNotSelectedColor());
		uiDefaults.put("TabbedPane.selected", STGraphicChart.getBlueSelectedColor());
		uiDefaults.put("TabbedPane.background",STGraphicChart.getBlueNotSelectedColor());
		uiDefaults.put("TabbedPane.foreground",STGraphicChart.getWhiteFontColor());
		uiDefaults.put("TabbedPane.focus",STGraphicChart.getBlueSelectedColor());
		uiDefaults.put("TabbedPane.light",STGraphicChart.getGreyBackgroundColor());
		uiDefaults.put("TabbedPane.highlight",STGraphicChart.getGreyBackgroundColor());
		uiDefaults.put("TabbedPane.selectHighlight",STGraphicChart.getGreyBackgroundColor());
		uiDefaults.put("TabbedPane.borderHightlightColor",STGraphicChart.getGreyBackgroundColor());
		uiDefaults.put("TabbedPane.tabAreaBackground", STGraphicChart.getGreyBackgroundColor());
		uiDefaults.put("TabbedPane.contentAreaColor", STGraphicChart.getGreyBackgroundColor());
		uiDefaults.put("TabbedPane.shadow",STGraphicChart.getGreyBackgroundColor());
		uiDefaults.put("TabbedPane.darkShadow",STGraphicChart.getGreyBackgroundColor());
		// With false, moving keyboard focus between tabs does not by itself change the selected
		// tab.
		uiDefaults.put("TabbedPane.selectionFollowsFocus", false);

		uiDefaults.put("SpinnerUI", "com.st.microxplorer.stobjectsui.STSpinnerUI");

        uiDefaults.put("ButtonUI", "com.st.microxplorer.stobjectsui.STButtonUI");
        // Binds SPACE and ENTER, pressed and released, to the button's pressed and released
        // actions, so a focused button fires on Enter as well as Space.
        uiDefaults.put("Button.focusInputMap",
                      new UIDefaults.LazyInputMap(new Object[] {
                          "SPACE", "pressed",
                          "released SPACE", "released",
                          "ENTER", "pressed",
                          "released ENTER", "released"}));
        
		// Toggle buttons share the plain button delegate, so a change to STButtonUI affects both.
		uiDefaults.put("ToggleButtonUI", "com.st.microxplorer.stobjectsui.STButtonUI");
		
        // The bar fills light blue on white. Text over the unfilled part is drawn light blue and
        // text over the filled part white, so it stays readable on both.
        uiDefaults.put("ProgressBar.background", STGraphicChart.WhiteBG.getColor());
        uiDefaults.put("ProgressBar.foreground", STGraphicChart.LightBlue.getColor());
        uiDefaults.put("ProgressBar.border",BorderFactory.createLineBorder(STGraphicChart.LightBlue.getColor(),1,false));
        uiDefaults.put("ProgressBar.selectionBackground", STGraphicChart.LightBlue.getColor());
        uiDefaults.put("ProgressBar.selectionForeground", STGraphicChart.WhiteFG.getColor());
		
        uiDefaults.put("SliderUI", "com.st.microxplorer.stobjectsui.STSliderUI");
        // Horizontal and vertical sliders share one 12 by 12 thumb icon.
        uiDefaults.put("Slider.horizontalThumbIcon", IconsList.SliderThumb.getIcon(12,12));
        uiDefaults.put("Slider.verticalThumbIcon", IconsList.SliderThumb.getIcon(12,12));
        uiDefaults.put("Slider.altTrackColor", STGraphicChart.WhiteBG.getColor());
        uiDefaults.put("Slider.background", STGraphicChart.WhiteBG.getColor());
        
        // A disabled combo box keeps its white background; only the text switches to the disable
        // color.
        uiDefaults.put("ComboBoxUI", "com.st.microxplorer.stobjectsui.STComboUI");
        uiDefaults.put("ComboBox.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("ComboBox.background",STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("ComboBox.disabledBackground",STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("ComboBox.disabledForeground",STGraphicChart.getDisableColor());
        uiDefaults.put("ComboBox.foreground",STGraphicChart.getBlackFontColor());
        uiDefaults.put("ComboBox.selectionBackground",STGraphicChart.LightBlueForGenericBoxes.getColor());
        uiDefaults.put("ComboBox.selectionForeground",STGraphicChart.getBlackFontColor());
        uiDefaults.put("ComboBox.border",BorderFactory.createLineBorder(STGraphicChart.getBorderColor(),1,false));
        
        // No core Swing component uses the CheckBoxHeaderUI class ID. It only takes effect for a
        // component whose getUIClassID returns that name.
        uiDefaults.put("CheckBoxHeaderUI", "com.st.microxplorer.stobjectsui.CheckBoxHeaderUI");
        uiDefaults.put("CheckBoxUI", "com.st.microxplorer.stobjectsui.STCheckBoxUI");
        uiDefaults.put("CheckBox.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("CheckBox.background",STGraphicChart.getWhiteBackgroundColor());
        
        uiDefaults.put("RadioButtonUI", "com.st.microxplorer.stobjectsui.STRadioButtonUI");
        uiDefaults.put("RadioButton.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("RadioButton.background",STGraphicChart.getWhiteBackgroundColor());
        
        // The scroll-bar width is a literal 8, not passed through resizeInt like the split-pane
        // sizes, so this value does not follow the size setting. The background has alpha 0, which
        // makes it fully transparent.
        uiDefaults.put("ScrollBarUI", "com.st.microxplorer.stobjectsui.STScrollBarUI");
        uiDefaults.put("ScrollBar.width",8);
        uiDefaults.put("ScrollBar.background",new Color(0, 0, 0, 0));
        
        uiDefaults.put("TitledBorder.font", STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("TitledBorder.border",new STLineBorder(STGraphicChart.getBorderColor()));
        uiDefaults.put("TitledBorder.titleColor", STGraphicChart.getBlackFontColor());
        
        uiDefaults.put("OptionPane.background", STGraphicChart.getWhiteBackgroundColor());
        // Each option-pane message type gets its own icon, requested at 28 by 28.
        uiDefaults.put("OptionPane.errorIcon", IconsList.PaneError.getIcon(28,28));
        uiDefaults.put("OptionPane.questionIcon", IconsList.PaneQuestion.getIcon(28,28));
        uiDefaults.put("OptionPane.warningIcon", IconsList.PaneWarning.getIcon(28,28));
        uiDefaults.put("OptionPane.informationIcon", IconsList.PaneInfo.getIcon(28,28));
		
        uiDefaults.put("Panel.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("Viewport.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("EditorPane.font",STFonts.getFONT_SMALL_REGULAR());
        
        // Label.pccFont and Label.pccBoldFont are not read by Swing itself; only code that looks
        // them up by these names sees the extra-small fonts.
        uiDefaults.put("Label.font", STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("Label.pccFont", STFonts.getFONT_XSMALL_REGULAR());
        uiDefaults.put("Label.pccBoldFont", STFonts.getFONT_XSMALL_BOLD());
        uiDefaults.put("Label.foreground",STGraphicChart.getBlackFontColor());
        
        uiDefaults.put("TextArea.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("TextArea.background",STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("TextArea.foreground",STGraphicChart.getBlackFontColor());
        uiDefaults.put("TextArea.border",BorderFactory.createLineBorder(STGraphicChart.getBorderColor(),1,false));
        uiDefaults.put("TextField.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("TextField.background",STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("TextField.foreground",STGraphicChart.getBlackFontColor());
        uiDefaults.put("TextField.border",BorderFactory.createLineBorder(STGraphicChart.getBorderColor(),1,false));
        uiDefaults.put("PasswordField.border",BorderFactory.createLineBorder(STGraphicChart.getBorderColor(),1,false));

        // The divider width and one-touch button size go through resizeInt: 6 with SMALL, 8 with
        // MEDIUM, 12 with BIG.
        uiDefaults.put("SplitPaneUI", "com.st.microxplorer.stobjectsui.STSplitPaneUI");
        uiDefaults.put("SplitPane.dividerSize", STGuiConst.resizeInt(8));
        uiDefaults.put("SplitPane.border",BorderFactory.createEmptyBorder());
        uiDefaults.put("SplitPane.background", STGraphicChart.getWhiteFontColor());
        uiDefaults.put("SplitPane.oneTouchButtonSize", STGuiConst.resizeInt(8));
        uiDefaults.put("SplitPane.oneTouchButtonOffset",0);
        uiDefaults.put("SplitPane.centerOneTouchButtons",true);
        
        uiDefaults.put("SplitPaneDividerUI", "com.st.microxplorer.stobjectsui.STSplitPaneDividerUI");
        uiDefaults.put("SplitPaneDivider.border",BorderFactory.createEmptyBorder());
        
        // Border and background share the dark grey, so the border does not show as a separate
        // line.
        uiDefaults.put("ToolTip.border",BorderFactory.createLineBorder(STGraphicChart.getDarkGreyBackgroundColor(),1,false));
        uiDefaults.put("ToolTip.background", STGraphicChart.getDarkGreyBackgroundColor());
        uiDefaults.put("ToolTip.foreground", STGraphicChart.getBasicButtonRolloverFontColor());
        uiDefaults.put("ToolTip.font",STFonts.getFONT_SMALL_REGULAR());

        // The TaskPane and swingx/TaskPaneUI keys are not read by core Swing components; they
        // matter only to task-pane components that look them up. Both title gradient ends are the
        // same white, which gives a flat title.
        uiDefaults.put("TaskPaneContainer.useGradient", Boolean.FALSE);
        uiDefaults.put("TaskPaneContainer.backgroundPainter", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("TaskPaneContainer.background", STGraphicChart.getWhiteBackgroundColor());
        
        uiDefaults.put("swingx/TaskPaneUI", "com.st.microxplorer.stobjectsui.STTaskPaneUI");
        uiDefaults.put("TaskPane.titleBackgroundGradientStart", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("TaskPane.titleBackgroundGradientEnd", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("TaskPane.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("TaskPane.borderColor",STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("TaskPane.titleOver",STGraphicChart.getDarkGreyBackgroundColor());
        uiDefaults.put("TaskPane.foreground", STGraphicChart.getBlueFontColor());
        uiDefaults.put("TaskPane.specialTitleBackground", STGraphicChart.getWhiteBackgroundColor());
        

        uiDefaults.put("ScrollPane.border", BorderFactory.createEmptyBorder());
        uiDefaults.put("ScrollPane.background", STGraphicChart.getWhiteBackgroundColor());
        
        // Headers invert the table's colors: light blue cells, white text, and a white 1-pixel
        // line around each header cell. The empty focus borders here and for lists remove the
        // outline around the focused cell.
        uiDefaults.put("TableHeader.background", STGraphicChart.LightBlue.getColor());
        uiDefaults.put("TableHeader.foreground", STGraphicChart.WhiteFG.getColor());
        uiDefaults.put("Table.gridColor",STGraphicChart.VeryLightGray90percent.getColor());
        uiDefaults.put("TableHeader.cellBorder",BorderFactory.createLineBorder(STGraphicChart.WhiteFG.getColor(), 1, false));
        uiDefaults.put("TableHeader.font", STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("Table.font", STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("Table.focusCellHighlightBorder", BorderFactory.createEmptyBorder());
        
        uiDefaults.put("Table.ascendingSortIcon", IconsList.AscSort.getIcon(16,16));
        uiDefaults.put("Table.descendingSortIcon", IconsList.DescSort.getIcon(16,16));
        
        uiDefaults.put("List.focusCellHighlightBorder", BorderFactory.createEmptyBorder());

        // Fixed English texts, which take the place of whatever label texts Metal would supply for
        // these keys.
        uiDefaults.put("FileChooser.fileNameLabelText", "File Name");
        uiDefaults.put("FileChooser.filesOfTypeLabelText", "Files of Types");
        uiDefaults.put("FileChooser.lookInLabelText", "Look In");
        uiDefaults.put("FileChooser.listViewBackground", STGraphicChart.getWhiteBackgroundColor());

        // These five toolbar icons take INT16, so they follow the grow-only rule, while most other
        // icon sizes here are literal numbers.
        uiDefaults.put("FileChooser.upFolderIcon", IconsList.UpDir.getIcon(INT16));
        uiDefaults.put("FileChooser.homeFolderIcon", IconsList.Home.getIcon(INT16));
        uiDefaults.put("FileChooser.newFolderIcon", IconsList.NewDir.getIcon(INT16));
        uiDefaults.put("FileChooser.detailsViewIcon", IconsList.Details.getIcon(INT16));
        uiDefaults.put("FileChooser.listViewIcon", IconsList.List.getIcon(INT16));
        uiDefaults.put("FileChooser.listFont",STFonts.getFONT_SMALL_REGULAR());

        uiDefaults.put("ColumnControlButton.actionIcon", IconsList.ConfigCol.getIcon(12,12));
        
        uiDefaults.put("MenuBar.foreground",STGraphicChart.BlueTypo);
        uiDefaults.put("MenuBar.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("MenuItem.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("PopupMenu.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("CheckBoxMenuItem.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("RadioButtonMenuItem.background", STGraphicChart.getWhiteBackgroundColor());
        // Menu bars, items, popups and check or radio items share the submenu font, while
        // top-level menus use the top-menu font.
        uiDefaults.put("MenuBar.font",STFonts.getFONT_SUBMENU());
        uiDefaults.put("MenuItem.font",STFonts.getFONT_SUBMENU());
        uiDefaults.put("PopupMenu.font",STFonts.getFONT_SUBMENU());
        uiDefaults.put("CheckBoxMenuItem.font", STFonts.getFONT_SUBMENU());
        uiDefaults.put("RadioButtonMenuItem.font", STFonts.getFONT_SUBMENU());
        uiDefaults.put("Menu.font",STFonts.getFONT_TOPMENU());
        uiDefaults.put("MenuItem.foreground",STGraphicChart.getBlueFontColor());
        uiDefaults.put("PopupMenu.foreground",STGraphicChart.getBlueFontColor());
        uiDefaults.put("CheckBoxMenuItem.foreground",STGraphicChart.getBlueFontColor());
        uiDefaults.put("RadioButtonMenuItem.foreground",STGraphicChart.getBlueFontColor());
        uiDefaults.put("Menu.foreground",STGraphicChart.getBlueFontColor());
        uiDefaults.put("MenuItem.acceleratorFont",STFonts.getFONT_ACCELERATORMENU());
        uiDefaults.put("CheckBoxMenuItem.acceleratorFont", STFonts.getFONT_ACCELERATORMENU());
        uiDefaults.put("RadioButtonMenuItem.acceleratorFont", STFonts.getFONT_ACCELERATORMENU());
        // The mark for each kind is chosen by the CHECKBOX or RADIOBUTTON value of
        // STGuiConst.CheckIconType.
        uiDefaults.put("CheckBoxMenuItem.checkIcon", new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX));
        uiDefaults.put("RadioButtonMenuItem.checkIcon", new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON));
        // A selected top-level menu keeps a white background and shows selection only through
        // light blue text. Menu items and check or radio items get the blue background instead.
        uiDefaults.put("Menu.selectionBackground", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("MenuItem.selectionBackground", STGraphicChart.getBlueBackgroundColor());
        uiDefaults.put("Menu.selectionForeground", STGraphicChart.LightBlue.getColor());
        uiDefaults.put("MenuItem.selectionForeground", STGraphicChart.getBlueFontColor());
        uiDefaults.put("CheckBoxMenuItem.selectionBackground", STGraphicChart.getBlueBackgroundColor());
        uiDefaults.put("RadioButtonMenuItem.selectionBackground", STGraphicChart.getBlueBackgroundColor());
        uiDefaults.put("MenuItem.disabledBackground", STGraphicChart.LightGray.getColor());
        uiDefaults.put("MenuItem.disabledForeground", STGraphicChart.VeryLightGray.getColor());
        // Menus and items paint no border and get empty borders. Only the popup paints one, a very
        // light grey line, so an open menu shows a single outline.
        uiDefaults.put("Menu.borderPainted",false);
        uiDefaults.put("MenuItem.borderPainted", false);
        uiDefaults.put("CheckBoxMenuItem.borderPainted",false);
        uiDefaults.put("RadioButtonMenuItem.borderPainted",false);
        uiDefaults.put("PopupMenu.borderPainted", true);
        uiDefaults.put("CheckBoxMenuItem.border", BorderFactory.createEmptyBorder());
        uiDefaults.put("RadioButtonMenuItem.border", BorderFactory.createEmptyBorder());
        uiDefaults.put("Menu.border", BorderFactory.createEmptyBorder());
        uiDefaults.put("MenuItem.border", BorderFactory.createEmptyBorder());
        uiDefaults.put("PopupMenu.border",BorderFactory.createLineBorder(STGraphicChart.VeryLightGray.getColor()));
        uiDefaults.put("MenuBar.border", BorderFactory.createEmptyBorder());
        uiDefaults.put("Menu.acceleratorFont",STFonts.getFONT_ACCELERATORMENU());

        // Collapsed nodes show the TreeExpand icon and expanded nodes show TreeCollapse, both
        // requested at size 16.
        uiDefaults.put("Tree.collapsedIcon", IconsList.TreeExpand.getIcon(16));
        uiDefaults.put("Tree.expandedIcon", IconsList.TreeCollapse.getIcon(16));
        uiDefaults.put("Tree.font", STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("Tree.textForeground",STGraphicChart.getBlueFontColor());
        // Gives the components not already covered above the same small regular font.
        uiDefaults.put("List.font", STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("ToggleButton.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("Spinner.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("Slider.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("DesktopIcon.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("ProgressBar.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("Button.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("ToolBar.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("TextPane.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("FormattedTextField.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("PasswordField.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("Panel.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("ScrollPane.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("OptionPane.font", STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("ColorChooser.font",STFonts.getFONT_SMALL_REGULAR());
        uiDefaults.put("Viewport.font", STFonts.getFONT_SMALL_REGULAR());

        // White backgrounds for the components not set earlier, matching panels and viewports.
        uiDefaults.put("Table.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("PasswordField.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("TextPane.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("Desktop.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("Tree.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("List.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("Separator.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("FormattedTextField.background", STGraphicChart.getWhiteBackgroundColor());
        uiDefaults.put("EditorPane.background", STGraphicChart.getWhiteBackgroundColor());
        
		return uiDefaults;
	}


	
}
