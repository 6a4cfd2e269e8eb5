/**
  ******************************************************************************
  * @file    ${name?lower_case}.h
  * @brief   Prototypes of ${name?lower_case}.c
  ******************************************************************************
<@common.licence/>
  ******************************************************************************
  */

#ifndef __${name?upper_case}_H__
#define __${name?upper_case}_H__

#ifdef __cplusplus
extern "C" {
#endif

/* Includes ------------------------------------------------------------------*/
#include "main.h"

/* USER CODE BEGIN Includes */

/* USER CODE END Includes */

<#list IPdatas as ipData>
<#list ipData.variables![] as v>
extern ${v.value} ${v.name};
</#list>
<@common.dmaHandleDeclarations ipData=ipData extern=true/>
</#list>

/* USER CODE BEGIN Private defines */

/* USER CODE END Private defines */

<#list IPdatas as ipData>
<#list ipData.configModelList![] as cfg>
<#assign fname = "MX_" + cfg.instanceName + "_Init">
<#list voids![] as f><#if f.ipName == cfg.instanceName><#assign fname = f.functionName></#if></#list>
void ${fname}(void);
</#list>
</#list>

/* USER CODE BEGIN Prototypes */

/* USER CODE END Prototypes */

#ifdef __cplusplus
}
#endif

#endif /* __${name?upper_case}_H__ */
