/**
  ******************************************************************************
  * @file    ${FamilyName?lower_case}xx_it.h
  * @brief   Prototypes of the interrupt handlers
  ******************************************************************************
<@common.licence/>
  ******************************************************************************
  */

#ifndef __${FamilyName?upper_case}xx_IT_H
#define __${FamilyName?upper_case}xx_IT_H

#ifdef __cplusplus
extern "C" {
#endif

/* USER CODE BEGIN Includes */

/* USER CODE END Includes */

/* Exported functions prototypes ---------------------------------------------*/
<#list nvic![] as v>
void ${v.irqHandler}(void);
</#list>
/* USER CODE BEGIN EFP */

/* USER CODE END EFP */

#ifdef __cplusplus
}
#endif

#endif /* __${FamilyName?upper_case}xx_IT_H */
