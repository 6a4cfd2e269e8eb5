package com.st.microxplorer.jalnolix.db.families.xs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;
import com.st.microxplorer.jalnolix.db.families.families_TypeInfo;

import org.w3c.dom.Node;

/**
 * <p>Java class for ID simple type.</p>
 *
 */
public class ID extends TypeBase
{
  

  /**
  * Gets the reflection information object for this simple type.
  * @return
  *  The reflection information object for this simple type.
  */
  public static SimpleType getStaticInfo()
  {
    // Index 11 ties this wrapper to the ID entry in the type table of families_TypeInfo.
    return new SimpleType(families_TypeInfo.binder.getTypes()[11]);
  }

  /**
  * Creates an instance of the class from an existing XML node.
  * @param init XML node to initialize the new object from.
  */
  public ID(Node init)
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
