/*
 * Split-pane delegate whose divider uses STSplitButton one-touch buttons with arrow icons chosen
 * by the pane's orientation. The orientation is read in createUI and stored statically; the
 * divider methods read it later when they build the buttons.
 */
package com.st.microxplorer.stobjectsui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.stobjects.STSplitButton;

import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * STSplitPaneUI class
 */
public class STSplitPaneUI extends BasicSplitPaneUI {
  
  /**
   * Static, so every STSplitPaneUI uses the orientation of the pane passed to the most recent
   * createUI call.
   */
  private static int myOrientation;
  
  /**
   * Both sizes are scaled by STGuiConst.resizeInt; vertical splits pass them as (large, small) and
   * horizontal splits as (small, large).
   */
  private static int smallDim = STGuiConst.resizeInt(7.0);
  private static int largeDim = STGuiConst.resizeInt(14.0);
  
  public static SplitPaneUI createUI(final JComponent c) {
    myOrientation = ((JSplitPane)c).getOrientation();
    return new STSplitPaneUI();
  }
  
  @Override
  public BasicSplitPaneDivider createDefaultDivider() {
    return new STSplitPaneDividerUI(this) { 

      @Override
      protected JButton createLeftOneTouchButton() {
        JButton myLeftButton;
        // A vertical split stacks its panes, so the buttons point up and down; otherwise they
        // point left and right.
        if(myOrientation == JSplitPane.VERTICAL_SPLIT) {
          myLeftButton = new STSplitButton(IconsList.Up.getIcon(largeDim,smallDim));
        } else {
          myLeftButton = new STSplitButton(IconsList.Left.getIcon(smallDim,largeDim));
        }
        myLeftButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        return myLeftButton;
      }
      
      @Override
      protected JButton createRightOneTouchButton() {
        JButton myRightButton;
        if(myOrientation == JSplitPane.VERTICAL_SPLIT) {
          myRightButton = new STSplitButton(IconsList.Down.getIcon(largeDim,smallDim));
        } else {
          myRightButton = new STSplitButton(IconsList.Right.getIcon(smallDim,largeDim));
        }
        myRightButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        return myRightButton;
      }

    };
  }

}
