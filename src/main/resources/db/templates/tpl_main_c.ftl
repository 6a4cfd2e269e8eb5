/* USER CODE BEGIN Header */
/**
  ******************************************************************************
  * @file           : main.c
  * @brief          : Main program body
  ******************************************************************************
<@common.licence/>
  ******************************************************************************
  */
/* USER CODE END Header */
/* Includes ------------------------------------------------------------------*/
#include "main.h"
<#list ips![] as ip>
<#if !ip?upper_case?starts_with("NVIC")>
#include "${ip?lower_case}.h"
</#if>
</#list>

/* Private includes ----------------------------------------------------------*/
/* USER CODE BEGIN Includes */

/* USER CODE END Includes */

/* Private typedef -----------------------------------------------------------*/
/* USER CODE BEGIN PTD */

/* USER CODE END PTD */

/* Private define ------------------------------------------------------------*/
/* USER CODE BEGIN PD */

/* USER CODE END PD */

/* Private macro -------------------------------------------------------------*/
/* USER CODE BEGIN PM */

/* USER CODE END PM */

/* Private variables ---------------------------------------------------------*/

/* USER CODE BEGIN PV */

/* USER CODE END PV */

/* Private function prototypes -----------------------------------------------*/
<#assign calls = []>
<#assign fcts = voids![]>
<#if fcts?has_content && fcts[0].functionName??><#assign fcts = fcts?sort_by("rank")></#if>
<#list fcts as f>
<#if !f.functionName??>
<#if f?string != "SystemClock_Config"><#assign calls = calls + [f?string]></#if>
<#elseif f.ipName != "RCC" && !(f.isNotGenerated!false)>
<#assign calls = calls + [f.functionName]>
</#if>
</#list>
<#if (clockConfig![])?has_content>
void SystemClock_Config(void);
</#if>
<#if (vectors![])?has_content>
static void MX_NVIC_Init(void);
</#if>
/* USER CODE BEGIN PFP */

/* USER CODE END PFP */

/* Private user code ---------------------------------------------------------*/
/* USER CODE BEGIN 0 */

/* USER CODE END 0 */

/**
  * @brief  The application entry point.
  * @retval int
  */
int main(void)
{

  /* USER CODE BEGIN 1 */

  /* USER CODE END 1 */

  /* MCU Configuration--------------------------------------------------------*/

  /* Reset of all peripherals, Initializes the Flash interface and the Systick. */
  HAL_Init();

  /* USER CODE BEGIN Init */

  /* USER CODE END Init */

<#if (clockConfig![])?has_content>
  /* Configure the system clock */
  SystemClock_Config();

</#if>
  /* USER CODE BEGIN SysInit */

  /* USER CODE END SysInit */

  /* Initialize all configured peripherals */
<#list calls as c>
  ${c}();
</#list>
<#if (vectors![])?has_content>

  /* Initialize interrupts */
  MX_NVIC_Init();
</#if>
  /* USER CODE BEGIN 2 */

  /* USER CODE END 2 */

  /* Infinite loop */
  /* USER CODE BEGIN WHILE */
  while (1)
  {
    /* USER CODE END WHILE */

    /* USER CODE BEGIN 3 */
  }
  /* USER CODE END 3 */
}

<#list clockConfig![] as clk>
/**
  * @brief System Clock Configuration
  * @retval None
  */
void SystemClock_Config(void)
{
<@common.localDeclarations methods=clk.methods/>

<#list clk.methods as method>
<@common.libMethod method=method/>
</#list>
}

</#list>
<#if (vectors![])?has_content>
/**
  * @brief NVIC Configuration.
  * @retval None
  */
static void MX_NVIC_Init(void)
{
<#list vectors as v>
  /* ${v.vector?replace("_IRQn", "")} interrupt configuration */
  HAL_NVIC_SetPriority(${v.vector}, ${v.preemptionPriority}, ${v.subPriority});
  HAL_NVIC_EnableIRQ(${v.vector});
</#list>
}

</#if>
/* USER CODE BEGIN 4 */

/* USER CODE END 4 */

/**
  * @brief  This function is executed in case of error occurrence.
  * @retval None
  */
void Error_Handler(void)
{
  /* USER CODE BEGIN Error_Handler_Debug */
  /* User can add his own implementation to report the HAL error return state */
  __disable_irq();
  while (1)
  {
  }
  /* USER CODE END Error_Handler_Debug */
}

#ifdef  USE_FULL_ASSERT
/**
  * @brief  Reports the name of the source file and the source line number
  *         where the assert_param error has occurred.
  * @param  file: pointer to the source file name
  * @param  line: assert_param error line source number
  * @retval None
  */
void assert_failed(uint8_t *file, uint32_t line)
{
  /* USER CODE BEGIN 6 */

  /* USER CODE END 6 */
}
#endif /* USE_FULL_ASSERT */
