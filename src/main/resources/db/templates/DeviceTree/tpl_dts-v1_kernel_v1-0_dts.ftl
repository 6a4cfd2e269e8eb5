// SPDX-License-Identifier: (GPL-2.0+ OR BSD-3-Clause)
/*
 * Linux kernel device tree of ${socRPN?upper_case}, generated from the configuration
 * on ${date}. Only the text between USER CODE markers is kept when it is generated again.
 */
/dts-v1/;
#include <dt-bindings/pinctrl/stm32-pinfunc.h>
#include "${socDtsi}.dtsi"
#include "stm32mp15-pinctrl.dtsi"
#include "stm32mp15xx${(mcuDM.mcuParams.get("socPackageType")!"")?lower_case}-pinctrl.dtsi"

/* USER CODE BEGIN includes */

/* USER CODE END includes */

/ {
	model = "Custom ${socRPN?upper_case} board, generated";
	compatible = "st,${socRPN}-${project}-mx", "st,${socDtsi}";

	memory@c0000000 {
		device_type = "memory";
		reg = <0xc0000000 0x20000000>;

		/* USER CODE BEGIN memory */

		/* USER CODE END memory */
	};

	/* USER CODE BEGIN root */

	/* USER CODE END root */
};

&pinctrl {
<@pinCtrlNodes pinCtrlModel=mcuDM.dtPinCtrlDataModelNoZ sleep=false/>
<@pinCtrlNodes pinCtrlModel=mcuDM.dtPinCtrlDataModelNoZ sleep=true/>

	/* USER CODE BEGIN pinctrl */

	/* USER CODE END pinctrl */
};

<#list dtDM.dts_bindedElmtsList![] as e>
<@dtElmt e=e level=0/>

</#list>
/* USER CODE BEGIN addons */

/* USER CODE END addons */
