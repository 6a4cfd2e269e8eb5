/*
 * Embeds MainPanel in a Swing applet and serves as the main-frame interface registered with
 * MicroXplorer. init() sets global state and applies the custom look and feel, and aborts with a
 * dialog on an unsupported Java runtime. Otherwise it builds a menu bar with right-aligned link
 * icons and hands the applet's preferred width and height to MainPanel before initializing it.
 * Save and status queries go to MainPanel or to its file-manager plugin, and clicks on the link
 * labels open a browser page and may notify an analytics plugin.
 */
package com.st.microxplorer.maingui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;
import com.st.microxplorer.util.MXGuiUtils;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;

public class AppletMainFrameCubeIde extends JApplet implements IMainframe, PluginViewConstants, ComponentListener,
        WindowStateListener, MouseListener {

    private static final long serialVersionUID = 7056944806960928480L;

    /**
     * Built in init() and installed with setJMenuBar; getMxpMenuBar returns it through getJMenuBar
     * and a cast.
     */
    private MenuBar clMenuBar;

    /**
     * Created in init() after the version check, so it is null when that check fails; the query
     * and save methods below dereference it directly.
     */
    private MainPanel clMainPanel;

    /**
     * Raised by windowStateChanged on a normal/maximized switch and cleared by the first
     * componentResized that follows, after one call to adjustPlacement.
     */
    private boolean bCenterDisplay = false;

    /**
     * Lazily filled by getRootFrame and reused afterwards.
     */
    private Frame clRootFrame = null;

    /**
     * Clickable link labels; mouseClicked tells them apart by the component name set in
     * CreateSocialNetworkLinks.
     */
    private JLabel LongevityCommitment;

    private JLabel Facebook;

    private JLabel YouTube;

    private JLabel Twitter;

    private JLabel Forum;

    private JLabel STMicro;

    /**
     * Update The caption bar of Main framework on plugin changes and devices
     * changes
     */
    public void UpdateCaption() {

        // While the MCU name is empty the ribbon is not touched. Once it is set, the plugin, MCU
        // and IOC names are pushed together, with an empty fourth argument.
        if (!clMainPanel.getCurrentMCUName().equals("")) {
            clMainPanel.getRibbon().UpdateRibbonBar(clMainPanel.getCurrentPluginName(),
                    clMainPanel.getCurrentMCUName(), clMainPanel.getCurrentIOCName(), "");
        }
    }

    /**
     * Get main panel
     * 
     * @return the main panel
     */
    public MainPanel getMainPanel() {
        return clMainPanel;
    }

    /**
     * Prepare for Exit
     */
    public void prepareForExit() {

    }

    /**
     * check if current project is modified
     * 
     * @return true if project is modified
     */
    public boolean isModified() {
        return clMainPanel.isModified();
    }

    public boolean isBusy() {
        return clMainPanel.isBusy();
    }

    public boolean isFirstSave() {
        // Returns true when no file-manager plugin exists; otherwise the plugin's answer to the
        // first-save query is cast to boolean.
        boolean bRet = true;

        if (clMainPanel.getFileManagerPlugin() != null) {
            bRet = (boolean) clMainPanel.getFileManagerPlugin().getSpecificTask(FileManager_isFirstSaveNeeded, null);
        }

        return bRet;
    }

    public boolean save() {
        // False unless a file-manager plugin exists and reports success for the plain save task.
        boolean bRet = false;

        if (clMainPanel.getFileManagerPlugin() != null) {
            bRet = (boolean) clMainPanel.getFileManagerPlugin().getSpecificTask(FileManager_SaveConfigurationCte, null);
        }

        return bRet;
    }

    public boolean save(String sFileName, String sPathFileName) {
        boolean bRet = false;

        if (clMainPanel.getFileManagerPlugin() != null) {
            // List order matters to the receiver: index 0 is the file name, index 1 the path.
            List<String> clParamList = new ArrayList<String>();
            clParamList.add(sFileName);
            clParamList.add(sPathFileName);

            bRet = (boolean) clMainPanel.getFileManagerPlugin().getSpecificTask(FileManager_SaveConfigurationAsCte, clParamList);
        }

        return bRet;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // The panel's preferred size follows its actual size on every resize.
        Dimension dim = getMainPanel().getSize();
        getMainPanel().setPreferredSize(dim);
        // Re-placement happens only on the resize that follows a maximize or restore, and only
        // once per switch.
        if (bCenterDisplay) {
            getMainPanel().adjustPlacement();
            bCenterDisplay = false;
        }

    }

    @Override
    public void componentMoved(ComponentEvent e) {

    }

    @Override
    public void componentShown(ComponentEvent e) {

    }

    @Override
    public void componentHidden(ComponentEvent e) {

    }

    @Override
    public void windowStateChanged(WindowEvent e) {
        // Both directions of the normal/maximized switch set the flag; other state changes such as
        // iconifying are ignored.
        if (((e.getNewState() == Frame.NORMAL) && (e.getOldState() == Frame.MAXIMIZED_BOTH))
                || ((e.getNewState() == Frame.MAXIMIZED_BOTH) && (e.getOldState() == Frame.NORMAL))) {
            bCenterDisplay = true;
        }

    }

    @Override
    public void init() {

        super.init();

        String systemLAF = "";

        // The target, root frame and data-base path are registered before the look and feel and
        // the components that depend on this setup.
        MxSystem.setTarget("STM32");
        MicroXplorer.setMainFrame(getRootFrame());
        MicroXplorer.setIMainFrame(this);
        // Setting path for "data base"
        MicroXplorer.initDataBasePath();

        systemLAF = UIManager.getSystemLookAndFeelClassName();
        // The name obtained from UIManager is replaced, so the custom look and feel class is what
        // gets installed.
        systemLAF = "com.st.microxplorer.customgui.STLookAndFeel";

        // The look and feel must be set before any Swing component below is created for those
        // components to use it. If loading fails, the exception is logged and the previous look
        // and feel remains.
        try {
            UIManager.setLookAndFeel(systemLAF);
        } catch (ClassNotFoundException ex) {
            // Failures here are logged under the AppletMainFrame class's logger name.
            Logger.getLogger(AppletMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(AppletMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(AppletMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(AppletMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A failed version check shows a one-button error dialog and returns early, so no menu bar
        // or main panel is ever built.
        if (!MicroXplorer.checkJavaVersion()) {
            String[] options = { "Ok" };
            GuiUtils.showOptionDialogWithCustomOptions(null,
                    "Please install Java JRE 1.7.0_45 or a more recent version", "Error wrong java version",
                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, MXGuiUtils.getApplicationIcon(), options,
                    options[0]);
            return;
        }
        MicroXplorer.initmicro();

        // The labels must exist before they are added, hence CreateSocialNetworkLinks sits between
        // the glue and the adds. The glue pushes everything added after it to the right end of the
        // bar.
        IconsList.setAppletInterface(true);
        clMenuBar = new MenuBar(this);

        clMenuBar.add(Box.createHorizontalGlue());
        CreateSocialNetworkLinks();
        clMenuBar.add(LongevityCommitment);
        clMenuBar.add(Facebook);
        clMenuBar.add(YouTube);
        clMenuBar.add(Twitter);
        clMenuBar.add(Forum);
        clMenuBar.add(STMicro);

        setJMenuBar(clMenuBar);

        this.clMainPanel = new MainPanel(this);
        setContentPane(this.clMainPanel);
        // The applet's preferred width and height are stored on MainPanel statically before
        // initialization() runs.
        MainPanel.setWidthIde(getPreferredSize().width);
        MainPanel.setHeightIde(getPreferredSize().height);
        this.clMainPanel.initialization();
        this.clMainPanel.setIsUsedInEclipsePlugin(true);

        this.clMainPanel.setIsApplet(true);

    }

    @Override
    public void start() {

        super.start();
    }

    @Override
    public void callpack() {
    }

    @Override
    public void centerDialog(JDialog dlg) {
        // Center the window
        dlg.setLocationRelativeTo(this);
    }

    @Override
    public Frame getRootFrame() {
        // On first use, looks up the enclosing frame, falling back to Swing's shared root frame
        // when there is none, and sets the application icon on it.
        if (clRootFrame == null) {
            clRootFrame = JOptionPane.getFrameForComponent(this);
            clRootFrame.setIconImage(MXGuiUtils.getApplicationIcon());
        }
        return clRootFrame;
    }

    @Override
    public MenuBar getMxpMenuBar() {
        // Null until init() calls setJMenuBar.
        return (MenuBar) getJMenuBar();
    }

    private void CreateSocialNetworkLinks() {
        // Padding around the link icons
        Border paddingBorder = BorderFactory.createEmptyBorder(10, 8, 10, 8);
        // The first label is padded 5 on the left and 20 on the right, while the rest use 8 on
        // each side, all in unscaled pixels.
        Border firstPaddingBorder = BorderFactory.createEmptyBorder(10, 5, 10, 20);

        // Icons are requested at fixed pixel sizes: 30 by 30 here, 32 by 32 for the square ones
        // and 61 by 32 for the last label.
        LongevityCommitment = new JLabel(IconsList.LongevityCommitment.getIcon(30, 30));
        LongevityCommitment.setBorder(firstPaddingBorder);
        LongevityCommitment.setName("LongevityCommitment");
        LongevityCommitment.addMouseListener(this);
        LongevityCommitment.setToolTipText("Go to ST Product Longevity Commitment page");

        Facebook = new JLabel(IconsList.Facebook.getIcon(32, 32));
        Facebook.setBorder(paddingBorder);
        Facebook.setName("Facebook");
        Facebook.addMouseListener(this);
        Facebook.setToolTipText("Go to ST Facebook profile");

        YouTube = new JLabel(IconsList.YouTube.getIcon(32, 32));
        YouTube.setBorder(paddingBorder);
        YouTube.setName("YouTube");
        YouTube.addMouseListener(this);
        YouTube.setToolTipText("Go to ST YouTube channel");

        Twitter = new JLabel(IconsList.Twitter.getIcon(32, 32));
        Twitter.setBorder(paddingBorder);
        Twitter.setName("Twitter");
        Twitter.addMouseListener(this);
        Twitter.setToolTipText("Go to ST Twitter profile");

        Forum = new JLabel(IconsList.E2e.getIcon(32, 32));
        Forum.setBorder(paddingBorder);
        Forum.setName("Forum");
        Forum.addMouseListener(this);
        Forum.setToolTipText("Go to ST Community Forum");

        STMicro = new JLabel(IconsList.STMicro.getIcon(61, 32));
        STMicro.setBorder(paddingBorder);
        STMicro.setName("STMicro");
        STMicro.addMouseListener(this);
        STMicro.setToolTipText("Go to ST home page");

    }

    /**
     * The string is turned into a URI and handed to the desktop browser; an IOException, including
     * a malformed URL, or a URISyntaxException is swallowed without feedback.
     */
    private static void openWebpage(String urlString) {
        try {
            Desktop.getDesktop().browse(new URL(urlString).toURI());
        } catch (IOException | URISyntaxException e) {
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Safe to cast only because the listener is attached to JLabels in
        // CreateSocialNetworkLinks.
        JLabel lbl = (JLabel) e.getSource();

        // Each branch compares the label name, shows a wait cursor during the browser call on the
        // event thread, then restores the default cursor.
        if (lbl.getName().equals("Facebook")) {

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            String sFacebookWebpage = new String("https://www.facebook.com/STMicroelectronics.NV");
            openWebpage(sFacebookWebpage);

            setCursor(Cursor.getDefaultCursor());

            // Analytics is optional: when a plugin with this name is registered, it receives
            // request 0 with a destination tag.
            PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
            if (analytics != null) {
                // Send data to Analytics plugin
                analytics.getSpecificTask(0, "toFacebook");
            }

        } else if (lbl.getName().equals("LongevityCommitment")) {

            // This branch and the home-page branch send no analytics tag.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            String sLongevityCommitmentWebpage = new String(
                    "https://www.st.com/content/st_com/en/support/resources/product-longevity.html");
            openWebpage(sLongevityCommitmentWebpage);

            setCursor(Cursor.getDefaultCursor());
        } else if (lbl.getName().equals("YouTube")) {

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            String sYouTubeWebpage = new String("https://www.youtube.com/c/STMicroelectronics");
            openWebpage(sYouTubeWebpage);

            setCursor(Cursor.getDefaultCursor());

            PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
            if (analytics != null) {
                // Send data to Analytics plugin
                analytics.getSpecificTask(0, "toYoutube");
            }
        } else if (lbl.getName().equals("Twitter")) {

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            String sTwitterWebpage = new String("https://twitter.com/st_world");
            openWebpage(sTwitterWebpage);

            setCursor(Cursor.getDefaultCursor());

            PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
            if (analytics != null) {
                // Send data to Analytics plugin
                analytics.getSpecificTask(0, "toTwitter");
            }
        } else if (lbl.getName().equals("Forum")) {

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            String sSTCommunityWebpage = new String("https://community.st.com/s");
            openWebpage(sSTCommunityWebpage);

            setCursor(Cursor.getDefaultCursor());

            PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
            if (analytics != null) {
                // Send data to Analytics plugin
                analytics.getSpecificTask(0, "toSTCommunity");
            }
        } else if (lbl.getName().equals("STMicro")) {

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            String sSTMicroWebpage = new String("https://www.st.com");
            openWebpage(sSTMicroWebpage);

            setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {

    }

    @Override
    public void mouseReleased(MouseEvent e) {

        // Any release also clears a cursor left on the applet by a click handler.
        setCursor(Cursor.getDefaultCursor());

    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Hovering a label re-enables it and gives it a hand cursor, which Swing shows only while
        // the pointer is inside that label.
        if (e.getSource() instanceof JLabel) {
            JLabel lbl = (JLabel) e.getSource();
            lbl.setEnabled(true);
            lbl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        }

    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Only the applet's cursor is reset here; the label's own hand cursor stays assigned for
        // later hovers.
        if (e.getSource() instanceof JLabel) {

            setCursor(Cursor.getDefaultCursor());

        }

    }

}
