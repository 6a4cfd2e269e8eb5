/**
 * Minimal system calls for newlib on a bare-metal target: enough for printf, malloc and exit to
 * link. Written into the project by the project generator.
 */
#include <errno.h>
#include <stdio.h>
#include <sys/stat.h>
#include <sys/times.h>

extern int __io_putchar(int ch) __attribute__((weak));
extern int __io_getchar(void) __attribute__((weak));

int _getpid(void)
{
	return 1;
}

int _kill(int pid, int sig)
{
	(void)pid;
	(void)sig;
	errno = EINVAL;
	return -1;
}

void _exit(int status)
{
	_kill(status, -1);
	while (1) {}
}

int _read(int file, char *ptr, int len)
{
	(void)file;
	for (int i = 0; i < len; i++) {
		*ptr++ = __io_getchar();
	}
	return len;
}

int _write(int file, char *ptr, int len)
{
	(void)file;
	for (int i = 0; i < len; i++) {
		__io_putchar(*ptr++);
	}
	return len;
}

caddr_t _sbrk(int incr)
{
	extern char end asm("end");
	static char *heap_end;
	char *prev_heap_end;

	if (heap_end == 0) {
		heap_end = &end;
	}
	prev_heap_end = heap_end;
	heap_end += incr;
	return (caddr_t)prev_heap_end;
}

int _close(int file)
{
	(void)file;
	return -1;
}

int _fstat(int file, struct stat *st)
{
	(void)file;
	st->st_mode = S_IFCHR;
	return 0;
}

int _isatty(int file)
{
	(void)file;
	return 1;
}

int _lseek(int file, int ptr, int dir)
{
	(void)file;
	(void)ptr;
	(void)dir;
	return 0;
}

int _open(char *path, int flags, ...)
{
	(void)path;
	(void)flags;
	return -1;
}

int _times(struct tms *buf)
{
	(void)buf;
	return -1;
}
