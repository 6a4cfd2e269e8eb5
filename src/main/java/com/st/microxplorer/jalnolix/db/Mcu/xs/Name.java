/*
 * Wraps a DOM node as a TypeBase, and getStaticInfo builds a new SimpleType on each call from
 * entry 22 of the Mcu_TypeInfo binder's types.
 */
package com.st.microxplorer.jalnolix.db.Mcu.xs;

import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.meta.SimpleType;
import com.st.microxplorer.jalnolix.db.Mcu.Mcu_TypeInfo;

import org.w3c.dom.Node;

public class Name extends TypeBase
{
public static SimpleType getStaticInfo()
{
return new SimpleType(Mcu_TypeInfo.binder.getTypes()[22]);
}

public Name(Node init)
{
super(init);
instantiateMembers();
}

private void instantiateMembers()
{
}

}
