/*
 * Static helpers that take apart path strings and walk project directories. They split paths on a
 * backslash, a slash or the shared separator field, strip extensions and underscore suffixes, and
 * find OpenOCD board files or .cproject files on disk. They also copy or rename project files to
 * .bak backups, rebuild relative paths from a digit embedded in a location string, and copy a
 * classpath resource to a file. getFileName, getParentFile, getFirstParent, getLoc and getTsFile
 * read the static separator through getSeparator, so a call to setSeparator changes their results
 * for every caller. The directory walks build on getSubdirectories together with getFileName,
 * hasExtension and getExtension.
 */
package Util;

import convertor.Convertor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

import devices.Families;

public class Functions {

    /**
     * Known project-file extensions, which getExtensions returns as this same array;
     * createBackupFile keeps its own list, which also has ".ewp".
     */
    public static String[] extensions = { ".uvproj", ".uvopt", ".eww", ".ewd", ".project", ".cproject", ".rapp",
            ".rprj" };
    public static String[] devices = { "STM32F050x6", "STM32F050G6", "STM32F050G6", "STM32F050x6", "STM32F050G6" };
    /**
     * Shared path separator read through getSeparator; because the field is static, setSeparator
     * changes it for the whole class.
     */
    public static String separator = "/";
    private static Random randomNumber = new Random();
    private static String className = "Util.Functions";

    /**
     * A path starting with "/" counts as absolute on any platform; otherwise File.isAbsolute
     * decides, so a drive path such as "d:\\x" is absolute only where the JVM treats it so, as on
     * Windows.
     */
    public static boolean isAbsolute(String path) {
        // paths starting with / are treated as absolute
        if (path.startsWith("/"))
            return true;

        // abs path based on windows drives like d
        if (new File(path).isAbsolute())
            return true;

        return false;

    }

    /******************************* Functions for xml projects *******************************/
    public static boolean hasExtension(String s) throws IOException {
        Convertor.generateDebugInfoFile("Functions::hasExtension: In" + "\r\n");
        // Only the last path component is checked, so "a.b\\c" has no extension, while ".cproject"
        // and a directory named "x.y" both count as having one.
        String file = getFileName(s);
        boolean b = file.contains(".");
        Convertor.generateDebugInfoFile("Functions::hasExtension: Out" + "\r\n");
        return b;
    }

    public static boolean hasParent(String s) throws IOException {
        Convertor.generateDebugInfoFile("Functions::hasParent: In" + "\r\n");
        // Only a backslash marks a parent, so a forward-slash path such as "a/b" returns false.
        if (s.contains("\\")) {
            Convertor.generateDebugInfoFile("Functions::hasParent: Out" + "\r\n");
            return true;
        } else {
            Convertor.generateDebugInfoFile("Functions::hasParent: Out" + "\r\n");
            return false;
        }
    }

    public static boolean hasUnderScore(String s) throws IOException {
        Convertor.generateDebugInfoFile("Functions::hasUnderScore: In" + "\r\n");
        boolean b = s.contains("_");
        Convertor.generateDebugInfoFile("Functions::hasUnderScore: Out" + "\r\n");
        return b;
    }

    public static String getOpenocdconfig() throws IOException {
        Convertor.generateDebugInfoFile("Functions::getOpenocdconfig: In" + "\r\n");
        // The scripts/board directory under the OPENOCD location must exist and be listable,
        // because listFiles returns null otherwise and the loop needs an array. The first entry
        // whose name contains "openocd.cfg" is returned, and listFiles gives no fixed order. The
        // result is null when nothing matches.
        File[] boards = new File(System.getenv("OPENOCD") + "/scripts/board").listFiles();
        for (File f : boards) {
            if (f.getName().contains(("openocd.cfg"))) {
                String path = (f.getAbsolutePath());

                Convertor.generateDebugInfoFile("Functions::getOpenocdconfig: Out" + "\r\n");

                return path;
            }
        }
        Convertor.generateDebugInfoFile("Functions::getOpenocdconfig: Out" + "\r\n");
        return null;
    }

    public static String getOpenOCDConfigFile(String device, String scriptslocation) throws IOException {
        Convertor.generateDebugInfoFile("Functions::getOpenOCDConfigFile: In" + "\r\n");
        // The board file is chosen by a lowercase substring match on the family name, so a family
        // "STM32F0" would accept any file containing "stm32f0". The first entry in listing order
        // wins, and the result is null when nothing matches.
        String family = Families.getFamily(device);
        File[] boards = new File(scriptslocation + "/openocd/scripts/board").listFiles();

        for (File f : boards) {
            if (f.getName().contains(family.toLowerCase())) {
                String path = (f.getAbsolutePath());
                Convertor.generateDebugInfoFile("Functions::getOpenOCDConfigFile: Out" + "\r\n");
                return path;
            }
        }

        Convertor.generateDebugInfoFile("Functions::getOpenOCDConfigFile: Out" + "\r\n");
        return null;
    }


    public static String getExtension(String s) throws IOException {
        Convertor.generateDebugInfoFile("Functions::getExtension: In" + "\r\n");
        String ret;
        // The extension keeps its leading dot and starts at the last dot anywhere in the string:
        // "proj.uvproj" gives ".uvproj", "a.b/c" gives ".b/c", and a string without a dot gives
        // "".
        if (s.contains(".")) {
            int lasIndex = s.lastIndexOf(".");
            ret = s.substring(lasIndex);
        } else
            ret = "";
        Convertor.generateDebugInfoFile("Functions::getExtension: Out" + "\r\n");
        return ret;

    }

    public static String getFileName(String s) throws IOException {
        Convertor.generateDebugInfoFile("Functions::getFileName: In" + "\r\n");
        String buf = s;
        String tail = null;
        // Null or empty input returns "" at once, before the closing debug call.
        if (buf == null || buf.isEmpty()) {
            return "";
        }
        // A backslash takes priority over the separator field even when both occur: "a\\b/c.txt"
        // yields "b/c.txt", and "a/b/c.txt" with the default "/" yields "c.txt". With neither, the
        // whole string is returned.
        if (buf.contains("\\")) {
            tail = s.substring(s.lastIndexOf("\\"));
        } else if (buf.contains(getSeparator())) {
            tail = s.substring(s.lastIndexOf(getSeparator()));
        }
        if (tail != null)
            tail = tail.substring(1);
        else {
            tail = s;
        }

        Convertor.generateDebugInfoFile("Functions::getFileName: Out" + "\r\n");
        return tail;
    }

    public static String getParent(String s) throws IOException {
        Convertor.generateDebugInfoFile("Functions::getParent: In" + "\r\n");
        String ret = "";
        // A backslash is tried first, then a literal "/" whatever the separator field holds:
        // "dir\\f.c" gives "dir", and a name without any separator gives "".
        if (s.contains("\\")) {
            ret = s.substring(0, s.lastIndexOf("\\"));

        } else if (s.contains("/")) {
            ret = s.substring(0, s.lastIndexOf("/"));
        }
        Convertor.generateDebugInfoFile("Functions::getParent: Out" + "\r\n");
        return ret;
    }

    public static String getParentFile(String s) throws IOException {
        Convertor.generateDebugInfoFile("Functions::getParentFile: In" + "\r\n");
        String ret = "";
        // Unlike getParent, only the configurable separator is recognised, so with the default "/"
        // a backslash path returns "".
        if (s.contains(getSeparator())) {
            ret = s.substring(0, s.lastIndexOf(getSeparator()));
        }

        Convertor.generateDebugInfoFile("Functions::getParentFile: Out" + "\r\n");
        return ret;
    }

    /*****************************
     * Returns the name of the directory directly containing the given path.
     * 
     * @throws IOException
     **************************************************/
    public static String getFirstParent(String s) throws IOException {
        Convertor.generateDebugInfoFile("Functions::getFirstParent: In" + "\r\n");
        String buf = s;

        // With separator "/", "a/b/c.txt" is cut to "a/b" and the text after its last separator,
        // "b", is returned. "b/c.txt" has no further separator, so it also gives "b", and "c.txt"
        // gives "".
        int ind = buf.lastIndexOf(getSeparator());
        String ret = "";
        if (ind != -1) {
            buf = buf.substring(0, ind);

            if (!buf.contains(getSeparator()))
                ret = buf;

            else {
                buf = buf.substring(buf.lastIndexOf(getSeparator()));
                buf = buf.substring(1);
                ret = buf;
            }
        } else
            ret = "";

        Convertor.generateDebugInfoFile("Functions::getFirstParent: Out" + "\r\n");

        return ret;
    }

    public static Vector<String> getSubdirectories(String name) throws IOException {
        Convertor.generateDebugInfoFile("Functions::getSubdirectories: In" + "\r\n");
        File dir = new File(name);

        Vector<String> subdirs = new Vector<String>();
        // Every entry is returned, plain files as well as directories, each as the directory path
        // joined to the entry name. A missing or unreadable directory makes list() null, so the
        // result is empty.
        if (dir.list() != null) {

            for (File f : dir.listFiles()) {
                subdirs.add(f.getPath());
            }
        }

        Convertor.generateDebugInfoFile("Functions::getSubdirectories: Out" + "\r\n");

        return subdirs;
    }

    public static Boolean isDirectory(String path) throws IOException {
        Convertor.generateDebugInfoFile("Functions::isDirectory: In" + "\r\n");

        File file = new File(path);
        boolean isdir = file.isDirectory();

        Convertor.generateDebugInfoFile("Functions::isDirectory: Out" + "\r\n");
        return isdir;
    }

    public static Boolean isFile(String path) {
        File file = new File(path);
        return file.isFile();
    }

    public static Vector<String> stringToVector(String s) {
        Vector<String> vect = new Vector<String>();
        String buf = s;
        // Splitting on a single space means two adjacent spaces produce an empty element, while
        // String.split drops trailing empty strings.
        String[] words = buf.split(" ");
        for (int i = 0; i < words.length; i++) {
            vect.add(words[i]);
        }
        return vect;
    }

    public static String getPN(String bufs) {
        String s2 = bufs;
        // The first seven characters are dropped; an input shorter than seven characters throws
        // StringIndexOutOfBoundsException.
        String ret = (s2.substring(7, bufs.length()));

        return ret;
    }

    public static int comparePN(String s1, String s2) {
        int res;
        // Counts the positions where both strings hold the same character, not only a shared
        // prefix, and only when s1 is no longer than s2. Starting k at -1 makes zero matches, or a
        // longer s1, return -1. Otherwise the final increment makes the result equal the match
        // count: "ABC" vs "ABD" gives 2, and "XBC" vs "ABD" gives 1.
        int k = -1;
        if (s1.length() <= s2.length()) {
            for (int i = 0; i < s1.length(); i++) {
                if (s2.length() > (i)) {
                    if (s1.charAt(i) == s2.charAt(i)) {
                        k++;
                    }
                }
            }
        }
        if (k != -1)
            k++;
        res = k;

        return res;
    }

    public static int compareFirst(String s1, String s2) {

        // Returns the index of the last character of the shared prefix, with 1000 as the no-match
        // value. "ABX" vs "ABY" stops at index 2 and returns 1, and two equal strings "AB" also
        // return 1. "X" vs "Y", an empty s1 or an s1 longer than s2 return 1000.
        int res = 1000;
        int k = 1000;

        if (s1.length() <= s2.length()) {
            for (int i = 0; i < s1.length(); i++) {
                if (s2.length() > (i)) {
                    if (s1.charAt(i) != s2.charAt(i)) {
                        return k;
                    }
                    k = i;
                }
            }
        }
        res = k;

        return res;
    }

    public static String getIARCPU(String temp) {

        // The core name must match exactly, case included; any other name, such as "Cortex-M33",
        // returns "".
        if (temp.equals("Cortex-M0"))
            return "34";
        if (temp.equals("Cortex-M1"))
            return "36";
        if (temp.equals("Cortex-M3"))
            return "38";
        if (temp.equals("Cortex-M4"))
            return "39";
        if (temp.equals("Cortex-M7"))
            return "41";
        return "";
    }

    public static String toUpper(String FamiliesName) {
        String res = "";
        // Null maps to "" instead of throwing.
        if (FamiliesName != null)
            res = FamiliesName.toUpperCase();

        return res;
    }

    public static String getPathFromIAR(String path) {

        String nparent = null;

        // Everything from the first backslash on is kept, the backslash included: "a\\b\\c" gives
        // "\\b\\c". A path without a backslash is returned unchanged.
        if (path.contains("\\"))
            nparent = path.substring(path.indexOf("\\"));

        if (nparent == null)
            nparent = path;
        return nparent;
    }


    public static String getFile(String s) throws IOException {

        // Returns the last path component without its final extension: "dir/name.tar.gz" gives
        // "name.tar", and a name without a dot is returned whole.
        String path2 = getFileName(s);
        String slash = null;
        String buf = path2;
        int index = buf.lastIndexOf(".");
        if (index != -1)
            slash = buf.substring(index);
        if (slash != null)
            buf = buf.substring(0, index);
        return buf;
    }


    public static void removeDirectory(String path) throws IOException {
        File directory = new File(path);
        // A missing path is ignored. An IOException from delete is printed and then ends the whole
        // JVM through System.exit(0), so callers never see the exception.
        if (!directory.exists()) {
            return;
        } else {
            try {
                delete(directory);
            } catch (IOException e) {
                e.printStackTrace();
                System.exit(0);
            }
        }
        return;
    }

    /**
     * Deletes depth-first, children before their directory, and removes a directory only if its
     * listing is empty afterwards. A child that File.delete could not remove therefore leaves
     * every enclosing directory in place; the boolean results of delete are not checked.
     */
    private static void delete(File file)
            throws IOException {
        if (file.isDirectory()) {
            // directory is empty, then delete it
            if (file.list().length == 0) {
                file.delete();
            } else {
                // list all the directory contents
                String files[] = file.list();
                for (String temp : files) {
                    // construct the file structure
                    File fileDelete = new File(file, temp);
                    // recursive delete
                    delete(fileDelete);
                }
                // check the directory again, if empty then delete it
                if (file.list().length == 0) {
                    file.delete();
                }
            }
        } else {
            // if file, then delete it
            file.delete();
        }
        return;
    }

    public static String changeFileStructure(String s, char ch1, char ch2) {

        String retval = null;
        // One String.replace call changes every ch1 to ch2, so "a\\b\\c" with '\\' and '/' gives
        // "a/b/c". Null input returns null, and a string without ch1 comes back as it was.
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ch1) {
                    retval = s.replace(s.charAt(i), ch2);
                }
            }
        }
        if (retval != null)
            return retval;
        return s;
    }


    public static boolean isGroup(Vector<String> group, String s2) {
        boolean b = false;
        // Exact, case-sensitive membership test; an empty vector gives false.
        if (group.size() > 0) {
            for (int j = 0; j < group.size(); j++)
                if (group.elementAt(j).equals(s2)) {
                    b = true;
                    break;
                }
        }
        return b;
    }

    public static String getGroupName(String s, Vector<String> vect) {

        String valret = "NotFoundGroup";
        String buf = s;
        String tail = null;
        int index;
        String s1 = null;
        String s2 = "_";

        // Peels underscore-separated segments off the end, joining them into a growing suffix,
        // until the suffix equals an entry of vect; then it returns the text before that suffix.
        // With vect {"Rel_Opt"}, "a_b_Rel_Opt" tests "Opt" and then "Rel_Opt", which matches,
        // giving "a_b". Input without an underscore, or with no matching suffix, gives
        // "NotFoundGroup".
        do {
            index = buf.lastIndexOf("_");
            if (index != -1)
                tail = buf.substring(buf.lastIndexOf("_"));

            if (tail == null)
                return valret;
            if (buf.contains("_"))
                tail = tail.substring(1);
            if (s1 != null)
                s1 = tail + s2 + s1;
            else
                s1 = tail;

            for (int i = 0; i < vect.size(); i++) {
                if (s1.equals(vect.elementAt(i))) {
                    if (buf.contains("_")) {
                        valret = buf.substring(0, buf.lastIndexOf("_"));
                        return valret;
                    }
                }
            }
            if (buf.lastIndexOf("_") != -1)
                buf = buf.substring(0, buf.lastIndexOf("_"));
            else
                return valret;
        }

        while (true);

    }

    public static String getConfig(String s, Vector<String> vect) {
        String valret = "";
        String buf = s;
        String tail = null;
        int index;
        String s1 = "";
        String s2 = "_";

        // Walks suffixes the same way as getGroupName but returns the matched suffix itself, so
        // "a_b_Rel_Opt" with vect {"Rel_Opt"} gives "Rel_Opt". Input without an underscore gives
        // "", and so does a walk that runs out of underscores without a match.
        do {
            index = buf.lastIndexOf("_");
            if (index != -1)
                tail = buf.substring(buf.lastIndexOf("_"));

            if (tail == null)
                return valret;
            tail = tail.substring(1);

            if (!s1.equals(""))
                s1 = tail + s2 + s1;
            else
                s1 = tail;

            for (int i = 0; i < vect.size(); i++) {
                if (s1.equals(vect.elementAt(i))) {
                    return s1;
                }
            }
            if (buf.lastIndexOf("_") != -1)
                buf = buf.substring(0, buf.lastIndexOf("_"));
            else
                return valret;
        }

        while (true);

    }

    public static String getParentTS(String s) {

        String buf = s;
        // Strips the text after the last "|": "grp|sub|f.c" gives "grp|sub", and input without "|"
        // is returned unchanged.
        int tailindex = buf.lastIndexOf("|");
        if (tailindex != -1) {
            buf = buf.substring(0, tailindex);
            return buf;
        }

        return s;
    }

    public static String getParentForFiles(String path) {
        String ret = "";

        // Only a literal "/" counts here, so a backslash path or a bare name gives "".
        if (path.contains("/")) {
            ret = path.substring(0, path.lastIndexOf("/"));
        }
        return ret;
    }


    public static String getOpt(String s) {

        String ret;
        // Returns the text after the last dot, without the dot: "cfg.Debug" gives "Debug". Input
        // without a dot is returned as it is.
        if (s.contains(".")) {
            int lasIndex = s.lastIndexOf(".");
            ret = s.substring(lasIndex + 1);

        } else
            ret = s;

        return ret;

    }

    public static String getCortex(String s) {
        String tail = s.substring(s.lastIndexOf(34) + 1); // 34 is a dquote
        String buf = tail;
        String slash = buf.substring(buf.indexOf(34));
        if (slash != null)
            buf = buf.substring(0, buf.indexOf(34));
        String ret = buf;

        return ret;
    }

    // TS functions
    public static Boolean isStandardStartupFile(String s) {

        String slash = null;
        String s1 = "";
        String tail = null;
        // Takes the text from the last capital 'L' and keeps what comes before its final
        // backslash; the result is true only when that is exactly "Libraries", as in
        // "x\\Libraries\\startup.s". One level deeper, "x\\Libraries\\CMSIS\\s.s" gives
        // "Libraries\\CMSIS" and so false. The test is case-sensitive and counts only backslashes.
        int index = s.lastIndexOf("L");
        if (index != -1)
            tail = s.substring(s.lastIndexOf("L"));
        if (tail != null) {
            String buf = tail;
            index = buf.lastIndexOf('\\');
            if (index != -1)
                slash = buf.substring(buf.lastIndexOf('\\'));
            if (slash != null) {
                buf = tail.substring(0, index);
                s1 = buf;
            }
        }

        return s1.equals("Libraries");
    }

    public static int getLoc(String s) {

        int i = 1;

        // Spaces and newlines are removed before counting.
        if (s.contains(" ")) {
            s = s.replaceAll(" ", "");
        }
        if (s.contains("\n")) {
            s = s.replaceAll("\n", "");
        }

        String buf = s;

        // Without a separator the result is 1. Otherwise each loop pass adds 1 while the character
        // after the current separator is a dot, and the total plus one is returned: "a/b" gives 2
        // and "a/../b" gives 3. Each pass re-reads the first separator index of the unchanged buf
        // and applies it to the shortened tail. A separator as the last character makes charAt(1)
        // throw StringIndexOutOfBoundsException.
        int tailindex = buf.indexOf(getSeparator());

        if (tailindex != -1) {
            String tail = buf.substring(tailindex);

            while (tailindex != -1 && tail.charAt(1) == '.') {

                i++;

                tail = tail.substring(1);
                tailindex = buf.indexOf(getSeparator());
                if (tailindex != -1)
                    tail = tail.substring(tailindex);
            }

            return (i + 1);
        }

        return i;
    }


    public static String getTsFile(String s) throws IOException {
        String parent = Functions.getParent(s);
        String retval = s;

        // Only paths whose parent holds "./" or "../", or is exactly "..", are rewritten; others
        // come back unchanged. The loop drops leading dot segments one separator at a time and
        // keeps the separator: "../../src/a.c" becomes "/../src/a.c" and then "/src/a.c".
        if ((parent.contains("./") || (parent.contains("../")) || (parent.equals(".."))))
        {

            String buf = s;

            int index = buf.indexOf(getSeparator());
            String tail = null;
            if (index != -1) {
                tail = buf.substring(index);
            }
            if (tail != null)
                retval = tail;
            while (tail != null && tail.charAt(1) == '.') {
                tail = tail.substring(1);
                tail = tail.substring(tail.indexOf(getSeparator()));
                retval = tail;
            }
        }

        return retval;
    }

    public static void createBackupFile(String path, boolean keepOld) throws IOException {
        String Tool_Extension[] = {".eww", ".ewp", ".ewd", ".uvproj", ".uvopt", ".cproject", ".project", ".rapp",
                ".rprj"};
        // Its own extension list, which adds ".ewp" to those of the extensions field; an extension
        // matches only with its dot and in exact case.
        Vector<String> tool_ex = new Vector<String>(Arrays.asList(Tool_Extension));
        String Tools_Dirs[] = { "EWARM", "MDK-ARM", "SW4STM32", "TrueSTUDIO" };
        Vector<String> tools_dirs = new Vector<>(Arrays.asList(Tools_Dirs));
        // Entries named EWARM, MDK-ARM, SW4STM32 or TrueSTUDIO are skipped at this level and,
        // through the recursive call, at every deeper level.
        Vector<String> vect = getSubdirectories(path);
        Vector<String> dirs_to_remove = new Vector<String>();
        // skip the tool directories
        for (String file : vect) {
            String fileName = new File(file).getName();
            if (tools_dirs.contains(fileName)) {
                dirs_to_remove.add(file);
            }
        }
        vect.removeAll(dirs_to_remove);
        if (!vect.isEmpty()) {
            for (int i = 0; i < vect.size(); i++) {
                String file = vect.elementAt(i);
                File file1 = new File(file);
                // A name with a dot is treated as a file and one without as a directory. A file
                // with a listed extension is backed up, a dotted directory is never entered, and a
                // dotless file recurses into getSubdirectories, which yields nothing for it.
                if (Functions.hasExtension(file)) {
                    String ext = Functions.getExtension(file);
                    if (tool_ex.contains(ext)) {
                        // Any readable old .bak is deleted first. With keepOld the file is copied
                        // to "name.bak"; otherwise renameTo moves it there, and its result is not
                        // checked.
                        File backfile = new File(file + ".bak");
                        if (backfile.canRead())
                            backfile.delete();

                        if (keepOld) {
                            FileUtils.copyFile(file1, backfile);
                        } else {
                            file1.renameTo(backfile);
                        }
                    }
                } else {
                    Functions.createBackupFile(file, keepOld);
                }

            }
        }

    }

    public static Vector<String> getTTSGroups(String path) throws IOException {
        String ext;
        Vector<String> vect2;
        // Lists the direct entries of path and, for each dotless one, its children. That entry is
        // added once for every child whose extension is ".cproject", so two such children add it
        // twice, and only one level down is searched.
        Vector<String> vect3 = Functions.getSubdirectories(path);
        Vector<String> vect4 = new Vector<String>();
        for (int k = 0; k < vect3.size(); k++) {
            String path2 = vect3.elementAt(k);
            if (!Functions.hasExtension(path2)) {
                vect2 = Functions.getSubdirectories(vect3.elementAt(k));
                for (int j = 0; j < vect2.size(); j++) {
                    String path3 = vect2.elementAt(j);
                    ext = Functions.getExtension(path3);
                    if (ext.equals(".cproject")) {
                        vect4.add(vect3.elementAt(k));
                    }
                }
            }

        }
        return vect4;
    }

    public static String getCprojectFile(String s) throws IOException {
        Vector<String> vect = Functions.getSubdirectories(s);
        String cproject = null;
        // Searches depth-first in listing order, so a directory listed before the ".cproject"
        // entry is searched first. ".metadata" is never entered, and only an entry named exactly
        // ".cproject" matches. The result is null when nothing is found.
        for (int i = 0; i < vect.size(); i++) {
            final String ch = getFileName(vect.elementAt(i));
            if (ch.equals(".cproject")) {
                cproject = vect.elementAt(i);
                break;
            } else if (!ch.equals(".metadata") && (new File(vect.elementAt(i))).isDirectory()) {
                cproject = getCprojectFile(vect.elementAt(i));
                if (cproject != null)
                    return cproject;
            }
        }
        return cproject;
    }

    public String[] getExtensions() {
        return extensions;
    }

    public static Vector<String> getAllParent(String grp) {
        Vector<String> group = new Vector<String>();
        // The regex "\\\\" matches one backslash, so "a\\b\\c" gives [a, b, c]. split never
        // returns null, so the else branch never runs.
        String[] wods = grp.split("\\\\");
        if (wods != null)
            for (int i = 0; i < wods.length; i++) {
                group.add(wods[i]);
            }
        else
            group.add(grp);
        return group;
    }

    public static Object getDirectParent(String ts) {

        // Slashes become backslashes, and then the name of the directory holding the last
        // component is returned: "a/b/c.txt" gives "b", "b\\c.txt" gives "b", and a bare name
        // comes back whole.
        if (ts.contains("/"))
            ts = ts.replaceAll("/", "\\\\");
        String p = ts;
        if (p.contains("\\")) {
            p = ts.substring(0, p.lastIndexOf("\\"));
            if (p.contains("\\")) {
                p = p.substring(p.lastIndexOf("\\") + 1);
            }
        }
        return p;
    }

    public static String getFileNameTS(String s) {
        String tail = null;
        // Returns the text after the last "|", or the whole string when there is none.
        if (s.contains("|"))
            tail = s.substring(s.lastIndexOf("|"));
        if (tail != null)
            tail = tail.substring(1);
        else
            tail = s;
        return tail;
    }

    public static void createDirectory(String path) {

        File f = new File(path);
        // Creates any missing parent directories as well; the boolean result of mkdirs is ignored.
        f.mkdirs();

    }

    public static String getFileNames(String s) throws IOException {
        String ret;
        // With both kinds of separator present, the text after the last backslash is returned, so
        // "a/b\\c.c" gives "c.c"; otherwise getFileName decides.
        if (s.contains("/") && s.contains("\\"))
            ret = s.substring(s.lastIndexOf("\\") + 1);
        else
            ret = Functions.getFileName(s);
        return ret;
    }

    public static String getTSFileLoc(String s) {
        String ret = s;
        String loc = null;
        String projloc = "";
        // Spaces and newlines are stripped for parsing, but ret keeps the original s. An absolute
        // path, a path without "/", or a count of 0 outside the copy_PARENT case therefore returns
        // the input exactly as passed. Paths.get may throw InvalidPathException for characters the
        // file system rejects.
        if (s.contains(" ")) {
            s = s.replaceAll(" ", "");
        }
        if (s.contains("\n")) {
            s = s.replaceAll("\n", "");
        }
        String last = s;


        Path p = Paths.get(s);
        if (p.isAbsolute())
            return ret;

        // file is everything after the first "/". For example, "copy_PARENT2/src/a.c" gives
        // "src/a.c", and reading '2' at index 11 then gives "../../src/a.c".
        if (s.contains("/"))
            loc = s.substring(s.indexOf('/'));

        if (loc != null) {
            loc = loc.substring(1);
            String file = loc;
            projloc = last;
            // The digit after the 11-character marker is read as a count. Non-digits throw
            // NumberFormatException. One "../" is prepended for each unit of the count.
            if (projloc.contains("copy_PARENT")) {
                String path = "";

                if (projloc.length() == 11)
                    ret = file;
                else if (projloc.length() > 11) {
                    char oo = projloc.charAt(11);
                    int n = Integer.parseInt(String.valueOf(oo));
                    String aa;
                    for (int i = 0; i < n; i++) {
                        aa = "../";
                        path += aa;
                    }
                    if (path != null)
                        ret = path + file;
                }
            }

            else {
                // Without the marker, the character at index 7 is the count. 1 gives "./" plus
                // file, and any n above 1 gives n-1 copies of "../", so "abcdefg3/src/a.c" becomes
                // "../../src/a.c". A string shorter than eight characters throws
                // StringIndexOutOfBoundsException, and a non-digit throws NumberFormatException.
                if (!projloc.isEmpty()) {
                    String path = null;
                    char oo = projloc.charAt(7);
                    String aa = String.valueOf(oo);
                    int n = Integer.parseInt(aa);

                    if (n == 1) {
                        ret = "./" + file;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < n - 1; i++) {

                        sb.append("../");
                        path = sb.toString();

                    }
                    if (path != null)
                        ret = path + file;
                }
            }
        }

        return ret;
    }

    public static Vector<String> convertTovector(String s, String sep) {
        Vector<String> retvect = new Vector<String>();
        String buf = s;
        // sep is a regular expression, so "." or "|" must be escaped to split on that literal
        // character.
        String[] words = buf.split(sep);
        for (int i = 0; i < words.length; i++) {
            retvect.add(words[i]);
        }
        return retvect;
    }

    public static String getSeparator() {
        return Functions.separator;
    }

    /**
     * An instance method that writes the static field, so a call through any instance changes the
     * separator seen by every caller.
     */
    public void setSeparator(String val) {
        Functions.separator = val;
    }
    
    public static boolean findElemnt(Vector<String> vec, String ch) throws IOException {
    	Convertor.generateDebugInfoFile("Functions::findElemnt: In" + "\r\n");
    	   boolean b = false;
        	// The same exact-match search as isGroup, between the two debug calls.
        	for (int i=0;i<vec.size();i++) {
    			if (vec.elementAt(i).equals(ch)) {
    				b = true;
    				break;
    			}
    		}
    			
    	
        Convertor.generateDebugInfoFile("Functions::findElemnt: Out" + "\r\n");

        return b;
    }
    
    public static int getRandomNumber() {
    	// A negative value is negated to make it non-negative, except Integer.MIN_VALUE, whose
    	// negation overflows back to itself.
    	int i=randomNumber.nextInt();
    	if(i<0)
    		i*=-1;
    	return i;
    }
    
    public static boolean copyFileFromJar(
			String sResource,
			File fDest) {
		// Null arguments return false at once, before any stream is opened.
		if ((sResource == null) || (fDest == null))
			return false;
		InputStream sIn = null;
		OutputStream sOut = null;
		File sFile = null;
		
		try {
			sFile = new File(sResource);
		} catch (Exception e) { }	
		try {
			int nLen = 0;
			// getResourceAsStream resolves a name without a leading "/" relative to this class's
			// package. A missing resource raises the IOException below, which is only printed.
			sIn = Functions.class.getResourceAsStream(sResource);
			if (sIn == null) {
				throw new 
					IOException("Error copying from jar(" +
							sResource +
							" to " +
							fDest.getPath() +
							")");
			}
			sOut = new FileOutputStream(fDest);
			byte[] bBuffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream, and
			// flushes before the finally block closes both streams.
			while((nLen = sIn.read(bBuffer)) > 0)
				sOut.write(bBuffer, 0, nLen);
			sOut.flush();
		} catch (IOException ex) { ex.printStackTrace();
		} finally { 
			try {
				if (sIn != null) 
					sIn.close();
				if (sOut != null) 
					sOut.close();
			} catch (IOException eError) {
				eError.printStackTrace();
			}
		}
		// The result only reports whether fDest exists afterwards, so a file already present
		// before the call also yields true.
		return (fDest.exists());
	}
}
