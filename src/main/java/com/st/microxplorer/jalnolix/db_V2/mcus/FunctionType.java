/*
 * Wraps one DOM element node as a typed object with a string Name attribute and a repeated Pin
 * child element. The Pin accessor turns each child node that the owner finds or creates into a new
 * PinType wrapper, and it offers indexed, first and last access, append, count, removal and
 * iteration. Both accessors are created by instantiateMembers after the base constructor, bound to
 * this instance and to metadata chosen by index from the shared binder. Iteration walks the
 * owner's child siblings directly, so it skips nodes that do not belong to the Pin member.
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
public class FunctionType extends TypeBase {
  public FunctionType( Node init )
  {
    super( init );
    instantiateMembers();
  }

  public static ComplexType getStaticInfo()
  {
    return new ComplexType(
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getTypes()[5] );
  }

  private void instantiateMembers()
  {
    Name = new MemberAttribute_Name( this,
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getMembers()[24] );
    // Pin uses the member entry next to Name's in the binder table; the binder's member order has
    // to stay in step with these indexes.
    Pin = new MemberElement_Pin( this,
      com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getMembers()[25] );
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
  static public class MemberElement_Pin
  {
    protected TypeBase owner;
    protected MemberInfo info;
    public MemberElement_Pin( TypeBase owner, MemberInfo info )
    {
      this.owner = owner;
      this.info = info;
    }
  
    public PinType at( int idx )
    {
      // Each call builds a new PinType around the node returned by the owner, so two calls for the
      // same index give two distinct wrapper objects.
      return ( new PinType( owner.getElementAt( info, idx ) ) );
    }
  
    public PinType first()
    {
      return ( new PinType( owner.getElementFirst( info ) ) );
    }
  
    public PinType last()
    {
      return ( new PinType( owner.getElementLast( info ) ) );
    }
  
    /**
     * createElement adds a child node for this member, and the new node comes back already wrapped
     * as a PinType.
     */
    public PinType append()
    {
      return ( new PinType( owner.createElement( info ) ) );
    }
  
    public boolean exists()
    {
      // Built on count(), so exists() is false exactly when the owner reports zero Pin children.
      return ( count() > 0 );
    }
  
    public int count()
    {
      return ( owner.countElement( info ) );
    }
  
    public void remove()
    {
      owner.removeElement( info );
    }
  
    public void removeAt( int idx )
    {
      owner.removeElementAt( info, idx );
    }
  
    public java.util.Iterator iterator() {
      return ( new MemberElement_Pin_Iterator( this ) );
    }
    
    public com.jalnolix.xml.meta.Element getInfo() {
      return( new com.jalnolix.xml.meta.Element( info ) );
    }
  
    static public class MemberElement_Pin_Iterator implements java.util.Iterator
    {
      private org.w3c.dom.Node nextNode;
      private MemberElement_Pin member;
  
      public MemberElement_Pin_Iterator( MemberElement_Pin member )
      {
        this.member = member;
        // Starts from the owner's first Pin element; if that is null, hasNext() returns false on
        // its first call.
        this.nextNode = member.owner.getElementFirst( member.info );
      }
  
      public boolean hasNext() {
        // Skips sibling nodes that do not match this member and stops on a match without consuming
        // it, so repeated calls return the same answer. For the children Pin, Other, Pin: the
        // first call stops on the first Pin; after next() the cursor is on Other, which the next
        // call skips before stopping on the second Pin.
        while ( nextNode != null ) {
          if ( TypeBase.memberEqualsNode( member.info, nextNode ) )
             return true;
          nextNode = nextNode.getNextSibling();
        }
        
        return false;
      }
  
      public Object next() {
        // Wraps the node that hasNext() stopped on and moves the cursor to the following sibling
        // without checking it; a true hasNext() must come before each call so that the node is a
        // Pin and not null.
        PinType nx = new PinType( nextNode );
        nextNode = nextNode.getNextSibling();
        return nx;
      }
  
      public void remove() {
      }
      
    }  
  }
  
  // Attributes
  public MemberAttribute_Name Name;

  // Elements
  public MemberElement_Pin Pin;
}
