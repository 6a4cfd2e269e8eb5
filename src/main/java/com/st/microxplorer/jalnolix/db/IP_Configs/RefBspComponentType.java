/*
 * Gives typed access to one DOM element of a complex schema type: four string attributes and a
 * repeatable File child. The constructor hands the node to TypeBase and then builds one accessor
 * per member. Each accessor holds this instance as owner plus a MemberInfo from the shared
 * binder's member table. Accessors cache nothing, so every read, write, count or removal goes back
 * to the owner's node. File children come back as FileType wrappers, by index, at either end, or
 * through a filtering iterator.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class RefBspComponentType extends TypeBase {

	public static ComplexType getStaticInfo() {
		// Builds a new ComplexType around entry 15 of the binder's type table on each call, so two
		// results are distinct objects.
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[15]);
	}

	public RefBspComponentType(Node init) {
		super(init);
		// Runs after super(init), so the accessors are created only once the node is held by
		// TypeBase; until this call the public member fields are null.
		instantiateMembers();
	}

	/**
	 * Member entries 102 to 106 are bound in order to Name, BspIpName, BspModeName, Description
	 * and File; each index must match this type's slot in the binder's member table.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[102]);
		BspIpName = new MemberAttribute_BspIpName(this, IP_Configs_TypeInfo.binder.getMembers()[103]);
		BspModeName = new MemberAttribute_BspModeName(this, IP_Configs_TypeInfo.binder.getMembers()[104]);
		Description = new MemberAttribute_Description(this, IP_Configs_TypeInfo.binder.getMembers()[105]);
		File = new MemberElement_File(this, IP_Configs_TypeInfo.binder.getMembers()[106]);
	}

	/**
	 * Reads, writes, tests and removes one attribute of the owner's node, located by the
	 * MemberInfo it was built with.
	 */
	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			// findAttribute locates the attribute on the owner's current node, and castToString
			// turns it into text using the same member info.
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

	public MemberAttribute_Name Name;

	public static class MemberAttribute_BspIpName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_BspIpName(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_BspIpName BspIpName;

	public static class MemberAttribute_BspModeName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_BspModeName(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_BspModeName BspModeName;

	public static class MemberAttribute_Description {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Description(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Description Description;

	/**
	 * Handles the repeatable File children of the owner; the positions passed to at and removeAt
	 * are handed straight to TypeBase for this member.
	 */
	public static class MemberElement_File {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_File_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_File member;

			public MemberElement_File_Iterator(MemberElement_File member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				// Skips siblings that memberEqualsNode rejects and leaves nextNode on the match,
				// so repeated hasNext calls do not advance. For siblings File, text, Other, File
				// it stops on the first File; after next, it skips text and Other to reach the
				// second.
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			public Object next() {
				// Wraps the node the last hasNext settled on, so hasNext must run before each
				// next; it then moves one sibling on and leaves the filtering to the following
				// hasNext.
				FileType nx = new FileType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_File(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public FileType at(int index) {
			return new FileType(owner.getElementAt(info, index));
		}

		public FileType first() {
			return new FileType(owner.getElementFirst(info));
		}

		public FileType last() {
			return new FileType(owner.getElementLast(info));
		}

		public FileType append() {
			return new FileType(owner.createElement(info));
		}

		public boolean exists() {
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info);
		}

		public void remove() {
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		public Iterator iterator() {
			return new MemberElement_File_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_File File;
}
