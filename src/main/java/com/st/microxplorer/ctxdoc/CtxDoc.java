/*
 * Builds the hover help for a Swing component and a click-through detail view, taking text from a
 * context object and, where that gives nothing, from a contextual documentation reader. getPopup
 * loads per-instance fields (title, descriptions, diagnostic, links, document map) and then
 * renders the compact tooltip into a reused popup panel. Activating the details link, or pressing
 * Ctrl+D or M, swaps that panel's content for a scrollable extended view sized to the pointer's
 * monitor. Any other link is parsed into type, reference and index and handed to a matching
 * viewer. The getters rely on getPopup having set titleRef and the MCU name first.
 */
package com.st.microxplorer.ctxdoc;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.ctxdoc.db.CtxDocAppliHandler;
import com.st.microxplorer.ctxdoc.db.CtxDocDbReader;
import com.st.microxplorer.ctxdoc.db.CtxDocDbReaderDefault;
import com.st.microxplorer.ctxdoc.viewers.CtxDocViewerChm;
import com.st.microxplorer.ctxdoc.viewers.CtxDocViewerHtml;
import com.st.microxplorer.ctxdoc.viewers.CtxDocViewerPdf;
import com.st.microxplorer.ctxdoc.viewers.CtxDocViewerText;
import com.st.microxplorer.ctxdoc.viewers.CtxTutoBrowser;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Implements IPopupToolTip through getPopup and listens to hyperlinks in its own editor panes. One
 * instance keeps the state of the last component asked about, so it serves one popup at a time.
 */
public class CtxDoc implements IPopupToolTip, HyperlinkListener {

	private static final Logger LOG = Logger.getLogger( CtxDoc.class.getName() );

	private static final int BORDER_SPACE = 1;
	
	/**
	 * Shared by the editor panes and both widget builders so every part uses the look-and-feel
	 * tooltip colour.
	 */
	private static final Color TOOLTIP_BCKGRND_COLOR =  UIManager.getColor("ToolTip.background");
	/**
	 * Every label wraps its HTML in these tags, so body text takes its foreground colour from the
	 * chart palette.
	 */
	private static final String HTML_START_TAG = "<html><body text="+ STGraphicChart.WhiteFG.getHexaColor() + ">"; 
	private static final String HTML_END_TAG = "</body></html>";
	
	/**
	 * Link description that hyperlinkUpdate compares against to tell the switch to the extended
	 * view from a document link; the keyboard action sends the same value.
	 */
	private static final String EXT_HELP_URL = "more";
	
	/**
	 * Computed once at class load, so the application handler must already answer
	 * getCtxDocDatabaseRootPath when the class is first used.
	 */
	private static final String DB_CONTEXTUAL_FOLDER = getDatabaseRootPath() + "contextual/"; //$NON-NLS-1$

	/**
	 * Single container returned by every getPopup call; buildToolTipWidget and hyperlinkUpdate
	 * replace its content instead of creating a new panel.
	 */
	private JPanel		popup = new JPanel(); //pop-up object
	/**
	 * Off-screen host used only to measure the extended view; it is emptied after each measurement
	 * so it can be reused.
	 */
	private JPanel      tmpPanel = new JPanel();
	/**
	 * Component from the last non-null getPopup call, used as the owner of the measuring popup.
	 */
	private JComponent	tmpComp;
	private String		ctxdocTitle;
	/**
	 * Reference key from the context; the database lookups and doesMcuHasIp are keyed by it.
	 */
	private String      titleRef;
	private String	    ctxdocShortDesc;
	private String	    ctxdocExtendedDesc;
	private ICtxDocContext myIContext = null;

	private String ctxdocMcuName;
	private String ctxdocLink;
	private String ctxdocDiagnostic;
	/**
	 * Documents for the selected MCU keyed by display kind. Because the map is sorted, the
	 * fallback link list comes out in key order, and openHyperlink looks up fixed keys in it.
	 */
	private SortedMap<String, TechDoc> ctxdocMcuDocs;

	/**
	 * Its null initializer runs after the one for DB_CONTEXTUAL_FOLDER in class-initialization
	 * order, clearing the value cached there, so the next getDatabaseRootPath call reads the
	 * handler again.
	 */
	private static String databaseRootPath = null;

	/**
	 * Reads the contextual documentation database
	 */
	private CtxDocDbReader ctxDbReader;

	/**
	 * Reads the root path from the application handler on first use and caches it in the static
	 * field.
	 */
	public static String getDatabaseRootPath() {
		if (databaseRootPath == null) {
			databaseRootPath = CtxDocAppliHandler.getHandler().getAppliInfo().getCtxDocDatabaseRootPath();
		}
		return databaseRootPath;
	}

	/**
	 * Uses the default reader, which is the only reader type that receives the lookup context list
	 * in the getters.
	 */
	public CtxDoc(ICtxDocContext ctx)
	{
		this(ctx, new CtxDocDbReaderDefault());
	}

	/**
	 * Only stores state; the document map starts empty so later code can iterate it without a null
	 * check.
	 */
	public CtxDoc(ICtxDocContext ctx, CtxDocDbReader reader)
	{
		myIContext = ctx;
		ctxdocTitle = null;
		titleRef = null;
		ctxdocShortDesc = null;
		ctxdocMcuName = null;
		ctxdocExtendedDesc = null;
		ctxdocLink = null;
		ctxdocDiagnostic = null;
		ctxdocMcuDocs = new TreeMap<>();
		ctxDbReader = reader;
	}
	
	/**
	 * Refreshes all shared fields from the context for component c and builds the compact tooltip.
	 * When c is null or the context gives no title reference, a fresh empty panel is returned and
	 * nothing is built. When there is a reference, values the context leaves null are read from
	 * the database. The MCU name must then be non-null because its emptiness is tested.
	 */
	@Override
	public JPanel getPopup(JComponent c)
	{
		// when no popup exists
		JPanel tooltip = new JPanel();
		if (c != null) {
			tmpComp = c;
			ctxdocMcuDocs = myIContext.getCtxDoc(c);		
			// A null map from the context is replaced so the link builder can iterate it.
			if (ctxdocMcuDocs == null) ctxdocMcuDocs = new TreeMap<>();
			titleRef = myIContext.getCtxTitle(c);
			ctxdocDiagnostic = myIContext.getCtxDiagnostic(c);
			ctxdocShortDesc = myIContext.getCtxShortDesc(c);
			ctxdocExtendedDesc = myIContext.getCtxExtDesc(c);
			ctxdocMcuName = myIContext.getCtxMcuName(c);
			if ((titleRef != null) && (!titleRef.isEmpty()))
			{
				LOG.debug("titleRef == " + titleRef); //$NON-NLS-1$
				// Only null triggers a database read; an empty string from the context is kept,
				// and it hides that section.
				if (ctxdocShortDesc == null) ctxdocShortDesc = getCtxShortDesc(c);
				if (ctxdocExtendedDesc == null) ctxdocExtendedDesc = getCtxExtDesc(c);
				// The getter's placeholder text means no extended help was found, so it becomes
				// empty and the extended section is dropped.
				if (ctxdocExtendedDesc.startsWith("This is a dummy extended document.")) ctxdocExtendedDesc="";
				// The note is appended only when there is some extended text and the MCU lacks the
				// IP for this reference.
				if ((!ctxdocExtendedDesc.isEmpty()) && (!myIContext.doesMcuHasIp(c, titleRef))) {
					ctxdocExtendedDesc +="<br/>" +
							"<font color="+STGraphicChart.BlueTypo.getHexaColor()+">" +
							"Please filter by MCU or select a MCU that support the feature<br/> " +
							"to get documentation links relative to the MCU." +
							"</font>";
				}
				// Read even when the MCU name is empty; in that case getCtxLinks queries the
				// database without a family.
				ctxdocLink = getCtxLinks(c);
				// For a named MCU that lacks the IP, the warning replaces all links, so no
				// document link can be clicked.
				if ((!ctxdocMcuName.isEmpty()) && (!myIContext.doesMcuHasIp(c, titleRef))) {
					ctxdocLink = "<font color=red>Selected SoC does not have this IP !</font>";
				}
				ctxdocTitle = getTitle(c);
				// The getter's placeholder title means nothing was found, so the raw reference is
				// shown instead.
				if (ctxdocTitle.equals("Dummy Title")) ctxdocTitle= titleRef;
				LOG.debug("ctxdocTitle == " + ctxdocTitle); //$NON-NLS-1$
				tooltip = buildToolTipWidget();
			}
		}
		return tooltip;
	}

	/**
	 * Overwrite the default ctx doc reader
	 * @param reader the reader
	 */
	public void setCtxReader(CtxDocDbReader reader){
		ctxDbReader = reader;
	}

	/**
	 * Builds the HTML link list for c. It refreshes the MCU name from the context and fills the
	 * default reader's context. When the reader has no XML document, it falls back to one link per
	 * entry of the document map. Otherwise it asks the reader for link nodes and formats them,
	 * keeping the placeholder when none come back.
	 */
	public String getCtxLinks( JComponent c)
	{
		String ctxDocIpLinks = "dummy non cliquable Links"; //$NON-NLS-1$
		String objectName = c.getName();
		String filePath = DB_CONTEXTUAL_FOLDER;
		String familyName = "";
		ctxdocMcuName = myIContext.getCtxMcuName(c);
		// Family is resolved only for a named MCU; otherwise the lookup runs with the contextual
		// folder and an empty family.
		if (!ctxdocMcuName.isEmpty()) {
			if( null == objectName) {
				ctxDocIpLinks = "Unkown Links";
				// An unnamed component with an MCU clears the folder and object name, so the
				// reader gets no file to look up.
				filePath="";
				objectName="";
			} else {
				familyName = myIContext.getCtxMcuFamily(c);
				// Family from the context wins; the MCU name prefix is only a fallback.
				if ( (familyName == null) || (familyName.isEmpty()) ) familyName = getFamilyNameFromMcuName(ctxdocMcuName);
			}
		}

		// The list order (folder, object name, reference, family, MCU name, document map) is what
		// the default reader receives; other readers get no context from here.
		if(ctxDbReader instanceof CtxDocDbReaderDefault) {
			List<Object> list = new ArrayList<>();
			list.add(filePath);
			list.add(objectName);
			list.add(titleRef);
			list.add(familyName);
			list.add(ctxdocMcuName);
			list.add(ctxdocMcuDocs);
			ctxDbReader.setDbReaderContext(list);
		}
		if (ctxDbReader.getXmlDocument() == null) {
			LOG.debug("Issue when opening or reading the contextual documentation XML file. try to add linkgs provided by CubeMX");
			StringBuilder links = new StringBuilder();
			for (Map.Entry<String, TechDoc> entry : ctxdocMcuDocs.entrySet()) {
				TechDoc value = entry.getValue();
				// Each href is type#url, the form openHyperlink later cuts apart; a pdf entry, for
				// example, gives "pdf#" followed by its URL.
				String oneLink = "- <a href=\""+value.getType()+"#" + value.getURL() + "\"" +
						"style=\"color: " + STGraphicChart.BlueTypo.getHexaColor()+ "\">" + value.getDisplayName() + "</a><br/>";
				LOG.debug(oneLink);
				links.append(oneLink);
			}
			ctxDocIpLinks = links.toString();
		} else {
			NodeList links=ctxDbReader.getCtxInformationList(CtxInformationTypeEnum.CTX_INFO_LINK);
			// Null nodes leave the placeholder string as the result.
			if (links != null) ctxDocIpLinks = ctxDbReader.getLinksString(links);
		}
		return ctxDocIpLinks;
	}


	/**
	 * Returns the abstract text for c, or a placeholder when c has no name or the reader returns
	 * no nodes. An empty abstract is logged as an unknown reference and returned empty, which
	 * hides the short description row.
	 */
	public String getCtxShortDesc( JComponent c)
	{
		String ctxDocShortDescription = "Dummy Short Desc"; //$NON-NLS-1$
		String objectName = c.getName();
		String familyName="";
		if (objectName != null) {
			familyName = myIContext.getCtxMcuFamily(c);
			// The MCU-name fallback uses the field set by the last getPopup or getCtxLinks call,
			// and is skipped when that name is null or empty.
			if ( ((familyName == null) || (familyName.isEmpty())) && (ctxdocMcuName != null) && (!ctxdocMcuName.isEmpty())) familyName = getFamilyNameFromMcuName(ctxdocMcuName);

			if(ctxDbReader instanceof CtxDocDbReaderDefault) {
				List<Object> list = new ArrayList<>();
				list.add(DB_CONTEXTUAL_FOLDER);
				list.add(objectName);
				list.add(titleRef);
				list.add(familyName);
				list.add(ctxdocMcuName);
				list.add(ctxdocMcuDocs);
				ctxDbReader.setDbReaderContext(list);
			}
			NodeList nodes = ctxDbReader.getCtxInformationList(CtxInformationTypeEnum.CTX_INFO_ABSTRACT);
			if (nodes != null) {
				ctxDocShortDescription = ctxDbReader.getContentFromFilteredNodes(nodes);
				if (ctxDocShortDescription.isEmpty()) LOG.error("the reference "+titleRef+ " does not exists in contextual documentation database");
			}
		}
		return ctxDocShortDescription;
	}

	/**
	 * Same lookup as getCtxShortDesc, but for the extended help; the placeholder returned when
	 * nothing is read starts with the text that getPopup tests in order to blank it.
	 */
	public String getCtxExtDesc( JComponent c)
	{
		String ctxDocExtendedDescription = "This is a dummy extended document.\n" +
				"This simulates an extended explanation until\n" +
				"its implementation in Java code.";
		String objectName = c.getName();
		String familyName = "";
		if (objectName != null) {
			familyName = myIContext.getCtxMcuFamily(c);
			if ( ((familyName == null) || (familyName.isEmpty())) && (ctxdocMcuName != null) && (!ctxdocMcuName.isEmpty()) ) familyName = getFamilyNameFromMcuName(ctxdocMcuName);

			if(ctxDbReader instanceof CtxDocDbReaderDefault) {
				List<Object> list = new ArrayList<>();
				list.add(DB_CONTEXTUAL_FOLDER);
				list.add(objectName);
				list.add(titleRef);
				list.add(familyName);
				list.add(ctxdocMcuName);
				list.add(ctxdocMcuDocs);
				ctxDbReader.setDbReaderContext(list);
			}
			NodeList nodes=ctxDbReader.getCtxInformationList(CtxInformationTypeEnum.CTX_INFO_EXTENDED_HELP);
			if (nodes != null) {
				ctxDocExtendedDescription = ctxDbReader.getContentFromFilteredNodes(nodes);
				if (ctxDocExtendedDescription.isEmpty()) LOG.error("the reference "+ titleRef + " does not exists in contextual documentation database");
			}
		}
		return ctxDocExtendedDescription;
	}

	/**
	 * Returns the title from the reader, or the placeholder that getPopup swaps for the reference
	 * when c has no name.
	 */
	public String getTitle( JComponent c)
	{
		String ctxTitleDescription = "Dummy Title"; //$NON-NLS-1$
		String objectName = c.getName();
		String familyName="";
		if (objectName != null) {
			familyName = myIContext.getCtxMcuFamily(c);
			if ( ((familyName == null) || (familyName.isEmpty())) && (ctxdocMcuName != null) && (!ctxdocMcuName.isEmpty())) familyName = getFamilyNameFromMcuName(ctxdocMcuName);

			if(ctxDbReader instanceof CtxDocDbReaderDefault) {
				List<Object> list = new ArrayList<>();
				list.add(DB_CONTEXTUAL_FOLDER);
				list.add(objectName);
				list.add(titleRef);
				list.add(familyName);
				list.add(ctxdocMcuName);
				list.add(ctxdocMcuDocs);
				ctxDbReader.setDbReaderContext(list);
			}
			// Unlike the description getters, no null check is made here; the reader's answer is
			// returned as is.
			ctxTitleDescription = ctxDbReader.getCtxInformation(CtxInformationTypeEnum.CTX_INFO_TITLE);
		}
		return ctxTitleDescription;	
	}

	
	/**
	 * Creates a read-only, transparent HTML pane whose links report to this listener; a
	 * JEditorPane fires hyperlink events only when it is not editable.
	 */
	private JEditorPane buildEditorPane(String pText)
	{		
		JEditorPane editorPane = new JEditorPane(new HTMLEditorKit().getContentType(), pText);

		editorPane.setBackground(TOOLTIP_BCKGRND_COLOR);
		editorPane.setFont(UIManager.getFont("Label.font"));
		editorPane.setText(pText);

		// The HTML kit styles text from its stylesheet, so the label font is added as a body rule
		// to match the plain labels.
		Font font = UIManager.getFont("Label.font");
		String bodyRule = "body { font-family: " + font.getFamily() + "; " + "font-size: " + font.getSize() + "pt; }";
		((HTMLDocument)editorPane.getDocument()).getStyleSheet().addRule(bodyRule);

		editorPane.setOpaque(false);
		editorPane.setBorder(null);
		editorPane.setEditable(false);
		editorPane.addHyperlinkListener(this);

		return editorPane;
	}
	
	/**
	 * Lays out the compact tooltip as one column: title, then short description, status and
	 * details link, with each later section led by a separator. Each row takes the next grid
	 * index, so skipped sections leave no gaps. The descriptions must be non-null, which getPopup
	 * ensures. The result is the shared popup panel with its old content removed.
	 */
	private JPanel buildToolTipWidget()
	{		
		JPanel toolTip = new JPanel(new GridBagLayout());
		
		if (ctxdocTitle != null)
		{
			GridBagConstraints sepGbc = new GridBagConstraints();
			GridBagConstraints labelGbc = new GridBagConstraints();
			// The same constraint objects are reused for every row; GridBagLayout copies them on
			// add, so later changes do not move rows already added.
			labelGbc.gridx = 0;
			
			toolTip.setBorder(BorderFactory.createEmptyBorder(BORDER_SPACE,BORDER_SPACE ,BORDER_SPACE, BORDER_SPACE));
			toolTip.setBackground(TOOLTIP_BCKGRND_COLOR);
			
			int gridYIndex = 0;
			
			JLabel labelTitle = null;
			if (!ctxdocTitle.isEmpty()) {
				String title = "<font color="+ STGraphicChart.BlueTypo.getHexaColor()+ ">" + ctxdocTitle + "</font>";  
				labelTitle = new JLabel(HTML_START_TAG + "<b>" + title +":</b><br/>"+ HTML_END_TAG);
				labelGbc.gridy = gridYIndex++;
				labelGbc.anchor = GridBagConstraints.WEST;
				toolTip.add(labelTitle, labelGbc);
			}
		
			JLabel labelShortDesc = null;
			if (!ctxdocShortDesc.isEmpty()) {
				sepGbc.gridy = gridYIndex++;
				JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
				sep.setForeground(STGraphicChart.WhiteFG.getColor());
				toolTip.add(sep, sepGbc);
				labelShortDesc = new JLabel(HTML_START_TAG +"<i>" +ctxdocShortDesc+" </i><br/>" + HTML_END_TAG);
				labelGbc.gridy = gridYIndex++;
				toolTip.add(labelShortDesc, labelGbc);
			}

			// As in the extended view, a null or empty diagnostic shows no status section.
			if ((ctxdocDiagnostic != null) && (!ctxdocDiagnostic.isEmpty())){
				JLabel label = null;
				// The horizontal fill set here also applies to the details separator below, since
				// sepGbc is not reset.
				sepGbc.weightx = 1.0;
				sepGbc.fill = GridBagConstraints.HORIZONTAL;
				sepGbc.gridy = gridYIndex++;
				JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
				sep.setForeground(STGraphicChart.WhiteFG.getColor());
				toolTip.add(sep, sepGbc);
				labelGbc.gridy = gridYIndex++;
				label = new JLabel(HTML_START_TAG+"<b>" + "Status:" + "</b>" + HTML_END_TAG);
				toolTip.add(label, labelGbc);
				labelGbc.gridy = gridYIndex++;
				label = new JLabel(HTML_START_TAG+ ctxdocDiagnostic + HTML_END_TAG);
				toolTip.add(label, labelGbc);
			}
			
			// The details link appears when there is extended text or a non-empty link list, since
			// the extended view shows both.
			if ((!ctxdocExtendedDesc.isEmpty()) || ((ctxdocLink!=null) && (!ctxdocLink.isEmpty())) ) {

				sepGbc.weightx = 1.0;
				sepGbc.fill = GridBagConstraints.HORIZONTAL;
				sepGbc.gridy = gridYIndex++;
				JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
				sep.setForeground(STGraphicChart.WhiteFG.getColor());
				toolTip.add(sep, sepGbc);

				labelGbc.gridy = gridYIndex++;
				JEditorPane more = buildEditorPane(HTML_START_TAG + "<a href=\""+EXT_HELP_URL+"\"" +
						"style=\"color: " + STGraphicChart.BlueTypo.getHexaColor()+ "\">details and documentation (Ctrl+d)...</a>"+ HTML_END_TAG);
				
				// Focused-window bindings let Ctrl+D and plain M work without the pane having
				// focus.
				more.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
			        .put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK, false), "M");
            
				more.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
			        .put(KeyStroke.getKeyStroke(KeyEvent.VK_M, 0, false), "M");

				more.getActionMap()
			        .put("M", new AbstractAction() {
			        	@Override
			        	public void actionPerformed(ActionEvent e)	{
			        		// A synthetic event with no URL or source element; hyperlinkUpdate
			        		// reads only its type and description, which route it to the extended
			        		// view.
			        		HyperlinkEvent hlEvent = new HyperlinkEvent(e.getSource(),HyperlinkEvent.EventType.ACTIVATED, null, EXT_HELP_URL);
			        		hyperlinkUpdate(hlEvent);
			        	}
			        });                            
				toolTip.add(more, labelGbc);
			}
		}
		// Clearing first keeps the shared panel to exactly one child across calls.
		popup.removeAll();
		popup.add(toolTip);

		return popup;
	}

	/**
	 * Builds the detail view with the tooltip's sections plus a summary and related documentation,
	 * then wraps it in a scroll pane. It measures the view once in a temporary popup at the mouse,
	 * so the view can be shrunk to stay on the pointer's monitor.
	 */
	private JPanel buildExtendedTooltipWidget()
	{	
		JPanel helpWidget = new JPanel(new GridBagLayout());
		
		helpWidget.setBorder(BorderFactory.createEmptyBorder(BORDER_SPACE,BORDER_SPACE,BORDER_SPACE,BORDER_SPACE));
		helpWidget.setBackground(TOOLTIP_BCKGRND_COLOR);

		int gridYIndex = 0;
		
		GridBagConstraints headerPanelGbc = new GridBagConstraints();
		headerPanelGbc.gridx = 0;
	
		GridBagConstraints sepGbc = new GridBagConstraints();
		sepGbc.weightx = 1.0;
		sepGbc.fill = GridBagConstraints.HORIZONTAL;
		sepGbc.gridx = 0;

		GridBagConstraints labelGbc = new GridBagConstraints();
		labelGbc.gridx = 0;

		JLabel labelTitle = null;
		if (!ctxdocTitle.isEmpty()) {
			String title = "<font color="+ STGraphicChart.BlueTypo.getHexaColor()+ ">" + ctxdocTitle + "</font>";  
			labelTitle = new JLabel(HTML_START_TAG + "<b>" + title +":</b><br/>"+ HTML_END_TAG);
			labelGbc.gridy = gridYIndex++;
			labelGbc.anchor = GridBagConstraints.WEST;
			helpWidget.add(labelTitle, labelGbc);
		}

		JLabel labelShortDesc = null;
		if (!ctxdocShortDesc.isEmpty()) {
			sepGbc.gridy = gridYIndex++;
			JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
			sep.setForeground(STGraphicChart.WhiteFG.getColor());
			helpWidget.add(sep, sepGbc);
			labelShortDesc = new JLabel(HTML_START_TAG +"<i>" +ctxdocShortDesc+" </i><br/>" + HTML_END_TAG);
			labelGbc.gridy = gridYIndex++;
			helpWidget.add(labelShortDesc, labelGbc);
		}

		if ((ctxdocDiagnostic != null) && (!ctxdocDiagnostic.isEmpty())){
			
			sepGbc.gridy = gridYIndex++;
			JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
			sep.setForeground(STGraphicChart.WhiteFG.getColor());
			helpWidget.add(sep, sepGbc);

			labelGbc.gridy = gridYIndex++;
			JLabel label = new JLabel(HTML_START_TAG+"<b>" + "Status:" + "</b>" + HTML_END_TAG);
			helpWidget.add(label, labelGbc);
			
			labelGbc.gridy = gridYIndex++;
			label = new JLabel(HTML_START_TAG+ ctxdocDiagnostic + HTML_END_TAG);
			helpWidget.add(label, labelGbc);
		}

		if (!ctxdocExtendedDesc.isEmpty()) {
			sepGbc.gridy = gridYIndex++;
			JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
			sep.setForeground(STGraphicChart.WhiteFG.getColor());
			helpWidget.add(sep, sepGbc);
			labelGbc.gridy = gridYIndex++;
			JLabel labelExtendedDesc = new JLabel(HTML_START_TAG+ "<b>Summary:</b><br/>" + ctxdocExtendedDesc + "</body></html>");
			helpWidget.add(labelExtendedDesc, labelGbc);
		}

		String docList=ctxdocLink;
		if ((docList!=null) && (!docList.isEmpty())) {

			JEditorPane links =buildEditorPane(HTML_START_TAG + "<b>Related documentation:</b><br/>" + docList + HTML_END_TAG);
			
			sepGbc.gridy = gridYIndex++;
			JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
			sep.setForeground(STGraphicChart.WhiteFG.getColor());
			helpWidget.add(sep, sepGbc);

			// The links row takes the index after next without advancing the counter; it is the
			// last row.
			labelGbc.gridy = gridYIndex+1;
			helpWidget.add(links, labelGbc);
		}
		
		STScrollPane scroll = new STScrollPane(helpWidget);
		Border emptyBorder = BorderFactory.createEmptyBorder(0, 0, 0, 0);
		scroll.setBorder(emptyBorder);
		scroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
		scroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		
		JPanel helpScrollWidget = new JPanel(new BorderLayout());	

		//
		// try to build a intermediate popup to compute the size only
		//
		try {
			helpScrollWidget.add(scroll);
			// tmpPanel hosts the view only while it is shown and measured, and it is emptied right
			// after.
			tmpPanel.add(helpScrollWidget); // a previous used temp panel
			PointerInfo pi = MouseInfo.getPointerInfo();
			Point mouse = pi.getLocation();
			logDebugXY("global mouse position",mouse.x, mouse.y);

			// Placed 5 pixels right of and above the pointer; showing it lays the panel out, so
			// its real width and height can be read.
			Popup tmpPopup = PopupFactory.getSharedInstance().getPopup(tmpComp, tmpPanel, mouse.x+5, mouse.y -5);
			tmpPopup.show();
			Rectangle rect = new Rectangle();
			tmpPanel.computeVisibleRect(rect);
			int h=tmpPanel.getHeight();
			int w=tmpPanel.getWidth();
			logDebugHW("temp popup size",h,w);
			tmpPopup.hide();
			tmpPanel.removeAll();
			// Taking scroll out of helpScrollWidget here lets it be added back at the end whether
			// or not sizing succeeded.
			helpScrollWidget.removeAll();
			
			GraphicsConfiguration gc = pi.getDevice().getDefaultConfiguration();
			Rectangle bounds = gc.getBounds();

			logDebugHW("monitor size",bounds.height,bounds.width);
			logDebugXY("monitor position", bounds.x, bounds.y);
			
			//
			// compute the position and size of mouse in monitor frame
			//
			Point monitorMouse = new Point(mouse);
			monitorMouse.x = mouse.x-bounds.x;
			monitorMouse.y = mouse.y-bounds.y;
			// Negative offsets have their sign flipped, so the overflow checks below always work
			// from a non-negative distance.
			if (monitorMouse.x<0) monitorMouse.x = monitorMouse.x * -1;
			if (monitorMouse.y<0) monitorMouse.y = monitorMouse.y * -1;
			logDebugXY("mouse position in monitor",monitorMouse.x,monitorMouse.y);

			// Reach of the view's bottom-right corner from the monitor's top-left. For example, a
			// mouse at y 900 with h 400 gives 1300 on a monitor 1080 high.
			int overtakeHeight = monitorMouse.y + h;
			int overtakeWidth = monitorMouse.x + w;
			logDebugHW("overtake",overtakeHeight, overtakeWidth);

			boolean overtake=false;
			// Height is cut by the overflow and width grows by 10; with the numbers above, h
			// becomes 400 - 220 = 180.
			if (overtakeHeight>bounds.height)
			{
				overtake=true;
				w = w+10;
				h = h-(overtakeHeight - bounds.height);
				logDebugHW("overtakeHeight",h, w);
			}
			// Width is cut by its overflow and height grows by 10; for example, x 1700 and w 400
			// on a monitor 1920 wide give w = 400 - 180 = 220.
			if (overtakeWidth>bounds.width)
			{
				overtake=true;
				w = w-(overtakeWidth-bounds.width);
				h=h+10;
				logDebugHW("overtakeWidth",h, w);
			}
			// Only an overflowing view gets a fixed preferred size; otherwise the scroll pane
			// keeps its natural size.
			if (overtake)
			{
				scroll.setPreferredSize(new Dimension(w,h));
			}
		} catch ( Exception e) {
			// Any failure while measuring only skips the resize; the view is still returned.
			LOG.debug("Exception "+e);
		}

		// Adding a component to a container first removes it from its current parent, so this
		// works whether or not the removal above ran.
		helpScrollWidget.add(scroll);
		return helpScrollWidget;
	}

	private void logDebugXY(String text, int x, int y) {
		LOG.debug(text+" x :"+x+", y :"+y);
	}
	
	private void logDebugHW(String text, int h, int w) {
		LOG.debug(text+" h :"+h+", w :"+w);
	}

	/**
	 * Only ACTIVATED events act. The details description swaps the shared popup's content for the
	 * extended view. Any other description clears the popup's parent, logs the clicked text and
	 * opens the document through openHyperlink. Other event types are only logged.
	 */
	@Override
	public void hyperlinkUpdate (HyperlinkEvent pEvent) {
		HyperlinkEvent.EventType type = pEvent.getEventType();
		LOG.debug("######### Hyperlink EventType = ####### -  "+ type.toString());
		String desc = pEvent.getDescription();

		if (type == HyperlinkEvent.EventType.ACTIVATED) {
			LOG.debug("+++++++ Hyperlink EventType = ACTIVATED +++++++ - click on " + desc);
			if (desc.equals(EXT_HELP_URL)) {
				LOG.debug("!!!!!!!!!!!! CtxDoc popup.remove all after click on more");
				popup.removeAll();
				popup.add(buildExtendedTooltipWidget());
			} else {
				// Requires the popup to be attached to a parent container at click time.
				popup.getParent().removeAll();
				
				LOG.debug("@@@@@@@@@ Hyperlink EventType @@@@@@@@@ - click on doc hyperlink " + desc);

				LOG.debug("Here we call the openHyperlink method\n");
				//view hyperlinks
				HTMLDocument.RunElement docrun = (HTMLDocument.RunElement)pEvent.getSourceElement();
				int startOffset = docrun.getStartOffset();
				int endOffset = docrun.getEndOffset();
				int length = endOffset - startOffset;
				String linkSelected = "";
				try {
					linkSelected = ((JEditorPane)pEvent.getSource()).getText(startOffset, length);
					LOG.debug("link selected : " + linkSelected);
				} catch (BadLocationException e) {
					LOG.debug("invalid " + ((startOffset < 0) ? "offset " : "") + ((length < 0) ? "length" : "") + "\n" + e.getMessage() + "\n" + e.getStackTrace());
				}
				LOG.info("title: " + ctxdocTitle + "; link: " + linkSelected);
				try {
					// URI and I/O errors from the viewers are logged, not rethrown.
					openHyperlink(desc);
				} catch (URISyntaxException | IOException ex) {
					LOG.fatal(ex);
				}

			}
		} else if( type == HyperlinkEvent.EventType.EXITED) {
			LOG.debug("+++++++ Hyperlink EventType = EXITED +++++++ ");
		} else if( type == HyperlinkEvent.EventType.ENTERED) {
			LOG.debug("+++++++ Hyperlink EventType = ENTERED +++++++ ");
		} else {
			LOG.debug("+++++++ Hyperlink EventType = unknown +++++++ - should never occurs");
		}
	}

	/**
	 * For "chm#ref#idx" the type is chm, the reference ref and the index idx. With a single '#',
	 * as in "pdf#file", the index becomes the whole remainder, and cutting at the absent second
	 * '#' throws. That sets indexNotFound and leaves the reference as "file". The description must
	 * contain at least one '#'.
	 */
	private void openHyperlink(String pDesc) throws URISyntaxException, IOException {
		// the link is split on '#' into type, reference and index
		boolean indexNotFound=false;
		String fieldType=pDesc.substring(0,pDesc.indexOf('#'));
		String fieldReference=pDesc.substring(pDesc.indexOf('#')+1);
		String fieldIndex=fieldReference.substring(fieldReference.indexOf('#')+1);
		try {
			fieldReference = fieldReference.substring(0,fieldReference.indexOf('#'));
		} catch	(Exception e) {
			LOG.debug("Exception to found fieldIndex in : "+fieldReference);
			indexNotFound=true;
		}
		switch (fieldType) {
			case "dynamic":
				CtxDocViewerPdf viewer = new CtxDocViewerPdf();

				// Reference names select fixed keys of the document map, and the index gives the
				// chapter to open.
				switch (fieldReference) {
					case "refMan":
						TechDoc selectedTechDoc =ctxdocMcuDocs.get("Reference manual");
						viewer.displayAtChapter(selectedTechDoc, fieldIndex);
						break;
					case "dataSheet":
						selectedTechDoc =ctxdocMcuDocs.get("Datasheet");
						viewer.displayAtChapter(selectedTechDoc, fieldIndex);
						break;
					case "prgMan":
						selectedTechDoc =ctxdocMcuDocs.get("Programming manual");
						viewer.displayAtChapter(selectedTechDoc, fieldIndex);
						break;
					default:
						LOG.debug("CtxDoc reference in database not supported !");
				}
				break;
			case "pdf": {
				LOG.debug("    >>>>>>>>>>>>>>>>>>> Calling pdf viewer\n");
				CtxDocViewerPdf pdfViewer = new CtxDocViewerPdf();
				// pdf links open the reference at chapter 1; any index is ignored.
				pdfViewer.displayAtChapter(fieldReference, "1");
				break;
			}
			case "chm": {
				LOG.debug("    >>>>>>>>>>>>>>>>>>> Calling chm viewer\n");
				// With an index present, the reference is a driver file name expanded under the
				// firmware root using the first seven characters of the MCU name. Without an
				// index, the reference is used as the path itself.
				if (!indexNotFound) {
					String firmwareRootPath = CtxDocAppliHandler.getHandler().getAppliInfo().getFWRootPath();
					fieldReference = firmwareRootPath + "/Drivers/" +
							ctxdocMcuName.substring(0, 7) + "xx_HAL_Driver/" + fieldReference + ".chm";
				}
				if (!fieldReference.isEmpty()) {
					File f = new File(fieldReference);
					CtxDocViewerChm docviewer = new CtxDocViewerChm();

					// A file that does not exist, or a directory, shows a warning dialog instead
					// of opening the viewer.
					if (f.exists() && !f.isDirectory()) {
						docviewer.display(fieldReference);
					}
					else {
						GuiUtils.showOptionDialog(null,"The file '" +
										fieldReference +"' does not exists !\n" +
										"\n" +
										"Please Download the FW Package or Validate the Project Settings",
								CtxDocViewerChm.getViewerName() ,
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE,
								CtxDocAppliHandler.getHandler().getAppliInfo().getApplicationIcon());
						LOG.warn("file "+fieldReference+" does not exists!");
					}
				}
				break;
			}
			case "html":
			case "htm": {
				LOG.debug("    >>>>>>>>>>>>>>>>>>> Calling html viewer\n");
				CtxDocViewerHtml htmlViewer = new CtxDocViewerHtml();
				htmlViewer.display(fieldReference);
				break;
			}
			case "txt": {
				LOG.debug("    >>>>>>>>>>>>>>>>>>> Calling txt viewer\n");
				CtxDocViewerText textViewer = new CtxDocViewerText();
				textViewer.display(fieldReference);
				break;
			}
			// The youtube and video types are only logged and open nothing.
			case "youtube":
				LOG.debug("    >>>>>>>>>>>>>>>>>>> Calling youtube viewer\n");
				break;
			case "video":
				LOG.debug("    >>>>>>>>>>>>>>>>>>> Calling video viewer\n");
				break;
			case ("tutorialbrowser"):
				LOG.debug("    >>>>>>>>>>>>>>>>>>> Calling tutorial video browser\n");
				CtxTutoBrowser.startVideoMenu(fieldReference);
				break;
			// Unknown types fall back to the HTML viewer with the reference.
			default :
				LOG.error("CtxDoc : File type not supported, try to open with default browser!");
				CtxDocViewerHtml defaultViewer = new CtxDocViewerHtml();
				defaultViewer.display(fieldReference);
				break;
		}
	}
	
	/**
	 * Anchored at the start; alternatives are tried left to right, and group 1 is the matched
	 * prefix. The last alternative takes its fixed prefix plus one uppercase letter and one letter
	 * or digit, which gives seven characters.
	 */
	private static final Pattern FAMILY_PREFIX_PATTERN = Pattern.compile("^((?:STM8AF|STM8AL)|(?:STM8L|STM8S)|(?:STM32L4\\+)|(?:STM32[A-Z][A-Z0-9]))");

	/**
	 * Returns the family prefix of the MCU name, or an empty string when no alternative matches.
	 */
	private String getFamilyNameFromMcuName(String mcuName) {
		Matcher matcher = FAMILY_PREFIX_PATTERN.matcher(mcuName);
		if (matcher.find()){
			return matcher.group(1);
		}
		return "";
	}
	
}
