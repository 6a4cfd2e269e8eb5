package com.st.microxplorer.mcu;

/**
 * Event name constants passed with MCU change notifications; listeners match on these exact
 * strings, so changing a value breaks its listeners.
 */
public interface McuChangeEvents {
	/* ip parameter */
	public static final String EVENT_MCU_SET_IP_PARAMETER = "EventMcuSetIPParameter";
	/* ip bsp add or request */
	public static final String EVENT_MCU_SET_BSP = "EventMcuSetBSP";
	/* ip bsp third party add or request */
	public static final String EVENT_MCU_SET_THIRDPARTY_PARAMETER = "EventMcuSetThirdPartyParameter";
	/* mcu change parameter */
	public static final String EVENT_MCU_UPDATE_IP_PARAMETERS = "EventMcuUpdateIPParameters";
	/* ip pin configuration */
	public static final String EVENT_MCU_CONFIGURE_PIN = "EventMcuConfiguredPin";
	/* add or remove ip middleware */
	public static final String EVENT_MCU_CHANGE_SERVICE_OR_MIDDLEWARE = "EventMcuChangeServiceOrMiddleware";
	/* reset all */
	public static final String EVENT_MCU_RESET_ALL_IPS = "EventMcuDisableAllPeripherals";
	/* change pin mode */
	public static final String EVENT_MCU_CHANGE_PIN = "EventMcuChangePin";
	public static final String EVENT_MCU_CHANGE_PIN_CONTEXT = "EventMcuChangePinContext";
	public static final String EVENT_MCU_SET_PIN_LABEL = "EventMcuSetPinLabel";
	public static final String EVENT_MCU_SET_PIN_TAG = "EventMcuSetPinTag";
	/* lock unlock pin */
	public static final String EVENT_MCU_LOCK_PIN = "EventMcuLockPin";
	/* stack or unstack pin */
	public static final String EVENT_MCU_STACK_PIN = "EventMcuStackPin";
	/* change mcu */
	public static final String EVENT_MCU_CHANGE_MODE = "EventMcuChangeMode";
	/* change dma request */
	public static final String EVENT_MCU_CHANGE_DMA_REQUEST = "EventMcuChangeDmaRequest";
	/* fail to change mcu */
	public static final String EVENT_MCU_CHANGE_MODE_FAIL = "EventMcuChangeModeFail";
	/* fail to import mcu */
	public static final String EVENT_MCU_IMPORT_MODE_FAIL = "EventMcuImportModeFail";
	/* keep or remove user code */
	public static final String EVENT_MCU_CHANGE_KEEP_USER = "EventMcuChangeKeepUser";
	/* set pin out */
	public static final String EVENT_MCU_RESTORE_PINOUT = "EventMcuRestorePinOut";
	/* McU Variant changed */
	public static final String EVENT_MCU_VARIANT_CHANGED = "EventMcuVariantChanged";
	/* McU pinout changed */
	public static final String EVENT_MCU_PINOUT_CHANGE = "EventMcuPinoutChange";
	/* Semaphore during load project */
	public static final String EVENT_MCU_PROJECT_LOAD_ON_GOING_SEMAPHORE = "EventMcuSemaphoreProjectLoadOnGoing";
	/* Event change NVIC parameter */	
	public static final String EVENT_MCU_CHANGE_NVIC_PARAMETER = "EventMcuChangeNVICParameter";
	/* Event check NVIC priority */
	public static final String EVENT_MCU_CHECK_NVIC_PRIORITY = "EventMcuCheckNvicPriority";
	/* Event Load Project from third party */
	public static final String EVENT_MCU_THIRD_PARTY_LOAD_PROJECT_FAILED = "EventMcuThirdPartyLoadProjectFailed";
	/* Event change context after load project */
	public static final String EVENT_MCU_CONTEXT_CHANGE = "EventMcuContextChange";
	/* Event change project settings after load project */
	public static final String EVENT_MCU_PROJECT_SETTINGS_CHANGE = "EventProjectSettingsChange";
	public static final String EVENT_MCU_CHANGE_COMPOUND_USAGE = "EventMcuChangeCompoundUsage";
}
