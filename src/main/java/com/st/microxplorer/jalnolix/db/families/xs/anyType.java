package com.st.microxplorer.jalnolix.db.families.xs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;
import com.st.microxplorer.jalnolix.db.families.families_TypeInfo;

import org.w3c.dom.Node;

/**
 * <p>Java class for anyType complex type.</p>
 *
 */
public class anyType extends TypeBase
{
  

  /**
  * Gets the reflection information object for this complex type.
  * @return
  *  The reflection information object for this complex type.
  */
  public static ComplexType getStaticInfo()
  {
    // Index 21 must match the anyType entry in the type table of families_TypeInfo.
    return new ComplexType(families_TypeInfo.binder.getTypes()[21]);
  }

  /**
  * Creates an instance of the class from an existing XML node.
  * @param init XML node to initialize the new object from.
  */
  public anyType(Node init)
  {
    super(init);

    instantiateMembers();
  }

  private void instantiateMembers()
  {

  }

  /**
  * Gets the value of XML list element <code>#any</code>.
  * @return The operation return
  * value is the value of the list which corresponds to element <code>#any</code>.
  */
  public java.lang.String getValue()
  {
    // Member 29 stands for the #any content; setValue uses the same index, so both must change
    // together.
    MemberInfo member = families_TypeInfo.binder.getMembers()[29];
    // Reads the text of this node itself rather than of a child or attribute.
    return XmlTreeOperations.castToString(getNode(), member);
  }
  
  
  /**
  * Sets the value of XML list element <code>#any</code>.
  * @param value The new value of XML list element <code>#any</code>.
  */
  public void setValue(java.lang.String value)
  {
    MemberInfo member = families_TypeInfo.binder.getMembers()[29];
    XmlTreeOperations.setValue(getNode(), member, value);
  }

  /**
 * Sets the value of the XML Schema abstract type, <code>anyType</code>.
 */
	public void setXsiType()
	{
		// Writes xsi:type with the schema-instance namespace, so readers can treat the element as
		// plain anyType.
		XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "http://www.w3.org/2001/XMLSchema", "anyType" );
	}
}
