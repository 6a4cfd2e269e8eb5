/*
 * Wraps one DOM node that describes an MCU as a typed view with five attribute wrappers and ten
 * element wrappers. Each wrapper holds this object as owner and a MemberInfo taken from the
 * families_TypeInfo.binder member table. Reads and writes go straight to the node through TypeBase
 * and XmlTreeOperations, so nothing is cached and each wrapper asks its owner for the node on
 * every call. The constructor must run super before instantiateMembers, because the wrappers are
 * built around this instance. Element members hand back fresh child wrappers for the nodes they
 * find, and their iterators walk sibling links filtered by member.
 */
package com.st.microxplorer.jalnolix.db.families;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

/**
 * Creating an instance builds fifteen member wrappers, each bound to this object, on top of
 * whatever TypeBase keeps for the node.
 */
public class McuType extends TypeBase {
  
  /**
   * Builds a new ComplexType on every call from entry 4 of the binder's type table. The index ties
   * this class to that table's order: if entries shift, the result describes whatever type then
   * sits at position 4.
   */
  public static ComplexType getStaticInfo() {
    return new ComplexType(families_TypeInfo.binder.getTypes()[4]);
  }
  
  /**
   * The node goes to TypeBase first, then instantiateMembers binds the wrappers to this instance.
   * Every member field stays null until that second call returns, so nothing reached from super
   * may touch Visible, Peripheral or the others.
   */
  public McuType(Node init) {
    super(init);
    instantiateMembers();
  }
  /* Attributes */
    
  public MemberAttribute_Visible Visible;
  /**
   * Like Visible above, these attribute fields are public and not final. instantiateMembers sets
   * them once, and a caller that reassigns one replaces the wrapper that every other reader of
   * this object sees.
   */
  public MemberAttribute_Name Name;
  public MemberAttribute_PackageName PackageName;
  public MemberAttribute_RefName RefName;
  public MemberAttribute_RPN RPN;
  /**
   * Boolean attribute view. It stores only the owner and the MemberInfo and fetches
   * owner.getNode() on each call, so it follows whatever node the owner currently reports.
   */
  public static class MemberAttribute_Visible {
    private TypeBase owner;
    private MemberInfo info;
    public MemberAttribute_Visible(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    /**
     * Finds the attribute matched by info on the owner's node, then converts it with castToBool,
     * which also receives info. The result is returned as a primitive boolean.
     */
    public boolean getValue() {
      return  (boolean)XmlTreeOperations.castToBool(XmlTreeOperations.findAttribute(owner.getNode(), info), info);     }
     /**
      * Writes through XmlTreeOperations on the owner's node rather than through a TypeBase method,
      * the same path that getValue reads from.
      */
     public void setValue(boolean value) {
       XmlTreeOperations.setValue(owner.getNode(), info, value);
     }
     /**
      * Tests presence through the owner's getAttribute, which is a separate lookup from the
      * findAttribute call in getValue. Callers can use it to tell a missing attribute apart before
      * reading.
      */
     public boolean exists() {
       return owner.getAttribute(info) != null;
     }
     /**
      * Deletes the attribute through the owner. Afterwards exists reports false until setValue
      * writes it again.
      */
     public void remove() {
       owner.removeAttribute(info);
     }
     /**
      * Wraps the same MemberInfo in a new metadata Attribute on each call, so two calls return
      * distinct objects over one description.
      */
     public com.jalnolix.xml.meta.Attribute getInfo() {
       return new com.jalnolix.xml.meta.Attribute(info);
     }
  }
  /**
   * String counterpart of the Visible wrapper. It has the same fields and lookup path, but
   * getValue converts through castToString.
   */
  public static class MemberAttribute_Name {
    private TypeBase owner;
    private MemberInfo info;
    public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    /**
     * Reads the attribute selected by info from the owner's current node and converts it with
     * castToString before casting to String.
     */
    public String getValue() {
      return  (String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);     }
     public void setValue(String value) {
       XmlTreeOperations.setValue(owner.getNode(), info, value);
     }
     /**
      * Presence is tested apart from getValue, through the owner's getAttribute.
      */
     public boolean exists() {
       return owner.getAttribute(info) != null;
     }
     public void remove() {
       owner.removeAttribute(info);
     }
     public com.jalnolix.xml.meta.Attribute getInfo() {
       return new com.jalnolix.xml.meta.Attribute(info);
     }
  }
  /**
   * String attribute wrapper with the same structure as Name. It differs only in the MemberInfo it
   * receives, which is entry 8 of the binder member table.
   */
  public static class MemberAttribute_PackageName {
    private TypeBase owner;
    private MemberInfo info;
    public MemberAttribute_PackageName(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    public String getValue() {
      // Each call looks the attribute up again on the owner's node, so the value tracks edits made
      // through setValue or directly on the DOM.
      return  (String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);     }
     public void setValue(String value) {
       XmlTreeOperations.setValue(owner.getNode(), info, value);
     }
     public boolean exists() {
       return owner.getAttribute(info) != null;
     }
     public void remove() {
       owner.removeAttribute(info);
     }
     public com.jalnolix.xml.meta.Attribute getInfo() {
       return new com.jalnolix.xml.meta.Attribute(info);
     }
  }
  /**
   * String attribute wrapper bound to entry 9 of the member table. Apart from that entry, its get,
   * set, exists and remove logic matches Name.
   */
  public static class MemberAttribute_RefName {
    private TypeBase owner;
    private MemberInfo info;
    public MemberAttribute_RefName(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    public String getValue() {
      return  (String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);     }
     /**
      * Writes through XmlTreeOperations. exists then checks through the owner's getAttribute.
      */
     public void setValue(String value) {
       XmlTreeOperations.setValue(owner.getNode(), info, value);
     }
     public boolean exists() {
       return owner.getAttribute(info) != null;
     }
     public void remove() {
       owner.removeAttribute(info);
     }
     public com.jalnolix.xml.meta.Attribute getInfo() {
       return new com.jalnolix.xml.meta.Attribute(info);
     }
  }
  /**
   * String attribute wrapper bound to entry 10, the last attribute slot before the element members
   * begin at 11.
   */
  public static class MemberAttribute_RPN {
    private TypeBase owner;
    private MemberInfo info;
    public MemberAttribute_RPN(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    public String getValue() {
      return  (String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);     }
     public void setValue(String value) {
       XmlTreeOperations.setValue(owner.getNode(), info, value);
     }
     public boolean exists() {
       return owner.getAttribute(info) != null;
     }
     /**
      * Removal goes through the owner with the same info used for reading, so the later exists
      * check and the removal agree on which attribute is meant.
      */
     public void remove() {
       owner.removeAttribute(info);
     }
     public com.jalnolix.xml.meta.Attribute getInfo() {
       return new com.jalnolix.xml.meta.Attribute(info);
     }
  }
  
  /* Elements */
        
  public MemberElement_Peripheral Peripheral;
  /**
   * Element fields, starting with Peripheral above, each view a repeated child element of the
   * owner. All ten are assigned together in instantiateMembers.
   */
  public MemberElement_Flash Flash;
  public MemberElement_Core Core;
  public MemberElement_Frequency Frequency;
  public MemberElement_E2prom E2prom;
  public MemberElement_Ram Ram;
  public MemberElement_IONb IONb;
  public MemberElement_Voltage Voltage;
  public MemberElement_Current Current;
  public MemberElement_Temperature Temperature;
  
  /**
   * Presents every child of the owner that matches info as an indexed list of PeripheralType. The
   * nested iterator reads owner and info directly through its member reference.
   */
  public static class MemberElement_Peripheral {
    protected TypeBase owner;
    protected MemberInfo info;
    
    public MemberElement_Peripheral(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    /**
     * Passes the index to the owner's getElementAt and wraps whatever node comes back, so range
     * handling is decided there. count gives how many matches exist.
     */
    public PeripheralType at(int idx) { 
      return new PeripheralType(owner.getElementAt(info, idx));
    }
    public PeripheralType first() {
      return new PeripheralType(owner.getElementFirst(info));
    }
    /**
     * Like first, this asks the owner for a node and wraps it in a new PeripheralType. Two calls
     * therefore give distinct wrapper objects.
     */
    public PeripheralType last() {
      return new PeripheralType(owner.getElementLast(info));
    }
    /**
     * Asks the owner to create one more element for this member and wraps the node it returns.
     */
    public PeripheralType append() {
      return new PeripheralType(owner.createElement(info));
    }     
    /**
     * Defined as count() > 0, so it performs a full count. A count of 0 gives false, and a count
     * of 1 or more gives true.
     */
    public boolean exists() {
      return count() > 0;
    }
    public int count() {
      return owner.countElement(info);
    }
    /**
     * remove is delegated to removeElement for the whole member, and removeAt below to
     * removeElementAt for a single index; the owner decides what each drops.
     */
    public void remove() {
      owner.removeElement(info);
    }
    public void removeAt(int index) {
      owner.removeElementAt(info, index);
    }
    /**
     * Returns a raw Iterator whose next yields Object, so callers cast each item to
     * PeripheralType. Each call starts a new walk from the first match.
     */
    public java.util.Iterator iterator() {
      return new MemberElement_Peripheral_Iterator(this);
    }
    
    public com.jalnolix.xml.meta.Element getInfo() {
      return new com.jalnolix.xml.meta.Element(info);
    }
    
    /**
     * Keeps a single piece of state, nextNode. The walk follows getNextSibling links from the
     * first match and skips nodes that memberEqualsNode rejects for this member's info.
     */
    public static class MemberElement_Peripheral_Iterator implements java.util.Iterator {
      private MemberElement_Peripheral member;
      private Node nextNode;
      public MemberElement_Peripheral_Iterator(MemberElement_Peripheral member) {
        this.member = member;
        // When getElementFirst yields null, the loop in hasNext never runs and iteration ends at
        // once.
        nextNode = member.owner.getElementFirst(member.info);
      }
      /**
       * Leaves the tree unchanged. To delete items, callers use remove or removeAt on the member
       * wrapper.
       */
      public void remove() {
      }
      /**
       * Steps nextNode over siblings that do not match info and stops on the first match without
       * consuming it, so calling it twice gives the same answer. Example: with siblings A, X, B
       * where only A and B match, next returns A and leaves nextNode on X; hasNext then skips X
       * and stops on B.
       */
      public boolean hasNext() {
        while (nextNode != null) {
          if (memberEqualsNode(member.info, nextNode))
            return true;
          nextNode = nextNode.getNextSibling();
        }
        return false;
      }
      /**
       * Relies on hasNext having placed nextNode on a match. It wraps that node and moves one
       * sibling ahead with no filtering, so each next must be preceded by hasNext.
       */
      public Object next() {
        PeripheralType nx = new PeripheralType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    };
  }
  
  /**
   * Same list view as Peripheral, except each matching child is wrapped as xs.intType.
   */
  public static class MemberElement_Flash {
    protected TypeBase owner;
    protected MemberInfo info;
    
    public MemberElement_Flash(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    /**
     * Builds a new intType around the node that getElementAt returns for this member.
     */
    public com.st.microxplorer.jalnolix.db.families.xs.intType at(int idx) { 
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementAt(info, idx));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType first() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementFirst(info));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType last() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementLast(info));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType append() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.createElement(info));
    }     
    public boolean exists() {
      return count() > 0;
    }
    public int count() {
      return owner.countElement(info);
    }
    public void remove() {
      owner.removeElement(info);
    }
    public void removeAt(int index) {
      owner.removeElementAt(info, index);
    }
    /**
     * Items come back as Object and must be cast to xs.intType. A fresh iterator starts again at
     * the first match.
     */
    public java.util.Iterator iterator() {
      return new MemberElement_Flash_Iterator(this);
    }
    
    public com.jalnolix.xml.meta.Element getInfo() {
      return new com.jalnolix.xml.meta.Element(info);
    }
    
    public static class MemberElement_Flash_Iterator implements java.util.Iterator {
      private MemberElement_Flash member;
      private Node nextNode;
      public MemberElement_Flash_Iterator(MemberElement_Flash member) {
        this.member = member;
        nextNode = member.owner.getElementFirst(member.info);
      }
      public void remove() {
      }
      /**
       * Skips siblings until memberEqualsNode accepts one for the Flash info and leaves nextNode
       * there.
       */
      public boolean hasNext() {
        while (nextNode != null) {
          if (memberEqualsNode(member.info, nextNode))
            return true;
          nextNode = nextNode.getNextSibling();
        }
        return false;
      }
      /**
       * Wraps the current node as intType, then steps one sibling ahead. The following hasNext
       * call does the filtering.
       */
      public Object next() {
        com.st.microxplorer.jalnolix.db.families.xs.intType nx = new com.st.microxplorer.jalnolix.db.families.xs.intType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    };
  }
  
  /**
   * List view whose items are xs.stringType, one for each child that matches the Core member.
   */
  public static class MemberElement_Core {
    protected TypeBase owner;
    protected MemberInfo info;
    
    public MemberElement_Core(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    public com.st.microxplorer.jalnolix.db.families.xs.stringType at(int idx) { 
      return new com.st.microxplorer.jalnolix.db.families.xs.stringType(owner.getElementAt(info, idx));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.stringType first() {
      return new com.st.microxplorer.jalnolix.db.families.xs.stringType(owner.getElementFirst(info));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.stringType last() {
      return new com.st.microxplorer.jalnolix.db.families.xs.stringType(owner.getElementLast(info));
    }
    /**
     * Creates one more Core child through the owner and wraps it as stringType.
     */
    public com.st.microxplorer.jalnolix.db.families.xs.stringType append() {
      return new com.st.microxplorer.jalnolix.db.families.xs.stringType(owner.createElement(info));
    }     
    public boolean exists() {
      return count() > 0;
    }
    public int count() {
      return owner.countElement(info);
    }
    public void remove() {
      owner.removeElement(info);
    }
    public void removeAt(int index) {
      owner.removeElementAt(info, index);
    }
    public java.util.Iterator iterator() {
      return new MemberElement_Core_Iterator(this);
    }
    
    public com.jalnolix.xml.meta.Element getInfo() {
      return new com.jalnolix.xml.meta.Element(info);
    }
    
    /**
     * Same sibling walk as the other iterators, but next yields stringType. Calls must alternate
     * hasNext, then next.
     */
    public static class MemberElement_Core_Iterator implements java.util.Iterator {
      private MemberElement_Core member;
      private Node nextNode;
      public MemberElement_Core_Iterator(MemberElement_Core member) {
        this.member = member;
        nextNode = member.owner.getElementFirst(member.info);
      }
      public void remove() {
      }
      public boolean hasNext() {
        while (nextNode != null) {
          if (memberEqualsNode(member.info, nextNode))
            return true;
          nextNode = nextNode.getNextSibling();
        }
        return false;
      }
      /**
       * Stepping a single sibling here is enough, because hasNext runs before the next item and
       * skips any node that does not match.
       */
      public Object next() {
        com.st.microxplorer.jalnolix.db.families.xs.stringType nx = new com.st.microxplorer.jalnolix.db.families.xs.stringType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    };
  }
  
  /**
   * intType list view bound to entry 14 of the member table.
   */
  public static class MemberElement_Frequency {
    protected TypeBase owner;
    protected MemberInfo info;
    
    public MemberElement_Frequency(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType at(int idx) { 
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementAt(info, idx));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType first() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementFirst(info));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType last() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementLast(info));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType append() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.createElement(info));
    }     
    /**
     * Because exists calls count, testing existence before iterating walks the matches twice.
     */
    public boolean exists() {
      return count() > 0;
    }
    public int count() {
      return owner.countElement(info);
    }
    public void remove() {
      owner.removeElement(info);
    }
    public void removeAt(int index) {
      owner.removeElementAt(info, index);
    }
    public java.util.Iterator iterator() {
      return new MemberElement_Frequency_Iterator(this);
    }
    
    public com.jalnolix.xml.meta.Element getInfo() {
      return new com.jalnolix.xml.meta.Element(info);
    }
    
    /**
     * This iterator holds nextNode between calls. Changes to the children during a walk affect
     * which sibling comes next.
     */
    public static class MemberElement_Frequency_Iterator implements java.util.Iterator {
      private MemberElement_Frequency member;
      private Node nextNode;
      public MemberElement_Frequency_Iterator(MemberElement_Frequency member) {
        this.member = member;
        nextNode = member.owner.getElementFirst(member.info);
      }
      public void remove() {
      }
      public boolean hasNext() {
        while (nextNode != null) {
          if (memberEqualsNode(member.info, nextNode))
            return true;
          nextNode = nextNode.getNextSibling();
        }
        return false;
      }
      public Object next() {
        com.st.microxplorer.jalnolix.db.families.xs.intType nx = new com.st.microxplorer.jalnolix.db.families.xs.intType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    };
  }
  
  /**
   * intType list view bound to entry 15 of the member table.
   */
  public static class MemberElement_E2prom {
    protected TypeBase owner;
    protected MemberInfo info;
    
    public MemberElement_E2prom(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType at(int idx) { 
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementAt(info, idx));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType first() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementFirst(info));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType last() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementLast(info));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType append() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.createElement(info));
    }     
    public boolean exists() {
      return count() > 0;
    }
    public int count() {
      return owner.countElement(info);
    }
    public void remove() {
      owner.removeElement(info);
    }
    /**
     * Removes one matching child by position, with the index meaning decided by the owner's
     * removeElementAt.
     */
    public void removeAt(int index) {
      owner.removeElementAt(info, index);
    }
    public java.util.Iterator iterator() {
      return new MemberElement_E2prom_Iterator(this);
    }
    
    public com.jalnolix.xml.meta.Element getInfo() {
      return new com.jalnolix.xml.meta.Element(info);
    }
    
    public static class MemberElement_E2prom_Iterator implements java.util.Iterator {
      private MemberElement_E2prom member;
      private Node nextNode;
      public MemberElement_E2prom_Iterator(MemberElement_E2prom member) {
        this.member = member;
        nextNode = member.owner.getElementFirst(member.info);
      }
      public void remove() {
      }
      /**
       * Returns false once getNextSibling runs out, and keeps returning false afterwards because
       * nextNode stays null.
       */
      public boolean hasNext() {
        while (nextNode != null) {
          if (memberEqualsNode(member.info, nextNode))
            return true;
          nextNode = nextNode.getNextSibling();
        }
        return false;
      }
      public Object next() {
        com.st.microxplorer.jalnolix.db.families.xs.intType nx = new com.st.microxplorer.jalnolix.db.families.xs.intType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    };
  }
  
  /**
   * intType list view bound to entry 16 of the member table.
   */
  public static class MemberElement_Ram {
    protected TypeBase owner;
    protected MemberInfo info;
    
    public MemberElement_Ram(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType at(int idx) { 
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementAt(info, idx));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType first() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementFirst(info));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType last() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementLast(info));
    }
    /**
     * Each call adds one more element for this member through the owner's createElement.
     */
    public com.st.microxplorer.jalnolix.db.families.xs.intType append() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.createElement(info));
    }     
    public boolean exists() {
      return count() > 0;
    }
    public int count() {
      return owner.countElement(info);
    }
    public void remove() {
      owner.removeElement(info);
    }
    public void removeAt(int index) {
      owner.removeElementAt(info, index);
    }
    public java.util.Iterator iterator() {
      return new MemberElement_Ram_Iterator(this);
    }
    
    public com.jalnolix.xml.meta.Element getInfo() {
      return new com.jalnolix.xml.meta.Element(info);
    }
    
    public static class MemberElement_Ram_Iterator implements java.util.Iterator {
      private MemberElement_Ram member;
      private Node nextNode;
      public MemberElement_Ram_Iterator(MemberElement_Ram member) {
        this.member = member;
        nextNode = member.owner.getElementFirst(member.info);
      }
      public void remove() {
      }
      public boolean hasNext() {
        while (nextNode != null) {
          if (memberEqualsNode(member.info, nextNode))
            return true;
          nextNode = nextNode.getNextSibling();
        }
        return false;
      }
      /**
       * Must follow a true hasNext. Otherwise nextNode may be null or a sibling that does not
       * match.
       */
      public Object next() {
        com.st.microxplorer.jalnolix.db.families.xs.intType nx = new com.st.microxplorer.jalnolix.db.families.xs.intType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    };
  }
  
  /**
   * intType list view bound to entry 17 of the member table.
   */
  public static class MemberElement_IONb {
    protected TypeBase owner;
    protected MemberInfo info;
    
    public MemberElement_IONb(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType at(int idx) { 
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementAt(info, idx));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType first() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementFirst(info));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType last() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.getElementLast(info));
    }
    public com.st.microxplorer.jalnolix.db.families.xs.intType append() {
      return new com.st.microxplorer.jalnolix.db.families.xs.intType(owner.createElement(info));
    }     
    public boolean exists() {
      return count() > 0;
    }
    public int count() {
      return owner.countElement(info);
    }
    public void remove() {
      owner.removeElement(info);
    }
    public void removeAt(int index) {
      owner.removeElementAt(info, index);
    }
    /**
     * Each call returns an independent iterator, so two walks over IONb do not share a position.
     */
    public java.util.Iterator iterator() {
      return new MemberElement_IONb_Iterator(this);
    }
    
    public com.jalnolix.xml.meta.Element getInfo() {
      return new com.jalnolix.xml.meta.Element(info);
    }
    
    public static class MemberElement_IONb_Iterator implements java.util.Iterator {
      private MemberElement_IONb member;
      private Node nextNode;
      public MemberElement_IONb_Iterator(MemberElement_IONb member) {
        this.member = member;
        nextNode = member.owner.getElementFirst(member.info);
      }
      public void remove() {
      }
      public boolean hasNext() {
        while (nextNode != null) {
          if (memberEqualsNode(member.info, nextNode))
            return true;
          nextNode = nextNode.getNextSibling();
        }
        return false;
      }
      public Object next() {
        com.st.microxplorer.jalnolix.db.families.xs.intType nx = new com.st.microxplorer.jalnolix.db.families.xs.intType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    };
  }
  
  /**
   * Presents the owner's Voltage children as VoltageType wrappers, one per match.
   */
  public static class MemberElement_Voltage {
    protected TypeBase owner;
    protected MemberInfo info;
    
    public MemberElement_Voltage(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    /**
     * The index goes unchanged to getElementAt, and the returned node is wrapped as VoltageType.
     */
    public VoltageType at(int idx) { 
      return new VoltageType(owner.getElementAt(info, idx));
    }
    public VoltageType first() {
      return new VoltageType(owner.getElementFirst(info));
    }
    public VoltageType last() {
      return new VoltageType(owner.getElementLast(info));
    }
    public VoltageType append() {
      return new VoltageType(owner.createElement(info));
    }     
    public boolean exists() {
      return count() > 0;
    }
    public int count() {
      return owner.countElement(info);
    }
    public void remove() {
      owner.removeElement(info);
    }
    public void removeAt(int index) {
      owner.removeElementAt(info, index);
    }
    public java.util.Iterator iterator() {
      return new MemberElement_Voltage_Iterator(this);
    }
    
    public com.jalnolix.xml.meta.Element getInfo() {
      return new com.jalnolix.xml.meta.Element(info);
    }
    
    public static class MemberElement_Voltage_Iterator implements java.util.Iterator {
      private MemberElement_Voltage member;
      private Node nextNode;
      public MemberElement_Voltage_Iterator(MemberElement_Voltage member) {
        this.member = member;
        nextNode = member.owner.getElementFirst(member.info);
      }
      public void remove() {
      }
      public boolean hasNext() {
        while (nextNode != null) {
          if (memberEqualsNode(member.info, nextNode))
            return true;
          nextNode = nextNode.getNextSibling();
        }
        return false;
      }
      /**
       * Wraps the node that hasNext found as VoltageType, then moves one sibling ahead.
       */
      public Object next() {
        VoltageType nx = new VoltageType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    };
  }
  
  /**
   * Presents the owner's Current children as CurrentType wrappers, one per match.
   */
  public static class MemberElement_Current {
    protected TypeBase owner;
    protected MemberInfo info;
    
    public MemberElement_Current(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    public CurrentType at(int idx) { 
      return new CurrentType(owner.getElementAt(info, idx));
    }
    public CurrentType first() {
      return new CurrentType(owner.getElementFirst(info));
    }
    public CurrentType last() {
      return new CurrentType(owner.getElementLast(info));
    }
    /**
     * Creates one more Current child through the owner and wraps it as CurrentType.
     */
    public CurrentType append() {
      return new CurrentType(owner.createElement(info));
    }     
    public boolean exists() {
      return count() > 0;
    }
    public int count() {
      return owner.countElement(info);
    }
    public void remove() {
      owner.removeElement(info);
    }
    public void removeAt(int index) {
      owner.removeElementAt(info, index);
    }
    public java.util.Iterator iterator() {
      return new MemberElement_Current_Iterator(this);
    }
    
    public com.jalnolix.xml.meta.Element getInfo() {
      return new com.jalnolix.xml.meta.Element(info);
    }
    
    public static class MemberElement_Current_Iterator implements java.util.Iterator {
      private MemberElement_Current member;
      private Node nextNode;
      public MemberElement_Current_Iterator(MemberElement_Current member) {
        this.member = member;
        nextNode = member.owner.getElementFirst(member.info);
      }
      public void remove() {
      }
      /**
       * Stops on a matching node without consuming it, so repeated calls return true until next
       * moves past it.
       */
      public boolean hasNext() {
        while (nextNode != null) {
          if (memberEqualsNode(member.info, nextNode))
            return true;
          nextNode = nextNode.getNextSibling();
        }
        return false;
      }
      public Object next() {
        CurrentType nx = new CurrentType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    };
  }
  
  /**
   * Presents the owner's Temperature children as TemperatureType wrappers. It is the last element
   * member, bound to entry 20.
   */
  public static class MemberElement_Temperature {
    protected TypeBase owner;
    protected MemberInfo info;
    
    public MemberElement_Temperature(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }
    public TemperatureType at(int idx) { 
      return new TemperatureType(owner.getElementAt(info, idx));
    }
    public TemperatureType first() {
      return new TemperatureType(owner.getElementFirst(info));
    }
    public TemperatureType last() {
      return new TemperatureType(owner.getElementLast(info));
    }
    public TemperatureType append() {
      return new TemperatureType(owner.createElement(info));
    }     
    /**
     * True exactly when count reports one or more Temperature children.
     */
    public boolean exists() {
      return count() > 0;
    }
    public int count() {
      return owner.countElement(info);
    }
    public void remove() {
      owner.removeElement(info);
    }
    public void removeAt(int index) {
      owner.removeElementAt(info, index);
    }
    public java.util.Iterator iterator() {
      return new MemberElement_Temperature_Iterator(this);
    }
    
    public com.jalnolix.xml.meta.Element getInfo() {
      return new com.jalnolix.xml.meta.Element(info);
    }
    
    public static class MemberElement_Temperature_Iterator implements java.util.Iterator {
      private MemberElement_Temperature member;
      private Node nextNode;
      public MemberElement_Temperature_Iterator(MemberElement_Temperature member) {
        this.member = member;
        nextNode = member.owner.getElementFirst(member.info);
      }
      public void remove() {
      }
      public boolean hasNext() {
        while (nextNode != null) {
          if (memberEqualsNode(member.info, nextNode))
            return true;
          nextNode = nextNode.getNextSibling();
        }
        return false;
      }
      /**
       * Wraps the current node as TemperatureType and advances one sibling. Callers must cast the
       * Object result.
       */
      public Object next() {
        TemperatureType nx = new TemperatureType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    };
  }
  
  /**
   * Binds each field to its MemberInfo by fixed position in the binder's member table. Attributes
   * take entries 6 to 10 and elements take 11 to 20, fifteen consecutive slots in declaration
   * order. The trailing names only label the slots: if the table is reordered, Name (entry 7)
   * would read whatever member then sits there.
   */
  private void instantiateMembers() {
    // Each wrapper receives this as owner, which is why this method runs only after super(init) in
    // the constructor.
    Visible = new MemberAttribute_Visible(this, families_TypeInfo.binder.getMembers()[6]); //Visible
    Name = new MemberAttribute_Name(this, families_TypeInfo.binder.getMembers()[7]); //Name
    PackageName = new MemberAttribute_PackageName(this, families_TypeInfo.binder.getMembers()[8]); //PackageName
    RefName = new MemberAttribute_RefName(this, families_TypeInfo.binder.getMembers()[9]); //RefName
    RPN = new MemberAttribute_RPN(this, families_TypeInfo.binder.getMembers()[10]); //RPN
    // Elements begin at 11, right after RPN at 10. For example, Temperature is the tenth element,
    // so its slot is 11 + 9 = 20.
    Peripheral = new MemberElement_Peripheral(this, families_TypeInfo.binder.getMembers()[11]); //Peripheral
    Flash = new MemberElement_Flash(this, families_TypeInfo.binder.getMembers()[12]); //Flash
    Core = new MemberElement_Core(this, families_TypeInfo.binder.getMembers()[13]); //Core
    Frequency = new MemberElement_Frequency(this, families_TypeInfo.binder.getMembers()[14]); //Frequency
    E2prom = new MemberElement_E2prom(this, families_TypeInfo.binder.getMembers()[15]); //E2prom
    Ram = new MemberElement_Ram(this, families_TypeInfo.binder.getMembers()[16]); //Ram
    IONb = new MemberElement_IONb(this, families_TypeInfo.binder.getMembers()[17]); //IONb
    // Voltage, Current and Temperature get node wrapper types from this package, while Flash
    // through IONb use the xs value wrappers and Core uses xs.stringType.
    Voltage = new MemberElement_Voltage(this, families_TypeInfo.binder.getMembers()[18]); //Voltage
    Current = new MemberElement_Current(this, families_TypeInfo.binder.getMembers()[19]); //Current
    Temperature = new MemberElement_Temperature(this, families_TypeInfo.binder.getMembers()[20]); //Temperature
  }
}
