/*
 * Gives fixed string keys to context names, core labels, code generation types, group short names
 * and semaphore suffixes. key() returns the stored text; ContextAllowed compares GenTypeCUBE.key()
 * with each Context's getGenType().
 */
package com.st.microxplorer.mcu;

public enum ContextKeyEnum {
	NameBootROM("BootROM"),
	NameBootLoader("BootLoader"),
	NameA7S("CortexA7S"),
	NameA7NS("CortexA7NS"),
	NameM4("CortexM4"),
	CoreA7("ARM Cortex-A7"),
	CoreM4("ARM Cortex-M4"),
	
	GenTypeBOOTROM("BOOTROM"),
	GenTypeBOOTLOADER("BOOTLOADER"),
	GenTypeSP_MIN("SP_MIN"),
	GenTypeLINUX("LINUX"),
	GenTypeCUBE("CUBE"),	
	GenTypeUBOOT("U-BOOT"),
	GenTypeTFA("TF-A"),
	GenTypeOPTEE("OPTEE"),
	
	GroupShortNameBT("BT"),
	GroupShortNameRT("RT"),
	
	SemaphoreSuffixBOOTROM("_BOOTROM"),
	SemaphoreSuffixBOOTLOADER("_BOOTLOADER"),
	SemaphoreSuffixSECUREOS("_SECURE_OS"),
	SemaphoreSuffixLINUX("_LINUX"),
	SemaphoreSuffixCUBE("_CUBE");
	
	private final String key;

	ContextKeyEnum(String pKey) {
	  key = pKey;
	}

	/**
	 * Returns the exact stored text, which can differ from name(); GenTypeUBOOT.key() is "U-BOOT".
	 */
	public String key() { return key; }
}
