/*
 * Gives typed access to one DOM element whose type is entry 5 of the Mcu binder's type table:
 * eight single attributes and two repeatable elements. instantiateMembers binds each wrapper to a
 * fixed member entry, 44 through 53. Attribute wrappers read and write the owner's live node on
 * every call; AccessControl converts to boolean, the rest to String. The SpecificParameter and
 * ContextSplit wrappers list, index, append and delete matching elements through TypeBase, wrap
 * each node in SpecificParameterType or ContextSplitType, and hand out iterators that walk the
 * sibling chain.
 */
package com.st.microxplorer.jalnolix.db.Mcu;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class IPType extends TypeBase {

	public static ComplexType getStaticInfo() {
		// New ComplexType on every call, around the shared descriptor for this type.
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[5]);
	}

	public IPType(Node init) {
		// The node must be set by the base constructor before instantiateMembers builds wrappers
		// that later read it through getNode.
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		InstanceName = new MemberAttribute_InstanceName(this, Mcu_TypeInfo.binder.getMembers()[44]);
		Name = new MemberAttribute_Name(this, Mcu_TypeInfo.binder.getMembers()[45]);
		Version = new MemberAttribute_Version(this, Mcu_TypeInfo.binder.getMembers()[46]);
		ClockEnableMode = new MemberAttribute_ClockEnableMode(this, Mcu_TypeInfo.binder.getMembers()[47]);
		ConfigFile = new MemberAttribute_ConfigFile(this, Mcu_TypeInfo.binder.getMembers()[48]);
		AccessControl = new MemberAttribute_AccessControl(this, Mcu_TypeInfo.binder.getMembers()[49]);
		PowerDomain = new MemberAttribute_PowerDomain(this, Mcu_TypeInfo.binder.getMembers()[50]);
		IPContextCoupling = new MemberAttribute_IPContextCoupling(this, Mcu_TypeInfo.binder.getMembers()[51]);
		// The two element wrappers take the last two entries, 52 and 53; each covers every
		// occurrence of its element through one field.
		SpecificParameter = new MemberElement_SpecificParameter(this, Mcu_TypeInfo.binder.getMembers()[52]);
		ContextSplit = new MemberElement_ContextSplit(this, Mcu_TypeInfo.binder.getMembers()[53]);
	}

	/**
	 * Accessor for a single attribute of the owner's node; holds no cached value, so each read
	 * reflects the current DOM.
	 */
	public static class MemberAttribute_InstanceName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_InstanceName(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Converts whatever findAttribute returns for this member via castToString, with the
		 * descriptor passed alongside.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * Uses the owner's getAttribute, a different lookup from getValue's findAttribute; true
		 * only for a non-null result.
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

	public MemberAttribute_InstanceName InstanceName;

	/**
	 * Name through IPContextCoupling below repeat this string accessor shape, except
	 * AccessControl, which is boolean.
	 */
	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Name Name;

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

	public static class MemberAttribute_ClockEnableMode {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ClockEnableMode(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_ClockEnableMode ClockEnableMode;

	public static class MemberAttribute_ConfigFile {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ConfigFile(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_ConfigFile ConfigFile;

	/**
	 * Boolean attribute: read through castToBool and written through the boolean overload of
	 * setValue, so callers never handle the text form.
	 */
	public static class MemberAttribute_AccessControl {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_AccessControl(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_AccessControl AccessControl;

	public static class MemberAttribute_PowerDomain {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_PowerDomain(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_PowerDomain PowerDomain;

	public static class MemberAttribute_IPContextCoupling {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_IPContextCoupling(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_IPContextCoupling IPContextCoupling;

	/**
	 * Collection view over SpecificParameter elements: each method delegates to a TypeBase element
	 * operation keyed by info and wraps the resulting node in a new SpecificParameterType.
	 */
	public static class MemberElement_SpecificParameter {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Forward-only walk that starts at the owner's first matching element and follows
		 * next-sibling links, skipping nodes that memberEqualsNode rejects.
		 */
		public static class MemberElement_SpecificParameter_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_SpecificParameter member;

			public MemberElement_SpecificParameter_Iterator(MemberElement_SpecificParameter member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Advances past rejected siblings and stops on the first accepted one; repeated calls
			 * without next stay on that node. Example: if the sibling after a returned element is
			 * a rejected node followed by an accepted element, one hasNext call advances once and
			 * returns true.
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
			 * Wraps nextNode as it stands without skipping, so hasNext must return true first; it
			 * then moves to the raw next sibling and leaves filtering to the following hasNext.
			 */
			public Object next() {
				SpecificParameterType nx = new SpecificParameterType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_SpecificParameter(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * index is passed unchanged to getElementAt, and the result is wrapped without a check.
		 */
		public SpecificParameterType at(int index) {
			return new SpecificParameterType(owner.getElementAt(info, index));
		}

		public SpecificParameterType first() {
			return new SpecificParameterType(owner.getElementFirst(info));
		}

		public SpecificParameterType last() {
			return new SpecificParameterType(owner.getElementLast(info));
		}

		/**
		 * Asks the owner to create an element for this member and wraps the new node.
		 */
		public SpecificParameterType append() {
			return new SpecificParameterType(owner.createElement(info));
		}

		/**
		 * True exactly when countElement reports at least one; zero means absent.
		 */
		public boolean exists() {
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info);
		}

		/**
		 * remove passes the whole member to removeElement; removeAt passes one index to
		 * removeElementAt.
		 */
		public void remove() {
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		/**
		 * Each call returns a fresh iterator positioned at the first matching element, so separate
		 * loops don't share position.
		 */
		public Iterator iterator() {
			return new MemberElement_SpecificParameter_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_SpecificParameter SpecificParameter;

	/**
	 * Same collection shape as SpecificParameter, bound to entry 53 and producing ContextSplitType
	 * wrappers.
	 */
	public static class MemberElement_ContextSplit {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_ContextSplit_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_ContextSplit member;

			public MemberElement_ContextSplit_Iterator(MemberElement_ContextSplit member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Same skip logic: loops over siblings until memberEqualsNode accepts one, or until
			 * the chain ends at null, which yields false.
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
			 * As with SpecificParameter, call only after hasNext returns true, since whatever
			 * nextNode holds is wrapped as is.
			 */
			public Object next() {
				ContextSplitType nx = new ContextSplitType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_ContextSplit(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ContextSplitType at(int index) {
			return new ContextSplitType(owner.getElementAt(info, index));
		}

		public ContextSplitType first() {
			return new ContextSplitType(owner.getElementFirst(info));
		}

		public ContextSplitType last() {
			return new ContextSplitType(owner.getElementLast(info));
		}

		/**
		 * Creates a ContextSplit element through the owner and wraps it like the other accessors.
		 */
		public ContextSplitType append() {
			return new ContextSplitType(owner.createElement(info));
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
			return new MemberElement_ContextSplit_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	/**
	 * Public field set in instantiateMembers during construction, the last of the ten wrappers.
	 */
	public MemberElement_ContextSplit ContextSplit;
}
