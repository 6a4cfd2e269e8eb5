/*
 * Models one element of a DTS tree, such as a node, a property or an item of a property value,
 * together with its ordered children. add and remove build the tree and set each child's parent
 * and relative root in DTElmtDM. Ids are built bottom-up: getElmtRelativePath climbs to the
 * nearest NODE ancestor and recurses through its getNodeRelativeId, then the element's local id is
 * appended. Overloading nodes take OVERLOADEDNODE_LOCALNODEID as local id, and the Full variants
 * put the overloaded root's name back. copy clones whole subtrees, and toString and
 * getChildrenValuesToString render a subtree as text.
 */
package com.st.microxplorer.dtdatamodels;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DTDtsElmtDM extends DTElmtDM {
  private final static Logger log = Logger.getLogger(DTDtsElmtDM.class.getName());
  
  /* DTS definition as read from DTS file */
  
  protected List<DTNodeDef> dtNodeDefsList = null;
  
  /**
   * Prefix returned by getElmtRelativePath when there is no NODE ancestor, and the default of
   * path.
   */
  public final static String FIRSTNODE_PATH = "";
  /**
   * Local id that getNodeLocalId gives every overloading NODE, in place of name plus unit address.
   */
  private final static String OVERLOADEDNODE_LOCALNODEID = "";

  // Only valid for element of type NODE
  protected boolean isNodeOverloading = false;
  protected String nodeLabel = null;
  protected String nodeUnitAddress = null;

  // for NODE : node name; for PROPERTY : property name; for PROP_VALUEITEM & PROP_ARRAYITEM : item value;
  protected String name = null;

  protected String valueFormat = null;
  protected String valueType = null;
  protected String value = null;

  protected boolean areUserSectionsAllowed = true;

  /**
   * Ordered children; add and remove keep each child's parent link in step with this list.
   */
  protected List<DTElmtDM> elmtsList = new ArrayList<DTElmtDM>();

  /**
   * setPath turns null into FIRSTNODE_PATH.
   */
  protected String path = FIRSTNODE_PATH;

  /** Non public constructor */
  protected DTDtsElmtDM() {
  }

  public DTDtsElmtDM(DTElmtTypeEnumDM pType) {
    super(pType);
  }
  
  public DTDtsElmtDM(DTElmtTypeEnumDM pType, String pName) {
    super(pType);
    name = pName;
  }

  /**
   * The result has this element's fields but no children and no dtNodeDefsList; with no parent, it
   * is its own relative root.
   */
  public DTDtsElmtDM copyDefinition() {
    DTDtsElmtDM newElmt = new DTDtsElmtDM();
    copyDefinitionInto(newElmt);
    return newElmt;
  }

  /**
   * Only the scalar fields and path are overwritten; the destination's children, parent and
   * dtNodeDefsList stay as they were.
   */
  public void copyDefinitionInto(DTDtsElmtDM pDestElmt) {
    // copy datum from this element
    pDestElmt.setType(getType());
    pDestElmt.setName(getName());
    pDestElmt.setIsNodeOverloading(getIsNodeOverloading());
    pDestElmt.setNodeLabel(getNodeLabel());
    pDestElmt.setNodeUnitAddress(getNodeUnitAddress());
    pDestElmt.setName(getName());
    pDestElmt.setValueFormat(getValueFormat());
    pDestElmt.setValueType(getValueType());
    pDestElmt.setValue(getValue());
    pDestElmt.setAreUserSectionsAllowed(getAreUserSectionsAllowed());
    pDestElmt.setPath(getPath());
  }

  /**
   * Gives a detached deep copy: the definition is cloned, then copyInto clones every child
   * recursively.
   */
  public DTDtsElmtDM copy() {
    DTDtsElmtDM newElmt = copyDefinition();
    // copy childrens
    copyInto(newElmt);
    return newElmt;
  }

  /**
   * Clones are appended after any children the destination already has and are attached through
   * add; each child must be a DTDtsElmtDM or the cast throws ClassCastException.
   */
  public void copyInto(DTDtsElmtDM pDestElmt) {
    copyDefinitionInto(pDestElmt);

    // clone childrens
    for (DTElmtDM dtChildElmt : getElmtsList()) {
      DTDtsElmtDM dtsChildElmt = (DTDtsElmtDM) dtChildElmt;
      DTDtsElmtDM childClone = dtsChildElmt.copy();
      pDestElmt.add(childClone);
    }
  }

  public final void setDtNodeDefsList(List<DTNodeDef> pDtNodeDefsList) {
    this.dtNodeDefsList = pDtNodeDefsList;
  }

  public final List<DTNodeDef> getDtNodeDefsList() {
    return dtNodeDefsList;
  }


  public final void setName(String pName) {
    this.name = pName;
  }

  public final String getName() {
    return name;
  }

  public final void setIsNodeOverloading(boolean pIsNodeOverloading) {
    this.isNodeOverloading = pIsNodeOverloading;
  }

  public final boolean getIsNodeOverloading() {
    return isNodeOverloading;
  }

  public final void setPath(String pPath) {
    if (pPath == null) {
      this.path = FIRSTNODE_PATH;
    } else {
      this.path = pPath;
    }
  }

  public final String getPath() {
    return path;
  }

  public final void setNodeLabel(String pNodeLabel) {
    this.nodeLabel = pNodeLabel;
  }

  public final String getNodeLabel() {
    return nodeLabel;
  }

  public final void setNodeUnitAddress(String pNodeUnitAddress) {
    this.nodeUnitAddress = pNodeUnitAddress;
  }

  public final String getNodeUnitAddress() {
    return nodeUnitAddress;
  }

  public String getElmtRelativePath() {
    DTDtsElmtDM lParent = this;
    // look for the nearest NODE ancestor of this element
    do {
      // The climb starts at the parent, so an element is never its own NODE ancestor; non-NODE
      // ancestors are skipped.
      lParent = (DTDtsElmtDM) lParent.getParent();
    } while (lParent != null && lParent.getType() != DTElmtTypeEnumDM.NODE);
    // Example: a property whose nearest NODE ancestor has relative id "soc/i2c@40005400" gets
    // "soc/i2c@40005400/".
    if (lParent != null) {
      return lParent.getNodeRelativeId() + "/";
    }
    return FIRSTNODE_PATH;
  }

  /** Local node name with its unit address (if any), or an empty id for overloaded nodes */
  public final String getNodeLocalId() {
    if (getType() == DTElmtTypeEnumDM.NODE) {
      // Add unit address (if any)
      if (isNodeOverloading) {
        return OVERLOADEDNODE_LOCALNODEID;
      } else {
        // Example: name "i2c" with unit address "40005400" gives "i2c@40005400"; with no unit
        // address it gives "i2c".
        String lLocalNodeId = name;
        if (nodeUnitAddress != null && !nodeUnitAddress.isEmpty()) {
          lLocalNodeId += "@" + nodeUnitAddress;
        }
        return lLocalNodeId;
      }
    } else {
      // A non-NODE element is logged and gets an empty id rather than an exception.
      log.error("getLocalNodeId requested on non-NODE elmt - name=" + name);
    }
    return "";
  }

  public final String getNodeRelativeId() {
    if (getType() == DTElmtTypeEnumDM.NODE) {
      // Example: "soc/" + "i2c@40005400".
      return getElmtRelativePath() + getNodeLocalId();
    }
    log.error("non-NODE elmt - name=" + name);
    return "";
  }

  public final String getElmtLocalId() {
    if (getType() == DTElmtTypeEnumDM.NODE) {
      return getNodeLocalId();
    }
    // Non-NODE elements use their name, so a property "status" under that node has relative id
    // "soc/i2c@40005400/status".
    return getName();
  }

  public final String getElmtRelativeId() {
    return getElmtRelativePath() + getElmtLocalId();
  }

  public final String getElmtFullRelativePath() {
    String fullRelativePath = getElmtRelativePath();
    // check if root is an overloaded node
    if (!getIsNodeOverloading() && ((DTDtsElmtDM) getRelativeRoot()).getIsNodeOverloading()) {
      fullRelativePath = ((DTDtsElmtDM) getRelativeRoot()).getName() + fullRelativePath;
    }
    return fullRelativePath;
  }

  public final String getElmtFullLocalId() {
    // Overloaded nodes use their full name instead of the empty local node id
    if (getType() == DTElmtTypeEnumDM.NODE) {
      if (getIsNodeOverloading()) {
        return getName();
      }
      return getNodeLocalId();
    } 
    return getName();
  }

  /**
   * Equals getElmtRelativeId unless this element or its relative root is overloading.
   */
  public final String getElmtFullRelativeId() {
    return getElmtFullRelativePath() + getElmtFullLocalId();
  }

  public final void setValueFormat(String pValueFormat) {
    this.valueFormat = pValueFormat;
  }

  public final String getValueFormat() {
    return valueFormat;
  }

  public final void setValueType(String pValueType) {
    this.valueType = pValueType;
  }

  public final String getValueType() {
    return valueType;
  }

  public final void setValue(String pValue) {
    this.value = pValue;
  }

  public final String getValue() {
    return value;
  }

  public final void setAreUserSectionsAllowed(boolean pAreUserSectionsAllowed) {
    this.areUserSectionsAllowed = pAreUserSectionsAllowed;
  }

  /** Returns true if user sections are allowed for this element, false otherwise. */
  public final boolean getAreUserSectionsAllowed() {
    return areUserSectionsAllowed;
  }

  public final void add(DTElmtDM pChildElmt) {
    // The child's parent and relative root are set before it joins the list. Under a BIND parent,
    // attachToParent leaves them unset, but the child is still listed.
    if (pChildElmt != null) {
      pChildElmt.attachToParent(this);
      elmtsList.add(pChildElmt);
    }
  }

  public final void add(int pIndex, DTElmtDM pChildElmt) {
    if (pChildElmt != null) {
      pChildElmt.attachToParent(this);
      elmtsList.add(pIndex, pChildElmt);
    }
  }

  /**
   * The child becomes its own relative root with no parent even if it was not in this list; null
   * is ignored.
   */
  public final void remove(DTElmtDM pChildElmt) {
    if (pChildElmt != null) {
      pChildElmt.detachFromParent(this);
      elmtsList.remove(pChildElmt);
    }
  }

  public final void addAll(List<DTElmtDM> pChildrenElmtsList) {
    for (DTElmtDM childElmt : pChildrenElmtsList) {
      add(childElmt);
    }
  }

  public final void addAllDtsElmts(List<DTDtsElmtDM> pChildrenDtsElmtsList) {
    for (DTElmtDM childElmt : pChildrenDtsElmtsList) {
      add(childElmt);
    }
  }
  
  public final void removeAllDtsElmts(List<DTElmtDM> pChildrenElmtsList) {
    for (DTElmtDM childElmt : pChildrenElmtsList) {
      remove(childElmt);
    }
  }

  public final void replaceDtsElmts(List<DTDtsElmtDM> pElmtsList) {
    // Empties the list, then attaches the given elements in order through add.
    elmtsList.clear();
    addAllDtsElmts(pElmtsList);
  }

  public final List<DTElmtDM> getElmtsList() {
    return elmtsList;
  }

  @SuppressWarnings("unchecked")
  public final List<DTDtsElmtDM> getDtsElmtsList() {
    // This is an unchecked view of the same list, not a copy: changes show through both. Reading a
    // non-DTDtsElmtDM child from it throws ClassCastException.
    List<DTDtsElmtDM> dtsElmtsList = (List<DTDtsElmtDM>) (List<?>) getElmtsList();
    return dtsElmtsList;
  }
  
  @SuppressWarnings("unchecked")
  public final void setDtsElmtsList(List<DTDtsElmtDM> pElmtsList) {
    // The caller's list is adopted as is; its elements are not attached, so their parent links are
    // left unchanged.
    this.elmtsList = (List<DTElmtDM>) (List<?>) pElmtsList;
  }

  @Override
  public String toString() {
    StringBuilder strout = new StringBuilder();
    strout.append(toStringDefinition());

    if (getDtsElmtsList() != null) {
      strout.append(" : {");
      for (DTDtsElmtDM elmt : getDtsElmtsList()) {
        // NODE children print only their definition, so the contents of nested nodes are left out.
        // Example: a property "status" with one value item "okay" prints "type= Property - name=
        // status : {type= ValueItem - name= okay : {}}".
        if (elmt.getType() == DTElmtTypeEnumDM.NODE) {
          strout.append(elmt.toStringDefinition());
        } else {
          strout.append(elmt.toString());
        }
      }
      strout.append("}");
    }

    return strout.toString();
  }

  public String toStringDefinition() {
    StringBuilder strout = new StringBuilder();
    strout.append("type= ");
    strout.append(type);
    // name and value are printed only when they are non-empty.
    if (name != null && !name.isEmpty()) {
      strout.append(" - name= ");
      strout.append(name);
    }
    if (value != null && !value.isEmpty()) {
      strout.append(" - value= ");
      strout.append(value);
    }
    return strout.toString();
  }

  public String getChildrenValuesToString() {
    StringBuilder strout = new StringBuilder();

    // The walk is depth-first: each child's non-empty value is followed by a space, then that
    // child's descendants' values, and each level's result is trimmed. Example: two leaf children
    // with values "1" and "2" give "1 2".
    if (getDtsElmtsList() != null) {
      for (DTDtsElmtDM child : getDtsElmtsList()) {
        if ((child.getValue() != null) && !child.getValue().isEmpty()) {
          strout.append(child.getValue()).append(" ");
        } 
        strout.append(child.getChildrenValuesToString());
      }
    }
    return strout.toString().trim();
  }

}
