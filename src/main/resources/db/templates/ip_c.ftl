/**
  ******************************************************************************
  * @file    ${name?lower_case}.c
  * @brief   Configuration of the ${name} instances
  ******************************************************************************
<@common.licence/>
  ******************************************************************************
  */

/* Includes ------------------------------------------------------------------*/
#include "${name?lower_case}.h"

/* USER CODE BEGIN 0 */

/* USER CODE END 0 */

<#list IPdatas as ipData>
<#list ipData.variables![] as v>
${v.value} ${v.name};
</#list>
<@common.dmaHandleDeclarations ipData=ipData extern=false/>
</#list>

<#list IPdatas as ipData>
<#list ipData.configModelList![] as cfg>
<#assign inst = cfg.instanceName>
<#assign fname = "MX_" + inst + "_Init">
<#list voids![] as f><#if f.ipName == inst><#assign fname = f.functionName></#if></#list>
/* ${inst} init function */
void ${fname}(void)
{

  /* USER CODE BEGIN ${inst}_Init 0 */

  /* USER CODE END ${inst}_Init 0 */

<@common.localDeclarations methods=cfg.methods/>
  /* USER CODE BEGIN ${inst}_Init 1 */

  /* USER CODE END ${inst}_Init 1 */
<#list cfg.methods as method>
<@common.libMethod method=method suffix=cfg.instIndex instance=cfg.halInstanceName/>
</#list>
  /* USER CODE BEGIN ${inst}_Init 2 */

  /* USER CODE END ${inst}_Init 2 */

}
</#list>
</#list>

<#list IPdatas as ipData>
<@common.ipMsp ipData=ipData/>
</#list>
/* USER CODE BEGIN 1 */

/* USER CODE END 1 */
