/*
 * Wraps a DOM node as a typed view whose thirteen named attributes, and a repeating child element
 * of the same type, are read and changed through public member fields. The constructor hands the
 * node to the base class and then builds one accessor per member. Each accessor pairs this object
 * as owner with a MemberInfo entry taken by fixed index from the shared binder table. Accessors
 * keep no values of their own: every read, write, presence check or removal goes back to the
 * owner's node through XmlTreeOperations or the base class. Child arguments come back as new
 * ArgumentType wrappers, so argument entries can hold further argument entries.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ArgumentType extends TypeBase {
	// Complex Type
	public static ComplexType getStaticInfo() {
		// Builds a new ComplexType descriptor on every call from the type entry at index 1 of the
		// binder's table; the result is not cached.
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[1]);
	}
    // Members
    public static class MemberAttribute_ParmName {
        /**
         * The wrapper whose node carries the attribute. Its node is fetched on every call, so the
         * accessor acts on whatever node the owner reports at that moment.
         */
        private TypeBase owner;
        /**
         * Identifies which attribute this accessor addresses; it is passed unchanged to every
         * lookup, write and removal.
         */
        private MemberInfo info;
        public MemberAttribute_ParmName(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public java.lang.String getValue() {
            // Finds the attribute on the owner's node first, then converts it to a string using
            // the same MemberInfo, so the conversion depends on the member description rather than
            // on this class.
            return (java.lang.String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(java.lang.String value) {
            // Writes straight into the owner's node and holds no copy here, so a later getValue
            // reads back what the node now stores.
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            // Presence is checked through the owner's getAttribute, a different path from the
            // findAttribute lookup that getValue uses; only a non-null result counts as present.
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            // Wraps the MemberInfo in a new Attribute metadata object on every call.
            return new Attribute(info);
        }
    }
    // Stays null until instantiateMembers runs in the constructor; the same holds for every member
    // field below.
    public MemberAttribute_ParmName ParmName;
    public static class MemberAttribute_Name {
        private TypeBase owner;
        private MemberInfo info;
        public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public java.lang.String getValue() {
            return (java.lang.String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(java.lang.String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }
    public MemberAttribute_Name Name;
    public static class MemberAttribute_GenericType {
        private TypeBase owner;
        private MemberInfo info;
        public MemberAttribute_GenericType(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public java.lang.String getValue() {
            return (java.lang.String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(java.lang.String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }
    public MemberAttribute_GenericType GenericType;
    public static class MemberAttribute_Comment {
        private TypeBase owner;
        private MemberInfo info;
        public MemberAttribute_Comment(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public java.lang.String getValue() {
            return (java.lang.String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(java.lang.String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }
    public MemberAttribute_Comment Comment;
    public static class MemberAttribute_TypeName {
        private TypeBase owner;
        private MemberInfo info;
        public MemberAttribute_TypeName(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public java.lang.String getValue() {
            return (java.lang.String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(java.lang.String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }
    public MemberAttribute_TypeName TypeName;
    public static class MemberAttribute_ArraySize {
        private TypeBase owner;
        private MemberInfo info;
        public MemberAttribute_ArraySize(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public java.lang.String getValue() {
            return (java.lang.String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(java.lang.String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }
    public MemberAttribute_ArraySize ArraySize;
    public static class MemberAttribute_AddressOf {
        private TypeBase owner;
        private MemberInfo info;
        public MemberAttribute_AddressOf(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public boolean getValue() {
            // Uses the same attribute lookup as the string accessors, but converts with castToBool
            // and then casts to a primitive boolean.
            return (boolean)XmlTreeOperations.castToBool(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(boolean value) {
            // Passes a primitive boolean, so the boolean overload of XmlTreeOperations.setValue is
            // chosen rather than the string one.
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }
    public MemberAttribute_AddressOf AddressOf;
    public static class MemberAttribute_OptimizationCondition {
        private TypeBase owner;
        private MemberInfo info;
        public MemberAttribute_OptimizationCondition(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public java.lang.String getValue() {
            return (java.lang.String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(java.lang.String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }
    public MemberAttribute_OptimizationCondition OptimizationCondition;
    public static class MemberAttribute_Optional {
        private TypeBase owner;
        private MemberInfo info;
        public MemberAttribute_Optional(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public java.lang.String getValue() {
            return (java.lang.String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(java.lang.String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }
    public MemberAttribute_Optional Optional;
    public static class MemberAttribute_ParamName {
        private TypeBase owner;
        private MemberInfo info;
        public MemberAttribute_ParamName(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public java.lang.String getValue() {
            return (java.lang.String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(java.lang.String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }
    // Bound to a different member entry than ParmName, so the two fields are independent
    // accessors.
    public MemberAttribute_ParamName ParamName;
    public static class MemberAttribute_Context {
        private TypeBase owner;
        private MemberInfo info;
        public MemberAttribute_Context(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public java.lang.String getValue() {
            return (java.lang.String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(java.lang.String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }
    public MemberAttribute_Context Context;
    public static class MemberAttribute_Condition {
        private TypeBase owner;
        private MemberInfo info;
        public MemberAttribute_Condition(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public java.lang.String getValue() {
            return (java.lang.String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(java.lang.String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }
    public MemberAttribute_Condition Condition;
    public static class MemberAttribute_Added {
        private TypeBase owner;
        private MemberInfo info;
        public MemberAttribute_Added(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        public java.lang.String getValue() {
            return (java.lang.String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
        }
        public void setValue(java.lang.String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }
        public void remove() {
            owner.removeAttribute(info);
        }
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }
    public MemberAttribute_Added Added;
    // Accessor for the repeating child element that holds nested arguments. Every method resolves
    // children of the owner's node by this MemberInfo and returns a fresh ArgumentType wrapper,
    // never a shared one.
    public static class MemberElement_Argument {
        protected com.jalnolix.xml.TypeBase owner;
        protected MemberInfo info;
        public MemberElement_Argument(com.jalnolix.xml.TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }
        /**
         * Wraps the element that the owner's getElementAt finds at the given position among
         * matching children; handling of an out-of-range index is left to that method.
         */
        public ArgumentType at(int index) {
            return new ArgumentType(owner.getElementAt(info, index));
        }
        public ArgumentType first() {
            return new ArgumentType(owner.getElementFirst(info));
        }
        public ArgumentType last() {
            return new ArgumentType(owner.getElementLast(info));
        }
        /**
         * Asks the owner to create a new child element and wraps it, so the returned object is the
         * handle for filling in the new argument's attributes.
         */
        public ArgumentType append() {
            return new ArgumentType(owner.createElement(info));
        }
        public boolean exists() {
            // Derived from count(): for example, two matching children give a count of 2 and true,
            // and none give 0 and false.
            return count() > 0;
        }
        public int count() {
            return owner.countElement(info);
        }
        public void remove() {
            owner.removeElement(info);
        }
        public void removeAt(int index) {
            // Removes only the child at the given position, whereas remove() passes no index and
            // leaves the choice of children to the owner's removeElement.
            owner.removeElementAt(info, index);
        }
        /**
         * Walks matching children in document order by following sibling links from the first
         * match. next() uses the stored node as it is, so each next() must be preceded by a
         * hasNext() that returned true; hasNext() is what moves past non-matching siblings.
         */
        public static class MemberElement_Argument_Iterator implements Iterator {
            private org.w3c.dom.Node nextNode;
            private MemberElement_Argument member;
            public MemberElement_Argument_Iterator(MemberElement_Argument member) {
                this.member = member;
                // Starts at the owner's first matching element. When there are no children this
                // may be null, and hasNext() then returns false at once.
                nextNode = member.owner.getElementFirst(member.info);
            }
            public boolean hasNext() {
                // Moves nextNode past every sibling that memberEqualsNode rejects and stops on the
                // next match or on null. Repeated calls therefore stay on the same match.
                while (nextNode != null) {
                    if (com.jalnolix.xml.TypeBase.memberEqualsNode(member.info,nextNode))
                        return true;
                    nextNode = nextNode.getNextSibling();
                }
                return false;
            }
            public Object next() {
                // Wraps the current node before stepping on, so the returned object refers to the
                // match that hasNext() found.
                ArgumentType nx = new ArgumentType(nextNode);
                // Steps only one sibling ahead; skipping to the next match happens in the
                // following hasNext().
                nextNode = nextNode.getNextSibling();
                return nx;
            }
            public void remove() {
            }
        }
        /**
         * Each call starts a new walk from the first matching child, and iterators share no
         * position. The Iterator is raw, so callers cast next() results to ArgumentType.
         */
        public Iterator iterator() {
            return new MemberElement_Argument_Iterator(this);
        }
        public Element getInfo() {
            return new Element(info);
        }
    }
    // at, first, last and append all return ArgumentType, so this element recurses into this same
    // class.
    public MemberElement_Argument Argument;
    // Constructors
    public ArgumentType(Node init) {
        super(init);
        // Runs after the base class has the node and sets every public member field before the
        // constructor returns; without it, all of them would stay null.
        instantiateMembers();
    }
    private void instantiateMembers() {
        // Indexes 10 to 23 of the binder's member table are taken in order, one per field. A
        // shifted index would bind a field to another member's description.
        ParmName = new MemberAttribute_ParmName(this, IP_Configs_TypeInfo.binder.getMembers()[10]);
        Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[11]);
        GenericType = new MemberAttribute_GenericType(this, IP_Configs_TypeInfo.binder.getMembers()[12]);
        Comment = new MemberAttribute_Comment(this, IP_Configs_TypeInfo.binder.getMembers()[13]);
        TypeName = new MemberAttribute_TypeName(this, IP_Configs_TypeInfo.binder.getMembers()[14]);
        ArraySize = new MemberAttribute_ArraySize(this, IP_Configs_TypeInfo.binder.getMembers()[15]);
        AddressOf = new MemberAttribute_AddressOf(this, IP_Configs_TypeInfo.binder.getMembers()[16]);
        OptimizationCondition = new MemberAttribute_OptimizationCondition(this, IP_Configs_TypeInfo.binder.getMembers()[17]);
        Optional = new MemberAttribute_Optional(this, IP_Configs_TypeInfo.binder.getMembers()[18]);
        ParamName = new MemberAttribute_ParamName(this, IP_Configs_TypeInfo.binder.getMembers()[19]);
        Context = new MemberAttribute_Context(this, IP_Configs_TypeInfo.binder.getMembers()[20]);
        Condition = new MemberAttribute_Condition(this, IP_Configs_TypeInfo.binder.getMembers()[21]);
        Added = new MemberAttribute_Added(this, IP_Configs_TypeInfo.binder.getMembers()[22]);
        Argument = new MemberElement_Argument(this, IP_Configs_TypeInfo.binder.getMembers()[23]);
    }
}
