/**
  ******************************************************************************
  * @file    ${FamilyName?lower_case}xx_it.c
  * @brief   Interrupt Service Routines
  ******************************************************************************
<@common.licence/>
  ******************************************************************************
  */

/* Includes ------------------------------------------------------------------*/
#include "main.h"
#include "${FamilyName?lower_case}xx_it.h"
/* Private includes ----------------------------------------------------------*/
/* USER CODE BEGIN Includes */

/* USER CODE END Includes */

/* Private variables ---------------------------------------------------------*/
/* USER CODE BEGIN PV */

/* USER CODE END PV */

/* External variables --------------------------------------------------------*/
<#assign declared = []>
<#list nvic![] as v>
<#list (v.halHandler!"")?matches(r"&(hdma_\w+)") as m>
<#if !declared?seq_contains(m?groups[1])>
extern DMA_HandleTypeDef ${m?groups[1]};
<#assign declared = declared + [m?groups[1]]>
</#if>
</#list>
</#list>
<#list handlers![] as handlerMap>
<#list handlerMap.keySet() as ipName>
<#list handlerMap.get(ipName) as h>
<#if h.useNvic && h.declareExtenalVariable && !declared?seq_contains(h.handler)>
extern ${h.handlerType} ${h.handler};
<#assign declared = declared + [h.handler]>
</#if>
</#list>
</#list>
</#list>
/* USER CODE BEGIN EV */

/* USER CODE END EV */

/******************************************************************************/
/*           Processor interruption, exception and peripheral handlers        */
/******************************************************************************/
<#list nvic![] as v>
<#assign id = v.name?replace("_IRQn", "")>
<#assign code = v.halHandler!"">
/**
  * @brief This function handles ${v.comment!v.name}.
  */
void ${v.irqHandler}(void)
{
  /* USER CODE BEGIN ${id}_IRQn 0 */

  /* USER CODE END ${id}_IRQn 0 */
<#if code?trim == "" || (v.systemHandler && code?trim == "HAL_" + v.name?remove_ending("_IRQn") + "_IRQHandler")>
<#elseif code?trim?ends_with(";") || code?trim?ends_with("}")>
  ${code}
<#elseif v.ipHandle?? && v.ipHandle != "">
  ${code}(&${v.ipHandle});
<#else>
  ${code}();
</#if>
  /* USER CODE BEGIN ${id}_IRQn 1 */

  /* USER CODE END ${id}_IRQn 1 */
}

</#list>
/* USER CODE BEGIN 1 */

/* USER CODE END 1 */
