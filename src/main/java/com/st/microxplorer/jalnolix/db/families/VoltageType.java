package com.st.microxplorer.jalnolix.db.families;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

/**
 * <p>Java class for VoltageType complex type.</p>
 *
 */
public class VoltageType extends TypeBase
{
  /**
   * Wraps the Min attribute as a double read from the owner's node.
   */
  public static class MemberAttribute_Min
  {
    private TypeBase owner;
    private MemberInfo info;

    /**
     * Creates an instance of the class corresponding to XML attribute <code>Min</code>.
     * @param owner
     *  The parent XML element, which owns this attribute.
     * @param info
     *  Information for the XML attribute.
     */
    public MemberAttribute_Min(TypeBase owner, MemberInfo info)
    {
      this.owner = owner;
      this.info = info;
    }

    /**
    * Gets the value of the <code>Min</code> attribute.
    * @return The operation return
    * value is either the value of the XML attribute or the default value from the XML schema (if no such attribute exists).
    */
    public double getValue()
    {
      // A missing attribute gives the schema default, not 0.0; use exists to tell the two apart.
      return XmlTreeOperations.castToDouble(
        XmlTreeOperations.findAttribute(
          owner.getNode(),
          info      ),
        info      );
    }

    /**
    * Sets the value of the <code>Min</code> attribute.
    * @param value XML Attribute value to set.
    */
    public void setValue(double value)
    {
      XmlTreeOperations.setValue(owner.getNode(), info, value);
    }

    /**
    * Checks whether or not an <code>Min</code> attribute exists.
    * @return Returns <code>true</code> if the attribute exists; otherwise returns <code>false</code>.
    */
    public boolean exists()
    {
      return owner.getAttribute(info) != null;
    }

    /**
    * Deletes the <code>Min</code> attribute.
    */
    public void remove()
    {
      owner.removeAttribute(info);
    }

    /**
    * Gets the reflection information object for the <code>Min</code> attribute.
    * @return
    *  The reflection information object for the <code>Min</code> attribute.
    */
    public Attribute getInfo()
    {
      return new Attribute(info);
    }
  }

  /**
   * Wraps the Max attribute as a double; nothing here checks it against Min.
   */
  public static class MemberAttribute_Max
  {
    private TypeBase owner;
    private MemberInfo info;

    /**
     * Creates an instance of the class corresponding to XML attribute <code>Max</code>.
     * @param owner
     *  The parent XML element, which owns this attribute.
     * @param info
     *  Information for the XML attribute.
     */
    public MemberAttribute_Max(TypeBase owner, MemberInfo info)
    {
      this.owner = owner;
      this.info = info;
    }

    /**
    * Gets the value of the <code>Max</code> attribute.
    * @return The operation return
    * value is either the value of the XML attribute or the default value from the XML schema (if no such attribute exists).
    */
    public double getValue()
    {
      return XmlTreeOperations.castToDouble(
        XmlTreeOperations.findAttribute(
          owner.getNode(),
          info      ),
        info      );
    }

    /**
    * Sets the value of the <code>Max</code> attribute.
    * @param value XML Attribute value to set.
    */
    public void setValue(double value)
    {
      XmlTreeOperations.setValue(owner.getNode(), info, value);
    }

    /**
    * Checks whether or not an <code>Max</code> attribute exists.
    * @return Returns <code>true</code> if the attribute exists; otherwise returns <code>false</code>.
    */
    public boolean exists()
    {
      return owner.getAttribute(info) != null;
    }

    /**
    * Deletes the <code>Max</code> attribute.
    */
    public void remove()
    {
      owner.removeAttribute(info);
    }

    /**
    * Gets the reflection information object for the <code>Max</code> attribute.
    * @return
    *  The reflection information object for the <code>Max</code> attribute.
    */
    public Attribute getInfo()
    {
      return new Attribute(info);
    }
  }

  public MemberAttribute_Min Min;
  
  public MemberAttribute_Max Max;
  

  /**
  * Gets the reflection information object for this complex type.
  * @return
  *  The reflection information object for this complex type.
  */
  public static ComplexType getStaticInfo()
  {
    // Index 6 must match the type table of families_TypeInfo.
    return new ComplexType(families_TypeInfo.binder.getTypes()[6]);
  }

  /**
  * Creates an instance of the class from an existing XML node.
  * @param init XML node to initialize the new object from.
  */
  public VoltageType(Node init)
  {
    super(init);

    // Must follow super so the members wrap this node.
    instantiateMembers();
  }

  private void instantiateMembers()
  {
    // Indexes 23 and 24 must match the member table of families_TypeInfo.
    Min = new MemberAttribute_Min(this, families_TypeInfo.binder.getMembers()[23]);
    Max = new MemberAttribute_Max(this, families_TypeInfo.binder.getMembers()[24]);

  }
}
