/*
 * Models one DMA or MDMA controller: it holds the controller's hardware flows, the request
 * configurations that can run on them, and the requests the user has placed on it. After setFlows,
 * setAllocatorFlowNumbers must run before either getFlow lookup, because it fills the name and
 * number maps those lookups read. Request configurations are filtered by request name and by their
 * enabling condition, judged against this controller, to give the candidate flow numbers used by
 * allocation. A static count shared by every instance spaces out the MDMA logical flow numbers,
 * and clearData on any instance resets it. compactFlows repacks an MDMA controller's user requests
 * onto its first flows.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DMAController extends IP {

    /**
     * Next number to assign to a new MDMA flow. See {@link DMAController#getNewLogicalFlowNumber()}.
     * Each MDMA controller gets its own range of 40 logical numbers.
     */
    private int mLogicalFlowNumber = 0;
    /**
     * Count of MDMA controllers built since the last clearData, shared by all instances; the
     * constructor reads it before bumping it.
     */
    private static int mNumberMDMA = 0;

    /**
     * Create new logical DMA flow number. This method is to be called only for MDMA flows.
     * @return new Logical flow number that can be associated to a MDMA flow.
     * @see MDMAFlow
     */
    public int getNewLogicalFlowNumber() {
        return (mLogicalFlowNumber++);
    }


    private String name;
    private int controllerNumber;
  private List<DMAFlow> flows = null;
  private List<DMARequestConfig> requestConfigs = null;
  public List<UserDMARequest> userRequests;
  private int memToMemMax = 0;
  private Map<String, DMAFlow> name_flow_map = null;
  private Map<Integer, DMAFlow> number_flow_map = null;
  /**
   * field to handle potentially complicated contexts
   */
  private ContextAllowed mContextAllowed = new ContextAllowed(this);

    DMAController(String name, String instance, String version) {
    super(name, instance, version);
    this.name = name;
    // Only the last character of the instance is read: "DMA2" gives 2, and an instance with no
    // trailing digit gives 1.
    this.controllerNumber = getNumberAtTheEnd(instance);
    userRequests = new ArrayList<UserDMARequest>();
      // The start uses the count before this instance is counted: the first MDMA controller gets
      // 40 + 40*0 = 40 and the second gets 80. A controller whose instance does not start with
      // "MDMA_" still gets a start value but leaves the count unchanged, so the next MDMA
      // controller gets that same start.
      mLogicalFlowNumber = 40 + 40*mNumberMDMA;
      mNumberMDMA =  instance.startsWith("MDMA_") ? ++mNumberMDMA : mNumberMDMA;
  }

  @Override
  public String getName() {
    return name;
  }

    public int getControllerNumber() {
        return controllerNumber;
    }

    public List<DMAFlow> getFlows() {
    return flows;
  }

  public void setFlows(List<DMAFlow> flows) {
    this.flows = flows;
  }

  public List<DMARequestConfig> getRequestConfigs() {
    return requestConfigs;
  }

  public void setRequestConfigs(List<DMARequestConfig> requestConfigs) {
    this.requestConfigs = requestConfigs;
  }

  public boolean removeRequestConfig(DMARequestConfig requestConfig) {
    return this.requestConfigs.remove(requestConfig);
  }

  /**
   * True when every flow has a mapped request; an empty flow list counts as full, since 0 equals
   * 0.
   */
  public boolean isFull() {
    int nbBusyFlows = 0;
    for (DMAFlow flow : this.flows) {
      if (flow.getMappedRequest() != null) {
        nbBusyFlows++;
      }
    }
    if (nbBusyFlows == this.flows.size()) {
      return true;
    }
    return false;
  }

  /**
   * True when every request configuration is memory-to-memory or has "Removable" in its internal
   * name; an empty list also gives true.
   */
  public boolean isDegenerate() {
    for (DMARequestConfig requestConfig : this.requestConfigs) {
      if (!requestConfig.isMemoryToMemoryTransfer()
       && !requestConfig.getInternalName().contains("Removable")) {
        return false;
      }
    }
    return true;
  }

  public boolean addUserRequest(UserDMARequest userRequest) {
    return this.userRequests.add(userRequest);
  }

  public boolean removeUserRequest(UserDMARequest userRequest) {
    return this.userRequests.remove(userRequest);
  }

  protected List<UserDMARequest> getUserRequests() {
    return userRequests;
  }

  protected void setUserRequests(List<UserDMARequest> userRequests) {
    this.userRequests = userRequests;
  }

    /**
     * Reads a single trailing digit, so "DMA12" gives 2, not 12; an empty name makes substring
     * throw.
     */
    private int getNumberAtTheEnd(String name) {
        int size = name.length();
        String lastChar = name.substring(size-1);
        if (lastChar.matches("\\d")) {
            return Integer.parseInt(name.substring(size-1, size));

        }
        // default
        return 1;
    }

    /**
     * Rebuilds both lookup maps from the current flow list; when two flows share a name or a
     * number, the later one in the list wins. Call it again whenever the flow list changes.
     */
    protected void setAllocatorFlowNumbers() {
    this.number_flow_map = new HashMap<Integer, DMAFlow>();
    this.name_flow_map = new HashMap<String, DMAFlow>();
    int i = 0;
    try {
      while (i < this.getFlows().size()) {
        DMAFlow flow = this.getFlows().get(i);
        this.name_flow_map.put(flow.getFlowName(), flow);
        this.number_flow_map.put(flow.getFlowNumber(), flow);
        i++;
      }
    } catch (Exception e) {
      // The assertion only fires when assertions are enabled; otherwise the maps keep the flows
      // added before the failure.
      assert (false) : "Exception caught in setAllocatorFlowNumbers";
    }
  }

  /**
   * Returns null for a number absent from the last setAllocatorFlowNumbers call.
   */
  protected DMAFlow getFlow(int flowNumber) {
    return this.number_flow_map.get(flowNumber);
  }

  protected DMAFlow getFlow(String flowName) {
    return this.name_flow_map.get(flowName);
  }

  /**
   * Keeps, in list order, the configurations whose request name matches and whose condition holds
   * for this controller; on an exception, the ones gathered so far are returned.
   */
  protected List<DMARequestConfig> getDMARequestConfigs(String requestName) {
    List<DMARequestConfig> allowedDMARequestConfigs = new ArrayList<DMARequestConfig>();
    try {
      int i = 0;
      while (i < this.getRequestConfigs().size()) {
        DMARequestConfig requestConfig = this.getRequestConfigs().get(i);
        if (requestConfig.getRequestName().equals(requestName)
         && requestConfig.isEnabled(this)
         ) {
          allowedDMARequestConfigs.add(requestConfig);
        }
        i++;
      }
    } catch (Exception e) {
      assert (false) : "Exception caught in getDMARequestConfigs";
    }
    return allowedDMARequestConfigs;
  }

    /**
     * Element i is the flow number of the i-th enabled configuration, so two configurations on one
     * flow give a repeated number; an unknown request name gives an empty array.
     */
    public int[] getFlowNumbers(String requestName) {
        List<DMARequestConfig> requestConfigs = this.getDMARequestConfigs(requestName);
        int [] flowNumbers = new int[requestConfigs.size()];
        int i = 0;
        for (DMARequestConfig requestConfig : requestConfigs) {
            flowNumbers[i] =  requestConfig.getFlow().getFlowNumber();
            i++;
        }
        return flowNumbers;
    }

  public int getMemToMemMax(){
    return memToMemMax;
  }

  public void setMemToMemMax(int max) {
    this.memToMemMax = max;
  }

  @Override
  public void clearData() {
      // The count is static, so this resets MDMA numbering for every controller: the next MDMA
      // controller built starts again at 40.
      mNumberMDMA = 0;
    if (this.flows != null) {
      for (DMAFlow flow : this.flows) {
        flow.clearData();
      }
      this.flows.clear();
    }
    if (this.requestConfigs != null) {
      for (DMARequestConfig requestConfig : this.requestConfigs) {
        requestConfig.clearData();
      }
      this.requestConfigs.clear();
    }
    this.userRequests.clear();
    if (this.name_flow_map != null) {
      this.name_flow_map.clear();
    }
    if (this.number_flow_map != null) {
      this.number_flow_map.clear();
    }
  }

  /**
   * Needs a non-empty flow list and returns the list's first entry, which is not necessarily the
   * smallest number.
   */
  public int getFirstFlowNumber() {
    return this.flows.get(0).getFlowNumber();
  }


    /**
     * getter for the context field
     * @return the field
     */
    @Override
    public ContextAllowed getContextAllowed() {return mContextAllowed;}



    /**
     * setter for the context field
     * @param pContextAllowed new value
     */
    @Override
    public void setContextAllowed(ContextAllowed pContextAllowed) {this.mContextAllowed = pContextAllowed;}

    /**
     * A split contexts from a controller is added to the current controller.
     * This is a shortcut use to copy/add splits between controllers
     * @param pControllerSplits list of splits to add
     */
    public void addContexts(List<ContextAllowed.ContextSplit> pControllerSplits){
        // Each source split gets a new split of the same name here, and the same Context objects
        // are added to it, so both controllers end up referring to them.
        for(ContextAllowed.ContextSplit controllerSplit : pControllerSplits){
            ContextAllowed.ContextSplit cureSplit = mContextAllowed.createSplit(controllerSplit.getName());
            for(Context controllerContext : controllerSplit.getContexts()){
                cureSplit.addContext(controllerContext);
            }
        }
    }


    /**
     * tell if the active contexts of the controller are all device tree ones
     * @return false if there is no active split or if an active context generates CUBE code
     */
    public boolean hasOnlyDeviceTreeContext(){
        ContextAllowed.ContextSplit activeSplit = getContextAllowed().getActiveSplit();
        if(activeSplit == null){
            return false;
        }
        // An active split with no contexts gives true.
        for(Context context : activeSplit.getContexts()){
            if (context.getGenType().equals("CUBE")){
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isUsed() {
        return !(getUserRequests().isEmpty());
    }

    public String getDmaName() {
        return this.name.replace("-CONTROLLER", "");
    }

    /**
     * Moves the user requests, in list order, onto the first flows, carrying each request's flow
     * parameter name along: requests sitting on flows at positions 3 and 5 end on positions 0 and
     * 1. Every flow must be an MDMAFlow and there must be at least as many flows as requests, or
     * the cast or the list access throws.
     */
    void compactFlows(DMAService pDMAService) {
        // remove hole from flow, 1st, degenerate inconsistency between request and flow
        for (DMAFlow lDMAFlow : flows) {
            lDMAFlow.setMappedRequest(null);
            MDMAFlow lMDMAFlow = (MDMAFlow)lDMAFlow;
            lMDMAFlow.savePreviousParamValueIdName();
            lMDMAFlow.setParamValueFlowName("");
        }
        int cureFlowIdx = 0;
        for (UserDMARequest request : userRequests) {
            // The lookup runs before setFlow below rebinds the request, so it finds the flow the
            // request named before compaction and reads that flow's saved name.
            MDMAFlow lMDMAFlow = (MDMAFlow)pDMAService.getFlow(request.getFlowName());
            String previousParamValueIdName = lMDMAFlow.getPreviousParamValueIdName();

            log.debug("request.getFlowName() " + request.getFlowName());
            log.debug("previousParamValueIdName " + previousParamValueIdName);

            lMDMAFlow = (MDMAFlow)flows.get(cureFlowIdx);
            lMDMAFlow.setParamValueFlowName(previousParamValueIdName);
            flows.get(cureFlowIdx).setMappedRequest(request);
            request.setFlow(flows.get(cureFlowIdx));
            cureFlowIdx++;
        }

    }

}
