/*
 * Combines several Pin objects into one Pin, taking its name and position from the first pin, and
 * passes signal, lock and label operations on to these sub pins. The compound's name grows by
 * adding "__" and each newly registered pin's name, and SwapPins rewrites that name text. When a
 * signal is mapped on one sub pin, the others are locked; in standard mode they are also unmapped.
 * In extended mode several sub pins may carry signals, and label setting is refused. When
 * mcuChangeSupport is set, changes are announced as property events; the NoFire setters change
 * state without an event.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

public class CompoundPin extends Pin {
    /**
     * Kept in registration order; the constructor's pin comes first. Every search below resolves
     * to the first matching sub pin in this order.
     */
    private List<Pin> m_ListPin;
    /**
     * true means standard mode and false means extended mode, matching the two constants below.
     */
    private boolean m_standardMode;
    private boolean locked;
    
    public static final boolean COMPOUND_STANDARD_MODE = true;
    public static final boolean COMPOUND_EXTENDED_MODE = false;

    public CompoundPin() {
        super(null, null);
        m_ListPin = new ArrayList<Pin>();
        m_standardMode = COMPOUND_STANDARD_MODE;
        locked = false;
    }

    public CompoundPin(Pin pin) {
        super(pin.getName(), pin.getPosition());
        m_standardMode = COMPOUND_STANDARD_MODE;
        m_ListPin = new ArrayList<Pin>();
        locked = false;
        // A back-link so the sub pin knows which compound it belongs to.
        pin.setCompound(this);
        m_ListPin.add(pin);
    }

    /**
     * Puts the other pin in place of whichever of the two is currently listed, keeping its index,
     * and replaces its name text in the compound name. Example: "PA1__PB2" with PA1 swapped for
     * PC3 becomes "PC3__PB2".
     */
    public void SwapPins(Pin Pin1, Pin Pin2) {
        if (m_ListPin.contains(Pin1))
        {
            m_ListPin.set(m_ListPin.indexOf(Pin1), Pin2);
            name = name.replace(Pin1.getName(), Pin2.getName());
        }
        else
        {
            m_ListPin.set(m_ListPin.indexOf(Pin2), Pin1);
            name = name.replace(Pin2.getName(), Pin1.getName() );
        }
        
    }


    public void registerPin(Pin newPin) {
        m_ListPin.add(newPin);
        newPin.setCompound(this);
        // Example: a compound named "PA1" that registers "PB2" becomes "PA1__PB2".
        name = getName() + "__" + newPin.getName();
    }

    public List<Pin> getListofPins() {
        return m_ListPin;
    }
    
    @Override
    public String getOuterPinName() {
        return name;
    }

    /**
     * @param signal is the name of the searched signal
     * @return the first pin of the compound carrying the signal, or null*/
    public Pin getSinglePin(String signal)
    {
        for (Pin pin : m_ListPin) {
            if (pin.getSignal(signal) != null) {
                return pin;
            }
        }
        return null;
    }
    
    /** Return first signal that matches the signal searched */
    @Override
    protected Signal getSignal(String signal)
    {
        for (Pin pin : m_ListPin) {
            if (pin.getSignal(signal) != null) {
                return pin.getSignal(signal);
            }
        }
       return null;
    }
    
    @Override
    public void moveSignal(String sigBeingMoved, ArrayList<String> blockOfPins) {
        
        for (Pin pin : m_ListPin) {
            // Only sub pins actually mapped with the signal move it. If a moved sub pin ends up
            // free and unlocked, every sub pin is unlocked so the compound can be used again.
            if (pin.getSignal(sigBeingMoved) != null && pin.isMappedWith(pin.getSignal(sigBeingMoved)) ) {
                pin.moveSignal(sigBeingMoved, blockOfPins);
                if(pin.isFree() && (!pin.isLocked()))
                    setLocked(false);
            }
        }
        // Calls super directly, so the label is cleared even in extended mode, where setPinLabel
        // would refuse.
        if( isFree() && hasALabel())
            super.setPinLabel("");
    }
    
    @Override
    public List<String> getSignals() {
        List<String> listAllSignals = new ArrayList<>();
        for (Pin pin : m_ListPin) {
            // Concatenates the lists, so a signal offered by two sub pins appears twice.
            listAllSignals.addAll(pin.getSignals());
        }
        return listAllSignals;
    }

    @Override
    public HashMap<String, List<String>> getSignalsMap() {
        final HashMap<String, List<String>> nameSignalsMap = new HashMap<>();
        for (Pin pin : m_ListPin) {
            nameSignalsMap.put(pin.getName(), pin.getSignals());
        }
        return nameSignalsMap;
    }
    
    @Override
    public void setSignal(String sigName) {
        // Maps the signal on every sub pin that offers it. Unlike the two-argument form, it
        // neither unmaps nor locks the others.
        for (Pin pin : m_ListPin) {
            Signal signal = pin.getSignal(sigName);
            if (signal != null) {
                pin.setSignal(sigName);
            }
        }
    }
    
    /** Maps the signal on the named sub pin and locks the other sub pins */
    @Override
    public void setSignal(String strSinglePinName, String sigName) {
        for (Pin pin : m_ListPin) {
            if(pin.getName().equals(strSinglePinName))
            {
                Signal signal = pin.getSignal(sigName);
                if (signal != null) {
                    pin.setSignal(sigName);
                }
            }
            else{
                // Only standard mode removes other sub pins' mappings, but both modes lock them.
                // Locking without events lets one event at the end cover all sub pins.
                if (m_standardMode && (pin.getMappedSignals().isEmpty() == false) ) {
                    pin.unsetSignal();
                }
                

                pin.setLockedNoFire(true);
                
                
            }
                
        }
        if (mcuChangeSupport != null) {
            mcuChangeSupport.firePropertyChange("EventMcuLockPin", "Don't care", "Never Mind");
        }
    }


    @Override
    public String getMappedSignal() {
        // Returns the first non-empty mapping in registration order, or "" if there is none.
        for (Pin pin : m_ListPin) {
            if (!pin.getMappedSignal().isEmpty()) {
                return pin.getMappedSignal();
            }
        }
        return "";
    }
    
    /* Returns all of the Mapped signals so if one is register several times return several time the same value*/
    @Override
    public List<Signal> getMappedSignals() {
        List<Signal> signals = new ArrayList<Signal>();
        for (Pin pin : m_ListPin) {
            if (pin.getMappedSignals() != null) {
                signals.addAll(pin.getMappedSignals());
            }
        }
        return signals;
    }
    
    @Override
    public List<Signal> getMappedSignals(String strSinglePinName) {
        List<Signal> signals = new ArrayList<Signal>();
        for (Pin pin : m_ListPin) {
            if (pin.getName().equals(strSinglePinName))
                if (pin.getMappedSignals() != null) {
                    signals.addAll(pin.getMappedSignals());
                }
        }
        return signals;
    }
    
    @Override
    public void unsetSignalApiGPin(String strSinglePinName, String signal) {
        for (Pin pin : m_ListPin) {
            if (pin.getName().equals(strSinglePinName))
                pin.unsetSignalApiGPin(strSinglePinName, signal);
        }
    }
    @Override
    public void unsetSignalApiGPin(String strSinglePinName) {

        for (Pin pin : m_ListPin) {
            if(pin.getName().equals(strSinglePinName))
                pin.unsetSignalApiGPin(strSinglePinName);
        }   

        // After unmapping, if any sub pin is still locked, all of them are locked so the compound
        // stays reserved.
        if(isLocked())
        {
            for (Pin pin : m_ListPin) {
                if(!pin.isLocked())
                    pin.setLockedNoFire(true);
            }
            if (mcuChangeSupport != null){
                mcuChangeSupport.firePropertyChange("EventMcuLockPin", "Don't care", "Never Mind");
            }
        }

        if(isFree() && hasALabel())
            setCompoundLabel("");

        // When nothing is mapped any more, every sub pin is unlocked. This runs after the locking
        // step, so both events can fire in one call.
        if(isFree())
        {
            for (Pin pin : m_ListPin) {
                pin.setLockedNoFire(false);
                
            }
            if (mcuChangeSupport != null){
                mcuChangeSupport.firePropertyChange("EventMcuLockPin", "Don't care", "Never Mind");
            }
        }
    }

    @Override
    public boolean isLocked() {
        // Locked if any sub pin is locked.
        for (Pin pin : m_ListPin) {
            if (pin.isLocked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLocked(boolean status) {
        for (Pin pin : m_ListPin) {
            pin.setLocked(status);
        }
    }

    @Override
    public boolean isFree() {
        // Free only when every sub pin is free; with no sub pins it returns true.
        for (Pin pin : m_ListPin) {
            if (pin.isFree() == false) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public boolean isSingleMapped() {
        // True only when at least one sub pin is in use and every sub pin in use is single mapped.
        // If no sub pin is in use, it returns false.
        for (Pin pin : m_ListPin) {
            if( (pin.isFree() == false) && (pin.isSingleMapped() == false))
                return false;
        }
        for (Pin pin : m_ListPin) {
            if( (pin.isFree() == false) && (pin.isSingleMapped() == true ))
                return true;
        }
        return false;
    }
    
    @Override
    public List<String> getListOfAlternatePins(String sigBeingMoved) {
        // Two or more sub pins in use give an empty list. Otherwise the first sub pin offering the
        // signal supplies the alternatives.
        int counterOfUsedSubPins = 0;
        for (Pin subpin : m_ListPin) {
            if( (subpin.isFree() == false) && (++counterOfUsedSubPins >= 2))
                return new ArrayList<String>();
        }

        for (Pin pin : m_ListPin) {
            if (pin.getSignal(sigBeingMoved) != null)
                return pin.getListOfAlternatePins(sigBeingMoved);
        }
        return new ArrayList<String>();
    }

    boolean isPinAvailable(Pin pin) {
        // In standard mode a pin is available when the compound is free or when that pin already
        // carries a mapping.
        if (m_standardMode)
        {
            if (isFree()) {
                return true;
            }
            return pin.getMappedSignal().isEmpty() == false;
        }
        else{
            return true; // extended mode: no check
        }
    }

    /* Usage mode 1-> standard mode 0->extended mode*/
    public void setUsageMode(boolean usagetype) {
        m_standardMode = usagetype;
        if (mcuChangeSupport != null) {
            mcuChangeSupport.firePropertyChange("EventMcuChangeCompoundUsage", "Don't care", "Never Mind");
        }
    }

    public void setUsageModeNoFire(boolean usagetype) {
        m_standardMode = usagetype;
    }

    /* Usage mode 1-> standard mode 0->extended mode*/
    public boolean getUsageMode() {
        return m_standardMode ;
    }
    /* Switches to extended mode when several sub pins are active */
    public void updateUsageMode()
    {
        // This only ever switches to extended mode, never back to standard, and fires no event.
        if( hasSeveralPinsActive() == true)
        {
            setUsageModeNoFire( COMPOUND_EXTENDED_MODE);
        }
    }

    public void displayWarning()
    {
        // The warning is shown only while still in standard mode, before a switch to extended
        // mode.
        if(getUsageMode() == COMPOUND_STANDARD_MODE)
        {

            MxSystem.output().showDialog("The EXTENDED MODE allows for multiple parallel IO configurations.\nIt is the responsibility of the user to make sure there are no electrical conflicts \nbetween the configurations that could lead to an increased system consumption,\nan inconsistent system behaviour or damage to the device.", "\nWarning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
        }
    }
    
    
    public boolean hasSeveralPinsActive()
    {
        int count = 0;
        for (Pin pin : m_ListPin)
        {
            if(pin.isFree() == false)
                count++;

        }
        // Two or more sub pins in use.
        if (count >=2)
            return true;
        return false;
    }
    
    /**
     * Sets only the compound's own label. Returns false in extended mode or when Pin rejects the
     * value.
     */
    public boolean setCompoundLabel(String value){
        if(m_standardMode == COMPOUND_STANDARD_MODE){
            if(!super.setPinLabel(value))
                return false;
            return true;
        }
        return false;
    }

    @Override
    public boolean setPinLabel(String value){
        // Sets the compound's label, then each sub pin in use. It stops at the first rejection,
        // and labels already set stay in place.
        if(m_standardMode == COMPOUND_STANDARD_MODE){
            if(!super.setPinLabel(value))
                return false;
            for (Pin pin : m_ListPin)
            {
                if((pin.isFree() == false) && (!pin.setPinLabel(value)))
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the labels in either mode, including on free sub pins.
     */
    public void resetLabel() {
        super.setPinLabel("");
        for (Pin pin : m_ListPin)
        {
            pin.setPinLabel("");
        }
    }
    
    @Override
    public boolean isMappedWith(String sigName, String block) {
        // True if any sub pin is mapped with the signal in that block.
        for (Pin pin : m_ListPin) {
            if (pin.isMappedWith(sigName, block)) {
                return true;
            }
        }
        return false;
    }

  }
