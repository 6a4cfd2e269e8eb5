/*
 * Builds a table of interrupt vectors for one MCU from the possible values of the "IRQn" reference
 * parameter, keyed by vector name in parameter order. It keeps each vector's enabled, forced and
 * visible state in line with the peripherals, GPIO EXTI pins, DMA requests and USB, Ethernet and
 * CEC modes in use. build() must run first to fill Table, and completeConfiguration() then links
 * DMA flow names and vectors both ways for the DMA handlers. Most vector queries first call
 * setInterruptStates to recompute forced states, then filter the table. Enabled vectors are saved
 * as "GIC.<name>" properties and reloaded vector by vector, and console "gic" commands are
 * registered at construction.
 */
package com.st.microxplorer.mcu;

import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.MXSemaphore;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Relies on members inherited from Service: parser evaluates conditions and semaphores, mcu and
 * getMcu() give the peripheral model, refParameters backs parameter lookup, and mcuChangeSupport
 * and instanceName are used to fire change events.
 */
public class GICService extends Service {

    /**
     * Vectors keyed by the first colon field of each IRQn value; a LinkedHashMap, so iteration
     * follows build order. It stays null until build() runs, so every lookup, query and console
     * command needs build() first.
     */
    private Map<String, GicVector> Table;
    /**
     * Holds the properties last passed to loadConfigV3; null until then.
     */
    private Properties confProperties;
    /**
     * Gates setModified: while false no "EventMcuSetIPParameter" event is fired. It starts false
     * and only enableFirePropertyChange sets it.
     */
    private boolean fire;

    /**
     * When true, ipIsUsed and isCorrespondingDmaFlowUsed report true for everything and
     * updateIpInterrupts returns without disabling anything.
     */
    public boolean debug;

    /**
     * Only read and written through its getter and setter; starts true.
     */
    private boolean showMessageDialogEnabled;

    /**
     * A null condition counts as satisfied, so vectors without conditions pass; otherwise the
     * parser evaluates the text with this service as context.
     */
    public boolean checkCondition(String condition) {
        if (condition == null) return true;
        return parser.checkCondition(condition, this, null);
    }

    /**
     * Each is/get pair below recognises one tagged condition clause by its prefix and strips the
     * tag. The is tests treat null as untagged, and replace removes every occurrence of the tag,
     * so "force:A" yields "A".
     */
    private static boolean isForceCondition(String condition) {
        if (condition == null) return false;
        return condition.startsWith("force:");
    }

    private static String getForceCondition(String condition) {
        return condition.replace("force:", "");
    }

    private static boolean isSetCondition(String condition) {
        if (condition == null) return false;
        return condition.startsWith("set:");
    }

    private static String getSetCondition(String condition) {
        return condition.replace("set:", "");
    }

    private static boolean isResetCondition(String condition) {
        if (condition == null) return false;
        return condition.startsWith("reset:");
    }

    private static String getResetCondition(String condition) {
        return condition.replace("reset:", "");
    }

    private static boolean isWarningCondition(String condition) {
        if (condition == null) return false;
        return condition.startsWith("warning:");
    }

    private static String getWarningCondition(String condition) {
        return condition.replace("warning:", "");
    }

    private static boolean isStaticCondition(String condition) {
        if (condition == null) return false;
        return condition.startsWith("static:");
    }

    private static String getStaticCondition(String condition) {
        return condition.replace("static:", "");
    }

    /**
     * Drops the first character of the raw error diagnostic before any tag is parsed; null passes
     * through as null.
     */
    private static String getDiagnostic(String diagnostic) {
        if (diagnostic == null) return null;
        return diagnostic.substring(1);
    }

    /**
     * Matches the whole word "static" only; in build() this makes the entire error condition a
     * gate on whether the vector is created at all.
     */
    private static boolean isDeprecatedStaticCondition(String diagnostic) {
        if (diagnostic == null) return false;
        return diagnostic.equals("static");
    }

    /**
     * The diagnostic tags set:, reset:, warning: and grey: are matched on each ';'-separated
     * clause of the stripped diagnostic in build().
     */
    private static boolean isSetDiagnostic(String diagnostic) {
        if (diagnostic == null) return false;
        return diagnostic.startsWith("set:");
    }

    private static String getSetDiagnostic(String diagnostic) {
        return diagnostic.replace("set:", "");
    }

    private static boolean isResetDiagnostic(String diagnostic) {
        if (diagnostic == null) return false;
        return diagnostic.startsWith("reset:");
    }

    private static String getResetDiagnostic(String diagnostic) {
        return diagnostic.replace("reset:", "");
    }

    private static boolean isWarningDiagnostic(String diagnostic) {
        if (diagnostic == null) return false;
        return diagnostic.startsWith("warning:");
    }

    private static String getWarningDiagnostic(String diagnostic) {
        return diagnostic.replace("warning:", "");
    }

    private static boolean isGreyDiagnostic(String diagnostic) {
        if (diagnostic == null) return false;
        return diagnostic.startsWith("grey:");
    }

    private static String getGreyDiagnostic(String diagnostic) {
        return diagnostic.replace("grey:", "");
    }

    /**
     * DMA flow name to the vectors serving that flow, filled by completeConfiguration; a flow that
     * was never put here gives null from get.
     */
    private Map<String,List<GicVector>> flowVectorsMap;

    /**
     * Reverse of flowVectorsMap: vector name to the flow names it serves, stored only for vectors
     * that contain a DMA instance.
     */
    private Map<String,List<String>> vectorFlowsMap;

    /**
     * Messages joined with newlines by setWarning, cleared by resetWarning.
     */
    private String warning;

    /**
     * Set to null in the constructor; public so other code can fill it.
     */
    public Map<String, Integer> interruptPriorityMap;

    /**
     * Name of the reference parameter whose default value's comment becomes every vector's initial
     * triggering mode in build().
     */
    private final String triggeringMode = "TriggeringMode";
    /**
     * Values of the "ExtiContext" parameter, read in build(); getVectors adds an EXTI vector only
     * when the requested context is in this list.
     */
    private List<String> extiContexts;

    /**
     * The constructor leaves Table null; it registers the console commands with the static
     * CommandLineManager, so each new instance adds its own set.
     */
    public GICService(String svcName, String name, String version) {
        super(svcName, name, version);
        confProperties = null;
        fire = false;
        debug = false;
        flowVectorsMap = new LinkedHashMap<String, List<GicVector>>();
        vectorFlowsMap = new LinkedHashMap<String, List<String>>();
        showMessageDialogEnabled = true;
        warning = "";
        interruptPriorityMap = null;
        extiContexts = null;

        initCommands();
    }


    /**
     * Each IRQn value is a colon-separated record
     * name:position:ipNames:hidden:mandatory:impossible:subblock:range, read field by field by the
     * helpers near the end of the class. Returns false only when IRQn is missing; otherwise every
     * present, non-hidden vector whose static gate passes is added.
     */
    public boolean build() {
        Table = new LinkedHashMap<String, GicVector>();
        RefParameter param = getParameter("IRQn");

        // Both lookups run before the IRQn check, so the TriggeringMode and ExtiContext parameters
        // have to be present even when IRQn is not.
        String defaultTriggeringMode = getDefaultTriggeringMode();
        extiContexts = getExtiContexts();


        if (param == null)
            return false;

        boolean result = true;
        for (RefParameter.ParamValue value : param.getPossibleValues()) {
            {

                // Raw record, e.g. "USART1_IRQn:37:USART1" gives name USART1_IRQn, position 37 and
                // IP USART1; the missing flags default to not hidden, not mandatory, not
                // impossible, and an empty subblock and range.
                String n = value.getValue();

                String vectorName = getInterruptName(n);
                String vectorIpName = getIpName(n);
                // An empty IP field or one containing "EXTI" always counts as present; a comma
                // list counts if any listed instance exists on the MCU.
                boolean ipPresent = isIpPresent(vectorIpName);

                // Do not add interrupt if its IP is not present.
                if (!ipPresent) continue;


                // PVD vectors are skipped whenever the MCU reports isRegOFF.
                if (vectorName.startsWith("PVD") && getMcu().isRegOFF()) {
                    continue;
                }

                // First, check for static conditions in diagnostic
                String condition = value.getErrorCondition();
                String diagnostic = getDiagnostic(value.getErrorDiagnostic());
                // Legacy form: a diagnostic of exactly "static" turns the whole error condition
                // into a build-time gate, and a false condition means the vector never enters
                // Table.
                if (isDeprecatedStaticCondition(diagnostic)) {
                    if (!checkCondition(condition)) {
                        // Bypass Build
                        continue;
                    }
                }

                // Then, check for static conditions in error condition
                if (condition != null) {
                    // Newer form: only the first ';' clause is tested for "static:". For
                    // "static:X;set:Y" the vector is built only if X holds now; static clauses are
                    // skipped again in the loop below.
                    String firstCondition = condition.split(";")[0];
                    if (isStaticCondition(firstCondition)) {
                        if (!checkCondition(getStaticCondition(firstCondition))) {
                            // Bypass Build
                            continue;
                        }
                    }
                }

                int vectorHardwarePosition = getPosition(n);
                String comment = value.getComment();
                String subblock = getSubblock(n);
                // Hidden vectors are never created, so no query or command can reach them.
                boolean hidden = isHidden(n);
                boolean mandatory = isMandatory(n);
                boolean impossible = isImpossible(n);
                String range = getRange(n);

                if (!hidden) {
                    // Each vector starts with the default triggering mode computed once above the
                    // loop.
                    GicVector v = new GicVector(this, getInterruptName(n), comment,
                            vectorHardwarePosition, mandatory, impossible, getIpName(n),
                            defaultTriggeringMode, subblock, range);
                    v.setSemaphore();
                    if (condition != null) {
                        // Each non-static clause is routed by its prefix. For example
                        // "force:A;warning:B" gives force-set A, force-reset "!(A)" and warning
                        // condition B.
                        for (String currentCondition : condition.split(";")) {
                            if (!isStaticCondition(currentCondition)) {
                                if (isForceCondition(currentCondition)) {
                                    String setCondition = getForceCondition(currentCondition);
                                    v.setForceSetCondition(setCondition);
                                    // A force clause derives its reset as the negation, so the
                                    // vector is forced on while A holds and forced off otherwise.
                                    String resetCondition = "!(" + setCondition + ")";
                                    v.setForceResetCondition(resetCondition);
                                } else if (isSetCondition(currentCondition)) {
                                    v.setForceSetCondition(getSetCondition(currentCondition));
                                } else if (isResetCondition(currentCondition)) {
                                    v.setForceResetCondition(getResetCondition(currentCondition));
                                } else if (isWarningCondition(currentCondition)) {
                                    v.setWarningCondition(getWarningCondition(currentCondition));
                                } else {
                                    // An untagged clause becomes the plain condition; a second
                                    // untagged clause replaces the first through another
                                    // setCondition call.
                                    v.setCondition(currentCondition);
                                }
                            }
                        }

                        // Diagnostics are applied only inside the condition branch, so a
                        // diagnostic without an error condition is ignored; untagged clauses,
                        // including the word "static", set nothing.
                        if (diagnostic != null && !diagnostic.isEmpty()) {
                            for (String currentDiagnostic : diagnostic.split(";")) {
                                if (isResetDiagnostic(currentDiagnostic)) {
                                    v.setForcedResetDiagnostic(
                                            getResetDiagnostic(currentDiagnostic));
                                } else if (isSetDiagnostic(currentDiagnostic)) {
                                    v.setForcedSetDiagnostic(getSetDiagnostic(currentDiagnostic));
                                } else if (isWarningDiagnostic(currentDiagnostic)) {
                                    v.setWarningDiagnostic(getWarningDiagnostic(currentDiagnostic));
                                } else if (isGreyDiagnostic(currentDiagnostic)) {
                                    v.setDiagnostic(getGreyDiagnostic(currentDiagnostic));
                                }
                            }
                        }
                    }
                    // Keyed by name: a later record with the same name replaces the vector but
                    // keeps the first one's position in iteration order.
                    Table.put(v.getName(), v);
                }
            }
        }
        if (!result) displayLoadingWarning();

        return true;
    }

    /**
     * Returns the comment of the first possible value equal to value, or "" when the parameter is
     * null or no value matches.
     */
    public static String getComment(RefParameter parameter, String value) {
        String comment = "";
        if (parameter != null) {
            for (RefParameter.ParamValue paramValue : parameter.getPossibleValues()) {
                if (paramValue.getValue().equals(value)) {
                    comment = paramValue.getComment();
                    break;
                }
            }
        }
        return comment;
    }

    /**
     * Builds the warning from the GPIO service's comment for GPIO_MODE_IT_RISING in
     * GPIO_ModeDefaultEXTI, lower-cased; the result is "" when that comment is empty.
     */
    public String getLoadingWarning() {
        String pinModeSetWarning = "";
        RefParameter param = getMcu().getGpioService().getRefParameter("GPIO_ModeDefaultEXTI");
        String comment = getComment(param, "GPIO_MODE_IT_RISING");
        if (!comment.isEmpty()) {
            pinModeSetWarning = "To enable some EXTI interrupts, GPIO mode has been set to '"
                    + comment.toLowerCase() + "' for some pins.\nSee output window for more details.";
        }
        return pinModeSetWarning;
    }

    /**
     * No dialog is shown when getLoadingWarning returns "".
     */
    private void displayLoadingWarning() {
        String pinModeSetWarning = getLoadingWarning();
        if (!pinModeSetWarning.isEmpty()) {
            MxSystem.output().showDialog(pinModeSetWarning, "Loading project warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Each vector reads its own keys. &= does not short-circuit, so every vector still loads after
     * one fails, and a single failure is enough to show the warning dialog. Null properties return
     * true without a dialog.
     */
    public boolean loadConfig(Properties confProperties) {
        boolean result = true;
        if (confProperties != null) {

            /*
             * Loading from a saved project:
             * each vector reads its own saved properties.
             */
            for (String key : Table.keySet()) {
                GicVector vector = Table.get(key);
                result &= vector.loadConfig(confProperties);
            }
        }
        if (!result) {
            displayLoadingWarning();
        }
        return result;
    }

    /**
     * A comma list such as "TIM1,TIM10" counts as present when any listed instance name matches an
     * IP of the MCU.
     */
    private boolean isIpPresent(String ipName) {
        if (ipName.isEmpty()) {
            return true;
        }
        if (ipName.contains("EXTI")) {
            return true; // EXTI are always present
        }

        String[] names = ipName.split(",");
        for (IP ip : getMcu().getListOfIP()) {
            for (String name : names) {
                if (ip.getInstanceName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The layout is chosen by whether EXTI0_IRQn exists. This method only disables, never enables,
     * and setInterruptEnabled ignores names that are not in Table, so vectors missing on a part
     * are skipped without error.
     */
    private boolean[] resetUnusedExti(boolean[] extiUsed) {
        if (getInterruptExist("EXTI0_IRQn")) {
            // One vector per line 0 to 4, grouped vectors for lines 5-9 and 10-15
            if (!extiUsed[0]) setInterruptEnabled("EXTI0_IRQn", false);
            if (!extiUsed[1]) setInterruptEnabled("EXTI1_IRQn", false);
            if (!extiUsed[2]) setInterruptEnabled("EXTI2_IRQn", false);
            if (!extiUsed[2] && !ipIsUsed("TSC")) setInterruptEnabled("EXTI2_TSC_IRQn", false);
            if (!extiUsed[3]) setInterruptEnabled("EXTI3_IRQn", false);
            if (!extiUsed[4]) setInterruptEnabled("EXTI4_IRQn", false);

            if (!extiUsed[5] && !extiUsed[6] && !extiUsed[7]
                && !extiUsed[8] && !extiUsed[9])
                setInterruptEnabled("EXTI9_5_IRQn", false);
            if (!extiUsed[10] && !extiUsed[11] && !extiUsed[12]
                && !extiUsed[13] && !extiUsed[14] && !extiUsed[15])
                setInterruptEnabled("EXTI15_10_IRQn", false);
        } else {
            // Grouped vectors for lines 0-1, 2-3 and 4-15
            if (!extiUsed[0] && !extiUsed[1])
                setInterruptEnabled("EXTI0_1_IRQn", false);
            if (!extiUsed[2] && !extiUsed[3])
                setInterruptEnabled("EXTI2_3_IRQn", false);
            if (!extiUsed[4] && !extiUsed[5] && !extiUsed[6]
                    && !extiUsed[7] && !extiUsed[8] && !extiUsed[7]
                    && !extiUsed[8] && !extiUsed[9] && !extiUsed[10]
                    && !extiUsed[11] && !extiUsed[12] && !extiUsed[13]
                    && !extiUsed[14] && !extiUsed[15])
                setInterruptEnabled("EXTI4_15_IRQn", false);
        }
        return extiUsed;
    }

    /**
     * True for null or a zero-length string.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * With a null IP every vector is rechecked; otherwise a substring test on the vector's IP
     * field is used, so "SPI1" also selects vectors of "SPI10".
     */
    private void resetInterruptsIfNoHalSupport(String ipName) {
        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (ipName == null || vector.getIpName().contains(ipName)) {
                vector.checkIfStillEnabled();
            }
        }
    }

    /* Manage forced peripheral states and peripheral associated NVIC
       First all unused peripheral & NVIC are reset
       then the dependancy with a context or NVICs from other peripheral
       is managed
       finally, all auto enable or auto disable peripheral NVIC are set
     * */
    private void setInterruptStates(String ipName, boolean[] usedExti) {

        // Reset unused interrupts due to special corner cases
        // or simply because HAL is no enabled.
        if (ipName == null) {
            // A null IP means a full refresh. EXTI vectors are re-derived only then or when GPIO
            // changed; other IP changes leave them alone.
            resetUnusedExti(usedExti);
        } else {
            if (ipName.equals("GPIO")) {
                resetUnusedExti(usedExti);
            }
        }
        // The steps run in a fixed order. Later handlers can re-enable or force what earlier ones
        // reset, and the forced set/reset conditions are applied last so they have the final say.
        resetInterruptsIfNoHalSupport(ipName);

        // Manage DMA names relative to a pheriph in the NVIC config ...
        enableIpDmaVectors(ipName);

        // Manage DMAMUX
        enableDmamuxVectors(ipName);

        // Apply usb LP IRQ En/Dis automatically as expected.
        handleUsbLowPowerModes(ipName);

        // Manage usb device/host middlewares
        handleUsbMiddlewares(ipName);

        // Manage Ethernet modes
        handleEthernet(ipName);

        // Manage HDMI CEC
        handleHdmiCec(ipName);

        // Manage SPIs on H7
        handleSpis(ipName);

        // Apply forced set/reset conditions
        handleForcedInterrupts(ipName);
    }

    /**
     * Mandatory vectors are enabled first, then force-set and then force-reset are applied, so
     * when both conditions hold the vector ends disabled and forced. The forced flag is cleared
     * only on vectors that have a force condition and where neither condition held.
     */
    void handleForcedInterrupts(String ipName) {
        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            boolean forced = false;

            if (vector.isMandatory()) {
                vector.setEnabled(true);
            }
            if (vector.hasForceSetCondition()) {
                if (vector.isForceSetConditionTrue()) {
                    vector.setEnabled(true);
                    vector.setForced(true);
                    forced = true;
                }
            }
            if (vector.hasForceResetCondition()) {
                if (vector.isForceResetConditionTrue()) {
                    vector.setEnabled(false);
                    vector.setForced(true);
                    forced = true;
                }
            }
            if (vector.hasForceSetCondition() || vector.hasForceResetCondition()) {
                if (!forced) {
                    vector.setForced(false);
                }
            }
        }
    }

    /**
     * An unknown name is a no-op; a vector the user enabled keeps its state.
     */
    private void resetInterruptEnabledIfNotSetByUser(String irqName) {
        GicVector vector = getGicVector(irqName);
        if (vector == null) return;

        if (!vector.isEnabledByUser()) {
            vector.setInterruptEnabled(false);
        }
    }

    /**
     * Runs only when the changed IP name contains "ETH". The vector is enabled and forced while
     * the ETH_RX_INTERRUPT_ON semaphore equals 1; otherwise it is unforced and its enable is
     * dropped unless the user set it.
     */
    private void handleEthernet(String ipName) {
        if (ipName == null || !ipName.contains("ETH")) {
            return;
        }
        {
            GicVector eth_irq = getInterrupt("ETH_IRQn");
            if (eth_irq != null) {
                if (semaphoreSet("ETH_RX_INTERRUPT_ON")) {
                    eth_irq.setInterruptEnabled(true);
                    eth_irq.setForced(true);
                } else {
                    eth_irq.resetInterruptEnabledIfNotSetByUser();
                    eth_irq.setForced(false);
                }
            }
        }
    }

    /**
     * The pattern must match the whole vector name, and the first match in table order is used.
     * When the CEC IP is unused only the forced flag is cleared; its enabled state is left as it
     * is.
     */
    private void handleHdmiCec(String ipName) {
        if (ipName == null || !ipName.contains("HDMI_CEC")) {
            return;
        }
        {
            // The CEC vector is looked up by pattern
            GicVector cec_irq = getVectorMatches(".*CEC_.*IRQn");
            if (cec_irq != null) {
                IP cec_ip = getMcu().getIP(ipName);
                if (cec_ip.isUsed()) {
                    cec_irq.setInterruptEnabled(true);
                    cec_irq.setForced(true);
                } else {
                    cec_irq.setForced(false);
                }
            }
        }
    }

    /**
     * Enable/Disable spi interupt base on the usage of dma with them
     *
     * @param ipName IP name that is modified by the end-user; null if the CubeMx startup code
     *               is reloaded.
     */
    private void handleSpis(String ipName) {
        // The family check comes first, so no other family reaches the SPI logic.
        if (!getMcu().getFamily().equals("STM32H7")) {
            return; // Only applied on H7
        }
        // On a full refresh every used IP named "SPI" is handled by its instance name; on a single
        // change the name must be SPI followed by a number not starting with 0, so SPI2 and SPI10
        // match but SPI0 and I2S2 do not.
        if (ipName == null) {
            //Reload component -> reset everything
            for (IP ip : getMcu().listOfIP) {
                // Should go through all ip that are "SPI"
                if (ip.getName().equals("SPI") && ip.isUsed()) {
                    handleSpi(ip.getInstanceName());
                }
            }
        } else {
            if (ipName.matches("SPI[1-9][0-9]*")) {
                handleSpi(ipName);
            }
        }
    }

    /**
     * only apply to H7 for now
     */
    private void handleSpi(String ipName) {
        // Only the listed SPI IP version is handled; any other version returns before the DMA
        // lookup.
        IP ip = getMcu().getIP(ipName);
        // Only handled for this SPI version
        if (!ip.getVersion().equals("spi2s2_v1_0_Cube"))
            return;
        DMAServiceSet dmaSet = getMcu().getDmaSet();
        List<UserDMARequest> dmaRequests = dmaSet.getUserPeripheralRequests(ipName);

        // Uses the first vector in table order that contains the instance; with no such vector
        // nothing changes.
        String vectorName = getSpiVectorName(ipName);
        if (vectorName.isEmpty()) {
            return;
        }
        // No DMA request unforces the vector and keeps it enabled only if the user enabled it; any
        // request enables and forces it.
        if (dmaRequests.isEmpty()) {
            //No dma on this SPI -> reset int state
            resetInterruptEnabledIfNotSetByUser(vectorName);
            setForced(vectorName, false);
        } else {
            // User asked a dma request, enable interupt
            setInterruptEnabled(vectorName, true);
            setForced(vectorName, true);
        }
    }

    /**
     * Returns "" when no vector contains the instance.
     */
    public String getSpiVectorName(String ipName) {
        // First vector containing this instance
        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (vector.containsInstance(ipName)) {
                return vector.getName();
            }
        }
        return "";
    }

    private void handleUsbMiddlewares(String ipName) {
        // OTG vectors are handled before the plain USB vector.
        handleUsbMiddlewaresOnUsbOtg(ipName);
        handleUsbMiddlewareOnUsb(ipName);
    }

    private void handleUsbMiddlewaresOnUsbOtg(String ipName) {
        if (ipName == null || !ipName.contains("OTG")) {
            return;
        }
        {
            // FS and HS are checked independently, each only while its OTG instance is used. A
            // middleware mode whose internal name contains "_FS" or "_HS" enables and forces the
            // matching vector.
            if (ipIsUsed("USB_OTG_FS")) {
                // Get current Middleware Mode
                if (usbMiddlewareModeMatches("_FS")) {
                    // Set Forced Property for USB_OTG_FS_IRQn
                    // Interrupt is enabled and forced
                    setInterruptEnabled("OTG_FS_IRQn", true);
                    setForced("OTG_FS_IRQn", true);
                } else {
                    // No Middleware is using USB FS
                    // Reset enabled state if not set by user and disable forced
                    if (getMcu().getFamily().equals("STM32L4")) {
                        // On STM32L4, keep the interrupt when USB wakeup is on.
                        if (!semaphoreSet("USB_OTG_FS_INTERRUPT_WAKEUP_ON")) {
                            resetInterruptEnabledIfNotSetByUser("OTG_FS_IRQn");
                            setForced("OTG_FS_IRQn", false);
                        }
                    } else {
                        resetInterruptEnabledIfNotSetByUser("OTG_FS_IRQn");
                        setForced("OTG_FS_IRQn", false);
                    }
                }
            }
            if (ipIsUsed("USB_OTG_HS")) {
                // Get current Middleware Mode
                if (usbMiddlewareModeMatches("_HS")) {
                    // Set Forced Property for USB_OTG_HS_IRQn
                    // Interrupt is enabled and forced
                    setInterruptEnabled("OTG_HS_IRQn", true);
                    setForced("OTG_HS_IRQn", true);
                } else {
                    // No Middleware is using USB HS
                    // Reset enabled state if not set by user and disable forced
                    resetInterruptEnabledIfNotSetByUser("OTG_HS_IRQn");
                    setForced("OTG_HS_IRQn", false);
                }
            }
        }
    }

    private void handleUsbMiddlewareOnUsb(String ipName) {
        // Also runs for OTG instances, since their names contain "USB". USB_IRQn is preferred, and
        // USB_LP_IRQn is used only when USB_IRQn is absent.
        if (ipName == null || !ipName.contains("USB")) {
            return;
        }
        if (ipIsUsed("USB")) {
            GicVector vector;
            if ((vector = getInterrupt("USB_IRQn")) != null) {
                if (ipIsUsed("USB_Device")) {
                    // Set Forced Property for USB_IRQn
                    // Interrupt is enabled and forced
                    vector.setInterruptEnabled(true);
                    vector.setForced(true);
                } else {
                    // Only for USB_IRQn: while the wakeup semaphore is set the vector is left as
                    // the low-power handler set it.
                    if (!semaphoreSet("USB_INTERRUPT_WAKEUP_ON")) {
                        // No Middleware is using USB
                        // Reset enabled state if not set by user and disable forced
                        vector.resetInterruptEnabledIfNotSetByUser();
                        vector.setForced(false);
                    }
                }
            } else if ((vector = getInterrupt("USB_LP_IRQn")) != null) {
                if (ipIsUsed("USB_Device")) {
                    // Set Forced Property for USB_LP_IRQn
                    // Interrupt is enabled and forced
                    vector.setInterruptEnabled(true);
                    vector.setForced(true);
                } else {
                    // No Middleware is using USB
                    // Reset enabled state if not set by user and disable forced
                    vector.resetInterruptEnabledIfNotSetByUser();
                    vector.setForced(false);
                }
            }
        }
    }

    /**
     * Unlike the one-interrupt variant below, a wakeup vector is also hidden when the semaphore is
     * off, and its enable is cleared even if the user set it.
     */
    private void handleUsbLowPowerMode(String wakeup_irqn, String usbSemaphore) {
        if (getInterruptExist(wakeup_irqn)) {
            if (semaphoreSet(usbSemaphore)) {
                // LP enabled : so set visible, enabled and forced
                setVisible(wakeup_irqn, true);
                setInterruptEnabled(wakeup_irqn, true);
                setForced(wakeup_irqn, true);
            } else {
                // LP disabled : so reset visible, enabled and forced.
                setVisible(wakeup_irqn, false);
                setInterruptEnabled(wakeup_irqn, false);
                setForced(wakeup_irqn, false);
            }
        }
    }

    /**
     * Used for vectors that carry both normal and wakeup traffic: the off case keeps a user enable
     * and only unforces.
     */
    private void handleUsbLowPowerModeWithOneInterrupt(String usb_irqn, String usbSemaphore) {
        if (getInterruptExist(usb_irqn)) {
            if (semaphoreSet(usbSemaphore)) {
                // LP enabled : so set enabled and forced
                setInterruptEnabled(usb_irqn, true);
                setForced(usb_irqn, true);
            } else {
                // LP disabled : so reset enabled and forced.
                resetInterruptEnabledIfNotSetByUser(usb_irqn);
                setForced(usb_irqn, false);
            }
        }
    }

    /*
     * returns true if the ip name is a member of the USB ip families.
     */
    private static boolean isUsbIp(String ipName) {
        // Exact names only; other instances never trigger the low-power handling.
        return ipName.equals("USB") || ipName.equals("USB_OTG_FS") || ipName.equals("USB_OTG_HS");
    }

    /**
     * Runs before handleUsbMiddlewares in setInterruptStates, so middleware decisions on USB_IRQn
     * and OTG_FS_IRQn are applied after these.
     */
    private void handleUsbLowPowerModes(String ipName) {
        if (ipName == null || !isUsbIp(ipName)) {
            return;
        }
        // Manage OTG_FS_WKUP_IRQn
        handleUsbLowPowerMode("OTG_FS_WKUP_IRQn", "USB_OTG_FS_INTERRUPT_WAKEUP_ON");
        // Manage OTG_HS_WKUP_IRQn
        handleUsbLowPowerMode("OTG_HS_WKUP_IRQn", "USB_OTG_HS_INTERRUPT_WAKEUP_ON");
        // Manage USB_FS_WKUP_IRQn
        handleUsbLowPowerMode("USB_FS_WKUP_IRQn", "USB_INTERRUPT_WAKEUP_ON");
        // Manage USB_IRQn
        handleUsbLowPowerModeWithOneInterrupt("USB_IRQn", "USB_INTERRUPT_WAKEUP_ON");

        String familyName = getMcu().getFamily();
        if (familyName.equals("STM32L4")) {
            handleUsbLowPowerModeWithOneInterrupt("OTG_FS_IRQn", "USB_OTG_FS_INTERRUPT_WAKEUP_ON");
        }
    }

    /**
     * True only when the semaphore exists and its value is exactly 1.0; a missing semaphore counts
     * as not set.
     */
    public boolean semaphoreSet(String semaphoreName) {
        MXSemaphore semaphore = parser.getSemaphore(semaphoreName);
        if (semaphore != null) {
            if (semaphore.getValue() == 1.0) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example "USB_OTG_FS" checks the semaphore "USB_OTG_FS_INTERRUPT_WAKEUP_ON".
     */
    public boolean usbLowPowerEnabled(String ipName) {
        String usbSemaphoreName = ipName + "_INTERRUPT_WAKEUP_ON";
        return semaphoreSet(usbSemaphoreName);
    }

    /**
     * Enables, forces and marks as peripheral-associated every vector of each user request,
     * skipping DMA emitters and controllers that have only a device-tree context. Every requested
     * flow must already be in flowVectorsMap, which completeConfiguration fills.
     */
    private void enableIpDmaVectors(String ipName) {
        DMAServiceSet dmaSet = getMcu().getDmaSet();
        List<UserDMARequest> dmaRequests;
        if (ipName == null) {
            dmaRequests = dmaSet.getUserDmaRequests();
        } else {
            dmaRequests = dmaSet.getUserPeripheralDmaRequests(ipName);
        }
        ArrayList<GicVector> vectors = new ArrayList<GicVector>();
        for (UserDMARequest dmaRequest : dmaRequests) {
            if (!dmaRequest.getDMAController().hasOnlyDeviceTreeContext() && !dmaRequest.isDmaEmitter()) {
                List<GicVector> dmaVectors = flowVectorsMap.get(dmaRequest.getFlowName());
                for (GicVector dmaVector : dmaVectors) {
                    // The list ensures a vector shared by several flows is processed once.
                    if (!vectors.contains(dmaVector)) {
                        vectors.add(dmaVector);
                        dmaVector.setInterruptEnabled(true);
                        dmaVector.setForced(true);
                        dmaVector.setPeripheralsAssociatedToDmaVector(true);
                    }
                }
            }
        }
    }

    /**
     * Must run after enableIpDmaVectors, because a DMAMUX vector is forced only when its request's
     * flow vector is already enabled. Each DMA peripheral name is handled once, taken from the
     * first vector of the request's flow.
     */
    private void enableDmamuxVectors(String ipName) {
        DMAServiceSet dmaSet = getMcu().getDmaSet();

        // Not available with this MCU
        if (!dmaSet.hasDmamux()) {
            return;
        }
        List<UserDMARequest> dmaRequests;
        if (ipName == null) {
            dmaRequests = dmaSet.getUserDmaRequests();
        } else {
            dmaRequests = dmaSet.getUserPeripheralDmaRequests(ipName);
        }
        List<String> dmaNames = new ArrayList<String>();
        for (UserDMARequest dmaRequest : dmaRequests) {
            // Requests whose flow has no vector are skipped.
            GicVector vector = getVectorFromFlow(dmaRequest);
            // A request whose flow has an empty vector list is skipped.
            if (vector == null) continue;
            String dmaName = vector.getPeripheralName();
            if (!dmaNames.contains(dmaName) && dmaRequest.usesDMAMux() && vector.isEnabled()) {
                dmaNames.add(dmaName);
                GicVector dmamuxVector = getDmamuxVector(dmaName);
                if (dmamuxVector != null) {
                    dmamuxVector.setInterruptEnabled(true);
                    dmamuxVector.setForced(true);
                }
            }
        }
    }

    private boolean isDmaVectorForIp(GicVector vector, String ipName) {
        DMAServiceSet dmaSet = getMcu().getDmaSet();
        List<UserDMARequest> dmaRequests = dmaSet.getUserPeripheralDmaRequests(ipName);
        for (UserDMARequest dmaRequest : dmaRequests) {
            List<GicVector> dmaVectors = flowVectorsMap.get(dmaRequest.getFlowName());
            for (GicVector dmaVector : dmaVectors) {
                // && binds tighter than ||. The result is true when the vector is the DMAMUX
                // vector of the same DMA peripheral with an enabled muxed request, or when it is
                // exactly one of the request's flow vectors.
                if (vector.isDmamuxVector()
                        && vector.getPeripheralName().equals(dmaVector.getPeripheralName())
                        && dmaRequest.usesDMAMux()
                        && dmaVector.isEnabled()
                        || dmaVector.getName().equals(vector.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public GicVector getGicVector(String irqName) {
        GicVector vector = Table.get(irqName);
        return vector;
    }

    /**
     * The public form keeps unavailable vectors out and checks shared COMP vectors for the IP.
     */
    public ArrayList<GicVector> getVectors(String ipName) {
        return getVectors(ipName, false, true);
    }

    private ArrayList<GicVector> getVectors(String ipName, boolean allVectors, boolean onlyUsableSharedInterrupts) {
        return getVectors(ipName, allVectors, onlyUsableSharedInterrupts, null);
    }


    /* Return a list of valid vectors (enabled or not)
     * They are valid vectors if they are :
     * - in the right context if a filter or a context given
     * - visible, and available unless allVectors is true
     */
    private ArrayList<GicVector> getVectors(String ipName, boolean allVectors,
                                            boolean onlyUsableSharedInterrupts,
                                            String contextName) {
        ArrayList<GicVector> vectors = new ArrayList<GicVector>();

        // If ipname is given, its vectors and the global ones are
        // returned, else the vectors of used IPs are returned.
        if (ipName != null) {
            // Returns an empty list for an unknown or unused IP, or when the IP's allowed context
            // differs from this service's; GPIO skips the context test.
            IP ip = mcu.getIP(ipName);
            if (ip == null || !ipIsUsed(ipName)) {
                return vectors;
            } else {
                // Context is not checked for GPIO service
                if (!(ip instanceof GPIOService)) {
                    if (!ip.getContextAllowed().sameContext(this)) {
                        return vectors;
                    }
                }
            }
        }

        // EXTI usage is computed first and passed on. Every call to this query therefore also
        // rewrites enabled and forced states through setInterruptStates.
        String[] ipsUsingExti = getIpsUsingExti();
        boolean[] usedExti = getUsedExti(ipsUsingExti);
        setInterruptStates(ipName, usedExti);

        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            // can only be enabled if visible/available
            if (!vector.isVisible() || !allVectors && !vector.isAvailable()) {
                continue;
            }
            // With a null IP, vectors whose IP is used are kept, and ipIsUsed treats empty, EXTI
            // and RCC names as used. With an IP, its own vectors are kept together with every DMA
            // and every EXTI vector, and the branches below filter those.
            if (!((ipName == null && ipIsUsed(vector.getIpName()))
                    || (ipName != null && (vector.containsInstance(ipName)
                    || vector.containsDmaInstance()
                    || vector.getName().contains("EXTI"))))) {
                continue;
            }
            boolean toBeAdded = false;
            // Vectors outside the current context are never returned; a null contextName skips the
            // per-context check.
            if (vector.isInContext()) {
                if (contextName != null && !vector.isInContext(contextName)) {
                    continue;
                }
                // FMC and FSMC vectors depend only on their IP supporting interrupts.
                if (vector.getIpName().equals("FMC") || vector.getIpName().equals("FSMC")) {
                    if (ipIsInterruptSupported(vector.getIpName())) {
                        toBeAdded = true;
                    }
                } else {
                    // A DMA vector is added for an IP when it serves one of that IP's requests,
                    // and on a full refresh when one of its flows is in use.
                    if (vector.containsDmaInstance()) {
                        if (ipName != null && isDmaVectorForIp(vector, ipName)) {
                            toBeAdded = true;
                        }
                        if (ipName == null && isCorrespondingDmaFlowUsed(vector)) {
                            toBeAdded = true;
                        }
                    } else if (vector.containsMdmaInstance()) {
                        // The MDMA vector is added once any MDMA request set exists.
                        if (!getMcu().getMdmaService().getMdmaRequestSets().isEmpty()) {
                            toBeAdded = true;
                        }
                    } else if (vector.getName().contains("EXTI")) {
                        // The context must be one of the ExtiContext values; with contextName
                        // null, as from getVectors(String), this branch adds nothing unless that
                        // list contains null.
                        if (extiContexts.contains(contextName)) {
                            if (ipName == null) {
                                if (extiVectorNeeded(vector, usedExti)) {
                                    toBeAdded = true;
                                }
                            } else if (extiVectorNeeded(vector, ipsUsingExti, ipName)) {
                                toBeAdded = true;
                            }
                        }
                    } else {
                        // Vectors whose name contains "COMP" are shared, so for a given IP they
                        // are added only when they generate an interrupt for it;
                        // getHardwareVectors turns this check off.
                        if (ipName != null && onlyUsableSharedInterrupts && vector.getName().contains("COMP")) {
                            if (vector.generateInterrupt(ipName)) {
                                toBeAdded = true;
                            }
                        } else {
                            toBeAdded = true;
                        }
                    }
                }
            }
            if (toBeAdded) {
                vectors.add(vector);
            }
        }
        return vectors;
    }

    /**
     * Takes the first four characters as the controller and the last character as the flow number.
     * For example "DMA1_Channel3" gives "DMA1.*3.*_IRQn", which matches both "DMA1_Channel3_IRQn"
     * and "DMA1_Channel2_3_IRQn".
     */
    private static String genericSingleDmaVectorRegexp(String flowName) {
        String controllerName = flowName.substring(0, 4);
        String flowNumber = flowName.substring(flowName.length() - 1, flowName.length());
        return controllerName + ".*" + flowNumber + ".*_IRQn";
    }

    /**
     * Vector names that carry both a DMA1_ and a DMA2_ part.
     */
    static String dualDmaMultipleChannelVectorRegexp = "DMA1_.*_DMA2_.*_IRQn";

    private static boolean isMatchingVectorForDmaFlow(GicVector vector, String flowName) {
        String vectorName = vector.getName();

        // The controller number is the fourth character, so "DMA2_Channel4" gives controller 2 and
        // flow 4; only one trailing digit is read as the flow number.
        String controllerName = flowName.substring(0, 4);
        int controllerNumber = Integer.parseInt(controllerName.substring(3, 4));

        int flowNumber = Integer.parseInt(flowName.substring(flowName.length() - 1, flowName.length()));

        int[] minMax;
        int min = -1;
        int max = -1;

        // Dual-controller names ask the vector for the channel range of that controller, and
        // single-controller names use its first range.
        if (vectorName.matches(dualDmaMultipleChannelVectorRegexp)) {
            minMax = vector.getDmaChannelRange(controllerNumber);
            min = minMax[0];
            max = minMax[1];
        } else {
            if (vectorName.matches(genericSingleDmaVectorRegexp(flowName))) {
                minMax = vector.getFirstDmaChannelRange();
                min = minMax[0];
                max = minMax[1];
            }
        }
        // When neither pattern matched, min and max stay -1, and a single-digit flow number is
        // never in that range, so the result is false.
        if (min <= flowNumber && flowNumber <= max) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first vector mapped to the flow, or null when the flow is unknown or its list is
     * empty.
     */
    public GicVector getVectorFromFlow(String flowName) {
        List<GicVector> vectors = flowVectorsMap.get(flowName);
        if (vectors == null) return null;

        for (GicVector vector : vectors) {
            return vector;
        }
        return null;
    }

    /**
     * Same as the string form but keyed by the request's flow; the flow is expected to be present
     * in flowVectorsMap.
     */
    public GicVector getVectorFromFlow(UserDMARequest r) {
        String flowName = r.getFlowName();
        List<GicVector> vectors = flowVectorsMap.get(flowName);
        for (GicVector vector : vectors) {
            return vector;
        }
        return null;
    }

    public GicVector getMdmaVector() {
        return getGicVector("MDMA_IRQn");
    }

    /**
     * The first DMAMUX vector in table order whose peripheral name equals dmaName, or null.
     */
    public GicVector getDmamuxVector(String dmaName) {
        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (vector.isDmamuxVector() && vector.getPeripheralName().equals(dmaName)) {
                return vector;
            }
        }
        return null;
    }

    /**
     * A null IP asks whether any vector is enabled; otherwise it is a substring test on vector
     * names, so "TIM1" also matches "TIM10" vectors.
     */
    public boolean interruptIsUsed(String ipName) {
        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (ipName == null || vector.getName().contains(ipName)) {
                if (vector.isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null or empty counts as supported; for a comma list any existing instance that supports
     * interrupts is enough.
     */
    private boolean ipIsInterruptSupported(String ipname) {
        if (ipname == null || ipname.isEmpty()) {
            return true;
        }
        String[] names = ipname.split(",");
        for (String name : names) {
            IP ip = getMcu().getIP(name);
            if (ip != null && ip.isInterruptSupported()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null, empty, "EXTI..." and "RCC..." names always count as used; for a comma list any
     * existing used instance is enough.
     */
    public boolean ipIsUsed(String ipname) {
        if (debug) return true;
        if (ipname == null || ipname.isEmpty() || ipname.startsWith("EXTI") || ipname.startsWith("RCC")) {
            return true;
        }
        String[] names = ipname.split(",");
        for (String name : names) {
            IP ip = getMcu().getIP(name);
            if (ip != null && ip.isUsed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty list for an unknown IP, so the middleware checks below need no null tests.
     */
    private List<Mode> getModesSet(String ipname) {
        IP ip = getMcu().getIP(ipname);
        if (ip != null) {
            return ip.getModesSet();
        }
        return new ArrayList<Mode>();
    }

    /**
     * Checks the device and host middlewares in their plain, M4 and M7 instances; true at the
     * first mode whose internal name contains the pattern, e.g. "_FS".
     */
    private boolean usbMiddlewareModeMatches(String usbPeriphPattern) {
        for (Mode mode : getModesSet("USB_Device")) {
            if (mode.getInternalName().contains(usbPeriphPattern)) {
                return true;
            }
        }
        for (Mode mode : getModesSet("USB_Device_M4")) {
            if (mode.getInternalName().contains(usbPeriphPattern)) {
                return true;
            }
        }
        for (Mode mode : getModesSet("USB_Device_M7")) {
            if (mode.getInternalName().contains(usbPeriphPattern)) {
                return true;
            }
        }
        for (Mode mode : getModesSet("USB_HOST")) {
            if (mode.getInternalName().contains(usbPeriphPattern)) {
                return true;
            }
        }
        for (Mode mode : getModesSet("USB_HOST_M4")) {
            if (mode.getInternalName().contains(usbPeriphPattern)) {
                return true;
            }
        }
        for (Mode mode : getModesSet("USB_HOST_M7")) {
            if (mode.getInternalName().contains(usbPeriphPattern)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Reads the current flags only; unlike getVectors it does not recompute states first.
     */
    public ArrayList<GicVector> getEnabledVectors() {
        ArrayList<GicVector> vectors = new ArrayList<GicVector>();
        for (String irq : Table.keySet()) {
            GicVector vector = Table.get(irq);
            if (vector.isInContext()) {
                if (vector.isVisible()) {
                    if (vector.isEnabled()) {
                        vectors.add(vector);
                    }
                }
            }
        }
        return vectors;
    }

    // Return the list of enabled interrupts for the current IP
    public ArrayList<GicVector> getEnabledVectors(String ipName) {
        ArrayList<GicVector> vectors = new ArrayList<GicVector>();
        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (vector.isInContext()) {
                if (ipName == null || vector.containsInstance(ipName)) {
                    if (vector.isEnabled()) {
                        vectors.add(vector);
                    }
                } else {
                    if (vector.containsDmaInstance()) {
                        if (isDmaVectorForIp(vector, ipName)) {
                            if (vector.isEnabled()) {
                                vectors.add(vector);
                            }
                        }
                    }
                }
            }
        }
        return vectors;
    }

    /**
     * No context, visibility or enabled filtering; a null IP returns the whole table.
     */
    public List<GicVector> getIpVectors(String ipName) {
        List<GicVector> vectors = new ArrayList<GicVector>();
        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (ipName == null || vector.containsInstance(ipName)) {
                vectors.add(vector);
            }
        }
        return vectors;
    }

    /**
     * Keeps visible, available vectors whose name and IP field both contain "EXTI" and whose line
     * range covers at least one pin-driven EXTI line.
     */
    public ArrayList<GicVector> getExtiVectors() {
        ArrayList<GicVector> vectors = new ArrayList<GicVector>();
        String[] ipsUsingExti = getIpsUsingExti();
        boolean[] usedExti = getUsedExti(ipsUsingExti);

        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (vector.isVisible()
                    && ((vector.isAvailable())
                    && vector.getName().contains("EXTI")
                    && vector.getIpName().contains("EXTI"))) {
                if (extiVectorNeeded(vector, usedExti)) {
                    vectors.add(vector);
                }
            }
        }
        return vectors;
    }

    /**
     * Vectors whose IP field is empty, i.e. records with fewer than three fields or an empty third
     * field.
     */
    public List<GicVector> getVectorsWithoutIp() {
        List<GicVector> vectors = new ArrayList<>();
        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (vector.getIpName().isEmpty()) {
                vectors.add(vector);
            }
        }
        return vectors;
    }

    /* Returns all vectors associated to list of dma requests
     */
    private List<GicVector> getDmaRequestVectors(List<UserDMARequest> requests) {
        // Collects the first vector of each request's flow, each vector once.
        List<GicVector> vectors = new ArrayList<GicVector>();
        for (UserDMARequest r : requests) {
            GicVector vector = getVectorFromFlow(r);
            if (vector != null && !vectors.contains(vector)) {
                vectors.add(vector);
            }
        }
        return vectors;
    }

    private List<GicVector> getDmaVectors() {
        List<GicVector> vectors = new ArrayList<GicVector>();
        // DMA vectors come before BDMA vectors in the returned list.
        vectors.addAll(getIpVectors("DMA"));
        vectors.addAll(getIpVectors("BDMA"));
        return vectors;
    }

    /**
     * Disables every DMA or BDMA vector that no current request uses, except DMAMUX vectors still
     * needed by an enabled muxed request. The associated flags are then rebuilt from scratch, so
     * they reflect only current requests.
     */
    public void updateDmaInterrupts() {
        List<GicVector> allDmaVectors = getDmaVectors();
        DMAServiceSet dmaSet = getMcu().getDmaSet();
        List<GicVector> usableVectors = getDmaRequestVectors(dmaSet.getUserRequests());

        for (GicVector vector : allDmaVectors) {
            if (vector.isDmamuxVector()) {
                if (isDmamuxVectorEnabled(vector.getPeripheralName())) continue;
            }
            if (usableVectors.contains(vector)) continue;
            vector.setInterruptEnabled(false);
        }

        resetIpsAssociatedToDmaVectors(allDmaVectors);
        setIpsAssociatedToDmaVectors();
    }

    /**
     * Only disables the MDMA vector when no request set remains; enabling is left to getVectors
     * and the user.
     */
    public void updateMdmaInterrupt() {
        MDMAService mdma = getMcu().getMdmaService();
        if (mdma != null) {
            if (mdma.getMdmaRequestSets().isEmpty()) {
                GicVector mdmaVector = getMdmaVector();
                if (mdmaVector != null) {
                    mdmaVector.setInterruptEnabled(false);
                }
            }
        }
    }

    /**
     * Disables the DMAMUX vector of dmaName once no muxed request of that DMA has an enabled flow
     * vector.
     */
    public void updateDmamuxInterrupt(String dmaName) {
        if (!isDmamuxVectorEnabled(dmaName)) {
            GicVector dmamuxVector = getDmamuxVector(dmaName);
            if (dmamuxVector != null) dmamuxVector.setInterruptEnabled(false);
        }
    }

    private void resetIpsAssociatedToDmaVectors(List<GicVector> dmaVectors) {
        for (GicVector dmaVector : dmaVectors) {
            dmaVector.setPeripheralsAssociatedToDmaVector(false);
        }
    }

    private void setIpsAssociatedToDmaVectors() {
        DMAServiceSet dmaSet = getMcu().getDmaSet();
        List<UserDMARequest> dmaRequests = dmaSet.getUserRequests();

        for (UserDMARequest dmaRequest : dmaRequests) {
            // Emitters never mark vectors as associated.
            if (dmaRequest.isDmaEmitter())
                continue;
            List<GicVector> dmaVectors = flowVectorsMap.get(dmaRequest.getFlowName());
            for (GicVector dmaVector : dmaVectors) {
                dmaVector.setPeripheralsAssociatedToDmaVector(true);
            }
        }
    }

    /**
     * Enables without forcing and marks each vector of the flow as associated. When the flow is
     * not in flowVectorsMap, as before completeConfiguration, the table is scanned with the same
     * matching rules instead.
     */
    protected void enableDmaInterrupt(UserDMARequest dmaRequest) {
        // dma emitters are not associated to NVICs
        if (dmaRequest.isDmaEmitter())
            return;
        List<GicVector> dmaVectors = flowVectorsMap.get(dmaRequest.getFlowName());
        if (dmaVectors == null)
            dmaVectors = getVectorsForDmaFlow(dmaRequest.getFlowName());
        for (GicVector dmaVector : dmaVectors) {
            dmaVector.setPeripheralsAssociatedToDmaVector(true);
            if (!dmaVector.isEnabled()) dmaVector.setInterruptEnabled(true);
        }
    }

    public List<String> getEnabledVectorStrings(String ipName) {
        return getEnabledIpVectorStrings(ipName);
    }

    /*
     * Returns the names of the enabled, visible vectors of the ip
     * that generate an interrupt for it.
     */
    private List<String> getEnabledIpVectorStrings(String ipName) {
        List<String> vectors = new ArrayList<String>();
        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (!vector.isInContext()) continue;
            if (vector.isVisible()) {
                if (vector.containsInstance(ipName)) {
                    if (vector.isEnabled()) {
                        if (vector.generateInterrupt(ipName)) {
                            vectors.add(vector.getName());
                        }
                    }
                }
            }
        }
        return vectors;
    }

    private boolean interruptUsedByOtherIp(GicVector vector, String ipName) {
        return false;
    }

    /* ip is modified
     */
    private void updateIpInterrupts(IP ip) {
        // When the IP is unused, lacks HAL support or lacks interrupt support, each vector
        // containing its instance is disabled and marked as having an unused IP.
        if (debug) return;
        if (!ip.isUsed() || !ip.isHalSupported() || !ip.isInterruptSupported()) {
            String ipName = ip.getInstanceName();
            for (String key : Table.keySet()) {
                GicVector vector = Table.get(key);
                if (vector.containsInstance(ipName)) {
                    boolean interruptUsedByOtherIp = interruptUsedByOtherIp(vector, ipName);
                    if (!interruptUsedByOtherIp) {
                        vector.setInterruptEnabled(false);
                        vector.setIpUsed(false);
                    }
                }
            }
        }
        // CEC is refreshed on every update of a CEC instance, whatever its state.
        if (ip.getInstanceName().contains("HDMI_CEC")) {
            handleHdmiCec(ip.getInstanceName());
        }
    }

    /**
     * IP vectors are updated before DMA vectors, so DMA clean-up sees the IP's vectors already
     * disabled.
     */
    public void updateInterrupts(IP ip) {
        updateIpInterrupts(ip);
        updateDmaInterrupts();
    }

    // Get a list of peripheral's instances with an enabled irq
    // Used to add callback proto
    public List<String> getListofDfsdmModulesWithInterrupt(List<GicVector> vectors) {
        List<String> modules = new ArrayList<String>();
        for (GicVector vector : vectors) {
            if (vector.isEnabled()) {
                for (int i = 0; i < 4; i++) {
                    if (vector.getName().matches("^DFSDM.*_FLT" + i + "_IRQn")) {
                        String instanceName = vector.getName().replaceAll("_FLT.*", "");
                        modules.add(instanceName.toLowerCase() + "_filter" + i);
                        break;
                    }
                }

            }
        }
        return modules;
    }

    public List<GicVector> getHardwareVectors(String ipName) {
        return getHardwareVectors(ipName, null);
    }

    /* Return the list of valid vectors (enabled or not) associated to ip name
     * They are valid vectors if they are :
     * - in the right context
     * - visible and available
     */
    public List<GicVector> getHardwareVectors(String ipName, String contextName) {
        return getVectors(ipName, false, false, contextName);
    }

    /**
     * The record helpers split on ':' and default any missing field. String.split drops trailing
     * empty fields, so "A:1:B:::" has three fields and reads as not hidden with no subblock.
     */
    private String getInterruptName(String VectorName) {
        String[] array = VectorName.split(":");
        return array[0];
    }

    private int getPosition(String VectorName) {
        String[] array = VectorName.split(":");
        // -1 when there is no position field; a non-numeric field throws NumberFormatException.
        if (array.length < 2) return -1;
        return Integer.parseInt(array[1]);
    }

    private String getIpName(String VectorName) {
        String[] array = VectorName.split(":");
        if (array.length < 3) return "";
        return array[2];
    }

    private boolean isHidden(String VectorName) {
        String[] array = VectorName.split(":");
        if (array.length < 4) return false;
        String hidden = array[3];
        // Only the exact value "Y" sets a flag; any other text counts as false.
        return hidden.equals("Y");
    }

    private boolean isMandatory(String VectorName) {
        String[] array = VectorName.split(":");
        if (array.length < 5) return false;
        String mandatory = array[4];
        return mandatory.equals("Y");
    }

    private boolean isImpossible(String VectorName) {
        String[] array = VectorName.split(":");
        if (array.length < 6) return false;
        String mandatory = array[5];
        return mandatory.equals("Y");
    }

    private String getSubblock(String VectorName) {
        String[] array = VectorName.split(":");
        if (array.length < 7) return "";
        return array[6];
    }

    private String getRange(String VectorName) {
        String[] array = VectorName.split(":");
        if (array.length < 8) return "";
        return array[7];
    }

    /**
     * Goes through getHardwareVectors, so it also recomputes interrupt states before checking for
     * an enabled vector.
     */
    public boolean isGICConfigured(String instance) {
        for (GicVector vector : getHardwareVectors(instance)) {
            if (vector.isEnabled()) return true;
        }
        return false;
    }

    @Override
    public RefParameter getRefParameter(String name) {
        // Returns the first parameter with this name that is in use for a null context; the list
        // is read under its own lock.
        synchronized (refParameters) {
            for (RefParameter param : refParameters) {
                if (param.getName().equals(name) && param.isInUse(null) == true) {
                    return param;
                }
            }
        }
        return null;
    }

    public boolean isGICError(String instance) {
        return false;
    }


    /*
     * Manage interrupts
     */
    public boolean isInterruptEnabled(String interrupt) {
        // The name must be in Table.
        return Table.get(interrupt).isEnabled();
    }

    private void setInterruptEnabled(String interrupt, boolean enabled) {
        GicVector vector = Table.get(interrupt);
        if (vector != null) {
            vector.setInterruptEnabled(enabled);
        }
    }

    protected void disableFirePropertyChange() {
        fire = false;
    }

    protected void enableFirePropertyChange() {
        fire = true;
    }

    /**
     * Fires with instanceName as the old value, and only while fire is true.
     */
    protected void setModified() {
        if (fire) mcuChangeSupport.firePropertyChange("EventMcuSetIPParameter", instanceName, "Never Mind");
    }

    /* getInterrupt()
     * return interrupt descriptor
     */
    public GicVector getInterrupt(String interrupt) {
        return Table.get(interrupt);
    }

    private boolean getInterruptExist(String interrupt) {
        GicVector vector = Table.get(interrupt);
        return vector != null;
    }

    private void setVisible(String vector, boolean value) {
        GicVector v = Table.get(vector);
        if (v != null) v.setVisible(value);
    }

    private void setForced(String vector, boolean value) {
        GicVector v = Table.get(vector);
        if (v != null) v.setForced(value);
    }

    /*
     * IPs reported as supporting interrupts without checking their vectors.
     */
    String[] ipsWithNoNvicSupportCheck = {
            "DFSDM1",
            "DFSDM2"
    };
    List<String> ipListWithNoNvicSupportCheck = Arrays.asList(ipsWithNoNvicSupportCheck);
    /**
     * MCU name prefixes for which isInterruptSupported always reports false.
     */
    String[] mcuPatternsWithNoNvicDescribed = {"STM32H7"};

    /*
     * isInterruptSupported(String instName) returns true if there is at least one
     * vector associated to an Ip
     */
    public boolean isInterruptSupported(String instName) {
        // MCUs without described NVIC
        for (String mcuPattern : mcuPatternsWithNoNvicDescribed) {
            if (mcu.getName().startsWith(mcuPattern)) {
                return false;
            }
        }
        IP ip = mcu.getIP(instName);
        if (ip == null) return false;

        // Context is not checked for GPIO service
        if (!(ip instanceof GPIOService)) {
            if (!ip.getContextAllowed().sameContext(this)) {
                return false;
            }
        }

        if (ipListWithNoNvicSupportCheck.contains(instName)) {
            return true;
        }
        if (getVectors(instName, false, false).isEmpty()) {
            return false;
        }
        return true;
    }

    public void setInterruptParameters(String interrupt, boolean enabled, boolean enabledByUser, String triggeringMode, boolean forced) {
        GicVector v = Table.get(interrupt);
        v.setInterruptParameters(enabled, enabledByUser, triggeringMode);
        v.setForced(forced);
    }

    /**
     * Only enabled vectors from the full-refresh query are saved, as "enabled:byUser:mode", so the
     * first field is always "true", e.g. "true:false:<mode>".
     */
    @Override
    public void saveConfigV3(Properties confSettings) {
        for (GicVector vector : getVectors(null)) {
            if (vector.isEnabled()) {
                String property = vector.isEnabled() + ":" + vector.isEnabledByUser() + ":" + vector.getTriggeringMode();
                confSettings.setProperty("GIC." + vector.getName(), property);
            }
        }
    }

    @Override
    public void loadConfigV3(Properties confSettings, Mcu loadedMcu) {
        // Vectors read their saved state first, then each vector whose IP is used is marked as
        // such; vectors of unused IPs keep their current mark.
        this.confProperties = confSettings;
        loadConfig(confProperties);

        for (String key : Table.keySet()) {
            // Mark the vectors whose IP is used.
            GicVector vector = Table.get(key);
            if (ipIsUsed(vector.getIpName())) {
                vector.setIpUsed(true);
            }
        }
    }

    @Override
    public boolean isUsed() {
        // True as soon as any vector in the table is enabled, whatever its visibility or context.
        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (vector.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the whole table with isVectorForDmaFlow; the result is empty when nothing matches.
     */
    private List<GicVector> getVectorsForDmaFlow(String flowName) {
        List<GicVector> vectors = new ArrayList<GicVector>();
        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (isVectorForDmaFlow(vector, flowName)) {
                vectors.add(vector);
            }
        }
        return vectors;
    }

    /* Return first vector whose name matches regexp
     */
    public GicVector getVectorMatches(String vectorNameRegEx) {
        // WARNING: matches() is not contains!!!
        for (String key : Table.keySet()) {
            if (key.matches(vectorNameRegEx)) {
                return Table.get(key);
            }
        }
        return null;
    }


    private List<GicVector> getVectorsMatching(String vectorNameRegEx) {
        // WARNING: matches() is not contains!!!
        List<GicVector> vectors = new ArrayList<>();

        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (key.matches(vectorNameRegEx)) {
                vectors.add(vector);
            }
        }
        return vectors;
    }

    /**
     * With no mapped modes the IO mode for a null mode is tested; otherwise any mapped mode whose
     * IO mode has the prefix is enough.
     */
    private boolean ioModeStartsWith(Signal signal, String ioModePattern) {
        List<Mode> modes = signal.getMappedModes();
        if (modes.isEmpty()) {
            return signal.getIOMode(null).startsWith(ioModePattern);
        }
        for (Mode mode : modes) {
            if (signal.getIOMode(mode).startsWith(ioModePattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any GPIO parameter's current value has a comment containing "External Interrupt".
     */
    private boolean extiInterruptEnabled(Pin pin) {
        List<RefParameter> params = pin.getGPIOParameters();
        for (RefParameter param : params) {
            String value = pin.getGPIOParameterValue(param.getName());
            String comment = param.getComment(value);
            if (comment.contains("External Interrupt")) {
                return true;
            }
        }
        return false;
    }

    private String[] getIpsUsingExti() {
        String[] ipsUsingExti = new String[16];
        for (int i = 0; i < 16; i++) {
            ipsUsingExti[i] = "";
        }
        for (Pin pin : getMcu().getPins()) {
            for (Signal sig : pin.getMappedSignals()) {
                if (sig.getName().contains("EXTI") || ioModeStartsWith(sig, "EXTI")) {
                    try {
                        // The pin number is taken after the first two characters, e.g. "PA12"
                        // gives 12. A name that does not parse, or a number of 16 or more, throws
                        // and is caught, so that pin is skipped.
                        int pinNumber = Integer.parseInt(pin.getName().replaceFirst("..([0-9]+).*", "$1"));
                        if (extiInterruptEnabled(pin)) {

                            // Exact-name dedupe keeps each IP once per line even if several pins
                            // or signals map to it.
                            if (ipsUsingExti[pinNumber].isEmpty()) {
                                ipsUsingExti[pinNumber] = sig.getIpName();
                            } else {
                                String[] ips = ipsUsingExti[pinNumber].split(",");
                                boolean found = false;
                                for (String ip : ips) {
                                    if (ip.equals(sig.getIpName())) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    ipsUsingExti[pinNumber] += "," + sig.getIpName();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return ipsUsingExti;
    }

    /* Find the pin associated to all signals named "EXTI" and check the mode:
     * if a signal corresponding to a valid exti source is found, the corresponding index in the table is set.
     */
    public boolean[] getUsedExti() {
        String[] ipsUsingExti = getIpsUsingExti();
        boolean[] extiUsed = new boolean[16];
        for (int i = 0; i < 16; i++) {
            extiUsed[i] = !ipsUsingExti[i].isEmpty();
        }
        return extiUsed;
    }

    /* Marks each exti line used by at least one ip.
     */
    private boolean[] getUsedExti(String[] ipsUsingExti) {
        boolean[] extiUsed = new boolean[16];
        for (int i = 0; i < 16; i++) {
            extiUsed[i] = !ipsUsingExti[i].isEmpty();
        }
        return extiUsed;
    }

    /* Check if EXTI vector is really used: is it enabled and is the exti line really used
     *
     */
    public List<GicVector> isExtiUsed() {
        List<GicVector> vectors = new ArrayList<GicVector>();

        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (vector.getName().contains("EXTI") && vector.isEnabled()) {
                if (vector.extiRangeUsed()) {
                    vectors.add(vector);
                }
            }
        }
        return vectors;
    }

    /**
     * A name that starts with the flow name matches directly, e.g. flow "DMA1_Stream0" and vector
     * "DMA1_Stream0_IRQn"; otherwise the range checks decide.
     */
    private boolean isVectorForDmaFlow(GicVector vector, String flowName) {
        String vectorName = vector.getName();
        if (vectorName.startsWith(flowName)) {
            return true;
        }
        if (vectorName.matches(dualDmaMultipleChannelVectorRegexp)) {
            return isMatchingVectorForDmaFlow(vector, flowName);
        }
        if (vectorName.matches(genericSingleDmaVectorRegexp(flowName))) {
            return isMatchingVectorForDmaFlow(vector, flowName);
        }
        return false;
    }

    /* Return true if a dma flow corresponding to the vector is under use
     */
    private boolean isCorrespondingDmaFlowUsed(GicVector vector) {
        // Needs an entry in vectorFlowsMap for the vector, so completeConfiguration must have run.
        if (debug) return true;

        DMAServiceSet dmaSet = getMcu().getDmaSet();
        List<String> flowNames = dmaSet.getUsedDmaFlowNames();
        List<String> vectorFlowNames = vectorFlowsMap.get(vector.getName());
        for (String vectorFlowName : vectorFlowNames) {
            if (flowNames.contains(vectorFlowName)) {
                return true;
            }
        }
        // Check dmamux vectors
        if (vector.isDmamuxVector() && isDmamuxVectorEnabled(vector.getPeripheralName())) {
            return true;
        }
        return false;
    }

    /* Return true if a dma request associates a vector related to
     dmaName with enabled state
    */
    protected boolean isDmamuxVectorEnabled(String dmaName) {
        DMAService dma = getMcu().getDmaService(dmaName);
        for (UserDMARequest dmaRequest : dma.getUserRequests()) {
            GicVector dmaVector = getVectorFromFlow(dmaRequest);
            if (dmaRequest.usesDMAMux() && dmaVector != null && dmaVector.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /* Returns true if vector corresponding to enabled
     * exti is needed
     */
    private boolean extiVectorNeeded(GicVector v, boolean[] usedExti) {
        // check if at least one of the range is set
        String mm[] = v.getRange().split(",");
        int imax = Integer.parseInt(mm[1]);
        int imin = Integer.parseInt(mm[0]);
        for (int i = 0; i < usedExti.length; i++) {
            if (i >= imin && i <= imax) {
                if (usedExti[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /* Returns true if vector corresponding to enabled
     * exti is needed by ipName
     */
    private boolean extiVectorNeeded(GicVector v, String[] ipsUsingExti, String ipName) {
        // check if at least one of the range is set
        String mm[] = v.getRange().split(",");
        int imax = Integer.parseInt(mm[1]);
        int imin = Integer.parseInt(mm[0]);
        for (int i = 0; i < ipsUsingExti.length; i++) {
            if (i >= imin && i <= imax) {
                // GPIO claims every used line in the range; any other IP must appear by exact name
                // in the line's comma list, and contains() is only a quick prefilter.
                if (ipName.equals("GPIO") && !ipsUsingExti[i].isEmpty()) {
                    return true;
                }
                if (ipsUsingExti[i].contains(ipName)) {
                    String[] ips = ipsUsingExti[i].split(",");
                    for (String ip : ips) {
                        if (ip.equals(ipName)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /* Fill table that stores the correspondance between DMA and NVIC flows.
     */
    public void completeConfiguration() {
        DMAServiceSet dmaSet = getMcu().getDmaSet();
        List<String> flowNames = dmaSet.getInstanceValues();
        for (String flowName : flowNames) {
            flowVectorsMap.put(flowName, getVectorsForDmaFlow(flowName));
        }
        for (String key : Table.keySet()) {
            GicVector vector = Table.get(key);
            if (vector.containsDmaInstance()) {
                List<String> vectorFlowNames = new ArrayList<String>();
                for (String flowName : flowNames) {
                    if (isVectorForDmaFlow(vector, flowName)) {
                        vectorFlowNames.add(flowName);
                    }
                }
                vectorFlowsMap.put(vector.getName(), vectorFlowNames);
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only "EventMcuContextChange" with a String old value naming an existing IP triggers an
        // update; other events are ignored.
        Object obj = evt.getOldValue();
        if (obj != null) {
            switch (evt.getPropertyName()) {
                case "EventMcuContextChange":
                    if (obj instanceof String) {
                        String ipName = (String) obj;
                        IP ip = mcu.getIP(ipName);
                        if (ip != null) {
                            updateInterrupts(ip);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isShowMessageDialogEnabled() {
        return showMessageDialogEnabled;
    }

    public void setShowMessageDialogEnabled(boolean showMessageDialogEnabled) {
        this.showMessageDialogEnabled = showMessageDialogEnabled;
    }

    public Map<String, List<GicVector>> getFlowVectorsMap() {
        return flowVectorsMap;
    }

    public Map<String, List<String>> getVectorFlowsMap() {
        return vectorFlowsMap;
    }

    public String getWarning() {
        return warning;
    }

    /**
     * Messages are newline-joined, e.g. "A" then "B" gives "A\nB".
     */
    public void setWarning(String message) {
        if (!warning.isEmpty()) warning = warning + "\n";
        warning = warning + message;
    }

    public void resetWarning() {
        warning = "";
    }

    public String getExtiVector(int pinNumber) {
        if (getInterruptExist("EXTI0_IRQn")) {
            if (pinNumber == 0) return "EXTI0_IRQn";
            if (pinNumber == 1) return "EXTI1_IRQn";
            if (pinNumber == 2) {
                if (getInterruptExist("EXTI2_TSC_IRQn")) {
                    return "EXTI2_TSC_IRQn";
                } else {
                    return "EXTI2_IRQn";
                }
            }
            if (pinNumber == 3) return "EXTI3_IRQn";
            if (pinNumber == 4) return "EXTI4_IRQn";
            if (5 <= pinNumber && pinNumber <= 9) return "EXTI9_5_IRQn";
            if (10 <= pinNumber && pinNumber <= 15) return "EXTI15_10_IRQn";
        } else {
            if (0 <= pinNumber && pinNumber <= 1) return "EXTI0_1_IRQn";
            if (2 <= pinNumber && pinNumber <= 3) return "EXTI2_3_IRQn";
            if (4 <= pinNumber && pinNumber <= 15) return "EXTI4_15_IRQn";
        }
        return "";
    }

    /**
     * The default triggering mode is the comment of the parameter's default value, not the value
     * itself.
     */
    private String getDefaultTriggeringMode() {
        RefParameter triggeringModeParam = getParameter(triggeringMode);
        String triggeringModeValue = triggeringModeParam.getDefaultValue();
        String defaultTriggeringMode = triggeringModeParam.getComment(triggeringModeValue);
        return defaultTriggeringMode;
    }

    private List<String> getExtiContexts() {
        List<String> contexts = new ArrayList<>();
        // Looked up through getRefParameter, so only an in-use ExtiContext parameter is found.
        RefParameter extiContext = getRefParameter("ExtiContext");
        for (RefParameter.ParamValue paramValue : extiContext.getPossibleValues()) {
            String contextName = paramValue.getValue();
            contexts.add(contextName);
        }
        return contexts;
    }

    private void initCommands() {
        // args[0] is used as the Table key, i.e. the vector name; enabling from the console also
        // marks the vector as enabled by the user.
        CommandLineManager.addCommand("gic enable", "gic enable <IRQ number>: enable interrupt", 1, new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                System.out.println("gic enable " + args[0]);

                GicVector vector = getGicVector(args[0]);
                vector.setInterruptEnabled(true);
                vector.setEnabledByUser(true);

                return true;
            }
        });

        CommandLineManager.addCommand("gic disable", "gic disable <IRQ number>: disable interrupt", 1, new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                System.out.println("gic disable " + args[0]);

                GicVector vector = getGicVector(args[0]);
                // Disabling from the console clears the user flag as well, so later automatic
                // resets may change the vector.
                vector.setInterruptEnabled(false);
                vector.setEnabledByUser(false);

                return true;
            }
        });

        CommandLineManager.addCommand("gic get_enable_state", "gic get_enable_state: get interrupt enable state", 1, new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                System.out.println("gic get_enable_state " + args[0]);

                GicVector vector = getGicVector(args[0]);
                System.out.println(vector.getName() + ":" + vector.isEnabled());

                return true;
            }
        });

        CommandLineManager.addCommand("gic set_triggering_mode", "gic set_trigger <IRQ number> <triggering mode>: set interrupt triggering mode", 2, new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                System.out.println("gic set_triggering_mode " + args[0] + " " + args[1]);

                GicVector vector = getGicVector(args[0]);
                String triggeringMode = args[1];
                // The raw argument is stored as the triggering mode without any check.
                vector.setTriggeringMode(triggeringMode);

                return true;
            }
        });

        CommandLineManager.addCommand("gic get_triggering_mode", "gic get_triggering_mode <IRQ number>: get interrupt triggering mode", 1, new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                System.out.println("gic get_triggering_mode " + args[0]);

                GicVector vector = getGicVector(args[0]);
                System.out.println(vector.getName() + ":" + vector.getTriggeringMode());

                return true;
            }
        });

        CommandLineManager.addCommand("gic get_ip_interrupts", "gic get_ip_interrupts <IP name>: get IP interrupts", 1, new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                System.out.println("gic get_ip_interrupts " + args[0]);

                // Prints space-separated names; it goes through getHardwareVectors, so the command
                // also recomputes interrupt states.
                List<GicVector> vectors = getHardwareVectors(args[0]);

                int counter = 0;
                for (GicVector vector : vectors) {
                    if (counter > 0) System.out.print(" ");
                    System.out.print(vector.getName());
                    counter++;
                }
                System.out.println();

                return true;
            }
        });

        CommandLineManager.addCommand("gic get_interrupts", "gic get_interrupts: get interrupts", 0, new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                System.out.println("gic get_interrupts");

                // A null IP lists vectors of all used IPs after a full state refresh.
                List<GicVector> vectors = getHardwareVectors(null);

                int counter = 0;
                for (GicVector vector : vectors) {
                    if (counter > 0) System.out.print(" ");
                    System.out.print(vector.getName());
                    counter++;
                }
                System.out.println();

                return true;
            }
        });
    }

    /**
     * Returns the prefix of the first in-use middleware whose BSP EXTI lines include the given
     * line, or "" when none does.
     */
    public String getExtiHandlePrefix(int extiLine) {
        for (IP ip : getMcu().getInUseIPs()) {
            if (ip instanceof Middleware) {
                Middleware mw = (Middleware) ip;
                List<Integer> extiLines = mw.getBspExtiLines();
                for (int currentExtiLine : extiLines) {
                    if (currentExtiLine == extiLine) {
                        return mw.getExtiHandleNamePrefix();
                    }
                }
            }
        }
        return "";
    }
}
