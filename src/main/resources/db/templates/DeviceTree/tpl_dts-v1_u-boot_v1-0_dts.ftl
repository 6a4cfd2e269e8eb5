// SPDX-License-Identifier: (GPL-2.0+ OR BSD-3-Clause)
/*
 * U-Boot additions to the device tree of ${socRPN?upper_case}, generated from the
 * configuration on ${date}. Only the text between USER CODE markers is kept when it is
 * generated again.
 */

#include <dt-bindings/clock/stm32mp1-clksrc.h>
#include "stm32mp15-u-boot.dtsi"

/* USER CODE BEGIN includes */

/* USER CODE END includes */

/ {
	/* USER CODE BEGIN root */

	/* USER CODE END root */
};

<#list dtDM.dts_bindedElmtsList![] as e>
<@dtElmt e=e level=0/>

</#list>
/* USER CODE BEGIN addons */

/* USER CODE END addons */
