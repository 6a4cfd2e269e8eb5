/*
 * Wraps one XML element node as a typed view with two attribute accessors, Statement and Text.
 * Each is bound to this object and to a MemberInfo from slots 37 and 38 of the shared
 * IP_Configs_TypeInfo.binder table, and reads and writes go straight to the node through
 * XmlTreeOperations and TypeBase.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;

import org.w3c.dom.Node;

public class ReturnStatementType extends com.jalnolix.xml.TypeBase {
	
	/**
	 * instantiateMembers must run after super(init) so the accessors reach a node that TypeBase
	 * already holds.
	 */
	public ReturnStatementType(Node init) {
		super(init);
		
		// Call member initialization method
		instantiateMembers();
	}	// ctor	
	
	/**
	 * Builds a new ComplexType around entry 6 of the binder's type table on every call.
	 */
	public static com.jalnolix.xml.meta.ComplexType getStaticInfo() {
		return new com.jalnolix.xml.meta.ComplexType( com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getTypes()[ 6] );
	}	// end getStaticInfo()	

	

	

	private void instantiateMembers() {
		Statement = new MemberAttribute_Statement(this,  com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getMembers()[ 37] );
		Text = new MemberAttribute_Text(this,  com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getMembers()[ 38] );
	}	// end instantiateMembers()

	/**
	 * Accessor for the Statement attribute; null until instantiateMembers assigns it.
	 */
	public MemberAttribute_Statement Statement;

	public static class MemberAttribute_Statement
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Statement(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Returns castToString applied to the attribute found on the owner's current node, so no
		 * value is cached in the accessor.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		};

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
	}	// end class MemberAttribute_Statement

	/**
	 * Accessor for the Text attribute, same pattern as Statement.
	 */
	public MemberAttribute_Text Text;

	public static class MemberAttribute_Text
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Text(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		};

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
	}	// end class MemberAttribute_Text

}	// end class ReturnStatementType
