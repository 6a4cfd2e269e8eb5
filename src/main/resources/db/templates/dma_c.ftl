/**
  ******************************************************************************
  * @file    dma.c
  * @brief   Configuration of the DMA controllers used by the peripherals
  ******************************************************************************
<@common.licence/>
  ******************************************************************************
  */

/* Includes ------------------------------------------------------------------*/
#include "dma.h"

/* USER CODE BEGIN 0 */

/* USER CODE END 0 */

/*----------------------------------------------------------------------------*/
/* Configure DMA                                                              */
/*----------------------------------------------------------------------------*/

/* USER CODE BEGIN 1 */

/* USER CODE END 1 */

/**
  * Enable DMA controller clock
  */
void MX_DMA_Init(void)
{

  /* DMA controller clock enable */
<@common.clockEnable value=clocks![]/>

<#if (InitNvic![])?has_content>
  /* DMA interrupt init */
<#list InitNvic as v>
  /* ${v.vector} interrupt configuration */
  HAL_NVIC_SetPriority(${v.vector}, ${v.preemptionPriority}, ${v.subPriority});
  HAL_NVIC_EnableIRQ(${v.vector});
</#list>
</#if>

}

/* USER CODE BEGIN 2 */

/* USER CODE END 2 */
