/*
 * Copies DAC parameters from an imported IP onto a destination IP and then checks the result.
 * importParameter maps each required source parameter to a destination parameter through
 * getDestParameter, writes its value, and carries over the no-check marker. It also registers a
 * non-pinout mode for numbered ids. checkImportConfig prunes invalid destination values, maps the
 * source parameters again, removes values that fail isPossibleValue or isPossibleInt, and collects
 * messages. Both checks can rewrite destination values themselves, through unit conversion,
 * equivalent values or comment matching.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.util.EquivalentMode;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class ImportDACParameter implements ImportParamModel {
    IP importIp, destIp;
    private Properties confProperties;

    /**
     * Package-private constructor; currentIp becomes the destination the import writes into.
     */
    ImportDACParameter(IP importIp, IP currentIp, Properties confProperties) {
        this.importIp = importIp;
        destIp = currentIp;
        this.confProperties = confProperties;
    }

    @Override
    public void importParameter() {
        for (RefParameter initParam : importIp.getAllRequiredRefParameters()) {
            // The value is read under the source parameter's own id, which may be null.
            String pValue = importIp.getParameterValue(initParam, initParam.getId());
            RefParameter destParm = getDestParameter(initParam);
            if (destParm != null) {
                String id = initParam.getId();
                // Without a source id, the destination parameter's id is used, so the value,
                // no-check marker and mode share one id.
                if (id == null) {
                    id = destParm.getId();
                }
                // Parameters flagged to skip checks on the source stay flagged on the destination,
                // and checkImportConfig later leaves them untouched.
                if (importIp.isAParameterWithoutCheck(initParam.getName(), initParam.getId())) {
                    destIp.setNoCheckForParameter(destParm.getName(), id);
                }
                destIp.setParameterValue(destParm, pValue, id);
                try {
                    // An id like "1#Name" registers a mode named Name with that id and adds 1 to
                    // the sorted available mode ids. A malformed prefix throws, and the exception
                    // is swallowed after the value has already been set.
                    if (id != null && id.contains("#")) {
                        String[] modeElem = id.split("#");
                        if (!destIp.isNonpinoutModeExist(modeElem[1], id)) {
                            destIp.listOfNonPinoutModes.add(new Mode(destIp, modeElem[1], id));
                            destIp.getAvailableModesId().add(Integer.parseInt(modeElem[0]));
                            Collections.sort(destIp.getAvailableModesId());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A name ending in "2" without an id is read as the second output. "Trigger2" is looked up as
     * "Trigger" under id "DAC_OUT2".
     */
    private RefParameter getDestParameter(RefParameter initParam) {
        RefParameter destParm = null;
        String pName = initParam.getName();
        String id = initParam.getId();
        if ((pName.endsWith("2")) && (id == null)) {
            id = "DAC_OUT2";
            pName = pName.substring(0, pName.length() - 1);
        }
        if (id == null) {
            destParm = destIp.getRefParameter(pName);
        } else {
            destParm = destIp.getParameter(pName, id);
            // If the DAC_OUT2 lookup returns a parameter that has no id, the lookup is retried
            // with the suffixed name, such as "Trigger2".
            if (id.equals("DAC_OUT2")) {
                if (destParm != null && destParm.getId() == null) {
                    destParm = destIp.getParameter(pName + "2", id);
                }
            }
        }

        // The equivalent-name fallback uses the possibly stripped name but the source's original
        // id, which is null in the suffix case.
        if (destParm == null) {
            List<String> list = EquivalentMode.getEquivalentParam(importIp, pName);
            for (String n : list) {
                destParm = destIp.getParameter(n, initParam.getId());
                if (destParm != null) {
                    break;
                }
            }
        }
        return destParm;
    }

    @Override
    public Set<String> checkImportConfig() {
        Set<String> diagnostics = new LinkedHashSet<>();
        for (RefParameter param : destIp.getAllRequiredRefParameters()) {
            String value = destIp.getParameterValue(param, param.getId());
            // Parameters marked no-check keep their value even when the definition would reject
            // it.
            if (!destIp.isAParameterWithoutCheck(param.getName(), param.getId())) {
                if (!param.isPossibleValue(value)) {
                    destIp.removeParameterValue(param);
                }
            }
        }
        for (RefParameter initParam : importIp.getAllRequiredRefParameters()) {
            String id = initParam.getId();
            RefParameter destParm = getDestParameter(initParam);
            String message = "";
            if (destParm != null) {
                if (destIp.isAParameterWithoutCheck(destParm.getName(), destParm.getId())) {
                    continue;
                }
                // Here failing either check is enough to reject the value. isPossibleInt passes
                // any parameter whose destination type is not integer.
                if (!isPossibleValue(initParam, destParm) || !isPossibleInt(initParam, destParm)) {
                    if (initParam.isVisible()) {
                        String tabName = "parameter";
                        if (destParm.getTabName() != null && !destParm.getName().isEmpty()) {
                            tabName = initParam.getTabName();
                        }
                        String value = getParameterValue(initParam);
                        // A visible destination parameter gets an "isn't a possible value"
                        // message. A hidden one is reported as if it did not exist on the
                        // destination MCU.
                        if (destParm.isVisible()) {
                            String comment = destParm.getComment();
                            if (comment != null) {
                                comment = comment.trim();
                            }
                            message = "Can't import "
                                    + tabName
                                    + ":"
                                    + comment
                                    + " = "
                                    + value
                                    + ", it isn't a possible value in "
                                    + destIp.getMcu().getName()
                                    + ", it's set to default value.";
                        } else {
                            String comment = initParam.getComment();
                            if (comment != null) {
                                comment = comment.trim();
                            }
                            message = "Can't import "
                                    + tabName
                                    + ":"
                                    + comment
                                    + ", it doesn't exist in "
                                    + destIp.getMcu().getName();
                        }
                    }

                    // The source id is copied onto an id-less destination parameter before its
                    // value is removed.
                    if (destParm.getId() == null && id != null) {
                        destParm.setId(id);
                    }
                    destIp.removeParameterValue(destParm);
                }
            } else {
                if (initParam.isVisible()) {
                    String tabName = "parameter";
                    if (initParam.getTabName() != null && !initParam.getName().isEmpty()) {
                        tabName = initParam.getTabName();
                    }
                    String comment = initParam.getComment();
                    if (comment != null) {
                        comment = comment.trim();
                    }

                    message = "Can't import " + tabName + ":" + comment + ", it doesn't exist in " + destIp.getMcu().getName();
                }
            }
            // An empty message, such as for an invisible source parameter, adds nothing.
            if (!message.isEmpty()) {
                diagnostics.add(message);
            }
        }
        return diagnostics;
    }

    /**
     * Adds a unit only for display in messages: ClockSpeed "100000" shows as "100000Hz", and Speed
     * "100" shows as "100KHz".
     */
    private String getParameterValue(RefParameter param) {
        String value = importIp.getParameterValue(param, param.getId());
        if (param.getName().equals("ClockSpeed")) {
            value = value + "Hz";
        } else if (param.getName().equals("Speed")) {
            value = value + "KHz";
        }
        return value;
    }

    /**
     * Range-checks integer-typed destination parameters against their min and max. Uppercase hex
     * such as "0x1F" is parsed as 31. A ClockSpeed of 400000 Hz mapped to Speed becomes 400, and a
     * Speed of 400 mapped to ClockSpeed becomes 400000. The converted value is written to the
     * destination before the range check. Any parse failure, such as lowercase "0x1f", writes the
     * raw value and accepts it.
     */
    boolean isPossibleInt(RefParameter initParam, RefParameter destParam) {
        String value = importIp.getParameterValue(initParam, initParam.getId());
        if (destParam.getType().equalsIgnoreCase("integer")) {
            try {
                long intval;
                if (value.matches("0x([0-9A-F]{1,16})")) {
                    String hex = value.substring(2).trim();
                    intval = Long.parseLong(hex, 16);
                } else {
                    intval = Long.valueOf(value);
                    // ClockSpeed is in Hz, Speed in KHz
                    if (initParam.getName().equals("ClockSpeed") && destParam.getName().equals("Speed")) {
                        intval /= 1000;
                        destIp.removeParameterValue(destParam);
                        destIp.setParameterValue(destParam, String.valueOf(intval), destParam.getId());
                    } else if (initParam.getName().equals("Speed") && destParam.getName().equals("ClockSpeed")) {
                        intval *= 1000;
                        destIp.removeParameterValue(destParam);
                        destIp.setParameterValue(destParam, String.valueOf(intval), destParam.getId());
                    }
                }

                return (intval <= destParam.getMax() && intval >= destParam.getMin());
            } catch (Exception e) {
                destIp.removeParameterValue(destParam);
                destIp.setParameterValue(destParam, String.valueOf(value), destParam.getId());
                return true;
            }
        }
        return true;
    }

    /**
     * Tries three matches in order, and each of the last two writes the accepted value to the
     * destination. The first is the value itself. The second is the first EquivalentMode
     * alternative the destination accepts. The third is the destination value whose comment equals
     * the source value's comment, trimmed and ignoring case.
     */
    boolean isPossibleValue(RefParameter importParam, RefParameter destParam) {
        String importValue = importIp.getParameterValue(importParam, importParam.getId());
        if (destParam.isPossibleValue(importValue)) {
            return true;
        }
        List<String> list = EquivalentMode.getEquivalentParameterValue(importIp, importValue);
        for (String n : list) {
            if (destParam.isPossibleValue(n)) {
                destIp.removeParameterValue(destParam);
                destIp.setParameterValue(destParam, n, destParam.getId());
                return true;
            }
        }

        for (RefParameter.ParamValue destValue : destParam.getPossibleValues()) {
            String initComment = importParam.getComment(importValue);
            String destComment = destValue.getComment();
            if (destComment != null && initComment != null) {
                destComment = destComment.trim();
                initComment = initComment.trim();

                if (destComment.equalsIgnoreCase(initComment)) {
                    destIp.removeParameterValue(destParam);
                    destIp.setParameterValue(destParam, destValue.getValue(), destParam.getId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first parameter named name among the ref parameters of the IP's modes that are
     * set, or null when none matches.
     */
    private RefParameter getRefParameter(IP ip, String name) {
        List<Mode> setmodes = ip.getModesSet();
        Iterator<Mode> itermode = setmodes.iterator();
        while (itermode.hasNext()) {
            Mode mode = itermode.next();
            if (mode.isSet()) {
                for (RefParameter param : ip.getRefParameters(mode.getInternalName(), mode.getId())) {
                    if (param.getName().equals(name)) {
                        return param;
                    }
                }
            }
        }
        return null;
    }
}
