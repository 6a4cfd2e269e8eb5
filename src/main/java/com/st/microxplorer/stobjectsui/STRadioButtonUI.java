/*
 * Swing look-and-feel delegate that gives radio buttons custom icons for every state and draws
 * focus as a dotted underline beneath the label text. One instance is shared by all radio buttons,
 * so the icon fields and the captured foreground colour are shared state too. installUI must run
 * before painting: it assigns the icon set and records the colour that paintFocus later uses.
 */
package com.st.microxplorer.stobjectsui;

import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.stobjects.STCheckIcon;
import com.st.microxplorer.stobjects.STRadioButtonFixedSize;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 *  Radio button user interface. 
 */
public class STRadioButtonUI extends BasicRadioButtonUI {
  
  /**
   * Returned by createUI for every radio button, so the delegate must not keep per-button state of
   * its own.
   */
  private final static STRadioButtonUI radioUI = new STRadioButtonUI();

  private final static STCheckIcon notSelectedIcon = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_UNSELECTED);
  private final static STCheckIcon selectedIcon = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_SELECTED);
  private final static STCheckIcon disabledIcon = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_DISABLE_UNSELECTED);
  private final static STCheckIcon disabledSelectedIcon = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_DISABLE_SELECTED);
  private final static STCheckIcon pressedIcon = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_PRESSED);
  private final static STCheckIcon rolloverIcon = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_OVER_UNSELECTED);
  private final static STCheckIcon rolloverSelectedIcon = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_OVER_SELECTED);
  
  /**
   * Same seven states as above, built with the second constructor argument set to true; installUI
   * gives these to STRadioButtonFixedSize instances only.
   */
  private final static STCheckIcon notSelectedIconFix = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_UNSELECTED,true);
  private final static STCheckIcon selectedIconFix = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_SELECTED,true);
  private final static STCheckIcon disabledIconFix = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_DISABLE_UNSELECTED,true);
  private final static STCheckIcon disabledSelectedIconFix = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_DISABLE_SELECTED,true);
  private final static STCheckIcon pressedIconFix = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_PRESSED,true);
  private final static STCheckIcon rolloverIconFix = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_OVER_UNSELECTED,true);
  private final static STCheckIcon rolloverSelectedIconFix = new STCheckIcon(STGuiConst.CheckIconType.RADIOBUTTON_OVER_SELECTED,true);
  
  /**
   * Static and overwritten by each installUI call, so focus lines use the foreground of the most
   * recently installed button, not necessarily of the button being painted.
   */
  private static Color fgColor;
  
  /**
   * An utility method used to create a STRadioButtonUI.
   * @param c the JComponent
   * @return a new STRadioButtonUI
   */
  public static ComponentUI createUI(final JComponent c) {
    // Ignores the component and hands back the single shared instance.
    return radioUI;
  }

  @Override
  public void installUI(final JComponent c) {
    // The base install runs first, so the icons and colour set below replace whatever defaults it
    // applied.
    super.installUI(c);
    
    // The component is cast to JRadioButton in both branches, so this delegate may only be
    // installed on JRadioButton instances.
    if(c instanceof STRadioButtonFixedSize) {
      ((JRadioButton)c).setIcon(notSelectedIconFix);
      ((JRadioButton)c).setSelectedIcon(selectedIconFix);
      ((JRadioButton)c).setDisabledIcon(disabledIconFix);
      ((JRadioButton)c).setDisabledSelectedIcon(disabledSelectedIconFix);
      ((JRadioButton)c).setPressedIcon(pressedIconFix);
      ((JRadioButton)c).setRolloverIcon(rolloverIconFix);
      ((JRadioButton)c).setRolloverSelectedIcon(rolloverSelectedIconFix);
    } else {
      ((JRadioButton)c).setIcon(notSelectedIcon);
      ((JRadioButton)c).setSelectedIcon(selectedIcon);
      ((JRadioButton)c).setDisabledIcon(disabledIcon);
      ((JRadioButton)c).setDisabledSelectedIcon(disabledSelectedIcon);
      ((JRadioButton)c).setPressedIcon(pressedIcon);
      ((JRadioButton)c).setRolloverIcon(rolloverIcon);
      ((JRadioButton)c).setRolloverSelectedIcon(rolloverSelectedIcon);
    }
    fgColor = ((JRadioButton)c).getForeground();
  }

  @Override
  public void uninstallUI(final JComponent c) {
    super.uninstallUI(c);
  }    

  @Override
  protected void paintFocus(final Graphics g, final Rectangle textRect, final Dimension size) {
    // Draws on a copy of the Graphics so the stroke and colour changes do not leak into the
    // caller's later painting.
    final Graphics2D g2d = (Graphics2D) g.create();
    g2d.setColor(fgColor);  // Color used for text and focus line
    // Pattern {1, 1} gives one pixel drawn and one pixel skipped, a dotted line one pixel thick.
    final Stroke dashed = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[]{1, 1}, 0);
    g2d.setStroke(dashed);
    // The line runs along the bottom edge of the text rectangle, from its left x to x plus its
    // width, underlining the label.
    g2d.drawLine(textRect.x, textRect.y+textRect.height, textRect.x+textRect.width, textRect.y+textRect.height);
    g2d.dispose();
  }

}
