/*
 * Represents one hardware flow of a DMA controller, with its number parsed from the digits that
 * end its name; it records which user request, if any, is mapped to it and which request
 * configurations it can serve. getGlobalFlowNumber and getControllerFlowNumber turn that local
 * number into numbers that are unique across controllers.
 */
package com.st.microxplorer.mcu;

import java.util.List;

public class DMAFlow {

    private String flowName;
    private int flowNumber;
    private DMAController controller;
    private List<DMARequestConfig> requestConfigs;
    private UserDMARequest mappedRequest;

    public DMAFlow(String flowName, DMAController controller) {
      this.flowName = flowName;
      this.controller = controller;
      // index where the trailing digits of the name start
      int flowNumber = -1;
      int size = flowName.length();
      // The first i whose suffix is all digits starts the trailing digit run: "Stream12" gives i =
      // 6 and number 12. A name without trailing digits leaves -1, and substring(-1) throws.
      for (int i = 0; i < size; i++) {
        if (flowName.substring(i).matches("[0-9]+")) {
          flowNumber = i;
          break;
        }
      }
      this.flowNumber = Integer.parseInt(flowName.substring(flowNumber));
      this.requestConfigs = null;
      this.mappedRequest = null;
    }

    public UserDMARequest getMappedRequest() {
      return mappedRequest;
    }

    public void setMappedRequest(UserDMARequest mappedRequest) {
      this.mappedRequest = mappedRequest;
    }

    public boolean isMappedRequest() {
      if (mappedRequest == null) {
        return false;
      }
      return true;
    }

    /**
     * requestConfigs stays null until setRequestConfigs runs, so a call before that throws.
     */
    public boolean supportRequest(String requestName) {
      int i = 0;
      while (i < this.requestConfigs.size()) {
        if (this.requestConfigs.get(i).getRequestName().equals(requestName)) {
          return true;

        }
        i++;
      }
      return false;
    }

    public DMAController getController() {
      return controller;
    }


      /**
       * setter for owner controller
       * @param pController controller that own this flow
       */
      public void setController(DMAController pController) {this.controller = pController;}

    public String getControllerName() {
      return getController().getInstanceName();
    }

    public String getFlowName() {
      return flowName;
    }

    public int getFlowNumber() {
      return flowNumber;
    }

    /**
     * Adds the flow counts of every controller listed before this one. Then, for an instance
     * listing several DMAs separated by commas, it adds an equal share of flows for each DMA
     * before the one the flow name contains, and finally the local number. Example: 8 flows
     * before, instance "DMA1,DMA2" with 16 flows, flow "DMA2_Stream3": 8 + 1*(16/2) + 3 = 19.
     */
    public int getGlobalFlowNumber(DMAService dma) {
      int globalFlownumber = 0;
      for (DMAController controller : dma.getControllers()) {
        if (controller.equals(this.controller)) {
          break;
        } else {
          globalFlownumber += controller.getFlows().size();
        }
      }
      if (this.getControllerName().contains(",")) {
        String[] toDma = this.getControllerName().split(",");
        if (toDma.length > 1) {
          int id = 0;
          while (id < toDma.length) {
            if (this.flowName.contains(toDma[id].trim())) {
              globalFlownumber += id*(this.controller.getFlows().size()/toDma.length);
              break;
            } else {
              id++;
            }
          }
        }
      }
      globalFlownumber += this.flowNumber;
      return globalFlownumber;
    }
    public int getControllerFlowNumber() {
        int controllerId = getController().getControllerNumber();
        // The controller number comes from the instance's last digit, so flows of different
        // controllers get distinct values as long as flow numbers stay below the multiplier.
        return DMAService.controllerMultiplier*controllerId + flowNumber;
    }


    public List<DMARequestConfig> getRequestConfigs() {
      return requestConfigs;
    }

    public void setRequestConfigs(List<DMARequestConfig> requestConfigs) {
      this.requestConfigs = requestConfigs;
    }

    protected void clearData() {
      if (this.requestConfigs != null) {
        this.requestConfigs.clear();
      }
    }

}
