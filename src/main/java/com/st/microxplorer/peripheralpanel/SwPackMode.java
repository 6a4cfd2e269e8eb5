/*
 * Builds the HTML text that describes a software-pack mode and its components, along with the list
 * of documentation links shown with it. The two extract methods and getComponentDescription read
 * the shared description, plus tp when it is set, and join the pieces with <br/> tags.
 * getDocExtract turns documentation, API and license file names into maps of display text, type
 * and file path, and keeps only files that exist on disk. Subclasses supply layout, diagnostics
 * and status through the abstract methods.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.ctxdoc.ICtxDocContext;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.SwPackApiDescription;
import com.st.microxplorer.mcu.SwPackComponentDescription;
import com.st.microxplorer.mcu.SwPackDiagnosticSeverity;
import com.st.microxplorer.mcu.SwPackModeDescription;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.plugin.PluginViewConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;

public abstract class SwPackMode extends PeriphMode implements PluginViewConstants,ICtxDocContext {

	private static final long serialVersionUID = 1L;
	private static final String HTML_BR = "<br/>";
	protected String target = "";
	protected String labelName = "";
	protected boolean periphStatusChanged = false;
	/**
	 * Source of all pack and component data read below. No constructor here assigns it, and
	 * getFirstExtract and getDocExtract read it without a null check, so it must be set before
	 * they run.
	 */
	protected SwPackModeDescription description = null;
	protected String cClass = "";
	protected String cBundle= "";
	protected int numberOfComponent = -1;
	protected boolean semIsSet = false;
	/**
	 * Set only by the ThirdPartySw constructor. While it is null, the migration note, pack
	 * description and license link are left out.
	 */
	protected ThirdPartySw tp = null;
	protected Icon icon;

	public SwPackMode(IPluginColorsManager colorsMngr) {
		super(colorsMngr);
	}

	public SwPackMode(ThirdPartySw ip,IPluginColorsManager colorsMngr) {
		super(ip,colorsMngr);
		tp=ip;
	}

	public SwPackMode(Mode mode, IPluginColorsManager colorsMngr) {
		super(mode,colorsMngr);
	}

	public abstract void changeWidth(int width);

	public abstract void cleanUp();

	public abstract Set<String> getDiagnostic();

	public String getLabelName() {
		return labelName;
	}

	public abstract PeriphMode.modeStatus updateMode();

	public abstract boolean isSet();

	/**
	 * Returns true when there is no description or when every component reports severity NONE. The
	 * first component with any other severity makes it false and stops the scan.
	 */
	public boolean getConditionStatus() {
		boolean status = true;

		if (description != null) {
			for (SwPackComponentDescription component : description.getComponentDescriptions()) {
				if(SwPackDiagnosticSeverity.NONE != component.getSeverity()) {
					status = false;
					break;
				}
			}
		}
		return status;
	}

	/**
	 * Converts a pack string back to display form through ThirdPartySw, then replaces each
	 * underscore and each "Jj" with a space.
	 */
	protected String unnormalize(String name) {
		return ThirdPartySw.unnormalizePdscString(name).replaceAll("_", " ").replaceAll("Jj", " ");
	}

	/**
	 * Result shape: "Vendor : V, Name : P, Version : 1.0." When tp is set, an optional migration
	 * sentence follows, then a "Pack description" line if that description is non-empty. The
	 * component summary always comes last, after a line break.
	 */
	protected String getFirstExtract() {
		StringBuilder contextInfo = new StringBuilder();

		contextInfo.append("Vendor : ");
		contextInfo.append(description.getVendor());
		contextInfo.append(", Name : ");
		contextInfo.append(description.getPackName());
		contextInfo.append(", Version : ");
		contextInfo.append(description.getPackVersion());
		contextInfo.append(".");

		if (tp != null) {
			if (tp.isMigrable()) {
				contextInfo.append(" This CMSIS pack can be migrated to a newer version.");
			}
			String packDescription=tp.getDescription();
			if(!packDescription.isEmpty()) {
			contextInfo.append(HTML_BR);
			contextInfo.append("Pack description : ");
			contextInfo.append(packDescription);
			}
		}
		contextInfo.append(HTML_BR);
		contextInfo.append(getComponentDescription());

		return contextInfo.toString();
	}

	/**
	 * Returns an empty string when description is null. Otherwise the heading says "Software
	 * components" for more than one component, and it names the bundle only when the bundle is
	 * non-empty.
	 */
	protected String getComponentDescription() {
		StringBuilder tooltip = new StringBuilder();

		if (description != null){
			tooltip.append("Software component");
			 List<SwPackComponentDescription> components = description.getComponentDescriptions();
			if (components.size() > 1) {
				tooltip.append("s");
			}
			tooltip.append(" for ");
			String bundle = description.getBundle();
			if(!bundle.isEmpty()) {
			tooltip.append("Bundle : ");
			tooltip.append(bundle);
			tooltip.append(" and class : ");
			} else {
			tooltip.append("Class : ");
			}
			String pdscClass = description.getPdscClass();
			tooltip.append(pdscClass);
			tooltip.append(" using components(s)");
			tooltip.append(HTML_BR);
		
			// Map : <group, subgroup "name" and variant "name" >
			Map<String, List<String>> groupSubVariantMap = new HashMap<>();

			// List containing only the group name, sub variant empty
			List<String> groups = new ArrayList<>();

			Set<String> requestedPeripherals = new HashSet<>();

			// A component with a subgroup or variant goes into the map keyed by its group, so a
			// later component with the same group replaces the earlier entry. A component with
			// neither goes into the plain group list, which keeps duplicates.
			for (SwPackComponentDescription component : components) {

				List<String> subVariant = new ArrayList<>(2);
				String group = component.getGroup();

				String subgroup = component.getSubgroup();

				if (!subgroup.isEmpty()) {
					subVariant.add("subgroup:" + subgroup);
				}

				String variant = component.getVariant();
				if (!variant.isEmpty()) {
					subVariant.add("variant:" + variant);
				}

				if (!subVariant.isEmpty()) {
					groupSubVariantMap.put(group, subVariant);
				} else {
					groups.add(group);
				}

				// Peripherals are collected in a set, so a peripheral requested by several
				// components is listed once, in no fixed order.
				List<String> peripherals = component.getPeripherals();

				if (!peripherals.isEmpty()) {
					requestedPeripherals.addAll(peripherals);
				}
			}

			// The "group : " prefix is written once, and only if some plain group is absent from
			// the map. If every plain group also appears in the map, the names are joined without
			// a prefix; for example, list [A] and map key A give just "A".
			if (!groups.isEmpty()) {
				for(String s : groups) {
					if(!groupSubVariantMap.containsKey(s)) {
						tooltip.append("group : ");
						break;
					}
				}
				tooltip.append(StringUtils.join(groups,", "));
			}

			// The break is added only when both the plain list and the map are written, so the map
			// entries start on a new line.
			if(!groupSubVariantMap.isEmpty() && !groups.isEmpty()) {
				tooltip.append(HTML_BR);
			}

			// Each entry prints as, for example, "group : G [subgroup:S, variant:V]", using the
			// list's toString. Because this is a HashMap, the entries have no fixed order.
			for (Map.Entry<String, List<String>> groupSubVariant : groupSubVariantMap.entrySet()) {
				tooltip.append("group : ");
				tooltip.append(groupSubVariant.getKey());
				tooltip.append(" ");
				tooltip.append(groupSubVariant.getValue());
				tooltip.append(HTML_BR);
			}

			if (!requestedPeripherals.isEmpty()) {
				tooltip.append("Peripheral requested by Additional software :");
				tooltip.append(HTML_BR);

				for (String peripheral : requestedPeripherals) {
					tooltip.append(peripheral);
					tooltip.append(HTML_BR);
				}
			}
		}
		return tooltip.toString();
	}

	/**
	 * For each component, writes the class, the description, a line of colored
	 * Group/Subgroup/Variant/Version values and the diagnostic, with a blank line between
	 * components. Returns an empty string when description is null.
	 */
	protected String getSecondExtract() {
		StringBuilder tooltip = new StringBuilder();

		if (description != null) {
			for(SwPackComponentDescription component : description.getComponentDescriptions()) {
				tooltip.append("Component class : ");
				tooltip.append(description.getPdscClass());
				tooltip.append(HTML_BR);

				tooltip.append("Description : ");
				tooltip.append(component.getDescription());
				tooltip.append(HTML_BR);

				SwPackDiagnosticSeverity severity = component.getSeverity();
				StringBuilder diagnostic = new StringBuilder(component.getDiagnostic());
				// The doubled percent survives this first format as "%s". The result is a template
				// such as "<FONT color=red>%s</FONT>", which addUppercaseColoredItemToTokenList
				// later fills with the value.
				String colorFormat = String.format("<FONT color=%s>%%s</FONT>",severity.color);
				List<String> componentTokens = new ArrayList<>(4);

				addUppercaseColoredItemToTokenList("Group", component.getGroup(), colorFormat, componentTokens);
				addUppercaseColoredItemToTokenList("Subgroup", component.getSubgroup(), colorFormat, componentTokens);
				addUppercaseColoredItemToTokenList("Variant", component.getVariant(), colorFormat, componentTokens);
				addUppercaseColoredItemToTokenList("Version", component.getVersion(), colorFormat, componentTokens);
				
				tooltip.append(StringUtils.join(componentTokens,", "));
				tooltip.append(HTML_BR);
				tooltip.append(" Diagnostic : ");
				tooltip.append(diagnostic.toString());
				tooltip.append(HTML_BR);
				
				tooltip.append(HTML_BR);
			}
		}
		return tooltip.toString();
	}

	/**
	 * Builds link entries in four passes: component documentation, the first file of each
	 * component's documentation list, API files, and the license. Requires description to be
	 * non-null.
	 */
	protected List<Map<String, String>> getDocExtract() {
		List<Map<String, String>> linkList = new ArrayList<>();

		String repository = description.getRepository();
		// A non-null repository gets a trailing slash so names resolve under it. A null one
		// becomes empty, and names are then used as given.
		if (repository != null) {
			repository += "/";
		} else {
			repository = "";
		}

		List<SwPackComponentDescription> components = description.getComponentDescriptions();
		String doc = "";
		String newDoc = "";

		for(SwPackComponentDescription component : components) {
			doc = component.getDocumentation();
			// A document is skipped only when it matches the last one added, and that last value
			// carries over into the second loop. So docs a, b, a yield three entries.
			if (doc != null && !doc.isEmpty() && (newDoc.isEmpty() || !newDoc.contentEquals(doc))) {
				addToLinkList(doc, repository, "SW Pack documentation", linkList);
				newDoc = doc;
			}
		}

		for(SwPackComponentDescription component : components) {
			List<String> componentsDoc = component.getComponentsDoc();
			if (!componentsDoc.isEmpty()) {
				// Only the first entry of each componentsDoc list is considered.
				doc = componentsDoc.get(0);
				if (doc != null && !doc.isEmpty() && (newDoc.isEmpty() || !newDoc.contentEquals(doc))) {
					addToLinkList(doc, repository, component, linkList);
					newDoc = doc;
				}
			}
		}

		// Every file of every API description is offered, with no duplicate check.
		for (SwPackApiDescription apiDescription : description.getApiDescriptions()) {
			for (String apiFile : apiDescription.getFiles()) {
				addToLinkList(apiFile, repository, apiDescription, linkList);
			}
		}
		
		if(tp!=null) {
			String license = tp.getLicense();
		if (!license.isEmpty()) {
			addToLinkList(license, repository, "License", linkList);
			}
		}
		return linkList;
	}
	
	/**
	 * Adds "Label: VALUE", with the value upper-cased and wrapped by the color template; an empty
	 * value adds nothing. For example, ("Group", "core") gives "Group: " plus the template filled
	 * with "CORE".
	 */
	private static void addUppercaseColoredItemToTokenList(String label, String value, String colorFormat, List<String> tokens) {
		if(!value.isEmpty()) {
		StringBuilder token = new StringBuilder(label);
			token.append(": ");
			token.append(String.format(colorFormat,value.toUpperCase()));
			tokens.add(token.toString());
		}
	}

	/**
	 * Each link is a map with the keys display, type, reference (the file path) and index. Index
	 * is always empty here.
	 */
	private static void createEntryInLinkList(String displayText, String type, File file,
			List<Map<String, String>> linkList) {
		Map<String, String> docMap = new HashMap<>();
		docMap.put("display", displayText);
		docMap.put("type", type);
		docMap.put("reference", file.toString());
		docMap.put("index", "");
		linkList.add(docMap);
	}

	/**
	 * Takes the extension with its leading dot. Matching is case-sensitive, so ".PDF" and any
	 * unknown extension give an empty type. ".h" headers count as "txt".
	 */
	private static String getFileType(String extension) {
		String type = "";
		switch(extension) {
			case ".pdf":
				type = "pdf";
				break;
			case ".chm":
				type = "chm";
				break;
			case ".txt":
			case ".h":
				type = "txt";
				break;
			case ".htm":
			case ".html":
				type = "html";
				break;
			default:
				break;
		}
		return type;
	}

	/**
	 * Display text example: class "C", group "G", subgroup "S" and an empty variant give
	 * "Component : C G S documentation".
	 */
	private static void addToLinkList(File file , String extension, SwPackComponentDescription component, List<Map<String, String>> linkList) {
		String type = getFileType(extension);

		StringBuilder displayText = new StringBuilder("Component : ");

		displayText.append(component.getPdscClass());
		displayText.append(" ");
		displayText.append(component.getGroup());

		String subgroup = component.getSubgroup();
		if (!subgroup.isEmpty()) {
			displayText.append(" ");
			displayText.append(subgroup);
		}

		String variant = component.getVariant();
		if (!variant.isEmpty()) {
			displayText.append(" ");
			displayText.append(variant);		
		}

		displayText.append(" documentation");
		
		createEntryInLinkList(displayText.toString(), type, file, linkList);
	}

	/**
	 * With an empty repository, the name is used as given, and a relative path resolves against
	 * the working directory.
	 */
	private static File getFile(String repository, String fileName) {
		if (repository.isEmpty()) {
			return new File(fileName);
		} else {
			return new File(repository, fileName);
		}
	}

	/**
	 * A name without a dot, or a name for a file that does not exist, adds nothing. The extension
	 * is taken from the last dot, so "doc.v1/readme" yields ".v1/readme" and an empty type.
	 */
	private static void addToLinkList(String fileName, String repository, SwPackComponentDescription component, List<Map<String, String>> linkList) {
		int index = fileName.lastIndexOf('.');

		if  (index != -1) {
			File file = getFile(repository, fileName);
			if (file.exists()) {
				String extension =  fileName.substring(index);
				addToLinkList(file, extension, component, linkList);
			}
		}
	}

	/**
	 * A known file type is labelled as API documentation for the id. Any other type shows just the
	 * id.
	 */
	private static void addToLinkList(File file , String extension, SwPackApiDescription apiDescription, List<Map<String, String>> linkList) {
		String type = getFileType(extension);
		String displayText;

		if (!type.isEmpty()) {
			displayText = "API Documentation file for " + apiDescription.getId();
		} else {
			displayText = apiDescription.getId();
		}

		createEntryInLinkList(displayText, type, file, linkList);
	}

	private static void addToLinkList(String fileName, String repository, SwPackApiDescription apiDescription, List<Map<String, String>> linkList) {
		int index = fileName.lastIndexOf('.');

		if  (index != -1) {
			File file = getFile(repository, fileName);
			if (file.exists()) {
				String extension =  fileName.substring(index);
				addToLinkList(file, extension, apiDescription, linkList);
			}
		}
	}

	/**
	 * Applies the same dot and existence checks as the other overloads, but with the caller's
	 * fixed display text. getDocExtract uses it for the pack documentation and the license.
	 */
	protected static void addToLinkList(String fileName, String repository, String displayText, List<Map<String, String>> linkList) {
		int index = fileName.lastIndexOf('.');

		if  (index != -1) {
			File file = getFile(repository, fileName);
			if (file.exists()) {
				String extension =  fileName.substring(index);
				createEntryInLinkList(displayText, getFileType(extension), file, linkList);
			}
		}
	}
}
