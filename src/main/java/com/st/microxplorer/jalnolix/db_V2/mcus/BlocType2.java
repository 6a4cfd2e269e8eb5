/*
 * Wraps one DOM element node as a typed object with three attributes: a string Name, a boolean
 * Mapped and an int RemapNumber. Each attribute gets its own nested accessor that keeps a
 * reference to this instance and a metadata entry from the shared binder. Every getValue looks the
 * attribute up again through the owner's getNode(), so the accessors hold no value of their own.
 * The constructor must run the base constructor before instantiateMembers, which fills all three
 * public fields.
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
public class BlocType2 extends TypeBase {
  public BlocType2( Node init )
  {
    super( init );
    instantiateMembers();
  }

  public static ComplexType getStaticInfo()
  {
    return new ComplexType(
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getTypes()[11] );
  }

  private void instantiateMembers()
  {
    // The three indexes used here must match the binder's member table, or an accessor would be
    // bound to another attribute's metadata.
    Name = new MemberAttribute_Name( this,
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getMembers()[42] );
    Mapped = new MemberAttribute_Mapped( this,
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getMembers()[43] );
    RemapNumber = new MemberAttribute_RemapNumber( this,
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getMembers()[44] );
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
  public static class MemberAttribute_Mapped
  {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Mapped( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    // access value
    public boolean getValue() {
      // castToBool converts the attribute node found for this member; the result is a primitive
      // boolean, so it cannot show that the attribute is missing, and callers who need to know
      // that should ask exists().
      return XmlTreeOperations.castToBool( 
               XmlTreeOperations.findAttribute( owner.getNode(), info ), info );
    }
    public void setValue( boolean value ) {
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
  public static class MemberAttribute_RemapNumber
  {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_RemapNumber( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    // access value
    public int getValue() {
      // castToInt returns a primitive int, so a missing attribute cannot come back as null; use
      // exists() to tell absence apart from a stored number.
      return XmlTreeOperations.castToInt( 
               XmlTreeOperations.findAttribute( owner.getNode(), info ), info );
    }
    public void setValue( int value ) {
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
  /**
   * Like Name, these fields are assigned by instantiateMembers during construction, so none is
   * null on an object the constructor returns.
   */
  public MemberAttribute_Mapped Mapped;
  public MemberAttribute_RemapNumber RemapNumber;
}
