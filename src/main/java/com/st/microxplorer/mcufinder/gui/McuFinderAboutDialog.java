/*
 * Shows a single shared about dialog: an HTML pane at the top holds the version heading and a
 * link, and a splash image fills the center. The version is read from a pom.properties file, first
 * from the classpath and then from two file paths. It is kept in a static field that the HTML text
 * reads when the dialog is built. Clicking a link in the pane opens it in the system browser.
 * Escape, the window close box and the hidden close button all end in doClose, which records a
 * return status and disposes the window. Callers get the dialog through getAboutDialogManager,
 * which creates it once.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcufinder.db.McuFinderConstants;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class McuFinderAboutDialog extends javax.swing.JDialog implements PropertyChangeListener,McuFinderConstants  {

	static final Logger log = Logger.getLogger(McuFinderAboutDialog.class.getName());

	// static 
	private static final String VERSION_HEADER = "STMCUFinder Version ";

	/** A return status code - returned if Cancel button has been pressed */
	public static final int RET_CANCEL = 0;
	/** A return status code - returned if OK button has been pressed */
	public static final int RET_OK = 1;

	private static McuFinderAboutDialog aboutDialog = null;	

	/**
	 * Starts empty so getVersion can tell that no load has run yet; after setVersion it holds a
	 * version with any -RC suffix removed, or the fallback value.
	 */
	private static String versionString = "";

	/**
	 * CSS declarations spliced into the style block of the HTML pane; the two 13px sets differ
	 * only in font weight.
	 */
	private static final String largeFontHtml =
			"    font-style: normal;\n" +
					"    font-weight: normal;" +
					"    font-size: 13px;";

	private static final String largeBoldFontHtml =
			"    font-style: normal;\n" +
					"    font-weight: bold;\n" +
					"    font-size: 13px;";

	private static final String normalFontHtml =
			"    font-style: normal;\n" +
					"    font-weight: normal;" +
					"    font-size: 11px;";

	// instance
	private final PropertyChangeSupport boundSupport;	

	private JTextPane htmlTextPane;

	private javax.swing.JDialog jDialog1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JButton okButton;

	/**
	 * Defaults to cancel, so a dialog that was not closed through the button reports RET_CANCEL.
	 */
	private int returnStatus = RET_CANCEL;

	/** Creates new form AboutDialog */
	public McuFinderAboutDialog(java.awt.Frame parent, boolean modal) throws BadLocationException {
		super(parent, modal);

		// Runs before createHTMLTextPane below, which reads versionString to build the heading
		// text.
		setVersion();

		// The overrides below store listeners given to this dialog here, not in the support object
		// the component already has.
		boundSupport = new PropertyChangeSupport(this);

		initComponents();
		// Needs the button that initComponents creates; it hides the close button, leaving Escape
		// and the window close box to dismiss the dialog.
		customInitComponents();


		htmlTextPane = createHTMLTextPane();
		addMyHyperlinkListener(htmlTextPane);

		// Replaces the GroupLayout that initComponents gave the panel, so the text sits on top and
		// the splash image fills the center.
		jPanel1.setLayout(new BorderLayout());
		jPanel1.add(htmlTextPane, BorderLayout.NORTH);

		ImageIcon ii = new ImageIcon(IconsList.MCUFinderSplash.getImage(STGuiConst.resizeInt(323.),STGuiConst.resizeInt(210.)));
		JLabel splashLabel = new JLabel(ii);
		jPanel1.add(splashLabel, BorderLayout.CENTER);

		// add listener to close
		String cancelName = "cancel";
		// Escape is bound on the root pane for any focused descendant, so it closes the dialog
		// wherever focus is and reports RET_CANCEL.
		InputMap inputMap = 
				getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
		ActionMap actionMap = getRootPane().getActionMap();
		actionMap.put(cancelName, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				doClose(RET_CANCEL);
			}
		});
	}

	private JTextPane createHTMLTextPane() {
		String displayableVersion = VERSION_HEADER + versionString;
		String newline = "\n";
		String descString;
		// h2 appears in both style rules; the later bold 13px rule wins, so the heading is bold
		// 13px while paragraphs and lists stay at 11px.
		descString = 
				"<head>\n" + 
						"<style>\n" +
						"p, ul, li, h2 {\n" +
						normalFontHtml +
						"}" +
						"th, h2 {\n" +
						largeBoldFontHtml +
						"}" +
						"</style>\n" +
						"</head>\n" + 
						"<body>\n" + 
						"<h2><font face=\"arial\" >" + displayableVersion + "</font></h2>" +
						"<div><font face=\"arial\" >" +"<a href=\"" + "https://www.vendor.example" +"\">" + "<span style=\"color:"+ STGraphicChart.BlackTypo.getHexaColor()+"\">" +  "https://www.vendor.example"  + "</span></a>" + "</font></div>" +			
						"<div>" + "&nbsp " + newline + "</div>" + 
						"</body>"
						;

		// Stores the pane in the field as well as returning it; the constructor then assigns the
		// same object again.
		this.htmlTextPane = GuiUtils.createHtmlTextPane(descString, (STGraphicChart.WhiteBG).getColor());

		return this.htmlTextPane;
	}

	private void addMyHyperlinkListener(JTextPane textPane) {
		textPane.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent hle) {
				// Only clicks are handled; hover enter and exit events pass through untouched.
				if (HyperlinkEvent.EventType.ACTIVATED.equals(hle.getEventType())) {
					URI uri = null;
					try {
						// Converting first checks that the link is a valid URI; if it is not, the
						// error is logged and nothing is opened.
						uri = hle.getURL().toURI();
					} catch (URISyntaxException ex) {
						log.fatal("Exception caught", ex);
					}
					if (uri != null) {
						try 
						{
							// Any failure to open the browser, such as a desktop without browse
							// support, prints a stack trace and leaves the dialog open.
							Desktop.getDesktop().browse(hle.getURL().toURI());
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Returns the shared dialog, creating it on first call
	 * @param parent : parent frame
	 * @param modal : modality of the dialog
	 * @return dialog instantiated
	 * @throws DbException
	 * @throws BadLocationException
	 */
	public static McuFinderAboutDialog getAboutDialogManager(Frame parent, boolean modal) throws DbException, BadLocationException {
		// Creates the dialog on the first call only; later calls return that instance and ignore
		// their parent and modal arguments, so the first caller fixes both.
		if(aboutDialog == null)
		{

			aboutDialog = new McuFinderAboutDialog(parent, modal);
		}

		return aboutDialog;
	}


	/** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
	public int getReturnStatus() {
		return returnStatus;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		this.jDialog1 = new javax.swing.JDialog();
		this.okButton = new javax.swing.JButton();
		this.jPanel1 = new javax.swing.JPanel();

		javax.swing.GroupLayout jDialog1Layout = new javax.swing.GroupLayout(jDialog1.getContentPane());
		jDialog1.getContentPane().setLayout(jDialog1Layout);
		jDialog1Layout.setHorizontalGroup(
				jDialog1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, STGuiConst.resizeInt(400.), Short.MAX_VALUE)
				);
		jDialog1Layout.setVerticalGroup(
				jDialog1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, STGuiConst.resizeInt(300.), Short.MAX_VALUE)
				);

		// Closing the window from its frame reports RET_CANCEL through doClose.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		this.okButton.setText("CLOSE");
		this.okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, STGuiConst.resizeInt(294.), Short.MAX_VALUE)
				);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, STGuiConst.resizeInt(219.), Short.MAX_VALUE)
				);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(this.jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.okButton, javax.swing.GroupLayout.PREFERRED_SIZE, STGuiConst.resizeInt(67.), javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(STGuiConst.resizeInt(23.), STGuiConst.resizeInt(23.), STGuiConst.resizeInt(23.)))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(this.jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(STGuiConst.resizeInt(45.), STGuiConst.resizeInt(45.), STGuiConst.resizeInt(45.)))
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(this.okButton)
								.addGap(STGuiConst.resizeInt(26.), STGuiConst.resizeInt(26.), STGuiConst.resizeInt(26.)))
								);

		getRootPane().setDefaultButton(okButton);
		// This pack runs before the constructor fills the panel; callers pack again after
		// construction to fit the final content.
		pack();
	}

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		doClose(RET_OK);
	}

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		doClose(RET_CANCEL);
	}

	/**
	 * Every close path ends here: the status is recorded before the window is hidden and disposed,
	 * so getReturnStatus reads it afterwards.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		try {
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				// Uses the Nimbus look and feel when it is installed; otherwise the default stays,
				// and any error while switching is logged.
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			log.fatal("Exception caught", ex);
		} catch (InstantiationException ex) {
			log.fatal("Exception caught", ex);
		} catch (IllegalAccessException ex) {
			log.fatal("Exception caught", ex);
		} catch (UnsupportedLookAndFeelException ex) {
			log.fatal("Exception caught", ex);
		}

		/* Create and display the dialog */
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				McuFinderAboutDialog dialog = null;
				try {
					dialog = new McuFinderAboutDialog(new javax.swing.JFrame(), true);
				} catch (BadLocationException ex) {
					log.fatal("Exception caught", ex);
				}
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}


	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// Opens the address carried in the old value of events from URL browse actions; events
		// from other sources are ignored.
		if (evt.getSource() instanceof URLBrowseAction) {
			try {
				String url = (String)(evt.getOldValue());
				Desktop.getDesktop().browse(new URL(url).toURI());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		boundSupport.addPropertyChangeListener(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		boundSupport.removePropertyChangeListener(l);

	}

	private void customInitComponents() {
		// custom component init
		this.okButton.setVisible(false);

	}

	private static void setVersion() {
		try {
			// Three sources are tried in turn, and each strips a trailing -RC label. First the
			// classpath resource, then a relative file, then the same file under a module path
			// when the working directory ends in tests. A missing resource leaves the stream null,
			// so load throws and the next source is tried.
			InputStream inputStream = McuFinderAboutDialog.class.getClassLoader().getResourceAsStream("META-INF/maven/com.st.microxplorer/mcufinder/pom.properties");
			Properties props = new Properties();
			props.load(inputStream);
			// A missing version key gives null, which fails at lastIndexOf and also falls through
			// to the next source.
			versionString = props.getProperty("version");
			// Return a clean version without pre-release labels (removes -RC label in version)
			int rc_pos = versionString.lastIndexOf("-RC");
			if(rc_pos != -1) {
				versionString = versionString.substring(0, rc_pos);
			}
		} catch (Exception e) {
			try {
				// Try again to find the file using a relative path
				InputStream inputStream = new FileInputStream("target/maven-archiver/pom.properties");
				Properties props = new Properties();
				props.load(inputStream);
				versionString = props.getProperty("version");
				// Return a clean version without pre-release labels (removes -RC label in version)
				int rc_pos = versionString.lastIndexOf("-RC");
				if(rc_pos != -1) {
					versionString = versionString.substring(0, rc_pos);
				}
			} catch (Exception e1) {
				try {
					// Try again from the module directory when started from the tests directory
					String changeDir = "";
					String userDir = System.getProperty("user.dir");
					// Only a working directory ending in tests changes the path; otherwise this
					// retries the same relative file as the previous attempt.
					if(userDir.endsWith("tests")) {
						changeDir = "../microxplorer/mcu/";
					}
					InputStream inputStream = new FileInputStream(changeDir + "target/maven-archiver/pom.properties");
					Properties props = new Properties();
					props.load(inputStream);
					versionString = props.getProperty("version");
					// Return a clean version without pre-release labels (removes -RC label in version)
					int rc_pos = versionString.lastIndexOf("-RC");
					if(rc_pos != -1) {
						versionString = versionString.substring(0, rc_pos);
					}
				} catch (Exception e2) {
					// no version information found
					versionString = "0.0.0-A0";
				}
			}
		}
	}
	
	public static String getVersion(){
		// Loads the version on first use if no dialog has been constructed yet; after that the
		// stored value is returned without reading files again.
		if (versionString.isEmpty()) {
			setVersion();
		}
		return versionString;
	}
}
