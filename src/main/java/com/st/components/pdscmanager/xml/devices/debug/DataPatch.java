package com.st.components.pdscmanager.xml.devices.debug;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds one datapatch element of a debug block as raw attribute strings, so values round-trip to
 * XML unchanged.
 */
public class DataPatch implements PdscXmlConstants {
  private static final String DefaultTypeStringCte = "Mem";
  /**
   * Type defaults to "Mem", so a patch always writes a type attribute unless it is set to an empty
   * string.
   */
  private String m_sType = DefaultTypeStringCte;
  private String m_sAddress = "";
  private String m_sDp = "";
  private String m_sAp = "";
  private String m_sValue = "";
  private String m_sMask = "";
  private String m_sInfo = "";
  private boolean m_bCompliant = true;

  // Constructeur de datapatch
  // Parameters:
  // - sAddress = adresse du patch
  // - iValue = valeur du patch
  public DataPatch(String sAddress, int iValue) {
    m_sAddress = sAddress;
    m_sValue = String.valueOf(iValue);
  }

  // Constructeur de datapatch par copie
  // Parameters:
  // - clDebug = datapatch à recopier
  public DataPatch(DataPatch clDebug) {
    m_sAddress = clDebug.m_sAddress;
    m_sValue = clDebug.m_sValue;

    m_sType = clDebug.m_sType;
    m_sDp = clDebug.m_sDp;
    m_sAp = clDebug.m_sAp;
    m_sMask = clDebug.m_sMask;
    m_sInfo = clDebug.m_sInfo;

    m_bCompliant = clDebug.m_bCompliant;
  }

  // Constructeur de datapatch
  // Parameters:
  // - clNode = noeud filtré sur datapatch
  public DataPatch(Node clNode) {
    String sNodeName = clNode.getNodeName();

    // Any other node name leaves the patch non-compliant with every field at its default.
    if (sNodeName.equals("datapatch")) {
      NamedNodeMap clNodeMap = clNode.getAttributes();
      // Address: si présent on le récupère
      if (clNodeMap.getNamedItem("address") != null)
        m_sAddress = clNodeMap.getNamedItem("address").getNodeValue();
      // Value: si présent on le récupère
      if (clNodeMap.getNamedItem("value") != null)
        m_sValue = clNodeMap.getNamedItem("value").getNodeValue();
      // Si l'un des deux champs est vide le noeud n'est pas conforme
      if (m_sAddress.isEmpty() || m_sValue.isEmpty()) {
        // Address and value are mandatory; when either is missing or empty the optional attributes
        // are not read at all.
        m_bCompliant = false;
      } else {
        // type: si présent on le récupère
        if (clNodeMap.getNamedItem("type") != null)
          m_sType = clNodeMap.getNamedItem("type").getNodeValue();
        // Dp: si présent on le récupère
        if (clNodeMap.getNamedItem("__dp") != null)
          m_sDp = clNodeMap.getNamedItem("__dp").getNodeValue();
        // Ap: si présent on le récupère
        if (clNodeMap.getNamedItem("__ap") != null)
          m_sAp = clNodeMap.getNamedItem("__ap").getNodeValue();
        // Mask: si présent on le récupère
        if (clNodeMap.getNamedItem("mask") != null)
          m_sMask = clNodeMap.getNamedItem("mask").getNodeValue();
        // Info: si présent on le récupère
        if (clNodeMap.getNamedItem("info") != null)
          m_sInfo = clNodeMap.getNamedItem("info").getNodeValue();

      }
    } else
      m_bCompliant = false;
  }

  public boolean isCompliant() {
    return m_bCompliant;
  }

  // Création d'un noeud XML datapatch
  // Parameters:
  // - clDocument = document appellant
  public Node addNode(Document clDocument) {
    // Address and value are written even when empty, unlike the optional attributes below.
    Element clNodeElement = clDocument.createElement("datapatch");

    // Attributs
    clNodeElement.setAttribute("address", m_sAddress);
    clNodeElement.setAttribute("value", m_sValue);

    if (!m_sType.isEmpty())
      clNodeElement.setAttribute("type", m_sType);
    if (!m_sDp.isEmpty())
      clNodeElement.setAttribute("__dp", m_sDp);
    if (!m_sAp.isEmpty())
      clNodeElement.setAttribute("__ap", m_sAp);
    if (!m_sMask.isEmpty())
      clNodeElement.setAttribute("mask", m_sMask);
    if (!m_sInfo.isEmpty())
      clNodeElement.setAttribute("info", m_sInfo);

    // Ajout du Noeud
    Node clNode = clDocument.appendChild(clNodeElement);

    return clNode;
  }

  // Get Set value
  public String getType() {
    return m_sType;
  }

  /**
   * Despite its name this setter changes the type.
   */
  public void setPName(String sType) {
    m_sType = sType;
  }

  public int getDp() {
    int iPortId;

    try {
      // Parses in decimal only; a value such as "0x40" or an empty string throws and is reported
      // as 0, the same as a real zero.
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

  public int getAdress() {
    int iAddress;

    try {
      // Same fallback as the other getters: an unparsable or hexadecimal address reads back as 0.
      iAddress = new Integer(m_sAddress).intValue();
    } catch (Exception clException) {
      iAddress = 0;
    }

    return iAddress;
  }

  public void setAdress(int iAddress) {
    m_sAddress = String.valueOf(iAddress);
  }

  // Value
  public int getValue() {
    int iValue;

    try {
      iValue = new Integer(m_sValue).intValue();
    } catch (Exception clException) {
      iValue = 0;
    }

    return iValue;
  }

  public void setValue(int iValue) {
    m_sValue = String.valueOf(iValue);
  }

  // Mask
  public int getMask() {
    int iValue;

    try {
      iValue = new Integer(m_sMask).intValue();
    } catch (Exception clException) {
      iValue = 0;
    }

    return iValue;
  }

  public void setMask(int iMask) {
    // Stored back in decimal, so a mask first read as hexadecimal text is rewritten in decimal on
    // the next save.
    m_sMask = String.valueOf(iMask);
  }

  // Info
  public String getInfo() {
    return m_sInfo;
  }

  public void setInfo(String sInfo) {
    m_sInfo = sInfo;
  }
}
