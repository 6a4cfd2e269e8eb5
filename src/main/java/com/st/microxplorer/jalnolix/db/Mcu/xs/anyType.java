/*
 * Wraps a DOM node as a TypeBase that carries a String value. It is described by a new ComplexType
 * built from type entry 25 of the Mcu_TypeInfo binder.
 */
package com.st.microxplorer.jalnolix.db.Mcu.xs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;
import com.st.microxplorer.jalnolix.db.Mcu.Mcu_TypeInfo;

import org.w3c.dom.Node;

public class anyType extends TypeBase
{
public static ComplexType getStaticInfo()
{
return new ComplexType(Mcu_TypeInfo.binder.getTypes()[25]);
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
// getValue and setValue both look up member entry 76, so the read and the write always address the
// same part of the node.
MemberInfo member = Mcu_TypeInfo.binder.getMembers()[76];
return XmlTreeOperations.castToString(getNode(), member);
}

public void setValue(String param)
{
MemberInfo member = Mcu_TypeInfo.binder.getMembers()[76];
XmlTreeOperations.setValue(getNode(), member, param);
}

public void setXsiType()
{
XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "http://www.w3.org/2001/XMLSchema", "anyType");
}

}
