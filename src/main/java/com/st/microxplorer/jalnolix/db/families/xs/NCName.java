package com.st.microxplorer.jalnolix.db.families.xs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;
import com.st.microxplorer.jalnolix.db.families.families_TypeInfo;

import org.w3c.dom.Node;

/**
 * <p>Java class for NCName simple type.</p>
 *
 */
public class NCName extends TypeBase
{
  

  /**
  * Gets the reflection information object for this simple type.
  * @return
  *  The reflection information object for this simple type.
  */
  public static SimpleType getStaticInfo()
  {
    // Index 14 ties this wrapper to the NCName entry in the type table of families_TypeInfo.
    return new SimpleType(families_TypeInfo.binder.getTypes()[14]);
  }

  /**
  * Creates an instance of the class from an existing XML node.
  * @param init XML node to initialize the new object from.
  */
  public NCName(Node init)
  {
    super(init);

    instantiateMembers();
  }

  /**
   * Left empty because a simple type has no attributes or child elements.
   */
  private void instantiateMembers()
  {

  }
}
