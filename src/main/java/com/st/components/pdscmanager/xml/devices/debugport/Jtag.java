package com.st.components.pdscmanager.xml.devices.debugport;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds the jtag element attributes as raw strings; all are optional.
 */
public class Jtag implements PdscXmlConstants {
  // Tap index dans L'IR
  private String m_sTapIndex = "";

  // Code Id
  private String m_sIdCode = "";

  // Taille de l'IR
  private String m_sIrLen = "";

  // Indique si le noeud est conforme et peut être récupéré
  private boolean m_bCompliant = true;

  // Constructeur de JTag par copie
  // Parameters:
  // - clJtag = JTag à recopier
  public Jtag(Jtag clJtag) {
    m_sTapIndex = clJtag.m_sTapIndex;
    m_sIdCode = clJtag.m_sIdCode;

    m_sIrLen = clJtag.m_sIrLen;

    m_bCompliant = clJtag.m_bCompliant;
  }

  // Constructeur de JTag
  // Parameters:
  // - clNode = noeud filtré sur jtag
  public Jtag(Node clNode) {
    String sNodeName = clNode.getNodeName();

    // Any node named jtag is compliant, whatever attributes it has.
    if (sNodeName.equals("jtag")) {
      NamedNodeMap clNodeMap = clNode.getAttributes();

      // tapindex: si présent on le récupère
      if (clNodeMap.getNamedItem("tapindex") != null)
        m_sTapIndex = clNodeMap.getNamedItem("tapindex").getNodeValue();

      // idcode: si présent on le récupère
      if (clNodeMap.getNamedItem("idcode") != null)
        m_sIdCode = clNodeMap.getNamedItem("idcode").getNodeValue();

      // irlen: si présent on le récupère
      if (clNodeMap.getNamedItem("irlen") != null)
        m_sIrLen = clNodeMap.getNamedItem("irlen").getNodeValue();
    } else
      m_bCompliant = false;
  }

  public boolean isCompliant() {
    return m_bCompliant;
  }

  // Création d'un noeud XML jtag
  // Parameters:
  // - document = document appellant
  public Node addNode(Document document) {
    Element elementNode = document.createElement("jtag");

    // Attributs
    if (!m_sTapIndex.isEmpty())
      elementNode.setAttribute("tapindex", m_sTapIndex);
    if (!m_sIdCode.isEmpty())
      elementNode.setAttribute("idcode", m_sIdCode);

    if (!m_sIrLen.isEmpty())
      elementNode.setAttribute("irlen", m_sIrLen);

    // Returned detached from the document; the caller attaches it.
    return elementNode;
  }

  // Getter / Setter
  public int getTapIndex() {
    int iTapIndex;

    try {
      iTapIndex = new Integer(m_sTapIndex).intValue();
    } catch (Exception clException) {
      iTapIndex = 0;
    }

    return iTapIndex;
  }

  /**
   * Despite its name this sets the tap index.
   */
  public void setDp(int iTapIndex) {
    m_sTapIndex = String.valueOf(iTapIndex);
  }

  // idcode
  public int getIdCode() {
    int iIdCode;

    try {
      // Decimal parse; an idcode written in hexadecimal text, or one above the int range, returns
      // 0.
      iIdCode = new Integer(m_sIdCode).intValue();
    } catch (Exception clException) {
      iIdCode = 0;
    }

    return iIdCode;
  }

  public void setIdCode(int iIdCode) {
    m_sIdCode = String.valueOf(iIdCode);
  }

  // irlen
  public int getIrLen() {
    int iIrLen;

    try {
      iIrLen = new Integer(m_sIrLen).intValue();
    } catch (Exception clException) {
      iIrLen = 0;
    }

    return iIrLen;
  }

  /**
   * Despite its name this sets irlen.
   */
  public void setJtag(int iIrLen) {
    m_sIrLen = String.valueOf(iIrLen);
  }
}
