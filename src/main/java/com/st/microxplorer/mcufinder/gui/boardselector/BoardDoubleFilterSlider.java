package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.customgui.STGraphicChart;

import java.util.Hashtable;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * Filter slider whose integer positions stand for decimal values: each position divided by 10 to
 * the power nbDecimals is the value shown. updateSliderLabels() draws the min and max labels,
 * highlights an end the value or lastUserValue sits on, and fills associatedLabel from its name as
 * a template. displayNoLongerEnabled() freezes the current value and pins the slider, disabled, to
 * a forced position.
 */
public class BoardDoubleFilterSlider extends BoardFilterSlider {

  static final Logger log = Logger.getLogger(BoardDoubleFilterSlider.class.getName());


  /**
   * Holds 2 while the superclass constructor runs; the constructor then replaces it with the
   * argument.
   */
  int                 nbDecimals = 2;


  private int getDivisor() {
    // For example nbDecimals 2 gives 100, so position 330 is shown as 3.3.
    return (int) (Math.pow(10, nbDecimals)); // 10 ^ nbDecimals
  }


  public BoardDoubleFilterSlider(int nbDecimals, int min, int max, int initVal) {
    super(min, max, initVal);
    this.nbDecimals = nbDecimals;
    Hashtable labelTable = new Hashtable(2);
    // Only the two end labels are set here. For example min 150 and max 360 with 2 decimals show
    // "1.5" and "3.6".
    labelTable.put(min, new JLabel(String.valueOf((double) min / getDivisor())));
    labelTable.put(max, new JLabel(String.valueOf((double) max / getDivisor())));
    setLabelTable(labelTable);
    setPaintLabels(true);
  }


  /**
   * updateSliderLabels : Update the labels associated with the given filter.
   */
  @Override
  public void updateSliderLabels() {
    final double divisor = getDivisor();
    JLabel maxLabel = new JLabel("" + (double) getMaximum() / divisor);
    JLabel minLabel = new JLabel("" + (double) getMinimum() / divisor);
    Hashtable labelTable = new Hashtable(2);

    labelTable.put(this.getMinimum(), minLabel);
    labelTable.put(this.getMaximum(), maxLabel);


    // The maximum label is highlighted when the value sits at the maximum, and the minimum label
    // when the user's last value was the minimum; -1 in lastUserValue means there is no user
    // value.
    if (getValue() == getMaximum()) {
      maxLabel.setForeground(STGraphicChart.Fuchsia.getColor());
    }
    if (lastUserValue != -1) {
      if (lastUserValue == getMinimum()) {
        minLabel.setForeground(STGraphicChart.Fuchsia.getColor());
      }
    }

    setEnabled(true);
    if (associatedLabel != null) {
      // A name containing "%s" is a template. For example "Voltage%s" with value 180, upper value
      // 360 and 2 decimals becomes "Voltage From 1.8 to 3.6".
      if (associatedLabel.getName().contains("%s")) {
        associatedLabel
              .setText(associatedLabel.getName().replace("%s", " From " + (double) getValue() / divisor + " to " + (double) getUpperValue() / divisor));
      } else if (associatedLabel.getName().isEmpty()) {
        // When the name is empty or plain, the current position is added as a label showing the
        // raw integer, not divided by the divisor.
        labelTable.put(new Integer(getValue()), new JLabel("" + getValue()));
      } else {
        associatedLabel.setText(associatedLabel.getName());
        labelTable.put(new Integer(getValue()), new JLabel("" + getValue()));
      }
    }



    setLabelTable(labelTable);
    setPaintLabels(true);
    // Clearing frozenValue undoes any freeze set by displayNoLongerEnabled.
    frozenValue = -1;
  }

  @Override
  public void displayNoLongerEnabled(int forceValue) {
    // The current value is frozen only if the slider was still enabled and the forced value is not
    // the maximum.
    if (isEnabled()) {
      if (forceValue != getMaximum()) {
        log.debug(this.getName() + " freeze:" + getValue());
        frozenValue = getValue();
      }
    }
    // Every change below, including disabling and moving to forceValue, happens only when an
    // associated label exists.
    if (associatedLabel != null) {
      if (associatedLabel.getName().contains("%s")) {
        associatedLabel.setText(associatedLabel.getName().replace("%s", " = " + (double) getValue() / getDivisor()));
      } else if (associatedLabel.getName().isEmpty()) {
        associatedLabel.setText("Value must be " + getMaximum());
      } else {
        associatedLabel.setText(associatedLabel.getName()+ " = " + getMaximum());
      }

      Hashtable labelTable = new Hashtable(2);

      // Only the forced position keeps a label, but painting of labels and ticks is turned off, so
      // the disabled slider shows none.
      labelTable.put(new Integer(forceValue), new JLabel(String.valueOf((double) forceValue / getDivisor())));
      setPaintTicks(false);
      setLabelTable(labelTable);
      setPaintLabels(false);
      setEnabled(false);
      setValue(forceValue);
    }

  }

}
