/*
 * Holds the current MCU search result: the matching MCUs, the requested peripherals, and the
 * index, RPN and reference name of the chosen entry. Changes are announced as property events.
 * updateMcuSelectorConfig and clear fire McuListChange, resetSelection fires SelectionReset and
 * setSelection fires SelectedMcuChange, the names the result table reacts to.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * This class handles the detected and filtered selection list of MCUs which are available  
 */
public class McuSelectorResult {
	
	protected PropertyChangeSupport	boundSupport;
	
	/**
	 * The getters hand out these lists themselves, so callers see later clears and updates.
	 */
	private final List<McuInfo> listOfMcuScanned = new ArrayList<>();
	private final List<PeriphInfo> listOfRequestedPeriph = new ArrayList<>();
	
	private int selectedIndex;
	private String selectedRPN;
	private String selectedRefName;

	McuSelectorResult(){
		this.selectedIndex = -1;
		this.selectedRPN = "";
		this.selectedRefName = "";
		
		this.boundSupport = new PropertyChangeSupport(this);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener l) {
		this.boundSupport.addPropertyChangeListener(l);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener l) {
		this.boundSupport.removePropertyChangeListener(l);
	}
	
	public void updateMcuSelectorConfig(List<McuInfo> mcuList, List<PeriphInfo> periphList){
		// Contents are copied into owned lists, so later edits to the argument lists do not change
		// the result.
		listOfMcuScanned.clear();
		listOfMcuScanned.addAll(mcuList);
		listOfRequestedPeriph.clear();
		listOfRequestedPeriph.addAll(periphList);
		// Distinct old and new values make PropertyChangeSupport fire on each call, since it skips
		// events whose old and new values are equal and non-null.
		this.boundSupport.firePropertyChange("McuListChange", "Dont care", "Never mind");
	}
	
	public void resetSelection() {
		this.selectedIndex=-1;
		// Only the index and RPN are cleared; the reference name keeps its last value.
		this.selectedRPN="";
		this.boundSupport.firePropertyChange("SelectionReset", "Dont care", "Never mind");
	}
	
	public void setSelection(int idx) {
		this.selectedIndex=idx;
		// The index is not range-checked here; getInfoForSelectedMcu returns null when it is out
		// of range, e.g. 5 with 3 entries.
		this.boundSupport.firePropertyChange("SelectedMcuChange", "Dont care", "Never mind");
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public McuInfo getInfoForMcuAtIndex(int idx){
		if((idx < 0) || (idx >= listOfMcuScanned.size())){
			return null;
		} else {
			return listOfMcuScanned.get(idx);
		}
	}

	public McuInfo getInfoForSelectedMcu(){
		if((this.selectedIndex < 0) || (this.selectedIndex >= listOfMcuScanned.size())){
			return null;
		} else {
			return listOfMcuScanned.get(this.selectedIndex);
		}
	}

	public String getSelectedRPN() {
		return this.selectedRPN;
	}

	public void setSelectedRPN(String rpn) {
		this.selectedRPN=rpn;
	}
	
	public void setSelectedRefName(String refName) {
		this.selectedRefName=refName;
	}

	public String getSelectedRefName() {
		return this.selectedRefName;
	}
	
	public List<PeriphInfo> getRequestedPeriphs() {
		return listOfRequestedPeriph;
	}
	
	public List<McuInfo> getSelectionOfMcus() {
		return listOfMcuScanned;
	}
	
	public void clear() {
		listOfMcuScanned.clear();
		listOfRequestedPeriph.clear();
		this.boundSupport.firePropertyChange("McuListChange", "Dont care", "Never mind");
	}

	public List<McuInfo> getListOfMcuScanned() {
		return listOfMcuScanned;
	}		
}
