/*
 * Wraps a DOM node whose text is read and written as a whole, not through attribute accessors.
 * Type metadata comes from binder type entry 39 as a ComplexType. getValue and setValue both use
 * member entry 157. setXsiType marks the node's declared type in the document.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes.xs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;
import com.st.microxplorer.jalnolix.db.IP_Modes.IP_Modes_TypeInfo;

import org.w3c.dom.Node;

public class anyType extends TypeBase
{


	public static ComplexType getStaticInfo()
	{
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[39]);
	}


	public anyType(Node init)
	{
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers()
	{
	}



	public String getValue()
	{
		// The node itself is converted here, not an attribute found on it, so the value is the
		// element's own content as castToString reads it for member 157.
		MemberInfo member = IP_Modes_TypeInfo.binder.getMembers()[157];

		return (String)XmlTreeOperations.castToString(this.getNode(), member);
	}

	public void setValue(String value)
	{
		MemberInfo member = IP_Modes_TypeInfo.binder.getMembers()[157];
		 XmlTreeOperations.setValue(this.getNode(), member, value);
	}

	public void setXsiType()
	{
		 // Writes an xsi:type attribute in the XMLSchema-instance namespace whose value is
		 // anyType, qualified by the XMLSchema namespace.
		 XmlTreeOperations.setAttribute(this.getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "http://www.w3.org/2001/XMLSchema", "anyType");
	}

}
