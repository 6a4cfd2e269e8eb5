/*
 * Builds the finder window's title strip: a title icon and two toolbars whose actions report
 * clicks back to this panel as property-change events. Each action fires a change with itself as
 * the source, and propertyChange dispatches on the source's class. Depending on that class, it
 * pops up a menu under the connectivity button, opens a refresh, about or commitment dialog, runs
 * updater settings tasks, or browses to a URL carried in the event's old value. The constructor
 * must create the toolbars, then fill them, then attach hover listeners, because each step loops
 * over the components the previous one produced. Toolbars stay empty in mode 2, and the title icon
 * is hidden in any mode other than 0.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.gui.boardselector.BoardMultiScanPanel;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuMultiScanPanel;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Registers itself as the listener of every action it creates, so propertyChange is the single
 * point where toolbar and popup-menu clicks are handled.
 */
public class TitlePanel extends JPanel implements PropertyChangeListener {

    /* application log */
    static final Logger log = Logger.getLogger(TitlePanel.class.getName());

    /**
     * support of bound properties
     */
    private final PropertyChangeSupport boundSupport = new PropertyChangeSupport(this);

    /**
     * Menu Actions
     */

    private final List<AbstractAction> actions;

    /**
     * RefreshData menu item
     */
    private static final String refreshDataMenu_NAME = "Refresh Data";

    /**
     * RefreshData dialog
     */
    private RefreshDataDialog refreshDialog;


    /**
     * About dialog
     */
    private McuFinderAboutDialog aboutDialog;

    /**
     * Commitment dialog
     */
    private McuFinderCommitmentDialog commitmentDialog;

    /**
     * connectAndDataMgtMenu
     */
    private JPopupMenu connectAndDataMgtMenu;

    /**
     * Created in initComponents; sized exactly to its icon so the layout cannot stretch it.
     */
    private JLabel jLabelTitleIcon;

    /**
     * Holds the connectivity and commitment buttons; its ActionMap keys are compared by position
     * with its components in propertyChange.
     */
    private JToolBar jToolBarMcuFinder;

    /**
     * Holds the four social-network link buttons, all routed to the URL-browsing branches of
     * propertyChange.
     */
    private JToolBar jToolBarSocialNetw;

    /**
     * Branches are tested in order on the event source's class, and only the first match runs.
     * Events whose source matches no branch are only debug-logged. This includes events fired by
     * the about and commitment dialogs, which also register this panel.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {

        // debug log
        if (log.isDebugEnabled())
            log.debug("event " + evt.getPropertyName() + " from " + evt.getSource());


        //"click on Tool menu at title level"
        if (evt.getSource() instanceof ConnectAndDataMgtAction) {

            // The popup is only shown when connectAndDataMgtMenu exists, which happens only after
            // initJtoolBarMcuFinder ran, so not in mode 2.
            final ConnectAndDataMgtAction connectAndUpdateAction = (ConnectAndDataMgtAction)evt.getSource();

            /* Check that button are well configured (OK)*/
            if ((connectAndUpdateAction != null) && (connectAndDataMgtMenu != null)) {

                // Keys are the name constants put in initJtoolBarMcuFinder, so a button matches
                // only if its action's NAME equals one of those constants.
                final ActionMap actionMap = jToolBarMcuFinder.getActionMap();
                final Object[] allActionsName = actionMap.allKeys();

                // Pairs toolbar component i with ActionMap key i; the matching component is the
                // button whose popup is shown.
                for (int i = 0; i < jToolBarMcuFinder.getComponentCount(); i++) {

                    /*
                     * Check that the current button corresponds to
                     * ConnectAndDataMgtAction, by comparing the Action Name
                     * with the key at the same position in the Action Map.
                     */
                    if (connectAndUpdateAction.getValue(Action.NAME) != null &&
                            allActionsName[i] != null) {
                        if (connectAndUpdateAction.getValue(Action.NAME).equals(allActionsName[i])) {

                            // For a button with bounds x=100, y=2, width=40 and height=30, the
                            // menu opens at (80, 32) in the button's coordinate space, half a
                            // width left and one height down.
                            final Component connectAndDataMgtButton = jToolBarMcuFinder.getComponent(i);

                            // show the popup menu below the button
                            connectAndDataMgtMenu.show(connectAndDataMgtButton,
                                    connectAndDataMgtButton.getBounds().x - connectAndDataMgtButton.getWidth() / 2,
                                    connectAndDataMgtButton.getBounds().y + connectAndDataMgtButton.getHeight());
                        }
                    }
                }
            }
        }

        //"click on refresh data menu at title level "
        else if (evt.getSource() instanceof RefreshDataMenuAction) {

            // The cast to JFrame, the dialog lookup and any display failure all end in the catch
            // below; they are logged as fatal and not rethrown, so the click simply does nothing
            // visible.
            try {
                // refresh data dialog
                 JFrame parentFrame = (JFrame) GuiUtils.getParentDialog(TitlePanel.this);

                 // The dialog instance comes from the static manager method; the field only keeps
                 // the last one returned.
                 refreshDialog = RefreshDataDialog.getUpdateDialogManager(parentFrame, false);

                // Location is set relative to this panel's parent, then pack sizes the dialog to
                // its contents before it is shown.
                refreshDialog.setLocationRelativeTo(TitlePanel.this.getParent());
                refreshDialog.pack();
                refreshDialog.setVisible(true);
                refreshDialog.setEnabled(true);
                refreshDialog.getComponents();
            } catch (final Exception ex) {
                log
                        .fatal(
                                "Exception caught", ex);
            }

        }

        //"click on about menu at title level"
        else if (evt.getSource() instanceof AboutAction) {

            //  About
            try {

                // about dialog
                final JFrame parentFrame = (JFrame)GuiUtils.getParentDialog(TitlePanel.this);
                // Passes true here, unlike the refresh dialog which passes false.
                aboutDialog = McuFinderAboutDialog.getAboutDialogManager(parentFrame, true);
                // The dialog's events come back through this method; none of the branches match
                // them, so they are only logged.
                aboutDialog.addPropertyChangeListener(this);
                aboutDialog.setLocationRelativeTo(TitlePanel.this.getParent());
                aboutDialog.pack();
                aboutDialog.setVisible(true);
                aboutDialog.setEnabled(true);
                aboutDialog.getComponents();
            } catch (final Exception ex) {
                log
                        .fatal("Exception caught", ex);
            }

        }

        //"click on setting menu at title level"
        else if (evt.getSource() instanceof SettingsAction) {

            // The result is used without a null check, so this branch needs an "Updater" plugin to
            // be registered.
            final PluginView clPlugin = PluginManage.getPlugin("Updater");

            // open the updater settings
            clPlugin.getSpecificTask(6, null);

            // Update proxy status
            final boolean bProxy =  (Boolean) clPlugin.getSpecificTask(8, null);

            // Maps the plugin's Boolean answer to proxy status codes: false gives 2, true gives 1.
            if (bProxy == false) WebUtils.setProxyStatus(2);
            else WebUtils.setProxyStatus(1);

        }

        //"click on facebook link at title level"
        else if (evt.getSource() instanceof FacebookAction) {
            // Starts as an empty string so the fallback message can still be built if the cast or
            // browse step throws before the URL is read.
            String facebookUrl = "";

            // The old value is the URL string fired by the action; the new value is a fixed
            // placeholder. PropertyChangeSupport suppresses events whose old and new values are
            // equal and non-null, and the placeholder keeps the two different.
            try {
                // URL to be opened
                facebookUrl = (String) evt.getOldValue();

                // Desktop.getDesktop throws when desktop browsing is unsupported, and new URL
                // throws on a malformed string. Either way the catch tells the user to open the
                // URL by hand.
                Desktop.getDesktop().browse((new URL(facebookUrl)).toURI());

            } catch (final Exception e) {
                JOptionPane.showMessageDialog(null,
                        "Please, open the URL : " + facebookUrl + " directly in a browser.");
            }
        }

        //"click on URL browser (generic URL Action)"
        else if (evt.getSource() instanceof URLBrowseAction) {

            // For a URLBrowseAction built without a URL, its url field stays "", new URL("")
            // throws, and the message shows an empty address.
            String url = "";

            // Same read-and-browse steps as the other link branches, with the same fallback
            // message on any exception.
            try {

                // URL to be opened
                url = (String) evt.getOldValue();

                Desktop.getDesktop().browse((new URL(url)).toURI());

            }

            catch (final Exception e) {
                JOptionPane.showMessageDialog(null,
                        "Please, open the URL : " + url + " directly in a browser.");
            }
        }

        //"click on Youtube link at title level"
        else if (evt.getSource() instanceof YouTubeAction) {
            // Same handling as the other link branches; the URL comes from the old value fired by
            // the YouTube action.
            String url = "";

            try {
                // URL to be opened
                url = (String) evt.getOldValue();

                Desktop.getDesktop().browse((new URL(url)).toURI());

            } catch (final Exception e) {
                JOptionPane.showMessageDialog(null,
                        "Please, open the URL : " + url + " directly in a browser.");
            }
        }

        //"click on Twitter link at title level"
        else if (evt.getSource() instanceof TwitterAction) {
            // TwitterAction fires the application-properties Twitter URL as the old value, which
            // is what is browsed here.
            String url = "";

            try {
                // URL to be opened
                url = (String) evt.getOldValue();

                Desktop.getDesktop().browse((new URL(url)).toURI());

            } catch (final Exception e) {
                JOptionPane.showMessageDialog(null,
                        "Please, open the URL : " + url + " directly in a browser.");
            }
        }

        //"click on E2e link at title level"
        else if (evt.getSource() instanceof E2eAction) {
            // Same read-and-browse steps as the other link branches, fed by the E2e action.
            String e2eUrl = "";

            try {
                // URL to be opened
                e2eUrl = (String) evt.getOldValue();

                Desktop.getDesktop().browse((new URL(e2eUrl)).toURI());

            } catch (final Exception e) {
                JOptionPane.showMessageDialog(null,
                        "Please, open the URL : " + e2eUrl + " directly in a browser.");
            }
        }

        //"click on commitment menu at title level"
        else if (evt.getSource() instanceof CommitmentAction) {

            //  Commitment
            try {

                // commitment dialog
                final JFrame parentFrame = (JFrame)GuiUtils.getParentDialog(TitlePanel.this);
                // displaySTM8 is true only in mode 0; with the mode 1, it is false.
                final boolean displaySTM8 = McuFinderGlobals.getMode() == 0;
                commitmentDialog = McuFinderCommitmentDialog.getCommitmentDialogManager(parentFrame, true, true, displaySTM8);
                // Like the about dialog, the commitment dialog's events come back to this method
                // and are only logged.
                commitmentDialog.addPropertyChangeListener(this);
                commitmentDialog.setLocationRelativeTo(TitlePanel.this.getParent());
                commitmentDialog.pack();
                commitmentDialog.setVisible(true);
                commitmentDialog.setEnabled(true);
                commitmentDialog.getComponents();
            } catch (final Exception ex) {
                log.fatal("Exception caught", ex);
            }

        }

    }

    /**
     * @see PropertyChangeSupport#addPropertyChangeListener(PropertyChangeListener listener)
     */
    @Override
    public void addPropertyChangeListener(final PropertyChangeListener l) {
        // Java runs field initializers only after super() returns, so boundSupport is null if the
        // inherited constructor calls this override. The check turns such calls into no-ops, and
        // null listeners are ignored too. Listeners go into boundSupport, not the inherited
        // Component support.
        if ((boundSupport != null) && (l != null))
            boundSupport.addPropertyChangeListener(l);
    }

    /**
     * @see PropertyChangeSupport#removePropertyChangeListener(PropertyChangeListener listener)
     */
    @Override
    public void removePropertyChangeListener(final PropertyChangeListener l) {

        // Mirrors the add method: with a null boundSupport or a null listener, nothing happens.
        if ((boundSupport != null) && (l != null))
            boundSupport.removePropertyChangeListener(l);
    }

    /**
     * constructor
     */
    public TitlePanel (final McuMultiScanPanel mcuMultiScanPanel, final BoardMultiScanPanel boardMultiScanPanel) {
        // The two scan-panel parameters are accepted but not referenced in this constructor.
        super();

        // Must run first because it creates the two toolbars that the init methods below fill.
        initComponents();

        // List of Actions
        actions = new ArrayList<AbstractAction>();

        // Toolbars are not filled in mode 2
        if (McuFinderGlobals.getMode() != 2) {

            // Each init method appends its actions to the list and registers this panel on them.
            // In mode 2 neither runs, so the toolbars and the popup menu stay empty or null.
            initJtoolBarMcuFinder();
            initJtoolBarSocialNetw();
        }

        // Runs after the toolbars exist; in any mode but 0 it only hides the title icon.
        myInitComponents();

        // Runs last so the hover listeners attach to buttons already added; with empty toolbars
        // its loops do nothing.
        createListeners();
    }

    /**
     * Each action gets an empty name, so its constructor falls back to a default name constant, as
     * TwitterAction does.
     */
    private void initJtoolBarSocialNetw() {

        // Adding an Action to a JToolBar creates a JButton for it; the casts below rely on this.
        final FacebookAction facebookAction = new FacebookAction("");
        actions.add(facebookAction);
        facebookAction.addPropertyChangeListener(this);
        jToolBarSocialNetw.add(facebookAction);

        final TwitterAction twitterAction = new TwitterAction("");
        actions.add(twitterAction);
        twitterAction.addPropertyChangeListener(this);
        jToolBarSocialNetw.add(twitterAction);

        final YouTubeAction youTubeAction = new YouTubeAction("");
        actions.add(youTubeAction);
        youTubeAction.addPropertyChangeListener(this);
        jToolBarSocialNetw.add(youTubeAction);

        final E2eAction e2eAction = new E2eAction("");
        actions.add(e2eAction);
        e2eAction.addPropertyChangeListener(this);
        jToolBarSocialNetw.add(e2eAction);

        // Colors all four link buttons white, the same color the hover listener restores when the
        // mouse exits.
        for (int i = 0; i < jToolBarSocialNetw.getComponentCount(); i++) {

            final JButton toolbarButton = (JButton)jToolBarSocialNetw.getComponent(i);

            toolbarButton.setBackground(STGraphicChart.WhiteBG.getColor());
        }
    }

    /**
     * Init JtoolBar and its actions and buttons
     */
    private void initJtoolBarMcuFinder() {

        // A fresh map replaces the toolbar's own. Its key order is what propertyChange pairs with
        // component positions.
        ActionMap actionMap = new ActionMap();

        // "ConnectAndDataMgt"
        final ConnectAndDataMgtAction updateAction = new ConnectAndDataMgtAction("");
        actions.add(updateAction);
        updateAction.addPropertyChangeListener(this);
        jToolBarMcuFinder.add(updateAction);
        // The key must equal the action's NAME value, or the popup lookup in propertyChange never
        // matches.
        actionMap.put(FinderAction.connectivityAndDataMgt_ACTION_NAME, updateAction);

        // "Commitment"
        final CommitmentAction longevityAction = new CommitmentAction("");
        actions.add(longevityAction);
        longevityAction.addPropertyChangeListener(this);
        jToolBarMcuFinder.add(longevityAction);
        actionMap.put(FinderAction.commitment_ACTION_NAME, longevityAction);

        // Installs the map only after both buttons and keys are in place.
        jToolBarMcuFinder.setActionMap(actionMap);

        // Launch actions

        // "Refresh Data"
        final RefreshDataMenuAction refreshDataMenuAction = new RefreshDataMenuAction(
                refreshDataMenu_NAME);
        // These menu actions are not added to the toolbar; they live only in the popup menu but
        // still report to this panel.
        refreshDataMenuAction.addPropertyChangeListener(this);

        // No listener is registered on this action here, so its clicks do not pass through
        // propertyChange.
        final Action updaterAction = new CheckForUpdateAction(FinderAction.CHECK_FOR_UPDATE_ACTION_NAME);

        // "Settings..."
        final SettingsAction settingsAction = new SettingsAction(
                FinderAction.SETTINGS_ACTION_NAME,
                IconsList.Settings.getIcon(STGuiConst.resizeIntMax(24.0)));

        // The settings entry carries an icon scaled from 24 pixels; the other menu entries are
        // text only.
        settingsAction.addPropertyChangeListener(this);

        // "About"
        final AboutAction aboutAction = new AboutAction(
                FinderAction.ABOUT_ACTION_NAME);
        aboutAction.addPropertyChangeListener(this);

        // Define the connectivity and data management popup menu
        connectAndDataMgtMenu = new JPopupMenu();
        // Menu order is refresh, check for update, settings, then about.
        connectAndDataMgtMenu.setBackground(STGraphicChart.WhiteBG.getColor());
        connectAndDataMgtMenu.add(refreshDataMenuAction);
        connectAndDataMgtMenu.add(updaterAction);
        connectAndDataMgtMenu.add(settingsAction);
        connectAndDataMgtMenu.add(aboutAction);

        // Only the two buttons added above are in this toolbar when it is colored.
        for (int i = 0; i < jToolBarMcuFinder.getComponentCount(); i++) {

            final JButton toolbarButton = (JButton)jToolBarMcuFinder.getComponent(i);

            toolbarButton.setBackground(STGraphicChart.WhiteBG.getColor());
        }

    }

    private void initComponents() {
        setAlignmentY(0.1F);
        // The base size of 792 by 68 is scaled through resizeInt, so the strip follows the display
        // scaling.
        setPreferredSize(new Dimension(STGuiConst.resizeInt(792), STGuiConst.resizeInt(68)));

        jLabelTitleIcon = new JLabel();
        jLabelTitleIcon.setHorizontalAlignment(SwingConstants.CENTER);
        // The icon is requested at no more than 224 by 59 scaled pixels. The label is then fixed
        // to the icon's real size.
        jLabelTitleIcon.setIcon(IconsList.MCUFinderTitleMedium.getIcon(STGuiConst.resizeIntMax(224),STGuiConst.resizeIntMax(59)));
        jLabelTitleIcon.setVerticalAlignment(SwingConstants.BOTTOM);
        jLabelTitleIcon.setAlignmentX(0.5F);
        // The same size is used as minimum, preferred and maximum, so GroupLayout keeps the label
        // exactly as big as its icon.
        Dimension iconDimension = new Dimension(jLabelTitleIcon.getIcon().getIconWidth(),jLabelTitleIcon.getIcon().getIconHeight());
        jLabelTitleIcon.setMaximumSize(iconDimension);
        jLabelTitleIcon.setMinimumSize(iconDimension);
        jLabelTitleIcon.setPreferredSize(iconDimension);

        jToolBarMcuFinder = new FinderJToolBar();
        jToolBarMcuFinder.setBackground(UIManager.getColor("Toolbar.background"));
        jToolBarMcuFinder.setRollover(true);

        jToolBarSocialNetw = new FinderJToolBar();
        jToolBarSocialNetw.setBackground(UIManager.getColor("Toolbar.background"));
        jToolBarSocialNetw.setRollover(true);

        // Horizontal order: a fixed 300 gap, the icon, a stretchable gap (minimum 38, maximum
        // Short.MAX_VALUE) that absorbs extra width, then the two toolbars at preferred widths 66
        // and 134.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(STGuiConst.resizeInt(300), STGuiConst.resizeInt(300), STGuiConst.resizeInt(300))
                .addComponent(this.jLabelTitleIcon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, STGuiConst.resizeInt(38), Short.MAX_VALUE)
                .addComponent(this.jToolBarMcuFinder, GroupLayout.PREFERRED_SIZE, STGuiConst.resizeInt(66), GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jToolBarSocialNetw, GroupLayout.PREFERRED_SIZE, STGuiConst.resizeInt(134), GroupLayout.PREFERRED_SIZE))
        );

        // Vertically, the icon and the two toolbars share one row, with each toolbar 31 scaled
        // pixels tall.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.jLabelTitleIcon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(this.jToolBarSocialNetw, GroupLayout.PREFERRED_SIZE, STGuiConst.resizeInt(31), GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.jToolBarMcuFinder, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, STGuiConst.resizeInt(31), GroupLayout.PREFERRED_SIZE)))
            )
        );


    }

    /**
     * The label stays in the layout but is hidden in every mode except 0.
     */
    private void myInitComponents() {
        if(McuFinderGlobals.getMode() != 0) {
            jLabelTitleIcon.setVisible(false);
        }
    }

    /**
     * Every component of the toolbar must be a JButton, or the cast throws.
     */
    private void createToolbarListeners(final JToolBar toolbar) {
        for (int i = 0; i < toolbar.getComponentCount(); i++) {

            final JButton toolbarButton = (JButton)toolbar.getComponent(i);

            // Gives a hover effect: light gray while the pointer is over a button and white once
            // it leaves, matching the white set during toolbar init.
            toolbarButton.addMouseListener(new MouseAdapter() {
                // For mouse entering in toolbar button zone
                @Override
                public void mouseEntered(final MouseEvent evt) {
                    toolbarButton.setBackground(STGraphicChart.VeryLightGray90percent.getColor()); 
                }

                // For mouse exiting from toolbar button zone
                @Override
                public void mouseExited(final MouseEvent evt) {
                    toolbarButton.setBackground(STGraphicChart.WhiteBG.getColor()); 
                }

            });
        }
    }

    /**
     * Both toolbars get the same hover behavior; in mode 2 both are empty, so no listener is
     * added.
     */
    private void createListeners() {
        createToolbarListeners(jToolBarSocialNetw);
        createToolbarListeners(jToolBarMcuFinder);
    }

}
