/*
 * Wraps a W3C DOM Document as the root of a typed XML binding for the IP_Modes schema type. Static
 * loaders parse a file, string or byte array through XmlTreeOperations, and createDocument starts
 * an empty document; each of these hands the resulting node to the constructor. The constructor
 * then builds thirteen accessor objects, each pairing this owner with one MemberInfo taken by
 * fixed index from IP_Modes_TypeInfo.binder. Each accessor reads, counts, appends and removes the
 * matching child elements through TypeBase helpers, and wraps every node it finds in its typed
 * class. The accessors hold the owner rather than a copy of its children, so every call sees the
 * live DOM, and the save methods serialize that same tree back out.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The save methods and setSchemaLocation cast the held node to Document, so they work only when
 * the instance was built around a whole document, as the static loaders and createDocument do.
 */
public class IP_Modes2 extends TypeBase {

	/**
	 * Builds a new ComplexType wrapper on each call around the first type descriptor in the
	 * binder; nothing is cached here.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[0]);
	}

	/**
	 * The base constructor stores the node first. The accessor fields stay null until
	 * instantiateMembers runs, so it must come after super.
	 */
	public IP_Modes2(Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * The binder indices 0 to 12 must follow the binder's member order. Shifting one index would
	 * make an accessor query one element kind and wrap the results in another kind's class.
	 */
	private void instantiateMembers() {
		Condition = new MemberElement_Condition(this, IP_Modes_TypeInfo.binder.getMembers()[0]);
		ContextCondition = new MemberElement_ContextCondition(this, IP_Modes_TypeInfo.binder.getMembers()[1]);
		DMA_Flow = new MemberElement_DMA_Flow(this, IP_Modes_TypeInfo.binder.getMembers()[2]);
		Dependency = new MemberElement_Dependency(this, IP_Modes_TypeInfo.binder.getMembers()[3]);
		IP = new MemberElement_IP(this, IP_Modes_TypeInfo.binder.getMembers()[4]);
		Mode = new MemberElement_Mode(this, IP_Modes_TypeInfo.binder.getMembers()[5]);
		ModeLogicOperator = new MemberElement_ModeLogicOperator(this, IP_Modes_TypeInfo.binder.getMembers()[6]);
		Parameter = new MemberElement_Parameter(this, IP_Modes_TypeInfo.binder.getMembers()[7]);
		ParameterGroup = new MemberElement_ParameterGroup(this, IP_Modes_TypeInfo.binder.getMembers()[8]);
		RefMode = new MemberElement_RefMode(this, IP_Modes_TypeInfo.binder.getMembers()[9]);
		RefParameter = new MemberElement_RefParameter(this, IP_Modes_TypeInfo.binder.getMembers()[10]);
		RefSignal = new MemberElement_RefSignal(this, IP_Modes_TypeInfo.binder.getMembers()[11]);
		SpecificParameter = new MemberElement_SpecificParameter(this, IP_Modes_TypeInfo.binder.getMembers()[12]);
	}

	/**
	 * Any parse or I/O failure from XmlTreeOperations propagates unchanged, and no instance is
	 * created.
	 */
	public static IP_Modes2 loadFromFile(String filename) throws Exception {
		return new IP_Modes2(XmlTreeOperations.loadDocument(filename));
	}

	/**
	 * Parses the XML text itself, not a path; failures propagate the same way as in loadFromFile.
	 */
	public static IP_Modes2 loadFromString(String xmlstring) throws Exception {
		return new IP_Modes2(XmlTreeOperations.loadXml(xmlstring));
	}

	/**
	 * Parses raw bytes, so encoding detection is left to XmlTreeOperations.loadXmlBinary.
	 */
	public static IP_Modes2 loadFromBinary(byte[] binary) throws Exception {
		return new IP_Modes2(XmlTreeOperations.loadXmlBinary(binary));
	}

	/**
	 * Defaults to UTF-8 with both byte-order flags false, through the five-argument overload.
	 */
	public void saveToFile(String filename, boolean prettyPrint) throws Exception {
		saveToFile(filename, prettyPrint, "UTF-8", false, false);
	}

	/**
	 * Derives the flags from the encoding name, ignoring case. "utf-16be" gives bigEndian true and
	 * BOM false, "UTF-16" gives bigEndian false and BOM true, and any other name, such as "UTF-8",
	 * gives both false. A null encoding throws NullPointerException at the first
	 * compareToIgnoreCase.
	 */
	public void saveToFile(String filename, boolean prettyPrint, String encoding) throws Exception {
		saveToFile(filename, prettyPrint, encoding, encoding.compareToIgnoreCase("UTF-16BE") == 0,
				encoding.compareToIgnoreCase("UTF-16") == 0);
	}

	/**
	 * All save paths end here or in saveToBinary's four-argument form. Note that prettyPrint moves
	 * to the last position when passed to saveDocument.
	 */
	public void saveToFile(String filename, boolean prettyPrint, String encoding, boolean bBigEndian, boolean bBOM)
			throws Exception {
		// Throws ClassCastException if the held node is not a Document.
		XmlTreeOperations.saveDocument((Document) getNode(), filename, encoding, bBigEndian, bBOM, prettyPrint);
	}

	/**
	 * Takes no encoding; the text form comes straight from XmlTreeOperations.saveXml.
	 */
	public String saveToString(boolean prettyPrint) throws Exception {
		return XmlTreeOperations.saveXml((Document) getNode(), prettyPrint);
	}

	/**
	 * Same defaults as the two-argument saveToFile, but the bytes are returned instead of written.
	 */
	public byte[] saveToBinary(boolean prettyPrint) throws Exception {
		return saveToBinary(prettyPrint, "UTF-8", false, false);
	}

	/**
	 * Uses the same name-based flag derivation as the three-argument saveToFile, so the two
	 * outputs agree for a given encoding string.
	 */
	public byte[] saveToBinary(boolean prettyPrint, String encoding) throws Exception {
		return saveToBinary(prettyPrint, encoding, encoding.compareToIgnoreCase("UTF-16BE") == 0,
				encoding.compareToIgnoreCase("UTF-16") == 0);
	}

	/**
	 * Here too, prettyPrint is passed last to saveXmlBinary.
	 */
	public byte[] saveToBinary(boolean prettyPrint, String encoding, boolean bBigEndian, boolean bBOM)
			throws Exception {
		return XmlTreeOperations.saveXmlBinary((Document) getNode(), encoding, bBigEndian, bBOM, prettyPrint);
	}

	/**
	 * The new document has no root element yet, so setSchemaLocation throws until one is added.
	 */
	public static IP_Modes2 createDocument() throws Exception {
		return new IP_Modes2(XmlTreeOperations.createDocument());
	}

	/**
	 * Reads the inherited node field directly and casts it. It writes an attribute in the XML
	 * Schema instance namespace onto the root element.
	 */
	public void setSchemaLocation(String schemaLocation) throws Exception {
		Document doc = (Document) node;
		// Without a root element there is nowhere to put the attribute, so the method fails with a
		// checked Exception instead.
		if (doc.getDocumentElement() == null)
			throw new Exception("SetSchemaLocation requires a root element.");
		String namespaceuri = doc.getDocumentElement().getNamespaceURI();
		// A null or empty root namespace selects noNamespaceSchemaLocation, which holds only the
		// location. Otherwise schemaLocation holds the namespace and the location joined by one
		// space. For example, namespace "urn:a" with "a.xsd" stores "urn:a a.xsd".
		if (namespaceuri == null || namespaceuri.length() == 0)
			doc.getDocumentElement().setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "noNamespaceSchemaLocation", schemaLocation);
		else
			doc.getDocumentElement().setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", namespaceuri + " " + schemaLocation);
	}

	/**
	 * Accessor for binder member 0. Results are wrapped as ConditionType.
	 */
	public static class MemberElement_Condition {
		/**
		 * Shared by every call and by iterators, so they all read the owner's current children.
		 */
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Walks the owner's children from the first matching element, following sibling links and
		 * skipping nodes whose member does not match.
		 */
		public static class MemberElement_Condition_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Condition member;

			public MemberElement_Condition_Iterator(MemberElement_Condition member) {
				this.member = member;
				// Starts at getElementFirst, so an iterator created before elements are appended
				// will not see them unless they follow this node in sibling order.
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Advances past non-matching siblings, such as text nodes or elements of other
			 * members, and stops on the next match. Calling it again without next() therefore
			 * returns the same answer without moving.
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
			 * Wraps whatever nextNode holds without checking it. Callers must call hasNext() first
			 * so that nextNode sits on a matching element; otherwise the wrapper may get a
			 * non-matching or null node.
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
		 * The index is passed straight to getElementAt. Its range and behaviour when out of range
		 * are decided by TypeBase.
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
		 * Each call creates one more element for this member through the owner, even if one exists
		 * already.
		 */
		public ConditionType append() {
			return new ConditionType(owner.createElement(info));
		}

		/**
		 * Derived from count(), so it costs a full count rather than stopping at the first match.
		 */
		public boolean exists() {
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info);
		}

		/**
		 * Removes through the owner by MemberInfo alone; removeAt below targets a single position
		 * instead.
		 */
		public void remove() {
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		/**
		 * Returns a fresh iterator each call, so every loop starts again from the first matching
		 * element.
		 */
		public Iterator iterator() {
			return new MemberElement_Condition_Iterator(this);
		}

		/**
		 * Wraps the member's metadata in a new Element on each call.
		 */
		public Element getInfo() {
			return new Element(info);
		}
	}

	/**
	 * Assigned in instantiateMembers; null before then.
	 */
	public MemberElement_Condition Condition;

	/**
	 * Accessor for binder member 1. Its results are ContextConditionType, and its behaviour
	 * mirrors the Condition accessor.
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

			/**
			 * Unless hasNext() has just positioned nextNode on a match, the node wrapped here may
			 * not be a ContextCondition element.
			 */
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

		/**
		 * Appending adds a node to the owner's live tree, so count() rises by one on the next
		 * call.
		 */
		public ContextConditionType append() {
			return new ContextConditionType(owner.createElement(info));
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
			return new MemberElement_ContextCondition_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	/**
	 * Holds the accessor for member 1 once the constructor has run.
	 */
	public MemberElement_ContextCondition ContextCondition;

	/**
	 * Accessor for binder member 2, producing DMA_FlowType wrappers.
	 */
	public static class MemberElement_DMA_Flow {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_DMA_Flow_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_DMA_Flow member;

			public MemberElement_DMA_Flow_Iterator(MemberElement_DMA_Flow member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * The loop ends either on a match or when the sibling chain runs out. Once it returns
			 * false, nextNode is null and later calls also return false.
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
				DMA_FlowType nx = new DMA_FlowType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_DMA_Flow(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public DMA_FlowType at(int index) {
			return new DMA_FlowType(owner.getElementAt(info, index));
		}

		public DMA_FlowType first() {
			return new DMA_FlowType(owner.getElementFirst(info));
		}

		public DMA_FlowType last() {
			return new DMA_FlowType(owner.getElementLast(info));
		}

		public DMA_FlowType append() {
			return new DMA_FlowType(owner.createElement(info));
		}

		public boolean exists() {
			return count() > 0;
		}

		/**
		 * The count is recomputed from the DOM on every call; nothing is stored between calls.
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
			return new MemberElement_DMA_Flow_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_DMA_Flow DMA_Flow;

	/**
	 * Accessor for binder member 3, producing DependencyType wrappers.
	 */
	public static class MemberElement_Dependency {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Dependency_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Dependency member;

			public MemberElement_Dependency_Iterator(MemberElement_Dependency member) {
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
			 * Moves nextNode to the raw next sibling; the following hasNext() does the filtering.
			 */
			public Object next() {
				DependencyType nx = new DependencyType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Dependency(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public DependencyType at(int index) {
			return new DependencyType(owner.getElementAt(info, index));
		}

		public DependencyType first() {
			return new DependencyType(owner.getElementFirst(info));
		}

		public DependencyType last() {
			return new DependencyType(owner.getElementLast(info));
		}

		/**
		 * The returned wrapper refers to the newly created node, so edits through it change the
		 * owner's tree.
		 */
		public DependencyType append() {
			return new DependencyType(owner.createElement(info));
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
			return new MemberElement_Dependency_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Dependency Dependency;

	/**
	 * Accessor for binder member 4, producing IPType wrappers.
	 */
	public static class MemberElement_IP {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_IP_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_IP member;

			public MemberElement_IP_Iterator(MemberElement_IP member) {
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

		public IPType at(int index) {
			return new IPType(owner.getElementAt(info, index));
		}

		/**
		 * first() and last() pass the owner's lookup result straight to the IPType constructor, so
		 * their behaviour on an empty member follows TypeBase and IPType.
		 */
		public IPType first() {
			return new IPType(owner.getElementFirst(info));
		}

		public IPType last() {
			return new IPType(owner.getElementLast(info));
		}

		public IPType append() {
			return new IPType(owner.createElement(info));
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
			return new MemberElement_IP_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_IP IP;

	/**
	 * Accessor for binder member 5, producing ModeType wrappers.
	 */
	public static class MemberElement_Mode {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Mode_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Mode member;

			/**
			 * The starting node comes from the same getElementFirst lookup that first() uses.
			 */
			public MemberElement_Mode_Iterator(MemberElement_Mode member) {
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
				ModeType nx = new ModeType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Mode(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ModeType at(int index) {
			return new ModeType(owner.getElementAt(info, index));
		}

		public ModeType first() {
			return new ModeType(owner.getElementFirst(info));
		}

		public ModeType last() {
			return new ModeType(owner.getElementLast(info));
		}

		public ModeType append() {
			return new ModeType(owner.createElement(info));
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
		 * The position is interpreted by TypeBase.removeElementAt. Indices of the remaining
		 * elements may change afterwards, so repeated removals should account for that.
		 */
		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		public Iterator iterator() {
			return new MemberElement_Mode_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Mode Mode;

	/**
	 * Accessor for binder member 6, producing ModeLogicOperatorType wrappers.
	 */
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
		 * True exactly when count() is at least one.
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

	/**
	 * Accessor for binder member 7, producing ParameterType wrappers.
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

			/**
			 * The match test is TypeBase.memberEqualsNode against this accessor's MemberInfo, so
			 * the Parameter and SpecificParameter members, with different infos, are kept apart.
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
	 * Accessor for binder member 8, producing ParameterGroupType wrappers.
	 */
	public static class MemberElement_ParameterGroup {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_ParameterGroup_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_ParameterGroup member;

			public MemberElement_ParameterGroup_Iterator(MemberElement_ParameterGroup member) {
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
				ParameterGroupType nx = new ParameterGroupType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_ParameterGroup(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public ParameterGroupType at(int index) {
			return new ParameterGroupType(owner.getElementAt(info, index));
		}

		public ParameterGroupType first() {
			return new ParameterGroupType(owner.getElementFirst(info));
		}

		public ParameterGroupType last() {
			return new ParameterGroupType(owner.getElementLast(info));
		}

		/**
		 * New elements are created by the owner from this member's info, so their placement among
		 * the siblings is up to TypeBase.createElement.
		 */
		public ParameterGroupType append() {
			return new ParameterGroupType(owner.createElement(info));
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
			return new MemberElement_ParameterGroup_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_ParameterGroup ParameterGroup;

	/**
	 * Accessor for binder member 9, producing RefModeType wrappers.
	 */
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
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}
				return false;
			}

			public Object next() {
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

		/**
		 * Like the other at() methods, this builds a new wrapper object on every call. Two calls
		 * with the same index give distinct wrappers over the same node.
		 */
		public RefModeType at(int index) {
			return new RefModeType(owner.getElementAt(info, index));
		}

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

	/**
	 * Accessor for binder member 10, producing RefParameterType wrappers.
	 */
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

		public RefParameterType append() {
			return new RefParameterType(owner.createElement(info));
		}

		public boolean exists() {
			return count() > 0;
		}

		/**
		 * Delegates to TypeBase.countElement with this member's info; the result covers only
		 * elements of this member.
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

	/**
	 * Accessor for binder member 11, producing RefSignalType wrappers.
	 */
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

			/**
			 * Reads nextNode before advancing it, so the returned wrapper is the node hasNext()
			 * last stopped on.
			 */
			public Object next() {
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

		public RefSignalType append() {
			return new RefSignalType(owner.createElement(info));
		}

		public boolean exists() {
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info);
		}

		/**
		 * Removes by member info through the owner. Iterators already in progress may hold a node
		 * that is no longer in the tree.
		 */
		public void remove() {
			owner.removeElement(info);
		}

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

	/**
	 * Accessor for binder member 12, the last index used by instantiateMembers, producing
	 * SpecificParameterType wrappers.
	 */
	public static class MemberElement_SpecificParameter {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_SpecificParameter_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_SpecificParameter member;

			public MemberElement_SpecificParameter_Iterator(MemberElement_SpecificParameter member) {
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
		 * As with the other append methods, the element is added to this owner's node, not to any
		 * element returned earlier.
		 */
		public SpecificParameterType append() {
			return new SpecificParameterType(owner.createElement(info));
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
			return new MemberElement_SpecificParameter_Iterator(this);
		}

		/**
		 * Gives callers the schema metadata for this member without touching the DOM.
		 */
		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_SpecificParameter SpecificParameter;

	/**
	 * Writes an xsi:type attribute on this node in the XML Schema instance namespace. It passes a
	 * second namespace URI and the local type name "IP_Modes" to XmlTreeOperations.setAttribute,
	 * which builds the attribute's value from them.
	 */
	public void setXsiType() {
		XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type",
				"http://mcd.rou.st.com/modules.php?name=mcu", "IP_Modes");
	}
}
