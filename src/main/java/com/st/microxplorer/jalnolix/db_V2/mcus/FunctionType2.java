/*
 * Wraps one DOM element node as a typed object with four attributes (string Name, boolean Mapped,
 * string PeripheralName, string IOQualifier) and a repeated Bloc child element whose items are
 * BlocType2 objects. Each member gets a nested accessor that holds this instance and a metadata
 * entry from the shared binder. instantiateMembers sets all the accessors after the base
 * constructor has run. Attribute accessors reread the owner's node on each call through
 * XmlTreeOperations, and the element accessor wraps each child node it finds, creates or iterates
 * in a new BlocType2. Each BlocType2 then exposes that child's own Name, Mapped and RemapNumber
 * attributes.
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
public class FunctionType2 extends TypeBase {
  public FunctionType2( Node init )
  {
    super( init );
    instantiateMembers();
  }

  public static ComplexType getStaticInfo()
  {
    return new ComplexType(
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getTypes()[10] );
  }

  private void instantiateMembers()
  {
    // The five indexes form one run in the binder table, in the same order as the members are
    // created here, and they must stay in step with it.
    Name = new MemberAttribute_Name( this,
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getMembers()[37] );
    Mapped = new MemberAttribute_Mapped( this,
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getMembers()[38] );
    PeripheralName = new MemberAttribute_PeripheralName( this,
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getMembers()[39] );
    IOQualifier = new MemberAttribute_IOQualifier( this,
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getMembers()[40] );
    Bloc = new MemberElement_Bloc( this,
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getMembers()[41] );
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
      // The result is a primitive boolean and cannot show that the attribute is missing; exists()
      // makes a separate null check through the owner for that.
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
  public static class MemberAttribute_PeripheralName
  {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_PeripheralName( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }

    // access value
    public String getValue() {
      // Read the same way as Name, through findAttribute and then castToString, using this
      // member's own metadata.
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
  public static class MemberAttribute_IOQualifier
  {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_IOQualifier( TypeBase owner, MemberInfo info )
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
  static public class MemberElement_Bloc
  {
    protected TypeBase owner;
    protected MemberInfo info;
    public MemberElement_Bloc( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }
  
    public BlocType2 at( int idx )
    {
      // Every call makes a new BlocType2 around the node the owner returns for this index, so
      // repeated calls give distinct wrapper objects.
      return ( new BlocType2( owner.getElementAt( info, idx ) ) );
    }
  
    public BlocType2 first()
    {
      return ( new BlocType2( owner.getElementFirst( info ) ) );
    }
  
    public BlocType2 last()
    {
      return ( new BlocType2( owner.getElementLast( info ) ) );
    }
  
    public BlocType2 append()
    {
      // createElement adds a Bloc child, which comes back wrapped and ready for its attributes to
      // be set.
      return ( new BlocType2( owner.createElement( info ) ) );
    }
  
    public boolean exists()
    {
      // exists() is true only when countElement reports one or more Bloc children; for zero it is
      // false.
      return ( count() > 0 );
    }
  
    public int count()
    {
      return ( owner.countElement( info ) );
    }
  
    public void remove()
    {
      // remove works through the owner for this member, while removeAt picks one child by its
      // index.
      owner.removeElement( info );
    }
  
    public void removeAt( int idx )
    {
      owner.removeElementAt( info, idx );
    }
  
    public java.util.Iterator iterator() {
      return ( new MemberElement_Bloc_Iterator( this ) );
    }
    
    public com.jalnolix.xml.meta.Element getInfo() {
      return( new com.jalnolix.xml.meta.Element( info ) );
    }
  
    static public class MemberElement_Bloc_Iterator implements java.util.Iterator
    {
      private org.w3c.dom.Node nextNode;
      private MemberElement_Bloc member;
  
      public MemberElement_Bloc_Iterator( MemberElement_Bloc member )
      {
        this.member = member;
        // The cursor starts on the owner's first Bloc element; a null here means the iteration
        // yields nothing.
        this.nextNode = member.owner.getElementFirst( member.info );
      }
  
      public boolean hasNext() {
        // Moves past non-matching siblings and halts on the next Bloc node without consuming it.
        // For children Bloc, Pin, Bloc: next() returns the first Bloc and leaves the cursor on
        // Pin, and the next hasNext() skips Pin and stops on the second Bloc.
        while ( nextNode != null ) {
          if ( TypeBase.memberEqualsNode( member.info, nextNode ) )
             return true;
          nextNode = nextNode.getNextSibling();
        }
        
        return false;
      }
  
      public Object next() {
        // Wraps the current node without testing it and then advances one sibling; it depends on a
        // preceding true hasNext() to have placed the cursor on a Bloc node.
        BlocType2 nx = new BlocType2( nextNode );
        nextNode = nextNode.getNextSibling();
        return nx;
      }
  
      public void remove() {
      }
      
    }  
  }
  
  // Attributes
  public MemberAttribute_Name Name;
  /**
   * instantiateMembers fills these fields together with Name and Bloc, so each is set once the
   * constructor returns.
   */
  public MemberAttribute_Mapped Mapped;
  public MemberAttribute_PeripheralName PeripheralName;
  public MemberAttribute_IOQualifier IOQualifier;

  // Elements
  public MemberElement_Bloc Bloc;
}
