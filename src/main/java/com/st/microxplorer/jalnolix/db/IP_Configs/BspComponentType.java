/*
 * Wraps a DOM node as a typed view with a single string attribute, Name, reached through a public
 * accessor field. The constructor passes the node to the base class, then binds the accessor to
 * entry 110 of the shared binder member table. Reads, writes, presence checks and removal all act
 * on the owner's node at the time of the call.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class BspComponentType extends TypeBase {
	// Complex Type
	public static ComplexType getStaticInfo() {
		// Builds a new descriptor on every call from the type entry at index 19.
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[19]);
	}
    // Members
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
    // Constructors
    public BspComponentType(Node init) {
        super(init);
        // Sets Name once the base class holds the node; without this call, Name stays null.
        instantiateMembers();
    }
    private void instantiateMembers() {
        Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[110]);
    }
}
