package com.st.microxplorer.mcu;

public interface McuMiscChangeEvents {
	// Event sent for each step of mcu loading.
	String EVENT_MCU_MISC_MCU_LOAD_PROGRESS = "EventMcuMiscMcuLoadPrgs";
	/**
	 * Load step values are progress percentages from 0 to 100, in load order.
	 */
	int STEP_MCU_LOAD_START = 0;
	int STEP_MCU_LOAD_INIT = 10;
	int STEP_MCU_LOAD_GET_ATTRIBUT = 20;
	int STEP_MCU_LOAD_MNGE_CONTEXTS = 30;
	int STEP_MCU_LOAD_MNGE_PINS = 40;
	int STEP_MCU_LOAD_MNGE_SIGNALS = 50;
	int STEP_MCU_LOAD_MNGE_MODES = 60;
	int STEP_MCU_LOAD_COMPLETE_CONFIGURATION = 90;
	int STEP_MCU_LOAD_FINISH = 100;

	// Event sent for each step of ioc loading.
	String EVENT_MCU_MISC_IOC_LOAD_PROGRESS = "EventMcuMiscIocLoadPrgs";
	/**
	 * IOC restore steps advance in 15 point increments up to 90, then finish at 100.
	 */
	int STEP_IOC_LOAD_START = 0;
	int STEP_IOC_LOAD_RESTORE_THIRDPARTY_IPS = 15;
	int STEP_IOC_LOAD_RESTORE_IP_CONTEXT = 30;
	int STEP_IOC_LOAD_RESTORE_PINOUT = 45;
	int STEP_IOC_LOAD_RESTORE_IP = 60;
	int STEP_IOC_LOAD_RESTORE_THIRDPARTY_PINOUT = 75;
	int STEP_IOC_LOAD_PROCESSING_EVENTS = 90;
	int STEP_IOC_LOAD_FINISH = 100;

	/**
	 * Utility class to notify MCU and IOC loading progression.
	 */
	public class McuLoadProgression {

		int progressionValue;
		String progressionLabel;

		public McuLoadProgression() {
			progressionValue = 0;
			progressionLabel = "";
		}

		public int getProgressionValue() {
			return progressionValue;
		}

		public String getProgressionLabel() {
			return progressionLabel;
		}
	}

}
