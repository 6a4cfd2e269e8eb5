/*
 * Metal toolbar UI whose constructor writes white backgrounds and an empty border into the global
 * UIManager defaults. This affects any component that reads those keys afterwards.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.microxplorer.customgui.STGraphicChart;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalToolBarUI;

class FinderJToolBarUI extends MetalToolBarUI {

    public FinderJToolBarUI() {

	UIManager.put("ToolBar.background", STGraphicChart.WhiteBG.getColor());
	UIManager.put("ToolBar.Button.background",
		STGraphicChart.WhiteBG.getColor());
	UIManager.put("ToolBar.border", BorderFactory.createEmptyBorder());

    }

}
