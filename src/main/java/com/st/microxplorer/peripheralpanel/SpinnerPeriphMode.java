package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.util.RulesEngine;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * display a Mode Panel of a peripheral implement with a spinner
 * the first element of the spinner is "disable" 
 * and the Other elements are submodes of the mode.
 */
class SpinnerPeriphMode extends PeriphMode {
	
	protected String stringDisableMode = "Disable";
	JSpinner spinnerMode;
	List<Mode> listOfSubmodes = new ArrayList<>();
	SpinnerListModel spinnerModel;
	protected JLabel labelModeName;
	protected JLabel labelMaxValue;
	Set<String> diagnostic = new HashSet<>();
	
	PeriphMode me;
	/*
	 * this spinnerChangeListener disables the mode or sets the selected submode
	 */
	ChangeListener spinnerChangeListener = new ChangeListener() {
		
		// Runs only while bActionEnabled is true. updateMode detaches this listener around its own
		// model changes, so refilling the list does not change the mode.
		@Override
		public void stateChanged(ChangeEvent e) {
			if (bActionEnabled) { 					
				/*** The Peripheral panel will be in a intermediate state, so assume wait cursor ***/
				Component root = SwingUtilities.getRootPane(me);
				// getRootPane returns null while the panel is not yet in a window; the cursor is
				// then left alone.
				if (root!=null) root.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				/*********************************************************************************/
				if (((String) spinnerMode.getModel().getValue()).compareTo(stringDisableMode)==0) {
					disableMode();
				} else {
					mode.setSubmode((String) spinnerMode.getModel().getValue());
				}			
				/*** Put back the cursor ***/
				if (root!=null) root.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				/***************************/
			}
		}
	};

	/********* Constructor(s) ******************************************************************************************/
	
	/**
	 * display a Mode Panel of a peripheral implement with a spinner
	 * the first element of the spinner is "disable" 
	 * and the Other elements are submodes of the mode.
	 * @param mode 
	 * 		the mode to display
	 */
	public SpinnerPeriphMode(Mode mode, IPluginColorsManager colorsMngr) {
		super(mode,colorsMngr);
		
		listOfSubmodes = new ArrayList<>(mode.getSubmodes());
		
		List<String> spinnerValues = new ArrayList<>();
		spinnerValues.add(stringDisableMode);
		for (Mode submode : listOfSubmodes) {
			spinnerValues.add(submode.getName());
		}
		
		setBackground(backGroundColor);
		
		labelModeName = new JLabel(mode.getName()+" ");
		labelModeName.setOpaque(true);
		labelModeName.setBackground(backGroundColor);
		add(labelModeName);
		spinnerModel = new SpinnerListModel(spinnerValues);
		
		spinnerMode = new JSpinner(spinnerModel);
        JSpinner.ListEditor editor = ((JSpinner.ListEditor) spinnerMode.getEditor());
        editor.getTextField().setHorizontalAlignment(SwingConstants.LEFT);
		add(spinnerMode);
		
		// Label text here is numeric, the last submode index; with 3 submodes it reads " Max: 2 ".
		// updateMode replaces it with a submode name.
		labelMaxValue = new JLabel(" Max: "+(listOfSubmodes.size()-1)+" ");
		labelMaxValue.setOpaque(true);
		labelMaxValue.setBackground(backGroundColor);

		add(labelMaxValue);
		
		spinnerMode.addChangeListener(spinnerChangeListener);
	}
	/********* public Method(s) ****************************************************************************************/


	@Override
	public void changeWidth(int newWidth) {
		int comboWidth = newWidth - labelModeName.getPreferredSize().width - labelMaxValue.getPreferredSize().width ;
		Dimension dim = new Dimension(comboWidth, spinnerMode.getPreferredSize().height);
		spinnerMode.setMinimumSize(dim);
	}


	@Override
	public void cleanUp() {
		spinnerMode.removeChangeListener(spinnerChangeListener);
		listOfSubmodes.clear();
		diagnostic.clear();
	}


	@Override
	public modeStatus updateMode() {
		setItalic(labelModeName, false);
		setItalic(labelMaxValue, false);
		// The listener finds the root pane through me, so the cursor switch works only after
		// updateMode has run once.
		me = this;
		// Detached so that setList and setValue below do not fire stateChanged and write back to
		// the mode. It is attached again before the label and colour updates.
		spinnerMode.removeChangeListener(spinnerChangeListener);
		List<String> spinnerValues = new ArrayList<>();
		spinnerValues.add(stringDisableMode);
		diagnostic.clear();
		boolean modeEnable = mode.isEnabled();
		String tooltipText = "";
		boolean smodedisabled = false;
		String cause = "";
		if (modeEnable) {
			// The list keeps submode order and stops at the first submode that is disabled or
			// unavailable. Only the prefix before it can be chosen, which is why the spinner's
			// "Max" is the last name kept.
			for (Mode submode : listOfSubmodes) {
				if (!submode.isEnabled()) {
					Set<String> conflicts = submode.getDiagnostic();
					if (conflicts.isEmpty()) {
						diagnostic.add("Disabled: Unknwon reason");
					} else {
						diagnostic.addAll(conflicts);
					}
					cause="Disabled:";
					smodedisabled = true;
					// A disabled submode also ends the scan, but smodedisabled later picks
					// AVAILABLE, SET or NOT_ENABLED instead of the conflict colours.
					break;
				}

				if (submode.isAvailable())  { 
					spinnerValues.add(submode.getName()); 
				} else {
					Set<String> conflicts = submode.getDiagnostic(); 
					if (conflicts.isEmpty()) {
						diagnostic.add("Unknown conflict");
					} else {
						for (String dgItem : conflicts) {
							diagnostic.add(dgItem);
						}
					}
					cause="Conflict with:";
					break;
				}
			}
		} else {
			cause="Disabled:";
			diagnostic.addAll(mode.getDiagnostic());
		}
		if (diagnostic.isEmpty()==false) {
			tooltipText = "<html><b>"+mode.getName()+"</b> "+cause+"<br>"+buildHtmlTips()+"</html>";
		}
		spinnerModel.setList(spinnerValues);
		Mode smode = mode.getCurrentSubmode();
		if (smode==null || !spinnerValues.contains(smode.getName())) {
			// Null current submode, or one not in the list, maps to the "Disable" entry, which is
			// always the list's first element.
			spinnerModel.setValue(stringDisableMode);
		}	else {
			spinnerModel.setValue(smode.getName());
		}
		// The RulesEngine text is used only when no local diagnostic was collected. An empty
		// result from it clears all three tooltips.
		if (tooltipText.isEmpty()) {
			// check if tooltip text already exists in RulesEngine
			String ruleTooltip = RulesEngine.getDiagnostic(mode);
			if (ruleTooltip.isEmpty()) {
				spinnerMode.setToolTipText(null);
				labelModeName.setToolTipText(null);	
				labelMaxValue.setToolTipText(null);				
			} else {
				ruleTooltip = "<html>"+ruleTooltip+"</html>";
				spinnerMode.setToolTipText(ruleTooltip);
				labelModeName.setToolTipText(ruleTooltip);	
				labelMaxValue.setToolTipText(ruleTooltip);							
			}
		} else {
			spinnerMode.setToolTipText(tooltipText);
			labelModeName.setToolTipText(tooltipText);		
			labelMaxValue.setToolTipText(tooltipText);							
		}
		spinnerMode.addChangeListener(spinnerChangeListener);
		if (spinnerValues.size()==1 ) {
			labelMaxValue.setText(" Max: "+stringDisableMode);
		} else {
			// Index shift: the list holds "Disable" plus k names, so the last one kept is submode
			// k-1. Size 3 gives listOfSubmodes.get(1).
			labelMaxValue.setText(" Max: "+listOfSubmodes.get(spinnerValues.size()-2).getName()+" ");
		}

		spinnerMode.setEnabled(modeEnable);
		labelModeName.setEnabled(modeEnable);
		labelMaxValue.setEnabled(modeEnable);

		spinnerMode.setBackground(backGroundColor);
		labelModeName.setBackground(backGroundColor);
		labelMaxValue.setBackground(backGroundColor);
		if (modeEnable) {
			// Every submode made it into the list, so nothing conflicts; the status then depends
			// only on whether a submode is set.
			if (spinnerValues.size()==listOfSubmodes.size() + 1) {
				if (smode==null) {
					return modeStatus.AVAILABLE; // means that no peripherals are in conflict
				} else {
					return modeStatus.SET;
				}
			} else if (spinnerValues.size()==1) {
				if (smodedisabled==false) {
					spinnerMode.setBackground(colorsMgr.getColor("PeriphUnvailableColor"));
					labelModeName.setBackground(colorsMgr.getColor("PeriphUnvailableColor"));
					labelModeName.setForeground(STGraphicChart.BlackFG.getColor());
					labelMaxValue.setBackground(colorsMgr.getColor("PeriphUnvailableColor"));
					labelMaxValue.setForeground(STGraphicChart.BlackFG.getColor());
					return modeStatus.FULLY_DISABLED;
				} else {
					spinnerMode.setEnabled(false);
					labelModeName.setEnabled(false);
					setItalic(labelModeName, true);
					labelMaxValue.setEnabled(false);
					setItalic(labelMaxValue, true);
					return modeStatus.NOT_ENABLED;		
				}
			} else {
				// A disabled submode after at least one usable one is reported as AVAILABLE, or SET
				// when a submode is set, without the partly-unavailable colour.
				if (smodedisabled) return (smode==null) ? modeStatus.AVAILABLE : modeStatus.SET;
				spinnerMode.setBackground(colorsMgr.getColor("PeriphPartlyUnvailableColor"));
				labelModeName.setBackground(colorsMgr.getColor("PeriphPartlyUnvailableColor"));
				labelMaxValue.setBackground(colorsMgr.getColor("PeriphPartlyUnvailableColor"));
				return modeStatus.PARTLY_DISABLED;		
			}
		} else {
			setItalic(labelModeName, true);
			setItalic(labelMaxValue, true);
			return modeStatus.NOT_ENABLED;			
		}
	}


	@Override
	public Set<String> getDiagnostic() {
		return diagnostic;
	}

	@Override
	public boolean isSet() {
		Mode smode = mode.getCurrentSubmode();
		return (smode!=null);
	}

	@Override
	public String getToolTipText() {
		return spinnerMode.getToolTipText();
	}	


	/**
	 * build HTML text from the entries contained in the diagnostic set
	 * @return 
	 * 		HTML structure for tooltip
	 */
	protected String buildHtmlTips() {
		String dgTip = "";
		Set<String> diag = getDiagnostic();
		Iterator<String> itConflict = diag.iterator();
		while (itConflict.hasNext()) {
			dgTip += itConflict.next();
			// The separator goes only between entries. One entry gives no separator, and an empty
			// set gives "".
			if (itConflict.hasNext()) dgTip += "<i> or/and<br></i>";
		}
		return dgTip;
	}

	
}
