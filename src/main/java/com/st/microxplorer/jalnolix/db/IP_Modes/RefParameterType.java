/*
 * Gives typed read and write access to the attributes and repeated child elements of one DOM node:
 * eighteen single-valued attributes and six element lists. After TypeBase takes the node, the
 * constructor builds one wrapper per member, each holding only the owner and a MemberInfo taken by
 * position from IP_Modes_TypeInfo.binder. Every read and write goes back through the owner at call
 * time, so the DOM is the only state. Attribute values are converted to String, boolean or
 * BigInteger. Element lists hand out new typed views over child nodes and iterate the sibling
 * chain, filtered by TypeBase.memberEqualsNode.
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
 * The wrappers never hold a node of their own. Each one reaches the tree through this object's
 * TypeBase helpers, so one RefParameterType and its wrappers always act on the same node.
 */
public class RefParameterType extends TypeBase {

	/**
	 * Static and needs no instance. It builds a new ComplexType from position 9 of the binder's
	 * type table on every call.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[9]);
	}

	/**
	 * instantiateMembers must follow super(init), because the wrappers are handed this as owner
	 * and later call owner.getNode().
	 */
	public RefParameterType(Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Wires the twenty-four members in field order to consecutive MemberInfo positions 46 through
	 * 69. The MemberInfo is each wrapper's only link to its XML member, so changing an index
	 * silently changes which attribute or element the wrapper touches.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[46]);
		Comment = new MemberAttribute_Comment(this, IP_Modes_TypeInfo.binder.getMembers()[47]);
		Type = new MemberAttribute_Type(this, IP_Modes_TypeInfo.binder.getMembers()[48]);
		Group = new MemberAttribute_Group(this, IP_Modes_TypeInfo.binder.getMembers()[49]);
		TabName = new MemberAttribute_TabName(this, IP_Modes_TypeInfo.binder.getMembers()[50]);
		DefaultValue = new MemberAttribute_DefaultValue(this, IP_Modes_TypeInfo.binder.getMembers()[51]);
		Mode = new MemberAttribute_Mode(this, IP_Modes_TypeInfo.binder.getMembers()[52]);
		Display = new MemberAttribute_Display(this, IP_Modes_TypeInfo.binder.getMembers()[53]);
		Min = new MemberAttribute_Min(this, IP_Modes_TypeInfo.binder.getMembers()[54]);
		Max = new MemberAttribute_Max(this, IP_Modes_TypeInfo.binder.getMembers()[55]);
		Visible = new MemberAttribute_Visible(this, IP_Modes_TypeInfo.binder.getMembers()[56]);
		ArraySize = new MemberAttribute_ArraySize(this, IP_Modes_TypeInfo.binder.getMembers()[57]);
		ArrayTypeElement = new MemberAttribute_ArrayTypeElement(this, IP_Modes_TypeInfo.binder.getMembers()[58]);
		IP = new MemberAttribute_IP(this, IP_Modes_TypeInfo.binder.getMembers()[59]);
		Unit = new MemberAttribute_Unit(this, IP_Modes_TypeInfo.binder.getMembers()[60]);
		Separator = new MemberAttribute_Separator(this, IP_Modes_TypeInfo.binder.getMembers()[61]);
		NoCheckOpt = new MemberAttribute_NoCheckOpt(this, IP_Modes_TypeInfo.binder.getMembers()[62]);
		Added = new MemberAttribute_Added(this, IP_Modes_TypeInfo.binder.getMembers()[63]);
		// From here on the six members are lists of child elements, not single attributes.
		Condition = new MemberElement_Condition(this, IP_Modes_TypeInfo.binder.getMembers()[64]);
		PossibleValue = new MemberElement_PossibleValue(this, IP_Modes_TypeInfo.binder.getMembers()[65]);
		AdditionalItem = new MemberElement_AdditionalItem(this, IP_Modes_TypeInfo.binder.getMembers()[66]);
		Description = new MemberElement_Description(this, IP_Modes_TypeInfo.binder.getMembers()[67]);
		ValueCondition = new MemberElement_ValueCondition(this, IP_Modes_TypeInfo.binder.getMembers()[68]);
		ContextCondition = new MemberElement_ContextCondition(this, IP_Modes_TypeInfo.binder.getMembers()[69]);
	}

	/**
	 * A stateless string view over one attribute. It keeps the owner and the MemberInfo, never a
	 * value, so it cannot go stale.
	 */
	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Reads through findAttribute on the owner's current node and converts with castToString.
		 * It does not call exists(), so an absent attribute is handled inside castToString.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * The write goes straight into the DOM through XmlTreeOperations.setValue. There is no
		 * separate save step in this class.
		 */
		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * Relies on owner.getAttribute returning null when the attribute is absent. Any non-null
		 * result counts as present.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		/**
		 * Removes the attribute through the owner. After this, exists() gives false until setValue
		 * writes it again.
		 */
		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * A new Attribute wrapper over the same MemberInfo is built on every call.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Name Name;

	/**
	 * The same mechanics as Name, with a different MemberInfo.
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
	 * A string attribute. Its value is stored and returned as raw text, and nothing here checks it
	 * against any list of allowed values.
	 */
	public static class MemberAttribute_Type {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Type(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Type Type;

	/**
	 * A string attribute, read and written exactly as Name is.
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
	 * A string attribute, read and written exactly as Name is.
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
	 * A string attribute. Nothing here checks it against the PossibleValue list, Min, Max or Type,
	 * so any text can be written.
	 */
	public static class MemberAttribute_DefaultValue {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_DefaultValue(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_DefaultValue DefaultValue;

	/**
	 * A string attribute with the same get, set, exists and remove path as the others.
	 */
	public static class MemberAttribute_Mode {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Mode(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Mode Mode;

	/**
	 * A string attribute, converted only by castToString.
	 */
	public static class MemberAttribute_Display {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Display(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Display Display;

	/**
	 * Kept as a raw string. No numeric parsing or range check happens here, so comparing Min with
	 * Max or with a value needs parsing by the caller.
	 */
	public static class MemberAttribute_Min {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Min(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Min Min;

	/**
	 * Also a raw string, independent of Min. setValue accepts a Max below the Min without
	 * complaint.
	 */
	public static class MemberAttribute_Max {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Max(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Max Max;

	/**
	 * One of two boolean attributes here. setValue takes a primitive, so only true or false can be
	 * written, and remove() is the way to drop the attribute.
	 */
	public static class MemberAttribute_Visible {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Visible(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Converted by castToBool. Whether the attribute exists is a separate question, answered
		 * by exists().
		 */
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

	public MemberAttribute_Visible Visible;

	/**
	 * The only numeric attribute, held as a BigInteger, so this layer puts no bound on its size.
	 */
	public static class MemberAttribute_ArraySize {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ArraySize(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Converted with castToBigInteger. A caller narrowing the result with intValue keeps only
		 * the low 32 bits, so 4294967301 (2^32 + 5) becomes 5. Check bitLength() first when the
		 * value must fit an int.
		 */
		public java.math.BigInteger getValue() {
			return XmlTreeOperations.castToBigInteger(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Takes a BigInteger object, unlike the boolean setters, so the argument can be null. What
		 * a null does is up to XmlTreeOperations.setValue.
		 */
		public void setValue(java.math.BigInteger newValue) {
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

	public MemberAttribute_ArraySize ArraySize;

	/**
	 * A string attribute, with no link in this class to the ArraySize value.
	 */
	public static class MemberAttribute_ArrayTypeElement {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ArrayTypeElement(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_ArrayTypeElement ArrayTypeElement;

	/**
	 * Same mechanics as the other string attributes, bound to member position 59.
	 */
	public static class MemberAttribute_IP {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_IP(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_IP IP;

	/**
	 * A string attribute, stored as given.
	 */
	public static class MemberAttribute_Unit {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Unit(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Unit Unit;

	/**
	 * A string attribute, stored as given.
	 */
	public static class MemberAttribute_Separator {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Separator(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Separator Separator;

	/**
	 * Read and written as a string rather than a boolean, so callers compare its text themselves.
	 */
	public static class MemberAttribute_NoCheckOpt {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_NoCheckOpt(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_NoCheckOpt NoCheckOpt;

	/**
	 * The last single-valued attribute, a string like most of the others.
	 */
	public static class MemberAttribute_Added {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Added(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Added Added;

	/**
	 * A list view over repeated child elements, each wrapped as a ConditionType. Its fields are
	 * protected so the nested iterator can reach the owner and the MemberInfo.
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

			/**
			 * Advances past non-matching siblings and stops on a match without consuming it.
			 * Calling hasNext twice in a row therefore returns the same answer.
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
			 * Does no matching of its own and trusts hasNext to have positioned nextNode. It then
			 * steps to the raw next sibling.
			 */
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

		/**
		 * Each call builds a new ConditionType over the node getElementAt returns. Two calls with
		 * the same index give two view objects.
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
	 * Children of this member are wrapped as PossibleValueType2.
	 */
	public static class MemberElement_PossibleValue {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_PossibleValue_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_PossibleValue member;

			public MemberElement_PossibleValue_Iterator(MemberElement_PossibleValue member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * For siblings [X match, Y other, Z match], the first call returns true at X; after
			 * next, the call skips Y and returns true at Z; once Z is consumed, nextNode becomes
			 * null and the call returns false.
			 */
			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			public Object next() {
				PossibleValueType2 nx = new PossibleValueType2(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_PossibleValue(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public PossibleValueType2 at(int index) {
			return new PossibleValueType2(owner.getElementAt(info, index));
		}

		public PossibleValueType2 first() {
			return new PossibleValueType2(owner.getElementFirst(info));
		}

		public PossibleValueType2 last() {
			return new PossibleValueType2(owner.getElementLast(info));
		}

		/**
		 * The node is created through the owner first and only then wrapped, so the new child is
		 * already in the DOM when the caller gets the view.
		 */
		public PossibleValueType2 append() {
			return new PossibleValueType2(owner.createElement(info));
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
			return new MemberElement_PossibleValue_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_PossibleValue PossibleValue;

	/**
	 * Children of this member are wrapped as AdditionalItemType.
	 */
	public static class MemberElement_AdditionalItem {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_AdditionalItem_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_AdditionalItem member;

			public MemberElement_AdditionalItem_Iterator(MemberElement_AdditionalItem member) {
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
				AdditionalItemType nx = new AdditionalItemType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_AdditionalItem(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public AdditionalItemType at(int index) {
			return new AdditionalItemType(owner.getElementAt(info, index));
		}

		public AdditionalItemType first() {
			return new AdditionalItemType(owner.getElementFirst(info));
		}

		public AdditionalItemType last() {
			return new AdditionalItemType(owner.getElementLast(info));
		}

		public AdditionalItemType append() {
			return new AdditionalItemType(owner.createElement(info));
		}

		/**
		 * Derived from count(): a count of 0 gives false, and 1 or more gives true.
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

		public Iterator iterator() {
			return new MemberElement_AdditionalItem_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_AdditionalItem AdditionalItem;

	/**
	 * Children are plain string elements wrapped as stringType, the same view RefModeType uses for
	 * ConfigForMode.
	 */
	public static class MemberElement_Description {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Description_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Description member;

			public MemberElement_Description_Iterator(MemberElement_Description member) {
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
				com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType nx = new com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Description(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Wraps the indexed node in a new stringType with no caching. Repeated calls build new
		 * views.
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

		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType append() {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.stringType(owner.createElement(info));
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

		/**
		 * The raw Iterator yields Object, so each item must be cast to stringType.
		 */
		public Iterator iterator() {
			return new MemberElement_Description_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Description Description;

	/**
	 * Children of this member are wrapped as ValueConditionType.
	 */
	public static class MemberElement_ValueCondition {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_ValueCondition_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_ValueCondition member;

			public MemberElement_ValueCondition_Iterator(MemberElement_ValueCondition member) {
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
				ValueConditionType nx = new ValueConditionType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_ValueCondition(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ValueConditionType at(int index) {
			return new ValueConditionType(owner.getElementAt(info, index));
		}

		public ValueConditionType first() {
			return new ValueConditionType(owner.getElementFirst(info));
		}

		public ValueConditionType last() {
			return new ValueConditionType(owner.getElementLast(info));
		}

		public ValueConditionType append() {
			return new ValueConditionType(owner.createElement(info));
		}

		public boolean exists() {
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info);
		}

		/**
		 * Removes through the owner using only the member, whereas removeAt also passes a
		 * position.
		 */
		public void remove() {
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		public Iterator iterator() {
			return new MemberElement_ValueCondition_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_ValueCondition ValueCondition;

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

		public boolean exists() {
			return count() > 0;
		}

		/**
		 * Delegates to countElement, so the count reflects the DOM at the moment of the call.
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
		 * Each call returns a new walk starting from the first matching child. Separate iterators
		 * do not share position.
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
