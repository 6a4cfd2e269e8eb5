/**
 * Copies the initialized data of the secure core binary from flash to RAM and clears its bss,
 * for projects built without the startup code doing it. Written by the project generator.
 */
extern unsigned int _sidata, _sdata, _edata, _sbss, _ebss;

void data_init(void)
{
	unsigned int *src = &_sidata;
	unsigned int *dst = &_sdata;

	while (dst < &_edata) {
		*dst++ = *src++;
	}
	for (dst = &_sbss; dst < &_ebss; dst++) {
		*dst = 0;
	}
}
