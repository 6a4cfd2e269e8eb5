/*
 * Wraps an XML DOM document as a typed view whose four public accessor fields read and edit
 * repeated child elements of the wrapped node. Each accessor is bound to a fixed entry of
 * Mcu_TypeInfo's shared member table. Static factories parse a file, string or byte array, or
 * create an empty document, and pass the resulting node to the constructor, which builds the
 * accessors. The save methods serialize that same node back out. Accessors keep only the owner and
 * their member metadata, so every read and write goes to the live DOM tree rather than to a cached
 * copy. The save and schema-location methods treat the wrapped node as a Document.
 */
package com.st.microxplorer.jalnolix.db.Mcu;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Unlike McuType, this class adds document-level load, save and schema-location operations on top
 * of its element accessors.
 */
public class Mcu2 extends TypeBase {

	/**
	 * Schema metadata comes from slot 1 of the binder's type table, while McuType uses slot 0, so
	 * both indexes must stay in step with the table order.
	 */
	public static ComplexType getStaticInfo() {
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[1]);
	}

	/**
	 * Any Node is accepted, but the save methods and setSchemaLocation cast it to Document, so a
	 * non-Document node is usable only through the accessors.
	 */
	public Mcu2(Node init) {
		super(init);
		instantiateMembers();
	}

	/**
	 * Members 25 through 28 of the shared binder table belong here, while McuType claims 0 through
	 * 24. An index shift would point an accessor at another member's metadata.
	 */
	private void instantiateMembers() {
		Condition = new MemberElement_Condition(this, Mcu_TypeInfo.binder.getMembers()[25]);
		Context = new MemberElement_Context(this, Mcu_TypeInfo.binder.getMembers()[26]);
		Mcu3 = new MemberElement_Mcu3(this, Mcu_TypeInfo.binder.getMembers()[27]);
		SpecificParameter = new MemberElement_SpecificParameter(this, Mcu_TypeInfo.binder.getMembers()[28]);
	}

	/**
	 * Parses the file through XmlTreeOperations and wraps the resulting document; exceptions from
	 * loading propagate to the caller.
	 */
	public static Mcu2 loadFromFile(String filename) throws Exception {
		return new Mcu2(XmlTreeOperations.loadDocument(filename));
	}

	public static Mcu2 loadFromString(String xmlstring) throws Exception {
		return new Mcu2(XmlTreeOperations.loadXml(xmlstring));
	}

	/**
	 * Same as the file and string loaders, but parses raw bytes.
	 */
	public static Mcu2 loadFromBinary(byte[] binary) throws Exception {
		return new Mcu2(XmlTreeOperations.loadXmlBinary(binary));
	}

	/**
	 * Defaults to UTF-8, with the big-endian and BOM flags both false.
	 */
	public void saveToFile(String filename, boolean prettyPrint) throws Exception {
		saveToFile(filename, prettyPrint, "UTF-8", false, false);
	}

	/**
	 * Byte-order flags are derived from the encoding name, ignoring case. "UTF-16BE" gives
	 * big-endian true and BOM false. "utf-16" gives big-endian false and BOM true. Any other name,
	 * such as "UTF-8" or "UTF-16LE", gives both false.
	 */
	public void saveToFile(String filename, boolean prettyPrint, String encoding) throws Exception {
		saveToFile(filename, prettyPrint, encoding, encoding.compareToIgnoreCase("UTF-16BE") == 0,
				encoding.compareToIgnoreCase("UTF-16") == 0);
	}

	/**
	 * The cast throws ClassCastException when this object wraps a node that is not a Document.
	 */
	public void saveToFile(String filename, boolean prettyPrint, String encoding, boolean bBigEndian, boolean bBOM)
			throws Exception {
		XmlTreeOperations.saveDocument((Document) getNode(), filename, encoding, bBigEndian, bBOM, prettyPrint);
	}

	public String saveToString(boolean prettyPrint) throws Exception {
		return XmlTreeOperations.saveXml((Document) getNode(), prettyPrint);
	}

	public byte[] saveToBinary(boolean prettyPrint) throws Exception {
		return saveToBinary(prettyPrint, "UTF-8", false, false);
	}

	/**
	 * Uses the same encoding-name rule as the three-argument saveToFile.
	 */
	public byte[] saveToBinary(boolean prettyPrint, String encoding) throws Exception {
		return saveToBinary(prettyPrint, encoding, encoding.compareToIgnoreCase("UTF-16BE") == 0,
				encoding.compareToIgnoreCase("UTF-16") == 0);
	}

	public byte[] saveToBinary(boolean prettyPrint, String encoding, boolean bBigEndian, boolean bBOM)
			throws Exception {
		return XmlTreeOperations.saveXmlBinary((Document) getNode(), encoding, bBigEndian, bBOM, prettyPrint);
	}

	/**
	 * Starts from a new document from XmlTreeOperations; setSchemaLocation throws until that
	 * document has a root element.
	 */
	public static Mcu2 createDocument() throws Exception {
		return new Mcu2(XmlTreeOperations.createDocument());
	}

	/**
	 * Writes the location as an XML Schema instance attribute on the root element, choosing the
	 * attribute by whether the root has a namespace.
	 */
	public void setSchemaLocation(String schemaLocation) throws Exception {
		Document doc = (Document) node;
		if (doc.getDocumentElement() == null)
			throw new Exception("SetSchemaLocation requires a root element.");
		String namespaceuri = doc.getDocumentElement().getNamespaceURI();
		// A null or empty namespace selects noNamespaceSchemaLocation with the location alone.
		// Otherwise schemaLocation gets the namespace, a space and then the location, so namespace
		// ns with a.xsd gives "ns a.xsd".
		if (namespaceuri == null || namespaceuri.length() == 0)
			doc.getDocumentElement().setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "noNamespaceSchemaLocation", schemaLocation);
		else
			doc.getDocumentElement().setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", namespaceuri + " " + schemaLocation);
	}

	/**
	 * Accessor for repeated Condition children, each wrapped as ConditionType. It holds only the
	 * owner and the member metadata, so each call reads the owner's current tree.
	 */
	public static class MemberElement_Condition {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Forward-only cursor: it starts at the owner's first element for this member and follows
		 * sibling links.
		 */
		public static class MemberElement_Condition_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Condition member;

			public MemberElement_Condition_Iterator(MemberElement_Condition member) {
				this.member = member;
				this.nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Skips every sibling for which memberEqualsNode is false and stops on a match without
			 * consuming it, so repeated calls give the same answer.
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
			 * Wraps the current node unchecked, so hasNext must run first to put the cursor on a
			 * match. The cursor then moves to the raw next sibling, matching or not.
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
		 * Creates a new child element for this member through the owner and returns its wrapper.
		 */
		public ConditionType append() {
			return new ConditionType(owner.createElement(info));
		}

		/**
		 * Defined through count(), so it always agrees with count.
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
			return new MemberElement_Condition_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Condition Condition;

	/**
	 * Same pattern as the Condition accessor, but bound to member 26 and wrapping ContextType.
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
	 * Each match is wrapped as McuType, so every child exposes that class's attribute and element
	 * accessors.
	 */
	public static class MemberElement_Mcu3 {
		protected TypeBase owner;
		protected MemberInfo info;

		public static class MemberElement_Mcu3_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Mcu3 member;

			public MemberElement_Mcu3_Iterator(MemberElement_Mcu3 member) {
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
				McuType nx = new McuType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Mcu3(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public McuType at(int index) {
			return new McuType(owner.getElementAt(info, index));
		}

		public McuType first() {
			return new McuType(owner.getElementFirst(info));
		}

		public McuType last() {
			return new McuType(owner.getElementLast(info));
		}

		public McuType append() {
			return new McuType(owner.createElement(info));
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
			return new MemberElement_Mcu3_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Mcu3 Mcu3;

	/**
	 * Bound to member 28 and wrapping SpecificParameterType.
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

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_SpecificParameter SpecificParameter;

	/**
	 * Sets an xsi:type attribute on the wrapped node whose value names Mcu in the namespace passed
	 * here; McuType's version writes McuType instead.
	 */
	public void setXsiType() {
		XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type",
				"http://mcd.rou.st.com/modules.php?name=mcu", "Mcu");
	}
}
