<#-- Macros shared by the code templates; every template sees them as "common". -->

<#-- true when an argument holds a value that can be written in C -->
<#function hasValue arg>
<#return arg.value?? && arg.value?trim != "" && arg.value != "__NULL" && arg.value != "N/A" && arg.value != "null">
</#function>

<#-- the name a struct argument is declared under: global handles carry the instance index -->
<#function varName arg suffix>
<#if (arg.context!"")?starts_with("global")><#return arg.name + suffix></#if>
<#return arg.name>
</#function>

<#-- "prefix.field = value;" for each field of a struct argument that holds a value -->
<#macro structFields arg prefix instance>
<#list arg.argument![] as sub>
<#if (sub.genericType!"")?lower_case == "struct">
<@structFields arg=sub prefix=prefix + "." + sub.name instance=instance/>
<#elseif hasValue(sub)>
  ${prefix}.${sub.name} = ${sub.value};
<#elseif sub.name == "Instance" && instance != "">
  ${prefix}.Instance = ${instance};
</#if>
</#list>
</#macro>

<#-- declarations of the local structs the methods use ("TYPE name = {0};") -->
<#macro localDeclarations methods>
<#local seen = []>
<#list methods as method>
<#list method.arguments![] as arg>
<#if (arg.genericType!"")?lower_case == "struct" && !(arg.context!"")?starts_with("global") && !seen?seq_contains(arg.name)>
  ${arg.typeName} ${arg.name} = {0};
<#local seen = seen + [arg.name]>
</#if>
</#list>
</#list>
</#macro>

<#-- one library call: struct fields first, then the call, checked against HAL_OK when asked -->
<#macro libMethod method suffix="" instance="">
<#if (method.type!"")?lower_case == "hardcode" && method.hardCode??>
  ${method.hardCode.text}
<#else>
<#local args = []>
<#list method.arguments![] as arg>
<#if (arg.genericType!"")?lower_case == "struct">
<#local v = varName(arg, suffix)>
<@structFields arg=arg prefix=v instance=instance/>
<#if arg.addressOf><#local args = args + ["&" + v]><#else><#local args = args + [v]></#if>
<#elseif hasValue(arg)>
<#local args = args + [arg.value]>
<#elseif arg.name == "Instance" && instance != "">
<#local args = args + [instance]>
</#if>
</#list>
<#local call = method.name + "(" + args?join(", ") + ")">
<#if method.returnStatements??>
  if (${call} ${method.returnStatements.statement})
  {
    ${method.returnStatements.text}
  }
<#elseif (method.returnHAL!"false") == "true">
  if (${call} != HAL_OK)
  {
    Error_Handler();
  }
<#else>
  ${call};
</#if>
</#if>
</#macro>

<#-- the clock enable macros of a service value: a list, or a string separated by ";" -->
<#function clockMacros value>
<#if !value??><#return []></#if>
<#local result = []>
<#local items = value?is_sequence?then(value, value?split(";"))>
<#list items as m><#if m?trim != "" && m?trim?lower_case != "none"><#local result = result + [m?trim]></#if></#list>
<#return result>
</#function>

<#macro clockEnable value>
<#list clockMacros(value) as m>
  ${m?replace("()", "")}();
</#list>
</#macro>

<#macro clockDisable value>
<#list clockMacros(value) as m>
  ${m?replace("()", "")?replace("_ENABLE", "_DISABLE")}();
</#list>
</#macro>

<#-- HAL_NVIC_SetPriority + HAL_NVIC_EnableIRQ for NvicStruct entries -->
<#macro nvicInit vectors>
<#list vectors as v>
  HAL_NVIC_SetPriority(${v.vector}, ${v.preemptionPriority}, ${v.subPriority});
  HAL_NVIC_EnableIRQ(${v.vector});
</#list>
</#macro>

<#macro nvicDeInit vectors>
<#list vectors as v>
  HAL_NVIC_DisableIRQ(${v.vector});
</#list>
</#macro>

<#-- the handle of a DMA request (ConfigModel of the request), e.g. hdma_usart2_rx -->
<#function dmaHandleName dmaCfg>
<#if (dmaCfg.dmaHandel![])?has_content><#return dmaCfg.dmaHandel[0]></#if>
<#return "hdma_" + (dmaCfg.dmaRequestName!"")?lower_case>
</#function>

<#-- the field of the peripheral handle a DMA handle is linked to -->
<#function dmaLinkField dmaHandle>
<#if dmaHandle?ends_with("_rx")><#return "hdmarx"></#if>
<#if dmaHandle?ends_with("_tx")><#return "hdmatx"></#if>
<#return "hdma">
</#function>

<#-- the DMA handles a peripheral's requests use -->
<#macro dmaHandleDeclarations ipData extern>
<#list ipData.configModelList![] as cfg>
<#list (cfg.initServices!{})["dma"]![] as dmaCfg>
<#if extern>extern </#if>DMA_HandleTypeDef ${dmaHandleName(dmaCfg)};
</#list>
</#list>
</#macro>

<#-- HAL_<mode>_MspInit / MspDeInit of the instances of one IP (IPConfigModel) -->
<#macro ipMsp ipData>
<#local handleType = "void">
<#list ipData.variables![] as v><#if v.value?ends_with("_HandleTypeDef")><#local handleType = v.value></#if></#list>
<#local callbacks = ipData.initCallBacksForMsp!{}>
<#list callbacks.keySet() as mspInit>
<#local handle = mspInit?replace("HAL_", "")?replace("_MspInit", "")?lower_case + "Handle">
void ${mspInit}(${handleType}* ${handle})
{
<#local gpioDeclared = false>
<#list ipData.configModelList![] as cfg>
<#if callbacks.get(mspInit)?seq_contains(cfg.instanceName) && (cfg.initServices!{})["gpio"]?? && !gpioDeclared>
  GPIO_InitTypeDef GPIO_InitStruct = {0};
<#local gpioDeclared = true>
</#if>
</#list>
<#list ipData.configModelList![] as cfg>
<#if callbacks.get(mspInit)?seq_contains(cfg.instanceName)>
<#local services = cfg.initServices!{}>
  if(${handle}->Instance==${cfg.halInstanceName})
  {
  /* USER CODE BEGIN ${cfg.instanceName}_MspInit 0 */

  /* USER CODE END ${cfg.instanceName}_MspInit 0 */
    /* ${cfg.instanceName} clock enable */
<@clockEnable value=services["clock"]!""/>
<#if services["gpio"]??>
<#local gpio = services["gpio"]>

<@clockEnable value=gpio.clockEnableMacro![]/>
    /**${gpio.comments!""}
    */
<#list gpio.methods![] as method>
<@libMethod method=method/>

</#list>
</#if>
<#list services["dma"]![] as dmaCfg>
<#local dmaHandle = dmaHandleName(dmaCfg)>

    /* ${dmaCfg.dmaRequestName} Init */
<#list dmaCfg.methods![] as method>
<@libMethod method=method suffix=dmaHandle?remove_beginning("hdma")/>
</#list>

    __HAL_LINKDMA(${handle},${dmaLinkField(dmaHandle)},${dmaHandle});
</#list>
<#if (services["nvic"]![])?has_content>
    /* ${cfg.instanceName} interrupt Init */
<@nvicInit vectors=services["nvic"]/>
</#if>
  /* USER CODE BEGIN ${cfg.instanceName}_MspInit 1 */

  /* USER CODE END ${cfg.instanceName}_MspInit 1 */
  }
</#if>
</#list>
}

</#list>
<#local deCallbacks = ipData.deInitCallBacksForMsp!{}>
<#list deCallbacks.keySet() as mspDeInit>
<#local handle = mspDeInit?replace("HAL_", "")?replace("_MspDeInit", "")?lower_case + "Handle">
void ${mspDeInit}(${handleType}* ${handle})
{
<#list ipData.configModelList![] as cfg>
<#if deCallbacks.get(mspDeInit)?seq_contains(cfg.instanceName)>
<#local services = cfg.deInitServices!{}>
  if(${handle}->Instance==${cfg.halInstanceName})
  {
  /* USER CODE BEGIN ${cfg.instanceName}_MspDeInit 0 */

  /* USER CODE END ${cfg.instanceName}_MspDeInit 0 */
    /* Peripheral clock disable */
<@clockDisable value=services["clock"]!""/>
<#if services["gpio"]??>
<#list services["gpio"].methods![] as method>
<@libMethod method=method/>
</#list>
</#if>
<#list services["dma"]![] as dmaHandle>

    /* ${cfg.instanceName} DMA DeInit */
    HAL_DMA_DeInit(${handle}->${dmaLinkField(dmaHandle)});
</#list>
<#if (services["nvic"]![])?has_content>
    /* ${cfg.instanceName} interrupt DeInit */
<@nvicDeInit vectors=services["nvic"]/>
</#if>
  /* USER CODE BEGIN ${cfg.instanceName}_MspDeInit 1 */

  /* USER CODE END ${cfg.instanceName}_MspDeInit 1 */
  }
</#if>
</#list>
}

</#list>
</#macro>

<#-- the licence text written first into the temporary folder -->
<#macro licence>
<#local text = .get_optional_template(mxTmpFolder + "/license.tmp")>
<#if text.exists><@text.include/></#if>
</#macro>
