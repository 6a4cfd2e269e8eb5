/*
 * A range slider that stores whole-number positions but shows them as decimals, dividing each
 * position by 10 to the power nbDecimals. updateSliderLabels redraws the end labels and the
 * associated label while the slider is in use and clears frozenValue. displayNoLongerEnabled pins
 * the slider to a forced value: it may save the current value in frozenValue, labels only that
 * point and disables the control. The associated label's name acts as a text template, and a "%s"
 * token in it is replaced by the scaled values.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.customgui.STGraphicChart;

import java.util.Hashtable;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class McuDoubleFilterSlider extends McuFilterSlider {

	static final Logger log = Logger.getLogger(McuDoubleFilterSlider.class.getName());

	int nbDecimals = 2;

	private int getDivisor() {
		// Example: nbDecimals 2 gives divisor 100, so position 150 is shown as 1.5.
		return (int) Math.pow(10.0, nbDecimals);
	}

	public McuDoubleFilterSlider(int nbDecimals, int minVal, int maxVal, int initVal) {
		super(minVal, maxVal, initVal);

		// Assigned before the label table below is built, so the end labels use the requested
		// precision.
		this.nbDecimals = nbDecimals;
		Hashtable labelTable = new Hashtable(2);

		labelTable.put(minVal, new JLabel(String.valueOf(minVal / ((double) getDivisor()))));
		labelTable.put(maxVal, new JLabel(String.valueOf(maxVal / (double) getDivisor())));
		setLabelTable(labelTable);
		setPaintLabels(true);
	}

	@Override
	public void updateSliderLabels() {
		JLabel maxLabel = new JLabel("" + getMaximum() / ((double) getDivisor()));
		JLabel minLabel = new JLabel("" + getMinimum() / ((double) getDivisor()));
		Hashtable labelTable = new Hashtable(2);
		labelTable.put(getMinimum(), minLabel);
		labelTable.put(getMaximum(), maxLabel);
		// The maximum label is highlighted when the low thumb sits at the maximum, and the minimum
		// label when the last user value, with -1 meaning none, equals the minimum.
		if (getValue() == getMaximum()) {
			maxLabel.setForeground(STGraphicChart.Fuchsia.getColor());
		}
		if ((lastUserValue != -1) && (lastUserValue == getMinimum())) {
			minLabel.setForeground(STGraphicChart.Fuchsia.getColor());
		}
		setEnabled(true);
		if (associatedLabel != null) {
			if (associatedLabel.getName().contains("%s")) {
				// Example: divisor 100, value 150 and upper value 360 turn "Range%s" into "Range
				// From 1.5 to 3.6".
				associatedLabel.setText(associatedLabel.getName().replace("%s",
						" From " + (double) getValue() / getDivisor() + " to " + (double) getUpperValue() / getDivisor()));
			}
			else {
				// Without a "%s" token, the current value is added as a third tick label so that
				// the number still appears on the slider.
				if (associatedLabel.getName().isEmpty()) {
					// No Text to display
					// Allow to print simple value
					labelTable.put(new Integer(getValue()), new JLabel("" + getValue() / ((double) getDivisor())));
				}
				else {
					associatedLabel.setText(associatedLabel.getName());
					labelTable.put(new Integer(getValue()), new JLabel("" + getValue() / ((double) getDivisor())));
				}
			}
		}
		setLabelTable(labelTable);
		setPaintLabels(true);
		// Clears the value that displayNoLongerEnabled may have saved, marking the slider as back
		// in normal use.
		frozenValue = -1;
	}

	/**
	 * Force value in order to display the associated label text.
	 * The text may contain a %s token which is replaced by the scaled slider value
	 */
	@Override
	public void displayNoLongerEnabled(int forceValue) {
		// The current value is saved only when the slider is still enabled and the forced value is
		// not the maximum.
		if (isEnabled() && (forceValue != getMaximum())) {
			log.debug(getName() + " freeze:" + getValue());
			frozenValue = getValue();
		}

		// Display associatedLabel text, but replace dynamic filter set value by the label
		if (associatedLabel != null) {
			if (associatedLabel.getName().contains("%s")) {
				// Example: divisor 100 and forceValue 250 turn "Range%s" into "Range = 2.5".
				associatedLabel
						.setText(associatedLabel.getName().replace("%s", " = " + (double) forceValue / getDivisor()));
			}
			else {
				if (associatedLabel.getName().isEmpty()) {
					// No Text to display
					associatedLabel.setText("Value must be " + getMaximum());
				}
				else {
					associatedLabel.setText(associatedLabel.getName() + " = " + getMaximum());
				}
			}

			// Everything from here runs only when an associated label exists, so without one the
			// slider stays enabled and keeps its value.
			Hashtable labelTable = new Hashtable(2);
			labelTable.put(forceValue, new JLabel(String.valueOf(forceValue / ((double) getDivisor()))));
			setPaintTicks(false);
			setLabelTable(labelTable);
			setPaintLabels(false);
			setEnabled(false);
			// The value is set after the slider is disabled, and the label table now holds only
			// the forced point.
			setValue(forceValue);
		}
	}

}
