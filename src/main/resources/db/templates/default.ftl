/**
  ******************************************************************************
  * @file    ${name!""}
  * @brief   No template exists for this file in the database: nothing is
  *          generated for it but the user sections below.
  ******************************************************************************
<@common.licence/>
  ******************************************************************************
  */
/* USER CODE BEGIN 0 */

/* USER CODE END 0 */
