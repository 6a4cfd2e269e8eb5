package com.st.microxplorer.mcufinder.gui;

import com.st.components.util.ListUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Range slider whose listener wiring routes every key press, key release, mouse release and drag
 * to onUserAction.
 */
public abstract class FilterSlider extends RangeSlider implements
	PropertyChangeListener {

    static final Logger log = Logger.getLogger(FilterSlider.class.getName());

    /** Label associated to the slider **/
    protected JLabel associatedLabel = null;

    private ChangeListener listeners[];

    protected int frozenValue;
    /**
     * -1 means no user value is kept; changeMinMax and updateSliderLabels both test for it.
     */
    protected int lastUserValue = -1;
    protected int lastMaxUserValue = 0xFFFF;

    protected int maxSliderValue;
    protected int minSliderValue;

    // variables to deal with mouse and keyboard event :
    protected int oldValUp = 0xFFFF;
    protected int oldVal = -1;
    protected int oldFingerEvent = 0;

    /**
     * Map containing the important tick values of the sliders, by slider name.
     **/
    protected Map<String, ArrayList<Integer>> slidersTicksMap = new HashMap<String, ArrayList<Integer>>();

    public ArrayList<Integer> getSlidersTicks(String name) {
	return slidersTicksMap.get(name);

    }

    /**
     * Changes the visibility and fires a state change, keeping the last user
     * value.
     * 
     * @param aFlag
     *            true for visible, false for invisible
     * @see java.awt.Component#setVisible(boolean)
     */
    public void setVisible(boolean aFlag) {
	super.setVisible(aFlag);
	// fireStateChanged may let listeners overwrite lastUserValue, so it is saved and restored
	// around the event.
	int userValue = lastUserValue;
	fireStateChanged();
	lastUserValue = userValue;
    }

    /** The actual value displayed by this slider, or the minimum when the
     * slider is invisible **/
    @Override
    public int getValue() {
	if (isVisible())
	    return super.getValue();
	else
	    return minSliderValue;
    }

    /** The value required by this slider : the frozen value when disabled
     * but visible, the minimum when disabled and invisible **/
    public int getRequestedValue() {
	// When disabled and visible, the frozen value is returned; updateSliderLabels and changeValues
	// reset it to -1.
	if (!isEnabled())
	    if (isVisible())
		return frozenValue;
	    else
		return minSliderValue;
	else
	    return getValue();
    }

    /**
     * Builds the slider on the given range.
     * 
     * @param minSize
     *            the minimum value
     * @param maxSize
     *            the maximum value
     * @param initVal
     *            the initial value of the slider
     */
    public FilterSlider(int minSize, int maxSize, int initVal) {
	super(minSize, maxSize, initVal);

	maxSliderValue = maxSize;
	minSliderValue = minSize;

	// the previous values start at the bounds of the slider
	oldValUp = getMaximum();
	oldVal = getMinimum();
	setMinorTickSpacing(1);
	createListeners();

    }

    /**
     * Set the label associated to the slider
     * 
     * @param label
     *            the JLabel associated
     * @param name
     *            the name of the slider
     */
    public void setLabel(JLabel label, String name) {
	setName(name);
	associatedLabel = label;
	// An empty label gets placeholder text so its font metrics and preferred size are usable for
	// sizing.
	if (associatedLabel.getText().isEmpty()) {
	    associatedLabel.setText("Dummy");
	}
	FontMetrics fm = associatedLabel.getFontMetrics(associatedLabel
		.getFont());
	String maxString;

	// The width is reserved for the widest text, e.g. a name "Flash%s" with maximum 2048 is sized
	// as "Flash >= 2048".
	if (associatedLabel.getName().contains("%s")) {
	    maxString = associatedLabel.getName().replace("%s",
		    " >= " + maxSliderValue);
	} else {
	    maxString = "" + maxSliderValue;
	}

	int size = fm.stringWidth(maxString);

	Dimension dim = associatedLabel.getPreferredSize();
	dim.width = size;
	associatedLabel.setMinimumSize(dim);

    }

    /**
     * Function which sets the new label table for the range slider
     **/
    public void updateSliderLabels() {
	// When there is no range left we just update the message showing the
	// value but no graphic label.
	if (getMinimum() == getMaximum()) {
	    // With one value left, the subclass shows the text and no label table is built.
	    this.displayNoLongerEnabled(getMaximum());
	} else {
	    Hashtable labelTable = new Hashtable(4);
	    JLabel indexLabel = new JLabel(
		    IconsList.Index.getIcon(STGuiConst.resizeIntMax(15)),
		    SwingConstants.CENTER);
	    JLabel upperLabel = new JLabel("" + getMaximum());
	    JLabel lowerLabel = new JLabel("" + getMinimum());
	    JLabel dummy = new JLabel();

	    lowerLabel.setPreferredSize(new Dimension(lowerLabel
		    .getPreferredSize().width, indexLabel.getPreferredSize().height));
	    upperLabel.setPreferredSize(new Dimension(upperLabel
		    .getPreferredSize().width, indexLabel.getPreferredSize().height));

	    // The -1 entry and the lastUserValue entry share a key when no user value is kept, so the
	    // dummy is replaced by the index icon.
	    labelTable.put(new Integer(-1), dummy);
	    labelTable.put(new Integer(lastUserValue), indexLabel);

	    // Bounds go in after the marker, so if the user value equals a bound the number label wins
	    // over the icon.
	    labelTable.put(new Integer(getMinimum()), lowerLabel);
	    labelTable.put(new Integer(getMaximum()), upperLabel);

	    if (getValue() == getMaximum()) {

		upperLabel.setForeground(STGraphicChart.Fuchsia.getColor());
	    }

	    if ((lastUserValue != -1) && (lastUserValue == getMinimum()))
		lowerLabel.setForeground(STGraphicChart.Fuchsia.getColor());
	    setEnabled(true);
	    if (associatedLabel == null) {
		labelTable.put(new Integer(getValue()), new JLabel(" From "
			+ getValue() + " to " + getUpperValue()));

	    }

	    else {
		if (associatedLabel.getName().contains("%s")) {
		    associatedLabel.setText(associatedLabel.getName().replace(
			    "%s", " From " + getValue() + " to "
				    + getUpperValue()));
		} else if (associatedLabel.getName().isEmpty())
		    labelTable.put(new Integer(getValue()), new JLabel(""
			    + getValue()));

		else {
		    associatedLabel.setText(associatedLabel.getName());
		    labelTable.put(new Integer(getValue()), new JLabel(""
			    + getValue()));
		}
	    }

	    setLabelTable(labelTable);
	    setPaintLabels(true);
	    // -1 clears the frozen value now that the slider is enabled again.
	    frozenValue = -1;
	}
    }

    public boolean isFiltered() {
	if (isVisible() && (getValue() != minSliderValue))
	    return true;
	else
	    return false;
    }

    protected void changeValues(int min, int max) {

	// Listeners are detached so these programmatic value changes are not taken as user actions.
	disableChangeListeners();

	if (min == max) {
	    displayNoLongerEnabled(max);
	} else {

	    // The new range is narrowed to the user's last choice, e.g. min 2 with lastUserValue 5
	    // gives 5.
	    if (min < lastUserValue) {
		min = lastUserValue;
	    }

	    if (max > lastMaxUserValue) {
		max = lastMaxUserValue;
	    }

	    setValue(min);
	    setUpperValue(max);
	    setEnabled(true);
	    updateSliderLabels();
	    frozenValue = -1;
	}
	restoreChangeListeners();
    }

    /**
     * Changes the texts associated to the slider when there is no more
     * variation into the range.
     * 
     * @param val
     *            the only value left in the range
     */
    abstract protected void displayNoLongerEnabled(int val);

    public void restoreChangeListeners() {
	for (ChangeListener list : listeners) {
	    this.addChangeListener(list);
	}
    }

    /**
     * The saved array is the only copy of the listeners until restoreChangeListeners runs; calling
     * this twice in a row would save an empty array and lose them.
     */
    public void disableChangeListeners() {
	listeners = this.getChangeListeners();
	for (ChangeListener list : listeners) {
	    this.removeChangeListener(list);
	}
    }

    public void changeMinMax(int min, int max) {

	disableChangeListeners();
	setMinimum(min);
	setMaximum(max);
	// the last user value is kept only while it stays in the new range
	if ((lastUserValue >= max) || (lastUserValue < min)) {
	    lastUserValue = -1;
	    setValue(min);
	} else
	    setValue(lastUserValue);

	restoreChangeListeners();
	// Labels are rebuilt after listeners return, so the enabling in updateSliderLabels is not
	// silenced.
	this.updateSliderLabels();

    }

    protected abstract void onUserAction(InputEvent event);

    /**
     * help to get the closest value which should be chosen, if the slider is
     * advancing, we get the closest upper value, if it's going backward, we get
     * the closest downer value ( so we conserve a strict asymmetrical
     * progression of slider edges).
     * 
     * @param val
     *            the value next the edge of the slider.
     * @param oldVal
     *            the value of the current edge of the slider.
     * @return the next correct edge value which should be chosen.
     */
    protected int getClosestValue(int val, int oldVal,
	    ArrayList<Integer> slidersTicks) {
	int closest;
	// this value is for getting the behaviour of an asymmetrical scrollbar :
	// fixe the slider up to the next essential value, if you are going
	// backward, give the backward next essential value.
	if (val < oldVal) {
	    closest = ListUtils.getClosestDownValue(slidersTicks, val);
	} else if (val > oldVal) {
	    closest = ListUtils.getClosestUpperValue(slidersTicks, val);
	} else {
	    closest = ListUtils.getClosestValue(slidersTicks, val);
	}
	return closest;
    }

    public boolean setFilterSlider(boolean maxValue, String arg) {
	try {
	    // Non-numeric text lands in the catch and returns false without changing the slider.
	    int j = Integer.parseInt(arg);

	    if (j > this.getMaximum()) {
		System.out.println("Value bigger than maximum of " + this.getMaximum());
		return false;
	    } else if (j < this.getMinimum()) {
		System.out.println("Value lower than minimum of " + this.getMinimum());
		return false;
	    } else {
		if (maxValue)
		    setUpperValue(j);
		else
		    setValue(j);

	    }

	} catch (Exception e) {
	    return false;
	}
	// A synthetic mouse release makes the subclass treat the typed value as a finished user
	// choice.
	this.onUserAction(new MouseEvent(this, MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, 0, false));
    	

	return true;


    }

    private void createListeners() {

	this.addKeyListener(new KeyListener() {

	    @Override
	    public void keyTyped(KeyEvent e) {
	    }

	    @Override
	    public void keyReleased(KeyEvent e) {

		onUserAction(e);
	    }

	    @Override
	    public void keyPressed(KeyEvent e) {
		onUserAction(e);
	    }

	});
	this.addMouseListener(new MouseListener() {

	    @Override
	    public void mouseReleased(MouseEvent e) {
		onUserAction(e);

	    }

	    @Override
	    public void mouseExited(MouseEvent e) {
	    }

	    @Override
	    public void mouseEntered(MouseEvent e) {
	    }

	    @Override
	    public void mouseClicked(MouseEvent e) {
	    }

	    @Override
	    public void mousePressed(MouseEvent e) {
	    }

	});
	this.addMouseMotionListener(new MouseMotionListener() {

	    @Override
	    public void mouseMoved(MouseEvent e) {
	    }

	    @Override
	    public void mouseDragged(MouseEvent e) {
		onUserAction(e);
	    }

	});

    }
}
