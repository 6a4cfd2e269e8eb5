/*
 * Sets up a constraint problem for placing DMA requests on flows: each user request becomes a
 * variable whose domain is the array of flow numbers it may use. The constructors cover either one
 * controller or the whole service. They take either the current requests alone or the current
 * requests plus a trial request, which is added only for the build and removed afterwards. When
 * the service reports remap constraints, pairs of requests that must share a remap are tied by a
 * relation listing the flow pairs allowed together. Callers then draw solutions with
 * getNextSolution and finish with done.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.util.ConstraintSolver;
import com.st.microxplorer.util.SortableDomain;

import java.util.List;

import jp.ac.kobe_u.cs.cream.IntVariable;
import jp.ac.kobe_u.cs.cream.Network;
import jp.ac.kobe_u.cs.cream.Relation;

public class DMAFlowAllocation {

  ConstraintSolver solver;

  /**
   * Adding the trial request first puts its candidate flows into the problem. It is removed only
   * after the remap constraints are built, because those read the request list through the
   * solver's variable indices.
   */
  DMAFlowAllocation(String requestName, DMAController controller, DMAService dma) {
    UserDMARequest newRequest = dma.addTemporaryRequest(requestName, controller);
    List<UserDMARequest> requests = controller.getUserRequests();
    int mappedRequestNumber = requests.size();
    // Row i holds request i's candidate flow numbers on this controller, keeping the request-list
    // order that the solver's indices refer to.
    int[][] requestFlowsList = new int[mappedRequestNumber][];

    for (int i = 0; i < requests.size(); i++) {
      UserDMARequest request = requests.get(i);
      int[] flowNumberArray = request.getFlowNumbers(controller);
      requestFlowsList[i] = flowNumberArray;
    }
    this.solver = new ConstraintSolver(requestFlowsList);
    if (dma.isRemapConstrained()) {
      addControllerRemapConstrainsts(this.solver.getNetwork(), this.solver.getIntVariables(),
              this.solver.getSortableDomains(), controller);
    }
    dma.removeTemporaryRequest(newRequest, controller);
  }


  /**
   * Same steps as above, but across all controllers, with candidates taken from the service-wide
   * request list.
   */
  DMAFlowAllocation(String requestName, DMAService dma) {
    UserDMARequest newRequest = dma.addTemporaryRequest(requestName);
    List<UserDMARequest> requests = dma.getUserRequests();
    int mappedRequestNumber = requests.size();
    int[][] requestFlowsList = new int[mappedRequestNumber][];
    for (int i = 0; i < requests.size(); i++) {
      UserDMARequest request = requests.get(i);
      int[] flowNumberArray = request.getFlowNumbers();
      requestFlowsList[i] = flowNumberArray;
    }
    this.solver = new ConstraintSolver(requestFlowsList);
    if (dma.isRemapConstrained()) {
      addDmaRemapConstrainsts(this.solver.getNetwork(),
              this.solver.getIntVariables(),
              this.solver.getSortableDomains(),
              dma);
    }
    dma.removeTemporaryRequest(newRequest);
  }


  /**
   * Builds the problem for the requests already placed on the controller, with no trial request.
   */
  DMAFlowAllocation(DMAController controller, DMAService dma) {
    List<UserDMARequest> requests = controller.getUserRequests();
    int mappedRequestNumber = requests.size();
    int[][] requestFlowsList = new int[mappedRequestNumber][];

    for (int i = 0; i < requests.size(); i++) {
      UserDMARequest request = requests.get(i);
      int[] flowNumberArray = request.getFlowNumbers(controller);
      requestFlowsList[i] = flowNumberArray;
    }
    this.solver = new ConstraintSolver(requestFlowsList);
    if (dma.isRemapConstrained()) {
      addControllerRemapConstrainsts(this.solver.getNetwork(), this.solver.getIntVariables(),
                                     this.solver.getSortableDomains(), controller);
    }
  }


  /**
   * Service-wide form for the requests already placed, with no trial request.
   */
  DMAFlowAllocation(DMAService dma) {
    List<UserDMARequest> requests = dma.getUserRequests();
    int mappedRequestNumber = requests.size();
    int[][] requestFlowsList = new int[mappedRequestNumber][];
    for (int i = 0; i < requests.size(); i++) {
      UserDMARequest request = requests.get(i);
      int[] flowNumberArray = request.getFlowNumbers();
      requestFlowsList[i] = flowNumberArray;
    }
    this.solver = new ConstraintSolver(requestFlowsList);
    if (dma.isRemapConstrained()) {
      addDmaRemapConstrainsts(this.solver.getNetwork(),
                              this.solver.getIntVariables(),
                              this.solver.getSortableDomains(),
                              dma);
    }
  }

  public int[] getNextSolution() {
    return this.solver.findNext();
  }

  public void done() {
    this.solver.done();
  }

  /**
   * For each variable not yet tied whose request has same-remap partners, scans every later
   * variable. A candidate value v is resolved to the controller flow numbered v - 1, and each
   * value pair whose flows satisfy sameRemap is marked true in the match table.
   */
  private void addControllerRemapConstrainsts(Network net, IntVariable[] intvars,
                                              SortableDomain[] sortedvars,
                                              DMAController controller) {
    for (int i = 0; i < sortedvars.length; i++) {
      UserDMARequest request1 = controller.getUserRequests().get(sortedvars[i].index);
      if (sortedvars[i].done == false && request1.sameRemapRequestsExist()) {
        // i have a contrainst destination and an available same request

        for (int j = i + 1; j < sortedvars.length; j++) {
          boolean[][] match = (boolean[][]) null;
          int[] flows1 = sortedvars[i].vals;

          UserDMARequest request2 = controller.getUserRequests().get(sortedvars[j].index);
          int[] flows2 = sortedvars[j].vals;
          for (int k = 0; k < flows1.length; k++) {
            for (int l = 0; l < flows2.length; l++) {
              if (DMAService.sameRemap(request1, controller.getFlow((flows1[k] - 1)), request2,
                      controller.getFlow((flows2[l] - 1)))) {
                // The table is created on demand, sized by the two domains, so no relation is
                // added when no pair matches.
                if (match == null) {
                  match = new boolean[sortedvars[i].size][sortedvars[j].size];
                }
                match[flows1[k]][flows2[l]] = true;
              }
            }
          }
          // Both variables are marked done, so j is never used as a later starting point, while i
          // keeps pairing with further j in this loop.
          if (match != null) {
            new Relation(net, intvars[i], match, intvars[j]);
            sortedvars[i].done = true;
            sortedvars[j].done = true;
          }
        }
      }
    }
  }

  /**
   * Service-wide twin of the method above; candidate values are resolved through the service's
   * flows instead of one controller's.
   */
  private void addDmaRemapConstrainsts(Network net, IntVariable[] intvars,
                                              SortableDomain[] sortedvars, DMAService dma) {
    for (int i = 0; i < sortedvars.length; i++) {
      UserDMARequest request1 = dma.getUserRequests().get(sortedvars[i].index);
      if (sortedvars[i].done == false && request1.sameRemapRequestsExist()) {
        // i have a contrainst destination and an available same request

        for (int j = i + 1; j < sortedvars.length; j++) {
          boolean[][] match = (boolean[][]) null;
          int[] flows1 = sortedvars[i].vals;

          UserDMARequest request2 = dma.getUserRequests().get(sortedvars[j].index);
          int[] flows2 = sortedvars[j].vals;
          for (int k = 0; k < flows1.length; k++) {
            for (int l = 0; l < flows2.length; l++) {
              if (DMAService.sameRemap(request1, dma.getFlow((flows1[k] - 1)),
                                       request2, dma.getFlow((flows2[l] - 1)))) {
                if (match == null) {
                  match = new boolean[sortedvars[i].size][sortedvars[j].size];
                  }
                match[flows1[k]][flows2[l]] = true;
              }
            }
          }
          if (match != null) {
            new Relation(net, intvars[i], match, intvars[j]);
            sortedvars[i].done = true;
            sortedvars[j].done = true;
          }
        }
      }
    }
  }

}
