/*
 * Groups a set of pins and a set of signals under one name and answers membership questions about
 * them. Throughout, a pin or signal is identified by its name field. contains, add and the static
 * listContains helpers all compare names, so two different Pin objects with the same name count as
 * the same pin. add skips names already present, while addEvenIfAlreadyInList does not.
 * toList(Mode) matches a mode's signals against the pins of this block.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Block {
    public String name = "";
    /**
     * Boxed Boolean, so the setter accepts null and the getter can then return null.
     */
    private Boolean defaultRemap = false;

    public Boolean getDefaultRemap()
    {
        return this.defaultRemap;
    }

    public void setDefaultRemap(Boolean value)
    {
        this.defaultRemap = value;
    }

    private  ArrayList<Pin> listOfPins;
    private  ArrayList<Signal> listOfSignals;

    public Block(String n) {
        this.name = n;
        listOfPins = new ArrayList<Pin>();
        listOfSignals = new ArrayList<Signal>();
    }

    /**
     * Matches by name. Any exception during the scan, such as a null argument or a listed pin with
     * a null name, makes the method return false.
     */
    public boolean contains(Pin pin) {
        try {
            for (int i = 0; i < listOfPins.size(); i++) {
                if (listOfPins.get(i).name.equals(pin.name)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean contains(Signal sig) {
        try {
            for (int i = 0; i < listOfSignals.size(); i++) {
                if (listOfSignals.get(i).name.equals(sig.name)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean containsPin(String pinName) {
        try {
            for (int i = 0; i < listOfPins.size(); i++) {
                Pin curpin = listOfPins.get(i);
                if (curpin.name.equals(pinName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Every name must be present. An empty list returns true.
     */
    public boolean containsPinsList(ArrayList<String> pins) {
        Iterator<String> iter = pins.iterator();

        while (iter.hasNext()) {
            String pinName = iter.next();
            if (!containsPin(pinName)) {
                return false;
            }
        }
        return true;
    }

    public boolean containsSignal(String signalName) {
        try {
            for (int i = 0; i < listOfSignals.size(); i++) {
                if (listOfSignals.get(i).name.equals(signalName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * If the signal belongs to this block, returns the index in pinList of the first pin that also
     * belongs to it; otherwise returns -1. Example: signal present, pinList [A, B, C], block holds
     * B and C gives 1.
     */
    public int contains(Signal signal, List<Pin> pinList) {
        try {
            if (this.contains(signal)) {
                for (int i = 0; i < pinList.size(); i++) {
                    if (this.contains(pinList.get(i))) {
                        return i;
                    }
                }
                return -1;
            } else {
                return -1;
            }

        } catch (Exception e) {
            return -1;
        }
    }

    public void add(Pin pin) {
        if (!this.contains(pin)) {
            listOfPins.add(pin);
        }
    }

    /**
     * Duplicate names are allowed here, so toList() will then list the same name more than once.
     */
    public void addEvenIfAlreadyInList(Pin pin) {
        listOfPins.add(pin);
    }

    public void add(Signal sig) {
        if (!this.contains(sig)) {
            listOfSignals.add(sig);
        }
    }

    /**
     * Goes through the mode's signals in order. For each signal, it adds the first alternate pin
     * that belongs to this block and adds nothing if none does. The result therefore holds at most
     * one pin per signal, and a pin can appear twice if two signals share it.
     */
    public ArrayList<Pin> toList(Mode mode) {
        ArrayList<Pin> ret = new ArrayList<Pin>();
        Iterator<Signal> itersig = mode.listOfSignals.iterator();

        while (itersig.hasNext()) {
            Signal signal = itersig.next();
            Iterator<Pin> iterpin = signal.getAlternatePins().iterator();

            while (iterpin.hasNext()) {
                Pin pn = iterpin.next();
                if (this.contains(pn)) {
                    ret.add(pn);
                    break;
                }
            }
        }
        return ret;
    }

    public ArrayList<String> toList() {
        ArrayList<String> ret = new ArrayList<String>();
        for (int i = 0; i < listOfPins.size(); i++) {
            ret.add(listOfPins.get(i).name);
        }
        return ret;
    }

    /**
     * Returns the first block, in list order, that holds a pin with the same name. A null list or
     * no match gives null.
     */
    static public Block listContains(List<Block> list, Pin pin) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).contains(pin)) {
                return list.get(i);
            }
        }
        return null;
    }

    static public Block listContains(List<Block> list, Signal sig) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).contains(sig)) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes made by callers bypass the duplicate check in add.
     */
    public ArrayList<Pin> getPins() {
        return this.listOfPins;
    }

    public ArrayList<Signal> getSignals() {
        return this.listOfSignals;
    }

}
