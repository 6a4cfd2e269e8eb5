/*
 * Peripheral filter table for the MCU selector, backed by the DbMcus singleton, which also feeds
 * the contextual documentation tooltip. Filtering requests go to the database wrapped in
 * startFiltering and stopFiltering with the same key. The context methods read the MCU selected in
 * the parent McuFilterPanel's multi-scan panel, so the table must be built with such a parent or
 * those casts fail. Peripheral names are mapped between the table's "DES/TDES" and the
 * documentation's "DES-TDES" in both directions.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.ctxdoc.CtxDoc;
import com.st.microxplorer.ctxdoc.ICtxDocContext;
import com.st.microxplorer.ctxdoc.PanelToolTipUI;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.DbUtils;
import com.st.microxplorer.mcufinder.db.McuFeatures;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.selector.DetailPanel;
import com.st.microxplorer.mcufinder.gui.selector.MultiScanPanel;
import com.st.microxplorer.mcufinder.gui.selector.PeriphSelectorTable;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.apache.log4j.Logger;

public class McuPeriphSelectorTable extends PeriphSelectorTable implements ICtxDocContext {
	static final Logger log = Logger.getLogger(McuPeriphSelectorTable.class.getName());

	private String name = "";

	public McuPeriphSelectorTable(Object parent, Frame mainFrame) {
		super(parent, mainFrame);
		name = "Peripherals";
		// Registers this table as its own ICtxDocContext, so the tooltip calls back into the
		// getCtx methods below.
		PanelToolTipUI.setToolTip(this, new CtxDoc(this)); // set tooltip
	}

	public DbMcus getDB() {
		return DbMcus.getDbManager();
	}

	@Override
	public List<PeriphInfo> getListOfAvailablePeripherals() {
		List<PeriphInfo> periphList = getDB().getSelectablePeripherals();
		// Sorts in place by PeriphInfo's natural ordering.
		Collections.sort(periphList);
		return periphList;
	}

	@Override
	public void setPeriphsFilter(String key, int nbOccurs) {
		getDB().startFiltering(key);
		getDB().setPeriphsFilter(key, nbOccurs);
		getDB().stopFiltering(key);
	}

	@Override
	protected void setCommandLines() {
		// Registers three console commands; only the setter is registered with 2, matching its two
		// placeholders, peripheral name and instance count.
		CommandLineManager.addCommand("selector list peripherals", "selector list peripherals", 0, new CommandLineListener() {
			@Override
			public boolean onCommandEntered(String[] args) {
				return listPeripherals();
			}
		});
		CommandLineManager.addCommand("selector list selected peripherals", "selector list selected peripherals", 0,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						return listSelectedPeripherals();
					}
				});
		CommandLineManager.addCommand("selector set peripheral", "selector set peripheral <periphName> <nbinstance>", 2,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						return setPeripheral(args);
					}
				});

	}

	@Override
	public String getCtxTitle(JComponent c) {
		String strID = "";
		// get the selected element
		if (c instanceof JTable) {
			// Uses the selected cell's text as the title; "DES/TDES" is rewritten because the
			// documentation side uses "DES-TDES". Any non-table component gets an empty title.
			strID = PanelToolTipUI.getSelection(c).toString();
			log.info("getCtxTitle()" + strID);
			// STM32 Periph name patch
			if ("DES/TDES".equals(strID)) {
				strID = "DES-TDES";
			}
		}
		return strID;
	}

	@Override
	public String getCtxShortDesc(JComponent c) {

		// No short or extended description is supplied for peripherals.
		return null;
	}

	@Override
	public String getCtxExtDesc(JComponent c) {

		return null;
	}

	@Override
	public String getCtxMcuName(JComponent c) {
		String ctxDocMcuName = "";

		// The result is empty when no MCU is selected or the selected MCU has no reference name.
		com.st.microxplorer.mcufinder.gui.mcuselector.McuFilterPanel parentPanel = (McuFilterPanel) m_parent;
		McuInfo ctxdocMcu = parentPanel.getMultiScanPanel().getSelectedMcu();

		if (ctxdocMcu != null && ctxdocMcu.getRefName() != null) {
			ctxDocMcuName = ctxdocMcu.getRefName();
		}
		return ctxDocMcuName;
	}

	@Override
	public String getCtxMcuFamily(JComponent c) {
		String ctxDocMcuFamily = "";

		com.st.microxplorer.mcufinder.gui.mcuselector.McuFilterPanel parentPanel = (McuFilterPanel) m_parent;
		McuInfo ctxdocMcu = parentPanel.getMultiScanPanel().getSelectedMcu();

		// Example: a selected STM32L4+ part reports family "STM32L4"; a null family leaves the
		// result empty.
		if (ctxdocMcu != null && ctxdocMcu.getFamilyName() != null) {
			ctxDocMcuFamily = ctxdocMcu.getFamilyName();

			// STM32 Family name patch
			if (ctxDocMcuFamily.equals("STM32L4+")) {
				ctxDocMcuFamily = "STM32L4";
			}
		}
		return ctxDocMcuFamily;
	}

	@Override
	public Boolean doesMcuHasIp(JComponent c, String ip) {
		Boolean isIPPresentInMcu = false;

		com.st.microxplorer.mcufinder.gui.mcuselector.McuFilterPanel parentPanel = (McuFilterPanel) m_parent;
		com.st.microxplorer.mcufinder.gui.selector.MultiScanPanel ctxdocMultiScanPanel = parentPanel.getMultiScanPanel();

		// Returns false when nothing is selected. Otherwise the IP counts as present when the
		// result table reports a non-zero occurrence count for it on the selected MCU, after
		// "DES-TDES" is mapped back to the table's "DES/TDES".
		if (ctxdocMultiScanPanel.getSelectedName() != null) {
			com.st.microxplorer.mcufinder.gui.mcuselector.McuResultTable temp = (McuResultTable) ctxdocMultiScanPanel.getResultTable();

			// STM32 Periph name patch
			if ("DES-TDES".equals(ip)) {
				ip = "DES/TDES";
			}

			if (temp.getPeriphsOcurrences(parentPanel.getMultiScanPanel().getSelectedMcu(), ip) != 0) {
				isIPPresentInMcu = true;
			}
		}
		return isIPPresentInMcu;
	}



	@Override
	public String getCtxDiagnostic(JComponent c) {

		return "";
	}

	@Override
	public TreeMap<String, TechDoc> getCtxDoc(JComponent c) {
		McuFeatures mcuFeatures = null;
		TreeMap<String, String> docsMap = null;
		TreeMap<String, TechDoc> localdocsMap = new TreeMap<String, TechDoc>();// initialise the
		// doc MAP

		com.st.microxplorer.mcufinder.gui.mcuselector.McuFilterPanel parentPanel = (McuFilterPanel) m_parent;
		McuInfo ctxdocMcuName = parentPanel.getMultiScanPanel().getSelectedMcu();

		// With no selected MCU or no features for its RPN, the returned map is empty, never null.
		if (ctxdocMcuName != null) {
			mcuFeatures = DbUtils.getRPNFeature(ctxdocMcuName.getRPN());
			// check if all mcu docs present and create a map for all docs
			if (mcuFeatures != null) {
				List<TechDoc> docs = mcuFeatures.getMcuDocs();
				docsMap = DetailPanel.getDocsMap(docs);
				// for debug
				for (Map.Entry<String, String> element : docsMap.entrySet()) {
					log.debug(element.getKey() + " : " + element.getValue());
					// loop through all doc to find the docs required in tooltip
					for (TechDoc doc : docs) {
						String key = doc.getType();
						switch (key) {
						case "Datasheet":
							String type = "Datasheet";
							localdocsMap.put(type, doc);
							break;
						case "Reference manual":
							String type1 = "Reference manual";
							localdocsMap.put(type1, doc);
							break;
						case "Programming manual":
							String type2 = "Programming manual";
							localdocsMap.put(type2, doc);
							break;
						default:
							break;
						}
					}
				}
			}
		}
		return localdocsMap;

	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		String tip = null;
		try {
			// Only column 1 gets a tip; null elsewhere means Swing shows no tooltip.
			if (columnAtPoint(e.getPoint()) == 1) {
				tip = "Activate the Tooltip";
			}
		} catch (RuntimeException e1) {
			// catch null pointer exception if mouse is over an empty line
		}
		return tip;
	}
}
