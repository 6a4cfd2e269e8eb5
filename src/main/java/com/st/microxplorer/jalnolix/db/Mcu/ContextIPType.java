/*
 * Gives typed access to six attributes of one DOM element, each through its own accessor object
 * bound to an entry of the Mcu binder's member table. The constructor hands the node to TypeBase
 * and then builds the accessors, which all read and write through the owner's getNode, so they
 * always act on this element. Three accessors convert the attribute to and from boolean with
 * castToBool and the other three handle strings; getStaticInfo describes the element through type
 * slot 7.
 */
package com.st.microxplorer.jalnolix.db.Mcu;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ContextIPType extends TypeBase {

	static public ComplexType getStaticInfo() {
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[7]);
	}

	public ContextIPType(Node init) {
		super(init);

		instantiateMembers();
	}

	/**
	 * Binds member slots 56 to 61 in order after super(init), so each accessor's owner already
	 * holds its node. The accessor fields have no initializers, so Java leaves these assignments
	 * in place once construction ends.
	 */
	private void instantiateMembers() {
		this.ContextName = new MemberAttribute_ContextName(this,
			Mcu_TypeInfo.binder.getMembers()[56]);
		this.DefaultSelection = new MemberAttribute_DefaultSelection(this,
			Mcu_TypeInfo.binder.getMembers()[57]);
		this.InitializerForced = new MemberAttribute_InitializerForced(this,
			Mcu_TypeInfo.binder.getMembers()[58]);
		this.ForcedSelection = new MemberAttribute_ForcedSelection(this,
			Mcu_TypeInfo.binder.getMembers()[59]);
		this.ValidatedOnSelect = new MemberAttribute_ValidatedOnSelect(this,
			Mcu_TypeInfo.binder.getMembers()[60]);
		this.SynchronizedContexts = new MemberAttribute_SynchronizedContexts(this,
			Mcu_TypeInfo.binder.getMembers()[61]);
	}

	/**
	 * String accessor: getValue looks the attribute up with findAttribute and passes the result to
	 * castToString with the same member info.
	 */
	public static class MemberAttribute_ContextName {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_ContextName(TypeBase owner, MemberInfo info) {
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
		 * Presence is judged only by whether the owner's getAttribute returns null, not by the
		 * findAttribute lookup that getValue uses.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null ? true : false;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * Wraps the member info in a new Attribute on each call, giving schema metadata rather
		 * than the value.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_ContextName ContextName;

	/**
	 * Same shape as the ContextName accessor, except getValue turns the attribute into a boolean
	 * with castToBool and setValue takes a boolean.
	 */
	public static class MemberAttribute_DefaultSelection {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_DefaultSelection(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public boolean getValue() {
			return XmlTreeOperations.castToBool(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(boolean newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null ? true : false;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_DefaultSelection DefaultSelection;

	/**
	 * Boolean accessor for member slot 58, using the same castToBool read and boolean write as
	 * DefaultSelection.
	 */
	public static class MemberAttribute_InitializerForced {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_InitializerForced(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public boolean getValue() {
			return XmlTreeOperations.castToBool(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(boolean newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null ? true : false;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_InitializerForced InitializerForced;

	/**
	 * Boolean accessor for member slot 59, using the same castToBool read and boolean write as
	 * DefaultSelection.
	 */
	public static class MemberAttribute_ForcedSelection {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_ForcedSelection(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public boolean getValue() {
			return XmlTreeOperations.castToBool(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(boolean newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null ? true : false;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_ForcedSelection ForcedSelection;

	/**
	 * String accessor for member slot 60; its value goes through castToString, so callers receive
	 * a String, unlike the three boolean accessors above it.
	 */
	public static class MemberAttribute_ValidatedOnSelect {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_ValidatedOnSelect(TypeBase owner, MemberInfo info) {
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
			return owner.getAttribute(info) != null ? true : false;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_ValidatedOnSelect ValidatedOnSelect;

	/**
	 * String accessor for member slot 61, read through findAttribute and castToString and written
	 * through setValue just like ContextName.
	 */
	public static class MemberAttribute_SynchronizedContexts {
		private TypeBase owner;
		private MemberInfo info;
		public MemberAttribute_SynchronizedContexts(TypeBase owner, MemberInfo info) {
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
			return owner.getAttribute(info) != null ? true : false;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_SynchronizedContexts SynchronizedContexts;

}
