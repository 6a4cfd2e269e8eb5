package com.st.microxplorer.pinoutcompatible;

import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.Signal;

/**
 * this class associates a signal and pin of the reference MCU
 * with the signal and pin it is remapped to
 */
public class RemapSignal {
    //old signal in the reference MCU
    Signal oldSig;
    //new signal associate to the old one
    Signal newSig;
    //old Pin which is covered by the signal
    Pin oldPin;
    //new pin where the new signal associate is moved
    Pin newPin;

    /**
     * The hardware-compatible entries are built with a null newSig.
     */
    public RemapSignal(Signal oldSig, Signal newSig, Pin oldPin, Pin newPin) {
        this.oldSig = oldSig;
        this.newSig = newSig;
        this.oldPin = oldPin;
        this.newPin = newPin;
    }

    public RemapSignal(Pin oldPin, Pin newPin) {
        this.oldSig = null;
        this.newSig = null;
        this.oldPin = oldPin;
        this.newPin = newPin;
    }

    public Signal getOldSig() {
        return oldSig;
    }

    public Signal getNewSig() {
        return newSig;
    }


    public Pin getOldPin() {
        return oldPin;
    }

    public Pin getNewPin() {
        return newPin;
    }
}
