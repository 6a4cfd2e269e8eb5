package com.st.components.pdscmanager.xml.devices.debugport;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one debugport element with at most one jtag, swd and cjtag child each.
 */
public class DebugPort implements PdscXmlConstants {
  private final static String DEFAULT_DP = "0";

  // Numéro de port Debug primary
  private String m_sDp = DEFAULT_DP;

  // Noeuds jtag, swd et cjtag
  private Jtag m_clJtag = null;
  private Swd m_clSwd = null;
  private Cjtag m_clCjtag = null;

  // Indique si le noeud est conforme et peut être récupéré
  private boolean m_bCompliant = true;

  // Constructeur de debugport
  // Parameters:
  // - sDp: primary debug port
  public DebugPort(String sDp) {
    m_sDp = sDp;
  }

  // Constructeur de debugport par copie
  // Parameters:
  // - clDebugPort = debugport à recopier
  public DebugPort(DebugPort clDebugPort) {
    m_sDp = clDebugPort.m_sDp;
    m_clJtag = clDebugPort.m_clJtag == null ? null : new Jtag(clDebugPort.m_clJtag);
    m_clCjtag = clDebugPort.m_clCjtag == null ? null : new Cjtag(clDebugPort.m_clCjtag);
    m_clSwd = clDebugPort.m_clSwd == null ? null : new Swd(clDebugPort.m_clSwd);

    m_bCompliant = clDebugPort.m_bCompliant;
  }

  // Constructeur de debugport
  // Parameters:
  // - clNode = noeud filtré sur debugport
  public DebugPort(Node clNode) {
    String sNodeName = clNode.getNodeName();

    if (sNodeName.equals("debugport")) {
      NamedNodeMap clNodeMap = clNode.getAttributes();

      // Dp: si présent on le récupère
      if (clNodeMap.getNamedItem("__dp") != null)
        m_sDp = clNodeMap.getNamedItem("__dp").getNodeValue();

      // A present but empty __dp attribute makes the port non-compliant; a missing one keeps the
      // default "0".
      if (!m_sDp.isEmpty()) {
        NodeList clSubNodeList = clNode.getChildNodes();

        // Recherche des protocoles dans les noeud de debugport
        for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
          Node clSubNode = clSubNodeList.item(iCount);

          switch (clSubNode.getNodeName()) {
            case "jtag":
              Jtag clJTag = new Jtag(clSubNode);
              if (clJTag.isCompliant())
                m_clJtag = clJTag;
              break;
            case "swd":
              Swd clSwd = new Swd(clSubNode);
              if (clSwd.isCompliant())
                m_clSwd = clSwd;
              break;
            case "cjtag":
              Cjtag clCjTag = new Cjtag(clSubNode);
              if (clCjTag.isCompliant())
                m_clCjtag = clCjTag;
              break;
            default:
              break;
          }
        }
      } else
        m_bCompliant = false;
    } else
      m_bCompliant = false;
  }

  public boolean isCompliant() {
    return m_bCompliant;
  }

  // Création d'un noeud XML debugport
  // Parameters:
  // - document = document appellant
  public Node addNode(Document document) {
    Element elementNode = document.createElement("debugport");

    // Attributs
    if (!m_sDp.isEmpty() && !m_sDp.equals(DEFAULT_DP))
      elementNode.setAttribute("__dp", m_sDp);

    // Children are written jtag, cjtag, swd whatever their order in the source.
    if (m_clJtag != null)
      elementNode.appendChild(m_clJtag.addNode(document));

    if (m_clCjtag != null)
      elementNode.appendChild(m_clCjtag.addNode(document));

    if (m_clSwd != null)
      elementNode.appendChild(m_clSwd.addNode(document));

    // Ajout du Noeud
    Node clNode = document.appendChild(elementNode);

    return clNode;
  }

  // Getter / Setter
  public int getDp() {
    int iPortId;

    try {
      // Decimal parse; bad text falls back to 0, the default port.
      iPortId = new Integer(m_sDp).intValue();
    } catch (Exception clException) {
      iPortId = 0;
    }

    return iPortId;
  }

  public void setDp(int iPortId) {
    m_sDp = String.valueOf(iPortId);
  }

  // Jtag
  public Jtag getJtag() {
    return m_clJtag;
  }

  public void setJtag(Jtag clJtag) {
    m_clJtag = clJtag;
  }

  // Cjtag
  public Cjtag getCjtag() {
    return m_clCjtag;
  }

  public void setJtag(Cjtag clCjtag) {
    m_clCjtag = clCjtag;
  }

  // Swd
  public Swd getSwd() {
    return m_clSwd;
  }

  public void setJtag(Swd clSwd) {
    m_clSwd = clSwd;
  }


}
