/*
 * Gives typed access to one DOM element of a complex schema type that carries eleven string
 * attributes and two repeatable child elements, File and SubComponent. Construction passes the
 * node to TypeBase and then creates one accessor per member from consecutive entries of the shared
 * binder's member table. Every accessor keeps only its owner and MemberInfo, so reads and edits
 * act directly on the owner's node rather than on cached values. Children come back as FileType or
 * SubComponentType wrappers, either by index, at the ends, or through an iterator that filters
 * siblings by member.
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

public class RefComponentType extends TypeBase {

	public static ComplexType getStaticInfo() {
		// Each call wraps entry 13 of the binder's type table in a new ComplexType describing this
		// type.
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[13]);
	}

	public RefComponentType(Node init) {
		super(init);
		// Called after the TypeBase constructor, since the accessors reach the DOM only through
		// this owner; the member fields stay null before it runs.
		instantiateMembers();
	}

	/**
	 * Binds member entries 82 through 94 in declaration order, eleven attributes then File and
	 * SubComponent; shifting any index would attach an accessor to another member's metadata.
	 */
	private void instantiateMembers() {
		Cclass = new MemberAttribute_Cclass(this, IP_Configs_TypeInfo.binder.getMembers()[82]);
		Cgroup = new MemberAttribute_Cgroup(this, IP_Configs_TypeInfo.binder.getMembers()[83]);
		Cversion = new MemberAttribute_Cversion(this, IP_Configs_TypeInfo.binder.getMembers()[84]);
		maxInstances = new MemberAttribute_maxInstances(this, IP_Configs_TypeInfo.binder.getMembers()[85]);
		Description = new MemberAttribute_Description(this, IP_Configs_TypeInfo.binder.getMembers()[86]);
		Vendor = new MemberAttribute_Vendor(this, IP_Configs_TypeInfo.binder.getMembers()[87]);
		Url = new MemberAttribute_Url(this, IP_Configs_TypeInfo.binder.getMembers()[88]);
		Licence = new MemberAttribute_Licence(this, IP_Configs_TypeInfo.binder.getMembers()[89]);
		Capiversion = new MemberAttribute_Capiversion(this, IP_Configs_TypeInfo.binder.getMembers()[90]);
		isDefaultVariant = new MemberAttribute_isDefaultVariant(this, IP_Configs_TypeInfo.binder.getMembers()[91]);
		generator = new MemberAttribute_generator(this, IP_Configs_TypeInfo.binder.getMembers()[92]);
		File = new MemberElement_File(this, IP_Configs_TypeInfo.binder.getMembers()[93]);
		SubComponent = new MemberElement_SubComponent(this, IP_Configs_TypeInfo.binder.getMembers()[94]);
	}

	/**
	 * Accessor for the Cclass attribute; it holds no value itself and resolves the attribute on
	 * the owner's node at every call.
	 */
	public static class MemberAttribute_Cclass {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Cclass(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			// Looks up the attribute on the owner's node with findAttribute, then converts it to a
			// String with castToString using this member's info.
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			// Writes through XmlTreeOperations.setValue on the owner's node, keyed by this
			// member's info.
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		public boolean exists() {
			// Presence is decided by TypeBase.getAttribute returning non-null, independent of what
			// getValue would return.
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			// Returns a new Attribute metadata wrapper around this member's info, not the
			// attribute's value.
			return new Attribute(info);
		}
	}

	public MemberAttribute_Cclass Cclass;

	/**
	 * Same pattern as Cclass, bound to the Cgroup member.
	 */
	public static class MemberAttribute_Cgroup {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Cgroup(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Cgroup Cgroup;

	/**
	 * Cversion text is returned exactly as castToString gives it; no version parsing or comparison
	 * is done here.
	 */
	public static class MemberAttribute_Cversion {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Cversion(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Cversion Cversion;

	/**
	 * maxInstances is exposed as text: getValue returns the String from castToString and setValue
	 * takes a String, so any numeric parsing or range check is left to callers.
	 */
	public static class MemberAttribute_maxInstances {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_maxInstances(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_maxInstances maxInstances;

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

	public static class MemberAttribute_Vendor {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Vendor(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Vendor Vendor;

	/**
	 * Url is read and written as plain text; no URL syntax check happens in this accessor.
	 */
	public static class MemberAttribute_Url {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Url(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Url Url;

	public static class MemberAttribute_Licence {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Licence(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Licence Licence;

	public static class MemberAttribute_Capiversion {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Capiversion(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Capiversion Capiversion;

	/**
	 * isDefaultVariant is handled as a String as well; callers compare or convert the text
	 * themselves, since this accessor does no boolean conversion.
	 */
	public static class MemberAttribute_isDefaultVariant {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_isDefaultVariant(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_isDefaultVariant isDefaultVariant;

	/**
	 * Bound to member entry 92 by instantiateMembers; like the other attribute accessors it caches
	 * nothing.
	 */
	public static class MemberAttribute_generator {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_generator(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_generator generator;

	/**
	 * Accessor for the repeatable File children; at, first, last and removeAt address them through
	 * TypeBase, and exists checks count against zero.
	 */
	public static class MemberElement_File {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Starts at the owner's first File child and moves along following siblings, returning
		 * only nodes accepted by memberEqualsNode, each as a FileType.
		 */
		public static class MemberElement_File_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_File member;

			public MemberElement_File_Iterator(MemberElement_File member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				// The loop advances past non-matching siblings but stops on a match without
				// moving, so calling hasNext twice in a row gives the same answer and keeps the
				// same node.
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			public Object next() {
				// Wraps the node hasNext settled on and steps one sibling ahead; hasNext must run
				// before each next so that the wrapped node is a matching one.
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
			// Adds a File child via TypeBase.createElement and wraps the node that call returns,
			// so edits on the result act on that node.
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

	/**
	 * Same structure as the File accessor but for SubComponent children, each returned as a
	 * SubComponentType.
	 */
	public static class MemberElement_SubComponent {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Iterates SubComponent children in sibling order from getElementFirst onward, skipping
		 * siblings that memberEqualsNode rejects.
		 */
		public static class MemberElement_SubComponent_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_SubComponent member;

			public MemberElement_SubComponent_Iterator(MemberElement_SubComponent member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			public Object next() {
				// As with File, this wraps the node found by the preceding hasNext before
				// advancing one sibling.
				SubComponentType nx = new SubComponentType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_SubComponent(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public SubComponentType at(int index) {
			// The index selects among SubComponent children via TypeBase.getElementAt; the result
			// wraps whatever node that call returns.
			return new SubComponentType(owner.getElementAt(info, index));
		}

		public SubComponentType first() {
			return new SubComponentType(owner.getElementFirst(info));
		}

		public SubComponentType last() {
			return new SubComponentType(owner.getElementLast(info));
		}

		public SubComponentType append() {
			return new SubComponentType(owner.createElement(info));
		}

		public boolean exists() {
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info);
		}

		public void remove() {
			// Delegates to TypeBase.removeElement for this member; removeAt below instead passes
			// one index to removeElementAt.
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		public Iterator iterator() {
			return new MemberElement_SubComponent_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_SubComponent SubComponent;
}
