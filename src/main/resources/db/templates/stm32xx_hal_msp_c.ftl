/* USER CODE BEGIN Header */
/**
  ******************************************************************************
  * @file         ${FamilyName?lower_case}xx_hal_msp.c
  * @brief        This file provides code for the MSP Initialization
  *               and de-Initialization codes.
  ******************************************************************************
<@common.licence/>
  ******************************************************************************
  */
/* USER CODE END Header */

/* Includes ------------------------------------------------------------------*/
#include "main.h"
/* USER CODE BEGIN Includes */

/* USER CODE END Includes */

/* Private typedef -----------------------------------------------------------*/
/* USER CODE BEGIN TD */

/* USER CODE END TD */

/* Private define ------------------------------------------------------------*/
/* USER CODE BEGIN Define */

/* USER CODE END Define */

/* Private macro -------------------------------------------------------------*/
/* USER CODE BEGIN Macro */

/* USER CODE END Macro */

/* Private variables ---------------------------------------------------------*/
/* USER CODE BEGIN PV */

/* USER CODE END PV */

/* Private function prototypes -----------------------------------------------*/
/* USER CODE BEGIN PFP */

/* USER CODE END PFP */

/* External functions --------------------------------------------------------*/
/* USER CODE BEGIN ExternalFunctions */

/* USER CODE END ExternalFunctions */

/* USER CODE BEGIN 0 */

/* USER CODE END 0 */
/**
  * Initializes the Global MSP.
  */
void HAL_MspInit(void)
{
  /* USER CODE BEGIN MspInit 0 */

  /* USER CODE END MspInit 0 */

<@common.clockEnable value=clock![]/>
<#if NVICPriorityGroup?? && NVICPriorityGroup != "">
  HAL_NVIC_SetPriorityGrouping(${NVICPriorityGroup});
</#if>

  /* System interrupt init*/
<#list systemVectors![] as v>
<#if v.vector != "NonMaskableInt_IRQn" && v.vector != "HardFault_IRQn">
  /* ${v.vector?replace("_IRQn", "")}_IRQn interrupt configuration */
  HAL_NVIC_SetPriority(${v.vector}, ${v.preemptionPriority}, ${v.subPriority});
</#if>
</#list>
<#list systemConfig![] as cfg>
<#list cfg.methods![] as method>
<@common.libMethod method=method/>
</#list>
</#list>

  /* USER CODE BEGIN MspInit 1 */

  /* USER CODE END MspInit 1 */
}

<#if HALCompliant??>
<#list IPdatas![] as ipData>
<@common.ipMsp ipData=ipData/>
</#list>
</#if>
/* USER CODE BEGIN 1 */

/* USER CODE END 1 */
