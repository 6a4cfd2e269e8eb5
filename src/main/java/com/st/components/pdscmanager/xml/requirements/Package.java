/*
 * Holds the vendor, name and optional version of one required package, read from a DOM node and
 * written back by addNode.
 */
package com.st.components.pdscmanager.xml.requirements;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One {@code <package vendor name version/>} a pack requires.
 */
public class Package implements PdscXmlConstants
{
	/**
	 * Fields default to empty, so a missing attribute reads the same as one set to "".
	 */
	private String vendor = "";
	private String name = "";
	private String version = "";
	private boolean compliant = true;

	/**
	 * Vendor and name are required; without them the package is not compliant.
	 */
	public Package(Node domNode)
	{
		if (domNode.getNodeName().equals(Element_PackageCte))
		{
			NamedNodeMap attrList = domNode.getAttributes();
			if (attrList.getNamedItem(Attribute_PackageVendorCte) != null)
			{
				vendor = attrList.getNamedItem(Attribute_PackageVendorCte).getNodeValue();
			}
			if (attrList.getNamedItem(Attribute_PackageNameCte) != null)
			{
				name = attrList.getNamedItem(Attribute_PackageNameCte).getNodeValue();
			}
			if (attrList.getNamedItem(Attribute_PackageVersionCte) != null)
			{
				version = attrList.getNamedItem(Attribute_PackageVersionCte).getNodeValue();
			}
			// For example, vendor="X" with no name gives compliant false.
			compliant = !vendor.isEmpty() && !name.isEmpty();
		}
		else
		{
			compliant = false;
		}
	}

	public boolean isCompliant()
	{
		return compliant;
	}

	public Node addNode(Document domDoc)
	{
		Element element = domDoc.createElement(Element_PackageCte);
		// Vendor and name are written even when empty, as for a non-compliant package.
		element.setAttribute(Attribute_PackageVendorCte, vendor);
		element.setAttribute(Attribute_PackageNameCte, name);
		// An empty version is left out, so version="" is not written back.
		if (!version.isEmpty())
		{
			element.setAttribute(Attribute_PackageVersionCte, version);
		}
		return element;
	}

	public String getVendor()
	{
		return vendor;
	}

	public String getName()
	{
		return name;
	}

	public String getVersion()
	{
		return version;
	}
}
