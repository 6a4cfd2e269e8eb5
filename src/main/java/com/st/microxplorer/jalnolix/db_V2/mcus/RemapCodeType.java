/*
 * Wraps one DOM node as a record with a single string attribute, SourceCode, which is read and
 * written straight through the node via XmlTreeOperations. The member's MemberInfo is slot 31 of
 * mcus_TypeInfo.binder's member table, and getStaticInfo builds its descriptor from slot 8 of the
 * type table.
 */
package com.st.microxplorer.jalnolix.db_V2.mcus;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class RemapCodeType extends TypeBase
{
    /**
     * Attribute "SourceCode" (string).
     */
    public static class MemberAttribute_SourceCode
    {
    	public String getValue()
    	{
    		// Reads the attribute from the owner's node on every call, so there is no cached copy
    		// to fall out of date.
    		return (String)(XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info));
    	}
    	
    	public void setValue(String value)
    	{
    		XmlTreeOperations.setValue(owner.getNode(), info, value);
    	}
    
    	public boolean exists()
    	{
    		return owner.getAttribute(info) != null;
    	}
    	
    	public void remove()
    	{
    		owner.removeAttribute(info);
    	}
    	
    	public Attribute getInfo()
    	{
    		return new Attribute(info);
    	}
    
    	public MemberAttribute_SourceCode(TypeBase owner, MemberInfo info)
    	{
    		this.owner = owner;
    		this.info = info;
    	}
    
    	private TypeBase owner;
    	private MemberInfo info;
    }
    public static ComplexType getStaticInfo()
    {
        return new ComplexType(com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo.binder.getTypes()[8]);
    }

    public RemapCodeType (Node init)
    {
    	super(init);
    	// The public SourceCode field stays null until instantiateMembers returns.
    	instantiateMembers();
    }

    private void instantiateMembers()
    {
        SourceCode = new MemberAttribute_SourceCode(this, mcus_TypeInfo.binder.getMembers()[31]);
    }

    public MemberAttribute_SourceCode SourceCode;

}
