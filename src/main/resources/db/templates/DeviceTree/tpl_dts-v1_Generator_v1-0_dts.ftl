<#-- Device tree generator: macros shared by the DTS templates, then the DTS template of the
     file being generated (mxDtDM.dts_template). -->
<#assign dtDM = mxDtDM>
<#assign mcuDM = configs[0]>
<#assign socRPN = (mcuDM.socRPN!"")?lower_case>
<#-- the SoC device tree file is named after the part number without its last letter -->
<#assign socDtsi = socRPN?has_content?then(socRPN[0..<socRPN?length - 1], "")>
<#assign project = (mcuDM.projectName!"")?lower_case>
<#function tabs n><#local s = ""><#list 0..<n as i><#local s = s + "\t"></#list><#return s></#function>
<#-- a property value item in DTS syntax -->
<#function dtValue item>
<#local t = (item.valueType!"")?lower_case>
<#local v = item.value!"">
<#if t == "string" || t == "string-array"><#return "\"" + v + "\"">
<#elseif t == "phandle"><#return "<&" + v + ">">
<#elseif t == "integer" || t == "int" || (item.valueFormat!"") == "32"><#return "<" + v + ">">
<#else><#return v></#if>
</#function>
<#macro dtElmt e level>
<#local t = tabs(level)>
<#switch e.typeName>
<#case "Node">
<#if e.isNodeOverloading && level == 0>
&${(e.nodeLabel!"")?has_content?then(e.nodeLabel, e.name)} {
<#else>
${t}<#if (e.nodeLabel!"")?has_content>${e.nodeLabel}: </#if>${e.name}<#if (e.nodeUnitAddress!"")?has_content>@${e.nodeUnitAddress}</#if> {
</#if>
<#list e.dtsElmtsList as child>
<@dtElmt e=child level=level + 1/>
</#list>
<#if e.areUserSectionsAllowed>
${t}	/* USER CODE BEGIN ${e.name} */
${t}	/* USER CODE END ${e.name} */
</#if>
${t}};
<#break>
<#case "Property">
<#local items = []>
<#list e.dtsElmtsList as item>
<#if item.typeName == "ArrayItem">
<#local inner = []><#list item.dtsElmtsList as i><#local inner = inner + [i.value!""]></#list>
<#local items = items + ["<" + inner?join(" ") + ">"]>
<#else>
<#local items = items + [dtValue(item)]>
</#if>
</#list>
<#if items?has_content>
${t}${e.name} = ${items?join(", ")};
<#else>
${t}${e.name};
</#if>
<#break>
<#case "PinCtrl">
<#local names = []><#list e.dtsElmtsList as item><#local names = names + ["<&" + item.value + "_pins_mx>"]></#list>
<#local sleepNames = []><#list e.dtsElmtsList as item><#local sleepNames = sleepNames + ["<&" + item.value + "_sleep_pins_mx>"]></#list>
${t}pinctrl-names = "default", "sleep";
${t}pinctrl-0 = ${names?join(", ")};
${t}pinctrl-1 = ${sleepNames?join(", ")};
<#break>
<#case "Include">
<#include "/DeviceTree/" + e.name>
<#break>
<#default>
</#switch>
</#macro>
<#-- the pin multiplexing nodes of the pin controller, one per IP instance -->
<#macro pinCtrlNodes pinCtrlModel sleep>
<#list pinCtrlModel.keySet() as ip>
<#local node = ip?lower_case>
<#local pins = pinCtrlModel.get(ip)>
	${node}<#if sleep>_sleep</#if>_pins_mx: ${node}_mx<#if sleep>_sleep</#if>-0 {
		pins {
			pinmux = <#list pins.keySet() as mux>${mux?split("&")[0]}<#if mux?has_next>,<#else>;</#if> ${mux?split("&")[1]!""}<#if mux?has_next>#n#t#t#t#t </#if></#list>
<#if sleep>
			/* pins kept in analog mode while sleeping */
<#else>
			bias-disable;
			drive-push-pull;
			slew-rate = <0>;
</#if>
		};
	};
</#list>
</#macro>
<#include "/DeviceTree/" + dtDM.dts_template>
