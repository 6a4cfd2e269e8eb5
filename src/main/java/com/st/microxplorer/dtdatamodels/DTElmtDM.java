package com.st.microxplorer.dtdatamodels;

/**
 * Base of all DT elements: holds the type plus the parent and relative root links that the owning
 * element keeps up to date on attach and detach.
 */
public class DTElmtDM {

  /** Relative root of the element. A DT element can be attached to a sub tree of DT elements and then had a relativeRoot different than itself */
  protected DTElmtDM relativeRoot = null;

  /** Parent of the element (could be null if the element isn't attached to any DT tree) */
  protected DTElmtDM parent = null;

  protected DTElmtTypeEnumDM type = null;

  /** Non public constructor */
  protected DTElmtDM() {
    relativeRoot = this;
  }

  protected DTElmtDM(DTElmtTypeEnumDM pType) {
    this();
    this.type = pType;
  }

  /** Add this element as child of the pParent element. Don't attach any Bindings to a tree */
  protected void attachToParent(DTElmtDM pParent) {
    if (pParent.getType() != DTElmtTypeEnumDM.BIND) {
      parent = pParent;
      if (pParent != null) {
        // Takes the parent's current root; elements already under this one keep their old root.
        relativeRoot = pParent.relativeRoot;
      }
    }
  }

  /** Remove this element from the pParent element */
  protected void detachFromParent(DTElmtDM pParent) {
    // The argument is only checked for null; it is not compared with the current parent.
    if (pParent != null) {
      parent = null;
      relativeRoot = this;
    }
  }

  /** Get the relative root of this element */
  public DTElmtDM getRelativeRoot() {
    return relativeRoot;
  }

  /** Get the parent of this element */
  public DTElmtDM getParent() {
    return parent;
  }

  public final void setType(DTElmtTypeEnumDM pType) {
    this.type = pType;
  }

  /**
   * Throws NullPointerException when no type has been set.
   */
  public final String getTypeName() {
    return type.toString();
  }

  public final DTElmtTypeEnumDM getType() {
    return type;
  }

}
