/*
 * Holds the filters that PinoutCompatibleSearch reads for each candidate MCU: family and package
 * prefixes, where "ALL" turns the prefix check off, whether power and system pins are checked, and
 * whether locked reference pins may be remapped rather than counted incompatible.
 */
package com.st.microxplorer.pinoutcompatible;

/**
 * this class contain all options required by the search function
 */
public class searchOption extends Object {

    private String mcuFamily;

    private String mcuPackage;

    private Boolean ignorePowerPin;

    /**
     * A primitive that neither constructor sets, so it starts false and system pins are checked
     * until the setter says otherwise.
     */
    private boolean ignoreSysPin;

    private Boolean unLockAllPins;

    /**
     * Defaults match every family and package, skip power pins and keep locked pins locked.
     */
    public searchOption() {
        this.mcuFamily = "ALL";
        this.mcuPackage = "ALL";
        this.ignorePowerPin = true;
        this.unLockAllPins = false;
    }

    public searchOption(String mcuFamily, String mcuPackage, Boolean ignorePowerPin, Boolean unLockAllPins) {
        this.mcuFamily = mcuFamily;
        this.mcuPackage = mcuPackage;
        this.ignorePowerPin = ignorePowerPin;
        this.unLockAllPins = unLockAllPins;
    }

    public String getMcuFamily() {
        return mcuFamily;
    }

    public void setMcuFamily(String mcuFamily) {
        this.mcuFamily = mcuFamily;
    }

    public String getMcuPackage() {
        return mcuPackage;
    }

    public void setMcuPackage(String mcuPackage) {
        this.mcuPackage = mcuPackage;
    }

    public Boolean getIgnorePowerPin() {
        return ignorePowerPin;
    }

    public void setIgnorePowerPin(Boolean powerPinMatching) {
        this.ignorePowerPin = powerPinMatching;
    }

    public boolean isIgnoreSysPin() {
        return ignoreSysPin;
    }

    public void setIgnoreSysPin(boolean ignoreSysPin) {
        this.ignoreSysPin = ignoreSysPin;
    }

    public Boolean getUnLockAllPins() {
        return unLockAllPins;
    }

    public void setUnLockAllPins(Boolean unLockAllPins) {
        this.unLockAllPins = unLockAllPins;
    }

    /**
     * Compares family, package, ignorePowerPin and unLockAllPins only, leaving out ignoreSysPin;
     * as an overload taking searchOption, calls typed as Object still use Object.equals.
     */
    public Boolean equals(searchOption o) {
        if (o != null&&mcuFamily.equals(o.getMcuFamily()) && mcuPackage.equals(o.getMcuPackage())
                && ignorePowerPin.equals(o.getIgnorePowerPin()) && unLockAllPins.equals(o.getUnLockAllPins())) {
            return true;
        } else {
            return false;
        }
    }
}
