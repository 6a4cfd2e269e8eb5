/*
 * The contract for each provider registered by name in CommonComponent. Every method except
 * getActionDoneListener receives the IP that CommonComponent passes on unchanged.
 */
package com.st.microxplorer.util;

import com.st.components.swing.ActionDoneListener;
import com.st.microxplorer.mcu.IP;

import java.awt.Component;

public interface CommonComponentProvider {
	public boolean isCommonComponentSupported(IP ip);	
	public Component getCommonComponent(IP ip);
	public Component getCommonComponentPropertyChangeFirer(IP ip);
	public ActionDoneListener getActionDoneListener();
	public String getCommonComponentState(IP ip);
	public void setSaveData(boolean save, IP ip);
}
