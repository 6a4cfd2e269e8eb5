/*
 * Classifies and resolves the "EA_" parameters of an IP that describe an external application. A
 * name may carry an optional numeric index (EA_2_os). Each method strips it with the same regex
 * before matching, and getCalculatedFieldValue also extracts it so getExePath reads the same
 * application's sibling parameters. The executable path comes first from a per-user Preferences
 * cache keyed by name and version, then from a candidate list. getOsName maps the os.name property
 * to a short label.
 */
package com.st.microxplorer.mcu;

import java.io.File;
import java.util.List;
import java.util.prefs.Preferences;

public class McuExternalApplication {

    /**
     * Example: "EA_1_os" becomes "EA_os" and returns true; a name that reduces to anything else
     * returns false. The field must not be null, since replaceFirst is called on it.
     */
    public boolean isOSField(String field) {
        // Strip the optional application index from the field name
        field = field.replaceFirst("^EA_(\\d+_)?", "EA_");
        switch (field) {
            case "EA_os":
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for EA_executable_full_name, indexed or not, whose default value holds no
     * bracketed reference. The prefix check runs first, so names without "EA_" never reach the
     * parameter lookup.
     */
    public boolean isCalcultatedField(String field, IP ip) {
        if (!field.startsWith("EA_")) {
            return false;
        }

        // A default value referencing another parameter ("[...]") is not a calculated field
        if (ip.getParameter(field).getDefaultValue().matches(".*\\[.*\\].*")) {
            return false;
        }

        field = field.replaceFirst("^EA_(\\d+_)?", "EA_");
        switch (field) {
            case "EA_executable_full_name":
                return true;
            default:
                return false;
        }
    }

    /**
     * Name and value are joined before the checks, so a listed key in either part rejects the
     * pair; only an index right after a leading "EA_" is stripped. Example: ("EA_3_out_dir", "x")
     * becomes "EA_out_dirx" and returns false.
     */
    public boolean canBeSavedInIoc(String paramName, String paramValue) {
        String listField = paramName + paramValue;
        listField = listField.replaceFirst("^EA_(\\d+_)?", "EA_");
        if (listField.contains("EA_executable_name")) {
            return false;
        }
        if (listField.contains("EA_executable_full_name_candidate")) {
            return false;
        }
        if (listField.contains("EA_executable_full_name")) {
            return false;
        }
        if (listField.contains("EA_input_file_path")) {
            return false;
        }
        if (listField.contains("EA_out_dir")) {
            return false;
        }
        if (listField.contains("EA_out_file")) {
            return false;
        }

        return true;
    }

    public String getCalculatedFieldValue(String field, IP mcuFlasher) {

        String fieldBis = field.replaceFirst("^EA_(\\d+_)?", "EA_");
        // Example: "EA_2_executable_full_name" gives fieldBis "EA_executable_full_name" and
        // appliId "2"; "EA_os" gives appliId "" because the unmatched group is replaced by
        // nothing.
        String appliId = field.replaceFirst("^EA(?:_(\\d+))?_.+$", "$1");
        switch (fieldBis) {
            case "EA_executable_full_name":
                return getExePath(mcuFlasher, appliId);
            default:
                // A value of the form "[otherParam]suffix" is resolved from the other parameter
                String myvalue = mcuFlasher.getParameter(field).getDefaultValue();
                if (myvalue.startsWith("[")) {
                    // Example: "[EA_out_dir]sub" splits into "", "EA_out_dir", "sub" (length 3).
                    // "[EA_out_dir]" gives only two parts, since split drops trailing empty
                    // strings, so the suffix is empty.
                    String[] param = myvalue.split("[\\[\\]]");
                    String dependentParamName = param[1];
                    String knownParamValue;
                    if (param.length == 3) {
                        knownParamValue = param[2];
                    } else {
                        knownParamValue = "";
                    }
                    if (mcuFlasher.getParameter(field).getType().equals("path")) {

                        String tempStr = mcuFlasher.getParameter(dependentParamName).getDefaultValue()+knownParamValue;
                        return tempStr + (!tempStr.endsWith("\\")&&!tempStr.endsWith("/")?File.separator:"");
                    }
                    return mcuFlasher.getParameter(dependentParamName).getDefaultValue()+knownParamValue;
                } else
                    if (mcuFlasher.getParameter(field).getType().matches("path|.*file$")) {
                        myvalue = myvalue.replace('/', File.separatorChar);
                        myvalue = myvalue.replace('\\', File.separatorChar);
                        if (mcuFlasher.getParameter(field).getType().equals("path") && !myvalue.endsWith(File.separator))
                            return myvalue + File.separator;
                    }
                return myvalue;
        }

    }



    private String getExePath(IP ip, String appliId) {

        // appliIdLoc turns "2" into "2_" so the parameter names read "EA_2_executable_name"; an
        // empty id leaves them unindexed.
        String appliIdLoc = appliId.equals("") ?  "":appliId + "_";
        String exeName = ip.getParameter("EA_"+appliIdLoc+"executable_name").getDefaultValue().toLowerCase();

        // Check if the cached value is valid
        String cachedString = Preferences.userRoot().node("stm_microxplorer").get(
                ip.getParameter("EA_"+appliIdLoc+"name").getDefaultValue()
                        +'#'
                        + ip.getParameter("EA_"+appliIdLoc+"version")
                        .getDefaultValue() + '#' + "EA_executable_full_name",
                "");
        File fi = new File(cachedString);
        // A cached or candidate path is accepted only if the file is executable and, ignoring
        // case, ends with the expected executable name.
        if (fi.canExecute() && cachedString.toLowerCase().endsWith(exeName)) {
            return cachedString;
        }

        // Look for valid value
        List<RefParameter.ParamValue> pvList = ip.getParameter("EA_"+appliIdLoc+"executable_full_name_candidate")
                .getPossibleValues();
        for (RefParameter.ParamValue pv : pvList) {
            fi = new File(pv.getValue());
            if (fi.canExecute() && pv.getValue().toLowerCase().endsWith(exeName)) {
                return pv.getValue();
            }
        }
        // When nothing matches, a message rather than a path is returned, so callers get this text
        // as the field value.
        return ip.getParameter("EA_"+appliIdLoc+"executable_name").getDefaultValue()
                + " not found. Please select it.";

    }

    public String getOsName() {
        // Example: "Mac OS X" lowercases to "mac os x" and matches the mac pattern; an
        // unrecognised OS name is returned in lower case.
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.contains("linux")) {
            osName = "Linux";
        } else if (osName.matches("mac.*os.*")) {
            osName = "MacOS";
        } else if (osName.contains(("windows"))) {
            osName = "Windows";
        }

        return osName;
    }

}
