package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.DMAServiceSet;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.UserDMARequest;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Import DMA Parameters
 */
public class ImportDMAParameter implements ImportParamModel {
    private IP importIp;
    private IP destIp;
    private Properties confProperties;

    /**
     * Constructor.
     */
    public ImportDMAParameter() {
    }

    /**
     * Constructor.
     *
     * @param importIp Initial Ip instance
     * @param destIp Destination Ip instance
     * @param confProperties configuration properties to import
     */
    public ImportDMAParameter(IP importIp, IP destIp, Properties confProperties) {
        this.importIp = importIp;
        this.destIp = destIp;
        this.confProperties = confProperties;
    }

    /**
     * Nothing is imported here; DMA parameters are imported through
     * importIPDMAParameter and checkImportConfig.
     */
    @Override
    public void importParameter() {
    }

    /**
     * Orders destination TIM requests so that combined requests (containing "/") come before
     * single ones, each group in ascending string order. The sub request matching below takes the
     * first destination request that contains a source sub request. A combined request is
     * therefore preferred over a single request covering the same sub request.
     */
    private static Comparator<String> timDmaRequestComparator = new Comparator<String>() {
        @Override
        public int compare(final String str1,final String str2){
            // both are combined requests (containing "/")
            if(str1.contains("/") && str2.contains("/"))
                return str1.compareTo(str2); // return in standard order (ascending)

            // combined requests come before single requests
            if(str1.contains("/")) return -1;
            if(str2.contains("/")) return 1;
            // both are single requests
            return str1.compareTo(str2);      // return in standard order (ascending)
        }
    };

    /**
     * Check if the last character of the Name is a Digit.
     *
     * @param ipName name to check
     * @return boolean value
     */
    public static boolean isLastCharDigit(String ipName) {
        // get length
        int strLength = ipName.length();
        // get last character string[length - 1]
        char lastChar = ipName.charAt(strLength - 1);
        // check if it is number and return result
        return Character.isDigit(lastChar);
    }

    /**
     * Check if importIp and destIp are equivalent.
     *
     * @param srcIpName String ip name in original project
     * @param dstIpName String new ip name in new project
     * @return Flag
     */
    public static boolean equivalentIpNames(String srcIpName, String dstIpName) {
        // The names are equivalent only when one is the other plus a trailing "1" and the shorter
        // one does not already end in a digit. "USART" and "USART1" match; "TIM1" and "TIM11" do
        // not. The check is symmetric, and identical names return false.
        return (dstIpName.equals(srcIpName + "1") && !isLastCharDigit(srcIpName))
                || (srcIpName.equals(dstIpName + "1") && !isLastCharDigit(dstIpName));
    }

    /**
     * Import IP DMA parameters from old config.
     *
     * @param importIp Initial Ip instance
     * @param destIp Destination Ip instance
     * @return diagnostic set
     */
    public Set<String> importIPDMAParameter(IP importIp, IP destIp) {
        // Get diagnostic
        Set<String> diags = new LinkedHashSet<String>();

        // Get DMA service for init and dest IPs.
        DMAServiceSet initDMAServiceSet = importIp.getDMAServiceSet(importIp);
        DMAService destDMAService = destIp.getDMAService(destIp.getInstanceName());
        String importIPName = importIp.getInstanceName();
        String destIPName = destIp.getInstanceName();
        boolean sameIpName = importIPName.equals(destIPName);

        // If either side has no DMA service, nothing is imported and the returned set is empty.
        if (initDMAServiceSet != null && destDMAService != null) {
            // on STM32MP1, set the CortexM4 sub modes of the destination DMA service
            if (MxSystem.getMxMcu().getFamily().equals("STM32MP1")) {
                // On STM32MP1 the CortexM4 submodes of the destination DMA service are set before
                // any request is added.
                List<Mode> xm = destDMAService.getModes();
                for (Mode m : xm) {
                    List<Mode> xsm = m.getSubmodes();
                    for (Mode sm : xsm) {
                        if (sm.getInternalName().equals("CortexM4")) {
                            sm.setMode();
                        }
                    }
                }
            }
            // Get init user requests for init Ip instance
            for (UserDMARequest initialRequest : initDMAServiceSet.getUserPeripheralRequests(importIPName)) {
                String requestName = initialRequest.getRequestName();
                // DAC request names are converted between the source and destination MCU families
                // before any renaming.
                if (importIp.getName().equals("DAC")) {
                    requestName = DMAService.convertDacRequest(requestName, importIp.getMcu().getFamily(), destIp.getMcu().getFamily());
                }
                String flowName = initialRequest.getFlowName();
                UserDMARequest newRequest = null;
                List<UserDMARequest> newRequests = new ArrayList<UserDMARequest> ();
                if (sameIpName) {
                    if (!destDMAService.requestExists(requestName)) {
                        // Same instance name, but the request is missing in the destination. For
                        // instances ending in "1" (TIM excluded), switch the request between the
                        // instance name and the bare IP name. For example, with instance "ADC1"
                        // and IP "ADC", "ADC1" in the request becomes "ADC", otherwise "ADC"
                        // becomes "ADC1".
                        if (importIPName.endsWith("1") && !importIPName.startsWith("TIM")) {
                            if (requestName.contains(importIPName)) {
                                requestName = requestName.replace(importIPName, importIp.getName());
                            } else {
                                requestName = requestName.replace(importIp.getName(), importIPName);
                            }
                        }
                    }
                } else {
                    // When the destination already knows the request and the instance names differ
                    // only by a trailing "1", the name is kept unchanged.
                    if (destDMAService.requestExists(requestName) && equivalentIpNames(importIPName, destIPName)) {
                        // keep the request name as is
                    } else if (importIPName.endsWith("1") && !requestName.contains(importIPName)) {
                        requestName = requestName.replace(importIp.getName(), destIPName);
                    } else {
                        requestName = requestName.replace(importIPName, destIPName);
                    }
                }
                // A TIM request may already have been brought in as part of a combined destination
                // request from an earlier iteration. It is then reported and skipped, so it is not
                // added twice.
                if (importIPName.startsWith("TIM")) {
                    boolean requestAlreadyImported = false;
                    // get the destination request to see if there are sub requests from TIM already imported
                    for (UserDMARequest destRequest : destDMAService.getUserPeripheralRequests(destIPName)) {
                        // get sub requests list from destination request
                        List<String> destSubRequests = DMAService.getRequestList(destRequest.getRequestName());
                        if (destSubRequests.contains(requestName)) {
                            requestAlreadyImported = true;
                            diags.add("DMA request " + initialRequest.getRequestName() + " mapped on " + flowName +
                                " is imported to " + destRequest.getRequestName() + " mapped on " + destRequest.getFlowName());
                            break;
                        }
                    }
                    // if the request is already imported, skip it
                    if (requestAlreadyImported) {
                        continue;
                    }
                }
                // Add request.
                if (destDMAService.requestExists(requestName)) {
                    // add the request on the same flow if same IP name
                    if (sameIpName) {
                        // For the same IP name, the original flow is tried first; if it is
                        // unavailable, any free flow is used.
                        newRequest = destDMAService.addRequestWithFixedFlow(requestName, flowName);
                        if (newRequest == null) {
                            newRequest = destDMAService.addRequest(requestName);
                        }
                    }
                    else {
                       newRequest = destDMAService.addRequest(requestName);
                    }
                    if (newRequest == null) {
                        diags.add("Can't import DMA request " + initialRequest.getRequestName()
                            + (requestName.equals(initialRequest.getRequestName()) ? "" : " to " + requestName));
                    }
                    else {
                        newRequests.add(newRequest);
                    }
                }
                else if (destDMAService.requestExists(requestName) == false && importIPName.startsWith("TIM") && destIPName.startsWith("TIM")) {
                    // the TIM request doesn't exist as such in the destination: match its sub requests
                    List<String> srcSubRequests = DMAService.getRequestList(requestName);
                    Map<String, Boolean> destTimRequestMap = destDMAService.getAllPeripheralDMARequests(destIPName);
                    List<String> destTimRequests = new ArrayList<String>(destTimRequestMap.keySet());
                    // sort TIM requests so that combined TIM requests appear at the top of the list (eg "TIM<x> <request1> / <request2>")
                    Collections.sort(destTimRequests, timDmaRequestComparator);
                    List<String> destRequests = new ArrayList<String>();
                    // put source sub requests in a map, to keep a boolean that is set to false by default; when a destination
                    // request contains a sub request from the source request, set the corresponding boolean to true
                    Map<String, Boolean> srcSubRequestMap = new HashMap<String, Boolean>();
                    for (String srcSubRequest : srcSubRequests) {
                        srcSubRequestMap.put(srcSubRequest, false);
                        for (String destRequest : destTimRequests) {
                            // get sub requests list from destination request
                            List<String> destSubRequests = DMAService.getRequestList(destRequest);
                            // check if the source request has to be imported, to know if the destination request will be used
                            if (destTimRequestMap.get(destRequest) && destSubRequests.contains(srcSubRequest)) {
                                // sub request from source is in available request : change value in map
                                srcSubRequestMap.put(srcSubRequest, true);
                                // save request in a list, so that we can import only those
                                if (!destRequests.contains(destRequest)) {
                                    // A combined destination request can cover several source sub
                                    // requests, so it is recorded once and added once.
                                    destRequests.add(destRequest);
                                }
                                // Only the first matching destination request is kept for each
                                // source sub request, which is why the list was sorted with
                                // combined requests first.
                                break;
                            }
                        }
                    }
                    for (String destRequest : destRequests) {
                        newRequest = destDMAService.addRequest(destRequest);
                        if (newRequest == null) {
                            diags.add("Can't import DMA request " + initialRequest.getRequestName() + " to " + requestName);
                        }
                        else {
                            newRequests.add(newRequest);
                        }
                    }
                    // check if requests were imported
                    for (String srcSubRequest : srcSubRequestMap.keySet()) {
                        if (!srcSubRequestMap.get(srcSubRequest)) {
                            // requestName was renamed to the destination instance, so the
                            // diagnostic maps the sub request back to the source name when names
                            // differ. " sub request" is appended only when the source request was
                            // combined.
                            diags.add("Can't import DMA request " + (sameIpName ? srcSubRequest : srcSubRequest.replace(destIPName, importIPName)) +
                                    (srcSubRequestMap.size() > 1 ? " sub request" : "") +
                                    ", it doesn't exist in " + destIp.getMcu().getName() + " " + destIPName);
                        }
                    }
                } else if (sameIpName) {
                    diags.add("Can't import DMA request " + initialRequest.getRequestName());
                } else {
                    diags.add("Can't find in " + destIPName + " a DMA request equivalent to " + initialRequest.getRequestName());
                }
                // import parameters from initial request to new request
                for (UserDMARequest newReq : newRequests) {
                    diags.addAll(newReq.importParameter(initialRequest));
                    // The NVIC settings move from the source flow's vector to the vector of the
                    // flow actually assigned in the destination.
                    diags.addAll(importIPNVICParameter(importIp.getMcu(), destIp.getMcu(), flowName, newReq.getFlowName()));
                    String warningMessage = "";
                    // A request with the same name is reported only if its flow changed. A request
                    // imported under another name is always reported.
                    if (newReq.getRequestName().equals(initialRequest.getRequestName())) {
                        if (!flowName.equals(newReq.getFlowName())) {
                            warningMessage = "DMA request " + initialRequest.getRequestName() + " mapped on " + flowName +
                                         " is remapped on " + newReq.getFlowName();
                        }
                    } else {
                        warningMessage = "DMA request " + initialRequest.getRequestName() + " mapped on " + flowName +
                                     " is imported to " + newReq.getRequestName() + " mapped on " + newReq.getFlowName();
                    }
                    if (!warningMessage.isEmpty()) {
                        diags.add(warningMessage);
                    }
                }
            }
        }
        return diags;
    }

    /**
     * Import DMA MEMTOMEM requests from the configuration properties.
     *
     * @return diagnostic
     */
    @Override
    public Set<String> checkImportConfig() {

        // Get DmaService from destIp
        DMAService destDMAService = destIp.getDMAService(destIp.getInstanceName());
        // Get requests List to retry
        List<String> unloadedRequests = new ArrayList<String>();
        List<String> remappedRequests = new ArrayList<String>();
        UserDMARequest request;
        // Get Diagnostic list
        Set<String> diags = new LinkedHashSet<String>();
        // load MEMTOMEM request
        String itemsNb = confProperties.getProperty("Dma.RequestsNb", "0");
        // The count defaults to 0, so a missing key imports nothing. A non-numeric value makes
        // parseInt throw NumberFormatException.
        int counterMax = Integer.parseInt(itemsNb);
        String requestName;
        String flowName;
        for (int counter = 0; counter < counterMax; counter++) {
            requestName = confProperties.getProperty("Dma.Request" + counter, "");
            // Only MEMTOMEM requests are handled here; other requests are imported through
            // importIPDMAParameter.
            if (requestName.equals("MEMTOMEM")) {
                flowName = confProperties.getProperty("Dma." + requestName + "." + counter + ".Instance", "");
                request = destDMAService.addRequestWithFixedFlow(requestName, flowName);
                if (request != null) {
                    request.loadConfigV3(confProperties);
                    diags.addAll(importIPNVICParameter(importIp.getMcu(), destIp.getMcu(), flowName, flowName));
                } else {
                    // The pair is packed as name:flow and split back on ':' below, so neither part
                    // may contain a colon.
                    remappedRequests.add(requestName + ":" + flowName);
                }
            }
        }
        // Retry the requests that couldn't keep their flow on any available flow
        for (String remappedRequest : remappedRequests) {
            String[] requestFields = remappedRequest.split(":");
            request = destDMAService.addRequest(requestFields[0]);
            if (request != null) {
                // A remapped request reloads its configuration through retryImportConfig instead
                // of loadConfigV3.
                request.retryImportConfig(confProperties);
                diags.addAll(importIPNVICParameter(importIp.getMcu(), destIp.getMcu(), requestFields[1], request.getFlowName()));
                String warningMessage = "DMA request " + requestFields[0] + " mapped on " + requestFields[1] + " is remapped on " + request.getFlowName() + ".";
                // This remap warning is printed to the output rather than added to the returned
                // diagnostics.
                MxSystem.output().printWarning(warningMessage);
            }
            else {
                unloadedRequests.add(remappedRequest);
            }
        }

        for (String unloadedRequest : unloadedRequests) {
            String[] requestFields = unloadedRequest.split(":");
            boolean exists = true;
            String warningMessage = "Can't import DMA request " + requestFields[0];

            // If the destination has no configuration for the request, it does not exist there.
            // Otherwise it failed only because no flow of that type was left.
            if (destDMAService.getDMARequestConfigs(requestFields[0]).isEmpty()) {
                exists = false;
            }
            if (exists) {
                warningMessage += " mapped on " + requestFields[1] + "; there is no more " + destDMAService.getFlowType().toLowerCase() + " available.";
            } else {
                warningMessage += "; it doesn't exist in " + destDMAService.getMcu().getName() + ".";
            }
            diags.add(warningMessage);
        }
        // return diagnostic
        return diags;
    }

    /**
     * Import IP NVIC parameters from old config.
     *
     * @param srcMcu initial Mcu
     * @param destMcu destination MCU
     * @param srcFlow flow currently associated with an NVIC interrupt in the source MCU
     * @param dstFlow flow currently associated with an NVIC interrupt in the destination MCU
     * @return diagnostic set
     */
    public Set<String> importIPNVICParameter(Mcu srcMcu, Mcu destMcu, String srcFlow, String dstFlow) {
        NVICService srcNvic = srcMcu.getNVICService();
        NVICService destNvic = destMcu.getNVICService();

        Set<String> diags = new LinkedHashSet<String>();

        NvicVector srcVector = srcNvic.getVectorFromFlow(srcFlow);
        // Disabled or unmapped source vectors are skipped without a diagnostic.
        if (srcVector != null && srcVector.isEnabled()) {
            NvicVector destVector = destNvic.getVectorFromFlow(dstFlow);
            if (destVector != null) {
                // The map is created lazily on the destination NVIC service and persists across
                // calls. It holds the last preemption priority stored per vector name.
                if (destNvic.interruptPriorityMap == null) {
                    destNvic.interruptPriorityMap = new HashMap<String, Integer>();
                }
                // priority already recorded for this vector, if any
                int previousPreemptionPriority = 1000;
                if (destNvic.interruptPriorityMap.get(destVector.getName()) != null) {
                    previousPreemptionPriority = destNvic.interruptPriorityMap.get(destVector.getName());
                 }
                destVector.importParameter(srcVector);
                // keep the lowest preemption priority value
                if (destVector.getInterruptPreemptionPriority() > previousPreemptionPriority) {
                    destVector.setInterruptPreemptionPriority(previousPreemptionPriority);
                }
                diags.addAll(destVector.checkPriority());
                destNvic.interruptPriorityMap.put(destVector.getName(), destVector.getInterruptPreemptionPriority());
            } else {
                diags.add("Can't find in " + destMcu.getName() + " an interrupt equivalent to " + srcVector.getName());
            }
        }
        return diags;
    }
}
