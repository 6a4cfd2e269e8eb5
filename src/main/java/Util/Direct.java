/*
 * Finds toolchain project locations in a directory tree and groups their paths under a parent or
 * scanned folder. A folder qualifies when its name is one of the known toolchain names and
 * existExtension finds an entry with a project extension at any depth below it. dir walks the tree
 * recursively and accumulates results in the shared maplist field, so initMapList must run before
 * a fresh scan or earlier results stay in the map. The other scanning methods build and return a
 * new map on each call.
 */
package Util;

import convertor.Convertor;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class Direct {

	/**
	 * Accumulator for dir, shared by all of its recursive calls; it maps a folder path to the
	 * project paths found for it and persists until initMapList clears it.
	 */
	Map<String, Vector<String>> maplist = new HashMap<String, Vector<String>>();
	/**
	 * Flag exposed through getBoo and setBoo; getFileDirectory sets it to false when the file has
	 * a tool extension.
	 */
	private boolean boo;

	/**
	 * Linear search with equals that returns on the first match and gives false for an empty
	 * vector; a null element in vec throws NullPointerException.
	 */
	boolean findElemnt(Vector<String> vec, String ch) throws IOException {
		Convertor.generateDebugInfoFile("Direct::findElemnt: In\r\n");
		boolean b = false;
		for (int i = 0; i < vec.size(); i++) {
			if (vec.elementAt(i).equals(ch)) {
				b = true;
				break;
			}
		}
		Convertor.generateDebugInfoFile("Direct::findElemnt: Out\r\n");
		return b;
	}

	/**
	 * True only for a directory named TASKING, TrueSTUDIO or SW4STM32 with a project file below
	 * it; an exception inside the check is swallowed and the result stays false.
	 */
	public boolean TTS(String directory) throws IOException {
		Convertor.generateDebugInfoFile("Direct::TTS: In\r\n");
		String path = directory;
		boolean ret = false;
		if (Functions.isDirectory(path)) {
			try {
				String ch = Functions.getParent(directory);
				String path2 = ch;
				String s = Functions.getFileName(directory);
				// The name test runs first, so the recursive extension search only happens for
				// matching folder names.
				if ((s.equals("TASKING") || s.equals("TrueSTUDIO")
						|| s.equals("SW4STM32")) && existExtension(path)) {
					ret = true;
				}
			} catch (Exception e) {

			}
		}
		Convertor.generateDebugInfoFile("Direct::TTS: Out\r\n");
		return ret;
	}

	/**
	 * Exact, case-sensitive comparison that includes the leading dot, so ".eww" matches but "eww"
	 * or ".EWW" does not.
	 */
	Boolean isATool(String ex) {
		Boolean b = false;
		String toolExtension[] = { ".eww", ".uvproj", ".uvprojx", ".cproject",
				".rapp", ".scratch" };
		for (String s : toolExtension)
			if (ex.equals(s)) {
				b = true;
				return b;
			}
		return b;
	}

	/**
	 * Returns a one-entry map from the file's parent to a vector holding only the file when its
	 * extension is a tool extension, otherwise an empty map.
	 */
	public HashMap<String, Vector<String>> getFileDirectory(String file)
			throws IOException {
		Vector<String> ary = new Vector<String>();
		HashMap<String, Vector<String>> m1 = new HashMap<String, Vector<String>>();

		String path = file;
		if (isATool(Functions.getExtension(path))) {
			ary.add(file);
			m1.put(Functions.getParent(file), ary);
			setBoo(false);
		}

		return m1;
	}

	public boolean getBoo() {
		return boo;
	}

	public void setBoo(boolean boo) {
		this.boo = boo;
	}

	/**
	 * Wraps the directory in a one-element vector keyed by its parent; nothing is filtered or
	 * scanned.
	 */
	public Map<String, Vector<String>> directoryScan(String directory)
			throws IOException {
		Map<String, Vector<String>> m = new HashMap<String, Vector<String>>();
		Vector<String> ary = new Vector<String>();
		String Full_dir = Functions.getParent(directory);
		String path = directory;
		Functions.getFileName(path);
		ary.add(directory);
		m.put(Full_dir, ary);
		return m;
	}

	/**
	 * Same shape as directoryScan: the parent path mapped to a vector holding only the given
	 * directory.
	 */
	public Map<String, Vector<String>> TTSDirect(String directory)
			throws IOException {
		Vector<String> ary = new Vector<String>();
		Map<String, Vector<String>> m1 = new HashMap<String, Vector<String>>();
		ary.add(directory);
		m1.put(Functions.getParent(directory), ary);
		return m1;
	}

	/**
	 * Depth-first search that returns true as soon as one entry under drt carries a listed
	 * extension. A drt that has an extension, or is not a directory, returns false at once, even
	 * when that extension is in the list.
	 */
	public boolean existExtension(String drt) throws IOException {
		// Local flag that shadows the field of the same name; the field is not touched here.
		boolean boo = false;
		String toolExtension[] = { ".eww", ".uvproj", ".uvprojx", ".cproject",
				".rapp", ".scratch" };
		Vector<String> vect = new Vector<String>();
		for (String s : toolExtension)
			vect.add(s);

		if (!Functions.hasExtension(drt) && Functions.isDirectory(drt)) {
			String nom = new String(drt);
			Vector<String> vec = Functions.getSubdirectories(nom);
			for (int i = 0; i < vec.size(); i++) {

				String str = vec.elementAt(i);
				String path = str;
				// Entries without an extension are searched recursively, and the first positive
				// result ends the loop.
				if (!Functions.hasExtension(path)) {
					boo = existExtension(path);
					if (boo) {
						return boo;
					}
				} else {
					if (findElemnt(vect, Functions.getExtension(path))) {
						boo = true;
						return boo;
					}
				}

			}

		}
		return boo;
	}

	/**
	 * Tests the folder's own name, then its contents; for example, a folder named EWARM with a
	 * .eww file somewhere below it gives true.
	 */
	public boolean isTool(String directory) throws IOException {
		boolean ret = false;
		String toolChain[] = { "MDK-ARM", "EWARM", "TrueSTUDIO", "TASKING",
				"RIDE", "SW4STM32" };
		Vector<String> vect = new Vector<String>();
		vect.addAll(Arrays.asList(toolChain));

		String path2 = directory;

		String dirName = Functions.getFileName(path2);
		if (findElemnt(vect, dirName) && existExtension(path2)) {

			ret = true;

		}

		return ret;
	}

	/**
	 * Applies the isTool test to each direct child of directory and stops at the first child that
	 * qualifies.
	 */
	public boolean subTool(String directory) throws IOException {
		boolean b = false;
		String toolchain[] = { "MDK-ARM", "EWARM", "TrueSTUDIO", "TASKING",
				"RIDE", "SW4STM32" };
		Vector<String> vect = new Vector<String>();
		vect.addAll(Arrays.asList(toolchain));
		Vector<String> files = Functions.getSubdirectories(directory);
		for (int i = 0; i < files.size(); i++) {
			String path = files.elementAt(i);
			String dirName = Functions.getFileName(path);
			if (findElemnt(vect, dirName) && existExtension(path)) {
				b = true;
				break;
			}

		}
		return b;
	}

	/**
	 * Collects every direct child that passes the isTool test; the directory always gets a map
	 * entry, holding an empty vector when nothing matches.
	 */
	public Map<String, Vector<String>> dirScan(String directory)
			throws IOException {
		int i = 0;
		Vector<String> ary = new Vector<String>();
		String[] toolchain = { "MDK-ARM", "EWARM", "TrueSTUDIO", "TASKING",
				"RIDE", "SW4STM32" };
		Vector<String> vect = new Vector<String>();
		vect.addAll(Arrays.asList(toolchain));
		Map<String, Vector<String>> m = new HashMap<String, Vector<String>>();

		Vector<String> files = Functions.getSubdirectories(directory);
		for (int j = 0; j < files.size(); j++) {
			String path = files.elementAt(j);

			String dirName = Functions.getFileName(path);

			if (findElemnt(vect, dirName) && existExtension(path)) {
				// if it s true
				// add it to the vector
				ary.add(files.elementAt(j));
			}

		}
		// when all subfolder scanned
		// add to the hashmap
		m.put(directory, ary);

		return m;
	}

	/**
	 * Records two kinds of hits in maplist: toolchain folders found one level inside a child
	 * folder, keyed by that child, and project files found directly in a folder, keyed by that
	 * folder. Its lists use .pdsc in place of .rapp and PDSC in place of RIDE.
	 */
	public Map<String, Vector<String>> dir(String directory, String fwpackage)
			throws IOException {

		String hh = fwpackage;
		int i = 0;
		int len = 0;
		String[] toolExtension = { ".eww", ".uvproj", ".uvprojx", ".cproject",
				".pdsc", ".scratch" };
		String[] toolchain = { "MDK-ARM", "EWARM", "TrueSTUDIO", "TASKING",
				"PDSC", "SW4STM32" };
		Vector<String> toolex = new Vector<String>();
		toolex.addAll(Arrays.asList(toolExtension));
		Vector<String> toolch = new Vector<String>();
		toolch.addAll(Arrays.asList(toolchain));

		boolean b = false;

		Vector<String> vect = Functions.getSubdirectories(directory);

		for (int k = 0; k < vect.size(); k++) {
			String str = vect.elementAt(k);
			String path = str;
			Vector<String> lst = new Vector<String>();
			if (!Functions.hasExtension(path) && !Functions.isFile(path)
					&& Functions.isDirectory(path))

			{
				// Folders with these four names are neither inspected nor descended into, so their
				// whole subtrees are pruned.
				if (!new File(path).getName().equals("Documentation")
						&& !new File(path).getName().equals("Drivers")
						&& !new File(path).getName().equals("Middlewares")
						&& !new File(path).getName().equals("Utilities")) {
					Vector<String> vect2 = Functions.getSubdirectories(str);

					for (int j = 0; j < vect2.size(); j++) {
						String str2 = vect2.elementAt(j);
						String path2 = str2;

						if (!Functions.hasExtension(path2)
								&& !Functions.isFile(path2)) {

							String dirName = Functions.getFileName(path2);
							for (String s : toolchain) {
								// fwpackage is compared with path2's own name and with the name
								// two getParent steps up; a match on either excludes the folder.
								if (dirName.equals(s)
										&& existExtension(path2)
										&& !new File(path2).getName().equals(
												fwpackage)
										&& !new File(Functions
												.getParent(Functions
														.getParent((path2))))
												.getName().equals(fwpackage))

								{

									b = true;

									lst.add(path2);
									len++;
								}
							}
						}
					}
					len = 0;
					if (b) {
						// Only folders with at least one hit get an entry, and put replaces any
						// list already stored under the same path.
						maplist.put(path, lst);
						b = false;
					}

					// The recursive call writes into the same maplist, so its return value is not
					// needed here.
					dir(path, fwpackage);
				}
			} else if (Functions.hasExtension(path) && Functions.isFile(path)) {

				Vector<String> lstfile = new Vector<String>();

				String Fulldir = Functions.getParent(path);
				int i1 = 0;
				boolean bo = false;

				String ch2 = Functions.getParent(path);
				String ch3 = Functions.getParent(ch2);
				String path3 = ch3;
				String T_TS = Functions.getFileName(path3);
				String path2 = ch2;

				// Example: a .eww file directly in an EWARM folder is skipped by the parent-name
				// check, and one in TASKING/sub is skipped by the grandparent check, which tests
				// only these three names.
				if ((findElemnt(toolex, Functions.getExtension(path))
						&& !findElemnt(toolch, Functions.getFileName(path2))
						&& !T_TS.equals("TASKING")
						&& !T_TS.equals("TrueSTUDIO") && !T_TS
						.equals("SW4STM32"))) {
					Vector<String> v2 = Functions.getSubdirectories(Fulldir);

					for (Iterator<String> it3 = v2.iterator(); it3.hasNext();) {

						String str3 = it3.next();
						String path31 = str3;

						// Every sibling in the folder that has a project extension is collected
						// into lstfile.
						if (findElemnt(toolex, Functions.getExtension(path31))
								&& !new File(path2).getName().equals(fwpackage)
								&& !new File(Functions.getParent(Functions
										.getParent((path2)))).getName().equals(
										fwpackage)) {

							lstfile.add(path31);

							i1++;
							bo = true;
						}
					}
					if (bo) {
						// Merges with an existing entry rather than replacing it; the folder may
						// already hold toolchain folders stored by the directory branch in the
						// caller before it recursed here.
						if (maplist.containsKey(Fulldir)) {
							Vector<String> tmp = maplist.get(Fulldir);
							tmp.addAll(lstfile);
							maplist.put(Fulldir, tmp);
						} else {

							maplist.put(Fulldir, lstfile);
						}
						bo = false;

					}

				}
			}
		}
		return maplist;
	}

	/**
	 * dir never clears the accumulator itself, so call this before each new top-level scan.
	 */
	public void initMapList() {
		if (!maplist.isEmpty()) {
			maplist.clear();
		}
	}
}
