/*
 * Defines the property names that MxSystem puts on its events, adding them to the inherited Mcu
 * event names so that listeners on MxSystem can test every event name against one interface. The
 * two low-memory names come from the JVM memory listener and the rest mark project lifecycle
 * steps. Each value is compared as a property-name string, so each must stay distinct from the
 * others.
 */
package com.st.microxplorer.mxsystem;

import com.st.microxplorer.mcu.McuChangeEvents;

public interface MxSystemChangeEvents extends McuChangeEvents {
	// Additional Events from MxSystem Level
	String EVENT_MXSYSTEM_SAVE_PROJECT = "EventMxSystemSaveProject";
	String EVENT_MXSYSTEM_CLOSE_PROJECT = "EventMxSystemCloseProject";
	String EVENT_MXSYSTEM_CHANGE_PROJECT = "EventMxSystemChangeProject";
	String EVENT_MXSYSTEM_START_NEW_PROJECT = "EventMxSystemStartNewProject";
	String EVENT_MXSYSTEM_START_LOAD_PROJECT = "EventMxSystemStartLoadProject";
	String EVENT_MXSYSTEM_LOAD_PROJECT_FAILED = "EventMxSystemLoadProjectFail";
	String EVENT_MXSYSTEM_IMPORT_PROJECT = "EventMxSystemImportProject";
	String EVENT_MXSYSTEM_LOAD_PROJECT_MISSED_PACK = "EventMxSystemLoadProjectMissedPack";
	String EVENT_MXSYSTEM_LOAD_CMSIS_PACKS = "EventMxSystemLoadCmsisPack";
	String EVENT_MXSYSTEM_IP_RENAMED = "EventMxSystemIpRenamed";
	String EVENT_MXSYSTEM_SEVERE_LOW_MEMORY = "EventMxSystemSevereLowMemory";
	String EVENT_MXSYSTEM_EARLY_LOW_MEMORY = "EventMxSystemLowMemory";

	String EVENT_MXSYSTEM_HEAP_STACK_CHANGED = "EventMxSystemHeapStackChanged";
	
}
