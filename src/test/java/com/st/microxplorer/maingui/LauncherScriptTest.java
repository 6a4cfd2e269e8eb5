package com.st.microxplorer.maingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Starts the program through its launcher in quiet script mode (-q), with the shipped database
 * and plugins (DEBUGDIR is the project folder), and checks what the script commands print.
 * Needs a display (Xvfb).
 */
public class LauncherScriptTest {

	@Test
	public void quietScriptRunsCommandsAndPrintsResults() throws Exception {
		Path home = Files.createTempDirectory("mxhome");
		Path templates = Files.createDirectory(home.resolve("templates"));
		Path script = home.resolve("script.txt");
		Files.write(script, Arrays.asList("help", "get version", "log debug", "set tpl_path " + templates,
				"get tpl_path", "exit"));

		// Starts a separate JVM with the same java binary and class path. The program's own exit
		// then ends only that process, not the test.
		ProcessBuilder pb = new ProcessBuilder(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
				"com.st.microxplorer.maingui.STM32CubeMX", "-q", script.toString());
		// DEBUGDIR reaches the child through its environment, not as a system property.
		pb.environment().put("DEBUGDIR", new File("").getAbsolutePath());
		// Output goes to a file with stderr merged, so an unread pipe cannot block the child.
		// Every failing assert also shows all it printed.
		pb.redirectErrorStream(true);
		pb.redirectOutput(home.resolve("out.txt").toFile());
		Process process = pb.start();
		// waitFor with a timeout returns false while the process still runs, after 180 s.
		assertTrue("the program did not end", process.waitFor(180, TimeUnit.SECONDS));
		List<String> out = Files.readAllLines(home.resolve("out.txt"), StandardCharsets.UTF_8);
		String all = String.join("\n", out);
		assertEquals(all, 0, process.exitValue());

		// help lists the commands of the main window and of the plugins
		assertTrue(all, all.contains("This is the help"));
		assertTrue(all, all.contains(" config"));
		assertTrue(all, all.contains(" project"));
		// each command line is echoed, followed by what it prints, then OK
		assertEquals(all, "1.0.0", out.get(out.indexOf("get version") + 1));
		assertEquals(all, "OK", out.get(out.indexOf("get version") + 2));
		assertEquals(all, "OK", out.get(out.indexOf("log debug") + 1));
		assertEquals(all, "OK", out.get(out.indexOf("set tpl_path " + templates) + 1));
		assertEquals(all, templates.toString(), out.get(out.indexOf("get tpl_path") + 1));
		assertTrue(all, all.contains("Bye bye"));
	}
}
