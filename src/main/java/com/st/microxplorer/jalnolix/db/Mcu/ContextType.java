/*
 * Gives typed access to the attributes of one DOM element whose schema type is entry 3 of the Mcu
 * binder's type table. The constructor hands the node to TypeBase and then builds ten attribute
 * wrappers, each pairing this object with one MemberInfo from the binder's member table. No
 * wrapper keeps a value of its own: each get, set, exists or remove call goes back to the owner's
 * node, so all wrappers and any other code editing that node see the same live state. Nine
 * wrappers expose text values and Secure exposes a boolean.
 */
package com.st.microxplorer.jalnolix.db.Mcu;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ContextType extends TypeBase {

	public static ComplexType getStaticInfo() {
		// Builds a fresh ComplexType around the shared type descriptor on every call, so two calls
		// never return the same object.
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[3]);
	}

	public ContextType(Node init) {
		// The base class takes the node first; the wrappers created next read it through getNode
		// on each access, and all ten fields are non-null once construction returns.
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		// Each wrapper is bound by a fixed index into the binder's member table, entries 31 to 40
		// in declaration order; changing that table's order or these indices would attach a
		// wrapper to a different attribute.
		Name = new MemberAttribute_Name(this, Mcu_TypeInfo.binder.getMembers()[31]);
		ShortName = new MemberAttribute_ShortName(this, Mcu_TypeInfo.binder.getMembers()[32]);
		LongName = new MemberAttribute_LongName(this, Mcu_TypeInfo.binder.getMembers()[33]);
		Core = new MemberAttribute_Core(this, Mcu_TypeInfo.binder.getMembers()[34]);
		Secure = new MemberAttribute_Secure(this, Mcu_TypeInfo.binder.getMembers()[35]);
		GenType = new MemberAttribute_GenType(this, Mcu_TypeInfo.binder.getMembers()[36]);
		GroupName = new MemberAttribute_GroupName(this, Mcu_TypeInfo.binder.getMembers()[37]);
		GroupShortName = new MemberAttribute_GroupShortName(this, Mcu_TypeInfo.binder.getMembers()[38]);
		SemaphoreSuffix = new MemberAttribute_SemaphoreSuffix(this, Mcu_TypeInfo.binder.getMembers()[39]);
		Comment = new MemberAttribute_Comment(this, Mcu_TypeInfo.binder.getMembers()[40]);
	}

	/**
	 * Accessor for one attribute: owner supplies the live node and info names which attribute of
	 * it to touch.
	 */
	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Looks the attribute up on the owner's current node and converts the result to a String
		 * with castToString, passing info along with the found attribute.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Writes through XmlTreeOperations on the node itself rather than through a TypeBase
		 * method, so the change lands directly in the DOM tree.
		 */
		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * Presence test goes through the owner's getAttribute rather than the findAttribute lookup
		 * that getValue uses; true only when that returns a non-null attribute.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		/**
		 * Deletes the attribute through the owner, the counterpart of exists.
		 */
		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * Wraps the member descriptor in a new Attribute metadata object on each call; the DOM is
		 * not read.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Name Name;

	/**
	 * Same read, write, presence and removal pattern as MemberAttribute_Name, bound to the
	 * ShortName entry.
	 */
	public static class MemberAttribute_ShortName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ShortName(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_ShortName ShortName;

	public static class MemberAttribute_LongName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_LongName(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_LongName LongName;

	public static class MemberAttribute_Core {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Core(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Core Core;

	/**
	 * Boolean counterpart of the string wrappers: the DOM holds the attribute as text, converted
	 * by castToBool on read and by the boolean setValue overload on write.
	 */
	public static class MemberAttribute_Secure {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Secure(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public boolean getValue() {
			return XmlTreeOperations.castToBool(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Passes a primitive boolean, so the boolean overload of XmlTreeOperations.setValue is the
		 * one chosen.
		 */
		public void setValue(boolean newValue) {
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

	public MemberAttribute_Secure Secure;

	/**
	 * GenType and the group, suffix and comment wrappers below repeat the string pattern,
	 * differing only in their class name and the member entry they are given.
	 */
	public static class MemberAttribute_GenType {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_GenType(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_GenType GenType;

	public static class MemberAttribute_GroupName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_GroupName(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_GroupName GroupName;

	public static class MemberAttribute_GroupShortName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_GroupShortName(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_GroupShortName GroupShortName;

	public static class MemberAttribute_SemaphoreSuffix {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_SemaphoreSuffix(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_SemaphoreSuffix SemaphoreSuffix;

	/**
	 * Last wrapper, given member entry 40 in instantiateMembers; like the others it stores just
	 * the owner and descriptor passed in.
	 */
	public static class MemberAttribute_Comment {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Comment(TypeBase owner, MemberInfo info) {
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

	/**
	 * Public and non-final like its siblings; it is assigned in instantiateMembers during
	 * construction.
	 */
	public MemberAttribute_Comment Comment;
}
