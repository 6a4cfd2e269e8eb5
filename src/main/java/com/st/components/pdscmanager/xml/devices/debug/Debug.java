/*
 * Models a "debug" XML element and converts it both ways: the Node constructor reads its
 * attributes and its direct "datapatch" children, and addNode rebuilds an equivalent element from
 * the fields. The Node constructor copies attribute text as-is. Only getDp and getAp parse text,
 * into ints. The patch list holds DataPatch objects, deep-copied by the copy constructor and
 * written out as child elements in list order.
 */
package com.st.components.pdscmanager.xml.devices.debug;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Debug implements PdscXmlConstants {
  /**
   * These "0" defaults also serve as the omission test in addNode, so a port of 0, whether set or
   * defaulted, is never written out.
   */
  private final static String DEFAULT_DP = "0";
  private final static String DEFAULT_AP = "0";

  private String m_sDp = DEFAULT_DP;
  private String m_sAp = DEFAULT_AP;
  private String m_sAddress = "";
  private String m_sSvdFile = "";
  private String m_sPName = "";
  private String m_sPUnit = "";

  private String m_sDefaultResetSequence = "";

  /**
   * When built from XML, this holds only the patches whose DataPatch reported compliant.
   */
  private List<DataPatch> m_clDataPatchList = new ArrayList<DataPatch>();

  /**
   * Becomes false only when the Node constructor receives a node whose name is not "debug".
   */
  private boolean m_bCompliant = true;

  // Constructeur de debug
  // Parameters:
  // - sSvdFile = svd file
  public Debug(String sSvdFile) {
    // Only the svd path is set here; Dp and Ap stay "0", the other strings stay empty and the
    // object counts as compliant.
    m_sSvdFile = sSvdFile;
  }

  // Constructeur de debug par copie
  // Parameters:
  // - clDebug = debug à recopier
  public Debug(Debug clDebug) {
    m_sPName = clDebug.m_sPName;
    m_sDp = clDebug.m_sDp;
    m_sAp = clDebug.m_sAp;
    m_sAddress = clDebug.m_sAddress;
    m_sPUnit = clDebug.m_sPUnit;
    m_sDefaultResetSequence = clDebug.m_sDefaultResetSequence;
    m_sSvdFile = clDebug.m_sSvdFile;

    m_bCompliant = clDebug.m_bCompliant;

    // Each patch goes through the DataPatch copy constructor, so editing the copy's patches leaves
    // the source object's patches unchanged.
    for (DataPatch clPatch : clDebug.m_clDataPatchList)
      m_clDataPatchList.add(new DataPatch(clPatch));
  }

  // Constructeur de debug
  // Parameters:
  // - clNode = noeud filtré sur debug
  public Debug(Node clNode) {
    String sNodeName = clNode.getNodeName();

    // For any other node name every field keeps its default and the object is marked
    // non-compliant, so callers should check isCompliant before using it.
    if (sNodeName.equals("debug")) {
      NamedNodeMap clNodeMap = clNode.getAttributes();
      // pName: si présent on le récupère
      if (clNodeMap.getNamedItem("Pname") != null)
        m_sPName = clNodeMap.getNamedItem("Pname").getNodeValue();
      // pUnit: si présent on le récupère
      if (clNodeMap.getNamedItem("Punit") != null)
        m_sPUnit = clNodeMap.getNamedItem("Punit").getNodeValue();
      else if (clNodeMap.getNamedItem("punit") != null)
        m_sPUnit = clNodeMap.getNamedItem("punit").getNodeValue();
      // defaultResetSequence: si présent on le récupère
      if (clNodeMap.getNamedItem("defaultResetSequence") != null)
        m_sDefaultResetSequence = clNodeMap.getNamedItem("defaultResetSequence").getNodeValue();
      // addresse: si présent on le récupère
      if (clNodeMap.getNamedItem("address") != null)
        m_sAddress = clNodeMap.getNamedItem("address").getNodeValue();
      // Dp: si présent on le récupère
      if (clNodeMap.getNamedItem("__dp") != null)
        m_sDp = clNodeMap.getNamedItem("__dp").getNodeValue();
      // Ap: si présent on le récupère
      if (clNodeMap.getNamedItem("__ap") != null)
        m_sAp = clNodeMap.getNamedItem("__ap").getNodeValue();
      // Svd: si présent on le récupère
      if (clNodeMap.getNamedItem("svd") != null)
        m_sSvdFile = clNodeMap.getNamedItem("svd").getNodeValue();


      // Only direct children are scanned; text, comment or other non-"datapatch" nodes reach the
      // default branch and are ignored.
      NodeList clSubNodeList = clNode.getChildNodes();

      // Recherche des patch dans les noeud de debug
      for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
        Node clSubNode = clSubNodeList.item(iCount);

        switch (clSubNode.getNodeName()) {
          case "datapatch":
            DataPatch clPatch = new DataPatch(clSubNode);
            // A patch lacking a non-empty address or value is dropped without notice, so the list
            // can end up shorter than the number of datapatch children.
            if (clPatch.isCompliant())
              m_clDataPatchList.add(clPatch);
            break;
          default:
            break;
        }
      }
    } else
      m_bCompliant = false;
  }

  public boolean isCompliant() {
    return m_bCompliant;
  }

  // Création d'un noeud XML debug
  // Parameters:
  // - clDocument = document appellant
  public Node addNode(Document clDocument) {
    // Empty fields produce no attribute, and the returned element is not appended anywhere here,
    // so placing it in the tree is up to the caller.
    Element clNodeElement = clDocument.createElement("debug");

    // Attributs
    if (!m_sPName.isEmpty())
      clNodeElement.setAttribute("Pname", m_sPName);
    // Written in lowercase even when the source node used "Punit", which the Node constructor
    // prefers when both spellings are present.
    if (!m_sPUnit.isEmpty())
      clNodeElement.setAttribute("punit", m_sPUnit);
    if (!m_sDefaultResetSequence.isEmpty())
      clNodeElement.setAttribute("defaultResetSequence", m_sDefaultResetSequence);
    if (!m_sAddress.isEmpty())
      clNodeElement.setAttribute("address", m_sAddress);
    // For example, a node read with __dp="0" is written back without __dp, which reads back to the
    // same default.
    if (!m_sDp.isEmpty() && !m_sDp.equals(DEFAULT_DP))
      clNodeElement.setAttribute("__dp", m_sDp);
    if (!m_sAp.isEmpty() && !m_sAp.equals(DEFAULT_AP))
      clNodeElement.setAttribute("__ap", m_sAp);
    if (!m_sSvdFile.isEmpty())
      clNodeElement.setAttribute("svd", m_sSvdFile);

    for (DataPatch clDevice : m_clDataPatchList)
      clNodeElement.appendChild(clDevice.addNode(clDocument));

    return clNodeElement;
  }

  public String getPName() {
    return m_sPName;
  }

  public void setPName(String sPName) {
    m_sPName = sPName;
  }

  public String getPUnit() {
    return m_sPUnit;
  }

  public void setPUnit(String sPUnit) {
    m_sPUnit = sPUnit;
  }

  public String getdefaultResetSequence() {
    return m_sDefaultResetSequence;
  }

  public void setdefaultResetSequence(String sDefaultResetSequence) {
    m_sDefaultResetSequence = sDefaultResetSequence;
  }

  public String getAddress() {
    return m_sAddress;
  }

  public void setAddress(String sAddress) {
    m_sAddress = sAddress;
  }

  /**
   * Integer parses decimal only, so "0x1" or an empty string throws, is caught and yields 0, the
   * same result as a real port 0.
   */
  public int getDp() {
    int iPortId;

    try {
      iPortId = new Integer(m_sDp).intValue();
    } catch (Exception clException) {
      iPortId = 0;
    }

    return iPortId;
  }

  public void setDp(int iPortId) {
    m_sDp = String.valueOf(iPortId);
  }

  public int getAp() {
    int iPortId;

    try {
      iPortId = new Integer(m_sAp).intValue();
    } catch (Exception clException) {
      iPortId = 0;
    }

    return iPortId;
  }

  public void setAp(int iPortId) {
    m_sAp = String.valueOf(iPortId);
  }

  public String getSvdFile() {
    return m_sSvdFile;
  }

  public void setSvdFile(String sSvdFile) {
    m_sSvdFile = sSvdFile;
  }

  /**
   * The live list is returned, so changes made through it alter what addNode writes.
   */
  public List<DataPatch> getDataPatchList() {
    return m_clDataPatchList;
  }

  /**
   * The caller's list object itself is stored, not a copy, so later changes to it by the caller
   * show up here.
   */
  public void setProcessorList(List<DataPatch> clDataPatchList) {
    m_clDataPatchList = clDataPatchList;
  }

}
