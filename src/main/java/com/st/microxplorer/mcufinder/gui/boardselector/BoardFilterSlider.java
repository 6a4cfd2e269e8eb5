package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.gui.FilterSlider;
import com.st.microxplorer.mcufinder.gui.RangeSlider;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * Specific Slider Model for the Board tab.
 */
public class BoardFilterSlider extends FilterSlider implements PropertyChangeListener {

	/** logger */
	static final Logger log = Logger.getLogger(BoardFilterSlider.class.getName());

	/**
	 * Get the data processor
	 */
	public DbBoards getDB() {
		return DbBoards.getDbManager();
	}
	
	
	/**
	 * Update ticks from value list
	 *
	 * @param sliderName
	 * @param selectableBoards
	 */
	public void updateSlidersTicks(String sliderName, ArrayList<BoardInfo> selectableBoards) {

		ArrayList<Integer> ticks = new ArrayList<>();

		for (BoardInfo board: selectableBoards) {
			// A board whose slider name matches neither case adds Integer.MIN_VALUE as a tick.
			int newValue = Integer.MIN_VALUE;
			switch (sliderName) {
			case "OscFreq": newValue = board.getOscFreq(); break;
			case "Price": newValue = board.getPrice(); break;
			}

			// Ticks are kept unique and sorted, e.g. prices 20, 10, 20 give ticks [10, 20].
			if (!ticks.contains(newValue))
				ticks.add(newValue);

		}
		Collections.sort(ticks);
		// The list for this slider is replaced as a whole on each call.
		slidersTicksMap.remove(sliderName);
		slidersTicksMap.put(sliderName, ticks);
	}
  

	/**
	 * @return the minimum & maximum from all selectable boards in the processor
	 *
	 * @param selectableBoards 
	 */
	private Map<String, Integer> getSelectableMinMax(ArrayList<BoardInfo> selectableBoards) {

		Map<String, Integer> minMaxMap = new HashMap<>();

		// specific initial minMaxMap value if selectableBoards is empty
		if (selectableBoards.isEmpty()) {
			// With no boards the range collapses to 0..0 instead of MAX_VALUE..MIN_VALUE.
			minMaxMap.put("Min", 0);
			minMaxMap.put("Max", 0);
			return minMaxMap;
		}

		// Init minimum & maximum values for all sliders
		minMaxMap.put("Min", Integer.MAX_VALUE);
		minMaxMap.put("Max", Integer.MIN_VALUE); 

		// Get min & max values for all sliders
		for (BoardInfo board: selectableBoards) {

			// get min & max for each slider type
			switch (getName()) {
			// The switch uses this slider's own name, not a parameter; any other name leaves Min
			// at MAX_VALUE and Max at MIN_VALUE.
			case "OscFreq":
				if (board.getOscFreq() < minMaxMap.get("Min"))
					minMaxMap.put("Min", board.getOscFreq());
				if (board.getOscFreq() > minMaxMap.get("Max"))
					minMaxMap.put("Max", board.getOscFreq());
				break;
			case "Price":
				if (board.getPrice() < minMaxMap.get("Min"))
					minMaxMap.put("Min", board.getPrice());
				if (board.getPrice() > minMaxMap.get("Max"))
					minMaxMap.put("Max", board.getPrice());
				break;
			}
		}


		return minMaxMap;

	}
	/**
	 * Constructor
	 *
	 * @param min
	 * @param max
	 * @param value
	 */
	public BoardFilterSlider(int min, int max, int value) {
		super(min, max, value);

		// Set the input data processor listener
		// The processor will report any possible min/max/ticks changes
		// based on the current selections 
		getDB();
		// The listener is registered statically on DbBoards, so the slider hears every processor
		// event.
		DbBoards.addPropertyChangeListener(this);
	}

	/**
	 * Set the associated label to the current slider with its corresponding name.
	 *
	 * @param label
	 * @param name
	 */
	@Override
	public void setLabel(JLabel label, String name) {
		super.setLabel(label, name);
		Map<String, int[]> sliderRanges = getDB().getSlidersThumbValues();
		if (sliderRanges != null && sliderRanges.get(getName()) != null) {
			// Restores the saved thumb positions for this slider, if the processor has any, once
			// the label is attached.
			changeValues(sliderRanges.get(getName())[0], sliderRanges.get(getName())[1]);
		}
	}

	/** 
	* set Max value and display a text instead of maximum & minimum value
	* @param forceValue value to force
	*/
	@Override
	public void displayNoLongerEnabled(int forceValue) {

		// The current value is frozen only when the slider is still enabled and is being forced to
		// something other than its maximum.
		if (isEnabled() && forceValue != getMaximum()) {
			log.debug(getName() + " freeze:" + getValue());
			frozenValue = getValue();
		}

		// set associated label text
		if (associatedLabel != null) {
			// A label name holding "%s" acts as a template, e.g. "Price%s" with 5 shows "Price =
			// 5".
			if (associatedLabel.getName().contains("%s")) {
				associatedLabel.setText(associatedLabel.getName().replace("%s", " = " + forceValue));
			} else if (associatedLabel.getName().isEmpty()) {
				associatedLabel.setText("Value must be " + getMaximum());
			} else {
				associatedLabel.setText(associatedLabel.getName() + " = " + getMaximum());
			}

			// set associated slider text
			Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>(3);
			labelTable.put(new Integer(this.getMinimum()), new JLabel("" + this.getMinimum()));
			labelTable.put(new Integer(this.getMaximum()), new JLabel("" + this.getMaximum()));
			// The midpoint entry has an empty label, e.g. range 0..100 puts a blank at 50.
			labelTable.put(new Integer(this.getMaximum() / 2), new JLabel());
			setPaintTicks(false);
			setLabelTable(labelTable);
			setPaintLabels(false);
			setEnabled(false);
			// The value is forced only when a label is attached; without one the slider stays
			// enabled.
			setValue(forceValue);
		}
	}

	/**
	 * For the Sliders, the processor will report any possible min/max/ticks changes
	 * based on the current selections (and/or selections in the 2 possible top level lists) 
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String selectedSlider = (String) evt.getOldValue();
		
		if (evt.getSource() instanceof DbBoards) {

			ArrayList<BoardInfo>  selectableBoards = null;
			// A new search widens the range to all filtered boards, not only those selectable for
			// this slider.
			if (evt.getPropertyName().equals("LoadNewSearch")) {
				selectableBoards = getDB().getFilteredBoards();
			} else {
				selectableBoards = getDB().getSelectableBoards(getName()); 
			}
			Map<String, Integer> selectableMinMax = getSelectableMinMax(selectableBoards) ;
			Map<String, int[]> selectedValues = getDB().getSlidersThumbValues();
			if (selectedValues != null) {
				// The slider that fired the change keeps its own range and only refreshes labels;
				// other sliders take the new min and max and their saved thumbs.
				if (!selectedSlider.equals(getName())) {
					changeMinMax(selectableMinMax.get("Min"), selectableMinMax.get("Max"));
					changeValues(selectedValues.get(getName())[0], selectedValues.get(getName())[1]);
					// oldVal and oldValUp are reset to the new bounds so the next user action
					// compares against them.
					oldVal = getMinimum();
					oldValUp = getMaximum();
				} else {
					updateSliderLabels();
				}
				setEnabled(true);
			} else {
				// With no thumb values in the processor every slider is disabled.
				setEnabled(false);
			}
		}
	}


	

	/**
	 * Processor listener callback:
	 * a change on a displayed slider positions results in an update 
	 * of the rangeFilter to all other views
	 *
	 * @param e
	 */
	@Override
	protected void onUserAction(InputEvent e) {
		if (!isEnabled())
			return;
		
		int val = this.getValue();
		int valUp = this.getUpperValue();

		// ignore special case = fingerRelease signal but same values
		boolean fingerRelease = e.getID()==MouseEvent.MOUSE_RELEASED || e.getID()==KeyEvent.KEY_RELEASED;
		// Work is skipped only for a repeat of the same event id with unchanged thumbs; release
		// events always pass, as do the -1 and 65535 start markers.
		if ((e.getID() != oldFingerEvent) || fingerRelease || (oldVal == -1) ||(oldVal != val)
				|| (oldValUp == 65535) || (oldValUp != valUp)) {
			
			oldFingerEvent = e.getID();
		
		RangeSlider slider = (RangeSlider) e.getSource();
		String key = slider.getName();
		getDB().startFiltering(key);
		
		// A first pass applies the raw thumb values, then the thumbs are snapped to ticks and
		// applied again.
		getDB().setRangeFilter(key, minSliderValue, maxSliderValue, minSliderValue, maxSliderValue, fingerRelease);

		getDB().stopFiltering(key);
		
		// Send analytics report: task 99 passes the event context, task 0 reports the action
		PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
		if (analytics != null) {
			switch (key) {
			case "Price":
				analytics.getSpecificTask(99, e);
				analytics.getSpecificTask(0, "filterBoardPrice");
				break;
				
			case "OscFreq" :
				analytics.getSpecificTask(99, e);
				analytics.getSpecificTask(0, "filterOscillatorFrequency");
				break;
				
			default:
				if (log.isDebugEnabled()) log.debug("UNKNOWN FILTER for ANALYTICS");
				break;
			}
		}
		
		// apply the nearest ticks algorithm to this slider
		updateSlidersTicks(key, getDB().getFilteredBoards());
		ArrayList<Integer> slidersTicks = getSlidersTicks(key);
		
		// Check user input is out of range from previous rangeInput value
		// and if so, set slider value to nearest values
		if (val > getMinimum()) {
			int closest = getClosestValue(val, oldVal, slidersTicks);
			// The lower thumb moves only when a closest tick exists; -1 means none.
			if (closest != -1) {
				setValue(closest);
				oldVal = val;
			}
		}
		if (valUp < getMaximum()) {
			int closest = getClosestValue(valUp, oldValUp, slidersTicks);
			// The upper thumb moves only when a closest tick exists; -1 means none.
			if (closest != -1) {
				setUpperValue(closest);
				oldValUp = valUp;
			}
		}
		updateSliderLabels();

		getDB().startFiltering(key);
		// The second pass sends the snapped thumbs with the slider's full bounds.
		getDB().setRangeFilter(key, slider.getValue(), slider.getUpperValue(), slider.getMinimum(), slider.getMaximum(), fingerRelease);
		getDB().stopFiltering(key);
			
		}
	}

}
