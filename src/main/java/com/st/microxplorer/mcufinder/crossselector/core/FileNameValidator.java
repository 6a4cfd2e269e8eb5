package com.st.microxplorer.mcufinder.crossselector.core;

import java.util.regex.Pattern;

/**
 * Checks that a file name is valid on every usual file system (no reserved character, no reserved device
 * name, no trailing dot or space).
 */
public final class FileNameValidator {

	/**
	 * Searched anywhere in the name, so one forbidden character or control code 0 to 31 rejects
	 * it.
	 */
	private static final Pattern RESERVED_CHARACTERS = Pattern.compile("[<>:\"/\\\\|?*\\x00-\\x1F]");
	/**
	 * Matched against the whole name and case-insensitively, so "con.txt" and "Com1" are rejected
	 * but "console" is allowed.
	 */
	private static final Pattern RESERVED_NAMES = Pattern.compile("(?i)(CON|PRN|AUX|NUL|COM[1-9]|LPT[1-9])(\\..*)?");
	private static final int MAX_LENGTH = 255;

	private FileNameValidator() {
	}

	/**
	 * Null, empty or longer than 255 chars gives false.
	 */
	public static boolean isNameValid(String name) {
		return name != null && !name.isEmpty() && name.length() <= MAX_LENGTH
				&& !RESERVED_CHARACTERS.matcher(name).find()
				&& !RESERVED_NAMES.matcher(name).matches()
				&& !name.endsWith(".") && !name.endsWith(" ");
	}
}
