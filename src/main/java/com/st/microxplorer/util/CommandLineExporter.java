/*
 * Writes the current MCU configuration, taken from MxSystem, as a script of text commands into the
 * file named by the first command argument. onCommandEntered sets the shared mcu and writer
 * fields, prints a load line with the MCU name, then runs the export steps in a fixed order:
 * modes, IP parameters, DMA, NVIC, pinout, GPIO, third-party packs and platform settings. Every
 * private export method reads those two fields, so each one only works after onCommandEntered has
 * set them. Any exception during the run is logged, and the method then returns false.
 */
package com.st.microxplorer.util;

import com.st.components.util.CommandLineListener;
import com.st.microxplorer.mcu.BspDependency;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.Service;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mcu.UserDMARequest;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.PrintWriter;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class CommandLineExporter implements CommandLineListener {

    private static final Logger LOGGER = LogManager.getLogger(CommandLineExporter.class);

    Mcu mcu;
    PrintWriter writer;

    /**
     * Parses one third-party parameter entry. The key must split on "Jj" into exactly two parts,
     * and the first part must split on "Cc". For example, key "XCcYJjZ" gives tokens "XCcY" and
     * "Z", so mode is "\"X\" \"Y\"", and bundleAndClass and group hold the same parts after
     * unnormalizePdscString. If either split fails, isValid stays false and the caller logs a
     * warning instead of exporting the entry.
     */
    private static class ThirdPartyInfo {
        private String group;
        private String variant;
        private String mode;
        private String bundleAndClass;

        private boolean hasVariant;
        private boolean isValid;

        public ThirdPartyInfo(Map.Entry<String, String> entry) {

            // Trailing empty strings are dropped by split, so a key ending in "Jj" or holding it
            // twice does not give two tokens and is rejected.
            String[] tokens = entry.getKey().split("Jj");

            if ( tokens.length == 2 ) {
                if ( createMode(tokens[0]) ) {
                    group = "\"" + ThirdPartySw.unnormalizePdscString(tokens[1]) + "\"";
                    createVariant(entry.getValue());
                    isValid = true;
                }
            }
        }

        private boolean createMode(String text) {
            boolean status = false;

            // The limit of 2 keeps any later "Cc" inside the second token, so the check below
            // really means exactly two parts.
            String[] tokens = text.split("Cc", 2);

            if ( tokens.length >= 2 ) {
                // mode keeps the raw tokens for the later set mode line, while bundleAndClass is
                // unnormalized for the pack enable line.
                mode           = String.format("\"%s\" \"%s\"",tokens[0],tokens[1]);
                bundleAndClass = String.format("\"%s\" \"%s\"",ThirdPartySw.unnormalizePdscString(tokens[0]),ThirdPartySw.unnormalizePdscString(tokens[1]));
                status = true;
            }

            return status;
        }

        private void createVariant(String value) {
            // The value is compared to "true" without regard to case; any other value, "false"
            // included, is exported as a variant.
            if ( !value.equalsIgnoreCase("true") ) {
                variant = "\"" + ThirdPartySw.unnormalizePdscString(value) + "\"";
                hasVariant = true;
            }
        }

    }

    @Override
    public boolean onCommandEntered(String[] args) {
        try {
            mcu = MxSystem.getMxMcu();

            // A missing argument throws here and is caught below, so the method returns false.
            // PrintWriter creates the file or truncates an existing one.
            writer = new PrintWriter(args[0]);
            writer.println("load " + mcu.getName());

            exportModes();
            exportIPParameters();
            exportDMA();
            exportNVIC();
            exportPinout();
            exportGPIO();
            exportThirdParties();
            exportPlatformSettings();
            writer.close();
            return true;
        } catch (Exception e) {
            LOGGER.error("Export failed: "+e.getMessage());
        }
        return false;
    }

    private void exportModes() {
        for (IP ip : mcu.getListOfIP()) {
            if ( ! (ip instanceof Service) && ! (ip instanceof ThirdPartySw) ) { //exclude third party software from list of IP

                for (Mode mode : ip.getModesSet()) {
                    writer.println("set mode " + ip.getInstanceName() + " "
                            + "\"" + mode.getInternalName()  + "\"");
                }
            }
        }
    }

    private void exportIPParameters() {
        // RCCService is skipped here, though exportModes does not skip it. A line is written only
        // when the stored value is non-null and differs from the parameter's default. The display
        // value is what gets printed, unquoted, and the parameter name gets "-id" appended when an
        // id exists.
        for (IP ip : mcu.getListOfIP()) if ( !(ip instanceof Service) && !(ip instanceof RCCService) && !(ip instanceof ThirdPartySw) ) { //exclude third party software from list of IP
            for (RefParameter refParameter : ip.getAllRequiredRefParameters()) {
                String id= refParameter.getId();
                String value = ip.getParameterValue(refParameter, id);
                if (value!=null &&
                        !value.equals(refParameter.getDefaultValue())) {

                    value = ip.getParameterDisplayValue(refParameter, id);
                    if (id!=null) {
                        writer.println("set ip parameters " + ip.getInstanceName()+" "
                                + "\"" + refParameter.getName()+ "-" + id + "\" " + value);
                    } else {
                        writer.println("set ip parameters " + ip.getInstanceName()+" "
                                + "\"" +refParameter.getName()+ "\" " + value);
                    }

                    // For an ADC parameter whose name contains NumberOfConversion, an extra adc
                    // rank line follows the parameter line.
                    if (ip.getName().equals("ADC") && refParameter.getName().contains("NumberOfConversion")) {
                        writer.println("adc rank " + ip.getInstanceName()+" "
                                + refParameter.getName());
                    }
                }
            }
        }
    }

    private void exportPinout() {
        // A pin with several mapped signals produces one set pin line per signal.
        for (Pin pin : mcu.getMappedPins()) {
            for (Signal signal : pin.getMappedSignals()) {
                writer.println("set pin " + pin.getName() + " " + signal.getName());
            }
        }
    }

    private void exportDMA() {
        DMAService dma = mcu.getDmaService();
        if (dma!=null) {
            for (UserDMARequest request : dma.getUserRequests()) {
                // Only mapped requests are exported. A request parameter is written when its value
                // is non-null and there is no default or the value differs from it.
                if (request.isMapped()) {
                    writer.println("dma add \"" + request.getRequestName()+"\"");
                    for (String req : request.getRefParameters()) {
                        String value = request.getRequestParameterValue(req);
                        String defval= request.getRequestParameterDefaultValue(req);
                        if (value!=null && (defval==null || !defval.equals(value))) {
                            writer.println("dma set_param \"" +
                                    request.getRequestName()+"\" \"" + req+"\" \""+value+"\"");
                        }
                    }
                }
            }
        }
    }

    private void exportNVIC() {
        NVICService nvic = mcu.getNVICService();
        if (nvic!=null) {
            // The command takes the number of preemption bits, as "nvic get_prioritygroup" prints it.
            writer.println("nvic set_prioritygroup " + nvic.getPriorityGroup().replace("NVIC_PRIORITYGROUP_", ""));
            // Priority and subpriority are always written for each enabled vector. The IRQ handler
            // line appears only when generation is off, so a vector without it keeps its default.
            for (NvicVector interrupt : nvic.getEnabledVectors()) {
                writer.println("nvic enable \"" + interrupt.getName() + "\"");
                writer.println("nvic set_priority \"" + interrupt.getName() +
                        "\" " + interrupt.getInterruptPreemptionPriority());
                writer.println("nvic set_subpriority \"" + interrupt.getName() +
                        "\" " + interrupt.getInterruptSubPriority());
                if (!interrupt.isIrqHandlerGenerated()) {
                    writer.println("nvic set_irqhandlergenerated \"" + interrupt.getName() +"\" false");
                }
            }
        }
    }

    private void exportGPIO() {
        for (Pin pin : mcu.getMappedPins()) {
            Map<String, String> gpioparams = pin.getGpioCurrentParameterValues();
            // Every current GPIO value is written, whether or not it equals a default, and the
            // value is left unquoted.
            for (Map.Entry<String, String> parameter : gpioparams.entrySet()) {
                writer.println("set gpio parameters " + pin.getName()+  " \"" + parameter.getKey() +
                        "\" " + parameter.getValue());
            }
        }
    }

    private void exportThirdParties() {

        // A TreeSet removes duplicate mode lines and sorts them. They are printed only after all
        // pack enable lines and the single pack validate line.
        Set<String> modeArgs = new TreeSet<String>();

        for ( ThirdPartySw tp : mcu.getThirdParties() ) {
            String tpName  = tp.getName();
            String vendor  = tp.getPackVendor();
            String pack    = tp.getPackName();
            String version = tp.getPackVersion();

            for ( Map.Entry<String,String> entry : tp.getCurrentParameterValues().entrySet() ) {

                ThirdPartyInfo info = new ThirdPartyInfo( entry );

                if ( info.isValid ) {

                    modeArgs.add(tpName + " " + info.mode);

                    StringBuilder command = new StringBuilder(
                            String.format("pack enable %s %s %s %s %s", vendor, pack, version, info.bundleAndClass, info.group) );

                    if ( info.hasVariant ) {
                        command.append( " " + info.variant );
                    }

                    writer.println(command.toString());
                }
                else {
                    LOGGER.warn("ThirdParty component cannot be exported: " + tpName + " " + entry.getKey());
                }
            }
        }

        // pack validate is printed once, and only when at least one entry was valid.
        if ( !modeArgs.isEmpty() ) {
            writer.println("pack validate");
        }

        for ( String mode : modeArgs ) {
            writer.println("set mode " + mode);
        }
    }

    private void exportPlatformSettings() {
        for (Middleware middleware : mcu.getMiddlewares()) {
            for (BspDependency bspDep: middleware.getBspConfig().values()) {
                // BSP dependencies that are not configured are skipped.
                if (bspDep.isConfigured()) {
                    writer.println("set bsp " + middleware.getName() + " \"" + bspDep.getBspName() + "\""
                            + " \"" + bspDep.getBspIpModeName() + "\"" + " \"" + bspDep.getSolution() + "\"");
                }
            }
        }

    }

}
