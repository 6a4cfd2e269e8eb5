/*
 * Shows one mode as a radio button with a label. Modes with the same parent mode share one
 * ButtonGroup through a map keyed by parent mode name, which each instance joins during
 * construction. updateMode syncs the button with the model's current submode, sets the enabled
 * state, tooltips and diagnostics, and returns a status. When actions are enabled, a click selects
 * this mode's first submode and disables the other modes of the group on a later event-queue pass.
 * cleanUp detaches the click listener.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.util.MXGuiUtils;
import com.st.microxplorer.util.RulesEngine;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * JPanel that show radio buttons for a mode that belong to a group.
 */
class RadioPeriphMode extends PeriphMode implements ActionListener {

  /**
   * Map supplied by the caller and shared by all instances; list order is registration order, and
   * the first entry owns the group's ButtonGroup.
   */
  Map<String, List<RadioPeriphMode>> radiogroups;
  ButtonGroup group;
  JRadioButton radioMode = new JRadioButton();
  JLabel label;
  JPanel panel;
  String enableValue;
  Set<String> diagnostic;

  /**
   * Show the mode with radio buttons in a panel that contain same mode.
   *
   * @param mode the mode
   * @param colorsMngr the color manager
   * @param radiogroup Map of radio groups
   */
  public RadioPeriphMode(Mode mode, IPluginColorsManager colorsMngr,
      Map<String, List<RadioPeriphMode>> radiogroup) {
    super(mode, colorsMngr);

    setBackground(backGroundColor);

    panel = new JPanel();
    diagnostic = new HashSet<>();

    // A shrunk mode is labelled with its first submode's shrunk name.
    if (mode.isShrunk()) {
      label = new JLabel(mode.getSubMode(0).getShrunkName());
    } else {
      label = new JLabel(mode.getName());
    }
    radiogroups = radiogroup;
    String parentMode = mode.getParentMode().getName();
    List<RadioPeriphMode> radioPeriphModeListByGroup;
    // The first mode of a parent creates the group and the list, and later modes reuse the first
    // entry's group and append to the existing list.
    if (radiogroup.containsKey(parentMode)) {
      group = getGroup();
      radioPeriphModeListByGroup = radiogroup.get(parentMode);
    } else {
      group = new ButtonGroup();
      radioPeriphModeListByGroup = new ArrayList<RadioPeriphMode>();
    }
    radioPeriphModeListByGroup.add(this);
    radiogroup.put(parentMode, radioPeriphModeListByGroup);
    group.add(radioMode);
    panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panel.add(radioMode);
    panel.add(label);

    panel.setOpaque(true);
    panel.setBackground(backGroundColor);
    label.setBackground(backGroundColor);
    radioMode.setBackground(backGroundColor);

    // Name of the first submode, which doAction selects when this button is clicked.
    enableValue = mode.getSubMode(0).getName();

    add(panel);

    radioMode.addActionListener(this);
  }

  private ButtonGroup getGroup(){
      return getRadioPeriphModeInSameGroup().get(0).group;
  }
  private List<RadioPeriphMode> getRadioPeriphModeInSameGroup(){
      return radiogroups.get(mode.getParentMode().getName());
  }

  /**
   * Scans the group's buttons in list order and returns the first selected one, or null when none
   * is selected.
   */
  private AbstractButton getSelected(){
    AbstractButton selected = null;
    for(AbstractButton radioButton: getRadioButtonsInSameGroup()){
        if(radioButton.isSelected()) {
            selected = radioButton;
            break;
        }
    }
    return selected;
  }
  private List<AbstractButton> getRadioButtonsInSameGroup(){
      final List<AbstractButton> radioButtonsList = new ArrayList<>();
      List<RadioPeriphMode> radioPeriphModeListByGroup=getRadioPeriphModeInSameGroup();
      for(RadioPeriphMode radioPeriphMode:radioPeriphModeListByGroup){
          radioButtonsList.add(radioPeriphMode.radioMode);
      }
      return radioButtonsList;
  }

  public boolean isChecked() {
    boolean status = false;
    if (getSelected() != null) {
      status = true;
    }
    return status;
  }

  /**
   * Set depends only on the model having a current submode, not on the radio button's state.
   */
  @Override
  public boolean isSet() {
    Mode smode = mode.getCurrentSubmode();

    return smode != null;
  }

  @Override
  public String getToolTipText() {
    String tooltip = "";
    AbstractButton button = getSelected();
    if (button != null) {
      tooltip = button.getToolTipText();
    }
    return tooltip;
  }

  @Override
  public modeStatus updateMode() {
    diagnostic.clear();
    setItalic(label, false);

    // The button follows the model; when the model is unset but this button is selected, the whole
    // group is cleared, because a ButtonGroup cannot deselect a single button.
    if (isSet()) {
      radioMode.setSelected(true);
    } else if (radioMode.isSelected()) {
      group.clearSelection();
    }

    boolean modeEnable = mode.getSubMode(0).isEnabled();
    boolean available = mode.isAvailable();

    radioMode.setEnabled(modeEnable);
    label.setEnabled(modeEnable);
    String dg = "";

    // The diagnostic field is replaced by the set the mode returns, and its entries are joined
    // with an italic separator; for example {A, B} gives "A<i> or/and<br></i>B".
    if (!(modeEnable) || !(available)) {
      diagnostic = mode.getDiagnostic();
      Iterator<String> itBlock = diagnostic.iterator();
      while (itBlock.hasNext()) {
        dg = dg + itBlock.next();
        if (itBlock.hasNext()) {
          dg = dg + "<i> or/and<br></i>";
        }
      }
    }

    if (modeEnable) {
      // An enabled but unavailable mode gets a conflict tooltip, a disabled button and the
      // unavailable colour.
      if (!available) {
        String tooltipText = "<html><b>" + label.getText() + "</b> conflict with:<br>" + dg + "</html>";

        panel.setToolTipText(tooltipText);
        label.setToolTipText(tooltipText);
        label.setForeground(STGraphicChart.Black.getColor());
        radioMode.setToolTipText(tooltipText);
        radioMode.setEnabled(false);
        panel.setBackground(colorsMgr.getColor("PeriphUnvailableColor"));
        return modeStatus.FULLY_DISABLED;
      } else {
        // For an available mode, the rules-engine text becomes the tooltip and adds a result icon;
        // an empty text removes the tooltips.
        String tooltipText = RulesEngine.getDiagnostic(mode);

        if (tooltipText.isEmpty()) {
          panel.setToolTipText(null);
          label.setToolTipText(null);
          radioMode.setToolTipText(null);
        } else {
          tooltipText = "<html>" + tooltipText + "</html>";
          panel.setToolTipText(tooltipText);
          label.setToolTipText(tooltipText);
          radioMode.setToolTipText(tooltipText);
          label.setIcon(MXGuiUtils.getIcon(RulesEngine.getResult()));
        }

        panel.setBackground(backGroundColor);

        if (mode.getCurrentSubmode() == null) {
          return modeStatus.AVAILABLE;
        } else {
          return modeStatus.SET;
        }
      }
    } else {
      // A disabled mode shows an italic label with a Disabled tooltip and falls through to
      // NOT_ENABLED.
      String tooltipText = "<html><b>" +
          label.getText() + "</b> Disabled:<br>" + dg + "</html>";

      panel.setBackground(backGroundColor);
      panel.setToolTipText(tooltipText);
      label.setToolTipText(tooltipText);

      setItalic(label, true);

      radioMode.setToolTipText(tooltipText);
    }
    return modeStatus.NOT_ENABLED;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (bActionEnabled) {
      // The wait cursor is set before the work is deferred, and it is restored only after doAction
      // runs in the queued task.
      final Component root = SwingUtilities.getRootPane(this);
      if (root != null) {
        root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }

      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          doAction();

          if (root != null) {
            root.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }
        }
      });
    }
  }

  @Override
  public Set<String> getDiagnostic() {
    return diagnostic;
  }

  private void doAction() {
    // Walks every mode of the group, including this one, setting this mode's submode and disabling
    // the others.
    for (RadioPeriphMode radioPeriphModeInSameGroup : getRadioPeriphModeInSameGroup()) {
        if (this.equals(radioPeriphModeInSameGroup)) {
            mode.setSubmode(enableValue);
        } else {
            radioPeriphModeInSameGroup.mode.disable();
        }
    }
  }

  @Override
  public void changeWidth(int newWidth) {
  }

  @Override
  public void cleanUp() {
    // Removing the listener stops further clicks from changing the model, and clearing empties the
    // stored diagnostics.
    radioMode.removeActionListener(this);
    diagnostic.clear();
  }
}
