/**
 * Copies the initialized data of the secure core binary from flash to RAM and clears its zero
 * initialized region, using the scatter-loading symbols of the ARM linker. Written by the
 * project generator.
 */
extern unsigned int Image$$RW_IRAM1$$Base, Image$$RW_IRAM1$$Length, Load$$RW_IRAM1$$Base;
extern unsigned int Image$$RW_IRAM1$$ZI$$Base, Image$$RW_IRAM1$$ZI$$Length;

void data_init(void)
{
	unsigned int *src = &Load$$RW_IRAM1$$Base;
	unsigned int *dst = &Image$$RW_IRAM1$$Base;
	unsigned int len = (unsigned int)&Image$$RW_IRAM1$$Length / 4;

	while (len--) {
		*dst++ = *src++;
	}
	dst = &Image$$RW_IRAM1$$ZI$$Base;
	len = (unsigned int)&Image$$RW_IRAM1$$ZI$$Length / 4;
	while (len--) {
		*dst++ = 0;
	}
}
