/*
 * Sizes every tree row to the width of the surrounding viewport or parent instead of the
 * renderer's own preferred width, so that row panels stretch across the visible area.
 * prepareForUIInstall records that width and the text orientation when the UI is installed. The
 * NodeDimensionsHandler returned by createNodeDimensions uses both values to compute each row's
 * rectangle. For rows drawn by mode or table panels, it also pushes the computed width back into
 * the renderer component before returning.
 */
package com.st.microxplorer.peripheralpanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.AbstractLayoutCache;

import org.apache.log4j.Logger;

/**
 * Implement NodeResizingTreeUI for tree panel
 */
public class NodeResizingTreeUI extends BasicTreeUI {

  static final Logger log = Logger.getLogger(NodeResizingTreeUI.class.getName());
  /**
   * Right edge used for row widths and for mirroring in right-to-left trees; it stays 0 if the
   * tree has no parent when the UI is installed.
   */
  private int lastWidth;

  private boolean leftToRight;

  @Override
  public void installUI(JComponent c) {
    if (c == null) {
      throw new NullPointerException("null component passed to BasicTreeUI.installUI()");
    }
    // Sets the inherited tree field that the overridden prepareForUIInstall reads, before
    // delegating to the base installation.
    tree = (JTree)c;
    super.installUI(c);
  }

  @Override
  protected void prepareForUIInstall() {
    super.prepareForUIInstall();
    leftToRight = tree.getComponentOrientation().isLeftToRight();

    JViewport vp = null;
    // The enclosing viewport gives the visible width, so it is preferred; the direct parent's
    // width is only a fallback.
    if (tree instanceof PeripheralTree) {
      vp = ((PeripheralTree) tree).getParentViewport();
    }
    if (vp != null) {
      lastWidth = vp.getWidth();
    } else if (tree.getParent() != null) {
      lastWidth = tree.getParent().getWidth();
    }
  }

  @Override
  protected AbstractLayoutCache.NodeDimensions createNodeDimensions() {
    return new NodeDimensionsHandler();
  }

  public class NodeDimensionsHandler extends AbstractLayoutCache.NodeDimensions {

    @Override
    public Rectangle getNodeDimensions(Object value, int row, int depth, boolean expanded, Rectangle size) {
       // Return size of editing component, if editing and asking
       // about editing row.
      if(editingComponent != null && editingRow == row) {
        // The editor keeps its preferred width, but its height is forced to the fixed row height
        // when one is set (rh > 0).
        Dimension           prefSize = editingComponent.getPreferredSize();
        int                 rh = getRowHeight();

        if(rh > 0 && rh != prefSize.height) {
          prefSize.height = rh;
        }
        if(size != null) {
          size.x = getRowX(row, depth);
          size.width = prefSize.width;
          size.height = prefSize.height;
        }
        else {
          size = new Rectangle(getRowX(row, depth), 0,
              prefSize.width, prefSize.height);
        }

        if(!leftToRight) {
          // Mirrors x for right-to-left trees; for example lastWidth 300, width 100 and x 20 give
          // x = 300 - 100 - 20 - 2 = 178.
          size.x = lastWidth - size.width - size.x - 2;
        }
        return size;
      }

      if(currentCellRenderer != null) {
        Component rComponent =
          currentCellRenderer.getTreeCellRendererComponent
          (tree, value, tree.isRowSelected(row),
              expanded,  treeModel.isLeaf(value), row, false);

        if(tree != null) {
           // Only ever removed when UI changes, this is OK!
          rendererPane.add(rComponent);
          // Validated after joining the renderer pane, so that the preferred size read below
          // reflects the laid-out children.
          rComponent.validate();
        }

        Dimension prefSize = rComponent.getPreferredSize();

        if(size != null) {
          size.x = getRowX(row, depth);
          // The row fills from its indent to lastWidth less 3, so lastWidth 400 and x 40 give
          // width 357; when no rectangle is passed in, the preferred width is used instead.
          size.width = lastWidth - size.x - 3;
          size.height = prefSize.height;
        }
        else {
          size = new Rectangle(getRowX(row, depth), 0,
              prefSize.width, prefSize.height);
        }

        if(!leftToRight) {
          size.x = lastWidth - size.width - size.x - 2;
        }

        if (rComponent instanceof PeriphMode) {
          PeriphMode pn = (PeriphMode) rComponent;
          // PeriphMode and TablePanel rows get 20 px less than the row width, while SwPackMode
          // gets the full width; each is revalidated so its next layout uses that width.
          pn.setPreferredSize(new Dimension(size.width-20, pn.getPreferredSize().height));
          pn.changeWidth(size.width-20);
          pn.revalidate();
        }
        else if (rComponent instanceof TablePanel) {
          TablePanel tpanel = (TablePanel) rComponent;
          // A table's height comes from getTotalHeight rather than from its preferred size.
          tpanel.setPreferredSize(new Dimension(size.width-20, tpanel.getTotalHeight()));
          tpanel.revalidate();
          tpanel.updateLabelWidth();
        }
        else if (rComponent instanceof SwPackMode) {
          SwPackMode pn = (SwPackMode) rComponent;
          pn.setPreferredSize(new Dimension(size.width, pn.getPreferredSize().height));
          pn.changeWidth(size.width);
          pn.revalidate();
        }

        return size;
      }
      else {
        // Without a renderer, no row dimensions can be computed.
        return null;
      }

   }

  }
};
