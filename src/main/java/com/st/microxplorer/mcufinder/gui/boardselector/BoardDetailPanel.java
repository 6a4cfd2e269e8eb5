package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.DbBoardsPdsc;
import com.st.microxplorer.mcufinder.db.DbMcusAds;
import com.st.microxplorer.mcufinder.db.McuAd;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.mcufinder.gui.McuFinderGUIConstants;
import com.st.microxplorer.mcufinder.gui.WebUtils;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuDetailPanel;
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
 * Panel for board detail
 */
@SuppressWarnings("serial")
public class BoardDetailPanel extends DetailPanel implements PropertyChangeListener{

	/**
	 * logger for this class
	 */
	final static Logger log = Logger.getLogger(BoardDetailPanel.class.getName());

	
	/**
	 * Board feature html text pane
	 */
	private JTextPane m_featureTextPane;
	
	/**
	 * Current BoardInfo
	 */
	private BoardInfo m_current;	
	
	/**
	 * Hyperlink listener used for the Feature TextPane
	 */
	private HyperlinkListener m_hyperlinkListener;

	/**
	 * Constructor
	 */
	public BoardDetailPanel(BoardMultiScanPanel boardMultiScanPanel) {
		super(boardMultiScanPanel);
		setName("BoardDetail");
	}
	
	
	/** 
	 * get DB of boards
	 * @return DB of boards
	 */
	public DbBoards getDB() {
		return DbBoards.getDbManager();
	}
	
	/**
	 * get board multi scan panel
	 * @return multi scan panel
	 */
	public BoardMultiScanPanel getMultiScanPanel() {
		return (BoardMultiScanPanel)m_multiScanPanel; 
	}

	/**
	 * Init all graphical components of the DetailPanel
	 */
	protected void init() {

		// Init action buttons
		m_buttonsPanel = new BoardButtonsPanel(m_actions);
		initActions(m_actions, null);
		disableFocus(m_buttonsPanel.getButtons());
		m_buttonsPanel.update(false);

		// Add info panel
		setInfoPanelWithAds(m_infoPanel);
		
		// Init favorite button button listener
		m_FavoriteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing happens when no board is selected. The toggled state is sent as the old
				// value and the CPN as the new value of FavoritesUpdated.
				if(m_current != null) {
					m_current.setFavorite(!m_current.isFavorite());
					log.info((m_current.isFavorite() ? "Mark" : "Unmark") + " Board " + m_current.getCPN() + " as favorite");

					if(log.isDebugEnabled()) {
						log.debug("User favorite Boards=" + getDB().getFavoritesList(null));
					}
					updateFavoriteButton(true, m_current.isFavorite());
					firePropertyChange("FavoritesUpdated", m_current.isFavorite(), m_current.getCPN());
				}
			}
		});
	}
	
	/**
	 * Create the action buttons and register this panel
	 * as property change listener of all of them.
	 * Actions are identified by their theme.
	 */
	protected void createActions() {

		m_actions = new ArrayList<FinderAction>();
		
		// Features
		m_actions.add(new BoardFeatureAction("Features"));

		// Picture
		m_actions.add(new BoardPictureAction("Large Picture"));
		
		// Docs
		m_actions.add(new BoardDocsAction("Docs & Resources"));

		// Datasheet
		m_actions.add(new BoardDatasheetAction("Datasheet"));
		
		// Price & buy
		m_actions.add(new BoardBuyAction("Buy"));
		
		// Mx run
		switch(McuFinderGlobals.getMode()) {
		// Mode selects the extra launch action: 0 adds the STM32CubeMX run, 1 adds Start Project,
		// 2 adds none; any other value is logged and adds none.
		case 0:
			// Mx
			m_actions.add(new BoardMxRunAction("STM32CubeMX"));
			break;
		case 1:
			// MxStartProject
			m_actions.add(new BoardMxStartProjectAction("Start Project"));
			break;
		case 2:
			break;
		default:
			log.error("Unknown McuFinder mode: " + McuFinderGlobals.getMode());
		}

		// Register all actions
		for(FinderAction action:m_actions) {
			// This panel listens to every action so that a button press reaches propertyChange,
			// which dispatches on the class of the source.
			action.addPropertyChangeListener(this);
		}
	}

	
	/**
	 * Set graphical elements in the info panel: 
	 * ads.
	 * @param infoPanel
	 */
	private void setInfoPanelWithAds(JPanel infoPanel) {
		
		// Proxy not ready: default image
		if(WebUtils.getProxyStatus() == 0 ||
				WebUtils.getProxyStatus() == 3 ||
				WebUtils.getProxyStatus() == 2) {
			m_adImg = new ImageIcon(IconsList.DefaultAd.getImage());
			log.debug("Proxy not ready, set default advertising image");
		}
		// Nominal case
		else {
			// Download ad image, default one if it fails
			String adImagePath = getAdImagePath();
			if(adImagePath != null) {
				m_adImg = new ImageIcon(adImagePath);
				log.info("Set advertising image to " + adImagePath);
			} else {
				m_adImg = new ImageIcon(IconsList.DefaultAd.getImage());
				log.warn("Failed to get advertising image, set to default");
			}
		}
		
		// Set info panel content
		m_advertisingScrollPane = createImageScrollPane("", m_adImg, false, false);	
		setInfoPanelContent("", "", m_advertisingScrollPane, infoPanel, McuFinderGUIConstants.normalFont);
	}


	/**
	 * Gets the advertising image file path. If necessary downloads it.
	 * @return file path of advertising image
	 */
	private String getAdImagePath() {

		// Get ad from DbMcusAds
		McuAd mcuAd = DbMcusAds.getMcuAd();
		if(mcuAd == null) {
			return null;
		}

		String urlImage = mcuAd.getImageUrl();
		
		// Updater repository where to download the image
		PluginView clPlugin   = PluginManage.getPlugin("Updater");
		String pathRepository = null;
		if(clPlugin != null) 
			pathRepository = (String)clPlugin.getSpecificTask(3, null);
		
		// Download with Updater repository
		if(pathRepository != null && urlImage != null) {
			File file = WebUtils.downloadUrlIntoUpdaterRepository(this, urlImage, pathRepository, clPlugin, false);
			// The local file name is the last segment of the ad URL, and the returned path is the
			// repository joined with that name, not the path of the file returned by the download.
			String sFileName = urlImage.substring(urlImage.lastIndexOf("/")+1);
			if(file!=null && sFileName!=null) {
				return pathRepository + SEPARATOR + sFileName;		
			}
			else {
				return null;
			}
		} 
		else {
			return null;
		}
	}

	/**
	 * Fill text pane with formatted board features
	 * @param board informations about a board
	 * @throws BadLocationException 
	 */
	@SuppressWarnings("deprecation")
	private void fillFeatureTextPane( BoardInfo board) throws BadLocationException {
				
		String seriesName = board.getMcuSeries();
		String descString = "";
		String seriesHtml = "";
		String mktStatusHtml = "";
		String priceHtml = "";
		String mcuHtml = "";

		// get mcu/mpu image corresponding to series location
		if(seriesName != null && !seriesName.equals("") && !seriesName.equals("ST")) {
			String seriesFileName = McuDetailPanel.getSeriesFileName(seriesName);
			String seriesPath = DbBoards.getPluginImagesPath() + seriesFileName;
			File file = new File(seriesPath);
			if(file.exists()) {
				try {
					seriesHtml =   
							"<span title=\"Series\">\n" +
							"<img src=file:"+file.toURI().toURL().getPath() + " alt=\"Series\">"+"\n" +
							"</span>"+"\n";
				} catch (MalformedURLException ex) {
					log.fatal("Exception caught", ex);
				}   
			}
			else {
				log.error("Image file not found for MCU/MPU series " + seriesName + ": " + seriesPath);
			}
		}
		
		// get marketing status icon
		String mStatus = board.getMarketingStatus();
		if(mStatus != null && !mStatus.equals("")) {
			// The icon file name comes from the lowercased status, for example "NRND" gives
			// "marketing_status_nrnd.png".
			String mStatusFileName = "marketing_status_"+mStatus.toLowerCase()+".png";
			String mStatusFilePath = DbBoards.getPluginImagesPath()+ mStatusFileName;
			File file = new File(mStatusFilePath);
			String title = "";
			String textDisplayed = "";
			String mStatusDisplayed = "";
			// A status not listed here leaves title and texts empty, so only the icon is shown.
			// For "NA", mStatusDisplayed stays empty and only the explanatory text appears.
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
				textDisplayed = title + "<br>" + "\n" + "Limited Engineering samples available";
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
				textDisplayed = title + "<br>" + "\n" + "Please contact your sales representative if interested by this product";
				break;
			}
			// Add CSS style for css stylesheet format
			HTMLEditorKit kit = (HTMLEditorKit) m_featureTextPane.getEditorKit();
			StyleSheet ss = kit.getStyleSheet();			
			// These rules are added to the shared style sheet of the editor kit on each fill, not
			// only once.
			ss.addRule("ul { list-style-type: disc }");
			ss.addStyle("ToolTipText", null);
			if(file.exists()) {
				try {
					mktStatusHtml = 
							"<span title=\"Marketing Status\">"+"\n" +
							"<p style=\"padding-left:0; font-size:11px; font-family:arial\">\n"+ 
							"<img src=file:"+file.toURI().toURL().getPath() + " hspace=\"10\" alt=" +mStatus + " title=" + title + ">" + "\n" + 
							mStatusDisplayed + 
							"</p>" + "\n" +
							"<p style=\"padding-left:10; font-size:9px; font-family:arial\">" +	textDisplayed +"</p>" + "\n" +
							"</span>"+ "\n" ;
				} catch (MalformedURLException ex) {
					log.fatal("Exception caught", ex);
				}   					
			}
			else {
				log.error("Image file not found for marketing status " + mStatus + ": " + mStatusFilePath);
			}                               
		}
		
		
		// get price
		if(board.getPrice() != Integer.MIN_VALUE){
			String price = board.getUnitPriceStr();
			priceHtml = "<span title=\"Price.\"><font face=\"arial\" size=\"3\" color=\"black\">Unit Price (US$)<b> : " +  price + "</b></font></span>";
		}
		
		// get mounted devices
		if(!board.getMountedDevice().isEmpty()){
			mcuHtml = "<span title=\"MCU/MPU\">" + "\n" +
	    				"<font face=\"arial\" size=\"3\" color=\"black\">" + "Mounted device: ";
	    	mcuHtml += "<a href=\"" + board.getMountedDevice() + "\" alt=\"Open in MCU/MPU Selector\">" + board.getMountedDevice() + "</a></font></span>" + "\n";
	    }

		// get short description
		String shortDesc = "";
		if(board.getDescription() != null && !board.getDescription().equals("")) {
			shortDesc = board.getDescription();
		}
		
		// h2 for section header
		descString = 
				"<head>"+"\n" +
				"<style>" +"\n" +
				"table, th, td {" +"\n" +
				"    border: 1px solid black;"+"\n" +
				"    border-color: " + STGraphicChart.LightBlueForGenericBoxes.getHexaColor() + ";"+"}"+"\n" +
				"th, td {"+"\n" +
				"    padding: 5px;"+"\n" +
				"    text-align: left;"+"\n" +
				"}"+"\n" +				
				"td {"+"\n" +
				"    border-bottom-width: 2px;"+"\n" +
				"}"+"\n" +
				"p, ul, li, h2 {"+"\n" +
				"    font-style: normal;"+"\n" +
                "    font-weight: normal;"+"\n" +
				"    font-size: 11px;"+"}" +
                "th, h2 {"+"\n" +
				"    font-style: normal;"+"\n" +
                "    font-weight: bold;"+"\n" +
				"    font-size: 13px;"+"}" +
				"</style>" +"\n"+
				"</head>"+"\n"+
				"<body>"+"\n" +
				"\n" +
				"<table style=\"width:100%\">" + "\n" +
				"  <tr>" +"\n" +
				"    <th align=\"center\" rowspan=\"3\">" + seriesHtml + "</th>" +"\n" +
				"    <th colspan=\"2\" style=\"font-family:arial\">" + shortDesc + "</th>" + "\n" +
				"  </tr>"+"\n" +
				"  <tr>"+"\n" + 
				"    <td rowspan=\"2\">" + mktStatusHtml + "</td>"+"\n" +
				"    <td>" + priceHtml + "</td>" +"\n" +				
				"  </tr>"+"\n" + 
				"  <tr>"+"\n" + 				
				"    <td>" + mcuHtml + "</td>" + "\n" + 
				"  </tr>"+"\n" + 
				"</table>"+"\n";	
		
		// get image of the board
		descString += "<table style=\"border:none\"><tr><td style=\"border:none\" valign=\"top\">";				
		String imageURL = board.getImageURL();
		// The board picture is looked up first in the local boards image folder by the last path
		// segment of its URL, for example "images/x/board.jpg" gives "board.jpg", and downloaded
		// only when that file is missing.
		if(!imageURL.isEmpty()) {
			String imageFileName = imageURL.substring(imageURL.lastIndexOf("/")+1);
			String imageFilePath = DbBoards.getPluginImagesPath() + "boards/" + imageFileName;
			File file = new File(imageFilePath);
			if(file.exists()) {
				try {
					descString +=  
							"<span title=\"Picture\">" +"\n"+ 
							"<img src=file:"+file.toURI().toURL().getPath() + " alt=\"Picture\">" + "\n" + 
							"</span>"+"\n" ;
				} catch (MalformedURLException ex) {
					log.fatal("Exception caught", ex);
				}				
			}
			else {
				if(log.isDebugEnabled())
					log.debug("Image file not found for board " + board.getCPN() + ": " + imageFilePath + ", try to download");

				// if image url link not complete (relativ path)
				if(!imageURL.startsWith("http")) {
					// remove useless images directory if any
					if(imageURL.startsWith("images/")) {
						// String.replace removes every occurrence of "images/", not only the
						// leading one.
						imageURL = imageURL.replace("images/", "");
					}
					imageURL = DbBoards.getImageUrl() + imageURL;
				}
				URL url = null;
				try {
					url = new URL(imageURL);
				} catch (MalformedURLException ex) {
					log.fatal("Exception caught", ex);
				}
				String fileName = WebUtils.downloadImageFile(imageURL, this.getParent());
				// The download helper is taken to return an empty string on failure; that case is
				// logged and no picture is shown.
				if(!fileName.equals("")) {
					file = new File(fileName);
					if(file.exists()) {
						try {
							descString +=  
									"<span title=\"Picture\">"+"\n"+
									"<img src=file:"+file.toURI().toURL().getPath() + " alt=\"Picture\">"+"\n"+
									"</span>"+"\n";
						} catch (MalformedURLException ex) {
							log.fatal("Exception caught", ex);
						}   						
					}
					else {
						log.error("Image file not found for board " + board.getCPN() + ": " + fileName);
					}
				} else {
					log.error("No image available for board " + board.getCPN());
				}
			}
		}
		else {
			log.error("No image file URL for board " + board.getCPN());
		}

		descString += "</td><td style=\"border:none\">";
		
		// get long description
		if( board.getLongDescription() != null && !board.getLongDescription().equals("")){
			descString += "<p><font face=\"arial\">" + board.getLongDescription() + "</font></p>" + "\n" ;
		}
		
		// get features description
		if(board.getFeaturesDescription() != null && !board.getFeaturesDescription().equals("")) {
			descString += "<h2><font face=\"arial\">Features</font></h2>" +
				"<div><font face=\"arial\">" + board.getFeaturesDescription() + "</font></div>" + "\n" ;
		}
		
		descString += "</td></tr></table>";

		
		descString+="\n</body>";
		
		// insert text into html pane
		GuiUtils.insertTextIntoTextPane(m_featureTextPane, descString);

		// Add HyperlinkListener
		addMyHyperlinkListener(m_featureTextPane);
	}

	private void addMyHyperlinkListener(JTextPane textPane) {
		// The previous listener is removed first because fillFeatureTextPane runs on every board
		// selection; without it each refill would add another listener and one click would fire
		// several McuLinkClicked events.
		if(m_hyperlinkListener != null)
			textPane.removeHyperlinkListener(m_hyperlinkListener);
		
		m_hyperlinkListener = new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent hle) {
		        if (HyperlinkEvent.EventType.ACTIVATED.equals(hle.getEventType())) {
		        	// The description of the link is its href, which fillFeatureTextPane sets to
		        	// the mounted device name, so the event carries that name.
		        	String mcuName = hle.getDescription();
	                if(log.isDebugEnabled()) 
	                	log.debug("fire event McuLinkClicked with MCU=" + mcuName);
		        	firePropertyChange("McuLinkClicked", null, mcuName);
		        }
		    }
		};
		
		textPane.addHyperlinkListener(m_hyperlinkListener);
	
	}
	
	/**
	 * Create the scroll pane of the feature panel
	 * for the given board, which becomes the current one.
	 * The feature text pane is created once and reused.
	 * @param boardInfo information
	 * @return scrollpane
	 */
	private STScrollPane createFeatureScrollPane(BoardInfo boardInfo) {

		// Update current board info
		m_current = boardInfo;
			
		// Init text pane where to edit feature description
		if(m_featureTextPane == null) {
			m_featureTextPane = GuiUtils.createHtmlTextPane(STGraphicChart.WhiteBG.getColor());
		}
	
		// Insert text
		try {
			if(m_current != null) {
				fillFeatureTextPane(m_current);				
			}
			
			// Update action buttons
			initActions(m_actions, m_current);
			String boardPluginDbPath = DbBoardsPdsc.getBoardPluginDbPath() + File.separator + "boards";
			// Throws a NullPointerException when the feature pane is built for a null board; only
			// the null check around fillFeatureTextPane guards against it, and callers are
			// expected to pass a selected board.
			String configFilePath = m_current.searchConfigFile(boardPluginDbPath, true);
			// A board counts as supported by the Mx action only when a config file is found under
			// the boards folder of the board plugin database; an empty path disables it.
			m_current.setMxSupported(!configFilePath.isEmpty());	
			// The buttons panel is refreshed after initActions so the enabled state of each action
			// matches the board just made current.
			m_buttonsPanel.update(m_current.isMxSupported());
			
		} catch (BadLocationException ex) {
			log.fatal("Exception caught", ex);
		}
		// Add text pane to scroll pane
		STScrollPane featureScrollPane = createTextScrollPane("Features", m_featureTextPane);
		
		return featureScrollPane;
	}
	

	/**
	 * initialize action according to board. If boardInfo is null,
	 * initialize the actions as unavailable. 
	 * If boardInfo is not null,
	 * initialize the actions according to the available information
	 * in board info.
	 * @param actions
	 * @param boardInfo
	 */
	private void initActions(List<FinderAction>actions, BoardInfo boardInfo) {
		// One action per button
		if(boardInfo != null) {		
			// The actions are checked against the board record looked up again by RPN, not against
			// the passed BoardInfo; if no record is found, every action stays disabled.
			BoardInfo board = DbBoards.getBoardInfoFromRPN(boardInfo.getRPN());
			for(FinderAction action:actions) {
				// By default enabled
				action.setEnabled(true);
				
				// Set board ref name
				((BoardAction)action).setBoardRefName(boardInfo.getCPN());
				((BoardAction)action).setBoardInfo(boardInfo);

				// The board name and info are set on every action before this check, so even
				// disabled actions point at the current board.
				if(board == null) {
					action.setEnabled(false);
					continue;
				}

				// Actions are matched by the theme string given in createActions; renaming a theme
				// there without changing it here leaves that action always enabled.
				if(action.getTheme().equals("Large Picture")) {
					if((board.getBigImageURL() == null) || (board.getBigImageURL().isEmpty())) {
						action.setEnabled(false);
					}
					continue;
				}

				if(action.getTheme().equals("Datasheet")) {					
					if(board.getDataSheetOrDataBrief() == null) {
						action.setEnabled(false);
					}
					continue;
				}				

				if(action.getTheme().equals("Docs & Resources")) {
					if( board.getDocsList().isEmpty()) {
						action.setEnabled(false);
					}
					continue;
				}

				if(action.getTheme().equals("Buy")) {
					if( board.getProductURL().isEmpty()) {
						action.setEnabled(false);
					}
					continue;
				}
				
			}
		}
		else {
			// No board: disable all actions
			for(FinderAction action:actions) {
				action.setEnabled(false);
			}
		}
	}
	
	/**
	 * Set the general information panel with specific title
	 * for the component region and main text label,
	 * and specific text font for this label.
	 */
	protected void setInfoPanelContent(String targetComponentName, String borderName, JComponent targetComponent, JPanel infoPanel, Font borderFont) {
		super.setInfoPanelContent(targetComponentName, borderName, targetComponent, infoPanel, borderFont);
		
		// special case for documentation Panel (scroll must be at top)
		if(targetComponentName.equals("Technical Docs")) {
			BoardDocPanel docpanel = (BoardDocPanel)targetComponent;
			final STScrollPane scroll = docpanel.getDocsScrollPane();
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					scroll.getVerticalScrollBar().setValue(0);
				}
			});
		}
		infoPanel.revalidate();
	}

	/**
	 * listener for action events dispatched by action buttons
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		// Highlight update and disable focus on corresponding button
		if(evt.getSource() instanceof BoardDocsAction) {
			setHighlight("Docs & Resources");
			disableFocus("Docs & Resources");
			
			try {
				BoardInfo board = DbBoards.getBoardInfoFromRPN(m_current.getRPN());
				if(board != null) {
					@SuppressWarnings("unchecked")
					// copy the documentation reference array to a sorted hash map with corrected key 
					List<TechDoc> boardDocs = (List<TechDoc>)evt.getOldValue();
					TreeMap<String, String> docsMap = getDocsMap(boardDocs);
					BoardDocPanel docsPanel = new BoardDocPanel(docsMap);
					setInfoPanelContent("Technical Docs", m_current.getRPN(), docsPanel, m_infoPanel, McuFinderGUIConstants.largeBoldFont);
				}
			} catch (Exception ex) {
				log.fatal("Exception caught", ex);
			}
		}
		else if(evt.getSource() instanceof BoardFeatureAction) {
			setHighlight("Features");
			disableFocus("Features");
			
			// Update information panel with feature scroll pane
			STScrollPane featureScrollPane = createFeatureScrollPane(m_current);
			setInfoPanelContent("Features", m_current.getRPN(), featureScrollPane, m_infoPanel, McuFinderGUIConstants.largeBoldFont);
		}
		else if(evt.getSource() instanceof BoardDatasheetAction) {
			disableFocus("Datasheet");
			
			 // The datasheet action passes its TechDoc as the old value; the PDF is saved under
			 // the display name of the document plus ".pdf".
			 TechDoc doc = (TechDoc) evt.getOldValue();
			 String srcUrl = "";
			 try {
				 srcUrl = doc.getURL();
			 } catch (Exception e) {
				log.fatal("Exception caught", e);
			 }
			 
			 // Open PDF in automatic way with URL location...
			 URL url = null;
			 try {
				 url = new URL(srcUrl);
			 } catch (MalformedURLException ex) {
				 log.fatal("Exception caught", ex);
			 }
 

			 // Download file to repository
			 String targetFileName = doc.getDisplayName() + ".pdf";
			 Object[] result = WebUtils.requestDownloadUrl(doc, targetFileName, this.getParent(), GuiUtils.getParentDialog(this));
			 int res = (Integer)result[0];
			 String targetPathName = (String)result[1];
			 // Result code 4 from requestDownloadUrl means the file is not opened. Otherwise the
			 // file is opened, and if the URL cannot be turned into a URI, the document URL is
			 // opened in the browser.
			 if(res != 4) {
				try {
					GuiUtils.editFile(targetPathName, targetFileName, url == null ? null : url.toURI());
				} catch (URISyntaxException ex) {
					 try {
						Desktop.getDesktop().browse(new URL(doc.getURL()).toURI());
					} catch (Exception e) {
						log.fatal("Exception caught", e);
					}
				}
			 }
		}
		else if(evt.getSource() instanceof BoardPictureAction) {
			setHighlight("Large Picture");
			disableFocus("Large Picture");
		
			// Update information panel 
			String sourceUrl = (String) evt.getOldValue();

			// Download image file
			String fileName = "";			
			// Download image
			if(!sourceUrl.isEmpty()) {
				// if image url link not complete (relative path)
				if(!sourceUrl.startsWith("http")) {
					// remove useless images directory if any
					if(sourceUrl.startsWith("images/")) {
						sourceUrl = sourceUrl.replace("images/", "");
					}
					sourceUrl = DbBoards.getImageUrl() + sourceUrl;
				}				
				URL url = null;
				try {
					url = new URL(sourceUrl);
				} catch (MalformedURLException ex) {
					log.fatal("Exception caught", ex);
				}
				fileName = WebUtils.downloadImageFile(sourceUrl, this.getParent());
			}
			// When no file was obtained, an empty panel replaces the previous content so no stale
			// picture stays on screen.
			if(!fileName.equals("")) {
				ImageIcon ii = new ImageIcon(fileName);
				STScrollPane pictureScrollPane = createImageScrollPane("Large Picture", ii, true, true);
				setInfoPanelContent("Large Picture", m_current.getRPN(), pictureScrollPane, m_infoPanel, McuFinderGUIConstants.largeBoldFont);
			}
			// no image : empty panel
			else {
				setInfoPanelContent("Large Picture", m_current.getRPN(), new JPanel(), m_infoPanel, McuFinderGUIConstants.largeBoldFont);
				log.debug("No large picture available for board " + m_current.getCPN());
			}			
		}
		else if(evt.getSource() instanceof BoardResultTable) {
			// With a selection, the Features view is shown and the favorite button follows that
			// board. With no selection, all actions are disabled and the ad view comes back;
			// m_current keeps the last board.
			if(evt.getPropertyName().equals("ResultSelectionChanged")) {
				if(log.isDebugEnabled())
					log.debug("event from BoardResultTable: " + evt.getPropertyName() + ", old=" + evt.getOldValue() + ", new=" + evt.getNewValue() + " h=" + evt.hashCode());

				// Update information panel with feature scroll pane
				BoardInfo selectedBoardInfo = (BoardInfo)evt.getNewValue();
				if(selectedBoardInfo != null) {		
					setHighlight("Features");
					disableFocus("Features");
					
					STScrollPane featureScrollPane = createFeatureScrollPane(selectedBoardInfo);
					setInfoPanelContent("Features", selectedBoardInfo.getRPN(), featureScrollPane, m_infoPanel, McuFinderGUIConstants.largeBoldFont);
					updateFavoriteButton(true, selectedBoardInfo.isFavorite());
				}
				else {
					setHighlight(null);
					// Disable focus on action buttons
					disableFocus(m_buttonsPanel.getButtons());
					initActions(m_actions, null);
					m_buttonsPanel.update(false);
					updateFavoriteButton(false, false);
					// Set advertising scroll pane
					setInfoPanelContent("", "", m_advertisingScrollPane, m_infoPanel, McuFinderGUIConstants.normalFont);
				}
			}
			// This runs even after a selection change in the same event, in case the property name
			// matches both checks.
			if(evt.getPropertyName().equals("FavoritesUpdated")) {
				if(log.isDebugEnabled()) 
					log.debug("event from BoardResultTable: " + evt.getPropertyName() + ", old=" + evt.getOldValue() + ", new=" + evt.getNewValue());
				if(m_current!=null) {
					updateFavoriteButton(true, m_current.isFavorite());
				}
			}
		}
	}
}
