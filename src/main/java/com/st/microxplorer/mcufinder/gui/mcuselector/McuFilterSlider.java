/*
 * Range slider for one numeric MCU attribute, chosen by the slider's name (Flash, Price, IO, Ram,
 * Freq or Eeprom), kept in step with the shared DbMcus filter state. When the user moves a thumb,
 * onUserAction filters the database, rebuilds the sorted distinct values of the remaining MCUs,
 * snaps the thumbs onto those values and filters again with the snapped range. When the database
 * reports a filtering change, propertyChange rescales the slider to what its selectable MCUs still
 * span and reapplies the stored thumb positions. Each filtering call sits inside a startFiltering
 * and stopFiltering pair with the same key.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuInfo;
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

public class McuFilterSlider extends FilterSlider implements PropertyChangeListener {

    final static Logger log = Logger.getLogger(McuFilterSlider.class.getName());
    
    /**
     * Looks up the shared database manager on each call instead of keeping a reference.
     */
    public DbMcus getDB() {
        return DbMcus.getDbManager();
    }
    
    /**
     * Collects the distinct values of the attribute named by sliderName across the given MCUs,
     * sorts them ascending and stores them as that slider's ticks, replacing any earlier list. For
     * flash sizes 64, 128 and 64 the ticks become [64, 128]. An empty MCU list gives no ticks, and
     * an unknown name gives the single tick Integer.MIN_VALUE.
     */
    public void updateSlidersTicks(String sliderName, ArrayList<McuInfo> mcus) {
        ArrayList<Integer> ticks = new ArrayList<Integer>();
        for (McuInfo mcu : mcus) {
            int newValue = Integer.MIN_VALUE;
            switch (sliderName) {
                case "Flash":
                    newValue = mcu.getFlashSize();
                    break;
                case "Price":
                    newValue = mcu.getPrice();
                    break;
                case "IO":
                    newValue = mcu.getIOCount();
                    break;
                case "Ram":
                    newValue = mcu.getRamSize();
                    break;
                case "Freq":
                    newValue = mcu.getFrequency();
                    break;
                case "Eeprom":
                    newValue = mcu.getE2prom();
                    break;
                default:
                    break;
            } 
            if (!ticks.contains((Integer)newValue)) ticks.add((Integer)newValue);
        } 
        Collections.sort(ticks);
        
        slidersTicksMap.remove(sliderName);
        slidersTicksMap.put(sliderName, ticks);
    }
    
    /**
     * Returns Min and Max of this slider's own attribute, picked by getName(), over the given
     * MCUs. An empty list yields 0 and 0; otherwise the seeds Integer.MAX_VALUE and
     * Integer.MIN_VALUE are overwritten by the first MCU, so RAM sizes 20, 64 and 8 give Min 8 and
     * Max 64. With an unmatched name the seeds come back unchanged.
     */
    private Map<String, Integer> getSelectableMinMax(ArrayList<McuInfo> selectableMcus) {

        Map<String, Integer> minMaxMap = new HashMap<String, Integer>();
        if (selectableMcus.isEmpty()) {
            minMaxMap.put("Min", 0);
            minMaxMap.put("Max", 0);
            return minMaxMap;
        } else {
            minMaxMap.put("Min", Integer.MAX_VALUE);
            minMaxMap.put("Max", Integer.MIN_VALUE);
        }
        for(McuInfo mcu : selectableMcus) {
            switch (this.getName()) {
                case "Flash":
                    if (mcu.getFlashSize() < minMaxMap.get("Min"))
                        minMaxMap.put("Min", mcu.getFlashSize());
                    if (mcu.getFlashSize() > minMaxMap.get("Max"))
                        minMaxMap.put("Max", mcu.getFlashSize());
                    break;
                case "Price":
                    if (mcu.getPrice() < minMaxMap.get("Min"))
                        minMaxMap.put("Min", mcu.getPrice());
                    if (mcu.getPrice() > minMaxMap.get("Max"))
                        minMaxMap.put("Max", mcu.getPrice());
                    break;
                case "IO":
                    if (mcu.getIOCount() < minMaxMap.get("Min"))
                        minMaxMap.put("Min", mcu.getIOCount());
                    if (mcu.getIOCount() > minMaxMap.get("Max"))
                        minMaxMap.put("Max", mcu.getIOCount());
                    break;
                case "Ram":
                    if (mcu.getRamSize() < minMaxMap.get("Min"))
                        minMaxMap.put("Min", mcu.getRamSize());
                    if (mcu.getRamSize() > minMaxMap.get("Max"))
                        minMaxMap.put("Max", mcu.getRamSize());
                    break;
                case "Freq":
                    if (mcu.getFrequency() < minMaxMap.get("Min"))
                        minMaxMap.put("Min", mcu.getFrequency());
                    if (mcu.getFrequency() > minMaxMap.get("Max"))
                        minMaxMap.put("Max", mcu.getFrequency());
                    break;
                    
                case "Eeprom":
                    if (mcu.getE2prom() < minMaxMap.get("Min"))
                        minMaxMap.put("Min", mcu.getE2prom());
                    if (mcu.getE2prom() > minMaxMap.get("Max"))
                        minMaxMap.put("Max", mcu.getE2prom());
                    break;
                default:
                    break;
            }
        }
        
        return minMaxMap;
    }

    /**
     * Registers with the shared database at construction so every filtering change reaches
     * propertyChange.
     */
    public McuFilterSlider(int minSize, int maxSize, int initVal) {
        super(minSize, maxSize, initVal);
        McuFilterSlider.this.getDB().addPropertyChangeListener(this);
    }


    @Override
    public void setLabel(JLabel label, String name) {
        super.setLabel(label, name);
        // Thumb positions saved in the database for this slider's name are reapplied, index 0 as
        // the lower value and index 1 as the upper; without a saved entry the thumbs stay put.
        Map<String, int[]> sliderRanges = this.getDB().getSlidersThumbValues();
        if (sliderRanges != null && sliderRanges.get(this.getName()) != null) {
            changeValues(sliderRanges.get(this.getName())[0], sliderRanges.get(this.getName())[1]);
        }
    }

    @Override
    public void displayNoLongerEnabled(int forceValue) {
        // The current value goes into frozenValue only while the slider is still enabled and
        // forceValue is not its maximum, so repeated calls after disabling keep the first
        // remembered value.
        if (this.isEnabled() && (forceValue != getMaximum())) {
            log.debug(this.getName() + " freeze:" + getValue());
            frozenValue = getValue();
        }

        if (associatedLabel != null) {
            // The label's name serves as a template: a %s in it becomes " = " plus forceValue, an
            // empty name gives a fixed message with the maximum, and any other name is followed by
            // " = " and the maximum.
            if (associatedLabel.getName().contains("%s")) {
                associatedLabel.setText(associatedLabel.getName().replace("%s"," = " + forceValue));
            } else if (associatedLabel.getName().isEmpty()){
                associatedLabel.setText("Value must be " + this.getMaximum());
            } else {            
                associatedLabel.setText(associatedLabel.getName() + " = " + this.getMaximum());
            }
            
            // The new label table marks only the minimum, the maximum and an empty label at half
            // the maximum; ticks and labels are then hidden and the thumb forced to forceValue.
            // None of this runs when no label is associated.
            Hashtable labelTable = new Hashtable(3);
            labelTable.put(new Integer(this.getMinimum()), new JLabel("" + this.getMinimum()));
            labelTable.put(new Integer(this.getMaximum()), new JLabel("" + this.getMaximum()));
            labelTable.put(new Integer(this.getMaximum()/2), new JLabel());
            
            this.setPaintTicks(false);
            this.setLabelTable(labelTable);
            this.setPaintLabels(false);
            this.setEnabled(false);
            this.setValue(forceValue);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
       
        // The event's old value carries the name of the slider whose action started the filtering.
        String selectedSlider = (String)evt.getOldValue(); 
        
        if (evt.getSource() instanceof DbMcus) {

            
           ArrayList<McuInfo> selectableMcus = null;
           // A LoadNewSearch event takes its range from the overall filtered MCUs; any other event
           // uses the MCUs still selectable for this slider.
           if(evt.getPropertyName().equals("LoadNewSearch")) {
               selectableMcus = McuFilterSlider.this.getDB().getFilteredMcus();
           } else {
               selectableMcus = McuFilterSlider.this.getDB().getSelectableMcus(this.getName());            
           }
           
           
           Map<String, Integer> selectableMinMax = getSelectableMinMax(selectableMcus);
           Map<String, int[]> selectedValues = this.getDB().getSlidersThumbValues();

           if (selectedValues != null) {
               // For a change started elsewhere, the bounds follow the selectable range, stored
               // thumbs are reapplied, the resulting limits are written back to the database and
               // the snap history is reset to the new bounds. The slider that started the change
               // only refreshes its labels, so its bounds stay fixed under the thumb being
               // dragged.
               if (!selectedSlider.equals(this.getName())) {  
                   
                    changeMinMax(selectableMinMax.get("Min"), selectableMinMax.get("Max"));
                    changeValues(selectedValues.get(this.getName())[0], selectedValues.get(this.getName())[1]);
                    
                    this.getDB().setRangeFilterLimit(this.getName(), this.getMinimum(), this.getMaximum());
                    
                    oldVal = this.getMinimum();
                    oldValUp = this.getMaximum();
                    
               } else {
                   updateSliderLabels();
               }
               this.setEnabled(true);
           } else {
               this.setEnabled(false);
           }
       }       

    }

	@Override
	protected void onUserAction(InputEvent e) {
		if( !isEnabled() ) return;

		int val = this.getValue();
		int valUp = this.getUpperValue();
		boolean fingerRelease = ( e.getID() == MouseEvent.MOUSE_RELEASED || e.getID() == KeyEvent.KEY_RELEASED );
		
		// Repeated events of the same type with both thumbs where the last snap left them are
		// ignored; -1 and 0xFFFF mark a side with no recorded value, and a mouse or key release is
		// always handled so its final pass reaches the database.
		if (  e.getID() == oldFingerEvent && !fingerRelease  
				&& oldVal != -1 && oldVal == val  
				&& oldValUp != 0xFFFF && oldValUp == valUp
			) return;
		
		oldFingerEvent = e.getID();
		
		RangeSlider slider = (RangeSlider) e.getSource();
		// The filter key comes from the event source's name, not from this slider's name.
		String key = slider.getName();

		this.getDB().startFiltering(key);
		// A first pass filters on minSliderValue and maxSliderValue, used as both range and
		// bounds, so the ticks rebuilt below come from the MCUs left by the new position.
		this.getDB().setRangeFilter(key, this.minSliderValue, this.maxSliderValue,this.minSliderValue, this.maxSliderValue ,fingerRelease);
		this.getDB().stopFiltering(key);
                if(e instanceof MouseEvent) {
                    // For mouse events only, and only when that plugin is loaded, the event and a
                    // tag naming the filter are handed to the analytics plugin.
                    PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
                    if(analytics!=null){
                        switch(key) {
                            case "Price" :
                                analytics.getSpecificTask(99, e);
                                analytics.getSpecificTask(0, "filterAchoiceMCUPrice");
                                break;
                            case "IO":
                                analytics.getSpecificTask(99, e);
                                analytics.getSpecificTask(0, "filterAchoiceIO");
                                break;
                            case "Eeprom":
                                analytics.getSpecificTask(99, e);
                                analytics.getSpecificTask(0, "filterAchoiceEeprom");
                                break;
                            case "Flash":
                                analytics.getSpecificTask(99, e);
                                analytics.getSpecificTask(0, "filterAchoiceFlash");
                                break;
                            case "Ram":
                                analytics.getSpecificTask(99, e);
                                analytics.getSpecificTask(0, "filterAchoiceRam");
                                break;
                            case "Freq":
                                analytics.getSpecificTask(99, e);
                                analytics.getSpecificTask(0, "filterAchoiceFreq");
                                break;
                            default:
                                if (log.isDebugEnabled()) log.debug("UNKNOWN FILTER for ANALYTICS");
                                break;
                        }
                    }
                }
		updateSlidersTicks(key, this.getDB().getFilteredMcus());
		    
          
		ArrayList<Integer> slidersTicks = getSlidersTicks(key);


		// Snap the thumbs to the closest existing values
		if ( val > this.getMinimum() ) {
			// The lower thumb snaps only when above the minimum; oldVal then keeps its pre-snap
			// position, which getClosestValue and the repeat check above compare against.
			int closest = getClosestValue(val, oldVal, slidersTicks);
			// A result of -1 means no snap target was found, and the thumb stays where it is.
			if( closest != -1 ) {
				this.setValue(closest);
				oldVal = val;
			}
		}
		
		if ( valUp < this.getMaximum() ) {
			// The upper thumb snaps the same way, only when below the maximum, tracked through
			// oldValUp.
			int closest = getClosestValue(valUp, oldValUp, slidersTicks);
			if( closest != -1 ) {
				this.setUpperValue(closest);
				oldValUp = valUp;
			}
			}
		
                updateSliderLabels();
		
		this.getDB().startFiltering(key);
		// The second pass filters with the snapped thumbs and the slider's current bounds, passing
		// on whether this was a release.
		this.getDB().setRangeFilter(key, slider.getValue(), slider.getUpperValue(),slider.getMinimum(), slider.getMaximum(), fingerRelease);
		this.getDB().stopFiltering(key);
	}
	
	

}
