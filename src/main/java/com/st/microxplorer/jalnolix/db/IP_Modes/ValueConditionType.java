/*
 * Wraps a DOM node and exposes two of its attributes, Expression and Diagnostic, through small
 * accessor objects that read and write the node through XmlTreeOperations and TypeBase. The
 * constructor runs the base constructor first, then instantiateMembers. After that, both accessor
 * fields are set. Each accessor keeps the owning wrapper and one MemberInfo taken from the shared
 * binder member table. It looks up the node again on every call, so reads show the node's current
 * state.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ValueConditionType extends TypeBase
{


	/**
	 * Builds a new ComplexType from entry 25 of the binder's type table on every call, so callers
	 * get a fresh descriptor each time.
	 */
	public static ComplexType getStaticInfo()
	{
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[25]);
	}


	public MemberAttribute_Expression Expression;



	public MemberAttribute_Diagnostic Diagnostic;


	public ValueConditionType(Node init)
	{
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers()
	{
		// Entries 144 and 145 of the shared member table pick the attribute each accessor works
		// on, so they must match this type's layout in the binder.
		Expression = new MemberAttribute_Expression(this, IP_Modes_TypeInfo.binder.getMembers()[144]);
		Diagnostic = new MemberAttribute_Diagnostic(this, IP_Modes_TypeInfo.binder.getMembers()[145]);
	}



	/**
	 * Attribute accessor that keeps no value of its own: getValue, setValue, exists and remove all
	 * go to the owner's current node through the stored MemberInfo.
	 */
	public static class MemberAttribute_Expression
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Expression(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public String getValue()
		{
			// findAttribute locates the attribute on the owner's node, castToString converts it
			// using the same member info, and the result is then cast to String.
			return (String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value)
		{
			 XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists()
		{
			// Presence test: true only when the owner reports a non-null attribute for this
			// member.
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

	}

	/**
	 * Same accessor shape as MemberAttribute_Expression, but bound to member entry 145 instead of
	 * 144.
	 */
	public static class MemberAttribute_Diagnostic
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Diagnostic(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public String getValue()
		{
			return (String)XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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

	}

}
