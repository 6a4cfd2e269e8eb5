/*
 * Wraps one DOM node as a typed view whose public fields read and write six string attributes and
 * five kinds of repeated child elements of that node. Each field is an accessor object built in
 * the constructor from a fixed entry of IP_Configs_TypeInfo.binder. Each accessor keeps a
 * reference to this owner rather than to a node, so every read or write goes through
 * owner.getNode() at call time. Element accessors return new wrappers such as RefConfigType or
 * LibMethodType around child nodes, which is how callers walk further down the tree.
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

public class IPType extends TypeBase {

	/**
	 * Builds a new ComplexType around the binder's type entry on every call, so two calls give
	 * distinct wrapper objects over the same entry; nothing is cached.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[10]);
	}

	/**
	 * The superclass receives the node first, and only then are the accessor fields assigned;
	 * until instantiateMembers has returned every accessor field is still null.
	 */
	public IPType(Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Each accessor is tied to one binder member entry by a fixed position, here 55 to 65 in field
	 * order, and that position alone decides which attribute or element the accessor works on, so
	 * editing one number points that field at another member's entry. The assignments are
	 * independent of each other, so their order does not matter.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[55]);
		DBVersion = new MemberAttribute_DBVersion(this, IP_Configs_TypeInfo.binder.getMembers()[56]);
		Version = new MemberAttribute_Version(this, IP_Configs_TypeInfo.binder.getMembers()[57]);
		IncludeFile = new MemberAttribute_IncludeFile(this, IP_Configs_TypeInfo.binder.getMembers()[58]);
		CodeTemplate = new MemberAttribute_CodeTemplate(this, IP_Configs_TypeInfo.binder.getMembers()[59]);
		RootFolder = new MemberAttribute_RootFolder(this, IP_Configs_TypeInfo.binder.getMembers()[60]);
		RefConfig = new MemberElement_RefConfig(this, IP_Configs_TypeInfo.binder.getMembers()[61]);
		LibMethod = new MemberElement_LibMethod(this, IP_Configs_TypeInfo.binder.getMembers()[62]);
		RefComponent = new MemberElement_RefComponent(this, IP_Configs_TypeInfo.binder.getMembers()[63]);
		RefConfigFile = new MemberElement_RefConfigFile(this, IP_Configs_TypeInfo.binder.getMembers()[64]);
		RefBspComponent = new MemberElement_RefBspComponent(this, IP_Configs_TypeInfo.binder.getMembers()[65]);
	}

	/**
	 * Accessor for one attribute of the owner's node; it stores the owner and member info rather
	 * than the node itself, so each call sees the owner's node as it is at that moment.
	 */
	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Finds the attribute under the owner's node by its member info and converts the result
		 * with castToString, which is given the same info; this method does no presence check of
		 * its own, so use exists() to tell a missing attribute from a present one.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * Presence goes through owner.getAttribute, a different lookup from the findAttribute used
		 * by getValue, but both are keyed by this accessor's member info.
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

	/**
	 * Public and not final, so callers can reassign it; instantiateMembers sets it once during
	 * construction.
	 */
	public MemberAttribute_Name Name;

	/**
	 * Same shape as MemberAttribute_Name, differing only in the member entry instantiateMembers
	 * passes in.
	 */
	public static class MemberAttribute_DBVersion {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_DBVersion(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_DBVersion DBVersion;

	/**
	 * Same shape as MemberAttribute_Name; the value is read and written as a string.
	 */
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

	public static class MemberAttribute_IncludeFile {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_IncludeFile(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_IncludeFile IncludeFile;

	public static class MemberAttribute_CodeTemplate {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_CodeTemplate(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_CodeTemplate CodeTemplate;

	/**
	 * Same shape as the other attribute accessors, bound to the last attribute entry in
	 * instantiateMembers.
	 */
	public static class MemberAttribute_RootFolder {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_RootFolder(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_RootFolder RootFolder;

	/**
	 * Accessor for a repeated child element; its fields are protected rather than private so the
	 * nested iterator can read member.owner and member.info directly.
	 */
	public static class MemberElement_RefConfig {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Raw Iterator, so next() returns Object and callers must cast each item to RefConfigType.
		 */
		public static class MemberElement_RefConfig_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_RefConfig member;

			public MemberElement_RefConfig_Iterator(MemberElement_RefConfig member) {
				this.member = member;
				// The cursor starts at the first child the owner reports for this member; if that
				// is null, hasNext is false at once.
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Skips forward over siblings that do not match the member info and stops on the first
			 * match without consuming it. For children A (matching), B (not) and C (matching):
			 * hasNext stops on A; next wraps A and moves to B; the following hasNext skips B and
			 * stops on C; after next wraps C the cursor moves past it, and hasNext returns false
			 * once it reaches null with no further match.
			 */
			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			/**
			 * Call only after hasNext returned true, because this method neither skips
			 * non-matching nodes nor checks for null; it wraps the current node and advances
			 * exactly one sibling, leaving the skipping to the next hasNext.
			 */
			public Object next() {
				RefConfigType nx = new RefConfigType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_RefConfig(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Wraps whatever node getElementAt returns for the index; no range check is made here.
		 */
		public RefConfigType at(int index) {
			return new RefConfigType(owner.getElementAt(info, index));
		}

		public RefConfigType first() {
			return new RefConfigType(owner.getElementFirst(info));
		}

		public RefConfigType last() {
			return new RefConfigType(owner.getElementLast(info));
		}

		/**
		 * Each call creates one more child element through createElement and returns a wrapper on
		 * the new node, so two calls add two children.
		 */
		public RefConfigType append() {
			return new RefConfigType(owner.createElement(info));
		}

		/**
		 * Defined through count(), so it is true exactly when countElement reports at least one
		 * matching child.
		 */
		public boolean exists() {
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info);
		}

		/**
		 * Takes no index and delegates to removeElement for this member; use removeAt to drop a
		 * single child by position.
		 */
		public void remove() {
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		/**
		 * Each call returns a new iterator that starts again at the first child, so separate
		 * iterators never share a cursor.
		 */
		public Iterator iterator() {
			return new MemberElement_RefConfig_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_RefConfig RefConfig;

	/**
	 * Same pattern as MemberElement_RefConfig, but positional access, append and iteration all
	 * return LibMethodType wrappers.
	 */
	public static class MemberElement_LibMethod {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_LibMethod_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_LibMethod member;

			public MemberElement_LibMethod_Iterator(MemberElement_LibMethod member) {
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
				LibMethodType nx = new LibMethodType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_LibMethod(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public LibMethodType at(int index) {
			return new LibMethodType(owner.getElementAt(info, index));
		}

		public LibMethodType first() {
			return new LibMethodType(owner.getElementFirst(info));
		}

		public LibMethodType last() {
			return new LibMethodType(owner.getElementLast(info));
		}

		public LibMethodType append() {
			return new LibMethodType(owner.createElement(info));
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
			return new MemberElement_LibMethod_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_LibMethod LibMethod;

	/**
	 * Same pattern as MemberElement_RefConfig, returning RefComponentType wrappers.
	 */
	public static class MemberElement_RefComponent {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_RefComponent_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_RefComponent member;

			public MemberElement_RefComponent_Iterator(MemberElement_RefComponent member) {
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
				RefComponentType nx = new RefComponentType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_RefComponent(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public RefComponentType at(int index) {
			return new RefComponentType(owner.getElementAt(info, index));
		}

		public RefComponentType first() {
			return new RefComponentType(owner.getElementFirst(info));
		}

		public RefComponentType last() {
			return new RefComponentType(owner.getElementLast(info));
		}

		public RefComponentType append() {
			return new RefComponentType(owner.createElement(info));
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
			return new MemberElement_RefComponent_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_RefComponent RefComponent;

	/**
	 * Same pattern as MemberElement_RefConfig, returning RefConfigFileType wrappers.
	 */
	public static class MemberElement_RefConfigFile {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_RefConfigFile_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_RefConfigFile member;

			public MemberElement_RefConfigFile_Iterator(MemberElement_RefConfigFile member) {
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
				RefConfigFileType nx = new RefConfigFileType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_RefConfigFile(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public RefConfigFileType at(int index) {
			return new RefConfigFileType(owner.getElementAt(info, index));
		}

		public RefConfigFileType first() {
			return new RefConfigFileType(owner.getElementFirst(info));
		}

		public RefConfigFileType last() {
			return new RefConfigFileType(owner.getElementLast(info));
		}

		public RefConfigFileType append() {
			return new RefConfigFileType(owner.createElement(info));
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
			return new MemberElement_RefConfigFile_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_RefConfigFile RefConfigFile;

	/**
	 * Same pattern as MemberElement_RefConfig, returning RefBspComponentType wrappers; its
	 * iterator has the same hasNext-before-next rule.
	 */
	public static class MemberElement_RefBspComponent {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_RefBspComponent_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_RefBspComponent member;

			public MemberElement_RefBspComponent_Iterator(MemberElement_RefBspComponent member) {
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
				RefBspComponentType nx = new RefBspComponentType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_RefBspComponent(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public RefBspComponentType at(int index) {
			return new RefBspComponentType(owner.getElementAt(info, index));
		}

		public RefBspComponentType first() {
			return new RefBspComponentType(owner.getElementFirst(info));
		}

		public RefBspComponentType last() {
			return new RefBspComponentType(owner.getElementLast(info));
		}

		public RefBspComponentType append() {
			return new RefBspComponentType(owner.createElement(info));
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
			return new MemberElement_RefBspComponent_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_RefBspComponent RefBspComponent;
}
