/*
 * Holds four matching strings for a node definition: the matcher node, and the label, node name
 * and unit address to match against. Each setter stores null as an empty string, so after its
 * setter runs a getter never returns null. Before that, each field is null. DTDtsElmtDM keeps a
 * list of these in dtNodeDefsList.
 */
package com.st.microxplorer.dtdatamodels;

public class DTNodeDef {

  private String matcherNode = null;
  private String matchToLabel = null;
  private String matchToNodeName = null;
  private String matchToUnitAddress = null;
  
  public DTNodeDef() {
    super();
  }

  public void setMatcherNode(String pMatcherNode) {
    if (pMatcherNode == null) {
      pMatcherNode = "";
    }
    matcherNode = pMatcherNode;
  }

  public String getMatcherNode() {
    return matcherNode;
  }

  public void setMatchToLabel(String pMatchToLabel) {
    if (pMatchToLabel == null) {
      pMatchToLabel = "";
    }
    matchToLabel = pMatchToLabel;
  }

  public String getMatchToLabel() {
    return matchToLabel;
  }

  public void setMatchToNodeName(String pMatchToNodeName) {
    if (pMatchToNodeName == null) {
      pMatchToNodeName = "";
    }
    matchToNodeName = pMatchToNodeName;
  }

  public String getMatchToNodeName() {
    return matchToNodeName;
  }

  public void setMatchToUnitAddress(String pMatchToUnitAddress) {
    if (pMatchToUnitAddress == null) {
      pMatchToUnitAddress = "";
    }
    this.matchToUnitAddress = pMatchToUnitAddress;
  }

  public String getMatchToUnitAddress() {
    return matchToUnitAddress;
  }
  
}
