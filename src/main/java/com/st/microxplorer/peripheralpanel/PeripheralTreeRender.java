/*
 * Renders tree cells by returning the component stored as the Treenode's user object, chosen by
 * the node's type string. Modes, software-pack modes, labels and tables are handed back directly,
 * and any other type yields this empty panel. Each returned component gets a 5 px top and right
 * empty border and is enabled. The last node and the last component of each kind are kept in
 * fields for the getters.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Implements tree cell renderer for the tree panel.
 * 
 * Make the difference between leaf node and node with components.
 */
public class PeripheralTreeRender extends JPanel implements TreeCellRenderer {

  private static final long serialVersionUID = 1L;
  /**
   * Holds the value from the latest call, while the component fields hold the last component of
   * each kind, so they can belong to earlier rows than this node.
   */
  Treenode node;
  PeriphMode mode;
  SwPackMode swPackMode;
  JLabel label;
  TablePanel tablePanel;

  /**
   * Get the appropriate render component for PeriphMode, SwPackMode, label, peripher, swPack, Table otherwise 'this'
   */
  @Override
  public Component getTreeCellRendererComponent(
      JTree tree, Object value,
      boolean sel,
      boolean expanded,
      boolean leaf, int row,
      boolean hasFocus) {
    // The cast is unconditional, so every value the tree passes must be a Treenode.
    node = (Treenode)value;

    // compareTo returning 0 means an exact, case-sensitive match on the type name.
    if (node.getType().compareTo("PeriphMode") == 0) {
      mode = (PeriphMode)node.getUserObject();
      mode.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5));
      mode.setEnabled(true);
      return mode;
    } else if (node.getType().compareTo("SwPackMode") == 0) {
      swPackMode = (SwPackMode)node.getUserObject();
      swPackMode.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5));
      swPackMode.setEnabled(true);
      return swPackMode;
    } else if (node.getType().compareTo("label") == 0
        || node.getType().compareTo("peripher") == 0
        || node.getType().compareTo("swPack") == 0) {
      label = (JLabel)node.getUserObject();
      label.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5));
      label.setEnabled(true);
      if (node.isHighlighted()) {
        // Highlighted labels are made opaque so the yellow background paints; in the other branch
        // only the colour is reset, so a label once highlighted stays opaque and shows white.
        label.setOpaque(true);
        label.setBackground(STGraphicChart.Yellow.getColor());
      } else {
        label.setBackground(STGraphicChart.WhiteBG.getColor());
      }
      return label;
    } else if (node.getType().compareTo("Table") == 0) {
      tablePanel = (TablePanel)node.getUserObject();
      tablePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5));
      tablePanel.setEnabled(true);
      return tablePanel;
    } else {
      return this;
    }
  }

  public Treenode getNode() {
    return node;
  }

  public PeriphMode getMode() {
      return mode;
  }

  public SwPackMode getThirdPartyMode() {
      return swPackMode;
  }

  /**
   * The setters replace the cached components without rendering anything.
   */
  public void setMode(PeriphMode mode){
    this.mode = mode;
  }

  public void setThirdPartyMode(SwPackMode thirdPartyMode) {
    this.swPackMode = thirdPartyMode;
  }

  public JLabel getLabel() {
    return label;
}

  public TablePanel getTablePanel() {
    return tablePanel;
}

}
