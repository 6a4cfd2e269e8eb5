package com.st.microxplorer.mcufinder.crossselector.core;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.db.McuAttributeClassification;
import com.st.microxplorer.mcufinder.crossselector.gui.CandidateMcusUi;
import com.st.microxplorer.mcufinder.crossselector.gui.CartControlUi;
import com.st.microxplorer.mcufinder.crossselector.gui.CrossMcuCompareUi;
import com.st.microxplorer.mcufinder.crossselector.gui.PresenterInterlocutor;
import com.st.microxplorer.mcufinder.crossselector.gui.PriorMcuSearchUi;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.crossselector.CoreElement;
import com.st.microxplorer.mcufinder.db.crossselector.CrdbException;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcu;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcuLabel;
import com.st.microxplorer.mcufinder.db.crossselector.CrossReferenceDb;
import com.st.microxplorer.mcufinder.db.crossselector.CrossReferenceDbSqlite;
import com.st.microxplorer.mcufinder.db.crossselector.CssClasses;
import com.st.microxplorer.mcufinder.db.crossselector.IcPackage;
import com.st.microxplorer.mcufinder.db.crossselector.IntParametric;
import com.st.microxplorer.mcufinder.db.crossselector.McuCoreReplacementDb;
import com.st.microxplorer.mcufinder.db.crossselector.McuCoreReplacementDbXml;
import com.st.microxplorer.mcufinder.db.crossselector.McuVendor;
import com.st.microxplorer.mcufinder.db.crossselector.ParametricsConstants;
import com.st.microxplorer.mcufinder.db.crossselector.PleaseUseOtherDataSourceException;
import com.st.microxplorer.mcufinder.db.crossselector.PriceParametric;
import com.st.microxplorer.mcufinder.db.crossselector.Query;
import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus;
import com.st.microxplorer.mcufinder.db.crossselector.UndoRedoManager;
import com.st.microxplorer.mcufinder.db.crossselector.WebServiceInvalidJsonException;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.mcufinder.gui.WebUtils;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Main controller class of the Cross-Selector
 *
 * This is a singleton
 *
 *
 */
public class CrossSelectorPresenter implements PropertyChangeListener {

    /**
     * Private logger
     */
    private static final Logger LOG = Logger.getLogger(CrossSelectorPresenter.class.getName());

    /**
     * Properties manager, used for getting the configuration path
     */
    protected static ApiFinderProperties finderPropertiesMgr = ApiFinderProperties.getPropertiesManager();

    // For saving the selected MCUs (Save):
    public static final String SAVED_CART_DIR = "cs_comparisons";    // name of the saved comparisons directory for MCU Finder
    public static final String SAVED_CART_DIR_MX = "cs_comparisons_mx";    // name of the saved comparisons directory for MCU X-plorer

    private static String savedCartDirPath;     // directory for saved comparisons (save). Either in MX or MCU Finder
    private static File savedCartDir;        // directory for saved comparisons (save)

    // Private instances of GUI interlocutors:
    private static CartControlUi cartControlUi = null;
    private static PresenterInterlocutor searchUi = null;
    private static PresenterInterlocutor candidatesUi = null;
    private static PresenterInterlocutor compareUi = null;

    /**
     * Exchange channel definition (publish/subscribe protocol), between the MCU
     * Oracle and the external world
     */
    private static PropertyChangeSupport pcs;

    // file separator, cross platform portability
    private static final String SEP = java.io.File.separator;

    /**
     * Main Model class
     */
    private CrossReferenceDb crdb = null;

    private CrossReferenceRemoteDb remoteDb = null;

    /**
     * Helper class
     */
    private McuAttributeClassification attributeClassification = null;

    // Compare cart, main singleton class in the model
    private CompareCart cart = null;

    // History
    private UndoRedoManager<CompareCartLight> undoRedoManager;

    // Max number of items in the History
    public static final int HISTORY_SIZE = 200;

    // GUI messages
    private static final String NOTE_ON_ST_MCU_COMPARISON_MSG = "\n\nNote: comparing ST MCUs with each other is still possible...";
    private static final String NETWORK_CONNECTION_CHECK_MSG = "A network connection is required to compare a non-ST MCU with ST solutions.\nPlease check the network connection (Menu Settings->Connection Parameters)";
    private static final String NETWORK_ISSUE_TRY_AGAIN_MSG = "ST server is not responding, please try again later.";
    private static final String REPEATING_NETWORK_ISSUE_MSG = "ST server is not responding.";
    private static final String UPGRADE_APPLICATION_MSG = "This requires the latest application version, please update it.";
    private static final String REFRESH_DATA_MSG_CUBEMX = "The database needs to be updated:\n\tHelp->Download->Refresh Data";
    private static final String REFRESH_DATA_MSG_STANDALONE = "The database needs to be updated:\n\tSettings->Refresh Data";
    private static final String SUSPECT_BEHAVIOR_MSG = "Sorry, ST server is overloaded.";
    private static final String UNABLE_TO_RESTORE_COMPARISON_MSG = "Sorry, unable to restore this comparison.";
    private static final String UNABLE_TO_SAVE_COMPARISON_MSG = "Please choose a MCU and set some filters before saving the comparison.";

    private static final String FILTER_PANEL_TITLE = "Filters";

    // Parametrics given a higher default importance
    public static final String[] LEVEL2_PARAMS_ARRAY = new String[] {
            ParametricsConstants.PACKAGE_PARAM.getName(),
            ParametricsConstants.BUS_ARCH_PARAM.getName(),
            ParametricsConstants.RAM_PARAM.getName(),
            ParametricsConstants.FLASH_PARAM.getName()
        };

    public static final Set<String> LEVEL2_PARAMS_SET =
            new HashSet<>(Arrays.asList(LEVEL2_PARAMS_ARRAY));

    // Max successive Web service failures before the "not responding" message changes
    private static final int MAX_SUCCESSIVE_WS_FAILURE = 10;
    private int retryCount;
    private int webServiceCallCount = 0;

    // Max count of MCU Candidates sent to GUI
    public static final int PRESELECTION_SIZE = 500;

    // Default count of MCUs in Compare Cart (when Cross-Selector is launched)
    public static final int CART_DEFAULT_SIZE = 3;

    // Max count of MCUs in Compare Cart
    public static final int CART_MAX_SIZE = 5;

    // List of MCUs vendors
    private List<McuVendor> vendors;

    // Identifier of the ST vendor.
    private McuVendor stVendor = null;

    private List<CrossMcu> allStMcus = null;

    private List<CrossMcu> matchingStMcus = new ArrayList<>();  // subset of allStMcus, preselected and sorted

    private Query matchingQuery = null;

    // GUI container
    private static JPanel mainPanel = null;

    // GUI container
    private Frame mainFrame = null;

    // Listener of the MCU Finder, notified on MCU link selection
    private static PropertyChangeListener mcuFinderListener = null;

    // A flag ensuring that init is run only once.
    // Set to true after a successful full initialization;
    // set to false when a new instance is requested or when the UI is cleaned up
    private static boolean isInitDone;

    private CrossSelectorPresenter() {}

    /**
     * Private singleton class implementing lazy loading
     */
    private static class SingletonHolder {

        private static final CrossSelectorPresenter INSTANCE = new CrossSelectorPresenter();
    }

    /**
     * Lazy instantiation
     *
     * @param mainPanel
     * @param mcuFinderListener
     * @param mainFrame MCU finder main window
     * @return CrossSelector singleton
     */
    public static CrossSelectorPresenter getInstance(final JPanel mainPanel, final PropertyChangeListener mcuFinderListener, final Frame mainFrame) {
        // Every call reuses the same instance but replaces the shared pcs, the UI panels and the
        // saved-cart directory. Listeners held by the old pcs are not carried over unless
        // registerAllListeners runs again.
        final CrossSelectorPresenter presenter = SingletonHolder.INSTANCE;
        pcs = new PropertyChangeSupport(presenter);
        savedCartDirPath = finderPropertiesMgr.getConfigPath() + SEP + ((McuFinderGlobals.getMode() == 0) ? SAVED_CART_DIR : SAVED_CART_DIR_MX);
        applyStGraphicChart();
        presenter.retryCount = MAX_SUCCESSIVE_WS_FAILURE;
        presenter.vendors = null;
        CrossSelectorPresenter.mcuFinderListener = mcuFinderListener;
        CrossSelectorPresenter.mainPanel = mainPanel;
        presenter.mainFrame = mainFrame;
        cartControlUi = new CartControlUi(presenter);   //left 1
        searchUi = new PriorMcuSearchUi(presenter);     //left 2
        candidatesUi = new CandidateMcusUi(presenter);  //left 3
        compareUi = new CrossMcuCompareUi(presenter);   //right
        // registerAllListeners() is called to re-register beans listeners
        // as unregisterAllListeners() is called in the cleanup() method
        registerAllListeners();
        setSavedCartDir();
        placePanels();
        // The flag is cleared so that the next ensureInitIsDone loads the db again for the new
        // panels.
        isInitDone = false;

        return presenter;
    }

    // register BEANS listeners
    private static void registerAllListeners() {
        pcs.addPropertyChangeListener(CrossSelectorEvents.CART_CONTROL_BUTTON_ENABLE.toString(), cartControlUi);

        pcs.addPropertyChangeListener(CrossSelectorEvents.CART_CONTROL_INIT.toString(), cartControlUi);
        pcs.addPropertyChangeListener(CrossSelectorEvents.RESET_UI.toString(), cartControlUi);

        pcs.addPropertyChangeListener(CrossSelectorEvents.SEARCH_INIT.toString(), searchUi);
        pcs.addPropertyChangeListener(CrossSelectorEvents.SET_PRIOR_MCU.toString(), searchUi);
        pcs.addPropertyChangeListener(CrossSelectorEvents.RESET_UI.toString(), searchUi);

        pcs.addPropertyChangeListener(CrossSelectorEvents.SELECTION_UPDATED.toString(), candidatesUi);
        pcs.addPropertyChangeListener(CrossSelectorEvents.RESET_UI.toString(), candidatesUi);

        pcs.addPropertyChangeListener(CrossSelectorEvents.RESET_UI.toString(), compareUi);

        pcs.addPropertyChangeListener(CrossSelectorEvents.CART_INIT.toString(), compareUi);
        pcs.addPropertyChangeListener(CrossSelectorEvents.CART_UPDATED.toString(), compareUi);

        pcs.addPropertyChangeListener("McuLinkClicked", mcuFinderListener);
    }

    private void unregisterAllListeners() {
        for (final PropertyChangeListener listener : pcs.getPropertyChangeListeners()) {
            pcs.removePropertyChangeListener(listener);
        }
    }

    /**
     * Cleanup of beans listener registration, in order to avoid beans
     * accumulation. Model and UI are cleaned up only if isInitDone==true.
     */
    public void cleanUp() {
        unregisterAllListeners();
        // Model and UI are torn down only after a full init. Before that, only the listeners are
        // removed.
        if (isInitDone) {
            modelCleanUp();
            uiCleanUp();
        }

    }

    /**
     * New CrossSelector singleton instance, without panel creation
     *
     * @param listener
     * @return CrossSelector singleton instance
     */
    public static CrossSelectorPresenter getInstance(final PropertyChangeListener listener) {
        final CrossSelectorPresenter presenter = SingletonHolder.INSTANCE;

        // This overload creates no panels. One listener is given every event, and mainPanel keeps
        // whatever value it had before.
        pcs = new PropertyChangeSupport(presenter);
        savedCartDirPath = finderPropertiesMgr.getConfigPath() + SEP + ((McuFinderGlobals.getMode() == 0) ? SAVED_CART_DIR : SAVED_CART_DIR_MX);
        applyStGraphicChart();
        setSavedCartDir();
        presenter.retryCount = MAX_SUCCESSIVE_WS_FAILURE;
        // Registering without a property name subscribes the listener to all events fired on pcs.
        pcs.addPropertyChangeListener(listener);    // register listener for all events
        isInitDone = false;

        return presenter;
    }

    /**
     * Ensures init has been performed (db reloaded and re-init only if needed).
     * The db loading itself is synchronized in crdbReset().
     */
    public void ensureInitIsDone() {
        // When isInitDone is already true, this does nothing. A reload after init needs a
        // CRDB_RESET event.
        if (!isInitDone) {
            crdbReset(false);
            // The local-versus-remote check runs only when ST_XSEL_DEBUG equals validateWS_1.
            if ("validateWS_1".equals(System.getenv("ST_XSEL_DEBUG")) ) {
                validateWS();
            }
        }
    }

    // =================================================================================
    // UNIT TEST only API:
    // =================================================================================
    /**
     * Ensures init has been performed. When isInitDone==false: crdb is loaded
     * and cart is initialized. In other words, this method lanches the
     * initilization of CrossSelectorPresenter, as described in comments to
     * {modelInit()}
     *
     */
    public void ensureInitIsDoneForUnitTestMode() {
        if (!isInitDone) {
            modelInit();
            uiInit();
        }
    }

    // ===================================================================================
    // METHODS TO FILL CROSS-SELECTOR (SWING) GUI CONTAINER
    // With 3 panels:
    // - LEFT Top: Filters
    // - LEFT Middle: Candidates
    // - RIGHT: Compare (Compare solutions)
    // ===================================================================================
    private static void placePanels() {

        final JSplitPane leftPanelTop = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                cartControlUi, searchUi);
        leftPanelTop.setBorder(BorderFactory.createTitledBorder(FILTER_PANEL_TITLE));
        leftPanelTop.setContinuousLayout(false);
        leftPanelTop.setDividerSize(0);

        // Autoresizing control by GRIDBAGLAYOUT
        JPanel outerLeftPanelTop = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();    // constraints on layout
        outerLeftPanelTop.setBorder(BorderFactory.createEmptyBorder(0, 0 , STGuiConst.resizeInt(25.0) , 0));
        c.fill = GridBagConstraints.HORIZONTAL;    // constraint = horizontal autoresize
        c.weightx = 1.0;    // constraint = horizontal autoresize
        c.gridx = 0;        // constraint = same cell
        c.gridy = 0;        // constraint = same cell
        outerLeftPanelTop.add(leftPanelTop, c);

        JSplitPane leftPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                outerLeftPanelTop, candidatesUi);
        leftPanel.setBorder(BorderFactory.createEmptyBorder(STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(5.0), STGuiConst.resizeInt(10.0)));
        leftPanel.setContinuousLayout(false);
        leftPanel.setDividerSize(0);

        JSplitPane rootPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                leftPanel, compareUi);
        rootPanel.setDividerSize(0);
        mainPanel.add(rootPanel);
    }

    // =================================================================================
    // INITIALIZATION (CRDB)
    // =================================================================================
    /**
     * Loads the Cross Reference db (Oracle part)
     */
    private void modelInit() {

        try {

            // The db manager is given this presenter and the CRDB_RESET event name, so it can
            // later ask for a reload through propertyChange.
            crdb = CrossReferenceDbSqlite.getDbManager(
                    CrossSelectorEvents.CRDB_RESET.toString(), this);

            remoteDb = new CrossReferenceRemoteDb(compareUi, crdb.getVersion());

            vendors = crdb.listVendors();
            stVendor = crdb.findVendorByName("STMicroelectronics");

            allStMcus = crdb.findCrossMcus(stVendor);
            attributeClassification = new McuAttributeClassification();

            // Load core replacement rules
            McuCoreReplacementDb mcuCoreReplacementDb = new McuCoreReplacementDbXml();
            CoreElement.setReplacementRules(mcuCoreReplacementDb.getReplacementRules());

            // The price table is built from all ST MCUs, so it has to come after allStMcus is
            // loaded.
            PriceParametric.buildPriceEstimationTable(allStMcus);
            // cart is initialized here because it needs the listParametricNames()
            // from crdb
            cart = new CompareCart();
            cart.setCategories(attributeClassification, crdb.listParametricNames());

            // The history keeps at most HISTORY_SIZE states and starts from a null state, which
            // stands for having no prior MCU.
            undoRedoManager = new UndoRedoManager<>(HISTORY_SIZE, null);

        } catch (CrdbException ex) {
            showErrorDialog(McuFinderGlobals.getMode() == 0 ? REFRESH_DATA_MSG_STANDALONE : REFRESH_DATA_MSG_CUBEMX, false);
        } catch (UnsupportedOperationException | ParserConfigurationException | SAXException | IOException | XPathExpressionException ex) {
            showErrorDialog("Cross Selector service initialization failed!", false);
        }

    }

    /**
     * Releases the model content (db, vendors, MCUs, cart and history)
     */
    private void modelCleanUp() {

        if (crdb != null) {
            crdb.cleanUp();
        }

        if (remoteDb != null) {
            remoteDb.setParent(null);
            remoteDb.setLocalVersion(null);
        }

        if (vendors != null) {
            vendors.clear();
        }

        PriceParametric.cleanUp();

        if (allStMcus != null) {
            for (final CrossMcu m : allStMcus) {
                m.cleanUp();
            }
            allStMcus.clear();
        }

        matchingStMcus.clear();

        if (cart != null) {
            cart.cleanUp();
        }

        if (undoRedoManager != null) {
            undoRedoManager.cleanUp();
        }
        // The cart is set to null last, after its own cleanUp. A cart event arriving before the
        // next modelInit would then fail on null.
        cart = null;

    }

    // ====================================================================================
    // AT LAUNCH, LOAD THE GUI INTERLOCUTORS
    // ====================================================================================
    private void uiInit() {
        searchInit(getVendorMcus());
        cartControlInit();
        // isInitDone is set true only here, after both the search and control panels have had
        // their init events.
        isInitDone = true;
    }

    private void uiCleanUp() {
        cartControlUi.cleanUp();
        searchUi.cleanUp();
        candidatesUi.cleanUp();
        compareUi.cleanUp();
        isInitDone = false;
    }

    // =============================================================
    // Event send to MCU FINDER:
    // 1 - on selection of a MCU link
    // =============================================================
    /**
     * Sends an event to MCU finder, such as MCU selection raising from an link
     * on a diff table
     *
     * @param propertyName
     * @param oldValue
     * @param newValue
     */
    protected void sendEventToMcuFinder(final String propertyName, Object oldValue, Object newValue) {
        if (LOG.isTraceEnabled()) {
            LOG.trace(String.format("Sending event %s to MCU Selector using RPN=%s", propertyName, newValue));
        }
        pcs.firePropertyChange(propertyName, oldValue, newValue);
    }

    // =======================================================
    // Event received from INTERNAL PANELS (ui-2-model)
    // =======================================================
    /**
     * Event received from Swing GUI
     *
     * N.B. This method is synchronized, this ensures that one single thread is
     * touching the db oracle
     *
     * @param evt
     */
    @Override
    public synchronized void propertyChange(final PropertyChangeEvent evt) {

        if (LOG.isTraceEnabled()) {
            LOG.trace(String.format("Event received: property name=%s", evt.getPropertyName()));
        }

        CrossSelectorEvents eventType = null;

        // An event name that is not a CrossSelectorEvents constant is logged and ignored, not
        // thrown.
        try {
            eventType = CrossSelectorEvents.valueOf(evt.getPropertyName());
        } catch (final Exception e) {
            LOG.error(String.format("Unexpected event received: %s, error catched: %s", evt.getPropertyName(), e.getLocalizedMessage()));
        }

        final Object value = evt.getNewValue();

        if (eventType != null) {
            try {
                switch (eventType) {
                    // From CART CONTROL panel
                    case FAVORITES_FILTER_CHANGE:
                        changeCandidateReferenceList((Boolean) value);
                        break;
                    case UNDO_COMPARE_CART_CHANGE:
                        undoCompareCartChange();
                        break;
                    case REDO_COMPARE_CART_CHANGE:
                        redoCompareCartChange();
                        break;
                    case SAVE_COMPARE_CART:
                        saveCompareCart((File) value);
                        break;
                    case RESTORE_COMPARE_CART:
                        restoreCompareCart((File) value);
                        break;

                    // From SEARCH panel
                    case NO_PRIOR_MCU:
                        noPriorMcu();
                        break;
                    case NEW_PRIOR_MCU:
                        newPriorMcu((CrossMcuLabel) value);
                        break;

                    // From CANDIDATE MCUs panel
                    case UPDATE_SELECTION:
                        updateSelection((List<CrossMcu>) value);
                        break;
                    case UPDATE_CRITERIA:
                        updateCriteria((SwitchesStatus) value);
                        break;
                    case RESET_CRITERIA_SWITCHES:
                        resetCriteriaSwitches();
                        break;

                    // From COMPARE CART panel
                    case OPEN_MCU_SELECTOR:
                        openMcuSelector((CrossMcu) value);
                        break;

                    // From MCU ORACLE (myself): resets model
                    case CRDB_RESET:
                        crdbReset(true);
                        break;

                    default:
                        LOG.error(String.format("Unexpected event received: %s", evt.getPropertyName()));
                        break;
                }
            } catch (final ClassCastException ex) {
                String className = "";
                if (value != null) {
                    className = value.getClass().getName();
                }
                LOG.error(String.format("Bad class for event value received: class=" + className + ", property name=" + evt.getPropertyName() + "\ntrace:\n", ex));
            } catch (final CrdbException ex) {
                showErrorDialog("Cross Selector service failed!", false);
            }
        }
    }

    /**
     * Performs action for event FAVORITES_FILTER_CHANGE,
     *
     * @param isFavoritesFilterOn
     */
    private void changeCandidateReferenceList(final boolean isFavoritesFilterOn) {

        cart.setFavoritesFilterOn(isFavoritesFilterOn);

        // refresh candidates and compare cart
        updateCriteria(cart.getSwitchesStatus());

    }

    /**
     * Performs action for event RESTORE_COMPARE_CART,
     *
     * @param savedCart : the serialized comparison
     */
    private void restoreCompareCart(final File savedCart) {

        // Reading a saved comparison rejects any class that isRestorableClass refuses, before it
        // is loaded, so a file can only bring back application, java.lang and java.util types.
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(savedCart)) {
            @Override
            protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!isRestorableClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in saved comparison");
                }
                return super.resolveClass(desc);
            }
        }) {

            // The history entry is added only after a successful restore. If the restore throws,
            // the history is left unchanged and an error dialog is shown.
            restoreCompareCart((CompareCartLight) ois.readObject());
            addCartToHistory();

        } catch (final Exception ex) {
            LOG.error("Unable to restore comparison: " + savedCart.getAbsolutePath() + "\n" + ex.getLocalizedMessage());
            showErrorDialog(UNABLE_TO_RESTORE_COMPARISON_MSG, false);
        }

    }

    /**
     * Tells whether a class found in a saved comparison belongs to the
     * application or to the core Java language and collection packages.
     *
     * @param className binary class name, possibly an array descriptor
     * @return true if the class may be read back
     */
    private static boolean isRestorableClass(final String className) {
        // Array names are stripped of their leading '[' marks and then checked by element type.
        // For example "[[Ljava.lang.String;" becomes "java.lang.String", and "[I" is one character
        // after stripping, so it counts as a primitive array and is accepted.
        String name = className;
        final boolean isArray = name.startsWith("[");
        while (name.startsWith("[")) {
            name = name.substring(1);
        }
        if (isArray) {
            if (name.startsWith("L") && name.endsWith(";")) {
                name = name.substring(1, name.length() - 1);
            } else {
                // Any array descriptor other than "L...;" is accepted only when a single type
                // letter is left. For example "[Jfoo" is refused.
                return name.length() == 1;  // array of primitives
            }
        }
        // Only three package prefixes pass this check, so a class from any other package makes
        // readObject fail.
        return name.startsWith("com.st.microxplorer.") || name.startsWith("java.lang.") || name.startsWith("java.util.");
    }

    /**
     * The common code for restoring comparison comes from a file or from the
     * history.
     *
     * @param cartLight : the light comparison
     * @throws CrdbException
     */
    private void restoreCompareCart(final CompareCartLight cartLight) throws CrdbException {
        // Switch entries whose parametric names the current db no longer lists are purged before
        // use, so a comparison saved against an older db can still be restored.
        cartLight.purgeSwitchesStatus(crdb.listParametricNames());

        final CrossMcuLabel priorMcuLabel = crdb.findCrossMcuLabelById(cartLight.getPriorMcuId());
        final CrossMcu priorMcu = findPriorMcu(priorMcuLabel);
        // An unknown or unreachable prior MCU aborts the restore with a CrdbException. The callers
        // catch this, so the cart is left as it was.
        if (priorMcu == null) {
            throw new CrdbException("Unable to restore the comparison");
        }

        cart.setFavoritesFilterOn(cartLight.isFavoritesFilterOn());
        cart.setPriorMcu(priorMcu);

        // Completing prior Mcu Candidate with info and price (kept by DbMcus singleton)
        priorMcu.ensureInfoPrice();

        cart.setSwitchesStatus(cartLight.getSwitchesStatus());
        matchingQuery = priorMcu.buildQuery(cart.getSwitchesStatus());
        rebuildCandidates();
        // The compare list can only be rebuilt after rebuildCandidates, because getCompareList
        // picks from matchingStMcus.
        cart.setCompareList(getCompareList(cartLight.getCompareListIds()));

        sendSetPriorMcu(priorMcuLabel);
        selectionUpdated(getCandidates());

        final CompareCart cartToSend = new CompareCart(cart);
        cartInit(cartToSend);

        cartControlUi.requestFocusInWindow();

    }

    /**
     * Resets the CART prior MCU and favorites filter, and resets the GUI
     */
    private void noPriorMcu() {
        cart.setPriorMcu(null);
        cart.setFavoritesFilterOn(false);
        resetUI();
        addCartToHistory();
    }

    /**
     * Performs action for event NEW_PRIOR_MCU
     *
     * Updates the model. If changes occur in model, notification is sent to all
     * interlocutors.
     *
     * @param priorMcuLabel
     * @throws CrdbException
     */
    private void newPriorMcu(final CrossMcuLabel priorMcuLabel) throws CrdbException {

        final CrossMcu priorMcu = findPriorMcu(priorMcuLabel);

        if (priorMcu == null) {
            // When the label does not resolve, the search panel is reloaded and the cart is left
            // untouched.
            searchInit(getVendorMcus());
        } else {
            cart.setPriorMcu(priorMcu);

            // Completing prior Mcu Candidate with info and price (kept by DbMcus singleton)
            priorMcu.ensureInfoPrice();

            // Choosing a new prior MCU always resets the switches to their defaults. User filters
            // from the previous MCU are not kept.
            cart.setSwitchesStatus(initialSwitchesStatus());

            matchingQuery = priorMcu.buildQuery(cart.getSwitchesStatus());
            rebuildCandidates();
            cart.setCompareList(getDefaultCompareList());
            if ("dumpCandidatesList".equals(System.getenv("ST_XSEL_DEBUG"))) {
                dumpCandidatesList();
            }
            selectionUpdated(getCandidates());

            final CompareCart cartToSend = new CompareCart(cart);
            cartInit(cartToSend);
            addCartToHistory();
        }

    }

    private CrossMcu findPriorMcu(final CrossMcuLabel priorMcuLabel) throws CrdbException {

        CrossMcu priorMcu = null;
        CrossMcu testMcu = null;

        try {
            priorMcu = crdb.findCrossMcuByLabel(priorMcuLabel);
            priorMcu.setFetchedFromRemote(false);

            if ("validateWS_2".equals(System.getenv("ST_XSEL_DEBUG"))) {
                testMcu = priorMcu;
                throw new PleaseUseOtherDataSourceException();
            }

        } catch (final PleaseUseOtherDataSourceException ex) {
            // The cleaning call runs only before the first remote lookup. The counter goes up
            // whether or not that call succeeds, so it is never run again.
            if (webServiceCallCount <= 0) {
                WebUtils.cleaningSwab(compareUi);
                ++webServiceCallCount;  // successful 1st call or not, we remember we already called
            }
            try {
                // With no remote db, an MCU that must come from the remote source resolves to
                // null, and callers treat null as not found.
                if (remoteDb == null) {
                    return null;
                }

                priorMcu = remoteDb.findCrossMcuByLabel(priorMcuLabel);
                priorMcu.setFetchedFromRemote(true);
                // A successful remote call resets the failure budget to MAX_SUCCESSIVE_WS_FAILURE.
                retryCount = MAX_SUCCESSIVE_WS_FAILURE;
            } catch (final WebServiceServerUnreachableException wse) {
                LOG.error(wse);
                showErrorDialog(NETWORK_CONNECTION_CHECK_MSG + NOTE_ON_ST_MCU_COMPARISON_MSG, false);
            } catch (final WebServiceHttpErrorException | WebServiceXsIssueException wse) {
                LOG.error(wse);
                // Each HTTP or cross-selector failure uses up one retry. Once retryCount drops
                // below zero, which is after 11 failures in a row from 10, the message changes to
                // the repeating-issue text.
                --retryCount;
                showErrorDialog((retryCount < 0 ? REPEATING_NETWORK_ISSUE_MSG : NETWORK_ISSUE_TRY_AGAIN_MSG) + NOTE_ON_ST_MCU_COMPARISON_MSG, false);
            } catch (final WebServiceInvalidJsonException wse) {
                LOG.error(wse);
                showErrorDialog(UPGRADE_APPLICATION_MSG, false);
            } catch (final WebServiceXsLocalDbTooOldException wse) {
                LOG.error(wse);
                showErrorDialog(McuFinderGlobals.getMode() == 0 ? REFRESH_DATA_MSG_STANDALONE : REFRESH_DATA_MSG_CUBEMX, false);
                // Falls back to the MCU carried by the exception
                priorMcu = wse.getMcu();
            } catch (final WebServiceXsSuspectBehaviorException wse) {
                LOG.error(wse);
                showErrorDialog(SUSPECT_BEHAVIOR_MSG, false);
            }
        }

        // testMcu is set only by the validateWS_2 debug path. There the local result is thrown
        // away on purpose and fetched again remotely, so the two can be compared.
        if (testMcu != null) {
            assertEqual(testMcu, priorMcu);
        }

        return priorMcu;
    }

    /**
     * Initializes the Filters panel with default values: a parametric is
     * active when relevant for the prior MCU.
     *
     * @return A freshly prepared switches status.
     */
    private SwitchesStatus initialSwitchesStatus() {
        SwitchesStatus switchesStatus = null;
        final CrossMcu priorMcu = cart.getPriorMcu();
        //All parametrics are defined but not always active, that depends on the prior MCU
        if (priorMcu != null) {
            switchesStatus = new SwitchesStatus();
            //Browses all MCU attributes of the cart categories
            for (final ParametricCategory category : cart.getCategories()) {
                for (final McuAttributeClassification.McuAttributeItem item : category.getAttributeItems()) {
                    final String pName = item.getName();
                    // A parametric is active only when the prior MCU has it and marks it relevant.
                    final boolean active = priorMcu.getExtendedParametrics(pName) != null &&
                            priorMcu.getExtendedParametrics(pName).isRelevant();

                    // Package, bus architecture, RAM and flash start at WEIGHT5, and everything
                    // else at WEIGHT1.
                    final SwitchesStatus.Importance defaultImportance =
                            LEVEL2_PARAMS_SET.contains(pName) ?
                                    SwitchesStatus.Importance.WEIGHT5 : SwitchesStatus.Importance.WEIGHT1;

                    // An attribute that appears in more than one category ends with the status
                    // from the last category visited.
                    if (switchesStatus.containsKey(pName)) {
                        switchesStatus.setActive(pName, active);
                        switchesStatus.setImportance(pName, defaultImportance);
                    } else {
                        switchesStatus.put(pName, active, defaultImportance);
                    }
                }
            }
        }
        // This returns null when there is no prior MCU.
        return switchesStatus;
    }

    /**
     * Performs action for event UPDATE_SELECTION,
     *
     * @param selectedItems from candidates panel
     */
    private void updateSelection(final List<CrossMcu> selectedItems) {

        if (cart.getPriorMcu() != null) {
            // Check that this is the same MCU, with a different selection
            if (allStMcus.containsAll(selectedItems)) {
                cart.setCompareList(selectedItems);
                final CompareCart cartToSend = new CompareCart(cart);
                cartUpdated(cartToSend);
                addCartToHistory();
            } else {
                LOG.error("MCU selection received is inconsistant!");
                selectionUpdated(getCandidates());
            }
        } else if (LOG.isTraceEnabled()) {
            LOG.trace("Event UPDATE_SELECTION ignored");
        }

    }

    /**
     * Performs action for event UPDATE_CRITERIA,
     *
     * @param switchesStatus found in the Filters Panel
     */
    private void updateCriteria(final SwitchesStatus switchesStatus) {

        if (cart.getPriorMcu() != null) {
            cart.setSwitchesStatus(switchesStatus);

            matchingQuery = cart.getPriorMcu().buildQuery(switchesStatus);
            rebuildCandidates();
            cart.setCompareList(getDefaultCompareList());
            if ("dumpCandidatesList".equals(System.getenv("ST_XSEL_DEBUG"))) {
                dumpCandidatesList();
            }

            selectionUpdated(getCandidates());

            final CompareCart cartToSend = new CompareCart(cart);
            cartUpdated(cartToSend);

            addCartToHistory();
        } else if (LOG.isTraceEnabled()) {
            LOG.trace("Event UPDATE_CRITERIA ignored");
        }

    }

    /**
     * Performs action for event RESET_CRITERIA_SWITCHES,
     *
     */
    private void resetCriteriaSwitches() {
        if (cart.getPriorMcu() != null) {
            updateCriteria(initialSwitchesStatus());
        } else if (LOG.isTraceEnabled()) {
            LOG.trace("Event RESET_CRITERIA_SWITCHES ignored");
        }
    }

    /**
     * Performs action for event OPEN_MCU_SELECTOR,
     *
     * @param selectedMcu
     */
    private void openMcuSelector(final CrossMcu selectedMcu) {
        // Send the Mcu refname name to MCU Finder
        sendEventToMcuFinder("McuLinkClicked", null, selectedMcu.getRefname());
    }

    /**
     * Synchronise DB reset: ensures that one single thread is updating the db
     * oracle
     *
     * Cleans up previous execution before initialization
     *
     * @param forced
     */
    private synchronized void crdbReset(final boolean forced) {

        // A forced reset first tears down the current model, which happens only when one was fully
        // built. An unforced reset does nothing once init is done.
        if (forced || !isInitDone) {
            if (isInitDone) {
                modelCleanUp();
            }
            cart = null;
            modelInit();
            if (cart == null) {
                return;
            }
            resetUI();
            uiInit();

            // Ensure container JFrame is right-sized on new content
            if (SwingUtilities.getWindowAncestor(mainPanel) instanceof JFrame) {
                JFrame topFrame = (JFrame) SwingUtilities.getWindowAncestor(mainPanel);
                int prevWidth = topFrame.getWidth();
                topFrame.pack();
                // height: adjust only
                int newHeight = topFrame.getHeight();
                topFrame.setSize(prevWidth, newHeight);
                topFrame.repaint();
            }
        }
    }
    // =================================================================================
    // Event send to CROSS-SELECTOR GUI
    // =================================================================================

    /**
     * Sends a event to the CrossSelector GUI
     *
     * @param eventType
     * @param value
     */
    protected void sendEvent(final CrossSelectorEvents eventType, final Object value) {
        pcs.firePropertyChange(eventType.toString(), null, value);
    }

    /**
     * Launches the control panel
     */
    private void cartControlInit() {
        sendEvent(CrossSelectorEvents.CART_CONTROL_INIT, savedCartDir);
    }

    /**
     * Launches the search panel
     *
     * @param vendorMcus
     */
    private void searchInit(final Map<McuVendor, List<CrossMcuLabel>> vendorMcus) {
        sendEvent(CrossSelectorEvents.SEARCH_INIT, vendorMcus);
    }

    /**
     * sets priorMcu in search panel
     *
     * @param priorMcu
     */
    private void sendSetPriorMcu(final CrossMcuLabel priorMcu) {
        sendEvent(CrossSelectorEvents.SET_PRIOR_MCU, priorMcu);
    }

    /**
     * Sends event SELECTION_UPDATED,
     *
     * @param candidates : MCU selection sent to the Candidates panel
     */
    private void selectionUpdated(final CandidateMcus candidates) {

        sendEvent(CrossSelectorEvents.SELECTION_UPDATED, candidates);
    }

    /**
     * Finishes initialization of the GUI (mcus compare panel)
     *
     * @param newCart
     */
    private void cartInit(final CompareCart newCart) {
        sendEvent(CrossSelectorEvents.CART_INIT, newCart);
    }

    /**
     * New compare cart, to be updated at comparison panel
     *
     * @param newCart
     */
    private void cartUpdated(final CompareCart newCart) {
        sendEvent(CrossSelectorEvents.CART_UPDATED, newCart);
    }

    private void resetUI() {
        sendEvent(CrossSelectorEvents.RESET_UI, null);
    }

    private Map<McuVendor, List<CrossMcuLabel>> getVendorMcus() {
        // A TreeMap keeps the vendors in McuVendor's natural order, so McuVendor must be
        // Comparable. On a db error, the vendors found so far are returned.
        final Map<McuVendor, List<CrossMcuLabel>> vendorMcus = new TreeMap<>();
        try {
            final List<McuVendor> vendorsList = crdb.listVendors();
            for (final McuVendor vendor : vendorsList) {
                vendorMcus.put(vendor, crdb.listCrossMcuLabels(vendor));
            }
        } catch (final CrdbException ex) {
            showErrorDialog("Cross Selector service failed!", false);
        }
        return vendorMcus;
    }

    /**
     * Tests if at least one favorite exists in MCU Finder filters
     *
     * @return false if no Finder filters contains "Favorites"
     */
    private boolean canFilterOnFavorites() {
        return (!DbMcus.getDbManager().getFavoritesList(null).isEmpty());
    }

    // =================================================
    // candidates (from all ST MCUs or favorites)
    // =================================================
    /**
     * Called on each user action
     */
    private void rebuildCandidates() {
        matchingStMcus.clear();

        List<CrossMcu> filteredAllStMcus = new ArrayList<>();

        if (cart.isFavoritesFilterOn()) {
            final List<String> favoriteRefnames = DbMcus.getDbManager().getFavoritesList(null);
            for (final CrossMcu sTmcu : allStMcus) {
                if (favoriteRefnames.contains(sTmcu.getRefname())) {
                    filteredAllStMcus.add(sTmcu);
                }
            }
        }
        // If the favorites filter is on but no ST MCU is a favorite, the code falls back to the
        // full ST list and does not show an empty candidate set.
        if (filteredAllStMcus.isEmpty()) {
            filteredAllStMcus = allStMcus;
        }

        // Compute matching ratios; the prior MCU itself is not a candidate
        float ratio;
        for (final CrossMcu sTmcu : filteredAllStMcus) {
            // The prior MCU gets a ratio of 100 and is skipped, so it never shows up among its own
            // candidates. The comparison is by id, not by object.
            if (cart.getPriorMcu().getId() == sTmcu.getId()) {
                sTmcu.setMatchingRatio(100.0f);
                continue;
            }
            ratio = matchingQuery.computeMatchingRatio(sTmcu);
            sTmcu.setMatchingRatio(ratio);
            // Only MCUs with a ratio above zero become candidates, and every MCU scanned has its
            // ratio overwritten, including those that are left out.
            if (ratio > 0.0f) {
                matchingStMcus.add(sTmcu);
            }
        }

        // The order is by ratio, highest first, with ties in reverse refname order.
        // getDefaultCompareList and getCandidates take their first elements from this order.
        Collections.sort(matchingStMcus, new CrossMcuMatchingRatioComparator());

    }

    /**
     * DEV ONLY feature activated by setting up env variable ST_XSEL_DEBUG. See
     * conditions in code
     */
    private void dumpCandidatesList() {
        String dump_file;
        PrintWriter writer;
        try {
            // The dump is written only when ST_XSEL_DEBUG is set to dumpCandidatesList. Any
            // failure, such as a missing directory or no price status, is swallowed.
            dump_file = System.getProperty("user.home") + "/.stmcufinder/dump.csv";
            writer = new PrintWriter(dump_file, "UTF-8");

            final String priceName = ParametricsConstants.PRICE_PARAM.getName();
            final SwitchesStatus.Status priceStatus = cart.getSwitchesStatus().get(priceName);
            String weightStatus = "Inactive";
            if (priceStatus.isActive()) {
                weightStatus = priceStatus.getImportance().toString();
            }

            int defaultWeight = cart.getPriorMcu().getExtendedParametrics(priceName).getWeight();
            writer.printf("Price default weight = %d%n", defaultWeight);
            writer.printf("Price importance set by user: %s%n", weightStatus);

            dumpMcu(writer, cart.getPriorMcu());
            for (final CrossMcu sTmcu : matchingStMcus) {
                dumpMcu(writer, sTmcu);
            }

            writer.close();
        } catch (final Exception e) {
            // ignored: debug dump only
        }
    }

    /**
     * Writes one MCU line (refname, price, bus, pin count) of the debug dump
     *
     * @param writer
     * @param mcu
     */
    private void dumpMcu(final PrintWriter writer, final CrossMcu mcu) {
        float price;
        int pinCount;
        int bus;
        PriceParametric priceParametric = (PriceParametric) mcu.getParametric(ParametricsConstants.PRICE_PARAM.getName());
        price = (priceParametric == null) ? 0.0f : priceParametric.getValue();

        IcPackage pkgParametric = (IcPackage) mcu.getParametric(ParametricsConstants.PACKAGE_PARAM.getName());
        pinCount = (pkgParametric == null) ? 0 : pkgParametric.getPinCount();

        IntParametric busParametric = (IntParametric) mcu.getParametric(ParametricsConstants.BUS_ARCH_PARAM.getName());
        bus = (busParametric == null) ? 0 : busParametric.getCount();

        // The French locale writes a decimal comma, for example 1.5 is written as 1,500, and the
        // fields are separated by tabs.
        writer.printf(Locale.FRANCE, "%s\t%.3f\t%d\t%d%n", mcu.getRefname(), price, bus, pinCount);
    }

    private List<CrossMcu> getDefaultCompareList() {
        // This returns a subList view of matchingStMcus, not a copy. The next rebuildCandidates
        // clears that list, so the cart must not keep this view past then. For example, 2 matches
        // give 2 items and 10 matches give 3.
        return matchingStMcus.subList(0, Math.min(matchingStMcus.size(), CART_DEFAULT_SIZE));
    }

    /**
     * Builds the model, from preselected, favorites and selection
     *
     * @return balanced list of candidates .
     */
    private CandidateMcus getCandidates() {
        // Subset of preselected Mcu candidates
        return new CandidateMcus(matchingStMcus.subList(0, Math.min(matchingStMcus.size(), PRESELECTION_SIZE)),
                cart.getCompareList(), true, CART_MAX_SIZE);
    }

    /**
     * Maintains the previous list order. Eliminates ids unknown at
     * matchingStMcus
     *
     * @param compareListIds of the saved comparison
     * @return CrossMcu list
     */
    private List<CrossMcu> getCompareList(final List<Integer> compareListIds) {
        final List<CrossMcu> compareList = new ArrayList<>();
        final Map<Integer, CrossMcu> restorable = new HashMap<>();
        for (final CrossMcu mcu : matchingStMcus) {
            // Ids that are no longer among the current matches are dropped without notice. The
            // second loop keeps the order of the saved ids, not the order of the matches.
            if (compareListIds.contains(mcu.getId())) {
                restorable.put(mcu.getId(), mcu);
            }
        }
        for (final Integer mcuId : compareListIds) {
            if (restorable.containsKey(mcuId)) {
                compareList.add(restorable.get(mcuId));
            }
        }

        return compareList;
    }

    // =======================================================================
    // dialog for errors popup
    // =======================================================================
    private void showErrorDialog(final String message, final boolean inviteUserToReport) {
        String logFileInfo = "";

        // The log file path is added only when the first FileAppender on the root logger is found.
        // Every caller here passes false.
        if (inviteUserToReport) {
            final Enumeration aps = Logger.getRootLogger().getAllAppenders();
            while (aps.hasMoreElements()) {
                Appender fa = (Appender) aps.nextElement();
                if (fa instanceof FileAppender) {
                    logFileInfo = "\n\nPlease report this issue to your STMicroelectronics contact, joining the log file located at:\n" + ((FileAppender) fa).getFile();
                    break;
                }
            }
        }
        JOptionPane.showMessageDialog(new JFrame(), message + logFileInfo, "Dialog", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Subclass used to sort list decreasing order
     */
    private class CrossMcuMatchingRatioComparator implements Comparator<CrossMcu> {

        public CrossMcuMatchingRatioComparator() {}

        @Override
        public int compare(final CrossMcu cm1, final CrossMcu cm2) {
            // Ratios are compared with ==, so only exactly equal floats fall through to the
            // refname tie-break.
            if (cm2.getMatchingRatio() == cm1.getMatchingRatio()) {
                return cm2.getRefname().compareTo(cm1.getRefname());  // reverse alphabetical order
            } else {
                // The comparator never returns 0 for different ratios. It returns 1 when cm2 is
                // higher, which puts higher ratios first.
                return (cm2.getMatchingRatio() > cm1.getMatchingRatio()) ? 1 : -1;     // decreasing order
            }
        }

    }

    /**
     * Quick debugging: ensures that WS and local crdb provides same details
     *
     * @param localMcu
     * @param remoteMcu
     */
    private void assertEqual(final CrossMcu localMcu, final CrossMcu remoteMcu) {

        if (localMcu.assertEqual(remoteMcu)) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("WS and local CRDB provides same details for MCU " + localMcu.getRefname());
            }
        } else {
            final String msg = "Mismatch between local CRDB and Web service for MCU " + localMcu.getRefname();
            LOG.error(msg);

            JOptionPane.showMessageDialog(mainPanel, msg, "Error", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * QA code for debugging, cross checking WS against local db
     */
    private void validateWS() {
        if (remoteDb == null) {
            return;
        }

        // The index moves through each vendor's labels in steps of 997, starting at 97. After a
        // vendor, the overshoot past that list's size carries into the next vendor's starting
        // index. The do-while checks at least one label per vendor.
        final int step = 997;           // a big prime step
        int index = 97;                 // prime number
        try {
            for (final McuVendor v : vendors) {
                final List<CrossMcuLabel> labels = crdb.listCrossMcuLabels(v);

                do {
                    // The modulo keeps the index inside the list, and the carried index may be
                    // larger than a short list. An empty label list throws here, which aborts the
                    // whole check.
                    final CrossMcuLabel mcuLabel = labels.get(index % labels.size());

                    final CrossMcu localMcu = crdb.findCrossMcuByLabel(mcuLabel);
                    final CrossMcu remoteMcu = remoteDb.findCrossMcuByLabel(mcuLabel);

                    if (localMcu != null) {
                        assertEqual(localMcu, remoteMcu);
                    }

                    index += step;
                } while (index < labels.size());
                index -= labels.size();
            }
        } catch (final Exception ex) {
            final String msg = "Exception " + ex.getMessage() + " raised when validate Web service";
            LOG.error(msg);

            JOptionPane.showMessageDialog(mainPanel, msg, "Error", JOptionPane.ERROR_MESSAGE);
        }

    }

    public File getSavedCartDir() {
        return savedCartDir;
    }

    public static void setSavedCartDir() {
        // This uses the path set just before by getInstance, so it must be called after
        // savedCartDirPath is assigned. A plain file in that place is reported but not removed.
        savedCartDir = new File(savedCartDirPath);
        if (savedCartDir.exists()) {
            if (!savedCartDir.isDirectory()) {
                final String msg = String.format((Locale) null,
                        "Wrong configuration!\nPlease erase the following file and restart the application: %s", savedCartDirPath);
                LOG.error(msg);
                JOptionPane.showMessageDialog(mainPanel, msg, "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            final String possibleErrorMsg = String.format((Locale) null,
                    "Unable to create this directory: %s\nPlease check your configuration.", savedCartDirPath);
            try {
                if (!savedCartDir.mkdirs()) {
                    LOG.error(possibleErrorMsg);
                    JOptionPane.showMessageDialog(mainPanel, possibleErrorMsg, "Error", JOptionPane.ERROR_MESSAGE);
                }
            } catch (final Exception e) {
                LOG.error(possibleErrorMsg + e.getLocalizedMessage());
                JOptionPane.showMessageDialog(mainPanel, possibleErrorMsg, "Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        if (LOG.isInfoEnabled()) {
            LOG.info("Cross Selector saved comparison directory: " + savedCartDirPath);
        }
    }

    private void saveCompareCart(final File cartFile) {
        // A comparison can be saved only with a prior MCU set. Write errors are logged with no
        // dialog.
        if (cart.getPriorMcu() == null) {
            showErrorDialog(UNABLE_TO_SAVE_COMPARISON_MSG, false);
            return;
        }

        final CompareCartLight serializableCart = new CompareCartLight(cart);
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(cartFile))) {
            oos.writeObject(serializableCart);
        } catch (final FileNotFoundException ex) {
            LOG.error(ex.getLocalizedMessage());
        } catch (final IOException ex) {
            LOG.error(ex.getLocalizedMessage());
        }
    }

    private void addCartToHistory() {
        CompareCartLight cartLight = null;
        // A null state is added when there is no prior MCU, and undoing back to it clears the cart
        // through doCompareCartChange.
        if (cart.getPriorMcu() != null) {
            cartLight = new CompareCartLight(cart);
        }
        undoRedoManager.addState(cartLight);
        refreshUndoRedoButtons();
    }

    private void undoCompareCartChange() {
        if (undoRedoManager.canUndo()) {
            // A restored history state is not added to the history again, so undo and redo stay in
            // step.
            doCompareCartChange(undoRedoManager.undo());
        }
        refreshUndoRedoButtons();
    }

    private void redoCompareCartChange() {
        if (undoRedoManager.canRedo()) {
            doCompareCartChange(undoRedoManager.redo());
        }
        refreshUndoRedoButtons();
    }

    private void doCompareCartChange(final CompareCartLight cartLight) {
        if (cartLight == null) {
            cart.setPriorMcu(null);
            resetUI();
            cartControlUi.requestFocusInWindow();
        } else {
            try {
                restoreCompareCart(cartLight);

            } catch (final Exception ex) {
                LOG.error("Unable to restore comparison in history");
            }
        }
    }

    private void refreshUndoRedoButtons() {
        // The favorites toggle is offered only when a prior MCU is set and MCU Finder has at least
        // one favorite.
        final CartControlStatus status = new CartControlStatus(
                canFilterOnFavorites() && (cart.getPriorMcu() != null),
                cart.isFavoritesFilterOn(),
                undoRedoManager.canUndo(), undoRedoManager.canRedo(),
                cart.getPriorMcu() != null);
        sendEvent(CrossSelectorEvents.CART_CONTROL_BUTTON_ENABLE, status);

    }

    /**
     * Activates CSS classnames with relevant colors
     */
    private static void applyStGraphicChart() {
        // The CSS statements are shared static values, and each getInstance call sets them again
        // from the chart colors.
        CssClasses.CROSSMCU_CSS_MATCHED.setClassStatement(
                String.format(" style=\"color:%s;font-weight: normal;\"", STGraphicChart.BlackTypo.getHexaColor()));
        CssClasses.CROSSMCU_CSS_BETTER.setClassStatement(
                String.format(" style=\"color:%s;font-weight: bold;\"", STGraphicChart.DarkGreen40percent.getHexaColor()));
        CssClasses.CROSSMCU_CSS_WORSE.setClassStatement(
                String.format(" style=\"color:%s;font-weight: bold;\"", STGraphicChart.Fuchsia.getHexaColor()));
        CssClasses.CROSSMCU_CSS_DIFFERENT.setClassStatement(
                String.format(" style=\"color:%s;font-weight: bold;\"", STGraphicChart.Brown.getHexaColor()));
        CssClasses.CROSSMCU_CSS_UNCOMPARED.setClassStatement(
                String.format(" style=\"color:%s;\"", STGraphicChart.LightGray.getHexaColor()));
    }
}
