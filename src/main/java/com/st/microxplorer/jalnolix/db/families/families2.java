/*
 * Root wrapper for a families document. The static loaders parse a file, a string or a byte array
 * into a DOM document and wrap it, and createDocument starts an empty one. Every save overload
 * funnels into a five-argument form that casts the wrapped node to Document, so saving needs a
 * wrapper built over a whole document, not an element. The Families3 accessor reaches the
 * root-level children and wraps each one as a FamiliesType. setSchemaLocation needs a root element
 * to exist before it is called.
 */
package com.st.microxplorer.jalnolix.db.families;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.ComplexType;
import com.jalnolix.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class families2 extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(families_TypeInfo.binder.getTypes()[1]);
	}

	public families2(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		Families3 = new MemberElement_Families3(this, families_TypeInfo.binder.getMembers()[2]);
	}

	public static families2 loadFromFile(String filename) throws Exception {
		// Loading failures surface as the checked Exception declared here; no partial wrapper is
		// returned.
		return new families2(XmlTreeOperations.loadDocument(filename));
	}

	public static families2 loadFromString(String xmlstring) throws Exception {
		return new families2(XmlTreeOperations.loadXml(xmlstring));
	}

	public static families2 loadFromBinary(byte[] binary) throws Exception {
		return new families2(XmlTreeOperations.loadXmlBinary(binary));
	}

	public void saveToFile(String filename, boolean prettyPrint) throws Exception {
		// Defaults to UTF-8 with no big-endian flag and no byte order mark.
		saveToFile(filename, prettyPrint, "UTF-8", false, false);
	}

	public void saveToFile(String filename, boolean prettyPrint, String encoding) throws Exception {
		// The flags are derived by case-insensitive name match. For example, "utf-16" gives
		// big-endian false and BOM true, "UTF-16BE" gives big-endian true and BOM false, and
		// "UTF-16LE" or "UTF-8" gives both false.
		saveToFile(filename, prettyPrint, encoding, encoding.compareToIgnoreCase("UTF-16BE") == 0,
				encoding.compareToIgnoreCase("UTF-16") == 0);
	}

	public void saveToFile(String filename, boolean prettyPrint, String encoding, boolean bBigEndian, boolean bBOM)
			throws Exception {
		// The cast to Document fails at run time if this wrapper was built over a non-document
		// node.
		XmlTreeOperations.saveDocument((Document) getNode(), filename, encoding, bBigEndian, bBOM, prettyPrint);
	}

	public String saveToString(boolean prettyPrint) throws Exception {
		return XmlTreeOperations.saveXml((Document) getNode(), prettyPrint);
	}

	public byte[] saveToBinary(boolean prettyPrint) throws Exception {
		// Uses the same UTF-8, no-BOM defaults as the file overload, so both outputs match byte
		// for byte in encoding.
		return saveToBinary(prettyPrint, "UTF-8", false, false);
	}

	public byte[] saveToBinary(boolean prettyPrint, String encoding) throws Exception {
		return saveToBinary(prettyPrint, encoding, encoding.compareToIgnoreCase("UTF-16BE") == 0,
				encoding.compareToIgnoreCase("UTF-16") == 0);
	}

	public byte[] saveToBinary(boolean prettyPrint, String encoding, boolean bBigEndian, boolean bBOM)
			throws Exception {
		return XmlTreeOperations.saveXmlBinary((Document) getNode(), encoding, bBigEndian, bBOM, prettyPrint);
	}

	public static families2 createDocument() throws Exception {
		return new families2(XmlTreeOperations.createDocument());
	}

	/**
	 * A root element is required; calling this on a document from createDocument before any root
	 * is appended throws.
	 */
	public void setSchemaLocation(String schemaLocation) throws Exception {
		Document doc = (Document) node;
		if (doc.getDocumentElement() == null)
			throw new Exception("SetSchemaLocation requires a root element.");
		String namespaceuri = doc.getDocumentElement().getNamespaceURI();
		// Picks the attribute by the root's namespace. With no namespace, the bare location goes
		// into noNamespaceSchemaLocation. With namespace urn:f and location f.xsd, schemaLocation
		// becomes "urn:f f.xsd", the namespace-then-location pair.
		if (namespaceuri == null || namespaceuri.length() == 0)
			doc.getDocumentElement().setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "noNamespaceSchemaLocation", schemaLocation);
		else
			doc.getDocumentElement().setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", namespaceuri + " " + schemaLocation);
	}

	public static class MemberElement_Families3 {
		protected TypeBase owner;
		protected MemberInfo info;

		/**
		 * Walks the root's Families3 children from the first match. hasNext skips other siblings
		 * and must precede each next, because next moves only one raw sibling on before the next
		 * check.
		 */
		public static class MemberElement_Families3_Iterator implements Iterator {
			private Node nextNode;
			private MemberElement_Families3 member;

			public MemberElement_Families3_Iterator(MemberElement_Families3 member) {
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
				FamiliesType nx = new FamiliesType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx;
			}

			public void remove() {
			}
		}

		public MemberElement_Families3(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public FamiliesType at(int index) {
			return new FamiliesType(owner.getElementAt(info, index));
		}

		public FamiliesType first() {
			return new FamiliesType(owner.getElementFirst(info));
		}

		public FamiliesType last() {
			return new FamiliesType(owner.getElementLast(info));
		}

		public FamiliesType append() {
			// Appends a new Families3 child under the wrapped node and returns it as a
			// FamiliesType, which shares that node.
			return new FamiliesType(owner.createElement(info));
		}

		public boolean exists() {
			// An empty document gives count() of zero and so false here.
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info);
		}

		public void remove() {
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			// Removes by position among this member's children; which node an index selects is
			// decided by removeElementAt.
			owner.removeElementAt(info, index);
		}

		public Iterator iterator() {
			return new MemberElement_Families3_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}
	}

	public MemberElement_Families3 Families3;

	public void setXsiType() {
		// Sets an unqualified xsi:type of families, because the namespace argument is empty.
		XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type",
				"", "families");
	}
}
