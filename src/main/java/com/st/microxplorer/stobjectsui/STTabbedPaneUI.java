/*
 * Tabbed-pane delegate that repaints tabs as flat coloured blocks with no borders and draws a
 * thick blue top line under the selected tab. Panes of type STTabbedPane at TOP placement get
 * special treatment: custom insets, tabs that divide the pane width equally, a fixed height and
 * separator lines in the parent's background colour. Layout runs are never rotated or padded, and
 * labels never shift when selected. Every paint method works on a copy of the Graphics and
 * disposes it, keeping antialiasing and colour changes local.
 */
package com.st.microxplorer.stobjectsui;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.stobjects.STTabbedPane;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.View;

import org.apache.log4j.Logger;

/**
 *  Modified tabbed pane user interface to custom the tabs painting
 */
public class STTabbedPaneUI extends BasicTabbedPaneUI {
  
  static final Logger log = Logger.getLogger(STTabbedPaneUI.class.getName());

  /* Size of the arcs at the top corners of the tabs */
  private final int vArcSizeSmall = 0;
  /**
   * Both arc sizes are zero, so in paintTabBackground the notch points coincide with the rectangle
   * corners and the arcs have no area, giving square tabs.
   */
  private final int vArcSizeBig   = 0;
    /* Tabs height */
  private final int tabHeight = STGuiConst.resizeInt(30.0);

  /**
   * An utility constructor.
   * @param c the  JComponent
   * @return a new STTabbedPaneUI
   */
  public static ComponentUI createUI(final JComponent c) {
    return new STTabbedPaneUI();
  }
  
  @Override
  protected LayoutManager createLayoutManager() {
    // Scroll layout keeps the base behaviour; wrap layout uses the inner class, which skips run
    // rotation and selected-tab padding.
    if ( tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT ) { 
        return super.createLayoutManager(); 
    } else { // WRAP_TAB_LAYOUT 
        return new TabbedPaneLayout(); 
    } 
  }
  
  @Override
  protected void installDefaults() {
    super.installDefaults();
    //If STTabbedPane, top tab placement, custom the tab insets
    if (tabPane instanceof STTabbedPane && tabPane.getTabPlacement() == JTabbedPane.TOP) {
      // Applied only after the base defaults are installed, and only for an STTabbedPane with tabs
      // on top; other panes keep the base insets.
      tabInsets = new Insets(0, 4, 1, 4);
      selectedTabPadInsets = new Insets(2,2,3,3);
      tabAreaInsets = new Insets(0,0,0,2);
      contentBorderInsets = new Insets(0,0,0,0);
    }
  }
  
  /* Layout that never rotates the tab runs nor pads the selected tab.
   */
  public class TabbedPaneLayout extends BasicTabbedPaneUI.TabbedPaneLayout {
    public TabbedPaneLayout() {
      super();
    }
    /**
     * For LEFT and RIGHT placement the runs are left as laid out.
     */
    protected void normalizeTabRuns(int tabPlacement, int tabCount, int start, int max) {
      // Only normalize rows for top and bottom tab placement
      if (tabPlacement == TOP || tabPlacement == BOTTOM)
        super.normalizeTabRuns(tabPlacement, tabCount, start, max);
    }
    protected void rotateTabRuns(int tabPlacement, int selectedRun) {
      // Don't rotate
    }
    protected void padSelectedTab(int tabPlacement, int selectedIndex) {
      // Don't pad selected tab
    }
  } // End class TabbedPaneLayout

  @Override
  protected void paintText(Graphics g, int tabPlacement,
              Font font, FontMetrics metrics, int tabIndex,
              String title, Rectangle textRect, boolean isSelected) {
      //override method to change font color
      Graphics2D g2d = (Graphics2D)g.create();
      //toggle on the antialiasing
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2d.setFont(font);
      View v = getTextViewForTab(tabIndex);
      if (v != null) {
          // html
          v.paint(g2d, textRect);
      } 
      else {
          // plain text
          int mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);
          if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
              Color fg = tabPane.getForegroundAt(tabIndex);
              // A UIResource colour comes from the look and feel rather than the application, so
              // only such default colours are replaced by the selected-tab colour; a colour the
              // application set stays as it is.
              if (isSelected && (fg instanceof UIResource)) {
                  Color selectedFG = UIManager.getColor(
                                     "TabbedPane.selectedForeground");
                  if (selectedFG != null) {
                      fg = selectedFG;
                  }
              }
              g2d.setColor(fg);
              BasicGraphicsUtils.drawStringUnderlineCharAt(g2d, title,
                                      mnemIndex, textRect.x, textRect.y + metrics.getAscent());

          } 
          else { // tab disabled
              // Disabled tabs, or tabs on a disabled pane, draw their text in the black font
              // colour rather than a greyed colour.
              g2d.setColor(STGraphicChart.getBlackFontColor());
              BasicGraphicsUtils.drawStringUnderlineCharAt(g2d, title, mnemIndex,
                                      textRect.x, textRect.y + metrics.getAscent());
          }
      }
      g2d.dispose();
  }
  
  // No tab border is painted
  @Override
  protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
    return;
  }
  
  @Override
  protected void paintContentBorderTopEdge(Graphics g, int tabPlacement,
          int selectedIndex, int x, int y, int w, int h) {            
    // With no selection there are no bounds; the short-circuit on selectedIndex below keeps
    // selRect from being read while null.
    Rectangle selRect = (selectedIndex < 0)? null :
            getTabBounds(selectedIndex, calcRect);
    g.setColor(lightHighlight);
    // The blue line is drawn only when the selected tab touches or overlaps the content's top edge
    // and starts within its horizontal span.
    if ( (tabPlacement == TOP) && (selectedIndex >= 0) &&
      (selRect.y + selRect.height + 1 >= y) &&
      (selRect.x >= x) &&
      (selRect.x <= x + w)) {
      // Draw a thicker line in the selected color
      g.setColor(STGraphicChart.getBlueSelectedColor());
      // Three stacked one-pixel lines make a three-pixel-thick band; each stops two pixels short
      // of the right edge.
      g.drawLine(x, y, x + w-2, y);
      g.drawLine(x, y + 1, x + w-2, y + 1);
      g.drawLine(x, y + 2, x + w-2, y + 2);
    } else {
      g.drawLine(x, y, x + w-2, y);
    }
  }
  
  /* Needed to add 'g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
   * RenderingHints.VALUE_ANTIALIAS_ON)' and then override the method paintTabBackground
   * to custom the tabs painting.
   */
  @Override
  protected void paintTabBackground(Graphics g, int tabPlacement,	 int tabIndex, int x, int y, int w, int h, boolean isSelected) {
    Color vSelectedColor; Color hSelectedColor;
    Color vNotSelectedColor; Color hNotSelectedColor;
    // Enabled tabs use blue shades and disabled ones greys; v colours apply to LEFT placement, h
    // colours to every other placement.
    if(((tabPane.isEnabled()) && (tabPane.isEnabledAt(tabIndex)))) {
      vSelectedColor = STGraphicChart.LightBlue70percent.getColor();
      vNotSelectedColor = STGraphicChart.LightBlue.getColor();
      hSelectedColor = STGraphicChart.LightBlue.getColor();
      hNotSelectedColor = STGraphicChart.DarkBlue.getColor();
    } else {
      vSelectedColor = STGraphicChart.VeryLightGray95percent.getColor(); 
      vNotSelectedColor = STGraphicChart.VeryLightGray90percent.getColor();
      hSelectedColor = STGraphicChart.VeryLightGray90percent.getColor(); 
      hNotSelectedColor = STGraphicChart.LightGray.getColor();
    }
    final Graphics2D g2d = (Graphics2D)g.create();
    int vArcSize;
    // Antialiasing is switched on only for STTabbedPane; other panes are filled without it.
    if (tabPane instanceof STTabbedPane) {
      vArcSize = vArcSizeBig;
      //toggle on the antialiasing
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    } else {
      vArcSize = vArcSizeSmall;
    }
    final Polygon shape = new Polygon();
    if(tabPlacement == LEFT) {
      shape.addPoint(x, y+h);
      shape.addPoint(x, y);
      shape.addPoint(x+w, y);
      shape.addPoint(x+w, y+h);
    } else {
      shape.addPoint(x, y+h);
      shape.addPoint(x, y+vArcSize/2);
      shape.addPoint(x+vArcSize/2, y+vArcSize/2);
      shape.addPoint(x+vArcSize/2, y);
      shape.addPoint(x+w-vArcSize/2, y);
      shape.addPoint(x+w-vArcSize/2, y+vArcSize/2);
      shape.addPoint(x+w, y+vArcSize/2);
      shape.addPoint(x+w, y+h);
    }
    if(tabPlacement == LEFT) {
      if(isSelected) {
        g2d.setColor(vSelectedColor);
      } else {
        g2d.setColor(vNotSelectedColor);
      }
    } else {
      if(isSelected) {
        g2d.setColor(hSelectedColor);
      } else {
        g2d.setColor(hNotSelectedColor);
      }
    // These arcs run only for non-LEFT placement and fill the rounded top corners in the current
    // tab colour.
    g2d.fillArc(x,y,vArcSize,vArcSize,90,90);  
    g2d.fillArc(x+w-vArcSize,y,vArcSize,vArcSize,0,90);
    }
    g2d.fillPolygon(shape);   
    // Separator lines are drawn in the parent's background colour so they look like gaps between
    // tabs.
    g2d.setColor(tabPane.getParent().getBackground());
    // First tab draws its right edge, last tab its left edge, middle tabs both; with a single tab,
    // index 0 is also the last, so both edges are drawn.
    if (tabPane instanceof STTabbedPane && tabPlacement == TOP) {
      if (tabIndex == 0) {
        g2d.drawLine(x+w, y+h, x+w, y);
      }
      if (tabIndex == tabPane.getTabCount() - 1) {
        g2d.drawLine(x, y+h, x, y);
      }
      if (tabIndex > 0 && tabIndex < tabPane.getTabCount()-1) {
        g2d.drawLine(x+w, y+h, x+w, y);
        g2d.drawLine(x, y+h, x, y);
      }
    } else if(tabPlacement == TOP){
      // The selected tab's side lines stop one pixel higher, leaving its bottom joined to the
      // content area.
      if(isSelected) {
        g2d.drawLine(x+w, y+h-1, x+w, y+vArcSize/2);
        g2d.drawLine(x, y+h-1, x, y+vArcSize/2);
      } else {
        g2d.drawLine(x+w, y+h, x+w, y+vArcSize/2);
        g2d.drawLine(x, y+h, x, y+vArcSize/2);
      }
      g2d.drawLine(x+vArcSize/2,y,x+w-vArcSize/2,y);   
      g2d.drawArc(x,y,vArcSize,vArcSize,90,90);         // top left line   
      g2d.drawArc(x+w-vArcSize,y,vArcSize,vArcSize,0,90); // top right line
    } else {
      // Covers every placement other than TOP; unselected tabs get a line three pixels above their
      // bottom, and the first tab also gets a top line.
      if(!isSelected) {
        g2d.setColor(vSelectedColor);
        g2d.drawLine(x,y+h-3,x+w,y+h-3); 
        if(tabIndex == 0) {
          g2d.drawLine(x,y,x+w,y);
        }
      }
    }
    g2d.dispose();
  }
  
  
  //==================================================================================================
  // Dimension and positioning
  //==================================================================================================

  
  /**
   * Changed the tab height
   */
  @Override
  protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
    if (tabPane instanceof STTabbedPane) {
      if (tabPlacement == LEFT) {
        // Left-side tabs share half the pane height: for example, 300 pixels and 3 tabs give 300 /
        // 3 / 2 = 50.
        return tabPane.getHeight()/ tabPane.getTabCount()/2;
      } else {
        return tabHeight;
      }
    } else {
    return super.calculateTabHeight(tabPlacement,tabIndex,fontHeight);
    }
  }
  
  protected int calculateTabWidth(int tabPlacement, int tabIndex,
          FontMetrics metrics) {
    if (tabPane instanceof STTabbedPane && tabPlacement == TOP) {
      if (tabIndex == 0) {
        // The first tab takes the remainder of the integer division: width 100 and 3 tabs give the
        // others 33 each and the first 100 - 2 * 33 = 34.
        return tabPane.getWidth() - (tabPane.getTabCount()-1)* (tabPane.getWidth()/tabPane.getTabCount());
      } else {
        return (tabPane.getWidth()/tabPane.getTabCount());
      }
    } else {
      return super.calculateTabWidth(tabPlacement, tabIndex, metrics);
    }
  }
  
  @Override
  protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
      // A selected tab's label is never shifted in either axis.
      return 0;
  }

  @Override
  protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
    return 0;
  }
  
  /**
   * Prevents the base class from moving the selected run next to the content area.
   */
  protected boolean shouldRotateTabRuns(int tabPlacement, int selectedRun) {
    return false;
  }

}
