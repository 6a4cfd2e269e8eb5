package com.st.components.pdscmanager.xml.devices.debugport;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds the cjtag element attributes as raw strings; every field is optional.
 */
public class Cjtag implements PdscXmlConstants {

  private String tapindex = "";

  private String idcode = "";

  private String irlen = "";

  // Indique si le noeud est conforme et peut être récupéré
  private boolean compliant = true;

  // Constructeur de cjtag
  // Parameters:
  // - tapindex = tap index
  public Cjtag(String tapindex) {
    // Only the tap index is set here; idcode and irlen stay empty and are not written out.
    this.tapindex = tapindex;
  }

  // Constructeur de cjtag par copie
  // Parameters:
  // - cjatg = cjtag à recopier
  public Cjtag(Cjtag cjatg) {
    compliant = cjatg.compliant;

    tapindex = cjatg.tapindex;
    idcode = cjatg.idcode;

    irlen = cjatg.irlen;
  }

  // Constructeur de cjtag
  // Parameters:
  // - node = noeud filtré sur cjtag
  public Cjtag(Node node) {
    String nodeName = node.getNodeName();

    // No attribute is required, so any node named cjtag is compliant even with no attributes.
    if (nodeName.equals("cjtag")) {
      NamedNodeMap nodeMap = node.getAttributes();

      // tapindex: si présent on le récupère
      if (nodeMap.getNamedItem("tapindex") != null)
        tapindex = nodeMap.getNamedItem("tapindex").getNodeValue();

      // idcode: si présent on le récupère
      if (nodeMap.getNamedItem("idcode") != null)
        idcode = nodeMap.getNamedItem("idcode").getNodeValue();

      // irlen: si présent on le récupère
      if (nodeMap.getNamedItem("irlen") != null)
        irlen = nodeMap.getNamedItem("irlen").getNodeValue();
    } else
      compliant = false;
  }

  public boolean isCompliant() {
    return compliant;
  }

  // Création d'un noeud XML cjtag
  // Parameters:
  // - document = document appellant
  public Node addNode(Document document) {
    Element nodeElement = document.createElement("cjtag");

    // Attributs
    if (!tapindex.isEmpty())
      nodeElement.setAttribute("tapindex", tapindex);
    if (!idcode.isEmpty())
      nodeElement.setAttribute("idcode", idcode);

    if (!irlen.isEmpty())
      nodeElement.setAttribute("irlen", irlen);

    // Ajout du Noeud
    Node node = document.appendChild(nodeElement);

    return node;
  }

  /**
   * Returns an empty string for unknown names and for known attributes that were never set.
   */
  public String getAttribute(String attributeName) {
    String value = "";
    switch (attributeName) {
      case "tapindex":
        value = tapindex;
        break;
      case "idcode":
        value = idcode;
        break;
      case "irlen":
        value = irlen;
        break;
      default:
        break;
    }
    return value;
  }

  public String getTapindex() {
    return tapindex;
  }

  public void setTapindex(String tapindex) {
    this.tapindex = tapindex;
  }

  public String getIdcode() {
    return idcode;
  }

  public void setIdcode(String idcode) {
    this.idcode = idcode;
  }

  public String getIrlen() {
    return irlen;
  }

  public void setIrlen(String irlen) {
    this.irlen = irlen;
  }
}
