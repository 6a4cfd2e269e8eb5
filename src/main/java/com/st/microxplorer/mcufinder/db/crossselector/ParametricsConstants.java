/*
 * Maps each parametric to its crdb name plus a positional list of crdb values. The layouts are:
 * one field name for plain flags; a field name and a unit for counted features; a min field, a
 * unit and a max field for ranges; or several field names for grouped features such as cores, USB,
 * ADC and timers. Callers must pick the accessor that fits an entry's layout.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

public enum ParametricsConstants {
  
  CORE_PARAM("core", "nbCore1", "core1", "freqCore1", "nbCore2", "core2", "freqCore2"),
  ETHERNET_PARAM("ethernet", "Ethernet_1", "Ethernet_1_Speed", "Ethernet_2", "Ethernet_2_Speed"),
  USB_PARAM("usb", "USB_1","USB_1_Type","USB_1_Speed","USB_2","USB_2_Type","USB_2_Speed","USB_3","USB_3_Type","USB_3_Speed"),
  PACKAGE_PARAM("package", "normedPackage", "pkgDim"),
  ADC_PARAM("ADC", "adc10bit","adc12bit","adc16bit","adc24bit"),
  AES_PARAM("AES", "AES"),
  CAN_PARAM("can",  "can", "ch"),
  COMP_PARAM("comp", "comp", ""),
  DATA_EEPROM_PARAM("dataEprom", "dataEprom", "B"),
  DCMI_PARAM("dCMI", "dCMI"),
  DES_TDES_PARAM("DES_TDES", "DES_TDES"),
  DSIHOST_PARAM("DSIHOST", "DSIHOST"),
  FDCAN_PARAM("fdcan", "fdcan", "ch"),
  FLASH_PARAM("flash", "flash", "KB"),
  FMPI2C_PARAM("FMPI2C", "FMPI2C"),
  FSMC_PARAM("FSMC", "FSMC"),
  HDMI_PARAM("hdmi", "hdmi"),
  HMAC_PARAM("HMAC", "HMAC"),
  HRTIM_PARAM("HRTIM", "HRTIM"),
  I2C_PARAM("i2C", "i2C", "ch"),
  I2S_PARAM("i2S", "i2S", "ch"),
  IONB_PARAM("iONb", "iONb", "io"),
  IRTIM_PARAM("iRTIM", "iRTIM"),
  LCD_PARAM("lCD", "lCD"),
  LPTIM_PARAM("LPTIM", "LPTIM"),
  LPUART_PARAM("LPUART", "LPUART"),
  LDTC_PARAM("lTDC", "lTDC"),
  MD5_PARAM("MD5", "MD5"),
  OPAMP_PARAM("opamp", "opamp",""),
  QUADSPI_PARAM("QUADSPI", "QUADSPI"),
  RAM_PARAM("ram", "ram", "KB"),
  RTC_PARAM("rTC", "rTC"),
  SAI_PARAM("sAI", "sAI", "ch"),
  SDIO_PARAM("sDIO", "sDIO"),
  SDMMC_PARAM("SDMMC", "SDMMC"),
  SHA_PARAM("SHA", "SHA"),
  SPDIFRX_PARAM("SPDIFRX", "SPDIFRX"),
  SPI_PARAM("sPI", "sPI", "ch"),
  SWPMI_PARAM("SWPMI", "SWPMI"),
  TEMPERATURE_RANGE_PARAM("temperatureRange",  "temperatureMin", "\u00b0C", "temperatureMax"),
  TIM_PARAM("timer", "timer8bit", "timer16bit", "timer32bit"),
  TOUCH_SENSING_PARAM("touchSensing", "touchSensing"),
  TRNG_PARAM("TRNG", "TRNG"),
  UART_PARAM("uART", "uART", "LINUART", "uSART"),
  VOLTAGE_RANGE_PARAM("voltageRange",  "voltageMin", "V", "voltageMax"),
  BUS_ARCH_PARAM("busArch",  "busArch", "bit"),
  PRICE_PARAM("publicPrice", "public_price", "USD (for 10K)"),
  FMC_PARAM(       "fMC",                "fMC"),
  FATFS_PARAM(       "fATFS",                "fATFS"),
  FREERTOS_PARAM(       "fREERTOS",                "fREERTOS"),
  LWIP_PARAM(       "lWIP",                "lWIP"),
  CRYP_PARAM(       "CRYP",                "CRYP"),
  GFXMMU_PARAM(       "GFXMMU",                "GFXMMU"),
  JPEG_PARAM(       "JPEG",                "JPEG"),
  MDIOS_PARAM(       "MDIOS",                "MDIOS"),
  OCTOSPI_PARAM(       "OCTOSPI",                "OCTOSPI", ""),
  UCPD_PARAM(       "UCPD",                "UCPD", "");
  
  private final String crdbName;
  private final String[] crdbValues;
  
  /**
   * The varargs array is stored as given, so each string's position decides which accessor returns
   * it; every entry passes at least one value.
   */
  private ParametricsConstants(String crdbName, String ... vals) {
    this.crdbName = crdbName;
    this.crdbValues = vals;
  }
  
  public String getName() { return crdbName; }
  
  /**
   * Index 0 is the only field name for flag entries such as AES_PARAM, or the counted field for
   * entries like FLASH_PARAM.
   */
  public String getValue() { return crdbValues[0]; }
  
  protected String getValueMin() { return crdbValues[0]; }
  
  /**
   * Index 1 is the unit for two-value entries (FLASH_PARAM gives KB) and for ranges
   * (VOLTAGE_RANGE_PARAM gives V); one-value entries such as AES_PARAM throw
   * ArrayIndexOutOfBoundsException here.
   */
  protected String getUnit() { return crdbValues[1]; }
  
  /**
   * Index 2 exists only on entries with three or more values; it is temperatureMax for
   * TEMPERATURE_RANGE_PARAM but freqCore1 for CORE_PARAM, so it means a maximum only for range
   * entries.
   */
  public String getValueMax() { return crdbValues[2]; }
  
  
  /**
   * Raw positional access for grouped entries, e.g. index 5 of USB_PARAM is USB_2_Speed.
   */
  public String getValue(int index) { return crdbValues[index]; }

}
