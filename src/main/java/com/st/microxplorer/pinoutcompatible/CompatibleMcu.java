/*
 * Holds the outcome of matching a candidate MCU's pinout against a reference. It keeps signals and
 * power pins that cannot be placed, signals moved to another pin, and signals kept at the same
 * position on a differently named pin, along with the candidate's McuInfo. getCompatibleLevel
 * derives a level string from which of these lists are empty. getComment, getOrderIndex and getTip
 * switch on that level to give a label, a sort key and an HTML tooltip. Every list must be
 * non-null, because the level check calls isEmpty on each.
 */
package com.st.microxplorer.pinoutcompatible;

import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mcufinder.db.McuInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * a compatible mcu and why there is imcompatibility
 *
 */

public class CompatibleMcu {

	static final Logger log = Logger.getLogger(CompatibleMcu.class.getName());

	public static final String LEVEL_FULL_COMPATIBLE = "0"; //full compatible
	public static final String LEVEL_HW_COMPATIBLE = "0.5"; //hw comptible, but need change some(not all) hw modules, eg GPIO, timer
	public static final String LEVEL_SIGNAL_REMAPPING = "1"; //using Signal remapping, eg NSS is changed to PA5.
	public static final String LEVEL_INCOMPATIBLE = "3";

	private List<Signal> mIncompatibleSignals; //incompatible signals
	private List<String> mInconpatiblePowerPins;
	private List<RemapSignal> mRemappedSignals; //remapped signals
	private List<String> mRemappedPowerPins;
	private List<RemapSignal> mHwCompatiblePins; //pins position is same, hw can be compatible, but still need change hw config
	private McuInfo mMcuInfo;

	/**
	 * Both power-pin lists start empty here, so the level depends only on the three lists passed
	 * in.
	 */
	public CompatibleMcu(List<Signal> incompatibleSigs, List<RemapSignal> remappedSigs, List<RemapSignal> hwComp,
			McuInfo mcuInfo) {
		this.mIncompatibleSignals = incompatibleSigs;
		this.mInconpatiblePowerPins = new ArrayList<String>();
		this.mRemappedSignals = remappedSigs;
		this.mRemappedPowerPins = new ArrayList<String>();
		this.mHwCompatiblePins = hwComp;
		this.mMcuInfo = mcuInfo;
	}

	public CompatibleMcu(List<Signal> incompatibleSignals, List<String> inconpatiblePowerPins,
			List<RemapSignal> remappedSignals, List<RemapSignal> hwComp, List<String> remappedPowerPins, McuInfo mcuInfo) {
		mIncompatibleSignals = incompatibleSignals;
		mInconpatiblePowerPins = inconpatiblePowerPins;
		mRemappedSignals = remappedSignals;
		mHwCompatiblePins = hwComp;
		mRemappedPowerPins = remappedPowerPins;
		mMcuInfo = mcuInfo;
	}

	/**
	 * Copies the references to the lists, so this object and comp share the same list instances;
	 * only the McuInfo differs.
	 */
	public CompatibleMcu(CompatibleMcu comp, McuInfo mcuInfo) {
		mIncompatibleSignals = comp.mIncompatibleSignals;
		mInconpatiblePowerPins = comp.mInconpatiblePowerPins;
		mRemappedSignals = comp.mRemappedSignals;
		mHwCompatiblePins = comp.mHwCompatiblePins;
		mRemappedPowerPins = comp.mRemappedPowerPins;
		mMcuInfo = mcuInfo;
	}

	public List<String> getInconpatiblePowerPins() {
		return mInconpatiblePowerPins;
	}

	public List<Signal> getIncompatibleSignals() {
		return mIncompatibleSignals;
	}

	public List<RemapSignal> getRemappedSignals() {
		return mRemappedSignals;
	}

	public List<RemapSignal> getHwCompatiblePins() {
		return mHwCompatiblePins;
	}

	public McuInfo getMcuInfo() {
		return mMcuInfo;
	}

	public void setMcuInfo(McuInfo mcuInfo) {
		mMcuInfo = mcuInfo;
	}

	public String getComment() {
		switch (getCompatibleLevel()) {
		case LEVEL_FULL_COMPATIBLE:
			return "Full Compatible";
		case LEVEL_HW_COMPATIBLE:
			return "HW compatible";
		case LEVEL_SIGNAL_REMAPPING:
			return "Need HW change";
		default:
			return "Incompatible";
		}
	}

	/**
	 * If any signal is incompatible, this returns that count. Otherwise it returns remapped
	 * signals plus remapped power pins; for example, 2 remapped signals and 1 remapped power pin
	 * give 3. Incompatible power pins and hw-compatible pins are never counted.
	 */
	public int getNbRemapSig() {
		if (!mIncompatibleSignals.isEmpty()) {
			return mIncompatibleSignals.size();
		} else {
			return mRemappedSignals.size() + mRemappedPowerPins.size();
		}
	}

	/**
	 * Sort key where lower means closer: 0 when fully compatible, the hw-compatible pin count at
	 * level 0.5, the remapped count at level 1, and 100 otherwise.
	 */
	int getOrderIndex() {
		switch (getCompatibleLevel()) {
		case LEVEL_FULL_COMPATIBLE:
			return 0;
		case LEVEL_HW_COMPATIBLE:
			return mHwCompatiblePins.size();
		case LEVEL_SIGNAL_REMAPPING:
			return mRemappedSignals.size() + mRemappedPowerPins.size();
		default:
			return 100;
		}
	}

	/*
	0: if no remapped, incompatible or hw compatible signals/pins,
	0.5: if only hw compatible pins,
	1: if no incompatible signals or power pins, but has remapped ones,
	3: if has incompatible signals or power pins.
	 */
	public String getCompatibleLevel() {
		// The checks run from strictest to loosest, so the first match wins. For example, one
		// remapped signal plus some hw-compatible pins fails the first two checks and yields level
		// 1.
		if (mRemappedSignals.isEmpty() && mRemappedPowerPins.isEmpty() && mIncompatibleSignals.isEmpty()
				&& mInconpatiblePowerPins.isEmpty() && mHwCompatiblePins.isEmpty()) {
			return LEVEL_FULL_COMPATIBLE;
		} else if (mRemappedPowerPins.isEmpty() && mRemappedSignals.isEmpty() && mIncompatibleSignals.isEmpty()
				&& mInconpatiblePowerPins.isEmpty()) {
			return LEVEL_HW_COMPATIBLE;
		} else if (mIncompatibleSignals.isEmpty() && mInconpatiblePowerPins.isEmpty()) {
			return LEVEL_SIGNAL_REMAPPING;
		} else {
			return LEVEL_INCOMPATIBLE;
		}
	}

	public String getTip() {
		String tip = "";

		// Entries without an old signal add nothing to the tip.
		for (RemapSignal pin: mHwCompatiblePins) {
			Signal s = pin.getOldSig();
			if (s!= null) {
				String sigName = s.getName();
				tip += sigName + " at the same Position pin(" + pin.getOldPin().getPosition()
						+ "), ";
				tip = tip +  "PinName changes from " + pin.getOldPin().getName() + " to " +
				pin.getNewPin().getName() + "<br>";
			}
		}


		for (RemapSignal remap:mRemappedSignals) {
			String s;
			Signal oldSig = remap.getOldSig();
			s = "";
			Pin oldPin = remap.getOldPin();
			Pin newPin = remap.getNewPin();
			// When the old signal is null, s stays empty, so the entry adds no text.
			if (oldSig != null) {
				s = oldSig.getName() + " remaps from " + getPinTip(oldPin) +
						" to " + getPinTip(newPin) + "<br>";
			}
			tip += s;
		}

		for (String powerPin:mRemappedPowerPins) {
			tip += powerPin + " is remapped<br>";
		}

		for (Signal incomp:mIncompatibleSignals) {
			String s = incomp.getName() + " incompatible<br>";
			tip += s;
		}

		for (String powerPin:mInconpatiblePowerPins) {
			tip += powerPin + "<br>";
		}
		// The text built above is returned only for levels 0.5 and 1. Level 0 gets fixed text and
		// the incompatible level gets null, so the incompatible lines never reach the caller.
		switch(getCompatibleLevel()) {
		case LEVEL_FULL_COMPATIBLE:
			return "No PinName change, no Position change";
		case LEVEL_HW_COMPATIBLE:
		case LEVEL_SIGNAL_REMAPPING:
			return "<html>" + tip + "</html>";
		default:
			return null;
		}
	}

	/**
	 * Formats a pin as its position and name; for example, position 5 named PA5 gives
	 * "Pin(5)-PA5".
	 */
	private String getPinTip(Pin pin) {
		String tip = "";
		tip = "Pin(" + pin.getPosition() + ")-" + pin.getName();
		return tip;
	}
}
