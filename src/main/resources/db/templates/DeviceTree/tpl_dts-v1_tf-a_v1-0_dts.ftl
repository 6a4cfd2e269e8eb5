// SPDX-License-Identifier: (GPL-2.0+ OR BSD-3-Clause)
/*
 * Trusted firmware device tree of ${socRPN?upper_case}, generated from the configuration
 * on ${date}. Only the text between USER CODE markers is kept when it is generated again.
 */
/dts-v1/;
#include <dt-bindings/pinctrl/stm32-pinfunc.h>
#include "${socDtsi}.dtsi"
#include "stm32mp15-pinctrl.dtsi"

/* USER CODE BEGIN includes */

/* USER CODE END includes */

/ {
	model = "Custom ${socRPN?upper_case} board, generated";
	compatible = "st,${socRPN}-${project}-mx", "st,${socDtsi}";

	/* USER CODE BEGIN root */

	/* USER CODE END root */
};

<#list dtDM.dts_bindedElmtsList![] as e>
<@dtElmt e=e level=0/>

</#list>
/* USER CODE BEGIN addons */

/* USER CODE END addons */
