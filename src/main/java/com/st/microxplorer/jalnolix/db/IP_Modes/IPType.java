/*
 * Gives typed access to one XML element node with six string attributes (Name, Version, IPType2,
 * DBVersion, ImportFile, IpGroup) and nine repeatable child elements. After TypeBase stores the
 * node, the constructor binds fifteen accessors to consecutive binder members 29 to 43. The
 * element accessors create wrappers for children on demand: AboutType, RefParameterType,
 * RefModeType, ModeLogicOperatorType, RefSignalType, GPIO_PinType, GPIO_PortType, xs.anyType and
 * ConditionType. Data therefore flows from this node down into GPIO_PinType and GPIO_PortType,
 * whose own accessors reach their SpecificParameter and PinSignal children. No accessor caches
 * values; each call consults the owner's node.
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

public class IPType extends TypeBase {

	public static ComplexType getStaticInfo() {
		// Each call wraps binder type entry 7 in a new ComplexType object.
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[7]);
	}

	public IPType(Node init) {
		super(init);
		// instantiateMembers runs only after super(init), so all fifteen public accessor fields
		// are still null while the superclass constructor runs.
		instantiateMembers();
	}

	private void instantiateMembers() {
		// Indices 29 through 43 are used in declaration order, attributes first and then elements;
		// each accessor's target is fixed by the MemberInfo it receives here.
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[29]);
		Version = new MemberAttribute_Version(this, IP_Modes_TypeInfo.binder.getMembers()[30]);
		IPType2 = new MemberAttribute_IPType2(this, IP_Modes_TypeInfo.binder.getMembers()[31]);
		DBVersion = new MemberAttribute_DBVersion(this, IP_Modes_TypeInfo.binder.getMembers()[32]);
		ImportFile = new MemberAttribute_ImportFile(this, IP_Modes_TypeInfo.binder.getMembers()[33]);
		IpGroup = new MemberAttribute_IpGroup(this, IP_Modes_TypeInfo.binder.getMembers()[34]);
		About = new MemberElement_About(this, IP_Modes_TypeInfo.binder.getMembers()[35]);
		RefParameter = new MemberElement_RefParameter(this, IP_Modes_TypeInfo.binder.getMembers()[36]);
		RefMode = new MemberElement_RefMode(this, IP_Modes_TypeInfo.binder.getMembers()[37]);
		ModeLogicOperator = new MemberElement_ModeLogicOperator(this, IP_Modes_TypeInfo.binder.getMembers()[38]);
		RefSignal = new MemberElement_RefSignal(this, IP_Modes_TypeInfo.binder.getMembers()[39]);
		GPIO_Pin = new MemberElement_GPIO_Pin(this, IP_Modes_TypeInfo.binder.getMembers()[40]);
		GPIO_Port = new MemberElement_GPIO_Port(this, IP_Modes_TypeInfo.binder.getMembers()[41]);
		Semaphore = new MemberElement_Semaphore(this, IP_Modes_TypeInfo.binder.getMembers()[42]);
		Condition = new MemberElement_Condition(this, IP_Modes_TypeInfo.binder.getMembers()[43]);
	}

	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Nothing is stored in the accessor, so this returns whatever the owner's node holds when
		 * called, converted through castToString.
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

		/**
		 * Passes the new string and member info to XmlTreeOperations.setValue; this class applies
		 * no formatting or validation of its own.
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

	public MemberAttribute_Version Version;

	public static class MemberAttribute_IPType2 {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_IPType2(TypeBase owner, MemberInfo info) {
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

		/**
		 * A null from owner.getAttribute means the attribute is absent; any non-null result counts
		 * as present.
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

	public MemberAttribute_IPType2 IPType2;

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
			// Delegates removal to the owner; the accessor keeps its owner and info, so setValue
			// can write the attribute again later.
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_DBVersion DBVersion;

	public static class MemberAttribute_ImportFile {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ImportFile(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Returns the plain string form from castToString; this class does not resolve or open
		 * anything the value names.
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

	public MemberAttribute_ImportFile ImportFile;

	public static class MemberAttribute_IpGroup {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_IpGroup(TypeBase owner, MemberInfo info) {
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
			// Each call creates a new Attribute object around the same member info, so results
			// from separate calls are distinct objects.
			return new Attribute(info);
		}
	}

	public MemberAttribute_IpGroup IpGroup;

	public static class MemberElement_About {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_About_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_About member;

			public MemberElement_About_Iterator(MemberElement_About member) {
				this.member = member;
				// The starting node is fixed when the iterator is created; children added later
				// are seen only if they lie after the cursor in sibling order.
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Worked case with children About, a comment node, About. hasNext returns true at the
			 * first About, and next returns it and steps to the comment. The following hasNext
			 * skips the comment if memberEqualsNode rejects it and returns true at the second
			 * About. A final hasNext reaches null and returns false.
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
				// Builds the AboutType wrapper before advancing, so the result wraps the node
				// hasNext stopped on.
				AboutType nx = new AboutType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_About(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * The index goes straight to owner.getElementAt; the returned RefParameterType wraps
		 * whatever node that yields, and no bounds check is done here.
		 */
		public AboutType at(int index) {
			return new AboutType(owner.getElementAt(info, index));
		}

		public AboutType first() {
			return new AboutType(owner.getElementFirst(info));
		}

		public AboutType last() {
			return new AboutType(owner.getElementLast(info));
		}

		public AboutType append() {
			return new AboutType(owner.createElement(info));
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
			return new MemberElement_About_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_About About;

	public static class MemberElement_RefParameter {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_RefParameter_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_RefParameter member;

			public MemberElement_RefParameter_Iterator(MemberElement_RefParameter member) {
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
				RefParameterType nx = new RefParameterType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_RefParameter(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public RefParameterType at(int index) {
			return new RefParameterType(owner.getElementAt(info, index));
		}

		public RefParameterType first() {
			return new RefParameterType(owner.getElementFirst(info));
		}

		public RefParameterType last() {
			return new RefParameterType(owner.getElementLast(info));
		}

		/**
		 * Adds a RefParameter child through owner.createElement and wraps it; repeated calls each
		 * create another child.
		 */
		public RefParameterType append() {
			return new RefParameterType(owner.createElement(info));
		}

		public boolean exists() {
			return count() > 0;
		}

		/**
		 * Delegates to countElement; exists() in this accessor is defined as this value being
		 * above zero.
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
			return new MemberElement_RefParameter_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_RefParameter RefParameter;

	public static class MemberElement_RefMode {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_RefMode_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_RefMode member;

			public MemberElement_RefMode_Iterator(MemberElement_RefMode member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				// The loop stops on a matching node without moving past it, so calling hasNext
				// repeatedly without next keeps the cursor on that same node.
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			public Object next() {
				// Yields a RefModeType inside a raw Object; callers of iterator() must cast each
				// result.
				RefModeType nx = new RefModeType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_RefMode(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public RefModeType at(int index) {
			return new RefModeType(owner.getElementAt(info, index));
		}

		/**
		 * Unlike at, first and last take no index and wrap whatever getElementFirst or
		 * getElementLast return.
		 */
		public RefModeType first() {
			return new RefModeType(owner.getElementFirst(info));
		}

		public RefModeType last() {
			return new RefModeType(owner.getElementLast(info));
		}

		public RefModeType append() {
			return new RefModeType(owner.createElement(info));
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
			return new MemberElement_RefMode_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_RefMode RefMode;

	public static class MemberElement_ModeLogicOperator {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_ModeLogicOperator_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_ModeLogicOperator member;

			public MemberElement_ModeLogicOperator_Iterator(MemberElement_ModeLogicOperator member) {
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
				ModeLogicOperatorType nx = new ModeLogicOperatorType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_ModeLogicOperator(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ModeLogicOperatorType at(int index) {
			return new ModeLogicOperatorType(owner.getElementAt(info, index));
		}

		public ModeLogicOperatorType first() {
			return new ModeLogicOperatorType(owner.getElementFirst(info));
		}

		public ModeLogicOperatorType last() {
			return new ModeLogicOperatorType(owner.getElementLast(info));
		}

		public ModeLogicOperatorType append() {
			return new ModeLogicOperatorType(owner.createElement(info));
		}

		/**
		 * Presence means countElement finds at least one ModeLogicOperator child; zero children
		 * gives false.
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
			return new MemberElement_ModeLogicOperator_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_ModeLogicOperator ModeLogicOperator;

	public static class MemberElement_RefSignal {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_RefSignal_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_RefSignal member;

			public MemberElement_RefSignal_Iterator(MemberElement_RefSignal member) {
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
				// Wraps the cursor node as RefSignalType and then steps to the very next sibling,
				// leaving any skipping to hasNext.
				RefSignalType nx = new RefSignalType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_RefSignal(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public RefSignalType at(int index) {
			return new RefSignalType(owner.getElementAt(info, index));
		}

		public RefSignalType first() {
			return new RefSignalType(owner.getElementFirst(info));
		}

		public RefSignalType last() {
			return new RefSignalType(owner.getElementLast(info));
		}

		/**
		 * Returns the newly created child already wrapped as RefSignalType, so it can be filled in
		 * through the wrapper.
		 */
		public RefSignalType append() {
			return new RefSignalType(owner.createElement(info));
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
		 * Removes through removeElementAt with the given position, while remove() on the same
		 * accessor calls removeElement with no position.
		 */
		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		public Iterator iterator() {
			return new MemberElement_RefSignal_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_RefSignal RefSignal;

	public static class MemberElement_GPIO_Pin {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_GPIO_Pin_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_GPIO_Pin member;

			public MemberElement_GPIO_Pin_Iterator(MemberElement_GPIO_Pin member) {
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
				// Each step builds a GPIO_PinType, whose constructor creates its own four
				// accessors, so iterating allocates a small set of objects per pin.
				GPIO_PinType nx = new GPIO_PinType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_GPIO_Pin(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Gives a GPIO_PinType for the indexed child; its Name, PortName, SpecificParameter and
		 * PinSignal accessors then work on that child node.
		 */
		public GPIO_PinType at(int index) {
			return new GPIO_PinType(owner.getElementAt(info, index));
		}

		public GPIO_PinType first() {
			return new GPIO_PinType(owner.getElementFirst(info));
		}

		public GPIO_PinType last() {
			return new GPIO_PinType(owner.getElementLast(info));
		}

		public GPIO_PinType append() {
			return new GPIO_PinType(owner.createElement(info));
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
			return new MemberElement_GPIO_Pin_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_GPIO_Pin GPIO_Pin;

	public static class MemberElement_GPIO_Port {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_GPIO_Port_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_GPIO_Port member;

			public MemberElement_GPIO_Port_Iterator(MemberElement_GPIO_Port member) {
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
				// Wraps the cursor node as GPIO_PortType, whose constructor binds Name,
				// ClockEnableMode and SpecificParameter accessors to that port node.
				GPIO_PortType nx = new GPIO_PortType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_GPIO_Port(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public GPIO_PortType at(int index) {
			return new GPIO_PortType(owner.getElementAt(info, index));
		}

		public GPIO_PortType first() {
			return new GPIO_PortType(owner.getElementFirst(info));
		}

		public GPIO_PortType last() {
			return new GPIO_PortType(owner.getElementLast(info));
		}

		/**
		 * Creates a port child through owner.createElement and returns it as GPIO_PortType, so its
		 * accessors can fill it.
		 */
		public GPIO_PortType append() {
			return new GPIO_PortType(owner.createElement(info));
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
			return new MemberElement_GPIO_Port_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_GPIO_Port GPIO_Port;

	public static class MemberElement_Semaphore {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Semaphore_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Semaphore member;

			public MemberElement_Semaphore_Iterator(MemberElement_Semaphore member) {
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
				// Semaphore children are wrapped in the general xs.anyType class rather than a
				// type of their own, so only that class's operations apply to them.
				com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType nx = new com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Semaphore(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Uses the fully qualified xs.anyType name, as every Semaphore result in this accessor
		 * does.
		 */
		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType at(int index) {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType first() {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType last() {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType(owner.getElementLast(info));
		}

		public com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType append() {
			return new com.st.microxplorer.jalnolix.db.IP_Modes.xs.anyType(owner.createElement(info));
		}

		public boolean exists() {
			return count() > 0;
		}

		/**
		 * Counts Semaphore children with countElement; exists() reports true for any count above
		 * zero.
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
			return new MemberElement_Semaphore_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Semaphore Semaphore;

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
				// Wraps the cursor node as ConditionType before stepping to its next sibling.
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

		/**
		 * Each call adds another Condition child through owner.createElement and returns it
		 * wrapped.
		 */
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

		/**
		 * Each call makes a new iterator with its own cursor, so two loops over Condition children
		 * do not interfere.
		 */
		public Iterator iterator() {
			return new MemberElement_Condition_Iterator(this);
		}

		/**
		 * Returns a new Element describing the Condition member, built from the stored MemberInfo.
		 */
		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Condition Condition;
}
