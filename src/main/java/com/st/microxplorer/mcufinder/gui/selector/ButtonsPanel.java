/*
 * Lays out one button per FinderAction, left to right in a single row, inside an inner
 * GridBagLayout panel that the outer panel stretches across its full width. Tab actions become
 * toggle buttons bound to the action. Other actions become a standard button or a clickable area,
 * chosen by the action's theme and given the icons the action carries. Each created button is also
 * kept, in action order, in a list that callers read through getButtons, and subclasses define
 * update for the connection state.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.stobjects.STClickableArea;
import com.st.microxplorer.stobjects.STToggleButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public abstract class ButtonsPanel extends JPanel {
  static final Logger log = Logger.getLogger(ButtonsPanel.class
      .getName());

  // Attributes
  private final JPanel m_panel;
  /**
   * Filled by buildButtonsPanel during construction with one entry per action, in row order;
   * getButtons returns this list itself.
   */
  protected final List<AbstractButton> m_buttons = new ArrayList<>();

  // ////////////// //
  // Constructor(s) //
  // ////////////// //
  /** Constructor. */
  public ButtonsPanel(List<FinderAction> actions) {

    m_panel = buildButtonsPanel(actions);

    GridBagConstraints c = new GridBagConstraints();
    this.setLayout(new GridBagLayout());
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    // A single cell with weightx 1 and horizontal fill, so the button row takes the whole width
    // but no extra height.
    c.fill = GridBagConstraints.HORIZONTAL;
    c.ipady = 0;
    c.insets = new Insets(0, 0, 0, 0);
    this.add(m_panel, c);
  }

  public List<AbstractButton> getButtons() {
    return m_buttons;
  }

  /**
   * Method for buttons panel creation: one button per action, on a single row.
   */
  private JPanel buildButtonsPanel(List<FinderAction> actions) {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.gridy = 0;
    c.insets = new Insets(0, 0, 0, 0);
    c.anchor = GridBagConstraints.BASELINE_LEADING;
    c.weightx = 1.0;
    c.weighty = 0.0;
    // i is both the action's position and its column; with an empty action list the loop is
    // skipped and an empty panel is returned.
    int i = 0;
    for (FinderAction action : actions) {
      c.gridx = i;
      // Only the last button ends the row with REMAINDER; for three actions, columns 0 and 1 span
      // one cell and column 2 spans the rest.
      if (i == actions.size() - 1) {
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER; // end row
        c.gridheight = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.BASELINE_LEADING;
        c.weightx = 1.0;
        c.weighty = 0.0;
      } else {
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.BASELINE_LEADING;
        c.weightx = 1.0;
        c.weighty = 0.0;
      }
      // Tab actions get a toggle button bound to the action.
      if (action.isIsActionForTabButton()) {
        STToggleButton button = new STToggleButton(action.getTheme(), true);
        button.setAction(action);
        button.setName(action.getTheme());
        m_buttons.add(button);
        panel.add(button, c);
      } else {
        JButton button;
        switch (action.getTheme()) {
        // These two themes get a standard JButton with a disabled icon; any other theme falls to
        // STClickableArea.
        case "STM32CubeMX":
        case "Start Project":
          button = new JButton(action);
          button.setDisabledIcon((Icon) action
              .getValue(FinderAction.DISABLED_ICON));
          break;
        default:
          button = new STClickableArea(action);
          break;
        }
        // The action's values are cast to Icon, so anything stored under these keys must be an
        // Icon or null.
        button.setIcon((Icon) action.getValue(Action.SMALL_ICON));
        button.setRolloverIcon((Icon) action
            .getValue(FinderAction.ROLLOVER_ICON));
        button.setSelectedIcon((Icon) action
            .getValue(FinderAction.SELECTED_ICON));
        button.setName(action.getTheme());
        m_buttons.add(button);
        panel.add(button, c);
      }
      // Set after adding, so the first button keeps zero insets and every later one gets a 1-pixel
      // left gap plus resized top and bottom margins.
      c.insets =
          new Insets(STGuiConst.resizeInt(5.0), 1,
              STGuiConst.resizeInt(5.0), 0);
      c.anchor = GridBagConstraints.BASELINE_LEADING;
      i++;
    }
    return panel;
  }

  /**
   * Method called to update buttons state or visibility.
   * 
   * @param isConnected
   *          tell if the machine is connected
   */
  public abstract void update(boolean isConnected);

}
