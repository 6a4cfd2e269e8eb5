/*
 * Imports ADC settings from one MCU's IP into another, then checks them. importParameter first
 * runs the generic import. When the source family is STM32F0, STM32L0 or STM32L4 and the
 * destination is not STM32G4, it rebuilds the regular conversion sequence from the destination's
 * enabled input modes. checkImportConfig prunes invalid destination values and stores the enabled
 * channel names in the shared list field. It then reports source parameters that cannot be carried
 * over, so isPossibleValue and setDefaultValue depend on that field being filled first.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.util.EquivalentMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class ImportADCParameter extends ImportIpParameter {
    /**
     * Holds the enabled channel names from getEnableChannel, such as "5" or "TempSens". It is
     * empty until checkImportConfig refills it, and isPossibleValue and setDefaultValue read it
     * afterwards.
     */
    List<String> list = new ArrayList<>();

    public ImportADCParameter(IP importIp, IP destIp, Properties confProperties) {
        super(importIp, destIp, confProperties);
    }

    @Override
    public void importParameter() {
        // The generic copy runs first; the block below then overwrites the conversion count, Rank
        // and Channel entries on the destination.
        super.importParameter();
        String importFamily = importIp.getMcu().getFamily();
        // The block runs when the destination family is not STM32G4 and the source family is
        // STM32F0, STM32L0 or STM32L4.
        if (!destIp.getMcu().getFamily().equals("STM32G4")
                && (importFamily.equals("STM32F0") || importFamily.equals("STM32L0") || importFamily.equals("STM32L4"))
                && (!destIp.getMcu().getFamily().equals("STM32F0") || !destIp.getMcu().getFamily().equals("STM32L0")
                || !destIp.getMcu().getFamily().equals("STM32L4"))) {
            List<Integer> channelList = new ArrayList<>();
            // F0x, L0x and L4x
            boolean tempSensChannelEn = false;
            boolean vrefintChannelEn = false;
            boolean batChannelEn = false;
            boolean lcdChannelEn = false;

            // Direction is read from the source IP, and it decides both the numeric channel order
            // and where internal channels go in the sequence.
            String direction = importIp.getParameterValue("ScanConvMode", null);
            int size = 0;
            // Each destination mode named IN followed by a number becomes a numeric channel: "IN3"
            // gives 3, and "IN12-x" is cut at the dash to give 12. For "IN-TempSens" the text
            // after IN starts with a dash and is cut to "", so parseInt fails and is ignored. That
            // mode is caught by the equals checks below instead. size counts numeric and internal
            // channels alike.
            for (Mode mode : destIp.getModesSet()) {
                if (mode.getInternalName().startsWith("IN")) {
                    String s = mode.getInternalName().substring(2);
                    if (s.contains("-")) {
                        s = s.substring(0, s.indexOf("-"));
                    }
                    try {
                        int channel = Integer.parseInt(s);
                        channelList.add(channel);
                        size += 1;
                    } catch (NumberFormatException e) {
                    }
                }
                if (mode.getInternalName().equals("IN-TempSens")) {
                    tempSensChannelEn = true;
                    size += 1;
                }
                if (mode.getInternalName().equals("IN-Vrefint")) {
                    vrefintChannelEn = true;
                    size += 1;
                }
                if (mode.getInternalName().equals("IN-Vbat")) {
                    batChannelEn = true;
                    size += 1;
                }
                if (mode.getInternalName().equals("IN-Vlcd")) {
                    lcdChannelEn = true;
                    size += 1;
                }
            }
            // Channels are sorted ascending and reversed for a backward scan, so modes IN5, IN1
            // and IN3 give [1, 3, 5] forward and [5, 3, 1] backward.
            if (!channelList.isEmpty()) {
                Collections.sort(channelList);
                if (direction.equals("ADC_SCAN_DIRECTION_BACKWARD")) {
                    Collections.reverse(channelList);
                }
            }
            // The conversion count is clamped to 1..16: no enabled channel gives 1, and 18 gives
            // 16.
            size = (size == 0) ? 1 : size;
            size = (size > 16) ? 16 : size;
            destIp.setParameterValue("master", "1");
            destIp.setParameterValue("NbrOfConversion", Integer.toString(size));
            destIp.setParameterValue("NbrOfConversionFlag", "1");
            // The existing Rank value is cleared before the ranks are rewritten one slot at a time
            // below.
            RefParameter param = destIp.getParameter("Rank");
            destIp.removeParameterValue(param);

            // cnt is the zero-based slot; addRegularConversionRank stores rank cnt + 1 for it.
            int cnt = 0;
            // In a backward scan, internal channels take the first slots, ahead of the numeric
            // ones. F0 and L4 use the order VBAT, VREFINT, TEMPSENSOR; L0 uses TEMPSENSOR,
            // VREFINT, VLCD. At most three are added here, so no 16-slot check is needed.
            if (direction.equals("ADC_SCAN_DIRECTION_BACKWARD")) {
                if (importFamily.equals("STM32F0") || importFamily.equals("STM32L4")) {
                    if (batChannelEn) {
                        addRegularConversionRank(cnt, "ADC_CHANNEL_VBAT");
                        cnt++;
                    }
                    if (vrefintChannelEn) {
                        addRegularConversionRank(cnt, "ADC_CHANNEL_VREFINT");
                        cnt++;
                    }
                    if (tempSensChannelEn) {
                        addRegularConversionRank(cnt, "ADC_CHANNEL_TEMPSENSOR");
                        cnt++;
                    }
                } else if (importFamily.equals("STM32L0")) {
                    if (tempSensChannelEn) {
                        addRegularConversionRank(cnt, "ADC_CHANNEL_TEMPSENSOR");
                        cnt++;
                    }
                    if (vrefintChannelEn) {
                        addRegularConversionRank(cnt, "ADC_CHANNEL_VREFINT");
                        cnt++;
                    }
                    if (lcdChannelEn) {
                        addRegularConversionRank(cnt, "ADC_CHANNEL_VLCD");
                        cnt++;
                    }
                }
            }

            // Numeric channels fill the following slots until 16 are used.
            for (int channel : channelList) {
                String channelName = "ADC_CHANNEL_" + Integer.toString(channel);
                if (cnt >= 16) break;
                addRegularConversionRank(cnt, channelName);
                cnt++;
            }
            // In a forward scan, internal channels follow the numeric ones, each only while a slot
            // is left. F0 uses the order TEMPSENSOR, VREFINT, VBAT; L0 uses VLCD, VREFINT,
            // TEMPSENSOR.
            if (direction.equals("ADC_SCAN_DIRECTION_FORWARD")) {
                if (importFamily.equals("STM32F0")) {
                    if (tempSensChannelEn && (cnt < 16)) {
                        addRegularConversionRank(cnt, "ADC_CHANNEL_TEMPSENSOR");
                        cnt++;
                    }
                    if (vrefintChannelEn && (cnt < 16)) {
                        addRegularConversionRank(cnt, "ADC_CHANNEL_VREFINT");
                        cnt++;
                    }
                    if (batChannelEn && (cnt < 16)) {
                        addRegularConversionRank(cnt, "ADC_CHANNEL_VBAT");
                        cnt++;
                    }
                } else if (importFamily.equals("STM32L0")) {
                    if (lcdChannelEn && (cnt < 16)) {
                        addRegularConversionRank(cnt, "ADC_CHANNEL_VLCD");
                        cnt++;
                    }
                    if (vrefintChannelEn && (cnt < 16)) {
                        addRegularConversionRank(cnt, "ADC_CHANNEL_VREFINT");
                        cnt++;
                    }
                    if (tempSensChannelEn && (cnt < 16)) {
                        addRegularConversionRank(cnt, "ADC_CHANNEL_TEMPSENSOR");
                        cnt++;
                    }
                }
            }
            // L4 internal channels are appended here unless the scan is backward, where they were
            // already added above.
            if (importFamily.equals("STM32L4") && !direction.equals("ADC_SCAN_DIRECTION_BACKWARD")) {
                // The forward block above covers only F0 and L0, so this is the only place where
                // L4 internal channels are placed after the numeric ones.
                if (tempSensChannelEn && (cnt < 16)) {
                    addRegularConversionRank(cnt, "ADC_CHANNEL_TEMPSENSOR");
                    cnt++;
                }
                if (vrefintChannelEn && (cnt < 16)) {
                    addRegularConversionRank(cnt, "ADC_CHANNEL_VREFINT");
                    cnt++;
                }
                if (batChannelEn && (cnt < 16)) {
                    addRegularConversionRank(cnt, "ADC_CHANNEL_VBAT");
                    cnt++;
                }
            }
            return;
        }
        if (importIp.getMcu().getFamily().contains("F0")
                && importIp.getMcu().getFamily().contains("L0")
                || destIp.getMcu().getFamily().contains("F0")
                || destIp.getMcu().getFamily().contains("L0")) {
        }
    }

    /**
     * For cnt = 2 this writes Rank "3" and Channel channelName, both under id
     * "2#ChannelRegularConversion". That pairs each rank with its channel in the same numbered
     * slot.
     */
    private void addRegularConversionRank(int cnt, String channelName) {
        RefParameter rankParam = destIp.getParameter("Rank");
        String id = Integer.toString(cnt) + "#ChannelRegularConversion";
        String value = Integer.toString(cnt + 1);
        setParamValueWithId(rankParam, value, id);
        rankParam = destIp.getParameter("Channel");
        value = channelName;
        setParamValueWithId(rankParam, value, id);
    }

    /**
     * Sets the value, then makes sure a non-pinout mode exists for the id's suffix. For
     * "2#ChannelRegularConversion", it adds a mode named ChannelRegularConversion with that id and
     * adds 2 to the sorted list of available mode ids. Nothing is added when the mode already
     * exists. The value is already set even if parsing the prefix throws, because the exception is
     * swallowed.
     */
    private void setParamValueWithId(RefParameter param, String value, String id) {
        destIp.setParameterValue(param, value, id);
        try {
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

    /**
     * Returns human-readable diagnostics in insertion order; a LinkedHashSet also drops repeated
     * messages.
     */
    @Override
    public Set<String> checkImportConfig() {
        Set<String> diagnostics = new LinkedHashSet<>();
        // Values already on the destination that its own parameter definition rejects are removed
        // first.
        for (RefParameter param : destIp.getAllRequiredRefParameters()) {
            String value = destIp.getParameterValue(param);
            if (!param.isPossibleValue(value)) {
                destIp.removeParameterValue(param);
            }
        }
        // The enabled-channel list must be refreshed here, before the isPossibleValue and
        // setDefaultValue calls below read it.
        list = getEnableChannel();
        for (RefParameter initParam : importIp.getAllRequiredRefParameters()) {
            String pName = initParam.getName();
            String id = initParam.getId();
            RefParameter destParm = null;
            // A source parameter without an id is looked up by name alone; otherwise it is looked
            // up by name and id.
            if (id == null) {
                destParm = destIp.getRefParameter(pName);
            } else {
                destParm = destIp.getParameter(pName, id);
            }
            if (destParm == null) {
                // Falls back to names that EquivalentMode lists as equivalent, and keeps the first
                // that exists on the destination under the source id.
                List<String> list = EquivalentMode.getEquivalentParam(importIp, pName);
                for (String n : list) {
                    destParm = destIp.getParameter(n, initParam.getId());
                    if (destParm != null) {
                        break;
                    }
                }
            }

            if (destParm != null) {
                String pValue = importIp.getParameterValue(initParam);
                // A value is rejected only when both the value check and the integer check fail;
                // only visible parameters produce a message.
                if (!isPossibleValue(initParam, destParm) && !isPossibleInt(initParam, destParm)) {
                    if (initParam.isVisible()) {
                        String tabName = "parameter";
                        if (destParm.getTabName() != null && !destParm.getName().isEmpty()) {
                            tabName = initParam.getTabName();
                        }

                        diagnostics.add("Can't import " + tabName + ":" + destParm.getComment() + " = "
                                + pValue + ", it isn't a possible value in " + destIp.getMcu().getName()
                                + ", it's set to default value.");
                    }
                    // Gives the destination parameter the source id when it has none, before
                    // setDefaultValue reads that id.
                    if (destParm.getId() == null && id != null) {
                        destParm.setId(id);
                    }
                    setDefaultValue(destParm);
                }
            } else {
                // A source parameter with no destination counterpart is only reported, and only
                // when it is visible.
                if (initParam.isVisible()) {
                    String tabName = "parameter";
                    if (initParam.getTabName() != null && !initParam.getName().isEmpty()) {
                        tabName = initParam.getTabName();
                    }
                    diagnostics.add("Can't import " + tabName + ":" + initParam.getComment() + ", it doesn't exist in " + destIp.getMcu().getName());
                }
            }
        }
        return diagnostics;
    }


    /**
     * For numbered Channel parameters, compares the source value against the enabled channels,
     * ignoring case. "ADC_CHANNEL_5" is stripped to "5", and "ADC_CHANNEL_TEMPSENSOR" becomes
     * "TEMPSENS", which matches "TempSens" from mode IN-TempSens. An empty list rejects every
     * channel. All other parameters use the inherited check.
     */
    @Override
    boolean isPossibleValue(RefParameter importParam, RefParameter destParam) {
        if (destParam.getName().equals("Channel") && destParam.getId().contains("#")) {
            String pValue = importIp.getParameterValue(importParam);
            String chPrefix = "ADC_CHANNEL_";
            if (pValue.contains(chPrefix)) {
                pValue = pValue.substring(chPrefix.length(), pValue.length());
            }
            if (pValue.equals("TEMPSENSOR")) {
                pValue = "TEMPSENS";
            }
            for (String ch : list) {
                if (ch.equalsIgnoreCase(pValue)) {
                    return true;
                }
            }
            return false;
        } else {
            return super.isPossibleValue(importParam, destParam);
        }
    }

    /**
     * A numbered Channel parameter falls back to the first enabled channel, so ["3", "TempSens"]
     * gives "ADC_CHANNEL_3" and an empty list gives "ADC_CHANNEL_0". Any other parameter just has
     * its stored value removed.
     */
    private void setDefaultValue(RefParameter destParam) {
        if (destParam.getName().equals("Channel") && destParam.getId().contains("#")) {
            String value = "ADC_CHANNEL_";
            if (list.isEmpty()) {
                value += "0";
            } else {
                value += list.get(0);
            }
            setParamValueWithId(destParam, value, destParam.getId());
        } else {
            destIp.removeParameterValue(destParam);
        }
    }

    /**
     * Turns each destination mode starting with IN into a channel name. "IN-Vbat" gives "Vbat",
     * "IN12-x" gives "12", and "IN7b" gives "7", because the text is cut at a dash and a trailing
     * b is dropped. These names are the same forms that isPossibleValue compares against.
     */
    private List<String> getEnableChannel() {
        List<String> chlist = new ArrayList<>();
        for (Mode mode : destIp.getModesSet()) {
            String chName = "";
            if (mode.getInternalName().startsWith("IN-")) { // temp sens, vbat
                chName = mode.getInternalName().substring(3);
            } else if (mode.getInternalName().startsWith("IN")) { // channel
                chName = mode.getInternalName().substring(2);
            }

            if (mode.getInternalName().startsWith("IN")) {
                if (chName.contains("-")) {
                    chName = chName.substring(0, chName.indexOf("-"));
                }
                if (chName.endsWith("b")) {
                    chName = chName.substring(0, chName.length() - 1);
                }
                chlist.add(chName);
            }
        }
        return chlist;
    }
}
