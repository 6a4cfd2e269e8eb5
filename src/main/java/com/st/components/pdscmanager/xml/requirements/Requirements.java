/*
 * Reads a <requirements> node, sorting its packages, compilers and languages sections into three
 * lists, and addNode writes them back in that fixed order. Packages become Package objects and are
 * kept only when compliant. Compilers and languages are both read and written by the same two
 * helpers, as pairs of name and version strings. There is no compliance flag: a node with another
 * name just leaves all lists empty.
 */
package com.st.components.pdscmanager.xml.requirements;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of the {@code <requirements>} tag: the packs, compilers and languages a pack
 * needs. Compilers and languages are kept as name/version pairs.
 */
public class Requirements implements PdscXmlConstants
{
	private List<Package> packagesList = new ArrayList<>();
	/**
	 * Each array is {name, version}; the version is "" when absent.
	 */
	private List<String[]> compilersList = new ArrayList<>();
	private List<String[]> languagesList = new ArrayList<>();

	public Requirements(Node domNode)
	{
		if (domNode.getNodeName().equals(Element_RequirementsCte))
		{
			NodeList sections = domNode.getChildNodes();
			// Sections are matched by node name, so text nodes and unknown sections fall to the
			// default case.
			for (int i = 0; i < sections.getLength(); i++)
			{
				Node section = sections.item(i);
				switch (section.getNodeName())
				{
					case Element_PackagesCte:
						for (Node node : children(section, Element_PackageCte))
						{
							Package pack = new Package(node);
							// Packages without vendor or name are dropped silently and do not
							// appear on rewrite.
							if (pack.isCompliant())
							{
								packagesList.add(pack);
							}
						}
						break;
					case Element_CompilersCte:
						// Languages are read through the same compiler name and version attribute
						// constants as compilers.
						readNameVersions(section, Element_CompilerCte, compilersList);
						break;
					case Element_LanguagesCte:
						readNameVersions(section, Element_LanguageCte, languagesList);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Sections with no entry are not written.
	 */
	public Node addNode(Document domDoc)
	{
		Element element = domDoc.createElement(Element_RequirementsCte);
		if (!packagesList.isEmpty())
		{
			Element packages = domDoc.createElement(Element_PackagesCte);
			for (Package pack : packagesList)
			{
				packages.appendChild(pack.addNode(domDoc));
			}
			element.appendChild(packages);
		}
		addNameVersions(domDoc, element, Element_CompilersCte, Element_CompilerCte, compilersList);
		addNameVersions(domDoc, element, Element_LanguagesCte, Element_LanguageCte, languagesList);
		return element;
	}

	public List<Package> getPackagesList()
	{
		return packagesList;
	}

	/**
	 * Matches direct children by node name only, not deeper descendants.
	 */
	private static List<Node> children(Node parent, String name)
	{
		List<Node> list = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			if (nodes.item(i).getNodeName().equals(name))
			{
				list.add(nodes.item(i));
			}
		}
		return list;
	}

	private static void readNameVersions(Node section, String name, List<String[]> list)
	{
		for (Node node : children(section, name))
		{
			// The cast holds because only element nodes carry the section's element names.
			Element element = (Element) node;
			// Element.getAttribute returns "" for an absent attribute, so a compiler without a
			// version is stored as {name, ""}.
			list.add(new String[] {element.getAttribute(Attribute_CompilerNameCte),
					element.getAttribute(Attribute_CompilerVersionCte)});
		}
	}

	private static void addNameVersions(Document domDoc, Element parent, String section, String name,
			List<String[]> list)
	{
		// An empty list writes no section element at all.
		if (!list.isEmpty())
		{
			Element sectionElement = domDoc.createElement(section);
			for (String[] nameVersion : list)
			{
				Element element = domDoc.createElement(name);
				element.setAttribute(Attribute_CompilerNameCte, nameVersion[0]);
				// An empty version is left off, so {"gcc", ""} is written with only the name
				// attribute.
				if (!nameVersion[1].isEmpty())
				{
					element.setAttribute(Attribute_CompilerVersionCte, nameVersion[1]);
				}
				sectionElement.appendChild(element);
			}
			parent.appendChild(sectionElement);
		}
	}
}
