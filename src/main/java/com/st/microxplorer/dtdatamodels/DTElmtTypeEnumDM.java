/*
 * Lists the element kinds; toString returns each constant's label, so PROP_VALUEITEM prints
 * "ValueItem".
 */
package com.st.microxplorer.dtdatamodels;

public enum DTElmtTypeEnumDM{
  NODE("Node"),
  PROPERTY ("Property"),
  PROP_VALUEITEM  ("ValueItem"),
  PROP_ARRAYITEM  ("ArrayItem"),
  PROP_POSSIBLEVALUE  ("PossibleValue"),
  INCLUDE("Include"),
  CPPCOMMENT("CppComment"),
  USERSECTION  ("UserSection"),
  BINDING ("Binding"),
  /**
   * attachToParent never links a child to a parent of this type.
   */
  BIND ("Bind"),
  NODEDEF ("NodeDef"),
  PINCTRL("PinCtrl")
  
  ;

  private final String type;

  private DTElmtTypeEnumDM(String pType) {
    this.type = pType;
  }

  @Override
  public String toString() {
    return type;
  }

}
