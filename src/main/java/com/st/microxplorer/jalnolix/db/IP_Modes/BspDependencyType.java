/*
 * Wraps an element node that carries nine string attributes and a repeatable Condition child
 * element. The constructor hands the node to TypeBase, then instantiateMembers binds one accessor
 * per member to this owner and to consecutive MemberInfo entries of the IP_Modes binder. The
 * attribute accessors do no caching: each call looks up the owner's current node and delegates to
 * XmlTreeOperations or TypeBase. The Condition accessor does the same for child elements and wraps
 * each node it returns in a new ConditionType, so the DOM tree is the only shared state.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class BspDependencyType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[26]);
	}

	public BspDependencyType(Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Must run after super(init), since accessors rely on this being a fully formed TypeBase; the
	 * indices run in declaration order, and each field maps to exactly one member entry.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[146]);
		Comment = new MemberAttribute_Comment(this, IP_Modes_TypeInfo.binder.getMembers()[147]);
		BspIpName = new MemberAttribute_BspIpName(this, IP_Modes_TypeInfo.binder.getMembers()[148]);
		BspModeName = new MemberAttribute_BspModeName(this, IP_Modes_TypeInfo.binder.getMembers()[149]);
		Api = new MemberAttribute_Api(this, IP_Modes_TypeInfo.binder.getMembers()[150]);
		ApiVersion = new MemberAttribute_ApiVersion(this, IP_Modes_TypeInfo.binder.getMembers()[151]);
		Component = new MemberAttribute_Component(this, IP_Modes_TypeInfo.binder.getMembers()[152]);
		Description = new MemberAttribute_Description(this, IP_Modes_TypeInfo.binder.getMembers()[153]);
		GroupName = new MemberAttribute_GroupName(this, IP_Modes_TypeInfo.binder.getMembers()[154]);
		Semaphore = new MemberAttribute_Semaphore(this, IP_Modes_TypeInfo.binder.getMembers()[155]);
		Condition = new MemberElement_Condition(this, IP_Modes_TypeInfo.binder.getMembers()[156]);
	}

	/**
	 * Holds only the owner and the MemberInfo, so the value always comes from the owner's node at
	 * call time.
	 */
	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * The lookup and the cast take the same MemberInfo, so the value is converted by that
		 * member's definition.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Writes through the owner's element and the MemberInfo rather than a found attribute
		 * node, so it works without a prior getValue or exists.
		 */
		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * True exactly when the owner's getAttribute returns a non-null node for this member.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		/**
		 * Removal is delegated to the owner, keyed by the same MemberInfo used for reads.
		 */
		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * Builds a fresh Attribute metadata wrapper on every call; two calls give distinct
		 * objects.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	/**
	 * Public and reassignable; instantiateMembers sets it once per instance.
	 */
	public MemberAttribute_Name Name;

	/**
	 * Same delegation pattern as the Name accessor, bound to the following member entry.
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

	public MemberAttribute_Comment Comment;

	/**
	 * Identical delegation, bound to its own member entry; it shares the owner's node with every
	 * other accessor here.
	 */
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

	/**
	 * Same pattern again; writes here and through BspIpName land on the same owner element, under
	 * different attributes.
	 */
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

	/**
	 * Same stateless delegation, keyed by its own MemberInfo.
	 */
	public static class MemberAttribute_Api {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Api(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Api Api;

	/**
	 * Same pattern, keyed by the member entry right after Api.
	 */
	public static class MemberAttribute_ApiVersion {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ApiVersion(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_ApiVersion ApiVersion;

	/**
	 * Same delegation to the owner's node through its own MemberInfo.
	 */
	public static class MemberAttribute_Component {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Component(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Component Component;

	/**
	 * Same pattern; it has the same name as AboutType's nested accessor but is a separate class
	 * bound to a different member entry.
	 */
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
	 * Same stateless delegation, keyed by its own MemberInfo.
	 */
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

	/**
	 * Last of the nine attribute accessors; same delegation pattern.
	 */
	public static class MemberAttribute_Semaphore {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Semaphore(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Semaphore Semaphore;

	/**
	 * Accessor for repeated child elements: every call goes to the owner's element helpers and
	 * wraps the resulting node in a new ConditionType.
	 */
	public static class MemberElement_Condition {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Walks the owner's children forward from the first matching element by following sibling
		 * links, so it reflects the tree as it is during the walk.
		 */
		public static class MemberElement_Condition_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Condition member;

			public MemberElement_Condition_Iterator(MemberElement_Condition member) {
				this.member = member;
				// Starts at the owner's first Condition element; when the owner has none, this is
				// whatever getElementFirst returns.
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Skips siblings that memberEqualsNode rejects. Example: given children C1, a text
			 * node and C2, the first call stops at C1; after next it skips the text node and stops
			 * at C2.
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
			 * Wraps the current node without matching it first, so it depends on a preceding
			 * hasNext having placed nextNode on a Condition element.
			 */
			public Object next() {
				ConditionType nx = new ConditionType(nextNode);
				// Advances by a single sibling only; the next hasNext does the skipping.
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Condition(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Each call wraps a new ConditionType around the node the owner finds at that index;
		 * getElementAt decides how the index is read.
		 */
		public ConditionType at(int index) {
			return new ConditionType(owner.getElementAt(info, index));
		}

		public ConditionType first() {
			return new ConditionType(owner.getElementFirst(info));
		}

		public ConditionType last() {
			return new ConditionType(owner.getElementLast(info));
		}

		/**
		 * Adds a child element for this member through the owner and returns it already wrapped,
		 * ready for its attribute accessors.
		 */
		public ConditionType append() {
			return new ConditionType(owner.createElement(info));
		}

		/**
		 * Derived from count, for example 2 elements give true and 0 gives false.
		 */
		public boolean exists() {
			return count() > 0;
		}

		/**
		 * Counts afresh on every call, so the count reflects appends and removals made through any
		 * accessor.
		 */
		public int count() {
			return owner.countElement(info);
		}

		public void remove() {
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		/**
		 * Returns a new iterator each time, starting again from the first element.
		 */
		public Iterator iterator() {
			return new MemberElement_Condition_Iterator(this);
		}

		/**
		 * A new Element metadata object is built on each call.
		 */
		public Element getInfo() {
			return new Element(info);
		}
	}

	/**
	 * Assigned once per instance in instantiateMembers.
	 */
	public MemberElement_Condition Condition;
}
