package com.st.microxplorer.jalnolix.db.families;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

/**
 * <p>Java class for PeripheralType complex type.</p>
 *
 */
public class PeripheralType extends TypeBase
{
  /**
   * Wraps the Type attribute of this element; it holds no value itself and reads and writes the
   * owner's DOM node each time.
   */
  public static class MemberAttribute_Type
  {
    private TypeBase owner;
    private MemberInfo info;

    /**
     * Creates an instance of the class corresponding to XML attribute <code>Type</code>.
     * @param owner
     *  The parent XML element, which owns this attribute.
     * @param info
     *  Information for the XML attribute.
     */
    public MemberAttribute_Type(TypeBase owner, MemberInfo info)
    {
      this.owner = owner;
      this.info = info;
    }

    /**
    * Gets the value of the <code>Type</code> attribute.
    * @return The operation return
    * value is either the value of the XML attribute or the default value from the XML schema (if no such attribute exists).
    */
    public java.lang.String getValue()
    {
      // The string comes from the live node, so a change made elsewhere in the DOM shows here on
      // the next call.
      return XmlTreeOperations.castToString(
        XmlTreeOperations.findAttribute(
          owner.getNode(),
          info      ),
        info      );
    }

    /**
    * Sets the value of the <code>Type</code> attribute.
    * @param value XML Attribute value to set.
    */
    public void setValue(java.lang.String value)
    {
      XmlTreeOperations.setValue(owner.getNode(), info, value);
    }

    /**
    * Checks whether or not an <code>Type</code> attribute exists.
    * @return Returns <code>true</code> if the attribute exists; otherwise returns <code>false</code>.
    */
    public boolean exists()
    {
      // Asks the owner directly, so an absent attribute gives false even when getValue would
      // return a schema default.
      return owner.getAttribute(info) != null;
    }

    /**
    * Deletes the <code>Type</code> attribute.
    */
    public void remove()
    {
      owner.removeAttribute(info);
    }

    /**
    * Gets the reflection information object for the <code>Type</code> attribute.
    * @return
    *  The reflection information object for the <code>Type</code> attribute.
    */
    public Attribute getInfo()
    {
      return new Attribute(info);
    }
  }

  /**
   * Wraps the MaxOccurs attribute; values are kept as int, so the XML text must parse as an
   * integer.
   */
  public static class MemberAttribute_MaxOccurs
  {
    private TypeBase owner;
    private MemberInfo info;

    /**
     * Creates an instance of the class corresponding to XML attribute <code>MaxOccurs</code>.
     * @param owner
     *  The parent XML element, which owns this attribute.
     * @param info
     *  Information for the XML attribute.
     */
    public MemberAttribute_MaxOccurs(TypeBase owner, MemberInfo info)
    {
      this.owner = owner;
      this.info = info;
    }

    /**
    * Gets the value of the <code>MaxOccurs</code> attribute.
    * @return The operation return
    * value is either the value of the XML attribute or the default value from the XML schema (if no such attribute exists).
    */
    public int getValue()
    {
      // Converts through the member info, so a missing attribute falls back to the schema default,
      // not to zero.
      return XmlTreeOperations.castToInt(
        XmlTreeOperations.findAttribute(
          owner.getNode(),
          info      ),
        info      );
    }

    /**
    * Sets the value of the <code>MaxOccurs</code> attribute.
    * @param value XML Attribute value to set.
    */
    public void setValue(int value)
    {
      XmlTreeOperations.setValue(owner.getNode(), info, value);
    }

    /**
    * Checks whether or not an <code>MaxOccurs</code> attribute exists.
    * @return Returns <code>true</code> if the attribute exists; otherwise returns <code>false</code>.
    */
    public boolean exists()
    {
      return owner.getAttribute(info) != null;
    }

    /**
    * Deletes the <code>MaxOccurs</code> attribute.
    */
    public void remove()
    {
      owner.removeAttribute(info);
    }

    /**
    * Gets the reflection information object for the <code>MaxOccurs</code> attribute.
    * @return
    *  The reflection information object for the <code>MaxOccurs</code> attribute.
    */
    public Attribute getInfo()
    {
      return new Attribute(info);
    }
  }

  public MemberAttribute_Type Type;
  
  public MemberAttribute_MaxOccurs MaxOccurs;
  

  /**
  * Gets the reflection information object for this complex type.
  * @return
  *  The reflection information object for this complex type.
  */
  public static ComplexType getStaticInfo()
  {
    // Index 5 must stay in step with the type table of families_TypeInfo; reordering that table
    // breaks this lookup.
    return new ComplexType(families_TypeInfo.binder.getTypes()[5]);
  }

  /**
  * Creates an instance of the class from an existing XML node.
  * @param init XML node to initialize the new object from.
  */
  public PeripheralType(Node init)
  {
    super(init);

    // Must run after super so the members see the node the base class stores.
    instantiateMembers();
  }

  private void instantiateMembers()
  {
    // Indexes 21 and 22 are bound to the member table of families_TypeInfo and must match its
    // order.
    Type = new MemberAttribute_Type(this, families_TypeInfo.binder.getMembers()[21]);
    MaxOccurs = new MemberAttribute_MaxOccurs(this, families_TypeInfo.binder.getMembers()[22]);

  }
}
