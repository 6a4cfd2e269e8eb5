/*
 * Collects the fixed keywords shared by middleware, BSP and code-generation handling: platform
 * names, .ioc parameter suffixes, data-map keys, resource flags, template variable names, file
 * suffixes and folders, pack description field names and character-patch tokens. The class only
 * holds constants and cannot be instantiated. Every String field is a compile-time constant, so
 * Java copies its value into the classes that use it, and changing a value requires recompiling
 * those classes. All lookups rely on exact text, so a changed value must still match the data
 * files and templates that carry the same keyword.
 */
package com.st.microxplorer.mcu;

public final class MiddleWareConstants {

	// keywords use to select one platform
	public final static String MW_FREERTOS = "FREERTOS";
	/**
	 * Values are matched as exact text, so case counts: the USB device keys use "USB_Device" while
	 * the host keys are upper case. The M4 and M7 variants are keys separate from the plain one.
	 */
	public final static String MW_FATFS = "FATFS";
	public final static String MW_USB_HOST = "USB_HOST";
	public final static String MW_USB_HOST_M4 = "USB_HOST_M4";
	public final static String MW_USB_HOST_M7 = "USB_HOST_M7";
	public final static String MW_USB_DEVICE = "USB_Device";
	public final static String MW_USB_DEVICE_M4 = "USB_Device_M4";
	public final static String MW_USB_DEVICE_M7 = "USB_Device_M7";
	public final static String MW_LWIP = "LWIP";
	public final static String MW_PDM2PCM = "PDM2PCM";
	public final static String MW_STM32_WPAN = "STM32_WPAN";
	public final static String MW_USBPD = "USBPD";
	public final static String MW_OPENAMP = "OPENAMP";

	// keywords use to selecte one parameter in IOC file that are read when
	// initilization of board configuration
	// the fisrt key is the cite link to IOC file
	public final static String IOC_BSP_NUMBER = ".BSP.number";
	/**
	 * Every BSP suffix starts with a dot, so it is appended directly after the leading key without
	 * adding a separator.
	 */
	public final static String IOC_BSP_NAME = ".BSP.name";
	public final static String IOC_BSP_IP = ".BSP.ip";
	public final static String IOC_BSP_MODE = ".BSP.mode";
	public final static String IOC_BSP_SOLUTION = ".BSP.solution";
	public final static String IOC_BSP_INSTANCE = ".BSP.instance";
	public final static String IOC_BSP_I2C_ADDR = ".BSP.i2caddr";
	public final static String IOC_BSP_I2C_REG = ".BSP.i2creg";
	public final static String IOC_BSP_ST_BOARD = ".BSP.STBoard";
	public final static String IOC_BSP_COMPONENT = ".BSP.component";
	public final static String IOC_BSP_API = ".BSP.api";
	public final static String IOC_BSP_CONDITION = ".BSP.condition";
	public final static String IOC_BSP_SEMAPHORE = ".BSP.semaphore";

	// keywords use to select list of IP, componet, driver ...
	public final static String IP_DATA = "IPdatas";
	/**
	 * Keys for lists of IPs, components and drivers; their values ("IPdatas", "BspIpDatas") are
	 * mixed case and must be used verbatim.
	 */
	public final static String SW_IP_DATA = "SWIPdatas";
	public final static String BSP_IP_DATA = "BspIpDatas";
	public final static String BSP_COMPONENT_DATA = "BspComponentDatas";
	public final static String BSP_DRIVER_DATA = "BspDriverDatas";
	public final static String RTE_DATAS = "RTEdatas";

	// keywords use to select list of include file
	public final static String INCLUDES = "includes";
	public final static String SW_INCLUDES = "SWIncludes";

	// keywords use to selecte list of call to be be added in file
	public final static String MIDDLEWARE_VOIDS = "middlewareVoids";

	// keywords use to flag each field of resource of MW
	public final static String HEADER = "header";
	/**
	 * Resource flags are all lower case; a flag written in another case does not equal these
	 * values.
	 */
	public final static String SOURCE = "source";
	public final static String TEMPLATE = "template";
	public final static String CONFIG = "config";
	public final static String OTHER = "other";
	public final static String NO_DELETE = "nodelete";
	public final static String STAND_ALONE = "standalone";
	public final static String EMPTY = "empty";
	public final static String ALL = "all";
	public final static String INCLUDE = "include";
	public final static String LIBRARY = "library";

	// keywords use to find defined value
	public final static String PLATFORM = "Platform";
	public final static String BOARD_NAME = "BoardName";

	// keywords use to flag the particular state
	public final static String UNDEFINED = "Undefined";
	/**
	 * TRUE and FALSE are the strings "true" and "false", not booleans, so they are compared as
	 * text.
	 */
	public final static String TRUE = "true";
	public final static String FALSE = "false";

	/**
	 * Three casings of the same word are separate constants; a case-sensitive comparison against
	 * one does not match the others.
	 */
	public final static String DISABLE = "Disable";
	public final static String DISABLE_UPPER_LETTER = "DISABLE";
	public final static String DISABLE_LOWER_LETTER = "disable";

	public final static String GPIO = "GPIO";
	public final static String ADC = "ADC";

	// keywords use to select a specific field in file template.
	public final static String VAR_IP_NAME = "IpName";
	/**
	 * Names of variables filled into file templates. VAR_HAL_EXTI_USING_DEFINE_VALUE is not a name
	 * but the value "true", identical to TRUE.
	 */
	public final static String VAR_IP_INSTANCE = "IpInstance";
	public final static String VAR_GPIO_IP = "GPIO_IP";
	public final static String VAR_GPIO_INT_NUM = "GPIO_INT_NUM";
	public final static String VAR_EXTI_LINE_NUMBER = "EXTI_LINE_NUMBER";
	public final static String VAR_BSP_NAME = "bspName";
	public final static String VAR_HAL_MODE = "HAL_MODE";
	public final static String VAR_INSTANCE_NUMBER = "INSTANCE_NUMBER";
	public final static String VAR_I2C_ADDR = "I2CAddr";
	public final static String VAR_I2C_REG = "I2CReg";
	public final static String VAR_BSP_COMMON_FILE_NAME = "BspCommonFileName";
	public final static String VAR_BSP_COMPONENT = "BspComponent";
	public final static String VAR_MIDDLE_WARE_IN_USE = "MiddlewareInUse";
	public final static String VAR_THIRD_PARTY_IN_USE = "ThirdPartyInUse";
	public final static String VAR_HAL_COMPLIANT = "HALCompliant";
	public final static String VAR_CMSIS_VERSION = "CMSIS_version";
	public final static String VAR_HAL_EXTI_USING_DEFINE = "HalExtiUseDefine";
	public final static String VAR_HAL_EXTI_USING_DEFINE_VALUE = "true";
	public final static String VAR_BOARD_NAME = "Board_RPN";

	/**
	 * VALUE_YES is upper case, unlike TRUE, so "YES" and "true" are separate values.
	 */
	public final static String VALUE_YES = "YES";

	// keywords use to determine the processing file
	public final static String SUFFIX_FOR_C_FTL_SOURCE_FILE = "_c";
	/**
	 * The "_c" and "_h" suffixes have no dot and differ from ".c" and ".h"; for example, "main_c"
	 * and "main.c" are different names.
	 */
	public final static String SUFFIX_FOR_C_FTL_HEADER_FILE = "_h";
	public final static String SUFFIX_FOR_C_SOURCE_FILE = ".c";
	public final static String SUFFIX_FOR_C_HEADER_FILE = ".h";
	public final static String INIT_C_FTL_TEMPLATE_CTE = "init_c.ftl";
	public final static String INIT_H_FTL_TEMPLATE_CTE = "init_h.ftl";
	/**
	 * Template file names here include the ".ftl" extension, whereas the suffixes above do not.
	 */
	public final static String RTE_COMPONENT_FTL_TEMPLATE_CTE = "RTE_Components.ftl";

	// keywords use to flag the effective IP configuration
	public final static String SPI = "SPI";
	public final static String I2C = "I2C";
	public final static String UART = "UART";
	public final static String USART = "USART";
	public final static String LPUART = "LPUART";
	public final static String EXTI = "EXTI";

	// keywords use to select path to resouces
	public final static String FOLDER_APP = "App/";
	/**
	 * Some folders end with "/" ("App/", "Core/") and some do not ("Core/Src", "Src"), so joining
	 * the latter to a file name needs a separator added.
	 */
	public final static String FOLDER_TARGET = "Target/";
	public final static String FOLDER_CORE = "Core/";
	public final static String FOLDER_CORE_SRC = "Core/Src";
	public final static String FOLDER_CORE_INC = "Core/Inc";
	public final static String FOLDER_SRC = "Src";
	public final static String FOLDER_INC = "Inc";

	// keywords to define the Board Support Package architecture
	public final static String FOLDER_BSP = "BSP/";
	public final static String FOLDER_BOARD = "Board/";
	/**
	 * FOLDER_DEFAULT_BSP_BOARD equals FOLDER_BSP_BOARD followed by FOLDER_BOARD: "Drivers/BSP/" +
	 * "Board/" gives "Drivers/BSP/Board/".
	 */
	public final static String FOLDER_DEFAULT_BSP_BOARD = "Drivers/BSP/Board/";
	public final static String FOLDER_BSP_BOARD = "Drivers/BSP/";
	public final static String FOLDER_BOARD_PN = "Board_PN";
	/**
	 * Template paths are relative and use "/" separators whatever the platform.
	 */
	public final static String TEMPLATE_BSP_BUS_DRIVER_H = "templates/bsp/bus_io_driver_h.ftl";
	public final static String TEMPLATE_BSP_BUS_DRIVER_C = "templates/bsp/bus_io_driver_c.ftl";
	public final static String TEMPLATE_BSP_ERRNO_H = "templates/bsp/bsp_errno_h.ftl";
	/**
	 * These suffixes start with "_" and include the extension, so appending "_bus.h" to a base
	 * name yields the full header name.
	 */
	public final static String BSP_BUS_SUFFIX_H = "_bus.h";
	public final static String BSP_BUS_SUFFIX_C = "_bus.c";
	public final static String BSP_ERRNO_SUFFIX_H = "_errno.h";
	public final static String BSP_COMPONENT_DRIVER = "BSP_COMPONENT_DRIVER";
	public final static String BSP_BUS_DRIVER = "BSP_BUS_DRIVER";
	public final static String BSP_COMMON_DRIVER = "BSP_COMMON_DRIVER";

	public final static String GPIO_FOR_SHIELD = "GPIO_FOR_SHIELD";

	//keywords to do translation between MXP BSP classes and Engine Common Framework BSP Drivers  
	public final static String BSP_LED = "BSP LED";
	/**
	 * These values contain a space, unlike the underscore-joined identifiers elsewhere in this
	 * class.
	 */
	public final static String BSP_BUTTON = "BSP BUTTON";
	public final static String BSP_POTAR = "BSP POTAR";
	public final static String BSP_JOY_STICK = "BSP JOY_STICK";

	public final static String BSP_CLASS_DRIVER = "BSP_CLASS_DRIVER";
	public final static String INTERFACE_DRIVER = "InterfaceDriver";
	public final static String UNKNOWN_BSP_DRIVER = "UnknownBspDriver";
	public final static String UNKNOWN = "Unknown";

	public final static String HAL_EXTI_DRIVER = "HAL_EXTI_DRIVER";
	public final static String HAL_EXTI_HANDLE_TYPE_DEF = "EXTI_HandleTypeDef";
	/**
	 * The EXTI handle names differ in case: "hexti" is lower case, while "H_EXTI_" is upper case
	 * and ends with an underscore, ready for a suffix.
	 */
	public final static String HAL_EXTI_HANDLE = "hexti";
	public final static String HAL_EXTI_HANDLE_CAPITAL_LETTER = "H_EXTI_";


	public final static String RTE_DRIVER= "RTE_DRIVER";
	public final static String TEMPLATE_DRIVER = "TEMPLATE_DRIVER";

    /**
     * Four distinct int codes from -1 to 2 describe whether and how an IP is used by a BSP;
     * compare them by value.
     */
    public final static int IP_NOT_USED_BY_BSP = -1;
    public final static int IP_USED_BY_BSP_WITH_CHANGE = 0;
    public final static int IP_USED_BY_BSP_WITHOUT_CHANGE = 1;
    public final static int IP_USED_BY_BSP = 2;

    // keywords to read informations of middleware from Software Pack Description File
	public final static String APPLICATION_CTE = "Application";
	/**
	 * Several field names contain a space or hyphen ("api version", "max instances", "sub-group"),
	 * so they only work as exact lookup keys.
	 */
	public final static String DEVICE_CTE = "Device";
	public final static String VENDOR_CTE = "vendor";
	public final static String NAME_CTE = "name";
	public final static String VERSION_CTE = "version";
	public final static String CLASS_CTE = "class";
	public final static String GROUP_CTE = "group";
	public final static String SUB_GROUP_CTE = "sub-group";
	public final static String VARIANT_CTE = "variant";
	public final static String CMP_VERSION_CTE = "cmp_version";
	public final static String CMP_API_VERSION_CTE = "cmp_api_version";
	public final static String DOWNLOADED_CTE = "downloaded";
	public final static String DESCRIPTION_CTE = "description";
	public final static String SUPPORTED_CORE_CTE = "supportedCore";
	public final static String LICENSE_CTE = "license";
	public final static String API_VERSION_CTE = "api version";
	public final static String DOCUMENTATION_CTE = "documentation";
	public final static String COMPONENT_DOC_CTE = "componentDoc";
	public final static String MAX_INSTANCES_CTE = "max instances";
	public final static String PACK_VERSION_CTE = "packVersion";
	public final static String PACK_DESCRIPTION_CTE = "packDescription";
	public final static String SELECTED_CTE = "selected";
	public final static String BUNDLE_CTE = "bundle";
	public final static String SIZE_CTE = "size";
	public final static String COMPONENT_CTE = "component";
	public final static String RTE_COMPONENT_CTE = "RteComponent";
	public final static String THIRD_PARTY_REPO_PATH_CTE = "thirdPartyRepoPath";
	public final static String SEVERITY_CTE = "sevirity";
	public final static String PARAM_NAME_CTE = "paramName";
	public final static String PERIPHERAL_NAME_CTE = "peripheralName";
	public final static String DIAGNOSTIC_CTE = "diagnostic";
	public final static String API_SIZE_CTE = "apiSize";
	public final static String API_COMPONENT_CTE = "apiComponent";
	public final static String API_DOC_CTE = "apiDoc";
	public final static String API_USED_CTE = "apiUsed";
	public final static String PARAMETER_CTE = "SwParameter";
	
	/**
	 * CHECKED_CTE starts with a capital letter, unlike most pack field names above.
	 */
	public final static String CHECKED_CTE = "Checked";
	
	// keywords use to do to flag the configuration object of middleware
	public final static String NUMBER_OF_MW_CTE = "NumberOfMw";
	public final static String MW_NAME_CTE = "MwName";
	
	public final static String MODULE_NAME_CTE = "ModuleName";
	public final static String VENDOR_KEY_CTE = "VendorKey";
	/**
	 * Vendor keys come as three separate entries: the plain key, the component key and the key
	 * size.
	 */
	public final static String COMPONENT_VENDOR_KEY_CTE = "ComponentVendorKey";
	public final static String VENDOR_KEY_SIZE_CTE = "VendorKeySize";
		
	
	
	// keywords use to select character in IOC file line that are use to identify
	// the pack and variant for RTE_Component.h file generation
	public final static String PATCH_BLANK_CTE = "Oo";
	/**
	 * Each patch token is a distinct pair of an upper-case and a lower-case letter.
	 * PACK_VARIANT_SEPARATOR_CTE is the only one that is a single punctuation character.
	 */
	public final static String PATCH_DASH_CTE = "Aa";
	public final static String PATCH_SLASH_CTE = "Bb";
	public final static String PATCH_BUNDLE_CTE = "Cc";
	public final static String PATCH_PAR_OPEN_CTE = "Dd";
	public final static String PATCH_PAR_CLOSE_CTE = "Ee";
	public final static String PATCH_SHARP_CTE = "Ff";
	public final static String PATCH_DOT_CTE = "Gg";
	public final static String PATCH_PLUS_CTE = "Hh";
	public final static String PATCH_UNDERSCORE_CTE = "Ii";
	public final static String PACK_SEPARATOR_CTE = "Jj";
	public final static String PACK_VARIANT_SEPARATOR_CTE = ":";	
	
	/**
	 * Throwing AssertionError makes even a reflective call that bypasses the private access fail,
	 * and because the class is final no subclass can exist.
	 */
	private MiddleWareConstants() {
		throw new AssertionError();
	}
}
