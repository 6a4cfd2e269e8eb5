/*
 * Describes one peripheral by name and by how many instances are offered, and, when built as a
 * request, how many are wanted. McuInfo.containsRequestedPeriphs matches requests against offers
 * by comparing names and counts. Instances sort by name through compareTo, and toLongName turns a
 * short peripheral code into a readable label.
 */
package com.st.microxplorer.mcufinder.db;

import java.io.Serializable;

public class PeriphInfo implements Comparable, Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";
    private int maxOccur = 0; //number of occurrency of the given peripheral
    /**
     * Public and written directly; the constructors set it to false for an offer and true for a
     * request.
     */
    public boolean isRequested = false;  //filtered check status
    /**
     * Count wanted by a request; stays 0 for instances built with the two-argument constructor.
     */
    private int requestedOccur = 0;

    public PeriphInfo(String name, int maxOccur) {
        setName(name);
        setMaxOccur(maxOccur);
        isRequested = false;
        setRequestedOccur(0);
    }

    public PeriphInfo(String name, int maxOccur, int requOccur) {
        setName(name);
        setMaxOccur(maxOccur);
        isRequested = true;
        setRequestedOccur(requOccur);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMaxOccur() {
        return maxOccur;
    }

    public void setMaxOccur(int maxOccur) {
        this.maxOccur = maxOccur;
    }

    public int getRequestedOccur() {
        return requestedOccur;
    }

    public void setRequestedOccur(int requestedOccur) {
        this.requestedOccur = requestedOccur;
    }

    @Override
    public Object clone() {
        // Every field is a String or a primitive, so the shallow copy from Object.clone gives an
        // independent instance. Because the class implements Cloneable, Object.clone does not
        // throw here, and null would be returned only from the catch branch.
        PeriphInfo periph = null;
        try {
            periph = (PeriphInfo) super.clone();
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace(System.err);
        }
        return periph;
    }
    
    @Override
    public String toString() {
        return name;
    }
    
    @Override
    public int compareTo(Object obj) {
        // Orders by name against the other object's toString, which for a PeriphInfo is its name;
        // the comparison is case-sensitive, so "ADC" sorts before "adc". Any exception, such as
        // one from a null argument, yields -1 instead of propagating.
        try {
            return this.name.compareTo(obj.toString());
        } catch (Exception ex) {
            return -1;
        }
    }
    
    /**
     * Maps a short peripheral code to a display label; several codes share one label (for instance
     * "PWR" and "Power" both become "Power Source"), and any unknown code is returned as given.
     * Matching is exact and case-sensitive, and a null name throws NullPointerException.
     */
    public static String toLongName(String name) {
        String longName;
        
        switch (name) {
        case "AIO":
            longName = "Analog I/O";
            break;
        case "ArduinoFF":
            longName = "Arduino Form Factor";
            break;
        case "Batt":
            longName = "Battery";
            break;
        case "ConnOther":
            longName = "Other Connector";
            break;
        case "ContOther":
            longName = "Other Controller";
            break;
        case "CoreOther":
            longName = "Other Core";
            break;
        case "CustomFF":
            longName = "Custom Form Factor";
            break;
        case "DIO":
            longName = "Digital I/O";
            break;
        case "Edge":
            longName = "Pin Edge";
            break;
        case "ETH":
            longName = "Ethernet";
            break;
        case "GLCD":
            longName = "LCD Display (Graphics)";
            break;
        case "Gyro":
            longName = "Gyroscope";
            break;
        case "LCD":
            longName = "LCD Display (Segment)";
            break;
        case "LightSens":
            longName = "Light Sensor";
            break;
        case "LineIn":
            longName = "Audio Line In";
            break;
        case "LineOut":
            longName = "Audio Line Out";
            break;
        case "MemCard":
            longName = "Memory Card";
            break;
        case "MemoryOther":
            longName = "Other Memory";
            break;
        case "MIC":
            longName = "Microphone";
            break;
        case "Debug":
        case "ODbg":
            longName = "On-board Debug";
            break;
        case "Poti":
            longName = "Potentiometer";
            break;
        case "PressSens":
            longName = "Pressure Sensor";
            break;
        case "Proto":
            longName = "Prototyping Area";
            break;
        case "PWR":
        case "Power":
            longName = "Power Source";
            break;
        case "PWRSock":
            longName = "Power Socket";
            break;
        // All three memory codes collapse to one combined label.
        case "RAM":
        case "SRAM":
        case "SDRAM":
            longName = "SRAM/SDRAM";
            break;
        case "RS232":
            longName = "RS-232";
            break;
        case "RS422":
            longName = "RS-422";
            break;
        case "RS485":
            longName = "RS-485";
            break;
        case "SensOther":
            longName = "Other Sensor";
            break;
        case "TempSens":
            longName = "Temperature Sensor";
            break;
        case "Touch":
            longName = "Touch Key Sensing";
            break;
        default:
            longName = name;
            break;
        }
        
        return longName;
        
    }

}
