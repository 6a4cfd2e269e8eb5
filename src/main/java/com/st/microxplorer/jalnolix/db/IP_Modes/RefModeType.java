/*
 * Gives typed read and write access to the attributes and repeated child elements of one DOM node:
 * seven single-valued attributes and five element lists. The constructor hands the node to
 * TypeBase and then builds one small wrapper per member. Each wrapper holds only the owner and a
 * MemberInfo taken by position from IP_Modes_TypeInfo.binder. No wrapper caches a node or a value,
 * so reads see the tree at call time and writes go straight into the DOM. Element wrappers return
 * new typed views around child nodes, and their iterators walk the sibling chain, keeping only
 * nodes that TypeBase.memberEqualsNode matches.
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

/**
 * The member wrappers reach the node only through the TypeBase helpers they call on owner, such as
 * getNode, getAttribute, getElementFirst and countElement.
 */
public class RefModeType extends TypeBase {

	/**
	 * Static and needs no node. It builds a new ComplexType from position 10 of the binder's type
	 * table on every call, so two calls return distinct objects.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[10]);
	}

	/**
	 * The member fields below have no initializers, so instantiateMembers is the only place they
	 * get values. They are set once construction returns.
	 */
	public RefModeType(Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Each wrapper gets this object as owner and the MemberInfo at a fixed position, here 70
	 * through 81 in field order. That MemberInfo is the wrapper's only link to its XML member, so
	 * swapping two indices would make each wrapper act on the other's nodes.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[70]);
		Comment = new MemberAttribute_Comment(this, IP_Modes_TypeInfo.binder.getMembers()[71]);
		BaseMode = new MemberAttribute_BaseMode(this, IP_Modes_TypeInfo.binder.getMembers()[72]);
		Abstract2 = new MemberAttribute_Abstract2(this, IP_Modes_TypeInfo.binder.getMembers()[73]);
		HalMode = new MemberAttribute_HalMode(this, IP_Modes_TypeInfo.binder.getMembers()[74]);
		Group = new MemberAttribute_Group(this, IP_Modes_TypeInfo.binder.getMembers()[75]);
		TabName = new MemberAttribute_TabName(this, IP_Modes_TypeInfo.binder.getMembers()[76]);
		// From here on the members are lists of child elements, read through count, index and
		// iterator, rather than single attributes.
		ConfigForMode = new MemberElement_ConfigForMode(this, IP_Modes_TypeInfo.binder.getMembers()[77]);
		Parameter = new MemberElement_Parameter(this, IP_Modes_TypeInfo.binder.getMembers()[78]);
		BspDependency = new MemberElement_BspDependency(this, IP_Modes_TypeInfo.binder.getMembers()[79]);
		Condition = new MemberElement_Condition(this, IP_Modes_TypeInfo.binder.getMembers()[80]);
		ContextCondition = new MemberElement_ContextCondition(this, IP_Modes_TypeInfo.binder.getMembers()[81]);
	}

	/**
	 * A stateless view over one attribute. It stores the owner and the MemberInfo, never the node
	 * or the value.
	 */
	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Looks up the attribute on owner.getNode() at call time and converts it with
		 * castToString, which also gets info. It does not check exists() first, so an absent
		 * attribute is handled by castToString.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Writes through XmlTreeOperations.setValue into the DOM at once, so any other wrapper
		 * over the same node sees the new value.
		 */
		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * Uses owner.getAttribute, not the findAttribute lookup that getValue uses. It is true
		 * exactly when that lookup is non-null.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * Returns a new Attribute metadata object around the same MemberInfo on each call.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Name Name;

	/**
	 * Same shape as Name. Only the MemberInfo it was built with differs, so the same calls act on
	 * a different attribute.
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
	 * A string attribute with the same read, write, exists and remove path as Name.
	 */
	public static class MemberAttribute_BaseMode {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_BaseMode(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_BaseMode BaseMode;

	/**
	 * The only boolean attribute in this type. Reads go through castToBool, and setValue takes a
	 * primitive boolean, so this wrapper cannot write a null. Use remove() to drop the attribute
	 * instead.
	 */
	public static class MemberAttribute_Abstract2 {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Abstract2(TypeBase owner, MemberInfo info) {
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
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Abstract2 Abstract2;

	/**
	 * A string attribute read through castToString and written as given, with no check on its
	 * content here.
	 */
	public static class MemberAttribute_HalMode {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_HalMode(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_HalMode HalMode;

	/**
	 * A string attribute, addressed through the owner just as the others are.
	 */
	public static class MemberAttribute_Group {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Group(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Group Group;

	/**
	 * A string attribute and the last single-valued member before the element lists.
	 */
	public static class MemberAttribute_TabName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_TabName(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_TabName TabName;

	/**
	 * A list view over repeated child elements of one member. Its fields are protected so the
	 * nested iterator can read member.owner and member.info directly.
	 */
	public static class MemberElement_ConfigForMode {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * A forward-only walk over the owner's children that match this member, yielding
		 * stringType views.
		 */
		public static class MemberElement_ConfigForMode_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_ConfigForMode member;

			public MemberElement_ConfigForMode_Iterator(MemberElement_ConfigForMode member) {
				this.member = member;
				// The start point is fixed when the iterator is built. Later calls only move it
				// forward along the sibling chain.
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Skips siblings that do not match, such as other members or text nodes, and stops on
			 * a match without consuming it, so repeated calls give the same answer. For siblings
			 * [A match, B other, C match], the first call returns true at A; after next, the call
			 * skips B and returns true at C; after the next call to next, nextNode is null and it
			 * returns false.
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
			 * Wraps nextNode without checking it, relying on hasNext to have moved onto a matching
			 * node, so call hasNext before each next. It then steps to the raw next sibling and
			 * leaves the filtering to the following hasNext.
			 */
			public Object next() {
				com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType nx = new com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_ConfigForMode(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Wraps whatever getElementAt returns for this member and index. A new stringType is built
		 * on each call, and nothing is cached.
		 */
		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType at(int index) {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType first() {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType last() {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType(owner.getElementLast(info));
		}

		/**
		 * createElement adds a new child node for this member, which is then wrapped so the caller
		 * can fill it in.
		 */
		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType append() {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType(owner.createElement(info));
		}

		/**
		 * Derived from count(): a count of 0 gives false, and a count of 2 gives true.
		 */
		public boolean exists() {
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info);
		}

		public void remove() {
			owner.removeElement(info);
		}

		/**
		 * Takes the member together with a position, whereas remove() passes only the member to
		 * removeElement.
		 */
		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		/**
		 * Each call starts an independent walk from the first child. The raw Iterator yields
		 * Object, so callers must cast each item to stringType.
		 */
		public Iterator iterator() {
			return new MemberElement_ConfigForMode_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_ConfigForMode ConfigForMode;

	/**
	 * The same list mechanics as ConfigForMode, but each child node is wrapped as a ParameterType.
	 */
	public static class MemberElement_Parameter {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Parameter_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Parameter member;

			public MemberElement_Parameter_Iterator(MemberElement_Parameter member) {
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

			/**
			 * Builds a ParameterType over the current node before advancing. The view stays bound
			 * to that node after the iterator moves on.
			 */
			public Object next() {
				ParameterType nx = new ParameterType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Parameter(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ParameterType at(int index) {
			return new ParameterType(owner.getElementAt(info, index));
		}

		public ParameterType first() {
			return new ParameterType(owner.getElementFirst(info));
		}

		public ParameterType last() {
			return new ParameterType(owner.getElementLast(info));
		}

		public ParameterType append() {
			return new ParameterType(owner.createElement(info));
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
			return new MemberElement_Parameter_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Parameter Parameter;

	/**
	 * The same list mechanics, with each child wrapped as a BspDependencyType.
	 */
	public static class MemberElement_BspDependency {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_BspDependency_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_BspDependency member;

			public MemberElement_BspDependency_Iterator(MemberElement_BspDependency member) {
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
				BspDependencyType nx = new BspDependencyType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_BspDependency(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public BspDependencyType at(int index) {
			return new BspDependencyType(owner.getElementAt(info, index));
		}

		public BspDependencyType first() {
			return new BspDependencyType(owner.getElementFirst(info));
		}

		public BspDependencyType last() {
			return new BspDependencyType(owner.getElementLast(info));
		}

		/**
		 * The new child comes back already wrapped as a BspDependencyType.
		 */
		public BspDependencyType append() {
			return new BspDependencyType(owner.createElement(info));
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
			return new MemberElement_BspDependency_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_BspDependency BspDependency;

	/**
	 * The same list mechanics, with each child wrapped as a ConditionType.
	 */
	public static class MemberElement_Condition {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Condition_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Condition member;

			public MemberElement_Condition_Iterator(MemberElement_Condition member) {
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
				ConditionType nx = new ConditionType(nextNode);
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

		public ConditionType at(int index) {
			return new ConditionType(owner.getElementAt(info, index));
		}

		public ConditionType first() {
			return new ConditionType(owner.getElementFirst(info));
		}

		public ConditionType last() {
			return new ConditionType(owner.getElementLast(info));
		}

		public ConditionType append() {
			return new ConditionType(owner.createElement(info));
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
			return new MemberElement_Condition_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Condition Condition;

	/**
	 * The last element list, with each child wrapped as a ContextConditionType.
	 */
	public static class MemberElement_ContextCondition {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_ContextCondition_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_ContextCondition member;

			public MemberElement_ContextCondition_Iterator(MemberElement_ContextCondition member) {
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
				ContextConditionType nx = new ContextConditionType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_ContextCondition(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ContextConditionType at(int index) {
			return new ContextConditionType(owner.getElementAt(info, index));
		}

		public ContextConditionType first() {
			return new ContextConditionType(owner.getElementFirst(info));
		}

		public ContextConditionType last() {
			return new ContextConditionType(owner.getElementLast(info));
		}

		public ContextConditionType append() {
			return new ContextConditionType(owner.createElement(info));
		}

		/**
		 * True when countElement reports at least one child for this member, and false for zero.
		 */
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

		/**
		 * Callers cast each returned Object to ContextConditionType. hasNext must come before each
		 * next, as in the other iterators.
		 */
		public Iterator iterator() {
			return new MemberElement_ContextCondition_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_ContextCondition ContextCondition;
}
