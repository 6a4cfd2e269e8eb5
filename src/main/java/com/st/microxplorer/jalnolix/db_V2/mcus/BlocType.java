/*
 * Wraps one DOM element node as a typed object with a single string attribute, Name, reached
 * through a nested accessor. The constructor passes the node to the base class and then binds the
 * accessor to this instance and to metadata picked by index from the shared type binder; reads and
 * writes then go through XmlTreeOperations against the owner's node.
 */
package com.st.microxplorer.jalnolix.db_V2.mcus;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

/**
 * A complex type.  
 */
public class BlocType extends TypeBase {
  public BlocType( Node init )
  {
    super( init );
    instantiateMembers();
  }

  public static ComplexType getStaticInfo()
  {
    return new ComplexType(
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getTypes()[7] );
  }

  private void instantiateMembers()
  {
    // The index picks this attribute's metadata from the binder table; a different index would
    // make Name read and write another member.
    Name = new MemberAttribute_Name( this,
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getMembers()[30] );
  }  

  public static class MemberAttribute_Name
  {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Name( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    // access value
    public String getValue() {
      return XmlTreeOperations.castToString( 
               XmlTreeOperations.findAttribute( owner.getNode(), info ), info );
    }
    public void setValue( String value ) {
      XmlTreeOperations.setValue( owner.getNode(), info, value );
    }
    public boolean exists() {
      return owner.getAttribute( info ) != null;
    }
    public void remove() {
      owner.removeAttribute( info );
    }
    
    // access meta info
    public Attribute getInfo() {
      return new Attribute( info );
    }
  }  
  
  // Attributes
  public MemberAttribute_Name Name;
}
