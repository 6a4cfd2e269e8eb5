/*
 * Wraps a DOM node whose content is read and written as an int through member entry 30 of the
 * shared binder. Its metadata is a ComplexType built from type entry 55, not a SimpleType.
 */
package com.st.microxplorer.jalnolix.db.families.xs;

public class intType extends com.jalnolix.xml.TypeBase {
	public intType(org.w3c.dom.Node node) {
		super(node);
		instantiateMembers();
	}

	private void instantiateMembers() {
		
	}

	public static com.jalnolix.xml.meta.ComplexType getStaticInfo() {
		return new com.jalnolix.xml.meta.ComplexType(com.st.microxplorer.jalnolix.db.families.families_TypeInfo.binder.getTypes()[55]);
	}

	/**
	 * getValue and setValue look up the same member entry, so changing one index without the other
	 * makes reads and writes target different members.
	 */
	public int getValue()
	{
		com.jalnolix.typeinfo.MemberInfo info = com.st.microxplorer.jalnolix.db.families.families_TypeInfo.binder.getMembers()[30];
		return com.jalnolix.xml.XmlTreeOperations.castToInt(getNode(), info);
	}

	public void setValue(int value)
	{
		com.jalnolix.typeinfo.MemberInfo info = com.st.microxplorer.jalnolix.db.families.families_TypeInfo.binder.getMembers()[30];
		com.jalnolix.xml.XmlTreeOperations.setValue(getNode(), info, value);
	}

	/**
	 * Writes the xsi:type attribute in the schema-instance namespace with the value int, qualified
	 * by the XML Schema namespace.
	 */
	public void setXsiType() {
		com.jalnolix.xml.XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "http://www.w3.org/2001/XMLSchema", "int"); 
	}

}
