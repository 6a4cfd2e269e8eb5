/*
 * Groups several DMA services behind one Service named "DMA", and answers queries across all of
 * them. Most methods walk dmaList in order and either merge every member's result or stop at the
 * first member that gives one, so the list order matters. isDMAMappable does the one real
 * calculation: before a mode is enabled, it checks that each service has enough free channels for
 * the owning IP's mandatory requests. The LogicalParser is taken from the first member or, failing
 * that, lazily from the IP being checked.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.util.LogicalParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DMAServiceSet extends Service {

  
  /**
   * Used only for debug traces of the channel count in isDMAMappable.
   */
  static final Logger log =Logger.getLogger(DMAServiceSet.class.getName());
  
  
  /**
   * Member services, in the order used by every first-match method below; sort() reorders them by
   * name.
   */
  List<DMAService> dmaList=null;

  /**
   * Starts with an empty list and no parser, so isDMAMappable must later borrow the parser from
   * the IP it checks.
   */
  DMAServiceSet() {
    super("DMA", "DMA", "");
    dmaList=new ArrayList<DMAService> ();
  }

  /**
   * The set shares the first member's parser for evaluating Mandatory conditions.
   */
  public DMAServiceSet(DMAService dma) {
    super("DMA", "DMA", "");
    dmaList=new ArrayList<DMAService> ();
    dmaList.add(dma);
    this.parser=dma.parser;
  }

  public List<DMAService> getDMAServiceList() {
    return dmaList;
  }
  
  @Override
  public DMAService getDMAService(final String dmaName) {
    for (DMAService curdma : dmaList) {
      if(curdma.getInstanceName().equals(dmaName)){
        return curdma;
      }
    }
    return null;
  }
  
  /**
   * Concatenates every member's values in list order, keeping duplicates.
   */
  List<String> getInstanceValues(){
    List<String> instances=new ArrayList<String>();
    for (DMAService curdma : dmaList) {
      instances.addAll(curdma.getInstanceValues());
    }
    return instances;
  }
  
  /**
   * check if enough free channels remain for the mandatory dma requests
   * of the IP owning the mode to be enabled
   * @param pMode mode to be enabled
   * @return false (with a diagnostic set on the mode) if there are not enough channels
   */
  public boolean isDMAMappable(Mode pMode) {
    IP lIP = pMode.getIPOwner();
    String ipName = lIP.getInstanceName();
    // If neither the set nor the IP has a parser, no request is ever counted as mandatory and the
    // method returns true.
    if(this.parser==null) {
      this.parser = lIP.parser;
    }
    for (DMAService lDMAService : dmaList) {
      List<DMARequestConfig> lDMARequestConfigMandatory = new ArrayList<DMARequestConfig>();
      
      List<DMAController> lDMAControllers = lDMAService.getControllers();
      if(!lDMAControllers.isEmpty()) {
        // Only the first controller's request table is scanned to find the requests this IP emits.
        for(DMARequestConfig lDMARequestConfig : lDMAControllers.get(0).getRequestConfigs()){
          String emetter="";
          // MDMA services name the requesting peripheral through the MDMA peripheral name; all
          // other services use the emitter name.
          if(lDMAService instanceof MDMAService) {
            emetter = lDMARequestConfig.getMdmaPeripheralName();
          }
          else {
            emetter = lDMARequestConfig.getEmitterName();
          }
          if(emetter.equals(ipName)) {
            // A request is mandatory only when its Mandatory parameter resolves to exactly one
            // value, that value is ENABLE, and its condition is empty or true under the parser.
            List<RefValue> lRefValue = lDMAService.getParameterRefValue(lDMARequestConfig.getRequestName(), "Mandatory", "");
            if(lRefValue.size()==1 && this.parser!=null) {
              String cond = lRefValue.get(0).getCondition();
              if (lRefValue.get(0).getValue().equals("ENABLE")&&(cond.isEmpty() || this.parser.checkCondition(cond))){
                log.debug(ipName + " request " + lDMARequestConfig.getInternalName());
                lDMARequestConfigMandatory.add(lDMARequestConfig);
              }
            }
          }
        }
      }
      if (!lDMARequestConfigMandatory.isEmpty()) {
        int nbTotalFlows = 0;
        int nbTotalUsedFlows = 0;
        int nbTotalMandatoryAlreadyPresent =0;
        // Free-flow totals come only from controllers that share the IP's context, but
        // already-present mandatory requests are counted on every controller.
        for(DMAController lDMAController :lDMAService.getControllers()) {
          if(lDMAService.haveSameContext(lIP, lDMAController)) {
            nbTotalFlows += lDMAController.getFlows().size();
            nbTotalUsedFlows += lDMAController.getUserRequests().size();
          }
          for (DMARequestConfig lDMARequestConfig : lDMARequestConfigMandatory) {
            String DMARequestConfigRequestName = lDMARequestConfig.getRequestName();
            for (UserDMARequest lOldUserRequest : lDMAController.getUserRequests()) {
              if (lOldUserRequest.getName().equals(DMARequestConfigRequestName)) {
                nbTotalMandatoryAlreadyPresent++;
              }
            }
          }
        }
        log.debug(ipName + " nbTotalFlows " + nbTotalFlows + " nbTotalUsedFlows " + nbTotalUsedFlows + " nbTotalMandatoryAlreadyPresent " + nbTotalMandatoryAlreadyPresent);
        // Mandatory requests that are already placed occupy channels already counted as used, so
        // they are added back. Example: 8 flows, 6 used, 1 already present gives 3 available, so 4
        // mandatory requests fail and 3 pass.
        if (((nbTotalFlows - nbTotalUsedFlows) + nbTotalMandatoryAlreadyPresent) < lDMARequestConfigMandatory.size()) {
          pMode.setEnableDiagnostic("DMA: Not enough " + lDMAService.getName() + " channel for mandatory requests, remaining "+(nbTotalFlows - nbTotalUsedFlows)+" requested "+lDMARequestConfigMandatory.size());
          return false;
        }
        else {
          // Each service with mandatory requests is judged on its own; the first one that fails
          // ends the check.
          continue;
        }
      }
    }
    return true;
  }

  /**
   * Includes MDMA services, unlike getUserDmaRequests.
   */
  public List<UserDMARequest> getUserRequests() {
    List<UserDMARequest> requests=new ArrayList<UserDMARequest> ();
    for (DMAService curdma : dmaList) {
      requests.addAll(curdma.getUserRequests());
    }
    return requests;
  }

  
  /**
   * get the User Requests except the one from mdma
   * @return the list of the current user requests for the dma
   */
  public List<UserDMARequest> getUserDmaRequests() {
    List<UserDMARequest> requests=new ArrayList<UserDMARequest> ();
    for (DMAService curdma : dmaList) {
      if(! (curdma instanceof MDMAService)){
        requests.addAll(curdma.getUserRequests());
      }
    }
    return requests;
  }
  
  /**
   * Includes MDMA services, unlike getUserPeripheralDmaRequests.
   */
  public List<UserDMARequest> getUserPeripheralRequests(final String peripheralName) {
    List<UserDMARequest> requests=new ArrayList<UserDMARequest> ();
    for (DMAService curdma : dmaList) {
      requests.addAll(curdma.getUserPeripheralRequests(peripheralName));
    }
    return requests;
  }
  
  /**
   * get the User Requests for the specified peripheral except the one from mdma
   * @param peripheralName the peripheral name
   * @return the list of the current user requests
   */
  public List<UserDMARequest> getUserPeripheralDmaRequests(final String peripheralName) {
    List<UserDMARequest> requests=new ArrayList<UserDMARequest> ();
    for (DMAService curdma : dmaList) {
      if(! (curdma instanceof MDMAService)){
        requests.addAll(curdma.getUserPeripheralRequests(peripheralName));
      }
    }
    return requests;
  }
  
  /**
   * Only DMAMux members are searched, and the first user request on the named flow decides. With
   * TrustZone on and Channel_SEC_NSEC containing ENABLE, the secure context is returned. Otherwise
   * the result is the initializer context of the split holding the service's allowed context. Null
   * means no DMAMux request uses that flow.
   */
  public Context getContextFromDMAMuxFlow(String flowName) {
    for (DMAService curdma : dmaList) {
      if(curdma instanceof DMAMuxService){
        for(UserDMARequest lUserDMARequest : curdma.getUserRequests()) {
          if(lUserDMARequest.getFlowName().equals(flowName)) {
            if (mcu.getTrustZoneEnable()) {
              String currentValue = lUserDMARequest.getRequestParameterValue("Channel_SEC_NSEC");
              if (currentValue.contains("ENABLE")) {
                return mcu.getTrueZoneSecureContext();
              }
            }
            return curdma.getContextAllowed().getSplitContainingIP().getInitializerContext();
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Flow names from every member, MDMA included, in list order.
   */
  public List<String> getUsedFlowNames() {
    List<String> flowNames=new ArrayList<String> ();
    for (DMAService curdma : dmaList) {
      flowNames.addAll(curdma.getUsedFlowNames());
    }
    return flowNames;
  }

  /**
   * get the used flows except the ones from mdma
   * 
   * @return the list of the used flow names for the dma
   */
  public List<String> getUsedDmaFlowNames() { 
    List<String> flowNames=new ArrayList<String> ();
    for (DMAService curdma : dmaList) {
      if(! (curdma instanceof MDMAService)){
        flowNames.addAll(curdma.getUsedFlowNames());
      }
    }
    return flowNames;
  }
  
  /**
   * MDMA services are ignored; true as soon as any other member supports the peripheral.
   */
  public boolean isDMASupported(String peripheralName) {
    for (DMAService curdma : dmaList) {
      if(! (curdma instanceof MDMAService)){
        if(curdma.isDMASupported(peripheralName)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Stops at the first member that fails, so later members keep their requests.
   */
  public boolean deleteAllRequests() {
    for (DMAService curdma : dmaList) {
      if(!(curdma.deleteAllRequests())) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * True at the first member that reports an error for the instance.
   */
  public boolean configurationError(String instance) {
    for (DMAService curdma : dmaList) {
      if(curdma.configurationError(instance)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns the first non-null stored configuration; later members are not asked.
   */
  public Object storeConfiguration(String id) {
    Object dmaRequests;
    for (DMAService curdma : dmaList) {
      dmaRequests=curdma.storeConfiguration(id);
      if(dmaRequests!=null) {
        return dmaRequests;
      }
    }
    return null;
  }
  
  /**
   * A single member gives its flow type unprefixed. Several give "Name type" pairs joined by " /
   * ", e.g. "DMA1 Stream / DMA2 Stream". An empty list gives "".
   */
  public String getFlowType() {
    if(dmaList.size()==1){
      return dmaList.get(0).getFlowType();
    }
    String flowType = "";
   
    for (DMAService curdma : dmaList) {
      if(!flowType.isEmpty()){
        flowType+=" / ";
      }
      flowType+=curdma.getName()+" "+curdma.getFlowType();
    }
    return flowType;
  }
  
  /**
   * Stops at the first member that deletes the request.
   */
  public boolean deleteRequest(final UserDMARequest request) {
    
    for (DMAService curdma : dmaList) {
      if(curdma.deleteRequest(request)){
        return true;
      }
    }
    return false;
  }
  
  /**
   * An empty set gives null and a single member gives its own map. Otherwise the first member's
   * map is the base, and each later member's entries are merged in, with true winning. Example:
   * {A:false} merged with {A:true, B:false} gives {A:true, B:false}.
   */
  public Map<String, Boolean> getAllPeripheralDMARequests(String peripheralName) {
    Map<String, Boolean> allRequests;
    if (dmaList.size() == 0) {
      return null;
    }
    if (dmaList.size() == 1) {
      return dmaList.get(0).getAllPeripheralDMARequests(peripheralName);
    }
    allRequests = dmaList.get(0).getAllPeripheralDMARequests(peripheralName);
    int counter = 0;
    for (DMAService curdma : dmaList) {
      Map<String, Boolean> requests;
      // Index 0 is skipped because its map is already the base.
      if (counter > 0) {
        requests = curdma.getAllPeripheralDMARequests(peripheralName);
        for (String request : requests.keySet()) {

          if (allRequests.containsKey(request)) {
            if (requests.get(request)) {
              allRequests.put(request, true);
            }
          } else {
            allRequests.put(request, requests.get(request));
          }
        }
      }
      counter++;
    }
    return allRequests;
  }
  
  /**
   * Builds the flow choices shown for one request, keyed by getComment labels in discovery order.
   */
  public Map<String, Boolean> getDMAFlows(UserDMARequest dmaRequest) {
    boolean free = false;
    boolean supportedReq = false;
    Map<String, Boolean> availableFlowMap = new LinkedHashMap<String, Boolean>();
    String id = dmaRequest.getRequestNameId();

    for (DMAService curdma : dmaList) {
      for (DMAController controller : curdma.getControllers()) {
        // For DMAMux services, free means the controller has at least one free flow, and
        // supportedReq means its request table names this request.
        if (curdma instanceof DMAMuxService) {
          free = !((DMAMuxService)curdma).getFreeFlows(controller).isEmpty();
          for (DMARequestConfig cDMARequestConfig : controller.getRequestConfigs()) {
            if (cDMARequestConfig.getRequestName().equals(dmaRequest.getName())){
              supportedReq = true;
              break;
            }
            
          }      
        } 
        for (DMAFlow flow : controller.getFlows()) {
          if (curdma instanceof DMAMuxService) {
            if (supportedReq) {
              // A mux flow is offered when the controller has a free flow or the flow already
              // carries this request.
              boolean flowFree = (free || ((flow.getMappedRequest() != null) && flow.getMappedRequest().equals(dmaRequest)));
              availableFlowMap.put(curdma.getComment("Instance", flow.getFlowName(), id),
                                   flowFree);
            }
          } else {
            // For non-mux services only the flow already mapped to this request is listed, always
            // as available.
            if ((flow.getMappedRequest() != null) && flow.getMappedRequest().equals(dmaRequest)) {
              availableFlowMap.put(curdma.getComment("Instance", flow.getFlowName(), id),
                                   true);
            }
          }
        }
      }
    }
    return availableFlowMap;
  }
  
  /**
   * Returns the first member owning a flow with that name, or null.
   */
  public DMAService getDMAServiceForSpecifiedFlow(final String flowname) {
    for (final DMAService curdma : dmaList) {
      for (final DMAController controller : curdma.getControllers()) {
        for (final DMAFlow flow : controller.getFlows()) {
          if(flow.getFlowName().equals(flowname)) {
            return curdma;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Members are tried in list order; the first that accepts the request owns it. Null means none
   * accepted it.
   */
  public UserDMARequest addRequest(final String requestName, String dmaPanelId) {
    UserDMARequest request;
    for (DMAService curdma : dmaList) {
      request=curdma.addControllerRequest(requestName, dmaPanelId);
      if(request!=null) {
        return request;
      }
    }
    return null;
  }
  
  /**
   * Orders members by service name, which changes which member answers the first-match methods.
   */
  public void sort() {
    Collections.sort(dmaList, new Comparator<DMAService>() {
      @Override
      public int compare(DMAService dma1, DMAService dma2) {
        return (dma1.getName().compareTo(dma2.getName()));
      }
    });
  }
  /**
   * True if any member has a FIFO.
   */
  public boolean hasFifo() {
    for (DMAService curdma : dmaList) {
      if(curdma.hasFifo()) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Unlike deleteAllRequests, every member is asked, and the result is true only if all succeed.
   */
  public boolean deleteAllPeripheralRequests(final String peripheralName) {
    boolean deleteOk = true;
    for (final DMAService curdma : dmaList) {
       deleteOk &= curdma.deleteAllPeripheralRequests(peripheralName);
    }
    return deleteOk;
  }
  
  /**
   * Forwards the refresh to every member.
   */
  void updateUserPeripheralRequests(String peripheralName) {
    for (DMAService curdma : dmaList) {
      curdma.updateUserPeripheralRequests(peripheralName);
    }
  }
  
  public List<String> getRequestNames() {
    List<String> requests = new ArrayList<String>();
    for (final DMAService curdma : dmaList) {
      requests.addAll(curdma.getRequestNames());
    }
    return requests;
  }
  
  /**
   * Passes the given parser to each member in order.
   */
  public void completeConfiguration(LogicalParser parser){
    for (final DMAService curdma : dmaList) {
      curdma.completeConfiguration(parser);
    }
  }
  
  /**
   * True when at least one member is a DMAMux service.
   */
  public boolean hasDmamux() {
    for (final DMAService curdma : dmaList) {
      if(curdma instanceof DMAMuxService) {
        return true;
      }
    }
    return false;
  }
}
