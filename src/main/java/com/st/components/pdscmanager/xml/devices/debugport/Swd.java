package com.st.components.pdscmanager.xml.devices.debugport;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds the swd element; its only attribute, idcode, is optional.
 */
public class Swd implements PdscXmlConstants {
  // Code Id
  private String m_sIdCode = "";

  // Indique si le noeud est conforme et peut être récupéré
  private boolean m_bCompliant = true;

  // Constructeur de Swd par copie
  // Parameters:
  // - clJtag = Swd à recopier
  public Swd(Swd clJtag) {
    m_sIdCode = clJtag.m_sIdCode;

    m_bCompliant = clJtag.m_bCompliant;
  }

  // Constructeur de Swd
  // Parameters:
  // - clNode = noeud filtré sur swd
  public Swd(Node clNode) {
    String sNodeName = clNode.getNodeName();

    if (sNodeName.equals("swd")) {
      NamedNodeMap clNodeMap = clNode.getAttributes();

      // idcode: si présent on le récupère
      if (clNodeMap.getNamedItem("idcode") != null)
        m_sIdCode = clNodeMap.getNamedItem("idcode").getNodeValue();
    } else
      m_bCompliant = false;
  }

  public boolean isCompliant() {
    return m_bCompliant;
  }

  // Création d'un noeud XML SWD
  // Parameters:
  // - clDocument = document appellant
  public Node addNode(Document clDocument) {
    Element clNodeElement = clDocument.createElement("swd");

    // Attributs
    if (!m_sIdCode.isEmpty())
      clNodeElement.setAttribute("idcode", m_sIdCode);

    // Ajout du Noeud
    Node clNode = clDocument.appendChild(clNodeElement);

    return clNode;
  }

  // Getter / Setter

  // idcode
  public int getIdCode() {
    int iIdCode;

    try {
      // Decimal parse; hexadecimal text or an out-of-range value returns 0.
      iIdCode = new Integer(m_sIdCode).intValue();
    } catch (Exception clException) {
      iIdCode = 0;
    }

    return iIdCode;
  }

  public void setIdCode(int iIdCode) {
    m_sIdCode = String.valueOf(iIdCode);
  }
}
