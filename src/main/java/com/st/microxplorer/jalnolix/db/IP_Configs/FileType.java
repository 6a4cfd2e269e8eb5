/*
 * Typed view over a DOM node with nine string attributes: Name, Category, Version, Condition,
 * ComponentName, attr, select, src and path. instantiateMembers builds one accessor per attribute
 * and binds each to this owner. The accessors take binder member entries 39 through 47 in field
 * order. They share no state with one another beyond the owner. Every call goes back to the
 * owner's current node, reading through findAttribute and castToString and writing through
 * XmlTreeOperations.setValue, so no value is cached in the wrapper.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class FileType extends TypeBase {

	public static ComplexType getStaticInfo() {
		// Type entry 7 of the binder; a new ComplexType is built on every call.
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[7]);
	}

	public FileType(Node init) {
		super(init);
		// Until this call returns, all nine accessor fields are null.
		instantiateMembers();
	}

	/**
	 * Indices run one per field, from 39 for Name to 47 for path; each accessor reads and writes
	 * only the member at its own index.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[39]);
		Category = new MemberAttribute_Category(this, IP_Configs_TypeInfo.binder.getMembers()[40]);
		Version = new MemberAttribute_Version(this, IP_Configs_TypeInfo.binder.getMembers()[41]);
		Condition = new MemberAttribute_Condition(this, IP_Configs_TypeInfo.binder.getMembers()[42]);
		ComponentName = new MemberAttribute_ComponentName(this, IP_Configs_TypeInfo.binder.getMembers()[43]);
		attr = new MemberAttribute_attr(this, IP_Configs_TypeInfo.binder.getMembers()[44]);
		select = new MemberAttribute_select(this, IP_Configs_TypeInfo.binder.getMembers()[45]);
		src = new MemberAttribute_src(this, IP_Configs_TypeInfo.binder.getMembers()[46]);
		path = new MemberAttribute_path(this, IP_Configs_TypeInfo.binder.getMembers()[47]);
	}

	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Looks the attribute up on the owner's node by member info, then hands that result and
		 * the same info to castToString.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * Presence check goes through TypeBase.getAttribute, a different call from the
		 * findAttribute used by getValue.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * Returns metadata for the member, not the attribute's value.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Name Name;

	public static class MemberAttribute_Category {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Category(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Category writes use the same XmlTreeOperations.setValue path as every other attribute
		 * here; this class does no type conversion.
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

	public MemberAttribute_Category Category;

	public static class MemberAttribute_Version {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Version(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Version is handled as a plain string; any comparison or parsing is left to the caller.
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

	public MemberAttribute_Version Version;

	public static class MemberAttribute_Condition {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Condition(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * This Condition is an attribute string, separate from the nested IFCondition elements
		 * found in IFConditionType.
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

	public MemberAttribute_Condition Condition;

	public static class MemberAttribute_ComponentName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ComponentName(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * ComponentName is stored only as a string on this node; nothing here links it to a
		 * ComponentType instance.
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

	public MemberAttribute_ComponentName ComponentName;

	public static class MemberAttribute_attr {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_attr(TypeBase owner, MemberInfo info) {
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
		 * Returns false whenever owner.getAttribute yields null for member 44.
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

	public MemberAttribute_attr attr;

	public static class MemberAttribute_select {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_select(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * The accessor passes only member 45's info, so this write names the select attribute
		 * alone.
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

	public MemberAttribute_select select;

	public static class MemberAttribute_src {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_src(TypeBase owner, MemberInfo info) {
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

		/**
		 * Deletes through the owner; the src accessor stays bound to the same owner and member
		 * afterward, so setValue can still be called on it.
		 */
		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_src src;

	public static class MemberAttribute_path {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_path(TypeBase owner, MemberInfo info) {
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
			// Builds a new Attribute metadata object from member 47 on each call rather than
			// returning a shared one.
			return new Attribute(info);
		}
	}

	public MemberAttribute_path path;
}
