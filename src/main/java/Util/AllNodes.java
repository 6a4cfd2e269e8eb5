/*
 * DOM traversal filter that accepts element nodes and skips, rather than rejects, every other node
 * type.
 */
package Util;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

public class AllNodes implements NodeFilter {

	public AllNodes() {

	}

	// Expose only Element nodes
	public short acceptNode(Node n) {
		if (n.getNodeType() == Node.ELEMENT_NODE)
			return FILTER_ACCEPT;
		return FILTER_SKIP;
	}

}
