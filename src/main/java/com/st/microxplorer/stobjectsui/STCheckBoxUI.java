/*
 * Check box UI whose one shared instance gives every check box seven state icons. It draws
 * keyboard focus as a dashed line under the text.
 */
package com.st.microxplorer.stobjectsui;

import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.stobjects.STCheckIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * UI for STCheckBox
 *
 */
public class STCheckBoxUI extends BasicCheckBoxUI {

	/**
	 * createUI returns this instance for every check box, so the only state shared among boxes is
	 * the static foreground color.
	 */
	private static final STCheckBoxUI cboxUI = new STCheckBoxUI();
	
    /**
     * The icons are static and shared by all check boxes.
     */
    private static final STCheckIcon notSelectedIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_UNSELECTED);
    private static final STCheckIcon selectedIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_SELECTED);
    private static final STCheckIcon disabledIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_DISABLE_UNSELECTED);
    private static final STCheckIcon disabledSelectedIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_DISABLE_SELECTED);
    private static final STCheckIcon pressedIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_PRESSED);
    private static final STCheckIcon rolloverIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_OVER_UNSELECTED);
    private static final STCheckIcon rolloverSelectedIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_OVER_SELECTED);
    
    private static Color fgColor;
        
    public static ComponentUI createUI(JComponent c) {
        return cboxUI;
    }
    
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        ((JCheckBox)c).setIcon(notSelectedIcon);
        ((JCheckBox)c).setSelectedIcon(selectedIcon);
        ((JCheckBox)c).setDisabledIcon(disabledIcon);
        ((JCheckBox)c).setDisabledSelectedIcon(disabledSelectedIcon);
        ((JCheckBox)c).setPressedIcon(pressedIcon);
        ((JCheckBox)c).setRolloverIcon(rolloverIcon);
        ((JCheckBox)c).setRolloverSelectedIcon(rolloverSelectedIcon);
        

        // fgColor is static, so the focus line of every check box uses the foreground of the box
        // installed most recently.
        fgColor = ((JCheckBox)c).getForeground();
    }
    
    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
    }
    
	@Override
    protected void paintFocus(Graphics g, Rectangle textRect, Dimension size){
	    Graphics2D g2d = (Graphics2D)g.create();

        g2d.setColor(fgColor);
        // Line under text 
        
        Stroke dashed = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0f, new float[] {1, 1}, 0f);
		g2d.setStroke(dashed);
        g2d.drawLine(textRect.x, textRect.y + textRect.height, textRect.x + textRect.width, textRect.y + textRect.height);
        g2d.dispose();
    }
}
