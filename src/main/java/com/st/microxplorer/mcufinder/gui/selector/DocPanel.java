/*
 * Builds a panel that lists technical documents grouped by type, with one expanded task pane per
 * map entry, each holding an HTML text pane. Entries are shown in the map's key order, and a "Data
 * brief" entry is dropped when a "Datasheet" entry exists. Clicking a link looks it up in the list
 * that the subclass supplies through getDocsList. A matching document is downloaded and opened
 * through WebUtils and GuiUtils; any other link opens its href in the system browser.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.gui.WebUtils;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Insets;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

public abstract class DocPanel extends JPanel{

	static final Logger log = Logger.getLogger(DocPanel.class.getName());

	/**
	 * Reassigned by each buildDocsTaskPane call, so after construction it holds the pane for the
	 * last document type.
	 */
	private JTextPane docsTextPane ;
	private STScrollPane docsScrollPane;
	/**
	 * Like docsTextPane, this holds only the listener created for the last pane built.
	 */
	private HyperlinkListener hyperlinkListener;

	public DocPanel(TreeMap<String, String> docsMap) throws BadLocationException {
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder());

		buildSubPanels(docsMap);
	}

	/**
	 * Detaches the stored listener from the stored pane, which are the last pair built.
	 */
	public void cleanUp() {
		if (docsTextPane != null)
			docsTextPane.removeHyperlinkListener(hyperlinkListener);
	}
	/**
	 * retrieve the doc list
	 */
	protected abstract ArrayList<TechDoc> getDocsList();

	private void buildSubPanels(TreeMap<String, String> docsMap)
			throws BadLocationException {

		JXTaskPaneContainer taskPaneContainer = new JXTaskPaneContainer();
		docsScrollPane = new STScrollPane(taskPaneContainer);
		docsScrollPane.setBorder(BorderFactory.createEmptyBorder());

		// This removes the entry from the caller's map. It happens before the loop, so iteration
		// never sees a map changed mid-walk.
		if (docsMap.get("Datasheet") != null) {
			docsMap.remove("Data brief");
		}

		// A TreeMap walks keys in ascending String order, so "Application note" gets a pane above
		// "Datasheet".
		for (Map.Entry<String, String> entry : docsMap.entrySet()) {
			String docType = entry.getKey();
			String htmlDocs = entry.getValue();
			JXTaskPane taskPane = buildDocsTaskPane(docType, htmlDocs);
			taskPaneContainer.add(taskPane);
			taskPane.setCollapsed(false);
		}
		add(docsScrollPane, BorderLayout.CENTER);
		// Runs after every pane is added, so the view starts at the top.
		docsScrollPane.getVerticalScrollBar().getModel().setValue(0);

	}

	public STScrollPane getDocsScrollPane() {
		return docsScrollPane;
	}

	/**
	 * Returns a new TreeMap holding the same entries in natural key order; the argument itself is
	 * not changed.
	 */
	public Map<String,String> doSort(Map<String, String> map) {
		Map<String, String> sortedMap = new TreeMap<String, String>();
		sortedMap.putAll(map);

		return sortedMap;
	}

	private JXTaskPane buildDocsTaskPane(String docType, String htmlDocs) throws BadLocationException {
		JXTaskPane docsTaskPane = new JXTaskPane();
		docsTaskPane.setTitle(docType);

		docsTextPane =
				GuiUtils.createHtmlTextPane(STGraphicChart.WhiteBG.getColor());
		docsTextPane.setBackground(getBackground());
		GuiUtils.insertTextIntoTextPane(docsTextPane, htmlDocs);
		HTMLEditorKit kit = (HTMLEditorKit) docsTextPane.getEditorKit();
		StyleSheet styleSheet = kit.getStyleSheet();
		styleSheet.addRule("h1 {margin: -100px 0px 0px 200px; float: right; color: red; }");
		styleSheet.addStyle("ToolTipText", null);
		docsTextPane.setMargin(new Insets(0, STGuiConst.resizeInt(10.0),0, STGuiConst.resizeInt(10.0)));
		docsTextPane.setBorder(BorderFactory.createEmptyBorder());
		docsTaskPane.add(docsTextPane);

		addMyHyperlinkListener(docsTextPane);
		return docsTaskPane;
	}

	private void addMyHyperlinkListener(final JTextPane docTextPane) {
		hyperlinkListener = new HyperlinkListener(){

			@Override
			public void hyperlinkUpdate(HyperlinkEvent hle) {

				// Only an ACTIVATED event with a URL is handled, so hover events (ENTERED, EXITED)
				// do nothing.
				if (hle != null && hle.getURL() != null) {
					if (HyperlinkEvent.EventType.ACTIVATED.equals(hle.getEventType())) {
						// This is lowercased before it is compared with lowercased doc URLs and
						// names. The browser fallback opens the original href, not this
						// lowercased form.
						String srcUrlName = hle.getDescription().toLowerCase();
						String targetPathName = "";
						String targetFileName  = "";
						URL url=null;
						boolean editNeeded=false;
						// 4: download request cancelled / no document selected
						int res=4;
						if (log.isDebugEnabled()){
							log.debug("srcUrlName="+srcUrlName);	
						}
						// Both sides are lowercased, and the first match wins because of the
						// break. A document named "ab12" matches any href containing "AB12" or
						// "ab12".
						for (TechDoc doc : getDocsList()) {
							if (doc.getURL().toLowerCase().equals(srcUrlName)
									|| (srcUrlName.contains(doc.getName().toLowerCase()))) {
								try {
									// editNeeded becomes true only if the stored URL parses.
									// Otherwise the download is still requested, but the browser
									// branch below handles the click.
									url = new URL(doc.getURL());
									editNeeded=true;
								} catch (MalformedURLException ex) {
									log.fatal("Exception caught", ex);
								}
								targetFileName = doc.getDisplayName() + ".pdf";
								Object[] result=WebUtils.requestDownloadUrl(doc, targetFileName, getParent(), GuiUtils.getParentDialog(docTextPane));
								// The status comes back as element 0 and the saved path as element
								// 1 of the returned array.
								res=(Integer) result[0];
								targetPathName=(String) result[1];
								break;
							}
						}
						if (log.isDebugEnabled()){
							log.debug("document "+targetFileName+": editNeeded="+editNeeded);
						}

						// Opening the local file needs both a parsed URL and a download that was
						// not cancelled; either failing leads to the browser branch.
						if (editNeeded && res!=4) {
							try {
								GuiUtils.editFile(targetPathName, targetFileName, url.toURI());
								return;
							} catch (URISyntaxException ex) {
								try {
									Desktop.getDesktop().browse(url.toURI());
									return;
								} catch (Exception e) {
									e.printStackTrace();
									return;
								}
							}
						}else{
							if (log.isDebugEnabled()){
								log.debug("document not found in database/cache, open in browser");
							}
							try {
								// Also reached when a matching document's download was cancelled
								// (res 4).
								Desktop.getDesktop().browse(new URL(hle.getDescription()).toURI());
								return;
							} catch (IOException | URISyntaxException e) {
								e.printStackTrace();
								return;
							}
						}
					}
				}

			}
		};
		// Each call replaces the hyperlinkListener field with this new listener.
		docTextPane.addHyperlinkListener(hyperlinkListener);
	}
}
