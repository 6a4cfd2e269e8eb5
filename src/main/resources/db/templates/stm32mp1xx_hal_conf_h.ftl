/* USER CODE BEGIN Header */
/**
  ******************************************************************************
  * @file    ${FamilyName?lower_case}xx_hal_conf.h
  * @brief   HAL configuration file.
  ******************************************************************************
<@common.licence/>
  ******************************************************************************
  */
/* USER CODE END Header */

/* Define to prevent recursive inclusion -------------------------------------*/
#ifndef __${FamilyName?upper_case}xx_HAL_CONF_H
#define __${FamilyName?upper_case}xx_HAL_CONF_H

#ifdef __cplusplus
 extern "C" {
#endif

/* Exported types ------------------------------------------------------------*/
/* Exported constants --------------------------------------------------------*/

/* ########################## Module Selection ############################## */
/**
  * @brief This is the list of modules to be used in the HAL driver
  */
<#assign always = ["GPIO", "EXTI", "DMA", "RCC", "FLASH", "PWR", "CORTEX"]>
<#assign used = []>
<#list modules![] as m><#if !used?seq_contains(m?upper_case) && !always?seq_contains(m?upper_case)><#assign used = used + [m?upper_case]></#if></#list>
#define HAL_MODULE_ENABLED
<#list used as m>
#define HAL_${m}_MODULE_ENABLED
</#list>
<#list always as m>
#define HAL_${m}_MODULE_ENABLED
</#list>

/* ########################## HSE/HSI Values adaptation ##################### */
<#assign rcc = (advancedSettings![])?has_content?then(advancedSettings[0], {})>
#if !defined  (HSE_VALUE)
  #define HSE_VALUE    ${rcc["HSE_VALUE"]!"24000000"}U /*!< Value of the External oscillator in Hz */
#endif /* HSE_VALUE */

#if !defined  (HSE_STARTUP_TIMEOUT)
  #define HSE_STARTUP_TIMEOUT    100U   /*!< Time out for HSE start up, in ms */
#endif /* HSE_STARTUP_TIMEOUT */

#if !defined  (HSI_VALUE)
  #define HSI_VALUE    ${rcc["HSI_VALUE"]!"64000000"}U /*!< Value of the Internal oscillator in Hz */
#endif /* HSI_VALUE */

#if !defined  (LSI_VALUE)
 #define LSI_VALUE  32000U       /*!< LSI Typical Value in Hz */
#endif /* LSI_VALUE */

#if !defined  (LSE_VALUE)
 #define LSE_VALUE  32768U    /*!< Value of the External Low Speed oscillator in Hz */
#endif /* LSE_VALUE */

#if !defined  (LSE_STARTUP_TIMEOUT)
  #define LSE_STARTUP_TIMEOUT    5000U   /*!< Time out for LSE start up, in ms */
#endif /* LSE_STARTUP_TIMEOUT */

#if !defined  (EXTERNAL_CLOCK_VALUE)
  #define EXTERNAL_CLOCK_VALUE    12288000U /*!< Value of the External audio frequency in Hz */
#endif /* EXTERNAL_CLOCK_VALUE */

/* ########################### System Configuration ######################### */
#define  VDD_VALUE                    ${vdd_value!"3300"}U /*!< Value of VDD in mv */
#define  TICK_INT_PRIORITY            ${TICK_INT_PRIORITY!"15"}U /*!< tick interrupt priority */
#define  USE_RTOS                     0U




/* ########################## Assert Selection ############################## */
/* #define USE_FULL_ASSERT    1U */

/* Includes ------------------------------------------------------------------*/
<#list always + used as m>
#ifdef HAL_${m}_MODULE_ENABLED
  #include "${FamilyName?lower_case}xx_hal_${m?lower_case}.h"
#endif /* HAL_${m}_MODULE_ENABLED */

</#list>
/* Exported macro ------------------------------------------------------------*/
#ifdef  USE_FULL_ASSERT
  #define assert_param(expr) ((expr) ? (void)0U : assert_failed((uint8_t *)__FILE__, __LINE__))
  void assert_failed(uint8_t* file, uint32_t line);
#else
  #define assert_param(expr) ((void)0U)
#endif /* USE_FULL_ASSERT */

#ifdef __cplusplus
}
#endif

#endif /* __${FamilyName?upper_case}xx_HAL_CONF_H */
