/*
 * Declares string identifiers for GUI change events; as interface fields they are implicitly
 * public, static and final, so any class can use them without implementing the interface. Each
 * value differs from every other, so a receiver comparing by value can tell them apart, and
 * changing a value breaks code that matches the literal text rather than the constant.
 */
package com.st.microxplorer.util;

public interface GuiChangeEvents
{
    public static final String EVENT_GUI_RCC_RESET                         = "EventGuiResetRCC";
    public static final String EVENT_GUI_RCC_REFRESH                       = "EventGuiRefreshRCC";
    public static final String EVENT_GUI_RCC_ERROR                         = "EventGuiCheckErrorsInRCC";
    public static final String EVENT_GUI_RCC_SECURE_LOCK                   = "EventGuiCheckSecureLockedElementInRCC";
    public static final String EVENT_GUI_RCC_SECURE_UNLOCK                 = "EventGuiCheckSecureUnLockedElementInRCC";
    public static final String EVENT_GUI_RCC_LOCK_OUTPUT                   = "EventGuiLockRccOutputs";
    public static final String EVENT_GUI_RCC_UPDATE_FREQUENCIES            = "EventGuiUpdateRccFrequencies";
    /**
     * This and EVENT_GUI_UPDATE_IPs_STATUS carry different values, so they are separate events
     * despite their similar names.
     */
    public static final String EVENT_GUI_REFRESH_IPS_STATE                 = "EventGuiRefreshIPState";
    /**
     * Its value, EventGuiStartUndoRedo, has no RCC in it and differs from EVENT_GUI_UNDO_REDO's,
     * so the two are distinct events.
     */
    public static final String EVENT_GUI_RCC_START_UNDOREDO                = "EventGuiStartUndoRedo";
    public static final String EVENT_GUI_RCC_UPDATE_CSS                    = "EventGuiUpdateCSS";
    public static final String EVENT_GUI_TAB_STATUS_CHANGED                = "EventGuiTabStatusChanged";
    public static final String EVENT_GUI_DMA_DELETE                        = "EventGuiDmaDelete";
    public static final String EVENT_GUI_END_LOADCONFIG                    = "EventGuiEndLoadConfig";
    public static final String EVENT_GUI_EDIT_CONSTANT                     = "EventGuiEditConstant";
    public static final String EVENT_GUI_CONFIGURATION_ERROR               = "EventGuiConfigurationError";
    public static final String EVENT_GUI_UPDATE_IPs_STATUS                 = "EventGuiUpdateIPsStatus";
    public static final String EVENT_GUI_PATCH_INSTALLED                   = "EventGuiPatchInstalled";
    /**
     * This and the next two values start with EventMcu rather than EventGui, so a receiver
     * filtering on the EventGui prefix would not see them.
     */
    public static final String EVENT_GUI_ADD_THIRD_PARTY                   = "EventMcuAddThirdParty";          // Event sent when a new ip is added from the Third Parties tab
    public static final String EVENT_GUI_REMOVE_THIRD_PARTY                = "EventMcuRemoveThirdParty";       // Event sent when an ip is removed from the Third Parties tab
    public static final String EVENT_GUI_UPDATE_THIRD_PARTY                = "EventMcuUpdateThirdParty";       // Event sent when an ip is updated from the Third Parties tab
    public static final String EVENT_GUI_SHOW_OUTPUT_TAB                   = "EventGuiShowOutputTab";
    public static final String EVENT_GUI_IP_SELECTED                       = "EventGuiIPSelected";
    public static final String EVENT_GUI_UNDO_REDO                         = "EventGuiUndoRedo";
    public static final String EVENT_GUI_STATUS                            = "EventGuiStatus";
    public static final String EVENT_GUI_CLOSE_DOC_FRAME                   = "EventGuiCloseDocFrame";
    public static final String EVENT_GUI_LEAVE_PINOUTANDCONFIGURATTION     = "EventGuiLeavePinoutAndConfiguration";
    public static final String EVENT_GUI_LISTPROJECTREFRESH                = "EventGuiListProjectRefresh";
    public static final String EVENT_GUI_CREATE_IOC_BACKUP                 = "EventGuiCreateIocBackup";
    public static final String EVENT_GUI_DELETE_IOC_BACKUP                 = "EventGuiDeleteIocBackup";

}
