/*
 * Holds a named numeric parameter with a single value and a min/max pair, plus a lookup that turns
 * a short parameter name into a display label.
 */
package com.st.microxplorer.mcufinder.db;

import java.io.Serializable;

public class ParamInfo implements Serializable {  
  
    private static final long serialVersionUID = 1L;
    
    private String name = "";
    private double  value = 0;
    private double  min_value = 0;
    private double  max_value = 0;
 
    public ParamInfo() {
        //empty paramInfo
        setName("");
        setValue(0);
        setMinValue(0);
        setMaxValue(0);
    }    
    
    /**
     * Leaves the min and max at their default 0.
     */
    public ParamInfo(String name, double value) {
        setName(name);
        setValue(value);
    }
    
    /**
     * Leaves value at its default 0.
     */
    public ParamInfo(String name, double min_value, double max_value) {
		setName(name);
		setMinValue(min_value);
		setMaxValue(max_value);
	}    

    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return this.name;
    }        

    public void setValue(double value) {
        this.value = value;
    }
    
    public double getValue() {
        return this.value;
    }        

    public void setMinValue(double value) {
        this.min_value = value;
    }
    
    public double getMinValue() {
        return this.min_value;
    }        

    public void setMaxValue(double value) {
        this.max_value = value;
    }
    
    public double getMaxValue() {
        return this.max_value;
    }
    
    @Override
    public String toString() {
        return name;              
    }     
    
    /**
     * Maps "XTAL" to "Oscillator" and returns any other name unchanged; a null name throws
     * NullPointerException from the string switch.
     */
    public static String toLongName(String name) {
        String longName;
        
        switch (name) {
        case "XTAL":
            longName = "Oscillator";
            break;
        default:
            longName = name;
            break;  
        }
        
        return longName;
        
    }
}
