/*
 * Static registry that maps names to CommonComponentProvider instances. addProvider creates the
 * single instance on first use and stores the provider; the other static methods look up the
 * provider by name and pass the IP call on to it. addProvider has to run first, because until then
 * comp is null. The guarded methods catch the resulting exception and return false or null, while
 * getCommonComponentList throws it. An unknown name gives false or null, and setSaveData then does
 * nothing.
 */
package com.st.microxplorer.util;

import com.st.components.swing.ActionDoneListener;
import com.st.microxplorer.mcu.IP;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonComponent {
    /**
     * Adding a name that is already present replaces its provider.
     */
    private HashMap<String, CommonComponentProvider> map=new HashMap<String, CommonComponentProvider>();
    private static CommonComponent comp=null;
    public static void addProvider(String name, CommonComponentProvider provider) {
        if (comp == null) comp=new CommonComponent();
        comp.map.put(name, provider);
    }
    public static boolean isCommonComponentSupported(String name, IP ip) {
    	try {
	    	if ( ! comp.map.containsKey(name)) {
	    		return false;
	    	}
	        return comp.map.get(name).isCommonComponentSupported(ip);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return false;
    }
    public static Component getCommonComponent(String name, IP ip) {
    	try {
	    	if ( ! comp.map.containsKey(name)) {
	    		return null;
	    	}
	        return comp.map.get(name).getCommonComponent(ip);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    }
    public static Component getCommonComponentPropertyChangeFirer(String name, IP ip) {
    	try {
	    	if ( ! comp.map.containsKey(name)) {
	    		return null;
	    	}
	        return comp.map.get(name).getCommonComponentPropertyChangeFirer(ip);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    }
    public static ActionDoneListener getActionDoneListener(String name) {
    	try {
    		// No key check is made here: an unknown name throws inside the try, which is caught,
    		// so the result is also null.
    		return comp.map.get(name).getActionDoneListener();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    }
    public static String getCommonComponentState(String name, IP ip) {
    	try {
	    	if ( ! comp.map.containsKey(name)) {
	    		return null;
	    	}
	        return comp.map.get(name).getCommonComponentState(ip);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    }
    public static List<String> getCommonComponentList() {
    	// Returns a fresh list of the registered names. The order follows the HashMap and is not
    	// specified.
    	List<String> list=new ArrayList<String>(comp.map.keySet());
    	return list;
    }
    public static void setSaveData(String name, boolean save, IP ip) {
    	try {
	    	if (comp.map.containsKey(name)) {
	    		comp.map.get(name).setSaveData(save, ip);
	    	}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
