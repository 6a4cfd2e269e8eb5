/*
 * Keeps a tree of case-insensitive, multi-word text commands in a lazily created singleton and
 * dispatches input lines to their listeners. addCommand splits a command on whitespace into a path
 * of nodes. runCommand(String) handles an optional "> file" log redirect and quoted arguments,
 * then walks the tree. When no command matches, the raw line is evaluated as a reflective
 * Class.field.method() expression. run starts a daemon thread that reads lines from standard
 * input. The class also acts as the listener of the built-in "script" command, feeding each line
 * of a file back through runCommand.
 */
package com.st.components.util;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.Console;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class CommandLineManager implements CommandLineListener {
	static final Logger log = Logger.getLogger(CommandLineManager.class.getName());
	/**
	 * Shared instance; it stays null until the first addCommand call, and the static entry points
	 * check for that.
	 */
	private static CommandLineManager clm = null;
	private ArrayList<CommandLine> commandList = new ArrayList<CommandLine>();
	/**
	 * Text of the line currently running, without its redirect part, kept for the reflective
	 * fallback.
	 */
	private String curCommand = null;

	public CommandLineManager() {

	}

	/**
	 * Only the last word gets help, nbargs and the listener; intermediate nodes are created empty.
	 * Re-registering an existing leaf replaces only a non-null listener, and its first help and
	 * nbargs stay. Example: "show pin" followed by "show clock" gives one "show" node with two
	 * children.
	 */
	private void addUnique(ArrayList<CommandLine> cur, String[] command, String help, int nbargs,
			CommandLineListener listener) {
		CommandLine curcmd = null;
		int i = 0;
		for (i = 0; i < cur.size(); i++) {
			curcmd = cur.get(i);
			if (curcmd.command.equalsIgnoreCase(command[0]))
				break;
		}
		if (i == cur.size()) {
			if (command.length > 1) {
				curcmd = new CommandLine(command[0], null, 0, null);
			} else {
				curcmd = new CommandLine(command[0], help, nbargs, listener);
			}
			cur.add(curcmd);
		}
		if (command.length > 1) {
			addUnique(curcmd.subcommand, Arrays.copyOfRange(command, 1, command.length), help, nbargs, listener);
		} else {
			if (i != cur.size()) {
				if (listener != null) {
					curcmd.listener = listener;
				}
			}
		}
	}

	public static void addCommand(String command, final String help, final int nbargs, CommandLineListener listener) {
		if (clm == null) {
			clm = new CommandLineManager();
		}
		// Multi-word commands become paths, so "show pin" makes "pin" a subcommand of "show".
		String[] commands = command.split("\\s+");
		clm.addUnique(clm.commandList, commands, help, nbargs, listener);
	}

	public static void addDefault() {
		addCommand("Help", "help: Print Help", 0, new CommandLineListener() {
			public boolean onCommandEntered(String[] args) {
				System.out.println("This is the help");
				clm.printUsage("", clm.commandList);
				return true;
			}
		});
		addCommand("Exit", "exit: Exit process", 0, new CommandLineListener() {
			public boolean onCommandEntered(String[] args) {
				// args is null when no argument is given. "exit wait" polls once per second until
				// no window is showing, then exits; any other form exits at once.
				if ((args != null) && (args[0].equalsIgnoreCase("wait"))) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Wait until no window is showing anymore
							boolean showing;
							do {
								showing = false;
								for (Window w : JDialog.getWindows()) {
									if (w.isShowing())
										showing = true;
								}
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
								}
							} while (showing);
							System.out.println("Bye bye");
							System.exit(0);
						}
					}).start();
				} else {
					System.out.println("Bye bye");
					System.exit(0);
				}
				return true;
			}
		});
		// A fresh instance is the listener, so its onCommandEntered reads a script file; nbargs 1
		// requires a file name.
		addCommand("script", "script < file>: execute all command in file", 1, new CommandLineManager());

	}

	/**
	 * Registered with no listener, so runCommand treats this node as a group and prints its
	 * subcommands.
	 */
	public static void addCommand(String command) {
		addCommand(command, null, 0, null);
	}

	/**
	 * A null list prints usage alone; otherwise each entry is printed after the prefix, with its
	 * help indented below it.
	 */
	private void printUsage(String usage, ArrayList<CommandLine> cur) {
		System.out.println("Usage:");
		if (cur == null) {
			System.out.println(usage);
		} else {
			for (int i = 0; i < cur.size(); i++) {
				CommandLine curcmd = cur.get(i);
				System.out.println(usage + " " + curcmd.command);
				if ((curcmd.help != null) && (!curcmd.help.isEmpty())) {
					System.out.println("  " + curcmd.help);
				}
			}
		}
	}

	/**
	 * A field rather than a local, so the Runnable run on the event thread can store the
	 * listener's result.
	 */
	private boolean retcode;

	/**
	 * Script listeners run on the calling thread. When the GUI main class can be loaded, other
	 * listeners run on the AWT event thread, called directly when already on it, since
	 * invokeAndWait cannot be used from that thread. If the class is missing, the listener runs on
	 * the current thread.
	 */
	private boolean onCommandEntered(final CommandLineListener listener, final String[] args) {
		retcode = false;
		try {
			if (listener instanceof CommandLineManager) {
				retcode = listener.onCommandEntered(args);
			} else {
				try {
					Class.forName("com.st.microxplorer.maingui.STM32CubeMX");
					if (Thread.currentThread().getName().startsWith("AWT-EventQueue")) {
						retcode = listener.onCommandEntered(args);
					} else {
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								retcode = listener.onCommandEntered(args);
							}
						});
					}
				} catch (Exception e) {
					retcode = listener.onCommandEntered(args);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retcode;
	}

	/**
	 * At each level the first word is matched case-insensitively. A leaf needs at least nbargs
	 * remaining words and receives them, or null when there are none. A group recurses on the rest
	 * of the words, or prints its children. Example: "show pin PA1" passes ["PA1"] to the pin
	 * listener.
	 */
	private boolean runCommand(String usage, ArrayList<CommandLine> cur, String[] commands) {
		boolean ret = false;
		for (int i = 0; i < cur.size(); i++) {
			CommandLine curcmd = cur.get(i);
			if (curcmd.command.equalsIgnoreCase(commands[0])) {
				if (curcmd.listener != null) {
					if ((commands.length - 1) >= curcmd.nbargs) {
						if (commands.length == 1) {
							ret = onCommandEntered(curcmd.listener, null);
						} else {
							ret = onCommandEntered(curcmd.listener, Arrays.copyOfRange(commands, 1, commands.length));
						}
					} else {
						printUsage(usage + curcmd.help, null);
					}
					return ret;
				} else {
					if (commands.length > 1) {
						return runCommand(usage + curcmd.command + " ", curcmd.subcommand,
								Arrays.copyOfRange(commands, 1, commands.length));
					} else {
						printUsage(usage + curcmd.command, curcmd.subcommand);
					}
				}
				return false;
			}
		}
		// Reached at any depth when nothing matches; the full raw line is evaluated reflectively
		// before usage is printed.
		if (callMethod(curCommand)) {
			return true;
		}
		printUsage(usage, cur);
		return false;
	}

	/**
	 * The first dot segment is loaded as a class name, and if that fails the name is retried under
	 * a fixed package. Each later segment is a method call when it has parentheses and a field
	 * lookup otherwise. param starts null, so the first call is static. Arguments cannot contain
	 * dots because the split on dots happens first.
	 */
	private boolean callMethod(String expression) {
		boolean ret = false;
		if (curCommand == null)
			return false;

		ClassLoader loader = this.getClass().getClassLoader();
		String[] elems = expression.split("\\.");
		int i;
		Class toCall = null;
		try {
			toCall = loader.loadClass(elems[0]);
		} catch (Exception e) {
			try {
				toCall = loader.loadClass("com.st.microxplorer.mcu." + elems[0]);
			} catch (Exception e1) {
			}
		}
		try {
			if (toCall == null)
				return ret;
			AccessibleObject obj = null;
			Object param = null;
			Object o = null;
			for (i = 1; i < elems.length; i++) {
				if (elems[i].matches(".*\\(.*\\)")) {
					// When the previous segment was a field, its value becomes the target of this
					// call.
					if (obj instanceof Field) {
						param = ((Field) obj).get(param);
						toCall = param.getClass();
					}
					String arg = elems[i].replaceFirst(".*\\((.*)\\).*", "$1").trim();
					if (arg.isEmpty()) {
						obj = (AccessibleObject) (toCall.getMethod(elems[i].replaceFirst("\\(.*\\)", "")));
						o = ((Method) obj).invoke(param);
					} else {
						String[] args = arg.split(",");
						Class[] classes = new Class[args.length];
						Object[] arguments = new Object[args.length];
						for (int j = 0; j < args.length; j++) {
							try {
								// Integer.decode accepts forms such as "0x1F" (31) and "-3",
								// passed as int; anything else is passed as a String with its
								// surrounding quotes removed.
								arguments[j] = Integer.decode(args[j].trim());
								classes[j] = Integer.TYPE;
							} catch (Exception e) {
								arguments[j] = args[j].trim().replaceFirst("^\"", "").replaceFirst("\"$", "");
								classes[j] = Class.forName("java.lang.String");
							}
						}
						obj = (AccessibleObject) (toCall.getMethod(elems[i].replaceFirst("\\(.*\\)", ""), classes));
						o = ((Method) obj).invoke(param, arguments);
					}
					// A null result leaves the previous target in place.
					if (o != null) {
						param = o;
						toCall = o.getClass();
					}
				} else {
					obj = toCall.getField(elems[i]);
					toCall = obj.getClass();
				}
			}
			// Prints the field's value or the last returned object, and reports success.
			if (obj instanceof Field)
				System.out.println(expression + "=" + ((Field) obj).get(param));
			else
				System.out.println(expression + "=" + param);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean runCommand(String command) {
		boolean ret;
		Level init_level = Level.INFO;
		FileAppender fa = null;
		int i, j, supressed;
		if (clm == null) {
			System.out.println("No commands defined");
			return false;
		}
		// Everything after the first ">" is the log file. During the command the root logger
		// writes DEBUG and above to that file as bare messages, and its level is restored
		// afterwards.
		String[] redirectCmd = command.split("\\s*>\\s*");
		// Redirect all logs to file
		if (redirectCmd.length > 1) {
			fa = new FileAppender();
			fa.setName("RedirectToFile");
			fa.setFile(redirectCmd[1]);
			fa.setAppend(false);
			fa.setLayout(new PatternLayout("%m%n"));
			fa.setThreshold(Level.DEBUG);
			fa.activateOptions();
			Logger.getRootLogger().addAppender(fa);
			init_level = Logger.getRootLogger().getLevel();
			Logger.getRootLogger().setLevel(Level.DEBUG);
		}
		clm.curCommand = redirectCmd[0];
		String[] commands = redirectCmd[0].split("\\s+");
		supressed = 0;
		// A quoted token is stripped of its quotes. An opening quote merges the following tokens,
		// joined by single spaces, up to the closing one, and the merged tokens are set to null.
		// Example: say "a b" x gives [say, a b, x] with supressed 1.
		for (i = 0; i < commands.length; i++) {
			if ((commands[i].startsWith("\"")) && (commands[i].endsWith("\""))) {
				commands[i] = commands[i].substring(1, commands[i].length() - 1);
				continue;
			} else if (commands[i].startsWith("\"")) {
				commands[i] = commands[i].substring(1, commands[i].length());
				for (j = i + 1; j < commands.length; j++) {
					commands[i] += " " + commands[j];
					if (commands[j].endsWith("\"")) {
						supressed++;
						commands[j] = null;
						commands[i] = commands[i].substring(0, commands[i].length() - 1);
						break;
					}
					supressed++;
					commands[j] = null;
				}
				i = j;
				continue;
			}
		}
		// Compacts the array by dropping the tokens set to null during merging.
		String[] actual = new String[commands.length - supressed];
		j = 0;
		for (i = 0; i < commands.length; i++) {
			if (commands[i] == null) {
				continue;
			}
			actual[j] = commands[i];
			j++;
		}
		ret = clm.runCommand("", clm.commandList, actual);
		if (redirectCmd.length > 1) {
			fa.close();
			Logger.getRootLogger().removeAppender(fa);
			Logger.getRootLogger().setLevel(init_level);
		}
		return ret;
	}

	private boolean prompt = false;

	/**
	 * Registers the default commands first. The reader thread blocks on the console when there is
	 * one; otherwise it polls System.in once per second. Text after "//" and lines starting with
	 * "#" are ignored, and each result is printed with its elapsed milliseconds and OK or KO. Any
	 * exception outside a command, including one from a null line at end of input, stops the loop.
	 * The daemon flag keeps the thread from holding the JVM open.
	 */
	public static void run(boolean prompt) {
		CommandLineManager.addDefault();
		if (clm == null) {
			System.out.println("No commands defined");
			return;
		}
		clm.prompt = prompt;
		Thread tr = new Thread(new Runnable() {
			@Override
			public void run() {
				BufferedReader bin = null;
				Console console = System.console();
				if (console == null) {
					bin = new BufferedReader(new InputStreamReader(System.in));
				}
				if (clm.prompt == true) {
					System.out.print("MX> ");
				}
				while (true) {
					try {
						String input;
						if ((console != null) || ((bin != null) && (bin.ready()))) {
							if (console != null)
								input = console.readLine();
							else
								input = bin.readLine();
							input = input.replaceFirst("//.*", "").replaceFirst("^#.*", "").trim();
							try {
								if (!input.isEmpty()) {
									long t0 = System.currentTimeMillis();
									if (runCommand(input)) {
										System.out.println(System.currentTimeMillis() - t0 + " OK");
									} else {
										System.out.println(System.currentTimeMillis() - t0 + " KO");
									}
									if (clm.prompt == true)
										System.out.print("MX> ");
								}
							} catch (Exception e) {
							}
						} else {
							Thread.sleep(1000);
						}
					} catch (Exception e) {
						break;
					}
				}
			}
		});
		tr.setDaemon(true);
		tr.start();
	}

	@Override
	public boolean onCommandEntered(String[] args) {
		File f;
		try {
			f = new File(args[0]);
			BufferedReader in = new BufferedReader(new FileReader(f));
			String line;

			while ((line = in.readLine()) != null) {
				System.out.println(line);
				line = line.replaceFirst("//.*", "").replaceFirst("^#.*", "").trim();
				if (!line.isEmpty()) {
					if (CommandLineManager.runCommand(line)) {
						System.out.println("OK");
					} else {
						System.out.println("KO");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
