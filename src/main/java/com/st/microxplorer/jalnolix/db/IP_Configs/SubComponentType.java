/*
 * Wraps one DOM node as a typed view with five string attributes and a repeatable File child
 * element. The constructor passes the node to TypeBase, then builds one accessor object for each
 * member. Each accessor holds this owner and a MemberInfo taken by fixed position from
 * IP_Configs_TypeInfo.binder. Accessors copy no data: every read, write, count or removal goes
 * back to owner.getNode() through XmlTreeOperations or TypeBase, so changes land directly in the
 * shared tree.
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

public class SubComponentType extends TypeBase {

	/**
	 * Type metadata is looked up by position 22 in the binder's type table, so this index has to
	 * stay in step with that table's order.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[22]);
	}

	/**
	 * instantiateMembers runs only after super(init) has stored the node, because every accessor
	 * later reaches the node through owner.getNode().
	 */
	public SubComponentType(Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Each accessor gets this instance as its owner. Member positions 117 to 122 are taken in
	 * declaration order and must match the binder's member table entry for entry.
	 */
	private void instantiateMembers() {
		Csub = new MemberAttribute_Csub(this, IP_Configs_TypeInfo.binder
				.getMembers()[117]);
		Cvariant = new MemberAttribute_Cvariant(this, IP_Configs_TypeInfo.binder
				.getMembers()[118]);
		Cversion = new MemberAttribute_Cversion(this, IP_Configs_TypeInfo.binder
				.getMembers()[119]);
		Description = new MemberAttribute_Description(this,
				IP_Configs_TypeInfo.binder.getMembers()[120]);
		ModuleName = new MemberAttribute_ModuleName(this,
				IP_Configs_TypeInfo.binder.getMembers()[121]);
		File = new MemberElement_File(this, IP_Configs_TypeInfo.binder
				.getMembers()[122]);
	}

	/**
	 * Assigned in the constructor by instantiateMembers; this class does not reassign it
	 * afterwards.
	 */
	public MemberAttribute_Csub Csub;

	public MemberAttribute_Cvariant Cvariant;

	public MemberAttribute_Cversion Cversion;

	public MemberAttribute_Description Description;

	public MemberAttribute_ModuleName ModuleName;

	public MemberElement_File File;

	/**
	 * Accessor for one attribute. The same shape is repeated for Cvariant, Cversion, Description
	 * and ModuleName, which differ only in the MemberInfo they carry.
	 */
	public static class MemberAttribute_Csub {
		private TypeBase owner;

		private MemberInfo info;

		public MemberAttribute_Csub(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Finds the attribute on the owner's current node, then converts it to a string using the
		 * same member info.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations
					.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Writes through XmlTreeOperations straight onto the owner's node; no value is cached in
		 * this accessor.
		 */
		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		/**
		 * Checks presence through TypeBase.getAttribute, a different lookup path from the
		 * findAttribute call that getValue uses.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * Builds a new Attribute metadata wrapper on every call.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}

	}

	/**
	 * Same pattern as MemberAttribute_Csub, bound to member position 118.
	 */
	public static class MemberAttribute_Cvariant {
		private TypeBase owner;

		private MemberInfo info;

		public MemberAttribute_Cvariant(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations
					.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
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
	 * Same pattern as MemberAttribute_Csub, bound to member position 119.
	 */
	public static class MemberAttribute_Cversion {
		private TypeBase owner;

		private MemberInfo info;

		public MemberAttribute_Cversion(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations
					.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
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
	 * Same pattern as MemberAttribute_Csub, bound to member position 120.
	 */
	public static class MemberAttribute_Description {
		private TypeBase owner;

		private MemberInfo info;

		public MemberAttribute_Description(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations
					.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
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
	 * Same pattern as MemberAttribute_Csub, bound to member position 121.
	 */
	public static class MemberAttribute_ModuleName {
		private TypeBase owner;

		private MemberInfo info;

		public MemberAttribute_ModuleName(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations
					.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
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
	 * Accessor for the repeating File child. Each lookup wraps the found node in a new FileType,
	 * so repeated calls return distinct wrapper objects over the same node.
	 */
	public static class MemberElement_File {
		protected TypeBase owner;

		protected MemberInfo info;

		public MemberElement_File(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * The index is passed straight to TypeBase.getElementAt, and bounds handling is left to
		 * that method.
		 */
		public FileType at(int index) {
			return new FileType(owner.getElementAt(info, index));
		}

		public FileType first() {
			return new FileType(owner.getElementFirst(info));
		}

		public FileType last() {
			return new FileType(owner.getElementLast(info));
		}

		/**
		 * Creates a new File child under the owner node and returns it wrapped as a FileType.
		 */
		public FileType append() {
			return new FileType(owner.createElement(info));
		}

		/**
		 * Returns true for one or more File children; a count of zero means the element is absent.
		 */
		public boolean exists() {
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info);
		}

		/**
		 * Delegates to TypeBase.removeElement with no index, whereas removeAt passes a specific
		 * index through.
		 */
		public void remove() {
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		/**
		 * Returns a raw Iterator, so callers must cast each next() result to FileType.
		 */
		public Iterator iterator() {
			return new MemberElement_File_Iterator(this);
		}

		public static class MemberElement_File_Iterator implements Iterator {

			/**
			 * Cursor over the owner's children. It starts at the first File element.
			 */
			private Node nextNode;

			private MemberElement_File self;

			public MemberElement_File_Iterator(MemberElement_File self) {
				this.self = self;
				this.nextNode = self.owner.getElementFirst(self.info);
			}

			/**
			 * Repeated calls do no harm: once nextNode matches, this returns true without
			 * advancing.
			 */
			public boolean hasNext() {
				// skip sibling nodes that are not File elements
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(self.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			/**
			 * next does not skip non-File siblings itself, so hasNext must run first to position
			 * nextNode. If nextNode is null, the call to getNextSibling throws a
			 * NullPointerException.
			 */
			public Object next() {
				FileType next = new FileType(nextNode);
				// Advances past the returned node, so the next hasNext scan starts at its
				// following sibling.
				nextNode = nextNode.getNextSibling();
				return next;
			}

			// removal through the iterator is not supported
			public void remove() {
			}
		}

		/**
		 * Builds a new Element metadata wrapper on every call.
		 */
		public Element getInfo() {
			return new Element(info);
		}

	}

}
