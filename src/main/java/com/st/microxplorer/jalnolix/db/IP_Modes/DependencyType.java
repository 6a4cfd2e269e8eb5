/*
 * Exposes four string attributes of one XML element node: MasterIpName, Section, Insertion and
 * Scope. Each has its own accessor with get, set, a presence test, removal and metadata. The
 * constructor stores the node via TypeBase and then creates the accessors from binder members 25
 * to 28, in that order. An accessor holds only the owning object and its MemberInfo, so every call
 * reads or writes the owner's node as it is at that moment. This type has no child-element
 * accessors.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class DependencyType extends TypeBase {

	public static ComplexType getStaticInfo() {
		// Builds a new ComplexType around the binder's type entry on every call, so two calls
		// return distinct objects that describe the same type.
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[6]);
	}

	public DependencyType(Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Each fixed index selects the MemberInfo that decides which attribute an accessor touches;
	 * changing an index retargets get, set, exists and remove together.
	 */
	private void instantiateMembers() {
		MasterIpName = new MemberAttribute_MasterIpName(this, IP_Modes_TypeInfo.binder.getMembers()[25]);
		Section = new MemberAttribute_Section(this, IP_Modes_TypeInfo.binder.getMembers()[26]);
		Insertion = new MemberAttribute_Insertion(this, IP_Modes_TypeInfo.binder.getMembers()[27]);
		Scope = new MemberAttribute_Scope(this, IP_Modes_TypeInfo.binder.getMembers()[28]);
	}

	public static class MemberAttribute_MasterIpName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_MasterIpName(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Writes through XmlTreeOperations.setValue against whatever node owner.getNode() returns
		 * at call time, using the member info to pick the attribute.
		 */
		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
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

	public MemberAttribute_MasterIpName MasterIpName;

	public static class MemberAttribute_Section {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Section(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * Tests presence with owner.getAttribute and a null check rather than reading the
		 * converted string, so the result does not depend on what castToString yields for an
		 * absent attribute.
		 */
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

	public MemberAttribute_Section Section;

	public static class MemberAttribute_Insertion {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Insertion(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * Describes the member, not its value: each call wraps the stored MemberInfo in a new
		 * Attribute.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Insertion Insertion;

	public static class MemberAttribute_Scope {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Scope(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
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

	public MemberAttribute_Scope Scope;
}
