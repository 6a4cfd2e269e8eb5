/*
 * Wraps a DOM node as a TypeBase that carries an int value. It is described by a new ComplexType
 * built from type entry 60 of the Mcu_TypeInfo binder.
 */
package com.st.microxplorer.jalnolix.db.Mcu.xs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;
import com.st.microxplorer.jalnolix.db.Mcu.Mcu_TypeInfo;

import org.w3c.dom.Node;

public class intType extends TypeBase
{
public static ComplexType getStaticInfo()
{
return new ComplexType(Mcu_TypeInfo.binder.getTypes()[60]);
}

public intType(Node init)
{
super(init);
instantiateMembers();
}

private void instantiateMembers()
{
}

public int getValue()
{
MemberInfo member = Mcu_TypeInfo.binder.getMembers()[78];
return XmlTreeOperations.castToInt(getNode(), member);
}

public void setValue(int param)
{
MemberInfo member = Mcu_TypeInfo.binder.getMembers()[78];
XmlTreeOperations.setValue(getNode(), member, param);
}

/**
 * Writes an xsi:type attribute in the XML Schema instance namespace that names the schema type
 * int, so the node states its own type when serialized.
 */
public void setXsiType()
{
XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "http://www.w3.org/2001/XMLSchema", "int");
}

}
