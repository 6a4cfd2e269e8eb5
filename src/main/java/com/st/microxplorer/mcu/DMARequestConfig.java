/*
 * Describes one way a DMA request can be served, as a mode of the DMA IP. It keeps the request
 * name, the flow it sits on, the channel, the transfer directions and an MDMA emitter string.
 * Whether it is enabled comes from the mode's conditions, which are judged against a given
 * controller when the service is splittable. It counts as set when its flow carries a user request
 * of the same name.
 */
package com.st.microxplorer.mcu;

import java.util.List;

public class DMARequestConfig extends Mode {
  private String requestName;
  private String channelName = "";
  private String emitterName = "";
  private List<String> transferDirections = null;
  private DMAFlow flow = null;
  private List<DMARequestConfig> sameRemapConfigs = null;
  private boolean noTestForDmaSupport = false;
  private DMAService dma = null;

  public DMARequestConfig(Mode dmaNode, String requestName, DMAService dma) {
    super(dmaNode, requestName);
    this.dma = dma;

    // the request name is the part of the mode name before the first colon
    if (requestName.contains(":")) {
    // For example, "SPI1_TX:Stream" gives "SPI1_TX".
    int index = requestName.indexOf(':');
    this.requestName = requestName.substring(0, index);
    } else {
      this.requestName = requestName;
    }
  }

  public String getRequestName() {
    return requestName;
  }

  public boolean isMemoryToMemoryTransfer() {
      return requestName.equals(DMAService.memToMem);
  }

  public String getCCodeRequestName() {
    // "SPI1/I2S1_TX" becomes "spi1_i2s1_tx".
    String name = requestName.toLowerCase().replace('/', '_');
    return name;
  }

  public String getEmitterName() {
    return this.emitterName;
  }

  /**
   * The emitter string holds three colon-separated fields, read as request type, peripheral name
   * and DMA flow; these getters throw when their field is missing.
   */
  public String getMdmaRequestType() {
    return this.emitterName.split(":")[0];
  }

  public String getMdmaPeripheralName() {
    return this.emitterName.split(":")[1];
  }

  public String getMdmaDmaFlow(){
    return emitterName.split(":")[2];
  }

  public boolean isDmaEmitter() {
    // The default empty string splits into a single field, so it gives false.
    return this.emitterName.split(":").length == 3;
  }

  protected void setEmitterName(String emitterName) {
    this.emitterName = emitterName;
  }

  public String getChannelName() {
    return this.channelName;
  }

  public void setChannelName(String channelName) {
    this.channelName = channelName;
  }

  public List<String> getTransferDirections() {
    return this.transferDirections;
  }

  public void setTransferDirections(List<String> transferDirections) {
    this.transferDirections = transferDirections;
  }

  public DMAFlow getFlow() {
    return this.flow;
  }

  public void setFlow(DMAFlow flow) {
    this.flow = flow;
  }

  /**
   * Throws when no flow is set.
   */
  public DMAController getController() {
    return this.getFlow().getController();
  }

  public List<DMARequestConfig> getSameRemapConfigs() {
    return this.sameRemapConfigs;
  }

  public void setSameRemapConfigs(List<DMARequestConfig> sameRemapConfigs) {
    this.sameRemapConfigs = sameRemapConfigs;
  }

  @Override
  public boolean isSet() {
    if (flow != null && flow.getMappedRequest() != null
     && flow.getMappedRequest().getRequestName().equals(this.requestName)) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isEnabled() {
    return checkCondition();
  }

  /**
   * In a splittable service the condition is judged with the given controller as the owner IP
   * instead of the mode's owner.
   */
  public boolean isEnabled(DMAController controller) {
    if (this.dma.isSplittable()) {
      return checkCondition(controller);
    }
    return checkCondition();
  }

  /**
   * check if the condition corresponding to the mode is true or not
   * @param controller controller for which the condition is checked
   * @return true if mode is compatible
   */
   public boolean checkCondition(DMAController controller) {
    String expr = null;
    if (getConditionParser() != null && ! getConditions().isEmpty()) {
      IP owner = getIPOwner();
      if (this.dma.isSplittable()) {
        owner = controller;
      }
      expr = getConditionParser().checkCondition(getConditions().keySet(), owner , getId());
    }
    // A null from the parser means the conditions hold; with no parser or no conditions, the mode
    // counts as compatible.
    return (expr == null);
  }

  protected boolean doNoTestForDmaSupport() {
    return noTestForDmaSupport;
  }

  protected void setNoTestForDmaSupport(boolean value) {
    this.noTestForDmaSupport = value;
  }

  /**
   * Empties both lists but keeps the flow, channel and emitter values.
   */
  protected void clearData() {
    if (transferDirections != null){
      transferDirections.clear();
    }
    if (sameRemapConfigs != null) {
      sameRemapConfigs.clear();
    }
  }
}
