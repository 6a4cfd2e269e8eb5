/*
 * Holds the description of one BSP dependency: its names, API kind, I2C address and register,
 * pack, the chosen solution and candidate solutions, and conditions keyed by parameter. Fields
 * start as empty strings, zero or false, so getters return those values rather than null until a
 * field is set. A few methods interpret the data. setApi limits the API to a fixed set of values,
 * isAnIp and canShareResource test the API, and isConfigured reports whether a solution other than
 * "Undefined" was chosen. The copy constructor gives the copy its own solutions list and
 * conditions map but shares the same Solution object.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BspDependency {

    private String bspName = "";
    private String bspComment = "";
    private String bspIpName = "";
    private String bspInstanceName = "";
    private String bspIpModeName = "";
    private String api = "";
    private String apiVersion = "";
    private String component = "";
    private String groupName = "";
    /**
     * The name "Undefined" is what isConfigured treats as not configured.
     */
    private Solution solution = new Solution("Undefined");
    private List<String> solutions = new ArrayList<>();
    private String I2CAddr = "";
    private String I2CReg = "";
    private int gpioLevel = 0;
    private String intNb = "";
    /**
     * Stored as text rather than a boolean, starting as "false".
     */
    private String bspForStBoard = "false";
    private String semaphore = "";
    private boolean select = false;
    private String packName = "";
    private String packVersion = "";
    /**
     * Holds one condition per parameter name; addCondition overwrites an existing entry with the
     * same key.
     */
    private HashMap<String, String> conditions = new HashMap<>();

    public BspDependency() {
    }

    /**
     * The fields not passed in keep their defaults, including an empty api, which isAnIp treats as
     * an IP.
     */
    public BspDependency(String bspName, String bspComment, String bspIPname, String bspIpModeName) {
        this.bspName = bspName;
        this.bspComment = bspComment;
        this.bspIpName = bspIPname;
        this.bspIpModeName = bspIpModeName;
    }

    public BspDependency(BspDependency bspDependency) {
        this.bspName = bspDependency.bspName;
        this.bspComment = bspDependency.bspComment;
        this.bspIpName = bspDependency.bspIpName;
        this.bspIpModeName = bspDependency.bspIpModeName;
        this.groupName = bspDependency.groupName;
        this.api = bspDependency.api;
        this.apiVersion = bspDependency.apiVersion;
        this.component = bspDependency.component;
        this.solution = bspDependency.solution;
        this.I2CAddr = bspDependency.I2CAddr;
        this.I2CReg = bspDependency.I2CReg;
        this.bspForStBoard = bspDependency.bspForStBoard;
        this.gpioLevel = bspDependency.gpioLevel;
        this.select = bspDependency.select;
        this.packName = bspDependency.packName;
        this.packVersion = bspDependency.packVersion;
        this.intNb = bspDependency.intNb;
        this.solutions.clear();
        // The copy's list starts with the source's current solution name, followed by the source's
        // candidates that are not already in it. Example: solution "A" and solutions ["B", "A"]
        // give ["A", "B"].
        this.solutions.add(bspDependency.getSolution());
        for (String sol : bspDependency.solutions) {
            if (!solutions.contains(sol)) {
                solutions.add(sol);
            }
        }
        this.bspInstanceName = bspDependency.bspInstanceName;
        // The entries are copied into this instance's own map, so later addCondition calls on
        // either object do not affect the other.
        this.conditions.putAll(bspDependency.getConditions());
        this.semaphore = bspDependency.semaphore;
    }

    public String getSemaphore() {
        return this.semaphore;
    }

    public void setSemaphore(String semaphore) {
        this.semaphore = semaphore;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void addCondition(String paramName, String cond) {
        this.conditions.put(paramName, cond);
    }

    public Map<String, String> getConditions() {
        return this.conditions;
    }

    public String getCondition(String bspName) {
        String s = "";

        // Returns "" when the key is absent or maps to null.
        if (conditions.get(bspName) != null) {
            s = conditions.get(bspName);
        }

        return s;
    }

    /**
     * Ignores names already in the list and leaves the current solution unchanged.
     */
    public void addSolution(String solution) {
        if (!this.solutions.contains(solution)) {
            this.solutions.add(solution);
        }
    }

    /**
     * Replaces the current Solution but does not add its name to the solutions list.
     */
    public void setSolution(String solution) {
        this.solution = new Solution(solution);
    }

    public List<String> getSolutions() {
        return this.solutions;
    }

    public String getIntNb() {
        return this.intNb;
    }

    public void setIntNb(String intNb) {
        this.intNb = intNb;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getPackName() {
        return this.packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackVersion() {
        return this.packVersion;
    }

    public void setPackVersion(String packVersion) {
        this.packVersion = packVersion;
    }

    public String getBspForStBoard() {
        return this.bspForStBoard;
    }

    public void setBspForStBoard(String bspForStBoard) {
        this.bspForStBoard = bspForStBoard;
    }

    public int getGpioLevel() {
        return this.gpioLevel;
    }

    public void setGpioLevel(int gpioLevel) {
        this.gpioLevel = gpioLevel;
    }

    public String getBspName() {
        return bspName;
    }

    public String getBspComment() {
        return bspComment;
    }

    public String getBspIpName() {
        return bspIpName;
    }

    public String getBspInstanceName() {
        return bspInstanceName;
    }

    public void setBspInstanceName(String bspInstanceName) {
        this.bspInstanceName = bspInstanceName;
    }

    public String getBspIpModeName() {
        return bspIpModeName;
    }

    public boolean isAnIp() {
        // True for any api other than "BSP_COMPONENT_DRIVER", including the empty default and
        // "Unknown".
        return !this.api.equals("BSP_COMPONENT_DRIVER");
    }

    public String getApi() {
        // An unset api reads as "Unknown", the same as a value setApi rejected. isAnIp and
        // canShareResource read the raw field instead.
        if (this.api.isEmpty()) {
            return "Unknown";
        }

        return this.api;
    }

    public void setApi(String api) {
        // Any value not listed below is stored as "Unknown". A null argument throws
        // NullPointerException, as a switch on a String does.
        switch (api) {
            case "UnknownBspDriver":
            case "BSP_COMPONENT_DRIVER":
            case "BSP_BUS_DRIVER":
            case "BSP_CLASS_DRIVER":
            case "InterfaceDriver":
            case "BSP_COMMON_DRIVER":
            case "HAL_EXTI_DRIVER":
                this.api = api;
                break;
            default:
                this.api = "Unknown";
                break;
        }
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getSolution() {
        return solution.getName();
    }

    public String getI2CAddr() {
        return I2CAddr;
    }

    public void setI2CAddr(String i2cAddr) {
        I2CAddr = i2cAddr;
    }

    public String getI2CReg() {
        return I2CReg;
    }

    public void setI2CReg(String i2cReg) {
        I2CReg = i2cReg;
    }

    public boolean canShareResource() {
        // Only "BSP_BUS_DRIVER" counts; "Unknown" and the empty default do not.
        return api.equals("BSP_BUS_DRIVER");
    }

    /**
     * This overloads rather than overrides Object.equals, so List.contains and HashMap still use
     * Object.equals. Here two dependencies match when their bsp name, IP name and IP mode name
     * match.
     */
    public boolean equals(BspDependency bsp) {
        return bspName.contentEquals(bsp.bspName) &&
                bspIpName.contentEquals(bsp.bspIpName) &&
                bspIpModeName.contentEquals(bsp.bspIpModeName);
    }

    public boolean isConfigured() {
        // A solution is configured when it is set and not "Undefined"
        String currentSolution = this.solution.getName();

        // A null or empty name also counts as not configured.
        if (currentSolution == null || currentSolution.isEmpty()) {
            return false;
        }
        return !currentSolution.equals("Undefined");
    }
}
