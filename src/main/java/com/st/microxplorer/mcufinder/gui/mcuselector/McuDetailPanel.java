/*
 * Shows the details of the microcontroller picked in the results table and offers actions on it:
 * features, block diagram, documents, datasheet, buy, and one optional tool action chosen by mode.
 * Each action fires a property change back to this panel, and `propertyChange` swaps the matching
 * view into the shared info panel. The result table fires selection and favorite events that reach
 * the same method. `m_current` holds the selected MCU and is shared by the favorite button, the
 * action branches and the feature view. With no selection, the info panel falls back to an
 * advertising image. `init` reads `m_actions`, so `createActions` must have filled that list
 * first.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.DbMcusAds;
import com.st.microxplorer.mcufinder.db.DbUtils;
import com.st.microxplorer.mcufinder.db.McuAd;
import com.st.microxplorer.mcufinder.db.McuFeatures;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.mcufinder.gui.McuFinderGUIConstants;
import com.st.microxplorer.mcufinder.gui.WebUtils;
import com.st.microxplorer.mcufinder.gui.selector.DetailPanel;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.apache.log4j.Logger;

/**
 * This panel shows the detailed information when users select a MCU from the Results table.<br>
 * This panel includes info panel and button panel.
 */
public class McuDetailPanel extends DetailPanel implements PropertyChangeListener {
	/**
	 * One logger for the class; the favorite toggle logs at info level and the selection events at
	 * debug level.
	 */
	static final Logger log = Logger.getLogger(McuDetailPanel.class.getName());

	/**
	 * The constructor takes only a `McuMultiScanPanel` and passes it to the superclass, which is
	 * what the downcast in `getMultiScanPanel` expects to find.
	 */
	public McuDetailPanel(McuMultiScanPanel multiScanPanel){
		super(multiScanPanel);
		setName("McuDetail");
	}

	/**
	 * Static accessor to the MCU database manager, used here only to log the favorites list.
	 */
	public DbMcus getDB(){ 
		return DbMcus.getDbManager();
	}

	/**
	 * Returns the parent scan panel. 
	 */
	@Override
	public McuMultiScanPanel getMultiScanPanel() {
		// The downcast relies on the constructor having been given a `McuMultiScanPanel`.
		return ((McuMultiScanPanel) m_multiScanPanel);
	}

	/**
	 * Builds the button panel from the prepared actions, puts every action and button in the
	 * no-selection state, shows the advertising image and wires the favorite toggle.
	 */
	@Override
	protected void init() {
		m_buttonsPanel = new McuButtonsPanel(m_actions);
		// Passing a null MCU makes `initActions` disable every action.
		initActions(m_actions,null);
		disableFocus(m_buttonsPanel.getButtons());
		// `false` is the same button state used when the table selection is cleared in
		// `propertyChange`.
		m_buttonsPanel.update(false);

		// create the panel with advertising image
		setInfoPanelWithAds(m_infoPanel);

		// add action to favorite button
		m_FavoriteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e){
				// With no MCU selected, a click does nothing.
				if (m_current != null){
					// The flag is flipped on the `McuInfo` object itself, so the result table and
					// the favorites list see the same object state.
					m_current.setFavorite(!m_current.isFavorite());
					log.info((m_current.isFavorite() ? "Mark" : "Unmark") + " MCU " + m_current.getRefName() + " as favorite");
					if (log.isDebugEnabled()){
						log.debug("User favorite MCUs="+getDB().getFavoritesList(null));
					}
					// After refreshing the button, `FavoritesUpdated` is fired with the new
					// boolean flag as the old value and the reference name as the new value, which
					// listeners must unpack in that order.
					updateFavoriteButton(true,m_current.isFavorite());
					// notify listeners that favorites changed
					firePropertyChange("FavoritesUpdated",
							m_current.isFavorite(), m_current.getRefName());
				}
			}
		});
	}

	/**
	 * Always creates five fixed actions and then at most one more, chosen by mode. The theme
	 * strings passed here are the same literals that `initActions` compares against, so renaming
	 * one silently stops its enable rule from applying.
	 */
	@Override
	protected void createActions() {
		// fill the actions
		m_actions = new ArrayList<FinderAction>();
		// Features
		m_actions.add(new McuFeatureAction("Features"));
		// Functional block diagram
		m_actions.add(new McuDiagramAction("Block Diagram"));
		// Docs & Resources
		m_actions.add(new McuDocsAction("Docs & Resources"));
		// Datasheet
		m_actions.add(new McuDatasheetAction("Datasheet"));
		// Buy commercial
		m_actions.add(new McuBuyAction("Buy"));

		// STM32Cube actions depend on mode
		switch(McuFinderGlobals.getMode()){
		// Mode 0 adds the run action, mode 1 adds the start-project action, and mode 2 adds
		// nothing, which leaves five buttons.
		case 0:
			m_actions.add(new McuMxRunAction("STM32CubeMX"));
			break;
		case 1:
			m_actions.add(new McuMxStartProjectAction("Start Project"));
			break;
		case 2:
			break;
		// Any other mode is only logged, so the list also stays at five actions.
		default:
			log.error("Unknown McuFinder mode: "+McuFinderGlobals.getMode());
		}
		// listen to the events fired by the actions
		for(FinderAction action : m_actions){
			// Registering this panel as listener is what routes every action click into
			// `propertyChange`.
			action.addPropertyChangeListener(this);
		}
	}

	/**
	 * Update info panel with default image or image downloaded from specific url.
	 * @param infoPanel: a parent panel to unify all the subpanels in infoPanel. 
	 */
	public void setInfoPanelWithAds(JPanel infoPanel){
		// Three specific proxy status values skip the download and use the bundled default image;
		// any other value tries to fetch the advertised image.
		if(WebUtils.getProxyStatus()!=0 
				&& WebUtils.getProxyStatus()!=3
				&& WebUtils.getProxyStatus()!=2){ 
			// A null path means some step of the download chain failed, so the default image is
			// used instead.
			String filename = getAdImagePath();
			if(filename!=null){
				m_adImg = new ImageIcon(filename);
				log.info("Set advertising image to "+filename);
			} else{
				m_adImg = new ImageIcon(IconsList.DefaultAd.getImage()); 
				log.warn("Failed to get advertising image, set to default");
			}
		} else{
			m_adImg = new ImageIcon(IconsList.DefaultAd.getImage()); 
			log.debug("Proxy not ready, set default advertising image");
		} 

		// The advertising pane is kept in a field so it can be shown again when the table
		// selection is cleared.
		m_advertisingScrollPane = createImageScrollPane("",m_adImg,false,false);
		setInfoPanelContent("","",m_advertisingScrollPane,infoPanel, McuFinderGUIConstants.normalFont);
	}

	/**
	 * Get image path.
	 */
	private String getAdImagePath() {
		// Returns null at each failing step: no ad entry, no updater plugin, no repository path,
		// no image URL, or a download that returned no file.
		final McuAd mcuAd = DbMcusAds.getMcuAd();
		if(mcuAd==null) return null;
		String urlImage = mcuAd.getImageUrl();
		// get repository from update plugin
		String pathRepository = null;
		final PluginView clPlugin = PluginManage.getPlugin("Updater");
		if(clPlugin!=null){
			// The updater plugin is asked for task 3, and its result is used as the local
			// repository directory.
			pathRepository = (String) clPlugin.getSpecificTask(3, null);
		}
		if(pathRepository==null || urlImage==null) return null;

		// download the image into the local repository and return its path & name
		File f = WebUtils.downloadUrlIntoUpdaterRepository(this, urlImage, pathRepository, clPlugin, false);
		// The file name is the text after the last slash, for example `img/ad.png` gives `ad.png`.
		// The returned path is rebuilt from the repository and that name rather than taken from
		// the downloaded file.
		String sFileName = urlImage.substring(urlImage.lastIndexOf("/") + 1);
		if(f!=null && sFileName!=null) return pathRepository + SEPARATOR + sFileName;  

		return null;
	}

	/**
	 * Fill the McuFeature pane with MCU features if features are available. If features
	 * are not available, then fill it with the reference name only.
	 * @param mcu
	 * @throws BadLocationException 
	 */
	private void fillFeatureTextPane(McuInfo mcu) throws BadLocationException{
		// Builds one HTML string from the series image, package image, board links and the
		// database feature record, then loads it into the shared feature text pane.
		String rpn = mcu.getRPN();
		String refName = mcu.getRefName();
		String seriesName = mcu.getFamilyName();
		String packageName = mcu.getPackName();
		String descString = "";

		// get series image
		String seriesHtml = "";
		// The series image is skipped for a null or empty family name and for the plain name "ST".
		if (seriesName!=null && !seriesName.equals("") && !seriesName.equals("ST")){
			String seriesFileName = getSeriesFileName(seriesName);
			String seriesPath = DbMcus.getPluginImagesPath() + seriesFileName;
			// check the image file exists
			File file = new File(seriesPath);
			if(file.exists()){
				try {
					// If the URL conversion fails, the exception is logged and `seriesHtml` stays
					// empty, so the cell is simply blank.
					seriesHtml = "<span title=\"Series\">"+"\n"+
							"<img src=file:" + 
							file.toURI().toURL().getPath() + 
							" alt=\"Series\">" +
							"\n" +
							"</span>"+"\n";
				} catch (MalformedURLException ex) {
					log.fatal("Exception caught", ex);
				}
			} else {
				// A missing image file only logs an error; the rest of the page is still built.
				log.error("Image file not found for MCU/MPU series "+ seriesName + ": " + seriesPath);
			}
		}

		// get package image
		String packageHtml = "";
		if (packageName!=null && !packageName.equals("")){
			// The package image is named after the first space-separated word, so "LQFP64 10x10"
			// gives `LQFP64.jpg`.
			final StringTokenizer strTok = new StringTokenizer(packageName," ");
			String packageFileName;
			try {
				// This throws only when the name is made up entirely of spaces. The `(` tokenizer
				// then returns the whole name as the token.
				packageFileName = strTok.nextToken() + ".jpg";
			} catch(NoSuchElementException e){
				// fall back on '(' as delimiter
				StringTokenizer strTok2 = new StringTokenizer(packageName,"(");
				packageFileName = strTok2.nextToken() + ".jpg";
			}

			// Package images live in a `packages/` subfolder of the plugin image directory.
			String packageFilePath = DbMcus.getPluginImagesPath() + "packages/" + packageFileName;
			// check the image file exists
			File file = new File(packageFilePath);
			if(file.exists()){
				try {
					packageHtml = "<span title=\"Package\">"+"\n"+
							"<img src=file:" + 
							file.toURI().toURL().getPath() + 
							" hspace=\"10\" alt=\"" + packageName + " package.\" title=" + packageName + " width=\"36\" height=\"36\" >"+
							"\n" +
							"<label title=\"Package type.\"><font face=\"arial\" size=\"3\" color=\"black\">"+packageName+"</font></label>"
							+"\n"+
							"\t</span>"+"\n";
				} catch (MalformedURLException ex) {
					log.fatal("Exception caught", ex);
				}
			} else {
				log.error("Image file not found for MCU package "+ packageName + ": " + packageFilePath);
			}
		}

		// get board
		String boardHtml = "";
		// Each board becomes a link whose href is the bare board name, which the hyperlink
		// listener reads back. Two boards A and B render as "Boards: A - B", and a single board
		// renders as "Board: A".
		if(!mcu.getBoardsList().isEmpty()){
			boardHtml = "<span title=\"Board\">"+"\n<font face=\"arial\" size=\"3\" color=\"black\">Board";
			if (mcu.getBoardsList().size()>1) {boardHtml += "s";}
			boardHtml += ": ";
			String boardLinksHtml = "";
			for(String boardName : mcu.getBoardsList()){
				if(!boardLinksHtml.isEmpty()) boardLinksHtml += " - ";
				boardLinksHtml += "<a href=\"" + boardName + "\" alt=\"Open in Board Selector\">" + boardName + "</a>" ; 	
			}
			boardHtml += boardLinksHtml + "</font></span>"+"\n";
		}

		// A null reference name is replaced with an empty string, so the heading never prints
		// "null".
		if(refName==null) refName = "";
		// Without a feature record, only the images and a large name heading are shown; otherwise
		// the full table layout is built.
		McuFeatures feature = DbUtils.getRPNFeature(rpn);
		if(feature == null){
			//no cross reference found, display only MCU reference name
			descString = "<div>"+ seriesHtml  + packageHtml  + 
					"<h1 style=\"color:rgb(41,59,107); text-align:center; margin:-120px 0px 0px 0px\">" +
					refName +
					"</h1></div>" ;
		} else{
			// get marketing status logo 
			String mStatus = mcu.getMarketingStatus();
			String mktStatusHtml = "";
			if(mStatus != null && !mStatus.equals("")){
				// The status image name comes from the lowercased status, so "Active" maps to
				// `marketing_status_active.png`.
				String mStatusFileName = "marketing_status_" + mStatus.toLowerCase() + ".png";
				String mStatusFilePath = DbMcus.getPluginImagesPath() + mStatusFileName;
				// check the image file exists
				File file = new File(mStatusFilePath);
				String title = ""; 
				String textDisplayed = "";
				String mStatusDisplayed = "";
				// Maps each known status to a tooltip title, a detail line and a label. An unknown
				// status leaves all three empty, and "NA" sets no label.
				switch (mStatus) {
				case "Obsolete":
					title = "Product is discontinued"; 
					textDisplayed = title;
					mStatusDisplayed = mStatus;
					break;
				case "NRND":
					title = "";
					textDisplayed = title;
					mStatusDisplayed = "Not Recommended for New Design";				            
					break;
				case "Active":
					title = "Product is in mass production";
					textDisplayed = title;
					mStatusDisplayed = mStatus;
					break;
				case "Evaluation":
					title = "Product is under characterization";
					textDisplayed =  title + "<br>"+"\n" + "Limited Engineering samples available" ;
					mStatusDisplayed = mStatus;
					break;
				case "Target":
					title = "?";
					textDisplayed = title;
					mStatusDisplayed = mStatus;
					break;
				case "Preview":
					title = "Product is in design stage";
					textDisplayed = title;
					mStatusDisplayed = mStatus;
					break;
				case "Proposal":
					title = "Product is under study";
					textDisplayed = title;
					mStatusDisplayed = mStatus;
					break;
				case "NA":
					title = "Non applicable";
					textDisplayed =  title + "<br>"+"\n" + "Please contact your sales representative if interested by this product" ;
					break;
				default:
					break;
				}


				// The rules are added to the stylesheet of this pane's HTML editor kit, so they
				// apply to the document inserted below.
				HTMLEditorKit kit = (HTMLEditorKit)m_featureTextPane.getEditorKit();
				StyleSheet ss = kit.getStyleSheet();
				ss.addRule("ul { list-style-type: disc }");
				ss.addStyle("ToolTipText", null);
				// check the image file exists
				if(file.exists()){
					try {
						// The status block is built only when its image exists, so a status
						// without an image file shows an empty cell even though its text is known.
						mktStatusHtml = "<span title=\"Marketing Status\">\n"+
								"<p style=\"padding-left:0; font-size:11px; font-family:arial\">\n"+
								"<img src=file:" + 
								file.toURI().toURL().getPath() + 
								" hspace=\"10\" alt=" + mStatus + " title=" + title + ">" +
								"\n" +
								mStatusDisplayed +
								"</p>"+"\n"+
								"<p style=\"padding-left:10; font-size:9px; font-family:arial\">" +
								textDisplayed +
								"</p>"+"\n"+
								"</span>"+"\n";
					} catch (MalformedURLException ex) {
						log.fatal("Exception caught", ex);
					}
				} else {
					log.error("Image file not found for marketing status "+ mStatus + ": " + mStatusFilePath);
				}
			}

			// get price
			String priceHtml = "";
			// `Integer.MIN_VALUE` marks a missing price, in which case the price cell stays empty.
			if (mcu.getPrice() != Integer.MIN_VALUE) {
				String price = mcu.getUnitPriceStr();
				priceHtml ="<span title=\"Price.\"><font face=\"arial\" size=\"3\" color=\"black\">Unit Price for 10kU (US$)<b> : " + price + "</b></font></span>";
			}

			// short description
			String shortDesc = "";
			// An empty or null description leaves the table's header cell blank.
			if(feature.getDescription()!=null
					&& !feature.getDescription().equals("")){
				shortDesc = feature.getDescription() ;
			}

			// The series image spans all three rows on the left, and the short description spans
			// three columns on top. The second row holds status, price and package; the third row
			// puts the boards under the price. The border color comes from the chart color
			// constant.
			descString = "<head>" + "\n" + 
					"<style>" + "\n"+
					"table, th, td {" + "\n"+
					"    border: 1px solid black;" + "\n"+
					"    border-color: "+STGraphicChart.LightBlueForGenericBoxes.getHexaColor() + ";" +		    
					"}" + "\n"+
					"th, td {" + "\n"+
					"    padding: 5px;" + "\n"+
					"    text-align: left;" + "\n"+
					"}" + "\n"+
					"td {" + "\n"+
					"    border-bottom-width: 2px;" + "\n"+		    
					"}" + "\n"+
					"p, ul, li, h2 {" + "\n"+
					"    font-style: normal;"+
					"\n    font-weight: normal;" +
					"\n    font-size: 11px;"+		    
					"}"+
					"th, h2 {" + "\n"+
					"    font-style: normal;"+
					"\n    font-weight: bold;" +
					"\n    font-size: 13px;"+		    
					"}"+			    
					"</style>" + "\n"+
					"</head>" + "\n"+
					"<body>" + "\n" + "\n"+
					"<table style=\"width:100%\">" + "\n" +
					"  <tr>" + "\n" + 
					"    <th align=\"center\" rowspan=\"3\">" + seriesHtml + "</th>" + "\n"+
					"    <th colspan=\"3\" style=\"font-family:arial\">" + shortDesc + "</th>" + "\n" +
					"  </tr>" + "\n" + 
					"  <tr>" + "\n" + 
					"    <td rowspan=\"2\">" + mktStatusHtml + "</td>" + "\n" +
					"    <td>" + priceHtml + "</td>" + "\n" +
					"    <td rowspan=\"2\">" + packageHtml + "</td>" + "\n" +
					"  </tr>" + "\n" + 
					"  <tr>" + "\n" + 
					"    <td>" + boardHtml + "</td>" + "\n" +		      
					"  </tr>" + "\n" + 		      
					"</table>" + "\n" ;

			// Long Description
			if(feature.getLongDescription()!=null
					&& !feature.getLongDescription().equals("")){
				// The long description is inserted as raw HTML after the table, inside an Arial
				// font tag.
				descString += 
						"<p>" +
						"<font face=\"arial\">" +
						feature.getLongDescription() +
						"</font></p>" + "\n" ;
			}

			// Features
			if(feature.getFeatures()!=null
					&& !feature.getFeatures().equals("")){
				// The feature list is also raw HTML from the database, placed under a "Features"
				// heading.
				descString += 
						"<h2>" +
						"<font face=\"arial\">Features</font></h2>" +
						"<div>" +
						"<font face=\"arial\">" +
						feature.getFeatures() +
						"</font></div>" + "\n" ;
			}
		} 

		// The closing body tag is appended in both branches, although only the table branch opens
		// one.
		descString += "\n</body>";

		// Inserting the text first and then reattaching the listener keeps exactly one board-link
		// listener on the pane after each refill.
		GuiUtils.insertTextIntoTextPane(m_featureTextPane, descString);
		addMyHyperlinkListener(m_featureTextPane);	
	}

	/**
	 * The previous listener is kept so it can be removed. Without that, every refill would add
	 * another listener, and one click would fire `BoardLinkClicked` several times.
	 */
	private HyperlinkListener m_hyperlinkListener;
	private void addMyHyperlinkListener(JTextPane textPane) {
		if (m_hyperlinkListener != null){
			textPane.removeHyperlinkListener(m_hyperlinkListener);
		}
		m_hyperlinkListener = new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(final HyperlinkEvent hle) {
				// Only clicks (ACTIVATED) count; hovering a link fires ENTERED and EXITED events,
				// which are ignored here.
				if (HyperlinkEvent.EventType.ACTIVATED.equals(hle.getEventType())) {
					// The event description is the raw href text, which the board section sets to
					// the board name.
					String boardName = hle.getDescription();
					if(log.isDebugEnabled()) log.debug("fire event BoardLinkClicked with Board=" + boardName);   
					// The board name travels as the new value with a null old value, so the event
					// always differs and is always delivered.
					firePropertyChange("BoardLinkClicked", null, boardName);    
				}
			}
		};
		textPane.addHyperlinkListener(m_hyperlinkListener);
	}

	/**
	 * Retrieve the Series image file name from its name.
	 * @param seriesName
	 */
	public static String getSeriesFileName(String seriesName) {
		// Maps a series name to its image file. "STM32F4" gives `Module_STM32_F4.png` and "STM8L"
		// gives `Module_STM8_L.png`. A name matching neither prefix returns an empty string.
		String seriesFileName = "";
		List<String> prefixNames = new ArrayList<String>();
		prefixNames.add("STM32");
		prefixNames.add("STM8");
		for(String prefix : prefixNames){
			// get the prefix part
			if(seriesName.startsWith(prefix)){
				String postfix = seriesName.substring(prefix.length());
				seriesFileName = "Module_" + prefix + "_" + postfix + ".png";
				break;
			}
		}
		return seriesFileName;
	}

	// current selected MCU
	private McuInfo m_current; 
	// views
	private JTextPane m_featureTextPane;

	/**
	 * Create a scroll pane for mcu features.
	 * @param mcuInfo
	 */
	private STScrollPane createFeatureScrollPane(McuInfo mcuInfo) {
		// `m_current` is updated first, so the favorite button and later action events refer to
		// this MCU.
		m_current = mcuInfo;
		// The text pane is created once and reused; each call replaces its content.
		if(m_featureTextPane==null){
			m_featureTextPane = GuiUtils.createHtmlTextPane(STGraphicChart.WhiteBG.getColor());
		}
		try {
			if(m_current != null)
				fillFeatureTextPane(m_current);
			// Reapplies the enable rules and MCU data to every action for the newly selected MCU.
			initActions(m_actions,m_current);
			// enable buttons if the MCU is supported
			m_buttonsPanel.update(m_current.isMxSupported());
		} catch (BadLocationException ex) {
			log.fatal("Exception caught", ex);
		}
		// A new scroll pane is created on each call, but it wraps the same text pane.
		final STScrollPane featureSP = createTextScrollPane("Features", m_featureTextPane);
		return featureSP;
	}

	/**
	 * Initialize the actions state for the given MCU.
	 * @param current MCU
	 */
	private void initActions(List<FinderAction> actions, final McuInfo current) {
		// Each action is first enabled and given the MCU, then switched off by the first rule that
		// applies. The Features action and the mode actions stay enabled whenever a feature record
		// exists.
		if(current!=null){
			McuFeatures mcuFeatures = DbUtils.getRPNFeature(current.getRPN());

			for(FinderAction action : actions){
				//1) Set accessibility and MCU info 
				action.setEnabled(true);
				((McuAction)action).setMcuRefName(current.getRefName());
				((McuAction)action).setMcuInfo(current);
				((McuAction)action).setMcuFeatures(mcuFeatures);

				//2) No features available for this MCU
				if (mcuFeatures == null){ 
					// Without a feature record, every action is disabled, Features included.
					action.setEnabled(false);
					continue;
				}

				//3) MCU Features available: no diagram available
				if(action.getTheme().equals("Block Diagram") &&
						(mcuFeatures.getFunctionalBlockDiagramURL() == null ||
						 mcuFeatures.getFunctionalBlockDiagramURL().equals("")) ){
					// Example: a feature record whose diagram URL is "" disables Block Diagram and
					// leaves the others to their own rules.
					action.setEnabled(false);
					continue;			
				}

				//4) MCU Features available: no datasheet available
				if( action.getTheme().equals("Datasheet")){
					// The datasheet action is disabled only for a null document; it is not checked
					// for emptiness.
					if(mcuFeatures.getDataSheetOrDataBrief() == null){ 
						action.setEnabled(false);
					}
					continue;			
				}

				//5) MCU Features available: no Docs&Resources available in DB
				if( action.getTheme().equals("Docs & Resources")){
					// An empty document list disables Docs & Resources.
					if(mcuFeatures.getMcuDocs().isEmpty()){
						action.setEnabled(false);
					}
					continue;		
				}

				//6) MCU Features available: no product URL available
				if( action.getTheme().equals("Buy")){
					// An empty product URL disables Buy.
					if(mcuFeatures.getProductURL().isEmpty()){
						action.setEnabled(false);
					}
					continue;			
				}

			}		
		} else {
			// see step #1
			for(FinderAction action : actions){
				// With no MCU, every action is disabled, matching the state after `init`.
				action.setEnabled(false);
			}
		}
	}

	/**
	 * Update the information panel.
	 */
	@Override
	protected void setInfoPanelContent(String targetComponentName, String borderName, JComponent targetComponent, 
			JPanel infoPanel, Font borderFont) {

		// facultative: in Docs & Resources tab, set the scroll bar value to top
		super.setInfoPanelContent(targetComponentName, borderName, targetComponent, infoPanel, borderFont);
		// "Technical Docs" is the name the Docs branch of `propertyChange` uses, so
		// `targetComponent` is then a `McuDocPanel`. The scroll reset is queued with `invokeLater`
		// so it runs after the layout done by the superclass update.
		if(targetComponentName.equals("Technical Docs")){
			final McuDocPanel docpanel = (McuDocPanel) targetComponent;
			final STScrollPane scroll = docpanel.getDocsScrollPane();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					scroll.getVerticalScrollBar().setValue(0);
				}
			});			
		}
		// do final update
		infoPanel.revalidate();
	}

	/**
	 * Dispatches on the event source type: the four view-changing actions first, then the result
	 * table. Events from any other source are ignored.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Docs & Resources
		if(evt.getSource() instanceof McuDocsAction){
			// The Docs action passes its document list in the event's old value.
			setHighlight("Docs & Resources");
			disableFocus("Docs & Resources");
			try {
				// Any failure while building the documents view is caught and logged, leaving the
				// previous view in place.
				McuFeatures mcuFeatures = DbUtils.getRPNFeature(m_current.getRPN());
				if(mcuFeatures != null){		
					@SuppressWarnings("unchecked")
					List<TechDoc> mcuDocs = (List<TechDoc>) evt.getOldValue();
					// The document list is turned into a sorted map before building the documents
					// panel.
					TreeMap<String,String> docsMap = getDocsMap(mcuDocs);
					McuDocPanel docsPanel = new McuDocPanel(docsMap);
					setInfoPanelContent("Technical Docs", m_current.getRPN(),
							docsPanel, m_infoPanel, McuFinderGUIConstants.largeBoldFont);
				}
			} catch(final Exception ex){
				log.fatal("Exception caught", ex);	
			}
		}
		// Features
		else if (evt.getSource() instanceof McuFeatureAction){
			setHighlight("Features");
			disableFocus("Features");
			// The feature view is rebuilt from `m_current` rather than reused from an earlier
			// selection.
			final STScrollPane featureScrollPane = createFeatureScrollPane(m_current); 
			// set mcu features in the info panel
			setInfoPanelContent("Features", m_current.getRPN(), 
					featureScrollPane, m_infoPanel, McuFinderGUIConstants.largeBoldFont);
		}
		// Datasheet
		else if(evt.getSource() instanceof McuDatasheetAction){
			// The datasheet branch opens the PDF outside the panel, so it sets no highlight and
			// leaves the info panel unchanged.
			disableFocus("Datasheet");

			TechDoc doc = (TechDoc) evt.getOldValue();
			String srcUrl = "";
			try {
				// If reading the URL fails, srcUrl stays empty and the URL stays null, so only a
				// file already on disk is opened below.
				srcUrl = doc.getURL();
			} catch (Exception e) {
				log.fatal("Exception caught", e);  
			}
			// A malformed URL leaves `url` null, and a null URI is then passed to `editFile`.
			URL url = null;
			try {
				url = new URL(srcUrl);
			} catch (MalformedURLException ex) {
				log.fatal("Exception caught", ex);
			}
			// The local file is named after the document's display name plus `.pdf`.
			String targetFileName = doc.getDisplayName() + ".pdf";
			Object[] result = WebUtils.requestDownloadUrl(doc,targetFileName,this.getParent(),GuiUtils.getParentDialog(this));
			// Element 0 of the result is an integer code and element 1 is the target path; code 4
			// skips opening the file.
			int res = (int)result[0];
			String targetPathName = (String) result[1];
			if(res != 4){
				try{    
					GuiUtils.editFile(targetPathName,targetFileName,url == null ? null : url.toURI());
				} catch (URISyntaxException ex) {
					// If the URL cannot become a URI, the document URL is opened in the desktop
					// browser instead.
					try {
						Desktop.getDesktop().browse(new URL(doc.getURL()).toURI());
					} catch (Exception e) {
						log.fatal("Exception caught", e);   
					}
				}
			}
		}
		// Functional block diagram
		else if(evt.getSource() instanceof McuDiagramAction){
			setHighlight("Block Diagram");
			disableFocus("Block Diagram");

			// The diagram action passes its URL string as the old value; an empty string skips the
			// download and shows an empty panel.
			String sourceUrl = (String) evt.getOldValue();
			String fileName = "";
			if(!sourceUrl.isEmpty()){
				URL url = null;
				try {
					url = new URL(sourceUrl);
				} catch (MalformedURLException ex) {
					log.fatal("Exception caught", ex);
				}
				// An empty file name from the download is treated as failure below.
				fileName = WebUtils.downloadImageFile(sourceUrl,this.getParent());
			}
			if(!fileName.equals("")){
				ImageIcon ii = new ImageIcon(fileName);
				final STScrollPane diagramScrollPane = createImageScrollPane("Functional Block Diagram",ii,true,true);
				// set mcu features in the info panel
				setInfoPanelContent("Functional Block Diagram", m_current.getRPN(),
						diagramScrollPane, m_infoPanel, McuFinderGUIConstants.largeBoldFont);	
			} else {
				// On failure, an empty panel still replaces the view under the diagram title, so
				// the previous view is not left on screen.
				setInfoPanelContent("Functional Block Diagram",m_current.getRPN(),new JPanel(), m_infoPanel, McuFinderGUIConstants.largeBoldFont);
				log.error("No block diagram available for MCU " + m_current.getRefName());
			}
		} 
		// items from McuResultTable
		else if (evt.getSource() instanceof McuResultTable){
			// The new value carries the selected `McuInfo`; null means the selection was cleared.
			if(evt.getPropertyName().equals("ResultSelectionChanged")){
				if(log.isDebugEnabled()) log.debug("event from McuResultTable: "+evt.getPropertyName()
					+", old="+evt.getOldValue()+", new="+evt.getNewValue()+" h="+evt.hashCode());		
				McuInfo selectedMcuInfo = (McuInfo) evt.getNewValue();
				if (selectedMcuInfo != null){
					setHighlight("Features");
					disableFocus("Features");
					// update feature Panel with new McuInfo
					final STScrollPane featureScrollPane = createFeatureScrollPane(selectedMcuInfo);
					// update info panel with selected MCU and Features
					setInfoPanelContent("Features",selectedMcuInfo.getRPN(),
							featureScrollPane,m_infoPanel,McuFinderGUIConstants.largeBoldFont);
					// Enables the favorite button and shows the selected MCU's current favorite
					// state.
					updateFavoriteButton(true,selectedMcuInfo.isFavorite());
				} else {
					// no MCU selected
					setHighlight(null);
					// A cleared selection returns to the same state `init` builds: no highlight,
					// actions and buttons off, favorite disabled, and the advertising pane back.
					// `m_current` itself is not reset here.
					disableFocus(m_buttonsPanel.getButtons());
					initActions(m_actions,null);
					m_buttonsPanel.update(false);
					updateFavoriteButton(false,false);
					setInfoPanelContent("","",m_advertisingScrollPane,m_infoPanel,McuFinderGUIConstants.normalFont);
				}
			}
			// update from Favorite marked in the result table
			if(evt.getPropertyName().equals("FavoritesUpdated")){
				if(log.isDebugEnabled()) log.debug("event from McuResultTable: "+evt.getPropertyName()
						+", old="+evt.getOldValue()+", new="+evt.getNewValue());
				// Nothing is updated when no MCU has been selected yet.
				if(m_current != null)
					updateFavoriteButton(true,m_current.isFavorite());
			}

		}
	}
	
}
