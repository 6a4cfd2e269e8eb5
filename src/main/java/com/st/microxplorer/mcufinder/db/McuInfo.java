/*
 * Holds one microcontroller's catalogue record: naming fields, a price, memory and I/O sizes,
 * electrical and temperature limits, peripheral and board lists, and a matching score, mostly kept
 * through plain get/set pairs. The add...Name methods build a "__"-delimited set of distinct
 * values in a single string field, and initSlidersRange fills the integer fields with one common
 * value. containsRequestedPeriphs tests a record against a list of wanted peripherals. check logs
 * each field that is empty, zero or at an unset marker and reports whether every field was filled.
 */
package com.st.microxplorer.mcufinder.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class McuInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Class-wide logger; check writes all its findings at debug level, so they appear only when
     * that level is enabled for this logger.
     */
    static final Logger log = Logger.getLogger(McuInfo.class.getName());

    /**
     * Delimiter that the add...Name methods wrap around each value, so a field built that way
     * reads like "__A__B__" and a value is looked up by searching for "__value__".
     */
    public static final String separator = "__";

    private boolean mxSupported = false;
    private boolean isFavorite = false;
    private boolean mxVisible = false;

    private String bigFamily = "";
    private String familyName = "";
    private String subFamilyName = "";

    /**
     * Kept as an integer that getUnitPriceStr divides by 1000; 0 means no price.
     */
    private int price = 0;
    private String mcuName = "";
    private String RefName = "";
    private String RPN = "";
    private String packageName = "";

    private List<String> boardsList = new ArrayList<String>();

    private String core = "";
    /**
     * Starts as "NA" rather than empty, so check passes this field unless it is set to an empty
     * string.
     */
    private String marketingStatus = "NA";
    private int frequency = 0;
    private int e2prom = 0;
    private int ram = 0;
    private int flashSize = 0;
    private int gpioCnt = 0;
    private double voltage_min = 0.0;
    private double voltage_max = 0.0;
    private double current_lowest = 0.0;
    private double current_run = 0.0;
    private double temp_min = 0.0;
    private double temp_max = 0.0;

    /**
     * Peripherals this record offers, searched by containsRequestedPeriphs; getPeriphsInfo returns
     * this same list, so a caller that changes the returned list changes the record.
     */
    private ArrayList<PeriphInfo> periphsInfo = new ArrayList<PeriphInfo>();

    /**
     * Only read and written through its accessors; nothing in this class computes it.
     */
    private int matchingRatio = 0;

    @Override
    public McuInfo clone() {
        // Starts from a fresh no-argument instance and copies fields one by one; fields not
        // assigned below (boardsList, mxSupported, isFavorite, mxVisible) keep the new instance's
        // defaults, an empty board list and false flags.
        McuInfo mcu = new McuInfo();
        mcu.familyName = this.familyName;
        mcu.subFamilyName = this.subFamilyName;
        mcu.marketingStatus = this.marketingStatus;
        mcu.price = this.price;
        mcu.mcuName = this.mcuName;
        mcu.RefName = this.RefName;
        mcu.RPN = this.RPN;
        mcu.packageName = this.packageName;
        mcu.bigFamily = this.bigFamily;
        mcu.core = this.core;
        mcu.frequency = this.frequency;
        mcu.e2prom = this.e2prom;
        mcu.ram = this.ram;
        mcu.flashSize = this.flashSize;
        mcu.gpioCnt = this.gpioCnt;
        mcu.voltage_min = this.voltage_min;
        mcu.voltage_max = this.voltage_max;
        mcu.current_lowest = this.current_lowest;
        mcu.current_run = this.current_run;
        mcu.temp_min = this.temp_min;
        mcu.temp_max = this.temp_max;
        // Copies the reference, so the clone and this record share one peripheral list; adding to
        // or removing from either shows in both.
        mcu.periphsInfo = this.periphsInfo;
        mcu.matchingRatio = this.matchingRatio;
        return mcu;
    }

    public List<PeriphInfo> getPeriphsInfo() {
        return periphsInfo;
    }

    public void setPeriphsInfo(ArrayList<PeriphInfo> periphsInfo) {
        this.periphsInfo = periphsInfo;
    }

    /**
     * Leaves every field at its declared default; the setter calls assign the same empty strings
     * the fields already hold.
     */
    public McuInfo() {
        //empty mcu
        setFamilyName("");
        setSubFamilyName("");
        setMcuName("");
        setPackName("");
    }

    /**
     * Sets only bigFamily; every other field, RPN included, keeps its default.
     */
    public McuInfo(String bigFamily) {
        //just bigFamily set - no family, no subfamily...
        setBigFamily(bigFamily);
        setFamilyName("");
        setSubFamilyName("");
        setMcuName("");
        setPackName("");
        setRPN("");
    }

    public McuInfo(String familyName, String subFamilyName) {
        //only family and subFamily set
        setFamilyName(familyName);
        setSubFamilyName(subFamilyName);
        setMcuName("");
        setPackName("");
    }

    public McuInfo(String familyName, String subFamilyName, String packName) {
        //family, subFamily and packName set
        setFamilyName(familyName);
        setSubFamilyName(subFamilyName);
        setMcuName("");
        setPackName(packName);
    }

    public McuInfo(String familyName, String subFamilyName, String mcuName, String packageName) {
        //family, subFamily, mcuName and packName set
        setFamilyName(familyName);
        setSubFamilyName(subFamilyName);
        setMcuName(mcuName);
        setPackName(packageName);
    }


    public void setMxSupported(boolean b) {
        this.mxSupported = b;
    }
    
    public boolean isMxSupported() {
        return mxSupported;
    }    
    
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setBigFamily(String bigFamily) {
        this.bigFamily = bigFamily;
    }

    public String getBigFamily() {
        return bigFamily;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getSubFamilyName() {
        return subFamilyName;
    }

    public void setSubFamilyName(String subFamilyName) {
        this.subFamilyName = subFamilyName;
    }

    public int getPrice() {
        return price;
    }

    public String getUnitPriceStr() {
        double priceDbl;

        // Zero is read as no price, so "NA" is returned instead of "0.0".
        if (price == 0)
            return "NA";

        // Divides in floating point: 1250 becomes 1.25 and is returned as "1.25"; 500 gives "0.5".
        priceDbl = (double) price / 1000;
        return Double.toString(priceDbl);
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getMcuName() {
        return mcuName;
    }

    public void setMcuName(String mcuName) {
        this.mcuName = mcuName;
    }

    public String getRefName() {
        return RefName;
    }

    public void setRefName(String mcuName) {
        this.RefName = mcuName;
    }

    public String getRPN() {
        return RPN;
    }

    public void setRPN(String mcuName) {
        this.RPN = mcuName;
    }

    public String getPackName() {
        return packageName;
    }

    public void setPackName(String packageName) {
        this.packageName = packageName;
    }

    public void setBoardsList(List<String> boards) {
        this.boardsList = boards;
    }

    public List<String> getBoardsList() {
        return boardsList;
    }

    public void setFlashSize(int size) {
        this.flashSize = size;
    }

    public int getFlashSize() {
        return flashSize;
    }

    public int getIOCount() {
        return gpioCnt;
    }

    public void setIOCount(int ioCnt) {
        this.gpioCnt = ioCnt;
    }

    public String getCore() {
        return core;
    }

    public void setCore(String core) {
        this.core = core;
    }

    public String getMarketingStatus() {
        return marketingStatus;
    }

    public void setMarketingStatus(String marketingStatus) {
        this.marketingStatus = marketingStatus;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getE2prom() {
        return e2prom;
    }

    public void setE2prom(int e2prom) {
        this.e2prom = e2prom;
    }

    public int getRamSize() {
        return ram;
    }

    public void setRamSize(int ram) {
        this.ram = ram;
    }

    public double getVoltage_min() {
        return this.voltage_min;
    }

    public void setVoltage_min(double voltage_min) {
        this.voltage_min = voltage_min;
    }

    public double getVoltage_max() {
        return this.voltage_max;
    }

    public void setVoltage_max(double voltage_max) {
        this.voltage_max = voltage_max;
    }

    public double getCurrent_lowest() {
        return this.current_lowest;
    }

    public void setCurrent_lowest(double current_lowest) {
        this.current_lowest = current_lowest;
    }

    public double getCurrent_run() {
        return this.current_run;
    }

    public void setCurrent_run(double current_run) {
        this.current_run = current_run;
    }

    public double getTemp_min() {
        return this.temp_min;
    }

    public void setTemp_min(double temp_min) {
        this.temp_min = temp_min;
    }

    public double getTemp_max() {
        return this.temp_max;
    }

    public void setTemp_max(double temp_max) {
        this.temp_max = temp_max;
    }

    /**
     * Package-private counterpart of setCore that writes the same field, replacing anything
     * addCoreName has collected.
     */
    void setFamilyCore(String core) {
        this.core = core;
    }

    public int getMatchingRatio() {
        return matchingRatio;
    }

    public void setMatchingRatio(int matchingRatio) {
        this.matchingRatio = matchingRatio;
    }

    public void setMxVisible(boolean mxVisible) {
        this.mxVisible = mxVisible;
    }

    /**
     * Package-private, unlike its public setter.
     */
    boolean isMxVisible() {
        return mxVisible;
    }

    /**
     * Returns true only if every requested peripheral is matched by an entry in this record with
     * the same name, compared ignoring case, whose maxOccur is at least the requested count; the
     * first unmatched request ends the search with false.
     */
    public boolean containsRequestedPeriphs(List<PeriphInfo> requPeriphs) {

        // No request means no constraint, so a null or empty list accepts every record.
        if (requPeriphs == null || requPeriphs.isEmpty())
            return true;

        for (PeriphInfo requPeriph : requPeriphs) {
            Boolean found = false;

            for (PeriphInfo periph : getPeriphsInfo()) {
                // A name match alone is not enough; when the count is too small the inner loop
                // goes on, so a later entry with the same name can still satisfy the request.
                // Example: wanting 3 of "adc" fails against ("ADC", 2) and passes against ("ADC",
                // 4).
                if (requPeriph.getName().equalsIgnoreCase(periph.getName()))
                    if (requPeriph.getRequestedOccur() <= periph.getMaxOccur()) {
                        found = true;
                        break;
                    }
            }

            if (!found)
                return false;
        }

        return true;
    }

    /**
     * Puts the same value into the six integer fields price, flashSize, IOCount, ramSize, e2prom
     * and frequency; the voltage, current and temperature doubles are left as they are.
     */
    public void initSlidersRange(int maxValue) {
        setPrice(maxValue);
        setFlashSize(maxValue);
        setIOCount(maxValue);
        setRamSize(maxValue);
        setE2prom(maxValue);
        setFrequency(maxValue);
    }


    /**
     * Unlike the add...Name methods below, this replaces bigFamily outright instead of collecting
     * values.
     */
    public void addBigFamily(String val) {
        bigFamily = val;
    }

    /**
     * Appends val as "__val__" only if that exact token is absent, then collapses the doubled
     * separator where two tokens meet. Example: "" plus "M4" gives "__M4__"; adding "M0" gives
     * "__M4____M0__", then "__M4__M0__"; adding "M4" again leaves it unchanged. Only values stored
     * between separators are recognised, so a value written by setCore or setFamilyCore without
     * them is not seen as present.
     */
    public void addCoreName(String val) {
        if (!core.contains(separator + val + separator)) {
            core = core.concat(separator + val + separator);
            core = core.replace(separator + separator, separator);
        }
    }

    /**
     * Same set-building scheme as addCoreName, applied to familyName.
     */
    public void addFamilyName(String val) {
        if (!familyName.contains(separator + val + separator)) {
            familyName = familyName.concat(separator + val + separator);
            familyName = familyName.replace(separator + separator, separator);
        }
    }

    /**
     * Same set-building scheme as addCoreName, applied to subFamilyName.
     */
    public void addSubFamilyName(String val) {
        if (!subFamilyName.contains(separator + val + separator)) {
            subFamilyName = subFamilyName.concat(separator + val + separator);
            subFamilyName = subFamilyName.replace(separator + separator, separator);
        }
    }

    /**
     * Same set-building scheme as addCoreName, applied to packageName.
     */
    public void addPackName(String val) {
        if (!packageName.contains(separator + val + separator)) {
            packageName = packageName.concat(separator + val + separator);
            packageName = packageName.replace(separator + separator, separator);
        }
    }

    /**
     * Same set-building scheme as addCoreName, applied to RPN.
     */
    public void addRpnName(String val) {
        if (!RPN.contains(separator + val + separator)) {
            RPN = RPN.concat(separator + val + separator);
            RPN = RPN.replace(separator + separator, separator);
        }
    }

    /**
     * Runs every check without stopping at the first problem, so each empty or unset field gets
     * its own debug line; with verbose set, filled fields are logged too. Returns false if any
     * check failed.
     */
    public boolean check(boolean verbose) {
        boolean res = true;
        
        // McuInfo does not override toString, so this prints the class name and hash code, telling
        // instances apart in the log.
        log.debug("Checking MCU @" + this + " RPN=" + this.RPN + " RefName=" + this.RefName);
        if (bigFamily.isEmpty()) {
            log.debug("bigFamily is empty!");
            res = false;
        } else if (verbose)
                log.debug("bigFamily = " + bigFamily);
        
        if (RPN.isEmpty()) {
            log.debug("RPN is empty!");
            res = false;
        } else if (verbose)
                log.debug("RPN = " + RPN);
        
        if (RefName.isEmpty()) {
            log.debug("RefName is empty!");
            res = false;
        } else if (verbose)
                log.debug("RefName = " + RefName);

        if (mcuName.isEmpty()) {
            log.debug("mcuName is empty!");
            res = false;
        } else if (verbose)
                log.debug("mcuName = " + mcuName);

        if (core.isEmpty()) {
            log.debug("core is empty!");
            res = false;
        } else if (verbose)
                log.debug("core = " + core);

        if (familyName.isEmpty()) {
            log.debug("familyName is empty!");
            res = false;
        } else if (verbose)
              log.debug("familyName = " + familyName);

        if (subFamilyName.isEmpty()) {
            log.debug("subFamilyName is empty!");
            res = false;
        } else if (verbose)
                log.debug("subFamilyName = " + subFamilyName);

        if (packageName.isEmpty()) {
            log.debug("packageName is empty!");
            res = false;
        } else if (verbose)
                log.debug("packageName = " + packageName);

        if (marketingStatus.isEmpty()) {
            log.debug("marketingStatus is empty!");
            res = false;
        } else if (verbose)
                log.debug("marketingStatus = " + marketingStatus);

        // Integer.MIN_VALUE is treated as an unset marker alongside zero; any other value,
        // negative ones included, passes.
        if (frequency ==  0 || frequency == Integer.MIN_VALUE) {
            log.debug("frequency is zero or uninitialized!");
            res = false;
        } else if (verbose)
                log.debug("frequency = " + frequency);

        if (e2prom == 0 || e2prom == Integer.MIN_VALUE) {
            log.debug("e2prom is zero or uninitialized!");
            res = false;
        } else if (verbose)
                 log.debug("e2prom = " + e2prom);

        if (ram == 0 || ram == Integer.MIN_VALUE) {
            log.debug("ram is zero or uninitialized!");
            res = false;
        } else if (verbose)
                log.debug("ram = " + ram);

        if (flashSize == 0 || flashSize == Integer.MIN_VALUE) {
            log.debug("flashSize is zero or uninitialized!");
            res = false;
        } else if (verbose)
                log.debug("flashSize = " + flashSize);

        if (gpioCnt == 0 || gpioCnt == Integer.MIN_VALUE) {
            log.debug("gpioCnt is zero or uninitialized!");
            res = false;
        } else if (verbose)
                log.debug("gpioCnt = " + gpioCnt);

        // The double fields use NEGATIVE_INFINITY as their unset marker; the comparison with 0
        // also matches -0.0.
        if (voltage_min == 0 || voltage_min == Double.NEGATIVE_INFINITY) {
            log.debug("voltage_min is zero or uninitialized!");
            res = false;
        } else if (verbose)
                log.debug("voltage_min = " + voltage_min);

        if (voltage_max == 0 || voltage_max == Double.NEGATIVE_INFINITY) {
            log.debug("voltage_max is zero or uninitialized!");
            res = false;
        } else if (verbose)
                log.debug("voltage_max = " + voltage_max);

        if (current_lowest == 0 || current_lowest == Double.NEGATIVE_INFINITY) {
            log.debug("current_lowest is zero or uninitialized!");
            res = false;
        } else if (verbose)
                log.debug("current_lowest = " + current_lowest);

        if (current_run == 0 || current_run == Double.NEGATIVE_INFINITY) {
            log.debug("current_run is zero or uninitialized!");
            res = false;
        } else if (verbose)
                log.debug("current_run = " + current_run);

        if (temp_min == 0 || temp_min == Double.NEGATIVE_INFINITY) {
            log.debug("temp_min is zero or uninitialized!");
            res = false;
        } else if (verbose)
                log.debug("temp_min = " + temp_min);

        if (temp_max == 0 || temp_max == Double.NEGATIVE_INFINITY) {
            log.debug("temp_max is zero or uninitialized!");
            res = false;
        } else if (verbose)
                log.debug("temp_max = " + temp_max);

        // Both lists must be non-null when check runs, since isEmpty is called on them directly;
        // an empty list counts as unset.
        if (periphsInfo.isEmpty()) {
            log.debug("periphsInfo is empty!");
            res = false;
        } else if (verbose)
             log.debug("periphsInfo = " + periphsInfo.toString());
        
        if (boardsList.isEmpty()) {
            log.debug("boardsList is empty!");
            res = false;
        } else if (verbose)
                log.debug("boardsList = " + boardsList.toString());

        return res;
    }
}
