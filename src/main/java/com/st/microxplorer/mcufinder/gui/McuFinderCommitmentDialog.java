/*
 * Builds a dialog that shows a longevity-commitment notice as styled HTML, with a logo above it,
 * and opens clicked links in the system browser. The constructor stores the two display flags
 * first, because initComponents lays out an empty panel and customInitComponents then reads those
 * flags to generate the HTML and fill that panel. One shared instance is handed out by
 * getCommitmentDialogManager. Escape, the window close box and the button all end in doClose,
 * which records RET_OK or RET_CANCEL in returnStatus before hiding and disposing the window.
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
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;

/**
 * Class displaying dialog for STM32 and/or STM8 longevity commitment
 */
public class McuFinderCommitmentDialog extends javax.swing.JDialog implements PropertyChangeListener, McuFinderConstants {

    /**
     * Static so that both the static main and the anonymous listeners can log failures through it.
     */
    static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(McuFinderCommitmentDialog.class.getName());

    /** A return status code - returned if Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
    /** A return status code - returned if OK button has been pressed */
    public static final int RET_OK = 1;

    // Support for bound properties
    private final PropertyChangeSupport boundSupport;

    /**
     * Longevity commitment panel containing HTML text
     *
     */
    private JTextPane htmlTextPane;

    /**
     * Creates new form McuFinderCommitmentDialog
     * @param parent
     * @param modal
     * @param displaySTM32
     * @param displaySTM8
     * @throws javax.swing.text.BadLocationException
     */
    private McuFinderCommitmentDialog(Frame parent, boolean modal, boolean displaySTM32, boolean displaySTM8)  throws BadLocationException {
        super(parent, modal);
        // Dynamic on STM32 and/or STM8 text setting
        this.displaySTM32 = displaySTM32;
        this.displaySTM8 = displaySTM8;
        // bound property support
        boundSupport = new PropertyChangeSupport(this);

        // Must run before customInitComponents, which uses the okButton and jPanel1 created here.
        initComponents();  // setup java component stuff

        customInitComponents();

        // make the escape key close the dialog
        String cancelName = "cancel";
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever component inside the
        // dialog holds focus, including the text pane.
        InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
	// BINDING OUR ACTION TO THE ROOT PANE ACTION MAP
        ActionMap actionMap = this.getRootPane().getActionMap();
        // The shared key "cancel" links the input-map entry to this action, so Escape ends the
        // same way as the close box, with RET_CANCEL.
        actionMap.put(cancelName, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doClose(RET_CANCEL);
            }
        });
    }

    /**
    * Create longevity commitment panel as HTML TextPane
    *
    * @return HTML Text pane containing longevity commitment
    */
    private JTextPane createHTMLTextPane() {
        // Both strings start empty and are built from the flags before the shared suffixes are
        // added. With both flags true, each gets the first family name, then " and " plus the
        // second. With only displaySTM8 true, each holds just that name. With both false, the
        // title is only " Longevity Commitment" and the sentence names no family.
        String titleString = "";
        String mcuString = "";
        // Dynamic on STM32 and/or STM8 text setting
        if (displaySTM32) {
            titleString = "STM32";
            mcuString = "STM32 ARM\u00ae Cortex\u00ae-M";
            if (displaySTM8) {
                titleString += " and STM8";
                mcuString += " and STM8";
            }
        } else {
            if (displaySTM8) {
                titleString = "STM8";
                mcuString = "STM8";
            }
        }
        titleString += " Longevity Commitment";
        mcuString += " microcontrollers";
        String intro1String = "STMicroelectronics provides a minimum longevity commitment of 10 years for its below listed " + mcuString + ".";
        String intro2String = "The 10 years longevity commitment starts from the following dates:";
        String startingDate = "starting January 1st 2019";
        // Each entry becomes one list item. The first twelve of the fourteen entries reuse the
        // startingDate suffix; the last two carry their own text.
        String[] stm32series = {
          "STM32F0 Series, " + startingDate,
          "STM32F1 Series, " + startingDate,
          "STM32F2 Series, " + startingDate,
          "STM32F3 Series, " + startingDate,
          "STM32F4 Series, " + startingDate,
          "STM32F7 Series, " + startingDate,
          "STM32G0 Series, " + startingDate,
          "STM32H7 Series, " + startingDate,
          "STM32L0 Series, " + startingDate,
          "STM32L1 Series, " + startingDate,
          "STM32L4 Series, " + startingDate,
          "STM32L4+ Series, " + startingDate,
          "STM32WB Series, starting February 25th 2019",
          "STM32MP1 Series, starting February 20th 2019"
        };
        // Appended after the first array's entries when displaySTM8 is true, giving 14 + 4 = 18
        // items when both flags are set.
        String[] stm8series = {
          "STM8AF Series, " + startingDate,
          "STM8AL Series, " + startingDate,
          "STM8L Series, " + startingDate,
          "STM8S Series, " + startingDate
        };
        String conclusion1String = "The 10 years longevity commitment includes the period of notification as set forth in the standard STMicroelectronics end-of-life notification policy (PTN).";
        String conclusion2String = "In case of significant volume decrease, technology or manufacturing changes, a switch to a comparable product, another technology or a different manufacturing facility could be decided by  STMicroelectronics who will notify customers using the standard STMicroelectronics product/process change policy (PCN).";
        String urlString1 = "Visit ";
        String urlString2 = " for more information on ST Longevity Commitment.";

        // The HTML is built by plain concatenation. Newlines only shape the markup source, so the
        // places that omit them do not change rendering. Each colour is taken from
        // STGraphicChart.BlueTypo at build time.
        String newline = "\n";
        String descString = "<style>"+newline+
        "ul, li, span, div  {"+newline+
        "    font-style: normal;"+newline+
        "    font-weight: normal;"+
        "    font-size: 11px;"+
        "}"+newline+
        "th, h2 {"+newline+
        "    font-style: normal;"+newline+
        "    font-weight: bold;"+newline+
        "    font-size: 13px;"+
        "    text-align: center;"+
        "}"+newline+
        "</style>"+newline+
        "</head>"+newline+
        "<body>"+newline+
            "<h2 style=\"color:"+STGraphicChart.BlueTypo.getHexaColor()+"\">"+
            "<font face=\"arial\" >"+titleString+"</font>"+
            "</h2>"+newline+
            "<div>"+
            "<font face=\"arial\" >"+newline;
        // The two intro sentences share one span, separated by a line break, and sit above the
        // series list.
        descString += "<span style=\"color:"+STGraphicChart.BlueTypo.getHexaColor()+"\">" + intro1String + "<br>" + newline + intro2String + "</span>"+newline;
        descString += "<ul style=\"color:"+STGraphicChart.BlueTypo.getHexaColor()+"\">"+newline;
        // Dynamic on STM32 series
        if (displaySTM32) {
            // Items are emitted in array order, first-flag series before second-flag series. With
            // both flags false the ul stays empty.
            for (String series : stm32series) {
              descString += "<li>" + series + "</li>" + newline;
            }
        }
        // Dynamic on STM8 series
        if (displaySTM8) {
            for (String series : stm8series) {
              descString += "<li>" + series + "</li>" + newline;
            }
        }
        descString +="</ul>"+newline;
        // The two closing paragraphs share one span, split by a line break, in the same colour as
        // the intro.
        descString += "<span style=\"color:"+STGraphicChart.BlueTypo.getHexaColor()+"\">" + conclusion1String + "<br>" + newline + conclusion2String +""+newline+ "</span>"+newline;

        // The href of this anchor is the URL that the hyperlink listener receives when the link is
        // clicked; the visible text is only the short span inside it.
        descString +="<p><div><font face=\"arial\" >"+
          "<span style=\"color:"+STGraphicChart.BlueTypo.getHexaColor()+"\">" +urlString1 +
               "<a href=\"https://www.st.com/content/st_com/en/support/resources/product-longevity.html\""+
               "<span style=\"color:#58585a\">https://www.st.com</span>"+
               "</a>" + urlString2 + "</span>"+newline+
        "</font>"+
           "</div>"+
           "<div>"+
            "&nbsp "+newline +
            "</p>"+
        "</font>"+
         "</div>"+newline+
        "</font>"+
    "</div>"+newline+
    "</body>";

   // The field is assigned here and again by customInitComponents from the return value; both
   // refer to the same pane.
   htmlTextPane = GuiUtils.createHtmlTextPane(descString,STGraphicChart.WhiteBG.getColor());
   return htmlTextPane;
    }

    /**
     * Only ACTIVATED events, meaning clicks, act; hover enter and exit events fall through
     * unchanged.
     */
    private void addMyHyperlinkListener(JTextPane textPane) {
        textPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent hle) {
                if (HyperlinkEvent.EventType.ACTIVATED.equals(hle.getEventType())) {
                    // try to access the URL
                    URI uri = null;
                    // The URL is converted once as a check. If conversion fails, it is logged and
                    // uri stays null, so no browser is opened.
                    try {
                        uri = hle.getURL().toURI();
                    } catch (URISyntaxException ex) {
                        log.fatal("Exception caught", ex);
                    }
                    if(uri != null) {
                        // Any failure while opening the browser is printed and swallowed, for
                        // example when Desktop is unsupported on the platform, so the dialog stays
                        // usable.
                        try {
                            Desktop.getDesktop().browse(hle.getURL().toURI());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Null until the first getCommitmentDialogManager call, then kept for the life of the class.
     */
    private static McuFinderCommitmentDialog commitmentDialog = null;

    // Returns the unique dialog instance, created on the first call
public static McuFinderCommitmentDialog getCommitmentDialogManager(Frame parent, boolean modal, boolean displaySTM32, boolean displaySTM8) throws DbException, BadLocationException {
        // Only the first call's parent, modality and flags take effect; later calls return the
        // existing dialog whatever arguments they pass.
        if (commitmentDialog == null) {
                commitmentDialog = new McuFinderCommitmentDialog(parent, modal, displaySTM32, displaySTM8);
        }
        return commitmentDialog;
        }

    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        // Reads RET_CANCEL until a close path has run, since the field starts at that value.
        return returnStatus;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents() {
        // Creates the button and the panel that customInitComponents later fills; every size below
        // goes through STGuiConst.resizeInt.
        jDialog1 = new javax.swing.JDialog();
        okButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();

        javax.swing.GroupLayout jDialog1Layout = new javax.swing.GroupLayout(jDialog1.getContentPane());
        jDialog1.getContentPane().setLayout(jDialog1Layout);
        jDialog1Layout.setHorizontalGroup(
            jDialog1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, STGuiConst.resizeInt(400.0), Short.MAX_VALUE)
        );
        jDialog1Layout.setVerticalGroup(
            jDialog1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, STGuiConst.resizeInt(300.0), Short.MAX_VALUE)
        );

        // The window close box routes to closeDialog, giving RET_CANCEL.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Clicking this button routes to okButtonActionPerformed, giving RET_OK.
        okButton.setText("CLOSE");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // These group-layout gaps apply only until customInitComponents replaces the panel's
        // layout with a BorderLayout.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, STGuiConst.resizeInt(420.0), Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, STGuiConst.resizeInt(595.0), Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the panel stretches while the button keeps a fixed scaled width with a
        // fixed gap at the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, STGuiConst.resizeInt(67.0), javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(STGuiConst.resizeInt(23.0), STGuiConst.resizeInt(23.0), STGuiConst.resizeInt(23.0)))
        );
        // Vertically, two trailing-aligned groups overlap: the panel stretches above a fixed
        // bottom gap, and the button is pushed to the bottom by a flexible container gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(STGuiConst.resizeInt(45.0), STGuiConst.resizeInt(45.0), STGuiConst.resizeInt(45.0)))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(okButton)
              .addGap(STGuiConst.resizeInt(26.0), STGuiConst.resizeInt(26.0), STGuiConst.resizeInt(26.0)))
        );

        // Registers okButton as the root pane's default button.
        getRootPane().setDefaultButton(okButton);
        // pack sizes the window from the preferred sizes known at this point, before
        // customInitComponents changes the panel.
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
     * The status is stored before hiding, so a caller blocked in a modal setVisible(true) reads
     * the new value once that call returns. dispose releases the native window while the object
     * stays referenced by commitmentDialog.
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
        // Nimbus is chosen if installed; otherwise the default look and feel stays. Each exception
        // is logged and startup goes on.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            log.fatal("Exception caught", ex);
        } catch (InstantiationException ex) {
            log.fatal("Exception caught", ex);
        } catch (IllegalAccessException ex) {
            log.fatal("Exception caught", ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            log.fatal("Exception caught", ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
            McuFinderCommitmentDialog dialog = null;
            try {
                // Creates a separate instance, not the shared one, showing both families.
                dialog = new McuFinderCommitmentDialog(new javax.swing.JFrame(), true /* modal */, true /* display STM32 */, true /* display STM8 */);
            } catch (BadLocationException ex) {
                log.fatal("Exception caught", ex);
            }
            // Runs alongside the listener added in initComponents, so closing sets RET_CANCEL and
            // then exits the JVM.
            dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent e) {
                    System.exit(0);
                }
            });
            dialog.setVisible(true);
            }
        });
    }

    /**
     * Initialized to RET_CANCEL so that no close path is needed for a cancel result.
     */
    private int returnStatus = RET_CANCEL;

    // Variables declaration - do not modify
    private javax.swing.JDialog jDialog1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton okButton;
    // End of variables declaration

    private boolean displaySTM32 = true;
    /**
     * Both display defaults are overwritten by the constructor before any HTML is built.
     */
    private boolean displaySTM8 = false;

        /**
         * Reacts only to events whose source is a URLBrowseAction; the URL string travels in the
         * event's old value. Any failure, including a failed cast, a malformed URL or no desktop
         * support, is printed and swallowed.
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
        // receiving the URLBrowseAction event
        if (evt.getSource() instanceof URLBrowseAction) {
            try {
                String url = (String) evt.getOldValue(); // url Browse
                    Desktop.getDesktop().browse(new URL(url).toURI());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Registrations go into boundSupport, not the component's built-in list, so these listeners
     * see only events fired through boundSupport.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        boundSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        boundSupport.removePropertyChangeListener(l);
    }

    // Custom stuff
    private void customInitComponents() {
        // With the button hidden, the dialog is closed through Escape or the window close box.
        okButton.setVisible(false);

        // This preferred size is set after pack has already run in initComponents.
        jPanel1.setPreferredSize(new Dimension(STGuiConst.resizeInt(480.0), STGuiConst.resizeInt(623.0)));

        htmlTextPane = createHTMLTextPane();
        // Replacing the panel's GroupLayout with a BorderLayout: the text pane fills CENTER, and
        // the logo label added below takes NORTH.
        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(htmlTextPane, BorderLayout.CENTER);
        addMyHyperlinkListener(htmlTextPane);

        // The logo is requested at 80 by 80 from IconsList and wrapped in a label above the text.
        ImageIcon ii = new ImageIcon(IconsList.LongevityCommitment.getImage(80,80));

        JLabel splashLabel = new JLabel(ii);

        jPanel1.add(splashLabel, BorderLayout.NORTH);
    }
}
