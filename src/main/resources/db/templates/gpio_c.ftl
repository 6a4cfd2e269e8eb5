/**
  ******************************************************************************
  * @file    gpio.c
  * @brief   Configuration of all the used GPIO pins
  ******************************************************************************
<@common.licence/>
  ******************************************************************************
  */

/* Includes ------------------------------------------------------------------*/
#include "gpio.h"

/* USER CODE BEGIN 0 */

/* USER CODE END 0 */

/*----------------------------------------------------------------------------*/
/* Configure GPIO                                                             */
/*----------------------------------------------------------------------------*/
/* USER CODE BEGIN 1 */

/* USER CODE END 1 */

<#list datas as data>
/** ${data.comments!"Configure pins"}
*/
</#list>
void MX_GPIO_Init(void)
{
<#list datas as data>
<#list data.variables![] as v>
  ${v.value} ${v.name} = {0};
</#list>
</#list>

  /* GPIO Ports Clock Enable */
<@common.clockEnable value=clock![]/>

<#list datas as data>
<#list data.methods![] as method>
<@common.libMethod method=method/>

</#list>
</#list>
<#if (InitNvic![])?has_content>
  /* EXTI interrupt init*/
<@common.nvicInit vectors=InitNvic/>

</#if>
}

/* USER CODE BEGIN 2 */

/* USER CODE END 2 */
