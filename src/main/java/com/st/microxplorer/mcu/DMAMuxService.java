package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DMAMuxService extends DMAService
{

  @Override
  public boolean isSplittable()
  {
    return splittable;
  }

  @Override
  public boolean isResizable()
  {
    return resizable;
  }

  // Prefix of the DMAMux generator request names
  static String generator = "GENERATOR";

  // The DMA service can be splittable if it includes several controllers
  private boolean splittable = false;
  // The DMA service can be resizable if each controller can have a different number of flows
  private boolean resizable = false;

  public DMAMuxService(String serviceName, String instance, String version)
  {
    super(serviceName, instance, version);
  }

  @Override
  public void setDMARequestMapping(Mcu mcu)
  {
    this.mcu = mcu;

    List<DMAController> controllerList = new ArrayList<>();
    RefParameter hasControllerContexts = getParameter("HasControllerContexts");
    if (hasControllerContexts != null && getParameterValue(hasControllerContexts).equals("ENABLE"))
    {
      splittable = true;
    }

    RefParameter resizableController = getParameter("ResizableController");
    if (resizableController != null && getParameterValue(resizableController).equals("ENABLE"))
    {
      resizable = true;
    }

    // All the DMA Service Modes correspond to groups of DMA Controllers
    getContextAllowed().setNeedHideContext(true);
    for (int i = 0; i < getDmaModes().size(); i++) {
      Mode controllerMode = getDmaModes().get(i);
      if ((!controllerMode.getInternalName().contains("Context")) && (!controllerMode.getInternalName().contains("Channel Allocation"))) {
        List<String> splitControllerNameList = new ArrayList<String>();
        // A comma-separated mode name is split into separate controllers only when the service is
        // splittable. Otherwise one controller keeps the compound name.
        if (controllerMode.getInternalName().contains(",") && splittable) {
          // Multiple controllers in the Mode, new DMA controllers to be created
          String[] controllerNames = controllerMode.getInternalName().split(",");
          for (String controllerName : controllerNames) {
            splitControllerNameList.add(controllerName.trim());
          }
        } else {
          // Instead of duplicating the controller we add a single copy of the initial controller
          splitControllerNameList.add(controllerMode.getInternalName());
        }

        int controllerNumber = 0;
        for (String splitControllerName : splitControllerNameList) {
          DMAController controller = new DMAController(this.name+"-CONTROLLER", splitControllerName, this.version);
          controller.mcu = mcu;
          controllerList.add(controller);
          // the controller number of inputs is
          // the maximum of the number of memToMem / number of flows allocated to the DMA modes input1/input2
          int controllerMemToMemMax = 0;
          List<DMAFlow> flowList = new ArrayList<>();
          List<DMARequestConfig> requestConfigList = new ArrayList<>();
          // Creation of all the flows in controller i
          for (int j = 0; j < controllerMode.getSubmodes().size(); j++) {
            Mode flowMode = controllerMode.getSubMode(j); // Input1/2
            String codedFlowName = flowMode.getName();

            List<String> flowNames = null;
            if(!splittable){
               flowNames = getFlowNameList(codedFlowName);
            } else {
               // In the splittable case, controllerNumber selects which colon-separated segment of
               // the coded flow name belongs to this controller.
               flowNames = getFlowNameList(codedFlowName, controllerNumber);
            }
            boolean firstFlow = true;
            for (String flowName : flowNames) {
              // In case of multi controller all the flows are replicated in the context list.
              // TODO : improve behavior.
              if ( splittable && !resizable && !flowName.startsWith(splitControllerName) ){
                 continue;
              }
              DMAFlow flow;
              if(this instanceof MDMAService){
                flow = new MDMAFlow((MDMAService)this, flowName, controller);
              } else {
                flow = new DMAFlow(flowName, controller);
              }
              // The map is keyed by flow name, so a name produced twice keeps the last flow
              // created.
              flowName_flow_map.put(flowName, flow); // once for all controllers and inputs
              flowList.add(flow);
              // For each flow create the requestConfigs if they are referenced in the current flow mode (Input1/2)
              for (int k = 0; k < flowMode.getSubmodes().size(); k++) {
                DMARequestConfig requestConfig =	(DMARequestConfig)flowMode.getSubMode(k); // Peripheral-Direction
                if (requestConfig.getRequestName().equals(memToMem)) {
                  // This runs for every flow of the mode, not only the first. Each memToMem config
                  // therefore adds one per flow name.
                  controllerMemToMemMax++; // not per modeInput
                }
                // Request configs, request-map entries and possible IPs are registered once per
                // flow mode. Later flows of the same mode share the same configs.
                if (firstFlow) {
                  addControllerToRequestMap(requestConfig.getRequestName(), controller);
                  requestConfigList.add(requestConfig);

                  // We add the peripheral name to the possibleIpList (used for IP management)
                  // Note that we add the peripheral even if unused because we want to provide
                  // completely independent DMA request transition rules for each of them.
                  String[] peripheralNames = getPeripheralNames(requestConfig.getInternalName());
                  for (String name : peripheralNames) {
                    if (!possibleIpList.contains(name)) {
                      possibleIpList.add(name);
                    }
                  }
                }
                // Managing the request direction(s) using the Direction parameter possible values
                RefMode requestRefMode = getRefMode(requestConfig.getInternalName());
                if (!requestLockType.isEmpty())
                {
                  // At case of DFSDM AF types, we cannot create an alternative DMARequest name to name
                  // because for some Role, there is several alternative. Else ok
                  List<String> channels = requestRefMode.getParameterPossibleValues(requestLockType);
                  // Note: for requests without any possible channel, getRequestingPeripherals
                  // returned an empty list so we must handle this case here.
                  if((channels == null) || (channels.size() == 0)) {
                      // nothing to do
                  } else if (channels.size() == 1) {
                      String channelName = channels.get(0);
                      requestConfig.setChannelName(channelName);

                  } else {
                    assert false : "More than one channel for " + requestConfig.getRequestName();
                  }
                }

                List<String> directions = requestRefMode.getParameterPossibleValues("Direction");
                requestConfig.setTransferDirections(directions);

                List<String> noTests = requestRefMode.getParameterPossibleValues("NoTestForDmaSupport");
                if (noTests.size() == 1 && noTests.contains("true")) {
                  requestConfig.setNoTestForDmaSupport(true);
                }
              }
              firstFlow = false;
            }

          }

          // Controller attributes
          controller.setFlows(flowList);
          controller.setRequestConfigs(requestConfigList);
          controller.setMemToMemMax(controllerMemToMemMax);
          // Called after flows, configs and memToMemMax are set on the controller.
          controller.setAllocatorFlowNumbers();
          controllerNumber++;
        }
      }

    }

    for (DMAController controller : controllerList) {
      // The service total is the sum over controllers and sizes the pool of memToMem ids.
      memToMemMax += controller.getMemToMemMax();
    }

    setControllers(controllerList);
    Collections.sort(possibleIpList);
    initializeMemToMemFreeIdArray(memToMemMax);
  }

  // Compute the list of flows in case of multiple controller, all simple values or ranged
  static List<String> getFlowNameList(String flowName, int controllerNumber){
    List<String> flowNames = new ArrayList<>();
    // Picks the segment for this controller from a colon-separated list, then expands its
    // inclusive range. For example "GPDMA1_flow[0-15]" gives GPDMA1_flow0 to GPDMA1_flow15, 16
    // names. A segment without "[", "-" and "]", or a controllerNumber past the last segment,
    // throws instead of returning an empty list.
    String dmaFlowName = flowName.split(":")[controllerNumber];
    String sDMAFlow = null;
    String eDMAFlow = null;
    int s = 0;
    int e = 0;

    sDMAFlow = dmaFlowName.substring(dmaFlowName.indexOf("[")+1, dmaFlowName.indexOf("-"));
    eDMAFlow = dmaFlowName.substring(dmaFlowName.indexOf("-")+1, dmaFlowName.indexOf("]"));
    //Get the list of flow names according to the range (For instance GPDMA1_flow[0-15])
    s = Integer.parseInt(sDMAFlow);
    e = Integer.parseInt(eDMAFlow);
    // Both bounds are included, so "[3-3]" yields one name and a start above the end yields none.
    for(int i = s; i <= e; i++){
      flowNames.add(dmaFlowName.substring(0, dmaFlowName.indexOf("["))+Integer.toString(i));
    }
    return flowNames;
  }

  // Compute the list of flows of all the controllers
  static List<String> getFlowNameList(String flowName)
  {
    List<String> flowNames = new ArrayList<>();
    // Expands every segment in order, so the names of controller 0 come first, then controller 1,
    // and so on.
    String[] dmaFlowNames = flowName.split(":");
    for (int controllerNumber = 0; controllerNumber < dmaFlowNames.length; controllerNumber++){
      flowNames.addAll(getFlowNameList(flowName, controllerNumber));
    }
    return flowNames;
  }

  // Rename the combined DMA1/DMA2 controller when its remaining flows all belong to DMA1 or all to DMA2
  private void checkControllerRenaming(DMAController controller, List<DMAFlow> finalFlowList) {
    // Renaming applies only to the combined "DMA1, DMA2" controller, when some flows were dropped
    // and at least one remains.
    if (controller.getInstanceName().equals("DMA1, DMA2") && controller.getFlows().size() != finalFlowList.size()
        && !finalFlowList.isEmpty()) {
      boolean foundDMA1 = false;
      boolean foundDMA2 = false;
      // Check which flows are associated to this controller
      for (DMAFlow lDMAFlow : finalFlowList) {
        // Any flow whose name lacks "dma1", ignoring case, counts as DMA2.
        if (lDMAFlow.getFlowName().toLowerCase().contains("dma1"))
          foundDMA1 = true;
        else
          foundDMA2 = true;
      }
      // Rename the controller if only one DMA type (DMA1 or DMA2) is present
      if (foundDMA1 != foundDMA2) {
        if (foundDMA1)
          controller.forceUserName("DMA1");
        else
          controller.forceUserName("DMA2");
      }
    }
  }

  // Called after all configurations are set
  @Override
  public void completeConfiguration(LogicalParser parser)
  {
    userRequests.clear();
    // With more than one instance parameter, only flows named in the instance values are kept. The
    // name-to-flow map is rebuilt to hold only those.
    if (this.getInstanceParameterNumber() > 1)
    {
      List<String> instanceValues = getInstanceValues();
      flowName_flow_map.clear();
      for (DMAController controller : getControllers())
      {
        List<DMAFlow> finalFlowList = new ArrayList<>();
        for (DMAFlow  flow: controller.getFlows())
        {
          if (instanceValues.contains(flow.getFlowName()))
          {
            finalFlowList.add(flow);
            flowName_flow_map.put(flow.getFlowName(), flow);
          }
        }
        // Renaming of the controller
        checkControllerRenaming(controller, finalFlowList);
        controller.setFlows(finalFlowList);
      }
    }

    for (int i = 0; i < getControllers().size(); i++) {
      DMAController controller = getControllers().get(i);
      if(isSplittable()){
        controller.addContexts(this.getContextAllowed().getSplits());
      }
      // Iterates over a copy because removeRequestConfig below changes the controller's own list
      // during the loop.
      List<DMARequestConfig> configs = new ArrayList<>(controller.getRequestConfigs());
      for (int j = 0; j < configs.size(); j++) {
        DMARequestConfig config = configs.get(j);
        String requestName = config.getRequestName();
        String peripheralName = getPeripheralName(config.getInternalName());
        config.setEmitterName(peripheralName);

        // Should we consider this configuration
        if (requestName.equals(memToMem) || requestName.startsWith(generator) || isIpAvailable(peripheralName)) {
          if (requestName.equals(memToMem) || requestName.startsWith(generator)) {
            if (!ipList.contains(peripheralName))
              ipList.add(peripheralName);
          } else {
            // A dual peripheral registers the controller under each of its sub-peripherals.
            if (dualPeripheral(peripheralName)) {
              // We duplicate the request to be associated to the two peripherals
              for (String subPeripheralName : peripheralNames(peripheralName)){
                addControllerToPeripheralMap(subPeripheralName, controller);
                if (!ipList.contains(subPeripheralName)) {
                  ipList.add(subPeripheralName);
                }
              }
            } else {
              addControllerToPeripheralMap(peripheralName, controller);
              if (!ipList.contains(peripheralName)) {
                ipList.add(peripheralName);
              }
            }
          }
          addControllerToRequestMap(requestName, controller);
          // The request configuration is used to create all the possible user requests
          config.setConditionParser(parser);
          // Check if the current request is defining forbidden couple with parameters
          String incompatibleRequests = getIncompatibleRequests(config.getName());
          if (!incompatibleRequests.isEmpty()) {
            incompatibilityMap.put(config.getRequestName(), incompatibleRequests);
          }
        } else {
          // Totally remove this request from the controller
          controller.removeRequestConfig(config);
        }
      }
      // Leaves controllerMultiplier strictly above the largest flow count seen. For example, a
      // controller with 8 flows makes it at least 9.
      if (controller.getFlows().size() >= controllerMultiplier) {
        controllerMultiplier = controller.getFlows().size() + 1;
      }

    }
    // Only one controller => it is the memory to memory controller
    if (getControllers().size() == 1) {
      memToMemController = getControllers().get(0).getInstanceName();
    }

    Collections.sort(ipList);
  }

  // Return whether the specified DMARequest corresponds to a free DMA flow and a valid DMA request config.
  @Override
  public boolean isAvailable(String requestName, String dmaPanelId, boolean remap) {
    List<DMAController> controllers = getDMARequestControllers(requestName);
    if (controllers.isEmpty()) {
      return false;
    }
    // Only the first controller holding the request is checked for configs and free flows.
    DMAController controller = controllers.get(0);
    List<DMARequestConfig> configs = controller.getDMARequestConfigs(requestName);
    if (configs.isEmpty()) {
      return false;
    }

    // incompatible requests are checked
    if (incompatibleWithExistingRequests(requestName)) {
      return false;
    }

    List<DMAFlow> flows = getFreeFlows(controller);
    return !flows.isEmpty();
  }

  public List<DMAFlow> getFreeFlows(DMAController controller) {
    List<DMAFlow> flowList = new ArrayList<>();
    try {
      for (DMAFlow flow : controller.getFlows()) {
        if (flow.getMappedRequest() == null)
          flowList.add(flow);
      }
    } catch (Exception e) {
      assert false : "Exception caught in getFreeFlows";
    }

    return flowList;
  }

  @Override
  public List<DMAFlow> getFreeFlows(UserDMARequest request, DMAController controller)
  {
    return getFreeFlows(controller);
  }


  // Finds a free flow that is compatible with the specified (and currently unmapped) user request.
  // If a free flow is available, it is allocated to the user request and the method returns true.
  // Returns false if no free flow is available.
  @Override
  public boolean allocateRequest(UserDMARequest request) {
    List<DMAController> controllers = getDMARequestControllers(request.getRequestName());
    if (controllers.isEmpty()) {
      return false;
    }
    DMAController controller = controllers.get(0); // a priori only one controller per Mode name
    return allocateRequest(request, controller);
  }

  // Finds a free flow that is compatible with the specified (and currently unmapped) user request.
  // If a free flow is available, it is allocated to the user request and the method returns true.
  // Returns false if no free flow is available.
  @Override
  public boolean allocateRequest(UserDMARequest request, String dmaPanelId) {
    List<DMAController> controllers = getDMARequestControllers(request.getRequestName());  // 1 or more
    if (controllers.isEmpty()) {
      return false;
    }

    IP ip = getMcu().getIP(dmaPanelId);
    for (DMAController controller : controllers) {
      // If the request type is MemToMem then only a valid context can be chosen
      if (!dmaPanelId.equalsIgnoreCase(memToMem) || (controller.getContextAllowed().getSemaphoreDeviceTree().getValue() != 1)) {
        if (haveSameContext(ip, controller) && allocateRequest(request, controller)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean allocateRequest(UserDMARequest request, DMAController controller) {
    List<DMAFlow> flows = getFreeFlows(request, controller);
    if (!flows.isEmpty()) {
      // Takes the first free flow in the controller's flow order.
      DMAFlow flow = flows.get(0);
      request.allocateDMAFlow(flow);
      return true;
    } else {
      return false;
    }
  }

  // for the given flow, is there another free flow,
  // useful when clicking on a triggered (request, flow)
  public Map<String, Boolean> getDMAFlows(UserDMARequest request, String dmaPanelId) {
    List<DMAController> controllers = new ArrayList<>();
    // The combined "DMA1, DMA2" panel reports the flows of every controller. Any other panel
    // reports only the controller of the request's current flow.
    if (dmaPanelId.equals("DMA1, DMA2")) {
      controllers = this.getControllers();
    } else {
      controllers.add(request.getFlow().getController());
    }

    Map<String, Boolean> availableFlowMap = new HashMap<>();
    for (DMAController controller : controllers) {
      boolean free = !getFreeFlows(controller).isEmpty();
      for (DMAFlow flow : controller.getFlows()) {
        // When free is false, every flow of this controller has a mapped request, so
        // getMappedRequest is never null on that branch. The || short-circuits before the call
        // when free is true.
        availableFlowMap.put(flow.getFlowName(), free || flow.getMappedRequest().equals(request));
      }
    }
    return availableFlowMap;
  }

  // For all the available requests, returns isAvailable status according to the free flow slots
  // Returns a map: key = request name, value = isAvailable
  @Override
  protected Map<String, Boolean> getAllDMARequests(String controllerName, String peripheralName) {
    List<String> requests = new ArrayList<>();
    Map<String, Boolean> requestsFlowAvailability = new HashMap<>(); // each request is added once
    Map<String, Boolean> unmappedRequestsAvailability = new HashMap<>(); // including MemToMem and excluding existing requests
    int freeFlowNumber = 0;
    try {
      List<DMAController> specifiedControllers = null;
      List<DMAController> peripheralControllers = null;
      if (controllerName != null) {
        specifiedControllers = getDMAControllers(controllerName);
        if (specifiedControllers.isEmpty())
          return null;
      } else if (peripheralName != null) {
        peripheralControllers = getPeripheralDMAControllers(peripheralName);
        // A null controller list means the peripheral has no DMA, so null is returned. An empty
        // list from a named controller does the same.
        if (peripheralControllers == null)
          return null;
      }
      for (DMAController controller : controllers) {
        if ((specifiedControllers != null) ? specifiedControllers.contains(controller) :
            peripheralControllers == null || peripheralControllers.contains(controller)) {
          freeFlowNumber = getFreeFlows(controller).size();
          for (int i = 0; i < controller.getRequestConfigs().size(); i++) {
            DMARequestConfig requestConfig = controller.getRequestConfigs().get(i);
            String emitterName = requestConfig.getEmitterName();
            IP ip;
            if (dualPeripheral(emitterName)) {
              ip = getUsedIP(emitterName);
              if (ip == null) continue;
              emitterName = ip.getInstanceName();
            } else {
              ip = getMcu().getIP(emitterName);
              if (ip == null) {
                log.warn("Unknown emitter IP " + emitterName + " in DMA Request");
                continue;
              }
            }
            // The service itself, or a used, HAL-supported IP sharing the controller's context, is
            // accepted. The service itself is rejected when the controller's semaphore value is 1.
            // A given peripheral name must also match the emitter.
            if ((ip.equals(this) || haveSameContext(ip, controller) && ip.isUsed() && ip.isHalSupported())
                && ((!ip.equals(this)) || controller.getContextAllowed().getSemaphoreDeviceTree().getValue() != 1)
                && (peripheralName == null || emitterName.equals(peripheralName))) {
              if (requestConfig.isEnabled(controller)) {
                String requestName = requestConfig.getRequestName();
                // It is avoided to add a mem_to_mem to a full controller
                // a Memory-to-Memory cannot be used in a context split,
                // so it must be checked that there is at least one unmapped request slot in the current controller

                // TODO DMAMUX:  Is this really necessary now that we manage the context of requests
                // (DMAMux service is splittable/resizable/has_several_differentiated_contexts)

                if (!requestName.equals(memToMem) || getUserMemoryToMemoryRequests(controller).size() != controller.getMemToMemMax()) {
                  // The value controller.getMemToMemMax() is the MaxRequest value
                  if (!requests.contains(requestName))
                    requests.add(requestName);
                  // Once a request is true for one controller, a later controller without free
                  // flows does not turn it back to false.
                  if (requestsFlowAvailability.get(requestName) == null || !requestsFlowAvailability.get(requestName))    // Only one occurrence is considered
                    requestsFlowAvailability.put(requestName, freeFlowNumber > 0);
                }
              }
            }
          }
        }
      }
      List<String> existingRequestNames = getMcu().getDmaSet().getRequestNames();
      for (int i = 0; i < requests.size(); i++) {
        String requestName = requests.get(i);
        // Requests already in use are left out, except memToMem, which may appear many times.
        if (!existingRequestNames.contains(requestName) || requestName.equals(memToMem)) {
          unmappedRequestsAvailability.put(requestName, requestsFlowAvailability.get(requestName));
          if (incompatibleRequests(requestName, existingRequestNames)) {
            unmappedRequestsAvailability.put(requestName, false);
          }
        }
      }
      return unmappedRequestsAvailability;
    } catch (Exception e) {
      assert false : "Exception caught in getAllDMARequests";
    }
    return null;
  }

  // For the DMAMux service, one memIndex can cumulate memToMem and other requests
  @Override
  public boolean incompatibleRequests(String request1Name, String request2Name)
  {
    // Two requests with the same name clash, except memToMem, which may be added several times.
    if (request1Name.equals(request2Name))
    {
      // Allowed, so return false
      if (request1Name.equals(memToMem))
        return false;
      else
        return true;
    }
    if (otherIncompatibleRequests(request1Name, request2Name))
      return true;
    return false;
  }

  @Override
  protected UserDMARequest addRequestWithFixedFlow(String requestName, int id, String flowName)
  {
    UserDMARequest request = new UserDMARequest(requestName, id, this);
    // When the request has no config, or no free flow matches the name, its memToMem id is
    // released so the id pool is not drained.
    if (request.getConfigs().isEmpty()) {
      if (request.getRequestName().equals(memToMem)) {
        releaseMemToMemFreeId(request.getMemToMemId());
      }
      return null;
    }
    DMAFlow flow = getFlow(flowName);
    // The flow must exist and be unmapped. A flow already taken rejects the loaded request.
    boolean allocated = (flow != null) && (flow.getMappedRequest() == null);
    if (allocated) {
      userRequests.add(request);
      DMAController controller = flow.getController();
      controller.addUserRequest(request);
      request.allocateDMAFlow(flow);
      for (NVICService nvic : getNVICServiceList()) {
        // DMA interrupts are enabled only for controllers that have a context besides the
        // device-tree one.
        if ((nvic != null) && !controller.hasOnlyDeviceTreeContext()) {
          nvic.enableDmaInterrupt(request);
        }
      }
      request.setDmaFlowSemaphore();
      addNewIpDependency(request);
      return request;
    } else {
      if (request.getRequestName().equals(memToMem)) {
        releaseMemToMemFreeId(request.getMemToMemId());
      }
      return null;
    }
  }

  // Returns the flows of the first controller holding a configuration of the specified request
  @Override
  public List<DMAFlow> getFlows(String requestName)
  {
    try {
      List<DMAController> controllers = getDMARequestControllers(requestName);  // 1 or more
      for (DMAController controller : controllers) {
        for (int i = 0; i < controller.getRequestConfigs().size(); i++) {  // All request configs (associated with the request name)
          DMARequestConfig requestConfig = controller.getRequestConfigs().get(i);
          if (requestConfig.getRequestName().equals(requestName)) {
            // Returns a copy, so callers may change the list without touching the controller's
            // flows.
            return new ArrayList<>(controller.getFlows());
          }
        }
      }
    } catch (Exception e) {
      assert false : "Exception caught in getFlows";
    }
    return new ArrayList<>();
  }

  //--------------------------
  //  Load/Save configuration
  //--------------------------

    @Override
    public void saveConfigV3(Properties confSettings)	{
		
    List<UserDMARequest> requests = getUserRequests();
    int requestNumber = requests.size();
    UserDMARequest request;
    String dmaName = getInstanceName();	
	
	// The dmaKeyword is built follwing the convention used in the .ioc file
	// DMA is for instance converted to Dma, BDMA is converted to Bdma
    String dmaKeyword = dmaName.substring(0, 1) + dmaName.substring(1).toLowerCase();
	
	// The count is written so loading knows how many "RequestN" keys to read.
	confSettings.setProperty(dmaKeyword + ".RequestsNb", requestNumber + "");

    // Every request gets its save/load index before any request writes its own settings. That way
    // each request has its index when any settings are written.
    for (int i = 0; i < requestNumber; i++) {
      request = requests.get(i);
	  request.setSaveLoadId(i);
	  confSettings.setProperty(dmaKeyword + ".Request" + i, request.getRequestName());

     }
     for (int i = 0; i < requestNumber; i++) {
		 request = requests.get(i);
		 request.saveConfigV3(confSettings);
    }	
 }
	
  @Override
  public void loadConfig(Properties confSettings)
  {
    String unloadedRequests = "";
    String dmaName = getInstanceName();
    String dmaKeyword = dmaName.substring(0, 1) + dmaName.substring(1).toLowerCase();

    // A missing count loads nothing. A non-numeric count throws.
    String itemsNb = confSettings.getProperty(dmaKeyword + ".RequestsNb", "0");  // Default 0
    int counterMax = Integer.parseInt(itemsNb);
	for (int counter = 0; counter < counterMax; counter++) {
		String requestName = confSettings.getProperty(dmaKeyword + ".Request" + counter, "");
      // The flow key combines the prefix, the request name and the index, for example
      // "Dma.<request>.0.Instance".
      String flowName = confSettings.getProperty(dmaKeyword + "." + requestName + "." + counter + ".Instance", "");
      // Single name conversion
      String newRequestName = requestName;
	  // A name not known to the service is tried through the DFSDM name conversion before giving
	  // up.
	  if (!requestExists(requestName)){
        newRequestName = convertDfsdmRequestName(requestName);
	  }
      // The loop counter becomes the request id and matches the index used when saving.
      UserDMARequest request = addRequestWithFixedFlow(newRequestName, counter, flowName);
      if(request != null){
        request.loadConfigV3(confSettings);
      } else {
        // Failed names are joined with " and ". The presence of " and " later selects the plural
        // message.
        if (!unloadedRequests.isEmpty())
          unloadedRequests += " and ";
        unloadedRequests += requestName;
      }
   } // for

    // Triggering links are set only after all requests are loaded, because they refer to other
    // requests by event channel.
    computeTriggeringRequests();

    clearRefParameterCache();

    if (!unloadedRequests.isEmpty())
    {
      String unloadedRequestsMessage;
      if (unloadedRequests.contains(" and "))
        unloadedRequestsMessage = "The " + unloadedRequests + " " + dmaName + " requests were not loaded.";
      else
        unloadedRequestsMessage = "The " + unloadedRequests + " " + dmaName + " request was not loaded.";
      if (unloadedRequests.contains("SDIO"))
        unloadedRequestsMessage += "\nThe two undifferentiated SDIO DMA requests have been renamed SDIO_RX and SDIO_TX in order to be in conformance with the HAL library.";
      MxSystem.output().printWarning(unloadedRequestsMessage);
      MxSystem.output().showDialog(unloadedRequestsMessage, "Loading project warning", -1, 2);
    }
  }

  // Set generatingRequest and triggeringRequest
  private void computeTriggeringRequests()
  {
    // Generator and synchronization signals that are DMAMUX events are resolved to the request on
    // that channel number.
    for (UserDMARequest request : getUserRequests())
    {
      if (request.isGeneratedRequest())
      {
        String genSignalValue = request.getRequestParameterValue("SignalID");
        if (isDmamuxGenEvent(genSignalValue))
          request.setGenTriggeringRequest(getRequestFromEvent(getDmamuxEventChannelNumber(genSignalValue)));
      }
      if (request.isSynchronizationEnabled())
      {
        String syncSignalValue = request.getRequestParameterValue("SyncSignalID");
        if (isDmamuxSyncEvent(syncSignalValue))
          request.setSyncTriggeringRequest(getRequestFromEvent(getDmamuxEventChannelNumber(syncSignalValue)));
      }
    }
  }

  // Restores the configuration and then recomputes the triggering requests
  @Override
  public boolean restoreConfiguration(Object config)
  {
    // Triggering requests are recomputed only when the restore succeeded.
    boolean result = super.restoreConfiguration(config);
    if (result == true)
    {
      computeTriggeringRequests();
    }
    return result;
  }

  @Override
  public boolean deleteRequest(UserDMARequest request)
  {
    if ((request != null) && request.isMandatoryRequest())
      return false;

    request.removeDmaFlowSemaphore();
    request.removeDmamuxChannelEventSemaphore();
    for (DMARequestConfig config : request.configs) {
      config.setFlow(null);
    }
    // Check if the request is not associated to a MDMAFlow
    MDMAService mdma = getMDMAService();
    if (mdma != null)
      mdma.deleteAllDmaRequests(request.getFlowName());

    return super.deleteRequest(request);
  }

  @Override
  public String getDmamuxName()
  {
    // Services whose name starts with "BDMA" use DMAMUX2. All others use DMAMUX1.
    if (name.startsWith("BDMA"))
      return "DMAMUX2";
    else
      return "DMAMUX1";
  }

  @Override
  public boolean isDmamux()
  {
    return true;
  }

  @Override
  public boolean checkEnable() {
    // Every mode is rechecked. The service itself always reports enabled.
    for (Mode mode : listOfModes) {
      mode.checkEnable();
    }
    return true;
  }

  //--------------------------
  //   DMAMUX Request Events
  //--------------------------

  // _GEN_DMAMUX_CH2_EVT
  public static boolean isDmamuxGenEvent(String value)
  {
    // Matches by substring only, so the text must contain both "GEN_DMAMUX" and "_EVT".
    return ((value.contains("GEN_DMAMUX")) && (value.contains("_EVT")));
  }

  // _SYNC_DMAMUX_CH2_EVT
  public static boolean isDmamuxSyncEvent(String value)
  {
    // Also true for any value containing "SYNC_DMAMUX" and "_EVT".
    return ((value.contains("SYNC_DMAMUX")) && (value.contains("_EVT")));
  }

  // For the NbRequestsDMAx... parameters, returns the number of user requests of the targeted controller
  // when its context matches the parameter suffix
  @Override
  public double getParameterValueForParser(String parameter, String id) {
    int nbRequest=0;
    String prefix = "NbRequests";
    if (parameter.startsWith(prefix + "DMA")) {
      // Get the associated controllers
      List<DMAController> lDMAControllers = this.getControllers();
      for (DMAController curDMAController : lDMAControllers) {
        // Build the requested controller list
        String lControllerInstanceName = curDMAController.getInstanceName();
        String lModeName = lControllerInstanceName + " Context";

        List<Mode> modeList = getMode(lModeName).getModesSet();
        // Controllers whose Context mode has no submodes are not counted.
        if (modeList.isEmpty()) continue;

        // Takes the four characters after "NbRequests". For example "NbRequestsDMA1..." gives
        // "DMA1", which is compared to the controller instance name.
        String targettedCtroller = parameter.substring(prefix.length(),"DMAx".length()+prefix.length());
        String contextShortName = modeList.get(0).getName();
        // The parameter must also end with the name of the first mode of the controller's Context
        // mode set.
        if (    (targettedCtroller.equals(lControllerInstanceName))
             && (parameter.endsWith(contextShortName))) {
          // That means that we requested the number of DMA requests associated to the DMA controller
          nbRequest += getDMAController(lControllerInstanceName).getUserRequests().size();
        }
      }
      return nbRequest;
    }
    // Parameters not starting with "NbRequestsDMA" go to the base class.
    return super.getParameterValueForParser(parameter, id);
  }

  public static int getDmamuxEventChannelNumber(String value)
  {
    // The text from "_CH" has its "_CH" and "_EVT" markers removed and the rest is parsed. For
    // example "_GEN_DMAMUX_CH2_EVT" gives "_CH2_EVT" and then 2. Without "_CH", indexOf returns -1
    // and substring throws.
    int index = value.indexOf("_CH");
    String channelNumber = value.substring(index).replace("_CH", "").replace("_EVT", "");
    return Integer.parseInt(channelNumber);
  }


  //--------------------------------------
  //   Retrieving the controller(s) using
  //   internal controller name
  //   or compound name (Context.. section)
  //--------------------------------------

  public List<String> getSplitControllerNames(String controllerCompoundName) {
    List<String> controllerNames = new ArrayList<>();
    // Uses the same splitting rule as the controller creation, so names here match the created
    // controllers.
    if (controllerCompoundName.contains(",") && splittable) {
      String[] splitControllerNames = controllerCompoundName.split(",");
      for (String splitControllerName : splitControllerNames) {
        controllerNames.add(splitControllerName.trim());
      }
    } else {
      controllerNames.add(controllerCompoundName);
    }
    return controllerNames;
  }

  @Override
  public List<DMAController> getDMAControllers(String controllerCompoundName) {
    List<DMAController> dmaControllers = new ArrayList<>();
    List<String> controllerNames = getSplitControllerNames(controllerCompoundName);
    for (String controllerName : controllerNames) {
      dmaControllers.add(getDMAController(controllerName));
    }
    return dmaControllers;
  }

  @Override
  public List<UserDMARequest> getUserControllerRequests(String controllerCompoundName) {
    List<UserDMARequest> controllerRequests = new ArrayList<>();
    List<String> controllerNames = getSplitControllerNames(controllerCompoundName);
    for (String controllerName : controllerNames) {
      controllerRequests.addAll(super.getUserControllerRequests(controllerName));
    }
    return controllerRequests;
  }

  //--------------------------------------
  // Manage Context information for the GUI and for code generation
  //--------------------------------------
  @Override
  public boolean hasUniqueContext() {
    // A non-splittable service has a single context by definition.
    if (!isSplittable()) {
      return true;
    }
    boolean sameContext = true;
    DMAController firstController = null;
    if (getControllers().size() > 0){
      firstController = getControllers().get(0);
    }
    for (DMAController controller : getControllers()) {
      // Every controller is compared with the first one. One mismatch makes the contexts differ.
      if (!controller.getContextAllowed().sameContext(firstController)) {
        sameContext = false;
        break;
      }
    }
    return sameContext;
  }

  @Override
  public boolean hasOnlyDeviceTreeContext(){
    for (DMAController controller : getControllers()) {
      ContextAllowed.ContextSplit contextSplit = controller.getContextAllowed().getActiveSplit();
      // A controller without an active split means a non-device-tree context is possible.
      if (contextSplit == null){
        return false;
      } else {
        for (Context context : contextSplit.getContexts()) {
          // Any "CUBE" context means code is generated outside the device tree.
          if (context.getGenType().equals("CUBE")){
            return false;
          }
        }
      }
    }
    // Only contexts of type "Device tree" have been found
    return true;
  }

}
