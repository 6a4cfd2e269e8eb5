// Stand-in for the outside XML binding runtime (not available from any registry): small working replacement.
package com.jalnolix.xml;

import com.jalnolix.typeinfo.MemberInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of every generated binding class: wraps one DOM node (a Document for the document classes,
 * an Element otherwise, or null when a lookup found nothing) and finds its direct children by
 * namespace and local name.
 */
public class TypeBase
{
	protected Node node;

	public TypeBase(Node init)
	{
		node = init;
	}

	public Node getNode()
	{
		return node;
	}

	/**
	 * True when node is an element with the member's namespace (absent counts as "") and local name.
	 */
	public static boolean memberEqualsNode(MemberInfo member, Node node)
	{
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
			return false;
		String ns = node.getNamespaceURI() == null ? "" : node.getNamespaceURI();
		String local = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
		return ns.equals(member.getNamespaceURI()) && local.equals(member.getLocalName());
	}

	public Node getElementFirst(MemberInfo member)
	{
		return getElementAt(member, 0);
	}

	public Node getElementLast(MemberInfo member)
	{
		Node last = null;
		for (Node child = node == null ? null : node.getFirstChild(); child != null; child = child.getNextSibling())
			if (memberEqualsNode(member, child))
				last = child;
		return last;
	}

	public Node getElementAt(MemberInfo member, int index)
	{
		int n = 0;
		for (Node child = node == null ? null : node.getFirstChild(); child != null; child = child.getNextSibling())
			if (memberEqualsNode(member, child) && n++ == index)
				return child;
		return null;
	}

	public int countElement(MemberInfo member)
	{
		int n = 0;
		for (Node child = node == null ? null : node.getFirstChild(); child != null; child = child.getNextSibling())
			if (memberEqualsNode(member, child))
				n++;
		return n;
	}

	/**
	 * Appends a new child element for the member (the root element when this wraps a Document).
	 */
	public Node createElement(MemberInfo member)
	{
		Document doc = node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
		String ns = member.getNamespaceURI();
		String qname = member.getLocalName();
		if (ns.length() > 0) {
			String prefix = node.lookupPrefix(ns);
			if (prefix != null && !node.isDefaultNamespace(ns))
				qname = prefix + ":" + qname;
		}
		Element element = doc.createElementNS(ns.length() == 0 ? null : ns, qname);
		node.appendChild(element);
		return element;
	}

	public void removeElement(MemberInfo member)
	{
		Node child = node == null ? null : node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (memberEqualsNode(member, child))
				node.removeChild(child);
			child = next;
		}
	}

	public void removeElementAt(MemberInfo member, int index)
	{
		Node child = getElementAt(member, index);
		if (child != null)
			node.removeChild(child);
	}

	public Node getAttribute(MemberInfo member)
	{
		return XmlTreeOperations.findAttribute(node, member);
	}

	public void removeAttribute(MemberInfo member)
	{
		if (node instanceof Element) {
			String ns = member.getNamespaceURI();
			((Element) node).removeAttributeNS(ns.length() == 0 ? null : ns, member.getLocalName());
		}
	}
}
