package com.st.microxplorer.jalnolix.db.families;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import org.w3c.dom.Node;

/**
 * <p>Java class for SubFamilyType complex type.</p>
 *
 */
public class SubFamilyType extends TypeBase
{
  /**
   * Wraps the Name attribute; reads and writes go straight to the owner's DOM node.
   */
  public static class MemberAttribute_Name
  {
    private TypeBase owner;
    private MemberInfo info;

    /**
     * Creates an instance of the class corresponding to XML attribute <code>Name</code>.
     * @param owner
     *  The parent XML element, which owns this attribute.
     * @param info
     *  Information for the XML attribute.
     */
    public MemberAttribute_Name(TypeBase owner, MemberInfo info)
    {
      this.owner = owner;
      this.info = info;
    }

    /**
    * Gets the value of the <code>Name</code> attribute.
    * @return The operation return
    * value is either the value of the XML attribute or the default value from the XML schema (if no such attribute exists).
    */
    public java.lang.String getValue()
    {
      return XmlTreeOperations.castToString(
        XmlTreeOperations.findAttribute(
          owner.getNode(),
          info      ),
        info      );
    }

    /**
    * Sets the value of the <code>Name</code> attribute.
    * @param value XML Attribute value to set.
    */
    public void setValue(java.lang.String value)
    {
      XmlTreeOperations.setValue(owner.getNode(), info, value);
    }

    /**
    * Checks whether or not an <code>Name</code> attribute exists.
    * @return Returns <code>true</code> if the attribute exists; otherwise returns <code>false</code>.
    */
    public boolean exists()
    {
      return owner.getAttribute(info) != null;
    }

    /**
    * Deletes the <code>Name</code> attribute.
    */
    public void remove()
    {
      owner.removeAttribute(info);
    }

    /**
    * Gets the reflection information object for the <code>Name</code> attribute.
    * @return
    *  The reflection information object for the <code>Name</code> attribute.
    */
    public Attribute getInfo()
    {
      return new Attribute(info);
    }
  }

  /**
   * Gives list access to the repeated Mcu child elements of this element.
   */
  public static class MemberElement_Mcu
  {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks the sibling chain from the first matching child and skips siblings that are not Mcu
     * elements.
     */
    public static class MemberElement_Mcu_Iterator implements java.util.Iterator
    {
      private Node nextNode;
      private MemberElement_Mcu member;

      public MemberElement_Mcu_Iterator(MemberElement_Mcu member)
      {
        this.member = member;
        // Null when no Mcu child exists, so hasNext returns false at once.
        nextNode = member.owner.getElementFirst(member.info);
      }

      public boolean hasNext()
      {
        // Moves past non-matching siblings and keeps the new position, so a repeat call does no
        // extra work.
        while(nextNode != null)
        {
          if(TypeBase.memberEqualsNode(member.info, nextNode))
            return true;

          nextNode = nextNode.getNextSibling();
        }

        return false;
      }
      public java.lang.Object next()
      {
        // Does not call hasNext itself; calling next after the end passes a null node to McuType.
        McuType nx = new McuType(nextNode);
        nextNode = nextNode.getNextSibling();

        return nx;
      }
      /**
       * Left empty, so removal during iteration changes nothing in the document.
       */
      public void remove()
      {
      }
    }

    /**
     * Creates an instance of the class corresponding to XML element <code>Mcu</code>.
     * @param owner
     *  The parent XML element of the element this object corresponds to. 
     * @param info
     *  Information for the XML element.
     */
    public MemberElement_Mcu(TypeBase owner, MemberInfo info)
    {
      this.owner = owner;
      this.info = info;
    }

    /**
    * Gets the i-th element of the <code>Mcu</code> element.
    * @param index Index (0-based) of the element to retrieve.
    * @return Returns the i-th element <code>Mcu</code>.
    */
    public McuType at(int index)
    {
      // Each call wraps the node in a new McuType; two calls give two objects for the same node.
      return new McuType(owner.getElementAt(info, index));
    }

    /**
    * Gets the first element of the <code>Mcu</code> element.
    * @return Returns the first element <code>Mcu</code>.
    */
    public McuType first()
    {
      return new McuType(owner.getElementFirst(info));
    }

    /**
    * Gets the last element of the <code>Mcu</code> element.
    * @return Returns the last element <code>Mcu</code>.
    */
    public McuType last()
    {
      return new McuType(owner.getElementLast(info));
    }

    /**
    * Appends a new element to <code>Mcu</code>.
    * @return Returns the appended element <code>Mcu</code>.
    */
    public McuType append()
    {
      // Adds a new child node to the document each time it is called.
      return new McuType(owner.createElement(info));
    }

    /**
    * Checks whether or not an element <code>Mcu</code> occurs at least once in the document.
    * @return Returns <code>true</code> if the element exists; otherwise returns <code>false</code>.
    */
    public boolean exists()
    {
      // Counts every match, so on long lists this costs more than a plain first-child check.
      return count() > 0;
    }

    /**
    * Calculates the number of elements <code>Mcu</code> present in the document.
    * @return The number of elements <code>Mcu</code> present.
    */
    public int count()
    {
      return owner.countElement(info);
    }

    /**
    * Deletes all elements <code>Mcu</code> present in the document.
    */
    public void remove()
    {
      // Removes every Mcu child, not only the first.
      owner.removeElement(info);
    }

    /**
    * Deletes the i-th element <code>Mcu</code>.
    * @param index Index (0-based) of the element to remove.
    */
    public void removeAt(int index)
    {
      owner.removeElementAt(info, index);
    }

    public java.util.Iterator iterator()
    {
      return new MemberElement_Mcu_Iterator(this);
    }

    /**
    * Gets the reflection information object for the <code>Mcu</code> element.
    * @return
    *  The reflection information object for the <code>Mcu</code> element.
    */
    public Element getInfo()
    {
      return new Element(info);
    }
  }

  public MemberAttribute_Name Name;
  
  public MemberElement_Mcu Mcu;
  

  /**
  * Gets the reflection information object for this complex type.
  * @return
  *  The reflection information object for this complex type.
  */
  public static ComplexType getStaticInfo()
  {
    // Index 3 must match the type table order of families_TypeInfo.
    return new ComplexType(families_TypeInfo.binder.getTypes()[3]);
  }

  /**
  * Creates an instance of the class from an existing XML node.
  * @param init XML node to initialize the new object from.
  */
  public SubFamilyType(Node init)
  {
    super(init);

    // Must follow super so the members wrap this node.
    instantiateMembers();
  }

  private void instantiateMembers()
  {
    Name = new MemberAttribute_Name(this, families_TypeInfo.binder.getMembers()[4]);
    // Member indexes 4 and 5 must match the member table of families_TypeInfo.
    Mcu = new MemberElement_Mcu(this, families_TypeInfo.binder.getMembers()[5]);

  }
}
