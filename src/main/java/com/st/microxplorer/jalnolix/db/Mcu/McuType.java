/*
 * Presents one XML element as a typed object whose public fields read and edit its attributes and
 * its repeated child elements. The constructor wraps a DOM node and binds every field to a fixed
 * entry in Mcu_TypeInfo's shared member table, indexes 0 through 24, so the table's order is what
 * ties each field to its XML member. Attribute accessors convert text through XmlTreeOperations on
 * each read and write. Element accessors wrap matching children in their own typed classes. No
 * accessor caches data: every call goes back to the owner's live node, so changes made through one
 * wrapper are seen by any other wrapper on the same node.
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

/**
 * Mcu2's Mcu3 accessor builds one of these for each matching child, and one can also be built
 * directly from any Node.
 */
public class McuType extends TypeBase {

	/**
	 * Metadata comes from slot 0 of the binder's type table, the slot before Mcu2's.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[0]);
	}

	/**
	 * instantiateMembers runs inside the constructor, so every accessor field is set before the
	 * object is returned.
	 */
	public McuType(Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * These indexes must follow the binder's member table. Attributes occupy 0 to 9, elements 10
	 * to 24, and Mcu2 continues from 25, so inserting a member here would shift every later
	 * binding.
	 */
	private void instantiateMembers() {
		RefName = new MemberAttribute_RefName(this, Mcu_TypeInfo.binder.getMembers()[0]);
		RPN = new MemberAttribute_RPN(this, Mcu_TypeInfo.binder.getMembers()[1]);
		Family = new MemberAttribute_Family(this, Mcu_TypeInfo.binder.getMembers()[2]);
		Line = new MemberAttribute_Line(this, Mcu_TypeInfo.binder.getMembers()[3]);
		Package2 = new MemberAttribute_Package2(this, Mcu_TypeInfo.binder.getMembers()[4]);
		HasPowerPad = new MemberAttribute_HasPowerPad(this, Mcu_TypeInfo.binder.getMembers()[5]);
		DBVersion = new MemberAttribute_DBVersion(this, Mcu_TypeInfo.binder.getMembers()[6]);
		IOType = new MemberAttribute_IOType(this, Mcu_TypeInfo.binder.getMembers()[7]);
		FwLibrary = new MemberAttribute_FwLibrary(this, Mcu_TypeInfo.binder.getMembers()[8]);
		ClockTree = new MemberAttribute_ClockTree(this, Mcu_TypeInfo.binder.getMembers()[9]);
		IP = new MemberElement_IP(this, Mcu_TypeInfo.binder.getMembers()[10]);
		Pin = new MemberElement_Pin(this, Mcu_TypeInfo.binder.getMembers()[11]);
		Flash = new MemberElement_Flash(this, Mcu_TypeInfo.binder.getMembers()[12]);
		Core = new MemberElement_Core(this, Mcu_TypeInfo.binder.getMembers()[13]);
		Frequency = new MemberElement_Frequency(this, Mcu_TypeInfo.binder.getMembers()[14]);
		E2prom = new MemberElement_E2prom(this, Mcu_TypeInfo.binder.getMembers()[15]);
		Ram = new MemberElement_Ram(this, Mcu_TypeInfo.binder.getMembers()[16]);
		CCMRam = new MemberElement_CCMRam(this, Mcu_TypeInfo.binder.getMembers()[17]);
		IONb = new MemberElement_IONb(this, Mcu_TypeInfo.binder.getMembers()[18]);
		Voltage = new MemberElement_Voltage(this, Mcu_TypeInfo.binder.getMembers()[19]);
		Current = new MemberElement_Current(this, Mcu_TypeInfo.binder.getMembers()[20]);
		Temperature = new MemberElement_Temperature(this, Mcu_TypeInfo.binder.getMembers()[21]);
		Die = new MemberElement_Die(this, Mcu_TypeInfo.binder.getMembers()[22]);
		Context = new MemberElement_Context(this, Mcu_TypeInfo.binder.getMembers()[23]);
		TrustZone = new MemberElement_TrustZone(this, Mcu_TypeInfo.binder.getMembers()[24]);
	}

	/**
	 * Accessor for the RefName attribute, bound to member 0. It stores no value, only the owner
	 * whose node it reads on each call.
	 */
	public static class MemberAttribute_RefName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_RefName(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Looks the attribute up on the owner's current node and converts it with castToString
		 * using the same member info. What a missing attribute yields is decided by castToString.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Writes through XmlTreeOperations.setValue with the same member info, so the attribute is
		 * addressed the same way getValue finds it.
		 */
		public void setValue(String newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		/**
		 * Presence test only: true exactly when owner.getAttribute returns a non-null result for
		 * this member.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * Wraps the member info in Attribute metadata; each call makes a new wrapper.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	/**
	 * Public and non-final, so reassigning it replaces the accessor that the constructor bound to
	 * member 0.
	 */
	public MemberAttribute_RefName RefName;

	/**
	 * Accessor for the RPN attribute at member index 1, with the same read, write, test and remove
	 * behaviour as RefName.
	 */
	public static class MemberAttribute_RPN {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_RPN(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Converted with castToString, so the value is returned as text with no further parsing
		 * here.
		 */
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

	public MemberAttribute_RPN RPN;

	/**
	 * String attribute accessor bound to member 2.
	 */
	public static class MemberAttribute_Family {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Family(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Each write goes to the owner's node as it is at call time, so it reaches whatever node
		 * the owner wraps then.
		 */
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

	public MemberAttribute_Family Family;

	/**
	 * String attribute accessor bound to member 3. It holds the owning TypeBase rather than the
	 * DOM attribute node, so it stays usable after the attribute is removed and written again.
	 */
	public static class MemberAttribute_Line {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Line(TypeBase owner, MemberInfo info) {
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

		/**
		 * Removal goes through the owner; later getValue calls look the attribute up afresh.
		 */
		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Line Line;

	/**
	 * String attribute accessor bound to member 4.
	 */
	public static class MemberAttribute_Package2 {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Package2(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Package2 Package2;

	/**
	 * The only boolean attribute here, bound to member 5. Reads use castToBool instead of
	 * castToString, and writes use the boolean overload of setValue.
	 */
	public static class MemberAttribute_HasPowerPad {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_HasPowerPad(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * The text-to-boolean rule, including what a missing attribute yields, belongs to
		 * castToBool.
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

	public MemberAttribute_HasPowerPad HasPowerPad;

	/**
	 * String attribute accessor bound to member 6; the value stays text and is not parsed into
	 * parts.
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
	 * String attribute accessor bound to member 7.
	 */
	public static class MemberAttribute_IOType {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_IOType(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_IOType IOType;

	/**
	 * String attribute accessor bound to member 8.
	 */
	public static class MemberAttribute_FwLibrary {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_FwLibrary(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_FwLibrary FwLibrary;

	/**
	 * String attribute accessor bound to member 9, the last attribute binding; indexes from 10 on
	 * are element members.
	 */
	public static class MemberAttribute_ClockTree {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ClockTree(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_ClockTree ClockTree;

	/**
	 * Accessor for repeated IP children, bound to member 10, with each match wrapped as IPType.
	 * Every call delegates to the owner's element helpers using this member's info.
	 */
	public static class MemberElement_IP {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Keeps the current candidate in nextNode, starting from the owner's first element for
		 * this member and walking sibling links.
		 */
		public static class MemberElement_IP_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_IP member;

			public MemberElement_IP_Iterator(MemberElement_IP member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Advances past every sibling that memberEqualsNode rejects and leaves nextNode on the
			 * match, so calling hasNext twice in a row skips nothing. It returns false once the
			 * sibling chain runs out.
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
			 * Wraps nextNode as it stands and steps to the raw next sibling, so hasNext must run
			 * before each next to move the cursor onto a match. With nextNode null, the
			 * getNextSibling call throws NullPointerException.
			 */
			public Object next() {
				IPType nx = new IPType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_IP(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Position lookup is left to owner.getElementAt, and whatever node it returns is wrapped
		 * as IPType.
		 */
		public IPType at(int index) {
			return new IPType(owner.getElementAt(info, index));
		}

		public IPType first() {
			return new IPType(owner.getElementFirst(info));
		}

		public IPType last() {
			return new IPType(owner.getElementLast(info));
		}

		/**
		 * Adds a new child for this member through owner.createElement; callers then fill it in
		 * through the returned IPType.
		 */
		public IPType append() {
			return new IPType(owner.createElement(info));
		}

		/**
		 * Defined as count() > 0, so it agrees with count by construction.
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
		 * Removes by position through removeElementAt, whereas remove() calls removeElement with
		 * no index.
		 */
		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		public Iterator iterator() {
			return new MemberElement_IP_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_IP IP;

	/**
	 * Repeated Pin children at member 11, each wrapped as PinType, with the same cursor and
	 * delegation rules as the IP accessor.
	 */
	public static class MemberElement_Pin {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Pin_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Pin member;

			public MemberElement_Pin_Iterator(MemberElement_Pin member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * If getElementFirst returned null, this returns false without entering the loop.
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
				PinType nx = new PinType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Pin(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Same index contract as the other accessors: the index goes unchanged to
		 * owner.getElementAt.
		 */
		public PinType at(int index) {
			return new PinType(owner.getElementAt(info, index));
		}

		public PinType first() {
			return new PinType(owner.getElementFirst(info));
		}

		public PinType last() {
			return new PinType(owner.getElementLast(info));
		}

		public PinType append() {
			return new PinType(owner.createElement(info));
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
			return new MemberElement_Pin_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Pin Pin;

	/**
	 * Repeated Flash children at member 12, each exposed through the xs.intType wrapper rather
	 * than a class specific to this schema.
	 */
	public static class MemberElement_Flash {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Flash_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Flash member;

			public MemberElement_Flash_Iterator(MemberElement_Flash member) {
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
			 * Each match becomes an xs.intType; turning its text into a number is left to that
			 * class.
			 */
			public Object next() {
				com.st.microxplorer.jalnolix.db.Mcu.xs.intType nx = new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Flash(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType at(int index) {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType first() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType last() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementLast(info));
		}

		/**
		 * The new child is wrapped as xs.intType, so its content is then set through that wrapper.
		 */
		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType append() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.createElement(info));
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
			return new MemberElement_Flash_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Flash Flash;

	/**
	 * Repeated Core children at member 13, exposed as xs.stringType wrappers.
	 */
	public static class MemberElement_Core {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Core_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Core member;

			public MemberElement_Core_Iterator(MemberElement_Core member) {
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
			 * The text of each match is reached through xs.stringType, not read here.
			 */
			public Object next() {
				com.st.microxplorer.jalnolix.db.Mcu.xs.stringType nx = new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Core(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType at(int index) {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType first() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType last() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.getElementLast(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType append() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.createElement(info));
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
			return new MemberElement_Core_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Core Core;

	/**
	 * Repeated Frequency children at member 14, exposed as xs.intType wrappers.
	 */
	public static class MemberElement_Frequency {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Frequency_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Frequency member;

			public MemberElement_Frequency_Iterator(MemberElement_Frequency member) {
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
				com.st.microxplorer.jalnolix.db.Mcu.xs.intType nx = new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Frequency(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * The index goes unchanged to owner.getElementAt and the result is wrapped as xs.intType.
		 */
		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType at(int index) {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType first() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType last() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementLast(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType append() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.createElement(info));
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
			return new MemberElement_Frequency_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Frequency Frequency;

	/**
	 * Repeated E2prom children at member 15, exposed as xs.intType wrappers.
	 */
	public static class MemberElement_E2prom {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_E2prom_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_E2prom member;

			public MemberElement_E2prom_Iterator(MemberElement_E2prom member) {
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
				com.st.microxplorer.jalnolix.db.Mcu.xs.intType nx = new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_E2prom(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType at(int index) {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType first() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType last() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementLast(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType append() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.createElement(info));
		}

		public boolean exists() {
			return count() > 0;
		}

		/**
		 * Counting is done by the owner for this member's info; no count is stored here.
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

		public Iterator iterator() {
			return new MemberElement_E2prom_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_E2prom E2prom;

	/**
	 * Repeated Ram children at member 16, exposed as xs.intType wrappers.
	 */
	public static class MemberElement_Ram {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Ram_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Ram member;

			public MemberElement_Ram_Iterator(MemberElement_Ram member) {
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
				com.st.microxplorer.jalnolix.db.Mcu.xs.intType nx = new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Ram(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType at(int index) {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementAt(info, index));
		}

		/**
		 * Wraps whatever owner.getElementFirst returns for member 16.
		 */
		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType first() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType last() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementLast(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType append() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.createElement(info));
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
			return new MemberElement_Ram_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Ram Ram;

	/**
	 * Repeated CCMRam children at member 17, exposed as xs.intType wrappers; this member is
	 * separate from Ram and counted on its own.
	 */
	public static class MemberElement_CCMRam {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_CCMRam_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_CCMRam member;

			public MemberElement_CCMRam_Iterator(MemberElement_CCMRam member) {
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
				com.st.microxplorer.jalnolix.db.Mcu.xs.intType nx = new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_CCMRam(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType at(int index) {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType first() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType last() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementLast(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType append() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.createElement(info));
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
			return new MemberElement_CCMRam_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_CCMRam CCMRam;

	/**
	 * Repeated IONb children at member 18, exposed as xs.intType wrappers.
	 */
	public static class MemberElement_IONb {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_IONb_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_IONb member;

			public MemberElement_IONb_Iterator(MemberElement_IONb member) {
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
				com.st.microxplorer.jalnolix.db.Mcu.xs.intType nx = new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_IONb(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType at(int index) {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType first() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementFirst(info));
		}

		/**
		 * Wraps whatever owner.getElementLast returns for this member.
		 */
		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType last() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.getElementLast(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.intType append() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.intType(owner.createElement(info));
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
			return new MemberElement_IONb_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_IONb IONb;

	/**
	 * Repeated Voltage children at member 19, each wrapped as VoltageType.
	 */
	public static class MemberElement_Voltage {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Voltage_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Voltage member;

			public MemberElement_Voltage_Iterator(MemberElement_Voltage member) {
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
			 * A new VoltageType wrapper is built for every element visited, so two passes give
			 * distinct wrapper objects over the same nodes.
			 */
			public Object next() {
				VoltageType nx = new VoltageType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Voltage(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public VoltageType at(int index) {
			return new VoltageType(owner.getElementAt(info, index));
		}

		public VoltageType first() {
			return new VoltageType(owner.getElementFirst(info));
		}

		public VoltageType last() {
			return new VoltageType(owner.getElementLast(info));
		}

		public VoltageType append() {
			return new VoltageType(owner.createElement(info));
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
			return new MemberElement_Voltage_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Voltage Voltage;

	/**
	 * Repeated Current children at member 20, each wrapped as CurrentType.
	 */
	public static class MemberElement_Current {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Current_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Current member;

			public MemberElement_Current_Iterator(MemberElement_Current member) {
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
				CurrentType nx = new CurrentType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Current(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public CurrentType at(int index) {
			return new CurrentType(owner.getElementAt(info, index));
		}

		public CurrentType first() {
			return new CurrentType(owner.getElementFirst(info));
		}

		public CurrentType last() {
			return new CurrentType(owner.getElementLast(info));
		}

		/**
		 * A new child for member 20 is created by the owner and returned as CurrentType.
		 */
		public CurrentType append() {
			return new CurrentType(owner.createElement(info));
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
			return new MemberElement_Current_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Current Current;

	/**
	 * Repeated Temperature children at member 21, each wrapped as TemperatureType.
	 */
	public static class MemberElement_Temperature {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Temperature_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Temperature member;

			public MemberElement_Temperature_Iterator(MemberElement_Temperature member) {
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
				TemperatureType nx = new TemperatureType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Temperature(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public TemperatureType at(int index) {
			return new TemperatureType(owner.getElementAt(info, index));
		}

		public TemperatureType first() {
			return new TemperatureType(owner.getElementFirst(info));
		}

		public TemperatureType last() {
			return new TemperatureType(owner.getElementLast(info));
		}

		public TemperatureType append() {
			return new TemperatureType(owner.createElement(info));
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

		/**
		 * Position-based removal through the owner for member 21.
		 */
		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		public Iterator iterator() {
			return new MemberElement_Temperature_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Temperature Temperature;

	/**
	 * Repeated Die children at member 22, exposed as xs.stringType wrappers.
	 */
	public static class MemberElement_Die {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Die_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Die member;

			public MemberElement_Die_Iterator(MemberElement_Die member) {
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
				com.st.microxplorer.jalnolix.db.Mcu.xs.stringType nx = new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Die(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType at(int index) {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType first() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType last() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.getElementLast(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType append() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.createElement(info));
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
			return new MemberElement_Die_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Die Die;

	/**
	 * Bound to member 23 and wrapping ContextType. Mcu2 has its own Context accessor class at
	 * member 26 that wraps the same ContextType, so the two read different member entries although
	 * their code matches.
	 */
	public static class MemberElement_Context {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Context_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Context member;

			public MemberElement_Context_Iterator(MemberElement_Context member) {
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
				ContextType nx = new ContextType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Context(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ContextType at(int index) {
			return new ContextType(owner.getElementAt(info, index));
		}

		public ContextType first() {
			return new ContextType(owner.getElementFirst(info));
		}

		public ContextType last() {
			return new ContextType(owner.getElementLast(info));
		}

		public ContextType append() {
			return new ContextType(owner.createElement(info));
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
			return new MemberElement_Context_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Context Context;

	/**
	 * Repeated TrustZone children at member 24, the last binding in this class, exposed as
	 * xs.stringType wrappers.
	 */
	public static class MemberElement_TrustZone {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_TrustZone_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_TrustZone member;

			public MemberElement_TrustZone_Iterator(MemberElement_TrustZone member) {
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
			 * Same cursor rule as the other iterators: call hasNext before each next so nextNode
			 * sits on a TrustZone match.
			 */
			public Object next() {
				com.st.microxplorer.jalnolix.db.Mcu.xs.stringType nx = new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_TrustZone(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType at(int index) {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType first() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType last() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.getElementLast(info));
		}

		public com.st.microxplorer.jalnolix.db.Mcu.xs.stringType append() {
			return new com.st.microxplorer.jalnolix.db.Mcu.xs.stringType(owner.createElement(info));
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
			return new MemberElement_TrustZone_Iterator(this);
		}

		/**
		 * Element metadata for member 24; each call makes a new wrapper.
		 */
		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_TrustZone TrustZone;

	/**
	 * Sets xsi:type on the wrapped node to the McuType name in the namespace passed here; Mcu2's
	 * version writes Mcu instead.
	 */
	public void setXsiType() {
		XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type",
				"http://mcd.rou.st.com/modules.php?name=mcu", "McuType");
	}
}
